/*
 * Tests CatalogTools.findSKU and findProduct with and without a catalog key. Setup adds two
 * products to the default catalog, builds a second GSARepository from the same definition file
 * holding a ctProd with French display names, and maps the key fr_FR to it. The tests tell which
 * catalog answered from the display name's prefix. After the class the key map is cleared, so the
 * shared CatalogTools no longer holds the French catalog.
 */
package atg.commerce.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceMap;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import java.io.File;
import java.util.Collections;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Finding SKUs and products by id, with and without a catalog key. */
public class CatalogToolsTest {
  static CatalogTools sTools;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sTools = (CatalogTools) Nucleus.startNucleus("config").resolveName("/atg/commerce/catalog/CatalogTools");
    MutableRepository catalog = (MutableRepository) sTools.getCatalog();
    // ctProd and ctSku exist in both catalogs under different names; ctOnlyDefault exists only in
    // the default catalog.
    addProduct(catalog, "ctProd", "ctSku", "Default");
    addProduct(catalog, "ctOnlyDefault", "ctOnlyDefaultSku", "Default");

    // a second catalog, selected by the catalog key fr_FR
    GSARepository french = new GSARepository();
    french.setDefinitionFiles(new File[] { new File("config/atg/commerce/catalog/productCatalog.xml") });
    french.doStartService();
    addProduct(french, "ctProd", "ctSku", "French");
    ServiceMap byKey = new ServiceMap();
    byKey.put("fr_FR", french);
    sTools.setCatalogsByKey(byKey);
  }

  @AfterClass
  public static void dropKeyedCatalogs() {
    sTools.setCatalogsByKey(null);
  }

  /**
   * Stores the SKU before the product whose childSKUs lists it; display names are pName followed
   * by sku or product.
   */
  static void addProduct(MutableRepository pCatalog, String pProductId, String pSkuId, String pName)
    throws Exception {
    MutableRepositoryItem sku = pCatalog.createItem(pSkuId, "sku");
    sku.setPropertyValue("displayName", pName + " sku");
    pCatalog.addItem(sku);
    MutableRepositoryItem product = pCatalog.createItem(pProductId, "product");
    product.setPropertyValue("displayName", pName + " product");
    product.setPropertyValue("childSKUs", Collections.singletonList(sku));
    pCatalog.addItem(product);
  }

  @Test
  public void aCatalogKeySearchesOnlyItsCatalog() throws Exception {
    assertEquals("Default sku", sTools.findSKU("ctSku").getPropertyValue("displayName"));
    assertEquals("French sku", sTools.findSKU("ctSku", "fr_FR").getPropertyValue("displayName"));
    assertEquals("French product", sTools.findProduct("ctProd", "fr_FR").getPropertyValue("displayName"));
    // A keyed catalog is searched on its own, so a product that exists only in the default catalog
    // is not found under fr_FR.
    assertNull(sTools.findProduct("ctOnlyDefault", "fr_FR"));
    assertNull(sTools.findSKU("noSuchSku"));
  }

  @Test
  public void aKeyWithNoCatalogSearchesTheDefaultCatalog() throws Exception {
    // de_DE has no entry in the key map, so the default catalog answers.
    assertEquals("Default product", sTools.findProduct("ctProd", "de_DE").getPropertyValue("displayName"));
    assertEquals("Default sku", sTools.findSKU("ctOnlyDefaultSku", "de_DE").getPropertyValue("displayName"));
  }
}
