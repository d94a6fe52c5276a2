package atg.commerce.pricing;

import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;

/**
 * <p>
 * Discount calculator for item discounts based on bands.
 *
 **/

public class BulkItemDiscountCalculator
  extends ItemDiscountCalculator
  implements CalculatorInfoProvider
{
  
  
  //-----------------------------------
  /**
   * <code>CLASS_VERSION</code> is a String representation of the version of the
   * <code>BulkItemDiscountCalculator</code> class.
   *
   **/
  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/BulkItemDiscountCalculator.java#3 $$Change: 1174377 $";
  
  // calculator type
  public static final String BULK_CALCULATOR_TYPE = "bulk";

  //----------------------------------------
  // PROPERTY: defaultBandingProperty
  //------------------------------
  /** Default property to be used for banding, if property not declared on structure **/
  protected String mDefaultBandingProperty = null ;

  /**
   * <p>
   * Setter defaultBandingProperty
   * This is the default property to be used for banding. Note that 
   * this will be overridden by the property set on the discount structure.
   *
   * @param pDefaultBandingProperty - The string to set on mDefaultBandingProperty.
   *
   **/
  public void setDefaultBandingProperty(String pDefaultBandingProperty)
  {
    // A null property, the default here, leaves the helper with empty bindings and a value of 1,
    // so the banding value is the marked quantity of the qualified items. A structure's own
    // bandingProperty overrides this.
    mDefaultBandingProperty = pDefaultBandingProperty ;
  }

  /**
   * <p>
   * Getter defaultBandingProperty
   *
   * @return The string of bandingProperty.
   *
   **/
  public String getDefaultBandingProperty()
  {
    return mDefaultBandingProperty ;
  }

  //----------------------------------------
  // PROPERTY: defaultBandingPropertyScope
  //------------------------------
  /**
   * Default property scope to be used for the banding property,
   * if scope not declared on structure
   *
   **/
  protected String mDefaultBandingPropertyScope = BandedDiscountCalculatorHelper.BANDING_PROPERTY_SCOPE_DIPI ;

  /**
   * <p>
   * Setter defaultBandingPropertyScope
   * This is the default property scope of the banding property.
   *
   * @param pDefaultBandingPropertyScope - The string to set on mDefaultBandingPropertyScope.
   *
   **/
  public void setDefaultBandingPropertyScope(String pDefaultBandingPropertyScope)
  {
    // The default is per-detail scope. Null makes the banding value the property value alone and
    // ignores the qualified items; with the null default property that value is 1.
    mDefaultBandingPropertyScope = pDefaultBandingPropertyScope ;
  }

  /**
   * <p>
   * Getter defaultBandingPropertyScope
   *
   * @return The string defaultBandingPropertyScope.
   *
   **/
  public String getDefaultBandingPropertyScope()
  {
    return mDefaultBandingPropertyScope ;
  }

  //----------------------------------------
  // PROPERTY: bandedDiscountCalculatorHelper
  //------------------------------
  /** Helper which computes the banded adjuster **/
  protected BandedDiscountCalculatorHelper mBandedDiscountCalculatorHelper = new BandedDiscountCalculatorHelper() ;

  /**
   * <p>
   * @return the banded discount calculator helper
   *
   **/
  public BandedDiscountCalculatorHelper getBandedDiscountCalculatorHelper()
  {
    return mBandedDiscountCalculatorHelper ;
  }

  /**
   * <p>
   * @param pBandedDiscountCalculatorHelper - The helper to set on mBandedDiscountCalculatorHelper.
   *
   **/
  public void setBandedDiscountCalculatorHelper(BandedDiscountCalculatorHelper pBandedDiscountCalculatorHelper)
  {
    mBandedDiscountCalculatorHelper = pBandedDiscountCalculatorHelper ;
  }

  

  //---------------------------------------------------------------------------
  // METHODS -- PricingCalculatorService METHODS
  //------------------------------
  
  
  //---------------------------------------------------------------------------
  /**
   * <p>
   * This implementation takes the qualified items from the
   * pExtraParameters map and passes them to the helper.
   *
   * <p>
   * getAdjuster is responsible for determining which discount adjuster
   * should be applied.  This adjuster is based upon a banded rate.
   *
   * <p>
   * The discount structure attribute 'bandingPropertyScope' specifies
   * the scope (the qualified item or the detailed item price info)
   * of the bandingProperty value.
   *
   * @param pPricingModel the promotion for this discount
   * @param pExtraParameters a map containing the list of qualified items
   * @return the adjuster of the matching band, or NaN if no band matches
   * @exception PricingException if an error occurs while computing the adjuster
   *
   **/

  @Override
  public double
    getAdjuster(RepositoryItem pPricingModel, Map pExtraParameters)
    throws PricingException
  {

    double adjuster = 0d;
    Collection qualifiedItems = null;


    if (pExtraParameters != null) {
      // The items are read from the key "qualifiedItems". If they are absent, the helper fails
      // under any non-null scope. A null map is passed on as is and fails in the helper.
      qualifiedItems = (Collection) pExtraParameters.get("qualifiedItems");
    }

    // With the defaults, 4 units marked on one detail and 6 on another give a banding value of 10,
    // matched against the structure's bands.
    adjuster = getBandedDiscountCalculatorHelper().getAdjuster(pPricingModel,
										                       qualifiedItems,
										                       pExtraParameters,
										                       getDefaultBandingProperty(),
										                       getDefaultBandingPropertyScope());

    return adjuster;

  }

  
  public String getCalculatorType()
  {
    // The order and shipping calculators return the same "bulk" type; it labels the CalculatorInfo
    // built by the helper.
    return BULK_CALCULATOR_TYPE;
  }
  //---------------------------------------------------------------------------
  // METHODS -- CalculatorInfoProvider METHODS
  //------------------------------
  
  
  //---------------------------------------------------------------------------
  /**
   * <p>
   * Provide meta data describing the attributes needed to configure this
   * calculator.
   *
   * @return information about needed configuration attributes
   */
  @Override
  public CalculatorInfo getCalculatorInfo()
  {
    return getBandedDiscountCalculatorHelper().getCalculatorInfo(getCalculatorType());
  }
  


  //---------------------------------------------------------------------------
  // METHODS -- HELPER METHODS
  //------------------------------
  

  //---------------------------------------------------------------------------
  /**
   * <p>
   * @return always true
   *
   **/
  @Override
  protected boolean validateQualifierService()
  {
    return true;
  }


  //---------------------------------------------------------------------------
  /** doStartService. **/
  @Override
    public void doStartService()
    throws ServiceException
  {
    super.doStartService();
    
    // The setter accepts null, so the helper is checked once at startup rather than failing on the
    // first getAdjuster call.
    if (getBandedDiscountCalculatorHelper() == null) {
      throw new ServiceException(MessageFormat.format(Constants.PROPERTY_NOT_SET, "bandedDiscountCalculatorHelper"));
    }
    
  }
  

}
