// Stand-in for a template of the platform's console UI template system (a host
// program); it builds no components.
package atg.ui.xuill;

import atg.xcl.XclContext;

/**
 * A named UI template.
 */
public class XuillTemplate
{
  /** The template name. */
  private String mName;

  /** Creates the template of a name. */
  public XuillTemplate(String pName)
  {
    mName = pName;
  }

  /** Builds the template's components into the context; the stand-in builds none. */
  public void buildContext(XclContext pContext)
  {
  }
}
