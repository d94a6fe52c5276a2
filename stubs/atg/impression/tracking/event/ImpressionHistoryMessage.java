/*
 * Stand-in for the platform's message that carries an impression history.
 * It keeps the history.
 */
package atg.impression.tracking.event;

import atg.impression.tracking.ImpressionHistory;

/**
 * A message carrying the history of one impression.
 */
public class ImpressionHistoryMessage extends ImpressionMessage {

  static final long serialVersionUID = 0L;

  ImpressionHistory mImpressionHistory;

  /** Returns the impression history. */
  public ImpressionHistory getImpressionHistory() {
    return mImpressionHistory;
  }

  /** Sets the impression history. */
  public void setImpressionHistory(ImpressionHistory pImpressionHistory) {
    mImpressionHistory = pImpressionHistory;
  }
}
