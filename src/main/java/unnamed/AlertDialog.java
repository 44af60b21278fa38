package unnamed;

/**
 * AlertDialog - dialog used for messages, errors and confirmations.
 *
 * Builds its content from a title, body text, optional caption/value rows
 * and icons, adds the matching commands or button bar, and can dismiss
 * itself after a timeout.
 */
public class AlertDialog extends AlertBase implements EventHandler
{
    /**
     * The most recently opened dialog. It is set in onOpen and cleared in releaseResources.
     */
    private static AlertDialog instance;

    /**
     * Plain commands go into the command menu when the theme has no button bar, and the
     * ...ButtonCommand variants go into the bar. Result checks accept both families.
     */
    private static final Command[] yesNoButtons = {DefinitionTable.getYesCommand(), DefinitionTable.getNoCommand()};
    private static Command[] singleButton = {DefinitionTable.getOkCommand()};
    private static final Command[] noYesButtons = {DefinitionTable.getYesButtonCommand(), DefinitionTable.getNoButtonCommand()};
    private static final Command[] yesNoCancelButtons = {DefinitionTable.getYesCommand(), DefinitionTable.getNoCommand(), DefinitionTable.getCancelCommand()};
    private static final Command[] noYesCancelButtons = {DefinitionTable.getYesButtonCommand(), DefinitionTable.getNoButtonCommand(), DefinitionTable.getCancelButtonCommand()};
    private static final Command[] yesNoRetryButtons;
    private static final Command[] noYesRetryButtons;
    private static final Command[] okButtons;

    private Command[] buttons;

    static
    {
        Command[] yesAlternativeCancel = {DefinitionTable.getYesCommand(), DefinitionTable.getAlternativeCommand(), DefinitionTable.getCancelCommand()};
        Command[] yesAlternativeCancelButtons = {DefinitionTable.getYesButtonCommand(), DefinitionTable.getAlternativeButtonCommand(), DefinitionTable.getCancelButtonCommand()};
        // Both three-command rows end in the extra command, not cancel.
        yesNoRetryButtons = new Command[]{DefinitionTable.getYesCommand(), DefinitionTable.getAlternativeCommand(), DefinitionTable.getExtraCommand()};
        noYesRetryButtons = new Command[]{DefinitionTable.getYesButtonCommand(), DefinitionTable.getAlternativeButtonCommand(), DefinitionTable.getExtraButtonCommand()};
        okButtons = new Command[]{DefinitionTable.getOkButtonCommand()};
    }

    /** Constructs a new AlertDialog. */
    public AlertDialog()
    {
        // Borders the dialog, applies the theme icons and registers this dialog with its command
        // menu.
        super.setBordered(true);
        AlertBase.setDialogDefaultMode(false);
        super.setHeaderIcon(ThemeConfig.getDialogHeaderIcon());
        super.setFooterIcon(ThemeConfig.getDialogFooterIcon());

        ((CommandMenuForm) super.getCommandMenu()).setup(this, null);
    }

    /** A question or message shown on the event thread is answered before its show returns. */
    @Override
    protected boolean holdsEventThread()
    {
        return true;
    }

    /** Constructs an AlertDialog with a custom Icon2 header. */
    private AlertDialog(Icon2 icon)
    {
        // Sets only the header icon, skipping border, default mode, footer icon and command menu
        // setup. releaseResources checks the menu type before its reset.
        super.setHeaderIcon(icon);
    }

    /**
     * Shows a dialog with a custom command followed by yes, no and cancel.
     * @param item text shown in the dialog
     * @param yesCmd the custom command
     * @return 1 for yes, 0 for no, 3 for the custom command, 2 otherwise
     */
    public static final int showChoice(String item, Command yesCmd)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon icon1 = loadImage((short) 1253, true);

        DialogBuilder.setupDisplay(false);

        // In menu mode, yesCmd comes first, then yes, no and cancel, all added straight to the
        // command menu.
        Command[] btnArray = {yesCmd, DefinitionTable.getYesCommand(), DefinitionTable.getNoCommand(), DefinitionTable.getCancelCommand()};

        Panel buttonBar;
        if(! ThemeConfig.usesButtonBar())
        {
            alertDialog.buildLayout(0x02, item, null, null, null, icon1, null,
                btnArray, 0L, true, false, false, true, false, true);
            buttonBar = null;
            alertDialog.buttons = null;
        }
        else
        {
            Command[] buttonTypes = new Command[]{yesCmd, DefinitionTable.getYesCommand(), DefinitionTable.getNoCommand(), DefinitionTable.getCancelCommand()};
            alertDialog.buildLayout(0x02, item, null, null, null, icon1, null,
                null, 0L, true, false, false, true, false, true);
            buttonBar = DialogBuilder.createButtonBar(alertDialog, buttonTypes, null, true, false, true);
            alertDialog.buttons = buttonTypes;
        }

        // buttons is null in menu mode, so only the bar layout, with its four commands, gives
        // true.
        boolean manyButtons = alertDialog.buttons != null && alertDialog.buttons.length > 2;

        // Stores the back command on the parent, bypassing the applyResultAction routing of
        // setContent.
        alertDialog.setContentDirect(DefinitionTable.getBackCommand());

        // One-element holders let either path store the pressed command where the code below reads
        // it, and let the posted task reach the button bar.
        Command[] result = new Command[1];
        Panel[] barHolder = new Panel[]{buttonBar};
        // Off the event thread the work goes to a posted task. On it, createButtonBar with "South"
        // runs inline and returns the pressed command.
        if(!Config.getInstance().isEventThread())
        {
            result[0] = DialogBuilder.layoutPopupPanel(alertDialog, "South", true, true, (short)0x0001, -1, false, buttonBar, -1, false, 0, false, false, false, true, true, manyButtons);
        }
        else
        {
            result[0] = DialogBuilder.layoutPopupPanel(alertDialog, "South", true, true, (short)0x0001, -1, false, buttonBar, -1, false, 0, false, false, false, true, true, manyButtons);
        }

