/*
 * Stand-in for the platform's message holder of derived properties: it keeps
 * the texts of the derivation errors by key and formats them.
 */
package atg.repository.dp;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Messages of derived properties.
 */
public class DerivedProperties {

  static final Map<String, String> sMessages = new HashMap<String, String>();

  static {
    sMessages.put("ERR_INCOMPATIBLE_DP_EXP", "Expression type does not fit the derived property type: {0}");
  }

  /**
   * Formats the message of a key with its arguments; a key without a text
   * of its own is used as the pattern.
   */
  public static String format(String pKey, Object... pArguments) {
    String pattern = sMessages.containsKey(pKey) ? sMessages.get(pKey) : pKey;
    return MessageFormat.format(pattern, pArguments);
  }
}
