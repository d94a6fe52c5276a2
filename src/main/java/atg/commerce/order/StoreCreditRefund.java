package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.claimable.ClaimableManager;
import atg.commerce.claimable.ClaimableTools;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * <p>
 * A refund by store credit. If storeCredit is specified it links a refund to the claimable containing the store credit.
 * 
 * @see atg.commerce.claimable.Claimable
 */

public class StoreCreditRefund extends Refund {

  @SuppressWarnings("unused")
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/StoreCreditRefund.java#2 $$Change: 1180345 $"; //$NON-NLS-1$

  private static final long serialVersionUID = -4999869267268483859L;

  /**
   * Refund type string
   */
  public static final String STORE_CREDIT_TYPE = "storeCredit"; //$NON-NLS-1$

  /**
   * If true no upper refund limit check will be applied
   */
  protected boolean mNoUpperLimit = false;

  /**
   * The payment group associated with this refund
   */
  protected String mPaymentGroupId;

  /**
   * The store credit to refund
   */
  protected RepositoryItem mStoreCredit;

  //---------------------------------------

  /**
   * Returns true if no upper limit check should be done
   * 
   * @return true if no upper limit check should be done
   */
  public boolean isNoUpperLimit() {
    return mNoUpperLimit;
  } // isNoUpperLimit

  /**
   * Set the no upper limit flag. If true no upper limit check is performed.
   * 
   * @param pNoUpperLimit
   *          true if no upper limit check should be performed
   */
  public void setNoUpperLimit(boolean pNoUpperLimit) {
    this.mNoUpperLimit = pNoUpperLimit;
  } // setNoUpperLimit

  /**
   * Returns the payment group id associated with this refund
   * 
   * @return the payment group id associated with this refund
   */
  public String getPaymentGroupId() {
    return this.mPaymentGroupId;
  } // getPaymentGroupId

  /**
   * Sets the payment group id associated with this refund
   * 
   * @param pPaymentGroupId the payment group id
   */
  public void setPaymentGroupId(String pPaymentGroupId) {
    this.mPaymentGroupId = pPaymentGroupId;
  } // setPaymentGroupId

  /**
   * Returns the store credit object
   * 
   * @return the store credit object
   */
  public RepositoryItem getStoreCredit() {
    return this.mStoreCredit;
  } // getStoreCredit

  /**
   * Sets the store credit object
   * 
   * @param pStoreCredit
   *          the new store credit object
   */
  public void setStoreCredit(RepositoryItem pStoreCredit) {
    this.mStoreCredit = pStoreCredit;
  } // setStoreCredit

  /**
   * Returns the claimable manager instance
   * 
   * @return the claimable manager instance
   */
  public static ClaimableManager getClaimableManagerInstance() {
    // The component is resolved from the global Nucleus on every call and not cached, so each
    // loadRefund with a store credit number pays the lookup.
    return (ClaimableManager) Nucleus.getGlobalNucleus().resolveName("/atg/commerce/claimable/ClaimableManager"); //$NON-NLS-1$
  } // getClaimableManagerInstance

  /**
   * Constructor
   */
  public StoreCreditRefund() {
    // The defaults are no store credit, amount 0.0 and the storeCredit type.
    this(null, 0.0);
  } // StoreCreditRefund

  /**
   * Constructor
   */
  public StoreCreditRefund(RepositoryItem pStoreCredit) {
    this(pStoreCredit, 0.0);
  } // StoreCreditRefund

  /**
   * Constructor
   * 
   * @param pType the refund type
   */
  public StoreCreditRefund(String pType) {
    this(null, 0.0);
    // This is set after delegating, because the delegated constructor always sets
    // STORE_CREDIT_TYPE; reversing the order would lose pType.
    mRefundType = pType;
  } // StoreCreditRefund

  /**
   * Constructor
   * 
   * @param pStoreCredit the store credit object
   * @param pAmount the total amount for refund
   */
  public StoreCreditRefund(RepositoryItem pStoreCredit, double pAmount) {
    super();
    // The type is set after super(), so STORE_CREDIT_TYPE is the type held on return.
    mRefundType = STORE_CREDIT_TYPE;
    mStoreCredit = pStoreCredit;
    mAmount = pAmount;
  } // StoreCreditRefund

  /**
   * Load the refund from the repository item
   * 
   * @param pSource
   *          the refund repository item
   * @param pOrder
   *          the order associated with the refund
   */
  @Override
  public void loadRefund(RepositoryItem pSource, Order pOrder) throws CommerceException {
    super.loadRefund(pSource, pOrder);
    // retrieve the store credit number, find the claimable with this id, hook the claimable object to refund
    String storeCreditNumber = (String) pSource.getPropertyValue(RefundTools.getRefundTools().getStoreCreditNumberPropertyName());
    String paymentGroupId = (String) pSource.getPropertyValue(RefundTools.getRefundTools().getPaymentGroupIdPropertyName());
    // The payment group id is copied even when null, overwriting any earlier value.
    setPaymentGroupId(paymentGroupId);
    // A null or empty number leaves the store credit as it was, which is null on a freshly
    // constructed refund.
    if (!StringUtils.isEmpty(storeCreditNumber)) {
      try {
        ClaimableTools claimableTools = getClaimableManagerInstance().getClaimableTools();
        // The store credit number is used as the claimable's repository id. saveRefund writes that
        // id, so the two round-trip.
        RepositoryItem claimable = claimableTools.getClaimableRepository().getItem(storeCreditNumber, claimableTools.getClaimableItemDescriptorName());
        setStoreCredit(claimable);
      }
      catch (RepositoryException re) {
        // Repository failures are wrapped so that callers see only CommerceException.
        throw new CommerceException(re);
      }
    }
  } // loadRefund

  /**
   * Saves refund to the repository item
   * 
   * @param pDestination the destination
   */
  @Override
  public void saveRefund(MutableRepositoryItem pDestination) throws CommerceException {
    super.saveRefund(pDestination);
    RepositoryItem sc = getStoreCredit();
    if (sc != null) {
      // If there is no store credit, this property is not written, so any value already on the
      // destination stays.
      pDestination.setPropertyValue(RefundTools.getRefundTools().getStoreCreditNumberPropertyName(), sc.getRepositoryId());
    }
    // This is always written, including null, so it is cleared when no payment group is set.
    pDestination.setPropertyValue(RefundTools.getRefundTools().getPaymentGroupIdPropertyName(), getPaymentGroupId());
  } // saveRefund

} // end of class
