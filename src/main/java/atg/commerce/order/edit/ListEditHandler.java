package atg.commerce.order.edit;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.order.ChangedProperties;
import atg.commerce.order.Order;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.dynamo.LangLicense;
import atg.userprofiling.PropertyUpdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

/**
 * The edit handler of one list of order objects (the order's commerce items, shipping groups or
 * payment groups; subclasses may hold the list elsewhere, as the handling instructions of the
 * shipping groups). It pairs each original object with its clone, finds the objects added to,
 * removed from and changed in the clone, and applies those changes to the original order.
 * <p>Objects are matched by key (the keyPropertyName, "id"). The properties compared are the
 * writable, non-item properties of the object's repository item, less excludedPropertyNames;
 * an UpdateItem holds the changed properties only.
 */
public class ListEditHandler extends GenericService {

  static final String MY_RESOURCE_NAME = "atg.commerce.order.edit.UserResources";
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // property: cloneEditManager
  CloneEditManager mCloneEditManager;

  /** @return the manager this handler works for */
  public CloneEditManager getCloneEditManager() {
    return mCloneEditManager;
  }

  /** @param pCloneEditManager the manager this handler works for */
  public void setCloneEditManager(CloneEditManager pCloneEditManager) {
    mCloneEditManager = pCloneEditManager;
  }

  //-------------------------------------
  // property: collectionPropertyName
  String mCollectionPropertyName;

  /** @return the name of the container property holding the list, e.g. commerceItems */
  public String getCollectionPropertyName() {
    return mCollectionPropertyName;
  }

  /** @param pCollectionPropertyName the name of the container property holding the list */
  public void setCollectionPropertyName(String pCollectionPropertyName) {
    mCollectionPropertyName = pCollectionPropertyName;
  }

  //-------------------------------------
  // property: keyPropertyName
  String mKeyPropertyName = "id";

  /** @return the property that identifies an object of the list */
  public String getKeyPropertyName() {
    return mKeyPropertyName;
  }

  /** @param pKeyPropertyName the property that identifies an object of the list */
  public void setKeyPropertyName(String pKeyPropertyName) {
    mKeyPropertyName = pKeyPropertyName;
  }

  //-------------------------------------
  // property: excludedPropertyNames
  String[] mExcludedPropertyNames = new String[0];

  /** @return the properties that are neither compared nor copied back */
  public String[] getExcludedPropertyNames() {
    return mExcludedPropertyNames;
  }

  /** @param pExcludedPropertyNames the properties that are neither compared nor copied back */
  public void setExcludedPropertyNames(String[] pExcludedPropertyNames) {
    mExcludedPropertyNames = pExcludedPropertyNames;
  }

  //-------------------------------------
  // Collection and key access
  //-------------------------------------

  /**
   * @param pContainer the object holding the list
   * @return the list held by the container under collectionPropertyName
   * @exception PropertyNotFoundException if the container has no such property
   */
  public Collection getCollection(Object pContainer) throws PropertyNotFoundException {
    return (Collection) DynamicBeans.getPropertyValue(pContainer, getCollectionPropertyName());
  }

  /**
   * @param pObject an object of the list
   * @return its key
   * @exception PropertyNotFoundException if the object has no key property
   */
  public Object getKeyForObject(Object pObject) throws PropertyNotFoundException {
    return DynamicBeans.getPropertyValue(pObject, getKeyPropertyName());
  }

  /** Returns the key of an object, for objects that are known to have one. */
  Object keyOf(Object pObject) {
    try {
      return getKeyForObject(pObject);
    }
    catch (PropertyNotFoundException exc) {
      throw new IllegalArgumentException(exc);
    }
  }

  /** Returns the map of this handler stored in the edit state under the given name. */
  Map stateMap(CloneEditState pCloneEditState, String pName) {
    String key = getCollectionPropertyName() + "." + pName;
    Map map = (Map) pCloneEditState.getStateData(key);
    if (map == null) {
      map = new LinkedHashMap();
      pCloneEditState.addStateData(key, map);
    }
    return map;
  }

  //-------------------------------------
  // Mapping
  //-------------------------------------

  /**
   * Pairs the objects of the original order's list with those of the clone's, by position.
   * @param pCloneEditState the edit state
   * @param pOriginalOrder the original order
   * @param pCloneOrder its clone
   */
  protected void mapOriginalToClone(CloneEditState pCloneEditState, Order pOriginalOrder, Order pCloneOrder)
    throws CommerceException {
    try {
      mapOriginalToCloneCollection(pCloneEditState, new ArrayList(getCollection(pOriginalOrder)),
                                   new ArrayList(getCollection(pCloneOrder)));
    }
    catch (PropertyNotFoundException exc) {
      throw new CommerceException(exc);
    }
  }

