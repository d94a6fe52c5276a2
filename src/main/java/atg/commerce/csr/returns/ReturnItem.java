package atg.commerce.csr.returns;

import atg.commerce.order.CommerceItem;
import atg.commerce.states.StateDefinitions;
import atg.core.util.NumberUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * <p>This class models an item in a Return. A Return can have many
 * ReturnItems. This class has supporting methods for reading
 * ReturnItems from the repository and writing them back.</p>
 */
public class ReturnItem implements Serializable {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnItem.java#4 $$Change: 1179550 $";

  /**
   * A fixed serialVersionUID keeps serialized instances readable as long as the field layout stays
   * compatible.
   */
  private static final long serialVersionUID = -6296858979270728793L;

  CommerceItem mCommerceItem;
  String mDisposition;
  String mId;
  long mQuantityReceived;
  double mQuantityWithFractionReceived;
  private void setCommerceItem(CommerceItem pCommerceItem){
    mCommerceItem = pCommerceItem;
  }
  /**
   * Return the CommerceItem indicated in the ReturnItem
   */
  public CommerceItem getCommerceItem(){
    return mCommerceItem;
  }

  /**
   * Set the disposition assigned to the ReturnItem.
   */
  public void setDisposition(String pDisposition){
    mDisposition = pDisposition;
  }
  /**
   * Return the disposition assigned to the ReturnItem.
   */
  public String getDisposition(){
    return mDisposition;
  }

  /**
   * The id, shipping group and state are set from the stored item in loadReturnItem rather than by
   * outside callers.
   */
  protected void setId(String pId){
    this.mId = pId;
  }

  /**
   * Return the Id for the ReturnItem.
   */
  public String getId(){
    return mId;
  }

  /**
   * Set the quantity of this item received back.
   */
  public void setQuantityReceived(long pQuantityReceived){
    mQuantityReceived = pQuantityReceived;
  }
  /**
   * Return the quantity of this item received back.
   */
  public long getQuantityReceived(){
    return mQuantityReceived;
  }

  /**
   * Set the (fractional) quantity of this item received back.
   */
  public void setQuantityWithFractionReceived(double pQuantityWithFractionReceived){
    mQuantityWithFractionReceived = pQuantityWithFractionReceived;
  }
  /**
   * Return the (fractional) quantity of this item received back.
   */
  public double getQuantityWithFractionReceived(){
    return mQuantityWithFractionReceived;
  }

  /**
   * Derive the quantity of this return item based on the original CommerceItem
   */
  public double getQuantityReceivedDerivedAsFloatingPoint(){
    // The fractional value wins only when it is above 0.0; otherwise the whole-number count is
    // widened to double. For example, 2.5 and 3 give 2.5, while 0.0 and 3 give 3.0. The same rule
    // applies to every ...DerivedAsFloatingPoint getter.
    return ( getQuantityWithFractionReceived()  > 0.0 ) ? getQuantityWithFractionReceived() : getQuantityReceived();
  }

  long mQuantityReturned = 0;

  public void setQuantityReturned(long pQuantityReturned){
    mQuantityReturned = pQuantityReturned;
  }
  public long getQuantityReturned(){
    return mQuantityReturned;
  }

  double mQuantityWithFractionReturned = 0;

  public void setQuantityWithFractionReturned(double pQuantityWithFractionReturned){
    mQuantityWithFractionReturned = pQuantityWithFractionReturned;
  }
  public double getQuantityWithFractionReturned(){
    return mQuantityWithFractionReturned;
  }

  /**
   * Derive the quantity of this return item based on the original CommerceItem
   */
  public double getQuantityReturnedDerivedAsFloatingPoint(){
    return ( getQuantityWithFractionReturned()  > 0.0 ) ? getQuantityWithFractionReturned() : getQuantityReturned();
  }



  long mQuantityShipped = 0;

  /**
   * Set the quantity of this item shipped to the customer.
   */
  public void setQuantityShipped(long pQuantityShipped){
    mQuantityShipped = pQuantityShipped;    
  }
  /**
   * Return the quantity of this item shipped to the customer.
   */
  public long getQuantityShipped(){
    return mQuantityShipped;
  }

