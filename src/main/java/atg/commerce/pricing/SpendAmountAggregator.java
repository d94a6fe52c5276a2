package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.core.i18n.LocaleTools;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.servlet.ServletUtil;

import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculates the spend amount and the contributingItems by adding the commerce item 
 * amounts for all commerce items for the competing aggregation objects.
 * Only the total aggregation operation is supported.
 */
public class SpendAmountAggregator extends Aggregator {

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/SpendAmountAggregator.java#4 $$Change: 1179550 $";

  /**
   * Calculates the aggregation information for a potentially contributing
   * commerce item, starting with no fractional quantity matched.
   *
   * @param pOperation Contains the aggregation operation
   * @param pAggValueSoFar Amount identifying the spend amount aggregation so far 
   * @param pQuantityMatched The number of non-fractional quantity based objects which have contributed 
   * to the spend amount so far
   * @param pTargetValue Contains the referenced spend amount matching value i.e. the 
   * total spend amount that must be met for the MatchingObject to be used.
   * @param pItem A potentially contributing commerce item
   * @param pAttributes A Map of the dynamic attributes from the
   *   QualifierTemplateDefinition.
   * @return A new AggregatorInfo object that contains the aggregation
   *   information for this commerce item.
   * @throws PricingException
   */
  @Override
  protected AggregatorInfo calculate(String pOperation,
                                     Double pAggValueSoFar,
                                     Long pQuantityMatched,
                                     Double pTargetValue,
                                     CommerceItem pItem,
                                     Map pAttributes)
    throws PricingException
  {
    // Delegates with no fractional quantity matched yet, so callers that only track whole units
    // get the same total aggregation.
    return calculate(pOperation, pAggValueSoFar, pQuantityMatched, Double.valueOf(0.0),
                     pTargetValue, pItem, pAttributes);
  }

