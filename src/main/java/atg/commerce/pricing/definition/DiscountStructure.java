package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A "discount-structure" of an offer: which calculator applies the discount
 * (calculator type), how (discount type and adjuster, or the bands and gifts
 * of its discount details) and, through its optional target, to what.
 * <p>
 * Evaluated, it returns a copy of itself when it has no target (an order, shipping or
 * tax discount); otherwise it evaluates the target with the copy bound under
 * {@link Constants#DISCOUNT_STRUCTURE} and attaches the copy to each matching
 * object the target returns. A target that is simply TRUE (an empty target
 * tag) gives one matching object holding Boolean.TRUE, which stands for every
 * target item.
 */
public class DiscountStructure extends CompoundPricingModelExpression implements Cloneable {

  String mCalculatorType;

  /** The calculator type that chooses the calculator applying this discount. */
  public String getCalculatorType() {
    return mCalculatorType;
  }

  /** Sets the calculator type. */
  public void setCalculatorType(String pCalculatorType) {
    mCalculatorType = pCalculatorType;
  }

  String mDiscountType;

  /** The discount type, e.g. amountOff, percentOff or fixedPrice; may be null. */
  public String getDiscountType() {
    return mDiscountType;
  }

  /** Sets the discount type. */
  public void setDiscountType(String pDiscountType) {
    mDiscountType = pDiscountType;
  }

  Double mAdjuster;

  /** The adjuster (the amount, percentage or price), or null if the rule gives none. */
  public Double getAdjuster() {
    return mAdjuster;
  }

  /** Sets the adjuster. */
  public void setAdjuster(Double pAdjuster) {
    mAdjuster = pAdjuster;
  }

  List<DiscountDetail> mDiscountDetails;

  /** The discount details, or null if there are none. */
  public List<DiscountDetail> getDiscountDetails() {
    return mDiscountDetails;
  }

  /** Sets the discount details. */
  public void setDiscountDetails(List<DiscountDetail> pDiscountDetails) {
    mDiscountDetails = pDiscountDetails;
  }

  Map<String, Object> mAttributes;

  /** The tag's other attributes by name (e.g. a banding property); may be null. */
  public Map<String, Object> getAttributes() {
    return mAttributes;
  }

  /** Sets the tag's other attributes. */
  public void setAttributes(Map<String, Object> pAttributes) {
    mAttributes = pAttributes;
  }

  int mDiscountIndex;

  /** The position of this discount within its offer's evaluation. */
  public int getDiscountIndex() {
    return mDiscountIndex;
  }

  /** Sets the position of this discount within its offer's evaluation. */
  public void setDiscountIndex(int pDiscountIndex) {
    mDiscountIndex = pDiscountIndex;
  }

  /** Creates a discount structure with no calculator type. */
  public DiscountStructure() {
  }

  /**
   * Creates a discount structure.
   * @param pCalculatorType the calculator type
   */
  public DiscountStructure(String pCalculatorType) {
    mCalculatorType = pCalculatorType;
  }

  /**
   * Evaluates the target, if any, and attaches this discount to what it
   * matched.
   * @return this structure (no target), a list of matching objects, or null
   *   if the target matched nothing
   */
  @Override
  public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map pObjectBindings)
    throws PricingException
  {
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Evaluating: " + this);
    // Each evaluation gets a copy of its own: its index and a chosen band's adjuster are set on it.
    DiscountStructure discount;
    try {
      discount = (DiscountStructure) clone();
    }
    catch (CloneNotSupportedException exc) {
      throw new PricingException(exc);
    }
    if (getSubElements().length == 0)
      return discount;

    Object previous = pObjectBindings.put(Constants.DISCOUNT_STRUCTURE, discount);
    Object ret;
    try {
      ret = ((CompoundPricingModelExpression) getSubElements()[0]).evaluate(pNameResolver, pApplicationLogging,
                                                                           pObjectBindings);
    }
    finally {
      if (previous == null)
        pObjectBindings.remove(Constants.DISCOUNT_STRUCTURE);
      else
        pObjectBindings.put(Constants.DISCOUNT_STRUCTURE, previous);
    }

    if (Boolean.TRUE.equals(ret)) {
      MatchingObject all = new MatchingObject(Boolean.TRUE, 1);
      all.addDiscount(discount);
      ret = all;
    }
    else if (ret instanceof Collection && !((Collection) ret).isEmpty()) {
      for (Object match : (Collection) ret) {
        if (match instanceof MatchingObject)
          ((MatchingObject) match).addDiscount(discount);
      }
    }
    else
      ret = null;
    if (pApplicationLogging.isLoggingDebug())
      pApplicationLogging.logDebug("Leaving DiscountStructure with: " + ret);
    return ret;
  }

  @Override
  public String toString() {
    return "DiscountStructure calculatorType=" + mCalculatorType + " discountType=" + mDiscountType
      + " adjuster=" + mAdjuster + " index=" + mDiscountIndex
      + (mAttributes == null ? "" : " " + mAttributes) + (mDiscountDetails == null ? "" : " " + mDiscountDetails);
  }
}