  double mQuantityWithFractionShipped = 0;

  /**
   * Set the quantity of this item shipped to the customer.
   */
  public void setQuantityWithFractionShipped(double pQuantityWithFractionShipped){
    mQuantityWithFractionShipped = pQuantityWithFractionShipped;
  }
  /**
   * Return the quantity of this item shipped to the customer.
   */
  public double getQuantityWithFractionShipped(){
    return mQuantityWithFractionShipped;
  }

  /**
   * Derive the quantity of this return item based on the original CommerceItem
   */
  public double getQuantityShippedDerivedAsFloatingPoint(){
    return ( getQuantityWithFractionShipped()  > 0.0 ) ? getQuantityWithFractionShipped() : getQuantityShipped();
  }

  long mQuantityToExchange;

  /**
   * Set the quantity of the item to be exchanged.
   */
  public void setQuantityToExchange(long pQuantityToExchange){
    mQuantityToExchange = pQuantityToExchange;
  }
  /**
   * Return the entire quantity to be exchanged in this ReturnItem.
   */
  public long getQuantityToExchange(){
    return mQuantityToExchange;
  }

  double mQuantityWithFractionToExchange;

  /**
   * Set the (fractional) quantity of the item to be exchanged.
   */
  public void setQuantityWithFractionToExchange(double pQuantityWithFractionToExchange){
    mQuantityWithFractionToExchange = pQuantityWithFractionToExchange;
  }
  /**
   * Return the entire quantity to be exchanged in this ReturnItem.
   */
  public double getQuantityWithFractionToExchange(){
    return mQuantityWithFractionToExchange;
  }

  /**
   * Derive the quantity of this return item based on the original CommerceItem
   */
  public double getQuantityToExchangeDerivedAsFloatingPoint(){
    return ( getQuantityWithFractionToExchange()  > 0.0 ) ? getQuantityWithFractionToExchange() : getQuantityToExchange();
  }

  long mQuantityToReturn;

  /**
   * The quantity of the entire item to be returned in
   * this ReturnItem.
   */
  public void setQuantityToReturn(long pQuantityToReturn){
    mQuantityToReturn = pQuantityToReturn;
  }
  /**
   * Return the entire quantity to be returned in this ReturnItem.
   */
  public long getQuantityToReturn(){
    return mQuantityToReturn;
  }

  double mQuantityWithFractionToReturn;

  /**
   * The quantity of the entire item to be returned in
   * this ReturnItem.
   */
  public void setQuantityWithFractionToReturn(double pQuantityWithFractionToReturn){
    mQuantityWithFractionToReturn = pQuantityWithFractionToReturn;
  }
  /**
   * Return the quantity of the entire item to be returned in this ReturnItem.
   */
  public double getQuantityWithFractionToReturn(){
    return mQuantityWithFractionToReturn;
  }

  /**
   * Derive the quantity of this return item based on the original CommerceItem
   */
  public double getQuantityToReturnDerivedAsFloatingPoint(){
    return ( getQuantityWithFractionToReturn()  > 0.0 ) ? getQuantityWithFractionToReturn() : getQuantityToReturn();
  }


  double mRefundAmount;

  /**
   * Set the amount of money to be refunded for this item.
   */
  public void setRefundAmount(double pRefundAmount){
    mRefundAmount = pRefundAmount;
  }

  public double getRefundAmount(){
    return mRefundAmount;
  }

  String mReturnReason; 

  /**
   * Set the return request's reason code
   * @param pReturnReason reason code
   */
  public void setReturnReason(String pReturnReason){
    mReturnReason = pReturnReason;
  }
  public String getReturnReason(){
    return mReturnReason;
  }


  /**
   * Defaults to true, so a new item can be editable. When false, isEditable always returns false.
   */
  boolean mReturnShipmentRequired = true;
  /**
   * Set whether the return requires an
   * RMA shipment.
   */
  public void setReturnShipmentRequired(boolean pReturnShipmentRequired){
    mReturnShipmentRequired = pReturnShipmentRequired;
  }
  /**
   * Return the whether the return requires an
   * RMA shipment.
   */
  public boolean isReturnShipmentRequired(){
    return mReturnShipmentRequired;
  }

