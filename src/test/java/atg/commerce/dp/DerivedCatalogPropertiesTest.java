/*
 * Tests properties that repository items derive from other data: the catalogs a category or
 * catalog sits in, gathered up the parent tree; a child count; a first non-null price; a parent's
 * name; descriptions picked by the shopper's locale; a promotion's discount type read from its
 * PMDL rule; and whether a coupon has promotions. Items are created and stored through add, then
 * read back at once. The catalog and promotions come from a Nucleus started once per class, while
 * the claimable repository is built by hand from two definition files.
 */
package atg.commerce.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: derived catalog, coupon and promotion properties read on items. */
public class DerivedCatalogPropertiesTest {
  /**
   * Set only in startNucleus and shared by all tests.
   */
  static Nucleus sNucleus;
  static MutableRepository sCatalog;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sCatalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
  }

  /**
   * pValues alternates property name and value, so an odd count runs past the array end; the item
   * is added before it is returned, so derived values are read from a stored item.
   */
  static MutableRepositoryItem add(MutableRepository pRepository, String pType, Object... pValues) throws Exception {
    MutableRepositoryItem item = pRepository.createItem(pType);
    for (int i = 0; i < pValues.length; i += 2)
      item.setPropertyValue((String) pValues[i], pValues[i + 1]);
    pRepository.addItem(item);
    return item;
  }

  /**
   * HashSet equality ignores order, so sets built here compare equal to set-valued properties
   * whatever their order.
   */
  static HashSet<Object> set(Object... pValues) {
    return new HashSet<Object>(Arrays.asList(pValues));
  }

  @Test
  public void enclosingCatalogsComeFromParentsUpTheTree() throws Exception {
    RepositoryItem a = add(sCatalog, "catalog", "displayName", "A");
    RepositoryItem x = add(sCatalog, "catalog", "displayName", "X");
    RepositoryItem top = add(sCatalog, "category", "displayName", "Top", "directParentCatalogs", set(a));
    RepositoryItem leaf = add(sCatalog, "category", "displayName", "Leaf", "parentCategories", set(top));
    // catalog B is a sub-catalog of the leaf category and listed directly by X
    RepositoryItem b = add(sCatalog, "catalog", "displayName", "B", "directParentCatalogs", set(x));
    // The leaf can list B as a sub-catalog only once B exists, so it is updated through
    // getItemForUpdate and updateItem after B is added.
    MutableRepositoryItem leafForUpdate = sCatalog.getItemForUpdate(leaf.getRepositoryId(), "category");
    leafForUpdate.setPropertyValue("subCatalogs", Collections.singletonList(b));
    sCatalog.updateItem(leafForUpdate);

    // Top gets A from its own direct parents and Leaf gets A through Top; B gets X directly plus A
    // through Leaf, which lists it; A, with no parents, gives an empty set, not null.
    assertEquals(set(a), top.getPropertyValue("catalogs"));
    assertEquals(set(a), leaf.getPropertyValue("catalogs"));
    assertEquals(set(a, x), b.getPropertyValue("catalogs"));
    assertEquals(set(), a.getPropertyValue("catalogs"));
  }

  @Test
  public void countsFirstNonNullAsDoubleAndAlias() throws Exception {
    RepositoryItem child1 = add(sCatalog, "category", "displayName", "C1");
    RepositoryItem child2 = add(sCatalog, "category", "displayName", "C2");
    RepositoryItem parent = add(sCatalog, "category", "displayName", "Shoes",
                                "fixedChildCategories", Arrays.asList(child1, child2));
    // A category with no fixed children counts 0, not null.
    assertEquals(2, parent.getPropertyValue("childCategoryCount"));
    assertEquals(0, child1.getPropertyValue("childCategoryCount"));

    RepositoryItem listOnly = add(sCatalog, "sku", "listPrice", 10.0);
    RepositoryItem onSale = add(sCatalog, "sku", "listPrice", 10.0, "salePrice", 8.5);
    // The sale price wins when set; with neither price the value is null.
    assertEquals(10.0, listOnly.getPropertyValue("effectivePrice"));
    assertEquals(8.5, onSale.getPropertyValue("effectivePrice"));
    assertNull(add(sCatalog, "sku").getPropertyValue("effectivePrice"));

    // Resolves to the displayName of parentCategory, and to null when there is no parent.
    assertEquals("Shoes", add(sCatalog, "product", "parentCategory", parent).getPropertyValue("parentCategoryName"));
    assertNull(add(sCatalog, "product").getPropertyValue("parentCategoryName"));
  }

  @Test
  public void localizedValuesFollowTheShoppersLocale() throws Exception {
    RepositoryItem product = add(sCatalog, "product", "description_en", "Boots", "description_de", "Stiefel");
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setRequestLocale(new RequestLocale(new Locale("de", "AT")));
    // The locale is read from the current request, so it is set here and cleared in finally for
    // the tests that follow.
    ServletUtil.setCurrentRequest(request);
    try {
      // by locale: de_AT falls back to its language; by attribute: only de_DE would match
      assertEquals("Stiefel", product.getPropertyValue("description"));
      assertEquals("Boots", product.getPropertyValue("countryDescription"));
      request.setRequestLocale(new RequestLocale(Locale.GERMANY));
      assertEquals("Stiefel", product.getPropertyValue("countryDescription"));
      request.setRequestLocale(new RequestLocale(Locale.FRANCE));
      // With no French value, the description falls back to the English one.
      assertEquals("Boots", product.getPropertyValue("description"));
    }
    finally {
      ServletUtil.setCurrentRequest(null);
    }
  }

  @Test
  public void couponHasPromotionsAndPromotionDiscountType() throws Exception {
    MutableRepository promotions = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    // An offer with a discount structure and no qualifier reads as unconditional; a qualifier with
    // an anded union reads as conditional, one with an iterator as recurring, and no rule gives an
    // empty string, not null.
    RepositoryItem promotion = add(promotions, "itemDiscount",
      "pmdlRule", "<pricing-model><offer><discount-structure/></offer></pricing-model>");
    assertEquals("unconditionalSingleDiscount", promotion.getPropertyValue("discountDescriptionType"));
    assertEquals("conditionalSingleDiscount", add(promotions, "itemDiscount", "pmdlRule",
      "<pricing-model><qualifier><anded-union><equals/></anded-union></qualifier></pricing-model>")
      .getPropertyValue("discountDescriptionType"));
    assertEquals("recurringDiscount", add(promotions, "itemDiscount", "pmdlRule",
      "<pricing-model><qualifier><iterator name=\"next\"/></qualifier></pricing-model>")
      .getPropertyValue("discountDescriptionType"));
    assertEquals("", add(promotions, "itemDiscount").getPropertyValue("discountDescriptionType"));

    // the claimable repository with the derived coupon property
    GSARepository claimables = new GSARepository();
    claimables.setDefinitionFiles(new File[] { new File("config/atg/commerce/claimable/claimable.xml"),
                                               new File("config/atg/commerce/claimable/derivedClaimable.xml") });
    // The service must start from both definition files before any coupon can be created.
    claimables.doStartService();
    // A coupon with no promotions gives FALSE, not null.
    assertEquals(Boolean.FALSE, add(claimables, "coupon").getPropertyValue("hasPromotions"));
    assertEquals(Boolean.TRUE, add(claimables, "coupon", "promotions", set(promotion)).getPropertyValue("hasPromotions"));
  }
}
