package atg.commerce.pricing;

import java.util.Arrays;

/**
 * Describes what a discount calculator of one calculator type reads from a discount structure:
 * the attributes of the structure itself, the attributes of its discount details and the named
 * discount details it expects.
 */
public class CalculatorInfo
{
  //-------------------------------------
  /**
   * Creates the info for a calculator type.
   * @param pCalculatorType the calculator type, e.g. "bulk" or "gwp"
   */
  public CalculatorInfo(String pCalculatorType) {
    mCalculatorType = pCalculatorType;
  }

  //-------------------------------------
  // property: calculatorType
  String mCalculatorType;

  /** @return the calculator type this info describes */
  public String getCalculatorType() {
    return mCalculatorType;
  }

  //-------------------------------------
  // property: discountStructureAttributeInfos
  DiscountAttributeInfo[] mDiscountStructureAttributeInfos;

  /** @param pInfos the attributes read from the discount structure */
  public void setDiscountStructureAttributeInfos(DiscountAttributeInfo[] pInfos) {
    mDiscountStructureAttributeInfos = pInfos;
  }

  /** @return the attributes read from the discount structure */
  public DiscountAttributeInfo[] getDiscountStructureAttributeInfos() {
    return mDiscountStructureAttributeInfos;
  }

  //-------------------------------------
  // property: discountDetailAttributeInfos
  DiscountAttributeInfo[] mDiscountDetailAttributeInfos;

  /** @param pInfos the attributes read from every discount detail */
  public void setDiscountDetailAttributeInfos(DiscountAttributeInfo[] pInfos) {
    mDiscountDetailAttributeInfos = pInfos;
  }

  /** @return the attributes read from every discount detail */
  public DiscountAttributeInfo[] getDiscountDetailAttributeInfos() {
    return mDiscountDetailAttributeInfos;
  }

  //-------------------------------------
  // property: discountDetailInfos
  DiscountDetailInfo[] mDiscountDetailInfos;

  /** @param pInfos the discount details the calculator expects */
  public void setDiscountDetailInfos(DiscountDetailInfo[] pInfos) {
    mDiscountDetailInfos = pInfos;
  }

  /** @return the discount details the calculator expects */
  public DiscountDetailInfo[] getDiscountDetailInfos() {
    return mDiscountDetailInfos;
  }

  //-------------------------------------
  /**
   * Creates an empty discount detail description.
   * @return a new DiscountDetailInfo
   */
  public DiscountDetailInfo createDiscountDetailInfo() {
    return new DiscountDetailInfo();
  }

  /** @return a readable form of this info */
  public String toString() {
    return "CalculatorInfo[calculatorType=" + mCalculatorType
      + ", structureAttributes=" + Arrays.toString(mDiscountStructureAttributeInfos)
      + ", detailAttributes=" + Arrays.toString(mDiscountDetailAttributeInfos)
      + ", details=" + Arrays.toString(mDiscountDetailInfos) + "]";
  }

  //-------------------------------------
  /**
   * Describes one discount detail: its name (null for any name) and its attributes.
   */
  public static class DiscountDetailInfo
  {
    String mName;

    /** @param pName the name of the discount detail */
    public void setName(String pName) {
      mName = pName;
    }

    /** @return the name of the discount detail */
    public String getName() {
      return mName;
    }

    DiscountAttributeInfo[] mDetailAttributes;

    /** @param pDetailAttributes the attributes of the discount detail */
    public void setDetailAttributes(DiscountAttributeInfo[] pDetailAttributes) {
      mDetailAttributes = pDetailAttributes;
    }

    /** @return the attributes of the discount detail */
    public DiscountAttributeInfo[] getDetailAttributes() {
      return mDetailAttributes;
    }

    /** @return a readable form of this detail info */
    public String toString() {
      return "DiscountDetailInfo[name=" + mName + ", attributes=" + Arrays.toString(mDetailAttributes) + "]";
    }
  }
}
