/*
 * Stand-in for the search assembler's record, one search result. It keeps
 * the attributes by property name.
 */
package com.endeca.infront.cartridge.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One search result.
 */
public class Record {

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
