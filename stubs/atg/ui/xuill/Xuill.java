// Stand-in for the platform's console UI template system (a host program): templates
// are looked up by name; building a context from one adds nothing here.
package atg.ui.xuill;

/**
 * Looks up UI templates.
 */
public class Xuill
{
  /** Returns the template of the given name. */
  public static XuillTemplate getTemplate(String pName)
  {
    return new XuillTemplate(pName);
  }
}
