/*
 * Checks which payment types the payment manager offers, built from the providers of each payment
 * group type, and how the string enumeration provider turns them into codes and display names. It
 * also asks for the types named by strings, refuses a name that no provider serves, and reads the
 * types of an order's payment groups.
 */
package atg.commerce.payment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.commerce.CommerceException;
import atg.commerce.order.CreditCard;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.nucleus.Nucleus;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: the payment types offered, from the providers of each payment group type. */
public class PaymentTypesTest {
  static Nucleus sNucleus;
  static PaymentManager sPm;

  @BeforeClass
  public static void start() {
    sNucleus = Nucleus.startNucleus("config");
    sPm = (PaymentManager) sNucleus.resolveName("/atg/commerce/payment/PaymentManager");
  }

  @Test
  public void offeredTypesComeFromEveryProvider() throws Exception {
    List<PaymentType> types = sPm.retrieveAllSupportedPaymentTypes();
    // the generic card, five card types, gift certificate and store credit
    assertEquals(8, types.size());
    // Picks the type whose variation is visa; the loop keeps the last match, and a missing visa
    // would leave null and fail below.
    PaymentType visa = null;
    for (PaymentType type : types) {
      if ("visa".equals(type.getPaymentGroupVariation()))
        visa = type;
    }
    assertEquals("creditCard", visa.getPaymentGroupIdentifier());
    assertEquals("Visa", visa.getDisplayName(Locale.ENGLISH));

    PaymentTypesStringEnumProvider provider = (PaymentTypesStringEnumProvider)
      sNucleus.resolveName("/atg/commerce/payment/PaymentTypesStringEnumProvider");
    // The locale is set on the provider before its resources are read, so the display names come
    // out in English.
    provider.setLocale(Locale.ENGLISH);
    // the generic card has variations, so it is left out
    assertArrayEquals(new String[] { "creditCard:americanExpress", "creditCard:dinersClub", "creditCard:discover",
                                     "creditCard:masterCard", "creditCard:visa", "giftCertificate", "storeCredit" },
                      provider.getCodes());
    // The resources follow the same order as the codes, one display name per code.
    assertEquals(Arrays.asList("American Express", "Diners Club", "Discover", "MasterCard", "Visa",
                               "Gift Certificate", "Store Credit"),
                 Arrays.asList(provider.getResources()));
  }

  @Test
  public void typesOfStringsAndOfAnOrder() throws Exception {
    // A string is either identifier:variation or a bare identifier, so storeCredit maps to a type
    // with a null variation, seen here as storeCredit/null.
    Set<PaymentType> types = sPm.getPaymentTypes(new HashSet<String>(Arrays.asList("creditCard:visa", "storeCredit")));
    Set<String> names = new HashSet<String>();
    for (PaymentType type : types)
      names.add(type.getPaymentGroupIdentifier() + "/" + type.getPaymentGroupVariation());
    assertEquals(new HashSet<String>(Arrays.asList("creditCard/visa", "storeCredit/null")), names);

    try {
      sPm.getPaymentTypes(Collections.singleton("cash"));
      fail("no provider for cash");
    }
    catch (CommerceException expected) {
    }

    OrderManager om = (OrderManager) sNucleus.resolveName("/atg/commerce/order/OrderManager");
    Order order = om.createOrder("user1");
    CreditCard card = (CreditCard) om.getPaymentGroupManager().createPaymentGroup("creditCard");
    card.setCreditCardType("masterCard");
    om.getPaymentGroupManager().addPaymentGroupToOrder(order, card);
    // only groups with an order relationship count
    assertTrue(sPm.getPaymentTypes(order).isEmpty());
    // Once the remaining order amount is assigned to the card, the group counts, and its one type
    // carries the masterCard variation.
    om.addRemainingOrderAmountToPaymentGroup(order, card.getId());
    PaymentType type = sPm.getPaymentTypes(order).iterator().next();
    assertEquals("masterCard", type.getPaymentGroupVariation());
  }
}
