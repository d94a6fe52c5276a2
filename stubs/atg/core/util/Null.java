/*
 * Stand-in for the platform's Null: a placeholder object standing for null
 * where null cannot be stored (e.g. in maps and contexts).
 */
package atg.core.util;

/**
 * The null placeholder.
 */
public final class Null {

  /** The one placeholder instance. */
  public static final Null NULL = new Null();

  private Null() {
  }

  /** Returns "null". */
  @Override
  public String toString() {
    return "null";
  }
}
