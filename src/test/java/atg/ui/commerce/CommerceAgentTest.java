/*
 * Starts the console server configuration and fetches the commerce agent's stub from the RMI
 * registry at the agent's own host and port. It wraps that stub in a commerce client, so every
 * client call in the tests crosses RMI. The catalog and price data are made once with the "m5-"
 * prefix and shared by all tests: a product with two skus reachable by two category paths, a main
 * catalog with a sub-catalog, a configurable sku, and a base price list with a child list that has
 * no prices of its own. catalogData and add are also used by ConsoleViewsTest to seed its data.
 */
package atg.ui.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.pricing.priceLists.PriceListException;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.ui.commerce.model.CommerceAgent;
import atg.ui.commerce.model.CommerceAgentImpl;
import atg.ui.commerce.model.CommerceAgentImpl_Stub;
import atg.ui.commerce.model.CommerceClient;
import atg.ui.commerce.model.CommerceClientImpl;
import atg.ui.commerce.pricing.priceLists.PriceItemState;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;

import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: the commerce agent served over RMI on the loopback registry, used through the commerce
 * client: catalog services, prices of price lists, and locale changes of child price lists.
 */
public class CommerceAgentTest {
  static Nucleus sNucleus;
  static MutableRepository sCatalog, sPrices;
  static CommerceClient sClient;

  @BeforeClass
  public static void start() throws Exception {
    // the console server, its agent on the tests' own port
    sNucleus = Nucleus.startNucleus("config", "servers/console", "src/test/config");
    CommerceAgentImpl agent = (CommerceAgentImpl) sNucleus.resolveName(CommerceAgent.COMMERCE_AGENT, false);
    Object remote = LocateRegistry.getRegistry(agent.getRmiHost(), agent.getRmiPort())
      .lookup(CommerceAgent.COMMERCE_AGENT);
    // The client gets the remote stub, not the local agent object.
    assertTrue(remote instanceof CommerceAgentImpl_Stub);
    sClient = new CommerceClientImpl(new ProjectModel(), (CommerceAgent) remote);
    sCatalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    sPrices = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/priceLists/PriceLists");
    // The base list prices product m5-p1 at 10.0; the child list has only its base list.
    catalogData(sCatalog, "m5-");
    priceList("m5-base", null, 10.0);
    priceList("m5-child", "m5-base", null);
  }

  /** A product with two skus, in two category paths, and a configurable sku with a sub-sku. */
  static void catalogData(MutableRepository pCatalog, String pPrefix) throws Exception {
    RepositoryItem s1 = add(pCatalog, "sku", pPrefix + "s1"), s2 = add(pCatalog, "sku", pPrefix + "s2");
    RepositoryItem p1 = add(pCatalog, "product", pPrefix + "p1", "displayName", "Shirt", "childSKUs", List.of(s1, s2));
    RepositoryItem shirts = add(pCatalog, "category", pPrefix + "shirts", "displayName", "Shirts",
                                "fixedChildProducts", List.of(p1));
    RepositoryItem root = add(pCatalog, "category", pPrefix + "root", "displayName", "Root",
                              "fixedChildCategories", List.of(shirts));
    // Sale holds p1 but has no parent of its own. With the parents set below, p1 has the paths
    // /Root/Shirts and /Sale.
    RepositoryItem sale = add(pCatalog, "category", pPrefix + "sale", "displayName", "Sale",
                              "fixedChildProducts", List.of(p1));
    // the computed parents, as the catalog completion service keeps them
    update(pCatalog, p1, "parentCategories", Set.of(shirts, sale));
    update(pCatalog, shirts, "parentCategories", Set.of(root));
    RepositoryItem sub = add(pCatalog, "catalog", pPrefix + "sub");
    // Root is a root category of main and sub is its sub-catalog; the reference and
    // containing-catalog checks rely on both.
    add(pCatalog, "catalog", pPrefix + "main", "displayName", "Main", "rootCategories", List.of(root),
        "subCatalogs", List.of(sub));
    // The chain is pc, a sku with configurable property cp, whose option o1 points at sku mem; mem
    // is the sub-sku priced under pc.
    RepositoryItem memory = add(pCatalog, "sku", pPrefix + "mem");
    RepositoryItem option = add(pCatalog, "configurationOption", pPrefix + "o1", "sku", memory);
    RepositoryItem property = add(pCatalog, "configurableProperty", pPrefix + "cp", "configurationOptions", List.of(option));
    add(pCatalog, "sku", pPrefix + "pc", "configurableProperties", List.of(property));
  }

