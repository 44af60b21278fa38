package unnamed;

/**
 * A text entry whose current text can be read (the text fields and areas of the chat panels).
 */
public interface InputField {

    String getText();

    /**
     * The entered text; the same as getText.
     */
    default String getValue() {
        return getText();
    }
}
