/*
 * Stand-in for the platform's ForwardMessageImpl: a bean keeping the
 * ForwardMessage fields.
 */
package atg.dms.forward;

/**
 * A message bean carrying its sender and id.
 */
public class ForwardMessageImpl implements ForwardMessage {

  String mType;
  String mId;
  String mSource;
  String mOriginalId;
  String mOriginalSource;

  /** Returns the message type. */
  @Override
  public String getType() {
    return mType;
  }

  /** Sets the message type. */
  public void setType(String pType) {
    mType = pType;
  }

  /** Returns the message id. */
  @Override
  public String getId() {
    return mId;
  }

  /** Sets the message id. */
  @Override
  public void setId(String pId) {
    mId = pId;
  }

  /** Returns the name of the source that sent it. */
  @Override
  public String getSource() {
    return mSource;
  }

  /** Sets the name of the source that sent it. */
  @Override
  public void setSource(String pSource) {
    mSource = pSource;
  }

  /** Returns the id given by the first sender. */
  @Override
  public String getOriginalId() {
    return mOriginalId;
  }

  /** Sets the id given by the first sender. */
  @Override
  public void setOriginalId(String pOriginalId) {
    mOriginalId = pOriginalId;
  }

  /** Returns the name of the first sender. */
  @Override
  public String getOriginalSource() {
    return mOriginalSource;
  }

  /** Sets the name of the first sender. */
  @Override
  public void setOriginalSource(String pOriginalSource) {
    mOriginalSource = pOriginalSource;
  }
}
