package atg.commerce.promotion;

import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds a selectable gift choice.
 * 
 * <p>
 * This class serves as a holding bean that associates a product with
 * the skus eligible as selectable gifts.
 * </p> 
 *
 * @see atg.commerce.promotion.GiftWithPurchaseSelectionChoicesDroplet 
 */
public class GiftWithPurchaseSelectionChoice {
  // -------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GiftWithPurchaseSelectionChoice.java#3 $$Change: 1174377 $";

  // -------------------------------------
  // Members
  // -------------------------------------
  /** The product eligible as a selectable gift. */
  protected RepositoryItem mProduct = null;

  /** The sku(s) for a product eligible as a selectable item. */
  protected Collection<RepositoryItem> mSkus = new ArrayList<RepositoryItem>();

  // -------------------------------------
  /**
   * Empty constructor.
   */
  public GiftWithPurchaseSelectionChoice() {
  } // End GiftWithPurchaseSelectionChoice(Void)


  // -------------------------------------
  /**
   * Returns the product that encapsulates the selectable entities.
   */
  public RepositoryItem getProduct() {
    return this.mProduct;
  } // End getProduct(void)


  // -------------------------------------
  /**
   * Sets the product that encapsulates the selectable entities.
   */
  public void setProduct(RepositoryItem pProduct) {
    this.mProduct = pProduct;
  } // End setProduct(RepositoryItem)


  // -------------------------------------
  /**
   * Returns the collection of sku items eligible as selectable gifts.
   */
  public Collection<RepositoryItem> getSkus() {
    // Returns the live collection, not a copy. Changes made through it are seen by this choice and
    // by getSkuCount.
    return this.mSkus;
  } // End getSkus(void)


  // -------------------------------------
  /**
   * Adds the sku item to the collection.
   */
  public void addSku(RepositoryItem pSku) {
    // mSkus is an ArrayList, so insertion order is kept and adding the same sku twice counts it
    // twice.
    this.mSkus.add(pSku);
  } // End addSku(RepositoryItem)


  // -------------------------------------
  /**
   * Removes the sku item from the collection.
   */
  public void removeSku(RepositoryItem pSku) {
    // Removes only the first element equal to pSku. A sku that is not present is ignored.
    this.mSkus.remove(pSku);
  } // End removeSku(RepositoryItem)


  // -------------------------------------
  /**
   * Appends a collection of skus to the current list of existing skus.
   * A <code>null</code> collection is ignored.
   */
  public void addAllSkus(Collection<RepositoryItem> pSkus) {
    if (pSkus != null)
      this.mSkus.addAll(pSkus);
  } // End addAllSkus(Collection<RepositoryItem>)


  // -------------------------------------
  /**
   * Returns the number of sku members in this choice object.
   */
  public int getSkuCount() {
    if (this.getSkus() != null)
      return this.getSkus().size();

    return 0;
  } // End getSkuCount(void)


  // -------------------------------------
  /**
   * Returns the string representation of the choice.
   */
  @Override
  public String toString() {
    // Output is the product id followed by the sku ids, space-separated, in brackets. Product p1
    // with skus s1 and s2 gives GWPChoice(p1[s1 s2]). With no product only the bracketed list
    // appears, and with no skus it is [].
    StringBuilder buf = new StringBuilder();
    buf.append("GWPChoice(");

    RepositoryItem prod = this.getProduct();
    Collection<RepositoryItem> skus = this.getSkus();

    if (prod != null)
      buf.append(prod.getRepositoryId());
    if (skus != null) {
      buf.append("[");
      boolean first = true;
      for (RepositoryItem sku : skus) {
        if (!first)
          buf.append(" ");
        else
          first = false;

        buf.append(sku.getRepositoryId());
      } // End loop

      buf.append("]");
    }

    buf.append(")");

    return buf.toString();
  } // End toString(void)



} // End class GiftWithPurchaseSelectionChoice
