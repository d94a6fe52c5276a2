/*
 * Collects names shared by cost-center code: string keys for cost-center holders, ParameterName
 * objects for parameters that initialize, load, clear or output cost centers, and one message key
 * for an invalid split quantity. As interface fields, all of them are implicitly public, static
 * and final.
 */
package atg.commerce.order;

import atg.nucleus.naming.ParameterName;

/**
 * <p>
 * Central location for CostCenter-related constants.
 *
 */
public interface CostCenterConstants{

  /** Class version string */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CostCenterConstants.java#3 $$Change: 1174377 $";

  /** Cost Center Containers*/
  static final String COST_CENTERS = "costCenters";
  static final String CICC_MAP = "ciccMap";
  static final String ORDER = "order";

  /* ParameterNames */
  static final ParameterName INIT_ITEM_COSTCENTERS = ParameterName.getParameterName("initItemCostCenters");
  /**
   * Each ParameterName is created once, when the interface is initialized, and every user of the
   * constant shares that instance.
   */
  static final ParameterName LOAD_COSTCENTERS = ParameterName.getParameterName("loadCostCenters");
  static final ParameterName INIT_SHIPPING_COSTCENTERS = ParameterName.getParameterName("initShippingCostCenters");
  static final ParameterName INIT_ORDER_COSTCENTERS = ParameterName.getParameterName("initOrderCostCenters");
  static final ParameterName INIT_TAX_COSTCENTERS = ParameterName.getParameterName("initTaxCostCenters");
  static final ParameterName INIT_CC = ParameterName.getParameterName("initCostCenters");
  static final ParameterName USE_AMOUNT = ParameterName.getParameterName("useAmount");
  static final ParameterName CLEAR_ALL = ParameterName.getParameterName("clear");
  static final ParameterName CLEAR_COST_CENTER_CONTAINER = ParameterName.getParameterName("clearCostCenterContainer");
  static final ParameterName CLEAR_COST_CENTER_MAP = ParameterName.getParameterName("clearCostCenterMap");
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  static final ParameterName ONE_COST_CENTER = ParameterName.getParameterName("oneCostCenter");

  /* Localizable, Message Keys */
  // CostCenterItemInfo
  static final String MSG_INVALID_SPLIT_QUANTITY = "invalidSplitQuantity";
}  // end of interface
