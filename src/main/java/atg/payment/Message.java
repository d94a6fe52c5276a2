package atg.payment;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to obtain the messages for an application
 * from a resource bundle and format them for internationalization.
 */

public class Message
{
  
  //-------------------------------------------------------------------------
  // class variables

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/Message.java#3 $$Change: 1174377 $";
  
  
  //-------------------------------------------------------------------------
  // instance variables
      
  /** ResourceBundle for this server instance */
  private ResourceBundle resourceBundle_ = null;
  
  /** Cache of formats for this server */  
  Hashtable sFormats = new Hashtable(89);
  
  /**
   * Bundle name is only stored here; it is not resolved until the first lookup.
   */
  String mResourceBundle = null;

  //-------------------------------------------------------------------------
  // contructors

  /**
   * Construct this message class with the specified resource bundle
   */
  public Message(String pResourceBundle)
  {
    mResourceBundle = pResourceBundle;
  }
  
  //-------------------------------------------------------------------------
  // message methods
  
  /**
   * Get the resource bundle, loading it on first use.
   *
   * @return the resource bundle
   */
  public ResourceBundle getResourceBundle() throws MissingResourceException {
    // Loaded lazily, so a missing bundle throws MissingResourceException on first use, not in the
    // constructor. Nothing is stored on failure, so each later call retries the load.
    if (resourceBundle_ == null) {
      resourceBundle_ = ResourceUtils.getBundle(mResourceBundle);
    }
    return resourceBundle_;
  }

  /**
   * Returns the value of the specified string resource
   */
  public String getString(String key) {
    // Throws MissingResourceException if the key is absent.
    return getResourceBundle().getString(key);

  }
  
  /**
   * Returns the MessageFormat object for the specified key.
   *
   * @return the MessageFormat object for the specified key.
   */
  public MessageFormat getFormat(String pKey) {
    // Formats are cached per key for the life of this instance. The pattern text is parsed only
    // once, and a missing key throws before anything is cached.
    MessageFormat mf = (MessageFormat)sFormats.get(pKey);
    if (mf == null) {
      mf = new MessageFormat(getResourceBundle().getString(pKey));
      sFormats.put(pKey, mf);
    }
    return mf;
  }
  
  /**
   * Returns the formatted string from the resource bundle with the specified 
   * key formatted with the specified parameters.
   *
   * @return the formatted string from the resource bundle with the specified 
   *         key and parameters.
   */
  public String format(String pKey, Object[] pParams) {
    return getFormat(pKey).format(pParams);
  }
  
  /**
   * Single-argument form that fills placeholder {0}. For example, pattern "Card {0} declined" with
   * "1234" gives "Card 1234 declined".
   */
  public String format(String pKey, String pParam) {
    Object[] params = { pParam };
    return getFormat(pKey).format(params);
  }
}
