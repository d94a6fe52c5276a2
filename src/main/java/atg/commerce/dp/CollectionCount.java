package atg.commerce.dp;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivationMethodImpl;
import atg.repository.dp.DerivedProperties;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.repository.dp.Expression;
import atg.repository.dp.PropertyExpression;
import atg.repository.query.PropertyQueryExpression;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * This class implements a computed property that derives the number of items in a collection property.
 * The parameter of this derived property is 1. Same as other derivation method, it requires the
 * name of the derivation method and the parmeter for the property eg: collectionCount(products) where
 * products is a derived collection property.
 * 
 */
public class CollectionCount extends DerivationMethodImpl {
    
    public static final String CLASS_VERSION =
            "$Id: //product/DCS/version/11.2/Java/atg/commerce/dp/CollectionCount.java#4 $$Change: 1179550 $";

    ////////////////////////////////////////////////////////////
    // CONSTANTS 
    /////////////////////////////////////////////////////////////

    protected static final String MY_RESOURCE_NAME = Constants.RESOURCE_BUNDLE;

    /** Display name of the derivation method. **/
    protected static final String DISPLAY_NAME = "Count of Collection";

    /** Short description of the derivation method. **/
    protected static final String SHORT_DESCRIPTION = "The property computes number of items in a collection property";

    /** Identifier by which the DynamoDerivationMethod can be found in the registry. **/
    static final String DERIVATION_NAME = "collectionCount";

    static {
      // Registers this class under DERIVATION_NAME once, when the class is initialized. The
      // constructor sets the same name, so the registry key and the method name always match.
      Derivation.registerDerivationMethod(DERIVATION_NAME, CollectionCount.class);
    }

    /////////////////////////////////////////////////////////////////
    //  DATA
    /////////////////////////////////////////////////////////////////
        
    private boolean mDebug=false;

  //-------------------------------------
    
    /**
     *  CONSTRUCTOR
     *  
     *  Public CollectionCount constructor:
     *  This constructor does not support any parameters.
     *
     *  @beannfo 
     *  description:A zero-parameter constructor used by Derivation
     */
    public CollectionCount() {
      super();
      setName(DERIVATION_NAME);
      setDisplayName(DISPLAY_NAME);
      setShortDescription(SHORT_DESCRIPTION);
    }

    //---------------------------------------
    // METHODS:
    //---------------------------------------
    
   /**
     * Derives the property value for the given repository item by
     * delegating to the bean-based variant.
     *
     * @param pItem
     *            a loaded repository Item
     *
     * @return the result of the derived property value
     */
    public Object derivePropertyValue(RepositoryItemImpl pItem) throws RepositoryException {
        // The cast selects the Object overload. Without it, this call would resolve to this same
        // method and recurse without end.
        return derivePropertyValue((Object) pItem);
    }

    /**
     * Returns a list of problems with the defined-by element.
     *
     * @return List of RepositoryExceptions
     */

    public List validate() {
	List errors = new LinkedList();
	DerivedPropertyDescriptor pd = getPropertyDescriptor();
	Class type = pd.getPropertyType();
	// The derived value is an Integer, so the declared property type must be Integer or one of its
	// supertypes, such as Number or Object. A type such as Long or String is reported as an error.
	if (!type.isAssignableFrom((new Integer(1)).getClass())) {
	    errors.add(new RepositoryException(DerivedProperties.format(Constants.ERR_NO_INTEGER)));
	}

	// An empty list means the definition is valid.
	return errors;
    }
    	
    
   /**
     * Derives the property value for the given bean.
     *
     * @param pBean
     *            the bean or repository item to evaluate.
     *
     * @return derived value
     */
    public Object derivePropertyValue(Object pBean) throws RepositoryException {
      
        Object value =null;
        Integer result = null;
        
        // Only the first expression in depth-first order is counted and any others are ignored
        // here, although createQuery uses all of them.
        List exps = getDerivation().getDepthFirstExpressionList();
        Iterator i = exps.iterator();
       
        PropertyExpression pe;
        // With no expression at all, result stays null.
        if (i.hasNext()) { // only the first expression is used
            pe = (PropertyExpression)i.next();
            value = pe.evaluate(pBean);
            if (mDebug) System.out.println ("value is "+ value );
            // A null value fails instanceof, so a missing collection yields null rather than 0,
            // while an empty collection yields 0. Any value that is not a Collection also yields
            // null.
            if(value instanceof Collection){
           	 // The size is boxed to an Integer; a three-element set gives 3.
           	 result=((Collection)value).size();
           	 if (mDebug) System.out.println ("number of elements = "+ result );
           }
            else if(!isEmpty(value) && mDebug) System.out.println ("The element is of unexpected type. Returning no value. Class type is "+ value.getClass().getName() );
            
            if (mDebug) System.out.println ("result is "+ result );
        }
        
        // result is still null here in the cases noted above.
        return wrap(pBean,result);
    }
    

