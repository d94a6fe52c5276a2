/*
 * Stand-in for the platform's MessageSource: a component that sends messages
 * through the patch bay. It keeps the calls the patch bay makes on it.
 */
package atg.dms.patchbay;

/**
 * A sender of messages, wired by the patch bay.
 */
public interface MessageSource {

  /** Hands the source the context it sends through. */
  public void setMessageSourceContext(MessageSourceContext pContext);

  /** Tells the source it may send. */
  public void startMessageSource();

  /** Tells the source to stop sending. */
  public void stopMessageSource();
}
