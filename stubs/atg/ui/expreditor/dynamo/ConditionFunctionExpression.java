// Stand-in for the platform's expression-editor condition function: an operator choice
// (element 0) followed by its operand (element 1).
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.SequenceExpression;

/**
 * A sequence of an operator choice and the operand expression the operator applies to.
 */
public class ConditionFunctionExpression extends SequenceExpression
{
}
