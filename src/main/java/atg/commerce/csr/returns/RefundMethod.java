package atg.commerce.csr.returns;

import atg.commerce.order.Order;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.io.Serializable;

/**
 * A way of paying back part of a return's refund: the refund type, the amount allocated to it
 * and the most it may take. Subclasses hold the payment it goes to.
 */
public abstract class RefundMethod implements Serializable {

  private static final long serialVersionUID = 1L;

  /** The maximum refund amount meaning "no limit". */
  public static final double NO_LIMIT = -1.0;

  protected String mRefundType;
  protected double mAmount;
  protected double mMaximumRefundAmount = NO_LIMIT;
  protected String mId;

  /** @return the refund type, e.g. "creditCard" or "storeCredit" */
  public String getRefundType() { return mRefundType; }
  /** Sets the refund type. */
  public void setRefundType(String pRefundType) { mRefundType = pRefundType; }

  /** @return the amount refunded through this method */
  public double getAmount() { return mAmount; }
  /** Sets the amount refunded through this method. */
  public void setAmount(double pAmount) { mAmount = pAmount; }

  /** @return the most this method may refund; -1 means no limit */
  public double getMaximumRefundAmount() { return mMaximumRefundAmount; }
  /** Sets the most this method may refund; -1 means no limit. */
  public void setMaximumRefundAmount(double pMaximumRefundAmount) { mMaximumRefundAmount = pMaximumRefundAmount; }

  /** @return the repository id of this method once saved or loaded, else null */
  public String getId() { return mId; }

  /**
   * Loads the amount and refund type from a saved refund method item.
   * @param pSource the refund method item
   * @param pOrder the order the refund is made for
   */
  public void loadRefundMethod(RepositoryItem pSource, Order pOrder) throws ReturnException {
    ReturnTools rtools = ReturnTools.getReturnTools();
    mId = pSource.getRepositoryId();
    Object amount = pSource.getPropertyValue(rtools.getAmountPropertyName());
    mAmount = amount == null ? 0.0 : ((Number)amount).doubleValue();
    mRefundType = (String)pSource.getPropertyValue(rtools.getRefundTypePropertyName());
  }

  /**
   * Saves the amount and refund type into a refund method item.
   * @param pDestination the refund method item
   */
  public void saveRefundMethod(MutableRepositoryItem pDestination) throws ReturnException {
    ReturnTools rtools = ReturnTools.getReturnTools();
    pDestination.setPropertyValue(rtools.getAmountPropertyName(), Double.valueOf(mAmount));
    pDestination.setPropertyValue(rtools.getRefundTypePropertyName(), mRefundType);
    mId = pDestination.getRepositoryId();
  }

  public String toString() {
    return getClass().getSimpleName() + "[type=" + mRefundType + " amount=" + mAmount
      + " max=" + mMaximumRefundAmount + "]";
  }
}
