package atg.commerce.order.edit;

import atg.beans.PropertyNotFoundException;
import atg.commerce.CommerceException;
import atg.commerce.gifts.GiftlistHandlingInstruction;
import atg.commerce.gifts.GiftlistManager;
import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.HandlingInstructionContainer;
import atg.commerce.order.HandlingInstructionManager;
import atg.commerce.order.HandlingInstructionNotFoundException;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.PropertyNameConstants;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupNotFoundException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.service.dynamo.LangLicense;
import atg.userprofiling.PropertyUpdate;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 *
 * The HandlingInstructionEditHandler provides the method implementations used for doing
 * clone edits of an order's handling instructions.
 *
 * <p>The utility functions provided for handling instructions are:<br>
 * <dl>
 *   <dt>
 *     Detect and store updates to an order's handling instructions
 *   </dt>
 *   <dd>
 *     The detectChangesToCollection method iterates over each clone shipping group
 *     to find and store updates to the clone's handling instructions.
 *   </dd>
 *
 *   <dt>
 *     Create and execute a handling instruction remove
 *   </dt>
 *   <dd>
 *     The deleteItem method provided in this implementation will cause a handling instruction
 *     to be removed from its original container.
 *   </dd>
 *
 *   <dt>
 *     Create and execute a handling instruction add
 *   </dt>
 *   <dd>
 *     The addItem method adds the handling instruction of an add item to its original container.
 *   </dd>
 *
 *   <dt>
 *     Validation of the clone edits
 *   </dt>
 *   <dd>
 *     The clone edits are validated to make sure each clone shipping group has the same number of
 *     handling instructions as the matching original shipping group.
 *   </dd>
 *
 *   <dt>
 *     Synchronization with the gift repository
 *   </dt>
 *   <dd>
 *     When applying changes, the quantityPurchased counters of the gift items referenced by
 *     gift handling instructions are updated in the gift repository.
 *   </dd>
 * </dl>
 *
 *
 *  @see atg.commerce.order.HandlingInstructionContainer
 */

