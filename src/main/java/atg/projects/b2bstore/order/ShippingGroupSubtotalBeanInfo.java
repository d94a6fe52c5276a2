package atg.projects.b2bstore.order;

import atg.commerce.order.ShippingGroup;
import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

// BeanInfo for the ShippingGroupSubtotal droplet, which calculates the subtotal amount of a Shipping Group
public class ShippingGroupSubtotalBeanInfo
  extends DropletBeanInfo
{

  // Variable for class version
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/projects/b2bstore/order/ShippingGroupSubtotalBeanInfo.java#3 $$Change: 1174377 $";

  // Constants for functional component category
  public static final String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";

  // Constant for output parameter descriptors
  private static final ParamDescriptor[] sOutputDescriptors = {
    new ParamDescriptor( "subtotal", "Total amount of the given shipping group", String.class, false, false),
	};


  // Constant for parameter descriptors
  private static final ParamDescriptor[] sParamDescriptors = {
     new ParamDescriptor( "sg", "The shipping group of the order for which the total amount is to be returned", ShippingGroup.class, true, true), 
	 new ParamDescriptor("output", "Rendered if the order or orders were found", DynamoServlet.class, false, false, sOutputDescriptors)
	};

  // Constant for bean descriptor
  private static final BeanDescriptor sBeanDescriptor = createBeanDescriptor(ShippingGroupSubtotal.class, null, "This servlet calculates the total amount of the given Shipping Group", sParamDescriptors, FUNCTIONAL_COMPONENT_CATEGORY);

  // Method to get bean descriptor
  public BeanDescriptor getBeanDescriptor() 
  {
    // Built once when the class loads, so every call returns the same shared descriptor. It is
    // built from sParamDescriptors only, which declares the sg input and the output oparam.
    return sBeanDescriptor;
  }

}
