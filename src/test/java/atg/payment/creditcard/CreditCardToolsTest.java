/*
 * Resolves CreditCardTools once, then checks verifyCreditCard against one card per failed rule,
 * each card passing every other rule. Where the wording matters, each status is read back through
 * getStatusCodeMessage. The expiry year 2099 keeps the cases that are not about dates from failing
 * as expired.
 */
package atg.payment.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: checking a card through CreditCardTools and its ExtendableCreditCardTools. */
public class CreditCardToolsTest {

  @BeforeClass
  public static void start() {
    // resolving the tools hands the static methods their delegate
    Nucleus.startNucleus("config").resolveName("/atg/commerce/payment/CreditCardTools");
  }

  /**
   * Month and year stay strings, so values such as "13" reach the checks unparsed.
   */
  static GenericCreditCardInfo card(String pType, String pNumber, String pMonth, String pYear) {
    GenericCreditCardInfo card = new GenericCreditCardInfo();
    card.setCreditCardType(pType);
    card.setCreditCardNumber(pNumber);
    card.setExpirationMonth(pMonth);
    card.setExpirationYear(pYear);
    return card;
  }

  @Test
  public void goodCardPasses() {
    assertEquals(CreditCardTools.SUCCESS, CreditCardTools.verifyCreditCard(card("visa", "4111111111111111", "12", "2099")));
    // A one-digit month and a two-digit year are accepted as well.
    assertEquals(CreditCardTools.SUCCESS, CreditCardTools.verifyCreditCard(card("americanExpress", "378282246310005", "1", "99")));
    assertEquals("The credit card is valid.", CreditCardTools.getStatusCodeMessage(CreditCardTools.SUCCESS, Locale.ENGLISH));
  }

  @Test
  public void badCardsFailTheirCheck() {
    // The two numbers differ only in their last digit, which alone makes the check digit fail.
    assertFalse(CreditCardTools.validateCheckDigit("4111111111111112"));
    assertTrue(CreditCardTools.validateCheckDigit("5555555555554444"));
    int status = CreditCardTools.verifyCreditCard(card("visa", "4111111111111112", "12", "2099"));
    assertEquals(CreditCardTools.CARD_NUMBER_NOT_VALID, status);
    assertEquals("The credit card number is not valid.", CreditCardTools.getStatusCodeMessage(status, Locale.ENGLISH));

    assertEquals(CreditCardTools.CARD_EXPIRED, CreditCardTools.verifyCreditCard(card("visa", "4111111111111111", "1", "2000")));
    assertEquals(CreditCardTools.CARD_EXP_DATE_NOT_VALID, CreditCardTools.verifyCreditCard(card("visa", "4111111111111111", "13", "2099")));
    // Dashes are counted as invalid characters, not stripped.
    assertEquals(CreditCardTools.CARD_NUMBER_HAS_INVALID_CHARS, CreditCardTools.verifyCreditCard(card("visa", "4111-1111-1111-1111", "12", "2099")));
    assertEquals(CreditCardTools.CARD_TYPE_NOT_VALID, CreditCardTools.verifyCreditCard(card("bogus", "4111111111111111", "12", "2099")));
    // This number passes its check digit above, so only the type mismatch remains.
    assertEquals(CreditCardTools.CARD_NUMBER_DOESNT_MATCH_TYPE, CreditCardTools.verifyCreditCard(card("visa", "5555555555554444", "12", "2099")));
    // Two digits shorter than the passing visa number.
    assertEquals(CreditCardTools.CARD_LENGTH_NOT_VALID, CreditCardTools.verifyCreditCard(card("visa", "41111111111111", "12", "2099")));
    assertEquals(CreditCardTools.CARD_INFO_NOT_VALID, CreditCardTools.verifyCreditCard(card("visa", null, "12", "2099")));
  }

  @Test
  public void expirationDayAndCardCodes() {
    GenericCreditCardInfo card = card("visa", "4111111111111111", "2", "2099");
    // February 30 does not exist in 2099, while February 28 does; the extra month, day and year
    // arguments are what gets checked.
    assertEquals(CreditCardTools.CARD_EXP_DATE_NOT_VALID, CreditCardTools.verifyCreditCardDate(card, "2", "30", "2099"));
    assertEquals(CreditCardTools.SUCCESS, CreditCardTools.verifyCreditCardDate(card, "2", "28", "2099"));
    // Code maps a type name to its short code, and Name maps a code back to a type name.
    assertEquals("VI", CreditCardTools.Code("visa"));
    assertEquals("masterCard", CreditCardTools.Name("MC"));
  }
}
