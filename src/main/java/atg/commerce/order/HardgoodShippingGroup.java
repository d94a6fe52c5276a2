package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.util.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the HardgoodShippingGroup for an order.
 *
 * <p>It is a concrete subclass of ShippingGroup and implements
 * the ShippingAddressContainer interface
 */
public class HardgoodShippingGroup extends ShippingGroupImpl
implements ShippingAddressContainer, ShippingGroupPropertyContainer
{

  //-------------------------------------
  // class members
  //-------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/HardgoodShippingGroup.java#3 $$Change: 1174377 $";

  /**
   * The tracking number is held in the generic property map through getPropertyValue and
   * setPropertyValue, not in a field of this class.
   */
  public String getTrackingNumber() {
    return (String)getPropertyValue(PropertyNameConstants.TRACKINGNUMBER);  }
  public void setTrackingNumber(String pTrackingNumber) {
    setPropertyValue(PropertyNameConstants.TRACKINGNUMBER, pTrackingNumber);
  }


  //-------------------------------------
  // properties
  //-------------------------------------

  private Address mShippingAddress = null;
  /**
   * Property paths used by copy, match and emptiness checks. This stays null until
   * getPropertyContainerPropertyNames first builds it.
   */
  private List<String> mPropertyContainerPropertyNames;
  
  //-------------------------------------

  /**
   * Returns the shipping address.
   * @return shipping address
   */
  public Address getShippingAddress()
  {
    return mShippingAddress;
  }

  /**
   * Sets the shipping address.
   *
   * <p>Repository-backed addresses are stored directly and observed by this
   * shipping group; any other address is copied into the current address,
   * which is created from the given address's class if not yet present.
   *
   * @param pShippingAddress shipping address
   */
  public void setShippingAddress(Address pShippingAddress)
  {
    // A repository-backed address replaces the held reference, and this group registers as its
    // observer so later changes to that address reach this group.
    if ((pShippingAddress instanceof RepositoryContactInfo) ||
        (pShippingAddress instanceof RepositoryAddress)) {
      // deleteObservers detaches every observer of the old address, not only this group.
      if (mShippingAddress != null) mShippingAddress.deleteObservers();
      mShippingAddress = pShippingAddress;
      mShippingAddress.addObserver(this);
    }
    else
      {
        // A null address clears the field after detaching the old address's observers.
        if (pShippingAddress == null)
          {
            if (mShippingAddress != null)
            mShippingAddress.deleteObservers();
            mShippingAddress = pShippingAddress;
          }
        else {
          try
          {
            // The first plain address fixes the concrete class by reflection, so that class needs
            // an accessible no-argument constructor. Later calls copy into the existing object
            // even if the given address has another class.
            if (mShippingAddress == null)
              mShippingAddress = (Address)pShippingAddress.getClass().newInstance();

            // Only values are copied, so later edits to the caller's object do not change this
            // group. Each checked failure becomes a RuntimeException that carries only the
            // message.
            OrderTools.copyAddress(pShippingAddress,mShippingAddress);
          }
          catch (InstantiationException ie)
          {
            throw new RuntimeException(ie.getMessage());
          }
          catch (IllegalAccessException iae)
          {
            throw new RuntimeException(iae.getMessage());
          }
          catch (CommerceException e)
          {
            throw new RuntimeException(e.getMessage());
          }
        }
      }
    // Reached on every branch, so any address change flags all properties for saving.
    setSaveAllProperties(true);
  }

  @Override
  public List<String> getPropertyContainerPropertyNames() {
    // Lazy and unsynchronized, so concurrent first calls may each build a list.
    if (mPropertyContainerPropertyNames == null) {
      initializePropertyContainerPropertyNames();
    }
    return mPropertyContainerPropertyNames;
  }

  @Override
  public List<String> initializePropertyContainerPropertyNames() {
    // Each call builds a fresh list and replaces the cached one. The dotted paths reach into the
    // shipping address; for example, "shippingAddress.city" compares the city of the two
    // addresses.
    mPropertyContainerPropertyNames = new ArrayList<String>();
    mPropertyContainerPropertyNames.add("shippingAddress.prefix"); 
    mPropertyContainerPropertyNames.add("shippingAddress.firstName"); 
    mPropertyContainerPropertyNames.add("shippingAddress.middleName"); 
    mPropertyContainerPropertyNames.add("shippingAddress.lastName"); 
    mPropertyContainerPropertyNames.add("shippingAddress.suffix"); 
    mPropertyContainerPropertyNames.add("shippingAddress.address1"); 
    mPropertyContainerPropertyNames.add("shippingAddress.address2");  
    mPropertyContainerPropertyNames.add("shippingAddress.address3"); 
    mPropertyContainerPropertyNames.add("shippingAddress.city"); 
    mPropertyContainerPropertyNames.add("shippingAddress.state"); 
    mPropertyContainerPropertyNames.add("shippingAddress.postalCode"); 
    mPropertyContainerPropertyNames.add("shippingAddress.country"); 
    mPropertyContainerPropertyNames.add("shippingAddress.ownerId");
    return mPropertyContainerPropertyNames;
  }
  
  /**
   * Copies the properties from the ShippingGroupPropertyContainer passed in, namely shipping address, to this 
   * HardgoodShippingGroup.
   */
  @Override
  public void copyProperties(ShippingGroupPropertyContainer pSrcShippingGroupPropertyContainer) 
      throws CommerceException {
    // Any container that is not a HardgoodShippingGroup is ignored without error, and nothing is
    // copied.
    if (pSrcShippingGroupPropertyContainer instanceof HardgoodShippingGroup){
      copyProperties((ShippingGroup)pSrcShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
    }
  }
  
  /**
   * Returns true if all the properties in this HardgoodShippingGroup are empty, else it returns false.
   */
  @Override
  public boolean arePropertiesEmpty() throws CommerceException {
     return arePropertiesEmpty(getPropertyContainerPropertyNames());
  }
  
  /**
   * Returns true if the property value for all the properties is same as that in the passed in
   * ShippingGroupPropertyContainer, else it returns false.
   */
  @Override
  public boolean doPropertiesMatch(ShippingGroupPropertyContainer pShippingGroupPropertyContainer) 
    throws CommerceException {
    // A container of another type never matches, even when its address values are equal.
    if(pShippingGroupPropertyContainer instanceof HardgoodShippingGroup){
     return doPropertiesMatch((ShippingGroup)pShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
    }
    return false;
  }
  
}
