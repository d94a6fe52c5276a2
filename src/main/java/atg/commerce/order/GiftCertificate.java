/*
 * Payment group that keeps its profile id and gift certificate number in the inherited generic
 * property store rather than in fields, keyed by PropertyNameConstants entries, which is how it
 * meets the GiftCertificateInfo accessors.
 */
package atg.commerce.order;

import atg.payment.giftcertificate.GiftCertificateInfo;

public class GiftCertificate extends PaymentGroupImpl implements GiftCertificateInfo {

   /** Class version string */
   public static String CLASS_VERSION =
     "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/GiftCertificate.java#3 $$Change: 1174377 $";

  //---------------------------------------------------------------------
  // property: profileId
  //---------------------------------------------------------------------

  public String getProfileId() {
      // The cast expects a String under this key; any other stored type would fail here with a
      // ClassCastException.
      return (String) getPropertyValue(PropertyNameConstants.PROFILEID);
  }

  public void setProfileId(String pProfileId) {
      // Writes under the same key the getter reads, so getProfileId returns what was set here.
      setPropertyValue(PropertyNameConstants.PROFILEID, pProfileId);
  }

  //---------------------------------------------------------------------
  // property: giftCertificateNumber
  //---------------------------------------------------------------------

  public String getGiftCertificateNumber() {
      // Reads back the value stored by setGiftCertificateNumber, cast to String.
      return (String) getPropertyValue(PropertyNameConstants.GIFTCERTIFICATENUMBER);
  }

  public void setGiftCertificateNumber(String pGiftCertificateNumber) {
      setPropertyValue(PropertyNameConstants.GIFTCERTIFICATENUMBER, pGiftCertificateNumber);
  }

}
