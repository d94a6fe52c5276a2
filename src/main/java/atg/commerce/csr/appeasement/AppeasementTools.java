package atg.commerce.csr.appeasement;

import atg.commerce.CommerceException;
import atg.commerce.csr.returns.ReturnTools;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.Refund;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.dynamo.LangLicense;
import atg.service.util.SortArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This class holds the name of the appeasementItemDescriptor and provides methods which populate the properties 
 * of the appeasement into the DPM appeasement objects. This class also holds many property names of order needed 
 * for the different appeasement tools methods. This class creates an instance of the <code>Appeasement</code> from a 
 * <code>RepositoryItem</code> by using the getter methods. The requests for appeasement items are executed against 
 * the <code>getAppeasementItemDescriptorName()</code>.
 *
 */
public class AppeasementTools extends GenericService {

  //-------------------------------------
  /**
   * This variable contains the class version string
   */
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/appeasement/AppeasementTools.java#1 $$Change: 1179550 $";
  
  //-------------------------------------
  /**
   * This is the resource bundle name that contains translated messages.
   */
  static final String RESOURCE_NAME = "atg.commerce.csr.appeasement.UserMessages";

  //-------------------------------------
  /**
   * This is the resource bundle that contains translated messages.
   */
  protected static ResourceBundle sResourceBundle = ResourceUtils
      .getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // Variables
  //-------------------------------------

  /** Member variable mAppeasementItemDescriptorName */
  protected String mAppeasementItemDescriptorName;

  /** Member variable mAppeasementAmountPropertyName */
  protected String mAppeasementAmountPropertyName;

  /** Member variable mAppeasementReasonCodePropertyName */
  protected String mAppeasementReasonCodePropertyName;

  /** Member variable mAppeasementCommentsPropertyName */
  protected String mAppeasementCommentsPropertyName;

  /** Member variable mAppeasementStatePropertyName */
  protected String mAppeasementStatePropertyName;

  /** Member variable mAppeasementCreationDatePropertyName */
  protected String mAppeasementCreationDatePropertyName;

  /** Member variable mAgentIdPropertyName */
  protected String mAgentIdPropertyName;

  /** Member variable mOrderIdPropertyName */
  protected String mOrderIdPropertyName;

  /** Member variable mApeasementTypePropertyName */
  protected String mApeasementTypePropertyName;

  /** Member variable mOriginOfAppeasementPropertyName */
  protected String mOriginOfAppeasementPropertyName;

  /** Member variable mRefundMethodsPropertyName */
  protected String mRefundMethodsPropertyName;

  /** Member variable mRefundTypePropertyName */
  protected String mRefundTypePropertyName;

  /** Member variable mRefundTypeMap */
  protected Properties mRefundTypeMap;

  /** Member variable mOrderManager */
  protected OrderManager mOrderManager;

  /** Member variable mReturnTools */
  protected ReturnTools mReturnTools;
  
  /** Member variable mAppeasementStates */
  protected AppeasementStates mAppeasementStates;

  //-------------------------------------
  // Property: AppeasementItemDescriptorName
  //-------------------------------------
  /**
   * Set the AppeasementItemDescriptorName property.
   * 
   * @param pAppeasementItemDescriptorName the appeasement item descriptor name
   */
  public void setAppeasementItemDescriptorName(String pAppeasementItemDescriptorName) {
    mAppeasementItemDescriptorName = pAppeasementItemDescriptorName;
  }

  //-------------------------------------
  /**
   * Returns the AppeasementItemDescriptorName property.
   * 
   * @return the appeasement item descriptor name
   */
  public String getAppeasementItemDescriptorName() {
    return mAppeasementItemDescriptorName;
  }
  
  //-------------------------------------
  // Property: AppeasementAmountPropertyName
  //-------------------------------------
  /**
   * Set the AppeasementAmountPropertyName property.
   * 
   * @param pAppeasementAmountPropertyName the appeasement amount property name.
   */
  public void setAppeasementAmountPropertyName(String pAppeasementAmountPropertyName) {
    mAppeasementAmountPropertyName = pAppeasementAmountPropertyName;
  }

