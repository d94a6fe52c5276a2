/*
 * Stand-in for the platform's PreviewCommandProcessor (page preview, a host
 * feature). Plain: it keeps the call a preview service makes on it.
 */
package atg.service.preview;

import atg.servlet.DynamoHttpServletRequest;

/**
 * Prepares a request for a preview.
 */
public interface PreviewCommandProcessor {

  /** Does this processor's preparation for a preview request. */
  public void processPreviewCommand(DynamoHttpServletRequest pRequest);
}
