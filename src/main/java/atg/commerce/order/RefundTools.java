package atg.commerce.order;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;

/**
 * This class contains configuration used by the
 * individual refund objects.
 *
 */
public class RefundTools extends GenericService
{
  //---------------------------------------
  /** Standard Version String */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RefundTools.java#2 $$Change: 1180345 $";

  //-------------------------------------
  //  STATICS:
  //-------------------------------------

  /**
   * This is a reference to the RefundTools component, resolved lazily.
   */
  protected static RefundTools sRefundTools;

  /**
   * Nucleus path of the RefundTools component.
   */
  public static String sRefundToolsComponentPath =
    "/atg/commerce/order/RefundTools";
 
  /**
   * This is property which holds the value of the item descriptor name
   * which will be used to define the store credit refund item
   */
  protected String mAppeasementStoreCreditRefundItemDescriptorName;

  /**
   * This is property which holds the value of the item descriptor name
   * which will be used to define the credit card item
   */
  protected String mAppeasementCreditCardRefundItemDescriptorName;

  /**
   * This is property which holds the value of the item descriptor name
   * which will be used to define the repository based item
   */
  protected String mAppeasementRefundItemDescriptorName;

  /**
   * This is the RepositoryItem property name of the payment group idref.
   */
  protected String mPaymentGroupIdPropertyName;
  
  /**
   * This is the RepositoryItem property name of the store credit number property
   */
  protected String mStoreCreditNumberPropertyName;

  /**
   * This is the RepositoryItem property name of the amount property
   */
  protected String mAmountPropertyName;
 
  //----------------------------------------
  // Property: AppeasementStoreCreditRefundItemDescriptorName
  //----------------------------------------
  /**
   * This sets the item descriptor name which will be used to construct store credit refund items
   **/
  public void setAppeasementStoreCreditRefundItemDescriptorName(String pAppeasementStoreCreditRefundItemDescriptorName)
  {
    // Every setter in this class stores its value as given, with no null or empty check.
    mAppeasementStoreCreditRefundItemDescriptorName = pAppeasementStoreCreditRefundItemDescriptorName;
  }

  /**
   * This returns the item descriptor name which will be used to construct store credit refund items
   **/
  public String getAppeasementStoreCreditRefundItemDescriptorName()
  {
    return mAppeasementStoreCreditRefundItemDescriptorName;
  }
  
  //----------------------------------------
  // Property: AppeasementCreditCardRefundItemDescriptorName
  //----------------------------------------
  /**
   * This sets the item descriptor name which will be used to construct credit card refund items
   **/
  public void setAppeasementCreditCardRefundItemDescriptorName(String pAppeasementCreditCardRefundItemDescriptorName)
  {
    mAppeasementCreditCardRefundItemDescriptorName = pAppeasementCreditCardRefundItemDescriptorName;
  }

  /**
   * This returns the item descriptor name which will be used to construct credit card refund items
   **/
  public String getAppeasementCreditCardRefundItemDescriptorName()
  {
    return mAppeasementCreditCardRefundItemDescriptorName;
  }
  
  //----------------------------------------
  // Property: AppeasementRefundItemDescriptorName
  //----------------------------------------
  /**
   * This sets the item descriptor name which will be used to construct ordinary repository items
   **/
  public void setAppeasementRefundItemDescriptorName(String pAppeasementRefundItemDescriptorName)
  {
    mAppeasementRefundItemDescriptorName = pAppeasementRefundItemDescriptorName;
  }

  /**
   * This returns the item descriptor name which will be used to construct ordinary repository items
   **/
  public String getAppeasementRefundItemDescriptorName()
  {
    return mAppeasementRefundItemDescriptorName;
  }

  //----------------------------------------
  // Property: PaymentGroupIdPropertyName
  //----------------------------------------
  /**
   * This sets the paymentGroupId property for repository representation
   * @param pPaymentGroupIdPropertyName a <code>String</code> value
   **/
  public void setPaymentGroupIdPropertyName(String pPaymentGroupIdPropertyName) {
    // This holds only the name of a repository property, not a payment group id.
    mPaymentGroupIdPropertyName = pPaymentGroupIdPropertyName;
  }

  /**
   * This returns the paymentGroupId property for repository representation
   * @see #setPaymentGroupIdPropertyName
   * @return a <code>String</code> value
   **/
  public String getPaymentGroupIdPropertyName() {
    return mPaymentGroupIdPropertyName;
  }

  //----------------------------------------
  // Property: StoreCreditNumberPropertyName
  //----------------------------------------
  /**
   * This sets storeCreditNumber property for repository representation
   * @param pStoreCreditNumberPropertyName a <code>String</code> value
   **/
  public void setStoreCreditNumberPropertyName(String pStoreCreditNumberPropertyName) {
    mStoreCreditNumberPropertyName = pStoreCreditNumberPropertyName;
  }

  /**
   * This returns storeCreditNumber property for repository representation
   * @see #setStoreCreditNumberPropertyName
   * @return a <code>String</code> value
   **/
  public String getStoreCreditNumberPropertyName() {
    return mStoreCreditNumberPropertyName;
  }

  //----------------------------------------
  // Property: AmountPropertyName
  //----------------------------------------
  /**
   * This sets amount property for repository representation
   * @param pAmountPropertyName a <code>String</code> value
   **/
  public void setAmountPropertyName(String pAmountPropertyName) {
    // This names the repository property that stores the amount, not the amount itself.
    mAmountPropertyName = pAmountPropertyName;
  }

  /**
   * This returns amount property for repository representation
   * @see #setAmountPropertyName
   * @return a <code>String</code> value
   **/
  public String getAmountPropertyName() {
    return mAmountPropertyName;
  }

  /**
   * This returns the current instance of the RefundTools.
   *
   * @return a <code>RefundTools</code> instance
   */
  public static RefundTools getRefundTools()
  {
    if (sRefundTools == null) {
      // The component is resolved from the global Nucleus on the first call and cached in a static
      // field. If resolution gives null, nothing is cached and the next call resolves again. If
      // the component at this path is not a RefundTools, the cast throws ClassCastException.
      sRefundTools=(RefundTools) Nucleus.getGlobalNucleus().resolveName(sRefundToolsComponentPath);
    } /* if */
    
    return sRefundTools;
  } /* getRefundTools() */

} /* class RefundTools */
