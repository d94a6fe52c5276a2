package atg.commerce.endeca.cache;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the dimension values fetched from the search engine by repository
 * id: for each id, one entry per way (ancestor path) the item was found.
 */
public class DimensionValueCacheTools
  extends GenericService
{
  /** The entries by repository id. */
  final Map<String, List<DimensionValueCacheObject>> mEntries =
    new HashMap<String, List<DimensionValueCacheObject>>();

  /**
   * Adds an entry, under its repository id.
   * @param pEntry the entry
   */
  public synchronized void put(DimensionValueCacheObject pEntry) {
    List<DimensionValueCacheObject> entries = mEntries.get(pEntry.getRepositoryId());
    if (entries == null) {
      entries = new ArrayList<DimensionValueCacheObject>();
      mEntries.put(pEntry.getRepositoryId(), entries);
    }
    entries.add(pEntry);
  }

  /**
   * Returns the entry of a repository id found through the given ancestors.
   * @param pRepositoryId the repository id
   * @param pAncestors the ancestor repository ids; null, any (the first entry)
   * @return the entry, or null if there is none
   */
  public synchronized DimensionValueCacheObject get(String pRepositoryId, List<String> pAncestors) {
    List<DimensionValueCacheObject> entries = mEntries.get(pRepositoryId);
    if (entries == null || entries.isEmpty())
      return null;
    if (pAncestors == null)
      return entries.get(0);
    for (DimensionValueCacheObject entry : entries) {
      if (pAncestors.equals(entry.getAncestorRepositoryIds()))
        return entry;
    }
    return null;
  }
}
