/*
 * Describes the GiftlistDroplet servlet bean for page tooling. A static table of five parameter
 * descriptors is built once, then passed with a description and two category strings to
 * createBeanDescriptor, and getBeanDescriptor hands back that one shared descriptor.
 */
package atg.commerce.gifts;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * This is the bean info for the GiftlistDroplet servlet bean.
 * 
 */
public class GiftlistDropletBeanInfo extends DropletBeanInfo
{
  /** Class version. **/
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/GiftlistDropletBeanInfo.java#3 $$Change: 1174377 $";
  /**
   * This and the next string go to createBeanDescriptor as its last two arguments.
   */
  public final static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";
  public final static String FEATURE_COMPONENT_CATEGORY = "Gifts";

  /**
   * giftlistId and action are the only entries whose first flag is false; the droplet renders
   * error when either is missing.
   */
  private static final ParamDescriptor[] sParamDescriptors = {
      new ParamDescriptor("giftlistId", "The id of the giftlist", String.class,
          false, false),

      new ParamDescriptor("action", "The action to perform on a giftlist",
          String.class, false, false),

      new ParamDescriptor("profile", "The profile to either add or remove the giftlist", 
          String.class, true, false),

      new ParamDescriptor("output", "The output parameter rendered on success.",
          DynamoServlet.class, true, true),

      new ParamDescriptor(
          "error",
          "Any exception that may have occured while looking up the gift registry list.",
          DynamoServlet.class, true, true) };

  /**
   * Static initializers run in textual order, so sParamDescriptors must stay declared above this
   * line or it would still be null here.
   */
  private static final BeanDescriptor
    sBeanDescriptor = createBeanDescriptor(
        GiftlistDroplet.class,
        null,
        "This Dynamo Servlet Bean allows one to either add to or remove from their profile another customer's gift registry list.",
        sParamDescriptors, FUNCTIONAL_COMPONENT_CATEGORY,
        FEATURE_COMPONENT_CATEGORY);

  /**
   * Returns the BeanDescriptor for the GiftlistDroplet servlet bean.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // Every call returns the same descriptor instead of building a new one.
    return sBeanDescriptor;
  }
}
