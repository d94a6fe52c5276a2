/*
 * Loads one resource bundle when the class is initialized, using the locale from
 * LangLicense.getLicensedDefault(), and offers string and integer lookups on it. The public
 * message constants below are filled from that same bundle during static initialization. Java runs
 * static initializers in the order they are written, so the bundle field is set before any
 * constant reads from it. If the bundle or any listed key is missing, the exception escapes static
 * initialization and the class fails to load.
 */
package atg.commerce.dp;

import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stores the string messages that accompany the computation utility exceptions.
 *
 */


public class Constants {
    
    public static String CLASS_VERSION = 
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/dp/Constants.java#3 $$Change: 1174377 $";
    
    /**
     * Package-private so other classes in this package can use it; CollectionCount reads it into
     * MY_RESOURCE_NAME.
     */
    static final  String RESOURCE_BUNDLE = "atg.commerce.dp.UtilResource";

    //-------------------------------------------------------------------------
    // resource mgm
    //-------------------------------------------------------------------------

    private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE,
            LangLicense.getLicensedDefault());


    /**
     * This method is used to access the resource strings
     *
     * @param pResourceName 
     *            resource name
     *
     * @exception MissingResourceException
     *                If we couldn't load the specified resource
     */

    public static String getStringResource(String pResourceName) 
        throws MissingResourceException
    {
        try {
            // ResourceBundle.getString throws MissingResourceException when the key is found
            // neither in this bundle nor in its parents.
            String ret = sResourceBundle.getString(pResourceName);
        
            if (ret == null) {
                String str = "ERROR: Unable to load resource " + pResourceName;
                throw new MissingResourceException(str, Constants.class.getName(), pResourceName);
            }
        
            return ret;
        }
        catch (MissingResourceException exc) {
            // The catch rethrows the same exception object, so the caller still gets the original
            // class name and key.
            throw exc;
        }
    }

    public static int getIntResource(String pResourceName) 
        throws MissingResourceException
    {
        // The value goes through getStringResource, so a missing key fails the same way as a
        // string lookup.
        String sval = getStringResource(pResourceName);
        // Integer.valueOf parses the text, and the result is auto-unboxed to int; for example, a
        // value of "42" returns 42. Text that is not a number throws NumberFormatException instead
        // of MissingResourceException.
        return Integer.valueOf(sval);
    }

    //-------------------------------------------------------------------------
    // the error outputs
    //-------------------------------------------------------------------------

    /**
     *  public constants
     */
    public static final String ERR_NO_DP = getStringResource("ErrNoDP");
    /**
     * Each of these constants looks up its key once, at class initialization, in the order written
     * here. The first key that is missing stops initialization.
     */
    public static final String EMPTY_EXPRESSION_LIST = getStringResource("EmptyExpressionList");
    public static final String ERR_DP_REFERENCES_DP = getStringResource("ErrDPReferencesDP");
    public static final String ERR_NO_INTEGER = getStringResource("ErrNoInteger");
    public static final String INVALID_CATALOG_REFID = getStringResource("InvalidCatalogRefId");
    public static final String INVENTORY_DERIVATION_NAME = getStringResource("InventoryDerivationName");
    public static final String INVENTORY_DERIVATION_DISPLAY_NAME = getStringResource("InventoryDerivationDisplayName");
    public static final String INVENTORY_DERIVATION_SHORT_DESCRIPTION = 
    getStringResource("InventoryDerivationShortDescription");
    public static final String ERR_MULTI_VALUE = getStringResource("ErrMultiValue");
    public static final String MUST_BE_MAP = getStringResource("MustBeMap");
    public static final String TYPE_MUST_BE_REPOSITORY_ITEM = getStringResource("TypeMustBeRepositoryItem");
    public static final String MUST_HAVE_PROPERTY = getStringResource("MustHaveProperty");
    public static final String MISSING_CATALOG = getStringResource("MissingCatalog");
    public static final String PARENT_NOT_COLLECTION = getStringResource("ParentNotCollection");
    public static final String ERR_DP_EXP_REFERENCES_DP = getStringResource("ErrDpExpReferenceDp");
    public static final String ERR_DP_READABLE_OP_NOT = getStringResource("ErrDpReadableOpNot");
    public static final String ERR_DP_QUERYABLE_OP_NOT = getStringResource("ErrDpQueryableOpNot");
    public static final String ILLEGAL_TYPE_OF_EXPRESSION = getStringResource("IllegalTypeOfExpression");
    public static final String ERR_NO_COUPON_BATCH_TOOLS = getStringResource("ErrNoCouponBatchTools");
    public static final String ERR_NO_CLAIMABLE_REPOSITORY = getStringResource("ErrNoClaimableRepository");
    public static final String ERR_NO_PMDL_PARSER = getStringResource("ErrNoPmdlParser");
    

  //-------------------------------------------------------------------------
 
  }
