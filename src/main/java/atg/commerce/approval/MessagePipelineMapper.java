package atg.commerce.approval;

import atg.commerce.messaging.SourceSinkTemplate;
import atg.core.i18n.LayeredResourceBundle;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;
import atg.service.pipeline.RunProcessException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.transaction.TransactionManager;

//-----------------------------------------------------------------------
/**
 * Messaging component responsible for dispatching the processing of
 * Approval messages to a pipeline process.
 */
public class MessagePipelineMapper extends SourceSinkTemplate
{
    //-------------------------------------
    // Class version string
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/approval/MessagePipelineMapper.java#4 $$Change: 1179550 $";

    //---------------------------------------------
    /** Specifies the name of the component's resource bundle. */
    static final String MY_RESOURCE_NAME =
        "atg.commerce.approval.ApprovalResources";

    /** Resource bundle of this component */
    protected static ResourceBundle sResourceBundle =
        LayeredResourceBundle.getBundle ( MY_RESOURCE_NAME,
                                          LangLicense.getLicensedDefault() );

    //-------------------------------------
    // Property: MessageTypeToChainNameMap
    Properties mMessageTypeToChainNameMap;

    public Properties getMessageTypeToChainNameMap() {
        return mMessageTypeToChainNameMap;
    }
    public void setMessageTypeToChainNameMap(Properties pMessageTypeToChainNameMap) {
        mMessageTypeToChainNameMap = pMessageTypeToChainNameMap;
    }

    //-------------------------------------
    // Property: MessageTypeToErrorChainNameMap
	Properties mMessageTypeToErrorChainNameMap;

	public Properties getMessageTypeToErrorChainNameMap() {
		return mMessageTypeToErrorChainNameMap;
	}
	public void setMessageTypeToErrorChainNameMap(Properties pMessageTypeToErrorChainNameMap) {
		mMessageTypeToErrorChainNameMap = pMessageTypeToErrorChainNameMap;
	}

	//-------------------------------------
    // Property: ApprovalPipelineManager
    private PipelineManager mApprovalPipelineManager;

    public PipelineManager getApprovalPipelineManager(){
        return mApprovalPipelineManager;
    }
    public void setApprovalPipelineManager(PipelineManager pApprovalPipelineManager){
        mApprovalPipelineManager = pApprovalPipelineManager;
    }

    //-------------------------------------
    // Property: TransactionManager
    private TransactionManager mTransactionManager;

    @Override
    public TransactionManager getTransactionManager() {
        return mTransactionManager;
    }
    public void setTransactionManager(TransactionManager pTransactionManager) {
        mTransactionManager = pTransactionManager;
    }


