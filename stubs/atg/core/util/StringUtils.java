/*
 * Stand-in for the platform's StringUtils. It keeps the string helpers the
 * product calls: emptiness tests, joining, splitting, white space and
 * extension removal, and HTML escaping.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

  /** Returns true if the string is null or has no characters. */
  public static boolean isEmpty(String pString) {
    return pString == null || pString.length() == 0;
  }

  /** Returns true if the string is null or holds only white space. */
  public static boolean isBlank(String pString) {
    return pString == null || pString.trim().length() == 0;
  }

  /**
   * Joins strings with a separator character.
   * @param pStrings the strings; null gives null
   * @param pSeparator the separator
   * @return the joined string
   */
  public static String joinStrings(String[] pStrings, char pSeparator) {
    if (pStrings == null)
      return null;
    return String.join(String.valueOf(pSeparator), pStrings);
  }

  /**
   * Makes a list of the objects' string forms, separated by pSeparator.
   * @param pObjects the objects; null gives null
   * @param pSeparator the separator
   * @return the list text
   */
  public static String makeList(Object[] pObjects, String pSeparator) {
    if (pObjects == null)
      return null;
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < pObjects.length; i++) {
      if (i > 0)
        buf.append(pSeparator);
      buf.append(pObjects[i]);
    }
    return buf.toString();
  }

  /**
   * Splits a string at each occurrence of a character; empty parts are kept.
   * @param pString the string; null gives null
   * @param pChar the split character
   * @return the parts
   */
  public static String[] splitStringAtCharacter(String pString, char pChar) {
    if (pString == null)
      return null;
    List<String> parts = new ArrayList<String>();
    int start = 0;
    for (int i = 0; i < pString.length(); i++) {
      if (pString.charAt(i) == pChar) {
        parts.add(pString.substring(start, i));
        start = i + 1;
      }
    }
    parts.add(pString.substring(start));
    return parts.toArray(new String[parts.size()]);
  }

  /** Returns the string without any white space characters; null stays null. */
  public static String removeWhiteSpace(String pString) {
    if (pString == null)
      return null;
    StringBuilder buf = new StringBuilder(pString.length());
    for (int i = 0; i < pString.length(); i++) {
      if (!Character.isWhitespace(pString.charAt(i)))
        buf.append(pString.charAt(i));
    }
    return buf.toString();
  }

  /** Returns the string without its last ".extension"; null stays null. */
  public static String removeExtension(String pString) {
    if (pString == null)
      return null;
    int dot = pString.lastIndexOf('.');
    int slash = pString.lastIndexOf('/');
    return dot > slash ? pString.substring(0, dot) : pString;
  }

  /** Escapes the HTML special characters &amp;, &lt;, &gt; and &quot;. */
  public static String escapeHtmlString(String pString) {
    if (pString == null)
      return null;
    StringBuilder buf = new StringBuilder(pString.length());
    for (int i = 0; i < pString.length(); i++) {
      char c = pString.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }
}
