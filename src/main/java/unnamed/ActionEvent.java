package unnamed;

/**
 * What an ErrorHandler is told when an action happens. The source is the component that fired,
 * the Command that was chosen, or a Short code (a button bar's button id, a menu entry's key).
 */
public class ActionEvent {
    private Object source;
    private boolean consumed;

    public ActionEvent(Object source) {
        this.source = source;
    }

    public final Object getSource() {
        return this.source;
    }

    /**
     * The source under the name the button-bar listeners read it by.
     */
    public final Object getValue() {
        return this.source;
    }

    /**
     * The chosen command, or null when the source is not a command.
     */
    public final Command getCommand() {
        return this.source instanceof Command ? (Command) this.source : null;
    }

    /**
     * The code carried by a Short (or other number) source; -1 for any other source.
     */
    public final int getKind() {
        return this.source instanceof Number ? ((Number) this.source).intValue() : -1;
    }

    /**
     * A consumed event is not passed on to the listeners after the one that consumed it.
     */
    public final void consume() {
        this.consumed = true;
    }

    public final boolean isConsumed() {
        return this.consumed;
    }

    /**
     * Hands a new event from source to each ErrorHandler in handlers, in order, until one consumes
     * it. Handlers added or removed meanwhile do not change this round.
     */
    public static void dispatch(Object source, java.util.Vector handlers) {
        ActionEvent event = new ActionEvent(source);
        Object[] copy = new Object[handlers.size()];
        handlers.copyInto(copy);
        for (int i = 0; i < copy.length && !event.isConsumed(); i++) {
            ((ErrorHandler) copy[i]).handleEvent(event);
        }
    }
}
