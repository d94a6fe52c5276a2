package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.RepositoryItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.TransactionManager;

/**
 * Serializable holder for a profile's current and saved orders. Every field except the backup flag
 * is transient and written explicitly in writeObject. After deserialization the holder is null, so
 * the getters return only what was read back.
 */
public class RestorableOrders implements Serializable {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/RestorableOrders.java#4 $$Change: 1179550 $";

  private transient OrderHolder mOrderHolder = null;
  private transient RepositoryItem mProfile = null;
  private transient Order mCurrentOrder = null;
  private transient Collection mSavedOrders = null;

// -------------------------------------
// member PROFILE ID
// -------------------------------------

  private transient String mProfileId;

  /**
   * Set profile id
   *
   * @param pProfileId id of the profile associated 
   * with the order holder
   **/
  public void setProfileId(String pProfileId) { mProfileId = pProfileId; }

  /**
   * Get the profile id associated with this order holder.
   *
   * @return id of profile associated with order holder
   **/
  public String getProfileId() {
    // An explicitly set id, such as one restored by readObject, wins over deriving one.
    if (mProfileId != null) {
      return mProfileId;
    }
    // An id is derived only when orders are persisted and the profile is not transient. A null
    // result makes getCurrent and getSaved fall back to the holder.
    if ((mOrderHolder != null) && (mOrderHolder.isPersistOrders()) && 
        (mProfile != null) && (!mProfile.isTransient())) {
      return mProfile.getRepositoryId();
    } else {
      return null;
    }
  }

// -------------------------------------
// member CURRENT - for non-persisted orders only
// -------------------------------------

  private transient Order mCurrent;
  
  /**
   * Set current order, only use for non-persisted orders
   */
  public void setCurrent(Order pCurrent) { mCurrent = pCurrent; }

  /**
   * Returns the current order, only relevant for non-persisted orders
   */ 
  public Order getCurrent() {
    if (mCurrent != null) {
      return mCurrent;
    } else {
      // Get current order only if this is not a persisted order
      // and there is a valid order holder
      if (getProfileId() == null &&
          mOrderHolder != null) {
        if (!mOrderHolder.isCurrentEmpty()) {
          return mOrderHolder.getCurrent();
        }
      }

      return null;
    }
  }

// -------------------------------------
// member SAVED - for non-persisted orders only
// -------------------------------------

  private transient Collection mSaved = null;

  /**
   * Set saved orders, only use for non-persisted orders
   * @beaninfo description: saved orders
   */
  public void setSaved(Collection pSaved) { mSaved = pSaved; }

  /**
   * Returns the saved orders for non-persisted orders
   * @beaninfo description: saved orders
   */ 
  public Collection getSaved() {
    if (mSaved != null) {
      return mSaved;
    } else {
      // Get saved orders only if this is not a persisted order
      // and there is a valid order holder
      if (getProfileId() == null &&
          mOrderHolder != null) {
        if (!mOrderHolder.isSavedEmpty()) {
          return mOrderHolder.getSaved();
        }
      }

      return null;
    }
  }

  /* ------------ Helper Methods/Constants CVV Session backup ------------  */
  boolean mEnableCVVNumberSessionBackup = false;
  
  /**
   * @return true if the card verification numbers are stored
   * outside the orders when serializing. False by default.
   */
  public boolean isEnableCVVNumberSessionBackup() {
    return mEnableCVVNumberSessionBackup;
  }

  /**
   * @param pEnableCVVNumberSessionBackup 
   *    true if the card verification numbers should be stored
   *    outside the orders when serializing. False by default.
   */
  public void setEnableCVVNumberSessionBackup(boolean pEnableCVVNumberSessionBackup) {
    mEnableCVVNumberSessionBackup = pEnableCVVNumberSessionBackup;
  }

