package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Exposes methods to identify the payment group copier for the payment group of the order and it 
 * performs the copy operation by invoking the identified payment group copier
 * 
 *
 */
public class PaymentGroupCopyManager extends GenericService {
	
	// ---------------------------------------------------------------------
	// Class variables
	// ---------------------------------------------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/PaymentGroupCopyManager.java#4 $$Change: 1179550 $";
	
	// ---------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------
	/**
	 * Class member.
	 */
	ServiceMap mCopiers;
	/**
	 * Class member.
	 */
	OrderManager mOrderManager;
	/**
	 * Class member.
	 */
	PaymentGroupManager mPaymentGroupManager;
	
	/**
	 * Get the value of the Copiers class member.
	 * 
	 * @return mCopiers The current value of this member variable.
	 */
	public ServiceMap getCopiers() {
		return mCopiers;
	}
	
	/**
	 * Set the value of the Copiers class member.
	 * 
	 * @param pCopiers The new value for this member.
	 */
	public void setCopiers(ServiceMap pCopiers) {
		mCopiers = pCopiers;
	}

	/**
	 * @param pOrderManager the mOrderManager to set
	 */
	public void setOrderManager(OrderManager pOrderManager) {
		mOrderManager = pOrderManager;
	}

	/**
	 * @return the mOrderManager
	 */
	public OrderManager getOrderManager() {
		return mOrderManager;
	}
	
	/**
	 * @param pPaymentGroupManager mPaymentGroupManager to set
	 */
	public void setPaymentGroupManager(PaymentGroupManager pPaymentGroupManager) {
		mPaymentGroupManager = pPaymentGroupManager;
	}

	/**
	 * @return the mPaymentGroupManager
	 */
	public PaymentGroupManager getPaymentGroupManager() {
		return mPaymentGroupManager;
	}
	
	/**
	 * copy all the payment groups from the src Order to the destination order. 
	 * It first removes the modifiable payment groups from the destination order.
	 * 
	 * @param pSrcOrder order containing the payment groups.
	 * @param pDestinationOrder Order that will contain the new copied payment groups
	 * 
	 * @exception CopierException
	 */    
	public void copyPaymentGroup(Order pSrcOrder, Order pDestinationOrder)
			throws CopierException {

		PaymentGroupManager pgm = getPaymentGroupManager();
		
		OrderManager			orderManager = getOrderManager();			
		
		// These checks run before any removal. If the source has no payment groups, or either
		// order is null, the destination order is left untouched.
		if (pSrcOrder == null || pSrcOrder.getPaymentGroups() == null || pSrcOrder.getPaymentGroupCount() <= 0 ||
				pDestinationOrder == null) return;
		
		try {
			// The non-modifiable groups are collected first and passed to the removal call, so
			// that they stay in the destination order.
			List nonModifiablePaymentGroups = pgm.getNonModifiablePaymentGroups(pDestinationOrder);

			pgm.removeAllPaymentGroupsFromOrder(pDestinationOrder, nonModifiablePaymentGroups);
			
			Iterator pgIterator = pSrcOrder.getPaymentGroups().iterator();
			
			while(pgIterator.hasNext()) {
				PaymentGroup paymentGroup = (PaymentGroup)pgIterator.next();
				// A group whose class has no type key, or whose key has no configured copier, is
				// skipped without error.
				String key = findPaymentGroupType(paymentGroup);
				if (StringUtils.isEmpty(key)) continue;
				Copier cr = (Copier)getCopiers().get(key);
				if (cr == null) continue;
				// Passing a null destination makes the copier create a new payment group.
				PaymentGroup newpg = (PaymentGroup)cr.copy(paymentGroup, null);
				// A group whose id is already in the destination order is not added again.
				if (newpg != null && !pgm.isPaymentGroupInOrder(pDestinationOrder, newpg.getId())) {
					pgm.addPaymentGroupToOrder(pDestinationOrder, newpg);
					// zero out any amount assigned to the payment group if any
					orderManager.addOrderAmountToPaymentGroup(pDestinationOrder, newpg.getId(), 0.0);
				}
			}
		} catch(CommerceException ce) {
			// The CommerceException is wrapped so callers only have to handle CopierException.
			throw new CopierException(ce);
		}
		
	}

	/**
	 * Find the copier type of the input payment group
	 * 
	 * @param pPaymentGroup - The payment to find the copier type
	 * @return the type of payment group, or null if none matches
	 */
	public String findPaymentGroupType(PaymentGroup pPaymentGroup) {

		String key = null;
		
		if (pPaymentGroup == null) return key;
		
		// Matching is on the exact runtime class name, ignoring case. A subclass of a mapped class
		// does not match its parent's key.
		String pgClassName = pPaymentGroup.getClass().getName();
		if (StringUtils.isEmpty(pgClassName)) return key;
		
		Properties pgClassMap = getOrderManager().getOrderTools().getPaymentTypeClassMap();
		if (pgClassMap == null) return key;
		if (pgClassMap.keySet() == null || pgClassMap.keySet().size() == 0) return key;
		
		// Properties keys come out in hash order. If two keys map to the same class, which key is
		// returned is not fixed.
		Iterator pgcmIterator = pgClassMap.keySet().iterator();
		while(pgcmIterator.hasNext()) {
			key = (String)pgcmIterator.next();
			
			String className = pgClassMap.getProperty(key);
			if (StringUtils.isEmpty(className)) continue;
			
			if (className.equalsIgnoreCase(pgClassName)) 
				return key;
		}
		
		// Returns null rather than the last key examined when no class name matched.
		return null;
	}


}
