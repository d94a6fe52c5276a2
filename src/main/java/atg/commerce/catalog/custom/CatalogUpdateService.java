package atg.commerce.catalog.custom;

import atg.adapter.gsa.GSARepository;
import atg.adapter.gsa.sqlimport.ImportManifest;
import atg.epub.PublishingWorkflowSession;
import atg.nucleus.GenericService;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Recomputes the computed catalog structure of all products and SKUs (their
 * parent categories or products, ancestor categories and catalogs) after a
 * data import into the catalog. The ids are read in batches: the ancestor
 * generator helper gives the first id of each batch by SQL through the
 * catalog's data source, and each batch is handed to the catalog completion
 * service.
 * <p>
 * The workspace and workflow properties are kept for the publishing host
 * that runs imports in a project; this service does not open workspaces.
 */
public class CatalogUpdateService
  extends GenericService
{
  /** The name of this service. */
  public static final String SERVICE_NAME = "CatalogUpdateService";

  //-------------------------------------
  // property: catalogRepository
  GSARepository mCatalogRepository;

  /**
   * Sets the catalog repository.
   * @param pCatalogRepository the catalog repository
   */
  public void setCatalogRepository(GSARepository pCatalogRepository) {
    mCatalogRepository = pCatalogRepository;
  }

  /**
   * Returns the catalog repository.
   * @return the catalog repository
   */
  public GSARepository getCatalogRepository() {
    return mCatalogRepository;
  }

  //-------------------------------------
  // property: ancestorGeneratorHelper
  AncestorGeneratorHelper mAncestorGeneratorHelper;

  /**
   * Sets the helper that splits the product and SKU ids into batches.
   * @param pAncestorGeneratorHelper the helper
   */
  public void setAncestorGeneratorHelper(AncestorGeneratorHelper pAncestorGeneratorHelper) {
    mAncestorGeneratorHelper = pAncestorGeneratorHelper;
  }

  /**
   * Returns the helper that splits the product and SKU ids into batches.
   * @return the helper
   */
  public AncestorGeneratorHelper getAncestorGeneratorHelper() {
    return mAncestorGeneratorHelper;
  }

  //-------------------------------------
  // property: catalogCompletionService
  CatalogCompletionService mCatalogCompletionService;

  /**
   * Sets the service that recomputes products and SKUs.
   * @param pCatalogCompletionService the completion service
   */
  public void setCatalogCompletionService(CatalogCompletionService pCatalogCompletionService) {
    mCatalogCompletionService = pCatalogCompletionService;
  }

  /**
   * Returns the service that recomputes products and SKUs.
   * @return the completion service
   */
  public CatalogCompletionService getCatalogCompletionService() {
    return mCatalogCompletionService;
  }

  //-------------------------------------
  // property: catalogProperties
  CatalogProperties mCatalogProperties;

  /**
   * Sets the names of the catalog item descriptors and properties.
   * @param pCatalogProperties the catalog properties
   */
  public void setCatalogProperties(CatalogProperties pCatalogProperties) {
    mCatalogProperties = pCatalogProperties;
  }

  /**
   * Returns the names of the catalog item descriptors and properties.
   * @return the catalog properties
   */
  public CatalogProperties getCatalogProperties() {
    return mCatalogProperties;
  }

  //-------------------------------------
  // property: batchSize
  int mBatchSize = 1000;

  /**
   * Sets how many products or SKUs are recomputed in one batch.
   * @param pBatchSize the batch size
   */
  public void setBatchSize(int pBatchSize) {
    mBatchSize = pBatchSize;
  }

  /**
   * Returns how many products or SKUs are recomputed in one batch; default 1000.
   * @return the batch size
   */
  public int getBatchSize() {
    return mBatchSize;
  }

  //-------------------------------------
  // property: updateWorkspaceId
  String mUpdateWorkspaceId;

  /**
   * Sets the id of the workspace the publishing host makes the updates in.
   * @param pUpdateWorkspaceId the workspace id
   */
  public void setUpdateWorkspaceId(String pUpdateWorkspaceId) {
    mUpdateWorkspaceId = pUpdateWorkspaceId;
  }

  /**
   * Returns the id of the workspace the publishing host makes the updates in.
   * @return the workspace id, or null
   */
  public String getUpdateWorkspaceId() {
    return mUpdateWorkspaceId;
  }

  //-------------------------------------
  // property: publishingWorkflowAutomator
  PublishingWorkflowSession mPublishingWorkflowAutomator;

  /**
   * Sets the publishing workflow session of the publishing host.
   * @param pPublishingWorkflowAutomator the workflow session
   */
  public void setPublishingWorkflowAutomator(PublishingWorkflowSession pPublishingWorkflowAutomator) {
    mPublishingWorkflowAutomator = pPublishingWorkflowAutomator;
  }

  /**
   * Returns the publishing workflow session of the publishing host.
   * @return the workflow session, or null
   */
  public PublishingWorkflowSession getPublishingWorkflowAutomator() {
    return mPublishingWorkflowAutomator;
  }

  //-------------------------------------
  // property: startWorkflowSession
  boolean mStartWorkflowSession;

  /**
   * Sets whether the publishing host starts a workflow session for the updates.
   * @param pStartWorkflowSession true to start one
   */
  public void setStartWorkflowSession(boolean pStartWorkflowSession) {
    mStartWorkflowSession = pStartWorkflowSession;
  }

  /**
   * Returns whether the publishing host starts a workflow session for the updates.
   * @return true to start one
   */
  public boolean getStartWorkflowSession() {
    return mStartWorkflowSession;
  }

  //-------------------------------------
  // property: projectActivityID
  String mProjectActivityID;

  /**
   * Sets the activity id of the publishing project of the updates.
   * @param pProjectActivityID the activity id
   */
  public void setProjectActivityID(String pProjectActivityID) {
    mProjectActivityID = pProjectActivityID;
  }

  /**
   * Returns the activity id of the publishing project of the updates.
   * @return the activity id, or null
   */
  public String getProjectActivityID() {
    return mProjectActivityID;
  }

  /**
   * Returns the name of this service.
   * @return "CatalogUpdateService"
   */
  public String getServiceName() {
    return SERVICE_NAME;
  }

  /**
   * Returns the name this service logs under.
   * @return the component path
   */
  public String getNameToLog() {
    return getAbsoluteName();
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Called when an import into the catalog starts; nothing is done then.
   * @param pManifest the import
   */
  public void importStarted(ImportManifest pManifest) {
    if (isLoggingDebug())
      logDebug(getNameToLog() + ": import started");
  }

  /**
   * Called when an import into the catalog ends: recomputes the catalog.
   * @param pManifest the import
   */
  public void importEnded(ImportManifest pManifest) {
    try {
      updateCatalog();
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError(getNameToLog() + ": catalog update failed", exc);
    }
  }

  /**
   * Recomputes all products, then all SKUs, batch by batch.
   * @throws RepositoryException if the catalog cannot be read or written
   */
  public void updateCatalog() throws RepositoryException {
    GSARepository repository = getCatalogRepository();
    String[] productStarts = getAncestorGeneratorHelper().buildProductRange(repository, getBatchSize());
    int products = 0;
    for (int i = 0; i < productStarts.length; i++) {
      List<RepositoryItem> batch = findBatch(getCatalogProperties().getProductItemName(), productStarts, i);
      getCatalogCompletionService().updateProducts(batch);
      products += batch.size();
    }
    String[] skuStarts = getAncestorGeneratorHelper().buildSkuRange(repository, getBatchSize());
    int skus = 0;
    for (int i = 0; i < skuStarts.length; i++) {
      List<RepositoryItem> batch = findBatch(getCatalogProperties().getSkuItemName(), skuStarts, i);
      getCatalogCompletionService().updateSkus(batch);
      skus += batch.size();
    }
    if (isLoggingInfo())
      logInfo(getNameToLog() + ": updated " + products + " products in " + productStarts.length
              + " batches, " + skus + " SKUs in " + skuStarts.length + " batches");
  }

  /**
   * Returns the items of batch pIndex: ids from the batch's first id up to,
   * not including, the next batch's first id.
   */
  List<RepositoryItem> findBatch(String pItemType, String[] pStarts, int pIndex) throws RepositoryException {
    RepositoryView view = getCatalogRepository().getView(pItemType);
    QueryBuilder qb = view.getQueryBuilder();
    String idProperty = getCatalogProperties().getIdPropertyName();
    Query query = qb.createComparisonQuery(qb.createPropertyQueryExpression(idProperty),
                                           qb.createConstantQueryExpression(pStarts[pIndex]),
                                           QueryBuilder.GREATER_THAN_OR_EQUALS);
    if (pIndex + 1 < pStarts.length)
      query = qb.createAndQuery(new Query[] {query,
        qb.createComparisonQuery(qb.createPropertyQueryExpression(idProperty),
                                 qb.createConstantQueryExpression(pStarts[pIndex + 1]),
                                 QueryBuilder.LESS_THAN)});
    RepositoryItem[] items = view.executeQuery(query);
    if (isLoggingDebug())
      logDebug("batch " + pItemType + " from " + pStarts[pIndex] + ": " + (items == null ? 0 : items.length));
    return items == null ? Collections.<RepositoryItem>emptyList() : Arrays.asList(items);
  }
}
