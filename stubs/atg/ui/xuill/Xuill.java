// Stand-in for the platform's console UI template system (a host program): a template is
// looked up by name; a class of that name extending XuillTemplate builds its context,
// any other name gives a template that builds nothing.
package atg.ui.xuill;

/**
 * Looks up UI templates.
 */
public class Xuill
{
  /** Returns the template of the given name. */
  public static XuillTemplate getTemplate(String pName)
  {
    try {
      Class type = Class.forName(pName);
      if (XuillTemplate.class.isAssignableFrom(type)) {
        return (XuillTemplate) type.getDeclaredConstructor().newInstance();
      }
    }
    catch (ReflectiveOperationException exc) {
      // no template class of that name
    }
    return new XuillTemplate(pName);
  }
}
