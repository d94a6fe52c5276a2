package atg.commerce.util;

/**
 * Commerce place list; all behaviour is inherited from
 * atg.core.i18n.PlaceList.
 */
public class PlaceList extends atg.core.i18n.PlaceList
{
  /**
   * This class declares no members, so instances behave exactly like the base PlaceList.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/PlaceList.java#3 $$Change: 1174377 $";
}
