/*
 * Checks how the payment-type droplet decides which payment types a profile may use. The test
 * starts Nucleus from "config" once and resolves the droplet. It builds repository-backed profiles
 * in which creditCardAuthorized is true, false or left unset, then runs the droplet through a
 * request whose "output" open parameter is a plain DynamoServlet. Each run hands back the request,
 * so the test can read the "authorizedPaymentTypes" list and the "potentialPaymentTypes" map. The
 * droplet is one static instance, so a test that changes its globalAuthorization flag puts it back
 * in a finally block.
 */
package atg.commerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.userprofiling.Profile;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 9: the payment types a user may use, decided by the configured authorizers. */
public class AuthorizedPaymentTypesDropletTest {
  static Nucleus sNucleus;
  static AuthorizedPaymentTypesDroplet sDroplet;

  /**
   * Runs once before any test, so every test shares this Nucleus and droplet.
   */
  @BeforeClass
  public static void startNucleus() {
    sNucleus = Nucleus.startNucleus("config");
    sDroplet = (AuthorizedPaymentTypesDroplet)
      sNucleus.resolveName("/atg/commerce/order/AuthorizedPaymentTypesDroplet");
  }

  /** A profile whose creditCardAuthorized property holds the value (unset for null). */
  static Profile profile(Boolean pCreditCardAuthorized) throws Exception {
    MutableRepository users = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = users.createItem("user");
    // Leaving the property unset for null is how a test builds the undecided case.
    if (pCreditCardAuthorized != null)
      user.setPropertyValue("creditCardAuthorized", pCreditCardAuthorized);
    // The item is stored before the Profile is bound to it, so the droplet reads a persisted user.
    users.addItem(user);
    Profile profile = new Profile();
    profile.setDataSource(user);
    return profile;
  }

  /** Runs the droplet for the profile; returns the request holding what it set. */
  static DynamoHttpServletRequest run(Profile pProfile) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    request.setParameter("profile", pProfile);
    request.setParameter("output", new DynamoServlet());
    sDroplet.service(request, response);
    // The rendered text must begin with the open parameter's name, which shows the droplet
    // rendered "output".
    assertTrue(response.getOutput().startsWith("output "));
    return request;
  }

  @Test
  public void authorizedUserMayPayByCreditCard() throws Exception {
    DynamoHttpServletRequest request = run(profile(Boolean.TRUE));
    assertEquals(Collections.singletonList("creditCard"), request.getObjectParameter("authorizedPaymentTypes"));
    assertEquals(Collections.singletonMap("creditCard", Boolean.TRUE), request.getObjectParameter("potentialPaymentTypes"));

    // With FALSE the authorized list is empty, but the potential map still lists creditCard with
    // its FALSE decision.
    request = run(profile(Boolean.FALSE));
    assertEquals(Collections.emptyList(), request.getObjectParameter("authorizedPaymentTypes"));
    assertEquals(Collections.singletonMap("creditCard", Boolean.FALSE), request.getObjectParameter("potentialPaymentTypes"));
  }

  @Test
  public void undecidedAuthorizerFallsBackOnGlobalAuthorization() throws Exception {
    Profile unset = profile(null);
    // With globalAuthorization false, an unset value leaves creditCard unauthorized.
    assertEquals(Collections.emptyList(), run(unset).getObjectParameter("authorizedPaymentTypes"));
    sDroplet.setGlobalAuthorization(true);
    try {
      assertEquals(Collections.singletonList("creditCard"), run(unset).getObjectParameter("authorizedPaymentTypes"));
    }
    finally {
      // Reset in finally because sDroplet is shared static state that later tests depend on.
      sDroplet.setGlobalAuthorization(false);
    }
  }
}
