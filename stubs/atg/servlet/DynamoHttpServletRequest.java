/*
 * Stand-in for the platform's request. It keeps the parameters a page or a
 * caller sets and a droplet reads or sets, the query parameters, the request
 * URI, the request locale and an optional session. Rendering an open
 * parameter writes a line to the response output: the parameter's name and
 * the parameters set at that moment (open parameters left out), e.g.
 * "output {element=..., index=0}". An open parameter is supplied by setting
 * it to any value, usually a DynamoServlet, which is then serviced too.
 * Names resolve through the global Nucleus (one scope). The servlet API
 * calls not kept here answer empty (null, 0, false).
 */
package atg.servlet;

import atg.nucleus.Nucleus;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ParameterName;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

/**
 * A request holding parameters for droplets and form handlers.
 */
public class DynamoHttpServletRequest extends HttpServletRequestWrapper {

  Map<String, Object> mParameters = new LinkedHashMap<String, Object>();
  Map<String, String> mQueryParameters = new HashMap<String, String>();
  String mRequestURI;
  RequestLocale mRequestLocale;
  HttpSession mSession;

  /** Creates an empty request. */
  public DynamoHttpServletRequest() {
    super(EmptyServletObjects.create(HttpServletRequest.class));
  }

  /** Sets a parameter; a null value removes it. */
  public void setParameter(String pName, Object pValue) {
    if (pValue == null)
      mParameters.remove(pName);
    else
      mParameters.put(pName, pValue);
  }

  /** Returns a parameter, or null. */
  public Object getObjectParameter(String pName) {
    return mParameters.get(pName);
  }

  /** Returns a parameter, or null. */
  public Object getObjectParameter(ParameterName pName) {
    return getObjectParameter(pName.getName());
  }

  /** Returns a parameter (else a query parameter) as a string, or null. */
  @Override
  public String getParameter(String pName) {
    Object value = mParameters.get(pName);
    if (value == null)
      value = mQueryParameters.get(pName);
    return value == null ? null : value.toString();
  }

  /** Returns a parameter as a string, or null. */
  public String getParameter(ParameterName pName) {
    return getParameter(pName.getName());
  }

  /** Sets a query parameter of the URL. */
  public void setQueryParameter(String pName, String pValue) {
    mQueryParameters.put(pName, pValue);
  }

  /** Returns a query parameter of the URL, or null. */
  public String getQueryParameter(String pName) {
    return mQueryParameters.get(pName);
  }

  /**
   * Renders an open parameter: writes its name and the parameters set now to
   * the response output, then services it if it is a DynamoServlet.
   * @return true if the parameter was supplied
   */
  public boolean serviceParameter(String pName, DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Object value = mParameters.get(pName);
    if (value == null)
      return false;
    Map<String, Object> current = new LinkedHashMap<String, Object>();
    for (Map.Entry<String, Object> entry : mParameters.entrySet()) {
      if (!(entry.getValue() instanceof DynamoServlet))
        current.put(entry.getKey(), entry.getValue());
    }
    pResponse.getWriter().println(pName + " " + current);
    if (value instanceof DynamoServlet)
      ((DynamoServlet) value).service(pRequest, pResponse);
    return true;
  }

  /** Renders an open parameter; see serviceParameter. */
  public boolean serviceParameter(ParameterName pName, DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    return serviceParameter(pName.getName(), pRequest, pResponse);
  }

  /**
   * Renders an open parameter of the current droplet call; with one scope of
   * parameters this is serviceParameter.
   * @return true if the parameter was supplied
   */
  public boolean serviceLocalParameter(String pName, DynamoHttpServletRequest pRequest,
                                       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    return serviceParameter(pName, pRequest, pResponse);
  }

  /** Renders an open parameter of the current droplet call. */
  public boolean serviceLocalParameter(ParameterName pName, DynamoHttpServletRequest pRequest,
                                       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    return serviceParameter(pName.getName(), pRequest, pResponse);
  }

  /** Resolves a component name through the global Nucleus, creating it if needed. */
  public Object resolveName(String pName) {
    return resolveName(pName, true);
  }

  /**
   * Resolves a component name through the global Nucleus.
   * @param pCreate whether to create the component if it does not exist yet
   */
  public Object resolveName(String pName, boolean pCreate) {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    return nucleus == null || pName == null ? null : nucleus.resolveName(pName, pCreate);
  }

  /** Resolves a component name, creating it if needed. */
  public Object resolveName(ComponentName pName) {
    return resolveName(pName, true);
  }

  /** Resolves a component name. */
  public Object resolveName(ComponentName pName, boolean pCreate) {
    return pName == null ? null : resolveName(pName.getName(), pCreate);
  }

  /** Returns the request locale, or null. */
  public RequestLocale getRequestLocale() {
    return mRequestLocale;
  }

  /** Sets the request locale. */
  public void setRequestLocale(RequestLocale pRequestLocale) {
    mRequestLocale = pRequestLocale;
  }

  /** Returns the request URI, or null. */
  @Override
  public String getRequestURI() {
    return mRequestURI;
  }

  /** Sets the request URI. */
  public void setRequestURI(String pRequestURI) {
    mRequestURI = pRequestURI;
  }

  /** Returns the session; none is ever created. */
  @Override
  public HttpSession getSession(boolean pCreate) {
    return mSession;
  }

  /** Returns the session, or null; none is ever created. */
  @Override
  public HttpSession getSession() {
    return mSession;
  }

  /** Sets the session. */
  public void setSession(HttpSession pSession) {
    mSession = pSession;
  }
}
