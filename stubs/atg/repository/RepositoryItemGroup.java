/*
 * Stand-in for the platform's repository item group (a named set of items,
 * such as a content group). Plain: the product only passes groups on.
 */
package atg.repository;

/**
 * A named group of repository items.
 */
public interface RepositoryItemGroup {

  /** Returns the name of the group. */
  String getGroupName();
}
