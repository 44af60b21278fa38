package unnamed;

/**
 * What a yes/no question is about, shown as caption/value rows under its title.
 */
public final class DialogSubject {

    private final StringList captions;
    private final StringList values;

    public DialogSubject(StringList captions, StringList values) {
        this.captions = captions;
        this.values = values;
    }

    /** The row captions, or null. */
    public final StringList getCaptions() {
        return captions;
    }

    /** The row values, or null. */
    public final StringList getValues() {
        return values;
    }
}
