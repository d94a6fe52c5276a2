// Stand-in for the platform's expression-editor date token: a token holding a date.
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.MutableTokenExpression;

import java.util.Date;

/**
 * A mutable token whose value is a {@link Date}.
 */
public class DateTokenExpression extends MutableTokenExpression
{
  /** Returns the construct's type, or the date type. */
  public ExpressionType getType()
  {
    ExpressionType type = super.getType();
    return (type != null) ? type : new ClassType(Date.class);
  }
}
