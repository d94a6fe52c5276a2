/*
 * Describes the IsHardGoodsDroplet servlet bean through a BeanDescriptor built once when the class
 * loads. Three parameter descriptors, for the order input and the true and false outputs, are
 * combined with a description and two category labels, and getBeanDescriptor returns that shared
 * instance.
 */
package atg.commerce.order;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

public class IsHardGoodsDropletBeanInfo extends DropletBeanInfo {

  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/IsHardGoodsDropletBeanInfo.java#3 $$Change: 1174377 $";

  public static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";
  public static String FEATURE_COMPONENT_CATEGORY = "Order Management";

  /**
   * Declared before sBeanDescriptor so that it is already set when createBeanDescriptor runs
   * during static initialization.
   */
  private static final ParamDescriptor[] sParamDescriptors = {
    new ParamDescriptor(
        "order",
        "Order object that is inspected for a HardgoodShippingGroup with commerce items.",
        OrderImpl.class, 
        false,
        false),
  
    new ParamDescriptor(
        "true",
        "Rendered if order contains items in a HardgoodShippingGroup",
        DynamoServlet.class,
        true,
        true),
    new ParamDescriptor(
        "false",
        "Rendered if order does not contain items in a HardgoodShippingGroup",
        DynamoServlet.class,
        true,
        true)
    };

  private static final BeanDescriptor sBeanDescriptor =
      createBeanDescriptor(
      IsHardGoodsDroplet.class,
      null,
      "A Dynamo Servlet Bean that can be used to determine if an order contains "
      + "any Hardgood shipping groups.",
      sParamDescriptors,
      FUNCTIONAL_COMPONENT_CATEGORY,
      FEATURE_COMPONENT_CATEGORY);

  /**
   * Returns the same shared descriptor on every call instead of building a new one.
   */
  @Override
  public BeanDescriptor getBeanDescriptor() {
    return sBeanDescriptor;
  }
}
