/*
 * Stand-in for the platform's container of repository item groups (content
 * groups of the merchandising console). Plain: it holds no groups, so every
 * lookup finds none.
 */
package atg.repository.nucleus;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItemGroup;

/**
 * Looks up repository item groups by repository and group name.
 */
public class RepositoryGroupContainerService extends GenericService {

  /** Re-reads the groups; there are none to read here. */
  public void refreshService() {
  }

  /** Returns the named group of a repository; null, as no groups are kept here. */
  public RepositoryItemGroup getGroup(String pRepositoryName, String pGroupName) {
    return null;
  }
}
