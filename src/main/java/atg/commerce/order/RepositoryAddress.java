package atg.commerce.order;

import atg.core.util.Address;
import atg.repository.MutableRepositoryItem;

// ========================================================================

/**
 * This class holds the data for an address, stored in a repository item.
 * Should a client need to add properties that are not included in
 * this class, the client needs to:
 *
 * <ol>
 * <li>get the original RepositoryItem via the getRepositoryItem method,
 * <li>set the new property using setPropertyValue on the original item.
 * </ol>
 */

public class RepositoryAddress
  extends Address
{
  /**
   * Version identifier string only. It is not an address property.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RepositoryAddress.java#3 $$Change: 1174377 $";

  //-------------------------------------
  // members
  //-------------------------------------

   protected MutableRepositoryItem mRepositoryItem = null;

  //-------------------------------------
  // constructors
  //-------------------------------------
  
  /**
   * Creates a new <code>RepositoryAddress</code> instance.
   * setRepositoryItem must be called before any other methods are called.
   *
   */
  public RepositoryAddress() {
  }


  /**
   * Sets the repository item, pRepItem, in this RepositoryAddress.
   *
   * @param pRepItem a <code>MutableRepositoryItem</code> value
   */
  public void setRepositoryItem(MutableRepositoryItem pRepItem) {
    // Replaces the backing item. Nothing is copied from the previous item, so later reads and
    // writes go only to pRepItem. With null, every accessor below throws NullPointerException.
    mRepositoryItem = pRepItem;
  }

  /**
   * Returns the repository item
   *
   * @return a <code>MutableRepositoryItem</code> value
   */
  public MutableRepositoryItem getRepositoryItem() {
    // Returns the field itself. Properties set directly on it are seen at once by the getters
    // here, which is how extra properties are meant to be added.
    return mRepositoryItem;
  }


  /**
   * Creates a new <code>RepositoryAddress</code> instance.
   *
   * @param pRepositoryItem a <code>MutableRepositoryItem</code> value
   */
  public RepositoryAddress (MutableRepositoryItem pRepositoryItem)
  {
    // No null check. Every accessor calls mRepositoryItem directly, so a null item makes them all
    // throw NullPointerException.
    mRepositoryItem = pRepositoryItem;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Gets the prefix value stored in the repository item for this 
   * RepositoryAddress instance.
   *
   * @return a <code>String</code> value
   */
  public String getPrefix()
  {
    // The item's value is cast to String. An unset property gives null, and a value of another
    // type throws ClassCastException.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.PREFIX));
  }

  /**
   * Sets the prefix property in the repository item for this 
   * RepositoryAddress instance.
   *
   * @param pPrefix a <code>String</code> value
   */
  public void setPrefix(String pPrefix)
  {
    // Written straight to the item. This class keeps no field of its own, so the item is the only
    // store, and two instances sharing one item see each other's changes.
    mRepositoryItem.setPropertyValue(PropertyNameConstants.PREFIX, pPrefix);
  }

  /**
   * Gets the first name property in the repository item for this
   * RepositoryAddress instance.
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getFirstName()
  {
    // Overrides the Address getter, so callers holding an Address read the item and not any
    // Address field.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.FIRSTNAME));
  }

  /**
   * Sets the first name property in the repository item for this
   * RepositoryAddress instance.
   *
   * @param pFirstName a <code>String</code> value
   */
  public void setFirstName(String pFirstName)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.FIRSTNAME, pFirstName);
  }

  /**
   * Gets the middle name value stored in the repository item for this 
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  public String getMiddleName()
  {
    // This cast has no extra parentheses but behaves the same as the other getters.
    return (String)mRepositoryItem.getPropertyValue(PropertyNameConstants.MIDDLENAME);
  }

  /**
   * Sets the middle name property in the repository item for this 
   * RepositoryAddress instance
   *
   * @param pMiddleName a <code>String</code> value
   */
  public void setMiddleName(String pMiddleName)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.MIDDLENAME, pMiddleName);
  }

  /**
   * Gets the last name property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getLastName()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.LASTNAME));
  }

  /**
   * Sets the last name property in the repository item for this 
   * RepositoryAddress instance
   *
   * @param pLastName a <code>String</code> value
   */
  public void setLastName(String pLastName)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.LASTNAME, pLastName);
  }

  /**
   * Gets the suffix property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  public String getSuffix()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.SUFFIX));
  }

  /**
   * Sets the suffix property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pSuffix a <code>String</code> value
   */
  public void setSuffix(String pSuffix)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.SUFFIX, pSuffix);
  }

  /**
   * Gets the job title property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  public String getJobTitle()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.JOBTITLE));
  }

  /**
   * Sets the job title property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pJobTitle a <code>String</code> value
   */
  public void setJobTitle(String pJobTitle)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.JOBTITLE, pJobTitle);
  }


  /**
   * Gets the address line one property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getAddress1()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.ADDRESS1));
  }

  /**
   * Sets the address line one property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pAddress1 a <code>String</code> value
   */
  public void setAddress1(String pAddress1)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.ADDRESS1, pAddress1);
  }

  /**
   * Gets the address line two property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  public String getAddress2()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.ADDRESS2));
  }

  /**
   * Sets the address line two property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pAddress2 a <code>String</code> value
   */
  public void setAddress2(String pAddress2)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.ADDRESS2, pAddress2);
  }

  /**
   * Gets the address line three property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  public String getAddress3()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.ADDRESS3));
  }

  /**
   * Sets the address line three property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pAddress3 a <code>String</code> value
   */
  public void setAddress3(String pAddress3)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.ADDRESS3, pAddress3);
  }

  /**
   * Gets the city property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getCity()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.CITY));
  }

  /**
   * Sets the city property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pCity a <code>String</code> value
   */
  public void setCity(String pCity)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.CITY, pCity);
  }


  /**
   * Gets the county property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getCounty()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.COUNTY));
  }

  /**
   * Sets the county property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pCounty a <code>String</code> value
   */
  public void setCounty(String pCounty)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.COUNTY, pCounty);
  }

  /**
   * Gets the state property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getState()
  {
    // State is read from the STATEADDRESS constant, unlike the other accessors, whose constant
    // matches the accessor name.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.STATEADDRESS));
  }

  /**
   * Sets the state property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pState a <code>String</code> value
   */
  public void setState(String pState)
  {
    // Writes the same STATEADDRESS property that getState reads.
    mRepositoryItem.setPropertyValue(PropertyNameConstants.STATEADDRESS, pState);
  }


  /**
   * Gets the zip code property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getPostalCode()
  {
    // Postal code is read as a String, so a value stored as a number throws ClassCastException.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.POSTALCODE));
  }

  /**
   * Sets the zip code property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pPostalCode a <code>String</code> value
   */
  public void setPostalCode(String pPostalCode)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.POSTALCODE, pPostalCode);
  }


  /**
   * Gets the country property in the repository item for this
   * RepositoryAddress instance
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getCountry()
  {
    // Like the other getters, nothing here checks that the item type defines this property.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.COUNTRY));
  }

  /**
   * Sets the country property in the repository item for this
   * RepositoryAddress instance
   *
   * @param pCountry a <code>String</code> value
   */
  public void setCountry(String pCountry)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.COUNTRY, pCountry);
  }


}
