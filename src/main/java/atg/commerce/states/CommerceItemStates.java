package atg.commerce.states;

//-----------------------------------------------------------------------------
// CLASS:         CommerceItemStates
//-----------------------------------------------------------------------------
/**
 * This class provides the main list of CommerceItem states.
 */
public class CommerceItemStates
    extends ObjectStates
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/states/CommerceItemStates.java#3 $$Change: 1174377 $";
  /**
   * This differs from the "ORDER" prefix in OrderStates, so item and order descriptions are looked
   * up under separate prefixes.
   */
  private static final String RESOURCE_PREFIX = "ITEM";


  public static final int DEFAULT_INITIAL = 0;

  //-----------------------------------
  // Constant Item Constants...
  public static final String INITIAL               = "initial";

  public static final String PENDING_REMOVE        = "pending_remove";
  public static final String REMOVED               = "removed";

  public static final String SUBITEM_PENDING_DELIVERY = "subitem_pending_delivery";

  public static final String BACK_ORDERED          = "back_ordered";
  public static final String PRE_ORDERED           = "pre_ordered";
  
  public static final String DISCONTINUED          = "discontinued";
  public static final String FAILED                = "failed";

  public static final String ITEM_NOT_FOUND        = "item_not_found";
  public static final String OUT_OF_STOCK          = "out_of_stock";

  //-----------------------------------------------------------------------------
  /**
   *  Class Constructor
   *  @beaninfo
   *    description: The standard <code>atg.commerce</code> <code>CommerceItem</code> status codes and
   *                  their description.
   */
  public CommerceItemStates ()
  {
    // Only the first instance constructed is registered in StateDefinitions. Later instances leave
    // that registration unchanged.
    if (StateDefinitions.COMMERCEITEMSTATES == null)
      StateDefinitions.COMMERCEITEMSTATES = this;
  }

  /** the name of the resource file containing resource description of the states **/
  private String mResourceFileName;
  
  /**
   * Set the value of the property <code>resourceFileName</code>.
   * @param pResourceFileName  the value of the <code>resourceFileName</code> property
   */
  public void setResourceFileName(String pResourceFileName) {
    // Setting this to null restores the superclass resource file.
    this.mResourceFileName = pResourceFileName;
  }

  /**
   * Returns the value of the property <code>resourceFileName</code>.
   * This will return the value <code>super.getResourceFileName</code> if the <code>mResourceFileName</code> variable is not set.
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
