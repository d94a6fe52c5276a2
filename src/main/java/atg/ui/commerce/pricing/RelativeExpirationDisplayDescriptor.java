package atg.ui.commerce.pricing;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.propeditor.RadioBooleanDisplayDescriptor;

/**
 * Radio-button descriptor whose true and false labels come from the pricing resources. The labels
 * are looked up once, when the class is loaded.
 */
public class RelativeExpirationDisplayDescriptor extends RadioBooleanDisplayDescriptor 
{
  //-----------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/ui/commerce/pricing/RelativeExpirationDisplayDescriptor.java#3 $$Change: 1174377 $";



  //-----------------------------------------------------------------------------
  // Class Variables
  //-----------------------------------------------------------------------------

  /** The pricing resources. */
  static final DevResourceBundle sResources =
    DevResourceBundle.getBundle("atg.ui.commerce.pricing.PricingResources");

  /** The text that will show up for true. */
  static final String sTrueText  = sResources.getString("relexTrueText");

  /** The text that will show up for false. */
  static final String sFalseText = sResources.getString("relexFalseText");

  //-----------------------------------------------------------------------------
  // Constructors
  //-----------------------------------------------------------------------------

  /**
   * Constructor to build the descriptor for relative expiration dates.
   */
  public RelativeExpirationDisplayDescriptor()
  {
    // All instances share the same two labels.
    super(sTrueText,
          sFalseText);
  } // RelativeExpirationDisplayDescriptor()
}
