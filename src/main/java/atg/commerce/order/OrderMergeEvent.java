package atg.commerce.order;

/**
 * Event describing the merge of a source order into a destination order.
 */
public class OrderMergeEvent 
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrderMergeEvent.java#3 $ $Change: 1174377 $";

  /**
   * @param pSourceOrder the order merged from
   * @param pDestinationOrder the order merged into
   * @param pWillDeleteSource whether the source order will be deleted
   */
  public OrderMergeEvent(Order pSourceOrder, 
                         Order pDestinationOrder,
                         boolean pWillDeleteSource)
  {
    // Stored as given, with no null checks; sameOrder, hashCode and toString all allow either
    // order to be null.
    this.mSourceOrder = pSourceOrder;
    this.mDestinationOrder = pDestinationOrder;
    this.mWillDeleteSource = pWillDeleteSource;
  }

  /**
   * @return the Order that is merged into the destination order
   */
  public Order getSourceOrder()
  {
    return mSourceOrder;
  }
  
  protected Order mSourceOrder;
  
  /**
   * @return the Order that the source order is merged into
   */
  public Order getDestinationOrder()
  {
    return mDestinationOrder;
  }
  
  protected Order mDestinationOrder;
  
  /**
   * @return true if the source order will be deleted after the merge
   */
  public boolean isWillDeleteSource()
  {
    return mWillDeleteSource;
  }

  protected boolean mWillDeleteSource;

  /**
   * @param pOther
   * @return A true or false descrption for equality verification. 
   */
  public boolean equals(Object pOther)
  {
    if (pOther == null)
      {
        return false;
      }
    else if (pOther == this)
      {
        return true;
      }
    else if (!(pOther instanceof OrderMergeEvent))
      {
        return false;
      }
    else
      {
        OrderMergeEvent that = (OrderMergeEvent) pOther;
        
        // Orders are compared by id, not by identity, and the delete flag must match as well.
        return (sameOrder(this.getSourceOrder(), that.getSourceOrder()) &&
                sameOrder(this.getDestinationOrder(), that.getDestinationOrder()) &&
                this.isWillDeleteSource() == that.isWillDeleteSource());
      }
  }

  /**
   * @param pThisOrder
   * @param pThatOrder
   * @return true or false depending on if the passed in orders share the same id's
   */
  protected boolean sameOrder(Order pThisOrder,
                              Order pThatOrder)
  {
    // Two nulls count as the same order, and a null never matches a non-null order.
    if (pThisOrder == null)
      return pThatOrder == null;
    
    return pThatOrder != null && pThisOrder.getId().equals(pThatOrder.getId());
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode()
  {
    // The hash is computed once and then cached. A computed value of 0 reads as not yet cached, so
    // in that case it is recomputed on every call.
    if (mHashCode == 0)
      {
        synchronized (this)
          {
            if (mHashCode == 0)
              {
                // Multiplies the hashes of the ids of the orders that are not null, so that events
                // equal by order ids hash alike.
                int hash = 1;
                Order src = getSourceOrder();
                Order dest = getDestinationOrder();
                
                if (src != null)
                  hash *= src.getId().hashCode();
                if (dest != null)
                  hash *= dest.getId().hashCode();
                  
                mHashCode = hash;
              }
          }
      }
      
    return mHashCode;
  }
    
  protected int mHashCode;

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    String src_id = getSourceOrder() == null ? "<none>" : getSourceOrder().getId();
    String dst_id = getDestinationOrder() == null ? "<none>" : getDestinationOrder().getId();
    String delete = isWillDeleteSource() ? "delete" : "no delete";
    
    return "MergeOrderEvent src: " + src_id + ", dest: " + dst_id + ", " + delete;
  }
}