        Command pressed = result[0];
        // Yes and no are tested before yesCmd, so a yesCmd that is the same object as a yes or no
        // command returns 1 or 0, never 3. No selection (null) gives 2.
        if(pressed == (DefinitionTable.getYesCommand()) || pressed == (DefinitionTable.getYesButtonCommand())) return 1;
        else if(pressed == (DefinitionTable.getNoCommand()) || pressed == (DefinitionTable.getNoButtonCommand())) return 0;
        else if(pressed == yesCmd) return 3;
        else return 2;
    }

    /**
     * Shows a yes/no/cancel dialog with caption/value rows.
     * @param title dialog title resource key, or -1 for empty
     * @param primaryList row captions, or null
     * @param secondaryList row values, or null
     * @param icon1 header icon, or null for the default one
     * @param icon2 footer icon, or null
     * @return 1 for yes, 0 for no, 2 otherwise
     */
    public static final int showListChoice(short title, StringList primaryList, StringList secondaryList, Icon icon1, Icon icon2)
    {
        // -1 gives an empty string, not null, so buildLayout still adds a title label.
        String titleText = "";
        if(title!=-1) titleText = ResourceManager.lookupString(title);

        AlertDialog alertDialog = new AlertDialog();

        Icon messageIcon = icon1 == null ? loadImage((short) 1253, false) : icon1;
        // defaultIcon is passed as doInit. Under alternateLayout only a default icon moves into
        // the title label beside the app name; a caller's icon stays in the content.
        boolean defaultIcon = icon1==null;

        DialogBuilder.setupDisplay(false);

        boolean timed = ThemeConfig.alternateLayout && 0L != 0L;

        Command[] buttonTypes = yesNoCancelButtons;

        // A timed layout leaves out both the footer icon and the message icon.
        Icon iconForPanel = timed ? null : icon2;
        Icon iconForMessage = !timed ? messageIcon : null;

        Panel buttonBar = null;
        boolean manyButtons;

        if(ThemeConfig.usesButtonBar() && buttonTypes!=null)
        {
            Command[] btnArray = noYesCancelButtons;
            // primaryList fills buildLayout's caption slot and secondaryList its value slot.
            alertDialog.buildLayout(0x02, titleText, null, primaryList, secondaryList, iconForMessage, iconForPanel, null, 0L, true, false, timed, false, false, defaultIcon);
            buttonBar = DialogBuilder.createButtonBar(alertDialog, btnArray, null, true, false, true);
            alertDialog.buttons = btnArray;
            manyButtons = alertDialog.buttons!=null && alertDialog.buttons.length > 2;
        }
        else
        {
            alertDialog.buildLayout(0x02, titleText, null, primaryList, secondaryList, iconForMessage, iconForPanel, buttonTypes, 0L, true, false, timed, false, false, defaultIcon);
            alertDialog.buttons = null;
            manyButtons = false;
        }

        // buildLayout reads the lists, so disposing must stay after it. Callers must not use the
        // lists after this call.
        if(primaryList!=null) primaryList.dispose();
        if(secondaryList!=null) secondaryList.dispose();

        Command[] result = new Command[1];
        Panel[] barHolder = new Panel[]{buttonBar};
        if(! Config.getInstance().isEventThread())
        {
            result[0] = DialogBuilder.layoutPopupPanel(alertDialog, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, timed, false, true, manyButtons);
        }
        else
        {
            result[0] = DialogBuilder.layoutPopupPanel(alertDialog, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, timed, false, true, manyButtons);
        }
        Command pressed = result[0];
        // Cancel, any other command and no selection all give 2.
        if(pressed == (DefinitionTable.getYesCommand()) || pressed == (DefinitionTable.getYesButtonCommand())) return 1;
        else if(pressed == (DefinitionTable.getNoCommand()) || pressed == (DefinitionTable.getNoButtonCommand())) return 0;
        else return 2;
    }

    /**
     * Shows a dialog with caption/value rows and the given commands.
     * @param primaryList row captions, or null
     * @param secondaryList row values, or null
     * @param icon1 header icon, or null
     * @param btnArray commands to offer, or null
     * @return the command that was selected
     */
    public static Command showButtonsWithResult(String title, String header, String body, StringList primaryList, StringList secondaryList, Icon icon1, Icon icon2, Command[] btnArray, boolean closeOnSelect, boolean playSound, boolean keepIcons, boolean modal)
    {
        AlertDialog alertDialog = new AlertDialog();

        Panel buttonBar = null;
        boolean manyButtons;

        // In bar mode the commands go only to the bar and are kept in buttons. Otherwise they are
        // added to the command menu.
        if(ThemeConfig.usesButtonBar() && btnArray!=null)
        {
            // The first argument, 0x05, becomes the default index.
            alertDialog.buildLayout(0x05, null, null, primaryList, secondaryList, icon1, null, null, 0L, true, false, false, false, false, false);
            buttonBar = DialogBuilder.createButtonBar(alertDialog, btnArray, null, true, false, true);
            alertDialog.buttons = btnArray;
        }
        else
        {
            alertDialog.buildLayout(0x05, null, null, primaryList, secondaryList, icon1, null, btnArray, 0L, true, false, false, false, false, false);
            alertDialog.buttons = null;
        }

        if(primaryList!=null) primaryList.dispose();
        if(secondaryList!=null) secondaryList.dispose();

        // Counts btnArray in both modes, so here, unlike the other methods, a menu layout with
        // three or more commands also passes true.
        manyButtons = btnArray != null && btnArray.length > 2;

        Command[] result = new Command[1];
        Panel[] barHolder = new Panel[]{buttonBar};

        if(! Config.getInstance().isEventThread())
        {
            result[0] = DialogBuilder.layoutPopupPanel(alertDialog, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, false, false, true, manyButtons);
        }
        else
        {
            result[0] = DialogBuilder.layoutPopupPanel(alertDialog, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, false, false, true, manyButtons);
        }

        // Null when no command was recorded.
        return result[0];
    }

    /** Loads an image from ResourceManager, with format 0x25 when {@code cached} is true and format 0x03 otherwise. */
    private static Icon loadImage(short resId, boolean cached)
    {
        return !cached ? ResourceManager.getImage(resId, (short)3, true) : ResourceManager.getImage(resId, (short)0x25, true);
    }

    /** Creates a multi-line {@link Renderer} element whose row count depends on the text length. */
    private static Renderer createLabel(String text, short fontIndex, int colorIndex)
    {
        // Rows follow text length, plus one more: under 30 chars gives 2 rows, under 60 gives 3,
        // 60 to 99 keeps the default and gives 5, 100 to 119 gives 6, 120 to 139 gives 7, 140 to
        // 159 gives 8, and 160 and up gives 9. text must be non-null.
        int rowHint = 4;
        if(text.length() < 30) rowHint = 1;
        else if(text.length() < 60) rowHint = 2;
        else if(text.length() >= 100)
        {
            if(text.length() < 120) rowHint = 5;
            else if(text.length() < 140) rowHint = 6;
            else if(text.length() < 160) rowHint = 7;
            else rowHint = 8;
        }
        rowHint++;

        Renderer Label = new Renderer();
        Label.setWrapped(true);
        Label.setSelectable(false);
        Label.setRows(rowHint);
        Label.setLength(text.length());
        Label.setText(text);
        Label.getLayoutStyle().setInset(0);
        Label.getLayoutStyle().setBorder(null);
        Label.setCentered(false);
        DialogBuilder.setFillFromResource(Label, fontIndex);

        return Label;
    }

    /** Closes the current dialog instance if one is open. */
    public static void dismissCurrent()
    {
        // Reaches only the latest opened dialog. Off the event thread its close is deferred, so
        // instance stays set until the release runs.
        if(instance != null) {
            instance.close();
        }
    }

    /**
     * Builds the dialog content: optional icon, title, body, caption/value rows,
     * footer icon, menu styling and commands.
     * @param duration timeout in ms, or 0 for no auto-dismiss
     */
    private void buildLayout(int buttonCount, String title, String body, StringList secondaryList, StringList detailLines, Icon icon1, Icon icon2, Command[] commands, long duration, boolean applyTimeout, boolean styleDefault, boolean useWrappedFont, boolean contentIsDetailLines, boolean useCompactIcon, boolean doInit)
    {
        // Under alternateLayout, doInit without the wrapped font puts the app name in the title,
        // upper-cased by setTitle, and moves icon1 into the title label. Clearing icon1 keeps it
        // from being added to the content as well.
        if(doInit&& !useWrappedFont)
        {
            if(ThemeConfig.alternateLayout)
            {
                String str = MidletApp.getInstance().getAppName();
                setTitle(str);
                if(icon1!=null)
                {
                    Label label = getTitleLabel();
                    label.setIcon(icon1);
                    icon1 = null;
                }
            }
        }

        Panel contentPanel = new Panel();
        contentPanel.setLayout(new FlowLayoutSpec(2));
        contentPanel.setBordered(true);
        contentPanel.setFocusable(false);
        contentPanel.setCentered(true);


        DialogBuilder.styleAlert(this, "Custom_Alert_Title", true);
        DialogBuilder.applyNamedStyleMode(contentPanel, "Custom_Alert", true);
        contentPanel.getPadding().setInset(0);
        contentPanel.getPadding().setBorder(null);
        contentPanel.getBorderStyle().setBorder(null);
        contentPanel.getLayoutStyle().setBorder(null);

        super.setDefault("Custom_Alert");
        super.setBordered(false);
        super.setFocusable(false);
        super.setCentered(true);

        super.getHeader().setFocusable(false);
        super.getHeader().setBordered(false);
        super.getHeader().setCentered(false);

        super.getFooter().setFocusable(false);
        super.getFooter().setBordered(false);
        super.getFooter().setCentered(false);

        super.getHeader().getPadding().setSpacing(2, 1);
        super.getHeader().getBorderStyle().setSpacing(2, 1);
        super.getHeader().getPadding().setMargins(0,0,0,0);
        super.getHeader().getBorderStyle().setMargins(0,0,0,0);
        super.getFooter().getPadding().setMargins(0,0,0,0);
        super.getFooter().getBorderStyle().setMargins(0,0,0,0);

        DialogBuilder.applyNamedStyleMode(super.getHeader(), "Custom_Alert", true);
        DialogBuilder.applyNamedStyleMode(super.getFooter(), "Custom_Alert", true);

        super.getFooter().getPadding().setBorder(null);
        super.getFooter().getBorderStyle().setBorder(null);

        if(ThemeConfig.hasDialogPadding())
        {
            super.getPadding().setPadding(2,2,2,2);
            super.getHeader().getBorderStyle().setPadding(2,2,2,2);
            DialogBuilder.setMargins(contentPanel, 2, 2, 2, 2);
        }

        // Runs after the padding block, so these margins win when both flags are set.
        if(ThemeConfig.alternateLayout)
        {
            DialogBuilder.setMargins(contentPanel, 8, 2, 2, 2);
        }

        Panel iconPanel = null;
        if(icon1!=null)
        {
            MenuItem iconItem = new MenuItem();
            // Triples the spacing at index 0 for the icon item.
            iconItem.getLayoutStyle().setSpacing(0, iconItem.getLayoutStyle().getSpacing(0)*3);
            DialogBuilder.setBorderWidth(iconItem, 0x0004);
            if(styleDefault)
            {
                // styleDefault shows resource image 1 instead of icon1.
                Icon smallIcon = ResourceManager.getProcessingAnimation(1, false);
                iconItem.setIcon(smallIcon);
            }
            else
            {
                iconItem.setIcon(icon1);
            }

            iconItem.getLayoutStyle().setInset(0);

            // With contentIsDetailLines the icon is wrapped north in iconPanel. That panel is only
            // attached together with a non-null title, so with a null title the icon is not shown.
            if(!contentIsDetailLines)
            {
                contentPanel.addChild(iconItem);
            }
            else
            {
                iconPanel = new Panel(new BorderLayout());
                iconPanel.addComponent("North", iconItem);
            }
        }

        if(title!=null)
        {
            Panel titlePanel;
            if(iconPanel!=null)
            {
                titlePanel = new Panel(new FlowLayoutSpec(1));
                titlePanel.addChild(iconPanel);
                contentPanel.addChild(titlePanel);
            }
            else
            {
                titlePanel = contentPanel;
            }

            // A title standing alone uses font 56 with the wrapped font and 12 otherwise. Next to
            // a body or rows it is always 12.
            if(body==null && detailLines==null)
            {
                short fontIdx = useWrappedFont ? (short) 56 : (short) 12;
                Renderer Label = createLabel(title, fontIdx, -1);
                if(useWrappedFont)
                {
                    Label.getBorderStyle().setOffset(4);
                }
                titlePanel.addChild(Label);
            }
            else
            {
                titlePanel.addChild(createLabel(title, (short) 12, -1));
            }
        }

        if(body!=null)
        {
            Renderer Label = createLabel(body, (short) 15, -1);
            if(useWrappedFont)
            {
                Label.getBorderStyle().setOffset(4);
            }
            contentPanel.addChild(Label);
        }

        if(detailLines!=null)
        {
            // Without captions each value becomes its own wrapped label. With captions,
            // secondaryList is read at every value index, so it needs at least as many entries as
            // detailLines.
            if(secondaryList==null)
            {
                for(int i=0; i<detailLines.size(); i++)
                {
                    Renderer label = createLabel(detailLines.itemAt(i), (short) 15, -1);
                    contentPanel.addChild(label);
                }
            }
            else for(int i=0; i<detailLines.size(); i++)
            {
                Panel rowPanel;
                if(applyTimeout)
                {
                    rowPanel = new Panel(new FlowLayoutSpec(2));
                }
                else
                {
                    rowPanel = new Panel(new FlowLayoutSpec(1));
                }
                rowPanel.getLayoutStyle().setInset(0);
                // Row spacing is half the size of the icon for key 0x002d, by integer division:
                // size 20 gives 10, and the caption below gets a quarter, 5.
                rowPanel.getLayoutStyle().setSpacing(0x02, ThemeConfig.buildIconForKey((short) 0x002d).getSize()/2);
                rowPanel.getLayoutStyle().setSpacing(0, 0x02);
                DialogBuilder.setVerticalPadding(rowPanel);
                // A null caption skips only the caption item; the value is still added.
                if(secondaryList.itemAt(i)!=null)
                {
                    MenuItem captionItem = new HighlightLine(this);
                    captionItem.getLayoutStyle().setSpacing(0x02, ThemeConfig.buildIconForKey((short) 0x002d).getSize()/4);
                    captionItem.getLayoutStyle().setInset(0);
                    DialogBuilder.setFillFromResource(captionItem, (short) 0x002d);
                    DialogBuilder.setTextColorIndex(captionItem, ThemeConfig.captionColor);
                    // Only one trailing colon is dropped: "Name:" shows as "Name", and "A::" shows
                    // as "A:".
                    if(secondaryList.itemAt(i).endsWith(":"))
                    {
                        captionItem.setText(secondaryList.itemAt(i).substring(0, secondaryList.itemAt(i).length()-1));
                    }
                    else
                    {
                        captionItem.setText(secondaryList.itemAt(i));
                    }
                    rowPanel.addChild(captionItem);
                }


                // Each value is a single MenuItem, or a wrapping Renderer sized by text length
                // when useCompactIcon is set.
                if(! useCompactIcon)
                {
                    MenuItem valueItem = new MenuItem();
                    valueItem.getLayoutStyle().setInset(0);
                    DialogBuilder.setFillFromResource(valueItem, (short) 0x002e);
                    DialogBuilder.setTextColorIndex(valueItem, ThemeConfig.valueColor);
                    valueItem.setText(detailLines.itemAt(i));
                    rowPanel.addChild(valueItem);
                }
                else
                {
                    Renderer label = createLabel(detailLines.itemAt(i), (short) 0x002e, -1);
                    label.getLayoutStyle().setInset(0);
                    DialogBuilder.setFillFromResource(label, (short) 0x002e);
                    DialogBuilder.setTextColorIndex(label, ThemeConfig.valueColor);
                    DialogBuilder.setFillFromResource(label, (short) 0x002e);
                    DialogBuilder.setTextColorIndex(label, ThemeConfig.valueColor);
                    rowPanel.addChild(label);
                }

                contentPanel.addChild(rowPanel);
            }
        }


        if(icon2!=null)
        {
            MenuItem footerItem = new MenuItem();
            footerItem.setIcon(icon2);
            footerItem.getLayoutStyle().setInset(0);
            contentPanel.addChild(footerItem);
        }


        if(!ThemeConfig.hidesMenuBarIcon())
        {
            super.getMenuBar().setIcon(ThemeConfig.buildIconForKey((short) 0x0013));
            if(ThemeConfig.alternateLayout) {
                super.getMenuBar().setColor(ThemeConfig.menuBarColor);
            }
        }

        super.getCommandMenu().getLayoutStyle().setIcon(ThemeConfig.buildIconForKey((short) 0x000d), false);
        super.setItemRenderer(new ListItemRenderer((short)0x7, "Custom_CoreMenu_Item", CellBase.TYPE_TOUCH));
        // In debug mode there is no default index.
        if(!MidletApp.getInstance().isDebugMode())
        {
            super.setDefaultIndex(buttonCount);
        }
        else
        {
            super.setDefaultIndex(-1);
        }

        if(commands!=null)
        {
            for(int i=0; i<commands.length; i++)
            {
                super.addCommand(commands[i]);
            }

           // A single command also becomes the result action. With two, the first becomes the
           // default if none is set yet, and the second becomes the result action. Three or more
           // get neither.
           if(commands.length==1)
            {
                DialogBuilder.applyResultAction(this, commands[0]);
            }
            else if(commands.length==2 && super.getDefaultCommand()==null)
            {
                super.setDefaultCommand(commands[0]);
                DialogBuilder.applyResultAction(this, commands[1]);
            }

        }


        // The content lives in the header, centred in a new BorderLayout that replaces the
        // header's former layout.
        super.getHeader().setLayout(new BorderLayout());
        super.getHeader().addComponent("Center", contentPanel);

        // Zero leaves the timeout unset here; the wrapped-font block below may still set one.
        if(duration!=0L)
        {
            super.setTimeout(duration);
        }



        if(useWrappedFont)
        {
            Style topStyle = super.getFooter().getBorderStyle();
            topStyle.setBorder(null);
            super.getFooter().setTopStyle(topStyle);

            Style bottomStyle = super.getFooter().getPadding();
            bottomStyle.setBorder(null);
            super.getFooter().setBottomStyle(bottomStyle);

            super.getFooter().setBordered(false);
            super.getHeader().setBordered(false);
            super.setBordered(false);
            contentPanel.setBordered(false);

            super.setHeaderIcon(ThemeConfig.getNoticeHeaderIcon());
            super.setFooterIcon(ThemeConfig.getNoticeFooterIcon());
            // Replaces the timeout set above with 1.5 times the duration, truncated: 2000 ms
            // becomes 3000 ms. A zero duration gives (long)(0*1.5) = 0, which still reaches
            // setTimeout here.
            super.setTimeout((long)(duration*1.5));
        }
    }

    /**
     * Shows an error-style message with detail lines.
     * @param s3 detail lines
     */
    public static final void showMessage(String duration, StringList s2, StringList s3)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1003, true);

        // Default index 3. With no timeout the dialog gets a single OK button, and the app-title
        // step runs.
        alertDialog.showAndCheck(ResourceManager.lookupString((short) 1004), 0x03, duration, null, null, s3, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);

    }

    /**
     * Shows an error-style message with a detail text.
     * @param duration message string
     * @param text text of the detailed description
     */
    public static final void showMessage(String title, String text, String detail, Icon icon)
    {
        // An information message with its own title and icon (none when null) and a single OK.
        AlertDialog alertDialog = new AlertDialog();
        if(title != null) alertDialog.setTitle(title);
        alertDialog.showAndCheck(title, 0x03, text, detail, null, null, icon, null, 0L, 0xffffffff, true, false, false, false, true, true, false, title == null);
    }

    /** An error message with its detail text, under the name the controller uses. */
    /** An error given by the id of its message text, with detail under it (null for none). */
    public static final void showError(short messageId, String detail)
    {
        showError(ResourceManager.lookupString(messageId), detail);
    }

    public static final void showError(String message, String detail)
    {
        showMessageWithDetail(message, detail);
    }

    public static final void showMessageWithDetail(String duration, String text)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1003, true);

        alertDialog.showAndCheck(ResourceManager.lookupString((short) 1004), 0x03, duration, text, null, null, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);

    }


    /**
     * Shows an error-style message with a detail text and caption/value rows.
     * @param duration message string
     * @param lines row captions
     * @param detailLines row values
     */
    public static final void showListMessage(String duration, String text, StringList lines, StringList detailLines)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1003, true);

        alertDialog.showAndCheck(ResourceManager.lookupString((short) 1004), 0x03, duration, text, lines, detailLines, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
       * Shows a message with caption/value rows and a header icon.
       * @param subtitle message text
       * @param lines row captions
       * @param detailLines row values
       * @param headerIcon header icon, or null for the default one
       */
    public static final void showListMessageWithIcon(String header, String subtitle, StringList lines, StringList detailLines, Icon headerIcon, Icon footerIcon)
    {
        Icon icon1 = headerIcon == null ? loadImage((short) 1322, false) : headerIcon;
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.showAndCheck(null, 0x04, subtitle, null, lines, detailLines, icon1, null, 0L, 0xffffffff, true, true, false, false, false, false,
                false, false);
    }

    /**
     * Shows a message with a detail text.
     * @param subtitle message text
     * @param detail detail text string
     */
    public static final void showTitledMessage(String title, String subtitle, String detail)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1322, true);
        alertDialog.showAndCheck(null, 0x04, subtitle, detail, null, null, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a message with title, text, detail and a given icon.
     * @param title title string
     * @param subtitle message text
     * @param detail detail text string
     */
    public static final void showIconMessage(String title, String subtitle, String detail, Icon headerIcon)
    {
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.showAndCheck(title, 0x04, subtitle, detail, null, null, headerIcon, null, 0L, 0xffffffff, true, false, false, false, false, false, false, false);
    }

    /**
     * Shows a message with a detail text and an icon given by resource id.
     * @param footerIcon icon resource id
     */
    /** Shows the text with the given id and a detail text (see showCodedMessageText). */
    public static final void showCodedMessage(short header, String body)
    {
        showCodedMessageText(header, body);
    }

    public static final void showCodedMessage(String header, String headerDetail, String footer, short footerIcon)
    {
        AlertDialog popup = new AlertDialog();
        Icon fIcon = loadImage(footerIcon, true);
        popup.showAndCheck(null, 0x04, headerDetail, footer, null, null, fIcon, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a message that dismisses itself after two seconds.
     * @param line2 message text
     * @param icon header icon
     */
    public static final void showTimedMessage(String line1, String line2, Icon icon, int sound, int priority)
    {
        AlertDialog alertDialog = new AlertDialog();
        // Under alternateLayout this counts as timed, so buildLayout stretches the 2000 ms to 3000
        // ms.
        alertDialog.showAndCheck(null, 0x01, line2, null, null, null, icon, null, 2000L, 0xffffffff, true, false, false, true, false, false, false, false);
    }

    /**
     * Logs the error and shows an error dialog for it.
     * @param e error/throwable
     * @param detail detail string, or null
     */
    public static final void showError(Throwable e, String detail)
    {

        // Every throwable is logged first, including ones that end up not shown.
        MidletApp.logError(e);

        boolean internalError = false;
        int errorCode;
        Icon img = null;
        String header;


        // A null e fails instanceof, so it takes this branch and is shown with the caller's detail
        // under header 1000.
        if(!(e instanceof CancelledException))
        {
            img = loadImage((short) 1003, true);
            header = ResourceManager.lookupString((short) 1000);

            if(e!=null)
            {
                // && binds before ||. Any NullPointerException, or a detail of "DNE" or "Null
                // pointer exception", gives the generic text 1406.
                if(e instanceof NullPointerException || detail!=null && ("DNE".equals(detail) || detail.equals("Null pointer exception")))
                {
                    internalError = true;
                    detail = ResourceManager.lookupString((short) 1406);
                    errorCode = 1;
                }
                else if(e instanceof StoreException)
                {
                    String body = ConnectionHandle.getExceptionMessage((StoreException)e);
                    errorCode = 1;
                    if(detail!=null)
                    {
                        // Body "X" and detail "Y" give "X.Y". Without a detail, the exception
                        // message is preferred over body.
                        detail = body+"."+detail;
                    }
                    else if(e.getMessage()!=null)
                    {
                        detail = e.getMessage();
                    }
                    else
                    {
                        detail = body;
                    }
                }
                else if(e instanceof InterruptedException)
                {
                    // Interrupted threads show nothing.
                    errorCode = 0;
                    detail = null;
                }
                else if(detail!=null && detail.indexOf("java.lang.NullPointerException")!=-1)
                {
                    internalError = true;
                    errorCode = 1;
                    // Keeps the text before the class name. A detail of "load:
                    // java.lang.NullPointerException" becomes the 1406 text, then ":", then "load:
                    // ".
                    detail = ResourceManager.lookupString((short) 1406)+":"+detail.substring(0, detail.indexOf("java.lang.NullPointerException"));
                }
                else if(e.getMessage()!=null && e.getMessage().indexOf("java.lang.NullPointerException")!=-1)
                {
                    internalError = true;
                    errorCode = 1;
                    detail = ResourceManager.lookupString((short) 1406)+":"+e.getMessage().substring(0, e.getMessage().indexOf("java.lang.NullPointerException"));
                }
                else if(e.getMessage()!=null && e.getMessage().indexOf("length=")!=-1 && e.getMessage().indexOf("index=")!=-1)
                {
                    internalError = true;
                    errorCode = 1;
                    detail = ResourceManager.lookupString((short) 1406);
                }
                else if(e instanceof OutOfMemoryError)
                {
                    errorCode = 1;
                    detail = ResourceManager.lookupString((short) 1426);
                }
                else if(e.getMessage()!=null && detail!=null && e.getMessage().equals(detail))
                {
                    // Here detail equals the message and must be non-empty, since charAt(0) is
                    // read. One leading ':' is dropped.
                    if(detail.charAt(0)==':')
                    {
                        detail = detail.substring(1);
                    }
                        errorCode = 1;
                }
                else if(e.getMessage()!=null && !e.getMessage().trim().equals("0"))
                {
                    // A message other than "0" joins the header: "Error" and "timeout" give
                    // "Error:timeout". A message that already starts with ':' is appended as is.
                    if(!e.getMessage().startsWith(":"))
                    {
                        header = header+":"+e.getMessage();
                    }
                    else
                    {
                        header = header+e.getMessage();
                    }
                    if(detail!=null)
                    {
                        // charAt(0) is read, so a non-null detail must be non-empty here too.
                        if(detail.charAt(0)==':')
                        {
                            detail = detail.substring(1);
                            errorCode = 1;
                        }
                        else
                        {
                            errorCode = 1;
                        }
                    }
                    else
                    {
                        detail = null;
                        errorCode = 1;
                    }
                }
                else
                {
                    // Reached when the message is null or "0". The header gets the class name and
                    // text 1001.
                    header = header+":"+e.getClass().getName()+":"+ResourceManager.lookupString((short) 1001);
                    if(detail!=null)
                    {
                        if(detail.charAt(0)==':')
                        {
                            detail = detail.substring(1);
                            errorCode = 1;
                        }
                        else
                        {
                            errorCode = 1;
                        }
                    }
                    else
                    {
                        detail = null;
                        errorCode = 1;
                    }
                }
            }
            else
            {
                errorCode = 1;
            }
        }
        else
        {
            img = loadImage((short) 1190, true);
            // e is non-null here, since instanceof is false for null.
            header = e.getMessage();
            detail = null;
            errorCode = 1;
        }

        // A detail that is exactly the class name replaces the header with the 1406 text and shows
        // no detail.
        if("java.lang.NullPointerException".equals(detail))
        {
            internalError = true;
            header = ResourceManager.lookupString((short) 1406);
            detail = null;
        }

        // Internal errors are not shown while a restart is requested.
        if(internalError && MidletApp.getInstance().isRestartRequested()) errorCode=0;


        // Only code 1 opens a dialog, titled with text 1002.
        if(errorCode==1)
        {
            AlertDialog alertDialog = new AlertDialog();
            alertDialog.showAndCheck(ResourceManager.lookupString((short) 1002), 0x03, header, detail, null, null, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
        }

    }

    /**
     * Shows a fatal error message using the given header.
     * @param icon header passed to the dialog
     */
    public static final void showFatalError(Icon2 icon)
    {
        AlertDialog alertDialog = new AlertDialog(icon);
        alertDialog.showAndCheck(ResourceManager.lookupString((short) 1296), 0x04, ResourceManager.lookupString((short) 1297), null, null, null, null, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a timed notice chosen by index.
     * @param msgIndex index of the notice (0 to 5)
     */
    public static final void showNotice(short msgIndex)
    {
        int icon, title;

        // Any index outside 0 to 5 sets both keys to -1, and they are still looked up.
        switch(msgIndex)
        {
            case 0:
                icon = 1007;
                title = 1006;
                break;
            case 1:
                icon = 1010;
                title = 1009;
                break;
            case 2:
                icon = 1190;
                title = 1009;
                break;
            case 3:
                icon = 1064;
                title = 1260;
                break;
            case 4:
                icon = 1064;
                title = 1644;
                break;
            case 5:
                icon = 1064;
                title = 1645;
                break;
            default:
                icon = -1;
                title = -1;
                break;
        }


        // The timeout comes from preferences under resourceKeys[14], defaulting to
        // ThemeConfig.defaultNoticeDuration. A stored 0 gives an OK button and no auto-dismiss
        // instead.
        int duration = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[14], ThemeConfig.defaultNoticeDuration).intValue();
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.showAndCheck(null, 0x04, ResourceManager.lookupString((short)title), null, null, null, loadImage((short)icon, false), null, duration, 0xffffffff, true, false, false, false, false, false, false, false);
    }

    /**
     * Shows an error-style message with a localized text and caption/value rows.
     * @param header message resource key
     * @param body row captions
     * @param footer row values
     */
    public static final void showCodedList(short header, StringList body, StringList footer)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1003, true);
        alertDialog.showAndCheck(ResourceManager.lookupString((short) 1004), 0x03, ResourceManager.lookupString(header), null, body, footer, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);

    }

    /**
     * Shows an error-style message with a localized text and a detail.
     * @param header message resource key
     * @param body detail string
     */
    /** showCodedMessageText under the short name the chat list calls it by. */
    public static final void show(short header, String body)
    {
        showCodedMessageText(header, body);
    }

    public static final void showCodedMessageText(short header, String body)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1003, true);
        alertDialog.showAndCheck(ResourceManager.lookupString((short) 1004), 0x03, ResourceManager.lookupString(header), body, null, null, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);

    }

    /**
     * Shows a message with two text strings and a custom icon.
     * @param prompt title resource key, or -1 for none
     * @param msg message text
     * @param score detail text
     * @param button icon image
     */
    public static final void showCodedIconMessage(short prompt, String msg, String score, Icon button)
    {
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.showAndCheck(prompt==-1 ? null : ResourceManager.lookupString(prompt), 0x04, msg, score, null, null, button, null, 0L, 0xffffffff, true, false, false, false, false, false, false, false);
    }

    /**
     * Shows an error-style message whose text is a fixed localized prefix followed by a localized string.
     * @param prefix resource key of the localized string
     * @param score detail text
     */
    public static final void showCodedMessagePair(short prefix, String score, short text)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1003, true);
        // The text is resource 14066, then ":", then the text for prefix.
        alertDialog.showAndCheck(ResourceManager.lookupString((short) 1004), 0x03, ResourceManager.lookupString((short) 14066)+":"+ResourceManager.lookupString(prefix), score, null, null, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a fixed localized failure message.
     */
    public static final void showCodedNotice(short code, short detailCode)
    {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog();
        alertDialog.showAndCheck(ResourceManager.lookupString((short) 1615), 0x04, ResourceManager.lookupString((short) 1616), null, null, null, null, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Displays a localized text and a body with an icon given by resource id.
     * @param title      Localized text resource id, or -1 for none
     * @param body       Body text
     * @param bodyIcon   Icon resource id, or -1 for the default one
     */
    public static final void showCodedTitled(short titleIcon, short title, String body, short bodyIcon)
    {
        Icon img = bodyIcon==-1 ? loadImage((short) 1322, true) : loadImage(bodyIcon, true);
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.showAndCheck(null, 0x04, title==-1 ? null : ResourceManager.lookupString(title), body, null, null, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a timed message with a localized text.
     * @param message resource key of the localized text
     * @param iconId icon resource id, or -1 for none
     * @param detail detail text string
     */
    public static final void showCodedProgress(short type, short message, short iconId, String detail)
    {
        Icon img = iconId!=-1 ? loadImage(iconId, false) : null;

        String header = ResourceManager.lookupString(message);

        AlertDialog alertDialog = new AlertDialog();
        int duration = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[14], ThemeConfig.defaultNoticeDuration).intValue();
        alertDialog.showAndCheck(null, 0x04, header, detail, null, null, img, null, duration, 0xffffffff, true, false, false, false, false, false, false, false);
    }

    /**
     * Shows the dialog with yes/no, a single button or no buttons, and waits for the result.
     * @return <code>true</code> if a yes command was selected
     */
    private boolean showAndCheck(String title, int duration, String text, String detail, StringList primary, StringList secondary, Icon icon1, Icon icon2, long duration2, int buttonCount, boolean closeOnSelect, boolean playSound, boolean fullHeader, boolean keepIcons, boolean modal, boolean iconAbove, boolean wrapDetails, boolean appTitle)
    {

        DialogBuilder.setupDisplay(false);

        // Only alternateLayout dialogs with a nonzero timeout count as timed.
        boolean timed = ThemeConfig.alternateLayout && duration2!=0L;

        Command[] buttons;

        // Yes/no when either count argument is 2. Otherwise a dialog with no timeout gets a single
        // OK. A timed dialog gets no commands and closes by its timeout. Callers pass 0xffffffff,
        // which is -1, so for them only the second argument can pick yes/no.
        if(buttonCount==2 || duration==2)
        {
            buttons = yesNoButtons;
        }
        else if(duration2==0L)
        {
            buttons = singleButton;
        }
        else
        {
            buttons = null;
        }

        // keepIcons keeps both icons on a timed dialog.
        Icon largeIcon = !keepIcons && timed ? null : icon2;
        Icon smallIcon = !keepIcons && timed ? null : icon1;


        Panel buttonBar = null;
        boolean manyButtons;


        if(ThemeConfig.usesButtonBar() && buttons!=null)
        {
            // Same rule as above, with the bar variants.
            if(buttonCount==2 || duration==2)
            {
                buttons = noYesButtons;
            }
            else if(duration2==0L)
            {
                buttons = okButtons;
            }

            // Argument mapping into buildLayout: duration becomes the default index, timed selects
            // the notice styling, iconAbove becomes contentIsDetailLines, wrapDetails becomes
            // useCompactIcon and appTitle becomes doInit. In bar mode no commands go to the menu.
            buildLayout(duration, text, detail, primary, secondary, smallIcon, largeIcon, null, duration2, true, false, timed, iconAbove, wrapDetails, appTitle);

            buttonBar = DialogBuilder.createButtonBar(this, buttons, null, true, false, true);

            this.buttons = buttons;
            manyButtons = this.buttons!=null && this.buttons.length > 2;
        }
        else
        {
            buildLayout(duration, text, detail, primary, secondary, smallIcon, largeIcon, buttons, duration2, true, false, timed, iconAbove, wrapDetails, appTitle);
            this.buttons = null;
            manyButtons = false;
        }

        // buildLayout has consumed the lists; callers must not use them afterwards.
        if(primary!=null) primary.dispose();
        if(secondary!=null) secondary.dispose();

        Command[] result = new Command[1];
        Panel[] barHolder = new Panel[]{buttonBar};

        if(! Config.getInstance().isEventThread())
        {
            result[0] = DialogBuilder.layoutPopupPanel(this, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, timed, modal, true, manyButtons);
        }
        else
        {
            result[0] = DialogBuilder.layoutPopupPanel(this, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, timed, modal, true, manyButtons);
        }

        // Only the two yes commands count. OK, no, a timeout or no selection all give false.
        return result[0]==(DefinitionTable.getYesCommand()) || result[0]==(DefinitionTable.getYesButtonCommand());

    }

    /**
     * Display a confirmation alert, and ask a question to the user.
     * @param header question
     * @param footer detail text
     * @param image icon placed next to the text
     * @return <code>true</code> if he user presses yes, <code>false</code> otherwise
     */
    public static final boolean showConfirm(short type, String header, String footer, Icon image, int result)
    {
        AlertDialog alertDialog = new AlertDialog();
        // The buttonCount of 2 forces yes/no. The second argument, 1, only sets the default index.
        return alertDialog.showAndCheck(null, 1, header, footer, null, null, image, null, 0L, 2, true, false, false, false, false, false, false, false);
    }

    /**
     * Shows a yes/no/cancel question.
     * @param header question text
     * @param footer detail text
     * @return 1 for yes, 0 for no, 2 otherwise
     */
    public static final int showChoiceCode(String header, String footer)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon yesImg = loadImage((short) 1253, true);
        int choice = 2;

        Command button = alertDialog.showYesNoCancelRow(null, 2, header, footer, null, null, yesImg, null, 0L, true, true, true);
        // Anything but yes or no, including cancel or no selection, leaves 2.
        if(button!=DefinitionTable.getYesCommand() && button!=DefinitionTable.getYesButtonCommand())
        {
            if(button==DefinitionTable.getNoCommand() || button==DefinitionTable.getNoButtonCommand())
            {
                choice = 0;
            }
        }
        else
        {
            choice = 1;
        }

        return choice;
    }

    /**
     * Shows a yes/no/cancel question with the given image (null: the default question image).
     * @return 1 for yes, 0 for no, 2 otherwise
     */
    public static final int askWithIcon(String text, Icon icon)
    {
        AlertDialog alertDialog = new AlertDialog();
        Command button = alertDialog.showYesNoCancelRow(null, 2, text, null, null, null, icon != null ? icon : loadImage((short) 1253, true), null, 0L, true, true, true);
        if(button==DefinitionTable.getYesCommand() || button==DefinitionTable.getYesButtonCommand())
        {
            return 1;
        }
        if(button==DefinitionTable.getNoCommand() || button==DefinitionTable.getNoButtonCommand())
        {
            return 0;
        }
        return 2;
    }

    /** The image the questions show when none is given. */
    static final Icon questionImage()
    {
        return loadImage((short) 1253, true);
    }

    /** Shows a question with yes, no and cancel and returns the selected command. */
    private Command showYesNoCancelRow(String title, int duration, String text, String detail, StringList primary, StringList secondary, Icon icon1, Icon icon2, long duration2, boolean closeOnSelect, boolean drawIcons, boolean modal)
    {
        DialogBuilder.setupDisplay(false);

        // This array is never null, so the bar branch runs whenever the theme uses a button bar.
        Command[] buttons = yesNoCancelButtons;

        Panel buttonBar;

        if(ThemeConfig.usesButtonBar() && buttons!=null)
        {
            Command[] barButtons = noYesCancelButtons;
            buildLayout(0x02, text, detail, null, null, icon1, null, null, 0L, true, false, false, true, false, true);

            buttonBar = DialogBuilder.createButtonBar(this, barButtons, null, true, false, true);

            this.buttons = barButtons;
        }
        else
        {
            buildLayout(0x02, text, detail, null, null, icon1, null, buttons, 0L, true, false, false, true, false, true);
            this.buttons = null;
            buttonBar = null;
        }

        // Three commands, so true in bar mode and false in menu mode.
        boolean manyButtons = this.buttons!=null && this.buttons.length > 2;

        Command[] result = new Command[1];
        Panel[] barHolder = new Panel[]{buttonBar};

        if(! Config.getInstance().isEventThread())
        {
            result[0] = DialogBuilder.layoutPopupPanel(this, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, false, true, true, manyButtons);
        }
        else
        {
            result[0] = DialogBuilder.layoutPopupPanel(this, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, false, true, true, manyButtons);
        }

        return result[0];
    }

    /** Shows a question with the three-command row and returns the selected command. */
    private Command showButtonRow(String title, int duration, String text, String detail, StringList primary, StringList secondary, Icon icon1, Icon icon2, long duration2, boolean closeOnSelect, boolean drawIcons, boolean modal)
    {


        Command[] buttons;

        DialogBuilder.setupDisplay(false);


        buttons = yesNoRetryButtons;


        Panel buttonBar = null;
        boolean manyButtons;

        if(ThemeConfig.usesButtonBar() && buttons!=null)
        {
            buttons = noYesRetryButtons;
            buildLayout(0x02, text, detail, null, null, icon1, null, null, 0L, true, false, false, true, false, true);

            buttonBar = DialogBuilder.createButtonBar(this, buttons, null, true, false, true);

            this.buttons = buttons;
        }
        else
        {
            buildLayout(0x02, text, detail, null, null, icon1, null, buttons, 0L, true, false, false, true, false, true);
            this.buttons = null;
        }

        manyButtons = this.buttons!=null && this.buttons.length > 2;

        // Uses the parent's setContent directly; this class's override would send the back command
        // through applyResultAction instead.
        super.setContent(DefinitionTable.getBackCommand());

        Command[] result = new Command[1];
        Panel[] barHolder = new Panel[]{buttonBar};

        if(! Config.getInstance().isEventThread())
        {
            result[0] = DialogBuilder.layoutPopupPanel(this, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, false, true, true, manyButtons);
        }
        else
        {
            result[0] = DialogBuilder.layoutPopupPanel(this, "South", true, true, (short) 0x0001, -1, false, buttonBar, -1, false, 0, false, false, false, true, true, manyButtons);
        }

        return result[0];


    }

    /**
     * Shows a timed message.
     * @param message message to be shown
     */
    public static final void showPlainMessage(String message)
    {
        AlertDialog alertDialog = new AlertDialog();
        int duration = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[14], ThemeConfig.defaultNoticeDuration).intValue();
        alertDialog.showAndCheck(null, 0x04, message, null, null, null, null, null, duration, 0xffffffff, true, false, false, false, false, false, false, false);
    }

    /**
     * Shows a localized text and a body with a fixed icon.
     */
    public static final void showCodedTitledIcon(short titleIcon, short title, String body, short bodyIcon)
    {
        Icon img = loadImage((short) 1058, true);
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.showAndCheck(null, 0x05, title==-1 ? null : ResourceManager.lookupString(title), body, null, null, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a yes/no question with caption/value rows.
     * @param titleIcon  Localized text resource id, or -1 for empty
     * @param primary    row captions
     * @param secondary  row values
     * @param headerIcon header icon, or null for the default one
     * @param footerIcon footer icon, or null
     */
    /**
     * Shows a yes/no question about subject: its rows under the localized title, with detail
     * below them. primary, when given, replaces the subject's captions.
     */
    public static final boolean showCodedTitled(short title, StringList primary, DialogSubject subject, String detail, Icon headerIcon)
    {
        String header = title!=-1 ? ResourceManager.lookupString(title) : "";
        AlertDialog alertDialog = new AlertDialog();
        Icon img = headerIcon==null ? loadImage((short) 1253, false) : headerIcon;
        StringList captions = primary != null ? primary : subject != null ? subject.getCaptions() : null;
        StringList values = subject != null ? subject.getValues() : null;
        return alertDialog.showAndCheck(null, 0x02, header, detail, captions, values, img, null, 0L, 0xffffffff, true, false, false, false, false, false, false, headerIcon==null);
    }

    public static final boolean showCodedListCheck(short titleIcon, StringList primary, StringList secondary, Icon headerIcon, Icon footerIcon)
    {
        String header = titleIcon!=-1 ? ResourceManager.lookupString(titleIcon) : "";
        AlertDialog alertDialog = new AlertDialog();
        Icon img = headerIcon==null ? loadImage((short) 1253, false) : headerIcon;
        return alertDialog.showAndCheck(null, 0x02, header, null, primary, secondary, img, footerIcon, 0L, 0xffffffff, true, false, false, false, false, false, false, headerIcon==null);
    }

    /**
     * Shows a yes/no question with a localized text.
     * @param dialogDescription text resource id, or -1 for empty
     * @param detailInformation detail text
     */
    /** The yes/no question (showCodedCheck) under the name the compose form asks it by. */
    public static final boolean query(short dialogDescription, String detailInformation)
    {
        return showCodedCheck(dialogDescription, detailInformation);
    }

    /** A coded yes/no question with a detail text, as the list screens ask it (showCodedCheck). */
    public static final boolean showButtonChoice(short dialogDescription, String detailInformation)
    {
        return showCodedCheck(dialogDescription, detailInformation);
    }

    /** A coded notice with an optional detail text (showCodedMessageText). */
    public static final void showCodedNotice(short code, String detail)
    {
        showCodedMessageText(code, detail);
    }

    /** An information message with the application's title and a single OK. */
    public static final void showMessage(String text)
    {
        showMessage((String) null, text, (String) null, (Icon) null);
    }

    public static final boolean showCodedCheck(short dialogDescription, String detailInformation)
    {
        String header = dialogDescription!=-1 ? ResourceManager.lookupString(dialogDescription) : "";
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1253, true);
        return alertDialog.showAndCheck(null, 0x02, header, detailInformation, null, null, img, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a question with the three-command row.
     * @param props question text
     * @return the selected command
     */
    public static final Command showButtonChoice(String props)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon image = loadImage((short) 1253, true);

        return alertDialog.showButtonRow(null, 2, props, null, null, null, image, null, 0L, true, true, true);
    }

    /**
     * Shows a question with a detail text and the three-command row.
     * @param title question text
     * @param props detail text
     * @return the selected command
     */
    public static final Command showTitledButtonChoice(String title, String props)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon image = loadImage((short) 1253, true);

        return alertDialog.showButtonRow(null, 2, title, props, null, null, image, null, 0L, true, true, true);
    }


    /**
     * Shows a yes/no question with a fixed localized text.
     * @param question detail text
     */
    public static final boolean showCodedConfirm(short icon, String question)
    {
        String prompt = ResourceManager.lookupString((short) 12477);
        AlertDialog alertDialog = new AlertDialog();
        Icon img = loadImage((short) 1058, true);
        return alertDialog.showAndCheck(null, 0x02, prompt, question, null, null, img, null, 0L, 0xffffffff, true, false, false, false, false, true, false, true);
    }

    /**
     * Shows a fixed localized yes/no/cancel question.
     * @return 1 for yes, 0 for no, 2 otherwise
     */
    public static final int showCodedChoice(short type, String message)
    {
        Command button = showCodedButton((short) 13401,  null);
        // Both command families map to the same code.
        if(button == DefinitionTable.getYesCommand() || button == DefinitionTable.getYesButtonCommand()) return 1;
        if(button == DefinitionTable.getNoCommand() || button == DefinitionTable.getNoButtonCommand()) return 0;
        return 2;
    }

    /** The localized yes/no/cancel question (showCodedChoice), as the account asks it. */
    public static final int askCoded(short type, String message)
    {
        return showCodedChoice(type, message);
    }

    /**
     * Shows a yes/no question.
     * @param question question text
     */
    public static final boolean showQuestion(String question)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon icon = loadImage((short) 1253, true);
        return alertDialog.showAndCheck(null, 0x02, question, null, null, null, icon, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a yes/no question with a detail text.
     * @param title question text
     * @param props detail text
     */
    public static final boolean showTitledQuestion(String title, String props)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon icon = loadImage((short) 1253, true);
        return alertDialog.showAndCheck(null, 0x02, title, props, null, null, icon, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a yes/no/cancel question with a localized text and returns the pressed command.
     * @param prompt text resource id, or -1 for empty
     * @param score detail text
     * @return the selected command
     */
    public static final Command showCodedButton(short prompt, String score)
    {
        String title = prompt!=-1 ? ResourceManager.lookupString(prompt) : "";
        AlertDialog alertDialog = new AlertDialog();
        Icon icon = loadImage((short) 1253, true);
        return alertDialog.showYesNoCancelRow(null, 0x02, title, score, null, null, icon, null, 0L, true, true, true);
    }

    /**
     * Shows a yes/no confirmation dialog with a detail text.
     * @param title question text
     * @param subtitle detail text
     */
    public static final boolean showTitledConfirm(String title, String subtitle)
    {
        AlertDialog alertDialog = new AlertDialog();
        Icon icon = loadImage((short) 1253, true);
        return alertDialog.showAndCheck(null, 0x02, title, subtitle, null, null, icon, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
     * Shows a yes/no confirmation dialog with a localized text and a detail text.
     * @param msg text resource id, or -1 for empty
     */
    public static final boolean showCodedTitledConfirm(short msg, String details)
    {
        String pause = msg!=-1 ? ResourceManager.lookupString(msg) : "";

        Icon icon = loadImage((short) 1253, true);
        AlertDialog alertDialog = new AlertDialog();
        return alertDialog.showAndCheck(null, 0x02, pause, details, null, null, icon, null, 0L, 0xffffffff, true, false, false, false, true, true, false, true);
    }

    /**
    * Releases all resources held by this dialog.
    * Closes the dialog, resets the command menu and refreshes the default
    * dialog.
    */
   private void releaseDialogResources()
   {
       // Calls the parent close, not this class's close(), which would route back here on the
       // event thread and recurse.
       super.close();
       if(super.getCommandMenu() instanceof CommandMenuForm) ((CommandMenuForm)super.getCommandMenu()).reset();

       DialogBuilder.refreshDefaultDialog();
       // Cleared last, after the parent close and the default dialog refresh.
       if(instance == this) instance = null;
   }

   /**
    * {@inheritDoc}
    * Closes the dialog and releases resources.
    */
   @Override
   public final synchronized void handle(PendingEvent evt)
   {
       // Any posted event releases the dialog, including the one close() posts with code -1.
       releaseDialogResources();
   }

   /**
    * {@inheritDoc}
    * Converts the title to uppercase for styled rendering.
    */
   @Override
   public final void setTitle(String title)
   {
       // Null passes through. Other titles are upper-cased with the default locale, so "Error"
       // shows as "ERROR".
       if(title!=null) super.setTitle(title.toUpperCase());
       else super.setTitle(title);
   }

   /**
    * {@inheritDoc}
    * Routes content through {@link DialogBuilder#applyResultAction}.
    */
   @Override
   public final void setContent(Command content)
   {
       // Nothing is stored on the parent here; setContentDirect does that.
       DialogBuilder.applyResultAction(this, content);
   }

   /**
    * Sets content directly on the parent dialog without result handling.
    *
    * @param content the command to set
    */
   public final void setContentDirect(Command content)
   {
       super.setContent(content);
   }

   /**
    * {@inheritDoc}
    * Marks this dialog on open and applies default action.
    */
   @Override
   protected final void onOpen()
   {
       DialogBuilder.applyDefaultAction(this);
       // Every open replaces the shared reference, so dismissCurrent reaches the latest dialog.
       instance = this;
   }

   /**
    * {@inheritDoc}
    * Closes the dialog and releases resources, on the event thread.
    */
   @Override
   public final void close()
   {
       // Off the event thread the release is posted as a PendingEvent and runs later in handle().
       // On it, the release runs at once.
       if(! Config.getInstance().isEventThread())
       {
           MidletApp.postEvent(new PendingEvent(this, (short) -1, null));
       }
       else
       {
           releaseDialogResources();
       }
   }

   /**
    * Returns the current button array.
    * @return the button Command array, or null
    */
   public final Command[] getButtons() { return buttons; }

    // The dialogs under the names the account, chat and settings code calls them by.

    public static final boolean confirm(String question) {
        return showQuestion(question);
    }

    public static final boolean confirm(String title, String question) {
        return showTitledQuestion(title, question);
    }

    /** The yes/no question with id question over its detail (showCodedConfirm's short is an icon). */
    public static final boolean confirm(short question, String detail) {
        return showCodedCheck(question, detail);
    }

    public static final boolean ask(short question, String detail) {
        return showCodedTitledConfirm(question, detail);
    }

    /** Asks the localized yes/no question (see confirm); true when the user says yes. */
    public static final boolean shouldShow(short question, String detail) {
        return confirm(question, detail);
    }

    /** A coded title with a body and its icon (see showCodedTitled), in the order the rooms give them. */
    public static final void show(short titleIcon, short title, short bodyIcon, String body) {
        showCodedTitled(titleIcon, title, body, bodyIcon);
    }

    public static final boolean confirmText(String title, String subtitle) {
        return showTitledConfirm(title, subtitle);
    }

    public static final boolean confirmNotice(String title, String subtitle) {
        return showTitledConfirm(title, subtitle);
    }

    public static final int askText(String header, String footer) {
        return showChoiceCode(header, footer);
    }

    /** The yes/no question with id question (showCodedCheck): true for yes. */
    public static final boolean showChoiceCode(short question, String detail) {
        return showCodedCheck(question, detail);
    }

    public static final boolean confirmCoded(short question, String detail) {
        return showCodedCheck(question, detail);
    }

    public static final Command askCommand(short prompt, String detail) {
        return showCodedButton(prompt, detail);
    }

    public static final Command prompt(String props) {
        return showButtonChoice(props);
    }

    public static final Command prompt(String title, String props) {
        return showTitledButtonChoice(title, props);
    }

    public static final void showNotification(String message) {
        showPlainMessage(message);
    }

    public static final void report(Exception e, String detail) {
        showError(e, detail);
    }

    public static final void reportError(Exception e, String detail) {
        showError(e, detail);
    }

    public static final void showImageMessage(String title, String subtitle, String detail, Icon icon) {
        showIconMessage(title, subtitle, detail, icon);
    }

    public static final void showDetails(String header, String subtitle, StringList lines, StringList detailLines, Icon headerIcon, Icon footerIcon) {
        showListMessageWithIcon(header, subtitle, lines, detailLines, headerIcon, footerIcon);
    }

    public static final boolean confirmDetails(short title, StringList primary, StringList secondary, Icon headerIcon, Icon footerIcon) {
        return showCodedListCheck(title, primary, secondary, headerIcon, footerIcon);
    }

    public static final int askDetails(short title, StringList primary, StringList secondary, Icon headerIcon, Icon footerIcon) {
        return showListChoice(title, primary, secondary, headerIcon, footerIcon);
    }

    /** The same dialogs with the header image as the account code holds it (an Icon). */
    public static final void showDetails(String header, String subtitle, StringList lines, StringList detailLines, Bitmap headerIcon, Icon footerIcon) {
        showDetails(header, subtitle, lines, detailLines, (Icon) headerIcon, footerIcon);
    }

    public static final boolean confirmDetails(short title, StringList primary, StringList secondary, Bitmap headerIcon, Icon footerIcon) {
        return confirmDetails(title, primary, secondary, (Icon) headerIcon, footerIcon);
    }

    public static final int askDetails(short title, StringList primary, StringList secondary, Bitmap headerIcon, Icon footerIcon) {
        return askDetails(title, primary, secondary, (Icon) headerIcon, footerIcon);
    }

    public static final void showCodedTitledMessage(short titleIcon, short title, String body, short bodyIcon) {
        showCodedTitled(titleIcon, title, body, bodyIcon);
    }

    /** The message with id title (showCodedTitled), as the group chat form shows its notices. */
    public static final void showCodedMessage(short titleIcon, short title, String body, short bodyIcon) {
        showCodedTitled(titleIcon, title, body, bodyIcon);
    }

    public static final void showCodedAlert(short titleIcon, short title, String body, short bodyIcon) {
        showCodedTitledIcon(titleIcon, title, body, bodyIcon);
    }

    /** Makes the command of one of the buttons the one the back key runs (invokeCommand). */
    public final void invokeButton(Command command) {
        this.setContentDirect(command);
    }

    // The names the contact search and folder forms show their messages by.

    /** A coded message with a body text (see showCodedMessageText). */
    public static final void showMessage(short header, String body) {
        showCodedMessageText(header, body);
    }

    /** An information message with the image of the given resource id (see showMessage). */
    public static final void showMessage(String title, String text, String detail, short iconId) {
        showMessage(title, text, detail, iconId == -1 ? (Icon) null : loadImage(iconId, true));
    }

    /** A timed notice chosen by index (see showNotice). */
    public static final void showMessage(short msgIndex) {
        showNotice(msgIndex);
    }

    /** A coded title with a body and an icon (see showCodedTitled). */
    public static final void showMessage(short titleIcon, short title, String body, short bodyIcon) {
        showCodedTitled(titleIcon, title, body, bodyIcon);
    }

    /** Same as showMessage with a coded title and an icon. */
    public static final void showNotice(short titleIcon, short title, String body, short bodyIcon) {
        showCodedTitled(titleIcon, title, body, bodyIcon);
    }
}
