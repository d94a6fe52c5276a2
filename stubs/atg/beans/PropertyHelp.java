/*
 * Stand-in for the platform's PropertyHelp: a property editor that names its
 * help topic.
 */
package atg.beans;

/**
 * A property editor with a help topic.
 */
public interface PropertyHelp {

  /** Returns the id of the help topic. */
  String getHelpID();
}
