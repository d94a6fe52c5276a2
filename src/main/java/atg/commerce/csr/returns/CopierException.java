/*
 * Signals a failed copy: the copiers in this package wrap lower-level repository or
 * bean-introspection failures in it, and each constructor passes its message, nested cause or both
 * straight to the container exception base.
 */
package atg.commerce.csr.returns;

import atg.core.exception.ContainerException;

/**
 * This exception is thrown by the methods copy and createDestination.
 *
 */

public class CopierException extends ContainerException
{

  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/CopierException.java#4 $$Change: 1179550 $";

  //----------------------------------------
  /**
   * Constructor
   */
  public CopierException()
  {
  }

  //----------------------------------------
  /**
   * Constructor
   */
  public CopierException(String pMsg)
  {
    super(pMsg);
  }

  //----------------------------------------
  /**
   * Constructor
   */
  public CopierException(String pMsg, Throwable pNested)
  {
    super(pMsg, pNested);
  }

  //----------------------------------------
  /**
   * Constructor
   */
  public CopierException(Throwable pNested)
  {
    // The copiers use this cause-only form, so the original repository or introspection error
    // stays reachable through the nested cause.
    super(pNested);
  }

}
