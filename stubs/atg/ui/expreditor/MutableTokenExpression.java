// Stand-in for the platform's expression-editor mutable token: a token whose value can
// be replaced.
package atg.ui.expreditor;

/**
 * A token expression whose value can be set.
 */
public class MutableTokenExpression extends MutableTerminalExpression
{
}
