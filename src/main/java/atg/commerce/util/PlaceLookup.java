/*
 * Looks up a place code in a place list passed as a request parameter. When a match is found, it
 * sets the place and its display name as request parameters and then renders the output open
 * parameter. If the list is not a commerce PlaceList or no code is given, it clears the place
 * parameter and renders nothing.
 */
package atg.commerce.util;

import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This servlet is used to find a display name for a place from a place 
 * code.
 */
public class PlaceLookup extends DynamoServlet
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/PlaceLookup.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /**
   * Constants.
   */

  public static final ParameterName PLACELIST = ParameterName.getParameterName ("placeList");
  public static final ParameterName CODE = ParameterName.getParameterName ("code");

  public static final String PLACE = "place";
  public static final String DISPLAYNAME = "displayName";
  public static final String OUTPUT = "output";
  
  
  //-------------------------------------
  public void service (DynamoHttpServletRequest pReq, 
                       DynamoHttpServletResponse pRes)
    throws ServletException, IOException
  {

    if( isLoggingDebug() )
      logDebug("in service.");
    
    String code = pReq.getParameter(CODE);
    Object obj = pReq.getObjectParameter(PLACELIST);
    // A list of any other type, including the base i18n PlaceList, takes the else branch.
    if (obj != null && obj instanceof atg.commerce.util.PlaceList
        && code != null) {
      PlaceList placeList = (PlaceList)obj;
      PlaceList.Place place = placeList.getPlaceForCode(code);
      // An unknown code renders nothing, and unlike the else branch it leaves the place parameter
      // unset.
      if (place != null) {
        pReq.setParameter(PLACE, place);
        pReq.setParameter(DISPLAYNAME, place.getDisplayName());
        // Both parameters are set first so that the rendered output can read them.
        pReq.serviceLocalParameter(OUTPUT, pReq, pRes);
      }
    } else {
      pReq.setParameter(PLACE, null);
    }
  }



}
