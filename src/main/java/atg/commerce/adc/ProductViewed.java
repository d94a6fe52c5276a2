package atg.commerce.adc;

import java.io.Serializable;

/**
 * ProductViewed is used by the ADC to store a product viewed in the session,
 * the category it was viewed in and whether it is in the cart.
 */
public class ProductViewed
implements Serializable
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/ProductViewed.java#3 $$Change: 1174377 $";

  //----------------------------------------
  // member variables
  // ----------------------------------------

  private String mCategoryId;
  /**
   * Defaults to false, so a new instance counts as not in the cart until setInCart(true) is
   * called.
   */
  private boolean mInCart;
  /**
   * Also used as the key in the session products-viewed map. Changing it after insertion leaves
   * the entry under its old key.
   */
  private String mProductId;

  //----------------------------------------
  // property: CategoryId
  //----------------------------------------

  public void setCategoryId(String pCategoryId) {
    mCategoryId = pCategoryId;
  }

  public String getCategoryId() {
    return mCategoryId;
  }


  //----------------------------------------
  // property: InCart
  //----------------------------------------

  public void setInCart(boolean pInCart) {
    mInCart = pInCart;
  }

  public boolean isInCart() {
    return mInCart;
  }

  //----------------------------------------
  // property: productId
  //----------------------------------------

  public void setProductId(String pProductId) {
    mProductId = pProductId;
  }

  public String getProductId() {
    return mProductId;
  }

}
