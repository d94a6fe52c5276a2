package atg.commerce.order.edit.processor;

import atg.commerce.order.CreditCard;
import atg.commerce.order.GiftCertificate;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.edit.AuthorizationUpdateException;
import atg.commerce.order.edit.CloneEditState;
import atg.commerce.order.edit.PaymentGroupEditHandler;
import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

//--------------------------------------------------------------
/**
 * This pipeline processor reconciles and updates all authorizations related to payment groups attached to the cloned order. The PaymentGroupEditHandler processAuthorizations()
 * method is used to do most of the work.
 */
//--------------------------------------------------------------
public class ProcAuthorizePaymentGroups 
  extends GenericService 
  implements PipelineProcessor 
{
//---------------------------------------------------------------------
// member variables
//---------------------------------------------------------------------

//---------------------------------------
  /** Class version string */
  public static final String  CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/edit/processor/ProcAuthorizePaymentGroups.java#4 $$Change: 1179550 $";
  /** Success return code */
  private static final int SUCCESS = 1;

//---------------------------------------------------------------------
// property: PaymentGroupEditHandler
//---------------------------------------------------------------------
/**
 * This is the PaymentGroupEditHandler object used to process payment authorizations.
 */
  protected PaymentGroupEditHandler mPaymentGroupEditHandler;

  /**
   * @return the PaymentGroupEditHandler object used to process payment group authorizations.
   */
  public PaymentGroupEditHandler getPaymentGroupEditHandler() 
  {
    return mPaymentGroupEditHandler;
  }

  /**
   * @param pPaymentGroupEditHandler the PaymentGroupEditHandler object used to process payment group authorizations.
   */
  public void setPaymentGroupEditHandler(PaymentGroupEditHandler pPaymentGroupEditHandler)
  {
    this.mPaymentGroupEditHandler = pPaymentGroupEditHandler;
  }

  /** Possible return codes for this pipeline process */
  protected int[] mRetCodes = {SUCCESS};

//---------------------------------------------------------------------
// member variable accessors
//---------------------------------------------------------------------

//-------------------------------------
  /**
   * Retrieves the possible return codes for this pipeline process.
   */
  public int[] getRetCodes () 
  {
    return mRetCodes;
  }

//---------------------------------------------------------------------

//-------------------------------------
/**
 * This method executes the pipeline process. If no authorization errors occur,
 * then SUCCESS is returned, otherwise, a return code of -1 is set and an error added to the passed in
 * pipeline result.
 * @param pParam the HashMap parameter passed to the pipeline process. This object should hold the
 * required objects needed to execute this process.
 * @param pResult The PipelineResult object to add an error to if an authorization update fails.
 * 
 *  @exception java.lang.Exception
 *  @return an int which indicates success of the pipeline process.
 */
  public int runProcess (Object pParam, PipelineResult pResult) 
    throws java.lang.Exception
  {
    HashMap params = (HashMap)pParam;
    CloneEditState ces = (CloneEditState)params.get("cloneEditState");
    try 
    {
      // Only AuthorizationUpdateException is turned into a pipeline error here. Any other
      // exception from processAuthorizations propagates to the caller, including a
      // NullPointerException when no handler has been set.
      getPaymentGroupEditHandler().processAuthorizations(ces);
    } // end try
    catch(AuthorizationUpdateException auex) 
    {
      if(isLoggingError()) 
      {
        logError(auex);
      } // end if
      
      // add an error to the pipeline result
      Locale userLocale = (Locale) params.get("Locale");
      // The "Locale" key is capitalised, unlike the other keys. When it is absent, the JVM default
      // locale chooses the message language.
      if (userLocale == null)
      { userLocale = Locale.getDefault(); }

      // The bundle is looked up on each failure, so every error is reported in the locale of its
      // own request.
      ResourceBundle bundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, userLocale);
      addErrorToPipelineResult(auex,pResult, bundle);
      // -1 is returned instead of SUCCESS so the pipeline can tell this run failed; the error
      // details travel in pResult.
      return -1;
    } // end catch
    
    return SUCCESS;
  }

//-------------------------------------
  /**
   * This method adds an error to the pipelineresult object passed in.
   * @param pAuthorizationUpdateException the exception to turn into an error.
   * @param pResult the pipelineresult object to add the error to.
   * @param pBundle The bundle to find the appropriate message text in.
   */
  protected void addErrorToPipelineResult(AuthorizationUpdateException pAuthorizationUpdateException, PipelineResult pResult, ResourceBundle pBundle) 
  {
    String errorKey;
    String errorMessage;
    PaymentGroup pg = pAuthorizationUpdateException.getPaymentGroup();
    Object[] msgArgs = null;
    // The specific payment group types are tested first, with the generic class-type message as
    // the fallback. Each message therefore names the most telling detail available.
    if(pg instanceof GiftCertificate) 
    {
      errorKey = "giftCertificateAuthorizationReconcileFailed";
      msgArgs = new Object[]{ ((GiftCertificate) pg).getGiftCertificateNumber(), 
                              pAuthorizationUpdateException.getStatusMessage()};
    } // end if
    else if(pg instanceof CreditCard) 
    {
      errorKey = "creditCardAuthorizationReconcileFailed";
      msgArgs = new Object[] {((CreditCard) pg).getCreditCardType(), pAuthorizationUpdateException.getStatusMessage()};
    } // end else if
    else 
    {
      errorKey = "paymentGroupAuthorizationReconcileFailed";
      msgArgs = new Object[] {pg.getPaymentGroupClassType(), pAuthorizationUpdateException.getStatusMessage()};
    } // end else
    
    // The error key serves both as the bundle key and as the key in the pipeline result. Argument
    // {0} is the certificate number, card type or class type, and {1} is the status message. For
    // example, the pattern "Auth failed for {0}: {1}" with type "X" and status "declined" yields
    // "Auth failed for X: declined". A key missing from the bundle makes getString throw
    // MissingResourceException.
    errorMessage = MessageFormat.format(pBundle.getString(errorKey), msgArgs);
    pResult.addError(errorKey,errorMessage);
  }

//---------------------------------------------------------------------
// member constants
//---------------------------------------------------------------------
/** Static variable for resource name */
static final String MY_RESOURCE_NAME = "atg.commerce.order.edit.UserResources";

}
