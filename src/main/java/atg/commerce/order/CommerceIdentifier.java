package atg.commerce.order;

import java.io.Serializable;

//--------------------------------------------------------------------------
/**
 *
 * A generic interface which can be implemented by all identifiable commerce
 * items so they can be sorted.
 *
 *@see CommerceIdentifierComparator
 *
 **/

public interface CommerceIdentifier
  extends Serializable
{
  //===================================================================
  /** Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CommerceIdentifier.java#3 $$Change: 1174377 $";



  /**
   * This id is the sort key for CommerceIdentifierComparator. Items being sorted need a non-null
   * id.
   */
  public String getId();
}
