/*
 * Shows one received message read-only and runs the user's commands on it. The init methods
 * (openMessage, startReply, initFromArgs, initForNewMessage and their aliases) store the
 * connection, the reply, forward and flagged switches and the state icon, then hand the Attachment
 * to the base item form. onEnter builds the widgets, and onAttachItem fills them from the current
 * item, so onEnter must run first. onRefresh and updateItems offer commands that onCommand
 * handles, and the content, link and contact actions go through the static dispatchCommand. The
 * static pendingArgs array is scratch space shared by every instance and by dispatchCommand.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * An item form whose item is always an Attachment. As StreamHandler it is passed to the saving,
 * sending and downloading calls, and its writeTo streams the item's raw bytes.
 */
public final class MessageComposeForm extends AbstractItemPanel implements StreamHandler, ErrorListener2 {
    /**
     * Seven slots filled by Attachment.exportTo. Because the array is static, every instance and
     * dispatchCommand share it. Each export clears it first with AppContext.clearArray so no
     * fields from an earlier item remain. The download commands hand it to their fetch task as it
     * stands, and dispose clears it.
     */
    private static Object[] pendingArgs = new Object[7];
    /**
     * Receives the vCard fields that VCardRecords.deserializeFields unpacks and is then handed to
     * the import screen. It is static and reused on each call.
     */
    private static Object[] sharedArgs = new Object[48];
    /**
     * Icon that onAttachItem sets on senderPanel; every init method replaces it.
     */
    private Icon stateInfo;
    private MenuItem senderPanel;
    private MenuItem subjectLabel;
    private MenuItem valueLabel;
    /**
     * Rows built by buildRecipientRow. Child 1 of each row is the text area that onAttachItem
     * fills.
     */
    private Panel toPanel;
    private Panel ccPanel;
    private Panel bccPanel;
    /**
     * Captions of the three rows. Going by onAttachItem, the first row shows the sender, the
     * second the recipient text and the third the alternative text.
     */
    private MenuItem toLabel;
    private MenuItem ccLabel;
    private MenuItem bccLabel;
    /**
     * Button for opening the attachment or link. Its text and icon are set only when there is
     * something to open, and onItem maps a press on it to openContent.
     */
    private AlertButton actionBar;
    private MenuItem detailsLabel;
    private MenuItem fromLabel;
    private MenuItem sizeLabel;
    /**
     * Text reader created in onEnter; dispose releases it and sets it to null.
     */
    private ScrollPanel messageReader;
    /**
     * Holds the link combo box and the menu button. onAttachItem removes it on every attach and
     * puts it back before the reader only when the text has links.
     */
    private Panel centerPanel;
    /**
     * Lists the links found in the message text. Each entry is an Object[] whose element 0 is the
     * link string read by the link commands.
     */
    private StandardListForm comboBox;
    /**
     * Account the message came from. startReply sets it to null, and dispatchCommand then opens
     * links through AppContext.openUrl2 instead.
     */
    private GameRoot connection;
    /**
     * When set, onRefresh offers the reply menu.
     */
    private boolean replyEnabled = false;
    /**
     * When set, onRefresh offers showSender; openMessage and initFromArgs decide it.
     */
    private boolean forwardEnabled = false;
    /**
     * When set, onAttachItem calls MessageArchiver.restore for the item's stored index.
     */
    private boolean flagged = false;

    public MessageComposeForm(short titleId, short stateIndex, String stateName) {
        super(titleId, stateIndex, false, stateName, true, true, true, (short) 12256, (short) -1);
        // Every instance starts view-only straight after construction.
        super.setViewOnly(true);
    }

