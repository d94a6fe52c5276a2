package atg.commerce.order;

import atg.nucleus.ServiceMap;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.userprofiling.Profile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * This Dynamo Servlet Bean is used to determine the payment types that a user is authorized to use.
 *
 * <p>
 * The following describes each of the parameters available for use with this droplet when placed on a JSP page.
 * <p>
 *
 * <DL>
 * <DT><B>Optional Input Parameters:</B></DT>
 * <DD><DL>
 * <DT>profile</DT>
 *	<DD>The user's profile.
 *	</DL>
 * </DL>
 *
 * <DL>
 * <DT><B>Parameter Values:</B></DT>
 * <DD><DL>
 * <DT>authorizedPaymentTypes</DT>
 *  <DD>The List of payment types the user is authorized to use.
 * <DT>potentialPaymentTypes</DT>
 *  <DD>The Map of payment types considered for authorization and the boolean result.
 *	</DL>
 * </DL>
 *
 * <DL>
 * <DT><B>Open Parameters:</B></DT>
 * <DD><DL>
 * <DT>output</DT>
 *	<DD>Output parameter which contains the authorization results.
 *	</DL>
 * </DL>
 *
 * <p>
 *
 **/
public class AuthorizedPaymentTypesDroplet 
    extends DynamoServlet {
  
    // ---------------------------------------------------------------------
    // CONSTANTS
    // ---------------------------------------------------------------------
    /** Class version string */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/AuthorizedPaymentTypesDroplet.java#3 $$Change: 1174377 $";

    /** Output parameter name for the authorizedPaymentTypes. */
    public static final String AUTHORIZED_PAYMENT_TYPES = "authorizedPaymentTypes";

    /** Output parameter name for the potentialPaymentTypes. */
    public static final String POTENTIAL_PAYMENT_TYPES = "potentialPaymentTypes";

    /** Parameter name for the profile. */
    public static final ParameterName PROFILE = ParameterName.getParameterName( "profile" );

    /** Open parameter name for the output. */
    public static final ParameterName OUTPUT = ParameterName.getParameterName( "output" );

    // ---------------------------------------------------------------------
  
    // ---------------------------------------------------------------------
    // PROPERTIES
    // ---------------------------------------------------------------------

    // Property: paymentTypeAuthorizers
    //-----------------------------------
    ServiceMap mPaymentTypeAuthorizers;
    /**
    * The UserPaymentTypeAuthorizers used to determine if a user is authorized to
    * use a a payment type.  The key for the entry is the paymentType and the value
    * should be the UserPaymentTypeAuthorizer bean for that payment type.
    **/
    public void setPaymentTypeAuthorizers(ServiceMap pPaymentTypeAuthorizers) {
        // Keys are payment type names. Every value must be a UserPaymentTypeAuthorizer, or service
        // fails with a ClassCastException.
        mPaymentTypeAuthorizers = pPaymentTypeAuthorizers;
    }

    /** @return paymentTypeAuthorizers */
    public ServiceMap getPaymentTypeAuthorizers() {
        return mPaymentTypeAuthorizers;
    }
  
    // Property: globalAuthorization
    //-------------------------------
    boolean mGlobalAuthorization;
    /**
    * The authorization result used for a payment type when its UserPaymentTypeAuthorizer
    * throws a PaymentTypeAuthorizationException.
    **/
    public void setGlobalAuthorization(boolean pGlobalAuthorization) {
        mGlobalAuthorization = pGlobalAuthorization;
    }

    /** @return globalAuthorization */
    public boolean isGlobalAuthorization() {
        return mGlobalAuthorization;
    }
  
    // Property: authorizedPaymentTypes
    //----------------------------------
    List mAuthorizedPaymentTypes = new ArrayList();
    /**
    * This List will be populated with the payment types the user is authorized to use.
    **/
    public void setAuthorizedPaymentTypes(List pAuthorizedPaymentTypes) {
        mAuthorizedPaymentTypes = pAuthorizedPaymentTypes;
    }

    /** @return authorizedPaymentTypes */
    public List getAuthorizedPaymentTypes() {
        return mAuthorizedPaymentTypes;
    }

    // Property: potentialPaymentTypes
    //----------------------------------
    Map mPotentialPaymentTypes = new HashMap(7);
    /**Table of paymentTypes considered for authorization to the user and the boolean result. */
    public void setPotentialPaymentTypes(Map pPotentialPaymentTypes) {
        mPotentialPaymentTypes = pPotentialPaymentTypes;
    }

    /** @return potentialPaymentTypes */
    public Map getPotentialPaymentTypes(){
        return mPotentialPaymentTypes;
    }

    // ---------------------------------------------------------------------

    /** 
     * This method determines which of the available payment types may be
     * applied to orders of this user.
     *
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     * @exception ServletException an error occurred processing the servlet request
     * @exception IOException an error occurred reading the servlet request
     **/
    public void service( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse )
	throws ServletException, IOException 
    {
	// The profile is optional and may be null. It is passed unchanged to every authorizer, which
	// must cope with null.
	Profile profile = (Profile) pRequest.getObjectParameter( PROFILE );
	// Each request starts with empty results (one component serves every request).
	List authorizedPaymentTypes = new ArrayList();
	Map potentialPaymentTypes = new HashMap(7);

	// Ask each payment type's UserPaymentTypeAuthorizer whether this user may use it.
	// If the authorizer throws, the globalAuthorization flag decides the result.
	for( Iterator iter = getPaymentTypeAuthorizers().keySet().iterator() ; iter.hasNext(); ) {
	    // The order follows the ServiceMap key set, so authorizedPaymentTypes has no fixed order.
	    String paymentType = (String) iter.next();
	    UserPaymentTypeAuthorizer authorizer = (UserPaymentTypeAuthorizer)getPaymentTypeAuthorizers().get( paymentType );
	    // This default is set before the try, so when the authorizer throws
	    // PaymentTypeAuthorizationException, the globalAuthorization value is kept. Other
	    // exceptions propagate and end the request.
	    boolean result =isGlobalAuthorization();
	    try {
		result = authorizer.authorizePaymentType( profile );
	    }
	    catch ( PaymentTypeAuthorizationException exc ) {
		if ( isLoggingError() ) {
		    logError( exc );
		}
	    }
	    if ( result ) {
		// The list and map are local to this call and are
		// filled here.
		authorizedPaymentTypes.add( paymentType );
	    }
	    // The result is autoboxed to Boolean. Both true and false results are recorded here,
	    // unlike the list.
	    potentialPaymentTypes.put( paymentType, result );
	}

	// Both parameters must be set before serviceParameter so the output body can read them.
	pRequest.setParameter( AUTHORIZED_PAYMENT_TYPES, authorizedPaymentTypes );
	pRequest.setParameter( POTENTIAL_PAYMENT_TYPES, potentialPaymentTypes );
	pRequest.serviceParameter( OUTPUT, pRequest, pResponse );
    } // end service()
}