  /**
   * Construct and populate restorable orders from
   * parameters.
   *
   * @param pHolder order holder
   * @param pProfile profile
   **/
  public RestorableOrders(OrderHolder pHolder, RepositoryItem pProfile) {
    mOrderHolder = pHolder;
    mProfile = pProfile;
  }
  
  /**
   * Construct and populate restorable orders from
   * parameters.
   * @param pHolder the orderholder
   * @param pProfile the profile
   * @param pEnableCVVNumberSessionBackup
   *             true if the card verification numbers should be stored
   *             outside the orders when serializing.
   */
  public RestorableOrders(OrderHolder pHolder, RepositoryItem pProfile,Boolean pEnableCVVNumberSessionBackup) {
    this(pHolder,pProfile);
    // The Boolean is unboxed here, so a null argument throws NullPointerException.
    mEnableCVVNumberSessionBackup=pEnableCVVNumberSessionBackup;
  }
  
  /**
   * Returns true if both RestorableOrders have the
   * same profile id, current order and saved orders.
   */
  public boolean equals(Object pObject) {
    // Any non-RestorableOrders argument ends in the ClassCastException path and returns false.
    // Comparison uses the derived getter values, not the raw fields.
    if (pObject == null) return false;
    try {
      RestorableOrders datum = (RestorableOrders) pObject;

      if ((getProfileId() == null) && 
          (datum.getProfileId() != null)) return false;
      if (getProfileId() != null &&
          !(getProfileId().equals(datum.getProfileId()))) return false;

      if ((getCurrent() == null) &&
          (datum.getCurrent() != null)) return false;
      if ((getCurrent() != null) &&
          !(getCurrent().equals(datum.getCurrent()))) return false;

      if ((getSaved() == null) &&
          (datum.getSaved() != null)) return false;
      if ((getSaved() != null) &&
          !(getSaved().equals(datum.getSaved()))) return false;

      return true;
    } catch (ClassCastException exc) {
    }

    return false;
  }

  /**
   * Start a transaction and write the object
   *
   * @param pStream Output stream to write
   * @exception IOException
   **/
  private void writeObject(ObjectOutputStream pStream) 
    throws IOException 
  {
    // Write the object
    pStream.defaultWriteObject();

    TransactionDemarcation td = new TransactionDemarcation();

    // Start a transaction
    TransactionManager tm = null;
    if (mOrderHolder != null) {
      tm = mOrderHolder.getTransactionManager();
    }
    try {
      try {
        // Without a holder there is no transaction manager, so the writes run outside any
        // transaction. A failure to begin is ignored and writing continues.
        if (tm != null) td.begin(tm);
      } catch (TransactionDemarcationException exc) {
      }

      // The write order must match readObject: profile id, current order, saved orders, the flag,
      // then the verification map only when the flag is true.
      pStream.writeObject(getProfileId());
      pStream.writeObject(getCurrent());
      pStream.writeObject(getSaved());
      pStream.writeObject(mEnableCVVNumberSessionBackup);
      
      // Verification numbers are keyed by order id, then payment group id. Orders with no credit
      // card payment groups add no entry.
      if(mEnableCVVNumberSessionBackup) {
        Map<String,Map<String,String>>orderCreditCardCVVMap=new HashMap<String,Map<String,String>>();
        addCVVNumbersToMap(getCurrent(), orderCreditCardCVVMap);
        if (getSaved() != null) {
          for (Object object : getSaved()) {
            Order order = (Order)object;
            addCVVNumbersToMap(order, orderCreditCardCVVMap);
          }
        }

        pStream.writeObject(orderCreditCardCVVMap);
      }
      

    } finally {
      try {
        // End is attempted only when begin was attempted, mirroring the tm check above.
        if (tm != null) td.end();
      } catch (TransactionDemarcationException exc) {
      }
    }
  }

