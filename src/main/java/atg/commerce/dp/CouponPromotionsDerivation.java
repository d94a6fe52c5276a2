package atg.commerce.dp;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivationMethodImpl;
import atg.repository.query.PropertyQueryExpression;
import atg.ui.repository.model.RepositoryItemState;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The derivation determines whether a coupon has any promotions.
 * 
 */
public class CouponPromotionsDerivation extends DerivationMethodImpl
{
    //---------------------------------------
    // DATA MEMBERS
    //---------------------------------------

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/dp/CouponPromotionsDerivation.java#4 $$Change: 1179550 $";

    /** Identifier by which the DynamoDerivationMethod can be found in the registry. **/
    protected static final String DERIVATION_NAME = "CouponPromotionsDerivation";
    /**
     * Read from items and used in the query. derivePropertyValue casts the value to Set, so the
     * property must hold a Set or null; any other collection type throws ClassCastException.
     */
    protected static final String PROMOTIONS_PROPERTY_NAME = "promotions";

    // -----------------------------------------------------------------------
    // STATIC CONSTRUCTOR
    // -----------------------------------------------------------------------

    static
    {
        // Registers this class under DERIVATION_NAME when it is initialized; the constructor sets
        // the same name.
        Derivation.registerDerivationMethod(DERIVATION_NAME, CouponPromotionsDerivation.class);
    }
  
    //---------------------------------------
    // Constructors
    //---------------------------------------

    /**
     * Constructor.
     */
    public CouponPromotionsDerivation()
    {
        super();
        setName(DERIVATION_NAME);
    }

    //---------------------------------------
    // Implementation of abstract methods 
    //---------------------------------------

    /**
     * Creates a query on whether the promotions property is null; compared
     * against true, the query is negated.
     */
    @SuppressWarnings("unchecked")
    protected Query createQuery(int pQueryType, 
                                 boolean pDerivedPropertyOnLeft, 
                                 boolean pCountDerivedProperty, 
                                 QueryExpression pOther, 
                                 int pOperator, 
                                 boolean pIgnoreCase, 
                                 QueryExpression pMinScore, 
                                 QueryExpression pSearchStringFormat, 
                                 Query pItemQuery,
                                 QueryBuilder pBuilder,
                                 PropertyQueryExpression pParentProperty, 
                                 List pChildPropertyList
                                 ) throws RepositoryException {
        QueryExpression promotionsProperty= pBuilder.createPropertyQueryExpression(PROMOTIONS_PROPERTY_NAME);
        QueryExpression trueExpression= pBuilder.createConstantQueryExpression(true);
        Query promotionsQuery = pBuilder.createIsNullQuery(promotionsProperty);

        // Only an operand equal to the constant true is negated. False or any other operand gives
        // the plain is-null query. pOperator, pDerivedPropertyOnLeft and pCountDerivedProperty are
        // not consulted.
        if(pOther.equals(trueExpression)){
            return pBuilder.createNotQuery(promotionsQuery);
        }

        return promotionsQuery;
    }

    //---------------------------------------
    // Implementation of abstract methods 
    //---------------------------------------

    /**
     * Derives the property value for the given repository item by delegating
     * to the bean-based variant.
     * 
     * @param pItem a loaded repository Item
     * @return the result of the derived property value
     */
    public Object derivePropertyValue(RepositoryItemImpl pItem) throws RepositoryException {
        // The cast selects the Object overload. Without it, this method would call itself without
        // end.
        return derivePropertyValue((Object)pItem);
    }

    /**
     * method to derive the property value for the given argument: returns true if the promotions set is
     * non-empty, otherwise false
     */
    public Object derivePropertyValue(Object pBean) throws RepositoryException
    {
        Set promotions = null;
        // A null bean, or a bean of any other type, leaves promotions null, which derives false.
        if (pBean instanceof RepositoryItem) 
            promotions = (Set) ((RepositoryItem)pBean).getPropertyValue(PROMOTIONS_PROPERTY_NAME);
        else if (pBean instanceof RepositoryItemState)
            promotions = (Set) ((RepositoryItemState)pBean).getPropertyValue(PROMOTIONS_PROPERTY_NAME);
        // Never null: a null or empty set gives false, and a set with one or more elements gives
        // true.
        return((promotions!=null && promotions.size() > 0) ? Boolean.valueOf(true) : Boolean.valueOf(false));
    }

    /**
     * isQueryable() method
     * @return true if property is queryable
     */
    public boolean isQueryable() {return(true);} 

    /**
     * Returns a list of problems with the defined-by element of the property.
     * 
     * @return List of RepositoryExceptions
     */
    public List <RepositoryException> validate() {
	LinkedList<RepositoryException>errors=new LinkedList<RepositoryException>();
	RepositoryPropertyDescriptor prop = (RepositoryPropertyDescriptor)getPropertyDescriptor();
	// Only the presence of the descriptor is checked, not its type.
	if(prop == null) errors.add(new RepositoryException(Constants.ERR_NO_DP));
	return(errors);  
    }
}
