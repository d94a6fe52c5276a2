package atg.commerce.catalog;

import java.io.Serializable;

/**
 * The commerce item types available in the product catalog: the product item
 * types and the SKU item types (each base type and its sub-types). A copy is
 * handed to clients of the server.
 */
public class CatalogTypeInfo
  implements Serializable
{
  /** The product item types */
  String[] mProductItemTypes;

  /** The SKU item types */
  String[] mSKUItemTypes;

  /**
   * Creates the type information.
   * @param pProductItemTypes the product item descriptor names
   * @param pSKUItemTypes the SKU item descriptor names
   */
  public CatalogTypeInfo(String[] pProductItemTypes, String[] pSKUItemTypes) {
    mProductItemTypes = pProductItemTypes;
    mSKUItemTypes = pSKUItemTypes;
  }

  /**
   * Returns the product item descriptor names.
   * @return the product item types
   */
  public String[] getProductItemTypes() {
    return mProductItemTypes;
  }

  /**
   * Returns the SKU item descriptor names.
   * @return the SKU item types
   */
  public String[] getSKUItemTypes() {
    return mSKUItemTypes;
  }
}
