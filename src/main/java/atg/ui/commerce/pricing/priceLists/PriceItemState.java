package atg.ui.commerce.pricing.priceLists;

import atg.ui.repository.model.RepositoryItemState;

import java.io.Serializable;

/**
 * The console's copy of one price of a price list: which price list, product, sku and parent sku
 * it is for, its list price, the id of the price item that holds it in this price list, and
 * whether the console has added, changed or removed it since it was read. A price read from a
 * base price list has no price id here: it is shown but belongs to the base list.
 */
public class PriceItemState implements Serializable
{
  /** Not changed since it was read. */
  public static final int UNCHANGED = 0;

  /** Added in the console, not yet in the price list. */
  public static final int ADDED = 1;

  /** Changed in the console. */
  public static final int MODIFIED = 2;

  /** Removed in the console. */
  public static final int REMOVED = 3;

  private static final long serialVersionUID = 1L;

  String mPriceListId;
  String mProductId;
  String mSkuId;
  String mParentSkuId;
  String mPriceId;
  Double mListPrice;
  RepositoryItemState mRepositoryItemState;
  int mState = UNCHANGED;

  /**
   * Creates the state of a price.
   * @param pPriceListId the price list id
   * @param pProductId the product id, or null
   * @param pSkuId the sku id, or null
   * @param pParentSkuId the parent (configurable) sku id of a sub-sku price, or null
   */
  public PriceItemState(String pPriceListId, String pProductId, String pSkuId, String pParentSkuId)
  {
    mPriceListId = pPriceListId;
    mProductId = pProductId;
    mSkuId = pSkuId;
    mParentSkuId = pParentSkuId;
  }

  /** Returns the price list id. */
  public String getPriceListId() { return mPriceListId; }

  /** Returns the product id, or null. */
  public String getProductId() { return mProductId; }

  /** Sets the product id. */
  public void setProductId(String pProductId) { mProductId = pProductId; }

  /** Returns the sku id, or null. */
  public String getSkuId() { return mSkuId; }

  /** Returns the parent sku id, or null. */
  public String getParentSkuId() { return mParentSkuId; }

  /** Returns the id of the price item in this price list, or null if it has none there. */
  public String getPriceId() { return mPriceId; }

  /** Sets the id of the price item in this price list. */
  public void setPriceId(String pPriceId) { mPriceId = pPriceId; }

  /** Returns the list price, or null. */
  public Double getListPrice() { return mListPrice; }

  /** Sets the list price. */
  public void setListPrice(Double pListPrice) { mListPrice = pListPrice; }

  /** Returns the item state of the price list. */
  public RepositoryItemState getRepositoryItemState() { return mRepositoryItemState; }

  /** Sets the item state of the price list. */
  public void setRepositoryItemState(RepositoryItemState pState) { mRepositoryItemState = pState; }

  /** Returns UNCHANGED, ADDED, MODIFIED or REMOVED. */
  public int getState() { return mState; }

  /** Sets UNCHANGED, ADDED, MODIFIED or REMOVED. */
  public void setState(int pState) { mState = pState; }

  /** Returns true if the price shown comes from a base price list. */
  public boolean isInherited() { return mPriceId == null && mListPrice != null; }
}
