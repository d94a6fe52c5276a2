/*
 * Stand-in for the platform's manager of profile group (segment) lists used
 * by reporting. The segment engine is a host program that is not rebuilt,
 * so no profile belongs to a segment here.
 */
package atg.reporting.datacollection;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Names the segments of the given group lists that a profile belongs to.
 */
public class RepositoryGroupListManager extends GenericService {

  /**
   * Returns the names of the segments of the group lists that the profile
   * belongs to, comma separated. Without a segment engine the list is empty.
   * @param pGroupLists the group list names
   * @param pProfile the profile
   * @return the segment names, an empty string here
   */
  public String generateGroupsString(String[] pGroupLists, RepositoryItem pProfile) {
    return "";
  }
}
