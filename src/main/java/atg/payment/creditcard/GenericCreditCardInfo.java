package atg.payment.creditcard;

import atg.commerce.order.Order;

/**
 * Generic implementation for the CreditCardInfo interface
 * No processor specific information
 */
public class GenericCreditCardInfo extends BasicCreditCardInfoImpl implements CreditCardInfoWithSecurityCode {
  
  // Class Version String
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/payment/creditcard/GenericCreditCardInfo.java#3 $$Change: 1174377 $";


  /** Creates new GenericCreditCardInfo */
  public GenericCreditCardInfo() {
    super();
  }

  /**
   * The order is stored by reference and starts null. getOrder returns null until setOrder is
   * called.
   */
  private Order mOrder = null;

  public Order getOrder() {
    return mOrder;
  }

  public void setOrder(Order pOrder) {
    mOrder = pOrder;
  }

  /**
   * The security code is held as a plain string and starts null. Nothing here checks its length or
   * digits.
   */
  private String mSecurityCode;

  public String getSecurityCode() {
    return mSecurityCode;
  }

  public void setSecurityCode(String pSecurityCode) {
    mSecurityCode = pSecurityCode;
  }
}

// EOF
