package atg.ui.commerce.pricing;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.commerce.order.OrderTools;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.ui.commerce.model.CommerceClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.expreditor.ExpressionContext;

import java.util.Locale;
import java.util.Properties;

/**
 * The expression context of the pricing editors. It finds the bean info of each bean type the
 * pricing grammar names ("item", "order", "shippingGroup", "product", "sku", "profile",
 * "locale"): through the project's commerce client when one is registered, otherwise from the
 * order tools, the product catalog and the profile repository directly.
 */
public class PricingExpressionContext
  extends ExpressionContext
{
  /** The name of the commerce client among the project model's tools. */
  public static final String COMMERCE_CLIENT_TOOL = "commerceClient";

  /** Path of the order tools. */
  public static final String ORDER_TOOLS_PATH = "/atg/commerce/order/OrderTools";

  /** Path of the product catalog. */
  public static final String CATALOG_PATH = "/atg/commerce/catalog/ProductCatalog";

  /** Path of the profile repository. */
  public static final String PROFILE_REPOSITORY_PATH = "/atg/userprofiling/ProfileAdapterRepository";

  /** The project model. */
  private ProjectModel mProjectModel;

  /**
   * Creates the context of a project.
   * @param pProjectModel the console's project model
   */
  public PricingExpressionContext(ProjectModel pProjectModel)
  {
    mProjectModel = pProjectModel;
  }

  /**
   * Returns the bean info of a bean type, looked up on first use and then kept; null if the
   * type is unknown or its bean info cannot be had.
   */
  public DynamicBeanInfo getBeanInfo(String pBeanType)
  {
    DynamicBeanInfo info = super.getBeanInfo(pBeanType);
    if (info == null) {
      try {
        info = lookUpBeanInfo(pBeanType);
      }
      catch (Exception exc) {
        info = null;
      }
      if (info != null) {
        setBeanInfo(pBeanType, info);
      }
    }
    return info;
  }

  /** Finds the bean info of a bean type. */
  DynamicBeanInfo lookUpBeanInfo(String pBeanType)
    throws Exception
  {
    CommerceClient client = (mProjectModel == null) ? null
      : (CommerceClient) mProjectModel.getTool(COMMERCE_CLIENT_TOOL);
    if ("locale".equals(pBeanType)) {
      return DynamicBeans.getBeanInfoFromType(Locale.class);
    }
    if ("profile".equals(pBeanType)) {
      return ((Repository) Nucleus.getGlobalNucleus().resolveName(PROFILE_REPOSITORY_PATH)).getItemDescriptor("user");
    }
    if (client != null) {
      if ("item".equals(pBeanType)) return client.getCommerceItemBeanInfo();
      if ("order".equals(pBeanType)) return client.getOrderBeanInfo();
      if ("shippingGroup".equals(pBeanType)) return client.getShippingGroupBeanInfo();
      if ("product".equals(pBeanType)) return client.getMergedProductBeanInfo();
      if ("sku".equals(pBeanType)) return client.getMergedSKUBeanInfo();
      return null;
    }
    if ("product".equals(pBeanType) || "sku".equals(pBeanType)) {
      return ((Repository) Nucleus.getGlobalNucleus().resolveName(CATALOG_PATH)).getItemDescriptor(pBeanType);
    }
    OrderTools tools = (OrderTools) Nucleus.getGlobalNucleus().resolveName(ORDER_TOOLS_PATH);
    if ("item".equals(pBeanType)) {
      return beanInfoOfType(tools.getCommerceItemTypeClassMap(), tools.getDefaultCommerceItemType());
    }
    if ("order".equals(pBeanType)) {
      return beanInfoOfType(tools.getOrderTypeClassMap(), tools.getDefaultOrderType());
    }
    if ("shippingGroup".equals(pBeanType)) {
      return beanInfoOfType(tools.getShippingTypeClassMap(), tools.getDefaultShippingGroupType());
    }
    return null;
  }

  /** Returns the bean info of the class a type map gives for a type name. */
  DynamicBeanInfo beanInfoOfType(Properties pClassMap, String pType)
    throws Exception
  {
    return DynamicBeans.getBeanInfoFromType(Class.forName(pClassMap.getProperty(pType)));
  }
}
