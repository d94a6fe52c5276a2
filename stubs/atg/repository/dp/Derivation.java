/*
 * Stand-in for the platform's derivation: the derivation method and the
 * expressions of one derived property, and the registry of derivation
 * methods by name.
 */
package atg.repository.dp;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How a derived property is computed.
 */
public class Derivation {

  static final Map<String, Class<?>> sDerivationMethods = new ConcurrentHashMap<String, Class<?>>();

  static {
    registerDerivationMethod(FirstNonNull.DERIVATION_NAME, FirstNonNull.class);
    registerDerivationMethod(FirstWithAttribute.DERIVATION_NAME, FirstWithAttribute.class);
    registerDerivationMethod(FirstWithLocale.DERIVATION_NAME, FirstWithLocale.class);
  }

  /**
   * Registers a derivation method class under a name used as derivation
   * method in definition files.
   */
  public static void registerDerivationMethod(String pName, Class pClass) {
    sDerivationMethods.put(pName, pClass);
  }

  DerivedPropertyDescriptor mPropertyDescriptor;
  DerivationMethod mMethod;
  final List<Expression> mExpressions = new ArrayList<Expression>();

  /** Creates the derivation of a derived property. */
  public Derivation(DerivedPropertyDescriptor pPropertyDescriptor) {
    mPropertyDescriptor = pPropertyDescriptor;
  }

  /** Returns the derived property. */
  public DerivedPropertyDescriptor getPropertyDescriptor() {
    return mPropertyDescriptor;
  }

  /** Returns the derivation method. */
  public DerivationMethod getMethod() {
    return mMethod;
  }

  /**
   * Sets the derivation method by its registered name or class name.
   * @throws RepositoryException if no such method is known
   */
  public void setMethod(String pName) throws RepositoryException {
    Class<?> methodClass = sDerivationMethods.get(pName);
    try {
      if (methodClass == null)
        methodClass = Class.forName(pName);
      mMethod = (DerivationMethod)methodClass.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException exc) {
      throw new RepositoryException("Unknown derivation method " + pName, exc);
    }
    mMethod.setDerivation(this);
  }

  /** Adds an expression after the others. */
  public void addExpression(Expression pExpression) {
    mExpressions.add(pExpression);
  }

  /** Returns the expressions in order. */
  public List getExpressionList() {
    return mExpressions;
  }

  /** Returns the expressions in depth-first order (the same list: expressions do not nest here). */
  public List getDepthFirstExpressionList() throws RepositoryException {
    return new ArrayList<Expression>(mExpressions);
  }

  /** Computes the value of the derived property of an item. */
  public Object derivePropertyValue(RepositoryItemImpl pItem) throws RepositoryException {
    return mMethod.derivePropertyValue(pItem);
  }
}
