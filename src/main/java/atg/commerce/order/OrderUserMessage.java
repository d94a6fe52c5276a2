package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The OrderUserMessage class provides convenience methods for accessing
 * localized user messages for the commerce.order package.
 * 
 * These user messages are fetched from a resource bundle based on the given
 * locale. These messages are intended to be shown to users instead
 * of the less descriptive log messages.
 */
public class OrderUserMessage {
    //---------------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------------

    // revision
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderUserMessage.java#3 $$Change: 1174377 $";

    // resource bundle id
    public static String RESOURCE_BUNDLE = "atg.commerce.order.UserMessages";

    //---------------------------------------------------------------------------
    // class methods
    //---------------------------------------------------------------------------

    /**
     * Returns the resource bundle based on the given locale.
     * 
     * @return localized resource bundle
     *         
     * @exception MissingResourceException is thrown if the
     * localized bundle is not found.
     */
    public static ResourceBundle getResourceBundle( Locale pLocale ) 
      throws MissingResourceException 
    {
        // Every call looks the bundle up again. A MissingResourceException from here passes
        // through every helper below.
        return LayeredResourceBundle.getBundle(RESOURCE_BUNDLE, pLocale);
    }

    /**
     * Returns the string from the resource bundle with the specified key.
     *
     * @param pKey resource key
     * @param pLocale the locale to use
     * @return message from resource bundle
     */
    public static String getString( String pKey, Locale pLocale ) {
        // A key absent from the bundle makes ResourceBundle.getString throw
        // MissingResourceException.
        return getResourceBundle( pLocale ).getString( pKey );
    }

    /**
     * Returns a MessageFormat object with the string from the resource bundle
     * with the specified key.
     *
     * @param pKey resource key
     * @param pLocale the locale to use
     * @return MessageFormat created from message from resource bundle
     */
    public static MessageFormat getFormat( String pKey, Locale pLocale ) {
        // The text is parsed as a MessageFormat pattern, so braces and single quotes in it are
        // special. A new formatter is built on each call.
        return new MessageFormat( getString( pKey, pLocale ) );
    }

    /**
     * Returns the string from the resource bundle with the specified key.
     *
     * @param pKey resource key
     * @param pLocale the locale to use
     * @return message from resource bundle
     */
    public static String format( String pKey, Locale pLocale ) {
        // The text is returned as stored and never parsed as a pattern, so a doubled quote ''
        // stays two quotes here.
        return getString( pKey, pLocale );
    }

    /**
     * Returns the string formated the specified parameters from the
     * the specified message.
     *
     * @param pKey message key
     * @param pParam parameter to replace into message
     * @param pLocale the locale to use
     * @return formatted message
     */
    public static String format( String pKey, Object pParam, Locale pLocale ) {
        // The single value fills placeholder {0}.
        Object [] params = { pParam };
        return getFormat( pKey, pLocale ).format( params );
    }

    /**
     * Returns the string formated by the specified parameters
     * from the specified message.
     *
     * @param pKey message key
     * @param pParams array of parameters to replace into message
     * @param pLocale the locale to use
     * @return formatted message
     */
    public static String format( String pKey, Object [] pParams, Locale pLocale ) {
        // MessageFormat prints any placeholder without a matching element unchanged, so {2} stays
        // "{2}" when only two parameters are given.
        return getFormat( pKey, pLocale ).format( pParams );
    }
}
