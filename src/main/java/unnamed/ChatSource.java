package unnamed;

/**
 * What the chat picker (screen 1050) hands the chosen chat to: the IM screen, which opens it.
 */
public interface ChatSource {
    /** Opens the chat picked in the picker (a chat or room entry of the roster). */
    void openChat(Object chat);
}
