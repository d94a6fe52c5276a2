/*
 * A checked exception whose four constructors mirror those of Exception, each handing its
 * arguments straight to the superclass, so the message and cause behave as they do on Exception.
 */
package atg.ui.commerce.pricing;

public class DescriptionBuilderException extends Exception {
    
    //-------------------------------------
    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/DescriptionBuilderException.java#3 $$Change: 1174377 $";

    //-------------------------------------

    public DescriptionBuilderException() 
    {
        super();
    }
    
    //-------------------------------------

    public DescriptionBuilderException(String pMessage) 
    {
        super(pMessage);
    }
    
    //-------------------------------------

    public DescriptionBuilderException(String pMessage, Throwable cause) 
    {
      // Keeps both the message and the wrapped cause, so getCause returns the throwable passed in.
      super(pMessage, cause);
    }

    //-------------------------------------

    public DescriptionBuilderException(Throwable cause) 
    {
      super(cause);
    }
}
