package atg.commerce.promotion;

import atg.commerce.order.CommerceItem;
import atg.core.util.NumberUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.web.messaging.UserMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * This class contains methods used to create various messages when collecting promotion analysis data.
 */
public class PromotionAnalysisManager extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/PromotionAnalysisManager.java#4 $$Change: 1179550 $";

  //-------------------------------------
  /** 
  * Creates message that reflects reaching max coupons per order promotion. Method adds this message to the promotion
  * analysis data stored in the passed promotion analysis holder.
  * @param pHolder
  * @param pPricingEngineName
  * @param pGroupIndex
  * @param pPricingModel
  * @param pUserMessage
  * @param pLocale
  * @throws PromotionException
  */
  public void createMaxCouponsPerOrderInfo(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, Integer pGroupIndex, RepositoryItem pPricingModel, UserMessage pUserMessage, Locale pLocale) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered createMaxCouponsPerOrderInfo.");
      logDebug("PricingEngineName=" + pPricingEngineName + "; GroupIndex=" + pGroupIndex + "; PricingModel=" + pPricingModel.getRepositoryId() + "; UserMessage" + pUserMessage);
    }

    // This starts a new wrapper for the pricing model with this message as the first entry of its
    // data list.
    addMessageToHolder(pHolder, pPricingEngineName, pGroupIndex, pPricingModel, false, pUserMessage, pLocale);

    if (isLoggingDebug()) {
      logDebug("Leaving createMaxCouponsPerOrderInfo.");
    }
  }

  //-------------------------------------
  /** 
   * Creates message that reflects promotion enforcing stacking rule.  Method adds this message to the promotion
   * analysis data stored in the passed promotion analysis holder.
   * @param pHolder
   * @param pPricingEngineName
   * @param pGroupIndex
   * @param pPricingModel
   * @param pUserMessage
   * @param pLocale
   * @throws PromotionException
   */
  public void createStackingRuleInfo(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, Integer pGroupIndex, RepositoryItem pPricingModel, UserMessage pUserMessage, Locale pLocale) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered createStackingRuleInfo.");
      logDebug("PricingEngineName=" + pPricingEngineName + "; GroupIndex=" + pGroupIndex + "; PricingModel=" + pPricingModel.getRepositoryId() + "; UserMessage" + pUserMessage);
    }

    // This starts a new wrapper for the pricing model with this message as the first entry of its
    // data list.
    addMessageToHolder(pHolder, pPricingEngineName, pGroupIndex, pPricingModel, false, pUserMessage, pLocale);

    if (isLoggingDebug()) {
      logDebug("Leaving createStackingRuleInfo.");
    }
  }

  //-------------------------------------
  /** 
   * Creates message that reflects promotion validation that necessitates vetoing the promotion.  Method adds this 
   * message to the promotion analysis data stored in the passed promotion analysis holder.
   * @param pHolder
   * @param pPricingEngineName
   * @param pGroupIndex
   * @param pPricingModel
   * @param pUserMessage
   * @param pLocale
   * @throws PromotionException
   */
  public void createVetoPromotionInfo(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, Integer pGroupIndex, RepositoryItem pPricingModel, UserMessage pUserMessage, Locale pLocale) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered createVetoPromotionInfo.");
      logDebug("PricingEngineName=" + pPricingEngineName + "; GroupIndex=" + pGroupIndex + "; PricingModel=" + pPricingModel.getRepositoryId() + "; UserMessage" + pUserMessage);
    }

    // This starts a new wrapper for the pricing model with this message as the first entry of its
    // data list.
    addMessageToHolder(pHolder, pPricingEngineName, pGroupIndex, pPricingModel, false, pUserMessage, pLocale);

    if (isLoggingDebug()) {
      logDebug("Leaving createVetoPromotionInfo.");
    }
  }

  //-------------------------------------
  /**
   * Creates messages for the promotion evaluation stages (i.e. Condition and Offer analysis).  Method adds these
   * messages to the promotion analysis data stored in the passed promotion analysis holder.
   * @param pHolder
   * @param pPricingEngineName
   * @param pGroupIndex
   * @param pPricingModel
   * @param pIteration
   * @param pConditionEvaluatedFirst
   * @param pValidationStageExecuted
   * @param pFilteredConditionItems
   * @param pConditionItems
   * @param pConditionPassed
   * @param pFilteredOfferItems
   * @param pOfferItems
   * @param pOfferPassed
   * @param pLocale
   * @throws PromotionException
   */
  public void createConditionAndOfferInfo(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, Integer pGroupIndex, RepositoryItem pPricingModel, int pIteration, Boolean pConditionEvaluatedFirst, Boolean pValidationStageExecuted, Map<ItemDetails, String> pFilteredConditionItems, List<ItemDetails> pConditionItems, Boolean pConditionPassed, Map<ItemDetails, String> pFilteredOfferItems, List<ItemDetails> pOfferItems, Boolean pOfferPassed, Locale pLocale) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered createConditionAndOfferInfo.");
      logDebug("PricingEngineName=" + pPricingEngineName + "; GroupIndex=" + pGroupIndex + "; PricingModel=" + pPricingModel.getRepositoryId() + "; Iteration=" + pIteration + "; ConditionEvaluatedFirst=" + pConditionEvaluatedFirst + "; ValidationStageExectued" + pValidationStageExecuted + "; ConditionPassed=" + pConditionPassed + "; OfferPassed=" + pOfferPassed);
    }

    // A null passed flag yields a null message, which stands for a stage that was not evaluated.
    UserMessage conditionMessage = createEvaluationInfo("ConditionAnalysis", pFilteredConditionItems, pConditionItems, pConditionPassed);
    UserMessage offerMessage = createEvaluationInfo("OfferAnalysis", pFilteredOfferItems, pOfferItems, pOfferPassed);

    // The list follows evaluation order. The wrapper built from it holds [passed, iteration
    // number, this list], and distributeGiftSelections and calculateNumberOfTimesPromotionApplied
    // read those entries by position.
    List<UserMessage> conditionAndOfferMessages = new ArrayList<UserMessage>();
    boolean iterationPassed;
    // pConditionEvaluatedFirst is unboxed, so it must not be null. The stage evaluated first is
    // always added and its flag unboxed, so that flag must be set. The other stage is added, and
    // folded into iterationPassed, only when its message is non-null, meaning it was evaluated.
    if (pConditionEvaluatedFirst) {

      // Add condition message to analysis data
      if (isLoggingDebug()) {
        logDebug("Adding condition message.");
      }

      conditionAndOfferMessages.add(conditionMessage);
      iterationPassed = pConditionPassed;

      if (offerMessage != null) {
        // Add offer message to analysis data
        if (isLoggingDebug()) {
          logDebug("Adding offer message.");
        }

        conditionAndOfferMessages.add(offerMessage);
        iterationPassed = iterationPassed && pOfferPassed;
      }
    } else {
      // Add offer message to analysis data
      if (isLoggingDebug()) {
        logDebug("Adding offer message.");
      }

      conditionAndOfferMessages.add(offerMessage);
      iterationPassed = pOfferPassed;

      if (conditionMessage != null) {
        // Add condition message to analysis data
        if (isLoggingDebug()) {
          logDebug("Adding condition message.");
        }

        conditionAndOfferMessages.add(conditionMessage);

        iterationPassed = iterationPassed && pConditionPassed;
      }
    }

    // Create user message that wraps the Condition and Offer analysis
    UserMessage conditionAndOfferWrapper = createUserMessage("ConditionAndOfferAnalysis", "ConditionAndOfferMessages", null, new Object[] { Boolean.valueOf(iterationPassed), Integer.valueOf(pIteration), conditionAndOfferMessages });

    // A new wrapper is started only on the pricing model's first evaluation: iteration 0 when the
    // validation stage ran, otherwise iteration 1. Every other iteration is appended to the last
    // wrapper, which must belong to the same pricing model or a PromotionException is thrown. For
    // example, with validation run, iterations 0, 1 and 2 give one wrapper whose data is [iter0,
    // iter1, iter2].
    if ((pValidationStageExecuted && pIteration == 0) || (!pValidationStageExecuted && (pIteration == 1))) {
      addMessageToHolder(pHolder, pPricingEngineName, pGroupIndex, pPricingModel, false, conditionAndOfferWrapper, pLocale);
    } else {
      addMessageToHolder(pHolder, pPricingEngineName, pGroupIndex, pPricingModel, true, conditionAndOfferWrapper, pLocale);
    }

    if (isLoggingDebug()) {
      logDebug("Leaving createConditionAndOfferInfo.");
    }
  }

  //-------------------------------------
  /**
   * Marks passed promotion as applied within the passed promotion analysis holder.
   * @param pHolder
   * @param pPricingEngineName
   * @param pPricingModel
   * @param pLocale
   * @throws PromotionException
   */
  public void markPromotionApplied(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, RepositoryItem pPricingModel, Locale pLocale) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered markPromotionApplied.");
      logDebug("PricingEngineName=" + pPricingEngineName + "; PricingModel=" + pPricingModel.getRepositoryId());
    }

    // The promotion's wrapper must be the last in the engine's list. An empty list makes get(size
    // - 1) throw IndexOutOfBoundsException.
    List<UserMessage> promotionAnalysisData = pHolder.getPromotionAnalysisInfo().get(pPricingEngineName);

    UserMessage promotionAnalysisWrapper = promotionAnalysisData.get(promotionAnalysisData.size() - 1);
    RepositoryItem pricingModel = (RepositoryItem) promotionAnalysisWrapper.getParams()[0];

    // Ensure last promotion in list is the one we're marking as applied
    if (!pPricingModel.getRepositoryId().equals(pricingModel.getRepositoryId())) {
      if (isLoggingDebug()) {
        logDebug("Unexpected promotion found; expected=" + pPricingModel.getRepositoryId() + ", found=" + pricingModel.getRepositoryId());
      }

      String message = MessageFormat.format(PromotionConstants.getStringResource("errorUnexpectedPromotionFound", pLocale), pPricingModel.getRepositoryId(), pricingModel.getRepositoryId());
      throw new PromotionException(message);
    }

    // Update promotion applied flag to be true
    synchronized (this) {
      // The flag at [1] is written in place. findNextPromotionWrapper filters on it: gift
      // selections match applied wrappers, and closeness qualifiers match wrappers not yet
      // applied.
      promotionAnalysisWrapper.getParams()[1] = true;
    }

    if (isLoggingDebug()) {
      logDebug("Leaving markPromotionApplied.");
    }
  }

  //-------------------------------------
  /**
   * Method which adds closeness qualifier information to the promotion analysis data stored in the passed promotion
   * analysis holder.
   * @param pHolder
   * @param pPricingEngineName
   * @param pClosenessQualifierDetails
   * @throws PromotionException
   */
  public void createClosenessQualifierInfo(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, List<CQDetails> pClosenessQualifierDetails) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered createClosenessQualifierInfo.");
      logDebug("PricingEngineName=" + pPricingEngineName + "; # of closeness qualifier details=" + pClosenessQualifierDetails.size());
    }

    List<UserMessage> promotionAnalysisData = pHolder.getPromotionAnalysisInfo().get(pPricingEngineName);

    // Match each CQ entry with a promotion analysis message
    UserMessage match;
    // Starting at -1 means the first pre-incremented search begins at index 0.
    int matchIndex = -1;
    Map<String, Integer> indexTracker = new HashMap<String, Integer>();

    // Details are matched in order to wrappers not yet applied. Each search starts one past the
    // previous match, so two details for the same pricing model land on two successive wrappers
    // for it. When nothing matches, the start still moves forward by one.
    for (CQDetails closenessQualifierDetail : pClosenessQualifierDetails) {
      // Find the next promotion analysis message that matches what's in the CQDetails object
      match = findNextPromotionWrapper(promotionAnalysisData, closenessQualifierDetail.getPricingModel().getRepositoryId(), ++matchIndex, false, true, indexTracker);

      if (match != null) {
        // Create a user message for this closeness qualifier
        if (closenessQualifierDetail.getClosenessQualifier() != null) {
          if (isLoggingDebug()) {
            logDebug("Create closeness qualifier message; " + closenessQualifierDetail.getClosenessQualifier().getRepositoryId());
          }

          UserMessage cqMessage = createUserMessage("ClosenessQualifierAnalysis", "ClosenessQualifierMessages", closenessQualifierDetail.getClosenessQualifier().getItemDisplayName(), new Object[] { closenessQualifierDetail.getClosenessQualifier().getRepositoryId() });

          // The message goes into the data list at [3], after the wrapper's first message and its
          // condition and offer wrappers.
          List<UserMessage> analysisData = (List<UserMessage>) match.getParams()[3];

          // Add closeness qualifier message
          if (isLoggingDebug()) {
            logDebug("Adding closeness qualifier message.");
          }

          synchronized (this) {
            analysisData.add(cqMessage);
          }
        }

        // Search resumes at the matched wrapper's index, and the pre-increment in the next search
        // starts just past it.
        matchIndex = indexTracker.get(((RepositoryItem) match.getParams()[0]).getRepositoryId()).intValue();
      }

      if (isLoggingDebug()) {
        logDebug("Leaving createClosenessQualifierInfo.");
      }
    }
  }

  //-------------------------------------
  /**
   * Method which adds gift with purchase information to the promotion analysis data stored in the passed promotion
   * analysis holder.
   * @param pHolder
   * @param pPricingEngineName
   * @param pCommerceItemGiftSelections
   * @param pAllGiftSelections
   * @param pLocale
   * @throws PromotionException
   */
  public void createGiftWithPurchaseInfo(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, Map<CommerceItem, Collection<GiftWithPurchaseSelection>> pCommerceItemGiftSelections, Collection<GiftWithPurchaseSelection> pAllGiftSelections, Locale pLocale) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered createGiftWithPurchaseInfo.");
      logDebug("PricingEngineName=" + pPricingEngineName);
    }

    List<UserMessage> promotionAnalysisData = pHolder.getPromotionAnalysisInfo().get(pPricingEngineName);

    // First sort list of all gift selections
    Collections.sort((List<GiftWithPurchaseSelection>) pAllGiftSelections, new GiftWithPurchaseSelectionComparator());

    // Link each gift with purchase selection with its commerce item
    Map<GiftWithPurchaseSelection, CommerceItem> selections = new LinkedHashMap<GiftWithPurchaseSelection, CommerceItem>();
    // This flattens the item-to-selections map. An equal selection listed under two commerce items
    // keeps the later item.
    for (Map.Entry<CommerceItem, Collection<GiftWithPurchaseSelection>> entry : pCommerceItemGiftSelections.entrySet()) {
      for (GiftWithPurchaseSelection gwpSel : entry.getValue()) {
        selections.put(gwpSel, entry.getKey());
      }
    }

    // Organize selected gifts by promotion
    Map<String, Map<GiftWithPurchaseSelection, CommerceItem>> giftSelectionsByPromotion = new LinkedHashMap<String, Map<GiftWithPurchaseSelection, CommerceItem>>();
    // This map is keyed by the raw id from getPromotionId. allSelectionsByPromotion below is keyed
    // by the extracted id instead.
    for (Map.Entry<GiftWithPurchaseSelection, CommerceItem> entry : selections.entrySet()) {
      Map<GiftWithPurchaseSelection, CommerceItem> promotionSelections = giftSelectionsByPromotion.get(entry.getKey().getPromotionId());

      if (promotionSelections == null) {
        promotionSelections = new LinkedHashMap<GiftWithPurchaseSelection, CommerceItem>();
        giftSelectionsByPromotion.put(entry.getKey().getPromotionId(), promotionSelections);
      }

      promotionSelections.put(entry.getKey(), entry.getValue());
    }

    // Organize list of all gift selections by promotion (keyed by extracted promotion id)
    Map<String, Collection<GiftWithPurchaseSelection>> allSelectionsByPromotion = new LinkedHashMap<String, Collection<GiftWithPurchaseSelection>>();
    // Grouping by extracted id lets several raw ids that extract to the same promotion share one
    // group. The sort order is kept inside each group.
    for (GiftWithPurchaseSelection giftSelection : pAllGiftSelections) {
      // Find GiftSelections for the promotion so-far
      Collection<GiftWithPurchaseSelection> promotionSelections = allSelectionsByPromotion.get(GWPManager.extractPromotionId(giftSelection.getPromotionId()));

      // Create new collection if null
      if (promotionSelections == null) {
        promotionSelections = new ArrayList<GiftWithPurchaseSelection>();
        allSelectionsByPromotion.put(GWPManager.extractPromotionId(giftSelection.getPromotionId()), promotionSelections);
      }

      // Add current gift selection to list
      promotionSelections.add(giftSelection);
    }

    // Iterate over all gift selections (organized by promotion)
    for (Map.Entry<String, Collection<GiftWithPurchaseSelection>> entry : allSelectionsByPromotion.entrySet()) {
      // Find promotion analysis messages that match the promotion in the list of all gift selections
      List<UserMessage> matchingPromotions = findAllPromotionWrappers(promotionAnalysisData, GWPManager.extractPromotionId(entry.getKey()), true, false);

      // Only applied wrappers are matched. Within a group, each change of raw promotion id moves
      // to the next applied wrapper, and once the last one is reached it is reused. Raw ids that
      // are not adjacent after the sort count as separate changes. If no applied wrapper matches,
      // get(0) below throws IndexOutOfBoundsException.
      int index = 0;
      String lastPromotionId = null;
      for (GiftWithPurchaseSelection giftEntry : entry.getValue()) {
        if (lastPromotionId == null) {
          lastPromotionId = giftEntry.getPromotionId();
        }

        if (!giftEntry.getPromotionId().equals(lastPromotionId)) {
          if (index + 1 < matchingPromotions.size()) {
            index++;
          }
        }

        // Distribute gift selections across promotion & its iterations
        distributeGiftSelections(matchingPromotions.get(index), giftEntry, giftSelectionsByPromotion.get(giftEntry.getPromotionId()));

        lastPromotionId = giftEntry.getPromotionId();
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving createGiftWithPurchaseInfo.");
    }
  }

  //-------------------------------------
  /**
   * Helper method that propagates the passed gift selection across all successfully applied iterations for the passed
   * promotion message.
   * @param pPromotion
   * @param pGiftWithPurchaseSelection
   * @param pGiftSelectionsForPromotion
   */
  protected void distributeGiftSelections(UserMessage pPromotion, GiftWithPurchaseSelection pGiftWithPurchaseSelection, Map<GiftWithPurchaseSelection, CommerceItem> pGiftSelectionsForPromotion) {
    if (isLoggingDebug()) {
      logDebug("Entered distributeGiftSelections.");
    }

    // Calculate number of times promotion was applied
    long numberOfTimesApplied = calculateNumberOfTimesPromotionApplied(pPromotion);

    // Calculate max quantity of gift selection needed to exhaust promotion limit
    double maxQuantityGiftsForPromotion = NumberUtils.divide(NumberUtils.add(pGiftWithPurchaseSelection.getQuantity(), pGiftWithPurchaseSelection.getQuantityWithFraction()).doubleValue(), numberOfTimesApplied).doubleValue();

    // Get Condition & Offer Analysis messages
    List<UserMessage> conditionAndOfferWrappers = (List<UserMessage>) pPromotion.getParams()[3];

    double distributedSoFar;
    // Index 0 of the wrapper's data list is the message that created the wrapper, so iterations
    // start at 1.
    ListIterator<UserMessage> cAndOIterator = conditionAndOfferWrappers.listIterator(1); // Skip over the first message
    UserMessage iteration;
    Map<GiftWithPurchaseSelection, CommerceItem> selections = new LinkedHashMap<GiftWithPurchaseSelection, CommerceItem>();
    while (cAndOIterator.hasNext()) {
      // Reset distributed quantity counter
      distributedSoFar = 0;

      iteration = cAndOIterator.next();

      if (isLoggingDebug()) {
        logDebug("Processing iteration # " + iteration.getParams()[1] + "...");
      }

      // Ensure this iteration was successful, if not - stop processing iterations
      if (!((Boolean) iteration.getParams()[0]).booleanValue()) {
        if (isLoggingDebug()) {
          logDebug("Iteration didn't pass - skipping...");
        }

        // Iterations are used in order, and the first failed one ends distribution, even if later
        // ones passed. calculateNumberOfTimesPromotionApplied counts every passed iteration. For
        // data [initial, pass, fail, pass] the share is divided by 2, but only the first iteration
        // is filled.
        break;
      }

      List<UserMessage> conditionAndOfferMessages = (List<UserMessage>) iteration.getParams()[2];

      UserMessage offer = null;

      // If more than one OfferAnalysis message is present, the last one is used.
      for (UserMessage conditionAndOfferMessage : conditionAndOfferMessages) {
        if (conditionAndOfferMessage.getIdentifier().equals("OfferAnalysis")) {
          offer = conditionAndOfferMessage;
        }
      }

      if (offer != null) {

        // Add actual gifts across promotion iterations
        if (pGiftSelectionsForPromotion != null && !pGiftSelectionsForPromotion.isEmpty()) {
          if (isLoggingDebug()) {
            logDebug("Processing actual gifts...");
          }

          // distributedSoFar is 0 here. The value returned is how much of the share the actual
          // gifts covered.
          distributedSoFar = distributeAllocatedGifts(distributedSoFar, maxQuantityGiftsForPromotion, pGiftWithPurchaseSelection, pGiftSelectionsForPromotion, selections);

          if (!selections.isEmpty()) {
            // Place gift selections (with corresponding commerce items) into the offer message
            for (Map.Entry<GiftWithPurchaseSelection, CommerceItem> selectionsEntry : selections.entrySet()) {
              addGWPSelectionToPromotion(offer, selectionsEntry.getKey(), selectionsEntry.getValue());
            }

            // The map is reused across iterations. Clearing it keeps entries going only into this
            // iteration's offer.
            selections.clear();

            // Once this iteration's share is filled exactly by actual gifts, processing moves on
            // to the next iteration.
            if (NumberUtils.compareTo(distributedSoFar, maxQuantityGiftsForPromotion) == 0) {
              if (isLoggingDebug()) {
                logDebug("Promotion limit reached - breaking to next iteration...");
              }

              continue;
            }
          }
        }

        // Any gap left after actual gifts, including the whole share when there are none, is
        // filled from available, removed and failed quantities. It is added as one placeholder
        // selection with no commerce item.
        if (NumberUtils.compareTo(distributedSoFar, maxQuantityGiftsForPromotion) == -1) {
          // Add placeholders and remaining quantities (removed, failed and unallocated available)
          if (isLoggingDebug()) {
            logDebug("Processing placeholders and remaining quantities...");
          }

          GiftWithPurchaseSelection selection = distributeUnallocatedGifts(distributedSoFar, maxQuantityGiftsForPromotion, pGiftWithPurchaseSelection);
          addGWPSelectionToPromotion(offer, selection, null);
        }
      } else {
        if (isLoggingDebug()) {
          logDebug("Offer analysis message null - skipping...");
        }

        break;
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving distributeGiftSelections.");
    }
  }

  //-------------------------------------
  /**
   * Helper method that adds actual quantities of gifts across promotion iterations.
   * @param pDistributedQuantitySoFar
   * @param pMaxQuantityOfGiftsForPromotion
   * @param pGiftWithPurchaseSelection
   * @param pGiftSelectionsForPromotion
   * @param pSelections
   * @return
   */
  private double distributeAllocatedGifts(double pDistributedQuantitySoFar, double pMaxQuantityOfGiftsForPromotion, GiftWithPurchaseSelection pGiftWithPurchaseSelection, Map<GiftWithPurchaseSelection, CommerceItem> pGiftSelectionsForPromotion, Map<GiftWithPurchaseSelection, CommerceItem> pSelections) {
    GiftWithPurchaseSelection selection;

    long quantity;
    long automaticQuantity;
    long selectedQuantity;
    long targetedQuantity;
    double quantityWithFraction;
    double automaticQuantityWithFraction;
    double selectedQuantityWithFraction;
    double targetedQuantityWithFraction;
    double quantityForAllocation;
    double quantityToAllocate;

    // Distribute actual gift selections over iterations until allocated quantity reaches max quantity of gifts for promotion - this will tie the promotion iteration to a particular gift selection entry
    while (NumberUtils.compareTo(pDistributedQuantitySoFar, pMaxQuantityOfGiftsForPromotion) == -1 && (pGiftWithPurchaseSelection.getAutomaticQuantity() > 0 || pGiftWithPurchaseSelection.getSelectedQuantity() > 0 || pGiftWithPurchaseSelection.getTargetedQuantity() > 0 || pGiftWithPurchaseSelection.getAutomaticQuantityWithFraction() > 0 || pGiftWithPurchaseSelection.getSelectedQuantityWithFraction() > 0 || pGiftWithPurchaseSelection.getTargetedQuantityWithFraction() > 0)) {
      // A fresh selection per pass carries the gift identity and raw promotion id, so each
      // allocation becomes its own entry.
      selection = new GiftWithPurchaseSelection();
      selection.setGiftHashCode(pGiftWithPurchaseSelection.getGiftHashCode());
      selection.setGiftType(pGiftWithPurchaseSelection.getGiftType());
      selection.setGiftDetail(pGiftWithPurchaseSelection.getGiftDetail());
      selection.setPromotionId(pGiftWithPurchaseSelection.getPromotionId());

      // The room is recomputed each pass; for example, max 2 with 0.5 distributed gives 1.5.
      quantityForAllocation = NumberUtils.subtract(pMaxQuantityOfGiftsForPromotion, pDistributedQuantitySoFar).doubleValue();

      quantity = pGiftWithPurchaseSelection.getQuantity();
      automaticQuantity = pGiftWithPurchaseSelection.getAutomaticQuantity();
      selectedQuantity = pGiftWithPurchaseSelection.getSelectedQuantity();
      targetedQuantity = pGiftWithPurchaseSelection.getTargetedQuantity();
      quantityWithFraction = pGiftWithPurchaseSelection.getQuantityWithFraction();
      automaticQuantityWithFraction = pGiftWithPurchaseSelection.getAutomaticQuantityWithFraction();
      selectedQuantityWithFraction = pGiftWithPurchaseSelection.getSelectedQuantityWithFraction();
      targetedQuantityWithFraction = pGiftWithPurchaseSelection.getTargetedQuantityWithFraction();

      quantityToAllocate = 0;
      // Each pass draws from one bucket only, in the fixed order: automatic, automatic with
      // fraction, selected, selected with fraction, targeted, targeted with fraction. A later
      // bucket is used only once every earlier one is empty. The source selection is decremented
      // in place, so later iterations and later calls see only what is left.
      if (automaticQuantity > 0) {
        quantityToAllocate = (automaticQuantity > quantityForAllocation) ? quantityForAllocation : automaticQuantity;
        // The amount is a double but this bucket is whole, so the cast drops any fraction. With
        // room 1.5 and automaticQuantity 3, distributedSoFar below grows by 1.5 while only 1 unit
        // moves from the source to the new selection. The selected and targeted branches truncate
        // the same way.
        selection.setAutomaticQuantity(selection.getAutomaticQuantity() + (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setAutomaticQuantity(automaticQuantity - (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setQuantity(quantity - (long) quantityToAllocate);

        if (isLoggingDebug()) {
          logDebug("Allocated automatic quantity of " + (long) quantityToAllocate);
        }
      } else if (automaticQuantityWithFraction > 0) {

        quantityToAllocate = (NumberUtils.compareTo(automaticQuantityWithFraction, quantityForAllocation) == 1) ? quantityForAllocation : automaticQuantityWithFraction;
        selection.setAutomaticQuantityWithFraction(NumberUtils.add(selection.getAutomaticQuantityWithFraction(), quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setAutomaticQuantityWithFraction(NumberUtils.subtract(automaticQuantityWithFraction, quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setQuantityWithFraction(NumberUtils.subtract(quantityWithFraction, quantityToAllocate).doubleValue());

        if (isLoggingDebug()) {
          logDebug("Allocated automatic quantity (with fraction) of " + quantityToAllocate);
        }
      } else if (selectedQuantity > 0) {
        quantityToAllocate = (selectedQuantity > quantityForAllocation) ? quantityForAllocation : selectedQuantity;
        selection.setSelectedQuantity(selection.getSelectedQuantity() + (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setSelectedQuantity(selectedQuantity - (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setQuantity(quantity - (long) quantityToAllocate);

        if (isLoggingDebug()) {
          logDebug("Allocated selected quantity of " + quantityToAllocate);
        }
      } else if (selectedQuantityWithFraction > 0) {

        quantityToAllocate = NumberUtils.compareTo(selectedQuantityWithFraction, quantityForAllocation) == 1 ? quantityForAllocation : selectedQuantityWithFraction;
        selection.setSelectedQuantityWithFraction(NumberUtils.add(selection.getSelectedQuantityWithFraction(), quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setSelectedQuantityWithFraction(NumberUtils.subtract(selectedQuantityWithFraction, quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setQuantityWithFraction(NumberUtils.subtract(quantityWithFraction, quantityToAllocate).doubleValue());

        if (isLoggingDebug()) {
          logDebug("Allocated selected quantity (with fraction) of " + quantityToAllocate);
        }
      } else if (targetedQuantity > 0) {
        quantityToAllocate = (targetedQuantity > quantityForAllocation) ? quantityForAllocation : targetedQuantity;
        selection.setTargetedQuantity(selection.getTargetedQuantity() + (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setTargetedQuantity(targetedQuantity - (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setQuantity(quantity - (long) quantityToAllocate);

        if (isLoggingDebug()) {
          logDebug("Allocated targeted quantity of " + (long) quantityToAllocate);
        }
      } else if (targetedQuantityWithFraction > 0) {
        quantityToAllocate = (NumberUtils.compareTo(targetedQuantityWithFraction, quantityForAllocation) == 1) ? quantityForAllocation : targetedQuantityWithFraction;
        selection.setTargetedQuantityWithFraction(NumberUtils.add(selection.getTargetedQuantityWithFraction(), quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setTargetedQuantityWithFraction(NumberUtils.subtract(targetedQuantityWithFraction, quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setQuantityWithFraction(NumberUtils.subtract(quantityWithFraction, quantityToAllocate).doubleValue());

        if (isLoggingDebug()) {
          logDebug("Allocated targeted quantity (with fraction) of " + quantityToAllocate);
        }
      }

      pDistributedQuantitySoFar = NumberUtils.add(pDistributedQuantitySoFar, quantityToAllocate).doubleValue();

      // Record that a gift selection was added for this particular promotion iteration
      for (Map.Entry<GiftWithPurchaseSelection, CommerceItem> giftsForPromotionsEntry : pGiftSelectionsForPromotion.entrySet()) {
        // The new selection is matched against the actual gift selections for this promotion by
        // gift hash code and all six bucket quantities. It carries only the bucket taken in this
        // pass, so it matches only an actual selection that holds exactly this amount in that
        // bucket and zero in the other five. With no match, the amount still counts as distributed
        // but nothing is recorded. Several matches put the same key, so the last matching commerce
        // item wins.
        if (giftsForPromotionsEntry.getKey().getGiftHashCode() == selection.getGiftHashCode() && giftsForPromotionsEntry.getKey().getAutomaticQuantity() == selection.getAutomaticQuantity() && giftsForPromotionsEntry.getKey().getSelectedQuantity() == selection.getSelectedQuantity() && giftsForPromotionsEntry.getKey().getTargetedQuantity() == selection.getTargetedQuantity() && NumberUtils.compareTo(giftsForPromotionsEntry.getKey().getAutomaticQuantityWithFraction(), selection.getAutomaticQuantityWithFraction()) == 0 && NumberUtils.compareTo(giftsForPromotionsEntry.getKey().getSelectedQuantityWithFraction(), selection.getSelectedQuantityWithFraction()) == 0 && NumberUtils.compareTo(giftsForPromotionsEntry.getKey().getTargetedQuantityWithFraction(), selection.getTargetedQuantityWithFraction()) == 0) {

          pSelections.put(selection, giftsForPromotionsEntry.getValue());

          if (isLoggingDebug()) {
            logDebug("Gift selection added to selection list; " + selection);
          }
        }
      }
    }

    return pDistributedQuantitySoFar;
  }

  //-------------------------------------
  /**
   * Helper method that adds remaining quantity of available gifts to promotion iteration (including placeholders).  If the 
   * pDistributedQuantitySoFar parameter equals the value of the pMaxQuantityOfGiftsForPromotion parameter, then method
   * shouldn't be called.
   * @param pDistributedQuantitySoFar
   * @param pMaxQuantityOfGiftsForPromotion
   * @param pGiftWithPurchaseSelection
   * @return
   */
  private GiftWithPurchaseSelection distributeUnallocatedGifts(double pDistributedQuantitySoFar, double pMaxQuantityOfGiftsForPromotion, GiftWithPurchaseSelection pGiftWithPurchaseSelection) {
    // The placeholder copies gift identity and promotion id so it refers to the same gift as the
    // source.
    GiftWithPurchaseSelection selection = new GiftWithPurchaseSelection();
    selection.setGiftHashCode(pGiftWithPurchaseSelection.getGiftHashCode());
    selection.setGiftType(pGiftWithPurchaseSelection.getGiftType());
    selection.setGiftDetail(pGiftWithPurchaseSelection.getGiftDetail());
    selection.setPromotionId(pGiftWithPurchaseSelection.getPromotionId());

    double quantityForAllocation;
    long quantityForSelection;
    long removedQuantity;
    long failedQuantity;
    long totalQuantity;
    double quantityWithFractionForSelection;
    double removedQuantityWithFraction;
    double failedQuantityWithFraction;
    double totalQuantityWithFraction;
    double quantityToAllocate;

    // Add remaining available quantity 
    while (NumberUtils.compareTo(pDistributedQuantitySoFar, pMaxQuantityOfGiftsForPromotion) == -1) {
      quantityForAllocation = NumberUtils.subtract(pMaxQuantityOfGiftsForPromotion, pDistributedQuantitySoFar).doubleValue();

      quantityForSelection = pGiftWithPurchaseSelection.getQuantityAvailableForSelection();
      removedQuantity = pGiftWithPurchaseSelection.getRemovedQuantity();
      failedQuantity = pGiftWithPurchaseSelection.getFailedQuantity();
      totalQuantity = pGiftWithPurchaseSelection.getQuantity();
      quantityWithFractionForSelection = pGiftWithPurchaseSelection.getQuantityWithFractionAvailableForSelection();
      removedQuantityWithFraction = pGiftWithPurchaseSelection.getRemovedQuantityWithFraction();
      failedQuantityWithFraction = pGiftWithPurchaseSelection.getFailedQuantityWithFraction();
      totalQuantityWithFraction = pGiftWithPurchaseSelection.getQuantityWithFraction();

      quantityToAllocate = 0;
      // Whole available quantity is used only when the fractional available amount equals the
      // whole one and the room is a whole number. For example, room 2 with 3 available takes 2. A
      // fractional room such as 0.5 skips this branch.
      if (quantityForSelection > 0 && (long) quantityWithFractionForSelection == quantityForSelection && (long) quantityForAllocation == quantityForAllocation) {
        quantityToAllocate = (quantityForSelection > quantityForAllocation) ? quantityForAllocation : quantityForSelection;
        selection.setQuantity(selection.getQuantity() + (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setQuantity(totalQuantity - (long) quantityToAllocate);

        if (isLoggingDebug()) {
          logDebug("Allocated available quantity of " + quantityToAllocate);
        }
      } else if (quantityWithFractionForSelection > 0 && (long) quantityForAllocation != quantityForAllocation) {
        quantityToAllocate = (NumberUtils.compareTo(quantityWithFractionForSelection, quantityForAllocation) == 1) ? quantityForAllocation : quantityWithFractionForSelection;
        selection.setQuantityWithFraction(NumberUtils.add(selection.getQuantityWithFraction(), quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setQuantityWithFraction(NumberUtils.subtract(totalQuantityWithFraction, quantityToAllocate).doubleValue());

        if (isLoggingDebug()) {
          logDebug("Allocated available quantity (with fraction) of " + quantityToAllocate);
        }
      } else if (removedQuantity > 0) {
        quantityToAllocate = (removedQuantity > quantityForAllocation) ? quantityForAllocation : removedQuantity;
        selection.setRemovedQuantity(selection.getRemovedQuantity() + (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setRemovedQuantity(removedQuantity - (long) quantityToAllocate);

        selection.setQuantity(selection.getQuantity() + (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setQuantity(totalQuantity - (long) quantityToAllocate);

        if (isLoggingDebug()) {
          logDebug("Allocated removed quantity of " + quantityToAllocate);
        }
      } else if (removedQuantityWithFraction > 0) {
        quantityToAllocate = NumberUtils.compareTo(removedQuantityWithFraction, quantityForAllocation) == 1 ? quantityForAllocation : removedQuantityWithFraction;
        selection.setRemovedQuantityWithFraction(NumberUtils.add(selection.getRemovedQuantityWithFraction(), quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setRemovedQuantityWithFraction(NumberUtils.subtract(removedQuantityWithFraction, quantityToAllocate).doubleValue());

        selection.setQuantityWithFraction(NumberUtils.add(selection.getQuantityWithFraction(), quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setQuantityWithFraction(NumberUtils.subtract(totalQuantityWithFraction, quantityToAllocate).doubleValue());

        if (isLoggingDebug()) {
          logDebug("Allocated removed quantity (with fraction) of " + quantityToAllocate);
        }
      } else if (failedQuantity > 0) {
        quantityToAllocate = (failedQuantity > quantityForAllocation) ? quantityForAllocation : failedQuantity;
        selection.setFailedQuantity(selection.getFailedQuantity() + (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setFailedQuantity(failedQuantity - (long) quantityToAllocate);

        selection.setQuantity(selection.getQuantity() + (long) quantityToAllocate);
        pGiftWithPurchaseSelection.setQuantity(totalQuantity - (long) quantityToAllocate);

        if (isLoggingDebug()) {
          logDebug("Allocated failed quantity of " + (long) quantityToAllocate);
        }
      } else if (failedQuantityWithFraction > 0) {
        quantityToAllocate = NumberUtils.compareTo(failedQuantityWithFraction, quantityForAllocation) == 1 ? quantityForAllocation : failedQuantityWithFraction;
        selection.setFailedQuantityWithFraction(NumberUtils.add(selection.getFailedQuantityWithFraction(), quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setFailedQuantityWithFraction(NumberUtils.subtract(failedQuantityWithFraction, quantityToAllocate).doubleValue());

        selection.setQuantityWithFraction(NumberUtils.add(selection.getQuantityWithFraction(), quantityToAllocate).doubleValue());
        pGiftWithPurchaseSelection.setQuantityWithFraction(NumberUtils.subtract(totalQuantityWithFraction, quantityToAllocate).doubleValue());

        if (isLoggingDebug()) {
          logDebug("Allocated failed quantity (with fraction) of " + quantityToAllocate);
        }
      }

      pDistributedQuantitySoFar = NumberUtils.add(pDistributedQuantitySoFar, quantityToAllocate).doubleValue();
    }

    return selection;
  }

  //-------------------------------------
  /**
   * Helper method that adds the passed gift with purchase selection (along with its corresponding commerce item if
   * it's an actual gift) to the passed offer analysis message.
   * @param pOfferMessage
   * @param pSelection
   * @param pCommerceItem
   */
  protected void addGWPSelectionToPromotion(UserMessage pOfferMessage, GiftWithPurchaseSelection pSelection, CommerceItem pCommerceItem) {
    if (isLoggingDebug()) {
      logDebug("Entered addGWPSelectionToPromotion.");
    }

    // If the number of elements in the message is 3, add another element which is a Map of <GiftWithPurchaseSelection, CommerceItem>
    if (pOfferMessage.getParams().length == 3) {
      Map<GiftWithPurchaseSelection, CommerceItem> promotionsGifts = new LinkedHashMap<GiftWithPurchaseSelection, CommerceItem>();
      promotionsGifts.put(pSelection, pCommerceItem);

      Object[] params = { pOfferMessage.getParams()[0], pOfferMessage.getParams()[1], pOfferMessage.getParams()[2], promotionsGifts };

      // Add promotionsGifts to user message
      synchronized (this) {
        pOfferMessage.setParams(params);
      }
    } else { // Otherwise add the GiftWithPurchaseSelection & its corresponding CommerceItem object to the existing Map
      Map<GiftWithPurchaseSelection, CommerceItem> promotionsGifts = (Map<GiftWithPurchaseSelection, CommerceItem>) pOfferMessage.getParams()[3];

      synchronized (this) {
        promotionsGifts.put(pSelection, pCommerceItem);
      }
    }

    if (isLoggingDebug()) {
      logDebug("Added gift selection to promotion offer message...");
    }

    if (isLoggingDebug()) {
      logDebug("Leaving addGWPSelectionToPromotion.");
    }
  }

  //-------------------------------------
  /**
   * Helper method that creates user messages that describe the condition or offer analysis for a particular promotion 
   * evaluation.
   * @param pWrapperType
   * @param pFilteredItems
   * @param pEvaluationItems
   * @param pStagePassed
   * @return
   */
  protected UserMessage createEvaluationInfo(String pWrapperType, Map<ItemDetails, String> pFilteredItems, List<ItemDetails> pEvaluationItems, Boolean pStagePassed) {
    if (isLoggingDebug()) {
      logDebug("Entered createEvaluationInfo.");
      logDebug("WrapperType=" + pWrapperType);
    }

    // Callers treat the null result as a stage that was not evaluated.
    if (pStagePassed == null) {
      if (isLoggingDebug()) {
        logDebug("Null value for pStagePassed. Leaving createEvaluationInfo.");
      }

      return null;
    }

    // Set the evaluation item type (either QualifierItem or TargetItem depending on what we're evaluating - Condition or Offer)
    String evaluationItemType = null;

    // Any other wrapper type leaves evaluationItemType null for the item messages.
    if ("ConditionAnalysis".equals(pWrapperType)) {
      if (isLoggingDebug()) {
        logDebug("Setting evaluation type to QualifierItem");
      }

      evaluationItemType = "QualifierItem";
    } else if ("OfferAnalysis".equals(pWrapperType)) {
      if (isLoggingDebug()) {
        logDebug("Setting evaluation type to TargetItem");
      }

      evaluationItemType = "TargetItem";
    }

    // Need to create FilterItem messages if the passed filteredItems isn't null
    List<UserMessage> filterItems = null;

    if (pFilteredItems != null) {
      // Create filter item messages
      if (isLoggingDebug()) {
        logDebug("Creating list of FilterItem messages.");
      }

      filterItems = new ArrayList<UserMessage>();

      for (Map.Entry<ItemDetails, String> filterItemsEntry : pFilteredItems.entrySet()) {
        // Create FilterItem user message
        Integer groupIndex = filterItemsEntry.getKey().getGroupIndex();

        Object[] params;
        if (groupIndex != null) {
          // FilterItem params are commerce item, quantity, remaining quantity and filter reason,
          // plus the group index only when it is set. Readers must allow for 4 or 5 entries.
          params = new Object[] { filterItemsEntry.getKey().getCommerceItem(), Double.valueOf(filterItemsEntry.getKey().getQuantity()), Double.valueOf(filterItemsEntry.getKey().getQuantityRemaining()), filterItemsEntry.getValue(), groupIndex };
        } else {
          params = new Object[] { filterItemsEntry.getKey().getCommerceItem(), Double.valueOf(filterItemsEntry.getKey().getQuantity()), Double.valueOf(filterItemsEntry.getKey().getQuantityRemaining()), filterItemsEntry.getValue() };
        }

        UserMessage filterItem = createUserMessage("FilterItem", "ConditionAndOfferMessages", null, params);

        // Add FilterItem message to list of FilterItem messages (that's being sent to the ConditionAnalysis or OfferAnalysis user message)
        filterItems.add(filterItem);
      }
    }

    // Create evaluation item messages if the passed list isn't null
    List<UserMessage> evaluationItems = null;

    UserMessage evaluationItem;

    if (pEvaluationItems != null) {
      // Create evaluation item messages
      if (isLoggingDebug()) {
        logDebug("Creating list of " + evaluationItemType + " messages.");
      }

      evaluationItems = new ArrayList<UserMessage>();

      for (ItemDetails itemDetail : pEvaluationItems) {
        // Create either a QualifierItem or TargetItem user message
        Object[] params;
        Integer groupIndex = itemDetail.getGroupIndex();
        if (groupIndex != null) {
          // Qualifier and target item messages have 3 params, or 4 when a group index is set.
          params = new Object[] { itemDetail.getCommerceItem(), Double.valueOf(itemDetail.getQuantity()), Double.valueOf(itemDetail.getQuantityRemaining()), groupIndex };
        } else {
          params = new Object[] { itemDetail.getCommerceItem(), Double.valueOf(itemDetail.getQuantity()), Double.valueOf(itemDetail.getQuantityRemaining()) };
        }

        evaluationItem = createUserMessage(evaluationItemType, "ConditionAndOfferMessages", null, params);

        // Add message to the list of evaluation item messages
        evaluationItems.add(evaluationItem);
      }
    }

    // Result params are [passed, evaluation items, filter items]. Either list is null when its
    // input was null. addGWPSelectionToPromotion expects exactly these three entries before adding
    // gifts.
    if (isLoggingDebug()) {
      logDebug(pWrapperType + " message created. Leaving createEvaluationInfo.");
    }

    // Return a new user message that wraps the filter items and either the QualifierItem or TargetItem messages
    return createUserMessage(pWrapperType, "ConditionAndOfferMessages", null, new Object[] { pStagePassed, evaluationItems, filterItems });
  }

  //-------------------------------------
  /**
   * Helper method that finds and returns the next promotion analysis wrapper that matches the passed promotion id.
   * @param pPromotionAnalysisInfo
   * @param pPromotionId
   * @param pStartingIndex
   * @param pIncludePromotionsApplied
   * @param pIncludePromotionsNotApplied
   * @param pIndexTracker
   * @return
   */
  protected UserMessage findNextPromotionWrapper(List<UserMessage> pPromotionAnalysisInfo, String pPromotionId, int pStartingIndex, boolean pIncludePromotionsApplied, boolean pIncludePromotionsNotApplied, Map<String, Integer> pIndexTracker) {
    if (isLoggingDebug()) {
      logDebug("Entered findNextPromotionWrapper.");
      logDebug("PricingModel id=" + pPromotionId + "; StartingIndex=" + pStartingIndex);
    }

    UserMessage match = null;

    RepositoryItem pricingModel;
    boolean promotionApplied;
    UserMessage message;
    // listIterator throws IndexOutOfBoundsException when the start exceeds the list size. A start
    // equal to the size finds no match.
    int matchIndex = pStartingIndex;

    // Go through list of promotions, starting at the passed pStartingIndex
    ListIterator<UserMessage> iterator = pPromotionAnalysisInfo.listIterator(matchIndex);

    while (iterator.hasNext()) {
      if (isLoggingDebug()) {
        logDebug("Iteration #=" + matchIndex);
      }

      // Iterate over the next promotion wrapper
      message = iterator.next();

      pricingModel = (RepositoryItem) message.getParams()[0];

      promotionApplied = ((Boolean) message.getParams()[1]).booleanValue();

      // With both include flags false, nothing ever matches.
      if ((promotionApplied && pIncludePromotionsApplied) || (!promotionApplied && pIncludePromotionsNotApplied)) {
        // If the promotions match, assign this message as the one to be returned
        if (pPromotionId.equals(pricingModel.getRepositoryId())) {
          if (isLoggingDebug()) {
            logDebug("Found a match; Promotion=" + pricingModel.getRepositoryId() + ", applied=" + promotionApplied);
          }

          match = message;

          // The match index is stored under the promotion id so callers can resume after it,
          // replacing any earlier entry for that id.
          pIndexTracker.put(pricingModel.getRepositoryId(), Integer.valueOf(matchIndex));

          break;
        }
      }

      matchIndex++;
    }

    if (match == null) {
      if (isLoggingDebug()) {
        logDebug("No match found.");
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving findNextPromotionWrapper.");
    }

    return match;
  }

  //-------------------------------------
  /**
   * Helper method that returns all promotion analysis wrappers that match the passed promotion id 
   * @param pPromotionAnalysisInfo
   * @param pPromotionId
   * @param pIncludePromotionsApplied
   * @param pIncludePromotionsNotApplied
   * @return
   */
  protected List<UserMessage> findAllPromotionWrappers(List<UserMessage> pPromotionAnalysisInfo, String pPromotionId, boolean pIncludePromotionsApplied, boolean pIncludePromotionsNotApplied) {
    List<UserMessage> matches = new ArrayList<UserMessage>();

    UserMessage match;
    int matchIndex = -1;
    Map<String, Integer> indexTracker = new HashMap<String, Integer>();
    boolean process = true;

    while (process) {
      // Each search starts one past the previous match. Results come back in list order, and the
      // list is empty when nothing matches.
      matchIndex++;

      // Find match based on the passed params & current matchIndex
      match = findNextPromotionWrapper(pPromotionAnalysisInfo, pPromotionId, matchIndex, pIncludePromotionsApplied, pIncludePromotionsNotApplied, indexTracker);

      if (match != null) {
        matches.add(match);
        matchIndex = indexTracker.get(((RepositoryItem) match.getParams()[0]).getRepositoryId()).intValue();
      } else {
        process = false;
      }
    }

    return matches;
  }

  //-------------------------------------
  /**
   * Helper method to create user messages.
   * @param pIdentifier
   * @param pMessageGroup
   * @param pSummary
   * @param pParameters
   * @return
   */
  protected UserMessage createUserMessage(String pIdentifier, String pMessageGroup, String pSummary, Object[] pParameters) {
    if (isLoggingDebug()) {
      logDebug("Leaving createUserMessage.");
      logDebug("Identifier=" + pIdentifier + "; pMessageGroup=" + pMessageGroup + "; pSummary=" + pSummary + "; # of params=" + pParameters.length);
    }

    return new UserMessage(pIdentifier, pMessageGroup, pSummary, -10, "information", pParameters);
  }

  //-------------------------------------
  /**
   * Helper method that adds passed user message to passed promotion analysis holder.
   * @param pHolder
   * @param pPricingEngineName
   * @param pGroupIndex
   * @param pPricingModel
   * @param pAddToLast
   * @param pUserMessage
   * @param pLocale
   * @throws PromotionException
   */
  protected void addMessageToHolder(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, Integer pGroupIndex, RepositoryItem pPricingModel, boolean pAddToLast, UserMessage pUserMessage, Locale pLocale) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered createConditionAndOfferInfo.");
      logDebug("PricingEngineName=" + pPricingEngineName + "; GroupIndex=" + pGroupIndex + "; PricingModel=" + pPricingModel.getRepositoryId() + "; AddToLast=" + pAddToLast);
    }

    // A list must already be registered under pPricingEngineName; otherwise the lookup is null.
    List<UserMessage> promotionAnalysisData = pHolder.getPromotionAnalysisInfo().get(pPricingEngineName);

    // When appending, the target is always the last wrapper, after a check that it belongs to
    // pPricingModel.
    if (pAddToLast) {
      // Add message to list of promotion analysis messages
      UserMessage promotionAnalysisWrapper = promotionAnalysisData.get(promotionAnalysisData.size() - 1);
      RepositoryItem pricingModel = (RepositoryItem) promotionAnalysisWrapper.getParams()[0];

      // Ensure last promotion in list is the one we're adding message to
      if (!pPricingModel.getRepositoryId().equals(pricingModel.getRepositoryId())) {
        if (isLoggingDebug()) {
          logDebug("Unexpected promotion found; expected=" + pPricingModel.getRepositoryId() + ", found=" + pricingModel.getRepositoryId());
        }

        String message = MessageFormat.format(PromotionConstants.getStringResource("errorUnexpectedPromotionFound", pLocale), pPricingModel.getRepositoryId(), pricingModel.getRepositoryId());
        throw new PromotionException(message);
      }

      List<UserMessage> analysisData = (List<UserMessage>) promotionAnalysisWrapper.getParams()[3];

      // The lock is on this manager instance, not on the holder.
      synchronized (this) {
        analysisData.add(pUserMessage);
      }
    } else {
      // If the passed group index is null, set it to one
      if (pGroupIndex == null) {
        // A null group index is stored as 1.
        pGroupIndex = Integer.valueOf(1);
      }

      // Create new promotion analysis message (the condition & offer analysis messages will be added to this when we evaluate the pricing model)
      List<UserMessage> data = new ArrayList<UserMessage>();
      data.add(pUserMessage);
      // Wrapper params by position: [0] pricing model, [1] applied flag (starting false), [2]
      // group index, [3] data list, [4] additional messages. The data list starts with
      // pUserMessage and later receives condition and offer wrappers and closeness qualifier
      // messages. Other methods read these by index, so reordering them breaks those readers.
      UserMessage promotionAnalysisWrapper = createUserMessage("PromotionAnalysis", "PromotionAnalysisMessages", null, new Object[] { pPricingModel, Boolean.valueOf(false), pGroupIndex, data, new ArrayList<UserMessage>() });
      synchronized (this) {
        promotionAnalysisData.add(promotionAnalysisWrapper);
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving addMessageToHolder.");
    }
  }

  //-------------------------------------
  /**
   * This method will add an additional promotion message to the list of additional messages of the last promotion
   * analysis message, which must belong to the passed pricing model.
   * @param pHolder
   * @param pPricingEngineName
   * @param pPricingModel
   * @param pUserMessage
   * @param pLocale
   * @throws PromotionException
   */
  public void addAdditionalPromotionMessage(PromotionAnalysisModelHolder pHolder, String pPricingEngineName, RepositoryItem pPricingModel, UserMessage pUserMessage, Locale pLocale) throws PromotionException {
    if (isLoggingDebug()) {
      logDebug("Entered addAdditionalPromotionMessage.");
      logDebug("PricingEngineName=" + pPricingEngineName + "; PricingModel=" + pPricingModel.getRepositoryId());
    }

    List<UserMessage> promotionAnalysisData = pHolder.getPromotionAnalysisInfo().get(pPricingEngineName);

    // Get the latest promotion analysis wrapper message
    UserMessage promotionAnalysisWrapper = promotionAnalysisData.get(promotionAnalysisData.size() - 1);

    RepositoryItem pricingModel = (RepositoryItem) promotionAnalysisWrapper.getParams()[0];

    // Ensure last promotion in list is the one we're adding message to
    if (!pPricingModel.getRepositoryId().equals(pricingModel.getRepositoryId())) {
      if (isLoggingDebug()) {
        logDebug("Unexpected promotion found; expected=" + pPricingModel.getRepositoryId() + ", found=" + pricingModel.getRepositoryId());
      }

      String message = MessageFormat.format(PromotionConstants.getStringResource("errorUnexpectedPromotionFound", pLocale), pPricingModel.getRepositoryId(), pricingModel.getRepositoryId());
      throw new PromotionException(message);
    }

    // Add message to list of additional promotion messages (for the promotion)
    List<UserMessage> analysisData = (List<UserMessage>) promotionAnalysisWrapper.getParams()[4];

    // Additional messages go to [4], which calculateNumberOfTimesPromotionApplied never reads, so
    // they are not counted as iterations.
    synchronized (this) {
      analysisData.add(pUserMessage);
    }

    if (isLoggingDebug()) {
      logDebug("Leaving addAdditionalPromotionMessage.");
    }
  }

  //-------------------------------------
  /**
   * Helper method that looks at the passed promotion's analysis messages (i.e. condition and offer analysis) and
   * returns the number of times the promotion was applied.
   * @param pPromotion
   * @return
   */
  protected long calculateNumberOfTimesPromotionApplied(UserMessage pPromotion) {
    long numberOfTimesApplied = 0;

    // Get Condition & Offer Analysis messages
    List<UserMessage> conditionAndOfferWrappers = (List<UserMessage>) pPromotion.getParams()[3];

    // Every passed iteration after the first entry is counted, including ones after a failure. For
    // example, [initial, pass, fail, pass] gives 2.
    ListIterator<UserMessage> cAndOIterator = conditionAndOfferWrappers.listIterator(1); // Skip over the first message
    UserMessage iteration;
    while (cAndOIterator.hasNext()) {
      iteration = cAndOIterator.next();

      // If iteration passed, increment the numberOfTimesApplied
      if (((Boolean) iteration.getParams()[0]).booleanValue()) {
        numberOfTimesApplied++;
      }
    }
    return numberOfTimesApplied;
  }

  //-------------------------------------
  /**
   * Method which sets the pricing operation on the promotion analysis holder.
   * @param pHolder
   * @param pPricingOperation
   */
  protected void setPricingOperation(PromotionAnalysisModelHolder pHolder, String pPricingOperation) {
    // The lock is on this manager instance, not on the holder.
    synchronized (this) {
      pHolder.setPricingOperation(pPricingOperation);
    }
  }

  /////////////////////////////////////\\
  /// Helper classes below this line \\\
  ////////////////////////////////////// 

  //-------------------------------------
  public static class ItemDetails {
    /**
     * An item with its quantity, remaining quantity and optional group index. A null group index
     * leaves it out of the message params.
     */
    protected CommerceItem mCommerceItem;
    protected double mQuantity;
    protected double mQuantityRemaining;
    protected Integer mGroupIndex;

    //-------------------------------------
    public CommerceItem getCommerceItem() {
      return mCommerceItem;
    }

    public double getQuantity() {
      return mQuantity;
    }

    public void setQuantity(double pQuantity) {
      mQuantity = pQuantity;
    }

    public double getQuantityRemaining() {
      return mQuantityRemaining;
    }

    public void setQuantityRemaining(double pQuantityRemaining) {
      mQuantityRemaining = pQuantityRemaining;
    }

    public Integer getGroupIndex() {
      return mGroupIndex;
    }

    public void setGroupIndex(Integer pGroupIndex) {
      mGroupIndex = pGroupIndex;
    }

    //-------------------------------------
    /**
     * Constructor taking three arguments
     * @param pCommerceItem
     * @param pQuantity
     * @param pQuantityRemaining
     */
    public ItemDetails(CommerceItem pCommerceItem, double pQuantity, double pQuantityRemaining) {
      mCommerceItem = pCommerceItem;
      mQuantity = pQuantity;
      mQuantityRemaining = pQuantityRemaining;
    }

    //-------------------------------------
    /**
     * Constructor taking four arguments
     * @param pCommerceItem
     * @param pQuantity
     * @param pQuantityRemaining
     * @param pGroupIndex
     */
    public ItemDetails(CommerceItem pCommerceItem, double pQuantity, double pQuantityRemaining, Integer pGroupIndex) {
      this(pCommerceItem, pQuantity, pQuantityRemaining);
      mGroupIndex = pGroupIndex;
    }
  }

  //-------------------------------------
  public static class CQDetails {
    /**
     * A pricing model paired with an optional closeness qualifier. A null qualifier adds no
     * message but still uses up a wrapper match.
     */
    protected RepositoryItem mPricingModel;
    protected RepositoryItem mClosenessQualifier;

    //-------------------------------------
    public RepositoryItem getPricingModel() {
      return mPricingModel;
    }

    public RepositoryItem getClosenessQualifier() {
      return mClosenessQualifier;
    }

    //-------------------------------------
    public CQDetails(RepositoryItem pPricingModel, RepositoryItem pClosenessQualifier) {
      mPricingModel = pPricingModel;
      mClosenessQualifier = pClosenessQualifier;
    }
  }
}
