/*
 * Runs a set of small commerce utilities resolved from one Nucleus: the repeat-request monitor,
 * the concurrent update check over nested exceptions and LocaleService's choice of locale. It also
 * covers PlaceUtils' per-country place lists and the PlaceLookup droplet. The tests share the
 * current request, which noRequest clears after each one.
 */
package atg.commerce.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.commerce.CommerceException;
import atg.commerce.order.InvalidVersionException;
import atg.core.exception.ContainerException;
import atg.core.i18n.PlaceList.Place;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.RunProcessException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: the small services, as configured. */
public class SmallServicesTest {
  static Nucleus sNucleus;

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
  }

  @After
  public void noRequest() {
    // Clearing the request after every test keeps the no-request default case in the locale test
    // meaningful whatever ran before it.
    ServletUtil.setCurrentRequest(null);
  }

  @Test
  public void repeatedRequestIsRejectedUntilItsTimeoutOrRemoval() {
    RepeatingRequestMonitor monitor = (RepeatingRequestMonitor) sNucleus.resolveName("/atg/commerce/util/RepeatingRequestMonitor");
    // A key is unique on first use and a repeat while it is held; a different key is unaffected.
    assertTrue(monitor.isUniqueRequestEntry("order1.submit"));
    assertFalse(monitor.isUniqueRequestEntry("order1.submit"));
    assertTrue(monitor.isUniqueRequestEntry("order2.submit"));
    // Removal frees the key, and with a timeout of 0 the entry does not block the next call, so
    // the same key is unique twice in a row.
    monitor.removeRequestEntry("order1.submit");
    assertTrue(monitor.isUniqueRequestEntry("order1.submit", 0));
    assertTrue(monitor.isUniqueRequestEntry("order1.submit", 0));
  }

  @Test
  public void concurrentUpdateIsFoundThroughContainedExceptions() {
    // The version conflict is found three exceptions deep, through CommerceException,
    // RunProcessException and ContainerException.
    assertTrue(ConcurrentUpdateDetector.isConcurrentUpdate(
      new CommerceException(new RunProcessException(new ContainerException(new InvalidVersionException())))));
    // A nested cause other than a version conflict gives false, and null gives false as well.
    assertFalse(ConcurrentUpdateDetector.isConcurrentUpdate(new RunProcessException(new NullPointerException())));
    assertFalse(ConcurrentUpdateDetector.isConcurrentUpdate(null));
  }

  @Test
  public void localeComesFromProfileThenRequestThenDefault() throws Exception {
    LocaleService service = (LocaleService) sNucleus.resolveName("/atg/commerce/util/LocaleService");
    // With no request and no profile locale the JVM default is used.
    assertEquals(Locale.getDefault(), service.getLocale());
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // A request locale takes precedence over the default.
    request.setRequestLocale(new RequestLocale(Locale.FRANCE));
    ServletUtil.setCurrentRequest(request);
    assertEquals(Locale.FRANCE, service.getLocale());
    MutableRepository users = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = users.createItem("user");
    // The profile's locale property holds a String, so the value set next is the text de_DE.
    assertEquals(String.class, users.getItemDescriptor("user").getPropertyDescriptor("locale").getPropertyType());
    user.setPropertyValue("locale", "de_DE");
    ((Profile) sNucleus.resolveName("/atg/userprofiling/Profile")).setDataSource(user);
    try {
      assertEquals(Locale.GERMANY, service.getLocale());
    }
    finally {
      ((Profile) sNucleus.resolveName("/atg/userprofiling/Profile")).setDataSource(null);
    }
  }

  @Test
  public void placesOfACountryAndTheirLocalizedNames() {
    PlaceUtils places = (PlaceUtils) sNucleus.resolveName("/atg/commerce/util/PlaceUtils");
    // QC is found in CA's list but not in US's.
    assertTrue(places.isPlaceInCountry("CA", "QC"));
    assertFalse(places.isPlaceInCountry("US", "QC"));
    // A null country gives a list of 4 places, while FR has no list and gives null.
    assertEquals(4, places.getPlaces(null).length);
    assertNull(places.getPlaces("FR"));
    Place[] sorted = places.getLocalizedSortedPlaces("CA", Locale.ENGLISH);
    // Sorted by English display name, British Columbia comes first and QC third.
    assertEquals("British Columbia", sorted[0].getDisplayName());
    assertEquals("QC", sorted[2].getCode());
    // A code missing from the country's list comes back unchanged as its own display name.
    assertEquals("XX", places.getLocalizedDisplayNameForPlace("XX", "US", Locale.ENGLISH));
  }

  @Test
  public void placeLookupRendersTheDisplayNameOfACode() throws Exception {
    PlaceLookup lookup = (PlaceLookup) sNucleus.resolveName("/atg/commerce/util/PlaceLookup");
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setParameter("placeList", sNucleus.resolveName("/atg/commerce/util/StateList_US"));
    request.setParameter("code", "NY");
    request.setParameter("output", new DynamoServlet());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    lookup.service(request, response);
    // The display name is put on the request as displayName, and output is rendered.
    assertEquals("New York", request.getParameter("displayName"));
    assertTrue(response.getOutput().startsWith("output "));

    // ZZ is not in the US list, so nothing is rendered; a fresh response holds only this call's
    // output.
    request.setParameter("code", "ZZ");
    response = new DynamoHttpServletResponse();
    lookup.service(request, response);
    assertEquals("", response.getOutput());
  }
}
