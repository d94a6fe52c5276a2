// Stand-in for the platform's console list: a plain JList.
package atg.ui.common;

import javax.swing.JList;
import javax.swing.ListModel;

/** A console list. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DevList extends JList
{
  /** Creates a list over a model. */
  public DevList(ListModel pModel)
  {
    super(pModel);
  }
}
