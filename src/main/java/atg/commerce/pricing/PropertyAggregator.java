/*
 * Accumulates a numeric per-unit value across commerce items under the total operation, tracking
 * the running amount and how many units were needed to reach a target. It also converts that value
 * between localized strings and numbers. The six-argument calculate forwards to the seven-argument
 * one with no fractional quantity matched. The seven-argument form reads the per-unit number from
 * the attributes map and adds this item's share; when the target is passed, it works back to the
 * number of units that fit under it. parseValue and parseToLocalizedValue both choose their
 * handling by the requested property type and turn any failure into a NumberFormatException.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.core.i18n.LocaleTools;
import atg.core.util.NumberUtils;
import atg.servlet.ServletUtil;

import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Map;

//--------------------------------------------------------------------------------
/** Aggregates the values of a given property of the commerce item.
 *
 */

public class PropertyAggregator extends Aggregator 
{
  //-----------------------------------
  /** Class version string */

  public static String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PropertyAggregator.java#4 $$Change: 1179550 $";

 // ---------------------------------------------------------------------------
  /** Calculates the values for this aggregator
   * 
   * @param pOperation operation to be performed
   * @param pAggValueSoFar value so far
   * @param pQuantityMatched quantity matched so far
   * @param pTargetValue for filtering the resulting aggregator's value
   * @param pItem commerce item to be aggregated
   * @param pAttributes extra parameters
   * @return value of aggregator
   * @exception PricingException if calculation fails
   */
  //-----------------------------------
  @Override
  @SuppressWarnings("rawtypes")
  protected AggregatorInfo calculate ( String pOperation,
                                       Double pAggValueSoFar,
                                       Long pQuantityMatched,
                                       Double pTargetValue,
                                       CommerceItem pItem,
                                       Map pAttributes )
    throws PricingException
  {
    // Passing 0.0 lets callers that track only whole quantities reuse the fractional logic; the
    // fractional count then starts from the whole count alone.
    return calculate(pOperation, pAggValueSoFar, pQuantityMatched, 0.0, pTargetValue, pItem, pAttributes);
  }

  // ---------------------------------------------------------------------------
  /** Calculates the values for this aggregator
   * 
   * @param pOperation operation to be performed
   * @param pAggValueSoFar value so far
   * @param pQuantityMatched quantity matched so far
   * @param pQuantityWithFractionMatched quantity with fraction matched so far
   * @param pTargetValue for filtering the resulting aggregator's value
   * @param pItem commerce item to be aggregated
   * @param pAttributes extra parameters
   * @return value of aggregator
   * @exception PricingException if calculation fails
   */

