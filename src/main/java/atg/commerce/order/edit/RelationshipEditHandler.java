package atg.commerce.order.edit;

/**
 * The edit handler of the order's relationships (collection property relationships). It carries
 * the changed properties of the relationships, such as the quantities of the shipping group
 * relationships, to the original order. Relationships of added or removed commerce items and
 * groups come and go with those objects through their own handlers, so adds and removals are
 * left to them.
 */
public class RelationshipEditHandler extends ListEditHandler {

  /** Does nothing: the handler of the added item or group makes its original relationships. */
  protected void addItem(CloneEditState pCloneEditState, AddItem pAddItem) {
  }

  /** Does nothing: the handler of the removed item or group removes its relationships. */
  protected void deleteItem(CloneEditState pCloneEditState, DeleteItem pDeleteItem) {
  }
}
