package atg.commerce.promotion;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.AmountInfo;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the closeness qualifiers that pricing attached to an order's price
 * infos: those of its items, of the order itself, of its shipping groups and
 * of its tax. A closeness qualifier tells that the shopper is close to
 * qualifying for a promotion ("spend X more").
 */
public class PromotionUpsellTools
  extends GenericService
{
  //-------------------------------------
  // property: shoppingCartPath
  String mShoppingCartPath = "/atg/commerce/ShoppingCart";

  /**
   * Sets the path of the order holder whose current order is used when no
   * order is given.
   */
  public void setShoppingCartPath(String pShoppingCartPath) {
    mShoppingCartPath = pShoppingCartPath;
  }

  /**
   * Returns the path of the order holder whose current order is used when no
   * order is given.
   */
  public String getShoppingCartPath() {
    return mShoppingCartPath;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Returns the closeness qualifiers of the order's items, the order, its
   * shipping groups and its tax, in that order.
   * @param pOrder the order; null gives an empty list
   * @return the closeness qualifiers
   */
  public List compileAllClosenessQualifiers(Order pOrder) {
    List qualifiers = compileItemClosenessQualifiers(pOrder);
    qualifiers.addAll(compileOrderClosenessQualifiers(pOrder));
    qualifiers.addAll(compileShippingClosenessQualifiers(pOrder));
    qualifiers.addAll(compileTaxClosenessQualifiers(pOrder));
    return qualifiers;
  }

  /**
   * Returns the closeness qualifiers of the order's items, each once.
   * @param pOrder the order; null gives an empty list
   * @return the closeness qualifiers
   */
  public List compileItemClosenessQualifiers(Order pOrder) {
    List qualifiers = new ArrayList();
    if (pOrder != null)
      for (Object item : pOrder.getCommerceItems())
        addClosenessQualifiers(qualifiers, ((CommerceItem) item).getPriceInfo());
    return qualifiers;
  }

  /**
   * Returns the closeness qualifiers of the order's own price.
   * @param pOrder the order; null gives an empty list
   * @return the closeness qualifiers
   */
  public List compileOrderClosenessQualifiers(Order pOrder) {
    List qualifiers = new ArrayList();
    if (pOrder != null)
      addClosenessQualifiers(qualifiers, pOrder.getPriceInfo());
    return qualifiers;
  }

  /**
   * Returns the closeness qualifiers of the order's shipping groups, each once.
   * @param pOrder the order; null gives an empty list
   * @return the closeness qualifiers
   */
  public List compileShippingClosenessQualifiers(Order pOrder) {
    List qualifiers = new ArrayList();
    if (pOrder != null)
      for (Object group : pOrder.getShippingGroups())
        addClosenessQualifiers(qualifiers, ((ShippingGroup) group).getPriceInfo());
    return qualifiers;
  }

  /**
   * Returns the closeness qualifiers of the order's tax.
   * @param pOrder the order; null gives an empty list
   * @return the closeness qualifiers
   */
  public List compileTaxClosenessQualifiers(Order pOrder) {
    List qualifiers = new ArrayList();
    if (pOrder != null)
      addClosenessQualifiers(qualifiers, pOrder.getTaxPriceInfo());
    return qualifiers;
  }

  /**
   * Adds the price info's closeness qualifiers not yet in the list.
   */
  void addClosenessQualifiers(List pQualifiers, AmountInfo pPriceInfo) {
    if (pPriceInfo == null || pPriceInfo.getClosenessQualifiers() == null)
      return;
    for (Object qualifier : pPriceInfo.getClosenessQualifiers())
      if (!pQualifiers.contains(qualifier))
        pQualifiers.add(qualifier);
  }
}
