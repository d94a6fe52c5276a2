package atg.commerce.dp;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.UnsupportedFeatureException;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivationMethodImpl;
import atg.repository.dp.PropertyExpression;
import atg.repository.query.PropertyQueryExpression;
import atg.ui.expreditor.dom.DOMUtils;
import atg.xml.tools.DefaultXMLToolsFactory;
import atg.xml.tools.XMLToDOMParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The derivation determines the name of discount description type key. 
 * If a PMDL qualifier exists then discountDescriptionType="conditionalSingleDiscount" 
 * or discountDescriptionType="recurringDiscount" or an empty string. 
 * If the qualifier is not defined then discountDescriptionType="unconditionalSingleDiscount".
 * 
 */
public class DiscountDescriptionDerivation extends DerivationMethodImpl
{
    //---------------------------------------
    // DATA MEMBERS
    //---------------------------------------

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/11.2/Java/atg/commerce/dp/DiscountDescriptionDerivation.java#4 $$Change: 1179550 $";

    /**
     * Charset used to turn the rule string into bytes for the parser in convertStringToDOM.
     */
    protected static final String UTF8_ENCODING = "UTF-8";

    /** Identifier by which the DynamoDerivationMethod can be found in the registry. **/
    protected static final String DERIVATION_NAME = "DiscountDescriptionDerivation";

    /** Display name of the derivation method. **/
    protected static final String DISPLAY_NAME = "Promotion Discount Type";

    /** Short description of the derivation method. **/
    protected static final String SHORT_DESCRIPTION = "Derive a promotion discount type description";

    // debug flag
    private boolean debug = false;

    // -----------------------------------------------------------------------
    // STATIC CONSTRUCTOR
    //
    // -----------------------------------------------------------------------

    static
    {
        Derivation.registerDerivationMethod(DERIVATION_NAME, DiscountDescriptionDerivation.class);
    }

    //---------------------------------------
    // Constructors
    //---------------------------------------

    /**
     * Constructor.
     */
    public DiscountDescriptionDerivation()
    {
        super();
        setName(DERIVATION_NAME);
        setDisplayName(DISPLAY_NAME);
        setShortDescription(SHORT_DESCRIPTION);
    }

    //---------------------------------------
    // Implementation of abstract methods 
    //---------------------------------------

