package atg.commerce.pricing;

import atg.commerce.pricing.definition.PMDLParser;
import atg.commerce.pricing.definition.PricingModelElem;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.service.cache.CacheAdapter;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.io.StringReader;

import org.xml.sax.InputSource;

/**
 * The pricing engine uses instances of this class as the CacheAdapter for a
 * cache created to house instances of PricingModelElem (the internal
 * representation of persisted XML pricing model definitions).  During this
 * parse, relevant exceptions are thrown so that the caller may determine if
 * the rule source is invalid.
 */
public class PMDLCacheAdapter 
  extends GenericService
  implements CacheAdapter
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/11.2/Java/atg/commerce/pricing/PMDLCacheAdapter.java#3 $"+
    "$Change: 1174377 $";

  PricingModelProperties mPricingModelProperties;

  /**
   * Set the names by which we should refer to PricingModelElem's properties.
   */
  public void setPricingModelProperties(PricingModelProperties pPricingModelProperties) {
    mPricingModelProperties = pPricingModelProperties;
  }

  /**
   * Get the names by which we should refer to PricingModelElem's properties.
   */
  public PricingModelProperties getPricingModelProperties() {
    return mPricingModelProperties;
  }
    
  PMDLParser mPmdlParser;
  
  /**
   * The parser that we use to perform parsing of XML-form pricing model
   * definitions.
   */
  public PMDLParser getPmdlParser()
  {
    return mPmdlParser;
  }
  

  /**
   * Set the parser that we use to perform parsing of XML-form pricing model
   * definitions.
   */
  public void setPmdlParser(PMDLParser pPmdlParser)
  {
    mPmdlParser = pPmdlParser;
  }
  
  /**
   * Get all the contents for a given set of keys
   * 
   * @param pKeys - the array of keys
   */
  public Object[] getCacheElements(Object pKeys[])
    throws java.lang.Exception 
  {
    // The result has one slot per key, in key order. If any key fails to parse, the exception
    // propagates and no partial array is returned.
    PricingModelElem ret[] = new PricingModelElem[pKeys.length];
    for (int i=0; i<pKeys.length; i++) {
      ret[i] = (PricingModelElem)getCacheElement(pKeys[i]);
    } // for
    return ret;
  } // getCacheElements


  /**
   * Retrieve a parsed version of this pricing model
   *
   * @param pKey - the repository item holding the PMDL rule to parse, or
   *   the text of a rule fragment
   */
  public Object
    getCacheElement(Object pKey)
    throws Exception
  {
    InputSource in = null;
    // A String key is a rule fragment (a scenario's PMDL condition); it is parsed as one expression.
    if (pKey instanceof String)
      return getPmdlParser().parseExpression(new InputSource(new StringReader((String) pKey)));
    
    // Only the RepositoryItem that holds the rule is accepted as a key. The rule text is read from
    // its property named by pricingModelProperties.getPMDLRule().
    if (!(pKey instanceof RepositoryItem)) {
      throw new PricingException("FATAL: use the RepositoryItem "+ 
        "discount that houses the PMDL rule as the cache key");
    } // if
    
    String xmlrule = (String)
      ((RepositoryItem)pKey).getPropertyValue(
        getPricingModelProperties().getPMDLRule());

    if (isLoggingDebug())
      logDebug("xml rule for the pricing model: \n"+xmlrule);

    // An item with no rule yields a null cache element rather than an exception.
    if (xmlrule == null) return null;
    
    StringReader inreader = new StringReader(xmlrule);
    in = new InputSource(inreader);

    // measuring performance and starting operation to measure performance
    boolean perfCancelled = false;
    // Exactly one of cancelOperation or endOperation runs for this start. The catch block sets
    // perfCancelled before the finally block runs, so a failed parse is cancelled and never also
    // ended.
    PerformanceMonitor.startOperation("parse_PMDLRule", pKey.toString());
    // parse PMDL data and return as a parsed object.
    try {
      return getPmdlParser().parse(in);
    }
    catch (Exception e) {
      // cancel operation since because of exception in above step
      // operation should be cancelled.
      try {
	if(!perfCancelled){
	  PerformanceMonitor.cancelOperation("parse_PMDLRule", pKey.toString());
	  perfCancelled = true;
	}
      }
      catch (PerfStackMismatchException x) {
	if(isLoggingWarning())
	  logWarning(x.toString());
      }
      // The original parse exception is rethrown unchanged, so callers can tell that the rule
      // source is invalid.
      throw e;
    }
    finally {
      // The reader is closed whether parsing succeeds or throws.
      inreader.close();
      // ending operation to measure performance.
      try {
	if(!perfCancelled){
	  PerformanceMonitor.endOperation("parse_PMDLRule", pKey.toString());
	  perfCancelled = true;
	}
      } // try
      catch (PerfStackMismatchException e) {
	if (isLoggingWarning())
	  logWarning(e);	
      }
    }
  } // getCacheElement


  /**
   * Not used
   *
   * @param pKey
   */ 
  public int
    getCacheKeySize(Object pKey)
  {
    return 0;
  }


  /**
   * Not used
   *
   * @param pElement
   * @param pKey
   */
  public int
    getCacheElementSize(Object pElement,
                        Object pKey)
  {
    return 0;
  }


  /**
   * Not currently used.
   *
   * @param pElement
   * @param pKey
   */
  public void
    removeCacheElement(Object pElement,
                       Object pKey)
  {
  }

    
} // PMDLCacheAdapter
