package atg.commerce.pricing;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.OrderTools;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.dynamo.LangLicense;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * 
 *  This droplet reports promotions that are applicable for the supplied input
 *  parameters.
 * 
 *  Input parameters: 
 *  item  An item that is to be priced 
 *  product  The product that references the item being priced 
 *  quantity  The quantity of the item to price 
 *  pricingModels  A collection of pricing models that should be considered 
 *  profile  Repository item representing the current customer
 *  elementName  Used to name the above item parameter for output to the servlet.
 *       Defaults to element if not set
 *  
 *  Output parameters: 
 *  elementName  The item specified via the elementName parameter, or element if
 *       elementName parameter was not set
 *  promotions  A list of applicable promotions
 * 
 *  Open parameters: 
 *  output  This parameter is rendered once if at least one applicable promotion is found
 *  
 *
 */
public class GetApplicableItemPromotions
  extends DynamoServlet
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/GetApplicableItemPromotions.java#5 $$Change: 1199632 $";
    
  /**
   * Groups every PerformanceMonitor operation of this droplet under one name.
   */
  private static final String PERFORM_MONITOR_NAME = "GetApplicableItemPromotions";

  static final String MY_RESOURCE_NAME =
    "atg.commerce.pricing.Resources";

  /**
   * Loaded once per class with the licensed default locale and used for error messages.
   */
  private static ResourceBundle
    sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
      LangLicense.getLicensedDefault());

  static final ParameterName PRICING_MODELS_PARAM =
      ParameterName.getParameterName("pricingModels");

  static final ParameterName ELEMENT_NAME_PARAM =
      ParameterName.getParameterName("elementName");

  static final ParameterName PRODUCT_PARAM =
      ParameterName.getParameterName("product");
   
  static final ParameterName ITEM_PARAM =
      ParameterName.getParameterName("item");
    
  static final ParameterName ITEM_QUANTITY_PARAM =
      ParameterName.getParameterName("quantity");

  static final ParameterName PROFILE = ParameterName.getParameterName("profile");

  
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  static final String ELEMENT_PARAM = "element";
  static final String OUTPUT_PARAM_PROMOTIONS = "promotions";


  //-------------------------------------

  /**
   * Holds the pricing qualifier service
   */
  protected Qualifier mPricingQualifierService;
  /**
   * OrderTools reference
   */
  OrderTools mOrderTools;
  /**
   * PricingTools reference
   */
  PricingTools mPricingTools;
  /**
   * Holds the path of the user pricing models
   */
  protected ComponentName mUserPricingModelsPath;
    
  /**
   * Holds the item pricing engine
   */
  ItemPricingEngine mItemPricingEngine;
  /**
   * Holds the path of the user profile
   */
  protected ComponentName mProfilePath;
    
 
  //---------------------------------------------------------

  /**
   * Returns the pricing qualifier service
   */
  public Qualifier getPricingQualifierService() {
      return mPricingQualifierService;
  }
    
  /**
   * Sets the pricing qualifier service
   */
  public void setPricingQualifierService(Qualifier pPricingQualifierService) {
      mPricingQualifierService = pPricingQualifierService;
  }
    
  /**
   * Sets an OrderTools reference
   */
  public void setOrderTools(OrderTools pOrderTools) {
    mOrderTools = pOrderTools;
  }
    
  /**
   * Returns an OrderTools reference
   */
  public OrderTools getOrderTools() {
    return mOrderTools;
  }
    
  /**
   * Sets an PricingTools reference
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
    
  /**
   * Returns an PricingTools reference
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }
    

  //---------------------------------------------------------
    //-------------------------------------
    // user pricing models
    //-------------------------------------
    
    /**
      * Sets the pricing models to calculate prices with.  A user can use the following format
      * ('/atg/userprofiling/ShopperPromotions') to reference which pricing models
      * should be applied to their prices. This means that any pricing models
      * that are in the target of the property will be used by the pricing engine.
      */
    public void setUserPricingModelsPath(String pUserPricingModelsPath) {
      // A null path clears the fallback, so getPricingModels then returns null when no
      // pricingModels parameter is given.
      if (null != pUserPricingModelsPath)
        mUserPricingModelsPath = 
          ComponentName.getComponentName(pUserPricingModelsPath);
      else
        mUserPricingModelsPath = null;
    }
    
    /** 
      * returns the repository path used to look up pricing models, optional
      */
    public String getUserPricingModelsPath() {
      if (null != mUserPricingModelsPath)
        return mUserPricingModelsPath.getName();
      else
        return null;
    }
    
    /**
      * Sets the component that this droplet will use to calculate prices
      */
     
    public void setItemPricingEngine(ItemPricingEngine pItemPricingEngine) {
       mItemPricingEngine = pItemPricingEngine;
    }
    
    /**
      * Returns the component being used to calculate item prices
      */
    public ItemPricingEngine getItemPricingEngine() {
        return mItemPricingEngine;
    }
        
    //---------------------------------------------------------
    
    
    //-------------------------------------
    // property: ProfilePath
    /** Profile item nucleus path. */
    public void setProfilePath(String pProfilePath) {
      if (null != pProfilePath)
        mProfilePath = ComponentName.getComponentName(pProfilePath);
      else
        mProfilePath = null;
    }
    /** Profile component path */
    public String getProfilePath() {
      if (null != mProfilePath)
        return mProfilePath.getName();
      else
        return null;
    }

    

  

  // For each promotion in the input pricingModels parameter determine
  // whether there is an item that qualifies for the promotion.  
  // If at least one promotion is found then set the output parameters,
  // specified above, and render the output oparam. 
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {
 
    List<RepositoryItem> promotions = new ArrayList<RepositoryItem>();

    CommerceItem item = null;

    try {
      // fetch and possibly create a commerce item
      item = getItem(pRequest, pResponse);    

      if (isLoggingDebug())
        logDebug("item = " + item);

      // fetch the profile
      Object profileObject = pRequest.getObjectParameter(PROFILE);
      RepositoryItem profile = null;
      // The profile parameter wins when it is a RepositoryItem. A missing or differently typed
      // value falls back to resolving profilePath.
      if (profileObject == null) {
        // then resolve the profilePath property
        profile = (RepositoryItem)pRequest.resolveName(mProfilePath);
      }
      else {
        if (!(profileObject instanceof RepositoryItem)) {
          if (isLoggingDebug())
            logDebug("The profile parameter specified is not a Profile, resolving the profile using the profilePath property");
          profile = (RepositoryItem)pRequest.resolveName(mProfilePath);
        }
        else
          profile = (RepositoryItem)profileObject;
      }
      
      ItemPricingEngine itemPricingEngine = getItemPricingEngine();
      
      // Promotions are only looked up through an ItemPricingEngineImpl. Any other engine logs an
      // error, collects nothing and leaves output unrendered.
      if (itemPricingEngine instanceof ItemPricingEngineImpl) {
        // at this time need to cast to ItemPricingEngineImpl
        ItemPricingEngineImpl itemPricingEngineImpl = (ItemPricingEngineImpl) itemPricingEngine;
        
        // Retrieve the pricing models
        Collection<RepositoryItem> pricingModels = getPricingModels(pRequest, pResponse);
  
        // create a pricing context to evaluate the qualifier query needed below
        List<CommerceItem> items = new ArrayList<CommerceItem>(1);
        List<AmountInfo> priceQuotes = new ArrayList<AmountInfo>(1);
        items.add(item);
        // at this time the ItemPricingEngineImpl class provides a createPriceInfo method.
        priceQuotes.add(itemPricingEngineImpl.createPriceInfo());
        List wrappedItems = getPricingQualifierService().wrapCommerceItems(items, priceQuotes);
            
        // The arguments are items, pricing model, profile, locale, order and a last value. The
        // pricing model is null here and is set for each candidate in the loop below.
        PricingContext pricingContext = getPricingTools().getPricingContextFactory().createPricingContext(wrappedItems, null, profile, null, null, null);
  
        HashMap extraParameters = new HashMap();
        // Calculators and promotion processing receive the context under the key "pricingContext".
        extraParameters.put("pricingContext", pricingContext);
    
        // apply any pre calculators based on the price quotes loaded above
        if(itemPricingEngineImpl.getPreCalculators() != null) {
          int num = itemPricingEngineImpl.getPreCalculators().length;
          for (int c = 0; c < num; c++) {
            ItemPricingCalculator calc = itemPricingEngineImpl.getPreCalculators()[c];
            itemPricingEngineImpl.applyCalculator(calc, 0, priceQuotes, items, pricingContext, extraParameters);
          }
        }
        
        // Run the pre-promotion processing.
        PromotionProcessingComponent[] prePromotionProcessing = itemPricingEngineImpl.getPrePromotionProcessing();
        if(prePromotionProcessing != null) {
          // Pre-promotion processing sees the full candidate list before any veto.
          itemPricingEngineImpl.applyPromotionProcessing(prePromotionProcessing, pricingModels, pricingContext, extraParameters);
        }
            
        // Call veto promotions for evaluation - note that actual price lists are not used.
        pricingModels = itemPricingEngineImpl.vetoPromotionsForEvaluation(pricingContext, null, pricingModels);
  
        // Need to go through each of the active promotions and for each pricing model
        // see if an item is returned that qualifies.  if so then add to the collection
        // and continue until all promotions are processed 
    
        Iterator <RepositoryItem> iter = pricingModels.iterator();
        while (iter.hasNext()) {
          RepositoryItem pricingModel = iter.next();
          // The same context is reused for every model. After the loop it still holds the last
          // model tested.
          pricingContext.setPricingModel(pricingModel);
  
          // call the findQualifyingItems method
          Collection <QualifiedItem> qualifyingItems = getPricingQualifierService().findQualifyingItems(pricingContext, null);
   
          // if the collection returned from method qualifier contains 
          // an item then add the promotion to the list of promotions and
          // continue.
          if (qualifyingItems != null) {
            Iterator <QualifiedItem> qualItemsIter = qualifyingItems.iterator();
            while(qualItemsIter.hasNext()) {
              QualifiedItem qualItem = qualItemsIter.next();
          
              // A promotion is listed once, as soon as one qualified item has a non-null item.
              // break stops it being added again for further qualified items.
              if (qualItem.getItem() != null) {
                promotions.add(pricingModel);
                break;
              } // if
            } // while more items
          } // if collection non empty
        } // while more pricing models.
      }
      else {
        if (isLoggingError()) {
          logError(ResourceUtils.getMsgResource("itemPricingEngineIncorrectType", MY_RESOURCE_NAME,
           sResourceBundle));
            
        }
      }
    } catch (CommerceException exception) {
      if (isLoggingError())
        logError(exception);
    }
 
    // output is rendered once, and only when at least one promotion qualified. With none, nothing
    // is rendered.
    if (promotions.size() > 0) {
   
      // construct the output parameters 
      String elementName = pRequest.getParameter(ELEMENT_NAME_PARAM);
      // A missing or empty elementName falls back to "element".
      if (StringUtils.isEmpty(elementName))
        elementName = ELEMENT_PARAM;

      pRequest.setParameter(elementName, item);         
      pRequest.setParameter(OUTPUT_PARAM_PROMOTIONS, promotions);
      // render the open parameter.   
      pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse); 
    } else {
      if(isLoggingDebug())
        logDebug("No targeting promotions");
    }
     
  } // service method

  /**
  * Retrieve the CommerceItem parameter if the item parameter is an instance of
  * CommerceItem.  Otherwise, if it is an instance of RepositoryItem, specifically 
  * a sku repository item, create a commerce item to return after retrieving 
  * the required values.
  *
  * @param pRequest the DynamoHttpServletRequest instance
  * @param pResponse the Dynamo Response instance
  * @return a CommerceItem parameter if the item parameter is CommerceItem,
  * a newly created CommerceItem if it is a RepositoryItem, otherwise null
  */

  protected CommerceItem getItem(DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse)
       throws CommerceException, ServletException, IOException
  {
    String perfName = "getItemToPrice";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    boolean perfCancelled = false;

    try {
        boolean fractionalItem = false;
        Object obj = pRequest.getObjectParameter(ITEM_PARAM);
      
        // A CommerceItem is returned unchanged, so the quantity and product parameters are ignored
        // for it.
        if (obj instanceof CommerceItem) {
          return (CommerceItem) obj; 
        } else if (obj instanceof RepositoryItem) {
          // Any other RepositoryItem is treated as the sku. Its repository id becomes the
          // catalogRefId of the new item.
          RepositoryItem sku = (RepositoryItem) obj;
      
          String skuId = getCatalogRefId(sku);
      
          Object product = getProduct(pRequest, pResponse);
          String productId = getProductId(product);
      
          // Default used when the quantity parameter is absent or cannot be parsed.
          long quantity = 1;
          Double quantityWithFraction = 0.0;
          // Integer parsing is tried first and fractional parsing only when it yields null. "3"
          // gives quantity 3. "2.5" fails as a Long (an error is logged), then parses as 2.5 and
          // goes through the fractional path with a long quantity of 0. A missing or non-String
          // parameter, or text such as "abc", leaves quantity at 1.
          Long requestQuantity = getProductQuantity(pRequest, pResponse);
          // another way to get a commerce item is to iterate through order.getCommerceItems and search for 
          // a CommerceItem whose productId matches the productId input and whose 
          // catalogRefId matches the sku input. If only a reference to a commerce item is returned 
          // then the item would not be modifiable by the commerce pricing services. 
          // Using getShippingGroupCommerceItemRelationships doesn't work for this case since a relationship
          // may or may not exist.
          if(requestQuantity == null) {
            quantityWithFraction = getProductQuantityWithFraction(pRequest, pResponse);
            if(null != quantityWithFraction)
              fractionalItem = true;
          } else {
            quantity = requestQuantity.longValue();
          }
          CommerceItem commerceItem;
          if (fractionalItem)
            commerceItem = createCommerceItem(skuId, sku, productId, product,
              0, quantityWithFraction.doubleValue());
          else
            commerceItem = createCommerceItem(skuId, sku, productId, product,
             quantity);
          return commerceItem;
        } else {
          // Neither a CommerceItem nor a RepositoryItem (including null) yields no item.
          return null;
        }
    } finally {
      // endOperation runs once whichever way the try block exits. A stack mismatch is only logged
      // as a warning and never replaces the method's result or exception.
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCancelled = true;
        }
      }
      catch(PerfStackMismatchException e) {
        if(isLoggingWarning()){
          logWarning(e);
        }
      }
    }
  }

  // Extract the product object from the product input parameter
  // @param pRequest the request object
  // @param pResponse the response object
  // @return an object that corresponds to a product repository item
  protected Object getProduct(DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {
    return pRequest.getObjectParameter(PRODUCT_PARAM);      
  }

 /**
  * Extract the product id from the product that corresponds to the sku used 
  * in the droplet input.
  * If the specified product parameter is not an instance of RepositoryItem
  * return null, otherwise return the RepositoryId.  
  * 
  * @param pProduct The product repository item
  * @return the id of the product, or null
  */
  protected String getProductId(Object pProduct) {
    if (pProduct instanceof RepositoryItem) {
      String productId = ((RepositoryItem) pProduct).getRepositoryId();
      if (isLoggingDebug())
        logDebug("getProductId for " +  pProduct  + "=" + productId);
      return productId;
    }
    else {
      // With debug logging on, a null product returns here before logging. Every path except a
      // RepositoryItem returns null.
      if (isLoggingDebug()) {
        if (pProduct == null)
          return null;
        else
          logDebug("Cannot get productId for object of class " + pProduct.getClass());
      }
      return null;
    }
  }

 /**
  * Extract the catalogRefId from the sku that was passed into the droplet
  * input.
  * If the specified sku parameter is not an instance of RepositoryItem
  * return null otherwise return the sku RepositoryId.
  * 
  * @param pCatalogRef The sku repository item
  * @return an id that identifies the sku repository item
  */
  protected String getCatalogRefId(Object pCatalogRef) {
    if (pCatalogRef instanceof RepositoryItem)
      return ((RepositoryItem) pCatalogRef).getRepositoryId();
    else
      return null;
  }

  // Extract the pricingModels parameter specified in the input and/or
  // resolve the name of the user promotion pricing models property 
  // paramter and resolve the String path name to return a Collection
  // of RepositoryItems.
  // @param pRequest A DynamoHttpServletRequest instance
  // @param pResponse A Dynamo response instance
  // @return A collection of pricing models
  protected Collection getPricingModels(DynamoHttpServletRequest pRequest,
                                            DynamoHttpServletResponse pResponse)
       throws ServletException, IOException
  {     
     Collection models = (Collection) pRequest.getObjectParameter(PRICING_MODELS_PARAM);
     // remove the one's that aren't targeting promotions
     if(models != null && getItemPricingEngine() instanceof ItemPricingEngineImpl) {
       ItemPricingEngineImpl engine = (ItemPricingEngineImpl) getItemPricingEngine();
       // get the item descriptors for all the targeting promotions
       RepositoryItemDescriptor[] rid = engine.getPromotionItemDescriptors();
       
       Iterator modelIterator = models.iterator();
       while(modelIterator.hasNext()) {
         RepositoryItem pricingModel = (RepositoryItem)modelIterator.next();
         try {
           // Arrays.binarySearch gives a meaningful answer only if rid is sorted in the
           // descriptors' natural order. A negative result means "not found" and drops the model.
           if(Arrays.binarySearch(rid, pricingModel.getItemDescriptor()) < 0)
             modelIterator.remove();
         } catch (RepositoryException exception) {
           // The item descriptor could not be retrieved; the item is kept.
           if(isLoggingDebug())            
             logDebug("problem retrieving item descriptor for " + pricingModel);
         }
       }
     }
     if (models == null && mUserPricingModelsPath != null) {
       PricingModelHolder holder = (PricingModelHolder)
         pRequest.resolveName(mUserPricingModelsPath);
       if (holder != null) {
         models = holder.getItemPricingModels();
        // Stores the resolved models as the pricingModels parameter, so later lookups of that
        // parameter in this request get the same collection without resolving the holder again.
        pRequest.setParameter(PRICING_MODELS_PARAM.getName(), models);
       }
     }
     
     return models;    
  }

  // Extract the quantity of the product input parameter. 
  // Test that result is not null before converting
  // the returned value to a long
  // @param pRequest request object containg the input parameters
  // @param pResponse response object to associate with request.
  // @throws ServletException if error occurs performing service.
  // @return a long representing the quantity of the product or null
  // if no quantity parameter was specified.
  protected Long getProductQuantity(DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse) throws ServletException
  {
    String perfName = "getProductQuantity";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    boolean perfCancelled = false;

    try {
      Long Lquantity = null;
      Object obj = pRequest.getObjectParameter(ITEM_QUANTITY_PARAM);
    
      // a null value result from a parameter lookup may not be the same as
      // the parameter not being set
      if (!(obj instanceof String))   
        return null;
      else {
        try {
          // A fractional text such as "2.5" throws here. It is logged as an error and reported as
          // null.
          Lquantity = new Long( (String) obj);
        } catch (NumberFormatException nfe) {
          if (isLoggingError())
            logError(nfe);
          return null;
        }
        return Lquantity;
      }
    } finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCancelled = true;
        }
      }
      catch(PerfStackMismatchException e) {
        if(isLoggingWarning()){
          logWarning(e);
        }
      }
    }
  }

