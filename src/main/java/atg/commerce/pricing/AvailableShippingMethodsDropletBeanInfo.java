/*
 * Describes a servlet bean that lists shipping methods for one shipping group to the droplet
 * tooling. Parameter descriptors are built once, when the class loads, and wrapped in a single
 * BeanDescriptor that every getBeanDescriptor call returns.
 */
package atg.commerce.pricing;

import atg.commerce.order.ShippingGroup;
import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;
import java.util.Collection;
import java.util.List;

public class AvailableShippingMethodsDropletBeanInfo extends DropletBeanInfo
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/AvailableShippingMethodsDropletBeanInfo.java#3 $$Change: 1174377 $"; //$NON-NLS-1$
  /**
   * Category labels that are passed to createBeanDescriptor when sBeanDescriptor is built.
   */
  public static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans"; //$NON-NLS-1$
  public static String FEATURE_COMPONENT_CATEGORY = "Fulfillment";

  /**
   * Nested under the output parameter, so availableShippingMethods is visible only while output
   * renders.
   */
  private static final ParamDescriptor[] sOutputDescriptors =
  {
    new ParamDescriptor("availableShippingMethods","A list of shipping method codes which can be used as a " + //$NON-NLS-1$ //$NON-NLS-2$
                        "shippingMethod value in a HardgoodShippingGroup", List.class, true, true) //$NON-NLS-1$
  };

  /**
   * Must be declared after sOutputDescriptors, because static initializers run in textual order
   * and the output entry would otherwise get null nested descriptors.
   */
  private static final ParamDescriptor[] sParamDescriptors =
  {
    new ParamDescriptor("shippingGroup", "The ShippingGroup that needs to be shipped", ShippingGroup.class, false, false), //$NON-NLS-1$ //$NON-NLS-2$
    new ParamDescriptor("pricingModels", "A collection of shipping pricing models", Collection.class, true, false), //$NON-NLS-1$ //$NON-NLS-2$
    new ParamDescriptor("profile", "The RepositoryItem which represents the user requesting the shipping methods.", RepositoryItem.class, true, false), //$NON-NLS-1$ //$NON-NLS-2$
    new ParamDescriptor("locale", "The locale of the user requesting the shipping methods.", Object.class, true, false), //$NON-NLS-1$ //$NON-NLS-2$
    new ParamDescriptor("output", "Output parameter that contains a list of shipping method codes.", DynamoServlet.class, true, true, sOutputDescriptors) //$NON-NLS-1$ //$NON-NLS-2$
  };

  /**
   * Needs both arrays and the category labels to be initialized first, so it comes last.
   */
  private static final BeanDescriptor sBeanDescriptor =
    createBeanDescriptor(AvailableShippingMethodsDropletBeanInfo.class, null,
               "Display available shipping methods for a particular shipping group.", //$NON-NLS-1$
               sParamDescriptors,
               FUNCTIONAL_COMPONENT_CATEGORY, FEATURE_COMPONENT_CATEGORY);

  public BeanDescriptor getBeanDescriptor() { return sBeanDescriptor; }
}
