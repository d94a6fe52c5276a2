/*
 * Tests how commerce activity data collection tracks product views. A droplet sets a request's
 * product category, and pipeline chains record the products a session viewed and mark them in or
 * out of the cart when a scenario adds or removes an item. Nucleus is started once from the config
 * directory and supplies the pipeline manager and the droplet, and the product catalog gets one
 * product, prodA, whose parentCategory is catParent. args() builds pipeline arguments for prodA
 * with an optional event message, and viewed() reads prodA's record from a session. Each test
 * makes its own CommerceADCSessionData, so viewed-product records never carry over from one test
 * to another.
 */
package atg.commerce.adc;

import static org.junit.Assert.*;

import atg.adc.ADCRequestData;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.commerce.adc.droplet.SetProductCategory;
import atg.commerce.adc.processor.ProcAddProductViewed;
import atg.commerce.order.ItemRemovedFromOrder;
import atg.commerce.promotion.ScenarioAddedItemToOrder;
import atg.dms.patchbay.ObjectMessageImpl;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.Serializable;

import javax.jms.Message;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Product-view tracking through the commerce activity data collection chains: the product
 * category of a request, products viewed, and the cart events that mark them in or out of the cart.
 */
public class CommerceADCTest {

  /**
   * Set once in start() and shared by every test.
   */
  static PipelineManager sPipeline;
  static SetProductCategory sSetProductCategory;
  /**
   * The catalog product that args(), added() and removed() all attach, so every request and event
   * here concerns prodA.
   */
  static RepositoryItem sProduct;

  /** A page's product-view processor: records the request's product as viewed, not in the cart. */
  static class ProcProductViewed extends ProcAddProductViewed {
    /**
     * Takes the product from the request data that args() filled, so the record is always for
     * prodA, and passes false so it is recorded as not in the cart.
     */
    public int processEvent(ADCPipelineArgs pArgs, Message pMessage) {
      addProductViewedObject(pArgs, ((CommerceADCRequestData) pArgs.getADCRequestData()).getProduct(), false);
      return 1;
    }
  }

  @BeforeClass
  public static void start() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sPipeline = (PipelineManager) nucleus.resolveName("/atg/commerce/adc/CommerceADCPipelineManager");
    sSetProductCategory = (SetProductCategory) nucleus.resolveName("/atg/commerce/adc/droplet/SetProductCategory");
    MutableRepository catalog = (MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    // catParent is stored before the product that points to it, and it is the id the
    // parent-category fallback test expects.
    MutableRepositoryItem category = catalog.createItem("catParent", "category");
    catalog.addItem(category);
    MutableRepositoryItem product = catalog.createItem("prodA", "product");
    product.setPropertyValue("parentCategory", category);
    catalog.addItem(product);
    sProduct = product;
  }

  /**
   * Builds arguments for one request: request data holding prodA, plus the given session. An event
   * is wrapped in an ObjectMessageImpl whose JMS type is ItemRemovedFromOrder.TYPE for a removal
   * and ScenarioAddedItemToOrder.TYPE for anything else. With a null event no message is set,
   * which the unreadable-events test relies on.
   */
  static ADCPipelineArgs args(CommerceADCSessionData pSession, Serializable pEvent) {
    ADCPipelineArgs args = new ADCPipelineArgs();
    CommerceADCRequestData request = new CommerceADCRequestData();
    request.setProduct(sProduct);
    args.setADCRequestData(request);
    args.setADCSessionData(pSession);
    if (pEvent != null) {
      ObjectMessageImpl message = new ObjectMessageImpl();
      message.setObject(pEvent);
      message.setJMSType(pEvent instanceof ItemRemovedFromOrder ? ItemRemovedFromOrder.TYPE : ScenarioAddedItemToOrder.TYPE);
      args.setMessage(message);
    }
    return args;
  }

  static ScenarioAddedItemToOrder added() {
    ScenarioAddedItemToOrder event = new ScenarioAddedItemToOrder();
    event.setProduct(sProduct);
    return event;
  }

  static ItemRemovedFromOrder removed() {
    ItemRemovedFromOrder event = new ItemRemovedFromOrder();
    event.setProduct(sProduct);
    return event;
  }

  static ProductViewed viewed(CommerceADCSessionData pSession) {
    return (ProductViewed) pSession.getProductsViewed().get("prodA");
  }

