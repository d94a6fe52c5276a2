/*
 * Stand-in for the platform's LangLicense. It keeps getLicensedDefault, the
 * JVM's default locale; it gates nothing.
 */
package atg.service.dynamo;

import java.util.Locale;

/**
 * The locale the server runs in.
 */
public class LangLicense {

  /** Returns the JVM's default locale. */
  public static Locale getLicensedDefault() {
    return Locale.getDefault();
  }
}
