/*
 * Stand-in for the search assembler's results list. It keeps the records.
 */
package com.endeca.infront.cartridge;

import com.endeca.infront.cartridge.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of search results.
 */
public class ResultsList {

  List<Record> mRecords = new ArrayList<Record>();

  /** Returns the records; the list may be changed. */
  public List<Record> getRecords() {
    return mRecords;
  }

  /** Sets the records. */
  public void setRecords(List<Record> pRecords) {
    mRecords = pRecords;
  }
}
