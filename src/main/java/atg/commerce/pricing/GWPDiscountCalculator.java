package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.commerce.pricing.definition.DiscountDetail;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.promotion.GWPManager;
import atg.commerce.promotion.GWPMarkerManager;
import atg.commerce.promotion.GWPMultiHashKey;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * This calculator works out how many gifts each gift-with-purchase promotion still owes the order.
 * It spreads that quantity over the qualifying items in order and prices them, then records the
 * result as GWPInfos in the extra parameters shared across pricing.
 */
public class GWPDiscountCalculator
  extends ItemDiscountCalculator
  implements CalculatorInfoProvider
{
  //-------------------------------------
  /**
   The "canonical" cvs version string for this class.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/GWPDiscountCalculator.java#5 $$Change: 1199632 $";
  
  
  //-----------------------------------
  // CONSTANTS
  //-----------------------------------
  private static final String PERFORM_MONITOR_NAME = "GWPDiscountCalculator";
  
  public static final String GWP_CALCULATOR_TYPE = "gwp";
  public static final String DISCOUNT_DETAIL_NAME = "gift";
  public static final String AUTO_REMOVE_ATTRIBUTE = "autoRemove";
  public static final String QUANTITY_ATTRIBUTE = "quantity";
  public static final String GIFT_TYPE_ATTRIBUTE = "giftType";
  public static final String GIFT_DETAIL_ATTRIBUTE = "giftDetail";
  
  public static final String GWP_GIFT_TYPE_SKU = "sku";
  public static final String GWP_GIFT_TYPE_PRODUCT = "product";
  public static final String GWP_GIFT_TYPE_CATEGORY = "category";
  public static final String GWP_GIFT_TYPE_SKU_CONTENT_GROUP = "skuContentGroup";
  public static final String GWP_GIFT_TYPE_PRODUCT_CONTENT_GROUP = "productContentGroup";
  
  public enum GWP_GIFT_TYPES {GWP_GIFT_TYPE_SKU, GWP_GIFT_TYPE_PRODUCT, GWP_GIFT_TYPE_CATEGORY,
    GWP_GIFT_TYPE_SKU_CONTENT_GROUP, GWP_GIFT_TYPE_PRODUCT_CONTENT_GROUP};
  
  protected GWPMarkerManager mGwpMarkerManager = null;
  
  public GWPMarkerManager getGwpMarkerManager() 
  {
    return mGwpMarkerManager;
  }

  /**
   * @param pGwpMarkerManager the gwpMarkerManager to set
   */
  public void setGwpMarkerManager(GWPMarkerManager pGwpMarkerManager) 
  {
    mGwpMarkerManager = pGwpMarkerManager;
  }




  /**
   * Prices the current order.
   * @param pPriceQuotes      A List of any previous price quotes; we'll add our
   *                          price quotes here. It can be an EMPTY list but NOT NULL.
   * @param pItems            The (meta) items we're pricing. The code being
   *                          called here may specialize in pricing only certain
   *                          types. In this case, the class given by 
   *                          getPricingModelItemClass(). It can be EMPTY but NOT NULL.
   * @param pPricingModel     The pricing model that the items are being priced with.
   *                          It can be NULL; in which case, nothing is priced.
   * @param pOrder            The order the items belong to. It can be NULL; in which
   *                          case, nothing is priced.
   * @param pLocaleParameter  The locale of the order or localized country. It can
   *                          be NULL; in which case, we have no information
   *                          about the locale (maybe during shopping cart pricing).
   * @param pProfile          The current profile. It can be NULL; in which case,
   *                          you have no idea who's pricing these orders (shopping
   *                          cart pricing).
   * @param pExtraParameters  A Map that's passed down the entire pricing call stack.
   *                          It can be NULL; in which case, nothing is priced.
   * @exception PricingException
   *                          This exception was thrown during execution of the pricing
   *                          engine.
   */
  @Override
  public void priceItems(List pPriceQuotes, 
                         List pItems, 
                         RepositoryItem pPricingModel, 
                         Locale pLocaleParameter, 
                         RepositoryItem pProfile, 
                         Order pOrder, 
                         Map pExtraParameters) 
    throws PricingException
  {
    String perfName = "priceItems";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    
    try {
      //nothing to iterate, return back immediately
      if (pPricingModel == null) {
        if (isLoggingDebug()) {
          logDebug("pPricingModel is null so leaving.");
        }
        return;
      }  
      
      // create the pricing context for this calculator's pricing context
      PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(pItems, pPricingModel, pProfile, pLocaleParameter, pOrder, null);
     
      // There is no need to continue because of no order.
      if (pOrder == null || pExtraParameters == null) {
        // Without an order or extra parameters there is no marker lookup or place to record
        // GWPInfos, so nothing is priced.
        return;
      }
      
      // There is no didPromotionApply because it has not applied yet.
      pExtraParameters.remove("didPromotionApply");
      
      // find the items that qualify for this promotion
      Collection<QualifiedItem> qualifyingItems = this.findQualifyingItems(pPriceQuotes, 
                                                                           pItems, 
                                                                           pPricingModel, 
                                                                           pProfile, 
                                                                           pLocaleParameter, 
                                                                           pOrder, 
                                                                           pExtraParameters);

      // didPromotionApply was cleared above and is set again only when something qualifies. A
      // later reader therefore sees this promotion's result, not an earlier one.
      if (qualifyingItems != null && qualifyingItems.size() > 0) {
        
        // Promotion did apply.
        pExtraParameters.put("didPromotionApply", Boolean.TRUE);
        
        // Retrieve the applied gwp promotions map if its already created.
        Map<String, Integer> appliedGWPPromotions = (Map) pExtraParameters.get("appliedGwpPromotions");
        // This map is shared across calls through pExtraParameters. It records, for each
        // promotion, the pricing model index at which the promotion was first applied.
        if (appliedGWPPromotions == null) {
          appliedGWPPromotions = new HashMap<String, Integer>();
          pExtraParameters.put("appliedGwpPromotions", appliedGWPPromotions);
        }
        
        /*
         gwpInfos will either be put in pExtraParameters (no gwpInfos object currently in extra parameters) 
         or merged with an existing object in extra parameters. It holds one GWPInfo per promotion gift,
         recording the total targeted quantity and the targeted quantity for each targeted item.
         
         When the promotion has already been applied at a different pricing model index, the
         promotion id used in this map is built with that index.
         */
        Map<GWPMultiHashKey, GWPInfo> gwpInfos = new LinkedHashMap<GWPMultiHashKey, GWPInfo>();
        
        // Check whether we need to apply index for the PROMO ID;
        Integer pricingModelIndex = (Integer) pExtraParameters.get("pricingModelIndex");
        String promotionId = pPricingModel.getRepositoryId();
        
        if (!appliedGWPPromotions.containsKey(promotionId)) {
          appliedGWPPromotions.put(promotionId, pricingModelIndex);
        } else if (appliedGWPPromotions.containsKey(promotionId) && !appliedGWPPromotions.get(promotionId).equals(pricingModelIndex)) {
          // The same promotion already applied under a different pricing model index gets an
          // index-built id. This keeps each application's gifts under separate gwpInfos keys. The
          // first index seen keeps the plain id.
          promotionId = GWPManager.buildPromotionId(promotionId, pricingModelIndex);
        }
        
        // the marker manager is used to find the gifts already attached to the order
        GWPMarkerManager manager = getGwpMarkerManager();
        
        // there can be multiple qualified items in a promotion and a promotion can consist
        // of more than one discount detail.  For each qualified item determine the total quantity
        // available for each discount detail in the promotion. One instance of GWPInfo will
        // be maintained for each promotion gift.  In other words it is a tuple consisting of
        // the promotion id and the gift hash code of form (promotionId, giftHashCode).
        for (QualifiedItem qualifiedItem : qualifyingItems) {
          
          DiscountStructure discountStructure = qualifiedItem.getDiscount();
          
          List<DiscountDetail> discountDetails = discountStructure.getDiscountDetails();
          if (discountDetails != null && discountDetails.size() > 0) {
            int giftHashCode = -1;
            GWPMultiHashKey multiKey = null;
            GWPInfo gwpInfo = null;
            int detailIndex = 0;
            for (DiscountDetail discountDetail : discountDetails) {
            
              // The detail index is incremented before use, so it is 1-based. It is stored in
              // targetableItems and later used as the key into the qualified item's iterator index
              // maps.
              detailIndex++;
            
              // The hash is built in a manner to include properties which distinguish
              // two discount details from each other
              giftHashCode = discountDetail.hashCode();
              multiKey = new GWPMultiHashKey(new Object[] {promotionId, Integer.valueOf(giftHashCode)});
              gwpInfo = gwpInfos.get(multiKey);
              if (gwpInfo == null) {
                // A new GWPInfo starts with the quantity of the first qualified item's offer count
                // and remembers that item's target set.
                gwpInfo = new GWPInfo(promotionId, discountDetail, qualifiedItem.getOfferCount());
                gwpInfo.setLastTargetSetUUID(qualifiedItem.getTargetSetUUID());
                gwpInfos.put(multiKey, gwpInfo);
              } else {
                // Stop duplicated quantity for the same promotion gifts
                UUID lastTargetSetUUID = gwpInfo.getLastTargetSetUUID();
                // Quantity is added only once per target set. Qualified items sharing the target
                // set UUID last recorded on this GWPInfo extend its targetable items but do not
                // raise its gift quantity again. Only a different UUID adds the item's offer
                // count.
                if (!qualifiedItem.getTargetSetUUID().equals(lastTargetSetUUID)) {
                  gwpInfo.setLastTargetSetUUID(qualifiedItem.getTargetSetUUID());
                  gwpInfo.increaseQuantity(discountDetail, qualifiedItem.getOfferCount());
                }
              }
            
              // make sure the targeted item maps of the GWPInfo instance exist
              if (gwpInfo.getTargetedItemsMap() == null) {
                // Both targeted quantity maps are keyed by commerce item id and accumulate across
                // all qualified items of this gift.
                gwpInfo.setTargetedItemsMap(new LinkedHashMap<String, Long>());
              }
            
              if (gwpInfo.getTargetedItemsWithFractionMap() == null) {
                gwpInfo.setTargetedItemsWithFractionMap(new LinkedHashMap<String, Double>());
              }
          
              // update the targetableItems.  In GWPInfo it is necessary to keep track
              // of which discount detail the different QualifiedItem instances
              // correspond to
              Map<QualifiedItem, Integer> targetableItems = gwpInfo.getTargetableItems();
              if (targetableItems == null) {
                targetableItems = new LinkedHashMap<QualifiedItem, Integer>();
                gwpInfo.setTargetableItems(targetableItems);
              }
              // The same qualified item may be put again for another detail with the same hash
              // code. In that case the later detail index replaces the earlier one.
              targetableItems.put(qualifiedItem, detailIndex);
            } // end loop over discount details
          } // end if discount details exist
        } // end loop over qualifying items
      
        GWPInfo gwpInfo = null;
        // loop over the different gwpInfo instances and set the targeted quantity of the
        // GWPInfo instance, leaving out the gift quantity already on the order.
        Double markerQuantity = null;
        int giftHashCode = -1;
        // Within one call every key shares the same promotionId, so caching marker quantities by
        // gift hash code alone is enough to read each marker only once.
        Map<Integer, Double> markersMap = new HashMap<Integer, Double>();
        for (Map.Entry<GWPMultiHashKey, GWPInfo> entry : gwpInfos.entrySet()) {
          
          gwpInfo = entry.getValue();
          
          // This is the total gift quantity offered across all distinct target sets, before
          // subtracting gifts already on the order.
          double targetableQuantity = gwpInfo.getQuantityDerivedAsFloatingPoint();
          
          giftHashCode = gwpInfo.getGiftHashCode();
          
          // it is necessary to figure out how many of the promotion
          // items are already on the order
          markerQuantity = markersMap.get(giftHashCode);
          if (markerQuantity == null) {
            markerQuantity = 0.0;
            
            // Markers are looked up with the same promotionId used in the gwpInfos keys, so each
            // application of the promotion sees only its own markers.
            RepositoryItem[] orderMarkers = manager.getOrderMarkers(pOrder, promotionId, giftHashCode);
              
            if (orderMarkers != null) {
             	// At most one marker may exist per promotion and gift hash code. A second one
             	// stops pricing with an exception rather than picking one of them.
             	if (orderMarkers.length > 1) {
                throw new PricingException("More than one order marker for given promotion id and gift hash code");
              }
                 
              if( orderMarkers.length > 0 ) {
                markerQuantity = manager.getTotalAutomaticQuantity(orderMarkers[0]);
                // The gift quantity already on the order counts both automatically added and
                // shopper-selected gifts.
                markerQuantity = NumberUtils.add(markerQuantity.doubleValue(), manager.getTotalSelectedQuantity(orderMarkers[0])).doubleValue();
              }
            }
            
            markersMap.put(giftHashCode, markerQuantity);
          }
          
          // figure out what the new targetedQuantity should be.  The quantity should not include
          // any gifts which have already been added to the order because of this promotion.              
          targetableQuantity = NumberUtils.subtract(targetableQuantity, markerQuantity).doubleValue();
              
          // now it is necessary to loop over the QualifiedItems instances and set the
          // qualifying ranges for each qualified item based on the quantity for that qualified item.
          Map<QualifiedItem, Integer> targetableItems = gwpInfo.getTargetableItems();
          QualifiedItem targetableItem = null;
          int detailIndex = 0;
          if (targetableItems != null) {
            for (Map.Entry<QualifiedItem,Integer> targetableEntry : targetableItems.entrySet()) {
              // A compareTo result of 1 means some quantity is still owed. Items are served in the
              // insertion order of targetableItems, so earlier qualified items are filled first
              // and the loop stops once nothing remains.
              if (NumberUtils.compareTo(targetableQuantity, 0.0) == 1) {
                targetableItem = targetableEntry.getKey();
                detailIndex = (targetableEntry.getValue()).intValue();
                  
                // get the maximum quantity for which the QualifiedItem should be provided
                long rangeQuantity = 0;
                double rangeQuantityWithFraction = 0.0;
                rangeQuantityWithFraction = getQualifiedItemQuantityWithFraction(targetableItem, detailIndex);
                // The item's quantity is capped at what is still owed. For a non-fractional item
                // the cap is rounded down. For example, 2.5 still owed against an item offering 4
                // gives 2.
                if (NumberUtils.compareTo(targetableQuantity, rangeQuantityWithFraction) == -1) {
                  rangeQuantityWithFraction = targetableQuantity;
                  if (!targetableItem.getItem().isFractional()) {
                    rangeQuantityWithFraction =  NumberUtils.roundDownToNextWholeNumber(rangeQuantityWithFraction);
                  }
                }
              
                // The cast drops any fraction. For fractional items the exact amount is carried in
                // rangeQuantityWithFraction, and only that value is subtracted and recorded.
                rangeQuantity = (long)rangeQuantityWithFraction;
              
                // if we have validQuantity then determine the ranges that are valid for the item
                if (rangeQuantityWithFraction > 0) {
                  if (targetableItem.getItem().isFractional()) {
                    // The qualifying ranges must be trimmed before priceQualifyingItem runs,
                    // because pricing reads the replaced qualifying details map. Reversing the
                    // order would discount the item's full untrimmed ranges.
                    determineNextRangeMap(targetableItem, rangeQuantity, rangeQuantityWithFraction, pricingContext, pExtraParameters);
                  } else {
                    determineNextRangeMap(targetableItem, rangeQuantity, pricingContext, pExtraParameters);
                  }
                  priceQualifyingItem(targetableItem, pPriceQuotes, pItems, pPricingModel, pProfile, pLocaleParameter, pOrder, pExtraParameters);
                
                  boolean isFractional = targetableItem.getItem().isFractional();
                  // The running remainder always shrinks by the amount just priced, whether the
                  // item is fractional or whole.
                  targetableQuantity = NumberUtils.subtract(targetableQuantity, rangeQuantityWithFraction).doubleValue();
                  if (isFractional) {
                    // Fractional items record their targeted amounts in the fraction maps. Whole
                    // items use the long maps below. The two totals are kept apart.
                    Number currentTargetedQuantityWithFractionO = (Number) gwpInfo.getTargetedItemsWithFractionMap().get(targetableItem.getItem().getId());
                    double currentTargetedQuantityWithFraction = 0;
                    if (currentTargetedQuantityWithFractionO != null) {
                      currentTargetedQuantityWithFraction = currentTargetedQuantityWithFractionO.doubleValue();
                    }
                  
                    // update the targeted quantity for the give qualified item
                    gwpInfo.getTargetedItemsWithFractionMap().put(targetableItem.getItem().getId(), 
                                                                  NumberUtils.add(currentTargetedQuantityWithFraction, rangeQuantityWithFraction).doubleValue());
       
                    // increase the total targeted quantity
                    gwpInfo.setTargetedQuantityWithFraction(NumberUtils.add(gwpInfo.getTargetedQuantityWithFraction(), rangeQuantityWithFraction).doubleValue());
                    
                  } else {
                    Long currentTargetedQuantityO = gwpInfo.getTargetedItemsMap().get(targetableItem.getItem().getId());
                    long currentTargetedQuantity = 0;
                    if (currentTargetedQuantityO != null) {
                      currentTargetedQuantity = currentTargetedQuantityO.longValue();
                    }
                  
                    // update the targeted quantity for the give qualified item
                    gwpInfo.getTargetedItemsMap().put(targetableItem.getItem().getId(), currentTargetedQuantity + rangeQuantity);
       
                    // increase the total targeted quantity
                    gwpInfo.setTargetedQuantity(gwpInfo.getTargetedQuantity() + rangeQuantity);
                  
                  }
                }
              } else {
                break;
              }
            } // end loop over targetable items
          } // end if targetable items is non null
        } // end loop over gwp infos
      
        // At this point the gwpInfos object contains a GWPInfo instance for each promotion which
        // has been applied and can be put into pExtraParameters or merged with a GWPInfos object
        // already placed in pExtraParameters.
        Map<GWPMultiHashKey, GWPInfo> pricingGWPInfos = (Map<GWPMultiHashKey, GWPInfo>) pExtraParameters.get("gwpInfos");
        if (pricingGWPInfos == null) {
          // The first calculator to run stores its own map as the shared one. Later calls merge
          // GWPInfos with the same key into it or add new keys.
          pExtraParameters.put("gwpInfos", gwpInfos);
        } else {
          GWPInfo pricingGWPInfo = null;
          for (Map.Entry<GWPMultiHashKey, GWPInfo> entry : gwpInfos.entrySet()) {
            
            pricingGWPInfo = pricingGWPInfos.get(entry.getKey());
            if (pricingGWPInfo != null) {
              pricingGWPInfo.merge(entry.getValue());
            } else {
              pricingGWPInfos.put(entry.getKey(), entry.getValue());
            }
          }
        }
      } else {
        if (isLoggingDebug()){
          logDebug("No qualifying items");
        } 
      }
    } finally {
      try {
        // The flag ensures the monitor operation is ended at most once. A stack mismatch is only
        // logged, so it never hides the outcome of pricing.
        if (perfCancelled == false) {                                             
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true; 
        }
      } catch (PerfStackMismatchException e)  {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  }
  
  /**
   * Based on the amount target per DiscountDetail, calculate the no longer qualifying range
   * for each item.  This is dependent on the iteration index map which is set up in 
   * target checking.
   * @param pQualifiedItem
   * @param pQuantity
   * @param pPricingContext
   * @param pExtraParametersMap
   * @return invalidQuantity (i.e.  the no longer qualifying quantity)
   * @throws PricingException
   */
  protected long determineNextRangeMap(QualifiedItem pQualifiedItem, long pQuantity, PricingContext pPricingContext, Map pExtraParametersMap)
    throws PricingException
  {
    // This delegates with a fraction of 0.0, so only whole ranges are trimmed, and the leftover is
    // returned as a whole count.
    return (long)determineNextRangeMap(pQualifiedItem, pQuantity, 0.0, pPricingContext, pExtraParametersMap);
  }
  
  /**
   * Based on the amount target per DiscountDetail, calculate the no longer qualifying range
   * for each item.  This is dependent on the iteration index map which is set up in 
   * target checking.
   * @param pQualifiedItem
   * @param pQuantity
   * @param pQuantityWithFraction
   * @param pPricingContext
   * @param pExtraParametersMap
   * @return invalidQuantity
   * @throws PricingException
   */
  protected double determineNextRangeMap(QualifiedItem pQualifiedItem, long pQuantity, 
                                       double pQuantityWithFraction, PricingContext pPricingContext, Map pExtraParametersMap)
    throws PricingException
  {
    Map<DetailedItemPriceInfo, List<Range>> validRangesMap = pQualifiedItem.getQualifyingDetailsMap(); 
    Map<DetailedItemPriceInfo, List<Range>> nextRangesMap = new LinkedHashMap<DetailedItemPriceInfo, List<Range>>();
    // The item's qualifying details map is replaced by a new map holding only the ranges taken.
    // Entries that end up with no ranges are dropped.
    pQualifiedItem.setQualifyingDetailsMap(nextRangesMap);
    
    Range nextRange = null;
    List<Range> nextRangeList = null;
    long invalidQuantity = pQuantity;
    double invalidQuantityWithFraction = pQuantityWithFraction;
    
    boolean isFractional = pQualifiedItem.getItem().isFractional();
    
    for (Map.Entry<DetailedItemPriceInfo, List<Range>> entry : validRangesMap.entrySet()) {
      // This tests the arguments, not the running remainders. Once the remainders are spent, each
      // later entry produces an empty list and is left out of the map.
      if ((pQuantity > 0 || pQuantityWithFraction > 0.0)) {
        
        nextRangeList = new ArrayList<Range>();
        for (Range range : entry.getValue()) {
          // Whole ranges consume invalidQuantity and fractional ranges consume
          // invalidQuantityWithFraction. For the whole-number overload the fraction is 0.0, so
          // only the whole count matters.
          if ((invalidQuantity > 0 || invalidQuantityWithFraction > 0)) {
            if (range.isFractionalRange()) {
              // A result of 1 means the range is strictly larger than what remains. An equal or
              // smaller range is kept whole.
              if (NumberUtils.compareTo(range.getSizeWithFraction(), invalidQuantityWithFraction) == 1) {
                // A fractional range is cut to low + remaining. For example, 0.0..2.5 with 1.5 to
                // take gives 0.0..1.5.
                nextRange = new Range(range.getLowBoundWithFraction(), NumberUtils.add(range.getLowBoundWithFraction(), invalidQuantityWithFraction).doubleValue());
              } else {
                nextRange = new Range(range.getLowBoundWithFraction(), range.getHighBoundWithFraction());
              }
            } else {
              if (range.getSize() > invalidQuantity) {
                // The new range keeps the low bound and covers only the quantity still to take.
                // For example, range 5..9 with 3 to take gives 5..7. The 3 is then subtracted
                // below, using the new range's size.
                nextRange = new Range(range.getLowBound(), range.getLowBound() + invalidQuantity - 1);
              } else {
                nextRange = new Range(range.getLowBound(), range.getHighBound());
              }
            }
            nextRangeList.add(nextRange);
            
            if (range.isFractionalRange()) {
              invalidQuantityWithFraction = NumberUtils.subtract(invalidQuantityWithFraction, nextRange.getSizeWithFraction()).doubleValue();
            } else {
              invalidQuantity = invalidQuantity - nextRange.getSize();
            }
          } else {
            break;
          }
        }
        if (nextRangeList.size() > 0) {
          nextRangesMap.put(entry.getKey(), nextRangeList);  
        }
      } else {
        break;
      }
    }
    
    if (isLoggingDebug()) {
      logDebug("Leaving with invalidQuantity=" + (isFractional ? invalidQuantityWithFraction : invalidQuantity));
    }
    
    // The return value is the part of the requested quantity that the item's ranges could not
    // cover. It is 0 when the ranges sufficed.
    return (isFractional ? invalidQuantityWithFraction : invalidQuantity);
  }
  
  /**
   * This method finds the quantity of a QualifiedItem for which the discount (e.g. gift)
   * should apply
   * @param pQualifiedItem
   * @param pDetailIndex
   * @return quantity
   * @deprecated
   */
  @Deprecated protected long getQualifiedItemQuantity(QualifiedItem pQualifiedItem, int pDetailIndex)
  {
    long quantity = 0;
    
    // When iterator data exists, the quantity is the amount for this detail times the offer count.
    // For example, 2 per offer with an offer count of 3 gives 6. Otherwise it falls back to the
    // total size of the qualifying ranges.
    Map<Integer, Long> iteratorIndexMap = pQualifiedItem.getIteratorIndexMap();
    if (iteratorIndexMap != null) {
      Long iteratorQuantity = iteratorIndexMap.get(pDetailIndex);
      if (iteratorQuantity != null) {
        quantity = iteratorQuantity.longValue();
      }
      
      // take into consideration the qualified item offer count.  The manner that targeting
      // is handled requires taking into consideration the offer count / quantity of the
      // QualifiedItem.
      long offerCount = pQualifiedItem.getOfferCount();
      if (offerCount > 1) {
        quantity = quantity * offerCount;
      }
    } else {
      
      Map<DetailedItemPriceInfo, List<Range>> rangesMap = pQualifiedItem.getQualifyingDetailsMap();
      
      if (rangesMap != null) {
        for (List<Range> ranges : rangesMap.values()) {
          if (ranges != null) {
            for (Range range : ranges) {
            
              quantity = quantity + range.getSize();
            } // end for
          } // end if
        } // end for
      } // end if
    } // end else
    
    return quantity;
    
  } // end getQualifiedItemQuantity()

  /**
   * This method finds the quantity of a QualifiedItem for which the discount (e.g. gift)
   * should apply
   * @param pQualifiedItem
   * @param pDetailIndex
   * @return quantity
   */
  protected double getQualifiedItemQuantityWithFraction(QualifiedItem pQualifiedItem, int pDetailIndex)
  {
    double quantity = 0.0;
    
    // This is the same rule as the whole-number version. Fractional ranges add their fractional
    // size and whole ranges add their whole size.
    Map<Integer, Double> iteratorIndexQuantityWithFractionMap = pQualifiedItem.getIteratorIndexQuantityWithFractionMap();
    if (iteratorIndexQuantityWithFractionMap != null) {
      Double iteratorQuantity = iteratorIndexQuantityWithFractionMap.get(pDetailIndex);
      if (iteratorQuantity != null) {
        quantity = iteratorQuantity.doubleValue();
      }
      
      // take into consideration the qualified item offer count.  The manner that targeting
      // is handled requires taking into consideration the offer count / quantity of the
      // QualifiedItem.
      long offerCount = pQualifiedItem.getOfferCount();
      if (offerCount > 1) {
        quantity = quantity * offerCount;
      }
    } else {
      
      Map<DetailedItemPriceInfo, List<Range>> rangesMap = pQualifiedItem.getQualifyingDetailsMap();
      
      if (rangesMap != null) {
        for (List<Range> ranges : rangesMap.values()) {
          if (ranges != null) {
            for (Range range : ranges) {
              if (range.isFractionalRange()) {
                quantity = NumberUtils.add(quantity, range.getSizeWithFraction()).doubleValue();
              } else {
                quantity = quantity + range.getSize();
              }
            } // end for
          } // end if
        } // end for
      } // end if
    } // end else
    
    return quantity;
    
  } // end getQualifiedItemQuantityWithFraction()

  /*
   * Get a CalculatorInfo for this calculator
   */
  @Override
  public CalculatorInfo getCalculatorInfo() {
    CalculatorInfo info = new CalculatorInfo(GWP_CALCULATOR_TYPE);
        
    // The array length must match the four attributes filled in below. A missing slot would leave
    // a null attribute in the calculator info.
    DiscountAttributeInfo[] atts = new DiscountAttributeInfo[4];
       
    atts[0] = new DiscountAttributeInfo(GIFT_TYPE_ATTRIBUTE);
    atts[0].setDataType(String.class);
    atts[0].setRequired(true);
    // The allowed gift types are the five string constants of this class.
    atts[0].setEnumeratedValues(new String[]{
      GWP_GIFT_TYPE_SKU,
      GWP_GIFT_TYPE_PRODUCT,
      GWP_GIFT_TYPE_CATEGORY,
      GWP_GIFT_TYPE_SKU_CONTENT_GROUP,
      GWP_GIFT_TYPE_PRODUCT_CONTENT_GROUP
      
    });

    atts[1] = new DiscountAttributeInfo(GIFT_DETAIL_ATTRIBUTE);
    atts[1].setDataType(String.class);
    atts[1].setRequired(true);
       
    atts[2] = new DiscountAttributeInfo(AUTO_REMOVE_ATTRIBUTE);
    atts[2].setDataType(Boolean.class);
    atts[2].setRequired(true);
       
    atts[3] = new DiscountAttributeInfo(QUANTITY_ATTRIBUTE);
    atts[3].setDataType(Double.class) ;  // using Double so fractional quantities fit
    atts[3].setRequired(true);
        
    // The calculator exposes a single discount detail, named by DISCOUNT_DETAIL_NAME, that carries
    // all four attributes.
    CalculatorInfo.DiscountDetailInfo[] details = new CalculatorInfo.DiscountDetailInfo[1];
    details[0] = info.createDiscountDetailInfo();
    details[0].setName(DISCOUNT_DETAIL_NAME);
    details[0].setDetailAttributes(atts);
        
    info.setDiscountDetailInfos(details);
       
    return info;
  }
}
