/*
 * Stand-in for the platform's description of a data import into an SQL
 * repository. Plain: a type named by import listeners.
 */
package atg.adapter.gsa.sqlimport;

/**
 * Describes one data import.
 */
public class ImportManifest {
}
