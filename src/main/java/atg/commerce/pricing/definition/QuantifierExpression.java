package atg.commerce.pricing.definition;

/**
 * An expression that walks over a bound collection, binding each element
 * under an element name while its sub-expression is evaluated, and that
 * counts matches against a number through an aggregator.
 */
public abstract class QuantifierExpression extends CompoundPricingModelExpression {

  /** The collection walked when the rule names none. */
  public static final String DEFAULT_COLLECTION_NAME = "items";

  /** The name each element is bound under when the rule names none. */
  public static final String DEFAULT_ELEMENT_NAME = "item";

  String mCollectionName = DEFAULT_COLLECTION_NAME;

  /** The name of the bound collection (or property path) to walk. */
  public String getCollectionName() {
    return mCollectionName;
  }

  /** Sets the name of the bound collection to walk. */
  public void setCollectionName(String pCollectionName) {
    mCollectionName = pCollectionName;
  }

  String mElementName = DEFAULT_ELEMENT_NAME;

  /** The name each element is bound under. */
  public String getElementName() {
    return mElementName;
  }

  /** Sets the name each element is bound under. */
  public void setElementName(String pElementName) {
    mElementName = pElementName;
  }

  double mNumber;

  /** The number the aggregated value is compared with. */
  public double getNumber() {
    return mNumber;
  }

  /** Sets the number the aggregated value is compared with. */
  public void setNumber(double pNumber) {
    mNumber = pNumber;
  }

  CompoundPricingModelExpression mAggregator;

  /** The aggregator that adds up each matching element; it evaluates to an AggregatorInfo. */
  public CompoundPricingModelExpression getAggregator() {
    return mAggregator;
  }

  /** Sets the aggregator. */
  public void setAggregator(CompoundPricingModelExpression pAggregator) {
    mAggregator = pAggregator;
  }

  String mElementQuantityProperty;

  /** The property of an element holding its quantity; null means "quantity". */
  public String getElementQuantityProperty() {
    return mElementQuantityProperty;
  }

  /** Sets the property of an element holding its quantity. */
  public void setElementQuantityProperty(String pElementQuantityProperty) {
    mElementQuantityProperty = pElementQuantityProperty;
  }

  @Override
  public String toString() {
    return super.toString() + " number=" + getNumber() + " collection=" + getCollectionName()
      + " element=" + getElementName();
  }
}
