/*
 * Describes the ProductListContains droplet to the bean tools: a static table of parameter
 * descriptors lists the productList, productID, categoryID, skuID and repositoryKey inputs and the
 * true and false oparams. When the class loads, that table is passed with the category strings and
 * a summary to createBeanDescriptor. getBeanDescriptor then hands out the result. The oparam
 * entries differ from the inputs only in their fifth flag, true, and a trailing null; the
 * productList and productID entries are the only ones whose fourth flag is false.
 */
package atg.commerce.catalog.comparison;

import atg.droplet.DropletBeanInfo;
import atg.droplet.ParamDescriptor;
import atg.servlet.DynamoServlet;

import java.beans.BeanDescriptor;

/**
 * Bean information for the ProductListContains droplet.
 */
public class ProductListContainsBeanInfo extends DropletBeanInfo
{
  /**
   * Class Version string
   */
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/comparison/ProductListContainsBeanInfo.java#3 $$Change: 1174377 $";

  /**
   * The category of this component
   */
  public static final String FUNCTIONAL_CATEGORY = "Servlet Beans";

  /**
   * Feature Category
   */
  public static final String FEATURE_CATEGORY = "Product Comparison";

  /**
   * Parameter descriptors
   */
  private static final ParamDescriptor[] sParamDescriptors = 
  {
    new ParamDescriptor( 
      "productList", "The ProductComparisonList to check", 
      ProductComparisonList.class, false, false ),
    new ParamDescriptor( 
      "productID", "The repository id of the product to look for in the list", 
      String.class, false, false ),
    new ParamDescriptor( 
      "categoryID", "The repository id of the product's parent category; " +
        "if omitted, the product's default parent category will be used",
      String.class, true, false ),
    new ParamDescriptor( 
      "skuID", "The repository id of the sku to look for in the list",
      String.class, true, false ),
    new ParamDescriptor( 
      "repositoryKey", "An optional key used to select an alternate product catalog repository; " +
        "if null, the default product catalog will be used", 
      String.class, true, false ),
    new ParamDescriptor( 
      "true", "Rendered if the specified product/category/sku appears in the comparison list", 
      DynamoServlet.class, true, true, null ),
    new ParamDescriptor( 
      "false", "Rendered if the specified product/category/sku does not appear in the comparison list",
      DynamoServlet.class, true, true, null ),
  };
  
  /**
   * Bean descriptor: localization, bean type, parameters, etc
   */
  private static final BeanDescriptor sBeanDescriptor = 
    createBeanDescriptor( ProductListContains.class, null, 
                          "Queries whether a product appears in a product comparison list",
										      sParamDescriptors, FUNCTIONAL_CATEGORY,
										      FEATURE_CATEGORY );
  
  /**
   * @see java.beans.BeanInfo#getBeanDescriptor()
   */
  public BeanDescriptor getBeanDescriptor()
  {
    // Every call returns the one descriptor built in the static initializer, so nothing is rebuilt
    // per call. An edit to sParamDescriptors shows up only after the class loads again, not on
    // later calls.
    return sBeanDescriptor;
  }
}