  @Test
  public void dropletSetsTheProductCategoryOfTheRequest() throws Exception {
    // The droplet reads the category parameter and stores it on the ADCRequestData resolved from
    // this same request.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    request.setParameter("category", "cat1");
    sSetProductCategory.service(request, new DynamoHttpServletResponse());
    assertEquals("cat1", ((ADCRequestData) request.resolveName("/atg/adc/ADCRequestData")).getProductCategory());
  }

  @Test
  public void tracksViewedProductThroughCartEvents() throws Exception {
    CommerceADCSessionData session = new CommerceADCSessionData();
    ADCPipelineArgs page = args(session, null);
    // The category is set on the pipeline's own request data, and the setCategory chain then
    // copies it into the session as the previous request's category.
    sSetProductCategory.setCategory(page.getADCRequestData(), "cat1");
    sPipeline.runProcess("setCategory", page);
    assertEquals("cat1", session.getPreviousRequestCategoryId());

    // The first view records prodA with the request's category, cat1, and not in the cart.
    new ProcProductViewed().runProcess(page, null);
    assertEquals("cat1", viewed(session).getCategoryId());
    assertFalse(viewed(session).isInCart());

    // a product viewed earlier and then added by a scenario is in the cart, in the scenario category
    sPipeline.runProcess("scenarioAddedItemToOrder", args(session, added()));
    assertTrue(viewed(session).isInCart());
    assertEquals("scenario", viewed(session).getCategoryId());

    // viewed again while in the cart: category and flag stay
    ADCPipelineArgs again = args(session, null);
    again.getADCRequestData().setProductCategory("cat2");
    new ProcProductViewed().runProcess(again, null);
    assertEquals("scenario", viewed(session).getCategoryId());
    assertTrue(viewed(session).isInCart());

    // A removal clears only the in-cart flag; the category left by the scenario stays.
    sPipeline.runProcess("itemRemovedFromOrder", args(session, removed()));
    assertFalse(viewed(session).isInCart());
    assertEquals("scenario", viewed(session).getCategoryId());
  }

  @Test
  public void scenarioAddRecordsAProductNotViewedBefore() throws Exception {
    CommerceADCSessionData session = new CommerceADCSessionData();
    // With no earlier view, the scenario add alone creates the record: product id prodA, category
    // scenario, in the cart.
    sPipeline.runProcess("scenarioAddedItemToOrder", args(session, added()));
    assertEquals("prodA", viewed(session).getProductId());
    assertEquals("scenario", viewed(session).getCategoryId());
    assertTrue(viewed(session).isInCart());
  }

  @Test
  public void missingCategoryFallsBackToPreviousRequestThenParentCategory() throws Exception {
    // A fresh processor, so turning on every fallback here leaves the pipeline's configured
    // processors untouched.
    ProcProductViewed proc = new ProcProductViewed();
    proc.setDefaultCategory("root");
    proc.setUsePreviousRequestCategoryId(true);
    proc.setUseParentCategory(true);
    proc.setParentCategoryPropertyName("parentCategory");

    CommerceADCSessionData session = new CommerceADCSessionData();
    session.setPreviousRequestCategoryId("catPrev");
    ADCPipelineArgs page = args(session, null);
    // The request has no category and the session has catPrev, so catPrev is used and also written
    // back to the request data.
    proc.runProcess(page, null);
    assertEquals("catPrev", viewed(session).getCategoryId());
    assertEquals("catPrev", page.getADCRequestData().getProductCategory());

    // the default category counts as missing; with no previous category the parent category is used
    session = new CommerceADCSessionData();
    page = args(session, null);
    page.getADCRequestData().setProductCategory("root");
    proc.runProcess(page, null);
    // No previous category this time, so the value comes from the parentCategory set on prodA in
    // start().
    assertEquals("catParent", viewed(session).getCategoryId());
  }

  @Test
  public void unreadableOrUnknownEventsChangeNothing() throws Exception {
    CommerceADCSessionData session = new CommerceADCSessionData();
    // no object message
    sPipeline.runProcess("scenarioAddedItemToOrder", args(session, null));
    sPipeline.runProcess("itemRemovedFromOrder", args(session, null));
    // removal of a product never viewed is not recorded
    sPipeline.runProcess("itemRemovedFromOrder", args(session, removed()));
    // None of the three runs may leave a record in the session.
    assertTrue(session.getProductsViewed().isEmpty());
  }
}
