package atg.commerce.reporting;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItemImpl;
import atg.endeca.assembler.cache.SearchRecord;
import atg.endeca.clickthrough.history.SearchClickThrough;
import atg.endeca.clickthrough.history.SearchClickThroughHistory;
import atg.markers.MarkerException;
import atg.markers.RepositoryMarkerManager;
import atg.nucleus.GenericService;
import atg.process.ProcessException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.datacollection.DataListener;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import com.endeca.infront.cartridge.model.Attribute;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class is a DataListener.  It listens for data items that are of the same type as this
 * system's instance of the CommerceItemImpl class.  This component needs to be registered with
 * a DataCollectionService instance - this class will listen for objects that are delivered via
 * the collect() call on that service.  If the item received is a CommerceItem, then this 
 * handler retrieves the product and sku records from the corresponding DRE repositories, tagging
 * them with a Marker to mark them as having resulted in a customer purchase.
 *
 */
public class CommerceItemMarkerHandler extends GenericService implements DataListener {
  //------------------------------------------------------------
  /** The Constant CLASS_VERSION identifies the version of the 
   * .java file, including the Change: number as specified by 
   * Perforce.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/reporting/CommerceItemMarkerHandler.java#4 $$Change: 1179550 $"; //$NON-NLS-1$

  //------------------------------------------------------------
  // members
  //------------------------------------------------------------
  /**
   * Flag which specifies whether this component is enabled or disabled.
   */
  boolean mEnabled;

  /**
   * The marker manager keeps track of the properties that are specified
   * to be stored with various types of markers and blocks.
   */
  RepositoryMarkerManager mMarkerManager;

  //----------------------
  // Properties
  //----------------------
  
  /**
   * @beaninfo description: If set to false, this component will not do anything.  More formally,
   * 			if set to false, the addDataItem(Object) implementation will be a no-op.
   * @return A boolean indicating that this component is enabled
   */
  public boolean isEnabled() {
    // No initializer, so this defaults to false and addDataItem does nothing until enabled.
    return mEnabled;
  }

  /**
   * Sets a boolean flag to determine whether this service is enabled or disabled.
   * @param pEnabled A boolean indicating whether this component is enabled
   */
  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  /**
   * @beaninfo description: The RepositoryMarkerManager keeps track of the properties that are specified
   * 			to be stored with various types of markers and blocks.
   * @return The RepositoryMarkerManager for this component
   */
  public RepositoryMarkerManager getMarkerManager() {
    return mMarkerManager;
  }

  /**
   * Sets the RepositoryMarkerManager to use in this component.
   * 
   * @param pMarkerManager The RepositoryMarkerManager for this component to use
   */
  public void setMarkerManager(RepositoryMarkerManager pMarkerManager) {
    mMarkerManager = pMarkerManager;
  }

  /**
   * Defines the key for the marker that marks these items.
   */
  String mMarkerKey = "atg.endeca"; //$NON-NLS-1$

  /**
   * Retrieves the key for the marker that marks these items.
   * @return key that is used to identify the marker
   */
  public String getMarkerKey() {
    return mMarkerKey;
  }

  /**
   * Marker key for the property that identifies where
   * history was received from.
   * 
   * @param pMarkerKey key for the marker
   */
  public void setMarkerKey(String pMarkerKey) {
    mMarkerKey = pMarkerKey;
  }
  
  /**
   * Determines which property on the record is used as the "repositoryId" to identify a record.
   */
  String mRecordItemRepositoryIdProperty = "repositoryId"; //$NON-NLS-1$

  /**
   * Retrieves the name of the property on the record from which to get the item's repository id.
   * @return The name of the property containing the repositoryId
   */
  public String getRecordItemRepositoryIdProperty() {
    return mRecordItemRepositoryIdProperty;
  }

  /**
   * Allows the caller to specify the name of the property to use as a repositoryId.
   * @param pRecordItemRepositoryIdProperty Specifies the property that contains the repositoryId
   */
  public void setRecordItemRepositoryIdProperty(
      String pRecordItemRepositoryIdProperty) {
    mRecordItemRepositoryIdProperty = pRecordItemRepositoryIdProperty;
  }

  /**
   * Specifies the component path to the SearchClickThroughHistory object for the session.
   * If this component is not already in SessionScope, the lookup for the Search History
   * will fail, and no items will be marked.
   */
  String mSearchClickThroughHistoryPath;

