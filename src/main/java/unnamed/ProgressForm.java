/*
 * Renders the progress of a task held in a TaskState: refreshDisplay reads its id, text, count,
 * progress and ranges to fill the title, message line and bar. start turns counting on and calls
 * the task callbacks' onCheck. onStart, displayCancel and setMessage add and remove Cancel and
 * Back on whichever command target is set. Most setters below are aliases that delegate to another
 * method here. clear drops every reference, so any later call that touches the state, label, bar
 * or listeners fails; it must be the last call.
 */
package unnamed;

/**
 * Progress panel with an icon and a title label on top, and a message line and progress bar below.
 * Commands go to the PanelConfig when it is set, otherwise to the NavigationState. With neither
 * set, the command methods throw.
 */
public final class ProgressForm extends Panel {
    private ProgressRenderer progressBar;
    private MenuItem messagePanel;
    private Renderer label;
    /**
     * When true the message line stays visible even with null text, and the bar gets bottom
     * padding instead of the body getting top padding.
     */
    private boolean autoClose;
    /**
     * Whether setMessage adds Back and onStart removes it.
     */
    private boolean cancelable;
    private NavigationState fallbackListener;
    private PanelConfig listener;
    /**
     * Lines the title label may show; getPreferredHeight also uses it.
     */
    private int maxLevel;
    private TaskState state;
    /**
     * When true, "[count/total]" is added to the detail (case 1) or title (case 3).
     */
    private boolean showTitle;
    /**
     * Set only by start; until then refreshDisplay leaves the bar untouched.
     */
    private boolean showCount;
    /**
     * 0 makes the caption a percentage; any other value shows progress/total.
     */
    private short stage;
    private Component gauge;

    public ProgressForm(PanelConfig panelConfig, NavigationState displayContext, TaskCallbacks taskCallbacks, boolean z, Style style, Style style2, int mode, int flags) {
        this.stage = (short) 0;
        this.showCount = false;
        this.gauge = null;
        this.autoClose = false;
        this.showTitle = true;
        if (style != null) {
            super.setStyle(style);
        }
        this.maxLevel = mode;
        this.listener = panelConfig;
        this.fallbackListener = displayContext;
        // The form keeps its own TaskState around the given callbacks.
        this.state = new TaskState(taskCallbacks);
        this.label = ComponentStyler.createPanel(true, null, false, false);
        this.label.setMultiline(true);
        this.label.setScrollable(false);
        ComponentStyler.applyStyle(this.label, (short) 11);
        this.label.setIndent(15);
        this.label.setMaxLines(mode);
        this.messagePanel = new MenuItem();
        ComponentStyler.setFontSize(this.messagePanel, 4);
        this.messagePanel.getAppearance().setBorderType(0);
        ComponentStyler.applyStyle(this.messagePanel, (short) 16);
        this.progressBar = new ProgressRenderer((short) 11, flags, style2, false);
        this.gauge = new Component();
        this.gauge.getAppearance().setBorder((Border) null);
        this.gauge.getAppearance().setBorderType(0);
        ComponentStyler.setFontSize(this.gauge, 4);
        // Header (icon box West, title Center) goes North and body (message North, bar Center)
        // goes Center.
        super.setLayout(new BorderLayout());
        Panel header = new Panel(new BorderLayout());
        Panel iconBox = new Panel(new BorderLayout());
        iconBox.add((Object) "North", (Component) this.gauge);
        // Padding follows the UI scale: at 1.5 it is (int) 3.0 = 3.
        iconBox.getAppearance().setPadding(0, (int) (Locale2.getUiScale() * 2.0d));
        iconBox.getAppearance().setPadding(1, (int) (Locale2.getUiScale() * 2.0d));
        header.add((Object) "West", (Component) iconBox);
        header.add((Object) "Center", (Component) this.label);
        Panel body = new Panel(new BorderLayout());
        body.add((Object) "North", (Component) this.messagePanel);
        body.add((Object) "Center", (Component) this.progressBar);
        super.add((Object) "North", (Component) header);
        super.add((Object) "Center", (Component) body);
        if (z) {
            this.progressBar.getAppearance().setPadding(2, 10);
        } else {
            // At UI scale 1.5 the body gets 30 top padding.
            body.getAppearance().setPadding(0, (int) (Locale2.getUiScale() * 20.0d));
        }
        this.autoClose = z;
    }

