// Stand-in for the platform's console repository client (a host tool looked up by name).
package atg.ui.repository.model;

/**
 * The console's client of the server repositories.
 */
public class RepositoryClient
{
}
