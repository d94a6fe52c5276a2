package atg.commerce.messaging;

import atg.dms.forward.ForwardMessageImpl;

/**
 * Data Object for all commerce messages.
 * 
 * 
 */
public class CommerceMessageImpl
        extends ForwardMessageImpl
        implements CommerceMessage
{
  //---------------------------------------
  // Properties
  //---------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/messaging/CommerceMessageImpl.java#4 $$Change: 1179550 $";
 

}
