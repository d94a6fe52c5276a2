package atg.commerce.endeca.assembler.cartridge.handler;

import atg.endeca.assembler.AssemblerTools;
import atg.endeca.meta.DisplayNameFetcher;
import atg.nucleus.logging.VariableArgumentApplicationLogging;
import atg.servlet.ServletUtil;

import com.endeca.infront.assembler.CartridgeHandlerException;
import com.endeca.infront.cartridge.RefinementMenu;
import com.endeca.infront.cartridge.RefinementMenuConfig;
import com.endeca.infront.cartridge.RefinementMenuHandler;

/**
 * Custom RefinementMenuHandler which sets the displayName of the refinement menu.
 * Example: display name of a dimension ID "600004 (uniqueId: product.category)
 * 			can be 'Categories (en-US)'.
 *
 */

public class DisplayNameRefinementMenuHandler extends RefinementMenuHandler{
	/** Class version string. */
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/endeca/assembler/cartridge/handler/DisplayNameRefinementMenuHandler.java#1 $";


	/** The sLogger instance. */
	protected static VariableArgumentApplicationLogging sLogger = AssemblerTools.getApplicationLogging();

	/** Used to retrieve a display name from the native search engine. */
	private DisplayNameFetcher mDisplayNameFetcher;

	public void setDisplayNameFetcher(DisplayNameFetcher pDisplayNameFetcher) {
		mDisplayNameFetcher = pDisplayNameFetcher;
	}

	public DisplayNameFetcher getDisplayNameFetcher() {
		return mDisplayNameFetcher;
	}

	/**
	  * Process the cartridge config of the record refinement into the cartridge model.  This
	  *  routine executes the refinement query via a call to the Assembler.
	  *
	  * @param pCartridgeConfig
	  * 		An object containing all necessary content parameters needed to form
	  * 		the refinement query.
	  * @throws CartridgeHandlerException
      * 		If an error occurs while processing the getting the refinement list.
	  */
	@Override
	public RefinementMenu process(RefinementMenuConfig pCartridgeConfig) throws CartridgeHandlerException {

        // The base handler builds the menu first and this class only relabels it, so a null menu
        // from the base handler is returned unchanged.
        RefinementMenu refinementMenu = super.process(pCartridgeConfig);

    	DisplayNameFetcher fetcher = getDisplayNameFetcher();

    	// Look up the label of the menu too
        if (refinementMenu != null) {
        	String dimensionName = refinementMenu.getDimensionName();
            sLogger.vlogDebug("dimension name = {0}", dimensionName);

        	String strDisplayName = null;
        	// Get the display name for the dimension id from the native search engine.
        	if (fetcher!=null){
         	  // The lookup uses the current request's user locale, so the same dimension can get a
         	  // different label for each locale.
         	  strDisplayName = fetcher.getDisplayName(dimensionName, ServletUtil.getUserLocale());
        	}
        	// If no fetcher is set or it finds no name, the display name set by the base handler
        	// is kept.
        	if (strDisplayName != null) {
        		sLogger.vlogDebug("Setting dimension name of {0} for dimension {1}", strDisplayName, dimensionName);
                // update label

        		refinementMenu.setDisplayName(strDisplayName);
        	}
        }
        return refinementMenu;
	}
}
