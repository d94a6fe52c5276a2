/*
 * Stand-in for the platform's membership context: the sites that lookups of
 * site-limited items should see, kept as a stack per thread. Nothing here
 * filters by it; callers push and pop sets around their work.
 */
package atg.repository;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;

/**
 * A context (a site id) that repository lookups belong to.
 */
public class MembershipContext {

  static final ThreadLocal<Deque<Set<MembershipContext>>> sContexts =
    ThreadLocal.withInitial(ArrayDeque::new);

  String mContextId;

  /** Creates a context of the given id. */
  public MembershipContext(String pContextId) {
    mContextId = pContextId;
  }

  /** Returns the context id. */
  public String getContextId() {
    return mContextId;
  }

  /** Pushes a set of contexts for the current thread. */
  public static void pushMembershipContexts(Set<MembershipContext> pContexts) {
    sContexts.get().push(pContexts);
  }

  /** Pops the set pushed last on the current thread. */
  public static Set<MembershipContext> popMembershipContexts() {
    return sContexts.get().poll();
  }

  /** Contexts of the same id are equal. */
  public boolean equals(Object pOther) {
    return pOther instanceof MembershipContext && String.valueOf(mContextId).equals(String.valueOf(((MembershipContext)pOther).mContextId));
  }

  /** Returns the hash of the id. */
  public int hashCode() {
    return String.valueOf(mContextId).hashCode();
  }
}
