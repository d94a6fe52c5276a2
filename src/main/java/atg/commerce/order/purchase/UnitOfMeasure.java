package atg.commerce.order.purchase;

import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

//--------------------------------------------------------------------------------
/** This class represents a UnitOfMeasure for purchasing purposes.
  *
  * @beaninfo
  *   description: A UnitOfMeasure
  */
public class 
UnitOfMeasure
  extends GenericService
{
  //----------------------------------------
  /**
   * 
   * @version $Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/UnitOfMeasure.java#2 $$Change: 1180345 $
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/purchase/UnitOfMeasure.java#2 $$Change: 1180345 $";

  //-------------------------------------
  // Constants:
  //-------------------------------------

  /** Name of the resource bundle holding the localized unit labels **/
  protected static final String UNIT_OF_MEASURE_BUNDLE_NAME = "atg.commerce.order.purchase.UnitOfMeasureResources";  

  //---------------------------------------------------------------------------
  // property: Type
  /** The type of this unit of measure. It is not used by this class.
    **/
  protected String mType;

  /** Sets property Type **/
  public void setType(String pType)
  { mType = pType; }
  
  /** Returns property Type **/
  public String getType()
  { return mType; }
    
  
    
  //---------------------------------------------------------------------------
  // property: Increment
  /** The smallest increment that can purchased. e.g. 1.0 for purchasing pieces of goods
    * or .25 to purchase weight in measures of a pound.
    **/
  protected double mIncrement;

  /** Sets property Increment **/
  public void setIncrement(double pIncrement)
  { mIncrement = pIncrement; }
  
  /** Returns property Increment **/
  public double getIncrement()
  { return mIncrement; }
    
  
    
    
    
  //---------------------------------------------------------------------------
  // property: I18n
  /** If true, then the unit of measure labels of the options will be localized
    * for the given locale. The labels are used as keys into the
    * LayeredResourceBundle atg.commerce.order.purchase.UnitOfMeasureResources.
    **/
  protected boolean mI18n;

  /** Sets property I18n **/
  public void setI18n(boolean pI18n)
  { mI18n = pI18n; }
  
  /** Returns property I18n **/
  public boolean getI18n()
  { return mI18n; }
  
    
    
  //    the key to each entry should be the value of the unit in terms
  //    of the smallest increment.
    
  //---------------------------------------------------------------------------
  // property: Options
  /** A list of the unit measure options this component contains
    **/
  protected LinkedHashMap <String, String> mOptions;

  /** Sets property Options **/
  public void setOptions(LinkedHashMap <String, String> pOptions)
  { mOptions = pOptions; }
  
  /** Returns property Options **/
  public LinkedHashMap <String, String> getOptions()
  { return mOptions; }
       
 
  //---------------------------------------------
  /** Obtain a ResourceBundle given the pLocale object.  Uses the 
    * Layered Resource Bundle Service.
    **/
  public static ResourceBundle getResourceBundle(Locale pLocale)
    throws MissingResourceException
  {
    // The bundle is looked up on every call. A MissingResourceException passes to the caller here,
    // and getLocalizedUnitLabel catches it.
    ResourceBundle retVal = LayeredResourceBundle.getBundle(UNIT_OF_MEASURE_BUNDLE_NAME, 
                                                            pLocale);
    return(retVal);
  } 

  //------------------------------------------------------------------------------
  /** Returns a LinkedList of UnitOfMeasureOption beans, sorted by unit value
    * 
    * @param pLocale - locale used to retrieve localized UoM entries for the bean
    * @return the collection of unit of measure options, or null if there are none
    */
  public LinkedList<UnitOfMeasureOption> getUnitOfMeasureOptionsList(Locale pLocale)
  {
    LinkedHashMap <String, String> options = getOptions();
    // Stays null until the first entry is seen, so both a null and an empty options map return
    // null rather than an empty list.
    LinkedList<UnitOfMeasureOption> orderedOptions = null;

    // A null locale is only logged; the options are still built, but their labels are left
    // unlocalized.
    if (null == pLocale) {
      if (isLoggingDebug()) {
        logDebug("pLocale: null");
      }
    }
    if ( null != options ) {
      for (Map.Entry<String, String> entry : options.entrySet()) {
        if (null == orderedOptions) {
          orderedOptions = new LinkedList<UnitOfMeasureOption>();
        }

        // Each key must be a numeric string such as "1" or ".25", because Double.parseDouble
        // throws NumberFormatException on anything else. The value is the label, or the bundle key
        // when I18n is on.
        String unitValue = entry.getKey();
        String unitLabel = entry.getValue();
        // Create bean
        UnitOfMeasureOption unitBean = new UnitOfMeasureOption(Double.parseDouble(unitValue), unitLabel);
        // set the unit label, based on locales
        if (getI18n() && (null != pLocale)) {
          // If the bundle or key is missing, this returns null, which replaces the configured
          // label.
          unitBean.setUnitLabel(getLocalizedUnitLabel(pLocale, unitLabel));
        }
        if (isLoggingDebug()) {
          logDebug(unitBean.toString());
        }

        orderedOptions.add(unitBean);
      }
      // sort the list using UnitOfMeasureOption
      if (null != orderedOptions) {
        // This instance is used only as the comparator, so its own value and label are never read.
        Comparator<UnitOfMeasureOption> compareOptions = new UnitOfMeasureOption();
        // Keys "1", ".25" and "0.5" sort to 0.25, 0.5, 1.0 whatever the map order. The sort is
        // stable, so equal values keep their configured order.
        Collections.sort(orderedOptions, compareOptions);
      }
    }
    return orderedOptions;
  }

  //------------------------------------------------------------------------------
  /** Return the localized (and thus, translated!) Label for the target key
    * 
    * @param pLocale - Locale
    * @param pKey - the key we use to search for the locale translation
    * @return the translated key if found in the unit of measure resource
    * bundle, otherwise null.
    */
  public String getLocalizedUnitLabel(Locale pLocale, String pKey)
  {
    String retVal = null;
    try {
      // A missing bundle and a missing key both end in the same catch, so the caller cannot tell
      // them apart.
      ResourceBundle bundle = getResourceBundle(pLocale);
      retVal = bundle.getString(pKey);
    } catch (MissingResourceException exc) {
      if (isLoggingError()) {
        logError("Missing resource for unit key: "+ pKey + " for locale: " + pLocale);
      }
    }

    // This is null whenever the lookup failed, and the failure is logged only if error logging is
    // on.
    return(retVal);
  }
}
