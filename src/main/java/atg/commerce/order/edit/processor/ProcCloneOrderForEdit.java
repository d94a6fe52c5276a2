package atg.commerce.order.edit.processor;

import atg.commerce.order.Order;
import atg.commerce.order.edit.CloneEditManager;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

//--------------------------------------------------------------
/**
 * This pipeline process clones an existing order for editing. It uses the CloneEditManager cloneOrder()
 * method to do this.
 */
//--------------------------------------------------------------
public class ProcCloneOrderForEdit 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------

//---------------------------------------
/**
 * Class version string.
 */
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcCloneOrderForEdit.java#4 $$Change: 1179550 $";

/**
 * Pipeline process success. 
 */
  private static final int SUCCESS = 1;

//---------------------------------------
/**
 * Possible return codes for this pipeline process.
 */
  protected int[] mRetCodes = {SUCCESS};

//---------------------------------------
/**
 * This Properties object stores exclusion lists for cloning of order properties.
 */
  protected Properties mExcludedOrderProperties;

/**
 * This Map stores exclusion lists for cloning of order properties. This map is filled from the 
 * Properties object assigned to mExcludedOrderProperties
 */
  protected Map mExcludedOrderPropertiesMap;

//---------------------------------------------------------------------
// member variable accessors
//---------------------------------------------------------------------

//-------------------------------------
  /**
   * @return the possible return codes for this pipeline process.
   */
  public int[] getRetCodes ()
  {
    return mRetCodes;
  }

//-------------------------------------
/**
 * @return a map whose keys are order property names, and whose values
 * are collections of property names for properties and repository items of the order
 * that should not be cloned.
 */
  protected Map createCloningPropExceptionsMap() 
  {
    // This class always returns null here, so cloneOrder receives null as the exceptions map
    // unless a subclass overrides this method.
    return null;
  }

//-----------------------------------------------------
/**
 * @param pExcludedOrderProperties a Properties object used to specify which properties are excluded during cloning.
 */
  public void setExcludedOrderProperties(Properties pExcludedOrderProperties)
  {
    this.mExcludedOrderProperties = pExcludedOrderProperties;
  }

//-----------------------------------------------------
/**
 * @return a Properties object used to specify which properties are excluded during cloning.
 */
  public Properties getExcludedOrderProperties() {
    return mExcludedOrderProperties;
  }

//-----------------------------------------------------
/**
 * @return a Map object used to specify which properties are excluded during cloning.
 */
  public Map getExcludedOrderPropertiesMap() 
  {
    // The map is built only once, on the first call, and then cached. A Properties object set
    // afterwards through setExcludedOrderProperties is not reflected.
    if(mExcludedOrderPropertiesMap == null) 
    {
      mExcludedOrderPropertiesMap = new HashMap();
      // fill this Map from the Properties Object.
      if(mExcludedOrderProperties != null) 
      {
        for(Enumeration e = mExcludedOrderProperties.keys(); e.hasMoreElements();) 
        {
          // Keys and values must be Strings. Each value is split on | into a collection stored
          // under the same key, so a value "propA|propB" under key "order" becomes order ->
          // [propA, propB].
          String itemDescriptorName = (String)e.nextElement();
          String propertyString = mExcludedOrderProperties.getProperty(itemDescriptorName);
          Collection properties = parseString(propertyString);
          mExcludedOrderPropertiesMap.put(itemDescriptorName, properties);
        } // end for
      } // end if
    } //end if
    return mExcludedOrderPropertiesMap;
  }

/**
 * This method parses a properties string into a collection. This method does no
 * validation on the contents of pString. The elements of pstring are whatever is 
 * between | characters. 
 * @param pString the string to turn into a collection. The collection is returned.
 */
  protected Collection parseString(String pString) 
  {
    Collection c = new ArrayList();
    // StringTokenizer drops empty tokens but keeps surrounding spaces. So "a||b|" gives [a, b], "
    // a" stays " a", and an empty string gives an empty collection.
    StringTokenizer st = new StringTokenizer(pString, "|");
    while(st.hasMoreTokens()) 
    {
      // Note that there are no checks for valid property names
      // here, if you don't spell your properties correctly, you
      // will likely see errors when you clone your orders.
      // it is up to the order creator to ensure that properties
      // are spelled correctly and are of the correct case.
      c.add(st.nextToken());
    } // end while
    return c;
  }

//---------------------------------------------------------------------
// methods
//---------------------------------------------------------------------

//-------------------------------------
/**
 * This method clones the order to be edited for editing.
 * It uses the CloneEditManager cloneOrder() method and puts the
 * cloned order into the passed in Map under the "cloneOrder" key.
 * This method uses the createCloningPropExceptionsMap() and the excluded order
 * properties map to exclude properties from being copied over to the cloned order.
 */
  public int runProcess (Object pParam, PipelineResult pResult) 
    throws java.lang.Exception 
  {
    HashMap params = (HashMap)pParam;
    Order originalOrder = (Order)params.get("Order");

    CloneEditManager manager = (CloneEditManager)params.get("cloneEditManager");

    // Both exclusion maps are passed on as they are. The excluded properties map is never null,
    // but the exceptions map is null unless that method is overridden.
    Order clonedOrder = manager.cloneOrder(originalOrder, createCloningPropExceptionsMap(), getExcludedOrderPropertiesMap());

    // Later processors read the clone from "cloneOrder", so this processor must run before
    // ProcInitializeCloneEditState and ProcValidateCloneOrder.
    params.put("cloneOrder",clonedOrder);
    return SUCCESS;
  }

}
