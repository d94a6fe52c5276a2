package atg.commerce.pricing;

import atg.commerce.pricing.definition.DiscountStructure;
import atg.commerce.pricing.definition.MatchingObject;
import atg.commerce.pricing.definition.PricingModelElem;
import atg.commerce.pricing.definition.PricingModelExpression;
import atg.commerce.promotion.PromotionAnalysisManager;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import atg.commerce.promotion.PromotionException;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.web.messaging.UserMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The base of the pricing engines. It finds the promotions (pricing models)
 * that apply to a shopper: the active promotions on the profile and the
 * global ones, usable now, in priority order. It lets the configured vetoers
 * drop promotions before they are evaluated, and picks the calculator for a
 * promotion from the calculator type of its discount structure.
 */
public abstract class PricingEngineService
  extends GenericService
  implements PricingEngine
{
  /** The extra parameter under which the engines pass the pricing context. */
  public static final String PRICING_CONTEXT = "pricingContext";

  //-------------------------------------
  // property: pricingModelProperties
  //-------------------------------------
  PricingModelProperties mPricingModelProperties;

  /**
   * Sets the names of the promotion properties.
   * @param pPricingModelProperties the property names
   */
  public void setPricingModelProperties(PricingModelProperties pPricingModelProperties) {
    mPricingModelProperties = pPricingModelProperties;
  }

  /**
   * Returns the names of the promotion properties.
   * @return the property names
   */
  public PricingModelProperties getPricingModelProperties() {
    return mPricingModelProperties;
  }

  //-------------------------------------
  // property: pricingTools
  //-------------------------------------
  PricingTools mPricingTools;

  /**
   * Sets the pricing tools used for rounding, currencies and price infos.
   * @param pPricingTools the pricing tools
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * Returns the pricing tools.
   * @return the pricing tools
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  //-------------------------------------
  // property: qualifierService
  //-------------------------------------
  Qualifier mQualifierService;

  /**
   * Sets the qualifier service, whose rule cache gives a promotion's
   * discount structures.
   * @param pQualifierService the qualifier service
   */
  public void setQualifierService(Qualifier pQualifierService) {
    mQualifierService = pQualifierService;
  }

  /**
   * Returns the qualifier service.
   * @return the qualifier service
   */
  public Qualifier getQualifierService() {
    return mQualifierService;
  }

  //-------------------------------------
  // property: pricingModelRepository
  //-------------------------------------
  Repository mPricingModelRepository;

  /**
   * Sets the repository holding the promotions.
   * @param pPricingModelRepository the promotion repository
   */
  public void setPricingModelRepository(Repository pPricingModelRepository) {
    mPricingModelRepository = pPricingModelRepository;
  }

  /**
   * Returns the repository holding the promotions.
   * @return the promotion repository
   */
  public Repository getPricingModelRepository() {
    return mPricingModelRepository;
  }

  //-------------------------------------
  // property: promotionItemTypes
  //-------------------------------------
  String[] mPromotionItemTypes;

  /**
   * Sets the item descriptor names of the promotions this engine evaluates.
   * @param pPromotionItemTypes the item descriptor names
   */
  public void setPromotionItemTypes(String[] pPromotionItemTypes) {
    mPromotionItemTypes = pPromotionItemTypes;
  }

  /**
   * Returns the item descriptor names of the promotions this engine
   * evaluates.
   * @return the item descriptor names
   */
  public String[] getPromotionItemTypes() {
    return mPromotionItemTypes;
  }

  /**
   * Returns the item descriptors of the promotions this engine evaluates.
   * @return the item descriptors in their natural order; empty if none are configured
   */
  public RepositoryItemDescriptor[] getPromotionItemDescriptors() {
    List<RepositoryItemDescriptor> descriptors = new ArrayList<RepositoryItemDescriptor>();
    if (mPromotionItemTypes != null && mPricingModelRepository != null) {
      for (String type : mPromotionItemTypes) {
        try {
          RepositoryItemDescriptor descriptor = mPricingModelRepository.getItemDescriptor(type);
          if (descriptor != null)
            descriptors.add(descriptor);
        }
        catch (RepositoryException exc) {
          if (isLoggingError())
            logError(exc);
        }
      }
    }
    RepositoryItemDescriptor[] sorted = descriptors.toArray(new RepositoryItemDescriptor[descriptors.size()]);
    java.util.Arrays.sort(sorted);
    return sorted;
  }

  //-------------------------------------
  // property: activePromotionsPropertyName
  //-------------------------------------
  String mActivePromotionsPropertyName = "activePromotions";

  /**
   * Sets the name of the profile property listing the shopper's promotion
   * statuses.
   * @param pActivePromotionsPropertyName the property name
   */
  public void setActivePromotionsPropertyName(String pActivePromotionsPropertyName) {
    mActivePromotionsPropertyName = pActivePromotionsPropertyName;
  }

  /**
   * Returns the name of the profile property listing the shopper's
   * promotion statuses.
   * @return the property name
   */
  public String getActivePromotionsPropertyName() {
    return mActivePromotionsPropertyName;
  }

  //-------------------------------------
  // property: promotionStatusPromotionPropertyName
  //-------------------------------------
  String mPromotionStatusPromotionPropertyName = "promotion";

  /**
   * Sets the name of the promotion status property naming its promotion.
   * @param pPromotionStatusPromotionPropertyName the property name
   */
  public void setPromotionStatusPromotionPropertyName(String pPromotionStatusPromotionPropertyName) {
    mPromotionStatusPromotionPropertyName = pPromotionStatusPromotionPropertyName;
  }

  /**
   * Returns the name of the promotion status property naming its promotion.
   * @return the property name
   */
  public String getPromotionStatusPromotionPropertyName() {
    return mPromotionStatusPromotionPropertyName;
  }

  //-------------------------------------
  // property: calculatorTypeCalculators
  //-------------------------------------
  ServiceMap mCalculatorTypeCalculators = new ServiceMap();

  /**
   * Sets the calculators keyed by the calculator type a discount structure
   * names (e.g. standard, bulk, group, gwp).
   * @param pCalculatorTypeCalculators the calculators by type
   */
  public void setCalculatorTypeCalculators(ServiceMap pCalculatorTypeCalculators) {
    mCalculatorTypeCalculators = pCalculatorTypeCalculators;
  }

  /**
   * Returns the calculators keyed by calculator type.
   * @return the calculators by type
   */
  public ServiceMap getCalculatorTypeCalculators() {
    return mCalculatorTypeCalculators;
  }

  //-------------------------------------
  // property: defaultCalculatorType
  //-------------------------------------
  String mDefaultCalculatorType = "standard";

  /**
   * Sets the calculator type used for a promotion whose rule names none.
   * @param pDefaultCalculatorType the calculator type
   */
  public void setDefaultCalculatorType(String pDefaultCalculatorType) {
    mDefaultCalculatorType = pDefaultCalculatorType;
  }

  /**
   * Returns the calculator type used for a promotion whose rule names none.
   * @return the calculator type
   */
  public String getDefaultCalculatorType() {
    return mDefaultCalculatorType;
  }

  //-------------------------------------
  // property: vetoers
  //-------------------------------------
  PricingModelEvaluationVetoer[] mVetoers;

  /**
   * Sets the vetoers that may keep promotions from being evaluated.
   * @param pVetoers the vetoers
   */
  public void setVetoers(PricingModelEvaluationVetoer[] pVetoers) {
    mVetoers = pVetoers;
  }

  /**
   * Returns the vetoers.
   * @return the vetoers
   */
  public PricingModelEvaluationVetoer[] getVetoers() {
    return mVetoers;
  }

  //-------------------------------------
  // property: pricingModelComparator
  //-------------------------------------
  Comparator mPricingModelComparator;

  /**
   * Sets the order in which promotions are evaluated.
   * @param pPricingModelComparator the comparator
   */
  public void setPricingModelComparator(Comparator pPricingModelComparator) {
    mPricingModelComparator = pPricingModelComparator;
  }

  /**
   * Returns the order in which promotions are evaluated: by default the
   * priority property, lower first, promotions with no priority last.
   * @return the comparator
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

  /** Returns the priority of a promotion, or the largest value if it has none. */
  double getPriority(RepositoryItem pPricingModel) {
    Object value = getPromotionProperty(pPricingModel, getPricingModelProperties().getPriority());
    return value instanceof Number ? ((Number) value).doubleValue() : Double.MAX_VALUE;
  }

  //-------------------------------------
  // Finding the promotions
  //-------------------------------------

  /**
   * Returns the promotions that apply to the shopper: those on the
   * profile's active promotions and the global ones, usable now and in
   * evaluation order.
   * @param pProfile the shopper, or null for the global promotions only
   * @return the promotions
   */
  public Collection getPricingModels(RepositoryItem pProfile) {
    LinkedHashSet<RepositoryItem> models = new LinkedHashSet<RepositoryItem>();
    if (pProfile != null && getActivePromotionsPropertyName() != null) {
      Object statuses = pProfile.getPropertyValue(getActivePromotionsPropertyName());
      if (statuses instanceof Collection) {
        for (Object status : (Collection) statuses) {
          Object promotion = status;
          if (!isPromotionItem((RepositoryItem) status))
            promotion = ((RepositoryItem) status).getPropertyValue(getPromotionStatusPromotionPropertyName());
          if (promotion instanceof RepositoryItem && isPromotionItem((RepositoryItem) promotion))
            models.add((RepositoryItem) promotion);
        }
      }
    }
    models.addAll(getGlobalPromotions());

    Date now = new Date();
    List<RepositoryItem> usable = new ArrayList<RepositoryItem>();
    for (RepositoryItem model : models) {
      if (isUsable(model, now))
        usable.add(model);
    }
    Collections.sort(usable, getPricingModelComparator());
    return usable;
  }

  /**
   * Returns the global promotions of this engine's promotion types.
   * @return the global promotions
   */
  protected List<RepositoryItem> getGlobalPromotions() {
    List<RepositoryItem> globals = new ArrayList<RepositoryItem>();
    if (getPricingModelRepository() == null || getPromotionItemTypes() == null)
      return globals;
    try {
      RqlStatement statement =
        RqlStatement.parseRqlStatement(getPricingModelProperties().getGlobal() + " = true");
      for (String type : getPromotionItemTypes()) {
        RepositoryView view = getPricingModelRepository().getView(type);
        RepositoryItem[] items = statement.executeQuery(view, null);
        if (items != null) {
          for (RepositoryItem item : items) {
            // a view of a super-type also returns the sub-types' items
            if (isPromotionItem(item))
              globals.add(item);
          }
        }
      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
    }
    return globals;
  }

  /**
   * Tells whether an item is one of this engine's promotion types.
   * @param pItem the item
   * @return true if its item descriptor is one of the promotion item types
   */
  protected boolean isPromotionItem(RepositoryItem pItem) {
    if (pItem == null || getPromotionItemTypes() == null)
      return false;
    try {
      String name = pItem.getItemDescriptor().getItemDescriptorName();
      for (String type : getPromotionItemTypes()) {
        if (type.equals(name))
          return true;
      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(exc);
    }
    return false;
  }

  /**
   * Tells whether a promotion may be used at the given time: it is not
   * disabled and the time lies within its usable dates.
   * @param pPricingModel the promotion
   * @param pNow the time
   * @return true if the promotion is usable
   */
  protected boolean isUsable(RepositoryItem pPricingModel, Date pNow) {
    PricingModelProperties props = getPricingModelProperties();
    if (Boolean.FALSE.equals(getPromotionProperty(pPricingModel, props.getEnabled())))
      return false;
    Object begin = getPromotionProperty(pPricingModel, props.getBeginUsable());
    if (begin instanceof Date && pNow.before((Date) begin))
      return false;
    Object end = getPromotionProperty(pPricingModel, props.getEndUsable());
    if (end instanceof Date && pNow.after((Date) end))
      return false;
    return true;
  }

  /** Returns a promotion property, or null if no property name is set. */
  Object getPromotionProperty(RepositoryItem pPricingModel, String pPropertyName) {
    return pPropertyName == null ? null : pPricingModel.getPropertyValue(pPropertyName);
  }

  /**
   * Returns the given promotions in evaluation order.
   * @param pPricingModels the promotions, may be null
   * @return a new sorted list
   */
  protected List<RepositoryItem> sortPricingModels(Collection pPricingModels) {
    List<RepositoryItem> sorted = new ArrayList<RepositoryItem>();
    if (pPricingModels != null)
      sorted.addAll(pPricingModels);
    Collections.sort(sorted, getPricingModelComparator());
    return sorted;
  }

  //-------------------------------------
  // Vetoing and promotion processing
  //-------------------------------------

  /**
   * Lets each vetoer drop promotions before they are evaluated. Vetoing is
   * skipped when the extra parameters hold DisableVetoing=true.
   * @param pPricingContext the pricing context; its pricing model is set to
   *   each promotion in turn and restored afterwards
   * @param pExtraParameters optional parameters
   * @param pPricingModels the candidate promotions
   * @return the promotions no vetoer refused, in their given order
   */
  public Collection<RepositoryItem> vetoPromotionsForEvaluation(PricingContext pPricingContext,
                                                              Map pExtraParameters,
                                                              Collection<RepositoryItem> pPricingModels) {
    if (pPricingModels == null)
      return null;
    List<RepositoryItem> kept = new ArrayList<RepositoryItem>(pPricingModels);
    PricingModelEvaluationVetoer[] vetoers = getVetoers();
    if (vetoers == null || vetoers.length == 0 ||
        (pExtraParameters != null && Boolean.TRUE.equals(pExtraParameters.get("DisableVetoing"))))
      return kept;

    RepositoryItem original = pPricingContext == null ? null : pPricingContext.getPricingModel();
    try {
      for (PricingModelEvaluationVetoer vetoer : vetoers) {
        Object vetoParam = vetoer.prepareForVetoing(this, pPricingContext, pExtraParameters);
        for (java.util.Iterator<RepositoryItem> iter = kept.iterator(); iter.hasNext();) {
          RepositoryItem model = iter.next();
          if (pPricingContext != null)
            pPricingContext.setPricingModel(model);
          String reason = vetoer.vetoPromotion(this, pPricingContext, pExtraParameters, vetoParam);
          if (reason != null) {
            if (isLoggingDebug())
              logDebug("Promotion " + model + " vetoed: " + reason);
            iter.remove();
          }
        }
      }
    }
    finally {
      if (pPricingContext != null)
        pPricingContext.setPricingModel(original);
    }
    return kept;
  }

  /**
   * Runs each promotion processing component with the promotions.
   * @param pComponents the components, may be null
   * @param pPricingModels the promotions
   * @param pPricingContext the pricing context
   * @param pExtraParameters optional parameters
   * @throws PricingException if a component fails
   */
  public void applyPromotionProcessing(PromotionProcessingComponent[] pComponents,
                                       Collection<RepositoryItem> pPricingModels,
                                       PricingContext pPricingContext, Map pExtraParameters)
    throws PricingException
  {
    if (pComponents == null)
      return;
    for (PromotionProcessingComponent component : pComponents)
      component.invoke(pPricingModels, pPricingContext, pExtraParameters);
  }

  //-------------------------------------
  // Calculators by type
  //-------------------------------------

  /**
   * Returns the calculator type of a promotion: the one its rule's discount
   * structure names, or the default type.
   * @param pPricingModel the promotion
   * @return the calculator type
   * @throws PricingException if the rule cannot be read
   */
  public String getCalculatorType(RepositoryItem pPricingModel)
    throws PricingException
  {
    if (getQualifierService() != null && getQualifierService().getPMDLCache() != null) {
      Object model;
      try {
        model = getQualifierService().getPMDLCache().get(pPricingModel);
      }
      catch (Exception exc) {
        throw new PricingException(exc);
      }
      if (model instanceof PricingModelElem && ((PricingModelElem) model).getOffer() != null) {
        PricingModelExpression[] elems = ((PricingModelElem) model).getOffer().getSubElements();
        if (elems != null) {
          for (PricingModelExpression elem : elems) {
            if (elem instanceof DiscountStructure && ((DiscountStructure) elem).getCalculatorType() != null)
              return ((DiscountStructure) elem).getCalculatorType();
          }
        }
      }
    }
    return getDefaultCalculatorType();
  }

  /**
   * Returns the calculator for a promotion, chosen by its calculator type.
   * @param pPricingModel the promotion
   * @return the calculator, or null if none is configured for the type
   * @throws PricingException if the rule cannot be read
   */
  public Object getCalculator(RepositoryItem pPricingModel)
    throws PricingException
  {
    String type = getCalculatorType(pPricingModel);
    Object calculator = getCalculatorTypeCalculators() == null ? null : getCalculatorTypeCalculators().get(type);
    if (calculator == null && isLoggingWarning())
      logWarning("No calculator of type " + type + " for promotion " + pPricingModel);
    return calculator;
  }

  /**
   * Puts the entries every calculator may read into the extra parameters:
   * the pricing context, this engine's name and the promotion's index.
   * @param pExtraParameters the extra parameters
   * @param pPricingContext the pricing context
   * @param pIndex the promotion's position in the evaluation order
   */
  protected void preparePromotionParameters(Map pExtraParameters, PricingContext pPricingContext, int pIndex) {
    pExtraParameters.put(PRICING_CONTEXT, pPricingContext);
    pExtraParameters.put("pricingEngineName", getClass().getName());
    pExtraParameters.put("pricingModelIndex", Integer.valueOf(pIndex));
  }

  /**
   * Qualifies the context's promotion, one without item targets (shipping or tax), and hands its
   * calculator the match and the match's discount structure ("matchingObject" and
   * "discountStructure" in the extra parameters), so that a discount written in the rule applies.
   * The caller removes both once the calculator has run.
   * @param pExtraParameters the extra parameters
   * @param pPricingContext the pricing context, with the promotion
   * @param pShipping true to qualify the context's shipping group, false the order
   * @return false if the promotion does not qualify
   * @throws PricingException if the rule cannot be evaluated
   */
  protected boolean prepareMatch(Map pExtraParameters, PricingContext pPricingContext, boolean pShipping)
    throws PricingException
  {
    if (getQualifierService() == null)
      return true;
    MatchingObject match = pShipping ? getQualifierService().findQualifyingShipping(pPricingContext, pExtraParameters)
      : getQualifierService().findQualifyingOrder(pPricingContext, pExtraParameters);
    if (match == null)
      return false;
    pExtraParameters.put("matchingObject", match);
    if (match.getDiscounts() != null && !match.getDiscounts().isEmpty())
      pExtraParameters.put("discountStructure", match.getDiscounts().get(0));
    return true;
  }

  /**
   * Records in the extra parameters that this engine has run.
   * @param pExtraParameters the extra parameters
   */
  protected void markProcessed(Map pExtraParameters) {
    if (pExtraParameters == null)
      return;
    List engines = (List) pExtraParameters.get(Constants.PROCESSED_PRICING_ENGINES);
    if (engines == null) {
      engines = new ArrayList();
      pExtraParameters.put(Constants.PROCESSED_PRICING_ENGINES, engines);
    }
    if (!engines.contains(this))
      engines.add(this);
  }

  //-------------------------------------
  // Promotion analysis
  //-------------------------------------

  /**
   * Starts this engine's promotion analysis when the extra parameters hold an
   * analysis holder: an empty message list under the engine's class name. A
   * later run for another shipping group keeps the list.
   * @param pExtraParameters the extra parameters
   */
  protected void startPromotionAnalysis(Map pExtraParameters) {
    PromotionAnalysisModelHolder holder = (PromotionAnalysisModelHolder) pExtraParameters.get(Constants.PROMOTION_ANALYSIS_MODEL_HOLDER);
    if (holder != null && !pExtraParameters.containsKey(Constants.MULTIPLE_PRICING_ENGINE_EXECUTION))
      holder.getPromotionAnalysisInfo().put(getClass().getName(), new ArrayList<UserMessage>());
  }

  /**
   * Marks the context's promotion applied in the promotion analysis when it
   * adjusted one of the price infos.
   * @param pExtraParameters the extra parameters
   * @param pPricingContext the pricing context, with the promotion
   * @param pPriceInfos the price infos the promotion may have adjusted
   * @throws PricingException if the analysis does not end with the promotion
   */
  protected void markPromotionApplied(Map pExtraParameters, PricingContext pPricingContext,
                                      AmountInfo... pPriceInfos)
    throws PricingException
  {
    PromotionAnalysisModelHolder holder = (PromotionAnalysisModelHolder) pExtraParameters.get(Constants.PROMOTION_ANALYSIS_MODEL_HOLDER);
    PromotionAnalysisManager manager = getPricingTools().getPromotionAnalysisManager();
    if (holder == null || manager == null)
      return;
    for (AmountInfo info : pPriceInfos) {
      if (getAppliedPromotions(info).contains(pPricingContext.getPricingModel())) {
        try {
          manager.markPromotionApplied(holder, getClass().getName(), pPricingContext.getPricingModel(),
                                       getPricingTools().getLocale(pPricingContext.getLocale()));
        }
        catch (PromotionException exc) {
          throw new PricingException(exc);
        }
        return;
      }
    }
  }

  /**
   * Adds the closeness qualifiers the closeness evaluator collected to this
   * engine's promotion analysis, and removes them from the extra parameters.
   * @param pExtraParameters the extra parameters
   * @throws PricingException if the analysis cannot take them
   */
  protected void addClosenessQualifierAnalysis(Map pExtraParameters)
    throws PricingException
  {
    List details = (List) pExtraParameters.remove(Constants.CLOSENESS_QUALIFIER_DETAILS);
    PromotionAnalysisModelHolder holder = (PromotionAnalysisModelHolder) pExtraParameters.get(Constants.PROMOTION_ANALYSIS_MODEL_HOLDER);
    PromotionAnalysisManager manager = getPricingTools().getPromotionAnalysisManager();
    if (details == null || holder == null || manager == null)
      return;
    try {
      manager.createClosenessQualifierInfo(holder, getClass().getName(), details);
    }
    catch (PromotionException exc) {
      throw new PricingException(exc);
    }
  }

  //-------------------------------------
  // Applied promotions
  //-------------------------------------

  /**
   * Returns the price infos this engine last produced for the context's
   * order.
   * @param pPricingContext the pricing context
   * @param pExtraParameters optional parameters
   * @return the price infos, possibly empty
   */
  public abstract List<AmountInfo> getPriceInfoDetails(PricingContext pPricingContext, Map pExtraParameters);

  /**
   * Returns the promotions that adjusted a price info.
   * @param pPriceInfo the price info
   * @return the promotions, each once, in the order of the adjustments
   */
  public Collection<RepositoryItem> getAppliedPromotions(AmountInfo pPriceInfo) {
    LinkedHashSet<RepositoryItem> promotions = new LinkedHashSet<RepositoryItem>();
    if (pPriceInfo != null && pPriceInfo.getAdjustments() != null) {
      for (Object adjustment : pPriceInfo.getAdjustments()) {
        RepositoryItem model = ((PricingAdjustment) adjustment).getPricingModel();
        if (model != null)
          promotions.add(model);
      }
    }
    return promotions;
  }
}
