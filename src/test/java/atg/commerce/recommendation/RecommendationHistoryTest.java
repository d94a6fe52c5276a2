/*
 * Drives RecommendationHistoryEventListener with hand-built JMS object messages and captures what
 * RecommendationHistoryLogEntryGenerator hands to its data listeners in the shared sEntries list.
 * The message helper wraps a WebPageRecommendation for the catalog product and category created in
 * start. It places that inside an ImpressionCartHistory and an ImpressionHistoryMessage. The tests
 * check the fields copied onto an entry, how a profile message differs from an anonymous one
 * without cart adds, and that no entry appears for a wrong JMS type, a disabled listener or
 * generator, or a data item that is not an impression history.
 */
package atg.commerce.recommendation;

import static org.junit.Assert.*;

import atg.commerce.impression.tracking.ImpressionCartHistory;
import atg.commerce.recommendation.reporting.RecommendationHistoryEventListener;
import atg.commerce.recommendation.reporting.RecommendationHistoryLogEntry;
import atg.commerce.recommendation.reporting.RecommendationHistoryLogEntryGenerator;
import atg.dms.patchbay.ObjectMessageImpl;
import atg.impression.tracking.event.ImpressionHistoryMessage;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.datacollection.DataListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Recommendation impressions: an impression history message goes through the event listener to
 * the log entry generator, which builds a RecommendationHistoryLogEntry for the reporting loggers.
 */
public class RecommendationHistoryTest {

  /**
   * The JMS type the listener turns into an entry; a message with any other type is dropped, as
   * the last test shows.
   */
  static final String TYPE = "atg.commerce.recommendation.RecommendationHistory";
  static RecommendationHistoryEventListener sListener;
  static RecommendationHistoryLogEntryGenerator sGenerator;
  static MutableRepositoryItem sProduct;
  static MutableRepositoryItem sCategory;
  /**
   * Static and shared by every test, so clear empties it before each one and indexes 0 and 1 refer
   * to the current test's messages.
   */
  static List<Object> sEntries = new ArrayList<Object>();

  @BeforeClass
  public static void start() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sListener = (RecommendationHistoryEventListener)
      nucleus.resolveName("/atg/commerce/recommendation/reporting/RecommendationHistoryEventListener");
    sGenerator = (RecommendationHistoryLogEntryGenerator)
      nucleus.resolveName("/atg/commerce/recommendation/reporting/RecommendationHistoryLogEntryGenerator");
    // the reporting logger the entries go to
    sGenerator.setDataListeners(new DataListener[] { sEntries::add });
    // The product and category must exist before any message, because their ids and item
    // descriptor names are read back from the entry's recommendation.
    MutableRepository catalog = (MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    sCategory = catalog.createItem("recCat", "category");
    catalog.addItem(sCategory);
    sProduct = catalog.createItem("recProd", "product");
    catalog.addItem(sProduct);
    MutableRepository profiles = (MutableRepository) nucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    // recUser exists as a profile, so a message naming it has a real profile behind it; the
    // anonymous message passes null instead.
    profiles.addItem(profiles.createItem("recUser", "user"));
  }

  @Before
  public void clear() {
    sEntries.clear();
    // Both services are re-enabled before every test because the last test switches each of them
    // off in turn.
    sListener.setEnabled(true);
    sGenerator.setEnabled(true);
  }

