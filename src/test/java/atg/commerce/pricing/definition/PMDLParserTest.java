/*
 * Parses pricing-model rule text with the PMDLParser component and checks the element tree it
 * builds: the qualifier, the offer's discount structure with its details and target, and how empty
 * parts are left out. Single expressions are parsed with parseExpression and evaluated against a
 * bindings map. These checks show how constants take their data type, and how comparison and
 * collection conditions behave, including the PricingException thrown for values they cannot
 * handle. Malformed rules are expected to fail with PricingException and not with any other
 * exception.
 */
package atg.commerce.pricing.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.pricing.PricingException;
import atg.nucleus.Nucleus;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/** The rule text parsed into its element tree, and the conditions that only the parser builds. */
public class PMDLParserTest {
  /**
   * The shared parser, resolved once; every test parses through it.
   */
  static PMDLParser sParser;

  @BeforeClass
  public static void startNucleus() throws Exception {
    // Starts Nucleus from the config directory and keeps only the parser.
    sParser = (PMDLParser) Nucleus.startNucleus("config").resolveName("/atg/commerce/pricing/PMDLParser");
  }

  static InputSource source(String pText) {
    // Wraps rule text in a SAX InputSource, the form that both parse and parseExpression take.
    return new InputSource(new StringReader(pText));
  }

  static Object eval(String pFragment, Map pBindings) throws PricingException {
    // Parses one expression fragment and evaluates it at once, passing the parser as both of
    // evaluate's first two arguments; pBindings supplies the objects that value paths such as
    // item.amount name.
    return sParser.parseExpression(source(pFragment)).evaluate(sParser, sParser, pBindings);
  }

  static String constant(String pType, String... pValues) {
    // Builds a constant element; several values give several string-value children, which evaluate
    // to a list.
    StringBuilder text = new StringBuilder("<constant><data-type>" + pType + "</data-type>");
    for (String value : pValues)
      text.append("<string-value>").append(value).append("</string-value>");
    return text.append("</constant>").toString();
  }

  @Test
  public void aRuleParsesIntoQualifierAndOffer() throws Exception {
    // The DOCTYPE names a DTD path that does not exist, and the parse below is still expected to
    // succeed.
    String rule = "<?xml version=\"1.0\"?><!DOCTYPE pricing-model SYSTEM \"no/such/pmdl.dtd\">"
      + "<pricing-model><qualifier><quantifier name=\"at-least\" number=\"2\">"
      + "<comparator name=\"greater-than\"><value>item.priceInfo.amount</value>" + constant("java.lang.Double", "5")
      + "</comparator></quantifier></qualifier>"
      + "<offer><discount-structure calculator-type=\"bulk\" discount-type=\"percentOff\" adjuster=\"10\" bandingProperty=\"quantity\">"
      + "<discount-detail name=\"band1\"><attribute name=\"band\" value=\"2\"/></discount-detail>"
      + "<target><iterator name=\"up-to-and-including\" number=\"3\" sort-by=\"priceInfo.amount\" sort-order=\"descending\">"
      + "<aggregator name=\"amount\" operation=\"total\"/><true/></iterator></target>"
      + "</discount-structure></offer></pricing-model>";
    PricingModelElem model = sParser.parse(source(rule));

    // An at-least with no aggregator of its own gets defaults: collection items, element item and
    // a quantity total aggregator.
    AtLeastElem atLeast = (AtLeastElem) model.getQualifier();
    assertEquals(2.0, atLeast.getNumber(), 0.0);
    assertEquals("items", atLeast.getCollectionName());
    assertEquals("item", atLeast.getElementName());
    AggregatorElem counting = (AggregatorElem) atLeast.getAggregator();
    assertEquals("quantity", counting.getName());
    assertEquals("total", counting.getOperation());
    // The comparator named greater-than yields the same GreaterThanElem as a greater-than tag; its
    // first child is the value path and its second the constant, converted to Double 5.0.
    GreaterThanElem greater = (GreaterThanElem) atLeast.getSubElements()[0];
    assertEquals("item.priceInfo.amount", ((ValueElem) greater.getSubElements()[0]).getValue());
    assertEquals(5.0, ((ConstantElem) greater.getSubElements()[1]).getValue());

    // The offer's first child is the discount structure; calculator-type, discount-type and
    // adjuster map to their own getters, while bandingProperty lands in the attribute map.
    DiscountStructure structure = (DiscountStructure) model.getOffer().getSubElements()[0];
    assertEquals("bulk", structure.getCalculatorType());
    assertEquals("percentOff", structure.getDiscountType());
    assertEquals(Double.valueOf(10), structure.getAdjuster());
    assertEquals("quantity", structure.getAttributes().get("bandingProperty"));
    DiscountDetail detail = structure.getDiscountDetails().get(0);
    assertEquals("band1", detail.getName());
    // Detail attributes stay strings: the band is "2", not a number.
    assertEquals("2", detail.getAttribute("band"));
    // The target wraps the iterator, which keeps its number, its sort attributes and its own
    // amount aggregator.
    UpToAndIncludingElem target =
      (UpToAndIncludingElem) ((TargetElem) structure.getSubElements()[0]).getSubElements()[0];
    assertEquals(3.0, target.getNumber(), 0.0);
    assertEquals("priceInfo.amount", target.getSortBy());
    assertEquals("descending", target.getSortOrder());
    assertEquals("amount", ((AggregatorElem) target.getAggregator()).getName());
  }

