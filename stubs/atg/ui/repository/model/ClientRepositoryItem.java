// Stand-in for the platform's console client-side repository item: what the console
// passes to the server agent to name an item.
package atg.ui.repository.model;

import java.io.Serializable;

/**
 * A repository item as the console knows it.
 */
public interface ClientRepositoryItem extends Serializable
{
  /** Returns the repository id. */
  public String getRepositoryId();
}
