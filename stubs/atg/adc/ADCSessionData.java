/*
 * Stand-in for the platform's per-session activity data. It keeps the
 * category id of the previous request.
 */
package atg.adc;

/**
 * Activity data collected during one session.
 */
public class ADCSessionData {

  String mPreviousRequestCategoryId;

  /** Returns the category id recorded in the previous request. */
  public String getPreviousRequestCategoryId() {
    return mPreviousRequestCategoryId;
  }

  /** Sets the category id recorded for the next request. */
  public void setPreviousRequestCategoryId(String pPreviousRequestCategoryId) {
    mPreviousRequestCategoryId = pPreviousRequestCategoryId;
  }
}
