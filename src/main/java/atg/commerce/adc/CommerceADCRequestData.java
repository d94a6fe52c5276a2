package atg.commerce.adc;

import atg.adc.ADCRequestData;
import atg.repository.RepositoryItem;

/**
 * CommerceADCRequestData extends ADCRequestData to provide
 * more functionality for e-commerce ADCs.
 */

public class CommerceADCRequestData extends ADCRequestData {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/CommerceADCRequestData.java#3 $$Change: 1174377 $";

  /** The product that is requested on the page */
  protected RepositoryItem mProduct = null;


  //----------------------------------------------
  /**
   * sets the product that is referenced in the request
   * @param pProduct the product item associated with the request
   */
  public void setProduct(RepositoryItem pProduct) {
    // Null is allowed and is also the starting value. The field is protected, so subclasses can
    // set it without this method.
    mProduct = pProduct;
  }

  /**
   * @return the product item associated with the request
   */
  public RepositoryItem getProduct() {
    return mProduct;
  }



}
