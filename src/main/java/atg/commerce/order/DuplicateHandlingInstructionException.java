/*
 * Exception type derived from CommerceException, declared by both addHandlingInstruction overloads
 * of HandlingInstructionContainer; it adds no state and only forwards constructor arguments
 * upward.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

public class DuplicateHandlingInstructionException extends CommerceException {
  public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/DuplicateHandlingInstructionException.java#3 $$Change: 1174377 $";

  /**
   * Carries no message or cause; relies on the implicit superclass no-argument constructor.
   */
  public DuplicateHandlingInstructionException() {
  } 

  public DuplicateHandlingInstructionException(String pStr) {
    super(pStr);
  } 

  public DuplicateHandlingInstructionException(Throwable pSourceException) {
    super(pSourceException);
  } 
  
  public DuplicateHandlingInstructionException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  } 
}
