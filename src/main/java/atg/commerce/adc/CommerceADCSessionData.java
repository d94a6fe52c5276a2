package atg.commerce.adc;

import atg.adc.ADCSessionData;

import java.util.Hashtable;

/**
 * CommerceADCSessionData extends ADCSessionData to provide
 * more functionality for e-commerce ADCs.
 */
public class CommerceADCSessionData extends ADCSessionData {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/CommerceADCSessionData.java#3 $$Change: 1174377 $";

  /**
   * Products Viewed.  Contains a map of ProductViewed objects
   * keyed by product ids, for the products viewed in the session.
   */
  protected Hashtable mProductsViewed = new Hashtable();


  //----------------------------------------------
  /**
   * sets the list of products that have been viewed
   * @param pProductsViewed collection of products viewed
   */
  public void setProductsViewed(Hashtable pProductsViewed) {
    // Replaces the whole map by reference. It must stay non-null, because the processors call get
    // and put on it without checking.
    mProductsViewed = pProductsViewed;
  }

  /**
   * @return map of productsViewed ProductViewed objects
   */
  public Hashtable getProductsViewed() {
    return mProductsViewed;
  }

}
