package atg.commerce.profile;

import atg.userprofiling.PropertyManager;

/**
 * The names of the profile properties that the commerce layer reads.
 */
public class CommercePropertyManager
  extends PropertyManager
{
  //-------------------------------------
  // property: priceListPropertyName
  String mPriceListPropertyName = "priceList";

  /**
   * Sets the name of the profile property holding the user's price list.
   */
  public void setPriceListPropertyName(String pPriceListPropertyName) {
    mPriceListPropertyName = pPriceListPropertyName;
  }

  /**
   * Returns the name of the profile property holding the user's price list.
   */
  public String getPriceListPropertyName() {
    return mPriceListPropertyName;
  }

  //-------------------------------------
  // property: salePriceListPropertyName
  String mSalePriceListPropertyName = "salePriceList";

  /**
   * Sets the name of the profile property holding the user's sale price list.
   */
  public void setSalePriceListPropertyName(String pSalePriceListPropertyName) {
    mSalePriceListPropertyName = pSalePriceListPropertyName;
  }

  /**
   * Returns the name of the profile property holding the user's sale price list.
   */
  public String getSalePriceListPropertyName() {
    return mSalePriceListPropertyName;
  }
}
