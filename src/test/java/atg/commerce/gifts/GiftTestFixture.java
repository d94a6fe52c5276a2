package atg.commerce.gifts;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupManager;
import atg.commerce.order.SimpleOrderManager;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.util.Arrays;
import java.util.Date;

/**
 * Starts the container and makes the data of the gift-purchase tests: catalog product gprod1
 * with skus gsku1 and gsku2, users, addresses and gift lists.
 */
class GiftTestFixture {
  Nucleus mNucleus;
  GiftlistManager mManager;
  SimpleOrderManager mOrderManager;
  MutableRepository mProfiles;

  /** Starts the container on config/ and fills the catalog. */
  GiftTestFixture() throws Exception {
    mNucleus = Nucleus.startNucleus("config");
    mManager = (GiftlistManager) mNucleus.resolveName("/atg/commerce/gifts/GiftlistManager");
    mOrderManager = (SimpleOrderManager) mNucleus.resolveName("/atg/commerce/order/OrderManager");
    mProfiles = (MutableRepository) mManager.getGiftlistTools().getProfileRepository();
    MutableRepository catalog = (MutableRepository)
      ((CatalogTools) mNucleus.resolveName("/atg/commerce/catalog/CatalogTools")).getCatalog();
    MutableRepositoryItem sku1 = catalog.createItem("gsku1", "sku");
    catalog.addItem(sku1);
    MutableRepositoryItem sku2 = catalog.createItem("gsku2", "sku");
    catalog.addItem(sku2);
    MutableRepositoryItem product = catalog.createItem("gprod1", "product");
    product.setPropertyValue("displayName", "Teapot");
    product.setPropertyValue("childSKUs", Arrays.asList(sku1, sku2));
    catalog.addItem(product);
  }

  /** Adds a user and returns its id. */
  String newUser(String pFirstName, String pLastName) throws Exception {
    MutableRepositoryItem user = mProfiles.createItem("user");
    user.setPropertyValue("firstName", pFirstName);
    user.setPropertyValue("lastName", pLastName);
    mProfiles.addItem(user);
    return user.getRepositoryId();
  }

  /** Returns the user item for update. */
  MutableRepositoryItem user(String pId) throws Exception {
    return mProfiles.getItemForUpdate(pId, "user");
  }

  /** Adds an address at a street and returns its id. */
  String newAddress(String pStreet) throws Exception {
    MutableRepositoryItem address = mProfiles.createItem("contactInfo");
    address.setPropertyValue("address1", pStreet);
    address.setPropertyValue("city", "Springfield");
    address.setPropertyValue("postalCode", "12345");
    mProfiles.addItem(address);
    return address.getRepositoryId();
  }

  /** Creates a published wedding list of an owner, shipped to an address (or none). */
  String newGiftlist(String pOwnerId, String pAddressId) throws Exception {
    return mManager.createGiftlist(pOwnerId, true, "Wedding", new Date(), "wedding", pAddressId);
  }

  /** Puts a quantity of gsku1 on a gift list; returns the gift item id. */
  String addTeapots(String pGiftlistId, long pQuantity) throws Exception {
    mManager.addCatalogItemToGiftlist("gsku1", "gprod1", pGiftlistId, null, pQuantity);
    return mManager.getGiftlistItemId(pGiftlistId, "gsku1");
  }

  /** Returns a new order of a shopper with one hardgood shipping group without address. */
  Order newOrder(String pShopperId) throws Exception {
    Order order = mOrderManager.createOrder(pShopperId);
    ShippingGroupManager sgm = mOrderManager.getShippingGroupManager();
    sgm.addShippingGroupToOrder(order, sgm.createShippingGroup());
    return order;
  }

  /** Returns the first shipping group of an order. */
  static ShippingGroup firstGroup(Order pOrder) {
    return (ShippingGroup) pOrder.getShippingGroups().get(0);
  }
}
