/*
 * Builds the command side of a screen: soft buttons, touch command items, the item placed at a
 * dialog's foot, and a core menu list. setup binds it to an owner panel and a parent navigation
 * state, and reset drops them. onShow and refresh set titles on the owner, or on the main window
 * when there is none. They prune the owner's commands and redisplay through the base onShow. Which
 * titles are set and whether anything is shown depend on ThemeConfig flags and on the kind of
 * controller behind the current screen and the parent form.
 */
package unnamed;

import java.util.Vector;

public class CommandMenuForm extends FormConfig {
    /**
     * The list from the latest createCoreMenu, dropped by reset.
     */
    private ActionSource coreMenu;
    /**
     * Panel set by setup whose titles, commands and default command this menu works with; null
     * before setup and after reset.
     */
    private PanelConfig owner;
    /**
     * Navigation state from setup; onShow inspects its controller.
     */
    private NavigationState parentForm;
    /**
     * Row that hosts the core menu; createCoreMenu creates and adds it only while it is null, so
     * later calls reuse it.
     */
    private ListItemRenderer menuItem;

    /**
     * Acts only with gradientEnabled and a current screen; otherwise the owner's commands stay as
     * they are.
     */
    private void pruneItems() {
        if (ThemeConfig.gradientEnabled && MainWindow.getInstance().getCurrent() != null) {
            // The commands are copied out by index before clearItems runs, and the copy drives the
            // removal loop from last to first.
            Command[] commands = new Command[this.owner.getItemCount()];

            int i;
            for(i = 0; i < commands.length; ++i) {
                commands[i] = this.owner.getItemAt(i);
            }

            this.owner.clearItems();

            for(i = commands.length - 1; i >= 0; --i) {
                // Commands the current screen reports as protected are skipped; each other command
                // is passed to removeItem.
                if (!MainWindow.getInstance().getCurrent().isProtected(commands[i])) {
                    this.owner.removeItem(commands[i]);
                }
            }
        }

    }

    /**
     * Builds a hidden, focusable soft button named by label that reports to this form. Its
     * selected and pressed styles are new Style objects made from the registry's Custom_SoftButton
     * entries.
     */
    @Override
    protected final Event createSoftButton(String label) {
        Event button = new ButtonItem(this);
        button.setName(label);
        button.setListener(this);
        button.setVisible(false);
        button.setFocusable(true);
        // Both new styles take the button's normal border width and this form's pressed border, so
        // selecting or pressing keeps the same outline size.
        int border = button.getNormalStyle().getBorderWidth();
        // This form's own pressed style loses its padding and margins; only its border is reused
        // for the button.
        super.getPressedStyle().setPadding(0, 0, 0, 0);
        super.getPressedStyle().setMargins(0, 0, 0, 0);
        Style selectedStyle = new Style(Registry.getInstance().getStyle("Custom_SoftButton_Selected"));
        Style pressedStyle = new Style(Registry.getInstance().getStyle("Custom_SoftButton_Pressed"));
        selectedStyle.setBorderWidth(border);
        pressedStyle.setBorderWidth(border);
        selectedStyle.setBorder(super.getPressedStyle().getBorder());
        pressedStyle.setBorder(super.getPressedStyle().getBorder());
        button.setSelectedStyle(selectedStyle);
        button.setPressedStyle(pressedStyle);
        // Selected padding follows the border width: width 1 puts 2 only in the last slot, width 3
        // only in the third, and any other width in both.
        if (button.getNormalStyle().getBorderWidth() == 1) {
            selectedStyle.setPadding(0, 0, 0, 2);
        } else if (button.getNormalStyle().getBorderWidth() == 3) {
            selectedStyle.setPadding(0, 0, 2, 0);
        } else {
            selectedStyle.setPadding(0, 0, 2, 2);
        }

        // Touch devices get side margins of 8 instead of 4.
        if (Config.getInstance().isTouchDevice()) {
            selectedStyle.setMargins(8, 8, 3, 3);
        } else {
            selectedStyle.setMargins(4, 4, 3, 3);
        }

        selectedStyle.setAlignment(0);
        button.setWeight(3);
        button.setFocusable(true);
        DialogBuilder.resetBackgroundIfHidden(button, false);
        return button;
    }

