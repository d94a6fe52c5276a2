package atg.commerce.pricing.definition;

/**
 * A parsed pricing rule (the "pricing-model" tag): the qualifier, the
 * condition under which the promotion applies (null: always), and the offer,
 * what it discounts and how (null: every item, at the promotion's own
 * discount type and adjuster).
 */
public class PricingModelElem {

  CompoundPricingModelExpression mQualifier;

  /** The qualifier's expression, or null if the rule has none. */
  public CompoundPricingModelExpression getQualifier() {
    return mQualifier;
  }

  /** Sets the qualifier's expression. */
  public void setQualifier(CompoundPricingModelExpression pQualifier) {
    mQualifier = pQualifier;
  }

  OfferElem mOffer;

  /** The offer, or null if the rule has none. */
  public OfferElem getOffer() {
    return mOffer;
  }

  /** Sets the offer. */
  public void setOffer(OfferElem pOffer) {
    mOffer = pOffer;
  }

  @Override
  public String toString() {
    return "PricingModelElem qualifier=" + mQualifier + " offer=" + mOffer;
  }
}
