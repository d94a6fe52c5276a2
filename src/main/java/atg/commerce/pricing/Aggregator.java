package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.core.i18n.LocaleTools;
import atg.servlet.ServletUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

/**
 * Base class for aggregators that aggregate some given attribute of an
 * {@link atg.commerce.order.CommerceItem} into a sum.
 */
public abstract class Aggregator {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/Aggregator.java#4 $$Change: 1179550 $";

  /**
   * Must be set before isValidOperation is called, because that method reads the list directly.
   */
  List<String> mOperations;
  /**
   * Sets the List of strings containing the valid operations for this
   * Aggregator.
   */
  public void setOperations(List<String> pOperations) {
    mOperations = pOperations;
  }


  /**
   * Gets the List of strings containing the valid operations for this
   * Aggregator.
   */
  public List<String> getOperations() {
    return mOperations;
  }

  String mOverrideProperty;
  /** Name of the property overridden by this aggregator */
  public void setOverrideProperty(String pOverrideProperty) {
    mOverrideProperty = pOverrideProperty;
  }
  /** Name of the property overridden by this aggregator */
  public String getOverrideProperty() {
    return mOverrideProperty;
  }

  /**
   * Groups digits in threes, shows at least one integer digit and two fixed decimals, and allows
   * up to twelve more optional decimals. For example, 1234.5 gives "1,234.50".
   */
  protected String mDecimalFormatString = "###,###,###,##0.00############";

  /**
   * Return the message pattern string used for formatting decimal values.
   */
  public String getDecimalFormatString() {
    return mDecimalFormatString;
  }

  /**
   * Set the message pattern string used for formatting decimal values.
   */
  public void setDecimalFormatString(String pDecimalFormatString) {
    mDecimalFormatString = pDecimalFormatString;
  }

  /**
   * Groups digits in threes with no fraction digits. For example, 1234567 gives "1,234,567".
   */
  protected String mWholeNumberFormatString = "###,###,###,###";

  /**
   * Return the message pattern string used for formatting whole number values.
   */
  public String getWholeNumberFormatString() {
    return mWholeNumberFormatString;
  }

  /**
   * Set the message pattern string used for formatting whole number values.
   */
  public void setWholeNumberFormatString(String pWholeNumberFormatString) {
    mWholeNumberFormatString = pWholeNumberFormatString;
  }


  /** Perform some logic to modify the associated AggregatorInfo
   * @param pOperation The operation to perform
   * @param pAggregatedValue The running total of the current aggregation
   * @param pMatchedQuantity The quantity of items matching the filter
   * @param pTargetValue The target value of the aggregation
   * @param pItem The CommerceItem matching the filter
   * @param pModifiers additional attributes for the calculation
   * @return an AggregatorInfo object containing the post-aggregation data
   */
  abstract AggregatorInfo calculate(String pOperation,
                             Double   pAggregatedValue,
                             Long     pMatchedQuantity,
                             Double   pTargetValue,
                             CommerceItem pItem,
                             Map      pModifiers) throws PricingException;
  /** Perform some logic to modify the associated AggregatorInfo
   * @param pOperation The operation to perform
   * @param pAggregatedValue The running total of the current aggregation
   * @param pMatchedQuantity The quantity of items matching the filter
   * @param pMatchedQuantityWithFraction The quantity of items (with a fractional part) matching the filter
   * @param pTargetValue The target value of the aggregation
   * @param pItem The CommerceItem matching the filter
   * @param pModifiers additional attributes for the calculation
   * @return an AggregatorInfo object containing the post-aggregation data
   */
  abstract AggregatorInfo calculate(String pOperation,
                                    Double   pAggregatedValue,
                                    Long     pMatchedQuantity,
                                    Double   pMatchedQuantityWithFraction,
                                    Double   pTargetValue,
                                    CommerceItem pItem,
                                    Map      pModifiers) throws PricingException;

  /**
   * Checks if the operation is valid for this aggregator.
   * @param pOperation the operation to check.
   * @return true if valid, false otherwise.
   */
  public boolean isValidOperation(String pOperation) {
    // Exact, case-sensitive match against the configured operation names.
    return mOperations.contains(pOperation);
  }

  /**
   * Gets the appropriate number value for the aggregator operation.
   * @param pValue
   *          the string value to parse
   * @param pType
   *          the type of the parsed number result.
   * @return the Number representing the appropriate value for this operation
   * @throws NumberFormatException Number format exception
   */
  abstract Number parseValue(String pValue, Class<?> pType)throws NumberFormatException;


  /**
   * Gets the appropriate localized number value for the aggregator operation.
   * @param pValue the string value to parse
   * @param pType
   *          the type of the parsed number result.
   * @return the localized string representing the value for this operation
   * @throws NumberFormatException Number format exception
   */
  public String parseToLocalizedValue(String pValue, Class<?> pType) throws NumberFormatException {
    // The output follows the current user's locale, while pValue is read in the default locale.
    NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale());
    // No fraction limit and UNNECESSARY rounding mean a value that would need rounding throws
    // ArithmeticException instead of being changed silently.
    nf.setMaximumFractionDigits(Integer.MAX_VALUE);
    nf.setRoundingMode(RoundingMode.UNNECESSARY);

    // Number string is in default locale, need to localize it
    LocaleTools localeTools = LocaleTools.getInstance();
    return localeTools.localizeNumberString(pValue, nf);
  }
}
