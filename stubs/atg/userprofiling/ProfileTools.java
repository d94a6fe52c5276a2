/*
 * Stand-in for the platform's ProfileTools. It keeps the profile repository
 * (profiles are its items, of the default profile type), the property
 * manager, finding a profile by id, and making an address bean from an
 * address item.
 */
package atg.userprofiling;

import atg.core.util.Address;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Operations on user profiles.
 */
public class ProfileTools extends GenericService {

  Repository mProfileRepository;
  String mDefaultProfileType = "user";
  PropertyManager mPropertyManager;

  /** Sets the repository profiles are items of. */
  public void setProfileRepository(Repository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  /** Returns the repository profiles are items of. */
  public Repository getProfileRepository() {
    return mProfileRepository;
  }

  /** Sets the item descriptor of profiles. */
  public void setDefaultProfileType(String pDefaultProfileType) {
    mDefaultProfileType = pDefaultProfileType;
  }

  /** Returns the item descriptor of profiles. */
  public String getDefaultProfileType() {
    return mDefaultProfileType;
  }

  /** Sets the names of profile properties. */
  public void setPropertyManager(PropertyManager pPropertyManager) {
    mPropertyManager = pPropertyManager;
  }

  /** Returns the names of profile properties. */
  public PropertyManager getPropertyManager() {
    return mPropertyManager;
  }

  /**
   * Finds the profile item of an id and makes it the data source of a profile.
   * @return false if there is no such profile or the lookup fails
   */
  public boolean locateUserFromId(String pId, Profile pProfile) {
    if (pId == null || mProfileRepository == null)
      return false;
    try {
      RepositoryItem item = mProfileRepository.getItem(pId, mDefaultProfileType);
      if (item == null)
        return false;
      pProfile.setDataSource(item);
      return true;
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Cannot look up profile " + pId, exc);
      return false;
    }
  }

  /**
   * Makes an address bean from an address item: each writable address
   * property takes the item's property of the same name.
   */
  public Address getAddressFromRepositoryItem(RepositoryItem pItem) throws RepositoryException {
    if (pItem == null)
      return null;
    Address address = new Address();
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(Address.class).getPropertyDescriptors()) {
        if (pd.getWriteMethod() == null)
          continue;
        Object value = pItem.getPropertyValue(pd.getName());
        if (value != null && pd.getPropertyType().isInstance(value))
          pd.getWriteMethod().invoke(address, value);
      }
    }
    catch (IntrospectionException | ReflectiveOperationException exc) {
      throw new RepositoryException("Cannot make an address of " + pItem, exc);
    }
    return address;
  }
}
