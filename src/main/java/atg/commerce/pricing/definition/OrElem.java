package atg.commerce.pricing.definition;

import atg.commerce.pricing.PricingException;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.text.MessageFormat;
import java.util.Map;

/**
 * This {@link PricingModelExpression} evaluates true when any of its sub-expressions evaluates true.
 * This short-circuits, therefore, not all sub-expressions will be evaluated if one returns true.
 */
public class OrElem 
    extends CompoundPricingModelExpression
{
  
	/** Class version string */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/definition/OrElem.java#3 $$Change: 1174377 $";
    
	//-------------------------------------------------------------------------
	// Constants
	//-------------------------------------------------------------------------

    private static final String PERFORM_MONITOR_NAME = "PMDLEvalutation";
	private static final String PERFORM_MONITOR_ELEM = "OrElem";

	//-------------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------------

	/**
	 * This method evaluates this OrElement expression. All sub-elements must evaluate to a Boolean.
	 * Always return a Boolean.TRUE or Boolean.FALSE object as a result.
	 */
	@Override
  	public Object evaluate(NameResolver pNameResolver, ApplicationLogging pApplicationLogging, Map ObjectBindings) throws PricingException 
  	{
		String perfName = PERFORM_MONITOR_ELEM;
			PerformanceMonitor.startOperation(PERFORM_MONITOR_NAME, perfName);
			boolean perfCancelled = false;
		try {
			if (pApplicationLogging.isLoggingDebug())
		  		pApplicationLogging.logDebug("Evaluating: " + this);
	  	
		  	boolean ret = false;
	    
			// Sub-elements are evaluated in order. The first TRUE returns at once, so later
			// sub-elements are never evaluated.
			for(int i=0;i<getSubElements().length;i++)
			{
				Object value = ((CompoundPricingModelExpression)getSubElements()[i]).evaluate(pNameResolver, pApplicationLogging, ObjectBindings);
				// Any non-Boolean result, including null, throws instead of counting as false.
				if (value instanceof Boolean) 
					ret |= ((Boolean) value).booleanValue();
				else
		   			throw new PricingException(MessageFormat.format(Constants.BAD_CHILD_EVALUATION, PERFORM_MONITOR_ELEM, "Boolean"));
			//If any returned true, then stop.
				if(ret){
		    		if (pApplicationLogging.isLoggingDebug())
		    			pApplicationLogging.logDebug("Leaving OrElem with Boolean.TRUE");
		    
		            return Boolean.TRUE;
		  		}
		    
		    }
		    
		    if (pApplicationLogging.isLoggingDebug()) {
		    	pApplicationLogging.logDebug("All subelements returned false.");
		    	pApplicationLogging.logDebug("Leaving OrElem with Boolean.FALSE");
			}
		    
		    // This is reached only when every sub-element returned FALSE, or when there are none.
		    return Boolean.FALSE;
					
		} finally {
			// The operation is ended at most once. A stack mismatch is only logged, so it never
			// overrides the returned Boolean or a thrown exception.
			try {
			if (!perfCancelled) {
	     	   	PerformanceMonitor.endOperation(PERFORM_MONITOR_NAME, perfName);
		     	perfCancelled = true;
	      	   }
		     } catch (PerfStackMismatchException e) {
		     		if (pApplicationLogging.isLoggingWarning())
		     			pApplicationLogging.logWarning(e);
		     }
		     
		} // end finally block
		
	} // end evaluate()
	

}
