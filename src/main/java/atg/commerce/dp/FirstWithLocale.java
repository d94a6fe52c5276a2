/*
 * Makes the repository FirstWithLocale derivation available in this package unchanged, adding only
 * a version string.
 */
package atg.commerce.dp;

public class FirstWithLocale
     extends atg.repository.dp.FirstWithLocale
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/dp/FirstWithLocale.java#3 $$Change: 1174377 $";
}
