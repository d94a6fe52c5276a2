/*
 * Stand-in for the platform's Site: a site seen through its site
 * configuration repository item. It keeps the item and answers the
 * repository item calls from it.
 */
package atg.multisite;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

/**
 * A site, backed by its repository item.
 */
public class Site implements RepositoryItem {

  RepositoryItem mItem;

  /** Creates a site for its configuration item. */
  public Site(RepositoryItem pItem) {
    mItem = pItem;
  }

  /** Returns the site id. */
  public String getId() {
    return mItem.getRepositoryId();
  }

  @Override
  public String getRepositoryId() {
    return mItem.getRepositoryId();
  }

  @Override
  public Object getPropertyValue(String pPropertyName) {
    return mItem.getPropertyValue(pPropertyName);
  }

  @Override
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return mItem.getItemDescriptor();
  }

  @Override
  public Repository getRepository() {
    return mItem.getRepository();
  }

  @Override
  public String getItemDisplayName() {
    return mItem.getItemDisplayName();
  }

  @Override
  public boolean isTransient() {
    return mItem.isTransient();
  }

  /** Two sites are equal if they have the same id. */
  @Override
  public boolean equals(Object pOther) {
    return pOther instanceof Site && getId().equals(((Site) pOther).getId());
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }

  @Override
  public String toString() {
    return "Site:" + getId();
  }
}
