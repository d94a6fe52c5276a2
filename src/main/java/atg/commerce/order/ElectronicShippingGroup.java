package atg.commerce.order;

import atg.commerce.CommerceException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shipping group whose only container property is emailAddress. The copy, match and empty checks
 * below all work from that one-name list.
 */
public class ElectronicShippingGroup extends ShippingGroupImpl
  implements EmailAddressContainer,
             ShippingGroupPropertyContainer
{

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/ElectronicShippingGroup.java#3 $$Change: 1174377 $";

  /**
   * A list of the names of the properties that this ShippingGroup contains as a property container
   */
  private List<String> mPropertyContainerPropertyNames;
  
  public String getEmailAddress() {
    // Stored in the property map under PropertyNameConstants.EMAILADDRESS. A stored value that is
    // not a String makes this cast throw.
    return (String) getPropertyValue(PropertyNameConstants.EMAILADDRESS);
  }
  
  public void setEmailAddress(String pEmailAddress) {
    setPropertyValue(PropertyNameConstants.EMAILADDRESS, pEmailAddress);
  }

  /**
   * Retrieves the List of String values that represent the propertyNames for properties that this ShippingGroup 
   * contains as a property container. If it is null it invokes initializePropertyContainerPropertyNames 
   * to populate the List.
   *
   * @return the List of String values for the propertyNames of properties that this ShippingGroup contains as a 
   * property container.
   */
   public List<String> getPropertyContainerPropertyNames() {
      // The list is built once per instance, on first use.
      if (mPropertyContainerPropertyNames == null) {
        initializePropertyContainerPropertyNames();
      }
      return mPropertyContainerPropertyNames;
   }

   /**
    * This method populates the List of String values representing the property names.
    *
    * @return the List of String values representing the property names.
    */
   public List<String> initializePropertyContainerPropertyNames() {
      // Public, and every call replaces the list with a fresh one holding only "emailAddress".
      // Names added to the earlier list are lost.
      mPropertyContainerPropertyNames = new ArrayList<String>();
      
      mPropertyContainerPropertyNames.add("emailAddress");

      return mPropertyContainerPropertyNames;
   }

   /**
    * Copies the property values to this ShippingGroup from the specified ShippingGroupPropertyContainer,
    * if it is an ElectronicShippingGroup.
    *
    * @param pSrcShippingGroupPropertyContainer the ShippingGroupPropertyContainer to be copied.
    */
   public void copyProperties(ShippingGroupPropertyContainer pSrcShippingGroupPropertyContainer)
         throws CommerceException {
      // Any other container type, or null, fails instanceof. Nothing is copied and no exception is
      // thrown.
      if (pSrcShippingGroupPropertyContainer instanceof ElectronicShippingGroup) {
       copyProperties((ShippingGroup)pSrcShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
      }
   }

   /**
    * Indicates if all the container properties of this ShippingGroup are empty.
    *
    * @return true if all the container properties of this ShippingGroup are empty.
    */
   public boolean arePropertiesEmpty() throws CommerceException {
      return arePropertiesEmpty(getPropertyContainerPropertyNames());
   }

   /**
    * Indicates if all the properties of the specified ShippingGroup are identical to those of this one.
    *
    * @return true if all the properties of the specified ShippingGroup are identical to those of this one;
    * false if it is not an ElectronicShippingGroup.
    */
   public boolean doPropertiesMatch(ShippingGroupPropertyContainer pShippingGroupPropertyContainer)
         throws CommerceException {
      // Null or a different container type returns false instead of throwing.
      if (pShippingGroupPropertyContainer instanceof ElectronicShippingGroup) {
         return doPropertiesMatch((ShippingGroup)pShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
      }
      
      return false;
   }
}