  /**
   * pValues holds name and value pairs, name first; an odd count makes the last pValues[i + 1]
   * throw ArrayIndexOutOfBoundsException.
   */
  static MutableRepositoryItem add(MutableRepository pRepository, String pType, String pId, Object... pValues)
    throws RepositoryException {
    MutableRepositoryItem item = pRepository.createItem(pId, pType);
    for (int i = 0; i < pValues.length; i += 2)
      item.setPropertyValue((String) pValues[i], pValues[i + 1]);
    pRepository.addItem(item);
    return item;
  }

  static void update(MutableRepository pRepository, RepositoryItem pItem, String pName, Object pValue)
    throws RepositoryException {
    // A mutable copy is fetched by id and item-descriptor name, changed, and written back with
    // updateItem.
    MutableRepositoryItem item = pRepository.getItemForUpdate(pItem.getRepositoryId(),
                                                              pItem.getItemDescriptor().getItemDescriptorName());
    item.setPropertyValue(pName, pValue);
    pRepository.updateItem(item);
  }

  /** A price list with its base list and, if given, a list price of product m5-p1. */
  static void priceList(String pId, String pBase, Double pPrice) throws Exception {
    // With no base id, basePriceList is set to null.
    RepositoryItem base = pBase == null ? null : sPrices.getItem(pBase, "priceList");
    MutableRepositoryItem list = add(sPrices, "priceList", pId, "displayName", pId, "basePriceList", base);
    // The price id is the list id plus "-p1", so list m5-base gets price m5-base-p1.
    if (pPrice != null)
      add(sPrices, "price", pId + "-p1", "priceList", list, "productId", "m5-p1", "listPrice", pPrice);
  }

  static RepositoryItemState state(String pId) {
    // The id doubles as the display name.
    return new RepositoryItemState(pId, pId);
  }

  /**
   * Each path is a collection of nodes joined as "/" plus each node's name, so nodes Root and
   * Shirts give "/Root/Shirts". A set keeps the order of the paths out of the comparison.
   */
  static Set<String> paths(Collection pPaths) {
    Set<String> result = new HashSet<String>();
    for (Object path : pPaths) {
      StringBuilder text = new StringBuilder();
      for (Object node : (Collection) path)
        text.append('/').append(((RepositoryItemNode) node).getName());
      result.add(text.toString());
    }
    return result;
  }

  @Test
  public void catalogServicesAnswerOverRmi() throws Exception {
    assertNotNull(sClient.getCatalogTypeInfo());
    assertTrue(sClient.getMergedSKUBeanInfo().hasProperty("listPrice"));
    assertTrue(sClient.getMergedProductBeanInfo().hasProperty("childSKUs"));
    assertEquals(List.class, sClient.getMergedCategoryBeanInfo().getPropertyDescriptor("fixedChildProducts")
                 .getPropertyType());
    assertEquals(sCatalog.getRepositoryName(), sClient.getCatalogRepositoryName());
    assertEquals(2, sClient.getMaxFractionDigitsForPrices());
    assertFalse(sClient.getGenerateInfoObjects());

    sClient.performCatalogMaintenance();
    assertEquals(new HashSet<String>(Arrays.asList("/Root/Shirts", "/Sale")),
                 paths(sClient.getProductsCategories(state("m5-p1"))));
    // Root is a root category of m5-main and Shirts lies under it; Sale is under no category of
    // that catalog.
    assertTrue(sClient.isCategoryReferenced(state("m5-root"), state("m5-main")));
    assertTrue(sClient.isCategoryReferenced(state("m5-shirts"), state("m5-main")));
    assertFalse(sClient.isCategoryReferenced(state("m5-sale"), state("m5-main")));
    Collection containing = sClient.getCatalogsContainingThisCatalog(state("m5-sub"));
    assertEquals("m5-main", ((RepositoryItemState) containing.iterator().next()).getRepositoryId());
  }

  @Test
  public void unknownItemsFailAcrossRmi() throws Exception {
    try {
      // Both failures keep the unknown id in their message after crossing RMI.
      sClient.getProductsCategories(state("m5-none"));
      fail();
    }
    catch (RepositoryException exc) {
      assertTrue(exc.getMessage().contains("m5-none"));
    }
    try {
      sClient.getSkuPrices(new String[] {"m5-none"}, new String[] {"m5-s1"});
      fail();
    }
    catch (PriceListException exc) {
      assertTrue(exc.getMessage().contains("m5-none"));
    }
  }

