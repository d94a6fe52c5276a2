/*
 * Checks which oparam the ProductListContains droplet renders for a product that is, or is not, on
 * the comparison list. The class setup starts Nucleus and creates a category, a SKU and two
 * products in the catalog. It then puts two entries on the shared list component: boots with the
 * shoes category, a SKU and a site, and sandals with only the shoes category. Each test drives the
 * droplet through render with some of the productID, categoryID, skuID and siteID parameters. It
 * compares the oparam name the droplet outputs, or the message of the ServletException it throws.
 */
package atg.commerce.catalog.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.ResourceBundle;

import javax.servlet.ServletException;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6: ProductListContains on the shopper's product comparison list. */
public class ProductListContainsTest {
  static Nucleus sNucleus;
  static ProductComparisonList sList;
  static RepositoryItem sShoes, sBoots, sBoots42, sSandals;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sList = (ProductComparisonList) sNucleus.resolveName("/atg/commerce/catalog/comparison/ProductList");
    MutableRepository catalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    sShoes = catalog.addItem(catalog.createItem("plcShoes", "category"));
    sBoots42 = catalog.addItem(catalog.createItem("plcBoots42", "sku"));
    MutableRepositoryItem boots = catalog.createItem("plcBoots", "product");
    // Gives boots a default parent category of plcShoes, which is the same category its list entry
    // records; sandals get none.
    boots.setPropertyValue("parentCategory", sShoes);
    sBoots = catalog.addItem(boots);
    sSandals = catalog.addItem(catalog.createItem("plcSandals", "product"));
    // boots as a SKU chosen in their default category on site s1; sandals in the shoes category
    sList.addItem(new ProductComparisonList.Entry(sBoots, "plcShoes", sBoots42, "s1"));
    sList.addItem(new ProductComparisonList.Entry(sSandals, "plcShoes", null, null));
  }

  /** Runs the droplet; returns the rendered oparam line. */
  static String render(String... pParameters) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // Parameters come as name/value pairs, so an odd count would make pParameters[i + 1] run past
    // the array end.
    for (int i = 0; i < pParameters.length; i += 2)
      request.setParameter(pParameters[i], pParameters[i + 1]);
    // Both oparams are bound, so whichever branch the droplet picks has something to service.
    request.setParameter("true", new DynamoServlet());
    request.setParameter("false", new DynamoServlet());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ((DynamoServlet) sNucleus.resolveName("/atg/commerce/catalog/comparison/ProductListContains"))
      .service(request, response);
    // Takes the first space-separated word of the trimmed output as the name of the oparam that
    // ran; an empty output gives "".
    return response.getOutput().trim().split(" ")[0];
  }

  @Test
  public void productInTheListRendersTrue() throws Exception {
    // No categoryID is passed, so the boots entry must be matched through its default category,
    // plcShoes, which equals the category it was listed under.
    assertEquals("true", render("productID", "plcBoots"));
    assertEquals("true", render("productID", "plcSandals", "categoryID", "plcShoes"));
  }

  @Test
  public void categorySkuAndSiteMustMatch() throws Exception {
    // plcOther differs from the plcShoes recorded in the boots entry, so the test expects no
    // match.
    assertEquals("false", render("productID", "plcBoots", "categoryID", "plcOther"));
    assertEquals("true", render("productID", "plcBoots", "skuID", "plcBoots42", "siteID", "s1"));
    assertEquals("false", render("productID", "plcBoots", "skuID", "plcBoots43"));
    assertEquals("false", render("productID", "plcBoots", "siteID", "s2"));
    // sandals have no default parent category, and were listed under shoes
    assertEquals("false", render("productID", "plcSandals"));
  }

  @Test
  public void missingProductIdFails() throws Exception {
    try {
      // A productID of a single space is expected to count as missing, so render must throw before
      // any oparam is output.
      render("productID", " ");
      fail();
    }
    catch (ServletException exc) {
      assertEquals(ResourceBundle.getBundle(ProductListContains.MY_RESOURCE_NAME).getString("noProductId"), exc.getMessage());
    }
  }
}
