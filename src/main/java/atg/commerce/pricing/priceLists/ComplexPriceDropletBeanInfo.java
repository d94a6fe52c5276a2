/*
 * Describes ComplexPriceDroplet to droplet tooling: its complexPrice input, its output and error
 * open parameters, and the four page variables that output receives. All descriptors are static
 * arrays built once at class load, nested so that the output variables sit under the output
 * parameter, and getBeanDescriptor hands back the one shared descriptor.
 */
package atg.commerce.pricing.priceLists;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * This is the BeanInfo for the ComplexPriceDroplet.
 */

public class ComplexPriceDropletBeanInfo extends DropletBeanInfo {
  public static String CLASS_VERSION =
		"$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/ComplexPriceDropletBeanInfo.java#3 $$Change: 1174377 $";

  public static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";
  public static String FEATURE_COMPONENT_CATEGORY    = "PriceLists";

  /**
   * These names must match the strings ComplexPriceDroplet sets on the request before servicing
   * output; renaming one side alone leaves the description wrong.
   */
  private static final ParamDescriptor sOutputDescriptors[] = {
    new ParamDescriptor("levelMinimums", "The list of minimum quantities for each level in the complex price",
      Object.class, true, true),    
    new ParamDescriptor("levelMaximums", "The list of maximum quantities for each level in the complex price",
      Object.class, true, true),
    new ParamDescriptor("prices", "The list of prices for each level in the complex price",
      Object.class, true, true),
    new ParamDescriptor("numLevels", "The number of levels in the complex price",
      Integer.class, true, true),
  };    

  /**
   * Declared as RepositoryItem, though the droplet's service method also accepts a String id and
   * looks the price up.
   */
  private static final ParamDescriptor sParamDescriptors[] = {
		  new ParamDescriptor("complexPrice", "The complexPrice to get the details from", 
        RepositoryItem.class, false, false),
    new ParamDescriptor("output", "Output parameter which contains the detailed information",
        DynamoServlet.class, true, true, sOutputDescriptors),
		new ParamDescriptor("error", "Any exception that may have occured while looking up the complex price",
            DynamoServlet.class, true, true),
  };

  /**
   * Static fields initialise in textual order, so both descriptor arrays must stay declared above
   * this one or they would still be null here.
   */
  private static final BeanDescriptor sBeanDescriptor = 
        createBeanDescriptor(ComplexPriceDroplet.class,
                             null,
                             "A Dynamo Servlet Bean which can be used to find return the detailed information in a complex price",
                             sParamDescriptors,
                             FUNCTIONAL_COMPONENT_CATEGORY,
                             FEATURE_COMPONENT_CATEGORY);

  /**
   * Return a BeanDescriptor which describes the functionality and inputs
   * and outputs of this Droplet Bean
   *
   * @return the BeanDescriptor for this Droplet Bean
   */

  public BeanDescriptor getBeanDescriptor() {
    // Every call returns the same instance built at class load.
    return sBeanDescriptor;
  }
}
