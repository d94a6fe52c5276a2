package atg.commerce.pricing;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.core.util.StringUtils;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Prices one item for display, e.g. on a product page.
 * <p>
 * Input parameters:
 * <ul>
 * <li>item: the CommerceItem to price, or a sku repository item, for which a
 * pricing commerce item is made</li>
 * <li>product: the product of the sku (used with a sku item)</li>
 * <li>quantity: the quantity to price (used with a sku item; default 1; a
 * fractional value gives a fractional item)</li>
 * <li>pricingModels: a collection or array of item pricing models; without it
 * the models of the user's pricing model holder (userPricingModelsPath) are
 * used</li>
 * <li>profile: the user's profile; without it the profile at profilePath</li>
 * <li>locale: the Locale (or its name) to price in</li>
 * <li>elementName: the name of the output parameter holding the priced item;
 * default "element"</li>
 * </ul>
 * Output parameters: the priced item, under elementName.
 * <p>
 * Open parameters: output, rendered once with the priced item.
 */
public class PriceItemDroplet
  extends DynamoServlet
{
  static final ParameterName ITEM_PARAM = ParameterName.getParameterName("item");
  static final ParameterName PRODUCT_PARAM = ParameterName.getParameterName("product");
  static final ParameterName QUANTITY_PARAM = ParameterName.getParameterName("quantity");
  static final ParameterName PRICING_MODELS_PARAM = ParameterName.getParameterName("pricingModels");
  static final ParameterName PROFILE_PARAM = ParameterName.getParameterName("profile");
  static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");
  static final ParameterName ELEMENT_NAME_PARAM = ParameterName.getParameterName("elementName");
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  /** The default name of the output parameter holding the priced item. */
  public static final String ELEMENT_PARAM = "element";

  //-------------------------------------
  // property: pricingTools
  PricingTools mPricingTools;

  /**
   * Sets the pricing tools that price the item.
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /**
   * Returns the pricing tools that price the item.
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  //-------------------------------------
  // property: userPricingModelsPath
  ComponentName mUserPricingModelsPath;

  /**
   * Sets the path of the user's pricing model holder, used when no
   * pricingModels parameter is given.
   */
  public void setUserPricingModelsPath(String pUserPricingModelsPath) {
    mUserPricingModelsPath = (pUserPricingModelsPath == null) ? null
      : ComponentName.getComponentName(pUserPricingModelsPath);
  }

  /**
   * Returns the path of the user's pricing model holder.
   */
  public String getUserPricingModelsPath() {
    return (mUserPricingModelsPath == null) ? null : mUserPricingModelsPath.getName();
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
   * Prices the item and renders output with the priced item under the
   * elementName parameter.
   * @param pRequest the request
   * @param pResponse the response
   * @throws ServletException if there is no item or pricing fails
   * @throws IOException if rendering fails
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Object priced = performPricing(pRequest, pResponse);
    String elementName = pRequest.getParameter(ELEMENT_NAME_PARAM);
    if (StringUtils.isEmpty(elementName))
      elementName = ELEMENT_PARAM;
    pRequest.setParameter(elementName, priced);
    pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
  }

  /**
   * Builds the item from the parameters and prices it through the pricing
   * tools; the item's price info then holds the result.
   * @param pRequest the request
   * @param pResponse the response
   * @return the priced CommerceItem
   * @throws ServletException if there is no item or pricing fails
   * @throws IOException never here; subclasses may render
   */
  protected Object performPricing(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    CommerceItem item = getItem(pRequest);
    if (item == null)
      throw new ServletException("The item parameter is neither a CommerceItem nor a sku: " +
                                 pRequest.getObjectParameter(ITEM_PARAM));
    RepositoryItem profile = getProfile(pRequest);
    Locale locale = getLocale(pRequest);
    Map extraParams = getExtraParams(pRequest, pResponse);
    Collection models = getPricingModels(pRequest);
    try {
      if (models != null) {
        getPricingTools().priceItem(item, models, locale, profile, extraParams);
      }
      else {
        PricingModelHolder holder = (mUserPricingModelsPath == null) ? null
          : (PricingModelHolder) pRequest.resolveName(mUserPricingModelsPath);
        getPricingTools().priceItem(item, holder, locale, profile, extraParams);
      }
    }
    catch (PricingException exc) {
      throw new ServletException(exc);
    }
    if (isLoggingDebug())
      logDebug("Priced " + item.getCatalogRefId() + ": " + item.getPriceInfo());
    return item;
  }

  /**
   * Returns the extra parameters handed to pricing: a new, empty map.
   * @param pRequest the request
   * @param pResponse the response
   * @return the map
   * @throws ServletException never here; subclasses may throw
   */
  protected Map getExtraParams(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException
  {
    return new HashMap();
  }

  /**
   * Returns the item parameter when it is a CommerceItem; for a sku item, a
   * new pricing commerce item of the sku, the product and the quantity.
   * @param pRequest the request
   * @return the item, or null when the parameter is neither
   * @throws ServletException if the item cannot be made
   */
  protected CommerceItem getItem(DynamoHttpServletRequest pRequest)
    throws ServletException
  {
    Object item = pRequest.getObjectParameter(ITEM_PARAM);
    if (item instanceof CommerceItem)
      return (CommerceItem) item;
    if (!(item instanceof RepositoryItem))
      return null;
    Object product = pRequest.getObjectParameter(PRODUCT_PARAM);
    String productId = (product instanceof RepositoryItem) ? ((RepositoryItem) product).getRepositoryId() : null;
    String skuId = ((RepositoryItem) item).getRepositoryId();
    Object quantity = pRequest.getObjectParameter(QUANTITY_PARAM);
    try {
      if (quantity == null)
        return getPricingTools().createPricingCommerceItem(skuId, productId, 1L);
      if (quantity instanceof Number) {
        if (quantity instanceof Double || quantity instanceof Float
            || ((Number) quantity).doubleValue() != ((Number) quantity).longValue())
          return getPricingTools().createPricingCommerceItem(skuId, productId, ((Number) quantity).doubleValue());
        return getPricingTools().createPricingCommerceItem(skuId, productId, ((Number) quantity).longValue());
      }
      String text = quantity.toString().trim();
      if (text.indexOf('.') >= 0)
        return getPricingTools().createPricingCommerceItem(skuId, productId, Double.parseDouble(text));
      return getPricingTools().createPricingCommerceItem(skuId, productId, Long.parseLong(text));
    }
    catch (NumberFormatException exc) {
      throw new ServletException("Invalid quantity " + quantity, exc);
    }
    catch (CommerceException exc) {
      throw new ServletException(exc);
    }
  }

  /**
   * Returns the pricingModels parameter as a collection, or null when it is
   * not given.
   * @param pRequest the request
   * @return the pricing models, or null
   */
  protected Collection getPricingModels(DynamoHttpServletRequest pRequest) {
    Object models = pRequest.getObjectParameter(PRICING_MODELS_PARAM);
    if (models instanceof Collection)
      return (Collection) models;
    if (models instanceof Object[])
      return Arrays.asList((Object[]) models);
    return null;
  }

  /**
   * Returns the profile parameter, or the profile at profilePath.
   * @param pRequest the request
   * @return the profile, or null
   */
  protected RepositoryItem getProfile(DynamoHttpServletRequest pRequest) {
    Object profile = pRequest.getObjectParameter(PROFILE_PARAM);
    if (!(profile instanceof RepositoryItem) && mProfilePath != null)
      profile = pRequest.resolveName(mProfilePath);
    return (profile instanceof RepositoryItem) ? (RepositoryItem) profile : null;
  }

  /**
   * Returns the locale parameter (a Locale or a name such as "en_US"), or
   * null when it is not given.
   * @param pRequest the request
   * @return the locale, or null
   */
  protected Locale getLocale(DynamoHttpServletRequest pRequest) {
    Object locale = pRequest.getObjectParameter(LOCALE_PARAM);
    if (locale instanceof Locale)
      return (Locale) locale;
    if (locale instanceof String)
      return Locale.forLanguageTag(((String) locale).replace('_', '-'));
    return null;
  }
}
