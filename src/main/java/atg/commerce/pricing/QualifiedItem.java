package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.pricing.definition.DiscountStructure;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

//------------------------------------------------------------
/**
 *  This class stores information about an item and a discount.
 */     

public class QualifiedItem
  implements Cloneable
{
  //--------------------------------------------------
  /** Class version string */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/QualifiedItem.java#4 $$Change: 1179550 $";

  private UUID mTargetSetUUID;
  
  /**
   * Maps group indices to whole-number quantities. 
   */
  private Map<Integer, Long> mGroupIndexQuantityMap;
  
  //--------------------------------------------------
  /** 
   * Sets the group index quantity map.
   * @param pGroupIndexQuantityMap The mapping to qualifiers and targets and their corresponding index
   *  
   */
  public void setGroupIndexQuantityMap(Map<Integer, Long> pGroupIndexQuantityMap){
    // Like the other map setters here, this keeps the caller's map itself rather than a copy, so
    // later changes made through either reference are shared.
    mGroupIndexQuantityMap = pGroupIndexQuantityMap;
  }
  
  //--------------------------------------------------
  /**
   * @return the group index quantity map
   */
  public Map getGroupIndexQuantityMap(){  
    // Returns the stored map as a raw Map, which is null until the setter is called.
    return mGroupIndexQuantityMap;
  }
  
  /**
   * Maps group indices to fractional quantities. 
   */
  private Map<Integer, Double> mGroupIndexQuantityWithFractionMap;
  
  //--------------------------------------------------
  /** 
   * Sets the group index quantity with fraction map.
   * @param pGroupIndexQuantityWithFractionMap The mapping to qualifiers and targets and their corresponding index
   *  
   */
  public void setGroupIndexQuantityWithFractionMap(Map<Integer, Double> pGroupIndexQuantityWithFractionMap){
    mGroupIndexQuantityWithFractionMap = pGroupIndexQuantityWithFractionMap;
  }
  
  //--------------------------------------------------
  /**
   * @return the group index quantity with fraction map
   */
  public Map getGroupIndexQuantityWithFractionMap(){  
    return mGroupIndexQuantityWithFractionMap;
  }

  /**
   * An item starts with one offer.
   */
  private int mOfferCount = 1;

  /**
   * @return the number of offers
   */
  public int getOfferCount()
  {
	  return mOfferCount;
  }

	/**
	 * Set the number of offers in this Qualified Item.
	 * 
	 * @param pOfferCount
	 *            number of offers
	 */
  public void setOfferCount(int pOfferCount)
  {
	  mOfferCount = pOfferCount;
  }

  CommerceItem mItem;

  //--------------------------------------------------
  /**
   *  Details describing how this item qualifies.
   *  Created lazily as an empty map on first access.
   */
  Map mQualifyingDetailsMap;

  //--------------------------------------------------
  /**
   *  The discount associated with this item, if any.
   */
  DiscountStructure mDiscount;

  /**
   * Maintains the mapping between internal tree structure and the list structure.
   */
  private Map<Integer, Long> mIteratorIndexMap;
  /**
   * Fractional-quantity counterpart of mIteratorIndexMap, set through
   * setIteratorQuantityIndexWithFractionMap.
   */
  private Map<Integer, Double> mIteratorIndexQuantityWithFractionMap;

  /**
   * Sets mapping between internal tree structure and the list structure.
   * @param pIteratorIndexMap
   */
  public void setIteratorIndexMap(Map<Integer, Long> pIteratorIndexMap) {
    this.mIteratorIndexMap = pIteratorIndexMap;
  }

  /**
   * Returns mapping between internal tree structure and the list structure.
   * @return the iterator index map
   */
  public Map<Integer, Long> getIteratorIndexMap() {
    return mIteratorIndexMap;
  }
  
  /**
   * Sets mapping between internal tree structure and the list structure.
   * @param pIteratorIndexQuantityWithFractionMap
   */
  public void setIteratorQuantityIndexWithFractionMap(Map<Integer, Double>
      pIteratorIndexQuantityWithFractionMap) {
    this.mIteratorIndexQuantityWithFractionMap = pIteratorIndexQuantityWithFractionMap;
  }

  /**
   * Returns mapping between internal tree structure and the list structure.
   * @return the iterator index quantity with fraction map
   */
  public Map<Integer, Double> getIteratorIndexQuantityWithFractionMap() {
    return mIteratorIndexQuantityWithFractionMap;
  }
  //--------------------------------------------------
  /**
   *  Constructor. Builds it for the given item.
   *  @param pItem item to be stored here
   */
  public QualifiedItem(CommerceItem pItem)    
  {    
    mItem=pItem; 
  }

  //--------------------------------------------------
  /**
   *  @param pItem set item to be stored here
   */
  public void setItem(CommerceItem pItem){    
    mItem=pItem;
  }

  //--------------------------------------------------
  /**
   *  @return CommerceItem that was set using setItem()
   */
  public CommerceItem getItem(){    
    return mItem;
  }

  //--------------------------------------------------
  /**
   *  @param pQualifyingDetailsMap set QualifyingDetailsMap to be stored here
   */
  public void setQualifyingDetailsMap(Map pQualifyingDetailsMap){    
    mQualifyingDetailsMap=pQualifyingDetailsMap;
  }

  //--------------------------------------------------
  /**
   *  @return QualifyingDetailsMap
   */
  @SuppressWarnings("unchecked")
  public Map getQualifyingDetailsMap() {
    // This getter never returns null. A missing map is replaced by an empty LinkedHashMap, which
    // keeps insertion order. Setting null makes the next call create a fresh one.
    if (mQualifyingDetailsMap == null) {
      mQualifyingDetailsMap = new LinkedHashMap();
      return mQualifyingDetailsMap;
    }
    return mQualifyingDetailsMap;
  }

  //--------------------------------------------------
  /**
   *  @param pDiscount the discount associated with this item
   */
  public void setDiscount(DiscountStructure pDiscount){    
    mDiscount=pDiscount;
  }

  //--------------------------------------------------
  /**
   *  @return the discount associated with this item, or null if none was set
   */
  public DiscountStructure getDiscount(){    
    return mDiscount;
  }  

  /**
   * Returns the targetSetUUID.
   * 
   * @return The targetSetUUID.
   */
  public UUID getTargetSetUUID() {
    return mTargetSetUUID;
  }

  /**
   * Sets the targetSetUUID.
   * 
   * @param pTargetSetUUID
   *            The targetSetUUID.
   */
  public void setTargetSetUUID(UUID pTargetSetUUID) {
    mTargetSetUUID = pTargetSetUUID;
  }

  //--------------------------------------------------
  /**
   *  Used for debugging
   *  @return the Item and all of the Qualifying details
   */
  @Override
  @SuppressWarnings("unchecked")
  public String toString(){
    StringBuffer buf=new StringBuffer();
    buf.append("Qualified Item:");
    buf.append(" Item:(");
    // A null item prints as "null" instead of failing on getId().
    if (getItem()!=null) {
      buf.append(getItem().getId());
    }
    else {
      buf.append(getItem());
    }
    buf.append(") Qualifying details: ");
    // Reading the details map here creates it if absent, so printing has that side effect.
    buf.append(getQualifyingDetailsMap().values());

    if (getDiscount()!=null){
      buf.append(" (");
      buf.append(getDiscount().toString()).append(")");
    }

    return buf.toString();
  }

  //--------------------------------------------------
  /**
   *  Shallow copy of the item, the discount and the qualifying details map.
   *  The map is shared with the copy, not duplicated.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Object clone()
  {
    // Only the item, the discount and the details map carry over. The copy gets an offer count of
    // 1, and its index maps and target set UUID are null. The details map is shared, so entries
    // added through either object appear in both, and cloning creates it in the original if it is
    // absent.
    QualifiedItem qualItem = new QualifiedItem(getItem());
    qualItem.setDiscount(getDiscount());
    qualItem.setQualifyingDetailsMap(getQualifyingDetailsMap());
    return qualItem;
  }

}
