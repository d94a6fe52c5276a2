/*
 * Stand-in for the indexing framework's output configuration (a host
 * program). Plain: a configured component that accessors log through.
 */
package atg.repository.search.indexing;

import atg.nucleus.GenericService;

/**
 * Describes what an indexing run writes.
 */
public class IndexingOutputConfig extends GenericService {
}
