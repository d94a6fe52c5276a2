/*
 * Drives the console pricing-rule property editors without a display. Each test sets rule text
 * with setAsText, builds the custom editor, then reads getAsText and getAsDisplayText. Written
 * text is checked as substrings and fed back to the Nucleus PMDLParser to confirm it still parses.
 * The contains and labels helpers walk the Swing component tree, to find the expression panel and
 * to collect label texts.
 */
package atg.ui.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import atg.commerce.pricing.definition.PMDLParser;
import atg.nucleus.Nucleus;

import java.awt.Component;
import java.awt.Container;
import java.io.StringReader;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Job 1: the console's pricing-rule property editors, built headless without showing them.
 */
public class PricingRuleEditorsTest {

  /**
   * The platform parser, used to confirm that text the editors write is accepted.
   */
  static PMDLParser sParser;

  @BeforeClass
  public static void start() {
    // Headless mode must be set before Nucleus starts and before any AWT class loads, so Swing
    // components can be built without a display.
    System.setProperty("java.awt.headless", "true");
    Nucleus.startNucleus("config");
    sParser = (PMDLParser) Nucleus.getGlobalNucleus().resolveName("/atg/commerce/pricing/PMDLParser");
  }

  /**
   * Qualifies orders above 100 and discounts up to 2 items whose product id is prod1.
   */
  static final String ITEM_RULE = "<pricing-model><qualifier>"
    + "<comparator name=\"greater-than\"><value>order.priceInfo.amount</value>"
    + "<constant><data-type>java.lang.Double</data-type><string-value>100</string-value></constant></comparator>"
    + "</qualifier><target><iterator name=\"up-to-and-including\" number=\"2\">"
    + "<comparator name=\"equals\"><value>item.auxiliaryData.productId</value>"
    + "<constant><data-type>java.lang.String</data-type><string-value>prod1</string-value></constant></comparator>"
    + "</iterator></target></pricing-model>";

  @Test
  public void itemDiscountRuleIsShownAndWrittenBack() throws Exception {
    ItemDiscountEditor editor = new ItemDiscountEditor();
    editor.setAsText(ITEM_RULE);
    Component custom = editor.getCustomEditor();
    // The editor's expression panel must sit somewhere inside the component getCustomEditor
    // returns.
    assertTrue(contains(custom, editor.mExpressionPanel));

    String text = editor.getAsText();
    assertTrue(text, text.contains("<qualifier><comparator name=\"greater-than\"><value>order.priceInfo.amount</value>"
      + "<constant><data-type>java.lang.Double</data-type><string-value>100.0</string-value></constant></comparator></qualifier>"));
    assertTrue(text, text.contains("<target><iterator name=\"up-to-and-including\" number=\"2\"><comparator name=\"equals\">"
      + "<value>item.auxiliaryData.productId</value>"));
    assertNotNull(sParser.parse(new InputSource(new StringReader(text))).getQualifier());
    // the panel now shows the rule the way the display text gives it
    String shown = editor.getAsDisplayText();
    assertTrue(shown, shown.startsWith("when order's"));
    // The display text shows the iterator count as "2.0 items" and the target condition as
    // "product is prod1".
    assertTrue(shown, shown.endsWith("up to 2.0 items product is prod1"));
    assertTrue(labels(editor.mExpressionPanel).contains("greater-than 100.0"));
    assertEquals("pmdlRuleEditorHelpURL", editor.getHelpID());

    // new text while the panel is open goes into the panel
    editor.setAsText(ITEM_RULE.replace("prod1", "prod2"));
    assertTrue(editor.getAsText().contains("<string-value>prod2</string-value>"));
  }

