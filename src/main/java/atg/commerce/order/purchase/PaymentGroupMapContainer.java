package atg.commerce.order.purchase;

import atg.commerce.order.PaymentGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A container of payment groups kept by name while a shopper sets up
 * payment, before the groups are added to the order. One of the names may
 * be marked as the default payment group.
 */
public class PaymentGroupMapContainer
{
  /** Name to PaymentGroup */
  protected Map mPaymentGroupMap = new LinkedHashMap();

  /** The name of the default payment group */
  protected String mDefaultPaymentGroupName;

  /**
   * Returns the map of name to payment group.
   * @return the map
   */
  public Map getPaymentGroupMap() {
    return mPaymentGroupMap;
  }

  /**
   * Returns the payment group held under a name.
   * @param pPaymentGroupName the name
   * @return the payment group, or null
   */
  public PaymentGroup getPaymentGroup(String pPaymentGroupName) {
    return (PaymentGroup) mPaymentGroupMap.get(pPaymentGroupName);
  }

  /**
   * Puts a payment group under a name.
   * @param pPaymentGroupName the name
   * @param pPaymentGroup the payment group
   */
  public void addPaymentGroup(String pPaymentGroupName, PaymentGroup pPaymentGroup) {
    mPaymentGroupMap.put(pPaymentGroupName, pPaymentGroup);
  }

  /**
   * Returns the name of the default payment group.
   * @return the default payment group name
   */
  public String getDefaultPaymentGroupName() {
    return mDefaultPaymentGroupName;
  }

  /**
   * Sets the name of the default payment group.
   * @param pDefaultPaymentGroupName the default payment group name
   */
  public void setDefaultPaymentGroupName(String pDefaultPaymentGroupName) {
    mDefaultPaymentGroupName = pDefaultPaymentGroupName;
  }
}
