package atg.commerce.csr.returns;

import atg.commerce.states.ObjectStates;
import atg.commerce.states.StateDefinitions;

/**
 * An set of constants used to represent the state of the
 * ReturnItem at specified times in the ReturnItm lifecycle.
 * <P>
 *
 */
public class ReturnItemStates 
  extends ObjectStates 
{
  /**
   * Default constructor; registers this instance as the global return item states
   * if none is registered yet.
   */
  public ReturnItemStates()
  {
    // Only the first instance constructed becomes the global return item states. Later instances
    // leave it unchanged, so their resource file name does not affect the global one.
    if(StateDefinitions.RETURNITEMSTATES == null) {
      StateDefinitions.RETURNITEMSTATES = this;
    }
  }
  
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =  "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnItemStates.java#4 $$Change: 1179550 $"; //$NON-NLS-1$

  //-------------------------------------
  /**
   * The resource prefix
   */
  private static final String RESOURCE_PREFIX = "RETURNITEM";

  private String mResourceFileName;
  //-------------------------------------
  // Return Item States
  
  // Item does not require any return
  public static final String RETURN_NOT_REQUIRED = "return_not_required";

  // Item is awaiting return from customer
  public static final String AWAITING_RETURN = "awaiting_return";

  // Some of the item is returned from customer
  public static final String PARTIAL_RETURN = "partial_return";

  // All expected items are received
  public static final String RETURNED = "returned";

  // Initial state of return item.  Created, but no return request data associated with it
  public static final String INITIAL = "initial";

  //----------------------------------------
  
  public void setResourceFileName(String pResourceFileName) {
    mResourceFileName = pResourceFileName;
  }
  
  @Override
  public String getResourceFileName() {
    // If no resource file name has been set, the superclass default is used.
    if(mResourceFileName == null)
      return super.getResourceFileName();
      
    return mResourceFileName;
  }
  
  /**
   * @return The prefix for keys in their string resource file.
   */
  @Override
  public String getResourcePrefix() 
  {
    // Keys in the resource file are looked up under this prefix, for example RETURNITEM followed
    // by the state name.
    return RESOURCE_PREFIX;
  }


}
