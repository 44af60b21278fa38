/*
 * Keeps rows of three slots (name, handle, password) made by createRow in one ObjectList. clearAll
 * passes each row to accept, which empties its slots with MidletApp.clearArray.
 */
package unnamed;

public final class ChatModel implements ListProvider, Callback {
    private ObjectList items = new ObjectList();

    public static final Object[] createRow(String name, String handle, String password) {
        Object[] row = new Object[3];
        row[0] = name;
        row[1] = handle;
        row[2] = password;
        return row;
    }

    @Override
    public ObjectList getList() {
        return this.items;
    }

    @Override
    public void accept(Object link) {
        Object[] row = (Object[]) link;
        MidletApp.clearArray(row);
    }

    public void add(Object[] row) {
        this.items.add(row);
    }

    public void clearAll() {
        this.items.dispatchAll(this);
    }

    public int size() {
        return this.items.size();
    }
}
