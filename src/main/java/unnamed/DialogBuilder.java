/*
 * Builds, styles and lays out the dialog, form and alert components through static helpers, and
 * routes a few commands and results. Each builder creates a MenuItem, AlertButton, Panel, Renderer
 * or text editor. Shared setters such as setFillFromResource, setMargins, setBorderRect and
 * applyStandardSpacing then write fonts, colours, margins, offsets and insets into the component's
 * normal and focus styles, and into the active style as well for an Event. layoutPopupPanel
 * measures an alert against the screen and hands four bounds to applyLayoutBounds, which adds the
 * alert's panel. dispatchSelection and applyDefaultAction pick a command and run it through
 * applyResultAction or dispatchResult, which act only while a stored preference is on. Many public
 * methods are thin aliases that forward to one another under the names their callers use.
 */
package unnamed;

public class DialogBuilder {
    /**
     * Read only by layoutPopupPanel's final branch: when false, any fixed first bound k is dropped
     * and the k == -1 sizing is used instead; when true, k is kept as long as k plus j3 still fits
     * in the spare width k4. It starts true and nothing in this class assigns it.
     */
    private static boolean useCompactLayout = true;

    /**
     * Builds a section title as a ThickBottomBorder item with the upper-cased string i, or no text
     * when i is -1. The font for key 55 is applied first, and that font's height then drives the
     * spacing on all three styles: half the height for insets 2 and 0 and the full height for
     * offset 2. For example, a font 20 pixels high gives insets of 10 and an offset of 20.
     * Alignment 4 and the setVerticalPadding offsets come next, and the title is made focusable.
     */
    public static MenuItem createTitledPanel(short i) {
        MenuItem item = new ThickBottomBorder();

        if (i != -1) {
            item.setText(ResourceManager.lookupString(i).toUpperCase());
        }

        setFillFromResource(item, (short) 55);
        // Each of the three styles gets the same border, alpha and colour in turn, so the title
        // shows no background of its own and has the same text colour in every state.
        item.getNormalStyle().setBorder(null);
        item.getNormalStyle().setAlpha(0);
        item.getNormalStyle().setColor(ThemeConfig.menuTextSize);
        // buildIconForKey is called again for each value; it is the same key 55 whose font
        // setFillFromResource applied above.
        item.getNormalStyle().setInset(2, ThemeConfig.buildIconForKey((short) 55).getHeight() / 2);
        item.getNormalStyle().setInset(0, ThemeConfig.buildIconForKey((short) 55).getHeight() / 2);
        item.getNormalStyle().setOffset(2, ThemeConfig.buildIconForKey((short) 55).getHeight());
        item.getFocusStyle().setBorder(null);
        item.getFocusStyle().setAlpha(0);
        item.getFocusStyle().setColor(ThemeConfig.menuTextSize);
        item.getFocusStyle().setInset(2, ThemeConfig.buildIconForKey((short) 55).getHeight() / 2);
        item.getFocusStyle().setInset(0, ThemeConfig.buildIconForKey((short) 55).getHeight() / 2);
        item.getFocusStyle().setOffset(2, ThemeConfig.buildIconForKey((short) 55).getHeight());
        item.getActiveStyle().setBorder(null);
        item.getActiveStyle().setAlpha(0);
        item.getActiveStyle().setColor(ThemeConfig.menuTextSize);
        item.getActiveStyle().setInset(2, ThemeConfig.buildIconForKey((short) 55).getHeight() / 2);
        item.getActiveStyle().setInset(0, ThemeConfig.buildIconForKey((short) 55).getHeight() / 2);
        item.getActiveStyle().setOffset(2, ThemeConfig.buildIconForKey((short) 55).getHeight());
        setBorderWidth(item, 4);
        setVerticalPadding(item);
        item.setFocusable(true);

        return item;
    }

    /**
     * Builds a smaller section header as a DoubleBottomBorder item with optional upper-cased text
     * (i == -1 gives none). Only the plain getStyle() loses its border and alpha and takes the
     * title colour and an inset 2 of 2 pixels. By contrast, offsets 1 and 3 are set on all three
     * styles. The font is key 54, with alignment 1 and the standard insets from
     * applyStandardSpacing.
     */
    public static MenuItem createSmallPanel(short i, int j) {
        MenuItem item = new DoubleBottomBorder();

        if (i != -1) {
            item.setText(ResourceManager.lookupString(i).toUpperCase());
        }

        item.getStyle().setBorder(null);
        item.getStyle().setAlpha(0);
        setFillFromResource(item, (short) 54);
        item.getStyle().setColor(ThemeConfig.titleTextColor);
        item.getStyle().setInset(2, 2);
        setBorderWidth(item, 1);
        applyStandardSpacing(item);

        // Integer division by 3: an 'M' 12 pixels wide in font 8 gives k = 4, and 10 pixels gives
        // 3.
        int k = ThemeConfig.buildIconForKey((short) 8).getWidth("M") / 3;

        item.getStyle().setOffset(1, k);
        item.getStyle().setOffset(3, k);
        item.getFocusStyle().setOffset(1, k);
        item.getFocusStyle().setOffset(3, k);
        item.getActiveStyle().setOffset(1, k);
        item.getActiveStyle().setOffset(3, k);

        return item;
    }

    /**
     * Marks a section header (createSmallPanel) as the one to notice: it is drawn with its focus
     * look even while it is not focused.
     */
    public static void highlight(Component component) {
        component.setNormalStyle(new Style(component.getFocusStyle()));
    }

    /** Titles a form (or any component) with the string of the given id. */
    public static void setTitle(Component component, short titleId) {
        component.setTitle(ResourceManager.lookupString(titleId));
    }

    /**
     * A plain label row: both ids go to createLabelPanel with both flags false, so offset 2 keeps
     * whatever the style already has.
     */
    public static final MenuItem createBasicPanel(short i, short j) {
        return createLabelPanel(i, j, false, false);
    }

    /**
     * Always builds the same label: text index 1757, no icon, offset 2 zeroed (flag1 true).
     * setVerticalPadding then sets offsets 1 and 3 on all three styles to half the width of 'M' in
     * font 8.
     */
    public static MenuItem createSpacedPanel(short i, short j, boolean flag, boolean flag1) {
        MenuItem menuitem = createLabelPanel((short) 1757, (short) -1, false, true);
        setVerticalPadding(menuitem);
        return menuitem;
    }

    /**
     * Builds an icon button for an ImageSlot from the slot's resource id through
     * createLabelButton, which already attaches the listener and registers the button, and then
     * records the slot as its owner. The listener is set and registerSelf is called again before
     * the button is returned.
     */
    public static AlertButton createButtonFor(ImageSlot imageslot, ItemListener itemlistener) {
        AlertButton button = null;

        if (button == null) {
            button = createLabelButton(imageslot.getResourceId(), itemlistener);
            button.setOwner(imageslot);
        }

        button.setListener(itemlistener);
        button.registerSelf();

        return button;
    }

    /**
     * Creates the form's list button as a BottomRuleComponent tied to the form, with id 1717.
     * registerSelf runs before the padding is applied. Offset 2 then gets the height of font 8,
     * and offsets 1 and 3 get half the width of 'M' in font 8, on all three styles.
     */
    public static AlertButton createListButton(MultiItemForm multiitemform) {
        BottomRuleComponent bottomrulecomponent = new BottomRuleComponent((short) 1717, multiitemform);
        bottomrulecomponent.registerSelf();
        setWidthPadding(bottomrulecomponent);
        setVerticalPadding(bottomrulecomponent);
        return bottomrulecomponent;
    }

    /**
     * Builds an input-control icon button with a fixed image (id 1360, variant 39), no visible
     * border and alignment 4. Unlike the sized and styled variants, it attaches the listener
     * before calling registerSelf.
     */
    public static AlertButton createInputTextButton(short i, ItemListener itemlistener) {
        AlertButton button = new AlertButton();
        button.setBorderVisible(false);
        button.setIcon(ResourceManager.getImage((short) 1360, (short) 39, true));
        button.setStyleName("Custom_Button_InputTextControl");
        setBorderWidth(button, 4);
        button.setListener(itemlistener);
        button.registerSelf();
        return button;
    }

    /**
     * Builds an input-control button whose margins and offsets follow the screen size. On a large
     * screen, screen class 0 gives margins 5,5,16,16, class 1 gives 7,7,16,16, class 2 gives
     * 12,12,24,24 and any other class gives 15,15,32,32. flag decides which of the last two
     * offsets is 3: true gives 1,1,3,1 and false gives 1,1,1,3. A small screen gets margins of 4
     * and offsets of 1 all round. Image id i is shown in variant 39.
     */
    public static AlertButton createSizedInputButton(short i, ItemListener itemlistener, boolean flag) {
        // Margin for screen classes 0 and 1; class 2 raises it to 24 and any higher class to 32.
        int j = 16;

        AlertButton button = new AlertButton();
        button.setBorderVisible(false);
        button.setIcon(ResourceManager.getImage(i, (short) 39, true));
        button.setStyleName("Custom_Button_InputTextControl");

        if (ThemeConfig.isLargeScreen()) {
            int j1 = 5;
            if (ThemeConfig.getScreenClass() == 0) {
                j1 = 5;
            } else if (ThemeConfig.getScreenClass() == 1) {
                j1 = 7;
            } else if (ThemeConfig.getScreenClass() == 2) {
                j1 = 12;
                j = 24;
            } else {
                j1 = 15;
                j = 32;
            }

            setMargins(button, j1, j1, j, j);
            setBorderRect(button, 1, 1, flag ? 3 : 1, flag ? 1 : 3);
            if (ThemeConfig.isPointerMode()) {
                button.setFocusStyle(button.getFocusStyle());
            }
        } else {
            setMargins(button, 4, 4, 4, 4);
            setBorderRect(button, 1, 1, 1, 1);
        }

        setBorderWidth(button, 4);
        button.registerSelf();
        button.setListener(itemlistener);
        return button;
    }

    /**
     * Builds an input-control button with icon i in variant 31, or no icon when i is -1. flag4
     * decides whether the border is visible, and flag2 switches to the highlighted style name
     * ending in _HL. Margins are 5,5,8,8 on every screen size. Alignment 4 is applied only when
     * flag1 is set. registerSelf runs before the listener is attached.
     */
    public static AlertButton createFlaggedInputButton(short i, ItemListener itemlistener, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        AlertButton button = new AlertButton();
        button.setBorderVisible(flag4);

        if (i != -1) {
            button.setIcon(ResourceManager.getImage(i, (short) 31, true));
        }

        if (!flag2) {
            button.setStyleName("Custom_Button_InputTextControl");
        } else {
            button.setStyleName("Custom_Button_InputTextControl_HL");
        }

        setMargins(button, 5, 5, 8, 8);
        if (ThemeConfig.isPointerMode()) {
            button.setFocusStyle(button.getFocusStyle());
        }
        if (flag1) {
            setBorderWidth(button, 4);
        }
        button.registerSelf();
        button.setListener(itemlistener);
        return button;
    }

    /**
     * The most configurable input button; createLabeledDialog, createMessageDialog,
     * createPanelWithButton and createButton build theirs here. flag3 picks icon variant 32;
     * otherwise id 1560 takes variant 34 and any other id variant 4. flag6 makes the normal style
     * fully transparent. On a large screen the margins are 5,5 followed by 12,12, or by 16,16 when
     * flag1 is set. On a small screen all four margins are 4. Offsets are set only when flag2 is
     * on: 1,1,3,1 or 1,1,1,3 chosen by flag on a large screen, and all ones on a small screen.
     */
    public static AlertButton createStyledInputButton(short i, ItemListener itemlistener, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        AlertButton button = new AlertButton();
        if (!flag3) {
            if (i == 1560) {
                button.setIcon(ResourceManager.getImage(i, (short) 34, true));
            } else {
                button.setIcon(ResourceManager.getImage(i, (short) 4, true));
            }
        } else {
            button.setIcon(ResourceManager.getImage(i, (short) 32, true));
        }

        button.setStyleName("Custom_Button_InputTextControl");

        if (flag6) {
            button.getNormalStyle().setAlpha(0);
        }

        if (ThemeConfig.isLargeScreen()) {
            setMargins(button, 5, 5, !flag1 ? 12 : 16, !flag1 ? 12 : 16);

            if (flag2) {
                setBorderRect(button, 1, 1, flag ? 3 : 1, flag ? 1 : 3);
            }

            if (ThemeConfig.isPointerMode()) {
                button.setFocusStyle(button.getFocusStyle());
            }
        } else {
            setMargins(button, 4, 4, 4, 4);

            if (flag2) {
                setBorderRect(button, 1, 1, 1, 1);
            }
        }

        setBorderWidth(button, 4);
        button.registerSelf();
        button.setListener(itemlistener);
        return button;
    }

    /**
     * Builds the option group (id 1610, parameter 7) on the form's panel and appends it to the
     * form's item list, so the form owns it from then on. flag adds a fifth row code, 1614, after
     * the four shared ones. handleMenuResult reads the group's values back as a boolean array by
     * index and treats a fifth value, when present, as overriding its own flag argument.
     */
    public static OptionGroup createOptionGroup(MultiItemForm multiitemform, boolean flag) {
        OptionGroup optiongroup = new OptionGroup((short) 1610, false, 7, multiitemform.getPanel());

        if (flag) {
            optiongroup.setItemCodes(new short[][] {{1612, -1}, {1611, -1}, {1613, -1}, {14328, -1}, {1614, -1}});
        } else {
            optiongroup.setItemCodes(new short[][] {{1612, -1}, {1611, -1}, {1613, -1}, {14328, -1}});
        }

        multiitemform.getItems().addElement(optiongroup);
        return optiongroup;
    }

    /** A single-line field with no change listener (the chat input). */
    public static final TextFieldControl createTextField() {
        return createTextField((TextListener) null);
    }

    /**
     * A default TextFieldControl with font 8 that reports changes to textlistener; the no-argument
     * overload passes null.
     */
    public static final TextFieldControl createTextField(TextListener textlistener) {
        TextFieldControl field = new TextFieldControl();
        field.setChangeListener(textlistener);
        setFillFromResource(field, (short) 8);
        return field;
    }

    /**
     * Chooses the editor kind from the theme: a TextAreaControl when prefersTextArea is true,
     * otherwise a TextFieldControl. Either one gets the panel, the label handler, id i with -1 as
     * the second id, sizes l and i1, flag and range. Only the text area also receives the
     * predicate. registerListeners is called on the concrete control before it is returned as a
     * TextInput.
     */
    public static final TextInput createEditor(Panel panel, ToggleListener afterlabelhandler, FilterPredicate predicate, short i, short j, int k, int l, int i1, boolean flag, LongRange range) {
        TextInput textinput;
        if (ThemeConfig.prefersTextArea()) {
            TextAreaControl textareacontrol = new TextAreaControl(panel, afterlabelhandler, predicate, i, (short) -1, l, i1, flag, range);
            textinput = textareacontrol;
            textareacontrol.registerListeners();
        } else {
            TextFieldControl textfieldcontrol = new TextFieldControl(panel, afterlabelhandler, i, (short) -1, l, i1, flag, range);
            textinput = textfieldcontrol;
            textfieldcontrol.registerListeners();
        }
        return textinput;
    }

    /** With a starting text and the screen's entry: the same as createEditorWithText. */
    public static final TextInput createEditor(Panel panel, ToggleListener afterlabelhandler, FilterPredicate predicate, short i, short j, String s, int k, int l, int i1, boolean flag, char[] ac, char[] ac1, NavigationState navigationstate) {
        return createEditorWithText(panel, afterlabelhandler, predicate, i, j, s, k, l, i1, flag, ac, ac1, navigationstate);
    }

