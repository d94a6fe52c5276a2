/*
 * A mutable holder for one tax calculation result, implementing TaxStatus through plain setters
 * and getters over package-visible fields. Nothing links the fields, so a caller fills in each
 * value it needs.
 */
package atg.commerce.payment;

import atg.payment.tax.TaxStatus;

import java.util.Date;

/**
 * A basic implementation of TaxStatus.
 */

public class DummyTaxStatus
  implements TaxStatus
{
  /**
   * Fixing the serialization id means Java serialization does not fall back to an id computed from
   * the class shape.
   */
  private static final long serialVersionUID = 1L;

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/DummyTaxStatus.java#5 $$Change: 1179977 $";

  String   mTransactionId;
  public void setTransactionId(String pTransactionId)
  { mTransactionId = pTransactionId; }
  public String getTransactionId()
  { return mTransactionId; }

  /**
   * False until set. Both getTransactionSuccess and isTransactionSuccess read this one field, so
   * the two always agree.
   */
  boolean   mTransactionSuccess;
  public void setTransactionSuccess(boolean pTransactionSuccess)
  { mTransactionSuccess = pTransactionSuccess; }
  public boolean getTransactionSuccess()
  { return mTransactionSuccess; }
  //  bean get method for boolean properties as per Java Beans spec
  public boolean isTransactionSuccess()
  { return mTransactionSuccess; }

  String   mErrorMessage;
  public void setErrorMessage(String pErrorMessage)
  { mErrorMessage = pErrorMessage; }
  public String getErrorMessage()
  { return mErrorMessage; }

  /**
   * The setter keeps the caller's Date reference, so changing that Date later also changes what
   * the getter returns.
   */
  Date     mTransactionTimestamp;
  public void setTransactionTimestamp(Date pTransactionTimestamp)
  { mTransactionTimestamp = pTransactionTimestamp; }
  public Date getTransactionTimestamp()
  { return mTransactionTimestamp; }

  /**
   * The total is not derived from the individual taxes. For example, setting city tax 1.0 and
   * state tax 2.0 still leaves getAmount at 0.0 until setAmount(3.0) is called.
   */
  double mAmount = 0.0;
  public void setAmount(double pAmount) {
      mAmount = pAmount;
  }
  public double getAmount() {
      return (mAmount);
  }

  double mCityTax = 0.0;
  public void setCityTax(double pCityTax) {
      mCityTax = pCityTax;
  }
  public double getCityTax() {
      return (mCityTax);
  }
  double mStateTax = 0.0;
  public void setStateTax(double pStateTax) {
      mStateTax = pStateTax;
  }
  public double getStateTax() {
      return (mStateTax);
  }
  double mCountyTax = 0.0;
  public void setCountyTax(double pCountyTax) {
      mCountyTax = pCountyTax;
  }
  public double getCountyTax() {
      return (mCountyTax);
  }
  double mCountryTax = 0.0;
  public void setCountryTax(double pCountryTax) {
      mCountryTax = pCountryTax;
  }
  public double getCountryTax() {
      return (mCountryTax);
  }
  double mDistrictTax = 0.0;
  public void setDistrictTax(double pDistrictTax) {
      mDistrictTax = pDistrictTax;
  }
  public double getDistrictTax() {
      return (mDistrictTax);
  }
}
