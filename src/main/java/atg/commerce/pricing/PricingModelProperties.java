package atg.commerce.pricing;

import atg.nucleus.GenericService;

/**
 * The names of the promotion (pricing model) properties in the repository.
 * Pricing code reads promotions only through these names.
 */
public class PricingModelProperties
  extends GenericService
{
  //-------------------------------------
  // property: PMDLRule
  //-------------------------------------
  String mPMDLRule = "pmdlRule";

  /**
   * Sets the name of the property holding the rule text (PMDL) of a promotion.
   * @param pPMDLRule the property name
   */
  public void setPMDLRule(String pPMDLRule) {
    mPMDLRule = pPMDLRule;
  }

  /**
   * Returns the name of the property holding the rule text (PMDL) of a promotion.
   * @return the property name
   */
  public String getPMDLRule() {
    return mPMDLRule;
  }

  //-------------------------------------
  // property: adjuster
  //-------------------------------------
  String mAdjuster = "adjuster";

  /**
   * Sets the name of the property holding the discount amount or percentage of a promotion.
   * @param pAdjuster the property name
   */
  public void setAdjuster(String pAdjuster) {
    mAdjuster = pAdjuster;
  }

  /**
   * Returns the name of the property holding the discount amount or percentage of a promotion.
   * @return the property name
   */
  public String getAdjuster() {
    return mAdjuster;
  }

  //-------------------------------------
  // property: discountType
  //-------------------------------------
  String mDiscountType = "discountType";

  /**
   * Sets the name of the property holding the discount type of a promotion.
   * @param pDiscountType the property name
   */
  public void setDiscountType(String pDiscountType) {
    mDiscountType = pDiscountType;
  }

  /**
   * Returns the name of the property holding the discount type of a promotion.
   * @return the property name
   */
  public String getDiscountType() {
    return mDiscountType;
  }

  //-------------------------------------
  // property: evaluateTargetItemsFirst
  //-------------------------------------
  String mEvaluateTargetItemsFirst = "evaluateTargetItemsFirst";

  /**
   * Sets the name of the property holding whether a promotion's targets are picked before its qualifiers.
   * @param pEvaluateTargetItemsFirst the property name
   */
  public void setEvaluateTargetItemsFirst(String pEvaluateTargetItemsFirst) {
    mEvaluateTargetItemsFirst = pEvaluateTargetItemsFirst;
  }

  /**
   * Returns the name of the property holding whether a promotion's targets are picked before its qualifiers.
   * @return the property name
   */
  public String getEvaluateTargetItemsFirst() {
    return mEvaluateTargetItemsFirst;
  }

  //-------------------------------------
  // property: evaluationLimit
  //-------------------------------------
  String mEvaluationLimit = "evaluationLimit";

  /**
   * Sets the name of the property holding how many times a promotion may apply in one pricing.
   * @param pEvaluationLimit the property name
   */
  public void setEvaluationLimit(String pEvaluationLimit) {
    mEvaluationLimit = pEvaluationLimit;
  }

  /**
   * Returns the name of the property holding how many times a promotion may apply in one pricing.
   * @return the property name
   */
  public String getEvaluationLimit() {
    return mEvaluationLimit;
  }

  //-------------------------------------
  // property: oneUsePerOrder
  //-------------------------------------
  String mOneUsePerOrder = "oneUsePerOrder";

  /**
   * Sets the name of the property holding whether a promotion is used up by one order.
   * @param pOneUsePerOrder the property name
   */
  public void setOneUsePerOrder(String pOneUsePerOrder) {
    mOneUsePerOrder = pOneUsePerOrder;
  }

  /**
   * Returns the name of the property holding whether a promotion is used up by one order.
   * @return the property name
   */
  public String getOneUsePerOrder() {
    return mOneUsePerOrder;
  }

  //-------------------------------------
  // property: closenessQualifiers
  //-------------------------------------
  String mClosenessQualifiers = "closenessQualifiers";

  /**
   * Sets the name of the property holding the closeness qualifiers of a promotion.
   * @param pClosenessQualifiers the property name
   */
  public void setClosenessQualifiers(String pClosenessQualifiers) {
    mClosenessQualifiers = pClosenessQualifiers;
  }

  /**
   * Returns the name of the property holding the closeness qualifiers of a promotion.
   * @return the property name
   */
  public String getClosenessQualifiers() {
    return mClosenessQualifiers;
  }

  //-------------------------------------
  // property: paymentTypes
  //-------------------------------------
  String mPaymentTypes = "paymentTypes";

  /**
   * Sets the name of the property holding the payment types a promotion needs.
   * @param pPaymentTypes the property name
   */
  public void setPaymentTypes(String pPaymentTypes) {
    mPaymentTypes = pPaymentTypes;
  }

  /**
   * Returns the name of the property holding the payment types a promotion needs.
   * @return the property name
   */
  public String getPaymentTypes() {
    return mPaymentTypes;
  }

  //-------------------------------------
  // property: priority
  //-------------------------------------
  String mPriority = "priority";

  /**
   * Sets the name of the property holding the evaluation order of a promotion (lower first).
   * @param pPriority the property name
   */
  public void setPriority(String pPriority) {
    mPriority = pPriority;
  }

  /**
   * Returns the name of the property holding the evaluation order of a promotion (lower first).
   * @return the property name
   */
  public String getPriority() {
    return mPriority;
  }

  //-------------------------------------
  // property: enabled
  //-------------------------------------
  String mEnabled = "enabled";

  /**
   * Sets the name of the property holding whether a promotion is switched on.
   * @param pEnabled the property name
   */
  public void setEnabled(String pEnabled) {
    mEnabled = pEnabled;
  }

  /**
   * Returns the name of the property holding whether a promotion is switched on.
   * @return the property name
   */
  public String getEnabled() {
    return mEnabled;
  }

  //-------------------------------------
  // property: beginUsable
  //-------------------------------------
  String mBeginUsable = "beginUsable";

  /**
   * Sets the name of the property holding the date from which a promotion may be used.
   * @param pBeginUsable the property name
   */
  public void setBeginUsable(String pBeginUsable) {
    mBeginUsable = pBeginUsable;
  }

  /**
   * Returns the name of the property holding the date from which a promotion may be used.
   * @return the property name
   */
  public String getBeginUsable() {
    return mBeginUsable;
  }

  //-------------------------------------
  // property: endUsable
  //-------------------------------------
  String mEndUsable = "endUsable";

  /**
   * Sets the name of the property holding the date after which a promotion may not be used.
   * @param pEndUsable the property name
   */
  public void setEndUsable(String pEndUsable) {
    mEndUsable = pEndUsable;
  }

  /**
   * Returns the name of the property holding the date after which a promotion may not be used.
   * @return the property name
   */
  public String getEndUsable() {
    return mEndUsable;
  }

  //-------------------------------------
  // property: global
  //-------------------------------------
  String mGlobal = "global";

  /**
   * Sets the name of the property holding whether a promotion applies to every shopper.
   * @param pGlobal the property name
   */
  public void setGlobal(String pGlobal) {
    mGlobal = pGlobal;
  }

  /**
   * Returns the name of the property holding whether a promotion applies to every shopper.
   * @return the property name
   */
  public String getGlobal() {
    return mGlobal;
  }

  //-------------------------------------
  // property: displayName
  //-------------------------------------
  String mDisplayName = "displayName";

  /**
   * Sets the name of the property holding the display name of a promotion.
   * @param pDisplayName the property name
   */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  /**
   * Returns the name of the property holding the display name of a promotion.
   * @return the property name
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  //-------------------------------------
  // property: description
  //-------------------------------------
  String mDescription = "description";

  /**
   * Sets the name of the property holding the description of a promotion.
   * @param pDescription the property name
   */
  public void setDescription(String pDescription) {
    mDescription = pDescription;
  }

  /**
   * Returns the name of the property holding the description of a promotion.
   * @return the property name
   */
  public String getDescription() {
    return mDescription;
  }

  //-------------------------------------
  // property: uses
  //-------------------------------------
  String mUses = "uses";

  /**
   * Sets the name of the property holding how many times a promotion may be used.
   * @param pUses the property name
   */
  public void setUses(String pUses) {
    mUses = pUses;
  }

  /**
   * Returns the name of the property holding how many times a promotion may be used.
   * @return the property name
   */
  public String getUses() {
    return mUses;
  }
}
