package atg.commerce.util;

import atg.nucleus.GenericService;

import java.util.HashMap;
import java.util.Map;

//------------------------------------------------------------------------------

/**
 * This class keeps track of client access timestamp, keyed by a user specific
 * id.  A particular request is only qualified if the specified timeout period
 * has elapsed since the last request.
 * <P>
 * To prevent repeats due to fast clicking, the timeout shall be shorter
 * than the overall bottleneck, for example, to prevent double clicks,
 * the repeat interval should be shorter than the time it takes for a JSP
 * to respond.
 */

public class RepeatingRequestMonitor extends GenericService
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/RepeatingRequestMonitor.java#3 $$Change: 1174377 $";

  //----------------------------------------------------------------------------
  //Property: DefaultRequestTimeout
  long mDefaultRequestTimeout = 3000;

  //----------------------------------------
  /** Property: DefaultRequestTimeout
   *  @beanInfo
   *      description: default interval in ms, for which further request shall be rejected, unless otherwise specified
   */
  public void setDefaultRequestTimeout(long pDefaultRequestTimeout) {
    // The value is in milliseconds and is used only by the single-argument isUniqueRequestEntry.
    mDefaultRequestTimeout = pDefaultRequestTimeout;
  }

  //----------------------------------------
  public long getDefaultRequestTimeout() {
    return mDefaultRequestTimeout;
  }

  //----------------------------------------------------------------------------
  //Property: RequestEntries
  Map mRequestEntries = new HashMap();

  /** Property: RequestEntries
   */
  protected Map getRequestEntries() {
    // Maps each entry key to a Long expiry time in milliseconds. Expired entries are not purged;
    // only removeRequestEntry or a later put replaces them.
    return mRequestEntries;
  }

  //----------------------------------------------------------------------------
  /**
   * Adds an entry which is qualified if there haven't been a similar request
   * ending in an interval shorter than the default timeout or the timeout
   * requested if specified.
   * @param pRequestEntry
   * @return  true if unique, false if a previous request ending in a shorter
   * interval has been recorded.
   */
  public synchronized boolean isUniqueRequestEntry(String pRequestEntry) {

    // Checking and recording happen under the instance lock, so two identical requests at the same
    // time cannot both be accepted.
    long currTime = System.currentTimeMillis();
    // Example: with the 3000 ms default, a request accepted at t=10000 stores 13000. A repeat at
    // 12999 is rejected, and one at 13000 is accepted. A rejected request does not extend the
    // stored expiry.
    if (isPreviousRequestEntry(pRequestEntry, currTime)) {
      return false; //non-unique - not qualified
    } else {
      //qualified
      addRequestEntry(pRequestEntry, currTime + getDefaultRequestTimeout());
      return true;
    }
  }

  //----------------------------------------------------------------------------
  /**
   * Adds an entry which is qualified if there haven't been a similar request
   * ending in an interval shorter than the specified timeout
   * @param pRequestEntry
   * @param pTimeoutRequested
   * @return  true if unique, false if a previous request ending in a shorter
   * interval has been recorded.
   */
  public synchronized boolean isUniqueRequestEntry(String pRequestEntry,
                                                   long pTimeoutRequested) {
    
    long currTime = System.currentTimeMillis();
    // Stores currTime plus pTimeoutRequested. A zero or negative timeout stores an already-expired
    // entry, so the next request passes.
    if (isPreviousRequestEntry(pRequestEntry, currTime)) {
      return false; //non-unique - not qualified
    } else {
      //qualified
      addRequestEntry(pRequestEntry, currTime + pTimeoutRequested);
      return true;
    }
  }

  //----------------------------------------------------------------------------
  public synchronized void removeRequestEntry(String pRequestEntry) {
    // Clears the key, so the next request with it is accepted at once.
    getRequestEntries().remove(pRequestEntry);
  }

  //----------------------------------------------------------------------------
  protected boolean isPreviousRequestEntry(String pRequestEntry, long pCurrentTimeMillis) {
    Long previousRequestEntry = (Long)getRequestEntries().get(pRequestEntry);
    if (previousRequestEntry != null 
        && pCurrentTimeMillis < previousRequestEntry) {
      return true;
    } else {
      return false;
    }
  }

  //----------------------------------------------------------------------------
  protected void addRequestEntry(String pRequestEntry, long pExpirationTimeMillis) {
    // Overwrites any earlier expiry stored for the same key.
    getRequestEntries().put(pRequestEntry, pExpirationTimeMillis);
  }

  // end of class
}
