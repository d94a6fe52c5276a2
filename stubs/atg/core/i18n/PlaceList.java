/*
 * Stand-in for the platform's PlaceList: a configured list of places (e.g.
 * the states of a country), each a code and a display name. The places
 * property is configured as code=Display Name,code=Display Name.
 */
package atg.core.i18n;

/**
 * A list of places.
 */
public class PlaceList {

  Place[] mPlaces = new Place[0];

  /** Returns the places. */
  public Place[] getPlaces() {
    return mPlaces;
  }

  /** Sets the places. */
  public void setPlaces(Place[] pPlaces) {
    mPlaces = pPlaces;
  }

  /** Returns the place with a code, or null. */
  public Place getPlaceForCode(String pCode) {
    for (Place place : mPlaces)
      if (place.getCode().equals(pCode))
        return place;
    return null;
  }

  /** One place: a code and a display name. */
  public static class Place {

    final String mCode;
    final String mDisplayName;

    /**
     * Creates a place.
     * @param pCode the code
     * @param pDisplayName the display name
     */
    public Place(String pCode, String pDisplayName) {
      mCode = pCode;
      mDisplayName = pDisplayName;
    }

    /** Reads a configured place, code=Display Name. */
    public static Place valueOf(String pText) {
      int eq = pText.indexOf('=');
      if (eq < 0)
        return new Place(pText.trim(), pText.trim());
      return new Place(pText.substring(0, eq).trim(), pText.substring(eq + 1).trim());
    }

    /** Returns the code. */
    public String getCode() {
      return mCode;
    }

    /** Returns the display name. */
    public String getDisplayName() {
      return mDisplayName;
    }

    /** Returns the display name. */
    @Override
    public String toString() {
      return mDisplayName;
    }
  }
}
