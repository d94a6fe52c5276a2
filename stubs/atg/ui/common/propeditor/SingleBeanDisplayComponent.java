// Stand-in for the platform's console interface of components showing one bean.
package atg.ui.common.propeditor;

import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;

/** A component that displays one bean. */
public interface SingleBeanDisplayComponent
{
  /** Returns the key. */
  public String getKey();

  /** Sets the key. */
  public void setKey(String pKey);

  /** Sets the bean shown. */
  public void setBean(Object pBean) throws IntrospectionException, PropertyNotFoundException;

  /** Returns the bean shown. */
  public Object getBean();

  /** Writes the shown values to the bean. */
  public void update() throws PropertyNotFoundException;

  /** Reads the shown values from the bean. */
  public void refresh() throws PropertyNotFoundException;
}
