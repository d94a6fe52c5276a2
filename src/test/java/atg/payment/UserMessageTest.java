/*
 * The UserMessage constructor sets the bundle that the static format method reads, so the same key
 * gives different text after each construction, and each constructor call must come before the
 * format it affects.
 */
package atg.payment;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** Messages read through UserMessage from the bundle its last constructor named. */
public class UserMessageTest {

  @Test
  public void aKeyIsFormattedFromTheBundleNamedLast() {
    new UserMessage("atg.commerce.pricing.Resources");
    assertEquals("The component /atg/Tax is missing.", UserMessage.format("missingComponent", "/atg/Tax", Locale.ENGLISH));
    new UserMessage("atg.commerce.csr.returns.UserMessages");
    assertEquals("The component /atg/Tax could not be found.", UserMessage.format("missingComponent", "/atg/Tax", Locale.ENGLISH));
  }
}
