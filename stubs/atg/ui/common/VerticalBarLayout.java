// Stand-in for the platform's console vertical bar layout: components stacked top to
// bottom, each as wide as the container.
package atg.ui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Stacks components vertically at full width and preferred height. */
public class VerticalBarLayout implements LayoutManager
{
  /** No per-component state. */
  public void addLayoutComponent(String pName, Component pComponent)
  {
  }

  /** No per-component state. */
  public void removeLayoutComponent(Component pComponent)
  {
  }

  /** Widest preferred width, summed preferred heights. */
  public Dimension preferredLayoutSize(Container pParent)
  {
    Insets insets = pParent.getInsets();
    int width = 0;
    int height = 0;
    for (Component child : pParent.getComponents()) {
      Dimension size = child.getPreferredSize();
      width = Math.max(width, size.width);
      height += size.height;
    }
    return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  /** Same as the preferred size. */
  public Dimension minimumLayoutSize(Container pParent)
  {
    return preferredLayoutSize(pParent);
  }

  /** Places the components one below the other. */
  public void layoutContainer(Container pParent)
  {
    Insets insets = pParent.getInsets();
    int width = pParent.getWidth() - insets.left - insets.right;
    int y = insets.top;
    for (Component child : pParent.getComponents()) {
      int height = child.getPreferredSize().height;
      child.setBounds(insets.left, y, width, height);
      y += height;
    }
  }
}
