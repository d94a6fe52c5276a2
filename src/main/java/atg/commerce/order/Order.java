package atg.commerce.order;

import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.TaxPriceInfo;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This is the interface that Order objects must implement.
 * <p>
 * An Order is a collection of commerce items together with the shipping
 * groups, payment groups, cost centers and relationships between them.
 */
public interface Order
  extends CommerceItemContainer, ShippingGroupContainer, PaymentGroupContainer,
          RelationshipContainer, PaymentGroupRelationshipContainer,
          CostCenterContainer, CostCenterRelationshipContainer, CommerceIdentifier, Serializable {

  /**
   *  CLASS_VERSION string
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/Order.java#4 $$Change: 1179550 $";

  /**
   * @return a String value denoting the type of this Order
   */
  String getOrderClassType();

  /**
   * Sets the type of Order by passing in a String value
   * @param pOrderClassType the type of this Order
   */
  void setOrderClassType(String pOrderClassType);

  /**
   *  @return the profileId associated with the order.
   */
  String getProfileId();

  /**
   * Sets a profileId on the order.
   *
   * @param pProfileId the profile id to set.
   */
  void setProfileId(String pProfileId);

  /**
   *  @return the description associated with the order.
   */
  String getDescription();

  /**
   * Sets a description on the order.
   *
   * @param pDescription The description to set
   */
  void setDescription(String pDescription);

  /**
   * @return the state of the order
   */
  int getState();

  /**
   * @param pState the state of the order
   */
  void setState(int pState);

  /**
   * 
   * @return the String detail describing the state of the order 
   */
  String getStateDetail();

  /**
   * @param pStateDetail the detail describing the order state
   */
  void setStateDetail(String pStateDetail);

  /**
   *  @return the pricing information for this order.
   */
  OrderPriceInfo getPriceInfo();

  /**
   * Indicate the pricing of the order
   * @param pPriceInfo a priceInfo object describing the price of the order
   */
  void setPriceInfo(OrderPriceInfo pPriceInfo);

  /**
   * @return the tax pricing information for this order
   */
  TaxPriceInfo getTaxPriceInfo();

  /**
   * @param pTaxPriceInfo the tax pricing information for this order
   */
  void setTaxPriceInfo(TaxPriceInfo pTaxPriceInfo);

  /**
   * If this order is created from another order this property identifies how
   * it was created
   * @return the id of the order that created this order
   */
  String getCreatedByOrderId();

  /**
   * If this order is created from another order this property identifies how
   * it was created
   * @param pCreatedByOrderId the id of the order from which this order was created
   */
  void setCreatedByOrderId(String pCreatedByOrderId);

  /**
   * @return the list of ids of orders related to this order
   */
  List getRelatedOrders();

  /**
   * Adds an order id to the related orders list.
   * @param pOrderId of the Order to add to the RelatedOrders list
   */
  void addOrderIdToRelatedOrders(String pOrderId);

  /**
   * @return a Date object indicating when the order was submitted
   */
  Date getSubmittedDate();

  /**
   * Sets the submission time of the order, in milliseconds.
   * @param pSubmittedTime the submitted time of the order
   */
  void setSubmittedTime(long pSubmittedTime);

  /**
   * @return an long indicating when the order was submitted
   */
  long getSubmittedTime();

  /**
   * @return a Date indicating when the order was created
   */
  Date getCreationDate();

  /**
   * Sets the creation time of the order, in milliseconds.
   * @param pCreationTime the creation time of the order
   */
  void setCreationTime(long pCreationTime);

  /**
   * @return a long indicating when the order was created
   */
  long getCreationTime();

  /**
   * @return the date when this order was last modified
   */
  Date getLastModifiedDate();

  /**
   * Sets the last modified time of the order, in milliseconds.
   * @param pLastModifiedTime last modified time of the order.
   */
  void setLastModifiedTime(long pLastModifiedTime);

  /**
   * @return a long whose value is the time in milliseconds
   * the current order was last modified
   */
  long getLastModifiedTime();

  /**
   * @return a date indicating when the order was completed.
   */
  Date getCompletedDate();

  /**
   * @param pCompletedTime the time the order was completed, in milliseconds.
   */
  void setCompletedTime(long pCompletedTime);

  /**
   * @return a long whose value is the time the order was completed.
   */
  long getCompletedTime();

  /**
   * the transient flag on the order may be used by implementers to
   * indicate whether or not an order is meant to be saved.
   * @return true if the order is transient
   */
  boolean isTransient();

  /**
   * the transient flag on the order may be used by implementers to
   * indicate whether or not an order is meant to be saved.
   * @param pTransient whether or not the order is transient
   */
  void setTransient(boolean pTransient);

  /**
   * @return a mapping of out of band instructions and comments from the customer 
   * to the Commerce Application
   */
  Map getSpecialInstructions();

  /**
   *  @return a map for storage of some data temporarily. Not saved in database.
   */
  Map getTransientData();

  /**
   * Identifies the origin of an Order.
   * @return a String indicating the originating source of the
   * Order.  May be null if the origin is not recorded.
   */
  String getOriginOfOrder();

  /**
   * Identifies the origin of an Order.
   * @param pOriginOfOrder the originating source of the Order
   */
  void setOriginOfOrder(String pOriginOfOrder);

  /**
   * @return true if the order has been modified
   */
  boolean isChanged();

  /**
   * Tells you if the current order is the same as the other object order
   * The return type is a boolean.
   * @return a boolean indicating if the current order is the same as the other object order
   */
  boolean equals(Object pOther);

  /**
   * Set to true to indicate that this order has been explicitly 
   * saved by the client.
   */
  void setExplicitlySaved(boolean pValue);
  
  /**
   * @return true if this order has been explicitly saved by the client
   */
  boolean isExplicitlySaved();

  /**
   * @return returns a list of manualAdjustments
   */
  List getManualAdjustments();

  /**
   * @param pManualAdjustments a list of manual adjustments
   */
  void setManualAdjustments(List pManualAdjustments);

  /** 
   * @return the quote information of this order
   */
  RepositoryItem getQuoteInfo();

  /**
   * @param pQuoteInfo the quote information of this order
   */
  void setQuoteInfo(RepositoryItem pQuoteInfo);

  /** 
   * @return orderId of the active quote for this order
   */
  String getActiveQuoteOrderId();

  /**
   * @param pActiveQuoteOrderId the orderId of the active quote for this order
   */
  void setActiveQuoteOrderId(String pActiveQuoteOrderId);

  /**
   * @return Identifier of the customer service representative who created the order
   */
  String getAgentId();

  /**
   * @param pAgentId the Id of the customer service representative creating the order
   */
  void setAgentId(String pAgentId);

  /**
   * @return the sales channel mechanism used for this order
   */
  String getSalesChannel();

  /**
   * @param pSalesChannel the sales channel mechanism used for this order
   */
  void setSalesChannel(String pSalesChannel);

  /**
   * @return the id of creation site
   */
  String getCreationSiteId();

  /**
   * @param pCreationSiteId the id of creation site
   */
  void setCreationSiteId(String pCreationSiteId);

  /**
   * @return repository returns siteId
   */
  String getSiteId();

  /**
   * @param pSiteId sets siteId
   */
  void setSiteId(String pSiteId);

  /**
   * @return  the approverId list
   */
  List getApproverIds();

  /**
   * @param pApproverIds the approver list
   */
  void setApproverIds(List pApproverIds);

  /**
   * @return  the authorized approverId list
   */
  List getAuthorizedApproverIds();

  /**
   * @param pAuthorizedApproverIds the authorized approverId list
   */
  void setAuthorizedApproverIds(List pAuthorizedApproverIds);

  /**
   * @return the  approval system messages
   */
  List getApprovalSystemMessages();

  /**
   * @param pApprovalSystemMessages the approval system messages
   */
  void setApprovalSystemMessages(List pApprovalSystemMessages);

  /**
   * @return the  approver messages
   */
  List getApproverMessages();

  /**
   * @param pApproverMessages sets the approver messages
   */
  void setApproverMessages(List pApproverMessages);
/**
 * @return organizationId
 */
String getOrganizationId();

/**
 * @param pOrganizationId organization id
 */
void setOrganizationId(String pOrganizationId);
/**
 * @return the configuratorId of the order.
 */
String getConfiguratorId();
/**
 * @param pConfiguratorId the configuratorId of the order.
 */
void setConfiguratorId(String pConfiguratorId);
}
