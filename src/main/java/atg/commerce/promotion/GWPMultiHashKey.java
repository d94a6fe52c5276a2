package atg.commerce.promotion;

import atg.commerce.pricing.GWPInfo;
import atg.core.util.MultiHashKey;

/**
 * This class acts as a combination key made of a promotion id and a gift
 * hash code.  The key is made relatively easy to maintain by extending
 * MultiHashKey.
 *
 * Note that in order for this class to be meaningfully used
 * in either a Hashtable or in a Vector, the equals() and the 
 * hashCode() methods must be properly implemented.  This is handled in
 * the MultiHashKey superclass.
 */
public class GWPMultiHashKey extends MultiHashKey {

  //---------------------------------------------------------------------------
  // STATICS
  //---------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/GWPMultiHashKey.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------------
  // CONSTRUCTORS
  //---------------------------------------------------------------------------

  //---------------- GWPMultiHashKey -----------------
  /**
   * Constructs a key from the given key values.
   */
  public GWPMultiHashKey(Object [] pKeys) {
    // MultiHashKey bases equality and hashing on the whole array, so element order matters:
    // promotion id at index 0 and gift hash code at index 1, as the getters below expect.
    super(pKeys, true);
  }

  //---------------- GWPMultiHashKey -----------------
  /**
   * Another constructor
   */
  protected GWPMultiHashKey(GWPInfo pGWPInfo) {
    // A null GWPInfo throws NullPointerException here.
    this(pGWPInfo.getPromotionId(), pGWPInfo.getGiftHashCode());
  }
  
  //---------------- GWPMultiHashKey -----------------
  /**
   * Another constructor
   */
  protected GWPMultiHashKey(String pPromotionId, int pGiftHashCode) {
    // The hash code is boxed as an Integer so that getGiftHashCode's instanceof Integer test
    // matches; ("p1", 42) gives {"p1", 42}.
    this(new Object[] {pPromotionId, Integer.valueOf(pGiftHashCode)});
  }


  //---------------------------------------------------------------------------
  // PROPERTY: PromotionId
  //---------------------------------------------------------------------------
  
  /**
   * Get the PromotionId portion of this object.
   * @return String
   */
  public String getPromotionId(){
    String promotionId = null;

    Object[] keys = getKeys();
    // Returns null when the array is null or empty, or when its first element is not a String.
    if ((keys != null) && (keys.length > 0) && (keys[0] instanceof String)) {
      promotionId = (String) keys[0];
    }

    return promotionId;
  }

  
  //---------------------------------------------------------------------------
  // PROPERTY: GiftHashCode
  //---------------------------------------------------------------------------
  
  /**
   * Get the GiftHashCode portion of this object.
   * @return int
   */
  public int getGiftHashCode(){
    // -1 is returned when no Integer is at index 1; a stored hash code of -1 gives the same
    // result.
    int giftHashCode = -1;

    Object[] keys = getKeys();
    if ((keys != null) && (keys.length > 1) && (keys[1] instanceof Integer)) {
      giftHashCode = ((Integer) keys[1]).intValue();
    }

    return giftHashCode;
  }



  //---------------------------------------------------------------------------
  // METHOD: toString()
  //---------------------------------------------------------------------------

  /** 
   * Return a string representation of this object.
   */
  @Override
  public String toString () {
    StringBuilder buf = new StringBuilder("GWPMultiHashKey(");
    buf.append("promo=").append(getPromotionId());
    // For ("p1", 42) this prints "GWPMultiHashKey(promo=p1 hash=42)".
    buf.append(" hash=").append(getGiftHashCode() + "");
    buf.append(")");
    return buf.toString();
  } // toString

} // GWPMultiHashKey
