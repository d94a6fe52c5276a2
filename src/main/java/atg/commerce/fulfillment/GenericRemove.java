package atg.commerce.fulfillment;

/**
 * A modification that removes one target from an order. The target is given
 * by its type and id; type 4 ({@link Modification#TARGET_ORDER}) is the whole
 * order.
 */
public class GenericRemove
  extends Modification
{
}
