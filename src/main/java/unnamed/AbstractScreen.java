/*
 * Base class for screens. It holds a screen's handler, data object, name, title, description, hint
 * and three flags behind final accessors, and leaves the display work (the show variants, clear,
 * reset, start and stop, and turning labels into text) to subclasses. Data, name, title,
 * description and handler can be set only from subclasses through protected setters, while the
 * hint and the flags can be changed by anyone. The four KIND constants are the boxed values 0 to
 * 3, of the Integer type that showFull takes as its kind.
 */
package unnamed;

public abstract class AbstractScreen {
    public static final Integer KIND_0;
    public static final Integer KIND_1;
    public static final Integer KIND_2;
    public static final Integer KIND_3;
    /**
     * A string longer than 20 characters is cut to its first 20 plus "...", so a 25-character
     * value comes back as 23 characters; a null value throws NullPointerException.
     */
    public static String abbreviate(String value) {
        return value.length() > 20 ? (value.substring(0, 20) + "...") : value;
    }
    static {
        // Each constant is its own Integer object built here, so compare kinds with equals rather
        // than ==, since another new Integer(0) is a different object.
        KIND_0 = new Integer(0);
        KIND_1 = new Integer(1);
        KIND_2 = new Integer(2);
        KIND_3 = new Integer(3);
    }
    private Listener handler;
    private Object data;
    private String name;
    private String title;
    private String description;
    /**
     * The three flags start false and the hint starts null; they change only through their public
     * setters below.
     */
    private boolean active = false;
    private boolean confirmed = false;
    private boolean pending = false;
    private String hint = null;
    
    protected final void setData(Object value) {
        data = value;
    }
    
    public final boolean isConfirmed() {
        return confirmed;
    }
    
    public final void setConfirmed(boolean value) {
        confirmed = value;
    }
    
    protected final void setDescription(String value) {
        description = value;
    }
    
    public final String getDescription() {
        return description;
    }
    
    public final Object getData() {
        return data;
    }
    
    public final boolean isActive() {
        return active;
    }
    
    public final void setActive(boolean value) {
        active = value;
    }
    
    public final String getHint() {
        return hint;
    }
    
    public final void setHint(String text) {
        hint = text;
    }
    
    protected final void setName(String value) {
        name = value;
    }
    
    public final String getName() {
        return name;
    }
    
    protected final void setTitle(String value) {
        title = value;
    }
    
    protected final void setHandler(Listener value) {
        handler = value;
    }
    
    public final Listener getHandler() {
        return handler;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final boolean isPending() {
        return pending;
    }
    
    public final void setPending(boolean value) {
        pending = value;
    }
    
    public abstract void setBusy(boolean value);

    public abstract void show(String name);
    public abstract void showFull(String name, String description, String title, Object data, Listener handler, Integer kind);
    public abstract void showDetail(String name, String title);
    public abstract void clear();
    public abstract void reset();
    public abstract String getKind();
    /**
     * start and stop can both fail with WrappedException, which callers must catch or declare.
     */
    public abstract void start()
                        throws WrappedException;
    public abstract void stop()
                        throws WrappedException;
    public abstract String getLabel();
    public abstract String translate(String label);
    public abstract String decorate(String label);
    public abstract String format(String label);
    public abstract int getCount();
}
