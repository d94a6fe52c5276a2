/*
 * Stand-in for the indexing framework's kinds of output properties (a host
 * program).
 */
package atg.repository.search.indexing.specifier;

/**
 * The kind of an indexed property.
 */
public enum PropertyTypeEnum {
  /** A searchable text property. */
  TEXT,
  /** A meta property. */
  META
}
