package atg.commerce.pricing;

import atg.core.util.NumberUtils;

import java.text.MessageFormat;
import java.util.Comparator;

/******************************************************************************
 * DIPIAmountComparator is responsible for comparing two DetailedItemPriceInfo
 * or sub-class of DetailedItemPriceInfo objects.  A unit amount is derived by
 * dividing the total amount by the quantity.
 * <p>
 * The comparator can throw a ClassCastException, regardless if an exception is
 * thrown when an object is of different type than DetailedItemPriceInfo,
 * take note that this not be documented since the method being overidded
 * don't do that.
 *****************************************************************************/

public class DIPIAmountComparator 
  implements Comparator 
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/DIPIAmountComparator.java#4 $$Change: 1179550 $";

  /**
   * The compare method tests the literals 0 and 1 rather than these constants, so the values must
   * stay 0 and 1. Any other sort order makes compare return 1 for every unequal pair.
   */
  public static final int SORTBY_ORDER_ASCENDING = 0;
  public static final int SORTBY_ORDER_DESCENDING = 1;

  /**
   * Sets property SortOrder
   */
  public void setSortOrder(int pSortOrder) {
    mSortOrder = pSortOrder;
  }
  /**
   * Returns property SortOrder
   */
  public int getSortOrder() {
    return mSortOrder;
  }
  private int mSortOrder;


  /**
   * Constructs a DIPIAmountComparator by specifying a sort order.
   * 
   * @param pSortOrder -- independent variable regarding, sort order, 
   **/
  public DIPIAmountComparator(int pSortOrder) {
    mSortOrder = pSortOrder;
  } // constuctor

  /**
   * Interface's Abstract Method 
   * 
   * @param pO1 -- the user should expect an object of type 
   * DetailedItemPriceInfo or its sub-type.
   * 
   * @param pO2 -- the user should expect an object of type 
   * DetailedItemPriceInfo or its sub-type.
   * 
   * @return 0 if both unit amounts are equal.
   *    return -1 if pO1 comes before pO2 in the sort order.
   *    return 1 otherwise.
   **/
  @Override
  public int compare(Object pO1, Object pO2) 
    throws ClassCastException
  {
    // Only a non-detail pO1 whose class differs from pO2's gets the formatted message. Any other
    // non-detail argument fails in the casts below with a plain ClassCastException.
    if (     !(pO1 instanceof DetailedItemPriceInfo) 
          && (pO1.getClass() != pO2.getClass())  
    )
    {
      throw new ClassCastException(
        MessageFormat.format(
          Constants.CANNOT_COMPARE, 
          pO1.getClass().getName(),
          pO2.getClass().getName()
        )
      );
    }

    // ---------------------------------------------------------------------
    double pO1Amount = getAmount((DetailedItemPriceInfo)pO1);
    double pO2Amount = getAmount((DetailedItemPriceInfo)pO2);

    // Unit amounts are compared exactly as doubles, so tiny rounding differences count as unequal.
    if (pO1Amount == pO2Amount) return 0;

    // Example: unit amounts 2.0 and 3.0 return -1 in ascending order (0) and 1 in descending order
    // (1).
    if (   (pO1Amount < pO2Amount) && (getSortOrder() == 0) 
        || (pO1Amount > pO2Amount) && (getSortOrder() == 1)
    ) 
    { 
      return -1;
    }

    // ---------------------------------------------------------------------
    return 1;
  }

  /**
   * Unit amount is the total amount over the derived quantity, e.g. 10.0 over 4 gives 2.5. A zero
   * or negative quantity throws, so such a detail cannot be sorted.
   */
  protected double getAmount(DetailedItemPriceInfo pDIPI) {
    double quantity = pDIPI.getQuantityDerivedAsFloatingPoint();
    double amount = pDIPI.getAmount();

    if (quantity <= 0.0)
      throw new IllegalArgumentException(
                  MessageFormat.format(
                    Constants.CANNOT_CALCULATE_AMOUNT, 
                    Double.valueOf(quantity)
          )
      ); 
    return NumberUtils.divide(amount, quantity).doubleValue();
  } // getAmount

} // DIPIAmountComparator
