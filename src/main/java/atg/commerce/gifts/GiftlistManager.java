package atg.commerce.gifts;

import atg.adapter.gsa.GSARepository;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.HandlingInstructionManager;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.ShippingGroupRelationship;
import atg.commerce.order.SimpleOrderManager;
import atg.commerce.profile.CommerceProfileTools;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.Address;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteGroupManager;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.service.lockmanager.ClientLockManager;
import atg.service.lockmanager.DeadlockException;
import atg.service.lockmanager.LockManagerException;
import atg.service.lockmanager.LockReleaser;
import atg.userprofiling.Profile;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.transaction.SystemException;

/**
 * A simple Nucleus component to manage giftlist objects.
 *
 */

public class GiftlistManager extends GenericService {

  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/GiftlistManager.java#6 $$Change: 1199632 $";

  //-------------------------------------
  /**
   * Resource name for resource bundle containing properties
   * and any message resources.
   */
  static final String MY_RESOURCE_NAME = "atg.commerce.gifts.GiftlistResources";

  //-------------------------------------
  /** String constant for all */
  public static final String ALL = "all";

  //-------------------------------------
  /** String constant for current */
  public static final String CURRENT = "current";

  //-------------------------------------
  /** resource bundle field */
  protected static ResourceBundle sResourceBundle =
      LayeredResourceBundle.getBundle (MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  /**
   * The names of the address properties of a shipping group to compare.
   */

  protected String[] mCompareGiftListAddressPropertyNames =
    {"companyName",
     "address1",
     "address2",
     "address3",
     "city",
     "state",
     "postalCode"};

  //-------------------------------------
  /**
   * Get the list of names of address properties that are to be compared to determine if two
   * addresses are equal.
   * @return The list of property names.
   */

  public String[] getCompareGiftListAddressPropertyNames() {
    // findGiftShippingGroupWithAddress compares only these properties. Recipient names are not in
    // the default list, so two addresses that differ only by name are treated as equal.
    return mCompareGiftListAddressPropertyNames;
  }

  //-------------------------------------
  /**
   * Set the list of names for address properties that are to be
   * compared to determine if two addresses are equal.
   * @param pCompareGiftListAddressPropertyNames The list of names.
   */
  public void setCompareGiftListAddressPropertyNames
    (String[] pCompareGiftListAddressPropertyNames) {
    mCompareGiftListAddressPropertyNames = pCompareGiftListAddressPropertyNames;
  }

  //-------------------------------------
  /** The order manager reference */
  private SimpleOrderManager mOrderManager = null;

  /**
   * @beaninfo
   *   description: The reference to the order manager.
   * @param pOrderManager
   */
  public void setOrderManager (SimpleOrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /**
   * @return The order manager.
   */
  public SimpleOrderManager getOrderManager () {
    return mOrderManager;
  }

  //-------------------------------------
  /** The profile tools reference */
  private CommerceProfileTools mProfileTools = null;

  /**
   * @beaninfo
   *   description: The reference to the profile tools.
   * @param pProfileTools
   */
  public void setProfileTools (CommerceProfileTools pProfileTools) {
    mProfileTools = pProfileTools;
  }

  /**
   * @return The profile tools.
   */
  public CommerceProfileTools getProfileTools () {
    return mProfileTools;
  }

  //-------------------------------------
  /** The giftlist tools reference */
  private GiftlistTools mGiftlistTools = null;

  /**
   * @beaninfo
   *   description: The reference to the giftlist tools.
   * @param pGiftlistTools
   */
  public void setGiftlistTools (GiftlistTools pGiftlistTools) {
    mGiftlistTools = pGiftlistTools;
  }

  /**
   * @return The giftlist tools.
   */
  public GiftlistTools getGiftlistTools () {
    return mGiftlistTools;
  }

  //-------------------------------------
  /** The site group manager reference */
  private SiteGroupManager mSiteGroupManager = null;

  /**
   * Sets the SiteGroupManager reference.
   *
   * @beaninfo description: The reference to the site group manager.
   *
   * @param pSiteGroupManager The SiteGroupManager reference
   */
  public void setSiteGroupManager(SiteGroupManager pSiteGroupManager) {
    mSiteGroupManager = pSiteGroupManager;
  }

  /**
   * @return a reference to the SiteGroupManager instance
   */
  public SiteGroupManager getSiteGroupManager() {
    return mSiteGroupManager;
  }

  //-------------------------------------
  /** Whether to remove an item from the giftlist when it is moved to the cart. */
  private boolean mRemoveItemFromGiftlistOnMoveToCart = true;

  /**
   * Returns true if an item is to be removed from the giftlist when it is moved to the cart.
   *
   * @return True if items are to be removed.
   */
  public boolean isRemoveItemFromGiftlistOnMoveToCart() {
    // buyItemFromGiftlist reads this flag after the order has been updated.
    return mRemoveItemFromGiftlistOnMoveToCart;
  }

  /**
   * Sets the move-to-cart removal indicator.
   *
   * @beaninfo description: Set to true to remove an item from the giftlist when it is moved
   * to the cart.
   *
   * @param pRemoveItemFromGiftlistOnMoveToCart The flag value.
   */
  public void
    setRemoveItemFromGiftlistOnMoveToCart (boolean pRemoveItemFromGiftlistOnMoveToCart) {
    mRemoveItemFromGiftlistOnMoveToCart = pRemoveItemFromGiftlistOnMoveToCart;
  }

  //-------------------------------------
  /**
   * The site scope for this component. The default value is "all",
   * in which all sites are compatible with each other. With "current",
   * a site is only compatible with itself. Any other value is passed
   * to the SiteGroupManager to decide whether two sites share.
   */
  private String mSiteScope = ALL;
  /**
   * Used by addCatalogItemToGiftlist to resolve SKUs and products, so it must be set before that
   * method is called.
   */
  private CatalogTools mCatalogTools;

  /**
   * Sets the site scope for this component.
   *
   * @beaninfo description: The site scope. The default value is all
   *
   * @param pValue The scope.
   */
  public void setSiteScope (String pValue) {
    mSiteScope = pValue;
  }

  /**
   * Gets the site scope for this component.
   *
   * @return The scope.
   */
  public String getSiteScope () {
    return mSiteScope;
  }

  public void setCatalogTools(CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  //-------------------------------------
  /**
   * Creates a new giftlist in the repository.  The new giftlist is represented by a
   * RepositoryItem which will be returned to the caller and added to the given profile.
   *
   * @param pProfileId The profile id.
   * @param pPublished Published flag.
   * @param pEventName Name of the event for the giftlist.
   * @param pEventDate Date of the event for the giftlist.
   * @param pEventType Type of the event.
   * @param pShippingAddressId Shipping address id.
   * @return giftlistId The unique identifier for the new giftlist.
   * @exception CommerceException When the repository item can not be successfully created.
   */

  public String createGiftlist (String pProfileId, boolean pPublished, String pEventName,
                                Date pEventDate, String pEventType, String pShippingAddressId)
    throws CommerceException
  {
    // This passes null description, comments, special instructions and site.
    return createGiftlist(pProfileId, pPublished, pEventName, pEventDate, pEventType,
                          null, null, pShippingAddressId, null);
  }

  //-------------------------------------
  /**
   * Creates a new giftlist in the repository.  The new giftlist is represented by a
   * RepositoryItem which will be returned to the caller and added to the given profile.
   *
   * @param pProfileId The profile id.
   * @param pPublished Published flag.
   * @param pEventName Name of the event for the giftlist.
   * @param pEventDate Date of the event for the giftlist.
   * @param pEventType Type of the event.
   * @param pDescription Description of the giftlist.
   * @param pComments Comments about the giftlist.
   * @param pShippingAddressId Shipping address id.
   * @param pSpecialInstructions Special shipping instructions.
   * @return The unique identifier for the new giftlist.
   * @exception atg.commerce.CommerceException Thrown when the profile id is invalid, the giftlist
   *                                         id is invalid, or the repository item can not be
   *                                         successfully created.
   */

  public String createGiftlist
    (String pProfileId, boolean pPublished, String pEventName, Date pEventDate,
     String pEventType, String pDescription, String pComments, String pShippingAddressId,
     String pSpecialInstructions)
    throws CommerceException
  {
    return createGiftlist(pProfileId, pPublished, pEventName, pEventDate, pEventType,
                          pDescription, pComments, pShippingAddressId, pSpecialInstructions, null);
  }


  //-------------------------------------
  /**
   * Creates a new giftlist in the repository.  The new giftlist is represented by a
   * RepositoryItem which will be returned to the caller and added to the given profile.
   *
   * @param pProfileId The profile id.
   * @param pPublished Published flag.
   * @param pEventName Name of the event for the giftlist.
   * @param pEventDate Date of the event for the giftlist.
   * @param pEventType Type of the event.
   * @param pDescription Description of the giftlist.
   * @param pComments Comments about the giftlist.
   * @param pShippingAddressId Shipping address id.
   * @param pSpecialInstructions Special shipping instructions.
   * @param pSiteId Site id.
   * @return The unique identifier for the new giftlist.
   * @exception atg.commerce.CommerceException Thrown when the profile id is invalid, the giftlist
   *                                         id is invalid, or the repository item can not be
   *                                         successfully created.
   */

  public String createGiftlist
    (String pProfileId, boolean pPublished, String pEventName, Date pEventDate,
     String pEventType, String pDescription, String pComments, String pShippingAddressId,
     String pSpecialInstructions, String pSiteId)
    throws CommerceException
  {
    if (isLoggingDebug()) {
      logDebug("Creating giftlist: profile=" + pProfileId + ", published=" + pPublished +
               ", eventName=" + pEventName + ", eventDate=" + pEventDate +
               ", eventType=" + pEventType + ", description=" + pDescription +
               ", comments=" + pComments + ", address=" + pShippingAddressId +
               ", Instructions=" + pSpecialInstructions);
    }

    GiftlistTools tools = getGiftlistTools();

    // A null profile is rejected before any repository item is created.
    if (pProfileId == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidProfileIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    MutableRepositoryItem giftlist = null;

    try {
      giftlist = tools.createGiftlist();
      if (isLoggingDebug()) {
        logDebug("Created giftlist: " + giftlist);
      }

      tools.updateGiftlist(pProfileId, giftlist, pPublished, pEventName, pEventDate,
                           pEventType, pShippingAddressId, pDescription, pComments,
                           pSpecialInstructions, pSiteId);

      // The giftlist is stored before it is attached to the profile, so a failed add leaves the
      // profile unchanged.
      tools.addItem(giftlist);

      MutableRepositoryItem profile = tools.getProfile(pProfileId);
      tools.addGiftlistToProfile(profile, giftlist);
      if (isLoggingDebug()) {
        logDebug("Added item: giftlist");
      }
    }
    catch (InvalidGiftTypeException e) {
      throw new GiftObjectCreationException
        (ResourceUtils.getMsgResource
         ("InvalidGiftlistName", MY_RESOURCE_NAME, sResourceBundle), e);
    }
    catch (InvalidDateException e) {
      throw new GiftObjectCreationException
        (ResourceUtils.getMsgResource
         ("InvalidDate", MY_RESOURCE_NAME, sResourceBundle), e);
    }
    catch (RepositoryException re) {
      throw new GiftObjectCreationException
        (ResourceUtils.getMsgResource
         ("GiftlistItemNotCreated", MY_RESOURCE_NAME, sResourceBundle), re);
    }

    // The giftlist is non-null here, because every failure above throws.
    return giftlist.getRepositoryId ();
  }

  //-------------------------------------
  /**
   * Updates a giftlist that already exists in the repository.
   *
   * @param pProfileId The profile id.
   * @param pGiftlistId The giftlst id.
   * @param pPublished Published flag.
   * @param pEventName Name of the event for the giftlist.
   * @param pEventDate Date of the event for the giftlist.
   * @param pEventType Type of the event.
   * @param pDescription Description of the giftlist.
   * @param pComments Comments about the giftlist.
   * @param pShippingAddressId Shipping address id.
   * @param pSpecialInstructions Special shipping instructions.
   * @return False if a deadlock occurred; true otherwise.
   * @exception atg.commerce.CommerceException Thrown when the profile id is invalid, the giftlist
   *                                         id is invalid, or the repository item can not be
   *                                         successfully updated.
   */

  public boolean updateGiftlist
    (String pProfileId, String pGiftlistId, boolean pPublished, String pEventName,
      Date pEventDate, String pEventType, String pDescription, String pComments,
      String pShippingAddressId, String pSpecialInstructions)
    throws CommerceException
  {
    return updateGiftlist(pProfileId, pGiftlistId, pPublished, pEventName, pEventDate,
                          pEventType, pDescription, pComments, pShippingAddressId,
                          pSpecialInstructions, null);
  }

  //-------------------------------------
  /**
   * Updates a giftlist that already exists in the repository.
   *
   * @param pProfileId The profile id.
   * @param pGiftlistId The giftlst id.
   * @param pPublished Published flag.
   * @param pEventName Name of the event for the giftlist.
   * @param pEventDate Date of the event for the giftlist.
   * @param pEventType Type of the event.
   * @param pDescription Description of the giftlist.
   * @param pComments Comments about the giftlist.
   * @param pShippingAddressId Shipping address id.
   * @param pSpecialInstructions Special shipping instructions.
   * @param pSiteId Site id.
   * @return False if a deadlock occurred; true otherwise.
   * @exception atg.commerce.CommerceException Thrown when the profile id is invalid, the giftlist
   *                                         id is invalid, or the repository item can not be
   *                                         successfully updated.
   */

  public boolean updateGiftlist
    (String pProfileId, String pGiftlistId, boolean pPublished, String pEventName,
      Date pEventDate, String pEventType, String pDescription, String pComments,
      String pShippingAddressId, String pSpecialInstructions, String pSiteId)
    throws CommerceException
  {
    if (isLoggingDebug()) {
      logDebug("Updating giftlist: profile" + pProfileId +  "giftlist=" + pGiftlistId +
               ", published=" + pPublished + ", eventName=" + pEventName +
               ", eventDate=" + pEventDate + ", eventType=" + pEventType +
               ", description=" + pDescription + ", comments=" + pComments +
               ", address=" + pShippingAddressId + ", instructions=" + pSpecialInstructions);
    }

    GiftlistTools tools = getGiftlistTools();

    TransactionDemarcation td = new TransactionDemarcation();

    if (pGiftlistId == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidGiftlistParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    MutableRepositoryItem giftlist = null;
    ClientLockManager clm = getGiftlistTools().getClientLockManager();

    try {
      try {
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        // The write lock is keyed on the giftlist id, and every mutating method here takes the
        // same key, so changes to one list through this component are serialized. The transaction
        // is begun first so that the lock can be handed to a releaser bound to it.
        clm.acquireWriteLock(pGiftlistId);
        // The releaser is bound to the transaction just begun and is given the lock below. That is
        // why the normal path never releases the lock by hand.
        LockReleaser lr = new LockReleaser(clm, 
                        getGiftlistTools().getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        giftlist = (MutableRepositoryItem) tools.getGiftlist(pGiftlistId);

        tools.updateGiftlist(pProfileId, giftlist, pPublished, pEventName, pEventDate,
                               pEventType, pShippingAddressId, pDescription, pComments,
                               pSpecialInstructions, pSiteId);

        // The repository is cast to GSARepository to call updateItem, so a repository of another
        // type fails here with a ClassCastException.
        GSARepository gsaRep = (GSARepository)(getGiftlistTools().getGiftlistRepository());
        gsaRep.updateItem(giftlist);
      }
      catch (InvalidGiftTypeException e) {
        throw new GiftObjectCreationException
          (ResourceUtils.getMsgResource
           ("InvalidGiftlistName", MY_RESOURCE_NAME, sResourceBundle), e);
      }
      catch (InvalidDateException e) {
        throw new GiftObjectCreationException
          (ResourceUtils.getMsgResource
           ("InvalidDate", MY_RESOURCE_NAME, sResourceBundle), e);
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
        return false;
      }
      catch (LockManagerException lme) {
        // When locking fails, the releaser may not own the lock yet, so the lock is released
        // directly. A failure of that release is only logged.
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
      catch (RepositoryException e) {
        throw new CommerceException(e);
      }
      // Only a deadlock makes this method return false. Transaction, lock-manager and system
      // errors are logged and the method still returns true, while invalid input and repository
      // errors are thrown to the caller.
      return true;       
    }
    finally {
      try {
        // This ends the transaction begun above on every path, including when a CommerceException
        // is thrown out of the try block.
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  }

  //-------------------------------------
  /**
   * Get a giftlist object from its id.
   *
   * @param pGiftlistId The giftlist id.
   * @return The giftlist object.
   * @exception atg.commerce.CommerceException Thrown when the giftlist can't be found.
   */

  public RepositoryItem getGiftlist (String pGiftlistId) throws CommerceException {
     if (isLoggingDebug()) {
      logDebug("Inside getGiftlist: " + pGiftlistId);
    }
     if (pGiftlistId == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidGiftlistParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    RepositoryItem giftlist = null;

    try {
      giftlist = getGiftlistTools().getGiftlist(pGiftlistId);
    }
    catch (InvalidGiftTypeException e) {
      throw new GiftObjectCreationException
        (ResourceUtils.getMsgResource
         ("InvalidGiftlistName", MY_RESOURCE_NAME, sResourceBundle), e);
    }

    return giftlist;
  }

  //-------------------------------------
  /**
   * Get a giftitem object from its id.
   *
   * @param pGiftlistItemId The giftitem id.
   * @return The giftitem object.
   * @exception atg.commerce.CommerceException Thrown when the giftitem can't be found.
   */

  public RepositoryItem getGiftitem (String pGiftlistItemId) throws CommerceException {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftitem: " + pGiftlistItemId);
    }
    if (pGiftlistItemId == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidGiftitemIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    RepositoryItem giftitem =  null;
    try {
      giftitem = getGiftlistTools().getGiftitem(pGiftlistItemId);
    }
    catch (InvalidGiftTypeException e) {
      throw new GiftObjectCreationException
        (ResourceUtils.getMsgResource
         ("InvalidGiftitemName", MY_RESOURCE_NAME, sResourceBundle), e);
    }

    return giftitem;
  }

  //-------------------------------------
  /**
   * Removes a RepositoryItem representing a giftlist from its profile.
   *
   * @param pProfileId The id of the profile it is to be removed from.
   * @param pGiftlistId The id of the giftlist.
   */

  public void removeGiftlist (String pProfileId, String pGiftlistId)
    throws CommerceException, RepositoryException
  {
    TransactionDemarcation td = new TransactionDemarcation();
    if (isLoggingDebug()) {
      logDebug("Inside removeGiftlist: " + pProfileId + ", " + pGiftlistId);
    }

    ClientLockManager clm = getGiftlistTools().getClientLockManager();
    try {
      try {
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
                        getGiftlistTools().getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        GiftlistTools tools = getGiftlistTools();
        if (pProfileId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidProfileIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pGiftlistId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftlistIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        MutableRepositoryItem profile = tools.getProfile(pProfileId);
        RepositoryItem giftlist = tools.getGiftlist(pGiftlistId);
        tools.removeGiftlistFromProfile(profile, giftlist);
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
        return;
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  }

  //-------------------------------------
  /**
   * Removes a RepositoryItem representing a giftlist from one
   * of the other giftlists contained in a profile.
   *
   * @param pProfile The profile which contains the other giftlists.
   * @param pGiftlistId The id of the giftlist to remove from the others.
   */

  public void removeOtherGiftlistFromProfile (MutableRepositoryItem pProfile, String pGiftlistId)
    throws CommerceException, RepositoryException
  {
    TransactionDemarcation td = new TransactionDemarcation();
    if (isLoggingDebug()) {
      logDebug("Inside removeOtherGiftlistFromProfile: " + pProfile + ", " + pGiftlistId);
    }

    ClientLockManager clm = getGiftlistTools().getClientLockManager();
    try {
      try {
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
                        getGiftlistTools().getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        GiftlistTools tools = getGiftlistTools();
        if (pProfile == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidProfileIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pGiftlistId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftlistIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        RepositoryItem giftlist = tools.getGiftlist(pGiftlistId);
        tools.removeOtherGiftlistFromProfile(pProfile, giftlist);
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
        return;
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  }

  //-------------------------------------
  /**
   * Adds a RepositoryItem representing a giftlist to another giftlist contained in a profile.
   *
   * @param pProfile The profile to add the giftlist id to.
   * @param pGiftlistId The id of the giftlist id.
   * @exception atg.commerce.CommerceException Thrown when the giftlist can't be added to the profile.
   */

  public void addOtherGiftlistToProfile (MutableRepositoryItem pProfile, String pGiftlistId)
    throws CommerceException, RepositoryException
  {
    TransactionDemarcation td = new TransactionDemarcation();
    if (isLoggingDebug()) {
      logDebug("Inside addOtherGiftlistToProfile: " + pProfile + ", " + pGiftlistId);
    }

    ClientLockManager clm = getGiftlistTools().getClientLockManager();
    
    try {
      try {
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
                        getGiftlistTools().getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        GiftlistTools tools = getGiftlistTools();
        if (pProfile == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidProfileIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pGiftlistId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftlistIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        RepositoryItem giftlist = tools.getGiftlist(pGiftlistId);
        tools.addOtherGiftlistToProfile(pProfile, giftlist);
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
        return;
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  }

  //-------------------------------------
  /**
   * Creates a new giftlist item in the repository.  The new item is represented by a
   * RepositoryItem which will be returned to the caller.
   *
   * @param pCatalogRefId The catalog reference id of the item.
   * @param pCatalogRef The catalog reference object of the item.
   * @param pProductId The product id.
   * @param pProductRef The product object.
   * @param pQuantityDesired The desired quantity.
   * @param pDisplayName The display name of the item.
   * @param pDescription The description of the item.
   * @return The unique identifier for the new giftlist item.
   * @exception atg.commerce.CommerceException Thrown when the catalog id is invalid, the product
   *                                         id is invalid, or the quantity is invalid.
   */

  public String createGiftlistItem
    (String pCatalogRefId, Object pCatalogRef, String pProductId, Object pProductRef,
     long pQuantityDesired, String pDisplayName, String pDescription)
    throws CommerceException
  {
    return createGiftlistItem(pCatalogRefId, pCatalogRef, pProductId, pProductRef,
                              pQuantityDesired, pDisplayName, pDescription, null);
  }

  //-------------------------------------
  /**
   * Creates a new giftlist item in the repository.  The new item is represented by a
   * RepositoryItem which will be returned to the caller.
   *
   * @param pCatalogRefId The catalog reference id of the item.
   * @param pCatalogRef The catalog reference object of the item.
   * @param pProductId The product id.
   * @param pProductRef The product object.
   * @param pQuantityDesired The desired quantity.
   * @param pDisplayName The display name of the item.
   * @param pDescription The description of the item.
   * @param pSiteId Site id for the item.
   * @return The unique identifier for the new giftlist item.
   * @exception atg.commerce.CommerceException Thrown when the catalog id is invalid, the product
   *                                         id is invalid, or the quantity is invalid.
   */

  public String createGiftlistItem
    (String pCatalogRefId, Object pCatalogRef, String pProductId, Object pProductRef,
     long pQuantityDesired, String pDisplayName, String pDescription, String pSiteId)
    throws CommerceException
  {
  	// The fractional quantity is fixed at 0.0, so a non-positive pQuantityDesired is rejected by
  	// the check below.
  	return createGiftlistItem(pCatalogRefId, pCatalogRef, pProductId, 
            pProductRef, pQuantityDesired, 0.0, pDisplayName, pDescription, pSiteId);
  }
  
  //-------------------------------------
  /**
   * Creates a new giftlist item in the repository.  The new item is represented by a
   * RepositoryItem which will be returned to the caller.
   *
   * @param pCatalogRefId The catalog reference id of the item.
   * @param pCatalogRef The catalog reference object of the item.
   * @param pProductId The product id.
   * @param pProductRef The product object.
   * @param pQuantityDesired The desired quantity.
   * @param pQuantityWithFractionDesired The desired quantity with fractional component.
   * @param pDisplayName The display name of the item.
   * @param pDescription The description of the item.
   * @param pSiteId Site id for the item.
   * @return The unique identifier for the new giftlist item.
   * @exception atg.commerce.CommerceException Thrown when the catalog id is invalid, the product
   *                                         id is invalid, or the quantity is invalid.
   */

  public String createGiftlistItem
    (String pCatalogRefId, Object pCatalogRef, String pProductId, Object pProductRef,
     long pQuantityDesired, double pQuantityWithFractionDesired,
     String pDisplayName, String pDescription, String pSiteId)
    throws CommerceException
  {
    if (isLoggingDebug()) {
      logDebug("Inside creatGiftlistItem");
    }

    GiftlistTools tools = getGiftlistTools();

    if (pCatalogRefId == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCatalogRefIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    // The quantities are rejected only when both are non-positive. For example, 0 with a fraction
    // of 0.5 is accepted.
    if ((pQuantityDesired <= 0) && (pQuantityWithFractionDesired <= 0.0)) {
      throw new InvalidGiftQuantityException
        (ResourceUtils.getMsgResource
         ("InvalidQuantityParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    MutableRepositoryItem item = null;

    try {
      item = tools.createGiftlistItem();
      item.setPropertyValue(tools.getCatalogRefIdProperty(), pCatalogRefId);
      item.setPropertyValue(tools.getProductIdProperty(), pProductId);
      item.setPropertyValue(tools.getQuantityDesiredProperty(), pQuantityDesired);
      item.setPropertyValue
        (tools.getQuantityWithFractionDesiredProperty(), pQuantityWithFractionDesired);
      // Purchased counters start at zero, so the remaining quantity equals the desired quantity.
      item.setPropertyValue(tools.getQuantityPurchasedProperty(), 0L);
      item.setPropertyValue(tools.getQuantityWithFractionPurchasedProperty(), 0.0);
      item.setPropertyValue(tools.getDisplayNameProperty(), pDisplayName);
      item.setPropertyValue(tools.getDescriptionProperty(), pDescription);
      if (pSiteId == null) {
        // A null site falls back to the current site of the request context. It can still be null,
        // and getGiftlistItemId treats a null site as matching any site.
        pSiteId = SiteContextManager.getCurrentSiteId();
      }
      item.setPropertyValue(tools.getSiteProperty(), pSiteId);

      tools.addItem(item);
    }
    catch (InvalidGiftTypeException e) {
      throw new GiftObjectCreationException
        (ResourceUtils.getMsgResource
         ("InvalidGiftlistItemName", MY_RESOURCE_NAME, sResourceBundle), e);
    }
    catch (RepositoryException re) {
      throw new GiftObjectCreationException
        (ResourceUtils.getMsgResource
         ("GiftlistItemNotCreated", MY_RESOURCE_NAME, sResourceBundle), re);
    }                                

    return item.getRepositoryId ();
  }

  //-------------------------------------
  /**
   * Add an item to a giftlist by referring to the item in a catalog.  If the item is already in
   * the giftlist, its desired quantity is incremented.  Otherwise, a new giftlist item is
   * created and added, with its quantity equal to the passed-in quantity.
   *
   * @param pSkuId The sku repository id of the item
   * @param pProductId The product id, if implied by the catalog
   * @param pGiftlistId The giftlist id.
   * @param pSiteId Site id for the item.
   * @param pQuantity The desired quantity.
   * @exception atg.commerce.CommerceException Thrown when the item can't be added to the giftlist.
   */

  public void addCatalogItemToGiftlist (String pSkuId, String pProductId,
                                        String pGiftlistId, String pSiteId, long pQuantity)
    throws CommerceException
  {
  	// The fractional quantity is fixed at 0.0, so only the integral quantity is used.
  	addCatalogItemToGiftlist (pSkuId, pProductId, pGiftlistId, pSiteId, pQuantity, 0.0);
  }
  

  //-------------------------------------
  /**
   * Add an item to a giftlist by referring to the item in a catalog.  If the item is already in
   * the giftlist, its desired quantity is incremented.  Otherwise, a new giftlist item is
   * created and added, with its quantity equal to the passed-in quantity.
   *
   * @param pSkuId The sku repository id of the item
   * @param pProductId The product id, if implied by the catalog
   * @param pGiftlistId The giftlist id.
   * @param pSiteId Site id for the item.
   * @param pQuantity The desired quantity.
   * @param pQuantityWithFraction The desired quantity with fractional component.
   * @exception atg.commerce.CommerceException Thrown when the item can't be added to the giftlist.
   */

  public void addCatalogItemToGiftlist
  (String pSkuId, String pProductId, String pGiftlistId, 
    String pSiteId, long pQuantity, double pQuantityWithFraction)
 throws CommerceException
{
  try {
    String displayName = null;
    String description = null;

    RepositoryItem sku = getCatalogTools ().findSKU(pSkuId);
    if (sku == null) {
      // An unknown SKU makes the method return without adding anything and without raising an
      // error.
      return;
    }
    String skuId = sku.getRepositoryId ();
    String productId = pProductId;
    RepositoryItem product = getCatalogTools ().findProduct(productId);
    // The product is optional. When it is not found, the caller's product id is kept and the
    // display name and description stay null.
    if (product != null) {
      productId = product.getRepositoryId ();
      displayName = (String) product.getPropertyValue(getGiftlistTools().getDisplayNameProperty());
      description = (String) product.getPropertyValue(getGiftlistTools().getDescriptionProperty());
    }

    // Look for the item in the giftlist
    String giftId = getGiftlistItemId(pGiftlistId, skuId, productId, pSiteId);

    boolean isFractionalGiftItem = false;
    // Only a strictly positive fractional quantity selects the fractional paths. A value of 0.0 or
    // below falls back to the integral quantity.
    if (NumberUtils.compareTo(pQuantityWithFraction, 0.0) == 1) {
      isFractionalGiftItem = true;
    }

    // An entry matching the SKU, product and site gets its desired quantity raised instead of
    // being added a second time. When there is no match, a new entry is created only for a
    // positive integral quantity or a fractional one; otherwise nothing is added.
    if (giftId != null) {
      // This item is already in the giftlist.
      // Increase its quantity
      if (isFractionalGiftItem) {
        increaseGiftlistItemQuantityDesired(pGiftlistId, giftId, pQuantity, pQuantityWithFraction);
      }
      else {
        // pQuantity is added as given, whatever its sign.
        increaseGiftlistItemQuantityDesired(pGiftlistId, giftId, pQuantity);
      }
    }

    else {
      // The item was not in the list, so create a new item for the giftlist
      if ((pQuantity > 0) || isFractionalGiftItem) {
        String itemId = null;

        if (isFractionalGiftItem) {
          itemId = createGiftlistItem
            (skuId, sku, productId, product, pQuantity, pQuantityWithFraction,
             displayName, description, pSiteId);
        }
        else {
          // The integral overload passes a fractional quantity of 0.0, so this item is created
          // with only an integral desired quantity.
          itemId = createGiftlistItem
            (skuId, sku, productId, product, pQuantity, displayName, description, pSiteId);
        }
        // Add the item to the giftlist
        addItemToGiftlist(pGiftlistId, itemId);
      }
    }
  }
  catch (RepositoryException exc) {
    throw new CommerceException (exc);
  }
}

 //-------------------------------------
  /**
   * Add a giftlist item in the repository to a giftlist.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftitem id.
   * @exception atg.commerce.CommerceException Thrown when the item can't be added to the giftlist.
   */

  public void addItemToGiftlist (String pGiftlistId, String pGiftlistItemId)
    throws CommerceException, RepositoryException
  {
    TransactionDemarcation td = new TransactionDemarcation();
    if (isLoggingDebug()) {
      logDebug("Inside addItemToGiftlist: " + pGiftlistId + ", " + pGiftlistItemId);
    }

    ClientLockManager clm = getGiftlistTools().getClientLockManager();
    try {
      try {
        td.begin(getGiftlistTools().getTransactionManager (), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
                        getGiftlistTools().getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        if (pGiftlistId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftlistIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pGiftlistItemId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftitemIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        GiftlistTools tools = getGiftlistTools();

        String giftListSite =
          (String) getGiftlistProperty(pGiftlistId, getGiftlistTools().getSiteProperty());
        String giftItemSite =
          (String) getGiftlistItemProperty(pGiftlistItemId, getGiftlistTools().getSiteProperty());
        // Sites are checked before linking. A null site on either side always passes, and the
        // rules for the scope are in areSitesCompatible.
        if (!areSitesCompatible(giftListSite, giftItemSite)) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("GiftlistItemIsNotSiteCompatible", MY_RESOURCE_NAME, sResourceBundle));
        }

        tools.addItemToGiftlist(pGiftlistId, pGiftlistItemId);
      } 
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
        return;
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  }

  //-------------------------------------
  /**
   * Remove a giftlist item in the repository from the giftlist.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftitem id.
   * @exception atg.commerce.CommerceException Thrown when the item can't be removed from the giftlist.
   */

  public void removeItemFromGiftlist (String pGiftlistId, String pGiftlistItemId)
    throws CommerceException, RepositoryException
  {
    TransactionDemarcation td = new TransactionDemarcation();
    if (isLoggingDebug()) {
      logDebug("Inside removeItemFromGiftlist: " + pGiftlistId + ", " + pGiftlistItemId);
    }

    ClientLockManager clm = getGiftlistTools().getClientLockManager();
    try {
      try {
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
                        getGiftlistTools().getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        if (pGiftlistId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftlistIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pGiftlistItemId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftlistItemIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        GiftlistTools tools = getGiftlistTools();
        tools.removeItemFromGiftlist(pGiftlistId, pGiftlistItemId);
      } 
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
        return;
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  }

  //-------------------------------------
  /**
   * Adds the remaining quantity of a giftlist item to a shipping group of an order.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftitem id.
   * @param pOrder The order containing the shipping group.
   * @param pShippingGroup The shipping group to add the item to.
   * @exception atg.commerce.CommerceException Thrown when the item can't be added to the order.
   */

  public void buyItemFromGiftlist
    (String pGiftlistId, String pGiftlistItemId, Order pOrder, ShippingGroup pShippingGroup)
        throws CommerceException, RepositoryException
  {
    TransactionDemarcation td = new TransactionDemarcation();
    if (isLoggingDebug()) {
      logDebug("Inside buyItemFromGiftlist");
    }

    ClientLockManager clm = getGiftlistTools().getClientLockManager();
    try {
      try {
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
                        getGiftlistTools().getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        if (pGiftlistId == null)
        {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftlistIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pGiftlistItemId == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidGiftlistItemIdParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pOrder == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
        }
        if (pShippingGroup == null) {
          throw new InvalidGiftParameterException
            (ResourceUtils.getMsgResource
             ("InvalidShippingGroupParameter", MY_RESOURCE_NAME, sResourceBundle));
        }

        SimpleOrderManager omgr = getOrderManager();

        String skuId = getGiftlistItemCatalogRefId(pGiftlistItemId);
        String productId = getGiftlistItemProductId(pGiftlistItemId);
        long qtydesired = getGiftlistItemQuantityDesired(pGiftlistItemId);
        long qtypurchased = getGiftlistItemQuantityPurchased(pGiftlistItemId);
        // This is the quantity still wanted. For example, 5 desired and 2 purchased puts 3 into
        // the shipping group. The difference is passed on as computed.
        long qty = qtydesired - qtypurchased;

        double qtyWithFractionDesired = getGiftlistItemQuantityWithFractionDesired(pGiftlistItemId);
        double qtyWithFractionPurchased = getGiftlistItemQuantityWithFractionPurchased(pGiftlistItemId);
        // The same remainder for the fractional quantities: 2.5 desired and 1.0 purchased gives
        // 1.5.
        double qtyFractional =
          (NumberUtils.subtract(qtyWithFractionDesired, qtyWithFractionPurchased)).doubleValue();

        // The fractional overload is used only when the fractional remainder is strictly greater
        // than zero (a compareTo result of 1). Otherwise the integral remainder is added.
        if (NumberUtils.compareTo(qtyFractional, 0.0) == 1) {
          omgr.addItemToShippingGroup(pOrder, skuId, productId, qty, qtyFractional, pShippingGroup);
        }
        else {
          omgr.addItemToShippingGroup(pOrder, skuId, productId, qty, pShippingGroup);
        }
        // The order is updated before the giftlist item is removed, so the item leaves the list
        // only if the order update did not throw.
        omgr.updateOrder(pOrder);
        if (isRemoveItemFromGiftlistOnMoveToCart()) {
          // This nested call begins its own demarcation and requests the same giftlist write lock
          // while this method still holds it.
          removeItemFromGiftlist(pGiftlistId, pGiftlistItemId);
        }
      } 
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
        return;
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
    }
  }

  //-------------------------------------
  /**
   * Set a property for a giftlist to the given value.
   *
   * @param pGiftlistId The giftlist id.
   * @param pPropertyName The name of the giftlist property to set.
   * @param pValue The value to which the property is to be set.
   * @return True if the giftlist's property was updated.
   */

  private boolean setGiftlistProperty (String pGiftlistId, String pPropertyName, Object pValue) {
    TransactionDemarcation td = new TransactionDemarcation();

    ClientLockManager clm = getGiftlistTools().getClientLockManager();
    try {
      try {
        GiftlistTools tools = getGiftlistTools();
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
                        tools.getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        MutableRepository mutRep = (MutableRepository) tools.getGiftlistRepository();
        MutableRepositoryItem giftlist =
          mutRep.getItemForUpdate(pGiftlistId, tools.getGiftlistItemDescriptor());
        giftlist.setPropertyValue(pPropertyName, pValue);
        // The finally block below still runs after this return and ends the transaction. The
        // caller sees true only if that end also succeeds.
        return true;
      } 
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (RepositoryException r) {
        if (isLoggingError())
          logError(r);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally { 
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
        // A return in a finally block replaces any value already being returned, so a failure to
        // end the transaction turns the true from the try block into false.
        return false;
      }
    }
    return false;
  }

  //-------------------------------------
  /**
   * Get a property from a giftlist.
   *
   * @param pGiftlistId The giftlist id.
   * @param pPropertyName The name of the giftlist property.
   * @return The value of the property.
   */

  private Object getGiftlistProperty (String pGiftlistId, String pPropertyName) {
    GiftlistTools tools = getGiftlistTools();
    try {
      Repository rep = tools.getGiftlistRepository();
      RepositoryItem giftlist = rep.getItem(pGiftlistId, tools.getGiftlistItemDescriptor());
      // A missing item, a missing property and a logged repository error all give null, so callers
      // cannot tell these cases apart.
      if (giftlist == null) {
      	return null;
      }
      return giftlist.getPropertyValue(pPropertyName);
    }
    catch (RepositoryException r) {
      if (isLoggingError())
        logError(r);
    }
    return null;
  }

  //-------------------------------------
  /**
   * Get a list of all the items in a giftlist.
   *
   * @param pGiftlistId The giftlist id.
   * @return A list of all items in a giftlist.
   */

  public List getGiftlistItems (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItems: " + pGiftlistId);
    }

    // This is null for an unknown giftlist.
    return (List) getGiftlistProperty(pGiftlistId, getGiftlistTools().getGiftlistItemsProperty());
  }

  //-------------------------------------
  /**
   * Set an owner for a giftlist from its profile id.
   *
   * @param pGiftlistId The giftlist id.
   * @param pProfileId The profile id.
   * @return True if the giftlist's property was updated.
   */

  public boolean setGiftlistOwner (String pGiftlistId, String pProfileId) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistOwner: " + pGiftlistId + ", " + pProfileId);
    }

    try {
      Repository rep = getGiftlistTools().getProfileRepository();
      // The profile is looked up as the default profile type. A missing profile is passed as null,
      // and null is then stored as the owner.
      RepositoryItem profile = rep.getItem(pProfileId, getGiftlistTools().getDefaultProfileType());
      return setGiftlistOwner(pGiftlistId, profile);
    }
    catch (RepositoryException r) {
      if (isLoggingError())
        logError(r);
    }
    return false;
  }

  //-------------------------------------
  /**
   * Set an owner for a giftlist from its profile item.
   *
   * @param pGiftlistId The giftlist id.
   * @param pProfile The profile item.
   * @return True if the giftlist's property was updated.
   */

  public boolean setGiftlistOwner (String pGiftlistId, RepositoryItem pProfile) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistOwner: " + pGiftlistId + ", " + pProfile);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getOwnerProperty(), pProfile);
  }

  //-------------------------------------
  /**
   * Get the owner id for the giftlist.
   *
   * @param pGiftlistId The giftlist id.
   * @return The owner id of the giftlist.
   */

  public String getGiftlistOwner (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistOwner: " + pGiftlistId);
    }

    GiftlistTools tools = getGiftlistTools();
    try {
      Repository rep = tools.getGiftlistRepository();
      RepositoryItem giftlist = rep.getItem(pGiftlistId, tools.getGiftlistItemDescriptor());
      if (giftlist == null) {
      	return null;
      }
      RepositoryItem owner = (RepositoryItem) giftlist.getPropertyValue(tools.getOwnerProperty());
      if (owner == null) {
        return null;
      }
      // The owner id is read from the owner's "id" property.
      return (String) owner.getPropertyValue("id");
    }
    catch (RepositoryException r) {
      if (isLoggingError())
        logError(r);
    }
    return null;
  }

  //-------------------------------------
  /**
   * Get the wishlist id of the profile.
   *
   * @param pProfileId The profile id.
   * @return The wishlist id of the profile.
   */

  public String getWishlistId (String pProfileId) {
    if (isLoggingDebug()) {
      logDebug("Inside getWishlistId: " + pProfileId);
    }

    GiftlistTools tools = getGiftlistTools();
    // The profile is dereferenced below, so pProfileId must name an existing profile.
    RepositoryItem profile = tools.getProfile(pProfileId);
    RepositoryItem wishlist =
      (RepositoryItem) profile.getPropertyValue(tools.getWishlistProperty());
    if (wishlist != null) {
      return (String) wishlist.getPropertyValue("id");
    }
    return null;
  }

  //-------------------------------------
  /**
   * Set a giftlist to public or not public.
   *
   * @param pGiftlistId The giftlist id.
   * @param pPublic True if the giftlist is to be public.
   * @return True if the giftlist's property was updated.
   */

  public boolean setGiftlistPublic (String pGiftlistId, boolean pPublic) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistPublic: " + pGiftlistId + ", " + pPublic);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getPublicProperty(), pPublic);
  }

  //-------------------------------------
  /**
   * Determines if a giftlist is public or not public.
   *
   * @param pGiftlistId The giftlist id.
   * @return true if the giftlist is public.
   */

  public boolean isGiftlistPublic (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside isGiftlistPublic: " + pGiftlistId);
    }

    Boolean b = (Boolean) getGiftlistProperty(pGiftlistId, getGiftlistTools().getPublicProperty());
    if (b != null) {
      // A missing giftlist or a missing property reads as not public.
      return b.booleanValue();
    }
    return false;
  }

  //-------------------------------------
  /**
   * Set a giftlist to published or not published.
   *
   * @param pGiftlistId The giftlist id.
   * @param pPublished True if the giftlist is to be published.
   * @return True if the giftlist's property was updated.
   */

  public boolean setGiftlistPublished (String pGiftlistId, boolean pPublished) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistPublished: " + pGiftlistId + ", " + pPublished);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getPublishedProperty(), pPublished);
  }

  //-------------------------------------
  /**
   * Determines if a giftlist is published or not published.
   *
   * @param pGiftlistId The giftlist id.
   * @return true if the giftlist is published.
   */

  public boolean isGiftlistPublished (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside isGiftlistPublished: " + pGiftlistId);
    }

    Boolean b = (Boolean) getGiftlistProperty(pGiftlistId, getGiftlistTools().getPublishedProperty());
    if (b != null) {
      // A missing giftlist or a missing property reads as not published.
      return b.booleanValue();
    }
    return false;
  }

  //-------------------------------------
  /**
   * Sets the giftlist's event name.
   *
   * @param pGiftlistId The giftlist id.
   * @param pEventName The giftlist's event name.
   * @return true if the giftlist's event name was set.
   */

  public boolean setGiftlistEventName (String pGiftlistId, String pEventName) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistEventName: " + pGiftlistId + ", " + pEventName);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getEventNameProperty(), pEventName);
  }

  //-------------------------------------
  /**
   * Gets the giftlist's event name.
   *
   * @param pGiftlistId The giftlist id.
   * @return The giftlist event name
   */

  public String getGiftlistEventName (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistEventName: " + pGiftlistId);
    }

    return (String) getGiftlistProperty(pGiftlistId, getGiftlistTools().getEventNameProperty());
  }

  //-------------------------------------
  /**
   * Sets the giftlist's event date.
   *
   * @param pGiftlistId The giftlist id.
   * @param pEventDate The giftlist's event date.
   * @return true if the giftlist's event date was set.
   */

  public boolean setGiftlistEventDate (String pGiftlistId, Date pEventDate) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistEventDate: " + pGiftlistId + ", " + pEventDate);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getEventDateProperty(), pEventDate);
  }

  //-------------------------------------
  /**
   * Get the giftlist's event date.
   *
   * @param pGiftlistId The giftlist id.
   * @return The giftlists's event date
   */

  public java.util.Date getGiftlistEventDate (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistEventDate: " + pGiftlistId);
    }

    return (Date) getGiftlistProperty(pGiftlistId, getGiftlistTools().getEventDateProperty());
  }

  //-------------------------------------
  /**
   * Set a giftlist's event type.
   *
   * @param pGiftlistId The giftlist id.
   * @param pEventType The event type.
   * @return True if the giftlist's property was updated.
   */

  public boolean setGiftlistEventType (String pGiftlistId, String pEventType) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistEventType: " + pGiftlistId + ", " + pEventType);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getEventTypeProperty(), pEventType);
  }

  //-------------------------------------
  /**
   * Get the giftlist event type.
   *
   * @param pGiftlistId The giftlist id.
   * @return The giftlist's event type.
   */

  public String getGiftlistEventType (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistEventType: " + pGiftlistId);
    }

    return (String) getGiftlistProperty(pGiftlistId, getGiftlistTools().getEventTypeProperty());
  }

  //-------------------------------------
  /**
   * Sets the giftlist's description.
   *
   * @param pGiftlistId The giftlist id.
   * @param pDescription The giftlist's description.
   * @return true if the giftlist's description was set.
   */

  public boolean setGiftlistDescription (String pGiftlistId, String pDescription) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistDescription: " + pGiftlistId + ", " + pDescription);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getDescriptionProperty(), pDescription);
  }

  //-------------------------------------
  /**
   * Get the giftlist description.
   *
   * @param pGiftlistId The giftlist id.
   * @return The giftlists description.
   */

  public String getGiftlistDescription (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistDescription: " + pGiftlistId);
    }

    return (String) getGiftlistProperty(pGiftlistId, getGiftlistTools().getDescriptionProperty());
  }

  //-------------------------------------
  /**
   * Sets the giftlist's comments.
   *
   * @param pGiftlistId The giftlist id.
   * @param pComments The giftlist's comments.
   * @return true if the giftlist's comments were set.
   */

  public boolean setGiftlistComments (String pGiftlistId, String pComments) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistComments: " + pGiftlistId + ", " + pComments);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getCommentsProperty(), pComments);
  }

  //-------------------------------------
  /**
   * Get the giftlist comments.
   *
   * @param pGiftlistId The giftlist id.
   * @return The giftlist's comments.
   */

  public String getGiftlistComments (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistComments: " + pGiftlistId);
    }

    return (String) getGiftlistProperty(pGiftlistId, getGiftlistTools().getCommentsProperty());
  }

  //-------------------------------------
  /**
   * Set a giftlist's shipping address from an id.
   *
   * @param pGiftlistId The giftlist id.
   * @param pShippingAddressId The shipping address id.
   * @return True if the giftlist's property was updated.
   */

  public boolean setGiftlistShippingAddress (String pGiftlistId, String pShippingAddressId) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistShippingAddress: " + pGiftlistId + ", " + pShippingAddressId);
    }

    RepositoryItem address = getGiftlistTools().getAddress(pShippingAddressId);
    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getShippingAddressProperty(), address);
  }

  //-------------------------------------
  /**
   * Get the giftlist gift shipping address.
   *
   * @param pGiftlistId The giftlist id.
   * @return The RepositoryItem representing the gift shipping address.
   */

  public RepositoryItem getGiftlistShippingAddress (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistShippingAddress: " + pGiftlistId);
    }

    return (RepositoryItem) getGiftlistProperty(pGiftlistId, getGiftlistTools().getShippingAddressProperty());
  }

  //-------------------------------------
  /**
   * Sets the giftlist's site.
   *
   * @param pGiftlistId The giftlist id.
   * @param pSiteId The giftlist's site.
   * @return true if the giftlist's site was set.
   */

  public boolean setGiftlistSite (String pGiftlistId, String pSiteId) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistSite: " + pGiftlistId + ", " + pSiteId);
    }

    return setGiftlistProperty(pGiftlistId, getGiftlistTools().getSiteProperty(), pSiteId);
  }

  //-------------------------------------
  /**
   * Get the giftlist's site id.
   *
   * @param pGiftlistId The giftlist id.
   * @return The giftlist's site id.
   */

  public String getGiftlistSite (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistSite: " + pGiftlistId);
    }

    return (String) getGiftlistProperty(pGiftlistId, getGiftlistTools().getSiteProperty());
  }

  //-------------------------------------
  /**
   * Add some special instructions for a giftlist.
   *
   * @param pGiftlistId The giftlist id.
   * @param pKey The special instruction key.
   * @param pValue The special instruction value.
   * @return True if the instruction was added
   */

  public boolean addSpecialInstruction (String pGiftlistId, String pKey, String pValue) {
    if (isLoggingDebug()) {
      logDebug("Inside addSpecialInstruction: " + pGiftlistId +
               ", " + pKey + ", " + pValue);
    }

    GiftlistTools tools = getGiftlistTools();
    MutableRepository mutRep;

    try {
      mutRep = (MutableRepository) tools.getGiftlistRepository();
      MutableRepositoryItem giftlist =
        mutRep.getItemForUpdate(pGiftlistId, tools.getGiftlistItemDescriptor());
      Map instructions =
        (Map) giftlist.getPropertyValue(tools.getSpecialInstructionsProperty());
      // The entry is put into the map held by the item fetched for update. No lock or transaction
      // demarcation is taken here, unlike the setters above.
      instructions.put(pKey, pValue);
      return true;
    }
    catch (RepositoryException r) {
      if (isLoggingError())
        logError(r);
    }
    return false;
  }

  //-------------------------------------
  /**
   * Get the special instructions for a giftlist.
   *
   * @param pGiftlistId The giftlist id.
   * @return The special instructions Map for this giftlist.
   */

  public Map getSpecialInstruction (String pGiftlistId) {
    if (isLoggingDebug()) {
      logDebug("Inside getSpecialInstruction: " + pGiftlistId);
    }

    return (Map) getGiftlistProperty(pGiftlistId, getGiftlistTools().getSpecialInstructionsProperty());
  }

  //-------------------------------------
  /**
   * Set a property for a giftlist item to the given value.
   *
   * @param pGiftlistId The giftlist id.  Used as the key of the write lock.
   * @param pGiftlistItemId The giftlist item id.
   * @param pPropertyName The name of the giftlist item property to set.
   * @param pValue The value to which the property is to be set.
   * @return True if the giftlist item's property was updated.
   */

  private boolean setGiftlistItemProperty
    (String pGiftlistId, String pGiftlistItemId, String pPropertyName, Object pValue)
  {
    TransactionDemarcation td = new TransactionDemarcation();

    ClientLockManager clm = getGiftlistTools().getClientLockManager();
    try {
      try {
        GiftlistTools tools = getGiftlistTools();
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
            tools.getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        MutableRepository mutRep = (MutableRepository) tools.getGiftlistRepository();
        MutableRepositoryItem giftitem =
          mutRep.getItemForUpdate
          (pGiftlistItemId, tools.getGiftItemDescriptor());
        giftitem.setPropertyValue(pPropertyName, pValue);
        // The finally block below still runs after this return and ends the transaction. The
        // caller sees true only if that end also succeeds.
        return true;
      }
      catch (RepositoryException r) {
        if (isLoggingError())
          logError(r);
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally { 
      try {
      td.end();
    }
    catch (TransactionDemarcationException tde) {
      if (isLoggingError())
        logError(tde);
      // A return in a finally block replaces any value already being returned, so a failure to end
      // the transaction turns the true from the try block into false.
      return false;
    }
    }
    return false;
  }

  //-------------------------------------
  /**
   * Get a property from a giftlist item.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @param pPropertyName The name of the giftlist item property.
   * @return The value of the property.
   */

  private Object getGiftlistItemProperty (String pGiftlistItemId, String pPropertyName) {
    GiftlistTools tools = getGiftlistTools();
    try {
      Repository rep = tools.getGiftlistRepository();
      RepositoryItem item = rep.getItem(pGiftlistItemId, tools.getGiftItemDescriptor());
      if (item == null) {
        return null;
      }
      return item.getPropertyValue(pPropertyName);
    }
    catch (RepositoryException r) {
      if (isLoggingError())
        logError(r);
    }
    return null;
  }

  //-------------------------------------
  /**
   * Sets the giftlist item's site.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pSiteId The giftlist item's site.
   * @return true if the giftlist item's site was set.
   */

  public boolean setGiftlistItemSite (String pGiftlistId, String pGiftlistItemId, String pSiteId) {
    logDebug ("Inside setGiftlistItemSite: " + pGiftlistId + ", " + pGiftlistItemId + ", " + pSiteId);

    return setGiftlistItemProperty(pGiftlistId, pGiftlistItemId, getGiftlistTools().getSiteProperty(), pSiteId);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's site id.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's site.
   */

  public String getGiftlistItemSite (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemSite: " + pGiftlistItemId);
    }

    return (String) getGiftlistItemProperty(pGiftlistItemId, getGiftlistTools().getSiteProperty());
  }

  //-------------------------------------
  /**
   * Sets the giftlist item's catalog repository item id.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pCatalogRefId The giftlist item's catalog repository item id.
   * @return true if the giftlist item's catalog repository item id was set.
   */

  public boolean setGiftlistItemCatalogRefId (String pGiftlistId, String pGiftlistItemId, String pCatalogRefId) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistItemCatalogRefId: " + pGiftlistId +
               ", " + pGiftlistItemId + ", " + pCatalogRefId);
    }

    return setGiftlistItemProperty
      (pGiftlistId, pGiftlistItemId, getGiftlistTools().getCatalogRefIdProperty(), pCatalogRefId);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's catalog repository item id.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's catalog repository item id.
   */

  public String getGiftlistItemCatalogRefId (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemCatalogRefId: " + pGiftlistItemId);
    }

    return (String) getGiftlistItemProperty(pGiftlistItemId, getGiftlistTools().getCatalogRefIdProperty());
  }