   /**
    * CollectionCount does not support origin
    *
    */
    public Expression getPropertyOrigin(RepositoryItemImpl pItem,
                                      boolean pConsiderOverrideProperty)
        throws RepositoryException {
      
        // Both origin overloads always return null.
        return null;

    }
    
   /**
    * CollectionCount does not support origin
    *
    */
 
    public Expression getPropertyOrigin(Object pBean, boolean pConsiderOverrideProperty)
        throws RepositoryException {

      return null;

    }
    
    public boolean isQueryable(){
      
      // Queries on this property are built by createQuery below.
      return true;
    }
    
    /**
     * Builds one comparison per expression in the depth-first list and joins them with OR, so an
     * item matches when any expression's comparison holds. Unlike derivePropertyValue, every
     * expression is used here.
     */
    protected Query createQuery(int pQueryType, boolean pDerivedPropertyOnLeft, boolean pCountDerivedProperty,
        QueryExpression pOther, int pOperator, boolean pIgnoreCase, QueryExpression pMinScore,
        QueryExpression pSearchStringFormat, Query pItemQuery, QueryBuilder pBuilder, 
        PropertyQueryExpression pParentProperty, List pChildPropertyList)
        throws RepositoryException {

      if(mDebug) System.out.println("In top level query method.");

      Derivation derivation = getDerivation();
      List list = derivation.getDepthFirstExpressionList();      
	List pieces = new LinkedList();
	Iterator i=list.iterator();
	while(i.hasNext() ) {
	      Query subject = null;
	      PropertyExpression pe = (PropertyExpression)i.next();
	      QueryExpression qe= pe.toQueryExpression(pBuilder);
	      QueryExpression left; 
	      QueryExpression right;

	      // The rewrite happens before count wrapping, so a count applies to the rebuilt
	      // expression rather than the raw one.
	      qe = rebuildExpression(pBuilder,qe,pParentProperty, pChildPropertyList);
	      if(mDebug) System.out.println("Query expression is "+qe.toString());
	      
	      // When set, the comparison is made against the count of the expression instead of its
	      // value.
	      if(pCountDerivedProperty)
		  qe = pBuilder.createCountQueryExpression(qe);
	      // Operand order follows where the derived property stood in the original comparison.
	      // This matters for operators such as less-than: "count < 3" and "3 < count" differ.
	      if( pDerivedPropertyOnLeft){
		  left=qe;
		  right=pOther;
	      }
	      else{
		  left=pOther;
		  right=qe;
	      }

	      if(mDebug) System.out.println("left Query expression is "+left.toString()+" right query exp "+right.toString() );

	      // only comparison queries (type 1) produce a subject; other types add null
	      switch(pQueryType) {
		case 1:
		  subject = pBuilder.createComparisonQuery(left, right, pOperator);
		  break;

		default:
		  break;
		}
	      if(mDebug && subject!=null) System.out.println(" subject query is "+subject.toString() );
	      // Exactly one entry per expression, in list order, including a null for query types
	      // other than 1.
	      pieces.add(subject);	
	      
	}
        // Sized to the list so toArray fills and returns this array.
        Query[] elements=(Query[])pieces.toArray(new Query[pieces.size()]);
    
        	
	return pBuilder.createOrQuery(elements);
    }
    
    

}
