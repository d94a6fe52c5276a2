/*
 * Stand-in for the platform's first-with-locale derivation: as
 * first-with-attribute, with the current key a locale, tried as a whole
 * (en_US) and then by its language (en).
 */
package atg.repository.dp;

import java.util.List;
import java.util.Locale;

/**
 * Derives the value of the expression chosen by the current locale.
 */
public class FirstWithLocale extends FirstWithAttribute {

  /** The registered name. */
  static final String DERIVATION_NAME = "firstWithLocale";

  /** Creates the derivation method. */
  public FirstWithLocale() {
    setName(DERIVATION_NAME);
    setDisplayName("First with locale");
    setShortDescription("The first expression value of the current locale");
  }

  /** Returns the locale's text, then its language. */
  protected List<String> getCandidateKeys(Object pKey) {
    List<String> keys = super.getCandidateKeys(pKey);
    if (pKey instanceof Locale && ((Locale)pKey).getCountry().length() > 0)
      keys.add(((Locale)pKey).getLanguage());
    return keys;
  }
}
