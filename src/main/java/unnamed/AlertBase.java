package unnamed;

/**
 * Dialog: a form shown over the current screen in a part of it. Its frame has a body panel in the
 * centre, which plain adds go to, and a footer at the bottom, which a button bar replaces. Showing
 * it puts it on the display as a layer above the window; it gets the input until it is disposed.
 *
 * The show methods take the distances of the dialog from the top, bottom, left and right screen
 * edges. A modal dialog's show returns when the dialog is closed, with the command chosen in it
 * (null when it closed without one); on the event thread, events go on being handled meanwhile,
 * and only questions and messages wait there (holdsEventThread). The chosen command also reaches
 * the dialog's listeners.
 */
public class AlertBase extends PanelConfig {
    /** Colour laid over the screen behind a dialog, or -1 for none. */
    public static int backgroundColor = -1;
    /** Distance kept between a packed dialog and the screen edges. */
    public static int padding = 0;
    private static boolean dialogDefaultMode = true;
    private static boolean panelVisible = true;

    private final Panel body;
    private final Panel footer;
    private Icon firstIcon;
    private Icon secondIcon;
    private boolean fullWidth;
    private boolean compact;
    private boolean fullScreen;
    private boolean shown;
    private boolean disposed;
    private boolean closeable;
    private boolean modal = true;
    private boolean closeOnSelect;
    private boolean menuMode;
    private boolean dialogMode;
    private boolean pendingChange;
    private boolean updatesEnabled = true;
    private short kind;
    private Component anchor;
    private long timeout;
    private int defaultIndex = -1;
    private PanelConfig previous;
    private Runnable timer;
    private final Object lock = new Object();
    private boolean waiting;
    private Command chosen;

    public AlertBase() {
        super();
        super.setLayout(new BorderLayout());
        super.setScrollableY(false);
        super.setStyleName("Dialog");
        this.body = new Panel(new FlowLayoutSpec(FlowLayoutSpec.Y_AXIS));
        this.body.setScrollableY(true);
        this.body.setStyleName("DialogBody");
        this.footer = new Panel();
        super.insert(super.getComponentCount(), BorderLayout.CENTER, this.body);
        super.insert(super.getComponentCount(), BorderLayout.SOUTH, this.footer);
        super.getMenuForm().setVisible(false);
        this.compact = !dialogDefaultMode;
    }

    /**
     * Whether new dialogs take the default (full) look; off makes them compact.
     */
    public static void setDialogDefaultMode(boolean mode) {
        dialogDefaultMode = mode;
    }

    /**
     * Whether dialogs show their side panels at all.
     */
    public static void setPanelVisible(boolean visible) {
        panelVisible = visible;
    }

    /**
     * A child added without a position goes into the body; one added under a position goes into
     * the frame.
     */
    @Override
    public void insert(int index, Object constraint, Component c) {
        if (constraint == null && this.body != null) {
            this.body.insert(Math.min(index, this.body.getComponentCount()), null, c);
        } else {
            super.insert(index, constraint, c);
        }
    }

    // ------------------------------------------------------------ parts

    /** The body, under the names callers use for it. */
    public final Panel getHeader() {
        return this.body;
    }

    public final Panel getContentPanel() {
        return this.body;
    }

    public final Panel getBody() {
        return this.body;
    }

    public final Panel getPanel() {
        return this.body;
    }

    public final Panel getPrimaryPanel() {
        return this.body;
    }

    public final Panel getPanelHolder() {
        return this.body;
    }

    public final Panel getHeaderPanel() {
        return this.body;
    }

    public final Style getContentStyle() {
        return this.body.getStyle();
    }

    public final Panel getFooter() {
        return this.footer;
    }

    /** The frame the body and the button bar sit in. */
    public final Panel getButtonBar() {
        return this;
    }

    public final Component getLeftPanel() {
        return super.getTitleLabel();
    }

    public final Component getRightPanel() {
        return this.body;
    }

    public final Style getTitleBar() {
        return super.getTitleLabel().getStyle();
    }

    public final Style getFrame() {
        return super.getStyle();
    }

    @Override
    public final Panel getActionPanel() {
        return this.body;
    }

    /** The style name of the dialog's frame. */
    public final void setDefault(String styleName) {
        super.setStyleName(styleName);
    }

    public final void setTitleText(String styleName) {
        super.getTitleLabel().setStyleName(styleName);
    }

    public final void setShowTitle(boolean show) {
        super.setTitleBarVisible(show);
    }

