package atg.commerce.inventory;

import java.util.Calendar;
import java.util.Date;

/**
* This object stores the raw inventory data about a particular sku.
  */

public class SimpleInventoryInfo {
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/11.2/Java/atg/commerce/inventory/SimpleInventoryInfo.java#4 $$Change: 1179550 $";


  /**
   * Each level exists as a whole-number field and as a fractional field. Nothing here keeps the
   * two in step, so callers must set whichever pair they rely on.
   */
  long mStockLevel;
  double mStockLevelWithFraction;
  long mBackorderLevel;
  double mBackorderLevelWithFraction;
  long mPreorderLevel;
  double mPreorderLevelWithFraction;
  /**
   * Stored as an int and never validated here.
   */
  int mAvailabilityStatus;
  // The message associated with the availability status
  String mAvailabilityStatusMsg;
  // The date of availability.
  Calendar mAvailabilityDate;
  // The available-to-promise information.
  AvailableToPromise mAvailableToPromise;
  // The inventory id.
  String mInventoryId;
  /**
   * the location of the scarce item.
   */
  private String mLocationId;

  //---------------------------------------------------------------------------------------
  // METHODS
  //---------------------------------------------------------------------------------------

  /**
   * @return the stock level.
   */
  public long getStockLevel(){
    return mStockLevel;
  }

//-------------------------------------
  /**
   * Sets the supply
   * @param pStockLevel the amount of stock on hand for the given item at the given location
   * @beaninfo defaultValue: USE_DEFAULT_INT
   */
  public void setStockLevel(long pStockLevel){
    // No range check: negative or zero levels are stored as given.
    mStockLevel = pStockLevel;
  }

//-------------------------------------
  /**
   * Gets the inventory stock level with fraction
   *
   * @return the inventory stock level with fraction
   */
  public double getStockLevelWithFraction() {
    return mStockLevelWithFraction;
  }
  //-------------------------------------
  /**
   * <p>Sets stock level withfraction
   *
   * @param pStockLevelWithFraction the stock level with fraction to be set
   */
  public void setStockLevelWithFraction(double pStockLevelWithFraction) {
    mStockLevelWithFraction = pStockLevelWithFraction;
  }
  //-------------------------------------
  /**
   * <p>
   * gets backorder level
   */
  public long getBackorderLevel(){
    return mBackorderLevel;
  }

//-------------------------------------
  /**
   * Sets the demand
   * @param pBackorderLevel the amount of demand
   * @beaninfo defaultValue: USE_DEFAULT_INT
   */
  public void setBackorderLevel(long pBackorderLevel){
    mBackorderLevel = pBackorderLevel;
  }

  //-------------------------------------
  /**
   * Gets the backorder level with fraction
   *
   * @return the backorder level with fraction
   */
  public double getBackorderLevelWithFraction() {
    return mBackorderLevelWithFraction;
  }
  //-------------------------------------
  /**
   * Sets the backorder level with fraction
   *
   * @param pBackorderLevelWithFraction the backorder level with fraction
   */
  public void setBackorderLevelWithFraction(double pBackorderLevelWithFraction) {
    mBackorderLevelWithFraction = pBackorderLevelWithFraction;
  }
  //-------------------------------------
  /**
   * <p>gets  preorder level
   */

  public long getPreorderLevel() {
    return mPreorderLevel;
  }

//-------------------------------------
  /**
   * Sets the preorder level
   * @param pPreorderLevel the amount of pre-order supply
   * @beaninfo defaultValue: USE_DEFAULT_INT
   */
  public void setPreorderLevel(long pPreorderLevel){
    mPreorderLevel = pPreorderLevel;
  }
  //-------------------------------------
  /**
   * Gets the preorder level with fraction
   *
   * @return the preorder level with fraction
   */

  public double getPreorderLevelWithFraction() {
    return mPreorderLevelWithFraction;
  }
  //-------------------------------------
  /**
   * Sets the preorder level with fraction
   *
   * @param pPreorderLevelWithFraction the preorder level with fraction
   */
  public void setPreorderLevelWithFraction(double pPreorderLevelWithFraction) {
    mPreorderLevelWithFraction = pPreorderLevelWithFraction;
  }
  //-------------------------------------
  /**
   * <p>gets availability status
   */
  public int getAvailabilityStatus(){
    return mAvailabilityStatus;
  }

//-------------------------------------
  /**
   * Sets the status
   * @param pAvailabilityStatus the status
   * @beaninfo defaultValue: USE_DEFAULT_INT
   */
  public void setAvailabilityStatus(int pAvailabilityStatus){
    mAvailabilityStatus = pAvailabilityStatus;
  }

