package atg.commerce.catalog.custom;

import atg.adapter.secure.GenericSecuredRepository;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.Repository;
import atg.repository.RepositoryException;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>This component listens for catalog modification events through the
 * PropertiesChangedListener interface and calls the proper
 * PropertiesChangedHandler methods.  It is configured so that a given event handler
 * listens for events from one or more item types.
 * <p>Each element in the "eventHandlers" property value is a Nucleus
 * component that implements PropertiesChangedHandler.
 * <p>The "catalogRepository" is the catalog repository whose item
 * descriptors are listened to.  If it is a GenericSecuredRepository, the
 * underlying repository is used.
 */
public class CatalogChangesListener
  extends GenericService
  implements PropertiesChangedListener {

  // -------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/custom/CatalogChangesListener.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  
  // -------------------------------------
  // properties
  // -------------------------------------

  // catalogCompletionService
  /** CatalogCompletionService instance */
  private CatalogCompletionService mCatalogCompletionService;
  /**
   * Sets the CatalogCompletionService instance
   * @param pCatalogCompletionService a CatalogCompletionService instance
   */
  public void setCatalogCompletionService
      (CatalogCompletionService pCatalogCompletionService) {
    mCatalogCompletionService = pCatalogCompletionService;
  }
  /**
   * Returns the CatalogCompletionService instance
   * @return a CatalogCompletionService instance
   */
  public CatalogCompletionService getCatalogCompletionService() {
    return mCatalogCompletionService;
  }

  // catalogRepository component
  /** Repository instance */
  private Repository mCatalogRepository;
  /**
   * catalogRepository component
   * @param pCatalogRepository Repository instance
   */
  public void setCatalogRepository(Repository pCatalogRepository) {
    mCatalogRepository = pCatalogRepository;
  }
  /**
   * catalogRepository component
   * @return Returns the Catalog Repository
   */
  public Repository getCatalogRepository() {
    return mCatalogRepository;
  }

  // CatalogProperties
  /** CatalogProperties instance */
  private CatalogProperties mCatalogProperties;
  /**
   * Sets the CatalogProperties instance
   * @param pCatalogProperties a CatalogProperties instance
   */
  public void setCatalogProperties(CatalogProperties pCatalogProperties) {
    mCatalogProperties = pCatalogProperties;
  }
  /**
   * Returns the CatalogProperties instance
   * @return returns a CatalogProperties instance
   */
  public CatalogProperties getCatalogProperties() {
    return mCatalogProperties;
  }

  
  // shouldThrowExceptions
  boolean mShouldThrowExceptions = false;
  /**
   * shouldThrowExceptions componentparam;
   * tells the component to throw exceptions when appropriate, rather than
   * logging errors
   * @param pShouldThrowExceptions a boolean
   */
  public void setShouldThrowExceptions(boolean pShouldThrowExceptions){
    mShouldThrowExceptions = pShouldThrowExceptions;
  }
  /**
   * shouldThrowExceptions 
   * @return a boolean indicating whether the component throws exceptions when appropriate, rather than
   * logging errors only
   */
  public boolean isShouldThrowExceptions(){
    return mShouldThrowExceptions;
  }

  // -------------------------------------

  /** an array of PropertiesChangedHandler instances */
  PropertiesChangedHandler[] mEventHandlers;
  /**
   * eventHandlers componentparam;
   * a list of Nucleus components that implement PropertiesChangedHandler 
   * @return an array of PropertiesChangedHandler instances
   */
  public PropertiesChangedHandler[] getEventHandlers() {
    return mEventHandlers;
  }
  /**
   * <p>
   * @param pEventHandlers an array of PropertiesChangedHandler instances
   */
  public void setEventHandlers(PropertiesChangedHandler[] pEventHandlers) {
    mEventHandlers = pEventHandlers;
  }


  // -------------------------------------

  /**
   * doStartService
   * <p>
   * @exception ServiceException if an error occurs
   */
  public void doStartService()
    throws ServiceException {

    // The first RepositoryException stops registration of all remaining item names. Names already
    // registered stay registered.
    try {

      if (getEventHandlers() != null) {

        for (PropertiesChangedHandler eventHandler : getEventHandlers()) {

          String[] itemNames = eventHandler.getItemDescriptorNames();

          if (itemNames != null) {

            for (String itemName : itemNames) {
              // The listener is attached to the descriptor and the handler is recorded by name. If
              // two handlers list the same item name, the later one in the array replaces the
              // earlier in the map.
              addPropertiesChangedListener(itemName, this);
              addPropertiesChangedHandler(itemName, eventHandler);
            }
          }
        }
      }

    } catch (RepositoryException re) {
      // With shouldThrowExceptions off, startup completes normally even though some item types may
      // have no listener.
      handleError(re);
    }
  }


  /**
   * doStopService
   * @exception ServiceException if an error occurs
   */
  public void doStopService()
    throws ServiceException {

    // Stopping relies on each handler returning the same item names it returned at start.
    try {

      if (getEventHandlers() != null) {

        for (PropertiesChangedHandler eventHandler : getEventHandlers()) {

          String[] itemNames = eventHandler.getItemDescriptorNames();

          if (itemNames != null) {

            for (String itemName : itemNames) {
              removePropertiesChangedListener(itemName, this);
              // Removal is by name alone, so an item name shared by two handlers loses its only
              // map entry.
              removePropertiesChangedHandler(itemName);
            }
          }
        }
      }

    } catch (RepositoryException re) {
      handleError(re);
    }
  }


  /** 
   * propertiesChanged
   * <p>
   * See documentation in the PropertiesChangedListener interface.
   */
  public void propertiesChanged(PropertiesChangedEvent pEvent) {

    // The handler is chosen only by the event's item descriptor name. Events for a name with no
    // handler, or arriving before start, are dropped apart from a debug log.
    PropertiesChangedHandler handler =
        getPropertiesChangedHandler(pEvent.getItemDescriptorName());

    if (handler != null) {
      handler.handleEvent(pEvent);
    } else {
      if (isLoggingDebug()) {
        logDebug("propertiesChanged: no PropertiesChangedHandler set for "
          + pEvent.toString());
      }
    }
  }


  /**
   * Listen for events for a descriptor.
   * <p>
   * @param pItemName a String of the item name to add the listener for
   * @param pListener a PropertiesChangedListener to listen for changes
   * @exception RepositoryException if an error occurs
   */
  protected void addPropertiesChangedListener(String pItemName, 
    PropertiesChangedListener pListener) 
      throws RepositoryException {
 
    Repository catalogRepository = getCatalogRepository();
    // A secured repository is unwrapped so the listener goes on the underlying repository's
    // descriptor. The descriptor must be an ItemDescriptorImpl or the cast fails.
    if (catalogRepository instanceof GenericSecuredRepository){
      catalogRepository = ((GenericSecuredRepository)catalogRepository).getRepository();
    }
    
    ItemDescriptorImpl itemDescriptor =
      (ItemDescriptorImpl) catalogRepository.getItemDescriptor(pItemName);
    // Called once per item name during start. This one component is the listener for every item
    // type.
    itemDescriptor.addPropertiesChangedListener(pListener);
  }
  

  /**
   * Remove the listener.
   * <p>
   * @param pItemName a String corresponding to the item name
   * @param pListener a PropertiesChangedListener to remove
   * @exception RepositoryException if an error occurs
   */
  protected void removePropertiesChangedListener(String pItemName, 
    PropertiesChangedListener pListener) 
      throws RepositoryException {

    Repository catalogRepository = getCatalogRepository();
    // Unwrapped the same way as when adding, so removal targets the descriptor the listener was
    // added to.
    if (catalogRepository instanceof GenericSecuredRepository){
      catalogRepository = ((GenericSecuredRepository)catalogRepository).getRepository();
    }

    ItemDescriptorImpl itemDescriptor =
      (ItemDescriptorImpl) catalogRepository.getItemDescriptor(pItemName);
    itemDescriptor.removePropertiesChangedListener(pListener);
  }


  /**
   * Keep track of which event handler to invoke for a given item name.
   * <p>
   * @param pItemName a String corresponding to the item name
   * @param pHandler a PropertiesChangedHandler to invoke
   */
  protected void addPropertiesChangedHandler(String pItemName, 
    PropertiesChangedHandler pHandler) {

    // Created on first registration. The lookup and removal methods treat a null map as empty.
    if (mPropertiesChangedHandlerMap == null) {
      mPropertiesChangedHandlerMap = new HashMap<String, PropertiesChangedHandler>();
    }

    mPropertiesChangedHandlerMap.put(pItemName, pHandler);
  }


  /**
   * Remove an item name to event handler.
   * <p>
   * @param pItemName a String corresponding to the item name
   */
  protected void removePropertiesChangedHandler(String pItemName) {
    
    if (mPropertiesChangedHandlerMap != null) {
      mPropertiesChangedHandlerMap.remove(pItemName);
    }
  }
  

  /**
   * Get the event handler for a given item name.
   * <p>
   * @param pItemName a String corresponding to the item name
   * @return the PropertiesChangedHandler to invoke
   */
  protected PropertiesChangedHandler getPropertiesChangedHandler(
    String pItemName) {

    if (mPropertiesChangedHandlerMap == null) {
      return null;
    }

    return mPropertiesChangedHandlerMap.get(pItemName);
  }
  
  /**
   * Keyed by item descriptor name, holding one handler per name.
   */
  private Map<String, PropertiesChangedHandler> mPropertiesChangedHandlerMap;
  
  // Throws a CatalogChangesException if configured to do so,
  // otherwise logs the error.
  protected void handleError(Throwable pThrowable) {
    // When throwing is configured, the error is wrapped and not logged. The
    // CatalogChangesException then propagates out of doStartService or doStopService.
    if (isShouldThrowExceptions()){
      throw new CatalogChangesException(pThrowable);
    }
    
    if (isLoggingError()){
      logError(pThrowable);
    }
    
  }
  
  // -------------------------------------
  
  
} // end class
