/*
 * Checked exception for price list failures; each constructor forwards its message and cause to
 * the commerce base exception, and PriceCacheAdapter wraps repository errors in it.
 */
package atg.commerce.pricing.priceLists;

import atg.commerce.CommerceException;

/**
 * General exception for all pricelist specific exceptions.
 */
public class PriceListException extends CommerceException {

    public static String CLASS_VERSION = 
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceListException.java#3 $$Change: 1174377 $";

    /**
     * Leaves both message and cause unset.
     */
    public PriceListException () {
    }
    
    public PriceListException (String pStr) {
        super(pStr);
    }
    
    public PriceListException (Throwable pSourceException) {
        super (pSourceException);
    }
    
    public PriceListException (String pStr, Throwable pSourceException) {
        super (pStr, pSourceException);
    }
 
}
