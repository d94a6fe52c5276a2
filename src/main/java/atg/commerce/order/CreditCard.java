/*
 * Credit card payment group. The card number, type and expiration fields are read and written
 * through the inherited property value methods. The billing address is held in a field:
 * repository-backed addresses are adopted and observed, while other address types are copied into
 * an instance this card owns. The verification number is kept only in a transient field, and the
 * CreditCardInfo accessors map onto these properties.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.util.Address;
import atg.core.util.StringUtils;
import atg.payment.creditcard.CreditCardInfo;

public class CreditCard extends PaymentGroupImpl implements CreditCardInfo, PaymentAddressContainer
{
    //-------------------------------------
    /** Class version string */

    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CreditCard.java#4 $$Change: 1179550 $";

    //-------------------------------------
    // Property: creditCardNumber
    //-------------------------------------

    /** creditCardNumber */
    public String getCreditCardNumber() {
      return (String) getPropertyValue(PropertyNameConstants.CREDITCARDNUMBER);
    }


  /**
   * setter for creditCardNumber
   */
  public void setCreditCardNumber(String pCreditCardNumber)
  {
    // A null number is stored unchanged without calling StringUtils.removeWhiteSpace; any other
    // number passes through it before it is stored.
    setPropertyValue(PropertyNameConstants.CREDITCARDNUMBER, 
               (pCreditCardNumber == null ? pCreditCardNumber : 
                  StringUtils.removeWhiteSpace(pCreditCardNumber)));
  }


    //-------------------------------------
    // Property: creditCardType
    //-------------------------------------
 
    /** creditCardType */
    public String getCreditCardType() {
      return (String) getPropertyValue(PropertyNameConstants.CREDITCARDTYPE);
    }


  /**
   * setter for creditCardType
   */
  public void setCreditCardType(String pCreditCardType)
  {
    setPropertyValue(PropertyNameConstants.CREDITCARDTYPE, pCreditCardType);
  }


    //-------------------------------------
    // Property: expirationMonth
    //-------------------------------------

    /** expirationMonth */
    public String getExpirationMonth() {
      return (String) getPropertyValue(PropertyNameConstants.EXPIRATIONMONTH);
    }


  /**
   * setter for expirationMonth
   */
  public void setExpirationMonth(String pExpirationMonth)
  {
    setPropertyValue(PropertyNameConstants.EXPIRATIONMONTH, pExpirationMonth);
  }

    //-------------------------------------
    // Property: expirationDayOfMonth
    //-------------------------------------

    /** expirationDayOfMonth */
    public String getExpirationDayOfMonth() {
      return (String) getPropertyValue(PropertyNameConstants.EXPIRATIONDAYOFMONTH);
    }


  /**
   * setter for expirationDayOfMonth
   */
  public void setExpirationDayOfMonth(String pExpirationDayOfMonth)
  {
    setPropertyValue(PropertyNameConstants.EXPIRATIONDAYOFMONTH, pExpirationDayOfMonth);
  }


    //-------------------------------------
    // Property: expirationYear
    //-------------------------------------

    /** expirationYear */
    public String getExpirationYear() {
      return (String) getPropertyValue(PropertyNameConstants.EXPIRATIONYEAR);
    }


  /**
   * setter for expirationYear
   */
  public void setExpirationYear(String pExpirationYear)
  {
    setPropertyValue(PropertyNameConstants.EXPIRATIONYEAR, pExpirationYear);
  }

  private Address mBillingAddress = null;

  /**
   * Returns the billing address for this CreditCard payment group
   */
  public Address getBillingAddress()
  {
    return mBillingAddress;
  }

  /**
   * Sets the billing address for this CreditCard payment group
   */
  public void setBillingAddress(Address pBillingAddress)
  {
    // Repository-backed addresses, and null, replace the current address by reference. This card
    // then observes the new address so that edits made to it reach this payment group.
    if((pBillingAddress instanceof RepositoryContactInfo) ||
       (pBillingAddress instanceof RepositoryAddress) ||
       (pBillingAddress == null)){
      if (mBillingAddress != null) {
        // deleteObservers removes every observer of the old address, not only this card.
        mBillingAddress.deleteObservers();
      }
      mBillingAddress = pBillingAddress;
      if (mBillingAddress != null) {
        mBillingAddress.addObserver(this);
      }
    }else{
        try {
            // Any other address type is copied. If no address is held yet, a new instance of the
            // argument's class is created through its no-argument constructor. Otherwise the
            // values are copied into the address already held, which keeps its identity and its
            // observers.
            if (mBillingAddress == null){
               mBillingAddress = (Address) pBillingAddress.getClass().newInstance();
            }
            OrderTools.copyAddress(pBillingAddress, mBillingAddress);
        } catch (InstantiationException ie){
          // Reflection and copy failures are rethrown as RuntimeException carrying only the
          // original message.
          throw new RuntimeException(ie.getMessage());
        } catch (IllegalAccessException iae){
          throw new RuntimeException(iae.getMessage());
        } catch (CommerceException e) {
          throw new RuntimeException(e.getMessage());
        }
    }
    // saveAllProperties is set in both branches, including when null is passed.
    setSaveAllProperties(true);
  }
  
  /**
   * @return the payment ID for this PaymentGroup
   **/
   public String getPaymentId(){
     return getId();
   }
 
  /**
   * @return the order associated with the payment group
   **/
   public atg.commerce.order.Order getOrder(){
     return null; 
   }
   
   
   /**
    * This accessor and its setter delegate to the verification number accessors below.
    */
   public String getCardVerficationNumber(){
      return getCardVerificationNumber();
   }
   
   public void setCardVerficationNumber(String pCardVerficationNumber){
      setCardVerificationNumber(pCardVerficationNumber);
   }

   /**
    * Because the field is transient and not a repository property, the verification number is left
    * out of serialization and out of the repository item.
    */
   protected transient String mCardVerificationNumber;
   public String getCardVerificationNumber(){
      return mCardVerificationNumber;
   }
   
   public void setCardVerificationNumber(String pCardVerificationNumber){
      mCardVerificationNumber = pCardVerificationNumber;
   }
   
  

  /**
   * The payment type variation is the card type.
   */
  public String getPaymentTypeVariation(){ return getCreditCardType(); } 
}
