/*
 * Describes PriceDroplet to the droplet bean-info support. Static ParamDescriptor arrays are built
 * at class load. createBeanDescriptor then joins them with the two category strings into one
 * BeanDescriptor, and getBeanDescriptor hands that single instance back on every call.
 */
package atg.commerce.pricing.priceLists;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * This class contains bean information for PriceDroplet. It provides information 
 * such as property descriptions which are displayed in the ACC in the nucleus browser.
 * 
 */
public class PriceDropletBeanInfo
  extends DropletBeanInfo
{

  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceDropletBeanInfo.java#3 $$Change: 1174377 $";
  
  /**
   * Passed as the functional grouping when the bean descriptor is built below.
   */
  public static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";

  /**
   * Passed as the feature grouping when the bean descriptor is built below.
   */
  public static String FEATURE_COMPONENT_CATEGORY = "PriceLists";

  /**
   * Declared before sParamDescriptors because static fields initialize in textual order; the
   * output and empty entries attach this array so price is described inside both.
   */
  private static final ParamDescriptor[] sOutputDescriptors = 
    new ParamDescriptor[]{
    new ParamDescriptor("price",
    "The price from the repository", RepositoryItem.class, true, true)};

  /**
   * Names here mirror the parameter names PriceDroplet reads and renders, so renaming one side
   * alone leaves the description out of step.
   */
  private static final ParamDescriptor[] sParamDescriptors = 
    new ParamDescriptor[]{
    new ParamDescriptor("priceList", 
    "The priceList to get the price from",
    Object.class, false, false),
    new ParamDescriptor("product", 
    "The product to use when searching for the price",
    Object.class, false, false),
    new ParamDescriptor("sku", 
    "The sku to use when searching for the price",
    Object.class, false, false),
    new ParamDescriptor("output", 
    "Output parameter which contains the price",
    DynamoServlet.class, true, true, sOutputDescriptors),
    new ParamDescriptor("empty", 
    "Output parameter which is rendered if there is no price",
    DynamoServlet.class, true, true, sOutputDescriptors),
    new ParamDescriptor("error", 
    "Any exception that may have occured while looking up the price",
    DynamoServlet.class, true, true),
  };

  /**
   * Built once from the arrays above, so it must stay after them in the file.
   */
  private static final BeanDescriptor sBeanDescriptor = 
    createBeanDescriptor(
    PriceDroplet.class,
    null, 
    "A Dynamo Servlet Bean which can be used to find the price object of a product/sku",
    sParamDescriptors, FUNCTIONAL_COMPONENT_CATEGORY,
    FEATURE_COMPONENT_CATEGORY);

  /**
   * @return the bean descriptor of the PriceDroplet
   */
  public BeanDescriptor getBeanDescriptor() {
    // Same shared instance each call; nothing is rebuilt per request.
    return sBeanDescriptor;
  }

}
