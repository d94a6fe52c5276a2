/*
 * Holds a shipping group's pickup location and the recipient's name parts as generic property
 * values, read and written through the inherited getPropertyValue and setPropertyValue rather than
 * fields. A list of four property names, built on first use, drives the
 * ShippingGroupPropertyContainer operations: matching, copying and emptiness checks all pass that
 * list to the inherited name-based helpers. Matching and copying act only when the other container
 * is also an InStorePickupShippingGroup.
 */
package atg.commerce.order;

import atg.commerce.CommerceException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the InStorePickupShippingGroup.
 *
 * <p>It is a concrete subclass of ShippingGroup.
 */
public class InStorePickupShippingGroup extends ShippingGroupImpl
  implements ShippingGroupPropertyContainer
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/InStorePickupShippingGroup.java#4 $$Change: 1179550 $";
  
  /**
   * Stays null until getPropertyContainerPropertyNames first needs it.
   */
  private List<String> mPropertyContainerPropertyNames;
  
  /**
   * The location id is kept in the inherited property store under LOCATION_ID, and the cast
   * assumes a String was stored there.
   */
  public String getLocationId() {
    return (String)getPropertyValue(PropertyNameConstants.LOCATION_ID);  }
  public void setLocationId(String pLocationId) {
    setPropertyValue(PropertyNameConstants.LOCATION_ID, pLocationId);
  }
  
  /**
   * Returns the first name
   **/

  public String getFirstName()
  {
    return (String)getPropertyValue(PropertyNameConstants.FIRSTNAME);
  }


  /**
   * Sets the first name
   **/

  public void setFirstName(String pFirstName)
  {
    setPropertyValue(PropertyNameConstants.FIRSTNAME, pFirstName);
  }

  /**
   * gets the middle name
   **/
  public String getMiddleName()
  {
    return (String)getPropertyValue(PropertyNameConstants.MIDDLENAME);
  }


  /**
   * sets the middle name
   **/
  public void setMiddleName(String pMiddleName)
  {
    setPropertyValue(PropertyNameConstants.MIDDLENAME, pMiddleName);
  }

  /**
   * gets the last name
   **/
  public String getLastName()
  {
    return (String)getPropertyValue(PropertyNameConstants.LASTNAME);
  }


  /**
   * sets the last name
   **/
  public void setLastName(String pLastName)
  {
    setPropertyValue(PropertyNameConstants.LASTNAME, pLastName);
  }

  @Override
  public List<String> getPropertyContainerPropertyNames() {
    // Fills the list only once; later calls return that same ArrayList, so a caller that modifies
    // it changes what every later match, copy or emptiness check covers.
    if(mPropertyContainerPropertyNames == null){
      initializePropertyContainerPropertyNames();
    }
    return mPropertyContainerPropertyNames;
  }

  @Override
  public List<String> initializePropertyContainerPropertyNames() {
    // Always creates a new list, so calling this again discards any changes made to the previous
    // one.
    mPropertyContainerPropertyNames = new ArrayList<String>();
    mPropertyContainerPropertyNames.add("firstName");
    mPropertyContainerPropertyNames.add("middleName");
    mPropertyContainerPropertyNames.add("lastName");
    mPropertyContainerPropertyNames.add("locationId");
    return mPropertyContainerPropertyNames;
  }

  @Override
  public boolean doPropertiesMatch(ShippingGroupPropertyContainer pShippingGroupPropertyContainer)
      throws CommerceException {

    // A container of any other type, or null, yields false without comparing anything.
    if(pShippingGroupPropertyContainer instanceof InStorePickupShippingGroup){
      return doPropertiesMatch((ShippingGroup)pShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
    }
    return false;
  }

  @Override
  public void copyProperties(
      ShippingGroupPropertyContainer pSrcShippingGroupPropertyContainer)
          throws CommerceException {
    // A source of another type, or null, is ignored and this group is left unchanged.
    if(pSrcShippingGroupPropertyContainer instanceof InStorePickupShippingGroup){
      copyProperties((ShippingGroup)pSrcShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
    }
  }

  @Override
  public boolean arePropertiesEmpty() throws CommerceException {
    // Only the four listed properties are checked, not any others the base class holds.
    return arePropertiesEmpty(getPropertyContainerPropertyNames());
  }
}  // class InStorePickupShippingGroup
