/*
 * Sets up a product repProd with one child sku, repSku. Each test installs a list of search
 * click-throughs in SearchClickThroughHistory and adds a repSku item to a newly saved order. It
 * then sends an ItemAddedToOrder message carrying that item to ItemAddedToOrderListener. The
 * helper reads back the marker written to the commerce item's markers property and returns its
 * value, or null when no marker was written. That value is the search id of the click whose record
 * names repProd with descriptor product.
 */
package atg.commerce.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItemImpl;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.SimpleOrderManager;
import atg.dms.patchbay.ObjectMessageImpl;
import atg.endeca.assembler.cache.SearchRecord;
import atg.endeca.clickthrough.history.SearchClickThrough;
import atg.endeca.clickthrough.history.SearchClickThroughHistory;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import com.endeca.infront.cartridge.model.Attribute;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 6: an item added to an order reaches the CommerceItemMarkerHandler through the
 * ItemAddedToOrderListener and is marked with the search whose clicked result was its product.
 */
public class ReportingTest {
  static Nucleus sNucleus;
  static SimpleOrderManager sOm;
  static SearchClickThroughHistory sHistory;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sOm = (SimpleOrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    MutableRepository catalog =
      (MutableRepository) ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    MutableRepositoryItem sku = catalog.createItem("repSku", "sku");
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("repProd", "product");
    // Linking the sku under the product lets addItemToShippingGroup take the pair repSku and
    // repProd.
    product.setPropertyValue("childSKUs", Collections.singletonList(sku));
    catalog.addItem(product);
    sHistory = (SearchClickThroughHistory) sNucleus.resolveName("/atg/endeca/clickthrough/SearchClickThroughHistory");
    // One current request is installed for the whole class and left in place for both tests.
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
  }

  /** A click on a search result with the given repositoryId (none for null) and descriptor. */
  static SearchClickThrough click(String pSearchId, String pRepositoryId, String pDescriptor) {
    Map<String, Attribute> attributes = new HashMap<String, Attribute>();
    // A null id leaves out the repositoryId attribute entirely, while an itemDescriptor attribute
    // is always present.
    if (pRepositoryId != null) {
      Attribute<String> id = new Attribute<String>();
      id.add(pRepositoryId);
      attributes.put("repositoryId", id);
    }
    Attribute<String> descriptor = new Attribute<String>();
    descriptor.add(pDescriptor);
    attributes.put("itemDescriptor", descriptor);
    SearchRecord record = new SearchRecord();
    record.setAttributes(attributes);
    SearchClickThrough click = new SearchClickThrough();
    click.setRecord(record);
    click.setSearchId(pSearchId);
    return click;
  }

  /** Adds an item of repProd to a saved order, reports it, and returns the search id marked, or null. */
  static String markAfterClicks(SearchClickThrough... pClicks) throws Exception {
    // The clicks are replaced on every call, so those of an earlier test do not carry over.
    sHistory.setSearchClickThroughs(pClicks);
    Order order = sOm.createOrder("repUser");
    ShippingGroup sg = sOm.getShippingGroupManager().createShippingGroup();
    sOm.getShippingGroupManager().addShippingGroupToOrder(order, sg);
    CommerceItemImpl item = (CommerceItemImpl) sOm.addItemToShippingGroup(order, "repSku", "repProd", 1, sg);
    // The order is saved before the message is sent, so the item exists in the repository when the
    // listener handles it.
    sOm.addOrder(order);
    HashMap added = new HashMap();
    // The listener is handed the item under the commerceItem key of the message's map.
    added.put("commerceItem", item);
    ObjectMessageImpl message = new ObjectMessageImpl();
    message.setJMSType("atg.commerce.order.ItemAddedToOrder");
    message.setObject(added);
    ((ItemAddedToOrderListener) sNucleus.resolveName("/atg/commerce/reporting/ItemAddedToOrderListener"))
      .receiveMessage("ItemAddedToOrderPort", message);
    Collection markers = (Collection) item.getRepositoryItem().getPropertyValue("markers");
    if (markers == null || markers.isEmpty())
      return null;
    // Exactly one marker is expected, and its value property holds the search id.
    assertEquals(1, markers.size());
    assertEquals("marker", ((atg.repository.RepositoryPropertyDescriptor) item.getRepositoryItem().getItemDescriptor()
      .getPropertyDescriptor("markers")).getComponentItemDescriptor().getItemDescriptorName());
    return (String) ((RepositoryItem) markers.iterator().next()).getPropertyValue("value");
  }

  @Test
  public void itemIsMarkedWithTheSearchOfItsProduct() throws Exception {
    // s1 names another product and is passed over; s2 names repProd as a product, so s2 is the id
    // marked.
    assertEquals("s2", markAfterClicks(click("s1", "otherProd", "product"), click("s2", "repProd", "product")));
  }

  /**
   * Neither click matches on its own: the first has repProd's id with descriptor category, and the
   * second has descriptor product but no id. The null result shows the second click does not take
   * the id left by the first.
   */
  @Test
  public void aClickWithoutRepositoryIdDoesNotInheritThePreviousOne() throws Exception {
    // the first click names the product as a category; the second names no id at all
    assertNull(markAfterClicks(click("s1", "repProd", "category"), click("s2", null, "product")));
  }
}