    /**
     * Wraps a command in a TouchCommandItem. An ImageSlot command supplies its secondary image,
     * loading it first if it is still null. Any item left without an icon gets the registry's
     * defaultCommandImage.
     */
    @Override
    protected final Event createCommandItem(Command itemCmd) {
        Event cmd = new TouchCommandItem(this, itemCmd, itemCmd);
        if (itemCmd instanceof ImageSlot) {
            if (((ImageSlot)itemCmd).getSecondaryImage() == null) {
                ((ImageSlot)itemCmd).loadSecondaryImage();
            }

            cmd.setIcon(((ImageSlot)itemCmd).getSecondaryImage());
        }

        if (cmd.getIcon() == null) {
            cmd.setIcon(Registry.getInstance().getImage("defaultCommandImage"));
        }

        cmd.setFocusable(true);
        cmd.setDepth(2);
        cmd.setName("TouchCommand");
        cmd.setDepth(2);
        // Side margins scale with the UI scale and are truncated: a scale of 1.5 gives 15 on each
        // side, and 1.25 gives 12.
        DialogBuilder.setMargins(cmd, (int)((double)ThemeConfig.getUiScale() * (double)10.0F), (int)((double)ThemeConfig.getUiScale() * (double)10.0F), 2, 2);
        // One computed width serves all four border sides.
        int border = ThemeConfig.computeStepB();
        DialogBuilder.setBorderRect(cmd, border, border, border, border);
        cmd.setWeight(ThemeConfig.getFallbackSize());
        Style highlightStyle = cmd.getHighlightStyle();
        // The highlight style with skin border 7 also serves as the pressed style, and with
        // animation the focus style replaces it.
        highlightStyle.setBorder(SkinConfig.getSkinBorder((short)7));
        cmd.setPressedStyle(highlightStyle);
        if (ThemeConfig.isAnimated()) {
            cmd.setPressedStyle(cmd.getFocusStyle());
        }

        return cmd;
    }

    /**
     * Picks the foot item in priority order. First comes the owner's default command, when the
     * current screen can act. Next, in screen-manager mode 3, comes a positioned panel. In mode 2
     * or with wrapped text, the default panel layout is used. Otherwise the base class's item is
     * returned.
     */
    @Override
    protected final Command createItem(AlertBase alert, boolean textTaps) {
        Command ret;
        // All four checks must pass (a current screen, canAct, an owner set, a default command);
        // if any fails, the later cases are tried.
        if (MainWindow.getInstance().getCurrent() != null && MainWindow.getInstance().getCurrent().canAct() && this.owner != null && this.owner.getDefaultCommand() != null) {
            ret = this.owner.getDefaultCommand();
        } else if (MidletApp.getInstance().getScreenManager().getMode() == 3 && (!textTaps || !ThemeConfig.textWrapped)) {
            // Reads the owner's size without a null check, so this branch relies on setup having
            // run.
            PanelConfig form = this.owner;
            Panel panel = alert.getPanel();
            alert.getPrimaryPanel().getNormalStyle().setPadding(2, 0, 0, 0);
            alert.getPrimaryPanel().getNormalStyle().setMargins(1, 0, 0, 0);
            panel.getFocusStyle().setPadding(0, 0);
            panel.getPressedStyle().setPadding(0, 0);
            panel.getFocusStyle().setMargins(0, 2, 2, 2);
            panel.getPressedStyle().setMargins(0, 2, 2, 2);
            panel.getFocusStyle().setBorder(ThemeConfig.marginLeft);
            panel.getPressedStyle().setBorder(ThemeConfig.marginLeft);
            // posx is the owner's width left over after the panel's preferred width and the
            // alert's margins 1 and 3, floored at 0; width 240, panel 200 and margins 5 and 5 give
            // 30.
            int posx = Math.max(0, form.getWidth() - (panel.getPreferredWidth() + alert.getNormalStyle().getMargin(1) + alert.getNormalStyle().getMargin(3)));
            // posy is the height left above the panel, and when the owner has more than one child
            // the first child's height is also taken off; height 320, child 40 and panel 100 give
            // 180, floored at 0.
            int posy = Math.max(0, form.getCount() > 1 ? form.getHeight() - form.getChildAt(0).getPreferredHeight() - panel.getPreferredHeight() : form.getHeight() - panel.getPreferredHeight());
            // the free horizontal space goes to the right or to the left side
            int left;
            // Right to left keeps the gap in posx with left at 0; otherwise the gap moves into
            // left and posx becomes 0, so 30 becomes left 30 and posx 0.
            if (this.isRightToLeft()) {
                left = 0;
            } else {
                left = posx;
                posx = 0;
            }

            // Config mode 3 takes the South panel by name; any other mode places the panel at the
            // computed offsets.
            ret = Config.getInstance().getMode() == 3 ? alert.getPanelByName("South", true) : alert.getPanelAt(posy, 0, left, posx, true);
        } else if (MidletApp.getInstance().getScreenManager().getMode() == 2 || ThemeConfig.textWrapped) {
            // Large layouts clear the header panel's focus and pressed borders; other layouts give
            // the alert's panel borders from the registry's TouchCommand entry.
            if (ThemeConfig.isLargeLayout()) {
                alert.getHeaderPanel().getFocusStyle().setBorder((Border)null);
                alert.getHeaderPanel().getPressedStyle().setBorder((Border)null);
            } else {
                Panel p = alert.getPanel();
                p.getFocusStyle().setBorder(Registry.getInstance().findStyle("TouchCommand").copy());
                p.getPressedStyle().setBorder(Registry.getInstance().findStyle("TouchCommand").copy());
            }

            ret = DialogBuilder.layoutDefaultPanel(alert, ThemeConfig.textWrapped);
        } else {
            ret = super.createItem(alert, textTaps);
        }

        return ret;
    }

