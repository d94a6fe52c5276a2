// Stand-in for the platform's expression-editor mutable terminal: a terminal whose
// value the user (or a parser) sets, e.g. a repository id.
package atg.ui.expreditor;

/**
 * A terminal expression whose value can be set.
 */
public class MutableTerminalExpression extends TokenExpression
{
  /** Sets the value. */
  public void setValue(Object pValue)
  {
    storeValue(pValue);
  }
}
