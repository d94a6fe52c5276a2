package atg.commerce.claimable;

/**
 * Thrown when a gift certificate or store credit does not hold enough funds or
 * authorization for the amount asked.
 */
public class InsufficientFundsException
  extends ClaimableException
{
  /** Creates an exception with a message. */
  public InsufficientFundsException(String pMessage) {
    super(pMessage);
  }
}
