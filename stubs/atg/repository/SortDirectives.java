/*
 * Stand-in for the platform's list of sort directives; the first directive
 * orders first.
 */
package atg.repository;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of sort directives.
 */
public class SortDirectives {

  List<SortDirective> mDirectives = new ArrayList<SortDirective>();

  /** Creates an empty list. */
  public SortDirectives() {
  }

  /** Adds a directive after those already added. */
  public void addDirective(SortDirective pDirective) {
    mDirectives.add(pDirective);
  }

  /** Returns the directives in order. */
  public SortDirective[] getDirectives() {
    return mDirectives.toArray(new SortDirective[mDirectives.size()]);
  }
}