  String mShippingGroupId;

  protected void setShippingGroupId(String pShippingGroupId){
    mShippingGroupId = pShippingGroupId;
  }

  public String getShippingGroupId(){
    return mShippingGroupId;
  }

  /**
   * A new item starts in "initial" until loadReturnItem replaces it with the stored state, which
   * may be null.
   */
  String mState = "initial";

  protected void setState(String pState){
    mState = pState;
  }

  public String getState(){
    return mState;
  }

  public String getStateAsUserResource() {
     // The current state is looked up in the return-item state definitions to get a displayable
     // label.
     return StateDefinitions.RETURNITEMSTATES.getStateAsUserResource(getState());
  }

  public String getStateDetailAsUserResource() {
     // Same lookup, but for the longer description of the current state.
     return StateDefinitions.RETURNITEMSTATES.getStateDescriptionAsUserResource(getState());
  }

//-------------------------------------
// member variables
//-------------------------------------
  double mSuggestedRefundAmount = 0;
/**
 * The suggested amount of money to be refunded for this item, alongside
 * the suggested shipping and tax refund shares.
 */

  public void setSuggestedRefundAmount(double pSuggestedRefundAmount) {
    mSuggestedRefundAmount = pSuggestedRefundAmount;
  }

  public double getSuggestedRefundAmount() {
    return mSuggestedRefundAmount;
  }

  double mSuggestedShippingRefundShare;

  public double getSuggestedShippingRefundShare() {
    return mSuggestedShippingRefundShare;
  }

  public void setSuggestedShippingRefundShare(double pSuggestedShippingRefundShare) {
    mSuggestedShippingRefundShare = pSuggestedShippingRefundShare;
  }

  double mSuggestedTaxRefundShare;

  public double getSuggestedTaxRefundShare() {
    return mSuggestedTaxRefundShare;
  }

  public void setSuggestedTaxRefundShare(double pSuggestedTaxRefundShare) {
    mSuggestedTaxRefundShare = pSuggestedTaxRefundShare;
  }


/**
 * The actual shipping refund share granted
 */

  double mActualShippingRefundShare;

  public double getActualShippingRefundShare() {
    return mActualShippingRefundShare;
  }

  public void setActualShippingRefundShare(double pActualShippingRefundShare) {
    mActualShippingRefundShare = pActualShippingRefundShare;
  }

  /**
 * The actual tax refund share granted
 */


  double mActualTaxRefundShare;

  public double getActualTaxRefundShare() {
    return mActualTaxRefundShare;
  }

  public void setActualTaxRefundShare(double pActualTaxRefundShare) {
    mActualTaxRefundShare = pActualTaxRefundShare;
  }


//-------------------------------------
// constructors
//-------------------------------------
  public ReturnItem(CommerceItem pCommerceItem){
    setCommerceItem(pCommerceItem);
  }

//-------------------------------------
  /**
   * Return the quantity of this commerce item that can still be returned.
   *
   * @return quantityShipped - quantityReturned.
   */
  public long getQuantityAvailable(){
    long quantityAvailable = getQuantityShipped() - getQuantityReturned();
    // A negative difference is clamped to zero. For example, 2 shipped and 3 returned gives 0, not
    // -2.
    if(quantityAvailable < 0) return 0;
    else return quantityAvailable;
  }

//-------------------------------------
  /**
   * Return the (float) quantity of this commerce item that can still be returned.
   *
   * @return quantityShipped - quantityReturned.
   */
  public double getQuantityWithFractionAvailable(){
    // Only the fractional fields are used, with no whole-number fallback, so this is 0 whenever no
    // fractional quantities were set.
    double quantityAvailable = NumberUtils.subtract(getQuantityWithFractionShipped(),getQuantityWithFractionReturned()).doubleValue();
    if(quantityAvailable < 0) return 0;
    else return quantityAvailable;
  }

