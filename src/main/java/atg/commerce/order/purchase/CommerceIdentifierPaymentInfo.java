package atg.commerce.order.purchase;

/**
 * The base of the value objects that stage a payment for a commerce
 * identifier (a commerce item, a shipping group, the tax). Each kind names
 * the keywords used when an amount, or the remaining amount, is added to or
 * removed from a payment group.
 */
public abstract class CommerceIdentifierPaymentInfo
{
  /**
   * Returns the keyword used when adding and removing an amount.
   * @return the amount type
   */
  public abstract String getAmountType();

  /**
   * Returns the keyword used when adding and removing the remaining amount.
   * @return the amount remaining type
   */
  public abstract String getAmountRemainingType();
}
