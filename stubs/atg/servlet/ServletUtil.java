/*
 * Stand-in for the platform's ServletUtil. It keeps the current request per
 * thread, and reads the user's profile and locale from it; without a request
 * locale the default request locale of /atg/dynamo/servlet/RequestLocale.
 */
package atg.servlet;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;

import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * Access to the request the current thread serves.
 */
public class ServletUtil {

  /** Component path of the current user's profile. */
  public static final String PROFILE_PATH = "/atg/userprofiling/Profile";

  /** Component path of the request locale holding the default request locale. */
  public static final String REQUEST_LOCALE_PATH = "/atg/dynamo/servlet/RequestLocale";

  static ThreadLocal<DynamoHttpServletRequest> sCurrentRequest = new ThreadLocal<DynamoHttpServletRequest>();

  /** Returns the request of the current thread, or null. */
  public static DynamoHttpServletRequest getCurrentRequest() {
    return sCurrentRequest.get();
  }

  /** Sets the request of the current thread; null clears it. */
  public static void setCurrentRequest(DynamoHttpServletRequest pRequest) {
    if (pRequest == null)
      sCurrentRequest.remove();
    else
      sCurrentRequest.set(pRequest);
  }

  /** Returns the profile of the current request's user, or null without a request. */
  public static RepositoryItem getCurrentUserProfile() {
    DynamoHttpServletRequest request = getCurrentRequest();
    if (request == null)
      return null;
    Object profile = request.resolveName(PROFILE_PATH);
    return profile instanceof RepositoryItem ? (RepositoryItem) profile : null;
  }

  /** Returns the locale of the current request, else the default request locale. */
  public static Locale getUserLocale() {
    return getUserLocale(getCurrentRequest());
  }

  /**
   * Returns the locale of a request, else the default request locale set in
   * the configuration, else the JVM's default locale.
   */
  public static Locale getUserLocale(DynamoHttpServletRequest pRequest) {
    if (pRequest != null && pRequest.getRequestLocale() != null && pRequest.getRequestLocale().getLocale() != null)
      return pRequest.getRequestLocale().getLocale();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object defaults = nucleus == null ? null : nucleus.resolveName(REQUEST_LOCALE_PATH);
    Locale locale = defaults instanceof RequestLocale
      ? RequestLocale.getCachedLocale(((RequestLocale) defaults).getDefaultRequestLocaleName()) : null;
    return locale != null ? locale : Locale.getDefault();
  }

  /** Returns the id of the request's session, or null without one. */
  public static String getParentSessionId(DynamoHttpServletRequest pRequest) {
    HttpSession session = pRequest == null ? null : pRequest.getSession(false);
    return session == null ? null : session.getId();
  }
}
