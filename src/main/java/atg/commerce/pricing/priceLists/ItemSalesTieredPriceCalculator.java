package atg.commerce.pricing.priceLists;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.ItemPriceSource;
import atg.commerce.pricing.ItemPriceSourceHandler;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingTools;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.idgen.AbstractSequentialIdGenerator;
import atg.service.idgen.IdGeneratorException;
import atg.service.idgen.TransientIdGenerator;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

//--------------------------------------------------------------------------------
 /**
 * This class calculates the sale price of an item from tiered sale price levels.
 * The levels come either from an ItemPriceSource or from a complex price
 * record, and each quantity purchased is priced at the tier it falls in.
 * Existing DetailedItemPriceInfos are split where needed so that each one is
 * priced at a single sale level, and a PricingAdjustment is added for the
 * difference to the previous price.
 * <br><br>
 * The following PriceInfo/PriceDetail related objects will be updated:
 * <ul>
 * <li> ItemPriceInfo amount, sale price and onSale flag.
 * <li> ItemPriceInfo currentPriceDetails list - PriceDetail objects for the price the customer would actually pay.
 * <li> ItemPriceInfo adjustment list - PricingAdjustment objects for the sale tiers.
 * </ul>
 * <br>
 * Required input parameter:
 * <br>
 * <ul>
 * <li> price, a RepositoryItem representing the price record holding the sale complex price.
 * </ul>
 *
 **/

