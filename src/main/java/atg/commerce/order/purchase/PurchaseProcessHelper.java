package atg.commerce.order.purchase;

import atg.commerce.CommerceException;
import atg.commerce.gifts.GiftlistManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.CreditCard;
import atg.commerce.order.HandlingInstructionManager;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupOrderRelationship;
import atg.commerce.order.PipelineConstants;
import atg.commerce.order.RelationshipTypes;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.pricing.PricingConstants;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.util.PipelineErrorHandler;
import atg.core.util.Address;
import atg.core.util.NumberUtils;
import atg.nucleus.GenericService;
import atg.payment.creditcard.BasicCreditCardInfo;
import atg.payment.creditcard.BasicCreditCardInfoImpl;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.transaction.TransactionManager;

/**
 * The cart operations of the purchase process, for form handlers and other
 * callers: create an order, add items (to a given, the first or an in-store
 * pickup shipping group), delete items, change quantities, move quantities
 * between shipping groups, add a shipping address or a credit card, set the
 * order amount of a payment group, and reprice the order through the
 * repriceOrder chain.
 */
public class PurchaseProcessHelper
extends GenericService
{
  /** The type of the shipping groups items are picked up in a store with */
  static final String IN_STORE_PICKUP_SHIPPING_GROUP_TYPE = "inStorePickupShippingGroup";

  //-------------------------------------
  // Properties
  //-------------------------------------

  String mRepriceOrderChainId;

  /**
   * Sets the id of the chain that reprices an order.
   * @param pRepriceOrderChainId the chain id
   */
  public void setRepriceOrderChainId(String pRepriceOrderChainId) {
    mRepriceOrderChainId = pRepriceOrderChainId;
  }

  /**
   * Returns the id of the chain that reprices an order.
   * @return the chain id
   */
  public String getRepriceOrderChainId() {
    return mRepriceOrderChainId;
  }

  OrderManager mOrderManager;

  /**
   * Sets the order manager.
   * @param pOrderManager the order manager
   */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /**
   * Returns the order manager.
   * @return the order manager
   */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }

  PipelineManager mPipelineManager;

  /**
   * Sets the pipeline manager the chains run on.
   * @param pPipelineManager the pipeline manager
   */
  public void setPipelineManager(PipelineManager pPipelineManager) {
    mPipelineManager = pPipelineManager;
  }

  /**
   * Returns the pipeline manager the chains run on.
   * @return the pipeline manager
   */
  public PipelineManager getPipelineManager() {
    return mPipelineManager;
  }

  TransactionManager mTransactionManager;

  /**
   * Sets the transaction manager.
   * @param pTransactionManager the transaction manager
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  /**
   * Returns the transaction manager.
   * @return the transaction manager
   */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  CommerceItemManager mCommerceItemManager;

  /**
   * Sets the commerce item manager.
   * @param pCommerceItemManager the commerce item manager
   */
  public void setCommerceItemManager(CommerceItemManager pCommerceItemManager) {
    mCommerceItemManager = pCommerceItemManager;
  }

  /**
   * Returns the commerce item manager.
   * @return the commerce item manager
   */
  public CommerceItemManager getCommerceItemManager() {
    return mCommerceItemManager;
  }

  GiftlistManager mGiftlistManager;

  /**
   * Sets the gift list manager.
   * @param pGiftlistManager the gift list manager
   */
  public void setGiftlistManager(GiftlistManager pGiftlistManager) {
    mGiftlistManager = pGiftlistManager;
  }

  /**
   * Returns the gift list manager.
   * @return the gift list manager
   */
  public GiftlistManager getGiftlistManager() {
    return mGiftlistManager;
  }

  ShippingGroupManager mShippingGroupManager;

  /**
   * Sets the shipping group manager.
   * @param pShippingGroupManager the shipping group manager
   */
  public void setShippingGroupManager(ShippingGroupManager pShippingGroupManager) {
    mShippingGroupManager = pShippingGroupManager;
  }

  /**
   * Returns the shipping group manager.
   * @return the shipping group manager
   */
  public ShippingGroupManager getShippingGroupManager() {
    return mShippingGroupManager;
  }

  String mAddItemToOrderPricingOp;

  /**
   * Sets the pricing operation run after items are added.
   * @param pAddItemToOrderPricingOp the pricing operation
   */
  public void setAddItemToOrderPricingOp(String pAddItemToOrderPricingOp) {
    mAddItemToOrderPricingOp = pAddItemToOrderPricingOp;
  }

  /**
   * Returns the pricing operation run after items are added.
   * @return the pricing operation
   */
  public String getAddItemToOrderPricingOp() {
    return mAddItemToOrderPricingOp;
  }

  String mAddItemToOrderChainId;

  /**
   * Sets the id of the chain run when an item is added.
   * @param pAddItemToOrderChainId the chain id
   */
  public void setAddItemToOrderChainId(String pAddItemToOrderChainId) {
    mAddItemToOrderChainId = pAddItemToOrderChainId;
  }

  /**
   * Returns the id of the chain run when an item is added.
   * @return the chain id
   */
  public String getAddItemToOrderChainId() {
    return mAddItemToOrderChainId;
  }

  String mDeleteItemsFromOrderPricingOp;

  /**
   * Sets the pricing operation run after items are deleted.
   * @param pDeleteItemsFromOrderPricingOp the pricing operation
   */
  public void setDeleteItemsFromOrderPricingOp(String pDeleteItemsFromOrderPricingOp) {
    mDeleteItemsFromOrderPricingOp = pDeleteItemsFromOrderPricingOp;
  }

  /**
   * Returns the pricing operation run after items are deleted.
   * @return the pricing operation
   */
  public String getDeleteItemsFromOrderPricingOp() {
    return mDeleteItemsFromOrderPricingOp;
  }

  String mDefaultHardgoodShippingGroupType;

  /**
   * Sets the type of the hardgood shipping group made for a shipping address.
   * @param pDefaultHardgoodShippingGroupType the shipping group type
   */
  public void setDefaultHardgoodShippingGroupType(String pDefaultHardgoodShippingGroupType) {
    mDefaultHardgoodShippingGroupType = pDefaultHardgoodShippingGroupType;
  }

  /**
   * Returns the type of the hardgood shipping group made for a shipping address.
   * @return the shipping group type
   */
  public String getDefaultHardgoodShippingGroupType() {
    return mDefaultHardgoodShippingGroupType;
  }

  boolean mAddItemToDefaultShippingGroup = true;

  /**
   * Sets whether items added with no shipping group go to the order's first
   * shipping group.
   * @param pAddItemToDefaultShippingGroup true to add to the first shipping group
   */
  public void setAddItemToDefaultShippingGroup(boolean pAddItemToDefaultShippingGroup) {
    mAddItemToDefaultShippingGroup = pAddItemToDefaultShippingGroup;
  }

  /**
   * Returns whether items added with no shipping group go to the order's
   * first shipping group.
   * @return true to add to the first shipping group
   */
  public boolean isAddItemToDefaultShippingGroup() {
    return mAddItemToDefaultShippingGroup;
  }

  //-------------------------------------
  // Pricing and pipeline errors
  //-------------------------------------

  /**
   * Reprices the order: runs the repriceOrderChainId chain with the order,
   * the pricing operation, the pricing models, the locale, the profile, the
   * order manager and the extra parameters, then hands any errors to the
   * error handler.
   * @param pPricingOperation the pricing operation, e.g. ORDER_TOTAL
   * @param pOrder the order
   * @param pPricingModels the shopper's pricing models
   * @param pLocale the locale
   * @param pProfile the profile
   * @param pExtraParameters more parameters for the pricing tools, or null
   * @param pErrorHandler receives the pipeline errors, or null
   * @return the pipeline result
   * @throws RunProcessException if the chain fails
   */
  public PipelineResult runProcessRepriceOrder(String pPricingOperation, Order pOrder,
                                               PricingModelHolder pPricingModels, Locale pLocale,
                                               RepositoryItem pProfile, Map pExtraParameters,
                                               PipelineErrorHandler pErrorHandler)
    throws RunProcessException
  {
    HashMap params = new HashMap();
    params.put(PricingConstants.ORDER_PARAM, pOrder);
    params.put(PricingConstants.PRICING_OPERATION_PARAM, pPricingOperation);
    params.put(PricingConstants.PRICING_MODELS_PARAM, pPricingModels);
    params.put(PricingConstants.LOCALE_PARAM, pLocale);
    params.put(PricingConstants.PROFILE_PARAM, pProfile);
    params.put(PipelineConstants.ORDERMANAGER, getOrderManager());
    params.put(PricingConstants.EXTRA_PARAMETERS_PARAM, pExtraParameters);
    PipelineResult result = getPipelineManager().runProcess(getRepriceOrderChainId(), params);
    processPipelineErrors(result, pErrorHandler);
    return result;
  }

  /**
   * Hands each error of the pipeline result, with its key, to the error
   * handler.
   * @param pResult the pipeline result
   * @param pErrorHandler the error handler, or null to only report
   * @return true if the result has errors
   */
  public boolean processPipelineErrors(PipelineResult pResult, PipelineErrorHandler pErrorHandler)
  {
    if (pResult == null || !pResult.hasErrors())
      return false;
    Object[] keys = pResult.getErrorKeys();
    for (int i = 0; i < keys.length; i++) {
      Object error = pResult.getError(keys[i]);
      if (pErrorHandler != null)
        pErrorHandler.handlePipelineError(error, String.valueOf(keys[i]));
      else if (isLoggingError())
        logError(keys[i] + ": " + error);
    }
    return true;
  }

  //-------------------------------------
  // Orders, addresses and payment
  //-------------------------------------

  /**
   * Creates an order of a type for a profile.
   * @param pOrderType the order type, or null for the default type
   * @param pProfileId the profile id
   * @return the new order
   * @throws CommerceException if the order cannot be made
   */
  public Order createOrder(String pOrderType, String pProfileId) throws CommerceException
  {
    if (pOrderType == null)
      return getOrderManager().createOrder(pProfileId);
    return getOrderManager().createOrder(pProfileId, pOrderType);
  }

  /**
   * Sets the shipping address of the order and updates the order.
   * @param pOrder the order
   * @param pAddress the address
   * @return the shipping group that got the address
   * @throws CommerceException if the address cannot be set
   */
  public HardgoodShippingGroup addShippingAddressToOrder(Order pOrder, Address pAddress)
    throws CommerceException
  {
    return addShippingAddressToOrder(pOrder, pAddress, true);
  }

  /**
   * Copies the address into the order's first hardgood shipping group, made
   * of defaultHardgoodShippingGroupType and added first if there is none.
   * @param pOrder the order
   * @param pAddress the address
   * @param pUpdateOrder true to update the order afterwards
   * @return the shipping group that got the address
   * @throws CommerceException if the address cannot be set
   */
  public HardgoodShippingGroup addShippingAddressToOrder(Order pOrder, Address pAddress,
                                                         boolean pUpdateOrder)
    throws CommerceException
  {
    HardgoodShippingGroup group = getShippingGroupManager().getFirstNonGiftHardgoodShippingGroup(pOrder);
    if (group == null) {
      group = (HardgoodShippingGroup)
        getShippingGroupManager().createShippingGroup(getDefaultHardgoodShippingGroupType());
      getShippingGroupManager().addShippingGroupToOrder(pOrder, group);
    }
    group.setShippingAddress(pAddress);
    if (pUpdateOrder)
      getOrderManager().updateOrder(pOrder);
    return group;
  }

  /**
   * Makes the payment group pay the amount of the order: its order
   * relationship is set to that amount, or made if it has none.
   * @param pOrder the order
   * @param pPaymentGroupId the payment group id
   * @param pAmount the amount
   * @throws CommerceException if the group is not in the order
   */
  public void setOrderAmountToPaymentGroup(Order pOrder, String pPaymentGroupId, double pAmount)
    throws CommerceException
  {
    PaymentGroupOrderRelationship rel =
      getOrderManager().getPaymentGroupManager().getPaymentGroupOrderRelationshipIfExists(pOrder, pPaymentGroupId);
    if (rel == null) {
      getOrderManager().addOrderAmountToPaymentGroup(pOrder, pPaymentGroupId, pAmount);
    }
    else {
      rel.setRelationshipType(RelationshipTypes.ORDERAMOUNT);
      rel.setAmount(pAmount);
    }
  }

  /**
   * Adds a credit card payment group with the card's details to the order.
   * @param pOrder the order
   * @param pCreditCardInfo the card details
   * @param pCreditCardPaymentGroupType the payment group type, or null for the default type
   * @return the new credit card
   * @throws CommerceException if the group cannot be made or added
   */
  public CreditCard addCreditCardToOrder(Order pOrder, BasicCreditCardInfoImpl pCreditCardInfo,
                                         String pCreditCardPaymentGroupType)
    throws CommerceException
  {
    PaymentGroup group = (pCreditCardPaymentGroupType == null)
      ? getOrderManager().getPaymentGroupManager().createPaymentGroup()
      : getOrderManager().getPaymentGroupManager().createPaymentGroup(pCreditCardPaymentGroupType);
    CreditCard card = (CreditCard) group;
    copyCreditCardInfo(pCreditCardInfo, card);
    getOrderManager().getPaymentGroupManager().addPaymentGroupToOrder(pOrder, card);
    return card;
  }

  /**
   * Copies the number, type, expiry, currency and billing address of a card.
   * @param pCreditCardInfo the card details
   * @param pCard the credit card payment group
   */
  public void copyCreditCardInfo(BasicCreditCardInfo pCreditCardInfo, CreditCard pCard)
  {
    pCard.setCreditCardNumber(pCreditCardInfo.getCreditCardNumber());
    pCard.setCreditCardType(pCreditCardInfo.getCreditCardType());
    pCard.setExpirationMonth(pCreditCardInfo.getExpirationMonth());
    pCard.setExpirationDayOfMonth(pCreditCardInfo.getExpirationDayOfMonth());
    pCard.setExpirationYear(pCreditCardInfo.getExpirationYear());
    if (pCreditCardInfo.getCurrencyCode() != null)
      pCard.setCurrencyCode(pCreditCardInfo.getCurrencyCode());
    if (pCreditCardInfo.getBillingAddress() != null)
      pCard.setBillingAddress(pCreditCardInfo.getBillingAddress());
  }

  //-------------------------------------
  // Shipping groups
  //-------------------------------------

  /**
   * Removes a quantity of an item from a shipping group and lowers the
   * item's quantity; an item left with none is removed from the order.
   * @param pOrder the order
   * @param pCommerceItemId the commerce item id
   * @param pShippingGroupId the shipping group id
   * @param pQuantity the quantity
   * @throws CommerceException if the item is not in the group
   */
  public void removeItemQuantityFromShippingGroup(Order pOrder, String pCommerceItemId,
                                                  String pShippingGroupId, long pQuantity)
    throws CommerceException
  {
    CommerceItem item = pOrder.getCommerceItem(pCommerceItemId);
    getCommerceItemManager().removeItemQuantityFromShippingGroup(pOrder, pCommerceItemId, pShippingGroupId, pQuantity);
    item.setQuantity(item.getQuantity() - pQuantity);
    if (item.getQuantity() <= 0)
      getCommerceItemManager().removeItemFromOrder(pOrder, pCommerceItemId);
  }

  /**
   * Moves a quantity of an item from one shipping group to another.
   * @param pOrder the order
   * @param pCommerceItemId the commerce item id
   * @param pQuantity the quantity
   * @param pSourceShippingGroupId the shipping group the quantity leaves
   * @param pTargetShippingGroupId the shipping group the quantity goes to
   * @throws CommerceException if the quantity cannot be moved
   */
  public void moveItemBetweenShippingGroups(Order pOrder, String pCommerceItemId, long pQuantity,
                                            String pSourceShippingGroupId, String pTargetShippingGroupId)
    throws CommerceException
  {
    if (pSourceShippingGroupId.equals(pTargetShippingGroupId))
      return;
    getCommerceItemManager().removeItemQuantityFromShippingGroup(pOrder, pCommerceItemId, pSourceShippingGroupId, pQuantity);
    getCommerceItemManager().addItemQuantityToShippingGroup(pOrder, pCommerceItemId, pTargetShippingGroupId, pQuantity);
  }

  /**
   * Returns the order's first shipping group.
   * @param pOrder the order
   * @return the first shipping group, or null if it has none
   */
  public ShippingGroup getFirstShippingGroup(Order pOrder)
  {
    List groups = pOrder.getShippingGroups();
    return (groups == null || groups.isEmpty()) ? null : (ShippingGroup) groups.get(0);
  }

  /**
   * Returns the shipping group an item is added to: the given group; for an
   * item picked up in a store (the info has a location id), the in-store
   * pickup group of that location; else the order's first shipping group if
   * addItemToDefaultShippingGroup is set.
   * @param pOrder the order
   * @param pItemInfo the item to add
   * @param pShippingGroup the shipping group asked for, or null
   * @param pCatalogKey the catalog key
   * @return the shipping group, or null for none
   * @throws CommerceException if the pickup group cannot be made
   */
  public ShippingGroup getShippingGroupForItem(Order pOrder, AddCommerceItemInfo pItemInfo,
                                               ShippingGroup pShippingGroup, String pCatalogKey)
    throws CommerceException
  {
    if (pShippingGroup != null)
      return pShippingGroup;
    if (pItemInfo.getLocationId() != null)
      return getInStorePickupShippingGroupForItem(pOrder, pItemInfo);
    if (isAddItemToDefaultShippingGroup())
      return getFirstShippingGroup(pOrder);
    return null;
  }

  /**
   * Returns the order's in-store pickup shipping group valid for the item,
   * or a new one for the item's location, added to the order.
   * @param pOrder the order
   * @param pItemInfo the item to add, with its location id
   * @return the pickup shipping group
   * @throws CommerceException if the group cannot be made
   */
  public InStorePickupShippingGroup getInStorePickupShippingGroupForItem(Order pOrder,
                                                                         AddCommerceItemInfo pItemInfo)
    throws CommerceException
  {
    for (Iterator iter = pOrder.getShippingGroups().iterator(); iter.hasNext();) {
      Object group = iter.next();
      if (group instanceof InStorePickupShippingGroup &&
          isInStorePickupShippingGroupValidForItem((InStorePickupShippingGroup) group, pItemInfo))
        return (InStorePickupShippingGroup) group;
    }
    InStorePickupShippingGroup group = (InStorePickupShippingGroup)
      getShippingGroupManager().createShippingGroup(IN_STORE_PICKUP_SHIPPING_GROUP_TYPE);
    group.setLocationId(pItemInfo.getLocationId());
    getShippingGroupManager().addShippingGroupToOrder(pOrder, group);
    return group;
  }

  /**
   * Returns true if the item may go into the pickup group: the group is at
   * the item's location.
   * @param pShippingGroup the pickup shipping group
   * @param pItemInfo the item to add
   * @return true if the locations are the same
   */
  public boolean isInStorePickupShippingGroupValidForItem(InStorePickupShippingGroup pShippingGroup,
                                                          AddCommerceItemInfo pItemInfo)
  {
    return pItemInfo.getLocationId() != null &&
      pItemInfo.getLocationId().equals(pShippingGroup.getLocationId());
  }

  //-------------------------------------
  // Adding items
  //-------------------------------------

  /**
   * Adds items to the order and reprices it.
   * @return the items added
   * @throws CommerceException if an item cannot be added
   * @throws RunProcessException if the repricing fails
   */
  public List addItemsToOrder(Order pOrder, ShippingGroup pShippingGroup, RepositoryItem pProfile,
                              AddCommerceItemInfo[] pItemInfos, Locale pUserLocale, String pCatalogKey,
                              PricingModelHolder pUserPricingModels, PipelineErrorHandler pErrorHandler)
    throws CommerceException, RunProcessException
  {
    return addItemsToOrder(pOrder, pShippingGroup, pProfile, pItemInfos, pUserLocale, pCatalogKey,
                           pUserPricingModels, pErrorHandler, null);
  }

  /**
   * Adds each item to the order (addItemToOrder), then runs
   * postAddItemsToOrder, which reprices the order.
   * @param pOrder the order
   * @param pShippingGroup the shipping group the items go to, or null to choose
   * @param pProfile the profile
   * @param pItemInfos the items to add
   * @param pUserLocale the locale
   * @param pCatalogKey the catalog key
   * @param pUserPricingModels the shopper's pricing models
   * @param pErrorHandler receives the pipeline errors
   * @param pExtraParameters more pricing parameters (unused by the base)
   * @return the items added
   * @throws CommerceException if an item cannot be added
   * @throws RunProcessException if the repricing fails
   */
  public List addItemsToOrder(Order pOrder, ShippingGroup pShippingGroup, RepositoryItem pProfile,
                              AddCommerceItemInfo[] pItemInfos, Locale pUserLocale, String pCatalogKey,
                              PricingModelHolder pUserPricingModels, PipelineErrorHandler pErrorHandler,
                              Map pExtraParameters)
    throws CommerceException, RunProcessException
  {
    List added = new ArrayList();
    for (int i = 0; i < pItemInfos.length; i++) {
      CommerceItem item = addItemToOrder(pItemInfos[i], pCatalogKey, pOrder, pShippingGroup, pProfile);
      if (item != null)
        added.add(item);
    }
    postAddItemsToOrder(added, pOrder, pUserPricingModels, pUserLocale, pProfile, pErrorHandler,
                        pItemInfos, false);
    return added;
  }

  /**
   * Adds one item to the order: makes the commerce item, adds it (merged
   * with an equal item already there) and puts its quantity into the
   * shipping group getShippingGroupForItem picks.
   * @param pItemInfo the item
   * @param pCatalogKey the catalog key
   * @param pOrder the order
   * @param pShippingGroup the shipping group asked for, or null
   * @param pProfile the profile
   * @return the commerce item in the order
   * @throws CommerceException if the item cannot be added
   */
  public CommerceItem addItemToOrder(AddCommerceItemInfo pItemInfo, String pCatalogKey, Order pOrder,
                                     ShippingGroup pShippingGroup, RepositoryItem pProfile)
    throws CommerceException
  {
    CommerceItemManager cim = getCommerceItemManager();
    String itemType = pItemInfo.getCommerceItemType();
    if (itemType == null)
      itemType = cim.getOrderTools().getDefaultCommerceItemType();
    CommerceItem item = cim.createCommerceItem(itemType, pItemInfo.getCatalogRefId(), null,
                                               pItemInfo.getProductId(), null,
                                               pItemInfo.getQuantity(), pItemInfo.getQuantityWithFraction(),
                                               pCatalogKey, null, pItemInfo.getSiteId(), null);
    CommerceItem itemInOrder = cim.addItemToOrder(pOrder, item);
    ShippingGroup group = getShippingGroupForItem(pOrder, pItemInfo, pShippingGroup, pCatalogKey);
    if (group != null) {
      if (pItemInfo.getQuantityWithFraction() > 0)
        cim.addItemQuantityToShippingGroup(pOrder, itemInOrder.getId(), group.getId(), 0,
                                           pItemInfo.getQuantityWithFraction());
      else
        cim.addItemQuantityToShippingGroup(pOrder, itemInOrder.getId(), group.getId(),
                                           pItemInfo.getQuantity());
    }
    return itemInOrder;
  }

  /**
   * Runs after items are added: reprices the order with
   * addItemToOrderPricingOp.
   * @param pItemsAdded the items added
   * @param pOrder the order
   * @param pUserPricingModels the shopper's pricing models
   * @param pUserLocale the locale
   * @param pProfile the profile
   * @param pErrorHandler receives the pipeline errors
   * @param pItemInfos the items asked for
   * @param pGiftWithPurchase true if the items are free gifts
   * @throws RunProcessException if the repricing fails
   */
  public void postAddItemsToOrder(List pItemsAdded, Order pOrder, PricingModelHolder pUserPricingModels,
                                  Locale pUserLocale, RepositoryItem pProfile,
                                  PipelineErrorHandler pErrorHandler, AddCommerceItemInfo[] pItemInfos,
                                  boolean pGiftWithPurchase)
    throws RunProcessException
  {
    runProcessRepriceOrder(getAddItemToOrderPricingOp(), pOrder, pUserPricingModels, pUserLocale,
                           pProfile, null, pErrorHandler);
  }

  //-------------------------------------
  // Deleting items and changing quantities
  //-------------------------------------

  /**
   * Deletes items from the order and reprices it.
   * @throws CommerceException if an item cannot be deleted
   * @throws RunProcessException if the repricing fails
   */
  public void deleteItems(Order pOrder, String[] pRemovalCommerceIds, PricingModelHolder pUserPricingModels,
                          Locale pUserLocale, RepositoryItem pProfile, PipelineErrorHandler pErrorHandler)
    throws CommerceException, RunProcessException
  {
    deleteItems(pOrder, pRemovalCommerceIds, pUserPricingModels, pUserLocale, pProfile, pErrorHandler, null);
  }

  /**
   * Deletes each item (deleteItem, then postDeleteItem), then reprices the
   * order with deleteItemsFromOrderPricingOp.
   * @param pOrder the order
   * @param pRemovalCommerceIds the ids of the items to delete
   * @param pUserPricingModels the shopper's pricing models
   * @param pUserLocale the locale
   * @param pProfile the profile
   * @param pErrorHandler receives the pipeline errors
   * @param pExtraParameters more pricing parameters, or null
   * @throws CommerceException if an item cannot be deleted
   * @throws RunProcessException if the repricing fails
   */
  public void deleteItems(Order pOrder, String[] pRemovalCommerceIds, PricingModelHolder pUserPricingModels,
                          Locale pUserLocale, RepositoryItem pProfile, PipelineErrorHandler pErrorHandler,
                          Map pExtraParameters)
    throws CommerceException, RunProcessException
  {
    if (pRemovalCommerceIds == null)
      return;
    for (int i = 0; i < pRemovalCommerceIds.length; i++) {
      CommerceItem item = pOrder.getCommerceItem(pRemovalCommerceIds[i]);
      long quantity = item.getQuantity();
      double quantityWithFraction = item.getQuantityWithFraction();
      deleteItem(pRemovalCommerceIds[i], pOrder);
      postDeleteItem(pOrder, item, quantity, quantityWithFraction, false, pErrorHandler);
    }
    runProcessRepriceOrder(getDeleteItemsFromOrderPricingOp(), pOrder, pUserPricingModels, pUserLocale,
                           pProfile, pExtraParameters, pErrorHandler);
  }

  /**
   * Deletes an item from the order, with its handling instructions.
   * @param pCommerceId the commerce item id
   * @param pOrder the order
   * @throws CommerceException if the item is not in the order
   */
  public void deleteItem(String pCommerceId, Order pOrder) throws CommerceException
  {
    HandlingInstructionManager him = getOrderManager().getHandlingInstructionManager();
    for (Iterator iter = pOrder.getShippingGroups().iterator(); iter.hasNext();) {
      ShippingGroup group = (ShippingGroup) iter.next();
      if (!him.getHandlingInstructionsForCommerceItem(group, pCommerceId).isEmpty())
        him.removeHandlingInstructionsFromShippingGroup(pOrder, group.getId(), pCommerceId);
    }
    getCommerceItemManager().removeItemFromOrder(pOrder, pCommerceId);
  }

  /**
   * Runs after an item is deleted.
   */
  public void postDeleteItem(Order pOrder, CommerceItem pItem, long pQty, PipelineErrorHandler pErrorHandler)
    throws CommerceException
  {
    postDeleteItem(pOrder, pItem, pQty, 0.0, false, pErrorHandler);
  }

  /**
   * Runs after a fractional item is deleted.
   */
  public void postDeleteItem(Order pOrder, CommerceItem pItem, long pQty, double pQtyWithfraction,
                             PipelineErrorHandler pErrorHandler)
    throws CommerceException
  {
    postDeleteItem(pOrder, pItem, pQty, pQtyWithfraction, false, pErrorHandler);
  }

  /**
   * Runs after an item, maybe a free gift, is deleted.
   */
  public void postDeleteItem(Order pOrder, CommerceItem pItem, long pQty, boolean pGiftWithPurchase,
                             PipelineErrorHandler pErrorHandler)
    throws CommerceException
  {
    postDeleteItem(pOrder, pItem, pQty, 0.0, pGiftWithPurchase, pErrorHandler);
  }

  /**
   * Runs after an item is deleted or its quantity lowered: the place for
   * follow-ups such as gift-list or gift-with-purchase bookkeeping. The base
   * class has none and only logs the change.
   * @param pOrder the order
   * @param pItem the item
   * @param pQty the quantity removed
   * @param pQtyWithFraction the fractional quantity removed
   * @param pGiftWithPurchase true if the quantity was a free gift
   * @param pErrorHandler receives errors
   * @throws CommerceException in subclasses whose follow-up fails
   */
  public void postDeleteItem(Order pOrder, CommerceItem pItem, long pQty, double pQtyWithFraction,
                             boolean pGiftWithPurchase, PipelineErrorHandler pErrorHandler)
    throws CommerceException
  {
    if (isLoggingDebug())
      logDebug("postDeleteItem: order " + pOrder.getId() + " item " + pItem.getId() +
               " quantity " + (pQtyWithFraction > 0 ? pQtyWithFraction : (double) pQty) +
               (pGiftWithPurchase ? " (gift with purchase)" : ""));
  }

  /**
   * Changes the quantity of an item.
   * @throws CommerceException if the quantity cannot be changed
   */
  public void changeItemQuantity(Order pOrder, CommerceItem pItem, long pNewQty, boolean pGiftWithPurchase,
                                 PipelineErrorHandler pErrorHandler)
    throws CommerceException
  {
    changeItemQuantity(pOrder, pItem, pNewQty, 0.0, pGiftWithPurchase, pErrorHandler);
  }

  /**
   * Changes the quantity of an item: its shipping group relationships are
   * adjusted to the new quantity, then the item's quantity is set; a lower
   * quantity then runs postDeleteItem for the quantity removed. A
   * fractional item takes pNewQtyWithFraction.
   * @param pOrder the order
   * @param pItem the item
   * @param pNewQty the new quantity
   * @param pNewQtyWithFraction the new fractional quantity, or 0
   * @param pGiftWithPurchase true if the item is a free gift
   * @param pErrorHandler receives errors
   * @throws CommerceException if the quantity cannot be changed
   */
  public void changeItemQuantity(Order pOrder, CommerceItem pItem, long pNewQty, double pNewQtyWithFraction,
                                 boolean pGiftWithPurchase, PipelineErrorHandler pErrorHandler)
    throws CommerceException
  {
    if (pNewQtyWithFraction > 0) {
      double removed = pItem.getQuantityWithFraction() - pNewQtyWithFraction;
      adjustItemRelationshipsForFractionalQuantityChange(pOrder, pItem, pNewQtyWithFraction);
      pItem.setQuantityWithFraction(pNewQtyWithFraction);
      if (removed > 0)
        postDeleteItem(pOrder, pItem, 0, removed, pGiftWithPurchase, pErrorHandler);
      return;
    }
    long removed = pItem.getQuantity() - pNewQty;
    adjustItemRelationshipsForQuantityChange(pOrder, pItem, pNewQty);
    pItem.setQuantity(pNewQty);
    if (removed > 0)
      postDeleteItem(pOrder, pItem, removed, 0.0, pGiftWithPurchase, pErrorHandler);
  }

  /**
   * Adjusts the item's shipping quantity relationships to a new item
   * quantity, before the item's quantity is changed. A relationship for the
   * remaining quantity follows the item by itself. Otherwise a higher
   * quantity goes to the first shipping quantity relationship, and a lower
   * one is taken from the relationships last first.
   * @param pOrder the order
   * @param pItem the item, still at its old quantity
   * @param pNewQuantity the new quantity
   * @throws CommerceException if a relationship cannot be changed
   */
  public void adjustItemRelationshipsForQuantityChange(Order pOrder, CommerceItem pItem, long pNewQuantity)
    throws CommerceException
  {
    List rels = shippingQuantityRelationships(pItem);
    if (rels == null || rels.isEmpty())
      return;
    long change = pNewQuantity - pItem.getQuantity();
    if (change > 0) {
      ShippingGroupCommerceItemRelationship first = (ShippingGroupCommerceItemRelationship) rels.get(0);
      first.setQuantity(first.getQuantity() + change);
      return;
    }
    for (int i = rels.size() - 1; i >= 0 && change < 0; i--) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) rels.get(i);
      long take = Math.min(rel.getQuantity(), -change);
      getCommerceItemManager().removeItemQuantityFromShippingGroup(pOrder, pItem.getId(),
                                                                   rel.getShippingGroup().getId(), take);
      change += take;
    }
  }

  /**
   * Adjusts the item's shipping quantity relationships to a new fractional
   * item quantity, before the item's quantity is changed, in the same way as
   * adjustItemRelationshipsForQuantityChange.
   */
  private void adjustItemRelationshipsForFractionalQuantityChange(Order pOrder, CommerceItem pItem,
                                                                  double pNewQuantityWithFraction)
    throws CommerceException
  {
    List rels = shippingQuantityRelationships(pItem);
    if (rels == null || rels.isEmpty())
      return;
    double change = NumberUtils.subtract(pNewQuantityWithFraction, pItem.getQuantityWithFraction()).doubleValue();
    if (change > 0) {
      ShippingGroupCommerceItemRelationship first = (ShippingGroupCommerceItemRelationship) rels.get(0);
      first.setQuantityWithFraction(NumberUtils.add(first.getQuantityWithFraction(), change).doubleValue());
      return;
    }
    for (int i = rels.size() - 1; i >= 0 && change < 0; i--) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) rels.get(i);
      double take = Math.min(rel.getQuantityWithFraction(), -change);
      getCommerceItemManager().removeItemQuantityFromShippingGroup(pOrder, pItem.getId(),
                                                                   rel.getShippingGroup().getId(), 0, take);
      change = NumberUtils.add(change, take).doubleValue();
    }
  }

  /**
   * The item's shipping quantity relationships, or null when it has a relationship for the
   * remaining quantity, which follows the item by itself.
   */
  private List shippingQuantityRelationships(CommerceItem pItem) {
    List rels = new ArrayList();
    for (Iterator iter = pItem.getShippingGroupRelationships().iterator(); iter.hasNext();) {
      ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) iter.next();
      if (rel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING)
        return null;
      rels.add(rel);
    }
    return rels;
  }
}
