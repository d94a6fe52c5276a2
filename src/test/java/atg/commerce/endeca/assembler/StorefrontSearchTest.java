/*
 * Tests what the storefront adds to search: record filter strings for the current catalog and for
 * the user's price lists, display names for refinement menus, result records swapped for wrapped
 * ones, and a droplet that renders cached dimension values. Components come from a Nucleus started
 * once per class. Test data uses fixed repository ids, since those ids appear in the expected
 * filter strings. Each test that sets a catalog, site, request or price list flag puts it back in
 * a finally block, so later checks and tests see no leftover context.
 */
package atg.commerce.endeca.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.commerce.dp.CatalogContext;
import atg.commerce.endeca.assembler.cartridge.handler.DisplayNameRefinementMenuHandler;
import atg.commerce.endeca.assembler.cartridge.handler.WrappingResultsListHandler;
import atg.commerce.endeca.cache.DimensionValueCacheObject;
import atg.commerce.endeca.cache.DimensionValueCacheTools;
import atg.commerce.pricing.PricingTools;
import atg.endeca.assembler.navigation.filter.RecordFilterBuilderImpl;
import atg.endeca.mapping.RepositorySourcedEntityFactory;
import atg.multisite.Site;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import com.endeca.infront.cartridge.RefinementMenuConfig;
import com.endeca.infront.cartridge.ResultsList;
import com.endeca.infront.cartridge.model.Attribute;
import com.endeca.infront.cartridge.model.Record;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5: what the storefront adds to search queries and results. Record filters for the current
 * catalog and the user's price lists, display names of refinement menus, wrapped result records,
 * and the cached dimension values of catalog items through DimensionValueCacheDroplet.
 */
