package atg.commerce.fulfillment;

import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * Tools of the fulfillment system: which fulfiller ships a SKU, and which
 * shipping group classes each fulfiller handles; checking that an order can be
 * fulfilled, splitting its shipping groups by fulfiller, changing the states
 * of the order, its groups and item relationships (each change recorded as a
 * {@link GenericUpdate} in a list of modifications), and sending the
 * ModifyOrderNotification for such a list.
 */
public class OrderFulfillmentTools
  extends GenericService
{
  //-------------------------------------
  // property: catalogTools
  //-------------------------------------
  CatalogTools mCatalogTools;

  /**
   * Sets the tools that find SKUs in the catalog.
   * @param pCatalogTools the catalog tools
   */
  public void setCatalogTools(CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * Returns the tools that find SKUs in the catalog.
   * @return the catalog tools
   */
  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  //-------------------------------------
  // property: fulfillerPropertyName
  //-------------------------------------
  String mFulfillerPropertyName = "fulfiller";

  /**
   * Sets the name of the SKU property that names its fulfiller.
   * @param pFulfillerPropertyName the property name
   */
  public void setFulfillerPropertyName(String pFulfillerPropertyName) {
    mFulfillerPropertyName = pFulfillerPropertyName;
  }

  /**
   * Returns the name of the SKU property that names its fulfiller.
   * @return the property name
   */
  public String getFulfillerPropertyName() {
    return mFulfillerPropertyName;
  }

  //-------------------------------------
  // property: defaultFulfiller
  //-------------------------------------
  String mDefaultFulfiller;

  /**
   * Sets the fulfiller of SKUs that name none.
   * @param pDefaultFulfiller the fulfiller name
   */
  public void setDefaultFulfiller(String pDefaultFulfiller) {
    mDefaultFulfiller = pDefaultFulfiller;
  }

  /**
   * Returns the fulfiller of SKUs that name none.
   * @return the fulfiller name
   */
  public String getDefaultFulfiller() {
    return mDefaultFulfiller;
  }

  //-------------------------------------
  // property: fulfillerShippingGroupClassHashMap
  //-------------------------------------
  HashMap<String, List<String>> mFulfillerShippingGroupClassHashMap = new HashMap<String, List<String>>();

  /**
   * Sets the shipping group classes each fulfiller handles: fulfiller name to
   * a list of class names, the preferred class first.
   * @param pFulfillerShippingGroupClassHashMap the classes by fulfiller
   */
  public void setFulfillerShippingGroupClassHashMap(HashMap<String, List<String>> pFulfillerShippingGroupClassHashMap) {
    mFulfillerShippingGroupClassHashMap = pFulfillerShippingGroupClassHashMap;
  }

  /**
   * Returns the shipping group classes each fulfiller handles.
   * @return the lists of class names by fulfiller
   */
  public HashMap<String, List<String>> getFulfillerShippingGroupClassHashMap() {
    return mFulfillerShippingGroupClassHashMap;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Returns the fulfiller of a SKU: the value of its fulfiller property, or
   * the default fulfiller if the SKU names none or is not in the catalog.
   * A null SKU id or catalog key is taken from the commerce item, if given.
   * @param pSkuId the SKU id
   * @param pCatalogKey the catalog key, may be null
   * @param pCommerceItem the commerce item of the SKU, may be null
   * @return the fulfiller name
   * @throws CommerceException if the catalog cannot be read
   */
  public String getFulfiller(String pSkuId, String pCatalogKey, CommerceItem pCommerceItem)
    throws CommerceException
  {
    String skuId = pSkuId;
    String catalogKey = pCatalogKey;
    if (pCommerceItem != null) {
      if (skuId == null)
        skuId = pCommerceItem.getCatalogRefId();
      if (catalogKey == null)
        catalogKey = pCommerceItem.getCatalogKey();
    }
    String fulfiller = null;
    try {
      RepositoryItem sku = getCatalogTools().findSKU(skuId, catalogKey);
      if (sku != null)
        fulfiller = (String) sku.getPropertyValue(getFulfillerPropertyName());
    }
    catch (RepositoryException re) {
      throw new CommerceException(re);
    }
    if (fulfiller == null)
      fulfiller = getDefaultFulfiller();
    if (isLoggingDebug())
      logDebug("Fulfiller of sku " + skuId + " is " + fulfiller);
    return fulfiller;
  }

  //-------------------------------------
  // property: orderManager
  //-------------------------------------
  OrderManager mOrderManager;

  /**
   * Sets the order manager whose shipping group manager splits groups.
   * @param pOrderManager the order manager
   */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /**
   * Returns the order manager whose shipping group manager splits groups.
   * @return the order manager
   */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  //-------------------------------------
  // property: fulfillableOrderStates
  //-------------------------------------
  String[] mFulfillableOrderStates = { "submitted" };

  /**
   * Sets the names of the order states in which an order may be fulfilled.
   * @param pFulfillableOrderStates the state names
   */
  public void setFulfillableOrderStates(String[] pFulfillableOrderStates) {
    mFulfillableOrderStates = pFulfillableOrderStates;
  }

  /**
   * Returns the names of the order states in which an order may be fulfilled.
   * @return the state names
   */
  public String[] getFulfillableOrderStates() {
    return mFulfillableOrderStates;
  }

  /**
   * Checks that an order can be fulfilled: it is in one of the fulfillable
   * order states and each of its items is in a shipping group.
   * @param pOrder the order
   * @throws IllegalOrderStateException if it cannot be fulfilled
   */
  public void verifyOrderFulfillment(Order pOrder)
    throws IllegalOrderStateException
  {
    String state = StateDefinitions.ORDERSTATES.getStateString(pOrder.getState());
    if (!Arrays.asList(getFulfillableOrderStates()).contains(state))
      throw new IllegalOrderStateException(MessageFormat.format(Constants.ORDER_STATE_NOT_FULFILLABLE,
                                                                pOrder.getId(), state));
    for (Iterator iter = pOrder.getCommerceItems().iterator(); iter.hasNext(); ) {
      CommerceItem item = (CommerceItem) iter.next();
      if (item.getShippingGroupRelationshipCount() == 0)
        throw new IllegalOrderStateException(MessageFormat.format(Constants.ITEM_NOT_IN_SHIPPING_GROUP,
                                                                  pOrder.getId(), item.getId()));
    }
  }

  /**
   * Splits the given shipping groups so that each holds the items of one
   * fulfiller: the items of the first fulfiller found stay, those of each
   * other fulfiller move to a new group. The groups, old and new, and the
   * order then go to the processing state.
   * @param pOrder the order
   * @param pShippingGroupIds the ids of the groups to split
   * @param pModifications the list the changes are added to
   * @return the ids of the groups handed on: the given ones and the new ones
   * @throws CommerceException if a group cannot be found or split
   */
  public List splitShippingGroupsByFulfiller(Order pOrder, List pShippingGroupIds, List pModifications)
    throws CommerceException
  {
    List groupIds = new ArrayList();
    for (Iterator ids = pShippingGroupIds.iterator(); ids.hasNext(); ) {
      String groupId = (String) ids.next();
      ShippingGroup group = pOrder.getShippingGroup(groupId);
      groupIds.add(groupId);
      // item ids by fulfiller, in the order met
      Map<String, List<String>> itemsByFulfiller = new LinkedHashMap<String, List<String>>();
      for (Iterator rels = group.getCommerceItemRelationships().iterator(); rels.hasNext(); ) {
        CommerceItem item = ((ShippingGroupCommerceItemRelationship) rels.next()).getCommerceItem();
        String fulfiller = getFulfiller(null, null, item);
        itemsByFulfiller.computeIfAbsent(fulfiller, pKey -> new ArrayList<String>()).add(item.getId());
      }
      Iterator<List<String>> moved = itemsByFulfiller.values().iterator();
      if (moved.hasNext())
        moved.next();
      while (moved.hasNext()) {
        List<String> itemIds = moved.next();
        List split = getOrderManager().getShippingGroupManager()
          .splitShippingGroup(pOrder, groupId, itemIds.toArray(new String[itemIds.size()]));
        String newId = ((ShippingGroup) split.get(1)).getId();
        if (isLoggingDebug())
          logDebug("Moved items " + itemIds + " of group " + groupId + " to group " + newId);
        groupIds.add(newId);
      }
    }
    int processing = StateDefinitions.SHIPPINGGROUPSTATES.getStateValue("processing");
    for (Iterator ids = groupIds.iterator(); ids.hasNext(); )
      setShippingGroupState(pOrder.getShippingGroup((String) ids.next()), processing, pModifications);
    setOrderState(pOrder, StateDefinitions.ORDERSTATES.getStateValue("processing"), pModifications);
    return groupIds;
  }

  /**
   * Sets the state and state detail of an item relationship and records the
   * change of state.
   * @param pRelationship the relationship
   * @param pState the new state (a ShipItemRelationshipStates value)
   * @param pDetail the state detail, may be null
   * @param pModifications the list the change is added to
   */
  public void setItemRelationshipState(ShippingGroupCommerceItemRelationship pRelationship, int pState,
                                       String pDetail, List pModifications)
  {
    int old = pRelationship.getState();
    pRelationship.setState(pState);
    pRelationship.setStateDetail(pDetail);
    pModifications.add(new GenericUpdate(Modification.TARGET_RELATIONSHIP, pRelationship.getId(), "state",
      StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateString(old),
      StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateString(pState)));
  }

  /**
   * Sets the state of a shipping group and records the change.
   * @param pShippingGroup the shipping group
   * @param pState the new state (a ShippingGroupStates value)
   * @param pModifications the list the change is added to
   */
  public void setShippingGroupState(ShippingGroup pShippingGroup, int pState, List pModifications) {
    int old = pShippingGroup.getState();
    pShippingGroup.setState(pState);
    pModifications.add(new GenericUpdate(Modification.TARGET_SHIPPING_GROUP, pShippingGroup.getId(), "state",
      StateDefinitions.SHIPPINGGROUPSTATES.getStateString(old),
      StateDefinitions.SHIPPINGGROUPSTATES.getStateString(pState)));
  }

  /**
   * Sets the state of an order and records the change.
   * @param pOrder the order
   * @param pState the new state (an OrderStates value)
   * @param pModifications the list the change is added to
   */
  public void setOrderState(Order pOrder, int pState, List pModifications) {
    int old = pOrder.getState();
    pOrder.setState(pState);
    pModifications.add(new GenericUpdate(Modification.TARGET_ORDER, pOrder.getId(), "state",
      StateDefinitions.ORDERSTATES.getStateString(old),
      StateDefinitions.ORDERSTATES.getStateString(pState)));
  }

  /**
   * Sends a ModifyOrderNotification reporting changes made to an order.
   * @param pOrderId the id of the order changed
   * @param pModifications the changes made
   * @param pModifyOrder the request that caused them, or null
   * @param pSource the fulfiller system that sends the message
   * @param pPortName the output port
   * @param pOriginalMessage the message that carried the request, or null; not read here
   * @throws CommerceException if the message cannot be sent
   */
  public void sendModifyOrderNotification(String pOrderId, List pModifications, ModifyOrder pModifyOrder,
                                          FulfillerSystem pSource, String pPortName, Message pOriginalMessage)
    throws CommerceException
  {
    ModifyOrderNotification notice = new ModifyOrderNotification();
    notice.setOrderId(pOrderId);
    notice.setModifications((Modification[]) pModifications.toArray(new Modification[pModifications.size()]));
    notice.setId(pSource.getNextMessageId());
    notice.setSource(pSource.getMessageSourceName());
    if (pModifyOrder != null) {
      notice.setModifyOrderId(pModifyOrder.getId());
      notice.setOriginalId(pModifyOrder.getOriginalId());
      notice.setOriginalSource(pModifyOrder.getOriginalSource());
    }
    else {
      notice.setOriginalId(notice.getId());
      notice.setOriginalSource(notice.getSource());
    }
    if (isLoggingDebug())
      logDebug("Sending notification of " + pModifications.size() + " changes to order " + pOrderId);
    try {
      pSource.sendCommerceMessage(notice, pPortName);
    }
    catch (JMSException exc) {
      throw new CommerceException(exc);
    }
  }

  /**
   * Logs an order as debug messages: its state, and the state of each of
   * its shipping groups and their item relationships.
   * @param pOrder the order
   */
  public void printOrder(Order pOrder) {
    logDebug("Order " + pOrder.getId() + ": "
             + StateDefinitions.ORDERSTATES.getStateString(pOrder.getState()));
    for (Iterator groups = pOrder.getShippingGroups().iterator(); groups.hasNext(); ) {
      ShippingGroup group = (ShippingGroup) groups.next();
      logDebug("  Shipping group " + group.getId() + ": "
               + StateDefinitions.SHIPPINGGROUPSTATES.getStateString(group.getState()));
      for (Iterator rels = group.getCommerceItemRelationships().iterator(); rels.hasNext(); ) {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) rels.next();
        logDebug("    Item " + rel.getCommerceItem().getCatalogRefId() + " x " + rel.getQuantity() + ": "
                 + StateDefinitions.SHIPITEMRELATIONSHIPSTATES.getStateString(rel.getState()));
      }
    }
  }
}
