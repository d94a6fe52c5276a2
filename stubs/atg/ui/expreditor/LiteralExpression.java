// Stand-in for the platform's expression-editor literal: a value of the construct's
// type, settable as an object or as text converted by the type's property editor.
package atg.ui.expreditor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * A terminal expression holding a typed value entered by the user.
 */
public class LiteralExpression extends MutableTerminalExpression
{
  /**
   * Sets the value from text, converted to the literal's type by that type's property
   * editor; the text itself is kept when there is no type or no editor.
   * @throws IllegalArgumentException if the editor rejects the text
   */
  public void setValueAsText(String pText)
  {
    Class<?> typeClass = (getType() instanceof ClassType) ? ((ClassType) getType()).getTypeClass() : null;
    PropertyEditor editor = (typeClass == null || typeClass == String.class) ? null : PropertyEditorManager.findEditor(typeClass);
    if (editor == null) {
      setValue(pText);
    }
    else {
      editor.setAsText(pText);
      setValue(editor.getValue());
    }
  }
}
