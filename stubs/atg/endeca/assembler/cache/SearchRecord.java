/*
 * Stand-in for the platform's cached search record. It keeps the
 * attributes by property name.
 */
package atg.endeca.assembler.cache;

import com.endeca.infront.cartridge.model.Attribute;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A search result kept after the search.
 */
public class SearchRecord implements Serializable {

  static final long serialVersionUID = 0L;

  Map<String, Attribute> mAttributes = new HashMap<String, Attribute>();

  /** Returns the attributes by property name. */
  public Map<String, Attribute> getAttributes() {
    return mAttributes;
  }

  /** Sets the attributes. */
  public void setAttributes(Map<String, Attribute> pAttributes) {
    mAttributes = pAttributes;
  }
}
