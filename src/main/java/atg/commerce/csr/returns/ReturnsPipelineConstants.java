package atg.commerce.csr.returns;

/**
 * This is just an interface that has a number of constants that provide the parameter names that
 * are passed into the return pipelines.
 */
public interface ReturnsPipelineConstants {

  /**
   * These values are the keys that processors read from the pipeline parameter Map, for example
   * "ReturnManager" and "ReturnRequest" in every Proc class. Callers must put entries under
   * exactly these strings, and the match is case-sensitive, so "priceList" and "ReturnItem" must
   * be used as written. A key with no entry reads as null, and a processor that calls a method on
   * it throws NullPointerException. Fields in an interface are implicitly public, static and
   * final.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/csr/returns/ReturnsPipelineConstants.java#4 $$Change: 1179550 $";

  //-----------------------------------------------------------------------------------------------
  /** A parameter name for when a return request chain is run in the return pipeline  */
  public static final String RETURNREQUEST_PIPELINE_PARAM = "ReturnRequest";

  //-----------------------------------------------------------------------------------------------
  /** A parameter name for when a return request chain is run in the return pipeline  */
  public static final String RETURNTOOLS_PIPELINE_PARAM = "ReturnTools";

  //-----------------------------------------------------------------------------------------------
  /** A parameter name for when a return request chain is run in the return pipeline  */
  public static final String RETURNMANAGER_PIPELINE_PARAM = "ReturnManager";

  //-----------------------------------------------------------------------------------------------
  /** A parameter name for when a return request chain is run in the return pipeline  */
  public static final String INIT_PRICELIST_PIPELINE_PARAM = "priceList";

  //-----------------------------------------------------------------------------------------------
  /** A parameter name for when a return request chain is run in the return pipeline  */
  public static final String INIT_SALEPRICELIST_PIPELINE_PARAM = "salePriceList";

  //-----------------------------------------------------------------------------------------------
  /** A parameter name for when a return request chain is run in the return pipeline  */
  public static final String RETURNITEM_PIPELINE_PARAM = "ReturnItem";

  //---------------------------------------------------------------------
  /** This parameter denotes the quantity the user is wishing to receive. */
  public static final String RECEIVEQUANTITY_PIPELINE_PARAM = "ReceiveQuantity";

  //---------------------------------------------------------------------
  /** This parameter denotes the quantity, with fraction, the user is wishing to receive. */
  public static final String RECEIVEQUANTITYWITHFRACTION_PIPELINE_PARAM = "ReceiveQuantityWithFraction";

  //---------------------------------------------------------------------
  /** This parameter denotes the disposition of the received merchandise. */
  public static final String RECEIVEDISPOSITION_PIPELINE_PARAM = "ReceiveDisposition";

  //---------------------------------------------------------------------
  /** This parameter determines whether the validation of the refund total should be disabled. */
  public static final String DISABLE_REFUND_TOTAL_VALIDATION_PIPELINE_PARAM = "disableRefundTotalValidation";

  //---------------------------------------------------------------------
  /**
   * This parameter denotes the source of the return.
   */
  public static final String ORIGIN_OF_RETURN_PIPELINE_PARAM = "originOfReturn";
    
} // end class ReturnsPipelineConstants
