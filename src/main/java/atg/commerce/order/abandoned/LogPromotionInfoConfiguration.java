package atg.commerce.order.abandoned;

import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;

/**
 * This class provides a convenient way to configure the LogPromotionInfo action.
 */
public class LogPromotionInfoConfiguration extends GenericService {
	
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/order/abandoned/LogPromotionInfoConfiguration.java#3 $$Change: 1174377 $";

	// Instance Variables
	
	// AbandonedOrderTools
	AbandonedOrderTools mAbandonedOrderTools;
  
	/**
   * Gets the AbandonedOrderTools
	 * 
	 * @return the AbandonedOrderTools
	 */
  public AbandonedOrderTools getAbandonedOrderTools() {
    // The field behind this accessor has package access, unlike the protected fields below, so
    // classes in this package can read or replace it directly without going through these methods.
    return( mAbandonedOrderTools );
  }

  /**
   * 
   * Sets the AbandonedOrderTools
   *
   * @param pAbandonedOrderTools the AbandonedOrderTools
   */
  public void setAbandonedOrderTools( AbandonedOrderTools pAbandonedOrderTools ) {
    // The reference is stored as given. Nothing here rejects null, so a missing tools component is
    // not detected at configuration time.
    mAbandonedOrderTools = pAbandonedOrderTools;
  }
  
	/**
	 * The instance of PromotionTools to use to get the promotion results and values
	 */
	protected PromotionTools mPromotionTools;

	/**
	 * Returns the promotion tools used for getting promotions.
	 *
	 * @return the promotion tools.
	 **/
	public PromotionTools getPromotionTools() {
	  return mPromotionTools;
	}

	/**
	 * Sets the promotion tools used for getting promotions.
	 *
	 * @param pPromotionTools A promotion tools instance.
	 **/
	public void setPromotionTools( PromotionTools pPromotionTools ) {
	  // Stored as given with no null check. This object only holds the reference and never calls
	  // it.
	  mPromotionTools = pPromotionTools;
	}
  
	/**
	 * The MutableRepository to get the abandoned order log
	 */
	protected MutableRepository mAbandonedOrderLogRepository;

	/**
	 * Returns the abandoned order log repository
	 *
	 * @return abandoned order log repository
	 **/
	public MutableRepository getAbandonedOrderLogRepository() {
	  return mAbandonedOrderLogRepository;
	}

	/**
	 * Sets the abandoned order log repository
	 *
	 * @param pAbandonedOrderLogRepository abandoned order log repository
	 **/
	public void setAbandonedOrderLogRepository( MutableRepository pAbandonedOrderLogRepository ) {
	  // Stored as given. The repository is not queried or validated when it is set.
	  mAbandonedOrderLogRepository = pAbandonedOrderLogRepository;
	}

	/**
	 * The converted order item name
	 */
	protected String mConvertedOrderItemName;

	/**
	 * Returns the converted order item name
	 *
	 * @return converted order item name
	 **/
	public String getConvertedOrderItemName() {
	  return mConvertedOrderItemName;
	}

	/**
	 * Sets the converted order item name
	 *
	 * @param pConvertedOrderItemName converted order item name
	 **/
	public void setConvertedOrderItemName( String pConvertedOrderItemName ) {
	  // This holds the name of an item type, not an item. Nothing here checks the name against the
	  // repository's definitions, so a misspelled or null name is accepted silently.
	  mConvertedOrderItemName = pConvertedOrderItemName;
	}

	/**
	 * The converted date property name
	 */
	protected String mConvertedDatePropertyName;

	/**
	 * Returns the converted date property name
	 *
	 * @return converted date property name
	 **/
	public String getConvertedDatePropertyName() {
	  return mConvertedDatePropertyName;
	}

	/**
	 * Sets the converted date property name
	 *
	 * @param pConvertedDatePropertyName converted date property name
	 **/
	public void setConvertedDatePropertyName( String pConvertedDatePropertyName ) {
	  // Like the other property-name fields, this is a plain string and is never validated against
	  // the repository here.
	  mConvertedDatePropertyName = pConvertedDatePropertyName;
	}

	/**
	 * The promotion count property name
	 */
	protected String mPromotionCountPropertyName;

	/**
	 * Returns the promotion count property name
	 *
	 * @return promotion count property name
	 **/
	public String getPromotionCountPropertyName() {
	  return mPromotionCountPropertyName;
	}

	/**
	 * Sets the promotion count property name
	 *
	 * @param pPromotionCountPropertyName promotion count property name
	 **/
	public void setPromotionCountPropertyName( String pPromotionCountPropertyName ) {
	  mPromotionCountPropertyName = pPromotionCountPropertyName;
	}

	/**
	 * The promotion value property name
	 */
	protected String mPromotionValuePropertyName;

	/**
	 * Returns the promotion value property name
	 *
	 * @return promotion value property name
	 **/
	public String getPromotionValuePropertyName() {
	  return mPromotionValuePropertyName;
	}

	/**
	 * Sets the promotion value property name
	 *
	 * @param pPromotionValuePropertyName promotion value property name
	 **/
	public void setPromotionValuePropertyName( String pPromotionValuePropertyName ) {
	  mPromotionValuePropertyName = pPromotionValuePropertyName;
	}

	/**
	 * The priceinfo property name
	 */
	protected String mPriceInfoPropertyName;

	/**
	 * Returns the priceinfo property name
	 *
	 * @return priceinfo property name
	 **/
	public String getPriceInfoPropertyName() {
	  return mPriceInfoPropertyName;
	}

	/**
	 * Sets the priceinfo property name
	 *
	 * @param pPriceInfoPropertyName priceinfo property name
	 **/
	public void setPriceInfoPropertyName( String pPriceInfoPropertyName ) {
	  // Stored as given. An empty or null name passes through unchanged.
	  mPriceInfoPropertyName = pPriceInfoPropertyName;
	}
  
	/**
	 * The order amount property name
	 */
	protected String mOrderAmountPropertyName;

	/**
	 * Returns the order amount property name
	 *
	 * @return order amount property name
	 **/
	public String getOrderAmountPropertyName() {
	  return mOrderAmountPropertyName;
	}

	/**
	 * Sets the order amount property name
	 *
	 * @param pOrderAmountPropertyName order amount property name
	 **/
	public void setOrderAmountPropertyName( String pOrderAmountPropertyName ) {
	  mOrderAmountPropertyName = pOrderAmountPropertyName;
	}
  
	/**
	 * The converted order amount property name
	 */
	protected String mConvertedOrderAmountPropertyName;

	/**
	 * Returns the converted order amount property name
	 *
	 * @return converted order amount property name
	 **/
	public String getConvertedOrderAmountPropertyName() {
	  return mConvertedOrderAmountPropertyName;
	}

	/**
	 * Sets the converted order amount property name
	 *
	 * @param pConvertedOrderAmountPropertyName converted order amount property name
	 **/
	public void setConvertedOrderAmountPropertyName( String pConvertedOrderAmountPropertyName ) {
	  // Stored as given. This class keeps no invariant between this name and the order amount
	  // property name, so both may even be set to the same value.
	  mConvertedOrderAmountPropertyName = pConvertedOrderAmountPropertyName;
	}
	
}
