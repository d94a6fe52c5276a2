package atg.commerce.csr.returns;

/**
 * Interface for classes that implement a scheme of copying an object.
 */



public interface Copier
{

  /**
   * Implementations may return null from copy to mean nothing was copied. ClaimableCopier and
   * GenericCopier both do this.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/Copier.java#4 $$Change: 1179550 $";

  /**
   * Creates a destination object of the specified type.
   */
  public Object createDestination(String pObjectType)
    throws CopierException;

  //---------------------------------------
  /**
   * Copy the source object to a destination object.
   *
   * @param	pSrcObject the object that we are copying from.
   * @param	pDestinationObject the object that we are copying to.
   */
  public Object copy(Object pSrcObject, Object pDestinationObject)
    throws CopierException;

}
