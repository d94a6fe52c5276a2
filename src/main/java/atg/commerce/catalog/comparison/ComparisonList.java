package atg.commerce.catalog.comparison;

import atg.nucleus.GenericService;
import atg.service.util.TableInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Manages a list of "comparison items" for DROPLET comparison.  This class is used as 
 * the superclass of {@link ProductComparisonList} and can be used as the superclass of any list of
 * comparable items.  Data is stored in an underlying java.util.List which is accessed
 * by other components via getter/setter methods.
 *
 *<P>
 *<B>Properties</B><BR>
 *<BR>mItems - Collection using java.util.List interface that<BR>
 *  collects items that have been placed in the comparison list.
 *<BR>mTableInfo - used to retrieve the tableInfo object
 *
 * @see atg.commerce.catalog.comparison.ProductComparisonList
 **/

public class ComparisonList extends GenericService {
  
  /**
   * Class Version string
   */
  public static String CLASS_VERSION = 
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/comparison/ComparisonList.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /**
   * List holds the data in the comparison list.
   **/
  List mItems = new LinkedList();

  /**
   * tableInfo instance used to retrieve table formatting information. 
   **/
  TableInfo mTableInfo;

  //-------------------------------------
  //
  // Constructor
  //
  //-------------------------------------

  /**
   * Constructor
   **/
  public ComparisonList() {
  }

  //-------------------------------------
  /**
   * Sets the list of items in the comparison list.
   * @param pItems the new list of items.
   **/
  public void setItems( List pItems ) {
    // A null list is replaced with an empty one, so mItems is never null and its lock is always
    // available.
    if( pItems == null ) {
      mItems = new LinkedList();
      if( isLoggingWarning() )
        logWarning( "setItems called with null list -- constructing empty list instead." );
    } else {
      // The caller's list is kept as given, not copied, so the caller's later changes to it show
      // up here.
      mItems = pItems;
    }

  }

  //-------------------------------------
  /**
   * Returns the List that contains the items in the comparison list.
   */
  public List getItems() {
    // This returns the live list itself. Callers that iterate it must hold the lock on it for the
    // whole iteration.
    synchronized( mItems ) {
      return mItems;
    }
  }

  //-------------------------------------
  /**
   * Used to set the TableInfo instance.
   * @param pTableInfo
   **/
  public void setTableInfo( TableInfo pTableInfo ) {
    mTableInfo = pTableInfo;
  }

  //-------------------------------------
  /**
   * Used to get the TableInfo instance.
   **/
  public TableInfo getTableInfo() {
    return mTableInfo;
  }

  //-------------------------------------
  /** 
   * Returns an array of Columns to be used to construct the table.
   **/  
  public TableInfo.Column[] getTableColumns() {
    // This returns null while no TableInfo is set, instead of throwing.
    return mTableInfo == null ? null : mTableInfo.getTableColumns();
  }
  
  //-------------------------------------
  /**
   * Adds an item to the underlying list of comparison items.
   * @param pItem the item to be added
   * @return <code>true</code> if this collection changed as a result of the call
   * @exception UnsupportedOperationException if the add operation
   * is not supported by the underlying list
   * @exception ClassCastException if the underlying list prevents the item from being added
   * @exception NullPointerException if item is <code>null</code> and the underlying list 
   * doesn't permit null elements
   * @exception IllegalArgumentException if some aspect of the underlying list prevents the
   * item from being added.
   * @see java.util.List
   **/
  public boolean addItem( Object pItem ) {
    synchronized( mItems ) {
      // The check and the add run under the same lock, so concurrent adds of one item store it
      // only once. Java monitors are reentrant, so the nested lock in containsItem does not block.
      if( !containsItem( pItem ) ) {
      mItems.add( pItem );
      return true;
      } else {
        return false;
      }
    }
  }

  //-------------------------------------
  /**
   * Removes an item from the underlying list of comparison items.
   * @param pItem the item to be removed
   * @return <code>true</code> if the specified item was found and removed in the list
   * @see java.util.List
   **/
  public boolean removeItem( Object pItem ) {
    synchronized( mItems ) {
      return mItems.remove( pItem );
    }
  }

  //-------------------------------------
  /**
   * Removes the comparison item at the specified index in the underlying
   * list.
   * @param pIndex 
   * @return the comparison item that was removed 
   * @exception UnsupportedOperationException if the remove operation is not
   * supported by the underlying list
   * @exception IndexOutOfBoundsException if the index is out of range
   * (index < 0 || index >= size())
   * @see java.util.List 
   **/
  public Object removeItem( int pIndex ) {
    synchronized( mItems ) {
      // The int overload removes by position. An Integer argument would instead select the Object
      // overload and remove by equality.
      return mItems.remove( pIndex );
    }
  }

  //-------------------------------------
  /**
   * Queries the underlying list for a specified Item.
   * @param pItem to check for
   * @return <code>true</code> if the list contains the specified item
   * @see java.util.List
   **/
  public boolean containsItem( Object pItem ) {
    synchronized( mItems ) {
      return mItems.contains( pItem );
    }
  }

  //-------------------------------------
  /**
   * Returns the index of the specified comparison item, or -1 if the item is not in the list. 
   * @return the index in the list of the specified item
   * @see java.util.List
   **/
  public int indexOf( Object pItem ) {
    synchronized( mItems ) {
      return mItems.indexOf( pItem );
    }
  }

  //-------------------------------------
  /**
   * Returns the comparison item at the specified index of the underlying list.
   * @return the item at the specified index
   * @see java.util.List
   **/
  public Object getItem( int pIndex ) {
    synchronized( mItems ) {
      return mItems.get( pIndex );
    }
  }

  //-------------------------------------
  /**
   * Returns the number of items in the list.
   * @return the number of items in the list.
   **/
  public int size() {
    synchronized( mItems ) {
      return mItems.size();
    }
  }

  //-------------------------------------
  /**
   * Clears all items from the list. 
   **/
  public void clear() {
    synchronized( mItems ) {
      mItems.clear();
    }
  }

  //-------------------------------------
  /**
   * Returns the sort string of the TableInfo instance, an embedded URL parameter string
   * used to initiate sort-order requests.
   */
  public String getSortString() {
    // Unlike getTableColumns, this expects tableInfo to be set and throws NullPointerException
    // otherwise.
    return getTableInfo().getSortString();
  }
  
  //-------------------------------------
  /**
   * Returns the primary sort string of the TableInfo instance, an embedded URL parameter string
   * used to order by the column selected by the user.
   */
  public String getPrimarySortString() {
    // This also needs tableInfo to be set.
    return getTableInfo().getPrimarySortString();
  }
}
