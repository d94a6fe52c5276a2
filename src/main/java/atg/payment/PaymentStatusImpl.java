package atg.payment;

import java.util.Date;

/**
 * Memory based implementation of the payment status information that is 
 * returned by the authorization services for credit cards and direct debit
 * checking accounts.
 */

public class PaymentStatusImpl implements PaymentStatus
{

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/PaymentStatusImpl.java#3 $$Change: 1174377 $";

    /**
     * Leaves the defaults: null id, message and timestamp, amount 0, success false.
     */
    public PaymentStatusImpl()
    { super(); }
    
  /**
   * Create a payment status with all of its properties set.
   */
  public PaymentStatusImpl
    (
     String pTransactionId, double pAmount, boolean pTransactionSuccess,
     String pErrorMessage, Date pTransactionTimestamp)
  {
    // Field initializers run after super() and before the assignments below, so the arguments
    // replace the declared defaults.
    super();
    
    mTransactionId = pTransactionId;
    mAmount = pAmount;
    mTransactionSuccess = pTransactionSuccess;
    mErrorMessage = pErrorMessage;
    mTransactionTimestamp = pTransactionTimestamp;
  }

  /** Property: TransactionId */
  private String mTransactionId = null;
  public String getTransactionId() { return mTransactionId; }
  public void setTransactionId(String pId) { mTransactionId = pId; }
  
  /** Property: Amount */
  private double mAmount = 0d;
  public double getAmount() { return mAmount; }
  public void setAmount(double pAmount) { mAmount = pAmount; }
  
  /** Property: TransactionSuccess */
  private boolean mTransactionSuccess = false;
  public boolean getTransactionSuccess() { return mTransactionSuccess; }
  public void setTransactionSuccess(boolean pSuccess) 
  { mTransactionSuccess = pSuccess; }
  
  /** Property: ErrorMessage */
  private String mErrorMessage = null;
  public String getErrorMessage() { return mErrorMessage; }
  public void setErrorMessage(String pErrorMessage) 
  { mErrorMessage = pErrorMessage; }
  
  /** Property: TransactionTimestamp */
  private Date mTransactionTimestamp = null;
  public Date getTransactionTimestamp() { return mTransactionTimestamp; }
  /**
   * The Date reference is stored as given. Later changes to the caller's Date object show through
   * this getter.
   */
  public void setTransactionTimestamp(Date pTransactionTS) { 
    mTransactionTimestamp = pTransactionTS; }
}
