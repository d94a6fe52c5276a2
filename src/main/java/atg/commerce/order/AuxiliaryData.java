package atg.commerce.order;

import atg.repository.MutableRepositoryItem;

import java.io.Serializable;
import java.util.Observable;

/**
 * <p>The AuxiliaryData class is a wrapper for references of other items.
 * It extends java.util.Observable and notifies its observers when a property
 * not backed by a repository item changes.
 * <p>When a repository item is set, productId and siteId are read from and
 * written to that item.
 */

public class AuxiliaryData extends Observable implements Serializable
{
  
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/AuxiliaryData.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Creates AuxiliaryData object.
   */
  public AuxiliaryData ()
  {
    // With no repository item, productId and siteId live in local fields and changes notify
    // observers.
    super();
  } //-- AuxiliaryData

  /**
   * Creates AuxiliaryData object.
   * @param pRepositoryItem - repository item to keep reference.
   */
  public AuxiliaryData (MutableRepositoryItem pRepositoryItem)
  {
    super();
    // This class sets the item only here, so an object's storage mode is fixed at construction. A
    // null item gives the same behaviour as the no-argument constructor.
    mRepositoryItem = pRepositoryItem;
  } //-- AuxiliaryData

  /** Repository item backing productId and siteId, or null. */
  protected MutableRepositoryItem mRepositoryItem = null;

  protected void addChangedProperty(String pChangedProperty) {
    // notifyObservers sends nothing unless setChanged is called first. The property name is passed
    // as the notification argument.
    setChanged();
    notifyObservers(pChangedProperty);
    return ;
  }

  /**
   * <p>Returns value of the property from the repository item.
   * @param pChangedProperty - name of the property
   * @return property value
  */

  protected Object getPropertyValue(String pChangedProperty) {
    // This needs a non-null item. The getters check for one before calling.
    return  mRepositoryItem.getPropertyValue(pChangedProperty);
  }

  /**
   * <p>Sets value of the property on the repository item.
   * @param pChangedProperty - name of the property
   * @param pPropertyValue - value of property to be set
  */

  protected void setPropertyValue(String pChangedProperty, Object pPropertyValue) {
    mRepositoryItem.setPropertyValue(pChangedProperty, pPropertyValue);
    return ;
  }


  // productId property
  private String mProductId = null;
  /**
  *   @return ProductId 
  */
  public String getProductId() {

  if (mRepositoryItem != null) {
    // When an item is present, the local mProductId is ignored, even if it was set.
    return (String) getPropertyValue(PropertyNameConstants.PRODUCTID);
  }
    return mProductId;
  }

  /**
   * @param pProductId - productId value to set
  */
  public void setProductId(String pProductId) {
    if (mRepositoryItem != null) {
      // Writes to the item do not notify observers. Only the local-field branch does.
      setPropertyValue(PropertyNameConstants.PRODUCTID, pProductId);
    } else {
      mProductId = pProductId;
      addChangedProperty(PropertyNameConstants.PRODUCTID);
    }
  }

  // ProductRef property
  private Object mProductRef = null;
  /**
  * @return ProductRef
  */

  public Object getProductRef() {
    return mProductRef;
  }

  /**
   * @param pProductRef - ProductRef value to set
   */
  public void setProductRef(Object pProductRef) {
    // Product and catalog references are never stored on the item and never notify observers.
    mProductRef = pProductRef;
  }


  //CatalogRef property
  private Object mCatalogRef = null;
  /**
  *  <p>@return CatalogRef
  */

  public Object getCatalogRef() {
    return mCatalogRef;
  }

  /**
   * @param pCatalogRef - CatalogRef value to set
   */
  public void setCatalogRef(Object pCatalogRef) {
    mCatalogRef = pCatalogRef;
  }

  // siteId property
  private String mSiteId = null;
  /**
  * <p>@return SiteId
  */
  public String getSiteId() {
    if (mRepositoryItem != null) {
      return (String) getPropertyValue(PropertyNameConstants.SITEID);
    }
    return mSiteId;
  }

  /**
   * @param pSiteId - siteId value to set
   */
  public void setSiteId(String pSiteId) {
    if (mRepositoryItem != null) {
      setPropertyValue(PropertyNameConstants.SITEID, pSiteId);
    } else {
      mSiteId=pSiteId;
      addChangedProperty(PropertyNameConstants.SITEID);
    }
  }

  /**
  * <p>Returns string representation of object.
  * @return string value
  */

  @Override
  public String toString(){
    // This uses the getters, so item-backed values are shown when an item is present.
    StringBuffer sb =new StringBuffer("AuxiliaryData[");
    sb.append("productId:") .append(getProductId()).append("; ");
    sb.append("siteId:").append(getSiteId());
    sb.append("]");
    return sb.toString();
  }




} // End of class AuxiliaryData
