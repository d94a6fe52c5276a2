/*
 * Checks gift certificates and store credit through the ClaimableManager: authorizing, reducing or
 * expiring an authorization, debiting, crediting and listing by profile. Each test starts from a
 * fresh item whose amount and remaining amount are equal. It then traces the amountAuthorized and
 * amountRemaining properties through a series of calls, and checks which calls are refused and
 * with what exception or code. One test turns strict authorization off on the shared
 * ClaimableTools and turns it back on in finally.
 */
package atg.commerce.claimable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 and 4: gift certificates and store credit through the ClaimableManager. */
public class GiftCertificateAndStoreCreditTest {
  static ClaimableManager sCm;
  static ClaimableTools sTools;

  @BeforeClass
  public static void start() {
    Nucleus nucleus = Nucleus.startNucleus("config");
    sCm = (ClaimableManager) nucleus.resolveName("/atg/commerce/claimable/ClaimableManager");
    sTools = sCm.getClaimableTools();
  }

  static RepositoryItem giftCertificate(String pPurchaser, double pAmount) throws Exception {
    RepositoryItem gc = sCm.createClaimableGiftCertificate();
    // Sets the amount and the remaining amount to the same value, with the purchaser as the
    // profile the certificate is listed under.
    sCm.initializeClaimableGiftCertificate(gc, pAmount, pAmount, pPurchaser, new Date());
    return gc;
  }

  static double value(RepositoryItem pItem, String pProperty) {
    // Unboxes a Double property; a null value would throw NullPointerException.
    return ((Double) pItem.getPropertyValue(pProperty)).doubleValue();
  }

  /** The error code of the ClaimableException that the call throws. */
  interface Call { void run() throws Exception; }
  /**
   * Returns the thrown exception itself, so tests can check its class, error code or message
   * arguments; fail always throws, so the null return is never reached.
   */
  static ClaimableException refused(Call pCall) throws Exception {
    try {
      pCall.run();
    }
    catch (ClaimableException expected) {
      return expected;
    }
    fail("refused expected");
    return null;
  }

  @Test
  public void giftCertificateIsAuthorizedDecreasedExpiredDebitedCreditedAndListed() throws Exception {
    RepositoryItem gc = giftCertificate("gcBuyer", 50.0);
    String id = gc.getRepositoryId();
    // 30 is authorized out of 50, then reduced by 10 to 20, then reduced by the expired 5 to 15.
    sCm.authorizeClaimableGiftCertificate(id, 30.0);
    assertEquals("claimed", gc.getPropertyValue("status"));
    sCm.decreaseAuthorizationForClaimableGiftCertificate(id, 10.0);
    sCm.expireGiftCertificateAuthorization(id, 5.0);
    assertEquals(15.0, value(gc, "amountAuthorized"), 0.0);
    // The remaining amount goes from 50 to 35 after the debit of 15, and back up to 40 after the
    // credit of 5.
    sCm.debitClaimableGiftCertificate(id, 15.0);
    assertEquals(35.0, value(gc, "amountRemaining"), 0.0);
    sCm.creditClaimableGiftCertificate(id, 5.0);
    assertEquals(40.0, value(gc, "amountRemaining"), 0.0);
    assertEquals(10.0, value(gc, "amountAuthorized"), 0.0);
    assertEquals(40.0, sTools.getRemainingAmount(gc), 0.0);
    assertTrue(gc.getPropertyValue("lastUsed") instanceof Date);

    RepositoryItem fullyAuthorized = giftCertificate("gcBuyer", 20.0);
    sCm.authorizeClaimableGiftCertificate(fullyAuthorized.getRepositoryId(), 20.0);
    List all = sCm.getGiftCertificatesForProfile("gcBuyer");
    assertEquals(2, all.size());
    // With false, the certificate whose whole 20 is authorized is expected to be left out, and
    // only gc, which still has an unauthorized balance, is listed.
    List open = sCm.getGiftCertificatesForProfile("gcBuyer", false);
    assertEquals(1, open.size());
    assertSame(gc, open.get(0));
  }

