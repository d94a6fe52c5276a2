package atg.commerce.order;

/**
 * A relationship that has a CostCenter at one of its ends.
 */
public interface CostCenterRelationship extends Relationship
{
  /**
   * @return the CostCenter end of this relationship
   */
  public CostCenter getCostCenter();

  /**
   * @param pCostCenter the CostCenter end of this relationship
   */
  public void setCostCenter(CostCenter pCostCenter);
}
