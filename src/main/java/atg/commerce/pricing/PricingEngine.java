package atg.commerce.pricing;

import atg.repository.RepositoryItem;

import java.util.Collection;

//-------------------------------------
/**
  * <p>The PricingEngine interface provides access
  * to information related to the pricing engine.</p>
  *
  **/

public interface PricingEngine
{
  //-------------------------------------
  /**
    * Product information class version string
    **/

    static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PricingEngine.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /**
    * Returns a collection of pricing models for a given profile.
    *
    * @param pProfile the profile associated with the user.
    *
    * @return a collection of {@link atg.repository.RepositoryItem} RepositoryItem
    *         objects that represent available pricing models.
    **/

    Collection getPricingModels(RepositoryItem pProfile);

  //-------------------------------------
}
