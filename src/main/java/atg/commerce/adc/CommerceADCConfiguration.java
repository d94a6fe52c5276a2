package atg.commerce.adc;

import atg.adc.ADCConfiguration;
import atg.repository.MutableRepository;
import atg.repository.Repository;

/**
 * CommerceADCConfiguration extends ADCConfiguration to provide
 * more functionality for setting configuration properties for
 * an e-commerce ADC.
 */

public class CommerceADCConfiguration extends ADCConfiguration {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/CommerceADCConfiguration.java#3 $$Change: 1174377 $";

  // variables
  private String []  mCartEventJMSTypes  = null;
  /**
   * All references and names start as null until configured, and this class sets no defaults, so
   * readers see null for anything left unset.
   */
  private Repository mCatalogRepository  = null;
  /**
   * Package-private, unlike most fields here. Code in atg.commerce.adc can read or change it
   * without the setter.
   */
  String     mCategoryIdPropertyName = null;
  private String     mCategoryItemName   = null;
  private String     mCategoryNamePropertyName = null;
  private String     mCategoryParentCategoryPropertyName = null;
  /**
   * Also package-private, so code in the same package can reach it without the accessors.
   */
  String     mCommerceItemItemDescriptorName = null;
  private String []  mItemRemovedFromOrderJMSTypes = null;
  /**
   * Package-private as well. It is typed MutableRepository, so only a writable repository fits,
   * while the catalog accepts any Repository.
   */
  MutableRepository     mOrderRepository   = null;
  private String     mProductItemType    = null;
  private String     mProductNamePropertyName = null;
  private String     mProductParentCategoryPropertyName = null;
  private String []  mProductViewedJMSTypes = null;
  private String []  mRestoreOrderJMSTypes  = null;
  private String []  mScenarioAddedItemToOrderJMSTypes = null;
  private String     mScenarioCategoryId    = null;
  private String     mShoppingCartPath   = null;
  private String []  mSubmitOrderJMSTypes      = null;
  /**
   * Primitive, so it is false rather than null when never configured.
   */
  private boolean    mUseParentCategory;

  //-----------------------------------
  /**
   * Set CartEventJMSTypes
   * @param pCartEventJMSTypes pCartEventJMSTypes to set
   */
  public void setCartEventJMSTypes(String [] pCartEventJMSTypes){
    // The array is kept by reference, not copied. Later changes to the caller's array show through
    // the getter, and the same holds for every array property in this class.
    mCartEventJMSTypes = pCartEventJMSTypes;
  }

  /**
   *
   * @return the cartEventJMSTypes
   */
  public String [] getCartEventJMSTypes() {
    // Null when never configured, so callers must check before iterating.
    return mCartEventJMSTypes;
  }

  //-----------------------------------
  /**
   * Set CatalogRepository
   * @param pCatalogRepository pCatalogRepository to set
   */
  public void setCatalogRepository(Repository pCatalogRepository){
    mCatalogRepository = pCatalogRepository;
  }

  /**
   *
   * @return the catalogRepository
   */
  public Repository getCatalogRepository() {
    return mCatalogRepository;
  }

  //-----------------------------------
  /**
   * Set CategoryIdPropertyName
   * @param pCategoryIdPropertyName pCategoryIdPropertyName to set
   */
  public void setCategoryIdPropertyName(String pCategoryIdPropertyName){
    mCategoryIdPropertyName = pCategoryIdPropertyName;
  }

  /**
   *
   * @return the categoryIdPropertyName
   */
  public String getCategoryIdPropertyName() {
    return mCategoryIdPropertyName;
  }

  //-----------------------------------
  /**
   * Set CategoryItemName
   * @param pCategoryItemName pCategoryItemName to set
   */
  public void setCategoryItemName(String pCategoryItemName){
    mCategoryItemName = pCategoryItemName;
  }

  /**
   *
   * @return the categoryItemName
   */
  public String getCategoryItemName() {
    return mCategoryItemName;
  }

  //-----------------------------------
  /**
   * Set CategoryNamePropertyName
   * @param pCategoryNamePropertyName pCategoryNamePropertyName to set
   */
  public void setCategoryNamePropertyName(String pCategoryNamePropertyName){
    mCategoryNamePropertyName = pCategoryNamePropertyName;
  }

  /**
   *
   * @return the categoryNamePropertyName
   */
  public String getCategoryNamePropertyName() {
    return mCategoryNamePropertyName;
  }

  //-----------------------------------
  /**
   * Set CategoryParentCategoryPropertyName
   * @param pCategoryParentCategoryPropertyName pCategoryParentCategoryPropertyName to set
   */
  public void setCategoryParentCategoryPropertyName(String pCategoryParentCategoryPropertyName){
    mCategoryParentCategoryPropertyName = pCategoryParentCategoryPropertyName;
  }

  /**
   *
   * @return the categoryParentCategoryPropertyName
   */
  public String getCategoryParentCategoryPropertyName() {
    return mCategoryParentCategoryPropertyName;
  }

  //-----------------------------------
  /**
   * Set CommerceItemItemDescriptorName
   * @param pCommerceItemItemDescriptorName pCommerceItemItemDescriptorName to set
   */
  public void setCommerceItemItemDescriptorName(String pCommerceItemItemDescriptorName){
    mCommerceItemItemDescriptorName = pCommerceItemItemDescriptorName;
  }

  /**
   *
   * @return the commerceItemItemDescriptorName
   */
  public String getCommerceItemItemDescriptorName() {
    return mCommerceItemItemDescriptorName;
  }

  //-----------------------------------
  /**
   * Set ItemRemovedFromOrderJMSTypes
   * @param pItemRemovedFromOrderJMSTypes pItemRemovedFromOrderJMSTypes to set
   */
  public void setItemRemovedFromOrderJMSTypes(String [] pItemRemovedFromOrderJMSTypes){
    mItemRemovedFromOrderJMSTypes = pItemRemovedFromOrderJMSTypes;
  }

