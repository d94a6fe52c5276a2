/*
 * Stand-in for the platform's item descriptor of an SQL repository: an
 * in-memory item descriptor that also names its database tables (the
 * table elements or the table attribute of the definition file, else the
 * item descriptor name).
 */
package atg.adapter.gsa;

import atg.repository.ItemDescriptorImpl;
import atg.repository.RepositoryPropertyDescriptor;

/**
 * An item descriptor of a GSARepository.
 */
public class GSAItemDescriptor extends ItemDescriptorImpl {

  Table[] mTables;

  /** Creates an item descriptor. */
  public GSAItemDescriptor(GSARepository pRepository, String pItemDescriptorName) {
    super(pRepository, pItemDescriptorName);
  }

  /** Returns the tables; by default one named as the item descriptor. */
  public Table[] getTables() {
    return mTables != null ? mTables : new Table[] {new Table(getItemDescriptorName())};
  }

  /** Sets the tables. */
  public void setTables(Table[] pTables) {
    mTables = pTables;
  }

  /** Returns the descriptor of the named property if it is mapped to columns, else null. */
  public GSAPropertyDescriptor getGSAPropertyDescriptor(String pPropertyName) {
    RepositoryPropertyDescriptor pd = getPropertyDescriptor(pPropertyName);
    if (pd == null && "id".equals(pPropertyName)) {
      GSAPropertyDescriptor id = new GSAPropertyDescriptor();
      id.setName(pPropertyName);
      id.setItemDescriptor(this);
      return id;
    }
    return pd instanceof GSAPropertyDescriptor ? (GSAPropertyDescriptor)pd : null;
  }
}
