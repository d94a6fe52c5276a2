package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.commerce.states.StateDefinitions;
import atg.nucleus.GenericService;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * OrderQueries finds orders in the order repository: by cost center and by profile, in given
 * states and sites, sorted and in ranges.
 */
public class OrderQueries extends GenericService {

  private OrderManager mOrderManager;

  /** @return the order manager, whose tools name the order repository */
  public OrderManager getOrderManager() { return mOrderManager; }

  /** @param pOrderManager the order manager */
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  /**
   * Returns the ids of the orders that hold the cost center.
   * @param pCostCenterId the cost center id
   * @param pStartIndex the first order wanted (0-based)
   * @param pNumOrders the number wanted, or 0 or less for all
   * @param pStates the order states, or null for any
   * @param pSortProperty the order property to sort by, or null
   * @param pAscending true to sort ascending
   * @param pSiteIds the sites of the orders, or null for any
   * @return the order ids
   */
  public List getOrderIdsForCostCenter(String pCostCenterId, int pStartIndex, int pNumOrders, int[] pStates,
                                       String pSortProperty, boolean pAscending, Collection<String> pSiteIds)
    throws CommerceException {
    RepositoryItem[] items = find(PropertyNameConstants.COSTCENTERS, pCostCenterId, pStates, pSiteIds, null,
                                  pSortProperty, pAscending, pStartIndex, pNumOrders);
    List ids = new ArrayList();
    for (int i = 0; items != null && i < items.length; i++)
      ids.add(items[i].getRepositoryId());
    return ids;
  }

  /**
   * Returns the number of orders that hold the cost center.
   * @param pCostCenterId the cost center id
   * @param pStates the order states, or null for any
   * @param pSiteIds the sites of the orders, or null for any
   * @return the count
   */
  public int getOrderCountForCostCenterInState(String pCostCenterId, int[] pStates, Collection<String> pSiteIds)
    throws CommerceException {
    RepositoryItem[] items = find(PropertyNameConstants.COSTCENTERS, pCostCenterId, pStates, pSiteIds, null,
                                  null, true, 0, 0);
    return items == null ? 0 : items.length;
  }

  /**
   * Returns the orders of the profile.
   * @param pProfileId the profile id
   * @param pStartIndex the first order wanted (0-based)
   * @param pNumOrders the number wanted, or 0 or less for all
   * @param pStates the order states, or null for any
   * @param pSortProperty the order property to sort by, or null
   * @param pAscending true to sort ascending
   * @param pSiteIds the sites of the orders, or null for any
   * @param pOrganizationIds the organizations of the orders, or null for any
   * @return the loaded orders
   */
  public List getOrdersForProfileInState(String pProfileId, int pStartIndex, int pNumOrders, int[] pStates,
                                         String pSortProperty, boolean pAscending, Collection<String> pSiteIds,
                                         Collection<String> pOrganizationIds) throws CommerceException {
    RepositoryItem[] items = find(PropertyNameConstants.PROFILEID, pProfileId, pStates, pSiteIds, pOrganizationIds,
                                  pSortProperty, pAscending, pStartIndex, pNumOrders);
    List orders = new ArrayList();
    for (int i = 0; items != null && i < items.length; i++)
      orders.add(getOrderManager().loadOrder(items[i].getRepositoryId()));
    return orders;
  }

  /**
   * Runs a query on the order view: the key property equals (or, for a collection, includes)
   * pKey, the state is one of pStates, the site one of pSiteIds, the organization one of
   * pOrganizationIds; sorted and cut to the range.
   */
  RepositoryItem[] find(String pKeyProperty, String pKey, int[] pStates, Collection<String> pSiteIds,
                        Collection<String> pOrganizationIds, String pSortProperty, boolean pAscending,
                        int pStartIndex, int pNumOrders) throws CommerceException {
    try {
      RepositoryView view = getOrderManager().getOrderTools().getOrderRepository()
        .getView(getOrderManager().getOrderItemDescriptorName());
      QueryBuilder qb = view.getQueryBuilder();
      List queries = new ArrayList();
      if (PropertyNameConstants.COSTCENTERS.equals(pKeyProperty))
        queries.add(qb.createIncludesQuery(qb.createPropertyQueryExpression(pKeyProperty), qb.createConstantQueryExpression(pKey)));
      else
        queries.add(qb.createComparisonQuery(qb.createPropertyQueryExpression(pKeyProperty), qb.createConstantQueryExpression(pKey), QueryBuilder.EQUALS));
      if (pStates != null) {
        List names = new ArrayList();
        for (int i = 0; i < pStates.length; i++)
          names.add(StateDefinitions.ORDERSTATES.getStateString(pStates[i]));
        queries.add(qb.createIncludesQuery(qb.createConstantQueryExpression(names), qb.createPropertyQueryExpression(PropertyNameConstants.STATE)));
      }
      if (pSiteIds != null)
        queries.add(qb.createIncludesQuery(qb.createConstantQueryExpression(new ArrayList(pSiteIds)), qb.createPropertyQueryExpression(PropertyNameConstants.SITEID)));
      if (pOrganizationIds != null)
        queries.add(qb.createIncludesQuery(qb.createConstantQueryExpression(new ArrayList(pOrganizationIds)), qb.createPropertyQueryExpression(PropertyNameConstants.ORGANIZATIONID)));
      Query query = qb.createAndQuery((Query[]) queries.toArray(new Query[queries.size()]));
      SortDirectives sort = new SortDirectives();
      if (pSortProperty != null)
        sort.addDirective(new SortDirective(pSortProperty, pAscending ? SortDirective.DIR_ASCENDING : SortDirective.DIR_DESCENDING));
      int end = pNumOrders > 0 ? pStartIndex + pNumOrders : -1;
      return view.executeQuery(query, pStartIndex, end, sort);
    }
    catch (RepositoryException exc) {
      throw new CommerceException(exc);
    }
  }
}
