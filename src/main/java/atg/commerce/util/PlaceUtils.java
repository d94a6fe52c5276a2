package atg.commerce.util;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.i18n.LocaleTools;
import atg.core.i18n.PlaceList.Place;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.service.util.SortArray;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * This class is an utility class and holds a map between country codes and places under those countries
 *
 */
public class PlaceUtils extends GenericService {
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/PlaceUtils.java#3 $$Change: 1174377 $";

  public static final String RESOURCE_BUNDLE_NAME = "atg.commerce.util.CountryStateResources";
  
  // holds a countryCodeToPlacesListMap
  private ServiceMap mCountryCodeToPlacesListMap = null;

  // holds a default countryCode to be used if country code is not specified
  private String mDefaultCountryCode = null;

  
  /**
   * Returns the countryCodeToPlacesListMap
   * 
   * @return countryCodeToPlacesListMap
   */
  public ServiceMap getCountryCodeToPlacesListMap() {
    return mCountryCodeToPlacesListMap;
  }
  
  /**
   * Sets the countryCodeToPlacesListMap
   * @param pCountryCodeToPlacesListMap - countryCodeToPlacesListMap
   */
  public void setCountryCodeToPlacesListMap(ServiceMap pCountryCodeToPlacesListMap) {
    mCountryCodeToPlacesListMap = pCountryCodeToPlacesListMap;
  }
  
  /**
   * @return default country code
   */
  public String getDefaultCountryCode() {
    return mDefaultCountryCode;
  }
  
  /**
   * Sets the default country code property
   * @param pDefaultCountryCode - default country code
   */
  public void setDefaultCountryCode(String pDefaultCountryCode) {
    mDefaultCountryCode = pDefaultCountryCode;
  }
  
  
  
  /**
   * Checks to see if given place belongs to a specified country
   * 
   * @param pCountryCode
   * @param pPlaceCode
   * @return boolean value representing check result
   */
  public boolean isPlaceInCountry(String pCountryCode, String pPlaceCode) {
    // Returns false when the country has no place list. pPlaceCode must not be null once the list
    // has entries, since equals() is called on it.
    Place[] plArray = getPlaces(pCountryCode);
    if(plArray != null) {
      for (Place pl : plArray) {
        if (pPlaceCode.equals(pl.getCode())) {
          if(isLoggingDebug()) {
            logDebug("Given place " + pPlaceCode + " belongs to the country " + pCountryCode);        
          }
          return true;
        }
      }
    }
    if(isLoggingDebug()) {
      logDebug("Given place " + pPlaceCode + " does not belong to the country " + pCountryCode);                    
    }
    return false;
  }

 
  /**
   * Get the places for this country
   *
   * @param pCountryCode used to get the corresponding place list (can be null)
   * @return An array of all the places for a given country code. If the country
   * code is empty the places for the default is returned.
   */
  public Place[] getPlaces(String pCountryCode) {
    PlaceList cplacelist = null;
    // A null or empty code falls back to the default country code. The map must be set, or get()
    // throws NullPointerException.
    if(!StringUtils.isEmpty(pCountryCode)) {
          cplacelist = (PlaceList) getCountryCodeToPlacesListMap().get(pCountryCode);
    }
    else{
          cplacelist = (PlaceList) getCountryCodeToPlacesListMap().get(getDefaultCountryCode());
    }
           

    if(cplacelist != null) {          
      return cplacelist.getPlaces();
    }
    else{
      if(isLoggingDebug()) {
        logDebug("Cannot resolve place list for country with code " + pCountryCode);
      }

    }
    // Null, not an empty array, signals that no place list was found.
    return null;
  }

  /**
   * This method returns the array of places  based on the countryCode and locale. The displayName is localized
   * for this place based on the country code and locale.
   *
   * @param pCountryCode Country code to get the list of corresponding places
   * @param pLocale Locale for the Places.
   * @return Returns localized place objects array based on the country code and locale;
   */
  public Place[] getLocalizedPlaces(String pCountryCode, Locale pLocale) {
    // If the country code is blank return null.
    if (StringUtils.isBlank(pCountryCode))
      return null;

    //Get the unlocalized places for this country
    Place[] places = getPlaces(pCountryCode);

    // Unlike getPlaces, a blank code returns null here instead of using the default country. A
    // country with no places or zero places also gives null.
    Place[] localizedPlaces = null;

    if (places != null && places.length > 0) {
      localizedPlaces = new Place[places.length];
      
      for (int i = 0; i < places.length; i++) {        
        //Pick up the place code from the unlocalized place.
        String placeCode = places[i].getCode();

        // New Place objects are built, so the entries in the configured place list keep their
        // original display names.
        String displayName = getLocalizedDisplayNameForPlace(placeCode, pCountryCode, pLocale);
       
        //Create a new place object with the real place code, and the localized display name.
        localizedPlaces[i] = new Place(placeCode, displayName);
        }
    }
    return localizedPlaces;
  }

  /**
   * This method returns the localized display name for this place code
   * based on the locale and country code.
   *
   * @param pPlaceCode Place Code of the place
   * @param pCountryCode Country code of the place.
   * @param pLocale Locale to be used.
   * @return Returns localized place display Name.
   */
  public String getLocalizedDisplayNameForPlace (String pPlaceCode, String pCountryCode, Locale pLocale) {
    String returnString = null;

    // A null locale falls back to the user locale from LocaleTools.
    if (pLocale == null) {
      LocaleTools localeTools = LocaleTools.getInstance();

      pLocale = localeTools.getUserLocaleHelper().getLocale();
    }

    ResourceBundle bundle =
        LayeredResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, pLocale);

    if (pPlaceCode != null) {
      try {
        // Example: country "US" with place "CA" gives the key "StateCode.US.CA". A blank country
        // gives "StateCode.CA".
        String key = StringUtils.isBlank(pCountryCode)?"StateCode." + pPlaceCode:"StateCode." + pCountryCode + "." + pPlaceCode;

        returnString = bundle.getString(key);
      } catch (MissingResourceException ex) {
        if (isLoggingDebug()) {
          logDebug("MissingResourceException->>:" + ex);
        }

        // A missing bundle key makes the raw place code the display name.
        return (returnString = pPlaceCode);
      }
    }

    // This is null only when pPlaceCode is null.
    return returnString;
  }

  /**
   * This method returns the array of places  based on the countryCode and locale. The displayName is localized
   * for this place based on the country code and locale. And, also the array returned is sorted in
   * ascending order of the display name.
   *
   * @param pCountryCode Country code to get the list of corresponding places
   * @param pLocale Locale for the Places.
   * @return Returns localized place objects array based on the country code and locale;
   */
  public Place[] getLocalizedSortedPlaces(String pCountryCode, Locale pLocale) {
    // If the country code is null or blank return null
    if (StringUtils.isBlank(pCountryCode))
      return null;

    // The locale is resolved here too, so sorting collates in the same locale used for the display
    // names.
    if (pLocale == null) {
      LocaleTools localeTools = LocaleTools.getInstance();

      pLocale = localeTools.getUserLocaleHelper().getLocale();
    }

    // This may be null for a blank country or one with no places. It is passed to SortArray as is.
    Place[] places = getLocalizedPlaces(pCountryCode, pLocale);

    SortArray sortPlaces = new SortArray();

    sortPlaces.setLocale(pLocale);
    sortPlaces.setInputArray(places);
    sortPlaces.setSortProperties(new String[] { "displayName" });
    // "+" sorts ascending on displayName, using the locale set above.
    sortPlaces.setSortDirections("+");
    places = (Place[]) sortPlaces.getOutputArray();

    return places;
  }
}
