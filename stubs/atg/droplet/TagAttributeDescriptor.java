/*
 * Stand-in for the platform's TagAttributeDescriptor: the description of one
 * attribute a tag converter reads. Plain: it keeps the values.
 */
package atg.droplet;

/**
 * Describes an attribute of a tag converter.
 */
public class TagAttributeDescriptor {

  String mName;
  String mDescription;
  boolean mOptional;
  boolean mAutomatic;

  /**
   * Describes an attribute.
   * @param pName the attribute name
   * @param pDescription what it is
   * @param pOptional whether it may be left out
   * @param pAutomatic whether the attribute alone selects the converter
   */
  public TagAttributeDescriptor(String pName, String pDescription, boolean pOptional, boolean pAutomatic) {
    mName = pName;
    mDescription = pDescription;
    mOptional = pOptional;
    mAutomatic = pAutomatic;
  }

  /** Returns the attribute name. */
  public String getName() {
    return mName;
  }
}
