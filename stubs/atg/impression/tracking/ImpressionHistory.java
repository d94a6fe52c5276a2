/*
 * Stand-in for the platform's impression history: what happened to one
 * impression. It keeps the impression and when it was made and clicked.
 */
package atg.impression.tracking;

import java.io.Serializable;

/**
 * The history of one impression.
 */
public class ImpressionHistory implements Serializable {

  static final long serialVersionUID = 0L;

  Impression mImpression;
  long mMadeTimestamp;
  long mClickTimestamp;

  /** Returns the impression. */
  public Impression getImpression() {
    return mImpression;
  }

  /** Sets the impression. */
  public void setImpression(Impression pImpression) {
    mImpression = pImpression;
  }

  /** Returns when the impression was made, in milliseconds. */
  public long getMadeTimestamp() {
    return mMadeTimestamp;
  }

  /** Sets when the impression was made. */
  public void setMadeTimestamp(long pMadeTimestamp) {
    mMadeTimestamp = pMadeTimestamp;
  }

  /** Returns when the impression was clicked, in milliseconds, or 0. */
  public long getClickTimestamp() {
    return mClickTimestamp;
  }

  /** Sets when the impression was clicked. */
  public void setClickTimestamp(long pClickTimestamp) {
    mClickTimestamp = pClickTimestamp;
  }
}