  /**
   * Pairs original and clone objects by position, in both directions.
   * @param pCloneEditState the edit state
   * @param pOriginals the original objects
   * @param pClones the clone objects
   */
  protected void mapOriginalToCloneCollection(CloneEditState pCloneEditState, List pOriginals, List pClones) {
    Map origToClone = getOriginalToCloneMap(pCloneEditState);
    Map cloneToOrig = getCloneToOriginalMap(pCloneEditState);
    for (int i = 0; i < pOriginals.size() && i < pClones.size(); i++) {
      Object origKey = keyOf(pOriginals.get(i));
      Object cloneKey = keyOf(pClones.get(i));
      origToClone.put(origKey, cloneKey);
      cloneToOrig.put(cloneKey, origKey);
    }
  }

  /** @return the map of original keys to clone keys */
  public Map getOriginalToCloneMap(CloneEditState pCloneEditState) {
    return stateMap(pCloneEditState, "originalToClone");
  }

  /** @return the map of clone keys to original keys */
  public Map getCloneToOriginalMap(CloneEditState pCloneEditState) {
    return stateMap(pCloneEditState, "cloneToOriginal");
  }

  /** @return the original key matching a clone key, or null */
  public Object getMatchingOriginalKey(CloneEditState pCloneEditState, Object pCloneKey) {
    return getCloneToOriginalMap(pCloneEditState).get(pCloneKey);
  }

  /** @return the clone key matching an original key, or null */
  public Object getMatchingCloneKey(CloneEditState pCloneEditState, Object pOriginalKey) {
    return getOriginalToCloneMap(pCloneEditState).get(pOriginalKey);
  }

  /** @return true if the key is that of an object added in the clone */
  public boolean isAddedItem(CloneEditState pCloneEditState, Object pCloneKey) {
    return getAddItems(pCloneEditState).containsKey(pCloneKey);
  }

  //-------------------------------------
  // Change detection
  //-------------------------------------

  /**
   * Compares the list of the clone container with that of the original container and records
   * an AddItem for each clone object with no original, a DeleteItem for each original whose
   * clone is not in the clone container, and an UpdateItem for each pair whose properties differ.
   * A clone object whose original is not in the original container is handed to
   * handleMissingOriginalObject.
   * @param pCloneEditState the edit state
   * @param pOriginalCollectionContainer the original container (the order by default)
   * @param pCloneCollectionContainer the clone container
   */
  protected void detectChangesToCollection(CloneEditState pCloneEditState, Object pOriginalCollectionContainer,
                                           Object pCloneCollectionContainer) throws CommerceException {
    try {
      List originals = new ArrayList(getCollection(pOriginalCollectionContainer));
      List clones = new ArrayList(getCollection(pCloneCollectionContainer));
      Map originalsByKey = new HashMap();
      for (Iterator it = originals.iterator(); it.hasNext();) {
        Object orig = it.next();
        originalsByKey.put(getKeyForObject(orig), orig);
      }
      List cloneKeys = new ArrayList();
      for (int i = 0; i < clones.size(); i++) {
        Object clone = clones.get(i);
        Object cloneKey = getKeyForObject(clone);
        cloneKeys.add(cloneKey);
        Object origKey = getMatchingOriginalKey(pCloneEditState, cloneKey);
        if (origKey == null) {
          addAddItem(pCloneEditState, new AddItem(clone, pOriginalCollectionContainer, pCloneCollectionContainer, false));
        }
        else if (!originalsByKey.containsKey(origKey)) {
          handleMissingOriginalObject(pCloneEditState, pCloneCollectionContainer, clone,
                                      pOriginalCollectionContainer, origKey);
        }
        else {
          UpdateItem update = createUpdateItem(pCloneEditState, originalsByKey.get(origKey), clone, i,
                                               getCollectionPropertyName(), pOriginalCollectionContainer,
                                               pCloneCollectionContainer);
          if (!update.getPropertyUpdates().isEmpty())
            addUpdateItem(pCloneEditState, update);
        }
      }
      for (int i = 0; i < originals.size(); i++) {
        Object origKey = getKeyForObject(originals.get(i));
        if (!cloneKeys.contains(getMatchingCloneKey(pCloneEditState, origKey)))
          addDeleteItem(pCloneEditState, createDeleteItem(pCloneEditState, originals.get(i),
                                                          pOriginalCollectionContainer, pCloneCollectionContainer,
                                                          getCollectionPropertyName(), i, false));
      }
    }
    catch (PropertyNotFoundException exc) {
      throw new CommerceException(exc);
    }
  }

