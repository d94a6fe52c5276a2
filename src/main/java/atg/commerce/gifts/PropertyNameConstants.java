package atg.commerce.gifts;

/**
 * Names of the order repository properties that hold gift list data.
 */
public class PropertyNameConstants
{
  /** The id of the gift list a handling instruction ships to */
  public static final String GIFTLISTID = "giftlistId";
  /** The id of the gift list item a handling instruction fills */
  public static final String GIFTLISTITEMID = "giftlistItemId";
}