    public final void refreshDisplay() {
        String percentText = null;
        // upper bound for the displayed percentage
        int percent = 100;
        String title = this.state.getText();
        byte b;
        String detail;
        // Case 1 takes the percent of count from the second state and leaves percentText null,
        // which clears the bar caption. Case 2 caps the first state's percent at 100 and uses the
        // secondary text, or "", as detail. Case 3 does the same and also adds the count to the
        // title. Example for case 3: percentOf returning 137 with stage 0 sets the bar to 100 with
        // caption "100%".
        switch (this.state.getId()) {
            case 1:
                b = (byte) this.state.getSecondState().percentOf(this.state.getCount());
                if (this.showTitle) {
                    detail = this.state.getText() + " [" + this.state.getCount() + "/" + this.state.getSecondState().getTotal() + "]";
                    break;
                }
                detail = this.state.getText();
                break;
            case 2:
                if (this.state.getFirstState() != null) {
                    int value = this.state.getFirstState().percentOf(this.state.getProgress());
                    int capped = value <= 100 ? value : percent;
                    percentText = this.showCount
                            ? this.stage == 0
                                    ? Integer.toString(capped) + "%"
                                    : this.state.getProgress() + "/" + this.state.getFirstState().getTotal()
                            : null;
                    b = (byte) capped;
                } else {
                    percentText = null;
                    // -1 marks "no value", so the bar is not updated below.
                    b = (byte) -1;
                }
                detail = this.state.getSecondaryText() == null ? "" : this.state.getSecondaryText();
                break;
            case 3: {
                int value = this.state.getFirstState().percentOf(this.state.getProgress());
                if (value <= 100) {
                    percent = value;
                }
                if (this.showTitle) {
                    title = this.state.getText() + " [" + this.state.getCount() + "/" + this.state.getSecondState().getTotal() + "] ";
                } else {
                    title = this.state.getText();
                }
                if (this.state.getSecondaryText() == null) {
                    detail = "";
                } else {
                    detail = this.state.getSecondaryText();
                }
                if (this.showCount) {
                    if (this.stage == (short) 0) {
                        percentText = Integer.toString(percent) + "%";
                    } else {
                        percentText = this.state.getProgress() + "/" + this.state.getFirstState().getTotal();
                    }
                }
                b = (byte) percent;
                break;
            }
            default:
                b = (byte) -1;
                detail = null;
                break;
        }
        // The label is rewritten only when the title actually changed.
        if (!StringUtil.equalsNullable(this.label.getText(), title)) {
            ComponentStyler.updateText(this.label, title, false);
        }
        if (!this.autoClose) {
            // Only the default case yields null detail, which hides the line unless autoClose
            // holds.
            if (detail == null) {
                this.messagePanel.setVisible(false);
            } else {
                this.messagePanel.setVisible(true);
                this.messagePanel.setText(detail);
            }
        } else {
            this.messagePanel.setText(detail);
        }
        // The bar needs both a known value and counting enabled by start.
        if (b != (byte) -1 && this.showCount) {
            this.progressBar.setProgress(b);
            this.progressBar.setCaption(percentText);
        }
        moveToBackground();
    }

