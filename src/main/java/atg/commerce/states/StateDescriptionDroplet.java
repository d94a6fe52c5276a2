package atg.commerce.states;

import atg.commerce.CommerceException;
import atg.core.util.StringUtils;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.MissingResourceException;

import javax.servlet.ServletException;

//----------------------------------------------------------------------------
// CLASS:         StateDescriptionDroplet
//----------------------------------------------------------------------------
/**
 * Droplet that sets the description of a given state as a parameter and renders the output.
 */

public class
StateDescriptionDroplet
  extends DynamoServlet
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/states/StateDescriptionDroplet.java#4 $$Change: 1179550 $";

  //-----------------------------------------------------------------------------
  // CONSTANTS
  //-----------------------------------------------------------------------------
  /** The order state  */
  public static final ParameterName STATE = ParameterName.getParameterName("state");

  public static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  public static final ParameterName ERROR = ParameterName.getParameterName("error");


  /** The Element Name this droplet will set for print*/
  public static final ParameterName ELEMENT_NAME = ParameterName.getParameterName("elementName");
  /** The default name of the element this droplet will set for print*/
  static final String DETAILED_STATE = "detailedState";


  //-----------------------------------------------------------------------------
  // PROPERTIES
  //-----------------------------------------------------------------------------

  //-------------------------------------
  // Property: states
  //-------------------------------------
  private ObjectStates mStates;

  /** Holds the current states to use on this droplet */
  public void setStates ( ObjectStates pStates )
  {
    mStates = pStates;
  }
  public ObjectStates getStates () { return mStates; }

  //-------------------------------------
  // Property: UseResourcedStateDescriptions
  //-------------------------------------
  /** Should we attempt to find the user messages in the resources for the state,
   *  or use the plain state description. **/
  private boolean mUseResourcedStateDescriptions;
  public void setUseResourcedStateDescriptions(boolean pUseResourcedStateDescriptions) { mUseResourcedStateDescriptions = pUseResourcedStateDescriptions; }
  public boolean isUseResourcedStateDescriptions() { return mUseResourcedStateDescriptions; }

  /**
   * Service method to look up state details using the integer value.
   * @param pState the state as an integer
   * @return description for the state
   * @exception CommerceException thrown if the state can not be looked up
   */
  String getStateDetail(int pState) throws CommerceException {
    ObjectStates states = getStates();
    // This overload has no null check on states. service returns early when no states are set, so
    // it is safe from there but not from other callers.
    String state = states.getStateString(pState);
    
    return getStateDetail(state);
  }

  /**
   * Service method to look up state details using the string value.
   * @param pState the state as an string
   * @return description for the state, or null if no states are set or the resource is missing
   * @exception CommerceException thrown if the state can not be looked up
   */
  String getStateDetail(String pState) throws CommerceException {
    ObjectStates states = getStates();

    // With no states configured, the result is null rather than an exception.
    if(states == null){
      return null;
    }

    try {
      String detailedState = null;
      
      // Check if we need to find a resourced detailed state, else use the plain description
      if(isUseResourcedStateDescriptions()){
        // The resource-based description can throw MissingResourceException, which is caught
        // below.
        detailedState = states.getStateDescriptionAsUserResource(pState);
      } else {
        detailedState = states.getStateDescription(pState);
      }

      return detailedState;

    } catch( MissingResourceException e ) {
    	// A missing resource is logged and yields null. The caller still renders output, with a
    	// null value.
    	if (isLoggingError()) {
    		logError(e);
    	}
    }
    return null;
  }

  /**
   * Looks up the description of the state parameter, sets it under the given element
   * name and renders the output parameter; renders the error parameter on failure.
   * @param pRequest  - DynamoHTTPServletRequest
   * @param pResponse - DynamoHTTPServletResponse
   */
  public void service ( DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse
    )
    throws ServletException, IOException
  {
    ObjectStates states = getStates();

    if(states == null){
      if (isLoggingDebug()) {
    	  logDebug("No States Defined");
      }
      // Neither output nor error is rendered when no states are configured.
      return;
    }
    
    // The state may be null. Integer.parseInt(null) throws NumberFormatException, so a null state
    // takes the string lookup.
    String state = pRequest.getParameter( STATE );
    try {
      String detailedState = null;
      try{
        // Check if it is an int, if not then use it as a string
        int stateInt = Integer.parseInt(state);
        // A numeric value such as "3" is first mapped to its state name. Any non-numeric value is
        // treated as the name itself.
        detailedState = getStateDetail(stateInt);
        
      } catch (NumberFormatException e) {
        detailedState = getStateDetail(state);
      }

      // elementName must be a String when supplied. If it is missing or empty, the value is set
      // under "detailedState".
      String elementValue = (String)pRequest.getObjectParameter(ELEMENT_NAME);
      if(StringUtils.isEmpty(elementValue)){
        elementValue = DETAILED_STATE;
      }
      
      // detailedState may be null here, for example when no resource exists for the state.
      pRequest.setParameter( elementValue, detailedState );
      pRequest.serviceLocalParameter( OUTPUT, pRequest, pResponse );

    } catch( CommerceException e ) {
      if (isLoggingError()) {
        logError(e);
      }
      // Only CommerceException renders error. Missing resources are handled inside getStateDetail
      // and still render output.
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
    }
  }
}