  /**
   * Retrieves the component path to the SearchClickThroughHistory object for the session.
   * If this component is not already in SessionScope, the lookup for the Search History
   * will fail, and no items will be marked.
   * 
   * @return The component path to the click through history component
   */
  public String getSearchClickThroughHistoryPath() {
    // No default; the path must be configured, because the history is looked up from it.
    return mSearchClickThroughHistoryPath;
  }

  /**
   * Sets the component path to the SearchClickThroughHistory object for the session.
   * If this component is not already in SessionScope, the lookup for the Search History
   * will fail, and no items will be marked.
   * 
   * @param pSearchClickThroughHistoryPath The component path for the click through history component
   */
  public void setSearchClickThroughHistoryPath(
      String pSearchClickThroughHistoryPath) {
    mSearchClickThroughHistoryPath = pSearchClickThroughHistoryPath;
  }
  
  /**
   * The property on the order that stores the CommerceItem.
   * @beaninfo description: The property on the order that stores the CommerceItem.
   *          defaultValue: commerceItem
   */
  String mCommerceItemPropertyName = "commerceItem"; //$NON-NLS-1$

  /**
   * The property on the order that stores the CommerceItem.
   * 
   * @return The CommerceItem property on the order
   */
  public String getCommerceItemPropertyName() {
    return mCommerceItemPropertyName;
  }

  /**
   * The property on the order that stores the CommerceItem.
   * @param pCommerceItemPropertyName
   */
  public void setCommerceItemPropertyName(String pCommerceItemPropertyName) {
    mCommerceItemPropertyName = pCommerceItemPropertyName;
  }
  
  /**
   * The property on the record which identifies its descriptor name.
   */
  String mRecordItemDescriptorPropertyName;

  /**
   * The property on the record which identifies its descriptor name.
   * 
   * @return The property on the record with the descriptor name
   */
  public String getRecordItemDescriptorPropertyName() {
    // No default; the field is read directly when records are matched.
    return mRecordItemDescriptorPropertyName;
  }

