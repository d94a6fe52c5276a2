package atg.commerce.csr.returns;

import atg.commerce.claimable.ClaimableException;
import atg.commerce.claimable.ClaimableTools;
import atg.commerce.order.Order;
import atg.core.util.StringUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * This class extends the abstract RefundMethod class and implements it for the storeCredit refund
 * type.
 */
public class StoreCreditRefundMethod extends RefundMethod {

  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/StoreCreditRefundMethod.java#4 $$Change: 1179550 $";

  //-----------------------------------------------------------------------------------------------
  // PROPERTIES
  //-----------------------------------------------------------------------------------------------

  /** This property indicates a payment group that was built to hold any store credits that need
   * to be created in order to execute this StoreCredit refund method. */
  protected String mPaymentGroupId;

  //---------------------------------------------------------------------
  /** This property indicates that this store credit is app generated */
  protected boolean mAppGeneratedStoreCredit = false;

  //---------------------------------------------------------------------
  /** This property indicates that this store credit should not have any upper limit on its allowed
   * refund amount */
  protected boolean mNoUpperLimit = false;

  //---------------------------------------------------------------------
  /** The store credit that is to be used to fund this refund request. */
  protected RepositoryItem mStoreCredit;

  //-----------------------------------------------------------------------------------------------
  // METHODS

  /** isNoUpperLimit() returns the value of the mNoUpperLimit property */
  public boolean isNoUpperLimit() {
    return mNoUpperLimit;
  }

  /** setNoUpperLimit() sets the value of the mNoUpperLimit property */
  public void setNoUpperLimit(boolean pNoUpperLimit) {
    mNoUpperLimit = pNoUpperLimit;
  }

  //-----------------------------------------------------------------------------------------------

  /** isAppGeneratedStoreCredit() returns the value of the mAppGeneratedStoreCredit property */
  public boolean isAppGeneratedStoreCredit() {
    return mAppGeneratedStoreCredit;
  }

  //-----------------------------------------------------------------------------------------------

  /** setAppGeneratedStoreCredit() sets the value of the mAppGeneratedStoreCredit property */
  public void setAppGeneratedStoreCredit(boolean pAppGeneratedStoreCredit) {
    mAppGeneratedStoreCredit = pAppGeneratedStoreCredit;
  }

  //-----------------------------------------------------------------------------------------------

  /** getPaymentGroupId() returns the value of the mPaymentGroupId property */
  public String getPaymentGroupId() {
    return mPaymentGroupId;
  }

  //-----------------------------------------------------------------------------------------------

  /** setPaymentGroupId() sets the value of the mPaymentGroupId property */
  public void setPaymentGroupId(String pPaymentGroupId) {
    mPaymentGroupId = pPaymentGroupId;
  }

  //-----------------------------------------------------------------------------------------------

  /** getStoreCredit() returns the value of the mStoreCredit property */
  public RepositoryItem getStoreCredit() {
    return mStoreCredit;
  }

  //-----------------------------------------------------------------------------------------------

  /** setStoreCredit() sets the value of the mStoreCredit property */
  public void setStoreCredit(RepositoryItem pStoreCredit) {
    mStoreCredit = pStoreCredit;
  }

  //---------------------------------------------------------------------
  /** Default constructor */
  public StoreCreditRefundMethod() {
    // Defaults are no store credit, an amount of 0.0 and the refund type "storeCredit".
    this(null, 0.0);
  }

  //---------------------------------------------------------------------
  /** Constructs an StoreCredit refund method using the supplied Reference of a StoreCredit item */
  public StoreCreditRefundMethod(RepositoryItem pStoreCredit) {
    this(pStoreCredit, 0.0);
  }

  //---------------------------------------------------------------------
  /** Constructs an StoreCredit refund method using the supplied refund type */
  public StoreCreditRefundMethod(String pType) {
    // Delegation sets the type to "storeCredit" first. The next line then replaces it, so a null
    // pType leaves the type null.
    this(null, 0.0);
    mRefundType = pType;
  }

