package atg.commerce.csr.returns;

import atg.commerce.states.ObjectStates;
import atg.commerce.states.StateDefinitions;

/**
 * The states of a return request. The state names and their order come from the
 * component's stateNames; their texts from atg.commerce.states.ReturnStateResources.
 */
public class ReturnStates extends ObjectStates {

  /** The resource prefix of the state names. */
  private static final String RESOURCE_PREFIX = "RETURN";

  /** Some returned items still wait to be received. */
  public static final String PARTIAL_RETURN = "partial_return";

  /** All items to be returned were received, or none had to be. */
  public static final String FULL_RETURN = "full_return";

  /** The request waits for the customer, e.g. to send the items back. */
  public static final String PENDING_CUSTOMER_ACTION = "pending_customer_action";

  private String mResourceFileName;

  /**
   * Registers this instance as the global return states if none is registered yet.
   */
  public ReturnStates() {
    if (StateDefinitions.RETURNSTATES == null) {
      StateDefinitions.RETURNSTATES = this;
    }
  }

  /** Sets the resource bundle of the state texts. */
  public void setResourceFileName(String pResourceFileName) {
    mResourceFileName = pResourceFileName;
  }

  @Override
  public String getResourceFileName() {
    if (mResourceFileName == null)
      return super.getResourceFileName();
    return mResourceFileName;
  }

  /** @return the prefix of the resource keys of these states */
  @Override
  public String getResourcePrefix() {
    return RESOURCE_PREFIX;
  }
}