  //-------------------------------------
  /**
   * Sets the giftlist item's product id.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pProductId The giftlist item's product id.
   * @return true if the giftlist item's product id was set.
   */

  public boolean setGiftlistItemProductId (String pGiftlistId, String pGiftlistItemId, String pProductId) {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistItemProductId: " + pGiftlistId + ", " + pGiftlistItemId +
               ", " + pProductId);
    }

    return setGiftlistItemProperty
      (pGiftlistId, pGiftlistItemId, getGiftlistTools().getProductIdProperty(), pProductId);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's product id.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's product id.
   */

  public String getGiftlistItemProductId (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemProductId: " + pGiftlistItemId);
    }

    return (String) getGiftlistItemProperty(pGiftlistItemId, getGiftlistTools().getProductIdProperty());
  }

  //-------------------------------------
  /**
   * Gets the giftlist item repository id given the giftlist id and the repository id.
   *
   * @param pGiftlistId The giftlist id.
   * @param pSkuId The repository id.
   * @return The giftlist item id.
   */

  public String getGiftlistItemId (String pGiftlistId, String pSkuId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemId: giftlist id = " + pGiftlistId + ", skuId = " + pSkuId);
    }

    List items = getGiftlistItems(pGiftlistId);
    if (items == null) {
      return null;
    }
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      RepositoryItem item = (RepositoryItem) iterator.next();
      // This overload matches on the SKU alone, regardless of product or site, and returns the
      // first match in list order.
      if (item.getPropertyValue(getGiftlistTools().getCatalogRefIdProperty()).equals(pSkuId)) {
        return (String) item.getPropertyValue("id");
      }
    }
    return null;
  }

  //-------------------------------------
  /**
   * Gets the giftlist item repository id given the giftlist id and the repository id.
   *
   * @param pGiftlistId The giftlist id.
   * @param pSkuId The sku repository id.
   * @param pProductId The product id.
   * @param pSiteId The site id.
   * @return The giftlist item id.
   */

  public String getGiftlistItemId
    (String pGiftlistId, String pSkuId, String pProductId, String pSiteId)
  {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemId: giftlist id = " +
               pGiftlistId + ", skuId = " + pSkuId +
               ", productId = " + pProductId + ", siteId = " + pSiteId);
    }

    // A null site falls back to the current site. If that is also null, the site is not compared.
    if (pSiteId == null) {
      pSiteId = SiteContextManager.getCurrentSiteId();
    }

    List items = getGiftlistItems(pGiftlistId);
    // An unknown giftlist gives a null item list, so the result is null.
    if (items != null) {
      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        RepositoryItem item = (RepositoryItem) iterator.next();
        if (item.getPropertyValue(getGiftlistTools().getCatalogRefIdProperty()).equals(pSkuId)) {
          // A null product id or site matches any value. The first matching entry in list order
          // wins.
          if ((pProductId == null) || 
              pProductId.equals(item.getPropertyValue(getGiftlistTools().getProductIdProperty()))) 
          {
            if ((pSiteId == null) ||
                pSiteId.equals(item.getPropertyValue(getGiftlistTools().getSiteProperty())))
            {
              return (String) item.getPropertyValue("id");
            }
          }
        }
      }
    }
    return null;
  }

  //-------------------------------------
  /**
   * Sets the giftlist item's display name.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pDisplayName The giftlist item's display name.
   * @return true if the giftlist item's display name was set.
   */

  public boolean setGiftlistItemDisplayName
    (String pGiftlistId, String pGiftlistItemId, String pDisplayName)
  {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistItemDisplayName: " + pGiftlistId + ", " + pGiftlistItemId +
               ", " + pDisplayName);
    }

    return setGiftlistItemProperty
      (pGiftlistId, pGiftlistItemId, getGiftlistTools().getDisplayNameProperty(), pDisplayName);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's display name.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's display name.
   */

  public String getGiftlistItemDisplayName (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemDisplayName: " + pGiftlistItemId);
    }

    return (String) getGiftlistItemProperty(pGiftlistItemId, getGiftlistTools().getDisplayNameProperty());
  }

  //-------------------------------------
  /**
   * Sets the giftlist item's description.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pDescription The giftlist item's description.
   * @return true if the giftlist item's description was set.
   */

  public boolean setGiftlistItemDescription
    (String pGiftlistId, String pGiftlistItemId, String pDescription)
  {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistItemDescription: " + pGiftlistId +
               ", " + pGiftlistItemId + ", " + pDescription);
    }

    return setGiftlistItemProperty
      (pGiftlistId, pGiftlistItemId, getGiftlistTools().getDescriptionProperty(), pDescription);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's description.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's description.
   */

  public String getGiftlistItemDescription (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemDescription: " + pGiftlistItemId);
    }

    return (String)
      getGiftlistItemProperty(pGiftlistItemId, getGiftlistTools().getDescriptionProperty());
  }

  //-------------------------------------
  /**
   * Sets the giftlist item's quantity desired.
   *
   * @param pGiftlistId the giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantityDesired The giftlist item's quantity desired.
   */

  public boolean setGiftlistItemQuantityDesired
    (String pGiftlistId, String pGiftlistItemId, long pQuantityDesired)
  {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistItemQuantityDesired, " + pGiftlistId + ", " + pGiftlistItemId +
               ", " + pQuantityDesired);
    }

    return setGiftlistItemProperty
      (pGiftlistId, pGiftlistItemId, getGiftlistTools().getQuantityDesiredProperty(), pQuantityDesired);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's quantity desired.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's quantity desired.
   */

  public long getGiftlistItemQuantityDesired (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemQuantityDesired: " + pGiftlistItemId);
    }

    Long l =
      (Long) getGiftlistItemProperty(pGiftlistItemId, getGiftlistTools().getQuantityDesiredProperty());
    if (l != null) {
      return l.longValue();
    }
    // A missing item or a missing property reads as 0.
    return 0;
  }
  //-------------------------------------
  /**
   * Sets the giftlist item's quantity desired which includes both the integral and fractional parts.
   *
   * @param pGiftlistId the giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantityWithFractionDesired The giftlist item's quantity desired which includes both the integral and fractional parts.
   */

  public boolean setGiftlistItemQuantityWithFractionDesired
    (String pGiftlistId, String pGiftlistItemId, double pQuantityWithFractionDesired)
  {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistItemQuantityWithFractionDesired, " + pGiftlistId + ", " + pGiftlistItemId +
               ", " + pQuantityWithFractionDesired);
    }

    return setGiftlistItemProperty
      (pGiftlistId, pGiftlistItemId, getGiftlistTools().getQuantityWithFractionDesiredProperty(), pQuantityWithFractionDesired);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's quantity desired that includes both the integral and fractional part.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's quantity desired.
   */

  public double getGiftlistItemQuantityWithFractionDesired (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemQuantityWithFractionDesired: " + pGiftlistItemId);
    }

    Double d =
      (Double) getGiftlistItemProperty(pGiftlistItemId, getGiftlistTools().getQuantityWithFractionDesiredProperty());
    if (d != null) {
      return d.doubleValue();
    }
    // A missing item or a missing property reads as 0.0.
    return 0.0;
  }

  //-------------------------------------
  /**
   * Increases the giftlist item's quantity desired by the given amount.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantity The quantity of which to increase the desired quantity.
   */

  public boolean increaseGiftlistItemQuantityDesired
    (String pGiftlistId, String pGiftlistItemId, long pQuantity)
  {
    // A fractional increment of 0.0 selects the integral path.
    return increaseGiftlistItemQuantityDesired(pGiftlistId, pGiftlistItemId, pQuantity, 0.0);
  }

  //-------------------------------------
  /**
   * Increases the giftlist item's quantity desired by the given amount.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantity The quantity of which to increase the desired quantity.
   * @param pQuantityWithFraction The fractional quantity of which to increase the desired quantity.
   */

  public boolean increaseGiftlistItemQuantityDesired
    (String pGiftlistId, String pGiftlistItemId, long pQuantity, double pQuantityWithFraction)
  {
    TransactionDemarcation td = new TransactionDemarcation();
    boolean status = false;

    ClientLockManager clm = getGiftlistTools().getClientLockManager();              
    try {
      try {
        GiftlistTools tools = getGiftlistTools();
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        // The lock key is the giftlist id, not the item id. Item updates are serialized with other
        // changes to the list only when pGiftlistId is the list that holds the item.
        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
            tools.getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        MutableRepository mutRep = (MutableRepository) tools.getGiftlistRepository();
        MutableRepositoryItem giftitem = mutRep.getItemForUpdate
          (pGiftlistItemId, tools.getGiftItemDescriptor());

        // A positive fractional increment updates only the fractional desired quantity and leaves
        // the integral one untouched. For example, 1.25 plus 0.5 gives 1.75. Otherwise the
        // integral value is raised, so 3 plus 2 gives 5. A missing value is replaced by the
        // increment itself.
        if (pQuantityWithFraction > 0.0) {
          Double value = (Double) giftitem.getPropertyValue
            (getGiftlistTools().getQuantityWithFractionDesiredProperty());
          if (value != null) {
            double level = (NumberUtils.add(value.doubleValue(), pQuantityWithFraction)).doubleValue();
            giftitem.setPropertyValue(getGiftlistTools().getQuantityWithFractionDesiredProperty(), level);
          }
          else {
            giftitem.setPropertyValue(getGiftlistTools().getQuantityWithFractionDesiredProperty(), pQuantityWithFraction);
          }
        }
        else {
          Long value = (Long) giftitem.getPropertyValue(getGiftlistTools().getQuantityDesiredProperty());
          if (value != null) {
            long level = value.longValue() + pQuantity;
            giftitem.setPropertyValue(getGiftlistTools().getQuantityDesiredProperty(), level);
          }
          else {
            giftitem.setPropertyValue(getGiftlistTools().getQuantityDesiredProperty(), pQuantity);
          }
        }
        status = true;
      }
      catch (RepositoryException r) {
        if (isLoggingError())
          logError(r);
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
        // This return discards the status computed in the try block, so a failed transaction end
        // reports false even though the quantity was already set on the item.
        return false;
      }
    }
    return status;
  }

  //-------------------------------------
  /**
   * Set the giftlist item's quantity purchased.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantityPurchased The giftlist item's quantity purchased.
   * @return True if the giftlist item's quantity purchased was set.
   */

  public boolean setGiftlistItemQuantityPurchased
    (String pGiftlistId, String pGiftlistItemId, long pQuantityPurchased)
  {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistItemQuantityPurchased: " + pGiftlistId +
               ", " + pGiftlistItemId + ", " + pQuantityPurchased);
    }

    return setGiftlistItemProperty
      (pGiftlistId, pGiftlistItemId, getGiftlistTools().getQuantityPurchasedProperty(), pQuantityPurchased);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's quantity purchased.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's quantity purchased.
   */

  public long getGiftlistItemQuantityPurchased (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemQuantityPurchased: " + pGiftlistItemId);
    }

    Long l = (Long) getGiftlistItemProperty
      (pGiftlistItemId, getGiftlistTools().getQuantityPurchasedProperty());
    if (l != null) {
      return l.longValue();
    }
    // A missing item or a missing property reads as 0.
    return 0;
  }

  //-------------------------------------
  /**
   * Set the giftlist item's quantity with fraction purchased.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantityWithFractionPurchased The giftlist item's quantity purchased.
   * @return True if the giftlist item's quantity purchased was set.
   */

  public boolean setGiftlistItemQuantityWithFractionPurchased
    (String pGiftlistId, String pGiftlistItemId, double pQuantityWithFractionPurchased)
  {
    if (isLoggingDebug()) {
      logDebug("Inside setGiftlistItemQuantityWithFractionPurchased: " + pGiftlistId +
               ", " + pGiftlistItemId + ", " + pQuantityWithFractionPurchased);
    }

    return setGiftlistItemProperty
      (pGiftlistId, pGiftlistItemId, getGiftlistTools().getQuantityWithFractionPurchasedProperty(), pQuantityWithFractionPurchased);
  }

  //-------------------------------------
  /**
   * Get the giftlist item's quantity with fraction purchased.
   *
   * @param pGiftlistItemId The giftlist item id.
   * @return The giftlist item's quantity with fraction purchased.
   */

  public double getGiftlistItemQuantityWithFractionPurchased (String pGiftlistItemId) {
    if (isLoggingDebug()) {
      logDebug("Inside getGiftlistItemQuantityWithFractionPurchased: " + pGiftlistItemId);
    }

    Double d = (Double) getGiftlistItemProperty
      (pGiftlistItemId, getGiftlistTools().getQuantityWithFractionPurchasedProperty());
    if (d != null) {
      return d.doubleValue();
    }
    // A missing item or a missing property reads as 0.0.
    return 0.0;
  }

  //-------------------------------------
  /**
   * Increase the giftlist item's quantity purchased.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantity The amount by which to increase the quantity purchased.
   * @return True if the giftlist item's quantity purchased was increased.
   */

  public boolean increaseGiftlistItemQuantityPurchased
    (String pGiftlistId, String pGiftlistItemId, long pQuantity)
  {
    // A fractional increment of 0.0 selects the integral path.
    return increaseGiftlistItemQuantityPurchased(pGiftlistId, pGiftlistItemId, pQuantity, 0.0);
  }

  //-------------------------------------
  /**
   * Increase the giftlist item's quantity purchased.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantity The amount by which to increase the quantity purchased.
   * @param pQuantityWithFraction The fractional amount by which to increase the quantity purchased.
   * @return True if the giftlist item's quantity purchased was increased.
   */

  public boolean increaseGiftlistItemQuantityPurchased
    (String pGiftlistId, String pGiftlistItemId, long pQuantity, double pQuantityWithFraction)
  {
    TransactionDemarcation td = new TransactionDemarcation();
    boolean status = false;

    ClientLockManager clm = getGiftlistTools().getClientLockManager();              
    try {
      try {
        GiftlistTools tools = getGiftlistTools();
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
            tools.getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        MutableRepository mutRep = (MutableRepository) tools.getGiftlistRepository();
        MutableRepositoryItem giftitem = mutRep.getItemForUpdate
          (pGiftlistItemId, tools.getGiftItemDescriptor());

        // A positive fractional increment updates only the fractional purchased quantity.
        // Otherwise the integral counter is raised, for example 1 plus 2 gives 3. A missing value
        // is replaced by the increment itself.
        if (pQuantityWithFraction > 0.0) {
          Double value = (Double) giftitem.getPropertyValue
            (getGiftlistTools().getQuantityWithFractionPurchasedProperty());
          if (value != null) {
            double level = (NumberUtils.add(value.doubleValue(), pQuantityWithFraction)).doubleValue();
            giftitem.setPropertyValue(getGiftlistTools().getQuantityWithFractionPurchasedProperty(), level);
          }
          else {
            giftitem.setPropertyValue(getGiftlistTools().getQuantityWithFractionPurchasedProperty(), pQuantityWithFraction);
          }
        }
        else {
          Long value = (Long) giftitem.getPropertyValue(getGiftlistTools().getQuantityPurchasedProperty());
          if (value != null) {
            long level = value.longValue() + pQuantity;
            giftitem.setPropertyValue(getGiftlistTools().getQuantityPurchasedProperty(), level);
          }
          else {
            giftitem.setPropertyValue(getGiftlistTools().getQuantityPurchasedProperty(), pQuantity);
          }
        }
        status = true;
      }
      catch (RepositoryException r) {
        if (isLoggingError())
          logError(r);
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
        // This return discards the status computed in the try block, so a failed transaction end
        // reports false even though the quantity was already set on the item.
        return false;
      }
    }
    return status;
  }

  //-------------------------------------
  /**
   * Decrease the giftlist item's quantity purchased.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantity The amount by which to decrease the quantity purchased.
   * @return True if the giftlist item's quantity purchased was decreased.
   */

  public boolean decreaseGiftlistItemQuantityPurchased
    (String pGiftlistId, String pGiftlistItemId, long pQuantity)
  {
    // A fractional amount of 0.0 decreases the integral purchased counter.
    return decreaseGiftlistItemQuantityPurchased(pGiftlistId, pGiftlistItemId, pQuantity, 0.0);
  }

  //-------------------------------------
  /**
   * Decrease the giftlist item's quantity purchased.
   *
   * @param pGiftlistId The giftlist id.
   * @param pGiftlistItemId The giftlist item id.
   * @param pQuantity The amount by which to decrease the quantity purchased.
   * @param pQuantityWithFraction The fractional amount by which to decrease the quantity purchased.
   * @return True if the giftlist item's quantity purchased was decreased.
   */

  public boolean decreaseGiftlistItemQuantityPurchased
    (String pGiftlistId, String pGiftlistItemId, long pQuantity, double pQuantityWithFraction)
  {
    TransactionDemarcation td = new TransactionDemarcation();
    boolean status = false;

    ClientLockManager clm = getGiftlistTools().getClientLockManager();              
    try {
      try {
        GiftlistTools tools = getGiftlistTools();
        td.begin(getGiftlistTools().getTransactionManager(), 3);

        clm.acquireWriteLock(pGiftlistId);
        LockReleaser lr = new LockReleaser(clm, 
            tools.getTransactionManager().getTransaction(), true);
        lr.addWriteLock(pGiftlistId);

        MutableRepository mutRep = (MutableRepository) tools.getGiftlistRepository();
        MutableRepositoryItem giftitem =
          mutRep.getItemForUpdate(pGiftlistItemId, tools.getGiftItemDescriptor());

        Long value =
          (Long) giftitem.getPropertyValue(getGiftlistTools().getQuantityPurchasedProperty());

        Double fractionalValue = (Double) giftitem.getPropertyValue
          (getGiftlistTools().getQuantityWithFractionPurchasedProperty());
        // As in the increase, a positive fractional amount decreases only the fractional purchased
        // value, otherwise the integral counter. The result is clamped at zero: 1.5
        // minus 2.0 gives 0.0, and 3.0 minus 1.25 gives 1.75.
        if (pQuantityWithFraction > 0.0 && fractionalValue != null) {
          double currentlevel = fractionalValue.doubleValue();
          double newlevel;

          if (NumberUtils.compareTo(currentlevel, pQuantityWithFraction) == -1) {
            newlevel = 0.0;
          }
          else {
            newlevel = (NumberUtils.subtract(currentlevel, pQuantityWithFraction)).doubleValue();
          }
          giftitem.setPropertyValue
            (getGiftlistTools().getQuantityWithFractionPurchasedProperty(), newlevel);
        }

        else if (value != null) {
          long currentlevel = value.longValue();
          long newlevel;

          // The counter never goes below zero: 2 minus 5 gives 0, and 5 minus 2 gives 3.
          if (currentlevel < pQuantity) {
            newlevel = 0;
          }
          else {
            newlevel = currentlevel - pQuantity;
          }
          giftitem.setPropertyValue(getGiftlistTools().getQuantityPurchasedProperty(), newlevel);
        }
        // The result is true even when both purchased values are missing and nothing was changed.
        status = true;
      }
      catch (RepositoryException r) {
        if (isLoggingError())
          logError(r);
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
      }
      catch (DeadlockException d) {
        if (isLoggingError())
          logError(d);
      }
      catch (LockManagerException lme) {
        try {
          clm.releaseWriteLock(pGiftlistId);
        }
        catch (LockManagerException le) {
          if (isLoggingError())
            logError(le);
        }
        if (isLoggingError())
          logError(lme);
      }
      catch (SystemException s) {
        if (isLoggingError())
          logError(s);
      }
    }
    finally {
      try {
        td.end();
      }
      catch (TransactionDemarcationException tde) {
        if (isLoggingError())
          logError(tde);
        // This return discards the status computed in the try block, so a failed transaction end
        // reports false even though the quantity was already set on the item.
        return false;
      }
    }
    return status;
  }

  //-------------------------------------
  /**
   * Adds a gift item from a giftlist to an order and shipping group and marks
   * the item as a gift.
   *
   * @param pProfile The profile which holds the giftlist.
   * @param pOrder The order to add the gift item to.
   * @param pItemId The id of the commerce item representing the gift item.
   * @param pShippingGroup The shipping group to add the gift item to.
   * @param pQuantity The quantity of the gift item to add.
   * @param pGiftlistId The id of the giftlist which contains the gift item.
   * @param pGiftlistItemId The id of the giftlist item representing the gift item.
   */

  public void addGiftToOrder
    (RepositoryItem pProfile, Order pOrder, String pItemId, ShippingGroup pShippingGroup,
     long pQuantity, String pGiftlistId, String pGiftlistItemId)
    throws CommerceException
  {
    addGiftToOrder
      (pProfile, pOrder, pItemId, pShippingGroup, pQuantity, 0.0, pGiftlistId, pGiftlistItemId);
  }

  //-------------------------------------
  /**
   * Adds a gift item from a giftlist to an order and shipping group and marks
   * the item as a gift.
   *
   * @param pProfile The profile which holds the giftlist.
   * @param pOrder The order to add the gift item to.
   * @param pItemId The id of the commerce item representing the gift item.
   * @param pShippingGroup The shipping group to add the gift item to.
   * @param pQuantity The quantity of the gift item to add.
   * @param pQuantityWithFraction The fractional quantity of the gift item to add.
   * @param pGiftlistId The id of the giftlist which contains the gift item.
   * @param pGiftlistItemId The id of the giftlist item representing the gift item.
   */

  public void addGiftToOrder
    (RepositoryItem pProfile, Order pOrder, String pItemId, ShippingGroup pShippingGroup,
     long pQuantity, double pQuantityWithFraction, String pGiftlistId, String pGiftlistItemId)
    throws CommerceException
  {
    if (pProfile == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidProfileParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    if (pOrder == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    if (pItemId == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    if (pShippingGroup == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidShippingGroupParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    if ((pQuantity <= 0) && (pQuantityWithFraction <= 0.0)) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidQuantityParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    if (pGiftlistId == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidGiftlistIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    if (pGiftlistItemId == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidGiftlistItemIdParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    SimpleOrderManager omgr = getOrderManager();
    ShippingGroupManager sgmgr = omgr.getShippingGroupManager();
    CommerceItemManager cimgr = omgr.getCommerceItemManager();
    HandlingInstructionManager himgr = omgr.getHandlingInstructionManager();

    HardgoodShippingGroup giftShippingGroup =
      findGiftShippingGroupWithAddress(pOrder, pGiftlistId);
    // An existing gift shipping group at the giftlist's address is reused. Otherwise one is built
    // from the giftlist. It stays null when the giftlist has no shipping address.
    if (giftShippingGroup == null) {
      giftShippingGroup = createShippingGroupFromGiftlist(pGiftlistId);
      if (giftShippingGroup != null) {
        sgmgr.addShippingGroupToOrder(pOrder, giftShippingGroup);
      }
    }

    // pItemId must name a commerce item in pOrder, because the item is dereferenced below.
    CommerceItem item = pOrder.getCommerceItem(pItemId);

    // Quantity is moved only when the gift group is a different group from the caller's. Otherwise
    // pShippingGroup itself is used and must be a HardgoodShippingGroup, or the cast in the else
    // branch throws.
    if ((giftShippingGroup != null) &&
        (!giftShippingGroup.getId().equals(pShippingGroup.getId())))
    {
      // Move the quantity from the original shipping group
      // to the gift shipping group.
      if (item.isFractional()) {
        // For a fractional item, both the integral and the fractional quantity are moved.
        cimgr.removeItemQuantityFromShippingGroup
          (pOrder, pItemId, pShippingGroup.getId(), pQuantity, pQuantityWithFraction);
        cimgr.addItemQuantityToShippingGroup
          (pOrder, pItemId, giftShippingGroup.getId(), pQuantity, pQuantityWithFraction);
      }
      else {
        cimgr.removeItemQuantityFromShippingGroup(pOrder, pItemId, pShippingGroup.getId(), pQuantity);
        cimgr.addItemQuantityToShippingGroup(pOrder, pItemId, giftShippingGroup.getId(), pQuantity);
      }
    }

    else {
      // There is no separate gift shipping group, or it is the original
      // shipping group, so the original shipping group is used.
      giftShippingGroup = (HardgoodShippingGroup) pShippingGroup;
    }

    GiftlistHandlingInstruction ghi =
      getGiftHandlingInstructionForCommerceItem(giftShippingGroup, pItemId, pGiftlistId, pGiftlistItemId);
    // An instruction is identified by the commerce item, the giftlist and the giftlist item
    // together. A repeated call adds to the existing instruction: 2 and then 1 gives 3.
    if (ghi == null) {
      // Add a new handling instruction
      if (item.isFractional()) {
        ghi = (GiftlistHandlingInstruction)
            himgr.createHandlingInstruction
          ("giftlistHandlingInstruction", giftShippingGroup.getId(), pItemId, pQuantity, pQuantityWithFraction);
      }
      else {
        ghi = (GiftlistHandlingInstruction)
          himgr.createHandlingInstruction
            ("giftlistHandlingInstruction", giftShippingGroup.getId(), pItemId, pQuantity);
      }
      ghi.setGiftlistId(pGiftlistId);
      ghi.setGiftlistItemId(pGiftlistItemId);
      giftShippingGroup.addHandlingInstruction(ghi);
    }

    else {
      // Update the quantity in the existing handling instruction
      ghi.setQuantityWithFraction
        ((NumberUtils.add(ghi.getQuantityWithFraction(), pQuantityWithFraction)).doubleValue());
      ghi.setQuantity(ghi.getQuantity() + pQuantity);
    }
  }

  //-------------------------------------
  /**
   * Creates a shipping group object with gift attributes from a giftlist.
   *
   * @param pGiftlistId The id of the giftlist which contains the gift items.
   */

  public HardgoodShippingGroup createShippingGroupFromGiftlist
    (String pGiftlistId)
    throws CommerceException
  {
    try {
      CommerceProfileTools ptools = getProfileTools();
      RepositoryItem repItem = getGiftlistShippingAddress(pGiftlistId);

      // A giftlist without a shipping address gives no group, and addGiftToOrder then keeps the
      // caller's group.
      if (repItem == null) {
        return null;
      }

      Address address = ptools.getAddressFromRepositoryItem(repItem);

      HardgoodShippingGroup giftShippingGroup =
        (HardgoodShippingGroup) getOrderManager().getShippingGroupManager().createShippingGroup();
      giftShippingGroup.setShippingAddress(address);

      // This empty profile is filled only if locateUserFromId finds the owner.
      Profile pOwnerProfile = new Profile();
      String ownerId = getGiftlistOwner(pGiftlistId);
      
      // The owner's name is put in the description only when the owner profile is found. Otherwise
      // the group has no description.
      if (ptools.locateUserFromId(ownerId, pOwnerProfile)) {
        String givenName = (String)
          DynamicBeans.getSubPropertyValue(pOwnerProfile, ptools.getPropertyManager().getFirstNamePropertyName());
        String surname = (String)
          DynamicBeans.getSubPropertyValue(pOwnerProfile, ptools.getPropertyManager().getLastNamePropertyName());
        String ownerShipAddrMsg = ResourceUtils.getMsgResource
          ("ShippingAddressOwnerMessage", MY_RESOURCE_NAME, sResourceBundle,
           new String[] {givenName, surname});
        giftShippingGroup.setDescription(ownerShipAddrMsg);
      }
      
      return giftShippingGroup;
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
    catch (PropertyNotFoundException e) {
      throw new CommerceException(e);
    }
  }

  //-------------------------------------
  /**
   * Finds a shipping group with the same address as the giftlist shipping address
   * among the given order's shipping groups.
   *
   * @param pOrder The order to find the shipping group in.
   * @param pGiftlistId The id of the giftlist which contains the gift items.
   * @return ShippingGroup The shipping group with this address if found; null otherwise.
   */

  protected HardgoodShippingGroup
    findGiftShippingGroupWithAddress (Order pOrder, String pGiftlistId)
  {
    RepositoryItem repItem = getGiftlistShippingAddress(pGiftlistId);
    if (repItem == null) {
      return null;
    }
    Address address;
    try {
      address = getProfileTools().getAddressFromRepositoryItem(repItem);
    }
    catch (RepositoryException e) {
      if (isLoggingError()) {
        logError(e);
      }
      return null;
    }
    // Addresses are compared only on the configured property names.
    Collection giftShippingGroups = getOrderManager().getOrderTools().findShippingGroupsWithAddress
      (pOrder, address, getCompareGiftListAddressPropertyNames());
    for (Iterator giftShippingGrouperator = giftShippingGroups.iterator(); giftShippingGrouperator.hasNext();) {
      HardgoodShippingGroup hsg = (HardgoodShippingGroup) giftShippingGrouperator.next();
      // Only a group that already carries a gift handling instruction qualifies. A plain group at
      // the same address is not reused.
      if (isGiftShippingGroup(hsg)) {
        return hsg;
      }
    }
    return null;
  }

  //-------------------------------------
  /**
   * Returns a GiftlistHandlingInstruction object representing a specific commerce item
   * in a shipping group, if one exists in the shipping group.
   *
   * @param pShippingGroup The shipping group which contains the handling instruction.
   * @param pCommerceItemId The id of the commerce item representing the gift item.
   * @param pGiftlistId The id of the giftlist which contains the gift item.
   * @param pGiftlistItemId The id of the giftlist item representing the gift item.
   */

  public GiftlistHandlingInstruction getGiftHandlingInstructionForCommerceItem
    (ShippingGroup pShippingGroup, String pCommerceItemId,
     String pGiftlistId, String pGiftlistItemId)
  {
    List handlingList = pShippingGroup.getHandlingInstructions();
    for (Iterator handlings = handlingList.iterator(); handlings.hasNext();) {
      HandlingInstruction hi = (HandlingInstruction) handlings.next();
      if (hi instanceof GiftlistHandlingInstruction) {
        GiftlistHandlingInstruction ghi = (GiftlistHandlingInstruction) hi;
        // All three ids must match. pCommerceItemId, pGiftlistId and pGiftlistItemId must be
        // non-null, because equals is called on them.
        if (pCommerceItemId.equals(ghi.getCommerceItemId()) &&
            pGiftlistId.equals(ghi.getGiftlistId()) &&
            pGiftlistItemId.equals(ghi.getGiftlistItemId()))
        {
          return ghi;
        }
      }
    }
    return null;
  }

  //-------------------------------------
  /**
   * Returns a Collection of all GiftlistHandlingInstruction objects in an order.
   *
   * @param pOrder The order to get the handling instructions from.
   * @return A Collection of all GiftlistHandlingInstruction objects in the order..
   * @exception atg.commerce.CommerceException Thrown when the order is not specified.
   */

  public Collection getAllGiftHandlingInstructions
    (Order pOrder)
    throws CommerceException
  {
    // A HashSet does not keep the order of the shipping groups, and instructions that are equal to
    // each other appear only once.
    Collection handlingInstructions = new HashSet();

    if (pOrder == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    List shippingGroupList = pOrder.getShippingGroups();
    // An order with no shipping group list gives an empty set here, whereas getGiftShippingGroups
    // returns null in that case.
    if (shippingGroupList == null) {
      return handlingInstructions;
    }

    ShippingGroup sg = null;
    for (Iterator shippingGroups = shippingGroupList.iterator(); shippingGroups.hasNext();) {
      sg = (ShippingGroup) shippingGroups.next();
      List handlings = sg.getHandlingInstructions();
      if (handlings != null) {
        for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
          HandlingInstruction hi = (HandlingInstruction) handIter.next();
          if (hi instanceof GiftlistHandlingInstruction) {
            handlingInstructions.add(hi);
          }
        }
      }
    }
    return handlingInstructions;
  }

  //-------------------------------------
  /**
   * Returns a List of all shipping groups in an order that contain gifts.
   *
   * @param pOrder The order to get the shipping groups from.
   * @return A List of all shipping groups in the order which contain gifts.
   * @exception atg.commerce.CommerceException Thrown when the order is not specified.
   */

  public List getGiftShippingGroups (Order pOrder) throws CommerceException {
    Order order = pOrder;
    if (pOrder == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    List shippingGroupList = order.getShippingGroups();
    if (shippingGroupList == null) {
      // This returns null rather than an empty list when the order has no shipping group list.
      return null;
    }
    List giftsg = new ArrayList();

    ShippingGroup sg = null;
    for (Iterator shippingGroups = shippingGroupList.iterator(); shippingGroups.hasNext();) {
      sg = (ShippingGroup) shippingGroups.next();
      if (isGiftShippingGroup(sg)) {
        giftsg.add(sg);
      }
    }

    return giftsg;
  }

  //-------------------------------------
  /**
   * Returns a List of all shipping groups in an order that contain
   * all gifts.
   *
   * @param pOrder The order to get the shipping groups from.
   * @return A List of all shipping groups in the order which contain gifts.
   * @exception atg.commerce.CommerceException Thrown when the order is not specified.
   */

  public List getGiftOnlyShippingGroups (Order pOrder) throws CommerceException {
    Order order = pOrder;
    if (pOrder == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    List shippingGroupList = order.getShippingGroups();
    if (shippingGroupList == null) {
      // This returns null rather than an empty list when the order has no shipping group list.
      return null;
    }
    List giftsg = new ArrayList();

    ShippingGroup sg = null;
    for (Iterator shippingGroups = shippingGroupList.iterator(); shippingGroups.hasNext();) {
      sg = (ShippingGroup) shippingGroups.next();
      if (isGiftOnlyShippingGroup(sg)) {
        giftsg.add(sg);
      }
    }

    return giftsg;
  }

  //-------------------------------------
  /**
   * Returns true if a shipping group contains items which are all gifts.
   *
   * @param pShippingGroup The shipping group to check.
   * @return True if the shipping group contains all gifts.
   * @exception atg.commerce.CommerceException Thrown when commerce items can not be obtained.
   */

  public boolean isGiftOnlyShippingGroup (ShippingGroup pShippingGroup) throws CommerceException {
    List commerceItemRelationships = pShippingGroup.getCommerceItemRelationships();
    // A group with no items does not count as gift-only.
    if ((commerceItemRelationships == null) ||
        (commerceItemRelationships.size() == 0))
    {
      return false;
    }

    CommerceItemRelationship itemRel;
    CommerceItem item;
    for (Iterator commerceItemRelerator = commerceItemRelationships.iterator();
         commerceItemRelerator.hasNext();) {
      itemRel = (CommerceItemRelationship) commerceItemRelerator.next();
      item = itemRel.getCommerceItem();

      // Every relationship must be marked as a gift in full. For example, a relationship of 3 with
      // 2 marked as gift makes the result false.
      if (NumberUtils.compareTo
            (itemRel.getQuantityDerivedAsFloatingPoint(),
             getGiftQuantityWithFraction(item, pShippingGroup)) != 0 )
      {
        return false;
      }
    }
    return true;
  }


  //-------------------------------------
  /**
   * Gets the quantity of a commerce item that has been marked a gift in a shipping group.
   *
   * @param pCommerceItem The commerce item to get the gift quantity of.
   * @param pShippingGroup The shipping group to get the gift quantity from.
   * @return The quantity of the commerce item in the shipping group which is a gift.
   * @exception atg.commerce.CommerceException Thrown when the commerce item is not specified.
   */

  public long getGiftQuantity (CommerceItem pCommerceItem, ShippingGroup pShippingGroup)
    throws CommerceException
    {
    if (pCommerceItem == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();
    long quantity = 0;
    List handlings = himgr.getHandlingInstructionsForCommerceItem(pShippingGroup, pCommerceItem.getId());
    for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
      HandlingInstruction hi = (HandlingInstruction) handIter.next();
      if (hi instanceof GiftlistHandlingInstruction) {
        quantity += hi.getQuantity();
      }
    }
    return quantity;
  }

  //-------------------------------------
  /**
   * Gets the quantity with fractional component of a commerce item that has been marked a gift
   * in a shipping group.
   *
   * @param pCommerceItem The commerce item to get the gift fractional quantity of.
   * @param pShippingGroup The shipping group to get the gift fractional  quantity from.
   * @return The fractional quantity of the commerce item in the shipping group which is a gift.
   * @exception atg.commerce.CommerceException Thrown when the commerce item is not specified.
   */

  public double getGiftQuantityWithFraction
    (CommerceItem pCommerceItem, ShippingGroup pShippingGroup)
    throws CommerceException
    {
    if (pCommerceItem == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();
    // new BigDecimal(0.0) is exactly zero, so the sum starts without error.
    BigDecimal quantityWithFraction = new BigDecimal(0.0);
    List handlings = himgr.getHandlingInstructionsForCommerceItem(pShippingGroup, pCommerceItem.getId());
    for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
      HandlingInstruction hi = (HandlingInstruction) handIter.next();
      if (hi instanceof GiftlistHandlingInstruction) {
        // BigDecimal.valueOf goes through the decimal string form of the double, so 0.1 plus 0.2
        // sums to exactly 0.3 before the final conversion back to double.
        quantityWithFraction =
          quantityWithFraction.add(BigDecimal.valueOf(hi.getQuantityDerivedAsFloatingPoint()));
      }
    }
    return quantityWithFraction.doubleValue();
  }

  //-------------------------------------
  /**
   * Gets the quantity of a commerce item that has been marked a gift in an order.
   *
   * @param pOrder The order to get the gift quantity from.
   * @param pCommerceItem The commerce item to get the gift quantity of.
   * @return The quantity of the commerce item in the order which is a gift.
   * @exception atg.commerce.CommerceException Thrown when the order or commerce item is not specified.
   */

  public long getGiftQuantity (Order pOrder, CommerceItem pCommerceItem)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    if (pCommerceItem == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();
    long quantity = 0;

    // This sums the gift quantity over every shipping group the item belongs to.
    List sgRels = pCommerceItem.getShippingGroupRelationships();
    for (Iterator sgIter = sgRels.iterator(); sgIter.hasNext();) {
      ShippingGroupRelationship sgRel = (ShippingGroupRelationship) sgIter.next();
      List handlings =
        himgr.getHandlingInstructionsForCommerceItem(sgRel.getShippingGroup(), pCommerceItem.getId());
      for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
        HandlingInstruction hi = (HandlingInstruction) handIter.next();
        if (hi instanceof GiftlistHandlingInstruction) {
          quantity += hi.getQuantity();
        }
      }
    }
    return quantity;
  }

  //-------------------------------------
  /**
   * Gets the quantity with fractional component of a commerce item that has been marked a gift in an order.
   *
   * @param pOrder The order to get the gift fractional quantity from.
   * @param pCommerceItem The commerce item to get the gift fractional quantity of.
   * @return The fractional quantity of the commerce item in the order which is a gift.
   * @exception atg.commerce.CommerceException Thrown when the order or commerce item is not specified.
   */

  public double getGiftQuantityWithFraction (Order pOrder, CommerceItem pCommerceItem)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidOrderParameter", MY_RESOURCE_NAME, sResourceBundle));
    }
    if (pCommerceItem == null) {
      throw new InvalidGiftParameterException
        (ResourceUtils.getMsgResource
         ("InvalidCommerceItemParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();
    BigDecimal quantityWithFraction = new BigDecimal("0.0");

    List sgRels = pCommerceItem.getShippingGroupRelationships();
    for (Iterator sgIter = sgRels.iterator(); sgIter.hasNext();) {
      ShippingGroupRelationship sgRel = (ShippingGroupRelationship) sgIter.next();
      List handlings =
        himgr.getHandlingInstructionsForCommerceItem(sgRel.getShippingGroup(), pCommerceItem.getId());
      for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
        HandlingInstruction hi = (HandlingInstruction) handIter.next();
        if (hi instanceof GiftlistHandlingInstruction) {
          quantityWithFraction =
            quantityWithFraction.add(BigDecimal.valueOf(hi.getQuantityDerivedAsFloatingPoint()));
        }
      }
    }
    return quantityWithFraction.doubleValue();
  }

  //-------------------------------------
  /**
   * Returns true if a shipping group contains gifts.
   *
   * @param pShippingGroup The shipping group to check.
   * @return True if the shipping group contains gifts.
   */

  public boolean isGiftShippingGroup (ShippingGroup pShippingGroup) {
    List handlings = pShippingGroup.getHandlingInstructions();
    for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
      HandlingInstruction hi = (HandlingInstruction) handIter.next();
      if (hi instanceof GiftlistHandlingInstruction) {
        return true;
      }
    }
    return false;
  }

  //-------------------------------------
  /**
   * Returns a Collection of all handling instructions in a shipping group that
   * deal with gift items.
   *
   * @param pShippingGroup The shipping group to check.
   * @param pCommerceItem The commerce item we are checking the gifts for.
   * @return A Collection of all handling instructions in a shipping group which
   * contain gifts.
   */

  public Collection getGiftHandlingForShippingGroup
    (ShippingGroup pShippingGroup, CommerceItem pCommerceItem)
  {
    if (pCommerceItem == null) {
      // A null item gives null, not an empty collection.
      return null;
    }

    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();
    List his = new ArrayList();

    List handlings =
      himgr.getHandlingInstructionsForCommerceItem(pShippingGroup, pCommerceItem.getId());
    for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
      HandlingInstruction hi = (HandlingInstruction) handIter.next();
      if (hi instanceof GiftlistHandlingInstruction) {
        his.add(hi);
      }
    }
    return his;
  }

  //-------------------------------------
  /**
   * Gets the quantity of a commerce item that has been marked a gift in a shipping group.
   *
   * @param pShippingGroup The shipping group to check.
   * @param pCommerceItem The commerce item to get the gift quantity of.
   * @return The quantity of the commerce item in the shipping group which contains gifts.
   */

  public long getGiftQuantityForShippingGroup (ShippingGroup pShippingGroup, CommerceItem pCommerceItem)
    throws CommerceException
  {
    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();
    long quantity = 0;
    List sgRels = pCommerceItem.getShippingGroupRelationships();
    for (Iterator sgIter = sgRels.iterator(); sgIter.hasNext();) {
      ShippingGroupRelationship sgRel = (ShippingGroupRelationship) sgIter.next();
      // Only the relationship to the given shipping group is counted.
      if (pShippingGroup.getId().equals(sgRel.getShippingGroup().getId())) {
        List handlings =
          himgr.getHandlingInstructionsForCommerceItem(sgRel.getShippingGroup(), pCommerceItem.getId());
        for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
          HandlingInstruction hi = (HandlingInstruction) handIter.next();
          if (hi instanceof GiftlistHandlingInstruction) {
            quantity += hi.getQuantity();
          }
        }
      }
    }
    return quantity;
  }

  //-------------------------------------
  /**
   * Gets the quantity with fractional component of a commerce item that has been marked a gift
   * in a shipping group.
   *
   * @param pShippingGroup The shipping group to check.
   * @param pCommerceItem The commerce item to get the gift quantity of.
   * @return The fractional quantity of the commerce item in the shipping group which contains gifts.
   */

  public double getGiftQuantityWithFractionForShippingGroup
    (ShippingGroup pShippingGroup, CommerceItem pCommerceItem)
    throws CommerceException
  {
    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();
    BigDecimal quantityWithFraction = new BigDecimal(0.0);
    List sgRels = pCommerceItem.getShippingGroupRelationships();
    for (Iterator sgIter = sgRels.iterator(); sgIter.hasNext();) {
      ShippingGroupRelationship sgRel = (ShippingGroupRelationship) sgIter.next();
      if (pShippingGroup.getId().equals(sgRel.getShippingGroup().getId())) {
        List handlings =
          himgr.getHandlingInstructionsForCommerceItem(sgRel.getShippingGroup(), pCommerceItem.getId());
        for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
          HandlingInstruction hi = (HandlingInstruction) handIter.next();
          if (hi instanceof GiftlistHandlingInstruction) {
            // Building from Double.toString gives the same decimal value as BigDecimal.valueOf, so
            // the sum has no binary rounding error until the final doubleValue.
            quantityWithFraction =
              quantityWithFraction.add(new BigDecimal(Double.toString(hi.getQuantityDerivedAsFloatingPoint())));
          }
        }
      }
    }
    return quantityWithFraction.doubleValue();
  }

  //-------------------------------------
  /**
   * This method is executed after a quantity decrease to the quantity of a commerce item in a
   * shipping group in an order.  The implementation will update the Gift data for the order and
   * shipping groups.
   *
   * @param pOrder The order being changed.
   * @param pShippingGroup The shipping group being changed.
   * @param pCommerceItem The commerce item with adjusted quantity.
   * @param pNewQuantity The new adjusted quantity of the commerce item.
   * @param pQuantityDecrease The amount by which the quantity of the commerce item has
   * decreased, assuming negative values are not allowed.
   */

  public void adjustGiftsForQuantityDecrease
    (Order pOrder, ShippingGroup pShippingGroup,
     CommerceItem pCommerceItem, long pNewQuantity, long pQuantityDecrease)
    throws CommerceException
  {
    // Only the decrease amount is forwarded, with a fractional decrease of 0.0.
    adjustGiftsForQuantityDecrease(pOrder, pShippingGroup, pCommerceItem, pQuantityDecrease, 0.0);
  }

  //-------------------------------------
  /**
   * This method is executed after a quantity decrease to the quantity of a commerce item in a
   * shipping group in an order.  The implementation will update the Gift data for the order and
   * shipping groups.
   *
   * @param pOrder The order being changed.
   * @param pShippingGroup The shipping group being changed.
   * @param pCommerceItem The commerce item with adjusted quantity.
   * @param pQuantityDecrease The amount by which the quantity of the commerce item has
   * decreased, assuming negative values are not allowed.
   * @param pQuantityWithFractionDecrease The amount by which the fractional quantity of the
   * commerce item has decreased.
   */

  public void adjustGiftsForQuantityDecrease
    (Order pOrder, ShippingGroup pShippingGroup,
     CommerceItem pCommerceItem, long pQuantityDecrease, double pQuantityWithFractionDecrease)
    throws CommerceException
  {
    // Check to see if any of the quantity in this shipping group is a gift.
    // If any is, decrease the gift quantity.
    double giftQuantity = 0;
    // A fractional item is measured by its fractional gift quantity, and other items by the
    // integral one.
    if (pCommerceItem.isFractional()) {
      giftQuantity = getGiftQuantityWithFractionForShippingGroup(pShippingGroup, pCommerceItem);
    }
    else {
      giftQuantity = getGiftQuantityForShippingGroup(pShippingGroup, pCommerceItem);
    }

    if (giftQuantity > 0) {
      if (pCommerceItem.isFractional()) {
        // For a fractional item only the fractional decrease is applied, and the integral amount
        // is 0.
        decreaseGiftQuantityForItem(pOrder, pShippingGroup, pCommerceItem, 0, pQuantityWithFractionDecrease);
      }
      else {
        decreaseGiftQuantityForItem(pOrder, pShippingGroup, pCommerceItem, pQuantityDecrease);
      }
    }
  }

  //-------------------------------------
  /**
   * This method is executed after a quantity increase to the quantity of a commerce item in a
   * shipping group in an order.  The implementation will update the Gift data for the order and
   * shipping groups.
   *
   * @param pOrder The order being changed.
   * @param pShippingGroup The shipping group being changed.
   * @param pCommerceItem The commerce item with adjusted quantity.
   * @param pNewQuantity The new adjusted quantity of the commerce item.
   * @param pQuantityIncrease The amount by which the quantity of the commerce item has
   * increased, assuming negative values are not allowed.
   */

  public void adjustGiftsForQuantityIncrease
    (Order pOrder, ShippingGroup pShippingGroup,
     CommerceItem pCommerceItem, long pNewQuantity, long pQuantityIncrease)
    throws CommerceException
  {
    adjustGiftsForQuantityIncrease(pOrder, pShippingGroup, pCommerceItem, pQuantityIncrease, 0.0);
  }

  //-------------------------------------
  /**
   * This method is executed after a quantity increase to the quantity of a commerce item in a
   * shipping group in an order.  The implementation will update the Gift data for the order and
   * shipping groups.
   *
   * @param pOrder The order being changed.
   * @param pShippingGroup The shipping group being changed.
   * @param pCommerceItem The commerce item with adjusted quantity.
   * @param pQuantityIncrease The amount by which the quantity of the commerce item has
   * increased, assuming negative values are not allowed.
   * @param pQuantityWithFractionIncrease The amount by which the fractional quantity of the
   * commerce item has increased.
   */

  public void adjustGiftsForQuantityIncrease
    (Order pOrder, ShippingGroup pShippingGroup, CommerceItem pCommerceItem,
     long pQuantityIncrease, double pQuantityWithFractionIncrease)
    throws CommerceException
    {
    // Check to see if any of the quantity in this shipping group has
    // already been marked a gift.
    // If any has, increase the gift quantity.
    if (pCommerceItem.isFractional()) {
      double giftQuantityWithFraction =
        getGiftQuantityWithFractionForShippingGroup(pShippingGroup, pCommerceItem);
      // Nothing changes unless some quantity in this group is already marked as a gift.
      if (NumberUtils.compareTo(giftQuantityWithFraction, 0.0) == 1) {
        increaseGiftQuantityForItem(pOrder, pShippingGroup, pCommerceItem, 0, pQuantityWithFractionIncrease);
      }

    }
    else {
      long giftQuantity = getGiftQuantityForShippingGroup(pShippingGroup, pCommerceItem);
      if (giftQuantity > 0) {
        increaseGiftQuantityForItem(pOrder, pShippingGroup, pCommerceItem, pQuantityIncrease);
      }
    }
  }

  //-------------------------------------
  /**
   * This method is executed after a quantity increase to the quantity of a commerce item in a
   * shipping group in an order, and the quantity of this item in the shipping group is
   * marked as a gift.  The implementation will update the Gift data for the order and
   * shipping groups.
   *
   * @param pOrder The order being changed.
   * @param pShippingGroup The shipping group being changed.
   * @param pCommerceItem The commerce item with adjusted quantity.
   * @param pQuantity The amount by which the quantity of the commerce item has
   * increased, assuming negative values are not allowed.
   */

  public void increaseGiftQuantityForItem
    (Order pOrder, ShippingGroup pShippingGroup,
     CommerceItem pCommerceItem, long pQuantity)
    throws CommerceException
  {
    increaseGiftQuantityForItem(pOrder, pShippingGroup, pCommerceItem, pQuantity, 0.0);
  }

  //-------------------------------------
  /**
   * This method is executed after a quantity increase to the quantity of a commerce item in a
   * shipping group in an order, and the quantity of this item in the shipping group is
   * marked as a gift.  The implementation will update the Gift data for the order and
   * shipping groups.
   *
   * @param pOrder The order being changed.
   * @param pShippingGroup The shipping group being changed.
   * @param pCommerceItem The commerce item with adjusted quantity.
   * @param pQuantityIncrease The amount by which the quantity of the commerce item has
   * increased, assuming negative values are not allowed.
   * @param pQuantityWithFractionIncrease The amount by which the fractional quantity of the
   * commerce item has increased.
   */

  public void increaseGiftQuantityForItem
    (Order pOrder, ShippingGroup pShippingGroup,
     CommerceItem pCommerceItem, long pQuantityIncrease, double pQuantityWithFractionIncrease)
    throws CommerceException
    {
    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();

    // Find the first gift handling instruction for the item in the shipping group
    // and update its quantity
    List handlings =
      himgr.getHandlingInstructionsForCommerceItem(pShippingGroup, pCommerceItem.getId());
    // Only the first gift instruction receives the increase. If there is none, nothing changes.
    for (Iterator handIter = handlings.iterator(); handIter.hasNext();) {
      HandlingInstruction hi = (HandlingInstruction) handIter.next();
      if (hi instanceof GiftlistHandlingInstruction) {
        hi.setQuantityWithFraction
          ((NumberUtils.add(hi.getQuantityWithFraction(), pQuantityWithFractionIncrease)).doubleValue());
        hi.setQuantity(hi.getQuantity() + pQuantityIncrease);
        return;
      }
    }
  }

  //-------------------------------------
  /**
   * This method is executed after a quantity decrease to the quantity of a commerce item in a
   * shipping group in an order, and the quantity of this item in the shipping group is
   * marked as a gift.  The implementation will update the Gift data for the order and
   * shipping groups.
   *
   * @param pOrder The order being changed.
   * @param pShippingGroup The shipping group being changed.
   * @param pCommerceItem The commerce item with adjusted quantity.
   * @param pQuantity The amount by which the quantity of the commerce item has
   * decreased, assuming negative values are not allowed.
   */

  public void decreaseGiftQuantityForItem
    (Order pOrder, ShippingGroup pShippingGroup, CommerceItem pCommerceItem, long pQuantity)
    throws CommerceException
  {
    decreaseGiftQuantityForItem(pOrder, pShippingGroup, pCommerceItem, pQuantity, 0.0);
  }

  //-------------------------------------
  /**
   * This method is executed after a quantity decrease to the quantity of a commerce item in a
   * shipping group in an order, and the quantity of this item in the shipping group is
   * marked as a gift.  The implementation will update the Gift data for the order and
   * shipping groups.
   *
   * @param pOrder The order being changed.
   * @param pShippingGroup The shipping group being changed.
   * @param pCommerceItem The commerce item with adjusted quantity.
   * @param pQuantityDecrease The amount by which the quantity of the commerce item has
   * decreased, assuming negative values are not allowed.
   * @param pQuantityWithFractionDecrease The amount by which the fractional quantity of the
   * commerce item has decreased.
   */

  public void decreaseGiftQuantityForItem
    (Order pOrder, ShippingGroup pShippingGroup, CommerceItem pCommerceItem,
     long pQuantityDecrease, double pQuantityWithFractionDecrease)
    throws CommerceException
  {
    HandlingInstructionManager himgr = getOrderManager().getHandlingInstructionManager();
    long totalDecrease = pQuantityDecrease;
    double totalFractionalDecrease = pQuantityWithFractionDecrease;
    List handlings =
      himgr.getHandlingInstructionsForCommerceItem(pShippingGroup, pCommerceItem.getId());
    // Instructions are consumed in list order until both remaining amounts reach zero. For
    // example, instructions of 2 and 3 with a decrease of 4: the first is removed, leaving 2 to
    // take, and the second is cut to 1.
    for (Iterator handIter = handlings.iterator(); handIter.hasNext() &&
                (totalDecrease > 0 || totalFractionalDecrease > 0.0);) {
      HandlingInstruction hi = (HandlingInstruction) handIter.next();
      if (hi instanceof GiftlistHandlingInstruction) {
        if (hi.isFractional()) {
          // Equal amounts count as fully consumed, so an instruction of 2.0 with a decrease of 2.0
          // is removed.
          if (NumberUtils.compareTo(hi.getQuantityWithFraction(), totalFractionalDecrease) <= 0) {
            totalFractionalDecrease =
              (NumberUtils.subtract(totalFractionalDecrease, hi.getQuantityWithFraction())).doubleValue();
            himgr.removeHandlingInstructionFromShippingGroup
              (pOrder, pShippingGroup.getId(), hi.getId());
          }
          else {
            hi.setQuantityWithFraction
              ((NumberUtils.subtract(hi.getQuantityWithFraction(), totalFractionalDecrease)).doubleValue());
            totalFractionalDecrease = 0.0;
          }
        }
        else {
          // Equal amounts count as fully consumed, so an instruction of 2 with a decrease of 2 is
          // removed.
          if (hi.getQuantity() <= totalDecrease) {
            totalDecrease -= hi.getQuantity();
            himgr.removeHandlingInstructionFromShippingGroup
              (pOrder, pShippingGroup.getId(), hi.getId());
          }
          else {
            hi.setQuantity(hi.getQuantity() - totalDecrease);
            totalDecrease = 0;
          }
        }
      }
    }
  }

  //-------------------------------------
  /**
   * Returns true if the two sites are compatible.
   *
   * @param pSiteId1 The id of one of the sites.
   * @param pSiteId2 The id of the other site.
   */

  protected boolean areSitesCompatible(String pSiteId1, String pSiteId2) {
    return areSitesCompatible(pSiteId1, pSiteId2, getSiteScope());
  }

  //-------------------------------------
  /**
   * Returns true if the two sites are compatible based on the given sharing policy.
   *
   * @param pSiteId1 The id of one of the sites.
   * @param pSiteId2 The id of the other site.
   * @param pSiteScope The site scope.
   */

  protected boolean areSitesCompatible(String pSiteId1, String pSiteId2, String pSiteScope) {
    // A null site on either side is compatible under any scope.
    if (ALL.equals(pSiteScope) || pSiteId1 == null || pSiteId2 == null) {
      return true;
    }
    // Current site compatible only with itself
    else if (CURRENT.equals(pSiteScope)) {
      // With the current-site scope, two sites are compatible only when their ids are equal.
      return pSiteId1.equals(pSiteId2);
    }
    else {
      // Query the site group manager, which implements the test based on
      // the site configuration
      return getSiteGroupManager().doSitesShare(pSiteId1, pSiteId2, pSiteScope);
    }
  }

  //-------------------------------------
  /**
   * Returns true if the profile is the giftlist owner.
   *
   * @param pGiftlistId The id of the giftlist.
   * @param pProfileId The id of the profile.
   */

  protected boolean isGiftlistOwner(String pGiftlistId, String pProfileId) {
    if (pGiftlistId == null || pProfileId == null) {
      return false;
    }

    String owner = getGiftlistOwner(pGiftlistId);
    // The profile must exist, because getWishlistId reads a property from it directly.
    String wishlistId = getWishlistId(pProfileId);
    // When an owner is set, the profile id must equal it, ignoring case. With no owner, the
    // giftlist must be the profile's wishlist. For example, an ownerless list "gl1" passes only
    // for a profile whose wishlist id is "gl1".
    if ((owner != null && !owner.equalsIgnoreCase(pProfileId)) ||
        (owner == null && (wishlistId == null || !wishlistId.equalsIgnoreCase(pGiftlistId)))) {
      return false;
    }
    return true;
  }
}
