/*
 * Holds one numbered group of DetailedItemPriceInfo objects: an integer index and a mutable list
 * that starts empty and that callers read and fill through the getter.
 */
package atg.commerce.pricing;

import java.util.ArrayList;
import java.util.List;

public class DiscountGroup 
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/DiscountGroup.java#3 $$Change: 1174377 $";


  //-------------------------------------
  // groupIndex property
  protected int mGroupIndex;

  public int getGroupIndex() {
    return mGroupIndex;
  }
  public void setGroupIndex(int pGroupIndex) {
    mGroupIndex = pGroupIndex;
  }

  
  //-------------------------------------
  // DetailedItemPriceInfos property
  protected List<DetailedItemPriceInfo> mDetailedItemPriceInfos = new ArrayList<DetailedItemPriceInfo>();

  /**
   * Returns the list held by the group itself, so additions made through it change this group.
   */
  public List<DetailedItemPriceInfo> getDetailedItemPriceInfos() {
    return mDetailedItemPriceInfos;
  }
  /**
   * Stores the passed list reference as is, so later changes to that list show through this group.
   */
  public void setDetailedItemPriceInfos(List<DetailedItemPriceInfo> pDetailedItemPriceInfos) {
    mDetailedItemPriceInfos = pDetailedItemPriceInfos;
  }


}
