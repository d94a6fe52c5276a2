package atg.commerce.gifts;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.multisite.SiteContextManager;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.lockmanager.ClientLockManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.transaction.TransactionManager;

/**
 * The repository side of gift lists for the GiftlistManager: the names of the
 * item descriptors and properties, the repositories, the transaction and lock
 * managers, and the creating, finding and updating of gift lists and gift
 * list items and of their links from profiles.
 * <p>
 * A gift list (item descriptor <code>giftlistItemDescriptor</code>) has an
 * owner profile, event data, a shipping address (an address item of the
 * profile repository), special instructions and a list of gift list items
 * (item descriptor <code>giftItemDescriptor</code>). A profile holds its own
 * lists in <code>giftlistsProperty</code>, lists of other people it keeps in
 * <code>otherGiftlistsProperty</code>, and its wish list in
 * <code>wishlistProperty</code>.
 */
public class GiftlistTools extends GenericService {

  //-------------------------------------
  /** Resource bundle of the messages */
  static final String MY_RESOURCE_NAME = "atg.commerce.gifts.GiftlistResources";

  /** resource bundle field */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  /**
   * The key under which updateGiftlist keeps its special instructions text
   * in the gift list's special instructions map.
   */
  public static final String DEFAULT_INSTRUCTIONS_KEY = "default";

  //-------------------------------------
  // Properties: services and repositories
  //-------------------------------------

  ClientLockManager mClientLockManager;

  /** Sets the lock manager whose write locks, keyed on the gift list id, guard changes. */
  public void setClientLockManager(ClientLockManager pClientLockManager) {
    mClientLockManager = pClientLockManager;
  }

  /** Returns the lock manager whose write locks guard changes to a gift list. */
  public ClientLockManager getClientLockManager() {
    return mClientLockManager;
  }

  TransactionManager mTransactionManager;

  /** Sets the transaction manager that gift list changes are made in. */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  /** Returns the transaction manager that gift list changes are made in. */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  Repository mGiftlistRepository;

  /** Sets the repository of gift lists and gift list items. */
  public void setGiftlistRepository(Repository pGiftlistRepository) {
    mGiftlistRepository = pGiftlistRepository;
  }

  /** Returns the repository of gift lists and gift list items. */
  public Repository getGiftlistRepository() {
    return mGiftlistRepository;
  }

  Repository mProfileRepository;

