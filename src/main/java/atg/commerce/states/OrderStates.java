package atg.commerce.states;

//-----------------------------------------------------------------------------
// CLASS:         OrderStates
//-----------------------------------------------------------------------------
/**
 * This class provides the main list of order states
 */
public class OrderStates
    extends ObjectStates
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/states/OrderStates.java#3 $$Change: 1174377 $";
  /**
   * This differs from the "ITEM" prefix in CommerceItemStates, so order and item descriptions are
   * looked up under separate prefixes.
   */
  private static final String RESOURCE_PREFIX = "ORDER";

  public static final String INCOMPLETE            = "incomplete";
  public static final String SUBMITTED             = "submitted";
  public static final String PROCESSING            = "processing";
  /**
   * PENDING_REMOVE, REMOVED and FAILED have the same string values as the CommerceItemStates
   * constants. The states object in use decides which set a value belongs to.
   */
  public static final String PENDING_REMOVE        = "pending_remove";
  public static final String REMOVED               = "removed";
  public static final String NO_PENDING_ACTION     = "no_pending_action";
  public static final String FAILED                = "failed";

  public static final String PENDING_MERCHANT_ACTION = "pending_merchant_action";
  public static final String PENDING_CUSTOMER_ACTION = "pending_customer_action";
  public static final String QUOTED                  = "quoted";

  public static final String PENDING_CUSTOMER_RETURN   = "pending_customer_return";

  public static final String TEMPLATE                = "template";

  // Approval states
  public static final String PENDING_APPROVAL                = "pending_approval";
  public static final String APPROVED                        = "approved";
  public static final String FAILED_APPROVAL                 = "failed_approval";

  public static final String PENDING_QUOTE                   = "pending_quote";
  public static final String REJECTED_QUOTE                  = "rejected_quote";

  public static final String PENDING_AGENT_APPROVAL          = "pending_agent_approval";
  public static final String AGENT_REJECTED                  = "agent_rejected";

  //-----------------------------------------------------------------------------
  /**
   *  Class Constructor
   *  @beaninfo
   *    description: The standard <code>atg.commerce</code> order states and
   *                  their description.
   */
  public OrderStates ()
  {
    // Only the first OrderStates constructed becomes StateDefinitions.ORDERSTATES. Later instances
    // leave that registration unchanged.
    if (StateDefinitions.ORDERSTATES == null)
      StateDefinitions.ORDERSTATES = this;
  }

  /** the name of the resource file containing resource description of the states **/
  private String mResourceFileName;
  
  /**
   * Allows the resource file to be changed on a per instance basis
   */
  public void setResourceFileName(String pResourceFileName) {
    // Setting this to null restores the superclass resource file.
    this.mResourceFileName = pResourceFileName;
  }
  
  /**
   * Returns the value of the property <code>resourceFileName</code>, or
   * <code>super.getResourceFileName</code> if it is not set.
   * @return  the value of the property <code>resourceFileName</code>
   **/
  @Override
  public String getResourceFileName() {
    // If no resource file has been set on this instance, the superclass value is used.
    if (mResourceFileName == null) {
      return super.getResourceFileName();
    }
    return mResourceFileName;
  }

  /**
   * Used to return a prefix used to fetch the resource state descriptions.
   * @return the set prefix
   **/
  @Override
  public String getResourcePrefix() {
    return RESOURCE_PREFIX;
  }
}
