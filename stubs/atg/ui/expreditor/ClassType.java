// Stand-in for the platform's expression-editor type of Java class values.
package atg.ui.expreditor;

/**
 * An expression type given by a Java class; primitives count as their wrappers.
 */
public class ClassType extends ExpressionType
{
  /** The class. */
  private Class<?> mTypeClass;

  /** Creates the type of the given class. */
  public ClassType(Class<?> pTypeClass)
  {
    mTypeClass = pTypeClass;
  }

  /** Returns the class. */
  public Class<?> getTypeClass()
  {
    return mTypeClass;
  }

  /** True if the other type's class (boxed) is this class or a subclass. */
  public boolean isAssignableFrom(ExpressionType pType)
  {
    if (!(pType instanceof ClassType)) {
      return false;
    }
    return box(mTypeClass).isAssignableFrom(box(((ClassType) pType).getTypeClass()));
  }

  /** Returns the wrapper of a primitive class, else the class. */
  static Class<?> box(Class<?> pClass)
  {
    if (!pClass.isPrimitive()) {
      return pClass;
    }
    if (pClass == int.class) return Integer.class;
    if (pClass == long.class) return Long.class;
    if (pClass == double.class) return Double.class;
    if (pClass == float.class) return Float.class;
    if (pClass == short.class) return Short.class;
    if (pClass == byte.class) return Byte.class;
    if (pClass == char.class) return Character.class;
    if (pClass == boolean.class) return Boolean.class;
    return Void.class;
  }

  /** Returns the class name. */
  public String toString()
  {
    return mTypeClass.getName();
  }
}
