/*
 * Tests the Nucleus-resolved DescriptionParserService against a rule grammar that start()
 * assembles once. The grammar takes the console item-discount rule's first element and adds a
 * target that offers three forms: all items, one aggregator iterator, or a group of iterators
 * chained with "and". Each test builds its own expression tree from sModel and parses a PMDL
 * string built partly with cmp. It then checks the propertyRemovedError set in the returned map,
 * plus the choices, localized literals and rendered text left in the tree. The override mapping
 * lives on the shared service and carries from one test to the next.
 */
package atg.ui.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.ui.common.DevApp;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ChoiceRule;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralConstruct;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.PropertyChoiceExpression;
import atg.ui.expreditor.PropertyTokenExpression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.SequenceRule;
import atg.ui.expreditor.TokenConstruct;

import java.util.Collections;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: the parser service of the web rule editor, on a tree with aggregators and group
 * targets (the web editor's grammar is the host's; its group-target part is built here over the
 * console grammar's item conditions).
 */
public class DescriptionParserServiceTest {

  /**
   * One service instance serves every test, so property override mappings set by one test are
   * still in place for the next.
   */
  static DescriptionParserService sService;

  /**
   * Only the grammar is shared; each test calls createExpression on it for its own tree.
   */
  static SequenceRule sModel;

  @BeforeClass
  public static void start() {
    // Nucleus has to be running from the config path before the service can be resolved on the
    // next line.
    Nucleus.startNucleus("config");
    sService = (DescriptionParserService) Nucleus.getGlobalNucleus().resolveName("/atg/commerce/pricing/DescriptionParserService");
    SequenceRule console = (SequenceRule) PricingExpressionGrammar.getItemDiscountConstruct();
    // Element 1 of the console rule is a choice whose element 1 is a sequence, and that sequence's
    // element 3 is the item condition reused by every target form built below.
    Construct itemCondition = ((SequenceRule) ((ChoiceRule) console.getElement(1)).getElement(1)).getElement(3);
    // Only the weight token gets a propertyType of Double; the quantity token has none, which
    // decides how its literal is localized later.
    ChoiceRule aggregator = new ChoiceRule("target-aggregator-property",
      new TokenConstruct("aggregatorOperation[total]aggregatorInfo[quantity]"),
      new TokenConstruct("aggregatorOperation[total]aggregatorInfo[auxiliaryData.productRef.weight]"));
    ((TokenConstruct) aggregator.getElement(1)).setAttribute("propertyType", Double.class);
    // The quantity literal is typed as String, and the tests compare it with the
    // AggregatorManager's localized form of the rule's number.
    LiteralConstruct quantity = new LiteralConstruct("quantity-literal", new ClassType(String.class));
    // The order aggregator, quantity, condition matters because the test reads elements 0 and 2 of
    // this sequence by index.
    SequenceRule groupIterator = new SequenceRule("target-group-iterator", aggregator, quantity, itemCondition);
    ChoiceRule iterators = new ChoiceRule("target-itr-expr");
    // iterators is created empty and filled afterwards because its own sequence refers back to it
    // through the "and" continuation, making the rule recursive: a group iterator, then either end
    // or "and" followed by another iterator list.
    iterators.addElement(new SequenceRule("target-itr-term-and-continuation", groupIterator,
      new ChoiceRule("target-itr-expr-continuation", new TokenConstruct("end", ""),
        new SequenceRule("target-itr-boolean-continuation",
          new ChoiceRule("boolean-and-operator", new TokenConstruct("boolean-operator-and", "and")), iterators))));
    // The group form pairs a group-size literal with the recursive iterator list; the other two
    // forms are all items or a single aggregator iterator.
    ChoiceRule target = new ChoiceRule("target", new TokenConstruct("target-all"),
      new SequenceRule("target-iterator", aggregator, quantity, itemCondition),
      new SequenceRule("target-up-to-and-including-group",
                       new LiteralConstruct("group-literal", new ClassType(String.class)), iterators));
    sModel = new SequenceRule("web-item-discount", console.getElement(0), target);
  }

  /**
   * For example, cmp("equals", "item.quantity", "java.lang.Integer", "1") yields a comparator with
   * value item.quantity, data-type java.lang.Integer and one string-value 1; values are appended
   * without escaping.
   */
  static String cmp(String pOperator, String pPath, String pType, String... pValues) {
    StringBuilder text = new StringBuilder("<comparator name=\"" + pOperator + "\"><value>" + pPath
      + "</value><constant><data-type>" + pType + "</data-type>");
    for (String value : pValues) text.append("<string-value>").append(value).append("</string-value>");
    return text.append("</constant></comparator>").toString();
  }

  @Test
  public void groupTargetWithAggregatorsOverridesAndDisplayNames() throws Exception {
    // With this mapping, a condition on the product's name is shown through displayName, as
    // checked below.
    sService.setPropertyOverrideMappings(
      Collections.singletonMap("item.auxiliaryData.productRef.name", "item.auxiliaryData.productRef.displayName"));
    SequenceExpression tree = (SequenceExpression) sModel.createExpression(
      new PricingExpressionContext(DevApp.getGlobalApp().getProjectModel()));
    // A group of 2 holding two anded iterators: 3 by total product weight where the name equals
    // Red, and 1 where the property "gone" equals x.
    String rule = "<pricing-model>\n  <qualifier/>\n  <target>\n"
      + "    <group-iterator name=\"up-to-and-including-group\" number=\"2\">\n"
      + "      <iterator name=\"anded-union\">\n"
      + "        <iterator name=\"next\" number=\"3\">\n"
      + "          <aggregator name=\"property\" operation=\"total\">\n"
      + "            <attribute name=\"property\" value=\"auxiliaryData.productRef.weight\"/>\n"
      + "          </aggregator>\n"
      + "          " + cmp("equals", "item.auxiliaryData.productRef.name", "java.lang.String", "Red") + "\n"
      + "        </iterator>\n"
      + "        <iterator name=\"next\" number=\"1\">"
      + cmp("equals", "item.auxiliaryData.productRef.gone", "java.lang.String", "x") + "</iterator>\n"
      + "      </iterator>\n"
      + "    </group-iterator>\n  </target>\n</pricing-model>";
    Map errors = sService.parseDescription(tree, sService.createPMDLDocument(rule));
    // The missing property is returned as a warning named "product.gone" rather than thrown, and
    // the rest of the tree is still filled.
    assertEquals(Collections.singleton("product.gone"), errors.get("propertyRemovedError"));

    Expression group = ((ChoiceExpression) tree.getElement("target")).getCurrentChoice();
    assertEquals("target-up-to-and-including-group", group.getConstruct().getName());
    // The group size is localized with no property and no type.
    assertEquals(sService.getAggregatorManager().parseToLocalizedValue(null, "2", null), ((LiteralExpression) group.getElement("group-literal")).getValue());
    Expression first = ((ChoiceExpression) group.getElement("target-itr-expr")).getCurrentChoice();
    Expression iterator = first.getElement("target-group-iterator");
    // The aggregator's operation and its property attribute together select the matching token,
    // here the weight one.
    assertEquals("aggregatorOperation[total]aggregatorInfo[auxiliaryData.productRef.weight]",
                 ((ChoiceExpression) iterator.getElement(0)).getCurrentChoice().getConstruct().getName());
    // The 3 is localized against the weight property and Double, the type set on that token in
    // start().
    assertEquals(sService.getAggregatorManager().parseToLocalizedValue("auxiliaryData.productRef.weight", "3", Double.class),
                 ((LiteralExpression) iterator.getElement("quantity-literal")).getValue());
    // the override shows "name" as the product's displayName
    String text = atg.ui.expreditor.dynamo.ExpressionRenderer.toString(iterator.getElement(2));
    assertTrue(text, text.startsWith("product whose displayName equals Red"));
    // Element 1 of the first term is the continuation choice; its current choice is the "and"
    // branch, whose target-itr-expr holds the second term.
    Expression second = ((ChoiceExpression) ((ChoiceExpression) first.getElement(1)).getCurrentChoice()
                         .getElement("target-itr-expr")).getCurrentChoice();
    // The second iterator has no aggregator, so its 1 is localized against the quantity property
    // with no type.
    assertEquals(sService.getAggregatorManager().parseToLocalizedValue("quantity", "1", null),
                 ((LiteralExpression) second.getElement(0).getElement("quantity-literal")).getValue());
  }

  @Test
  public void numberListsAreLocalizedWithoutGrouping() throws Exception {
    // Clears any override left by another test so rendering uses plain property names.
    sService.setPropertyOverrideMappings(Collections.<String, String>emptyMap());
    SequenceExpression tree = (SequenceExpression) sModel.createExpression(
      new PricingExpressionContext(DevApp.getGlobalApp().getProjectModel()));
    // A plain up-to-and-including iterator picks the single-iterator target form; the Collection
    // constant carries the two values 1500 and 2.
    sService.parseDescription(tree, sService.createPMDLDocument("<pricing-model><target><iterator name=\"up-to-and-including\" number=\"4\">"
      + cmp("equals", "item.quantity", "java.util.Collection", "1500", "2") + "</iterator></target></pricing-model>"));
    String text = atg.ui.expreditor.dynamo.ExpressionRenderer.toString(tree.getElement("target"));
    // The list renders as "1500, 2", so 1500 appears without a grouping separator.
    assertTrue(text, text.endsWith("whose quantity equals 1500, 2"));
  }

  @Test
  public void aggregatorOverARemovedPropertyIsReportedNotFailed() throws Exception {
    SequenceExpression tree = (SequenceExpression) sModel.createExpression(
      new PricingExpressionContext(DevApp.getGlobalApp().getProjectModel()));
    // The aggregator names the height property, which the test expects to be absent from the
    // model.
    Map errors = sService.parseDescription(tree, sService.createPMDLDocument("<pricing-model><target><iterator name=\"up-to-and-including\" number=\"3\"><aggregator name=\"property\" operation=\"total\"><attribute name=\"property\" value=\"auxiliaryData.productRef.height\"/>"
      + "</aggregator>" + cmp("equals", "item.quantity", "java.lang.Integer", "1") + "</iterator></target></pricing-model>"));
    // An aggregator over a removed property is reported as "product.height" in the warning map
    // instead of raising an exception.
    assertEquals(Collections.singleton("product.height"), errors.get("propertyRemovedError"));
  }
}
