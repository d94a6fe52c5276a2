// Stand-in for the platform's expression-editor absolute date: a literal date.
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.LiteralExpression;

import java.util.Date;

/**
 * A literal whose value is a {@link Date}.
 */
public class DateExpression extends LiteralExpression
{
  /** Sets the date. */
  public void setDate(Date pDate)
  {
    setValue(pDate);
  }

  /** Returns the construct's type, or the date type. */
  public ExpressionType getType()
  {
    ExpressionType type = super.getType();
    return (type != null) ? type : new ClassType(Date.class);
  }
}
