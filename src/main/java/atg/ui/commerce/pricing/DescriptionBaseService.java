package atg.ui.commerce.pricing;

import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.commerce.pricing.AggregatorManager;
import atg.commerce.promotion.PromotionException;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemGroup;
import atg.repository.SecuredRepositoryItem;
import atg.repository.content.ContentRepository;
import atg.repository.nucleus.RepositoryGroupContainerService;
import atg.ui.expreditor.ExpressionConstants;

import java.text.MessageFormat;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Base service that finds catalog content groups for pricing descriptions. It implements the
 * constant interfaces so names such as AND, OR, NOT, OPERATOR and NAME can be used unqualified.
 */
public class DescriptionBaseService extends GenericService implements PMDLConstants, ExpressionConstants, PricingConstants {
    
    //--------------------------------------------------------------------------
    // CONSTANTS
    //--------------------------------------------------------------------------
    
    public static String CLASS_VERSION =
       "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/DescriptionBaseService.java#4 $$Change: 1179550 $";

    static protected final String UTF8_ENCODING = "UTF-8";

    /** The content group item type. */
    static protected final String CONTENT_GROUP_ITEM_TYPE = "contentGroup";

    // --------------------------------------------------------------------- 
    // PROPERTY:AggregatorManager
    private AggregatorManager mAggregatorManager;
  
    /** Sets property AggregatorManager **/
    public void setAggregatorManager(AggregatorManager pAggregatorManager) {
        mAggregatorManager = pAggregatorManager;
    }
    
    /** Returns property AggregatorManager **/
    public AggregatorManager getAggregatorManager() {
        return mAggregatorManager;
    }

    // -------------------------------------
    // property: RepositoryGroupContainerService

    /**
     * The RepositoryGroupContainerService returns content groups
     */
    protected RepositoryGroupContainerService mRepositoryGroupContainerService = null;

    /**
     * Get the RepositoryGroupContainerService
     * @return the RepositoryGroupContainerService
     */
    public RepositoryGroupContainerService getRepositoryGroupContainerService() {
      return mRepositoryGroupContainerService;
    }

    /**
     * Set the RepositoryGroupContainerService
     * @param pRepositoryGroupContainerService - the RepositoryGroupContainerService
     */
    public void setRepositoryGroupContainerService(RepositoryGroupContainerService pRepositoryGroupContainerService) {
      mRepositoryGroupContainerService = pRepositoryGroupContainerService;
    }

  
    //------------------------------------------------------------
    // property: ContentRepository

    /**
     * The content repository used to fetch content items.
     */
    protected ContentRepository mContentRepository;

    // ------------------------------------
    /**
     * Get the ContentRepository.
     * 
     * @beaninfo description: The ContentRepository used to fetch content items.
     * 
     * @return the ContentRepository.
     */
    public ContentRepository getContentRepository() {
        return mContentRepository;
    }

    // ------------------------------------
    /**
     * Set the ContentRepository.
     * 
     * @param pContentRepository
     *            - the ContentRepository.
     */
    public void setContentRepository(ContentRepository pContentRepository) {
        mContentRepository = pContentRepository;
    }
    
    
    //------------------------------------------------------------
    // property: CatalogTools

    /**
     * The catalog tools
     */
    protected CustomCatalogTools mCatalogTools = null;

    /**
     * Get the CustomCatalogTools
     * @return the CustomCatalogTools
     */
    public CustomCatalogTools getCatalogTools() {
      return mCatalogTools;
    }

    /**
     * Set the CustomCatalogTools
     * @param pCatalogTools - the CustomCatalogTools
     */
    public void setCatalogTools(CustomCatalogTools pCatalogTools) {
      mCatalogTools = pCatalogTools;
    }
    
    //------------------------------------------------------------
    // property: ItemMap

    /**
     * A map of item ids.
     */
    protected Map<String, String> mItemMap;

    /**
     * Get the ItemMap
     * @return the ItemMap
     */
    public Map<String, String> getItemMap() {
      return mItemMap;
    }

    /**
     * Set the ItemMap
     * @param pItemMap - the ItemMap
     */
    public void setItemMap(Map<String, String> pItemMap) {
      mItemMap = pItemMap;
    }
   
    //--------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------
    
    public boolean isBooleanOperator(Element pElement) {
      // An element is boolean if its node name is and, or or not. It is also boolean if it is an
      // operator element whose name attribute is one of those. A null element throws
      // NullPointerException.
      String name = pElement.getNodeName();
      // Only operator elements have their name taken from the attribute; for any other element the
      // node name itself is compared.
      if (name.equals(OPERATOR)) {
        name = pElement.getAttribute(NAME);
      }
      return (name.equals(AND) || name.equals(OR) || name.equals(NOT));
    }

    /**
     * 
     * @param pContentGroupId - the content group id (including the extension)
     * @return the content group with the specified id
     */
    public RepositoryItemGroup getCatalogContentGroup(String pContentGroupId) 
      throws RepositoryException, PromotionException {
      // The lookup uses the full id, extension included, as content group type. A returned item
      // that is not a SecuredRepositoryItem fails with ClassCastException.
      SecuredRepositoryItem repItem = (SecuredRepositoryItem) getContentRepository().getItem(pContentGroupId, CONTENT_GROUP_ITEM_TYPE);
      RepositoryItemGroup contentGroup = null;
      // The item was not found, so the group name comes from the requested id with its extension
      // removed.
      if (null == repItem) {
        // didn't find the item,
        // try to get it from the repository group container service
        getRepositoryGroupContainerService().refreshService();
        contentGroup = getRepositoryGroupContainerService().getGroup(getCatalogTools().getCatalog().getRepositoryName(),
                                                                     StringUtils.removeExtension(pContentGroupId));
      } else {
        // found it, try to get it from the repository group container service
        String displayName = StringUtils.removeExtension(repItem.getItemDisplayName());
        // The container service is refreshed before each lookup in both branches, so the group
        // reflects the current content groups.
        getRepositoryGroupContainerService().refreshService();
        contentGroup = getRepositoryGroupContainerService().getGroup(getCatalogTools().getCatalog().getRepositoryName(),
                                                                     displayName);
      }
        
      // Either branch can produce null. It is reported as a PromotionException naming the
      // requested id, so callers never receive a null group.
      if (contentGroup == null) {
        throw new PromotionException(MessageFormat.format(NULL_CONTENT_GROUP_ERROR, pContentGroupId));
      }
  
      return contentGroup;
    }
}
