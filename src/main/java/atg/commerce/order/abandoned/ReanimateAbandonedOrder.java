package atg.commerce.order.abandoned;

import atg.commerce.CommerceException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.repository.RepositoryException;
import atg.service.dynamo.LangLicense;

import java.util.Map;
import java.util.ResourceBundle;

import javax.jms.JMSException;

/**
 *  This action marks the reanimation of an order to be used with the
 *  abandoned order campaign processes.
 *
 **/
public class ReanimateAbandonedOrder
  extends ActionImpl {

	/**
	 * Class version string
	 */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/abandoned/ReanimateAbandonedOrder.java#3 $$Change: 1174377 $";

  //-------------------------------------
	/**
	 * Resource bundle name.
	 **/
	static final String MY_RESOURCE_NAME = "atg.commerce.order.abandoned.AbandonedOrderResources";

  //-------------------------------------
	/**
	 * Resource bundle.
	 **/
	protected static ResourceBundle sResourceBundle =
	  LayeredResourceBundle.getBundle( MY_RESOURCE_NAME, LangLicense.getLicensedDefault() );

  // Process configuration parameter name.
  public static final String PARAM_ORDER_ID = "orderId";
  
  /**
   * The AbandonedOrderTools to use
   */
  protected AbandonedOrderTools mAbandonedOrderTools;
  
  //-------------------------------------
  /**
   * Configures the object from the process configuration object.
   *
   * @param pConfiguration the configuration for the process
   **/
  public void configure( Object pConfiguration ) throws ProcessException {
    AbandonmentActionConfiguration config = null;

    // Any other configuration type, including null (because instanceof is false for null), is
    // rejected with a localized message.
    if( pConfiguration instanceof AbandonmentActionConfiguration ) {
      config = (AbandonmentActionConfiguration) pConfiguration;
      // The tools may still be null after this line. That case is caught only when the action
      // executes.
      mAbandonedOrderTools = config.getAbandonedOrderTools();
    } else {
      throw( new ProcessException( ResourceUtils.getMsgResource( "invalidConfigurationType", MY_RESOURCE_NAME, sResourceBundle ) ) );
    }
  }// configure

  //-------------------------------------
  /**
   *  Initializes the object.
   * 
   *  @param pParameters  Parameter map
   */
  public void initialize( Map pParameters ) throws ProcessException {
    // The order id is declared as a required String parameter, so it is registered at
    // initialization rather than looked up on each run.
    storeRequiredParameter( pParameters, PARAM_ORDER_ID, String.class );
  }// initialize

  //-------------------------------------
  /**
   * Executes the action.
   *
   * @param pContext the ProcessExecutionContext for this invocation
   **/
  protected void executeAction( ProcessExecutionContext pContext ) throws ProcessException {
    pContext.getRequest();
    // This check runs before the order id is read, so a misconfigured action fails the same way
    // whatever the process passes in.
    if ( mAbandonedOrderTools == null ) {
      throw new ProcessException( ResourceUtils.getMsgResource( "invalidAbandonedOrderTools", MY_RESOURCE_NAME, sResourceBundle ) );
    }
    
    try {
      String orderId = (String) getParameterValue( PARAM_ORDER_ID, pContext );
      // Only null is rejected. An empty string is passed on to the tools unchanged. This
      // ProcessException is not among the caught types, so it propagates as is.
      if (orderId == null)
        throw new ProcessException( ResourceUtils.getMsgResource( "invalidOrderId", MY_RESOURCE_NAME, sResourceBundle ) );
      
      mAbandonedOrderTools.reanimateAbandonedOrder( orderId );

    } catch( CommerceException ce ) {
      // Each checked failure is wrapped with its cause preserved, so executeAction exposes only
      // ProcessException.
      throw new ProcessException( ce );
    } catch( RepositoryException re ) {
      throw new ProcessException( re );
    } catch( JMSException jmse ) {
      throw new ProcessException( jmse );
    }
  }
}
