package atg.commerce.payment;

/**
 * This class defines a group payment method.
 * 
 */

public class GroupPaymentType
    extends PaymentType
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/GroupPaymentType.java#2 $$Change: 1180345 $";

  // property: hasVariations;
  private boolean mHasVariations;
  public boolean getHasVariations() {
    return mHasVariations;
  }
  public void setHasVariations(boolean pHasVariations) {
    mHasVariations = pHasVariations;
  }

  /** 
   * Instantiate a new GroupPaymentType.
   * 
   * Please note that the default values for this type are derived automatically
   * from the payment type, so they are not provided to the base class.
   */
  public GroupPaymentType(String pPaymentGroupIdentifier, 
                          String pDefaultDisplayName,
                          String pResourceName,
                          String pResourceBundle,
                          boolean pHasVariations)
  {
    // The third base-class argument is always null for this type.
    super(pPaymentGroupIdentifier, pDefaultDisplayName, 
          null,
          pResourceName, pResourceBundle);
    mHasVariations = pHasVariations;
  }

  /**
   * Create canonical string representation of object
   * Parameters to display include:
   *    hasVariations
   */
  public String toString()
  {
    //
    // Get the values from the parent class, and add rest of the properties:
    //
    String toString = super.toString();
    // The flag is appended right after the parent's text with no separator, giving
    // "...hasVariations:true".
    StringBuilder stringRepresentation = new StringBuilder(toString);
    stringRepresentation.append("hasVariations:");
    stringRepresentation.append(getHasVariations());
    return stringRepresentation.toString();
  }
  
  // ------------------------------------
  /**
   *  Compare two GroupPaymentType objects for equality
   *
   *  @return true if the two objects are equal.
   */
  public boolean equals(Object pObject) 
  {
    // Also rejects null, since instanceof is false for null.
    if (!(pObject instanceof GroupPaymentType))
      return false;
    
    //
    // Call the parent class
    //
    if (!super.equals(pObject))
      return false;
    
    //
    // Compare the remaining properties
    //
    GroupPaymentType otherGroupPaymentType = (GroupPaymentType)pObject;
 
    // This parses as (!a) == b, which holds only when the two flags differ. For example, true vs
    // false gives false == false, so equals returns false.
    if (!getHasVariations() == otherGroupPaymentType.getHasVariations())
      return false;
    
    return true;  
  }  
}
