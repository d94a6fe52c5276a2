package atg.commerce.recommendation.reporting;

import atg.commerce.impression.tracking.ImpressionCartHistory;
import atg.impression.tracking.ImpressionHistory;
import atg.reporting.datacollection.LogEntry;

import java.util.Date;
import java.util.Iterator;

/**
 * This atg/reporting/datacollection/LogEntry contains a ImpressionHistory object
 * representing a recommended product added to the user's shopping cart. <p>
 *
 */
public class RecommendationHistoryLogEntry extends LogEntry {
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/recommendation/reporting/RecommendationHistoryLogEntry.java#4 $$Change: 1179550 $"; //$NON-NLS-1$
  
  /**
   * Separator for the joined id lists; an id that itself contains a comma cannot be told apart
   * afterwards.
   */
  final private static String LIST_SEPARATOR = ",";

  /**
   * Instantiates a new recommendation history log entry.
   *
   * @param pId the id
   * @param pTimestamp the timestamp
   */
  @SuppressWarnings("javadoc")
  public RecommendationHistoryLogEntry(Long pId, long pTimestamp) {
    // The timestamp is the history's made timestamp when built by
    // RecommendationHistoryLogEntryGenerator.
    super(pId, pTimestamp);
  }

  /**
   * Instantiates a new recommendation history log entry.
   *
   * @param pId the id
   */
  @SuppressWarnings("javadoc")
  public RecommendationHistoryLogEntry(Long pId) {
    super(pId);
  }

  /**
   * The timestamp and id-list getters read from this history, so it must be set before any of them
   * is called.
   */
  ImpressionHistory mHistory;

  /**
   * Gets the history.
   *
   * @return The history.
   */
  @SuppressWarnings("javadoc")
  public ImpressionHistory getHistory() {
    return mHistory;
  }

  /**
   * Sets the history.
   *
   * @param pHistory the new history
   */
  public void setHistory(ImpressionHistory pHistory) {
    mHistory = pHistory;
  }

  //-------------------------------------
  // property: ProfileId
  String mProfileId;

  /**
   * Gets the profile id.
   * @return the profile id.
   */
  public String getProfileId() {
    return mProfileId;
  }

  /**
   * Sets the profile id.
   * @param pProfileId the profile id
   */
  public void setProfileId(String pProfileId) {
    mProfileId = pProfileId;
  }

  //-------------------------------------
  // property: SessionId
  //-------------------------------------
  String mSessionId;

  /**
   * Gets the session id.
   *
   * @return the session id
   */
  public String getSessionId() {
    return mSessionId;
  }

  /**
   * Sets the session id.
   *
   * @param pSessionId the new session id
   */
  public void setSessionId(String pSessionId) {
    mSessionId = pSessionId;
  }

  //-------------------------------------
  // property: SegmentList
  //-------------------------------------  
  private String mSegmentListAsString = null;

  /**
   * Return the list of segments for the logged recommendation
   * @return a string of comma separated  segments this user belongs to. 
   */
  public String getSegmentListAsString() {
    return mSegmentListAsString;
  }

  /**
   * Sets the list of segments for the logged recommendation.
   * @param pSegmentListAsString comma separated segments the user belongs to
   */
  public void setSegmentListAsString(String pSegmentListAsString) {
    mSegmentListAsString = pSegmentListAsString;
  }

  //-------------------------------------
  // property: MadeTimestampAsDate
  //-------------------------------------
  private Date mMadeTimestampAsDate = null;

  /**
   * Gets the made timestamp as a Date object.
   * @return the timestamp when the recommendation was shown
   */
  public Date getMadeTimestampAsDate() {
    // Converted once and cached; later changes to the history's timestamp are not reflected.
    if (mMadeTimestampAsDate == null) {
      // The timestamp is epoch milliseconds, as java.util.Date expects; 0 gives the epoch itself.
      mMadeTimestampAsDate = new Date(getHistory().getMadeTimestamp());
    }
    return mMadeTimestampAsDate;
  }

  //-------------------------------------
  // property: ClickTimestampAsDate
  //-------------------------------------
  private Date mClickTimestampAsDate = null;

  /**
   * Gets the click timestamp as date.
   * @return click timestamp as a Date object. 
   */
  public Date getClickTimestampAsDate() {
    if (mClickTimestampAsDate == null) {
      mClickTimestampAsDate = new Date(getHistory().getClickTimestamp());
    }
    return mClickTimestampAsDate;
  }
  
  //-------------------------------------
  // property: cartAddTimestampAsDate
  //-------------------------------------
  private Date mCartAddTimestampAsDate = null;
  
  /**
   * Gets the cart add timestamp as date.
   * @return cart add timestamp as Date object.
   */
  public Date getCartAddTimestampAsDate() {
    if (mCartAddTimestampAsDate == null) {
      // Requires the history to be an ImpressionCartHistory; any other history type throws
      // ClassCastException.
      mCartAddTimestampAsDate = new Date(((ImpressionCartHistory)getHistory()).getCartAddTimestamp());
    }
    return mCartAddTimestampAsDate;
  }

  //-------------------------------------
  // property: OrderIdsAsString
  //-------------------------------------
  private String mCartAddOrderIdsAsString = null;

  /**
   * Return string with comma-separated order Ids associated with this logged recommendation.
   * @return a string with comma separated list of order id's.
   */
  public String getCartAddOrderIdsAsString() {
    // Built only when the cart add count is above zero; with zero, null is returned and the check
    // is repeated on each call. Once built, the string is cached.
    if (mCartAddOrderIdsAsString == null && ((ImpressionCartHistory)getHistory()).getCartAddCount() > 0) {
      StringBuffer buffer = new StringBuffer();
      Iterator<String> iter = ((ImpressionCartHistory)getHistory()).getCartOrderIdList().iterator();
      int idx=0;
      while (iter.hasNext()) {
        String orderId = iter.next();
        // The separator goes before every id but the first, so ["o1","o2","o3"] becomes
        // "o1,o2,o3".
        if (idx > 0) {
          buffer.append(LIST_SEPARATOR);
        }
        buffer.append(orderId);
        idx++;
      }
      mCartAddOrderIdsAsString = buffer.toString();
    }
    return mCartAddOrderIdsAsString;
  }

  //-------------------------------------
  // property: CommerceItemIdsAsString
  //-------------------------------------
  private String mCartAddCommerceItemIdsAsString = null;

  /**
   * Gets the cart add commerce item ids as string.
   *
   * @return string with comma-separated list of commerce item id's associated with this logged recommendation.
   */
  public String getCartAddCommerceItemIdsAsString() {
    // Same rules as the order id list: null when the count is zero, cached once built.
    if (mCartAddCommerceItemIdsAsString == null && ((ImpressionCartHistory)getHistory()).getCartAddCount() > 0) {
      StringBuffer buffer = new StringBuffer();
      Iterator<String> iter = ((ImpressionCartHistory)getHistory()).getCartCommerceItemIdList().iterator();
      int idx=0;
      while (iter.hasNext()) {
        String itemId = iter.next();
        if (idx > 0) {
          buffer.append(LIST_SEPARATOR);
        }
        buffer.append(itemId);
        idx++;
      }
      mCartAddCommerceItemIdsAsString = buffer.toString();
    }
    return mCartAddCommerceItemIdsAsString;
  }
}
