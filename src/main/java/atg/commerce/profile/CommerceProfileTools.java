package atg.commerce.profile;

import atg.commerce.pricing.PricingTools;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.userprofiling.ProfileTools;

/**
 * Profile operations of the commerce layer.
 */
public class CommerceProfileTools
  extends ProfileTools
{
  /** The item descriptor of organizations in the profile repository. */
  public static final String ORGANIZATION_ITEM_DESCRIPTOR = "organization";

  /** The profile property holding the organization the user works for in this session. */
  public static final String CURRENT_ORGANIZATION_PROPERTY = "currentOrganization";

  PricingTools mPricingTools;

  /** Sets the pricing tools, which tell whether prices come from price lists. */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }

  /** Returns the pricing tools, or null if none is configured. */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  /**
   * Makes an organization the user's current organization (the profile's
   * currentOrganization property).
   * @param pProfile the user's profile; it must be mutable
   * @param pOrganizationId the id of the organization
   * @return false if there is no such organization or the profile cannot be changed
   */
  public boolean setSessionOrganization(RepositoryItem pProfile, String pOrganizationId) {
    if (pOrganizationId == null || !(pProfile instanceof MutableRepositoryItem))
      return false;
    try {
      RepositoryItem organization = getProfileRepository().getItem(pOrganizationId, ORGANIZATION_ITEM_DESCRIPTOR);
      if (organization == null)
        return false;
      ((MutableRepositoryItem) pProfile).setPropertyValue(CURRENT_ORGANIZATION_PROPERTY, organization);
      return true;
    }
    catch (RepositoryException | IllegalStateException exc) {
      if (isLoggingError())
        logError("Cannot set organization " + pOrganizationId + " on profile " + pProfile.getRepositoryId(), exc);
      return false;
    }
  }
}
