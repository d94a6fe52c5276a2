package atg.commerce.order;

import atg.repository.MutableRepositoryItem;

import java.util.Observer;
import java.util.Set;

/**
 * This interface must be implemented by classes that need to track changed data
 * elements.  It can be used for repository items/item descriptors or entities
 * that change dynamically.
 */
public interface ChangedProperties extends Observer {
    /** Class version string */
    public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ChangedProperties.java#3 $$Change: 1174377 $";

    /**
    * Get the SaveAllProperties property. If XML or Serialization format is being used,
    * SaveAllProperties should be set to true.
    * @return the SaveAllProperties property
    */
    boolean getSaveAllProperties();

    /**
    * Set the SaveAllProperties property. If XML or Serialization format is being used,
    * SaveAllProperties should be set to true.
    * @param pSaveAllProperties set to true if we should save all properties
    */
    void setSaveAllProperties(boolean pSaveAllProperties);

    /**
     * Get whether we've changed any data members.
     * @return whether we've changed any data members.
     */
    public boolean isChanged();

    /**
     * Set whether we've changed any data members.
     * @param pChanged whether we've changed any data members.
     */
    public void setChanged(boolean pChanged);

    /**
     * Set of names of properties that are changed.  The existence of an entry in the
     * set is the indication that that property is changed; the mere existence of an
     * entry is a valid indication that a property has changed (and not necessarily changed
     * to a different value).  The presence of an entry in the Set is as important as,
     * if not more important than, whether or not the entry's value actually changes.
     * Thus, the implementation may choose to check to see whether the value itself is
     * different before actually including it in the set.
     * @return changed properties
     */
    public Set getChangedProperties();

    /**
     * This method is here to to allow automated repository item editors to mark properties
     * as having been changed.
     * @param pPropertyName property changed
     */
    public void addChangedProperty(String pPropertyName);

    /**
     * This method clears out the list of properties which have been altered, and sets
     * the isChanged property to false.
     */
    public void clearChangedProperties();

    /**
     *  For more discussion on this property, look at MonitorableJNDIRepositoryItem.
     * @return advanced repository item
     */
    MutableRepositoryItem getRepositoryItem();

    /**
     *  For more discussion on this property, look at MonitorableJNDIRepositoryItem
     * @param pRepositoryItem sets an underlying repository item
     */
    void setRepositoryItem(MutableRepositoryItem pRepositoryItem);

    /**
     * Get a named property.
     * @param pPropertyName property to be retrieved
     * @return Value of pPropertyName.
     */
    Object getPropertyValue(String pPropertyName);

    /**
     * This method allows a generic way of getting properties,
     * as well as a generic way of marking them as changed.  All set methods will
     * currently call this method to ensure that properties that have been changed
     * are marked if a repository component has not been set.
     * @param pPropertyName Property to be changed.
     * @param pValue Value to be set.
     */
    void setPropertyValue(String pPropertyName, Object pValue);
}
