/*
 * Starts the component container from the config layer once, resolves the unit-of-measure manager,
 * and checks the options of its weight unit: their order by unit value, and their labels with and
 * without a locale.
 */
package atg.commerce.order.purchase;

import static org.junit.Assert.assertEquals;

import atg.nucleus.Nucleus;
import java.util.List;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;

/** The unit-of-measure options that the start runs, through the container on config/. */
public class UnitOfMeasureManagerTest {
  static UnitOfMeasureManager sManager;

  @BeforeClass
  public static void startNucleus() {
    sManager = (UnitOfMeasureManager) Nucleus.startNucleus("config")
      .resolveName("/atg/commerce/order/purchase/UnitOfMeasureManager");
  }

  @Test
  public void optionsAreSortedByUnitValueAndLocalised() {
    List<UnitOfMeasureOption> options =
      sManager.getUnitOfMeasure("weight").getUnitOfMeasureOptionsList(Locale.ENGLISH);
    // The weight unit has three options and they come back ascending by unit value, so 0.25 is
    // first, 0.5 second, and the last one is labelled 1 lb.
    assertEquals(3, options.size());
    assertEquals(0.25, options.get(0).getUnitValue(), 0);
    assertEquals("1/4 lb", options.get(0).getUnitLabel());
    assertEquals(0.5, options.get(1).getUnitValue(), 0);
    assertEquals("1 lb", options.get(2).getUnitLabel());
  }

  @Test
  public void unlocalisedOptionsKeepTheirConfiguredLabels() {
    // without a locale the labels stay the bundle keys
    List<UnitOfMeasureOption> options =
      sManager.getUnitOfMeasure("weight").getUnitOfMeasureOptionsList(null);
    assertEquals("quarterPound", options.get(0).getUnitLabel());
  }
}