  @Test
  public void anEmptyQualifierAndABareTargetLeaveThemOut() throws Exception {
    // An empty qualifier gives no qualifier element, and an empty target gives no offer.
    PricingModelElem model = sParser.parse(source("<pricing-model><qualifier/><target/></pricing-model>"));
    assertNull(model.getQualifier());
    assertNull(model.getOffer());
    // A target placed directly under pricing-model, with no offer element, still ends up as the
    // first child of an offer.
    model = sParser.parse(source(
      "<pricing-model><target><iterator name=\"every\"><true/></iterator></target></pricing-model>"));
    assertTrue(((TargetElem) model.getOffer().getSubElements()[0]).getSubElements()[0] instanceof EveryElem);
  }

  @Test
  public void constantsTakeTheirDataType() throws Exception {
    // The data type decides the Java type: Long stays Long, the primitive name int gives Integer,
    // a Date is built from milliseconds, and a List type wraps the single value.
    assertEquals(Long.valueOf(7), eval(constant("java.lang.Long", "7"), null));
    assertEquals(Integer.valueOf(7), eval(constant("int", "7"), null));
    assertEquals(new Date(1000L), eval(constant("java.util.Date", "1000"), null));
    assertEquals(Arrays.asList("a"), eval(constant("java.util.List", "a"), null));
    // Two string values with a scalar type give a list of that type; with no data type, the value
    // stays a String.
    assertEquals(Arrays.asList(1.0, 2.0), eval(constant("java.lang.Double", "1", "2"), null));
    assertEquals("x", eval("<constant><string-value>x</string-value></constant>", null));
  }

  @Test
  public void orderingComparisonsFollowLessThan() throws Exception {
    Map item = new HashMap();
    item.put("amount", 5.0);
    Map bindings = new HashMap();
    bindings.put("item", item);
    String five = constant("java.lang.Double", "5");
    // 5 greater than 5 is false, while greater-than-or-equals, named through a comparator element,
    // is true.
    assertEquals(Boolean.FALSE, eval("<greater-than><value>item.amount</value>" + five + "</greater-than>", bindings));
    assertEquals(Boolean.TRUE,
      eval("<comparator name=\"greater-than-or-equals\"><value>item.amount</value>" + five + "</comparator>", bindings));
    // A path to a missing key compares as false instead of throwing.
    assertEquals(Boolean.FALSE, eval("<greater-than><value>item.missing</value>" + five + "</greater-than>", bindings));
    try {
      // A Double cannot be ordered against a String, so evaluation throws PricingException.
      eval("<greater-than><value>item.amount</value>" + constant("java.lang.String", "5") + "</greater-than>", bindings);
      fail("a Double and a String cannot be ordered");
    }
    catch (PricingException exc) {
      // expected
    }
  }

  @Test
  public void collectionAndTextComparisons() throws Exception {
    Map item = new HashMap();
    item.put("categories", Arrays.asList("cat1", "cat2"));
    item.put("name", "red shirt");
    Map bindings = new HashMap();
    bindings.put("item", item);
    String categories = "<value>item.categories</value>";
    // includes checks for one element; includes-any needs any one of the values (cat1 matches);
    // includes-all needs every one of them (cat9 is absent).
    assertEquals(Boolean.TRUE, eval("<includes>" + categories + constant("java.lang.String", "cat2") + "</includes>", bindings));
    assertEquals(Boolean.TRUE,
      eval("<includes-any>" + categories + constant("java.lang.String", "cat9", "cat1") + "</includes-any>", bindings));
    assertEquals(Boolean.FALSE,
      eval("<includes-all>" + categories + constant("java.lang.String", "cat9", "cat1") + "</includes-all>", bindings));
    // With a java.util.List constant, includes-all tests the list of both categories, in either
    // order.
    assertEquals(Boolean.TRUE,
      eval("<includes-all>" + categories + constant("java.util.List", "cat2", "cat1") + "</includes-all>", bindings));
    // contains matches a substring of a String, and isoneof matches the whole String against any
    // listed value.
    assertEquals(Boolean.TRUE, eval("<contains><value>item.name</value>" + constant("java.lang.String", "shirt") + "</contains>", bindings));
    assertEquals(Boolean.TRUE,
      eval("<isoneof><value>item.name</value>" + constant("java.lang.String", "x", "red shirt") + "</isoneof>", bindings));
    try {
      // includes needs a collection on the left, so a String value throws PricingException.
      eval("<includes><value>item.name</value>" + constant("java.lang.String", "red") + "</includes>", bindings);
      fail("a String is not a collection");
    }
    catch (PricingException exc) {
      // expected
    }
  }

  @Test
  public void invalidRulesThrowPricingException() {
    // Each rule fails a different way: an unknown tag, an unclosed document, a Double that is not
    // a number, an unknown data type, and a quantifier number that is not numeric.
    for (String rule : new String[] {
        "<pricing-model><qualifier><no-such-tag/></qualifier></pricing-model>",
        "<pricing-model><qualifier>",
        "<pricing-model><qualifier>" + constant("java.lang.Double", "five") + "</qualifier></pricing-model>",
        "<pricing-model><qualifier>" + constant("no.such.Type", "1") + "</qualifier></pricing-model>",
        "<pricing-model><qualifier><quantifier name=\"at-least\" number=\"x\"/></qualifier></pricing-model>" }) {
      try {
        sParser.parse(source(rule));
        fail("parsed " + rule);
      }
      catch (PricingException exc) {
        // expected
      }
    }
  }
}
