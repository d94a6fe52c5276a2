package atg.commerce.pricing;

import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.Map;

/**
 *
 * This calculator works very much the same as the BulkOrderDiscountCalculator.
 * The only difference is it applies to shipping, not orders.
 *
 **/

public class BulkShippingDiscountCalculator
  extends ShippingDiscountCalculator
  implements CalculatorInfoProvider
{
  
  
  //-----------------------------------
  /**
   * <code>CLASS_VERSION</code> is a String representation of the version of the
   * <code>BulkShippingDiscountCalculator</code> class.
   *
   **/
  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/BulkShippingDiscountCalculator.java#3 $$Change: 1174377 $";
  
  // calculator type
  public static final String BULK_CALCULATOR_TYPE = "bulk";

  //----------------------------------------
  // PROPERTY: defaultBandingProperty
  //------------------------------
  /** Default property to be used for banding, if property not declared on structure **/
  protected String mDefaultBandingProperty = "pricingContext.orderPriceQuote.amount" ;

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
    // The default is the order amount, not a shipping amount, so shipping discounts band on the
    // order price quote. It is read from "pricingContext" in the extra parameters, which must be
    // present.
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
   * Default property scope to be used for the banding property;
   * null indicating nothing to do for scope
   *
   **/
  protected String mDefaultBandingPropertyScope ;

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
    // This is null by default. Any non-null scope, here or on the structure, makes the helper
    // fail, because this calculator passes no qualified items.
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
   * getAdjuster determines which banded value to return for this
   * discount.
   *
   * <p>
   * Calls down into the helper to implement the function of this
   * method. See more documentation in the helper
   *
   * @param pPricingModel the discount whose adjuster we are determining
   * @param pExtraParameters parameters from the pricing engine that the
   * calculator may need in order to determine the value of the adjuster
   *
   **/

  @Override
  public double
    getAdjuster(RepositoryItem pPricingModel, Map pExtraParameters)
    throws PricingException
  {

    double adjuster = 0d;


    // No qualified items are passed. With the default property, an order amount of 75 and bands 50
    // and 100 picks band 50, and an amount below 50 yields NaN.
    adjuster = getBandedDiscountCalculatorHelper().getAdjuster(pPricingModel,
										  null,
										  pExtraParameters,
										  getDefaultBandingProperty(),
										  getDefaultBandingPropertyScope());

    return adjuster;

  }

  
  public String getCalculatorType()
  {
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
   * <p>The returned CalculatorInfo object describes the attributes needed to
   * construct the various elements of the price discount including the
   * root discount structure and its details.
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
  /** doStartService. **/
  @Override
    public void doStartService()
    throws ServiceException
  {
    super.doStartService();
    
    if (getBandedDiscountCalculatorHelper() == null) {
      // The setter accepts null, so the helper is checked at startup rather than on the first
      // pricing call.
      throw new ServiceException(MessageFormat.format(Constants.PROPERTY_NOT_SET, "bandedDiscountCalculatorHelper"));
    }
    
  }
  

}
