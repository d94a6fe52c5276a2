// Stand-in for the platform's targeting-editor expression context: besides the bean
// infos it records, per bean type, the property paths a parser has read so far.
package atg.web.expreditor.targeting;

import atg.ui.expreditor.ExpressionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The expression context of the targeting editors.
 */
public class JspTargetingExpressionContext extends ExpressionContext
{
  /** Parsed property paths by bean type. */
  private Map<String, List<String>> mParsedProperties = new HashMap<String, List<String>>();

  /**
   * Records a property path that was parsed for a bean type (e.g. "item", "order").
   */
  public void updateBeanInfoProperty(String pBeanType, String pProperty)
  {
    List<String> properties = mParsedProperties.get(pBeanType);
    if (properties == null) {
      properties = new ArrayList<String>();
      mParsedProperties.put(pBeanType, properties);
    }
    properties.add(pProperty);
  }

  /** Returns the property paths parsed for a bean type. */
  public List<String> getParsedProperties(String pBeanType)
  {
    List<String> properties = mParsedProperties.get(pBeanType);
    return (properties == null) ? new ArrayList<String>() : properties;
  }
}
