package atg.commerce.csr.appeasement;

import atg.commerce.states.ObjectStates;
import atg.commerce.states.StateDefinitions;

/**
 * This class defines a set of constants for the appeasement object states.
 */
public class AppeasementStates extends ObjectStates {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/appeasement/AppeasementStates.java#2 $$Change: 1180345 $";

  /** The resource prefix for the state names of this object. */
  private static final String RESOURCE_PREFIX = "APPEASEMENT";

  /** Appeasement pending approval state. */
  public static final String PENDING_APPROVAL = "pending_approval";

  /** Appeasement approved state. */
  public static final String APPROVED = "approved";

  /** Appeasement failed state. */
  public static final String FAILED = "failed";

  /** Appeasement complete state. */
  public static final String COMPLETE = "complete";

  protected static String sResourceFileName = "atg.commerce.states.AppeasementStateResources";

  // -------------------------------------
  // Property: resourceFileName
  // -------------------------------------
  public void setResourceFileName(String pResourceFileName) {
    mResourceFileName = pResourceFileName;
  }

  private String mResourceFileName;

  @Override
  public String getResourceFileName() {
    // A configured name overrides the one from the base class; with none set, this class's
    // appeasement bundle is used.
    if (mResourceFileName == null) {
      return sResourceFileName;
    } else {
      return mResourceFileName;
    }
  }

  /**
   * Default constructor. Registers this instance as
   * StateDefinitions.APPEASEMENTSTATES if none is set yet.
   */
  public AppeasementStates() {
    // Only the first instance constructed becomes the global. Later instances do not replace it,
    // and Appeasement's state lookups go through that global.
    if (StateDefinitions.APPEASEMENTSTATES == null) {
      StateDefinitions.APPEASEMENTSTATES = this;
    }
  }

  /**
   * This returns the prefix used for the set of states defined by this class.
   * The state name portion of the resource name is appended to this prefix to
   * get the full resource name.
   * 
   * @return a String value containing the default state resource names prefix
   */
  @Override
  public String getResourcePrefix() {
    // The state name is appended to this prefix to form each resource key.
    return RESOURCE_PREFIX;
  }

}
