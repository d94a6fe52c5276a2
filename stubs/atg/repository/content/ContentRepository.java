/*
 * Stand-in for the platform's content repository interface. Plain: a
 * repository type for the components that hold one.
 */
package atg.repository.content;

import atg.repository.Repository;

/**
 * A repository of content items.
 */
public interface ContentRepository extends Repository {
}
