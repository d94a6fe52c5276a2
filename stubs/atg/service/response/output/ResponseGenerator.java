/*
 * Stand-in for the platform's ResponseGenerator. It keeps writing a tree of
 * maps, collections, arrays and plain values as JSON (the only format kept).
 */
package atg.service.response.output;

import atg.nucleus.GenericService;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes a value tree as text.
 */
public class ResponseGenerator extends GenericService {

  /**
   * Writes a tree as JSON.
   * @param pTree the tree of maps, collections, arrays and values
   * @param pOptions options; Format must be absent or "json"
   * @throws OutputException for another format
   */
  public String generateResponse(Object pTree, Map<OutputCustomizer.OptionKey, Object> pOptions)
    throws OutputException {
    Object format = pOptions == null ? null : pOptions.get(OutputCustomizer.StandardOptionKey.Format);
    if (format != null && !"json".equalsIgnoreCase(format.toString()))
      throw new OutputException("Unsupported output format " + format);
    StringBuilder out = new StringBuilder();
    writeJson(pTree, out);
    return out.toString();
  }

  /** Appends a value as JSON. */
  void writeJson(Object pValue, StringBuilder pOut) {
    if (pValue == null || pValue instanceof Boolean || pValue instanceof Number) {
      pOut.append(pValue);
    }
    else if (pValue instanceof Map) {
      pOut.append('{');
      String sep = "";
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) pValue).entrySet()) {
        pOut.append(sep);
        writeJson(String.valueOf(entry.getKey()), pOut);
        pOut.append(':');
        writeJson(entry.getValue(), pOut);
        sep = ",";
      }
      pOut.append('}');
    }
    else if (pValue instanceof Collection || pValue.getClass().isArray()) {
      pOut.append('[');
      Object[] values = pValue instanceof Collection ? ((Collection<?>) pValue).toArray() : null;
      int length = values != null ? values.length : Array.getLength(pValue);
      for (int i = 0; i < length; i++) {
        if (i > 0)
          pOut.append(',');
        writeJson(values != null ? values[i] : Array.get(pValue, i), pOut);
      }
      pOut.append(']');
    }
    else {
      pOut.append('"');
      for (char c : pValue.toString().toCharArray()) {
        if (c == '"' || c == '\\')
          pOut.append('\\').append(c);
        else if (c < 0x20)
          pOut.append(String.format("\\u%04x", (int) c));
        else
          pOut.append(c);
      }
      pOut.append('"');
    }
  }
}
