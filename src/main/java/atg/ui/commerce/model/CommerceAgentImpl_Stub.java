/*
 * Implements the CommerceAgent interface on the client side by forwarding every call through a
 * Java RMI RemoteRef instead of doing any work locally. A static initializer looks up the
 * interface's Method objects once and keeps them in static fields, and each instance method passes
 * its Method, its arguments and a method hash to ref.invoke. The reply is cast, or unboxed for int
 * and boolean results, back to the declared return type. Exceptions the interface declares, and
 * runtime exceptions, reach the caller unchanged; any other checked exception is wrapped in
 * UnexpectedException.
 */
package atg.ui.commerce.model;

import atg.beans.DynamicBeanInfo;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.repository.RepositoryException;
import atg.ui.commerce.pricing.priceLists.PriceItemState;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.repository.model.RepositoryItemState;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Final, holds no per-call state beyond the inherited remote reference, and adds nothing but the
 * forwarding methods, so one stub instance can serve any number of calls.
 */
public final class CommerceAgentImpl_Stub extends RemoteStub implements CommerceAgent, Remote {
  /**
   * Fixed serialization version for the stub, so a stub serialized by one side deserializes on the
   * other only when both use this same value.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Each Method field is written once, in the static initializer, and then only read; each is the
   * key passed to ref.invoke that names which remote method runs.
   */
  private static Method methodAddPrice;
  private static Method methodApplyLocaleChangeToDescendantPriceLists;
  private static Method methodGetCatalogRepositoryName;
  private static Method methodGetCatalogsContainingThisCatalog;
  private static Method methodGetCommerceContextExtensionConfiguration;
  private static Method methodGetConfigurableSkuPricesWithSubSkus;
  private static Method methodGetGenerateInfoObjects;
  private static Method methodGetMaxFractionDigitsForPrices;
  private static Method methodGetMergedCategoryBeanInfo;
  private static Method methodGetMergedProductBeanInfo;
  private static Method methodGetMergedSKUBeanInfo;
  private static Method methodGetMinFractionDigitsForPrices;
  private static Method methodGetPrice;
  private static Method methodGetProductPricesNoSkus;
  private static Method methodGetProductPricesWithSkus;
  private static Method methodGetProductSkuPrices;
  private static Method methodGetProductsCategories;
  private static Method methodGetSkuPrices;
  private static Method methodGetSubSkuPrices;
  private static Method methodIsCategoryReferenced;
  private static Method methodPerformCatalogMaintenance;
  private static Method methodRemovePrice;
  private static Method methodUpdateAll;
  private static Method methodUpdatePrice;
  /**
   * Class objects cached by the static initializer so that each class name is resolved through
   * loadClass only the first time it is needed; later lookups reuse the stored value through the
   * null-check ternaries.
   */
  static Class commerceAgentClass;
  static Class priceItemStateClass;
  static Class repositoryItemStateClass;
  static Class stringClass;
  static Class clientRepositoryItemClass;
  static Class stringArrayClass;
  static Class arrayListClass;

