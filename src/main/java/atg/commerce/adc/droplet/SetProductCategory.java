package atg.commerce.adc.droplet;

import atg.adc.ADCRequestData;
import atg.adc.droplet.SetCategory;

/**
 * This droplet is used to set the productCategory property of the current ADCRequestData object.
 * It is used to set the category of the current product being viewed.
 */
public class SetProductCategory extends SetCategory {

  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/droplet/SetProductCategory.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------
  // abstract method overrides
  //---------------------------------------------------------------------

  public void setCategory(ADCRequestData pRequestData,String pCategory) {
    // Writes the same productCategory that ProcSetCategory gives priority to, so a value set here
    // wins over the one it would look up.
    pRequestData.setProductCategory(pCategory);
  }


}
