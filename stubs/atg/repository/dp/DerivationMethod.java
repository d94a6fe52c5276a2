/*
 * Stand-in for the platform's derivation method interface.
 */
package atg.repository.dp;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;

import java.util.List;

/**
 * Computes a derived property from the expressions of its derivation.
 */
public interface DerivationMethod {

  /** Sets the derivation this method serves. */
  void setDerivation(Derivation pDerivation);

  /** Computes the value for a repository item. */
  Object derivePropertyValue(RepositoryItemImpl pItem) throws RepositoryException;

  /** Computes the value for an item or bean. */
  Object derivePropertyValue(Object pBean) throws RepositoryException;

  /** Returns the problems of the derivation's definition. */
  List validate();

  /** Returns true if queries may use the derived property. */
  boolean isQueryable();
}
