// Stand-in for the platform's console repository query panel: an empty JPanel.
package atg.ui.repository;

import javax.swing.JPanel;

/** The panel in which the user builds a repository query. */
public class QueryExpressionPanel extends JPanel
{
}
