// Stand-in for the platform's expression-editor set of terminal expressions.
package atg.ui.expreditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * An ordered set of terminal expressions, e.g. those an expression can start with.
 */
public class TerminalSet
{
  /** The terminals, in order. */
  private List<Expression> mTerminals = new ArrayList<Expression>();

  /** Adds a terminal unless already present. */
  public void add(Expression pTerminal)
  {
    if (!mTerminals.contains(pTerminal)) {
      mTerminals.add(pTerminal);
    }
  }

  /** Adds all terminals of another set. */
  public void addAll(TerminalSet pOther)
  {
    for (Expression terminal : pOther.mTerminals) {
      add(terminal);
    }
  }

  /** Returns the terminals. */
  @SuppressWarnings("rawtypes")
  public Enumeration getTerminals()
  {
    return Collections.enumeration(mTerminals);
  }
}
