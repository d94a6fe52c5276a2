// Stand-in for the platform's expression-editor property key: the key text that
// follows a map-valued property in a property path.
package atg.ui.expreditor;

/**
 * A terminal expression holding the key (the rest of the path) of a map property.
 */
public class PropertyKeyExpression extends MutableTerminalExpression
{
}