    /**
     * Makes a new CoreMenuList over cmds on every call, selects index 1 and hangs the list on the
     * single menuItem row.
     */
    @Override
    protected final ActionSource createCoreMenu(Vector cmds) {
        this.coreMenu = new CoreMenuList(this, cmds);
        this.coreMenu.setSelectedIndex(1);
        this.coreMenu.setStyle(Registry.getInstance().getStyle("Custom_CoreMenu"));
        if (this.menuItem == null) {
            this.menuItem = new ListItemRenderer((short)7, "Custom_CoreMenu_Item", CellBase.TYPE_TOUCH);
            this.menuItem.setCommandsVisible(false);
            super.addItem(this.menuItem);
        }

        this.menuItem.setMenu(this.coreMenu);
        // The focus border is read before applyNamedStyleMode and put back on the focus and
        // pressed styles afterwards, so the named style cannot replace it in large layouts.
        Border b = this.coreMenu.getFocusStyle().getBorder();
        if (ThemeConfig.isLargeLayout()) {
            DialogBuilder.applyNamedStyleMode(this.coreMenu, "Custom_Selector", true);
            this.coreMenu.getFocusStyle().setBorder(b);
            this.coreMenu.getPressedStyle().setBorder(b);
        }

        // The indent is the scaled value everywhere except the alternate layout, which uses none.
        if (!ThemeConfig.isAlternateLayout()) {
            this.coreMenu.setIndent(ThemeConfig.getScaledDouble());
        } else {
            this.coreMenu.setIndent(0);
        }

        return this.coreMenu;
    }

    /**
     * menuItem is left in place, so a later createCoreMenu reuses it instead of adding another
     * row.
     */
    public final void reset() {
        this.coreMenu = null;
        this.owner = null;
        this.parentForm = null;
    }

    /**
     * Must come before onShow's owner branches and before createItem's positioning branch. With
     * dual pane available it adds a fresh renderer row, which createCoreMenu then reuses.
     */
    public final void setup(PanelConfig f, NavigationState parentForm) {
        this.owner = f;
        this.parentForm = parentForm;
        if (ThemeConfig.isDualPaneAvailable()) {
            this.menuItem = new ListItemRenderer((short)7, "Custom_CoreMenu_Item", CellBase.TYPE_TOUCH);
            super.addItem(this.menuItem);
        }

        this.owner.setTitles(ThemeConfig.getListFooter(), ThemeConfig.getInfoBadgeAlt());
        super.getNormalStyle().setBorder(SkinConfig.getSkinBorder((short)13), false);
    }

