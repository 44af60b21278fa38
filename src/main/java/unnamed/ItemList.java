/*
 * Keeps an ordered list of ItemListModel objects and also acts as the Callback that disposes them.
 * clearItems and removeItem with release both send models through accept.
 */
package unnamed;

public final class ItemList implements ListProvider, Callback {
  private ObjectList items;

  public ItemList() {
    items = new ObjectList();
  }

  public final ItemListModel getItem(int index) {
    return (ItemListModel) items.get(index);
  }

  public final void addItem(ItemListModel item) {
    items.add(item);
  }

  public final void removeItem(ItemListModel data, boolean release) {
    int i = items.indexOf(data);
    if (i != -1) {
      items.removeAt(i);
    }
    if (release) {
      // The model is disposed even when it was not found in the list.
      accept(data);
    }
  }

  public final int getCount() {
    return items.size();
  }

  public final void clearItems() {
    items.forEachItem(this);
  }

  @Override
  public final ObjectList getList() {
    return items;
  }

  @Override
  public final void accept(Object target) {
    // A model is disposed. Any other target must be an ItemList, whose items are dispatched back
    // to its own accept, after which its list is null.
    if (target instanceof ItemListModel)
      ((ItemListModel) target).dispose();
    else {
      ItemList itemlist = (ItemList) target;
      if (itemlist.items != null)
        itemlist.items.dispatchAll(itemlist);
      itemlist.items = null;
    }
  }

  /**
   * Sums getSelectedIndex over every model, giving 0 for an empty list; computeTotalSize gives the
   * same sum.
   */
  public final int getTotalSize() {
    int sum = 0;
    for (int i = 0; i < items.size(); i++) {
      sum += getItem(i).getSelectedIndex();
    }
    return sum;
  }

  public final int computeTotalSize() {
    int sum = 0;
    for (int i = 0; i < items.size(); i++) {
      sum += getItem(i).getSelectedIndex();
    }
    return sum;
  }
}
