package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.pricing.definition.DiscountDetail;
import atg.commerce.pricing.definition.DiscountStructure;
import atg.core.util.NumberUtils;
import atg.core.util.Range;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.repository.RepositoryItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class contains methods used by banded discount calculators, such as
 * the bulk calculators.  It is instantiated by each calculator.
 *
 * <p>
 * Note that the bulk item discount calculator passes the qualified items
 * on to this helper, but the bulk order and bulk shipping discount
 * calculators do not.
 *
 **/

public class BandedDiscountCalculatorHelper
  extends ApplicationLoggingImpl
{
  
  
  //-----------------------------------
  /**
   * <code>CLASS_VERSION</code> is a String representation of the version of the
   * <code>BandedDiscountCalculatorHelper</code> class.
   *
   **/
  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/BandedDiscountCalculatorHelper.java#4 $$Change: 1179550 $";
  
  // structure attribute: bandingProperty
  public static final String BANDING_PROPERTY_ATTRIBUTE = "bandingProperty";
  
  // structure attribute: bandingPropertyScope
  public static final String BANDING_PROPERTY_SCOPE_ATTRIBUTE = "bandingPropertyScope";
  
  // detail attribute: band
  public static final String BAND_ATTRIBUTE = "band";
  
  // detail attribute: adjuster
  public static final String ADJUSTER_ATTRIBUTE = "adjuster";
  
  // banding property scope: per detailed item price info
  public static final String BANDING_PROPERTY_SCOPE_DIPI = "DetailedItemPriceInfo";
  
  // banding property scope: per qualified item
  public static final String BANDING_PROPERTY_SCOPE_QUALIFIED_ITEM = "QualifiedItem";
  


  //---------------------------------------------------------------------------
  /**
   * <p>
   * Constructs an object with the logging identifier set to the
   * class name.
   *
   **/

  public BandedDiscountCalculatorHelper()
  {
    // The simple class name is used so log lines from each helper instance are easy to pick out.
    setLoggingIdentifier(getClass().getSimpleName());
  }


  //---------------------------------------------------------------------------
  /**
   * <p>
   * getAdjuster is responsible for determining which discount adjuster
   * should be applied.  This adjuster is based upon a banded rate.
   *
   * <p>
   * The discount structure attribute 'bandingProperty' specifies
   * the property which determines the banding value.  If it is not set,
   * the default banding property is used.  The adjuster is cached on the
   * discount structure once computed.
   *
   * @param pPricingModel the promotion for this discount
   * @param pQualifiedItems the qualified items
   * @param pExtraParameters a map for any additional parameters
   * @param pDefaultBandingProperty a default property to be used for banding,
   * if none is specified
   * @param pDefaultBandingPropertyScope a default property to be used for the
   * scope of the banding property, if none is specified.
   * @return the adjuster of the matching band, or NaN if no band matches
   * @exception PricingException if an error occurs while computing the adjuster
   *
   **/
  public double getAdjuster(RepositoryItem pPricingModel, Collection pQualifiedItems, 
                            Map pExtraParameters, String pDefaultBandingProperty,
                            String pDefaultBandingPropertyScope)
    throws PricingException
  {

    double adjuster = 0d;
    DiscountStructure discountStructure = null;
    Double adjusterObj = null;
    Band band = null;
    List<Band> bands = null;
    Map<String, Object> objectBindings = null;
    double bandingValue = 0d;
    Map<String, Object> attributes = null;
    String bandingProperty = null;
    String bandingPropertyScope = null;

    if (isLoggingDebug()) {
      logDebug("Entered getAdjuster");
      logDebug("pPricingModel: " + pPricingModel);
      if (pQualifiedItems != null) {
        logDebug("pQualifiedItems: " + pQualifiedItems);
        for (Object item : pQualifiedItems) {
          logDebug(item.toString());
        }
      }
      logDebug("pExtraParameters: " + pExtraParameters);
      logDebug("pDefaultBandingProperty: " + pDefaultBandingProperty);
      logDebug("pDefaultBandingPropertyScope: " + pDefaultBandingPropertyScope);
    }

    // must have extra parameters
    if (pExtraParameters == null) {
      // The discount structure, and any extraParameters or pricingContext binding, are read from
      // this map, so nothing can proceed without it.
      throw new PricingException(Constants.EXTRA_PARAMS_NEEDED_FOR_DISCOUNT);
    }
    
    // The structure must be stored under the key "discountStructure"; a value of another type
    // fails the cast here.
    discountStructure = (DiscountStructure) pExtraParameters.get("discountStructure");

    // must have a discount structure
    if (discountStructure == null) {
      throw new PricingException(Constants.EXTRA_PARAMS_NEEDS_DISCOUNT);
    }

    // see if adjuster is cached
    adjusterObj = discountStructure.getAdjuster();
    // Once an adjuster has been stored on the structure, later calls that reach the same structure
    // skip banding entirely and return it as is.
    if (adjusterObj != null) {
      adjuster = adjusterObj.doubleValue(); 
    } else {

      // determine sorted list of bands
      bands = determineBands(discountStructure.getDiscountDetails());

      // check for discount structure attribute values
      attributes = discountStructure.getAttributes();
      if (attributes != null) {
        // Both attributes are cast to String; a value of another type fails here rather than
        // falling back to the default.
        bandingProperty = (String) attributes.get(BANDING_PROPERTY_ATTRIBUTE);
        bandingPropertyScope = (String) attributes.get(BANDING_PROPERTY_SCOPE_ATTRIBUTE);
      }

      // determine our banding property and scope.  Note this doesn't check for nulls,
      // so a null default disables them.  Undefined banding properties are
      // handled in createBindings, below.

      if (bandingProperty == null) {
        // A null default leaves the property null, which yields empty bindings and a banding
        // property value of 1. The banding value then becomes the plain marked quantity under a
        // scope, or 1 with no scope.
        bandingProperty = pDefaultBandingProperty ;
      }
      objectBindings =
        createBindings(bandingProperty, pExtraParameters);

      // undefined banding property scopes are handled in calculateBandingValue
      if (bandingPropertyScope == null) {
        // A null scope makes the banding value the property value alone and ignores the qualified
        // items; any non-null scope requires qualified items.
        bandingPropertyScope = pDefaultBandingPropertyScope ;
      }
      
      // we have our binding values and sorted bands, so get our banding value
      bandingValue = calculateBandingValue(bandingPropertyScope, objectBindings, pQualifiedItems);

      // now that we have a banding value, we can determine the discount band
      band = determineBand(bandingValue, bands);
      
      // no matching band yields NaN
      if (band != null) {
        adjuster  = band.mAdjuster;
      } else {
        // Reached only when the banding value is below the lowest band; callers receive NaN rather
        // than an exception.
        adjuster  = Double.NaN;
      }

      // NaN is stored too, so a below-lowest-band result is reused on later calls the same way.
      discountStructure.setAdjuster(adjuster);
    }

    if (isLoggingDebug()) {
      logDebug("Leaving with adjuster: " + adjuster);
    }

    return adjuster;

  }

  //---------------------------------------------------------------------------
  /**
   * <p>
   * createBindings creates the objects necessary for determining the
   * value of the property used to band on.  This method is responsible
   * for parsing out the bean name and property path of the banding
   * property, and either putting the bean name into the map of bindings
   * or resolving that bean and putting it in the map of bindings.
   *
   * <p>
   * The bean may be a global Nucleus component, the extra parameters map
   * or the pricing context from the extra parameters.
   *
   * @param pBandingProperty the bean property to be used in computing the 
   *                         banding value
   * @param pExtraParameters the Map of extra parameters, may be used
   * @return a Map of objects necessary to get the banding value
   * @exception PricingException if an error occurs (e.g. a null pricing context)
   *
   **/
  protected Map<String, Object>
    createBindings(String pBandingProperty, Map pExtraParameters)
    throws PricingException
  {
   
    // Up to three keys are set: bandingBean (a resolved object), bandingBeanName (a name to look
    // up later in the same map) and bandingBeanPropertyName (the path after the first dot). An
    // empty map makes the banding property value 1.
    Map<String, Object> objectBindings = new HashMap<String, Object>();
    String beanName = null;
    String propertyName = null;
    Object bean = null;
    int firstDotIndex = -1;
    if (isLoggingDebug()) {
      logDebug("Entered createBindings");
      logDebug("pBandingProperty: " + pBandingProperty);
      logDebug("pExtraParameters: " + pExtraParameters);
    }

    // Resolve the bean (at least) used for banding

    if (pBandingProperty != null) {
      // sample property: /thisComponent.property.subproperty

      // split up the name into where the property starts and the property path
      
      firstDotIndex =  pBandingProperty.indexOf('.');
      
      // With no dot the whole string is only a name. It is never resolved here, even if it starts
      // with a slash, and is looked up in the bindings at value time, e.g. a bare "qualifiedItem"
      // bands on the item object itself.
      if (firstDotIndex == -1 ||
          firstDotIndex == pBandingProperty.length()) {
        // just a component name or object name with no property path
        beanName = pBandingProperty;

      } else {

        // typical case -- have both a component name and a property path
        beanName = pBandingProperty.substring(0, firstDotIndex);
        // Only the first dot splits. "/thisComponent.property.subproperty" gives bean
        // "/thisComponent" and path "property.subproperty";
        // "pricingContext.orderPriceQuote.amount" gives bean "pricingContext" and path
        // "orderPriceQuote.amount".
        propertyName = pBandingProperty.substring(firstDotIndex + 1);
        objectBindings.put("bandingBeanPropertyName", propertyName);

        // now see if it is a global component that needs to be resolved
        if (beanName.startsWith("/")) {
          // If the path does not resolve, the name falls through to the checks below and is
          // finally bound by name, where lookup finds nothing and the value becomes 1.
          bean = Nucleus.getGlobalNucleus().resolveName(beanName);
        }

        // if we didn't resolve this as a global component, keep looking
        if (bean == null && beanName != null) {

          // see if the extra parameters map is the bean we're looking for
          if (beanName.equalsIgnoreCase("extraParameters")) {
            // Names are matched ignoring case, so "ExtraParameters" also binds the whole map.
            if (pExtraParameters == null) {
              throw new PricingException(Constants.EXTRA_PARAMS_IS_NULL_FOR_BANDING);
            }
            bean = pExtraParameters;
          }
          // see if the pricing context is asked for
          if (beanName.equalsIgnoreCase("pricingContext")) {
            // The context must be present under "pricingContext"; its absence is an error rather
            // than a fallback to 1.
            PricingContext pricingContext = (PricingContext) pExtraParameters.get("pricingContext");
            if (pricingContext == null) {
              throw new PricingException(Constants.PRICING_CONTEXT_IS_NULL_FOR_BANDING);
            }
            bean = pricingContext;
          }
        }
      }
    }

    // now figure out how to put this in the object binding structure
    if (bean != null) {
      // A resolved bean wins. Otherwise the name is kept so that names such as "qualifiedItem" or
      // "detailedItemPriceInfo" can be bound per item later in calculateBandingValue.
      objectBindings.put("bandingBean", bean);
    } else {
      if (beanName != null) {
        objectBindings.put("bandingBeanName", beanName);
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving with objectBindings: " + objectBindings);
    }

    return objectBindings;
   
  }

  
  //---------------------------------------------------------------------------
  /**
   * <p>
   * calculateBandingValue uses the banding property scope to determine the
   * banding value.
   *
   * <p>
   * If the scope is null, the banding value is simply the banding property
   * value.
   *
   * <p>
   * Otherwise each qualified item is put into the bindings under
   * "qualifiedItem", and the quantity of the ranges it marked on its
   * detailed item price infos is summed.  If the scope is
   * DetailedItemPriceInfo, each detailed item price info is also put into
   * the bindings under "detailedItemPriceInfo", and the quantity of its
   * ranges is multiplied by the banding property value for that detail.
   * Otherwise the quantity of the whole qualified item is multiplied by the
   * banding property value for the qualified item.  The products are summed.
   *
   * @param pBandingPropertyScope the string indicating the scope to use
   * @param pObjectBindings - a map which includes objects (like qualified item,
   * etc) which allow the system to descend through the order
   * @param pQualifiedItems - a collection of qualified items that need to
   * be used in computing the banding value
   * @return a double which is this order's banding value
   * @exception PricingException if an error occurs 
   *
   **/
  protected double
    calculateBandingValue(String pBandingPropertyScope,
                          Map<String, Object> pObjectBindings,
                          Collection pQualifiedItems)
    throws PricingException
  {
 
    double bandingValue = 0d;
    QualifiedItem item = null;
    Map.Entry entry = null;
    DetailedItemPriceInfo dipi = null;
    double bandingPropertyValue = 0d;
    double quantity = 0d;
    boolean dipiScoped = false;
    List markedRanges = null;


    if (isLoggingDebug()) {
      logDebug("Entered calculateBandingValue");
      logDebug("pBandingPropertyScope: " + pBandingPropertyScope);
      logDebug("pObjectBindings: " + pObjectBindings);
      if (pQualifiedItems != null) {
        logDebug("pQualifiedItems:");
        for (Object obj : pQualifiedItems) {
          logDebug(obj.toString());
        }
      }
    }
    
    // A non-null scope sums quantity times property value over the qualified items; an empty
    // collection gives 0.
    if (pBandingPropertyScope != null) {

      // The order and shipping calculators pass null items, so a scope set on their structures or
      // defaults ends here.
      if (pQualifiedItems == null) {
        throw new PricingException(Constants.BANDING_SCOPE_NON_NULL_BUT_QUALIFIED_ITEMS_NULL);
      }

      // Only "DetailedItemPriceInfo" (any case) selects per-detail scope. Every other non-null
      // value, not only "QualifiedItem", is treated as per-item.
      if (pBandingPropertyScope.equalsIgnoreCase(BandedDiscountCalculatorHelper.BANDING_PROPERTY_SCOPE_DIPI)) {
        dipiScoped = true;
      }

      // have the list of qualified items, now have to get the quantity from each
      // of these, and if necessary, the banding property for each price info of
      // each qualified item.

      for (Object obj : pQualifiedItems) {
        item = (QualifiedItem)obj;

        // This is written into the caller's map, so a banding property "qualifiedItem.x" resolves
        // against the current item; the last item stays bound after the loop.
        pObjectBindings.put("qualifiedItem", item);
        // Reset per item so one item's count never carries into the next.
        quantity = 0d;

        // iterate over the marked details
        for (Object entryObj : item.getQualifyingDetailsMap().entrySet()) {
          entry = (Map.Entry) entryObj;
          dipi = (DetailedItemPriceInfo) entry.getKey();
          markedRanges = (List) entry.getValue();
          if (markedRanges != null) {

            for (Object rangeObj : markedRanges) {
              Range range = (Range)rangeObj;
              if (range.isFractionalRange()) {
                quantity = NumberUtils.add(quantity, range.getSizeWithFraction()).doubleValue();
              } else {
                quantity += ((Range)rangeObj).getSize();
              }
            }
          }
          // Example, per-detail scope: 3 marked units on a detail whose property value is 10 and 2
          // on one whose value is 5 give 3*10 + 2*5 = 40. A detail with no marked ranges still has
          // its property read and adds 0.
          if (dipiScoped) {
          	pObjectBindings.put("detailedItemPriceInfo", dipi);
            bandingPropertyValue = getBandingPropertyValue(pObjectBindings);
            bandingValue = NumberUtils.add(bandingValue,
                                           NumberUtils.multiply(quantity, bandingPropertyValue).doubleValue()).doubleValue();
            // Reset so the next detail is multiplied by its own value only.
            quantity = 0d;
          }
        }

        // Example, per-item scope: 5 marked units across all of an item's details with a property
        // value of 10 add 50. With no bean bound the value is 1, so the result is just the marked
        // quantity.
        if (!dipiScoped) {
          bandingPropertyValue = getBandingPropertyValue(pObjectBindings);

          bandingValue = NumberUtils.add(bandingValue,
                                         NumberUtils.multiply(quantity, bandingPropertyValue).doubleValue()).doubleValue();
        }
      }
      }
    else {
      // don't care about dipi or ranges, give us the banding property value

      bandingValue = getBandingPropertyValue(pObjectBindings);
    }


    if (isLoggingDebug()) {
        logDebug("Leaving with bandingValue: " + bandingValue);
      }
    
    
    return bandingValue;
    
  }

  
  //---------------------------------------------------------------------------
  /**
   * <p>
   * getBandingPropertyValue uses the bindings described above
   * to determine the value used in banding.
   *
   * <p>
   * The bean is taken from the "bandingBean" binding, or else looked up
   * in the bindings by the name in the "bandingBeanName" binding.  If no
   * bean is found, 1 is returned.  If a "bandingBeanPropertyName" binding
   * exists, the value is that subproperty of the bean, otherwise the bean
   * itself.  The value must be a Number or a String holding a double.
   *
   * <p>
   * If the dynamic bean subproperty does not exist, or if
   * the value is not a double, an error is thrown.
   *
   * @param pObjectBindings - the structure of objects defined above
   * @return a double which is the value of the bandingProperty
   * as applied to the pObjectBinding defined in the map
   * @exception PricingException if the bindings are null, the property is
   * not found, or the value is not a double
   *
   **/
  protected double
    getBandingPropertyValue(Map<String, Object> pObjectBindings)
    throws PricingException
  {

   
    // Returned when no bean is found, so an unset or unresolved banding property multiplies
    // quantities by 1.
    double bandingPropertyValue = 1d;
    Object bean = null;
    String beanName = null;
    Object propertyValue = null;
    String propertyName = null;
    
    if (isLoggingDebug()) {
      logDebug("Entered getBandingPropertyValue");
      logDebug("pObjectBindings: " + pObjectBindings);
    }


    if (pObjectBindings == null) {
      throw new PricingException(Constants.BANDING_OBJECT_BINDINGS_NULL);
    }

    
    bean = pObjectBindings.get("bandingBean");
    if (bean == null) {
      beanName = (String) pObjectBindings.get("bandingBeanName");
      if (beanName != null) {
        // The name is a key of this same map, e.g. "qualifiedItem" or "detailedItemPriceInfo" as
        // set by calculateBandingValue.
        bean = pObjectBindings.get(beanName);
      }
    }

    propertyName = (String) pObjectBindings.get("bandingBeanPropertyName");

    // If there was no bean simply return
    // the bandingPropertyValue = 1d
    
    if (bean == null) {
        return bandingPropertyValue;
    }
    
    // getting a property from a bean using dynamicbeans
    // which means there may be property not found exceptions, etc

    try {
      
      // The path may hold further dots, as in "orderPriceQuote.amount". A null property value
      // matches neither the Number nor the String branch and is reported as not a double.
      if (propertyName != null) {
        // a property name was given, so scalar must be subproperty of an object
        propertyValue = DynamicBeans.getSubPropertyValue(bean, propertyName);
      } else {
        // no property specified, assume bean itself is scalar of some sort
        propertyValue = bean;
      }
      
      // Now determine value to return for property
      
      if (propertyValue instanceof Number) {
        Number number = (Number) propertyValue;
        bandingPropertyValue = number.doubleValue();
      } else if (propertyValue instanceof String) {
          try {
              // A numeric String such as "12.5" is accepted; other text fails with the same error
              // as a non-number.
              bandingPropertyValue = Double.parseDouble((String) propertyValue);
          } catch (NumberFormatException nfe) {
              throw new PricingException(MessageFormat.format(Constants.BANDING_VALUE_NOT_A_DOUBLE, propertyValue));

          }
      } else {
        
        // banding value is NOT a double
        throw new PricingException(MessageFormat.format(Constants.BANDING_VALUE_NOT_A_DOUBLE, propertyValue));
      }
      
    } catch (PropertyNotFoundException e) {
      // property defined but not in bean
      throw new PricingException(MessageFormat.format(Constants.BANDING_PROPERTY_NOT_IN_BEAN, bean, propertyName));
    }
    
    if (isLoggingDebug()) {
        logDebug("Leaving with bandingPropertyValue: " + bandingPropertyValue);
    }

    
    return bandingPropertyValue;
  }


  //---------------------------------------------------------------------------
  /**
   * <p>
   * determineBands is responsible for turning the discount details
   * of the structure passed in into a list of Band objects for later
   * reference.  Each detail with a band attribute must also have an
   * adjuster attribute.
   *
   * <p>Details without attributes or without a band are ignored.
   *
   * <p>If a detail has an invalid band or adjuster value an
   * exception is thrown
   *
   * <p>If no discount details are defined, or no bands
   * are defined, an exception is thrown.
   *
   * <p>The Bands are returned on a list and sorted according to
   * their banding value
   *
   * @param pDetails - list of discount details for the structure
   * @return a sorted list of Band objects
   * @exception PricingException if a discount detail has an invalid band or
   * adjuster value, or no bands are found
   *
   **/
  protected List<Band> determineBands(List<DiscountDetail> pDetails)
    throws PricingException
  {
    Map<String, Object> attributes = null;
    String bandString = null;
    String adjusterString = null;
    Band band = null;
    List<Band> bands = new ArrayList<Band>();

    if (isLoggingDebug()) {
      logDebug("Entered determineBands");
      if (pDetails != null) {
        logDebug("pDetails:");
        for (DiscountDetail detail : pDetails) {
          logDebug(detail.toString());
        }
      }
    }
    
    // Null details fail here; an empty list passes and fails below as having no bands.
    if (pDetails == null) {
      throw new PricingException(Constants.NO_DETAILS_IN_DISCOUNT);
    }

    // loop through all details, getting the adjuster for each.
    for (DiscountDetail detail : pDetails) {

      attributes = detail.getAttributes();

      // ignore details that don't have any attributes
      if (attributes == null) {
        continue;
      }

      // ignore details that don't have a band
      bandString = (String) attributes.get(BAND_ATTRIBUTE);
      // Attribute values are cast to String, so a detail holding a non-String band or adjuster
      // fails the cast.
      if (bandString == null) {
        continue;
      }

      // band was defined, so adjuster must be defined
      adjusterString = (String) attributes.get(ADJUSTER_ATTRIBUTE);
      if (adjusterString == null) {
        throw new PricingException(Constants.DISCOUNT_DETAIL_NO_ADJUSTER);
      }
      
      try {
        // Both values are parsed as doubles, so "100" and "100.0" are the same band.
        band = new Band(Double.parseDouble(bandString), Double.parseDouble(adjusterString));
      } catch (NumberFormatException nfe) {
        throw new PricingException(Constants.BAND_OR_ADJUSTER_NOT_A_DOUBLE);
      }
      
      bands.add(band);
    }

    // This guarantees determineBand never searches an empty list.
    if (bands.size() <= 0) {
      throw new PricingException(Constants.NO_DISCOUNT_BANDS);
    }
    
    // The binarySearch in determineBand relies on this ascending order. Two details with the same
    // band value both stay in the list, and the search may return either one.
    Collections.sort(bands);

    if (isLoggingDebug()) {
        logDebug("Leaving with bands:");
        if (bands != null) {
            for (Band bandObj : bands) {
                logDebug(bandObj.toString());
            }
        }
    }
    return bands;
    
  }

  
  //---------------------------------------------------------------------------
  /**
   * <p>
   * determineBand returns the band object for the band which the
   * banding value falls within, that is the highest band not above
   * the banding value.  If the banding value is above the last band,
   * then the last band is used.  If it is below the first band, null
   * is returned.
   *
   * @param pBandingValue - the value of the banding property on the order
   * @param pBands - sorted list of bands
   * @return a Band object, or null
   *
   **/
  protected Band
    determineBand(double pBandingValue, List<Band> pBands)
  {
  
    int bandIndex = -1;
    Band band = null;
    Band dummyBand = null;

    if (isLoggingDebug()) {
      logDebug("Entered determineBand");
      logDebug("pBandingValue: " + pBandingValue);
      if (pBands != null) {
        logDebug("pBands:");
        for (Band bandObj : pBands) {
          logDebug(bandObj.toString());
        }
      }
    }
    
    // Only the band value of the probe matters; compareTo ignores the adjuster.
    dummyBand = new Band(pBandingValue, 0d);
    
    // Example with bands 10, 50, 100: 50 is found at index 1; 75 returns -3, read as index 1 (band
    // 50); 150 returns -4, read as index 2 (band 100); 5 returns -1, no band.
    bandIndex = Collections.binarySearch(pBands, dummyBand);   
    if (bandIndex == -1) {
      // insertion point is 0, so the value is below the smallest band
      band = null;
    } else if (bandIndex < 0) {
      // not an exact match, take the band just below the insertion point
      bandIndex = (-1 * bandIndex) - 2;
      // The index is the insertion point minus 1. It is never negative here, because insertion
      // point 0 was handled above.
      band = pBands.get(bandIndex);
    } else {
      band = pBands.get(bandIndex);
    }

    if (isLoggingDebug()) {
      logDebug("Leaving with band: " + band);
    }

    
    return band;
    
  }

  
  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  /**
   * Provide meta data describing the attributes 
   * needed to configure this calculator.
   * @param pCalculatorType the type of the calculator
   * @return information about needed configuration attributes
   */
  public CalculatorInfo getCalculatorInfo(String pCalculatorType)
  {
    if (isLoggingDebug()) {
      logDebug("Entered getCalculatorInfo");
      logDebug("pCalculatorType: " + pCalculatorType);
    }

    CalculatorInfo info = new CalculatorInfo(pCalculatorType);
    // Both structure attributes are optional because getAdjuster falls back to the calculator's
    // defaults for them.
    DiscountAttributeInfo[] structAtts = new DiscountAttributeInfo[2];
    structAtts[0] = new DiscountAttributeInfo(BANDING_PROPERTY_ATTRIBUTE);
    structAtts[0].setDataType(String.class);
    structAtts[0].setRequired(false);

    structAtts[1] = new DiscountAttributeInfo(BANDING_PROPERTY_SCOPE_ATTRIBUTE);
    structAtts[1].setDataType(String.class);
    // Only these two values are offered, though calculateBandingValue treats any value other than
    // DetailedItemPriceInfo as per-item.
    structAtts[1].setEnumeratedValues(new String[] {
                                        BANDING_PROPERTY_SCOPE_QUALIFIED_ITEM,
                                        BANDING_PROPERTY_SCOPE_DIPI});
    structAtts[1].setRequired(false);
    info.setDiscountStructureAttributeInfos(structAtts);
    DiscountAttributeInfo[] atts = new DiscountAttributeInfo[2];
    atts[0] = new DiscountAttributeInfo(BAND_ATTRIBUTE);
    atts[0].setDataType(Number.class);
    atts[1] = new DiscountAttributeInfo(ADJUSTER_ATTRIBUTE);
    atts[1].setDataType(Double.class);
    info.setDiscountDetailAttributeInfos(atts);

    CalculatorInfo.DiscountDetailInfo[] detailsInfos = 
      new CalculatorInfo.DiscountDetailInfo[1];

    detailsInfos[0] = info.createDiscountDetailInfo();
    detailsInfos[0].setDetailAttributes(atts);
    info.setDiscountDetailInfos(detailsInfos);

    if (isLoggingDebug()) {
      logDebug("Leaving with info: " + info);
    }
    
    return info;
  }
  
  
  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  /**
   * <p>
   * This class represents a band and its adjuster.
   *
   **/

  public class Band
    implements Comparable<Band>
  {


    //-----------------------------------
    public double mBand = 0d;
    public double mAdjuster = 0d;
    
    //---------------------------------------------------------------------------
    /**
     * <p>
     * Constructs the object and initializes the 
     * band value and discount adjuster.
     *
     * @param pBand the bandValue
     * @param pAdjuster the adjuster for the band
     *
     **/

    public Band(double pBand, double pAdjuster)
    {

      mBand = pBand;
      mAdjuster = pAdjuster;

    }


    //---------------------------------------------------------------------------
    /**
     * <p>
     * Used to sort the list initially and to do the binary search
     * later
     *
     * @param pTarget the object to compare this band with
     * @return -1 if this band's value is less than the
     * input band's, 0 if they are same, and 1 if greater 
     *
     **/
    public int compareTo(Band pTarget)
    {

      int result = 0;

      // Only the sign of the difference is used; equal values compare as 0, which determineBand
      // treats as an exact match.
      double difference = NumberUtils.subtract(mBand, pTarget.mBand).doubleValue();

      if (difference != 0.0d) {
        result = (difference > 0 ? 1 : -1);
      }

      return result;

    }


    //---------------------------------------------------------------------------
    /** toString. **/
    @Override
    public String toString()
    {

      StringBuffer buf = new StringBuffer("Band[");
      buf.append("band=").append(mBand);
      buf.append(" adjuster=").append(mAdjuster);
      
      buf.append("]");

      return buf.toString();

    }
    

  }

  
  
}