    //-------------------------------------
    /**
     * Receives a message and runs the pipeline chain mapped to its type,
     * running the error chain if processing fails.
     * @param pPortName The name of the port from which the message was sent.
     * @param pMessage  The message object.
     */
    @Override
    public void receiveMessage(String pPortName,
                               Message pMessage)
                                throws JMSException
    {
        // Builds the port and message text only when debug logging is on, so nothing is assembled
        // otherwise.
        if (isLoggingDebug()){
            StringBuffer msg = new StringBuffer();
            msg.append("Just got a message in the MessagePipelineMapper");
            msg.append("\nMessage received on port: ");
            msg.append(pPortName);
            if( null != pMessage){
                msg.append("\n").append(pMessage.toString());
            }
            logDebug(msg.toString());
        }

        if (null == pMessage){
            if (isLoggingError()) logError(Constants.ERR_NULL_MESSAGE);
            return;
        }

        ObjectMessage oMessage = null;
        TransactionDemarcation td = null;
        //-------------------------------------
        boolean exception = false;
        String errorMessage = null;
        // store pipeline params here so they get copied to the error chain if necessary:
        Map params = null;

        // The cast, parameter building and chain run all happen inside this demarcation, which is
        // always ended in the finally block.
        td = new TransactionDemarcation();
        try {
            td.begin( getTransactionManager(), 4 );
            // A message that is not an ObjectMessage throws ClassCastException here, before params
            // exist, so it is logged but no error chain runs.
            oMessage = (ObjectMessage) pMessage;
            // Params are built before the chain runs so that the finally block can hand the same
            // map to the error chain. An IllegalArgumentException for a null JMS type is not
            // caught here; the transaction still ends, but no error chain runs.
            params = getPipelineParamsForMessage(oMessage, oMessage.getJMSType(), pPortName);
            // A RunProcessException thrown from the chain is caught below and the error chain runs
            // from the finally block. A result that only carries errors is handled inside this
            // call, so each failure runs the error chain once.
            handleObjectMessage(oMessage, oMessage.getJMSType(), pPortName, params);
        }
        catch( ClassCastException cce ){
            exception = true;
            errorMessage = cce.toString();
            if( isLoggingError()){
                logError(cce);
            }
        }
        catch( TransactionDemarcationException tde ){
            exception = true;
            errorMessage = tde.toString();
            if( isLoggingError()){
                logError(tde);
            }
        }
        catch( RunProcessException rpe ){
            exception = true;
            errorMessage = rpe.toString();
            if( isLoggingError()){
                logError(rpe);
            }
        }
        finally{

            try {
                // Ending the transaction first means the error chain below runs outside this
                // demarcation.
                td.end();
            }
            catch( TransactionDemarcationException tde ){
                if( isLoggingError()){
                    logError(tde);
                }
            }
            // Runs only for a caught exception after params were built. A failure in begin() or in
            // the cast leaves params null and skips the error chain.
            if( exception && params != null && oMessage != null ){
                // The exception text goes to the error chain under this key. The map from
                // getPipelineParamsForMessage must therefore accept new entries.
                params.put( "messageMapperError", errorMessage );
                executeErrorChain( oMessage, oMessage.getJMSType(), pPortName, params );
            }
        }

        if (isLoggingDebug()){
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append("Finished handling message from port: ");
            msgBuffer.append("pPortName\n").append(pPortName);
            logDebug(msgBuffer.toString());
        }
    }

    //-------------------------------------
    /**
     * Retrieves the chain name for a given message type and then runs the chain.  Pipeline
     * errors are logged and the error chain is run; a missing chain also runs the error chain.
     * @param pMessage   The ObjectMessage to process.
     * @param pMessageType The type of message.
     * @param pPortName  The name of the port from which the message was sent.
     * @param pParams The pipeline arguments that will be passed to the chain when it's processed
     */
    protected void handleObjectMessage(
            ObjectMessage pMessage,
            String pMessageType,
            String pPortName,
            Object pParams)
            throws RunProcessException
    {
        PipelineManager pm = getApprovalPipelineManager();
        String pipelineChainId = getPipelineIdForMessage(pMessage, pMessageType, pPortName);

        // A null chain id (no map, or no entry for the type) and a name the manager does not know
        // are both treated as a missing chain.
        if(pipelineChainId != null && pm.chainExists(pipelineChainId)){
            PipelineResult result = pm.runProcess(pipelineChainId, pParams);
            // Errors in the result are logged first, then the error chain runs with the same
            // params. A thrown RunProcessException skips both and goes back to the caller.
            processPipelineErrors(result);
			if (result.hasErrors()) {
				executeErrorChain(pMessage, pMessageType, pPortName, pParams);
			}
		} else {
			if(isLoggingError()){
				logError("Chain "+ pipelineChainId + " does not exist. Executing error chain.");
			}
			// A missing main chain always triggers the error chain, which may itself be absent.
			executeErrorChain(pMessage, pMessageType, pPortName, pParams);
		}
    }

    /**
     * Looks up the error chain to run for a given message type, and executes the chain
     */
    protected void executeErrorChain(
    		ObjectMessage pMessage,
    		String pMessageType,
    		String pPortName,
    		Object pParams) {

    	PipelineManager pm = getApprovalPipelineManager();
    	String pipelineChainId = getErrorPipelineIdForMessage(pMessage, pMessageType, pPortName);

    	// When no error chain is mapped or known to the manager, the failure goes no further than
    	// the logs already written.
    	if (pipelineChainId != null && pm.chainExists(pipelineChainId)) {
    		try {
                PipelineResult result = pm.runProcess(pipelineChainId, pParams);
                processPipelineErrors(result);
    		} catch (RunProcessException rpe) {
    			if( isLoggingError() ){
    				logError( rpe );
    			}
    		}
    	}

    }