  /**
   * Called when the original of a clone object is not in the expected original container. This
   * base records nothing.
   * @return true if the object was dealt with
   */
  protected boolean handleMissingOriginalObject(CloneEditState pCloneEditState, Object pCloneContainer,
                                                Object pCloneObject, Object pOriginalContainer,
                                                Object pOriginalCounterPartKey) throws CommerceException {
    return false;
  }

  /**
   * Creates the removal of an original object.
   * @param pCloneEditState the edit state
   * @param pOriginalItem the original object
   * @param pOriginalContainer its container
   * @param pCloneContainer the clone container it is missing from, or null
   * @param pPropertyName the list property
   * @param pIndex the position of the object
   * @param pAutoRecoveredItem true if the system made the removal
   * @return the DeleteItem
   */
  protected DeleteItem createDeleteItem(CloneEditState pCloneEditState, Object pOriginalItem,
                                        Object pOriginalContainer, Object pCloneContainer, String pPropertyName,
                                        int pIndex, boolean pAutoRecoveredItem) {
    return new DeleteItem(keyOf(pOriginalItem), pOriginalItem, pOriginalContainer, pCloneContainer,
                          pAutoRecoveredItem);
  }

  /**
   * Creates the update of an original object from its clone, with a PropertyUpdate for each
   * compared property whose values differ.
   * @param pCloneEditState the edit state
   * @param pOriginalItem the original object
   * @param pCloneItem its clone
   * @param pIndex the position of the clone
   * @param pPropertyName the list property
   * @param pOriginalContainer the original container
   * @param pCloneContainer the clone container
   * @return the UpdateItem, with no property updates if nothing changed
   */
  protected UpdateItem createUpdateItem(CloneEditState pCloneEditState, Object pOriginalItem, Object pCloneItem,
                                        int pIndex, String pPropertyName, Object pOriginalContainer,
                                        Object pCloneContainer) {
    List updates = new ArrayList();
    MutableRepositoryItem origItem = ((ChangedProperties) pOriginalItem).getRepositoryItem();
    MutableRepositoryItem cloneItem = ((ChangedProperties) pCloneItem).getRepositoryItem();
    String[] names = descriptorOf(origItem).getPropertyNames();
    for (int i = 0; i < names.length; i++) {
      if (!isComparedProperty(origItem, names[i]))
        continue;
      Object oldValue = origItem.getPropertyValue(names[i]);
      Object newValue = cloneItem.getPropertyValue(names[i]);
      if (!Objects.equals(oldValue, newValue))
        updates.add(new PropertyUpdate(0, names[i], oldValue, newValue));
    }
    return new UpdateItem(pOriginalItem, pCloneItem, pOriginalContainer, pCloneContainer, updates);
  }

  /** Returns true for a writable property that holds no repository items and is not excluded. */
  boolean isComparedProperty(MutableRepositoryItem pItem, String pName) {
    RepositoryPropertyDescriptor pd =
      descriptorOf(pItem).getPropertyDescriptor(pName);
    return pd != null && pd.isWritable() && pd.getPropertyItemDescriptor() == null
      && pd.getComponentItemDescriptor() == null && !Arrays.asList(getExcludedPropertyNames()).contains(pName);
  }

  /** Returns the item descriptor of an order object's repository item. */
  static RepositoryItemDescriptor descriptorOf(MutableRepositoryItem pItem) {
    try {
      return pItem.getItemDescriptor();
    }
    catch (RepositoryException exc) {
      throw new IllegalStateException(exc);
    }
  }

  /** Records an add, keyed by the clone object's key. */
  protected void addAddItem(CloneEditState pCloneEditState, AddItem pAddItem) {
    getAddItems(pCloneEditState).put(keyOf(pAddItem.getOriginalItem()), pAddItem);
  }

  /** Records a removal, keyed by the original object's key. */
  protected void addDeleteItem(CloneEditState pCloneEditState, DeleteItem pDeleteItem) {
    getDeleteItems(pCloneEditState).put(pDeleteItem.getId(), pDeleteItem);
  }

  /** Records an update, keyed by the original object's key. */
  protected void addUpdateItem(CloneEditState pCloneEditState, UpdateItem pUpdateItem) {
    getUpdateItems(pCloneEditState).put(keyOf(pUpdateItem.getOriginalItem()), pUpdateItem);
  }

