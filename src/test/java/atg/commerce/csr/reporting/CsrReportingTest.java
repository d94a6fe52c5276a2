/*
 * Starts Nucleus from config once, resolves the appeasement and return listeners and generators,
 * and points both generators at one recorder that appends every entry to the static sEntries list.
 * The list is cleared before each test. Each test builds events of a chosen type and sends them
 * through a message source resolved on each call, then inspects the list right away. The
 * assertions therefore expect entries to be recorded before send returns, in send order, each
 * entry wrapping the very event instance sent.
 */
package atg.commerce.csr.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.commerce.csr.appeasement.AppeasementEvent;
import atg.commerce.csr.appeasement.AppeasementEventMessageSource;
import atg.commerce.csr.returns.ReturnEvent;
import atg.commerce.csr.returns.ReturnEventMessageSource;
import atg.nucleus.Nucleus;
import atg.service.datacollection.DataListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 9: appeasement and return events sent by their message sources reach the reporting listeners
 * through the patch bay, and the log-entry generators turn them into log entries.
 */
public class CsrReportingTest {
  static Nucleus sNucleus;
  static AppeasementEventListener sAppeasementListener;
  static AppeasementLogEntryGenerator sAppeasementGenerator;
  static ReturnEventListener sReturnListener;
  static ReturnLogEntryGenerator sReturnGenerator;
  /** The log entries the generators sent on. */
  static List<Object> sEntries = new ArrayList<Object>();

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
    sAppeasementListener = (AppeasementEventListener) sNucleus.resolveName("/atg/commerce/csr/reporting/AppeasementEventListener");
    sAppeasementGenerator = (AppeasementLogEntryGenerator) sNucleus.resolveName("/atg/commerce/csr/reporting/AppeasementLogEntryGenerator");
    sReturnListener = (ReturnEventListener) sNucleus.resolveName("/atg/commerce/csr/reporting/ReturnEventListener");
    sReturnGenerator = (ReturnLogEntryGenerator) sNucleus.resolveName("/atg/commerce/csr/reporting/ReturnLogEntryGenerator");
    // One array is given to both generators, so entries from either side land in the same list in
    // the order they arrive; sEntries::add serves as the DataListener.
    DataListener[] recorder = { sEntries::add };
    sAppeasementGenerator.setDataListeners(recorder);
    sReturnGenerator.setDataListeners(recorder);
  }

  @Before
  public void clear() {
    // The components and the list are static and outlive each test, so without this a count such
    // as the 2 below would include earlier tests' entries.
    sEntries.clear();
  }

  static AppeasementEvent appeasementEvent(String pType) {
    AppeasementEvent event = new AppeasementEvent();
    event.setType(pType);
    return event;
  }

  static ReturnEvent returnEvent(String pType) {
    ReturnEvent event = new ReturnEvent();
    event.setType(pType);
    return event;
  }

  static void send(AppeasementEvent pEvent) {
    ((AppeasementEventMessageSource) sNucleus.resolveName("/atg/commerce/csr/appeasement/AppeasementEventMessageSource"))
      .sendAppeasementEventMessage(pEvent);
  }

  static void send(ReturnEvent pEvent) {
    ((ReturnEventMessageSource) sNucleus.resolveName("/atg/commerce/csr/returns/ReturnEventMessageSource"))
      .sendReturnEventMessage(pEvent);
  }

  @Test
  public void processedAppeasementsAndSubmittedReturnsAreLogged() {
    AppeasementEvent appeasement = appeasementEvent(AppeasementEvent.TYPE_APPEASEMENT_PROCESSED);
    send(appeasement);
    ReturnEvent submitted = returnEvent(ReturnEvent.TYPE_RETURN_SUBMITTED);
    send(submitted);

    // Index 0 is expected to hold the appeasement entry and index 1 the return entry, following
    // the order of the two sends.
    assertEquals(2, sEntries.size());
    assertSame(appeasement, ((AppeasementLogEntry) sEntries.get(0)).getAppeasementEvent());
    assertSame(submitted, ((ReturnLogEntry) sEntries.get(1)).getReturnEvent());
  }

  @Test
  public void otherEventTypesAreNotLogged() {
    send(appeasementEvent(AppeasementEvent.TYPE_APPEASEMENT_PENDING));
    send(appeasementEvent(AppeasementEvent.TYPE_APPEASEMENT_COMPLETED));
    send(returnEvent(ReturnEvent.TYPE_RETURN_COMPLETED));
    assertTrue(sEntries.isEmpty());
  }

  @Test
  public void disabledServicesAndForeignItemsLogNothing() throws Exception {
    // The appeasement side is switched off at its listener and the return side at its generator,
    // so both enabled switches are covered by one test.
    sAppeasementListener.setEnabled(false);
    sReturnGenerator.setEnabled(false);
    try {
      send(appeasementEvent(AppeasementEvent.TYPE_APPEASEMENT_PROCESSED));
      send(returnEvent(ReturnEvent.TYPE_RETURN_SUBMITTED));
    }
    finally {
      // Restored in finally because the components are shared; left disabled, they would make
      // later tests find no entries.
      sAppeasementListener.setEnabled(true);
      sReturnGenerator.setEnabled(true);
    }
    // a generator ignores what is not its event
    sAppeasementGenerator.addDataItem(returnEvent(ReturnEvent.TYPE_RETURN_SUBMITTED));
    sReturnGenerator.addDataItem("not an event");
    assertTrue(sEntries.isEmpty());
  }
}
