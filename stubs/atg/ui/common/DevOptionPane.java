// Stand-in for the platform's console option pane: JOptionPane and its static dialogs.
package atg.ui.common;

import javax.swing.JOptionPane;

/** The console option pane; the dialogs are JOptionPane's. */
public class DevOptionPane extends JOptionPane
{
}
