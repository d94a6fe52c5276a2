package atg.commerce.endeca.index.dimension;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.VariantProducer;

import java.util.List;
import java.util.Map;

/**
 * This class is a producer of specialized variants for category path. It sets the category path
 * as a unique parameter (its name must be provided by the "categoryPathParamName"
 * configuration property) and also adds a context attribute
 * "atg.categoryPathVariantProducer.categoryPath" holding the CategoryNode of the current variant.
 */
public class CategoryPathVariantProducer
extends GenericService
implements VariantProducer {

    //---------------------------------------------
    /** 
     * The class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/dimension/CategoryPathVariantProducer.java#3 $$Change: 1174377 $";

    //---------------------------------------------
    /**
     * Label of the categoryNode context attribute
     */
    public final static String CATEGORYPATH_CONTEXT_ATTRIBUTE_NAME = "atg.categoryPathVariantProducer.categoryPath";

    //-------------------------------------
    /**
     * categoryTreeService property
     * 
     * "The CategoryTreeService, which provides the categoryTree data."
     */
    CategoryTreeService mCategoryTreeService;

    /**
     * @param pCategoryTreeService the categoryTreeService to set
     */
    public void setCategoryTreeService(CategoryTreeService pCategoryTreeService) {
        mCategoryTreeService = pCategoryTreeService;
    }

    /**
     * @return the categoryTreeService
     */
    public CategoryTreeService getCategoryTreeService() {
        return mCategoryTreeService;
    }

    //-------------------------------------
    /**
     * categoryPathParamName property
     * 
     * The name of the multiple value param to use for category path.
     */
    String mCategoryPathParamName;

    /**
     * @param pCategoryPathParamName the categoryPathParamName to set
     */
    public void setCategoryPathParamName(String pCategoryPathParamName) {
        mCategoryPathParamName = pCategoryPathParamName;
    }

    /**
     * @return the categoryPathParamName
     */
    public String getCategoryPathParamName() {
        return mCategoryPathParamName;
    }

    //---------------------------------------------
    /**
     * For each index of a variant, at least one unique property must be changed.
     * This method puts the path of the indexed category node into the unique params
     * and sets the CategoryNode to the context attribute
     * "atg.categoryPathVariantProducer.categoryPath".
     *
     * @param pContext the context for this indexing run
     * @param pPropertyName the name of the spider.property you are modifying value for
     * @param pItem the item being indexed
     * @param pIndex the index of this Variant 
     * @param pUniqueParams the current unique params for this indexing run, property 
     * values in this hash map will be used to differentiate between this run and
     * other indexing runs for this item.  
     *
     * @return boolean true to indicate a new variant has been created, false to 
     * indicate the variant indexing for this item has completed.
     *
     */
    @Override
    public boolean prepareNextVariant(Context pContext, String pPropertyName, RepositoryItem pItem, int pIndex,
            Map pUniqueParams) {
        if (isLoggingDebug()) {
            logDebug("prepareNextVariant: index = " + pIndex + " item = " + pItem.getRepositoryId());
        }

        // Without the service no item gets any variant. The session-keyed global attribute makes
        // sure only the first error per submitter session is logged. Each later item still returns
        // false at once.
        if (mCategoryTreeService == null) {
            if (isLoggingError()) {
                // Don't log errors over-and-over again in a single run, just stop the commit
                if (pContext.getGlobalAttribute(pContext.getDocumentSubmitterSession().toString()) == null) {
                    pContext.setGlobalAttribute(pContext.getDocumentSubmitterSession().toString(), "categoryTreeService not set");
                    logError("categoryTreeService property not set");
                }
            }
            return false;
        }

        // A null tree ends production just as a missing service does. Both share one session key,
        // so whichever of the two errors comes first is the only one logged in that session.
        CategoryTree categoryTree = mCategoryTreeService.getCategoryTreeBuildingIfNeeded();
        if (categoryTree == null) {
            if (isLoggingError()) {
                // Don't log errors over-and-over again in a single run, just stop the commit
                if (pContext.getGlobalAttribute(pContext.getDocumentSubmitterSession().toString()) == null) {
                    pContext.setGlobalAttribute(pContext.getDocumentSubmitterSession().toString(), "categoryTree not set");
                    logError("categoryTreeService.categoryTree property not set");
                }
            }
            return false;
        }

        // The index holds, per category repository id, one node for each path on which that
        // category was reached, and pIndex walks that list. Example: a category placed under two
        // parents yields variants 0 and 1, and the call with index 2 returns false.
        List<CategoryNode> categoryNodeList = categoryTree.getCategoryNodeIndex().get(pItem.getRepositoryId());
        if (categoryNodeList != null) {

            // See if we are passed all the categoryNodes in this list
            if (pIndex >= categoryNodeList.size()) {
                return false;
            }

            CategoryNode categoryNode = categoryNodeList.get(pIndex);
            // A null entry in the list ends production here with no warning, even if later entries
            // are non-null.
            if (categoryNode != null) {
                // Next, we'll set the category path as a param value
                String categoryPath = categoryNode.getPathAsString();
                // The path string is the only value that tells this item's variants apart. A null
                // param name is still used as the map key.
                pUniqueParams.put(getCategoryPathParamName(), categoryPath);

                // In addition, we store the category node
                // into a context attribute
                pContext.setAttribute(CATEGORYPATH_CONTEXT_ATTRIBUTE_NAME, categoryNode);

                return true;
            }
        } else {
            // The category is not in the tree; warn and continue
            if (isLoggingWarning()) {
                // An item with no entry in the index gets no variants at all, and this warning
                // repeats on every call for it.
                logWarning(
                    "cannot find category in category tree: id = " + pItem.getRepositoryId() + ", item = " + 
                    pItem + ", while processing property name " + pPropertyName);
            }
        }

        return false;
    }
}
