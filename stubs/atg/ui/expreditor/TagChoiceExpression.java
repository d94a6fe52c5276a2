// Stand-in for the platform's expression-editor tag choice: a choice among fixed tokens
// (tags), e.g. the allowed values of an enumerated property.
package atg.ui.expreditor;

/**
 * A choice whose alternatives are token expressions.
 */
public class TagChoiceExpression extends ChoiceExpression
{
}
