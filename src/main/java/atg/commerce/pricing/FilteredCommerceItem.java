package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.AuxiliaryData;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CostCenterRelationship;
import atg.commerce.order.DuplicateRelationshipException;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.PaymentGroupRelationship;
import atg.commerce.order.RelationshipNotFoundException;
import atg.commerce.order.ShippingGroupRelationship;
import atg.core.util.NumberUtils;
import atg.core.util.Range;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implement the CommerceItem interface and wraps another CommerceItem.
 * It add the capability to manage item quantityAsQualifierDetails relationship to the price details.
 *
 */
public class FilteredCommerceItem implements CommerceItem, Cloneable {
    
    //-------------------------------------
    // Static Members
    //-------------------------------------

    public static final long serialVersionUID = -1L;

    //-------------------------------------
    /**
     * Class version string 
     */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/FilteredCommerceItem.java#4 $$Change: 1179550 $";

    /**
     * Names in this group are answered by this wrapper itself in getPropertyValue and
     * setPropertyValue. Every other name goes to the wrapped item.
     */
    public static final String QUANTITY_PROPERTY_NAME = "quantity";
    public static final String QUANTITY_WITH_FRACTION_PROPERTY_NAME = "quantityWithFraction";
    public static final String QUANTITY_AS_QUALIFIER_DETAILS = "quantityAsQualifierDetails";
    public static final String DETAILS_RANGES_VALID_FOR_TARGET = "detailsRangesValidForTarget";
    public static final String WRAPPED_ITEM = "wrappedItem";
    public static final String PRICE_INFO = "priceInfo";

    
    //-------------------------------------
    // DiscountableItem
    //-------------------------------------

    Boolean mDiscountable;

    /**
     * Should calculation engine apply any discounts to this item?
     *
     * @return Returns the mDiscountable.
     * @beaninfo description: Should calculation engine apply any discounts?
     */
    public Boolean getDiscountable() { return mDiscountable; }

    /**
     * Should calculation engine apply any discounts to this item?
     *
     * @param pDiscountable The mDiscountable to set.
     */
    public void setDiscountable(boolean pDiscountable) { mDiscountable = pDiscountable; }

    
    //-------------------------------------
    // PriceCalculable
    //-------------------------------------

    /**
     * Returns price quote. May or may not be used to determine order price.
     *
     */
    public ItemPriceInfo getPriceQuote() {
        return mPriceQuote;
    }

