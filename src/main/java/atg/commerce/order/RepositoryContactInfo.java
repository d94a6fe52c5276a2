package atg.commerce.order;

import atg.core.util.ContactInfo;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;

// ========================================================================

/**
 * This class holds the data for a contact info, stored in a repository item.
 * Should a client need to add properties that are not included in
 * this class, the client needs to:
 *
 * <ol>
 * <li>get the original RepositoryItem via the getRepositoryItem method,
 * <li>set the new property using setPropertyValue on the original item.
 * </ol>
 *
 * @see ContactInfo
 */

public class RepositoryContactInfo
  extends ContactInfo
{
  /**
   * Version identifier string only. It is not a contact property.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RepositoryContactInfo.java#4 $$Change: 1179550 $";

  //-------------------------------------
  // members
  //-------------------------------------

  protected MutableRepositoryItem mRepositoryItem = null;

  //-------------------------------------
  // constructors
  //-------------------------------------
  /**
   * Creates a new <code>RepositoryContactInfo</code> instance.
   * setRepositoryItem must be called before any other methods are called.
   *
   */
  public RepositoryContactInfo() {
  }


  /**
   * Creates a new <code>RepositoryContactInfo</code> instance.
   *
   * @param pRepositoryItem a <code>MutableRepositoryItem</code> value
   */
  public RepositoryContactInfo (MutableRepositoryItem pRepositoryItem)
  {
    // No null check. Every accessor calls mRepositoryItem directly, so a null item makes them all
    // throw NullPointerException.
    mRepositoryItem = pRepositoryItem;
  }

  /**
   * Set the repository item, pRepItem, in this RepositoryContactInfo.
   *
   * @param pRepItem a <code>MutableRepositoryItem</code> value
   */
  public void setRepositoryItem(MutableRepositoryItem pRepItem) {
    // Replaces the backing item. Nothing is copied from the previous item, and later reads and
    // writes go only to pRepItem.
    mRepositoryItem = pRepItem;
  }

  /**
   * Return the repository item.
   *
   * @return a <code>MutableRepositoryItem</code> value
   */
  public MutableRepositoryItem getRepositoryItem() {
    // Returns the field itself. Properties set on it directly are visible through the getters at
    // once.
    return mRepositoryItem;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Gets the prefix value stored in the repository item for this
   * RepositoryContactInfo instance.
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
   * RepositoryContactInfo instance.
   *
   * @param pPrefix a <code>String</code> value
   */
  public void setPrefix(String pPrefix)
  {
    // Written straight to the item. No field of this class holds the value, so instances sharing
    // one item share every property.
    mRepositoryItem.setPropertyValue(PropertyNameConstants.PREFIX, pPrefix);
  }

  /**
   * Gets the first name property in the repository item for this
   * <code>RepositoryContactInfo</code> instance.
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getFirstName()
  {
    // Overrides the ContactInfo getter, so callers holding a ContactInfo read the item.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.FIRSTNAME));
  }

  /**
   * Sets the first name property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @param pFirstName a <code>String</code> value
   */
  public void setFirstName(String pFirstName)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.FIRSTNAME, pFirstName);
   }

  /**
   * Gets the middle name value stored in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getMiddleName()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.MIDDLENAME));
  }

  /**
   * Sets the middle name property in the repository item for this
   * <code>RepositoryContactInfo</code> instance.
   *
   * @param pMiddleName a <code>String</code> value
   */
  public void setMiddleName(String pMiddleName)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.MIDDLENAME, pMiddleName);
  }

  /**
   * Gets the last name property in the repository item for this
   * RepositoryContactInfo instance.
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
   * RepositoryContactInfo instance.
   *
   * @param pLastName a <code>String</code> value
   */
  public void setLastName (String pLastName)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.LASTNAME, pLastName);
  }

  /**
   * Gets the suffix property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  public String getSuffix()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.SUFFIX));
  }

  /**
   * Sets the suffix property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @param pSuffix a <code>String</code> value
   */
  public void setSuffix(String pSuffix)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.SUFFIX, pSuffix);
   }

  /**
   * Gets the job title property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  public String getJobTitle()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.JOBTITLE));
  }

  /**
   *  Sets the job title property in the repository item for this
   *  RepositoryContactInfo instance.
   *
   * @param pJobTitle a <code>String</code> value
   */
  public void setJobTitle(String pJobTitle)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.JOBTITLE, pJobTitle);
  }

  /**
   * Obtain the company name property.
   *
   * @return The company name property.
   */
  public String getCompanyName()
  {
    // Company name is kept here and not in RepositoryAddress, so only contact info items need this
    // property.
    return (String)mRepositoryItem.getPropertyValue(PropertyNameConstants.COMPANYNAME);
  }

  /**
   * Store the new company name property.
   *
   * @param pCompanyName The new company name property.
   */
  public void setCompanyName(String pCompanyName)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.COMPANYNAME, pCompanyName);
  }

  /**
   * Gets the address line one property in the repository item for this
   * RepositoryContactInfo instance.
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
   * RepositoryContactInfo instance.
   *
   * @param pAddress1 a <code>String</code> value
   */
  public void setAddress1(String pAddress1)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.ADDRESS1, pAddress1);
   }

  /**
   * Gets the address line two property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getAddress2()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.ADDRESS2));
  }

  /**
   * Sets the address line two property in the repository item for this RepositoryContactInfo instance.
   *
   * @param pAddress2 a <code>String</code> value
   */
  public void setAddress2(String pAddress2)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.ADDRESS2, pAddress2);
   }

  /**
   * Gets the address line three property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  public String getAddress3()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.ADDRESS3));
  }

  /**
   * Sets the address line three property in the repository item for this
   * RepositoryContactInfo instance
   *
   * @param pAddress3 a <code>String</code> value
   */
  public void setAddress3(String pAddress3)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.ADDRESS3, pAddress3);
   }

  /**
   * Gets the city property in the repository item for this
   * RepositoryContactInfo instance.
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
   * RepositoryContactInfo instance.
   *
   * @param pCity a <code>String</code> value
   */
  public void setCity(String pCity)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.CITY, pCity);
   }

  /**
   * Gets the state property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * In case this repository item does not have STATEADDRESS
   * Property then null would be returned
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getState()
  {
    // getItemDescriptor can throw RepositoryException. That is caught so the getter still returns
    // a value and does not throw a checked exception.
    try {
      // If the item type has no STATEADDRESS property, this returns null without calling
      // getPropertyValue. Contact infos stored in such item types therefore still answer getState.
      if (!(mRepositoryItem.getItemDescriptor().hasProperty(PropertyNameConstants.STATEADDRESS)))
        return null;
    }
    catch (RepositoryException re) {
      // The error is logged only when the item's repository implements ApplicationLogging and
      // error logging is on. Otherwise the exception is dropped without a trace.
      if (mRepositoryItem.getRepository() instanceof ApplicationLogging) {
        // The repository is used as the logger because this class has no logger of its own.
        ApplicationLogging log = (ApplicationLogging)mRepositoryItem.getRepository();
        if (log.isLoggingError())
          log.logError(re);
      }
    }
    
    // This is also reached after a RepositoryException, so the property is read even when its
    // presence could not be checked.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.STATEADDRESS));
  }

  /**
   * Sets the state property in the repository item for this
   * RepositoryContactInfo instance.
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
   * RepositoryContactInfo instance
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
   * RepositoryContactInfo instance.
   *
   * @param pPostalCode a <code>String</code> value
   */
  public void setPostalCode(String pPostalCode)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.POSTALCODE, pPostalCode);
   }

  /**
   * Gets the county property in the repository item for this
   * RepositoryContactInfo instance.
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
   * RepositoryContactInfo instance.
   *
   * @param pCounty a <code>String</code> value
   */
  public void setCounty(String pCounty)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.COUNTY, pCounty);
  }

  /**
   * Gets the country property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getCountry()
  {
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.COUNTRY));
  }


  /**
   * Sets the country property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @param pCountry a <code>String</code> value
   */
  public void setCountry(String pCountry)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.COUNTRY, pCountry);
   }

  /**
   * Gets the phone number property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getPhoneNumber()
  {
    // Phone, fax and email are the contact fields that RepositoryAddress lacks. They use the same
    // cast and the same null rules.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.PHONENUMBER));
  }

  /**
   * Sets the phone number property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @param pPhoneNumber a <code>String</code> value
   */
  public void setPhoneNumber(String pPhoneNumber)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.PHONENUMBER, pPhoneNumber);
  }

  /**
   * Gets the fax number property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getFaxNumber()
  {
    return (String)mRepositoryItem.getPropertyValue(PropertyNameConstants.FAXNUMBER);
  }

  /**
   * Sets the fax number property in the repository item for this
   * RepositoryContactInfo instance
   *
   * @param pFaxNumber a <code>String</code> value
   */
  public void setFaxNumber(String pFaxNumber)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.FAXNUMBER, pFaxNumber);
  }

  /**
   * Gets email property in the repository item for this
   * RepositoryContactInfo instance.
   *
   * @return a <code>String</code> value
   */
  @Override
  public String getEmail()
  {
    // Like the other getters, an unset email gives null, not an empty string.
    return (String)(mRepositoryItem.getPropertyValue(PropertyNameConstants.EMAIL));
  }

  /**
   * Sets the email property in the repository item for this
   * RepositoryContactInfo instance
   *
   * @param pEmail a <code>String</code> value
   */
  public void setEmail(String pEmail)
  {
    mRepositoryItem.setPropertyValue(PropertyNameConstants.EMAIL, pEmail);
  }


}
