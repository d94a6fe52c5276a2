package atg.payment.giftcertificate;

import atg.payment.PaymentStatus;

/**
 * This interface must be implemented if you wish to decrease the authorization of a Gift Certificate.
 * See {@link GiftCertificateProcessor} for documentation of the existing methods.
 *
 */
public interface DecreaseGiftCertificateAuthorizationProcessor {
  /**
   * This interface does not extend GiftCertificateProcessor. A processor offers
   * decreaseAuthorization only if it also implements this type, so a caller holding a
   * GiftCertificateProcessor has to test for this type before calling it.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/giftcertificate/DecreaseGiftCertificateAuthorizationProcessor.java#3 $$Change: 1174377 $";

  /**
   * decrease the authorization for some amount from the given gift certificate.
   * this method will not decrease the authorization by an amount greater than that
   * which is not already debited from the gift certificate.
   * @param pGiftCertificateInfo - a {@link atg.payment.giftcertificate.GiftCertificateInfo} object
   * @return a {@link atg.payment.giftcertificate.GiftCertificateStatus} object
   */
  public GiftCertificateStatus decreaseAuthorization(GiftCertificateInfo pGiftCertificateInfo, PaymentStatus pPreviousStatus);

}
