package unnamed;

/**
 * Type constants stored in slot 1 of each record. Conversation uses TYPE_PRIMARY and
 * TYPE_SECONDARY.
 */
public final class MessageBuilder implements ListProvider, Callback {
    public static final Integer TYPE_UNSET = new Integer(-1);

    public static final Integer TYPE_BASIC = new Integer(0);

    public static final Integer TYPE_SIMPLE = new Integer(1);

    public static final Integer TYPE_PRIMARY = new Integer(2);

    public static final Integer TYPE_SECONDARY = new Integer(3);

    /** The type of a conference room (TYPE_PRIMARY), against IRC channels (TYPE_SECONDARY). */
    public static final Integer ROOM_TYPE = TYPE_PRIMARY;

    /**
     * Kinds of the service rows that discovery lists (record slot 1): an item with only info, a
     * room service, a gateway to register with, an entity to subscribe to, an IRC server.
     */
    public static final Integer KIND_INFO = new Integer(0);

    /** A room service is the room type (TYPE_PRIMARY), as the discovery rows show it. */
    public static final Integer KIND_CHAT = TYPE_PRIMARY;

    public static final Integer KIND_REGISTRY = new Integer(5);

    public static final Integer KIND_PENDING = new Integer(4);

    public static final Integer KIND_IRC_SERVER = new Integer(6);

    /**
     * The discovery kinds under the names the row renderer (ParticipantRenderer mode 11) tells
     * them apart by: an entity to subscribe to, a gateway, an IRC server.
     */
    public static final Integer TYPE_CONTACT = KIND_PENDING;

    public static final Integer TYPE_GATEWAY = KIND_REGISTRY;

    public static final Integer TYPE_CHANNEL = KIND_IRC_SERVER;

    private ObjectList items = new ObjectList();

    /**
     * A seven-slot record. clearAll passes each stored record to accept, which empties it.
     */
    public static final Object[] createRecord(String name, Integer type, String url, String hash, String title, Boolean required, Boolean enabled) {
        Object[] data = new Object[7];
        data[0] = name;
        data[1] = type;
        data[2] = url;
        data[3] = hash;
        data[4] = title;
        data[5] = required;
        data[6] = enabled;
        return data;
    }

    @Override
    public ObjectList getList() {
        return this.items;
    }

    @Override
    public void accept(Object candidate) {
        Object[] data = (Object[]) candidate;
        MidletApp.clearArray(data);
    }

    public void addRecord(Object[] data) {
        this.items.add(data);
    }

    public void clearAll() {
        this.items.dispatchAll(this);
    }

    /** Empties the list for the next results (clearAll). */
    public void clear() {
        clearAll();
    }

    /** Adds a discovered row at the end (addRecord). */
    public void append(Object[] data) {
        addRecord(data);
    }

    /** The rows found so far; their count is how far the results have come. */
    public ObjectList getHeader() {
        return this.items;
    }
}
