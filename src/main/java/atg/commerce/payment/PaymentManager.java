package atg.commerce.payment;

import atg.commerce.CommerceException;
import atg.commerce.order.CreditCard;
import atg.commerce.order.GiftCertificate;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.StoreCredit;
import atg.commerce.pricing.PricingTools;
import atg.commerce.states.StateDefinitions;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.ServiceMap;
import atg.payment.PaymentStatus;
import atg.payment.PaymentStatusImpl;
import atg.payment.creditcard.CreditCardInfo;
import atg.payment.creditcard.CreditCardProcessor;
import atg.payment.creditcard.CreditCardStatus;
import atg.payment.creditcard.GenericCreditCardInfo;
import atg.payment.giftcertificate.GenericGiftCertificateInfo;
import atg.payment.giftcertificate.GiftCertificateInfo;
import atg.payment.giftcertificate.GiftCertificateProcessor;
import atg.payment.giftcertificate.GiftCertificateStatus;
import atg.payment.instorepayment.InStorePaymentProcessor;
import atg.payment.storecredit.GenericStoreCreditInfo;
import atg.payment.storecredit.StoreCreditInfo;
import atg.payment.storecredit.StoreCreditProcessor;
import atg.payment.storecredit.StoreCreditStatus;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * This component runs a pipeline when a PaymentGroup is authorized, debited or credited.
 *
 * <p>The processor chain that is run for a particular PaymentGroup is looked up
 * by the PaymentGroup's class name in the paymentGroupToChainNameMap property.
 *
 */
