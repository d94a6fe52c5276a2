/*
 * Runs AWT headless, starts the console server configuration, and registers a commerce client over
 * the agent's RMI stub as the global project model's "commerceClient" tool before any view is
 * built. It seeds "m6-" data with CommerceAgentTest's helpers: the catalog, a base price list in
 * en_US that prices m6-p1 at 10.0, and a child list without prices. It also builds client-side
 * bean states that mirror the two lists. Each test builds a component, drives it through its model
 * or table methods, and checks the model, the rendered text or the repository.
 */
package atg.ui.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.RepositoryItem;
import atg.ui.commerce.catalog.MultiCatalogTableCellRenderer;
import atg.ui.commerce.catalog.ProductUsage;
import atg.ui.commerce.model.CommerceAgent;
import atg.ui.commerce.model.CommerceAgentImpl;
import atg.ui.commerce.model.CommerceClientImpl;
import atg.ui.commerce.pricing.priceLists.MultiPriceListItemTable;
import atg.ui.commerce.pricing.priceLists.MultiPricingTable;
import atg.ui.commerce.pricing.priceLists.PricingTable;
import atg.ui.commerce.pricing.priceLists.PricingTableModel;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.DevList;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.RepositoryItemState;

import java.awt.Component;
import java.awt.Container;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 6 and 7: the price-list tables and the catalog views, built (not shown) over the commerce
 * client of the console's project model, which reaches the agent over RMI.
 */
public class ConsoleViewsTest {
  static MutableRepository sPrices;
  static RepositoryItemState sBase, sChild;

