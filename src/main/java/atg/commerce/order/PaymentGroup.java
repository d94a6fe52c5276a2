package atg.commerce.order;

import atg.payment.PaymentStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A PaymentGroup object represents a grouping of Commerce Items
 * that will be placed on a bill together. A single Order object
 * can have associated with it more than one payment group.
 * A specific payment group is used in one payment so that
 * all billing-related activities can be handled in one way.
 */

public interface PaymentGroup 
          extends CommerceItemRelationshipContainer,
                  ShippingGroupRelationshipContainer,
                  OrderRelationshipContainer,
                  CommerceIdentifier,
                  Serializable
{

    /** Class version string */
    public final static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/PaymentGroup.java#4 $$Change: 1179550 $";


    /**
     * Returns the ClassType of the PaymentGroup object
     * @return String - paymentGroupClassType
     */
    public String getPaymentGroupClassType ();

    /**
     * Sets the ClassType of the PaymentGroup object
     * @param pPaymentGroupClassType - paymentGroupClassType to be set
     */
    public void setPaymentGroupClassType (String pPaymentGroupClassType);

    /**
     * Returns the PaymentMethod String of the PaymentGroup object
     * @return String - paymentMethod
     */
    public String getPaymentMethod ();
    
    /**
     * Sets the PaymentMethod String of the PaymentGroup object
     * @param pPaymentMethod - paymentMethod to be set
     */
    public void setPaymentMethod (String pPaymentMethod);
    
    /**
     * Gets the total amount to pay for all Items associated with this PaymentGroup
     * @return double - amount
     */
    public double getAmount ();

    /**
     * Sets the total amount to pay for all Items associated with this PaymentGroup
     * @param pAmount - amount to be set
     */
    public void setAmount (double pAmount);

    /**
     * Gets the reserved total amount to pay for all Items associated with this PaymentGroup
     * @return double - authorizedAmount
     */
    public double getAmountAuthorized ();

    /**
     * Sets the reserved total amount to pay for all Items associated with this PaymentGroup
     * @param pAuthorizedAmount - authorizedAmount to be set
     */
    public void setAmountAuthorized (double pAuthorizedAmount);

    /**
     * Gets the withdrawn total amount to pay for all Items associated with this PaymentGroup
     * @return double - amountDebited
     */
    public double getAmountDebited ();
    /**
     * Sets the withdrawn total amount to pay for all Items associated with this PaymentGroup
     * @param pDebitedAmount - amountDebited to be set
     */
    public void setAmountDebited (double pDebitedAmount);
    
    /**
     * Gets the refunded total amount to pay for all Items associated with this PaymentGroup
     * @return double - amountCredited
     */
    public double getAmountCredited ();
    /**
     * Sets the refunded total amount to pay for all Items associated with this PaymentGroup
     * @param pCreditedAmount - amountCredited to be set
     */
    public void setAmountCredited (double pCreditedAmount);
    
    
    /**
     * Gets the currencyCode associated with this PaymentGroup
     * @return String - currencyCode
     */
    public String getCurrencyCode ();

    /**
     * Sets the currencyCode associated with this PaymentGroup
     * @param pCurrencyCode - currencyCode to be set
     */
    public void setCurrencyCode (String pCurrencyCode);

    /**
     * Returns the state of the PaymentGroup object
     * @return int - state
     */
    public int getState();

    /**
     * Sets the state of the PaymentGroup object
     * @param pState - state to be set
     */
    public void setState (int pState);


    /**
     * Returns the detailed state of the PaymentGroup object
     * @return String - stateDetail
     */
    public String getStateDetail ();

    /**
     * Sets the detailed state of the PaymentGroup object
     * @param pStateDetail - state to be set
     */
    public void setStateDetail (String pStateDetail);


    /**
     * Gets the status (List of PaymentStatus objects) of the authorization.
     * @return List - authorizationStatus
     */
    public List getAuthorizationStatus();

    /**
     * Adds the status (List of PaymentStatus obejct) of the authorization.
     * @param pPaymentStatus - PaymentStatus to be added
     */
    public void addAuthorizationStatus (PaymentStatus pPaymentStatus);


    /**
     * Gets the status (List of PaymentStatus objects) of the debiting.
     * @return List - DebitStatus
     */
    public List getDebitStatus();

    /**
     * Adds the status (List of PaymentStatus obejct) of the debiting.
     * @param pPaymentStatus - PaymentStatus to be added
     */
    public void addDebitStatus (PaymentStatus pPaymentStatus);


    /**
     * Gets the status (List of PaymentStatus objects) of the credit.
     * @return List - CreditStatus
     */
    public List getCreditStatus();

    /**
     * Adds the status (List of PaymentStatus obejct) of the crediting.
     * @param pPaymentStatus - PaymentStatus to be added
     */
    public void addCreditStatus (PaymentStatus pPaymentStatus);

    /**
     * Returns the Date on which the PaymentGroup was submitted.
     * @return Date - submittedDate
     */
    public Date getSubmittedDate ();

    /**
     * Sets the Date on which the PaymentGroup was submitted.
     * @param pSubmittedDate - SubmittedDate to be set
     */
    public void setSubmittedDate (Date pSubmittedDate);

    /**
     * Returns the SpecialInstructions for this PaymentGoup
     * @return Map - specialInstructions
     */
    public Map getSpecialInstructions();

    /**
     * Sets the RequisitionNumber for this PaymentGoup
     * @param pRequisitionNumber - The Requisition number to be set.  
     */
    public void setRequisitionNumber (String pRequisitionNumber);

    /**
     * Returns the RequisitionNumber for this PaymentGoup
     * @return String which has the Requisition number for this Payment Group.
     */
    public String getRequisitionNumber ();
    
    /**
     * Returns the PaymentTypeVariation for this payment group.
     * E.g., "CreditCard" as the paymentgroup type, "Visa" as the variation.
     * @return String which has the PaymentTypeVariation for this payment group.
     */
    public String getPaymentTypeVariation ();
}
