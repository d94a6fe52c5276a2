/*
 * Stand-in for the platform's JSONObject: an ordered map of names to JSON
 * values (strings, numbers, booleans, null, JSONObject, JSONArray). It keeps
 * parsing JSON text, typed getters and printing as JSON text.
 */
package atg.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object.
 */
public class JSONObject {

  final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

  /** Creates an empty object. */
  public JSONObject() {
  }

  /**
   * Parses JSON text holding one object.
   * @param pText the JSON text
   * @throws JSONException if the text is no JSON object
   */
  public JSONObject(String pText) throws JSONException {
    Parser parser = new Parser(pText);
    Object value = parser.readValue();
    parser.skipSpace();
    // Text after the closing brace makes this stub throw, whereas the platform's class, which
    // follows the json.org library, stops reading at that brace and ignores what follows.
    if (!(value instanceof JSONObject) || parser.mPos < pText.length())
      throw new JSONException("Not a JSON object: " + pText);
    mValues.putAll(((JSONObject)value).mValues);
  }

  /**
   * Puts a value; a null value removes the name.
   * @return this object
   */
  public JSONObject put(String pName, Object pValue) throws JSONException {
    if (pName == null)
      throw new JSONException("Null name");
    if (pValue == null)
      mValues.remove(pName);
    else
      mValues.put(pName, pValue);
    return this;
  }

  /** Returns true if the name is missing or holds null. */
  public boolean isNull(String pName) {
    return mValues.get(pName) == null;
  }

  /** Returns a value, failing if it is missing. */
  Object get(String pName) throws JSONException {
    Object value = mValues.get(pName);
    if (value == null)
      throw new JSONException("JSONObject[\"" + pName + "\"] not found.");
    return value;
  }

  /** Returns a string value (any value's text). */
  public String getString(String pName) throws JSONException {
    return get(pName).toString();
  }

  /** Returns a number value as a long; numeric strings are accepted. */
  public long getLong(String pName) throws JSONException {
    Object value = get(pName);
    try {
      return value instanceof Number ? ((Number)value).longValue()
        : (long)Double.parseDouble(value.toString());
    }
    catch (NumberFormatException exc) {
      throw new JSONException("JSONObject[\"" + pName + "\"] is not a number.");
    }
  }

  /** Returns a number value as a double; numeric strings are accepted. */
  public double getDouble(String pName) throws JSONException {
    Object value = get(pName);
    try {
      return value instanceof Number ? ((Number)value).doubleValue() : Double.parseDouble(value.toString());
    }
    catch (NumberFormatException exc) {
      throw new JSONException("JSONObject[\"" + pName + "\"] is not a number.");
    }
  }

  /** Returns a nested object. */
  public JSONObject getJSONObject(String pName) throws JSONException {
    Object value = get(pName);
    if (!(value instanceof JSONObject))
      throw new JSONException("JSONObject[\"" + pName + "\"] is not a JSONObject.");
    return (JSONObject)value;
  }

  /** Returns a nested array. */
  public JSONArray getJSONArray(String pName) throws JSONException {
    Object value = get(pName);
    if (!(value instanceof JSONArray))
      throw new JSONException("JSONObject[\"" + pName + "\"] is not a JSONArray.");
    return (JSONArray)value;
  }

  /** Returns the object as JSON text. */
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder("{");
    boolean first = true;
    for (Map.Entry<String, Object> entry : mValues.entrySet()) {
      if (!first)
        buf.append(',');
      first = false;
      write(buf, entry.getKey());
      buf.append(':');
      write(buf, entry.getValue());
    }
    return buf.append('}').toString();
  }

  /** Writes one value as JSON text. */
  static void write(StringBuilder pBuf, Object pValue) {
    if (pValue == null) {
      pBuf.append("null");
    }
    else if (pValue instanceof Number || pValue instanceof Boolean
             || pValue instanceof JSONObject || pValue instanceof JSONArray) {
      pBuf.append(pValue);
    }
    else {
      String text = pValue.toString();
      pBuf.append('"');
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        switch (c) {
          case '"': pBuf.append("\\\""); break;
          case '\\': pBuf.append("\\\\"); break;
          case '\n': pBuf.append("\\n"); break;
          case '\r': pBuf.append("\\r"); break;
          case '\t': pBuf.append("\\t"); break;
          default:
            if (c < 0x20)
              pBuf.append(String.format("\\u%04x", (int)c));
            else
              pBuf.append(c);
        }
      }
      pBuf.append('"');
    }
  }

  /** Reads JSON text. */
  static class Parser {
    final String mText;
    int mPos;

    Parser(String pText) {
      mText = pText == null ? "" : pText;
    }

    void skipSpace() {
      while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos)))
        mPos++;
    }

    JSONException error(String pWhat) {
      return new JSONException(pWhat + " at character " + mPos);
    }

    char next() throws JSONException {
      skipSpace();
      if (mPos >= mText.length())
        throw error("Unexpected end of text");
      return mText.charAt(mPos++);
    }

    Object readValue() throws JSONException {
      char c = next();
      if (c == '{') {
        JSONObject object = new JSONObject();
        skipSpace();
        if (mPos < mText.length() && mText.charAt(mPos) == '}') {
          mPos++;
          return object;
        }
        while (true) {
          if (next() != '"')
            throw error("Expected a name");
          String name = readString();
          if (next() != ':')
            throw error("Expected ':'");
          Object value = readValue();
          object.mValues.put(name, value);
          c = next();
          if (c == '}')
            return object;
          if (c != ',')
            throw error("Expected ',' or '}'");
        }
      }
      if (c == '[') {
        JSONArray array = new JSONArray();
        skipSpace();
        if (mPos < mText.length() && mText.charAt(mPos) == ']') {
          mPos++;
          return array;
        }
        while (true) {
          array.add(readValue());
          c = next();
          if (c == ']')
            return array;
          if (c != ',')
            throw error("Expected ',' or ']'");
        }
      }
      if (c == '"')
        return readString();
      int start = mPos - 1;
      while (mPos < mText.length() && ",:]} \t\r\n".indexOf(mText.charAt(mPos)) < 0)
        mPos++;
      String word = mText.substring(start, mPos);
      if (word.equals("true")) return Boolean.TRUE;
      if (word.equals("false")) return Boolean.FALSE;
      if (word.equals("null")) return null;
      try {
        if (word.matches("-?\\d+"))
          return Long.valueOf(word);
        return Double.valueOf(word);
      }
      catch (NumberFormatException exc) {
        // Any unquoted word that is not true, false, null or a number throws here, whereas the
        // json.org-based platform class returns such a word as a string value.
        throw error("Unexpected value " + word);
      }
    }

    String readString() throws JSONException {
      StringBuilder buf = new StringBuilder();
      while (true) {
        if (mPos >= mText.length())
          throw error("Unterminated string");
        char c = mText.charAt(mPos++);
        if (c == '"')
          return buf.toString();
        if (c != '\\') {
          buf.append(c);
          continue;
        }
        if (mPos >= mText.length())
          throw error("Unterminated string");
        c = mText.charAt(mPos++);
        switch (c) {
          case 'n': buf.append('\n'); break;
          case 'r': buf.append('\r'); break;
          case 't': buf.append('\t'); break;
          case 'b': buf.append('\b'); break;
          case 'f': buf.append('\f'); break;
          case 'u':
            if (mPos + 4 > mText.length())
              throw error("Bad escape");
            buf.append((char)Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
            mPos += 4;
            break;
          default: buf.append(c);
        }
      }
    }
  }
}
