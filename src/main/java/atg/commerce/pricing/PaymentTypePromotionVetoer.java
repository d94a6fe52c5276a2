package atg.commerce.pricing;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.payment.PaymentManager;
import atg.commerce.payment.PaymentType;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This vetoer is used by the pricing engine to discard the promotions
 * that are not applicable to the available payment groups of the order. 
 * The promotion decides this using the payment types selected for that
 * promotion.
 * 
 */
public class PaymentTypePromotionVetoer extends GenericService implements
    PricingModelEvaluationVetoer {

  /**
   * The class version string
   */
  public static String CLASS_VERSION = "$ $$Change: 1180345 $";

  /** Whether a promotion applies when the order is only partly paid with its payment types. */
  private boolean mAllowPartialPayment = false;

  /** Payment types of the order that may be ignored when full payment is required. */
  private Set<String> mPaymentTypeExclusionList;

  /** Payment manager instance. */
  private PaymentManager mPaymentManager;

  /**
   * @return the allowPartialPayment
   */
  public boolean getAllowPartialPayment() {
    return mAllowPartialPayment;
  }

  /**
   * @param pAllowPartialPayment the allowPartialPayment to set
   */
  public void setAllowPartialPayment(final boolean pAllowPartialPayment) {
    mAllowPartialPayment = pAllowPartialPayment;
  }

  /**
   * @return the paymentTypeExclusionList
   */
  public Set<String> getPaymentTypeExclusionList() {
    return mPaymentTypeExclusionList;
  }

  /**
   * @param pPaymentTypeExclusionList the paymentTypeExclusionList to set
   */
  public void setPaymentTypeExclusionList(
      final Set<String> pPaymentTypeExclusionList) {
    mPaymentTypeExclusionList = pPaymentTypeExclusionList;
  }

  /**
   * Set method for PaymentManager.
   * @param pPaymentManager the PaymentManager to set
   */
  public void setPaymentManager(final PaymentManager pPaymentManager) {
    mPaymentManager = pPaymentManager;
  }

  /**
   * get method for PaymentManager.
   * @return the PaymentManager
   */
  public PaymentManager getPaymentManager() {
    return mPaymentManager;
  }

  /**
   * This is set by prepareForVetoing from the engine's pricing model properties and read by
   * vetoPromotion. Prepare must therefore run first with a non-null engine. The value is kept per
   * instance, not per call.
   */
  String mPaymentTypesPropertyName = null;

  /**
   * Here, we will set the expected input for the veto param. The object that
   * will be of relevance after this will be the Collection of payment type
   * objects of the relevant order.
   * 
   * @param pPricingEngine The pricing engine that is being affected by this
   *          call
   * @param pPricingContext The pricing context that we need to check for in the
   *          call.
   * @param pExtraParametersMap These are assumed to be parameters that will be
   *          supplied by the caller depending on what works in his
   *          implementation scheme.
   * @return Returns the veto param as the collection of payment type objects,
   *          or Boolean false if the payment types could not be determined
   */
  @Override
  public Object prepareForVetoing(final PricingEngineService pPricingEngine,
      final PricingContext pPricingContext, final Map pExtraParametersMap) {
    if (isLoggingDebug()) {
      logDebug("Preparing the Payment Type Promotion Vetoer");
    } // if

    if (pPricingEngine != null) {
      mPaymentTypesPropertyName = pPricingEngine.getPricingModelProperties()
          .getPaymentTypes();
    } // if

    // The payment types of the order, returned as the veto param.
    Set<PaymentType> orderPaymentTypes = null;
    Order order = null;
    // An order passed under "order" in the extra parameters takes precedence over the pricing
    // context's order.
    if (pExtraParametersMap != null) {
      order = (Order) pExtraParametersMap.get("order");
    } // if

    if (order == null && pPricingContext != null) {
      order = pPricingContext.getOrder();
    } // if
    PaymentManager paymentManager = getPaymentManager();

    // With no order, null is returned. vetoPromotion treats that as "not a Set" and vetoes with
    // PARAM_PAYMENT_TYPE_NOT_SET.
    if (order != null) {
      try {
        orderPaymentTypes = paymentManager.getPaymentTypes(order);

      } // try
      catch (CommerceException exception) {
        if (isLoggingError()) {
          logError(Constants.UNSUPPORTED_PAYMENT_GROUP_TYPE, exception);
        } // if
        // Boolean false marks a failed lookup. vetoPromotion vetoes with INVALID_VETO_PARAM when
        // it sees it.
        return new Boolean(false);
      } // catch
    } // if
    return orderPaymentTypes;
  } // prepareForVetoing

  /**
   * {@inheritDoc}
   */
  @Override
  public String vetoPromotion(final PricingEngineService pPricingEngine,
      final PricingContext pPricingContext, final Map pExtraParametersMap,
      final Object pVetoParam) {
    if (isLoggingDebug()) {
      logDebug("entered veto promotion.");
    } // if

    // Only Boolean false takes this path. Boolean true falls through to the non-Set check below.
    if ((pVetoParam instanceof Boolean) && (!(Boolean) pVetoParam)) {

      if (isLoggingError()) {
        logError(Constants.INVALID_VETO_PARAM);
      } // if
      return Constants.VETO_REASON_INVALID_VETO_PARAM;

    } // if

    if (!(pVetoParam instanceof Set<?>)) {
      if (isLoggingError()) {
        logError(Constants.PARAM_PAYMENT_TYPE_NOT_SET);
      } // if
      return Constants.VETO_REASON_PARAM_PAYMENT_TYPE_NOT_SET;
    } // if

    // Work on a copy so the removals below do not change the veto param passed in.
    Set<PaymentType> orderPaymentTypes = new HashSet<PaymentType>(
        (Set<PaymentType>) pVetoParam);
    RepositoryItem promotion = null;

    if (pPricingContext != null) {
      promotion = pPricingContext.getPricingModel();

      if (promotion == null) {
        if (isLoggingError()) {
          logError(Constants.NULL_PROMOTION);
        } // if
        return Constants.VETO_REASON_NULL_PROMOTION;
      } // if
      Set<String> promotionPaymentDetails = (Set<String>) promotion
          .getPropertyValue(mPaymentTypesPropertyName);
      // A promotion with no payment types configured is never vetoed.
      if (promotionPaymentDetails != null && !promotionPaymentDetails.isEmpty()) {
        Set<PaymentType> promotionPaymentTypes;
        PaymentManager paymentManager = getPaymentManager();

        try {
          promotionPaymentTypes = paymentManager
              .getPaymentTypes(promotionPaymentDetails);
          // If the size is unchanged after removal, no order payment type matched. Example: order
          // {card, gift card} and promotion {card} go from 2 to 1, so there is a match. Gift card
          // remains and must then be allowed by partial payment or by the exclusion list.
          int numOrderPaymentTypes = orderPaymentTypes.size();
          // All payment types in the order that match a promotion payment
          // type will be removed from the order's payment types.
          removeMatchingPaymentTypes(orderPaymentTypes, promotionPaymentTypes);
          if (numOrderPaymentTypes == orderPaymentTypes.size()) {

            // Order contained no payment types that matched the payment
            // types of the promotion, so the promotion is vetoed.
            if (isLoggingDebug()) {
              logDebug(Constants.ORDER_WITHOUT_PROMOTION_PAYMENT_TYPES);
            }

            return Constants.VETO_REASON_ORDER_WITHOUT_PROMOTION_PAYMENT_TYPES;

          } 
          // With partial payment allowed, one matching payment type is enough.
          if (getAllowPartialPayment()) {
            return null;
          } 
          if (isLoggingDebug()) {
            logDebug(
                "The Full payment type is required to make this promotion " +
                "applicable for the given order.");
          
          }

          // The order payment types that didn't match the payment
          // types of the promo may still be acceptable if the unmatched
          // payment type is contained in the payment exclusion list.
          if (orderPaymentTypes.size() > 0) {
            if (isLoggingDebug()) {
              logDebug("Order has payment types which weren't on the promotion. "
                + "Checking them to decide whether they can be excluded or not.");
            }
            try {
              Set<String> paymentTypeExclusionList = getPaymentTypeExclusionList();
              // A null exclusion list excludes nothing. A lookup failure below also leaves every
              // unmatched type counted.
              if (paymentTypeExclusionList != null) {
                Set<PaymentType> excludedPaymentTypes = 
                  paymentManager
                    .getPaymentTypes(getPaymentTypeExclusionList());
                removeMatchingPaymentTypes(orderPaymentTypes,
                    excludedPaymentTypes);
              }
            } catch (CommerceException exception) {
              if (isLoggingError()) {
                logError(Constants.CANT_CREATE_EXCLUDED_PAYMENT_TYPES, 
                    exception);
              } 
              // Continue with the order's payment types left unexcluded.
            } 
            if (orderPaymentTypes.size() > 0) {
              // There are payment types in the order that can't be ignored.
              if (isLoggingDebug()) {
                logDebug(Constants.ORDER_PAYMENT_TYPES_CANNOT_BE_EXCLUDED);
              }
              return Constants.VETO_REASON_ORDER_PAYMENT_TYPES_CANNOT_BE_EXCLUDED;
            }
          }
        }
        catch (CommerceException exception){
          if (isLoggingError()) {
            logError(Constants.UNSUPPORTED_PAYMENT_GROUP_TYPE, exception);
          } 
          return Constants.VETO_REASON_UNSUPPORTED_PAYMENT_GROUP_TYPE ;
        }
        catch (ClassCastException exception) {
          if(isLoggingError()) {
            logError(Constants.INVALID_VETO_PARAM,exception);
          }
          return Constants.VETO_REASON_INVALID_VETO_PARAM;
        }
        
      } else {
        // if the promotion doesn't have any payment type, returns null,
        // and so that the promotion will not be rejected.
        
        if (isLoggingDebug()) {
          logDebug("There are no payment types for the promotion :" + 
              promotion + ". So, not vetoing the promotion.");
        } // if
        return null;
      }
    } else {
      if (isLoggingError()) {
        logError(Constants.NO_PRICING_CONTEXT);
      } // if
      return Constants.VETO_REASON_NO_PRICING_CONTEXT;
    } // else
    return null;
  } // vetoPromotion

  /**
   * This method removes all the payment types that match from the pPaymentTypeSet.
   * And the pPaymentTypeSet remains with the payment types that don't match any
   * of the pPaymentTypesToRemove payment types.
   * @param pPaymentTypeSet
   *            Original set of payment types to check
   * @param pPaymentTypesToRemove
   *            Payment types to match and, hence, remove from the set
   */
  public void removeMatchingPaymentTypes(Set<PaymentType> pPaymentTypeSet,
      Set<PaymentType> pPaymentTypesToRemove) {
    // Matching uses PaymentType.matches, not equals, so one type to remove may take out several
    // order types. Matches are collected first and removed after the scan, because removing during
    // iteration would throw ConcurrentModificationException.
    Iterator<PaymentType> promotionPaymentTypesIterator = pPaymentTypesToRemove
        .iterator();
    while (promotionPaymentTypesIterator.hasNext()) {
      Iterator<PaymentType> orderPaymentTypesIterator = pPaymentTypeSet.iterator();
      List<PaymentType> matchingPaymentTypes = new ArrayList<PaymentType>();
      PaymentType currentPromotionPaymentType = promotionPaymentTypesIterator
          .next();
      while (orderPaymentTypesIterator.hasNext()) {
        PaymentType currentOrderPaymentType = orderPaymentTypesIterator.next();
        if (currentPromotionPaymentType.matches(currentOrderPaymentType)) {
          matchingPaymentTypes.add(currentOrderPaymentType);
        }
      } 
      pPaymentTypeSet.removeAll(matchingPaymentTypes);
    } 
  }
} // PaymentTypePromotionVetoer