  /**
   * This protected method is used to calculate the aggregation information for
   * a potentially contributing commerce item.
   *
   * @param pOperation Contains the aggregation operation
   * @param pAggValueSoFar Amount identifying the spend amount aggregation so far 
   * @param pQuantityMatched The number of non-fractional quantity based objects which have contributed 
   * to the spend amount so far
   * @param pQuantityWithFractionMatched The quantity, possibly fractional, matched so far
   * @param pTargetValue Contains the referenced spend amount matching value i.e. the 
   * total spend amount that must be met for the MatchingObject to be used.
   * @param pItem A potentially contributing commerce item
   * @param pAttributes A Map of the dynamic attributes from the
   *   QualifierTemplateDefinition.
   * @return A new AggregatorInfo object that contains the aggregation
   *   information for this commerce item. This implementation returns the
   *   spend amount and the quantity that contributed to it.
   * @throws PricingException
   */
  @Override
  protected AggregatorInfo calculate(String pOperation,
                                     Double pAggValueSoFar,
                                     Long pQuantityMatched,
                                     Double pQuantityWithFractionMatched,
                                     Double pTargetValue,
                                     CommerceItem pItem,
                                     Map pAttributes)
    throws PricingException
  {
    //The double.. variables refer to amounts or quantities which can have a fractional component
    double dipiQuantityToSkip = 0.0;
    // Reset for each price detail inside the loop. It is either the detail's own quantity or that
    // quantity capped by the item quantity.
    double dipiQuantity = 0.0;
    // Set only when this item already has an aggregated quantity recorded in filteredCIQuantities.
    boolean useActualDipiQuantity = false;
    // pItem must be a FilteredCommerceItem, or this cast throws ClassCastException.
    FilteredCommerceItem filteredCommerceItem = (FilteredCommerceItem)pItem;
    //filteredCommerceItemQuantity can have a non integer value
    double filteredCommerceItemQuantity = 0.0;
    // Fractional items report their quantity through getQuantityWithFraction. The integral
    // getQuantity is widened to double so both cases share one variable.
    if (filteredCommerceItem.isFractional()) {
        filteredCommerceItemQuantity = filteredCommerceItem.getQuantityWithFraction();
    } else {
        filteredCommerceItemQuantity = (double) filteredCommerceItem.getQuantity();
    }
    
    // The qualifierCallingContext attribute must be present and a Number. A missing value throws
    // NullPointerException.
    int qualifierServiceCallingContext = 
        ((Number)pAttributes.get("qualifierCallingContext")).intValue();

    // When validating a promotion all current price details of the item are used,
    // otherwise the details valid for the qualifier (context 1) or the
    // target (context 2).
    
    Map<DetailedItemPriceInfo, List<Range>> dipis =
      new LinkedHashMap<DetailedItemPriceInfo, List<Range>>();

    // validatePromotion takes precedence over the calling context. Every current price detail is
    // used, with a null range list. The ranges are never read in this method.
    if (pAttributes.containsKey("validatePromotion")) {
      for (Object dipi : filteredCommerceItem.getPriceInfo().getCurrentPriceDetails()) {
        dipis.put((DetailedItemPriceInfo)dipi, null);
      }
    }
    else if (qualifierServiceCallingContext == 1) {
      // Context 1 takes the details valid for the qualifier. If the context is neither 1 nor 2 and
      // no validation is asked for, dipis stays empty and the loop adds nothing.
      dipis = filteredCommerceItem.getDetailsRangesValidForQualifier();
    } else if (qualifierServiceCallingContext == 2) {
      dipis = filteredCommerceItem.getDetailsRangesValidForTarget();
    } 
    
    // if filteredCIQuantities holds a quantity for this item, the part of it
    // already aggregated is skipped
    if (pAttributes.containsKey("filteredCIQuantities")) {
        Map<CommerceItem, Number> filteredCIQuantities = 
            (Map<CommerceItem, Number>)pAttributes.get("filteredCIQuantities");
        // The quantity to skip is the mapped quantity minus the item's quantity. For example, a
        // mapped 5 against an item quantity of 3 skips 2 units.
        if (filteredCIQuantities.containsKey(pItem)) {
            // Set the dipiQuantityToSkip to the value previously aggregated
            dipiQuantityToSkip = filteredCIQuantities.get(pItem).doubleValue() - filteredCommerceItemQuantity;
            //Update the dipiQuantity value
            useActualDipiQuantity = true;
        }
    }
    
    // The running values start from the caller's totals; the fractional total from the larger of
    // the fractional and the whole count (the four-argument form passes a fraction of 0.0).
    long quantityMatched = pQuantityMatched.longValue();
    double totalQuantityWithFractionMatched = Math.max(pQuantityWithFractionMatched.doubleValue(), pQuantityMatched.doubleValue());
    // The skip count is truncated toward zero, so 2.5 skips 2 whole units. It is shared across all
    // details, and the earliest units are skipped first.
    long nonFractionalDipiQuantityToSkip = (long) dipiQuantityToSkip;

    // TOTAL AGGREGATION __________________________________________
    // Total the amounts in the filtered item and determine the
    // unit quantities involved.  If the filtered item is 
    // fractional then calculate the spend amount on a partial quantity basis,
    // otherwise process the item on an integral quantity basis. 
    if (pOperation.equals("total"))
    {
      //cycle through the details and total the amounts
      for( Map.Entry<DetailedItemPriceInfo, List<Range>> entry : dipis.entrySet() ){
        //break out early if we have exceeded the spend amount
        if(pAggValueSoFar > pTargetValue)
          break;

        DetailedItemPriceInfo dipi = entry.getKey();
        // When not skipping, the detail quantity is capped at the item quantity. A detail of 4 on
        // an item of 3 contributes 3.
        double actualDipiQuantity = dipi.getQuantityDerivedAsFloatingPoint();
        if (useActualDipiQuantity) {
            dipiQuantity = actualDipiQuantity;
        } else {
            // If the DetailedItemPriceInfo quantity is greater 
            // than the CI quantity then we use the CI quantity, 
            // otherwise we use the whole dipi quantity
            dipiQuantity = actualDipiQuantity < filteredCommerceItemQuantity ? 
                                                        actualDipiQuantity : filteredCommerceItemQuantity;
        }
        // If the filtered commerce item is fractional then calculate 
        // on a floating point quantity basis.
        if (filteredCommerceItem.isFractional()) {
          //use NumberUtils for double floating point precision
          double dipiContributingSpendAmount = NumberUtils.multiply(dipiQuantity,dipi.getDetailedUnitPrice()).doubleValue();
          //if the spend amount was non-zero, add it to the total
          if(dipiContributingSpendAmount > 0.0) {
            //calculate the contributing quantity of this DetailedItemPriceInfo 
            //toward the target amount.
            double remainingTargetAmount = NumberUtils.subtract(pTargetValue, pAggValueSoFar).doubleValue();
            // This is the quantity still needed to reach the target. With target 50, 30 so far and
            // a unit price of 8, 20 remains, which is 2.5 units.
            double dipiContributingQuantity = NumberUtils.divide(remainingTargetAmount, dipi.getDetailedUnitPrice()).doubleValue();
            // If this detail covers the remainder, the value is clamped to exactly the target. The
            // quantity becomes the needed quantity plus the quantity matched so far. For example, 3
            // units at 8 give 24, which covers 20, so the value becomes 50.
            if(NumberUtils.subtract(remainingTargetAmount, dipiContributingSpendAmount).doubleValue() <= 0.0){
              //if spend amount left to meet target is not more than what could come 
              //from this detail then set it to the target amount
              pAggValueSoFar = pTargetValue;
              totalQuantityWithFractionMatched  = NumberUtils.add(dipiContributingQuantity,totalQuantityWithFractionMatched).doubleValue();
            } else {
              // Otherwise the whole detail amount and quantity are added, and the next detail is
              // tried.
              pAggValueSoFar = NumberUtils.add(pAggValueSoFar.doubleValue(),dipiContributingSpendAmount).doubleValue();
              totalQuantityWithFractionMatched = NumberUtils.add(totalQuantityWithFractionMatched,dipiQuantity).doubleValue();
            }
          }
        } else {
          // A detail that starts with the target already reached counts no more units.
          boolean processQuantity = pAggValueSoFar < pTargetValue;
          // On integral items only whole units are processed, so a detail quantity is truncated.
          long nonFractionalDipiQuantity = (long) dipiQuantity;
          // total the amount and determine number of units that meet target
          for (int ii = 0; ii < nonFractionalDipiQuantity; ii++)
          {
            //once nothing is left to skip, add the unit price to the total
            if(nonFractionalDipiQuantityToSkip == 0){
              // Unit prices are summed with plain double addition, unlike the NumberUtils
              // arithmetic in the fractional branch.
              pAggValueSoFar = pAggValueSoFar + dipi.getDetailedUnitPrice();
              // if we are still under the target, the unit qualifies
              if (processQuantity && pAggValueSoFar < pTargetValue)
              {
                // Units are counted up to and including the one that reaches the target. With
                // target 20 and price 8, the totals are 8, 16, 24 and 32. Three units are counted
                // and the value ends at 32.
                quantityMatched = (quantityMatched + 1);
              }
              // else if we have hit the target then count this last unit
              else if (processQuantity && pAggValueSoFar >= pTargetValue)
              {
                quantityMatched = (quantityMatched + 1);
                // Later units of this detail still add to the value but are no longer counted.
                processQuantity = false;
              }
            } else {
              //skip the units already aggregated
              nonFractionalDipiQuantityToSkip--; 
            }
          }
          // For integral items the fractional total mirrors the whole-unit count.
          totalQuantityWithFractionMatched = quantityMatched;
        }
      }

      // Both branches return the same kind of AggregatorInfo: value, whole-unit count and
      // fractional total.
      if(filteredCommerceItem.isFractional()) {
        AggregatorInfo ai = new AggregatorInfo(pAggValueSoFar, 
                                               new Long(quantityMatched),
                                               Double.valueOf(totalQuantityWithFractionMatched));
        return(ai);
      }
      else {
        return(new AggregatorInfo(pAggValueSoFar,
                                  new Long(quantityMatched),
                                  Double.valueOf(totalQuantityWithFractionMatched)));
      }
      
    }
    // INVALID OPERATION --------------------------------------------
    else
    {
      // Only the exact, case-sensitive string "total" is supported. Any other operation raises
      // PricingException.
      throw new PricingException(MessageFormat.format(
                                   Constants.AGGREGATOR_OPERATION_NOT_SUPPORTED,
                                   getClass().getName(), pOperation));
    }//END - if (pOperation.equals(TOTAL))

  }

/** 
 * Parses user input containing spend amount string for spend amount matching criterion. 
 * A value without a decimal separator that fits into a long is returned as a Long,
 * otherwise the parsed Double is returned.
 *  
 * @param pValue String with spend amount, in the user's locale.
 * @return Number parsed out of the string.
 * @exception NumberFormatException
 */
  @Override
  public Number parseValue (String pValue, Class<?> pType) throws NumberFormatException
  {
    // The separators and the parser both come from the user's locale, so they match what the user
    // typed.
    DecimalFormatSymbols dfs = new DecimalFormatSymbols(ServletUtil.getUserLocale());
    NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale());
    Number number = null;
    // parse the string
    try 
    {
      // NumberFormat.parse reads from the start of the string and may stop before its end.
      // Trailing text is ignored here.
      number = nf.parse(pValue);
    } 
    catch (ParseException exception) {
      // Rethrown as NumberFormatException to fit the method's declared exception.
      throw new NumberFormatException(exception.toString());
    }
    Double spendAmount = number.doubleValue();
    // without a decimal separator and within the long range, return a Long
    if (!pValue.contains(String.valueOf(dfs.getDecimalSeparator())) && spendAmount <= (double) Long.MAX_VALUE)
    {
      // strip out the grouping separators
      pValue = pValue.replace(String.valueOf(dfs.getGroupingSeparator()),"");
      // The Long is built from the string with grouping separators removed, rather than from the
      // parsed double, so the digits stay exact. In a US locale, "1,234" gives 1234. Any other
      // characters left over make the Long constructor throw NumberFormatException.
      return new Long(pValue);
    }
    // Values containing the locale's decimal separator, or beyond the long range, come back as a
    // Double.
    return spendAmount;
  }//END - public Number parseValue (String pValue, Class pType)


/** 
 * Localizes the value that is passed in the form of integer(string value). 
 *  
 * @param pValue String.
 * @return Localized String value.
 * @exception NumberFormatException
 */
  @Override
  public String parseToLocalizedValue (String pValue, Class<?> pType)
    throws NumberFormatException
  {
    String localizedValue = null;
    LocaleTools localeTools = LocaleTools.getInstance();
      // Formats using the pattern from getDecimalFormatString.
      localizedValue = localeTools.localizeNumberString(pValue, getDecimalFormatString(), null, null);
      return localizedValue;
  }
  

}
