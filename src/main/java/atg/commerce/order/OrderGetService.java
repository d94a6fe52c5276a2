package atg.commerce.order;

import atg.core.util.NumberFormat;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.xml.GetService;

import java.util.ArrayList;
import java.util.List;

public class OrderGetService
  extends GetService
{

  /**
   * CLASS_VERSION
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderGetService.java#3 $$Change: 1174377 $";

  /**
   * Default constructor
   */
  public OrderGetService()
  {
    super();
    // Starts empty so getAdjustedValue can call contains without a null check; nothing is masked
    // until property names are set.
    mMaskedProperties = new ArrayList();
  }

  /**
   * Returns a list of property names that should be masked when the getAdjustedValue is hit.
   * 
   * @return mMaskedProperties
   */
  public List getMaskedProperties()
  {
    return mMaskedProperties;
  }

  /**
   * @param pMaskedProperties the names of the properties whose values are masked
   */
  public void setMaskedProperties(List pMaskedProperties)
  {
    mMaskedProperties = pMaskedProperties;
  }

  /**
   * Names of the properties whose values are masked
   */
  List mMaskedProperties;

  /* (non-Javadoc)
   * @see atg.repository.xml.GetService#getAdjustedValue(atg.repository.RepositoryPropertyDescriptor, java.lang.String)
   */
  public String getAdjustedValue(RepositoryPropertyDescriptor pPropertyDesc, String pValue)
  {
    // Matching is by property name only. Values of listed properties go through the credit card
    // number formatter, and every other value is returned unchanged.
    if (getMaskedProperties().contains(pPropertyDesc.getName())) {
      return NumberFormat.formatCreditCardNumber(pValue);
    } else {
      return pValue;
    }
  }
}
