package atg.commerce.inventory;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 A type of PropertyDescriptor that returns a Collection of items of a certain
 availability status when called from RepositoryItems. The RepositoryItem
 itself must be configured to return a Collection of items upon calling a 
 getter on itself. This property simply filters the items by a 
 certain availability status. The items are then returned.
 @beaninfo
    description: An InventoryAvailabilityPropertyDescriptor filters the incoming
                 list of items by a given availability status found 
                 on the InventoryManager. It returns a collection of 
                 RepositoryItems that are available in the given status.
*/
public class InventoryAvailabilityPropertyDescriptor 
extends RepositoryPropertyDescriptor 
{
    //---------------------------------------
    /** Class version */
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/InventoryAvailabilityPropertyDescriptor.java#3 $$Change: 1174377 $";
    
  /**
   * Type name. Used by the RepositoryPropertyDescriptor::newPropertyDescriptor()
   * method to instantiate a InventoryAvailabilityPropertyDescriptor.
   */
  static final String TYPE_NAME = "INVENTORY_AVAILABILITY"; 

    static final String INVENTORY_MANAGER_PATH_PARAMETER_NAME = 
      "inventoryManagerPath";
    static final String DEFAULT_INVENTORY_MANAGER_PATH = 
      "/atg/commerce/inventory/InventoryManager";
    String mInventoryManagerPath = DEFAULT_INVENTORY_MANAGER_PATH;  
    /**
     * This field is transient, so it is not serialized. After deserialization it is null until the
     * next getPropertyValue resolves it again from mInventoryManagerPath.
     */
    transient InventoryManager mInventoryManager;
    public InventoryManager getInventoryManager() { return mInventoryManager; }
    public void setInventoryManager(InventoryManager pInventoryManager) { 
      mInventoryManager = pInventoryManager; 
    }

    static final String ITEM_LIST_IDENTIFIER_PARAMETER_NAME = 
      "itemListIdentifier";
    /**
     * This names the property on the owning item that holds the collection to filter. It is read
     * on every getPropertyValue call.
     */
    static final String DEFAULT_ITEM_LIST_IDENTIFIER = 
      "replacementSkus";
    String mItemListIdentifier = DEFAULT_ITEM_LIST_IDENTIFIER;
    public String getItemListIdentifier() { return mItemListIdentifier; }
    public void setItemListIdentifier(String pItemListIdentifier) { 
      mItemListIdentifier = pItemListIdentifier; 
    }

    static final String INVENTORY_STATUS_PARAMETER_NAME = 
      "inventoryStatus";
    /**
     * Compared for equality with the value from queryAvailabilityStatus. Only items with exactly
     * this status pass the filter.
     */
    static final int DEFAULT_INVENTORY_STATUS = 1000;
    int mInventoryStatus 
      = DEFAULT_INVENTORY_STATUS;
    public void setInventoryStatus(int pInventoryStatus) { 
        mInventoryStatus = pInventoryStatus; 
    }
    public int getInventoryStatus() { return mInventoryStatus; }
    

    // ----------------------------------------------------------------------
    // Static Attributes
    // ----------------------------------------------------------------------

    static {
        // This runs when the class is initialized and maps TYPE_NAME to this class, so the
        // descriptor can be created by its type name.
        RepositoryPropertyDescriptor.registerPropertyDescriptorClass
            (TYPE_NAME, InventoryAvailabilityPropertyDescriptor.class);
    }

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------
    /**
     * Default Constructor
     */
    public InventoryAvailabilityPropertyDescriptor() 
    {
      // The value produced is always a List or null, so the type is fixed here.
      setPropertyType(List.class);
    }
    //----------------------------------------
    /**
      * Returns new InventoryAvailabilityPropertyDescriptor with the given
      * Name
      * @param pPropertyName
      */
    public InventoryAvailabilityPropertyDescriptor(String pPropertyName) 
    {
      super (pPropertyName);
      setPropertyType(List.class);
    }
    //----------------------------------------
    /**
      * Returns new InventoryAvailabiltityPropertyDescriptor
      * @param pPropertyName
      * @param pPropertyType
      * @param pShortDescription
      */
    public InventoryAvailabilityPropertyDescriptor
      (String pPropertyName, Class pPropertyType, String pShortDescription) 
    {
      super (pPropertyName, pPropertyType, pShortDescription);
      // This replaces the pPropertyType just passed to super, so the descriptor always reports
      // List.
      setPropertyType(List.class);
    }
    //----------------------------------------
    /**
     * Filter the given item list down to the items in the configured
     * availability status
     * @return the available items, or null if the list is not a collection
     *     or a status query fails
     * @see AvailabilityStatus
     */
    Collection getAvailableItems(Object pItemList) {

	// A List is walked by index and any other Collection by iterator, and the result keeps the
	// source order. An empty collection gives an empty list. An element that is not a
	// RepositoryItem throws ClassCastException.
	if (pItemList instanceof List) {
	    List items = (List)pItemList;
	    ArrayList availableItems = new ArrayList(items.size());
	    for (int i=0; i<items.size(); i++) {
		RepositoryItem item = 
		    (RepositoryItem)items.get(i);
		try {
		    if (mInventoryManager.queryAvailabilityStatus
			(item.getRepositoryId()) ==
			mInventoryStatus) {
			availableItems.add(item);
		    }
		} catch (InventoryException ie) {
		    // One failed status query discards the items already matched and makes the whole value
		    // null.
		    return null;
		}
	    }
	    return availableItems;
	} else if (pItemList instanceof Collection) {
	    Collection items = (Collection)pItemList;
	    ArrayList availableItems = new ArrayList(items.size());
	    Iterator iterator = items.iterator();
	    while (iterator.hasNext()) {
		RepositoryItem item = 
		    (RepositoryItem)iterator.next();
		try {
		    if (mInventoryManager.queryAvailabilityStatus
			(item.getRepositoryId()) ==
			mInventoryStatus) {
			availableItems.add(item);
		    }
		} catch (InventoryException ie) {
		    return null;
		}
	    }
	    return availableItems;
	} else {
	    // A single item or any other non-collection value is not filtered and yields null.
	    return null;
	}
    }
    //----------------------------------------

    //----------------------------------------
    /**
     * The value of the property described by this descriptor
     * is obtained by getting the itemlist and 
     * returning the items in that list that are
     * in the given availability status
     * @param pItem item owning the property
     * @param pValue property value
     * @return value of the property
     * @see AvailabilityStatus
     */
    public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue) 
    {
      // This is called on every read. Once a manager has been set, it does nothing.
      initializeInventoryManager();
      if (mInventoryManager == null || 
	  mItemListIdentifier == null || 
	  pItem == null) {
	return null;
      }
      
      // pValue is not used. The list always comes from the owning item's property named by
      // mItemListIdentifier.
      Object obj = pItem.getPropertyValue(mItemListIdentifier);

      if (obj != null) {
	return getAvailableItems (obj);
      } else {
	return null;
      }
    } 
    //----------------------------------------

    //----------------------------------------
    /**
     * It is not possible to set a value of a property described by
     * this descriptor,  even if the flag writable is true.
     * @see RepositoryPropertyDescriptor
     */
    public boolean isWritable()
    {
        return false;
    }
    //----------------------------------------

    //----------------------------------------
    /**
     * Is this property queryable ?
     * This method always return false because it is not possible
     * to query a property described by this descriptor
     * type
     */
    public boolean isQueryable()
    {
        return false;
    }
    //----------------------------------------

    //----------------------------------------
    /** 
     * Get this InventoryAvailabilityPropertyDescriptor's type name.
     * @return "INVENTORY_AVAILABILITY"
     */
    public String getTypeName() 
    {
        return TYPE_NAME;
    } // end of getTypeName()
    //----------------------------------------

    //----------------------------------------
    /**
     * Initialize the inventory manager. This method is called before each
     * property value lookup. If the inventory manager already
     * exists then nothing will happen.
     */
  void initializeInventoryManager() {
    // Once a manager is set, later changes to mInventoryManagerPath have no effect. A component
    // that is not an InventoryManager makes the cast throw ClassCastException. If the lookup
    // yields null, the field stays null and is looked up again on the next read.
    if (mInventoryManager == null && mInventoryManagerPath != null) {
      setInventoryManager((InventoryManager)Nucleus.getGlobalNucleus().
			  resolveName(mInventoryManagerPath));
    }
  }

  //---------------------------------------
  /**
   * Set an attribute of this descriptor, also assigning the item list
   * identifier, inventory manager path and inventory status attributes.
   */
  public void setValue 
      (String pAttributeName, Object pValue)
  {
    // Set the value as in superclass
    super.setValue (pAttributeName, pValue);

    // Null values and names still reach the superclass first. They just leave this class's own
    // attributes unchanged.
    if (pValue == null)  {
      return;
    }

    if (pAttributeName == null) {
      return;
    }

    // assign any of our attributes
    if (pAttributeName.equalsIgnoreCase
	(ITEM_LIST_IDENTIFIER_PARAMETER_NAME)) {
      // Names match ignoring case, so ITEMLISTIDENTIFIER also sets this field.
      mItemListIdentifier = pValue.toString();
    }
    else if (pAttributeName.equalsIgnoreCase
             (INVENTORY_MANAGER_PATH_PARAMETER_NAME)) {
      // This takes effect only while no manager has been resolved or set.
      mInventoryManagerPath = pValue.toString();
    }
    else if (pAttributeName.equalsIgnoreCase
	     (INVENTORY_STATUS_PARAMETER_NAME)) {
      // The value must be a String holding a decimal int. Any other type throws
      // ClassCastException, and text such as "abc" throws NumberFormatException, after the
      // superclass has already stored the value.
      mInventoryStatus = Integer.parseInt
	((String)pValue);
    }
  } 
  //----------------------------------------
}
//----------------------------------------
