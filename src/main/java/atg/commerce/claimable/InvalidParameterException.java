package atg.commerce.claimable;

/**
 * Thrown when a claimable operation is given a missing or invalid parameter,
 * e.g. no gift certificate id.
 */
public class InvalidParameterException
  extends ClaimableException
{
  /** Creates an exception with a message. */
  public InvalidParameterException(String pMessage) {
    super(pMessage);
  }
}