  /**
   * Return the derived (float) quantity of this commerce item that can still be returned.
   *
   * @return quantityShipped - quantityReturned.
   */
  public double getQuantityAvailableDerivedAsFloatingPoint(){
    // Each side is derived on its own, so the two may come from different fields. For example,
    // shipped 0.0/4 and returned 1.5/0 give 4.0 - 1.5 = 2.5.
    double quantityAvailable = NumberUtils.subtract(getQuantityShippedDerivedAsFloatingPoint(),getQuantityReturnedDerivedAsFloatingPoint()).doubleValue();
    if(quantityAvailable < 0) return 0;
    else return quantityAvailable;
  }

  /**
   * Return the quantity of this commerce item that is represented
   * by the sum of the quantity attributes: quantityToReturn + quantityToExchange.
   *
   * @return quantityToReturn + quantityToExchange.
   */
  public long getQuantityToProcess(){
    // Plain long addition, ignoring the fractional fields;
    // getQuantityToProcessDerivedAsFloatingPoint honours them.
    return getQuantityToReturn() + getQuantityToExchange();
  }

  /**
   * Return the quantity of this commerce item that is represented
   * by the sum of the quantity attributes as Float: quantityWithFractionToReturn + quantityWithFractionToExchange.
   *
   * @return quantityToReturn + quantityToExchange.
   */
  public double getQuantityWithFractionToProcess(){
    return NumberUtils.add(getQuantityWithFractionToReturn(),getQuantityWithFractionToExchange()).doubleValue();
  }

  /**
   * Return the derived (float) quantity of this commerce item that is represented
   * by the sum of the quantity attributes as Float derived from original CommerceItem: quantityWithFractionToReturn + quantityWithFractionToExchange.
   *
   * @return quantityToReturn + quantityToExchange.
   */
  public double getQuantityToProcessDerivedAsFloatingPoint(){
    return NumberUtils.add(getQuantityToReturnDerivedAsFloatingPoint(),getQuantityToExchangeDerivedAsFloatingPoint()).doubleValue();
  }

    /**
   * Return true if the ReturnItem is editable by the agent
   */
  public boolean isEditable(){
    if (isReturnShipmentRequired()) {
      // The fractional-aware totals are compared, and only a result of exactly -1 counts as
      // "less". The item stays editable while less has been received than is to be processed. For
      // example, 1 received of 3 to process is editable; 3 of 3 is not.
      int c =  NumberUtils.compareTo(getQuantityReceivedDerivedAsFloatingPoint(),getQuantityToProcessDerivedAsFloatingPoint());
      return ( c == -1 );
    } else {
      // if a return shipment is not required, the item is never editable
      return false;
    }
  }

//-------------------------------------
  // item cost adjustments

  protected Collection mItemCostAdjustments = new HashSet();

  /**
   * This returns the live set, not a copy, so callers' changes affect this item. Because it is a
   * HashSet, an adjustment equal to one already held is not added twice.
   */
  public Collection getItemCostAdjustments() {
    return mItemCostAdjustments;
  }

  public void addItemCostAdjustment(ItemCostAdjustment
                                    pItemCostAdjustment) {
    Collection c = getItemCostAdjustments();
    c.add(pItemCostAdjustment);
  }

  public void addItemCostAdjustments(Collection
                                     pItemCostAdjustments) {
    // A null collection throws NullPointerException, and an element that is not an
    // ItemCostAdjustment throws ClassCastException. Elements added before the failure stay added.
    for ( Iterator i = pItemCostAdjustments.iterator();
          i.hasNext(); ) {
      addItemCostAdjustment((ItemCostAdjustment) i.next());
    }
  }

