/*
 * Stand-in for the platform's secured repository wrapper. It keeps the
 * wrapped repository and hands every call to it; no access rules are
 * configured in this stand-in, so every call is allowed.
 */
package atg.adapter.secure;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

/**
 * A repository guarding another one.
 */
public class GenericSecuredRepository extends GenericService implements MutableRepository {

  Repository mRepository;

  /** Returns the wrapped repository. */
  public Repository getRepository() {
    return mRepository;
  }

  /** Sets the wrapped repository. */
  public void setRepository(Repository pRepository) {
    mRepository = pRepository;
  }

  /** Returns the wrapped repository as mutable or throws. */
  MutableRepository getMutableRepository() throws RepositoryException {
    if (!(mRepository instanceof MutableRepository))
      throw new RepositoryException("Repository " + mRepository + " is not mutable");
    return (MutableRepository)mRepository;
  }

  /** {@inheritDoc} */
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
    return mRepository.getItem(pId, pDescriptorName);
  }

  /** {@inheritDoc} */
  public RepositoryItem getItem(String pId) throws RepositoryException {
    return mRepository.getItem(pId);
  }

  /** {@inheritDoc} */
  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException {
    return mRepository.getItems(pIds, pDescriptorName);
  }

  /** {@inheritDoc} */
  public RepositoryView getView(String pDescriptorName) throws RepositoryException {
    return mRepository.getView(pDescriptorName);
  }

  /** {@inheritDoc} */
  public RepositoryItemDescriptor getItemDescriptor(String pDescriptorName) throws RepositoryException {
    return mRepository.getItemDescriptor(pDescriptorName);
  }

  /** {@inheritDoc} */
  public String[] getItemDescriptorNames() {
    return mRepository.getItemDescriptorNames();
  }

  /** {@inheritDoc} */
  public String getRepositoryName() {
    return mRepository.getRepositoryName();
  }

  /** {@inheritDoc} */
  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException {
    return getMutableRepository().createItem(pDescriptorName);
  }

  /** {@inheritDoc} */
  public MutableRepositoryItem createItem(String pId, String pDescriptorName) throws RepositoryException {
    return getMutableRepository().createItem(pId, pDescriptorName);
  }

  /** {@inheritDoc} */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException {
    return getMutableRepository().addItem(pItem);
  }

  /** {@inheritDoc} */
  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException {
    return getMutableRepository().getItemForUpdate(pId, pDescriptorName);
  }

  /** {@inheritDoc} */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException {
    getMutableRepository().updateItem(pItem);
  }

  /** {@inheritDoc} */
  public void removeItem(String pId, String pDescriptorName) throws RepositoryException {
    getMutableRepository().removeItem(pId, pDescriptorName);
  }
}
