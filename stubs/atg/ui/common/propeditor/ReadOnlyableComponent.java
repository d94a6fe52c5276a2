// Stand-in for the platform's console read-only-capable component interface.
package atg.ui.common.propeditor;

/** A component that can be made read only. */
public interface ReadOnlyableComponent
{
  /** Makes the component read only. */
  public void setReadOnly();
}