  // Resolves the remote interface methods once, caching the parameter classes lazily.
  static {
    // Every lookup below runs at class initialization, before any stub instance exists, so an
    // interface that no longer has one of these signatures makes the class unusable rather than
    // failing on a later call.
    try {
      // getMethod matches on the exact parameter types in order, so the Class array here must list
      // PriceItemState exactly as the interface declares it.
      methodAddPrice = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("addPrice", new Class[]{priceItemStateClass != null?priceItemStateClass:(priceItemStateClass = loadClass("atg.ui.commerce.pricing.priceLists.PriceItemState"))});
      // Parameter order matters for the lookup: RepositoryItemState first, then String; swapping
      // them would find no method and end initialization with NoSuchMethodError.
      methodApplyLocaleChangeToDescendantPriceLists = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("applyLocaleChangeToDescendantPriceLists", new Class[]{repositoryItemStateClass != null?repositoryItemStateClass:(repositoryItemStateClass = loadClass("atg.ui.repository.model.RepositoryItemState")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
      // An empty Class array selects the no-argument overload.
      methodGetCatalogRepositoryName = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getCatalogRepositoryName", new Class[0]);
      methodGetCatalogsContainingThisCatalog = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getCatalogsContainingThisCatalog", new Class[]{clientRepositoryItemClass != null?clientRepositoryItemClass:(clientRepositoryItemClass = loadClass("atg.ui.repository.model.ClientRepositoryItem"))});
      methodGetCommerceContextExtensionConfiguration = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getCommerceContextExtensionConfiguration", new Class[0]);
      // "[Ljava.lang.String;" is the name Class.forName accepts for String[], and all three
      // parameters share that one cached class.
      methodGetConfigurableSkuPricesWithSubSkus = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getConfigurableSkuPricesWithSubSkus", new Class[]{stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;")), stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;")), stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;"))});
      methodGetGenerateInfoObjects = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getGenerateInfoObjects", new Class[0]);
      methodGetMaxFractionDigitsForPrices = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getMaxFractionDigitsForPrices", new Class[0]);
      methodGetMergedCategoryBeanInfo = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getMergedCategoryBeanInfo", new Class[0]);
      methodGetMergedProductBeanInfo = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getMergedProductBeanInfo", new Class[0]);
      methodGetMergedSKUBeanInfo = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getMergedSKUBeanInfo", new Class[0]);
      methodGetMinFractionDigitsForPrices = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getMinFractionDigitsForPrices", new Class[0]);
      methodGetPrice = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getPrice", new Class[]{stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
      methodGetProductPricesNoSkus = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getProductPricesNoSkus", new Class[]{stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;")), stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;"))});
      methodGetProductPricesWithSkus = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getProductPricesWithSkus", new Class[]{stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;")), stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;")), stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;"))});
      // The mixed signature String[], String, String is matched position by position, which is how
      // this entry differs from the three-array lookups above it.
      methodGetProductSkuPrices = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getProductSkuPrices", new Class[]{stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
      methodGetProductsCategories = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getProductsCategories", new Class[]{clientRepositoryItemClass != null?clientRepositoryItemClass:(clientRepositoryItemClass = loadClass("atg.ui.repository.model.ClientRepositoryItem"))});
      methodGetSkuPrices = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getSkuPrices", new Class[]{stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;")), stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;"))});
      methodGetSubSkuPrices = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("getSubSkuPrices", new Class[]{stringArrayClass != null?stringArrayClass:(stringArrayClass = loadClass("[Ljava.lang.String;")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
      methodIsCategoryReferenced = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("isCategoryReferenced", new Class[]{clientRepositoryItemClass != null?clientRepositoryItemClass:(clientRepositoryItemClass = loadClass("atg.ui.repository.model.ClientRepositoryItem")), clientRepositoryItemClass != null?clientRepositoryItemClass:(clientRepositoryItemClass = loadClass("atg.ui.repository.model.ClientRepositoryItem"))});
      methodPerformCatalogMaintenance = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("performCatalogMaintenance", new Class[0]);
      methodRemovePrice = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("removePrice", new Class[]{clientRepositoryItemClass != null?clientRepositoryItemClass:(clientRepositoryItemClass = loadClass("atg.ui.repository.model.ClientRepositoryItem")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String")), stringClass != null?stringClass:(stringClass = loadClass("java.lang.String"))});
      // The lookup uses ArrayList rather than a wider collection type because getMethod requires
      // the exact declared parameter class.
      methodUpdateAll = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("updateAll", new Class[]{arrayListClass != null?arrayListClass:(arrayListClass = loadClass("java.util.ArrayList"))});
      methodUpdatePrice = (commerceAgentClass != null?commerceAgentClass:(commerceAgentClass = loadClass("atg.ui.commerce.model.CommerceAgent"))).getMethod("updatePrice", new Class[]{priceItemStateClass != null?priceItemStateClass:(priceItemStateClass = loadClass("atg.ui.commerce.pricing.priceLists.PriceItemState"))});
    } catch(NoSuchMethodException e) {
      // Turns the checked lookup failure into an Error, which leaves the static initializer as is;
      // the class is then marked failed, and any later attempt to use it ends in
      // NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  /**
   * The RemoteRef handed in is stored by RemoteStub as the inherited ref field that every method
   * below calls, so it must point at a live remote object for any call to succeed.
   */
  public CommerceAgentImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * Sends the given price state to the remote implementation and returns the PriceItemState it
   * sends back; nothing is changed or checked locally.
   */
  public PriceItemState addPrice(PriceItemState state) throws PriceListException, RepositoryException, RemoteException {
    try {
      // ref.invoke marshals the argument array, sends the call identified by the Method and its
      // hash (the value that lets the receiving side pick the method), waits, and returns the
      // unmarshalled result or throws what the remote side threw.
      Object result = this.ref.invoke(this, methodAddPrice, new Object[]{state}, 7192941929939333898L);
      // The cast trusts the remote side to return the declared type; any other type would raise
      // ClassCastException here, which the RuntimeException clause passes on unchanged.
      return (PriceItemState)result;
    } catch(RuntimeException e) {
      // RuntimeException is caught first so unchecked errors reach the caller as they are and are
      // not wrapped by the final Exception clause.
      throw e;
    } catch(RemoteException e) {
      // RemoteException covers transport and marshalling failures as well as remote failures
      // reported as such, and is rethrown as is.
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      // Any checked exception that addPrice does not declare cannot be rethrown under its own
      // type, so it is wrapped in UnexpectedException, which is itself a RemoteException and fits
      // the throws clause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Void remote call: it passes the item state and the String in that order and reports success
   * only by returning without an exception.
   */
  public void applyLocaleChangeToDescendantPriceLists(RepositoryItemState state, String value) throws PriceListException, RepositoryException, RemoteException {
    try {
      // The value invoke returns for a void method is not used, so no cast takes place.
      this.ref.invoke(this, methodApplyLocaleChangeToDescendantPriceLists, new Object[]{state, value}, -2289387205832058610L);
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolves a class by name through Class.forName, which uses the loader of this stub class; a
   * missing class becomes NoClassDefFoundError, so a bad name also stops class initialization.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Returns the String the remote side produces; a null reply passes through the cast as null.
   */
  public String getCatalogRepositoryName() throws RemoteException {
    try {
      // A null argument array stands for a call with no parameters; only methods whose Method has
      // zero parameters pass null.
      Object result = this.ref.invoke(this, methodGetCatalogRepositoryName, (Object[])null, -4085171325865905739L);
      return (String)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards one ClientRepositoryItem and returns the Collection built remotely, already
   * deserialized, so changes to it stay local.
   */
  public Collection getCatalogsContainingThisCatalog(ClientRepositoryItem item) throws RepositoryException, RemoteException {
    try {
      // RepositoryException thrown remotely comes back through invoke and is rethrown by its own
      // clause below with its type intact.
      Object result = this.ref.invoke(this, methodGetCatalogsContainingThisCatalog, new Object[]{item}, 3082119272426430058L);
      return (Collection)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call that returns the remote Map as a local deserialized Map.
   */
  public Map getCommerceContextExtensionConfiguration() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetCommerceContextExtensionConfiguration, (Object[])null, -406515556093674834L);
      return (Map)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Passes three String arrays in declared order and returns a Map array; the arrays travel as
   * serialized copies, so the remote side cannot modify the caller's arrays.
   */
  public Map[] getConfigurableSkuPricesWithSubSkus(String[] firstIds, String[] secondIds, String[] thirdIds) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetConfigurableSkuPricesWithSubSkus, new Object[]{firstIds, secondIds, thirdIds}, 7052098472239211558L);
      return (Map[])result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes the Boolean that invoke returns, because remote results always arrive as objects even
   * when the interface returns a primitive.
   */
  public boolean getGenerateInfoObjects() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetGenerateInfoObjects, (Object[])null, -2237933733533029214L);
      return ((Boolean)result).booleanValue();
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same unboxing pattern as the boolean getter, but with Integer; a reply that is not an Integer
   * fails the cast with ClassCastException.
   */
  public int getMaxFractionDigitsForPrices() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetMaxFractionDigitsForPrices, (Object[])null, -5853496554768527246L);
      return ((Integer)result).intValue();
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the remotely built DynamicBeanInfo; it and the two getters after it differ only in the
   * Method and hash they pass.
   */
  public DynamicBeanInfo getMergedCategoryBeanInfo() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetMergedCategoryBeanInfo, (Object[])null, 264317758549791067L);
      return (DynamicBeanInfo)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same shape as the category variant, using the product Method and its own hash.
   */
  public DynamicBeanInfo getMergedProductBeanInfo() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetMergedProductBeanInfo, (Object[])null, -1064343196367020408L);
      return (DynamicBeanInfo)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same shape again for the SKU Method; each Method must be paired with its own hash or the
   * remote side may not match the call.
   */
  public DynamicBeanInfo getMergedSKUBeanInfo() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetMergedSKUBeanInfo, (Object[])null, 1027736028963415719L);
      return (DynamicBeanInfo)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The Integer reply is unboxed as in getMaxFractionDigitsForPrices; the two values are fetched
   * by separate remote calls.
   */
  public int getMinFractionDigitsForPrices() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetMinFractionDigitsForPrices, (Object[])null, 6588071554605297045L);
      return ((Integer)result).intValue();
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends two Strings, in the order given, and returns the single PriceItemState the remote side
   * looks up.
   */
  public PriceItemState getPrice(String firstId, String secondId) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetPrice, new Object[]{firstId, secondId}, -7670408962327371333L);
      return (PriceItemState)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Two-array variant of the price lookups; the remote side decides the meaning and length of the
   * returned Map array.
   */
  public Map[] getProductPricesNoSkus(String[] firstIds, String[] secondIds) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetProductPricesNoSkus, new Object[]{firstIds, secondIds}, 4501744305306622644L);
      return (Map[])result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Three-array variant; its argument order and the return type match
   * getConfigurableSkuPricesWithSubSkus, but a different Method and hash select a different remote
   * method.
   */
  public Map[] getProductPricesWithSkus(String[] firstIds, String[] secondIds, String[] thirdIds) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetProductPricesWithSkus, new Object[]{firstIds, secondIds, thirdIds}, -4657920591189106322L);
      return (Map[])result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one String array plus two Strings and returns a PriceItemState array.
   */
  public PriceItemState[] getProductSkuPrices(String[] ids, String firstId, String secondId) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetProductSkuPrices, new Object[]{ids, firstId, secondId}, 9062552639062496927L);
      return (PriceItemState[])result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Single-item query that returns a Collection and can throw RepositoryException but not
   * PriceListException, so it has one clause fewer than the pricing calls.
   */
  public Collection getProductsCategories(ClientRepositoryItem item) throws RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetProductsCategories, new Object[]{item}, 3150891795404169603L);
      return (Collection)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Two-array lookup returning Map array, with the same exception handling as the other pricing
   * queries.
   */
  public Map[] getSkuPrices(String[] firstIds, String[] secondIds) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetSkuPrices, new Object[]{firstIds, secondIds}, 3470323326913684372L);
      return (Map[])result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same argument shape as getProductSkuPrices but bound to the sub-SKU Method and its hash.
   */
  public PriceItemState[] getSubSkuPrices(String[] ids, String firstId, String secondId) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetSubSkuPrices, new Object[]{ids, firstId, secondId}, -1839353506924910262L);
      return (PriceItemState[])result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends two ClientRepositoryItem values in the order given and unboxes the Boolean reply.
   */
  public boolean isCategoryReferenced(ClientRepositoryItem item, ClientRepositoryItem otherItem) throws RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodIsCategoryReferenced, new Object[]{item, otherItem}, 6243272073536028632L);
      return ((Boolean)result).booleanValue();
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument void call whose only declared exception is RemoteException; any other checked
   * failure arrives as UnexpectedException.
   */
  public void performCatalogMaintenance() throws RemoteException {
    try {
      this.ref.invoke(this, methodPerformCatalogMaintenance, (Object[])null, -7638774523305204548L);
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends an item plus two Strings and returns the PriceItemState the remote side sends back.
   */
  public PriceItemState removePrice(ClientRepositoryItem item, String firstId, String secondId) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodRemovePrice, new Object[]{item, firstId, secondId}, 6312263945271683407L);
      return (PriceItemState)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the whole ArrayList in one call; its elements must be serializable for marshalling to
   * succeed, otherwise the failure comes back as a RemoteException.
   */
  public void updateAll(ArrayList list) throws RepositoryException, RemoteException {
    try {
      this.ref.invoke(this, methodUpdateAll, new Object[]{list}, 6163658461404804305L);
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the state in one call and returns the PriceItemState the remote side replies with, in
   * the same way as addPrice but bound to a different Method and hash.
   */
  public PriceItemState updatePrice(PriceItemState state) throws PriceListException, RepositoryException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodUpdatePrice, new Object[]{state}, 3745339392482449161L);
      return (PriceItemState)result;
    } catch(RuntimeException e) {
      throw e;
    } catch(RemoteException e) {
      throw e;
    } catch(PriceListException e) {
      throw e;
    } catch(RepositoryException e) {
      throw e;
    } catch(Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
