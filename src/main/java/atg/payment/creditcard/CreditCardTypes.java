/*
 * Declares eight string constants naming credit card types in a serializable interface, so any
 * implementing class inherits them as its own fields.
 */
package atg.payment.creditcard;

import java.io.Serializable;

//-----------------------------------------------------------------------------
// Interface
//-----------------------------------------------------------------------------

public interface CreditCardTypes extends Serializable {
  // Interface Version String
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/CreditCardTypes.java#3 $$Change: 1174377 $";

  // Constant field values
  public final static String VISA              = "visa";
  /**
   * Multi-word values are camel case with a lowercase first letter, and String equals is case
   * sensitive, so "MasterCard" does not match this constant.
   */
  public final static String MASTERCARD        = "masterCard";
  public final static String AMERICANEXPRESS   = "americanExpress";
  public final static String DINERSCLUB        = "dinersClub";
  public final static String DISCOVER          = "discover";
  public final static String JCB               = "jcb";
  public final static String OPTIMA            = "optima";
  public final static String CARTEBLANCHE      = "carteBlanche";
}
