package unnamed;

/**
 * One chat event handed to the IM screen: the chat it belongs to, the message or chat state that
 * came with it, its direction (0 out, 1 in) and its kind (9 for a chat state).
 */
public final class Presence {
    private ContactEntry contact;

    private Attachment attachment;

    private int direction;

    private int kind;

    public Presence(ContactEntry contact, Attachment attachment, int direction, int kind) {
        this.contact = contact;
        this.attachment = attachment;
        this.direction = direction;
        this.kind = kind;
    }

    public ContactEntry getContact() {
        return contact;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public int getDirection() {
        return direction;
    }

    public int getKind() {
        return kind;
    }

    /**
     * A chat opened through a room has no file or media commands.
     */
    public boolean isGroup() {
        return contact.getRoom() != null;
    }
}
