package atg.commerce.order;

import atg.commerce.CommerceException;

import java.util.List;

/**
 * A shipping group whose identifying properties (an address, an email address, a pickup
 * location...) can be listed by name, copied from another group of its kind, compared with it
 * and checked for emptiness.
 */
public interface ShippingGroupPropertyContainer
{
  /**
   * @return the names (or dotted paths) of the properties this group holds as a container
   */
  public List<String> getPropertyContainerPropertyNames();

  /**
   * Builds the list of property names returned by getPropertyContainerPropertyNames.
   * @return the new list
   */
  public List<String> initializePropertyContainerPropertyNames();

  /**
   * Copies the container properties of another group of the same kind into this one.
   * @param pSrcShippingGroupPropertyContainer the group to copy from
   * @throws CommerceException if a property cannot be read or written
   */
  public void copyProperties(ShippingGroupPropertyContainer pSrcShippingGroupPropertyContainer)
    throws CommerceException;

  /**
   * @return true if every container property of this group is empty
   * @throws CommerceException if a property cannot be read
   */
  public boolean arePropertiesEmpty() throws CommerceException;

  /**
   * @param pShippingGroupPropertyContainer the group to compare with
   * @return true if the other group is of the same kind and every container property is equal
   * @throws CommerceException if a property cannot be read
   */
  public boolean doPropertiesMatch(ShippingGroupPropertyContainer pShippingGroupPropertyContainer)
    throws CommerceException;
}
