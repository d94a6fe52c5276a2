package atg.commerce.catalog;

/**
 * Listens for changes to the items of a standard catalog and hands each
 * change to the PropertiesChangedHandler configured for the item's type, as
 * the custom catalog's listener does; its eventHandlers decide what is done.
 */
public class StandardCatalogChangesListener
  extends atg.commerce.catalog.custom.CatalogChangesListener
{
}
