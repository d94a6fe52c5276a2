/*
 * Stand-in for the platform's per-request activity data. It keeps the
 * category and the product category collected for the request.
 */
package atg.adc;

/**
 * Activity data collected during one request.
 */
public class ADCRequestData {

  String mCategory;
  String mProductCategory;

  /** Returns the category set for this request. */
  public String getCategory() {
    return mCategory;
  }

  /** Sets the category of this request. */
  public void setCategory(String pCategory) {
    mCategory = pCategory;
  }

  /** Returns the category of the product viewed in this request. */
  public String getProductCategory() {
    return mProductCategory;
  }

  /** Sets the category of the product viewed in this request. */
  public void setProductCategory(String pProductCategory) {
    mProductCategory = pProductCategory;
  }
}
