package unnamed;

/**
 * The images the dialogs show beside their text.
 */
public final class DialogIcons {

    private DialogIcons() {
    }

    /**
     * The image of a question: the one the yes/no dialogs show when given none.
     */
    public static Icon defaultIcon() {
        return AlertDialog.questionImage();
    }
}
