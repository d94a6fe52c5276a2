/*
 * Contract for a serializable CommerceIdentifier that links a shipping group id and a commerce
 * item id to a handling method and a quantity, given either as a whole number or with a fraction.
 */
package atg.commerce.order;

import java.io.Serializable;

public interface HandlingInstruction extends CommerceIdentifier, Serializable {
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/HandlingInstruction.java#4 $$Change: 1179550 $";

  String getHandlingInstructionClassType();

  void setHandlingInstructionClassType(String pHandlingInstructionClassType);

  String getHandlingMethod();
  
  void setHandlingMethod(String pHandlingMethod);

  String getShippingGroupId();

  void setShippingGroupId(String pShippingGroupId);

  String getCommerceItemId();

  void setCommerceItemId(String pCommerceItemId);

  /**
   * Both a long quantity and a double quantity are declared; how they relate, and what
   * isFractional reports, is left to implementations.
   */
  long getQuantity();

  void setQuantity(long pQuantity);
  
  double getQuantityWithFraction();

  void setQuantityWithFraction(double pQuantityWithFraction);

  double getQuantityDerivedAsFloatingPoint();

  boolean isFractional();
}
