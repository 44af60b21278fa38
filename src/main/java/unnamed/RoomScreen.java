package unnamed;

/**
 * The IM screen (RosterController) as the list screen base reaches its account when the screen's
 * game state is an XMPP account (id 2): the room whose contacts a message heading is looked up in.
 */
public interface RoomScreen {
    /** The account the screen shows; its contacts hold the roster rows. */
    GameRoot getRoom();
}
