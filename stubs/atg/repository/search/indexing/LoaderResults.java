/*
 * Stand-in for the indexing framework's results of a load (a host program).
 */
package atg.repository.search.indexing;

/**
 * The outcome of a load.
 */
public class LoaderResults {
}
