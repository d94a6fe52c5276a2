import atg.commerce.order.purchase.UnitOfMeasure;
import atg.commerce.order.purchase.UnitOfMeasureManager;
import atg.commerce.order.purchase.UnitOfMeasureOption;
import atg.nucleus.Nucleus;
import java.util.Locale;

/**
 * Starts the component container on config/ and runs one job: the purchase
 * options of a unit of measure, sorted by unit value and localised.
 */
public class Start {
  public static void main(String[] pArgs) throws Exception {
    Nucleus nucleus = Nucleus.startNucleus("config");
    UnitOfMeasureManager manager = (UnitOfMeasureManager)
      nucleus.resolveName("/atg/commerce/order/purchase/UnitOfMeasureManager");
    UnitOfMeasure weight = manager.getUnitOfMeasure("weight");
    System.out.println("Unit of measure " + weight.getType() + ", increment " + weight.getIncrement());
    for (UnitOfMeasureOption option : weight.getUnitOfMeasureOptionsList(Locale.ENGLISH))
      System.out.println("  " + option.getUnitValue() + " = " + option.getUnitLabel());
  }
}
