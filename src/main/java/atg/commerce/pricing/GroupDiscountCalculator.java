package atg.commerce.pricing;

import atg.commerce.order.Order;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.repository.RepositoryItem;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/*
 * This calculator provides support for calculating prices based upon groups of
 * items. The qualifying items are split into discount groups, and each group
 * is discounted separately against its own group total.
 */
public class GroupDiscountCalculator extends ItemDiscountCalculator 
                                     implements CalculatorInfoProvider {

	// ------------------------------------
	// Constants
	// ------------------------------------
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/GroupDiscountCalculator.java#4 $$Change: 1179550 $";

	// PerformanceMonitor constants
	private static final String PERFORM_MONITOR_NAME = "GroupDiscountCalculator";

  // Calculator type
  public static final String GROUP_CALCULATOR_TYPE = "group";

  // ------------------------------------
  // Property: PricingTools
  // ------------------------------------
  PricingTools mPricingTools;

  /**
   * Set the PricingTools pricing tools
   * 
   * @param pPricingTools
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * Get the PricingTools pricing tools
   * 
   * @return PricingTools
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  // ------------------------------------
  // Methods inherited from ItemDiscountCalculator
  // ------------------------------------

  /**
   * Price the given items and/or shipping groups using only the given pricing 
   * model.
   * 
   * @param pPriceQuotes the uninitialized PriceQuote containers
   * @param pItems an array of OrderCommerceItems and/or SimpleOurStatus items.
   * @param pPricingModel the models used to price this item
   * @param pLocale the locale the user is in
   * @param pProfile the profile of the user the items belong to
   * @param pOrder the order that items belong to
   * @param pExtraParameters additional Map of parameters as given by pricing
   *          engine: could include current time or similar param. Calculators
   *          are responsible to initialize this parameter.
   * @exception PricingException if there's a problem when pricing the items
   */

  public void priceItems(List pPriceQuotes, List pItems, 
      RepositoryItem pPricingModel, Locale pLocale, RepositoryItem pProfile, 
      Order pOrder, Map pExtraParameters) throws PricingException {

    // Add Performance Monitoring (optional)
    String perfName = "priceItems";
    // Matched by endOperation in the finally block. A stack mismatch there is only logged.
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    String groupId = "";

    // Clear the 'didPromotionApply' field (assume there is none).
    if (pExtraParameters == null) {
      pExtraParameters = new HashMap();
    }
    pExtraParameters.remove("didPromotionApply");
    
    // Perform the call to find all items that qualify for this calculator.
    Collection qualifyingItems = findQualifyingItems(pPriceQuotes, pItems, 
      pPricingModel, pProfile, pLocale, pOrder, pExtraParameters);
    
    // If there are no qualifying items, end processing. Leave now.
    if ((qualifyingItems == null) || (qualifyingItems.size() == 0)) {
      if (isLoggingDebug()) {
        logDebug("No qualifying items found. Ending priceItems early.");
      }
      return;
    }

    // Build groups out of qualifyingItems
    Map<Integer, DiscountGroup> discountGroupIndexToDiscountGroupMap = buildGroups(qualifyingItems);
    
    // Initialize didPromotionApply param to TRUE, because the promotion has 
    // applied to at least one item now.
    pExtraParameters.put("didPromotionApply", Boolean.TRUE);

    // buildGroups has already split details and reordered each item's qualifying details before
    // this point, so every group's detail list is final before any group total is read.
    try {
      // Additionally, add the List of QIs into the extraParams Map.
      // This allows new calculators that implement CalculatorInfoProvider
      // to get access to the List of QIs that have been completely prepared 
      // for processing.
      if (pExtraParameters == null) {
        pExtraParameters = new HashMap();
      }
      pExtraParameters.put("qualifiedItems", qualifyingItems);
      if (qualifyingItems != null && qualifyingItems.size() > 0) {
        // Only the first qualifying item's discount is published. It stands for the structure of
        // the whole call.
        pExtraParameters.put("discountStructure", ((QualifiedItem) qualifyingItems.iterator().next()).getDiscount());
      }


      // Groups are priced in HashMap order, not by index. Each group's total is taken from its own
      // details just before that group is discounted.
      for (Map.Entry<Integer, DiscountGroup> currentEntry : discountGroupIndexToDiscountGroupMap.entrySet())
      {
      	//price each group here
      	DiscountGroup discountGroup = currentEntry.getValue();
      	//get group total and convert to properly rounded double
      	double groupTotalBeforeAdjustment = getGroupTotal(discountGroup);
        priceGroup(discountGroup, pPricingModel, pLocale, groupTotalBeforeAdjustment, pExtraParameters);
	
      }

      // Update all the Qualified Items from processing
      updateQualifiedItems(qualifyingItems, pExtraParameters);
      
    } finally {
      // If this calculator uses special parameters, remove those items now.
      if (pExtraParameters.containsKey(groupId)) {
        pExtraParameters.remove(groupId);
      }
      if (pExtraParameters != null) {
        // discountStructure lives only for this call and is removed even when pricing throws.
        // qualifiedItems stays in the map.
        pExtraParameters.remove("discountStructure");
      }

      // End the Performance monitoring
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  } // end priceItems



  /**
   * Calculate the adjusted unit price for the given item using the given pricing
   * model and the total of the item's group.
   * 
   * @param pDetailedItemPriceInfo the item that will have its price modified
   * @param pPricingModel the model to use to find adjusted price
   * @param pLocale the locale to find adjusted price for
   * @param pGroupTotal the total of the group the item belongs to
   * @param pExtraParameters additional Map of parameters as given by pricing
   *          engine, 
   * @return the adjusted price
   * @exception PricingException if there's a problem ascertaining the adjusted
   *              price.
   */
  public double findAdjustedPriceWithinGroup(DetailedItemPriceInfo pDetailedItemPriceInfo, 
      RepositoryItem pPricingModel, Locale pLocale, double pGroupTotal, Map pExtraParameters)
      throws PricingException {

    // Add Performance Monitoring (optional)
    String perfName = "findAdjustedPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
    boolean perfCancelled = false;
    try {
      double p = pDetailedItemPriceInfo.getDetailedUnitPrice();
      double adjuster = getAdjuster(pPricingModel, pExtraParameters);

      // A NaN adjuster passes straight through. Callers read NaN as "leave the price unchanged".
      if (Double.isNaN(adjuster)) return adjuster;
      String discountType = getDiscountType(pPricingModel, pExtraParameters);
      if (this.isLoggingDebug()) {
        this.logDebug("Finding adjusted price for discount type:" 
          + discountType + " with adjuster " + adjuster);
      }

      // The group total is passed in, not the item's own total. The result is used as the new unit
      // price.
      return adjustAmount(p, pGroupTotal, adjuster, discountType, pPricingModel.getRepositoryId());
    }
    finally {
      // Stop the Performance monitoring
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
          perfCancelled = true;
        }
      } catch (PerfStackMismatchException e) {
        if (isLoggingWarning()) {
          logWarning(e);
        }
      }
    }
  } // end findAdjustedPriceWithinGroup


  /**
   * Returns информацию об этом calculator.
   * 
   * @return Информация
   */
  public CalculatorInfo getCalculatorInfo() {
    if (isLoggingDebug()) {
      logDebug("Entered getCalculatorInfo");
      logDebug("pCalculatorType: " + GROUP_CALCULATOR_TYPE);
    }
    CalculatorInfo info = new CalculatorInfo(GROUP_CALCULATOR_TYPE);

    return info;
  }
  


  
  // *******************************************************************
  // Instance methods
  // *******************************************************************

  /**
   * This method takes the qualifying items collection and will build out discount groups
   * the discount groups will be used to perform separate discounting within each group.
   * In order to correct any spliting issues, additional changes are needed in the collection
   * of qualified ranges for each item.
   * @param qualifyingItems
   * @return the discount groups keyed by group index
   * @throws PricingException
   */
  protected Map<Integer, DiscountGroup> buildGroups(Collection qualifyingItems) throws PricingException
  {
      // There is one DiscountGroup per group index, shared by all qualified items, so a group can
      // hold details from several items.
      Map<Integer, DiscountGroup> discountGroupIndexToDiscountGroupMap = new HashMap<Integer, DiscountGroup>();

      //start walking through qualifying items
      for (Object qualifiedItemObj : qualifyingItems)
      {
          //initialize the index for copying qualifying ranges for each item
          //the counter list is also reset for each qualified item
          int dipiToQualifiedRangesStartingIndex = 0;

          QualifiedItem qualifiedItem = (QualifiedItem)qualifiedItemObj;
          //get group item maps to walk through them in the next few lines
          Map<Integer, Long> groupToQuantityMap = qualifiedItem.getGroupIndexQuantityMap();
          Map<Integer, Double> groupToQuantityWithFractionMap = qualifiedItem.getGroupIndexQuantityWithFractionMap();
          // This is a working copy of the item's detail-to-ranges entries. It is rebuilt for each
          // item, and split-off details are appended to it, so it can grow while it is being
          // walked.
          List<Map.Entry> dipiToQualifiedRangesList = new ArrayList<Map.Entry>();

          //this map is keyed by DIPI, but really, we just need the map as a list here
          Map detailsToQualifyingRangesMap = qualifiedItem.getQualifyingDetailsMap();

          //populate a list that we can work with, that contains a dipi and its set of qualifying ranges
          if (detailsToQualifyingRangesMap != null)
          {
              for (Iterator dipiToRangeIterator = detailsToQualifyingRangesMap.entrySet().iterator();
                   dipiToRangeIterator.hasNext(); )
              {
                  dipiToQualifiedRangesList.add((Map.Entry)dipiToRangeIterator.next());
              }
          }
          //now there should be a list populated with dipis and their qualifying ranges to work with

          //walk through long and fraction group maps
          //get the group index and total quantity for this qualified item's group

          //2 maps to walk : whole and fractional quantity maps
          for (Map.Entry<Integer, Long> groupToQuantity: groupToQuantityMap.entrySet())
          {
          	// Whole-quantity groups are filled first, then fractional ones, and both use the same
          	// running index. Fractional groups therefore get the details that remain after the
          	// whole groups.
          	Integer groupIndex = groupToQuantity.getKey();
              //check to see if we already have that discount group
              DiscountGroup currentDiscountGroup = discountGroupIndexToDiscountGroupMap.get(groupIndex);
                if (currentDiscountGroup == null)
                {
                	//no discount group, so create one
                    currentDiscountGroup = new DiscountGroup();
                    //set the index on the discount group
                    currentDiscountGroup.setGroupIndex(groupIndex);
                    discountGroupIndexToDiscountGroupMap.put(groupIndex, currentDiscountGroup);
                    if (isLoggingDebug())
                    {
                        logDebug("New discount group created : " + groupIndex);
                    }

                }

              //get total dipis needed for this group
              Long dipisNeededForThisGroup = groupToQuantity.getValue();
              //translate null values over to zero for processing
              if (dipisNeededForThisGroup==null)
              {
              	// A null quantity becomes 0, so no details are placed and the index comes back
              	// unchanged.
              	dipisNeededForThisGroup = 0L;
              }
              
              //pass qualifiedRanges list so copy methods can pull past the data they have already copied
              dipiToQualifiedRangesStartingIndex = addDipisForCurrentGroupAndQualifiedItem(qualifiedItem, 
                      currentDiscountGroup,
                      dipisNeededForThisGroup.doubleValue(), dipiToQualifiedRangesList, dipiToQualifiedRangesStartingIndex);
          }//end of long discount group copy

          for (Map.Entry<Integer, Double> groupToQuantityWithFraction: groupToQuantityWithFractionMap.entrySet())
          {
          	Integer groupIndex = groupToQuantityWithFraction.getKey();
              //check to see if we already have that discount group
              DiscountGroup currentDiscountGroup = discountGroupIndexToDiscountGroupMap.get(groupIndex);
                if (currentDiscountGroup == null)
                {
                	//no discount group, so create one
                    currentDiscountGroup = new DiscountGroup();
                    //set the index on the discount group
                    currentDiscountGroup.setGroupIndex(groupIndex);
                    discountGroupIndexToDiscountGroupMap.put(groupIndex, currentDiscountGroup);
                    if (isLoggingDebug())
                    {
                        logDebug("New discount group created : " + groupIndex);
                    }

                }

              //get total dipis needed for this group
              Double dipisNeededForThisGroup = groupToQuantityWithFraction.getValue();
                  //translate null values over to zero for processing
                  if (dipisNeededForThisGroup==null)
                  {
                  	// A null quantity becomes 0, so no details are placed and the index comes back
                  	// unchanged.
                  	dipisNeededForThisGroup = 0.0;
                  }
              //put the dipis in the correct group
              //pass qualifiedRanges list so copy methods can pull past the data they has been copied
              dipiToQualifiedRangesStartingIndex = addDipisForCurrentGroupAndQualifiedItem(qualifiedItem, 
                      currentDiscountGroup,
                      dipisNeededForThisGroup.doubleValue(), dipiToQualifiedRangesList, dipiToQualifiedRangesStartingIndex);
          }//end of fractional group copy

          //now put the qualified ranges back into the qualified item in the new order that corrects
          //the potential chopping problem that is created by coding datamodel in this class

          //create new LinkedHashMap, which will keep mapping and order
          Map newDipiToRangeMap = new LinkedHashMap();
          //build new mapping, in proper order
          for (Object currentEntryObj : dipiToQualifiedRangesList)
          {
              // Rebuilding from the working list puts split-off details after the originals. The
              // LinkedHashMap keeps that order for later passes.
              Map.Entry entry = (Map.Entry)currentEntryObj;

              newDipiToRangeMap.put(entry.getKey(), entry.getValue());
          }

          //now that the qualified ranges have been ordered correctly, update the qualified item
          qualifiedItem.setQualifyingDetailsMap(newDipiToRangeMap);
      }//end of qualifiedItems for loop

      return discountGroupIndexToDiscountGroupMap;

  }

  /**
   * Walks the qualified items, sums the quantities each one contributed to the
   * discount groups, marks the item price infos as discounted, and sets each
   * item's amount to the rounded total of its current price details.
   * @param pQualifiedItems
   * @param pExtraParameters
   * @throws PricingException
   */
  protected void updateQualifiedItems(Collection pQualifiedItems, Map pExtraParameters)
			throws PricingException {
		//adjust FCIs here
		String currencyCode = (String)pExtraParameters.get("CurrencyCode");
		
		//Walk through qualified items, determine if the discount applies to the item at all
		//if so, make the various updates to the data
		for (Object qualifiedItemObj : pQualifiedItems)
		{
			QualifiedItem qualifiedItem = (QualifiedItem)qualifiedItemObj;

			//start with a counter for this item
			Double itemsDiscountedByThisCalc = 0d;
			
			//check whole number values for quantities
			Collection groupToQuantityValues = qualifiedItem.getGroupIndexQuantityMap().values();
			// Both quantity maps are dereferenced without a check. An item that is in no group
			// contributes 0.
			Collection groupToQuantityWithFractionValues = qualifiedItem.getGroupIndexQuantityWithFractionMap().values();
			
			//walk through each quantity and add to our running total
			for (Object valueObj : groupToQuantityValues )
			{
				Long value = (Long)valueObj;
				// Quantities from all groups are summed. For example, whole quantities 2 and 1
				// plus a fraction of 0.5 give 3.5.
				itemsDiscountedByThisCalc = NumberUtils.add(itemsDiscountedByThisCalc.doubleValue(), value.doubleValue()).doubleValue();
			}

			//walk through each fractional quantity and add to our running total
			for (Object valueObj : groupToQuantityWithFractionValues)
			{
				Double value = (Double)valueObj;
				itemsDiscountedByThisCalc = NumberUtils.add(itemsDiscountedByThisCalc.doubleValue(), value.doubleValue()).doubleValue();
			}
			
			//get ready to adjust prices
			FilteredCommerceItem item = (FilteredCommerceItem) qualifiedItem.getItem();
			ItemPriceInfo ipi = item.getPriceQuote();
			// This includes details split off during grouping, and every detail's amount counts
			// toward the item total, discounted or not.
			Collection dipis = ((FilteredCommerceItem) qualifiedItem.getItem()).getPriceQuote().getCurrentPriceDetails();
      
			//totals
			double totalPrice = 0.0;
			double numberDiscounted = 0.0;
			boolean isFractional = false;
			//walk through dipis and read discounted flags
			//also, add up total price and total discounted
			for (Object dipiObj : dipis) 
			{
				DetailedItemPriceInfo dipi = (DetailedItemPriceInfo)dipiObj;
				totalPrice = NumberUtils.add(totalPrice, dipi.getAmount()).doubleValue();
				if (dipi.isFractional()) 
				{
					isFractional = true;
				}
				if (dipi.isDiscounted())
				{
					numberDiscounted = NumberUtils.add(numberDiscounted, dipi.getQuantityDerivedAsFloatingPoint()).doubleValue();
				}
			}

			// The item is flagged as discounted when any group quantity is positive, whatever its
			// detail amounts became.
			if (NumberUtils.compareTo(itemsDiscountedByThisCalc, 0.0) > 0) 
			{
				ipi.setDiscounted(true);
			}
			
			// If any detail is fractional, the discounted quantity is kept as a double. Otherwise
			// it is truncated to an int, so 3.0 becomes 3.
			if (isFractional) 
			{
				ipi.setQuantityWithFractionDiscounted(numberDiscounted);
			}
			else 
			{
				ipi.setQuantityDiscounted((int)numberDiscounted);
			}
			
	      // check for negative price
	      if (totalPrice < 0)
	      {
	        // A negative total throws when that is configured. Otherwise it is logged and the item
	        // amount is set to zero, while the detail amounts stay as they are.
	        if (isNegativeAmountException())
          {
	          throw new PricingException(MessageFormat.format(Constants.NEGATIVE_PRICE, qualifiedItem.getItem().getId()));
	        }
	        if (isLoggingWarning())
	        {
	          logWarning(MessageFormat.format(Constants.NEGATIVE_PRICE, qualifiedItem.getItem().getId()));
	        }
	        totalPrice = 0;
	      }
	      //round after all adjustments
	      totalPrice = getPricingTools().round(totalPrice, currencyCode);
	      ipi.setAmount(totalPrice);
	    } // end of qualifiedItem loop
	}
  
  /**
   * Discounts each detail in the group, then compares the new group total with the discount
   * applied once to the whole group total. Any difference is pushed onto the details. For example,
   * if 6.67 is expected and the rounded details sum to 6.66, a leftover of 0.01 goes to the last
   * detail.
   */
  protected void priceGroup(DiscountGroup pDiscountGroup, RepositoryItem pPricingModel, Locale pLocale, double pGroupTotal, Map pExtraParameters)
      throws PricingException
{
  // Add Performance Monitoring (optional)
  String perfName = "priceGroup";
  PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
  boolean perfCancelled = false;
  try
  {
    // A null group returns quietly, but a group with no details throws, because every detail in a
    // group must already be list priced.
    if (pDiscountGroup == null)
    {
      if (isLoggingDebug())
      {
        logDebug("Price group called without a non-null discout group, exiting method.");
      }
      return;
    }

    List<DetailedItemPriceInfo> details = pDiscountGroup.getDetailedItemPriceInfos();

    if ((details == null) || (details.size() < 1)) 
    {
      // This is a serious error. We must have detailed price infos.
      throw new PricingException(Constants.ITEM_NOT_LIST_PRICED);
    }

    // compute the target (adjusted) price for current item
    if (Double.isNaN(getAdjuster(pPricingModel, pExtraParameters)))
      return;
    
    //start by discounting each DIPI within the group
    ListIterator<DetailedItemPriceInfo> detailsIterator = 
  		details.listIterator();

    while (detailsIterator.hasNext())
    {
    	DetailedItemPriceInfo dpi = detailsIterator.next();
    	groupAdjustDetailedPriceInfo(dpi, pPricingModel, pLocale, pDiscountGroup.getGroupIndex(), pGroupTotal, pExtraParameters);
    }
      
    //now get the group total to see how far off we are because of rounding
    double groupTotalAfterDiscount = getGroupTotal(pDiscountGroup);

     
    //get the basic discount amount - this is the goal of the discounting for the group
    double adjuster = getAdjuster(pPricingModel, pExtraParameters);
  	// The expected total is rounded once for the whole group, while each detail was rounded on its
  	// own. This gap is the source of the leftover.
  	double expectedGroupTotal = adjustAmount(pGroupTotal, pGroupTotal, adjuster, getDiscountType(pPricingModel, pExtraParameters), pPricingModel.getRepositoryId());
  	//subtract the two to get a leftover, if there is one
  	double leftOvers = NumberUtils.subtract(expectedGroupTotal, groupTotalAfterDiscount).doubleValue();

  	// This is an exact comparison, so any nonzero difference, however small, goes to
  	// handleLeftOvers.
  	if (leftOvers  != 0d)
  	{
     String currencyCode = (String) pExtraParameters.get("CurrencyCode");
      handleLeftOvers(details, leftOvers, currencyCode);
    }

  } finally
  {
    // end the performance monitoring
    try
    {
      if (!perfCancelled) {
        PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
        perfCancelled = true;
      }
    }
    catch (PerfStackMismatchException e)
    {
      if (isLoggingWarning()) {
          logWarning(e);
        }
    }
  }
}
  
  /**
   * Rounds with a null currency code.
   */
  protected void handleLeftOvers(List<DetailedItemPriceInfo> pDetails, double pLeftOvers) 
  {
    handleLeftOvers(pDetails, pLeftOvers, null);
  }

  /*
   * Applies the leftover rounding difference of a group to its details, starting
   * from the last detail and moving backwards until nothing is left over. Each
   * touched detail gets its amount and its last adjustment updated, and the change
   * is rolled up into the item price info.
   */
  protected void handleLeftOvers(List<DetailedItemPriceInfo> pDetails, double pLeftOvers, String pCurrencyCode)
  {
    if (isLoggingDebug())
    {
      logDebug("begin handle handleLeftOvers.");
    }
    
    // start at the last dpi in the group and walk backwards
    double leftOvers = pLeftOvers;
    // The walk starts at the last detail and moves backwards. Earlier details are touched only
    // while a leftover remains.
    int detailsIndex = pDetails.size()-1;
    while (detailsIndex >= 0)
    {
      DetailedItemPriceInfo updateDipi = pDetails.get(detailsIndex);
      if (NumberUtils.compareTo(leftOvers, 0.0) != 0) {
      	double leftOversToApply;
      	// One detail absorbs at most its current amount. For example, a leftover of 5.00 on a 3.00
      	// detail applies 3.00 here and carries 2.00 to the detail before it.
      	if(NumberUtils.compareTo(leftOvers, updateDipi.getAmount()) >= 0){
      		leftOversToApply = updateDipi.getAmount();
      		logDebug(String.format("leftOvers greater than DIPI amount left overs being applied to this dipi=%f", Double.valueOf(leftOversToApply)));
      	}else
      		leftOversToApply = leftOvers;
      	// The part applied is rounded before it is subtracted, so the carried remainder stays in
      	// currency units.
      	leftOversToApply = getPricingTools().round(leftOversToApply, pCurrencyCode);
      	
        // A part that rounds to zero is not subtracted, so the same leftover moves on to earlier
        // details until the list runs out.
        if (NumberUtils.compareTo(leftOversToApply, 0.0) != 0) {
          leftOvers = NumberUtils.subtract(leftOvers, leftOversToApply).doubleValue();
          // A remainder below zero is cut to zero, which ends the walk on the next step.
          if (NumberUtils.compareTo(leftOvers, 0.0) < 0) {
            leftOvers = 0.0;
          }
        }
        
        // these values are rounded after each step to prevent residual
        // rounding problems
        double newAmount = NumberUtils.add(updateDipi.getAmount(), leftOversToApply).doubleValue();
        
        if (this.isLoggingDebug()) {
          logDebug(String.format("new amount after adding the leftovers to the last dipi price: %f", Double.valueOf(newAmount)));
        }
        
        newAmount = getPricingTools().round(newAmount, pCurrencyCode);
        
        updateDipi.setAmount(newAmount);
  
        // set the pricing adjustment 'TotalAdjustment' overall field from this
        // dipi, for consistency by adding the leftOver
        int lastIndex = updateDipi.getAdjustments().size() - 1;
        
        // The last adjustment is the one groupAdjustDetailedPriceInfo added for this group, and
        // the leftover is folded into it. A detail with no adjustments would ask for index -1
        // here.
        PricingAdjustment pricingAdjustment = (PricingAdjustment)updateDipi.getAdjustments().get(lastIndex);
      
        double totalAdjustment = NumberUtils.add(pricingAdjustment.getTotalAdjustment(), leftOversToApply).doubleValue();
        
        totalAdjustment = getPricingTools().round(totalAdjustment, pCurrencyCode);
        
        pricingAdjustment.setTotalAdjustment(totalAdjustment);
  
        // get the item price info and roll up the changes from the final dpi
        ItemPriceInfo ipi = updateDipi.getItemPriceInfo();
        int lastIndexIPI = ipi.getAdjustments().size() - 1;
        PricingAdjustment ipiPricingAdjustment = (PricingAdjustment)ipi.getAdjustments().get(lastIndexIPI);
        // The leftover is added to the item's last adjustment. The item amount takes this detail's
        // amount here; updateQualifiedItems later resets it to the sum of all its details.
        ipiPricingAdjustment.setTotalAdjustment(getPricingTools().round(NumberUtils.add(ipiPricingAdjustment.getTotalAdjustment(), leftOversToApply).doubleValue(), pCurrencyCode));
        ipi.setAmount(newAmount);
        
        if (isLoggingDebug()){
          logDebug(String.format("The updated dipi price after the left over changes is : %f", Double.valueOf(newAmount)));
        }
      
      }else{
        if (isLoggingDebug()){
          logDebug("exit handle handleLeftOvers.");
        }
       break;
      }    
     
      detailsIndex--;
    }
  }

  /*
   * This method should be called once per discount group per QualifiedItem
   * This method will walk over the DIPIs on the QualifiedItem and will place them
   * into the correct group on the FilteredCommerceItem.
   * Note that it may (and probably will) split a DIPI into two. One DIPI containing the
   * quantity or fractional quantity to bring the group up to the needed total of dipis, and
   * one containing any overage.
   * 
   * 
   * @param pCurrentQualifiedItem
   * @param pDiscountGroupToAddTo
   * @param pDipiQuantityNeededForGroup
   * @param pDipiToQualifiedRangesList
   * @param pDipiToQualifiedRangeListIndex
   * @return the index of the next entry in pDipiToQualifiedRangesList to work on
   */
  private Integer addDipisForCurrentGroupAndQualifiedItem(
  		QualifiedItem pCurrentQualifiedItem,
  		DiscountGroup pDiscountGroupToAddTo, 
  		Double pDipiQuantityNeededForGroup, 
  		List<Map.Entry> pDipiToQualifiedRangesList,
  		int pDipiToQualifiedRangeListIndex)
  throws PricingException {
  	// Call once per group for each qualified item. The returned index is the first working-list
  	// entry not yet fully placed in a group. The caller passes it back in for the next group of
  	// the same item, so groups draw on details in list order without reuse.
  	double dipiQuantityCopied = 0d;
  	
  	if (isLoggingDebug()) 
  	{
  		logDebug("Entered addDipisWithFractionForCurrentGroupAndQualifiedItem.");

  	}
  	//loop if anything left to add
  	while ((pDipiQuantityNeededForGroup > 0) 
  			&& pDipiToQualifiedRangeListIndex<pDipiToQualifiedRangesList.size() ) 
  	{
  		if (isLoggingDebug()) 
  		{
  			logDebug("Dipi quantity copied so far: " + dipiQuantityCopied);
  			logDebug("Dipi quantity still needed: " + pDipiQuantityNeededForGroup.doubleValue());

  		}
  		//get a new DIPI
  		//vars needed inside while loop
  		Map.Entry currentDipiToRange = pDipiToQualifiedRangesList.get(pDipiToQualifiedRangeListIndex);
  		List qualifyingRanges = (List)currentDipiToRange.getValue();
  		DetailedItemPriceInfo dipi = (DetailedItemPriceInfo)currentDipiToRange.getKey();
      
    	Double rangeDipiQuantitiesAvailableForThisDipi = 0d;
    	//walk through ranges and determine how many are in this dipi
    	for (Object qualifyingRangeObj : qualifyingRanges) {
    		if (((Range)qualifyingRangeObj).isFractionalRange()) {
    			rangeDipiQuantitiesAvailableForThisDipi = NumberUtils.add(rangeDipiQuantitiesAvailableForThisDipi.doubleValue(), 
    					((Range)qualifyingRangeObj).getSizeWithFraction()).doubleValue();
    		}
    		else {
    			rangeDipiQuantitiesAvailableForThisDipi = NumberUtils.add(rangeDipiQuantitiesAvailableForThisDipi.doubleValue(), 
    					((Range)qualifyingRangeObj).getSize()).doubleValue();
    		}
    	}
    	
    	//Here are the cases we care about:
      //a) quantity needed is greater than or equal to what is available on this DIPI based on ranges,
      //   and the ranges cover the whole DIPI quantity - the whole DIPI goes into the group
      //b) otherwise, the DIPI is split and only the needed part goes into the group
      if ((NumberUtils.compareTo(pDipiQuantityNeededForGroup, rangeDipiQuantitiesAvailableForThisDipi) >= 0) 
      		&& (NumberUtils.compareTo(dipi.getQuantityDerivedAsFloatingPoint(), rangeDipiQuantitiesAvailableForThisDipi.doubleValue()) == 0)) 
      {
    	
      	//case a): the whole dipi is taken into the group
      	  	pDiscountGroupToAddTo.getDetailedItemPriceInfos().add(dipi);
        	dipiQuantityCopied = NumberUtils.add(dipiQuantityCopied, rangeDipiQuantitiesAvailableForThisDipi.doubleValue()).doubleValue();
        	
        	pDipiQuantityNeededForGroup  = NumberUtils.subtract(pDipiQuantityNeededForGroup, rangeDipiQuantitiesAvailableForThisDipi).doubleValue();
        	//done with this dipi and this dipi's qualifying ranges, so move pointer to next
        	pDipiToQualifiedRangeListIndex++;
        }      
        else
        {
        	// case b): only part of this dipi is needed.
		      //The challenge is that we need to divide qualified ranges
		      //and dipis.  Here are the subparts to the hardest part:
		      //1) determine which dipi and which ranges still need to be copied. if a DIPI groups some quantity in 
		      //   here that is less than the qualified range, divide the qualified range up here
		      //2) divide exactly that quantity needed against the DIPI.
		      double dipiQuantitiesToTake = Math.min(rangeDipiQuantitiesAvailableForThisDipi, pDipiQuantityNeededForGroup);

		      if (isLoggingDebug()) 
		      {
		      	logDebug("Dipi with quantity : " + dipi.getQuantityDerivedAsFloatingPoint() + " was too big, so will split. Quantity of " 
		      			+ dipiQuantitiesToTake + " will remain, with the rest being passed to a new dipi");
		      }
		      
		      //first, get the correct Range
		      
		      double dipiQuantityCounter = 0d;
		      
		      //index of the range after the current one
		      int pos = 1;
		      
		      //set a range variable to the first range - will be pointing at it while loop is running 
		      Range currentRange = (Range)qualifyingRanges.get(0);
		      
		      // Whole ranges are counted while they still fit under the quantity to take, and the
		      // walk stops on the range that holds the split point. For example, with ranges of
		      // size 2 and 4 and 3 to take, the counter ends at 2 on the second range. The first
		      // range alone decides whether sizes are read as fractional or whole.
		      if (currentRange.isFractionalRange()) {
			      //while we are still smaller than what we need, add current range to dipiQuantityCounter and move to next range
		      	while ((NumberUtils.compareTo(NumberUtils.add(dipiQuantityCounter, currentRange.getSizeWithFraction()).doubleValue(), dipiQuantitiesToTake) < 0) 
		      			&& (pos<qualifyingRanges.size())) {
		      		dipiQuantityCounter = NumberUtils.add(dipiQuantityCounter, currentRange.getSizeWithFraction()).doubleValue();
			      	currentRange = (Range)qualifyingRanges.get(pos);
			      	pos++;
		      	}
		      }
		      else {
	      		//do the same thing, but with the long sizing for whole amount	      	
		      	while ((NumberUtils.compareTo(NumberUtils.add(dipiQuantityCounter, currentRange.getSize()).doubleValue(), dipiQuantitiesToTake) < 0) 
		      			&& (pos<qualifyingRanges.size())) {
		      		dipiQuantityCounter = dipiQuantityCounter + currentRange.getSize();
			      	currentRange = (Range)qualifyingRanges.get(pos);
			      	pos++;
		      	}
		      }
		      // we're on the range that has to be split.
		      //from its low bound up to the split point stays qualified,
		      //the part after the split point goes into a new range
		      double splitPoint;
	      	if (currentRange.isFractionalRange()) {
	      		// Fractional bounds meet at the split point with no minus one. The kept part ends
	      		// at the split point and the remainder starts there.
	      		splitPoint = NumberUtils.add(currentRange.getLowBoundWithFraction(), NumberUtils.subtract(dipiQuantitiesToTake, dipiQuantityCounter).doubleValue()).doubleValue();
	      	}
	      	else {
		      	// Whole bounds are inclusive, so 1 is subtracted. For example, with a range of
		      	// 10..13, a counter of 2 and 3 to take, the split point is 10. The range becomes
		      	// 10..10, the remainder 11..13, and the kept ranges total 2 + 1 = 3.
		      	splitPoint = NumberUtils.add(currentRange.getLowBound(), 
		      			NumberUtils.subtract(dipiQuantitiesToTake, dipiQuantityCounter).doubleValue()).doubleValue() - 1.0;
	      	}
		      //reserve var for updated ranges
	      	List rangesAfterSplitPoint = null;
	      	
	      	//logic check. Either we are not done and remaining ranges need to be added, or 
		      //we are done, and this is not bothered with
	      	double highBound;
	      	if (currentRange.isFractionalRange()) {
	      		highBound = currentRange.getHighBoundWithFraction();
	      	}
	      	else {
	      		highBound = currentRange.getHighBound();
	      	}
	      	// A remainder range is built only when the split point lies inside the current range.
	      	// Otherwise rangesAfterSplitPoint stays null, and the split-off detail is not added to
	      	// the working list below.
	      	if (NumberUtils.compareTo(splitPoint, highBound) <=0) {
	      		Range newQualifiedRange = new Range();
	      		if (currentRange.isFractionalRange()) {
			      	newQualifiedRange.setLowBoundWithFraction(splitPoint);
			      	newQualifiedRange.setHighBoundWithFraction(currentRange.getHighBoundWithFraction());
			      	currentRange.setHighBoundWithFraction(splitPoint);
	      		}
	      		else {
			      	//set low & high appropriately for long amount of quantity
			      	newQualifiedRange.setLowBound((long)splitPoint+1);
			      	newQualifiedRange.setHighBound(currentRange.getHighBound());
			      	currentRange.setHighBound((long)splitPoint);
	      		}
	      		
		      	//pull off the rest of the ranges
		      	if (qualifyingRanges.size()>1) 
		      	{
		      		rangesAfterSplitPoint = new ArrayList(qualifyingRanges.subList(pos, qualifyingRanges.size()));
		      		qualifyingRanges.subList(pos, qualifyingRanges.size()).clear();
		      	}
		      	else {
		      		rangesAfterSplitPoint = new ArrayList();
		      	}
		      	// The remainder of the split range goes first, ahead of any later ranges, so the
		      	// new detail's ranges stay in ascending order.
		      	rangesAfterSplitPoint.add(0, newQualifiedRange);
	      	}


	      	//now, we take the DIPI and divide it up into 2 DIPIs.  And ranges
	      	Range rangeForOldDipi = new Range();
	      	Range newDipiRange = new Range();
	      	
	      	
	      	// The detail's own range is split separately from its qualifying ranges. The original
	      	// detail keeps the low end and the new detail takes the rest.
	      	if (dipi.getRange().isFractionalRange()) {
	        //get the range size we need to work with for the original dipi
	      	rangeForOldDipi.setHighBoundWithFraction(NumberUtils.add(dipi.getRange().getLowBoundWithFraction(), dipiQuantitiesToTake).doubleValue());
	      	rangeForOldDipi.setLowBoundWithFraction(dipi.getRange().getLowBoundWithFraction());

	      	//get the range size we need to work with for the overflow, new dipi
	      	newDipiRange.setLowBoundWithFraction(rangeForOldDipi.getHighBoundWithFraction());
	      	newDipiRange.setHighBoundWithFraction(dipi.getRange().getHighBoundWithFraction());
      		}
	      	else {
	      		// Inclusive whole bounds: with low 0 and 3 to take, the old detail gets 0..2 and
	      		// the new one gets 3..high.
	      		rangeForOldDipi.setHighBound(NumberUtils.add(dipi.getRange().getLowBound(), dipiQuantitiesToTake).longValue()-1);
	      		rangeForOldDipi.setLowBound(dipi.getRange().getLowBound());
	      		
	      		newDipiRange.setLowBound(rangeForOldDipi.getHighBound()+1);
	      		newDipiRange.setHighBound(dipi.getRange().getHighBound());
	      	}

		      //create new dipi from the old one
		      DetailedItemPriceInfo newDipi = getPricingTools().createDetailedItemPriceInfo(dipi);

		      //save unit price for later, since we may lose
		      //some quantity as we work
		      double unitPrice = dipi.getDetailedUnitPrice();

		      //set old dipi's quantity, range, amount
		      //and new dipi's various values
	      	if (rangeForOldDipi.isFractionalRange()) {
		      	//update first dipi with new quantity and range
	      		double quantityAsQualifierAdjustment = 0d;
		      	// The checks below compare against the old detail's range after the split,
		      	// before setRange applies it further down.
		      	dipi.setQuantityWithFraction(rangeForOldDipi.getSizeWithFraction());
		      	//any quantity used as qualifier beyond the old dipi's range moves to the new dipi
		      	if (NumberUtils.compareTo(dipi.getQuantityWithFractionAsQualifier(), rangeForOldDipi.getSizeWithFraction()) == 1) 
		      	{
		      		quantityAsQualifierAdjustment = NumberUtils.subtract(dipi.getQuantityWithFractionAsQualifier(), rangeForOldDipi.getSizeWithFraction()).doubleValue();
		      		dipi.setQuantityWithFractionAsQualifier(rangeForOldDipi.getSizeWithFraction());
		      	}
		   
		
		      	//set new dipi quantity and range
		      	newDipi.setQuantityWithFraction(newDipiRange.getSizeWithFraction());
		      	newDipi.setQuantityWithFractionAsQualifier(quantityAsQualifierAdjustment);
	      	}
	      	else {
	      		long quantityAsQualifierAdjustment = 0L;
	      		dipi.setQuantity(rangeForOldDipi.getSize());
		      	//any quantity used as qualifier beyond the old dipi's range moves to the new dipi
		      	if (dipi.getQuantityAsQualifier() > rangeForOldDipi.getSize()) 
		      	{
		      		quantityAsQualifierAdjustment = dipi.getQuantityAsQualifier() - rangeForOldDipi.getSize();
		      		dipi.setQuantityAsQualifier(rangeForOldDipi.getSize());
		      	}
		      	newDipi.setQuantity(newDipiRange.getSize());
		      	newDipi.setQuantityAsQualifier(quantityAsQualifierAdjustment);
	      	}

	      	//update both ranges
	      	dipi.setRange(rangeForOldDipi);
	      	//the amount of the old DIPI needs to adjust based on the new dipi quantity
	      	dipi.setAmount(NumberUtils.multiply(unitPrice, dipi.getQuantityDerivedAsFloatingPoint()).doubleValue());
	      	newDipi.setRange(newDipiRange);
	      	//unit price is the same, but the amount needs to be adjusted
	      	//based on new quantity
	      	newDipi.setAmount(NumberUtils.multiply(unitPrice, newDipi.getQuantityDerivedAsFloatingPoint()).doubleValue());
	      	//let's also give the new DIPI the same itemPriceInfo as the old one -
	      	//this way, it can be added to the same parent of the old one
	      	newDipi.setItemPriceInfo(dipi.getItemPriceInfo());

	      	//now we have all of the data prepared
	      	//add the new dipi and its remaining ranges to the qualified ranges list,
	      	//then add it to the filteredcommerceitem
	      	if (rangesAfterSplitPoint != null)
	      	{
	      		// Only a split-off detail that still has qualifying ranges joins the working list.
	      		// It goes at the end, so it is reached after the item's original details, possibly
	      		// by a later group.
	      		pDipiToQualifiedRangesList.add(new AbstractMap.SimpleEntry(newDipi, rangesAfterSplitPoint));
	      	}
	      	
	      	//add the new value to the FilteredCommerceItem
	      	FilteredCommerceItem fci = (FilteredCommerceItem)pCurrentQualifiedItem.getItem();
	      	// The new detail is always added to the item's current price details, so
	      	// updateQualifiedItems counts its amount in the item total even if no group takes it.
	      	fci.getPriceQuote().getCurrentPriceDetails().add(newDipi);
	      	
	      } //end of else
      } //end of "outermost" while loop

  	// In case b the index is not advanced and the needed quantity is not reduced. The loop then
  	// meets the same, now trimmed, detail again, whose ranges now sum to exactly its quantity, and
  	// case a takes it whole. For example, a detail of 5 with 3 needed is cut to 3, taken on the
  	// next pass, and a detail of 2 is split off.
  	return pDipiToQualifiedRangeListIndex;
  }
  
  /**
   * The unit discount times the quantity is taken from the current amount, so earlier adjustments
   * already in the amount are kept. For example, a unit price going from 10.00 to 8.00 with a
   * quantity of 3 and an amount of 30.00 gives 24.00 and an adjustment of -6.00.
   */
  private void groupAdjustDetailedPriceInfo(DetailedItemPriceInfo pDetailedItemPriceInfo, RepositoryItem pPricingModel, Locale pLocale, int pGroupIndex, double pGroupTotal,
  		Map pExtraParameters) throws PricingException
  {
  	if (isLoggingDebug())
  	{
  		logDebug("discount this whole details, quantity: " + pDetailedItemPriceInfo.getQuantityDerivedAsFloatingPoint());
  	}
  	
  	String currencyCode = (String)pExtraParameters.get("CurrencyCode");
  	double currentAmount = pDetailedItemPriceInfo.getAmount();

  	//do the same, but return the unit price
  	double oldUnitPrice = pDetailedItemPriceInfo.getDetailedUnitPrice();
    double newUnitPrice = findAdjustedPriceWithinGroup(pDetailedItemPriceInfo, pPricingModel, pLocale, pGroupTotal, pExtraParameters);

    // findAdjustedPrice can return NaN if something went wrong.  If it
    // did then don't change the price
    if (Double.isNaN(newUnitPrice))
    {
      return;
    }

    // Take the difference between the old and new unit price. That
    // is the unit discount. Multiplying this by the quantity of
    // this item will give us the total discount. A positive total
    // discount is what is usually expected (we are discounting), but
    // negative values (markups) are allowed. 
    double totalDiscount = 
        NumberUtils.multiply(
          NumberUtils.subtract(oldUnitPrice, newUnitPrice).doubleValue(), pDetailedItemPriceInfo.getQuantityDerivedAsFloatingPoint()).doubleValue();
    
    if (this.isLoggingDebug()) {
      this.logDebug("starting currentAmount: " + currentAmount + " and totalDiscount: " + totalDiscount);
    }
    double newPrice = NumberUtils.subtract(currentAmount, totalDiscount).doubleValue();

    if (this.isLoggingDebug()) {
      this.logDebug("before rounding, newPrice = " + newPrice);
    }
    newPrice = this.getPricingTools().round(newPrice, currencyCode);
    if (this.isLoggingDebug()) {
      this.logDebug("after rounding, newPrice = " + newPrice);
    }
    pDetailedItemPriceInfo.setAmount(newPrice);
    
    // Set the new adjustment price for the detail, can be negative if marked
    // up.
    double newAdjustAmount = NumberUtils.subtract(newPrice, currentAmount).doubleValue();

    if (this.isLoggingDebug()) {
      this.logDebug("before rounding, newAdjustAmount = " + newAdjustAmount);
    }
    // The adjustment is rounded on its own, after being taken from the already rounded new price.
    newAdjustAmount = this.getPricingTools().round(newAdjustAmount, currencyCode);
    
    if (this.isLoggingDebug()) {
      this.logDebug("after rounding, newAdjustAmount = " + newAdjustAmount);
    }
    Integer pricingModelIndex = null;
    
    // pricingModelIndex may be null when the parameter is missing.
    if(pExtraParameters != null){
      pricingModelIndex = (Integer)pExtraParameters.get("pricingModelIndex");
    }
    // Separate but equal adjustments go on the detail and on the item price info. Each must stay
    // last in its list, because handleLeftOvers updates the last entry of each.
    PricingAdjustment newAdjustment = new PricingAdjustment(
        Constants.ITEM_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION, 
        pPricingModel, newAdjustAmount, pDetailedItemPriceInfo.getQuantity(), pDetailedItemPriceInfo.getQuantityWithFraction(), pricingModelIndex, pGroupIndex);

    pDetailedItemPriceInfo.getAdjustments().add(newAdjustment);
    
    // add to ItemPriceInfo
    PricingAdjustment newAdjustmentForFCI = new PricingAdjustment(
        Constants.ITEM_DISCOUNT_PRICE_ADJUSTMENT_DESCRIPTION, 
        pPricingModel, newAdjustAmount, pDetailedItemPriceInfo.getQuantity(), pDetailedItemPriceInfo.getQuantityWithFraction(), pricingModelIndex, pGroupIndex);

    pDetailedItemPriceInfo.getItemPriceInfo().getAdjustments().add(newAdjustmentForFCI); 
    
    //mark individual discounted quantity
    pDetailedItemPriceInfo.setDiscounted(true);
  }
  
  /**
   * Sums the current detail amounts. It is read before discounting, as the group total, and after
   * discounting, to measure the leftover.
   */
  private double getGroupTotal(DiscountGroup pGroup)
  {
  	Double groupTotal = 0d;
  	
  	List<DetailedItemPriceInfo> dipis = pGroup.getDetailedItemPriceInfos();
  	
  	for (DetailedItemPriceInfo dipi : dipis)
  	{
  		groupTotal = NumberUtils.add(groupTotal.doubleValue(), dipi.getAmount()).doubleValue();
  	}
  	return groupTotal;
  }
  
  /**
   * Counts whole quantities only. Fractional quantities add nothing.
   */
  private long getGroupQuantity(DiscountGroup pGroup)
  {
  	long quantityTotal = 0L;
  	
  	List<DetailedItemPriceInfo> dipis = pGroup.getDetailedItemPriceInfos();
  	
  	for (DetailedItemPriceInfo dipi : dipis)
  	{
  		quantityTotal += dipi.getQuantity();
  	}
  	return quantityTotal;
  }
  
}
