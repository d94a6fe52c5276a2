package atg.commerce.order;

import atg.commerce.fulfillment.scenario.ScenarioEvent;

/**
 * This event identifies the source and destination orders of a merge,
 * and whether the source order is being removed.
 */
public class OrdersMerged
    extends ScenarioEvent
{
    public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/OrdersMerged.java#3 $$Change: 1174377 $";

    /**
     * Returned by getType as the type name of this event.
     */
    public static final String TYPE = "atg.commerce.order.OrdersMerged";

    private Order mSourceOrder;
    private Order mDestinationOrder;
    /**
     * Stays false until set.
     */
    private boolean mSourceRemoved;
    
    /**
     * Set method for property SourceOrder
     */
    public void setSourceOrder(Order pSourceOrder) 
    {
        mSourceOrder = pSourceOrder;
    }
    
    /**
     * Get method for property SourceOrder
     */
    public Order getSourceOrder() 
    {
        return mSourceOrder;
    }
    
    /**
     * Set method for property DestinationOrder
     */
    public void setDestinationOrder(Order pDestinationOrder) 
    {
        mDestinationOrder = pDestinationOrder;
    }
    
    /**
     * Get method for property DestinationOrder
     */
    public Order getDestinationOrder() 
    {
        return mDestinationOrder;
    }
    
    /**
     * Set method for property SourceRemoved
     */
    public void setSourceRemoved(boolean pSourceRemoved) 
    {
        mSourceRemoved = pSourceRemoved;
    }
    
    /**
     * Get method for property SourceRemoved
     */
    public boolean getSourceRemoved() 
    {
        return mSourceRemoved;
    }
    
    public String getType()
    {
        return TYPE;
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("OrdersMerged:\n");
        
        sb.append("    source order = ");
        // A missing order prints as "null", so an event that is only partly filled can still be
        // printed.
        Order order = getSourceOrder();
        if (order != null) {
            sb.append(order.getId());
        }
        else {
            sb.append("null");
        }
        sb.append("\n");
        
        order = getDestinationOrder();
        sb.append("    destination order = ");
        if (order != null) {
            sb.append(order.getId());
        }
        else {
            sb.append("null");
        }
        sb.append("\n");

        sb.append("    source removed = ");
        sb.append(getSourceRemoved());
        sb.append("\n");

        // This event's own fields are written first. The string returned is whatever
        // appendBaseToString makes of the buffer.
        return appendBaseToString( sb);
    }

    
}
