package atg.commerce.csr.returns;

import atg.commerce.claimable.ClaimableManager;
import atg.commerce.claimable.ClaimableTools;
import atg.commerce.order.GiftCertificate;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.StoreCredit;
import atg.commerce.pricing.PricingTools;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * This is used to copy store credits or gift certificates. It will return null if there is nothing 
 * to copy such as for no remaining balance on the claimable item.
 */



public class ClaimableCopier
  extends PaymentGroupCopier
{

  /**
   * A null result from copy means nothing was copied; callers must check for it before using the
   * destination.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ClaimableCopier.java#4 $$Change: 1179550 $";

  //----------------------------------------------------------------
  /**
   * Constructor
   */
  public ClaimableCopier()
  {
  }

  //----------------------------------------------------------------
  // <p>PROPERTY: ClaimableItemType</p>
  String mClaimableItemType;
  // <p>PROPERTY: ClaimableManager</p>
  /** property value */
  ClaimableManager mClaimableManager;

  //---------------------------------------
  /**
   * Returns the claimable manager currently in use.
   * @return the current claimable manager.
   */
  public ClaimableManager getClaimableManager()
  {
    return mClaimableManager;
  }

  //---------------------------------------
  /**
   * Sets the claimable manager currently in use.
   * @param pClaimableManager value to use.
   */
  public void setClaimableManager(ClaimableManager pClaimableManager)
  {
    mClaimableManager = pClaimableManager;
  }

  //----------------------------------------------------------------
  /**
   * Returns the claimable item type that this copier is for.
   * @return the claimable item type.
   */
  public String getClaimableItemType()
  {
    return mClaimableItemType;
  }

  //---------------------------------------
  /**
   * Sets the claimable item type that this copier is for.
   * @param pClaimableItemType the claimable item type.
   */
  public void setClaimableItemType(String pClaimableItemType)
  {
    mClaimableItemType = pClaimableItemType;
  }

  // property: PricingTools
  /** property value */
  PricingTools mPricingTools;

  //---------------------------------------
  /**
   * Sets the pricing tools currently in use.
   * @param pPricingTools value to use.
   */
  public void setPricingTools(PricingTools pPricingTools)
  {
    mPricingTools = pPricingTools;
  }

  //---------------------------------------
  /**
   * Returns the pricing tools currently in use.
   * @return the pricing tools currently in use.
   */
  public PricingTools getPricingTools()
  {
    return mPricingTools;
  }

  /**
   * This method overrides the default payment group copier's copy method and
   * calls that method directly, but only if there is an amount remaining
   * on the PaymentGroup.
   *
   */
  
  @Override
  public Object copy(Object pSrcObject, Object pDestinationObject)
    throws CopierException
  {
    // Validate that we have an amount remaining to be refunded, otherwise
    // there's no reason to call the superclass's copy method.
    if(!isAmountRemaining((PaymentGroup)pSrcObject)){
    	// Returning null instead of the untouched destination tells the caller not to create a
    	// refund group for a claimable with no balance left.
    	return null;
    }
    
    return super.copy(pSrcObject, pDestinationObject);
  }

  /**
   * This method is used to determine whether there is an amount remaining to be
   * refunded on the payment group.
   *
   */
  public boolean isAmountRemaining(PaymentGroup pPaymentGroup)
    throws CopierException
  {
    if(pPaymentGroup == null) {
      // A null payment group counts as having nothing to refund, so copy returns null for a null
      // source.
      return false;
    }

    ClaimableTools cTools = getClaimableManager().getClaimableTools();
    RepositoryItem cItem = null;
    // The -1 stays if the group is neither a store credit nor a gift certificate, or if no
    // claimable item is found. Either case then fails the positive-balance test below.
    double remainingAmount = -1;

    try {
      if(pPaymentGroup instanceof StoreCredit) {
        cItem = cTools.getClaimableItem(((StoreCredit)pPaymentGroup).getStoreCreditNumber());
      }
      else if(pPaymentGroup instanceof GiftCertificate) {
        cItem = cTools.getClaimableItem(((GiftCertificate)pPaymentGroup).getGiftCertificateNumber());
      }

      if(cItem != null) {
        remainingAmount = getClaimableManager().getClaimableTools().getRemainingAmount(cItem);
      }

      // Written as a negated "greater than" so that zero, negative and NaN balances all count as
      // nothing remaining.
      if(!(remainingAmount > 0.0)){
    	return false;
      }
    }
    catch (RepositoryException re) {
      // Repository failures during the lookup reach copy callers as the one checked
      // CopierException type.
      throw new CopierException(re);
    }

    return true;
  }

}
