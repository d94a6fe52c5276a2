package atg.commerce.promotion;

import atg.commerce.messaging.MessageSender;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.ItemRemovedFromOrder;
import atg.commerce.order.Order;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.PromotionClosenessMessage;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.dms.patchbay.MessageSink;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;

import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

/**
 * This component receives and acts on the ItemRemovedFromOrder messages.
 * When an item that contributed to the closeness of a promotion is removed
 * from an order, a PromotionClosenessMessage is sent out for each closeness
 * qualifier of the removed item.
 */
public class DisqualifyRemovedItemClosenessQualifiers
  implements MessageSink {

  //-------------------------------------
  // Class version string

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/promotion/DisqualifyRemovedItemClosenessQualifiers.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------------
  // STATICS
  //---------------------------------------------------------------------------

  static final String MY_RESOURCE_NAME = "atg.commerce.promotion.PromotionResources";
  /**
   * Loaded once for the class, using the licensed default locale, and shared by all instances for
   * error texts.
   */
  protected static ResourceBundle sResourceBundle = 
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  //---------------------------------------------------------------------------
  // PROPERTY: MessageSender
  //---------------------------------------------------------------------------

  /* MessageSender is the component that sends out the
   * PromotionClosenessMessage.
   */
protected MessageSender mMessageSender;
  public MessageSender getMessageSender() { return mMessageSender; }
  public void setMessageSender(MessageSender pMessageSender) { mMessageSender = pMessageSender; }

  //---------------------------------------------------------------------------
  // PROPERTY: JMSType
  //---------------------------------------------------------------------------

protected String mJMSType;
  public String getJMSType() { return mJMSType; }
  public void setJMSType(String pJMSType) { mJMSType = pJMSType; }

  //---------------------------------------------------------------------------
  // METHOD: receiveMessage
  //---------------------------------------------------------------------------
  /**
  * @param pPortName is the port name on which the message was received
  * @param pMessage is the Message object to filter
  *
  * Receive the ItemRemovedFromOrder message.  Other messages are ignored.
  */
  public void receiveMessage(String pPortName, Message pMessage) throws JMSException {
    // Checked before the message is inspected, so even messages that would be ignored fail with a
    // JMSException while no sender is set.
    if (getMessageSender() == null)
      throw new JMSException(ResourceUtils.getMsgResource ("nullMessageSender", 
							   MY_RESOURCE_NAME, sResourceBundle));
    pMessage.getJMSType();

    Object obj = ((ObjectMessage)pMessage).getObject();

    ItemRemovedFromOrder iadsoMessage = null;
    // Payloads of any other type return without sending anything.
    if (obj instanceof ItemRemovedFromOrder) {
      iadsoMessage = (ItemRemovedFromOrder)obj;
      Order order = iadsoMessage.getOrder();
      CommerceItem item = iadsoMessage.getCommerceItem();
      RepositoryItem profile = iadsoMessage.getProfile();
      ItemPriceInfo iPrice = item.getPriceInfo();
      // An item with no price info or no closeness qualifiers sends no messages.
      if (iPrice != null) {
	List lQs = iPrice.getClosenessQualifiers();
	if (lQs != null) {
	  //now fire the PromotionClosenessMessage
	  for (Iterator qIter = lQs.iterator(); qIter.hasNext(); ) {
	    RepositoryItem qualifier = (RepositoryItem)qIter.next();
	    // The outgoing type is the configured JMSType property, not the type of the received
	    // message.
	    firePromotionClosenessMessage(mJMSType, order, profile, qualifier);
	  }
	}
      }
    } else {
      return;
    }

  } // receiveMessage


  //------------------------------------
  // METHOD: firePromotionClosenessMessage
  //------------------------------------
  public void firePromotionClosenessMessage(String pJMSType, Order pOrder, 
					    RepositoryItem pProfile, 
					    RepositoryItem pClosenessQualifier)
    throws JMSException {
    // Sends through mMessageSender without a null check of its own; receiveMessage checks the
    // sender before it gets here.
    PromotionClosenessMessage msg = new PromotionClosenessMessage();
    msg.setType(pJMSType);
    msg.setOrder(pOrder);
    msg.setProfile(pProfile);
    msg.setClosenessQualifier(pClosenessQualifier);
    
    // A JMSException here propagates; messages already sent for earlier qualifiers of the same
    // item stay sent.
    mMessageSender.sendCommerceMessage(msg);
  } // firePromotionClosenessMessage

} // DisqualifyRemovedItemClosenessQualifiers
