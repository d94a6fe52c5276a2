// Stand-in for the platform's console width-limited panel: a BorderLayout JPanel whose
// preferred width is capped.
package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/** A panel no wider than a maximum width. */
public class WidthPanel extends JPanel
{
  /** The maximum width. */
  private int mMaxWidth;

  /** Creates a panel with the given maximum width. */
  public WidthPanel(int pMaxWidth)
  {
    super(new BorderLayout());
    mMaxWidth = pMaxWidth;
  }

  /** The preferred size with the width capped. */
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    return new Dimension(Math.min(size.width, mMaxWidth), size.height);
  }
}
