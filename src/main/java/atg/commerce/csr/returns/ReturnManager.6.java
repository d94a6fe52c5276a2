package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.claimable.ClaimableTools;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.PaymentGroupNotFoundException;
import atg.commerce.order.PaymentGroupOrderRelationship;
import atg.commerce.order.StoreCredit;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.states.ObjectStates;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.dtm.TransactionUtil;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;
import atg.userprofiling.PropertyUpdate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class ReturnManager extends GenericService {

	protected static ResourceBundle sResourceBundle;

	static {
		// Loaded once for the default locale and used as the fallback source for every message
		// this class builds.
		sResourceBundle = ResourceBundle.getBundle(ReturnUserMessage.RESOURCE_BUNDLE,Locale.getDefault());
	}

	public void saveReturnRequestToRepository (ReturnRequest pReturnRequest) throws ReturnException {
		MutableRepositoryItem requestItem = null;
		try {
			requestItem = createRequestItem( pReturnRequest, null );
			// The new repository item's id becomes the request id.
			pReturnRequest.setRequestId( requestItem.getRepositoryId() );
		}
		catch (RepositoryException e) {
			throw new ReturnException (e);
		}
		catch (CommerceException e) {
			throw new ReturnException (e);
		}
		catch (ServletException e) {
			throw new ReturnException (e);
		}
	}

	public void confirmReturn(ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
		// set up parameters
		Map params = pExtraParameters;
		if (params == null) {
			params = new HashMap(); 
		}
		params.put("ReturnRequest", pReturnRequest);
		params.put("ReturnTools", getReturnTools());
		 // also include reference back to this for additional services
		params.put("ReturnManager", this);
		String chainId = getConfirmReturnRequestPipelineChainId();
		try {
			// With no configured chain id, nothing runs and the call succeeds silently.
			if (chainId != null) {
				PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess(chainId, params);
				if (result != null && result.hasErrors()) {	
					// Rolls back before throwing so that work done by the failed chain is not
					// kept.
					getReturnTools().rollbackTransaction();
					String msg = ResourceUtils.getMsgResource("pipelineErrorConfirmingReturn", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
					throw new PipelineErrorReturnException(msg, result);
			 	}
			}
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
		if (isLoggingDebug()) {
			logDebug("*********** ReturnRequest after confirm: ");
			logDebug(getReturnTools().logReturnRequest(pReturnRequest));
		}
	}
	
	/**
	 * Resets the specified return request for the given process and runs the
	 * apply selected items pipeline chain on it.
	 * @param pReturnRequest the ReturnRequest object to be processed
	 * @param pProcessName the name of the process method to be used to prepare the return request
	 * @param pExtraParameters a Map of additional parameter values needed for the pipeline
	 */
	public void applySelectedItems(ReturnRequest pReturnRequest, ProcessName pProcessName, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
		// set up parameters
		Map params = pExtraParameters;
		if (params == null) {
			params = new HashMap(); 
		}
		// The reset receives the caller's map as passed, possibly null; the defaulted map goes
		// only to the pipeline.
		resetReturnRequestForCurrentProcess(pReturnRequest, pProcessName, pExtraParameters);
		params.put("ReturnRequest", pReturnRequest);
		params.put("ReturnTools", getReturnTools());
		 // also include reference back to this for additional services
		params.put("ReturnManager", this);
		String chainId = getApplySelectedItemsPipelineChainId();
		try {
			if (chainId != null) {
				PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess(chainId, params);
				if (result != null && result.hasErrors()) {	
					getReturnTools().rollbackTransaction();
					String msg = ResourceUtils.getMsgResource("pipelineErrorApplyingSelectedItems", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
					throw new PipelineErrorReturnException(msg, result);
			 	}
			}
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
		if (isLoggingDebug()) {
			logDebug("*********** ReturnRequest after applySelectedItems: ");
			logDebug(getReturnTools().logReturnRequest(pReturnRequest));
		}
	}
	
	public void applyRefundMethodAllocations(ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
		// set up parameters
		Map params = pExtraParameters;
		if (params == null) {
			params = new HashMap(); 
		}
		params.put("ReturnRequest", pReturnRequest);
		params.put("ReturnTools", getReturnTools());
		 // also include reference back to this for additional services
		params.put("ReturnManager", this);
		String chainId = getApplyRefundAllocationsPipelineChainId();
		try {
			if (chainId != null) {
				PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess(chainId, params);
				if (result != null && result.hasErrors()) {	
					getReturnTools().rollbackTransaction();
					String msg = ResourceUtils.getMsgResource("pipelineErrorApplyingRefundAllocations", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
					throw new PipelineErrorReturnException(msg, result);
			 	}
			}
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
	}
	
	/**
	 * Convenience method to retrieve the string representation of a particular state value.
	 * @param pObjectStates the ObjectStates class to use
	 * @param pStateString the string representation of the state value to lookup
	 * @return the string representation of the corresponding state value
	 */
	protected String stateToString(ObjectStates pObjectStates, String pStateString) {
		// The round trip through the state value turns the given name into the canonical state
		// string that items and requests store.
		return pObjectStates.getStateString(pObjectStates.getStateValue(pStateString));
	}
	
	/**
	 * Runs the submit replacement order pipeline chain for the given return request.
	 */
	public void submitReplacementOrder (ReturnRequest pReturnRequest, Map pExtraParameters) throws ReturnException, PipelineErrorReturnException {
		String chainId = getSubmitReplacementOrderPipelineChainId();
		try {
			if (chainId != null) {
				// Only built when a chain is configured; the three standard entries then overwrite
				// any of the same name.
				Map params = generateSubmitReplacementOrderParameterMap(pReturnRequest, null, pExtraParameters);
				// add to the parameters
				params.put("ReturnRequest", pReturnRequest);
				params.put("ReturnTools", getReturnTools());
				 // also include reference back to this for additional services
				params.put("ReturnManager", this);
				PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess(chainId, params);
				if (result != null && result.hasErrors()) {	
					getReturnTools().rollbackTransaction();
					String msg = ResourceUtils.getMsgResource("pipelineErrorSubmittingReplacementOrder", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
					throw new PipelineErrorReturnException(msg, result);
			 	}
			}
		} catch (CommerceException e) {
			throw new ReturnException(e);
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
	}
	
	/**
	 * This method marks the return request as processed.
	 */
	public void markReturnRequestAsProcessed( ReturnRequest pReturnRequest ) {
		// Sets the flag on the object only; nothing is persisted here.
		pReturnRequest.setProcessed( true );
	}

	/**
	 * Runs the settlement pipeline chain for the return request, using the given chain id
	 * or the configured one if none is given.
	 */
	public void settleReturnRequest( ReturnRequest pReturnRequest, String pSettleReturnRequestPipelineChainId, Map pExtraParameters ) 
		throws ReturnException, PipelineErrorReturnException 
	{
		// set up parameters
		Map params = pExtraParameters;
		if (params == null) {
			params = new HashMap(); 
		}
		params.put("ReturnRequest", pReturnRequest);
		params.put("ReturnTools", getReturnTools());
	    // also include reference back to this for additional services
		params.put("ReturnManager", this);
		// Settlement alone also gets the original order and the order manager.
		params.put("Order", pReturnRequest.getOrder());
		params.put("OrderManager", getOrderManager());
		try {
			// A passed chain id overrides the configured one. Unlike the other chains, no null
			// check is made here.
			String chainId = pSettleReturnRequestPipelineChainId != null ? pSettleReturnRequestPipelineChainId : getSettleReturnRequestPipelineChainId();
			PipelineResult result = getOrderManager().getOrderTools().getPipelineManager().runProcess(chainId, params);
			if (result != null && result.hasErrors()) {	
				getReturnTools().rollbackTransaction();
				String msg = ResourceUtils.getMsgResource("pipelineErrorSettlingReturn", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle);
				throw new PipelineErrorReturnException(msg, result);
		 	}
		} catch (RunProcessException e) {
			throw new ReturnException(e);
		}
	}
	
	/**
	 * Updates the state property of the given ReturnItem according to the setting of
	 * the returnShipmentRequired flag and the quantity received amount.
	 * Also updates the corresponding ReturnItem Repository item.
	 * @param pReturnItem the ReturnItem to update
	 * @return true if the state of the return item was changed; false if no action was necessary
	 * @throws RepositoryException
	 */
	protected boolean updateReturnItemState(ReturnItem pReturnItem) throws RepositoryException
	{
		boolean returnRequired = pReturnItem.isReturnShipmentRequired();
		String currentState = pReturnItem.getState();
		// Always replaced by one of the branches below.
		String newState = ""; // start with new item
		if (returnRequired) {
			double quantityReceived = pReturnItem.getQuantityReceivedDerivedAsFloatingPoint();
			// Exact comparison of a double; only a received quantity of exactly zero is
			// awaiting_return.
			if (quantityReceived == 0) {
				newState = stateToString(getReturnItemStates(), "awaiting_return");
			} else if (NumberUtils.compareTo(quantityReceived,pReturnItem.getQuantityToProcessDerivedAsFloatingPoint()) == -1) {
				newState = stateToString(getReturnItemStates(), "partial_return");
			} else {
				newState = stateToString(getReturnItemStates(), "returned");
			}
		} else {
			newState = stateToString(getReturnItemStates(), "return_not_required");
		}
		// The in-memory state is always set, but the repository is written only when the state
		// differs. A null current state always counts as a change.
		pReturnItem.setState(newState);
		if (currentState != null && currentState.equals(newState)) {
			return false;
		} else {
			getReturnTools().updateReturnItemState(pReturnItem);
			return true;
		}
	}
	
	public void updateStateOfReturnItems( ReturnRequest pReturnRequest ) throws RepositoryException {
		// walk through each return item and update the state
		List returnItems = pReturnRequest.getReturnItemList();
		Iterator returnItemIterator = returnItems.iterator();
		while (returnItemIterator.hasNext()) {
			ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
			updateReturnItemState(returnItem);
		} // end while
	}
	
	/**
	 * Determines the overall state of a ReturnRequest based on the state
	 * of each of its ReturnItems. If there is any difference between the corresponding
	 * state values, it also updates the corresponding ReturnRequest repository
	 * object.
	 * @param pReturnRequest the ReturnRequest object to check
	 * @return true if the state of the return request object was changed, false otherwise
	 */
	protected boolean updateReturnState(ReturnRequest pReturnRequest) throws RepositoryException, ReturnException {
		if (isLoggingDebug()) logDebug("entered updateReturnState");
		// walk through each return item and count the number of each type of state
		List returnItems = pReturnRequest.getReturnItemList();
		Iterator returnItemIterator = returnItems.iterator();
		int partial = 0; // 0 total
		int awaiting = 0; // 0 total
		int returned = 0; // 0 total
		int returnNotRequired = 0; // 0 total
		while (returnItemIterator.hasNext()) {
			ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
			// Items whose state matches none of the four names are counted nowhere.
			if (returnItem.getState().equals(stateToString(getReturnItemStates(), "partial_return"))) {
				partial++;
			} else if (returnItem.getState().equals(stateToString(getReturnItemStates(), "awaiting_return"))) {
				awaiting++;
			} else if (returnItem.getState().equals(stateToString(getReturnItemStates(), "returned"))) {
				returned++;
			} else if (returnItem.getState().equals(stateToString(getReturnItemStates(), "return_not_required"))) {
				returnNotRequired++;
			}
		} // end while
		// determine overall return request state
		String currentState = pReturnRequest.getState();
		if (isLoggingDebug()) logDebug("current state is " + currentState);
		// Items in an uncounted state still count here. Example: 3 items, 1 return_not_required, 1
		// returned, 1 awaiting gives a total of 2, which is neither all returned nor all awaiting,
		// so the state is partial_return.
		int totalItemsRequiringReturn = returnItems.size() - returnNotRequired;
		// full_return is the fallback when no branch below matches. That happens only when some
		// items requiring return are in none of the four counted states and none is returned or
		// partial.
		String newState = stateToString(getReturnStates(), "full_return");
		// An empty item list, or one where no item requires return, yields 0 and counts as
		// full_return.
		if (totalItemsRequiringReturn == 0 || returned == totalItemsRequiringReturn) {
			newState = stateToString(getReturnStates(), "full_return");
		} else if (awaiting == totalItemsRequiringReturn) {
			newState = stateToString(getReturnStates(), "pending_customer_action");
		} else if (partial > 0 || returned > 0) {
			newState = stateToString(getReturnStates(), "partial_return");
		}
		if (isLoggingDebug()) logDebug("new state is " + newState);
		pReturnRequest.setState(newState);
		// Same rule as for items: the repository write happens only on a change, and a null
		// current state forces it.
		if (currentState != null && currentState.equals(newState)) {
			return false;
		} else {
			// update Repository representation
			getReturnTools().updateReturnRequestState(pReturnRequest);
			return true;
		}
	}
	
	public boolean updateStateFromReturnItemState( ReturnRequest pReturnRequest ) throws ReturnException {
		try {
			return updateReturnState(pReturnRequest);
		} catch (RepositoryException e) {
			throw new ReturnException(e);
		}
	}
	
	public boolean isReadyForSettlement(ReturnRequest pReturnRequest) {
		String currentState = pReturnRequest.getState();
		if (isLoggingDebug()) {
			logDebug("currentState=" + currentState);
			logDebug("full return state=" + stateToString(getReturnStates(), "full_return"));
		}
		// Only full_return is ready; partial and pending states are not.
		if (currentState.equals(stateToString(getReturnStates(), "full_return"))){
			return true;
		}
		return false;
	}
	
    /**
     * Begins a transaction only when none is active and returns that new one. It returns null when
     * a transaction already exists, when no transaction manager is configured, or on failure. So a
     * non-null result means this call owns the transaction and should later pass it to
     * commitTransaction.
     */
    protected Transaction ensureTransaction() {
	    try {
	        TransactionManager tm = getTransactionManager();
	        if (tm == null) {
	          if (isLoggingError()) {
	        	  logError(ResourceUtils.getMsgResource("missingTransactionManager", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
	          }
	          return null;
	        }
	        Transaction t = tm.getTransaction();
	        if(t == null){
	            tm.begin();
	            t = tm.getTransaction();
	            return t;
	        }
	    }   
	    catch(NotSupportedException e){
	        if(isLoggingError()){
	            logError(e);
	        }
	    } catch(SystemException exc){
	        if(isLoggingError()){logError(exc);}
	    }
	    return null;
    } // end ensureTransaction
    
    /**
     * A null transaction is a no-op. A transaction marked rollback-only is rolled back instead of
     * committed. Commit and rollback failures are only logged and never reach the caller.
     */
    protected void commitTransaction(Transaction pTransaction) {
    	boolean exception = false;
	    //transaction management
	    if (pTransaction != null) {
	    	//attempt to commit transaction
    		try {
    			if (isTransactionMarkedAsRollBack()) {
    				pTransaction.rollback();		
    			} // end if we've been asked to rollback
    			else
	            { //we haven't been asked to rollback
	                pTransaction.commit();
            } // end "if isTransactionMarkedAsRollBack"
    		} catch (RollbackException exc) {
    			exception = true;
    			if(isLoggingError())
	                logError(exc);
		    } catch(HeuristicMixedException exc) {
                exception = true;
                if(isLoggingError()){logError(exc);}
            } catch(HeuristicRollbackException exc) {
                exception = true;
                if(isLoggingError()){logError(exc);}
            } catch(SystemException exc) {
                exception = true;
                if(isLoggingError()){logError(exc);}
		    } // end transaction commit exception handling
        } // end if transaction exists
    } //end commitTransaction   
    
 		  
    /**
     * Returns false when no transaction manager is configured or the status cannot be read.
     */
    protected boolean isTransactionMarkedAsRollBack() {
    	try {
	        TransactionManager tm = getTransactionManager();
	        if (tm == null) {
	          return false;
	        }
	        int transactionStatus = tm.getStatus();		    
		    if(TransactionUtil.isRollbackStatus(transactionStatus))
		    {
		        return true; 
		    } // end if transaction marked as rollback
  
     	} catch (SystemException exc) {
     		if(isLoggingError())
		    {
		        logError(exc);
		    } // end transaction marked as rollback exception handling
     	} // end try/catch
		return false;
    } //end isTransactionMarkedAsRollBack
    
    public void addPropertyUpdate(Object pNewValue,
    							  Object pOldValue, 
			 					  String pPropertyName,
			 					  List pUpdates) 
    { 	
    	// An update is recorded only on a real change: null to a value, or a value to a different
    	// value or to null. Null to null records nothing. Nulls appear as "", so old null and new
    	// "A" records "" to "A".
    	if (pOldValue == null && pNewValue != null ||
    	    pOldValue != null && !pOldValue.equals(pNewValue)) {
    		
    		PropertyUpdate update = new PropertyUpdate(0,pPropertyName, 
    			(pOldValue == null ? "" : pOldValue.toString()), 
    			(pNewValue == null ? "" : pNewValue.toString()));
    		pUpdates.add(update);
    	} // end if we need to add a new PropertyUpdate
   } // end addPropertyUpdate

    /**
	 * This method adjusts the payments of the replacement order for an exchange.
	 * @param pReturnRequest the ReturnRequest object to use
	 * @return the ReturnPaymentState constant that reflects the status of the refund
	 * @throws ReturnException
	 */
	public ReturnPaymentState applyExchangeProcessPayments(ReturnRequest pReturnRequest)
	throws ReturnException {
		if (isLoggingDebug()) logDebug("Entering applyExchangeProcessPayments()");
		if (pReturnRequest == null) {
			throw new ReturnException(ResourceUtils.getMsgResource("noReturnRequest", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
		}
		Order replacementOrder = pReturnRequest.getReplacementOrder();
		if (replacementOrder == null) {
			throw new ReturnException(ResourceUtils.getMsgResource("noReplacementOrder", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
		}
	    OrderPriceInfo opi = replacementOrder.getPriceInfo();
	    if (opi == null) {
			throw new ReturnException(ResourceUtils.getMsgResource("noReplacementOrderPriceInfo", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));	    	
	    }
	    Order order = pReturnRequest.getOrder();
		String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
	    double refundAmount = pReturnRequest.getTotalRefundAmount();
	    double replacementOrderAmount = getPricingTools().round(opi.getTotal(), currencyCode);

	    // Only the replacement total is rounded here, and the two doubles must match exactly to
	    // count as equal.
	    if (refundAmount == replacementOrderAmount) {
	    	// remove store credit if any and all refund methods 
	    	adjustOrderPayments(pReturnRequest, refundAmount, true); 	
	    } else if (refundAmount > replacementOrderAmount) {
	    	// Example: refund 50.00 and replacement 30.00 gives an excess of 20.00, passed to
	    	// buildRefundMethodList. Store credit of 30.00 then pays the replacement order.
	    	double excessRefundAmount = getPricingTools().round(refundAmount - replacementOrderAmount, currencyCode);
	    	// create store credit for excess and remove cash refunds if any  
	    	buildRefundMethodList(pReturnRequest.getOrder(), pReturnRequest, 0d, excessRefundAmount);

	    	// False keeps the refund methods just built for the excess.
	    	adjustOrderPayments(pReturnRequest, replacementOrderAmount, false);
	    } else {
	    	// remove a applicable cash refund methods
	    	adjustOrderPayments(pReturnRequest, refundAmount, true);
	    }
          	    	    
	    // The payment state is read, not set, here.
	    return pReturnRequest.getReturnPaymentState();
	}

	public ReturnPaymentState determineReturnPaymentValues(ReturnRequest pReturnRequest)
	throws ReturnException {
			
		if (pReturnRequest == null) {
			throw new ReturnException(ResourceUtils.getMsgResource("noReturnRequest", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle));
		}
		initializeRefundMethodList(pReturnRequest);
		return pReturnRequest.getReturnPaymentState();
	}

	public void setReturnPaymentState(ReturnRequest pReturnRequest)
	throws ReturnException {
		
		ProcessName pn = pReturnRequest.getCurrentProcessName();

		// Return uses the sign of the refund total. Exchange compares it with the replacement
		// total. Any other process name leaves the payment state unchanged.
		if (ProcessName.Return.equals(pn)) {
			double refundAmount = pReturnRequest.getTotalRefundAmount();
			if(refundAmount > 0) {				
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.Refund);
			} else if(refundAmount < 0) {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.Due);
			} else {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.None);
			}
		} else if(ProcessName.Exchange.equals(pn)) {
			double refundAmount = pReturnRequest.getTotalRefundAmount();
			double replacementOrderAmount = 0;
			// A missing replacement order or price info counts as a replacement total of 0, so any
			// positive refund is Refund.
			Order replacementOrder = pReturnRequest.getReplacementOrder();
			if (replacementOrder != null) {
		    	OrderPriceInfo opi = replacementOrder.getPriceInfo();
		    	if (opi != null) {
					Order order = pReturnRequest.getOrder();
					String currencyCode = getPricingTools().getCurrencyCode(order, null, null);
			    	replacementOrderAmount = getPricingTools().round(opi.getTotal(), currencyCode);
		    	} 		    				
			} 
			
			if (refundAmount == replacementOrderAmount) {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.None);
			} else if (refundAmount > replacementOrderAmount) {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.Refund);
			} else {
				pReturnRequest.setReturnPaymentState(ReturnPaymentState.Due);		
			}
		} 
	}

	/**
	 * This method adjust the payments for a return or exchange. It will attempt to re-use
	 * an existing store credit if possible.
	 * @param pReturnRequest the ReturnRequest object to use
	 * @param pRefundAmount the amount of store credit to apply to the replacement order
	 * @param pClearRefundMethods true to clear the existing refund methods first, false otherwise
	 * @throws ReturnException
	 */
	public void adjustOrderPayments(ReturnRequest pReturnRequest, double pRefundAmount, boolean pClearRefundMethods)
	throws ReturnException {
		if (isLoggingDebug()) {
			logDebug("Entering adjustOrderPayments()");
			logDebug("The refund amount value is ::"+pRefundAmount);
		}
		RepositoryItem storeCreditItem = null;
		StoreCredit storeCreditPaymentGroup = null;
		PaymentGroupManager paymentGroupManager = getPaymentGroupManager();
		OrderManager orderManager = getOrderManager();
		
		Order replacementOrder = pReturnRequest.getReplacementOrder();
		ReturnTools returnTools = getReturnTools();
		try {
			//*** store credit creation and amount adjustment ***//
			// first find any existing  store credit
			if (pReturnRequest.getGeneratedStoreCredit() == null){ 
				if (pRefundAmount > 0) {
					// no existing store credit and store credit amount entered, so create a new one
					storeCreditItem = createStoreCredit(null, pRefundAmount, null, true);
					// create new payment group and add the amount from the claimable returned to the order
					storeCreditPaymentGroup = (StoreCredit)paymentGroupManager.createPaymentGroup(getStoreCreditType());
					// The payment group's store credit number is the claimable item's repository
					// id. The adjust branch looks the item up again by that number.
					storeCreditPaymentGroup.setStoreCreditNumber(storeCreditItem.getRepositoryId());
					pReturnRequest.setGeneratedStoreCredit(storeCreditPaymentGroup, storeCreditItem);
					paymentGroupManager.addPaymentGroupToOrder(replacementOrder, storeCreditPaymentGroup);
					orderManager.addOrderAmountToPaymentGroup(replacementOrder, storeCreditPaymentGroup.getId(), pRefundAmount);
				}
			} else {
				// existing store credit that should be adjusted
				try {
					storeCreditPaymentGroup = pReturnRequest.getGeneratedStoreCredit();
					if (storeCreditPaymentGroup != null) {
						if (pRefundAmount > 0) {
							// existing return generated store credit that needs adjustment
							PaymentGroupOrderRelationship rel = paymentGroupManager.getPaymentGroupOrderRelationship(replacementOrder, storeCreditPaymentGroup.getId());
							// With no relationship found, the order amount is left as is, but the
							// claimable item is still reinitialized.
							if(rel != null) {
								rel.setAmount(pRefundAmount);  					
							} 
    				        ClaimableTools claimableTools =getClaimableManager().getClaimableTools();
					        storeCreditItem = claimableTools.getClaimableRepository().getItem(storeCreditPaymentGroup.getStoreCreditNumber(), claimableTools.getClaimableItemDescriptorName());
							// The store credit item is reset so both amounts it takes equal the
							// new refund amount.
							getClaimableManager().initializeClaimableStoreCredit(storeCreditItem, pRefundAmount, pRefundAmount, null, null);
    					
						} else {
							// otherwise remove if there is now a zero amount to apply to the store credit
							try {						
								// A group already gone from the order is ignored. The generated
								// store credit is dropped from the request either way.
								paymentGroupManager.removePaymentGroupFromOrder(replacementOrder, storeCreditPaymentGroup.getId());
							} catch (PaymentGroupNotFoundException e){
								// ignore
							}
							pReturnRequest.setGeneratedStoreCredit(null);
							storeCreditItem = null;
						}
					}
				} catch (RepositoryException re) {
					// Repository failures while adjusting an existing store credit are reported as
					// store credit not found.
					throw new ReturnException(ResourceUtils.getMsgResource("errorStoreCreditNotFound", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), re);
				}
			}			
			//***	refund method creation ***//
			List refundMethodList = pReturnRequest.getRefundMethodList();
			if (pClearRefundMethods) {
				// Clearing happens after the store credit adjustment, so at most the one store
				// credit method below is left when true.
				refundMethodList.clear();
			}
			// Null when the amount was zero or less, so no refund method is added then.
			if (storeCreditItem != null) {
				// now create the refund method
				StoreCreditRefundMethod storeCreditRefundMethod = (StoreCreditRefundMethod)returnTools.createRefundMethodInstance("storeCredit");
				storeCreditRefundMethod.setStoreCredit(storeCreditItem);
				storeCreditRefundMethod.setAmount(pRefundAmount);
				storeCreditRefundMethod.setAppGeneratedStoreCredit(true);
				if (storeCreditPaymentGroup != null) {
					storeCreditRefundMethod.setPaymentGroupId(storeCreditPaymentGroup.getId());
				}
				refundMethodList.add(storeCreditRefundMethod);
			}
			// update the order as well after any change
			orderManager.updateOrder(replacementOrder);
			
		} catch (CommerceException ce) {
			// Any commerce failure here, including from updateOrder, is reported as store credit
			// not created.
			throw new ReturnException(ResourceUtils.getMsgResource("storeCreditNotCreated", ReturnUserMessage.RESOURCE_BUNDLE, sResourceBundle), ce);
		}		
	}

}
