/*
 * Stand-in for the platform's SiteSessionManager, the per-session record of
 * site visits. Plain: it keeps named attributes (e.g. lastVisitedSite).
 */
package atg.multisite;

import atg.nucleus.GenericService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Session attributes about sites.
 */
public class SiteSessionManager extends GenericService {

  Map<String, Object> mAttributes = new ConcurrentHashMap<String, Object>();

  /** Returns an attribute, or null. */
  public Object getAttribute(String pName) {
    return mAttributes.get(pName);
  }

  /** Sets an attribute; null removes it. */
  public void setAttribute(String pName, Object pValue) {
    if (pValue == null)
      mAttributes.remove(pName);
    else
      mAttributes.put(pName, pValue);
  }
}
