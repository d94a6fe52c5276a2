package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This class provides methods to create a CostCenter and then use it to 
 * break up an order into groups for individual payment.
 */
public class CostCenterManager 
extends GenericService
{
  
  //---------------------------------------------------------------------
  // CONSTANTS
  //---------------------------------------------------------------------

  
  /**
   * <code>CLASS_VERSION</code> is a String constant containing the
   * source control version information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CostCenterManager.java#5 $$Change: 1199632 $";

  /**
   * <code>MY_RESOURCE_NAME</code> is a String constant containing the 
   * message resource bundle name used in the class.
   */
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  /**
   * <code>sResourceBundle</code> is a {@link java.util.ResourceBundle}
   * object containing the <code>MY_RESOURCE_NAME</code> bundle.
   */
  protected static ResourceBundle sResourceBundle = 
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME,
                                    LangLicense.getLicensedDefault());

  /**
   * This is static, so it is shared by every instance and read through getCostCenterManager.
   */
  protected static CostCenterManager mCostCenterManager = null;
  
  //---------------------------------------------------------------------
  
  public static CostCenterManager getCostCenterManager(){
    return(mCostCenterManager);
  }
  
  //---------------------------------------------------------------------
  // CONSTRUCTOR
  //---------------------------------------------------------------------
  public CostCenterManager(){
    // Only the first instance constructed becomes the shared one; later instances never replace
    // it. Until one is built, getCostCenterManager returns null.
    if(mCostCenterManager == null){
      mCostCenterManager = this;
    }
  }
  
  //---------------------------------------------------------------------
  // PROPERTY: OrderManager
  //---------------------------------------------------------------------
  private OrderManager mOrderManager = null;

  public OrderManager getOrderManager(){
    return(mOrderManager);
  }
  
  public void setOrderManager(OrderManager pOrderManager){
    mOrderManager = pOrderManager;
  }
  
  //---------------------------------------------------------------------
  // PROPERTY: OrderTools
  //---------------------------------------------------------------------
  private OrderTools mOrderTools = null;

  public OrderTools getOrderTools(){
    return(mOrderTools);
  }
  
  public void setOrderTools(OrderTools pOrderTools){
    mOrderTools = pOrderTools;
  }
  
  //---------------------------------------------------------------------
  // METHODS
  //---------------------------------------------------------------------


  /**
   * Create a new CostCenter with the default type from OrderTools as specified
   * by {@link OrderTools#getDefaultCostCenterType }.
   *
   * @param pIdentifier   The identifier for the new CostCenter.
   * @return Returns a new CostCenter with the given identifier.
   * @exception CommerceException if there was an error while executing the code
   */
  public CostCenter createCostCenter(String pIdentifier)
    throws CommerceException
  {
    // The type comes from OrderTools' default cost center type.
    return createCostCenter(getOrderTools().getDefaultCostCenterType(), pIdentifier);
  }

  //-----------------------------------
  /**
   * Create a new CostCenter with the specified type.
   *
   * @param pCostCenterType the type of CostCenter to create
   * @param pIdentifier   the identifier for the new CostCenter
   * @return Returns a new CostCenter with the given identifier.
   * @exception CommerceException if there was an error while executing the code
   */
  public CostCenter createCostCenter(String pCostCenterType, String pIdentifier)
    throws CommerceException
  {
    if (pIdentifier == null){
      // A null identifier is rejected before anything is created.
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIdentifierParameter", MY_RESOURCE_NAME, sResourceBundle));
    }

    CostCenter costCenter = null;
    try {
      costCenter = (CostCenter) getOrderTools().createCostCenter(pCostCenterType);
    }
    catch (InvalidTypeException ite) {
      throw new ObjectCreationException(ResourceUtils.getMsgResource("InvalidCostCenterName", MY_RESOURCE_NAME, sResourceBundle),
					ite);
    }
    
    // The identifier is set after creation, so the type's factory never sees it.
    costCenter.setIdentifier(pIdentifier);

    return costCenter;
  }


  /**
   * Add the given CostCenter to the given Order
   *
   * @param pOrder the Order to which the costcenter will be added
   * @param pCostCenter the costcenter to be added to the order
   * @return the added cost center
   * @exception CommerceException if there was an error while executing the code
   */
  public CostCenter addCostCenterToOrder(Order pOrder, CostCenter pCostCenter)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
								 MY_RESOURCE_NAME,
								 sResourceBundle));
    }
    if (pCostCenter == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    try {
      pOrder.addCostCenter(pCostCenter);
    }
    catch (DuplicateCostCenterException dcee) {
      // The duplicate is reported with the cost center id and the order id, and the original
      // exception is kept as the cause.
      Object[] msgArgs = { pCostCenter.getId(), pOrder.getId() };
      throw new CommerceException(ResourceUtils.getMsgResource("DuplicateCostCenterIdDetected",
							   MY_RESOURCE_NAME,
							   sResourceBundle,
							   msgArgs), dcee);
    }
    return pCostCenter;
  }


  /**
   * Remove the CostCenter with the given id from the order. Any relationships on the
   * costCenter are also removed.
   *
   * @param pOrder the order from which the CostCenter will be removed
   * @param pCostCenterId the id of the costCenter to remove
   * @exception CommerceException if there was an error while executing the code
   */
  public void removeCostCenterFromOrder(Order pOrder, String pCostCenterId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter",
								 MY_RESOURCE_NAME,
								 sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    // Relationships go before the cost center itself, so no shipping group, item or order is left
    // pointing at a removed cost center.
    removeAllRelationshipsFromCostCenter(pOrder, pCostCenterId);
    pOrder.removeCostCenter(pCostCenterId);
  }


  /**
   * Remove all the cost centers from the given order. Any relationships
   * on the costCenters will also be removed.
   *
   * @param pOrder the order from which the costCenters will be removed
   * @exception CommerceException if there was an error while executing the code
   */
  public void removeAllCostCentersFromOrder(Order pOrder)
      throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    List list = pOrder.getCostCenters();
    // Removing a costCenter shrinks the list, so always take the first one
    while (list.size() > 0) {
      // Each pass takes the head of the list. The loop ends only because removing that cost center
      // shrinks the same list, so indexing past 0 would skip entries.
      CostCenter cc = (CostCenter) list.get(0);
      // First remove all the relationships
      removeAllRelationshipsFromCostCenter(pOrder, cc.getId());
      // Then remove the costCenter from the order
      removeCostCenterFromOrder(pOrder, cc.getId());
    } // while
  }


  /**
   * Remove all the relationships from the given CostCenter.
   * 
   * @param pOrder the order from which the costCenter will be removed
   * @param pCostCenterId the id of the costCenter to remove relationships from
   * @exception CommerceException if there was an error while executing the code
   */
  public void removeAllRelationshipsFromCostCenter(Order pOrder, 
						   String pCostCenterId)
      throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    // Remove all the shipping group relationships first
    CostCenter costCenter = pOrder.getCostCenter(pCostCenterId);
    // The counts are checked first, so a cost center without relationships of a kind skips copying
    // that list.
    if (costCenter.getShippingGroupRelationshipCount() > 0) {
      // Create a new list so that we eliminate ConcurrentModificationExceptions
      List sgRels = new ArrayList(costCenter.getShippingGroupRelationships());
      Iterator iter = sgRels.iterator();
      CostCenterShippingGroupRelationship rel = null;
      while (iter.hasNext()) {
        rel = (CostCenterShippingGroupRelationship) iter.next();
        try {
            // First remove the relationship from both ends
            rel.getShippingGroup().removeCostCenterRelationship(rel.getId());
            rel.getCostCenter().removeShippingGroupRelationship(rel.getId());
	} catch (RelationshipNotFoundException e) {
	  Object[] msgArgs = { rel.getShippingGroup().getId(), pCostCenterId };
          throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveShippingGroupFromCostCenter", 
									MY_RESOURCE_NAME, 
									sResourceBundle, 
									msgArgs));
        }
        // Remove the relationship itself from the order
        pOrder.removeRelationship(rel.getId());
      } // while
    } // if


    // Next remove all the item relationships
    if (costCenter.getCommerceItemRelationshipCount() > 0) {
      // Create a new list so that we eliminate ConcurrentModificationExceptions
      List ciRels = new ArrayList(costCenter.getCommerceItemRelationships());
      Iterator iter = ciRels.iterator();
      CostCenterCommerceItemRelationship rel = null;
      while (iter.hasNext()) {
        rel = (CostCenterCommerceItemRelationship) iter.next();
        try {
            // First remove the relationship from both ends
            rel.getCostCenter().removeCommerceItemRelationship(rel.getId());
            rel.getCommerceItem().removeCostCenterRelationship(rel.getId());
	} catch (RelationshipNotFoundException e) {
          Object[] msgArgs = { rel.getCommerceItem().getId(), pCostCenterId };
          throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveItemFromCostCenter", 
									MY_RESOURCE_NAME, 
									sResourceBundle, 
									msgArgs));
        }
        // Remove the relationship itself from the order
        pOrder.removeRelationship(rel.getId());
      } // while
    } // if

    // Finally remove the order relationship
    if (costCenter.getOrderRelationshipCount() > 0) {
      // A cost center exposes a single order relationship, so no copy or loop is needed here.
      CostCenterOrderRelationship rel = (CostCenterOrderRelationship)
	costCenter.getOrderRelationship();
        try {
            // First remove the relationship from both ends
            rel.getCostCenter().removeOrderRelationship();
            rel.getOrder().removeCostCenterRelationship(rel.getId());
        }
        catch (RelationshipNotFoundException e) {
          Object[] msgArgs = { pCostCenterId };
          throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveOrderFromCostCenter", 
									MY_RESOURCE_NAME, 
									sResourceBundle, 
									msgArgs));
        }
        // Remove the relationship itself from the order
        pOrder.removeRelationship(rel.getId());
    } // if
  }

  
  /**
   * Returns the first CostCenter found within pCostCenters that has the desired
   * identifier.
   *
   * @param pCostCenters the List of CostCenters to seach within
   * @param pIdentifier the identifier to search for.
   * @return The first CostCenter found that has the desired identifier.
   * Return null is none is found.
   */
  public CostCenter getCostCenterByIdentifier(List pCostCenters,
					      String pIdentifier)
    throws CommerceException
  {
    if (pCostCenters == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pIdentifier == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidIdentifierParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    Iterator iter = pCostCenters.iterator();
    CostCenter cc = null;
    String iden = null;
    while (iter.hasNext()) {
      cc = (CostCenter) iter.next();
      iden = cc.getIdentifier();
      // Cost centers with a null identifier are skipped. The match is exact and case sensitive,
      // and the first hit in list order wins.
      if ((iden != null) && (iden.equals(pIdentifier))) {
	return cc;
      }
    }
    return null;
  }


  /**
   * Return the relationship between a given CommerceItem and a CostCenter
   *
   * @param pOrder the order in which the commerceItem and costCenter are found
   * @param pCommerceItemId the id of the relationship's CommerceItem
   * @param pCostCenterId the id of the relationship's CostCenter
   * @exception CommerceException if there was an error while executing the code
   */
  public CostCenterCommerceItemRelationship getCostCenterCommerceItemRelationship(Order pOrder,
										  String pCommerceItemId, 
										  String pCostCenterId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCommerceItemId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CommerceItem item = null;
    CostCenter costCenter = null;

    // Check whether the items and costCenters exist
    try {
      item = pOrder.getCommerceItem(pCommerceItemId);
      costCenter = pOrder.getCostCenter(pCostCenterId);
    } catch (CommerceItemNotFoundException cinfe) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle),
					  cinfe);
    } catch (CostCenterNotFoundException ccnfe) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle),
					  ccnfe);
    }

    Iterator iter = item.getCostCenterRelationships().iterator();
    CostCenterCommerceItemRelationship rel = null;
    while (iter.hasNext()) {
      rel = (CostCenterCommerceItemRelationship) iter.next();
      // Matching is by object identity against the instance the order returned, not by equals or
      // by id. The first relationship on the item that points to that cost center is returned.
      if (rel.getCostCenter() == costCenter) {
	return rel;
      } // if
    } // while

    Object[] msgArgs = { pCommerceItemId, pCostCenterId };
    // Callers that add quantities or amounts catch this exception to mean "no relationship yet,
    // create one". It must stay a RelationshipNotFoundException for that path to work.
    throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("ItemCCRelationshipDoesNotExist",
								  MY_RESOURCE_NAME,
								  sResourceBundle,
								  msgArgs));
  }


  /**
   * Return the relationship between an Order and a CostCenter
   *
   * @param pOrder the order in which the costCenter is found
   * @param pCostCenterId the id of the relationship's CostCenter
   * @exception CommerceException if there was an error while executing the code
   */
  public CostCenterOrderRelationship getCostCenterOrderRelationship(Order pOrder, 
								    String pCostCenterId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenter costCenter = null;

    // Check whether the cost Center exists
    try {
      costCenter = pOrder.getCostCenter(pCostCenterId);
    } catch (CostCenterNotFoundException ccnfe) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle),
					  ccnfe);
    }

    // Order-level relationships are read from the order, not from the cost center.
    Iterator iter = pOrder.getCostCenterRelationships().iterator();
    CostCenterOrderRelationship rel = null;
    while (iter.hasNext()) {
      rel = (CostCenterOrderRelationship) iter.next();
      if (rel.getCostCenter() == costCenter) {
	return rel;
      } // if
    } // while

    Object[] msgArgs = { pCostCenterId, pOrder.getId() };
    throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("CCOrderRelationshipDoesNotExist",
								  MY_RESOURCE_NAME,
								  sResourceBundle,
								  msgArgs));
  }


  /**
   * Return the relationship between a given ShippingGroup and a CostCenter
   *
   * @param pOrder the order in which the sGroup and costCenter are found
   * @param pCostCenterId the id of the relationship's CostCenter
   * @param pShippingGroupId the id of the relationship's ShippingGroup
   * @exception CommerceException if there was an error while executing the code
   */
  public CostCenterShippingGroupRelationship getCostCenterShippingGroupRelationship(Order pOrder,
										  String pCostCenterId, 
										  String pShippingGroupId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pShippingGroupId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    ShippingGroup sGroup = null;
    CostCenter costCenter = null;

    // Check whether the shipping group and costCenter exist
    try {
      sGroup = pOrder.getShippingGroup(pShippingGroupId);
      costCenter = pOrder.getCostCenter(pCostCenterId);
    } catch (ShippingGroupNotFoundException sgnfe) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle),
					  sgnfe);
    } catch (CostCenterNotFoundException ccnfe) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle),
					  ccnfe);
    }

    Iterator iter = sGroup.getCostCenterRelationships().iterator();
    CostCenterShippingGroupRelationship rel = null;
    while (iter.hasNext()) {
      rel = (CostCenterShippingGroupRelationship) iter.next();
      if (rel.getCostCenter() == costCenter) {
	return rel;
      } // if
    } // while

    Object[] msgArgs = { pCostCenterId, pShippingGroupId };
    throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("CCSGRelationshipDoesNotExist",
								  MY_RESOURCE_NAME,
								  sResourceBundle,
								  msgArgs));
  }


  /**
   * Move a certain quantity of a given item from one CostCenter to another.
   * The quantity moved is reduced from the source costCenter's relationship;
   * if the quantity associated with that relationship drops to 0, the relationship is removed.
   * The quantity moved is also added to a destination relationship
   * that is either created, if it does not exist, or updated, if it already exists.
   * If there is a problem getting or creating a necessary relationship, an
   * appropriate Exception is thrown.
   *
   * @param pOrder the order the items are associated with
   * @param pCatalogRefId the id for which to look up CommerceItems; the first
   *                      matching item in the order is moved.
   * @param pQuantity the quantity to move.
   * @param pSrcCostCenterId the id of the source costCenter from which to remove the
   *                      item.
   * @param pDestCostCenterId the id of the costCenter to which to move the item.
   * @exception CommerceException if there was an error while executing the code
   */
  public void moveItemToCostCenter(Order pOrder, 
				   String pCatalogRefId, 
				   long pQuantity,
                                   String pSrcCostCenterId,
				   String pDestCostCenterId)
    throws CommerceException
  {
    // A fraction of 0.0 makes the quantity check rely on pQuantity alone.
    moveItemToCostCenter(pOrder, pCatalogRefId, pQuantity, 0.0, pSrcCostCenterId, pDestCostCenterId);
  }
  
  
  public void moveItemToCostCenter(Order pOrder, 
                                   String pCatalogRefId, 
		                   long pQuantity,
                                   double pQuantityWithFraction,
		                   String pSrcCostCenterId,
		                   String pDestCostCenterId)
    throws CommerceException
  {
    List items = pOrder.getCommerceItemsByCatalogRefId(pCatalogRefId);
    // Only the first item with the catalog ref id is moved. Both cost centers are looked up on the
    // order before the checks in the target overload run.
    moveItemToCostCenter(pOrder, (CommerceItem) items.get(0), pQuantity, pQuantityWithFraction,
			 pOrder.getCostCenter(pSrcCostCenterId),
			 pOrder.getCostCenter(pDestCostCenterId));
  }


  /**
   * Move a certain quantity of a given item from one CostCenter to another.
   * For details, see {@link #moveItemToCostCenter}
   *
   * @param pOrder the order the items are associated with
   * @param pCommerceItem the CommerceItem to move
   * @param pQuantity the number to move.
   * @param pSrcCostCenter the source costCenter from which to remove the
   *                       item.
   * @param pDestCostCenter the costCenter to which to move the item.
   * @exception CommerceException if there was an error while executing the code
   */
  public void moveItemToCostCenter(Order pOrder,
                                   CommerceItem pCommerceItem, 
                                   long pQuantity,
                                   CostCenter pSrcCostCenter,
                                   CostCenter pDestCostCenter)
    throws CommerceException
  {
    moveItemToCostCenter(pOrder, pCommerceItem, pQuantity, 0.0, pSrcCostCenter, pDestCostCenter);
  }
  
  
  public void moveItemToCostCenter(Order pOrder,
                                   CommerceItem pCommerceItem, 
		                   long pQuantity,
                                   double pQuantityWithFraction,
		                   CostCenter pSrcCostCenter,
		                   CostCenter pDestCostCenter)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCommerceItem == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if ((pSrcCostCenter == null) || (pDestCostCenter == null)) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    // Only one of the two quantities has to be positive. A pQuantity of 0 with a fraction of 0.5
    // is valid.
    if ((pQuantity <= 0) && (pQuantityWithFraction <= 0)) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    // Source and destination are compared by identity. Moving to the same cost center returns
    // before anything changes, so the quantity is not removed and re-added.
    if (pSrcCostCenter == pDestCostCenter) {
      if (isLoggingDebug()) {
        logDebug("moveItemToCostCenter: Source and destination cost centers are the same.");
      }
      return;
    } // if

    //--------------------------------------------------
    // Update the source and destination cost centers
    //--------------------------------------------------
    if (pCommerceItem.isFractional()) {
      // The source is reduced before the destination is added to, because the add caps its
      // quantity at what is still unassigned. Example: an item of quantity 5 sits entirely in cost
      // center A as a type 501 relationship of 5. Moving 2 to B first drops A to 3, which leaves 2
      // unassigned, so the add of 2 passes. Done the other way round, unassigned would be 0 and
      // the add would throw QuantityTooBig. If the add throws anyway, the source keeps its reduced
      // quantity.
      removeItemQuantityFromCostCenter(pOrder, 
                                       pCommerceItem.getId(),
                                       pSrcCostCenter.getId(),
                                       pQuantity,
                                       pQuantityWithFraction);
      addItemQuantityToCostCenter(pOrder, 
                                  pCommerceItem.getId(),
                                  pDestCostCenter.getId(),
                                  pQuantity,
                                  pQuantityWithFraction);
    }
    else {
      removeItemQuantityFromCostCenter(pOrder, 
                                       pCommerceItem.getId(), 
                                       pSrcCostCenter.getId(), 
                                       pQuantity);
      addItemQuantityToCostCenter(pOrder, 
                                  pCommerceItem.getId(), 
                                  pDestCostCenter.getId(), 
                                  pQuantity);
    }
  }


  /**
   * Remove a certain quantity of a given item from the given CostCenter.
   * For details, see {@link #moveItemToCostCenter}
   *
   * @param pOrder the order the items are associated with
   * @param pCommerceItemId the id of the item to move.
   * @param pCostCenterId the id of the source costCenter from which to remove the
   *                      item.
   * @param pQuantity the number to remove.
   * @exception CommerceException if there was an error while executing the code
   */
  public void removeItemQuantityFromCostCenter(Order pOrder, 
					       String pCommerceItemId, 
					       String pCostCenterId,
                                               long pQuantity)
      throws CommerceException
  {
    // A fraction of 0 here means pQuantity must be positive to pass the quantity check.
    removeItemQuantityFromCostCenter(pOrder, pCommerceItemId,
                                     pCostCenterId, pQuantity,
                                     0);
  }
  
  /**
   * Remove a certain quantity of a given item from the given CostCenter.
   * For details, see {@link #moveItemToCostCenter}
   *
   * @param pOrder the order the items are associated with
   * @param pCommerceItemId the id of the item to move.
   * @param pCostCenterId the id of the source costCenter from which to remove the
   *                      item.
   * @param pQuantity the number to remove.
   * @exception CommerceException if there was an error while executing the code
   */
  public void removeItemQuantityFromCostCenter(Order pOrder, 
					       String pCommerceItemId, 
					       String pCostCenterId,
                                               long pQuantity,
                                               double pQuantityWithFraction)
      throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCommerceItemId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if ((pQuantity <= 0) && (pQuantityWithFraction <= 0)) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    // Getting relationship at this point ensures that both items already exist
    CostCenterCommerceItemRelationship ccCiRel = 
      getCostCenterCommerceItemRelationship(pOrder, pCommerceItemId, pCostCenterId);

    // 501: cost center quantity relationship
    if (ccCiRel.getRelationshipType() != 501) {
      Object[] msgArgs = { "CCQUANTITY",
			   pCommerceItemId, 
			   pCostCenterId };
      throw new RelationshipNotFoundException(ResourceUtils.getMsgResource("CostCenterRelNotFound",
								    MY_RESOURCE_NAME,
								    sResourceBundle,
								    msgArgs));
    }

    //--------------------------------------------------
    // Update the ccci relationship
    //--------------------------------------------------
    if (ccCiRel.isFractional()) {
      // Quantity with fraction case
      double newQuantityWithFraction = NumberUtils.subtract(ccCiRel.getQuantityWithFraction(), 
          pQuantityWithFraction).doubleValue();
      // Removing more than the relationship holds is not an error. Any result of zero or below
      // drops the whole relationship. Example: a relationship of 3 with 5 removed gives -2, so the
      // relationship is removed rather than stored as negative. Only the fractional quantity is
      // used on this branch.
      if (newQuantityWithFraction <= 0) {
        // This is going to be the case where we are left with a fractional
        // quantity of 0
        removeItemFromCostCenterInternal(pOrder, ccCiRel);
      } else {
        ccCiRel.setQuantityWithFraction(newQuantityWithFraction);
      }
    }
    else { 
      // regular case
      long newQuantity = ccCiRel.getQuantity() - pQuantity;
      // Only the whole-number quantity is used on this branch; pQuantityWithFraction is ignored.
      if (newQuantity <= 0) {
        removeItemFromCostCenterInternal(pOrder, ccCiRel);
      }
      else {
        ccCiRel.setQuantity(newQuantity);
      }
    }

  }


  /**
   * Remove a CCCICommerceItemRelationship internally.
   * 
   *
   * @param pOrder the order the items are associated with
   * @param pRel the relationship to remove
   * @exception CommerceException if there was an error while executing the code
   */
  private void removeItemFromCostCenterInternal(Order pOrder,
                                                CostCenterCommerceItemRelationship pRel)
    throws CommerceException
  {
    // Remove the relationship itself
    try {
      // First remove the relationship from both ends
      pRel.getCostCenter().removeCommerceItemRelationship(pRel.getId());
      // The relationship is detached from the cost center first and then from the item. The order
      // copy is removed only after both succeed.
      pRel.getCommerceItem().removeCostCenterRelationship(pRel.getId());
    } catch (RelationshipNotFoundException e) {
      Object[] msgArgs = { pRel.getCommerceItem().getId(), pRel.getCostCenter().getId() };
      throw new ObjectRemovalException(ResourceUtils.getMsgResource("UnableToRemoveItemFromCostCenter", 
								    MY_RESOURCE_NAME, 
								    sResourceBundle, 
								    msgArgs),
				       e);
    }
    // Remove the relationship itself from the order
    pOrder.removeRelationship(pRel.getId());
  }


  /**
   * Add a certain quantity of a given item to the given CostCenter.
   * For details, see {@link #moveItemToCostCenter}
   *
   * @param pOrder the order the items are associated with
   * @param pCommerceItemId the id of the item to be moved
   * @param pCostCenterId the id of the costCenter the item is being moved too
   * @param pQuantity the number to be moved.
   * @exception CommerceException if there was an error while executing the code
   */
  public void addItemQuantityToCostCenter(Order pOrder, 
					  String pCommerceItemId, 
					  String pCostCenterId,
                                          long pQuantity)
      throws CommerceException
  {
    // A fraction of 0 means pQuantity alone must be positive.
    addItemQuantityToCostCenterInternal(pOrder, pCommerceItemId,
                                        pCostCenterId, pQuantity, 0);
  }

  
  public void addItemQuantityToCostCenter(Order pOrder, 
                                          String pCommerceItemId, 
                                          String pCostCenterId,
                                          long pQuantity,
                                          double pQuantityWithFraction)
      throws CommerceException
  {
    addItemQuantityToCostCenterInternal(pOrder, pCommerceItemId,
                                        pCostCenterId, pQuantity,
                                        pQuantityWithFraction);
  }


  /**
   * Internal routine to add an item to a costCenter.
   *
   * @param pOrder the order the items are associated with
   * @param pCommerceItemId the id of the item to be moved
   * @param pCostCenterId the id of the costCenter the item is being moved too
   * @param pQuantity the number to be moved.
   */
  private CostCenterCommerceItemRelationship
                     addItemQuantityToCostCenterInternal(Order pOrder, 
                                                         String pCommerceItemId, 
                                                         String pCostCenterId,
                                                         long pQuantity,
                                                         double pQuantityWithFraction)
      throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCommerceItemId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if ((pQuantity <= 0) && (pQuantityWithFraction <= 0)) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidQuantityParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterCommerceItemRelationship rel = null;

    // Look up the item and cost center; throws if either does not exist
    CommerceItem item = pOrder.getCommerceItem(pCommerceItemId);
    // The returned cost center is discarded; the call is made only so that a missing id throws
    // here.
    pOrder.getCostCenter(pCostCenterId);

    // Check ccci relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      rel = getCostCenterCommerceItemRelationship(pOrder, pCommerceItemId, pCostCenterId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // Check quantity of item in question
    double unassignedQty = getUnassignedQuantityDerivedAsFloatingPointForCommerceItem(item);
    if (unassignedQty == 0) {
      unassignedQty = getRemainingQuantityDerivedAsFloatingPointForCostCenter(item);
    }

    // A fractional quantity is rejected only when the compare returns 1, that is, when it is
    // strictly greater than the cap. Moving exactly the unassigned quantity is allowed: with 2.5
    // unassigned, 2.5 passes and 2.51 fails. Each of the two quantities is checked only when it is
    // positive.
    if (((pQuantity > 0) && (pQuantity > unassignedQty))||
        ((pQuantityWithFraction > 0) && NumberUtils.compareTo
        (pQuantityWithFraction, unassignedQty) == 1)) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("QuantityTooBig",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    // The type check comes after the quantity check. An oversized quantity is reported as
    // QuantityTooBig even when the existing relationship has the wrong type.
    if (exists) {
      // 501: cost center quantity relationship
      if (rel.getRelationshipType() != 501) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      } else {
        // The existing relationship's own fractional flag decides which quantity is added to; the
        // other argument is ignored.
        if (rel.isFractional()){
          rel.setQuantityWithFraction(NumberUtils.add(rel.getQuantityWithFraction(), pQuantityWithFraction).doubleValue());
        }
        else {
          rel.setQuantity(rel.getQuantity() + pQuantity);
        }
      }
    } else {
      // The local factory turns an InvalidTypeException into an ObjectCreationException.
      rel = (CostCenterCommerceItemRelationship) 
	createRelationship("costCenterCommerceItem");
      // The type is set before initializeRelationship, so the relationship already carries it when
      // it is linked to the order.
      rel.setRelationshipType(501);
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId, pCommerceItemId);
      // Which field holds the quantity depends on the new relationship's isFractional; the other
      // argument is left unused.
      if (rel.isFractional()){
        rel.setQuantityWithFraction(pQuantityWithFraction);
      }
      else {
        rel.setQuantity(pQuantity);
      }
    }   
    return rel;
  }


  /**
   * Add all remaining quantity of a given item to the given CostCenter
   * that does not yet have any relationship to a costCenter.
   * For details, see {@link #moveItemToCostCenter}
   *
   * @param pOrder the order the items are associated with
   * @param pCommerceItemId the id of the item to be moved
   * @param pCostCenterId the id of the costCenter the item is being moved too
   */
  public void addRemainingItemQuantityToCostCenter(Order pOrder, 
						   String pCommerceItemId, 
						   String pCostCenterId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCommerceItemId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterCommerceItemRelationship rel = null;

    // Check ccci relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      rel = getCostCenterCommerceItemRelationship(pOrder, pCommerceItemId, pCostCenterId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // 502: remaining (unassigned) quantity relationship
    if (exists) {
      // A type 502 relationship holds no quantity of its own, so finding one means there is
      // nothing left to do. Any other existing type is a conflict.
      if (rel.getRelationshipType() != 502) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
    } else {
      // This goes straight to OrderTools, not to createRelationship in this class. An unknown type
      // name therefore surfaces as InvalidTypeException here rather than as
      // ObjectCreationException.
      rel = (CostCenterCommerceItemRelationship) 
	getOrderTools().createRelationship("costCenterCommerceItem");
      rel.setRelationshipType(502);
      // The type is set before linking, as in the other factory paths.
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId, pCommerceItemId);
    }
  }


  /**
   * Add a certain amount of a given item to the given CostCenter
   * For details, see {@link #moveItemToCostCenter}
   *
   * @param pOrder the order the items  are associated with
   * @param pCommerceItemId the id of the item to be moved
   * @param pCostCenterId the id of the costCenter the item is being moved too
   * @param pAmount the number to be moved.
   */
  public void addItemAmountToCostCenter(Order pOrder, 
					String pCommerceItemId, 
					String pCostCenterId,
                                        double pAmount)
      throws CommerceException
  {
    addItemAmountToCostCenterInternal(pOrder, pCommerceItemId,
                                      pCostCenterId, pAmount);
  }


  /**
   * Internal routine to add amount to a cost center.
   *
   * @param pOrder the order the items  are associated with
   * @param pCommerceItemId the id of the item to be moved
   * @param pCostCenterId the id of the costCenter the item is being moved too
   * @param pAmount the number to be moved.
   */
  private CostCenterCommerceItemRelationship
                     addItemAmountToCostCenterInternal(Order pOrder, 
                                                       String pCommerceItemId, 
                                                       String pCostCenterId,
                                                       double pAmount)
      throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCommerceItemId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    // Unlike the shipping, tax and order amounts, zero is rejected for item amounts.
    if (pAmount <= 0) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterCommerceItemRelationship rel = null;

    // Look up the item and cost center; throws if either does not exist
    CommerceItem item = pOrder.getCommerceItem(pCommerceItemId);
    // The returned cost center is discarded; the call is made only so that a missing id throws
    // here.
    pOrder.getCostCenter(pCostCenterId);

    // Check ccci relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      rel = getCostCenterCommerceItemRelationship(pOrder, pCommerceItemId, pCostCenterId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // Check amount
    double unassignedAmt = getUnassignedAmountForCommerceItem(item);
    // This is the same fallback as for quantities. A type 504 relationship zeroes the unassigned
    // amount, so the cap then becomes the item amount minus the type 503 amounts.
    if (unassignedAmt == 0){
      unassignedAmt = getRemainingAmountForCostCenter(item);
    }

    // This is a plain double comparison, and an amount equal to the cap is allowed. Example: price
    // amount 100 with a 503 relationship of 30 leaves 70, so 70 passes and 70.01 throws
    // AmountTooBig.
    if (pAmount > unassignedAmt) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("AmountTooBig",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    // 503: cost center amount relationship
    if (exists) {
      if (rel.getRelationshipType() != 503) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
      // An existing type 503 amount is increased, not replaced.
      rel.setAmount(rel.getAmount() + pAmount);
    } else {
      rel = (CostCenterCommerceItemRelationship) 
	createRelationship("costCenterCommerceItem");
      rel.setRelationshipType(503);
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId, pCommerceItemId);
      // A new relationship starts with just this amount.
      rel.setAmount(pAmount);
    }   
      return rel;
  }


  /**
   * Add all remaining amount of a given item to the given CostCenter
   * that does not yet have any relationship to a costCenter.
   * For details, see {@link #moveItemToCostCenter}
   *
   * @param pOrder the order the items are associated with
   * @param pCommerceItemId the id of the item to be moved
   * @param pCostCenterId the id of the costCenter the item is being moved too
   */
  public void addRemainingItemAmountToCostCenter(Order pOrder, 
						 String pCommerceItemId, 
						 String pCostCenterId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCommerceItemId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCommerceItemIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterCommerceItemRelationship rel = null;

    // Check ccci relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      rel = getCostCenterCommerceItemRelationship(pOrder, pCommerceItemId, pCostCenterId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // 504: remaining (unassigned) amount relationship
    if (exists) {
      if (rel.getRelationshipType() != 504) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
    } else {
      rel = (CostCenterCommerceItemRelationship) 
	getOrderTools().createRelationship("costCenterCommerceItem");
      rel.setRelationshipType(504);
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId, pCommerceItemId);
    }
  }


  /**
   * This method returns the number of items not yet associated with any
   * single costCenter in a ccci relationship.
   *
   * @param pItem the CommerceItem to return the remaining quantity for.
   * @return the number of unassigned items.
   */
  public long getUnassignedQuantityForCommerceItem(CommerceItem pItem)
  {
    long unassignedQty = pItem.getQuantity();
    CostCenterCommerceItemRelationship ccCiRel = null;
    Iterator iter = pItem.getCostCenterRelationships().iterator();

    while (iter.hasNext()) {
      ccCiRel = (CostCenterCommerceItemRelationship) iter.next();
      switch (ccCiRel.getRelationshipType()) {
	  case 501: // cost center quantity
              unassignedQty -= ccCiRel.getQuantity();
	      break;
	  // A type 502 relationship ends the scan at once with 0, whatever 501 quantities came before
	  // or after it. Other types are ignored, and the result is not clamped, so over-assignment
	  // yields a negative value. Example: quantity 10 with 501 relationships of 4 and 3 gives 3.
	  case 502: // remaining quantity
	      return 0;
      } // switch
    }
    return unassignedQty;
  }

  public double getUnassignedQuantityDerivedAsFloatingPointForCommerceItem(CommerceItem pItem)
  {
    // BigDecimal.valueOf uses the double's shortest decimal form. So 1.1 minus 0.2 comes out as
    // exactly 0.9 here, where plain double subtraction would give 0.9000000000000001.
    BigDecimal unassignedQty = BigDecimal.valueOf(pItem.getQuantityDerivedAsFloatingPoint());
    CostCenterCommerceItemRelationship ccCiRel = null;
    Iterator iter = pItem.getCostCenterRelationships().iterator();

    while (iter.hasNext()) {
      ccCiRel = (CostCenterCommerceItemRelationship) iter.next();
      switch (ccCiRel.getRelationshipType()) {
        case 501: // cost center quantity
          unassignedQty = unassignedQty.subtract(BigDecimal.valueOf(ccCiRel.getQuantityDerivedAsFloatingPoint()));
          break;
        case 502: // remaining quantity
          return 0;
      } // switch
    }
    return unassignedQty.doubleValue();
  }

  /**
   * This method returns the quantity of the given CommerceItem that is
   * not covered by cost center quantity relationships.
   *
   * @param pItem the CommerceItem to return the remaining quantity for.
   * @return the item quantity minus the quantity assigned to cost centers.
   */
  public long getRemainingQuantityForCostCenter(CommerceItem pItem)
  {
    List itemRelationships = pItem.getCostCenterRelationships();
    Iterator itemRelIter = itemRelationships.iterator();
    CostCenterCommerceItemRelationship cccir = null;
    long quantitySoFar = 0;
    long totalQuantity = pItem.getQuantity();

    while (itemRelIter.hasNext()){
      cccir = (CostCenterCommerceItemRelationship) itemRelIter.next();
      switch(cccir.getRelationshipType()) {
        // Only type 501 quantities are summed. Unlike the unassigned count, a 502 relationship
        // does not zero the result, so the two methods differ only when a 502 relationship is
        // present. Example: quantity 10, 501 of 4 and a 502 gives 6 here and 0 there.
        case 501: // cost center quantity
          quantitySoFar += cccir.getQuantity();
          break;
      }
    }
    return (totalQuantity - quantitySoFar);
  }

  public double getRemainingQuantityDerivedAsFloatingPointForCostCenter(CommerceItem pItem)
  {
    List itemRelationships = pItem.getCostCenterRelationships();
    Iterator itemRelIter = itemRelationships.iterator();
    CostCenterCommerceItemRelationship cccir = null;
    // This starts the sum at exactly zero.
    BigDecimal quantitySoFar = new BigDecimal(0.0);
    BigDecimal totalQuantity = BigDecimal.valueOf(pItem.getQuantityDerivedAsFloatingPoint());

    while (itemRelIter.hasNext()){
      cccir = (CostCenterCommerceItemRelationship) itemRelIter.next();
      switch(cccir.getRelationshipType()) {
        case 501: // cost center quantity
          quantitySoFar = quantitySoFar.add(BigDecimal.valueOf(cccir.getQuantityDerivedAsFloatingPoint()));
          break;
      }
    }
    return(totalQuantity.subtract(quantitySoFar).doubleValue());
  }



  /**
   * This method returns the amount of the item not yet associated with any
   * single costCenter in a ccci relationship.
   *
   * @param pItem the CommerceItem to return the remaining amount for.
   * @return the unassigned amount.
   */
  public double getUnassignedAmountForCommerceItem(CommerceItem pItem)
  {
    // The item must have price info. Amounts are summed in double arithmetic, unlike the
    // BigDecimal quantity variant.
    double unassignedAmt = pItem.getPriceInfo().getAmount();
    Iterator iter = pItem.getCostCenterRelationships().iterator();
    CostCenterCommerceItemRelationship ccCiRel = null;

    while (iter.hasNext()) {
      ccCiRel = (CostCenterCommerceItemRelationship) iter.next();
      switch (ccCiRel.getRelationshipType()) {
	  case 503: // cost center amount
	      unassignedAmt -= ccCiRel.getAmount();
	      break;
	  // A type 504 relationship returns 0 at once. Types other than 503 and 504 do not change the
	  // amount.
	  case 504: // remaining amount
	      return 0;
      } // switch
    }
    return unassignedAmt;
  }


  /**
   * This method returns the amount of the given CommerceItem that is
   * not covered by cost center amount relationships.
   *
   * @param pItem the CommerceItem to return the remaining amount for.
   * @return the item amount minus the amount assigned to cost centers.
   */
  public double getRemainingAmountForCostCenter(CommerceItem pItem)
  {
    List itemRelationships = pItem.getCostCenterRelationships();
    Iterator itemRelIter = itemRelationships.iterator();
    CostCenterCommerceItemRelationship cccir = null;
    double amountSoFar = 0;
    double totalAmount = pItem.getPriceInfo().getAmount();

    while (itemRelIter.hasNext()){
      cccir = (CostCenterCommerceItemRelationship) itemRelIter.next();
      switch(cccir.getRelationshipType()) {
        // Only type 503 amounts are summed; a 504 relationship does not zero the result.
        case 503: // cost center amount
          amountSoFar += cccir.getAmount();
          break;
      }
    }
    return (totalAmount - amountSoFar);
  }
    

  /**
   * Add a certain amount of a given shipping cost to the given CostCenter.
   * The amount is not checked against the shipping group's total shipping cost.
   *
   * @param pOrder the order the shipping group is associated with
   * @param pShippingGroupId the id of the shipping group to be moved
   * @param pCostCenterId the id of the costCenter the shipping cost is being moved too
   * @param pAmount the amount to be moved.
   */
  public void addShippingCostAmountToCostCenter(Order pOrder, 
						String pShippingGroupId, 
						String pCostCenterId,
                                                double pAmount)
      throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pShippingGroupId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    // Zero is accepted here, unlike addItemAmountToCostCenter, which rejects it.
    if (pAmount < 0) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterShippingGroupRelationship rel = null;
                           
    // Check ccsg relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      // The cost center id comes before the shipping group id in this call, the reverse of this
      // method's parameters.
      rel = getCostCenterShippingGroupRelationship(pOrder, pCostCenterId, pShippingGroupId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // 601: cost center shipping amount relationship
    if (exists) {
      if (rel.getRelationshipType() != 601) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
      // An existing type 601 amount is increased, not replaced.
      rel.setAmount(rel.getAmount() + pAmount);
    } else {
      rel = (CostCenterShippingGroupRelationship) 
	getOrderTools().createRelationship("costCenterShippingGroup");
      rel.setRelationshipType(601);
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId, pShippingGroupId);
      rel.setAmount(pAmount);
    }   
  }

  
  /**
   * Add all remaining shipping cost for the given shipping group
   * to the given CostCenter.
   * For details, see {@link #addShippingCostAmountToCostCenter}
   *
   * @param pOrder the order the items are associated with
   * @param pShippingGroupId the id of the shipping group to be moved
   * @param pCostCenterId the id of the costCenter that the shipping group cost is being moved too
   */
  public void addRemainingShippingCostToCostCenter(Order pOrder, 
						   String pShippingGroupId, 
						   String pCostCenterId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pShippingGroupId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidShippingGroupIdParameter",
								MY_RESOURCE_NAME,
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterShippingGroupRelationship rel = null;

    // Check ccsg relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      rel = getCostCenterShippingGroupRelationship(pOrder, pCostCenterId, pShippingGroupId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // 602: remaining shipping amount relationship
    if (exists) {
      if (rel.getRelationshipType() != 602) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
    } else {
      rel = (CostCenterShippingGroupRelationship)
	getOrderTools().createRelationship("costCenterShippingGroup");
      // An existing type 602 relationship is left as it is; only a missing one is created.
      rel.setRelationshipType(602);
      getOrderTools().initializeRelationship(pOrder,rel, pCostCenterId, pShippingGroupId);
    }
  }


  /**
   * Add a certain amount of a given tax amount to the given CostCenter.
   *
   * @param pOrder the order the tax amount is associated with
   * @param pCostCenterId the id of the costCenter the item is being moved too
   * @param pAmount the amount to be moved.
   */
  public void addTaxAmountToCostCenter(Order pOrder, 
				       String pCostCenterId,
                                       double pAmount)
      throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pAmount < 0) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterOrderRelationship rel = null;

    // Check cco relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      // A cost center is matched to at most one order-level relationship here, since the lookup
      // returns the first match. Tax (703), order amount (701) and their remaining forms (702,
      // 704) therefore exclude each other. A cost center that already holds a 701 relationship
      // gets InvalidTypeException when tax is added.
      rel = getCostCenterOrderRelationship(pOrder, pCostCenterId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // 703: cost center tax relationship
    if (exists) {
      if (rel.getRelationshipType() != 703) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
      // An existing type 703 amount is increased, not replaced.
      rel.setAmount(rel.getAmount() + pAmount);
    } else {
      rel = (CostCenterOrderRelationship) 
	createRelationship("costCenterOrder");
      rel.setRelationshipType(703);
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId);
      rel.setAmount(pAmount);
    }   
  }


  /**
   * Add all remaining tax of a given order
   * that does not yet have any relationship to a costCenter.
   * For details, see {@link #moveItemToCostCenter}
   *
   * @param pOrder the order the items are associated with
   * @param pCostCenterId the id of the costCenter the order is being moved too
   */
  public void addRemainingTaxAmountToCostCenter(Order pOrder, 
						String pCostCenterId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterOrderRelationship rel = null;

    // Check cco relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      rel = getCostCenterOrderRelationship(pOrder, pCostCenterId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // 704: remaining tax relationship
    if (exists) {
      if (rel.getRelationshipType() != 704) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
    } else {
      rel = (CostCenterOrderRelationship) 
	createRelationship("costCenterOrder");
      // An existing type 704 relationship is left as it is; only a missing one is created.
      rel.setRelationshipType(704);
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId);
    }
  }


  /**
   * Add a certain amount of a given order to the given CostCenter.
   *
   * @param pOrder the order the items are associated with
   * @param pCostCenterId the id of the costCenter the item is being moved too
   * @param pAmount the amount to be moved.
   */
  public void addOrderAmountToCostCenter(Order pOrder, 
					 String pCostCenterId,
                                         double pAmount)
      throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pAmount < 0) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidAmountParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterOrderRelationship rel = null;

    // Check cco relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      rel = getCostCenterOrderRelationship(pOrder, pCostCenterId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // 701: cost center order amount relationship
    if (exists) {
      if (rel.getRelationshipType() != 701) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
      // An existing type 701 amount is increased, not replaced.
      rel.setAmount(rel.getAmount() + pAmount);
    } else {
      rel = (CostCenterOrderRelationship) 
	createRelationship("costCenterOrder");
      rel.setRelationshipType(701);
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId);
      rel.setAmount(pAmount);
    }   
  }


  /**
   * Add all remaining amount of a given order to the given CostCenter.
   *
   * @param pOrder the order the items are associated with
   * @param pCostCenterId the id of the costCenter the order is being moved too
   */
  public void addRemainingOrderAmountToCostCenter(Order pOrder, 
						  String pCostCenterId)
    throws CommerceException
  {
    if (pOrder == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidOrderParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    if (pCostCenterId == null) {
      throw new InvalidParameterException(ResourceUtils.getMsgResource("InvalidCostCenterIdParameter", 
								MY_RESOURCE_NAME, 
								sResourceBundle));
    }

    CostCenterOrderRelationship rel = null;

    // Check cco relationship - create new one, if it did not exist previously
    boolean exists = true;
    try {
      rel = getCostCenterOrderRelationship(pOrder, pCostCenterId);
    } catch (RelationshipNotFoundException e) {
      exists = false;
    }

    // 702: remaining order amount relationship
    if (exists) {
      if (rel.getRelationshipType() != 702) {
	throw new InvalidTypeException(ResourceUtils.getMsgResource("IncompatibleRelationshipType",
								    MY_RESOURCE_NAME, 
								    sResourceBundle));
      }
    } else {
      rel = (CostCenterOrderRelationship) 
	createRelationship("costCenterOrder");
      // An existing type 702 relationship is left as it is; only a missing one is created.
      rel.setRelationshipType(702);
      getOrderTools().initializeRelationship(pOrder, rel, pCostCenterId);
    }
  }


  /**
   * Recalculate all amounts associated with each costCenter in the given order.
   * The method works by invoking the pipeline chain "recalcCostCenterAmounts"
   * with the order, this CostCenterManager and the ReturnErrors flag.
   *
   * @param pOrder the order to recalculate the cost centers for
   * @return the PipelineResult of the chain.
   * @exception CommerceException if running the chain failed
   */
  public PipelineResult recalculateCostCenterAmounts(Order pOrder)
      throws CommerceException
  {
    // Run the recalcCostCenterAmounts chain
    HashMap map = new HashMap(13);
    // The chain receives these entries by key, so renaming a key changes what the chain sees.
    map.put("Order",pOrder);
    map.put("CostCenterManager", this);
    map.put("ReturnErrors", Boolean.TRUE);
    try{
      PipelineResult pResult = getOrderTools().
	getPipelineManager().
	runProcess("recalcCostCenterAmounts",map);
      return(pResult);
    }
    catch (RunProcessException ex){
      // The pipeline failure is kept as the cause of the CommerceException.
      throw new CommerceException(ex);
    }
  }


  //---------------------------------------------------------------------------
  // CostCenter Search routines
  //---------------------------------------------------------------------------

  /**
   * Find all the orders that have the given costCenter.
   *
   * @param pCostCenterId the costCenterId to search on.
   * @param pStartIndex the index of the first order desired.
   * @param pNumOrders the maximum number of orders to be returned.
   * @return a List of Orders that have the desired costCenter.
   */
  public List getOrdersForCostCenter(String pCostCenterId, 
				     int pStartIndex, 
				     int pNumOrders)
    throws CommerceException
  {
    List orderIds = getOrderIdsForCostCenter(pCostCenterId, pStartIndex, pNumOrders);

    // Order ids are gathered first, and the orders themselves are then loaded by id.
    return getOrderManager().loadOrders(orderIds);
  }


  /** 
   * Returns a List of Orders that contain the given costCenter, in a certain
   * state and associated with certain sites.
   *
   * @param pCostCenterId the costCenterId to search on.
   * @param pStartIndex the first order desired.
   * @param pNumOrders the maximum number of orders to be returned.
   * @param pStates a String array of states.  If the state of an order
   *        is one of these states, the order will be returned
   * @param pSortProperty the property to sort orders by
   * @param pAscending a boolean indicating whether or not the search
   *        should be done in ascending order
   * @param pSiteIds the sites to look for orders in.
   * @return a List of Orders that have the desired costCenter.
   */
  public List getOrdersForCostCenter(String pCostCenterId, 
				     int pStartIndex, 
				     int pNumOrders, 
                                     String[] pStates,
				     String pSortProperty,
                                     boolean pAscending,
                                     Collection<String> pSiteIds)
      throws CommerceException
  {
    List orderIds = getOrderIdsForCostCenter(pCostCenterId, 
					     pStartIndex, 
					     pNumOrders, 
                                             pStates, pSortProperty, 
                                             pAscending, pSiteIds);
    // Return the orders corresponding to the ids collected
    return getOrderManager().loadOrders(orderIds);
  }


  /**
   * Finds the orderIds for a costCenter.
   * <BR>
   * <P>Note: The state constants exist in class atg.commerce.order.OrderStates
   * </p>
   * @param pCostCenterId the costCenterId to search on.
   * @param pStartIndex the first order desired.
   * @param pNumOrders the maximum number of orders to be returned.
   * @return a List of orderIds that match the input query parameters
   */
  public List getOrderIdsForCostCenter(String pCostCenterId, 
				       int pStartIndex, 
				       int pNumOrders) 
    throws CommerceException
  {
    // The call passes null states, sort property and sites, with ascending set to true.
    return getOrderIdsForCostCenter(pCostCenterId, pStartIndex, pNumOrders, null, null, true, null);
  }

  /**
   * Finds the orderIds of the orders associated with the given costCenter,
   * in the given state and (optionally) the given site(s).
   * 
   * @param pCostCenterId the costCenterId to search on.
   * @param pStartIndex the first order desired.
   * @param pNumOrders the maximum number of orders to be returned.
   * @param pStates a String array of states.  If the state of an order
   *        is one of these states, the order will be returned
   * @param pSortProperty the property to sort orders by
   * @param pAscending a boolean indicating whether or not the search
   *        should be done in ascending order
   * @param pSiteIds the sites to look for orders in.
   * @return a List of orderIds that match the input query parameters
   */
  public List getOrderIdsForCostCenter(String pCostCenterId, 
				       int pStartIndex, 
				       int pNumOrders, 
				       String[] pStates,
				       String pSortProperty,
				       boolean pAscending,
                                       Collection<String> pSiteIds)
    throws CommerceException
  {
    if (isLoggingDebug()) {
      // These strings are built only when debug logging is on, so they cost nothing otherwise.
      StringBuffer sbstates = new StringBuffer();
      if (pStates != null) {
        for (int i=0; i<pStates.length; i++) {
          sbstates.append(pStates[i]+" ");
        }
      }

      StringBuffer sbsites = new StringBuffer();
      if (pSiteIds != null) {
        for (String siteId : pSiteIds) {
          sbsites.append(siteId+" ");
        }
      }

      logDebug("getOrders("+pCostCenterId+","+pStartIndex+","+pNumOrders+"," + sbstates.toString() + "," + pSortProperty + "," + pAscending + "," + sbsites.toString() + ")");
    }

    // State names are turned into the int codes the query expects before it runs.
    int[] states = getOrderTools().convertStateStringsToInts(pStates);
    List orderIds = getOrderManager().getOrderQueries()
      .getOrderIdsForCostCenter(pCostCenterId, pStartIndex, 
				pNumOrders, states, pSortProperty, 
				pAscending, pSiteIds);

    // A null query result is passed on as null, not as an empty list. getOrdersForCostCenter then
    // hands that null to loadOrders.
    if (orderIds != null) {
      if (isLoggingDebug()) 
        logDebug("Found " + orderIds.size() + " orderIds.");

      return orderIds;
    }

    if (isLoggingDebug()) 
      logDebug("Result was null.");

    return null;
  }


  /**
   * Finds the number of orders associated with the given costCenter,
   * in the given state and (optionally) the given site(s).
   * 
   * @param pCostCenterId the costCenterId to search.
   * @param pStates a String array of states.  If a state of an order
   *        matches one of these states, the order will be counted
   * @param pSiteIds the sites to look for orders in.
   * @return the number of orders that match the input query parameters
   */
  public int getOrderCount(String pCostCenterId, String[] pStates,
                           Collection<String> pSiteIds) 
    throws CommerceException
  {
    if (isLoggingDebug()) {
      StringBuffer sbstates = new StringBuffer();
      if (pStates != null) {
        for (int i=0; i<pStates.length; i++) {
          sbstates.append(pStates[i]+" ");
        }
      }

      StringBuffer sbsites = new StringBuffer();
      if (pSiteIds != null) {
        for (String siteId : pSiteIds) {
          sbsites.append(siteId+" ");
        }
      }

      logDebug("getOrderCount("+pCostCenterId+"," + sbstates.toString() + "," + sbsites.toString() + ")");
    }

    int[] states = getOrderTools().convertStateStringsToInts(pStates);  
    // State names are converted to int codes just as in the id query.
    int count = getOrderManager().getOrderQueries()
                    .getOrderCountForCostCenterInState(pCostCenterId, states,
                                                       pSiteIds);    
    
    if (isLoggingDebug())
      logDebug("Order count is "+count);
    
    return count;
  }


  //-------------------------------------
  /**
   * This is a standard factory method for creating new relationship objects.
   * It delegates to OrderTools and never returns null; if a 
   * relationship object cannot be created an exception will be thrown.
   *
   * @param pRelationshipType  the name of the desired relationship type
   * @return a new relationship object
   * @exception CommerceException if there was an error while executing the code
   */
  protected Relationship createRelationship(String pRelationshipType)
    throws CommerceException
  {
    try {
      return getOrderTools().createRelationship(pRelationshipType);
    } catch (InvalidTypeException te) {
      // An unknown relationship type name surfaces as ObjectCreationException, with the type error
      // kept as its cause.
      throw new ObjectCreationException(ResourceUtils.getMsgResource("InvalidRelationshipTypeName", 
								MY_RESOURCE_NAME,
								sResourceBundle), 
					te);
    }
  }
  
} // end of class