  @Test
  public void aChildListInheritsThenOwnsAPriceUntilItIsRemoved() throws Exception {
    String[] lists = {"m5-base", "m5-child"};
    // Entry 0 of the result maps each product to one state per list, in the order of lists: index
    // 0 is the base and index 1 the child.
    PriceItemState[] prices =
      (PriceItemState[]) sClient.getProductPricesNoSkus(lists, new String[] {"m5-p1"})[0].get("m5-p1");
    assertEquals("m5-base-p1", prices[0].getPriceId());
    assertTrue(prices[1].isInherited());
    assertEquals(10.0, prices[1].getListPrice(), 0);

    // The arguments are list, product, sku and configurable sku; with a null sku this is the
    // product's own price.
    PriceItemState own = new PriceItemState("m5-child", "m5-p1", null, null);
    own.setListPrice(12.0);
    // The returned state carries the new price id, so it replaces the local one.
    own = sClient.addPrice(own);
    assertNotNull(own.getPriceId());
    own.setListPrice(13.0);
    own = sClient.updatePrice(own);
    // Read from the repository directly to show the update was written.
    assertEquals(13.0, (Double) sPrices.getItem(own.getPriceId(), "price").getPropertyValue("listPrice"), 0);

    own.setRepositoryItemState(state("m5-child"));
    // The first removal reports REMOVED; the second finds no price and returns null.
    assertEquals(PriceItemState.REMOVED, sClient.removePrice(own).getState());
    assertNull(sClient.removePrice(own));
    prices = (PriceItemState[]) sClient.getProductPricesNoSkus(lists, new String[] {"m5-p1"})[0].get("m5-p1");
    // With its own price gone, the child inherits from the base again.
    assertTrue(prices[1].isInherited());
  }

  @Test
  public void skuSubSkuAndConfigurablePricesAreKeyedByRow() throws Exception {
    String[] lists = {"m5-base"};
    ArrayList<PriceItemState> edits = new ArrayList<PriceItemState>();
    PriceItemState sku = new PriceItemState("m5-base", "m5-p1", "m5-s2", null);
    sku.setListPrice(9.0);
    // ADDED marks the state for updateAll to create.
    sku.setState(PriceItemState.ADDED);
    edits.add(sku);
    // No product is given: this prices sub-sku mem within configurable sku pc.
    PriceItemState subSku = new PriceItemState("m5-base", null, "m5-mem", "m5-pc");
    subSku.setListPrice(30.0);
    subSku.setState(PriceItemState.ADDED);
    edits.add(subSku);
    sClient.updateAll(edits);

    Map rows = sClient.getProductPricesWithSkus(lists, new String[] {"m5-p1"}, new String[] {"m5-p1"})[0];
    // The product row comes first, then its skus in childSKUs order.
    assertEquals(Arrays.asList("m5-p1", "m5-s1", "m5-s2"), new ArrayList<Object>(rows.keySet()));
    assertEquals(9.0, ((PriceItemState[]) rows.get("m5-s2"))[0].getListPrice(), 0);
    assertEquals(9.0, sClient.getProductSkuPrices(lists, "m5-p1", "m5-s2")[0].getListPrice(), 0);

    // The third argument gives the key of the configurable sku's own row, which is followed by one
    // row per sub-sku.
    Map config = sClient.getConfigurableSkuPricesWithSubSkus(lists, new String[] {"m5-pc"}, new String[] {"row"})[0];
    assertEquals(Arrays.asList("row", "m5-mem"), new ArrayList<Object>(config.keySet()));
    assertEquals(30.0, ((PriceItemState[]) config.get("m5-mem"))[0].getListPrice(), 0);
    assertEquals(30.0, sClient.getSubSkuPrices(lists, "m5-pc", "m5-mem")[0].getListPrice(), 0);
    // mem has a price only as a sub-sku of pc, so as a plain sku it has none in base.
    assertNull(((PriceItemState[]) sClient.getSkuPrices(lists, new String[] {"m5-mem"})[0].get("m5-mem"))[0]);
  }

  @Test
  public void aLocaleChangeReachesTheChildPriceLists() throws Exception {
    // The locale set on the base reaches the child list's repository item.
    sClient.applyLocaleChangeToDescendantPriceLists(state("m5-base"), "de_DE");
    assertEquals("de_DE", sPrices.getItem("m5-child", "priceList").getPropertyValue("locale"));
  }
}
