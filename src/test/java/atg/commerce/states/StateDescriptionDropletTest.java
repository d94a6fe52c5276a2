/*
 * Runs StateDetailDroplet and StateDescriptionDroplet through their service methods with plain
 * DynamoServlet oparams and compares the rendered text. The asserts read that text as the oparam
 * name followed by the parameters set for it. The expected description comes from the
 * StateResources bundle key ORDER.submitted.description, so the test does not fix its wording.
 */
package atg.commerce.states;

import static org.junit.Assert.assertEquals;

import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.util.ResourceBundle;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8: state descriptions through StateDescriptionDroplet and StateDetailDroplet. */
public class StateDescriptionDropletTest {
  static Nucleus sNucleus;
  static String sSubmittedDescription;

  @BeforeClass
  public static void startNucleus() {
    sNucleus = Nucleus.startNucleus("config");
    // Read with the default locale, the same text the droplets are expected to render for
    // submitted.
    sSubmittedDescription = ResourceBundle.getBundle("atg.commerce.states.StateResources")
      .getString("ORDER.submitted.description");
  }

  /** Runs a droplet with the given state and element name; returns what it rendered. */
  static String render(String pPath, String pState, String pElementName) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    request.setParameter("state", pState);
    request.setParameter("elementName", pElementName);
    // Both oparams are set on every call, so the rendered name shows which branch ran.
    request.setParameter("output", new DynamoServlet());
    request.setParameter("error", new DynamoServlet());
    ((DynamoServlet) sNucleus.resolveName(pPath)).service(request, response);
    return response.getOutput().trim();
  }

  @Test
  public void stateByNumberOrNameRendersItsDescription() throws Exception {
    // StateDetailDroplet is given the numeric value of submitted as text and answers with the
    // description in detailedState.
    String number = String.valueOf(StateDefinitions.ORDERSTATES.getStateValue("submitted"));
    assertEquals("output {state=" + number + ", detailedState=" + sSubmittedDescription + "}",
                 render("/atg/commerce/order/StateDetailDroplet", number, null));
    // StateDescriptionDroplet takes the name and puts the description under the parameter that
    // elementName names, here desc.
    assertEquals("output {state=submitted, elementName=desc, desc=" + sSubmittedDescription + "}",
                 render("/atg/commerce/states/StateDescriptionDroplet", "submitted", "desc"));
  }

  @Test
  public void unknownStateRendersError() throws Exception {
    assertEquals("error {state=no_such_state}",
                 render("/atg/commerce/order/StateDetailDroplet", "no_such_state", null));
    // 999 matches no order state, so a number fails the same way as an unknown name.
    assertEquals("error {state=999}", render("/atg/commerce/order/StateDetailDroplet", "999", null));
  }

  /**
   * Unlike StateDetailDroplet, StateDescriptionDroplet renders output for an unknown name, only
   * without a description parameter.
   */
  @Test
  public void missingUserResourceRendersOutputWithoutDescription() throws Exception {
    // the resourced lookup reads the bundle for the name as given; no key for an unknown state
    assertEquals("output {state=no_such_state}",
                 render("/atg/commerce/states/StateDescriptionDroplet", "no_such_state", null));
  }
}
