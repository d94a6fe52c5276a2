package atg.commerce.preview;

import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.pricing.PricingTools;
import atg.commerce.promotion.PromotionAnalysisModelHolder;
import atg.multisite.Site;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextException;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteSessionManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.naming.ComponentName;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.preview.PreviewCommandProcessor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.RequestLocale;
import atg.userprofiling.Profile;

import java.util.HashMap;
import java.util.Locale;

/**
 * Very simple preview command processor to preview the shopping cart in the
 * user's working environment. The shopping cart of the current session is
 * repriced for the request's profile, either in the last visited site or in
 * every site when doForAllSites is set.
 */


public class ShoppingCartPreviewCommandProcessor
	extends GenericService
	implements PreviewCommandProcessor
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/preview/ShoppingCartPreviewCommandProcessor.java#4 $$Change: 1179550 $"; //$NON-NLS-1$

  /** Default path of the promotion analysis model holder */
  public static String PROMOTION_ANALYSIS_MODEL_HOLDER_PATH = "/atg/commerce/promotion/PromotionAnalysisModelHolder"; //$NON-NLS-1$

  /**
   * The per-request component names are built from the paths. The first three are built in
   * doStartService, so their paths must be set before the service starts. The profile name is
   * built only in setProfilePath.
   */
  protected ComponentName mOrderHolderComponent;
  protected ComponentName mSiteSessionManagerComponent;
  protected ComponentName mUserPricingModels;
  protected ComponentName mProfileComponentName;
  private String mOrderHolderPath;
  private PricingTools mPricingTools;
  private SiteContextManager mSiteContextManager;
  private String mSiteSessionManagerPath;
  public void setOrderHolderPath(String pOrderHolderPath) {
    mOrderHolderPath = pOrderHolderPath;
  }
  public String getOrderHolderPath() {
    return mOrderHolderPath;
  }
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
  public PricingTools getPricingTools() {
    return mPricingTools;
  }
  public void setSiteContextManager(SiteContextManager pSiteContextManager) {
    mSiteContextManager = pSiteContextManager;
  }
  public SiteContextManager getSiteContextManager() {
    return mSiteContextManager;
  }
  public void setSiteSessionManagerPath(String pSiteSessionManagerPath) {
    mSiteSessionManagerPath = pSiteSessionManagerPath;
  }
  public String getSiteSessionManagerPath() {
    return mSiteSessionManagerPath;
  }
  private Boolean mDoForAllSites = false;
  public void setDoForAllSites(Boolean pDoForAllSites) {
    mDoForAllSites = pDoForAllSites;
  }
  public Boolean getDoForAllSites() {
    return mDoForAllSites;
  }
  /**
   * Defaults to PROMOTION_ANALYSIS_MODEL_HOLDER_PATH. updateOrder resolves it from the path string
   * on every call.
   */
  private String mPromotionAnalysisModelHolderPath = PROMOTION_ANALYSIS_MODEL_HOLDER_PATH;
  protected String mUserPricingModelsPath;
  private String mProfilePath;
  public String getPromotionAnalysisModelHolderPath()
  {
    return mPromotionAnalysisModelHolderPath;
  }

  public void setPromotionAnalysisModelHolderPath(String pPromotionAnalysisModelHolderPath)
  {
    mPromotionAnalysisModelHolderPath = pPromotionAnalysisModelHolderPath;
  }

  public void setUserPricingModelsPath(String pUserPricingModelsPath) {
    mUserPricingModelsPath = pUserPricingModelsPath;
  }

  public String getUserPricingModelsPath() {
    return mUserPricingModelsPath;
  }
  
  public String getProfilePath() {
    return mProfilePath;
  }
  
  public void setProfilePath(String pProfilePath) {
    mProfilePath = pProfilePath;
    // A null path leaves any earlier profile component name in place.
    if (mProfilePath != null) {
      mProfileComponentName = ComponentName.getComponentName(mProfilePath);
    }
  }

  /**
   * Called once started, just sets up the component names.
   * @throws ServiceException throws service exception if error.
   */
  public void doStartService() throws ServiceException
  {
    super.doStartService();
    // Built only once, at start. Changing one of these paths afterwards has no effect until the
    // service is started again.
    mOrderHolderComponent = ComponentName.getComponentName(mOrderHolderPath);
    mSiteSessionManagerComponent = ComponentName.getComponentName(mSiteSessionManagerPath);
    mUserPricingModels = ComponentName.getComponentName(mUserPricingModelsPath);
  }

  /**
   * Process the shopping cart to update its pricing for a particular user so it
   * can be reviewed in the appropriate context. The default implementation assumes
   * the simplest requirement to simulate the shopping cart is to use the order
   * holder component and update the order to include the pricing for that user. 
   * 
   * @param pRequest the servlet request that this preview is being executed.
   */
  public void processPreviewCommand(DynamoHttpServletRequest pRequest)
  {
	// Store that current request locale.
    RequestLocale locale = pRequest.getRequestLocale();
    // The finally block puts back the locale captured above, however many sites are processed and
    // whether or not one of them throws.
    try {
        	        
        if (mDoForAllSites){ 
            
            // Stays null if the lookup fails, which leads to the single pass below with no site.
            RepositoryItem[] sites = null;
            try{
              sites = mSiteContextManager.getSiteManager().getAllSites();
            }catch(RepositoryException exc){
              if(isLoggingError()){
                logError("Error getting all sites", exc);
              }
            }
            // With no sites found, the cart is still processed once, in whatever site context is
            // current.
            if(sites == null || sites.length == 0){
              processPreviewCommandInSiteContext(pRequest, null);
            }else{
              Site site = null;
              for(int i = 0; i < sites.length; i++){
                
                // Reset on every pass, so a failed lookup skips this site instead of reusing the
                // site from the last pass.
                site = null;          
                try{
                  site = mSiteContextManager.getSite(sites[i].getRepositoryId());
                }catch (SiteContextException exc){
                  if (isLoggingError()) {
                    logError("Error getting site" + sites[i].getRepositoryId(), exc);
                  }        
                } 
                // A site the context manager cannot resolve is skipped, and the remaining sites
                // still run.
                if (site != null) {
                  processPreviewCommandInSiteContext(pRequest, site);
                }
              }
            }                    
        }else{        	
          
          Site site = null;  
          // The session's last visited site is used only when no site context is active. Otherwise
          // site stays null and the active context is kept.
          if(SiteContextManager.getCurrentSiteContext() == null){
            SiteSessionManager sessionManager = (SiteSessionManager)pRequest.
              resolveName(mSiteSessionManagerComponent);
            
            if(sessionManager != null){                   
              site = (Site)sessionManager.getAttribute("lastVisitedSite");
            }
            
          }
          // A null site still processes the cart, in the current site context
          processPreviewCommandInSiteContext(pRequest, site);          
        }
    } finally {
      // Restore locale
      pRequest.setRequestLocale(locale);
    }    
  }

  // Process the shopping cart in a defined site context
  protected void processPreviewCommandInSiteContext(DynamoHttpServletRequest pRequest, Site pSite)
  {
    // Set only when a context was actually pushed, so the finally block pops exactly what was
    // pushed here.
    SiteContext oldSiteContext = null;        
    if(pSite != null){
      // Switch site context to site 
      try{                    
        oldSiteContext = getSiteContextManager().getSiteContext(pSite);
        // Holds the context for pSite. It is pushed only when the manager returns one.
        if(oldSiteContext != null){
          getSiteContextManager().pushSiteContext(oldSiteContext);
        }
      }
      catch(SiteContextException exc){
        if(isLoggingError()){
          logError("Error pushing site context");
        }
        // Without that site's context, the cart is not processed for this site at all.
        return;
      }
    }
    try{
      // The false argument asks resolveName not to create the holder. When there is no cart, there
      // is nothing to preview.
      OrderHolder shoppingCart = (OrderHolder) pRequest.resolveName(mOrderHolderComponent, false);
      if (shoppingCart != null){
        Order currentOrder = shoppingCart.getCurrent();
        if (currentOrder != null){

          Profile requestProfile = (Profile)pRequest.resolveName(mProfileComponentName);

          String profileId = currentOrder.getProfileId();
          // A cart owned by another profile is deleted, and the holder's next current order is
          // priced instead. An order with a null profile id is kept.
          if (profileId != null && !profileId.equals(requestProfile.getRepositoryId())) {
            // need to create a new order
            shoppingCart.deleteOrder(currentOrder.getId());
            currentOrder = shoppingCart.getCurrent();
          }
          updateOrder(pRequest, currentOrder);          
        }
      }
    }finally{
      // Pops only a context pushed above, which keeps the site context stack balanced.
      if(oldSiteContext != null){                            
        // Restore original site context        
        getSiteContextManager().popSiteContext(oldSiteContext);
      }                        
    }    
  }
  
  /**
   * Update the order with the specified pricing operation for this users profile.
   * 
   * @param pRequest
   *          the request used for pricing.
   * @param pOrder
   *          the order to be updated.
   */
  protected void updateOrder(DynamoHttpServletRequest pRequest, Order pOrder) {

    PromotionAnalysisModelHolder analysisHolder = 
      (PromotionAnalysisModelHolder)pRequest.resolveName(getPromotionAnalysisModelHolderPath());
    
    // If they haven't modeled a pricing operation it doesn't make sense
    // to update the order cause it wont be able to do anything with it.
    if (analysisHolder.getPricingOperation() == null) {
      return;
    }
    
    // The locale comes from the pricing tools with a null argument, not from the request.
    Locale locale = getPricingTools().getLocale(null);
    // The profile that gets priced is the order's own profile id, looked up through the pricing
    // tools.
    String profileId = pOrder.getProfileId();    
    PricingModelHolder userPricingModelHolder = 
      (PricingModelHolder)pRequest.resolveName(getUserPricingModelsPath());
    // Both failures are only logged. In the all-sites loop, one failing order does not stop the
    // other sites.
    try {
      RepositoryItem profileItem = getPricingTools().getProfile(profileId);
      // The empty map passes no extra pricing parameters.
      getPricingTools().performPricingOperation(analysisHolder.getPricingOperation(), 
          pOrder, 
          userPricingModelHolder, 
          locale, 
          profileItem,
          new HashMap());
    }
    catch (RepositoryException re) {
      if (isLoggingError()) {
        logError("Error getting profile for the current order", re);
      }
    }
    catch (PricingException pe) {
      if (isLoggingError()) {
        logError("Error performing the pricing operation", pe);
      }
    }

  }
}
