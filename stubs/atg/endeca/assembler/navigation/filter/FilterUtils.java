/*
 * Stand-in for the platform's record filter helpers. They write constraints
 * in the search engine's record filter form: name:value and OR(a,b).
 */
package atg.endeca.assembler.navigation.filter;

/**
 * Builds record filter strings.
 */
public class FilterUtils {

  /** Returns a constraint of a property to a value. */
  public static PropertyConstraint constraint(String pPropertyName, String pValue) {
    return new PropertyConstraint(pPropertyName, pValue);
  }

  /** Returns the filter text of a constraint. */
  public static String toString(PropertyConstraint pConstraint) {
    return pConstraint.toString();
  }

  /** Returns a filter matching any of the constraints: OR(a,b,...). */
  public static String or(PropertyConstraint... pConstraints) {
    StringBuilder buf = new StringBuilder("OR(");
    for (int i = 0; i < pConstraints.length; i++) {
      if (i > 0)
        buf.append(',');
      buf.append(pConstraints[i]);
    }
    return buf.append(')').toString();
  }
}
