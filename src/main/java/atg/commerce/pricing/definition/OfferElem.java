package atg.commerce.pricing.definition;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.pricing.PricingException;
import atg.core.util.NumberUtils;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//-------------------------------------------------------------------------
//---public classes
//-------------------------------------------------------------------------
/**
 * This PricingModelExpression evaluates its sub-expressions in order and combines
 * the MatchingObject beans and DiscountStructures they return. When a filter
 * collection is configured, the targets matched by one sub-expression are
 * removed from (or reduced in) that collection before the next sub-expression
 * is evaluated.
 */
public class OfferElem extends CompoundPricingModelExpression {
	//-----------------------------------
	// static variables
	//-----------------------------------

    /** Class version string */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/OfferElem.java#4 $$Change: 1179550 $";

    private static final String PERFORM_MONITOR_NAME = "PMDLEvaluation";
	private static final String PERFORM_MONITOR_ELEM = "OfferElem";

	//-----------------------------------
	// member variables
	//-----------------------------------
	/**
	 * This variable is the name of the collection used for filtering the target of this offer.  If there is a second
	 * offer for the same set of target items, they will be filtered so that only the items which have not completely matched
	 * the first set will match the second offer.
	 */
    String mFilterCollectionName;

    /**
     * This returns the name of the target collection used for filtering the target of this offer.
     */
    public String getFilterCollectionName() {
    	return mFilterCollectionName;
    }
    public void setFilterCollectionName(String pFilterCollectionName) {
    	mFilterCollectionName = pFilterCollectionName;
    }

    String mQuantityPropertyName = "quantity";
    /**
     * This method returns the name of the quantity property to be used when filtering. The package creator must know this name in order to find
     * the proper value when evaluating a filter. It defaults to "quantity".
     */
    public String getQuantityPropertyName() {
    	return mQuantityPropertyName;
    }
    public void setQuantityPropertyName(String pQuantityPropertyName) {
    	this.mQuantityPropertyName = pQuantityPropertyName;
    }

    /**
     * The property name used to store the quantity of the object that uses fractional quantity. This defaults to "quantityWithFraction".
     *
     */
    String mQuantityWithFractionPropertyName = "quantityWithFraction";
    /**
     * This returns the name of the quantityWithFraction property used for filtering.
     */
    public String getQuantityWithFractionPropertyName() {
    	return mQuantityWithFractionPropertyName;
    }
    public void setQuantityWithFractionPropertyName(String pQuantityWithFractionPropertyName) {
    	mQuantityWithFractionPropertyName = pQuantityWithFractionPropertyName;
    }


	//-----------------------------------
	// member functions
	//-----------------------------------

