/*
 * Stand-in for the platform's PropertyDisplay: a property editor that offers a
 * short text to display for its value.
 */
package atg.beans;

/**
 * A property editor with a display text.
 */
public interface PropertyDisplay {

  /** Returns the text to display for the current value. */
  String getAsDisplayText();
}
