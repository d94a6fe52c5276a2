package atg.commerce.states;

/**
 * The list of shipping group - commerce item relationship states. The configured states are: initial, pending_delivery, delivered, back_ordered, pre_ordered, item_not_found, out_of_stock, discontinued, pending_remove, removed, failed (ProcPurchaseBackOrder sets several of them).
 */
public class ShipItemRelationshipStates
    extends ObjectStates
{
  /** Prefix of this list's keys in the state resource bundle */
  private static final String RESOURCE_PREFIX = "SHIPITEMREL";

  /**
   * Class constructor; the first instance becomes StateDefinitions.SHIPITEMRELATIONSHIPSTATES.
   */
  public ShipItemRelationshipStates ()
  {
    if (StateDefinitions.SHIPITEMRELATIONSHIPSTATES == null)
      StateDefinitions.SHIPITEMRELATIONSHIPSTATES = this;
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