  /**
   * Allows the caller to set the property name for the record's descriptor name.
   * 
   * @param pRecordItemDescriptorPropertyName The name of the property on the record for its descriptor name
   */
  public void setRecordItemDescriptorPropertyName(
      String pRecordItemDescriptorPropertyName) {
    mRecordItemDescriptorPropertyName = pRecordItemDescriptorPropertyName;
  }
  
  
  //------------------------------------------------------------
  // methods
  //------------------------------------------------------------
  /**
   * This method actually performs the real work of the DataListener implementation.  All
   * this method needs to do is examine the DynamoHttpServletRequest to determine if there
   * is a SearchClickThroughHistory component available.  If there is not one, then this
   * item will not be marked.
   *   
   * @param pDataItem The data item that has been forwarded to this data listener
   * @return true if the work happened successfully - false otherwise
   * @throws ProcessException If anything happens - this is just meant to wrap the DRE exceptions
   */
  @SuppressWarnings("unchecked")
  protected boolean handleDataItem(Object pDataItem)
      throws ProcessException {
    // First, get the current request out.  If there is no request, this defeats the purpose of
    // this handler, so just return.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // The click-through history is resolved from the current request, so calls made outside a
    // request return false.
    if (request == null) {
      if (isLoggingError())
        logError(
            "Dynamo request is null. Do not process this item = " + pDataItem); //$NON-NLS-1$
      
      return false;
    }

    // Next, get the commerce item out of the data item.  If there is no commerce item
    // property on this object, just return.  There is no work for this handler to do if
    // there is no commerce item.
    CommerceItemImpl commerceItem = null;
    
    try {
      // Read by property name; a value that is not a CommerceItemImpl throws ClassCastException,
      // which is not caught here.
      commerceItem = (CommerceItemImpl) DynamicBeans.getPropertyValue(pDataItem, getCommerceItemPropertyName());
    } catch (PropertyNotFoundException exc) {
      if (isLoggingError())
        logError("Data item does not have property " + getCommerceItemPropertyName()); //$NON-NLS-1$
      return false;
    }

    // A property that is present but null is treated the same as a missing one.
    if (commerceItem == null) {
      if (isLoggingError())
        logError("Data item does not have property " + getCommerceItemPropertyName()); //$NON-NLS-1$
      return false;
    }
    
    try {
      SearchClickThroughHistory history = (SearchClickThroughHistory) request
          .resolveName(getSearchClickThroughHistoryPath());

      // Returning false makes addDataItem log the item as not processed.
      if (history == null) {
        if (isLoggingError())
          logError("Unable to resolve component " //$NON-NLS-1$
              + getSearchClickThroughHistoryPath());
        return false;
      }

      // Next, get out the search click throughs from the history component.  If there are none,
      // there's nothing to do.
      SearchClickThrough[] searchClickThroughs = history
          .getSearchClickThroughs();
      // Having no click-throughs is a success: true is returned and nothing is marked.
      if (searchClickThroughs == null) {
        return true;
      }
      
      // Get the product for this order, if there is one.  If there is one, get its descriptor name
      // and repositoryId, and store this for later.
      RepositoryItem productRef = (RepositoryItem) commerceItem.getAuxiliaryData().getProductRef();
      String productDescriptorName = null;
      String productRepositoryId = null;
      
      // Without a product, the match below can never succeed, because it requires productRef.
      if (productRef != null) {
        productDescriptorName = productRef.getItemDescriptor().getItemDescriptorName();
        productRepositoryId = productRef.getRepositoryId();
      }

      // Do the same thing for the sku.  If there is one, get the descriptor name and repositoryId.  If there
      // is none, just move on.
      RepositoryItem catalogRef = (RepositoryItem) commerceItem.getAuxiliaryData().getCatalogRef();
      String skuDescriptorName = null;
      String skuRepositoryId = null;
      
      if (catalogRef != null) {
        skuDescriptorName = catalogRef.getItemDescriptor().getItemDescriptorName();
        skuRepositoryId = catalogRef.getRepositoryId();
      }
      
      // For each of the search click throughs in the history, check to see that the product
      // matches, and mark the item.  For those items that were only
      // navigated to, this step will be skipped, and they will not be marked.
      List recordItemDescriptorNameList = null;
      String recordItemRepositoryId = null;
      for (SearchClickThrough item : searchClickThroughs) {
        recordItemRepositoryId = null;
        SearchRecord record = item.getRecord();
        Map<String, Attribute> attributesMap = record.getAttributes();
        // The attribute's toString value is compared with the product's repository id.
        if (attributesMap != null && attributesMap.containsKey(getRecordItemRepositoryIdProperty())) {
          Attribute attribute = attributesMap.get(getRecordItemRepositoryIdProperty());
          if (attribute != null) {
            recordItemRepositoryId = attribute.toString();
          }
        }
        // The descriptor attribute is cast to List, so one record may carry several descriptor
        // names; contains is checked against the product descriptor name.
        recordItemDescriptorNameList = attributesMap != null ? (List)attributesMap.get(mRecordItemDescriptorPropertyName) : null;
        
        // Match products.
        if (recordItemRepositoryId != null && recordItemDescriptorNameList != null && productRef != null
                && recordItemDescriptorNameList.contains(productDescriptorName)
                && recordItemRepositoryId.equals(productRepositoryId)) {

          // The marker goes on the commerce item's repository item, not the product, and its value
          // is the search id of the matching click-through.
          getMarkerManager().addMarkerToItem(commerceItem.getRepositoryItem(), getMarkerKey(), 
                  item.getSearchId(), null);
          
          // Only the first matching click-through is used; later ones are not checked.
          return true; // item marked. Finish processing.
        }
      }
    } catch (RepositoryException re) {
      // Repository and marker exceptions are wrapped so addDataItem only has to handle
      // ProcessException.
      throw new ProcessException(re);
    } catch (MarkerException me) {
      throw new ProcessException(me);
    }
    
    // Reaching here means no click-through matched, and this still counts as success.
    return true;
  }

  /**
   * Implementation of DataListener interface.
   * 
   * @beaninfo description: This method retrieves the product and sku records from the 
   * 			corresponding DRE repositories, tagging them with a Marker to mark them as having
   * 			resulted in a customer purchase.
   * @param pDataItem The data item that has been forwarded to this data listener
   */
  public void addDataItem(Object pDataItem) {
    if (!isEnabled()) {
      return;
    }

    boolean result;
    try {
      // A ProcessException is logged and treated as false, not passed to the caller. Runtime
      // exceptions are not caught here.
      result = handleDataItem(pDataItem);
    } catch (ProcessException pe) {
      if (isLoggingError())
        logError(pe);
      result = false;
    }
    
    // Every false result is logged again here, including failures already logged in
    // handleDataItem.
    if (!result) {
      if (isLoggingError()) {
        logError("Do not process this item: " + pDataItem); //$NON-NLS-1$
      }
    }
  }
}
