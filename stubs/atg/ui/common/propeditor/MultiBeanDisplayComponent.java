// Stand-in for the platform's console interface of components showing several beans.
package atg.ui.common.propeditor;

import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;

/** A component that displays several beans. */
public interface MultiBeanDisplayComponent
{
  /** Returns the key. */
  public String getKey();

  /** Sets the key. */
  public void setKey(String pKey);

  /** Sets the beans shown, with their ids. */
  public void setBeans(Object[] pObjectIds, Object[] pObjects) throws IntrospectionException, PropertyNotFoundException;

  /** Returns the beans shown. */
  public Object[] getBeans();

  /** Adds a bean. */
  public void addBean(Object pObjectId, Object pObject) throws IntrospectionException, PropertyNotFoundException;

  /** Removes a bean. */
  public void removeBean(Object pObjectId, Object pObject);

  /** Writes the shown values to the beans. */
  public void update() throws PropertyNotFoundException;

  /** Reads the shown values from the beans. */
  public void refresh() throws PropertyNotFoundException;
}
