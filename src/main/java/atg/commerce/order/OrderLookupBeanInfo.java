/*
 * Describes the OrderLookup droplet to bean introspection. Five input and eleven output parameter
 * descriptors are built as static arrays and joined into one array. That array is wrapped in a
 * single BeanDescriptor when the class loads, and every getBeanDescriptor call returns that same
 * instance.
 */
package atg.commerce.order;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

public class OrderLookupBeanInfo
  extends DropletBeanInfo
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderLookupBeanInfo.java#3 $$Change: 1174377 $";
  /**
   * Output parameters differ from the inputs below only in the last constructor flag, which is
   * true here and false for every input.
   */
  static final private ParamDescriptor[] sOutputDescriptors = {
    new ParamDescriptor("result","Set to the Order or List of orders retrieved", Order.class, true,  true),
    new ParamDescriptor("count", "Set to the number of Orders retrieved", String.class, true,  true),
    new ParamDescriptor("total_count", "deprecated use totalCount", String.class, true,  true),
    new ParamDescriptor("totalCount","Set to the total number of Orders which satisfy the query", String.class, true,  true),
    new ParamDescriptor("nextIndex","The first index of the next set of orders", String.class, true,  true),
    new ParamDescriptor("previousIndex","The first index of the previous set of orders", String.class, true,  true),
    new ParamDescriptor("startRange","The 1-based index of the first order in the result", String.class, true,  true),
    new ParamDescriptor("endRange","The 1-based index of the last orders in the result", String.class, true,  true),
    new ParamDescriptor("errorMsg","Set to the error message to display if the error occurred", String.class, true,  true),
    new ParamDescriptor("output","Rendered if the order or orders were found", DynamoServlet.class, true,  true),
    new ParamDescriptor("error", "Rendered if an error occurred", DynamoServlet.class, true,  true)
  };

  static final private ParamDescriptor[] sParamDescriptors = {
    new ParamDescriptor("orderId", "The id of the order to lookup", String.class, true,  false),
    new ParamDescriptor("userId", "The id of the user who's orders to lookup", String.class, true,  false),
    new ParamDescriptor("startIndex", "The index of the first order in the result set that is returned", String.class, true,  false),
    new ParamDescriptor("numOrders", "The number of orders returned", String.class, true,  false),
    new ParamDescriptor("state", "If userId was specified, the state param will limit the list of orders returned by returning only orders in that state.", String.class, true,  false)
  };

  /**
   * Static fields initialize in textual order, so this must stay below both arrays; moved above
   * them, concat would receive null and throw NullPointerException, failing class initialization.
   */
  static final private BeanDescriptor sBeanDescriptor =
    createBeanDescriptor(OrderLookup.class,
                         null/* beanDisplayName */,
                         "This servlet looks for a Order by its id or for a list of Orders by their owner's user id.",
                         concat(sParamDescriptors, sOutputDescriptors));

  /**
   * Builds a new array sized for both arguments and copies the first array and then the second
   * into it; with 5 inputs and 11 outputs the result has 16 entries, and the outputs start at
   * index 5.
   */
  private static ParamDescriptor[] concat(ParamDescriptor[] pFirst, ParamDescriptor[] pSecond) {
    ParamDescriptor[] all = new ParamDescriptor[pFirst.length + pSecond.length];
    // An empty argument contributes nothing, leaving a copy of the other array.
    System.arraycopy(pFirst, 0, all, 0, pFirst.length);
    System.arraycopy(pSecond, 0, all, pFirst.length, pSecond.length);
    return all;
  }

  //-------------------------------------
  public BeanDescriptor getBeanDescriptor() { return sBeanDescriptor; }

}
