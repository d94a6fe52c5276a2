package atg.commerce.order;

/**
 * A sub commerce item that is configurable.
 * <P>
 * This interface is implemented by subsku commerce item. 
 */
public interface ConfigurableSubCommerceItem 
  extends   SubCommerceItem
{
  /** Class version string */
  public static final String CLASS_VERSION =
  "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ConfigurableSubCommerceItem.java#2 $$Change: 1180345 $";

  /**
   * Each configuration id has a getter and setter pair, so implementations expose it as a bean
   * property.
   */
  public String getConfigurablePropertyId();
  public void setConfigurablePropertyId(String pConfigurablePropertyId);

  public String getConfigurationOptionId();
  public void setConfigurationOptionId(String pConfigurationOptionId);

} // ConfigurableSubCommerceItem
