package atg.commerce.adc.processor;

import atg.adc.ADCRequestData;
import atg.adc.ADCSessionData;
import atg.adc.pipeline.ADCEventPipelineProcessor;
import atg.adc.pipeline.ADCPipelineArgs;
import atg.commerce.adc.CommerceADCSessionData;
import atg.commerce.adc.ProductViewed;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Base event processor for storing ProductViewed objects in session.
 *
 * When a product is viewed, the "addProductViewedObject" method should be called in
 * order to store the appropriate product information in session.
 *
 */
public abstract class ProcAddProductViewed extends ADCEventPipelineProcessor {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/adc/processor/ProcAddProductViewed.java#3 $$Change: 1174377 $";
  //-------------------------------------------------------
  // Class Variables
  //-------------------------------------------------------
  private String mDefaultCategory= null;
  private String mParentCategoryPropertyName = null;
  private boolean mUseParentCategory = false;
  private boolean mUsePreviousRequestCategoryId = false;


  /**
   * This property is the category id that is treated like a missing
   * category id.
   */
  public void setDefaultCategory(String  pDefaultCategory){
    mDefaultCategory = pDefaultCategory;
  }

  public String getDefaultCategory(){
    return mDefaultCategory;
  }

  /**
   * This property is the name of the property off of the product
   * repository item that refers to the parent category.
   */
  public void setParentCategoryPropertyName(String  pParentCategoryPropertyName){
    mParentCategoryPropertyName = pParentCategoryPropertyName;
  }

  public String getParentCategoryPropertyName(){
    return mParentCategoryPropertyName;
  }

  /**
   * This property determines whether the parent category should
   * be used when the category id has not been supplied.
   */
  public void setUseParentCategory(boolean pUseParentCategory){
    mUseParentCategory = pUseParentCategory;
  }

  public boolean isUseParentCategory(){
    return mUseParentCategory;
  }

  /**
   * This property determines whether the previous request category id should
   * be used when the category id has not been supplied.
   */
  public void setUsePreviousRequestCategoryId(boolean pUsePreviousRequestCategoryId){
    mUsePreviousRequestCategoryId = pUsePreviousRequestCategoryId;
  }

  public boolean isUsePreviousRequestCategoryId(){
    return mUsePreviousRequestCategoryId;
  }

  /**
   * This method creates the ProductViewed object
   * in the session and stores the
   * categoryId in the specified productId.
   * @param pArgs PipelineArgs
   * @param pProduct RepositoryItem
   * @param pInCart boolean
   * @return the ProductViewed object
   */
  public ProductViewed addProductViewedObject(ADCPipelineArgs pArgs, RepositoryItem pProduct, boolean pInCart) {
    // pProduct must be non-null, because its repository id becomes the session map key.
    String category = getProductCategoryId(pArgs, pProduct);
    return addProductViewedObject(pArgs, pProduct.getRepositoryId(), category, pInCart);
  }

  /**
   * This method creates the ProductViewed object
   * in the session and stores the
   * categoryId in the specified productId.
   * @param pArgs PipelineArgs
   * @param pProductId String
   * @param pCategoryId String
   * @param pInCart boolean
   * @return the ProductViewed object
   */
  public ProductViewed addProductViewedObject(ADCPipelineArgs pArgs, String pProductId, String pCategoryId, boolean pInCart) {
    // Assumes the session data is a CommerceADCSessionData; any other ADCSessionData fails the
    // cast.
    CommerceADCSessionData sessionData = (CommerceADCSessionData)pArgs.getADCSessionData();
    Hashtable productsViewed = sessionData.getProductsViewed();
    ProductViewed productViewed = null;
    // pProductId must be non-null, because Hashtable rejects null keys.
    productViewed = (ProductViewed)productsViewed.get(pProductId);

    // A product already in the cart keeps its category and flag; one not in the cart takes the new
    // category and pInCart, so a viewed product later added by a scenario is marked in the cart.
    if (productViewed != null) {
      if (!productViewed.isInCart()) {
        productViewed.setCategoryId(pCategoryId);
        productViewed.setInCart(pInCart);
      }
    }
    else {
      productViewed = new ProductViewed();
      productViewed.setProductId(pProductId);
      productViewed.setCategoryId(pCategoryId);
      productViewed.setInCart(pInCart);
      productsViewed.put(pProductId, productViewed);
    }

    return productViewed;
  }
  /**
   * Gets the product category id from the request data
   * or the previous request data.
   * If the useParentCategory is true, then it uses the parent category
   * of the product if no category id was found.
   * @param pArgs pipeline arguments
   * @param pProduct the repository item of the product
   * @return the category id to use with the product viewed
   */
  public String getProductCategoryId(ADCPipelineArgs pArgs, RepositoryItem pProduct){
    ADCRequestData requestData = pArgs.getADCRequestData();
    String categoryId = requestData.getProductCategory();

    // A null, empty or default category counts as missing. With this fallback on, the previous
    // request's id takes its place and is written back to the request data, even when that id is
    // itself null.
    if ((categoryId == null || categoryId.length() == 0 || categoryId.equals(getDefaultCategory()))
        && isUsePreviousRequestCategoryId()){
      ADCSessionData sessionData = pArgs.getADCSessionData();
      categoryId = sessionData.getPreviousRequestCategoryId();
      requestData.setProductCategory(categoryId);
    }

    // Tested again so the parent category applies only when the previous-request fallback was off
    // or gave nothing usable.
    if ((categoryId == null || categoryId.length()==0 || categoryId.equals(getDefaultCategory()))
        && isUseParentCategory()) {
      // The parent property name must be set while useParentCategory is on, and its value must be
      // a RepositoryItem or the cast fails.
      RepositoryItem parentCategory = (RepositoryItem)pProduct.getPropertyValue(getParentCategoryPropertyName());
      if (parentCategory != null) {
        categoryId = parentCategory.getRepositoryId();
      }
      // Written back even when the product has no parent, so the request keeps the null, empty or
      // default value that was found.
      requestData.setProductCategory(categoryId);
    }
    return categoryId;
  }

  /**
   * Entries and their categories are kept; only the inCart flags are reset. Every value must be a
   * ProductViewed.
   */
  public void clearProductsViewedFromCart(Hashtable pProductsViewed){
    // loop through all the productsViewed and set they
    // 'inCart' variable to false.
    Collection values = pProductsViewed.values();
    Iterator iter = values.iterator();
    ProductViewed productViewed = null;
    while (iter.hasNext()) {
      productViewed = (ProductViewed)iter.next();
      productViewed.setInCart(false);
    }
  }
}
