/*
 * Checks the static DescriptionParser and its helpers. PMDL text is parsed into a tree of the
 * console item-discount grammar and written back through
 * PricingExpressionGrammar.writePricingModel, and the output is compared with the input. Faults in
 * a rule must surface as DescriptionParserException with an exact message, while removed
 * properties come back only as warnings in the result map. The file also reads discount structures
 * from an offer element and tests how ListSupportUtils splits, escapes and picks its list
 * delimiter from the current request's locale.
 */
package atg.ui.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.pricing.definition.DiscountStructure;
import atg.nucleus.Nucleus;
import atg.ui.common.DevApp;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.SequenceExpression;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Job 2: rule text into an editor tree with DescriptionParser, and the tree written back.
 */
public class DescriptionParserTest {

  @BeforeClass
  public static void start() {
    // Nucleus is started once for the class, before any tree is built or parsed.
    Nucleus.startNucleus("config");
  }

  /**
   * Each call asks the grammar for a new expression, so every parse, including each fault case,
   * starts from an empty tree.
   */
  static SequenceExpression itemDiscountTree() {
    return (SequenceExpression) PricingExpressionGrammar.getItemDiscountConstruct()
      .createExpression(new PricingExpressionContext(DevApp.getGlobalApp().getProjectModel()));
  }

