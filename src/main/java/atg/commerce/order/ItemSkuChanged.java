package atg.commerce.order;

import atg.commerce.fulfillment.scenario.ScenarioEvent;

/**
 * Scenario event sent when the SKU of a commerce item has changed.
 */
public class ItemSkuChanged
  extends ScenarioEvent
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ItemSkuChanged.java#3 $$Change: 1174377 $";
  public static final String TYPE = "atg.commerce.order.ItemSkuChanged";
  private String mOldSku;
  private String mId;
  private Order mOrder;
  private CommerceItem mCommerceItem;
  private Object mProduct;
  private Object mCatalogRef;
  
  /**
   * Returns the same string as TYPE, so the two must be kept in step.
   */
  public String getType()
  {
    return "atg.commerce.order.ItemSkuChanged";
  }
  
  public void setId(String pId)
  {
    this.mId = pId;
  }
  
  public String getId()
  {
    return this.mId;
  }
  
  /**
   * @param pOrder the Order to set
   */
  public void setOrder(Order pOrder)
  {
    this.mOrder = pOrder;
  }
  
  /**
   *  @return The Order for this course of action
   */
  public Order getOrder()
  {
    return this.mOrder;
  }
  
  /**
   * @param pCommerceItem the CommerceItem to set
   */
  public void setCommerceItem(CommerceItem pCommerceItem)
  {
    this.mCommerceItem = pCommerceItem;
  }
  
  /**
   * May be null until set, and getNewSku depends on it.
   */
  public CommerceItem getCommerceItem()
  {
    return this.mCommerceItem;
  }
  
  /**
   * @param pCatalogRef the catalog ref to set
   */
  public void setCatalogRef(Object pCatalogRef)
  {
    this.mCatalogRef = pCatalogRef;
  }
  
  /**
   * 
   * @return Object catalog ref
   */
  public Object getCatalogRef()
  {
    return this.mCatalogRef;
  }
  
  /**
   * @param pOldSku the previous sku id
   */
  public void setOldSku(String pOldSku)
  {
    this.mOldSku = pOldSku;
  }
  
  /**
   * 
   * @return String previous sku id
   */
  public String getOldSku()
  {
    return this.mOldSku;
  }
  
  /**
   * 
   * @param pProduct repository product item
   */
  public void setProduct(Object pProduct)
  {
    this.mProduct = pProduct;
  }
  
  /**
   * 
   * @return Object product associated
   */
  public Object getProduct()
  {
    return this.mProduct;
  }
  
  /**
   * 
   * @return new Sku id
   */
  public String getNewSku()
  {
    // The new SKU is not stored; it is read from the commerce item's current catalog ref id, so a
    // commerce item must be set before this is called.
    return getCommerceItem().getCatalogRefId();
  }
}
