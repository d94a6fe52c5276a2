package atg.payment.creditcard;

import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The credit card checks that the static methods of CreditCardTools delegate to: the expiration
 * date, the characters of the number, the card type, the number's prefix and length for that type
 * and its check digit (the Luhn mod 10 sum). The card rules are configured per card type name
 * (visa, masterCard, ...): its code (cardCodesMap), its number prefixes (cardPrefixesMap) and its
 * number lengths (cardLengthsMap); several prefixes or lengths of one type are separated by "|",
 * e.g. <code>masterCard=51|52|53|54|55</code>.
 */
public class ExtendableCreditCardTools extends GenericService {

  /** The separator of several prefixes or lengths of one card type. */
  static final String LIST_SEPARATOR = "|";

  /** The resource keys of the status code messages, indexed by the CreditCardTools codes. */
  static final String[] STATUS_CODE_KEYS = {
    "statusSuccess",                    // SUCCESS
    "statusCardExpired",                // CARD_EXPIRED
    "statusCardNumberHasInvalidChars",  // CARD_NUMBER_HAS_INVALID_CHARS
    "statusCardNumberDoesntMatchType",  // CARD_NUMBER_DOESNT_MATCH_TYPE
    "statusCardLengthNotValid",         // CARD_LENGTH_NOT_VALID
    "statusCardNumberNotValid",         // CARD_NUMBER_NOT_VALID
    "statusCardInfoNotValid",           // CARD_INFO_NOT_VALID
    "statusCardExpDateNotValid",        // CARD_EXP_DATE_NOT_VALID
    "statusCardTypeNotValid"            // CARD_TYPE_NOT_VALID
  };

  //-------------------------------------
  // property: cardCodesMap
  private Properties mCardCodesMap;

  /** The code of each card type, by card type name. A type missing here is not valid. */
  public Properties getCardCodesMap() {
    return mCardCodesMap;
  }

  /** Sets the code of each card type, by card type name. */
  public void setCardCodesMap(Properties pCardCodesMap) {
    mCardCodesMap = pCardCodesMap;
  }

  //-------------------------------------
  // property: cardPrefixesMap
  private Properties mCardPrefixesMap;

  /** The number prefixes of each card type ("|" separated), by card type name. */
  public Properties getCardPrefixesMap() {
    return mCardPrefixesMap;
  }

  /** Sets the number prefixes of each card type, by card type name. */
  public void setCardPrefixesMap(Properties pCardPrefixesMap) {
    mCardPrefixesMap = pCardPrefixesMap;
  }

  //-------------------------------------
  // property: cardLengthsMap
  private Properties mCardLengthsMap;

  /** The valid number lengths of each card type ("|" separated), by card type name. */
  public Properties getCardLengthsMap() {
    return mCardLengthsMap;
  }

  /** Sets the valid number lengths of each card type, by card type name. */
  public void setCardLengthsMap(Properties pCardLengthsMap) {
    mCardLengthsMap = pCardLengthsMap;
  }

  //-------------------------------------
  /**
   * Returns the message of a status code in the licensed default locale.
   * @param pCode one of the CreditCardTools status codes
   * @return the message, or null for an unknown code
   */
  public String getStatusCodeMessage(int pCode) {
    return getStatusCodeMessage(pCode, LangLicense.getLicensedDefault());
  }

  /**
   * Returns the message of a status code in the given locale.
   * @param pCode one of the CreditCardTools status codes
   * @param pLocale the locale of the message
   * @return the message, or null for an unknown code
   */
  public String getStatusCodeMessage(int pCode, Locale pLocale) {
    if (pCode < 0 || pCode >= STATUS_CODE_KEYS.length)
      return null;
    return ResourceBundle.getBundle(CreditCardTools.RESOURCE_NAME, pLocale).getString(STATUS_CODE_KEYS[pCode]);
  }

  /**
   * Checks a card with its own number and type.
   * @param pCreditCard the card
   * @return CreditCardTools.SUCCESS or the code of the first failed check
   */
  public int verifyCreditCard(CreditCardInfo pCreditCard) {
    if (pCreditCard == null || pCreditCard.getCreditCardNumber() == null
        || pCreditCard.getCreditCardType() == null)
      return CreditCardTools.CARD_INFO_NOT_VALID;
    return verifyCreditCard(pCreditCard, pCreditCard.getCreditCardNumber().trim(),
                            pCreditCard.getCreditCardType());
  }

  /**
   * Checks a card's expiration date, then the given number against the given type: its
   * characters, the type, the prefix and length for the type and the check digit.
   * @param pCreditCard the card whose expiration date is checked
   * @param pNumber the card number
   * @param pType the card type name
   * @return CreditCardTools.SUCCESS or the code of the first failed check
   */
  public int verifyCreditCard(CreditCardInfo pCreditCard, String pNumber, String pType) {
    int status = verifyCreditCardDate(pCreditCard, pCreditCard.getExpirationMonth(),
                                      pCreditCard.getExpirationDayOfMonth(),
                                      pCreditCard.getExpirationYear());
    if (status != CreditCardTools.SUCCESS)
      return status;
    if (!isNumber(pNumber))
      return CreditCardTools.CARD_NUMBER_HAS_INVALID_CHARS;
    if (Code(pType) == null)
      return CreditCardTools.CARD_TYPE_NOT_VALID;
    if (!isValidCardType(pType, pNumber))
      return CreditCardTools.CARD_NUMBER_DOESNT_MATCH_TYPE;
    if (!isValidCardNumberLength(pType, pNumber))
      return CreditCardTools.CARD_LENGTH_NOT_VALID;
    if (!validateCheckDigit(pNumber))
      return CreditCardTools.CARD_NUMBER_NOT_VALID;
    return CreditCardTools.SUCCESS;
  }

