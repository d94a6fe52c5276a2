package atg.commerce.states;

/**
 * The states lists in use. Each states class registers its first instance here when it is
 * created, so the state components must be started (config/Initial.properties) before orders
 * are used.
 */
public class StateDefinitions
{
  /** Order states */
  public static OrderStates ORDERSTATES = null;

  /** Commerce item states */
  public static CommerceItemStates COMMERCEITEMSTATES = null;

  /** Shipping group states */
  public static ShippingGroupStates SHIPPINGGROUPSTATES = null;

  /** Shipping group - commerce item relationship states */
  public static ShipItemRelationshipStates SHIPITEMRELATIONSHIPSTATES = null;

  /** Payment group states */
  public static PaymentGroupStates PAYMENTGROUPSTATES = null;

  /** Appeasement states (registered by the csr part) */
  public static ObjectStates APPEASEMENTSTATES = null;

  /** Return item states (registered by the csr part) */
  public static ObjectStates RETURNITEMSTATES = null;

  /** Return request states (registered by the csr part) */
  public static ObjectStates RETURNSTATES = null;
}
