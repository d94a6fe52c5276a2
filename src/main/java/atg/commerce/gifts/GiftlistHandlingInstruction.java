package atg.commerce.gifts;

import atg.commerce.order.HandlingInstructionImpl;

/**
 * A gift list implementation of the HandlingInstruction.
 * 
 */
public class GiftlistHandlingInstruction extends HandlingInstructionImpl
{
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/GiftlistHandlingInstruction.java#3 $$Change: 1174377 $";

  /**
   * Gets the id of the giftlist that this instruction is tracking the quantity
   * ordered for.
   * 
   * @return the id of the giftlist that this instruction is tracking the
   *         quantity ordered for
   */
  public String getGiftlistId()
  {
    // Both ids are kept as properties under PropertyNameConstants keys rather than in fields. The
    // getter casts to String, so anything else stored under GIFTLISTID raises ClassCastException
    // here.
    return (String) getPropertyValue(PropertyNameConstants.GIFTLISTID);
  }

  /**
   * Sets the id of the giftlist that this instruction is tracking the quantity
   * ordered for.
   * 
   * @param pGiftlistId
   *          The id of the giftlist that this instruction is tracking the
   *          quantity ordered for.
   */
  public void setGiftlistId(String pGiftlistId)
  {
    setPropertyValue(PropertyNameConstants.GIFTLISTID, pGiftlistId);
  }

  /**
   * Gets the id of the giftlist item that this instruction is tracking the
   * quantity ordered for.
   * 
   * @return the id of the giftlist item that this instruction is tracking the
   *         quantity ordered for.
   */
  public String getGiftlistItemId()
  {
    // Same storage rule as the giftlist id, under GIFTLISTITEMID.
    return (String) getPropertyValue(PropertyNameConstants.GIFTLISTITEMID);
  }

  /**
   * Sets the id of the giftlist item that this instruction is tracking the
   * quantity ordered for.
   * 
   * @param pGiftlistItemId
   *          The id of the giftlist item that this instruction is tracking the
   *          quantity ordered for.
   */
  public void setGiftlistItemId(String pGiftlistItemId)
  {
    setPropertyValue(PropertyNameConstants.GIFTLISTITEMID, pGiftlistItemId);
  }
}
