// Stand-in for the platform's console button: a plain JButton.
package atg.ui.common;

import javax.swing.JButton;

/** A console button. */
public class DevButton extends JButton
{
}
