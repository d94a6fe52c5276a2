package atg.commerce.order;

/**
 * This interface is implemented by repository item classes that
 * contain an email address property.
 *
 */
public interface EmailAddressContainer {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/EmailAddressContainer.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /**
   * Sets the "emailAddress" property.
   *
   * @param pEmailAddress The value to set for the emailAddress property.
   */
  public void setEmailAddress(String pEmailAddress);

  //-------------------------------------
  /**
   * Gets the "emailAddress" property.
   *
   * @return The value of the emailAddress property.
   */
  public String getEmailAddress();
}
