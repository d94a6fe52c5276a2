/*
 * Stand-in for the platform's provider of the values of a string enumeration
 * property: codes and their display labels.
 */
package atg.adapter.gsa;

/**
 * Supplies the codes and labels of a string enumeration.
 */
public interface StringEnumProvider {

  /** Returns the resource bundle of the labels, or null if the labels are final texts. */
  String getResourceBundle();

  /** Returns the labels, one per code. */
  String[] getResources();

  /** Returns the codes. */
  String[] getCodes();
}
