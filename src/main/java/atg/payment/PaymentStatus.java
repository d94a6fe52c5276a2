package atg.payment;

import java.io.Serializable;
import java.util.Date;

/**
 * Interface used as the base interface for payment status information that is 
 * returned by the authorization services for credit cards and direct debit
 * checking accounts.
 */

public interface PaymentStatus extends Serializable
{
  // constants
  //---------------------------------------------------------------------------
  
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/PaymentStatus.java#3 $$Change: 1174377 $";
  
  /**
   * Get the transaction id of the transaction
   * <p>This string value represents the transaction id of the payment transaction
   * assigned to this PaymentStatus object.
   *
   * @return the transaction id of the transaction.
   */
  public String getTransactionId ();
  

  /**
   * Get the amount of the checkout transaction
   * <p>This double value represents the total amount of the payment transaction
   * assigned to this PaymentStatus object.
   *
   * @return the amount of the checkout transaction
   */
  public double getAmount ();
  

  /**
   * Get the transaction success indicator
   * <p>This flag indicates whether the payment transaction succeeded.
   *
   * @return the transaction success indicator.
   */
  public boolean getTransactionSuccess ();
  

  /**
   * Get the error message
   * <p>This string indicates the reason the payment transaction is
   * unsuccessful.  It can be <code>null</code> if there is no associated error.
   *
   * @return the error message.
   */
  public String getErrorMessage ();
  

  /**
   * Get the transaction timestamp
   * <p>This date/time value indicates the time that this payment transaction was 
   * run.
   *
   * @return the transaction timestamp.
   */
  public Date getTransactionTimestamp ();
}