public class PaymentManager
    extends GenericService
    implements PaymentTypeProvider
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/PaymentManager.java#5 $$Change: 1179977 $";

  static final String MY_RESOURCE_NAME = "atg.commerce.payment.PaymentResources";

  /**
   * The bundle is loaded when the class is initialized, using the licensed default locale. If it
   * is missing, class initialization fails.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  
  // Payment status list types
  protected static final int AUTH = 0;
  /**
   * These values select which status list the helper methods append to.
   */
  protected static final int DEBIT = 1;
  protected static final int CREDIT = 2;
  protected static final int DECREASE_AUTH = 3;

  /**
   * Separates the payment group identifier from the provider-specific remainder in a payment type
   * string.
   */
  protected static final char PAYMENT_TYPE_STRING_DELIMITER = ':';

  public static final String NO_PAYMENT_TYPE_PROVIDER = "NoPaymentTypePrrovider";

  // Params
  PipelineManager mPipelineManager;

  /**
   * PipelineManager is used to run the processor chain mapped to the
   * passed in PaymentGroup's class
   **/
  public PipelineManager getPipelineManager ()
  {
    return mPipelineManager;
  }
   
  public void setPipelineManager (PipelineManager pPipelineManager)
  {
    mPipelineManager = pPipelineManager;
  }

  /**
   * Keys are fully qualified PaymentGroup class names and values are pipeline chain names, matched
   * exactly against the runtime class.
   */
  Properties mPaymentGroupToChainNameMap; 
  /*
   * mapping of classNameToComponentName
   * For example:
   *  com.acme.osaccesorr.SpeedMasterPaymentGroup=/payment/getSpeedPoints
   *  com.acme.osaccesorr.BarterPaymentGroup=/payment/barterForStuff
   */   
  public Properties getPaymentGroupToChainNameMap () 
  {
    return mPaymentGroupToChainNameMap;
  }

  public void setPaymentGroupToChainNameMap (Properties pPaymentGroupToChainNameMap) 
  {
    mPaymentGroupToChainNameMap = pPaymentGroupToChainNameMap;
  }     

  /**
   * creditCardProcessor
   */
  private CreditCardProcessor mCreditCardProcessor = null;
  public CreditCardProcessor getCreditCardProcessor()
  {
    return mCreditCardProcessor;
  }
  public void setCreditCardProcessor(CreditCardProcessor pCreditCardProcessor)
  {
    mCreditCardProcessor = pCreditCardProcessor;
  }

  /**
   * giftCertificateProcessor
   */
  private GiftCertificateProcessor mGiftCertificateProcessor = null;
  public GiftCertificateProcessor getGiftCertificateProcessor()
  {
    return mGiftCertificateProcessor;
  }
  public void setGiftCertificateProcessor(GiftCertificateProcessor pGiftCertificateProcessor)
  {
    mGiftCertificateProcessor = pGiftCertificateProcessor;
  }
  
  /**
   * storeCreditProcessor
   */
  private StoreCreditProcessor mStoreCreditProcessor = null;
  
  public StoreCreditProcessor getStoreCreditProcessor()
  {
    return mStoreCreditProcessor;
  }
  
  public void setStoreCreditProcessor(StoreCreditProcessor pStoreCreditProcessor)
  {
    mStoreCreditProcessor = pStoreCreditProcessor;
  }

  /**
   * inStorePaymentProcessor
   */
  private InStorePaymentProcessor mInStorePaymentProcessor = null;

  public InStorePaymentProcessor getInStorePaymentProcessor()
  {
    return mInStorePaymentProcessor;
  }

  public void setInStorePaymentProcessor(InStorePaymentProcessor pInStorePaymentProcessor)
  {
    mInStorePaymentProcessor = pInStorePaymentProcessor;
  }
  
  /**
   * orderManager 
   */
  private OrderManager mOrderManager = null;

  public OrderManager getOrderManager()
  {
    return mOrderManager;
  }

  public void setOrderManager(OrderManager pOrderManager)
  {
    mOrderManager = pOrderManager;
  }
  
  /**
   * ignoreTransactionsWithZeroAmount
   * 
   * This property determines whether or not to run a pipeline or execute
   * a payment transaction when the amount being processed is zero.
   * If set to true, an 'ignore' PaymentStatus object is created and added to the
   * PaymentGroup, but the pipeline is not run.  If set to false, all
   * transactions will be executed as normal.  
   */
  private boolean mIgnoreTransactionsWithZeroAmount = false;
  
  public boolean getIgnoreTransactionsWithZeroAmount()
  {
    return mIgnoreTransactionsWithZeroAmount;
  }
  
  public void setIgnoreTransactionsWithZeroAmount(boolean pIgnoreTransactionsWithZeroAmount)
  {
    mIgnoreTransactionsWithZeroAmount = pIgnoreTransactionsWithZeroAmount;
  }
  
  /** The pricing tools used in determining the amount for multi-currency support. */
  private PricingTools mPricingTools;

  /**
   * Set PricingTools used in determining the amount for multi-currency support.
   * @param pPricingTools - the pricing tool object.
   */  
  public void setPricingTools(PricingTools pPricingTools){
    mPricingTools = pPricingTools;
  }

  /**
   * Get the PricingTools object used in determining the currency to use, and rounding
    * amounts to allowed decimals in multi-currency support.
    */
  public PricingTools getPricingTools(){
    return mPricingTools;
  }

  /** A serviceMap that maps the payment group class types to PaymentTypeProviders. */ 
  private ServiceMap mPaymentGroupIdentifierToPaymentTypeProvider = new ServiceMap();
  
  /**
   * Get the ServiceMap that holds PaymentTypeProviders.
   * When PaymentManager is being asked to provide a list of the PaymentTypes supported
   * it iterates through all of the payment providers in this map and calls the 
   * PaymentTypeProviders getSupportedPaymentTypes().
   * 
   */
  public ServiceMap getPaymentGroupIdentifierToPaymentTypeProvider()
  {
    return mPaymentGroupIdentifierToPaymentTypeProvider;
  }
 
  /**
   * 
   * @param pPaymentGroupIdentifierToPaymentTypeProvider - the paymentGroupClass types mapped 
   * to their PaymentTypeProviders.
   */
  public void setPaymentGroupIdentifierToPaymentTypeProvider(ServiceMap pPaymentGroupIdentifierToPaymentTypeProvider)
  {
    mPaymentGroupIdentifierToPaymentTypeProvider = pPaymentGroupIdentifierToPaymentTypeProvider;
  }
  
  /** The PaymentGroupManager used to look up PaymentGroup order relationships */
  private PaymentGroupManager mPaymentGroupManager;
  
  /**
   * @return the PaymentGroupManager
   */
  public PaymentGroupManager getPaymentGroupManager()
  {
    return mPaymentGroupManager;
  }

  /**
   * @param pPaymentGroupManager the PaymentGroupManager to set
   */
  public void setPaymentGroupManager(PaymentGroupManager pPaymentGroupManager)
  {
    mPaymentGroupManager = pPaymentGroupManager;
  }
  
  /**  Should we include PaymentGroups that are not currently 
   * attached to the order in the retrieval of payment types. */
  private boolean mIncludePaymentGroupsWithoutOrderRelationship = false;
  
  /**
   * @return the includePaymentGroupsWithoutOrderRelationship property
   */
  public boolean getIncludePaymentGroupsWithoutOrderRelationship()
  {
    return mIncludePaymentGroupsWithoutOrderRelationship;
  }

  /**
   * @param pIncludePaymentGroupsWithoutOrderRelationship - the includePaymentGroupsWithoutOrderRelationship property to set
   */
  public void setIncludePaymentGroupsWithoutOrderRelationship(boolean pIncludePaymentGroupsWithoutOrderRelationship)
  {
    this.mIncludePaymentGroupsWithoutOrderRelationship = pIncludePaymentGroupsWithoutOrderRelationship;
  }

  /** A cache of the supported payment types by payment group identifier, this only
   * applies if the PaymentManager is acting as a provider for some payment group types.
   * In other words for any payment groups which it knows how to process.  */
  protected Map<String, PaymentType> mSupportedPaymentTypesByPaymentGroupIdentifier = null;
  
  ///////////////////////
  // Helper Methods
  ///////////////////////

  /**
   * Add an error payment status entry to the appropriate list of PaymentStatus objects
   * on this PaymentGroup based on the passed in listType.
   * @param pListType - which kind of PaymentStatus list
   * @param pPaymentGroup - PaymentGroup to add the list
   * @param pAmount - amount that this PaymentStatus applies to
   * @param pErrorMessage - error string that explains the error
   */
  protected void createErrorPaymentStatus(int pListType,
                                        PaymentGroup pPaymentGroup,
                                        double pAmount,
                                        String pErrorMessage)
  {
    // Mend: the preProcess* methods call this with a null group before throwing
    // INVALID_PAYMENT_GROUP; there is no group to record the status on.
    if (pPaymentGroup == null) return;
    // The transaction id is the current time in milliseconds written in base 10. Two statuses
    // created in the same millisecond share an id. The false flag marks the status as an
    // unsuccessful transaction.
    PaymentStatus ps = new PaymentStatusImpl(Long.toString(System.currentTimeMillis(), 10),
                                             pAmount,
                                             false,
                                             pErrorMessage,
                                             new Date());
    // Add the PaymentStatus to the PaymentGroup based
    // on the listType
    switch(pListType) {
      case AUTH:
      case DECREASE_AUTH: // mend: a decrease's statuses go to the authorization list
        pPaymentGroup.addAuthorizationStatus(ps);
        break;
      case DEBIT:
        pPaymentGroup.addDebitStatus(ps);
        break;
      case CREDIT:
        pPaymentGroup.addCreditStatus(ps);
        break;
    }
  }

  /**
   * Add an ignore payment status entry to the appropriate list of PaymentStatus objects
   * on this PaymentGroup based on the passed in listType.   
   * @param pListType - which kind of PaymentStatus list
   * @param pPaymentGroup - PaymentGroup to add the list
   * @param pAmount - amount that this PaymentStatus applies to 
   */
  protected void createIgnorePaymentStatus(int pListType,
                                           PaymentGroup pPaymentGroup,
                                           double pAmount)
  {
    // Create the PaymentStatus
    PaymentStatus ps = new PaymentStatusImpl(Long.toString(System.currentTimeMillis(), 10),
                                             pAmount,
                                             true,
                                             null,
                                             new Date());
    // Add the PaymentStatus to the PaymentGroup based
    // on the listType
    switch(pListType) {
      case AUTH:
      case DECREASE_AUTH: // mend: a decrease's statuses go to the authorization list
        pPaymentGroup.addAuthorizationStatus(ps);
        break;
      case DEBIT:
        pPaymentGroup.addDebitStatus(ps);
        break;
      case CREDIT:
        pPaymentGroup.addCreditStatus(ps);
        break;
    }
  }

  //---------------------------------------------------------------------
  // Public API
  //---------------------------------------------------------------------
  
  /**
   * Ensure that the parameters are valid
   * @param pOrder - order being processed
   * @param pPaymentGroup - PaymentGroup being processed
   * @param pDecreaseAmount - the amount to decrease the authorization by
   */
  protected void preProcessDecreaseAuthorization(Order pOrder,
                                                 PaymentGroup pPaymentGroup,
                                                 double pDecreaseAmount) 
    throws CommerceException
  {
    // PaymentGroup must be supplied
    if (pPaymentGroup == null) {
      createErrorPaymentStatus(DECREASE_AUTH, pPaymentGroup, pDecreaseAmount, Constants.INVALID_PAYMENT_GROUP);
      throw new InvalidParameterException(Constants.INVALID_PAYMENT_GROUP);
    }
    // Amount must be a positive number
    if (pDecreaseAmount <= 0) {
      // A decrease must be strictly positive, while authorize, debit and credit accept zero.
      createErrorPaymentStatus(DECREASE_AUTH, pPaymentGroup, pDecreaseAmount, Constants.INVALID_AUTH_AMOUNT);
      throw new InvalidParameterException(Constants.INVALID_AUTH_AMOUNT);
    }
  }
  
  /**
   * Decreases the authorization on the PaymentGroup using the Pipelines
   * @param pOrder - order being processed
   * @param pPaymentGroup - PaymentGroup being processed
   * @param pDecreaseAmount - The amount to decrease the authorization by
   */
  public void decreaseAuthorization(Order pOrder, PaymentGroup pPaymentGroup, double pDecreaseAmount) 
    throws CommerceException
  {
    // Should this transaction be ignored?
    if (getIgnoreTransactionsWithZeroAmount() && pDecreaseAmount == 0.0) {
      // The ignore path requires exactly 0.0, and -0.0 also matches. It runs before validation,
      // because validation rejects a decrease of zero. With this flag off, a zero decrease throws
      // INVALID_AUTH_AMOUNT.
      if (isLoggingDebug()) {
        logDebug("Ignoring PaymentGroup " + pPaymentGroup.getId() + " because pDecreaseAmount is 0.0");
      }
      createIgnorePaymentStatus(DECREASE_AUTH, pPaymentGroup, pDecreaseAmount);
      return;
    }

    // Validate the parameters passed in
    preProcessDecreaseAuthorization(pOrder, pPaymentGroup, pDecreaseAmount);

    PaymentStatus status;

    // Validation runs before this try, so an exception from preProcess is not caught here and does
    // not get a second error status.
    try {
      // Get the name of the pipeline & run it
      String chainName = getDecreaseAuthorizationChainName(pPaymentGroup);
      PaymentManagerPipelineArgs args = new PaymentManagerPipelineArgs();
      args.setOrder(pOrder);
      args.setPaymentManager(this);
      args.setPaymentGroup(pPaymentGroup);
      args.setAmount(pDecreaseAmount);
      args.setAction(PaymentManagerAction.DECREASE_AUTH_AMT);
      runProcessorChain(chainName, args);
      status = args.getPaymentStatus();
    }
    catch (CommerceException e) {
      createErrorPaymentStatus(DECREASE_AUTH, pPaymentGroup, pDecreaseAmount, e.getMessage());
      if (isLoggingDebug()) {
        logDebug(e.toString());
      }                
      throw e;
    }

    // At this point, we can process the decreaseAuthorization
    postProcessDecreaseAuthorization(pPaymentGroup, status, pDecreaseAmount);
  }

  /**
   * Add the PaymentStatus from this previous authorization decrease to the PaymentGroup.
   * Update the amountAuthorized.  If the decrease was not successful, throw a PaymentException.
   * @param pPaymentGroup - PaymentGroup to process
   * @param pStatus - PaymentStatus of the previous authorization decrease
   * @param pDecreaseAmount - amount to decrease the authorization by
   */
  protected void postProcessDecreaseAuthorization(PaymentGroup pPaymentGroup,
                                                  PaymentStatus pStatus,
                                                  double pDecreaseAmount)
    throws CommerceException
  {
    int state;
    
    // A null status from the chain records nothing and changes neither the amount nor the state.
    if (pStatus != null) {
      // Add the PaymentStatus
      pPaymentGroup.addAuthorizationStatus(pStatus);
  
      if (!pStatus.getTransactionSuccess()) {
        // The decrease was not successful, update the PaymentGroup
        // state to authorize_failed
        state = StateDefinitions.PAYMENTGROUPSTATES.getStateValue("authorize_failed");
        // A failed decrease also moves the group to authorize_failed and records the same auth
        // failure message used for authorizations.
        pPaymentGroup.setState(state);
        pPaymentGroup.setStateDetail(MessageFormat.format(Constants.PAYMENT_GROUP_AUTH_FAILURE,
                                                          pPaymentGroup.getId(),
                                                          pStatus.getErrorMessage()));
        throw new PaymentException(MessageFormat.format(Constants.PAYMENT_GROUP_AUTH_FAILURE,
                                                        pPaymentGroup.getId(),
                                                        pStatus.getErrorMessage()));
      }
      // The decrease was successful, update the PaymentGroup amountAuthorized and state
      pPaymentGroup.setAmountAuthorized(pPaymentGroup.getAmountAuthorized() - pDecreaseAmount);
      // On success the decrease is subtracted. For example, amountAuthorized 100 with a decrease
      // of 30 leaves 70, and the state is set to authorized.
      state = StateDefinitions.PAYMENTGROUPSTATES.getStateValue("authorized");
      pPaymentGroup.setState(state);
    }
  }

  /**
   * Authorizes the amount of the payment group, by running the appropriate pipeline.
   * The processor chain that is run for the given PaymentGroup is looked up
   * by its class name in the paymentGroupToChainNameMap.
   *
   * @param pOrder - Order being processed
   * @param pPaymentGroup - PaymentGroup to process
   *
   * @exception atg.commerce.CommerceException if there was an error while executing the
   * call.
   */
   public void authorize(Order pOrder, PaymentGroup pPaymentGroup)
     throws CommerceException
   {
     // This always asks for the full group amount, not the part still unauthorized, so it only
     // passes the limit check while amountAuthorized is zero or the group amount has grown.
     authorize(pOrder, pPaymentGroup, pPaymentGroup.getAmount());
   }

  /**
   * Authorizes the specified amount.
   *
   * @param pOrder - Order being paid
   * @param pPaymentGroup - PaymentGroup being paid
   * @param pAmount - Amount to pay
   */
  public void authorize(Order pOrder,
                        PaymentGroup pPaymentGroup,
                        double pAmount)
    throws CommerceException
  {
    // Should this transaction be ignored?
    if (getIgnoreTransactionsWithZeroAmount() && pAmount == 0.0) {
      // The ignore path returns before validation and before the chain runs, so no limit check or
      // submittedDate update happens for a zero amount.
      if (isLoggingDebug()) {
        logDebug("Ignoring PaymentGroup " + pPaymentGroup.getId() + " because amount is 0.0");
      }
      createIgnorePaymentStatus(AUTH, pPaymentGroup, pAmount);
      return;
    }
    
    // Validate the parameters passed in
    preProcessAuthorize(pOrder, pPaymentGroup, pAmount);

    PaymentStatus status;
    // preProcessAuthorize stays outside this try so that a status it has already recorded is not
    // added again by the catch below.
    try {
      // Get the name of the pipeline & run it
      String chainName = getAuthorizationChainName(pPaymentGroup);
      PaymentManagerPipelineArgs args = new PaymentManagerPipelineArgs();
      args.setOrder(pOrder);
      args.setPaymentManager(this);
      args.setPaymentGroup(pPaymentGroup);
      args.setAmount(pAmount);
      args.setAction(PaymentManagerAction.AUTHORIZE);
      runProcessorChain(chainName, args);
      status = args.getPaymentStatus();
    }
    catch (CommerceException e) {
      createErrorPaymentStatus(AUTH, pPaymentGroup, pAmount, e.getMessage());
      if (isLoggingDebug()) {
        logDebug(e.toString());
      }
      throw e;
    }
    // At this point, we can process the authorization
    postProcessAuthorize(pPaymentGroup, status, pAmount);
  }

  /**
   * Authorizes all PaymentGroups passed in.
   * Authorizes will still be attempted even if some have failed.
   * Returns a List of PaymentGroup IDs that failed to authorize.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroups - List of PaymentGroups to process
   *
   * @return List - PaymentGroup ids that failed to authorize
   */
   public List authorize(Order pOrder, List pPaymentGroups)
     throws CommerceException
   {
     // Make sure paymentGroups is valid
    if (pPaymentGroups == null) {
      throw new InvalidParameterException(Constants.INVALID_PAYMENT_GROUP_LIST);
    }

    // Define List to return in case of error
    List failedGroups = new ArrayList(pPaymentGroups.size());

    // Iterate through the PaymentGroups, authorizing
    // Do not throw an error, instead maintain a list
    // of PaymentGroups that failed authorization
    Iterator iter = pPaymentGroups.iterator();
    PaymentGroup group = null;
    // Only CommerceException is caught per group, so the loop continues past payment failures. Any
    // other exception ends the loop and the list built so far is lost.
    while (iter.hasNext()) {
      group = (PaymentGroup) iter.next();
      try {
        authorize(pOrder, group);
      }
      catch (CommerceException e) {
        failedGroups.add(group.getId());
      }
    }
    return failedGroups;
   }
   
  /**
   * This method debits the amount of the payment group by running
   * the debit pipeline mapped to the payment group's class.
   *
   * @param pOrder - Order being paid
   * @param pPaymentGroup - PaymentGroup being paid
   *
   * @return The result of running the appropriate pipeline
   *
   * @exception atg.commerce.CommerceException if there was an error while executing the
   * call.
   */
   public PipelineResult debit(Order pOrder, PaymentGroup pPaymentGroup)
   throws CommerceException {
     // This always debits the full group amount; any earlier debit on the group makes the limit
     // check in preProcessDebit fail.
     return debit(pOrder, pPaymentGroup, pPaymentGroup.getAmount());
   }

  /**
    * This method runs the appropriate debit pipeline for the amount
    * passed in.
    *
    * @param pOrder - Order being paid
    * @param pPaymentGroup - PaymentGroup being paid
    * @param pAmount - Amount to debit
    */
  public PipelineResult debit(Order pOrder,
                              PaymentGroup pPaymentGroup,
                              double pAmount)
    throws CommerceException
  {
    PipelineResult result = null;
    
    // Should this transaction be ignored?
    if (getIgnoreTransactionsWithZeroAmount() && pAmount == 0.0) {
      // A null return here means the zero amount was ignored; no pipeline result exists.
      if (isLoggingDebug()) {
        logDebug("Ignoring PaymentGroup " + pPaymentGroup.getId() + " because amount is 0.0");
      }
      createIgnorePaymentStatus(DEBIT, pPaymentGroup, pAmount);
      return null;
    }    
    
    // Validate the parameters passed in
    preProcessDebit(pOrder, pPaymentGroup, pAmount);

    PaymentStatus status;

    // Validation stays outside this try; only chain lookup and pipeline failures are recorded as
    // debit errors here.
    try {
      // Get the name of the pipeline & run it
      String chainName = getDebitChainName(pPaymentGroup);
      PaymentManagerPipelineArgs args = new PaymentManagerPipelineArgs();
      args.setOrder(pOrder);
      args.setPaymentManager(this);
      args.setPaymentGroup(pPaymentGroup);
      args.setAmount(pAmount);
      args.setAction(PaymentManagerAction.DEBIT);
      result = runProcessorChain(chainName, args);
      status = args.getPaymentStatus();
    }
    catch (CommerceException e) {
      createErrorPaymentStatus(DEBIT, pPaymentGroup, pAmount, e.getMessage());
      if (isLoggingDebug()) {
        logDebug(e.toString());
      }
      throw e;
    }

    // When the chain reports errors, the result is returned without running postProcessDebit. No
    // debit status is added, and amountDebited and the state stay as they were, so callers must
    // inspect the returned result themselves.
    if (result.hasErrors()) {
      return result;
    }
    
    // At this point, we can process the debit
    postProcessDebit(pPaymentGroup, status, pAmount);
    return result;
  }

  
  /**
   * Debits all PaymentGroups passed in.
   * Debits will still be attempted even if some have failed.
   * Returns a List of PaymentGroup IDs that failed to debit.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroups - List of PaymentGroups to process
   *
   * @return List - PaymentGroup ids that failed to debit
   */
   public List debit(Order pOrder, List pPaymentGroups)
     throws CommerceException
   {
     // Make sure paymentGroups is valid
    if (pPaymentGroups == null) {
      throw new InvalidParameterException(Constants.INVALID_PAYMENT_GROUP_LIST);
    }

    // Define List to return in case of error
    List failedGroups = new ArrayList(pPaymentGroups.size());

    // Iterate through the PaymentGroups, debiting
    // Do not throw an error, instead maintain a list
    // of PaymentGroups that failed debit
    Iterator iter = pPaymentGroups.iterator();
    PaymentGroup group = null;
    // Only CommerceException is caught per group; any other exception ends the loop and the list
    // built so far is lost.
    while (iter.hasNext()) {
      group = (PaymentGroup) iter.next();
      try {
        debit(pOrder, group);
      }
      catch (CommerceException e) {
        failedGroups.add(group.getId());
      }
    }
    return failedGroups;
   }
   
  /**
   * This method refunds the amount of the payment group by running
   * the credit pipeline mapped to the payment group's class.
   *
   * @param pOrder - Order being paid
   * @param pPaymentGroup - PaymentGroup being paid
   *
   * @exception atg.commerce.CommerceException if there was an error while executing the
   * call.
   */
   public void credit(Order pOrder, PaymentGroup pPaymentGroup)
   throws CommerceException {
     // This always credits the full group amount; any earlier successful credit on the group makes
     // the limit check in preProcessCredit fail.
     credit(pOrder, pPaymentGroup, pPaymentGroup.getAmount());
   }

  /**
    * Execute the clients credit pipeline.
    *
    * @param pOrder - Order id from where debited
    * @param pPaymentGroup - PaymentGroup where credited payed
    * @param pAmount - amount to credit to the customer
    */
  public void credit(Order pOrder,
                     PaymentGroup pPaymentGroup,
                     double pAmount)   
    throws CommerceException
  {
    // Should this transaction be ignored?
    if (getIgnoreTransactionsWithZeroAmount() && pAmount == 0.0) {
      if (isLoggingDebug()) {
        logDebug("Ignoring PaymentGroup " + pPaymentGroup.getId() + " because amount is 0.0");
      }
      createIgnorePaymentStatus(CREDIT, pPaymentGroup, pAmount);
      return;
    }
  
    // Validate the parameters passed in
    preProcessCredit(pOrder, pPaymentGroup, pAmount);

    PaymentStatus status;

    // Validation stays outside this try; only chain lookup and pipeline failures are recorded as
    // credit errors here.
    try {
      // Get the name of the pipeline & run it
      String chainName = getCreditChainName(pPaymentGroup);
      PaymentManagerPipelineArgs args = new PaymentManagerPipelineArgs();
      args.setOrder(pOrder);
      args.setPaymentManager(this);
      args.setPaymentGroup(pPaymentGroup);
      args.setAmount(pAmount);
      args.setAction(PaymentManagerAction.CREDIT);
      runProcessorChain(chainName, args);
      status = args.getPaymentStatus();
    }
    catch (CommerceException e) {
      createErrorPaymentStatus(CREDIT, pPaymentGroup, pAmount, e.getMessage());
      if (isLoggingDebug()) {
        logDebug(e.toString());
      }
      throw e;
    }

    // At this point, we can process the credit
    postProcessCredit(pPaymentGroup, status, pAmount);
  }

  
  /**
   * Credits all PaymentGroups passed in.
   * Credits will be attempted for all payment groups even if some
   * have failed credit attempts.
   * Returns a List of PaymentGroup IDs that failed to credit.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroups - List of PaymentGroups to process
   *
   * @return List - PaymentGroup ids that failed to credit
   */
   public List credit(Order pOrder, List pPaymentGroups)
     throws CommerceException
   {
     // Make sure paymentGroups is valid
    if (pPaymentGroups == null) {
      throw new InvalidParameterException(Constants.INVALID_PAYMENT_GROUP_LIST);
    }

    // Define List to return in case of error
    List failedGroups = new ArrayList(pPaymentGroups.size());

    // Iterate through the PaymentGroups, crediting
    // Do not throw an error, instead maintain a list
    // of PaymentGroups that failed credit
    Iterator iter = pPaymentGroups.iterator();
    PaymentGroup group = null;
    // Only CommerceException is caught per group; any other exception ends the loop and the list
    // built so far is lost.
    while (iter.hasNext()) {
      group = (PaymentGroup) iter.next();
      try {
        credit(pOrder, group);
      }
      catch (CommerceException e) {
        failedGroups.add(group.getId());
      }
    }
    return failedGroups;
   }

  /**
   * Sends an authorization request on behalf of a card payment group.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A CreditCard PaymentGroup to process
   * @param pAmount - Amount to authorize
   *
   * @return PaymentStatus - status of authorization
   */
  protected PaymentStatus authorizeCreditCard(Order pOrder,
                                           CreditCard pPaymentGroup,
                                           double pAmount)
    throws CommerceException
  {
    GenericCreditCardInfo gcci = new GenericCreditCardInfo();
    gcci.setAmount(pAmount);
    gcci.setBillingAddress(pPaymentGroup.getBillingAddress());
    gcci.setCreditCardNumber(pPaymentGroup.getCreditCardNumber());    
    gcci.setCreditCardType(pPaymentGroup.getCreditCardType());
    gcci.setCurrencyCode(pPaymentGroup.getCurrencyCode());
    gcci.setExpirationMonth(pPaymentGroup.getExpirationMonth());
    gcci.setExpirationDayOfMonth(pPaymentGroup.getExpirationDayOfMonth());
    gcci.setExpirationYear(pPaymentGroup.getExpirationYear());
    gcci.setPaymentId(pPaymentGroup.getId());
    gcci.setOrder(pOrder);

    // The amount sent is the one passed in, not the group amount, so partial authorizations are
    // possible.
    return getCreditCardProcessor().authorize(gcci);
  }

  /**
   * Sends an authorization request on behalf of a GiftCertificate PaymentGroup.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A GiftCertificate PaymentGroup to process
   * @param pAmount - Amount to authorize
   *
   * @return PaymentStatus - status of authorization
   */
  protected PaymentStatus authorizeGiftCertificate(Order pOrder,
                                                GiftCertificate pPaymentGroup,
                                                double pAmount)
    throws CommerceException
  {
    GenericGiftCertificateInfo ggci = new GenericGiftCertificateInfo();
    ggci.setProfileId(pPaymentGroup.getProfileId());
    ggci.setGiftCertificateNumber(pPaymentGroup.getGiftCertificateNumber());
    ggci.setAmount(pAmount);
    return getGiftCertificateProcessor().authorize(ggci);
  }

  /**
   * Sends an authorization request on behalf of a StoreCredit PaymentGroup.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A StoreCredit PaymentGroup to process
   * @param pAmount - Amount to authorize
   *
   * @return PaymentStatus - status of authorization
   */
  protected PaymentStatus authorizeStoreCredit(Order pOrder,
                                            StoreCredit pPaymentGroup,
                                            double pAmount)
    throws CommerceException
  {
    GenericStoreCreditInfo gsci = new GenericStoreCreditInfo();
    gsci.setProfileId(pPaymentGroup.getProfileId());
    gsci.setStoreCreditNumber(pPaymentGroup.getStoreCreditNumber());
    gsci.setAmount(pAmount);
    return getStoreCreditProcessor().authorize(gsci);
  }
    
  /**
   * This method sends a request to the GiftCertificate processor,
   * on behalf of a given GiftCertificate PaymentGroup, to expire
   * some portion of the authorization.<P>
   *
   * @param pOrder order to process
   * @param pPaymentGroup paymentGroup belonging to the order
   * @param pAmount The amount to expire
   * @exception atg.commerce.CommerceException When the authorization could not
   * be expired
   */        
  public void expireGiftCertificateAuthorization(Order pOrder,
                                                 GiftCertificate pPaymentGroup,
                                                 double pAmount)
    throws CommerceException
  {
    GenericGiftCertificateInfo ggci = new GenericGiftCertificateInfo();
    ggci.setProfileId(pPaymentGroup.getProfileId());
    ggci.setGiftCertificateNumber(pPaymentGroup.getGiftCertificateNumber());
    ggci.setAmount(pAmount);

    // The expire path goes straight to the processor, with no validation, no limit check and no
    // pipeline.
    PaymentStatus status = getGiftCertificateProcessor().expireAuthorization(ggci);

    // The processor's status is recorded whether or not it succeeded. amountAuthorized drops only
    // on success, and the exception comes after logging, so the failed status stays on the group.
    pPaymentGroup.addAuthorizationStatus(status);

    if (status.getTransactionSuccess()) {
      pPaymentGroup.setAmountAuthorized(pPaymentGroup.getAmountAuthorized() - pAmount);
    }

    if (isLoggingDebug()) {
      logDebug("Expired authorization on GiftCertificate " +
               pPaymentGroup.getId() + ". Results[" +
               status.getTransactionId() + ", " +
               status.getTransactionSuccess() + "," +
               status.getErrorMessage() + "," +
               status.getTransactionTimestamp() + "]");
    }

    if (!status.getTransactionSuccess()) {
      throw new PaymentException(MessageFormat.format(Constants.PAYMENT_GROUP_AUTH_FAILURE,
                                                      pPaymentGroup.getId(),
                                                      status.getErrorMessage()));
    }
  }
    
  
  /**
   * This method sends a request to the StoreCredit processor,
   * on behalf of a given StoreCredit PaymentGroup, to expire
   * some portion of the authorization.
   *
   * @param pOrder order to process
   * @param pPaymentGroup paymentGroup belonging to the order
   * @param pAmount The amount to expire
   * @exception atg.commerce.CommerceException When the authorization could not
   * be expired
   */
  public void expireStoreCreditAuthorization(Order pOrder,
                                             StoreCredit pPaymentGroup,
                                             double pAmount)
    throws CommerceException
  {
    GenericStoreCreditInfo gsci = new GenericStoreCreditInfo();
    gsci.setProfileId(pPaymentGroup.getProfileId());
    gsci.setStoreCreditNumber(pPaymentGroup.getStoreCreditNumber());
    gsci.setAmount(pAmount);

    PaymentStatus status = getStoreCreditProcessor().expireAuthorization(gsci);

    // The processor's status is recorded whether or not it succeeded. amountAuthorized drops only
    // on success, and the exception comes after logging.
    pPaymentGroup.addAuthorizationStatus(status);

    if (status.getTransactionSuccess()) {
      pPaymentGroup.setAmountAuthorized(pPaymentGroup.getAmountAuthorized() - pAmount);
    }

    if (isLoggingDebug()) {
      logDebug("Expired authorization on StoreCredit " + pPaymentGroup.getId() + ". Results[" +
               status.getTransactionId() + ", " +
               status.getTransactionSuccess() + "," +
               status.getErrorMessage() + "," +
               status.getTransactionTimestamp() + "]");
    }

    if (!status.getTransactionSuccess()) {
      throw new PaymentException(MessageFormat.format(Constants.PAYMENT_GROUP_AUTH_FAILURE,
                                                      pPaymentGroup.getId(),
                                                      status.getErrorMessage()));
    }
  }
  
  /**
   * Sends a debit request on behalf of a card payment group.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A CreditCard PaymentGroup to process
   * @param pAmount - Amount to debit
   *
   * @return PaymentStatus - status of the debit
   */
  protected PaymentStatus debitCreditCard(Order pOrder,
                                          CreditCard pPaymentGroup,
                                          double pAmount)
    throws CommerceException
  {
    //Successful Auth must exist - just grab most recent one from the list
    PaymentStatus authStatus = getLastAuthorizationStatus(pPaymentGroup);
    // Only the most recent authorization entry is consulted, and it is checked by type alone. If
    // the latest entry is not a CreditCardStatus, such as a status created by this class's
    // helpers, the debit stops with INVALID_AUTH_STATUS even when an earlier entry qualifies.
    if (!(authStatus instanceof CreditCardStatus)) {
      throw new PaymentException(Constants.INVALID_AUTH_STATUS);
    }
    GenericCreditCardInfo gcci = new GenericCreditCardInfo();
    gcci.setAmount(pAmount);
    gcci.setBillingAddress(pPaymentGroup.getBillingAddress());
    gcci.setCreditCardNumber(pPaymentGroup.getCreditCardNumber());
    gcci.setCreditCardType(pPaymentGroup.getCreditCardType());
    gcci.setCurrencyCode(pPaymentGroup.getCurrencyCode());
    gcci.setExpirationMonth(pPaymentGroup.getExpirationMonth());
    gcci.setExpirationDayOfMonth(pPaymentGroup.getExpirationDayOfMonth());
    gcci.setExpirationYear(pPaymentGroup.getExpirationYear());
    gcci.setPaymentId(pPaymentGroup.getId());
    gcci.setOrder(pOrder);

    // The latest authorization status is passed with the request so the processor can refer to
    // that authorization.
    return getCreditCardProcessor().debit(gcci, (CreditCardStatus)authStatus);
  }
  
  /**
   * Sends a debit request on behalf of a GiftCertificate PaymentGroup.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A GiftCertificate PaymentGroup to process
   * @param pAmount - Amount to debit
   *
   * @return PaymentStatus - status of the debit
   */
  protected PaymentStatus debitGiftCertificate(Order pOrder,
                                            GiftCertificate pPaymentGroup,
                                            double pAmount)
    throws CommerceException
  {
    // Successful Auth must exist - just grab most recent one from the list
    PaymentStatus authStatus = getLastAuthorizationStatus(pPaymentGroup);
    // Only the most recent authorization entry is consulted; it must be a GiftCertificateStatus to
    // be passed to the processor.
    if (!(authStatus instanceof GiftCertificateStatus)) {
      throw new PaymentException(Constants.INVALID_AUTH_STATUS);
    }
    GenericGiftCertificateInfo ggci = new GenericGiftCertificateInfo();
    ggci.setProfileId(pPaymentGroup.getProfileId());
    ggci.setGiftCertificateNumber(pPaymentGroup.getGiftCertificateNumber());
    ggci.setAmount(pAmount);
    
    // The latest authorization status goes with the request so the processor can relate the debit
    // to it.
    return getGiftCertificateProcessor().debit(ggci, (GiftCertificateStatus)authStatus);
  }
  
  /**
   * Sends a debit request on behalf of a StoreCredit PaymentGroup.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A StoreCredit PaymentGroup to process
   * @param pAmount - Amount to debit
   *
   * @return PaymentStatus - status of the debit
   */
  protected PaymentStatus debitStoreCredit(Order pOrder,
                                        StoreCredit pPaymentGroup,
                                        double pAmount)
    throws CommerceException
  {
    // Successful Auth must exist - just grab most recent one from the list
    PaymentStatus authStatus = getLastAuthorizationStatus(pPaymentGroup);
    // Only the most recent authorization entry is consulted; it must be a StoreCreditStatus to be
    // passed to the processor.
    if (!(authStatus instanceof StoreCreditStatus)) {
      throw new PaymentException(Constants.INVALID_AUTH_STATUS);
    }
    GenericStoreCreditInfo gsci = new GenericStoreCreditInfo();
    gsci.setProfileId(pPaymentGroup.getProfileId());
    gsci.setStoreCreditNumber(pPaymentGroup.getStoreCreditNumber());
    gsci.setAmount(pAmount);
    
    // The latest authorization status goes with the request so the processor can relate the debit
    // to it.
    return getStoreCreditProcessor().debit(gsci, (StoreCreditStatus)authStatus);
  }
  
  /**
   * Sends a credit request on behalf of a card payment group.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A CreditCard PaymentGroup to process
   * @param pAmount - Amount to credit
   *
   * @return PaymentStatus - status of the credit
   */
  protected PaymentStatus creditCreditCard(Order pOrder,
                                           CreditCard pPaymentGroup,
                                           double pAmount)
    throws CommerceException
  {
    // A credit is tied to the most recent debit entry, which must be a CreditCardStatus; otherwise
    // INVALID_DEBIT_STATUS is thrown. An empty debit list fails earlier, in getLastDebitStatus.
    PaymentStatus debitStatus = getLastDebitStatus(pPaymentGroup);
    if (!(debitStatus instanceof CreditCardStatus)) {
      throw new PaymentException(Constants.INVALID_DEBIT_STATUS);
    }
    GenericCreditCardInfo gcci = new GenericCreditCardInfo();
    gcci.setAmount(pAmount);
    gcci.setBillingAddress(pPaymentGroup.getBillingAddress());
    gcci.setCreditCardNumber(pPaymentGroup.getCreditCardNumber());
    gcci.setCreditCardType(pPaymentGroup.getCreditCardType());
    gcci.setCurrencyCode(pPaymentGroup.getCurrencyCode());
    gcci.setExpirationMonth(pPaymentGroup.getExpirationMonth());
    gcci.setExpirationDayOfMonth(pPaymentGroup.getExpirationDayOfMonth());
    gcci.setExpirationYear(pPaymentGroup.getExpirationYear());
    gcci.setPaymentId(pPaymentGroup.getId());
    gcci.setOrder(pOrder);
    
    return getCreditCardProcessor().credit(gcci, (CreditCardStatus)debitStatus);
  }  

  /**
   * This method credits the passed in creditCardInfo directly
   * through the credit card processor.
   *
   * @param pCreditCardInfo - CreditCardInfo information to credit against
   * @return the credit status
   */
  public CreditCardStatus creditCreditCard(CreditCardInfo pCreditCardInfo) {
    // This bypasses the pipeline and the payment group. No status is recorded, and no amounts or
    // states change.
    return getCreditCardProcessor().credit(pCreditCardInfo);
  }

  /**
   * Sends a credit request on behalf of a GiftCertificate PaymentGroup.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A GiftCertificate PaymentGroup to process
   * @param pAmount - Amount to credit
   *
   * @return PaymentStatus - status of the credit
   */
  protected PaymentStatus creditGiftCertificate(Order pOrder,
                                                GiftCertificate pPaymentGroup,
                                                double pAmount)
    throws CommerceException
  {
    // A credit is tied to the most recent debit entry, which must be a GiftCertificateStatus.
    PaymentStatus debitStatus = getLastDebitStatus(pPaymentGroup);
    if (!(debitStatus instanceof GiftCertificateStatus)) {
      throw new PaymentException(Constants.INVALID_DEBIT_STATUS);
    }
    GenericGiftCertificateInfo ggci = new GenericGiftCertificateInfo();
    ggci.setProfileId(pPaymentGroup.getProfileId());
    ggci.setAmount(pAmount);
    ggci.setGiftCertificateNumber(pPaymentGroup.getGiftCertificateNumber());

    return getGiftCertificateProcessor().credit(ggci, (GiftCertificateStatus)debitStatus);
  }

  /**
   * Sends a credit request on behalf of a StoreCredit PaymentGroup.
   *
   * @param pOrder - Order to process
   * @param pPaymentGroup - A StoreCredit PaymentGroup to process
   * @param pAmount - Amount to credit
   *
   * @return PaymentStatus - status of the credit
   */
  protected PaymentStatus creditStoreCredit(Order pOrder,
                                            StoreCredit pPaymentGroup,
                                            double pAmount)
    throws CommerceException
  {
    // A credit is tied to the most recent debit entry, which must be a StoreCreditStatus.
    PaymentStatus debitStatus = getLastDebitStatus(pPaymentGroup);
    if (!(debitStatus instanceof StoreCreditStatus)) {
      throw new PaymentException(Constants.INVALID_DEBIT_STATUS);
    }
    GenericStoreCreditInfo gsci = new GenericStoreCreditInfo();
    gsci.setProfileId(pPaymentGroup.getProfileId());
    gsci.setAmount(pAmount);
    gsci.setStoreCreditNumber(pPaymentGroup.getStoreCreditNumber());

    return getStoreCreditProcessor().credit(gsci, (StoreCreditStatus)debitStatus);
  }
  
  /**
   * This method credits the passed in giftCertificateInfo directly
   * through the gift certificate processor.
   *
   * @param pGiftCertificateInfo - GiftCertificateInfo Information to credit
   * @return the credit status
   */
  public GiftCertificateStatus creditGiftCertificate(GiftCertificateInfo pGiftCertificateInfo) {
    // This bypasses the pipeline and any payment group. Nothing is recorded or updated here.
    return getGiftCertificateProcessor().credit(pGiftCertificateInfo);
  }

  /**
   * This method credits the passed in storeCreditInfo directly
   * through the store credit processor.
   *
   * @param pStoreCreditInfo - StoreCreditInfo Information to credit
   * @return the credit status
   */
  public StoreCreditStatus creditStoreCredit(StoreCreditInfo pStoreCreditInfo) {
    // This bypasses the pipeline and any payment group. Nothing is recorded or updated here.
    return getStoreCreditProcessor().credit(pStoreCreditInfo);
  }
  
  /**
   * Ensure that the parameters are valid
   *
   * @param pOrder - Order being processed
   * @param pPaymentGroup - PaymentGroup being processed
   * @param pAmount - Amount to authorize
   */
  protected void preProcessAuthorize(Order pOrder,
                                     PaymentGroup pPaymentGroup,
                                     double pAmount)
    throws CommerceException
  {
    // PaymentGroup must be supplied
    if (pPaymentGroup == null) {
      createErrorPaymentStatus(AUTH, pPaymentGroup, pAmount, Constants.INVALID_PAYMENT_GROUP);
      throw new InvalidParameterException(Constants.INVALID_PAYMENT_GROUP);
    }
    // Amount must not be negative
    if (pAmount < 0.0) {
      // Zero passes this check, so with ignoreTransactionsWithZeroAmount off a zero authorization
      // still runs the chain.
      createErrorPaymentStatus(AUTH, pPaymentGroup, pAmount, Constants.INVALID_AUTH_AMOUNT);
      throw new InvalidParameterException(Constants.INVALID_AUTH_AMOUNT);
    }
    // Check to see that the authorized amount is not greater than
    // the payment group amount
    String currencyCode = getPricingTools().getCurrencyCode(pOrder, null, null);
    // The running total checked here is amountAuthorized, so repeated authorizations add up
    // against the group amount. Calling authorize(order, group) on a group of 50.00 that already
    // has 20.00 authorized tests 20 + 50 = 70 > 50 and fails with
    // ATTEMPT_TO_AUTH_MORE_THAN_PG_AMT.
    if (isAmountTooHigh(pPaymentGroup.getAmountAuthorized(), pAmount, pPaymentGroup, currencyCode)) {
      // The amount is written with Double.toString, so the message shows values such as "40.004"
      // without currency formatting.
      String msg = MessageFormat.format(Constants.ATTEMPT_TO_AUTH_MORE_THAN_PG_AMT,
                                        Double.toString(pAmount),
                                        pPaymentGroup.getId());
      createErrorPaymentStatus(AUTH, pPaymentGroup, pAmount, msg);
      throw new PaymentException(msg);
    }
    // Record when the group was submitted
    pPaymentGroup.setSubmittedDate(new Date());
  }

  /**
   * Add the PaymentStatus from this previous authorization to the PaymentGroup.
   * Update the amountAuthorized.  If the authorization was not successful, throw
   * a PaymentException.
   * @param pPaymentGroup - PaymentGroup to process
   * @param pStatus - PaymentStatus from the previous authorization
   */
  protected void postProcessAuthorize(PaymentGroup pPaymentGroup,
                                     PaymentStatus pStatus,
                                     double pAmount)
    throws CommerceException
  {
    int state;

    if (isLoggingDebug()) {
      logDebug("Authorized PaymentGroup " + pPaymentGroup.getId()+ ". Results[" +
               pStatus.getTransactionId() + ", " +
               pStatus.getTransactionSuccess() + "," +
               pStatus.getErrorMessage() + "," +
               pStatus.getTransactionTimestamp() + "]");
    }

    // Add the PaymentStatus from the pipeline to the PaymentGroup
    pPaymentGroup.addAuthorizationStatus(pStatus);

    // Update the amount authorized in the PaymentGroup based on the success
    // of the attempt to authorize
    if (pStatus.getTransactionSuccess()) {
      // Success
      pPaymentGroup.setAmountAuthorized(pPaymentGroup.getAmountAuthorized() + pAmount);
      // The state becomes authorized after any successful attempt, including a partial one. For
      // example, authorizing 30 of a 100 group sets amountAuthorized to 30 and the state to
      // authorized.
      state = StateDefinitions.PAYMENTGROUPSTATES.getStateValue("authorized");
      pPaymentGroup.setState(state);
    }
    else {
      // Fail, update the state and throw an exception
      state = StateDefinitions.PAYMENTGROUPSTATES.getStateValue("authorize_failed");
      pPaymentGroup.setState(state);
      pPaymentGroup.setStateDetail(MessageFormat.format(Constants.PAYMENT_GROUP_AUTH_FAILURE,
                                                        pPaymentGroup.getId(),
                                                        pStatus.getErrorMessage()));
      throw new PaymentException(MessageFormat.format(Constants.PAYMENT_GROUP_AUTH_FAILURE,
                                                      pPaymentGroup.getId(),
                                                      pStatus.getErrorMessage()));
    }
  }

  /**
   * Ensure that the parameters are valid
   *
   * @param pOrder - Order being processed
   * @param pPaymentGroup - PaymentGroup being processed
   * @param pAmount - Amount to debit
   */
  protected void preProcessDebit(Order pOrder,
                                 PaymentGroup pPaymentGroup,
                                 double pAmount)
    throws CommerceException
  {
    // PaymentGroup must be supplied
    if (pPaymentGroup == null) {
      createErrorPaymentStatus(DEBIT, pPaymentGroup, pAmount, Constants.INVALID_PAYMENT_GROUP);
      throw new InvalidParameterException(Constants.INVALID_PAYMENT_GROUP);
    }
    // Amount must not be negative
    if (pAmount < 0.0) {
      createErrorPaymentStatus(DEBIT, pPaymentGroup, pAmount, Constants.INVALID_DEBIT_AMOUNT);
      throw new InvalidParameterException(Constants.INVALID_DEBIT_AMOUNT);
    }
    // Check to see that the debit amount is not greater than
    // the payment group amount
    String currencyCode = getPricingTools().getCurrencyCode(pOrder, null, null);
    // The running total checked is amountDebited, so partial debits add up against the group
    // amount. For example, 60 already debited plus 50 exceeds a group amount of 100.
    if (isAmountTooHigh(pPaymentGroup.getAmountDebited(), pAmount, pPaymentGroup, currencyCode)) {
      String msg = MessageFormat.format(Constants.ATTEMPT_TO_DEBIT_MORE_THAN_PG_AMT,
                                        Double.toString(pAmount),
                                        pPaymentGroup.getId());
      createErrorPaymentStatus(DEBIT, pPaymentGroup, pAmount, msg);
      throw new PaymentException(msg);
    }
  }

  /**
   * Add the PaymentStatus from this previous debit to the PaymentGroup.
   * Update the amountDebited.  If the debit was not successful, throw
   * a PaymentException.
   * @param pPaymentGroup - PaymentGroup to process
   * @param pStatus - PaymentStatus from the previous debit
   */
  protected void postProcessDebit(PaymentGroup pPaymentGroup,
                                  PaymentStatus pStatus,
                                  double pAmount)
    throws CommerceException
  {
    // Define the state
    int state;
    
    if (isLoggingDebug()) {
      logDebug("Debited PaymentGroup " + pPaymentGroup.getId()+ ". Results[" +
               pStatus.getTransactionId() + ", " +
               pStatus.getTransactionSuccess() + "," +
               pStatus.getErrorMessage() + "," +
               pStatus.getTransactionTimestamp() + "]");
    }
  
    // Add the PaymentStatus to the PaymentGroup 
    pPaymentGroup.addDebitStatus(pStatus);

    // Update the amount debited in the PaymentGroup based on the success
    // of the attempt to debit
    if (pStatus.getTransactionSuccess()) {
      // Success
      pPaymentGroup.setAmountDebited(pPaymentGroup.getAmountDebited() + pAmount);
      // Any successful debit sets settled, even a partial one. For example, debiting 40 of a 100
      // group gives amountDebited 40 and the state settled.
      state = StateDefinitions.PAYMENTGROUPSTATES.getStateValue("settled");
      pPaymentGroup.setState(state);
    }
    else {
      // Fail, update the state and throw an exception
      state = StateDefinitions.PAYMENTGROUPSTATES.getStateValue("settle_failed");
      pPaymentGroup.setState(state);
      pPaymentGroup.setStateDetail(MessageFormat.format(Constants.PAYMENT_GROUP_DEBIT_FAILURE,
                                                        pPaymentGroup.getId(),
                                                        pStatus.getErrorMessage()));
      throw new PaymentException(MessageFormat.format(Constants.PAYMENT_GROUP_DEBIT_FAILURE,
                                                      pPaymentGroup.getId(),
                                                      pStatus.getErrorMessage()));
    }
  }
  
  /**
   * Ensure that the parameters are valid
   *
   * @param pOrder - Order being processed
   * @param pPaymentGroup - PaymentGroup being processed
   * @param pAmount - Amount to credit
   */
  protected void preProcessCredit(Order pOrder,
                                  PaymentGroup pPaymentGroup,
                                  double pAmount)
    throws CommerceException
  {
    // Payment group must be supplied
    if (pPaymentGroup == null) {
      createErrorPaymentStatus(CREDIT, pPaymentGroup, pAmount, Constants.INVALID_PAYMENT_GROUP);
      throw new InvalidParameterException(Constants.INVALID_PAYMENT_GROUP);
    }
    // Amount must not be negative
    if (pAmount < 0.0) {
      createErrorPaymentStatus(CREDIT, pPaymentGroup, pAmount, Constants.INVALID_CREDIT_AMOUNT);
      throw new InvalidParameterException(Constants.INVALID_CREDIT_AMOUNT);
    }
    // Check to see that the credit amount is not greater than
    // the payment group amount
    String currencyCode = getPricingTools().getCurrencyCode(pOrder, null, null);
    // The running total checked is amountCredited, so the credits on a group together cannot
    // exceed its amount.
    if (isAmountTooHigh(pPaymentGroup.getAmountCredited(), pAmount, pPaymentGroup, currencyCode)) {
      String msg = MessageFormat.format(Constants.ATTEMPT_TO_CREDIT_MORE_THAN_PG_AMT,
                                        Double.toString(pAmount),
                                        pPaymentGroup.getId());
      createErrorPaymentStatus(CREDIT, pPaymentGroup, pAmount, msg);
      throw new PaymentException(msg);
    }
  }

  /**
   * Add the PaymentStatus from this previous credit to the PaymentGroup.
   * Update the amountCredited.  If the credit was not successful, throw
   * a PaymentException.
   * @param pPaymentGroup - PaymentGroup to process
   * @param pStatus - PaymentStatus from the previous credit
   */
  protected void postProcessCredit(PaymentGroup pPaymentGroup,
                                  PaymentStatus pStatus,
                                  double pAmount)
    throws CommerceException
  {
    // Define the state
    int state;

    if (isLoggingDebug()) {
      logDebug("Credited PaymentGroup " + pPaymentGroup.getId()+ ". Results[" +
               pStatus.getTransactionId() + ", " +
               pStatus.getTransactionSuccess() + "," +
               pStatus.getErrorMessage() + "," +
               pStatus.getTransactionTimestamp() + "]");
    }
    // Add the PaymentStatus to the payment group
    pPaymentGroup.addCreditStatus(pStatus);

    // Update the amount credited in the PaymentGroup based on the success
    // of the attempt to credit
    if (pStatus.getTransactionSuccess()) {
      // Success
      pPaymentGroup.setAmountCredited(pPaymentGroup.getAmountCredited() + pAmount);
    }
    else {
      // Fail, update the state and throw an exception
      state = StateDefinitions.PAYMENTGROUPSTATES.getStateValue("credit_failed");
      // Only the failure path changes state; a successful credit only raises amountCredited and
      // leaves the state as it was.
      pPaymentGroup.setState(state);
      pPaymentGroup.setStateDetail(MessageFormat.format(Constants.PAYMENT_GROUP_CREDIT_FAILURE,
                                                        pPaymentGroup.getId(),
                                                        pStatus.getErrorMessage()));
      throw new PaymentException(MessageFormat.format(Constants.PAYMENT_GROUP_CREDIT_FAILURE,
                                                      pPaymentGroup.getId(),
                                                      pStatus.getErrorMessage()));
    }
  }
  
  /**
   * This method is used to get the latest authorization status object
   * assosiated with the pPaymentGroup object.
   *
   * @param pPaymentGroup - given PaymentGroup object
   * @return the latest authorization status
   * @exception atg.commerce.CommerceException if there is an error
   */
  public PaymentStatus getLastAuthorizationStatus (PaymentGroup pPaymentGroup)
    throws CommerceException
  {
    List list = pPaymentGroup.getAuthorizationStatus();
    if (list.size() <= 0) {
      // An empty status list is reported as a PaymentException naming the group, not as an index
      // error.
      throw new PaymentException(MessageFormat.format(Constants.MISSING_AUTH_STATUS,
                                                      pPaymentGroup.getId()));
    }
    // Statuses are appended as they occur, so the last element is the most recent attempt,
    // successful or not.
    return (PaymentStatus)list.get(list.size()-1);
  }

  /**
   * This method is used to get the latest debit status object
   * assosiated with the pPaymentGroup object.
   *
   * @param pPaymentGroup - given PaymentGroup object
   * @return the latest debit status
   * @exception atg.commerce.CommerceException if there is an error
   */
  public PaymentStatus getLastDebitStatus (PaymentGroup pPaymentGroup)
    throws CommerceException
  {
    List list = pPaymentGroup.getDebitStatus();
    if (list.size() <= 0) {
      // An empty debit list means nothing was ever debited, and crediting cannot proceed.
      throw new PaymentException(MessageFormat.format(Constants.MISSING_DEBIT_STATUS,
                                                      pPaymentGroup.getId()));
    }
    return (PaymentStatus)list.get(list.size()-1);
  }
  
  /**
   * This method is used to determine if the amount in the given
   * paymentGroup has already been fully paid for.
   *
   * @param pAmountSoFar - Amount paid so far
   * @param pNewAmount - Amount to be paid
   * @param pPaymentGroup - PaymentGroup being processed
   * @return true if the amount to be paid would result
   * in a higher amount paid than the cost of the payment group
   */
  public boolean isAmountTooHigh(double pAmountSoFar,
                                 double pNewAmount,
                                 PaymentGroup pPaymentGroup)
  {
    // No currency code is given, so rounding uses whatever PricingTools does for a null code.
    return isAmountTooHigh(pAmountSoFar, pNewAmount, pPaymentGroup, null);
  }
  
  /**
   * This method is used to determine if the amount in the given
   * paymentGroup has already been fully paid for. This method allowing pricing
   * tools with multi-currency support to round the amounts appropriately
   *
   * @param pAmountSoFar - Amount paid so far
   * @param pNewAmount - Amount to be paid
   * @param pPaymentGroup - PaymentGroup being processed
   * @param pCurrencyCode - The currency code being used
   * @return true if the amount to be paid would result
   * in a higher amount paid than the cost of the payment group
   */
  public boolean isAmountTooHigh(double pAmountSoFar,
                                 double pNewAmount,
                                 PaymentGroup pPaymentGroup,
                                 String pCurrencyCode) {
    double amount = pAmountSoFar + pNewAmount;
    double pgAmount = pPaymentGroup.getAmount();
    // Only the running total is rounded to the currency's decimals; the group amount is compared
    // as stored. For example, with a group amount of 100.00, 60.00 already counted and a new
    // 40.004, the sum 100.004 rounds to 100.00 under two-decimal rounding and is not too high. A
    // new 40.01 gives 100.01 and is rejected.
    amount = getPricingTools().round(amount, pCurrencyCode);
    if (amount > pgAmount) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * Get the processor chain name mapped to the payment group's class name or throw an exception.
   * @param pPaymentGroup - PaymentGroup to get the processor chain name for
   * @exception atg.commerce.CommerceException - error
   */
  protected String getChainName(PaymentGroup pPaymentGroup)
    throws CommerceException
  {
    if (pPaymentGroup == null) {
      throw new CommerceException(Constants.MISSING_PAYMENT_GROUP);
    }

    // The lookup uses the runtime class's fully qualified name, so a subclass of a mapped
    // PaymentGroup needs its own entry. A subclass with no entry gets UNKNOWN_PAYMENT_GROUP_TYPE.
    String pgClass = pPaymentGroup.getClass().getName();
    String chainName = (String)getPaymentGroupToChainNameMap().get(pgClass);
    // Groups whose class has no entry in paymentGroupToChainNameMap cannot be processed by any
    // operation.
    if(chainName == null){
      throw new CommerceException (Constants.UNKNOWN_PAYMENT_GROUP_TYPE);
    }
    return chainName;
  }

  /**
   * Get the processor chain name mapped to the payment group's class name or throw an exception.
   * @param pPaymentGroup - PaymentGroup to get the processor chain name for
   * @exception atg.commerce.CommerceException
   */
  protected String getAuthorizationChainName(PaymentGroup pPaymentGroup)
    throws CommerceException
  {
    // All four chain-name methods share one lookup; overriding one redirects only that operation
    // to a different chain.
    return getChainName(pPaymentGroup);
  }
  
  /**
   * Get the processor chain name mapped to the payment group's class name or throw an exception.
   * @param pPaymentGroup - PaymentGroup to get the processor chain name for
   * @exception atg.commerce.CommerceException
   */
  protected String getDebitChainName(PaymentGroup pPaymentGroup)
    throws CommerceException
  {
    return getChainName(pPaymentGroup);
  }

  /**
   * Get the processor chain name mapped to the payment group's class name or throw an exception.
   * @param pPaymentGroup - PaymentGroup to get the processor chain name for
   * @exception atg.commerce.CommerceException
   */
  protected String getDecreaseAuthorizationChainName(PaymentGroup pPaymentGroup)
    throws CommerceException
  {
    return getChainName(pPaymentGroup);
  }

  /**
   * Get the processor chain name mapped to the payment group's class name or throw an exception.
   * @param pPaymentGroup - PaymentGroup to get the processor chain name for
   * @exception atg.commerce.CommerceException
   */
  protected String getCreditChainName(PaymentGroup pPaymentGroup)
    throws CommerceException
  {
    return getChainName(pPaymentGroup);
  }
  
  /**
   * Run the processor chain names passed in on parameters passed in.
   * @param pChainName - Name of the component to run
   * @param pParameters - An instance of PaymentManagerPipelineArgs 
   * initialized with the necessary information for running the chain
   * @return the result object which the chain produces
   * @exception atg.commerce.CommerceException 
   */
  protected PipelineResult runProcessorChain(String pChainName,
                                             PaymentManagerPipelineArgs pParameters)
    throws CommerceException
  {
    try {
      return getPipelineManager().runProcess(pChainName, pParameters);
    }
    catch (RunProcessException exc) {
      // Pipeline failures are rewrapped so the callers' catch blocks record an error status and
      // rethrow a CommerceException.
      throw new CommerceException(exc);
    }
  }
  
  ///////////////////////
  // PaymentTypeProvider
  ///////////////////////
  
  /**
   * Looks for the ServiceMap of PaymentTypeProviders and returns the aggregated list of
   * supported PaymentTypes. If no payment type providers could be found an empty list is returned.
   * @return the list of PaymentTypes the this Component supports.
   */
  public List<PaymentType> retrieveAllSupportedPaymentTypes() throws CommerceException
  {
    List<PaymentType> supportedPaymentTypes = new ArrayList<PaymentType>();
    //Get the paymentTypeProvider map.
    Map<String, PaymentTypeProvider> paymentGroupIdentifierToPaymentTypeProvider = getPaymentGroupIdentifierToPaymentTypeProvider();
    // With no provider map the result is an empty list, not an exception.
    if(paymentGroupIdentifierToPaymentTypeProvider != null){
      Iterator<Map.Entry<String, PaymentTypeProvider>> it = paymentGroupIdentifierToPaymentTypeProvider.entrySet().iterator();
        while(it.hasNext()){
          Map.Entry<String, PaymentTypeProvider> entry = it.next();
          try
          { 
            PaymentTypeProvider provider = entry.getValue();
            if(provider != null) {
              Set<PaymentType> paymentTypes = provider.getSupportedPaymentTypes(entry.getKey());
            
              for(PaymentType paymentType:paymentTypes){
                // Duplicates are removed with equals() while keeping the order in which providers
                // first return each type.
                if(!supportedPaymentTypes.contains(paymentType)){
                  supportedPaymentTypes.add(paymentType);
                }
              }            
            } else {
              if (isLoggingError()) {
                logError("A null payment type provider was found for payment group :" + entry.getKey());
              }
            }
          }catch (InvalidParameterException e){
            // The first provider that rejects its identifier aborts the call, and types gathered
            // so far are discarded.
            throw new CommerceException(e);
          } 
      }
    }
    
    return supportedPaymentTypes;
  }
  
  /**
   * Returns a set of PaymentType objects for each of the passed in payment String tokens identifiers. The payment type strings are created by 
   * the PaymentGroups when they get asked for their PaymentTypes, this methods allows for the lossless recreation of the original PaymentType.
   * @param pPaymentTypeStrings The set of payment type string tokens to generate payment types for.
   */
  public Set<PaymentType> getPaymentTypes(Set<String> pPaymentTypeStrings) throws CommerceException
  {
    // A HashSet, so strings that map to equal PaymentTypes collapse into one entry.
    Set<PaymentType> paymentTypes = new HashSet<PaymentType>();
    Iterator<String> iterator = pPaymentTypeStrings.iterator();
    while(iterator.hasNext()){
      String paymentTypeString = iterator.next();
      // A single null entry aborts the whole call, and types already parsed are discarded.
      if(paymentTypeString == null){
        if(isLoggingError()){
          logError("Unable to parse payment type string:"+paymentTypeString);
        }
        throw new CommerceException(MessageFormat.format(Constants.UNPARASABLE_PAYMENT_TYPE_STRING, paymentTypeString));
      }
      int posOfDelimiter = -1;
      //find the first occurrence of a PAYMENT_TYPE_STRING_DELIMITER.
      posOfDelimiter = paymentTypeString.indexOf(PAYMENT_TYPE_STRING_DELIMITER);
      String remainderOfPaymentTypeString = null;
      String groupId = null;
      if(posOfDelimiter == 0 || posOfDelimiter >= paymentTypeString.length() - 1){
        //if the first character is the delimiter it doesn't seem to be valid.
        //if there is not at least one character in the first section and one in the second group, then this isn't very valid
        if(isLoggingError()){
          logError("Unable to parse payment type string:"+paymentTypeString);
        }        
        throw new CommerceException(MessageFormat.format(Constants.UNPARASABLE_PAYMENT_TYPE_STRING, paymentTypeString));
      }else{
        // With no delimiter the remainder stays null, and providers receive null as the sub-type.
        if(posOfDelimiter == -1){
          //no delimiter so the whole string is the groupId
          groupId = paymentTypeString;
        }else{
          //take the string up to the delimiter.
          groupId = paymentTypeString.substring(0, posOfDelimiter);
          remainderOfPaymentTypeString = paymentTypeString.substring(posOfDelimiter + 1);
        }
      }
      
      // at this point we have a groupId (the string before the first delimiter).
      //we might have a remainderOfPaymentTypeString as well.
      PaymentTypeProvider paymentTypeProvider = (PaymentTypeProvider) getPaymentGroupIdentifierToPaymentTypeProvider().get(groupId);
      //make sure we have a PaymentTypeProvider for this group type.
      if(paymentTypeProvider == null){
        if(isLoggingError()){
          logError("No payment type provider for group of type: "+groupId);
        }
        throw new CommerceException(MessageFormat.format(Constants.UNSUPPORTED_PAYMENT_GROUP_TYPE, groupId));
      }
      // Provider rejections are rewrapped so callers only see CommerceException.
      try
      {
        //add the newly gathered paymentType.
        paymentTypes.add(paymentTypeProvider.getPaymentTypeForString(groupId, remainderOfPaymentTypeString));
      }catch (InvalidParameterException e){
        //the passed in parameters weren't valid.
        throw new CommerceException(e);
      }
    } 
    return paymentTypes;
  }
    
  /**
   * Returns a set of all of the PaymentType that are used on the order.
   * @param pOrder The order to be processed.
   */
  public Set<PaymentType> getPaymentTypes(Order pOrder) throws CommerceException
  {
    Set<PaymentType> paymentTypes = new HashSet<PaymentType>();
    // An order with no payment group list yields an empty set.
    List paymentGroups = pOrder.getPaymentGroups();
    if(paymentGroups != null){
      PaymentTypeProvider paymentTypeProvider = null;
      PaymentGroupManager paymentGroupManager = getPaymentGroupManager();
      
      for(Object paymentGroupObject:paymentGroups){
        PaymentGroup currentPaymentGroup = (PaymentGroup)paymentGroupObject;
        
        //if the payment group isn't related to the order skip it, unless the user has told 
        //us to include payment groups without an order relationship.
        if(!getIncludePaymentGroupsWithoutOrderRelationship()){
          // Groups on the order with no order relationship are skipped unless
          // includePaymentGroupsWithoutOrderRelationship is true.
          if(paymentGroupManager.getPaymentGroupOrderRelationshipIfExists(pOrder, currentPaymentGroup.getId()) == null){
            continue;
          }
        }
        //look up the PaymentTypeProvider for that payment group class type.  
        paymentTypeProvider = (PaymentTypeProvider) getPaymentGroupIdentifierToPaymentTypeProvider().get(currentPaymentGroup.getPaymentGroupClassType());
        if(paymentTypeProvider != null){
          paymentTypes.add(paymentTypeProvider.getPaymentTypeForPaymentGroup(currentPaymentGroup));
        }else{
          //we couldn't find a payment type provider for this class type so we just have to throw an exception.
          String currentPaymentGroupType=currentPaymentGroup.getPaymentGroupClassType();
          if(isLoggingError()){
            
            String msg = ResourceUtils.getMsgResource(NO_PAYMENT_TYPE_PROVIDER, MY_RESOURCE_NAME,sResourceBundle);          
            logError(MessageFormat.format(msg,currentPaymentGroupType));
            
            //no payment type provider for group of type: 
            logError("No payment type provider for group of type: "+currentPaymentGroupType);
          }
          // One group without a provider fails the whole call, and types already collected are
          // discarded.
          throw new CommerceException(MessageFormat.format(Constants.UNSUPPORTED_PAYMENT_GROUP_TYPE, currentPaymentGroupType));
        }
      }
    }
    return paymentTypes;
  }
  
  /**
   * Returns a set of PaymentTypes that can be used with the passed in payment group identifier value.
   * @param pPaymentGroupIdentifier string representing the identifier of the PaymentGroup for PaymentTypes are being returned.
   * @return Returns a set of PaymentTypes that can be used with the passed in payment group identifier.
   */
  @Override
  public Set<PaymentType> getSupportedPaymentTypes(String pPaymentGroupIdentifier) throws InvalidParameterException
  {
    Set<PaymentType> paymentTypes = null;
    PaymentType paymentType = getGroupPaymentType(pPaymentGroupIdentifier);
    // getGroupPaymentType throws when no type is found, so the set holds the one type.
    if(paymentType != null){
      paymentTypes = new HashSet<PaymentType>();
      paymentTypes.add(paymentType);
    }
    return paymentTypes;
  }
  
  /** getGroupPaymentType
   * @param pPaymentGroupIdentifier The payment group identifier
   */
  protected PaymentType getGroupPaymentType(String pPaymentGroupIdentifier) throws InvalidParameterException {
    // This reads the map built in doStartService; before the service starts the map is null.
    PaymentType paymentType = mSupportedPaymentTypesByPaymentGroupIdentifier.get(pPaymentGroupIdentifier);
    if(paymentType == null){
      if(isLoggingError()){
        logError("Payment Manager, while acting as a Payment Type Provider, recieved a payment group identifier it doesn't know about:"+pPaymentGroupIdentifier);
      }
      throw new InvalidParameterException(MessageFormat.format(Constants.UNKNOWN_PAYMENT_GROUP_TYPE, pPaymentGroupIdentifier));
    }
    return paymentType;
  }
  
  /**
   * @param pPaymentGroup - the payment group for which a payment type will be returned.
   */
  @Override
  public PaymentType getPaymentTypeForPaymentGroup(PaymentGroup pPaymentGroup) throws InvalidParameterException
  {
      //this payment type is exactly the same as the group type string.
      String paymentGroupType = pPaymentGroup.getPaymentGroupClassType();
      return getGroupPaymentType(paymentGroupType);
  }
  
  /**
   * 
   * @param pPaymentGroupIdentifier The payment group identifier in the form of a string.
   * @param pRemainderOfPaymentTypeString The remainder of the payment type string without the payment group type string.
   * @return the payment type for the passed in payment group identifier.
   */
  @Override
  public PaymentType getPaymentTypeForString(String pPaymentGroupIdentifier, String pRemainderOfPaymentTypeString) throws InvalidParameterException
  {
    //we have no sub type to worry about.
    return getGroupPaymentType(pPaymentGroupIdentifier);
  }
  
  /**
   * Determines the currently supported payment types. Then creates the PaymentType for each of these payment types.
   * @return the map of supported payment types keyed on the payment group identifier.
   */
  protected Map<String, PaymentType> createSupportedPaymentTypesMap()
  {
    //get all of the payment groups that we support.
    if(isLoggingDebug()){
      logDebug("Determining the set of supported payment groups.");
    }
    Set<String> supportedPaymentGroups = new HashSet<String>();
    Iterator<Map.Entry<String, PaymentTypeProvider>>  identifierToProviderEntries = getPaymentGroupIdentifierToPaymentTypeProvider().entrySet().iterator();
    Map<String, PaymentType> supportedPaymentTypesByPaymentGroupIdentifier = new HashMap<String, PaymentType>();
    while(identifierToProviderEntries.hasNext()){
      Map.Entry<String, PaymentTypeProvider> currentEntry = identifierToProviderEntries.next();
      //we want to find the entries where the paymentGroupProvider is us.
      if((currentEntry.getValue() != null) && (currentEntry.getValue().getClass().equals(this.getClass()))){
        String paymentGroupIdentifier = currentEntry.getKey();
        supportedPaymentGroups.add(paymentGroupIdentifier);
        String defaultDisplayName = null;
        //now to the translation on my key to a display name.
        try
        {
          // A missing resource key is not an error; it is only logged at debug level.
          defaultDisplayName = sResourceBundle.getString(paymentGroupIdentifier);
        }catch (MissingResourceException e){
          if(isLoggingDebug()){
            logDebug("Unable to find resource string for:"+paymentGroupIdentifier, e);
          }
        }
        //now to create a PaymentType for the entry.
        PaymentType paymentType = new GroupPaymentType(paymentGroupIdentifier, defaultDisplayName, paymentGroupIdentifier, MY_RESOURCE_NAME, false);
        supportedPaymentTypesByPaymentGroupIdentifier.put(paymentGroupIdentifier, paymentType);
      }
    }
    return supportedPaymentTypesByPaymentGroupIdentifier;
  }
  
  //////////////////////////////////////
  // Nucleus Component Lifecycle Methods
  //////////////////////////////////////
  
  @Override
  public void doStartService() throws ServiceException
  {
    // The supported-type map is built once, when the service starts. Providers added to the
    // ServiceMap later are not reflected here, and the PaymentTypeProvider methods below read this
    // map, so they depend on the service having started.
    mSupportedPaymentTypesByPaymentGroupIdentifier = createSupportedPaymentTypesMap();
  }
  
}
