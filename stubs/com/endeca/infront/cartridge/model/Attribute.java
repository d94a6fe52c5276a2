/*
 * Stand-in for the search assembler's record attribute: the values of one
 * property of a record. It keeps the values; its text is the values joined
 * by commas, so a single-valued attribute reads as its value.
 */
package com.endeca.infront.cartridge.model;

import java.util.ArrayList;

/**
 * The values of one property of a record.
 */
public class Attribute<T> extends ArrayList<T> {

  static final long serialVersionUID = 0L;

  /** Returns the values joined by commas. */
  public String toString() {
    StringBuilder buf = new StringBuilder();
    for (T value : this) {
      if (buf.length() > 0)
        buf.append(',');
      buf.append(value);
    }
    return buf.toString();
  }
}
