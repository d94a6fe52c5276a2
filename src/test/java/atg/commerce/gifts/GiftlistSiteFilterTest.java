/*
 * Builds five site configurations and six gift lists for one owner, then checks which lists
 * GiftlistSiteFilter keeps. The six lists are one per site plus one with no site, and among the
 * sites siteOff is disabled and siteIdle is inactive. start() fills the static fields that every
 * test reads. filter() packs a site id string and a scope into the parameter map that
 * filterCollection receives along with sAll. The test that switches on the include flags turns
 * them off again in a finally block, because the filter component is shared by all tests.
 */
package atg.commerce.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: filtering gift lists by site. */
public class GiftlistSiteFilterTest {
  static GiftlistSiteFilter sFilter;
  /**
   * Each list is named after the site it was created on; sNoSite belongs to no site.
   */
  static RepositoryItem sOnA, sOnB, sOnC, sOnOff, sOnIdle, sNoSite;
  /**
   * The tests compare results with lists built in this same order, so the expected lists keep it.
   */
  static List<RepositoryItem> sAll;

  @BeforeClass
  public static void start() throws Exception {
    GiftTestFixture fx = new GiftTestFixture();
    sFilter = (GiftlistSiteFilter) fx.mNucleus.resolveName("/atg/commerce/gifts/GiftlistSiteFilter");
    MutableRepository sites = (MutableRepository) sFilter.getSiteManager().getSiteRepository();
    for (String id : new String[] {"siteA", "siteB", "siteC", "siteOff", "siteIdle"}) {
      MutableRepositoryItem site = sites.createItem(id, "siteConfiguration");
      // Only siteOff is disabled and only siteIdle is inactive; the other three sites are both
      // enabled and active.
      site.setPropertyValue("enabled", !id.equals("siteOff"));
      site.setPropertyValue("active", !id.equals("siteIdle"));
      sites.addItem(site);
    }
    String owner = fx.newUser("Ann", "Lee");
    sOnA = list(fx, owner, "siteA");
    sOnB = list(fx, owner, "siteB");
    sOnC = list(fx, owner, "siteC");
    sOnOff = list(fx, owner, "siteOff");
    sOnIdle = list(fx, owner, "siteIdle");
    // A null site id gives a list tied to no site, which every filter call in these tests keeps.
    sNoSite = list(fx, owner, null);
    sAll = Arrays.asList(sOnA, sOnB, sOnC, sOnOff, sOnIdle, sNoSite);
  }

  static RepositoryItem list(GiftTestFixture pFx, String pOwner, String pSiteId) throws Exception {
    // The last argument carries the site id from pSiteId; the null arguments between are unused
    // here.
    String id = pFx.mManager.createGiftlist(pOwner, true, "e", null, null, null, null, null, null, pSiteId);
    return pFx.mManager.getGiftlist(id);
  }

  /**
   * pSiteIds may hold several ids separated by commas, as in "siteA,siteC"; both keys are always
   * put, even when a value is null.
   */
  static Collection filter(String pSiteIds, String pSiteScope) throws Exception {
    Map params = new HashMap();
    params.put("siteIds", pSiteIds);
    params.put("siteScope", pSiteScope);
    return sFilter.filterCollection(sAll, "giftlists", null, params);
  }

  @Test
  public void listsOfTheGivenSiteAndOfNoSiteAreKept() throws Exception {
    assertEquals(Arrays.asList(sOnA, sNoSite), filter("siteA", GiftlistManager.CURRENT));
    // With two site ids, the lists of both sites are kept in input order, followed by the no-site
    // list.
    assertEquals(Arrays.asList(sOnA, sOnC, sNoSite), filter("siteA,siteC", GiftlistManager.CURRENT));
  }

  @Test
  public void aSharingScopeKeepsTheSitesOfTheGroup() throws Exception {
    // config: the sites siteA and siteB share atg.ShoppingCart
    assertEquals(Arrays.asList(sOnA, sOnB, sNoSite), filter("siteA", "atg.ShoppingCart"));
  }

  @Test
  public void disabledAndInactiveSitesAreDroppedUnlessIncluded() throws Exception {
    // no parameters: the manager's scope "all" and no current site
    assertEquals(Arrays.asList(sOnA, sOnB, sOnC, sNoSite), sFilter.filterCollection(sAll, "giftlists", null, null));
    sFilter.setIncludeDisabledSites(true);
    sFilter.setIncludeInactiveSites(true);
    try {
      // filterCollection returns a Collection, so it is copied into an ArrayList to make
      // List.equals compare it with sAll element by element.
      assertEquals(sAll, new ArrayList(sFilter.filterCollection(sAll, "giftlists", null, null)));
    }
    finally {
      // Other tests use the same sFilter and expect disabled and inactive sites to be dropped.
      sFilter.setIncludeDisabledSites(false);
      sFilter.setIncludeInactiveSites(false);
    }
    // Empty input gives an empty result rather than null.
    assertTrue(sFilter.filterCollection(Collections.emptyList(), "giftlists", null, null).isEmpty());
  }
}