  /** A message of the type, carrying the history of recommendation 7 added to a cart twice. */
  static ObjectMessageImpl message(String pType, String pProfileId, int pCartAdds) throws Exception {
    // The 7 given here is what the entry's getId returns.
    WebPageRecommendation recommendation = new WebPageRecommendation(7, sProduct, sCategory);
    recommendation.setPage("home");
    ImpressionCartHistory history = new ImpressionCartHistory();
    history.setImpression(recommendation);
    // 1000 becomes both the entry's timestamp and its made date; 3000 is only the cart add date.
    history.setMadeTimestamp(1000L);
    history.setCartAddTimestamp(3000L);
    history.setCartAddCount(pCartAdds);
    // With no cart adds no order or commerce item ids are set, which is why the anonymous entry's
    // id strings come back null.
    if (pCartAdds > 0) {
      history.setCartOrderIdList(Arrays.asList("o1", "o2"));
      history.setCartCommerceItemIdList(Arrays.asList("ci1", "ci2"));
    }
    ImpressionHistoryMessage event = new ImpressionHistoryMessage();
    event.setImpressionHistory(history);
    event.setProfileId(pProfileId);
    event.setSessionId("session1");
    ObjectMessageImpl message = new ObjectMessageImpl();
    message.setJMSType(pType);
    message.setObject(event);
    return message;
  }

  @Test
  public void impressionHistoryBecomesALogEntry() throws Exception {
    // The first argument is the port name; only the message's JMS type decides whether the message
    // is handled.
    sListener.receiveMessage("recommendationHistory", message(TYPE, "recUser", 2));
    assertEquals(1, sEntries.size());
    RecommendationHistoryLogEntry entry = (RecommendationHistoryLogEntry) sEntries.get(0);
    assertEquals(Long.valueOf(7), entry.getId());
    assertEquals(1000L, entry.getTimestamp());
    assertEquals(1000L, entry.getMadeTimestampAsDate().getTime());
    assertEquals(3000L, entry.getCartAddTimestampAsDate().getTime());
    assertEquals("recUser", entry.getProfileId());
    assertEquals("session1", entry.getSessionId());
    // Each two-element list comes back joined with a comma and no spaces.
    assertEquals("o1,o2", entry.getCartAddOrderIdsAsString());
    assertEquals("ci1,ci2", entry.getCartAddCommerceItemIdsAsString());
    // the profile's segments (the stand-in segment engine knows none)
    assertEquals("", entry.getSegmentListAsString());
    // The recommendation read back from the entry's history resolves the product and category ids
    // and their item descriptor names.
    WebPageRecommendation recommendation = (WebPageRecommendation) entry.getHistory().getImpression();
    assertEquals("recProd", recommendation.getItemId());
    assertEquals("product", recommendation.getItemType());
    assertEquals("recCat", recommendation.getReferringItemId());
    assertEquals("category", recommendation.getReferringItemType());
  }

  @Test
  public void entriesKeepTheirOwnSegmentsAndCartData() throws Exception {
    sListener.receiveMessage("recommendationHistory", message(TYPE, "recUser", 2));
    // No profile id and no cart adds, so the second entry has neither segments nor cart ids.
    sListener.receiveMessage("recommendationHistory", message(TYPE, null, 0));
    RecommendationHistoryLogEntry withProfile = (RecommendationHistoryLogEntry) sEntries.get(0);
    RecommendationHistoryLogEntry anonymous = (RecommendationHistoryLogEntry) sEntries.get(1);
    // A known profile gives an empty segment string, while no profile gives null.
    assertEquals("", withProfile.getSegmentListAsString());
    assertNull(anonymous.getSegmentListAsString());
    assertNull(anonymous.getCartAddOrderIdsAsString());
    assertNull(anonymous.getCartAddCommerceItemIdsAsString());
  }

  @Test
  public void otherTypesAndDisabledServicesLogNothing() throws Exception {
    // Each call below hits a different path that produces no entry: a wrong type, a disabled
    // listener, a disabled generator, and a data item handed straight to the generator that is not
    // an impression history.
    sListener.receiveMessage("recommendationHistory", message("atg.commerce.order.ItemAddedToOrder", "recUser", 1));
    sListener.setEnabled(false);
    sListener.receiveMessage("recommendationHistory", message(TYPE, "recUser", 1));
    sListener.setEnabled(true);
    sGenerator.setEnabled(false);
    sListener.receiveMessage("recommendationHistory", message(TYPE, "recUser", 1));
    sGenerator.setEnabled(true);
    sGenerator.addDataItem("not an impression history");
    assertTrue(sEntries.isEmpty());
  }
}
