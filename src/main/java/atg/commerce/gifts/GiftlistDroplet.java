package atg.commerce.gifts;

import atg.commerce.CommerceException;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ParameterName;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This class is to be used by a JSP to either add to, or remove from, the
 * profile an OtherGiftlist property. The properties used by this servlet bean
 * are:
 * <dl>
 * <dt>giftlistId</dt>
 * <dd>The id of the giftlist to be either added to or removed from the profile.</dd>
 * <dt>action</dt>
 * <dd>The action to be performed on the giftlist. Possible values are
 * "add" or "remove" by default</dd>
 * <dt>profile</dt>
 * <dd>The profile to either add or remove the giftlist if the profile parameter
 * is not specified, the servlet bean will look up the profile from nucleus. <br/>
 * <em><strong>It is an error to not resolve the profile passed back to a profile 
 * repository item</strong></em></dd>
 * </dl>
 * 
 */
public class GiftlistDroplet extends DynamoServlet
{
  /**
   * Class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/gifts/GiftlistDroplet.java#3 $$Change: 1174377 $";
  /** Parameter name for the giftlistId property. */
  static final ParameterName GIFTLISTID = ParameterName
      .getParameterName("giftlistId");

  /** Parameter name for the action property. */
  static final ParameterName ACTION = ParameterName.getParameterName("action");

  /** Parameter name for the profile property. */
  static final ParameterName PROFILE = ParameterName.getParameterName("profile");

  /** Parameter for the error output. */
  static final ParameterName ERROR = ParameterName.getParameterName("error");

  /** Parameter for the output. */
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");

  //---------------------------------------------------------------------
  // Property: profileComponentName
  //---------------------------------------------------------------------

  /**
   * The component name of the profile
   */
  ComponentName mProfileComponentName = ComponentName
      .getComponentName("/atg/userprofiling/Profile");

  /**
   * Sets the profileComponentName property, the absolute component name of the
   * specified profile
   * 
   * @param pProfile
   *          - component name of the Profile
   */
  public void setProfile(String pProfile)
  {
    // A null argument clears the component name, so getProfile then returns null and service has
    // no Nucleus name to fall back on when no usable profile parameter is passed.
    if (pProfile != null)
    {
      mProfileComponentName = ComponentName.getComponentName(pProfile);
    }
    else
    {
      mProfileComponentName = null;
    }
  }

  /**
   * Returns the profileComponentName property, the component name of the
   * profile.
   */
  public String getProfile()
  {
    // Returns the absolute component name, matching the form setProfile accepts.
    if (mProfileComponentName != null) { return mProfileComponentName.getName(); }
    return null;
  }

  //---------------------------------------------------------------------
  // Property: giftlistManager
  //---------------------------------------------------------------------
  GiftlistManager mGiftlistManager;

  /**
   * Set the GiftlistManager.
   */
  public void setGiftlistManager(GiftlistManager pGiftlistManager)
  {
    mGiftlistManager = pGiftlistManager;
  }

  /**
   * Get the GiftlistManager.
   */
  public GiftlistManager getGiftlistManager()
  {
    return mGiftlistManager;
  }

  //---------------------------------------------------------------------
  // Property: giftlistRepository
  //---------------------------------------------------------------------
  Repository mGiftlistRepository;

  /** Set the giftlist repository */
  public void setGiftlistRepository(Repository pGiftlistRepository)
  {
    mGiftlistRepository = pGiftlistRepository;
  }

  /** Get the giftlist repository */
  public Repository getGiftlistRepository()
  {
    return mGiftlistRepository;
  }

  //---------------------------------------------------------------------
  // Property: giftlistActionRemoveProperty
  //---------------------------------------------------------------------
  String mGiftlistActionRemoveProperty = "remove";

  /** Set the value of the end user action to remove the giftlist */
  public void setGiftlistActionRemoveProperty(
      String pGiftlistActionRemoveProperty)
  {
    mGiftlistActionRemoveProperty = pGiftlistActionRemoveProperty;
  }

