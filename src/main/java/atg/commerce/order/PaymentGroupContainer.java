package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * A PaymentGroupContainer is an interface for managing
 * a set of PaymentGroup objects.
 */
public interface PaymentGroupContainer
          extends Serializable
{

    /** Class version string */
    public final static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/PaymentGroupContainer.java#3 $$Change: 1174377 $";


    /**
     * This method returns a list of PaymentGroup objects contained in the container.
     * @return List of PaymentGroup objects
     */
    public List getPaymentGroups ();

    /**
     * This method adds a PaymentGroup instance to the PaymentGroupContainer.
     * Adds the payment group instance to the end of the list.
     * @param pPaymentGroup - PaymentGroup to be added
     * @exception DuplicatePaymentGroupException thrown if the a PaymentGroup
     *                                  with the same ID is already in this container
     * @exception InvalidParameterException thrown if the PaymentGroup is null  
     */
    public void addPaymentGroup (PaymentGroup pPaymentGroup) throws DuplicatePaymentGroupException, InvalidParameterException;


    /**
     * This method adds a PaymentGroup instance to the PaymentGroupContainer.
     * @param pPaymentGroup - PaymentGroup to be added
     * @param pIndex - position in the list where the PaymentGroup will be added
     * @exception DuplicatePaymentGroupException thrown if the a PaymentGroup
     *                                  with the same ID is already in this container
     * @exception InvalidParameterException thrown if the PaymentGroup is null
     *                                  or the index is out of range
     */
    public void addPaymentGroup (PaymentGroup pPaymentGroup, int pIndex) throws DuplicatePaymentGroupException, InvalidParameterException;


    /**
     * This method removes a PaymentGroup with the specified ID from the PaymentGroupContainer.
     * @param pPaymentGroupId - id of PaymentGroup to be removed
     * @return PaymentGroup which was removed
     * @exception PaymentGroupNotFoundException thrown if a PaymentGroup
     *                                  with the specified ID is not found
     * @exception InvalidParameterException thrown if the PaymentGroup id string is null  
     */
    public PaymentGroup removePaymentGroup (String pPaymentGroupId) throws PaymentGroupNotFoundException, InvalidParameterException;

    
    /**
     * This method removes all PaymentGroups from the PaymentGroupContainer 
     */
    public void removeAllPaymentGroups ();

    /**
     * This method returns the PaymentGroup with the specified ID.
     * @return PaymentGroup for the specified ID
     * @exception PaymentGroupNotFoundException thrown if a PaymentGroup
     *                                  with the specified ID is not found
     * @exception InvalidParameterException thrown if the PaymentGroup id string is null  
     */
    public PaymentGroup getPaymentGroup (String pPaymentGroupId) throws PaymentGroupNotFoundException, InvalidParameterException;

    /**
     * This method returns the number of PaymentGroups in this PaymentGroupContainer.
     * @return PaymentGroup count for this PaymentGroupContainer
     */
    public int getPaymentGroupCount ();


}
