package atg.commerce.promotion;

import atg.commerce.pricing.Constants;

import java.text.MessageFormat;
import java.util.Comparator;

/**
 * A comparator that sorts selections by the promotion index extracted from
 * their promotion ids.
 */
public class GiftWithPurchaseSelectionComparator implements Comparator {
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GiftWithPurchaseSelectionComparator.java#3 $$Change: 1174377 $";

  // -------------------------------------
  /**
   * Constructor. 
   */
  public GiftWithPurchaseSelectionComparator() {
  }


  // -------------------------------------
  /**
   * Compares the two GiftWithPurchaseSelection objects.
   * 
   * @param pO1  The first selection object to be compared.
   * @param pO2  The second selection object to be compared.
   * 
   * @exception ClassCastException  One the objects is not a GiftWithPurchaseSelection
   * 
   * @return <OL START=-1><LI>pO1 < pO2
   *                      <LI>pO1 = pO2
   *                      <LI>pO1 > pO2
   *                      </OL>
   */
  @Override
  public int compare(Object pO1, Object pO2){
    // Are these comparable objects?
    if (((((pO1 instanceof GiftWithPurchaseSelection) == false) && (pO1.getClass()) != pO2.getClass())))
      throw new ClassCastException(MessageFormat.format(Constants.CANNOT_COMPARE,
            pO1.getClass().getName(), pO2.getClass().getName()));

    // Extract the promotion index from the promotionId of each selection
    int pO1Index = GWPManager.extractPromotionIndex(((GiftWithPurchaseSelection)pO1).getPromotionId());
    // Selections are ordered only by the index GWPManager.extractPromotionIndex returns.
    // Selections with the same promotion id compare equal, whatever their gift.
    int pO2Index = GWPManager.extractPromotionIndex(((GiftWithPurchaseSelection)pO2).getPromotionId());

    // Uses explicit comparison rather than subtracting the indexes, so widely separated int values
    // cannot overflow. Ties return 0, so a stable sort keeps their original order.
    if (pO1Index == pO2Index) return 0;
    else if (pO1Index < pO2Index) return -1;
    else return 1;
  } // End compare(Object, Object)

} // End class GiftWithPurchaseSelectionComparator
