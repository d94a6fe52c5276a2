package atg.commerce.pricing;

/**
 * Implemented by discount calculators that can describe the attributes a discount structure
 * and its details need in order to configure them.
 */
public interface CalculatorInfoProvider
{
  /**
   * Returns the description of the attributes this calculator reads.
   * @return the calculator info
   */
  public CalculatorInfo getCalculatorInfo();
}
