package unnamed;

/**
 * The dialogs a list screen opens over itself by id (the compose form 562, the job dialog 577,
 * the chat picker 1050): each is a screen entry built on first use, filled through its controller
 * and then shown over the screen it returns to.
 */
public final class DialogContext {
    private DialogContext() {
    }

    /**
     * The dialog's entry, built (and entered) when it does not exist yet; its controller
     * (getContent) is the form to fill in before show.
     */
    public static NavigationState getDialog(short id) {
        return ObjectAccess.getOrCreateEntry(id);
    }

    /**
     * Shows dialog id over the screen fromId, keeping that screen's state to come back to.
     */
    public static boolean show(short fromId, short id) {
        return ObjectAccess.swapEntriesKeepState(fromId, id);
    }
}
