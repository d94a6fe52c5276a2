/*
 * Stand-in for the platform's Profile: a user's profile seen through its
 * repository item (the data source). It keeps the item and answers the
 * repository item calls from it. The /atg/userprofiling/Profile component is
 * one of these; its data source is set by whoever logs the user in.
 */
package atg.userprofiling;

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

  /** Returns the profile's repository item, or null. */
  public RepositoryItem getDataSource() {
    return mDataSource;
  }

  /** Sets the profile's repository item. */
  public void setDataSource(RepositoryItem pDataSource) {
    mDataSource = pDataSource;
  }

  @Override
  public String getRepositoryId() {
    return mDataSource == null ? null : mDataSource.getRepositoryId();
  }

  @Override
  public Object getPropertyValue(String pPropertyName) {
    return mDataSource == null ? null : mDataSource.getPropertyValue(pPropertyName);
  }

  /** Sets a property of the data source, which must be mutable. */
  @Override
  public void setPropertyValue(String pPropertyName, Object pValue) {
    if (!(mDataSource instanceof MutableRepositoryItem))
      throw new IllegalStateException("Profile has no mutable data source");
    ((MutableRepositoryItem) mDataSource).setPropertyValue(pPropertyName, pValue);
  }

  @Override
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return mDataSource == null ? null : mDataSource.getItemDescriptor();
  }

  @Override
  public Repository getRepository() {
    return mDataSource == null ? null : mDataSource.getRepository();
  }

  @Override
  public String getItemDisplayName() {
    return mDataSource == null ? null : mDataSource.getItemDisplayName();
  }

  @Override
  public boolean isTransient() {
    return mDataSource == null || mDataSource.isTransient();
  }

  @Override
  public String toString() {
    return "Profile:" + getRepositoryId();
  }
}
