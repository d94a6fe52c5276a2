package atg.commerce.recommendation;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * The WebPageRecommendation extends the impression item for web-page associated events, such as user browsing the web pages, creating wish lists items or bookmarks.
 *
 */
public class WebPageRecommendation extends Recommendation {
  //----------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/recommendation/WebPageRecommendation.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  /**
   * Site, page and location are set only through their setters; every constructor leaves them
   * null.
   */
  String mSite;

  /**
   * Returns site (or store) where impression generated/occured.
   * 
   * @return site name
   */
  public String getSite() {
    return mSite;
  }

  /**
   * Sets site where (or store) where impression generated/occured.
   * 
   * @param pSite site name
   */
  public void setSite(String pSite) {
    mSite = pSite;
  }

  String mPage;

  //--------------------------------------------------------------

  /**
   * Returns page (or store) where impression occurred.
   * 
   * @return page name
   */
  public String getPage() {
    return mPage;
  }

  /**
   * Sets page (or store) where impression occurred.
   * 
   * @param pPage
   */
  public void setPage(String pPage) {
    mPage = pPage;
  }

  /**
   * Stored as given; relative and full paths are not normalized.
   */
  String mLocation;

  //--------------------------------------------------------------

  /**
   * Returns location (relative or full path) of the page or artifact associated for the impression. 
   * 
   * @return location of page or artifact
   */
  public String getLocation() {
    return mLocation;
  }

  /**
   * Sets location (relative or full path) of the page or artifact associated for the impression. 
   * 
   * @param pLocation
   */
  public void setLocation(String pLocation) {
    mLocation = pLocation;
  }

  //---------------class constructors--------------------------

  /**
   * Constructor.
   * 
   * @param pId impression id
   */
  public WebPageRecommendation(long pId) {
    super(pId);
  }

  /**
   * Impression created and stored in repository. 
   * Important: All semantics encoded in the reference item's descriptor will be assumed and used.
   * 
   * @param pId impression id
   * @param pItem repository item 
   */
  public WebPageRecommendation(long pId, RepositoryItem pItem) throws RepositoryException {
    // As in Recommendation, no referring id or type is set by this constructor.
    super(pId, pItem);  
  }

  /**
   * Impression created and stored in repository. 
   * Important: All semantics encoded in the reference item's descriptor will be assumed and used.
   * 
   * @param pId impression id
   * @param pItem repository item  
   * @param pReferringItem referring item
   */
  public WebPageRecommendation(long pId, RepositoryItem pItem, RepositoryItem pReferringItem) throws RepositoryException {
    // Delegates, so a null referring item leaves referring id and type null here too.
    super(pId, pItem, pReferringItem);

  }

}