    /**
     * Height = max((i + maxLevel) label lines, processing animation height). To this it adds the
     * message line's height, padding and margins, the bar's height, padding and margins, and a
     * step of i*15, i*50 or i*70 for maxLevel up to 2, 3 or above. i is 2 at style level three,
     * else 1. Example: maxLevel 2, i 1 and line height 20 give at least 60 for the header, then
     * +15.
     */
    public final int getPreferredHeight() {
        int i;
        if (ThemeConfig.getStyleLevel() == ThemeConfig.levelThree.intValue()) {
            i = 2;
        } else {
            i = 1;
        }
        int height = Math.max((i + this.maxLevel) * this.label.getAppearance().getFont().getLineHeight(), ResourceManager.getProcessingAnimation(1, false).getHeight());
        height += ((((this.messagePanel.getAppearance().getFont().getLineHeight() + this.messagePanel.getAppearance().getPadding(0)) + this.messagePanel.getAppearance().getPadding(2)) + this.messagePanel.getAppearance().getMargin(0)) + this.messagePanel.getAppearance().getMargin(2)) + this.progressBar.getPreferredHeight();
        height += this.progressBar.getAppearance().getPadding(0);
        height += this.progressBar.getAppearance().getPadding(2);
        height += this.progressBar.getAppearance().getMargin(0);
        height += this.progressBar.getAppearance().getMargin(2);
        if (this.maxLevel <= 2) {
            return height + (i * 15);
        }
        if (this.maxLevel <= 3) {
            return height + (i * 50);
        }
        return height + (i * 70);
    }

    public final void setMessage(String str) {
        ComponentStyler.updateText(this.label, str, false);
        // Back is added only on a PanelConfig; the NavigationState path only drops Cancel.
        if (this.listener != null) {
            this.listener.removeCommand(DefinitionTable.cancelCommand());
            if (this.cancelable) {
                this.listener.addCommand(DefinitionTable.backCommand());
            }
        } else if (this.fallbackListener == null) {
            throw new RuntimeException("onError");
        } else {
            this.fallbackListener.removeItem(DefinitionTable.cancelCommand());
        }
    }

    public final void setPanelConfig(PanelConfig panelConfig) {
        this.listener = panelConfig;
    }

    public final void setItem(Icon bitmap) {
        this.gauge.setImage(bitmap);
    }

    /** The animation shown in the icon box left of the title (setItem). */
    public final void setHeader(Icon animation) {
        this.setItem(animation);
    }

    public final void setStage(short s) {
        this.stage = s;
    }

    public final void disableCancel(boolean z) {
        // Sets cancelable to false for any argument, so setMessage adds no Back and onStart
        // removes none.
        this.cancelable = false;
    }

    public final void start(boolean z) {
        this.showCount = z;
        this.progressBar.setCaptionVisible(z);
        // Calls the task's onCheck before relayout and repaint.
        this.state.getCallbacks().onCheck();
        super.relayout();
        super.setRepaintPending(true);
        super.moveToBackground();
    }

    public final void setMax(int i) {
        // Keeps the label's line limit and the height calculation in step.
        this.label.setMaxLines(i);
        this.maxLevel = i;
    }

    public final void displayCancel(boolean z) {
        // Showing adds Cancel only for a cancelable state; hiding removes it in every case.
        if (z) {
            if (this.state.isCancelable()) {
                if (this.listener != null) {
                    this.listener.addCommand(DefinitionTable.cancelCommand());
                } else if (this.fallbackListener == null) {
                    throw new RuntimeException("displayCancelUI");
                } else {
                    this.fallbackListener.addItem(DefinitionTable.cancelCommand(), 0);
                }
            }
        } else if (this.listener != null) {
            this.listener.removeCommand(DefinitionTable.cancelCommand());
        } else if (this.fallbackListener == null) {
            throw new RuntimeException("displayCancelUI");
        } else {
            this.fallbackListener.removeItem(DefinitionTable.cancelCommand());
        }
    }

    public final void setNonBlocking(boolean z) {
        // Clears showTitle for any argument, so counts are no longer appended.
        this.showTitle = false;
    }

