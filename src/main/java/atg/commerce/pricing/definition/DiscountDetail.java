package atg.commerce.pricing.definition;

import java.util.Map;
import java.util.Objects;

/**
 * A "discount-detail" of a discount structure: a name and the attributes of
 * its "attribute" tags (for example a band and its adjuster, or a gift's
 * quantity). Two details with the same name and attributes are equal, so a
 * detail keeps its hash code when the rule is parsed again.
 */
public class DiscountDetail {

  String mName;

  /** The detail's name; may be null. */
  public String getName() {
    return mName;
  }

  /** Sets the detail's name. */
  public void setName(String pName) {
    mName = pName;
  }

  Map<String, Object> mAttributes;

  /** The attributes by name (values are the rule's strings); may be null. */
  public Map<String, Object> getAttributes() {
    return mAttributes;
  }

  /** Sets the attributes. */
  public void setAttributes(Map<String, Object> pAttributes) {
    mAttributes = pAttributes;
  }

  /**
   * Returns one attribute.
   * @param pName the attribute's name
   * @return its value, or null
   */
  public Object getAttribute(String pName) {
    return (mAttributes == null) ? null : mAttributes.get(pName);
  }

  @Override
  public boolean equals(Object pOther) {
    if (!(pOther instanceof DiscountDetail))
      return false;
    DiscountDetail other = (DiscountDetail) pOther;
    return Objects.equals(mName, other.mName) && Objects.equals(mAttributes, other.mAttributes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mName, mAttributes);
  }

  @Override
  public String toString() {
    return "DiscountDetail " + mName + " " + mAttributes;
  }
}
