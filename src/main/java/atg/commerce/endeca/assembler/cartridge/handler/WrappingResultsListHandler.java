package atg.commerce.endeca.assembler.cartridge.handler;

import atg.endeca.assembler.AssemblerTools;
import atg.endeca.assembler.cartridge.handler.ResultsListHandler;
import atg.endeca.mapping.RepositorySourcedEntityFactory;
import atg.nucleus.logging.VariableArgumentApplicationLogging;

import com.endeca.infront.assembler.CartridgeHandlerException;
import com.endeca.infront.cartridge.ResultsList;
import com.endeca.infront.cartridge.ResultsListConfig;
import com.endeca.infront.cartridge.model.Record;

import java.util.List;

/**
 * Custom cartridge handler to return wrapped records in the records list.
 */
public class WrappingResultsListHandler extends ResultsListHandler {

	public static String
	CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/assembler/cartridge/handler/WrappingResultsListHandler.java#3 $$Change: 1174377 $";

	/**
	  * Get the logger. 
	  */
	private VariableArgumentApplicationLogging mLogging = AssemblerTools.getApplicationLogging(); 
	public VariableArgumentApplicationLogging getLogging()
	{ return mLogging; }

	/**The factory used to generate wrapped items*/
	private RepositorySourcedEntityFactory mWrappingFactory;
	
	/**
	*This setter method sets the factory used to generate wrapped items.
	*@param pWrappingFactory - an instance of @RepositorySourcedEntityFactory
	*/
	public void setWrappingFactory(RepositorySourcedEntityFactory pWrappingFactory) {
		this.mWrappingFactory = pWrappingFactory;
	}

	/**
	*This getter method returns the factory used to generate wrapped items.
	*@return returns an instance of @RepositorySourcedEntityFactory
	*/
	public RepositorySourcedEntityFactory getWrappingFactory() {
		return this.mWrappingFactory;
	}
	
	/**
	 * Calls the super process method, if the result is not null and 
	 * the appropriate factory is set it wraps the records in the record list
	 * and returns the same result.
	 */
	public ResultsList process(ResultsListConfig pContentItem)
	throws CartridgeHandlerException
	{
		ResultsList listResult = super.process(pContentItem);
		
		// Wrapping is optional. If the base handler returns null or no factory is configured, the
		// list is returned exactly as produced.
		if(listResult != null && this.getWrappingFactory() != null){
			wrapResultsList(listResult);
		}
		else{
			this.getLogging().vlogDebug("Not wrapping because result or wrappingFactory is null.");
		}
		
		// The same ResultsList instance is returned, because wrapping replaces records inside its
		// list in place.
		return listResult;
	}

	/**
	 * 
	 * Iterates over the record list, casts each item to a record and uses the factory to create the wrapped.
	 * If creation succeeds the new wrapped record replaces the original in the list.
	 * @param pResultList
	 */
	protected void wrapResultsList(ResultsList pResultList){
        // Records are replaced through List.set, so the list returned here has to support element
        // replacement.
        List<Record> records = pResultList.getRecords();

        if (records != null){
        	// The size is read once. That is enough because the loop only replaces elements and
        	// never adds or removes any.
        	int size = records.size();
        	for (int i = 0;i < size;i++){
        		Record record = records.get(i);
        		
            	// The factory gets both the record's attributes and the record itself, and is
            	// asked for a Record subclass.
            	Record recordWrapped = (Record) this.getWrappingFactory().createRepositorySourcedEntityWrapperSubclass(record.getAttributes(), record, Record.class);
            	if(recordWrapped == null){
            		getLogging().vlogDebug("Failed to wrap record {0}", record);
            	}
            	// A record the factory cannot wrap stays in the list as it is, so the result can
            	// mix wrapped and plain records.
            	if(recordWrapped != null){
            		getLogging().vlogDebug("Wrapped record {0}",record);
            		records.set(i, recordWrapped);
            	}
        	}
        }
    }
}
