/*
 * Stand-in for the platform's marker manager. A marker is a repository item
 * with key, value and data properties (and any further properties) kept in
 * a collection property of the item it marks. This manager creates, finds
 * and removes such markers; writing the marked item back to the repository
 * is left to the caller.
 */
package atg.markers;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds, finds and removes markers on repository items.
 */
public class RepositoryMarkerManager extends GenericService {

  /** Given as key, value or data, matches any value */
  public static final String ANY_VALUE = "!_anyvalue_!";

  /** Duplicate mode that adds a marker even if an equal one exists */
  public static final String ALLOW_DUPLICATES = "ALLOW_DUPLICATES";

  /** Property of a marker holding its key */
  public static final String KEY_PROPERTY = "key";

  /** Property of a marker holding its value */
  public static final String VALUE_PROPERTY = "value";

  /** Property of a marker holding its data */
  public static final String DATA_PROPERTY = "data";

  MutableRepository mRepository;
  String mMarkerItemType = "marker";
  String mMarkerPropertyName = "markers";

  /** Returns the repository holding the markers. */
  public MutableRepository getRepository() {
    return mRepository;
  }

  /** Sets the repository holding the markers. */
  public void setRepository(MutableRepository pRepository) {
    mRepository = pRepository;
  }

  /** Returns the item descriptor name of markers added without one. */
  public String getMarkerItemType() {
    return mMarkerItemType;
  }

  /** Sets the item descriptor name of markers added without one. */
  public void setMarkerItemType(String pMarkerItemType) {
    mMarkerItemType = pMarkerItemType;
  }

  /** Returns the property of marked items holding markers added without one. */
  public String getMarkerPropertyName() {
    return mMarkerPropertyName;
  }

  /** Sets the property of marked items holding markers added without one. */
  public void setMarkerPropertyName(String pMarkerPropertyName) {
    mMarkerPropertyName = pMarkerPropertyName;
  }

  /**
   * Adds a marker of the default type in the default property, unless an
   * equal marker is there already.
   * @return the new or the existing marker
   */
  public RepositoryItem addMarkerToItem(MutableRepositoryItem pItem, String pKey,
                                        String pValue, String pData)
    throws MarkerException {
    return addMarkerToItem(pItem, pKey, pValue, pData, getMarkerItemType(),
                           getMarkerPropertyName(), null, null);
  }

  /**
   * Adds a marker to an item.
   * @param pItem the item to mark
   * @param pKey the marker key
   * @param pValue the marker value
   * @param pData the marker data
   * @param pMarkerItemType the item descriptor name of the marker
   * @param pMarkerPropertyName the property of pItem holding its markers
   * @param pExtendedProperties further marker properties, or null
   * @param pDuplicateMode ALLOW_DUPLICATES to add even if an equal marker
   *   exists; otherwise the existing marker is returned
   * @return the new or the existing marker
   */
  public RepositoryItem addMarkerToItem(MutableRepositoryItem pItem, String pKey,
                                        String pValue, String pData,
                                        String pMarkerItemType, String pMarkerPropertyName,
                                        Map pExtendedProperties, String pDuplicateMode)
    throws MarkerException {
    if (!ALLOW_DUPLICATES.equals(pDuplicateMode)) {
      Collection existing = findMatchingMarkers(pItem, pKey, pValue, pData,
                                                pMarkerPropertyName, pExtendedProperties);
      if (!existing.isEmpty())
        return (RepositoryItem) existing.iterator().next();
    }
    try {
      MutableRepositoryItem marker = getRepository().createItem(pMarkerItemType);
      marker.setPropertyValue(KEY_PROPERTY, pKey);
      marker.setPropertyValue(VALUE_PROPERTY, pValue);
      marker.setPropertyValue(DATA_PROPERTY, pData);
      if (pExtendedProperties != null) {
        for (Iterator it = pExtendedProperties.entrySet().iterator(); it.hasNext();) {
          Map.Entry entry = (Map.Entry) it.next();
          marker.setPropertyValue((String) entry.getKey(), entry.getValue());
        }
      }
      RepositoryItem added = getRepository().addItem(marker);
      Collection markers = (Collection) pItem.getPropertyValue(pMarkerPropertyName);
      if (markers == null) {
        markers = new ArrayList();
        markers.add(added);
        pItem.setPropertyValue(pMarkerPropertyName, markers);
      }
      else {
        markers.add(added);
      }
      if (isLoggingDebug())
        logDebug("Added marker " + added + " to " + pItem);
      return added;
    }
    catch (RepositoryException e) {
      throw new MarkerException(e);
    }
  }

  /**
   * Returns the markers of an item that match the given key, value, data and
   * further properties; ANY_VALUE matches any value.
   * @param pExtendedProperties further properties to match, or null
   * @return the matching markers, never null
   */
  public Collection findMatchingMarkers(RepositoryItem pItem, String pKey, String pValue,
                                        String pData, String pMarkerPropertyName,
                                        Map pExtendedProperties)
    throws MarkerException {
    List matching = new ArrayList();
    Collection markers = pItem == null ? null :
      (Collection) pItem.getPropertyValue(pMarkerPropertyName);
    if (markers == null)
      return matching;
    for (Iterator it = markers.iterator(); it.hasNext();) {
      RepositoryItem marker = (RepositoryItem) it.next();
      if (matches(marker, pKey, pValue, pData, pExtendedProperties))
        matching.add(marker);
    }
    return matching;
  }

  /**
   * Removes the matching markers from an item and from the repository.
   * @return the number of markers removed
   */
  public int removeMarkersFromItem(MutableRepositoryItem pItem, String pKey, String pValue,
                                   String pData, String pMarkerPropertyName,
                                   Map pExtendedProperties)
    throws MarkerException {
    Collection matching = findMatchingMarkers(pItem, pKey, pValue, pData,
                                              pMarkerPropertyName, pExtendedProperties);
    if (matching.isEmpty())
      return 0;
    Collection markers = (Collection) pItem.getPropertyValue(pMarkerPropertyName);
    try {
      for (Iterator it = matching.iterator(); it.hasNext();) {
        RepositoryItem marker = (RepositoryItem) it.next();
        markers.remove(marker);
        getRepository().removeItem(marker.getRepositoryId(),
                                   marker.getItemDescriptor().getItemDescriptorName());
      }
    }
    catch (RepositoryException e) {
      throw new MarkerException(e);
    }
    return matching.size();
  }

  /** Tells whether a marker has the given key, value, data and properties. */
  boolean matches(RepositoryItem pMarker, String pKey, String pValue, String pData,
                  Map pExtendedProperties) {
    if (!matches(pMarker.getPropertyValue(KEY_PROPERTY), pKey)
        || !matches(pMarker.getPropertyValue(VALUE_PROPERTY), pValue)
        || !matches(pMarker.getPropertyValue(DATA_PROPERTY), pData))
      return false;
    if (pExtendedProperties != null) {
      for (Iterator it = pExtendedProperties.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        if (!matches(pMarker.getPropertyValue((String) entry.getKey()), entry.getValue()))
          return false;
      }
    }
    return true;
  }

  /** Tells whether a property value matches a wanted value or ANY_VALUE. */
  boolean matches(Object pHas, Object pWanted) {
    if (ANY_VALUE.equals(pWanted))
      return true;
    return pWanted == null ? pHas == null : pWanted.equals(pHas);
  }
}
