/*
 * Stand-in for the platform's SQL repository: the in-memory repository
 * (items and queries stay in memory) plus a JDBC data source for the SQL the
 * product runs itself, with the table and column names of the definition
 * file (table elements or attributes, column attributes).
 */
package atg.adapter.gsa;

import atg.repository.ItemDescriptorImpl;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A repository with a JDBC data source.
 */
public class GSARepository extends RepositoryImpl {

  DataSource mDataSource;
  boolean mHandleRangesInMemory = true;

  /** Returns the data source. */
  public DataSource getDataSource() {
    return mDataSource;
  }

  /** Sets the data source. */
  public void setDataSource(DataSource pDataSource) {
    mDataSource = pDataSource;
  }

  /** Returns true if query ranges are cut in memory rather than in SQL. */
  public boolean getHandleRangesInMemory() {
    return mHandleRangesInMemory;
  }

  /** Sets whether query ranges are cut in memory. */
  public void setHandleRangesInMemory(boolean pHandleRangesInMemory) {
    mHandleRangesInMemory = pHandleRangesInMemory;
  }

  /**
   * Returns the database product name the data source reports, e.g. H2.
   * @throws RepositoryException if there is no data source or it fails
   */
  public String getDatabaseName() throws RepositoryException {
    if (mDataSource == null)
      throw new RepositoryException("Repository " + getRepositoryName() + " has no dataSource");
    try (Connection connection = mDataSource.getConnection()) {
      return connection.getMetaData().getDatabaseProductName();
    }
    catch (SQLException exc) {
      throw new RepositoryException(exc);
    }
  }

  /** Returns a GSAItemDescriptor with the tables of the definition. */
  protected ItemDescriptorImpl createItemDescriptor(String pName, Element pDefinition) {
    GSAItemDescriptor descriptor = new GSAItemDescriptor(this, pName);
    List<Table> tables = new ArrayList<Table>();
    if (pDefinition.hasAttribute("table"))
      tables.add(new Table(pDefinition.getAttribute("table")));
    NodeList tableElements = pDefinition.getElementsByTagName("table");
    for (int i = 0; i < tableElements.getLength(); i++)
      tables.add(new Table(((Element)tableElements.item(i)).getAttribute("name")));
    if (!tables.isEmpty())
      descriptor.setTables(tables.toArray(new Table[tables.size()]));
    return descriptor;
  }

  /** Returns a GSAPropertyDescriptor with the column of the definition. */
  protected RepositoryPropertyDescriptor createPropertyDescriptor(Element pDefinition) {
    GSAPropertyDescriptor pd = new GSAPropertyDescriptor();
    if (pDefinition.hasAttribute("column"))
      pd.setColumnNames(pDefinition.getAttribute("column").split("\\s*,\\s*"));
    return pd;
  }

  /** Returns a GSAItem. */
  protected RepositoryItemImpl createItemImpl(ItemDescriptorImpl pDescriptor, String pId) {
    return new GSAItem(pDescriptor, pId);
  }
}
