package atg.commerce.order;

/**
 * The interface defines the order relationship, it extends Relationship interface
 */
public interface OrderRelationship
  extends Relationship
{
  /**
   *  CLASS_VERSION string
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderRelationship.java#3 $$Change: 1174377 $";

  /**
   *  @return The Order for the relationship instance.
   */
  Order getOrder();

  /**
   * @param pOrder the Order to set for the relationship instance.
   */
  void setOrder(Order pOrder);

  /**
   *
   * @return the monitary amount for this relationship
   */
  double getAmount();

  /**
   * Settings the monitary amount for this relationship
   */
   void setAmount(double pAmount);
}
