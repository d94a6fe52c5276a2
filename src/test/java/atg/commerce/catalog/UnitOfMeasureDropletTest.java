/*
 * Tests UnitOfMeasureDroplet, UserResourceLookup and the catalog's type info. Setup adds a SKU
 * that allows fractional quantities, a product whose unit of measure is weight, and a plain
 * product with no unit. render() sets name-value request parameters and output and error open
 * parameters, runs the droplet, and splits the response text into lines. Each line starts with the
 * name of the open parameter that rendered, followed by the values printed with it.
 */
package atg.commerce.catalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6: the unit of measure of a product or SKU through UnitOfMeasureDroplet; UserResourceLookup. */
public class UnitOfMeasureDropletTest {
  static Nucleus sNucleus;

  @BeforeClass
  public static void startNucleus() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    MutableRepository catalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    MutableRepositoryItem sku = catalog.createItem("uomSku", "sku");
    sku.setPropertyValue("fractionalQuantitiesAllowed", Boolean.TRUE);
    catalog.addItem(sku);
    MutableRepositoryItem product = catalog.createItem("uomProduct", "product");
    product.setPropertyValue("unitOfMeasure", "weight");
    catalog.addItem(product);
    catalog.addItem(catalog.createItem("uomPlain", "product"));
  }

  /** Runs the droplet; returns the rendered lines. */
  static String[] render(Object... pParameters) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // Arguments come in name, value pairs; an odd count would fail reading the missing value.
    for (int i = 0; i < pParameters.length; i += 2)
      request.setParameter((String) pParameters[i], pParameters[i + 1]);
    // Both open parameters are supplied, so a line's leading word shows which one the droplet
    // chose.
    request.setParameter("output", new DynamoServlet());
    request.setParameter("error", new DynamoServlet());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    ((DynamoServlet) sNucleus.resolveName("/atg/commerce/catalog/UnitOfMeasureDroplet")).service(request, response);
    return response.getOutput().trim().split("\n");
  }

  @Test
  public void productUnitRendersTypeAndFractional() throws Exception {
    // the SKU has no unit: the product's applies
    String[] lines = render("product", "uomProduct", "sku", "uomSku");
    // Exactly one line: output, with the SKU's fractional flag, an options type, and a unit choice
    // of 0.25 labelled 1/4 lb from the product's weight unit.
    assertEquals(1, lines.length);
    assertTrue(lines[0], lines[0].startsWith("output ") && lines[0].contains("fractional=true")
               && lines[0].contains("type=options") && lines[0].contains("UnitValue=0.25 UnitLabel=1/4 lb"));
  }

  @Test
  public void noUnitRendersOutputAndNoInputsRendersError() throws Exception {
    // A product with no unit still renders output, with fractional=false and no type entry.
    String[] lines = render("product", "uomPlain");
    assertTrue(lines[0], lines[0].startsWith("output ") && lines[0].contains("fractional=false")
               && !lines[0].contains("type="));
    // The expected text is read from the bundle itself, so the check follows the message rather
    // than a copy of it.
    String message = ResourceBundle.getBundle("atg.commerce.catalog.UserResources").getString("unitOfMeasureDropletNoInputs");
    // A SKU given without a product counts as no inputs and renders error with that message.
    lines = render("sku", "uomSku");
    assertEquals(1, lines.length);
    assertTrue(lines[0], lines[0].startsWith("error ") && lines[0].contains("errorMessage=" + message));
  }

  @Test
  public void userResourceLookupReadsTheCatalogMessages() {
    // getStringResource reads the same UserResources bundle, so the constant's key gives the
    // bundle's text.
    assertEquals(ResourceBundle.getBundle("atg.commerce.catalog.UserResources").getString("ERROR_PRODUCT_NULL"),
                 UserResourceLookup.getStringResource(UserResourceLookup.ERROR_PRODUCT_NULL, Locale.US));
    try {
      // An unknown key surfaces as MissingResourceException carrying that key.
      UserResourceLookup.getStringResource("noSuchKey", Locale.US);
      // Reached only if no exception was thrown.
      throw new AssertionError();
    }
    catch (MissingResourceException exc) {
      assertEquals("noSuchKey", exc.getKey());
    }
  }

  @Test
  public void typeInfoListsProductAndSkuTypes() throws Exception {
    // The configured CatalogTools reports exactly one product item type and one SKU item type.
    CatalogTypeInfo info = ((CatalogTools) sNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getTypeInfo();
    assertArrayEquals(new String[] { "product" }, info.getProductItemTypes());
    assertArrayEquals(new String[] { "sku" }, info.getSKUItemTypes());
  }
}