    /**
     * Makes the same choice as createEditor, but passes through the starting text s, both ids, all
     * three sizes, the two char arrays and the navigation state, with null in the item-listener
     * slot. Listeners are registered on the concrete control before the caller receives it.
     */
    public static final TextInput createEditorWithText(Panel panel, ToggleListener afterlabelhandler, FilterPredicate predicate, short i, short j, String s, int k, int l, int i1, boolean flag, char[] ac, char[] ac1, NavigationState navigationstate) {
        TextInput textinput;
        if (ThemeConfig.prefersTextArea()) {
            TextAreaControl textareacontrol = new TextAreaControl(panel, afterlabelhandler, predicate, i, j, s, k, l, i1, flag, ac, ac1, null, navigationstate);
            textinput = textareacontrol;
            textareacontrol.registerListeners();
        } else {
            TextFieldControl textfieldcontrol = new TextFieldControl(panel, afterlabelhandler, i, j, s, k, l, i1, flag, ac, ac1, null, navigationstate);
            textinput = textfieldcontrol;
            textfieldcontrol.registerListeners();
        }
        return textinput;
    }

    /**
     * Always builds a wrapped TextFieldControl, whatever prefersTextArea says. It uses label id i,
     * no starting text, size 256 with 0 and 1, flag true and the navigation state.
     */
    public static final TextInput createEditorWithForm(Panel panel, ToggleListener afterlabelhandler, FilterPredicate predicate, short i, short j, String s, int k, int l, int i1, boolean flag, char[] ac, char[] ac1, ItemListener itemlistener, NavigationState navigationstate) {
        TextFieldControl textfieldcontrol = new TextFieldControl(panel, afterlabelhandler, i, (short) -1, null, 256, 0, 1, true, null, null, null, navigationstate);
        textfieldcontrol.setWrapped(true);
        return textfieldcontrol;
    }

    /**
     * Child 1 must be a Renderer, as in rows from createTextDetailsPanel, where the label is child
     * 0 and the text is child 1; a panel of any other shape fails the cast with a
     * ClassCastException.
     */
    public static final String getFieldText(Panel panel) {
        return ((Renderer) panel.getChild(1)).getText();
    }

    /**
     * Turns four requested bounds into the alert's panel, never going below a floor. The floors
     * start at 10, 10 and 5 (the last shared by the third and fourth bounds). A toolbar raises the
     * first floor to its height plus 5, and flag4 removes all floors. Each bound is the larger of
     * the request and its floor; for example, toolbar 30 with i 12, j 0, k 0 and l 3 gives 35, 10,
     * 5, 5. flag3 uses addPanelSimple. Otherwise flag2 on a large screen makes the alert full
     * width and forces addPanel's last flag to false.
     */
    private static Command applyLayoutBounds(AlertBase alertbase, int i, int j, int k, int l, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        int i1 = 10;
        int j1 = 10;
        int k1 = 5;

        if (MainWindow.getInstance() != null && MainWindow.getInstance().getToolbar() != null) {
            // The first floor becomes the toolbar height plus the 5-pixel third floor, so a
            // 30-pixel toolbar gives 35.
            i1 = MainWindow.getInstance().getToolbar().getHeight() + k1;
        }

        // With flag4 even 0,0,0,0 reaches addPanel unchanged; layoutPopupPanel passes its flag8
        // here.
        if (flag4) {
            i1 = 0;
            j1 = 0;
            k1 = 0;
        }

        if (i > i1)
            i1 = i;
        if (j > j1)
            j1 = j;
        // k is clamped in place, but for l it is the floor variable k1 that takes the larger
        // value, so the fourth argument passed on is max(l, k1).
        if (k <= k1)
            k = k1;
        if (l > k1)
            k1 = l;

        Command command;
        if (!flag3) {
            if (flag2 && ThemeConfig.isLargeScreen()) {
                alertbase.setFullWidth(true);

                command = alertbase.addPanel(i1, j1, k, k1, flag, false);
            } else {
                command = alertbase.addPanel(i1, j1, k, k1, flag, flag1);

            }
        } else {
            command = alertbase.addPanelSimple(i1, j1, k, k1, flag1);
        }

        return command;
    }

    /**
     * Measures an alert and chooses four bounds for applyLayoutBounds according to the mode i and
     * the side name s. Modes 0, 1, 5 and 7 share one measured path, modes 2 and 4 pass zero
     * bounds, and mode 3 fits the content width to the screen; any other mode leaves the result
     * null. Its flags map onto applyLayoutBounds: flag becomes addPanel's last flag, flag3
     * requests full width on large screens, flag5 the simple panel and flag8 dropped floors. The
     * return value is whatever applyLayoutBounds returned, except in mode 3.
     */
    public static Command layoutPopupPanel(AlertBase alertbase, String s, boolean flag, boolean flag1, short i, int j, boolean flag2, Panel panel, int k, boolean flag3, int l, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8, boolean flag9) {
        Command command = null;

        // The default-item flag is set before the readiness check, so it takes effect even when
        // the method returns early.
        PanelConfig.setDefaultItem(true);
        if (!MidletApp.getInstance().isStartupReady()) {
            // Before startup is ready nothing is laid out, and the caller gets a new Command
            // labelled "UK" rather than null.
            return new Command("UK");
        } else {

            int i1 = 0;
            // For touch alerts, flag7 overrides the caller's choices: the button bar and the alert
            // stop centring, j becomes the button bar's metric size, the side becomes Center and
            // the mode becomes 3. i1 also adds two heights of font 12 to the extra width j1.
            if (flag7 && ThemeConfig.touchAlerts) {
                alertbase.getButtonBar().setCentered(false);
                alertbase.setCentered(false);
                j = alertbase.getButtonBar().getMetrics().getSize();
                s = "Center";
                i = 3;
                i1 = ThemeConfig.buildIconForKey((short) 12).getHeight() * 2;
            }

            // The content panel's plain style supplies offsets 0 and 2 to the spare-width
            // calculation k4 below.
            Component component = alertbase.getContentPanel();
            Style colorscheme = component.getStyle();
            int j1 = 0;
            // j1 is an extra width added to the measured widths. With flag2 it is the header
            // height plus the header gap plus 2. Otherwise, only when k is -1, it is the height of
            // font 12; it then gains i1 from the touch case.
            if (flag2) {
                j1 = ThemeConfig.headerHeight + ThemeConfig.headerGap + 1 + 1 + 0;
            } else if (k == -1) {
                j1 = ThemeConfig.buildIconForKey((short) 12).getHeight() + 0;
            }

            j1 += i1;

            // k1 and j2 are the screen's width and height from Config. j3 is the button bar's
            // inner width plus its offsets 0 and 2 plus j1. l3 is the button bar's inner height
            // plus offsets 1 and 3, capped at the screen height and then raised to at least the
            // content panel's inner height plus 10.
            if (i == 0 || i == 1 || i == 5 || i == 7) {
                int k1 = Config.getInstance().getWidth();
                int j2 = Config.getInstance().getHeight();
                Component component3 = alertbase.getButtonBar();
                Style colorscheme3 = component3.getStyle();
                int j3 = (component3.getInnerWidth() + colorscheme3.getOffset(false, 0) + colorscheme3.getOffset(false, 2)) + j1;
                int k3 = Config.getInstance().getHeight();

                int l3 = Math.min((component3.getInnerHeight() + colorscheme3.getOffset(alertbase.isCompact(), 1)) + colorscheme3.getOffset(alertbase.isCompact(), 3), j2);

                if (component != null) {
                    l3 = Math.max(l3, component.getInnerHeight() + 10);
                }

                int i4 = l3;
                // Mode 1 raises the height to at least the screen manager's height, and then twice
                // l is subtracted: l3 200 with a screen of 320 and l 10 gives i4 = 300.
                if (i == 1) {
                    i4 = Math.max(MidletApp.getInstance().getScreenManager().getHeight(), i4);
                }

                i4 -= l * 2;
                int j4 = 0;

                // With more than one child, j4 is the inner width plus offsets 0 and 2 of the
                // first child's parent, and that amount is taken out of the spare width.
                if (alertbase.getComponentCount() > 1) {
                    Component component4 = alertbase.getComponentAt(0).getParent();
                    Style colorscheme4 = component4.getStyle();
                    j4 = (component4.getInnerWidth() + colorscheme4.getOffset(false, 0)) + colorscheme4.getOffset(false, 2);
                }

                // k4 is the spare width: the screen width minus j4, minus the content panel's
                // inner width and its offsets 0 and 2.
                int k4 = (((k1 - j4) - component.getInnerWidth()) - colorscheme.getOffset(false, 0)) - colorscheme.getOffset(false, 2);

                // A given panel widens j3 by its inner width plus its insets 0 and 2 and its
                // margins 0 and 2.
                if (panel != null) {
                    int i5 = panel.getInnerWidth() + panel.getStyle().getInset(0);
                    i5 += panel.getStyle().getInset(2);
                    i5 += panel.getStyle().getMargin(0);
                    i5 += panel.getStyle().getMargin(2);
                    j3 = i5 + j3;
                }
                // j5 (copied into l5) is half the spare height, and k5 is half the spare width
                // after j3, both floored at 0. For example, height 320 with i4 200 gives 60, and
                // k4 220 with j3 100 gives 60.
                int j5 = Math.max(0, (j2 - i4) / 2);
                int k5 = Math.max(0, (k4 - j3) / 2);
                int l5 = Math.max(0, j5);

                // Outside mode 7, a fixed k (anything but -1) sends the layout to the final
                // branch, because s no longer matches any named side.
                if (k != -1) {
                    s = "South";
                }

                // Mode 7 uses the lower third of the screen: j8 is the height minus two thirds of
                // it, so a height of 300 gives 100. i9 adds the sidebar width plus 1 when the
                // sidebar is shown under a non-default theme.
                if (i == 7) {
                    int k6 = 0;
                    component3.getInnerHeight();
                    colorscheme3.getOffset(alertbase.isCompact(), 1);
                    colorscheme3.getOffset(alertbase.isCompact(), 3);
                    int l7 = (Config.getInstance().getHeight() / 3) * 2;
                    int j8 = Config.getInstance().getHeight() - l7;
                    int i9 = 0;
                    if (ThemeConfig.showSideBar) {
                        if (ThemeConfig.getCurrentTheme().intValue() != ThemeConfig.themeDefault.intValue()) {
                            i9 += ThemeConfig.getSideBarWidth() + 1;
                        }
                    }

                    // An undocked toolbar sets the fourth bound to 10 and replaces i9 with 10
                    // minus the toolbar height, so the first bound, toolbar height plus i9, comes
                    // to 10.
                    if (!ThemeConfig.dockedToolbar) {
                        k6 = 10;
                        i9 = -MainWindow.getInstance().getToolbar().getHeight() + 10;
                    }

                    command = applyLayoutBounds(alertbase, MainWindow.getInstance().getToolbar().getHeight() + i9, k4 - (j3 + MainWindow.getInstance().getToolbar().getHeight()) - i9, j8, k6, true, flag, flag3, flag5, flag8);
                } else if (s.equals("Center")) {
                    // On a tablet with flag4, all the spare width goes on the first bound, and the
                    // third bound is the screen height minus the larger of i4 and half the screen
                    // (400 and 150 give 200). Otherwise the spare width is split evenly, with j1
                    // added on the second side, and both remaining bounds are l5 but never less
                    // than the theme's default margin.
                    if (flag4 && ThemeConfig.tabletLayout) {
                        command = applyLayoutBounds(alertbase, k4 - j3, 0, k3 - (i4 >= k3 / 2 ? i4 : k3 / 2), 0, true, flag, flag3, flag5, flag8);
                    } else {
                        command = applyLayoutBounds(alertbase, Math.max(0, k5), Math.max(0, k5 + j1), Math.max(l5, ThemeConfig.getDefaultMargin()), Math.max(l5, ThemeConfig.getDefaultMargin()), true, flag, flag3, flag5, flag8);
                    }
                } else if (s.equals("East")) {
                    // East keeps k5 on the first two bounds and gives the spare height j2 - i4,
                    // floored at 0, to the third bound.
                    command = applyLayoutBounds(alertbase, k5, k5, Math.max(0, j2 - i4), 0, true, flag, flag3, flag5, flag8);
                } else if (s.equals("West")) {
                    // West is the mirror of East: the spare height goes to the fourth bound
                    // instead of the third.
                    command = applyLayoutBounds(alertbase, k5, k5, 0, Math.max(0, j2 - i4), true, flag, flag3, flag5, flag8);
                } else if (s.equals("North")) {
                    // North puts all the spare width on the second bound and centres the other way
                    // with l5 on both remaining bounds.
                    command = applyLayoutBounds(alertbase, 0, Math.max(0, k4 - j3), l5, l5, true, flag, flag3, flag5, flag8);
                } else {
                    // A fixed k is dropped when useCompactLayout is off or when k plus j3 no
                    // longer fits in k4. For example, k4 300, j3 100 and k 250 give 300 - 350 < 0,
                    // so k becomes -1.
                    if (k != -1 && (!useCompactLayout || k4 - (k + j3) < 0)) {
                        k = -1;
                    }

                    // Without a fixed k, a positive spare width either goes on the first bound or,
                    // with flag6, places a box two thirds of the screen height tall starting at
                    // half the screen width, with j7 on both remaining bounds (height 300 gives
                    // 150 - 100 = 50). With no spare width at all, every bound is 0.
                    if (k == -1) {
                        if (k4 > j3) {
                            if (flag6) {
                                int l1 = (Config.getInstance().getHeight() / 3) * 2;
                                int j6 = component3.getInnerWidth() + colorscheme3.getOffset(alertbase.isCompact(), 0);
                                int l6 = colorscheme3.getOffset(alertbase.isCompact(), 2) + j6;
                                int j7 = (Config.getInstance().getHeight() / 2) - (l1 / 2);
                                command = applyLayoutBounds(alertbase, Config.getInstance().getWidth() / 2, Config.getInstance().getWidth() - (l6 + Config.getInstance().getWidth() / 2), j7, j7, true, flag, flag3, flag5, flag8);
                            } else {
                                command = applyLayoutBounds(alertbase, k4 - j3, 0, l5, l5, true, flag, flag3, flag5, flag8);
                            }
                        } else {
                            command = applyLayoutBounds(alertbase, 0, 0, 0, 0, true, flag, flag3, flag5, flag8);
                        }
                    } else {
                        // With a fixed k, the first bound is k and the second is whatever remains
                        // after k and j3. The tablet form of the remaining bounds matches the
                        // Center branch but is floored at 0.
                        if (flag4 && ThemeConfig.tabletLayout) {
                            command = applyLayoutBounds(alertbase, k, k4 - (k + j3), Math.max(0, k3 - (i4 >= (k3 / 2) ? i4 : k3 / 2)), 0, true, flag, flag3, flag5, flag8);
                        } else {
                            command = applyLayoutBounds(alertbase, k, k4 - (k + j3), l5, l5, true, flag, flag3, flag5, flag8);
                        }
                    }
                }
            } else if (i == 2) {
                // Modes 2 and 4 pass all zeros, so only applyLayoutBounds' floors apply (toolbar
                // height plus 5, then 10, 5 and 5), or no floors at all when flag8 is set.
                command = applyLayoutBounds(alertbase, 0, 0, 0, 0, true, flag, flag3, flag5, flag8);
            } else if (i == 4) {
                command = applyLayoutBounds(alertbase, 0, 0, 0, 0, true, flag, flag3, flag5, flag8);
            } else if (i == 3) {
                // The bounds are applied to the alert; only the touch-alert case hands a command back.
                int l2 = j + j1;

                int l4 = alertbase.getButtonBar().getInnerHeight();
                if (l == 0)
                    l = 0;
                // j5 is the content width plus l2, where l2 is the caller's j (the button bar size
                // for touch alerts) plus the extra width j1. It is compared with the screen
                // manager's width l5, while l4, the button bar's height capped to i2 minus twice
                // l, is compared with the height i2.
                int j5 = alertbase.getContentPanel().getInnerWidth() + l2;

                int l5 = MidletApp.getInstance().getScreenManager().getWidth();
                int i2 = MidletApp.getInstance().getScreenManager().getHeight();

                if (l4 >= i2) {
                    l4 = i2 - l * 2;
                }

                // When both the width and the height are exceeded, the alert switches to its
                // centre or default layout according to flag, and no bounds are applied.
                if (l5 <= j5 && i2 <= l4) {
                    if (flag) {
                        alertbase.showCenterLayout();
                    } else {
                        alertbase.showDefaultLayout();
                    }
                } else if (l5 < j5) {
                    // Only the width is exceeded: fixed bounds of 20 on the first two sides and l
                    // on the other two.
                    applyLayoutBounds(alertbase, 20, 20, l, l, true, flag, flag3, flag5, flag8);
                } else if (i2 < l4) {
                    // Only the height is exceeded: Center splits the spare width evenly; any other
                    // side puts it all on the first bound.
                    if (s.equals("Center")) {
                        applyLayoutBounds(alertbase, (l5 - j5) / 2, (l5 - j5) / 2, l, l, true, flag, flag3, flag5, flag8);
                    } else {
                        applyLayoutBounds(alertbase, l5 - j5, 0, l, l, true, flag, flag3, flag5, flag8);
                    }
                } else if (flag7) {
                    // For touch alerts the spare width is split evenly with a margin j9 of a tenth
                    // of the screen height (480 gives 48), or with flag9 a fixed 5, 10, 20 or 50
                    // by screen class. This is the only mode-3 branch whose command is returned.
                    int j9 = i2 / 10;

                    if (flag9) {
                        if (ThemeConfig.getScreenClass() == 0) {
                            j9 = 5;
                        } else if (ThemeConfig.getScreenClass() == 1) {
                            j9 = 10;
                        } else if (ThemeConfig.getScreenClass() == 2) {
                            j9 = 20;
                        } else {
                            j9 = 50;
                        }
                    }

                    return applyLayoutBounds(alertbase, (l5 - j5) / 2, (l5 - j5) / 2, j9, j9, true, flag, flag3, flag5, flag8);
                } else if (s.equals("Center")) {
                    // Center splits the spare width evenly and uses l, or the theme's default
                    // margin when l is 0, for the other two bounds; any other side puts all the
                    // spare width on the first bound.
                    applyLayoutBounds(alertbase, (l5 - j5) / 2, (l5 - j5) / 2, l == 0 ? ThemeConfig.getDefaultMargin() : l, l == 0 ? ThemeConfig.getDefaultMargin() : l, true, flag, flag3, flag5, flag8);
                } else {
                    applyLayoutBounds(alertbase, l5 - j5, 0, l, l, true, flag, flag3, flag5, flag8);
                }
            }

        }

        // Still null unless a branch above assigned it, which includes every mode-3 path except
        // the touch-alert one.
        return command;
    }

