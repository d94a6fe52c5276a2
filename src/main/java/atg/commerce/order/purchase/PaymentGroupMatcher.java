package atg.commerce.order.purchase;

import atg.commerce.order.PaymentGroup;

/**
 * This interface provides payment group matching methods that search
 * for matching PaymentGroups in the PaymentGroupMapContainer
 */
public interface PaymentGroupMatcher
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/PaymentGroupMatcher.java#3 $$Change: 1174377 $";

  /**
   * Scans a map of PaymentGroups to see if any map equivalently to the
   * given PaymentGroup object.  If one is found return its key,
   * otherwise return null.
   * @param pPaymentGroup
   * @param pPaymentGroupMapContainer
   * @return the matched payment group key, or null
   */
  public String matchPaymentGroup(PaymentGroup pPaymentGroup,
                                  PaymentGroupMapContainer pPaymentGroupMapContainer);

  
  /**
   * Returns the new key in the PaymentGroupMapContainer for pPaymentGroup
   * @param pPaymentGroup
   * @return the new payment group key
   */
  public String getNewPaymentGroupName(PaymentGroup pPaymentGroup);

}
