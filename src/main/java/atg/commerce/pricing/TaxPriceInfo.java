package atg.commerce.pricing;

import java.util.HashMap;
import java.util.Map;

/**
 * The Tax Price information holds the tax price breakdown for the whole
 * order.
 *
 */
public class TaxPriceInfo extends AmountInfo
{
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/TaxPriceInfo.java#5 $$Change: 1179977 $";
  
  //-------------------------------------
  // Properties
  //------------------------------------- 
  Map     mShippingItemsTaxPriceInfos;
  
  /**
   * Set the map of tax price info objects for the shipping items
   * 
   * @param pShippingItemsTaxPriceInfos 
   *         map of TaxPriceInfo keyed by shipping item id.
   */
  public void setShippingItemsTaxPriceInfos(Map pShippingItemsTaxPriceInfos) {
    mShippingItemsTaxPriceInfos = pShippingItemsTaxPriceInfos;
  }
  
  /**
   * Return the map of tax price infos for the shipping items.
   * 
   * @return the map of tax price infos for the shipping items.
   */
  public Map getShippingItemsTaxPriceInfos() {
    // Created on first access, so callers never receive null and can add entries directly. A
    // HashMap keeps no key order.
    if (mShippingItemsTaxPriceInfos == null) {
        mShippingItemsTaxPriceInfos = new HashMap();
    }
    return mShippingItemsTaxPriceInfos;
  }
  
  //---------------------------------------------------------------------------
  // property: cityTax
  double mCityTax;

  /**
   * Set the cityTax property.
   * 
   * @param pCityTax - The cityTax to set.
   */
  public void setCityTax(double pCityTax) {
    // Stored as given. The tax components are independent fields and default to 0.0. Nothing here
    // checks that they add up to the quote's amount.
    mCityTax = pCityTax;
  }
  
  /**
   * Return the cityTax property.
   * 
   * @return The cityTax property.
   */
  public double getCityTax() {
    return (mCityTax);
  }
  
  //---------------------------------------------------------------------------
  // property: countyTax
  double mCountyTax;
  
  /**
   * Set the countyTax property.
   * 
   * @param pCountyTax - The countyTax to set.
   */
  public void setCountyTax(double pCountyTax) {
    mCountyTax = pCountyTax;
  }
  
  /**
   * Return the countyTax property.
   * 
   * @return The countyTax property.
   */
  public double getCountyTax() {
    return (mCountyTax);
  }
  
  //---------------------------------------------------------------------------
  // property: stateTax
  double mStateTax;
  
  /**
   * Set the stateTax property.
   * 
   * @param pStateTax - The stateTax to set.
   */
  public void setStateTax(double pStateTax) {
    mStateTax = pStateTax;
  }
  
  /**
   * Return the stateTax property.
   * 
   * @return The stateTax property.
   */
  public double getStateTax() {
    return (mStateTax);
  }
  
  //---------------------------------------------------------------------------
  // property: districtTax
  double mDistrictTax;
  
  /**
   * Set the districtTax property.
   * 
   * @param pDistrictTax - The districtTax to set.
   */
  public void setDistrictTax(double pDistrictTax) {
    mDistrictTax = pDistrictTax;
  }
  
  /**
   * Return the districtTax property.
   * 
   * @return The districtTax property.
   */
  public double getDistrictTax() {
    return (mDistrictTax);
  }

  //---------------------------------------------------------------------------
  // property: countryTax
  double mCountryTax;
  
  /**
   * Set the countryTax property.
   * 
   * @param pCountryTax - The countryTax to set.
   */
  public void setCountryTax(double pCountryTax) {
    mCountryTax = pCountryTax;
  }
  
  /**
   * Return the countryTax property.
   * 
   * @return The countryTax property.
   */
  public double getCountryTax() {
    return (mCountryTax);
  }
  
  
}
