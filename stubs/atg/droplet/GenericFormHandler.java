/*
 * Stand-in for the platform's GenericFormHandler, the base of form handlers.
 * It keeps the form exceptions of a submission and the redirect that
 * checkFormRedirect chose (also sent to the response).
 */
package atg.droplet;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;

/**
 * A form handler: handle methods add form exceptions and end with
 * checkFormRedirect.
 */
public class GenericFormHandler extends GenericService {

  Vector<DropletException> mFormExceptions = new Vector<DropletException>();
  String mRedirectURL;

  /** Adds a form exception. */
  public void addFormException(DropletException pException) {
    mFormExceptions.add(pException);
  }

  /** Returns the form exceptions of this submission. */
  public List<DropletException> getFormExceptions() {
    return mFormExceptions;
  }

  /** Returns true if a form exception was added. */
  public boolean getFormError() {
    return !mFormExceptions.isEmpty();
  }

  /** Clears the form exceptions. */
  public void resetFormExceptions() {
    mFormExceptions.clear();
  }

  /**
   * Redirects to the failure URL if there are form errors, else to the
   * success URL; a null URL means no redirect.
   * @return false if a redirect was sent (the page stops), true otherwise
   */
  public boolean checkFormRedirect(String pSuccessURL, String pFailureURL,
                                   DynamoHttpServletRequest pRequest,
                                   DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    String url = getFormError() ? pFailureURL : pSuccessURL;
    if (url == null)
      return true;
    mRedirectURL = url;
    if (pResponse != null)
      pResponse.sendRedirect(url);
    return false;
  }

  /** Returns the URL the last checkFormRedirect redirected to, or null. */
  public String getRedirectURL() {
    return mRedirectURL;
  }
}
