/*
 * Shows details from a positional parameter array in one info panel. open removes any existing
 * 1058 entry and creates a new one. It stores the array, room name, source and owner on it, then
 * swaps to it. populate later reads the array by position to build the header, a title row, two
 * plain rows, and role and affiliation rows with icons.
 */
package unnamed;

/**
 *
 * Information for the channel.
 *
 */
public final class RoomInfoTask extends InfoPanel {
    private String roomName;

    private Object[] params;


    /**
     * Both arguments are ignored; panel id 1058 and title id 14186 are fixed.
     */
    public RoomInfoTask(short itemI, short shortKey) {
        super((short) 1058, (short) 14186);
    }

    /**
     *
     * <p>Open new panel.</p>
     *
     * @param params an array of {@link java.lang.Object} objects.
     * @param roomName a {@link java.lang.String} object.
     * @param item a {@link unnamed.GameRoot} object.
     * @param ses a short.
     */
    public static void open(Object[] params, String roomName, GameRoot item, short ses) {
        // Removing first means each open fills a newly created controller, not one still holding
        // earlier params.
        AppContext.getInstance().getDisplayListener().removeEntry((short) 1058, (Task) null);

        RoomInfoTask ip = (RoomInfoTask) ObjectAccess.getOrCreateEntry((short) 1058).getController();
        ip.params = params;
        ip.roomName = roomName;
        ip.setSource(item);
        ip.setOwnerId(ses);

        ObjectAccess.swapEntriesKeepState(ses, (short) 1058);
    }

    /**
     *
     * <p>Fields with contact description.</p>
     *
     */
    @Override
    public final void populate() {

        // With null params nothing is added; slots 0 to 7, 9 and 11 to 13 are read, so the array
        // needs at least 14 slots.
        if (params != null) {
            String status = (String) params[2];

            // Missing status text falls back to text derived from the integer in slot 1.
            if (status == null)
                status = ConnectionHandle.getStatusText(((Integer) params[1]).intValue(), false);

            String name = null;

            // The source must be an Account; when it is visible-only, slot 5 is cut down through
            // ChatSession.bareHost, and null stays null.
            if (!((Account) super.getSource()).isVisibleOnly())
                name = (String) params[5];

            else {
                String s = (String) params[5];

                if (s != null)
                    name = (String) ChatSession.bareHost(s);
                else
                    name = s;
            }

            Icon basicIcon = ChatBubbleConfig.createBubbleImage((short) 7, false);

            // An icon in slot 9 replaces the default bubble image.
            if ((Icon) params[9] != null)
                basicIcon = (Icon) params[9];

            buildContent((Object[]) params[7], name, ChatBubbleConfig.withDefaultBubble(basicIcon), ((Integer) params[1]).intValue(),
                         status, null, roomName, (String) params[0], false);
            addTitleRow((String) params[11], (String) params[12], (String) params[13]);
            addRow((short) 12834, (String) null, (Icon) null);
            addRow((short) 12839, (String) params[6], (Icon) null);
            // name is reused for slot 3: null becomes "?", the three known values become resource
            // strings, and anything else is shown as it is.
            name = (String) params[3];

            String s = name == null ? "?"
                    : name.equals("moderator") ? Resources.lookupString((short) 12122)
                    : name.equals("participant") ? Resources.lookupString((short) 12123)
                    : name.equals("visitor") ? Resources.lookupString((short) 12124) : name;

            addRow((short) 12845, s, ParticipantRenderer.getRoleIcon((String) params[3]));
            // Slot 4 is mapped the same way over five known values; the icon lookup gets the raw
            // slot value, which may be null, while the text shows "?".
            s = (String) params[4];

            if (s == null)
                s = "?";

            addRow((short) 12846,
                   s.equals("owner") ? Resources.lookupString((short) 12126)
                                     : s.equals("admin") ? Resources.lookupString((short) 12127) : s.equals("member") ? Resources.lookupString((short) 12128) :
                                                                                                            s.equals("outcast") ? Resources.lookupString((short) 12129) : s.equals("none") ? Resources.lookupString((short) 12130) :
                                                                                                                                                                                                            s, ParticipantRenderer.getAffiliationIcon((String) params[4]));
        }
    }
}
