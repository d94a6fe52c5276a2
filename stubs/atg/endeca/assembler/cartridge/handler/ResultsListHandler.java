/*
 * Stand-in for the platform's results list handler. The search engine is a
 * host program that is not rebuilt, so the list it builds holds no records.
 */
package atg.endeca.assembler.cartridge.handler;

import com.endeca.infront.assembler.CartridgeHandlerException;
import com.endeca.infront.cartridge.ResultsList;
import com.endeca.infront.cartridge.ResultsListConfig;

/**
 * Builds a results list from its configuration.
 */
public class ResultsListHandler {

  /**
   * Builds the results list.
   * @param pContentItem the configuration
   * @return the list, with no records here
   */
  public ResultsList process(ResultsListConfig pContentItem)
    throws CartridgeHandlerException {
    return new ResultsList();
  }
}