  /** Sets the repository of profiles and their addresses. */
  public void setProfileRepository(Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  /** Returns the repository of profiles and their addresses. */
  public Repository getProfileRepository() {
    return mProfileRepository;
  }

  //-------------------------------------
  // Properties: item descriptor names
  //-------------------------------------

  String mDefaultProfileType = "user";

  /** Sets the item descriptor of profiles. */
  public void setDefaultProfileType(String pDefaultProfileType) {
    mDefaultProfileType = pDefaultProfileType;
  }

  /** Returns the item descriptor of profiles. */
  public String getDefaultProfileType() {
    return mDefaultProfileType;
  }

  String mGiftlistItemDescriptor = "gift-list";

  /** Sets the item descriptor of gift lists. */
  public void setGiftlistItemDescriptor(String pGiftlistItemDescriptor) {
    mGiftlistItemDescriptor = pGiftlistItemDescriptor;
  }

  /** Returns the item descriptor of gift lists. */
  public String getGiftlistItemDescriptor() {
    return mGiftlistItemDescriptor;
  }

  String mGiftItemDescriptor = "gift-item";

  /** Sets the item descriptor of gift list items. */
  public void setGiftItemDescriptor(String pGiftItemDescriptor) {
    mGiftItemDescriptor = pGiftItemDescriptor;
  }

  /** Returns the item descriptor of gift list items. */
  public String getGiftItemDescriptor() {
    return mGiftItemDescriptor;
  }

  String mAddressItemDescriptor = "contactInfo";

  /** Sets the item descriptor of addresses in the profile repository. */
  public void setAddressItemDescriptor(String pAddressItemDescriptor) {
    mAddressItemDescriptor = pAddressItemDescriptor;
  }

  /** Returns the item descriptor of addresses in the profile repository. */
  public String getAddressItemDescriptor() {
    return mAddressItemDescriptor;
  }

  //-------------------------------------
  // Properties: gift list item property names
  //-------------------------------------

  String mCatalogRefIdProperty = "catalogRefId";

  /** Sets the name of the gift item's SKU id property. */
  public void setCatalogRefIdProperty(String pCatalogRefIdProperty) {
    mCatalogRefIdProperty = pCatalogRefIdProperty;
  }

  /** Returns the name of the gift item's SKU id property. */
  public String getCatalogRefIdProperty() {
    return mCatalogRefIdProperty;
  }

  String mProductIdProperty = "productId";

  /** Sets the name of the gift item's product id property. */
  public void setProductIdProperty(String pProductIdProperty) {
    mProductIdProperty = pProductIdProperty;
  }

  /** Returns the name of the gift item's product id property. */
  public String getProductIdProperty() {
    return mProductIdProperty;
  }

  String mQuantityDesiredProperty = "quantityDesired";

  /** Sets the name of the gift item's desired quantity property (a long). */
  public void setQuantityDesiredProperty(String pQuantityDesiredProperty) {
    mQuantityDesiredProperty = pQuantityDesiredProperty;
  }

  /** Returns the name of the gift item's desired quantity property (a long). */
  public String getQuantityDesiredProperty() {
    return mQuantityDesiredProperty;
  }

  String mQuantityWithFractionDesiredProperty = "quantityWithFractionDesired";

  /** Sets the name of the gift item's fractional desired quantity property (a double). */
  public void setQuantityWithFractionDesiredProperty(String pQuantityWithFractionDesiredProperty) {
    mQuantityWithFractionDesiredProperty = pQuantityWithFractionDesiredProperty;
  }

  /** Returns the name of the gift item's fractional desired quantity property (a double). */
  public String getQuantityWithFractionDesiredProperty() {
    return mQuantityWithFractionDesiredProperty;
  }

  String mQuantityPurchasedProperty = "quantityPurchased";

  /** Sets the name of the gift item's purchased quantity property (a long). */
  public void setQuantityPurchasedProperty(String pQuantityPurchasedProperty) {
    mQuantityPurchasedProperty = pQuantityPurchasedProperty;
  }

  /** Returns the name of the gift item's purchased quantity property (a long). */
  public String getQuantityPurchasedProperty() {
    return mQuantityPurchasedProperty;
  }

  String mQuantityWithFractionPurchasedProperty = "quantityWithFractionPurchased";

  /** Sets the name of the gift item's fractional purchased quantity property (a double). */
  public void setQuantityWithFractionPurchasedProperty(String pQuantityWithFractionPurchasedProperty) {
    mQuantityWithFractionPurchasedProperty = pQuantityWithFractionPurchasedProperty;
  }

  /** Returns the name of the gift item's fractional purchased quantity property (a double). */
  public String getQuantityWithFractionPurchasedProperty() {
    return mQuantityWithFractionPurchasedProperty;
  }

  String mDisplayNameProperty = "displayName";

  /** Sets the name of the display name property of gift items and products. */
  public void setDisplayNameProperty(String pDisplayNameProperty) {
    mDisplayNameProperty = pDisplayNameProperty;
  }

  /** Returns the name of the display name property of gift items and products. */
  public String getDisplayNameProperty() {
    return mDisplayNameProperty;
  }

  String mDescriptionProperty = "description";

  /** Sets the name of the description property of gift lists, gift items and products. */
  public void setDescriptionProperty(String pDescriptionProperty) {
    mDescriptionProperty = pDescriptionProperty;
  }

  /** Returns the name of the description property of gift lists, gift items and products. */
  public String getDescriptionProperty() {
    return mDescriptionProperty;
  }

  String mSiteProperty = "siteId";

  /** Sets the name of the site id property of gift lists and gift items. */
  public void setSiteProperty(String pSiteProperty) {
    mSiteProperty = pSiteProperty;
  }

  /** Returns the name of the site id property of gift lists and gift items. */
  public String getSiteProperty() {
    return mSiteProperty;
  }

  //-------------------------------------
  // Properties: gift list property names
  //-------------------------------------

  String mGiftlistItemsProperty = "giftlistItems";

  /** Sets the name of the gift list's list of gift items. */
  public void setGiftlistItemsProperty(String pGiftlistItemsProperty) {
    mGiftlistItemsProperty = pGiftlistItemsProperty;
  }

  /** Returns the name of the gift list's list of gift items. */
  public String getGiftlistItemsProperty() {
    return mGiftlistItemsProperty;
  }

  String mOwnerProperty = "owner";

  /** Sets the name of the gift list's owner profile property. */
  public void setOwnerProperty(String pOwnerProperty) {
    mOwnerProperty = pOwnerProperty;
  }

  /** Returns the name of the gift list's owner profile property. */
  public String getOwnerProperty() {
    return mOwnerProperty;
  }

  String mPublicProperty = "public";

  /** Sets the name of the gift list's public flag. */
  public void setPublicProperty(String pPublicProperty) {
    mPublicProperty = pPublicProperty;
  }

  /** Returns the name of the gift list's public flag. */
  public String getPublicProperty() {
    return mPublicProperty;
  }

  String mPublishedProperty = "published";

  /** Sets the name of the gift list's published flag. */
  public void setPublishedProperty(String pPublishedProperty) {
    mPublishedProperty = pPublishedProperty;
  }

  /** Returns the name of the gift list's published flag. */
  public String getPublishedProperty() {
    return mPublishedProperty;
  }

  String mEventNameProperty = "eventName";

  /** Sets the name of the gift list's event name property. */
  public void setEventNameProperty(String pEventNameProperty) {
    mEventNameProperty = pEventNameProperty;
  }

  /** Returns the name of the gift list's event name property. */
  public String getEventNameProperty() {
    return mEventNameProperty;
  }

  String mEventDateProperty = "eventDate";

  /** Sets the name of the gift list's event date property. */
  public void setEventDateProperty(String pEventDateProperty) {
    mEventDateProperty = pEventDateProperty;
  }

  /** Returns the name of the gift list's event date property. */
  public String getEventDateProperty() {
    return mEventDateProperty;
  }

  String mEventTypeProperty = "eventType";

  /** Sets the name of the gift list's event type property. */
  public void setEventTypeProperty(String pEventTypeProperty) {
    mEventTypeProperty = pEventTypeProperty;
  }

  /** Returns the name of the gift list's event type property. */
  public String getEventTypeProperty() {
    return mEventTypeProperty;
  }

  String mCommentsProperty = "comments";

  /** Sets the name of the gift list's comments property. */
  public void setCommentsProperty(String pCommentsProperty) {
    mCommentsProperty = pCommentsProperty;
  }

  /** Returns the name of the gift list's comments property. */
  public String getCommentsProperty() {
    return mCommentsProperty;
  }

  String mShippingAddressProperty = "shippingAddress";

  /** Sets the name of the gift list's shipping address property. */
  public void setShippingAddressProperty(String pShippingAddressProperty) {
    mShippingAddressProperty = pShippingAddressProperty;
  }

  /** Returns the name of the gift list's shipping address property. */
  public String getShippingAddressProperty() {
    return mShippingAddressProperty;
  }

  String mSpecialInstructionsProperty = "specialInstructions";

  /** Sets the name of the gift list's special instructions map. */
  public void setSpecialInstructionsProperty(String pSpecialInstructionsProperty) {
    mSpecialInstructionsProperty = pSpecialInstructionsProperty;
  }

  /** Returns the name of the gift list's special instructions map. */
  public String getSpecialInstructionsProperty() {
    return mSpecialInstructionsProperty;
  }

  //-------------------------------------
  // Properties: profile property names
  //-------------------------------------

  String mGiftlistsProperty = "giftlists";

  /** Sets the name of the profile's list of its own gift lists. */
  public void setGiftlistsProperty(String pGiftlistsProperty) {
    mGiftlistsProperty = pGiftlistsProperty;
  }

  /** Returns the name of the profile's list of its own gift lists. */
  public String getGiftlistsProperty() {
    return mGiftlistsProperty;
  }

  String mOtherGiftlistsProperty = "otherGiftlists";

  /** Sets the name of the profile's list of other people's gift lists. */
  public void setOtherGiftlistsProperty(String pOtherGiftlistsProperty) {
    mOtherGiftlistsProperty = pOtherGiftlistsProperty;
  }

  /** Returns the name of the profile's list of other people's gift lists. */
  public String getOtherGiftlistsProperty() {
    return mOtherGiftlistsProperty;
  }

  String mWishlistProperty = "wishlist";

  /** Sets the name of the profile's wish list property. */
  public void setWishlistProperty(String pWishlistProperty) {
    mWishlistProperty = pWishlistProperty;
  }

  /** Returns the name of the profile's wish list property. */
  public String getWishlistProperty() {
    return mWishlistProperty;
  }

  //-------------------------------------
  // Gift lists and gift list items
  //-------------------------------------

  /**
   * Creates a transient gift list; it is stored by addItem.
   * @exception InvalidGiftTypeException if the gift list item descriptor is unknown
   */
  public MutableRepositoryItem createGiftlist() throws InvalidGiftTypeException, RepositoryException {
    checkGiftType(getGiftlistItemDescriptor());
    return ((MutableRepository) getGiftlistRepository()).createItem(getGiftlistItemDescriptor());
  }

  /**
   * Creates a transient gift list item; it is stored by addItem.
   * @exception InvalidGiftTypeException if the gift item descriptor is unknown
   */
  public MutableRepositoryItem createGiftlistItem() throws InvalidGiftTypeException, RepositoryException {
    checkGiftType(getGiftItemDescriptor());
    return ((MutableRepository) getGiftlistRepository()).createItem(getGiftItemDescriptor());
  }

  /**
   * Stores a gift list or gift list item made by createGiftlist or createGiftlistItem.
   */
  public void addItem(MutableRepositoryItem pItem) throws RepositoryException {
    ((MutableRepository) getGiftlistRepository()).addItem(pItem);
  }

  /**
   * Sets the fields of a gift list. The owner is the profile of pProfileId (a
   * null id keeps the owner); the shipping address is the address item of
   * pShippingAddressId (null for none); the special instructions text is kept
   * under DEFAULT_INSTRUCTIONS_KEY (null removes it); a null site id takes the
   * current site, and with no current site the site is kept.
   *
   * @exception InvalidDateException not thrown here: any event date is taken,
   *   null included, as a wish list has no event; subclasses may check it
   * @exception RepositoryException if the gift list is null or the profile is unknown
   */
  public void updateGiftlist(String pProfileId, MutableRepositoryItem pGiftlist, boolean pPublished,
                             String pEventName, Date pEventDate, String pEventType,
                             String pShippingAddressId, String pDescription, String pComments,
                             String pSpecialInstructions, String pSiteId)
    throws InvalidDateException, RepositoryException
  {
    if (pGiftlist == null) {
      throw new RepositoryException(message("GiftlistNotFound", null));
    }
    if (pProfileId != null) {
      RepositoryItem owner = getProfile(pProfileId);
      if (owner == null) {
        throw new RepositoryException(message("ProfileNotFound", pProfileId));
      }
      pGiftlist.setPropertyValue(getOwnerProperty(), owner);
    }
    pGiftlist.setPropertyValue(getPublishedProperty(), Boolean.valueOf(pPublished));
    pGiftlist.setPropertyValue(getEventNameProperty(), pEventName);
    pGiftlist.setPropertyValue(getEventDateProperty(), pEventDate);
    pGiftlist.setPropertyValue(getEventTypeProperty(), pEventType);
    pGiftlist.setPropertyValue(getShippingAddressProperty(), getAddress(pShippingAddressId));
    pGiftlist.setPropertyValue(getDescriptionProperty(), pDescription);
    pGiftlist.setPropertyValue(getCommentsProperty(), pComments);

    Map instructions = new HashMap();
    Map old = (Map) pGiftlist.getPropertyValue(getSpecialInstructionsProperty());
    if (old != null) {
      instructions.putAll(old);
    }
    if (pSpecialInstructions != null) {
      instructions.put(DEFAULT_INSTRUCTIONS_KEY, pSpecialInstructions);
    }
    else {
      instructions.remove(DEFAULT_INSTRUCTIONS_KEY);
    }
    pGiftlist.setPropertyValue(getSpecialInstructionsProperty(), instructions);

    String siteId = pSiteId != null ? pSiteId : SiteContextManager.getCurrentSiteId();
    if (siteId != null) {
      pGiftlist.setPropertyValue(getSiteProperty(), siteId);
    }
  }

  /**
   * Returns the gift list of an id, for update; null if there is none.
   * @exception InvalidGiftTypeException if the gift list item descriptor is unknown
   */
  public RepositoryItem getGiftlist(String pGiftlistId) throws InvalidGiftTypeException {
    return findGiftItem(pGiftlistId, getGiftlistItemDescriptor());
  }

  /**
   * Returns the gift list item of an id, for update; null if there is none.
   * @exception InvalidGiftTypeException if the gift item descriptor is unknown
   */
  public RepositoryItem getGiftitem(String pGiftlistItemId) throws InvalidGiftTypeException {
    return findGiftItem(pGiftlistItemId, getGiftItemDescriptor());
  }

  /**
   * Adds a stored gift list item to the end of a gift list's items, unless it is there already.
   * @exception RepositoryException if the gift list or the item is unknown
   */
  public void addItemToGiftlist(String pGiftlistId, String pGiftlistItemId) throws RepositoryException {
    MutableRepository repository = (MutableRepository) getGiftlistRepository();
    MutableRepositoryItem giftlist = repository.getItemForUpdate(pGiftlistId, getGiftlistItemDescriptor());
    if (giftlist == null) {
      throw new RepositoryException(message("GiftlistNotFound", pGiftlistId));
    }
    RepositoryItem item = repository.getItem(pGiftlistItemId, getGiftItemDescriptor());
    if (item == null) {
      throw new RepositoryException(message("GiftitemNotFound", pGiftlistItemId));
    }
    List items = copyOf(giftlist.getPropertyValue(getGiftlistItemsProperty()));
    if (!items.contains(item)) {
      items.add(item);
      giftlist.setPropertyValue(getGiftlistItemsProperty(), items);
    }
  }

  /**
   * Takes a gift list item off a gift list and deletes it. An item that is
   * not on the list is left alone.
   * @exception RepositoryException if the gift list is unknown
   */
  public void removeItemFromGiftlist(String pGiftlistId, String pGiftlistItemId) throws RepositoryException {
    MutableRepository repository = (MutableRepository) getGiftlistRepository();
    MutableRepositoryItem giftlist = repository.getItemForUpdate(pGiftlistId, getGiftlistItemDescriptor());
    if (giftlist == null) {
      throw new RepositoryException(message("GiftlistNotFound", pGiftlistId));
    }
    List items = copyOf(giftlist.getPropertyValue(getGiftlistItemsProperty()));
    for (int i = 0; i < items.size(); i++) {
      RepositoryItem item = (RepositoryItem) items.get(i);
      if (item.getRepositoryId().equals(pGiftlistItemId)) {
        items.remove(i);
        giftlist.setPropertyValue(getGiftlistItemsProperty(), items);
        repository.removeItem(pGiftlistItemId, getGiftItemDescriptor());
        return;
      }
    }
  }

  //-------------------------------------
  // Profiles
  //-------------------------------------

  /**
   * Returns the profile of an id, for update; null if there is none.
   */
  public MutableRepositoryItem getProfile(String pProfileId) {
    if (pProfileId == null) {
      return null;
    }
    try {
      return ((MutableRepository) getProfileRepository()).getItemForUpdate(pProfileId, getDefaultProfileType());
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      return null;
    }
  }

  /**
   * Returns the address item of an id from the profile repository; null for
   * a null or unknown id.
   */
  public RepositoryItem getAddress(String pAddressId) {
    if (pAddressId == null) {
      return null;
    }
    try {
      return getProfileRepository().getItem(pAddressId, getAddressItemDescriptor());
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      return null;
    }
  }

  /**
   * Adds a gift list to the profile's own gift lists.
   * @exception RepositoryException if the profile or the gift list is null
   */
  public void addGiftlistToProfile(MutableRepositoryItem pProfile, RepositoryItem pGiftlist)
    throws RepositoryException
  {
    addToProfileList(pProfile, getGiftlistsProperty(), pGiftlist);
  }

  /**
   * Takes a gift list off the profile's own gift lists and deletes it with
   * its items. A list that is not one of the profile's own is left alone.
   * @exception RepositoryException if the profile or the gift list is null
   */
  public void removeGiftlistFromProfile(MutableRepositoryItem pProfile, RepositoryItem pGiftlist)
    throws RepositoryException
  {
    if (!removeFromProfileList(pProfile, getGiftlistsProperty(), pGiftlist)) {
      return;
    }
    MutableRepository repository = (MutableRepository) getGiftlistRepository();
    for (Object item : copyOf(pGiftlist.getPropertyValue(getGiftlistItemsProperty()))) {
      repository.removeItem(((RepositoryItem) item).getRepositoryId(), getGiftItemDescriptor());
    }
    repository.removeItem(pGiftlist.getRepositoryId(), getGiftlistItemDescriptor());
  }

  /**
   * Adds someone else's gift list to the profile's other gift lists.
   * @exception RepositoryException if the profile or the gift list is null
   */
  public void addOtherGiftlistToProfile(MutableRepositoryItem pProfile, RepositoryItem pGiftlist)
    throws RepositoryException
  {
    addToProfileList(pProfile, getOtherGiftlistsProperty(), pGiftlist);
  }

  /**
   * Takes a gift list off the profile's other gift lists.
   * @exception RepositoryException if the profile or the gift list is null
   */
  public void removeOtherGiftlistFromProfile(MutableRepositoryItem pProfile, RepositoryItem pGiftlist)
    throws RepositoryException
  {
    removeFromProfileList(pProfile, getOtherGiftlistsProperty(), pGiftlist);
  }

  //-------------------------------------
  // Helpers
  //-------------------------------------

  /** Adds a gift list to a list property of a profile unless it is there already. */
  void addToProfileList(MutableRepositoryItem pProfile, String pPropertyName, RepositoryItem pGiftlist)
    throws RepositoryException
  {
    checkProfileAndList(pProfile, pGiftlist);
    List lists = copyOf(pProfile.getPropertyValue(pPropertyName));
    if (!lists.contains(pGiftlist)) {
      lists.add(pGiftlist);
      pProfile.setPropertyValue(pPropertyName, lists);
    }
  }

  /** Removes a gift list from a list property of a profile; false if it was not there. */
  boolean removeFromProfileList(MutableRepositoryItem pProfile, String pPropertyName, RepositoryItem pGiftlist)
    throws RepositoryException
  {
    checkProfileAndList(pProfile, pGiftlist);
    List lists = copyOf(pProfile.getPropertyValue(pPropertyName));
    if (!lists.remove(pGiftlist)) {
      return false;
    }
    pProfile.setPropertyValue(pPropertyName, lists);
    return true;
  }

  /** Throws for a null profile or gift list. */
  void checkProfileAndList(RepositoryItem pProfile, RepositoryItem pGiftlist) throws RepositoryException {
    if (pProfile == null) {
      throw new RepositoryException(message("ProfileNotFound", null));
    }
    if (pGiftlist == null) {
      throw new RepositoryException(message("GiftlistNotFound", null));
    }
  }

  /** Returns a gift list or gift item of an id; null if there is none. */
  RepositoryItem findGiftItem(String pId, String pDescriptorName) throws InvalidGiftTypeException {
    checkGiftType(pDescriptorName);
    if (pId == null) {
      return null;
    }
    try {
      return ((MutableRepository) getGiftlistRepository()).getItemForUpdate(pId, pDescriptorName);
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      return null;
    }
  }

  /** Throws InvalidGiftTypeException if the gift list repository has no such item descriptor. */
  void checkGiftType(String pDescriptorName) throws InvalidGiftTypeException {
    try {
      if (getGiftlistRepository().getItemDescriptor(pDescriptorName) != null) {
        return;
      }
    }
    catch (RepositoryException exc) {
      throw new InvalidGiftTypeException(message("InvalidGiftType", pDescriptorName), exc);
    }
    throw new InvalidGiftTypeException(message("InvalidGiftType", pDescriptorName));
  }

  /** Returns a modifiable copy of a collection property value; empty for null. */
  static List copyOf(Object pValue) {
    return pValue == null ? new ArrayList() : new ArrayList((Collection) pValue);
  }

  /** Returns the message of a key with its one argument. */
  static String message(String pKey, String pArg) {
    return ResourceUtils.getMsgResource(pKey, MY_RESOURCE_NAME, sResourceBundle, new Object[] {pArg});
  }
}
