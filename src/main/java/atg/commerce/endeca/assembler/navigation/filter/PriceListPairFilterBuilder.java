package atg.commerce.endeca.assembler.navigation.filter;

import atg.commerce.pricing.priceLists.PriceListManager;
import atg.commerce.profile.CommerceProfileTools;
import atg.commerce.profile.CommercePropertyManager;
import atg.core.util.StringUtils;
import atg.endeca.assembler.navigation.filter.FilterUtils;
import atg.endeca.assembler.navigation.filter.PropertyConstraint;
import atg.endeca.assembler.navigation.filter.RecordFilterBuilderImpl;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A class used to build a record filter for use
 * in fetching EDFs based on price lists.
 *
 * The custom filter allows retrieval of records for the pairing of sale and default
 * price lists for the current user.
 *
 */
public class PriceListPairFilterBuilder extends RecordFilterBuilderImpl
{
	protected static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/assembler/navigation/filter/PriceListPairFilterBuilder.java#3 $$Change: 1174377 $";

	/** 
	 * PriceListManager helper class to extract default/sale price lists.
	 */
	private PriceListManager mPriceListManager;
	
	
	public PriceListManager getPriceListManager() {
		return mPriceListManager;
	}
	
	/**
	 * @param pPriceListManager the @PriceListManager
	 */
	public void setPriceListManager(PriceListManager pPriceListManager) {
		mPriceListManager = pPriceListManager;
	}
	
	/**
	 * Name of the Endeca record property used to search for pairing of sale and default
	 * price lists for the user.
	 */
	private String mPriceListPairPropertyName = "product.priceListPair";
	
	public String getPriceListPairPropertyName() {
		return mPriceListPairPropertyName;
	}
	
	public void setPriceListPairPropertyName(String pPriceListPairPropertyName) {
		mPriceListPairPropertyName = pPriceListPairPropertyName;
	}
	
	/**
	 * Stores the separator used when creating priceListPair fields for items in Endeca.
	 */
	private char mSeparator = '_';
	
	public void setSeparator(char separator) {
		mSeparator = separator;
	}

	public char getSeparator() {
		return mSeparator;
	}
	
	/**
	 * Builds the actual filter by getting the current user's sales and default
	 * priceLists ids, and pairs them using the configured separator.
	 * 
	 * 
	 * @return null if price lists are not in use.  An empty string if
	 * 			no price lists could be retrieved.  A populated record filter
	 * 			string otherwise.
	 */
	@Override
	public String buildRecordFilter()
	{
		// The price list manager must be set, because the profile tools and all price list lookups
		// come from it.
		CommerceProfileTools profileTools = getPriceListManager().getProfileTools();
		
		// Return no filtering only if we can determine that we are not using PriceLists.
		// Otherwise, use filtering by default.
		if((profileTools.getPricingTools() != null) && (!profileTools.getPricingTools().isUsingPriceLists())){
			if(this.isLoggingDebug()){
				logDebug("No PriceLists are in use");
			}
			// Null means no filter at all. The failure paths below return an empty string instead.
			return null;
		}
		
		// The profile tools' property manager is expected to be a CommercePropertyManager, since
		// it must supply both price list property names.
		CommercePropertyManager cpm = (CommercePropertyManager) profileTools.getPropertyManager();
		
	    String listPriceListName = cpm.getPriceListPropertyName();
	    String salePriceListName = cpm.getSalePriceListPropertyName();
	    
	    
	    // The profile of the current request's user is the one both price lists are read from.
	    RepositoryItem profile = ServletUtil.getCurrentUserProfile();
	    
	    List<String> priceListSet = new ArrayList<String>();
	    
	    String listPriceListId = null;
	    String salePriceListId = null;
	    
	    // Any exception during either lookup ends the method with an empty string, not null, so
	    // price list filtering is never silently turned off.
	    try{
	    	// List price list
		    RepositoryItem listPriceList = getPriceListManager().getPriceList(profile, listPriceListName);
		    if(listPriceList != null){
		    	listPriceListId = listPriceList.getRepositoryId();
		    }
		    
	    	// Sale price list
		    RepositoryItem salePriceList = getPriceListManager().getPriceList(profile, salePriceListName);
		    if(salePriceList != null){
		    	salePriceListId = salePriceList.getRepositoryId();
		    }
		    
		    // Join and create pair (sale_list)
		    if(salePriceListId != null){
		    	// The sale id goes first. For sale "s1", list "l1" and separator '_', the value is
		    	// "s1_l1". If only one list is found, the value is that id alone, e.g. "l1".
		    	priceListSet.add(salePriceListId);
		    }
		    if(listPriceListId != null){
		    	priceListSet.add(listPriceListId);
		    }
        	
	    	if(this.isLoggingDebug()){
	    		logDebug("Profile: " + profile.getRepositoryId()+ " Sale PriceList: " + salePriceListId + " List PriceList" + listPriceListId);
	    	}
	    }catch(Exception e){
	    	if(this.isLoggingError()){
	    		logError("Exception when retrieving price lists: " + e.getMessage());
	    	}
			// The empty string here differs from null: it signals that price lists are in use but
			// could not be retrieved.
			return "";
	    }
	    
	    // No price lists means we essentially cannot retrieve prices
	    if(priceListSet.size() == 0){
			if(this.isLoggingDebug()){
				logDebug("No PriceLists retrieved");
			}
			// With neither list found there is nothing to pair, so the empty string is returned,
			// as in the failure case above.
			return "";
	    }

	    // Turn price list set into an array and join the contents with the separator
	    String [] priceLists = new String[priceListSet.size()];
	    // The presized array is filled and returned by toArray.
	    priceLists = priceListSet.toArray(priceLists);	    
	    // The separator must match the one used when the priceListPair values were written to the
	    // records, or no record will match.
	    String priceListString = StringUtils.joinStrings(priceLists, mSeparator);
	    
	    // Make one constraint on the new property name (priceListPair).
	    return FilterUtils.toString(
	            new PropertyConstraint(this.getPriceListPairPropertyName(), priceListString)
	        );
	}	
}
