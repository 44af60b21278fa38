package unnamed;

/**
 * Walks the record ids of one store that pass a verifier, in comparator order. The list is taken
 * when the cursor is made and again at each advance (the retained use). isDone tells whether an id
 * is left, getCount hands out the next one, getTotal is the length of the list, and reset ends
 * the cursor.
 */
public final class RecordCursor implements ProgressTracker2
{
    private StoredObject store;
    private final Verifier verifier;
    private final ByteArrayComparator comparator;
    private final boolean keepUpdated;
    private int[] ids;
    private int position;

    RecordCursor(StoredObject store, Verifier verifier, ByteArrayComparator comparator, boolean keepUpdated)
    {
        this.store = store;
        this.verifier = verifier;
        this.comparator = comparator;
        this.keepUpdated = keepUpdated;
        build();
    }

    private void build()
    {
        Object[] snapshot = store.snapshot();
        int[] allIds = (int[]) snapshot[0];
        byte[][] allData = (byte[][]) snapshot[1];
        int[] kept = new int[allIds.length];
        byte[][] keptData = new byte[allIds.length][];
        int count = 0;
        for (int i = 0; i < allIds.length; i++) {
            if (verifier == null || verifier.verify(allData[i])) {
                kept[count] = allIds[i];
                keptData[count] = allData[i];
                count++;
            }
        }
        // Insertion sort keeps records the comparator finds equal in id order.
        if (comparator != null) {
            for (int i = 1; i < count; i++) {
                int id = kept[i];
                byte[] data = keptData[i];
                int j = i - 1;
                while (j >= 0 && comparator.compare(keptData[j], data) > 0) {
                    kept[j + 1] = kept[j];
                    keptData[j + 1] = keptData[j];
                    j--;
                }
                kept[j + 1] = id;
                keptData[j + 1] = data;
            }
        }
        ids = new int[count];
        System.arraycopy(kept, 0, ids, 0, count);
        position = 0;
    }

    /**
     * True while an id is left to hand out.
     */
    @Override
    public final boolean isDone()
    {
        return ids != null && position < ids.length;
    }

    /**
     * The next record id. Past the end it throws IoFailure.
     */
    @Override
    public final int getCount()
    {
        if (!isDone()) {
            throw new IoFailure();
        }
        return ids[position++];
    }

    @Override
    public final int getTotal()
    {
        return ids == null ? 0 : ids.length;
    }

    /**
     * Starts again from the first id; a cursor kept updated first takes a fresh list.
     */
    @Override
    public final void advance()
    {
        if (store == null) {
            throw new HandshakeException();
        }
        if (keepUpdated) {
            build();
        } else {
            position = 0;
        }
    }

    /**
     * Ends the cursor; it hands out nothing more.
     */
    @Override
    public final void reset()
    {
        ids = null;
        store = null;
    }
}
