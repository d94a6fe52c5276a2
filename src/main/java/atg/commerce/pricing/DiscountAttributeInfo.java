/*
 * Describes one named discount attribute: its name, whether it is required, the Java type of its
 * values and an optional list of allowed string values, with toString putting them all on one
 * line.
 */
package atg.commerce.pricing;

public class DiscountAttributeInfo {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/DiscountAttributeInfo.java#3 $$Change: 1174377 $";


  /************************************************************************
   * Constructor.
   * Take the name of this attribute
   */
  public DiscountAttributeInfo(String pName) {
    setName(pName);
  }


  String mName = null;

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }


  /**
   * Attributes start out required until setRequired(false) is called.
   */
  boolean mRequired = true;

  public boolean isRequired() {
    return mRequired;
  }

  public void setRequired(boolean pRequired) {
    mRequired = pRequired;
  }


  /**
   * Values are typed as String unless another class is set.
   */
  protected Class<?> mDataType = String.class;

  public Class<?> getDataType() {
    return mDataType;
  }

  public void setDataType(Class<?> pDataType) {
    mDataType = pDataType;
  }


  /**
   * Null means the attribute has no fixed set of allowed values, and toString then omits the
   * values part.
   */
  protected String[] mEnumeratedValues;

  public String[] getEnumeratedValues() {
    return mEnumeratedValues;
  }

  public void setEnumeratedValues(String[] pEnumeratedValues) {
    mEnumeratedValues = pEnumeratedValues;
  }

  //-------------------------------------
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer("DiscountAttributeInfo:");
    buf.append(" name=").append(getName());
    buf.append(" required=").append( isRequired());
    // toString dereferences the data type, so setting it to null makes printing throw
    // NullPointerException.
    buf.append(" dataType=").append(getDataType().getSimpleName());
    String[] values = getEnumeratedValues();
    if(values != null) {
      buf.append(" values=");
      for(String value : values) {
        buf.append("[").append(value).append("]");
      }
    }
    return buf.toString();
  }

}
