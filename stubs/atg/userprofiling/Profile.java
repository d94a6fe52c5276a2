/*
 * Stand-in for the platform's Profile: a user's profile seen through its
 * repository item (the data source). It keeps the item and answers the
 * repository item calls from it. The /atg/userprofiling/Profile component is
 * one of these; its data source is set by whoever logs the user in. Until then
 * it is an anonymous visitor's transient user item of its profileRepository.
 */
package atg.userprofiling;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

/**
 * A user profile backed by a repository item.
 */
public class Profile implements MutableRepositoryItem {

  RepositoryItem mDataSource;

  /** Creates a profile with no data source yet. */
  public Profile() {
  }

  MutableRepository mProfileRepository;

  /** Sets the repository an anonymous visitor's transient user item is made in. */
  public void setProfileRepository(MutableRepository pProfileRepository) {
    mProfileRepository = pProfileRepository;
  }

  /** Returns the profile's repository item: an anonymous visitor's transient user until one is set, or null. */
  public RepositoryItem getDataSource() {
    if (mDataSource == null && mProfileRepository != null) {
      try {
        mDataSource = mProfileRepository.createItem("user");
      }
      catch (RepositoryException exc) {
        throw new IllegalStateException(exc);
      }
    }
    return mDataSource;
  }

  /** Sets the profile's repository item. */
  public void setDataSource(RepositoryItem pDataSource) {
    mDataSource = pDataSource;
  }

  @Override
  public String getRepositoryId() {
    return getDataSource() == null ? null : getDataSource().getRepositoryId();
  }

  @Override
  public Object getPropertyValue(String pPropertyName) {
    return getDataSource() == null ? null : getDataSource().getPropertyValue(pPropertyName);
  }

  /** Sets a property of the data source, which must be mutable. */
  @Override
  public void setPropertyValue(String pPropertyName, Object pValue) {
    if (!(getDataSource() instanceof MutableRepositoryItem))
      throw new IllegalStateException("Profile has no mutable data source");
    ((MutableRepositoryItem) getDataSource()).setPropertyValue(pPropertyName, pValue);
  }

  @Override
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return getDataSource() == null ? null : getDataSource().getItemDescriptor();
  }

  @Override
  public Repository getRepository() {
    return getDataSource() == null ? null : getDataSource().getRepository();
  }

  @Override
  public String getItemDisplayName() {
    return getDataSource() == null ? null : getDataSource().getItemDisplayName();
  }

  @Override
  public boolean isTransient() {
    return getDataSource() == null || getDataSource().isTransient();
  }

  @Override
  public String toString() {
    return "Profile:" + getRepositoryId();
  }
}
