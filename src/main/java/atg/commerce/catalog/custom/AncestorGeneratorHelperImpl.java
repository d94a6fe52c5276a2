package atg.commerce.catalog.custom;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a basic implementation of AncestorGeneratorHelper.
 * If you have different needs, write an alternate implementation of
 * AncestorGeneratorHelper.
 * <P>
 * The range SQL statements for the ANSI, MySQL and generic databases
 * are configured through properties of this component.
 * <P>
 */
public class AncestorGeneratorHelperImpl
  extends GenericService
  implements AncestorGeneratorHelper {

  // -------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/catalog/custom/AncestorGeneratorHelperImpl.java#4 $$Change: 1179550 $"; //$NON-NLS-1$

  
  // properties
  private String mProductTableName;
  /**
   * These names are looked up from the repository on first use and then cached for the life of the
   * component, whatever repository is passed later.
   */
  private String mProductIDName;
  private String mSkuTableName;
  private String mSkuIDName;

  private CatalogProperties mCatalogProperties;
  CustomCatalogTools mCatalogTools;

  /**
   * Range templates are MessageFormat patterns: {0} is the id column, {1} the table and {2} the
   * batch size. A literal single quote in the SQL must be written twice, since MessageFormat
   * treats a lone quote as the start of quoted text.
   */
  private String mAnsiProductRangeSQL;
  private String mAnsiSkuRangeSQL;
  private String mMySQLProductRangeSQL;
  private String mMySQLSkuRangeSQL;
  private String mGenericProductRangeSQL;
  private String mGenericSkuRangeSQL;
  private String mProductRangeSQL;
  private String mSkuRangeSQL;

  /**
   * setCatalogProperties
   * <p>
   * @param pCatalogProperties a CatalogProperties instance
   */
  public void setCatalogProperties(CatalogProperties pCatalogProperties) {
    mCatalogProperties = pCatalogProperties;
  }

  /**
   * getCatalogProperties
   * <p>
   * @return a CatalogProperties instance
   */
  public CatalogProperties getCatalogProperties() {
    return mCatalogProperties;
  }

  /**
   * <p>
   * @param pCatalogTools a CatalogTools instance
   */
  public void setCatalogTools(CustomCatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * <p>
   * @return a CatalogTools instance
   */
  public CustomCatalogTools getCatalogTools() {
    return mCatalogTools;
  }


  /**
   * A parametrized SQL statement to generate the sequence of product
   * ids for the ANSI SQL database.
   * <p>
   * @return a String giving a SQL statement to generate the product range
   */
  public String getAnsiProductRangeSQL() {
    return mAnsiProductRangeSQL;
  }


  /**
   * <p>
   * @param pAnsiProductRangeSQL a String indicating the SQL statement for 
   * generating the product range
   */
  public void setAnsiProductRangeSQL(String pAnsiProductRangeSQL) {
    mAnsiProductRangeSQL = pAnsiProductRangeSQL;
  }


  /**
   * A parametrized SQL statement to generate the sequence of sku
   * ids for the ANSI SQL database.
   * <p>
   * @return a String giving a SQL statement to generate the sku range
   */
  public String getAnsiSkuRangeSQL() {
    return mAnsiSkuRangeSQL;
  }


  /**
   * <p>
   * @param pAnsiSkuRangeSQL a String indicating the SQL statement for 
   * generating the sku range
   */
  public void setAnsiSkuRangeSQL(String pAnsiSkuRangeSQL) {
    mAnsiSkuRangeSQL = pAnsiSkuRangeSQL;
  }


  /**
   * A parametrized SQL statement to generate the sequence of product
   * ids for the MySQL database.
   * <p>
   * @return a String indicating the SQL statement for 
   * generating the product range
   */
  public String getMySQLProductRangeSQL() {
    return mMySQLProductRangeSQL;
  }


  /**
   * <p>
   * @param pMySQLProductRangeSQL a String indicating the SQL statement for 
   * generating the product range for MySQL
   */
  public void setMySQLProductRangeSQL(String pMySQLProductRangeSQL) {
    mMySQLProductRangeSQL = pMySQLProductRangeSQL;
  }


  /**
   * A parametrized SQL statement to generate the sequence of sku
   * ids for the MySQL database.
   * <p>
   * @return a String indicating the SQL statement for 
   * generating the sku range
   */
  public String getMySQLSkuRangeSQL() {
    return mMySQLSkuRangeSQL;
  }


  /**
   * <p>
   * @param pMySQLSkuRangeSQL a String indicating the SQL statement for 
   * generating the sku range for MySQL
   */
  public void setMySQLSkuRangeSQL(String pMySQLSkuRangeSQL) {
    mMySQLSkuRangeSQL = pMySQLSkuRangeSQL;
  }


  /**
   * A parametrized SQL statement to generate the sequence of product
   * ids for any other database.
   * <p>
   * @return a String indicating the SQL statement for generating the product range
   */
  public String getGenericProductRangeSQL() {
    return mGenericProductRangeSQL;
  }


  /**
   * <p>
   * @param pGenericProductRangeSQL a String indicating the SQL statement for
   * generating the product range
   */
  public void setGenericProductRangeSQL(String pGenericProductRangeSQL) {
    mGenericProductRangeSQL = pGenericProductRangeSQL;
  }


  /**
   * A parametrized SQL statement to generate the sequence of sku
   * ids for any other database.
   * <p>
   * @return a String indicating the SQL statement for 
   * generating the sku range
   */
  public String getGenericSkuRangeSQL() {
    return mGenericSkuRangeSQL;
  }


  /**
   * <p>
   * @param pGenericSkuRangeSQL a String indicating the SQL statement for 
   * generating the sku range
   */
  public void setGenericSkuRangeSQL(String pGenericSkuRangeSQL) {
    mGenericSkuRangeSQL = pGenericSkuRangeSQL;
  }

  
  /**
   * Builds a SQL statement to be used as a range expression to
   * index through all product IDs.  Divides product IDs into ranges
   * of pBatchSize.  This is meant to minimize memory requirements
   * at the cost of an additional database query.
   * <p>
   * @param pRepository a GSARepository to process in
   * @param pBatchSize an int indicating how big to divide up the ranges
   * @return a String giving a SQL statement to generate the product range
   * @exception RepositoryException if there is an error
   */
  public String getProductRangeSQL(GSARepository pRepository, int pBatchSize)
      throws RepositoryException {

    // The formatted statement is cached on the first call. Later calls get the same string back,
    // even if they pass a different repository or batch size.
    if (mProductRangeSQL != null) {
      return mProductRangeSQL;
    }
    
    // The batch size is passed as a String so MessageFormat inserts the bare digits. An Integer
    // would be formatted with locale grouping, so 10000 would become "10,000" in most locales,
    // which breaks the SQL.
    Object[] arguments = new Object [] {
        getProductIDName(pRepository),
        getProductTableName(pRepository),
        (new Integer(pBatchSize)).toString()};

    // Names are matched exactly and case-sensitively. Oracle, DB2 and MSSQL share the ANSI
    // template. Every other name, including an unrecognized one, gets the generic template.
    String database = pRepository.getDatabaseName();
    if (database.equals("Oracle") 
        || database.equals("DB2") 
        || database.equals("MSSQL")) {
      mProductRangeSQL =
          MessageFormat.format(mAnsiProductRangeSQL, arguments);
    } else if (database.equals("MySQL")) {
      mProductRangeSQL =
          MessageFormat.format(mMySQLProductRangeSQL, arguments);
    } else {
      mProductRangeSQL =
          MessageFormat.format(mGenericProductRangeSQL, arguments);
    }

    return mProductRangeSQL;
  }
  
  
  /**
   * Builds a SQL statement to be used as a range expression to
   * index through all SKU IDs.  Divides SKU IDs into ranges
   * of pBatchSize.  This is meant to minimize memory requirements
   * at the cost of an additional database query.
   * <p>
   * @param pRepository a GSARepository to process in
   * @param pBatchSize an int indicating how big to divide up the ranges
   * @return a String giving a SQL statement to generate the sku range
   * @exception RepositoryException if there is an error
   */
  public String getSkuRangeSQL(GSARepository pRepository, int pBatchSize)
      throws RepositoryException {

    // Cached like the product statement: the first repository and batch size fix it for all later
    // calls.
    if (mSkuRangeSQL != null) {
      return mSkuRangeSQL;
    }
      
    // Same argument order as the product template: id column, table, then batch size as digits to
    // avoid grouping separators.
    Object[] arguments = new Object [] {
        getSkuIDName(pRepository),
        getSkuTableName(pRepository),
        (new Integer(pBatchSize)).toString()};

    String database = pRepository.getDatabaseName();
    if (database.equals("Oracle") 
        || database.equals("DB2") 
        || database.equals("MSSQL")) {
      mSkuRangeSQL =
          MessageFormat.format(mAnsiSkuRangeSQL, arguments);
    } else if (database.equals("MySQL")) {
      mSkuRangeSQL =
          MessageFormat.format(mMySQLSkuRangeSQL, arguments);
    } else {
      mSkuRangeSQL =
          MessageFormat.format(mGenericSkuRangeSQL, arguments);
    }

    return mSkuRangeSQL;
  }

  
  /** 
   * See documentation on buildProductRange in 
   * AncestorGeneratorHelper interface
  */
  public String [] buildProductRange(GSARepository pRepository, int pBatchSize) 
    throws RepositoryException {

    // The statement is built, or taken from the cache, before any connection is opened.
    return buildRange(pRepository, 
      getProductRangeSQL(pRepository, pBatchSize), pBatchSize);
  }

  
  /** 
   * See documentation on buildSkuRange in 
   * AncestorGeneratorHelper interface
  */
  public String [] buildSkuRange(GSARepository pRepository, int pBatchSize) 
    throws RepositoryException {

    return buildRange(pRepository, 
      getSkuRangeSQL(pRepository, pBatchSize), pBatchSize);
  }

  
  /**
   * Given a repository and a String SQL statement, build a
   * String array of range information from the first column
   * of each result row.
  * @param pRepository a GSARepository instance to process in
  * @param pSQLString a String SQL statement to generate the rows 
  * for partitioning
  * @param pBatchSize an int giving the batch size; not used here
   * @return String[] array of ranges returned by the statement
   * @exception RepositoryException if the range query fails
   */
   protected String [] buildRange(GSARepository pRepository, String pSQLString, 
    int pBatchSize) throws RepositoryException {
 
    // The first column of each row becomes one range entry, in the order the query returns them.
    // An empty result gives an empty array.
    List<String> range = new ArrayList<String>();

    // Save old setting so we can restore it.
    boolean handleRangesInMemory = pRepository.getHandleRangesInMemory();

    // connection variables
    Connection dbConnection = null;
    PreparedStatement psToexec = null;
    ResultSet rs = null;
    
    // The in-memory range setting is switched off only for the query and restored in finally. It
    // goes back to its saved value even when getting the connection or running the query fails.
    try {

      // A fresh connection is taken from the repository's data source on every call and closed in
      // finally.
      dbConnection = pRepository.getDataSource().getConnection();

      // Do not handle ranges in memory while querying
      pRepository.setHandleRangesInMemory(false);

      // Retrieve the ranges
      psToexec = dbConnection.prepareStatement(pSQLString);
      rs = psToexec.executeQuery();
      while (rs.next()) {
        range.add(rs.getString(1));
      }
      
      // Closed here on success. The finally block closes them again, which JDBC defines as a no-op
      // for a result set or statement that is already closed.
      rs.close();
      psToexec.close();

    } catch (SQLException e) {
      // A SQL failure is logged and then rethrown as a RepositoryException, so the caller never
      // gets an incomplete list.
      if (isLoggingError()) {
        logError(e);
      }
      throw new RepositoryException("buildRange; range query failed", e);

    } finally {

      // Restore the setting for handle ranges in memory.
      pRepository.setHandleRangesInMemory(handleRangesInMemory);

      // Each resource is closed in its own try, so a failure closing one still lets the others
      // close. Close failures are logged only at debug level.
      if (rs != null){
        try {
          rs.close();
        } catch (SQLException e) {
          if (isLoggingDebug()) {
            logDebug ("buildRange; could not close result set");
          }
        }
      }

      if (psToexec != null){
        try {
          psToexec.close();
        } catch (SQLException e) {
          if (isLoggingDebug()) {
            logDebug ("buildRange; could not close prepared statement");
          }
        }
      }

      if (dbConnection != null){
        try {
          dbConnection.close();
        } catch (SQLException e) {
          if (isLoggingDebug()) {
            logDebug ("buildRange; could not close connection");
          }
        }
      }
      
    }// end finally

    // changing range list to array
    String[] returnRange = new String[range.size()];
    for(int i=0;i<range.size();i++){
        returnRange[i] = range.get(i);
    }
    return returnRange;

  }  


  /**
   * Get the name of the product table.
   * @param pRepository the catalog repository to process
   * @return a String, the name of the table that holds product IDs
   * @exception RepositoryException if an error occurs
   */
  protected String getProductTableName(GSARepository pRepository) 
    throws RepositoryException {

    if (mProductTableName != null) {
      return mProductTableName;
    }

    // Convert the item name to a table name.
    GSAItemDescriptor productItemDescriptor = (GSAItemDescriptor)
        pRepository.getItemDescriptor (getCatalogProperties().getProductItemName());
    // Only the descriptor's first table is used as the source of product ids.
    mProductTableName = productItemDescriptor.getTables()[0].getName();
    
    return mProductTableName;

  }
  
  
  /**
   * Get the name of the product ID column.
   * @param pRepository the catalog repository to process
   * @return a String, the name of the column that holds product IDs
   * @exception RepositoryException if an error occurs
   */
  protected String getProductIDName(GSARepository pRepository) 
    throws RepositoryException {

    if (mProductIDName != null) {
      return mProductIDName;
    }

    // Convert the product id property to a column name.
    GSAItemDescriptor productItemDescriptor = (GSAItemDescriptor)
            pRepository.getItemDescriptor (getCatalogProperties().getProductItemName());
    GSAPropertyDescriptor productDesc = 
            productItemDescriptor.getGSAPropertyDescriptor(getCatalogProperties().getIdPropertyName());
    // Takes the first column mapped to the id property. The same id property name from
    // CatalogProperties is used for skus too.
    mProductIDName = productDesc.getColumnNames()[0];
    
    return mProductIDName;
  }


  /**
   * Get the name of the sku table.
   * @param pRepository the catalog repository to process
   * @return a String, the name of the table that holds sku IDs
   * @exception RepositoryException if an error occurs
   */
  protected String getSkuTableName(GSARepository pRepository) 
    throws RepositoryException {

    if (mSkuTableName != null) {
      return mSkuTableName;
    }

    // Convert the item name to a table name.
    GSAItemDescriptor skuItemDescriptor = (GSAItemDescriptor)
            pRepository.getItemDescriptor (getCatalogProperties().getSkuItemName());

            // Only the sku descriptor's first table is used.
            mSkuTableName = skuItemDescriptor.getTables()[0].getName();
    
    return mSkuTableName;
  }


  /**
   * Get the name of the sku ID column.
   * @param pRepository the catalog repository to process
   * @return a String, the name of the column that holds sku IDs
   * @exception RepositoryException if an error occurs
   */
  protected String getSkuIDName(GSARepository pRepository) 
    throws RepositoryException {

    if (mSkuIDName != null) {
      return mSkuIDName;
    }

    // Convert the id property to a column name.
    GSAItemDescriptor skuItemDescriptor = (GSAItemDescriptor)
            pRepository.getItemDescriptor (getCatalogProperties().getSkuItemName());

    GSAPropertyDescriptor skuDesc = 
            skuItemDescriptor.getGSAPropertyDescriptor(getCatalogProperties().getIdPropertyName());
    mSkuIDName = skuDesc.getColumnNames()[0];    
    return mSkuIDName;
  }

  
} // end class