    /** Images drawn centred on the top and the bottom edge of the dialog. */
    public final void setFirstIcon(Icon icon) {
        this.firstIcon = icon;
    }

    public final void setSecondIcon(Icon icon) {
        this.secondIcon = icon;
    }

    public final void setHeaderIcon(Icon2 in) {
        super.setTitles(in, super.getTransitionOut());
    }

    public final void setFooterIcon(Icon2 out) {
        super.setTitles(super.getTransitionIn(), out);
    }

    /** Renderer of the command menu's rows. */
    public final void setItemRenderer(CellBase renderer) {
        super.getMenuForm().addItem(renderer);
    }

    /**
     * The dialog's type (AlertDialog passes 2 for a question, 3 for a message, -1 in debug mode);
     * no button index: a question starts on its first button (yes), as onShow focuses it.
     */
    public final void setDefaultIndex(int index) {
        this.defaultIndex = index;
    }

    public final void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final boolean isCompact() {
        return this.compact;
    }

    public final boolean isShown() {
        return this.shown;
    }

    /**
     * Closes the dialog by itself after the given time in milliseconds; 0 keeps it open.
     */
    public final void setTimeout(long millis) {
        this.timeout = millis;
    }

    // ------------------------------------------------------------ showing

    /**
     * Shows the dialog at the given distances from the screen edges. With includeTitle the title
     * is shown. A modal dialog returns the command chosen in it once closed (see showAt).
     */
    public final Command addPanel(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
        int w = Config.getInstance().getWidth();
        int h = Config.getInstance().getHeight();
        if (this.fullWidth || this.fullScreen) {
            left = 0;
            right = 0;
        }
        if (this.fullScreen) {
            top = 0;
            bottom = 0;
        }
        super.setTitleBarVisible(includeTitle && super.getTitle() != null);
        return this.showAt(left, top, Math.max(0, w - left - right), Math.max(0, h - top - bottom), modal && this.modal);
    }

    public final Command addPanelSimple(int top, int bottom, int left, int right, boolean includeTitle) {
        return this.addPanel(top, bottom, left, right, includeTitle, true);
    }

    public final Command getPanelAt(int top, int bottom, int left, int right, boolean includeTitle) {
        return this.addPanel(top, bottom, left, right, includeTitle, true);
    }

    /**
     * Shows the dialog at its preferred size, placed at "North", "South", "East", "West" or
     * "Center" of the screen.
     */
    public final Command getPanelByName(String position, boolean modal) {
        int w = Config.getInstance().getWidth();
        int h = Config.getInstance().getHeight();
        int pw = this.fullWidth ? w : Math.min(w - 2 * padding, this.getPackedWidth());
        int ph = Math.min(h - 2 * padding, this.getPackedHeight());
        int x = (w - pw) / 2;
        int y = (h - ph) / 2;
        if ("North".equalsIgnoreCase(position)) {
            y = padding;
        } else if ("South".equalsIgnoreCase(position) || "bottom".equalsIgnoreCase(position)) {
            y = h - ph - padding;
        } else if ("West".equalsIgnoreCase(position)) {
            x = padding;
        } else if ("East".equalsIgnoreCase(position)) {
            x = w - pw - padding;
        }
        return this.showAt(x, y, pw, ph, modal && this.modal);
    }

    /** Shows the dialog packed in the middle of the screen. */
    public final void showCenterLayout() {
        this.getPanelByName("Center", true);
    }

    /** Shows the dialog over the whole screen but a margin. */
    public final void showDefaultLayout() {
        this.addPanel(padding, padding, padding, padding, true, true);
    }

    private int getPackedWidth() {
        return Math.max(super.getPreferredWidth(), super.getTitleLabel().getPreferredWidth());
    }

    private int getPackedHeight() {
        int h = super.getPreferredHeight();
        if (super.getTitle() != null) {
            h += super.getTitleLabel().getPreferredHeight();
        }
        // The soft-key bar (a popup's Back) is laid out under the content, inside the dialog.
        if (super.getMenuForm().isVisible()) {
            h += super.getMenuForm().getPreferredHeight();
        }
        return h;
    }

