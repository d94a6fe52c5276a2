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

/**
 *  This is a process action that sets the last updated value for the state item 
 *  associated with the given order ID.
 *
 **/
public class SetLastUpdated
  extends ActionImpl {

	/**
	 * Class version string
	 */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/abandoned/SetLastUpdated.java#3 $$Change: 1174377 $";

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
   * The Abandoned Order Tools path
   */
  public String ABANDONED_ORDER_TOOLS_PATH = "/atg/commerce/order/abandoned/AbandonedOrderTools";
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

    if( pConfiguration instanceof AbandonmentActionConfiguration ) {
      config = (AbandonmentActionConfiguration) pConfiguration;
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
    storeRequiredParameter( pParameters, PARAM_ORDER_ID, String.class );
  }// initialize

  //-------------------------------------

  /**
   * Executes the action.
   *
   * @param pContext the ProcessExecutionContext for this invocation
   **/
  protected void executeAction( ProcessExecutionContext pContext )
  	throws ProcessException {
  	
    pContext.getRequest();
    
    try {
      // This check is inside the try, but ProcessException is not among the caught types, so it
      // propagates unwrapped.
      if ( mAbandonedOrderTools == null ) {
        throw new ProcessException( ResourceUtils.getMsgResource( "invalidAbandonedOrderTools", MY_RESOURCE_NAME, sResourceBundle ) );
      }
      String orderId = (String) getParameterValue( PARAM_ORDER_ID, pContext );
      
      // Only null is rejected. An empty string reaches the tools.
      if ( orderId == null ) {
        throw new ProcessException( ResourceUtils.getMsgResource( "invalidOrderId", MY_RESOURCE_NAME, sResourceBundle ) );
      }

      // Only CommerceException and RepositoryException are wrapped here. Unlike reanimation, this
      // call handles no JMSException.
      mAbandonedOrderTools.setLastUpdated( orderId );
      
    } catch( CommerceException ce ) {
      // The original exception is kept as the cause so the process engine still sees the
      // underlying failure.
      throw new ProcessException( ce );
    } catch( RepositoryException re ) {
      throw new ProcessException( re );
    }
  }

}
