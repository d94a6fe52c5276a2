/*
 * Stand-in for the platform's ForwardMessage: a message bean that may be
 * passed on from source to source. It keeps its type, id and source, and the
 * id and source of the first sender.
 */
package atg.dms.forward;

import java.io.Serializable;

/**
 * A message bean carrying its sender and id.
 */
public interface ForwardMessage extends Serializable {

  /** Returns the message type. */
  public String getType();

  /** Returns the message id. */
  public String getId();

  /** Sets the message id. */
  public void setId(String pId);

  /** Returns the name of the source that sent it. */
  public String getSource();

  /** Sets the name of the source that sent it. */
  public void setSource(String pSource);

  /** Returns the id given by the first sender. */
  public String getOriginalId();

  /** Sets the id given by the first sender. */
  public void setOriginalId(String pOriginalId);

  /** Returns the name of the first sender. */
  public String getOriginalSource();

  /** Sets the name of the first sender. */
  public void setOriginalSource(String pOriginalSource);
}
