/*
 * Stand-in for the platform's repository key service interface: a component
 * that names the current key (for example a locale) used to choose among
 * the expressions of a derived property.
 */
package atg.repository.dp;

/**
 * Supplies the current repository key.
 */
public interface RepositoryKeyService {

  /** Returns the current key. */
  Object getRepositoryKey();
}
