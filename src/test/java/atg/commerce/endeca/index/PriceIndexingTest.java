package atg.commerce.endeca.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.commerce.pricing.priceLists.PriceListManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.PropertyAccessorImpl;
import atg.repository.search.indexing.VariantProducer;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: prices for the search index. The price list variant producer puts each configured set of
 * price lists on the indexing context; the accessors index the active price, the price list pair
 * and the price in a named list; the range dimension takes the locale of the lists.
 */
public class PriceIndexingTest {
  static Nucleus sNucleus;
  static PriceListManager sPlm;
  static RepositoryItem sSku1, sSku2;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus("config");
    sPlm = (PriceListManager) sNucleus.resolveName("/atg/commerce/pricing/priceLists/PriceListManager");
    RepositoryItem list = priceList("listPrices", "en_US");
    RepositoryItem sale = priceList("salePrices", "fr_FR");
    MutableRepository catalog = (MutableRepository) sNucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
    sSku1 = catalog.addItem(catalog.createItem("sku1", "sku"));
    sSku2 = catalog.addItem(catalog.createItem("sku2", "sku"));
    price(list, "sku1", 10.0, null);
    price(sale, "sku1", 8.0, null);
    price(list, "sku2", 20.0, null);
    // a sale of sku2 that starts in two days
    price(sale, "sku2", 15.0, new Date(System.currentTimeMillis() + 2 * 86400000L));
  }

  static RepositoryItem priceList(String pId, String pLocale) throws Exception {
    MutableRepository repository = sPlm.getPriceListRepository();
    MutableRepositoryItem list = repository.createItem(pId, "priceList");
    list.setPropertyValue("locale", pLocale);
    return repository.addItem(list);
  }

  static void price(RepositoryItem pList, String pSku, double pPrice, Date pStart) throws Exception {
    MutableRepositoryItem price = (MutableRepositoryItem) sPlm.createPrice(pList, "listPrice", null, pSku, pStart, null);
    price.setPropertyValue("priceList", pList);
    price.setPropertyValue("listPrice", pPrice);
    sPlm.getPriceListRepository().addItem(price);
  }

  /** Reads an indexed property the way the indexing framework does. */
  static Object index(String pAccessor, Context pContext, RepositoryItem pItem, String pPropertyName) throws Exception {
    Method read = PropertyAccessorImpl.class.getDeclaredMethod("getTextOrMetaPropertyValue",
      Context.class, RepositoryItem.class, String.class, PropertyTypeEnum.class);
    read.setAccessible(true);
    return read.invoke(sNucleus.resolveName("/atg/commerce/endeca/index/accessor/" + pAccessor),
      pContext, pItem, pPropertyName, PropertyTypeEnum.META);
  }

  /** A context of a new indexing run, on the given variant of the price list producer. */
  static Context variant(int pIndex, RepositoryItem pSku) {
    Context context = new Context(null);
    VariantProducer producer = (VariantProducer) sNucleus.resolveName("/atg/commerce/search/producer/PriceListVariantProducer");
    assertTrue(producer.prepareNextVariant(context, "sku.activePrice", pSku, pIndex, new HashMap()));
    return context;
  }

  @Test
  public void eachPriceListVariantIndexesItsActivePriceAndPair() throws Exception {
    Context context = variant(0, sSku1);
    assertEquals(8.0, index("ActivePriceAccessor", context, sSku1, "sku.activePrice"));
    assertEquals("salePrices_listPrices", index("PriceListPairAccessor", context, sSku1, "sku.priceListPair"));
    // a SKU the first list does not price takes the price of the next list
    assertEquals(20.0, index("ActivePriceAccessor", context, sSku2, "sku.activePrice"));

    context = variant(1, sSku1);
    assertEquals(10.0, index("ActivePriceAccessor", context, sSku1, "sku.activePrice"));
    assertEquals("listPrices", index("PriceListPairAccessor", context, sSku1, "sku.priceListPair"));

    Map unique = new HashMap();
    VariantProducer producer = (VariantProducer) sNucleus.resolveName("/atg/commerce/search/producer/PriceListVariantProducer");
    assertFalse(producer.prepareNextVariant(new Context(null), "sku.activePrice", sSku1, 2, unique));
  }

  @Test
  public void theActivePriceIsTheOneInForceAtTheIndexingTime() throws Exception {
    Context context = variant(0, sSku2);
    // another view of the run fixed the indexing time three days ahead: the sale has started
    context.setGlobalAttribute(ActivePriceCalculator.INDEXING_TIME, System.currentTimeMillis() + 3 * 86400000L);
    assertEquals(15.0, index("ActivePriceAccessor", context, sSku2, "sku.activePrice"));
  }

  @Test
  public void withoutPriceListsOnTheContextNothingIsIndexed() throws Exception {
    Context context = new Context(null);
    assertNull(index("ActivePriceAccessor", context, sSku1, "sku.activePrice"));
    assertNull(index("PriceListPairAccessor", context, sSku1, "sku.priceListPair"));
  }

  @Test
  public void thePriceInANamedListIsZeroWhenMissing() throws Exception {
    Context context = new Context(null);
    assertEquals(10.0, index("EndecaPricePropertyAccessor", context, sSku1, "price_listPrices"));
    assertEquals(0.0, index("EndecaPricePropertyAccessor", context, sSku1, "price_nosuchList"));
    // a name without the prefix names no list
    assertEquals(0.0, index("EndecaPricePropertyAccessor", context, sSku1, "listPrices"));
  }

  @Test
  public void theRangeDimensionTakesTheLocaleOfTheLastListThatHasOne() throws Exception {
    Object sync = sNucleus.resolveName(
      "/atg/commerce/endeca/index/dimension/PriceListRangeDimensionValuesSynchronization");
    Method locale = sync.getClass().getDeclaredMethod("getLocaleAssociatedWithValue", Context.class, String.class);
    locale.setAccessible(true);
    Context context = new Context(null);
    context.setAttribute("atg.priceListVariantProdcer.priceListIds", new String[] {"salePrices", "listPrices", "nosuch"});
    assertEquals(Locale.US, locale.invoke(sync, context, "sku.activePrice"));
    context.setAttribute("atg.priceListVariantProdcer.priceListIds", new String[] {"salePrices"});
    assertEquals(Locale.FRANCE, locale.invoke(sync, context, "sku.activePrice"));
    // no price lists: the base synchronization's locale (none)
    assertNull(locale.invoke(sync, new Context(null), "sku.activePrice"));
  }
}
