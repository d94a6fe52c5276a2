package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Keeps shipping group relationships in two structures that must agree: a map keyed by
 * relationship id for lookup and a list for insertion order. Every mutation in this class updates
 * both inside synchronized(this), and ids are unique, so both hold the same entries.
 */
public class ShippingGroupRelationshipContainerImpl implements ShippingGroupRelationshipContainer {
    public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ShippingGroupRelationshipContainerImpl.java#4 $$Change: 1179550 $";

    /**
     * Base name used both to load sResourceBundle and for every message lookup below, so each
     * error key must exist in that bundle.
     */
    static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

    /** Resource bundle for the error messages */
    private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
            LangLicense.getLicensedDefault());

    // ---------------------------------------
    /**
     * Table for id-based lookup.
     */
    private HashMap mHashmap = new HashMap(7);

    // ---------------------------------------
    /**
     * Array for efficient ordered retrieval.
     */
    private ArrayList mArray = new ArrayList(5);

    // ---------------------------------------
    /**
     * Relationships for this ShippingGroupRelationshipContainerImpl instance. This is an empty List if no
     * relationships exist.
     * 
     * @return The list, or an empty List if none are available
     */
    public List getShippingGroupRelationships() {
        // Returns a read-only view of the live list, not a copy. Callers cannot add or remove
        // through it, but later changes to the container show through.
        return Collections.unmodifiableList(mArray);
    }

    // ---------------------------------------
    /**
     * Adds a new ShippingGroupRelationship to the ShippingGroupRelationshipContainer The new ShippingGroupRelationship will be placed at the end of the list.
     * 
     * @param pShippingGroupRelationship - ShippingGroupRelationship to add
     * @exception DuplicateRelationshipException
     *                if the added ShippingGroupRelationship is already in the ShippingGroupRelationshipContainer
     * @exception InvalidParameterException
     *                if pShippingGroupRelationship is null
     */
    public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship)
            throws DuplicateRelationshipException, InvalidParameterException {
        if (pShippingGroupRelationship == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupRelationship",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        // Duplicates are decided by id alone. A second object with an already stored id is
        // rejected before either structure changes.
        if (mHashmap.containsKey(pShippingGroupRelationship.getId())) {
            Object[] msgArgs = {pShippingGroupRelationship.getId()};
            throw new DuplicateRelationshipException(ResourceUtils.getMsgResource("DuplicateShippingGroupRelationship",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }

        // List and map are updated together under the lock so readers never see an entry in one
        // without the other.
        synchronized (this) {
            mArray.add(pShippingGroupRelationship);
            mHashmap.put(pShippingGroupRelationship.getId(), pShippingGroupRelationship);
        }
    }

    // ---------------------------------------
    /**
     * Adds a new ShippingGroupRelationship to the ShippingGroupRelationshipContainer. The new ShippingGroupRelationship is inserted at position pIndex.
     * 
     * @param pShippingGroupRelationship
     *            ShippingGroupRelationship to add
     * @param pIndex
     *            location in the list where the ShippingGroupRelationship will be placed
     * @exception DuplicateRelationshipException
     *                if the added ShippingGroupRelationship is already in the ShippingGroupRelationshipContainer
     * @exception InvalidParameterException
     *                if index is out of bounds or newly added ShippingGroupRelationship is null
     */
    public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship, int pIndex)
            throws DuplicateRelationshipException, InvalidParameterException {
        if (pShippingGroupRelationship == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupRelationship",
                    MY_RESOURCE_NAME, sResourceBundle));
        }

        // pIndex is an index ([0:length-1]) or array length
        if ((pIndex < 0) || (pIndex > mArray.size())) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIndexParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }
        // The index is checked before the duplicate test, so an out-of-range index is reported
        // even when the id is also a duplicate.
        if (mHashmap.containsKey(pShippingGroupRelationship.getId())) {
            Object[] msgArgs = {pShippingGroupRelationship.getId()};
            throw new DuplicateRelationshipException(ResourceUtils.getMsgResource("DuplicateShippingGroupRelationship",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }

        synchronized (this) {
            // Entries at pIndex and after shift one place right, and pIndex equal to the size
            // appends. Example: with 3 entries the valid indexes are 0 to 3, and 3 behaves like
            // the one-argument add.
            mArray.add(pIndex, pShippingGroupRelationship);
            mHashmap.put(pShippingGroupRelationship.getId(), pShippingGroupRelationship);
        }
    }

    // ---------------------------------------
    /**
     * Removes the ShippingGroupRelationship with the id pShippingGroupRelationshipId from the ShippingGroupRelationshipContainer
     * 
     * @param pShippingGroupRelationshipId
     *            id of the ShippingGroupRelationship to remove
     * @return The removed ShippingGroupRelationship
     * @exception RelationshipNotFoundException
     *                if no ShippingGroupRelationship with pShippingGroupRelationshipId exists in ShippingGroupRelationshipContainer
     * @exception InvalidParameterException
     *                if pShippingGroupRelationshipId is null
     */
    public ShippingGroupRelationship removeShippingGroupRelationship(String pShippingGroupRelationshipId)
            throws RelationshipNotFoundException, InvalidParameterException {
        if (pShippingGroupRelationshipId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupRelationshipId",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        synchronized (this) {
            // The map removal decides whether the id exists. The list is scanned only when it did,
            // so a missing id throws without touching either structure.
            ShippingGroupRelationship returnedShippingGroupRelationship = (ShippingGroupRelationship) mHashmap.remove(pShippingGroupRelationshipId);

            if (returnedShippingGroupRelationship != null) {

                // Linear scan by id. It stops at the first match because the map allows at most
                // one entry per id.
                for (Iterator iter = mArray.iterator(); iter.hasNext();) {
                    ShippingGroupRelationship rel = (ShippingGroupRelationship)iter.next();
                    if (pShippingGroupRelationshipId.equals(rel.getId())) {
                        iter.remove();
                        break;
                    }
                }

            } else {
                Object[] msgArgs = {pShippingGroupRelationshipId};
                throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("ShippingGroupRelationshipNotFound",
                        MY_RESOURCE_NAME, sResourceBundle, msgArgs));
            }
            return returnedShippingGroupRelationship;
        }

    }

    // ---------------------------------------
    /**
     * Remove all ShippingGroupRelationships from the ShippingGroupRelationshipContainer
     */
    public void removeAllShippingGroupRelationships() {
        synchronized (this) {
            mHashmap.clear();
            mArray.clear();
        }
    }

    // ---------------------------------------
    /**
     * Retrieves the ShippingGroupRelationship specified by the id pShippingGroupRelationshipId
     * 
     * @param pShippingGroupRelationshipId
     *            id of the ShippingGroupRelationship to retrieve
     * @return the ShippingGroupRelationship with the id of pShippingGroupRelationshipId
     * @exception RelationshipNotFoundException
     *                if no ShippingGroupRelationship with specified id is in the ShippingGroupRelationshipContainer
     * @exception InvalidParameterException
     *                if pShippingGroupRelationshipId is null
     */

    public ShippingGroupRelationship getShippingGroupRelationship(String pShippingGroupRelationshipId)
            throws RelationshipNotFoundException, InvalidParameterException {
        if (pShippingGroupRelationshipId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupRelationshipId",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        ShippingGroupRelationship returnedShippingGroupRelationship = null;

        synchronized (this) {
            // Only the map read is locked. The not-found check and the exception happen after the
            // lock is released.
            returnedShippingGroupRelationship = (ShippingGroupRelationship) mHashmap.get(pShippingGroupRelationshipId);
        }

        if (returnedShippingGroupRelationship == null) {
            Object[] msgArgs = {pShippingGroupRelationshipId};
            throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("ShippingGroupRelationshipNotFound",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        } else {
            return returnedShippingGroupRelationship;
        }
    }

    // ---------------------------------------
    /**
     * Returns count of ShippingGroupRelationships in the ShippingGroupRelationshipContainer
     * 
     * @return The number of relationships in the ShippingGroupRelationshipContainer
     */
    public int getShippingGroupRelationshipCount() {
        // The count comes from the list. It equals the map size as long as both are updated
        // together.
        return mArray.size();
    }

} // end of class
