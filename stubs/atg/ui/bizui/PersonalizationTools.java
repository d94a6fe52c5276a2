// Stand-in for the platform's console personalization tools: the user's repository
// preferences.
package atg.ui.bizui;

/**
 * Console personalization tools.
 */
public class PersonalizationTools
{
  /** The repository preferences. */
  private static RepositoryPreferences sRepositoryPreferences = new RepositoryPreferences();

  /** Returns the user's repository preferences. */
  public static RepositoryPreferences getRepositoryPreferences()
  {
    return sRepositoryPreferences;
  }
}
