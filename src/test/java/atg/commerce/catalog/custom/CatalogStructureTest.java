/*
 * Checks that the catalog's computed properties follow edits to the structure of child categories
 * and sub-catalogs. Computed properties here are parent categories, ancestor categories, computed
 * catalogs and parent products. Each test builds a small tree in the ProductCatalog repository
 * with add, changes one link with set, and reads the computed values back as sets. It also checks
 * that making a loop is refused, both logged and thrown. A last test fills the id tables by hand
 * and runs the batch update service over them in batches of two. Item ids carry a per-test prefix
 * so the tests can share one repository.
 */
package atg.commerce.catalog.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.adapter.gsa.GSARepository;
import atg.adapter.gsa.sqlimport.ImportManifest;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 1: the computed catalog structure follows changes of child categories and sub-catalogs
 * (listener, handler, completion service), and the batch update recomputes products and SKUs.
 */
public class CatalogStructureTest {

  static Nucleus sNucleus;
  static GSARepository sCatalog;

  @BeforeClass
  public static void startNucleus() {
    sNucleus = Nucleus.startNucleus("config");
    // Resolved only so the listener component is started before any item changes; the returned
    // object is not kept.
    sNucleus.resolveName("/atg/commerce/catalog/custom/CatalogChangesListener");
    sCatalog = (GSARepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
  }

  /**
   * Takes property names and values as alternating arguments, sets them on a new item of the type,
   * then adds it. It returns the mutable item so tests can change it later.
   */
  static MutableRepositoryItem add(String pType, String pId, Object... pNamesAndValues) throws RepositoryException {
    MutableRepositoryItem item = sCatalog.createItem(pId, pType);
    for (int i = 0; i < pNamesAndValues.length; i += 2)
      item.setPropertyValue((String) pNamesAndValues[i], pNamesAndValues[i + 1]);
    sCatalog.addItem(item);
    return item;
  }

  /**
   * Replaces the named list property with exactly the given items; passing none stores an empty
   * list. The tests read computed properties right after this updateItem, so they expect the
   * change to be processed by then.
   */
  static void set(MutableRepositoryItem pItem, String pName, Object... pItems) throws RepositoryException {
    pItem.setPropertyValue(pName, Arrays.asList(pItems));
    sCatalog.updateItem(pItem);
  }

  /**
   * Copies the collection into a set so assertions ignore order; the property must hold a
   * collection, as a null value makes the HashSet constructor throw.
   */
  static Set<Object> values(RepositoryItem pItem, String pName) {
    return new HashSet<Object>((Collection<?>) pItem.getPropertyValue(pName));
  }

  static Set<Object> setOf(Object... pItems) {
    return new HashSet<Object>(Arrays.asList(pItems));
  }

  @Test
  public void addingAndRemovingAChildCategoryUpdatesTheComputedStructure() throws Exception {
    MutableRepositoryItem sku = add("sku", "a-s1");
    MutableRepositoryItem product = add("product", "a-p1", "childSKUs", List.of(sku));
    MutableRepositoryItem c2 = add("category", "a-c2", "fixedChildProducts", List.of(product));
    MutableRepositoryItem c1 = add("category", "a-c1");
    MutableRepositoryItem catalog = add("catalog", "a-k", "rootCategories", List.of(c1));

    set(c1, "fixedChildCategories", c2);
    assertEquals(setOf(c1), values(c2, "parentCategories"));
    assertEquals(setOf(c1), values(c2, "ancestorCategories"));
    assertEquals(setOf(catalog), values(c2, "computedCatalogs"));
    assertEquals(setOf(c2), values(product, "parentCategories"));
    assertEquals(setOf(c1, c2), values(product, "ancestorCategories"));
    assertEquals(setOf(product), values(sku, "parentProducts"));
    assertEquals(setOf(catalog), values(sku, "computedCatalogs"));

    set(c1, "fixedChildCategories");
    assertEquals(setOf(), values(c2, "parentCategories"));
    assertEquals(setOf(), values(c2, "computedCatalogs"));
    assertEquals(setOf(c2), values(product, "ancestorCategories"));
    assertEquals(setOf(), values(sku, "computedCatalogs"));
  }

  @Test
  public void aSubCatalogOfACategoryPassesTheEnclosingCatalogsOn() throws Exception {
    MutableRepositoryItem c3 = add("category", "b-c3");
    MutableRepositoryItem subCatalog = add("catalog", "b-k2", "rootCategories", List.of(c3));
    MutableRepositoryItem c1 = add("category", "b-c1");
    MutableRepositoryItem catalog = add("catalog", "b-k", "rootCategories", List.of(c1));

    set(c1, "subCatalogs", subCatalog);
    assertEquals(setOf(c1), values(subCatalog, "parentCategories"));
    // c3 is a root of b-k2, and b-k2 now hangs under c1 in b-k, so c3 lies in both catalogs. c1 is
    // counted among c3's ancestors across the sub-catalog.
    assertEquals(setOf(subCatalog, catalog), values(c3, "computedCatalogs"));
    assertEquals(setOf(c1), values(c3, "ancestorCategories"));

    set(c1, "subCatalogs");
    assertEquals(setOf(subCatalog), values(c3, "computedCatalogs"));
  }

  @Test
  public void aCategoryOrCatalogPutUnderItselfIsRejected() throws Exception {
    MutableRepositoryItem c2 = add("category", "c-c2");
    MutableRepositoryItem c1 = add("category", "c-c1", "fixedChildCategories", List.of(c2));
    MutableRepositoryItem catalog = add("catalog", "c-k", "rootCategories", List.of(c1));
    assertEquals(setOf(c1), values(c2, "parentCategories"));

    // logged: the computed structure stays as it was
    set(c2, "fixedChildCategories", c1);
    assertEquals(setOf(), values(c1, "parentCategories"));
    assertEquals(setOf(c1), values(c2, "parentCategories"));

    PropertiesChangedHandler handler = (PropertiesChangedHandler)
      sNucleus.resolveName("/atg/commerce/catalog/custom/CategoryPropertiesChangedHandler");
    // The handler is a shared Nucleus component, so the flag is switched back in finally to keep
    // later tests on the logging behaviour.
    handler.setShouldThrowExceptions(true);
    try {
      set(c2, "subCatalogs", catalog);
      fail("a catalog under its own category");
    }
    catch (CatalogChangesException exc) {
      assertTrue(exc.getCause() instanceof CatalogLoopException);
    }
    finally {
      handler.setShouldThrowExceptions(false);
    }
    assertEquals(setOf(), values(catalog, "parentCategories"));
  }

  @Test
  public void theBatchUpdateRecomputesAllProductsAndSkusInIdRanges() throws Exception {
    // Products p1 to p5 take plain ids so the id range built below can be compared with known
    // values.
    MutableRepositoryItem[] products = new MutableRepositoryItem[5];
    for (int i = 0; i < 5; i++)
      products[i] = add("product", "p" + (i + 1));
    MutableRepositoryItem sku = add("sku", "s1");
    products[4].setPropertyValue("childSKUs", List.of(sku));
    sCatalog.updateItem(products[4]);
    MutableRepositoryItem category = add("category", "d-c1", "fixedChildProducts", Arrays.asList(products));
    MutableRepositoryItem catalog = add("catalog", "d-k", "rootCategories", List.of(category));

    // the import host writes the ids of the imported items to the tables
    try (Connection connection = sCatalog.getDataSource().getConnection()) {
      for (RepositoryItem item : List.of(products[0], products[1], products[2], products[3], products[4], sku)) {
        try (PreparedStatement insert = connection.prepareStatement(
               "MERGE INTO " + item.getItemDescriptor().getItemDescriptorName() + " KEY (id) VALUES (?)")) {
          insert.setString(1, item.getRepositoryId());
          insert.executeUpdate();
        }
      }
    }
    CatalogUpdateService service = (CatalogUpdateService)
      sNucleus.resolveName("/atg/commerce/catalog/custom/CatalogUpdateService");
    // With a batch size of 2, the five product ids p1..p5 split into ranges starting at p1, p3 and
    // p5: p1-p2, p3-p4 and p5 alone.
    service.setBatchSize(2);
    service.importEnded(new ImportManifest());

    assertArrayEquals(new String[] {"p1", "p3", "p5"},
                      service.getAncestorGeneratorHelper().buildProductRange(sCatalog, 2));
    for (RepositoryItem product : products) {
      assertEquals(setOf(category), values(product, "parentCategories"));
      assertEquals(setOf(catalog), values(product, "computedCatalogs"));
    }
    assertEquals(setOf(products[4]), values(sku, "parentProducts"));
    assertEquals(setOf(catalog), values(sku, "computedCatalogs"));
  }
}