  //-------------------------------------
  /**
   * <p>gets availability status msg
   */
  public String getAvailabilityStatusMsg(){
    return mAvailabilityStatusMsg;
  }

//-------------------------------------
  /**
   * <p>sets  Availability Status Msg
   * @param pAvailabilityStatusMsg  availability Status Msg
   */
  public void setAvailabilityStatusMsg(String pAvailabilityStatusMsg){
    mAvailabilityStatusMsg = pAvailabilityStatusMsg;
  }

//-------------------------------------
  /**
   * Gets the availability date.
   * @return  availability date
   */

  public Calendar getAvailabilityDate(){
    return mAvailabilityDate;
  }

//-------------------------------------
  /**
   * sets the Availability date
   * @param pAvailabilityDate  availability date
   * @beaninfo defaultValue: USE_DEFAULT_INT
   */
  public void setAvailabilityDate(Calendar pAvailabilityDate){
    // Stores the caller's Calendar by reference, so later changes to that object show up here.
    mAvailabilityDate = pAvailabilityDate;
  }

//-------------------------------------
  /**
   * Sets the availability date.
   * @param pAvailabilityDate  availability date
   */
  public void setAvailabilityDate(Date pAvailabilityDate){
    // A null Date clears the stored availability date instead of throwing.
    if (pAvailabilityDate == null) mAvailabilityDate = null;
    else {
      // A new Calendar in the default time zone and locale is built on each call. setTime copies
      // the instant, so later changes to the Date do not affect it.
      mAvailabilityDate = Calendar.getInstance();
      mAvailabilityDate.setTime(pAvailabilityDate);
    }
  } // end of setAvailabilityDate(Date))


//-------------------------------------
  /**
   * Gets the available to promise information.
   * @return  AvailableToPromise object
   */
  public AvailableToPromise getAvailableToPromise(){
    // Returns the stored object itself, so the caller can change it in place.
    return mAvailableToPromise;
  }

//-------------------------------------
  /**
   * Sets the available to promise information.
   * @param pAvailableToPromise  availability to promise object
   * @beaninfo defaultValue: USE_DEFAULT_INT
   */
  public void setAvailableToPromise(AvailableToPromise pAvailableToPromise){
    mAvailableToPromise = pAvailableToPromise;
  }

//-------------------------------------
  /**
   * Gets the inventory id.
   * @return InventoryId
   */
  public String getInventoryId(){
    return mInventoryId;
  }

//-------------------------------------
  /**
   * Sets the inventory id.
   * @param pInventoryId the inventory id
   * @beaninfo defaultValue: USE_DEFAULT_INT
   */
  public void setInventoryId(String pInventoryId){
    mInventoryId = pInventoryId;
  }

  //-------------------------------------
  /**
   * setLocationID
   *
   * Method to set the location id of the scarce resource
   *
   * @beaninfo defaultValue: USE_DEFAULT_INT
   *
   */
  public void setLocationId(String pLocationId){
    mLocationId = pLocationId;
  }

  //-------------------------------------
  /**
   * locationID
   *
   * Method to get the location id of a scarce resource
   *
   */
  public String getLocationId(){
    return mLocationId;
  }

  //-------------------------------------
  /**
   * Returns a string representation of this object.
   * @return a string representation of this object.
   */
  @Override
  public String toString(){
    // Only the levels, status and date are printed. The status message, available-to-promise data,
    // inventory id and location are left out.
    StringBuffer buff = new StringBuffer();
    buff.append("SimpleInventory: \n");
    buff.append("stock level:         " + getStockLevel() + "\n" );
    buff.append("stock level with fraction:         " + getStockLevelWithFraction() + "\n" );
    buff.append("back order level:    " + getBackorderLevel() + "\n" );
    buff.append("back order level with fraction:    " + getBackorderLevelWithFraction() + "\n" );
    buff.append("pre order level:     " + getPreorderLevel() + "\n");
    buff.append("pre order level with fraction:     " + getPreorderLevelWithFraction() + "\n");
    buff.append("availability status: " + getAvailabilityStatus() + "\n" );
    // Calendar.toString prints the internal field dump, not a formatted date. A null date prints
    // as "null".
    buff.append("availability date:   " + getAvailabilityDate() + "\n" );
    return buff.toString();
  }

}
