/*
 * Stand-in for the platform's GenericService, the base class of configured
 * components. It keeps the logging flags (as bean properties, messages to
 * stderr), the component's name and Nucleus, name resolution relative to the
 * component, the start/stop life cycle that the Nucleus drives, and the
 * service's administration page (createAdminServlet, made on first use).
 */
package atg.nucleus;

import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLoggingImpl;

import javax.servlet.Servlet;

/**
 * A component created, configured and started by the Nucleus.
 */
public class GenericService extends ApplicationLoggingImpl implements NameResolver {

  Nucleus mNucleus;
  String mAbsoluteName;
  boolean mRunning;
  Servlet mAdminServlet;

  /** Creates a service; the Nucleus names it when it starts it. */
  public GenericService() {
  }

  /** Returns the Nucleus that created this service, or the global Nucleus. */
  public Nucleus getNucleus() {
    return mNucleus != null ? mNucleus : Nucleus.getGlobalNucleus();
  }

  /** Sets the Nucleus of this service. */
  public void setNucleus(Nucleus pNucleus) {
    mNucleus = pNucleus;
  }

  /** Returns the absolute component name, e.g. /atg/commerce/order/OrderManager. */
  public String getAbsoluteName() {
    return mAbsoluteName;
  }

  /** Sets the absolute component name. */
  public void setAbsoluteName(String pAbsoluteName) {
    mAbsoluteName = pAbsoluteName;
  }

  /** Returns the last part of the component name. */
  public String getName() {
    if (mAbsoluteName == null)
      return null;
    return mAbsoluteName.substring(mAbsoluteName.lastIndexOf('/') + 1);
  }

  /** Returns the absolute name, or the class name if the service has none. */
  @Override
  public String getLoggingIdentifier() {
    return mAbsoluteName != null ? mAbsoluteName : super.getLoggingIdentifier();
  }

  /** Returns the administration page of this service, created on first use. */
  public Servlet getAdminServlet() {
    if (mAdminServlet == null)
      mAdminServlet = createAdminServlet();
    return mAdminServlet;
  }

  /** Creates the administration page; subclasses return their own. */
  protected Servlet createAdminServlet() {
    return new ServiceAdminServlet(this, getNucleus());
  }

  /** Returns true once the service has been started. */
  public boolean isRunning() {
    return mRunning;
  }

  /**
   * Resolves a component name; a relative name is taken relative to the
   * folder of this component. The component is created if needed.
   */
  public Object resolveName(String pName) {
    return resolveName(pName, true);
  }

  /**
   * Resolves a component name relative to the folder of this component.
   * @param pName the component name
   * @param pCreate whether to create the component if it does not exist yet
   * @return the component, or null
   */
  public Object resolveName(String pName, boolean pCreate) {
    Nucleus nucleus = getNucleus();
    if (nucleus == null || pName == null)
      return null;
    return nucleus.resolveName(Nucleus.absoluteName(pName, mAbsoluteName), pCreate);
  }

  /**
   * Called by the Nucleus once the properties are set: records the Nucleus and
   * name, then runs doStartService.
   */
  public void startService(ServiceEvent pEvent) throws ServiceException {
    if (pEvent != null) {
      if (pEvent.getNucleus() != null)
        mNucleus = pEvent.getNucleus();
      if (pEvent.getServiceName() != null)
        mAbsoluteName = pEvent.getServiceName();
    }
    doStartService();
    mRunning = true;
  }

  /** Stops the service: runs doStopService. */
  public void stopService() throws ServiceException {
    mRunning = false;
    doStopService();
  }

  /** Hook for subclasses, run when the service starts. */
  public void doStartService() throws ServiceException {
  }

  /** Hook for subclasses, run when the service stops. */
  public void doStopService() throws ServiceException {
  }
}
