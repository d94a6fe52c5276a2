/*
 * Stand-in for the platform's JSONArray: a list of JSON values that prints as
 * JSON text.
 */
package atg.json;

import java.util.ArrayList;

/**
 * A JSON array.
 */
public class JSONArray extends ArrayList<Object> {

  /** Creates an empty array. */
  public JSONArray() {
  }

  /** Returns the array as JSON text. */
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder("[");
    for (int i = 0; i < size(); i++) {
      if (i > 0)
        buf.append(',');
      JSONObject.write(buf, get(i));
    }
    return buf.append(']').toString();
  }
}
