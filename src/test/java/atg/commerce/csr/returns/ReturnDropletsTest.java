/*
 * Starts Nucleus once and adds two skus under one product to the catalog, then drives each
 * return-page droplet through run. run sets the input parameters and replaces each named open
 * parameter with a servlet that records its name and forwards to whatever servlet was already set
 * there, such as a Recorder. A test can thus check both which outputs rendered, and in what order,
 * and the parameter values in force at each render. Orders come from newOrder; tests change their
 * states or wrap them in ReturnRequests, then compare the rendered names and output parameters.
 */
package atg.commerce.csr.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemImpl;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 7: the droplets of the return pages: is an order or item returnable, is a return active, is an
 * order an exchange order, the promotions a return loses, and the cost adjustments of the items a
 * return does not return.
 */
public class ReturnDropletsTest {
  static Nucleus sNucleus;
  static SimpleOrderManager sOrderManager;
  static ReturnTools sReturnTools;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOrderManager = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    sReturnTools = (ReturnTools) sNucleus.resolveName("/atg/commerce/csr/returns/ReturnTools");
    MutableRepository catalog =
      (MutableRepository) ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    List<MutableRepositoryItem> skus = new ArrayList<MutableRepositoryItem>();
    // Both skus become childSKUs of dropProd, the product id newOrder passes with each sku.
    for (String id : new String[] { "dropSku1", "dropSku2" }) {
      MutableRepositoryItem sku = catalog.createItem(id, "sku");
      catalog.addItem(sku);
      skus.add(sku);
    }
    MutableRepositoryItem product = catalog.createItem("dropProd", "product");
    product.setPropertyValue("childSKUs", skus);
    catalog.addItem(product);
  }

  /** Records, each time it is rendered, the values of the named request parameters. */
  static class Recorder extends DynamoServlet {
    /**
     * Fixes the order of the values in each recorded list.
     */
    String[] mNames;
    /**
     * One inner list per render, so an open parameter rendered twice adds two lists.
     */
    List<List<Object>> mSeen = new ArrayList<List<Object>>();

    Recorder(String... pNames) {
      mNames = pNames;
    }

    @Override
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
      List<Object> values = new ArrayList<Object>();
      for (String name : mNames)
        values.add(pRequest.getObjectParameter(name));
      mSeen.add(values);
    }
  }

  /**
   * Runs the droplet at the path with the input parameters (name, value pairs) and returns the names
   * of the open parameters (comma list) it rendered, in order. An open parameter already set on the
   * request (a Recorder) is rendered too.
   */
  static List<String> run(String pPath, DynamoHttpServletRequest pRequest, String pOpenParameters, Object... pInputs)
    throws Exception {
    // pInputs must alternate name and value; an odd length makes pInputs[i + 1] run past the end.
    for (int i = 0; i < pInputs.length; i += 2)
      pRequest.setParameter((String) pInputs[i], pInputs[i + 1]);
    List<String> rendered = new ArrayList<String>();
    // Split on commas without trimming, so "true,false" yields "true" and "false", and any space
    // would become part of a name.
    for (String name : pOpenParameters.split(",")) {
      // Read before it is overwritten so the wrapper below can still forward to it.
      Object inner = pRequest.getObjectParameter(name);
      pRequest.setParameter(name, new DynamoServlet() {
        @Override
        public void service(DynamoHttpServletRequest pReq, DynamoHttpServletResponse pRes) throws ServletException, IOException {
          // Appended on every render, so the list shows render order, not the order of
          // pOpenParameters.
          rendered.add(name);
          if (inner instanceof DynamoServlet)
            ((DynamoServlet) inner).service(pReq, pRes);
        }
      });
    }
    ((DynamoServlet) sNucleus.resolveName(pPath)).service(pRequest, new DynamoHttpServletResponse());
    return rendered;
  }

  /** A saved order of one shipping group holding two items, of dropSku1 and dropSku2. */
  static Order newOrder() throws Exception {
    // Holds 2 of dropSku1 and 1 of dropSku2, in that order in getCommerceItems.
    Order order = sOrderManager.createOrder("returnUser");
    ShippingGroup group = sOrderManager.getShippingGroupManager().createShippingGroup();
    sOrderManager.getShippingGroupManager().addShippingGroupToOrder(order, group);
    sOrderManager.addItemToShippingGroup(order, "dropSku1", "dropProd", 2, group);
    sOrderManager.addItemToShippingGroup(order, "dropSku2", "dropProd", 1, group);
    sOrderManager.addOrder(order);
    return order;
  }

  /** Runs IsReturnable with the parameter; returns what it rendered and the returnable state it set. */
  static List<Object> returnable(String pName, Object pValue) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // Rendered names first, then the state, e.g. a submitted order gives ["false",
    // ORDER_NOT_FULFILLED].
    List<Object> result = new ArrayList<Object>(run("/atg/commerce/csr/returns/IsReturnable", request, "true,false", pName, pValue));
    result.add(request.getObjectParameter("returnableState"));
    return result;
  }

  @Test
  public void isReturnableChecksTheOrderAndThenTheItem() throws Exception {
    Order order = newOrder();
    order.setState(StateDefinitions.ORDERSTATES.getStateValue("submitted"));
    sOrderManager.updateOrder(order);
    assertEquals(List.of("false", ReturnableStates.ORDER_NOT_FULFILLED), returnable("order", order));

    // Moves the order past submitted and marks its first item removed; the order still renders
    // true, since the second item is unaffected.
    order.setState(StateDefinitions.ORDERSTATES.getStateValue("no_pending_action"));
    CommerceItemImpl removed = (CommerceItemImpl) order.getCommerceItems().get(0);
    removed.setState(StateDefinitions.COMMERCEITEMSTATES.getStateValue("removed"));
    sOrderManager.updateOrder(order);
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    assertEquals(List.of("true"), run("/atg/commerce/csr/returns/IsReturnable", request, "true,false", "order", order));
    assertEquals(ReturnableStates.ORDER_RETURNABLE, request.getObjectParameter("returnableState"));
    assertEquals("The order can be returned, at least in part", request.getObjectParameter("returnableDescription"));

    // The removed item renders false, while the second item, passed as its repository item rather
    // than as the commerce item, renders true.
    assertEquals(List.of("false", ReturnableStates.ITEM_NOT_RETURNABLE), returnable("item", removed));
    assertEquals(List.of("true", ReturnableStates.ITEM_RETURNABLE),
      returnable("item", ((CommerceItemImpl) order.getCommerceItems().get(1)).getRepositoryItem()));
    // with neither an order nor an item nothing is rendered
    assertEquals(Arrays.asList((Object) null), returnable("other", order));
  }

  @Test
  public void isReturnActiveRendersTheCartsReturnRequest() throws Exception {
    OrderHolder cart = (OrderHolder) sNucleus.resolveName("/atg/commerce/ShoppingCart");
    ReturnRequest request = new ReturnRequest(newOrder());
    // The cart component is shared, so its return request is cleared in finally.
    cart.setReturnRequest(request);
    DynamoHttpServletRequest servletRequest = new DynamoHttpServletRequest();
    try {
      assertEquals(List.of("true"), run("/atg/commerce/csr/returns/IsReturnActive", servletRequest, "true,false"));
      assertSame(request, servletRequest.getObjectParameter("returnRequest"));
    }
    finally {
      cart.setReturnRequest(null);
    }
    // With the cart's return request cleared, only false renders.
    assertEquals(List.of("false"), run("/atg/commerce/csr/returns/IsReturnActive", new DynamoHttpServletRequest(), "true,false"));
  }

  @Test
  public void isExchangeOrderFindsTheReturnRequestOfAReplacementOrder() throws Exception {
    // A saved return request that links originalOrder to exchangeOrder as its replacement.
    MutableRepositoryItem item = sReturnTools.getReturnRepository().createItem("returnRequest");
    item.setPropertyValue(sReturnTools.getOriginalOrderIdPropertyName(), "originalOrder");
    item.setPropertyValue(sReturnTools.getReplacementOrderIdPropertyName(), "exchangeOrder");
    sReturnTools.getReturnRepository().addItem(item);

    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    assertEquals(List.of("true"), run("/atg/commerce/csr/returns/IsExchangeOrder", request, "true,false",
      "orderId", "exchangeOrder"));
    assertEquals(item.getRepositoryId(), request.getObjectParameter("returnRequestId"));
    // Only the replacement id is matched, so the original order's id renders false.
    assertEquals(List.of("false"), run("/atg/commerce/csr/returns/IsExchangeOrder", new DynamoHttpServletRequest(), "true,false",
      "orderId", "originalOrder"));
  }

  @Test
  public void lostPromotionsRendersThePromotionsTheOrderNoLongerEarns() throws Exception {
    // With no returnRequest parameter, neither output nor empty renders.
    assertEquals(List.of(), run("/atg/commerce/csr/returns/LostPromotions", new DynamoHttpServletRequest(), "output,empty"));
    ReturnRequest request = new ReturnRequest(newOrder());
    // A request with no pre-return promotion values renders empty.
    assertEquals(List.of("empty"),
      run("/atg/commerce/csr/returns/LostPromotions", new DynamoHttpServletRequest(), "output,empty", "returnRequest", request));

    // the order earned promotion lostPromo before the return; the order after the return earns none
    request.setPreReturnPromotionValue(Collections.singletonMap("lostPromo", 5.0));
    // A fresh order with no promotions stands as the order after the return, so lostPromo, earned
    // before, is counted as lost.
    request.setReturnCalculationOrder(newOrder());
    DynamoHttpServletRequest servletRequest = new DynamoHttpServletRequest();
    assertEquals(List.of("output"),
      run("/atg/commerce/csr/returns/LostPromotions", servletRequest, "output,empty", "returnRequest", request));
    assertEquals(List.of("lostPromo"), servletRequest.getObjectParameter("promotionsLost"));
  }

  /** An adjustment of the item in the only shipping group of the order. */
  static ItemCostAdjustment adjustment(Order pOrder, CommerceItem pItem, long pQuantity, double pAmount, double pDiscount, double pTax) {
    ItemCostAdjustment adjustment = new ItemCostAdjustment();
    adjustment.setCommerceItemId(pItem.getId());
    adjustment.setShippingGroupId(((ShippingGroup) pOrder.getShippingGroups().get(0)).getId());
    adjustment.setQuantityAdjusted(pQuantity);
    adjustment.setAmountAdjustment(pAmount);
    adjustment.setOrderDiscountShareAdjustment(pDiscount);
    adjustment.setTaxShareAdjustment(pTax);
    return adjustment;
  }

  @Test
  public void nonReturnItemDetailsRendersTheItemsWithAdjustedPrices() throws Exception {
    Order order = newOrder();
    CommerceItem adjusted = (CommerceItem) order.getCommerceItems().get(0);
    CommerceItem taxOnly = (CommerceItem) order.getCommerceItems().get(1);
    ReturnRequest request = new ReturnRequest(order);
    request.setOriginatingOrder(order);
    // The adjusted item gets two adjustments and the other item one of tax only. The expected
    // totalAdjustment is 10.0 - 1.25 + 0.5 = 9.25, the tax is 0.8, and the quantity is 2 rather
    // than 4, so quantities of one item are not summed.
    request.addNonReturnItemCostAdjustment(adjustment(order, adjusted, 2, 10.0, -1.25, 0.8));
    request.addNonReturnItemCostAdjustment(adjustment(order, adjusted, 2, 0.5, 0, 0));
    request.addNonReturnItemCostAdjustment(adjustment(order, taxOnly, 1, 0, 0, 0.4));

    // Passed as the returnDetail input, so run's wrapper forwards each returnDetail render to it.
    Recorder detail = new Recorder("commerceItem", "quantityAdjusted", "totalAdjustment", "totalTaxAdjustment");
    // Expects outputStart, then one returnDetail, then outputEnd, regardless of the order the
    // names are listed in.
    assertEquals(List.of("outputStart", "returnDetail", "outputEnd"),
      run("/atg/commerce/csr/returns/NonReturnItemDetailsDroplet", new DynamoHttpServletRequest(),
        "returnDetail,outputStart,outputEnd,empty", "returnRequest", request, "returnDetail", detail));
    // the item whose only adjustment is tax is not shown
    assertEquals(List.of(List.of(adjusted, 2L, 9.25, 0.8)), detail.mSeen);

    // A request with no cost adjustments renders only empty.
    assertEquals(List.of("empty"), run("/atg/commerce/csr/returns/NonReturnItemDetailsDroplet", new DynamoHttpServletRequest(),
      "returnDetail,outputStart,outputEnd,empty", "returnRequest", new ReturnRequest(order)));
  }
}
