package atg.commerce.order;

import atg.core.util.Address;

/**
 * This interface indicates the implementer can contain a shipping address.
 */
public interface ShippingAddressContainer {
  
  /**
   * Interface fields are implicitly static and final, so implementers see this version string but
   * cannot reassign it.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ShippingAddressContainer.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // property: ShippingAddress
  //-------------------------------------

  /**
   * Sets the shipping address.
   * @beaninfo description: The value of the property
   */
  void setShippingAddress(Address pShippingAddress);
  /**
   * Gets the shipping address.
   * @beaninfo description: The value of the property
   */
  Address getShippingAddress();
  
}
