package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Base of the closeness ("spend X more") evaluators. A promotion may hold closeness qualifiers:
 * rules that match when the shopper is close to qualifying. The item, order and tax evaluators
 * run them through the qualifier service and attach those that match to the price infos.
 */
public abstract class ClosenessQualifierEvaluator
  extends GenericService
{
  //-------------------------------------
  // property: qualifierService
  Qualifier mQualifierService;

  /** Sets the Qualifier that evaluates the closeness qualifiers' rules */
  public void setQualifierService(Qualifier pQualifierService) {
    mQualifierService = pQualifierService;
  }

  /** @return the Qualifier that evaluates the closeness qualifiers' rules */
  public Qualifier getQualifierService() {
    return mQualifierService;
  }

  //-------------------------------------
  // property: pricingModelProperties
  PricingModelProperties mPricingModelProperties;

  /** Sets the names of the promotion properties */
  public void setPricingModelProperties(PricingModelProperties pPricingModelProperties) {
    mPricingModelProperties = pPricingModelProperties;
  }

  /** @return the names of the promotion properties */
  public PricingModelProperties getPricingModelProperties() {
    return mPricingModelProperties;
  }

  //-------------------------------------
  // property: pricingModelComparator
  Comparator mPricingModelComparator;

  /** Sets the order in which a promotion's closeness qualifiers are tried */
  public void setPricingModelComparator(Comparator pPricingModelComparator) {
    mPricingModelComparator = pPricingModelComparator;
  }

  /**
   * @return the order in which a promotion's closeness qualifiers are tried: by default by their
   * priority property, lower first, those without a priority last
   */
  public Comparator getPricingModelComparator() {
    if (mPricingModelComparator == null) {
      mPricingModelComparator = new Comparator() {
          public int compare(Object pFirst, Object pSecond) {
            return Double.compare(getPriority((RepositoryItem) pFirst), getPriority((RepositoryItem) pSecond));
          }
        };
    }
    return mPricingModelComparator;
  }

  /** Returns the priority of a closeness qualifier, or the largest value if it has none. */
  double getPriority(RepositoryItem pItem) {
    Object value = null;
    String name = getPricingModelProperties() == null ? null : getPricingModelProperties().getPriority();
    if (name != null && hasProperty(pItem, name))
      value = pItem.getPropertyValue(name);
    return value instanceof Number ? ((Number) value).doubleValue() : Double.MAX_VALUE;
  }

  /** Returns true if the item's descriptor has the named property. */
  boolean hasProperty(RepositoryItem pItem, String pName) {
    try {
      return pItem.getItemDescriptor().hasProperty(pName);
    }
    catch (atg.repository.RepositoryException exc) {
      return false;
    }
  }

  //-------------------------------------
  /**
   * Evaluates the closeness qualifiers of the context's pricing model and attaches those that
   * match to the price infos.
   * @param pPricingContext the pricing context; its pricing model is the promotion
   * @param pExtraParameters optional parameters
   * @exception PricingException if the evaluation fails
   */
  public abstract void evaluateClosenessQualifier(PricingContext pPricingContext, Map pExtraParameters)
    throws PricingException;

  /**
   * Returns true if the promotion has closeness qualifiers to evaluate.
   * @param pPricingModel the promotion
   */
  public boolean isUpsellable(RepositoryItem pPricingModel) {
    Object qualifiers = pPricingModel.getPropertyValue(getPricingModelProperties().getClosenessQualifiers());
    return qualifiers instanceof Collection && !((Collection) qualifiers).isEmpty();
  }

  /**
   * Adds a closeness qualifier to the price info's closeness qualifiers, once.
   * @param pPriceInfo the price info
   * @param pClosenessQualifier the closeness qualifier that matched
   */
  public void addClosenessQualifierToPriceInfo(AmountInfo pPriceInfo, RepositoryItem pClosenessQualifier) {
    List qualifiers = pPriceInfo.getClosenessQualifiers();
    if (qualifiers == null) {
      qualifiers = new ArrayList();
      pPriceInfo.setClosenessQualifiers(qualifiers);
    }
    if (!qualifiers.contains(pClosenessQualifier))
      qualifiers.add(pClosenessQualifier);
  }

  /**
   * Records for the promotion analysis which closeness qualifier (null for none) was chosen for
   * the promotion: a PromotionAnalysisManager.CQDetails is added to the list under
   * "closenessQualifierDetails" in the extra parameters.
   */
  public void buildPromotionAnalysisInformation(RepositoryItem pPricingModel, RepositoryItem pClosenessQualifier,
                                                Map pExtraParameters)
  {
    List details = (List) pExtraParameters.get(Constants.CLOSENESS_QUALIFIER_DETAILS);
    if (details == null) {
      details = new ArrayList();
      pExtraParameters.put(Constants.CLOSENESS_QUALIFIER_DETAILS, details);
    }
    details.add(new PromotionAnalysisManager.CQDetails(pPricingModel, pClosenessQualifier));
  }

  /**
   * Returns the price infos of the items, in order.
   * @param pItems the commerce items
   */
  public List getPriceQuotes(List pItems) {
    List quotes = new ArrayList(pItems.size());
    for (Object item : pItems)
      quotes.add(((CommerceItem) item).getPriceInfo());
    return quotes;
  }

  /**
   * Checks the item evaluator's arguments.
   * @param pNullObjectKey the resource key of the message for null items
   * @exception PricingException if one of them is null
   */
  protected void checkForNullParameters(PricingContext pPricingContext, RepositoryItem pPricingModel,
                                        List pItems, String pNullObjectKey)
    throws PricingException
  {
    if (pPricingContext == null)
      throw new PricingException(Constants.getNullPricingContext());
    checkForNullParameters(pPricingModel, pItems, pNullObjectKey);
  }

  /**
   * Checks the order and tax evaluators' arguments.
   * @param pNullObjectKey the resource key of the message for a null order
   * @exception PricingException if one of them is null
   */
  protected void checkForNullParameters(AmountInfo pPriceInfo, RepositoryItem pPricingModel,
                                        Order pOrder, String pNullObjectKey)
    throws PricingException
  {
    if (pPriceInfo == null)
      throw new PricingException(Constants.NO_PRICE_INFO);
    checkForNullParameters(pPricingModel, pOrder, pNullObjectKey);
  }

  /** Throws if the pricing model or the object is null. */
  void checkForNullParameters(RepositoryItem pPricingModel, Object pObject, String pNullObjectKey)
    throws PricingException
  {
    if (pPricingModel == null)
      throw new PricingException(MessageFormat.format(Constants.NO_PRICING_MODEL, new Object[0]));
    if (pObject == null)
      throw new PricingException(Constants.getStringResource(pNullObjectKey));
  }
}
