/*
 * Checks the rules the pricing engines rest on, against components from the container started in
 * start. The promotion helper creates and stores promotion items with a chosen type, priority,
 * global flag and optional enabled flag, end date and rule. Tests then ask the item engine which
 * promotions it finds, run its vetoing with a temporary vetoer, and ask which calculator type and
 * calculator it picks for a rule. Promotions and vetoers changed by a test are removed or restored
 * so the shared engine and repository are left as found.
 */
package atg.commerce.pricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the engines rest on: which promotions they find and in what
 * order, vetoing, and the calculator chosen by a discount's calculator type.
 */
public class PricingEnginesTest {
  static Nucleus sNucleus;
  static MutableRepository sPromotions;
  static ItemPricingEngineImpl sItemEngine;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sPromotions = (MutableRepository) sNucleus.resolveName("/atg/commerce/pricing/Promotions");
    sItemEngine = (ItemPricingEngineImpl) sNucleus.resolveName("/atg/commerce/pricing/ItemPricingEngine");
  }

  /**
   * Null enabled flag, end date or rule leaves that property unset on the item; pmdlVersion is
   * always set to 2.
   */
  static RepositoryItem promotion(String pType, String pName, int pPriority, boolean pGlobal,
                                  Boolean pEnabled, Date pEnd, String pRule) throws Exception {
    MutableRepositoryItem promo = sPromotions.createItem(pType);
    promo.setPropertyValue("displayName", pName);
    promo.setPropertyValue("priority", Integer.valueOf(pPriority));
    promo.setPropertyValue("global", Boolean.valueOf(pGlobal));
    if (pEnabled != null)
      promo.setPropertyValue("enabled", pEnabled);
    if (pEnd != null)
      promo.setPropertyValue("endUsable", pEnd);
    if (pRule != null)
      promo.setPropertyValue("pmdlRule", pRule);
    promo.setPropertyValue("pmdlVersion", Integer.valueOf(2));
    sPromotions.addItem(promo);
    return promo;
  }

  /** Global promotions of the engine's type, usable now, lower priority first. */
  @Test
  public void enginesFindUsablePromotionsInPriorityOrder() throws Exception {
    RepositoryItem late = promotion("itemDiscount", "late", 50, true, null, null, null);
    RepositoryItem early = promotion("itemDiscount", "early", -50, true, null, null, null);
    RepositoryItem disabled = promotion("itemDiscount", "disabled", 0, true, Boolean.FALSE, null, null);
    // An end date of 1000 ms after the epoch lies long in the past, so this promotion is no longer
    // usable.
    RepositoryItem expired = promotion("itemDiscount", "expired", 0, true, null, new Date(1000L), null);
    RepositoryItem personal = promotion("itemDiscount", "personal", 0, false, null, null, null);
    RepositoryItem order = promotion("orderDiscount", "order", 0, true, null, null, null);

    // With a null profile only global promotions can come back; the result is copied into a list
    // so indexOf can compare positions.
    List found = new ArrayList(sItemEngine.getPricingModels(null));
    // Priority -50 comes before 50, so lower values sort first.
    assertTrue(found.indexOf(early) >= 0 && found.indexOf(early) < found.indexOf(late));
    // Disabled, expired, non-global and wrong-type promotions must all be absent from the item
    // engine's list.
    for (RepositoryItem absent : new RepositoryItem[] { disabled, expired, personal, order })
      assertFalse(found.contains(absent));
    PricingEngine orderEngine = (PricingEngine) sNucleus.resolveName("/atg/commerce/pricing/OrderPricingEngine");
    // The order-discount promotion the item engine skipped is found by the order engine, which
    // handles that type.
    assertTrue(orderEngine.getPricingModels(null).contains(order));
    // Removes every promotion this test made, because they are global and later lookups would find
    // them too.
    for (Object promo : new RepositoryItem[] { late, early, disabled, expired, personal, order })
      sPromotions.removeItem(((RepositoryItem) promo).getRepositoryId(), ((RepositoryItem) promo).getItemDescriptor().getItemDescriptorName());
  }

  /** A vetoer drops the promotions it refuses, unless vetoing is disabled. */
  @Test
  public void vetoersDropPromotions() throws Exception {
    RepositoryItem kept = promotion("itemDiscount", "kept", 0, false, null, null, null);
    RepositoryItem refused = promotion("itemDiscount", "refused", 0, false, null, null, null);
    List<RepositoryItem> models = new ArrayList<RepositoryItem>();
    models.add(kept);
    models.add(refused);
    PricingContext context = new PricingContext();
    context.setPricingModel(kept);
    // The vetoer prepares "refused" as its param and vetoes any model whose displayName equals it,
    // so only the second promotion is dropped.
    PricingModelEvaluationVetoer vetoer = new PricingModelEvaluationVetoer() {
        public Object prepareForVetoing(PricingEngineService pEngine, PricingContext pContext, Map pExtra) {
          return "refused";
        }
        public String vetoPromotion(PricingEngineService pEngine, PricingContext pContext, Map pExtra, Object pParam) {
          // Relies on the engine putting each model into the context before calling vetoPromotion
          // for it.
          return pParam.equals(pContext.getPricingModel().getPropertyValue("displayName")) ? "no" : null;
        }
      };
    // The engine is shared, so its vetoers are saved here and restored in finally even if an
    // assertion fails.
    PricingModelEvaluationVetoer[] old = sItemEngine.getVetoers();
    sItemEngine.setVetoers(new PricingModelEvaluationVetoer[] { vetoer });
    try {
      Collection<RepositoryItem> left = sItemEngine.vetoPromotionsForEvaluation(context, null, models);
      assertEquals(1, left.size());
      assertTrue(left.contains(kept));
      // After vetoing, the context still holds the model it held before the engine set each
      // candidate in turn.
      assertSame(kept, context.getPricingModel());
      Map extra = new HashMap();
      // The DisableVetoing entry in the extra parameters skips the vetoers, so both promotions are
      // kept.
      extra.put("DisableVetoing", Boolean.TRUE);
      assertEquals(2, sItemEngine.vetoPromotionsForEvaluation(context, extra, models).size());
    }
    finally {
      sItemEngine.setVetoers(old);
    }
  }

  /** The calculator is the one configured for the calculator type of the rule's discount structure. */
  @Test
  public void calculatorChosenByCalculatorType() throws Exception {
    // The discount structure names calculator-type "bulk", which maps to the bulk item calculator.
    RepositoryItem bulk = promotion("itemDiscount", "bulk", 0, false, null, null,
      "<pricing-model><offer><discount-structure calculator-type=\"bulk\" discount-type=\"percentOff\" adjuster=\"10\">"
      + "<target><iterator name=\"every\"><true/></iterator></target></discount-structure></offer></pricing-model>");
    // A rule with no discount structure falls back to the "standard" type and the plain item
    // discount calculator.
    RepositoryItem plain = promotion("itemDiscount", "plain", 0, false, null, null,
      "<pricing-model><target><iterator name=\"every\"><true/></iterator></target></pricing-model>");
    assertEquals("bulk", sItemEngine.getCalculatorType(bulk));
    assertSame(sNucleus.resolveName("/atg/commerce/pricing/BulkItemDiscountCalculator"), sItemEngine.getCalculator(bulk));
    assertEquals("standard", sItemEngine.getCalculatorType(plain));
    assertSame(sNucleus.resolveName("/atg/commerce/pricing/ItemDiscountCalculator"), sItemEngine.getCalculator(plain));
  }
}
