/*
 * Stand-in for the platform's NumberFormat helpers. It keeps the masking of
 * credit card numbers for display.
 */
package atg.core.util;

/**
 * Number display helpers.
 */
public class NumberFormat {

  /**
   * Masks a credit card number: every digit but the last four becomes '*'.
   * @param pNumber the number; null stays null
   * @return the masked number
   */
  public static String formatCreditCardNumber(String pNumber) {
    if (pNumber == null)
      return null;
    StringBuilder buf = new StringBuilder(pNumber);
    int digitsLeft = 0;
    for (int i = buf.length() - 1; i >= 0; i--) {
      if (Character.isDigit(buf.charAt(i)) && ++digitsLeft > 4)
        buf.setCharAt(i, '*');
    }
    return buf.toString();
  }
}
