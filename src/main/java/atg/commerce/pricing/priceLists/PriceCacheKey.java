package atg.commerce.pricing.priceLists;

/**
 *
 * This class represents the key of the LocalCache 
 *
 * @see PriceCacheAdapter
 *
 */
public class PriceCacheKey  {
	  
	  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/priceLists/PriceCacheKey.java#3 $$Change: 1174377 $";

      // to be used to previously check pricing
      private final String priceListId;
      private final String skuId;
      private final String productId;
      private final String parentSkuId;
	  
      /**
	   * to be used to previously check pricing
	   * @param pPriceListId
	   * @param pSkuId
	   * @param pProductId
	   */
	  public PriceCacheKey(String pPriceListId, String pSkuId, String pProductId) {
          // The parent sku is left null. Such a key equals only keys whose parent sku is also
          // null.
          this(pPriceListId, pSkuId, pProductId, null);
      }

      /**
	   * to be used to previously check pricing
	   * @param pPriceListId
	   * @param pSkuId
	   * @param pProductId
       * @param pParentSkuId
	   */
	  public PriceCacheKey(String pPriceListId, String pSkuId, String pProductId, String pParentSkuId) {
	      priceListId = pPriceListId;	
	      skuId = pSkuId;
	      productId = pProductId;
          parentSkuId = pParentSkuId;
	  }
	  
      /** @return the price List id */
      public String getPriceListId() {
        return priceListId;
      }

      /** @return the sku id */
      public String getSkuId() {
        return skuId;
      }

      /** @return the product id */
      public String getProductId() {
        return productId;
      }

    /** @return the parent sku id */
    public String getParentSkuId() {
      return parentSkuId;
    }

    /** 
	   * returns a hash code value for the object. It is calculated
	   * by hashing the four entries of the cache key.
	   * @return The hash code of the object
	   */	  
	  @Override
	  public int hashCode() {
	      int code = 0;
	      if (priceListId != null) {
	          // Null fields add 0. For example, hashes of 3, 5, 7 and 2 give 300 + 50 + 7 + 2 =
	          // 359. Int overflow wraps, which is harmless for hashing.
	          code += 100 * priceListId.hashCode();
	      }
	      if (skuId != null) {
	          code += 10 * skuId.hashCode();
	      }
	      if (productId != null) {
	          code += productId.hashCode();
	      }
          if (parentSkuId != null) {
            // The product and parent sku both carry weight 1, so swapping them gives the same
            // hash. equals still tells them apart.
            code += parentSkuId.hashCode();
          }
	      return code;
	  }

	  /**
	   * Method overridden to compare entries of two PriceCacheKeys
	   * @param obj the object to compare
	   * @return returns if the PriceCacheKey is equal to the current object
	   */
	  @Override
	  public boolean equals(Object obj) {
	      if (obj instanceof PriceCacheKey) {
	          PriceCacheKey key = (PriceCacheKey) obj;
	          // All four fields must match. Equal fields always give equal hashCode values, which
	          // keeps lookups in a hash-based cache consistent.
	          if (nullSafeEquals(productId, key.productId)) {
	              if (nullSafeEquals(skuId, key.skuId)) {
	                  if (nullSafeEquals(priceListId, key.priceListId)) {
                          if (nullSafeEquals(parentSkuId, key.parentSkuId)) {
	                        return true;
                          }
	                  }
	              }
	          }
	      }
	      return false;
	  }
	  
	  /**
	   * @return A string build of the four components (priceListId, skuId, productId, parentSkuId) 
	   **/
	  @Override
	  public String toString() {
	    // Null fields print as "null".
	    return "[ " + priceListId + ", " + skuId + ", " + productId + ", " + parentSkuId + " ]";
	  }
	  
	  /**
	   * Null-safe equality checker for objects
	   * @param pOne
	   * @param pTwo
	   * @return result of the equals
	   */
	  private boolean nullSafeEquals(Object pOne, Object pTwo) {
	      // The same reference, including two nulls, counts as equal. A null on only one side
	      // counts as unequal.
	      if (pOne == pTwo) {
	          return true;
	      }
	      if (pOne == null) {
	          return false;
	      }
	      return pOne.equals(pTwo);
	  }
}