    /**
     * Opens the dialog in the given area. A modal one then waits for the choice: off the event
     * thread the caller waits; on it (see holdsEventThread), the event thread goes on handling
     * events (keys, touches, posted work) until the dialog is closed, as in the toolkit the code
     * was written for.
     */
    private Command showAt(final int x, final int y, final int width, final int height, final boolean modal) {
        synchronized (this.lock) {
            this.chosen = null;
            this.waiting = modal;
        }
        if (Config.getInstance().isEventThread()) {
            this.open(x, y, width, height);
            while (this.holdsEventThread() && this.isWaiting()) {
                Config.getInstance().runNextEvent();
            }
        } else {
            Config.getInstance().post(new Runnable() {
                public void run() {
                    AlertBase.this.open(x, y, width, height);
                }
            });
            // An interrupt of the caller's thread (its task ended) does not take the dialog away
            // from the user: the caller still waits for it, and keeps the interrupt.
            boolean interrupted = false;
            synchronized (this.lock) {
                while (this.waiting) {
                    try {
                        this.lock.wait();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this.lock) {
            return this.waiting ? null : this.chosen;
        }
    }

    /**
     * Whether a modal show on the event thread waits there for the choice, as questions and
     * messages do (their callers read the answer). Popups, menus and lists hand their choice to
     * their listeners, so their show returns at once there.
     */
    protected boolean holdsEventThread() {
        return false;
    }

    private boolean isWaiting() {
        synchronized (this.lock) {
            return this.waiting;
        }
    }

    private void open(int x, int y, int width, int height) {
        this.disposed = false;
        this.previous = current;
        super.setFormBounds(x, y, width, height);
        current = this;
        this.shown = true;
        this.onEnter();
        super.onShow();
        if (isDefaultItem() && super.getDefaultCommand() != null) {
            this.focusDefaultButton();
        }
        Config.getInstance().showLayer(this);
        this.onOpen();
        // A message is placed (DialogBuilder.layoutPopupPanel) from sizes measured before it was
        // laid out and before onOpen filled its bar: one whose content is cut grows upward.
        int cut = super.getPreferredHeight() - super.getHeight();
        if (this instanceof AlertDialog && cut > 0) {
            super.setFormBounds(x, Math.max(0, y - cut), width, height + Math.min(y, cut));
        }
        if (this.timeout > 0) {
            final AlertBase self = this;
            this.timer = new Runnable() {
                public void run() {
                    if (self.timer == this && !self.disposed) {
                        self.dispose();
                    }
                }
            };
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(this.timer, this.timeout);
        }
    }

    private void focusDefaultButton() {
        java.util.Vector buttons = new java.util.Vector();
        this.collectButtons(this, buttons);
        for (int i = 0; i < buttons.size(); i++) {
            Event b = (Event) buttons.elementAt(i);
            if (b.getCommand() == super.getDefaultCommand()) {
                super.setFocused(b);
                return;
            }
        }
    }

    private void collectButtons(Panel p, java.util.Vector out) {
        for (int i = 0; i < p.getComponentCount(); i++) {
            Component c = p.getComponentAt(i);
            if (c instanceof Event && c.isFocusable()) {
                out.addElement(c);
            } else if (c instanceof Panel) {
                this.collectButtons((Panel) c, out);
            }
        }
    }

    /**
     * Takes the dialog off the display; the form under it gets the input again.
     */
    public void dispose() {
        if (this.disposed) {
            return;
        }
        this.onClose();
        this.disposed = true;
        this.shown = false;
        this.timer = null;
        Config.getInstance().hideLayer(this);
        if (current == this) {
            current = this.previous;
        }
        this.previous = null;
        super.onHide();
        this.onDispose();
        synchronized (this.lock) {
            this.waiting = false;
            this.lock.notifyAll();
        }
    }

    /** Closes the dialog, under the names callers use. */
    protected void close() {
        this.dispose();
    }

    public void dismiss() {
        this.dispose();
    }

    public void requestClose() {
        this.dispose();
    }

    /** Hook run when the dialog becomes visible, before the opening hook. */
    protected void onEnter() {
    }

    /** Hook run once the dialog is on the display. */
    protected void onOpen() {
    }

    /** Hook run when the dialog starts closing, before it leaves the display. */
    protected void onClose() {
    }

    /** Hook run after the dialog left the display. */
    protected void onDispose() {
    }

    /**
     * A command chosen in the dialog closes it, then goes to the listeners.
     */
    @Override
    public void runCommand(Command cmd) {
        synchronized (this.lock) {
            this.chosen = cmd;
        }
        this.dispose();
        super.runCommand(cmd);
    }

    /**
     * Any pointer press while the dialog is up; one outside the dialog reaches onHover and goes no
     * further.
     */
    @Override
    public void onPointerPressed(int x, int y) {
        if (!this.containsPoint(x, y)) {
            this.onMouseClick(x, y);
            return;
        }
        super.onPointerPressed(x, y);
    }

    /** Whether a press outside the dialog closes it. */
    public final void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    /** A press outside the dialog: a closeable dialog closes. */
    public void onHover(int x, int y) {
        if (this.closeable) {
            this.dispose();
        }
    }

    /**
     * A press outside the dialog, before onHover sees it.
     */
    public void onMouseClick(int x, int y) {
        this.onHover(x, y);
    }

    /**
     * The screen changed size while the dialog is up: it is laid out again in its area.
     */
    public void onResize(int width, int height) {
        if (this.shown) {
            super.layoutForm();
            RepaintQueue.request(this);
        }
    }

    // ------------------------------------------------------------ popup settings

    /** What kind of popup this is, as its owner names it (command menu, dialog...). */
    public final void setKind(short kind) {
        this.kind = kind;
    }

    public final short getKind() {
        return this.kind;
    }

    /** Whether choosing a row closes the popup. */
    public final void setCloseOnSelect(boolean close) {
        this.closeOnSelect = close;
    }

    public final boolean isCloseOnSelect() {
        return this.closeOnSelect;
    }

    /** Whether the body shows a scroll indicator and scrolls when its content is taller. */
    public final void setScrollbarVisible(boolean visible) {
        this.body.setScrollableY(visible);
    }

    /**
     * A modal dialog makes the caller wait for the choice; a modeless one returns at once.
     */
    public final void setModal(boolean modal) {
        this.modal = modal;
    }

    public final boolean isModal() {
        return this.modal;
    }

    /** A popup in menu mode lists commands. */
    public final void setMenuMode(boolean menuMode) {
        this.menuMode = menuMode;
    }

    public final boolean isMenuMode() {
        return this.menuMode;
    }

    /** A popup in dialog mode belongs to a dialog rather than to a screen. */
    public final void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public final boolean isDialog() {
        return this.dialogMode;
    }

    /** Whether the popup's rows are about to change. */
    public final void setPendingChange(boolean pending) {
        this.pendingChange = pending;
    }

    public final boolean isPendingChange() {
        return this.pendingChange;
    }

    /** The component the popup belongs to. */
    public final void setAnchor(Component anchor) {
        this.anchor = anchor;
    }

    public final Component getAnchor() {
        return this.anchor;
    }

    /** The anchor, under the name the selectors use when they show it again on closing. */
    public final Component getCurrentIcon() {
        return this.anchor;
    }

    /**
     * While updates are off the popup is not painted; turning them on lays it out and paints it.
     */
    public final void setUpdatesEnabled(boolean enabled) {
        this.updatesEnabled = enabled;
        if (enabled && this.shown) {
            super.layoutForm();
            RepaintQueue.request(this);
        }
    }

    public final void setCompactMode(boolean compact) {
        this.compact = compact;
    }

    /** The frame's style under the name the selector screens use. */
    public final Style getContainerStyle() {
        return super.getStyle();
    }

    private boolean containsPoint(int x, int y) {
        int top = super.getY() - (super.getTitle() != null ? super.getTitleLabel().getHeight() : 0);
        int bottom = super.getY() + super.getHeight() + (super.getMenuForm().isVisible() ? super.getMenuForm().getHeight() : 0);
        return x >= super.getX() && x < super.getX() + super.getWidth() && y >= top && y < bottom;
    }

    // ------------------------------------------------------------ painting

    @Override
    public void paintComponent(Canvas g) {
        if (!this.updatesEnabled) {
            return;
        }
        if (backgroundColor != -1 && current == this) {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            g.setClip(0, 0, Config.getInstance().getWidth(), Config.getInstance().getHeight());
            g.setAlpha(0x80);
            g.setColor(backgroundColor);
            g.fillRect(0, 0, Config.getInstance().getWidth(), Config.getInstance().getHeight());
            g.setAlpha(0xff);
            g.setClip(clipX, clipY, clipW, clipH);
        }
        super.paintComponent(g);
        if (this.firstIcon != null) {
            g.drawImage(this.firstIcon, super.getX() + (super.getWidth() - this.firstIcon.getWidth()) / 2, super.getY() - this.firstIcon.getHeight());
        }
        if (this.secondIcon != null) {
            g.drawImage(this.secondIcon, super.getX() + (super.getWidth() - this.secondIcon.getWidth()) / 2, super.getY() + super.getHeight());
        }
    }
}
