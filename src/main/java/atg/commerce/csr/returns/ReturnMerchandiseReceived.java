package atg.commerce.csr.returns;

import java.util.Map;

/**
 * 
 * An object which represents the receipt of merchandise from an item return 
 *
 */
public class ReturnMerchandiseReceived extends ReturnEvent {
    
  /**
   * Class version string
   */
  public final static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnMerchandiseReceived.java#4 $$Change: 1179550 $"; //$NON-NLS-1$

  /**
   * The type of this event (to be used as a query param).
   */
  public final static String TYPE_MERCHRECEIVED = "ReturnMerchandiseReceived";

  /** Class serial version field */
  static final long serialVersionUID = -2234078171744243773L;

  /**
   * A map from return item id to quantity which has been received
   */
  protected Map<String, Long> mReturnItemToQuantityReceived;

  /**
   * A map from return item id to quantity (fractional value) which has been received
   */
  protected Map<String, Double> mReturnItemToQuantityWithFractionReceived;

  /**
   * A map from return item id to received disposition.
   */
  protected Map<String,String> mReturnItemToReceivedDisposition;

  /**
   * Default Constructor.
   */
  public ReturnMerchandiseReceived() {
  }

  @Override
  public String getType() {
    // A non-null type from the superclass takes precedence. TYPE_MERCHRECEIVED is used only when
    // that type is null.
    String type = super.getType();
    if(type == null) {
      return TYPE_MERCHRECEIVED;
    }
    else {
      return type;
    }
  }

  /**
   * A map from return item id to quantity which has been received
   * 
   * @return Map<String, Long> map of return item id to quantity
   */
  public Map<String, Long> getReturnItemToQuantityReceived() {
    // The map is stored and returned as the same instance passed to the setter, so changes made
    // through either side are visible to the other. It is null until set.
    return mReturnItemToQuantityReceived;
  }

  /**
   * A map from return item id to quantity which was received
   * 
   * @param pReturnItemToQuantityReceived a Map&lt;String,Long&gt;
   *            mapping return item ids to quantities received.
   */
  public void setReturnItemToQuantityReceived(Map<String, Long> pReturnItemToQuantityReceived) {
    // The whole-number and fractional maps are kept separately. Setting one leaves the other
    // unchanged, so consumers must read both.
    mReturnItemToQuantityReceived = pReturnItemToQuantityReceived;
  }

  /**
   * A map from return item id to fractional quantity which was received
   * 
   * @param pReturnItemToQuantityWithFractionReceived a Map&lt;String,Double&gt;
   *            mapping return item ids to fractional quantities received.
   */
  public void setReturnItemToQuantityWithFractionReceived(Map<String, Double> pReturnItemToQuantityWithFractionReceived) {
    mReturnItemToQuantityWithFractionReceived = pReturnItemToQuantityWithFractionReceived;
  }

  /**
   * Returns a Map of Return Item to Fractional Quantity received
   * 
   * @return mReturnItemToQuantityWithFractionReceived returns a map of map of return item to Fractional quantity received.
   */
  public Map<String, Double> getReturnItemToQuantityWithFractionReceived() {
    return mReturnItemToQuantityWithFractionReceived;
  }


  /** 
   * Returns a Map of disposition values for return items
   * 
   * @return Map<String,String> map of return item id to disposition values
   */
  public Map<String, String> getReturnItemToReceivedDisposition(){
    return mReturnItemToReceivedDisposition;
  }

  /**
   * A map from return item id to disposition. Each entry must have a value
   * 
   * @param pReturnItemToReceivedDisposition a Map&lt;String,String&gt;
   *            mapping return item ids to disposition values.
   */
  public void setReturnItemToReceivedDisposition(Map<String, String> pReturnItemToReceivedDisposition){
    // The map is stored as given. Nothing here checks that every entry has a value.
    mReturnItemToReceivedDisposition = pReturnItemToReceivedDisposition;
  }
}