  //---------------------------------------------------------------------
  /**
   * Constructs an StoreCredit refund method using the supplied Reference of a StoreCredit item
   * and an amount of credit.
   */
  public StoreCreditRefundMethod(RepositoryItem pStoreCredit, double pAmount) {
    // mRefundType and mAmount come from RefundMethod. Every other constructor of this class ends
    // up here.
    mRefundType = "storeCredit";
    mStoreCredit = pStoreCredit;
    mAmount = pAmount;
  }

  //-----------------------------------------------------------------------------------------------
  /** Returns a new instance of this class. */
  public static StoreCreditRefundMethod getInstance() {
    // Returns a new, unshared instance on each call.
    return new StoreCreditRefundMethod();
  }

  //-----------------------------------------------------------------------------------------------
  /**
   * Populates this refund method based on the repository item pSource passed in.  This is the
   * reverse operation of the saveRefundMethod() method.
   * @param pSource A RepositoryItem that holds the saved refund method.  This item was retrieved
   *                from the database by the caller of this method.
   */
  @Override
  public void loadRefundMethod(RepositoryItem pSource, Order pOrder) throws ReturnException {

    // The superclass state is loaded first, then the store-credit fields are read from the same
    // pSource.
    super.loadRefundMethod(pSource, pOrder);

    ReturnTools rtools = ReturnTools.getReturnTools();
    // The property names come from ReturnTools and must be the same ones saveRefundMethod writes,
    // or a saved method reloads without its store credit or payment group. The stored value must
    // be a String or the cast throws ClassCastException.
    String scNumber = (String)pSource.getPropertyValue(rtools.getStoreCreditNumberPropertyName());

    // Retrieve the payment group ID
    String paymentGroupId;
    paymentGroupId = (String)pSource.
      getPropertyValue(rtools.getPaymentGroupIdPropertyName());
    // Set even when null, replacing any earlier payment group id.
    setPaymentGroupId(paymentGroupId);

    // A null or empty number leaves mStoreCredit as it was; it is not cleared.
    if (!StringUtils.isEmpty(scNumber)) {
      // Get the store credit from the database
      try {
        ClaimableTools claimableTools = rtools.getClaimableManager().getClaimableTools();
        setStoreCredit(claimableTools.getClaimableRepository().
                         getItem(scNumber, claimableTools.getClaimableItemDescriptorName()));
      } catch (RepositoryException re) {
        // Wrapped so that callers deal only with ReturnException.
        throw new ReturnException(re);
      }
    }
  } //end method loadRefundMethod()


  //-----------------------------------------------------------------------------------------------
  /**
   * Saves the state of this StoreCreditRefundMethod to the supplied pDestination item.
   */
  @Override
  public void saveRefundMethod(MutableRepositoryItem pDestination) throws ReturnException {

    super.saveRefundMethod(pDestination);

    ReturnTools rtools = ReturnTools.getReturnTools();

    RepositoryItem sc = getStoreCredit();
    if (sc != null) {
      // A transient store credit (the balancing credit of an exchange) is stored first, so that
      // loadRefundMethod finds it by the number written below.
      try {
        rtools.getClaimableManager().getClaimableTools().persistTransientClaimableItem(sc);
      } catch (ClaimableException ce) {
        throw new ReturnException(ce);
      }
      // The repository id is stored as the store credit number that loadRefundMethod later looks
      // up. With no store credit the property is not written, so any value already on pDestination
      // stays.
      pDestination.setPropertyValue(rtools.getStoreCreditNumberPropertyName(), sc.getRepositoryId());
    }

    // Written even when the id is null.
    pDestination.setPropertyValue(rtools.getPaymentGroupIdPropertyName(), getPaymentGroupId());

  } // end method saveRefundMethod()

} // end class StoreCreditRefundMethod
