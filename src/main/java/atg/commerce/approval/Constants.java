package atg.commerce.approval;

import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * The messages of the approval components, read from ApprovalResources.
 */
public class Constants
{
  static final String RESOURCE_NAME = "atg.commerce.approval.ApprovalResources";

  /** Read first: the constants below are taken from it. */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /** A null message was received. */
  public static final String ERR_NULL_MESSAGE = getStringResource("ErrNullMessage");

  /** The pipeline parameters hold no Order. */
  public static final String INVALID_ORDER_PARAMETER = getStringResource("InvalidOrderParameter");

  /** The pipeline parameters hold no Profile. */
  public static final String INVALID_PROFILE_PARAMETER = getStringResource("InvalidProfileParameter");

  /** The pipeline parameters hold no orderOwnerProfile. */
  public static final String INVALID_ORDER_OWNER_PROFILE_PARAMETER =
    getStringResource("InvalidOrderOwnerProfileParameter");

  /** The pipeline parameters hold no approvalStatus. */
  public static final String INVALID_APPROVAL_STATUS_PARAMETER =
    getStringResource("InvalidApprovalStatusParameter");

  /** The approvalStatus is neither approved nor rejected. */
  public static final String INVALID_APPROVAL_STATUS_PARAMETER_VALUE =
    getStringResource("InvalidApprovalStatusParameterValue");

  /**
   * Returns the resource of that name.
   * @throws java.util.MissingResourceException if there is none
   */
  public static String getStringResource(String pResourceName) {
    return sResourceBundle.getString(pResourceName);
  }
}
