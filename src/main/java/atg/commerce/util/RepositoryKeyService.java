package atg.commerce.util;

/**
 * A simple interface for service components to indicate that they
 * have optional functionality to producing keys for repository mapping.
 * For example purposes, this feature can by optionally used
 * as a mechanism for obtaining catalog, pricelist, and such objects
 * for user profile-browser specific settings 
 */
public interface RepositoryKeyService {
  /**
   * LocaleService implements atg.repository.dp.RepositoryKeyService, not this interface of the
   * same name.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/util/RepositoryKeyService.java#3 $$Change: 1174377 $";

  /**
   * Get the current repository key, for example browser type.
   */
  public Object getRepositoryKey();

} // end of class