    /**
     * Querying is not supported by this derivation.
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
        // isQueryable returns false, in line with this refusal.
        throw(new UnsupportedFeatureException());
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
     * 
     * Method to derive the property value for the given argument. Returns the DiscountDescription Type from PMDL expression based on the presence of 
     * a self-referenced, iterating rule (a 'next' element).
     * If the rule is not defined then presents "unconditionalSingleDiscount".
     */
    public Object derivePropertyValue(Object pBean) throws RepositoryException
    {
        // Returned unchanged when there is no expression, when the value is not a String, or when
        // the qualifier's deciding element matches none of the tags below. Callers always get a
        // String, never null.
        String discountDescriptionTypeKey = "";
        List<PropertyExpression> exps = getDerivation().getDepthFirstExpressionList();

        if(exps.size()<1) {
            if(debug) System.out.println("Expected an expression for the derivation.");
            return(discountDescriptionTypeKey);
        }
        // Only the first expression in depth-first order holds the rule; any others are ignored.
        PropertyExpression pe = exps.get(0);

        Object pmdl = pe.evaluate(pBean);

        // A null value also fails instanceof and yields the empty key.
        if(!(pmdl instanceof String))
            return(discountDescriptionTypeKey);

        if (debug) System.out.println("Xml rule for the pricing model: \n"+ pmdl);

        Document doc;
        try {
            // Any parse failure is rethrown as a RepositoryException wrapping the original
            // exception.
            doc = convertStringToDOM((String)pmdl);
        }
        catch (Exception exception) {
            throw(new RepositoryException(exception));
        }

        // getElementsByTagName searches all descendants in document order, so the first qualifier
        // anywhere in the rule decides and later ones are ignored. A rule with no qualifier at all
        // is an unconditional discount.
        NodeList nodes = doc.getElementsByTagName("qualifier");
        if(nodes.getLength()==0)
            discountDescriptionTypeKey = "unconditionalSingleDiscount";
        else {
            Node qualifierNode = nodes.item(0);
            // Whitespace text counts as a child node, so "<qualifier> </qualifier>" takes the else
            // branch. Only a qualifier with no content at all is treated as unconditional here.
            if(!qualifierNode.hasChildNodes()) {
                discountDescriptionTypeKey = "unconditionalSingleDiscount";
            }
            else {

                // Only the first child element decides the type; its siblings are not examined.
                Element qualifierNodeChild = DOMUtils.getFirstChildElement(qualifierNode);
                if(qualifierNodeChild == null)
                    return(discountDescriptionTypeKey);
    
                String tagName = qualifierNodeChild.getNodeName();
    
                // One level of anded-union is unwrapped, and its first child element decides. For
                // <qualifier><anded-union><at-least …/>…, the tag becomes at-least. An anded-union
                // nested directly inside is not unwrapped again, so it yields the empty key.
                if(tagName.equals("anded-union")) {
                    qualifierNodeChild = DOMUtils.getFirstChildElement(qualifierNodeChild);
                    tagName = qualifierNodeChild.getNodeName();
                }
    
                // Per DOM, getAttribute returns an empty string when the attribute is absent, so
                // the later equals cannot see null. The checks below map the quantifier tags
                // (quantifier, at-least, at-most, all, exactly) and the listed comparator tags to
                // conditionalSingleDiscount. An iterator named "next", or a next element, maps to
                // recurringDiscount. Any other tag leaves the empty key.
                String nameAtt = qualifierNodeChild.getAttribute("name");
    
    
                /* <quantifier> ::= (exactly | at-least | at-most | all) matchable */
                /* <quantifier>  ::= exactly matchable */
                /* <quantifier>  ::= at-least matchable */
                /* <quantifier>  ::= at-most matchable */
                /* <quantifier>  ::= all matchable */
                if(tagName.equals("quantifier") || 
                   tagName.equals("at-least") || tagName.equals("at-most") || 
                   tagName.equals("all") || tagName.equals("exactly")
                   ) discountDescriptionTypeKey = "conditionalSingleDiscount";
                else {
        
                    /* <comparator> */
                    /* <comparator> ::= starts-with matchable */
                    /* <comparator> ::= ends-with matchable */
                    /* <comparator> ::= contains matchable */
                    /* <comparator> ::= equals matchable */
                    /* <comparator> ::= not-equals matchable */
                    /* <comparator> ::= less-than matchable */
                    /* <comparator> ::= less-than-or-equals matchable */
                    /* <comparator> ::= greater-than matchable */
                    /* <comparator> ::= greater-than-or-equals matchable */
                    /* <comparator> ::= includes matchable */
                    /* <comparator> ::= isoneof matchable */
                    /* <comparator> ::= isnotoneof matchable */
                    /* <comparator> ::= includes-any matchable */
                    /* <comparator> ::= includes-all matchable */
                    if (tagName.equals("comparator") || 
                        tagName.equals("starts-with") || tagName.equals("ends-with")  || tagName.equals("contains") ||
                        tagName.equals("equals") || tagName.equals("not-equals") ||
                        tagName.equals("less-than") || tagName.equals("less-than-or-equals") ||
                        tagName.equals("greater-than") || tagName.equals("greater-than-or-equals") ||
                        tagName.equals("includes") || tagName.equals("isoneof") || tagName.equals("isnotoneof") || 
                        tagName.equals("includes-any") || tagName.equals("includes-all")
                        ) discountDescriptionTypeKey = "conditionalSingleDiscount";
                    else {
            
                        /* <matchable> ::= <qualifer> */
                        /* <matchable> ::= <iterator> */
                        /* <matchable> ::= next "target" = "." "property-match-expr" */
        
                        /* <iterator>  ::= 'iterator' */
                        /* <iterator>  ::= 'iterator' "name" = "next" "target" = "." "property-match-expr" */
                        /* <iterator>  ::= 'next' "target" = "." "property-match-expr" */
    
                        if ( (tagName.equals("iterator") && nameAtt.equals("next"))
                             || tagName.equals("next") 
                             )
                            discountDescriptionTypeKey = "recurringDiscount";
                    }
                }
            }
        }

        if(debug) System.out.println("The promotion discount type description key: "+discountDescriptionTypeKey);
        // Always one of the three keys or the empty string.
        return(discountDescriptionTypeKey);
      
    }
    
    /**
     * isQueryable() method
     * @return true if property is queryable
     */
    public boolean isQueryable() {return(false);} 
     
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

    //---------------------------------------
    // MISC METHODS 
    //---------------------------------------

    /**
     * Translate the pElementString from an XML string representation into a DOM Document.
     * 
     * @param pElementString
     *            String containing the string-encoded version of the repository elementString
     * @return Document Element within the string representation as a DOM Document
     * @exception Exception
     *                If any exception occurs during parsing.
     */
    protected Document convertStringToDOM (String pElementString) throws Exception
    {
        // Create an InputStream to read the elementString
        InputStream stream = new ByteArrayInputStream(pElementString.getBytes(UTF8_ENCODING));

        // Parse the elementString in the InputStream
        XMLToDOMParser parser = DefaultXMLToolsFactory.getInstance().createXMLToDOMParser();

        // Parser exceptions propagate to derivePropertyValue, which wraps them in a
        // RepositoryException.
        Document doc = parser.parse(stream, false, null);

        // Close the InputStream
        stream.close();

        return doc;
    }
 }