public class StorefrontSearchTest {
  static Nucleus sNucleus;
  static MutableRepository sCatalog;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sCatalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
  }

  /**
   * Resolves a builder by name under the filter path and returns its filter string, which is null
   * when there is nothing to filter on.
   */
  static String filter(String pBuilder) {
    return ((RecordFilterBuilderImpl) sNucleus.resolveName(
      "/atg/commerce/endeca/assembler/navigation/filter/" + pBuilder)).buildRecordFilter();
  }

  /**
   * Takes a fixed id, unlike add in the catalog test, and returns the stored item that addItem
   * gives back.
   */
  static RepositoryItem item(MutableRepository pRepository, String pId, String pType, Object... pProperties)
    throws Exception {
    MutableRepositoryItem item = pRepository.createItem(pId, pType);
    for (int i = 0; i < pProperties.length; i += 2)
      item.setPropertyValue((String) pProperties[i], pProperties[i + 1]);
    return pRepository.addItem(item);
  }

  @Test
  public void theCatalogFilterKeepsProductsOfTheCurrentCatalog() throws Exception {
    RepositoryItem catalog = item(sCatalog, "browseCat", "catalog");
    // A catalog set in CatalogContext comes first; clearing it in finally lets the next check fall
    // back to the site.
    CatalogContext.setCurrentCatalog(catalog);
    try {
      assertEquals("OR(product.catalogId:browseCat)", filter("CatalogFilterBuilder"));
    }
    finally {
      CatalogContext.setCurrentCatalog(null);
    }
    // else the catalog of the current site
    MutableRepository sites = (MutableRepository) sNucleus.resolveName("/atg/multisite/SiteRepository");
    // A site whose defaultCatalog is siteCat, pushed on a fresh SiteContextManager and popped
    // afterwards; with neither a catalog nor a site left, the builder returns null.
    RepositoryItem site = item(sites, "store", "siteConfiguration", "defaultCatalog", item(sCatalog, "siteCat", "catalog"));
    SiteContextManager contexts = new SiteContextManager();
    SiteContext context = new SiteContext(new Site(site));
    contexts.pushSiteContext(context);
    try {
      assertEquals("OR(product.catalogId:siteCat)", filter("CatalogFilterBuilder"));
    }
    finally {
      contexts.popSiteContext(context);
    }
    // no catalog: no filter
    assertNull(filter("CatalogFilterBuilder"));
  }

  @Test
  public void thePriceListFilterKeepsRecordsOfTheUsersSaleAndListPriceLists() throws Exception {
    MutableRepository priceLists = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/priceLists/PriceLists");
    RepositoryItem list = item(priceLists, "goldList", "priceList");
    RepositoryItem sale = item(priceLists, "goldSale", "priceList");
    // Made only to serve as the default list in the check for a user with no lists.
    item(priceLists, "listPrices", "priceList");
    MutableRepository profiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    Profile profile = (Profile) sNucleus.resolveName("/atg/userprofiling/Profile");
    // The builders run with a current request in place; it is cleared in finally along with the
    // price list flag.
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());
    PricingTools pricingTools = (PricingTools) sNucleus.resolveName("/atg/commerce/pricing/PricingTools");
    try {
      profile.setDataSource(item(profiles, "gold", "user", "priceList", list, "salePriceList", sale));
      // prices not taken from price lists: no filter
      assertNull(filter("PriceListPairFilterBuilder"));

      // With price lists on, the value is the sale list id, then an underscore, then the list id:
      // goldSale_goldList.
      pricingTools.setUsingPriceLists(true);
      assertEquals("product.priceListPair:goldSale_goldList", filter("PriceListPairFilterBuilder"));
      // a user with no lists of his own: the default list (there is no default sale list)
      profile.setDataSource(item(profiles, "plain", "user"));
      // Only the default list id appears, with no underscore, since there is no sale list to put
      // before it.
      assertEquals("product.priceListPair:listPrices", filter("PriceListPairFilterBuilder"));
    }
    finally {
      pricingTools.setUsingPriceLists(false);
      ServletUtil.setCurrentRequest(null);
    }
  }

  @Test
  public void refinementMenusTakeTheDisplayNameOfTheirDimension() throws Exception {
    DisplayNameRefinementMenuHandler handler = (DisplayNameRefinementMenuHandler) sNucleus.resolveName(
      "/atg/commerce/endeca/assembler/cartridge/handler/DisplayNameRefinementMenuHandler");
    RefinementMenuConfig config = new RefinementMenuConfig();
    config.setDimensionName("product.category");
    // without a source of display names the menu keeps its own
    assertNull(handler.process(config).getDisplayName());
    // the search engine's source of display names
    handler.setDisplayNameFetcher((pDimension, pLocale) ->
      "product.category".equals(pDimension) ? "Categories (" + pLocale + ")" : null);
    assertEquals("Categories (" + ServletUtil.getUserLocale() + ")", handler.process(config).getDisplayName());
  }

  /** A record wrapped with the repository item it came from. */
  static class WrappedRecord extends Record {
  }

  @Test
  public void resultRecordsAreWrappedWhereTheFactoryCan() throws Exception {
    WrappingResultsListHandler handler = (WrappingResultsListHandler) sNucleus.resolveName(
      "/atg/commerce/endeca/assembler/cartridge/handler/WrappingResultsListHandler");
    Record plain = new Record();
    Record sourced = new Record();
    // Only the presence of the key matters to the factory below; the attribute stays empty.
    sourced.getAttributes().put("product.repositoryId", new Attribute<String>());
    ResultsList results = new ResultsList();
    results.getRecords().add(plain);
    results.getRecords().add(sourced);
    // the search engine's factory: wraps records that name their repository item
    handler.setWrappingFactory(new RepositorySourcedEntityFactory() {
      public Object createRepositorySourcedEntityWrapperSubclass(Map<String, Attribute> pAttributes,
                                                                 Object pEntity, Class pClass) {
        return pAttributes.containsKey("product.repositoryId") ? new WrappedRecord() : null;
      }
    });
    // getDeclaredMethod finds only methods declared on the handler class itself, and
    // setAccessible(true) lets the test call it whatever its access.
    Method wrap = WrappingResultsListHandler.class.getDeclaredMethod("wrapResultsList", ResultsList.class);
    wrap.setAccessible(true);
    wrap.invoke(handler, results);
    // The list is changed in place: the plain record is the same object, and the sourced one is
    // replaced.
    assertSame(plain, results.getRecords().get(0));
    assertTrue(results.getRecords().get(1) instanceof WrappedRecord);
  }

  /** Runs the cache droplet; returns the open parameter rendered and the entry it was given. */
  static String render(String pRepositoryId, Object pAncestors) throws Exception {
    // Every open parameter is set to a bare DynamoServlet; the first word of the response output
    // is then taken as the name of the one rendered, with the entry's dimval id added when the
    // droplet set dimensionValueCacheEntry.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    request.setParameter("repositoryId", pRepositoryId);
    request.setParameter("ancestors", pAncestors);
    for (String oparam : new String[] {"output", "empty", "error"})
      request.setParameter(oparam, new DynamoServlet());
    ((DynamoServlet) sNucleus.resolveName("/atg/commerce/endeca/cache/DimensionValueCacheDroplet")).service(request, response);
    Object entry = request.getObjectParameter("dimensionValueCacheEntry");
    String rendered = response.getOutput().split(" ")[0];
    return entry == null ? rendered : rendered + " " + ((DimensionValueCacheObject) entry).getDimvalId();
  }

  @Test
  public void theCacheDropletRendersTheDimensionValueOfAnItemAndItsAncestors() throws Exception {
    DimensionValueCacheTools cache = (DimensionValueCacheTools) sNucleus.resolveName("/atg/commerce/endeca/cache/DimensionValueCacheTools");
    // Two entries for the same item, told apart only by their ancestor ids.
    DimensionValueCacheObject underShoes = new DimensionValueCacheObject("prod1", "600001");
    underShoes.setAncestorRepositoryIds(List.of("catA", "shoes"));
    DimensionValueCacheObject underSale = new DimensionValueCacheObject("prod1", "600002");
    underSale.setAncestorRepositoryIds(List.of("sale"));
    // The cache is a shared component, so these entries stay in it for the rest of the run.
    cache.put(underShoes);
    cache.put(underSale);

    // Ancestors are accepted both as a colon-separated string and as a list; each selects the
    // entry whose ancestor ids match.
    assertEquals("output 600001", render("prod1", "catA:shoes"));
    assertEquals("output 600002", render("prod1", List.of("sale")));
    // no ancestors: the first entry of the item
    assertEquals("output 600001", render("prod1", null));
    // Ancestors that match no entry, or an id with no entry, render empty; no repository id at all
    // renders error.
    assertEquals("empty", render("prod1", "other"));
    assertEquals("empty", render("prod9", null));
    assertEquals("error", render(null, null));
  }
}
