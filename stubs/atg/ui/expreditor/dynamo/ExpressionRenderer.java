// Stand-in for the platform's expression renderer: writes an expression tree as text.
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.PropertyTokenExpression;
import atg.ui.expreditor.TokenExpression;

/**
 * Renders expressions as text: a choice as its selected alternative, a sequence as its
 * elements separated by spaces, a property by its display name and any other terminal
 * by its value.
 */
public class ExpressionRenderer
{
  /** Returns the text of an expression; empty for null. */
  public static String toString(Expression pExpression)
  {
    if (pExpression == null) {
      return "";
    }
    if (pExpression instanceof ChoiceExpression) {
      return toString(((ChoiceExpression) pExpression).getCurrentChoice());
    }
    if (pExpression instanceof PropertyTokenExpression) {
      PropertyTokenExpression property = (PropertyTokenExpression) pExpression;
      String name = property.getPropertyDescriptor().getDisplayName();
      return (name != null) ? name : property.getPropertyDescriptor().getName();
    }
    if (pExpression instanceof TokenExpression) {
      Object value = ((TokenExpression) pExpression).getValue();
      return (value == null) ? "" : value.toString();
    }
    StringBuilder text = new StringBuilder();
    for (Expression element : pExpression.getElements()) {
      String elementText = toString(element);
      if (elementText.length() > 0) {
        if (text.length() > 0) {
          text.append(' ');
        }
        text.append(elementText);
      }
    }
    return text.toString();
  }
}
