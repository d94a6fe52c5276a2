package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.gifts.GiftlistHandlingInstruction;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This class is responsible for managing HandlingInstructions

 */
public class HandlingInstructionManager extends GenericService {
    
    /**
     * This is the source revision string.
     */
    public static String CLASS_VERSION
        = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/HandlingInstructionManager.java#4 $$Change: 1179550 $";

    /**
     * This is the resource name used by this class which contains all 
     * the resource messages.
     */
    static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";
    
    /**
     * This is the resource bundle which contains the localized resource
     * messages for this class.
     */
    protected static ResourceBundle sResourceBundle 
        = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
                                          LangLicense.getLicensedDefault());
    
    //-------------------------------------
    // property: OrderTools
    //-------------------------------------
    private OrderTools mOrderTools = null;

    /**
     * @return Returns the OrderTools.
     */
    public OrderTools getOrderTools() {
        return mOrderTools;
    } // end getOrderTools
    
    /**
     * @param pOrderTools The OrderTools to set.
     */
    public void setOrderTools(OrderTools pOrderTools) {
        mOrderTools = pOrderTools;
    } // end setOrderTools

    //-------------------------------------
    // property: ShippingGroupManager
    //-------------------------------------
    private ShippingGroupManager mShippingGroupManager = null;

    /**
     * @return Returns the ShippingGroupManager.
     */
    public ShippingGroupManager getShippingGroupManager() {
        return mShippingGroupManager;
    } // end getShippingGroupManager

    /**
     * @param pShippingGroupManager The ShippingGroupManager to set.
     */
    public void setShippingGroupManager(ShippingGroupManager pShippingGroupManager) {
        mShippingGroupManager = pShippingGroupManager;
    } // end setShippingGroupManager

    //-------------------------------------
    // methods
    //-------------------------------------

    /**
     * This method creates a HandlingInstruction object with the default handling instruction type.
     * 
     * @return a HandlingInstruction for the default handling instruction type.
     * @throws CommerceException if an uncaught exception occurs.
     *
     * @see #createHandlingInstruction(String)
     */
    public HandlingInstruction createHandlingInstruction()
      throws CommerceException {
      
        // The type comes from OrderTools. The ids are left null and both quantities are 0, which
        // the setters store as unset.
        return 
          createHandlingInstruction(getOrderTools().getDefaultHandlingInstructionType(),  
                                    null,  
                                    null, 
                                    0l,
                                    0.0);        
    } // end createHandlingInstruction

    /**
     * This method creates a HandlingInstruction object of the given type
     * with null ids and zero quantities.
     * 
     * @param pHandlingInstructionType the HandlingInstruction type for which a handling instruction is to be created
     * @return a HandlingInstruction for the input parameter pHandlingInstructionType
     * @throws CommerceException if an uncaught exception occurs.
     */
    public HandlingInstruction createHandlingInstruction
                            (String pHandlingInstructionType) 
        throws CommerceException {
        return 
          createHandlingInstruction(pHandlingInstructionType,  
                                    null,  
                                    null, 
                                    0l,
                                    0.0);        
        
    } // end createHandlingInstruction
    
    
    /**
     * This method creates a HandlingInstruction object 
     * with the default handling instruction type and handling instruction
     * detail information.
     * 
     * @param pShippingGroupId ShippingGroup id to associate with the new HandlingInstruction
     * @param pCommerceItemId CommerceItem id to associate with the new HandlingInstruction
     * @param pQuantity the quantity for the new HandlingInstruction
     * @return a HandlingInstruction for the default handling 
     *         type and HandlingInstruction detail information
     * @throws CommerceException if an uncaught exception occurs.
     */
    public HandlingInstruction createHandlingInstruction
                           (String pShippingGroupId, 
                            String pCommerceItemId, 
                            long pQuantity) 
        throws CommerceException {
    
        return 
          createHandlingInstruction(getOrderTools().getDefaultHandlingInstructionType(),  
                                    pShippingGroupId,  
                                    pCommerceItemId, 
                                    pQuantity,
                                    0.0);        
    }  // end createHandlingInstruction
    
    /**
     * This method creates a HandlingInstruction object 
     * with the default handling instruction type and handling instruction
     * detail information.
     * 
     * @param pShippingGroupId ShippingGroup id to associate with the new HandlingInstruction
     * @param pCommerceItemId CommerceItem id to associate with the new HandlingInstruction
     * @param pQuantity the quantity for the new HandlingInstruction
     * @param pQuantityWithFraction the quantity with fraction part for the new HandlingInstruction
     * @return a HandlingInstruction for the default handling 
     *         type and HandlingInstruction detail information
     * @throws CommerceException if an uncaught exception occurs.
     */
    public HandlingInstruction createHandlingInstruction
                           (String pShippingGroupId, 
                            String pCommerceItemId, 
                            long pQuantity,
                            double pQuantityWithFraction) 
        throws CommerceException {
    
        return 
          createHandlingInstruction(getOrderTools().getDefaultHandlingInstructionType(),  
                                    pShippingGroupId,  
                                    pCommerceItemId, 
                                    pQuantity,
                                    pQuantityWithFraction);        
    } // end createHandlingInstruction

    /**
     * This method creates a HandlingInstruction object for a specified 
     * HandlingInstruction type and handling instruction detail information.
     * 
     * @param pHandlingInstructionType the HandlingInstruction type for which a handling 
     *        instruction is to be created.
     * @param pShippingGroupId ShippingGroup id to associate with the new HandlingInstruction
     * @param pCommerceItemId CommerceItem id to associate with the new HandlingInstruction
     * @param pQuantity the quantity for the new HandlingInstruction
     * @return a HandlingInstruction for the Input parameter pHandlingInstructionType 
     *         and utilizing HandlingInstruction detail information
     * @throws CommerceException if an uncaught exception occurs.
     */
    public HandlingInstruction createHandlingInstruction
                           (String pHandlingInstructionType,
                            String pShippingGroupId, 
                            String pCommerceItemId, 
                            long pQuantity) 
        throws CommerceException {
    	
    	// A caller that omits the fractional quantity gets 0.0, which is stored as null.
    	return
          createHandlingInstruction(pHandlingInstructionType, pShippingGroupId, pCommerceItemId, pQuantity, 0.0);
    }
    
    /**
     * This method creates a HandlingInstruction object for a specified 
     * HandlingInstruction type and handling instruction detail information.
     * 
     * @param pHandlingInstructionType the HandlingInstruction type for which a handling 
     *        instruction is to be created.
     * @param pShippingGroupId ShippingGroup id to associate with the new HandlingInstruction
     * @param pCommerceItemId CommerceItem id to associate with the new HandlingInstruction
     * @param pQuantity the quantity for the new HandlingInstruction
     * @param pQuantityWithFraction the quantity with fraction part for the new HandlingInstruction
     * @return a HandlingInstruction for the Input parameter pHandlingInstructionType 
     *         and utilizing HandlingInstruction detail information
     * @throws CommerceException if an uncaught exception occurs.
     */
    public HandlingInstruction createHandlingInstruction
                           (String pHandlingInstructionType,
                            String pShippingGroupId, 
                            String pCommerceItemId, 
                            long pQuantity,
                            double pQuantityWithFraction) 
        throws CommerceException {

        HandlingInstruction inst = null;

        // get a new handling instruction object
        try {
            // Only InvalidTypeException is translated, into ObjectCreationException. Other
            // CommerceExceptions from OrderTools propagate unchanged.
            inst = getOrderTools().createHandlingInstruction(pHandlingInstructionType);
        }
        catch (InvalidTypeException itExc) {
            // error: invalid HandlingInstruction type
            throw new ObjectCreationException(
                    ResourceUtils.getMsgResource("InvalidHandlingInstructionName", 
                    MY_RESOURCE_NAME, sResourceBundle), itExc);
        } // end try

        //--- set ids and quantity
        inst.setShippingGroupId(pShippingGroupId);
        inst.setCommerceItemId(pCommerceItemId);
        // On a fresh instruction a quantity of 0 equals the unset reading, so no write happens and
        // the property stays unset.
        inst.setQuantity(pQuantity);
        inst.setQuantityWithFraction(pQuantityWithFraction);

        return inst;
    } // end createHandlingInstruction
    
   /**
     * This method adds a HandlingInstruction to its associated ShippingGroup
     * that is in pOrder.
     *
     * @param pOrder the order to which the input parameter pHandlingInstruction 
     *        is associated
     * @param pHandlingInstruction HandlingInstruction which will be 
     *        associated with a ShippingGroup contained in pOrder
     * @exception CommerceException if an uncaught exception occurs.
     */
   public void addHandlingInstructionToShippingGroup(
                                    Order pOrder, 
                                    HandlingInstruction pHandlingInstruction)
                    throws CommerceException {

     if (pOrder == null) {
       // error: invalid order
       throw new InvalidParameterException(
               ResourceUtils.getMsgResource("InvalidOrderParameter", 
               MY_RESOURCE_NAME, sResourceBundle));

     }  // end if
     
     if (pHandlingInstruction == null) {
         // error: invalid HandlingInstruction parameter
         throw new InvalidParameterException(
                 ResourceUtils.getMsgResource("InvalidHandlingInstructionParameter", 
                 MY_RESOURCE_NAME, sResourceBundle));
     }// end if
     
     // The instruction must carry the ids of a shipping group and a commerce item that are both in
     // pOrder.
     ShippingGroup group = 
         pOrder.getShippingGroup(pHandlingInstruction.getShippingGroupId());
 
     //--- Sanity check: look up the associated CommerceItem in the order and,
     //--- if the order has more than one ShippingGroup, the
     //--- ShippingGroupCommerceItemRelationship between them.
     
      CommerceItem item = 
          pOrder.getCommerceItem(pHandlingInstruction.getCommerceItemId());
      // The item id is taken from the looked-up item, not from the instruction, and that id is
      // what the relationship check receives.
      String itemId = item.getId();
      // With a single shipping group, no relationship lookup is made.
      if (pOrder.getShippingGroupCount() > 1) {
          // sanity check for ShippingGroupCommerceItemRelationship;
          // the relationship itself is not needed
          getShippingGroupManager()
                  .getShippingGroupCommerceItemRelationship
                          (pOrder, itemId, pHandlingInstruction.getShippingGroupId());
      }// end if
      
      // The group rejects an instruction whose id it already holds. That rejection is rethrown as
      // a CommerceException naming both the instruction id and the group id.
      try {
          //---- add new HandlingInstruction to ShippingGroup
          group.addHandlingInstruction(pHandlingInstruction);          
      } catch(DuplicateHandlingInstructionException duhiExc) {
          
          // error: duplicate HandlingInstruction
          String[] msgArgs = new String[] {pHandlingInstruction.getId(), group.getId()};
          throw new CommerceException(
           ResourceUtils.getMsgResource("DuplicateHandlingInstructionIdDetected", 
           MY_RESOURCE_NAME, sResourceBundle, msgArgs), duhiExc);
      }// end try/catch
  } // end addHandlingInstructionToShippingGroup
  
    /**
     * This method removes all HandlingInstructions from the ShippingGroup
     * with the given id that is in pOrder.
     *
     * @param pOrder order from which all HandlingInstruction objects with the 
     *        input parameter pShippingGroupId will be removed from the 
     *        associated ShippingGroup object
     * @param pShippingGroupId id for ShippingGroup from which all
     *        HandlingInstruction should be removed from the associated 
     *        ShippingGroup
     * @exception CommerceException if an uncaught exception occurs.
     */
    public void removeAllHandlingInstructionsFromShippingGroup 
                (Order pOrder, String pShippingGroupId)
                throws CommerceException {

        if (pOrder == null) {
          // error: invalid order
          throw new InvalidParameterException(
                  ResourceUtils.getMsgResource("InvalidOrderParameter", 
                  MY_RESOURCE_NAME, sResourceBundle));                
        }  // end if
        if (pShippingGroupId == null) {
            // error: invalid ShippingGroup id parameter
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", 
                    MY_RESOURCE_NAME, sResourceBundle));
        }// end if
        ShippingGroup group = pOrder.getShippingGroup(pShippingGroupId);
        // The loop relies on this list reflecting each removal. If it were a copy, its size would
        // never shrink and the loop would not end.
        List list = group.getHandlingInstructions();
        // each removal shrinks the list, so the index is not advanced
        for (int i = 0; i < list.size(); ) {
            HandlingInstruction hi = (HandlingInstruction) list.get(i);
            // The call goes through the single-instruction method, so each removal repeats the
            // null checks and the group lookup.
            removeHandlingInstructionFromShippingGroup(pOrder, pShippingGroupId, hi.getId());            
        }// end for
      
    } // end removeAllHandlingInstructionsFromShippingGroup

    /**
     * This removes a HandlingInstruction from ShippingGroup whose id matches
     * the input parameter pHandlingInstructionId.
     * 
     * @param pOrder order containing the ShippingGroup with the 
     *        input parameter pShippingGroupId
     * @param pHandlingInstructionId id of HandlingInstruction to remove from ShippingGroup
     * @param pShippingGroupId id of ShippingGroup to remove HandlingInstruction from
     * @exception CommerceException if an uncaught exception occurs.
     */
    public void removeHandlingInstructionFromShippingGroup 
                (Order pOrder, 
                 String pShippingGroupId, 
                 String pHandlingInstructionId)
                throws CommerceException {

        if (pOrder == null) {
          // error: invalid order
          throw new InvalidParameterException(
                  ResourceUtils.getMsgResource("InvalidOrderParameter", 
                  MY_RESOURCE_NAME, sResourceBundle));                
        }  // end if
        if (pShippingGroupId == null) {
            // error: invalid ShippingGroup id parameter
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", 
                    MY_RESOURCE_NAME, sResourceBundle));
        }// end if
        if (pHandlingInstructionId == null) {
            // error: invalid HandlingInstruction id parameter
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidHandlingInstructionIdParameter", 
                    MY_RESOURCE_NAME, sResourceBundle));
        }// end if
        
        ShippingGroup group = pOrder.getShippingGroup(pShippingGroupId);
        group.removeHandlingInstruction(pHandlingInstructionId);
    } // end removeHandlingInstructionFromShippingGroup

    /**
     * This method removes all HandlingInstructions from ShippingGroup whose id 
     * matches the input parameter pShippingGroupId and whose CommerceItem id 
     * matches the input parameter pCommerceItemId.
     * 
     * @param pOrder order from which all HandlingInstruction objects with the 
     *        input parameter pShippingGroupId will be removed from 
     *        the associated ShippingGroup object
     * @param pShippingGroupId id of ShippingGroup from which the removal 
     *        of HandlingInstructions is based
     * @param pCommerceItemId id of CommerceItem whose associated 
     *        HandlingInstruction objects will removed based on the input 
     *        parameter pShippingGroupId
     * @exception CommerceException if an uncaught exception occurs.
     */
    public void removeHandlingInstructionsFromShippingGroup 
                (Order pOrder, 
                 String pShippingGroupId, 
                 String pCommerceItemId)
                throws CommerceException {
        
        if (pOrder == null) {
            // error: invalid order
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidOrderParameter", 
                    MY_RESOURCE_NAME, sResourceBundle));                
        }  // end if
        if (pShippingGroupId == null) {
            // error: invalid ShippingGroup id parameter
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", 
                    MY_RESOURCE_NAME, sResourceBundle));
        }// end if
        if (pCommerceItemId == null) {
            // error: invalid CommerceItem id parameter
            throw new InvalidParameterException(
                    ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", 
                    MY_RESOURCE_NAME, sResourceBundle));
        }// end if
        // Matching ids are collected first and then removed in a second pass. For example, if 2 of
        // 5 instructions match item "ci1", two ids are collected and then two removals follow.
        ShippingGroup group = pOrder.getShippingGroup(pShippingGroupId);
        
        // gotta use a separate list to store the ids of the matches
        // because it causes a concurrent modification exception
        List removeList = new ArrayList(group.getHandlingInstructionCount());
        Iterator iter = group.getHandlingInstructions().iterator();
        HandlingInstruction hi;
        while (iter.hasNext()) {
            hi = (HandlingInstruction) iter.next();
            // The argument is the receiver, so instructions with a null commerce item id never
            // match and are kept.
            if (pCommerceItemId.equals(hi.getCommerceItemId())) {
                removeList.add(hi.getId());
            }// end if
        }// end while

        iter = removeList.iterator();
        while (iter.hasNext()) {
            // Each id was just read from the group. A not-found exception here would mean the
            // group changed between the two passes.
            group.removeHandlingInstruction((String)iter.next());
        }// end while
        
    } // end removeHandlingInstructionsFromShippingGroup


    /**
     * This method makes a copy of HandlingInstruction objects 
     *
     * @param pHandlingInstruction the HandlingInstruction to be copied
     * @return a HandlingInstruction that is a copy of the input parameter 
     *         pHandlingInstruction, or null if it could not be created
     */
    public HandlingInstruction copyHandlingInstruction
      (HandlingInstruction pHandlingInstruction) {
        
        HandlingInstruction newHi = null;
        
        try {
            // The copy is created from the source's class type, ids and both quantities. The
            // handling method and the gift list fields are copied afterwards.
            newHi = createHandlingInstruction(
                                 pHandlingInstruction.getHandlingInstructionClassType(),
                                 pHandlingInstruction.getShippingGroupId(),
                                 pHandlingInstruction.getCommerceItemId(),
                                 pHandlingInstruction.getQuantity(),
                                 pHandlingInstruction.getQuantityWithFraction());
        } catch (CommerceException ce) {
            // Creation failures are logged and turned into a null return, so callers must check
            // for null.
            if (isLoggingError()) logError(ce);
            return null;
        } // end try                                 
        newHi.setHandlingMethod(pHandlingInstruction.getHandlingMethod());
        
        //--- check for and set properties particular to GiftlistHandlingInstruction
        if (pHandlingInstruction instanceof GiftlistHandlingInstruction) {
          // The new instruction is cast without a check. The type created for the source's class
          // type must therefore also be a GiftlistHandlingInstruction, or a ClassCastException
          // follows.
          GiftlistHandlingInstruction newGlHi = (GiftlistHandlingInstruction) newHi;
          GiftlistHandlingInstruction oldGlHi = (GiftlistHandlingInstruction)pHandlingInstruction;
          newGlHi.setGiftlistId(oldGlHi.getGiftlistId());
          newGlHi.setGiftlistItemId(oldGlHi.getGiftlistItemId());
        } // instanceof GiftlistHandlingInstruction
        
        return newHi;
    } // end copyHandlingInstruction

  /**
   * Get all HandlingInstruction objects for a CommerceItem in a specified shipping group
  *
  * @param pShippingGroup ShippingGroup whose HandlingInstruction objects with the 
  *        input parameter pCommerceItemId will be returned
  * @param pCommerceItemId id of CommerceItem to get the HandlingInstructions for
  * @return the matching HandlingInstruction objects
  */
    public List getHandlingInstructionsForCommerceItem(ShippingGroup pShippingGroup, String pCommerceItemId) {
      
      // The returned list is new, but its elements are the group's own instruction objects, not
      // copies.
      List handlingList    = pShippingGroup.getHandlingInstructions();
      List handlingForItem = new ArrayList();
      Iterator handlings   = handlingList.iterator();
      HandlingInstruction hi;
      
      while (handlings.hasNext())
      { 
        hi = (HandlingInstruction) handlings.next();
          // pCommerceItemId must be non-null because it is the receiver. Instructions with a null
          // item id never match.
          if (pCommerceItemId.equals(hi.getCommerceItemId())){
            handlingForItem.add(hi);
          } 
      }
      
     return handlingForItem;
   }//end getHandlingInstructionsForCommerceItem
  
  /**
   * Get all HandlingInstructions for a given commerce item (across all shipping groups)
   *
   * @param pOrder order whose shipping groups are searched
   * @param pCommerceItemId id of CommerceItem to get the HandlingInstructions for
   * @return the matching HandlingInstruction objects
   */
  public List getAllHandlingInstructionsForCommerceItem(Order pOrder, String pCommerceItemId) {
    
    
    ShippingGroup shippingGroup = null;
    // Results are gathered group by group, in the order the order's shipping groups are returned.
    Collection shippingGroups = pOrder.getShippingGroups();
    Iterator shippingGrouperator = shippingGroups.iterator();
    List handlingForItem = new ArrayList();
    
    
    while (shippingGrouperator.hasNext()) {
      shippingGroup = (ShippingGroup ) shippingGrouperator.next();
      List handlingList    = shippingGroup.getHandlingInstructions();
      
      
      
      
      Iterator handlings   = handlingList.iterator();
      HandlingInstruction hi;
      
      while (handlings.hasNext())
      {
        hi = (HandlingInstruction) handlings.next();
        // pCommerceItemId must be non-null here as well. An instruction is included once for each
        // group that holds it.
        if (pCommerceItemId.equals(hi.getCommerceItemId())){
          handlingForItem.add(hi);
        }
      }
    }//end while
    return handlingForItem;
  }//end getAllHandlingInstructionsForCommerceItem
  
  
  
    /**
     * This method compares two HandlingInstruction objects.
     *
     * @param pHandling1 one of HandlingInstruction objects to compare
     * @param pHandling2 the other HandlingInstruction object to compare
     * @return boolean  returns true if all required fields based on the 
     *         passed in HandlingInstruction objects are equal
     */
    public boolean areHandlingInstructionsEqual
                            (HandlingInstruction pHandling1, 
                             HandlingInstruction pHandling2) {
        // handling type
        if (!pHandling1.getHandlingInstructionClassType().
                equals(pHandling2.getHandlingInstructionClassType())) {
            // The class type is compared with equals on the first argument, so pHandling1 must
            // return a non-null type.
            return false;
        } // end if
        
        // methods can be null
        if ((pHandling1.getHandlingMethod() == null && 
                pHandling2.getHandlingMethod() != null) ||
               (pHandling1.getHandlingMethod() != null && 
                 pHandling2.getHandlingMethod() == null) ||
               (pHandling1.getHandlingMethod() != null &&
                 !pHandling1.getHandlingMethod().
                    equals(pHandling2.getHandlingMethod()))) {
            return false;
        } // end if
        
        // Item ids
        if (!pHandling1.getCommerceItemId().
                equals(pHandling2.getCommerceItemId())) {
            // The commerce item ids and shipping group ids are compared with equals on pHandling1,
            // so pHandling1's ids must be non-null. Quantities are never compared. Two
            // instructions that differ only in quantity, say 1 and 3, are reported equal.
            return false;
        } // end if

        // Shipping group id
        if (!pHandling1.getShippingGroupId().
                equals(pHandling2.getShippingGroupId())) {
            return false;
        } // end if
        
        //--- compare properties particular to GiftlistHandlingInstruction
        if (pHandling1 instanceof GiftlistHandlingInstruction) {
          // Only pHandling1 is type-tested. pHandling2 is cast directly, so it must also be a
          // GiftlistHandlingInstruction, and pHandling1's gift list ids must be non-null.
          GiftlistHandlingInstruction glhandling1 = (GiftlistHandlingInstruction) pHandling1;
          GiftlistHandlingInstruction glhandling2 = (GiftlistHandlingInstruction) pHandling2;

          if (!glhandling1.getGiftlistId().equals(glhandling2.getGiftlistId()) ||
              !glhandling1.getGiftlistItemId().equals(glhandling2.getGiftlistItemId())) {
            return false;
          }
        }
                                        
        return true;
    } // end areHandlingInstructionsEqual

}// end class
