// Stand-in for the platform's expression-editor context: what the expressions of one
// editor share, here the bean infos of the bean types the grammar's properties name.
package atg.ui.expreditor;

import atg.beans.DynamicBeanInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The context shared by the expressions of one editor.
 */
public class ExpressionContext
{
  /** Bean infos by bean type. */
  private Map<String, DynamicBeanInfo> mBeanInfos = new HashMap<String, DynamicBeanInfo>();

  /** Returns the bean info for a bean type, or null if unknown. */
  public DynamicBeanInfo getBeanInfo(String pBeanType)
  {
    return mBeanInfos.get(pBeanType);
  }

  /** Sets the bean info for a bean type. */
  public void setBeanInfo(String pBeanType, DynamicBeanInfo pBeanInfo)
  {
    mBeanInfos.put(pBeanType, pBeanInfo);
  }
}
