package atg.commerce.fulfillment.scenario;

import atg.multisite.annotation.SiteId;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.annotation.RepositoryItemProperty;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userprofiling.ProfileTools;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * Represents a base commerce scenario event.
 *
 **/
public 
abstract class ScenarioEvent 
  implements Serializable
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/fulfillment/scenario/ScenarioEvent.java#3 $$Change: 1174377 $";
  
  //-------------------------------------
  /** Properties **/

  //-------------------------------------
  // type
  //-------------------------------------
  /**
   * type
   * Subclasses return their event type.
   */
  public String getType() {
    // Subclasses override this with their fully qualified class name.
    return null;
  }

  //-------------------------------------
  // Id
  //-------------------------------------
  private String mId;
  /** id */
  public void setId(String pId) {
    mId = pId;
  }
   
  /** id */
  public String getId() {
    return mId;
  }
  
  //---------------------------------------
  // profile
  //---------------------------------------
  private RepositoryItem mProfile;

  /**
   * Set the profile.
   * @param pProfile the profile
   */
  public void setProfile(RepositoryItem pProfile) 
  {
    mProfile = pProfile;

    // Keeps mProfileId in step with the profile. Passing null clears both.
    if (mProfile != null)
    {
      mProfileId = pProfile.getRepositoryId();
    }
    else
    {
      mProfileId = null;
    }
  }

  /**
   * Returns the profile.  Does a lazy lookup if necessary.
   * @return the profile 
   **/
  @RepositoryItemProperty(
    configuration = "/atg/userprofiling/ProfileAnnotation" )
  public RepositoryItem getProfile() 
  {
    // A null result is not cached, so each call retries the lookup until an item is found. With no
    // profile id, this returns null without touching the repository.
    if (mProfile == null)
    {
      mProfile = lookUpProfile();
    }

    return mProfile;
  }
  
  //---------------------------------------
  // parentSessionId
  //---------------------------------------
  private String mParentSessionId;

  public String getParentSessionId()
  {
    return mParentSessionId;
  }

  public void setParentSessionId(String pParentSessionId)
  {
    mParentSessionId = pParentSessionId;
  }

  //---------------------------------------
  // sessionId
  //---------------------------------------
  private String mSessionId;

  public String getSessionId()
  {
    return mSessionId;
  }

  public void setSessionId(String pSessionId)
  {
    mSessionId = pSessionId;
  }

  //---------------------------------------
  // profileId
  //---------------------------------------
  private String mProfileId;

  public String getProfileId()
  {
    return mProfileId;
  }

  public void setProfileId(String pProfileId)
  {
    mProfileId = pProfileId;
    // Dropping the cached item makes the next getProfile load the item for the new id.
    mProfile = null;
  }
  
  //---------------------------------------
  // siteId
  //---------------------------------------
  String mSiteId;

  /**
   * Sets Site ID
   * @param pSiteId site id
   */
  public void setSiteId(String pSiteId)
  {
    mSiteId = pSiteId;
  }

  /**
   * Returns Site ID
   * @return site id
   */
  @SiteId
  public String getSiteId()
  {
    return mSiteId;
  }

  
  //---------------------------------------
  // constructor
  /**
   * Constructor
   */
  public ScenarioEvent() {
    // When there is no current profile or request, the profile and session fields stay null.
    DynamoHttpServletRequest request = null;
    RepositoryItem           profile = null;

    // Set the current profile.

    if ((profile = ServletUtil.getCurrentUserProfile()) != null)
    {
      // The id is set first because lookUpProfile reads getProfileId. The event keeps the item
      // returned by the repository, not the request's own object.
      mProfileId = profile.getRepositoryId();
      mProfile = lookUpProfile();
    }

    // Set the session id and the parent session id.

    if ((request = ServletUtil.getCurrentRequest()) != null)
    {
      setParentSessionId(ServletUtil.getParentSessionId(request));

      HttpSession session = null;

      // getSession(false) never creates a session, so sessionId stays null when the request has
      // none.
      if ((session = request.getSession(false)) != null)
      {
        setSessionId(session.getId());
      }
    }
  }

  //---------------------------------------
  // method: lookUpProfile
  /** Look up the profile for the profile id.
   */
  public RepositoryItem lookUpProfile()
  {
    RepositoryItem profile = null;

    if (getProfileId() != null)
    {
      ProfileTools tools = getProfileTools();
      
      try
      {
        Repository repo = tools.getProfileRepository();
        if(repo != null)
          profile = repo.getItem(getProfileId(), tools.getDefaultProfileType());
      }
      catch (RepositoryException re)
      {
        // Repository errors are logged, not thrown, and the caller then receives null.
        if (tools.isLoggingError())
          tools.logError(re);
      }
    }
    return profile;
  }

  //---------------------------------------
  // method: getProfileTools
  /** Locate the profile tools component.
   */
  public ProfileTools getProfileTools()
  {
    // One shared instance, resolved once when the holder class is first used.
    return ProfileToolsSingleton.sProfileTools;
  }

  //---------------------------------------
  /** Access to the ProfileTools singleton instance.
   */
  protected static class ProfileToolsSingleton
  {
    public static String PROFILE_TOOLS = "/atg/userprofiling/ProfileTools";
    
    public static ProfileTools sProfileTools;

    static {
      // Runs once, during class initialization, which the JVM serializes across threads. A null
      // result stays null for the life of the class.
      sProfileTools = findProfileTools();
    }    

    /**
     * Looks up the profile tools component.
     * @return The ProfileTools instance.
     */
    private static final ProfileTools findProfileTools()
    { 
      ProfileTools tools = null;

      Nucleus nucleus = Nucleus.getGlobalNucleus();

      tools = (ProfileTools) nucleus.resolveName(PROFILE_TOOLS);

      return tools;
    }
  }
  
  //---------------------------------------
  /** Appends the profile id, session id, and parent session id to 
   * the specified buffer.
   */
  protected String appendBaseToString(StringBuffer pBuf)
  {
    // With a buffer, the lines are appended to it and its whole contents are returned. Without
    // one, a fresh string is built that starts with no leading newline.
    if (pBuf != null)
    {
      pBuf.append("\n   Profile = " + getProfileId());
      pBuf.append("\nSession Id = " + getSessionId());
      pBuf.append("\nParent Session Id = " + getParentSessionId());

      return pBuf.toString();
    }
    else
    {
      StringBuffer buf = new StringBuffer();

      buf.append("   Profile =  " + getProfileId());
      buf.append("\nSession Id = " + getSessionId());
      buf.append("\nParent Session Id = " + getParentSessionId());
      
      return (buf.toString());
    }
  }  
}
