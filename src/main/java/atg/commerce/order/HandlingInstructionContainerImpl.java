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
 * This class is the default implementation for the HandlingInstructionContainer
 * interface.
 */
public class HandlingInstructionContainerImpl implements 
        HandlingInstructionContainer {
    
    /**
     * This is the source revision string.
     */
    public static String CLASS_VERSION
            = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/HandlingInstructionContainerImpl.java#3 $$Change: 1174377 $";

    /**
     * This is the resource name used by this class which contains all 
     * the resource messages.
     */
    static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

    /**
     * This is the resource bundle which contains the localized resource
     * messages for this class.
     */
    static private ResourceBundle sResourceBundle 
        = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, 
                                          LangLicense.getLicensedDefault());

    //-------------------------------------
    // member variables
    //-------------------------------------
    /**
     * this holds references to actual objects keyed by their object id,
     * which make locating objects in a set quite fast.
     */
    private HashMap mHashmap;
    
    /**
     * this holds the objects in an arraylist.  This is useful when we need
     * to return a list to the caller and easier for iteration.
     */
    private ArrayList mArray;

    //-------------------------------------
    // constructors
    //-------------------------------------
    /**
     * Constructor.
     * 
     */
    public HandlingInstructionContainerImpl() {
        // Both collections hold the same instructions. The map gives lookup by id, and the list
        // keeps insertion or index order. Every mutation below updates both inside
        // synchronized(this), so they must never be changed separately.
        super();
        mHashmap = new HashMap(7);
        mArray = new ArrayList(5);
    } // end Constructor

    //-------------------------------------
    // methods
    //-------------------------------------
    /**
     * @return Returns an unmodifiable List of the HandlingInstruction objects 
     *         contained in this HandlingInstructionContainer.
     * @see atg.commerce.order.HandlingInstructionContainer#getHandlingInstructions()
     */
    public List getHandlingInstructions() {
        // This is a read-only view, not a copy. Later adds and removes show through it, and
        // callers can change the contents only through this container's methods.
        return Collections.unmodifiableList(mArray);
    } // end getHandlingInstructions

    /**
     * @param pHandlingInstruction the HandlingInstruction that is to be 
     *        added to this HandlingInstructionContainer.  All 
     *        HandlingInstructions in HandlingInstructionContainer must have 
     *        non-null ids and the new HandlingInstruction added to the
     *        Collection must have a unique id.
     * @exception DuplicateHandlingInstructionException if a 
     *            HandlingInstruction cannot be added to the collection 
     *            because that HandlingInstruction object is a duplicate of an 
     *            existing object in the collection.  Two HandlingInstruction 
     *            objects are considered duplicates if their ids match, and 
     *            neither of them are null.
     * @exception InvalidParameterException is thrown when the input parameter 
     *            pHandlingInstruction is null
     * @see atg.commerce.order.HandlingInstructionContainer#addHandlingInstruction(atg.commerce.order.HandlingInstruction)
     */
    public void addHandlingInstruction(HandlingInstruction pHandlingInstruction)
        throws DuplicateHandlingInstructionException,
               InvalidParameterException {
        if (pHandlingInstruction == null) {
            // error: invalid HandlingInstruction
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidHandlingInstruction",
                    MY_RESOURCE_NAME, sResourceBundle));
        }// end if

        // HashMap accepts a null key. A first instruction with a null id is therefore stored, and
        // a second null-id instruction is rejected as a duplicate.
        if (mHashmap.containsKey(pHandlingInstruction.getId())) {
            // error: duplicate HandlingInstruction id
            Object[] msgArgs = { pHandlingInstruction.getId() };
            throw new DuplicateHandlingInstructionException(
                    ResourceUtils.getMsgResource("DuplicateHandlingInstruction", 
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }// end if
        
        // Appending to the list and putting into the map happen under one lock, so other locked
        // methods never see one collection without the other.
        synchronized(this) {
            mArray.add(pHandlingInstruction);
            mHashmap.put(pHandlingInstruction.getId(), pHandlingInstruction);
        }
    } // end addHandlingInstruction

    /**
     *{@inheritDoc}
     */
  public void addHandlingInstruction(HandlingInstruction pHandlingInstruction, int pIndex)
      throws DuplicateHandlingInstructionException, InvalidParameterException {
    if (pHandlingInstruction == null) {
      // error: invalid HandlingInstruction
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidHandlingInstruction",
          MY_RESOURCE_NAME, sResourceBundle));
    }// end if

    // An index equal to the size is allowed and appends. With 3 instructions, indices 0 to 3 are
    // valid and 4 is rejected.
    if ((pIndex < 0) || (pIndex > mArray.size())) {
      // error: invalid index
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIndexParameter",
          MY_RESOURCE_NAME, sResourceBundle));
    }// end if

    // The checks run in this order: null, index, duplicate. A duplicate given with a bad index is
    // therefore reported as an invalid parameter.
    if (mHashmap.containsKey(pHandlingInstruction.getId())) {
      // error: duplicate HandlingInstruction id
      Object[] msgArgs = { pHandlingInstruction.getId() };
      throw new DuplicateHandlingInstructionException(ResourceUtils.getMsgResource(
          "DuplicateHandlingInstruction", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
    } // end if

    synchronized (this) {
      // Later instructions shift up one place in the list. The map holds no positions, so it needs
      // no adjustment.
      mArray.add(pIndex, pHandlingInstruction);
      mHashmap.put(pHandlingInstruction.getId(), pHandlingInstruction);
    }
  }

  /**
     * @param pHandlingInstructionId the id of the HandlingInstruction that is 
     *        to be removed from this HandlingInstructionContainer.  
     * @return the HandlingInstruction object that was removed from this 
     *         HandlingInstructionContainer.   If no 
     *         HandlingInstruction with the input parameter pHandlingInstructionId
     *         matches an HandlingInstruction in this 
     *         HandlingInstructionContainer, a 
     *         HandlingInstructionNotFoundException is thrown.
     * @exception InvalidParameterException is thrown if the input parameter 
     *            pHandlingInstructionId is null.
     * @exception HandlingInstructionNotFoundException error during removeHandlingInstructions
     * @see HandlingInstructionContainer#removeHandlingInstruction(java.lang.String)
     */
    public HandlingInstruction removeHandlingInstruction(
                                    String pHandlingInstructionId) 
        throws HandlingInstructionNotFoundException,
               InvalidParameterException {

        if (pHandlingInstructionId == null) {
            // error: invalid HandlingInstruction id
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidHandlingInstructionId", 
                    MY_RESOURCE_NAME, sResourceBundle));
        }// end if
        
        // lock on this container to ensure we do not remove from the collection 
        // while another thread does something that is not thread-safe
        synchronized (this) {
            // The map decides whether the id exists. If it is absent, the list is left untouched
            // and the not-found exception is thrown while still holding the lock.
            HandlingInstruction returnedHandlingInstruction =
                           (HandlingInstruction) mHashmap.remove(
                                                    pHandlingInstructionId);

            if (returnedHandlingInstruction == null) {
                // error: HandlingInstruction id was not found in collection
                Object[] msgArgs = { pHandlingInstructionId };
                throw new HandlingInstructionNotFoundException(
                        ResourceUtils.getMsgResource("HandlingInstructionNotFound", 
                        MY_RESOURCE_NAME, sResourceBundle, msgArgs));
            }// end if
            
            //
            //--- remove the first entry with the same id from mArray as well.
            //
            Iterator iter = mArray.iterator();
            // This is a linear scan of the list. Because adds reject duplicate ids, at most one
            // entry can match, so stopping at the first match is enough.
            while(iter.hasNext()) {
                HandlingInstruction hi = (HandlingInstruction) iter.next();
                // The argument, which is known to be non-null, is the receiver. A list entry with
                // a null id never matches here.
                if (pHandlingInstructionId.equals(hi.getId())) {
                    iter.remove();
                    break;
                }// end if
            }// end while

            return returnedHandlingInstruction;
        }
    } // end removeHandlingInstruction

    /**
     * Removes all HandlingInstruction objects from this HandlingInstructionContainer.
     * Empties all collections of HandlingInstruction objects.
     * 
     * @see HandlingInstructionContainer#removeAllHandlingInstructions()
     */
    public void removeAllHandlingInstructions() {
        // lock on this container to ensure we do not clear the collection while another 
        // thread does something that is not thread-safe
        synchronized (this) {
            mHashmap.clear();
            mArray.clear();
        }
    } // end removeAllHandlingInstructions

    /**
     * @param pHandlingInstructionId the id of the HandlingInstruction to be returned
     * @return the HandlingInstruction object in
     *         this HandlingInstructionContainer with the matching input parameter
     *         pHandlingInstructionId.
     * @exception InvalidParameterException is thrown if the input parameter
     *            pHandlingInstructionId is null.
     * @exception HandlingInstructionNotFoundException if no HandlingInstruction with 
     *            the matching pHandlingInstructionId exists in this HandlingInstructionContainer.
     * @see HandlingInstructionContainer#getHandlingInstruction(java.lang.String)
     */
    public HandlingInstruction getHandlingInstruction(
                            String pHandlingInstructionId) 
            throws HandlingInstructionNotFoundException,
                   InvalidParameterException {
        
        if (pHandlingInstructionId == null) {
            // error: invalid HandlingInstruction id
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidHandlingInstructionId", 
                    MY_RESOURCE_NAME, sResourceBundle));
        }// end if

        // lock on this container to ensure we do not get from the collection 
        // while another thread does something that is not thread-safe
        HandlingInstruction returnedHandlingInstruction;
        // Only the map lookup is locked. Building the not-found message happens after the lock is
        // released.
        synchronized (this) {
            returnedHandlingInstruction =
                    (HandlingInstruction) 
                        mHashmap.get(pHandlingInstructionId);
        }
        if (returnedHandlingInstruction == null) {
            // error: HandlingInstruction id was not found in collection
            Object[] msgArgs = { pHandlingInstructionId };
            throw new HandlingInstructionNotFoundException(
                    ResourceUtils.getMsgResource("HandlingInstructionNotFound", 
                    MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }
        return returnedHandlingInstruction;
    } // end getHandlingInstruction

    
   /**
    * @return the number of HandlingInstruction objects in this
    *         HandlingInstructionContainer.
    * @see HandlingInstructionContainer#getHandlingInstructionCount()
    */
     public int getHandlingInstructionCount() {
         // This reads the list size without the lock. It equals the map size because both are only
         // changed together.
         return mArray.size();
     }

} // end class
