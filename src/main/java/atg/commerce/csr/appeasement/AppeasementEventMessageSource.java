package atg.commerce.csr.appeasement;

import atg.dms.patchbay.MessageSource;
import atg.dms.patchbay.MessageSourceContext;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.transaction.TransactionManager;

/**
 * This MessageSource sends AppeasementEvents as JMS Object messages, choosing
 * the output port and JMS type from the event type.
 *
 */
public class AppeasementEventMessageSource extends GenericService
  implements MessageSource {
  /** Class version string */
  public static final String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/appeasement/AppeasementEventMessageSource.java#2 $$Change: 1180345 $";

  /**
   * Event type to JMS type. There is no default, so an unmapped event type sends a null JMS type.
   */
  public Map <String, String> mMessageTypeToJMSType = new HashMap<String,String>();
  public void setMessageTypeToJMSType( Map <String, String> pJMSTypes){
    mMessageTypeToJMSType = pJMSTypes;
  }

  public Map <String, String> getMessageTypeToJMSType(  ){
    return mMessageTypeToJMSType;
  }

  /**
   * Event type to output port name; unmapped types fall back to mDefaultPortName.
   */
  public Map <String, String> mMessageTypeToPortName = new HashMap<String,String>();
  public String mDefaultPortName;
  public TransactionManager mTransactionManager;
  public MessageSourceContext mMessageSourceContext;

  public Map <String, String> getMessageTypeToPortName(){
    return mMessageTypeToPortName;
  }

  /**
   * Maps event types to the output ports where these messages should be sent.
   */
  public void setTypeToPort( Map <String, String> pTypeToPort ){
     mMessageTypeToPortName = pTypeToPort;
  }

  /**
   * This is the default port where messages will be sent if there is no
   * port associated with the message type.
   */
  public void setDefaultPortName( String pDefaultPortName ){
    mDefaultPortName = pDefaultPortName;
  }

  public String getDefaultPortName( ){
    return mDefaultPortName;
  }


  /**
   * The transaction manager use for transaction demarcation.
   */
  public void setTransactionManager( TransactionManager pTransactionManager ){
    mTransactionManager = pTransactionManager;
  }
  public TransactionManager getTransactionManager( ){
    return mTransactionManager;
  }

  /**
   * The message source context.
   * @see atg.dms.patchbay.MessageSource
   */
  public void setMessageSourceContext( MessageSourceContext pContext ){
    mMessageSourceContext = pContext;
  }
  public MessageSourceContext getMessageSourceContext( ){
    return mMessageSourceContext;
  }

  //-----------------------------------
  // member variables
  //-----------------------------------

  /**
   * Flag indicating whether this message source is currently sending messages.
   */
  public boolean mSendingMessages = false;

  //-----------------------------------
  // Methods
  //-----------------------------------

  /**
   * @see atg.dms.patchbay.MessageSource#startMessageSource()
   */
  public void startMessageSource(){
    // Set through the MessageSource lifecycle. Until start is called, and after stop, sendMessage
    // drops every message.
    mSendingMessages = true;
  }

  /**
   * @see atg.dms.patchbay.MessageSource#stopMessageSource()
   */
  public void stopMessageSource(){
    mSendingMessages = false;
  }
  

  /**
   * pAppeasementEvent must not be null, since its type is read before any check.
   */
  public void sendAppeasementEventMessage ( AppeasementEvent pAppeasementEvent ){
    String portName = null;
    Map <String, String> portNames = getMessageTypeToPortName();
    portName = portNames.get( pAppeasementEvent.getType() );

    // if the port name is still null, then just use the default
    if( portName == null ){
      portName = getDefaultPortName();
    }
  
     String jmsType = getMessageTypeToJMSType().get( pAppeasementEvent.getType() );
  
     sendMessage( pAppeasementEvent, portName, jmsType );
   }
  
  /**
   * This method wraps a message, pMessageBean, in a JMS ObjectMessage and sends it on the specified
   * output port.
   *
   * @param pMessageBean - the message to send.
   * @param pPortName - the output port on which to send.
   * @param pJmsType - the JMS type of the message.
   */
  protected void sendMessage( Serializable pMessageBean, String pPortName, String pJmsType ){
    // A missing context or transaction manager, or a stopped source, drops the message. This is
    // logged only at debug level and nothing reaches the caller.
    if( mMessageSourceContext == null ){
      if( isLoggingDebug() ) logDebug( "sendMessage: Source context is null" );
      return;
    }
    if( mTransactionManager == null ){
      if( isLoggingDebug() ) logDebug( "sendMessage: Transaction manager is null" );
      return;
    }
    if( ! mSendingMessages ){
      if( isLoggingDebug() ) logDebug( "sendMessage: not sending messages" );
      return;
    }

    if( isLoggingDebug() ) logDebug( "sendMessage: type " + pJmsType
               + " to output port " + pPortName + ", message = " + pMessageBean );

    TransactionDemarcation td = null;
    try{
      td = new TransactionDemarcation();
      // The object message is created and sent within this demarcation, which the finally block
      // always ends.
      td.begin( mTransactionManager, 3 );

      ObjectMessage message = mMessageSourceContext.createObjectMessage( pPortName );
      message.setJMSType( pJmsType );
      message.setObject( pMessageBean );
      mMessageSourceContext.sendMessage( pPortName, message );

    }catch( JMSException jmse ){
      // JMS and demarcation failures are logged, not rethrown, so the caller cannot tell a failed
      // send from a successful one.
      if( isLoggingError() ) logError( jmse );
    }catch( TransactionDemarcationException texc ){
      if( isLoggingError() ) logError( texc );
    }finally{
      try{
        // td is null only if the TransactionDemarcation constructor threw.
        if( td != null ) td.end();
      }catch( TransactionDemarcationException exc ){
        if( isLoggingError() ) logError( exc );
      }
    }
  }



}