    /**
     * Static, so other screens can run the same content and link actions; form and connection may
     * be null. Commands other than openContent and viewContent act directly on the given link or
     * on the item's fields. Those two open the item's link if it has one; otherwise they choose by
     * content type among vCard import, HTML navigation, the text viewer and a media screen. Any
     * Throwable, including the Exception raised when no profile viewer exists, leaves unchecked
     * through rethrowUnchecked.
     */
    public static void dispatchCommand(Command cmd, Attachment item, NavigationState context, GameRoot connection,
                                       StreamHandler streamHandler, String link, MessageComposeForm form) {
        try {
            if (cmd == Commands.openAttachment()) {
                // An attachment without a link opens in the viewer at once. One with a link opens
                // only after the user accepts confirmation 14268.
                if (item.getLink() == null || AlertDialog.confirm((short) 14268, (String) null)) {
                    AttachmentViewer viewer = new AttachmentViewer();
                    viewer.init(context, item);
                    viewer.show();
                }
            } else if (cmd != Commands.openContent() && cmd != Commands.viewContent()) {
                if (cmd == Commands.openLink()) {
                    AppContext.openUrl2(link);
                } else if (cmd == Commands.openImageLink()) {
                    // Element 2 of the preview array holds the image address that both image
                    // commands use.
                    AppContext.openUrl2((String) item.getPreview()[2]);
                } else if (cmd == Commands.downloadLink()) {
                    // Each download builds a new authenticated task on the current session and
                    // tags it with the calling screen's type id.
                    AuthenticatedFetchTask request = new AuthenticatedFetchTask(EmtlManager.computeLayerSize((short) 1), true, AppContext.getInstance().getSession());
                    request.setScreen(context.getTypeId());
                    request.setArgs(pendingArgs);
                    // links without a scheme are fetched over http
                    request.start(link.indexOf("http://") != 0 && link.indexOf("https://") != 0 ? "http://" + link : link, true);
                } else if (cmd == Commands.downloadImage()) {
                    AuthenticatedFetchTask request = new AuthenticatedFetchTask(EmtlManager.computeLayerSize((short) 1), true, AppContext.getInstance().getSession());
                    request.setScreen(context.getTypeId());
                    request.setArgs(pendingArgs);
                    // Unlike link downloads, image downloads set a fallback name from resources
                    // and the override name image/png.
                    request.setFallbackName(Resources.lookupString((short) 12309));
                    request.setOverrideName("image/png");
                    request.start((String) item.getPreview()[2], true);
                } else if (cmd == Commands.saveLink()) {
                    // Save commands then show message 4 and send commands show message 5.
                    // storeContent saves the raw bytes with content type and shows no message.
                    AppContext.getInstance().saveEntry(link, null, (short) 0);
                    AlertDialog.showMessage((short) 4);
                } else if (cmd == Commands.sendLink()) {
                    AppContext.sendTo(link);
                    AlertDialog.showMessage((short) 5);
                } else if (cmd == Commands.saveText()) {
                    AppContext.getInstance().saveEntry(item.getText(), null, (short) 0);
                    AlertDialog.showMessage((short) 4);
                } else if (cmd == FocusStates.sendText()) {
                    AppContext.sendTo(item.getText());
                    AlertDialog.showMessage((short) 5);
                } else if (cmd == FocusStates.sendAltText()) {
                    AppContext.sendTo(item.getAltText());
                    AlertDialog.showMessage((short) 5);
                } else if (cmd == Commands.saveAltText() || cmd == Commands.saveAddress()) {
                    AppContext.getInstance().saveEntry(item.getAltText(), null, (short) 0);
                    AlertDialog.showMessage((short) 4);
                } else if (cmd == Commands.sendToAddress()) {
                    AppContext.sendTo(item.getAltText());
                    AlertDialog.showMessage((short) 5);
                } else if (cmd == FocusStates.storeContent()) {
                    AppContext.getInstance().saveFile(item.getData(), item.getContentType(), (short) 1);
                }
            } else if (item.getLink() != null) {
                String url = item.getLink();
                if (form != null) {
                    form.getContext().setClosing(true);
                    form.getContext().setRefreshOnReturn(true);
                    form.getContext().setKeepState(true);
                    ObjectAccess.swapEntriesKeepState(form.getContext().getScreenId(), form.getScreenId());
                }

                if (connection != null) {
                    connection.openUrl(url);
                } else {
                    AppContext.openUrl2(url);
                }
            } else if (VCardRecords.pimVcardPath.equals(item.getContentType())) {
                // vCard content is unpacked into sharedArgs and shown on import screen 602. An
                // item that is not stored gets import options and the current connection. A stored
                // item resets the form and gets no account.
                VCardRecords.deserializeFields(sharedArgs, item.getData());
                ProfileImportForm importForm = (ProfileImportForm) ObjectAccess.getScreen((short) 602).getController();
                importForm.init(context.getTypeId(), sharedArgs);
                if (!item.isStored()) {
                    importForm.setOptions(true, false, null);
                    importForm.setAccount(connection);
                } else {
                    importForm.reset();
                    importForm.setAccount((GameRoot) null);
                }

                ObjectAccess.swapEntriesKeepState(context.getTypeId(), (short) 602);
            } else if (MediaUtils.isHtmlFile(item.getDetail(), item.getContentType())) {
                // HTML content is not passed along here; the navigator moves on with fixed
                // arguments.
                context.getNavigator().navigate((short) 16, (short) 1, false, (short) -1, (short) -1, null);
            } else if (MediaUtils.isTextFile(item.getDetail(), item.getContentType())) {
                NavigationalControl control = (NavigationalControl) ObjectAccess.getScreen((short) 597).getController();
                // new String(byte[]) decodes the bytes with the platform default charset. Screen
                // 597 shows the text and returns to the calling screen.
                control.setContent(new String(item.getData()), item.getDetail());
                control.setReturnScreen(context.getTypeId());
                ObjectAccess.swapEntriesKeepState(context.getTypeId(), (short) 597);
            } else {
                // For any other content the media lookup picks the target. On -1 the user is asked
                // to open the file externally (13992) and, if they decline, to download it
                // (12732). For 0, 1 and 2 the item is first exported into pendingArgs.
                int screenId = MediaUtils.getMediaTypeFromName(item.getDetail(), item.getContentType());
                if (screenId == -1) {
                    if (AlertDialog.confirm((short) 13992, item.getDetail())) {
                        AppContext.getInstance().openFile(item.getDetail(), item.getData(), item.getContentType());
                    } else if (AlertDialog.confirm((short) 12732, item.getDetail())) {
                        AppContext.getInstance().getDownloader().request(context.getTypeId(), (short) 2, item.getDetail(), null, streamHandler);
                    }
                } else {
                    AppContext.clearArray(pendingArgs);
                    item.exportTo(pendingArgs);
                    // 0 schedules screen 563 with the item's file id. 1 and 2 open the profile
                    // viewer in mode 1 or 2 and throw with resource text 1131 when there is no
                    // viewer. For any other value the item is exported and nothing more happens.
                    if (screenId == 0) {
                        MediaUtils.scheduleTask((short) 563, context.getTypeId(), pendingArgs, true, -1, true, item.getFileId());
                    } else if (screenId == 1) {
                        if (AppContext.getInstance().getProfileViewer() == null) {
                            throw new Exception(Resources.lookupString((short) 1131));
                        }

                        AppContext.getInstance().getProfileViewer().show(context.getTypeId(), (short) 3, 1, pendingArgs, true, "arcbmma", -1,
                                null, null, false, true);
                    } else if (screenId == 2) {
                        if (AppContext.getInstance().getProfileViewer() == null) {
                            throw new Exception(Resources.lookupString((short) 1131));
                        }

                        AppContext.getInstance().getProfileViewer().show(context.getTypeId(), (short) 3, 2, pendingArgs, true, "arcbmma", -1,
                                null, null, false, true);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable, including the Exception thrown above, is rethrown unchanged and
            // undeclared.
            throw rethrowUnchecked(throwable);
        }

    }

    /**
     * Builds one row with a caption and a text. The caption sits West inside panelLeft, and the
     * read-only, wrapping, unfocusable text area sits Center, at most 50 high and without a
     * scrollbar. Because panelLeft is added before the text area, the text area is child 1, which
     * is what onAttachItem reads. Index 0, 1 and 2 store the caption in toLabel, ccLabel and
     * bccLabel; any other index builds the row but keeps no caption reference.
     */
    private Panel buildRecipientRow(int index) {
        Panel root = new Panel(new BorderLayout());
        Panel panelLeft = new Panel(new BorderLayout());
        MenuItem label = new MenuItem();
        panelLeft.add((Object) "North", (Component) label);

        TextAreaControl textArea = new TextAreaControl(false);

        textArea.getStyle().setBorderWidth(0);
        textArea.setFocusable(false);
        textArea.setEditable(false);

        textArea.setWrapText(true);
        textArea.setConstraint(0);

        textArea.getStyle().setBorder((StyleBorder) null);
        DialogBuilder.setMargins(textArea, 1, 1, 1, 1);
        DialogBuilder.setPaddings(textArea, 1, 1, 1, 1);
        textArea.setScrollbarVisible(false);
        textArea.setMaxHeight(50);

        panelLeft.getStyle().setMargin(3, 0);
        panelLeft.getStyle().setPadding(3, 0);
        label.getStyle().setMargin(3, 0);
        label.getStyle().setPadding(3, 0);
        root.add((Object) "West", (Component) panelLeft);
        root.add((Object) "Center", (Component) textArea);
        if (index == 0) {
            toLabel = label;
        } else if (index == 1) {
            ccLabel = label;
        } else if (index == 2) {
            bccLabel = label;
        }

        DialogBuilder.setFontStyle(label, (short) 45);
        DialogBuilder.setFontStyle(textArea, (short) 47);
        DialogBuilder.setStyleName(textArea, "Custom_TextDetails");
        return root;
    }

    @Override
    public final void handleAction(int action, Task context, Object data) {
        // Action 16 first resets the application's error state with null arguments, then saves the
        // item's raw bytes with this form as handler; its writeTo writes those same bytes.
        // notifyEvent also routes action 16 here, and every other action goes to the item form.
        if (action == 16) {
            AppContext.getInstance().onError((String) null, (Exception) null);
            AppContext.getInstance().saveContent(((Attachment) super.getItem()).getData(), this);
        } else {
            super.handleAction(action, context, data);
        }

    }

    /**
     * Loads the item at index through the base form and clears forwarding and flagged. Unlike the
     * other init methods it leaves connection and replyEnabled as they were.
     */
    public final void initForNewMessage(int index, short screenId, Icon icon) {
        super.loadItem(screenId, index);
        super.setEditing(true);
        super.setActions(false, false);
        this.forwardEnabled = false;
        this.flagged = false;
        super.setModified(false);
        this.stateInfo = icon;
    }

    /**
     * args[7] must be a non-null Boolean. When it is false, it is switched to true in the caller's
     * array and this form is marked flagged, so onAttachItem restores the archive entry.
     * Forwarding is enabled exactly when a connection is given.
     */
    public final void initFromArgs(int index, Object[] args, short screenId, boolean replyEnabled, GameRoot connection, Icon icon) {
        super.loadItem(screenId, index);
        super.setEditing(true);
        super.setActions(false, false);
        if (!(Boolean) args[7]) {
            args[7] = AppContext.booleanTrue;
            this.flagged = true;
        }

        this.connection = connection;
        this.replyEnabled = replyEnabled;
        this.forwardEnabled = connection != null;
        super.setModified(false);
        this.stateInfo = icon;
    }

    @Override
    protected final void bindSlot(RecordSet profile, Object data) {
        // copyValues here and setValues in applyToSlot both use the attachment's key.
        profile.copyValues(((Attachment) data).getKey());
    }

    @Override
    public final void onEnter(Task context) {
        // Builds the whole view on each entry, and onAttachItem relies on every field created
        // here. The link row, made of the combo box and menu button 1710, is added first;
        // onAttachItem later moves it.
        super.onEnter(context);
        super.setScrollable(true);
        super.setTitleVisible(false);

        comboBox = new StandardListForm(this, this, super.getScreen(), (short) -1, (short) -1, 1, true, true, null, true);
        DialogBuilder.applyStyle(comboBox, "Custom_Form_InputControl_ComboBox");
        comboBox.setEditable(true);
        AlertButton menuButton = DialogBuilder.createButton((short) 1710, this, true, false, true, false, true, false, true);
        centerPanel = new Panel(new BorderLayout());
        centerPanel.add((Object) "Center", (Component) comboBox);
        centerPanel.add((Object) "East", (Component) menuButton);
        super.addComponent(centerPanel);
        senderPanel = new MenuItem();
        Panel mainPanel = new Panel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setStyle(StyleRegistry.getInstance().getStyle("Custom_ListHeader"));
        detailsLabel = new MenuItem();
        fromLabel = new MenuItem();
        sizeLabel = new MenuItem();
        subjectLabel = new MenuItem();
        valueLabel = new MenuItem();

        subjectLabel.setWrapText(true);
        DialogBuilder.setFontStyle(detailsLabel, (short) 47);
        DialogBuilder.setStyleName((Component) detailsLabel, "Custom_TextDetails");
        DialogBuilder.setFontStyle(detailsLabel, (short) 47);
        DialogBuilder.setStyleName((Component) detailsLabel, "Custom_TextDetails");
        DialogBuilder.setFontStyle(fromLabel, (short) 47);
        DialogBuilder.setFontStyle(sizeLabel, (short) 47);
        DialogBuilder.setStyleName((Component) sizeLabel, "Custom_TextDetails");
        DialogBuilder.setFontStyle(subjectLabel, (short) 45);
        DialogBuilder.setFontStyle(valueLabel, (short) 47);

        Panel titlePanel = new Panel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.add((Object) "North", (Component) subjectLabel);
        titlePanel.add((Object) "Center", (Component) valueLabel);

        Panel headerPanel = new Panel();
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add((Object) "Center", (Component) titlePanel);
        headerPanel.add((Object) "East", (Component) senderPanel);
        mainPanel.add((Object) "North", (Component) headerPanel);

        // Holds, in this order, the three rows, the details label and a panel with the attachment
        // name and size.
        Panel recipientsPanel = new Panel(new FlowLayoutSpec(2));
        toPanel = this.buildRecipientRow(0);
        ccPanel = this.buildRecipientRow(1);
        bccPanel = this.buildRecipientRow(2);
        recipientsPanel.append(toPanel);
        recipientsPanel.append(ccPanel);
        recipientsPanel.append(bccPanel);
        recipientsPanel.append(detailsLabel);
        Panel extraPanel = new Panel(new FlowLayoutSpec(1));
        extraPanel.append(fromLabel);
        extraPanel.append(sizeLabel);
        recipientsPanel.append(extraPanel);
        mainPanel.add((Object) "Center", (Component) recipientsPanel);
        super.addComponent(mainPanel);
        // Starts with text 12726 and icon 12755; onAttachItem clears and sets both again for each
        // item.
        actionBar = new AlertButton((short) 12726, (short) 12755, this, false, 4, true, true, true, (byte) 0);
        super.addComponent(actionBar);

        DialogBuilder.setColors(mainPanel, 255, 0);
        DialogBuilder.setInsets(mainPanel, (short) 2, (short) 3);
        titlePanel.getStyle().setMargin(0, 2);
        titlePanel.getStyle().setMargin(2, 2);

        // The reader's base icon follows compact mode, key 37 when compact and 47 otherwise, the
        // same choice that setContent gets in onAttachItem.
        messageReader = new MessageTextReader(this, "Custom_MessageReaderText",
                !ThemeConfig.isCompactMode() ? ThemeConfig.buildIconForKey((short) 47) : ThemeConfig.buildIconForKey((short) 37));
        super.addComponent(messageReader);
        messageReader.updateAvailableWidth(this);
        // Emoticon codes are set as inline items first and are then replaced by the scaled icons
        // once EmoticonSet.load has run. setListener makes this form receive the reader's events.
        messageReader.getTextView().setInlineItems(EmoticonSet.getCodes());
        MessageView view = messageReader.getTextView();
        EmoticonSet.load();
        view.setInlineItems(EmoticonSet.getScaledIcons());
        messageReader.setListener(this);
        headerPanel.setStyle(StyleRegistry.getInstance().getStyle("Custom_MessageHeader"));
    }

    @Override
    public final void onEnter(Task context, NavigationState displayContext) {
    }

    @Override
    public final void writeTo(DataOutputStream stream) throws IOException {
        // Writes the current item's raw bytes, the same data that action 16 saves.
        stream.write(((Attachment) super.getItem()).getData());
    }

    @Override
    protected final void applyValue(Object item) {
    }

    @Override
    protected final void applyToSlot(Object item, RecordSet profile) {
        profile.setValues(((Attachment) item).getKey());
    }

    @Override
    protected final void onAttachItem(Object data, Task context) {
        // flagged is set by initFromArgs, or by openMessage for a stored message. The form's own
        // stored index is preferred; when it is -1, the item's stored index is used and true is
        // passed as the third argument.
        if (this.flagged) {
            if (super.getStoredIndex() != -1) {
                MessageArchiver.restore(super.getStoredIndex(), context, false);
            } else {
                MessageArchiver.restore(((Attachment) super.getItem()).getStoredIndex(), context, true);
            }
        }

        // Status text 12935 is set only when there is a context with a status bar.
        if (context != null && context.getStatusBar() != null) {
            context.getStatusBar().setText(Resources.lookupString((short) 12935));
        }

        Attachment message = (Attachment) super.getItem();
        senderPanel.setIcon(stateInfo);
        messageReader.scrollTo(-1);
        // The sort key chooses the subject icon here; further down it also feeds the alt-text and
        // formatting rules.
        subjectLabel.setIcon(ListNodePanel.getTypeIcon(message.getSortKey().intValue()));
        subjectLabel.setText(message.getSubject());
        if (message.getDate() != null) {
            valueLabel.setText(message.getDate().format(2));
        } else {
            valueLabel.setText((String) null);
        }

        // Row 0 always gets caption 12255 and the sender. Row 1 shows caption 12254 and the
        // recipient text only when the recipients list is not null; otherwise both parts of the
        // row are emptied.
        toLabel.setText(Resources.lookupString((short) 12255) + ":");
        ((TextControl) toPanel.getComponentAt(1)).setText(message.getSender());
        if (message.getRecipients() != null) {
            ccLabel.setText(Resources.lookupString((short) 12254) + ":");
            ((TextControl) ccPanel.getComponentAt(1)).setText(message.getRecipientText());
        } else {
            ccLabel.setText((String) null);
            ((TextControl) ccPanel.getComponentAt(1)).setText((String) null);
        }

        if (message.getThreadId() != null) {
            // For example, caption text followed by ":" and then the thread id.
            detailsLabel.setText(Resources.lookupString((short) 12263) + ":" + message.getThreadId());
        } else {
            detailsLabel.setText((String) null);
        }

        // The attachment name and size show only when getDetail is not null. The icon falls back
        // to image 12755 variant 0 when the media lookup returns null.
        if (message.getDetail() != null) {
            Icon fileIcon = MediaUtils.getMediaIcon(message.getDetail(), message.getContentType(), (short) 0, true);
            Icon icon = fileIcon == null ? Resources.getImage((short) 12755, (short) 0, true) : fileIcon;
            this.fromLabel.setIcon(icon);
            this.fromLabel.setText(message.getDetail());
            String sizeText;
            // Sizes of 1024 and above are shown in whole units by integer division: 1536 gives
            // [1Ko] and 1023 gives [1023 Bytes]. A content type is appended, giving for example
            // [1Ko] (text/plain).
            if (message.getSize() >= 1024L) {
                sizeText = "[" + message.getSize() / 1024L + "Ko]";
            } else {
                sizeText = "[" + message.getSize().longValue() + " Bytes]";
            }

            if (message.getContentType() != null) {
                sizeText = sizeText + " (" + message.getContentType() + ")";
            }

            sizeLabel.setText(sizeText);
        } else {
            this.fromLabel.setIcon((Icon) null);
            this.fromLabel.setText((String) null);
            sizeLabel.setText((String) null);
        }

        // type 2 messages without plain text show only the alternative text
        boolean showAltOnly =
                message.getSortKey() != null && message.getSortKey().intValue() == 2 && ((Attachment) super.getItem()).getAltText() != null && (
                        ((Attachment) super.getItem()).getText() == null || ((Attachment) super.getItem()).getText().length() == 0);
        // Row 2 shows the alternative text unless showAltOnly sends it to the reader, so it never
        // appears in both places.
        if (((Attachment) super.getItem()).getAltText() != null && !showAltOnly) {
            bccLabel.setText(Resources.lookupString((short) 12250) + ":");
            ((TextControl) bccPanel.getComponentAt(1)).setText(((Attachment) super.getItem()).getAltText());
        } else {
            bccLabel.setText((String) null);
            ((TextControl) bccPanel.getComponentAt(1)).setText((String) null);
        }

        boolean fullFormatting;
        // Formatting is off only for messages whose priority equals the default folder and whose
        // sort key is not 5. A default-folder message with sort key 5 still gets full formatting.
        if (message.getPriority().intValue() == Attachment.DEFAULT_FOLDER.intValue() && message.getSortKey().intValue() != 5) {
            fullFormatting = false;
        } else {
            fullFormatting = true;
        }

        // Both branches pick the same icons for the current mode; only the text given to the
        // reader differs.
        if (showAltOnly) {
            messageReader.setContent(message.getAltText(),
                    ThemeConfig.buildIconForKey(ThemeConfig.isCompactMode() ? (short) 37 : (short) 47),
                    ThemeConfig.buildIconForKey(!ThemeConfig.isCompactMode() ? (short) 39 : (short) 38), fullFormatting, true,
                    context);
        } else {
            messageReader.setContent(message.getText(),
                    ThemeConfig.buildIconForKey(!ThemeConfig.isCompactMode() ? (short) 47 : (short) 37),
                    ThemeConfig.buildIconForKey(ThemeConfig.isCompactMode() ? (short) 38 : (short) 39), fullFormatting, true,
                    context);
        }

        // Scrolls to the end after the content is set; the reader was reset with scrollTo(-1)
        // earlier in this method.
        messageReader.scrollToEnd();
        // The link row is always removed. When the parsed text has at least one link, the row is
        // refilled with repaint switched off and put back just before the reader. relayout then
        // applies whichever layout results.
        super.removeComponent(centerPanel);
        if (messageReader.getTextView().getLinks().count() != 0) {
            this.comboBox.setRepaintEnabled(false);
            this.comboBox.clear();

            for (int index = 0; index < messageReader.getTextView().getLinks().count(); index++) {
                this.comboBox.addItem(messageReader.getTextView().getLinks().get(index), (short) -1);
            }

            this.comboBox.setRepaintEnabled(true);
            super.insertComponent(super.indexOfComponent(messageReader), centerPanel);
        }

        super.relayout();
        Attachment current = (Attachment) super.getItem();
        actionBar.setText((String) null);
        actionBar.setIcon((Icon) null);
        // Same condition as openContent in onRefresh: a detail together with data, or a link.
        if (current.getDetail() != null && current.getData() != null || current.getLink() != null) {
            actionBar.setText(Resources.lookupString((short) 12726));
            actionBar.setIcon(Resources.getImage((short) 12755, (short) 4, true));
        }

    }

    @Override
    protected final void applyFlag(Object source, Object target) {
        // Copies all of the source attachment into the target through copyFrom.
        Attachment message = (Attachment) source;
        ((Attachment) target).copyFrom(message);
    }

    @Override
    protected final void clearValue(Object item, boolean flag) {
        // Makes the item reusable: it is cleared, its flag is set to true, and recipients,
        // recipient text and alt text become null. The boolean argument is not used.
        Attachment message = (Attachment) item;
        message.clear();
        message.setFlag(AppContext.booleanTrue);
        message.setRecipients((StringList) null);
        message.setRecipientText((String) null);
        message.setAltText((String) null);
    }

    @Override
    public final void handleMessage(String message) {
    }

    @Override
    public final void readFrom(String name, DataInputStream stream, long length) {
    }

    @Override
    public final void onError(String errorMessage, Exception exception) {
        // With an exception, error dialog 1461 shows its message; otherwise the error text is
        // shown as a notice.
        if (exception != null) {
            AlertDialog.showError(Resources.lookupString((short) 1461), exception.getMessage());
        } else {
            AppContext.getInstance().showNotice(errorMessage);
        }

    }

    @Override
    public final void handleData(String name, byte[] data) {
    }

    @Override
    public final void onDataReceived(String name, byte[] data, boolean complete, Exception exception) {
    }

    @Override
    public final void updateItems(Vector menu, Vector mainMenu) {
        // Adds four entries after the item form's own: reply menu, send via, contact menu and copy
        // text.
        super.updateItems(menu, mainMenu);
        NavigationState.addMenuCommand(Commands.replyMenu(), menu, mainMenu);
        NavigationState.addMenuCommand(Commands.sendVia(), menu, mainMenu);
        NavigationState.addMenuCommand(Commands.contactMenu(), menu, mainMenu);
        NavigationState.addMenuCommand(FocusStates.copyText(), menu, mainMenu);
    }

    /** open under the name the rooms list opens a stored message of an account by. */
    public final boolean setupForItem(GameRoot connection, Attachment message, short screenId, boolean replyEnabled, Icon icon) {
        // Same as open, and so as openMessage.
        return this.open(connection, message, screenId, replyEnabled, icon);
    }

    /** startReply under the name the archive opens a stored item in the compose screen by. */
    public final void setupForItem(Attachment attachment, short screenId, Icon stateDeco) {
        this.startReply(attachment, screenId, stateDeco);
    }

    /**
     * Shows an item with no connection: reply, forwarding and flagged are off and the item index
     * is -1. The item is set rather than loaded by index, as it is in openMessage.
     */
    public final void startReply(Attachment attachment, short screenId, Icon stateDeco) {
        this.flagged = false;
        this.replyEnabled = false;
        this.connection = null;
        super.setItem(screenId, attachment);
        super.setEditing(false);
        super.setItemIndex(-1);
        super.setActions(true, false);
        this.forwardEnabled = false;
        super.setModified(false);
        this.stateInfo = stateDeco;
    }

    @Override
    public final void onItem(Event widget) {
        // The action button opens the content; any other widget event opens the link menu.
        if (widget == actionBar) {
            this.onCommand((Command) Commands.openContent(), (Object) null);
        } else {
            this.onCommand((Command) Commands.linkMenu(), (Object) null);
        }

    }

    @Override
    public final void onCommand(Command cmd, Object data) {
        // data supplies the text and an optional attachment. A String is used as it is. An
        // Attachment gives its text, or its alt text when the text is null, plus a new export into
        // 7 slots when it holds bytes. EmtlManager handles the command first, and appCommand is
        // dropped while a request is pending. Commands matched by none of the branches go to the
        // item form.
        Object[] args = null;
        String text = null;
        if (data instanceof String) {
            text = (String) data;
        } else if (data instanceof Attachment) {
            if (((Attachment) data).getText() != null) {
                text = ((Attachment) data).getText();
            } else {
                text = ((Attachment) data).getAltText();
            }

            if (((Attachment) data).getData() != null) {
                args = new Object[7];
                ((Attachment) data).exportTo(args);
            }
        }

        if (EmtlManager.getInstance().handleAction(text, args, cmd, super.getContext(), null)
                || cmd == Commands.appCommand() && Application2.getInstance().getPendingRequest() != null) {
            return;
        }

        if (cmd == FocusStates.shareText()) {
            // The email request has MAIL_FIELD_COUNT slots and carries only the text and the
            // exported attachment.
            Object[] request = new Object[AppContext.MAIL_FIELD_COUNT];
            request[0] = null;
            request[AppContext.SUBJECT_INDEX] = null;
            request[AppContext.TEXT_INDEX] = text;
            request[AppContext.ATTACHMENT_INDEX] = args;
            AppContext.getInstance().sendEmail(request);
        } else if (cmd == Commands.sendVia()) {
            EmtlManager.getInstance().send(super.getContext(), this, (StreamHandler) this, (Attachment) super.getItem(), null, null, false, false, false);
        } else if (cmd == Commands.sendLinkVia()) {
            // The combo box is repainted before its selection is read; element 0 of the selected
            // entry is the link.
            this.comboBox.repaint();
            Application2.getInstance().send(super.getContext(), this, (StreamHandler) this, null, (String) ((Object[]) this.comboBox.getSelectedItem())[0], null,
                    false, false, false);
        } else if (cmd == Commands.linkMenu()) {
            // The popup is rebuilt on every call. An image with a preview gets download until the
            // preview is loaded and open after that; other links get open and download. Save
            // appears only when AppContext.canSave() allows it, while send and send-via always
            // appear.
            MainWindow.getInstance().clearItems();
            this.comboBox.repaint();
            if (data instanceof Attachment && ((Attachment) data).getPreview() != null) {
                if (!((Attachment) data).isPreviewLoaded()) {
                    MainWindow.getInstance().addItem(Commands.downloadImage());
                } else {
                    MainWindow.getInstance().addItem(Commands.openImageLink());
                }
            } else {
                MainWindow.getInstance().addItem(Commands.openLink());
                MainWindow.getInstance().addItem(Commands.downloadLink());
            }

            if (AppContext.canSave()) {
                MainWindow.getInstance().addItem(Commands.saveLink());
            }

            MainWindow.getInstance().addItem(Commands.sendLink());
            MainWindow.getInstance().addItem(Commands.sendLinkVia());
            MainWindow.getInstance().showMenu(super.getContext(), this, this, data, Commands.linkMenu());
        } else if (cmd == FocusStates.copyText()) {
            // Without text from data, the current item's text is used, or its alt text when the
            // text is null.
            if (text == null && super.getItem() != null && super.getItem() instanceof Attachment) {
                if (((Attachment) super.getItem()).getText() != null) {
                    text = ((Attachment) super.getItem()).getText();
                } else {
                    text = ((Attachment) super.getItem()).getAltText();
                }
            }

            // The text is stored only when a clipboard is available; otherwise message 1683 is
            // shown.
            if (AppContext.getInstance().isClipboardAvailable()) {
                MainWindow.getInstance().showPopup((Popup) null, true);
                AppHelper.setPreference(text);
            } else {
                AlertDialog.showMessage((short) 1683, (String) null);
            }
        } else if (cmd == Commands.contactMenu()) {
            // Entries are added only for the fields the item has, with the save entries also
            // depending on AppContext.canSave().
            MainWindow.getInstance().clearItems();
            if (((Attachment) super.getItem()).getAltText() != null) {
                if (AppContext.canSave()) {
                    MainWindow.getInstance().addItem(Commands.saveAltText());
                }

                MainWindow.getInstance().addItem(FocusStates.sendAltText());
            }

            if (((Attachment) super.getItem()).getText() != null) {
                if (AppContext.canSave()) {
                    MainWindow.getInstance().addItem(Commands.saveText());
                }

                MainWindow.getInstance().addItem(FocusStates.sendText());
            }

            MainWindow.getInstance().showMenu(super.getContext(), this, this, null, Commands.contactMenu());
        } else if (cmd == Commands.replyMenu()) {
            MainWindow.getInstance().clearItems();
            MainWindow.getInstance().addItem(Commands.reply());
            MainWindow.getInstance().addItem(Commands.forward());
            MainWindow.getInstance().showMenu(super.getContext(), this, this, null, Commands.replyMenu());
        } else if (cmd == Commands.openThread()) {
            Attachment message = (Attachment) super.getItem();
            // Uses the connection's owner to show the thread by id and key from the current
            // screen.
            this.connection.getOwner().showMessage(message.getThreadId(), message.getThreadKey(), super.getContext().getScreenId());
        } else if (cmd == Commands.openContent() || cmd == Commands.saveText() || cmd == Commands.saveAltText() || cmd == FocusStates.sendAltText()
                || cmd == FocusStates.sendText()) {
            // These item commands reach dispatchCommand with no link. The link commands below pass
            // the combo box selection instead.
            dispatchCommand(cmd, (Attachment) super.getItem(), super.getContext(), this.connection, this, null, this);
        } else if (cmd == Commands.openLink() || cmd == Commands.downloadLink() || cmd == Commands.saveLink() || cmd == Commands.sendLink()
                || cmd == Commands.openImageLink() || cmd == Commands.downloadImage()) {
            this.comboBox.repaint();
            dispatchCommand(cmd, (Attachment) super.getItem(), super.getContext(), this.connection, this,
                    (String) ((Object[]) this.comboBox.getSelectedItem())[0], this);
        } else if (cmd == super.getDeleteCommand()) {
            // Deleting needs message 1073 and form validation, and a stored item (index not -1)
            // also needs confirmation 12398. After the delete, a message with a thread id asks for
            // confirmation 12266 before the view closes and navigates; without a thread id it
            // closes at once.
            if (confirmAction(true, (String) null)) {
                Attachment message = (Attachment) super.getItem();
                if (message.getStoredIndex() == -1 || AlertDialog.confirm((short) 12398, message.getThreadId())) {
                    message.delete(true, false);
                    if (message.getThreadId() == null || AlertDialog.confirm((short) 12266, message.getThreadId())) {
                        super.getContext().setClosing(true);
                        super.getContext().setKeepState(true);
                        super.getContext().setRefreshOnReturn(true);
                        super.getContext().getNavigator().navigate((short) 1, (short) 1, false, super.getScreenId(), (short) -1, null);
                    }
                }
            }
        } else if (cmd == Commands.showSender()) {
            Attachment message = (Attachment) super.getItem();
            this.connection.getOwner().showMessage(message.getSender(), null, super.getContext().getScreenId());
        } else if (cmd != Commands.reply() && cmd != Commands.forward()) {
            super.onCommand(cmd, data);
        } else {
            // Reply addresses the reply-to value, or the sender when there is none. Both titles
            // append the alt text, or an empty string when it is null. Forward passes no
            // recipients but does pass the message text and, when there is an attachment, its
            // fields exported into pendingArgs.
            PostComposer composeForm = (PostComposer) ObjectAccess.getScreen((short) 599).getController();
            Attachment message = (Attachment) super.getItem();
            StringList recipients = new StringList();
            if (message.getReplyTo() == null) {
                recipients.add(message.getSender());
            } else {
                recipients.add(message.getReplyTo());
            }

            String altText = message.getAltText();
            if (altText == null) {
                altText = "";
            }

            String recipientText = message.getRecipientText();
            // for protocol 2 only the part before the first '/' is kept
            if (this.connection != null && this.connection.getIdValue().intValue() == 2 && message.getRecipientText() != null) {
                // For example, "user/home" becomes "user", and text without a '/' is kept whole.
                recipientText = recipientText.indexOf(47) != -1 ? recipientText.substring(0, recipientText.indexOf(47)) : recipientText;
            }

            if (cmd == Commands.reply()) {
                String title = Resources.lookupString((short) 12259) + altText;
                composeForm.prepare(this.connection, message.getSortKey().intValue(), recipients, super.getScreenId(), recipientText, (String) null, -1,
                        message.getSubject(), title, (String) null, (Object[]) null, true);
            } else {
                String title = Resources.lookupString((short) 12735) + altText;
                Object[] forwardArgs = null;
                if (message.getDetail() != null) {
                    AppContext.clearArray(pendingArgs);
                    message.exportTo(pendingArgs);
                    forwardArgs = pendingArgs;
                }

                composeForm.prepare(this.connection, message.getSortKey().intValue(), (StringList) null, super.getScreenId(), recipientText, (String) null, -1,
                        message.getSubject(), title, message.getText(), forwardArgs, true);
            }

            // Before compose screen 599 is swapped in, the context is set to close, refresh on
            // return and keep state.
            super.getContext().setClosing(true);
            super.getContext().setRefreshOnReturn(true);
            super.getContext().setKeepState(true);
            ObjectAccess.swapEntriesKeepState(super.getContext().getScreenId(), (short) 599);
        }

    }

    /** openMessage under the name the chat panel opens a message by. */
    public final boolean open(GameRoot connection, Attachment message, short screenId, boolean replyEnabled, Icon icon) {
        return this.openMessage(connection, message, screenId, replyEnabled, icon);
    }

    /**
     * A non-null connection is needed, because refreshItem and the id checks below use it. A null
     * subject is filled with the connection's display name before the item is set. flagged is true
     * exactly when the message has a stored index.
     */
    public final boolean openMessage(GameRoot connection, Attachment message, short screenId, boolean replyEnabled, Icon icon) {
        this.flagged = false;
        this.forwardEnabled = false;
        this.replyEnabled = replyEnabled;
        this.connection = connection;
        if (message.getSubject() == null && connection != null) {
            message.setSubject(connection.getDisplayName());
        }

        super.setItem(screenId, message);
        super.setEditing(false);
        super.setItemIndex(-1);
        super.setActions(true, false);
        connection.getOwner().refreshItem(message, false, false);
        if (message.getStoredIndex() != -1) {
            this.flagged = true;
        }

        // Forwarding is on unless the connection id is 5, or the id is 2 and the sender has no
        // "@". For example, id 2 with sender "a@b" enables it, id 2 with "abc" does not, and id 5
        // never does.
        if (connection.getIdValue().intValue() != 5
                && (connection.getIdValue().intValue() != 2 || message.getSender() != null && message.getSender().indexOf("@") != -1)) {
            this.forwardEnabled = true;
        }

        super.setModified(false);
        this.stateInfo = icon;
        return true;
    }

    @Override
    public final boolean canAccept(Command cmd) {
        // Only these four commands are accepted, the same ones updateItems adds; isItemEnabled
        // answers the same way.
        return cmd == Commands.sendVia() || cmd == FocusStates.copyText() || cmd == Commands.replyMenu() || cmd == Commands.contactMenu();
    }

    @Override
    public final void onRefresh() {
        // Commands are added with their placement numbers. openContent uses the same condition as
        // the action button.
        Attachment message = (Attachment) super.getItem();
        if (message.getDetail() != null && message.getData() != null || message.getLink() != null) {
            super.getContext().addCommand(Commands.openContent(), 2);
        }

        // The thread command is offered only on screen 581 and only when the message has a thread
        // id.
        if (super.getContext().getScreenId() == 581 && message.getThreadId() != null) {
            super.getContext().addCommand(Commands.openThread(), 4);
        }

        if (this.replyEnabled) {
            super.getContext().addCommand(Commands.replyMenu(), 3);
        }

        if (this.forwardEnabled) {
            super.getContext().addCommand(Commands.showSender(), 3);
        }

        if (message.getAltText() != null || message.getText() != null) {
            super.getContext().addCommand(Commands.contactMenu(), 3);
        }

        super.getContext().addCommand(Commands.sendVia(), 5);
        super.getContext().addCommand(FocusStates.copyText(), 3);
        super.onRefresh();
    }

    @Override
    public final void dispose(Task context) {
        // Releases the reader, the combo box and the header widgets and drops the references to
        // them. Clearing the static pendingArgs also clears it for any other instance. The item
        // form is disposed last.
        if (this.messageReader != null) {
            this.messageReader.dispose();
            this.messageReader = null;
        }

        if (this.comboBox != null) {
            this.comboBox.dispose();
            this.comboBox = null;
        }

        this.centerPanel = null;
        this.subjectLabel.dispose();
        this.valueLabel.dispose();
        this.toPanel.dispose();
        this.ccPanel.dispose();
        this.bccPanel.dispose();
        this.detailsLabel.dispose();
        this.actionBar.dispose();
        this.fromLabel.dispose();
        this.sizeLabel.dispose();
        this.subjectLabel = null;
        this.valueLabel = null;
        this.toPanel = null;
        this.ccPanel = null;
        this.bccPanel = null;
        this.detailsLabel = null;
        this.fromLabel = null;
        this.sizeLabel = null;
        this.connection = null;
        AppContext.clearArray(pendingArgs);
        super.dispose(context);
    }

    @Override
    protected final void releaseItem(Object item) {
    }

    @Override
    protected final void resetItem(Object item) {
        ((Attachment) item).release();
    }

    @Override
    protected final Object createItem() {
        // Each slot gets a new empty Attachment, and createDefaultValue uses the same method.
        return new Attachment();
    }

    // The item form's hooks, each run by the hook of this view that names the same step.

    @Override
    protected final Object createDefaultValue() {
        return this.createItem();
    }

    @Override
    protected final void clearValue(Object item) {
        this.releaseItem(item);
    }

    @Override
    protected final void detachValue(Object item) {
        this.resetItem(item);
    }

    @Override
    protected final void replaceValue(Object source, Object target) {
        this.applyFlag(source, target);
    }

    /**
     * The boolean form goes to clearValue(item, flag), which resets the item for reuse.
     */
    @Override
    protected final void applyFlag(Object item, boolean flag) {
        this.clearValue(item, flag);
    }

    /** Event 16 (save the content) is this view's own; the others are the item form's. */
    @Override
    public final void notifyEvent(int action, Task context, Object data) {
        if (action == 16) {
            this.handleAction(action, context, data);
        } else {
            super.notifyEvent(action, context, data);
        }
    }

    @Override
    public final boolean isItemEnabled(Command cmd) {
        return this.canAccept(cmd);
    }

    @Override
    public final void onError(String name, byte[] data, boolean complete, Exception exception) {
        // Forwards to onDataReceived, which does nothing.
        this.onDataReceived(name, data, complete, exception);
    }

    /** Asks whether to go on (message 1073), then checks the form as the item form's delete does. */
    private boolean confirmAction(boolean focus, String alertMessage) {
        // validate runs only when the dialog returns true.
        return AlertDialog.showCodedCheck((short) 1073, (String) null) && super.validate(focus, alertMessage);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
