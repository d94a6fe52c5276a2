package atg.commerce.csr.returns;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;

/**
 * This is a default copier that copies the properties listed in
 * IncludedProperties from the source object to the destination object.
 */



public class GenericCopier
  extends GenericService
  implements Copier
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/GenericCopier.java#4 $$Change: 1179550 $";


  /**
   * Constructor
   */
  public GenericCopier()
  {
  }

  // property: IncludedProperties
  String[] mIncludedProperties;

  //---------------------------------------
  /**
   * Returns a list of properties that will be copied when copying the 
   * object.
   * @return a list of properties that will be copied from the order item 
   * during a copy.
   */
  
  public String[] getIncludedProperties()
  {
    return mIncludedProperties;
  }

  //---------------------------------------
  /**
   * Sets the list of properties that will be copied when copying 
   * the object.
   * @param pIncludedProperties property list that will be copied from
   *                            the order item during a copy.
   */
  public void setIncludedProperties(String[] pIncludedProperties)
  {
    mIncludedProperties = pIncludedProperties;
  }

  /**
   * Takes the value of each property in the IncludedProperties list
   * and copies it to the destination copy.
   */
  
  @Override
  public Object copy(Object pSrcObject, Object pDestinationObject)
    throws CopierException
  {
    // A missing source or destination gives null, which callers read as nothing copied.
    if(pSrcObject == null || pDestinationObject == null) {
      return null;
    }

    if(getIncludedProperties() == null) {
      // With no property list, the destination is returned unchanged. An empty list has the same
      // effect because the loop never runs.
      return pDestinationObject;
    }

    if(getIncludedProperties() != null &&
       getIncludedProperties().length > 0) {
      for(int i=0; i < getIncludedProperties().length; i++) {
        // Each property is handled on its own, so one bad name does not stop the remaining
        // properties from being copied.
        try {
          Object value = DynamicBeans.getPropertyValue(pSrcObject,
                                                       getIncludedProperties()[i]);
          // The value read from the source is written under the same property name on the
          // destination.
          DynamicBeans.setPropertyValue(pDestinationObject,
                                        getIncludedProperties()[i], value);
        }
        catch(PropertyNotFoundException pnfe) {
          // A missing property is logged and skipped.
          if(isLoggingError()) {
            logError(pnfe);
          }
        }
      }
    }
    return pDestinationObject;
  }

  /**
   * The generic copier does not create destination objects.
   *
   * @return always null.
   */
  @Override
  public Object createDestination(String pObjectType)
    throws CopierException
  {
    // Callers must always supply their own destination object.
    return null;
  }

}
