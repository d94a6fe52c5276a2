/*
 * Each test starts one versioned listener, sets the current development line through
 * WorkingContext, then adds a child category and counts the parents the child ends up with. One
 * parent means the change was passed on, and none means it was held back. The unversioned listener
 * is stopped once at startup. After every test the development line is cleared and both versioned
 * listeners are stopped, so no test sees the state another left.
 */
package atg.epub.commerce.catalog;

import static org.junit.Assert.assertEquals;

import atg.commerce.catalog.custom.CatalogChangesListener;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.versionmanager.Branch;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;

import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 1, publishing: the listeners of a versioned catalog pass a change on to the completion
 * service only when it is made in an open workspace of the main branch.
 */
public class VersionedCatalogChangesListenerTest {

  static final String LISTENER = "/atg/epub/commerce/catalog/custom/CatalogChangesListener";
  static final String STANDARD_LISTENER = "/atg/epub/commerce/catalog/StandardCatalogChangesListener";

  /**
   * Shared by all tests and set once in startNucleus.
   */
  static Nucleus sNucleus;
  static MutableRepository sCatalog;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sCatalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    // the unversioned listener, if started at start, would pass every change on
    CatalogChangesListener unversioned = (CatalogChangesListener)
      sNucleus.resolveName("/atg/commerce/catalog/custom/CatalogChangesListener", false);
    // A null result means there is no such listener to stop.
    if (unversioned != null)
      unversioned.stopService();
  }

  @After
  public void stopListeners() throws Exception {
    // WorkingContext holds the line statically, so a line left set would change what the next test
    // sees.
    WorkingContext.setCurrentDevelopmentLine(null);
    for (String name : new String[] {LISTENER, STANDARD_LISTENER}) {
      CatalogChangesListener listener = (CatalogChangesListener) sNucleus.resolveName(name, false);
      if (listener != null)
        listener.stopService();
    }
  }

  /** Starts a listener, again if it was stopped. */
  static void start(String pListener) throws Exception {
    // A listener that stopListeners stopped after an earlier test is started again here.
    CatalogChangesListener listener = (CatalogChangesListener) sNucleus.resolveName(pListener);
    if (!listener.isRunning())
      listener.startService(null);
  }

  /** Puts a new category under another one; returns the parents computed for it. */
  static Collection<?> addChildCategory() throws Exception {
    MutableRepositoryItem child = sCatalog.createItem("category");
    sCatalog.addItem(child);
    MutableRepositoryItem parent = sCatalog.createItem("category");
    sCatalog.addItem(parent);
    // Listing the child under the parent and updating the parent is the change a listener may pass
    // on; the child's parentCategories is filled only when it does.
    parent.setPropertyValue("fixedChildCategories", List.of(child));
    sCatalog.updateItem(parent);
    return (Collection<?>) ((RepositoryItem) child).getPropertyValue("parentCategories");
  }

  @Test
  public void theStandardCatalogListenerFiltersAlike() throws Exception {
    start(STANDARD_LISTENER);
    assertEquals(0, addChildCategory().size());
    WorkingContext.setCurrentDevelopmentLine(new Workspace("ws", new Branch("main", null)));
    assertEquals(1, addChildCategory().size());
  }

  @Test
  public void onlyChangesInAnOpenWorkspaceOfTheMainBranchArePassedOn() throws Exception {
    start(LISTENER);
    // No development line is set yet, so nothing is passed on.
    assertEquals(0, addChildCategory().size());

    WorkingContext.setCurrentDevelopmentLine(new Branch("main", null));
    assertEquals(0, addChildCategory().size());

    // An open workspace, but on a branch other than main.
    WorkingContext.setCurrentDevelopmentLine(new Workspace("ws", new Branch("release", null)));
    assertEquals(0, addChildCategory().size());

    Workspace checkedIn = new Workspace("ws", new Branch("main", null));
    checkedIn.setCheckedIn(true);
    WorkingContext.setCurrentDevelopmentLine(checkedIn);
    assertEquals(0, addChildCategory().size());

    WorkingContext.setCurrentDevelopmentLine(new Workspace("ws", new Branch("main", null)));
    assertEquals(1, addChildCategory().size());
  }
}
