/*
 * Stand-in for the indexing framework's output property specifier (a host
 * program). Plain: a type the product passes on.
 */
package atg.repository.search.indexing.specifier;

/**
 * A property written to the index.
 */
public class OutputProperty {
}