  @Override
  @SuppressWarnings("rawtypes")
  protected AggregatorInfo calculate(String pOperation, Double pAggValueSoFar, Long pQuantityMatched, Double pQuantityWithFractionMatched,
                                     Double pTargetValue, CommerceItem pItem, Map pAttributes) throws PricingException
  {
    
    // The per-unit value comes from the attributes map under the key property; a missing entry is
    // null and fails the Number check below.
    Object property = pAttributes.get("property");
    
    if(!(property instanceof Number)){
      throw new PricingException(MessageFormat.format(
			Constants.EXPECTING_NUMBER_TYPE,
			this.getClass().getName(), "property"));
    }
    
    Number propertyValue = (Number)property;
    AggregatorInfo pInfo;

    // Any operation other than total ends in a PricingException. pAggValueSoFar and pTargetValue
    // are unboxed below, so both must be non-null.
    if (pOperation.equals("total")) {

      // Keeps the incoming total, because pAggValueSoFar is overwritten below and the amount left
      // before the target is measured from this value.
      double aggregatedSoFar = pAggValueSoFar.doubleValue();  /*use new local variable*/
	// Units matched so far, whole plus fractional; the fractional branch and the over-target whole
	// branch add this item's units to it.
	double quantityAlreadyMatched   = pQuantityMatched.longValue() + pQuantityWithFractionMatched;
		    
      double contributingAmount;
       
       
      if(pItem.isFractional()) {
        pAggValueSoFar = NumberUtils.multiply(propertyValue.doubleValue(), 
            pItem.getQuantityWithFraction()).doubleValue();
        // Example: per-unit 2.5, quantity 3.0, 5 so far, target 10. Here 5 + 7.5 = 12.5 passes 10,
        // so the value is capped at 10, 5 remains, and 5 / 2.5 = 2.0 units are added to the
        // fractional count.
        if (NumberUtils.add(aggregatedSoFar,pAggValueSoFar).doubleValue() > pTargetValue) {
          pAggValueSoFar = pTargetValue; /*Aggregrated value so far means total aggregrated until this item had to be bought.*/
          contributingAmount = NumberUtils.subtract(pTargetValue, aggregatedSoFar).doubleValue();
          double contributingQuantity = NumberUtils.divide(contributingAmount, propertyValue.doubleValue()).doubleValue(); 
          pQuantityWithFractionMatched = NumberUtils.add(quantityAlreadyMatched, contributingQuantity).doubleValue();
				}
        else {
          pQuantityWithFractionMatched = NumberUtils.add(quantityAlreadyMatched, pItem.getQuantityWithFraction()).doubleValue();
      }    
      }
      else {
        // Whole-quantity items add per-unit value times quantity to the running total.
        pAggValueSoFar = pAggValueSoFar + propertyValue.doubleValue() * 
          pItem.getQuantity();
        // Example: per-unit 4, quantity 5, 3 so far, target 10. The total of 23 passes 10, 7
        // remains, and 7 / 4 = 1.75 units fit.
        if (pAggValueSoFar > pTargetValue) {  
          contributingAmount = NumberUtils.subtract(pTargetValue, aggregatedSoFar).doubleValue();
          double contributingQuantity = NumberUtils.divide(contributingAmount, propertyValue.doubleValue()).doubleValue();	          
          // For a qualifier the units round up, so 1.75 becomes 2 and the total 3 + 8 = 11 may
          // pass the target. Without either key the count stays as passed in and the full total is
          // kept.
          if(pAttributes.containsKey("evaluatingQualifier")) {
            pQuantityMatched = (long)NumberUtils.roundUpToNextWholeNumber(contributingQuantity);
				      pAggValueSoFar = NumberUtils.add(aggregatedSoFar,propertyValue.doubleValue() * pQuantityMatched.longValue()).doubleValue();
            }
          // For a target the units round down, so 1.75 becomes 1 and the total 3 + 4 = 7 stays
          // under it. This check runs second, so it wins when both keys are present.
          if(pAttributes.containsKey("evaluatingTarget")) {
            pQuantityMatched = (long)NumberUtils.roundDownToNextWholeNumber(contributingQuantity);
            pAggValueSoFar = NumberUtils.add(aggregatedSoFar,propertyValue.doubleValue() * pQuantityMatched.longValue()).doubleValue();
            }       
          // pQuantityMatched now holds only this item's units, which are added to the earlier
          // whole and fractional count.
          pQuantityWithFractionMatched = pQuantityMatched.longValue() + quantityAlreadyMatched;
          }
        else {
          // Under the target the whole item counts, and the fractional count is returned as passed
          // in.
          pQuantityMatched = pQuantityMatched + pItem.getQuantity();
        }
      }
      
      // The result carries the running value, the whole count and the fractional count for the
      // next item's call.
      pInfo = new AggregatorInfo(pAggValueSoFar, pQuantityMatched, pQuantityWithFractionMatched);     
    }
    else{
      throw new PricingException (MessageFormat.format(
			Constants.AGGREGATOR_OPERATION_NOT_SUPPORTED,
			this.getClass().getName(), pOperation));
    } 
    
    return pInfo;
  }
  //---------------------------------------------------------------------------
  // Parses a localized number and narrows it to the requested property type.
  @Override
  public Number parseValue(String pValue, Class<?> pType) throws NumberFormatException
  {
    // Stays null, and is returned as such, when either pValue or pType is null.
    Number number = null;
    try{
      if (null != pValue) {
        if (null != pType) {
          DecimalFormatSymbols dfs = new DecimalFormatSymbols(ServletUtil.getUserLocale());
          NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale());

          String value = pValue;
          // Spaces become the locale's grouping separator so that input such as 1 000 parses as
          // one number; in an English locale it becomes 1,000 and parses to 1000.
          value = value.replace(" ", String.valueOf(dfs.getGroupingSeparator()));
          // NumberFormat.parse yields a Long or a Double and may stop before the end of the text,
          // so trailing characters are not rejected here.
          number = nf.parse(value);
          // Each branch narrows the parsed value to the requested type. Array types are treated
          // like their element type, and any other type keeps the parsed value.
          if (Integer.class.isAssignableFrom(pType) || int.class.isAssignableFrom(pType) || Integer[].class.isAssignableFrom(pType))
          {
            // intValue truncates, so 2.7 becomes 2.
            number = number.intValue();
          }
          else if (Double.class.isAssignableFrom(pType) || double.class.isAssignableFrom(pType) || Double[].class.isAssignableFrom(pType))
          {
            number.doubleValue();
            // Input written without the locale's decimal separator and no larger than
            // Integer.MAX_VALUE is returned as an Integer, so 42 comes back as 42 rather than
            // 42.0. Other input keeps the parsed Long or Double.
            if(!pValue.contains(String.valueOf(dfs.getDecimalSeparator())) && number.doubleValue() <= Integer.MAX_VALUE) {
              number = number.intValue();
            }
          }
          else if (Float.class.isAssignableFrom(pType) || float.class.isAssignableFrom(pType) || Float[].class.isAssignableFrom(pType))
          {
            // Same as the double case, except that a value with a decimal part is returned as a
            // Float.
            number = number.floatValue();
            if(!pValue.contains(String.valueOf(dfs.getDecimalSeparator())) && number.floatValue() <= Integer.MAX_VALUE)
            {
              number = number.intValue();
            }
          }
          else if (Long.class.isAssignableFrom(pType) || long.class.isAssignableFrom(pType) || Long[].class.isAssignableFrom(pType))
          {
            number=number.longValue();
          }
          else if (Short.class.isAssignableFrom(pType) || short.class.isAssignableFrom(pType) || Short[].class.isAssignableFrom(pType))
          {
            // Narrowing to short is not range-checked, so values outside the short range change.
            number=number.shortValue();
          }
        }
      }
    }catch(Exception e){
      // Any failure, including a parse error, is reported with the INVALID_NUMBER message built
      // from the raw input.
      throw new NumberFormatException(MessageFormat.format(Constants.INVALID_NUMBER, pValue));
    }
    return number;
  }
  
  // -----------------------------------
  /** 
   * Returns the localized value in string.
   * @param pValue value to be localized.
   * @param pType the Property Type
   * @return String localized value.
   * @throws NumberFormatException
   */
  @Override
  public String parseToLocalizedValue(String pValue, Class<?> pType) throws NumberFormatException{
    // Returned as the empty string when pValue or pType is null or the type matches none of the
    // branches.
    String formattedValue = "";
    try{
      if (null != pValue) {
        if (null != pType) {
            LocaleTools localeTools = LocaleTools.getInstance();
          
              // Integer, Float, Long and Short all use the whole-number format string; only Double
              // uses the decimal one.
              if (Integer.class.isAssignableFrom(pType) || int.class.isAssignableFrom(pType) || Integer[].class.isAssignableFrom(pType))
              {
                formattedValue = localeTools.localizeNumberString(pValue, getWholeNumberFormatString(),  null, null);
              }
              else if (Double.class.isAssignableFrom(pType) || double.class.isAssignableFrom(pType) || Double[].class.isAssignableFrom(pType))
              {
                formattedValue = localeTools.localizeNumberString(pValue, getDecimalFormatString(),   null, null);
              }
              else if (Float.class.isAssignableFrom(pType) || float.class.isAssignableFrom(pType) || Float[].class.isAssignableFrom(pType))
              {
                formattedValue = localeTools.localizeNumberString(pValue, getWholeNumberFormatString(),  null, null);
              }
              else if (Long.class.isAssignableFrom(pType) || long.class.isAssignableFrom(pType) || Long[].class.isAssignableFrom(pType))
              {
                formattedValue = localeTools.localizeNumberString(pValue, getWholeNumberFormatString(),  null, null);
              }
              else if (Short.class.isAssignableFrom(pType) || short.class.isAssignableFrom(pType) || Short[].class.isAssignableFrom(pType))
              {
                formattedValue = localeTools.localizeNumberString(pValue, getWholeNumberFormatString(),  null, null);
              }
        }
      }
    }catch(Exception e){
      // Errors from LocaleTools surface as NumberFormatException with the raw input in the
      // message.
      throw new NumberFormatException(MessageFormat.format(Constants.INVALID_NUMBER, pValue));
    }
    return formattedValue;
  }   
}
