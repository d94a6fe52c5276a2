/*
 * Refund made to a credit card payment group. Every constructor funnels into the two-argument one,
 * which sets the refund type to creditCard; the String constructor then overwrites that type. The
 * card is stored by reference, and only the last four characters of its number are exposed through
 * getCreditCardSuffix. When loading and saving, the card is linked to and from the repository by
 * payment group id.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

/**
 * A credit card Refund.
 **/

public class CreditCardRefund extends Refund
{

    //---------------------------------------------------------------------------
    // STATICS
    //---------------------------------------------------------------------------

    /**
     * The class version
     **/
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CreditCardRefund.java#2 $$Change: 1180345 $";

    private static final long serialVersionUID = 7889849678689671569L;
    
    /**
     * The refund type given by every constructor except CreditCardRefund(String), which replaces
     * it.
     */
    public static final String CREDIT_CARD_TYPE = "creditCard";

    //---------------------------------------------------------------------------
    // PROPERTIES
    //---------------------------------------------------------------------------

    //-------------------------------------
    // property: CreditCard: CreditCard
    //-------------------------------------

    /**
     * Credit card being refunded
     */
    CreditCard mCreditCard;

    public void setCreditCard(CreditCard pCreditCard)
    {
        mCreditCard = pCreditCard;
    }

    public CreditCard getCreditCard()
    {
        return mCreditCard;
    }


    //---------------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------------

    /**
     * Creates a new CreditCard Refund
     *
     */
    public CreditCardRefund() {
        // Chains to the two-argument constructor with no card and a zero amount, so the refund
        // type is creditCard.
        this(null,0);
    }


    /**
     * Creates a new CreditCard Refund
     *
     */
    public CreditCardRefund(CreditCard pCreditCard) {
        this(pCreditCard,0);
    }

    public CreditCardRefund(String pType) {
        this(null,0);

        // This replaces the creditCard type set by the chained constructor.
        mRefundType = pType;
    }

    /**
     * Creates a new CreditCard Refund
     *
     */
    public CreditCardRefund(CreditCard pCreditCard, double pAmount) {
        // mRefundType and mAmount are inherited fields.
        mRefundType = CREDIT_CARD_TYPE;

        mCreditCard = pCreditCard;
        mAmount = pAmount;
    }


    //---------------------------------------------------------------------------
    // PROPERTIES
    //---------------------------------------------------------------------------

    //-------------------------------------
    // property: CreditCardSuffix
    //-------------------------------------

    /**
     * Credit card suffix
     */
    public String getCreditCardSuffix() {

        CreditCard creditCard = getCreditCard();

        if (creditCard == null) {
            return null;
        }

        String ccNumber = creditCard.getCreditCardNumber();

        if (ccNumber == null) {
            return null;
        }

        // A number shorter than four characters is returned whole, so "123" stays "123", while
        // "12345678" yields "5678". No card or no number gives null.
        if(ccNumber.length() < 4){
          return ccNumber;
        }

        // The last four digits of the credit card number
        return ccNumber.substring(ccNumber.length() - 4);
    }

    //---------------------------------------------------------------------------
    // METHODS
    //---------------------------------------------------------------------------
    
    /**
     * Get a CreditCardRefund instance
     */
    public static CreditCardRefund getInstance(CreditCard pCreditCard)
    {
        return new CreditCardRefund(pCreditCard);
    }
    
    /**
     * Get a CreditCardRefund instance
     */
    public static CreditCardRefund getInstance()
    {
        return new CreditCardRefund();
    }

    /**
     * Load this refund from the pSource repository
     **/
    public void loadRefund(RepositoryItem pSource, Order pOrder) throws CommerceException {
        super.loadRefund(pSource, pOrder);

        // The superclass loads its own fields first. The payment group id is read under the same
        // property name that saveRefund writes; when it is absent, the card is left unchanged.
        String paymentGroupId = (String)
          pSource.getPropertyValue(RefundTools.getRefundTools().getPaymentGroupIdPropertyName());
        if(paymentGroupId != null){
          try {
            // The id is resolved against the order passed in, and lookup failures are wrapped in
            // CommerceException.
            CreditCard creditCard = (CreditCard) pOrder.getPaymentGroup(paymentGroupId);
            setCreditCard(creditCard);
          } catch(PaymentGroupNotFoundException e) {
            throw new CommerceException(e);
          } catch(InvalidParameterException e){
            throw new CommerceException(e);
          }
        }

    }

    /**
     * Save this refund to the pDestination repository
     **/
    public void saveRefund(MutableRepositoryItem pDestination) throws CommerceException{
      super.saveRefund(pDestination);
      // A credit card must be set before saving, because its id is written directly.
      pDestination.setPropertyValue(RefundTools.getRefundTools().getPaymentGroupIdPropertyName(), getCreditCard().getId());
    }

}