  @Test
  public void giftCertificateRefusesWhatItDoesNotHold() throws Exception {
    String id = giftCertificate("gcRules", 50.0).getRepositoryId();
    // 60 is more than the certificate's 50, so the authorization is refused outright.
    assertEquals("insufficientFunds", refused(() -> sCm.authorizeClaimableGiftCertificate(id, 60.0)).getErrorCode());
    sCm.authorizeClaimableGiftCertificate(id, 40.0);
    // strict: the authorized total may not pass the amount, though 50 remains
    assertEquals("insufficientAuth", refused(() -> sCm.authorizeClaimableGiftCertificate(id, 20.0)).getErrorCode());
    // 45 is more than the 40 authorized, so the expiry is refused; likewise a debit of 50.01 is
    // more than the 50 that remains.
    assertTrue(refused(() -> sCm.expireGiftCertificateAuthorization(id, 45.0)) instanceof InsufficientFundsException);
    assertTrue(refused(() -> sCm.debitClaimableGiftCertificate(id, 50.01)) instanceof InsufficientFundsException);
    // nothing was spent: a credit would raise the remaining amount above the amount
    assertTrue(refused(() -> sCm.creditClaimableGiftCertificate(id, 1.0)) instanceof InsufficientFundsException);

    // An unknown id is refused with unableToClaim, and the id is carried as the first message
    // argument and in the message text.
    ClaimableException unknown = refused(() -> sCm.debitClaimableGiftCertificate("noSuchCertificate", 1.0));
    assertEquals("unableToClaim", unknown.getErrorCode());
    assertEquals("noSuchCertificate", unknown.getMessageArguments()[0]);
    assertTrue(unknown.getMessage().contains("noSuchCertificate"));
    assertTrue(refused(() -> sCm.authorizeClaimableGiftCertificate(null, 1.0)) instanceof InvalidParameterException);
  }

  @Test
  public void withoutStrictAuthorizationOverExpiringClearsTheAuthorization() throws Exception {
    RepositoryItem gc = giftCertificate("gcLoose", 50.0);
    sTools.setStrictAuthorization(false);
    try {
      // Without strict authorization, 40 + 20 = 60 may be authorized on a 50 certificate.
      sCm.authorizeClaimableGiftCertificate(gc.getRepositoryId(), 40.0);
      sCm.authorizeClaimableGiftCertificate(gc.getRepositoryId(), 20.0);
      assertEquals(60.0, value(gc, "amountAuthorized"), 0.0);
      // Expiring 70, more than the 60 authorized, clears the authorization to 0 instead of being
      // refused.
      sCm.expireGiftCertificateAuthorization(gc.getRepositoryId(), 70.0);
      assertEquals(0.0, value(gc, "amountAuthorized"), 0.0);
    }
    finally {
      sTools.setStrictAuthorization(true);
    }
  }

  @Test
  public void transientStoreCreditIsPersistedLaterAndUsed() throws Exception {
    // A transient item is not in the repository yet, so lookups by id and the owner's list do not
    // see it until it is persisted.
    RepositoryItem sc = sCm.createTransientClaimableStoreCredit();
    Timestamp expires = new Timestamp(System.currentTimeMillis() + 86400000L);
    sCm.initializeClaimableStoreCredit(sc, 25.0, 25.0, "scOwner", expires);
    String id = sc.getRepositoryId();
    assertNull(sTools.getClaimableItem(id));
    assertTrue(sCm.getStoreCreditsForProfile("scOwner").isEmpty());

    // Persisting keeps the same object, which lookups then return, and sets its issue date.
    sCm.persistTransientClaimableItem(sc);
    assertFalse(sc.isTransient());
    assertSame(sc, sTools.getClaimableItem(id));
    assertTrue(sCm.canClaim(id));
    assertTrue(sc.getPropertyValue("issueDate") instanceof Date);

    sCm.authorizeClaimableStoreCredit(id, 25.0);
    // The remaining amount goes from 25 to 5 after the debit of 20, then up to 10 after the credit
    // of 5.
    sCm.debitClaimableStoreCredit(id, 20.0);
    sCm.creditClaimableStoreCredit(id, 5.0);
    sCm.expireStoreCreditAuthorization(id, 10.0);
    sCm.decreaseAuthorizationForClaimableStoreCredit(id, 20.0);
    assertEquals(10.0, value(sc, "amountRemaining"), 0.0);
    assertEquals(0.0, value(sc, "amountAuthorized"), 0.0);
    // With nothing authorized, even a debit of 1 is refused although 10 remains.
    assertTrue(refused(() -> sCm.debitClaimableStoreCredit(id, 1.0)) instanceof InsufficientFundsException);

    RepositoryItem other = sCm.createClaimableStoreCredit();
    // A null expiration date is accepted for store credit.
    sCm.initializeClaimableStoreCredit(other, 10.0, 10.0, "scOwner", null);
    sCm.authorizeClaimableStoreCredit(other.getRepositoryId(), 10.0);
    assertEquals(2, sCm.getStoreCreditsForProfile("scOwner").size());
    // The fully authorized credit, other, is left out when false is passed, so only sc is listed.
    List open = sCm.getStoreCreditsForProfile("scOwner", false);
    assertEquals(1, open.size());
    assertSame(sc, open.get(0));
    // 10.01 is more than other's 10, and store credit reports this with its own code, distinct
    // from the gift certificates' insufficientFunds.
    assertEquals("insufficientStoreCreditFunds",
                 refused(() -> sCm.authorizeClaimableStoreCredit(other.getRepositoryId(), 10.01)).getErrorCode());
  }
}
