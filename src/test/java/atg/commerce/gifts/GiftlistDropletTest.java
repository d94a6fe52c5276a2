/*
 * Exercises the droplet that adds another person's gift list to a shopper's profile or removes it.
 * One container and one list owned by Ann Lee are created for the class. Each test makes a fresh
 * shopper, runs the droplet through render, then reads that shopper's otherGiftlists property to
 * see what was stored. render plugs bare DynamoServlet instances in as the output and error open
 * parameters. It reads back the first word of each rendered line, so the joined words show which
 * branch ran.
 */
package atg.commerce.gifts;

import static org.junit.Assert.assertEquals;

import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.userprofiling.Profile;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: keeping other people's gift lists on a profile with GiftlistDroplet. */
public class GiftlistDropletTest {
  /**
   * Shared setup: building the fixture starts the container and fills the catalog.
   */
  static GiftTestFixture sFx;
  /**
   * Id of the one list every test adds or removes; its owner is never one of the shoppers.
   */
  static String sGiftlist;

  @BeforeClass
  public static void start() throws Exception {
    sFx = new GiftTestFixture();
    sGiftlist = sFx.newGiftlist(sFx.newUser("Ann", "Lee"), sFx.newAddress("1 Main St"));
  }

  /** Runs the droplet; returns the open parameters it rendered, in order. */
  static String render(Object pGiftlistId, Object pAction, Object pProfile) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    request.setParameter("giftlistId", pGiftlistId);
    request.setParameter("action", pAction);
    request.setParameter("profile", pProfile);
    // Both open parameters are bare servlets, so their rendered text is the only trace of which
    // one ran.
    request.setParameter("output", new DynamoServlet());
    request.setParameter("error", new DynamoServlet());
    ((DynamoServlet) sFx.mNucleus.resolveName("/atg/commerce/gifts/GiftlistDroplet")).service(request, response);
    StringBuilder rendered = new StringBuilder();
    // Each line is cut to its first space-separated word, the open-parameter name; one output
    // render gives "output", and two would give "outputoutput".
    for (String line : response.getOutput().split("\n"))
      rendered.append(line.split(" ")[0]);
    return rendered.toString();
  }

  /** Returns the ids of the other gift lists of a user. */
  static List<String> others(String pUserId) throws Exception {
    List<String> ids = new ArrayList<String>();
    // otherGiftlists holds repository items, so each one is turned into its id for comparison.
    for (Object giftlist : (List) sFx.user(pUserId).getPropertyValue("otherGiftlists"))
      ids.add(((RepositoryItem) giftlist).getRepositoryId());
    return ids;
  }

  @Test
  public void addAndRemoveAnotherPersonsList() throws Exception {
    String shopper = sFx.newUser("Bob", "Ray");
    // Here the profile parameter is the shopper's repository item itself.
    assertEquals("output", render(sGiftlist, "add", sFx.user(shopper)));
    assertEquals(List.of(sGiftlist), others(shopper));
    // actions match without regard to case
    assertEquals("output", render(sGiftlist, "REMOVE", sFx.user(shopper)));
    assertEquals(List.of(), others(shopper));
  }

  @Test
  public void aProfileParameterThatIsNoItemFallsBackToTheSessionProfile() throws Exception {
    String shopper = sFx.newUser("Cy", "Orr");
    ((Profile) sFx.mNucleus.resolveName("/atg/userprofiling/Profile")).setDataSource(sFx.user(shopper));
    // Given a string instead of an item, the droplet still stores the list on the shopper held by
    // the session Profile.
    assertEquals("output", render(sGiftlist, "add", shopper));
    assertEquals(List.of(sGiftlist), others(shopper));
  }

  @Test
  public void missingOrUnknownParametersRenderError() throws Exception {
    String shopper = sFx.newUser("Di", "Fox");
    // Four failing cases: a null list id, a null action, the unknown action "share", and a list id
    // that does not exist.
    assertEquals("error", render(null, "add", sFx.user(shopper)));
    assertEquals("error", render(sGiftlist, null, sFx.user(shopper)));
    assertEquals("error", render(sGiftlist, "share", sFx.user(shopper)));
    assertEquals("error", render("nosuch", "add", sFx.user(shopper)));
    // None of the four error renders changed the shopper's profile.
    assertEquals(List.of(), others(shopper));
  }
}
