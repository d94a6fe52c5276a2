package atg.projects.b2bstore.order;

import atg.commerce.order.Order;
import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

// BeanInfo for the ItemsSplitbyType droplet, which determines whether a type is split at item or order level
public class ItemsSplitbyTypeBeanInfo
  extends DropletBeanInfo
{

  // Variable for class version
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/projects/b2bstore/order/ItemsSplitbyTypeBeanInfo.java#3 $$Change: 1174377 $";

  // Constants for functional component category
  public static final String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";

  // Constant for output parameter descriptors
  private static final ParamDescriptor[] sOutputDescriptors = { };


  // Constant for parameter descriptors
  private static final ParamDescriptor[] sParamDescriptors = {
         new ParamDescriptor("order","The order on which item split type is determined", Order.class, false, false),
         new ParamDescriptor("type", "The type of split to be determined on the order", String.class, false, false),
         new ParamDescriptor("false", "This oparam is rendered if the given type is not split at item level, rather at order level", DynamoServlet.class, true, false),
         new ParamDescriptor("true",  "This oparam is rendered if the given type is split at item level of order", DynamoServlet.class, true, false)	 
         };

  // Constant for bean descriptor
  private static final BeanDescriptor sBeanDescriptor = createBeanDescriptor(ItemsSplitbyType.class, null, "This servlet determines whether the give type is determined at item or order level", sParamDescriptors, FUNCTIONAL_COMPONENT_CATEGORY);

  // Method to get bean descriptor
  public BeanDescriptor getBeanDescriptor() 
  {
    // Built once when the class loads, so every call returns the same shared descriptor. It
    // declares the order and type inputs and the oparams named "true" and "false". Those names are
    // strings, so a page must supply both oparams to handle either outcome.
    return sBeanDescriptor;
  }

}
