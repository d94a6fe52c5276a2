package atg.payment.giftcertificate;

import atg.payment.PaymentStatus;

/**
 * Implementations of this interface are used to perform transactions on giftcertificates
 * such as authorize, expireAuthorization credit and debit.
 */
public interface GiftCertificateProcessor {
  /**
   * Every method receives the amount only through GiftCertificateInfo. Debit and the two-argument
   * credit also receive the status of the earlier step, so an implementation can tie them to that
   * authorization or debit. The one-argument credit gets no such link, and its documented contract
   * sets no upper limit. Calling credit with a null second argument still selects the two-argument
   * overload.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/payment/giftcertificate/GiftCertificateProcessor.java#3 $$Change: 1174377 $";

  /**
   * authorize the given gift certificate for some amount. this method will not authorize
   * more than that which is already available in the gift certificate balance.
   * @param pGiftCertificateInfo - a {@link atg.payment.giftcertificate.GiftCertificateInfo} object
   * @return a {@link atg.payment.giftcertificate.GiftCertificateStatus} object
   */
  public GiftCertificateStatus authorize(GiftCertificateInfo pGiftCertificateInfo);

  /**
   * expire authorization for the gift certificate.
   * @param pGiftCertificateInfo - a {@link atg.payment.giftcertificate.GiftCertificateInfo} object
   * @return a {@link atg.payment.giftcertificate.GiftCertificateStatus} object
   */
  public GiftCertificateStatus expireAuthorization(GiftCertificateInfo pGiftCertificateInfo);

  /**
   * debit the given gift certificate for some amount. this method will not debit
   * more than that for which there is already an authorization.
   * @param pGiftCertificateInfo - a {@link atg.payment.giftcertificate.GiftCertificateInfo} object
   * @return a {@link atg.payment.giftcertificate.GiftCertificateStatus} object
   */
  public GiftCertificateStatus debit(GiftCertificateInfo pGiftCertificateInfo, PaymentStatus pPreviousStatus);

  /**
   * credit the given gift certificate for some amount. this method will not credit
   * more than that which has been previously debited.
   * @param pGiftCertificateInfo - a {@link atg.payment.giftcertificate.GiftCertificateInfo} object
   * @return a {@link atg.payment.giftcertificate.GiftCertificateStatus} object
   */
  public GiftCertificateStatus credit(GiftCertificateInfo pGiftCertificateInfo, PaymentStatus pPreviousStatus);

  /**
   * credit the given gift certificate for some amount. any amount can be credited onto
   * this gift certificate.
   * @param pGiftCertificateInfo - a {@link atg.payment.giftcertificate.GiftCertificateInfo} object
   * @return a {@link atg.payment.giftcertificate.GiftCertificateStatus} object
   */
  public GiftCertificateStatus credit(GiftCertificateInfo pGiftCertificateInfo);
}
