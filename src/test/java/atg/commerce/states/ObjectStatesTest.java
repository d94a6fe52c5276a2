/*
 * Checks the ObjectStates lists in StateDefinitions after Nucleus has started. A name matches
 * whatever its case, and a value maps back to the configured spelling. An unknown or null name
 * gives -1, and a value past the end of the list gives null.
 */
package atg.commerce.states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.nucleus.Nucleus;

import org.junit.BeforeClass;
import org.junit.Test;

/** The state lists: a name's value is its index in the configured stateNames. */
public class ObjectStatesTest {

  @BeforeClass
  public static void startNucleus() {
    Nucleus.startNucleus("config");
  }

  @Test
  public void nameInAnyCaseMapsToValueAndBackToConfiguredName() {
    ObjectStates states = StateDefinitions.PAYMENTGROUPSTATES;
    // AUTHORIZED in upper case still matches, and the value maps back to the configured lower-case
    // spelling.
    int authorized = states.getStateValue("AUTHORIZED");
    assertEquals("authorized", states.getStateString(authorized));
    // getStateFromString yields the same value as the DEFAULT_INITIAL constant for the name
    // initial.
    assertEquals(CommerceItemStates.DEFAULT_INITIAL,
                 StateDefinitions.COMMERCEITEMSTATES.getStateFromString("initial"));
  }

  @Test
  public void unknownNameOrValueHasNoState() {
    ObjectStates states = StateDefinitions.ORDERSTATES;
    assertEquals(-1, states.getStateValue("no_such_state"));
    assertEquals(-1, states.getStateValue(null));
    assertNull(states.getStateString(-1));
    // The list's length is one past its last index, so it names no state.
    assertNull(states.getStateString(states.getStateNames().length));
  }
}
