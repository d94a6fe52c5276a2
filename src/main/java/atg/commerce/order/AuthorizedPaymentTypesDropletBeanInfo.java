/*
 * Describes AuthorizedPaymentTypesDroplet to page tooling through static descriptors built once
 * when the class loads. The output descriptor nests the descriptors for the two values set before
 * output is rendered, authorizedPaymentTypes as a List and potentialPaymentTypes as a Map. The
 * output and profile descriptors then go into a single bean descriptor. The descriptor text
 * repeats the droplet's own parameter names, so renaming a parameter constant in the droplet means
 * editing these strings as well.
 */
package atg.commerce.order;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;
import java.util.List;
import java.util.Map;

/**
 * <p>This is the bean info for the {@link AuthorizedPaymentTypesDroplet}
 * dynamo servlet bean component.</p>
 * 
 */
public class AuthorizedPaymentTypesDropletBeanInfo
  extends DropletBeanInfo
{
  
  // ---------------------------------------
  // class version string
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/AuthorizedPaymentTypesDropletBeanInfo.java#3 $$Change: 1174377 $";

  // ---------------------------------------
  /** component category */
  public final static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";

  // ---------------------------------------
  // output parameter descriptors
  ///////////////////////////////////////////
  private static final ParamDescriptor sOutputDescriptors[] = 
  {
      new ParamDescriptor( "authorizedPaymentTypes", "The List of payment types the user is authorized to use.", List.class, true, false),
      new ParamDescriptor( "potentialPaymentTypes", "The Map of payment types considered for authorization and the boolean result.", Map.class, true, false )
  };
    
  // ---------------------------------------
  // input parameter descriptors
  ///////////////////////////////////////////
  private static final ParamDescriptor sParamDescriptors[] =
  {
      new ParamDescriptor( "output", "Output parameter which contains the authorization results.", DynamoServlet.class, true, true, sOutputDescriptors ),
      new ParamDescriptor( "profile", "Provides a reference to the Profile object.", Order.class, true, false )
  };

  // ---------------------------------------
  // bean descriptor
  /** The bean definition. */
  private static final BeanDescriptor sBeanDescriptor = 
    createBeanDescriptor
    (
     AuthorizedPaymentTypesDroplet.class, 
     null, 
     "This Dynamo Servlet Bean is used to determine the payment types that a user is authorized to use.",
     sParamDescriptors
     );
  
  // ---------------------------------------
  /** @return the bean Descriptor, providing access to bean details. */
  public BeanDescriptor getBeanDescriptor() {
    // Returns the same shared descriptor on every call. The descriptor is built in a static
    // initializer, so changes to the parameter arrays only take effect through that one
    // construction and are never rebuilt per call.
    return sBeanDescriptor;
  }
}
