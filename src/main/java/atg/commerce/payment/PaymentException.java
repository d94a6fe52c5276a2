package atg.commerce.payment;

import atg.commerce.CommerceException;

import java.util.List;

/**
 * This class is a superclass for all exceptions thrown by PaymentManager and
 * PaymentProcessor classes.
 * It contain a list of ids that fail during the process, expecially in case
 * of multiple payments.
 * 
 */

public class PaymentException
  extends CommerceException
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/PaymentException.java#3 $$Change: 1174377 $";
  
  /**
   * Construct a new PaymentException
   */
  public PaymentException (){}

  /**
   * Construct a new PaymentException
   * @param pStr description of the exception
   */
  public PaymentException (String pStr)
  { super(pStr); }

  /**
   * Construct a new PaymentException
   * @param pStr description of the exception
   * @param pFailedIds Id list of payments that have created the exception
   */
  public PaymentException (String pStr,List pFailedIds)
  { super(pStr); 
    // The list is kept as passed, not copied, so caller changes show through. Null is accepted.
    setFailedIds(pFailedIds);
  }

  /**
   * Construct a new PaymentException
   * @param pSourceException is the underlying exception.
   */
  public PaymentException (Throwable pSourceException)
  { super(pSourceException); }

  /**
   * Construct a new PaymentException
   * @param pSourceException is the underlying exception.
   * @param pFailedIds Id list of payments that have created the exception
   */
  public PaymentException (Throwable pSourceException,List pFailedIds)
  { super(pSourceException); 
  
    // Ids are stored after the cause is set. A null list leaves getFailedIds returning null.
    setFailedIds(pFailedIds);
  }
  /**
   * Construct a new PaymentException
   * @param pStr description of the exception
   * @param pSourceException is the underlying exception.
   */

  public PaymentException( String pStr, Throwable pSourceException )
  { super( pStr, pSourceException ); }

  /**
   * Construct a new PaymentException
   * @param pStr description of the exception
   * @param pSourceException is the underlying exception.
   * @param pFailedIds Id list of payments that have created the exception
   */

  public PaymentException( String pStr, 
                                 Throwable pSourceException,
                                 List pFailedIds)
  { super( pStr, pSourceException );
    // Same rule as the other id constructors: the list is shared, not copied.
    setFailedIds(pFailedIds);
  }

  //--------------------------------------------
  // propery : List of payments  
  //--------------------------------------------
  private List mFailedIds = null;
  public List getFailedIds()
  {
    // Null whenever a constructor without a failed-id list was used and no setter was called.
    return mFailedIds;
  }
  public void setFailedIds(List pFailedIds)
  {
    // Replaces any earlier list. Null clears it.
    mFailedIds=pFailedIds;
  }
  
}
