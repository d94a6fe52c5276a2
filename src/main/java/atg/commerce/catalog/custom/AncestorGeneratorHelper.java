package atg.commerce.catalog.custom;

import atg.adapter.gsa.GSARepository;
import atg.repository.RepositoryException;

/**
 * An interface for classes that assist with generating the product and sku
 * ranges.
 */
public interface AncestorGeneratorHelper {
 
  //-------------------------------------
  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/custom/AncestorGeneratorHelper.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  /**
  * Given a GSARepository, return a String array of product ids that
  * partitions the catalog product ids into ranges of pBatchSize.
  * This is implemented for optimization, to reduce the memory required
  * for processing each product.
  * @param pRepository a GSARepository for the catalog repository
  * @param pBatchSize an int of how many product ids to include in a range
  * @return String[] array of ranges that break up the product
  * ids into pBatchSize chunks
  * @exception RepositoryException if an error occurs
  */
  public String [] buildProductRange(GSARepository pRepository, int pBatchSize) 
    throws RepositoryException;

  
  /**
  * Given a GSARepository, return a String array of sku ids that 
  * partitions the catalog sku ids into ranges of pBatchSize.
  * This is implemented for optimization, to reduce the memory required 
  * for processing each product.
  * @param pRepository a GSARepository for the catalog repository
  * @param pBatchSize an int of how many sku ids to include in a range
  * @return String[] array of ranges that break up the sku 
  * ids into pBatchSize chunks
  * @exception RepositoryException if an error occurs
  */
  public String [] buildSkuRange(GSARepository pRepository, int pBatchSize)     
    throws RepositoryException;

  
}
