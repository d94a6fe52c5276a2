package atg.commerce.dp;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;
import atg.repository.dp.Derivation;
import atg.repository.dp.DerivedProperties;
import atg.repository.dp.FirstNonNull;

import java.util.Iterator;
import java.util.List;

/**
 * This derivation derives the first not null value in the list of
 * property expressions and converts it to a Double type value.
 **/

public class FirstNonNullAsDouble extends FirstNonNull {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/11.2/Java/atg/commerce/dp/FirstNonNullAsDouble.java#1 $$Change: 1179550 $";

  //-------------------------------------
  // statics
  //-------------------------------------

  /** Name of this derivation **/
  protected static final String DERIVATION_NAME = "FirstNonNullAsDouble" ;

  /** Name of this derivation for user interfaces **/
  protected static final String DISPLAY_NAME = "First non null as double";

  /** Description of this derivation for user interfaces **/
  protected static final String SHORT_DESCRIPTION = "Converts the returned derived value into a Double type";

  //-------------------------------------
  // static initializer     
  //-------------------------------------
  
  static {
    Derivation.registerDerivationMethod(DERIVATION_NAME,
                                        FirstNonNullAsDouble.class);
  }


  //-------------------------------------
  // member methods
  //-------------------------------------
  
  //-------------------------------------

  /**
   *  Returns a wrapped Double built from the first non-null value
   *
   * @param pItem The RepositoryItemImpl to operate on
   *
   * @return The wrapped Double value, or the wrapped null if no value was found
   */
  @Override
  public Object derivePropertyValue(RepositoryItemImpl pItem)
    throws RepositoryException
  {
    // The conversion goes through the string form. Integer 5 gives 5.0 and "2.50" gives 2.5; text
    // that is not a number throws NumberFormatException. A null value gives wrapped null.
    Object value = super.derivePropertyValue(pItem);
    return (value != null) ? wrap(pItem, Double.valueOf(value.toString())) : wrap(pItem, null);
  }

  //-------------------------------------

  /**
   *  Returns a wrapped Double built from the first non-null value
   *
   * @param pBean The bean to operate on
   *
   * @return The wrapped Double value, or the wrapped null if no value was found
   */
  @Override
  public Object derivePropertyValue(Object pBean)
    throws RepositoryException
  {
    // Same string-based conversion as for repository items.
    Object value = super.derivePropertyValue(pBean);
    return (value != null) ? wrap(pBean, Double.valueOf(value.toString())) : wrap(pBean, null);
  }

  //-------------------------------------

  /**
   * Runs the inherited validation and removes all errors reporting that an
   * expression is incompatible with the derived property, since the value
   * is converted to a double at runtime.
   *
   */
  @Override
  public List<RepositoryException> validate() {
    List<RepositoryException> errors = super.validate() ;
    // Removing through the iterator lets errors be dropped during the loop without a
    // ConcurrentModificationException.
    Iterator<RepositoryException> errorator = errors.iterator() ;
    while (errorator.hasNext()) {
      RepositoryException exception = errorator.next() ;
      String error = DerivedProperties.format("ERR_INCOMPATIBLE_DP_EXP") ;
      // Matches on a prefix of the formatted message: everything but its last six characters.
      if (exception.getMessage().startsWith(error.substring(0, error.length()-6))) {
        errorator.remove() ;
      }
    }

    return errors ;
  }

  //-------------------------------------
}