    public final void onStart() {
        if (this.progressBar != null) {
            this.progressBar.setCaption((String) null);
        }
        if (this.listener != null) {
            // A ProgressAlert toggles its Cancel visibility instead of having the command removed.
            if (this.listener instanceof ProgressAlert) {
                ((ProgressAlert) this.listener).setCancelVisible(false);
            } else {
                this.listener.removeCommand(DefinitionTable.cancelCommand());
            }
            if (this.cancelable) {
                this.listener.removeCommand(DefinitionTable.backCommand());
            }
            ComponentStyler.updateText(this.label, null, false);
            // Cancel is removed first and re-added here, so it ends up present only when the state
            // is cancelable.
            if (this.state.isCancelable()) {
                if (this.listener instanceof ProgressAlert) {
                    ((ProgressAlert) this.listener).setCancelVisible(true);
                } else {
                    this.listener.addCommand(DefinitionTable.cancelCommand());
                }
            }
        } else if (this.fallbackListener == null) {
            throw new RuntimeException("OnStart");
        } else {
            // Same reset on the NavigationState, without the Back handling.
            this.fallbackListener.removeItem(DefinitionTable.cancelCommand());
            ComponentStyler.updateText(this.label, null, false);
            if (this.state.isCancelable()) {
                this.fallbackListener.addItem(DefinitionTable.cancelCommand(), 0);
            }
        }
    }

    public final void clear() {
        // After this, refreshDisplay, start and the command methods throw NullPointerException or
        // RuntimeException.
        this.state = null;
        this.label = null;
        this.messagePanel = null;
        this.progressBar = null;
        this.listener = null;
        this.fallbackListener = null;
        this.gauge = null;
    }

    public final TaskState getState() {
        return this.state;
    }

    public final ProgressRenderer getProgressBar() {
        return this.progressBar;
    }

    public final Renderer getLabel() {
        return this.label;
    }

    public final MenuItem getMessagePanel() {
        return this.messagePanel;
    }

    /** The dialog the form's commands go to, under the name the progress dialog uses. */
    public final void setListener(PanelConfig panelConfig) {
        this.setPanelConfig(panelConfig);
    }

    /** Shows the task running or stopped: its bar is painted only while it runs. */
    public final void setRunning(boolean running) {
        this.progressBar.setActive(running);
    }

    /** Starts showing the task with its count. */
    public final void begin() {
        this.start(true);
    }

    /** Shows the task's current progress. */
    public final void update() {
        this.refreshDisplay();
    }

    /**
     * The task state behind the title line: the splash sets its ranges, text and first step on
     * it, and refreshDisplay builds the label from it.
     */
    public final TaskState getTextLabel() {
        return this.state;
    }

    /** The processing animation goes to the icon box left of the title. */
    @Override
    public final void setAnimation(Icon icon) {
        this.gauge.setImage(icon);
    }

    /** The icon box left of the title, which shows the processing animation. */
    public final Component getAnimationBox() {
        return this.gauge;
    }

    /** Whether the icon box's animation runs. */
    public final void setAnimated(boolean animated) {
        this.gauge.setActive(animated);
    }

    /** The title label. */
    public final Renderer getFirstItem() {
        return this.label;
    }

    /** The message line under the title. */
    public final MenuItem getSecondItem() {
        return this.messagePanel;
    }

    /** The progress bar. */
    public final ProgressRenderer getIndicator() {
        return this.progressBar;
    }

    /** The step the count in the title has reached. */
    public final int getStep() {
        return this.state.getCount();
    }

    public final void setStep(int step) {
        // The count feeds "[count/total]" and the case 1 percentage.
        this.state.setCount(step);
    }

    /** Progress within the current step, against the first range. */
    public final void setProgress(int progress) {
        this.state.setProgress(progress);
    }

    /** Whether Back is offered once the task has shown its final text (see setMessage). */
    public final void setCloseOnExit(boolean close) {
        this.cancelable = close;
    }

    public final void setCancelable(boolean cancelable) {
        // Same as setCloseOnExit.
        this.setCloseOnExit(cancelable);
    }

    /** The caption mode of the bar: 0 shows a percentage, others progress/total (see setStage). */
    public final void setMode(short mode) {
        this.setStage(mode);
    }

    /** Shows or hides the form itself. */
    public final void setVisibleFlag(boolean visible) {
        super.setVisible(visible);
    }

    /** Width the bar needs beyond the form's current width to show at its preferred width. */
    public final int getContentSize() {
        // Example: preferred width 200 with form width 150 gives 50; form width 250 gives 0.
        return Math.max(0, this.progressBar.getPreferredWidth() - super.getWidth());
    }
}
