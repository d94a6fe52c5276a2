package atg.commerce.csr.appeasement;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.servlet.ServletUtil;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A read-only property descriptor of type "Reason Description". Its value is
 * the item's "description" property used as a key into a resource bundle and
 * localized for the current user. The bundle may be set with the
 * "resourceBundle" attribute, for example:
 * <code>
 *  &lt;property name="reasonDescription"&gt;
 *  &lt;attribute name="resourceBundle" value="atg.commerce.csr.appeasement.AppeasementReasonMessages"/&gt;
 *  &lt;attribute name="type" value="Reason Description"/&gt;
 *  &lt;/property&gt;
 *  </code>
 *
 * @see atg.repository.RepositoryPropertyDescriptor
 * @see atg.core.util.ResourceUtils
 */
@SuppressWarnings("rawtypes")
public class AppeasementDescriptionPropertyDescriptor extends RepositoryPropertyDescriptor {
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/appeasement/AppeasementDescriptionPropertyDescriptor.java#2 $$Change: 1180345 $";
  /**
   * unique identifier for this property descriptor type
   */
  private static final String TYPE_NAME = "Reason Description";
  /**
   * The name of the settable attribute to hold the resource bundle name
   */
  private static final String RESOURCE_BUNDLE_ATTR = "resourceBundle";
  /**
   * Name of the property that holds the localizable string key
   */
  private static final String DESCRIPTION_PROPERTY_NAME = "description";
  /**
   * Default resource bundle for the reason description
   */
  private String mResourceBundle = "atg.commerce.csr.appeasement.AppeasementReasonMessages";
  
  static {
    // Runs once when the class loads. It maps the type name to this class so a repository property
    // declared with type "Reason Description" is built from it.
    RepositoryPropertyDescriptor.registerPropertyDescriptorClass(TYPE_NAME,
        AppeasementDescriptionPropertyDescriptor.class);
  }

  /**
   * default constructor
   */
  public AppeasementDescriptionPropertyDescriptor() {
    setPropertyType(String.class);
  }

  /**
   * Constructs a new AppeasementDescriptionPropertyDescriptor
   * 
   * @param pPropertyName
   *          name of the property name.
   * @param pPropertyType
   *          type of the property
   * @param pDescription
   *          a short description of the properties intented use
   */
  public AppeasementDescriptionPropertyDescriptor(String pPropertyName, Class pPropertyType, String pDescription) {
    super(pPropertyName, pPropertyType, pDescription);
    // Forces String whatever pPropertyType was passed, since the value is always a localized
    // string or null.
    setPropertyType(String.class);
  }

  /*
   * All descriptors should have a unique and descriptive type name.
   */
  @Override
  public String getTypeName() {
    return TYPE_NAME;
  }

  /*
   * Code to disable queryability
   */
  @Override
  public boolean isQueryable() {
    // The value is computed per request and has no stored column, so it cannot be queried or
    // written.
    return false;
  }
  /*
   * Code to remove writability (return true to allow updates)
   */
  public boolean isWritable() {
    return false;
  }

  /**
   * Returns the localized string for the item's description key, looked up in
   * the resource bundle. The returned value is not persisted.
   */
  public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue) {
    // pValue is ignored. A null item, or an empty or missing description, yields null without
    // touching the bundle.
    if (pItem == null) {
      return null;
    } else {
      String description = (String) pItem.getPropertyValue(DESCRIPTION_PROPERTY_NAME);
      if (StringUtils.isEmpty(description)) {
        return null;
      } else {
        return getResourceString(description);
      }
    }
  }

  /**
   * Returns the resource from the given bundle, localized for the current user
   * 
   * @param pResourceKey
   *          the key to obtain the resource
   * @return the String resource. null if the resource key is not found.
   */
  private String getResourceString(String pResourceKey) {
    try {
      Locale locale = ServletUtil.getUserLocale(ServletUtil.getCurrentRequest());
      ResourceBundle bundle = LayeredResourceBundle.getBundle(mResourceBundle, locale);
      return ResourceUtils.getMsgResource(pResourceKey, null, bundle);
    } catch (MissingResourceException mre) {
      logDebug("Missing resource key :" + pResourceKey + mre);
      return null;
    }
  }

  /**
   * Lets some other class set a value for the named attribute 
   * @param pAttributeName
   *          name of the attribute to set
   * @param pValue
   *       Corresponding values of the attributes to set
   */
  @Override
  public void setValue(String pAttributeName, Object pValue) {
    // The base class records the attribute first. Only "resourceBundle", matched without regard to
    // case and with a non-null value, also replaces the bundle name; otherwise the default stays.
    super.setValue(pAttributeName, pValue);

    if ((pValue != null) && (pAttributeName != null)) {
      if (pAttributeName.equalsIgnoreCase(RESOURCE_BUNDLE_ATTR)) {
        mResourceBundle = pValue.toString();
      }
      return;
    }
  }

  /*
   * Helper method for logging
   */
  protected void logDebug(String pMessage) {
    // Requires an item descriptor, and its repository must be a RepositoryImpl or the cast throws
    // ClassCastException.
    RepositoryImpl ri = (RepositoryImpl) getItemDescriptor().getRepository();
    ri.logDebug(getName() + " : " + pMessage);
  }
}
