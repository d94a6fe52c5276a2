/*
 * Stand-in for the platform's ServletUtil. It keeps the current request per
 * thread, and reads the user's profile and locale from it.
 */
package atg.servlet;

import atg.repository.RepositoryItem;

import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * Access to the request the current thread serves.
 */
public class ServletUtil {

  /** Component path of the current user's profile. */
  public static final String PROFILE_PATH = "/atg/userprofiling/Profile";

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

  /** Returns the locale of the current request, else the JVM's default locale. */
  public static Locale getUserLocale() {
    return getUserLocale(getCurrentRequest());
  }

  /** Returns the locale of a request, else the JVM's default locale. */
  public static Locale getUserLocale(DynamoHttpServletRequest pRequest) {
    if (pRequest != null && pRequest.getRequestLocale() != null && pRequest.getRequestLocale().getLocale() != null)
      return pRequest.getRequestLocale().getLocale();
    return Locale.getDefault();
  }

  /** Returns the id of the request's session, or null without one. */
  public static String getParentSessionId(DynamoHttpServletRequest pRequest) {
    HttpSession session = pRequest == null ? null : pRequest.getSession(false);
    return session == null ? null : session.getId();
  }
}
