/*
 * Stand-in for the platform's record filter property constraint: a property
 * that must have a value. It keeps both and writes them in the search
 * engine's record filter form, name:value.
 */
package atg.endeca.assembler.navigation.filter;

/**
 * A record filter term: a property that must have a value.
 */
public class PropertyConstraint {

  String mPropertyName;
  String mValue;

  /** Creates a constraint. */
  public PropertyConstraint(String pPropertyName, String pValue) {
    mPropertyName = pPropertyName;
    mValue = pValue;
  }

  /** Returns the constraint as name:value. */
  public String toString() {
    return mPropertyName + ":" + mValue;
  }
}