  /** Get the value of the end user action to remove the giftlist */
  public String getGiftlistActionRemoveProperty()
  {
    return mGiftlistActionRemoveProperty;
  }

  //---------------------------------------------------------------------
  // Property: giftlistActionAddProperty
  //---------------------------------------------------------------------
  String mGiftlistActionAddProperty = "add";

  /** Set the value of the action to add to giftlist */
  public void setGiftlistActionAddProperty(String pGiftlistActionAddProperty)
  {
    mGiftlistActionAddProperty = pGiftlistActionAddProperty;
  }

  /** Get the value of the action to add to giftlist */
  public String getGiftlistActionAddProperty()
  {
    return mGiftlistActionAddProperty;
  }

  //---------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------

  /**
   * This method will add the giftlist to the profile property "otherGiftlists".
   * Alternatively, it will remove.
   * 
   * @param pRequest
   *          Servlet's request object.
   * @param pResponse
   *          Servlet's response object.
   * @throws ServletException
   *           - Standard servlet exception
   * @throws IOException
   *           - Standard servlet exception
   */
  public void service(DynamoHttpServletRequest pRequest,
      DynamoHttpServletResponse pResponse) throws ServletException, IOException
  {
    // Both values are cast to String further down, so the page must pass Strings for giftlistId
    // and action.
    Object pGiftlistId = pRequest.getObjectParameter(GIFTLISTID);
    Object pAction = pRequest.getObjectParameter(ACTION);
    RepositoryItem giftlist = null;

    GiftlistManager manager = getGiftlistManager();

    // Missing giftlistId or action renders the error oparam and returns before the profile is
    // looked up or the manager is called.
    if (pGiftlistId == null)
    {
      if (isLoggingError())
      {
        logError("No giftlistId parameter specified");
      }
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      return;
    }

    if (pAction == null)
    {
      if (isLoggingError())
      {
        logError("No action parameter specified");
      }
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      return;
    }

    try
    {
      Object profileObject = pRequest.getObjectParameter(PROFILE);
      MutableRepositoryItem profile = null;

      // Profile resolution order: use the parameter if it is a MutableRepositoryItem, otherwise
      // resolve mProfileComponentName. The bean info declares profile as a String, and a String
      // takes the warning path below.
      if (profileObject == null)
      {
        profile = (MutableRepositoryItem) pRequest
            .resolveName(mProfileComponentName);
      }
      else if (!(profileObject instanceof MutableRepositoryItem))
      {
        if (isLoggingWarning())
        {
          logWarning("The profile parameter specified is not a Profile, resolving the profile from Nucleus");
        }

        profile = (MutableRepositoryItem) pRequest
            .resolveName(mProfileComponentName);
      }
      else
      {
        profile = (MutableRepositoryItem) profileObject;
      }

      // Matching ignores case against the configured action values, so with the defaults "ADD"
      // adds. Add is tested first, so if both properties hold the same value the giftlist is
      // added.
      if (((String) pAction).equalsIgnoreCase(getGiftlistActionAddProperty()))
      {
        manager.addOtherGiftlistToProfile(profile, (String) pGiftlistId);
        // Output renders only after the manager call returns without throwing.
        pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
      }
      else if (((String) pAction)
          .equalsIgnoreCase(getGiftlistActionRemoveProperty()))
      {
        manager.removeOtherGiftlistFromProfile(profile, (String) pGiftlistId);
        pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
      }
      else
      {
        // Any other action value leaves the profile untouched and renders error.
        if (isLoggingError())
        {
          logError("Unexpected action parameter specified: " + pAction);
        }
        pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
      }
    }
    catch (RepositoryException ex)
    {
      // Repository and commerce failures from the lookup or manager call log and render error;
      // output is not rendered for that request.
      if (isLoggingError())
      {
        logError(ex);
      }
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
    }
    catch (CommerceException cex)
    {
      if (isLoggingError())
      {
        logError(cex);
      }
      pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
    }
  }
}
