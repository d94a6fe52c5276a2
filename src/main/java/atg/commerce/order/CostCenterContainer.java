package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * This interface defines the behavior expected by components that wish
 * to manage sets of cost centers.
 *
 */
public interface CostCenterContainer extends Serializable{

  /** Class version string */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/CostCenterContainer.java#3 $$Change: 1174377 $";

  //-----------------------------------
  // Management functions
  //-----------------------------------

  /** Return a List (maybe empty) of CostCenters. */
  public List getCostCenters();

  /** Adds the cost center to the container. */
  public void addCostCenter(CostCenter pCostCenter)
    throws DuplicateCostCenterException,
    InvalidParameterException;
  /** Adds the cost center at specified index to the container. */
  public void addCostCenter(CostCenter pCostCenter, int pIndex)
    throws DuplicateCostCenterException,
    InvalidParameterException;

  /** removes costCenter corv. to costCenterId from container. */
  public CostCenter removeCostCenter(String pCostCenterId)
    throws CostCenterNotFoundException,
    InvalidParameterException;

  /** Removes all cost centers from container. */
  public void removeAllCostCenters();

  /** returns the cost center corv. to costCenterId. */
  public CostCenter getCostCenter(String pCostCenterId)
    throws CostCenterNotFoundException,
    InvalidParameterException;

  /** returns the number of cost centers in container. */
  public int getCostCenterCount();

  //-----------------------------------
} // end interface
