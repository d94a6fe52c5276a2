/*
 * Stand-in for the platform's scenario execution context. It keeps the
 * subject (profile), the message that triggered the scenario and the request,
 * and resolves component names through the request, or the Nucleus when
 * there is none.
 */
package atg.process;

import atg.naming.NameResolver;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;

/**
 * The state handed to scenario actions and filters for one invocation.
 */
public class ProcessExecutionContext implements NameResolver {

  RepositoryItem mSubject;
  Object mMessage;
  DynamoHttpServletRequest mRequest;

  /**
   * Creates a context.
   * @param pSubject the profile the scenario runs for, or null
   * @param pMessage the message that triggered the scenario, or null
   * @param pRequest the current request, or null
   */
  public ProcessExecutionContext(RepositoryItem pSubject, Object pMessage,
                                 DynamoHttpServletRequest pRequest) {
    mSubject = pSubject;
    mMessage = pMessage;
    mRequest = pRequest;
  }

  /** Returns the profile the scenario runs for. */
  public RepositoryItem getSubject() {
    return mSubject;
  }

  /** Returns the message that triggered the scenario. */
  public Object getMessage() {
    return mMessage;
  }

  /** Returns the request of this invocation, or null. */
  public DynamoHttpServletRequest getRequest() {
    return mRequest;
  }

  /** Resolves a component name through the request, or the global Nucleus. */
  public Object resolveName(String pName) {
    if (mRequest != null)
      return mRequest.resolveName(pName);
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    return nucleus == null ? null : nucleus.resolveName(pName);
  }
}
