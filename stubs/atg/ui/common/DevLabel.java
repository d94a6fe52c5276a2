// Stand-in for the platform's console label: a plain JLabel.
package atg.ui.common;

import javax.swing.JLabel;

/** A console label. */
public class DevLabel extends JLabel
{
  /** Creates an empty label. */
  public DevLabel()
  {
  }

  /** Creates a label with text. */
  public DevLabel(String pText)
  {
    super(pText);
  }
}
