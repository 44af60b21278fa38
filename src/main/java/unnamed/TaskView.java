package unnamed;

/**
 * A view that shows the progress of a long task (a roster reload) while it is on screen.
 */
public interface TaskView {

    boolean isShown();

    void setBusy(boolean busy);

    /**
     * The binding of the progress bar: range and current value.
     */
    FieldBinding getProgressBar();
}
