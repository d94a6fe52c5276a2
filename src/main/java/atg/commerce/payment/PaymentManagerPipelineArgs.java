package atg.commerce.payment;

import atg.commerce.order.Order;
import atg.commerce.order.PaymentGroup;
import atg.payment.PaymentStatus;

import java.util.HashMap;

/**
 * Arguments to pass into the PaymentManagerPipelineMgr prcessor
 * pipeline. Extends HashMap, but provides setXXX/getXXX methods
 * for the known payment manager arguments.
 * 
 */

public class PaymentManagerPipelineArgs
  extends HashMap
{
  /**
   * Each property lives under a fixed key: "Order", "PaymentManager", "PaymentGroup", "amount",
   * "PaymentProcAction", "PaymentInfoObject" and "PaymentStatus". A raw put with one of these keys
   * replaces the property, and a value of the wrong type makes its getter throw
   * ClassCastException. The no-argument constructor starts the map at capacity 11.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/payment/PaymentManagerPipelineArgs.java#3 $$Change: 1174377 $";

  //-------------------------------------
  /**
   * Construct a new PaymentManagerPipelineArgs object
   */
  public PaymentManagerPipelineArgs ()
  { super(11); }

  //-------------------------------------
  /**
   * Construct a new PaymentManagerPipelineArgs object wiht an initial size.
   */
  public PaymentManagerPipelineArgs (int pSize)
  { super(pSize); }

  //-------------------------------------
  /**
   * Construct a new PaymentManagerPipelineArgs object with an initial
   * size and load factor.
   */
  public PaymentManagerPipelineArgs (int pSize, float pLoadFactor)
  { super(pSize, pLoadFactor); }

  //-------------------------------------
  // properties
  //-------------------------------------

  /**
   * Set the order.
   */
  public void setOrder (Order pOrder)
  { put("Order", pOrder); }

  /**
   * Get the Order
   */
  public Order getOrder ()
  { return (Order) get("Order"); }

  //-------------------------------------
  /**
   * Set the PaymentManager.
   */
  public void setPaymentManager (PaymentManager pManager)
  { put("PaymentManager", pManager); }

  /**
   * Get the PaymentManager.
   */
  public PaymentManager getPaymentManager ()
  { return (PaymentManager) get("PaymentManager"); }

  //-------------------------------------
  /**
   * Set the PaymentGroup property.
   */
  public void setPaymentGroup (PaymentGroup pPayment)
  { put("PaymentGroup", pPayment); }

  /**
   * Get the PaymentGroup property.
   */
  public PaymentGroup getPaymentGroup ()
  { return (PaymentGroup) get("PaymentGroup"); }

  //-------------------------------------
  /**
   * Set the amount property.
   */
  public void setAmount (double pAmount)
  { put("amount", new Double(pAmount)); }

  /**
   * Get the amount property.
   */
  public double getAmount ()
  {
    // Anything other than a Double under "amount" throws ClassCastException here, for example an
    // Integer stored by a raw put.
    Double amt = (Double) get("amount");
    // A missing amount reads as 0.0, so unset and an explicit zero look the same to callers.
    return (amt == null ? 0.0 : amt.doubleValue());
  }

  //-------------------------------------
  /**
   * Set the action property.
   */
  public void setAction (PaymentManagerAction pAction)
  { put("PaymentProcAction", pAction); }

  /**
   * Get the action property.
   */
  public PaymentManagerAction getAction ()
  { return (PaymentManagerAction) get("PaymentProcAction"); }

  //-------------------------------------
  /**
   * Set the payment info property.  This just puts the Object
   * into the hashmap with the "PaymentInfoObject" key.
   */
  public void setPaymentInfo (Object pInfo)
  { put("PaymentInfoObject", pInfo); }

  /**
   * Get the payment info property.  This just fetches the Object
   * from the hashmap using the "PaymentInfoObject" key.
   */
  public Object getPaymentInfo ()
  { return (get("PaymentInfoObject")); }

  //-------------------------------------
  /**
   * Set the payment status property.
   */
  public void setPaymentStatus (PaymentStatus pStatus)
  { put("PaymentStatus", pStatus); }

  /**
   * Get the payment status property.
   */
  public PaymentStatus getPaymentStatus ()
  { return ((PaymentStatus) get("PaymentStatus")); }

}  // end PaymentManagerPipelineArgs
