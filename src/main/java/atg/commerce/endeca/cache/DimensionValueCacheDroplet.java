package atg.commerce.endeca.cache;

import atg.core.util.StringUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;

/**
 * This droplet retrieves data from the {@link DimensionValueCacheTools}
 * for a given repository id and corresponding ancestors. The resulting retrieved entry will
 * be set on a request param called 'dimensionValueCacheEntry' and output will be serviced.</br>
 *
 * The following is an example of how this would be called:
 * <pre>
 * {@code
 *   <dsp:droplet name="/atg/commerce/endeca/cache/DimensionValueCacheDroplet">
 *     <dsp:param name="repositoryId" value="${prodObj}"/>
 *     <dsp:param name="ancestors" value="${anc}"/>
 *     <dsp:oparam name="output">
 *       <dsp:valueof param="dimensionValueCacheEntry.dimvalId"/>
 *     </dsp:oparam>
 *   </dsp:droplet>
 * }
 * </pre>
 */
public class DimensionValueCacheDroplet extends DynamoServlet {
    public static String
    CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/cache/DimensionValueCacheDroplet.java#3 $$Change: 1174377 $";

    public static final String
    REPOSITORY_ID = "repositoryId";

    public static final String
    ANCESTOR_LIST = "ancestors";

    public static final String
    OUTPUT = "output";

    public static final String
    ERROR = "error";

    public static final String
    EMPTY = "empty";

    public static final String 
    CACHE_ENTRY = "dimensionValueCacheEntry";

    private DimensionValueCacheTools mDimensionValueCacheTools = null;

    public DimensionValueCacheTools getDimensionValueCacheTools() {
        return mDimensionValueCacheTools;
    }

    public void setDimensionValueCacheTools(DimensionValueCacheTools pDimensionValueCacheTools) {
        mDimensionValueCacheTools = pDimensionValueCacheTools;
    }

    private String
    mRepositoryIdDelim = ":";

    public String getRepositoryIdDelim() {
        return mRepositoryIdDelim;
    }

    public void setRepositoryIdDelim(String pRepositoryIdDelim) {
        mRepositoryIdDelim = pRepositoryIdDelim;
    }

    /**
     * This method services the request and does the work.
     *
     * @param pRequest
     *         the Dynamo HTTP request
     * @param pResponse
     *         the Dynamo HTTP response
     * @exception ServletException
     *          if an error occurs during the processing of this request
     * @exception IOException
     *          if an error occurs when reading or writing to a stream
     */
    @SuppressWarnings("unchecked")
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
        String repositoryId = pRequest.getParameter(REPOSITORY_ID);
        // A missing or empty repositoryId renders the error oparam and stops before any cache
        // lookup.
        if ((repositoryId == null) || (repositoryId.isEmpty())) {
            vlogError("Invoked with no {0} parameter. " +
                "Cannot retrieve the corresponding cache value", REPOSITORY_ID);
            pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
            return;
        }
            
        // Ancestors stay null when the parameter is absent, is an empty string, or is neither a
        // List nor a String, and null is passed to the cache tools.
        List<String> ancestors = null;
        Object ancestorObject = pRequest.getObjectParameter(ANCESTOR_LIST);
        if (ancestorObject instanceof List) {
            // The List's elements are taken to be Strings without a check, so any other element
            // type only fails when an element is read.
            ancestors = (List<String>) ancestorObject;
        }
        else if (ancestorObject instanceof String && !StringUtils.isEmpty((String) ancestorObject)) {
            // String.split treats the delimiter as a regular expression. With the default ":",
            // "a:b" gives ["a", "b"], and Arrays.asList then wraps that as a fixed-size list.
            String [] ancestorIds = ((String) ancestorObject).split(getRepositoryIdDelim());
            ancestors = Arrays.asList(ancestorIds);
        }
        
        DimensionValueCacheObject result = getDimensionValueCacheTools().get(repositoryId, ancestors);
        // A cache miss renders the empty oparam rather than error.
        if (result == null) {
            vlogDebug("Item {0} does not exist in the cache. The cache may need to be rebuilt.", repositoryId);
            pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);            
            return;
        }
        // The entry is set before output is serviced, so the output oparam can read
        // dimensionValueCacheEntry.
        pRequest.setParameter(CACHE_ENTRY, result);
        pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
    }
}
