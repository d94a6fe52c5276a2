// Stand-in for the platform's console tree node of a repository item.
package atg.ui.repository.model;

import java.io.Serializable;

/**
 * A node of a repository item tree (e.g. one step of a category path).
 */
public class RepositoryItemNode implements Serializable
{
  /** The node name. */
  private String mName;

  /** Creates a node. */
  public RepositoryItemNode(String pName)
  {
    mName = pName;
  }

  /** Returns the node name. */
  public String getName()
  {
    return mName;
  }
}
