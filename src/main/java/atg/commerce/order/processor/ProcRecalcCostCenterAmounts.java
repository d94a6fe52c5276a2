package atg.commerce.order.processor;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.CostCenter;
import atg.commerce.order.CostCenterCommerceItemRelationship;
import atg.commerce.order.CostCenterManager;
import atg.commerce.order.CostCenterOrderRelationship;
import atg.commerce.order.CostCenterShippingGroupRelationship;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PipelineConstants;
import atg.commerce.order.RelationshipTypes;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.AmountInfo;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * The processor of the chain "recalcCostCenterAmounts": sets the amount of each cost center of the
 * order to the sum of what its relationships charge to it. An item quantity relationship charges
 * the item's price for that quantity, an amount relationship its amount, and the *REMAINING kinds
 * what the other relationships of the same item, shipping group, tax or order leave over. The
 * remaining order amount is the order total (items, shipping and tax) less everything charged to
 * cost centers otherwise; it goes to the first cost center that takes it.
 */
public class ProcRecalcCostCenterAmounts extends ApplicationLoggingImpl implements PipelineProcessor
{
  private final int SUCCESS = 1;

  static final String RESOURCE_NAME = "atg.commerce.order.OrderResources";
  private static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Return retcodes
   */
  protected int[] mRetCodes = {SUCCESS};

  /**
   * Return values for this pipelineprocessor.
   */
  public int[] getRetCodes()
  {
    return mRetCodes;
  }

  /**
   * Sets the amount of every cost center of the order in the map ("Order"), using the
   * CostCenterManager in the map ("CostCenterManager") for the remaining item amounts.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    HashMap map = (HashMap) pParam;
    Order order = (Order) map.get(PipelineConstants.ORDER);
    CostCenterManager ccm = (CostCenterManager) map.get(PipelineConstants.COSTCENTERMANAGER);

    if (order == null)
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
          RESOURCE_NAME, sResourceBundle));

    // everything charged to cost centers except the remaining order amount
    double charged = 0.0;
    CostCenter remainingTaker = null;
    Iterator iter = order.getCostCenters().iterator();
    while (iter.hasNext()) {
      CostCenter cc = (CostCenter) iter.next();
      double amount = 0.0;

      Iterator relIter = cc.getCommerceItemRelationships().iterator();
      while (relIter.hasNext())
        amount += getItemAmount((CostCenterCommerceItemRelationship) relIter.next(), ccm);

      relIter = cc.getShippingGroupRelationships().iterator();
      while (relIter.hasNext())
        amount += getShippingAmount((CostCenterShippingGroupRelationship) relIter.next());

      if (cc.getOrderRelationshipCount() > 0) {
        CostCenterOrderRelationship rel = (CostCenterOrderRelationship) cc.getOrderRelationship();
        if (rel.getRelationshipType() != RelationshipTypes.CCORDERAMOUNTREMAINING)
          amount += getOrderAmount(order, rel);
        else if (remainingTaker == null)
          remainingTaker = cc;
      }

      cc.setAmount(amount);
      charged += amount;
    }

    if (remainingTaker != null)
      remainingTaker.setAmount(remainingTaker.getAmount() + getOrderTotal(order) - charged);

    if (isLoggingDebug())
      logDebug("Recalculated the cost center amounts of order " + order.getId());
    return SUCCESS;
  }

  /**
   * Returns the amount an item relationship charges: the item's price for the relationship's
   * quantity (CCQUANTITY) or for the quantity no CCQUANTITY relationship holds
   * (CCQUANTITYREMAINING); the relationship's amount (CCAMOUNT) or the item's price less the
   * CCAMOUNT amounts (CCAMOUNTREMAINING).
   */
  protected double getItemAmount(CostCenterCommerceItemRelationship pRel, CostCenterManager pManager)
  {
    CommerceItem item = pRel.getCommerceItem();
    double itemAmount = getAmount(item.getPriceInfo());
    double itemQuantity = item.getQuantityDerivedAsFloatingPoint();
    double unitAmount = (itemQuantity == 0) ? 0.0 : itemAmount / itemQuantity;

    switch (pRel.getRelationshipType()) {
      case RelationshipTypes.CCQUANTITY:
        return unitAmount * pRel.getQuantityDerivedAsFloatingPoint();
      case RelationshipTypes.CCQUANTITYREMAINING:
        return unitAmount * pManager.getRemainingQuantityDerivedAsFloatingPointForCostCenter(item);
      case RelationshipTypes.CCAMOUNT:
        return pRel.getAmount();
      case RelationshipTypes.CCAMOUNTREMAINING:
        return (item.getPriceInfo() == null) ? 0.0 : pManager.getRemainingAmountForCostCenter(item);
    }
    return 0.0;
  }

  /**
   * Returns the amount a shipping relationship charges: its amount (CCSHIPPINGAMOUNT), or the
   * group's shipping cost less the CCSHIPPINGAMOUNT amounts on the group (CCSHIPPINGAMOUNTREMAINING).
   */
  protected double getShippingAmount(CostCenterShippingGroupRelationship pRel)
  {
    if (pRel.getRelationshipType() == RelationshipTypes.CCSHIPPINGAMOUNT)
      return pRel.getAmount();

    ShippingGroup group = pRel.getShippingGroup();
    double remaining = getAmount(group.getPriceInfo());
    Iterator iter = group.getCostCenterRelationships().iterator();
    while (iter.hasNext()) {
      CostCenterShippingGroupRelationship rel = (CostCenterShippingGroupRelationship) iter.next();
      if (rel.getRelationshipType() == RelationshipTypes.CCSHIPPINGAMOUNT)
        remaining -= rel.getAmount();
    }
    return remaining;
  }

  /**
   * Returns the amount an order relationship other than CCORDERAMOUNTREMAINING charges: its amount
   * (CCORDERAMOUNT, CCTAXAMOUNT), or the order's tax less the CCTAXAMOUNT amounts
   * (CCTAXAMOUNTREMAINING).
   */
  protected double getOrderAmount(Order pOrder, CostCenterOrderRelationship pRel)
  {
    if (pRel.getRelationshipType() != RelationshipTypes.CCTAXAMOUNTREMAINING)
      return pRel.getAmount();

    double remaining = getAmount(pOrder.getTaxPriceInfo());
    Iterator iter = pOrder.getCostCenterRelationships().iterator();
    while (iter.hasNext()) {
      CostCenterOrderRelationship rel = (CostCenterOrderRelationship) iter.next();
      if (rel.getRelationshipType() == RelationshipTypes.CCTAXAMOUNT)
        remaining -= rel.getAmount();
    }
    return remaining;
  }

  /**
   * Returns the order total: the order's price plus the shipping cost of each group plus the tax.
   */
  protected double getOrderTotal(Order pOrder)
  {
    double total = getAmount(pOrder.getPriceInfo()) + getAmount(pOrder.getTaxPriceInfo());
    Iterator iter = pOrder.getShippingGroups().iterator();
    while (iter.hasNext())
      total += getAmount(((ShippingGroup) iter.next()).getPriceInfo());
    return total;
  }

  /** Returns the amount of a price info; none counts as 0. */
  private double getAmount(AmountInfo pPriceInfo)
  {
    return (pPriceInfo == null) ? 0.0 : pPriceInfo.getAmount();
  }
} // ProcRecalcCostCenterAmounts