  /**
   * The written model is collected in memory and decoded as UTF-8 so the test can search it as
   * text.
   */
  static String write(Expression pTree) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PricingExpressionGrammar.writePricingModel(pTree, out);
    return out.toString("UTF-8");
  }

  /**
   * A value containing a comma, such as "x,y", stays a single string-value here; the test then
   * checks it survives the round trip.
   */
  static String cmp(String pOperator, String pPath, String pType, String... pValues) {
    StringBuilder text = new StringBuilder("<comparator name=\"" + pOperator + "\"><value>" + pPath
      + "</value><constant><data-type>" + pType + "</data-type>");
    for (String value : pValues) text.append("<string-value>").append(value).append("</string-value>");
    return text.append("</constant></comparator>").toString();
  }

  static Map parse(SequenceExpression pTree, String pRule) throws Exception {
    // Warnings come back in the map; anything worse is thrown as DescriptionParserException.
    return DescriptionParser.parseDescription(pTree, DescriptionParser.createPMDLDocument(pRule));
  }

  @Test
  public void ruleTextFillsQualifierAndTarget() throws Exception {
    SequenceExpression tree = itemDiscountTree();
    String a = cmp("equals", "profile.login", "java.lang.String", "ann");
    String b = cmp("greater-than", "order.priceInfo.amount", "java.lang.Double", "50.0");
    String c = cmp("equals", "shippingGroup.shippingMethod", "java.lang.String", "Ground");
    // The qualifier nests an "and" of a and b inside an "or" with c, so the parser must open a
    // parenthesised group.
    String rule = "<pricing-model><qualifier><or><and>" + a + b + "</and>" + c + "</or></qualifier><target>"
      + "<iterator name=\"every\">" + cmp("isoneof", "item.auxiliaryData.catalogRef.displayName", "java.util.Collection", "x,y", "z")
      + "</iterator></target></pricing-model>";
    Map errors = parse(tree, rule);
    // Every property here exists, so the warning map is empty.
    assertTrue(errors.isEmpty());
    ChoiceExpression qualifier = (ChoiceExpression) tree.getElement("qualifier");
    assertEquals("qualifier-when", qualifier.getCurrentChoice().getConstruct().getName());
    ChoiceExpression condition = (ChoiceExpression) qualifier.getCurrentChoice().getElement("qualifier-cond-expr");
    // The nested "and" is represented by the parentheses-and-continuation term of the qualifier
    // condition.
    assertEquals("qualifier-cond-term-parentheses-and-continuation", condition.getCurrentChoice().getConstruct().getName());

    String text = write(tree);
    // Writing the tree reproduces the same or/and nesting exactly, comparators included.
    assertTrue(text, text.contains("<qualifier><or><and>" + a + b + "</and>" + c + "</or></qualifier>"));
    // list values keep a value holding the other delimiter whole
    assertTrue(text, text.contains("<iterator name=\"every\">"
      + cmp("isoneof", "item.auxiliaryData.catalogRef.displayName", "java.util.Collection", "x,y", "z")));
  }

  @Test
  public void removedPropertiesAreWarningsAndOtherFaultsAreErrors() throws Exception {
    SequenceExpression tree = itemDiscountTree();
    Map errors = parse(tree, "<pricing-model><target><iterator name=\"every\">"
      + cmp("equals", "item.auxiliaryData.catalogRef.noSuchProperty", "java.lang.String", "x")
      + "</iterator></target></pricing-model>");
    // Only the unknown property's last name, noSuchProperty, is reported, and only as a warning.
    assertEquals(Collections.singleton("noSuchProperty"), errors.get("propertyRemovedError"));
    Expression condition = ((ChoiceExpression) ((ChoiceExpression) tree.getElement("target")).getCurrentChoice()
                            .getElement(1)).getCurrentChoice();
    // Even with the property gone, the target condition is still filled, and its sku condition
    // selects the sku-identity choice.
    Expression skuCondition = ((ChoiceExpression) condition.getElement(0)).getCurrentChoice();
    assertEquals("sku-identity",
                 ((ChoiceExpression) skuCondition.getElement("sku-condition-choice")).getCurrentChoice().getConstruct().getName());

    // Each pair is a rule and the exact message expected: a "previous" iterator in the qualifier,
    // a "some" iterator in the target, an unknown data type, a value that is not a Double, and two
    // discount structures in one offer.
    String[][] faults = {
      { "<pricing-model><qualifier><iterator name=\"previous\"/></qualifier></pricing-model>",
        PricingConstants.QUALIFIER_PARSE_ERROR },
      { "<pricing-model><target><iterator name=\"some\"/></target></pricing-model>", PricingConstants.TARGET_PARSE_ERROR },
      { "<pricing-model><qualifier>" + cmp("equals", "order.id", "no.such.Type", "x") + "</qualifier></pricing-model>",
        "The data type no.such.Type of a value is not a known class." },
      { "<pricing-model><qualifier>" + cmp("greater-than", "order.priceInfo.amount", "java.lang.Double", "lots")
        + "</qualifier></pricing-model>", "The value lots is not a valid java.lang.Double." },
      { "<pricing-model><offer><discount-structure/><discount-structure/></offer></pricing-model>",
        PricingConstants.MULTIPLE_DISCOUNT_STRUCTURES_ERROR } };
    for (String[] fault : faults) {
      try {
        parse(itemDiscountTree(), fault[0]);
        // Reached only if parsing did not throw, and then the failure names the offending rule.
        fail(fault[0]);
      }
      catch (DescriptionParserException exc) {
        assertEquals(fault[1], exc.getMessage());
      }
    }
  }

  @Test
  public void offerGivesDiscountStructuresAndDetails() throws Exception {
    // The first structure has an adjuster and two details, the second of them empty; the second
    // structure has neither an adjuster nor details.
    Document doc = DescriptionParser.createPMDLDocument("<pricing-model><offer>"
      + "<discount-structure calculator-type=\"bulk\" discount-type=\"percentOff\" adjuster=\"10\">"
      + "<discount-detail name=\"band1\"><attribute name=\"band\" value=\"2\"/><attribute name=\"adjuster\" value=\"5\"/></discount-detail>"
      + "<discount-detail/></discount-structure>"
      + "<discount-structure calculator-type=\"standard\" discount-type=\"fixedPrice\"/></offer></pricing-model>");
    List<DiscountStructure> structures =
      DescriptionParser.getDiscountStructures((org.w3c.dom.Element) doc.getElementsByTagName("offer").item(0));
    assertEquals(2, structures.size());
    DiscountStructure bulk = structures.get(0);
    assertEquals("bulk", bulk.getCalculatorType());
    assertEquals("percentOff", bulk.getDiscountType());
    // The adjuster text "10" is read as the number 10.0.
    assertEquals(10.0, bulk.getAdjuster().doubleValue(), 0.0);
    assertEquals("band1", bulk.getDiscountDetails().get(0).getName());
    assertEquals("2", bulk.getDiscountDetails().get(0).getAttributes().get("band"));
    // An empty discount-detail yields null attributes, not an empty map; likewise a structure
    // without details has a null list and a null adjuster.
    assertNull(bulk.getDiscountDetails().get(1).getAttributes());
    assertNull(structures.get(1).getDiscountDetails());
    assertNull(structures.get(1).getAdjuster());
  }

  @Test
  public void localeListsSplitAndEscape() {
    // "a\,b,, c" splits into "a,b", "" and "c": the escaped comma stays in the value, the empty
    // entry is kept, and the space before c is dropped.
    assertEquals(Arrays.asList("a,b", "", "c"), Arrays.asList(ListSupportUtils.delimitedListToStringArray("a\\,b,, c")));
    assertEquals("a\\,b", ListSupportUtils.addEscapeChars("a,b"));
    // With no current request, the delimiter is a comma.
    assertEquals(',', ListSupportUtils.getLocaleDelimiter());
    atg.servlet.DynamoHttpServletRequest request = new atg.servlet.DynamoHttpServletRequest();
    request.setRequestLocale(new atg.servlet.RequestLocale(java.util.Locale.GERMANY));
    // Installing a request whose locale is Germany makes the delimiter a semicolon for as long as
    // that request is current.
    atg.servlet.ServletUtil.setCurrentRequest(request);
    try {
      assertEquals(';', ListSupportUtils.getLocaleDelimiter());
      // Under the semicolon delimiter, a comma still separates entries ("c,d" gives c and d),
      // while an escaped semicolon stays inside "a;b".
      assertEquals(Arrays.asList("a;b", "c", "d"), Arrays.asList(ListSupportUtils.delimitedListToStringArray("a\\;b;c,d")));
    }
    finally {
      // Clearing the request in finally stops the German locale from reaching later tests.
      atg.servlet.ServletUtil.setCurrentRequest(null);
    }
  }
}
