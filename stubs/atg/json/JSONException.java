/*
 * Stand-in for the platform's JSONException: thrown on malformed JSON text or
 * a missing or mistyped value.
 */
package atg.json;

/**
 * A JSON reading or building failure.
 */
public class JSONException extends Exception {

  /** Creates an exception with a message. */
  public JSONException(String pMessage) {
    super(pMessage);
  }

  /** Creates an exception wrapping a cause. */
  public JSONException(Throwable pCause) {
    super(pCause);
  }
}