	/**
	 * Overrides the {@link atg.commerce.pricing.definition.PricingModelExpression#evaluate PricingModelExpression.evaluate} method to evaluate this offer
	 * and return a result containing information about what it matches.
	 *
	 * <p>
	 * This method iterates through its subexpressions, evaluating each of them and collecting
	 * the matching objects and discount structures they return.
	 *
	 * @param pNameResolver used to resolve the filter collection.
	 * @param pApplicationLogging the application logging object.
	 * @param pObjectBindings the bindings this expression is evaluated with.
	 *
	 * @return If anything matched, a List of MatchingObject beans, where each item in the list is a bean containing
	 * an object matching this offer along with its quantity and discount information.
	 *
	 * <br/>If only discount structures were returned, a MatchingObject holding those discounts.
	 *
	 * <br/>If this pricing model expression does not match, a Boolean.FALSE object.
	 *
	 * @exception PricingException
	 */
	@Override
  	public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
  		throws PricingException
  	{
	
		String perfName = PERFORM_MONITOR_ELEM;
		// The operation is started before the try, so the finally block always ends it.
		PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
		boolean perfCancelled = false;

		Object originalCollection = null;	//The collection resolved from the bindings
		try {

		
		  	if (pApplicationLogging.isLoggingDebug())
		  		pApplicationLogging.logDebug("Evaluating: " + this);

            Object retObj = null;

		  	// Combined list of MatchingObject beans returned by sub-elements
		  	ArrayList matchingObjects = new ArrayList();

		  	Collection matchingObjectsToFilter = null;
		  	MatchingObject discountHolder = null;
		  	List filteredList = null;

		  	boolean canFilter = false;

            PricingModelExpression[] subElements = getSubElements();
            if (subElements != null) {

            	// Check whether we have everything we need
            	// to perform filtering here
	            if ((getFilterCollectionName() != null) && (!getFilterCollectionName().trim().equals(""))
	            	&& (getQuantityPropertyName() != null) && (!getQuantityPropertyName().trim().equals(""))) {
	            		canFilter = true;
	            }

	            // Keep track of the DiscountStructure indexes.
	            // They need to be reset for each OfferElem instance evaluated.
	            int discountStructureIndex = 0;

            	for (PricingModelExpression exp : getSubElements()) {

    				// If there are some items to be filtered...
                    if ((matchingObjectsToFilter != null) && (matchingObjectsToFilter.size() > 0)) {
	    				// If something was found on a previous pass, then filter out
	    				// the objects that were already matched.
	    				if (!canFilter) {
	    					//If there was no filter collection set up, inform the user.
	    					throw new PricingException(Constants.ERROR_MISSING_FILTERING_ATTRIBUTES);
	    				}

	    				// The copy is made only on the first filtering pass. Later passes keep
	    				// reducing that same copy, so the filtering adds up across
	    				// sub-expressions.
	    				if (originalCollection == null) {
		    				//The first time we do filtering for this offer, we locate the items resolved from the bindings.
		                    //We'll work on a copy and put the original back after we're finished evaluating.

		                    Object tempru = resolveCollectionObject(pNameResolver, pApplicationLogging, pObjectBindings, getFilterCollectionName(), PERFORM_MONITOR_ELEM);
		                    if (tempru == null) {
		                        throw new PricingException(MessageFormat.format(Constants.ERROR_CANNOT_RESOLVE_FILTER_COLLECTION, getFilterCollectionName()));
		                    }

		                    originalCollection = tempru;

		    				List originalList = convertToList(originalCollection, pApplicationLogging, PERFORM_MONITOR_ELEM);
		                    if (originalList == null) {
		                        throw new PricingException(MessageFormat.format(Constants.ERROR_CANNOT_CONVERT_FILTER_COLLECTION, getFilterCollectionName()));
		                    }

			    			// Make a copy of the List so the original is not modified.
			    			filteredList = new ArrayList(originalList);
	    					// The copy replaces the binding under the filter collection name, so
	    					// every later sub-expression sees only the targets that are still
	    					// unmatched. The finally block puts the original back, even when a
	    					// sub-expression throws.
	    					pObjectBindings.put(getFilterCollectionName(), filteredList);
	    				}

	    				// We have a target collection, filter it out.
	    				filterTargets(filteredList, matchingObjectsToFilter, pApplicationLogging);

	    				// We're done with this list
	    				matchingObjectsToFilter = null;
	    			}

                    retObj = ((CompoundPricingModelExpression)exp).evaluate(pNameResolver, pApplicationLogging, pObjectBindings);

                    // Null and any Boolean, even TRUE, count as no match here. retObj is
                    // recomputed after the loop.
                    if ((retObj == null) || (retObj instanceof Boolean)) {
	    				//A subexpression evaluated false; continue with the next one.
	    			}
	    			else {
	    				// Keep track of a Collection, a MatchingObject, or a DiscountStructure.
                        if (retObj instanceof Collection) {

                            Collection coll = (Collection)retObj;

                            if (coll.size() > 0) {
                                // Only the discounts of the collection's first element get indexes
                                // here.
                                Object collObj = coll.iterator().next();

                                // Check for DiscountStructure indexes and assign them.
		                		if (collObj instanceof MatchingObject) {
		                			MatchingObject matchingObject = (MatchingObject) collObj;

		                			if (matchingObject.getDiscounts() != null) {
		                				Iterator discountIter = matchingObject.getDiscounts().iterator();
		                				while (discountIter.hasNext() == true) {
		                					DiscountStructure discount = (DiscountStructure) discountIter.next();
			                				discount.setDiscountIndex(discountStructureIndex++);
		                				}
		                			}
		                		}
                            }

	                		// Add the sub-matches to our list
	                		matchingObjects.addAll((Collection)retObj);

	                		// Keep a reference to this collection in order to perform
	                        // filtering of its targets later
	                		matchingObjectsToFilter = (Collection)retObj;
	                	}
	                	else
	                	// The subexpression returns a DiscountStructure or a MatchingObject instance....
	                	if (retObj instanceof DiscountStructure) {
	                		DiscountStructure discount = (DiscountStructure) retObj;
	                		discount.setDiscountIndex(discountStructureIndex++);
	                		// Every DiscountStructure returned directly is collected into one
	                		// holder. The holder has a null target and quantity 1.
	                		if (discountHolder == null)
	                			discountHolder = new MatchingObject(null, 1);

	                		// Add it to the discount holder to be added to the return value later...
	                		discountHolder.addDiscount(discount);

	                	} else if (retObj instanceof MatchingObject) {

	                		// Transfer the discounts from MatchingObject to a list of MatchingObjects...
	                		if (filteredList != null) {
	                			// Create a MatchingObject for each item of the filtered list
	                			List discounts = ((MatchingObject) retObj).getDiscounts();
	                			MatchingObject matchingObj = null;

	                			Iterator iterator = filteredList.iterator();
	                			while (iterator.hasNext() == true) {
	                				Object item = iterator.next();

									Object quantityObj = null;
	                				boolean isFractional = ((MatchingObject) retObj).isFractional();
	                				if (isFractional == true) {
	                					try {
					                        quantityObj = DynamicBeans.getSubPropertyValue(item, getQuantityWithFractionPropertyName());
	                					} catch (PropertyNotFoundException pnfe) {
											// Skip the quantity property if we can't get it
	                					}
						                // The fractional quantity is the item's current value,
						                // already reduced by earlier filtering. It falls back to
						                // 1.0 when the property is missing or is not a Number.
						                if ((quantityObj != null) && (quantityObj instanceof Number)) {
						                	// create a MatchingObject with fractional quantity.
						                	matchingObj = new MatchingObject(item, 0, ((Number)quantityObj).doubleValue());
						                }
						                else {
						                	// create a MatchingObject with fractional quantity.
						                	matchingObj = new MatchingObject(item, 0, 1.0);
						                }
	                				}
	                				else {
	                					try {
					                        quantityObj = DynamicBeans.getSubPropertyValue(item, getQuantityPropertyName());
	                					} catch (PropertyNotFoundException pnfe) {
	                						// Skip the quantity property if we can't get it
	                					}
						                // The same rule applies to the whole-number quantity,
						                // which falls back to 1.
						                if ((quantityObj != null) && (quantityObj instanceof Number)) {
						                	matchingObj = new MatchingObject(item, ((Number)quantityObj).longValue());
						                }
						                else {
						                	matchingObj = new MatchingObject(item, 1);
						                }
	                				}
	                				// Assign the transferred discounts to each MatchingObject
	                				// This is a list of same DiscountStructures in each MatchingObject
	                				if (discounts != null) {
	                					// The same discount list is shared by every item in the
	                					// loop. Each item renumbers the same discounts, so the
	                					// counter advances by the list size per item. For example,
	                					// one discount over three items is given 3 successive
	                					// indexes.
	                					Iterator discountIter = discounts.iterator();
		                				while (discountIter.hasNext() == true) {
		                					DiscountStructure discount = (DiscountStructure) discountIter.next();
			                				discount.setDiscountIndex(discountStructureIndex++);
		                				}
	                				}
	                				matchingObj.setDiscounts(discounts);

	                				matchingObjects.add(matchingObj);

	                			}
	                		}
	                		else
		                		// Add it to the return value
		                		matchingObjects.add(retObj);

	                		// This checks only that the name is non-null, not canFilter. When a
	                		// name is set, the first MatchingObject result ends the loop and the
	                		// remaining sub-expressions are not evaluated.
	                		if (getFilterCollectionName() != null) {
	                			// This OfferElem instance has filtering,
	                			// so there is no need to continue evaluating sub-expressions.
	                			break;
	                		}
	                	} else {
	                		// Unexpected result type: return it as is
	                		return retObj;
	                	}
	    			}
	    		}
	        }

            // Return a non-empty list of MatchingObject beans
            if (matchingObjects.size() > 0) {

            	// Add the discounts returned directly by sub-expressions
            	if (discountHolder != null) {
            		// The holder goes last, after every matched target.
            		matchingObjects.add(discountHolder);
            	}

            	retObj = matchingObjects;
            }
            else
                if (discountHolder != null){
                	// This item has only actions...

                    retObj = discountHolder;
                } else {

                	// Everything failed.
                    retObj = Boolean.FALSE;
                }

			if (pApplicationLogging.isLoggingDebug())
		  		pApplicationLogging.logDebug("Leaving <offer> with: " + retObj);

            return retObj;
		}
		finally {
			// Restore the original collection in the bindings.
			if (originalCollection != null) {
				// The original object goes back under the same name, so the caller's bindings hold
				// no trace of the filtered copy.
				pObjectBindings.put(getFilterCollectionName(), originalCollection);
			}
			
			// perfCancelled stops the operation from being ended twice. A stack mismatch is only
			// logged, so it never replaces the returned value or a thrown PricingException.
			try {
			if (!perfCancelled) {
	     	   	PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
		     	perfCancelled = true;
	      	   }
		     } catch (PerfStackMismatchException e) {
		     	if (pApplicationLogging.isLoggingWarning())
		     		pApplicationLogging.logWarning(e);
		     }

		}

	} // evaluate()

