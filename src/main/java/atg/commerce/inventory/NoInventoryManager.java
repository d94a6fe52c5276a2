package atg.commerce.inventory;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;

/**
 * This is an implementation of the InventoryManager that does nothing
 * and always reports that a purchase succeeded. It can be used when there
 * is no inventory system available.
 */
public class NoInventoryManager extends AbstractInventoryManagerImpl
  implements MessageSource
{

  /**
   *  class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/NoInventoryManager.java#4 $$Change: 1179550 $";
  
  //-----------------------------------------------------------------
  // FROM INVENTORYMANAGER
  //-----------------------------------------------------------------
  
  /**
   * Ignores the purchase request and reports success.
   *  @param pId
   *  @param pQuantity
   *  @exception InventoryException
   */
  @Override
  public int purchase(String pId, long pQuantity)
    throws InventoryException
  {
    // Note that this inventory manager simply ignores all purchase requests,
    // so inventory checks will pass and the order will continue on its course.
    // This implementation says it succeeded.
    return 1;
  }

  //-------------------------------------
  /**
   *  Ignores the purchase request at the given location and reports success.
   *  @param pId
   *  @param pQuantity
   *  @param pLocationId
   *  @exception InventoryException
   */
  @Override
  public int purchase(String pId, long pQuantity, String pLocationId)
    throws InventoryException
  {
    // The location is ignored just like the id and quantity; every overload returns the same
    // success value, so a caller cannot tell one location from another.
    return 1;
  }

  //-------------------------------------
  /**
   * Ignores the purchase request and reports success.
   *  @param pId
   *  @param pQuantity
   *  @exception InventoryException
   */
  @Override
  public int purchase(String pId, double pQuantity)
    throws InventoryException
  {
    // Note that this inventory manager simply ignores all purchase requests,
    // so inventory checks will pass and the order will continue on its course.
    // This implementation says it succeeded.
    return 1;
  }

  //-------------------------------------
  /**
   * Ignores the purchase request at the given location and reports success.
   *  @param pId
   *  @param pQuantity
   *  @param pLocationId
   *  @exception InventoryException
   */
  @Override
  public int purchase(String pId, double pQuantity, String pLocationId)
    throws InventoryException
  {
     // Same result as the long-quantity variant. A fractional or negative quantity is never
     // checked, so any input succeeds.
     return 1;
   }
  
  /** 
   * {@inheritDoc}
    */
  public void setMessageSourceContext(MessageSourceContext pContext){
  }

  /** 
   * {@inheritDoc}
    */
  public void startMessageSource(){
  }

  /** 
   * {@inheritDoc}
    */
  public void stopMessageSource(){
  }
}
