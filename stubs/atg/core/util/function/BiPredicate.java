/*
 * Stand-in for the platform's BiPredicate: a test of two arguments.
 */
package atg.core.util.function;

/**
 * A predicate of two arguments.
 * @param <T> the first argument's type
 * @param <U> the second argument's type
 */
public interface BiPredicate<T, U> {

  /** Returns true if the arguments pass the test. */
  boolean test(T pFirst, U pSecond);
}