  /**
   * Checks an expiration date. The card is good through the given day, or through the last day
   * of the month when no day is given; a two digit year is in the 2000s.
   * @param pCreditCard the card (unused; the date parts are given)
   * @param pExpMonth the month, 1 to 12
   * @param pExpDayOfMonth the day of the month, or null or empty
   * @param pExpYear the year
   * @return SUCCESS, CARD_EXPIRED, or CARD_EXP_DATE_NOT_VALID when a part is missing or wrong
   */
  public int verifyCreditCardDate(CreditCardInfo pCreditCard, String pExpMonth,
                                  String pExpDayOfMonth, String pExpYear) {
    if (!isNumber(pExpMonth) || !isNumber(pExpYear) || pExpYear.length() > 4)
      return CreditCardTools.CARD_EXP_DATE_NOT_VALID;
    int month = Integer.parseInt(pExpMonth);
    int year = Integer.parseInt(pExpYear);
    if (year < 100)
      year += 2000;
    if (month < 1 || month > 12)
      return CreditCardTools.CARD_EXP_DATE_NOT_VALID;
    Calendar expiration = Calendar.getInstance();
    expiration.clear();
    expiration.set(year, month - 1, 1);
    int lastDay = expiration.getActualMaximum(Calendar.DAY_OF_MONTH);
    int day = lastDay;
    if (pExpDayOfMonth != null && pExpDayOfMonth.trim().length() > 0) {
      if (!isNumber(pExpDayOfMonth.trim()))
        return CreditCardTools.CARD_EXP_DATE_NOT_VALID;
      day = Integer.parseInt(pExpDayOfMonth.trim());
      if (day < 1 || day > lastDay)
        return CreditCardTools.CARD_EXP_DATE_NOT_VALID;
    }
    // the card is good until the end of its expiration day
    expiration.set(year, month - 1, day + 1);
    if (!Calendar.getInstance().before(expiration))
      return CreditCardTools.CARD_EXPIRED;
    return CreditCardTools.SUCCESS;
  }

  /**
   * Checks a number's check digit: the Luhn mod 10 sum of its digits.
   * @param pNumber the card number
   * @return true if the sum is a multiple of 10; false for a number that is not all digits
   */
  public boolean validateCheckDigit(String pNumber) {
    if (!isNumber(pNumber))
      return false;
    int sum = 0;
    boolean doubled = false;
    for (int i = pNumber.length() - 1; i >= 0; i--) {
      int digit = pNumber.charAt(i) - '0';
      if (doubled) {
        digit *= 2;
        if (digit > 9)
          digit -= 9;
      }
      sum += digit;
      doubled = !doubled;
    }
    return sum % 10 == 0;
  }

  /**
   * Returns true if the string is made of digits only (and has at least one).
   * @param pNumber the string
   */
  public boolean isNumber(String pNumber) {
    if (pNumber == null || pNumber.length() == 0)
      return false;
    for (int i = 0; i < pNumber.length(); i++) {
      if (!Character.isDigit(pNumber.charAt(i)))
        return false;
    }
    return true;
  }

  /**
   * Returns the code of a card type.
   * @param pName the card type name
   * @return the code, or null for an unknown type
   */
  public String Code(String pName) {
    if (pName == null || getCardCodesMap() == null)
      return null;
    return getCardCodesMap().getProperty(pName);
  }

  /**
   * Returns the card type name of a code.
   * @param pCode the card type code
   * @return the name, or null for an unknown code
   */
  public String Name(String pCode) {
    if (pCode == null || getCardCodesMap() == null)
      return null;
    Iterator iter = getCardCodesMap().entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      if (pCode.equals(entry.getValue()))
        return (String) entry.getKey();
    }
    return null;
  }

  /**
   * Returns true if the number starts with one of the prefixes of the card type.
   * @param pTypeName the card type name
   * @param pNumber the card number
   */
  public boolean isValidCardType(String pTypeName, String pNumber) {
    String prefixes = (pTypeName == null || getCardPrefixesMap() == null) ?
      null : getCardPrefixesMap().getProperty(pTypeName);
    if (prefixes == null || pNumber == null)
      return false;
    for (String prefix : prefixes.split("\\" + LIST_SEPARATOR)) {
      if (prefix.trim().length() > 0 && pNumber.startsWith(prefix.trim()))
        return true;
    }
    return false;
  }

  /**
   * Returns true if the number has one of the lengths of the card type.
   * @param pTypeName the card type name
   * @param pNumber the card number
   */
  public boolean isValidCardNumberLength(String pTypeName, String pNumber) {
    String lengths = (pTypeName == null || getCardLengthsMap() == null) ?
      null : getCardLengthsMap().getProperty(pTypeName);
    if (lengths == null || pNumber == null)
      return false;
    for (String length : lengths.split("\\" + LIST_SEPARATOR)) {
      if (length.trim().equals(Integer.toString(pNumber.length())))
        return true;
    }
    return false;
  }
}