  public void clearItemCostAdjustments() {
    Collection c = getItemCostAdjustments();
    c.clear();
  }

//-------------------------------------
  @Override
  public String toString(){
    StringBuffer buf = new StringBuffer();
    buf.append("ReturnItem");
    buf.append('[');

    buf.append("CommerceItem:");
    // A missing commerce item prints as "null" rather than throwing.
    if(mCommerceItem == null)
      buf.append("null");
    else
      buf.append(mCommerceItem.toString());

    buf.append("; Shipping Group:");
    buf.append(mShippingGroupId);

    // The derived quantities are printed, so the output reflects whichever of the whole or
    // fractional fields is in effect.
    buf.append("; QuantityShippedDerivedAsFloatingPoint:");
    buf.append(Double.valueOf(getQuantityShippedDerivedAsFloatingPoint()).toString());

    buf.append("; QuantityReturnedDerivedAsFloatingPoint:");
    buf.append(Double.valueOf(getQuantityReturnedDerivedAsFloatingPoint()).toString());

    buf.append("; QuantityToReturnDerivedAsFloatingPoint:");
    buf.append(Double.valueOf(getQuantityToReturnDerivedAsFloatingPoint()).toString());

    buf.append("; QuantityAvailableDerivedAsFloatingPoint:");
    buf.append(Double.valueOf(getQuantityAvailableDerivedAsFloatingPoint()).toString());

    buf.append("; Reason:");
    buf.append(mReturnReason);

    buf.append("; ReturnShipmentRequired:");
    buf.append(Boolean.valueOf(mReturnShipmentRequired).toString());

    buf.append(']');
    buf.append(';');
    return buf.toString();
  }


public static ReturnItem getInstance(CommerceItem pCommerceItem){
   // Every call creates a new ReturnItem; nothing is cached or shared.
   return new ReturnItem(pCommerceItem);
}




public void loadReturnItem(RepositoryItem pSource)
  throws ReturnException{
 
  ReturnTools rtools = ReturnTools.getReturnTools();
  RepositoryItem t;

  // A disposition is optional; when it is absent the current disposition is left unchanged.
  t =
    (RepositoryItem)pSource.getPropertyValue(rtools.getDispositionPropertyName());
  if(t != null)
    setDisposition(t.getRepositoryId());

  setId(pSource.getRepositoryId());

  // The whole-number quantities are cast and unboxed with no null check, so a missing value throws
  // NullPointerException. The fractional ones default to 0.0 instead.
  long qr =
    ((Long)pSource.getPropertyValue(rtools.getQuantityReceivedPropertyName())).longValue();
  setQuantityReceived(qr);

  Object o = pSource.getPropertyValue(rtools.getQuantityWithFractionReceivedPropertyName());
  double qwfr = 0.0;
  if(o != null)
    qwfr = ((Double)o).doubleValue();

  setQuantityWithFractionReceived(qwfr);

  // Returned and shipped are taken from the commerce item, not from pSource, so saveReturnItem
  // never writes them. The commerce item given to the constructor must not be null here.
  CommerceItem citem = getCommerceItem();
  setQuantityReturned(citem.getReturnedQuantity());
  setQuantityWithFractionReturned(citem.getReturnedQuantityWithFraction());

  // The commerce item's quantity is net of what was returned, so shipped adds the returned
  // quantity back; the available-quantity getters subtract it. For example, quantity 3 with 2
  // returned gives 5 shipped and 3 available.
  setQuantityShipped(citem.getQuantity() + citem.getReturnedQuantity());
  setQuantityWithFractionShipped(NumberUtils.add(citem.getQuantityWithFraction(),citem.getReturnedQuantityWithFraction()).doubleValue());



  long qe =
    ((Long)pSource.getPropertyValue(rtools.getQuantityToExchangePropertyName())).longValue();
  setQuantityToExchange(qe);

  o = pSource.getPropertyValue(rtools.getQuantityWithFractionToExchangePropertyName());
  double qwfe = 0.0;
  if(o != null)
    qwfe = ((Double)o).doubleValue();

  setQuantityWithFractionToExchange(qwfe);

  
  long qs =
    ((Long)pSource.getPropertyValue(rtools.getQuantityToReturnPropertyName())).longValue();
  setQuantityToReturn(qs);


  o = pSource.getPropertyValue(rtools.getQuantityWithFractionToReturnPropertyName());
  double qwf = 0.0;
  if(o != null)
    qwf = ((Double)o).doubleValue();

  setQuantityWithFractionToReturn(qwf);

  double ra =
    ((Double)pSource.getPropertyValue(rtools.getRefundAmountPropertyName())).doubleValue();

  setRefundAmount(ra);

  // The repository holds the reason item; only its id is kept
  t = (RepositoryItem)pSource.getPropertyValue(rtools.getReasonPropertyName());
  setReturnReason(t.getRepositoryId());

  boolean rsr =  ((Boolean)pSource.getPropertyValue(rtools.getReturnRequiredPropertyName())).booleanValue();
  setReturnShipmentRequired(rsr);

  String sgid = (String)pSource.getPropertyValue(rtools.getShippingGroupIdPropertyName());
  setShippingGroupId(sgid);

  String s =
    (String)pSource.getPropertyValue(rtools.getStatePropertyName());
  setState(s);

  // The refund shares are read without null checks, so each must be present in the stored item.
  double v = ((Double)pSource.getPropertyValue(rtools.getSuggestedShippingRefundSharePropertyName())).doubleValue();
  setSuggestedShippingRefundShare(v);

  v = ((Double)pSource.getPropertyValue(rtools.getSuggestedTaxRefundSharePropertyName())).doubleValue();
  setSuggestedTaxRefundShare(v);

   v = ((Double)pSource.getPropertyValue(rtools.getActualShippingRefundSharePropertyName())).doubleValue();
  setActualShippingRefundShare(v);

  v = ((Double)pSource.getPropertyValue(rtools.getActualTaxRefundSharePropertyName())).doubleValue();
  setActualTaxRefundShare(v);



}



public void saveReturnItem(MutableRepositoryItem pDestination)
  throws ReturnException{

  ReturnTools rtools = ReturnTools.getReturnTools();


  try{
  // The commerce item is stored by id, so a null commerce item fails here.
  pDestination.setPropertyValue(rtools.getCommerceItemIdPropertyName(), getCommerceItem().getId());
  pDestination.setPropertyValue(rtools.getShippingGroupIdPropertyName(), getShippingGroupId());
  pDestination.setPropertyValue(rtools.getQuantityToReturnPropertyName(), getQuantityToReturn());
  pDestination.setPropertyValue(rtools.getQuantityWithFractionToReturnPropertyName(), getQuantityWithFractionToReturn());
  pDestination.setPropertyValue(rtools.getQuantityToExchangePropertyName(), getQuantityToExchange());
  pDestination.setPropertyValue(rtools.getQuantityWithFractionToExchangePropertyName(), getQuantityWithFractionToExchange());
  pDestination.setPropertyValue(rtools.getReturnItemStatePropertyName(), getState());
  pDestination.setPropertyValue(rtools.getReturnRequiredPropertyName(), isReturnShipmentRequired());
  pDestination.setPropertyValue(rtools.getQuantityReceivedPropertyName(), getQuantityReceived());
  pDestination.setPropertyValue(rtools.getQuantityWithFractionReceivedPropertyName(), getQuantityWithFractionReceived());

  // Only the reason id is held in memory, so the item is looked up again in the return repository
  // under the return-reasons descriptor before it is stored.
  RepositoryItem ri = rtools.getReturnRepository().getItem(getReturnReason(),rtools.getReturnReasonsItemDescriptorName());

  pDestination.setPropertyValue(rtools.getReasonPropertyName(), ri);
  // The refund amount is wrapped explicitly as a Double; the other numeric values are boxed
  // automatically.
  pDestination.setPropertyValue(rtools.getRefundAmountPropertyName(), new Double(getRefundAmount()));
  String disposition = getDisposition();
  // A null disposition writes nothing, so whatever value pDestination already holds is kept.
  if(disposition != null){
    RepositoryItem item = rtools.retrieveDisposition(disposition);
    pDestination.setPropertyValue(rtools.getDispositionPropertyName(),item);
  }

  pDestination.setPropertyValue(rtools.getSuggestedShippingRefundSharePropertyName(),getSuggestedShippingRefundShare());
  pDestination.setPropertyValue(rtools.getSuggestedTaxRefundSharePropertyName(),getSuggestedTaxRefundShare());
  pDestination.setPropertyValue(rtools.getActualShippingRefundSharePropertyName(),getActualShippingRefundShare());
  pDestination.setPropertyValue(rtools.getActualTaxRefundSharePropertyName(),getActualTaxRefundShare());

  }
  catch(RepositoryException _ex){
    throw new ReturnException(_ex);
  }

 }

 

}
