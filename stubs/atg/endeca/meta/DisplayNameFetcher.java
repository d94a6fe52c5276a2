/*
 * Stand-in for the platform's source of display names of search
 * dimensions. It keeps the lookup method.
 */
package atg.endeca.meta;

import java.util.Locale;

/**
 * Gives the displayed name of a search dimension.
 */
public interface DisplayNameFetcher {

  /** Returns the displayed name of a dimension in a locale, or null. */
  String getDisplayName(String pDimensionName, Locale pLocale);
}
