package atg.commerce.fulfillment.scenario;

import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;

/**
 * PaymentGroupModified represents a change to the payment groups of an order.
 * There are three subtypes, represented as constants:
 * CREDITED, DEBITED, DEBIT_FAILED.
 * You can use these to match on them when watching this event
 * in a scenario.
 */
public class PaymentGroupModified 
  extends ScenarioEvent
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/scenario/PaymentGroupModified.java#3 $$Change: 1174377 $";
  
  //-------------------------------------
  /** Constants **/

  /** CREDITED **/
  public static final String CREDITED = "PaymentGroupCredited";

  /** DEBITED **/
  public static final String DEBITED = "PaymentGroupDebited";

  /** DEBIT_FAILED **/
  public static final String DEBIT_FAILED = "PaymentGroupDebitFailed";
  
  //-------------------------------------
  /** Properties **/

  //-------------------------------------
  // order
  //-------------------------------------
  private Order mOrder;
  /** order */
  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }
   
  /** order */
  public Order getOrder() {
    return mOrder;
  }

  //-------------------------------------
  // pg's
  //-------------------------------------
  private PaymentGroup[] mPaymentGroups;
  /** payment groups */
  public void setPaymentGroups(PaymentGroup[] pPaymentGroups) {
    mPaymentGroups = pPaymentGroups;
  }
   
  /** payment groups */
  public PaymentGroup[] getPaymentGroups() {
    return mPaymentGroups;
  }

  //-------------------------------------
  // type
  //-------------------------------------
  private String mType;
  /**
   * type
   * The value is stored but getType always returns the class name.
   */
  public void setType(String pType) {
    mType = pType;
  }

  /**
   * type
   * Returns the fully qualified class name of this event
   */
  @Override
  public String getType() {
    // The name is a literal, so it must be kept in step with the package and class name by hand.
    // setType never changes it.
    return "atg.commerce.fulfillment.scenario.PaymentGroupModified";
  }

  //-------------------------------------
  // subType
  //-------------------------------------
  private String mSubType;
  /**
   * subType
   * Can be one of CREDITED, DEBITED, or DEBIT_FAILED
   */
  public void setSubType(String pSubType) {
    // No check is made: any string, including null, is stored. The three listed values are a
    // convention only.
    mSubType = pSubType;
  }

  /**
   * subType
   * Returns one of CREDITED, DEBITED, or DEBIT_FAILED
   */
  public String getSubType() {
    return mSubType;
  }
  
  //-------------------------------------
  /**
   * Returns a string representation of this object.
   **/
  @Override
  public String toString() {
    // getProfile may do a repository lookup when no profile is cached, so building this string can
    // reach the profile repository.
    StringBuffer sb = new StringBuffer();
    sb.append("PaymentGroupModified: " + getId() + "\n");
    sb.append("       subType = " + getSubType() + "\n");
    // With no order, the line reads "orderId = null".
    if (getOrder() != null)
      sb.append("       orderId = " + getOrder().getId() + "\n");
    else
      sb.append("       orderId = " + (getOrder() + "") + "\n");

    PaymentGroup[] pgs = getPaymentGroups();
    // A null array leaves out this line. The label ends with a space and each id adds another, so
    // two spaces come before the first id.
    if (pgs != null) {
      sb.append("          pg's = ");
      for (int i = 0; i < pgs.length; i++)
        sb.append(" " + pgs[i].getId() );
      sb.append("\n");
    }
    // The profile line has no trailing newline, so it must stay last.
    if (getProfile() != null)
      sb.append("       profile = " + getProfile().getRepositoryId());
    else
      sb.append("       profile = " + getProfile());
    return sb.toString();
  }

}
