package atg.commerce.order.purchase;

import atg.core.i18n.LayeredResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Localised user messages of the purchase process, read from the
 * atg.commerce.order.purchase.UserMessages bundle for a given locale.
 */
public class PurchaseUserMessage {

  /** The resource bundle of the user messages. */
  public static final String RESOURCE_BUNDLE = "atg.commerce.order.purchase.UserMessages";

  /**
   * Returns the message of a key.
   * @param pKey the resource key
   * @param pLocale the user's locale
   * @return the message text as stored
   */
  public static String format(String pKey, Locale pLocale) {
    return LayeredResourceBundle.getBundle(RESOURCE_BUNDLE, pLocale).getString(pKey);
  }

  /**
   * Returns the message of a key with its one parameter filled in.
   * @param pKey the resource key
   * @param pParam the parameter {0}
   * @param pLocale the user's locale
   * @return the formatted message
   */
  public static String format(String pKey, Object pParam, Locale pLocale) {
    return new MessageFormat(format(pKey, pLocale), pLocale).format(new Object[] { pParam });
  }
}