    /**
     * The same call made for a list screen: unless the layout is flat, the list's own style is
     * put back (as resetBackgroundIfHidden does for the other panes).
     */
    public static void layoutDefaultPanel(Component component, boolean flag) {
        resetBackgroundIfHidden(component, flag);
    }

    /**
     * Lays out a default alert through layoutPopupPanel in mode 1: on South when flag is false, on
     * North when it is true, and in mode 7 on tablets. All three calls share the same arguments:
     * the header width (flag2), no panel, k -1, l 0, the simple panel (flag5) and dropped floors
     * (flag8). The South and North cases therefore end in the k == -1 branch, or in the North
     * branch.
     */
    public static Command layoutDefaultPanel(AlertBase alertbase, boolean flag) {
        Command command = null;
        if (!flag) {
            command = layoutPopupPanel(alertbase, "South", true, true, (short) 1, -1, true, null, -1, false, 0, false, true, false, false, true, false);
        } else if (ThemeConfig.tabletLayout) {
            // On a tablet with an undocked toolbar, the side panels lose all their offsets and
            // margins, and the button bar gets a stepped border (colour level 11 under the default
            // theme, 5 otherwise) and its layout flag before mode 7 measures them.
            if (!ThemeConfig.dockedToolbar) {
                Border border = null;
                if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeDefault.intValue()) {
                    border = StyleBorder.createSteppedColor(2, ThemeConfig.getColorForLevel(11));
                } else {
                    border = StyleBorder.createSteppedColor(2, ThemeConfig.getColorForLevel(5));
                }

                zeroOffsets(alertbase.getLeftPanel(), 0, 0, 0, 0);
                zeroMargins(alertbase.getLeftPanel(), 0, 0, 0, 0);

                zeroOffsets(alertbase.getRightPanel(), 0, 0, 0, 0);
                zeroMargins(alertbase.getRightPanel(), 0, 0, 0, 0);

                Component component = alertbase.getButtonBar();
                component.getStyle().setBorder(border);
                component.setLayoutFlag(true);
            }
            command = layoutPopupPanel(alertbase, "North", true, true, (short) 7, -1, true, null, -1, false, 0, false, true, false, false, true, false);
        } else {
            command = layoutPopupPanel(alertbase, "North", true, true, (short) 1, -1, true, null, -1, false, 0, false, true, false, false, true, false);

        }
        return command;
    }

    /**
     * Builds a two-column row of a label with text s (no icon, offset 2 zeroed) and a value item
     * with text s1 in font 47 on a transparent background. Both children are focusable and share
     * the same filter predicate. resetBackgroundIfHidden with false sets the label's normal style
     * back onto it, and the value gets the standard insets.
     */
    public static final Panel createTitledDialog(String s, String s1, FilterPredicate commandlistener) {
        Panel panel = new Panel(new FlowLayoutSpec(2));
        MenuItem component = createLabelPanel((short) -1, (short) -1, false, true);
        component.setFilter(commandlistener);
        panel.add(component);
        MenuItem menuitem = new MenuItem();
        menuitem.getStyle().setAlpha(0);
        menuitem.setText(s1);
        setFillFromResource(menuitem, (short) 47);
        menuitem.setFilter(commandlistener);
        component.setFocusable(true);
        component.setText(s);
        panel.add(menuitem);
        menuitem.setFocusable(true);
        resetBackgroundIfHidden(component, false);
        applyStandardSpacing(menuitem);
        return panel;
    }

    /**
     * Builds the alert's button bar and adds it at South of the alert's button-bar container, with
     * one RightEdgeMarker per command in array order. The layout is a flow layout when the theme
     * asks for one, otherwise a single-row grid with one cell per command. flag picks the standard
     * or progress style name, and flag1 then sets the touch-command and alert names. When abutton
     * is given it receives the buttons by index, so it must be at least as long as acommand. An
     * empty array adds no buttons.
     */
    public static Panel createButtonBar(AlertBase alertbase, Command[] acommand, AlertButton[] abutton, boolean flag, boolean flag1, boolean flag2) {
        LayoutSpec layoutspec;
        if (ThemeConfig.useFlowButtonBar()) {
            layoutspec = new LayoutConfig(3);
        } else {
            layoutspec = new GridLayoutSpec(1, acommand.length);
        }
        Panel panel = new ToolbarUnderline(layoutspec, flag1, flag2);
        if (flag) {
            panel.setStyleName("Custom_AlertCoreStandardButtonBar");
        } else {
            panel.setStyleName("Custom_AlertCoreProgressButtonBar");
        }
        if (flag1) {
            panel.setStyleName("Custom_TouchScreen_Command");
            panel.setStyleName("Custom_Alert");
        }
        setMargins(panel, 0, 0, 0, 0);
        setBorderRect(panel, 0, 0, 0, 0);
        if (ThemeConfig.useFlowButtonBar()) {
            // In flow mode, offsets 1 and 3 become half the height of font 12.
            setBorderRect(panel, 0, ThemeConfig.buildIconForKey((short) 12).getHeight() / 2, 0, ThemeConfig.buildIconForKey((short) 12).getHeight() / 2);
        }
        alertbase.getButtonBar().addAt("South", panel);
        if (acommand.length > 0) {
            int i = acommand.length - 1;
            for (int j = 0; j < acommand.length; j++) {
                // Each button receives its command, its index j, the flags and the last index i.
                AlertButton alertbutton = new RightEdgeMarker(acommand[j], j, false, flag1, flag2, i);
                // The scale is truncated after multiplying: 7 x 1.5 = 10.5 gives 10 pixels for the
                // first two margins.
                int k = (int) (7.0 * ThemeConfig.getScale());
                setMargins(alertbutton, k, k, 0, 0);
                setBorderRect(alertbutton, 1, 0, 0, 0);
                alertbutton.getNormalStyle().setFont(ThemeConfig.buildIconForKey((short) 41));
                alertbutton.getFocusStyle().setFont(ThemeConfig.buildIconForKey((short) 41));
                if (ThemeConfig.useFlowButtonBar()) {
                    // In flow mode the last two margins become the width of 'M' in font 41, and
                    // font 63 then replaces the font 41 set just above.
                    setMargins(alertbutton, k, k, ThemeConfig.buildIconForKey((short) 41).getWidth("M") * 1, ThemeConfig.buildIconForKey((short) 41).getWidth("M") * 1);
                    setFillFromResource(alertbutton, (short) 63);
                }
                alertbutton.getStyle().setBorder(null);
                alertbutton.getFocusStyle().setBorder(null);
                alertbutton.getActiveStyle().setBorder(null);
                panel.add(alertbutton);
                if (abutton != null)
                    abutton[j] = alertbutton;
            }
        }
        if (acommand.length > 0) {
            // Only the first child is invalidated, and only after every button has been added.
            panel.getChild(0).invalidateLayout();
        }
        return panel;
    }

    /**
     * Builds a row with a centre label showing fixed text 13276 and icon 12755, between two styled
     * input buttons that share the listener: icon 1116 on the West and icon 1560 on the East. Both
     * buttons use variant 32 (flag3), the offsets chosen by flag2 and flag, and a transparent
     * normal style (flag6). The label takes the dialog label style from getStyleFor and font 45,
     * with no border or background.
     */
    public static final Panel createLabeledDialog(short i, short j, ItemListener itemlistener, short i1, boolean flag) {
        MenuItem menuitem = new MenuItem();
        applyNamedStyleMode(menuitem, "Custom_Dialog_Label", false);
        setFillFromResource(menuitem, (short) 45);
        menuitem.getStyle().setBorder(null);
        menuitem.getStyle().setAlpha(0);
        menuitem.setText(ResourceManager.lookupString((short) 13276));
        menuitem.setIcon(ResourceManager.getImage((short) 12755, (short) 0, true));
        AlertButton alertbutton = createStyledInputButton((short) 1560, itemlistener, true, false, true, true, true, false, true);
        AlertButton alertbutton1 = createStyledInputButton((short) 1116, itemlistener, true, false, true, true, true, false, true);
        Panel panel = new Panel(new BorderLayout());
        panel.addAt("West", alertbutton1);
        panel.addAt("Center", menuitem);
        panel.addAt("East", alertbutton);
        applyStandardSpacing(menuitem);
        return panel;
    }

    /**
     * Builds a row with a label in the centre and one styled input button on the East (icon 1560
     * in variant 34, since flag3 is false). Without flag the label is built here in the dialog
     * label style with font 45 and optional text i and icon j, where -1 skips either. With flag it
     * comes from createLabelPanel. The row's offsets 1 and 3 then get setVerticalPadding.
     */
    public static final Panel createMessageDialog(short i, short j, ItemListener itemlistener, boolean flag) {
        MenuItem menuitem;
        if (!flag) {
            menuitem = new MenuItem();
            applyNamedStyleMode(menuitem, "Custom_Dialog_Label", false);
            setFillFromResource(menuitem, (short) 45);
            menuitem.getStyle().setBorder(null);
            menuitem.getStyle().setAlpha(0);
            if (i != -1) {
                menuitem.setText(ResourceManager.lookupString(i));
            }

            if (j != -1) {
                menuitem.setIcon(ResourceManager.getImage(j, (short) 0, true));
            }

            applyStandardSpacing(menuitem);
        } else {
            menuitem = createLabelPanel(i, j, false, false);
        }
        AlertButton alertbutton = createStyledInputButton((short) 1560, itemlistener, true, false, true, false, true, false, true);
        Panel panel = new Panel(new BorderLayout());
        panel.addAt("Center", menuitem);
        panel.addAt("East", alertbutton);
        setVerticalPadding(panel);
        return panel;
    }

    /**
     * Builds a row with a label on the West and an empty value item in font 47 in the centre. With
     * i set, the label shows that string in font 45; with -1 it is a MenuItem built from two -1
     * ids. Either way the label has no border and starts transparent.
     */
    public static final Panel createTitledWestPanel(short i, short j, String s, Panel panel2) {
        Panel panel = new Panel(new BorderLayout());
        new MenuItem();
        MenuItem menuitem = null;

        if (i != -1) {
            menuitem = new MenuItem(ResourceManager.lookupString(i));
            setFillFromResource(menuitem, (short) 45);
            menuitem.getStyle().setBorder(null);
            menuitem.getStyle().setAlpha(0);
        } else {
            menuitem = new MenuItem((short) -1, (short) -1);
            menuitem.getStyle().setBorder(null);
            menuitem.getStyle().setAlpha(0);
        }
        // The preferred size is built from the label's inner height, floored at 0, and its current
        // height, and the label's alpha is raised from 0 to 100 afterwards.
        int k = Math.max(menuitem.getInnerHeight(), 0);
        menuitem.setPreferredSize(new Layout(k, menuitem.getHeight()));
        menuitem.getStyle().setAlpha(100);
        panel.addAt("West", menuitem);
        MenuItem menuitem2 = new MenuItem();
        menuitem2.getStyle().setAlpha(0);
        menuitem2.setText(null);
        setFillFromResource(menuitem2, (short) 47);
        applyStandardSpacing(menuitem2);
        applyStandardSpacing(menuitem);
        panel.addAt("Center", menuitem2);
        setVerticalPadding(panel);
        return panel;
    }

    /**
     * Builds a two-column row of a label (text i, offset 2 zeroed) and a read-only renderer
     * holding s. The renderer is focusable (flag2 true) and has no border. flag makes it span two
     * columns. Label first and text second is the child order that getFieldText, setLabelText and
     * updateHintState rely on.
     */
    public static final Panel createTextDetailsPanel(short i, short j, String s, boolean flag) {
        Panel panel = new Panel(new FlowLayoutSpec(2));
        MenuItem component = createLabelPanel(i, (short) -1, false, true);
        panel.add(component);
        Renderer renderer = createTextInput(flag, s, false, true);
        panel.add(renderer);
        setFillFromResource(component, (short) 45);
        setFillFromResource(renderer, (short) 46);
        clearTextColors(renderer);
        applyStandardSpacing(component);
        setVerticalPadding(panel);
        return panel;
    }

    /**
     * Pairs a label with the caller's component, which gets the field text colour. The row itself
     * cannot take focus. The component is child 1, so getSecondaryText and setSecondaryText reach
     * it.
     */
    public static final Panel createPanelWithContent(short i, short j, Component component) {
        Panel panel = new Panel(new FlowLayoutSpec(2));
        panel.setFocusable(false);
        MenuItem component1 = createLabelPanel(i, j, false, true);
        clearTextColors(component);
        panel.add(component1);
        panel.add(component);
        return panel;
    }

    /**
     * Like createPanelWithContent, except that the label shares a border-layout cell with a styled
     * input button on the East (icon 1560, variant 34) and the component, as the second child,
     * gets font 46.
     */
    public static final Panel createPanelWithButton(short i, short j, Component component, ItemListener itemlistener) {
        Panel panel = new Panel(new FlowLayoutSpec(2));
        panel.setFocusable(false);
        MenuItem component1 = createLabelPanel(i, j, false, true);
        AlertButton alertbutton = createStyledInputButton((short) 1560, itemlistener, true, false, true, false, true, false, true);
        Panel panel1 = new Panel(new BorderLayout());
        panel1.addAt("Center", component1);
        panel1.addAt("East", alertbutton);
        panel.add(panel1);
        panel.add(component);
        setFillFromResource(component, (short) 46);
        clearTextColors(component);
        return panel;
    }

    /**
     * Builds a row of a label cell and the caller's component, and returns the label and a small
     * value widget through aobj[0] and aobj[1], so aobj needs at least two slots. flag replaces
     * the label with a HighlightRowBorder showing a single space in the label colour. The widget
     * is single-line and opaque, uses font 46, and has offset 3 equal to half the width of 'M'.
     * The component gets offset 0 and inset 0 of 1 on all three styles.
     */
    public static final Panel createPanelWithSlots(short i, short j, Component component, Object aobj[], boolean flag) {
        Panel panel = new Panel(new FlowLayoutSpec(2));
        panel.setFocusable(false);
        MenuItem component1;
        if (!flag) {
            component1 = createLabelPanel(i, j, false, true);
        } else {
            component1 = new HighlightRowBorder(false);
            component1.setText(" ");
            applyStandardSpacing(component1);
            component1.getStyle().setBorder(null);
            component1.getStyle().setAlpha(0);
            setFillFromResource(component1, (short) 45);
            component1.getStyle().setColor(ThemeConfig.labelColor);
        }
        Component widget = new Component();
        widget.setMultiline(false);
        clearTextColors(widget);
        widget.getStyle().setAlpha(255);
        setFillFromResource(widget, (short) 46);
        widget.getStyle().setOffset(3, (widget.getStyle().getLayout().getWidth("M") / 2));
        Panel panel1 = new Panel(new BorderLayout());
        panel1.addAt("Center", component1);
        panel1.addAt("East", widget);
        aobj[0] = component1;
        aobj[1] = widget;
        component.getStyle().setOffset(0, 1);
        component.getFocusStyle().setOffset(0, 1);
        component.getActiveStyle().setOffset(0, 1);
        component.getStyle().setInset(0, 1);
        component.getFocusStyle().setInset(0, 1);
        component.getActiveStyle().setInset(0, 1);
        clearTextColors(component);
        panel.add(panel1);
        panel.add(component);
        return panel;
    }

    /**
     * Unless the icon style is plain, repaints the icon over the theme's background shape through
     * recolorImage; the round style uses a corner radius equal to the full width. Any exception is
     * swallowed and the icon passed in is returned as it was.
     */
    public static final Icon applyDefaultScale(Icon image) {
        try {
            if (ThemeConfig.getIconStyle() != ThemeConfig.plainIconStyle.intValue()) {
                image = recolorImage(image, ThemeConfig.getIconStyle() == ThemeConfig.roundIconStyle.intValue());
            }
        } catch (Exception _ex) {
        }
        return image;
    }

    /**
     * Scales to a square whose side is k passed through ThemeConfig.scaleValue.
     */
    public static final Icon scaleImage(Icon image, double k) {
        return image.scale(ThemeConfig.scaleValue(k), ThemeConfig.scaleValue(k));
    }

    /** Sets the input constraints of a text area (Renderer.setConstraints). */
    public static final void setConstraints(Renderer area, short constraints) {
        area.setConstraints(constraints);
    }

    /** The image scaled to width by height (scaleToSize). */
    public static final Icon scaleImage(Icon image, int width, int height) {
        return scaleToSize(image, width, height);
    }

    /**
     * Padding of a control: vertical above and below, horizontal left and right; on the plain
     * style, or on all three styles when allStates is set.
     */
    public static final void setSpacing(Component component, int vertical, int horizontal, boolean allStates) {
        component.getUnselectedStyle().setPadding(vertical, vertical, horizontal, horizontal);
        if (allStates) {
            component.getSelectedStyle().setPadding(vertical, vertical, horizontal, horizontal);
            component.getPressedStyle().setPadding(vertical, vertical, horizontal, horizontal);
        }
    }

    /** Margins of a control in all three styles: top, bottom, left and right. */
    public static final void setSpacingFromResource(Component component, int top, int bottom, int left, int right) {
        component.getUnselectedStyle().setMargins(top, bottom, left, right);
        component.getSelectedStyle().setMargins(top, bottom, left, right);
        component.getPressedStyle().setMargins(top, bottom, left, right);
    }

    /**
     * Forwards to Icon.scaleBy with factor k.
     */
    public static final Icon applyImageVariant(Icon image, int k) {
        return image.scaleBy(k);
    }

    public static final Icon scaleToSize(Icon image, int k, int i) {
        return image.scale(k, i);
    }

    /**
     * Scales to the theme's icon size for key 24, but never below 24 by 24: a theme size of 16
     * gives 24 by 24, and 32 gives 32 by 32.
     */
    public static final Icon scaleToDefault(Icon image, int k, short i, boolean flag) {
        if (ThemeConfig.getIconSize((short) 24) < 24) {
            return image.scale(24, 24);
        }
        return image.scale(ThemeConfig.getIconSize((short) 24), ThemeConfig.getIconSize((short) 24));
    }

    /**
     * A square of side k.
     */
    public static final Icon scaleUniform(Icon image, int k, boolean flag) {
        return image.scale(k, k);
    }

    /**
     * Scales to the square side given by computeImageSize(i). With flag and a non-plain icon style
     * the scaled image is then recoloured, with the round style taking the full width as corner
     * radius. Unlike applyDefaultScale, exceptions here reach the caller.
     */
    public static final Icon scaleWithTheme(Icon image, short i, boolean flag) {
        Icon image1 = image.scale(ThemeConfig.computeImageSize(i), ThemeConfig.computeImageSize(i));
        if (flag && ThemeConfig.getIconStyle() != ThemeConfig.plainIconStyle.intValue()) {
            image1 = recolorImage(image1, ThemeConfig.getIconStyle() == ThemeConfig.roundIconStyle.intValue());
        }
        return image1;
    }

    /**
     * Paints a new image the size of the icon: it is filled with the background colour, then a
     * rounded rectangle is drawn in the foreground colour with the theme's corner radius for that
     * width, or with the full width when flag is set (a 32-pixel icon then gets radius 32). The
     * original icon is composed with that image, and the result is returned.
     */
    private static Icon recolorImage(Icon image, boolean flag) {
        Icon image1 = Icon.createImage(image.getWidth(), image.getHeight(), -1);
        Canvas canvas = image1.getCanvas();
        canvas.setColor(ThemeConfig.imageBackgroundColor);
        canvas.fillRect(0, 0, image1.getWidth(), image1.getHeight());
        canvas.setColor(ThemeConfig.imageForegroundColor);
        int i = ThemeConfig.getCornerRadius(image.getWidth());
        if (flag) {
            i = image.getWidth();
        }
        canvas.fillRoundRect(0, 0, image1.getWidth(), image1.getHeight(), i, i);
        image = image.composeWith((Icon) image1.getImage());
        return image;
    }

    /**
     * Builds a multi-line hint on top of createTextInput, which here spans two columns, cannot
     * take focus and has no border or background. It then takes font 25, the details colour, at
     * most 15 lines and the string i unless i is -1. It is added to panel when one is given, and
     * its offsets 1 and 3 get setVerticalPadding.
     */
    public static Renderer createHintLabel(Panel panel, short i) {
        Renderer renderer = createTextInput(true, null, false, false);
        renderer.setMultiline(true);
        renderer.setNoUnderline(false);
        setFillFromResource(renderer, (short) 25);
        setTextStyleByKey(renderer, ThemeConfig.detailsStyleName);
        renderer.setMaxLines(15);
        renderer.setSpan(2);

        if (i != -1) {
            renderer.setText(ResourceManager.lookupString(i));
        }

        if (panel != null) {
            panel.add(renderer);
        }

        setVerticalPadding(renderer);

        return renderer;
    }

    /**
     * Shared builder for read-only text. flag spans two columns; flag2 makes it focusable and
     * keeps its background, otherwise alpha is 0; flag1 keeps the border. It is always multi-line
     * and not editable, with font 46 and the field text colour, and s becomes the text when it is
     * not null.
     */
    public static final Renderer createTextInput(boolean flag, String s, boolean flag1, boolean flag2) {
        Renderer renderer = new Renderer();
        if (flag) {
            renderer.setSpan(2);
            renderer.setNoUnderline(false);
        }
        renderer.setFocusable(flag2);
        if (!flag2) {
            renderer.getStyle().setAlpha(0);
        }
        renderer.setMultiline(true);
        renderer.setEditable(false);
        if (!flag1) {
            renderer.getStyle().setBorder(null);
        }
        setFillFromResource(renderer, (short) 46);
        clearTextColors(renderer);

        if (s != null) {
            renderer.setText(s);
        }

        return renderer;
    }

    /**
     * Sets style flag 4 and font 46, then scales insets 0 and 2 through scaleInsets(false), which
     * on a large screen multiplies them by twice the truncated scale without ever shrinking them.
     * The same Style is returned so calls can be chained.
     */
    public static final Style applyDefaultStyle(Style colorscheme) {
        colorscheme.setFlag(4, true);
        colorscheme.setFont(ThemeConfig.buildIconForKey((short) 46));
        scaleInsets(colorscheme, false);
        return colorscheme;
    }

    /**
     * Blocks the calling thread for 150 milliseconds through Task.sleepQuietly.
     */
    public static void pauseBriefly() {
        Task.sleepQuietly(150);
    }

    /** dispatchSelection under the name the chat list uses after building its toolbar. */
    public static void setCommands(PanelConfig choice, Command command, boolean flag, Command command1) {
        dispatchSelection(choice, command, flag, command1);
    }

    /** The rooms list makes its command (Main) the window's back command after building its commands. */
    public static void createTitledDialog(PanelConfig choice, Command command, boolean flag, Command command1) {
        applyResultAction(choice, command);
    }

    /**
     * Picks and runs the command for a choice. With flag, the focused image slot becomes the
     * selection and the focus slot is reset. Otherwise a given command is applied. With no
     * command, a single item is applied directly, and among several the first item that matches is
     * applied. If none matches, including when there are no items, dispatchResult is called with
     * null. Applying goes through applyResultAction, so nothing runs while the dispatch preference
     * is off.
     */
    public static void dispatchSelection(PanelConfig choice, Command command, boolean flag, Command command1) {
        boolean flag2 = false;
        if (flag) {
            ImageSlot imageslot = FocusStates.getFocusedSlot();
            FocusStates.resetFocusSlot();

            choice.setSelection(imageslot);
        } else {
            if (command == null) {
                if (choice.getItemCount() != 1) {
                    // All three tests run on each item before moving on, so an earlier item
                    // matching any test wins over a later one: the string 1015 label, the string
                    // 1016 label or an expandable ImageSlot.
                    for (int i = 0; i < choice.getItemCount(); i++) {
                        if (ResourceManager.lookupString((short) 1015).equals(choice.getItemAt(i).getLabel())) {
                            applyResultAction(choice, choice.getItemAt(i));
                            flag2 = true;
                            break;
                        }

                        if (ResourceManager.lookupString((short) 1016).equals(choice.getItemAt(i).getLabel())) {
                            applyResultAction(choice, choice.getItemAt(i));
                            flag2 = true;
                            break;
                        }

                        if (choice.getItemAt(i) instanceof ImageSlot && ((ImageSlot) choice.getItemAt(i)).isExpandable()) {
                            applyResultAction(choice, choice.getItemAt(i));
                            flag2 = true;
                            break;
                        }
                    }

                    if (!flag2) {
                        dispatchResult(choice, null);
                    }
                } else {
                    applyResultAction(choice, choice.getItemAt(0));
                }
            } else {
                applyResultAction(choice, command);
            }
        }
    }

    /** Gives a label the text colour of the theme style s (see setTextStyleByKey). */
    public static void setButtonLabelFromKey(Component component, String s) {
        setTextStyleByKey(component, s);
    }

    /**
     * Reads the value stored under s (null when absent) and shows it on the button together with
     * its text from MidletApp.getText; bindButtonText stores the button's key back under the same
     * name.
     */
    public static void setButtonLabelFromKey(AlertButton abutton, ParamStore netstore, String s) {
        String s1 = netstore.getString(s, (String) null);
        abutton.setLabels(s1, MidletApp.getInstance().getText(s1), false);
        abutton.applyText();
    }

    /**
     * When platform notifications are off, item 3 of the group is disabled and given a hover style
     * taken from its normal style and recoloured with the disabled colour. The group must have at
     * least four items.
     */
    public static void configureLastColumn(OptionGroup optiongroup) {
        if (!MidletApp.getInstance().isPlatformNotifyEnabled()) {
            optiongroup.getItems()[3].setHoverStyle(optiongroup.getItems()[3].getNormalStyle());
            optiongroup.getItems()[3].getHoverStyle().setColor(ThemeConfig.disabledColor);
            optiongroup.getItems()[3].setEnabled(false);
        }
    }

    /**
     * Reads the menu's choices and either opens the option dialog or applies them at once (flag1).
     * The row value is used unless the table is null or holds noActionCode; in that case the
     * button's key becomes s. Both table and group are repainted first. In the dialog path value 3
     * must be set, otherwise coded message 1629 is shown and the method returns. With flag1 a set
     * final flag also shows notice 1615/1616.
     */
    public static void handleMenuResult(StandardListForm rowtable, AlertButton abutton, OptionGroup optiongroup, boolean flag, int i, boolean flag1) {
        String s = null;
        Integer integer = null;
        if (rowtable != null) {
            rowtable.repaint();
        }
        optiongroup.repaint();
        // A null table, or a table left at noActionCode, leaves integer null, and only then is the
        // button's key read.
        if (rowtable == null || ((Integer) rowtable.getValueHolder().getValue()).intValue() == ThemeConfig.noActionCode.intValue()) {
            if (abutton != null) {
                s = abutton.getKey();
            }
        } else {
            integer = (Integer) rowtable.getValueHolder().getValue();
        }
        // The group's value must be a boolean array of at least four entries: values 0 and 1 go on
        // as flags, value 2 goes only to handleResponse, value 3 gates the dialog path, and a
        // fifth value replaces flag.
        boolean aflag[] = (boolean[]) optiongroup.getValueHolder().getValue();
        boolean flag2 = aflag[0];
        boolean flag3 = aflag[1];
        boolean flag4 = aflag[2];
        boolean flag5 = aflag[3];
        if (!flag1) {
            if (!flag5) {
                AlertDialog.showCodedMessageText((short) 1629, (String) null);
                return;
            }
            String s1 = ResourceManager.lookupString((short) 1615);
            String s2 = ResourceManager.lookupString((short) 1615);
            MidletApp.prepareOptionDialog(i);
            // String 1615 fills three of the dialog's texts. The boolean argument is true only
            // when a real row value, not noActionCode, was chosen.
            MidletApp.showOptionDialog(i, true, true, null, s1, s1, s2, integer != null && integer.intValue() != ThemeConfig.noActionCode.intValue(), s, flag2, flag3, false);
        } else {
            // Without a row value handleResponse receives noActionCode, so beyond the first three
            // flags it acts only when s holds a key.
            int j = ThemeConfig.noActionCode;
            if (integer != null)
                j = integer.intValue();
            handleResponse(flag2, flag3, flag4, j, s);
        }
        boolean flag6 = flag;
        if (aflag.length == 5)
            flag6 = aflag[4];
        if (flag6 && flag1) {
            AlertDialog.showCodedNotice((short) 1615, (short) 1616);
        }
    }

    /** With an editor's view and a theme entry name: the view's text takes that entry's colour. */
    public static final void setEditorText(Component view, String styleName) {
        setTextStyleByKey(view, styleName);
    }

    /**
     * Sets the text of the editor's content view. Any TextInput that is not a TextAreaControl is
     * cast to TextFieldControl, so another kind fails with a ClassCastException.
     */
    public static final void setEditorText(TextInput texteditor, String s) {
        if (texteditor instanceof TextAreaControl) {
            ((TextAreaControl) texteditor).getTextContent().setText(s);
        } else {
            ((TextFieldControl) texteditor).getTextContent().setText(s);
        }
    }

    /**
     * When flag is false the input mode is 131072, when it is true the mode is 0; flag1 sets
     * focusability separately. The editable style and the visible flag then follow flag. Any
     * TextInput that is not a TextFieldControl is treated as a TextAreaControl.
     */
    public static final void setEditorEnabled(TextInput texteditor, boolean flag, boolean flag1) {
        int i = 0;
        if (texteditor instanceof TextFieldControl) {
            ((TextFieldControl) texteditor).setInputMode(!flag ? 131072 : i);
            ((TextFieldControl) texteditor).setFocusable(flag1);
        } else {
            ((TextAreaControl) texteditor).setInputMode(!flag ? 131072 : i);
            ((TextAreaControl) texteditor).setFocusable(flag1);
        }

        texteditor.applyEditableStyle(flag);
        texteditor.setVisibleFlag(flag);
    }

    /**
     * Gives the style the flat look of a bordered group's items: no border of its own.
     */
    public static final void refreshCommandLayout(Style style) {
        style.setBorder((StyleBorder) null);
    }

    /**
     * The normal style is set back onto the component and also passed to setFocusStyle, so focus
     * takes the normal look.
     */
    public static final void refreshCommandLayout(Component component) {
        component.setNormalStyle(component.getNormalStyle());
        component.setFocusStyle(component.getNormalStyle());
    }

    /**
     * Sets the given font on the focus and normal styles only; unlike setFillFromResource it never
     * touches an Event's active style. The setIcon, applyIcon, setBackground and applyBubble
     * aliases all land here.
     */
    public static final void setFillColor(Component component, FontMetrics fontmetrics) {
        component.getFocusStyle().setFont(fontmetrics);
        component.getNormalStyle().setFont(fontmetrics);
    }

    /**
     * Sets the font on the focus and normal styles, and on the active style for an Event.
     */
    public static final void setBorderWidth(Component component, FontMetrics fontmetrics) {
        setFillColor(component, fontmetrics);
        if (component instanceof Event) {
            ((Event) component).getActiveStyle().setFont(fontmetrics);
        }
    }

    /**
     * Sets alignment i on the focus and normal styles, and on the active style for an Event; the
     * builders here pass 1 or 4. setFontSize forwards here.
     */
    public static final void setBorderWidth(Component component, int i) {
        component.getFocusStyle().setAlign(i);
        component.getNormalStyle().setAlign(i);
        if (component instanceof Event) {
            ((Event) component).getActiveStyle().setAlign(i);
        }
    }

    /**
     * Applies setSizeOffsets (flag byte 6, then top inset i and left inset j) to the plain and
     * focus styles.
     */
    public static final void setBorderSizes(Component component, int i, int j) {
        setSizeOffsets(component.getStyle(), i, j);
        setSizeOffsets(component.getFocusStyle(), i, j);
    }

    /**
     * Sets offsets 1 and 3 to i and j on the focus and normal styles, and on the active style for
     * an Event; -1 leaves that side alone. On a large screen with flag, each given value is
     * doubled by a left shift, so 6 becomes 12.
     */
    public static final void setOffsets(Component component, int i, int j, boolean flag) {
        int k = i, l = j;
        if (ThemeConfig.isLargeScreen() && flag) {
            if (i != -1)
                k = i << 1;
            if (j != -1)
                l = j << 1;
        }

        if (i != -1) {
            component.getFocusStyle().setOffset(1, k);
            component.getNormalStyle().setOffset(1, k);
            if (component instanceof Event) {
                ((Event) component).getActiveStyle().setOffset(1, k);
            }
        }

        if (j != -1) {
            component.getFocusStyle().setOffset(3, l);
            component.getNormalStyle().setOffset(3, l);
            if (component instanceof Event) {
                ((Event) component).getActiveStyle().setOffset(3, l);
            }
        }
    }

    /**
     * Sets all four offsets on the focus and normal styles, and on the active style for an Event;
     * the input-button builders use it for their 1,1,3,1 and 1,1,1,3 patterns.
     */
    public static final void setBorderRect(Component component, int i, int j, int k, int l) {
        component.getFocusStyle().setOffsets(i, j, k, l);
        component.getNormalStyle().setOffsets(i, j, k, l);
        if (component instanceof Event) {
            ((Event) component).getActiveStyle().setOffsets(i, j, k, l);
        }
    }

    /**
     * The theme entry's getColorFor style becomes the normal style and its getStyleFor style
     * becomes the active style; the focus style is left as it is.
     */
    public static final void applyNamedStyle(Component component, String s) {
        component.setNormalStyle(Registry.getInstance().getColorFor(s));
        component.setActiveStyle(Registry.getInstance().getStyleFor(s));
    }

    /**
     * flag chooses one source for both the normal and the active style: getColorFor when true,
     * getStyleFor when false. The focus style is not touched.
     */
    public static final void applyNamedStyleMode(Component component, String s, boolean flag) {
        if (flag) {
            component.setNormalStyle(Registry.getInstance().getColorFor(s));
            component.setActiveStyle(Registry.getInstance().getColorFor(s));
        } else {
            component.setNormalStyle(Registry.getInstance().getStyleFor(s));
            component.setActiveStyle(Registry.getInstance().getStyleFor(s));
        }
    }

    /**
     * Sets the font on focus and normal, and on active for an Event.
     */
    public static final void setFillFromResource(Component component, FontMetrics font) {
        component.getFocusStyle().setFont(font);
        component.getNormalStyle().setFont(font);

        if (component instanceof Event) {
            ((Event) component).getActiveStyle().setFont(font);
        }
    }

    /**
     * The font for key i is looked up separately for each style. Focus and normal always get it,
     * and the active style only for an Event. The builders here use keys such as 45 for labels, 46
     * for values and 47 for value items.
     */
    public static final void setFillFromResource(Component component, short i) {
        component.getFocusStyle().setFont(ThemeConfig.buildIconForKey(i));
        component.getNormalStyle().setFont(ThemeConfig.buildIconForKey(i));

        if (component instanceof Event) {
            ((Event) component).getActiveStyle().setFont(ThemeConfig.buildIconForKey(i));
        }
    }

    /**
     * With flag the style loses its background: no image and a fully transparent colour.
     */
    public static final void resetBackgroundIfHidden(Style style, boolean flag) {
        if (flag) {
            style.setBgImage((Icon) null);
            style.setBgTransparency(0);
        }
    }

    /**
     * The test is the reverse of the Style overload: here true does nothing, and false sets the
     * component's normal style back onto it.
     */
    public static final void resetBackgroundIfHidden(Component component, boolean flag) {
        if (!flag) {
            component.setNormalStyle(component.getNormalStyle());
        }
    }

    /** resetBackgroundIfHidden under the name the list screens call it by. */
    public static final void setAllSpacing(Component component, boolean flag) {
        resetBackgroundIfHidden(component, flag);
    }

    /** The same for a single component, such as a button of a selector or button bar: alpha j. */
    public static final void setAllSpacing(Component component, int j) {
        component.getStyle().setAlpha(j);
    }

    /**
     * Sets alpha j on every descendant, recursing into a nested panel before setting that panel's
     * own alpha, and finally on the panel itself.
     */
    public static final void setAllSpacing(Panel panel, int j) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChild(i) instanceof Panel) {
                setAllSpacing((Panel) panel.getChild(i), j);
            }

            panel.getChild(i).getStyle().setAlpha(j);
        }

        panel.getStyle().setAlpha(j);
    }

    /**
     * The order matters: setAllSpacing first gives the panel alpha j like everything else, and
     * only then is the panel's own alpha overwritten with i.
     */
    public static final void setSpacing(Panel panel, int i, int j) {
        setAllSpacing(panel, j);
        panel.getStyle().setAlpha(i);
    }

    /** The panel and all its children at alpha j (setAllSpacing). */
    public static final void setSpacing(Panel panel, int j) {
        setAllSpacing(panel, j);
    }

    /** The panel's background at alpha i over children at alpha j (the chat header: 255, 0). */
    public static final void applyBackground(Panel panel, int i, int j) {
        setSpacing(panel, i, j);
    }

    /**
     * Child 1 must be a Renderer, as in rows built by createTextDetailsPanel; setFieldText
     * forwards here.
     */
    public static final void setLabelText(Panel panel, String s) {
        ((Renderer) panel.getChild(1)).setText(s);
    }

    /**
     * The whole tree first takes the insets and offsets of key j through applySpacingRecursive.
     * The panel's own insets 2 and 0 are then replaced with those of key i, while its offsets keep
     * key j's values.
     */
    public static final void setSpacingFromResource(Panel panel, short i, short j) {
        applySpacingRecursive(panel, j);
        panel.getStyle().setInset(2, ThemeConfig.getSpacingInset(i));
        panel.getStyle().setInset(0, ThemeConfig.getSpacingInset(i));
    }

    /**
     * Runs the alert's default command. For an AlertDialog with buttons, a single button is
     * applied directly. With several buttons, the first whose label matches string 1015, 1016 or
     * 1036, or which is an expandable ImageSlot, is applied. Any other alert is searched the same
     * way through its items. If nothing matches, nothing runs, unlike dispatchSelection, which
     * falls back to dispatchResult. Every application passes through applyResultAction's
     * preference check.
     */
    public static void applyDefaultAction(AlertBase alertbase) {
        if (alertbase instanceof AlertDialog && ((AlertDialog) alertbase).getButtons() != null) {
            if (((AlertDialog) alertbase).getButtons().length != 1) {
                for (int k2 = 0; k2 < ((AlertDialog) alertbase).getButtons().length; k2++) {
                    String s = ((AlertDialog) alertbase).getButtons()[k2].getLabel();

                    if (ResourceManager.lookupString((short) 1015).equals(s)) {
                        applyResultAction(alertbase, ((AlertDialog) alertbase).getButtons()[k2]);
                        break;
                    }

                    if (ResourceManager.lookupString((short) 1016).equals(s)) {
                        applyResultAction(alertbase, ((AlertDialog) alertbase).getButtons()[k2]);
                        break;
                    }

                    if (ResourceManager.lookupString((short) 1036).equals(s)) {
                        applyResultAction(alertbase, ((AlertDialog) alertbase).getButtons()[k2]);
                        break;
                    }

                    if (((AlertDialog) alertbase).getButtons()[k2] instanceof ImageSlot && ((ImageSlot)((AlertDialog) alertbase).getButtons()[k2]).isExpandable()) {
                        applyResultAction(alertbase, ((AlertDialog) alertbase).getButtons()[k2]);
                        break;
                    }
                }
            } else {
                applyResultAction(alertbase, ((AlertDialog) alertbase).getButtons()[0]);
            }
        } else if (alertbase.getItemCount() != 1) {
            for (int l2 = 0; l2 < alertbase.getItemCount(); l2++) {
                if (ResourceManager.lookupString((short) 1015).equals(alertbase.getItemAt(l2).getLabel())) {
                    applyResultAction(alertbase, alertbase.getItemAt(l2));
                    break;
                }

                if (ResourceManager.lookupString((short) 1016).equals(alertbase.getItemAt(l2).getLabel())) {
                    applyResultAction(alertbase, alertbase.getItemAt(l2));
                    break;
                }

                if (ResourceManager.lookupString((short) 1036).equals(alertbase.getItemAt(l2).getLabel())) {
                    applyResultAction(alertbase, alertbase.getItemAt(l2));
                    break;
                }

                if (alertbase.getItemAt(l2) instanceof ImageSlot && ((ImageSlot) alertbase.getItemAt(l2)).isExpandable()) {
                    applyResultAction(alertbase, alertbase.getItemAt(l2));
                    break;
                }
            }
        } else {
            applyResultAction(alertbase, alertbase.getItemAt(0));
        }
    }

    /**
     * Styles an alert's content panel from theme entry s, using its getColorFor style for both
     * states. The plain style is then adjusted and installed as both active and normal style. Its
     * span is half the width of 'M', and its content margins are 8 times the scale. flag chooses
     * offsets of 4 x scale, 0, 3 x scale and 3 x scale, or all zeros. A non-flat layout uses
     * alignment 1 and inset 1 of half the height of font 17; a flat one uses alignment 4.
     */
    public static void styleAlert(AlertBase alertbase, String s, boolean flag) {
        applyNamedStyleMode(alertbase.getContentPanel(), s, true);
        Style colorscheme = alertbase.getContentPanel().getStyle();
        // Touch alerts take the background colour of the alert style, or for a CommandPopup the
        // touch-command background at full alpha. Other alerts get the alert top and left insets
        // and flag byte 6.
        if (ThemeConfig.touchAlerts) {
            colorscheme.setBackgroundColor(Registry.getInstance().getStyleFor("Custom_Alert").getBackgroundColor());
            if (alertbase instanceof CommandPopup) {
                colorscheme.setBackgroundColor(Registry.getInstance().getStyleFor("Custom_TouchScreen_Command").getBackgroundColor());
                colorscheme.setAlpha(255);
            }
        } else {
            colorscheme.setTopInset(ThemeConfig.alertTopInset, true);
            colorscheme.setLeftInset(ThemeConfig.alertLeftInset, true);
            colorscheme.setFlagByte((byte) 6, true);
        }
        // In flow-button mode the font is key 63 and the colour is 0 under the default theme or 16
        // otherwise; otherwise the font is key 17.
        if (ThemeConfig.useFlowButtonBar()) {
            colorscheme.setFont(ThemeConfig.buildIconForKey((short) 63));
            if (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeDefault.intValue()) {
                colorscheme.setColor(ThemeConfig.getColor(0));
            } else {
                colorscheme.setColor(ThemeConfig.getColor(16));
            }
        } else {
            colorscheme.setFont(ThemeConfig.buildIconForKey((short) 17));
        }
        // The plain style, edited above, is installed as both the active and the normal style.
        alertbase.getContentPanel().setActiveStyle(colorscheme);
        alertbase.getContentPanel().setNormalStyle(colorscheme);
        int i = alertbase.getContentPanel().getStyle().getLayout().getWidth("M") / 2;
        alertbase.getContentPanel().setSpan(i);
        alertbase.getContentStyle().setMargin((int) (ThemeConfig.getScale() * 8.0), (int) (ThemeConfig.getScale() * 8.0), 0, 0);
        if (flag) {
            alertbase.getContentStyle().setOffsets((int) (4.0 * ThemeConfig.getScale()), 0, (int) (ThemeConfig.getScale() * 3.0), (int) (ThemeConfig.getScale() * 3.0));
        } else {
            alertbase.getContentStyle().setOffsets(0, 0, 0, 0);
        }
        // This runs after the flag choice, so touch alerts always end with zero offsets and
        // margins of 8 x scale, 8 x scale, 2 and 2; a scale of 1.5 gives 12, 12, 2, 2.
        if (ThemeConfig.touchAlerts) {
            alertbase.getContentStyle().setOffsets(0, 0, 0, 0);
            alertbase.getContentStyle().setMargin((int) (ThemeConfig.getScale() * 8.0), (int) (ThemeConfig.getScale() * 8.0), 2, 2);
        }
        if (ThemeConfig.isFlatLayout()) {
            setBorderWidth(alertbase.getContentPanel(), 4);
        } else {
            setBorderWidth(alertbase.getContentPanel(), 1);
            alertbase.getContentPanel().getStyle().setInset(1, ThemeConfig.buildIconForKey((short) 17).getHeight() / 2);
        }
    }

    /**
     * Runs the command only while the preference under resourceKeys[100] is true, with
     * MidletApp.defaultDispatchFlag as the default. An AlertDialog invokes it as a button; any
     * other PanelConfig invokes it as a command.
     */
    public static void applyResultAction(PanelConfig alertbase, Command command) {
        if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[100], MidletApp.defaultDispatchFlag)) {
            if (alertbase instanceof AlertDialog) {
                ((AlertDialog) alertbase).invokeButton(command);
            } else {
                alertbase.invokeCommand(command);
            }
        }
    }

    /**
     * Uses the same preference gate as applyResultAction. For the MainWindow, a null command is
     * first replaced by its default command; an exception there is logged and leaves it null.
     * While the preference under resourceKeys[29] is on, only a non-null command is selected;
     * while it is off, a null command selects the back command instead. Other PanelConfigs select
     * only a non-null command.
     */
    public static void dispatchResult(PanelConfig panelconfig, Command command) {
        if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[100], MidletApp.defaultDispatchFlag)) {
            if (panelconfig instanceof MainWindow) {
                if (command == null) {
                    try {
                        command = MainWindow.getInstance().getDefaultCommand();
                    } catch (Exception exception) {
                        MidletApp.logError(exception);
                    }
                }
                if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[29], MidletApp.booleanTrue)) {
                    if (command != null) {
                        ((PanelConfig) panelconfig).setSelection(command);
                    }
                } else if (command != null) {
                    ((PanelConfig) panelconfig).setSelection(command);
                } else {
                    ((PanelConfig) panelconfig).setSelection(MainWindow.getInstance().getBackCommand());
                }
            } else if (panelconfig instanceof PanelConfig) {
                if (command != null) {
                    ((PanelConfig) panelconfig).setSelection(command);
                }
            } else {
                panelconfig.invokeCommand(command);
            }
        }
    }

    /**
     * Fills a right triangle in the event's top-right corner, 2 pixels in from the edges, with
     * legs a third of its height. Example: height 30, x 0 and width 100 give side 10 and the
     * points (88,2), (98,2) and (98,12).
     */
    public static void drawPopupIndicator(Canvas canvas, Event event) {
        canvas.setColor(Registry.getInstance().getStyleFor("TouchCommandPopupIndicator").getBackgroundColor());
        int i = event.getHeight() / 3;
        int j = event.getX() + event.getWidth() - i - 2;
        int k = event.getY() + 2;
        canvas.fillTriangle(j, k, j + i, k, j + i, k + i);
    }

    /**
     * Draws a square whose side is a quarter of the height in the same corner, filled when flag is
     * set and outlined otherwise; a height of 40 gives a 10-pixel square at x + width - 12.
     */
    public static void drawPopupIndicatorBox(Canvas canvas, Event event, boolean flag) {
        canvas.setColor(Registry.getInstance().getStyleFor("TouchCommandPopupIndicator").getBackgroundColor());
        int i = event.getHeight() / 4;
        int j = event.getX() + event.getWidth() - i - 2;
        int k = event.getY() + 2;
        if (flag) {
            canvas.fillRect(j, k, i, i);
        } else {
            canvas.drawRect(j, k, i, i);
        }
    }

    /**
     * Works depth first, so a nested panel's own values are set at the end of its recursion and
     * then again by its parent's loop. Every descendant and the panel itself end up with key i's
     * insets 2 and 0 and offsets 2 and 0.
     */
    private static void applySpacingRecursive(Panel panel, short i) {
        for (int j = 0; j < panel.getChildCount(); j++) {
            if (panel.getChild(j) instanceof Panel) {
                applySpacingRecursive((Panel) panel.getChild(j), i);
            }

            panel.getChild(j).getStyle().setInset(2, ThemeConfig.getSpacingInset(i));
            panel.getChild(j).getStyle().setInset(0, ThemeConfig.getSpacingInset(i));
            panel.getChild(j).getStyle().setOffset(2, ThemeConfig.getSpacingOffset(i));
            panel.getChild(j).getStyle().setOffset(0, ThemeConfig.getSpacingOffset(i));
        }

        panel.getStyle().setInset(2, ThemeConfig.getSpacingInset(i));
        panel.getStyle().setInset(0, ThemeConfig.getSpacingInset(i));
        panel.getStyle().setOffset(2, ThemeConfig.getSpacingOffset(i));
        panel.getStyle().setOffset(0, ThemeConfig.getSpacingOffset(i));
    }

    /**
     * Copies the colour, background colour and font of theme entry s into the normal and focus
     * styles and makes both fully opaque; the active style is not changed.
     */
    public static final void applyLabelStyle(Component widget, String s) {
        widget.getNormalStyle().setColor(Registry.getInstance().getStyleFor(s).getColorValue());
        widget.getNormalStyle().setBackgroundColor(Registry.getInstance().getStyleFor(s).getBackgroundColor());
        widget.getNormalStyle().setFont(Registry.getInstance().getStyleFor(s).getFontValue());
        widget.getFocusStyle().setColor(Registry.getInstance().getStyleFor(s).getColorValue());
        widget.getFocusStyle().setBackgroundColor(Registry.getInstance().getStyleFor(s).getBackgroundColor());
        widget.getFocusStyle().setFont(Registry.getInstance().getStyleFor(s).getFontValue());

        widget.getNormalStyle().setAlpha(255);
        widget.getFocusStyle().setAlpha(255);
    }

    /**
     * Sets flag byte 6, then the top and left insets with their second argument true;
     * setSizeOffsetsSmall does the same with flag byte 7.
     */
    public static final void setSizeOffsets(Style colorscheme, int i, int j) {
        colorscheme.setFlagByte((byte) 6, true);
        colorscheme.setTopInset(i, true);
        colorscheme.setLeftInset(j, true);
    }

    /**
     * Multiplies insets 0 and 2 by a whole factor and keeps the larger of the old and new values,
     * so they never shrink. The scale is truncated to int first. With flag, small screens use it
     * once and large screens three times. Without flag, small screens keep their insets and large
     * screens use twice the scale. Example: inset 4 with scale 1.5 on a large screen without flag
     * gives 4 x 2 = 8; a scale below 1 truncates to 0 and leaves the inset as it was.
     */
    public static final void scaleInsets(Style colorscheme, boolean flag) {
        if (flag) {
            if (!ThemeConfig.isLargeScreen()) {
                colorscheme.setInset(0, Math.max(colorscheme.getInset(0), colorscheme.getInset(0) * (int) ThemeConfig.getScale()));
                colorscheme.setInset(2, Math.max(colorscheme.getInset(2), colorscheme.getInset(2) * (int) ThemeConfig.getScale()));
            } else {
                colorscheme.setInset(0, Math.max(colorscheme.getInset(0), colorscheme.getInset(0) * ((int) ThemeConfig.getScale() * 3)));
                colorscheme.setInset(2, Math.max(colorscheme.getInset(2), colorscheme.getInset(2) * ((int) ThemeConfig.getScale() * 3)));
            }
        } else if (!ThemeConfig.isLargeScreen()) {
            colorscheme.setInset(0, Math.max(colorscheme.getInset(0), colorscheme.getInset(0)));
            colorscheme.setInset(2, Math.max(colorscheme.getInset(2), colorscheme.getInset(2)));
        } else {
            colorscheme.setInset(0, Math.max(colorscheme.getInset(0), colorscheme.getInset(0) * ((int) ThemeConfig.getScale() * 2)));
            colorscheme.setInset(2, Math.max(colorscheme.getInset(2), colorscheme.getInset(2) * ((int) ThemeConfig.getScale() * 2)));
        }
    }

    /**
     * With k -1, a transfer starts at once through the transfer manager with id i, kind 1, name s
     * and the handler. Any other k wraps the handler in a FileDownloadListener and queues it with
     * k and flag.
     */
    public static final void showOrQueueDialog(short i, String s, String s1, StreamHandler streamhandler, int k, boolean flag) {
        if (k == -1) {
            MidletApp.getInstance().getTransferManager().startTransfer(i, (short) 1, s, streamhandler);
        } else {
            FileDownloadListener listener = new FileDownloadListener(streamhandler);
            MidletApp.getInstance().enqueueDownload(listener, k, flag);
        }
    }

    /**
     * showOrQueueDialog under the name the chat screen uses for its file and gallery picks: k is
     * the item kind (5 picture, 3 sound, 4 video) or -1 for any file, read through streamhandler.
     */
    public static final void browseFiles(short i, String s, String s1, StreamHandler streamhandler, int k, boolean flag) {
        showOrQueueDialog(i, s, s1, streamhandler, k, flag);
    }

    /** showOrQueueDialog under the name the media list uses for its import commands. */
    public static final void bindAction(short i, String s, String s1, StreamHandler streamhandler, int k, boolean flag) {
        showOrQueueDialog(i, s, s1, streamhandler, k, flag);
    }

    /**
     * Appends to panel a label with text 1361, placed in a row with alertbutton on its East when a
     * button is given, followed by a hint item with text 1419 in font 1, alignment 1 and the hint
     * colour. Offsets 1 and 3 are padded on the label or its row, and on the hint.
     */
    public static final void addSideColumn(short i, short j, Panel panel, AlertButton alertbutton) {
        MenuItem menuitem = createLabelPanel((short) 1361, (short) -1, false, false);
        Panel panel1 = null;
        if (alertbutton != null) {
            panel1 = new Panel(new BorderLayout());
            panel1.addAt("Center", menuitem);
            panel1.addAt("East", alertbutton);
        }
        MenuItem menuitem1 = new MenuItem((short) 1419, (short) -1);
        setBorderWidth(menuitem1, 1);
        setFillFromResource(menuitem1, (short) 1);
        menuitem1.getStyle().setColor(ThemeConfig.hintColor);

        if (panel1 == null) {
            panel.add(menuitem);
        } else {
            panel.add(panel1);
        }

        applyStandardSpacing(menuitem1);

        if (panel1 == null) {
            setVerticalPadding(menuitem);
        } else {
            setVerticalPadding(panel1);
        }

        setVerticalPadding(menuitem1);
        panel.add(menuitem1);
    }

    /**
     * Calls MainWindow.isAvailable, clears the ObjectAccess instance and, when flag is set,
     * dismisses the current alert dialog.
     */
    public static final void setupDisplay(boolean flag) {
        MainWindow.isAvailable();
        ObjectAccess.clearInstance();

        if (flag) {
            AlertDialog.dismissCurrent();
        }
    }

    /**
     * flag2 disables the menu, and flag (the alert's Vibrate) vibrates for a second first; a
     * failure is logged. Nothing else happens in debug mode.
     */
    public static void handleResponse(boolean flag, boolean flag1, boolean flag2, int i, String s) {
        if (flag2) {
            MidletApp.getInstance().setMenuEnabled(false);
        }

        if (flag) {
            try {
                AppContext.setPreferencesKey(1000);
            } catch (Exception exception) {
                MidletApp.logError(exception);
            }
        }

        if (flag1) {
            MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[12], new Integer(100)).intValue();
        }

        // Outside debug mode, a link s takes precedence over the code i, and an exception from
        // openLink is rethrown to the caller.
        if (!MidletApp.getInstance().isDebugMode()) {
            if (s != null) {
                try {
                    MidletApp.getInstance().openLink(s);
                } catch (Exception exception1) {
                    throw exception1;
                }
            } else if (i != ThemeConfig.noActionCode.intValue()) {
                // The two progress codes move the notification progress to 80 or 50 and then to
                // 100, with a one-second sleep after each step, so the call blocks its thread for
                // about two seconds; any failure is logged.
                if (i == ThemeConfig.fastProgressCode.intValue() || i == ThemeConfig.slowProgressCode.intValue()) {
                    try {
                        if (i == ThemeConfig.fastProgressCode.intValue()) {
                            NotificationHelper.updateProgress(80, 1000);
                        } else {
                            NotificationHelper.updateProgress(50, 1000);
                        }
                        Thread.sleep(1000L);
                        NotificationHelper.updateProgress(100, 1000);
                        Thread.sleep(1000L);
                    } catch (Exception exception2) {
                        MidletApp.logError(exception2);
                    }
                } else {
                    // The remaining codes select a connection mode; a code that matches none of
                    // them leaves the current mode unchanged.
                    ConnectionMode connectionmode = null;
                    if (i == ThemeConfig.typeDCode.intValue()) {
                        connectionmode = ConnectionMode.TYPE_D;
                    } else if (i == ThemeConfig.typeECode.intValue()) {
                        connectionmode = ConnectionMode.TYPE_E;
                    } else if (i == ThemeConfig.typeCCode.intValue()) {
                        connectionmode = ConnectionMode.TYPE_C;
                    } else if (i == ThemeConfig.typeACode.intValue()) {
                        connectionmode = ConnectionMode.TYPE_A;
                    } else if (i == ThemeConfig.typeBCode.intValue()) {
                        connectionmode = ConnectionMode.TYPE_B;
                    }
                    if (connectionmode != null) {
                        MidletApp.getInstance().setConnectionMode(connectionmode);
                    }
                }
            }
        }
    }

    /**
     * Handles a command aimed at a component and returns true only when the TextInput group or the
     * InputControlButton group took it. A TextInput takes the save, load, clear, speak and insert
     * commands. Version inserts need a version string, clipboard inserts need a saved string and
     * the translator needs a text service; without them the test fails. An InputControlButton
     * takes select, camera and, when icon bytes exist, preview. The disable, enable and clear-text
     * commands act on a ListFieldHolder parent but return false.
     */
    public static final boolean handleCommand(Component component, Command command) {
        boolean flag = false;
        if (component instanceof TextInput && (command == FocusStates.getSaveState() || command == FocusStates.getLoadState() || (command == FocusStates.getInsertVersion() || command == FocusStates.getInsertAtCursor()) && MidletApp.getInstance().getVersionString() != null || (command == FocusStates.getInsertClipboard() || command == DefinitionTable.clipboardItem()) && AppHelper.getSavedString() != null || command == FocusStates.getClearState() || command == DefinitionTable.speakFieldItem() || command == DefinitionTable.speakTextItem() || command == DefinitionTable.textServiceItem() && AppHelper.getTextService() != null)) {
            TextInput texteditor = (TextInput) component;

            // Replaces the whole text with the version string and writes it back to the editor
            // through the binding.
            if (command == FocusStates.getInsertVersion()) {
                texteditor.getBinding().setValue(MidletApp.getInstance().getVersionString());
                texteditor.getBinding().writeTo(texteditor);

                if (texteditor.getAccessible() != null) {
                }
            } else if (command == FocusStates.getInsertClipboard()) {
                texteditor.getBinding().setValue(AppHelper.getSavedString());
                texteditor.getBinding().writeTo(texteditor);

                if (texteditor.getAccessible() != null) {
                }
            } else if (command == DefinitionTable.speakFieldItem()) {
                // The field's name: a password field's text is not read out.
                MidletApp.getInstance().speak(component.getParent() instanceof ListFieldHolder ? ((ListFieldHolder) component.getParent()).getName() : texteditor.getLabel());
            } else if (command == DefinitionTable.speakTextItem() || command == DefinitionTable.textServiceItem()) {
                // readFrom pulls the editor's current text into the binding before it is spoken or
                // passed to the translator.
                texteditor.getBinding().readFrom(texteditor);
                if (command == DefinitionTable.speakTextItem()) {
                    MidletApp.getInstance().speak((String) texteditor.getBinding().getValue());
                } else {
                    AppHelper.getTextService().openTranslator((String) texteditor.getBinding().getValue());
                }
            } else if (command == FocusStates.getInsertAtCursor() || command == DefinitionTable.clipboardItem()) {
                texteditor.getBinding().readFrom(texteditor);
                String s = (String) texteditor.getBinding().getValue();

                if (s == null) {
                    s = "";
                }

                // Null text becomes "" and a caret of -1 becomes 0, so the copied text (or the
                // clipboard's) is then inserted at the start. Example: "abcd" with caret 2 and
                // "1.0" copied gives "ab1.0cd".
                int k = texteditor.getCaretPosition();
                if (k == -1) {
                    k = 0;
                }

                String s1 = (s.substring(0, k) + (command == DefinitionTable.clipboardItem() ? AppHelper.getSavedString() : MidletApp.getInstance().getVersionString())) + s.substring(k);
                texteditor.getBinding().setValue(s1);
                texteditor.getBinding().writeTo(texteditor);
            } else if (command == FocusStates.getSaveState()) {
                // Stores the current text under kind 0 and shows notice 4; the clear command below
                // does the same and then empties the field.
                texteditor.getBinding().readFrom(texteditor);
                MidletApp.getInstance().storeStateValue(texteditor.getBinding().getValue(), null, (short) 0);
                AlertDialog.showNotice((short) 4);
            } else if (command == FocusStates.getLoadState()) {
                // Hands the current text over as the pending text and shows notice 5.
                texteditor.getBinding().readFrom(texteditor);
                MidletApp.setPendingText((String) texteditor.getBinding().getValue());

                AlertDialog.showNotice((short) 5);
            } else if (command == FocusStates.getClearState()) {
                texteditor.getBinding().readFrom(texteditor);
                MidletApp.getInstance().storeStateValue(texteditor.getBinding().getValue(), null, (short) 0);
                AlertDialog.showNotice((short) 4);
                texteditor.getBinding().setValue(null);
                texteditor.getBinding().writeTo(texteditor);
            }

            flag = true;
        } else if (component instanceof InputControlButton && (command == FocusStates.getSelectAction() || command == FocusStates.getPreviewAction() && MidletApp.getInstance().getIconBytes() != null || command == FocusStates.getCameraAction())) {
            InputControlButton imagepicker = (InputControlButton) component;
            // Preview loads the app icon's bytes and name into the picker and then notifies its
            // layout listener, if it has one. Select stores the picked image and its name under
            // kind 1, and the camera command is accepted with nothing further done here.
            if (command == FocusStates.getPreviewAction()) {
                imagepicker.setImage(MidletApp.getInstance().getIconBytes(), MidletApp.getInstance().getAppIconName());
                if (imagepicker.applyLayout() != null) {
                    imagepicker.applyLayout().onSelect(component);
                }
            } else if (command == FocusStates.getSelectAction()) {
                MidletApp.getInstance().storeStateValue(imagepicker.getImageData(), imagepicker.getImageName(), (short) 1);
            }
            flag = true;
        } else if (command == FocusStates.getDisableAction()) {
            // Only a field whose parent is a named ListFieldHolder is affected; its text is
            // applied with true and null.
            if (component.getParent() != null && (component.getParent() instanceof ListFieldHolder)) {
                ListFieldHolder entryitem = (ListFieldHolder) component.getParent();
                if (entryitem.getFieldName() != null) {
                    entryitem.applyText(true, null);
                }
            }
        } else if (command == FocusStates.getEnableAction()) {
            if (component.getParent() != null && (component.getParent() instanceof ListFieldHolder)) {
                ListFieldHolder entryitem1 = (ListFieldHolder) component.getParent();

                // Forget drops the value from the remembered ones and clear-list drops them all,
                // both only when the field is editable, and then the text is set to "".
                if (entryitem1.getFieldName() != null && entryitem1.isEnabled3()) {
                    entryitem1.commitValue();
                    entryitem1.setText("");
                }
            }
        } else if (command == FocusStates.getClearTextAction() && component.getParent() != null && (component.getParent() instanceof ListFieldHolder)) {
            ListFieldHolder entryitem2 = (ListFieldHolder) component.getParent();

            // Clear-text acts only on a named, editable field: the stored value is cleared and the
            // text is set to "".
            if (entryitem2.getFieldName() != null && entryitem2.isEnabled3()) {
                entryitem2.clearValue();
                entryitem2.setText("");
            }
        }
        return flag;
    }

    /**
     * Refills the table in order: the optional heading s2, then every item of the stored list
     * opened with s and s1, then each string from as that is not already in that list. It returns
     * true only when the list existed, and the list is disposed afterwards. Example: a stored a, b
     * with as = b, c gives the rows s2, a, b, c.
     */
    public static final boolean populateChoices(RowTable rowtable, ParamStore netstore, String s, String s1, String as[], String s2) {
        rowtable.clearRows();
        StringList stringlist = netstore.openList(s, s1, null);
        boolean flag = false;

        if (s2 != null) {
            rowtable.addRow(s2);
        }

        if (stringlist != null) {
            int i = stringlist.size();
            for (int j = 0; j < i; j++) {
                rowtable.addRow(stringlist.itemAt(j));
            }
            flag = true;
        }

        if (as != null) {
            for (int k = 0; k < as.length; k++) {

                // Only the stored list is checked, so a string repeated inside as is added each
                // time.
                if (stringlist == null || (stringlist != null && stringlist.indexOf(as[k], 0) == -1)) {
                    rowtable.addRow(as[k]);
                }
            }
        }

        if (stringlist != null) {
            stringlist.dispose();
        }

        return flag;
    }

    /**
     * Base label for most rows here: a SelectableRowBorder built with flag, with i passed to
     * setIconIndex and icon j in variant 0, and span 4 when both are given. It then gets the
     * standard insets, no border or background, font 45 and the label colour. flag1 zeroes offset
     * 2 on all three styles.
     */
    public static MenuItem createLabelPanel(short i, short j, boolean flag, boolean flag1) {
        MenuItem menuitem = new SelectableRowBorder(flag);
        if (i != -1) {
            menuitem.setIconIndex(i);
            if (j != -1) {
                menuitem.setIcon(ResourceManager.getImage(j, (short) 0, false));
                menuitem.setSpan(4);
            }
        } else if (j != -1) {
            menuitem.setIcon(ResourceManager.getImage(j, (short) 0, false));
        }
        applyStandardSpacing(menuitem);
        menuitem.getStyle().setBorder(null);
        menuitem.getStyle().setAlpha(0);
        setFillFromResource(menuitem, (short) 45);
        menuitem.getStyle().setColor(ThemeConfig.labelColor);

        if (flag1) {
            menuitem.getStyle().setOffset(2, 0);
            menuitem.getFocusStyle().setOffset(2, 0);
            menuitem.getNormalStyle().setOffset(2, 0);
        }
        return menuitem;
    }

    /**
     * Builds an icon-only input button (variant 31) with a transparent normal style, the theme's
     * button padding on all four margins, no border in any state and alignment 4. The listener is
     * attached before registerSelf; createButtonFor builds on this.
     */
    public static AlertButton createLabelButton(short i, ItemListener itemlistener) {
        AlertButton alertbutton = new AlertButton();
        alertbutton.setIcon(ResourceManager.getImage(i, (short) 31, true));
        alertbutton.setStyleName("Custom_Button_InputTextControl");
        alertbutton.getNormalStyle().setAlpha(0);
        setMargins(alertbutton, ThemeConfig.buttonPadding, ThemeConfig.buttonPadding, ThemeConfig.buttonPadding, ThemeConfig.buttonPadding);
        alertbutton.getNormalStyle().setBorder(null);
        alertbutton.getFocusStyle().setBorder(null);
        alertbutton.getActiveStyle().setBorder(null);

        if (ThemeConfig.isPointerMode()) {
            alertbutton.setFocusStyle(alertbutton.getFocusStyle());
        }

        setBorderWidth(alertbutton, 4);
        alertbutton.setListener(itemlistener);
        alertbutton.registerSelf();
        return alertbutton;
    }

    /**
     * A multi-line, wrapping text area with auto-grow off, a visible scroll bar and font 8;
     * createTextFieldControl builds the field form with the same settings.
     */
    public static final TextAreaControl createTextArea() {
        TextAreaControl textareacontrol = new TextAreaControl(true);
        textareacontrol.setMultiline(true);
        textareacontrol.setAutoGrow(false);
        textareacontrol.setNoUnderline(false);
        textareacontrol.setWrapped(true);
        textareacontrol.setScrollVisible(true);
        setFillFromResource(textareacontrol, (short) 8);
        return textareacontrol;
    }

    /**
     * Chooses between the area and the field as createEditor does, but with fixed settings: label
     * 12254, no starting text, size 40 with 0 and 1, flag false and no navigation state. The
     * caller supplies the panel, the handler, the predicate (used only by the area) and the item
     * listener.
     */
    public static final TextInput createFixedEditor(Panel panel, ToggleListener afterlabelhandler, FilterPredicate predicate, short i, short j, String s, int k, int l, int i1, boolean flag, char[] ac, char[] ac1, ItemListener itemlistener, NavigationState navigationstate) {
        TextInput textinput;
        if (ThemeConfig.prefersTextArea()) {
            TextAreaControl textareacontrol = new TextAreaControl(panel, afterlabelhandler, predicate, (short) 12254, (short) -1, null, 40, 0, 1, false, null, null, itemlistener, null);
            textinput = textareacontrol;
            textareacontrol.registerListeners();
        } else {
            TextFieldControl textfieldcontrol = new TextFieldControl(panel, afterlabelhandler, (short) 12254, (short) -1, null, 40, 0, 1, false, null, null, itemlistener, null);
            textinput = textfieldcontrol;
            textfieldcontrol.registerListeners();
        }
        return textinput;
    }

    /**
     * Like createPanelWithContent, except that when the layout is not flat the label's inset 0
     * becomes a third and inset 2 a sixth of font 45's height, replacing the quarter
     * applyStandardSpacing set; 18 pixels give 6 and 3.
     */
    public static final Panel createPanelSideBySide(short i, short j, Component component) {
        Panel panel = new Panel(new FlowLayoutSpec(2));
        panel.setFocusable(false);
        Component component1 = createLabelPanel(i, j, false, true);
        clearTextColors(component);
        panel.add(component1);

        if (!ThemeConfig.isFlatLayout()) {
            FontMetrics fontmetrics = ThemeConfig.buildIconForKey((short) 45);
            int k = fontmetrics.getHeight() / 3;
            int l = fontmetrics.getHeight() / 6;
            component1.getStyle().setInset(0, k);
            component1.getFocusStyle().setInset(0, k);
            component1.getNormalStyle().setInset(0, k);
            component1.getStyle().setInset(2, l);
            component1.getFocusStyle().setInset(2, l);
            component1.getNormalStyle().setInset(2, l);
        }
        panel.add(component);
        return panel;
    }

    /**
     * Stores the button's key under s; setButtonLabelFromKey reads it back from the same store.
     */
    public static void bindButtonText(AlertButton abutton, ParamStore netstore, String s) {
        netstore.put(s, abutton.getKey());
    }

    /**
     * Gives the focus and normal styles the field text colour; the active style keeps its own
     * colour.
     */
    public static final void clearTextColors(Component component) {
        component.getNormalStyle().setColor(ThemeConfig.fieldTextColor);
        component.getFocusStyle().setColor(ThemeConfig.fieldTextColor);
    }

    public static final void setTextColorIndex(Component component, int i) {
        component.getFocusStyle().setColor(i);
        component.getNormalStyle().setColor(i);
    }

    /**
     * Applies setSizeOffsetsSmall (flag byte 7, then top inset i and left inset j) to the plain
     * and focus styles; setColors forwards here.
     */
    public static final void setTextColorPair(Component component, int i, int j) {
        setSizeOffsetsSmall(component.getStyle(), i, j);
        setSizeOffsetsSmall(component.getFocusStyle(), i, j);
    }

    /**
     * Sets the four margins in the order given on the focus and normal styles, and on the active
     * style for an Event.
     */
    public static final void setMargins(Component component, int i, int j, int k, int l) {
        component.getFocusStyle().setMargin(i, j, k, l);
        component.getNormalStyle().setMargin(i, j, k, l);

        if (component instanceof Event) {
            ((Event) component).getActiveStyle().setMargin(i, j, k, l);
        }
    }

    /**
     * Sets insets 1 and 3 to i and j on the focus and normal styles, and on the active style for
     * an Event; -1 leaves that side as it is.
     */
    public static final void setLeftTopOffsets(Component component, int i, int j, boolean flag) {
        if (i != -1) {
            component.getFocusStyle().setInset(1, i);
            component.getNormalStyle().setInset(1, i);
            if (component instanceof Event) {
                ((Event) component).getActiveStyle().setInset(1, i);
            }
        }

        if (j != -1) {
            component.getFocusStyle().setInset(3, j);
            component.getNormalStyle().setInset(3, j);
            if (component instanceof Event) {
                ((Event) component).getActiveStyle().setInset(3, j);
            }
        }
    }

    /**
     * Copies only the text colour of theme entry s into the focus and normal styles.
     */
    public static final void setTextStyleByKey(Component component, String s) {
        component.getFocusStyle().setColor(Registry.getInstance().getStyleFor(s).getColorValue());
        component.getNormalStyle().setColor(Registry.getInstance().getStyleFor(s).getColorValue());
    }

    /**
     * Like setFillFromResource, but it sets the active style's font for every component, not only
     * for an Event.
     */
    public static final void setFillByResource(Component component, short i) {
        component.getFocusStyle().setFont(ThemeConfig.buildIconForKey(i));
        component.getNormalStyle().setFont(ThemeConfig.buildIconForKey(i));
        ((Component) component).getActiveStyle().setFont(ThemeConfig.buildIconForKey(i));
    }

    /**
     * With a style name, the colour, background and font of that entry go into the normal and
     * focus styles, both become opaque, and font key 2 then replaces the copied font on both. With
     * null, only the normal style takes the plain Label entry and becomes transparent, and the
     * focus style keeps its look.
     */
    public static final void applyTextStyle(Component widget, String s) {
        if (s != null) {
            widget.getNormalStyle().setColor(Registry.getInstance().getStyleFor(s).getColorValue());
            widget.getNormalStyle().setBackgroundColor(Registry.getInstance().getStyleFor(s).getBackgroundColor());
            widget.getNormalStyle().setFont(Registry.getInstance().getStyleFor(s).getFontValue());
            widget.getFocusStyle().setColor(Registry.getInstance().getStyleFor(s).getColorValue());
            widget.getFocusStyle().setBackgroundColor(Registry.getInstance().getStyleFor(s).getBackgroundColor());
            widget.getFocusStyle().setFont(Registry.getInstance().getStyleFor(s).getFontValue());

            widget.getNormalStyle().setAlpha(255);
            widget.getFocusStyle().setAlpha(255);
            setFillColor(widget, ThemeConfig.buildIconForKey((short) 2));
        } else {
            widget.getNormalStyle().setColor(Registry.getInstance().getStyleFor("Label").getColorValue());
            widget.getNormalStyle().setBackgroundColor(Registry.getInstance().getStyleFor("Label").getBackgroundColor());
            widget.getNormalStyle().setFont(Registry.getInstance().getStyleFor("Label").getFontValue());

            widget.getNormalStyle().setAlpha(0);
        }
    }

    /**
     * Shows icon 1121 in variant 0 when flag is set, otherwise removes the icon.
     */
    public static final void setIconVisible(Component widget, boolean flag) {
        if (flag) {
            widget.setIcon(ResourceManager.getImage((short) 1121, (short) 0, true));
        } else {
            widget.setIcon((Icon) null);
        }
    }

    /**
     * Sets the renderer's text; updateText forwards here.
     */
    public static final void setRendererText(Renderer renderer, String s, boolean flag) {
        renderer.setText(s);
    }

    /**
     * Child 1 must be a Component.
     */
    public static final void setSecondaryText(Panel panel, String s) {
        ((Component) panel.getChild(1)).setText(s);
    }

    /**
     * Reads child 1 of a row such as createPanelWithContent builds, where the label is child 0.
     */
    public static final String getSecondaryText(Panel panel) {
        return ((Component) panel.getChild(1)).getText();
    }

    /**
     * Builds a focusable panel with a title item on the North (icon 1564, text 1756, alignment 1,
     * font 45, label colour) and, in the centre, a read-only text of at most 15 lines in font 25
     * and the details colour. The text is filled from string i unless i is -1. The panel's offsets
     * 1 and 3 get setVerticalPadding.
     */
    public static Panel createDetailsDialog(short i) {
        Panel panel = new Panel(new BorderLayout());
        panel.setFocusable(true);
        MenuItem menuitem = new MenuItem();

        menuitem.setIcon(ResourceManager.getImage((short) 1564, (short) 0, true));
        menuitem.setText(ResourceManager.lookupString((short) 1756));
        menuitem.getStyle().setAlign(1);

        setFillFromResource(menuitem, (short) 45);
        menuitem.getStyle().setColor(ThemeConfig.labelColor);
        panel.addAt("North", menuitem);

        Renderer renderer = createTextInput(true, null, false, false);
        renderer.setMultiline(true);
        renderer.setNoUnderline(false);
        setFillFromResource(renderer, (short) 25);
        setTextStyleByKey(renderer, "Custom_TextDetails");
        renderer.setMaxLines(15);
        renderer.setSpan(2);

        if (i != -1) {
            renderer.setText(ResourceManager.lookupString(i));
        }

        panel.addAt("Center", renderer);
        setVerticalPadding(panel);
        return panel;
    }

    /**
     * Identical to setSizeOffsets except that it sets flag byte 7 instead of 6.
     */
    private static void setSizeOffsetsSmall(Style colorscheme, int i, int j) {
        colorscheme.setFlagByte((byte) 7, true);
        colorscheme.setTopInset(i, true);
        colorscheme.setLeftInset(j, true);
    }

    /**
     * The field form of createTextArea: multi-line and wrapping, with auto-grow off, a visible
     * scroll bar and font 8.
     */
    public static final TextFieldControl createTextFieldControl() {
        TextFieldControl textfieldcontrol = new TextFieldControl();
        textfieldcontrol.setMultiline(true);
        textfieldcontrol.setAutoGrow(false);
        textfieldcontrol.setNoUnderline(false);
        textfieldcontrol.setWrapped(true);
        textfieldcontrol.setScrollVisible(true);
        setFillFromResource(textfieldcontrol, (short) 8);
        return textfieldcontrol;
    }

    /**
     * A border-layout row with the label on the West and the component in the centre in the field
     * text colour; the label's offset 2 is kept (flag1 false).
     */
    public static final Panel createPanelWithLeftLabel(short i, short j, Component component) {
        Panel panel = new Panel(new BorderLayout());
        panel.setFocusable(false);
        MenuItem menuitem = createLabelPanel(i, j, false, false);
        clearTextColors(component);
        panel.addAt("West", menuitem);
        panel.addAt("Center", component);
        return panel;
    }

    /**
     * When the layout is not flat, inset 0 becomes a third and inset 2 a quarter of font 45's
     * height on the plain, focus and normal styles; 24 pixels give 8 and 6 by integer division. A
     * flat layout leaves the insets as they are.
     */
    public static final void applyStandardSpacing(Component component) {
        if (!ThemeConfig.isFlatLayout()) {
            FontMetrics fontmetrics = ThemeConfig.buildIconForKey((short) 45);
            int i = fontmetrics.getHeight() / 3;
            int j = fontmetrics.getHeight() / 4;
            component.getStyle().setInset(0, i);
            component.getFocusStyle().setInset(0, i);
            component.getNormalStyle().setInset(0, i);
            component.getStyle().setInset(2, j);
            component.getFocusStyle().setInset(2, j);
            component.getNormalStyle().setInset(2, j);
        }
    }

    /**
     * Sets all four offsets of the focus, normal and active styles to zero.
     */
    private static void zeroOffsets(Component component, int i, int j, int k, int l) {
        component.getFocusStyle().setOffsets(0, 0, 0, 0);
        component.getNormalStyle().setOffsets(0, 0, 0, 0);
        component.getActiveStyle().setOffsets(0, 0, 0, 0);
    }

    /**
     * Child 1 must be a Renderer. When its text, measured in its style's font, is wider than the
     * renderer, it spans two columns; otherwise it spans one.
     */
    public static final void updateHintState(Panel panel) {
        Renderer renderer = (Renderer) panel.getChild(1);
        if (renderer.getStyle().getLayout().getWidth(renderer.getText()) > renderer.getWidth()) {
            renderer.setSpan(2);
        } else {
            renderer.setSpan(1);
        }
    }

    /**
     * Runs dispatchSelection on the main window with its selected command and flag false. A
     * selected command is applied under the dispatch preference; with none selected, the item
     * search runs.
     */
    public static void refreshDefaultDialog() {
        dispatchSelection(MainWindow.getInstance(), MainWindow.getInstance().getSelectedCommand(), false, null);
    }

    /**
     * The test amounts to "not a large screen in pointer mode": only in that case is the component
     * invalidated and made visible.
     */
    public static final void showIfEnabled(Component component) {
        if (!ThemeConfig.isLargeScreen() || ThemeConfig.isLargeScreen() && !ThemeConfig.isPointerMode()) {
            component.invalidateLayout();
            component.setVisible(true);
        }
    }

    /** Clears the margins of all three styles of the component. */
    public static final void zeroMargins(Component component) {
        zeroMargins(component, 0, 0, 0, 0);
    }

    /**
     * Applies the component's own style name (set by setStyleName) to it: with flat, one source
     * for both styles (see applyNamedStyleMode).
     */
    public static final void applyNamedStyle(Component component, boolean flat) {
        applyNamedStyleMode(component, component.getStyleName(), flat);
    }

    /**
     * Sets all margins of the three styles to zero; the public one-argument overload forwards
     * here.
     */
    private static void zeroMargins(Component component, int i, int j, int k, int l) {
        component.getFocusStyle().setMargin(0, 0, 0, 0);
        component.getNormalStyle().setMargin(0, 0, 0, 0);
        component.getActiveStyle().setMargin(0, 0, 0, 0);
    }

    /**
     * With flag the component loses the border of every state, as image buttons that frame their
     * picture themselves need.
     */
    public static final void applyBorder(Component component, boolean flag) {
        if (flag) {
            component.getUnselectedStyle().setBorder((StyleBorder) null);
            component.getSelectedStyle().setBorder((StyleBorder) null);
            component.getPressedStyle().setBorder((StyleBorder) null);
        }
    }

    /** hideRecursive for a page that may be a plain component, which has nothing to hide. */
    public static final void hideRecursive(Component component) {
        if (component instanceof Panel) {
            hideRecursive((Panel) component);
        }
    }

    /**
     * Visits nested panels depth first, so each inner panel's layoutAll runs before its parent's;
     * the children's visibility is not changed here.
     */
    public static final void hideRecursive(Panel panel) {
        int i;

        for (i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChild(i) instanceof Panel) {
                hideRecursive((Panel) panel.getChild(i));
            }
        }

        panel.layoutAll();
    }

    /**
     * A third of the width of 'M' in font 14, by integer division.
     */
    public static int getRowHeight() {
        return ThemeConfig.buildIconForKey((short) 14).getWidth("M") / 3;
    }

    /**
     * Uses the same test as showIfEnabled, and also makes the component selectable.
     */
    public static final void showWithLayout(Component component) {
        if (!ThemeConfig.isLargeScreen() || ThemeConfig.isLargeScreen() && !ThemeConfig.isPointerMode()) {
            component.invalidateLayout();
            component.setVisible(true);
            component.setSelectable(true);
        }
    }

    /**
     * Half the width of 'M' in font 8 by integer division, so an 11-pixel 'M' gives 5;
     * setVerticalPadding and setVerticalPaddingAlt use it.
     */
    private static int getHalfLineHeight() {
        return ThemeConfig.buildIconForKey((short) 8).getWidth("M") / 2;
    }

    /**
     * The unconditional form of showWithLayout: invalidated, visible and selectable on every
     * screen.
     */
    public static final void showSimple(Component component) {
        component.invalidateLayout();
        component.setVisible(true);
        component.setSelectable(true);
    }

    /**
     * Offset 2 of the plain, focus and active styles becomes the height of font 8.
     */
    public static void setWidthPadding(Component component) {
        component.getStyle().setOffset(2, ThemeConfig.buildIconForKey((short) 8).getHeight());
        component.getFocusStyle().setOffset(2, ThemeConfig.buildIconForKey((short) 8).getHeight());
        component.getActiveStyle().setOffset(2, ThemeConfig.buildIconForKey((short) 8).getHeight());
    }

    /**
     * Offsets 1 and 3 of the plain, focus and active styles all become getHalfLineHeight; most row
     * builders call this after their own spacing.
     */
    public static void setVerticalPadding(Component component) {
        int i = getHalfLineHeight();
        component.getStyle().setOffset(1, i);
        component.getStyle().setOffset(3, i);
        component.getFocusStyle().setOffset(1, i);
        component.getFocusStyle().setOffset(3, i);
        component.getActiveStyle().setOffset(1, i);
        component.getActiveStyle().setOffset(3, i);
    }

    /**
     * Same steps as setVerticalPadding: offsets 1 and 3 on all three styles.
     */
    public static void setVerticalPaddingAlt(Component component) {
        int i = getHalfLineHeight();
        component.getStyle().setOffset(1, i);
        component.getStyle().setOffset(3, i);
        component.getFocusStyle().setOffset(1, i);
        component.getFocusStyle().setOffset(3, i);
        component.getActiveStyle().setOffset(1, i);
        component.getActiveStyle().setOffset(3, i);
    }

    /**
     * Sets the font for key i on the component's styles, as setFillFromResource does.
     */
    public static final void applyStyle(Component component, short i) {
        setFillFromResource(component, i);
    }

    /**
     * Takes the named theme style for the component, as applyNamedStyle does.
     */
    public static final void applyStyle(Component component, String s) {
        applyNamedStyle(component, s);
    }

    // The same style helpers under the further names callers use for them.

    public static final void setIcon(Component component, FontMetrics fontmetrics) {
        setFillColor(component, fontmetrics);
    }

    public static final void applyIcon(Component component, FontMetrics fontmetrics) {
        setFillColor(component, fontmetrics);
    }

    public static final void setBackground(Component component, FontMetrics fontmetrics) {
        setFillColor(component, fontmetrics);
    }

    public static final void applyBubble(Component component, FontMetrics fontmetrics) {
        setFillColor(component, fontmetrics);
    }

    public static final void setFontStyle(Component component, short i) {
        setFillFromResource(component, i);
    }

    public static final void applyFillFromResource(Component component, short i) {
        setFillFromResource(component, i);
    }

    public static final void applyStyleId(Component component, short i) {
        setFillFromResource(component, i);
    }

    public static final void setFontSize(Component component, int i) {
        setBorderWidth(component, i);
    }

    public static final void setStyleName(Component component, String s) {
        setTextStyleByKey(component, s);
    }

    /**
     * Forwards to the component's own setPaddings with the four values unchanged.
     */
    public static final void setPaddings(Component component, int i, int j, int k, int l) {
        component.setPaddings(i, j, k, l);
    }

    public static final void setColors(Component component, int i, int j) {
        setTextColorPair(component, i, j);
    }

    public static final void setInsets(Panel panel, short i, short j) {
        setSpacingFromResource(panel, i, j);
    }

    public static final Icon fitIcon(Icon image, short i, boolean flag) {
        return scaleWithTheme(image, i, flag);
    }

    public static final Icon applyTheme(Icon image) {
        return applyDefaultScale(image);
    }

    /** Adds a section title with text i to the panel. */
    public static final void addTitledPanel(Panel panel, short i) {
        panel.add(createTitledPanel(i));
    }

    // The helpers under the names the screens call them by.

    public static final void setEditable(TextInput texteditor, boolean flag, boolean flag1) {
        setEditorEnabled(texteditor, flag, flag1);
    }

    public static final void setFieldIcon(Component widget, boolean flag) {
        setIconVisible(widget, flag);
    }

    public static final void setFieldText(Panel panel, String s) {
        setLabelText(panel, s);
    }

    public static final MenuItem createHeader(short i) {
        return createTitledPanel(i);
    }

    public static final Panel createRow(String s, String s1, FilterPredicate commandlistener) {
        return createTitledDialog(s, s1, commandlistener);
    }

    /**
     * A command reaches the dialog shown over a screen first: the dialog's focused field takes
     * the text commands (handleCommand). With no dialog nothing is handled.
     */
    /**
     * The tab window's back command (MenuPanel.setContent passes its choice here): set on the
     * window itself, so its soft-key bar runs it.
     */
    public static final boolean handleCommand(MainWindow window, Command command) {
        window.setBackCommand(command);
        return true;
    }

    public static final boolean handlesCommand(AlertBase dialog, Command command) {
        return dialog != null && handleCommand(dialog.getFocused(), command);
    }

    public static final boolean handleButtonCommand(Component component, Command command) {
        return handleCommand(component, command);
    }

    public static final AlertButton createButton(short i, ItemListener itemlistener, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        return createStyledInputButton(i, itemlistener, flag, flag1, flag2, flag3, flag4, flag5, flag6);
    }

    public static final void notifyUser(boolean flag, boolean flag1, boolean flag2, int i, String s) {
        handleResponse(flag, flag1, flag2, i, s);
    }

    /**
     * Releases the dialog state before the controller moves on (a notification tap, Back to the
     * tabs): the dialog still open, if any, is closed. restore is true when the dialog's screen
     * is to be shown again afterwards; the dialog is closed either way.
     */
    /**
     * A list took a value (a group chosen in the chat list): the dialog still open over it is
     * closed, and the list's screen stays.
     */
    public static final void releaseState(Component list) {
        releaseState(false);
    }

    public static final void releaseState(boolean restore) {
        AlertDialog.dismissCurrent();
    }

    /** releaseState under the name the controller's shutdown uses. */
    public static final void reset(boolean restore) {
        releaseState(restore);
    }

    /** A non-editable multi-line text label, as createTextInput builds it. */
    public static final Renderer createPanel(boolean flag, String s, boolean flag1, boolean flag2) {
        return createTextInput(flag, s, flag1, flag2);
    }

    /** Sets the text of a label made by createPanel. */
    public static final void updateText(Renderer renderer, String s, boolean flag) {
        setRendererText(renderer, s, flag);
    }
}