public class HandlingInstructionEditHandler
        extends ListEditHandler {

  /**
   *     Class version string
   */

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/HandlingInstructionEditHandler.java#5 $$Change: 1199632 $";
  private static final String ORDER_RESOURCE_NAME =
    "atg.commerce.order.OrderResources";

  /**
   * Loaded once when the class is initialized, with the licensed default locale. Every gift
   * repository error message uses that locale.
   */
  private static ResourceBundle sDCSOrderResourceBundle = LayeredResourceBundle.getBundle(ORDER_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //---------------------------------------------------------------------------
  // Implementation Variables
  //---------------------------------------------------------------------------

  /**
   *   The GiftlistManager used to synchronize the quantityPurchased property of GiftlistItems.
   */

  protected GiftlistManager mGiftlistManager = null;

  /**
   *    The GiftlistManager setter function
   */

  public void setGiftlistManager( GiftlistManager pGiftlistManager ) {
    mGiftlistManager = pGiftlistManager;
  }

  /**
   *    The GiftlistManager getter function
   */

  public GiftlistManager getGiftlistManager() {
    return mGiftlistManager;
  }


  /**
   *  A pointer back to the CommerceItemEditHandler. Helpful being able to find matching
   *  clone versions of commerce items when processing handling instructions.
   */

  protected CommerceItemEditHandler mCommerceItemEditHandler;


  /**
   *   Getter function for the CommerceItemEditHandler
   */

  public CommerceItemEditHandler getCommerceItemEditHandler() {
    return mCommerceItemEditHandler;
  }

  /**
   *  When referencing the item in a HandlingInstruction, we need to be able to
   *  map the original commerce item id to the clone commerce item id, and the clone commerce item
   *  id to the original commerce item id.
   */

  public void setCommerceItemEditHandler( CommerceItemEditHandler pCommerceItemEditHandler ) {
    mCommerceItemEditHandler = pCommerceItemEditHandler;
  }


  /**
   *  A pointer back to the ShippingGroupEditHandler. Helpful being able to find matching
   *  clone versions of shipping groups when processing handling instructions.
   */

  protected ShippingGroupEditHandler mShippingGroupEditHandler;


  /**
   *   Getter function for the ShippingGroupEditHandler
   */

  public ShippingGroupEditHandler getShippingGroupEditHandler() {
    return mShippingGroupEditHandler;
  }

  /**
   *   Setter function for the ShippingGroupEditHandler
   */

  public void setShippingGroupEditHandler( ShippingGroupEditHandler pShippingGroupEditHandler ) {
    mShippingGroupEditHandler = pShippingGroupEditHandler;
  }


  //-------------------------------------
  /**
   *  The handlingInstructionManager is used to remove handling instructions from an
   *  order's shipping groups.
   */

  protected HandlingInstructionManager mHandlingInstructionManager;

  //-------------------------------------
  /**
   *   Setter function for the handlingInstructionManager
   */

  public void setHandlingInstructionManager( HandlingInstructionManager pHandlingInstructionManager ) {
    mHandlingInstructionManager = pHandlingInstructionManager;
  }

  //-------------------------------------
  /**
   *   Getter function for the handlingInstructionManager
   */

  public HandlingInstructionManager getHandlingInstructionManager() {
    return mHandlingInstructionManager;
  }


  //---------------------------------------------------------------------------
  //    Constructor
  //---------------------------------------------------------------------------


  //-------------------------------------
  /**
   *  The HandlingInstructionEditHandler constructor
   */

  public HandlingInstructionEditHandler() {
  }



  //---------------------------------------------------------------------------
  //  Utility Methods
  //---------------------------------------------------------------------------



  //-------------------------------------
  /**
   *  Maps the handling instructions of each original shipping group to the handling
   *  instructions of the shipping group at the same position in the clone order.
   *
   *  @param pCloneEditState - the clone edit state the mapping is stored in
   *  @param pOriginalOrder - the original order being cloned
   *  @param pCloneOrder - the clone order that is being constructed in
   *         parallel with the original order
   *
   *  @exception CommerceException if there was a problem mapping the handling instructions.
   *  A missing handling instruction collection property is only logged.
   */

  protected void mapOriginalToClone( CloneEditState pCloneEditState,
                                     Order pOriginalOrder,
                                     Order pCloneOrder ) throws CommerceException {

    Order orderOrig = pOriginalOrder;
    Order orderClone = pCloneOrder;
    Iterator sgoIterator = orderOrig.getShippingGroups().iterator();
    Iterator sgcIterator = orderClone.getShippingGroups().iterator();

    try {
      // Shipping groups are paired by position, not by id. The clone order must have at least as
      // many shipping groups as the original, or next() on the clone iterator throws
      // NoSuchElementException. Extra clone shipping groups are not mapped here.
      while ( sgoIterator.hasNext() ) {
        List HandlingInstructionsOrig = (List) getCollection( sgoIterator.next() );
        List HandlingInstructionsClone = (List) getCollection( sgcIterator.next() );
        mapOriginalToCloneCollection( pCloneEditState,
                                      HandlingInstructionsOrig,
                                      HandlingInstructionsClone );
      }
    }
    catch( PropertyNotFoundException e ) {
      if ( isLoggingError() ) {
        logError( "mapOriginalToClone: ", e );
      }
    }
  }


  //-------------------------------------
  /**
   *  The ListEditHandler uses the detectChangesToCollection
   *  to identify each collection item that has been changed in the
   *  clone, and add the change to the editState as an updateItem.
   *
   *  Since the handling instructions are held by the order's shipping groups,
   *  this edit handler compares the handling instructions of each clone shipping group
   *  with those of its matching original shipping group. Clone shipping groups without
   *  an original counterpart are checked for moved handling instructions, and finally
   *  removed handling instructions are detected.
   *
   *  @param  pCloneEditState - the clone edit state the changes are stored in
   *  @param  pOriginalCollectionContainer - the original order
   *  @param  pCloneCollectionContainer - the clone order that is being edited
   *
   *  @exception CommerceException
   */

  protected void detectChangesToCollection( CloneEditState pCloneEditState,
                                            Object pOriginalCollectionContainer,
                                            Object pCloneCollectionContainer ) throws CommerceException {

    ShippingGroupEditHandler sgeh = getShippingGroupEditHandler();
    // Both containers must be Order instances. The handling instruction lists themselves are
    // reached through each order's shipping groups.
    Order orderOrig = (Order) pOriginalCollectionContainer;
    Order orderClone = (Order) pCloneCollectionContainer;

    Iterator sgcIterator = orderClone.getShippingGroups().iterator();

    // Removals are detected only after every clone shipping group has been compared. The removal
    // pass skips ids that already have an update or delete item, including moves into new shipping
    // groups found in this loop.
    try {
      while ( sgcIterator.hasNext() ) {
        ShippingGroup sgClone = (ShippingGroup ) sgcIterator.next();
        Object sgCloneKey = sgeh.getKeyForObject( sgClone );
        String sgMatchingOriginalId =
          (String) sgeh.getMatchingOriginalKey( pCloneEditState, sgCloneKey );

        // A clone shipping group with an original key is compared with that original. A group
        // whose key maps to nothing is treated as new and is only checked for handling
        // instructions moved into it.
        if ( sgMatchingOriginalId != null ) {
          ShippingGroup sgOrig = orderOrig.getShippingGroup( sgMatchingOriginalId );
          if ( sgOrig != null ) {
            super.detectChangesToCollection( pCloneEditState,
                                             sgOrig,
                                             sgClone );
          }
        }
        else {
          // we've found an entirely new shipping group
          detectUpdatesForNewShippingGroup( pCloneEditState,
                                            sgClone );
        }
      }
      //
      //  see if there are any removals that we could track
      //
      detectRemovedHandlingInstructions( pCloneEditState );
    }
    catch( PropertyNotFoundException e ) {
      // A missing handling instruction property is fatal here and is rethrown wrapped.
      // mapOriginalToClone only logs the same failure.
      throw new CommerceException( e );
    }
  }


  //-------------------------------------
  /**
   *  Identifies each original handling instruction whose clone counterpart has been
   *  removed from the clone, and adds the removal to the editState as a deleteItem.
   *
   *  Original handling instructions that already have a deleteItem or an updateItem
   *  are skipped. For the others, if no clone shipping group contains the clone
   *  counterpart, a deleteItem is created for the original handling instruction
   *  and its original shipping group.
   *
   */

  protected void detectRemovedHandlingInstructions( CloneEditState pCloneEditState ) {

    if ( isLoggingDebug() ) {
      logDebug("detectRemovedHandlingInstructions started");
    }

    Map originalToCloneHandlingInstructionMap = getOriginalToCloneMap( pCloneEditState );
    Collection originalIds = originalToCloneHandlingInstructionMap.keySet();
    Iterator originalIDerator = originalIds.iterator();

    //
    // Go through each original handling instruction to find the removed clones.
    //

    while ( originalIDerator.hasNext() ) {
      // Keys are original handling instruction ids and values are the matching clone ids.
      String originalID = (String) originalIDerator.next();
      String cloneID = (String) originalToCloneHandlingInstructionMap.get( originalID );

      //
      // Skip handling instructions that already have a delete generated.
      //
      if ( ! ( getDeleteItems( pCloneEditState ).containsKey( originalID ) ) )  {

        //
        // Skip handling instructions that already have an update generated.
        //
        if ( ! ( getUpdateItems( pCloneEditState ).containsKey( originalID ) ) ) {

           //
           // Locate the owning shipping groups of the clone and original.
           //
          ShippingGroup originalHandlingInstructionShippingGroup =
             findOriginalShippingGroupForHI( pCloneEditState, originalID );
          // A null result means the clone counterpart is in none of the clone shipping groups that
          // map to an original. A handling instruction moved to a new shipping group is not found
          // by this search either. It never gets a deleteItem, though, because
          // detectUpdatesForNewShippingGroup has already given it an updateItem and it was skipped
          // above.
          ShippingGroup cloneHandlingInstructionShippingGroupFound =
             findCloneShippingGroupForHI( pCloneEditState, cloneID );

          //
          // If no clone shipping group contains the clone handling instruction,
          // this handling instruction really has been removed from the clone.
          //
          if ( cloneHandlingInstructionShippingGroupFound == null ) {
            try {
              // The original instruction is read from the original shipping group located above.
              // The deleteItem has no clone container, since the clone counterpart is gone.
              HandlingInstruction originalHandlingInstruction =
                originalHandlingInstructionShippingGroup.getHandlingInstruction( originalID );

              if ( isLoggingDebug() ) {
                logDebug("detectRemovedHandlingInstructions: creating DeleteItem for " + originalID +
                         " because its counterpart was deleted from the clone");
              }

              // Create and add a deleteItem for the original.
              DeleteItem delete =
                createDeleteItem( pCloneEditState,
                                  originalHandlingInstruction,
                                  originalHandlingInstructionShippingGroup,
                                  null,
                                  getCollectionPropertyName(),
                                  0,
                                  false );

              addDeleteItem( pCloneEditState, delete );
            }
            catch( HandlingInstructionNotFoundException e ) {

            // A lookup failure is only logged, and the next original id is processed.
            if ( isLoggingError() ) {
              logError( e );
            }
          }
          catch( InvalidParameterException e ) {

            if ( isLoggingError() ) {
              logError( e );
            }
          }
        }
      }
    }
  }

     if ( isLoggingDebug() ) {
      logDebug("detectRemovedHandlingInstructions ended");
    }

  }


  //-------------------------------------
  /**
   *  A shipping group exists in the clone order that does not have a counterpart in the original
   *  order. Each of its handling instructions is checked for a matching original handling
   *  instruction, which means the handling instruction has been moved to this shipping group.
   *
   *  For such a handling instruction the original shipping group containing the original
   *  handling instruction is located, and an updateItem is created for it.
   *
   *  @param  pCloneEditState - the clone edit state the updates are stored in
   *  @param  pNewShippingGroup - a clone shipping group that was determined to have
   *          no matching original shipping group
   */

  protected void detectUpdatesForNewShippingGroup( CloneEditState pCloneEditState,
                                                   ShippingGroup pNewShippingGroup ) {

    if ( isLoggingDebug() ) {
      logDebug("detectUpdatesForNewShippingGroup started");
    }

    Collection his = pNewShippingGroup.getHandlingInstructions();
    Iterator hierator = his.iterator();

    try {
      while ( hierator.hasNext() ) {
        HandlingInstruction cloneHI = (HandlingInstruction) hierator.next();
        Object cloneHIKey = getKeyForObject( cloneHI );
        Map cloneToOriginalHandlingInstructionMap = getCloneToOriginalMap( pCloneEditState );
        Object originalHIKey = cloneToOriginalHandlingInstructionMap.get( cloneHIKey );

        // A null key means the clone instruction has no original, and no updateItem is made for it
        // here.
        if ( originalHIKey != null ) {
          //
          // then, we can generate an update!
          //
          ShippingGroup originalShippingGroup = findOriginalShippingGroupForHI( pCloneEditState,
                                                                                (String) originalHIKey );

          if ( originalShippingGroup != null ) {
            if ( isLoggingDebug() ) {
              logDebug("detectUpdatesForNewShippingGroup generating update for a moved handling instruction: "
                       + originalHIKey);
            }
            // The updateItem pairs the original instruction and its original shipping group with
            // the clone instruction and the new clone shipping group.
            HandlingInstruction originalHI =
              originalShippingGroup.getHandlingInstruction( (String) originalHIKey );

            //create an updateItem
            UpdateItem update = createUpdateItem( pCloneEditState,
                                                  originalHI,
                                                  cloneHI,
                                                  0,
                                                  getCollectionPropertyName(),
                                                  originalShippingGroup,
                                                  pNewShippingGroup );
            addUpdateItem( pCloneEditState, update );
          }
        }
      }
    }
    catch( HandlingInstructionNotFoundException e ) {
      // Any of these exceptions ends the scan of this shipping group. Instructions after the
      // failing one get no updateItem.
      if ( isLoggingError() ) {
        logError( e );
      }
    }
    catch( InvalidParameterException e ) {
      if ( isLoggingError() ) {
        logError( e );
      }
    }
    catch( PropertyNotFoundException e ) {
      if ( isLoggingError() ) {
        logError( e );
      }
    }

     if ( isLoggingDebug() ) {
      logDebug("detectUpdatesForNewShippingGroup ended");
    }

  }

  //-------------------------------------
  /**
   *  Applies the list-based edits (add, delete and update) and then reconciles
   *  the gift repository for handling instructions that are
   *  GiftlistHandlingInstructions, changing the giftlist item
   *  quantityPurchased property value.
   *
   *  @param  pCloneEditState - the clone edit state containing the adds, deletes,
   *          and updates that are caused by the clone edits.
   */

  public void applyChanges( CloneEditState pCloneEditState )
       throws CommerceException {

    //
    // Do the basic applyChanges
    //
    super.applyChanges( pCloneEditState );

    // then do our reconciliation of the gift repository for our known changes.
    reconcileGiftlistRepository( pCloneEditState );
  }

  //-------------------------------------
  /**
   *  Adds the handling instruction of the add item to its original container.
   *
   *  @param  pAddItem - an addItem containing the handling instruction and the
   *          container it is added to
   *  @exception CommerceException
   */

  protected void addItem( CloneEditState pCloneEditState, AddItem pAddItem ) throws CommerceException {

    // The original item is added to the original container, so the instruction becomes part of the
    // original order.
    HandlingInstruction item = (HandlingInstruction) pAddItem.getOriginalItem();
    ( (HandlingInstructionContainer) pAddItem.getOriginalContainer() ).addHandlingInstruction( item );

    if ( isLoggingDebug() ) {
      logDebug( "----------- Handling Instruction add start" );
      logDebug( "" );
      logDebug( pAddItem.toString() );
      logDebug( "" );
      logDebug( "----------- Handling Instruction add end" );
    }
  }

  //-------------------------------------
  /**
   *
   *  @param  pDeleteItem - a deleteItem containing the original item and container
   *          of the item being removed. There is no clone item to compare to since it is
   *          being deleted in the clone.
   *
   *  @exception CommerceException
   */

  protected void deleteItem( CloneEditState pCloneEditState, DeleteItem pDeleteItem ) throws CommerceException {

    //
    // If it's in a shipping group, remove it through the handling instruction manager
    //
    if ( pDeleteItem.getOriginalContainer()  instanceof ShippingGroup ) {
      // Shipping group containers are handled through the HandlingInstructionManager, using the
      // original order and the group id. Any other container removes the instruction itself by id.
      getHandlingInstructionManager().removeHandlingInstructionFromShippingGroup( pCloneEditState.getOriginalOrder(),
                                                                                  ((ShippingGroup) pDeleteItem.getOriginalContainer()).getId(),
                                                                                  pDeleteItem.getId() );
    }
    else {
      ( (HandlingInstructionContainer) pDeleteItem.getOriginalContainer() ).removeHandlingInstruction( pDeleteItem.getId() );
    }
    if ( isLoggingDebug() ) {
      logDebug( "----------- Handling Instruction remove start" );
      logDebug( "" );
      logDebug( pDeleteItem.toString() );
      logDebug( "" );
      logDebug( "----------- Handling Instruction remove end" );
    }
  }

  /**
   * Rewrites the commerce item and shipping group ids held by an original handling instruction
   * from clone ids back to the matching original ids. Ids of commerce items or shipping groups
   * added in the clone are kept, since an added object has no original counterpart to map to. A
   * blank id or a missing match also leaves the id unchanged. Both the commerce item and shipping
   * group edit handlers must be set before this is called.
   */
  protected void adjustHandlingInstructionReferences( CloneEditState pCloneEditState,
                                               HandlingInstruction pHandlingInstruction ) {

    String orgCommerceItemId = pHandlingInstruction.getCommerceItemId( );
    CommerceItemEditHandler cieh = getCommerceItemEditHandler();
    ShippingGroupEditHandler sgeh = getShippingGroupEditHandler();

    if ( !StringUtils.isBlank( orgCommerceItemId ) && !cieh.isAddedItem( pCloneEditState, orgCommerceItemId ) ) {
       // Get the original version of this commerceItem and set value
      String pOriginalCommerceItemId = (String) cieh.getMatchingOriginalKey( pCloneEditState, orgCommerceItemId );
      if ( !StringUtils.isBlank( pOriginalCommerceItemId ) ) {
        pHandlingInstruction.setCommerceItemId( pOriginalCommerceItemId );
      }
    }    // end if - main

    // Get the Shipping Group this Handling Instruction refers to
    String orgShippingGroupId = pHandlingInstruction.getShippingGroupId();
    if ( !StringUtils.isBlank( orgShippingGroupId ) && !sgeh.isAddedItem( pCloneEditState, orgShippingGroupId ) ) {
      // Get the original version of this shippingGroup and set value
       String pOrigShippingGroupId = (String) sgeh.getMatchingOriginalKey( pCloneEditState, orgShippingGroupId );
       if ( !StringUtils.isBlank( pOrigShippingGroupId ) ) {
         pHandlingInstruction.setShippingGroupId( pOrigShippingGroupId );
       }
     }  // end if - main
   }


  /**
   * Maps the commerce item and shipping group ids held by a clone handling instruction to the
   * matching clone ids. Unlike the original-side version, there is no added-item check. A blank id
   * or an id with no clone match is left unchanged.
   */
  protected void adjustCloneHandlingInstructionReferences( CloneEditState pCloneEditState,
                                               HandlingInstruction pHandlingInstruction ) {

    String orgCommerceItemId = pHandlingInstruction.getCommerceItemId( );
    CommerceItemEditHandler cieh = getCommerceItemEditHandler();
    ShippingGroupEditHandler sgeh = getShippingGroupEditHandler();

    if ( !StringUtils.isBlank( orgCommerceItemId ) ) {
       // Get the clone version of this commerceItem and set value
      String pCloneCommerceItemId = (String) cieh.getMatchingCloneKey( pCloneEditState, orgCommerceItemId );
      if ( !StringUtils.isBlank( pCloneCommerceItemId ) ) {
        pHandlingInstruction.setCommerceItemId( pCloneCommerceItemId );
      }
    }    // end if - main

    // Get the Shipping Group this Handling Instruction refers to
    String orgShippingGroupId = pHandlingInstruction.getShippingGroupId();
    if ( !StringUtils.isBlank( orgShippingGroupId ) ) {
      // Get the clone version of this shippingGroup and set value
       String pCloneShippingGroupId = (String) sgeh.getMatchingCloneKey( pCloneEditState, orgShippingGroupId );
       if ( !StringUtils.isBlank( pCloneShippingGroupId ) ) {
         pHandlingInstruction.setShippingGroupId( pCloneShippingGroupId );
       }
     }  // end if - main
   }

  /**
   *  This method will reconcile the gift repository using the changes in the
   *  edit state. For new handling instructions, the quantity added is added to the
   *  purchase count, for handling instructions removed, the quantity is removed from
   *  the purchase count. For handling instructions that were updated, the quantity of the
   *  updated order needs to be compared to the original order and the changed quantity
   *  added to or removed from the purchase count of the gift.
   *
   *  @param pCloneEditState the editState that contains all the changes made
   *  @exception CommerceException
   *  @see #applyChanges
   */

  public void reconcileGiftlistRepository( CloneEditState pCloneEditState )
       throws CommerceException {

    if ( isLoggingDebug() ) {
      logDebug( "reconcileGiftlistRepository started" );
    }

    // The four passes run in this order: deletes, updates, adds, then new shipping groups. Each
    // pass reads the items still held in the edit state, which applyChanges has already applied by
    // the time this runs.
    reconcileGiftRepositoryForDeletedHIs( pCloneEditState );

    reconcileGiftRepositoryForUpdatedHIs( pCloneEditState );

    reconcileGiftRepositoryForAddedHIs( pCloneEditState );

    // Handling instructions on clone shipping groups without an original
    // counterpart are reconciled separately.
    reconcileGiftRepositoryForNewShippingGroups( pCloneEditState );

    if ( isLoggingDebug() ) {
      logDebug( "reconcileGiftlistRepository ended" );
    }
  }

  /**
   *  This method will reconcile the gift repository using the added HandlingInstructions
   *  in the edit state. The quantity of each added GiftlistHandlingInstruction that is not
   *  an auto-recovered item is added to the purchase count of the related gift.
   *
   *  @param pCloneEditState the editState that contains all the changes made
   *  @exception CommerceException
   *  @see #applyChanges
   */

  protected void reconcileGiftRepositoryForAddedHIs( CloneEditState pCloneEditState )
       throws CommerceException {

    Collection handlingInstructionAdds = getAddItems( pCloneEditState ).values();
    Iterator handlingInstructionerator = handlingInstructionAdds.iterator();

    while ( handlingInstructionerator.hasNext() ) {
      AddItem addItem = (AddItem) handlingInstructionerator.next();
      // Auto-recovered adds do not raise the purchase count.
      if ( !addItem.isAutoRecoveredItem() ) {
        HandlingInstruction hi = (HandlingInstruction) addItem.getOriginalItem();
        if ( hi instanceof GiftlistHandlingInstruction ) {
          GiftlistHandlingInstruction glhi = (GiftlistHandlingInstruction) hi;

          if ( isLoggingDebug() ) {
            logDebug( "reconcileGiftRepositoryForAddedHIs - reconcile addItem" );
            logDebug( "reconcileGiftRepositoryForAddedHIs - increaseGiftlistItemQuantityPurchased, giftlist: "
                        + glhi.getGiftlistId() + ", giftitem: " + glhi.getGiftlistItemId() + ", quantity: "
                        + glhi.getQuantity()
                        + ", quantityWithFraction: " + glhi.getQuantityWithFraction()
             );
          }
          boolean updategl = false;
          // Fractional instructions pass both the whole quantity and quantityWithFraction. Others
          // pass only the whole quantity.
          if ( glhi.isFractional() ){
            updategl = getGiftlistManager().increaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                glhi.getGiftlistItemId(),
                glhi.getQuantity(),
                glhi.getQuantityWithFraction() );
          }
          else {
            updategl = getGiftlistManager().increaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                glhi.getGiftlistItemId(),
                glhi.getQuantity() );
          }

          // A failed repository update is only logged. No exception is thrown, and reconciliation
          // goes on with the next item.
          if ( !updategl ) {
            String [] msgArgs = { glhi.getGiftlistId() };
            String msg = ResourceUtils.getMsgResource( "CouldNotUpdateGiftItemQuantityPurchased", ORDER_RESOURCE_NAME,
                                                   sDCSOrderResourceBundle, msgArgs );
            if ( isLoggingError() )
              logError( msg );
          }
        }
      }
    }
  }

  /**
   *  This method will reconcile the gift repository using the updateItems
   *  in the edit state. For updated gift handling instructions, the difference
   *  between the old and the new quantity is added to or removed from the
   *  purchase count of the related gift.
   *
   *  @param pCloneEditState the editState that contains all the changes made
   *  @exception CommerceException
   *  @see #applyChanges
   */

  protected void reconcileGiftRepositoryForUpdatedHIs( CloneEditState pCloneEditState )
       throws CommerceException {

    Collection handlingInstructionUpdates = getUpdateItems( pCloneEditState  ).values();
    Iterator handlingInstructionerator = handlingInstructionUpdates.iterator();

    while ( handlingInstructionerator.hasNext() ) {
      UpdateItem updateItem = (UpdateItem) handlingInstructionerator.next();

      HandlingInstruction hi = (HandlingInstruction) updateItem.getOriginalItem();
      if ( hi instanceof GiftlistHandlingInstruction ) {
        GiftlistHandlingInstruction glhi = (GiftlistHandlingInstruction) hi;

        PropertyUpdate update = getCloneEditManager().findPropertyUpdate( PropertyNameConstants.QUANTITY,
                                                                          updateItem.getPropertyUpdates() );
        PropertyUpdate updateWithFraction = getCloneEditManager().findPropertyUpdate( PropertyNameConstants.QUANTITYWITHFRACTION,
            updateItem.getPropertyUpdates() );

        // Only updates that carry a quantity or quantityWithFraction change touch the gift repository. Any other
        // property update of a gift handling instruction leaves the purchase count as it is.
        if ( update != null || updateWithFraction != null ) {

          if ( isLoggingDebug() ) {
            logDebug( "reconcileGiftRepositoryForUpdatedHIs - reconcile updateItem" );
          }
          // Quantity values are held as Long and quantityWithFraction values as Double. A value of
          // any other type fails here with a ClassCastException.
          long oldquantity = update == null ? glhi.getQuantity() : ( (Long) update.getOldValue() ).longValue();
          long newquantity = update == null ? glhi.getQuantity() : ( (Long) update.getNewValue() ).longValue();
          // The Double is turned into a BigDecimal through its string form, so a value such as 2.5
          // keeps its short decimal form rather than its full binary expansion, and the
          // comparisons below work on those decimal values. Only changed properties have an
          // update, so either update may be missing; a missing or unset fraction counts as zero.
          BigDecimal oldquantityWithFraction = updateWithFraction == null || updateWithFraction.getOldValue() == null ? BigDecimal.ZERO : new BigDecimal( ( (Double) updateWithFraction.getOldValue() ).toString() );
          BigDecimal newquantityWithFraction = updateWithFraction == null || updateWithFraction.getNewValue() == null ? BigDecimal.ZERO : new BigDecimal( ( (Double) updateWithFraction.getNewValue() ).toString() );
          // An increase is recorded when either the whole or the fractional quantity grew. For
          // example, going from 2 and 2.5 to 3 and 3.5 raises the purchase count by 1 and the
          // fractional count by 1.0. BigDecimal.compareTo returns only -1, 0 or 1, so testing for
          // 1 means "greater than".
          if ( ( newquantity > oldquantity ) || ( newquantityWithFraction.compareTo( oldquantityWithFraction ) == 1 ) ) {

            if ( isLoggingDebug() ) {
              logDebug( "reconcileGiftRepositoryForUpdatedHIs - increaseGiftlistItemQuantityPurchased, giftlist: "
                          + glhi.getGiftlistId() + ", giftitem: " + glhi.getGiftlistItemId() + ", quantity: "
                          + ( newquantity - oldquantity ) + ", quantityWithFraction: "
                          + newquantityWithFraction.subtract( oldquantityWithFraction )
                    );
            }
            boolean updategl = false;
            if ( glhi.isFractional() ) {
              updategl = getGiftlistManager().increaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                  glhi.getGiftlistItemId(),
                  ( newquantity - oldquantity ),
                  NumberUtils.subtract( newquantityWithFraction.doubleValue(), oldquantityWithFraction.doubleValue() ).doubleValue()  );
            }
            else {
              updategl = getGiftlistManager().increaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                  glhi.getGiftlistItemId(),
                  ( newquantity - oldquantity ) );
            }

            if ( !updategl ) {
              String [] msgArgs = { glhi.getGiftlistId() };
              String msg = ResourceUtils.getMsgResource( "CouldNotUpdateGiftItemQuantityPurchased", ORDER_RESOURCE_NAME,
                                                     sDCSOrderResourceBundle, msgArgs );
              if ( isLoggingError() )
                logError( msg );
            }
          }
          else if ( ( newquantity < oldquantity ) || ( newquantityWithFraction.compareTo( oldquantityWithFraction ) == -1 ) ) {

            if ( isLoggingDebug() ) {
              logDebug( "reconcileGiftRepositoryForUpdatedHIs - decreaseGiftlistItemQuantityPurchased, giftlist: "
                          + glhi.getGiftlistId() + ", giftitem: " + glhi.getGiftlistItemId() + ", quantity: "
                          + glhi.getQuantity() + ", quantityWithFraction: "
                          + glhi.getQuantityWithFraction()
                    );
            }
            boolean updategl = false;
            // The fractional decrease is old minus new. For example, 2.5 to 1.25 takes 1.25 off.
            if ( glhi.isFractional() ) {
            updategl = getGiftlistManager().decreaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                glhi.getGiftlistItemId(),
                ( oldquantity - newquantity ),
                NumberUtils.subtract( oldquantityWithFraction.doubleValue(), newquantityWithFraction.doubleValue() ).doubleValue() );
            }
            else {
            updategl = getGiftlistManager().decreaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                glhi.getGiftlistItemId(),
                ( oldquantity - newquantity ) );
            }

            if ( !updategl ) {
              String [] msgArgs = { glhi.getGiftlistId() };
              String msg = ResourceUtils.getMsgResource( "CouldNotUpdateGiftItemQuantityPurchased", ORDER_RESOURCE_NAME,
                                                     sDCSOrderResourceBundle, msgArgs );
              if ( isLoggingError() )
                logError( msg );
            }
          }
        }
      }
    }
  }

  /**
   *  This method will reconcile the gift repository using the deleteItems
   *  in the edit state. The quantity of handling instructions removed are
   *  reduced from the purchase count of the related gift.
   *
   *  @param pCloneEditState the editState that contains all the changes made
   *  @exception CommerceException
   *  @see #applyChanges
   */

  protected void reconcileGiftRepositoryForDeletedHIs( CloneEditState pCloneEditState )
       throws CommerceException {

    Collection handlingInstructionDeletes = getDeleteItems( pCloneEditState ).values();
    Iterator handlingInstructionerator = handlingInstructionDeletes.iterator();

    while ( handlingInstructionerator.hasNext() ) {
      DeleteItem deleteItem = (DeleteItem) handlingInstructionerator.next();

      if ( deleteItem.getOriginalItem() instanceof GiftlistHandlingInstruction ) {
        GiftlistHandlingInstruction glhi = (GiftlistHandlingInstruction) deleteItem.getOriginalItem();

        // Skip deletes that also have an update for the same handling instruction.
        String hiId = deleteItem.getId();
        // A handling instruction that has both a deleteItem and an updateItem is reconciled only
        // by the update pass. Handling it here as well would take its quantity off the purchase
        // count as well as adjusting it.
        if ( !getUpdateItems( pCloneEditState ).containsKey( hiId ) ) {

          if ( isLoggingDebug() ) {
            logDebug( "reconcileGiftRepositoryForDeletedHIs - reconcile deleteItem" );
            logDebug( "reconcileGiftRepositoryForDeletedHIs - decreaseGiftlistItemQuantityPurchased, giftlist: "
                        + glhi.getGiftlistId() + ", giftitem: " + glhi.getGiftlistItemId() + ", quantity: "
                        + glhi.getQuantity() + ", quantityWithFraction: "
                        + glhi.getQuantityWithFraction()
                );
          }  // end if - debug log...

          boolean updategl = false;
          if ( glhi.isFractional() ) {
            updategl = getGiftlistManager().decreaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                                                                                   glhi.getGiftlistItemId(),
                                                                                   glhi.getQuantity(),
                                                                                   glhi.getQuantityWithFraction() );
          }
          else {
            updategl = getGiftlistManager().decreaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                                                                                   glhi.getGiftlistItemId(),
                                                                                   glhi.getQuantity() );
          }  // end if/else fractional

          if ( !updategl ) {
            String [] msgArgs = { glhi.getGiftlistId() };
            String msg = ResourceUtils.getMsgResource( "CouldNotUpdateGiftItemQuantityPurchased", ORDER_RESOURCE_NAME,
                                                       sDCSOrderResourceBundle, msgArgs );
            if ( isLoggingError() )
              logError( msg );
          }  // end if - !updategl
        }  // end if - !deleteItem item also found in updateItem items
      }  // end if - GiftlistHandlingInstruction
    }  // end while.
  }


  /**
   *  This method will reconcile the gift repository using the handling instructions
   *  of clone shipping groups that have no matching original shipping group.
   *  The quantity of each gift handling instruction is added to the
   *  purchase count of the related gift, unless the clone
   *  handling instruction already has a matching original.
   *
   *  @param pCloneEditState the edit state that contains all the changes made
   *  @exception CommerceException
   *  @see #applyChanges
   */

  protected void reconcileGiftRepositoryForNewShippingGroups(CloneEditState pCloneEditState )
     throws CommerceException {

     Iterator cloneShippingGrouperator = pCloneEditState.getCloneOrder().getShippingGroups().iterator();

     try {
       while ( cloneShippingGrouperator.hasNext() ) {
         ShippingGroup cloneSG =  (ShippingGroup ) cloneShippingGrouperator.next();
         // determine if this clone shippingGroup has a matching original
         ShippingGroupEditHandler sgeh = getShippingGroupEditHandler();
         Object sgCloneKey = sgeh.getKeyForObject( cloneSG );
         String sgMatchingOriginalId = (String) sgeh.getMatchingOriginalKey( pCloneEditState, sgCloneKey );

         // Clone shipping groups that match an original are skipped here. Their instructions are
         // reconciled through the delete, update and add items.
         if ( sgMatchingOriginalId == null ) {
           // this is a new shipping group in the clone; reconcile its gift handling
           // instructions that have no original counterpart.
           Collection his = cloneSG.getHandlingInstructions();
           Iterator hierator = his.iterator();
           while ( hierator.hasNext() ) {
             HandlingInstruction hi = (HandlingInstruction) hierator.next();
             if ( hi instanceof GiftlistHandlingInstruction ) {
               GiftlistHandlingInstruction glhi = (GiftlistHandlingInstruction ) hi;

               // A clone handling instruction that has an original counterpart was moved, not
               // bought anew, and detectUpdatesForNewShippingGroup gives it an updateItem. Only
               // instructions with no mapping raise the purchase count here, so a move is never
               // counted as a second purchase.
               if ( !getCloneToOriginalMap( pCloneEditState ).containsKey( getKeyForObject( glhi ) ) ) {

                 if ( isLoggingDebug() ) {
                   logDebug( "reconcileGiftRepositoryForNewShippingGroups - reconcile new gift handling instruction on new shipping group: "
                               + cloneSG.getId());
                   logDebug( "reconcileGiftRepositoryForNewShippingGroups - increaseGiftlistItemQuantityPurchased, giftlist: "
                               + glhi.getGiftlistId() + ", giftitem: " + glhi.getGiftlistItemId() + ", quantity: "
                               + glhi.getQuantity() + ", quantityWithFraction: "
                               + glhi.getQuantityWithFraction()
                     );
                 }
                 boolean updategl = false;
                 if ( glhi.isFractional() ) {
                   updategl = getGiftlistManager().increaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                       glhi.getGiftlistItemId(),
                       glhi.getQuantity(),
                       glhi.getQuantityWithFraction() );
                 }
                 else {
                   updategl = getGiftlistManager().increaseGiftlistItemQuantityPurchased( glhi.getGiftlistId(),
                       glhi.getGiftlistItemId(),
                       glhi.getQuantity() );
                 }

                 if ( !updategl ) {
                   String [] msgArgs = { glhi.getGiftlistId() };
                   String msg = ResourceUtils.getMsgResource( "CouldNotUpdateGiftItemQuantityPurchased", ORDER_RESOURCE_NAME,
                                                          sDCSOrderResourceBundle, msgArgs );
                   if ( isLoggingError() )
                     logError( msg );
                 }
               }
             }
           }
         }
       }
     }
     catch( PropertyNotFoundException e ) {
       throw new CommerceException( e );
     }
  }


  /**
   *  The validateCollection method makes sure each original shipping group and
   *  the clone shipping group at the same position have the same number of handling
   *  instructions.
   *
   *  @param  pOriginalOrder - the original order being cloned and updated
   *  @param  pCloneOrder - the clone order having its edits
   *  @exception CommerceException
   */

  protected void validateCollection( Order pOriginalOrder, Order pCloneOrder )
   throws CommerceException {

    // Get all Shipping Group objects from original and clone orders that
    // contain HandlingInstructions
    Iterator sgoIterator = pOriginalOrder.getShippingGroups().iterator();
    Iterator sgcIterator = pCloneOrder.getShippingGroups().iterator();

    // Shipping groups are paired by position, as in mapOriginalToClone. The clone order needs at
    // least as many groups as the original, and extra clone groups are not size-checked.
    while( sgoIterator.hasNext() ) {
      ShippingGroup sgOrig = (ShippingGroup) sgoIterator.next();
      ShippingGroup sgClone = (ShippingGroup) sgcIterator.next();
      validateCollectionSize( sgOrig, sgClone );
    }
  }

 /**
  * Iterates through all the hi in each clone shipping group and adjusts references to
  * commerce items and shippingGroups to point to the matching clone id's
  */
  public void adjustCloneCommerceIdReferences( CloneEditState pCloneEditState ) throws CommerceException {
    Order cloneOrder = pCloneEditState.getCloneOrder();
    Iterator sgcIterator = cloneOrder.getShippingGroups().iterator();

    try {
      while ( sgcIterator.hasNext() ) {
        List HICollectionCloneOrder = (List) getCollection( sgcIterator.next() );
        Iterator hiiterator = HICollectionCloneOrder.iterator();
        while ( hiiterator.hasNext() ) {
          HandlingInstruction hiclone = (HandlingInstruction) hiiterator.next();
          adjustCloneHandlingInstructionReferences( pCloneEditState, hiclone );
        }  // end while - hiiterator
      }  // end while sgcIterator
    } // end try
    catch( PropertyNotFoundException e ) {
      // A missing handling instruction property is logged and stops the adjustment of the
      // remaining shipping groups, without throwing.
      if ( isLoggingError() ) {
        logError( "adjustCloneCommerceIdReferences: ", e );
      }
    }  // end catch

  } // end adjustCloneCommerceIdReferences

  /**
   * Iterates through all the hi in each original shipping group and adjusts references to
   * commerce items and shippingGroups that were not added in the clone to point to the
   * matching original id's
   */
  public void adjustOriginalCommerceIdReferences( CloneEditState pCloneEditState ) throws CommerceException {

    Order origOrder = pCloneEditState.getOriginalOrder();
    Iterator sgoIterator = origOrder.getShippingGroups().iterator();

    try {
      while ( sgoIterator.hasNext() ) {
        List HICollectionOrigOrder = (List) getCollection( sgoIterator.next() );
        Iterator hiiterator = HICollectionOrigOrder.iterator();
        while ( hiiterator.hasNext() ) {
          HandlingInstruction hiorig = (HandlingInstruction) hiiterator.next();
          adjustHandlingInstructionReferences( pCloneEditState, hiorig );
        }  // end while - hiiterator
      }  // end while - sgoIterator
    } // end try
    catch( PropertyNotFoundException e ) {
      // A missing handling instruction property is logged and stops the adjustment of the
      // remaining original shipping groups, without throwing.
      if ( isLoggingError() ) {
        logError( "adjustOriginalCommerceIdReferences: ", e );
      }
    }  // end catch

  }
 /**
  *
  *  If the original counterpart of a clone handling instruction is not in the expected
  *  original container, the original shipping group that contains it is located and an
  *  updateItem is created for it. Returns true if the missing original was handled.
  */
  protected boolean handleMissingOriginalObject( CloneEditState pCloneEditState,
                                                 Object pCloneContainer,
                                                 Object pCloneObject,
                                                 Object pOriginalContainer,
                                                 Object pOriginalCounterPartKey )
     throws CommerceException {

      // Returns false when no original shipping group with a clone counterpart holds the key, or
      // when the lookup throws.
      boolean handled = false;

      // find the original shipping group.
      ShippingGroup originalShippingGroup = findOriginalShippingGroupForHI( pCloneEditState,
                                                                            (String) pOriginalCounterPartKey );

      if ( originalShippingGroup != null ) {
        //create an updateItem

        try {
          HandlingInstruction hi = originalShippingGroup.getHandlingInstruction( (String) pOriginalCounterPartKey );
          if ( hi != null ) {
            UpdateItem update = createUpdateItem( pCloneEditState,
                                                  hi,
                                                  pCloneObject,
                                                  0,
                                                  getCollectionPropertyName(),
                                                  originalShippingGroup,
                                                  pCloneContainer );
            addUpdateItem( pCloneEditState, update );
            // Only a created updateItem counts as handled.
            handled = true;
          }
        }
        catch( HandlingInstructionNotFoundException e ) {
          if ( isLoggingError() ) {
            logError( e );
          }
        }
      }
      return handled;
  }

  /**
   * Finds the shipping group of the original order
   * that contains the given original HI Id.
   */

  protected ShippingGroup findOriginalShippingGroupForHI( CloneEditState pCloneEditState,
                                                          String pOriginalHIId ) {
    // Returns null when no searched shipping group holds the id.
    ShippingGroup originalShippingGroup= null;
    Map cloneToOriginalShippingGroups = getShippingGroupEditHandler().getCloneToOriginalMap( pCloneEditState );
    Collection originalGroups = cloneToOriginalShippingGroups.values();
    Iterator originalGrouperator = originalGroups.iterator();
    Order originalOrder = pCloneEditState.getOriginalOrder();

    try {
      while ( originalGrouperator.hasNext() ) {
        // Only original shipping groups that have a clone counterpart are searched, because the
        // ids come from the values of the clone-to-original shipping group map.
        originalShippingGroup = originalOrder.getShippingGroup( (String) originalGrouperator.next() );
        try {
          // A HandlingInstructionNotFoundException from one group is ignored so the search goes on
          // with the next group. A ShippingGroupNotFoundException or InvalidParameterException
          // ends the whole search, and null is returned.
          HandlingInstruction hi = originalShippingGroup.getHandlingInstruction( pOriginalHIId );
          if ( hi != null )
            return originalShippingGroup;
        }
        catch( HandlingInstructionNotFoundException e ) {
        }
      }
    }
    catch( ShippingGroupNotFoundException e ) {
      if ( isLoggingError() ) {
        logError( e );
      }
    }
    catch( InvalidParameterException e ) {
      if ( isLoggingError() ) {
        logError( e );
      }
    }
    return null;
  }

  /**
   *   Finds the shipping group of the clone order
   *   that contains the given clone HI Id.
   *
   */
  protected ShippingGroup findCloneShippingGroupForHI( CloneEditState pCloneEditState,
                                                       String pCloneHIId ) {

    // Returns null when no searched clone shipping group holds the id.
    ShippingGroup cloneShippingGroup = null;
    Map originalToCloneShippingGroups = getShippingGroupEditHandler().getOriginalToCloneMap( pCloneEditState );
    Collection cloneGroupIds = originalToCloneShippingGroups.values();
    Iterator cloneGrouperator = cloneGroupIds.iterator();
    Order cloneOrder = pCloneEditState.getCloneOrder();

    try {
      while ( cloneGrouperator.hasNext() ) {
        // Only clone shipping groups that map to an original are searched. A handling instruction
        // that sits on a new clone shipping group is not found here.
        cloneShippingGroup = cloneOrder.getShippingGroup( (String) cloneGrouperator.next() );
        try {
          // A miss in one group moves the search to the next group. A shipping group lookup
          // failure ends the search with null.
          HandlingInstruction hi = cloneShippingGroup.getHandlingInstruction( pCloneHIId );
          if ( hi != null )
            return cloneShippingGroup;
        }
        catch( HandlingInstructionNotFoundException e ) {
        }
      }
    }
    catch( ShippingGroupNotFoundException e ) {
      if ( isLoggingError() ) {
        logError( e );
      }
    }
    catch( InvalidParameterException e ) {
      if ( isLoggingError() ) {
        logError( e );
      }
    }
    return null;
  }

  /**
   *  To allow handling instruction edits during a move of the owning shipping group
   *  we have to check if the updateItem's shippingGroup changed. If the clone container
   *  maps to a different original shipping group than the updateItem's original container,
   *  the handling instruction is moved.
   *
   */

  protected void updateItem( CloneEditState pCloneEditState, UpdateItem pUpdateItem ) throws CommerceException {
    // The plain property update runs first. The container check below only decides whether the
    // handling instruction must also change shipping groups.
    super.updateItem( pCloneEditState, pUpdateItem );

    // check if we have a moved shipping group.
    Object origContainer = pUpdateItem.getOriginalContainer();
    Object cloneContainer = pUpdateItem.getCloneContainer();
    Object clonekey, origKey;
    try {
      clonekey =     getShippingGroupEditHandler().getKeyForObject( cloneContainer );
      // A clone container with no original counterpart is a new shipping group, and no move is
      // made for it here.
      if ( !getShippingGroupEditHandler().getCloneToOriginalMap( pCloneEditState ).containsKey( clonekey ) )
        return;
      Object updateItemOrigContainerKey = getShippingGroupEditHandler().getKeyForObject( origContainer );

      origKey = getShippingGroupEditHandler().getCloneToOriginalMap( pCloneEditState ).get( clonekey );
      // A move is made only when the clone container maps to an original shipping group other than
      // the one recorded as the update item's original container.
      if ( origKey != null && !updateItemOrigContainerKey.equals( origKey ) ) {
        if ( isLoggingDebug() ) {
          logDebug( "updateItem: putting the clone handling instruction in the original shipping group due to a move" );
        }
        moveItem( pCloneEditState, pUpdateItem );
      }
    }
    catch( PropertyNotFoundException e ) {
      if ( isLoggingError() ) {
        logError( e );
      }
    }
  }

  /**
   * Moves the clone handling instruction into the update item's original container. It is first
   * removed from the clone container by its id, then the same instance is added to the original
   * container. Both containers must be HandlingInstructionContainers.
   */
  protected void moveItem( CloneEditState pCloneEditState, UpdateItem pUpdateItem ) throws CommerceException {

    if ( isLoggingDebug() ) {
      logDebug( "moveItem: started" );
    }
    Object origContainer = pUpdateItem.getOriginalContainer();
    Object cloneContainer = pUpdateItem.getCloneContainer();
    HandlingInstruction item = (HandlingInstruction) pUpdateItem.getCloneItem();
    // remove item from clone shipping group
    ( (HandlingInstructionContainer) cloneContainer ).removeHandlingInstruction( item.getId() );
    // add to orig shipping group
    ( (HandlingInstructionContainer) origContainer ).addHandlingInstruction( item );

    if ( isLoggingDebug() ) {
      logDebug( "moveItem: ended" );
    }
  }

}   // end class handlingInstructionEditHandler