public class ItemSalesTieredPriceCalculator extends GenericService 
  implements ItemSchemePriceCalculator, ItemPriceSourceHandler
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ItemSalesTieredPriceCalculator.java#4 $$Change: 1179550 $";
  
  /**
  * Name of the ResourceBundle name
  */
  private static final String RESOURCE_BUNDLE_NAME = 
    "atg.commerce.pricing.priceLists.Resources";

  /**
  * ResourceBundle instance
  */
  private static ResourceBundle sResourceBundle = 
    ResourceUtils.getBundle(RESOURCE_BUNDLE_NAME,
    LangLicense.getLicensedDefault());

   /**
   * Performance Monitor Operation descriptor
   */
   private static final String PERFORM_MONITOR_NAME = "ItemSalesTieredPriceCalculator";
	  
  //----------------------------------------
  // CONSTRUCTORS:
  //----------------------------------------
  
  /**
   * Constructs an ItemSalesTieredPriceCalculator.
   **/
  public ItemSalesTieredPriceCalculator()
  {
  }

  //----------------------------------------
  // PROPERTIES:
  //----------------------------------------

  //----------------------------------------
  // property: pricingTools
  PricingTools mPricingTools;

  /**
   * Sets property pricingTools
   **/
  public void setPricingTools(PricingTools pPricingTools)
  {
    mPricingTools = pPricingTools;
  }
  /**
   * Returns property pricingTools
   **/
  public PricingTools getPricingTools()
  {
    return mPricingTools;
  }
  //----------------------------------------
  // property: salesComplexPricePropertyName
  String mSalesComplexPricePropertyName;

  /**
   * Sets property salesComplexPricePropertyName
   **/
  public void setSalesComplexPricePropertyName(String pSalesComplexPricePropertyName)
  {
    mSalesComplexPricePropertyName = pSalesComplexPricePropertyName;
  }

  /**
   * Returns property salesComplexPricePropertyName
   **/
  public String getSalesComplexPricePropertyName()
  {
    return mSalesComplexPricePropertyName;
  }

  //----------------------------------------
  // property: priceLevelPropertyName
  String mPriceLevelPropertyName;

  /**
   * Sets property priceLevelPropertyName
   **/
  public void setPriceLevelPropertyName(String pPriceLevelPropertyName)
  {
    mPriceLevelPropertyName = pPriceLevelPropertyName;
  }

  /**
   * Returns property priceLevelPropertyName
   **/
  public String getPriceLevelPropertyName()
  {
    return mPriceLevelPropertyName;
  }

  //----------------------------------------
  // property: quantityPropertyName
  String mQuantityPropertyName;

  /**
   * Sets property quantityPropertyName
   **/
  public void setQuantityPropertyName(String pQuantityPropertyName)
  {
    mQuantityPropertyName = pQuantityPropertyName;
  }

  /**
   * Returns property quantityPropertyName
   **/
  public String getQuantityPropertyName()
  {
    return mQuantityPropertyName;
  }

  //----------------------------------------
  // property: pricePropertyName
  String mPricePropertyName;
  /**
   * Sets property pricePropertyName
   **/
  public void setPricePropertyName(String pPricePropertyName)
  {
    mPricePropertyName = pPricePropertyName;
  }
  /**
   * Returns property pricePropertyName
   **/
  public String getPricePropertyName()
  {
    return mPricePropertyName;
  }
 
  //--------------------
 /** 
   * Utility method to add a PriceLevel to a list of PriceLevels, where the 
   * PriceLevel has the quantity and amount attributes set.
   */
  protected void addToSalesLevel ( long pQuantity, double pTotal, List pSalesLevel )
  {
    // A fractional quantity of 0 makes the level read as a whole-unit quantity.
    addToSalesLevel ( pQuantity, 0, pTotal, pSalesLevel );
  }
  
  /** 
   * Utility method to add a PriceLevel to a list of PriceLevels, where the 
   * PriceLevel has the quantity, quantityWithFraction and amount attributes set.
   */
  protected void addToSalesLevel ( long pQuantity,
                                   double pQuantityWithFraction,
                                   double pTotal, 
                                   List pSalesLevel )
  {
    PriceLevel pl = new PriceLevel();
    pl.setAmount( pTotal );
    pl.setQuantity( pQuantity );
    pl.setQuantityWithFraction(pQuantityWithFraction);
    pSalesLevel.add( pl );
  }

  /**
   * For each input DetailedItemPriceInfo in an ItemPriceInfo, adjustment their
   * amounts subject to quantity purchased and sales price levels.  This may 
   * result in new splitting of the DetailedItemPriceInfo if a portion of the 
   * purchased items are at a list price and a portion at a sales level.
   */
  protected List adjustmentDetailedItemPriceInfo( DetailedItemPriceInfo pOldItemPriceInfo, 
                                                  List pSalesLevel, 
                                                  List pAdjustments )
  {
    return adjustmentDetailedItemPriceInfo ( pOldItemPriceInfo, 
                               pSalesLevel, 
                               pAdjustments, 
                               null);
  }                               

  /**
   * For each input DetailedItemPriceInfo in an ItemPriceInfo, adjustment their
   * amounts subject to quantity purchased and sales price levels.  This may 
   * result in new splitting of the DetailedItemPriceInfo if a portion of the 
   * purchased items are at a list price and a portion at a sales level.
   * New DetailedItemPriceInfos split off at a sales level are returned, and
   * PricingAdjustments are added to them and to pAdjustments.
   */
  protected List adjustmentDetailedItemPriceInfo(DetailedItemPriceInfo pOldItemPriceInfo, 
                                                 List pSalesLevel,
                                                 List pAdjustments,
                                                 String pCurrencyCode)
  {
    PricingTools tools = getPricingTools();
    List newDetails = new ArrayList();
    // This local quantity shrinks after each split, while the detail itself is updated alongside
    // it.
    double dpiQuantity = pOldItemPriceInfo.getQuantityDerivedAsFloatingPoint();

    if (isLoggingDebug())
      logDebug("The DetailedItemPriceInfo has quantity " + dpiQuantity);

    List finishedSalesLevels = new ArrayList();

    // Levels are visited in list order, which is the ascending tier order built by priceItem. The
    // detail either fits within one level and the loop stops, or it takes all that is left of a
    // level and moves on with its remaining quantity. If the levels run out first, the rest of the
    // detail keeps its existing amount and gets no adjustment.
    for(int k=0; k<pSalesLevel.size(); k++) {
      PriceLevel pl = (PriceLevel)pSalesLevel.get( k );
      // Make sure that this price level has a non-zero quantity left. 
      double plQuantity = ((Number) NumberUtils.subtract(pl.getQuantityDerivedAsFloatingPoint(),
                                        pl.getQuantityConsumedDerivedAsFloatingPoint())).doubleValue();

      if (isLoggingDebug())
          logDebug("Marking details with first sale level of quantity " + plQuantity);

      // A level with nothing left is skipped but stays in the list.
      if( NumberUtils.compareTo(plQuantity, 0.0) != 0 ) {

        // The remaining price level quantity covers the whole detail,
        // so set the detail at the sales price for this level
        if( NumberUtils.compareTo(plQuantity, dpiQuantity) >= 0 ) {          
          // On an exact fit, the detail is priced wholly at this level and the level is finished.
          // For a detail of 4 units at 10.00 and a level of 4 units totalling 36.00, the level
          // unit price is 9.00, the amount becomes 36.00 and the change is 4 × (9.00 − 10.00) =
          // −4.00.
          if( NumberUtils.compareTo(plQuantity,dpiQuantity) == 0) {// The detail quantity matched the price level.
            double dpiUnit = pOldItemPriceInfo.getDetailedUnitPrice();
            double  plUnit = pl.getUnitPrice();
            double newPrice = ((Number) NumberUtils.multiply(plQuantity,plUnit)).doubleValue();
            double change   = ((Number) NumberUtils.multiply(plQuantity,
                                                             ((Number) NumberUtils.subtract(plUnit,dpiUnit)).doubleValue())).doubleValue();

            change = tools.round(change, pCurrencyCode);
            newPrice = tools.round(newPrice, pCurrencyCode);
            pOldItemPriceInfo.setAmount( newPrice );

            PricingAdjustment adjustment = null;
            if(pOldItemPriceInfo.isFractional()){
                adjustment = 
                   new PricingAdjustment( Constants.SALE_TIERED_PRICE_ADJUSTMENT_DESCRIPTION,
                                          null,
                                          change,
                                          plQuantity);
            } else {
               adjustment = 
                   new PricingAdjustment( Constants.SALE_TIERED_PRICE_ADJUSTMENT_DESCRIPTION,
                                          null,
                                          change,
                                          (long)plQuantity);
            }
            
            pOldItemPriceInfo.getAdjustments().add( adjustment );
            // The adjustment goes both on the detail and on the item's adjustment list.
            pAdjustments.add( adjustment ); // Also add to order PricingAdjustments
            
            finishedSalesLevels.add( pl );
            break;
          } else {
            // When the level has more than the detail needs, the detail takes the level price. The
            // level keeps its remainder: the detail's quantity is added to its consumed count
            // instead of the level being finished.
            double dpiUnit = pOldItemPriceInfo.getDetailedUnitPrice();
            double plUnit = pl.getUnitPrice();
            double newPrice = ((Number) NumberUtils.multiply(dpiQuantity, plUnit)).doubleValue();
            double change = ((Number) NumberUtils.multiply(dpiQuantity, 
                                                           ((Number) NumberUtils.subtract(plUnit,dpiUnit)).doubleValue())).doubleValue();

            change = tools.round(change, pCurrencyCode);
            newPrice = tools.round(newPrice, pCurrencyCode);
            
            pOldItemPriceInfo.setAmount( newPrice );
                  
            PricingAdjustment adjustment =
              new PricingAdjustment(Constants.SALE_TIERED_PRICE_ADJUSTMENT_DESCRIPTION,
                                    null,
                                    change,
                                    pOldItemPriceInfo.getQuantity(),
                                    pOldItemPriceInfo.getQuantityWithFraction());

            pOldItemPriceInfo.getAdjustments().add(adjustment);
            pAdjustments.add(adjustment);

            if(pOldItemPriceInfo.isFractional()){
              pl.setQuantityWithFractionConsumed(((Number)
                NumberUtils.add(pl.getQuantityWithFractionConsumed(), dpiQuantity)).
                doubleValue());
            }else {
              pl.setQuantityConsumed( pl.getQuantityConsumed() + (long)dpiQuantity );
            }

            break;
         }
       } else { // Create a new detail with part of the pOldItemPriceInfo
          // since only a portion of the detail quantity fits into the pl quantity
          double dpiUnit = pOldItemPriceInfo.getDetailedUnitPrice();
          double plUnit = pl.getUnitPrice();
          double newPrice = ((Number) NumberUtils.multiply(plQuantity,plUnit)).doubleValue();
          double change = ((Number) NumberUtils.multiply(plQuantity,
                                                         ((Number) NumberUtils.subtract(plUnit,dpiUnit)).doubleValue())).doubleValue();
          change = tools.round(change, pCurrencyCode);
          newPrice = tools.round(newPrice, pCurrencyCode);

          Range dpiRange = pOldItemPriceInfo.getRange();

          // Make new detail
          if (isLoggingDebug())
            logDebug("Creating a new detail with quantity " + plQuantity);

          DetailedItemPriceInfo newDipi = null;
          try
          {
            // If the tools cannot create a detail, the error is logged and a plain
            // DetailedItemPriceInfo is used so that pricing continues.
            newDipi = tools.createDetailedItemPriceInfo();
          }
          catch (PricingException pe)
          {          
            if (isLoggingError())
              logError(pe);
            newDipi = new DetailedItemPriceInfo();
          }

          if (pOldItemPriceInfo.isFractional()) {
              newDipi.setQuantityWithFraction(plQuantity);
          } else {
              newDipi.setQuantity( (long) plQuantity );
          }
      

          newDipi.setAmount(newPrice);
          // The split-off detail belongs to the same ItemPriceInfo as the original.
          newDipi.setItemPriceInfo(pOldItemPriceInfo.getItemPriceInfo());
          PricingAdjustment adjustment =
              new PricingAdjustment(Constants.SALE_TIERED_PRICE_ADJUSTMENT_DESCRIPTION,
                                    null,
                                    change,
                                    newDipi.getQuantity(),
                                    newDipi.getQuantityWithFraction());

          newDipi.getAdjustments().add(adjustment);
          pAdjustments.add(adjustment);

          // Ranges
          if(dpiRange != null) {
            Range newRange = new Range();
            if(newDipi.isFractional()) {
                double lowBound = dpiRange.getLowBoundWithFraction();
                newRange.setLowBoundWithFraction(lowBound);
                // Fractional ranges are not inclusive at the high end. The new range runs from the
                // low bound to the low bound plus plQuantity, and the original then starts at that
                // same value.
                newRange.setHighBoundWithFraction(((Number)NumberUtils.add(lowBound, plQuantity)).doubleValue());
                
                newDipi.setRange(newRange);
                dpiRange.setLowBoundWithFraction(((Number)NumberUtils.add(lowBound, plQuantity)).doubleValue());
            } else {
                long lowBound = dpiRange.getLowBound();
                newRange.setLowBound(lowBound);
                // Whole-unit ranges are inclusive at both ends. Splitting 4 units off a range of 0
                // to 9 gives a new range of 0 to 3 and leaves the original at 4 to 9.
                newRange.setHighBound(lowBound + (long)plQuantity - 1);
                
                newDipi.setRange(newRange);
                dpiRange.setLowBound(lowBound + (long)plQuantity);
                
            }
          }
       
          newDetails.add( newDipi );

          // Now update the original DIPI
          double newQuantity = ((Number) NumberUtils.subtract(dpiQuantity, plQuantity)).doubleValue();
          // The remaining quantity keeps the original unit price, so only the split-off part
          // carries an adjustment.
          pOldItemPriceInfo.setAmount( tools.round(((Number) NumberUtils.multiply(newQuantity, dpiUnit)).doubleValue(),
                                                   pCurrencyCode) );

          if (pOldItemPriceInfo.isFractional()){
            pOldItemPriceInfo.setQuantityWithFraction(newQuantity);            
          } else {
            pOldItemPriceInfo.setQuantity( (long) newQuantity );
          }
        
          // The next level is checked against the shortened detail.
          dpiQuantity = newQuantity;
          
          if (isLoggingDebug())
            logDebug("Update existing detail with quantity " + newQuantity);
            
          finishedSalesLevels.add(pl); // this sales level has been completely consumed. 
          //These ought to be removed at the end, but removing from here directly would cause issue in the loop.
       }  
      }
    }

    pSalesLevel.removeAll(finishedSalesLevels); //removing the sales levels which have been completely consumed. 
    return newDetails;
  }  
  /**
   * This method may have to be overridden to gain access to a ComplexPrices
   * repository item to actually get the price levels from.
   *
   * This method prices an item quote. It retrieves a set of price volume
   * levels and generate the sale price for each item quantity.
   *
   * @param pPrice priced repository item
   * @param pPriceQuote contains the price info of this item 
   *        and need to update to reflect the changes after pricing this item.
   * @param pItem this item need to be priced
   * @param pPricingModel Promotion and discounts that will be applied to
   *        Catalog prices. This parameter could be null.
   * @param pExtraParameters a Map of additional parameters, holding the currency
   *        code and the quantities already priced per item
   * @exception PricingException if an error occurs while pricing item.
   */
  
  public void priceItem 
    (RepositoryItem pPrice,
     ItemPriceInfo pPriceQuote,
     CommerceItem pItem,
     RepositoryItem pPricingModel,
     java.util.Locale pLocale,
     RepositoryItem pProfile,
     Map pExtraParameters)
    throws PricingException
  {

    //----------------------------------------
    // PRE-CONDITION CHECKS and monitoring:
    //----------------------------------------
    String perfName = "priceItem";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);

    boolean perfCancelled = false;

    // pExtraParameters must not be null. The currency code may be absent, in which case null is
    // passed on to rounding.
    String currencyCode = (String) pExtraParameters.get("CurrencyCode");

    try
      {
        // A price source found for this item takes precedence over the levels on the price record.
        ItemPriceSource po = getItemPriceSource(pPriceQuote, pItem,
                                                pPricingModel,pLocale,pProfile,pExtraParameters);
        List priceLevels = getPriceLevels(po,pPrice, pPriceQuote, pItem,
                                          pPricingModel,pLocale,pProfile,pExtraParameters);

        // A missing list and an empty one are both errors, since no tier could be applied.
        if (priceLevels == null || priceLevels.size() == 0) {
          String msg = ResourceUtils.getMsgResource("levelsNotProvided",
                                                    RESOURCE_BUNDLE_NAME,
                                                    sResourceBundle);
          throw new PricingException(msg);
        }

        // ---------
        //Get the list of DetailedItemPriceInfos and PricingAdjustments
        //so we can access them from within the 
        //adjustmentDetailedItemPriceInfo() method.
         
        PricingTools tools = getPricingTools();

        //the ItemPriceInfo List information is found here
        List detailsList = pPriceQuote.getCurrentPriceDetails();
        List adjustments = pPriceQuote.getAdjustments();

        // The details and adjustments lists are updated in place, so both must exist.
        if (detailsList == null || adjustments == null) 
        {
          throw new PricingException( MessageFormat.format(
            Constants.getNoItemListPrice(), 
            new Object[] {pItem.getId()}));
        }
        //---------

        // ---------
        // Here is where the calculation starts - Price each quantity in 
        // the range.

        // Take the total quantity purchased
        double quantity =  pItem.getQuantityDerivedAsFloatingPoint();
        int i = 0;

        // sort price level from lowest quantity to highest.
        List<RepositoryItem> sortedLevels = new ArrayList<RepositoryItem>(priceLevels.size());
        sortedLevels.addAll(priceLevels);
        // Sorting a copy leaves the order of the list from the source or price record unchanged.
        // The quantity property of every level must hold a Long.
        Collections.sort(sortedLevels, new Comparator()
        {
          public int compare(Object o1, Object o2)
          {
            RepositoryItem ri1 = (RepositoryItem)o1;
            RepositoryItem ri2 = (RepositoryItem)o2;

            long quantity1 = ((Long)ri1.getPropertyValue(getQuantityPropertyName())).longValue();
            long quantity2 = ((Long)ri2.getPropertyValue(getQuantityPropertyName())).longValue();

            return (int)(quantity1-quantity2);
          }
        });

        int size = sortedLevels.size();

        double totalPrice = 0.0;
        List salesLevel = new ArrayList(1);
        double quantityRemaining = quantity;

        int startingLevelIndex = 0;
        double previouslyPricedQuantity = 0.0;
        double startingTierOffset = 0.0;

        // This map in pExtraParameters carries, per key, the quantity already priced by earlier
        // calls that share the same map. A later item with the same key then continues on the tier
        // where the previous one stopped, instead of starting again at the lowest tier.
        Map alreadyProcessedSkus = (Map)pExtraParameters.get("ItemSalesTieredPriceCalculator_SKUQUANTITIES");
        if(alreadyProcessedSkus == null)
        {
          alreadyProcessedSkus = new HashMap();
          pExtraParameters.put("ItemSalesTieredPriceCalculator_SKUQUANTITIES", alreadyProcessedSkus);
        }

        // Items that produce equal keys share one running quantity.
        Object key = getPricingTools().generateKeyForTieredProcessedItem(pItem);
        Double previouslyPricedSkuQuantity = (Double)alreadyProcessedSkus.get(key);

        if(previouslyPricedSkuQuantity != null)
        {
          previouslyPricedQuantity = previouslyPricedSkuQuantity.doubleValue();
          // The stored value becomes the running total including this item, ready for the next
          // call with the same key.
          previouslyPricedSkuQuantity = ((Number)NumberUtils.add(previouslyPricedSkuQuantity.doubleValue(), quantity)).doubleValue();
          alreadyProcessedSkus.put(key, previouslyPricedSkuQuantity);
        }
        else
          alreadyProcessedSkus.put(key, quantity);

        // Tier continuation applies only when this key was priced earlier with the same map.
        if(NumberUtils.compareTo(previouslyPricedQuantity, 0.0) > 0)
        {
          if (isLoggingDebug()) 
            logDebug("Previous priced quantity is " + previouslyPricedQuantity);

          for(i = 0; i < size; i++)
          {
            RepositoryItem currentLevel = sortedLevels.get(size - 1 - i);

            Number currentLevelQuantity = 
              (Long)currentLevel.getPropertyValue(getQuantityPropertyName()); 

            // Searching from the highest level down finds the highest level whose quantity minus
            // one does not exceed the units already priced. With levels at 1, 10 and 20 and 12
            // units priced earlier, level 10 is chosen and the offset is 12 - 10 + 1 = 3, so this
            // item starts at unit 13. If no level qualifies, pricing starts at the lowest level
            // with no offset.
            if(NumberUtils.compareTo(((Number)NumberUtils.subtract(currentLevelQuantity.doubleValue(), 1.0)).
              doubleValue(), previouslyPricedQuantity) <= 0)
            {
              startingLevelIndex = size - 1 - i;

              if (isLoggingDebug()) 
                logDebug("determined the starting level quantity to be " + 
                  currentLevelQuantity);

              startingTierOffset = ((Number)NumberUtils.add(((Number)NumberUtils.
                  subtract(previouslyPricedQuantity, 
                  currentLevelQuantity.doubleValue())).doubleValue(), 1.0)).doubleValue();

              if (isLoggingDebug()) 
                logDebug("determined the tier offset for the starting level to be " + 
                  startingTierOffset);

              break;
            }                                                                 
          }

        }

        //----------------------------------------
        // Go through the sorted from lower --> higher quantity list
        // of price levels until the quantity has been exhausted
        while(startingLevelIndex < size && NumberUtils.compareTo(quantityRemaining, 0.0) > 0)
        {
          RepositoryItem currentLevel = sortedLevels.get(startingLevelIndex);

          Number currentLevelQuantity = 
            (Long)currentLevel.getPropertyValue(getQuantityPropertyName()); 

          // startQuantity is the number of the first unit priced at this level. The offset belongs
          // to the first tier only and is cleared right after.
          Number startQuantity = ((Number)NumberUtils.add(currentLevelQuantity.doubleValue(), 
                                                          startingTierOffset)).doubleValue();
          startingTierOffset = 0.0;

          Number endQuantity = ((Number)NumberUtils.add(startQuantity.doubleValue(), 
                                                        quantityRemaining)).doubleValue();

          if(startingLevelIndex + 1 < size)
          {

            RepositoryItem nextLevel = sortedLevels.get(startingLevelIndex + 1);

            //if the endQuantity is greater than the next tier level
            //we can't use that endQuantity, break it along the next tiered level's beginning quantity.
            long nextLevelQuantity = 
              ((Long)nextLevel.getPropertyValue(getQuantityPropertyName())).longValue(); 

            // A tier stops where the next level begins. Continuing the example above with 10
            // units, pricing runs from unit 13 to 20 and prices 7 units at level 10, then 3 units
            // at level 20. The last level has no cap, so it takes whatever quantity remains.
            if(nextLevelQuantity < endQuantity.doubleValue())
            {
              endQuantity = nextLevelQuantity;
            }
          }

          double totalQuantityPriced = ((Number)NumberUtils.subtract(endQuantity.doubleValue(), 
                                                                     startQuantity.doubleValue())).doubleValue();

          if (isLoggingDebug()) 
            logDebug("Pricing using a quantity of " + totalQuantityPriced);

          // The price property must hold a Double.
          double price =
            ((Double)currentLevel.getPropertyValue(getPricePropertyName())).doubleValue();

          double tierTotal = ((Number)NumberUtils.multiply(totalQuantityPriced, price)).doubleValue();

          if (isLoggingDebug()) 
            logDebug("Total tier price is " + tierTotal);

          totalPrice += tierTotal;

          // Record the priced tier in the sales levels
          if ( pItem.isFractional() ) {
            // Fractional items record the tier size in quantityWithFraction, with a whole quantity
            // of 0.
            addToSalesLevel ( 0, 
                              totalQuantityPriced, 
                              tools.round( tierTotal, currencyCode ), 
                              salesLevel );
          } else {            
            // Whole items record the tier size as a long. Each tier amount is rounded on its own.
            addToSalesLevel ( (long) totalQuantityPriced, 
                              tools.round( tierTotal, currencyCode ), 
                              salesLevel );
          }

          quantityRemaining = ((Number)NumberUtils.subtract(quantityRemaining, 
                                                            totalQuantityPriced)).doubleValue();
          startingLevelIndex++;
        }
        
        if (isLoggingDebug()) {
          logDebug("quantity: " + quantity);
          logDebug("item price: " + totalPrice);
          logDebug("rounding item price.");
        }

        // The sale price is the average unit price over all tiers
        pPriceQuote.setSalePrice( ((Number) NumberUtils.divide(totalPrice,quantity)).doubleValue() );
        // The sale price set above is the unrounded average over all tiers, and only the amount is
        // rounded. Seven units at 9.00 plus three at 8.00 give a total of 87.00 and a sale price
        // of 8.70 for ten units.
        totalPrice = tools.round( totalPrice, currencyCode );
        if (isLoggingDebug())
          logDebug("rounded item list price to: " + totalPrice);
        pPriceQuote.setAmount( totalPrice );
        pPriceQuote.setOnSale( true );
        
        List allNewDetails = new ArrayList();
        List newDetails = new ArrayList();
        // The same salesLevel list is passed for every detail and is consumed as it goes. Levels
        // used up by one detail are removed, and partly used levels keep their consumed count, so
        // tiers are assigned to details in the order they appear in detailsList.
        for(int k=0; k<detailsList.size(); k++) {
          DetailedItemPriceInfo oldItemPriceInfo = 
            (DetailedItemPriceInfo)detailsList.get( k );
          newDetails = adjustmentDetailedItemPriceInfo(oldItemPriceInfo,
                                                       salesLevel, 
                                                       adjustments, 
                                                       currencyCode);
          allNewDetails.addAll( newDetails );
          // allNewDetails already holds the references, so clearing the returned list does not
          // lose them.
          newDetails.clear();
        }

        // Add the details split off at the sales levels to the collection.
        detailsList.addAll( allNewDetails );

      } finally {
        // The monitor operation is ended on every exit path. A stack mismatch is only logged, so
        // it never replaces the pricing result or an exception already in flight.
        try
        {
          if(!perfCancelled) {
            PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
            perfCancelled = true;
          }
        }catch (PerfStackMismatchException psme)
        {
          if (isLoggingWarning())
            logWarning(psme);
          // and continue.
        }

      }
  }

  /**
   * Retrieve the list of price levels. If an ItemPriceSource for this item
   * exists, use it. If not, get the list from pPrice
   * (a RepositoryItem holding the sale complex price).
   * @param - pItemPriceSource if not null will provide the list of price levels.
   * @param - pPrice if no pItemPriceSource passed get price levels from pPrice.
   * @param - others passed on from priceItem.
   **/
  public List getPriceLevels(ItemPriceSource pItemPriceSource,
                             RepositoryItem pPrice, 
                             ItemPriceInfo pPriceQuote,
                             CommerceItem pItem,
                             RepositoryItem pPricingModel,
                             java.util.Locale pLocale,
                             RepositoryItem pProfile,
                             Map pExtraParameters) throws PricingException {
    List levels = null;
    // A source wins even if its level list is null. With neither a source nor pPrice the result is
    // null, which priceItem reports as missing levels.
    if (pItemPriceSource != null)
      levels = pItemPriceSource.getSaleVolumeLevels();
    else if (pPrice != null) {       
      RepositoryItem complexPrice =
        (RepositoryItem) pPrice.getPropertyValue(getSalesComplexPricePropertyName());

      // A price record without a sale complex price is an error that names the record's id.
      if(complexPrice == null){
        String[] msgArgs = {pPrice.getRepositoryId()};
        String msg = ResourceUtils.getMsgResource("nullComplexPrice",
                                                  RESOURCE_BUNDLE_NAME,
                                                  sResourceBundle,
                                                  msgArgs);
        throw new PricingException(msg);
      }
      levels = (List)complexPrice.getPropertyValue(getPriceLevelPropertyName());
    }

    return levels;
  }

  /**
   * Find a pre-existing matching ItemPriceSource based on sub-classed attributes.
   */
  public ItemPriceSource getItemPriceSource(ItemPriceInfo pPriceQuote,
                                            CommerceItem pItem,
                                            RepositoryItem pPricingModel,
                                            java.util.Locale pLocale,
                                            RepositoryItem pProfile,
                                            Map pExtraParameters) {
    return getPricingTools().getItemPriceSource(pPriceQuote,pItem,pPricingModel, pLocale,pProfile,pExtraParameters);
  }
  
  /** 
   * Fills an ItemPriceSource with pricing of the model for a commerce item. 
   * @param pOrder - Order, can be null. 
   * @param pCommerceItem the commerce item whose sale adjustments are used.
   * @param pParentCommerceItem (for cascade pricing) can be null.
   */
  public boolean populateItemPriceSource(ItemPriceSource pItemPriceSource,
                                         Order pOrder,
                                         CommerceItem pCommerceItem,
                                         CommerceItem pParentCommerceItem,
                                         Map pExtraParameters) {

    if (isLoggingDebug()) {
      logDebug("populateItemPriceSource started");
    }
    // Nothing to populate from without a price info.
    if(pCommerceItem.getPriceInfo() == null) { return false; }
    
    boolean returnvalue = false;
    String currencyCode = (String) pExtraParameters.get("CurrencyCode");
    
    // This key is read here and written below with the same literal, so both must stay identical
    // or sources are never found again.
    List alreadyProcessed = (List)pExtraParameters.get("ItemSalesTieredPriceCalculautor_ITEMPRICESOURCES");
    if(alreadyProcessed == null){
      alreadyProcessed = new ArrayList();
      pExtraParameters.put("ItemSalesTieredPriceCalculautor_ITEMPRICESOURCES", alreadyProcessed);
    }

    PricingTools pricingTools = getPricingTools();
    PriceListManager plm = pricingTools.getPriceListManager();

    // A source is reused only if it matches this item, its parent, and the currency of the source
    // being filled.
    ItemPriceSource foundIps = pricingTools.findMatchingSource
                                           (alreadyProcessed, 
                                            pCommerceItem, 
                                            pParentCommerceItem,
                                            pItemPriceSource.getCurrencyCode());    
 
    List sourceLevels = new ArrayList();
    Double lastProcessedTierQuantity = null;
    Double lastProcessedTierPrice = null;

    if(foundIps != null){
      sourceLevels = foundIps.getSaleVolumeLevels();
      RepositoryItem lastTier = (RepositoryItem)sourceLevels.get(sourceLevels.size()-1);
      lastProcessedTierQuantity = ((Number) lastTier.getPropertyValue(plm.getQuantityPropertyName())).doubleValue();
      lastProcessedTierPrice = (Double)lastTier.getPropertyValue(plm.getLevelPricePropertyName());
    }
        
    // Only adjustments carrying the sale-tier description are used. This is the same description
    // adjustmentDetailedItemPriceInfo gives to the adjustments it creates, and each one becomes
    // one sale level.
    List itemAdjustments = pricingTools.
                                   findAdjustmentsByDescription
                                   (pCommerceItem.getPriceInfo(), 
                                    Constants.SALE_TIERED_PRICE_ADJUSTMENT_DESCRIPTION);
    
    if (itemAdjustments != null && itemAdjustments.size() > 0) 
      {
        TransientIdGenerator transientPriceLevelIdGenerator = plm.getTransientPriceLevelIdGenerator();
        List listLevels;

        if (foundIps != null)
          listLevels = foundIps.getListVolumeLevels();
        else
          listLevels = pItemPriceSource.getListVolumeLevels();        
        
        // prevTierQty and prevAdjustmentQty hold the start and size of the last level, so the next
        // level starts at their sum.
        double prevTierQty = 0;        
        if(foundIps != null)
          prevTierQty = lastProcessedTierQuantity.doubleValue(); 
        
        Number prevAdjustmentQty = Double.valueOf(0);        
        if(foundIps != null)
          prevAdjustmentQty = pCommerceItem.isFractional() ?
            foundIps.getLastListTierQuantityAdjustedDerivedAsFloatingPoint() :
            Double.valueOf(foundIps.getLastSaleTierQuantityAdjusted());
        
        try {           
          // Each level's quantity is the number of the first unit it covers. Its price is the list
          // total for those units plus the adjustment, divided by the unit count. Without a
          // matching source, adjustments for 5 and then 3 units give levels at 1 and 6. If those 3
          // units list at 30.00 and the adjustment is −3.00, the second level's price is 27.00 / 3
          // = 9.00.
          for(int i = 0; i< itemAdjustments.size(); i++){ 
            PricingAdjustment pa = (PricingAdjustment)itemAdjustments.get(i);
            double tierQty;

            if(i == 0)
            {
              if(foundIps != null)
              {
                double tierPrice; 
                if(pCommerceItem.isFractional()) {
                   Number startRange = ((Number)NumberUtils.add(lastProcessedTierQuantity.doubleValue(), 
                                                                prevAdjustmentQty.doubleValue())).doubleValue();
                   Number endRange = ((Number)NumberUtils.add(startRange.doubleValue(), 
                                                              pa.getQuantityWithFractionAdjusted())).doubleValue();
                   double listTotal = getListTotalForRange(listLevels, startRange.longValue(), 
                                                           endRange.longValue(), currencyCode);

                   tierPrice = 
                     pricingTools.round(((listTotal+pa.getTotalAdjustment())/pa.getQuantityWithFractionAdjusted()),
                                        currencyCode);
                } else {
                    // This is the first zero-based index after the matching source's last level.
                    Number startRange = lastProcessedTierQuantity.longValue()+
                      prevAdjustmentQty.longValue()-1;

                    Number endRange = startRange.longValue()+pa.getQuantityAdjusted()-1;
                    double listTotal = getListTotalForRange(listLevels, startRange.longValue(), 
                                                            endRange.longValue(), currencyCode);

                    tierPrice = 
                      pricingTools.round(((listTotal+pa.getTotalAdjustment())/pa.getQuantityAdjusted()),
                                         currencyCode);
                }  
             
                // When continuing a matching source, the first adjustment is folded into the last
                // existing level if its rounded unit price equals that level's price. Its quantity
                // is then added to prevAdjustmentQty and no level is created. Otherwise the new
                // level starts right after the last one.
                if(lastProcessedTierPrice.doubleValue() ==  tierPrice){
                  prevAdjustmentQty = ((Number)NumberUtils.add(prevAdjustmentQty.doubleValue(), 
                                pa.getQuantityAdjustedDerivedAsFloatingPoint())).doubleValue();
                  // record the extended quantity of the last level
                  if(pCommerceItem.isFractional())
                    foundIps.setLastListTierQuantityWithFractionAdjusted(prevAdjustmentQty.doubleValue());
                  else
                    foundIps.setLastSaleTierQuantityAdjusted(prevAdjustmentQty.longValue());
                  continue;
                  }  
                else{                          
                  tierQty = ((Number)NumberUtils.add(prevAdjustmentQty.doubleValue(), prevTierQty)).doubleValue();
                  }   
              }else {   
                // Without an earlier source, the first level starts at unit 1.
                tierQty = 1;
                }
            }else {  
              tierQty = prevAdjustmentQty.doubleValue()+prevTierQty;
              }

            double listTotal;
             
            if(pCommerceItem.isFractional()){                
              Number startRange = tierQty-1;
              Number endRange = ((Number)NumberUtils.add(startRange.doubleValue(), 
                                                         pa.getQuantityWithFractionAdjusted()-1)).doubleValue();
             
              listTotal = getListTotalForRange(listLevels, 0L, 0L,
                                               startRange.doubleValue(), 
                                               endRange.doubleValue(), 
                                               currencyCode);
              
            } else {
              // Ranges are zero-based and inclusive, so the level at 6 with 3 units totals list
              // indices 5 to 7.
              Number startRange = tierQty-1;
              Number endRange = startRange.longValue()+(pa.getQuantityAdjusted()-1);
              listTotal = getListTotalForRange(listLevels, startRange.longValue(), 
                                               endRange.longValue(), currencyCode);
            }  
              
            double tierPrice = 
              pricingTools.round(((listTotal+pa.getTotalAdjustment())/pa.getQuantityAdjustedDerivedAsFloatingPoint()), currencyCode);  
              
            // The transient generator is cast to AbstractSequentialIdGenerator, so it must be one.
            String tierId = ((AbstractSequentialIdGenerator) transientPriceLevelIdGenerator).generateStringId(null);
            MutableRepositoryItem tierItem = plm.createPriceLevel(tierId, null);
            
            // The level readers in this class cast the quantity to Long and the price to Double.
            tierItem.setPropertyValue(plm.getQuantityPropertyName(), Long.valueOf((long)tierQty)); 
            tierItem.setPropertyValue(plm.getLevelPricePropertyName(), Double.valueOf(tierPrice));
            
            if (isLoggingDebug())
              logDebug("populateItemPriceSource level added: quantity: " + 
                tierQty + ", price: " + tierPrice + ", id: " + tierId);

            sourceLevels.add(tierItem);
            
            prevAdjustmentQty = Double.valueOf(pa.getQuantityAdjustedDerivedAsFloatingPoint());
            prevTierQty = tierQty;
            
            // The quantity of the last adjustment is recorded on whichever source the levels were
            // added to.
            if(foundIps != null)
              {
                if(pCommerceItem.isFractional())
                  foundIps.setLastListTierQuantityWithFractionAdjusted(pa.getQuantityWithFractionAdjusted());
                else
                  foundIps.setLastSaleTierQuantityAdjusted(pa.getQuantityAdjusted());
              }
            else
              {
                if(pCommerceItem.isFractional())
                  pItemPriceSource.setLastListTierQuantityWithFractionAdjusted(pa.getQuantityWithFractionAdjusted());
                else
                  pItemPriceSource.setLastSaleTierQuantityAdjusted(pa.getQuantityAdjusted());
              }                              
          }            
        }catch (RepositoryException e) {
          // A repository or id failure is logged and ends the loop. Levels created before it are
          // kept, and without a matching source they are still set on pItemPriceSource.
          if (isLoggingError())
            logError(e);
        }
        catch(IdGeneratorException e)
        {
          if (isLoggingError())
            logError(e);
        }
        // Only a newly filled source is registered for later matching and reported with true. When
        // a matching source was found, the new levels go into the list taken from it and false is
        // returned.
        if(foundIps == null)
        {
          pItemPriceSource.setSaleVolumeLevels(sourceLevels);
          alreadyProcessed.add(pItemPriceSource);
        
          returnvalue = true;
        }
      }

    if (isLoggingDebug())
      logDebug("populateItemPriceSource ended " + returnvalue);

    return returnvalue;
  }

  // A simple implementation of a method that always returns
  // true.
  public boolean shouldConsumeSource(ItemPriceSource pItemPriceSource) { return true; }

  /**
   * Simple method to total up list prices for a range, getting the proper
   * list tier for each quantity in the range.
   * <li> <B>Note: pEndRange cannot exceed the highest range tier defined to ensure
   * proper behavior when repricing.</B>
   */
  protected double getListTotalForRange(List pListLevels, long pStartRange, long pEndRange) {
    return getListTotalForRange(pListLevels, pStartRange, pEndRange, null);
  }

  /**
   * Simple method to total up list prices for a range, getting the proper
   * list tier for each quantity in the range, rounded in the given currency.
   * <li> <B>Note: pEndRange cannot exceed the highest range tier defined to ensure
   * proper behavior when repricing,that is executing
   * populateItemPriceSource() == true for an item where the QUANTITY
   * PURCHASED HAS CHANGED.</B>
   */
  protected double getListTotalForRange(List pListLevels, long pStartRange, long pEndRange, String pCurrencyCode) {
      return getListTotalForRange(pListLevels, pStartRange, pEndRange, 0d, 0d, pCurrencyCode);
  }
  
  protected double getListTotalForRange(List pListLevels, long pStartRange, long pEndRange,
		  				 double pStartRangeWithFraction, double pEndRangeWithFraction, String pCurrencyCode) {
    double total = 0;

    // A null or empty list prices the range at 0. This also keeps the first next() call below from
    // failing.
    if (pListLevels == null || pListLevels.size()==0)
      return total;

    // The fractional start is used only when it is above zero. Otherwise the whole-number start
    // applies, so a fractional range starting at exactly 0 still reads pStartRange.
    double currentStartRange = (pStartRangeWithFraction > 0.0)? pStartRangeWithFraction : pStartRange;
    double currentEndRange ;
    double leftOvers = 0;
    
    // A fractional end is rounded up to a whole index and the share of that last index is kept in
    // leftOvers. An end of 2.25 gives an end index of 3 and leftOvers of 0.25, so index 3 adds 0.25
    // of its level price instead of the full price.
    if(pEndRangeWithFraction > 0.0) {
        currentEndRange = (double) Math.ceil(pEndRangeWithFraction);
        leftOvers = ((Number)NumberUtils.subtract(pEndRangeWithFraction, currentEndRange - 1.0)).doubleValue();
        
    } else {
        currentEndRange = pEndRange;
    }

    if (isLoggingDebug())
        logDebug("getListTotalForRange started for range: "+currentStartRange+" - "+ currentEndRange);

    Iterator listleverator = pListLevels.iterator();
    
    RepositoryItem currentListLevel =(RepositoryItem) listleverator.next();
    
    long currentListLevelQuantity = ((Long)currentListLevel.getPropertyValue(getQuantityPropertyName())).longValue();
    double currentListLevelPrice = ((Double)currentListLevel.getPropertyValue(getPricePropertyName())).doubleValue();
    long nextListLevelQuantity = 0;
    double nextListLevelPrice = 0;
    RepositoryItem nextListLevel = listleverator.hasNext()? (RepositoryItem) listleverator.next() : null;
    
    if (nextListLevel != null){
      nextListLevelQuantity = ((Long) nextListLevel.getPropertyValue(getQuantityPropertyName())).longValue();
      nextListLevelPrice = ((Double) nextListLevel.getPropertyValue(getPricePropertyName())).doubleValue();
    }
    
    // Each pass either moves to the next level or prices one zero-based unit index. Index i uses
    // the level whose quantity minus one is at most i and whose following level's quantity minus
    // one is above i. With levels at 1 for 10.00 and at 6 for 8.00, indices 0 to 4 cost 10.00 and
    // indices from 5 onward cost 8.00, so the range 3 to 6 totals 10 + 10 + 8 + 8 = 36. Levels are
    // read once in list order, so they must be sorted by ascending quantity.
    while(currentStartRange <= currentEndRange){
      if ((currentStartRange<(double)(currentListLevelQuantity-1)) || 
       (nextListLevel!=null && currentStartRange >= (double)(nextListLevelQuantity-1))){
          currentListLevel = nextListLevel;
          currentListLevelQuantity = nextListLevelQuantity;
          currentListLevelPrice = nextListLevelPrice;
          nextListLevel = listleverator.hasNext()? (RepositoryItem) listleverator.next() : null;
          
          if (nextListLevel != null){
            nextListLevelQuantity = ((Long) nextListLevel.getPropertyValue(getQuantityPropertyName())).longValue();
            nextListLevelPrice = ((Double) nextListLevel.getPropertyValue(getPricePropertyName())).doubleValue();
          }  
      } else {

          // The leftover share applies only to the last index and only when a fractional end set
          // it. A whole-number end prices every index in full.
          if (NumberUtils.compareTo(currentStartRange, currentEndRange) == 0 &&
        	  NumberUtils.compareTo(leftOvers,0.0d)!=0) {
              total = getPricingTools().round(((Number)NumberUtils.add(total, ((Number)NumberUtils.multiply(currentListLevelPrice, leftOvers)).doubleValue())).doubleValue(), pCurrencyCode);  
        	  
          } else {
              // The running total is rounded in the currency after every unit, not once at the
              // end.
              total = getPricingTools().round((total+currentListLevelPrice), pCurrencyCode);
          }
        currentStartRange = (currentStartRange+1.0);
      }  
    }  

   
    if(isLoggingDebug())
        logDebug("getListTotalForRange ended with total: "+total);
    
    return total;
  }

  //----------------------------------------
  /** Define a price level object that is used to figure out the ordering
      of the sale prices.
  */
  private class PriceLevel 
  {
    long mQuantity;
    double mQuantityWithFraction;
    long mQuantityConsumed;
    double mQuantityWithFractionConsumed;
    double mAmount;

    //---------------------------------------------------------------------
    /**
       Construct an empty price object
    **/
    public PriceLevel ()
    {
    } 

    //-------------------------------------------------------------------------
    /**
       The quantity used up in this price level
    **/
    public long getQuantityConsumed( )
    {
      return mQuantityConsumed;
    }

    public void setQuantityConsumed( long pQuantityConsumed )
    {
      mQuantityConsumed = pQuantityConsumed;
    }
    
    //-------------------------------------------------------------------------
    /**
       The quantity used up in this price level that is fractionally denoted
    **/
    public double getQuantityWithFractionConsumed( )
    {
      return mQuantityWithFractionConsumed;
    }

    public void setQuantityWithFractionConsumed( double pQuantityWithFractionConsumed )
    {
      mQuantityWithFractionConsumed = pQuantityWithFractionConsumed;
    }
    
    //----------------------------------------------------------------------------
    /**
     * Returns the real consumed value based on quantity or quantityWithFraction
     */    
    public double getQuantityConsumedDerivedAsFloatingPoint() {
        // The same rule applies to the consumed count: fractional consumption is read when above
        // zero, otherwise the whole count.
        return (getQuantityWithFractionConsumed()>0.0)? getQuantityWithFractionConsumed() : getQuantityConsumed();
    }
    
    //-------------------------------------------------------------------------
    /**
       Quantity purchased for this price level
    **/
    public long getQuantity( )
    {
      return mQuantity;
    }

    public void setQuantity( long pQuantity )
    {
      mQuantity = pQuantity;
    }
    
    //-------------------------------------------------------------------------
    /**
     * This method returns the quantity set for Pricelevel using quantityWithFraction
     */
    public double getQuantityWithFraction() {
        return mQuantityWithFraction;
    }
    
    public void setQuantityWithFraction(double pQuantityWithFraction) {
        mQuantityWithFraction = pQuantityWithFraction;
    }
    
    //-------------------------------------------------------------------------
    /**
     * This method returns the real quantity value based on quantity or quantityWithFraction
     */    
    public double getQuantityDerivedAsFloatingPoint() {
        // A fractional quantity wins when it is above zero. Otherwise the whole-number quantity is
        // used, so whole-unit levels leave the fractional field at 0.
        return (getQuantityWithFraction()>0.0)? getQuantityWithFraction() : getQuantity();
    }
    
    
    //-------------------------------------------------------------------------
    /**
       Total amount purchased for this price level item
    **/
    public double getAmount( )
    {
      return mAmount;
    }

    public void setAmount( double pAmount )
    {
      mAmount = pAmount;
    }

    //-------------------------------------------------------------------------
    /**
       Utility method to get the unit price for this sales level
    **/
    public double getUnitPrice ( ) 
    {
        // The unit price is the level total divided by its full quantity, regardless of how much
        // has been consumed. A total of 36.00 for 4 units gives 9.00.
        return ((Number) NumberUtils.divide(getAmount(),getQuantityDerivedAsFloatingPoint())).doubleValue();
    }

  }

}
