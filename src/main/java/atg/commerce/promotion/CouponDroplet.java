package atg.commerce.promotion;

import atg.commerce.claimable.ClaimableException;
import atg.commerce.claimable.ClaimableManager;
import atg.nucleus.naming.ParameterName;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;

/**
 * Creates a coupon for a promotion. The promotion is given as the
 * <code>promotion</code> parameter or, by id, as the <code>promoId</code>
 * parameter (looked up with PromotionTools). The new coupon is set as the
 * <code>coupon</code> parameter and <code>output</code> is rendered; when no
 * promotion is found or the coupon cannot be created, <code>error</code> is
 * rendered.
 */
public class CouponDroplet extends DynamoServlet {

  public static final ParameterName PROMOTION = ParameterName.getParameterName("promotion");
  public static final ParameterName PROMO_ID = ParameterName.getParameterName("promoId");
  public static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  public static final ParameterName ERROR = ParameterName.getParameterName("error");
  public static final String COUPON = "coupon";

  //-------------------------------------
  // property: claimableManager
  //-------------------------------------
  ClaimableManager mClaimableManager;

  /**
   * Sets the ClaimableManager that creates the coupon.
   * @param pClaimableManager the ClaimableManager
   */
  public void setClaimableManager(ClaimableManager pClaimableManager) {
    mClaimableManager = pClaimableManager;
  }

  /**
   * Returns the ClaimableManager that creates the coupon.
   * @return the ClaimableManager
   */
  public ClaimableManager getClaimableManager() {
    return mClaimableManager;
  }

  //-------------------------------------
  // property: promotionTools
  //-------------------------------------
  PromotionTools mPromotionTools;

  /**
   * Sets the PromotionTools that look up a promotion by id.
   * @param pPromotionTools the PromotionTools
   */
  public void setPromotionTools(PromotionTools pPromotionTools) {
    mPromotionTools = pPromotionTools;
  }

  /**
   * Returns the PromotionTools that look up a promotion by id.
   * @return the PromotionTools
   */
  public PromotionTools getPromotionTools() {
    return mPromotionTools;
  }

  /**
   * Creates a coupon for the promotion of the request and renders output with
   * it, or renders error.
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try {
      RepositoryItem promotion = (RepositoryItem) pRequest.getObjectParameter(PROMOTION);
      if (promotion == null)
        promotion = getPromotionTools().lookupPromotion(pRequest.getParameter(PROMO_ID));
      if (promotion == null) {
        if (isLoggingDebug())
          logDebug("no promotion given or found for a coupon");
        pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
        return;
      }
      Set<RepositoryItem> promotions = new HashSet<RepositoryItem>();
      promotions.add(promotion);
      RepositoryItem coupon = getClaimableManager().createCoupon(promotions, null, null);
      pRequest.setParameter(COUPON, coupon);
      pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
    }
    catch (RepositoryException | ClaimableException exc) {
      if (isLoggingError())
        logError(exc);
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
    }
  }
}