	/**
	 * This method filters the passed in list. Items that were completely matched are removed from the list,
	 * and the quantity of items that were partially matched is reduced by the matched quantity.
	 */
	protected void filterTargets(List pFilterList, Collection pMatchingObjectsToFilter, ApplicationLogging pLogger)
	throws PricingException {
		if (pLogger.isLoggingDebug()) {
			pLogger.logDebug("Entering filterTargets");
			pLogger.logDebug("pFilterList:" + pFilterList);
			pLogger.logDebug("pMatchingObjectsToFilter:" + pMatchingObjectsToFilter);
		}

		// An empty match collection or an empty filter list leaves the list untouched.
		if ((pMatchingObjectsToFilter == null) || (pMatchingObjectsToFilter.size() == 0)) {
			return;
		}
		if ((pFilterList == null) || (pFilterList.size() == 0)) {
			return;
		}

		Iterator matchIter = pMatchingObjectsToFilter.iterator();

		// It is possible to have a collection of multiple matching objects here.
		while (matchIter.hasNext() == true) {

			Object object = matchIter.next();
			// Elements that are not MatchingObject beans, and matches with a null target, are
			// ignored.
			if (object instanceof MatchingObject) {

				MatchingObject matchObj = (MatchingObject) object;

				Object item = matchObj.getMatchingObject();
				if (pLogger.isLoggingDebug()) {
					pLogger.logDebug("Processing item:" + item);
				}

				if (item != null) {

					// check if the quantity is less than 0, filter out the entire item
					if (matchObj.getQuantityDerivedAsFloatingPoint() < 0) {
						// Matched with all items....
						// Remove this item from the list.
	                    if (pLogger.isLoggingDebug()) {
	                        pLogger.logDebug("All quantity match so filtering out the entire item.");
	                    }
						pFilterList.remove(item);
						continue;
	                }

					if (matchObj.isFractional() == false) {
						long quantity = 0;
						Object quantityObj = null;
		                try {
		                    quantityObj = DynamicBeans.getSubPropertyValue(item, getQuantityPropertyName());
		                } catch (PropertyNotFoundException pnfe) {
							// Skip the quantity property if we can't get it
		                }

						if ((quantityObj != null) && (quantityObj instanceof Number)) {
							quantity = ((Number) quantityObj).longValue();

							// Item quantity 5 with 2 matched leaves 3, which is written back. With
							// 5 matched the result is 0 and the item is removed.
							quantity = quantity - matchObj.getQuantity();
						}
						else {
							// quantity stays 0 here, so the check below removes the item a second
							// time, which is harmless, and nothing is written back.
							if (pLogger.isLoggingDebug()) {
								pLogger.logDebug("Couldn't get quantity so filtering out the entire item.");
							}
							// Couldn't get quantity, so filter out the entire item.
							pFilterList.remove(item);
						}

						// Below 1 covers both zero and a negative result.
						if (quantity < 1) {
							if (pLogger.isLoggingDebug()) {
								pLogger.logDebug("New quantity is 0 so filtering out the entire item.");
							}
							// New quantity is 0, filter out the entire item.
							pFilterList.remove(item);
						}

						else {
							// Reduce the item's remaining quantity
							try {
								if (pLogger.isLoggingDebug()) {
									pLogger.logDebug("Updating quantity to " + quantity);
								}

			                    // filteredList is a shallow copy. This changes the item object
			                    // itself, not only its place in the filtered copy.
			                    DynamicBeans.setSubPropertyValue(item, getQuantityPropertyName(), new Long(quantity));
							}
			                catch (PropertyNotFoundException pnfe) {
			                    // Failing to write the quantity is an error. Failing to read it
			                    // only removes the item.
			                    throw new PricingException(MessageFormat.format(Constants.ERROR_CANNOT_UPDATE_PROPERTY, getQuantityPropertyName()), pnfe);
			                }
						}
					}
					else {
						// fractional quantity...
						double quantityWithFraction = 0;
						Object quantityWithFractionObj = null;
		                try {
		                    quantityWithFractionObj = DynamicBeans.getSubPropertyValue(item, getQuantityWithFractionPropertyName());
		                } catch (PropertyNotFoundException pnfe) {
							// Skip the quantity property if we can't get it
		                }
						if ((quantityWithFractionObj != null) && (quantityWithFractionObj instanceof Number)) {
							quantityWithFraction = ((Number) quantityWithFractionObj).doubleValue();

							// With item 2.5 and 1.0 matched, 1.5 is written back.
							quantityWithFraction = (NumberUtils.subtract(quantityWithFraction, matchObj.getQuantityWithFraction())).doubleValue();
						}
						else {
							if (pLogger.isLoggingDebug()) {
								pLogger.logDebug("Couldn't get quantity so filtering out the entire item.");
							}
							// Couldn't get quantity, so filter out the entire item.
							pFilterList.remove(item);
						}

						// Only an exact zero removes a fractional item. When the quantity could
						// not be read, the value is still 0.0 and the item is removed again.
						if (NumberUtils.compareTo(quantityWithFraction, 0.0) == 0) {
							if (pLogger.isLoggingDebug()) {
								pLogger.logDebug("New quantity is 0 so filtering out the entire item.");
							}
							// New quantity is 0, filter out the entire item.
							pFilterList.remove(item);
						}
						else {
							// Reduce the item's remaining quantity
							try {
								if (pLogger.isLoggingDebug()) {
									pLogger.logDebug("Updating quantity to " + quantityWithFraction);
								}
			                    DynamicBeans.setSubPropertyValue(item, getQuantityWithFractionPropertyName(), new Double(quantityWithFraction));
							}
			                catch (PropertyNotFoundException pnfe) {
			                    throw new PricingException(MessageFormat.format(Constants.ERROR_CANNOT_UPDATE_PROPERTY, getQuantityWithFractionPropertyName()), pnfe);
			                }
						}
					}
				}

			}
		}
		if (pLogger.isLoggingDebug()) {
			pLogger.logDebug("Leaving filterTargets");
			pLogger.logDebug("pFilterList:" + pFilterList);
		}

	}

}
