package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.core.i18n.LocaleTools;
import atg.core.util.NumberUtils;
import atg.servlet.ServletUtil;

import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Map;

//--------------------------------------------------------------------------------
/** 
 * 
 * <p>The java class that implements aggregator. Aggregates the values of a given 
 *  property of the commerce item. In particular, the QuantityAggregator 
 *  aggregates the total quantity for the required commerce item.
 */
public class QuantityAggregator
  extends PropertyAggregator
{
 
 //-----------------------------------
 /** Class version string */

 public static String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/QuantityAggregator.java#4 $$Change: 1179550 $";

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
    // Without a fractional count 0.0 is passed, so the whole matched quantity decides what is
    // already matched.
    return calculate(pOperation, pAggValueSoFar, pQuantityMatched, 0.0, pTargetValue, pItem, pAttributes);
   }

   /**
    * Calculates the values for this aggregator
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
  protected AggregatorInfo calculate ( String pOperation,
                                       Double pAggValueSoFar,
                                       Long pQuantityMatched,
                                       Double pQuantityWithFractionMatched,
                                       Double pTargetValue,
                                       CommerceItem pItem,
                                       Map pAttributes )
    throws PricingException
  {
    AggregatorInfo pInfo;

    // Only "total" is supported and any other operation throws PricingException.
    if (pOperation.equals("total")) {
      double itemQuantity = getItemQuantity(pItem, pAttributes);      
      
      // The aggregate value is the uncapped running sum of quantities, e.g. 3 so far plus 2.5
      // gives 5.5.
      Double qty = NumberUtils.add(pAggValueSoFar.doubleValue(),itemQuantity).doubleValue();  
      pAggValueSoFar = qty.doubleValue();
      
      double quantityAlreadyMatched;
      
      // The larger of the fractional and whole matched counts is the starting point, e.g. whole 3
      // with fraction 0.0 gives 3.
      if (pQuantityWithFractionMatched >= pQuantityMatched.doubleValue()) {
        quantityAlreadyMatched = pQuantityWithFractionMatched;
      }
      else{
        quantityAlreadyMatched = pQuantityMatched.doubleValue();
      }
   
      
      // A negative target disables the cap. With 3 matched and 4 more, a target of 5 gives 5 while
      // a target of -1 gives 7.
      if (pTargetValue >= 0.0 && 
        NumberUtils.add(quantityAlreadyMatched,itemQuantity).doubleValue() > pTargetValue) {
        quantityAlreadyMatched =  pTargetValue;       
      }
      else {
        quantityAlreadyMatched =  NumberUtils.add(quantityAlreadyMatched,itemQuantity).doubleValue();
      }
   
      // Stays 0 for fractional items, or when neither role key is present.
      long contributingQuantity = 0;
      // The cumulative matched quantity is rounded up for a qualifier and down for a target, e.g.
      // 5.5 gives 6 or 5. When both keys are present the target rounding runs last and wins.
      if(pAttributes.containsKey("evaluatingQualifier") && !(pItem.isFractional())) {
          contributingQuantity = (long)NumberUtils.roundUpToNextWholeNumber(quantityAlreadyMatched);
        }
      if(pAttributes.containsKey("evaluatingTarget") && !(pItem.isFractional())) {
          contributingQuantity = (long)NumberUtils.roundDownToNextWholeNumber(quantityAlreadyMatched);
 		}
     
      pInfo= new AggregatorInfo(pAggValueSoFar,Long.valueOf(contributingQuantity),Double.valueOf(quantityAlreadyMatched));   
    }
    else{
      throw new PricingException (MessageFormat.format(
			Constants.AGGREGATOR_OPERATION_NOT_SUPPORTED,
			this.getClass().getName(), pOperation));
    }
    
    return pInfo;
  }
   
  // -----------------------------------
  /** Returns the number parsed from a localized input string.
   * @param pValue value to be parsed.
   * @param pType the Property Type
   * @return Number value.
   * @throws NumberFormatException
   */
  @Override
  public Number parseValue(String pValue, Class<?> pType) 
    throws NumberFormatException
  {
    // pType is not used, and the result is whatever NumberFormat yields, a Long or a Double.
    DecimalFormatSymbols dfs = new DecimalFormatSymbols(ServletUtil.getUserLocale());
    java.text.NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale());
   
    Number number=null;
    String value = pValue;
    // Spaces become the locale's grouping separator before parsing, and a null value throws
    // NullPointerException here.
    value = value.replace(" ", String.valueOf(dfs.getGroupingSeparator()));

    try {      
      number = nf.parse(value.toString());
    } catch (ParseException exception) {
       // Parse failures surface as NumberFormatException carrying the ParseException text.
       throw new NumberFormatException(exception.toString()) ;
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
   
    LocaleTools localeTools = LocaleTools.getInstance();
    // Every type is localized with the decimal format.
    return localeTools.localizeNumberString(pValue, getDecimalFormatString(),  null, null,  Boolean.valueOf(true));
  }
  
  protected double getItemQuantity(CommerceItem pItem, Map pAttributes) {
		Double itemQuantity = null;
		// A non-String value under this key throws ClassCastException.
		String elementQuantityProperty = (String) pAttributes
				.get("elementQuantityProperty");
		// When no property is named, or "quantity" is named, the item's derived floating-point
		// quantity is used.
		if (elementQuantityProperty != null && !elementQuantityProperty.equals("quantity")) {
			Object elementQuantity = null;
			try {
				elementQuantity = DynamicBeans.getSubPropertyValue(pItem, elementQuantityProperty);
			}
			catch (PropertyNotFoundException e) {
				// Property not present; fall back to the item quantity below.
			}
			// Only values whose class is exactly Integer, Double, Long, Short or Float are used. A
			// missing property, a null value or any other class falls back to the item's quantity.
			if (elementQuantity != null) {
				Class elementClass = elementQuantity.getClass();
				if (elementClass == Integer.class) {
					itemQuantity = ((Integer) elementQuantity).doubleValue();
				} else if (elementClass == Double.class) {
					itemQuantity = ((Double) elementQuantity);
				} else if (elementClass == Long.class) {
					itemQuantity = ((Long) elementQuantity).doubleValue();
				} else if (elementClass == Short.class) {
					itemQuantity = ((Short) elementQuantity).doubleValue();
				} else if (elementClass == Float.class) {
					itemQuantity = ((Float) elementQuantity).doubleValue();
				}
			}
		}
		return itemQuantity !=null ? itemQuantity.doubleValue():pItem.getQuantityDerivedAsFloatingPoint();
  }

}
