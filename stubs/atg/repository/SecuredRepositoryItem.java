/*
 * Stand-in for the platform's item of a secured repository. Plain: a
 * repository item type for casts.
 */
package atg.repository;

/**
 * A repository item under access control.
 */
public interface SecuredRepositoryItem extends MutableRepositoryItem {
}
