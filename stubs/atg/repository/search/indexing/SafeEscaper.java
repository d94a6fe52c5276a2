/*
 * Stand-in for the indexing framework's escaper of path parts (a host
 * program): a backslash goes before each backslash, dot and slash.
 */
package atg.repository.search.indexing;

/**
 * Escapes the separators in parts of a path.
 */
public class SafeEscaper {

  /** Appends the text with its separators escaped. */
  public void appendSafeString(StringBuilder pBuffer, String pText) {
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      if (c == '\\' || c == '.' || c == '/')
        pBuffer.append('\\');
      pBuffer.append(c);
    }
  }
}
