/*
 * Stand-in for the platform's SiteGroupManager. It keeps which sites share a
 * shareable type (e.g. atg.ShoppingCart): the sharingGroups property lists
 * entries "shareableTypeId=siteId1 siteId2 ...". A site always shares with
 * itself; a missing site id shares with any site.
 */
package atg.multisite;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Groups of sites that share data of a type.
 */
public class SiteGroupManager extends GenericService {

  String[] mSharingGroups = new String[0];

  /** Sets the sharing groups: entries "shareableTypeId=siteId1 siteId2 ...". */
  public void setSharingGroups(String[] pSharingGroups) {
    mSharingGroups = pSharingGroups;
  }

  /** Returns the sharing groups. */
  public String[] getSharingGroups() {
    return mSharingGroups;
  }

  /** Returns the site id sets of the groups of a shareable type. */
  List<Set<String>> groups(String pShareableTypeId) {
    List<Set<String>> groups = new ArrayList<Set<String>>();
    for (String entry : mSharingGroups) {
      int eq = entry.indexOf('=');
      if (eq > 0 && entry.substring(0, eq).trim().equals(pShareableTypeId))
        groups.add(new LinkedHashSet<String>(Arrays.asList(entry.substring(eq + 1).trim().split("\\s+"))));
    }
    return groups;
  }

  /** Returns true if two sites share the shareable type. */
  public boolean doSitesShare(String pSiteId1, String pSiteId2, String pShareableTypeId) {
    if (pSiteId1 == null || pSiteId2 == null || pSiteId1.equals(pSiteId2))
      return true;
    for (Set<String> group : groups(pShareableTypeId)) {
      if (group.contains(pSiteId1) && group.contains(pSiteId2))
        return true;
    }
    return false;
  }

  /**
   * Returns the ids of the sites sharing the shareable type with the current
   * site, the current site included; null if there is no current site.
   */
  public Collection<String> getSharingSiteIds(String pShareableTypeId) {
    String current = SiteContextManager.getCurrentSiteId();
    if (current == null)
      return null;
    Set<String> ids = new LinkedHashSet<String>();
    ids.add(current);
    for (Set<String> group : groups(pShareableTypeId)) {
      if (group.contains(current))
        ids.addAll(group);
    }
    return ids;
  }
}
