package unnamed;

/**
 * The chat picker screen (1050, a SelectorPanel listing the open chats): the chat chosen in it
 * goes to its source.
 */
public interface ChatPickerDialog {
    /** The screen the chosen chat is handed to. */
    void setSource(ChatSource source);
}