  //-------------------------------------
  /**
   * Returns the AppeasementAmountPropertyName property.
   * 
   * @return the appeasement amount property name
   */
  public String getAppeasementAmountPropertyName() {
    return mAppeasementAmountPropertyName;
  }
  
  //-------------------------------------
  // Property: AppeasementReasonCodePropertyName
  //-------------------------------------
  /**
   * Set the AppeasementReasonCodePropertyName property.
   * 
   * @param pAppeasementReasonCodePropertyName the appeasement reason code property name
   */
  public void setAppeasementReasonCodePropertyName(String pAppeasementReasonCodePropertyName) {
    mAppeasementReasonCodePropertyName = pAppeasementReasonCodePropertyName;
  }

  //-------------------------------------
  /**
   * Returns the AppeasementReasonCodePropertyName property.
   * 
   * @return the appeasement reason code property name
   */
  public String getAppeasementReasonCodePropertyName() {
    return mAppeasementReasonCodePropertyName;
  }
  
  //-------------------------------------
  // Property: AppeasementCommentsPropertyName
  //-------------------------------------
  /**
   * Set the AppeasementCommentsPropertyName property.
   * 
   * @param pAppeasementCommentsPropertyName the appeasement comments property name
   */
  public void setAppeasementCommentsPropertyName(String pAppeasementCommentsPropertyName) {
    mAppeasementCommentsPropertyName = pAppeasementCommentsPropertyName;
  }

  //-------------------------------------
  /**
   * Returns the AppeasementCommentsPropertyName property.
   * 
   * @return the appeasement comments property name
   */
  public String getAppeasementCommentsPropertyName() {
    return mAppeasementCommentsPropertyName;
  }
  
  //-------------------------------------
  // Property: AppeasementStatePropertyName
  //-------------------------------------
  /**
   * Set the AppeasementStatePropertyName property.
   * 
   * @param pAppeasementStatePropertyName the appeasement state property name
   */
  public void setAppeasementStatePropertyName(String pAppeasementStatePropertyName) {
    mAppeasementStatePropertyName = pAppeasementStatePropertyName;
  }

  //-------------------------------------
  /**
   * Returns the AppeasementStatePropertyName property.
   * 
   * @return the appeasement state property name
   */
  public String getAppeasementStatePropertyName() {
    return mAppeasementStatePropertyName;
  }

  //-------------------------------------
  // Property: AppeasementCreationDatePropertyName
  //-------------------------------------
  /**
   * Set the AppeasementCreationDatePropertyName property.
   * 
   * @param pAppeasementCreationDatePropertyName the appeasement creation date property name.
   */
  public void setAppeasementCreationDatePropertyName(String pAppeasementCreationDatePropertyName) {
    mAppeasementCreationDatePropertyName = pAppeasementCreationDatePropertyName;
  }

  //-------------------------------------
  /**
   * Get the AppeasementCreationDatePropertyName property.
   * 
   * @return the appeasement creation date property name
   */
  public String getAppeasementCreationDatePropertyName() {
    return mAppeasementCreationDatePropertyName;
  }

  //-------------------------------------
  // Property: AgentIdPropertyName
  //-------------------------------------
  /**
   * Set the AgentIdPropertyName property.
   * 
   * @param pAgentIdPropertyName the agent id property name
   */
  public void setAgentIdPropertyName(String pAgentIdPropertyName) {
    mAgentIdPropertyName = pAgentIdPropertyName;
  }

  //-------------------------------------
  /**
   * Get the AgentIdPropertyName property.
   * 
   * @return the agent id property name
   */
  public String getAgentIdPropertyName() {
    return mAgentIdPropertyName;
  }

  //-------------------------------------
  // Property: OrderIdPropertyName
  //-------------------------------------
  /**
   * Set the OrderIdPropertyName property.
   * 
   * @param pOrderIdPropertyName the order id property name
   */
  public void setOrderIdPropertyName(String pOrderIdPropertyName) {
    mOrderIdPropertyName = pOrderIdPropertyName;
  }