  /**
   *
   * @return the itemRemovedFromOrderJMSTypes
   */
  public String [] getItemRemovedFromOrderJMSTypes() {
    return mItemRemovedFromOrderJMSTypes;
  }

  //-----------------------------------
  /**
   * Set OrderRepository
   * @param pOrderRepository pOrderRepository to set
   */
  public void setOrderRepository(MutableRepository pOrderRepository){
    mOrderRepository = pOrderRepository;
  }

  /**
   *
   * @return the orderRepository
   */
  public MutableRepository getOrderRepository() {
    return mOrderRepository;
  }

  //-----------------------------------
  /**
   * Set ProductItemType
   * @param pProductItemType pProductItemType to set
   */
  public void setProductItemType(String pProductItemType){
    mProductItemType = pProductItemType;
  }

  /**
   *
   * @return the productItemType
   */
  public String getProductItemType() {
    return mProductItemType;
  }

  //-----------------------------------
  /**
   * Set ProductNamePropertyName
   * @param pProductNamePropertyName pProductNamePropertyName to set
   */
  public void setProductNamePropertyName(String pProductNamePropertyName){
    mProductNamePropertyName = pProductNamePropertyName;
  }

  /**
   *
   * @return the productNamePropertyName
   */
  public String getProductNamePropertyName() {
    return mProductNamePropertyName;
  }

  //-----------------------------------
  /**
   * Set ProductParentCategoryPropertyName
   * @param pProductParentCategoryPropertyName pProductParentCategoryPropertyName to set
   */
  public void setProductParentCategoryPropertyName(String pProductParentCategoryPropertyName){
    mProductParentCategoryPropertyName = pProductParentCategoryPropertyName;
  }

  /**
   *
   * @return the productParentCategoryPropertyName
   */
  public String getProductParentCategoryPropertyName() {
    return mProductParentCategoryPropertyName;
  }

  //-----------------------------------
  /**
   * Set ProductViewedJMSTypes
   * @param pProductViewedJMSTypes pProductViewedJMSTypes to set
   */
  public void setProductViewedJMSTypes(String [] pProductViewedJMSTypes){
    mProductViewedJMSTypes = pProductViewedJMSTypes;
  }

  /**
   *
   * @return the productViewedJMSTypes
   */
  public String [] getProductViewedJMSTypes() {
    return mProductViewedJMSTypes;
  }

  //-----------------------------------
  /**
   * Set RestoreOrderJMSTypes
   * @param pRestoreOrderJMSTypes pRestoreOrderJMSTypes to set
   */
  public void setRestoreOrderJMSTypes(String [] pRestoreOrderJMSTypes){
    mRestoreOrderJMSTypes = pRestoreOrderJMSTypes;
  }

  /**
   *
   * @return the restoreOrderJMSTypes
   */
  public String [] getRestoreOrderJMSTypes() {
    return mRestoreOrderJMSTypes;
  }

  //-----------------------------------
  /**
   * Set ScenarioAddedItemToOrderJMSTypes
   * @param pScenarioAddedItemToOrderJMSTypes pScenarioAddedItemToOrderJMSTypes to set
   */
  public void setScenarioAddedItemToOrderJMSTypes(String [] pScenarioAddedItemToOrderJMSTypes){
    mScenarioAddedItemToOrderJMSTypes = pScenarioAddedItemToOrderJMSTypes;
  }

  /**
   *
   * @return the scenarioAddedItemToOrderJMSTypes
   */
  public String [] getScenarioAddedItemToOrderJMSTypes() {
    return mScenarioAddedItemToOrderJMSTypes;
  }

  //-----------------------------------
  /**
   * Set ScenarioCategoryId
   * @param pScenarioCategoryId pScenarioCategoryId to set
   */
  public void setScenarioCategoryId(String pScenarioCategoryId){
    // Separate from the scenarioCategoryId field on ProcScenarioAddedItemToOrder. Setting one
    // leaves the other unchanged.
    mScenarioCategoryId = pScenarioCategoryId;
  }

  /**
   *
   * @return the scenarioCategoryId
   */
  public String getScenarioCategoryId() {
    return mScenarioCategoryId;
  }

  //-----------------------------------
  /**
   * Set ShoppingCartPath
   * @param pShoppingCartPath pShoppingCartPath to set
   */
  public void setShoppingCartPath(String pShoppingCartPath){
    mShoppingCartPath = pShoppingCartPath;
  }

  /**
   *
   * @return the shoppingCartPath
   */
  public String getShoppingCartPath() {
    return mShoppingCartPath;
  }

  //-----------------------------------
  /**
   * Set SubmitOrderJMSTypes
   * @param pSubmitOrderJMSTypes pSubmitOrderJMSTypes to set
   */
  public void setSubmitOrderJMSTypes(String [] pSubmitOrderJMSTypes){
    mSubmitOrderJMSTypes = pSubmitOrderJMSTypes;
  }

  /**
   *
   * @return the submitOrderJMSTypes
   */
  public String [] getSubmitOrderJMSTypes() {
    return mSubmitOrderJMSTypes;
  }

  //-----------------------------------
  /**
   * Set UseParentCategory
   * @param pUseParentCategory pUseParentCategory to set
   */
  public void setUseParentCategory(boolean pUseParentCategory){
    // Separate from the useParentCategory flag on ProcAddProductViewed. Setting this one does not
    // change that processor's behaviour.
    mUseParentCategory = pUseParentCategory;
  }

  /**
   *
   * @return the useParentCategory
   */
  public boolean isUseParentCategory() {
    return mUseParentCategory;
  }


}
