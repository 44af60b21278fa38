package unnamed;

/**
 * The name some callers use for ChatBubbleConfig: the chat-bubble options and their static keys.
 * It adds nothing, so both names reach the same members.
 */
public abstract class Options extends ChatBubbleConfig {
}
