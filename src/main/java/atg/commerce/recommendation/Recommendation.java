package atg.commerce.recommendation;

import atg.impression.tracking.RepositoryItemImpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * The Recommendation extends the impression item for recommendation related items, such as products or content items.
 *
 */
public class Recommendation extends RepositoryItemImpression {
  //----------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/recommendation/Recommendation.java#3 $$Change: 1174377 $"; //$NON-NLS-1$

  /**
   * Source id is set only through setSourceId; no constructor assigns it, so it stays null until
   * then.
   */
  private String mSourceId;

  //-------------------------------------
  // Source Id
  //-------------------------------------

  /**
   * Returns id of items source. 
   * i.e. the recommendations is provided from Experience Manager, MDEX Endeca Server, etc 
   *  
   * @return non-relational name (id) of recommendations source
   */
  public String getSourceId() {
    return mSourceId;
  }

  /**
   * Sets source of the product or content item.
   * i.e. the recommendations is provided from Experience Manager, MDEX Endeca Server, etc 
   *   
   * @param pSourceId non-relational name (id) of recommendations source
   */
  public void setSourceId(String pSourceId) {
    mSourceId = pSourceId;
  }

  /**
   * Referring id and type are filled together by the three-argument constructor; otherwise both
   * stay null until their setters run.
   */
  String mReferringItemId;

  //-------------------------------------
  // Referring Item Id
  //-------------------------------------

  /**
   * Returns id of the referring item: a variation, a category, a search record, a campaign, a placement, a web page, or any other entity that the impression is associated with. 
   *   
   * @return referring item id (non-relational)
   */      
  public String getReferringItemId() {
    return mReferringItemId;
  }

  /**
   * Sets id of the referring item: a variation, a category, a search record, a campaign, a placement, a web page, or any other entity that the impression is associated with. 
   * 
   * @param pReferringItemId - id of the referring item: a variation, a category, a search record, a campaign, a placement, a web page, or any other entity that the impression is associated with. 
   */
  public void setReferringItemId(String pReferringItemId) {
    mReferringItemId = pReferringItemId;
  }

  /**
   * Holds an item descriptor name, so together with mReferringItemId it names one repository item.
   */
  String mReferringItemType;

  //-------------------------------------
  // Referring Item Type
  //-------------------------------------

  /**
   * Returns type of referring item that triggered the view, e.g. a variation, a category, a search record, a campaign, a placement, a web page, or any other entity that the impression is associated with. 
   * 
   * @return repository item descriptor name
   */
  public String getReferringItemType() {
    return mReferringItemType;
  }

  /**
   * Sets type of referring item that triggered the view, e.g. a variation, a category, a search record, a campaign, a placement, a web page, or any other entity that the impression is associated with. 
   * 
   * @param pReferringItemType repository item descriptor name
   */
  public void setReferringItemType(String pReferringItemType) {
    mReferringItemType = pReferringItemType;
  }

  /**
   * Plain string; no check against a fixed set of channel names is made here.
   */
  String mSalesChannel;

  //----------------------------------------

  //----------------------------------------
  // Sales channel
  //----------------------------------------

  /**
   * Returns sales channel of the target item, i.e. web store, call center, mobile application, etc. 
   * 
   * @return sales channel string
   */
  public String getSalesChannel() {
    return mSalesChannel;
  }

  /**
   * Sets sales channel of the target item, i.e. web store, call center, mobile application, etc.
   * 
   * @param pSalesChannel sales channel string
   */
  public void setSalesChannel(String pSalesChannel) {
    mSalesChannel = pSalesChannel;
  }

  //----------------class constrcutors---------------------------

  /**
   * Constructor.
   * 
   * @param pId impression id
   */
  public Recommendation(long pId) {
    // Records only the impression id; no repository item is attached.
    super(pId);
  }

  /**
   * Impression created and stored in repository. 
   * Important: All semantics encoded in the reference item's descriptor will be assumed and used.
   * 
   * @param pId impression id
   * @param pItem repository item 
   */
  public Recommendation(long pId, RepositoryItem pItem) throws RepositoryException {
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
  public Recommendation(long pId, RepositoryItem pItem, 
      RepositoryItem pReferringItem) throws RepositoryException {
    // The base impression is built from pItem first, so a RepositoryException there leaves the
    // referring fields unset.
    super(pId, pItem);

    // A null referring item is accepted and leaves referring id and type null.
    if (pReferringItem != null) {
      setReferringItemId(pReferringItem.getRepositoryId());
      // getItemDescriptor may throw RepositoryException, which propagates out of the constructor
      // after the id has already been set.
      setReferringItemType(pReferringItem.getItemDescriptor().getItemDescriptorName());      
    }
  }
}
