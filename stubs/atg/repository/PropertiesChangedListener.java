/*
 * Stand-in for the platform's listener for item changes of an item
 * descriptor.
 */
package atg.repository;

/**
 * Receives the changes of items of an item descriptor.
 */
public interface PropertiesChangedListener {

  /** Called after an item was added, updated or removed. */
  void propertiesChanged(PropertiesChangedEvent pEvent);
}
