package atg.commerce.order.purchase;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;

//--------------------------------------------------------------------------------
/** This class represents a UnitOfMeasureManager for purchasing purposes.
  *
  * @beaninfo
  *   description: A UnitOfMeasureManager
  */
public class 
UnitOfMeasureManager
extends GenericService
{
  //	---------------------------------------
  /**
   * 
   * @version $Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/UnitOfMeasureManager.java#2 $$Change: 1180345 $
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/UnitOfMeasureManager.java#2 $$Change: 1180345 $";

  //---------------------------------------------------------------------------
  // property: UnitsOfMeasure
  /** This property holds a map of the units of measure. Entries in the map
    * are of the following form:<br>
    * key = unit of measure name<br>
    * value = unit of measure (UnitOfMeasure) component<br>
    * 
    **/
  protected ServiceMap mUnitsOfMeasure;

  /** Sets property UnitsOfMeasure **/
  public void setUnitsOfMeasure(ServiceMap pUnitsOfMeasure) 
  {
    mUnitsOfMeasure = pUnitsOfMeasure;
  }
  
  /** Returns property UnitsOfMeasure **/
  public ServiceMap getUnitsOfMeasure() 
  {
    return mUnitsOfMeasure;
  }

  /* -------------------------------------------------------
   * retrieve the unit of measure component based on the given name.
   */
  public UnitOfMeasure getUnitOfMeasure(String pUnitOfMeasure)
  {
    // The cast requires every value in the map to be a UnitOfMeasure; any other type throws
    // ClassCastException. The map must be set before this is called, or the get throws
    // NullPointerException.
    return (UnitOfMeasure)mUnitsOfMeasure.get(pUnitOfMeasure);
  }
}
