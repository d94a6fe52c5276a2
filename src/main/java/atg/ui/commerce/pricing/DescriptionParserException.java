package atg.ui.commerce.pricing;

/**
 * Thrown when an exception occurs generating a description.
 */
public class DescriptionParserException extends Exception 
{
    //-------------------------------------
    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/DescriptionParserException.java#3 $$Change: 1174377 $";
        
    //-------------------------------------
    /**
     * Constructs an empty exception.
     */
    public DescriptionParserException()
    {
        super();
    }
    
    //-------------------------------------
    /**
     * Constructs an exception with a specified message.
     * @param pMsg  description of problem
     */
    public DescriptionParserException(String pMsg)
    {
        // Only message constructors are declared. To keep an underlying exception it must be
        // described in the message, because no cause can be passed.
        super(pMsg);
    }
}