/**
 * Extract the quantity of the product input parameter. 
 * Test that result is not null before converting
 * the returned value to a Double
 * 
 * @param pRequest request object containg the input parameters
 * @param pResponse response object to associate with request.
 * @throws ServletException if error occurs performing service.
 * @return a Double representing the quantity of the product or null
 * if no quantity parameter was specified.
 */
  protected Double getProductQuantityWithFraction(DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse) throws ServletException
  {
    String perfName = "getProductQuantityWithFraction";
    PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME,perfName);
    boolean perfCancelled = false;
    
    try {
      Double fractionQuantity = null;    
      Object obj = pRequest.getObjectParameter(ITEM_QUANTITY_PARAM);
      
      // a null value result from a parameter lookup may not be the same as
      // the parameter not being set
      if (!(obj instanceof String))
        return null;
      else {
        try {
          fractionQuantity = new Double((String) obj);
        } catch (NumberFormatException nfe) {
          if (isLoggingError())
            logError(nfe);
            return null;
        }
        return fractionQuantity;
      }
    } finally {
      try {
        if (!perfCancelled) {
          PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME,perfName);
          perfCancelled = true;
        }
      }
      catch(PerfStackMismatchException e) {
        if(isLoggingWarning()){
          logWarning(e);
        }
      }
    }
  }

  // Create a commerce item.
  // @param pCatalogRefId The unique id of the sku to be used
  // when creating the commerce item
  // @param pCatalogRef The sku item repository item
  // @param pProductId The id for the product to be used
  // when creating the commerce item
  // @param pProductRef An instance of the product item repository item
  // @param pQuantity The quantity of the CommerceItem to create.
  // @return the created commerce item
  protected CommerceItem createCommerceItem(String pCatalogRefId,
                            Object pCatalogRef,
                            String pProductId,
                            Object pProductRef,
                            long pQuantity) throws CommerceException {    
                            
    // Integer quantities pass a fractional quantity of 0.0.
    return createCommerceItem(pCatalogRefId, pCatalogRef, pProductId, pProductRef,
        pQuantity, 0.0);
  }

  protected CommerceItem createCommerceItem(String pCatalogRefId,
      Object pCatalogRef, String pProductId, Object pProductRef,
      long pQuantity, double pQuantityWithFraction) throws CommerceException {
    // Only the two ids and the quantities reach createPricingCommerceItem.
    return getPricingTools().createPricingCommerceItem(pCatalogRefId, pProductId,
        pQuantity, pQuantityWithFraction);
  }

 } // class GetApplicableItemPromotions
