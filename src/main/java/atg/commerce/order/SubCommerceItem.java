package atg.commerce.order;

/**
 * <p>
 * This interface represents an object contained within a CommerceItem.
 */
public interface SubCommerceItem extends CommerceItem {

  /**
   * This interface declares no methods beyond CommerceItem; it holds only this constant.
   */
  @SuppressWarnings("unused")
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/SubCommerceItem.java#2 $$Change: 1180345 $"; //$NON-NLS-1$

}
