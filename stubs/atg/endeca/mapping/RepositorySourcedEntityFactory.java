/*
 * Stand-in for the platform's factory of wrappers that tie search entities
 * to the repository items they came from. It has no wrapper classes, so it
 * wraps nothing.
 */
package atg.endeca.mapping;

import atg.nucleus.GenericService;
import com.endeca.infront.cartridge.model.Attribute;

import java.util.Map;

/**
 * Wraps search entities so they reach their repository items.
 */
public class RepositorySourcedEntityFactory extends GenericService {

  /**
   * Returns a wrapper of the entity as a subclass of the given class.
   * @param pAttributes the entity's attributes
   * @param pEntity the entity
   * @param pClass the class the wrapper extends
   * @return the wrapper, or null if none can be made (always here)
   */
  public Object createRepositorySourcedEntityWrapperSubclass(Map<String, Attribute> pAttributes,
                                                             Object pEntity, Class pClass) {
    return null;
  }
}
