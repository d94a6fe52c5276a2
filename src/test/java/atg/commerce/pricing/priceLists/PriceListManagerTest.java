/*
 * Tests a PriceListManager resolved from a Nucleus that is started once on the "config"
 * configuration, working against the price-list repository the manager exposes. Class setup
 * creates three shared lists: a default list with an en_US locale, a list based on it, and a sale
 * list. Each test then adds its own prices, lists, profiles or sites on top of these, mostly under
 * sku ids of its own. The helpers create lists and dated listPrice prices directly in the
 * repository, and run drives a droplet through service and checks which open parameter it
 * rendered.
 */
package atg.commerce.pricing.priceLists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.pricing.PricingException;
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

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 1 to 4 of the price lists: which list applies, looking a price up (base lists, dates,
 * cache), a unit price for a quantity, and administration; with the two price-list droplets.
 */
public class PriceListManagerTest {
  /**
   * Kept so that tests and run can resolve further components, such as the profile and site
   * repositories and the droplets.
   */
  static Nucleus sNucleus;
  static PriceListManager sPlm;
  static MutableRepository sRepository;
  /** The configuration's default list, a list based on it, and the default sale list. */
  static RepositoryItem sDefault, sChild, sSale;

  /**
   * Runs once before every test, and the shared lists are never removed, so anything a test adds
   * to sDefault, sChild or sSale is still there in later tests, whatever order JUnit picks.
   */
  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sPlm = (PriceListManager) sNucleus.resolveName("/atg/commerce/pricing/priceLists/PriceListManager");
    sRepository = sPlm.getPriceListRepository();
    // administration expects this locale back as Locale.US, and it expects null for sChild, so the
    // locale is set only on this list.
    sDefault = priceList("listPrices", null);
    ((MutableRepositoryItem) sDefault).setPropertyValue("locale", "en_US");
    // sChild's base list is sDefault, which the lookup tests rely on to see a missing price fall
    // through to the base.
    sChild = priceList("child", sDefault);
    sSale = priceList("salePrices", null);
  }

  /** Adds a price list with the id and base list. */
  static RepositoryItem priceList(String pId, RepositoryItem pBase) throws Exception {
    // The explicit id is what getPriceList("child") and the droplets' "priceList" parameter later
    // use to find the list.
    MutableRepositoryItem list = sRepository.createItem(pId, "priceList");
    list.setPropertyValue("displayName", pId);
    list.setPropertyValue("basePriceList", pBase);
    sRepository.addItem(list);
    return list;
  }

  /** Adds a listPrice price valid from pStart to pEnd (null: open). */
  static MutableRepositoryItem datedPrice(RepositoryItem pList, String pSku, double pPrice, Date pStart, Date pEnd)
    throws Exception {
    // The scheme is "listPrice" and there is no product id; the price list is also set explicitly
    // before the item is added.
    MutableRepositoryItem price = (MutableRepositoryItem)
      sPlm.createPrice(pList, "listPrice", null, pSku, pStart, pEnd);
    price.setPropertyValue("priceList", pList);
    price.setPropertyValue("listPrice", pPrice);
    sRepository.addItem(price);
    return price;
  }

  static double listPrice(RepositoryItem pPrice) {
    // Unboxing a null Double throws NullPointerException, so this is only called on prices the
    // test expects to exist.
    return (Double) pPrice.getPropertyValue("listPrice");
  }

  static Date days(int pDays) {
    // The long literal keeps the product in long arithmetic; days(1) is now plus 86,400,000 ms, so
    // a price running from days(-1) to days(1) holds for the two days around the test run.
    return new Date(System.currentTimeMillis() + pDays * 86400000L);
  }

  /** Runs the droplet at the path with the parameters (name, value pairs); returns the request. */
  static DynamoHttpServletRequest run(String pPath, String pOparam, Object... pParams) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // The open parameter is bound to a plain DynamoServlet, and the assertion below expects the
    // response output to begin with that parameter's name and a space, reporting the output if it
    // does not.
    request.setParameter(pOparam, new DynamoServlet());
    // The varargs are read as name/value pairs, so "sku", "dropSku", "priceList", "child" sets two
    // parameters; an odd count throws ArrayIndexOutOfBoundsException on the last name.
    for (int i = 0; i < pParams.length; i += 2)
      request.setParameter((String) pParams[i], pParams[i + 1]);
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ((DynamoServlet) sNucleus.resolveName(pPath)).service(request, response);
    assertTrue(response.getOutput(), response.getOutput().startsWith(pOparam + " "));
    // The request is returned so that callers can read the output parameters the droplet set, such
    // as price or error.
    return request;
  }

  // ------------------------------------------------------------------ job 1

  /** The profile's list wins; without one the default list or default sale list applies. */
  @Test
  public void priceListOfProfileOrDefault() throws Exception {
    MutableRepository profiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem profile = profiles.createItem("user");
    profiles.addItem(profile);
    // A new profile without its own list falls back to the default list or the default sale list,
    // depending on the property; passing false gives null, so that flag turns the fallback off.
    assertSame(sDefault, sPlm.getPriceList(profile, "priceList"));
    assertSame(sSale, sPlm.getPriceList(profile, "salePriceList"));
    assertNull(sPlm.getPriceList(profile, "priceList", false));

    profile.setPropertyValue("priceList", sChild);
    assertSame(sChild, sPlm.getPriceList(profile, "priceList"));
    // Reads the profile back from the repository to check that sChild is stored on the item
    // itself.
    assertSame(sChild, profiles.getItem(profile.getRepositoryId(), "user").getPropertyValue("priceList"));
  }

  /** A site's default lists apply (also as the current site); a site without them falls back to the defaults. */
  @Test
  public void priceListOfSite() throws Exception {
    MutableRepository sites = (MutableRepository) sNucleus.resolveName("/atg/multisite/SiteRepository");
    // Only defaultListPriceList is set, so the sale lookup below still falls back to sSale, and
    // the bare site falls back to sDefault.
    MutableRepositoryItem site = sites.createItem("plSite", "siteConfiguration");
    site.setPropertyValue("defaultListPriceList", sChild);
    sites.addItem(site);
    MutableRepositoryItem bare = sites.createItem("plBareSite", "siteConfiguration");
    sites.addItem(bare);

    assertSame(sChild, sPlm.determinePriceList(null, site, "priceList"));
    assertSame(sSale, sPlm.determinePriceList(null, site, "salePriceList"));
    assertSame(sDefault, sPlm.determinePriceList(null, bare, "priceList"));

    // getPriceListForSite reads the current site context, which this push sets and the pop in
    // finally clears, so no later test runs with this site current.
    SiteContextManager contexts = new SiteContextManager();
    SiteContext context = new SiteContext(new Site(site));
    contexts.pushSiteContext(context);
    try {
      assertSame(sChild, sPlm.getPriceListForSite("defaultListPriceList"));
      // Null rather than sSale: unlike determinePriceList, this method returns no default when the
      // site lacks the list.
      assertNull(sPlm.getPriceListForSite("defaultSalePriceList"));
    } finally {
      contexts.popSiteContext(context);
    }
    assertNull(sPlm.getPriceListForSite("defaultListPriceList"));
  }

  // ------------------------------------------------------------------ job 2

  /** A list without the price inherits its base list's; its own price overrides; cached and uncached agree. */
  @Test
  public void priceLookupWalksBaseLists() throws Exception {
    sPlm.createListPrice(sDefault, "lookProd", "lookSku", 10.0);
    // Each check runs first without the cache and then with it, so both paths must give the same
    // answers.
    for (boolean cache : new boolean[] { false, true }) {
      // sChild has no lookSku price of its own, so sDefault's 10.0 comes back; the next line gets
      // the same result by naming the list with its id.
      assertEquals(10.0, listPrice(sPlm.getPrice(sChild, "lookProd", "lookSku", cache)), 0.0);
      assertEquals(10.0, listPrice(sPlm.getPrice("child", "lookProd", "lookSku", cache)), 0.0);
      assertNull(sPlm.getPrice(sChild, "lookProd", "otherSku", cache));
    }
    // ownSku is priced on both lists, so sChild returns its own 8.0 and never reaches its base's
    // 9.0.
    sPlm.createListPrice(sChild, null, "ownSku", 8.0);
    sPlm.createListPrice(sDefault, null, "ownSku", 9.0);
    assertEquals(8.0, listPrice(sPlm.getPrice(sChild, (String) null, "ownSku")), 0.0);
    assertEquals(9.0, listPrice(sPlm.getPrice(sDefault, (String) null, "ownSku")), 0.0);

    // a sub sku is priced with its parent sku
    sPlm.createSubSkuPrice(sDefault, "lookProd", "subSku", "parentSku", 2.5);
    // Passing the parent sku as a fourth argument finds the 2.5 sub-sku price through the base
    // list; without the parent the same lookup gives null.
    assertEquals(2.5, listPrice(sPlm.getPrice(sChild, "lookProd", "subSku", "parentSku")), 0.0);
    assertNull(sPlm.getPrice(sChild, "lookProd", "subSku"));
  }

  /** Only the price whose dates hold now applies, cached or not. */
  @Test
  public void pricesFilteredByDate() throws Exception {
    // Three adjacent ranges: one ended yesterday, one runs from yesterday to tomorrow, and one
    // starts tomorrow, so only 6.0 holds now.
    datedPrice(sDefault, "datedSku", 5.0, null, days(-1));
    datedPrice(sDefault, "datedSku", 6.0, days(-1), days(1));
    datedPrice(sDefault, "datedSku", 7.0, days(1), null);
    assertEquals(6.0, listPrice(sPlm.getPrice(sDefault, (String) null, "datedSku", false)), 0.0);
    assertEquals(6.0, listPrice(sPlm.getPrice(sDefault, (String) null, "datedSku", true)), 0.0);
    // The time is given in milliseconds; two days ahead, 6.0 has ended and the open-ended 7.0 is
    // the only price that holds.
    assertEquals(7.0, listPrice(sPlm.getUncachedPriceForTime(sDefault, null, "datedSku", null,
                                                              days(2).getTime())), 0.0);

    // an expired price alone is no price, and the base list's price shows through
    datedPrice(sChild, "expiredSku", 3.0, null, days(-1));
    sPlm.createListPrice(sDefault, null, "expiredSku", 4.0);
    // The child's only expiredSku price ended yesterday, so the lookup goes on to sDefault's 4.0
    // instead of returning null.
    assertEquals(4.0, listPrice(sPlm.getPrice(sChild, (String) null, "expiredSku", true)), 0.0);
  }

  /** Changing a cached price in the repository evicts it from the cache. */
  @Test
  public void cachedPriceEvictedOnChange() throws Exception {
    // Open at both ends, so the price holds now, and the cached lookup must return this very item.
    MutableRepositoryItem price = datedPrice(sDefault, "evictSku", 11.0, null, null);
    assertSame(price, sPlm.getPrice(sDefault, (String) null, "evictSku", true));
    // The end date is moved to yesterday through getItemForUpdate and updateItem; if the old cache
    // entry were kept, the lookup below would still return the price.
    MutableRepositoryItem update = sRepository.getItemForUpdate(price.getRepositoryId(), "price");
    update.setPropertyValue("endDate", days(-1));
    sRepository.updateItem(update);
    assertNull(sPlm.getPrice(sDefault, (String) null, "evictSku", true));
  }

  /** Base lists that loop are an error; a list that is its own base ends the walk. */
  @Test
  public void basePriceListLoop() throws Exception {
    // loopA and loopB are each other's base; the sku exists in neither, so the walk runs into the
    // loop, and the message names loopA, the list the walk started from.
    MutableRepositoryItem a = (MutableRepositoryItem) priceList("loopA", null);
    MutableRepositoryItem b = (MutableRepositoryItem) priceList("loopB", a);
    a.setPropertyValue("basePriceList", b);
    try {
      sPlm.getPrice(a, (String) null, "noSuchSku", false);
      fail();
    } catch (PriceListException exc) {
      assertEquals("The base price lists of price list loopA form a loop.", exc.getMessage());
    }
    // A list that is its own base gives null for a missing sku, not an exception.
    MutableRepositoryItem self = (MutableRepositoryItem) priceList("selfBased", null);
    self.setPropertyValue("basePriceList", self);
    assertNull(sPlm.getPrice(self, (String) null, "noSuchSku", false));
  }

  /** Two lists that are each other's base: the descendant search ends, with both lists. */
  @Test(timeout = 10000)
  public void descendantsOfBaseListLoop() throws Exception {
    MutableRepositoryItem a = (MutableRepositoryItem) priceList("descLoopA", null);
    MutableRepositoryItem b = (MutableRepositoryItem) priceList("descLoopB", a);
    a.setPropertyValue("basePriceList", b);
    // Compared as sets, so order does not count; a appears among its own descendants because b,
    // which is based on a, is also a's base.
    assertEquals(new HashSet(Arrays.asList(a, b)), new HashSet(sPlm.getDescendantPriceLists(a)));
  }

  /** PriceDroplet renders the price of a list named by id, or of the default list; no product or sku is an error. */
  @Test
  public void priceDroplet() throws Exception {
    // dropSku is priced on both lists: naming "child" renders 12.0, and leaving out priceList
    // renders the default list's 13.0.
    sPlm.createListPrice(sChild, null, "dropSku", 12.0);
    sPlm.createListPrice(sDefault, null, "dropSku", 13.0);
    DynamoHttpServletRequest request =
      run("/atg/commerce/pricing/priceLists/PriceDroplet", "output", "sku", "dropSku", "priceList", "child");
    assertEquals(12.0, listPrice((RepositoryItem) request.getObjectParameter("price")), 0.0);
    request = run("/atg/commerce/pricing/priceLists/PriceDroplet", "output", "sku", "dropSku");
    assertEquals(13.0, listPrice((RepositoryItem) request.getObjectParameter("price")), 0.0);
    // An unknown sku renders "empty"; the call after it, with neither sku nor product, renders
    // "empty" as well and sets an error parameter.
    run("/atg/commerce/pricing/priceLists/PriceDroplet", "empty", "sku", "noSuchSku");
    request = run("/atg/commerce/pricing/priceLists/PriceDroplet", "empty", "priceList", "child");
    assertEquals("A product or a sku is required.",
                 ((Exception) request.getObjectParameter("error")).getMessage());
  }

  // ------------------------------------------------------------------ job 3

  /** A bulk or tiered price gives the unit price of the highest level the quantity reaches. */
  @Test
  public void unitPriceForQuantity() throws Exception {
    // Quantities and prices pair up by position and are deliberately unsorted: 9 is below 10 and
    // gives level 1's 5.0, 12 reaches 10 and gives 4.5, and 50 gives 4.0.
    RepositoryItem bulk = sPlm.createPriceWithComplexPrice(sDefault, null, "bulkSku",
      Arrays.asList(10L, 1L, 50L), Arrays.asList(4.5, 5.0, 4.0), "bulkPrice");
    assertEquals(5.0, sPlm.getPriceFromItem(null, bulk, 1), 0.0);
    assertEquals(5.0, sPlm.getPriceFromItem(null, bulk, 9), 0.0);
    assertEquals(4.5, sPlm.getPriceFromItem(null, bulk, 12), 0.0);
    assertEquals(4.0, sPlm.getPriceFromItem(null, bulk, 50), 0.0);
    // With 0 and 12.5 the result is level 10's price, and with -1 and -1d it is level 50's price.
    assertEquals(4.5, sPlm.getPriceFromItem(null, bulk, 0, 12.5), 0.0);
    assertEquals(4.0, sPlm.getPriceFromItem(null, bulk, -1, -1d), 0.0);
    RepositoryItem list = sPlm.createListPrice(sDefault, null, "unitSku", 3.0);
    // A listPrice price has no levels, so quantity 7 still gives the unit price 3.0.
    assertEquals(3.0, sPlm.getPriceFromItem(null, list, 7), 0.0);

    // The levels come back sorted by quantity: the first is 1 and the third is 50, although 10 was
    // given first.
    List<RepositoryItem> levels = sPlm.getPriceLevelsFromItem(null, bulk);
    assertEquals(Long.valueOf(1), levels.get(0).getPropertyValue("quantity"));
    assertEquals(Long.valueOf(50), levels.get(2).getPropertyValue("quantity"));
  }

  /** A quantity below the first level, a missing complex price and a complex price without levels are errors. */
  @Test
  public void unitPriceErrors() throws Exception {
    // The only level starts at 5, so the quantity 2 used below reaches none.
    RepositoryItem bulk = sPlm.createPriceWithComplexPrice(sDefault, null, "fromFive",
      Arrays.asList(5L), Arrays.asList(2.0), "tieredPrice");
    // noComplex gets no complexPrice, and noLevels gets an empty one; together with the bulk
    // price, each must throw PricingException with the message at the same index.
    MutableRepositoryItem noComplex = (MutableRepositoryItem) sPlm.createPrice(sDefault, "bulkPrice", null, "noComplex");
    sRepository.addItem(noComplex);
    MutableRepositoryItem noLevels = (MutableRepositoryItem) sPlm.createPrice(sDefault, "bulkPrice", null, "noLevels");
    noLevels.setPropertyValue("complexPrice", sPlm.createComplexPrice());
    sRepository.addItem(noLevels);
    String[] messages = {
      "Price " + bulk.getRepositoryId() + " has no price level for quantity 2.",
      "Price " + noComplex.getRepositoryId() + " has no complex price.",
      "The complex price has no price levels." };
    RepositoryItem[] prices = { bulk, noComplex, noLevels };
    for (int i = 0; i < prices.length; i++) {
      try {
        sPlm.getPriceFromItem(null, prices[i], 2);
        fail();
      } catch (PricingException exc) {
        assertEquals(messages[i], exc.getMessage());
      }
    }
  }

  /** ComplexPriceDroplet renders the levels' minimums, maximums and prices. */
  @Test
  public void complexPriceDroplet() throws Exception {
    RepositoryItem bulk = sPlm.createPriceWithComplexPrice(sDefault, null, "levelSku",
      Arrays.asList(1L, 10L, 50L), Arrays.asList(5.0, 4.5, 4.0), "bulkPrice");
    RepositoryItem complex = (RepositoryItem) bulk.getPropertyValue("complexPrice");
    DynamoHttpServletRequest request =
      run("/atg/commerce/pricing/priceLists/ComplexPriceDroplet", "output", "complexPrice", complex.getRepositoryId());
    assertEquals(Arrays.asList(1L, 10L, 50L), Arrays.asList((Object[]) request.getObjectParameter("levelMinimums")));
    // Each maximum is the next level's minimum minus one (10 − 1 = 9, 50 − 1 = 49); the last level
    // has none, so there is one fewer maximum than minimums.
    assertEquals(Arrays.asList(9L, 49L), Arrays.asList((Object[]) request.getObjectParameter("levelMaximums")));
    assertEquals(Arrays.asList(5.0, 4.5, 4.0), Arrays.asList((Object[]) request.getObjectParameter("prices")));
    assertEquals(3, request.getObjectParameter("numLevels"));
    // With no complexPrice parameter the droplet renders "error".
    request = run("/atg/commerce/pricing/priceLists/ComplexPriceDroplet", "error");
    assertEquals("A complex price is required.", ((Exception) request.getObjectParameter("error")).getMessage());
  }

  /** A complex price without levels renders output with no levels, not an exception. */
  @Test
  public void complexPriceDropletWithoutLevels() throws Exception {
    DynamoHttpServletRequest request =
      run("/atg/commerce/pricing/priceLists/ComplexPriceDroplet", "output", "complexPrice", sPlm.createComplexPrice());
    assertEquals(0, ((Object[]) request.getObjectParameter("levelMaximums")).length);
    assertEquals(0, request.getObjectParameter("numLevels"));
  }

  // ------------------------------------------------------------------ job 4

  /** Lists, counts, descendants, ancestors, locale, and prices merged down the base chain. */
  @Test
  public void administration() throws Exception {
    // grandChild is based on sChild, which is based on sDefault, giving a three-level chain.
    RepositoryItem grandChild = priceList("grandChild", sChild);
    Collection all = sPlm.getPriceLists();
    assertEquals(sPlm.getPriceListsCount(), all.size());
    assertTrue(all.contains(grandChild));
    assertSame(sChild, sPlm.getPriceList("child"));
    // Descendants include every level below sDefault, while first descendants are only the lists
    // based on it directly.
    assertEquals(new HashSet(Arrays.asList(sChild, grandChild)), new HashSet(sPlm.getDescendantPriceLists(sDefault)));
    assertEquals(Arrays.asList(sChild), sPlm.getFirstDescendantPriceLists(sDefault));
    // Ancestors are listed nearest first, without the list itself.
    assertEquals(Arrays.asList(sChild, sDefault), sPlm.getAncestorPriceLists(grandChild));
    assertEquals(Locale.US, sPlm.getPriceListLocale(sDefault));
    assertNull(sPlm.getPriceListLocale(sChild));

    RepositoryItem base = sPlm.createListPrice(sDefault, null, "adminSku1", 1.0);
    RepositoryItem own = sPlm.createListPrice(grandChild, null, "adminSku2", 2.0);
    sPlm.createListPrice(sDefault, null, "adminSku2", 3.0);
    // adminSku1 exists only on sDefault, so its base price is returned; for adminSku2 grandChild's
    // own price wins and the base's 3.0 is left out.
    Collection prices = sPlm.getSkuPrices("grandChild", Arrays.asList("adminSku1", "adminSku2"), false);
    assertEquals(new HashSet(Arrays.asList(base, own)), new HashSet(prices));
    assertSame(base, sPlm.getPriceAdmin("grandChild", null, "adminSku1", null));

    // A product price with a null sku, found for grandChild through its ancestors.
    RepositoryItem productPrice = sPlm.createListPrice(sDefault, "adminProd", null, 4.0);
    assertEquals(Arrays.asList(productPrice),
                 new ArrayList(sPlm.getProductPrices("grandChild", Arrays.asList("adminProd"), false)));
  }

  /** Sale prices are set on a price; complex prices need matching quantities and prices and a known scheme. */
  @Test
  public void creatingPrices() throws Exception {
    MutableRepositoryItem price = (MutableRepositoryItem) sPlm.createListPrice(sSale, null, "saleSku", 10.0);
    // Both the sale list price and the sale complex price are stored on the same price item; the
    // two quantities give two levels.
    sPlm.setSaleListPrice(price, 7.5);
    sPlm.setSaleComplexPrice(price, Arrays.asList(1L, 5L), Arrays.asList(7.0, 6.0));
    assertEquals(7.5, price.getPropertyValue("salePrice"));
    assertEquals(2, ((List) ((RepositoryItem) price.getPropertyValue("saleComplexPrice")).getPropertyValue("levels")).size());

    // Each row holds quantities, prices and the expected message: missing quantities, missing
    // prices, and one quantity against two prices.
    Object[][] bad = { { null, Arrays.asList(1.0), "No quantities were given for the price levels." },
                       { Arrays.asList(1L), null, "No prices were given for the price levels." },
                       { Arrays.asList(1L), Arrays.asList(1.0, 2.0),
                         "The quantities and prices of the price levels differ in number." } };
    for (Object[] args : bad) {
      try {
        sPlm.createComplexPrice((List) args[0], (List) args[1]);
        fail();
      } catch (PriceListException exc) {
        assertEquals(args[2], exc.getMessage());
      }
    }
    try {
      // "listPrice" is rejected as a scheme for a price with levels.
      sPlm.createPriceWithComplexPrice(sSale, null, "x", Arrays.asList(1L), Arrays.asList(1.0), "listPrice");
      fail();
    } catch (PriceListException exc) {
      assertEquals("The pricing scheme is not one of listPrice, bulkPrice and tieredPrice.", exc.getMessage());
    }
  }
}
