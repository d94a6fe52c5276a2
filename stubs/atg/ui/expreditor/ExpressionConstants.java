// Stand-in for the platform's expression-editor constants interface, which the pricing
// description classes implement.
package atg.ui.expreditor;

/**
 * Constants shared by expression-editor classes.
 */
public interface ExpressionConstants
{
}
