package atg.commerce.csr.returns;

import atg.commerce.order.CreditCard;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroupNotFoundException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

/**
 * Refund Method that has a reference to an Order CreditCard
 */



public class CreditCardRefundMethod
  extends RefundMethod
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/CreditCardRefundMethod.java#4 $$Change: 1179550 $";

  //----------------------------------------------------------------
  // <p>PROPERTY: CreditCard</p>
  // The CreditCard of the original Order that this refund method
  // will be send the refund to.
  protected CreditCard mCreditCard;

  /**
   * Sets the CreditCard property.
   * @param pCreditCard the CreditCard instance
   */
  protected void setCreditCard(CreditCard pCreditCard)
  {
    mCreditCard = pCreditCard;
  }

  /**
   * Returns the CreditCard property.
   * @return the CreditCard instance
   */
  public CreditCard getCreditCard()
  {
    return mCreditCard;
  }

  //----------------------------------------------------------------
  /**
   * Constructor
   */
  public CreditCardRefundMethod()
  {
    // Delegates, so a default instance has no card, a zero amount and the "creditCard" refund
    // type.
    this(null, 0.0);
  }

  //----------------------------------------
  /**
   * Constructor
   * @param pCreditCard the CreditCard of the original Order that this
   * refund method will be send the refund to.
   */
  public CreditCardRefundMethod(CreditCard pCreditCard)
  {
    this(pCreditCard, 0.0);
  }
  
 //----------------------------------------
  /**
   * Constructor
   * @param pType the refund type
   */
  public CreditCardRefundMethod(String pType)
  {
    this(null, 0.0);
    // Set after delegating, because the delegated constructor always sets the type to
    // "creditCard".
    mRefundType = pType;
  }

  //----------------------------------------
  /**
   * Constructor
   * @param pCreditCard the CreditCard of the original Order that this
   * refund method will be send the refund to.
   * @param pAmount the amount to send the refund to.
   */
  public CreditCardRefundMethod(CreditCard pCreditCard, double pAmount)
  {
    mRefundType = "creditCard";
    mCreditCard = pCreditCard;
    mAmount = pAmount;
  }

  /**
   * Returns the last four digits of the credit card which will be refunded.
   */
  public String getCreditCardSuffix()
  {
    CreditCard creditCard = getCreditCard();

    if(creditCard == null) {
      return null;
    }

    String ccNumber = creditCard.getCreditCardNumber();

    if(ccNumber == null) {
      return null;
    }

    // A number shorter than four characters is returned whole.
    if(ccNumber.length() < 4) {
      return ccNumber;
    }

    // For example, "1234567890123456" gives "3456".
    return ccNumber.substring(ccNumber.length()-4);
  }
  /**
   * Constructs and returns an instance of this class.
   *
   * @param  pCreditCard  the CreditCard of the original Order that this
   * refund method will be send the refund to.
   */

  public static CreditCardRefundMethod getInstance(CreditCard pCreditCard)
  {
    return new CreditCardRefundMethod(pCreditCard);  
  }

  //----------------------------------------
  /**
   * Constructs and returns an instance of this class.
   *
   */

  public static CreditCardRefundMethod getInstance()
  {
    return new CreditCardRefundMethod();  
  }

  /**
   * Reads the following properties from a repository item that are part of a return payment
   * group relationship and loads them into the appropriate payment group reference:
   * paymentGroupId.
   * 
   * @param pSource a repository item from which refund method values 
   * will be copied.
   * @param pOrder The order from which a reference CreditCard will be found with
   * the paymentGroupId.
   */
  @Override
  public void loadRefundMethod(RepositoryItem pSource, 
                               Order pOrder) 
    throws ReturnException
  {
    super.loadRefundMethod(pSource, pOrder);
    // ReturnTools supplies the property name, so load and save read and write the same property.
    ReturnTools rtools = ReturnTools.getReturnTools();
    
    // Get the payment group id from the item and get the actual paymentGroup
    // from the order.
    String paymentGroupId = 
      (String) pSource.getPropertyValue(rtools.getPaymentGroupIdPropertyName());

    // With no payment group id, the card reference keeps whatever value it already had.
    if(paymentGroupId != null) {
      try {
        // The group with this id must be a CreditCard. The cast is not wrapped, so a different
        // payment group type throws ClassCastException.
        CreditCard creditCard = 
          (CreditCard)pOrder.getPaymentGroup(paymentGroupId);
        setCreditCard(creditCard);
      }
      catch(PaymentGroupNotFoundException e) {
        // Lookup failures are rethrown as ReturnException so callers handle one exception type.
        throw new ReturnException(e);
      }
      catch(InvalidParameterException e) {
        throw new ReturnException(e);
      }
    }
  }

  /**
   * Overrides the superclass's saveRefundMethod(). Save object form of 
   * a refund method into a repository item.
   * @param pDestination a repository item into which refund method values 
   * will be copied.
   * @throws ReturnException
   */
  @Override
  public void saveRefundMethod(MutableRepositoryItem pDestination) 
    throws ReturnException
  {
    super.saveRefundMethod(pDestination);
    ReturnTools rtools = ReturnTools.getReturnTools();
    // Only the card's id is stored. loadRefundMethod resolves it against the order, so the card
    // must still be in that order when the item is loaded. A card must be set before saving.
    pDestination.setPropertyValue(rtools.getPaymentGroupIdPropertyName(),
                                  getCreditCard().getId());
  }
}
