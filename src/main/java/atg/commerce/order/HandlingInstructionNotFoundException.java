package atg.commerce.order;

import atg.commerce.CommerceException;

/**
 * This exception should be used whenever an HandlingInstruction object 
 * cannot be located.
 * 
 */
public class HandlingInstructionNotFoundException extends CommerceException {
    
    /** This is the source revision string. */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/HandlingInstructionNotFoundException.java#3 $$Change: 1174377 $";

    public HandlingInstructionNotFoundException() { 
        super(); 
    } // end Constructor
    
    /**
     * HandlingInstructionContainerImpl throws this with a localized message when an id is absent
     * from its map, on both get and remove.
     */
    public HandlingInstructionNotFoundException(String pStr) { 
        super(pStr); 
    } // end Constructor

    public HandlingInstructionNotFoundException(Throwable pSourceException) { 
        super(pSourceException); 
    } // end Constructor
    
    public HandlingInstructionNotFoundException(
                        String pStr, 
                        Throwable pSourceException) { 
        super(pStr, pSourceException); 
    } // end Constructor

} // end class