  /** @return the adds, by clone key */
  public Map getAddItems(CloneEditState pCloneEditState) {
    return stateMap(pCloneEditState, "addItems");
  }

  /** @return the removals, by original key */
  public Map getDeleteItems(CloneEditState pCloneEditState) {
    return stateMap(pCloneEditState, "deleteItems");
  }

  /** @return the updates, by original key */
  public Map getUpdateItems(CloneEditState pCloneEditState) {
    return stateMap(pCloneEditState, "updateItems");
  }

  //-------------------------------------
  // Applying
  //-------------------------------------

  /**
   * Applies the recorded removals, then the adds, then the updates to the original order.
   * @param pCloneEditState the edit state
   */
  public void applyChanges(CloneEditState pCloneEditState) throws CommerceException {
    for (Iterator it = new ArrayList(getDeleteItems(pCloneEditState).values()).iterator(); it.hasNext();)
      deleteItem(pCloneEditState, (DeleteItem) it.next());
    for (Iterator it = new ArrayList(getAddItems(pCloneEditState).values()).iterator(); it.hasNext();)
      addItem(pCloneEditState, (AddItem) it.next());
    for (Iterator it = new ArrayList(getUpdateItems(pCloneEditState).values()).iterator(); it.hasNext();)
      updateItem(pCloneEditState, (UpdateItem) it.next());
  }

  /** Adds the clone object to the original container's list. */
  protected void addItem(CloneEditState pCloneEditState, AddItem pAddItem) throws CommerceException {
    try {
      getCollection(pAddItem.getOriginalContainer()).add(pAddItem.getOriginalItem());
    }
    catch (PropertyNotFoundException exc) {
      throw new CommerceException(exc);
    }
  }

  /** Removes the original object from its container's list. */
  protected void deleteItem(CloneEditState pCloneEditState, DeleteItem pDeleteItem) throws CommerceException {
    try {
      getCollection(pDeleteItem.getOriginalContainer()).remove(pDeleteItem.getOriginalItem());
    }
    catch (PropertyNotFoundException exc) {
      throw new CommerceException(exc);
    }
  }

  /** Writes the new values of the property updates onto the original object. */
  protected void updateItem(CloneEditState pCloneEditState, UpdateItem pUpdateItem) throws CommerceException {
    MutableRepositoryItem item = ((ChangedProperties) pUpdateItem.getOriginalItem()).getRepositoryItem();
    for (Iterator it = pUpdateItem.getPropertyUpdates().iterator(); it.hasNext();) {
      PropertyUpdate update = (PropertyUpdate) it.next();
      item.setPropertyValue(update.getPropertyName(), update.getNewValue());
    }
  }

  //-------------------------------------
  // Validation and references
  //-------------------------------------

  /**
   * Checks that the clone order's list has as many objects as the original's.
   * @param pOriginalOrder the original order
   * @param pCloneOrder its clone
   */
  protected void validateCollection(Order pOriginalOrder, Order pCloneOrder) throws CommerceException {
    validateCollectionSize(pOriginalOrder, pCloneOrder);
  }

  /**
   * @param pOriginalContainer an original container
   * @param pCloneContainer its clone
   * @exception CommerceException if their lists differ in size
   */
  protected void validateCollectionSize(Object pOriginalContainer, Object pCloneContainer) throws CommerceException {
    try {
      int origSize = getCollection(pOriginalContainer).size();
      int cloneSize = getCollection(pCloneContainer).size();
      if (origSize != cloneSize)
        throw new CommerceException(ResourceUtils.getMsgResource("collectionSizeMismatch", MY_RESOURCE_NAME,
                                                                 sResourceBundle, getCollectionPropertyName(),
                                                                 origSize, cloneSize));
    }
    catch (PropertyNotFoundException exc) {
      throw new CommerceException(exc);
    }
  }

  /** Points the clone's references to other order objects at the clones; nothing in this base. */
  public void adjustCloneCommerceIdReferences(CloneEditState pCloneEditState) throws CommerceException {
  }

  /** Points the original's references to clone objects back at the originals; nothing in this base. */
  public void adjustOriginalCommerceIdReferences(CloneEditState pCloneEditState) throws CommerceException {
  }

  /** @return true if any add, removal or update is recorded */
  public boolean hasChanges(CloneEditState pCloneEditState) {
    return !getAddItems(pCloneEditState).isEmpty() || !getDeleteItems(pCloneEditState).isEmpty()
      || !getUpdateItems(pCloneEditState).isEmpty();
  }
}
