package atg.commerce.csr.returns.processor;

import atg.commerce.csr.returns.ReturnItem;
import atg.commerce.csr.returns.ReturnRequest;
import atg.commerce.csr.returns.ReturnShippingGroup;
import atg.commerce.order.purchase.PurchaseUserMessage;
import atg.core.i18n.LocaleTools;
import atg.core.util.NumberUtils;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

/**
 * This pipeline processor checks to ensure that an item has a reason for return if the quantity returned > 0. 
 * It also checks to make sure that the quantity being returned is less than or equal to the quantity remaining in an order, 
 * and also to make sure that the quantity being returned is not less than 0.
 */
public class ProcValidateSelectedItems extends GenericService implements PipelineProcessor {
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/processor/ProcValidateSelectedItems.java#4 $$Change: 1179550 $";

  private static final int SUCCESS = 1;
  protected int[] mRetCodes = {SUCCESS};

  public int[] getRetCodes() {
    return mRetCodes;
  }

  /**
   * This pipeline processor checks to ensure that at least one item in a return request has been selected. It
   * checks this by getting the list of shipping groups from the current return request, then for each shipping group gets the
   * list of items. It adds up the total quantity being returned for each item,
   * and if that total adds up to 0, it adds an error message to the pipeline result. It also checks that each return item's
   * quantity to process is not negative and does not exceed the quantity available.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

    validateSelectedItems(pParam, pResult);

    if (pResult.hasErrors())
      return -1;

    return SUCCESS;
  }

  /**
   * This method will handle the validation of the selected items in the return request. If the user has selected zero 
   * returnable items to return then the pResult will contain the error message 'errorNoSelectedItems'. If a selected return item is missing a reason
   * for return then the error message 'errorMissingReturnReason' will be added to the pipeline results. 
   */
  @SuppressWarnings("unchecked")
  protected void validateSelectedItems(Object pParam, PipelineResult pResult) {
    Map params = (Map) pParam;
    ReturnRequest returnRequest = (ReturnRequest) params.get("ReturnRequest");

    LocaleTools localeTools = LocaleTools.getInstance();
    
    int shippingGroupIndex = 1;
    // Quantities are summed as BigDecimal from each double's string form. This keeps fractional
    // quantities exact, e.g. 0.1 and 0.2 sum to exactly 0.3.
    BigDecimal quantityToProcess = new BigDecimal(0.0);
    
    //negativeQauntity is true if any item has a negative quantity to process. 
    boolean negativeQauntity = false;
    // go through each shipping group, finding the number of quantityToProcess of all items
    Iterator shipGroupIterator = returnRequest.getShippingGroupList().iterator();
    while (shipGroupIterator.hasNext()) {
      ReturnShippingGroup returnShipGroup = (ReturnShippingGroup) shipGroupIterator.next();

      Iterator itemIterator = returnShipGroup.getItemList().iterator();
      while (itemIterator.hasNext()){
        ReturnItem returnItem = (ReturnItem)itemIterator.next();

        // Each item is checked on its own and the loops never stop early. A request can therefore
        // carry the same error once per offending item.
        double derivedQuantityToProcess = returnItem.getQuantityToProcessDerivedAsFloatingPoint();
        
        //check that the quantity selected is not less than 0 or the quantity remaining, and that the return reason is not null when there
        //is a quantity being returned
        if (derivedQuantityToProcess < 0){
            if (isLoggingDebug())
              logDebug("A negative quantity to return was found in shipping group " + 
                returnShipGroup.getShippingGroup().getId() + 
                ", item " + returnItem.getCommerceItem().getId());
            String localizedMessage = PurchaseUserMessage.format("errorQuantityCantBeNegative", localeTools.getUserLocaleHelper().getLocale());
            pResult.addError("errorQuantityCantBeNegative", localizedMessage);
            // This flag suppresses the "no items selected" error below. A request whose only
            // quantities are negative reports just the negative-quantity errors.
            negativeQauntity = true;
        } else {
          quantityToProcess = quantityToProcess.add(BigDecimal.valueOf(derivedQuantityToProcess));
        }
        
        //check against the quantity remaining
        if (NumberUtils.compareTo(derivedQuantityToProcess, returnItem.getQuantityAvailableDerivedAsFloatingPoint()) == 1){
          if (isLoggingDebug())
            logDebug("An invalid quantity was found in shipping group " + 
              returnShipGroup.getShippingGroup().getId() + ", item " +
              returnItem.getCommerceItem().getId());
          String localizedMessage = PurchaseUserMessage.format("errorQuantityCannotExceedQuantityAvailable", localeTools.getUserLocaleHelper().getLocale());
          pResult.addError("errorQuantityCannotExceedQuantityAvailable", localizedMessage);
        }

        //check to make sure the return reason is not missing
        if ( ((derivedQuantityToProcess) > 0) && ( (returnItem.getReturnReason() == null) || (returnItem.getReturnReason().trim().length() == 0) ) ){
          if (isLoggingDebug())
            logDebug("A return reason was not provided for item " +
              returnItem.getCommerceItem().getId() + 
              " in shipping group " +
              returnShipGroup.getShippingGroup().getId());
          String localizedMessage = PurchaseUserMessage.format("errorMissingReturnReason", localeTools.getUserLocaleHelper().getLocale());
          pResult.addError("errorMissingReturnReason", localizedMessage);
        }
      }   //shipping group item iterator
      shippingGroupIndex++;
    }   //shipping group iterator

    //if no items were selected
    if((quantityToProcess.doubleValue() == 0.0) && (!negativeQauntity)){
      if (isLoggingDebug())
        logDebug("No items were selected");
      String localizedMessage = PurchaseUserMessage.format("errorNoSelectedItems", localeTools.getUserLocaleHelper().getLocale());
      pResult.addError("errorNoSelectedItems", localizedMessage);
    }
  }
}