  @Test
  public void otherEditorsKeepTheirTargetOutOfTheRule() throws Exception {
    // The input uses an operator element named "and", while the expected output below writes a
    // plain and element.
    String qualifier = "<pricing-model><qualifier><quantifier name=\"at-least\" number=\"3\">"
      + "<operator name=\"and\"><comparator name=\"starts-with\"><value>item.auxiliaryData.catalogRef.displayName</value>"
      + "<constant><data-type>java.lang.String</data-type><string-value>Red</string-value></constant></comparator>"
      + "<not><comparator name=\"includes\"><value>item.auxiliaryData.productRef.ancestorCategoryIds</value>"
      + "<constant><data-type>java.lang.String</data-type><string-value>cat9</string-value></constant></comparator></not>"
      + "</operator></quantifier></qualifier></pricing-model>";
    String written = "<qualifier><quantifier name=\"at-least\" number=\"3\"><and><comparator name=\"starts-with\">"
      + "<value>item.auxiliaryData.catalogRef.displayName</value><constant><data-type>java.lang.String</data-type>"
      + "<string-value>Red</string-value></constant></comparator><not><comparator name=\"includes\">"
      + "<value>item.auxiliaryData.productRef.ancestorCategoryIds</value><constant><data-type>java.lang.String</data-type>"
      + "<string-value>cat9</string-value></constant></comparator></not></and></quantifier></qualifier>";
    // The order, shipping, tax and closeness editors must each write the qualifier and must write
    // no target element at all.
    for (PricingPropertyEditor editor : new PricingPropertyEditor[] {
           new OrderDiscountEditor(), new ShippingDiscountEditor(), new TaxDiscountEditor(), new ClosenessQualifierEditor() }) {
      editor.setAsText(qualifier);
      // Building the custom editor first makes getAsText return what the panel writes rather than
      // the text passed in.
      editor.getCustomEditor();
      String text = editor.getAsText();
      assertTrue(editor + text, text.contains(written));
      assertTrue(text, !text.contains("<target"));
      // Parsing is expected to succeed, so any parse exception fails the test.
      sParser.parse(new InputSource(new StringReader(text)));
    }
  }

  @Test
  public void offerFormIsRefusedWithItsMessage() {
    // A rule with an offer element is one this editor does not edit.
    String offer = "<pricing-model><qualifier/><offer><discount-structure calculator-type=\"standard\" "
      + "discount-type=\"percentOff\" adjuster=\"10\"/></offer></pricing-model>";
    ItemDiscountEditor editor = new ItemDiscountEditor();
    editor.setAsText(offer);
    Component custom = editor.getCustomEditor();
    // In its place the editor shows the accNewPmdlMessage label, and both text forms return the
    // rule unchanged.
    assertTrue(labels(custom).contains(PricingConstants.RESOURCES.getString("accNewPmdlMessage")));
    assertEquals(offer, editor.getAsText());
    assertEquals(offer, editor.getAsDisplayText());
  }

  @Test
  public void newEditorWritesAnAlwaysRuleForAllItems() {
    ItemDiscountEditor editor = new ItemDiscountEditor();
    // With no text set, the editor starts from its default rule.
    editor.getCustomEditor();
    String text = editor.getAsText();
    // The default is an empty qualifier and an "every" iterator over true, which displays as
    // "always all items".
    assertTrue(text, text.contains("<qualifier/>\n<target><iterator name=\"every\"><true/></iterator></target>"));
    assertEquals("always all items", editor.getAsDisplayText());
  }

  /**
   * Depth-first search by identity: true if pWanted is pRoot or appears anywhere beneath it.
   */
  static boolean contains(Component pRoot, Component pWanted) {
    if (pRoot == pWanted) return true;
    if (pRoot instanceof Container)
      for (Component child : ((Container) pRoot).getComponents())
        if (contains(child, pWanted)) return true;
    return false;
  }

  /**
   * Concatenates the text of each JLabel, depth-first, each followed by '|', so tests can look for
   * a label as a substring.
   */
  static String labels(Component pRoot) {
    StringBuilder text = new StringBuilder();
    if (pRoot instanceof JLabel) text.append(((JLabel) pRoot).getText()).append('|');
    if (pRoot instanceof Container)
      for (Component child : ((Container) pRoot).getComponents()) text.append(labels(child));
    return text.toString();
  }
}
