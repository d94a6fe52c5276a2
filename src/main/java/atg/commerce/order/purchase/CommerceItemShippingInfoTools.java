package atg.commerce.order.purchase;

import atg.adapter.gsa.GSAItem;
import atg.commerce.CommerceException;
import atg.commerce.gifts.GiftlistHandlingInstruction;
import atg.commerce.gifts.GiftlistManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.HandlingInstruction;
import atg.commerce.order.HandlingInstructionManager;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.RelationshipTypes;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.ShippingGroupImpl;
import atg.commerce.order.ShippingGroupManager;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.ServletException;

//--------------------------------------------------------------------------------
/**
 * This class contains utility methods to facilitate working with
 * CommerceItemShippingInfoContainers derived from Orders as well as
 * ShippingGroupMapContainers runtime shipping groups containers.
 * 
 * The class has utility methods to take a reference Order and
 * initialize a runtime containers.
 * 
 * The class also has methods to apply runtime containers back to an Order.
 * 
 */
public class CommerceItemShippingInfoTools
extends GenericService
{
  //-------------------------------------
  // member variables
  //-------------------------------------

  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/CommerceItemShippingInfoTools.java#5 $$Change: 1199632 $";
  
  /** 
   * The name of the resource bundle for this class
   */
  static final String MY_RESOURCE_NAME = "atg.commerce.order.purchase.PurchaseProcessResources";

  /** 
   * Cached copy of the string resources: 
   */

  private static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  // Properties
  //-------------------------------------
  
  //---------------------------------------------------------------------------
  // commerceItemManager
  //---------------------------------------------------------------------------

  /**
   * A pointer to the current CommerceItemManager
   */

  protected CommerceItemManager mCommerceItemManager;

  /**
   * Set the commerceItemManager property.
   *
   * @param pCommerceItemManager a <code>CommerceItemManager</code> value
   */
  public void setCommerceItemManager(CommerceItemManager pCommerceItemManager)
  {
    mCommerceItemManager = pCommerceItemManager;
  }

  /**
   * Return the commerceItemManager property.
   *
   * @return a <code>CommerceItemManager</code> value
   */
  public CommerceItemManager getCommerceItemManager()
  {
    return mCommerceItemManager;
  } 

  //---------------------------------------------------------------------------
  // giftlistManager
  //---------------------------------------------------------------------------

  /**
   * A pointer to the current GiftlistManager
   */
  
  protected GiftlistManager mGiftlistManager;

  /**
   * Set the giftlistManager property.
   *
   * @param pGiftlistManager A <code>GiftlistManager</code> value
   */
  public void setGiftlistManager(GiftlistManager pGiftlistManager)
  {
    mGiftlistManager = pGiftlistManager;
  }

  /**
   * Return the giftlistManager property.
   *
   * @return a <code>GiftlistManager</code> value
   */
  public GiftlistManager getGiftlistManager()
  {
    return mGiftlistManager;
  } 

  //---------------------------------------------------------------------------
  // shippingGroupManager
  //---------------------------------------------------------------------------

  /**
   * (REQUIRED)
   * A pointer to the current ShippingGroupManager
   */
  
  protected ShippingGroupManager mShippingGroupManager;

  /**
   * Set the shippingGroupManager property.
   *
   * @param pShippingGroupManager a <code>ShippingGroupManager</code> value
   */
  public void setShippingGroupManager(ShippingGroupManager pShippingGroupManager)
  {
    mShippingGroupManager = pShippingGroupManager;
  }

  /**
   * Return the shippingGroupManager property.
   *
   * @return a <code>ShippingGroupManager</code> value
   */
  public ShippingGroupManager getShippingGroupManager()
  {
    return mShippingGroupManager;
  } 

  //---------------------------------------------------------------------------
  // handlingInstructionManager
  //---------------------------------------------------------------------------

  /**
   * A pointer to the current HandlingInstructionManager
   */
  
  protected HandlingInstructionManager mHandlingInstructionManager = null;

  /**
   * Return handlingInstructionManager
   *
   * @return a handlingInstructionManager value
   */
  public HandlingInstructionManager getHandlingInstructionManager() {
    return mHandlingInstructionManager;
  }

  /**
   * Set handlingInstructionManager.
   *
   * @param pHandlingInstructionManager a <code>HandlingInstructionManager</code> value
   */
  public void setHandlingInstructionManager(HandlingInstructionManager pHandlingInstructionManager) {
    mHandlingInstructionManager = pHandlingInstructionManager;
  }

  //----------------------------------------
  /**
   * This property determines whether gift quantity is
   * to be included in the CommeceItemShippingInfo structure.
   * The default value is false -- indicating that gifts
   * are separated from regular purchased items.
   */

  protected boolean mIncludeGifts = false;

  /**
   * Get the includeGifts property
   *
   * @return a <code>boolean</code> value indicating whether
   * gift quantity is to be included in the structure.
   */
  public boolean isIncludeGifts () {
    return mIncludeGifts;
  }

  /**
   * Set the includeGifts property
   *
   * @param pIncludeGifts a <code>boolean</code> value
   */
  public void setIncludeGifts (boolean pIncludeGifts) {
    mIncludeGifts = pIncludeGifts;
  }

  //----------------------------------------
  /**
   * The maximum quantity that can be split by unit.
   */

  protected int mSplitByUnitLimit = 500;

  /**
   * Get the splitByUnitLimit property
   *
   * @return an <code>int</code> value indicating the
   * upper limit of units that can be split
   */
  public int getSplitByUnitLimit () {
    return mSplitByUnitLimit;
  }

  /**
   * Set the splitByUnitLimit property
   *
   * @param pSplitByUnitLimit
   */
  public void setSplitByUnitLimit (int pSplitByUnitLimit) {
    mSplitByUnitLimit = pSplitByUnitLimit;
  }


  //-------------------------------------
  // methods
  //-------------------------------------
  /** This method is a helper that logs a debug string if debugging is enabled.
   * @param pDebugString The debug string that is to go to the log.
   */
  public void debug(String pDebugString) {
    // Callers build the message string before this check, so only the log call is skipped when
    // debugging is off.
    if (isLoggingDebug()) {
      logDebug(pDebugString);
    }
  }

  //---------------------------------------------------------------------------
  // METHOD: movePartialHandlingInstruction
  //---------------------------------------------------------------------------
  /**
   * Move a partial amount of handling instruction from the first
   * container to the second.
   * @param pFromInfo - from this object
   * @param pToInfo - and move the handling instruction to this one
   * @param pHandlingInstructionInfo - This HandlingInstructionInfo object
   * in pFromInfo specifies the handling instruction to move
   * @param pQuantityToMove - only move this amount of the total quantity
   * in the pHandlingInstructionInfo object
   */

  protected void movePartialHandlingInstruction(CommerceItemShippingInfo pFromInfo, CommerceItemShippingInfo pToInfo, 
                                                HandlingInstructionInfo pHandlingInstructionInfo, 
                                                long pQuantityToMove)
  {
    movePartialHandlingInstruction(pFromInfo, pToInfo, pHandlingInstructionInfo, pQuantityToMove, 0.0);
  }
 
  //---------------------------------------------------------------------------
  // METHOD: movePartialHandlingInstruction
  //---------------------------------------------------------------------------
  /**
   * Move a partial amount of handling instruction from the first
   * container to the second.
   * @param pFromInfo - from this object
   * @param pToInfo - and move the handling instruction to this one
   * @param pHandlingInstructionInfo - This HandlingInstructionInfo object
   * in pFromInfo specifies the handling instruction to move
   * @param pQuantityWithFractionToMove - only move this amount of the total quantity
   * in the pHandlingInstructionInfo object
   */

  protected void movePartialHandlingInstruction(CommerceItemShippingInfo pFromInfo, CommerceItemShippingInfo pToInfo, 
                                                HandlingInstructionInfo pHandlingInstructionInfo, 
                                                double pQuantityWithFractionToMove)
  {
    // The whole quantity is 0 here, so only the fractional amount moves.
    movePartialHandlingInstruction(pFromInfo, pToInfo, pHandlingInstructionInfo, 0, pQuantityWithFractionToMove);
  }

  //---------------------------------------------------------------------------
  // METHOD: movePartialHandlingInstruction
  //---------------------------------------------------------------------------
  /**
   * Move a partial amount of handling instruction from the first
   * container to the second. Either pQuantityToMove or pQuantityToMoveWithFraction 
   * should be zero 
   * @param pFromInfo - from this object
   * @param pToInfo - and move the handling instruction to this one
   * @param pHandlingInstructionInfo - This HandlingInstructionInfo object
   * in pFromInfo specifies the handling instruction to move
   * @param pQuantityToMove - only move this amount of the total quantity
   * in the pHandlingInstructionInfo object
   * @param pQuantityToMoveWithFraction - this amount of the total quantity
   * in the pHandlingInstructionInfo object
   */

  protected void movePartialHandlingInstruction(CommerceItemShippingInfo pFromInfo, CommerceItemShippingInfo pToInfo, 
                                                HandlingInstructionInfo pHandlingInstructionInfo, 
                                                long pQuantityToMove, double pQuantityToMoveWithFraction)
  {
    debug("movePartialHandlingInstruction: " +
          "from item: " + pFromInfo.getCommerceItem().getId() +
          ", to item: " + pToInfo.getCommerceItem().getId() +
          ", hi: " + pHandlingInstructionInfo.getHandlingInstruction().getId() +
          ", quantityToMove: " + pQuantityToMove +
          ", quantityToMoveWithFraction: " + pQuantityToMoveWithFraction);

    // The instruction is copied so the moved part and the part left behind are separate instances.
    // The original keeps its identity, with a reduced quantity.
    HandlingInstruction newHI = 
      getHandlingInstructionManager().copyHandlingInstruction(pHandlingInstructionInfo.getHandlingInstruction());

    HandlingInstructionInfo newInfo = null;

    // A fractional copy carries both amounts. A whole copy carries only the long quantity, and its
    // fractional field is 0.0.
    if(newHI.isFractional())
      newInfo = createHandlingInstructionInfo(newHI, pQuantityToMove, pQuantityToMoveWithFraction);
    else
      newInfo = createHandlingInstructionInfo(newHI, pQuantityToMove);
    
    // Adjust quantity
    pHandlingInstructionInfo.setQuantity(pHandlingInstructionInfo.getQuantity() - pQuantityToMove);
    pHandlingInstructionInfo.setQuantityWithFraction((NumberUtils.subtract(pHandlingInstructionInfo.getQuantityWithFraction(), pQuantityToMoveWithFraction)).doubleValue());

    pToInfo.addHandlingInstructionInfo(newInfo);
  }

  //---------------------------------------------------------------------------
  // METHOD: createHandlingInstructionInfo
  //---------------------------------------------------------------------------
  /**
   * Create a HandlingInstructionInfo object
   * @param pHandlingInstruction - with this HandlingInstruction object
   * @param pQuantity - and this quantity
   * @return a properly initialized HandlingInstructionInfo object
   */
  
  protected HandlingInstructionInfo createHandlingInstructionInfo(HandlingInstruction pHandlingInstruction, 
                                                                  long pQuantity)
  {
    return createHandlingInstructionInfo(pHandlingInstruction, pQuantity, 0.0);
  }

  //---------------------------------------------------------------------------
  // METHOD: createHandlingInstructionInfo
  //---------------------------------------------------------------------------
  /**
   * Create a HandlingInstructionInfo object
   * @param pHandlingInstruction - with this HandlingInstruction object
   * @param pQuantity - and this quantity
   * @param pQuantityWithFraction - and this quantity with fraction
   * @return a properly initialized HandlingInstructionInfo object
   */
  
  protected HandlingInstructionInfo createHandlingInstructionInfo(HandlingInstruction pHandlingInstruction, 
                                                                  long pQuantity, 
                                                                  double pQuantityWithFraction)
  {
    HandlingInstructionInfo info = new HandlingInstructionInfo(pHandlingInstruction);
    info.setQuantity(pQuantity);
    info.setQuantityWithFraction(pQuantityWithFraction);
    return info;
  }

  //---------------------------------------------------------------------------
  // METHOD: moveHandlingInstructionInfo
  //---------------------------------------------------------------------------
  /**
   * Move a handling instruction info from one CommerceItemShippingInfo to the other.
   * @param pFromInfo - from this object
   * @param pToInfo - and move the HIInfo to this one
   * @param pHandlingInstructionInfo - Move this HandlingInstructionInfo
   */
  protected void moveHandlingInstructionInfo(CommerceItemShippingInfo pFromInfo, CommerceItemShippingInfo pToInfo, 
                                             HandlingInstructionInfo pHandlingInstructionInfo)
  {
    debug("moveHandlingInstructionInfo: " +
          "from item: " + pFromInfo.getCommerceItem().getId() +
          ", to item: " + pToInfo.getCommerceItem().getId() +
          ", hi: " + pHandlingInstructionInfo.getHandlingInstruction().getId());
    
    // The same info object moves, not a copy. It is added to the target before being removed from
    // the source.
    pToInfo.addHandlingInstructionInfo(pHandlingInstructionInfo);
    pFromInfo.removeHandlingInstructionInfo(pHandlingInstructionInfo);
  }

  //---------------------------------------------------------------------------
  // METHOD: determineQuantityOfGifts
  //---------------------------------------------------------------------------
  /**
   * Determine the portion of the quantity that represents a gift
   * @param pCommerceItemShippingInfo - Find the quantity of gifts here
   * @return the total quantity of the item in gift handling instructions
   */
  protected long determineQuantityOfGifts(CommerceItemShippingInfo pCommerceItemShippingInfo)
  {
    // Calculate gift quantity total
    long giftQuantity = 0;

    Iterator handIter = pCommerceItemShippingInfo.getHandlingInstructionInfos().iterator();

    while(handIter.hasNext()) 
    {
      HandlingInstructionInfo orighi = (HandlingInstructionInfo) handIter.next();

      // Only gift list instructions count, summed by their whole quantity.
      if(orighi.getHandlingInstruction() instanceof GiftlistHandlingInstruction)
        giftQuantity += orighi.getQuantity();
    }

    return giftQuantity;
  }
  
  //---------------------------------------------------------------------------
  // METHOD: determineQuantityWithFractionOfGifts
  //---------------------------------------------------------------------------
  /**
   * Determine the portion of the quantity that represents a gift with fraction
   * @param pCommerceItemShippingInfo - Find the quantity of gifts here
   * @return the total quantity of the item in gift handling instructions
   */
  protected double determineQuantityWithFractionOfGifts(CommerceItemShippingInfo pCommerceItemShippingInfo)
  {
    // Calculate gift quantity with fraction total
    BigDecimal giftQuantityWithFraction = new BigDecimal("0.0");

    Iterator handIter = pCommerceItemShippingInfo.getHandlingInstructionInfos().iterator();

    while(handIter.hasNext()) 
    {
      HandlingInstructionInfo orighi = (HandlingInstructionInfo) handIter.next();

      // The sum is kept as BigDecimal built from each double's decimal string, so adding 0.1 and
      // 0.2 gives 0.3 instead of a binary rounding error.
      if(orighi.getHandlingInstruction() instanceof GiftlistHandlingInstruction)
        giftQuantityWithFraction = giftQuantityWithFraction.add(BigDecimal.valueOf(orighi.getQuantityDerivedAsFloatingPoint()));
    }

    return giftQuantityWithFraction.doubleValue();
  }

  //---------------------------------------------------------------------------
  // METHOD: findGiftlistHandlingInstructionWithQuantity
  //---------------------------------------------------------------------------
  /**
   * This method looks through a CommerceItemShippingInfo and its associated
   * HandlingInstructionInfo objects and tries to find a gift with a specific
   * quantity
   * @param pCommerceItemShippingInfo - the object to look in
   * @param pQuantity - find a gift of this quantity
   * @return the desired HandlingInstructionInfo or null
   */
  
  protected HandlingInstructionInfo findGiftlistHandlingInstructionWithQuantity(CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                                                                long pQuantity)
  {
    return findGiftlistHandlingInstructionWithQuantity(pCommerceItemShippingInfo, pQuantity, 0.0);
  }

  //---------------------------------------------------------------------------
  // METHOD: findGiftlistHandlingInstructionWithQuantity
  //---------------------------------------------------------------------------
  /**
   * This method looks through a CommerceItemShippingInfo and its associated
   * HandlingInstructionInfo objects and tries to find a gift with a specific
   * quantity
   * @param pCommerceItemShippingInfo - the object to look in
   * @param pQuantity - find a gift of this quantity, for non-fractional items
   * @param pQuantityWithFraction - find a gift of this quantity, for fractional items
   * @return the desired HandlingInstructionInfo or null
   */
  
  protected HandlingInstructionInfo findGiftlistHandlingInstructionWithQuantity(CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                                                                long pQuantity, 
                                                                                double pQuantityWithFraction)
  {
    HandlingInstructionInfo hi = null;

    // Whether to compare whole or fractional quantities follows the item, not each instruction.
    boolean isFractional = pCommerceItemShippingInfo.getCommerceItem().isFractional();

    Iterator hierator = pCommerceItemShippingInfo.getHandlingInstructionInfos().iterator();

    while(hierator.hasNext())
    {
      // The first matching gift instruction in list order is returned. If none matches, the result
      // is null.
      hi = (HandlingInstructionInfo) hierator.next();
      if(hi.getHandlingInstruction() instanceof GiftlistHandlingInstruction) 
      {
        if(isFractional) 
        {
          if((NumberUtils.compareTo(hi.getQuantityWithFraction(), pQuantityWithFraction)) == 0)
            return hi;
        }
        else
        {
          if(hi.getQuantity() == pQuantity)
            return hi;
        }
      }
    }

    return null;
  }

  //---------------------------------------------------------------------------
  // METHOD: adjustHandlingInstructionsForSplit
  //---------------------------------------------------------------------------
  /**
   * When splitting a CISI, adjust any splittable HandlingInstructionInfo items.
   * @param pOriginalInfo - original CISI
   * @param pNewInfo - new CISI
   * @param pSplitQuantity - split this many items from the pOriginalInfo container to the
   * pNewInfo container
   */

  protected void adjustHandlingInstructionsForSplit(CommerceItemShippingInfo pOriginalInfo, 
                                                    CommerceItemShippingInfo pNewInfo, 
                                                    long pSplitQuantity)
    throws CommerceException
  {
    adjustHandlingInstructionsForSplit(pOriginalInfo, pNewInfo, pSplitQuantity, 0.0);
  }

  //---------------------------------------------------------------------------
  // METHOD: adjustHandlingInstructionsForSplit
  //---------------------------------------------------------------------------
  /**
   * When splitting a CISI, adjust any splittable HandlingInstructionInfo items.
   * @param pOriginalInfo - original CISI
   * @param pNewInfo - new CISI
   * @param pSplitQuantityWithFraction - split this many items from the pOriginalInfo container to the
   * pNewInfo container
   */

  protected void adjustHandlingInstructionsForSplit(CommerceItemShippingInfo pOriginalInfo, 
                                                    CommerceItemShippingInfo pNewInfo, 
                                                    double pSplitQuantityWithFraction)
    throws CommerceException
  {
    // The whole split is 0, so only the fractional amount is redistributed.
    adjustHandlingInstructionsForSplit(pOriginalInfo, pNewInfo, 0L, pSplitQuantityWithFraction);
  }

  //---------------------------------------------------------------------------
  // METHOD: adjustHandlingInstructionsForSplit
  //---------------------------------------------------------------------------
  /**
   * When splitting a CISI, adjust any splittable HandlingInstructionInfo items.
   * @param pOriginalInfo - original CISI
   * @param pNewInfo - new CISI
   * @param pSplitQuantity - split this many items from the pOriginalInfo container to the
   * pNewInfo container
   * @param pSplitQuantityWithFraction - split this many items from the pOriginalInfo container to the
   * pNewInfo container
   */

  protected void adjustHandlingInstructionsForSplit(CommerceItemShippingInfo pOriginalInfo, 
                                                    CommerceItemShippingInfo pNewInfo, 
                                                    long pSplitQuantity, 
                                                    double pSplitQuantityWithFraction)
    throws CommerceException
  {
    debug("adjustHandlingInstructionsForSplit: started - item: " + pOriginalInfo.getCommerceItem().getId());

    // If there are no handling instructions, don't do anything
    if(pOriginalInfo.getHandlingInstructionInfos().size() > 0) 
    {
      // Find a GiftlistInfo Handling Instruction that matches the split quantity
      HandlingInstructionInfo moveHI = null;

      BigDecimal newInfoGiftQuantity = new BigDecimal("0.0");
      BigDecimal originalInfoGiftQuantity = new BigDecimal("0.0");

      // Only one of the two split amounts is non-zero, because the overloads pass 0 or 0.0 for the
      // other. The sum is therefore the split either way, for example 3 + 0.0 = 3.0 or 0 + 1.5 =
      // 1.5.
      double combinedSplitQuantity = pSplitQuantity + pSplitQuantityWithFraction;

      // Calculate gift quantity total
      if(pOriginalInfo.getCommerceItem().isFractional())
        originalInfoGiftQuantity = BigDecimal.valueOf(determineQuantityWithFractionOfGifts(pOriginalInfo));
      else 
        originalInfoGiftQuantity = BigDecimal.valueOf(determineQuantityOfGifts(pOriginalInfo));

      // Check to see whether the split will overflow because the gift quantity leaves too few
      // behind in the original info
      if(originalInfoGiftQuantity.compareTo(NumberUtils.add(pOriginalInfo.getQuantityDerivedAsFloatingPoint(), combinedSplitQuantity)) == 1) 
      {
	// The caller has already subtracted the split from this info, so quantity plus split is the
	// quantity before the split. The split is refused when the gifts recorded on the info exceed
	// that figure. For example, with 3 left after splitting off 2, gifts of 6 throw because 6 > 5,
	// while gifts of 5 pass.
	throw new CommerceException(ResourceUtils.getMsgResource("cannotAdjustHIForSplit", MY_RESOURCE_NAME, sResourceBundle));
      }

      // The way of matching follows the item. For fractional items it compares the fractional
      // quantity, and for whole items it compares the long quantity. A gift instruction exactly
      // equal to the split moves whole to the new info, so it is never divided.
      if(pOriginalInfo.getCommerceItem().isFractional())
        moveHI = findGiftlistHandlingInstructionWithQuantity(pOriginalInfo, pSplitQuantity, pSplitQuantityWithFraction);
      else 
        moveHI = findGiftlistHandlingInstructionWithQuantity(pOriginalInfo, pSplitQuantity);

      if(moveHI != null) 
      {
        // The amount is read before the move so both gift tallies can be shifted by it. After the
        // move the instruction is no longer in the original's list, so the trimming loop below
        // never sees it.
        BigDecimal qty = BigDecimal.valueOf(moveHI.getQuantityDerivedAsFloatingPoint());
        moveHandlingInstructionInfo(pOriginalInfo, pNewInfo, moveHI);

        originalInfoGiftQuantity = originalInfoGiftQuantity.subtract(qty);
        newInfoGiftQuantity = newInfoGiftQuantity.add(qty);
      }

      // Look for any items that have a quantity higher than the remaining amount
      // in the pOriginalInfo object
      Iterator hierator = pOriginalInfo.getHandlingInstructionInfos().iterator();

      // The loop stops as soon as the gift amount left on the original equals its remaining
      // quantity. Any instructions after that point keep their quantities. Iterating this list is
      // not disturbed by movePartialHandlingInstruction, because that method changes quantities in
      // place and only adds to the new info. The one removal, by moveHandlingInstructionInfo,
      // happens before this iterator is created.
      while(hierator.hasNext() && originalInfoGiftQuantity.compareTo(BigDecimal.valueOf(pOriginalInfo.getQuantityDerivedAsFloatingPoint())) != 0) 
      {
        HandlingInstructionInfo hi = (HandlingInstructionInfo) hierator.next();

        BigDecimal portionToMove = new BigDecimal(0.0);

        // if quantity is higher than remaining original quantity
        if((NumberUtils.compareTo(hi.getQuantityDerivedAsFloatingPoint(), 
                                  pOriginalInfo.getQuantityDerivedAsFloatingPoint() )) == 1)
        {
          // get the amount larger than pOriginalInfo
          portionToMove = NumberUtils.subtract(hi.getQuantityDerivedAsFloatingPoint(), 
                                               pOriginalInfo.getQuantityDerivedAsFloatingPoint());

          // Every instruction larger than the remaining quantity is trimmed by the excess, gift or
          // not. Only gift instructions update the gift tallies and face the overflow check. For
          // example, with 3 left on the original, an instruction of 5 moves 2.
          if(hi.getHandlingInstruction() instanceof GiftlistHandlingInstruction) 
          {
            BigDecimal newGiftqty = newInfoGiftQuantity.add(portionToMove);

            // The gifts moved to the new info may not exceed that info's own quantity. This throws
            // before anything is moved for this instruction, but moves already made for earlier
            // instructions stay in place.
            if(newGiftqty.compareTo(BigDecimal.valueOf(pNewInfo.getQuantityDerivedAsFloatingPoint())) == 1)
            {
	      throw new CommerceException(ResourceUtils.getMsgResource("cannotAdjustHIForSplitOverflow", MY_RESOURCE_NAME, sResourceBundle));
            }
            newInfoGiftQuantity = newGiftqty;
            originalInfoGiftQuantity = originalInfoGiftQuantity.subtract(portionToMove);
          }
        }
        // If quantity of handling instruction is less than remaining quantity in pOriginalInfo
        // but the pOriginalInfo contains gift quantities that are larger than the remaining
        // pOriginalInfo, take the difference
        else if(hi.getHandlingInstruction() instanceof GiftlistHandlingInstruction) 
        {
          // This handles a gift instruction that fits within the remaining quantity, using the
          // current gift tally, which already includes this instruction. Whatever that tally
          // exceeds the remaining quantity by is moved. For example, a tally of 6 and a remaining
          // 5 mean 1 is moved.
          BigDecimal oldGiftqty = originalInfoGiftQuantity;

          if(oldGiftqty.compareTo(BigDecimal.valueOf(pOriginalInfo.getQuantityDerivedAsFloatingPoint())) == 1)
          {
            portionToMove = oldGiftqty.subtract(BigDecimal.valueOf(pOriginalInfo.getQuantityDerivedAsFloatingPoint()));
            BigDecimal newGiftqty = newInfoGiftQuantity.add(portionToMove);

            if(newGiftqty.compareTo(BigDecimal.valueOf(pNewInfo.getQuantityDerivedAsFloatingPoint())) == 1)
            {
	      throw new CommerceException(ResourceUtils.getMsgResource("cannotAdjustHIForSplitOverflow", MY_RESOURCE_NAME, sResourceBundle));
            }
            newInfoGiftQuantity = newGiftqty;
            originalInfoGiftQuantity = originalInfoGiftQuantity.subtract(portionToMove);
          }
        }

        // Nothing moves when no excess was found, since portionToMove stays at zero. Fractional
        // instructions move the exact decimal amount. Whole instructions move longValue(), which
        // drops any fractional part, so 2.0 becomes 2.
        if(portionToMove.doubleValue() > 0.0) 
        {
          // The instruction's own fractional flag chooses the overload here, not the item's flag.
          if(hi.isFractional())
            movePartialHandlingInstruction(pOriginalInfo, pNewInfo, hi, 0, portionToMove.doubleValue());
          else 
            movePartialHandlingInstruction(pOriginalInfo, pNewInfo, hi, portionToMove.longValue(), 0.0);
        }
      }
    }

    debug("adjustHandlingInstructionsForSplit: ended - item: " + pOriginalInfo.getCommerceItem().getId());
  }

  //---------------------------------------------------------------------------
  // METHOD: splitCommerceItemShippingInfoByQuantity
  //---------------------------------------------------------------------------
  /**
   * Split the quantity from the orignal CommerceItemShippingInfo into
   * a new CommerceItemShippingInfo.
   * @param pCommerceItemShippingInfoContainer - The ShippingGroupContainer will hold the new CommerceItemShippingInfo
   * @param pCommerceItemShippingInfo - The original CommerceItemShippingInfo to split
   * @param pSplitQuantity - The split will take this much from the original container and associate it 
   * with a new shipping group.
   * @return the new CommerceItemShippingInfo
   */
  public CommerceItemShippingInfo splitCommerceItemShippingInfoByQuantity(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                          CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                                                          long pSplitQuantity)
    throws CommerceException
  {
    return splitCommerceItemShippingInfoByQuantity(pCommerceItemShippingInfoContainer, 
                                                   pCommerceItemShippingInfo, 
                                                   pSplitQuantity, 
                                                   0.0);
  }
  
  //---------------------------------------------------------------------------
  // METHOD: splitCommerceItemShippingInfoByQuantity
  //---------------------------------------------------------------------------
  /**
   * Split the quantity from the orignal CommerceItemShippingInfo into
   * a new CommerceItemShippingInfo.
   * @param pCommerceItemShippingInfoContainer - The ShippingGroupContainer will hold the new CommerceItemShippingInfo
   * @param pCommerceItemShippingInfo - The original CommerceItemShippingInfo to split
   * @param pSplitQuantityWithFraction - The split will take this much from the original container and associate it 
   * with a new shipping group.
   * @return the new CommerceItemShippingInfo
   */
  public CommerceItemShippingInfo splitCommerceItemShippingInfoByQuantity(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                          CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                                                          double pSplitQuantityWithFraction)
    throws CommerceException
  {
    // The whole split is 0, so only the fractional amount leaves the original info.
    return splitCommerceItemShippingInfoByQuantity(pCommerceItemShippingInfoContainer, 
                                                   pCommerceItemShippingInfo, 
                                                   0,
                                                   pSplitQuantityWithFraction);
  }

  //---------------------------------------------------------------------------
  // METHOD: splitCommerceItemShippingInfoByQuantity
  //---------------------------------------------------------------------------
  /**
   * Split the quantity from the orignal CommerceItemShippingInfo into
   * a new CommerceItemShippingInfo.
   * @param pCommerceItemShippingInfoContainer - The ShippingGroupContainer will hold the new CommerceItemShippingInfo
   * @param pCommerceItemShippingInfo - The original CommerceItemShippingInfo to split
   * @param pSplitQuantity - The split will take this much from the original container and associate it 
   * @param pSplitQuantityWithFraction - The split will take this much from the original container and associate it 
   * with a new shipping group.
   * @return the new CommerceItemShippingInfo
   */
  public CommerceItemShippingInfo splitCommerceItemShippingInfoByQuantity(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                          CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                                                          long pSplitQuantity, 
                                                                          double pSplitQuantityWithFraction)
    throws CommerceException
  {
    // The split is applied as given, so callers keep it within the info's current quantity.
    debug("splitCommerceItemShippingInfoByQuantity: started - item: " + pCommerceItemShippingInfo.getCommerceItem().getId() + 
          " quantity: " + pSplitQuantity + 
          " quantityWithFraction: " + pSplitQuantityWithFraction);

    // Change the targetContainer into a new CommerceItemShippingInfo
    CommerceItemShippingInfo newInfo = null;
    CommerceItemShippingInfo currentInfo = pCommerceItemShippingInfo;

    // The new info gets the shipping group named by the original's split shipping group name. The
    // caller must set that name before calling.
    newInfo = new CommerceItemShippingInfo();
    newInfo.setCommerceItem(currentInfo.getCommerceItem());
    newInfo.setRelationshipType(newInfo.getQuantityType());
    newInfo.setShippingMethod(currentInfo.getShippingMethod());
    newInfo.setShippingGroupName(currentInfo.getSplitShippingGroupName());
    newInfo.setQuantity(pSplitQuantity);
    newInfo.setQuantityWithFraction(pSplitQuantityWithFraction);

    // Adjust quantity from new CISI to old CISI
    currentInfo.setQuantity(currentInfo.getQuantity() - pSplitQuantity);
    currentInfo.setQuantityWithFraction((NumberUtils.subtract(currentInfo.getQuantityWithFraction(), pSplitQuantityWithFraction)).doubleValue());

    // Remove split info from old CISI
    currentInfo.setSplitShippingGroupName(null);
    currentInfo.setSplitQuantity(0);
    currentInfo.setSplitQuantityWithFraction(0.0);

    // If the new CISI has a quantity with fraction
    if((NumberUtils.compareTo(newInfo.getQuantityWithFraction(), 0.0)) == 1)
      // redistribute gifts with fractions in old and new CISIs
      adjustHandlingInstructionsForSplit(currentInfo, newInfo, pSplitQuantity, pSplitQuantityWithFraction);
    else
      // redistribute gifts in old and new CISIs
      adjustHandlingInstructionsForSplit(currentInfo, newInfo, pSplitQuantity);

    String id = currentInfo.getCommerceItem().getId();

    // The new info is stored under the same item id, next to the reduced original.
    pCommerceItemShippingInfoContainer.addCommerceItemShippingInfo(id, newInfo);

    debug("splitCommerceItemShippingInfoByQuantity: ended - item: " + pCommerceItemShippingInfo.getCommerceItem().getId());

    return newInfo;
  }

  
  //---------------------------------------------------------------------------
  // METHOD: splitCommerceItemShippingInfosByUnit
  // 
  //---------------------------------------------------------------------------
  /**
   * Spread out all Items in the CommerceItemShippingInfoContainer so that each shipping
   * group relationship is for a single quantity of a particular commerce item.
   *
   * If fractional items are to be split, throw CommerceException.
   * If the quantity exceeds the splitByUnitLimit, throw CommerceException.
   * 
   * The method works this way:
   * 
   * Step through each item and while the quantity is GREATER than 1,
   * call the splitCommerceItemShippingInfoByQuantity() method, using a quantity of 1.
   * Continue until there is only a quantity of 1 left in the item.
   *
   * @param pCommerceItemShippingInfoContainer - This CommerceItemShippingInfoContainer to be split
   * @param pShippingGroupMapContainer - The new CommerceItemShippingInfo's will be associated with
   * shipping groups in this container
   */
  protected void splitCommerceItemShippingInfosByUnit(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                      ShippingGroupMapContainer pShippingGroupMapContainer)
    throws CommerceException
  {
    debug("splitCommerceItemShippingInfosByUnit: started");

    List commerceItemShippingInfos = pCommerceItemShippingInfoContainer.getAllCommerceItemShippingInfos();

    // The infos are copied because every split adds a new info to the container. Walking the copy
    // means new single-unit infos are not revisited, and the container's list is not changed while
    // being iterated.
    List<CommerceItemShippingInfo> cisis = new ArrayList<CommerceItemShippingInfo>();

    // Make a copy of all the item shipping group infos
    cisis.addAll(commerceItemShippingInfos);
    Iterator cisierator = cisis.iterator();
    CommerceItemShippingInfo cisi = null;

    while(cisierator.hasNext()) 
    {
      cisi = (CommerceItemShippingInfo) cisierator.next();

      // Any info with a fractional quantity stops the whole operation. Infos earlier in the list
      // stay split as they are.
      if(cisi.getQuantityWithFraction() > 0.0) 
	throw new CommerceException(ResourceUtils.getMsgResource("unsupportedOperationSplitByUnit", MY_RESOURCE_NAME, sResourceBundle));

      // The limit is checked for each info. With the default of 500, a quantity of 501 throws,
      // while 500 is split into 500 infos.
      if(cisi.getQuantity() > getSplitByUnitLimit()) 
	throw new CommerceException(ResourceUtils.getMsgResource("exceededSplitByUnitLimit", MY_RESOURCE_NAME, sResourceBundle));

      // Each pass splits one unit off into a new info with the same shipping group. A quantity of
      // 4 ends as the original with 1 plus three new infos of 1. Infos with 0 or 1 are left alone.
      while(cisi.getQuantity() > 1) 
      {
        // Set previous shipping group name as the split shipping group name
        cisi.setSplitQuantity(1);
        cisi.setSplitShippingGroupName(cisi.getShippingGroupName());
        splitCommerceItemShippingInfoByQuantity(pCommerceItemShippingInfoContainer, cisi, 1);
      }
    }

    debug("splitCommerceItemShippingInfosByUnit: ended");
  } 

  //---------------------------------------------------------------------------
  // METHOD: splitCommerceItemShippingInfosByGift
  // 
  //---------------------------------------------------------------------------
  /**
   * Spread out all Items in the CommerceItemShippingInfoContainer so that each gift
   * in a handling instruction is separated from non-gift quantities of the same item.
   * 
   * The method works this way:
   * 
   * Step through each item and if the quantity is GREATER than that of any gift handling instructions,
   * call the splitCommerceItemShippingInfoByQuantity() method, using the quantity of the gift handling instruction
   * Continue until there is all gifts are separated from non-gift quantities in the item
   *
   * @param pCommerceItemShippingInfoContainer - This CommerceItemShippingInfoContainer to be split
   * @param pShippingGroupMapContainer - The new CommerceItemShippingInfo's will be associated with
   * shipping groups in this container
   */
  protected void splitCommerceItemShippingInfosByGift(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                      ShippingGroupMapContainer pShippingGroupMapContainer)
    throws CommerceException
  {
    debug("splitCommerceItemShippingInfosByGift: started");

    List commerceItemShippingInfos = pCommerceItemShippingInfoContainer.getAllCommerceItemShippingInfos();

    List<CommerceItemShippingInfo> cisis = new ArrayList<CommerceItemShippingInfo>();

    // Make a copy of all the item shipping group infos
    cisis.addAll(commerceItemShippingInfos);
    Iterator cisierator = cisis.iterator();
    CommerceItemShippingInfo cisi = null;

    while(cisierator.hasNext()) 
    {
      cisi = (CommerceItemShippingInfo) cisierator.next();

      if(cisi.getQuantityDerivedAsFloatingPoint() > 0) 
      {
        List<HandlingInstructionInfo> originalHandlingInstructions = cisi.getHandlingInstructionInfos();

        if(originalHandlingInstructions.size() > 0)
        {
          // Duplicate list so that the order of availability during
          // updating won't matter
          List<HandlingInstructionInfo> handlingInstructions = new ArrayList<HandlingInstructionInfo>();
          handlingInstructions.addAll(originalHandlingInstructions);

          Iterator handIter = handlingInstructions.iterator();

          while(handIter.hasNext()) 
          {
            HandlingInstructionInfo hi = (HandlingInstructionInfo) handIter.next();

            // An info is split only when its quantity is strictly greater than the gift's
            // quantity. An info equal to the gift is already all gift. For example, an info of 5
            // with a gift of 2 splits off 2 and keeps 3.
            if((hi.getHandlingInstruction() instanceof GiftlistHandlingInstruction) && 
               (NumberUtils.compareTo(cisi.getQuantityDerivedAsFloatingPoint(), hi.getQuantityDerivedAsFloatingPoint())) == 1) 
            {
              debug("splitCommerceItemShippingInfosByGift: splitting gift quantity for item: " + 
                    cisi.getCommerceItem().getId() + 
                    ", quantity: " + hi.getQuantityDerivedAsFloatingPoint());

              // Set previous shipping group name as the split shipping group name
              cisi.setSplitQuantity(hi.getQuantity());
              cisi.setSplitQuantityWithFraction(hi.getQuantityWithFraction());
              cisi.setSplitShippingGroupName(cisi.getShippingGroupName());
              // Fractional gift instructions pass both amounts. Whole ones pass only the long
              // quantity.
              if(hi.isFractional()) 
                splitCommerceItemShippingInfoByQuantity(pCommerceItemShippingInfoContainer, cisi, hi.getQuantity(), hi.getQuantityWithFraction());
              else 
                splitCommerceItemShippingInfoByQuantity(pCommerceItemShippingInfoContainer, cisi, hi.getQuantity());
            }
          }
        }
      }
    }

    debug("splitCommerceItemShippingInfosByGift: ended");
  } 

  //---------------------------------------------------------------------------
  // METHOD: initializeBasedOnOrder
  //---------------------------------------------------------------------------
  /**
   * Build a CommerceItemShippingInfoContainer based on order information.
   * The order information is traversed and the internal structures as well
   * as the shipping group container are updated so they can track the
   * relationship among them.
   * @param pOrder the order
   * @param pCommerceItemShippingInfoContainer The CommerceItemShippingGroup structure to hold the items
   * @param pShippingGroupMapContainer The shipping groups to be associated
   * @param pShippinGroupMatchers Implementations of the ShippingGroupStringMatcher interface are used
   * to decide how to match new shipping groups with existing ones
   * @param pOnePerUnit whether to split the infos so that each holds a single unit
   */

  public void initializeBasedOnOrder(Order pOrder, 
                                     CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                     ShippingGroupMapContainer pShippingGroupMapContainer, 
                                     Collection pShippinGroupMatchers, 
                                     boolean pOnePerUnit)
    throws CommerceException
  {
    debug("initializeBasedOnOrder: started");

    // The order's relationships are loaded first. Gift addresses are then added to the map, and
    // splitting runs last, on the loaded infos.
    initializeBasedOnShippingRelationships(pOrder, pCommerceItemShippingInfoContainer, pShippingGroupMapContainer, pShippinGroupMatchers);

    if(isIncludeGifts()) 
      ensureGiftRegistryAddresses(pOrder, pShippingGroupMapContainer, pShippinGroupMatchers);

    // If ordered quantities are to be ungrouped for further selection, spread out the items
    if(pOnePerUnit) 
      splitCommerceItemShippingInfosByUnit(pCommerceItemShippingInfoContainer, pShippingGroupMapContainer);
    else if(isIncludeGifts()) 
      splitCommerceItemShippingInfosByGift(pCommerceItemShippingInfoContainer, pShippingGroupMapContainer);

    debug("initializeBasedOnOrder: ended");
    return ;
  }
  
  //---------------------------------------------------------------------------
  // METHOD: initializeCommerceItemShippingInfosToDefaultShipping
  //---------------------------------------------------------------------------
  /**
   * Initialize CommerceItemShippingInfos to the Default shipping group.
   *
   * The method simply
   * initializes all CommerceItems in the order with CommerceItemShippingInfos
   * referring to the default ShippingGroup (look in the ShippingGroupMapContainer).
   * 
   * If the parameter to the method is true,
   * each CommerceItemShippingInfo is split into separate CommerceItemShippingInfos 
   * for each quantity.
   *
   * @param pOrder - Use this Order object as quantity reference
   * @param pCommerceItemShippingInfoContainer - When finished, the CommerceItemShippingInfos will be
   * tracked in this container.
   * @param pShippingGroupMapContainer - supplies the default shipping group name
   * @param pOnePerUnit - whether to split the infos so that each holds a single unit
   */
  public void initializeCommerceItemShippingInfosToDefaultShipping(Order pOrder, 
                                                                   CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                   ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                                   boolean pOnePerUnit)
  {
    // Get all the commerce items from this order.
    List commerceItems = pOrder.getCommerceItems();
    Iterator iter = commerceItems.iterator();
    
    CommerceItem item = null;
    
    while(iter.hasNext()) 
    {
      item = (CommerceItem) iter.next();

      // Initialize this CommerceItemShippingInfo to the default shipping group.
      initCommerceItemShippingInfoToDefaultShippingGroup(pCommerceItemShippingInfoContainer, pShippingGroupMapContainer, pOrder, item);
    }
    
    // If ordered quantities are to be
    // ungrouped for further selection, spread out the items
    if(pOnePerUnit) {
      // Split failures are logged and not thrown. The default infos already created, and any
      // splits made before the failure, stay in place.
      try {
        splitCommerceItemShippingInfosByUnit(pCommerceItemShippingInfoContainer, pShippingGroupMapContainer);
      } catch(CommerceException e) {
        if(isLoggingError()) 
          logError(e);
      }
    }
  }

  /**
   * Initialize the ShippingGroupMapContainer and CommerceItemShippingInfoContainer based
   * on what shipping groups are associated with an order.
   * 
   * For each CommerceItem, a CommerceItemShippingInfo is added for every
   * modifiable shipping group relationship. Any quantity not accounted for
   * by those relationships is added either to the remaining-quantity
   * relationship's shipping group or, if there is none, without a shipping group.
   * 
   * @param pOrder - Initialize the component based on this order
   * @param pCommerceItemShippingInfoContainer - The CommerceItemShippingInfoContainer to include in the relationships
   * @param pShippingGroupMapContainer - The ShippingGroupMapContainer to look in for shipping groups
   * @param pShippinGroupMatchers - Use these matchers for shipping group names
   */
  public void initializeBasedOnShippingRelationships(Order pOrder, 
                                                     CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                     ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                     Collection pShippinGroupMatchers)
    throws CommerceException
  {
    debug("initializeBasedOnShippingRelationships: started");

    // Get all the commerce items from this order.
    List commerceItems = pOrder.getCommerceItems();
    Iterator iter = commerceItems.iterator();
    
    CommerceItem item = null;
    long quantityRemaining = 0;
    long relQuantity = 0;
    double quantityRemainingWithFraction = 0.0;
    double relQuantityWithFraction = 0.0;

    ShippingGroupCommerceItemRelationship relQuantityRemaining = null;
    
    while(iter.hasNext()) 
    {
      // These values are reset for each item so that one item's leftover or remaining-quantity
      // relationship never carries over to the next.
      relQuantityRemaining = null;
      quantityRemaining = 0;
      quantityRemainingWithFraction = 0.0;
      item = (CommerceItem) iter.next();

      // Only one of the two counters is tracked per item. The other stays at zero, so the leftover
      // check below works for both kinds.
      if(item.isFractional())
      {
        quantityRemainingWithFraction = item.getQuantityWithFraction();
      }
      else 
      {
        quantityRemaining = item.getQuantity();
      }

      List shippingGroupRelationships = item.getShippingGroupRelationships();

      // An item whose relationship list is null gets no info at all, not even for its unassigned
      // quantity.
      if (shippingGroupRelationships != null)
      {
        Iterator relIter = shippingGroupRelationships.iterator();

        while(relIter.hasNext()) 
        {
          ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) relIter.next();

          debug("initializeBasedOnShippingRelationships: " + 
                "processing relationship " + rel.getId());
          
          // 101: remaining-quantity relationship type
          if(rel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITYREMAINING)
          {
            // Remember the remaining-quantity relationship for later
            relQuantityRemaining = rel;
          }
          else
          { 
            relQuantityWithFraction = rel.getQuantityWithFraction();
            relQuantity = rel.getQuantity();

            if(rel.isFractional())
            {
              quantityRemainingWithFraction = (NumberUtils.subtract(quantityRemainingWithFraction, relQuantityWithFraction)).doubleValue();
            }
            else 
            {
              // The remaining quantity is reduced by every relationship that is not a
              // remaining-quantity one, before modifiability is checked. As a result, quantity
              // held in non-modifiable groups is never offered again as unassigned. For example,
              // an item of 10 with a modifiable relationship of 3 and a non-modifiable one of 2
              // yields an info of 3 and a leftover of 5.
              quantityRemaining -= relQuantity;
            }
            ShippingGroup shippingGroup = rel.getShippingGroup();

            // Non-modifiable shipping groups get no info, so the user cannot reassign their
            // quantity.
            if(getShippingGroupManager().shippingGroupIsModifiable(shippingGroup)) 
            {
              if(item.isFractional())
              {
                addNewCommerceItemShippingInfoFromOrder(pCommerceItemShippingInfoContainer,
                                                        pShippingGroupMapContainer,
                                                        item, 
                                                        RelationshipTypes.typeToString(rel.getRelationshipType()), 
                                                        relQuantity,
                                                        relQuantityWithFraction,
                                                        shippingGroup,
                                                        pShippinGroupMatchers);
              }
              else
              {
                addNewCommerceItemShippingInfoFromOrder(pCommerceItemShippingInfoContainer,
                                                        pShippingGroupMapContainer,
                                                        item, 
                                                        RelationshipTypes.typeToString(rel.getRelationshipType()), 
                                                        relQuantity,
                                                        shippingGroup,
                                                        pShippinGroupMatchers);
              }
            }
          }  // end else it is assigned
        }

        // Add the 'unassigned' information.
        if((quantityRemaining > 0) || (quantityRemainingWithFraction > 0.0))
        {
          // With no remaining-quantity relationship, the leftover becomes a shipping-quantity info
          // with no shipping group. Such an info is skipped later by
          // applyCommerceItemShippingInfo.
          if(relQuantityRemaining == null)
          {
            // This item is not included in any shipping groups.
            debug("initializeBasedOnShippingRelationships: Item " + item.getId() + 
                  " quantityRemaining: " + quantityRemaining + 
                  " quantityRemainingWithFraction: " + quantityRemainingWithFraction +
                  " is not accounted for in its shipping group relationships");

            if(item.isFractional())
            {
              addNewCommerceItemShippingInfoFromOrder(pCommerceItemShippingInfoContainer,
                                                      pShippingGroupMapContainer,
                                                      item, 
                                                      "SHIPPINGQUANTITY", 
                                                      quantityRemaining,
                                                      quantityRemainingWithFraction,
                                                      null,
                                                      pShippinGroupMatchers);
            }
            else 
            {
              addNewCommerceItemShippingInfoFromOrder(pCommerceItemShippingInfoContainer,
                                                      pShippingGroupMapContainer,
                                                      item, 
                                                      "SHIPPINGQUANTITY", 
                                                      quantityRemaining,
                                                      null,
                                                      pShippinGroupMatchers);
            }
          }
          else
          {
            ShippingGroup shippingGroup = relQuantityRemaining.getShippingGroup();

            // When the remaining-quantity relationship belongs to a non-modifiable group, the
            // leftover quantity gets no info.
            if(getShippingGroupManager().shippingGroupIsModifiable(shippingGroup)) 
            {
              if(item.isFractional())
              {
                addNewCommerceItemShippingInfoFromOrder(pCommerceItemShippingInfoContainer,
                                                        pShippingGroupMapContainer,
                                                        item, 
                                                        RelationshipTypes.typeToString(relQuantityRemaining.getRelationshipType()), 
                                                        quantityRemaining,
                                                        quantityRemainingWithFraction,
                                                        shippingGroup,
                                                        pShippinGroupMatchers);
              }
              else
              {
                addNewCommerceItemShippingInfoFromOrder(pCommerceItemShippingInfoContainer,
                                                        pShippingGroupMapContainer,
                                                        item, 
                                                        RelationshipTypes.typeToString(relQuantityRemaining.getRelationshipType()), 
                                                        quantityRemaining,
                                                        shippingGroup,
                                                        pShippinGroupMatchers);
              }
            }
          }
        }
      }
    } // end for each commerceitem
    
    debug("initializeBasedOnShippingRelationships: ended");
  }
  
  //---------------------------------------------------------------------------
  // METHOD: initCommerceItemShippingInfoToDefaultShippingGroup
  //---------------------------------------------------------------------------
  /**
   * Throws away any existing CommerceItemShippingInfos for the given
   * CommerceItem and creates a new one for the given item and order.
   *
   * @param pCommerceItemShippingInfoContainer - Set the new CommerceItemShippingInfo in this container
   * @param pShippingGroupMapContainer - The CommerceItemShippingInfo will be associated with the
   * default shipping group found in this container
   * @param pOrder - Supplies the quantity information for the CommerceItemShippingInfo to get created.
   * @param pItem - the commerce item to create the CommerceItemShippingInfo for
   */
  public void initCommerceItemShippingInfoToDefaultShippingGroup(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                 ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                                 Order pOrder,
                                                                 CommerceItem pItem)
  {
    // First of all remove this entry from the CISC if there are
    // any already.
    pCommerceItemShippingInfoContainer.removeCommerceItemShippingInfos(pItem.getId());
    
    // Get the quantity of this commerce item from the order.
    double quantityWithFraction = pItem.getQuantityDerivedAsFloatingPoint();

    try
    {
      // If we are not including the gifts
      // and there are gift quantities
      if(!isIncludeGifts()) 
      {
        double giftQuantityWithFraction = pItem.isFractional() ? getGiftlistManager().getGiftQuantityWithFraction(pOrder, pItem) : getGiftlistManager().getGiftQuantity(pOrder, pItem);
        
        if(giftQuantityWithFraction > 0.0) 
        {
          // Calculate the quantity that is not part of the gift registry.
          quantityWithFraction = (NumberUtils.subtract(quantityWithFraction, giftQuantityWithFraction)).doubleValue();
        }
      }
    }
    catch(CommerceException exc) 
    {
      // If the gift quantity cannot be read, the error is logged and the item's full quantity is
      // used.
      if(isLoggingError()) 
      {
        logError(exc);
      }
    }

    // Nothing is added when no quantity is left after gifts are subtracted. The item then has no
    // info.
    if(quantityWithFraction > 0.0) 
    {
      // Create a new one and fill it in...
      CommerceItemShippingInfo cisi = new CommerceItemShippingInfo();
      cisi.setCommerceItem(pItem);
      cisi.setRelationshipType("SHIPPINGQUANTITY");
    
      // Use the default shipping group name.
      cisi.setShippingGroupName(pShippingGroupMapContainer.getDefaultShippingGroupName());

      if(pItem.isFractional())
      {
        cisi.setQuantityWithFraction(quantityWithFraction);
      }
      else
      {
        // The cast drops any fractional part of the derived quantity, so 3.0 becomes 3.
        cisi.setQuantity((long)quantityWithFraction);
      }
      
      // Build a collection of handling instructions
      // for this particular order and item id.
      Collection handlingInstructions = null;

      // When gifts are excluded, gift list instructions are left off so they are not edited with
      // the regular quantity.
      if(!isIncludeGifts()) 
        handlingInstructions = getAllNonGiftHandlingInstructionsForCommerceItem(pOrder, pItem.getId());
      else
        handlingInstructions = getHandlingInstructionManager().getAllHandlingInstructionsForCommerceItem(pOrder, pItem.getId());

      createHandlingInstructionInfos(cisi, handlingInstructions);

      // Now tie this info to the Container
      pCommerceItemShippingInfoContainer.addCommerceItemShippingInfo(pItem.getId(), cisi);
    }
  }

  //---------------------------------------------------------------------------
  // METHOD: createCommerceItemShippingInfo
  //---------------------------------------------------------------------------
  /**
   * Create a CommerceItemShippingInfo object and initialize it
   * @param pCommerceItemShippingInfoContainer
   * @param pShippingGroupMapContainer
   * @param pItem
   * @param pRelationshipType
   * @param pQuantity
   * @param pShippingGroup
   * @param pShippingGroupName
   */
  protected CommerceItemShippingInfo createCommerceItemShippingInfo(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                    ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                                    CommerceItem pItem, 
                                                                    String pRelationshipType, 
                                                                    long pQuantity, 
                                                                    ShippingGroup pShippingGroup, 
                                                                    String pShippingGroupName)
  {
    return createCommerceItemShippingInfo(pCommerceItemShippingInfoContainer, 
                                          pShippingGroupMapContainer, 
                                          pItem, 
                                          pRelationshipType, 
                                          pQuantity, 
                                          0.0,
                                          pShippingGroup, 
                                          pShippingGroupName);
  }

  //---------------------------------------------------------------------------
  // METHOD: createCommerceItemShippingInfo
  //---------------------------------------------------------------------------
  /**
   * Create a CommerceItemShippingInfo object and initialize it.
   * @param pCommerceItemShippingInfoContainer
   * @param pShippingGroupMapContainer
   * @param pItem
   * @param pRelationshipType
   * @param pQuantityWithFraction
   * @param pShippingGroup
   * @param pShippingGroupName
   */
  protected CommerceItemShippingInfo createCommerceItemShippingInfo(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                    ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                                    CommerceItem pItem, 
                                                                    String pRelationshipType, 
                                                                    double pQuantityWithFraction, 
                                                                    ShippingGroup pShippingGroup, 
                                                                    String pShippingGroupName)
  {
    return createCommerceItemShippingInfo(pCommerceItemShippingInfoContainer, 
                                          pShippingGroupMapContainer, 
                                          pItem, 
                                          pRelationshipType, 
                                          0, 
                                          pQuantityWithFraction,
                                          pShippingGroup, 
                                          pShippingGroupName);
  }

  //---------------------------------------------------------------------------
  // METHOD: createCommerceItemShippingInfo
  //---------------------------------------------------------------------------
  /**
   * Create a CommerceItemShippingInfo object and initialize it.
   * @param pCommerceItemShippingInfoContainer
   * @param pShippingGroupMapContainer
   * @param pItem
   * @param pRelationshipType
   * @param pQuantity
   * @param pQuantityWithFraction
   * @param pShippingGroup
   * @param pShippingGroupName
   */
  protected CommerceItemShippingInfo createCommerceItemShippingInfo(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                    ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                                    CommerceItem pItem, 
                                                                    String pRelationshipType, 
                                                                    long pQuantity, 
                                                                    double pQuantityWithFraction, 
                                                                    ShippingGroup pShippingGroup, 
                                                                    String pShippingGroupName)
  {
    CommerceItemShippingInfo cisi = new CommerceItemShippingInfo();
    cisi.setCommerceItem(pItem);
    cisi.setRelationshipType(pRelationshipType);
    cisi.setQuantity(pQuantity);
    cisi.setQuantityWithFraction(pQuantityWithFraction);
    cisi.setShippingGroupName(pShippingGroupName);
    // Without a group the info has no shipping method and no handling instructions.
    if(pShippingGroup != null) 
    {
      cisi.setShippingMethod(pShippingGroup.getShippingMethod());
      
      createHandlingInstructionInfos(cisi, pShippingGroup);
    }

    return cisi;
  }

  //---------------------------------------------------------------------------
  // METHOD: createHandlingInstructionInfos
  //---------------------------------------------------------------------------
  /**
   * Load the CommerceItemShippingInfo with HandlingInstructionInfo
   * objects based on the handling instructions of the CommerceItem
   * in question.
   * @param pCommerceItemShippingInfo - Create HandlingInstructionInfo's in this object
   * @param pShippingGroup - Get HandlingInstructions from this ShippingGroup
   */
  protected void createHandlingInstructionInfos(CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                                ShippingGroup pShippingGroup)
  {
    HandlingInstructionManager himgr = getHandlingInstructionManager();
    List handlingInstructions;

    // When gifts are excluded, gift list instructions are left out of the info.
    if(!isIncludeGifts()) 
      handlingInstructions = getNonGiftHandlingInstructionsForCommerceItem(pShippingGroup, pCommerceItemShippingInfo.getCommerceItem().getId());
    else
      handlingInstructions = himgr.getHandlingInstructionsForCommerceItem(pShippingGroup, pCommerceItemShippingInfo.getCommerceItem().getId());

    createHandlingInstructionInfos(pCommerceItemShippingInfo, handlingInstructions);
  }

  //---------------------------------------------------------------------------
  // METHOD: createHandlingInstructionInfos
  //---------------------------------------------------------------------------
  /**
   * Load the CommerceItemShippingInfo with HandlingInstructionInfo
   * objects based on the supplied Collection
   * in question.
   * @param pCommerceItemShippingInfo - Create HandlingInstructionInfo's in this object
   * @param pHandlingInstructions - the list of HandlingInstruction objects
   */
  protected void createHandlingInstructionInfos(CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                                Collection pHandlingInstructions)
  {
    // Create a HandlingInstructionInfo object for each handling
    // instruction and associate it with the CommerceItemShippingInfo
    Iterator handlingInstructionerator = pHandlingInstructions.iterator();

    while(handlingInstructionerator.hasNext())
    {
      HandlingInstruction hi = (HandlingInstruction) handlingInstructionerator.next();
      HandlingInstructionInfo info = null;
      if(hi.isFractional())
      {
        info = createHandlingInstructionInfo(hi, hi.getQuantity(), hi.getQuantityWithFraction());
      }
      else
      {
        info = createHandlingInstructionInfo(hi, hi.getQuantity());
      }
      pCommerceItemShippingInfo.addHandlingInstructionInfo(info);
    }
  }

  //---------------------------------------------------------------------------
  // METHOD: getNonGiftHandlingInstructionsForCommerceItem
  //---------------------------------------------------------------------------
  /**
   * This method returns any HandlingInstructions
   * associated with a particular CommerceItem, but only if those
   * HandlingInstruction objects do NOT represent a gift.
   * 
   * That is, any GiftListHandlingInstruction objects will be ignored
   * by this method.
   *
   * @param pShippingGroup
   * @param pCommerceItemId
   * @return a List of HandlingInstruction objects.
   */
  
  public List getNonGiftHandlingInstructionsForCommerceItem(ShippingGroup pShippingGroup, String pCommerceItemId)
  {
    List handlingForItem = 
      getHandlingInstructionManager().getHandlingInstructionsForCommerceItem(pShippingGroup, pCommerceItemId);

    // Throw away anything that's a giftlist
    Iterator handlings = handlingForItem.iterator();

    while(handlings.hasNext()) 
    {
      HandlingInstruction hi = (HandlingInstruction) handlings.next();

      // Gift entries are removed in place from the list the manager returns, so that list must
      // support Iterator.remove.
      if(hi instanceof GiftlistHandlingInstruction)
        handlings.remove();
    }
    
    return handlingForItem;
  }

  //---------------------------------------------------------------------------
  // METHOD: getAllNonGiftHandlingInstructionsForCommerceItem
  //---------------------------------------------------------------------------
  /**
   * This method returns all HandlingInstructions
   * associated with a particular CommerceItem, but only if those
   * HandlingInstruction objects do NOT represent a gift.
   * 
   * That is, any GiftListHandlingInstruction objects will be ignored
   * by this method.
   *
   * @param pOrder
   * @param pCommerceItemId
   * @return a List of HandlingInstruction objects.
   */
  
  public List getAllNonGiftHandlingInstructionsForCommerceItem(Order pOrder, String pCommerceItemId)
  {
    List handlingForItem = 
      getHandlingInstructionManager().getAllHandlingInstructionsForCommerceItem(pOrder, pCommerceItemId);

    // Throw away anything that's a giftlist
    Iterator handlings = handlingForItem.iterator();

    while(handlings.hasNext()) 
    {
      HandlingInstruction hi = (HandlingInstruction) handlings.next();

      // Gift entries are removed in place from the list the manager returns, so that list must
      // support Iterator.remove.
      if(hi instanceof GiftlistHandlingInstruction)
        handlings.remove();
    }
    
    return handlingForItem;
  }
  
  //---------------------------------------------------------------------------
  // METHOD: addNewCommerceItemShippingInfoFromOrder
  //---------------------------------------------------------------------------
  /**
   * Add a new CommerceItemShippingInfo with the order info and the associated shipping group.
   * The quantity considers that some portion of the orders may be gift registry orders or not.  
   * If it is a gift registry order and we have are not including gift quantities into our structure,
   * then the gift quantity is subtracted from the quantity discovered in the ShippingGroupCommerceItemRelationship.
   *
   * This method can be used to add a reference to a CommerceItem with no shipping group
   * 
   * @param pCommerceItemShippingInfoContainer - add a new CommerceItemShippingInfo to this container
   * @param pShippingGroupMapContainer
   * @param pItem - the commerce item
   * @param pRelationshipType - the type of shipping group relationship
   * @param pQuantity - the quantity of the relationship
   * @param pShippingGroup - the shipping group, may be null if no shipping group
   * @param pShippingGroupMatchers
   * @return the CommerceItemShippingInfo, or null if none created
   */
  
  protected CommerceItemShippingInfo addNewCommerceItemShippingInfoFromOrder(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                             ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                                             CommerceItem pItem, 
                                                                             String pRelationshipType, 
                                                                             long pQuantity, 
                                                                             ShippingGroup pShippingGroup, 
                                                                             Collection pShippingGroupMatchers)
    throws CommerceException
  {
    return addNewCommerceItemShippingInfoFromOrder(pCommerceItemShippingInfoContainer,
                                                   pShippingGroupMapContainer,
                                                   pItem,
                                                   pRelationshipType,
                                                   pQuantity,
                                                   0.0,
                                                   pShippingGroup,
                                                   pShippingGroupMatchers);
  }

  //---------------------------------------------------------------------------
  // METHOD: addNewCommerceItemShippingInfoFromOrder
  //---------------------------------------------------------------------------
  /**
   * Add a new CommerceItemShippingInfo with the order info and the associated shipping group.
   * The quantity considers that some portion of the orders may be gift registry orders or not.  
   * If it is a gift registry order and we have are not including gift quantities into our structure,
   * then the gift quantity is subtracted from the quantity discovered in the ShippingGroupCommerceItemRelationship.
   *
   * This method can be used to add a reference to a CommerceItem with no shipping group
   * 
   * @param pCommerceItemShippingInfoContainer - add a new CommerceItemShippingInfo to this container
   * @param pShippingGroupMapContainer
   * @param pItem - the commerce item
   * @param pRelationshipType - the type of shipping group relationship
   * @param pQuantityWithFraction - the quantity of the relationship
   * @param pShippingGroup - the shipping group, may be null if no shipping group
   * @param pShippingGroupMatchers
   * @return the CommerceItemShippingInfo, or null if none created
   */
  
  protected CommerceItemShippingInfo addNewCommerceItemShippingInfoFromOrder(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                             ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                                             CommerceItem pItem, 
                                                                             String pRelationshipType, 
                                                                             double pQuantityWithFraction, 
                                                                             ShippingGroup pShippingGroup, 
                                                                             Collection pShippingGroupMatchers)
    throws CommerceException
  {
    return addNewCommerceItemShippingInfoFromOrder(pCommerceItemShippingInfoContainer,
                                                   pShippingGroupMapContainer,
                                                   pItem,
                                                   pRelationshipType,
                                                   0,
                                                   pQuantityWithFraction,
                                                   pShippingGroup,
                                                   pShippingGroupMatchers);
  }

  //---------------------------------------------------------------------------
  // METHOD: addNewCommerceItemShippingInfoFromOrder
  //---------------------------------------------------------------------------
  /**
   * Add a new CommerceItemShippingInfo with the order info and the associated shipping group.
   * The quantity considers that some portion of the orders may be gift registry orders or not.  
   * If it is a gift registry order and we have are not including gift quantities into our structure,
   * then the gift quantity is subtracted from the quantity discovered in the ShippingGroupCommerceItemRelationship.
   *
   * This method can be used to add a reference to a CommerceItem with no shipping group
   * 
   * @param pCommerceItemShippingInfoContainer - add a new CommerceItemShippingInfo to this container
   * @param pShippingGroupMapContainer
   * @param pItem - the commerce item
   * @param pRelationshipType - the type of shipping group relationship
   * @param pQuantity - the quantity of the relationship
   * @param pQuantityWithFraction - the quantity of the relationship
   * @param pShippingGroup - the shipping group, may be null if no shipping group
   * @param pShippingGroupMatchers
   * @return the CommerceItemShippingInfo, or null if none created
   */
  
  protected CommerceItemShippingInfo addNewCommerceItemShippingInfoFromOrder(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                                                             ShippingGroupMapContainer pShippingGroupMapContainer, 
                                                                             CommerceItem pItem, 
                                                                             String pRelationshipType, 
                                                                             long pQuantity, 
                                                                             double pQuantityWithFraction, 
                                                                             ShippingGroup pShippingGroup, 
                                                                             Collection pShippingGroupMatchers)
    throws CommerceException
  {
    debug("addNewCommerceItemShippingInfoFromOrder: started");

    // One of the two amounts is always zero, as the overloads pass 0 or 0.0, so the sum is the
    // quantity in use.
    double quantityWithFraction = pQuantityWithFraction + pQuantity;
    double giftQuantityWithFractionForRel = 0.0;

    // Without a shipping group the gift quantity stays 0, so the full quantity is used.
    if(pShippingGroup != null)
    {
      if(pItem.isFractional())
        giftQuantityWithFractionForRel = getGiftlistManager().getGiftQuantityWithFractionForShippingGroup(pShippingGroup, pItem);
      else
        giftQuantityWithFractionForRel = getGiftlistManager().getGiftQuantityForShippingGroup(pShippingGroup, pItem);
    }

    // When gifts are excluded, the group's gift quantity is taken off the relationship quantity.
    // For example, 5 minus 2 gifts leaves 3, and 2 minus 2 gifts leaves 0, so no info is made and
    // null is returned.
    if(!isIncludeGifts() && (NumberUtils.compareTo(giftQuantityWithFractionForRel, 0.0)) == 1) 
    {
      debug("addNewCommerceItemShippingInfoFromOrder: gifts not included for item: " + pItem.getId() +
            " gift quantity is " + giftQuantityWithFractionForRel);
      quantityWithFraction = (NumberUtils.subtract(quantityWithFraction, giftQuantityWithFractionForRel)).doubleValue();
    }

    if((NumberUtils.compareTo(quantityWithFraction, 0.0)) == 1) 
    {
      String shippingGroupName = null;
      if(pShippingGroup != null) 
      {
        // Derive the shipping group name
        shippingGroupName = pShippingGroupMapContainer.addShippingGroupToMap(pShippingGroup, pShippingGroupMatchers);
      }

      debug("addNewCommerceItemShippingInfoFromOrder: item: " + pItem.getId() + 
            " adding CISI with quantity " + quantityWithFraction + 
            ", shipping group " + shippingGroupName);

      CommerceItemShippingInfo cisi = null;

      // Once we have all these pieces, we can create the CISI
      if(pItem.isFractional())
      {
        cisi = createCommerceItemShippingInfo(pCommerceItemShippingInfoContainer, 
                                              pShippingGroupMapContainer, 
                                              pItem, 
                                              pRelationshipType, 
                                              0,
                                              quantityWithFraction, 
                                              pShippingGroup, 
                                              shippingGroupName);
      }
      else
      {
        // The cast drops any fractional part, so 3.0 becomes 3.
        cisi = createCommerceItemShippingInfo(pCommerceItemShippingInfoContainer, 
                                              pShippingGroupMapContainer, 
                                              pItem, 
                                              pRelationshipType, 
                                              (long)quantityWithFraction, 
                                              pShippingGroup, 
                                              shippingGroupName);
      }
      // The new info is added under the item id. The create method itself does not add it.
      pCommerceItemShippingInfoContainer.addCommerceItemShippingInfo(pItem.getId(), cisi);

      return cisi;
    } // end if there is meaningful quantity
    
    return null;
  }

  //---------------------------------------------------------------------------
  // METHOD: ensureGiftRegistryAddresses
  //---------------------------------------------------------------------------
  /**
   * In the shipping group container, ensure that there are entries
   * for all of the shipping groups associated with gift registry orders.
   * Only 1 shipping group per HandlingInstruction.giftlistId is included --
   * the method will use the giftlistId property to determine which shipping group
   * to associate with which giftlist.
   *
   * @param pOrder - the order
   * @param pShippingGroupMapContainer 
   * @param pShippingGroupMatchers - use this collection of string matchers to determine
   * whether a given shipping group is 'the same' as another.
   */
  
  protected void ensureGiftRegistryAddresses(Order pOrder,
                                             ShippingGroupMapContainer pShippingGroupMapContainer,
                                             Collection pShippingGroupMatchers)
  {
    // Get the giftlist manager
    GiftlistManager glm = getGiftlistManager();
    
    ShippingGroup shippingGroup = null;
    Collection shippingGroups = pOrder.getShippingGroups();
    Iterator shippingGrouperator = shippingGroups.iterator();
    
    // Go through each shipping group.
    // For each GiftlistHandlingInstruction, add a shipping group
    // created from its giftlist to the container.
    Set giftListsDone = new HashSet();

    while(shippingGrouperator.hasNext()) 
    {
      shippingGroup = (ShippingGroup) shippingGrouperator.next();

      // Get the list of handling instructions for this shipping group.
      List handlingList = shippingGroup.getHandlingInstructions();

      Iterator handlings = handlingList.iterator();
      
      while(handlings.hasNext()) 
      {
        HandlingInstruction hi = (HandlingInstruction) handlings.next();
        
        // If it is a GiftListHandlingInstruction
        if(hi instanceof GiftlistHandlingInstruction) 
        {
          GiftlistHandlingInstruction ghi = (GiftlistHandlingInstruction) hi;

          // Each giftlist id gets one shipping group, even if it appears in several instructions
          // or groups.
          if(ghi.getGiftlistId() != null && !giftListsDone.contains(ghi.getGiftlistId())) 
          {
            try
            {
              HardgoodShippingGroup giftShippingGroup = glm.createShippingGroupFromGiftlist(ghi.getGiftlistId());
              if(giftShippingGroup != null)
                pShippingGroupMapContainer.addShippingGroupToMap(giftShippingGroup, pShippingGroupMatchers);
              // An id is marked done only when creation does not throw. A failure is logged and
              // retried at the next instruction with the same id. A null result is still marked
              // done.
              giftListsDone.add(ghi.getGiftlistId());
            }
            catch(CommerceException e) 
            {
              if(isLoggingError()) 
                logError(e);
            }
          }
        }
      }
    }
  }
  
  //---------------------------------------------------------------------------
  // METHOD: applyCommerceItemShippingInfos
  //---------------------------------------------------------------------------
  /**
   * This method will apply all the CommerceItemShippingInfo structures
   * (including any HandlingInstructionInfo structures) to shipping
   * group relationships and handling instructions
   * 
   * @param pCommerceItemShippingInfoContainer - contains the CISI's to process
   * @param pShippingGroupMapContainer - look up the ShippingGroup referenced in the CISI's
   * @param pOrder - the order
   * @param pConsolidateBeforeApply - true if CISI's should be consolidated.
   * if this is true, this method will consolidate the CISI's in the
   * pCommerceItemShippingInfoContainer based upon the shipping group and item,
   * then use them to modify the order.
   * @param pApplyDefaultShipping - whether to apply the default shipping group in the
   * ShippingGroupMapContainer to any unassigned quantity of the CommerceItems.
   * @throws CommerceException
   */
  public void applyCommerceItemShippingInfos(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                             ShippingGroupMapContainer pShippingGroupMapContainer, 
                                             Order pOrder,
                                             boolean pConsolidateBeforeApply,
                                             boolean pApplyDefaultShipping)
    throws CommerceException
  {
    // If the user wants us to consolidate first
    if(pConsolidateBeforeApply)
    {
      // Consolidation happens first, so each item and group pair is applied once, with its summed
      // quantity.
      consolidateShippingInfos(pCommerceItemShippingInfoContainer);
    }
    // Groups are removed from the order before the infos are applied, so the applied quantities
    // replace the old relationships instead of being added to them.
    removeShippingGroupsBeforeApply(pOrder);

    List commerceItemShippingInfos = pCommerceItemShippingInfoContainer.getAllCommerceItemShippingInfos();
    Iterator iter = commerceItemShippingInfos.listIterator();
    
    // Loop through all the CISI's
    while(iter.hasNext()) 
    {
      CommerceItemShippingInfo cisi = (CommerceItemShippingInfo) iter.next();

      applyCommerceItemShippingInfo(cisi, pOrder, pShippingGroupMapContainer);
    }

    // The default group only receives quantity still unassigned after all infos have been applied.
    if(pApplyDefaultShipping)
    {
      // Apply the Default Shipping group, if any
      applyDefaultShippingGroup(pOrder, pShippingGroupMapContainer);
    }
  }

  //---------------------------------------------------------------------------
  // METHOD: applyDefaultShippingGroup
  //---------------------------------------------------------------------------
  /**
   * Assigns any unassigned quantity of the order's CommerceItems to the
   * default ShippingGroup of the ShippingGroupMapContainer.
   * The default shipping group is added to the order if it is not there yet.
   *
   * Modifies both the ShippingGroupManager and the CommerceItemManager
   * 
   * @param pOrder 
   * @param pShippingGroupMapContainer 
   */
  public void applyDefaultShippingGroup(Order pOrder, 
                                        ShippingGroupMapContainer pShippingGroupMapContainer)
    throws CommerceException
  {
    String name = pShippingGroupMapContainer.getDefaultShippingGroupName();
    ShippingGroup shippingGroup = getShippingGroup(pShippingGroupMapContainer, name);
    // With no default group name, or no group under that name, nothing is assigned.
    if(shippingGroup == null)
      return;

    debug("applyDefaultShippingGroup: applying DefaultShippingGroup" + shippingGroup);

    CommerceItemManager cim = getCommerceItemManager();
    ShippingGroupManager sgm = getShippingGroupManager();

    String sgId = shippingGroup.getId();
    List pCommerceItems = pOrder.getCommerceItems();
    Iterator iter = pCommerceItems.iterator();
    CommerceItem item = null;

    // Make sure this shipping group is in the order
    if (!getShippingGroupManager().isShippingGroupInOrder(pOrder, sgId))
    {
      // As in applyCommerceItemShippingInfo, a group entering the order is stripped of its
      // relationships first.
      sgm.removeAllRelationshipsFromShippingGroup(shippingGroup);
      sgm.addShippingGroupToOrder(pOrder, shippingGroup);
    }

    // Loop through all commerce items to add any leftover quantities
    while(iter.hasNext())
    {
      item = (CommerceItem) iter.next();

      if(item.isFractional())
      {
        // Only items with unassigned quantity get a remaining-quantity relationship to the default
        // group.
        if((NumberUtils.compareTo(cim.getUnassignedQuantityWithFractionForCommerceItem(item), 0.0)) == 1)
        {
          cim.addRemainingItemQuantityToShippingGroup(pOrder, 
                                                      item.getId(), 
                                                      sgId);
        }
      }
      else
      {
        if(cim.getUnassignedQuantityForCommerceItem(item) > 0)
        {
          cim.addRemainingItemQuantityToShippingGroup(pOrder, 
                                                      item.getId(), 
                                                      sgId);
        }
      }
    }
  }

  //---------------------------------------------------------------------------
  // METHOD: applyCommerceItemShippingInfo
  //---------------------------------------------------------------------------
  /**
   * This method will apply a CommerceItemShippingInfos (including any HandlingInstructionInfo structures) to shipping
   * group relationships and handling instructions
   * 
   * @param pCommerceItemShippingInfo - the CISI to apply
   * @param pOrder - the order to modify
   * @param pShippingGroupMapContainer - tracks the ShippingGroup objects
   * to use
   */
  public void applyCommerceItemShippingInfo(CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                            Order pOrder, 
                                            ShippingGroupMapContainer pShippingGroupMapContainer)
    throws CommerceException
  {
    debug("applyCommerceItemShippingInfo: started " + pCommerceItemShippingInfo);
    
    ShippingGroup shippingGroup = getShippingGroup(pShippingGroupMapContainer, 
                                                   pCommerceItemShippingInfo.getShippingGroupName());

    // Nothing to apply without a shipping group
    if(shippingGroup == null)
      return;

    CommerceItemManager cim = getCommerceItemManager();
    ShippingGroupManager sgm = getShippingGroupManager();

    String itemId = pCommerceItemShippingInfo.getCommerceItem().getId();
    String sgId = shippingGroup.getId();
    int type = RelationshipTypes.stringToType(pCommerceItemShippingInfo.getRelationshipType());

    // Make sure this shipping group is in the order before adding
    // relationships to it
    if (!getShippingGroupManager().isShippingGroupInOrder(pOrder, sgId))
    {
      // A group entering the order is stripped of its relationships first, so only the
      // relationships added from here on exist.
      sgm.removeAllRelationshipsFromShippingGroup(shippingGroup);
      sgm.addShippingGroupToOrder(pOrder, shippingGroup);
      debug("applyCommerceItemShippingInfo: adding SG to Order " + sgId);
    }

    // Switch on the relationship type
    switch(type)
    {
    // shipping quantity relationship
    case RelationshipTypes.SHIPPINGQUANTITY:

      // An info with zero quantity adds no relationship. The shipping method and handling
      // instructions are still applied below.
      if(pCommerceItemShippingInfo.getQuantityDerivedAsFloatingPoint() > 0)
      {
        debug("applyCommerceItemShippingInfo: addItemQuantityToShippingGroup " + itemId);
        if(pCommerceItemShippingInfo.getCommerceItem().isFractional())
          cim.addItemQuantityToShippingGroup(pOrder, itemId, shippingGroup.getId(), pCommerceItemShippingInfo.getQuantity(), pCommerceItemShippingInfo.getQuantityWithFraction());
        else
          cim.addItemQuantityToShippingGroup(pOrder, itemId, shippingGroup.getId(), pCommerceItemShippingInfo.getQuantity());
      }

      break;      
      
    // remaining quantity relationship
    case RelationshipTypes.SHIPPINGQUANTITYREMAINING:

      debug("applyCommerceItemShippingInfo: addRemainingItemQuantityToShippingGroup " + itemId);
      cim.addRemainingItemQuantityToShippingGroup(pOrder, itemId, shippingGroup.getId());
      break;

    // Other relationship types add no quantity but still set the shipping method and handling
    // instructions.
    default:
      break;
    }

    // Each info applied to a group overwrites the group's shipping method, so the last info
    // applied to that group decides it.
    shippingGroup.setShippingMethod(pCommerceItemShippingInfo.getShippingMethod());

    applyHandlingInstructions(pCommerceItemShippingInfo, shippingGroup);
  }

  ////---------------------------------------------------------------------------
  // METHOD: applyHandlingInstructions
  //---------------------------------------------------------------------------
  /**
   * Add the correct handling instructions to the shipping group.
   * If the shipping group already has handling instructions equal to
   * a new instruction, the quantities are summed into the existing one.
   *
   * @param pCommerceItemShippingInfo - the HandlingInstruction infos used to
   * create HandlingInstruction objects,
   * @param pShippingGroup - add the handling instructions to this ShippingGroup.
   */
  public void applyHandlingInstructions(CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                        ShippingGroup pShippingGroup)
    throws CommerceException
  {
    debug("mergeHandlingInstruction: " + 
          "started" + " - item: " + pCommerceItemShippingInfo.getCommerceItem().getId() + ", sg: " + pShippingGroup.getId());

    HandlingInstructionManager himgr = getHandlingInstructionManager();

    Collection handlingInstructionInfos = pCommerceItemShippingInfo.getHandlingInstructionInfos();
    List handlingInstructions = pShippingGroup.getHandlingInstructions();

    Iterator handlings = handlingInstructionInfos.iterator();

    while(handlings.hasNext()) 
    {
      HandlingInstructionInfo hi = (HandlingInstructionInfo) handlings.next();

      // The new instruction for this item.
      HandlingInstruction currentInstruction = hi.getHandlingInstruction();

      // Initialize the instruction from the info.
      currentInstruction.setShippingGroupId(pShippingGroup.getId());
      // The info's own instruction object is changed in place. If it is not merged, that same
      // object is added to the group.
      currentInstruction.setQuantity(hi.getQuantity());
      currentInstruction.setQuantityWithFraction(hi.getQuantityWithFraction());
      currentInstruction.setCommerceItemId(pCommerceItemShippingInfo.getCommerceItem().getId());
        
      // Search through the SHIPPING GROUP instructions to find the match
      // of this item.

      Iterator shippingGroupHandlings = handlingInstructions.iterator();

      boolean merged = false;

      while(shippingGroupHandlings.hasNext()) 
      {
        // The scan does not stop at the first match. Every equal instruction already in the group
        // receives the added quantity.
        HandlingInstruction shippingGroupInstruction = (HandlingInstruction) shippingGroupHandlings.next();

        // Find a handling instruction whose quantity
        // should be merged with the currentInstruction
	
        if((himgr.areHandlingInstructionsEqual(shippingGroupInstruction, currentInstruction))) 
        {
          debug("mergeHandlingInstruction: merging handling instructions - "
                + "hi1: " + shippingGroupInstruction.getId() + ", hi2: " + currentInstruction.getId());

          merged = true;
          // Merge instructions, in other words the quantity sums.
          shippingGroupInstruction.setQuantity(shippingGroupInstruction.getQuantity() + currentInstruction.getQuantity());
          // Fractional quantities are summed through NumberUtils, as the long quantities are
          // summed directly.
          shippingGroupInstruction.setQuantityWithFraction(
            NumberUtils.add(shippingGroupInstruction.getQuantityWithFraction(), currentInstruction.getQuantityWithFraction()).doubleValue());
	}
      }
      // If merge never happened, then we can simply add this instructions to the shipping group.
      if(!merged) 
      {
        debug("mergeHandlingInstruction: " + 
              "adding handling instruction to shipping group - hi1: " + currentInstruction.getId());
        pShippingGroup.addHandlingInstruction(currentInstruction);
      }
    }
    
    debug("mergeHandlingInstruction: " + 
          "ended" + " - item: " + pCommerceItemShippingInfo.getCommerceItem().getId() + ", sg: " + pShippingGroup.getId());
  }

  //---------------------------------------------------------------------------
  // METHOD: getShippingGroup
  //---------------------------------------------------------------------------
  /**
   * Return the ShippingGroup for a given shippingGroup name.
   * This method does not create the shipping group.
   * @param pShippingGroupMapContainer the container
   * @param pShippingGroupId - the shipping group id desired
   * @return the shipping group, or null if the name is null
   */
  protected ShippingGroup getShippingGroup(ShippingGroupMapContainer pShippingGroupMapContainer, 
                                           String pShippingGroupId)
  {
    // A null name gives null without asking the container.
    if(pShippingGroupId == null)
      return null;

    return pShippingGroupMapContainer.getShippingGroup(pShippingGroupId);
  }


  //---------------------------------------------------------------------------
  // METHOD: consolidateShippingInfos
  //---------------------------------------------------------------------------
  /**
   * Consolidate the CISI's according to the quantity for each CommerceItem, 
   * Shipping Group pair.
   *
   * For each commerce item in the container, the CISI's with a quantity
   * are collected by shipping group name; CISI's with the same shipping
   * group name are merged. The item's CISI's in the container are then
   * replaced with the consolidated ones.
   *
   * @param pCommerceItemShippingInfoContainer container with the
   * structure for consolidation
   */
  
  protected void consolidateShippingInfos(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer)
    throws CommerceException
  {
    // The LinkedHashMap keeps shipping group names in first-seen order, so the rebuilt list keeps
    // the original order. A null name is a valid key, so infos with no group are merged together.
    Map tempMap = new LinkedHashMap();
    Map cisiMap = pCommerceItemShippingInfoContainer.getCommerceItemShippingInfoMap();

    Map synchronizedMap = Collections.synchronizedMap(cisiMap);
    Set set = synchronizedMap.keySet();

    // Synchronize on the map for all accesses to the map
    synchronized(synchronizedMap)
    {
      // Loop through all of the commerce item entries in the map.
      Iterator iter = set.iterator();
      while(iter.hasNext())
      {
        // Clear out the temp map
        tempMap.clear();

        // Find the commerce item id.
        String commerceItemId = (String)iter.next();

        // Save a reference to the list in the old map
        List cisiList = (List)cisiMap.get(commerceItemId);

        Iterator listIter = cisiList.listIterator();
        while(listIter.hasNext()) 
        {
          // Get the CISI from the list
          CommerceItemShippingInfo cisi = (CommerceItemShippingInfo) listIter.next();

          // Don't include the ones with a quantity of zero.
          if(cisi.getQuantityDerivedAsFloatingPoint() > 0.0)
          {
            // Get the shipping group name
            String sg = cisi.getShippingGroupName();

            // Now try to get a CISI out of the map.
            Object obj = tempMap.get(sg);
            // A later info with the same group name is merged into the earlier one. The earlier
            // object is kept and the later one is discarded.
            if(obj != null) 
            {
              // If so, just update quantity, add any handling instructions
              cisi = mergeCommerceItemShippingInfos(cisi, (CommerceItemShippingInfo)obj);
            }
            
            // Add the cisi. 
            tempMap.put(sg, cisi);
          }
        }

        // Now remove the entry from the 'real' CISC container
        pCommerceItemShippingInfoContainer.removeCommerceItemShippingInfos(commerceItemId);
        
        // And reload in the new list from the Map.
        Iterator valuesIter = tempMap.values().iterator();
        while(valuesIter.hasNext())
        {
          CommerceItemShippingInfo cisi = (CommerceItemShippingInfo)valuesIter.next();
          pCommerceItemShippingInfoContainer.addCommerceItemShippingInfo(commerceItemId, cisi);
        }
      }
    }
  }
  
  //---------------------------------------------------------------------------
  // METHOD: mergeCommerceItemShippingInfos
  //---------------------------------------------------------------------------
  /**
   * Merge the quantity of pCisi1 into pCisi2.
   * @param pCisi1 the object to be merged
   * @param pCisi2 the object to be retained
   * @return the retained object
   */
  
  protected CommerceItemShippingInfo mergeCommerceItemShippingInfos(CommerceItemShippingInfo pCisi1, 
                                                                    CommerceItemShippingInfo pCisi2)
    throws CommerceException
  {
    // pCisi2 absorbs both quantities and the handling instructions of pCisi1. pCisi1 should not be
    // used afterwards.
    pCisi2.setQuantity(pCisi2.getQuantity() + pCisi1.getQuantity());
    pCisi2.setQuantityWithFraction((NumberUtils.add(pCisi2.getQuantityWithFraction(), pCisi1.getQuantityWithFraction())).doubleValue());

    // Merge in handling instructions
    Collection handlingInstructions = pCisi1.getHandlingInstructionInfos();

    Iterator handlings = handlingInstructions.iterator();

    while(handlings.hasNext()) 
    {
      HandlingInstructionInfo hi = (HandlingInstructionInfo) handlings.next();
      mergeHandlingInstruction(pCisi2, hi);
    }

    return pCisi2;
  }

  //---------------------------------------------------------------------------
  // METHOD: mergeHandlingInstruction
  //---------------------------------------------------------------------------
  /**
   * Helper to manage the logic of adding handling instructions.
   * This method will move the HandlingInstructionInfo to the CommerceItemShippingInfo
   * if there is no handling instruction of the same type.
   * If a handling instruction of the same type exists, the method merges the
   * quantities into the handling instruction of the same type that already exists there.
   * @param pCommerceItemShippingInfo - Add the handling instruction to this CommerceItemShippingInfo
   * @param pHandlingInstructionInfo - The HandlingInstructionInfo to add
   */

  protected void mergeHandlingInstruction(CommerceItemShippingInfo pCommerceItemShippingInfo, 
                                          HandlingInstructionInfo pHandlingInstructionInfo)
  {
    debug("mergeHandlingInstruction: " + 
          "started" + " - item: " + pCommerceItemShippingInfo.getCommerceItem().getId()
          + ", hi: " + pHandlingInstructionInfo.getHandlingInstruction().getId());

    Collection handlingInstructions = pCommerceItemShippingInfo.getHandlingInstructionInfos();

    boolean merged = false;
    
    // Scan through the existing instructions
    // If the new instruction should be merged with
    // an existing instruction, then OK, otherwise, we'll
    // simply add it as a new instruction.
    Iterator handlings = handlingInstructions.iterator();

    while(handlings.hasNext()) 
    {
      // Unlike applyHandlingInstructions, this stops after the first equal instruction, so only
      // one receives the quantity.
      if(merged)
        break;

      HandlingInstructionInfo hi = (HandlingInstructionInfo) handlings.next();
    
      if(getHandlingInstructionManager().areHandlingInstructionsEqual(hi.getHandlingInstruction(), pHandlingInstructionInfo.getHandlingInstruction()))
      {
        debug("mergeHandlingInstruction: merged handling instructions - hi1: " 
              + hi.getHandlingInstruction().getId() + ", hi2: " + pHandlingInstructionInfo.getHandlingInstruction().getId());

        merged = true;
        
        // Merge instructions, in other words the quantity sums.
        hi.setQuantity(hi.getQuantity() + pHandlingInstructionInfo.getQuantity());
        hi.setQuantityWithFraction(
          NumberUtils.add(hi.getQuantityWithFraction(), pHandlingInstructionInfo.getQuantityWithFraction()).doubleValue());
      }
    }
    
    // If merge never happened, then we can simply add this instruction to the item.
    if(!merged) 
    {
      debug("mergeHandlingInstruction: move handling instruction to item");
      // With no equal instruction, the given info object itself is added, not a copy.
      pCommerceItemShippingInfo.addHandlingInstructionInfo(pHandlingInstructionInfo);
    }

    debug("mergeHandlingInstruction: " + 
          "ended" + " - item: " + pCommerceItemShippingInfo.getCommerceItem().getId()
          + ", hi: " + pHandlingInstructionInfo.getHandlingInstruction().getId());
  }

  //---------------------------------------------------------------------------
  // METHOD: removeDeletedShippingGroups
  //---------------------------------------------------------------------------
  /**
   * Remove from the container all shipping groups whose repository
   * items have been removed.
   *
   * @param pShippingGroupMapContainer the container to purge
   */
  
  public void removeDeletedShippingGroups(ShippingGroupMapContainer pShippingGroupMapContainer)
  {
    Collection names = pShippingGroupMapContainer.getShippingGroupNames();

    // Get a copy of the collection so that we can remove any
    // deleted items from the map while iterating
    HashSet namescopy = new HashSet(names.size());
    // The names are copied so groups can be removed from the container while the copy is iterated.
    namescopy.addAll(names);
    Iterator nameserator = namescopy.iterator();
    
    while(nameserator.hasNext()) 
    {
      String name = (String) nameserator.next();
      
      ShippingGroup sg = pShippingGroupMapContainer.getShippingGroup(name);

      // Cast to the implementation in order to get the underlying repository
      // item.
      if(sg instanceof ShippingGroupImpl) 
      {
        ShippingGroupImpl sgimpl = (ShippingGroupImpl) sg;

        // The repository item is cast to GSAItem. Any other item type throws ClassCastException.
        // Groups that are not ShippingGroupImpl are never removed.
        GSAItem item = (GSAItem) sgimpl.getRepositoryItem();
        if(item.isRemoved())
          pShippingGroupMapContainer.removeShippingGroup(name);
      }
    }
  }

  //---------------------------------------------------------------------------
  // METHOD: initializeUserShippingMethods
  //---------------------------------------------------------------------------
  /**
   *
   * Initialize shipping groups based on a given user's profile.
   *
   * For each shipping group type, the matching ShippingGroupInitializer
   * initializes the ShippingGroupMapContainer.
   * @param pShippingGroupMapContainer The container to initialize
   * @param pProfile The profile passed to the initializers
   * @param pShippingGroupTypes The shipping group types to initialize
   * @param pShippingGroupInitializers The initializers keyed by shipping group type
   */
  public void initializeUserShippingMethods(ShippingGroupMapContainer pShippingGroupMapContainer, 
                                            Profile pProfile, 
                                            String[] pShippingGroupTypes, 
                                            Map pShippingGroupInitializers)
  {
    for(String shippingGroupType : pShippingGroupTypes) 
    {
      ShippingGroupInitializer initializer = 
        (ShippingGroupInitializer)pShippingGroupInitializers.get(shippingGroupType);
      // A type with no initializer is logged and skipped. The other types are still initialized.
      if(initializer == null) 
      {
        if(isLoggingError()) 
        {
          String[] msgArgs = {shippingGroupType};
          if(isLoggingError()) 
            logError(ResourceUtils.getMsgResource("missingShippingGroupInitializer", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
        }
      }
      else 
      {
        debug("Have ShippingGroupInitializer " + initializer + " for type " + shippingGroupType);
        try
        {
          // A failure in one initializer is logged, and the loop goes on with the next type.
          initializer.initializeShippingGroups(pProfile, pShippingGroupMapContainer, ServletUtil.getCurrentRequest());
        }
        catch(ShippingGroupInitializationException exc) 
        {
          String[] msgArgs = {shippingGroupType};
          if(isLoggingError()) 
          {
            logError(ResourceUtils.getMsgResource("errorInitializingShippingGroup", MY_RESOURCE_NAME, sResourceBundle, msgArgs));
            logError(exc);
          }
        }
      }
    }

    return ;
  }

  //---------------------------------------------------------------------------
  // METHOD: specifyDefaultShippingGroup
  //---------------------------------------------------------------------------
  /**
   * 
   * Decide what shipping group will be used in a default situation.
   *
   * @param pShippingGroupMapContainer The container to be used
   * 
   * @param pDefaultShippingGroupName Use the shipping group
   * identified with the given name as the default shipping group.
   */
  
  public void specifyDefaultShippingGroup(ShippingGroupMapContainer pShippingGroupMapContainer, 
                                          String pDefaultShippingGroupName)
    throws ServletException, IOException
  {
    pShippingGroupMapContainer.setDefaultShippingGroupName(pDefaultShippingGroupName);
  }

  //---------------------------------------------------------------------------
  // METHOD: clearShippingGroups
  //---------------------------------------------------------------------------
  /**
   *
   * Clear shipping groups from container(s)
   * 
   * Remove all the shipping groups in the container but leave the
   * shipping CommerceItemShippingInfo entries in place.
   */
  
  public void clearShippingGroups(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                  ShippingGroupMapContainer pShippingGroupMapContainer)
  {
    // The infos keep their shipping group names even after the groups they name are gone from the
    // map.
    pShippingGroupMapContainer.removeAllShippingGroups();
    debug("CommerceItemShippingInfoTools removing all ShippingGroups");
  }

  //---------------------------------------------------------------------------
  // METHOD: clearCommerceItemShippingInfos
  //---------------------------------------------------------------------------
  /**
   *
   * Clear out all the CommerceItemShippingInfo contents from the container.
   * Leaves the map of shipping groups untouched.
   */
  
  public void clearCommerceItemShippingInfos(CommerceItemShippingInfoContainer pCommerceItemShippingInfoContainer, 
                                             ShippingGroupMapContainer pShippingGroupMapContainer)
  {
    pCommerceItemShippingInfoContainer.removeAllCommerceItemShippingInfos();
    debug("CommerceItemShippingInfoTools removing all shipping infos");
  }

  //---------------------------------------------------------------------------
  // METHOD: removeShippingGroupsBeforeApply
  //---------------------------------------------------------------------------
  /**
   * Remove the modifiable shipping groups from the order before applying.
   * If isIncludeGifts() is false, shipping groups without gifts are removed,
   * shipping groups with only gifts are kept, and the non-gift quantity is
   * removed from shipping groups that contain some gifts.
   * @param pOrder - the order object
   */
  
  public void removeShippingGroupsBeforeApply(Order pOrder)
    throws CommerceException
  {
    debug("removeShippingGroupsBeforeApply: started for order  " + pOrder.getId());

    // Get the list of all non modifiable shipping groups so that we can skip them on subsequent
    // looping
    List nonModifiableShippingGroups = getShippingGroupManager().getNonModifiableShippingGroups(pOrder);

    // Get the giftlist manager so that we can introspect into shipping groups
    GiftlistManager glm = getGiftlistManager();

    if(!isIncludeGifts()) 
    {
      debug("removeShippingGroupsBeforeApply: gifts not included");

      List shippingGroupList = pOrder.getShippingGroups();

      if(shippingGroupList != null) 
      {
        ShippingGroup sg = null;
        Iterator shippingGroups = shippingGroupList.iterator();
        List shippingGroupRemoves = new ArrayList();
        
        while(shippingGroups.hasNext()) 
        {
          sg = (ShippingGroup) shippingGroups.next();
          
          // If this is a non modifiable shipping group
          if(nonModifiableShippingGroups.contains(sg))
            continue;

          // Gift-only groups are kept whole. Mixed groups keep only their gift quantity. Groups
          // without gifts are removed from the order.
          if(glm.isGiftShippingGroup(sg)) 
          {
            if(!glm.isGiftOnlyShippingGroup(sg)) 
            {
              debug("removeShippingGroupsBeforeApply: shipping group " + sg.getId() + " contains some gifts ");

              // If there are some gift items in this shipping group, but not ALL gift items
              // Remove all the non gift quantities
              removeNonGiftQuantityFromRelationships(pOrder, sg);
            }
          }
          else 
          {
            // Non-gift items removed directly from order with shipping group
            shippingGroupRemoves.add(sg);
          }
        }

        // Remove after iterating so that the list being iterated is not modified.
        Iterator removerator = shippingGroupRemoves.iterator();
        while(removerator.hasNext()) 
        {
          ShippingGroup removesg = (ShippingGroup) removerator.next();
          getShippingGroupManager().removeShippingGroupFromOrder(pOrder, removesg.getId());
          debug("removeShippingGroupsBeforeApply: shipping group " + removesg.getId() + " removed from order");
        }
      }
    }
    else 
    {
      // Remove all shipping groups, passing the non-modifiable ones.
      getShippingGroupManager().removeAllShippingGroupsFromOrder(pOrder, nonModifiableShippingGroups);
      debug("removeShippingGroupsBeforeApply: removing all shipping groups from order");

    }
    debug("removeShippingGroupsBeforeApply: ended for order  " + pOrder.getId());
  }

  //---------------------------------------------------------------------------
  // METHOD: removeNonGiftQuantityFromRelationships
  //---------------------------------------------------------------------------
  /**
   * This method acts on a single ShippingGroup object and its underlying
   * relationships.
   * it will process all relationships of a shipping group and remove the non-gift
   * quantity from order relationships.
   * @param pOrder the Order to manage
   * @param pShippingGroup the shipping group to manage
   */

  protected void removeNonGiftQuantityFromRelationships(Order pOrder, 
                                                        ShippingGroup pShippingGroup)
    throws CommerceException
  {
    debug("removeNonGiftQuantityFromRelationships: started for shipping group " + pShippingGroup.getId());

    GiftlistManager glm = getGiftlistManager();
    HandlingInstructionManager him = getHandlingInstructionManager();
    CommerceItemManager cim = getCommerceItemManager();

    // Get the list of commerce item relationships for this shipping group
    List commerceItemRelationships = pShippingGroup.getCommerceItemRelationships();
    Iterator commerceItemRelerator = commerceItemRelationships.iterator();
    List removeRels = new ArrayList();

    // Scan all commerce item relationships for this shipping group.
    // Do the non-gift quantity processing.

    while(commerceItemRelerator.hasNext()) 
    {
      CommerceItemRelationship itemRel = (CommerceItemRelationship) commerceItemRelerator.next();

      CommerceItem item = itemRel.getCommerceItem();

      double quantity = 0.0;

      // This is the gift quantity of this item in this group. It is 0 when the item has no gifts
      // there.
      if(item.isFractional())
        quantity = glm.getGiftQuantityWithFraction(item, pShippingGroup);
      else
        quantity = glm.getGiftQuantity(item, pShippingGroup);

      // If this relationship has no gift-related quantity, then
      // save this item relationship for later.
      // We can't remove from the list of commerce item relationships now
      // as that structure is in use.
      if(quantity == 0)
      {
        // Relationships with no gift quantity are removed after the loop, because the group's
        // relationship list is being iterated.
        removeRels.add(itemRel);
      }
      else
      {
        // This relationship has some gift-related quantity.
        // For shipping quantity relationships (100), keep only the gift quantity.
        if(itemRel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITY) 
        {
          if(item.isFractional())
            itemRel.setQuantityWithFraction(quantity);
          else
            itemRel.setQuantity((long)quantity);
        }
      }

      List handlingInstructions = him.getHandlingInstructionsForCommerceItem(pShippingGroup, item.getId());

      // Remove non-gift handling instructions for this item from the shipping group
      Iterator handlings = handlingInstructions.iterator();
      while(handlings.hasNext()) 
      {
        HandlingInstruction hi = (HandlingInstruction) handlings.next();

        if(!(hi instanceof GiftlistHandlingInstruction))
        {
          // Each non-gift instruction found for the item is removed by its own id.
          him.removeHandlingInstructionFromShippingGroup(pOrder, pShippingGroup.getId(), hi.getId());
        }
      }
    }

    // Now remove the non-gift relationships.

    Iterator removerator = removeRels.iterator();
    while(removerator.hasNext())
    {
      ShippingGroupCommerceItemRelationship itemShipRel = (ShippingGroupCommerceItemRelationship) removerator.next();
      debug("removeNonGiftQuantityFromRelationships: removing relationship to item " + 
            itemShipRel.getCommerceItem().getId());

      // shipping quantity relationship
      if(itemShipRel.getRelationshipType() == RelationshipTypes.SHIPPINGQUANTITY) 
      {
        if(itemShipRel.isFractional()) 
          cim.removeItemQuantityFromShippingGroup(pOrder, 
                                                  itemShipRel.getCommerceItem().getId(),
                                                  itemShipRel.getShippingGroup().getId(),
                                                  itemShipRel.getQuantity(),
                                                  itemShipRel.getQuantityWithFraction());
        else 
          cim.removeItemQuantityFromShippingGroup(pOrder, 
                                                  itemShipRel.getCommerceItem().getId(),
                                                  itemShipRel.getShippingGroup().getId(),
                                                  itemShipRel.getQuantity());
      }
      else 
      {
        // Remove the remaining quantity relationship
        cim.removeRemainingItemQuantityFromShippingGroup(pOrder, 
                                                         itemShipRel.getCommerceItem().getId(),
                                                         itemShipRel.getShippingGroup().getId()); 
      }
    }
     
    debug("removeNonGiftQuantityFromRelationships: ended for shipping group " + pShippingGroup.getId());
  }  // END: removeNonGiftQuantityFromRelationships(Order, ShippingGroup)
}
