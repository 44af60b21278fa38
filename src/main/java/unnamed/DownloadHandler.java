/*
 * Adapts the callbacks of a running task to a NavigationState, through a TaskState whose callbacks
 * are this object. onUpdate turns the state's id, text, count and progress into a status line and
 * a percentage for the listener's showDetail. onFinish and onError show final or fallback text,
 * then swap display entries or report the error. onFinish posts event code 1 when it is not on the
 * event thread, and onError always posts code 0. handle reports the error for 0 and swaps entries
 * for any other code. setListener must run before any callback that reaches the listener while
 * Locale2.isThemeOverridden() is true.
 */
package unnamed;

/**
 * Bridges task callbacks to a NavigationState. Events it posts to itself come back through handle.
 */
public final class DownloadHandler implements TaskCallbacks, EventHandler {
    /**
     * Null until setListener; onFinish, onError and onUpdate use it without a null check whenever
     * Locale2.isThemeOverridden() is true.
     */
    private NavigationState listener;
    private TaskState state = new TaskState(this);
    /**
     * When true, cases 1 and 3 of onUpdate append "[count/total]" to the text; disableProgress
     * only ever sets it to false.
     */
    private boolean showProgress = true;
    /**
     * Fallback text resolved from the listener's request code, or "" when that code is -1.
     */
    private String message;
    /**
     * Takes precedence over message at finish; setListener resets it to null.
     */
    private String pendingName;

    @Override
    public final void onFinish() {
        // A flagged state skips every finish step.
        if (!this.state.isFlagged()) {
            // -1 means there is no entry to remove.
            if (this.state.getExtra() != -1) {
                AppContext.getInstance().getDisplayListener().removeEntry(this.state.getExtra(), (Task) null);
            }
            // -1 selects the text-only branch below instead of retitling and swapping entries.
            if (this.state.getFlags() != -1) {
                if (this.pendingName != null) {
                    AppContext.getInstance().getDisplayListener().peekEntry(this.state.getFlags()).setTitle(this.pendingName);
                }
                // Off the event thread the swap is deferred: handle receives code 1 and performs
                // the same swapEntries call.
                if (!Config.getInstance().isEventThread()) {
                    AppContext.postEvent(new PendingEvent(this, (short) 1, null));
                } else {
                    ObjectAccess.swapEntries(this.state.getMode(), this.state.getFlags());
                }
            } else if (Locale2.isThemeOverridden()) {
                if (this.pendingName != null) {
                    this.listener.showText(this.pendingName);
                } else {
                    this.listener.showText(this.message);
                }
            }
        }
    }

    @Override
    public final void onRun() {
    }

    public final void setListener(NavigationState listener) {
        this.listener = listener;
        // A null listener leaves message and pendingName as they were.
        if (this.listener != null) {
            if (listener.getRequestCode() != -1) {
                this.message = Resources.lookupString(listener.getRequestCode());
            } else {
                this.message = "";
            }
            this.pendingName = null;
        }
    }

    @Override
    public final synchronized void handle(PendingEvent event) {
        // Code 0 events come from onError with args {text, throwable}, matching the casts of index
        // 1 and index 0.
        if (event.getCode() == 0) {
            ErrorReporter.showError((Throwable) event.getArgs()[1], (String) event.getArgs()[0]);
        } else {
            ObjectAccess.swapEntries(this.state.getMode(), this.state.getFlags());
        }
    }

    public final void setPendingName(String name) {
        this.pendingName = name;
    }

    @Override
    public final void onError(Throwable e, String s, boolean z) {
        // The text is shown only in the overridden theme, but the error event is posted in every
        // case.
        if (Locale2.isThemeOverridden()) {
            this.listener.showText(this.message);
        }
        AppContext.postEvent(new PendingEvent(this, (short) 0, new Object[]{s, e}));
    }

    @Override
    public final void onStateChanged(short s) {
    }

    public final void disableProgress(boolean z) {
        this.showProgress = false;
    }

    @Override
    public final void onVisibility(boolean z) {
    }

    @Override
    public final void onCheck() {
        if (AppHost.getInstance().getToolbar() != null) {
            AppHost.getInstance().getToolbar().moveToBackground();
        }
    }

    @Override
    public final TaskState getTaskState() {
        return this.state;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onUpdate() {
        String percentText = null;
        // upper bound for the displayed percentage
        int limit = 100;
        long l;
        String str;
        // The state id picks the layout: 0 is plain text with no percentage (l = -1); 1 derives
        // the percentage from count over the second state's total; 2 uses the first state's
        // percentOf(progress) and adds a "%" caption; 3 does both. Example for case 1: count 3 and
        // total 12 give l = 300 / 12 = 25 and, with showProgress, "text [3/12]".
        switch (this.state.getId()) {
            case 0:
                str = this.state.getText();
                l = -1;
                break;
            case 1:
                l = (this.state.getCount() * 100) / this.state.getSecondState().getTotal();
                if (this.showProgress) {
                    str = this.state.getText() + " [" + this.state.getCount() + "/" + this.state.getSecondState().getTotal() + "]";
                    break;
                }
                str = this.state.getText();
                break;
            case 2: {
                int b = this.state.getFirstState().percentOf(this.state.getProgress());
                // Only the caption is capped: percentOf returning 130 shows "100%", while l on the
                // next line keeps the raw value.
                int capped = b <= 100 ? b : limit;
                str = this.state.getText();
                percentText = capped + "%";
                l = (long) this.state.getFirstState().percentOf(this.state.getProgress());
                break;
            }
            case 3: {
                if (this.showProgress) {
                    str = this.state.getText() + " [" + this.state.getCount() + "/" + this.state.getSecondState().getTotal() + "]";
                } else {
                    str = this.state.getText();
                }
                int b = this.state.getFirstState().percentOf(this.state.getProgress());
                percentText = Integer.toString(b <= 100 ? b : limit) + "%";
                l = (long) this.state.getFirstState().percentOf(this.state.getProgress());
                String text = this.state.getText() + " [" + this.state.getCount() + "/" + this.state.getSecondState().getTotal() + "]";
                break;
            }
            default:
                l = -1;
                str = null;
                break;
        }
        // str goes in both text arguments; l is narrowed to a byte, so cases 0 and default pass
        // -1.
        if (Locale2.isThemeOverridden()) {
            this.listener.showDetail(str, str == null ? str : str, (byte) ((int) l), percentText, this.state.getId());
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onStop() {
    }
}
