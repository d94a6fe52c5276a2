/*
 * Stand-in for the platform's session history of clicks on search results.
 * It keeps the clicks.
 */
package atg.endeca.clickthrough.history;

/**
 * The clicks on search results of a session.
 */
public class SearchClickThroughHistory {

  SearchClickThrough[] mSearchClickThroughs;

  /** Returns the clicks, or null. */
  public SearchClickThrough[] getSearchClickThroughs() {
    return mSearchClickThroughs;
  }

  /** Sets the clicks. */
  public void setSearchClickThroughs(SearchClickThrough[] pSearchClickThroughs) {
    mSearchClickThroughs = pSearchClickThroughs;
  }
}
