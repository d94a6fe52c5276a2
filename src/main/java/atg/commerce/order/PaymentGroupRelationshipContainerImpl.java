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
 * Keeps payment group relationships in two structures that must agree: a map keyed by
 * relationship id for lookup and a list for insertion order. Every mutation in this class updates
 * both inside synchronized(this), and ids are unique, so both hold the same entries.
 */
public class PaymentGroupRelationshipContainerImpl implements PaymentGroupRelationshipContainer {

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
     * Relationships for this PaymentGroupRelationshipContainerImpl instance. This is an empty List if no
     * relationships exist.
     * 
     * @return The list, or an empty List if none are available
     */
    public List getPaymentGroupRelationships() {
        // Returns a read-only view of the live list, not a copy. Callers cannot add or remove
        // through it, but later changes to the container show through.
        return Collections.unmodifiableList(mArray);
    }

    // ---------------------------------------
    /**
     * Adds a new PaymentGroupRelationship to the PaymentGroupRelationshipContainer The new PaymentGroupRelationship will be placed at the end of the list.
     * 
     * @param pPaymentGroupRelationship - PaymentGroupRelationship to add
     * @exception DuplicateRelationshipException
     *                if the added PaymentGroupRelationship is already in the PaymentGroupRelationshipContainer
     * @exception InvalidParameterException
     *                if pPaymentGroupRelationship is null
     */
    public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship)
            throws DuplicateRelationshipException, InvalidParameterException {
        if (pPaymentGroupRelationship == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupRelationship",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        // Duplicates are decided by id alone. A second object with an already stored id is
        // rejected before either structure changes.
        if (mHashmap.containsKey(pPaymentGroupRelationship.getId())) {
            Object[] msgArgs = {pPaymentGroupRelationship.getId()};
            throw new DuplicateRelationshipException(ResourceUtils.getMsgResource("DuplicatePaymentGroupRelationship",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }

        // List and map are updated together under the lock so readers never see an entry in one
        // without the other.
        synchronized (this) {
            mArray.add(pPaymentGroupRelationship);
            mHashmap.put(pPaymentGroupRelationship.getId(), pPaymentGroupRelationship);
        }
    }

    // ---------------------------------------
    /**
     * Adds a new PaymentGroupRelationship to the PaymentGroupRelationshipContainer. The new PaymentGroupRelationship is inserted at position pIndex.
     * 
     * @param pPaymentGroupRelationship
     *            PaymentGroupRelationship to add
     * @param pIndex
     *            location in the list where the PaymentGroupRelationship will be placed
     * @exception DuplicateRelationshipException
     *                if the added PaymentGroupRelationship is already in the PaymentGroupRelationshipContainer
     * @exception InvalidParameterException
     *                if index is out of bounds or newly added PaymentGroupRelationship is null
     */
    public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship, int pIndex)
            throws DuplicateRelationshipException, InvalidParameterException {
        if (pPaymentGroupRelationship == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupRelationship",
                    MY_RESOURCE_NAME, sResourceBundle));
        }

        // pIndex is an index ([0:length-1]) or array length
        if ((pIndex < 0) || (pIndex > mArray.size())) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIndexParameter", MY_RESOURCE_NAME,
                    sResourceBundle));
        }
        // The index is checked before the duplicate test, so an out-of-range index is reported
        // even when the id is also a duplicate.
        if (mHashmap.containsKey(pPaymentGroupRelationship.getId())) {
            Object[] msgArgs = {pPaymentGroupRelationship.getId()};
            throw new DuplicateRelationshipException(ResourceUtils.getMsgResource("DuplicatePaymentGroupRelationship",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }

        synchronized (this) {
            // Entries at pIndex and after shift one place right, and pIndex equal to the size
            // appends. Example: with 3 entries the valid indexes are 0 to 3, and 3 behaves like
            // the one-argument add.
            mArray.add(pIndex, pPaymentGroupRelationship);
            mHashmap.put(pPaymentGroupRelationship.getId(), pPaymentGroupRelationship);
        }
    }

    // ---------------------------------------
    /**
     * Removes the PaymentGroupRelationship with the id pPaymentGroupRelationshipId from the PaymentGroupRelationshipContainer
     * 
     * @param pPaymentGroupRelationshipId
     *            id of the PaymentGroupRelationship to remove
     * @return The removed PaymentGroupRelationship
     * @exception RelationshipNotFoundException
     *                if no PaymentGroupRelationship with pPaymentGroupRelationshipId exists in PaymentGroupRelationshipContainer
     * @exception InvalidParameterException
     *                if pPaymentGroupRelationshipId is null
     */
    public PaymentGroupRelationship removePaymentGroupRelationship(String pPaymentGroupRelationshipId)
            throws RelationshipNotFoundException, InvalidParameterException {
        if (pPaymentGroupRelationshipId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupRelationshipId",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        synchronized (this) {
            // The map removal decides whether the id exists. The list is scanned only when it did,
            // so a missing id throws without touching either structure.
            PaymentGroupRelationship returnedPaymentGroupRelationship = (PaymentGroupRelationship) mHashmap.remove(pPaymentGroupRelationshipId);

            if (returnedPaymentGroupRelationship != null) {

                // Linear scan by id. It stops at the first match because the map allows at most
                // one entry per id.
                for (Iterator iter = mArray.iterator(); iter.hasNext();) {
                    PaymentGroupRelationship rel = (PaymentGroupRelationship)iter.next();
                    if (pPaymentGroupRelationshipId.equals(rel.getId())) {
                        iter.remove();
                        break;
                    }
                }

            } else {
                Object[] msgArgs = {pPaymentGroupRelationshipId};
                throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("PaymentGroupRelationshipNotFound",
                        MY_RESOURCE_NAME, sResourceBundle, msgArgs));
            }
            return returnedPaymentGroupRelationship;
        }

    }

    // ---------------------------------------
    /**
     * Remove all PaymentGroupRelationships from the PaymentGroupRelationshipContainer
     */
    public void removeAllPaymentGroupRelationships() {
        synchronized (this) {
            mHashmap.clear();
            mArray.clear();
        }
    }

    // ---------------------------------------
    /**
     * Retrieves the PaymentGroupRelationship specified by the id pPaymentGroupRelationshipId
     * 
     * @param pPaymentGroupRelationshipId
     *            id of the PaymentGroupRelationship to retrieve
     * @return the PaymentGroupRelationship with the id of pPaymentGroupRelationshipId
     * @exception RelationshipNotFoundException
     *                if no PaymentGroupRelationship with specified id is in the PaymentGroupRelationshipContainer
     * @exception InvalidParameterException
     *                if pPaymentGroupRelationshipId is null
     */

    public PaymentGroupRelationship getPaymentGroupRelationship(String pPaymentGroupRelationshipId)
            throws RelationshipNotFoundException, InvalidParameterException {
        if (pPaymentGroupRelationshipId == null) {
            throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidPaymentGroupRelationshipId",
                    MY_RESOURCE_NAME, sResourceBundle));
        }
        PaymentGroupRelationship returnedPaymentGroupRelationship = null;

        synchronized (this) {
            // Only the map read is locked. The not-found check and the exception happen after the
            // lock is released.
            returnedPaymentGroupRelationship = (PaymentGroupRelationship) mHashmap.get(pPaymentGroupRelationshipId);
        }

        if (returnedPaymentGroupRelationship == null) {
            Object[] msgArgs = {pPaymentGroupRelationshipId};
            throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("PaymentGroupRelationshipNotFound",
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        } else {
            return returnedPaymentGroupRelationship;
        }
    }

    // ---------------------------------------
    /**
     * Returns count of PaymentGroupRelationships in the PaymentGroupRelationshipContainer
     * 
     * @return The number of relationships in the PaymentGroupRelationshipContainer
     */
    public int getPaymentGroupRelationshipCount() {
        // The count comes from the list. It equals the map size as long as both are updated
        // together.
        return mArray.size();
    }

} // end of class