  //-------------------------------------
  /**
   * Get the OrderIdPropertyName property.
   * 
   * @return the order id property name
   */
  public String getOrderIdPropertyName() {
    return mOrderIdPropertyName;
  }
  
  //-------------------------------------
  // Property: AppeasementTypePropertyName
  //-------------------------------------
  /**
   * Set the AppeasementTypePropertyName property.
   * 
   * @param pApeasementTypePropertyName the appeasement type property name
   */
  public void setAppeasementTypePropertyName(String pApeasementTypePropertyName) {
    mApeasementTypePropertyName = pApeasementTypePropertyName;
  }

  //-------------------------------------
  /**
   * Returns the AppeasementTypePropertyName property.
   * 
   * @return the appeasement type property name
   */
  public String getAppeasementTypePropertyName() {
    return mApeasementTypePropertyName;
  }

  //-------------------------------------
  // Property: OriginOfAppeasementPropertyName
  //-------------------------------------
  /**
   * Set the OriginOfAppeasementPropertyName property.
   * 
   * @param pOriginOfAppeasementPropertyName the origin of appeasement property name
   */
  public void setOriginOfAppeasementPropertyName(String pOriginOfAppeasementPropertyName) {
    mOriginOfAppeasementPropertyName = pOriginOfAppeasementPropertyName;
  }

  //-------------------------------------
  /**
   * Returns the OriginOfAppeasementPropertyName property.
   * 
   * @return the origin of appeasement property name
   */
  public String getOriginOfAppeasementPropertyName() {
    return mOriginOfAppeasementPropertyName;
  }
  
  //-------------------------------------
  // Property: RefundMethodsPropertyName
  //-------------------------------------
  /**
   * Set the RefundMethodsPropertyName property.
   * 
   * @param pRefundMethodsPropertyName the refund method property name.
   */
  public void setRefundMethodsPropertyName(String pRefundMethodsPropertyName) {
    mRefundMethodsPropertyName = pRefundMethodsPropertyName;
  }

  //-------------------------------------
  /**
   * Get the RefundMethodsPropertyName property.
   * 
   * @return the refund method property name
   */
  public String getRefundMethodsPropertyName() {
    return mRefundMethodsPropertyName;
  }
  //-------------------------------------
  // Property: RefundTypePropertyName
  //-------------------------------------
  /**
   * Set the RefundTypePropertyName property.
   * 
   * @param pRefundTypePropertyName the refund type property name
   */
  public void setRefundTypePropertyName(String pRefundTypePropertyName) {
    mRefundTypePropertyName = pRefundTypePropertyName;
  }

  //-------------------------------------
  /**
   * Returns the RefundTypePropertyName property.
   * 
   * @return the refund type property name
   */
  public String getRefundTypePropertyName() {
    return mRefundTypePropertyName;
  }
  
  //-------------------------------------
  // Property: RefundTypeMap
  //-------------------------------------
  /**
   * Returns the refund type map.
   * 
   * @return the refund type map
   */
  public Properties getRefundTypeMap() {
    return mRefundTypeMap;
  }

  //-------------------------------------
  /**
   * Set the refund type map
   * 
   * @param pRefundTypeMap the refund type map
   */
  public void setRefundTypeMap(Properties pRefundTypeMap) {
    mRefundTypeMap = pRefundTypeMap;
  }
  
