package atg.commerce.profile;

import atg.userprofiling.ProfileTools;

/**
 * Profile operations of the commerce layer.
 */
public class CommerceProfileTools
  extends ProfileTools
{
}
