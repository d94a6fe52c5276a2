/*
 * Stand-in for the platform's record of a click on a search result. It
 * keeps the result clicked and the id of the search.
 */
package atg.endeca.clickthrough.history;

import atg.endeca.assembler.cache.SearchRecord;

import java.io.Serializable;

/**
 * A click on a search result.
 */
public class SearchClickThrough implements Serializable {

  static final long serialVersionUID = 0L;

  SearchRecord mRecord;
  String mSearchId;

  /** Returns the search result clicked. */
  public SearchRecord getRecord() {
    return mRecord;
  }

  /** Sets the search result clicked. */
  public void setRecord(SearchRecord pRecord) {
    mRecord = pRecord;
  }

  /** Returns the id of the search. */
  public String getSearchId() {
    return mSearchId;
  }

  /** Sets the id of the search. */
  public void setSearchId(String pSearchId) {
    mSearchId = pSearchId;
  }
}