	/**
	 * Returns the name of the pipeline chain to be processed for 
	 *  the given message type.
	 * @param pMessage The ObjectMessage being processed.
	 * @param pMessageType The type of message.
	 * @param pPortName The name of the port from which the message was sent.
	 * @return A String with the name of the pipeline chain to be processed.
	 */
	protected String getPipelineIdForMessage(ObjectMessage pMessage,
			String pMessageType, String pPortName) {
		// A null type is rejected outright rather than treated as an unmapped type.
		if(pMessageType == null) {
			throw new IllegalArgumentException("The messageType must be supplied");
		}
		Map chainNameMap = getMessageTypeToChainNameMap();
		// No configured map is treated the same as an unmapped type: the caller gets null and runs
		// the error chain.
		if (chainNameMap == null) return null;
		// Map.get on Properties ignores any defaults table, so only entries set directly on this
		// map are found.
		return (String) chainNameMap.get(pMessageType);
	}
    
    /**
     * Retrieves the name of the error pipeline chain id to be processed for the given message type.
     * @param pMessage the ObjectMessage being processed.
     * @param pMessageType the type of message.
     * @param pPortName the name of the port from which the message was sent.
     * @return the name of the pipeline chain id to be processed.
     */
    protected String getErrorPipelineIdForMessage(ObjectMessage pMessage,
    		String pMessageType, String pPortName) {
    	if(pMessageType == null) {
    		throw new IllegalArgumentException("The messageType must be supplied");
    	}
    	Map errorChainNameMap = getMessageTypeToErrorChainNameMap();
    	if (errorChainNameMap == null) return null;
    	return (String) errorChainNameMap.get(pMessageType);
    }

    /**
     * Returns the Map of parameters to pass into the pipeline chain for
     *   processing the given ObjectMessage.
     * @param pMessage The ObjectMessage being processed.
     * @param pMessageType The type of message.
     * @param pPortName The name of the port from which the message was sent.
     * @return Map of parameters
     */
    protected Map getPipelineParamsForMessage(ObjectMessage pMessage,
                                                    String pMessageType,
                                                    String pPortName)
    {
       // Returns a mutable map, because receiveMessage adds "messageMapperError" to it after a
       // failure. Overrides must keep it writable.
       HashMap params = new HashMap(3);
       params.put("objectMessage", pMessage);
       params.put("messageType", pMessageType);
       params.put("portName", pPortName);
       return params;
    }

    //-------------------------------------
    /**
     * Iterate through the errors produced by a just-completed pipeline
     * process, and log each one as an error so that it's more easily visible.
     * @return true if errors were found
     */
    protected boolean processPipelineErrors( PipelineResult pResult )
    {
        // A null result, or one without errors, yields false without iterating.
        if( pResult != null && pResult.hasErrors() ) {
            boolean foundError = false;
            Object[] errorKeys = pResult.getErrorKeys();
            for (int c = 0, length = errorKeys.length; c < length; c++) {
                Object error = pResult.getError( errorKeys[c] );
                // Keys whose error value is null are skipped.
                if (error != null) {
                    errorKeys[c].toString();
                    // Map values and Collection elements are logged one by one, and any other
                    // object is logged whole. An empty Map or Collection adds nothing, so this can
                    // return false even when hasErrors() was true.
                    if( error instanceof Map ){
                        Iterator iterator = ((Map)error).values().iterator();
                        while( iterator.hasNext() ) {
                            Object next = iterator.next();
                            if( isLoggingError() )
                                logError( next.toString() );
                            foundError = true;
                        }
                    }
                    else if( error instanceof Collection ){
                        Iterator iterator = ((Collection)error).iterator();
                        while( iterator.hasNext() ) {
                            Object next = iterator.next();
                            if( isLoggingError() )
                                logError( next.toString() );
                            foundError = true;
                        }
                    }
                    else{
                        if( isLoggingError() )
                            logError( error.toString() );
                        foundError = true;
                    }
                }
            }
            return foundError;
        }
        return false;
    }

}
