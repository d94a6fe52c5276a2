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
 * Keeps cost center relationships in two structures that must agree: a map keyed by
 * relationship id for lookup and a list for insertion order. Every mutation in this class updates
 * both inside synchronized(this), and ids are unique, so both hold the same entries.
 */
public class CostCenterRelationshipContainerImpl implements CostCenterRelationshipContainer {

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
     * Relationships for this CostCenterRelationshipContainerImpl instance. This is an empty List if no
     * relationships exist.
     * 
     * @return The list, or an empty List if none are available
     */
    public List getCostCenterRelationships() {
        // Returns a read-only view of the live list, not a copy. Callers cannot add or remove
        // through it, but later changes to the container show through.
        return Collections.unmodifiableList(mArray);
    }

    // ---------------------------------------
    /**
     * Adds a new CostCenterRelationship to the CostCenterRelationshipContainer The new CostCenterRelationship will be placed at the end of the list.
     * 
     * @param pCostCenterRelationship - CostCenterRelationship to add
     * @exception DuplicateRelationshipException
     *                if the added CostCenterRelationship is already in the CostCenterRelationshipContainer
     * @exception InvalidParameterException
     *                if pCostCenterRelationship is null
     */
    public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship)
            throws DuplicateRelationshipException, InvalidParameterException {
        if (pCostCenterRelationship == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterRelationship",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        // Duplicates are decided by id alone. A second object with an already stored id is
        // rejected before either structure changes.
        if (mHashmap.containsKey(pCostCenterRelationship.getId())) {
            Object[] msgArgs = {pCostCenterRelationship.getId()};
            throw new DuplicateRelationshipException(ResourceUtils.getMsgResource("DuplicateCostCenterRelationship",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }

        // List and map are updated together under the lock so readers never see an entry in one
        // without the other.
        synchronized (this) {
            mArray.add(pCostCenterRelationship);
            mHashmap.put(pCostCenterRelationship.getId(), pCostCenterRelationship);
        }
    }

    // ---------------------------------------
    /**
     * Adds a new CostCenterRelationship to the CostCenterRelationshipContainer. The new CostCenterRelationship is inserted at position pIndex.
     * 
     * @param pCostCenterRelationship
     *            CostCenterRelationship to add
     * @param pIndex
     *            location in the list where the CostCenterRelationship will be placed
     * @exception DuplicateRelationshipException
     *                if the added CostCenterRelationship is already in the CostCenterRelationshipContainer
     * @exception InvalidParameterException
     *                if index is out of bounds or newly added CostCenterRelationship is null
     */
    public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex)
            throws DuplicateRelationshipException, InvalidParameterException {
        if (pCostCenterRelationship == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterRelationship",
                    MY_RESOURCE_NAME, sResourceBundle));
        }

        // pIndex is an index ([0:length-1]) or array length
        if ((pIndex < 0) || (pIndex > mArray.size())) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIndexParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }
        // The index is checked before the duplicate test, so an out-of-range index is reported
        // even when the id is also a duplicate.
        if (mHashmap.containsKey(pCostCenterRelationship.getId())) {
            Object[] msgArgs = {pCostCenterRelationship.getId()};
            throw new DuplicateRelationshipException(ResourceUtils.getMsgResource("DuplicateCostCenterRelationship",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }

        synchronized (this) {
            // Entries at pIndex and after shift one place right, and pIndex equal to the size
            // appends. Example: with 3 entries the valid indexes are 0 to 3, and 3 behaves like
            // the one-argument add.
            mArray.add(pIndex, pCostCenterRelationship);
            mHashmap.put(pCostCenterRelationship.getId(), pCostCenterRelationship);
        }
    }

    // ---------------------------------------
    /**
     * Removes the CostCenterRelationship with the id pCostCenterRelationshipId from the CostCenterRelationshipContainer
     * 
     * @param pCostCenterRelationshipId
     *            id of the CostCenterRelationship to remove
     * @return The removed CostCenterRelationship
     * @exception RelationshipNotFoundException
     *                if no CostCenterRelationship with pCostCenterRelationshipId exists in CostCenterRelationshipContainer
     * @exception InvalidParameterException
     *                if pCostCenterRelationshipId is null
     */
    public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId)
            throws RelationshipNotFoundException, InvalidParameterException {
        if (pCostCenterRelationshipId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterRelationshipId",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        synchronized (this) {
            // The map removal decides whether the id exists. The list is scanned only when it did,
            // so a missing id throws without touching either structure.
            CostCenterRelationship returnedCostCenterRelationship = (CostCenterRelationship) mHashmap.remove(pCostCenterRelationshipId);

            if (returnedCostCenterRelationship != null) {

                // Linear scan by id. It stops at the first match because the map allows at most
                // one entry per id.
                for (Iterator iter = mArray.iterator(); iter.hasNext();) {
                    CostCenterRelationship rel = (CostCenterRelationship)iter.next();
                    if (pCostCenterRelationshipId.equals(rel.getId())) {
                        iter.remove();
                        break;
                    }
                }

            } else {
                Object[] msgArgs = {pCostCenterRelationshipId};
                throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("CostCenterRelationshipNotFound",
                        MY_RESOURCE_NAME, sResourceBundle, msgArgs));
            }
            return returnedCostCenterRelationship;
        }

    }

    // ---------------------------------------
    /**
     * Remove all CostCenterRelationships from the CostCenterRelationshipContainer
     */
    public void removeAllCostCenterRelationships() {
        synchronized (this) {
            mHashmap.clear();
            mArray.clear();
        }
    }

    // ---------------------------------------
    /**
     * Retrieves the CostCenterRelationship specified by the id pCostCenterRelationshipId
     * 
     * @param pCostCenterRelationshipId
     *            id of the CostCenterRelationship to retrieve
     * @return the CostCenterRelationship with the id of pCostCenterRelationshipId
     * @exception RelationshipNotFoundException
     *                if no CostCenterRelationship with specified id is in the CostCenterRelationshipContainer
     * @exception InvalidParameterException
     *                if pCostCenterRelationshipId is null
     */

    public CostCenterRelationship getCostCenterRelationship(String pCostCenterRelationshipId)
            throws RelationshipNotFoundException, InvalidParameterException {
        if (pCostCenterRelationshipId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterRelationshipId",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        CostCenterRelationship returnedCostCenterRelationship = null;

        synchronized (this) {
            // Only the map read is locked. The not-found check and the exception happen after the
            // lock is released.
            returnedCostCenterRelationship = (CostCenterRelationship) mHashmap.get(pCostCenterRelationshipId);
        }

        if (returnedCostCenterRelationship == null) {
            Object[] msgArgs = {pCostCenterRelationshipId};
            throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("CostCenterRelationshipNotFound",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        } else {
            return returnedCostCenterRelationship;
        }
    }

    // ---------------------------------------
    /**
     * Returns count of CostCenterRelationships in the CostCenterRelationshipContainer
     * 
     * @return The number of relationships in the CostCenterRelationshipContainer
     */
    public int getCostCenterRelationshipCount() {
        // The count comes from the list. It equals the map size as long as both are updated
        // together.
        return mArray.size();
    }

} // end of class