  //-------------------------------------
  // Property: OrderManager
  //-------------------------------------
  /**
   * Return the order manager.
   * 
   * @return the order manager
   */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  //-------------------------------------
  /**
   * Set the order manager.
   * 
   * @param pOrderManager the order manager
   */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }
  
  //-------------------------------------
  /**
   * This method sets the ReturnTools
   * @param pReturnTools ReturnTools
   */
  public void setReturnTools(ReturnTools pReturnTools){
    mReturnTools = pReturnTools;
  }
  
  //-------------------------------------
  /**
   * This method returns the ReturnTools
   * @return the return tools
   */
  public ReturnTools getReturnTools(){
    return mReturnTools;
  }
  
  //-------------------------------------
  // Property: AppeasementStates
  //-------------------------------------
  /**
   * Sets the AppeasementStates.
   * 
   * @param pAppeasementStates The AppeasementStates.
   */
  public void setAppeasementStates(AppeasementStates pAppeasementStates) {
    mAppeasementStates = pAppeasementStates;
  }

  //-------------------------------------
  /**
   * Returns the AppeasementStates.
   * 
   * @return mAppeasementStates the AppeasementStates.
   */
  public AppeasementStates getAppeasementStates() {
    return mAppeasementStates;
  }

  //-------------------------------------
  // Method: loadAppeasement
  //-------------------------------------
  /**
   * This method takes in a <code>RepositoryItem</code> and returns an <code>Appeasement</code>
   * @param pAppeasementItem the appeasement item
   * @return the repository appeasement
   * @exception CommerceException
   * @exception RepositoryException
   */
  public Appeasement loadAppeasement(RepositoryItem pAppeasementItem) throws CommerceException,
      RepositoryException { 
    Appeasement appeasement = new Appeasement();
    
  
    // The amount property must hold a Double. A null value throws NullPointerException here, and
    // any other type throws ClassCastException, so the whole load fails.
    double appeasementAmount = ((Double) pAppeasementItem.getPropertyValue(getAppeasementAmountPropertyName())).doubleValue();
    appeasement.setAppeasementAmount(appeasementAmount);
   
    String agentId = (String)pAppeasementItem.getPropertyValue(getAgentIdPropertyName());
    // A null agent id leaves the Appeasement's default in place instead of overwriting it with
    // null.
    if(agentId != null){
      appeasement.setAgentId(agentId);
    }
    
    String orderId = (String)pAppeasementItem.getPropertyValue(getOrderIdPropertyName());
    appeasement.setOrderId(orderId);
    // The order is loaded before the refunds because loadRefundMethodsList passes the originating
    // order to each refund's loadRefund.
    appeasement.setOriginatingOrder(getOrderManager().loadOrder(orderId));
    
    String appeasementNotes = (String)pAppeasementItem.getPropertyValue(getAppeasementCommentsPropertyName());
    appeasement.setAppeasementNotes(appeasementNotes);
    
    String appeasementState = (String)pAppeasementItem.getPropertyValue(getAppeasementStatePropertyName());
    // A null state leaves the Appeasement's default state. A non-null value is converted through
    // AppeasementStates.
    if(appeasementState != null){
      appeasement.setState(getAppeasementStates().getStateFromString(appeasementState));
    }
    
    Date creationDate = (Date)pAppeasementItem.getPropertyValue(getAppeasementCreationDatePropertyName());
    // A null creation date keeps whatever the new Appeasement already holds.
    if(creationDate != null){
      appeasement.setCreationDate(creationDate);
    }
    
    String appeasementType = (String)pAppeasementItem.getPropertyValue(getAppeasementTypePropertyName());
    appeasement.setAppeasementType(appeasementType);
    
    String appeasementReason = (String)pAppeasementItem.getPropertyValue(getAppeasementReasonCodePropertyName());
    appeasement.setReasonCode(appeasementReason);
    
    String originOfAppeasement = (String)pAppeasementItem.getPropertyValue(getOriginOfAppeasementPropertyName());
    appeasement.setOriginOfAppeasement(originOfAppeasement);
    
    appeasement.setAppeasementId(pAppeasementItem.getRepositoryId());
 
    // This must stay after setOriginatingOrder. It also appends to the appeasement's existing
    // refund list instead of replacing it.
    appeasement.setRefundList(loadRefundMethodsList(appeasement, pAppeasementItem));

    return appeasement;
  }
    
  //-------------------------------------
  // Method: loadRefundMethodsList
  //-------------------------------------
  /**
   * This method populates the refunds into <code>Refund</code> objects and adds them to the 
   * refund list of the appeasement
   * @param pAppeasement the appeasement 
   * @param pAppeasementItem the appeasement item
   * @return the refund list
   * @exception CommerceException
   */
    protected List<Refund> loadRefundMethodsList(Appeasement pAppeasement, RepositoryItem pAppeasementItem) throws CommerceException {
  
    // This is a raw cast, and each element is assumed to be a RepositoryItem. A null property
    // means no refunds, and the current list comes back unchanged.
    Set<RepositoryItem> refunds = (Set)pAppeasementItem.getPropertyValue(getRefundMethodsPropertyName());

    Order refundOrder = pAppeasement.getOriginatingOrder();
    // Refunds are added in place, so the returned list is the same object the appeasement holds.
    List<Refund> refundList = pAppeasement.getRefundList();


    if (refunds != null) {
      
      Iterator<RepositoryItem> iterator = refunds.iterator();
      while(iterator.hasNext()) {
        RepositoryItem refundItem = iterator.next();
        Refund refund = getRefund(refundItem,refundOrder);
        // Duplicates are judged by Refund.equals. Order follows the set's iteration order.
        if(!refundList.contains(refund)){ // no duplication
          refundList.add(refund);
        }
      }
    }
    return refundList;
  }
    
  //-------------------------------------
  // Method: getRefund
  //-------------------------------------
  /**
   * This methods get the Refund and set parameters on the refund <code>RepositoryItem</code>.
   * It calls the method <code>loadRefund</code> on the Refund
   * @param pRefundItem a refund item
   * @param pOrder the order
   * @return the refund
   * @exception CommerceException
   */
  protected Refund getRefund(RepositoryItem pRefundItem, Order pOrder) throws CommerceException {
    Refund refund = null;
    // The refund type chooses the class through the refund type map and is also passed to that
    // class's constructor.
    String methodType = (String)pRefundItem.getPropertyValue(getRefundTypePropertyName());
    refund = createRefundInstance(methodType);
    refund.loadRefund(pRefundItem, pOrder);
    
    return refund;
  }

  //-------------------------------------
  // Method: createRefundInstance
  //-------------------------------------
  /**
   * This methods creates a new instance of the Refund
   * @param pType the type of the refund
   * @return the refund
   * @exception CommerceException
   */
  public Refund createRefundInstance(String pType) throws CommerceException {
    // Create an instance based on this refund type
    Refund refund = null;
    Constructor<Refund> rc = null;

    // Find the name of the class for this refund type
    String refundClassName = getRefundTypeMap().getProperty(pType);

    // Created the instance of the new class
    if (!StringUtils.isBlank(refundClassName)) {
      try {
        // This cast is unchecked. The class named in the map is only verified to be a Refund at
        // the cast in the next step but one.
        Class<Refund> refundclass = (Class<Refund>) Class.forName(refundClassName);
        // getConstructor finds only a public constructor, and it must take exactly one String.
        rc = refundclass.getConstructor(new Class[] { String.class } );
        // If the mapped class is not a Refund, this throws ClassCastException, which none of the
        // catch blocks below wrap.
        refund = rc.newInstance(new Object[] { pType });
      }
      catch(SecurityException e) {
        // Every reflective failure comes out as a CommerceException with the original exception as
        // its cause. For InvocationTargetException that cause wraps whatever the constructor
        // itself threw.
        throw new CommerceException(e);
      }
      catch(NoSuchMethodException e) {
        throw new CommerceException(e);
      }
      catch(IllegalArgumentException e) {
        throw new CommerceException(e);
      }
      catch(InstantiationException e) {
        throw new CommerceException(e);
      }
      catch(IllegalAccessException e) {
        throw new CommerceException(e);
      }
      catch(InvocationTargetException e) {
        throw new CommerceException(e);
      }
      catch(ClassNotFoundException e){
        throw new CommerceException(e);
      }
    }

    // Null is returned when the map has no entry for the type or the entry is blank.
    return refund;
  }
  

  
  //-------------------------------------
  // Method: getAppeasementById
  //-------------------------------------
  /**
   * Finds the specified <code>RepositoryItem</code> given the specified appeasement id. 
   * @param pAppeasementId the id of the appeasement
   * @return the repository appeasement item
   */
  public RepositoryItem getAppeasementById(String pAppeasementId) {
    // Appeasements are stored in the order repository under the configured appeasement item
    // descriptor.
    Repository orderRepository = getOrderManager().getOrderTools().getOrderRepository();
    RepositoryItem appeasement = null;
    
    try {    
      appeasement = orderRepository.getItem(pAppeasementId, getAppeasementItemDescriptorName());
    } catch (RepositoryException re) {
      if (isLoggingError()) {
        logError(ResourceUtils.getMsgResource( AppeasementUserMessage.MSG_UNABLE_TO_LOAD_APPEASEMENTS,
                               AppeasementUserMessage.RESOURCE_BUNDLE,
                               sResourceBundle) + re);
      }
      // A repository failure is logged and turned into null rather than thrown.
      return null;
    }    
    return appeasement;
  }

  //-------------------------------------
  // Method: getAppeasementsByOrderId
  //-------------------------------------
  /**
   * This returns a <code>List</code> of <code>RepositoryItems</code> associated with the specified order.
   * 
   * @param pOrderId an order id
   * @return the repository appeasement items
   * @exception CommerceException
   */
  public List<RepositoryItem> getAppeasementsByOrderId(String pOrderId) throws CommerceException {

    // Return null right away if there is no orderId
    if (StringUtils.isEmpty(pOrderId)) {
      // A null or empty order id gives null, not an empty list, and no query is run.
      return null;
    }
    List<RepositoryItem> rAppeasementItems = null;    
    RepositoryItem[] appeasements = getAppeasements(pOrderId);
     
    // A null array is treated as having no appeasements. This covers a failed query, because
    // getAppeasements returns null on error.
    if (appeasements == null) {
      if (isLoggingDebug()) {
        logDebug("No appeasements found for order : " + pOrderId);
      }
      return null;
    }

    // Arrays.asList gives a fixed-size view backed by the array, so callers cannot add or remove
    // items.
    rAppeasementItems = Arrays.asList(appeasements);
    return rAppeasementItems;
  }

  //-------------------------------------
  // Method: getAppeasements
  //-------------------------------------
  /**
   * This returns the array of <code>RepositoryItems</code> for the specified order id,
   * sorted by creation date.
   * 
   * @param pOrderId an order id
   * @return the list of repository appeasements
   */
  public RepositoryItem[] getAppeasements(String pOrderId) {
    Repository orderRepository = getOrderManager().getOrderTools().getOrderRepository();
    

    try {
      RepositoryItemDescriptor descriptor = orderRepository.getItemDescriptor(getAppeasementItemDescriptorName());
      RepositoryView orderRepositoryView = descriptor.getRepositoryView();
      QueryBuilder queryBuilder = orderRepositoryView.getQueryBuilder();
          
      // execute query
      // query is to search all repository items where order id matches orderId      
      // Create a property query expression from the orderId property
      QueryExpression propertyExpression = queryBuilder.createPropertyQueryExpression(getOrderIdPropertyName());
      // Create a constant query expression from the orderId property
      QueryExpression constantExpression = queryBuilder.createConstantQueryExpression(pOrderId);
      // Create the itemDescriptor comparison query
      Query query = queryBuilder.createComparisonQuery(propertyExpression, constantExpression, 4);
      // Create the sort directive for the list
      SortDirectives sdList = new SortDirectives();
      sdList.addDirective(new SortDirective(getAppeasementCreationDatePropertyName(), 2));
      // Unlike findAppeasementsByOrder, this query carries its own sort directive on the creation
      // date property.
      RepositoryItem[] appeasements = orderRepositoryView.executeQuery(query, sdList);
     
      return appeasements;
    } catch (RepositoryException re) {
      // Failures are logged at error level and come back as null, so they look the same as an
      // empty result to callers.
      if (isLoggingError()) {
        logError(ResourceUtils.getMsgResource( AppeasementUserMessage.MSG_UNABLE_TO_LOAD_APPEASEMENTS,
                               AppeasementUserMessage.RESOURCE_BUNDLE,
                               sResourceBundle) + re);
      }
      return null;
    }
    
  }

  //-------------------------------------
  // Method: generateSortedAppeasements
  //-------------------------------------
  /**
   * This method uses the default of passing a flag to restrict the search to passed-in order Id
   * @param pOrderId an order id
   * @return the list of sorted repository appeasement items
   */  
  public Object[] generateSortedAppeasements(String pOrderId) throws RepositoryException {
    // This restricts the search to pOrderId alone and applies no state filter.
    return generateSortedAppeasements(pOrderId, true);
  }
  
  //-------------------------------------
  // Method: generateSortedAppeasements
  //-------------------------------------
  /**
   * Generates a sorted list of AppeasementItems given a specified order Id and a flag
   * 
   * @param pOrderId an order id
   * @param pRestrictToOrder should the search be restricted to the order id
   * @return an Object[] containing the sorted list of appeasement items
   * @exception RepositoryException occurs when error querying repository
   */
  public Object[] generateSortedAppeasements(String pOrderId, boolean pRestrictToOrder) throws RepositoryException {
    // A null state means appeasements in every state are returned.
    return generateSortedAppeasements(pOrderId, pRestrictToOrder, null);
  }
  
  //-------------------------------------
  // Method: generateSortedAppeasements
  //-------------------------------------
  /**
   * Generates a sorted list of AppeasementItems given a specified order Id and a flag
   * 
   * @param pOrderId an order id
   * @param pRestrictToOrder should the search be restricted to the order id
   * @param pState the state
   * @return an Object[] containing the sorted list of appeasement items
   * @exception RepositoryException occurs when error querying repository
   */
  public Object[] generateSortedAppeasements(String pOrderId, boolean pRestrictToOrder, String pState) throws RepositoryException {

    // Get all of the return requests that were made against this returns order
    RepositoryItem[] items;
    List<RepositoryItem> allAppeasements = new ArrayList<RepositoryItem>();
    
    // This set makes sure each order id is queried at most once. For example, if pOrderId is A and
    // two return requests both have original order A, with replacement orders B and C, then A, B
    // and C are each queried once. A is not queried again at the end.
    Set<String> searchedOrders = new HashSet<String>();
    
    if (!pRestrictToOrder) {
      // Related return requests are consulted only when the search is not restricted to the given
      // order.
      List returnRequestItemList = getReturnTools().findAllRelatedReturnRequests(pOrderId);

      // Find appeasements for these returns and its replacement orders
      if ((returnRequestItemList != null) && (returnRequestItemList.size() > 0)) {
        for (Object returnRequestObj : returnRequestItemList) {
          // Entries that are not RepositoryItems are skipped silently.
          if (returnRequestObj instanceof RepositoryItem) {
            RepositoryItem item = (RepositoryItem) returnRequestObj;
            String orderId = (String)item.getPropertyValue(getReturnTools().getOriginalOrderIdPropertyName());
            // The original order of a related return is often pOrderId itself. Recording it here
            // keeps the final lookup from querying it a second time.
            if ((orderId != null) && !searchedOrders.contains(orderId)) {
              items = findAppeasementsByOrder(orderId, pState);
              if (items != null) {
                allAppeasements.addAll(Arrays.asList(items));
              }
              searchedOrders.add(orderId);
            }
            // Replacement orders are searched too, so appeasements made on them are included.
            orderId = (String)item.getPropertyValue(getReturnTools().getReplacementOrderIdPropertyName());
            if (orderId != null && !searchedOrders.contains(orderId)) {
              //  Find the appeasements that are associated with this order
              items = findAppeasementsByOrder(orderId, pState);
              if (items != null) {
                allAppeasements.addAll(Arrays.asList(items));
              }
              searchedOrders.add(orderId);
            }
          }
        }
      }
    }
    
    // The given order is searched last, and only if no return request already covered it.
    if(!searchedOrders.contains(pOrderId)){
      // Find the appeasements that are associated with this order
      items = findAppeasementsByOrder(pOrderId, pState);
      if (items != null) {
        allAppeasements.addAll(Arrays.asList(items));
      }
    }
    // When nothing is found the result is null, not an empty array. Callers must check for null.
    if (allAppeasements.size() == 0) { 
      return null;
    }
      
    // Sort the appeasement items by creation date
    Object[] sortedAppeasements = sortAppeasements(allAppeasements);
    
    // Because each order id is queried once and an item is matched on its single order id, the
    // merged result holds no repeats. It is then sorted by creation date across all the orders.
    return sortedAppeasements;
  }
  
  //-------------------------------------------
  // Method: findAppeasementsByOrder
  //-------------------------------------------  
  /**
   * Finds appeasments for order id passed in
   * @param pOrderId
   * @return Repository items for appeasements
   * @throws RepositoryException
   */
  protected RepositoryItem[] findAppeasementsByOrder(String pOrderId) throws RepositoryException {
	  // A null state means no state filter.
	  return findAppeasementsByOrder(pOrderId, null);
  }
  
  //-------------------------------------------
  // Method: findAppeasementsByOrder
  //-------------------------------------------  
  /**
   * Finds appeasments for order id passed in
   * @param pOrderId
   * @param pState
   * @return Repository items for appeasements
   * @throws RepositoryException
   */
  protected RepositoryItem[] findAppeasementsByOrder(String pOrderId, String pState) throws RepositoryException {
    // These queries run against the same repository and descriptor as getAppeasements.
    Repository orderRepository = getOrderManager().getOrderTools().getOrderRepository();
    
    try {
      RepositoryItemDescriptor appItemDescriptor = orderRepository.getItemDescriptor(getAppeasementItemDescriptorName());
      RepositoryView orderRepositoryView = appItemDescriptor.getRepositoryView();
    
      QueryBuilder queryBuilder = orderRepositoryView.getQueryBuilder();
   
      // execute query
      // query is to search all repository items where order id matches orderId
      // Create a property query expression from the orderId property
      QueryExpression propertyExpression = queryBuilder.createPropertyQueryExpression(getOrderIdPropertyName());
      // Create a constant query expression from the orderId property
      QueryExpression constantExpression = queryBuilder.createConstantQueryExpression(pOrderId);
      // Create the item descriptor comparison query
      Query query = queryBuilder.createComparisonQuery(propertyExpression, constantExpression, 4);
      
      // If state passed in, & the two queries together
      if (!StringUtils.isEmpty(pState)) {
        // Create a property query expression from the state property
        propertyExpression = queryBuilder.createPropertyQueryExpression(getAppeasementStatePropertyName());
        // Create a constant query expression from the state
        constantExpression = queryBuilder.createConstantQueryExpression(pState);
        // Create the item descriptor comparison query
        Query stateQuery = queryBuilder.createComparisonQuery(propertyExpression, constantExpression, 4);
        
        // Both conditions are combined into one AND query, so only items matching the order id and
        // the state are returned.
        Query[] andedArray = new Query[2];
        andedArray[0] = query;
        andedArray[1] = stateQuery;
        query = queryBuilder.createAndQuery(andedArray);
      }

      // No sort directive is given here, so the order is whatever the repository returns.
      // generateSortedAppeasements sorts afterwards.
      RepositoryItem[] appeasements = orderRepositoryView.executeQuery(query);
      
      return appeasements;
    } catch (RepositoryException re) {
      if (isLoggingError()) {
        logError("Failure querying order repository for appeasements for order " + pOrderId, re);
      }
      // Unlike getAppeasements, a failure is logged and rethrown, so generateSortedAppeasements
      // passes RepositoryException up to its caller.
      throw re;
    }
  }

  //-------------------------------------
  // Method: sortAppeasements
  //-------------------------------------
  /**
   * Sort the Appeasement items by the appeasement creation date property
   * @param pAppeasementItems the Appeasement items
   * @return a sorted array of items
   */  
  public Object[] sortAppeasements(Collection pAppeasementItems) {
    // Sorting works on this array copy, so the order of the passed collection is not changed.
    Object[] items = pAppeasementItems.toArray();

    // Sort the appeasements using the creation date property
    SortArray sortArray = new SortArray();
    sortArray.setInputArray(items);
    // Sort directions and sort properties pair up by position, so this single direction applies to
    // the single creation date property.
    sortArray.setSortDirections("+");
    sortArray.setSortProperties(new String[] { getAppeasementCreationDatePropertyName() });
    // Items must expose the creation date property for SortArray to compare them.
    Object[] sortedArray = sortArray.getOutputArray();

    return sortedArray;
  }  
}
