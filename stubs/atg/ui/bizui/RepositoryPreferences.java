// Stand-in for the platform's console repository preferences: the batch size of
// repository tables.
package atg.ui.bizui;

/**
 * The user's preferences for repository views.
 */
public class RepositoryPreferences
{
  /** Number of items shown per batch. */
  private int mBatchSize = 50;

  /** Returns the number of items shown per batch. */
  public int getBatchSize()
  {
    return mBatchSize;
  }
}
