package atg.commerce.csr.returns;

import atg.commerce.order.CreditCard;
import atg.userprofiling.address.AddressTools;

import java.beans.IntrospectionException;

/**
 * This is used to copy credit cards. In addition to what the PaymentGroupCopier
 * copies, it copies the billing address.
 *
 */



public class CreditCardCopier
  extends PaymentGroupCopier
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/CreditCardCopier.java#4 $$Change: 1179550 $";

  /**
   * This method overrides the default payment group copier's copy method
   * and appends on the address info.
   */
  
  @Override
  public Object copy(Object pSrcObject, Object pDestinationObject)
    throws CopierException
  {
    // The base copy runs first and may return null. In that case the billing address step below is
    // skipped.
    pDestinationObject = super.copy(pSrcObject, pDestinationObject);

    if(pSrcObject != null && pDestinationObject != null) {
      try {
        // Both objects are cast to CreditCard. The source address is copied into the destination
        // card's own billing address object, so the destination must already hold one.
        AddressTools.
          copyAddress(((CreditCard)pSrcObject).getBillingAddress(),
                      ((CreditCard)pDestinationObject).getBillingAddress());
      }
      catch (IntrospectionException e) {
        throw new CopierException(e);
      }
    }

    
    return pDestinationObject;
  }
  
}
