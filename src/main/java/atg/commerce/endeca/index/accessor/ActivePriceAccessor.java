package atg.commerce.endeca.index.accessor;

import atg.commerce.endeca.index.ActivePriceCalculator;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.text.MessageFormat;
import java.util.Map;

/**
 * @beaninfo
 * description: ActivePriceAccessor takes care of populating the Endeca record with the active price. 
 * Uses the configured ActivePriceCalculator to pull the appropriate List Price given the current
 * configurations.
 * 
 */
public class ActivePriceAccessor
  extends PropertyAccessorImpl
{
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/index/accessor/ActivePriceAccessor.java#4 $$Change: 1179550 $";

  /*
   * The active price calculator that will do all the pricing calculations.
   */
  private ActivePriceCalculator mActivePriceCalculator;

  
  /**
   * Returns the {@link ActivePriceCalculator} being used by this ActivePriceAccessor.
   * 
   * @return the activePriceCalculator
   */

  public ActivePriceCalculator getActivePriceCalculator() {
    return mActivePriceCalculator;
  }

  /**
   * The {@link ActivePriceCalculator} being used by this ActivePriceAccessor.
   * 
   * @param pActivePriceCalculator to set
   */
  public void setActivePriceCalculator(ActivePriceCalculator pActivePriceCalculator) {
    mActivePriceCalculator = pActivePriceCalculator;
  }

  /**
   * {@inheritDoc}.
   * 
   * Calculates the correct price for the required date.
   */
  protected Object getTextOrMetaPropertyValue(Context pContext, 
                                              RepositoryItem pItem,
                                              String pPropertyName, 
                                              PropertyTypeEnum pType) {
    // Calculate the active price for the item
    Map activePriceMap = getActivePriceCalculator().calculateActivePrice(pItem, pContext);

    // We only expect to store one active price on the item
    if (activePriceMap.size() == 1) {
      // With exactly one entry, the name it was stored under is dropped and only the price is
      // indexed.
      return activePriceMap.values().toArray()[0];
    } else {
      if (isLoggingWarning())
        logWarning(MessageFormat.format("Invoked the activePriceCalculator for item {0} and received {1}. "
                                        + "A Map of size 1 was expected. This may indicate the item does not "
                                        + "appear in any price list. Returning null.",
                                        pItem, activePriceMap));
      // The calculator returns at most one entry, so this branch means an empty map; it yields
      // null with a warning.
      return null;
    }
  }
}
