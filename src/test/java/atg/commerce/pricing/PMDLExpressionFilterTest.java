/*
 * Tests PMDLExpressionFilter, which evaluates a pricing-rule fragment as a condition over a
 * scenario message holding an order and one of its items. Setup starts the container, reads the
 * filter configuration, and builds an order for user1 with 2 units of a new sku in one shipping
 * group, storing the order and the item in a shared message map. Each filter is configured and
 * then initialized with one expression that returns the rule as a constant, and is evaluated
 * against a context made from that message. Rules that are not valid, do not give a Boolean, or
 * are not a String are expected to raise ProcessException.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.Filter;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: a rule fragment as a scenario condition on the order, its items and the profile. */
public class PMDLExpressionFilterTest {
  static PMDLExpressionFilterConfiguration sConfiguration;
  /**
   * The "order" and "commerceItem" keys set up below are what the rule paths order.* and item.*
   * are evaluated against.
   */
  static Map sMessage = new HashMap();

  @BeforeClass
  public static void start() throws Exception {
    // This class starts the container itself and makes its own product and sku instead of using
    // CalculatorTestSupport.
    Nucleus nucleus = Nucleus.startNucleus("config");
    sConfiguration = (PMDLExpressionFilterConfiguration)
      nucleus.resolveName("/atg/commerce/pricing/PMDLExpressionFilterConfiguration");

    MutableRepository catalog = (MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    MutableRepositoryItem sku = catalog.createItem("pefSku", "sku");
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("pefProd", "product");
    product.setPropertyValue("childSKUs", java.util.Collections.singletonList(sku));
    catalog.addItem(product);
    SimpleOrderManager om = (SimpleOrderManager) nucleus.resolveName("/atg/commerce/order/OrderManager");
    Order order = om.createOrder("user1");
    ShippingGroupManager sgm = om.getShippingGroupManager();
    ShippingGroup group = sgm.createShippingGroup();
    sgm.addShippingGroupToOrder(order, group);
    // Quantity 2 matters: the and-rule in the first test requires a total count above 2, so it is
    // expected to be FALSE.
    CommerceItem item = om.addItemToShippingGroup(order, "pefSku", "pefProd", 2, group);
    sMessage.put("order", order);
    sMessage.put("commerceItem", item);
  }

  /** A filter on the given rule text, configured and initialized as the scenario engine does. */
  static PMDLExpressionFilter filter(final Object pRule) throws ProcessException {
    PMDLExpressionFilter filter = new PMDLExpressionFilter();
    filter.configure("pmdlRule", sConfiguration);
    // configure must come before initialize; the one expression always reports that it has a value
    // and returns pRule unchanged, whatever its type.
    filter.initialize("pmdlRule", new Expression[] { new Expression() {
      public boolean canGetValue(ProcessExecutionContext pContext) {
        return true;
      }
      public Object getValue(ProcessExecutionContext pContext) {
        return pRule;
      }
    } });
    return filter;
  }

  static Filter evaluate(String pRule) throws ProcessException {
    // The context gets only the message map; its other arguments are null.
    return filter(pRule).evaluate(new ProcessExecutionContext(null, sMessage, null));
  }

  static String equals(String pPath, String pValue) {
    return "<equals><value>" + pPath + "</value><constant><string-value>" + pValue + "</string-value></constant></equals>";
  }

  /** Job 8: the fragment is evaluated on the message's order (and item, for an item rule). */
  @Test
  public void aRuleFragmentDecidesTheCondition() throws Exception {
    // The order was created for user1 during setup, so this equality is expected to hold.
    assertSame(Filter.TRUE, evaluate(equals("order.profileId", "user1")));
    assertSame(Filter.FALSE, evaluate("<and>" + equals("order.profileId", "user1")
      + "<greater-than><value>order.totalCommerceItemCount</value><constant><data-type>long</data-type>"
      + "<string-value>2</string-value></constant></greater-than></and>"));
    // Wrapping the fragment in <item> evaluates it on the message's commerce item, whose sku is
    // pefSku.
    assertSame(Filter.TRUE, evaluate("<item>" + equals("item.catalogRefId", "pefSku") + "</item>"));
  }

  /** A rule that is not valid, does not give a Boolean, or is not a constant String fails the filter. */
  @Test
  public void badRulesThrowProcessException() {
    // Malformed XML and a non-Boolean value fail when evaluated; the Integer is not a String and
    // is expected to fail while the filter is being built.
    for (Object rule : new Object[] { "<equals>", "<value>order.profileId</value>", Integer.valueOf(1) }) {
      try {
        if (rule instanceof String)
          evaluate((String) rule);
        else
          filter(rule);
        fail("accepted " + rule);
      }
      catch (ProcessException exc) {
        // expected
      }
    }
  }
}
