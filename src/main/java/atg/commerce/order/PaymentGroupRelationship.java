package atg.commerce.order;

/**
 * A relationship that has a PaymentGroup at one of its ends.
 */
public interface PaymentGroupRelationship extends Relationship
{
  /**
   * @return the PaymentGroup end of this relationship
   */
  public PaymentGroup getPaymentGroup();

  /**
   * @param pPaymentGroup the PaymentGroup end of this relationship
   */
  public void setPaymentGroup(PaymentGroup pPaymentGroup);
}
