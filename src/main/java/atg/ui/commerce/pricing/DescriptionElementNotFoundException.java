package atg.ui.commerce.pricing;

/**
 * Thrown when an expected DOM element is not found.
 */
public class DescriptionElementNotFoundException extends DescriptionParserException {
    
    //-------------------------------------
    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/DescriptionElementNotFoundException.java#3 $$Change: 1174377 $";

    //-------------------------------------
    /**
     * Constructs an exception with a specified message.
     * @param pMsg  description of problem
     */
    public DescriptionElementNotFoundException(String pMsg) {
        // This is a subclass of DescriptionParserException, so any handler for that exception also
        // catches a missing element.
        super(pMsg);
    }

}
