package atg.commerce.pricing;
import atg.commerce.messaging.SourceSinkTemplate;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemContainer;
import atg.commerce.order.Order;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.core.util.NumberUtils;
import atg.core.util.ResourceUtils;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

public class PricingTools
  extends SourceSinkTemplate
{
  /**
   * Property names read from each child SKU by the child SKU price lookups.
   */
  public static String ON_SALE = "onSale";
  public static String LIST_PRICE = "listPrice";
  public static String SALE_PRICE = "salePrice";
  /**
   * Loaded once at class initialisation in the licensed default locale, and used for the error
   * messages logged here.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
    "atg.commerce.pricing.Resources", LangLicense.getLicensedDefault());

  /**
   * Creates and adds a UnitPriceBean to pBeans for a particular ItemPriceInfo
   * object.
   */

  protected void addPriceBean(DetailedItemPriceInfo pInfo, List pBeans,
      CommerceItem pItem, Map pExtraPriceBeanInfo) {
    // A null price info is logged and ignored, leaving pBeans unchanged.
    if (pInfo == null) {
      if (isLoggingError()) {
        String msg = ResourceUtils
            .getMsgResource("passedNullPriceInfo",
                "atg.commerce.pricing.Resources", sResourceBundle);
        logError(msg);
      }
      return;
    }
    // The currency used for rounding comes from pInfo alone.
    String currencyCode = getCurrencyCode(null, null, pInfo);
    UnitPriceBean newBean = new UnitPriceBean(pInfo, pItem, pExtraPriceBeanInfo);
    if (isLoggingDebug()) {
      logDebug("Creating new bean for priceInfo" + "\n info = " + pInfo
          + "\n bean = " + newBean);
    }
    UnitPriceBean splitBean = null;

    // Make sure the unit price is properly rounded

    newBean.setUnitPrice(round(newBean.getUnitPrice(), currencyCode));

    // See if we need to generate a split bean.
    double leftovers = pInfo.getAmount()
        - round(newBean.getUnitPrice()
            * newBean.getQuantityDerivedAsFloatingPoint(), currencyCode);
    // The amount not covered by the rounded unit price times the quantity. For a currency rounded
    // to two places, an amount of 10.00 over quantity 3 gives a unit price of 3.33. Then 3 x 3.33
    // = 9.99, leaving 0.01. The bean then covers 2 at 3.33 and a split bean covers 1 at 3.34, so
    // the beans still add up to 10.00.
    if ((leftovers != 0.0) && (newBean.getQuantity() > 1)) {
      double splitUnitPrice = round(newBean.getUnitPrice() + leftovers,
          currencyCode);
      // When the leftover is too small to change the rounded unit price, no split bean is made and
      // the remainder appears in no bean.
      if (splitUnitPrice != newBean.getUnitPrice()) {
        newBean.setQuantity(newBean.getQuantity() - 1);
        splitBean = new UnitPriceBean(pInfo, pItem, pExtraPriceBeanInfo);
        splitBean.setQuantity(1);
        splitBean.setUnitPrice(splitUnitPrice);
      }
    }
    // Fractional quantities are split the same way. A quantity of 1.0 or less cannot give up a
    // whole unit, so it is halved instead.
    if ((leftovers != 0.0) && (newBean.getQuantityWithFraction() > 0.0)) {
      if (newBean.getQuantityWithFraction() > 1.0) {
        double splitUnitPrice = round(newBean.getUnitPrice() + leftovers,
            currencyCode);
        if (splitUnitPrice != newBean.getUnitPrice()) {
          newBean.setQuantityWithFraction(newBean.getQuantityWithFraction() - 1.0);
          splitBean = new UnitPriceBean(pInfo, pItem, pExtraPriceBeanInfo);
          splitBean.setQuantityWithFraction(1.0);
          splitBean.setUnitPrice(splitUnitPrice);
        }
      }
      else {
        //call division method to split the quantityWithFraction into 2 pieces; the first piece will remain in the newBean
        double splitUnitPrice = round(newBean.getUnitPrice() + leftovers,currencyCode);
        if (splitUnitPrice != newBean.getUnitPrice()) {
          //perform division using BigDecimal to preserve scale of the original fractional number
          BigDecimal bd = new BigDecimal(newBean.getQuantityWithFraction());
          // The quantity is halved at the scale of its BigDecimal form, one half rounded up and
          // the other down, so the two halves always add back to the original. For 0.5 the scale
          // is 1, so 0.3 stays here and 0.2 goes to the split bean.
          int numDecimalPlaces = bd.scale();
          BigDecimal newBigDecimal = new BigDecimal(2);
          double split1 = bd.divide(newBigDecimal, numDecimalPlaces, BigDecimal.ROUND_UP).doubleValue();
          double split2 = bd.divide(newBigDecimal, numDecimalPlaces, BigDecimal.ROUND_DOWN).doubleValue();
          if (split1 > 0.0) {
            newBean.setQuantityWithFraction(split1);
          }
          // A zero half gets no bean. A quantity of 1.0 has scale 0, so it splits into 1 and 0:
          // this bean keeps the whole quantity and no split bean is made.
          if (split2 > 0.0) {
            splitBean = new UnitPriceBean(pInfo, pItem, pExtraPriceBeanInfo);
            splitBean.setQuantityWithFraction(split2);
            splitBean.setUnitPrice(splitUnitPrice);
          }
        }
      }
    }

    // See if we find a bean which sufficiently matches the one that we
    // created.

    boolean beanMatch = false;
    boolean splitBeanMatch = false;

    int size = pBeans.size();
    UnitPriceBean upb = null;

    // Beans match on equal unit price and the same set of pricing models. The new bean and the
    // split bean each merge into at most one existing bean. The scan stops once both have merged,
    // and any bean left unmerged is appended after the loop.
    for (int k = 0; k < size; k++) {
      upb = (UnitPriceBean) pBeans.get(k);

      if ((!beanMatch)
          && (upb.getUnitPrice() == newBean.getUnitPrice())
          && (upb.getPricingModels().size() == newBean.getPricingModels()
              .size())
          && (upb.getPricingModels().containsAll(newBean.getPricingModels()))) {
        if (isLoggingDebug()) {
          logDebug("Found matching unit price bean; updating quantity");
        }
        upb.setQuantity(upb.getQuantity() + newBean.getQuantity());
        // Both the whole and the fractional quantity are accumulated, so either view of the merged
        // bean stays current.
        upb.setQuantityWithFraction(NumberUtils.add(upb.getQuantityWithFraction(), newBean.getQuantityWithFraction()).doubleValue());
        beanMatch = true;
      }

      if ((!splitBeanMatch)
          && (splitBean != null)
          && (upb.getUnitPrice() == splitBean.getUnitPrice())
          && (upb.getPricingModels().size() == splitBean.getPricingModels()
              .size())
          && (upb.getPricingModels().containsAll(splitBean.getPricingModels()))) {
        if (isLoggingDebug()) {
          logDebug("Found matching unit price bean; updating quantity");
        }
        upb.setQuantity(upb.getQuantity() + splitBean.getQuantity());
        upb.setQuantityWithFraction(NumberUtils.add(upb.getQuantityWithFraction(), splitBean.getQuantityWithFraction()).doubleValue());
        splitBeanMatch = true;
      }

      if ((splitBeanMatch) && (beanMatch)) {
        break;
      }
    }

    if (!beanMatch) {
      if (isLoggingDebug()) {
        logDebug("No matching bean found, adding bean to list bean=" + newBean);
      }
      pBeans.add(newBean);
    }
    if ((!splitBeanMatch) && (splitBean != null)) {
      if (isLoggingDebug()) {
        logDebug("No matching bean found, adding bean to list bean="
            + splitBean);
      }
      pBeans.add(splitBean);
    }
  }

  /**
   * Creates a new ItemPriceSource.
   */

  public ItemPriceSource createItemPriceSource(String pProductId, String pSkuId,
      String pParentSkuId, String pCommerceItemType, String pCurrencyCode) {
    return new ItemPriceSource(pProductId, pSkuId, pParentSkuId,
        pCommerceItemType, pCurrencyCode);
  }

  /**
   * Creates a new ItemPriceSource from a CommerceItem and parent
   * CommerceItem.
   */

  public ItemPriceSource createItemPriceSource(CommerceItem pCommerceItem,
      CommerceItem pParentCommerceItem, String pCurrencyCode) {
    // A product reference, when set, takes precedence over the stored product id.
    String productId = (pCommerceItem.getAuxiliaryData().getProductRef() == null ? pCommerceItem
        .getAuxiliaryData().getProductId()
        : ((RepositoryItem) pCommerceItem.getAuxiliaryData().getProductRef())
            .getRepositoryId());
    String skuId = pCommerceItem.getCatalogRefId();
    String commerceItemType = pCommerceItem.getCommerceItemClassType();
    // Top-level items have no parent SKU id.
    String parentSkuId = (pParentCommerceItem == null ? null
        : pParentCommerceItem.getCatalogRefId());
    ItemPriceSource priceSource = createItemPriceSource(productId, skuId,
        parentSkuId, commerceItemType, pCurrencyCode);
    return priceSource;
  }

  /**
   * Loops through all of the CommerceItems in the order and generates items
   * price sources to be stored in a collection.
   */

  public List generateItemPriceSources(Order pOrder, Map pExtraParameters) {
    Map params;
    // The caller's map is handed to every handler as is, so whatever the handlers put into it is
    // visible to the caller.
    if (pExtraParameters != null) {
      params = pExtraParameters;
    }
    else {
      params = new HashMap();
    }
    // pOrder must have a price info, and its currency is used for every source.
    String currencyCode = pOrder.getPriceInfo().getCurrencyCode();
    List priceSources = new ArrayList();
    Collection commerceItems = pOrder.getCommerceItems();
    Iterator commerceItemIterator = commerceItems.iterator();
    while (commerceItemIterator.hasNext()) {
      // Only top-level items are passed here, with a null parent; contained items are reached
      // through the recursion.
      CommerceItem item = (CommerceItem) commerceItemIterator.next();
      generateItemPriceSources(priceSources, pOrder, item, null, currencyCode,
          params);
    }
    return priceSources;
  }

  /**
   * Checks the passed CommerceItem for a valid priceInfo property, and builds a
   * new ItemPriceSource object if it finds an object to add to the list of
   * pItemPriceSources.
   */

  protected void generateItemPriceSources(List pItemPriceSources, Order pOrder,
      CommerceItem pCommerceItem, CommerceItem pParentCommerceItem,
      String pCurrencyCode, Map pExtraParameters) {
    // Items whose price is already final get no price source. Their contained items get none
    // either, because this return comes before the recursion below.
    if ((pCommerceItem.getPriceInfo() != null)
        && (pCommerceItem.getPriceInfo().isAmountIsFinal())) {
      return;
    }
    // A contained item whose parent's price is final is skipped too.
    if ((pParentCommerceItem != null)
        && (pParentCommerceItem.getPriceInfo() != null)
        && (pParentCommerceItem.getPriceInfo().isAmountIsFinal())) {
      return;
    }
    ItemPriceSourceHandler[] itemPriceSourceHandlers = getItemPriceSourceHandlers();
    ItemPriceSource ps = createItemPriceSource(pCommerceItem,
        pParentCommerceItem, pCurrencyCode);
    // With no handlers configured, nothing is added and contained items are never visited.
    if (itemPriceSourceHandlers != null) {
      boolean contributors = false;
      // Every handler is called even after one has contributed, so each can fill its part of the
      // same source. The source is kept only if at least one handler returned true.
      for (int i = 0; i < itemPriceSourceHandlers.length; i++) {
        if (itemPriceSourceHandlers[i].populateItemPriceSource(ps, pOrder,
            pCommerceItem, pParentCommerceItem, pExtraParameters)) {
          contributors = true;
        }
      }
      if (contributors) {
        pItemPriceSources.add(ps);
      }

      // Now find all contained commerce items and generate their price sources

      if (pCommerceItem instanceof CommerceItemContainer) {
        // Contained items are visited whether or not this item's source was kept, with this item
        // passed as their parent.
        CommerceItemContainer container = (CommerceItemContainer) pCommerceItem;
        List containedItems = container.getCommerceItems();
        Iterator containedItemIterator = containedItems.iterator();
        while (containedItemIterator.hasNext()) {
          CommerceItem containedItem = (CommerceItem) containedItemIterator
              .next();
          generateItemPriceSources(pItemPriceSources, pOrder, containedItem,
              pCommerceItem, pCurrencyCode, pExtraParameters);
        }
      }
    }
  }

  /**
   * Maps the id of each commerce item, including items held in containers,
   * to its matching ItemPriceSource.
   */

  public Map generateItemPricingSourceMap(List pItemPriceSources,
      List pCommerceItems, CommerceItem pParentCommerceItem, String pCurrencyCode) {
    if (isLoggingDebug()) {
      logDebug("generateItemPricingSourceMap: started");
    }
    Map itemToPriceSource = new HashMap();
    Iterator commerceItems = pCommerceItems.iterator();
    while (commerceItems.hasNext()) {
      CommerceItem commerceItem = (CommerceItem) commerceItems.next();
      ItemPriceSource priceSource = findMatchingSource(pItemPriceSources,
          commerceItem, pParentCommerceItem, pCurrencyCode);
      if (priceSource != null) {
        if (isLoggingDebug()) {
          logDebug("generateItemPricingSourceMap: ItemPriceSource matched to item");
          logDebug("ItemPriceSource: " + priceSource + ", CommerceItem: "
              + commerceItem);
        }
        itemToPriceSource.put(commerceItem.getId(), priceSource);
      }
      if (commerceItem instanceof CommerceItemContainer) {
        CommerceItemContainer container = (CommerceItemContainer) commerceItem;
        List containedItems = container.getCommerceItems();
        Map overideMap = generateItemPricingSourceMap(pItemPriceSources,
            containedItems, commerceItem, pCurrencyCode);
        // Entries for contained items are added after the parent's and are keyed by item id, so an
        // id seen again deeper replaces the earlier entry.
        itemToPriceSource.putAll(overideMap);
      }
    }
    if (isLoggingDebug()) {
      logDebug("generateItemPricingSourceMap: ended");
    }
    return itemToPriceSource;
  }

  /**
   * return the matching ItemPriceSource for the Commerce Item.
   */

  public ItemPriceSource findMatchingSource(Collection pItemPriceSource,
      CommerceItem pCommerceItem, CommerceItem pParentCommerceItem,
      String pCurrencyCode) {
    ItemPriceSource source = null;
    Iterator sourceIterator = pItemPriceSource.iterator();
    while (sourceIterator.hasNext()) {
      source = (ItemPriceSource) sourceIterator.next();
      if (source.isItemMatch(pCommerceItem, pParentCommerceItem)) {
        // A null currency code accepts any source. Otherwise the first source in list order that
        // matches the item and has the same currency wins.
        if ((pCurrencyCode == null)
            || (pCurrencyCode.equals(source.getCurrencyCode()))) {
          return source;
        }
      }
    }
    return null;
  }

  /**
   * Pulls the ItemPriceSource for the CommerceItem out of the price source
   * map held in the extra parameters.
   */

  public ItemPriceSource getItemPriceSource(ItemPriceInfo pPriceQuote,
      CommerceItem pItem, RepositoryItem pPricingModel, Locale pLocale,
      RepositoryItem pProfile, Map pExtraParameters) {
    if (isLoggingDebug()) {
      logDebug("getItemPriceSource: started");
    }
    ItemPriceSource ps = null;
    if (pExtraParameters != null) {
      Map priceSourceMap = (Map) pExtraParameters
          .get("ItemPriceSourceMapParam");
      // Returns null when there are no extra parameters, no map under "ItemPriceSourceMapParam",
      // or no entry for this item's id.
      if ((priceSourceMap != null) && (priceSourceMap.containsKey(pItem.getId()))) {
        ps = (ItemPriceSource) priceSourceMap.get(pItem.getId());
      }
      if (isLoggingDebug()) {
        logDebug("getItemPriceSource: ItemPriceSource found: " + ps);
      }
      if (isLoggingDebug()) {
        logDebug("getItemPriceSource: ended");
      }
    }
    return ps;
  }

  /**
   * Searches the priceInfo for PricingAdjustments of a particular description.
   */

  public List findAdjustmentsByDescription(ItemPriceInfo pItemPriceInfo,
      String pDescription) {
    if (isLoggingDebug()) {
      logDebug("findAdjustmentsByDescription started with description: "
          + pDescription);
    }
    // A null description gives null rather than an empty list. An info with no adjustments gives
    // an empty list, and pItemPriceInfo must not be null.
    if (pDescription == null) {
      return null;
    }
    List returnAdjustments = new ArrayList();
    List adjustments = pItemPriceInfo.getAdjustments();
    if (adjustments != null) {
      Iterator adjustmentIterator = adjustments.iterator();
      while (adjustmentIterator.hasNext()) {
        PricingAdjustment pa = (PricingAdjustment) adjustmentIterator.next();
        if (pDescription.equals(pa.getAdjustmentDescription())) {
          returnAdjustments.add(pa);
        }
      }
    }
    if (isLoggingDebug()) {
      logDebug("findAdjustmentsByDescription adjustments returned: "
          + returnAdjustments);
    }
    if (isLoggingDebug()) {
      logDebug("findAdjustmentsByDescription ended");
    }
    return returnAdjustments;
  }

  /**
   * Loops through the CommerceItems and returns the total quantity of the
   * items that match pItem's product and sku.
   */

  public long getTotalQuantityForBulkPricing(List pItems, CommerceItem pItem) {
    Iterator itemIterator = pItems.iterator();
    long quantity = 0;
    while (itemIterator.hasNext()) {
      CommerceItem item = (CommerceItem) itemIterator.next();
      if (isMatchForBulkPricing(item, pItem)) {
        quantity += item.getQuantity();
      }
    }
    return quantity;
  }

  /**
   * Loops through the CommerceItems and returns the total quantity for a
   * particular product/sku if pItem is fractional.
   */

  public double getTotalQuantityWithFractionForBulkPricing(List pItems,
      CommerceItem pItem) {
    // Non-fractional items sum their whole quantities, widened to double.
    if (!pItem.isFractional())
      return getTotalQuantityForBulkPricing(pItems, pItem);

    Iterator itemIterator = pItems.iterator();
    BigDecimal quantity = new BigDecimal("0.0");
    while (itemIterator.hasNext()) {
      CommerceItem item = (CommerceItem) itemIterator.next();
      if (isMatchForBulkPricing(item, pItem)) {
        // BigDecimal.valueOf goes through the decimal string of each double, so 0.1 plus 0.2 sums
        // to 0.3 before the final conversion rather than 0.30000000000000004.
        quantity = quantity.add(BigDecimal.valueOf(item
            .getQuantityDerivedAsFloatingPoint()));
      }
    }
    return quantity.doubleValue();
  }

  /**
   * returns true if the two CommerceItems match precisely on product and sku.
   */

  protected boolean isMatchForBulkPricing(CommerceItem pItem1, CommerceItem pItem2) {
    // The reference check lets two null ids match. A single null or unequal values fail the match.
    if (pItem1.getAuxiliaryData().getProductId() != pItem2.getAuxiliaryData()
        .getProductId()) {
      if ((pItem1.getAuxiliaryData().getProductId() == null)
          || (pItem2.getAuxiliaryData().getProductId() == null)
          || (!pItem1.getAuxiliaryData().getProductId().equals(pItem2
              .getAuxiliaryData().getProductId()))) {
        return false;
      }
    }
    if (pItem1.getCatalogRefId() != pItem2.getCatalogRefId()) {
      if ((pItem1.getCatalogRefId() == null)
          || (pItem2.getCatalogRefId() == null)
          || (!pItem1.getCatalogRefId().equals(pItem2.getCatalogRefId()))) {
        return false;
      }
    }
    return true;
  }

  /**
   * generates a key which represents the CommerceItem internally for tiered
   * pricing.
   */

  public Object generateKeyForTieredProcessedItem(CommerceItem pItem) {
    // A key looks like "prod1-sku1". Every item without a product id gets the same key "null",
    // whatever its SKU.
    String key = (pItem.getAuxiliaryData().getProductId() == null ? "null"
        : pItem.getAuxiliaryData().getProductId() + "-"
            + pItem.getCatalogRefId());
    return key;
  }

  /**
   * method to retrieve the highest price using a RepositoryItem (product)
   * by comparing the prices of each child SKU.  This method only looks at the
   * SKU prices, not prices in any price lists.
   * 
   * @param pProduct Product for which the highest child SKU price is required
   * @return highest child sku price
   */
  
  public double retrieveHighestChildSKUPrice(RepositoryItem pProduct) {
    // Returns 0.0 when the product is null, has no child SKUs, or none of them has a price. Each
    // price property read must hold a Double.
    double highestPrice=0.0;

    //make sure product is not null
    if (pProduct == null) {
      if (isLoggingDebug())
        logDebug("retrieveHighestSkuPrice called with null product will return 0.0");
      return highestPrice;
    }
    
    //get list of child SKUs
    List childSKUs = (List)pProduct.getPropertyValue(getChildSKUsPropertyName());

    if (childSKUs != null) {
      for (int i = 0; i < childSKUs.size(); i++) {
        RepositoryItem childSKU = (RepositoryItem)childSKUs.get(i);

        //if child SKU is on sale, get the salePrice property, otherwise get the listPrice property
        Boolean isOnSale = (Boolean)childSKU.getPropertyValue(ON_SALE);
        Object priceObject;
        if (isOnSale != null && isOnSale.booleanValue())
          priceObject = (Object)childSKU.getPropertyValue(SALE_PRICE);
        else
          priceObject = (Object)childSKU.getPropertyValue(LIST_PRICE);

        //if sale or list price is not null, compare to highest price found so far
        if (priceObject != null) {
          double price = ((Double)priceObject).doubleValue();
          //if price is higher than current highest price, it becomes the highest price
          if (highestPrice == 0.0 )
            highestPrice = price;
          if (price > highestPrice)
            highestPrice = price;
        }
      }
    }
    
    return highestPrice;
  }

  /**
   * method to retrieve the lowest price using a RepositoryItem (product)
   * by comparing the prices of each child SKU.  This method only looks at the
   * SKU prices, not prices in any price lists.
   * 
   * @param pProduct Product for which the lowest child SKU price is required
   * @return lowest child sku price
   */
  
  public double retrieveLowestChildSKUPrice(RepositoryItem pProduct) {
    // Returns 0.0 when the product is null, has no child SKUs, or none of them has a price. Each
    // price property read must hold a Double.
    double lowestPrice=0.0;

    //make sure product is not null
    if (pProduct == null) {
      if (isLoggingDebug())
        logDebug("retrieveLowestSkuPrice called with null product will return 0.0");
      return lowestPrice;
    }
    
    //get list of child SKUs
    List childSKUs = (List)pProduct.getPropertyValue(getChildSKUsPropertyName());

    if (childSKUs != null) {
      for (int i = 0; i < childSKUs.size(); i++) {
        RepositoryItem childSKU = (RepositoryItem)childSKUs.get(i);

        //if child SKU is on sale, get the salePrice property, otherwise get the listPrice property
        Boolean isOnSale = (Boolean)childSKU.getPropertyValue(ON_SALE);
        Object priceObject;
        if (isOnSale != null && isOnSale.booleanValue())
          priceObject = (Object)childSKU.getPropertyValue(SALE_PRICE);
        else
          priceObject = (Object)childSKU.getPropertyValue(LIST_PRICE);

        //if sale or list price is not null, compare to lowest price found so far
        if (priceObject != null) {
          // The first price found replaces the 0.0 start value. Without that step no positive
          // price could be lower than it, and the result would stay 0.0.
          double price = ((Double)priceObject).doubleValue();
          //if price is lower than current lowest price, it becomes the lowest price
          if (lowestPrice == 0.0 )
            lowestPrice = price;
          if (price < lowestPrice)
            lowestPrice = price;
        }
      }
    }
    
    return lowestPrice;
  }

  /**
   * Method to retrieve the highest price for the child SKUs of a product from
   * the price list and the sale price list.
   * 
   * @param pProduct product whose child SKUs are priced
   * @param pPriceList price list from which price is retrieved
   * @param pSalePriceList sale price list from which price is retrieved
   * @return highest price
   * @exception PriceListException
   */
  
  public double retrieveHighestPriceListPrice(RepositoryItem pProduct, RepositoryItem pPriceList, RepositoryItem pSalePriceList) throws PriceListException {
    //fall back to the current profile's price list
    if (pPriceList == null)
      pPriceList = getPriceList(ServletUtil.getCurrentUserProfile(), getCommercePropertyManager().getPriceListPropertyName(), true, null);

    // The lists stay empty when no price list is found, and are otherwise filled in child SKU
    // order.
    List listPrices = new Vector();
    List salePrices = new Vector();
    double highestPrice = 0.0;

    //get the price list prices for the catalog keys for all of the child SKUs of the product
    if (pPriceList != null) {
      generatePriceListPrices(pProduct, pPriceList, listPrices);
    } 
      
    //get the sale price list and check for any prices
    if ( pSalePriceList == null)
      pSalePriceList = getPriceList(ServletUtil.getCurrentUserProfile(), getCommercePropertyManager().getSalePriceListPropertyName(), false, null);


    //if we have both a sale price list and a normal price list, check both
    //for the highest price
    if (pSalePriceList != null) {
      generatePriceListPrices(pProduct, pSalePriceList, salePrices);
      
      //now compare the values in listPrices and salePrices to find any price that is higher
      //than the current highest price
      highestPrice = findHighestPrice(listPrices, salePrices);
    }  else {
      //no sale price list so simply check the list price price list
      highestPrice = getHighestPrice(listPrices);
    }
    
    return highestPrice;
  }

  /**
   * Method to retrieve the lowest price for the child SKUs of a product from
   * the price list and the sale price list.
   * 
   * @param pProduct product whose child SKUs are priced
   * @param pPriceList price list from which price is retrieved
   * @param pSalePriceList sale price list from which price is retrieved
   * @return lowest price
   * @exception PriceListException
   */
  
  public double retrieveLowestPriceListPrice(RepositoryItem pProduct, RepositoryItem pPriceList, RepositoryItem pSalePriceList) throws PriceListException {
    //fall back to the current profile's price list
    if (pPriceList == null)
      pPriceList = getPriceList(ServletUtil.getCurrentUserProfile(), getCommercePropertyManager().getPriceListPropertyName(), true, null);

    List listPrices = new Vector();
    List salePrices = new Vector();
    double lowestPrice = 0.0;

    //get the price list prices for the catalog keys for all of the child SKUs of the product
    if (pPriceList != null) {
      generatePriceListPrices(pProduct, pPriceList, listPrices);
    } 
      
    //get the sale price list and check for any prices
    if ( pSalePriceList == null)
      pSalePriceList = getPriceList(ServletUtil.getCurrentUserProfile(), getCommercePropertyManager().getSalePriceListPropertyName(), false, null);


    //if we have both a sale price list and a normal price list, check both
    //for the lowest price
    if (pSalePriceList != null) {
      generatePriceListPrices(pProduct, pSalePriceList, salePrices);
      
      //now find the lowest list and sale price from each list
      double lowlist = getLowestPrice(listPrices);
      double lowsale = getLowestPrice(salePrices);
      
      // On a tie the sale price is used, since the two values are equal then.
      if (lowlist >= lowsale)
        lowestPrice = lowsale;
      else
        lowestPrice = lowlist;
    }  else {
      //no sale price list so simply check the list price price list
      lowestPrice = getLowestPrice(listPrices);
    }
    
    return lowestPrice;
  }


  /**
   * Adds one price item for each child SKU that has a price in pPriceList. SKUs without a price
   * add nothing, so pPrices can be shorter than the SKU list. pProduct must not be null.
   */
  protected void generatePriceListPrices(RepositoryItem pProduct, RepositoryItem pPriceList, List pPrices) {
    List childSKUs = (List)pProduct.getPropertyValue(getChildSKUsPropertyName());

    if (childSKUs != null) {
      for ( int i = 0; i < childSKUs.size(); i++) {
        RepositoryItem sku = (RepositoryItem)childSKUs.get(i);
        // A failure for one SKU is logged and skipped so the remaining SKUs are still priced. The
        // exception never reaches the caller.
        try {
          RepositoryItem price = getPriceListManager().getPrice(pPriceList, pProduct, sku);
          if ( price != null) {
            pPrices.add(price);
          }
        } catch (PriceListException e) {
          if (isLoggingError()) {
            String msg = ResourceUtils.getMsgResource("cannotGetPriceForProduct",
                "atg.commerce.pricing.Resources", sResourceBundle);
            logError(MessageFormat.format(msg, pProduct), e);
          }
        }
      }
    }
  }  
}
