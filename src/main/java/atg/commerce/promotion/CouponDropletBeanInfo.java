/*
 * Describes CouponDroplet to tools that inspect servlet beans: it names the inputs, the output and
 * error open parameters, and the coupon value the output exposes. Static arrays of parameter
 * descriptors are built once and combined into a single bean descriptor, which every caller of
 * getBeanDescriptor receives.
 */
package atg.commerce.promotion;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

public class CouponDropletBeanInfo extends DropletBeanInfo
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/CouponDropletBeanInfo.java#3 $$Change: 1174377 $";

  /**
   * Passed to createBeanDescriptor with the feature category below, so the bean is grouped under
   * both labels.
   */
  public static String FUNCTIONAL_COMPONENT_CATEGORY = "Servlet Beans";
  public static String FEATURE_COMPONENT_CATEGORY = "Promotion";
  /**
   * Describes the values set inside the "output" open parameter; it must be declared above
   * sParamDescriptors, since static fields initialize in textual order and the "output" entry
   * refers to this array.
   */
  private static final ParamDescriptor[] sOutputDescriptors
      = {
      
        new ParamDescriptor ("coupon",
                             "The coupon object",
                             RepositoryItem.class,
                             true,
                             true)
      }
    ;
  /**
   * Lists the promotion-related inputs followed by the two open parameters; the "output" entry
   * nests sOutputDescriptors so its coupon value is described.
   */
  private static final ParamDescriptor[] sParamDescriptors
      = {
        
          new ParamDescriptor ("promotion",
                               "Promotion object used to make a coupon",
                               RepositoryItem.class,
                               true,
                               false),
           
          new ParamDescriptor ("promoId",
                                "Used to obtain a promotion using PromotionTools.",
                                String.class,
                                true,
                                false),
            
            new ParamDescriptor ("output",
                                 "Output parameter which contains the coupon parameter.",
                                 DynamoServlet.class,
                                 true,
                                 true,
                                 sOutputDescriptors),
            
            new ParamDescriptor ("error",
                                 "Output parameter that is rendered if error occurs",
                                 DynamoServlet.class,
                                 true,
                                 true)
        }
      ;

  /**
   * Built once at class load, after both arrays exist; getBeanDescriptor hands out this same
   * instance on every call.
   */
  private static final BeanDescriptor sBeanDescriptor
       = createBeanDescriptor (CouponDroplet.class,
                                 null,
                                 "A Dynamo Servlet Bean that can be used to create a coupon",
                                 sParamDescriptors,
                                 FUNCTIONAL_COMPONENT_CATEGORY,
                                 FEATURE_COMPONENT_CATEGORY);

  //-------------------------------------
  public BeanDescriptor getBeanDescriptor() { return sBeanDescriptor; }

  
}