    /**
     * Sets price quote, which will be used to determine order price if usePriceQuote returns true.
     *
     */
    public void setPriceQuote(ItemPriceInfo pPriceQuote) {
        // The quote must not be null, because the loop below reads its current price details. The
        // quantityAsQualifierDetails map is cleared and rebuilt from those details, so entries
        // from any earlier quote are dropped.
        mPriceQuote=pPriceQuote;

        // We add all DetailedItemPriceInfo to the quantityAsQualifierDetails as long as they
        // have a quantity as qualifier > 0.
        getQuantityAsQualifierDetails().clear();
        for(Iterator detailsIterator = mPriceQuote.getCurrentPriceDetails().iterator();detailsIterator.hasNext();) {
            DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) detailsIterator.next(); 
            // Details whose quantity as qualifier is zero or negative get no entry at all.
            if(dpi.getQuantityAsQualifierDerivedAsFloatingPoint()>0) {
                // Each detail gets exactly one range here, even though the map allows several per
                // detail.
                List rangeList = new ArrayList(1);
                Range dpiRange=dpi.getRange();
                Range newDetailRange=null;

                // With no existing range, the range starts at 0. With an existing range, its low
                // bound is kept and the end moves to low bound plus the qualifier quantity. For
                // example, fractional low 1.5 plus 2.25 gives 1.5 to 3.75, summed through
                // NumberUtils.add.
                if(dpiRange==null) {
                    // Create a new range that starts at 0 and includes quantity as qualifier. It is a whole range.
                    if(dpi.isFractional()) {
                        // Fractional ranges end at the qualifier quantity itself, with no minus
                        // one. For example, 2.5 gives 0.0 to 2.5.
                        newDetailRange = new Range(0.0d, dpi.getQuantityWithFractionAsQualifier());
    
                    } else {
                        // Whole ranges use an inclusive end of quantity minus one. For example, a
                        // qualifier quantity of 4 gives 0 to 3.
                        newDetailRange = new Range(0, dpi.getQuantityAsQualifier()-1);
                    }
                } else {
                    // We got a dpi with a range already existing. We simply reuse it trim it to
                    // the quantity as qualifier. Basically we reuse the range start and define
                    // the end range with this start range + the quantity as qualifier,
                    // or whatever is necessary.
                    if(dpi.isFractional()) {
                        // Here we use add to avoid rounding issues due to floating. We want to keep
                        // a start range value that is not rounded, even if the std qty has fraction of 3 digits
                        // and we pass a value with 30 decimal precision.

                        newDetailRange= new Range( dpiRange.getLowBoundWithFraction(),
                                NumberUtils.add(dpiRange.getLowBoundWithFraction(),
                                        dpi.getQuantityWithFractionAsQualifier()).doubleValue());
                    } else {
                        // Same inclusive rule, shifted to the existing low bound. For example, low
                        // 5 with qualifier quantity 3 gives 5 to 7.
                        newDetailRange=new Range(dpiRange.getLowBound(), dpiRange.getLowBound()+dpi.getQuantityAsQualifier()-1);
                    }
                }
                Range qualifierRange = newDetailRange;
                rangeList.add(qualifierRange);
                // The detail is the map key, so a later detail equal to an earlier one replaces
                // its range list. Each detail therefore appears at most once.
                getQuantityAsQualifierDetails().put(dpi, rangeList);
           }
        }

    }

    //-------------------------------------
    // Properties
    //-------------------------------------
    ItemPriceInfo mPriceQuote;

    /**
     * While false, getPriceInfo and the priceInfo property both come from the wrapped item rather
     * than from the quote.
     */
    boolean mUsePriceQuote = false;

    /**
     * Should use price quote instead of using quantityAsQualifierDetails?
     *
     */
    public boolean usePriceQuote() {
        return mUsePriceQuote;
    }

    /**
     * Set if we use the price quote or not.
     *
     */
    public void setUsePriceQuote(boolean pUsePriceQuote) {
        mUsePriceQuote=pUsePriceQuote;
    }

    /** FilteredCommerceItem property<br>
     * This map maps all DetailedItemPriceInfo instances to all the ranges associated. The range is
     * the quantity as qualifier - 1 so that it exactly mimic the info that was configured in the price details
     * range property. So if we configured a range of 0-4, we configure here a range of 0-3 qty as qualifier =4 qty=5.
     * This is easier when doing the spread quantity across details. There are cases where we do not need to set all the ranges
     * based on quantity. Ex. during an uni target calculation, we do not need to pass all the ranges as the quantityAsQualifier
     * is located inside only one range and the quantity can fit within only one range. But there are other cases where it
     * is useful to built all the ranges for the same DetailedItemPriceInfo.
     */
    Map mQuantityAsQualifierDetails;

    /**
     * The pending map is not exposed through getPropertyValue and is not copied by clone.
     */
    Map mPendingQuantityAsQualifierDetails;
    
    /**
     * FilteredCommerceItem property<br>
     * This property holds only DetailedItemPriceInfo which is NEITHER aggregate NOR target oriented
     *
     */     
    Map mDetailsRangesValidForTarget ;
    
    /**
     * Returns the Map of detailed itemPriceInfo objects suitable 
     * for target and their valid ranges. 
     * @return valid ranges/dpis for target
     */
	public Map getDetailsRangesValidForTarget() {
		// Created lazily, so the getter never returns null, even after the setter was given null.
		// LinkedHashMap keeps details in insertion order.
		if (mDetailsRangesValidForTarget == null) {
			mDetailsRangesValidForTarget = new LinkedHashMap();
		}
		return mDetailsRangesValidForTarget;
	}

	/**
	 * Set the Map detailedItemPriceInfo objects suitable for target
	 * @param pDetailsRangesValidForTarget
	 * @deprecated Use {@link #setDetailsRangesValidForQualifier} or {@link #setDetailsRangesValidForTarget}
	 */
    @Deprecated
    public void setDetailsRangesValidForTarget(Map pDetailsRangesValidForTarget) {
		// Stores the caller's map itself. Changes made through either reference are shared.
		mDetailsRangesValidForTarget = pDetailsRangesValidForTarget;
	}

    /**
     * A typed LinkedHashMap argument selects this overload rather than the deprecated Map one.
     */
    public void setDetailsRangesValidForTarget( LinkedHashMap<DetailedItemPriceInfo, List<Range>>  pDetailsRangesValidForTarget) {
        mDetailsRangesValidForTarget = pDetailsRangesValidForTarget;
    }
	
    /**
     * FilteredCommerceItem property<br>
     * This property holds only DetailedItemPriceInfo which IS not aggregate NOR target oriented.
     */     
    protected LinkedHashMap<DetailedItemPriceInfo, List<Range>>  mDetailsRangesValidForQualifier ;
    
    /**
     * Returns the Map of detailed itemPriceInfo objects suitable 
     * for qualifier and their valid ranges. 
     * @return valid ranges/dpis for qualifier
     * @beaninfo hidden: true
     * @beaninfo scope: cached
     */
    public LinkedHashMap<DetailedItemPriceInfo, List<Range>> getDetailsRangesValidForQualifier() {
        // Created lazily like the target map, so this never returns null and keeps insertion
        // order.
        if (mDetailsRangesValidForQualifier == null) {
            mDetailsRangesValidForQualifier = new LinkedHashMap<DetailedItemPriceInfo, List<Range>>();
        }
        return mDetailsRangesValidForQualifier;
    }

    /**
     * Set the Map detailedItemPriceInfo objects suitable for qualifier
     * @param pDetailsRangesValidForQualifier the dpis
     */
    public void setDetailsRangesValidForQualifier(LinkedHashMap<DetailedItemPriceInfo, List<Range>> pDetailsRangesValidForQualifier) {
        mDetailsRangesValidForQualifier = pDetailsRangesValidForQualifier;
    }
    
    /**
     * Returns quantityAsQualifier details.
     */
    public Map getQuantityAsQualifierDetails() {
        // setPriceQuote and wrapCommerceItems both fill the map through this getter, so they rely
        // on it never returning null.
        if(mQuantityAsQualifierDetails==null) {
            mQuantityAsQualifierDetails = new LinkedHashMap();
        }
        return mQuantityAsQualifierDetails;
    }

    /**
     * Set quantityAsQualifier details
     */
    public void setQuantityAsQualifierDetails(LinkedHashMap<DetailedItemPriceInfo, List<Range>> pQuantityAsQualifierDetails) {
        // Stores the caller's map without copying it. A later setPriceQuote clears that same map.
        mQuantityAsQualifierDetails = pQuantityAsQualifierDetails;
    }

    /**
     * Returns pending quantityAsQualifier details
     */
    public Map getPendingQuantityAsQualifierDetails() {
        // Created lazily and kept in insertion order, like the other detail maps.
        if(mPendingQuantityAsQualifierDetails==null) {
            mPendingQuantityAsQualifierDetails = new LinkedHashMap();
        }
        return mPendingQuantityAsQualifierDetails;
    }

    /**
     * Set pending quantityAsQualifier details
     */
    public void setPendingQuantityAsQualifierDetails(LinkedHashMap<DetailedItemPriceInfo, List<Range>> pPendingQuantityAsQualifierDetails) {
        mPendingQuantityAsQualifierDetails = pPendingQuantityAsQualifierDetails;
    }
    
    /** FilteredCommerceItem property
     * 
     */
    CommerceItem mItem = null;
    public CommerceItem getWrappedItem() { return mItem; }
    
    //-------------------------------------
    // constructors
    //-------------------------------------

    public FilteredCommerceItem (CommerceItem pItem) {
        // The item must not be null. Both quantities are copied once here. After that, setQuantity
        // and setQuantityWithFraction change only this wrapper, and later quantity changes on the
        // wrapped item are not seen.
        mItem = pItem;
        mQuantity = pItem.getQuantity();
        mQuantityWithFraction = pItem.getQuantityWithFraction();
    }

    //-------------------------------------
    // data
    //-------------------------------------

    //-------------------------------------
    // quantity
    //-------------------------------------
    long mQuantity = 0;
    
    /**
     * Set the quantity of this item.
     */
    @Override
    public void setQuantity(long pQuantity) { mQuantity = pQuantity; }
    
    /**
     * Return the quantity of this item.
     */
    @Override
    public long getQuantity() { return mQuantity; }
    
    //-------------------------------------
    // name: quantityWithFraction
    //-------------------------------------
    double mQuantityWithFraction = 0.0;
    
    /**
     * Set the quantity of this item, which might be fractional
     * @param pQuantityWithFraction set the quantity with fraction for this FilteredCommerceItem
     */
    @Override
    public void setQuantityWithFraction(double pQuantityWithFraction) {
        mQuantityWithFraction=pQuantityWithFraction;
    }
    
    /**
     * Return the quantity of this item, which might be fractional
     */
    @Override
    public double getQuantityWithFraction() {
        return mQuantityWithFraction;
    }
    
    /**
     * Return the quantity for this item. Note that if quantityWithFraction is defined, its value is returned,
     * otherwise, integer quantity is returned. 
     */
    @Override
    public double getQuantityDerivedAsFloatingPoint() {
        // A fractional quantity wins only when it is above zero. For example, a fraction of 0.0
        // with a quantity of 3 gives 3.0, and a fraction of 2.5 gives 2.5.
        return getQuantityWithFraction()>0?getQuantityWithFraction():(double)getQuantity();
    }
    
    /**
     * Returns true if this item has a fractional quantity.
     *
     */
    @Override
    public boolean isFractional() {
        // Zero or negative fractional quantities count as whole quantities.
        return getQuantityWithFraction()>0;
    }

    //-------------------------------------
    // id 
    //-------------------------------------
    
    /**
     * Return the unique id (within the order) for this item
     */
    @Override
    public String getId() {
        // Identity, catalog, state, aux data and relationship members all act on the wrapped item.
        // None of them keep state in this wrapper.
        return mItem.getId();
    }
    
    //-------------------------------------
    // external id
    //-------------------------------------
    
    /**
     * Set the external id for this item. This id is used primarily for 
     * communication with external systems.
     */
    @Override
    public void setExternalId(String pExternalId) {
        // Unlike quantity, this setter writes through to the wrapped item.
        mItem.setExternalId(pExternalId);
    }
    
    /**
     * Return the external id for this item. This id is used primarily for 
     * communication with external systems.
     */
    @Override
    public String getExternalId() {
        return mItem.getExternalId();
    }
    
    //-------------------------------------
    // commerce item class type
    //-------------------------------------
    
    /**
     * Set the type of this commerce item class.
     */
    @Override
    public void setCommerceItemClassType(String pCommerceItemClassType) {
        mItem.setCommerceItemClassType(pCommerceItemClassType);
    }
    
    /**
     * Return the type of this commerce item class.
     */
    @Override
    public String getCommerceItemClassType() {
        return mItem.getCommerceItemClassType();
    }
    
    //-------------------------------------
    // catalog key
    //-------------------------------------
    
    /**
     * Set the key for the item in the external catalog.
     */
    @Override
    public void setCatalogKey(String pCatalogKey) {
        mItem.setCatalogKey(pCatalogKey);
    }
    
    /**
     * Return the key for the item in the external catalog.
     */
    @Override
    public String getCatalogKey() {
        return mItem.getCatalogKey();
    }

    //-------------------------------------
    // catalog id
    //-------------------------------------
    
    /**
     * Set catalogId for the item in the external catalog.
     */
    @Override
    public void setCatalogId(String pCatalogId) {
        mItem.setCatalogId(pCatalogId);
    }
    
    /**
     * Return the catalogId for the item in the external catalog.
     */
    @Override
    public String getCatalogId() {
        return mItem.getCatalogId();
    }
    
    //-------------------------------------
    // catalogRefId
    //-------------------------------------
    
    /**
     * Set the key for the item in the external catalog.
     */
    @Override
    public void setCatalogRefId(String pCatalogRefId) {
        mItem.setCatalogRefId(pCatalogRefId);
    }
    
    /**
     * Return the key for the item in the external catalog.
     */
    @Override
    public String getCatalogRefId() {
        return mItem.getCatalogRefId();
    }
    
    //-------------------------------------
    // returned quantity
    //-------------------------------------
    
    /**
     * Return the quantity of this item that the customer has returned.
     */
    @Override
    public long getReturnedQuantity() {
        return mItem.getReturnedQuantity();
    }

    /**
     * Return the quantity of this item that the customer has returned, which might be fractional
     */
    @Override
    public double getReturnedQuantityWithFraction() {
        return mItem.getReturnedQuantityWithFraction();
    }

    /**
     * Return quantity of this item that customer has returned
     * if returns are allowed. This is an atomic way to get either value.
     */
    @Override
    public double getReturnedQuantityDerivedAsFloatingPoint() {
        // Same rule as getQuantityDerivedAsFloatingPoint, applied to the wrapped item's returned
        // quantities.
        return getReturnedQuantityWithFraction()>0?getReturnedQuantityWithFraction():(double)getReturnedQuantity();
    }

    //-------------------------------------
    // state
    //-------------------------------------
    
    /**
     * Set the state of this item.
     */
    @Override
    public void setState(int pState) {
        mItem.setState(pState);
    }
    
    /**
     * Return the state of this item.
     */
    @Override
    public int getState() {
        return mItem.getState();
    }
    
    //-------------------------------------
    // state detail
    //-------------------------------------
    
    /**
     * Set the state detail, which is the reason a commerce item is in a 
     * state of STATE_OUT_OF_STOCK_ALLOW_BACKORDERS.
     */
    @Override
    public void setStateDetail(String pStateDetail) {
        mItem.setStateDetail(pStateDetail);
    }
    
    /**
     * Return the state detail, which is the reason a commerce item is in a 
     * state of STATE_OUT_OF_STOCK_ALLOW_BACKORDERS.
     */
    @Override
    public String getStateDetail() {
        return mItem.getStateDetail();
    }
    
    //-------------------------------------
    // priceInfo
    //-------------------------------------

    /**
     * Set the priceInfo for this item
     */
    @Override
    public void setPriceInfo(ItemPriceInfo pPriceInfo) {
        // Always writes to the wrapped item. While usePriceQuote is true, getPriceInfo still
        // returns the quote, so a set followed by a get does not return the value just set.
        mItem.setPriceInfo(pPriceInfo);
    }

    /**
     * Return the priceInfo for this item
     */
    @Override
    public ItemPriceInfo getPriceInfo() {
        // We are using the filtered item priceInfo.
        // Could we instead shove the quote into the wrapped CommerceItem as well ?
        if(usePriceQuote()) {
            // The quote may be null here if setPriceQuote was never called.
            return getPriceQuote();
        }
        
        return mItem.getPriceInfo();
    }

    //-------------------------------------
    // aux data
    //-------------------------------------

    /**
     * Return the aux data
     */
    @Override
    public AuxiliaryData getAuxiliaryData() {
        return mItem.getAuxiliaryData();
    }

    //-------------------------------------
    // shipping group relationships
    //-------------------------------------

    /**
     * Return a list the order's shipping groups.
     */
    @Override
    public List getShippingGroupRelationships() {
        // Returns the wrapped item's list, so changes to it affect the wrapped item.
        return mItem.getShippingGroupRelationships();
    }

    /**
     * Add shipping group relationship.
     */
    @Override
    public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship)
        throws DuplicateRelationshipException, InvalidParameterException {
        mItem.addShippingGroupRelationship(pShippingGroupRelationship);
    }

    /**
     * Add the indexed shipping group relationship.
     */
    @Override
    public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship, int pIndex)
        throws DuplicateRelationshipException, InvalidParameterException {
        mItem.addShippingGroupRelationship(pShippingGroupRelationship, pIndex);
    }

    /**
     * Remove shipping group relationship.
     */
    @Override
    public ShippingGroupRelationship removeShippingGroupRelationship(String pShippingGroupRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException {
        return mItem.removeShippingGroupRelationship(pShippingGroupRelationshipId);
    }

    /**
     * Remove all shipping group relationships
     */
    @Override
    public void removeAllShippingGroupRelationships() {
        mItem.removeAllShippingGroupRelationships();
    }

    /**
     * Return shipping group relationship.
     */
    @Override
    public ShippingGroupRelationship getShippingGroupRelationship(String pShippingGroupRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException {
        return mItem.getShippingGroupRelationship(pShippingGroupRelationshipId);
    }

    /**
     * Return number of shipping group relationships.
     */
    @Override
    public int getShippingGroupRelationshipCount() {
        return  mItem.getShippingGroupRelationshipCount();
    }

    //-------------------------------------
    // payment group relationships
    //-------------------------------------

    /**
     * Return a list the order's payment groups.
     */
    @Override
    public List getPaymentGroupRelationships() {
        return mItem.getPaymentGroupRelationships();
    }

    /**
     * Add payment group relationship.
     */
    @Override
    public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship)
        throws DuplicateRelationshipException, InvalidParameterException {
        mItem.addPaymentGroupRelationship(pPaymentGroupRelationship);
    }

    /**
     * Add the indexed payment group relationship.
     */
    @Override
    public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship, int pIndex)
        throws DuplicateRelationshipException, InvalidParameterException {
        mItem.addPaymentGroupRelationship(pPaymentGroupRelationship, pIndex);
    }

    /**
     * Remove payment group relationship.
     */
    @Override
    public PaymentGroupRelationship removePaymentGroupRelationship(String pPaymentGroupRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException {
        return mItem.removePaymentGroupRelationship(pPaymentGroupRelationshipId);
    }

    /**
     * Remove all payment group relationships
     */
    @Override
    public void removeAllPaymentGroupRelationships() {
        mItem.removeAllPaymentGroupRelationships();
    }

    /**
     * Return payment group relationship.
     */
    @Override
    public PaymentGroupRelationship getPaymentGroupRelationship(String pPaymentGroupRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException {
        return mItem.getPaymentGroupRelationship(pPaymentGroupRelationshipId);
    }

    /**
     * Return number of payment group relationships.
     */
    @Override
    public int getPaymentGroupRelationshipCount() {
        return  mItem.getPaymentGroupRelationshipCount();
    }

    //-------------------------------------
    // cost center relationships
    //-------------------------------------

    /**
     * Return a list the order's cost centers.
     */
    @Override
    public List getCostCenterRelationships() {
        return mItem.getCostCenterRelationships();
    }

    /**
     * Add cost center relationship.
     */
    @Override
    public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship)
        throws DuplicateRelationshipException, InvalidParameterException {
        mItem.addCostCenterRelationship(pCostCenterRelationship);
    }

    /**
     * Add the indexed cost center relationship.
     */
    @Override
    public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex)
        throws DuplicateRelationshipException, InvalidParameterException {
        mItem.addCostCenterRelationship(pCostCenterRelationship, pIndex);
    }

    /**
     * Remove cost center relationship.
     */
    @Override
    public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException {
        return mItem.removeCostCenterRelationship(pCostCenterRelationshipId);
    }

    /**
     * Remove all cost center relationships
     */
    @Override
    public void removeAllCostCenterRelationships() {
        mItem.removeAllCostCenterRelationships();
    }

    /**
     * Return cost center relationship.
     */
    @Override
    public CostCenterRelationship getCostCenterRelationship(String pCostCenterRelationshipId)
        throws RelationshipNotFoundException, InvalidParameterException {
        return mItem.getCostCenterRelationship(pCostCenterRelationshipId);
    }

    /**
     * Return number of cost center relationships.
     */
    @Override
    public int getCostCenterRelationshipCount() {
        return  mItem.getCostCenterRelationshipCount();
    }

    //-------------------------------------
    // Data access via properties
    //-------------------------------------

    /**
     * Return the value of the named property. Properties not handled here
     * are read from the wrapped item.
     */
    public Object getPropertyValue(String pPropertyName)
        throws PropertyNotFoundException {
        // The name must not be null. Local names are checked before the wrapped item, so they
        // shadow its properties of the same name.
        if (pPropertyName.equals(QUANTITY_PROPERTY_NAME))
            return getQuantity();
        if (pPropertyName.equals(QUANTITY_WITH_FRACTION_PROPERTY_NAME))
            return getQuantityWithFraction();
        if (pPropertyName.equals(QUANTITY_AS_QUALIFIER_DETAILS))
            return getQuantityAsQualifierDetails();
        if (pPropertyName.equals(DETAILS_RANGES_VALID_FOR_TARGET))
            return getDetailsRangesValidForTarget();
        if (pPropertyName.equals(WRAPPED_ITEM))
            return getWrappedItem();
        // priceInfo is served locally only while the quote is in use. Otherwise it falls through
        // to the wrapped item.
        if(usePriceQuote() && pPropertyName.equals(PRICE_INFO)) {
            return getPriceQuote();
        }
        
        // Unknown names end up here and surface as PropertyNotFoundException from the wrapped
        // item.
        return DynamicBeans.getPropertyValue(mItem, pPropertyName);
    }


    /**
     * Set the value of the named property
     */
    public void setPropertyValue(String pPropertyName, 
            Object pPropertyValue) throws PropertyNotFoundException {
        
        // Quantity values must be a Long and fractional quantities a Double. Other types fail the
        // cast, and null fails unboxing. The three read-only names are ignored without error.
        // Everything else, priceInfo included, is written to the wrapped item.
        if (pPropertyName.equals(QUANTITY_PROPERTY_NAME))
            setQuantity((Long) pPropertyValue);
        else if (pPropertyName.equals(QUANTITY_WITH_FRACTION_PROPERTY_NAME))
            setQuantityWithFraction((Double)pPropertyValue);
        // quantityAsQualifierDetails, detailsRangesValidForTarget and wrappedItem are read-only here
        else if (pPropertyName.equals(QUANTITY_AS_QUALIFIER_DETAILS)) {
        }
        else if (pPropertyName.equals(DETAILS_RANGES_VALID_FOR_TARGET)) {
        }
        else if (pPropertyName.equals(WRAPPED_ITEM)) {
        }
        else
            DynamicBeans.setPropertyValue(mItem, pPropertyName, pPropertyValue);
    }

    /** return a string description */
    @Override
    public String toString () {
        // Output looks like "Filtered Commerce Item:quantity: 3.0, wrappedItem (ID: a CatalogID:
        // b)".
        StringBuilder buf = new StringBuilder();
        buf.append ("Filtered Commerce Item:");
        buf.append("quantity: ").append(getQuantityDerivedAsFloatingPoint()).append(", ");
        buf.append("wrappedItem (");
        CommerceItem wrapped = getWrappedItem();
        if(wrapped!=null) {
            buf.append("ID: "+wrapped.getId());
            buf.append(" CatalogID: "+wrapped.getCatalogRefId()).append(")");
        } else {
            buf.append("null");
        }

        return buf.toString();
    }

    /**
     * Create a clone of this FilteredCommerceItem.
     */
    @Override
    public FilteredCommerceItem clone() {
        // The constructor first copies quantities from the wrapped item, and lines below then
        // overwrite them with this wrapper's own values. The wrapped item, quote and both detail
        // maps are shared with the original, not copied. A setPriceQuote on either object
        // therefore clears the map both hold. The qualifier map, the pending map and the
        // discountable flag are not carried over, so they start unset on the clone.
        FilteredCommerceItem clone = new FilteredCommerceItem(getWrappedItem());
        clone.mItem = mItem;
        clone.mDetailsRangesValidForTarget=mDetailsRangesValidForTarget;
        clone.mPriceQuote=mPriceQuote;
        clone.mQuantity=mQuantity;
        clone.mQuantityWithFraction=mQuantityWithFraction;
        clone.mQuantityAsQualifierDetails=mQuantityAsQualifierDetails;
        clone.mUsePriceQuote=mUsePriceQuote;

        return clone;
    }
    
    /**
     * Wraps each CommerceItem in a FilteredCommerceItem and builds its quantityAsQualifierDetails
     * using the DetailedItemPriceInfo as key and the list containing the Range as values.
     * The way this method is built enforce the rule from pas implementation. A DetailedItemPriceInfo
     * can exists only once in the quantityAsQualifierDetails Map.
     */
    static List<FilteredCommerceItem> wrapCommerceItems(List pItems, List pPriceQuotes) {
        
        // The result has the same size and order as pItems. pPriceQuotes is read by position, so
        // it needs at least as many entries as pItems.
        List<FilteredCommerceItem> ret = new ArrayList<FilteredCommerceItem>(pItems.size());
        for(Iterator itemIterator = pItems.iterator();itemIterator.hasNext();) {
            CommerceItem item = (CommerceItem) itemIterator.next();
            FilteredCommerceItem filteredItem = new FilteredCommerceItem(item);
            // indexOf returns the first equal item. An item repeated in the list therefore gets
            // the quote at its first position. A missing or null quote stops the wrap with an
            // exception.
            ItemPriceInfo price = (ItemPriceInfo) pPriceQuotes.get(pItems.indexOf(item));

            // We add all DetailedItemPriceInfo to the quantityAsQualifierDetails as long as they
            // have a quantity as qualifier > 0.
            for(Iterator detailsIterator = price.getCurrentPriceDetails().iterator();detailsIterator.hasNext();) {
                DetailedItemPriceInfo dpi = (DetailedItemPriceInfo) detailsIterator.next(); 
                // Same range rules as setPriceQuote. No clear is needed because the new wrapper's
                // map starts empty. The quote itself is not stored, and usePriceQuote stays false.
                if(dpi.getQuantityAsQualifierDerivedAsFloatingPoint()>0) {
                    List rangeList = new ArrayList(1);
                    Range dpiRange=dpi.getRange();
                    Range newDetailRange=null;

                    // For example, a whole qualifier quantity of 4 with no range gives 0 to 3. A
                    // fractional 2.5 gives 0.0 to 2.5.
                    if(dpiRange==null) {
                        // Create a new range that starts at [0-1) and end at [0-qua]. If the range is not fractional then
                        // We substract one from the qty as qualifier so when we do the quantity spread, we have the right
                        // get the right range start and range end. It is should be pretty transparent from the pas implementation.
                        if(dpi.isFractional()) {
                            newDetailRange = new Range(0.0d, dpi.getQuantityWithFractionAsQualifier());
        
                        } else {
                            newDetailRange = new Range(0, dpi.getQuantityAsQualifier()-1);
                        }
                    } else {
                        // We got a dpi with a range already existing. We simply reuse it trim it to
                        // the quantity as qualifier. Basically we reuse the range start and define
                        // the end range with this start range + the quantity as qualifier,
                        // or whatever is necessary.
                        if(dpi.isFractional()) {
                            // Here we use add to avoid rounding issues due to floating. We want to keep
                            // a start range value that is not rounded, even if the std qty has fraction of 3 digits
                            // and we pass a value with 30 decimal precision.

                            newDetailRange= new Range( dpiRange.getLowBoundWithFraction(),
                                    NumberUtils.add(dpiRange.getLowBoundWithFraction(),
                                            dpi.getQuantityWithFractionAsQualifier()).doubleValue());
                        } else {
                            // For example, low bound 5 with qualifier quantity 3 gives 5 to 7,
                            // both ends inclusive.
                            newDetailRange=new Range(dpiRange.getLowBound(), dpiRange.getLowBound()+dpi.getQuantityAsQualifier()-1);
                        }
                    }
                    Range qualifierRange = newDetailRange;
                    rangeList.add(qualifierRange);
                    // An equal detail already in the map is replaced, so each detail appears once.
                    filteredItem.getQuantityAsQualifierDetails().put(dpi, rangeList);
               }
            }
            ret.add(filteredItem);
        }
        
        
        return ret;
    }
}
