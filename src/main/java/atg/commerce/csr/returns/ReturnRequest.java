package atg.commerce.csr.returns;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupNotFoundException;
import atg.commerce.order.StoreCredit;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.PricingTools;
import atg.commerce.promotion.GWPMultiHashKey;
import atg.commerce.promotion.GiftWithPurchaseSelection;
import atg.commerce.states.StateDefinitions;
import atg.core.util.StringUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.userprofiling.Profile;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class keeps track of all the information that an agent provides
 * when processing a return request, including refund methods and the
 * replacement order.
 *
 * returnRequest.getOrder() -> the original order that came with the return request.
 *                             
 * returnRequest.getShippingGroupMap() -> contains the ReturnShippingGroup wrappers
 *                                        of the order's shipping groups, keyed by
 *                                        shipping group id.
 *                                        
 * returnRequest.getReturnItemMap() -> contains the ReturnItem objects, keyed by id.
 *                                     
 * returnRequest.getRefundMethodList() -> contains a list of refundMethod objects
 *                                        where the amount of money and type of refund
 *                                        has been set.
 */
@SuppressWarnings("serial")
public class ReturnRequest
  implements Serializable
{
  //--------------------------------------------------------------------------
  //  Constants
  //--------------------------------------------------------------------------
  
  /** location where this class was checked in to source control */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnRequest.java#4 $$Change: 1179550 $";
 
  //--------------------------------------------------------------------------
  //  Instance Data Members
  //--------------------------------------------------------------------------

  private static final long serialVersionUID = -7363869165604396993L;

  protected Map mDiscountableMap;
  protected RepositoryItem mPriceList;
  protected RepositoryItem mSalePriceList;
  private ReturnPaymentState mReturnPaymentState;
  private StoreCredit mGeneratedStoreCredit;
  private RepositoryItem mGeneratedStoreCreditItem;
  private double mOtherRefund;
  protected double mNonReturnItemSubtotalAdjustment;

  public static ReturnRequest getInstance() {
    // Same as the no-argument constructor: the shipping group lookup runs with a null order.
    return new ReturnRequest(null);
  }

  /**
   * @return A return request for an order
   */
  public static ReturnRequest getInstance(Order pOrder) {
    return new ReturnRequest(pOrder);
  }
  
  /** Creates a return request without an order */
  public ReturnRequest() {
    this(null);
  }
  
  /**
   * Creates a return request for the given order and fills in its
   * return shipping groups.
   */
  public ReturnRequest(Order pOrder) {
    mOrder = pOrder;
    
    ReturnTools rtools = ReturnTools.getReturnTools();
        
    // A ReturnException from building the shipping group wrappers is logged and swallowed. The
    // request is then still created, with an empty shipping group list and map.
    try {
      Collection<ReturnShippingGroup> sgs = rtools.getReturnShippingGroups(pOrder);      
      if (!sgs.isEmpty()) {
        
        for (ReturnShippingGroup rsg : sgs ) {
          // The list keeps the order given by the tools. The map indexes the same wrapper objects
          // by shipping group id, so the two always hold the same wrappers after construction.
          getShippingGroupList().add(rsg);
          getShippingGroupMap().put(rsg.getShippingGroup().getId(),rsg);
        }
      }
    }
    catch (ReturnException e) {
      if (rtools.isLoggingError()) {
        rtools.logError(e);
      }
    }
    
  }

  public Map getDiscountableMap() {
    return mDiscountableMap;
  }

  public void setDiscountableMap(Map pDiscountableState) {
    mDiscountableMap = pDiscountableState;
  }

  public RepositoryItem getPriceList() {
    return mPriceList;
  }

  public void setPriceList(RepositoryItem pPriceList) {
    mPriceList = pPriceList;
  }

  public RepositoryItem getSalePriceList() {
    return mSalePriceList;
  }

  public void setSalePriceList(RepositoryItem pSalePriceList) {
    mSalePriceList = pSalePriceList;
  }

  /**
   * Determines whether money is refunded to or due from the customer.
   * For an exchange the total refund is compared with the replacement
   * order's total.
   */
  public ReturnPaymentState getReturnPaymentState() {
    // The state is recomputed on every call for Return and Exchange, overwriting anything passed
    // to setReturnPaymentState. For any other process name the last stored value is returned
    // unchanged, which is null if it was never set.
    ProcessName pn = getCurrentProcessName();
    if (ProcessName.Return.equals(pn)) {
      double refundAmount = getTotalRefundAmount();
      // For example, a total refund of 12.50 gives Refund, and -3.00 (a fee larger than the
      // refunds) gives Due. Exactly 0 gives None.
      if (refundAmount > 0d) {
        mReturnPaymentState = ReturnPaymentState.Refund;
      } else if (refundAmount < 0d) {
        mReturnPaymentState = ReturnPaymentState.Due;
      } else {
        mReturnPaymentState = ReturnPaymentState.None;
      }
    }
    else if (ProcessName.Exchange.equals(pn)) {
      double refundAmount = getTotalRefundAmount();
      // Without a replacement order or its price info the replacement amount stays 0, so an
      // exchange then follows the sign of the refund like a plain return.
      double replacementOrderAmount = 0d;
      Order replacementOrder = getReplacementOrder();
      if (replacementOrder != null) {
        OrderPriceInfo opi = replacementOrder.getPriceInfo();
        if (opi != null) {
          ReturnManager rm = ReturnManager.getReturnManager();
          PricingTools pricingTools = rm.getPricingTools();
          String currencyCode = pricingTools.getCurrencyCode(getOrder(),
                                                             null,
                                                             null);
          // The replacement total is rounded with the original order's currency, so the exact
          // equality test below compares two values of the same precision. A refund of 40.00
          // against a replacement total of 55.00 gives Due, and against 40.00 gives None.
          replacementOrderAmount = pricingTools.round(opi.getTotal(), currencyCode);
        }
      }
      if (refundAmount == replacementOrderAmount) {
        mReturnPaymentState = ReturnPaymentState.None;
      } else if (refundAmount > replacementOrderAmount) {
        mReturnPaymentState = ReturnPaymentState.Refund;
      } else {
        mReturnPaymentState = ReturnPaymentState.Due;
      }
    }
    return mReturnPaymentState;
  }

  public void setReturnPaymentState(ReturnPaymentState pReturnPaymentState) {
    mReturnPaymentState = pReturnPaymentState;
  }

  /**
   * Internal list of any refund methods used to refund this return
   */
  ArrayList<RefundMethod> mRefundMethodList = new ArrayList<RefundMethod>();

  /**
   * @return List of any refund methods used to refund this return
   */
  public ArrayList<RefundMethod> getRefundMethodList() {
    // This returns the live list; callers change it directly, and getAllocatedAmount sums whatever
    // it holds.
    return mRefundMethodList;
  }
 
  public StoreCredit getGeneratedStoreCredit() {
    return mGeneratedStoreCredit;
  }
  
  public void setGeneratedStoreCredit(StoreCredit pStoreCredit,RepositoryItem pItem) {
    mGeneratedStoreCredit = pStoreCredit;
    mGeneratedStoreCreditItem = pItem;
  }
  
  public void setGeneratedStoreCredit(StoreCredit pStoreCredit) {
    // The one-argument form also clears any stored store credit repository item.
    setGeneratedStoreCredit(pStoreCredit,null);
  }  

  public RepositoryItem getGeneratedStoreCreditItem() {
    return mGeneratedStoreCreditItem;
  }
  
  public double getOtherRefund() {
    return mOtherRefund;
  }
  
  public void setOtherRefund(double pOtherRefund) {
    mOtherRefund = pOtherRefund;
  }
  
  /**
   * Returns manual adjustments to order subtotal
   * that were implemented on a non return item.
   */
  public double getNonReturnItemSubtotalAdjustment() {
    return mNonReturnItemSubtotalAdjustment;    
  }
  
  public void setNonReturnItemSubtotalAdjustment(double pNonReturnItemSubtotalAdjustment) {
    mNonReturnItemSubtotalAdjustment = pNonReturnItemSubtotalAdjustment;
  }

  /**
   * Defaults to Return, so a new request counts as a return until set otherwise.
   */
  private ProcessName mProcessName = ProcessName.Return;

  public ProcessName getProcessName(){
    return mProcessName; 
  }
  public void setProcessName(ProcessName pProcessName) {
    mProcessName = pProcessName;    
  }
  
  /**
   * This is the shipping refund entered by the agent through
   * the shipping refund JSP gadgets.
   * @beaninfo description: Shipping refund actually applied to order.
   */
  double mActualShippingRefund;
  
  /**
   * This is the tax refund entered by the agent.
   * @beaninfo description: Tax refund actually applied to order.
   */
  double mActualTaxRefund;

  /**
   * @beaninfo description: Date RMA number issued.
   */
  Date mAuthorizationDate = new Date();

  /**
   * @beaninfo description: Numeric RMA authorization number.
   */
  String mAuthorizationNumber;
  
  /**
   * @beaninfo description: Any return request comments.
   */
  String mComments;
  
  /**
   * @beaninfo description: Original order from which this return originates.
   */
  Order mOrder;  
  /**
   * @beaninfo description: submitted
   */
  boolean mProcessed;
 
  /**
   * @beaninfo description: process immediately
   */
  boolean mProcessImmediately;

  /**
   * This is the shipping refund entered by the agent through
   * the shipping refund JSP gadgets.
   */
  public void setActualShippingRefund(double pActualShippingRefund) {
    mActualShippingRefund = pActualShippingRefund;
  }

  /**
   * This is the shipping refund entered by the agent through
   * the shipping refund JSP gadgets.
   */
  public double getActualShippingRefund() {
    return mActualShippingRefund;
  }

  public void setActualTaxRefund(double pActualTaxRefund) {
    mActualTaxRefund = pActualTaxRefund;
  }
  
  public double getActualTaxRefund() {
    return mActualTaxRefund;
  }
  
  /**
   * Will set the authorization date
   * @param pAuthorizationDate
   */
  public void setAuthorizationDate(Date pAuthorizationDate) {
    mAuthorizationDate = pAuthorizationDate;
  }

  /**
   * Will return the authorization date
   * @return the authorization date
   */
  public Date getAuthorizationDate() {
    return mAuthorizationDate;
  }
  
  public void setAuthorizationNumber(String pAuthorizationNumber){
    mAuthorizationNumber = pAuthorizationNumber;
  }
  
  public String getAuthorizationNumber(){
    return mAuthorizationNumber;
  }

  public void setComments(String pComments){
    mComments = pComments;
  }
  
  public String getComments() {
    return mComments;
  }
 
  protected void setOrder(Order pOrder) {
    mOrder = pOrder;
  }

  /** 
   * Will return the original order associated with a return. 
   */
  public Order getOrder(){
    return mOrder;  
  }
  
  /**
   * Is the ReturnRequest processed already?
   * 
   * @param pProcessed
   */
  public void setProcessed(boolean pProcessed) {
    mProcessed = pProcessed;
  }
  
  /**
   * Has the ReturnRequest been been processed?
   */
  public boolean isProcessed() {
    return mProcessed;
  }

  /**
   * Process ReturnRequest immediately?
   * 
   * @param pProcessImmediately
   */
  public void setProcessImmediately(boolean pProcessImmediately) {
    mProcessImmediately = pProcessImmediately;
  }
  
  /**
   * Should the ReturnRequest be processed immediately?
   */  
  public boolean isProcessImmediately() {
    return mProcessImmediately;
  }

  /** 
   * The sum of the amounts of all refund methods.
   * 
   * @see getTotalRefundAmount
   */
  public double getAllocatedAmount(){
    double result = 0d;
    // The actual precision will depend on the currency the original order was
    // submitted in, so we delegate the rounding to the pricing tools with the
    // original order's currency.
    ReturnManager rm = ReturnManager.getReturnManager();
   
    PricingTools pricingTools = rm.getPricingTools();
    String currencyCode = pricingTools.getCurrencyCode(getOrder(),
                                                       null,
                                                       null);

    for ( Iterator refundMethodIterator = getRefundMethodList().iterator();
          refundMethodIterator.hasNext();) {
      RefundMethod refundMethod = (RefundMethod) refundMethodIterator.next();

      result += refundMethod.getAmount();
    }
    // Amounts are summed unrounded and rounded once at the end. With a two-decimal currency,
    // 10.004 + 5.004 = 15.008 gives 15.01, whereas rounding each amount first would give 15.00.
    result = pricingTools.round(result, currencyCode);
    
    if (rm.isLoggingDebug()){
      rm.logDebug ("The allocatedAmount is ::" + result );
    }
    
    return result;
  }

  /**
   * @beaninfo description: Holds the ReturnItem objects associated with this return.
   */
  ArrayList mReturnItemList = new ArrayList();

  public ArrayList getReturnItemList(){
    return mReturnItemList;
  }

  /**
   * @beaninfo description:  Map containing all the ReturnItem objects associated with this return. 
   */
  HashMap mReturnItemMap = new HashMap ();

  public HashMap getReturnItemMap(){
    return mReturnItemMap;
  }
  
  /**
   * @beaninfo description: All the ReturnShippingGroup objects associated with this return.
   */
  private ArrayList mShippingGroupList = new ArrayList ();

  public ArrayList getShippingGroupList() {
    return mShippingGroupList;
  }

  /**
   * @beaninfo description: ShippingGroup objects associated with this return. 
   */
  HashMap mShippingGroupMap = new HashMap ();
  
  public HashMap getShippingGroupMap(){
    return mShippingGroupMap;
  }


  /**
   * Reference to the replacement order of an exchange
   * @beaninfo description: Reference to the replacement order of an exchange
   */
  Order mReplacementOrder;

  /**
   * @return The replacement order of an exchange
   */
  public Order getReplacementOrder(){
    return mReplacementOrder;  
  }
/**
 * 
 * @param pOrder The replacement order of an exchange
 */
  protected void setReplacementOrder(Order pOrder) {
    mReplacementOrder = pOrder;
  }

  
  /**
   * @beaninfo description: Reference name to attach to this return request
   */
  String mRequestId;
  
  /**
   * @return Reference name to attach to this return request (not the RMA number)
   */
  public String getRequestId(){
    return mRequestId;
  }

  /**
   * @param pRequestId Reference name to attach to this return request
   */
  protected void setRequestId(String pRequestId) {
    mRequestId = pRequestId;
  }

  /**
   * @beaninfo description: Flat fee associated with this return.
   */
  double mReturnFee;

  /**
   * @return A flat fee associated with this return.
   */
  public double getReturnFee() {
    return mReturnFee;
  }

  /**
   * @param pReturnFee flat fee associated with this return.
   */
  public void setReturnFee(double pReturnFee) {
    mReturnFee = pReturnFee;
  }

  /**
   * @beaninfo description: The state of refund or return
   */
  String mState = "incomplete";

  protected void setState(String pState){
    mState = pState;
  }
  
  public String getState(){
    return mState;  
  }

  public String getStateAsUserResource() {
    // State starts as "incomplete" until setState or loadReturnRequest replaces it. The text is
    // looked up in the return state definitions.
    return StateDefinitions.RETURNSTATES.getStateAsUserResource(getState());  
  }

  public String getStateDetailAsUserResource() {
    return StateDefinitions.RETURNSTATES.getStateDescriptionAsUserResource(getState());  
  }  

  /**
   * @beaninfo description: The calculated shipping refund value.
   */
  double mSuggestedShippingRefund;
  
  /**
   * @beaninfo description: The calculated tax refund value.
   */
  double mSuggestedTaxRefund;  

  protected void setSuggestedShippingRefund(double pSuggestedShippingRefund){
    mSuggestedShippingRefund = pSuggestedShippingRefund;
  }

  public double getSuggestedShippingRefund(){
    return mSuggestedShippingRefund;
  }
  

  protected void setSuggestedTaxRefund(double pSuggestedTaxRefund){
    mSuggestedTaxRefund = pSuggestedTaxRefund;
  }
  
  public double getSuggestedTaxRefund(){
    return mSuggestedTaxRefund;
  }

  /**
   * Id of the agent handling this return.
   */
  String mAgentId;

  /**
   * Agent id if system is run by the agent.
   */
  public String getAgentId() {
    return mAgentId;
  }

  public void setAgentId(String pAgentId) {
    mAgentId = pAgentId;
  }

  /**
   * @beaninfo description: Reason for generating this return request. This value can be used to automatically populate customer service comments when necessary.
   */
  String mOriginOfReturn;
  
  /**
   * Why are we even creating a return request in the first place.
   */
  public String getOriginOfReturn() {
    return mOriginOfReturn;
  }

  /**
   * Sets the reason for creating this return request.
   */
  public void setOriginOfReturn(String pOriginOfReturn) {
    mOriginOfReturn = pOriginOfReturn;
  }

  //--------------------------------------------------------------------------
  //  Public Methods
  //--------------------------------------------------------------------------  

  /**
   * Total amount being refunded not counting shipping or
   * tax or other refund amounts.
   */
  // The actual precision will depend on the currency the original order was
  // submitted in, so we delegate the rounding to the pricing tools with the
  // original order's currency.
  public double getTotalReturnItemRefund() {
    double totalItemRefund = 0d;
    ReturnManager rm = ReturnManager.getReturnManager();
    PricingTools pricingTools = rm.getPricingTools();
    String currencyCode = pricingTools.getCurrencyCode(getOrder(),
                                                       null,
                                                       null);
    
    List returnItemList = getReturnItemList();
    
    if (returnItemList != null){
      for(Iterator returnItemIterator = returnItemList.iterator(); returnItemIterator.hasNext();) {
        ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
        // Item refunds are summed unrounded and rounded once, as in getAllocatedAmount.
        totalItemRefund += returnItem.getRefundAmount();
      }
    }
    totalItemRefund = pricingTools.round(totalItemRefund, currencyCode);
    return totalItemRefund;
  }
    
  public double getTotalItemRefund() {
    double totalItemRefund = 0d;
    ReturnManager rm = ReturnManager.getReturnManager();
    PricingTools pricingTools = rm.getPricingTools();
    String currencyCode = pricingTools.getCurrencyCode(getOrder(),
                                                       null,
                                                       null);
    
    // Example: item refunds of 50.00 with a non-return item subtotal adjustment of -5.00 give
    // 45.00.
    totalItemRefund = pricingTools.round(getTotalReturnItemRefund() + getNonReturnItemSubtotalAdjustment(),
                                         currencyCode);
    
    return totalItemRefund;
  }

  // The actual precision will depend on the currency the original order was
  // submitted in, so we delegate the rounding to the pricing tools with the
  // original order's currency.
  public double getRefundSubtotal() {
    PricingTools pricingTools = ReturnManager.getReturnManager().getPricingTools();
    String currencyCode = pricingTools.getCurrencyCode(getOrder(),
                                                       null,
                                                       null);
    // Continuing the example, shipping 8.00, tax 4.00 and other 0.00 give a subtotal of 57.00. The
    // return fee is not taken here.
    double subtotal = pricingTools.round(getTotalItemRefund () + 
                                         getActualShippingRefund () + 
                                         getActualTaxRefund () + 
                                         getOtherRefund (),
                                         currencyCode);
    
    return subtotal;
  }
  
  /**
   * adjustmentAmount is a read-only property: it holds the positive or negative
   * adjustment amount for a return request, made of the shipping, tax and other
   * refund amounts less the return fee.
   */
  // The actual precision will depend on the currency the original order was
  // submitted in, so we delegate the rounding to the pricing tools with the
  // original order's currency.
  public double getAdjustmentAmount() {
    PricingTools pricingTools = ReturnManager.getReturnManager().getPricingTools();
    String currencyCode = pricingTools.getCurrencyCode(getOrder(),
                                                       null,
                                                       null);
    // This excludes item refunds. With the example figures it is 8.00 + 4.00 + 0.00 - 3.00 = 9.00,
    // and it can be negative.
    return pricingTools.round(getActualShippingRefund () + 
                                           getActualTaxRefund () + 
                                           getOtherRefund () - 
                                           getReturnFee(),
                                           currencyCode);
  }
  
  // The actual precision will depend on the currency the original order was
  // submitted in, so we delegate the rounding to the pricing tools with the
  // original order's currency.
  public double getTotalRefundAmount() {
    PricingTools pricingTools = ReturnManager.getReturnManager().getPricingTools();
    String currencyCode = pricingTools.getCurrencyCode(getOrder(),
                                                       null,
                                                       null);
    
    // The fee is taken after the subtotal, so a 3.00 fee turns the example's 57.00 into 54.00. A
    // fee larger than the subtotal makes this negative, which getReturnPaymentState reports as Due
    // for a return.
    return pricingTools.round(getRefundSubtotal() - getReturnFee(),
                                      currencyCode);
  }
  
  /**
   * @return Total refund amount less allocatd amount
   */
  // The actual precision will depend on the currency the original order was
  // submitted in, so we delegate the rounding to the pricing tools with the
  // original order's currency.
  public double getUnallocatedAmount() {
    PricingTools pricingTools = ReturnManager.getReturnManager().getPricingTools();
    String currencyCode = pricingTools.getCurrencyCode(getOrder(),
                                                       null,
                                                       null);
    // Positive while refund methods cover less than the total refund, and negative when they cover
    // more. A total of 54.00 with 50.00 allocated leaves 4.00.
    return pricingTools.round(getTotalRefundAmount() - getAllocatedAmount(), currencyCode);
  }

  /**
   * @beaninfo description: Number of replacement items
   */
  public long getReplaceItemCount() {
    long count = 0;
    List<ReturnItem> returnItemList = getReturnItemList();
    
    if (returnItemList != null){
      for(Iterator<ReturnItem> returnItemIterator = returnItemList.iterator(); returnItemIterator.hasNext();) {
        ReturnItem returnItem = returnItemIterator.next();
        // Uses the whole-number exchange quantity; fractional quantities are counted only by
        // getReplaceItemCountWithFraction.
        count += returnItem.getQuantityToExchange();
      }
    }
    
    return count;
  }

  /**
   * @beaninfo description: Number of replacement items as a fractional number
   */
  public double getReplaceItemCountWithFraction() {
    BigDecimal count = new BigDecimal(0d);
    List<ReturnItem> returnItemList = getReturnItemList();
    
    if (returnItemList != null){
       for(Iterator<ReturnItem> returnItemIterator = returnItemList.iterator(); returnItemIterator.hasNext();) {
         ReturnItem returnItem = returnItemIterator.next();

        // The sum is kept as BigDecimal built with valueOf, which takes the double's shortest
        // decimal form. That way 0.1 and 0.2 add to exactly 0.3 before the final conversion, where
        // plain double addition gives 0.30000000000000004.
        count = count.add(BigDecimal.valueOf(returnItem.getQuantityToExchangeDerivedAsFloatingPoint()));
      }
    }
    return count.doubleValue();
  }

  public boolean isReplacingItems() {
    List returnItemList = getReturnItemList();
    
    if (returnItemList != null){
      for(Iterator returnItemIterator = returnItemList.iterator(); returnItemIterator.hasNext();) {
        ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
        // Stops at the first item with a positive whole-number exchange quantity. An empty item
        // list gives false.
        if (returnItem.getQuantityToExchange() > 0 ) {
          return true;
        }
      }
    }
    
    return false;
  }

  /**
   * @beaninfo description: Number of items being returned
   */
  public long getReturnItemCount() {
    long count = 0;
    List<ReturnItem> returnItemList = getReturnItemList();
    
    if (returnItemList != null){
      for(Iterator<ReturnItem> returnItemIterator = returnItemList.iterator(); returnItemIterator.hasNext();) {
        ReturnItem returnItem = returnItemIterator.next();
        count += returnItem.getQuantityToProcess();
      }
    }
    
    return count;
  }

  /**
   * @beaninfo description: Number of items being returned with fractional portion
   */
  public double getReturnItemCountWithFraction() {
    BigDecimal count = new BigDecimal(0d);
    List<ReturnItem> returnItemList = getReturnItemList();
    
    if (returnItemList != null){
      for(Iterator<ReturnItem> returnItemIterator = returnItemList.iterator(); returnItemIterator.hasNext();) {
        ReturnItem returnItem = returnItemIterator.next();
        // Summed as BigDecimal for the same reason as getReplaceItemCountWithFraction.
        count = count.add(BigDecimal.valueOf(returnItem.getQuantityToProcessDerivedAsFloatingPoint()));
      }
    }
    
    return count.doubleValue();
  }

  public boolean isReturningItems () {
    List returnItemList = getReturnItemList();
    
    if (returnItemList != null){
      for(Iterator returnItemIterator = returnItemList.iterator(); returnItemIterator.hasNext();) {
        ReturnItem returnItem = (ReturnItem) returnItemIterator.next();
        // Checks the floating-point quantity, so an item returning only a fraction such as 0.5
        // still counts.
        if (returnItem.getQuantityToProcessDerivedAsFloatingPoint() > 0) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isExchangeProcess (){
    ProcessName pname = getCurrentProcessName();
    if (ProcessName.Exchange.equals(pname)){
      return true;
    }
    return false;
  }
  
  public boolean isReturnProcess() {
    ProcessName pname = getCurrentProcessName();
    if (ProcessName.Return.equals(pname)){
      return true;
    }
    return false;
  }
  
  /**
   * @return The replacement order means it is an exchange
   */
  public ProcessName getCurrentProcessName(){
    // mProcessName starts as Return, so the replacement-order fallback runs only after
    // setProcessName(null). When it runs it stores the derived name, and later calls return that
    // name even if the replacement order changes.
    ProcessName pname = getProcessName();
    
    if ( getProcessName() != null){
      return pname;
    }
    if (getReplacementOrder() != null){
      setProcessName(ProcessName.Exchange);
      return ProcessName.Exchange;
    }
    else {
      setProcessName(ProcessName.Return);
      return ProcessName.Return;
    }    
  }

  /**
   * The profile of the customer who placed the order.
   */ 
  private RepositoryItem mProfile;

  
  public RepositoryItem getProfile() {
    return mProfile;
  }
  
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
  }
  
  public Object[] getSortedRelatedReturnRequests() {
    return mSortedRelatedReturnRequests;
  }
  
  public void setSortedRelatedReturnRequests(Object[] pSortedRelatedReturnRequests) {
    mSortedRelatedReturnRequests = pSortedRelatedReturnRequests;
  }
  
  protected Object[] mSortedRelatedReturnRequests;
  
  public Order getReturnAdjustedOrder() {
    return mReturnAdjustedOrder;
  }
  
  public void setReturnAdjustedOrder(Order pReturnAdjustedOrder) {
    mReturnAdjustedOrder = pReturnAdjustedOrder;
  }
  
  protected Order mReturnAdjustedOrder;
  
  public Map getOriginatingToRAOItemMap() {
    return mOriginatingToRAOItemMap;
  }
  
  public void setOriginatingToRAOItemMap(Map pOriginatingToRAOItemMap) {
    mOriginatingToRAOItemMap = pOriginatingToRAOItemMap;
  }
  
  protected Map mOriginatingToRAOItemMap;
  
  public Map getRAOToOriginatingItemMap() {
    return mRAOToOriginatingItemMap;
  }
  
  public void setRAOToOriginatingItemMap(Map pRAOToOriginatingItemMap) {
    mRAOToOriginatingItemMap = pRAOToOriginatingItemMap;
  }
  
  protected Map mRAOToOriginatingItemMap;
  
  public Map getOriginatingToRAOShippingGroupMap() {
    return mOriginatingToRAOShippingGroupMap;
  }
  
  public void setOriginatingToRAOShippingGroupMap(Map pOriginatingToRAOShippingGroupMap) {
    mOriginatingToRAOShippingGroupMap = pOriginatingToRAOShippingGroupMap;
  }
  
  protected Map mOriginatingToRAOShippingGroupMap;
  
  public Map getRAOToOriginatingShippingGroupMap() {
    return mRAOToOriginatingShippingGroupMap;
  }
  
  public void setRAOToOriginatingShippingGroupMap(Map pRAOToOriginatingShippingGroupMap) {
    mRAOToOriginatingShippingGroupMap = pRAOToOriginatingShippingGroupMap;
  }
  
  protected Map mRAOToOriginatingShippingGroupMap;
  
  public Order getReturnCalculationOrder() {
    return mReturnCalculationOrder;
  }
  
  public void setReturnCalculationOrder(Order pReturnCalculationOrder) {
    mReturnCalculationOrder = pReturnCalculationOrder;
  }
  
  protected Order mReturnCalculationOrder;
  
  /**
   * Unlike the exchange and replacement maps, each RAO/RCO/PEO direction has its own setter.
   * Nothing keeps a pair consistent, so callers must set both sides.
   */
  protected Map mRAOToRCOItemMap = new HashMap();
  
  public Map getRAOToRCOItemMap() {
    return mRAOToRCOItemMap;
  }
  
  public void setRAOToRCOItemMap(Map pRAOToRCOItemMap) {
    mRAOToRCOItemMap = pRAOToRCOItemMap;
  }
  
  protected Map mRCOToRAOItemMap = new HashMap();
  
  public Map getRCOToRAOItemMap() {
    return mRCOToRAOItemMap;
  }
  
  public void setRCOToRAOItemMap(Map pRCOToRAOItemMap) {
    mRCOToRAOItemMap = pRCOToRAOItemMap;
  }
  
  protected Map mRAOToRCOShippingGroupMap = new HashMap();
  
  public Map getRAOToRCOShippingGroupMap() {
    return mRAOToRCOShippingGroupMap;
  }
  
  public void setRAOToRCOShippingGroupMap(Map pRAOToRCOShippingGroupMap) {
    mRAOToRCOShippingGroupMap = pRAOToRCOShippingGroupMap;
  }
  
  protected Map mRCOToRAOShippingGroupMap = new HashMap();
  
  public Map getRCOToRAOShippingGroupMap() {
    return mRCOToRAOShippingGroupMap;
  }
  
  public void setRCOToRAOShippingGroupMap(Map pRCOToRAOShippingGroupMap) {
    mRCOToRAOShippingGroupMap = pRCOToRAOShippingGroupMap;
  }
  
  protected Order mPromotionEvaluationOrder;
  
  public Order getPromotionEvaluationOrder() {
    return mPromotionEvaluationOrder;
  }
  
  public void setPromotionEvaluationOrder(Order pPromotionEvaluationOrder) {
    mPromotionEvaluationOrder = pPromotionEvaluationOrder;
  }
  
  protected Map mRCOToPEOItemMap = new HashMap();
  
  public Map getRCOToPEOItemMap() {
    return mRCOToPEOItemMap;
  }
  
  public void setRCOToPEOItemMap(Map pRCOToPEOItemMap) {
    mRCOToPEOItemMap = pRCOToPEOItemMap;
  }
  
  protected Map mPEOToRCOItemMap = new HashMap();
  
  public Map getPEOToRCOItemMap() {
    return mPEOToRCOItemMap;
  }
  
  public void setPEOToRCOItemMap(Map pPEOToRCOItemMap) {
    mPEOToRCOItemMap = pPEOToRCOItemMap;
  }
  
  protected Map mPEOToRCOShippingGroupMap = new HashMap();
  
  public Map getPEOToRCOShippingGroupMap() {
    return mPEOToRCOShippingGroupMap;
  }
  
  public void setPEOToRCOShippingGroupMap(Map pPEOToRCOShippingGroupMap) {
    mPEOToRCOShippingGroupMap = pPEOToRCOShippingGroupMap;
  }
  
  protected Map mRCOToPEOShippingGroupMap = new HashMap();
  
  public Map getRCOToPEOShippingGroupMap() {
    return mRCOToPEOShippingGroupMap;
  }
  
  public void setRCOToPEOShippingGroupMap(Map pRCOToPEOShippingGroupMap) {
    mRCOToPEOShippingGroupMap = pRCOToPEOShippingGroupMap;
  }
  
  protected Map mExchangeToPEOItemMap = new HashMap();
  
  public void setExchangeToPEOItemMap(Map pExchangeToPEOItemMap) {
    mExchangeToPEOItemMap = pExchangeToPEOItemMap;

    if (mExchangeToPEOItemMap != null) {
      // The PEO-to-exchange item map is rebuilt only here. The two directions stay in step only
      // when the whole forward map is replaced through this setter. Passing null makes both
      // getters return null rather than an empty map.
      mPEOToExchangeItemMap = invertMap(mExchangeToPEOItemMap);
    } else { 
      mPEOToExchangeItemMap = null;
    }
  }
  
  public Map getExchangeToPEOItemMap() {
    return mExchangeToPEOItemMap;
  }
  
  protected Map mPEOToExchangeItemMap = new HashMap();
  
  public Map getPEOToExchangeItemMap() {
    return mPEOToExchangeItemMap;
  }
  
  /**
   * Returns a new map with the keys and values of the provided map swapped.
   */
  private Map invertMap(Map pMap) {
      // pMap must be non-null; every caller checks before calling.
      Map inverted = new HashMap(pMap.size());
      Iterator entryIterator = pMap.entrySet().iterator();
      while (entryIterator.hasNext()) {
          Map.Entry entry = (Map.Entry)entryIterator.next();

          // If two keys map to equal values, only one survives in the inverse. Which one survives
          // depends on HashMap iteration order. The result is a snapshot: entries later put into
          // the forward map through its getter do not reach the reverse map.
          inverted.put(entry.getValue(), entry.getKey());
      }
      return inverted;
  }
  
  protected Map mReplacementToRAOItemMap = new HashMap();
  
  public void setReplacementToRAOItemMap(Map pReplacementToRAOItemMap) {
    mReplacementToRAOItemMap = pReplacementToRAOItemMap;
  
    if (mReplacementToRAOItemMap != null) {
      // The RAO-to-replacement item map has no setter of its own and is derived here. Replace the
      // whole forward map, instead of editing it in place, when the inverse must follow.
      mRAOToReplacementItemMap = invertMap(mReplacementToRAOItemMap);
    } else { 
      mRAOToReplacementItemMap = null;
    }
}
  
  public Map getReplacementToRAOItemMap() {
    return mReplacementToRAOItemMap;
  }
  
  protected Map mReplacementToRAOShippingGroupMap = new HashMap();
  
  public void setReplacementToRAOShippingGroupMap(Map pReplacementToRAOShippingGroupMap) {
    mReplacementToRAOShippingGroupMap = pReplacementToRAOShippingGroupMap;
    
    if (mReplacementToRAOShippingGroupMap != null) {
      // Derived the same way as the item maps. A null argument leaves both shipping group
      // directions null.
      mRAOToReplacementShippingGroupMap = invertMap(mReplacementToRAOShippingGroupMap);
    } else { 
      mRAOToReplacementShippingGroupMap = null;
    }

  }
  
  public Map getReplacementToRAOShippingGroupMap() {
    return mReplacementToRAOShippingGroupMap;
  }
  
  protected Map mRAOToReplacementItemMap  = new HashMap();
  
  public Map getRAOToReplacementItemMap() {
    return mRAOToReplacementItemMap;
  }
  
  protected Map mRAOToReplacementShippingGroupMap = new HashMap();
  
  public Map getRAOToReplacementShippingGroupMap() {
    return mRAOToReplacementShippingGroupMap;
  }
  
  protected Map mExchangeToPEOShippingGroupMap = new HashMap();
  
  public void setExchangeToPEOShippingGroupMap(Map pExchangeToPEOShippingGroupMap) {
    mExchangeToPEOShippingGroupMap = pExchangeToPEOShippingGroupMap;
    
    if (mExchangeToPEOShippingGroupMap != null) {
      // Same rule as the exchange item maps: the reverse shipping group map changes only when this
      // setter is called.
      mPEOToExchangeShippingGroupMap = invertMap(mExchangeToPEOShippingGroupMap);
    } else { 
      mPEOToExchangeShippingGroupMap = null;
    }
  }
  
  public Map getExchangeToPEOShippingGroupMap() {
    return mExchangeToPEOShippingGroupMap;
  }
  
  protected Map mPEOToExchangeShippingGroupMap = new HashMap();
  
  public Map getPEOToExchangeShippingGroupMap() {
    return mPEOToExchangeShippingGroupMap;
  }
  
  protected Order mOriginatingOrder;
  
  public void setOriginatingOrder(Order pOriginatingOrder) {
    mOriginatingOrder = pOriginatingOrder;
  }
  
  public Order getOriginatingOrder() {
    return mOriginatingOrder;
  }
  
  protected Collection mItemPromotions;
  
  public Collection getItemPromotions() {
    return mItemPromotions;
  }
  
  public void setItemPromotions(Collection pItemPromotions) {
    mItemPromotions = pItemPromotions;
  }
  
  protected Collection mOrderPromotions;
  
  public Collection getOrderPromotions() {
    return mOrderPromotions;
  }
  
  public void setOrderPromotions(Collection pOrderPromotions) {
    mOrderPromotions = pOrderPromotions;
  }
  
  protected Map mExchangeOrderPromotionValue = new HashMap();
 
  public Map getExchangeOrderPromotionValue() {
      return mExchangeOrderPromotionValue;
  }
  
  public void setExchangeOrderPromotionValue(Map pExchangeOrderPromotionValue) {
    mExchangeOrderPromotionValue = pExchangeOrderPromotionValue;
  }
  
  protected Map mExchangeManualAdjustmentValue = new HashMap();
  
  public Map getExchangeManualAdjustmentValue() {
      return mExchangeManualAdjustmentValue;
  }
  
  public void setExchangeManualAdjustmentValue(Map pExchangeManualAdjustmentValue) {
      mExchangeManualAdjustmentValue = pExchangeManualAdjustmentValue;
  }
  
  
  protected Map mShippingCostMap = new HashMap();
  
  public Map getShippingCostMap() {
    return mShippingCostMap;
  }
  
  public void setShippingCostMap(Map pShippingCostMap) {
    mShippingCostMap = pShippingCostMap;
  }
  
  protected Map mPreReturnPromotionValue = new HashMap();
  
  public Map getPreReturnPromotionValue() {
    return mPreReturnPromotionValue;
  }
  
  public void setPreReturnPromotionValue(Map pPreReturnPromotionValue) {
    mPreReturnPromotionValue = pPreReturnPromotionValue;
  }
  
  protected Map mPromotionValueAdjustment = new HashMap();
  
  public Map getPromotionValueAdjustments() {
    return mPromotionValueAdjustment;
  }
  
  public void setPromotionValueAdjustments(Map pPromotionValueAdjustment) {
    mPromotionValueAdjustment = pPromotionValueAdjustment;
  }
  
  protected List mRelatedReplacementOrders = new ArrayList();
  
  public List getRelatedReplacementOrders() {
    return mRelatedReplacementOrders;
  }
  
  public void setRelatedReplacementOrders(List pRelatedReplacementOrders) {
    mRelatedReplacementOrders = pRelatedReplacementOrders;
      
  }
  
  protected Collection mNonReturnItemCostAdjustments = new HashSet();
  
  public Collection getNonReturnItemCostAdjustments() {
    return mNonReturnItemCostAdjustments;
  }
  
  /**
   * Adjustments are kept in a HashSet, so one equal to an existing entry is not added again.
   */
  public void addNonReturnItemCostAdjustment(ItemCostAdjustment pItemCostAdjustment) {
    Collection adjustments = getNonReturnItemCostAdjustments();
  
    adjustments.add(pItemCostAdjustment);
  
  }
  
  public void addNonReturnItemCostAdjustments(Collection pNonReturnItemCostAdjustments) {
    // The collection must be non-null. Each element must be an ItemCostAdjustment, or a
    // ClassCastException stops the loop with earlier elements already added.
    Iterator adjustmenterator = pNonReturnItemCostAdjustments.iterator();

    while (adjustmenterator.hasNext()) {
      ItemCostAdjustment nextCostAdjustment = (ItemCostAdjustment) adjustmenterator.next();
      addNonReturnItemCostAdjustment(nextCostAdjustment);      
    }
  }
  
  
  public void clearNonReturnItemCostAdjustments() {
    Collection adjustments = getNonReturnItemCostAdjustments();
    // Empties the collection in place, so references obtained earlier from the getter also see it
    // empty.
    adjustments.clear();
  }
  

  protected List mItemPriceSources;

  public List getItemPriceSources() {
    return mItemPriceSources;
  }
  
  public void setItemPriceSources(List pItemPriceSources) {
    mItemPriceSources = pItemPriceSources;
  }

  protected Map<GWPMultiHashKey, GiftWithPurchaseSelection> mGWPSelections;
  
  /**
   * Gets a map containing all gift with purchase selection mapped with by product id/sku id key.
   */
  public Map<GWPMultiHashKey, GiftWithPurchaseSelection> getGWPSelections() {
    return mGWPSelections;
  }
  /**
   * Sets a map containing all gift with purchase selection mapped with by product id/sku id key.
   * 
   * @param pGWPSelections the new map of GWPSelections
   */ 
  public void setGWPSelections(Map<GWPMultiHashKey, GiftWithPurchaseSelection> pGWPSelections) {
    this.mGWPSelections = pGWPSelections;
  }
  
  /**
   * Loads this return request, its return items, refund methods and
   * related data from the given repository item.
   */
  public void loadReturnRequest(RepositoryItem pSource) throws ReturnException {
    ReturnTools rtools = ReturnTools.getReturnTools();

    // Numeric and boolean properties are unboxed directly, so each must be present in the item. A
    // null value throws NullPointerException, which is not wrapped in ReturnException.
    try {
      double actualShippingRefund = ((Double) 
        pSource.getPropertyValue(rtools.getActualShippingRefundPropertyName())).doubleValue();
      setActualShippingRefund(actualShippingRefund);

      double actualTaxRefund = ((Double) 
        pSource.getPropertyValue(rtools.getActualTaxRefundPropertyName())).doubleValue();
      setActualTaxRefund(actualTaxRefund);
      
      double otherRefund = ((Double) 
        pSource.getPropertyValue(rtools.getOtherRefundPropertyName())).doubleValue();
      setOtherRefund(otherRefund);      

      String rmaNumber = (String)
        pSource.getPropertyValue(rtools.getRmaPropertyName());
      setAuthorizationNumber(rmaNumber);

      Date createdDate = (Date) 
        pSource.getPropertyValue(rtools.getCreatedDatePropertyName());
      // Replaces the creation-time default with the stored created date.
      setAuthorizationDate(createdDate);
      
      boolean processed = ((Boolean) 
          pSource.getPropertyValue(rtools.getProcessedPropertyName())).booleanValue ();
      setProcessed (processed);
      
      boolean processImmediately = ((Boolean) 
          pSource.getPropertyValue(rtools.getProcessImmediatelyPropertyName())).booleanValue ();
      setProcessImmediately (processImmediately);
      
      String replacementOrderId = ( String ) 
          pSource.getPropertyValue(rtools.getReplacementOrderIdPropertyName());      
      
      Order replacementOrder = null;
      // The replacement order is loaded before the balancing payment id is read, because that id
      // is looked up among the replacement order's payment groups. A null id means no replacement
      // order and no exchange.
      if (replacementOrderId != null) {
        replacementOrder = rtools.getOrderManager().loadOrder(replacementOrderId);
      }
      
      String balancingPaymentId =null;
      // Only an exchange reads the balancing payment id. For a plain return it stays null, no
      // refund method is flagged below, and the process name keeps its previous value.
      if ( replacementOrder != null ) {
        setReplacementOrder(replacementOrder);
        // Make sure the process name is set
        setProcessName(ProcessName.Exchange);

        // Load up any store credit that was generated by the app
        balancingPaymentId = (String) 
             pSource.getPropertyValue(rtools.getBalancingPaymentIdPropertyName());
        if (!StringUtils.isEmpty (balancingPaymentId)){
          try {
            // Only a StoreCredit payment group becomes the generated store credit, and its
            // repository item is cleared to null. A missing group is only logged at info level,
            // but the id is still used to flag refund methods below.
            PaymentGroup bpg = replacementOrder.getPaymentGroup(balancingPaymentId);
            if (bpg instanceof StoreCredit){
              StoreCredit sc = (StoreCredit) bpg;
              setGeneratedStoreCredit(sc);
            }
          }
          catch (PaymentGroupNotFoundException pgnfe){
            if (rtools.isLoggingInfo()){
              rtools.logInfo("The Balancing store credit is not used in the exchange order.");
            }
          }
        }
      }
      // The request id comes from the repository id, not from the RMA number.
      setRequestId (pSource.getRepositoryId());
      
      double returnFee = ((Double) 
        pSource.getPropertyValue(rtools.getReturnFeePropertyName())).doubleValue();
      setReturnFee(returnFee);
      
      String state = (String) 
        pSource.getPropertyValue(rtools.getStatePropertyName());
      setState(state);

      double suggestedShippingRefund = ((Double) 
        pSource.getPropertyValue(rtools.getSuggestedShippingRefundPropertyName())).doubleValue();
      setSuggestedShippingRefund(suggestedShippingRefund);

      double suggestedTaxRefund = ((Double) 
          pSource.getPropertyValue(rtools.getSuggestedTaxRefundPropertyName())).doubleValue();
      setSuggestedTaxRefund(suggestedTaxRefund);

      // Iterate through all the returnItems and set the returnItems
      // ArrayList and the HashMap.
      Set returnItems = (Set) pSource.getPropertyValue(rtools.getReturnItemsPropertyName());
      if (returnItems != null) {
        for (Iterator returnItemsIterator = returnItems.iterator(); 
             returnItemsIterator.hasNext(); ) {
          RepositoryItem returnItemItem = (RepositoryItem) returnItemsIterator.next();
          // Items are appended, so loading into a request that already holds return items
          // duplicates them in the list, while the map keeps one per id. Each item is built
          // against getOrder(), so the original order must already be set.
          ReturnItem returnItem = rtools.getReturnItem (returnItemItem, getOrder());
          getReturnItemList().add(returnItem);
          getReturnItemMap().put(returnItem.getId(), returnItem);
        }
      }

      // Refund methods must be loaded before the loop below, which flags the method whose payment
      // group id matches the balancing payment.
      rtools.loadRefundMethodsList(this,pSource);

      // Ok, if this is not null then we have an app store credit
      // that was generated for use with the exchange
      if (balancingPaymentId != null){
        List<RefundMethod> refundMethods = getRefundMethodList();
        for(RefundMethod method : refundMethods){
          if (method instanceof StoreCreditRefundMethod){
            StoreCreditRefundMethod scmethod = (StoreCreditRefundMethod) method;
            if (balancingPaymentId.equals(scmethod.getPaymentGroupId())){
              // This marks every store credit refund method whose payment group id equals the
              // balancing payment id, not just the first.
              scmethod.setAppGeneratedStoreCredit(true);
            }
          }
        }
      }
    
      
      Object agent = pSource.getPropertyValue(rtools.getReturnAgentPropertyName());
      // Agent and origin are overwritten only when stored. A null value keeps whatever this
      // request already had.
      if (agent != null){
        setAgentId((String)agent);
      }
      
      Object originOfReturn = pSource.getPropertyValue(rtools.getReturnOriginOfReturnPropertyName());
      if (originOfReturn != null){
        setOriginOfReturn((String)originOfReturn);
      }
      
      // lets get the customerProfileItem as early as we will need it
      RepositoryItem customerProfileItem = null;
      Profile customerProfile = new Profile ();

      // getOrder() must be non-null here. If the profile cannot be located, the profile property
      // keeps its previous value.
      if (rtools.getProfileTools().locateUserFromId(getOrder().getProfileId(), 
                                                    customerProfile)) {
        customerProfileItem = customerProfile.getDataSource();
        setProfile(customerProfileItem);
      }

      // Load any enduring persisted promotional value adjustment data
      rtools.loadPromotionValueAdjustments(this,pSource);
      
      // Load any applied promotions
      rtools.loadAppliedPromotions(this, pSource);
      
      // Load any enduring manual item cost adjustments
      rtools.loadItemCostAdjustments(this, pSource);
      
      // Runs after promotion value adjustments, applied promotions and item cost adjustments have
      // been loaded into this request.
      rtools.calculateNonReturnItemSubtotalAdjustment(this);
      
      // Determine the originating order and load related replacement orders
      rtools.determineOriginatingOrder(this);
      rtools.loadRelatedReplacementOrders(this);
    }
    catch (CommerceException e) {
      // Both checked exception types are wrapped so callers handle only ReturnException.
      // Properties set before the failure stay set on this request.
      throw new ReturnException(e);
    } catch (RepositoryException e) {
      throw new ReturnException (e);
    }
  
  }
  
  /**
   * Saves the properties of this return request into the given
   * repository item.
   * 
   * @beaninfo description: Saves the object into a given repository item.
   */
  public void saveReturnRequest(MutableRepositoryItem pDestination) throws ReturnException {
    // Requires a non-null original order, because its id is written unconditionally.
    ReturnTools rtools = ReturnTools.getReturnTools();

    // In the case of a return, set the original order.
    pDestination.setPropertyValue(rtools.getOriginalOrderIdPropertyName(), getOrder().getId ());

    // Without an RMA number, the destination's repository id becomes the RMA number. It is also
    // stored back on this request, so later saves write the same number.
    if (StringUtils.isEmpty(getAuthorizationNumber())){
      pDestination.setPropertyValue(rtools.getRmaPropertyName(), pDestination.getRepositoryId());  
      setAuthorizationNumber(pDestination.getRepositoryId());
    }
    else {
      pDestination.setPropertyValue(rtools.getRmaPropertyName(), getAuthorizationNumber());
    }
    
    pDestination.setPropertyValue(rtools.getStatePropertyName(), getState());
    
    pDestination.setPropertyValue(rtools.getReturnFeePropertyName(), new Double (getReturnFee()));

    pDestination.setPropertyValue(rtools.getSuggestedTaxRefundPropertyName(), 
                                  new Double (getSuggestedTaxRefund()));
    pDestination.setPropertyValue(rtools.getActualTaxRefundPropertyName(), 
                                  new Double (getActualTaxRefund()));

    pDestination.setPropertyValue(rtools.getSuggestedShippingRefundPropertyName(), 
                                  new Double (getSuggestedShippingRefund()));
      pDestination.setPropertyValue(rtools.getActualShippingRefundPropertyName(), 
                                  new Double (getActualShippingRefund()));
    
    // The created date is taken from authorizationDate, so repeated saves keep it. loadReturnRequest
    // reads it back as the authorization date.
    pDestination.setPropertyValue(rtools.getCreatedDatePropertyName(), 
                                  getAuthorizationDate());
    
    pDestination.setPropertyValue(rtools.getOtherRefundPropertyName(), 
                                  new Double (getOtherRefund()));

    // The replacement order id and balancing payment id are written only when present. Otherwise
    // any value already on the destination item stays.
    if (getReplacementOrder() != null)
      pDestination.setPropertyValue(rtools.getReplacementOrderIdPropertyName(), 
                                  getReplacementOrder().getId());

    if (getGeneratedStoreCredit() != null){
      pDestination.setPropertyValue(rtools.getBalancingPaymentIdPropertyName(), 
      getGeneratedStoreCredit().getId());
    }

    pDestination.setPropertyValue(rtools.getProcessImmediatelyPropertyName(), 
        isProcessImmediately ());

    pDestination.setPropertyValue(rtools.getProcessedPropertyName(), isProcessed());
    // Agent and origin are written even when null, clearing stored values, whereas
    // loadReturnRequest skips nulls when reading them.
    pDestination.setPropertyValue(rtools.getReturnAgentPropertyName(),getAgentId());
    pDestination.setPropertyValue(rtools.getReturnOriginOfReturnPropertyName(), getOriginOfReturn());
  }
  
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(System.getProperty("line.separator"));
    sb.append("***************** ReturnRequest  start *****************");
    sb.append(System.getProperty("line.separator"));
    sb.append("actualShippingRefund: ");
    sb.append(getActualShippingRefund());
    sb.append(System.getProperty("line.separator"));
    sb.append("actualTaxRefund: ");
    sb.append(getActualTaxRefund());
    sb.append(System.getProperty("line.separator"));
    sb.append("adjustmentAmount: ");
    sb.append(getAdjustmentAmount());
    sb.append(System.getProperty("line.separator"));
    sb.append("allocatedAmount: ");
    sb.append(getAllocatedAmount());
    sb.append(System.getProperty("line.separator"));
    sb.append("authorizationDate: ");
    sb.append(getAuthorizationDate());
    sb.append(System.getProperty("line.separator"));
    sb.append("authorizationNumber: ");
    sb.append(getAuthorizationNumber());
    sb.append(System.getProperty("line.separator"));
    sb.append("comments: ");
    sb.append(getComments());
    sb.append(System.getProperty("line.separator"));
    sb.append("currentProcessName: ");
    // When the process name is null this stores a derived name as a side effect, so printing can
    // change the request.
    sb.append(getCurrentProcessName());
    sb.append(System.getProperty("line.separator"));
    if (getGeneratedStoreCredit() != null){
      sb.append(System.getProperty("line.separator"));
      sb.append("generatedStoreCredit: ");
      sb.append(getGeneratedStoreCredit());
      sb.append(System.getProperty("line.separator"));
      sb.append("storeCreditItem: ");
      sb.append(mGeneratedStoreCreditItem);
      sb.append(System.getProperty("line.separator"));
    }
    sb.append(System.getProperty("line.separator"));    
    sb.append("order: ");
    sb.append(getOrder());
    sb.append(System.getProperty("line.separator"));
    sb.append("originOfReturn: ");
    sb.append(getOriginOfReturn());
    sb.append(System.getProperty("line.separator"));
    sb.append("otherRefund: ");
    sb.append(getOtherRefund());
    sb.append(System.getProperty("line.separator"));
    sb.append("processName: ");
    sb.append(getProcessName());
    sb.append(System.getProperty("line.separator"));
    sb.append("refundMethodList: ");
    sb.append(getRefundMethodList());
    sb.append(System.getProperty("line.separator"));
    sb.append("replacementOrder: ");
    sb.append(getReplacementOrder());
    sb.append(System.getProperty("line.separator"));
    sb.append("requestId: ");
    sb.append(getRequestId());
    sb.append(System.getProperty("line.separator"));
    sb.append("shippingGroupList: ");
    sb.append(getShippingGroupList());
    sb.append(System.getProperty("line.separator"));
    sb.append("Originating Order: ");
    sb.append(getOriginatingOrder());
    sb.append(System.getProperty("line.separator"));
    sb.append("Related return requests: ");
    sb.append(getSortedRelatedReturnRequests());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append(System.getProperty("line.separator"));
    sb.append("Return Adjusted Order: ");
    sb.append(getReturnAdjustedOrder());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append(System.getProperty("line.separator"));
    sb.append("Return Calculation Order: ");
    sb.append(getReturnCalculationOrder());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append(System.getProperty("line.separator"));
    sb.append("RAOToRCOItemMap: ");
    sb.append(getRAOToRCOItemMap());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append(System.getProperty("line.separator"));
    sb.append("ReplacementItem Map: ");
    sb.append(getReplacementToRAOItemMap());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append(System.getProperty("line.separator"));
    sb.append("RAOToRCOItemMap: ");
    sb.append(getRAOToRCOShippingGroupMap());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append(System.getProperty("line.separator"));
    sb.append("ReplacementItem Map: ");
    sb.append(getReplacementToRAOShippingGroupMap());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append(System.getProperty("line.separator"));
    sb.append("Shipping Shares by Relationship: ");
    sb.append(getShippingCostMap());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append(System.getProperty("line.separator"));
    sb.append("Promotion Evaluation Order: ");
    sb.append(getPromotionEvaluationOrder());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append("Promotion Value Adjustments: ");
    sb.append(getPromotionValueAdjustments());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append("NonReturnItemCostAdjustments Adjustments: ");
    sb.append(getNonReturnItemCostAdjustments());
    sb.append(System.getProperty("line.separator"));
    sb.append("------------------------------------------------------");
    sb.append("ItemPriceSource objects: ");
    sb.append(getItemPriceSources());
    sb.append(System.getProperty("line.separator"));
    sb.append("***************** ReturnRequest  end *****************");
    return sb.toString();
  }
}
