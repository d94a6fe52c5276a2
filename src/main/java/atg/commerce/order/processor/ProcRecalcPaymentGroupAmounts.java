package atg.commerce.order.processor;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupCommerceItemRelationship;
import atg.commerce.order.PaymentGroupOrderRelationship;
import atg.commerce.order.PaymentGroupShippingGroupRelationship;
import atg.commerce.order.PipelineConstants;
import atg.commerce.order.Relationship;
import atg.commerce.order.RelationshipTypes;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.AmountInfo;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The processor of the chain "processOrder", before the payment groups are authorized: sets the
 * amount of each payment group of the order ("Order") that has relationships to the sum of what
 * they charge to it. An amount relationship charges its amount; an *AMOUNTREMAINING one what the
 * amount relationships of the same item, shipping group or tax leave over; the remaining order
 * amount is the order total less everything charged to payment groups otherwise, and goes to the
 * first group that takes it. A group without relationships keeps its own amount.
 */
public class ProcRecalcPaymentGroupAmounts extends ApplicationLoggingImpl implements PipelineProcessor
{
  private final int SUCCESS = 1;

  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** Return retcodes */
  protected int[] mRetCodes = {SUCCESS};

  /**
   * Return values for this pipelineprocessor.
   */
  public int[] getRetCodes()
  {
    return mRetCodes;
  }

  /**
   * Sets the amount of every payment group with relationships of the order in the map.
   * @return SUCCESS
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    Order order = (Order) ((Map) pParam).get(PipelineConstants.ORDER);
    if (order == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          RESOURCE_NAME, sResourceBundle));

    double charged = 0.0;
    PaymentGroup remainingTaker = null;
    for (Iterator iter = order.getPaymentGroups().iterator(); iter.hasNext();) {
      PaymentGroup group = (PaymentGroup) iter.next();
      if (group.getCommerceItemRelationshipCount() + group.getShippingGroupRelationshipCount()
          + group.getOrderRelationshipCount() == 0) {
        charged += group.getAmount();
        continue;
      }
      double amount = 0.0;
      for (Iterator relIter = group.getCommerceItemRelationships().iterator(); relIter.hasNext();) {
        PaymentGroupCommerceItemRelationship rel = (PaymentGroupCommerceItemRelationship) relIter.next();
        CommerceItem item = rel.getCommerceItem();
        amount += (rel.getRelationshipType() == RelationshipTypes.PAYMENTAMOUNT) ? rel.getAmount()
          : getRemaining(item.getPriceInfo(), item.getPaymentGroupRelationships(), RelationshipTypes.PAYMENTAMOUNT);
      }
      for (Iterator relIter = group.getShippingGroupRelationships().iterator(); relIter.hasNext();) {
        PaymentGroupShippingGroupRelationship rel = (PaymentGroupShippingGroupRelationship) relIter.next();
        ShippingGroup shippingGroup = rel.getShippingGroup();
        amount += (rel.getRelationshipType() == RelationshipTypes.SHIPPINGAMOUNT) ? rel.getAmount()
          : getRemaining(shippingGroup.getPriceInfo(), shippingGroup.getPaymentGroupRelationships(), RelationshipTypes.SHIPPINGAMOUNT);
      }
      if (group.getOrderRelationshipCount() > 0) {
        PaymentGroupOrderRelationship rel = (PaymentGroupOrderRelationship) group.getOrderRelationship();
        if (rel.getRelationshipType() == RelationshipTypes.TAXAMOUNTREMAINING)
          amount += getRemaining(order.getTaxPriceInfo(), order.getPaymentGroupRelationships(), RelationshipTypes.TAXAMOUNT);
        else if (rel.getRelationshipType() != RelationshipTypes.ORDERAMOUNTREMAINING)
          amount += rel.getAmount();
        else if (remainingTaker == null)
          remainingTaker = group;
      }
      group.setAmount(amount);
      charged += amount;
    }

    if (remainingTaker != null && order.getPriceInfo() != null)
      remainingTaker.setAmount(remainingTaker.getAmount() + order.getPriceInfo().getTotal() - charged);

    if (isLoggingDebug())
      logDebug("Recalculated the payment group amounts of order " + order.getId());
    return SUCCESS;
  }

  /**
   * Returns the amount of a price less the amounts of the relationships of the given type among
   * those paying it; no price counts as 0.
   */
  protected double getRemaining(AmountInfo pPriceInfo, List pRelationships, int pAmountType)
  {
    double remaining = (pPriceInfo == null) ? 0.0 : pPriceInfo.getAmount();
    for (Iterator iter = pRelationships.iterator(); iter.hasNext();) {
      Relationship rel = (Relationship) iter.next();
      if (rel.getRelationshipType() != pAmountType)
        continue;
      if (rel instanceof PaymentGroupCommerceItemRelationship)
        remaining -= ((PaymentGroupCommerceItemRelationship) rel).getAmount();
      else if (rel instanceof PaymentGroupShippingGroupRelationship)
        remaining -= ((PaymentGroupShippingGroupRelationship) rel).getAmount();
      else
        remaining -= ((PaymentGroupOrderRelationship) rel).getAmount();
    }
    return remaining;
  }
} // ProcRecalcPaymentGroupAmounts
