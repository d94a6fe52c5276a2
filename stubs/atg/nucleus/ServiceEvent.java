/*
 * Stand-in for the platform's ServiceEvent: the event handed to a service when
 * it is started. It keeps the service and the Nucleus that starts it.
 */
package atg.nucleus;

import java.util.EventObject;

/**
 * The event passed to GenericService.startService.
 */
public class ServiceEvent extends EventObject {

  Nucleus mNucleus;
  String mServiceName;

  /**
   * Creates an event.
   * @param pSource the starter
   * @param pService the started service
   * @param pNucleus the Nucleus holding the service
   * @param pServiceName the absolute component name of the service
   */
  public ServiceEvent(Object pSource, Object pService, Nucleus pNucleus, String pServiceName) {
    super(pSource);
    mNucleus = pNucleus;
    mServiceName = pServiceName;
  }

  /** Returns the Nucleus holding the service. */
  public Nucleus getNucleus() { return mNucleus; }

  /** Returns the absolute component name of the service. */
  public String getServiceName() { return mServiceName; }
}
