package atg.commerce.states;

/**
 * The list of shipping group states. The configured states are: initial, processing, pending_shipment, no_pending_action, pending_merchant_action, pending_remove, removed, failed.
 */
public class ShippingGroupStates
    extends ObjectStates
{
  /** Prefix of this list's keys in the state resource bundle */
  private static final String RESOURCE_PREFIX = "SHIPPINGGROUP";

  /**
   * Class constructor; the first instance becomes StateDefinitions.SHIPPINGGROUPSTATES.
   */
  public ShippingGroupStates ()
  {
    if (StateDefinitions.SHIPPINGGROUPSTATES == null)
      StateDefinitions.SHIPPINGGROUPSTATES = this;
  }

  /** the name of the resource file containing resource description of the states **/
  private String mResourceFileName;

  /**
   * Sets the resource file for this instance.
   * @param pResourceFileName the bundle name; null restores the default
   */
  public void setResourceFileName(String pResourceFileName) {
    mResourceFileName = pResourceFileName;
  }

  /**
   * @return the resource file set on this instance, or the default one
   */
  @Override
  public String getResourceFileName() {
    if (mResourceFileName == null) {
      return super.getResourceFileName();
    }
    return mResourceFileName;
  }

  /**
   * @return the prefix used to fetch the resource state descriptions
   */
  @Override
  public String getResourcePrefix() {
    return RESOURCE_PREFIX;
  }
}
