/*
 * Stand-in for the platform's first-with-attribute derivation. The derived
 * property's attribute "keyService" names the component (a
 * RepositoryKeyService) giving the current key; the value is the first
 * non-null value of the expressions whose "key" attribute is that key, else
 * of those whose key is the property's "defaultKey" attribute or that have
 * no key.
 */
package atg.repository.dp;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Derives the value of the expression chosen by the current key.
 */
public class FirstWithAttribute extends DerivationMethodImpl {

  /** The registered name. */
  static final String DERIVATION_NAME = "firstWithAttribute";

  /** Creates the derivation method. */
  public FirstWithAttribute() {
    setName(DERIVATION_NAME);
    setDisplayName("First with attribute");
    setShortDescription("The first expression value whose key is the current key");
  }

  /** {@inheritDoc} */
  public Object derivePropertyValue(RepositoryItemImpl pItem) throws RepositoryException {
    return derivePropertyValue((Object)pItem);
  }

  /** Returns the value of the first expression of the current key, else of the default key. */
  public Object derivePropertyValue(Object pBean) throws RepositoryException {
    List<String> keys = getCandidateKeys(getCurrentKey());
    Object defaultKey = getPropertyDescriptor().getValue("defaultKey");
    keys.add(defaultKey != null ? defaultKey.toString() : null);
    for (String key : keys) {
      for (Object expression : getDerivation().getExpressionList()) {
        Object expressionKey = ((Expression)expression).getAttribute("key");
        if (key == null ? expressionKey == null : key.equals(expressionKey)) {
          Object value = ((Expression)expression).evaluate(pBean);
          if (value != null)
            return wrap(pBean, value);
        }
      }
    }
    return wrap(pBean, null);
  }

  /** Returns the key of the keyService component, or null. */
  protected Object getCurrentKey() {
    Object path = getPropertyDescriptor().getValue("keyService");
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object service = path == null || nucleus == null ? null : nucleus.resolveName(path.toString());
    return service instanceof RepositoryKeyService ? ((RepositoryKeyService)service).getRepositoryKey() : null;
  }

  /** Returns the keys to try for the current key, most specific first. */
  protected List<String> getCandidateKeys(Object pKey) {
    List<String> keys = new ArrayList<String>();
    if (pKey != null)
      keys.add(pKey.toString());
    return keys;
  }

  /** Returns true. */
  public boolean isQueryable() {
    return true;
  }
}