  /**
   * Stores the card verification number of each credit card payment
   * group of the order in the map, keyed by order id and payment group id,
   * so that it can be restored.
   * @param pOrder the order
   * @param pOrderCreditCardCVVMap the orderCreditCardcvv map
   */
  private void addCVVNumbersToMap(Order pOrder,
      Map<String, Map<String, String>> pOrderCreditCardCVVMap) {   
    if (pOrder == null) {
      return;
    }    
    
    Map<String,String>creditCardIdToCVVMap=new HashMap<String,String>();
    List paymentGroups = pOrder.getPaymentGroups();
    
    if(paymentGroups!=null) {
      for(Object object : paymentGroups) {
        PaymentGroup pg = (PaymentGroup)object; 
        if(pg instanceof CreditCard) {
          creditCardIdToCVVMap.put(pg.getId(),((CreditCard)pg).getCardVerificationNumber());
        }
      }   
    }
    
    // Empty inner maps are not stored, so readObject only visits orders that had cards.
    if(!creditCardIdToCVVMap.isEmpty()) {
      pOrderCreditCardCVVMap.put(pOrder.getId(), creditCardIdToCVVMap);
    }
            
  }

  /**
   * Read the object
   *
   * @param pStream Input stream to read
   * @exception IOException
   **/
  private void readObject(ObjectInputStream pStream) 
    throws IOException, ClassNotFoundException
  {

    // Read the object
    pStream.defaultReadObject();

    // defaultReadObject restores only mEnableCVVNumberSessionBackup, the one non-transient field.
    // Everything else comes from the explicit reads below.
    String profileId = (String)pStream.readObject();
    setProfileId(profileId);

    Order current = (Order)pStream.readObject();
    setCurrent(current);

    Collection saved = (Collection)pStream.readObject();
    setSaved(saved);
    
    Boolean isEnableCVVNumberSessionBackup=(Boolean)pStream.readObject();
    // A null flag means no map follows in the stream, and the default-read value is kept.
    if(isEnableCVVNumberSessionBackup!=null) {
      setEnableCVVNumberSessionBackup( isEnableCVVNumberSessionBackup);
      
      if(isEnableCVVNumberSessionBackup) {
        Map<String,Map<String,String>>orderCreditCardCVVMap=(Map<String,Map<String,String>>)pStream.readObject();
        if(orderCreditCardCVVMap!=null) {
            restoreOrderPaymentGroupCVVNumbers(getCurrent(), orderCreditCardCVVMap);
            if (getSaved() != null) {
              for (Object object : getSaved()) {
                Order order = (Order) object;
                restoreOrderPaymentGroupCVVNumbers(order, orderCreditCardCVVMap);                
              }
            }
        }
      }
    }
  }

  /**
   * Restore map CVV.
   * 
   * @param order order contain payment group to restore CVV
   * @param pOrderCreditCardCVVMap cvv retored from map
   */
  private void restoreOrderPaymentGroupCVVNumbers(Order order,
      Map<String, Map<String, String>> pOrderCreditCardCVVMap) {

    // Only orders whose id is in the map are touched. A payment group lookup that throws
    // CommerceException skips that entry.
    if (order != null && pOrderCreditCardCVVMap.containsKey(order.getId())) {
      Map<String, String> creditCardIdToCVVMap = pOrderCreditCardCVVMap.get(order.getId());
      for (Map.Entry<String, String> entry : creditCardIdToCVVMap.entrySet()) {
        try {
          PaymentGroup pg = order.getPaymentGroup(entry.getKey());
          ((CreditCard)pg).setCardVerficationNumber(entry.getValue());
        } catch (CommerceException exception) {         
        }
      }
    }
  }

  /**
   * Return a string representation of the object.
   *
   * @return String representation.
   **/
  public String toString() {

    StringBuilder sb = new StringBuilder("RestorableOrders[");
    sb.append("profileId=")
      .append(getProfileId()).append("; ");
    sb.append("current=")
      .append(getCurrent()).append("; ");
    sb.append("saved=")
      .append(getSaved());
    sb.append("]");

    return sb.toString();
  }
}
