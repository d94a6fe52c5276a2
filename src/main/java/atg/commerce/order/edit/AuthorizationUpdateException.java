package atg.commerce.order.edit;

import atg.commerce.CommerceException;
import atg.commerce.order.PaymentGroup;

/**
 * Thrown when the authorization of a payment group could not be brought in line with its edited
 * amount.
 */
public class AuthorizationUpdateException extends CommerceException {

  PaymentGroup mPaymentGroup;
  String mStatusMessage;

  /**
   * @param pPaymentGroup the payment group whose authorization failed
   * @param pStatusMessage the message of the failed status
   */
  public AuthorizationUpdateException(PaymentGroup pPaymentGroup, String pStatusMessage) {
    super(pStatusMessage);
    mPaymentGroup = pPaymentGroup;
    mStatusMessage = pStatusMessage;
  }

  /** @return the payment group whose authorization failed */
  public PaymentGroup getPaymentGroup() {
    return mPaymentGroup;
  }

  /** @return the message of the failed status */
  public String getStatusMessage() {
    return mStatusMessage;
  }
}