  @BeforeClass
  public static void start() throws Exception {
    // Set first so Swing components can be created without a display.
    System.setProperty("java.awt.headless", "true");
    Nucleus nucleus = Nucleus.startNucleus("config", "servers/console", "src/test/config");
    CommerceAgentImpl agent = (CommerceAgentImpl) nucleus.resolveName(CommerceAgent.COMMERCE_AGENT);
    CommerceAgent remote = (CommerceAgent) LocateRegistry.getRegistry(agent.getRmiHost(), agent.getRmiPort())
      .lookup(CommerceAgent.COMMERCE_AGENT);
    ProjectModel model = DevApp.getGlobalApp().getProjectModel();
    model.setTool("commerceClient", new CommerceClientImpl(model, remote));
    // The "m6-" prefix keeps these ids apart from data that catalogData makes with other prefixes.
    CommerceAgentTest.catalogData((MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog"), "m6-");
    sPrices = (MutableRepository) nucleus.resolveName("/atg/commerce/pricing/priceLists/PriceLists");
    RepositoryItem base = CommerceAgentTest.add(sPrices, "priceList", "m6-base", "displayName", "Base", "locale", "en_US");
    CommerceAgentTest.add(sPrices, "priceList", "m6-child", "displayName", "Child", "basePriceList", base);
    CommerceAgentTest.add(sPrices, "price", "m6-base-p1", "priceList", base, "productId", "m6-p1", "listPrice", 10.0);
    // The states mirror the two lists: the base's locale and the child's base list.
    sBase = new RepositoryItemState("m6-base", "Base");
    sBase.setPropertyValue("locale", "en_US");
    sChild = new RepositoryItemState("m6-child", "Child");
    sChild.setPropertyValue("basePriceList", sBase);
  }

  /** The first component of the class (and, for buttons, text) under pRoot. */
  static <T> T find(Component pRoot, Class<T> pClass, String pText) {
    // pText is only given with DevButton, since for any other class the cast would fail. A match
    // on pRoot wins over its children.
    if (pClass.isInstance(pRoot) && (pText == null || pText.equals(((DevButton) pRoot).getText())))
      return pClass.cast(pRoot);
    // The search is depth-first in component order, so the first match found is returned.
    if (pRoot instanceof Container) {
      for (Component child : ((Container) pRoot).getComponents()) {
        T found = find(child, pClass, pText);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  static String text(JTable pTable, int pRow, int pColumn) {
    // Runs the cell's renderer to read the text shown, such as "10.00" for 10.0.
    return ((JLabel) pTable.prepareRenderer(pTable.getCellRenderer(pRow, pColumn), pRow, pColumn)).getText();
  }

  @Test
  public void multiPricingTableShowsPagesEditsSavesAndTogglesSkus() throws Exception {
    MultiPricingTable panel = new MultiPricingTable();
    PricingTable table = find(panel, PricingTable.class, null);
    PricingTableModel model = table.getPricingTableModel();
    // Columns after Product follow the order of the beans and are titled by their display names.
    panel.setBeans(new Object[] {"m6-base", "m6-child"}, new Object[] {sBase, sChild});
    assertEquals(Arrays.asList("Product", "Base", "Child"),
                 Arrays.asList(model.getColumnName(0), model.getColumnName(1), model.getColumnName(2)));

    List<String> ids = new ArrayList<String>(List.of("m6-p1"));
    // 51 ids: a page holds 50 rows, so next leads to a page with the one remaining row.
    for (int i = 0; i < 50; i++)
      ids.add("m6-none" + i);
    model.setProductIds(ids.toArray(new String[0]));
    DevButton next = find(panel, DevButton.class, "next 50"), prev = find(panel, DevButton.class, "prev 50");
    assertEquals(50, model.getRowCount());
    assertTrue(next.isEnabled() && !prev.isEnabled());
    next.doClick();
    assertEquals(1, model.getRowCount());
    assertTrue(!next.isEnabled() && prev.isEnabled());

    model.setProductIds(new String[] {"m6-p1"});
    // The child has no price, so it shows the base's 10.0 with two decimals.
    assertEquals("10.00", text(table, 0, 2));
    assertTrue(model.getPriceItemState(0, 2).isInherited());
    // The text "12.5" becomes a new child price, stored as 12.5 once saved.
    table.setValueAt("12.5", 0, 2);
    assertTrue(model.needsSaving());
    model.save();
    assertFalse(model.needsSaving());
    String priceId = model.getPriceItemState(0, 2).getPriceId();
    assertEquals(12.5, (Double) sPrices.getItem(priceId, "price").getPropertyValue("listPrice"), 0);

    // With the child cell selected, deleteItem and save remove the child's price, which leaves the
    // child inheriting again.
    table.changeSelection(0, 2, false, false);
    panel.deleteItem();
    model.save();
    assertNull(sPrices.getItem(priceId, "price"));
    assertTrue(model.getPriceItemState(0, 2).isInherited());

    table.setValueAt(11.0, 0, 1);
    // After the toggle nothing is left unsaved and the child column shows the base's new 11.0.
    // Sub-sku rows appear indented by four spaces under the product.
    panel.toggleSubSkuView();
    assertFalse(model.needsSaving());
    assertEquals(11.0, model.getValueAt(0, 2));
    assertEquals(Arrays.asList("m6-p1", "    m6-s1", "    m6-s2"),
                 Arrays.asList(model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0)));
    // Read-only makes even the base column uneditable.
    panel.setReadOnly();
    assertFalse(table.isCellEditable(0, 1));
  }

  @Test
  public void priceListItemTableGuardsTheLocaleAndPassesItToChildren() throws Exception {
    MultiPriceListItemTable table = new MultiPriceListItemTable();
    // The rows are the base and child states; the columns are the locale and base list properties.
    table.getMultipleDynamicBeanTableModel().setBeans(List.<Object>of(sBase, sChild),
                                                       List.of("locale", "basePriceList"));
    assertEquals("en_US", table.getValueAt(0, 0));
    // The child, which has a base list, cannot edit its locale; the base can.
    assertFalse(table.editCellAt(1, 0));
    assertTrue(table.editCellAt(0, 0));
    // Closes the editor opened above before setting the value directly.
    table.removeEditor();
    // One edit updates both the base state and the child list's repository item.
    table.setValueAt("fr_FR", 0, 0);
    assertEquals("fr_FR", sBase.getPropertyValue("locale"));
    assertEquals("fr_FR", sPrices.getItem("m6-child", "priceList").getPropertyValue("locale"));
    table.setReadOnly();
    assertFalse(table.editCellAt(0, 0));
  }

  @Test
  public void productUsageListsTheCategoryPaths() throws Exception {
    ProductUsage usage = new ProductUsage();
    usage.setHeaderText("Used in");
    usage.setEmptyHeaderText("Not used");
    usage.setBean(new RepositoryItemState("m6-p1", "Shirt"));
    // Each list element is one category path string.
    ListModel rows = find(usage, DevList.class, null).getModel();
    Set<Object> paths = new HashSet<Object>();
    for (int i = 0; i < rows.getSize(); i++)
      paths.add(rows.getElementAt(i));
    assertEquals(Set.of("/Root/Shirts", "/Sale"), paths);
    assertEquals("Used in", find(usage, DevLabel.class, null).getText());
    // A null bean empties the same list model and switches to the empty header.
    usage.setBean(null);
    assertEquals(0, rows.getSize());
    assertEquals("Not used", find(usage, DevLabel.class, null).getText());
  }

  @Test
  public void catalogRendererLinksOnlyTheClickedNameCell() {
    JTable table = new JTable(new Object[][] {{"m6-p1", "Shirt"}}, new Object[] {"id", "name"});
    // These client properties mark row 0, column 1 as the clicked cell, so only that cell's text
    // is underlined.
    table.putClientProperty("SingleClickSelectedRow", 0);
    table.putClientProperty("SingleClickSelectedCol", 1);
    MultiCatalogTableCellRenderer renderer = new MultiCatalogTableCellRenderer();
    assertEquals("<html><u>Shirt</u></html>",
                 ((JLabel) renderer.getTableCellRendererComponent(table, "Shirt", false, false, 0, 1)).getText());
    assertEquals("m6-p1",
                 ((JLabel) renderer.getTableCellRendererComponent(table, "m6-p1", false, false, 0, 0)).getText());
  }
}