    /**
     * Without wrapped text, sets list titles, prunes the owner and shows fully. With wrapped text
     * it acts only when scrollEnabled is on, choosing between a redraw with pressed titles and a
     * plain show with list titles.
     */
    @Override
    public final void onShow(boolean fullRedraw) {
        if (!ThemeConfig.textWrapped) {
            if (this.owner != null) {
                this.owner.setTitles(ThemeConfig.getListFooter(), ThemeConfig.getInfoBadgeAlt());
            } else {
                MainWindow.getInstance().setTitles(ThemeConfig.getListFooter(), ThemeConfig.getInfoBadgeAlt());
            }

            if (this.owner != null) {
                this.pruneItems();
            }
            // An owner left with zero commands after pruning skips the show, while no owner at all
            // always shows.
            if (this.owner == null || this.owner.getItemCount() != 0) {
                super.onShow(true);
            }
        } else if (ThemeConfig.scrollEnabled) {
            try {
                // True when the owner isn't an AlertDialog and neither the current screen's
                // controller nor the parent's is a MultiItemForm, a SelectorPanel or an inactive
                // Transaction. A missing current screen or parent passes its check.
                boolean mustRedraw = !(this.owner instanceof AlertDialog) && (MainWindow.getInstance().getCurrent() == null || !(MainWindow.getInstance().getCurrent().getController() instanceof MultiItemForm) && !(MainWindow.getInstance().getCurrent().getController() instanceof SelectorPanel) && (!(MainWindow.getInstance().getCurrent().getController() instanceof Transaction) || ((Transaction)MainWindow.getInstance().getCurrent().getController()).isActive())) && (this.parentForm == null || !(this.parentForm.getController() instanceof MultiItemForm) && !(this.parentForm.getController() instanceof SelectorPanel) && (!(this.parentForm.getController() instanceof Transaction) || ((Transaction)this.parentForm.getController()).isActive()));
                if (mustRedraw) {
                    if (this.owner != null) {
                        this.owner.setTitles(ThemeConfig.getPressedTab(), ThemeConfig.getPressedNav());
                    } else {
                        MainWindow.getInstance().setTitles(ThemeConfig.getPressedTab(), ThemeConfig.getPressedNav());
                    }

                    MainWindow.getInstance().acceptsAll(MainWindow.getInstance().getFocus(), (Vector)null);
                } else if (ThemeConfig.dialogSoftKeys && (this.owner instanceof AlertDialog || MainWindow.getInstance().getCurrent() != null && (MainWindow.getInstance().getCurrent().getController() instanceof MultiItemForm || MainWindow.getInstance().getCurrent().getController() instanceof SelectorPanel || MainWindow.getInstance().getCurrent().getController() instanceof Transaction) || this.parentForm != null && (this.parentForm.getController() instanceof MultiItemForm || this.parentForm.getController() instanceof SelectorPanel || this.parentForm.getController() instanceof Transaction))) {
                    if (this.owner != null) {
                        this.owner.setTitles(ThemeConfig.getListFooter(), ThemeConfig.getInfoBadgeAlt());
                    } else {
                        MainWindow.getInstance().setTitles(ThemeConfig.getListFooter(), ThemeConfig.getInfoBadgeAlt());
                    }

                    // Passes false where the other show paths pass true.
                    super.onShow(false);
                }
            } catch (Exception e) {
                // Errors are shown with the tag SM instead of propagating.
                AlertDialog.showError(e, "SM");
            }
        }

    }

    /**
     * Always shows fully with pressed titles, pruning first when an owner is set. Unlike onShow it
     * ignores textWrapped and still shows when pruning empties the owner.
     */
    public final void refresh() {
        if (this.owner != null) {
            this.owner.setTitles(ThemeConfig.getPressedTab(), ThemeConfig.getPressedNav());
            this.pruneItems();
            super.onShow(true);
        } else {
            MainWindow.getInstance().setTitles(ThemeConfig.getPressedTab(), ThemeConfig.getPressedNav());
            super.onShow(true);
        }

    }

    /**
     * Follows the same wrapped-text flag that switches onShow and createItem.
     */
    @Override
    protected final boolean usesTouch() {
        return ThemeConfig.textWrapped;
    }
}
