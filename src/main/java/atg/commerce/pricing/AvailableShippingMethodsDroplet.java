package atg.commerce.pricing;

import atg.commerce.order.ShippingGroup;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Lists the shipping methods available for a shipping group, as the shipping
 * pricing engine's calculators offer them.
 * <p>
 * Input parameters: shippingGroup (required), pricingModels (a collection of
 * shipping pricing models, handed to the calculators in the extra parameters
 * under "pricingModels"), profile (default: the profile at profilePath),
 * locale (a Locale or its name).
 * <p>
 * Output parameters: availableShippingMethods, the list of shipping method
 * codes.
 * <p>
 * Open parameters: output, rendered once with the list.
 */
public class AvailableShippingMethodsDroplet
  extends DynamoServlet
{
  static final ParameterName SHIPPING_GROUP_PARAM = ParameterName.getParameterName("shippingGroup");
  static final ParameterName PRICING_MODELS_PARAM = ParameterName.getParameterName("pricingModels");
  static final ParameterName PROFILE_PARAM = ParameterName.getParameterName("profile");
  static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  /** The name of the output parameter holding the method codes. */
  public static final String AVAILABLE_SHIPPING_METHODS = "availableShippingMethods";

  //-------------------------------------
  // property: shippingPricingEngine
  ShippingPricingEngine mShippingPricingEngine;

  /**
   * Sets the engine whose calculators offer the shipping methods.
   */
  public void setShippingPricingEngine(ShippingPricingEngine pShippingPricingEngine) {
    mShippingPricingEngine = pShippingPricingEngine;
  }

  /**
   * Returns the engine whose calculators offer the shipping methods.
   */
  public ShippingPricingEngine getShippingPricingEngine() {
    return mShippingPricingEngine;
  }

  //-------------------------------------
  // property: profilePath
  ComponentName mProfilePath;

  /**
   * Sets the path of the user's profile, used when no profile parameter is
   * given.
   */
  public void setProfilePath(String pProfilePath) {
    mProfilePath = (pProfilePath == null) ? null : ComponentName.getComponentName(pProfilePath);
  }

  /**
   * Returns the path of the user's profile.
   */
  public String getProfilePath() {
    return (mProfilePath == null) ? null : mProfilePath.getName();
  }

  //-------------------------------------
  /**
   * Asks the shipping pricing engine for the methods available to the
   * shipping group and renders output with them. Without a shipping group an
   * error is logged and nothing is rendered.
   * @param pRequest the request
   * @param pResponse the response
   * @throws ServletException if the engine fails
   * @throws IOException if rendering fails
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Object group = pRequest.getObjectParameter(SHIPPING_GROUP_PARAM);
    if (!(group instanceof ShippingGroup)) {
      if (isLoggingError())
        logError("The shippingGroup parameter is not a ShippingGroup: " + group);
      return;
    }
    ShippingGroup shippingGroup = (ShippingGroup) group;

    Object profile = pRequest.getObjectParameter(PROFILE_PARAM);
    if (!(profile instanceof RepositoryItem) && mProfilePath != null)
      profile = pRequest.resolveName(mProfilePath);

    Object localeParam = pRequest.getObjectParameter(LOCALE_PARAM);
    Locale locale = null;
    if (localeParam instanceof Locale)
      locale = (Locale) localeParam;
    else if (localeParam instanceof String)
      locale = Locale.forLanguageTag(((String) localeParam).replace('_', '-'));

    Map extraParameters = new HashMap();
    Object models = pRequest.getObjectParameter(PRICING_MODELS_PARAM);
    if (models != null)
      extraParameters.put(PRICING_MODELS_PARAM.getName(), models);

    List methods;
    try {
      methods = getShippingPricingEngine().getAvailableMethods(shippingGroup,
        shippingGroup.getCommerceItemRelationships(), locale,
        (profile instanceof RepositoryItem) ? (RepositoryItem) profile : null, extraParameters);
    }
    catch (PricingException exc) {
      throw new ServletException(exc);
    }
    if (isLoggingDebug())
      logDebug("Available shipping methods of " + shippingGroup.getId() + ": " + methods);
    pRequest.setParameter(AVAILABLE_SHIPPING_METHODS, methods);
    pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
  }
}
