// Stand-in for the platform's expression editor panel (Swing console, a host program):
// a thin panel that shows the expression it edits as text, following its edits.
package atg.ui.expreditor;

import atg.ui.expreditor.dynamo.ExpressionRenderer;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel showing one expression.
 */
public class ExpressionPanel extends JPanel
{
  /** The expression shown. */
  private Expression mExpression;

  /** The label showing the expression text as it stands. */
  private JLabel mLabel = new JLabel() {
    public String getText() { return ExpressionRenderer.toString(mExpression); }
  };

  /** Creates an empty panel. */
  public ExpressionPanel()
  {
    super(new BorderLayout());
    add(mLabel, BorderLayout.CENTER);
  }

  /** Sets the expression shown. */
  public void setExpression(Expression pExpression)
  {
    mExpression = pExpression;
    commit();
  }

  /** Brings the shown text up to date with the expression. */
  public void commit()
  {
    mLabel.revalidate();
    mLabel.repaint();
  }
}
