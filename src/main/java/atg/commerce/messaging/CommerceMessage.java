package atg.commerce.messaging;

import atg.dms.forward.ForwardMessage;

/**
 * The Interface CommerceMessage.
 * 
 */
public interface CommerceMessage
        extends ForwardMessage
{
  /** Class version string. */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/messaging/CommerceMessage.java#4 $$Change: 1179550 $";

} // end CommerceMessage
