/*
 * Stand-in for the platform's repository implementation: one mutable
 * repository held in memory. Its item descriptors come from definition files
 * (XML, see setDefinitionFiles); items are property maps with ids from a
 * counter; created items stay transient until added; changes reach the
 * listeners of the item descriptors; views evaluate queries in memory.
 * Within a transaction of its transactionManager, the state of each item
 * before its first change, addition or removal is kept, and put back when
 * the transaction rolls back.
 */
package atg.repository;

import atg.nucleus.Nucleus;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.repository.dp.PropertyExpression;
import atg.repository.query.QueryBuilderImpl;

import java.io.File;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A mutable repository held in memory, configured by definition files.
 * <p>
 * A definition file holds <code>item-descriptor</code> elements (attributes
 * <code>name</code>, <code>super-type</code>, <code>sub-type-value</code>,
 * <code>sub-type-property</code>, <code>display-name-property</code>) with
 * <code>property</code> elements (attributes <code>name</code>,
 * <code>data-type</code>, <code>item-type</code> (with <code>repository</code>, the
 * path of another repository that holds that type),
 * <code>component-item-type</code>, <code>component-data-type</code>,
 * <code>default</code>, <code>property-type</code> naming a property
 * descriptor class, <code>writable</code>, <code>queryable</code>,
 * <code>cascade</code>: with <code>insert</code>, a new item gets a new
 * item of the property's item-type, added with it), each
 * holding optional <code>attribute name value</code> elements and a
 * <code>derivation method</code> element of <code>expression</code>
 * elements. Later files add to the item descriptors of earlier ones. An
 * <code>add-item item-descriptor id</code> element holding <code>set-property
 * name value</code> elements adds an item when the file is read.
 */
public class RepositoryImpl extends GenericService implements MutableRepository {

  String mRepositoryName;
  File[] mDefinitionFiles;
  final Map<String, ItemDescriptorImpl> mItemDescriptors = new LinkedHashMap<String, ItemDescriptorImpl>();
  /** Stored items by id, per topmost item descriptor. */
  final Map<ItemDescriptorImpl, Map<String, RepositoryItemImpl>> mItems =
    new LinkedHashMap<ItemDescriptorImpl, Map<String, RepositoryItemImpl>>();
  final AtomicLong mNextId = new AtomicLong(1);
  TransactionManager mTransactionManager;
  /** Per running transaction, the items it changed with their state before. */
  final Map<Transaction, Map<RepositoryItemImpl, Object[]>> mKept =
    new HashMap<Transaction, Map<RepositoryItemImpl, Object[]>>();

  /** Creates an empty repository. */
  public RepositoryImpl() {
  }

  //-------------------------------------
  // properties
  //-------------------------------------

  /** Returns the repository name; by default the component name. */
  public String getRepositoryName() {
    return mRepositoryName != null ? mRepositoryName : getAbsoluteName();
  }

  /** Sets the repository name. */
  public void setRepositoryName(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  /** Returns the definition files. */
  public File[] getDefinitionFiles() {
    return mDefinitionFiles;
  }

  /**
   * Sets the definition files, read in order at start. Relative paths are
   * relative to the working directory, e.g. config/atg/commerce/order/orderrepository.xml.
   */
  public void setDefinitionFiles(File[] pDefinitionFiles) {
    mDefinitionFiles = pDefinitionFiles;
  }

  /** Returns the transaction manager whose transactions the repository takes part in. */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  /** Sets the transaction manager; without one, changes are never undone. */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  //-------------------------------------
  // life cycle
  //-------------------------------------

  /** Reads the definition files. */
  public void doStartService() throws ServiceException {
    if (mDefinitionFiles == null)
      return;
    for (File file : mDefinitionFiles) {
      try {
        loadDefinitionFile(file);
      }
      catch (Exception exc) {
        throw new ServiceException("Cannot read repository definition " + file + ": " + exc, exc);
      }
    }
  }

  //-------------------------------------
  // Repository
  //-------------------------------------

  /** {@inheritDoc} */
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
    return findItem(pId, getItemDescriptorImpl(pDescriptorName));
  }

  /** {@inheritDoc} */
  public RepositoryItem getItem(String pId) throws RepositoryException {
    if (mItemDescriptors.isEmpty())
      throw new RepositoryException("Repository " + getRepositoryName() + " has no item descriptors");
    return findItem(pId, mItemDescriptors.values().iterator().next());
  }

  /** {@inheritDoc} */
  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException {
    ItemDescriptorImpl descriptor = getItemDescriptorImpl(pDescriptorName);
    RepositoryItem[] items = new RepositoryItem[pIds.length];
    for (int i = 0; i < pIds.length; i++)
      items[i] = findItem(pIds[i], descriptor);
    return items;
  }

  /** {@inheritDoc} */
  public RepositoryView getView(String pDescriptorName) throws RepositoryException {
    return getItemDescriptorImpl(pDescriptorName).getRepositoryView();
  }

  /** {@inheritDoc} */
  public RepositoryItemDescriptor getItemDescriptor(String pDescriptorName) throws RepositoryException {
    return getItemDescriptorImpl(pDescriptorName);
  }

  /** {@inheritDoc} */
  public String[] getItemDescriptorNames() {
    synchronized (mItemDescriptors) {
      return mItemDescriptors.keySet().toArray(new String[mItemDescriptors.size()]);
    }
  }

  /** Returns the item descriptor of the given name or throws. */
  ItemDescriptorImpl getItemDescriptorImpl(String pDescriptorName) throws RepositoryException {
    ItemDescriptorImpl descriptor;
    synchronized (mItemDescriptors) {
      descriptor = mItemDescriptors.get(pDescriptorName);
    }
    if (descriptor == null)
      throw new RepositoryException("No item descriptor " + pDescriptorName + " in repository "
                                    + getRepositoryName());
    return descriptor;
  }

  /** Returns the stored item of the id if it is of the descriptor's type, else null. */
  RepositoryItemImpl findItem(String pId, ItemDescriptorImpl pDescriptor) {
    if (pId == null)
      return null;
    RepositoryItemImpl item;
    synchronized (mItems) {
      Map<String, RepositoryItemImpl> items = mItems.get(pDescriptor.getRootType());
      item = items == null ? null : items.get(pId);
    }
    return item != null && item.mItemDescriptor.isSubTypeOf(pDescriptor) ? item : null;
  }

  /** Returns the stored items of the descriptor's type and sub-types, in the order added. */
  List<RepositoryItemImpl> getStoredItems(ItemDescriptorImpl pDescriptor) {
    List<RepositoryItemImpl> result = new ArrayList<RepositoryItemImpl>();
    synchronized (mItems) {
      Map<String, RepositoryItemImpl> items = mItems.get(pDescriptor.getRootType());
      if (items != null)
        for (RepositoryItemImpl item : items.values())
          if (item.mItemDescriptor.isSubTypeOf(pDescriptor))
            result.add(item);
    }
    return result;
  }

  //-------------------------------------
  // MutableRepository
  //-------------------------------------

  /** {@inheritDoc} */
  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException {
    return createItem(null, pDescriptorName);
  }

  /**
   * Creates a transient item with the default values, a new linked item for
   * each property that cascades insert and, for a sub-type, its sub-type
   * value. A null id takes the next id of the counter.
   */
  public MutableRepositoryItem createItem(String pId, String pDescriptorName) throws RepositoryException {
    ItemDescriptorImpl descriptor = getItemDescriptorImpl(pDescriptorName);
    RepositoryItemImpl item = createItemImpl(descriptor, pId != null ? pId : generateId(descriptor));
    for (RepositoryPropertyDescriptor pd : descriptor.getPropertyDescriptors())
      if (pd.getDefaultValue() != null && !pd.isDerived())
        item.mValues.put(pd.getName(), pd.getDefaultValue());
      else if (pd.getPropertyItemDescriptor() != null && String.valueOf(pd.getValue("cascade")).contains("insert"))
        item.mValues.put(pd.getName(), ((MutableRepository)pd.getPropertyItemDescriptor().getRepository())
                         .createItem(pd.getPropertyItemDescriptor().getItemDescriptorName()));
    String subTypeProperty = descriptor.getSubTypeProperty();
    if (subTypeProperty != null && descriptor.getSubTypeValue() != null)
      item.mValues.put(subTypeProperty, descriptor.getSubTypeValue());
    return item;
  }

  /** Returns a new item object; subclasses return their own item class. */
  protected RepositoryItemImpl createItemImpl(ItemDescriptorImpl pDescriptor, String pId) {
    return new RepositoryItemImpl(pDescriptor, pId);
  }

  /** Returns the next free id of the counter. */
  String generateId(ItemDescriptorImpl pDescriptor) {
    String id;
    do {
      id = String.valueOf(mNextId.getAndIncrement());
    } while (findItem(id, pDescriptor.getRootType()) != null);
    return id;
  }

  /**
   * Stores a transient item, and the transient items of this repository
   * that it refers to, and tells the listeners.
   */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException {
    RepositoryItemImpl item = checkItem(pItem);
    if (!item.mTransient)
      return item;
    ItemDescriptorImpl root = item.mItemDescriptor.getRootType();
    synchronized (mItems) {
      Map<String, RepositoryItemImpl> items = mItems.get(root);
      if (items == null)
        mItems.put(root, items = new LinkedHashMap<String, RepositoryItemImpl>());
      if (items.containsKey(item.getRepositoryId()))
        throw new RepositoryException("Item " + item + " already exists in repository " + getRepositoryName());
      keepForRollback(item);
      items.put(item.getRepositoryId(), item);
      item.mTransient = false;
    }
    List<Object> values;
    synchronized (item.mValues) {
      values = new ArrayList<Object>(item.mValues.values());
    }
    for (Object value : values)
      for (Object element : QueryBuilderImpl.asCollection(value))
        if (element instanceof RepositoryItemImpl && ((RepositoryItemImpl)element).mTransient
            && ((RepositoryItemImpl)element).getRepository() == this)
          addItem((RepositoryItemImpl)element);
    if (isLoggingDebug())
      logDebug("added " + item);
    item.mItemDescriptor.firePropertiesChanged(PropertiesChangedEvent.INSERT,
                                               new RepositoryChangedItem(item, item.takeOldValues()));
    return item;
  }

  /** {@inheritDoc} */
  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException {
    return (MutableRepositoryItem)getItem(pId, pDescriptorName);
  }

  /** Tells the listeners which properties of a stored item were set since the last update. */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException {
    RepositoryItemImpl item = checkItem(pItem);
    if (item.mRemoved)
      throw new ConcurrentUpdateException("Item " + item + " was removed");
    if (item.mTransient)
      return;
    item.mItemDescriptor.firePropertiesChanged(PropertiesChangedEvent.UPDATE,
                                               new RepositoryChangedItem(item, item.takeOldValues()));
  }

  /** Removes a stored item, if there is one, and tells the listeners. */
  public void removeItem(String pId, String pDescriptorName) throws RepositoryException {
    RepositoryItemImpl item = findItem(pId, getItemDescriptorImpl(pDescriptorName));
    if (item == null)
      return;
    keepForRollback(item);
    synchronized (mItems) {
      mItems.get(item.mItemDescriptor.getRootType()).remove(pId);
    }
    item.mRemoved = true;
    item.mItemDescriptor.firePropertiesChanged(PropertiesChangedEvent.DELETE,
                                               new RepositoryChangedItem(item, null));
  }

  /**
   * Keeps the state of an item before its first change in the thread's
   * transaction, so that a rollback puts it back.
   */
  void keepForRollback(RepositoryItemImpl pItem) {
    if (mTransactionManager == null)
      return;
    try {
      final Transaction tx = mTransactionManager.getTransaction();
      if (tx == null || (tx.getStatus() != Status.STATUS_ACTIVE && tx.getStatus() != Status.STATUS_MARKED_ROLLBACK))
        return;
      Map<RepositoryItemImpl, Object[]> kept;
      synchronized (mKept) {
        kept = mKept.get(tx);
        if (kept == null) {
          tx.registerSynchronization(new Synchronization() {
              public void beforeCompletion() {
              }
              public void afterCompletion(int pStatus) {
                rollBack(tx, pStatus != Status.STATUS_COMMITTED);
              }
            });
          mKept.put(tx, kept = new IdentityHashMap<RepositoryItemImpl, Object[]>());
        }
      }
      synchronized (kept) {
        if (!kept.containsKey(pItem))
          kept.put(pItem, pItem.saveState());
      }
    }
    catch (RollbackException | SystemException exc) {
      if (isLoggingDebug())
        logDebug("cannot keep " + pItem + " for rollback: " + exc);
    }
  }

  /** Forgets what a completed transaction kept and, if it rolled back, puts the items back. */
  void rollBack(Transaction pTransaction, boolean pRolledBack) {
    Map<RepositoryItemImpl, Object[]> kept;
    synchronized (mKept) {
      kept = mKept.remove(pTransaction);
    }
    if (kept == null || !pRolledBack)
      return;
    for (Map.Entry<RepositoryItemImpl, Object[]> entry : kept.entrySet()) {
      RepositoryItemImpl item = entry.getKey();
      item.restoreState(entry.getValue());
      ItemDescriptorImpl root = item.mItemDescriptor.getRootType();
      synchronized (mItems) {
        if (!mItems.containsKey(root))
          mItems.put(root, new LinkedHashMap<String, RepositoryItemImpl>());
        if (item.mTransient || item.mRemoved)
          mItems.get(root).remove(item.getRepositoryId(), item);
        else
          mItems.get(root).put(item.getRepositoryId(), item);
      }
    }
    if (isLoggingDebug())
      logDebug("rolled back " + kept.keySet());
  }

  /** Returns the item as an item of this repository or throws. */
  RepositoryItemImpl checkItem(MutableRepositoryItem pItem) throws RepositoryException {
    if (!(pItem instanceof RepositoryItemImpl) || ((RepositoryItemImpl)pItem).getRepository() != this)
      throw new RepositoryException("Item " + pItem + " does not belong to repository " + getRepositoryName());
    return (RepositoryItemImpl)pItem;
  }

  //-------------------------------------
  // definition files
  //-------------------------------------

  /** Returns a new item descriptor; subclasses return their own class. */
  protected ItemDescriptorImpl createItemDescriptor(String pName, Element pDefinition) {
    return new ItemDescriptorImpl(this, pName);
  }

  /** Returns a new plain property descriptor; subclasses return their own class. */
  protected RepositoryPropertyDescriptor createPropertyDescriptor(Element pDefinition) {
    return new RepositoryPropertyDescriptor();
  }

  /** Reads one definition file and adds its item descriptors. */
  void loadDefinitionFile(File pFile) throws Exception {
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pFile);
    NodeList descriptors = document.getElementsByTagName("item-descriptor");
    List<Element> elements = new ArrayList<Element>();
    // first the item descriptors, so that properties can name any of them
    for (int i = 0; i < descriptors.getLength(); i++) {
      Element element = (Element)descriptors.item(i);
      elements.add(element);
      String name = element.getAttribute("name");
      ItemDescriptorImpl descriptor;
      synchronized (mItemDescriptors) {
        descriptor = mItemDescriptors.get(name);
        if (descriptor == null)
          mItemDescriptors.put(name, descriptor = createItemDescriptor(name, element));
      }
      if (element.hasAttribute("sub-type-property"))
        descriptor.mSubTypeProperty = element.getAttribute("sub-type-property");
      if (element.hasAttribute("sub-type-value"))
        descriptor.mSubTypeValue = element.getAttribute("sub-type-value");
      if (element.hasAttribute("display-name-property"))
        descriptor.mItemDisplayNameProperty = element.getAttribute("display-name-property");
    }
    for (Element element : elements) {
      ItemDescriptorImpl descriptor = getItemDescriptorImpl(element.getAttribute("name"));
      if (element.hasAttribute("super-type"))
        descriptor.mSuperType = getItemDescriptorImpl(element.getAttribute("super-type"));
      NodeList properties = element.getElementsByTagName("property");
      for (int i = 0; i < properties.getLength(); i++)
        descriptor.addPropertyDescriptor(createPropertyDescriptor(descriptor, (Element)properties.item(i)));
    }
    NodeList adds = document.getElementsByTagName("add-item");
    for (int i = 0; i < adds.getLength(); i++) {
      Element add = (Element)adds.item(i);
      MutableRepositoryItem item = createItem(add.hasAttribute("id") ? add.getAttribute("id") : null,
                                              add.getAttribute("item-descriptor"));
      NodeList values = add.getElementsByTagName("set-property");
      for (int j = 0; j < values.getLength(); j++) {
        Element value = (Element)values.item(j);
        RepositoryPropertyDescriptor pd = getItemDescriptorImpl(add.getAttribute("item-descriptor"))
          .getPropertyDescriptor(value.getAttribute("name"));
        item.setPropertyValue(value.getAttribute("name"),
                              convert(value.getAttribute("value"), pd == null ? null : pd.getPropertyType()));
      }
      addItem(item);
    }
    if (isLoggingDebug())
      logDebug("read " + pFile + ": item descriptors " + mItemDescriptors.keySet());
  }

  /** Builds the property descriptor of a property element. */
  RepositoryPropertyDescriptor createPropertyDescriptor(ItemDescriptorImpl pDescriptor, Element pElement)
    throws Exception {
    String dataType = pElement.getAttribute("data-type");
    Element derivation = firstChild(pElement, "derivation");
    RepositoryPropertyDescriptor pd;
    if (pElement.hasAttribute("property-type"))
      pd = (RepositoryPropertyDescriptor)Class.forName(pElement.getAttribute("property-type"))
        .getDeclaredConstructor().newInstance();
    else if (RepositoryPropertyDescriptor.getPropertyDescriptorClass(dataType) != null)
      pd = (RepositoryPropertyDescriptor)RepositoryPropertyDescriptor.getPropertyDescriptorClass(dataType)
        .getDeclaredConstructor().newInstance();
    else if (derivation != null)
      pd = new DerivedPropertyDescriptor();
    else
      pd = createPropertyDescriptor(pElement);
    pd.setName(pElement.getAttribute("name"));
    pd.setItemDescriptor(pDescriptor);
    if (dataType.length() > 0)
      pd.setTypeName(dataType);

    String itemType = pElement.getAttribute("item-type");
    String componentItemType = pElement.getAttribute("component-item-type");
    String componentDataType = pElement.getAttribute("component-data-type");
    // item-type and component-item-type name a descriptor of the repository at the
    // property's repository path, or of this repository
    RepositoryImpl itemRepository = pElement.hasAttribute("repository")
      ? (RepositoryImpl)Nucleus.getGlobalNucleus().resolveName(pElement.getAttribute("repository")) : this;
    Class<?> componentType = null;
    if (componentItemType.length() > 0) {
      componentType = RepositoryItem.class;
      pd.setComponentItemDescriptor(itemRepository.getItemDescriptorImpl(componentItemType));
    }
    else if (componentDataType.length() > 0)
      componentType = typeForName(componentDataType);
    if (componentType == null && componentDataType.length() > 0)
      componentType = Object.class;
    pd.setComponentPropertyType(componentType);
    if (itemType.length() > 0) {
      pd.setPropertyType(RepositoryItem.class);
      pd.setPropertyItemDescriptor(itemRepository.getItemDescriptorImpl(itemType));
    }
    else if ("array".equals(dataType))
      pd.setPropertyType(Array.newInstance(componentType != null ? componentType : Object.class, 0).getClass());
    else if (dataType.length() > 0 && typeForName(dataType) != null)
      pd.setPropertyType(typeForName(dataType));
    if (pElement.hasAttribute("default"))
      pd.setDefaultValue(convert(pElement.getAttribute("default"), pd.getPropertyType()));
    if (pElement.hasAttribute("writable"))
      pd.setWritable(Boolean.parseBoolean(pElement.getAttribute("writable")));
    if (pElement.hasAttribute("queryable"))
      pd.setQueryable(Boolean.parseBoolean(pElement.getAttribute("queryable")));
    if (pElement.hasAttribute("cascade"))
      pd.setValue("cascade", pElement.getAttribute("cascade"));

    NodeList attributes = pElement.getElementsByTagName("attribute");
    for (int i = 0; i < attributes.getLength(); i++) {
      Element attribute = (Element)attributes.item(i);
      pd.setValue(attribute.getAttribute("name"), attribute.getAttribute("value"));
    }
    if (derivation != null && pd instanceof DerivedPropertyDescriptor) {
      Derivation d = new Derivation((DerivedPropertyDescriptor)pd);
      NodeList expressions = derivation.getElementsByTagName("expression");
      for (int i = 0; i < expressions.getLength(); i++) {
        Element expression = (Element)expressions.item(i);
        PropertyExpression pe = new PropertyExpression(d, expression.getTextContent().trim());
        if (expression.hasAttribute("key"))
          pe.setAttribute("key", expression.getAttribute("key"));
        d.addExpression(pe);
      }
      d.setMethod(derivation.hasAttribute("method") ? derivation.getAttribute("method") : "firstNonNull");
      ((DerivedPropertyDescriptor)pd).setDerivation(d);
    }
    return pd;
  }

  /** Returns the first child element of the given name, or null. */
  static Element firstChild(Element pParent, String pName) {
    for (Node node = pParent.getFirstChild(); node != null; node = node.getNextSibling())
      if (node instanceof Element && pName.equals(node.getNodeName()))
        return (Element)node;
    return null;
  }

  /** Returns the Java type of a data-type name or Java class name; null for other names. */
  static Class<?> typeForName(String pDataType) throws ClassNotFoundException {
    switch (pDataType) {
      case "string": case "big_string": case "enumerated": return String.class;
      case "int": case "integer": return Integer.class;
      case "long": return Long.class;
      case "short": return Short.class;
      case "byte": return Byte.class;
      case "float": return Float.class;
      case "double": return Double.class;
      case "boolean": return Boolean.class;
      case "date": return Date.class;
      case "timestamp": return Timestamp.class;
      case "big_decimal": return BigDecimal.class;
      case "binary": return byte[].class;
      case "list": return List.class;
      case "set": return Set.class;
      case "map": return Map.class;
      case "object": return Object.class;
      default: return pDataType.indexOf('.') > 0 ? Class.forName(pDataType) : null;
    }
  }

  /** Converts the text of a default value to the property type. */
  static Object convert(String pValue, Class<?> pType) {
    if (pType == Integer.class) return Integer.valueOf(pValue.trim());
    if (pType == Long.class) return Long.valueOf(pValue.trim());
    if (pType == Short.class) return Short.valueOf(pValue.trim());
    if (pType == Byte.class) return Byte.valueOf(pValue.trim());
    if (pType == Float.class) return Float.valueOf(pValue.trim());
    if (pType == Double.class) return Double.valueOf(pValue.trim());
    if (pType == Boolean.class) return Boolean.valueOf(pValue.trim());
    if (pType == BigDecimal.class) return new BigDecimal(pValue.trim());
    if (pType == Timestamp.class) return Timestamp.valueOf(pValue.trim());
    return pValue;
  }
}
