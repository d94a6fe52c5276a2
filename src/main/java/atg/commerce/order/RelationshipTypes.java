package atg.commerce.order;

import java.io.Serializable;

//==============================================================================

/**
 * This class contains the type values for the various relationships and
 * converts them to and from their string names.
 * The SPACING constant leaves room between groups of relationship types,
 * so that a new type can be added to a group by adding another value to
 * the group's base value.
 */

public class RelationshipTypes
  implements Serializable
{
  /**
   * Version identifier string only. It is not a type code and plays no part in the conversions
   * below.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RelationshipTypes.java#3 $$Change: 1174377 $";

  //--------------------------------------------------
  // constants
  //--------------------------------------------------

  private static final int SPACING = 100;

  /**
   * indicates the amount to be deducted for a Quantity
   */
  public static final int SHIPPINGQUANTITY = SPACING;
  /**
   * indicates the amount being remaining for a Quantity.  That is, 
   * still need to be deducted for a Quantity
   */
  public static final int SHIPPINGQUANTITYREMAINING = SPACING + 1;
  
  /**
   * indicates the amount to be deducted for a PaymentGroup
   */
  public static final int PAYMENTAMOUNT = SPACING * 2;
  /**
   * indicates the amount being remaining for a PaymentGroup.
   * That is, still need to be deducted for a PaymentGroup
   */
  public static final int PAYMENTAMOUNTREMAINING = PAYMENTAMOUNT + 3;
  /**
   * indicates the amount to be deducted for a shipping group
   */
  public static final int SHIPPINGAMOUNT = SPACING * 3 + 1;
  /**
   * indicates the amount remaining to be deducted for a shipping group
   */
  public static final int SHIPPINGAMOUNTREMAINING = SHIPPINGAMOUNT + 1;

  /**
   * indicates the amount to be deducted for a order
   */
  public static final int ORDERAMOUNT = SPACING * 4 + 1;

  /**
   * indicates the tax amount to be allocated for an order
   */
  public static final int TAXAMOUNT = ORDERAMOUNT + 2;
  /**
   * indicates the amount remaining to be deducted for a order
   */
  public static final int ORDERAMOUNTREMAINING = ORDERAMOUNT + 3;
  
  /**
   * indicates the tax amount remaining to be allocated for an order
   */
  public static final int TAXAMOUNTREMAINING = ORDERAMOUNTREMAINING + 1;

  /**
   * indicates the amount to be deducted for a CreditCardQuantity
   */
  public static final int CCQUANTITY =  SPACING * 5 + 1;
  /**
   * indicates the amount being remaining for a CreditCardQuantity.
   * That is, still need to be deducted for a CreditCardQuantity
   */
  public static final int CCQUANTITYREMAINING = CCQUANTITY + 1;  
  /**
   * indicates the amount to be deducted for a  credit card payment group
   */
  public static final int CCAMOUNT =  CCQUANTITY + 2;
  /**
   * indicates the amount being remaining for credit card payment group.
   * That is, still need to be deducted for a PaymentGroup
   */
  public static final int CCAMOUNTREMAINING = CCQUANTITY + 3;

  /**
   * indicates the amount to be deducted for a  credit card shipping group
   */
  public static final int CCSHIPPINGAMOUNT =  SPACING * 6 + 1;
  /**
   * indicates the amount being remaining for credit card shipping group.
   * That is, still need to be deducted for a shipping group
   */
  public static final int CCSHIPPINGAMOUNTREMAINING = CCSHIPPINGAMOUNT + 1;

  /**
   * indicates the amount to be deducted from a single credit card to cover the
   * order's cost
   */
  public static final int CCORDERAMOUNT = SPACING * 7 + 1;
   /**
   * indicates the amount remaining to be deducted from a single credit card to cover
   * the order's cost
   */
  public static final int CCORDERAMOUNTREMAINING = CCORDERAMOUNT + 1;
  
  /**
   * indicates the tax amount to be allocated for a single credit card 
   */
  public static final int CCTAXAMOUNT = CCORDERAMOUNT + 2;
  /**
   * indicates the tax amount remaining to be allocated for a single credit card
   */
  public static final int CCTAXAMOUNTREMAINING = CCORDERAMOUNT + 3;


    // String values
  public static final String SHIPPINGQUANTITY_STR = "SHIPPINGQUANTITY";
  /**
   * Each string equals its constant's name. stringToType compares with equals, so matching is
   * exact and case-sensitive: "ccamount" gives -1, not 503.
   */
  public static final String SHIPPINGQUANTITYREMAINING_STR = "SHIPPINGQUANTITYREMAINING";


  /**
   * The payment group has 200 and 203, because PAYMENTAMOUNTREMAINING is PAYMENTAMOUNT + 3 rather
   * than + 1.
   */
  public static final String PAYMENTAMOUNT_STR = "PAYMENTAMOUNT";
  public static final String PAYMENTAMOUNTREMAINING_STR = "PAYMENTAMOUNTREMAINING";


  public static final String SHIPPINGAMOUNT_STR = "SHIPPINGAMOUNT";
  public static final String SHIPPINGAMOUNTREMAINING_STR = "SHIPPINGAMOUNTREMAINING";


  /**
   * The order group has 401, 403, 404 and 405. TAXAMOUNTREMAINING is ORDERAMOUNTREMAINING + 1, so
   * moving ORDERAMOUNTREMAINING also moves it.
   */
  public static final String ORDERAMOUNT_STR = "ORDERAMOUNT";
  public static final String TAXAMOUNT_STR = "TAXAMOUNT";
  public static final String ORDERAMOUNTREMAINING_STR = "ORDERAMOUNTREMAINING";
  public static final String TAXAMOUNTREMAINING_STR = "TAXAMOUNTREMAINING";


  /**
   * The credit card quantity group has 501 to 504. CCAMOUNT and CCAMOUNTREMAINING are offsets from
   * CCQUANTITY, so changing that base shifts all four.
   */
  public static final String CCQUANTITY_STR = "CCQUANTITY";
  public static final String CCQUANTITYREMAINING_STR = "CCQUANTITYREMAINING";
  public static final String CCAMOUNT_STR = "CCAMOUNT";
  public static final String CCAMOUNTREMAINING_STR = "CCAMOUNTREMAINING";

  public static final String CCSHIPPINGAMOUNT_STR = "CCSHIPPINGAMOUNT";
  public static final String CCSHIPPINGAMOUNTREMAINING_STR = "CCSHIPPINGAMOUNTREMAINING";

  /**
   * The credit card order group has 701 to 704, all offsets from CCORDERAMOUNT.
   */
  public static final String CCORDERAMOUNT_STR = "CCORDERAMOUNT";
  public static final String CCORDERAMOUNTREMAINING_STR = "CCORDERAMOUNTREMAINING";
  public static final String CCTAXAMOUNT_STR = "CCTAXAMOUNT";
  public static final String CCTAXAMOUNTREMAINING_STR = "CCTAXAMOUNTREMAINING";


  /**
   * Maps a type code to its name. Any code not listed below, including -1 from stringToType,
   * returns null.
   */
  public static String typeToString(int pType)
  {
    // Case labels must be distinct compile-time constants. If a new value in a group collides with
    // an existing one, for example another ORDERAMOUNT + 3 (404), this switch stops compiling.
    switch(pType) {
    case    SHIPPINGQUANTITY:
      return SHIPPINGQUANTITY_STR;
    case    SHIPPINGQUANTITYREMAINING:
      return SHIPPINGQUANTITYREMAINING_STR;
    case    PAYMENTAMOUNT:
      return PAYMENTAMOUNT_STR;
    case    PAYMENTAMOUNTREMAINING:
      return PAYMENTAMOUNTREMAINING_STR;
    case    SHIPPINGAMOUNT:
      return SHIPPINGAMOUNT_STR;
    case    SHIPPINGAMOUNTREMAINING:
      return SHIPPINGAMOUNTREMAINING_STR;
    case    ORDERAMOUNT:
      return ORDERAMOUNT_STR;
    case    TAXAMOUNT:
      return TAXAMOUNT_STR;
    case    ORDERAMOUNTREMAINING:
      return ORDERAMOUNTREMAINING_STR;
    case    TAXAMOUNTREMAINING:
      return TAXAMOUNTREMAINING_STR;
    case    CCQUANTITY:
      return CCQUANTITY_STR;
    case    CCQUANTITYREMAINING:
      return CCQUANTITYREMAINING_STR;
    case    CCAMOUNT:
      return CCAMOUNT_STR;
    case    CCAMOUNTREMAINING:
      return CCAMOUNTREMAINING_STR;
    case    CCSHIPPINGAMOUNT:
      return CCSHIPPINGAMOUNT_STR;
    case    CCSHIPPINGAMOUNTREMAINING:
      return CCSHIPPINGAMOUNTREMAINING_STR;
    case    CCORDERAMOUNT:
      return CCORDERAMOUNT_STR;
    case    CCORDERAMOUNTREMAINING:
      return CCORDERAMOUNTREMAINING_STR;
    case    CCTAXAMOUNT:
      return CCTAXAMOUNT_STR;
    case    CCTAXAMOUNTREMAINING:
      return CCTAXAMOUNTREMAINING_STR;
    // Unknown codes fall through to null, never to a default name.
    default:
      return null;
    }
  }

  /**
   * Inverse of typeToString. For every listed type t, stringToType(typeToString(t)) == t. Because
   * all names differ, the order of the checks does not change the result.
   */
  public static int stringToType(String pType)
  {
    // Checked first so that the equals calls below are never made on null. A null name gives the
    // same -1 as an unknown one.
    if (pType == null) return -1;
    if (pType.equals(SHIPPINGQUANTITY_STR)) {
      return   SHIPPINGQUANTITY;
    }
    if (pType.equals(SHIPPINGQUANTITYREMAINING_STR)) {
      return   SHIPPINGQUANTITYREMAINING; 
    }
    if (pType.equals(PAYMENTAMOUNT_STR)) {
      return   PAYMENTAMOUNT; 
    }
    if (pType.equals(PAYMENTAMOUNTREMAINING_STR)) {
      return   PAYMENTAMOUNTREMAINING;
    }
    if (pType.equals(SHIPPINGAMOUNT_STR)) {
      return SHIPPINGAMOUNT; 
    }
    if (pType.equals(SHIPPINGAMOUNTREMAINING_STR)) {
      return SHIPPINGAMOUNTREMAINING; 
    }
    if (pType.equals(ORDERAMOUNT_STR)) {
      return ORDERAMOUNT;  
    }
    if (pType.equals(TAXAMOUNT_STR)) {
      return TAXAMOUNT; 
    }
    if (pType.equals(ORDERAMOUNTREMAINING_STR)) {
      return ORDERAMOUNTREMAINING; 
    }
    if (pType.equals(TAXAMOUNTREMAINING_STR)) {
      return TAXAMOUNTREMAINING;
    }
    if (pType.equals(CCQUANTITY_STR)) {
      return   CCQUANTITY; 
    }
    if (pType.equals(CCQUANTITYREMAINING_STR)) {
      return   CCQUANTITYREMAINING; 
    }
    if (pType.equals(CCAMOUNT_STR)) {
      return   CCAMOUNT; 
    }
    if (pType.equals(CCAMOUNTREMAINING_STR)) {
      return   CCAMOUNTREMAINING;
    }
    if (pType.equals(CCSHIPPINGAMOUNT_STR)) {
      return CCSHIPPINGAMOUNT; 
    }
    if (pType.equals(CCSHIPPINGAMOUNTREMAINING_STR)) {
      return CCSHIPPINGAMOUNTREMAINING; 
    }
    if (pType.equals(CCORDERAMOUNT_STR)) {
      return CCORDERAMOUNT; 
    }
    if (pType.equals(CCORDERAMOUNTREMAINING_STR)) {
      return CCORDERAMOUNTREMAINING;
    }
    if (pType.equals(CCTAXAMOUNT_STR)) {
      return  CCTAXAMOUNT; 
    }
    if (pType.equals(CCTAXAMOUNTREMAINING_STR)) {
      return CCTAXAMOUNTREMAINING; 
    } 
                                
    // -1 cannot clash with a real type, since every type code is 100 or more.
    return -1;
  }

}

// ========================================================================
