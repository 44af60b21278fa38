/*
 * Edits one XMPP account as a paged form whose record is a 43-slot Object array. onEnter builds
 * the widgets: six pages in the full form, or a short name-and-resource form drawn on the form
 * itself. applyValue copies record slots into the widgets and clearValue copies them back, using
 * the same slot numbers. onFinish and the item and state listeners then show or hide dependent
 * fields. onCommand checks the input (validate, then buildValidationErrors in the full form) and
 * posts notification codes to the view's dispatcher. The dispatcher delivers them back to
 * notifyEvent, which updates the account and its profile store. setEmbedded, setModal, setEditing
 * and setReadOnlyMode change which widgets onEnter creates, so they only take effect if they run
 * before it.
 */
package unnamed;

import java.util.Vector;

public final class XmppAccountPanel extends ChatForm {
    /**
     * Set only to true, by setEmbedded, setEditing or setModal. When true, onEnter makes the name
     * read-only, drops the default command, adds the cancel button and skips the anonymous group.
     * onRefresh then only switches command slot 0 between cancel and save.
     */
    private boolean embedded;
    /**
     * JID from slot 0, captured by onAttachItem in the full form. Notifications 1 and 9 in
     * notifyEvent reload the account only when it still matches the account's current JID.
     */
    private String originalName;
    private AlertButton cancelButton;
    /**
     * When true, the anonymous group and the menu and save-and-connect buttons are not created.
     * After a save, notifyEvent closes the screen and applies the account flags.
     */
    private boolean readOnlyMode;
    /**
     * First page in the full form; in the compact form, the form itself (set in onEnter).
     */
    private Panel rootPanel;
    private TextInput nameField, resourceField;
    /**
     * Exists only when the form is neither embedded nor read-only, so every use is guarded by a
     * null check or by those two flags. Its one box is checked exactly when record slot 37 is
     * null.
     */
    private OptionGroup anonymousGroup;
    private Panel accountPanel, proxyPanel, connectionPanel, secureGroupPanel, mainPanel;
    private TextInput jidField, domainField, hostField, portField, passwordField, httpProxyField, proxyHostField, proxyPortField;
    private Spinner pingSpinner, timeoutSpinner, progressSpinner, proxyTimeoutSpinner;
    /**
     * In the full form, priorityField holds slot 24, connectionModeField slot 20, transportField
     * slot 10, proxyTypeField slot 18, connectionTypeField slot 36 and optionsField slot 34.
     */
    private StandardListForm priorityField, connectionModeField, transportField, proxyTypeField, connectionTypeField, optionsField;
    private StandardListForm secureModeField;
    /**
     * serverField holds slot 28 and fallbackField slot 29. Both are filled with default entries in
     * onAttachItem.
     */
    private ListFieldHolder serverField, fallbackField;
    /**
     * Slot 21. It is shown only while the connection mode index is 2 (see updateProxyLayout).
     */
    private ListFieldHolder proxyListField;

    /**
     * Each group's boolean array maps, index by index, onto record slots, as listed in applyValue
     * and clearValue.
     */
    private OptionGroup securityGroup, encryptionGroup, flagsGroup, compressionGroup;

    /**
     * Text label on the connection page. onAttachItem sets it to "?" or to the first key of the
     * account's contact table. The useProxy command copies this text into the proxy list.
     */
    private Panel proxyLabel;
    private OptionGroup noticeGroup, autoLoginGroup, tlsGroup;
    /**
     * Set by loadFrom. Only the compact form shows it, appended to the title in onShowing.
     */
    private String pendingError;
    private Account account;
    private boolean fullForm, showHostEdit;
    /**
     * Hint created in onEnter without a parent. onAttachItem puts it at the top of the root page
     * only for a new record on an account that is not connected.
     */
    private Component titlePanel;

    public XmppAccountPanel(final Account account, final short resource, final boolean fullForm, final boolean showHostEdit) {
        // No widgets are built here; onEnter creates them later. This is why flags set through the
        // setters after construction still shape the form, as long as the setters run before
        // onEnter.
        super(resource, (short) 12092, fullForm, "xmppacct", fullForm, true, fullForm, (short) -1, (short) -1);

        this.readOnlyMode = false;
        this.embedded = false;
        this.account = account;
        this.fullForm = fullForm;
        this.showHostEdit = showHostEdit;
    }

    /**
     * Takes the host and port editors off the account page, then puts them back only while the
     * first TLS item is unchecked. Removing first means repeated calls never add them twice.
     */
    private void updateHostFields(final boolean optionsChanged) {
        this.accountPanel.remove(this.hostField.getPeerView());
        this.accountPanel.remove(this.portField.getPeerView());

        if (!this.tlsGroup.getItems()[0].isSelected()) {
            // Host goes right after the TLS group's container, and port right after host. For
            // example, with the container at index 3, host lands at 4 and port at 5.
            this.hostField.attachPeerAt(this.accountPanel, this.accountPanel.indexOf(this.tlsGroup.getContainer()) + 1);
            this.portField.attachPeerAt(this.accountPanel, this.accountPanel.indexOf(this.tlsGroup.getContainer()) + 2);
        }

        // onItem passes true, so the page is laid out again at once. onFinish passes false during
        // the first layout.
        if (optionsChanged)
            this.accountPanel.relayout();
    }

    /**
     * The anonymous group is committed first so its model reflects the current check state, not
     * the last saved one. While the box (save the password) is unchecked the password field
     * (resourceField) is optional and disabled: the login asks for it (Account.login, slot 37).
     */
    private void updateProxyFields(final boolean optionsChanged) {
        this.anonymousGroup.repaint();

        // Index 0 is the group's only box.
        final boolean isAnonymous = ((boolean[]) this.anonymousGroup.getBinding().getValue())[0];

        if (!isAnonymous) {
            this.resourceField.setOptional(true);
            ComponentStyler.setEditorEnabled(this.resourceField, false, false);
        } else {
            this.resourceField.setOptional(false);
            ComponentStyler.setEditorEnabled(this.resourceField, true, true);
        }

        // Relayout happens only on a user toggle (onItem). onFinish passes false.
        if (optionsChanged) {
            this.resourceField.getPeerView().relayout();
            this.rootPanel.relayout();
        }
    }

    private final void updateProxyLayout() {
        // Slot 11 box. When checked, the HTTP proxy address takes the place of host and port, both
        // in the layout and in the checks in buildValidationErrors.
        final boolean autoLogin = this.autoLoginGroup.getItems()[0].isSelected();

        // Clear active
        this.proxyPanel.remove(this.httpProxyField.getPeerView());
        // All five proxy widgets are removed whatever state they were in, so the attach steps
        // below always start from an empty set and never duplicate a widget.
        this.proxyPanel.remove(this.proxyTypeField.getContent());
        this.proxyPanel.remove(this.proxyHostField.getPeerView());
        this.proxyPanel.remove(this.proxyPortField.getPeerView());
        this.proxyPanel.remove(this.proxyTimeoutSpinner.getDisplayComponent());

        // Order of attachment fixes the order on the page: HTTP proxy address, timeout spinner,
        // then type list.
        if (autoLogin) {
            this.httpProxyField.attachPeer(this.proxyPanel);
            this.proxyTimeoutSpinner.addToParent(this.proxyPanel);
            this.proxyTypeField.attachTo(this.proxyPanel);

            this.httpProxyField.setOptional(true);

            // Proxy host and port appear only for a proxy type other than row 0, and only when
            // auto-login is checked.
            if (this.proxyTypeField.getSelectedIndex() != 0) {
                this.proxyHostField.attachPeer(this.proxyPanel);
                this.proxyPortField.attachPeer(this.proxyPanel);

                this.proxyHostField.setOptional(true);
                this.proxyPortField.setOptional(true);
            }
        }

        // The proxy list is taken out and put back only for connection mode 2, directly after the
        // mode list.
        this.connectionPanel.remove(this.proxyListField);

        if (this.connectionModeField.getSelectedIndex() == 2) {
            this.proxyListField.attachPeerAt(this.connectionPanel, this.connectionPanel.indexOf(this.connectionModeField.getContent()) + 1);
            this.proxyListField.setOptional(true);
        }

        // Layout
        this.connectionPanel.relayout();
        // Both pages are laid out again on every call; onState and onItem rely on this after a
        // list or box change.
        this.proxyPanel.relayout();
    }

    /**
     * Returns the messages that block a save. An empty list lets the caller go on. A list holding
     * only a null entry means the user declined a question and no message is shown. Besides
     * checking, it can fill the JID and host, reset the priority or connection type after a
     * confirmation, and, on success, write every widget into the record through clearValue.
     */
    private StringList buildValidationErrors() {
        // Record as loaded. In the connected-account block it still holds the old values, because
        // clearValue only overwrites it at the very end.
        final Object[] startData = (Object[]) super.getDefaultValue();

        if (this.jidField.getBinding().getValue() == null) {
            final String name = this.nameField.getBinding().getValue() + "@" + this.domainField.getBinding().getValue();

            this.jidField.setValue((Object) name);
        }

        // The three list fields commit their typed text to their bindings here, so the reads below
        // see what the user entered.
        this.proxyListField.applyText(false, null);
        this.serverField.applyText(false, null);
        this.fallbackField.applyText(false, null);
        // Default of one false entry for when the notice group is absent, so options[0] can always
        // be read.
        boolean[] options = { false };

        if (this.noticeGroup != null)
            options = (boolean[]) this.noticeGroup.getBinding().getValue();

        final boolean[] autoLogin = (boolean[]) this.autoLoginGroup.getBinding().getValue();
        final Integer transport = (Integer) this.connectionTypeField.getBinding().getValue();
        final boolean[] flags = (boolean[]) this.flagsGroup.getBinding().getValue();
        final boolean[] security = (boolean[]) this.securityGroup.getBinding().getValue();
        final boolean[] compression = (boolean[]) this.compressionGroup.getBinding().getValue();
        final StringList errorList = new StringList();

        // Without auto-login and with the TLS item unchecked, host and port are required. An empty
        // host can be filled with the domain if the user agrees to question 14232; otherwise it
        // becomes a message. With auto-login on, only the HTTP proxy address is required.
        if (!autoLogin[0]) {
            if (!this.tlsGroup.getItems()[0].isSelected()) {
                if (this.hostField.getBinding().getValue() == null) {
                    final String hostname = (String) this.domainField.getBinding().getValue();

                    if (hostname != null) {
                        if (!ErrorReporter.ask((short) 14232, hostname)) {
                            errorList.add(ResourceManager.lookupString((short) 1039) + ":" + this.hostField.getLabel());
                        } else
                            this.hostField.setValue((Object) hostname);
                    } else {
                        errorList.add(ResourceManager.lookupString((short) 1039) + ":" + this.hostField.getLabel());
                    }
                }

                if (this.portField.getBinding().getValue() == null) {
                    errorList.add(ResourceManager.lookupString((short) 1039) + ":" + this.portField.getLabel());
                }
            }
        } else if (this.httpProxyField.getBinding().getValue() == null) {
            errorList.add(ResourceManager.lookupString((short) 1039) + ":" + this.httpProxyField.getLabel() + " (HTTP)");
        }

        // Mode 2 shows the proxy list (updateProxyLayout), so that list must not be empty.
        if (((Integer) this.connectionModeField.getBinding().getValue()).intValue() == 2) {
            if (this.proxyListField.getBinding().getValue() == null) {
                errorList.add(ResourceManager.lookupString((short) 1039) + ":" + this.proxyListField.getLabel() + "(SOCKS Proxy)");
            }
        }

        // Mode 0 with compression off and auto-login on also needs a proxy list entry, reported
        // with message 13896.
        if (((Integer) this.connectionModeField.getBinding().getValue()).intValue() == 0 && !compression[0]
                && autoLogin[0] && this.proxyListField.getBinding().getValue() == null) {
            errorList.add(ResourceManager.lookupString((short) 13896) + ":" + this.proxyListField.getLabel() + "(SOCKS Proxy)");
        }

        // Notice and auto-login boxes may not both be checked.
        if (options[0] && autoLogin[0])
            errorList.add(ResourceManager.lookupString((short) 13964));

        // Only for one fixed host in the loaded slot 4, combined with the second flags box.
        if (startData[4] != null && flags[1] && "meebo.org".equals(startData[4]))
            errorList.add(ResourceManager.lookupString((short) 12570));

        // Facebook
        if ((startData[4] != null) && ("chat.facebook.com".equals((String) startData[4]))) {
            // Both widgets are repainted before their bindings are read, as done before other
            // reads in this class.
            this.serverField.repaint();
            this.secureModeField.repaint();

            // For this host, the server list must be empty and the secure mode must be row 3.
            if (this.serverField.getBinding().getValue() != null
                    || ((Integer) this.secureModeField.getBinding().getValue()).intValue() != 3)
                errorList.add(ResourceManager.lookupString((short) 12237));
        }

        // Only for a connected account. Each setting that differs from the loaded record is
        // collected by label and reported under heading 12294. A changed resource (slot 3) also
        // adds message 12295 of its own.
        if (this.account.isConnected()) {
            final StringList keys = new StringList();

            if (!startData[0].equals(this.jidField.getBinding().getValue()))
                keys.add(this.jidField.getLabel());

            if (!startData[1].equals(this.nameField.getBinding().getValue()))
                keys.add(this.nameField.getLabel());

            if (!startData[3].equals(this.resourceField.getBinding().getValue()))
                keys.add(this.resourceField.getLabel());

            if (!startData[22].equals(this.passwordField.getBinding().getValue()))
                keys.add(this.passwordField.getLabel());

            if (((Boolean) startData[11]).booleanValue() != autoLogin[0])
                keys.add(ResourceManager.lookupString((short) 12077));

            if (((Boolean) startData[8]).booleanValue() != security[0])
                keys.add(ResourceManager.lookupString((short) 14072));

            if (((Boolean) startData[7]).booleanValue() != security[2])
                keys.add(ResourceManager.lookupString((short) 14132));

            // Slot 35 counts as on when non-null. A change in either direction is listed.
            if (((startData[35] == null) && (options[0]))
                    || (startData[35] != null && !options[0]))
                keys.add(ResourceManager.lookupString((short) 13963));

            // Host, port and connection type are compared only when the loaded record had
            // auto-login off, matching the fields checked above.
            if (!(Boolean) startData[11]) {
                if (startData[4] != null && !startData[4].equals(this.hostField.getBinding().getValue()))
                    keys.add(this.hostField.getLabel());

                if (startData[5] != null && !startData[5].equals(this.portField.getBinding().getValue()))
                    keys.add(this.portField.getLabel());

                // A missing slot 36 counts as Accounts.altZero, as in applyValue. The default is
                // stored into the record.
                if (startData[36] == null)
                    startData[36] = Accounts.altZero;

                if (((Integer) startData[36]).intValue() != transport.intValue())
                    keys.add(ResourceManager.lookupString((short) 13861));
            }

            // Only a move into or out of mode 2 counts as a change. A switch between two other
            // modes is not listed.
            if (((Integer) startData[20]).intValue() == Accounts.two.intValue() &&
                    ((Integer) this.connectionModeField.getBinding().getValue()).intValue() != 2)
                keys.add(this.connectionModeField.getLabel());

            if (((Integer) startData[20]).intValue() != Accounts.two.intValue() &&
                    ((Integer) this.connectionModeField.getBinding().getValue()).intValue() == 2)
                keys.add(this.connectionModeField.getLabel());

            if (!startData[3].equals(this.resourceField.getBinding().getValue()))
                errorList.add(ResourceManager.lookupString((short) 12295));

            if (keys.size() != 0) {
                // Ask for a decision
                errorList.add(ResourceManager.lookupString((short) 12294));

                for (int n = 0; n < keys.size(); n++)
                    errorList.add(keys.get(n));
            }

            keys.clear();
        }

        // Runs only when nothing has been reported so far. The two questions below may change
        // widgets before the record is written.
        if (errorList.size() == 0) {
            // Reset Priority
            if (this.priorityField.getSelectedIndex() != Priorities.DEFAULT.intValue() &&
                    autoLogin[0] && AlertDialog.confirm(ResourceManager.lookupString((short) 13894))) {
                this.priorityField.setSelected(Priorities.DEFAULT);
                this.priorityField.repaint();
            }

            // Reset Connection Type
            if (this.connectionTypeField.getSelectedIndex() == Accounts.altOne.intValue()
                    && options[0] && AlertDialog.confirm(ResourceManager.lookupString((short) 13965))) {
                // Runs only if the user confirmed after connection type altOne was chosen with the
                // notice box checked; the type becomes altTwo.
                this.connectionTypeField.setSelected(Accounts.altTwo);
                this.connectionTypeField.repaint();
            }

            // With the third flags box unchecked, mode 1 is an error and any other mode needs
            // confirmation 13042. Only when the box is checked or the user confirms is the record
            // filled from the widgets.
            if (((Integer) this.connectionModeField.getBinding().getValue()).intValue() == 1 && !flags[2]) {
                errorList.add(ResourceManager.lookupString((short) 12654));
            } else if (!flags[2] && !AlertDialog.confirm(ResourceManager.lookupString((short) 13042))) {
                // Declined; marks the list without a message
                errorList.add((String) null);
            } else
                clearValue(super.getDefaultValue());
        }

        // The caller inspects only size and the first entry.
        return errorList;
    }

    @Override
    public final void notifyEvent(final int notification, final Task cq, final Object param) {
        // Codes come from dispatcher posts in onCommand. The delete command posts 0. Saving posts
        // 1, or 7 for save-and-connect or when no account exists yet. Reconnect posts 8 and
        // change-resource posts 9.
        switch (notification) {
            case 0: {
                // Read before the superclass handles the event, so the JID in slot 0 is the one
                // being processed.
                final Object[] defValues = (Object[]) super.getDefaultValue();

                super.notifyEvent(notification, cq, param);

                Workspace data;

                data = null;

                try {
                    // Profile store; the finally block releases it even when a lookup or account
                    // call throws.
                    data = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
                    final int row = VCardRecords.findOrCreateIndex(data, (String) defValues[0], null, false);

                    // Last argument false: the existing row is only looked up. -1 means none
                    // exists and no seek is made.
                    if (row != -1)
                        data.seek(row);

                    ArcMucAccounts.setBlacklisted(cq, (String) defValues[0], false);

                    final String accountJID = this.account.getSettings().getString(Account.resourceKeys[3],
                            (String) null);

                    // If the stored current account JID equals this record's JID, the account is
                    // loaded with nulls before reload.
                    if (accountJID != null && accountJID.equals((String) defValues[0]))
                        this.account.loadAccount((String) null, (Object[]) null, false, true);

                    this.account.reload();
                    ArcMucAccounts.update(this.account, (String) defValues[0], cq);
                } finally {
                    if (data != null)
                        AppContext.getInstance().getItemListener().releaseConnection(data);
                }

                break;
            }

            case 1:
            case 7:
            case 8:
            case 9: {
                // All four codes are passed to the superclass as 1. The original code still
                // selects the branches below.
                super.notifyEvent(1, cq, param);

                final Object[] defValues = (Object[]) super.getDefaultValue();

                if (this.fullForm)
                    ComponentStyler.setEditorEnabled(this.jidField, false, false);

                boolean defaultsLoaded;

                // For codes 1 and 9, the account is reloaded later only if its current JID still
                // equals originalName. For 7 and 8 the record is loaded at once, with the last
                // flag true only for 7.
                if (notification != 7 &&
                        notification != 8) {
                    defaultsLoaded = (this.originalName != null) &&
                            (this.account.getAccountValues()[0] != null) &&
                            (this.account.getAccountValues()[0].equals(this.originalName));
                } else {
                    this.account.loadAccount((String) defValues[0], defValues, true,
                            notification == 7);

                    defaultsLoaded = false;
                }

                // When the account's current JID equals the record's, the record is copied into
                // the account values. fillDefaults fills its second array from its first, as in
                // onState.
                if ((this.account.getAccountValues()[0] != null) &&
                        (this.account.getAccountValues()[0].equals(defValues[0]))) {
                    Accounts.fillDefaults(defValues, this.account.getAccountValues(), true);
                }

                // Second load, for codes 1 and 9 on the account that was being edited.
                if (defaultsLoaded)
                    this.account.loadAccount((String) defValues[0], defValues, true,
                            notification == 7);

                Workspace data;

                data = null;

                try {
                    data = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);

                    // Last argument true, as opposed to the false lookup in the delete case, so
                    // the profile row is created when missing.
                    VCardRecords.findOrCreateIndex(data, (String) defValues[0], null, true);
                } finally {
                    if (data != null)
                        AppContext.getInstance().getItemListener().releaseConnection(data);
                }

                // Marks the JID with true, the reverse of the false set in the delete case.
                ArcMucAccounts.setBlacklisted(cq, (String) defValues[0], true);

                // Code 8 reconnects the account and code 9 sends credentials; both first reset the
                // main window title.
                if (notification == 8) {
                    MainWindow.getInstance().updateTitle(ResourceManager.lookupString((short) 12092));

                    this.account.reconnect();
                } else if (notification == 9) {
                    MainWindow.getInstance().updateTitle(ResourceManager.lookupString((short) 12092));

                    this.account.sendCredentials();
                } else if (param == Commands.saveAndConnect()) {
                    // Save and connect: the form closes first (as apply does), then the account just
                    // made the current one logs in, so its password form 1046 or 608 stays in front.
                    cq.getNavigator().select((short) -1);
                    ObjectAccess.swapEntries(super.getView().getDisplay(), super.getTarget());
                    this.account.applyFlags(true, false, false, true, true, true);
                }

                // Read-only forms close after any save, turn compression off and apply the same
                // flags as save-and-connect.
                if (this.readOnlyMode) {
                    cq.getNavigator().select((short) -1);

                    this.account.setCompression(false);
                    this.account.applyFlags(true, false, false, true, true, true);
                }

                break;
            }
        }
    }

    @Override
    protected final void bindSlot(final RecordSet cursor, final Object object) {
        // Loads a stored record into the form's Object array; applyToSlot writes it back.
        cursor.copyValues((Object[]) object);
    }

    @Override
    public final void onEnter(final Task cq) {
        // Superclass setup runs first, so getPages, getFields and getView are ready for the
        // widgets below.
        super.onEnter(cq);

        // The six pages are added as root, main, secure, account, proxy, connection, and get(0) to
        // get(5) below use this insertion order. The setTitle calls are ordered differently but
        // name each panel directly.
        if (this.fullForm) {
            super.getPages().add(this.rootPanel = new Panel());
            super.getPages().add(this.mainPanel = new Panel());
            super.getPages().add(this.secureGroupPanel = new Panel());
            super.getPages().add(this.accountPanel = new Panel());
            super.getPages().add(this.proxyPanel = new Panel());
            super.getPages().add(this.connectionPanel = new Panel());
            super.getPages().setTitle((short) -1, (short) 1102, this.rootPanel);
            super.getPages().setTitle((short) -1, (short) 12456, this.accountPanel);
            super.getPages().setTitle((short) -1, (short) 1323, this.mainPanel);
            super.getPages().setTitle((short) -1, (short) 12095, this.secureGroupPanel);
            super.getPages().setTitle((short) -1, (short) 1538, this.proxyPanel);
            super.getPages().setTitle((short) -1, (short) 12061, this.connectionPanel);

            super.getPages().get(0).append(ComponentStyler.createTitledPanel((short) 14118));
            super.getPages().get(1).append(ComponentStyler.createTitledPanel((short) 14119));
            super.getPages().get(2).append(ComponentStyler.createTitledPanel((short) 14109));
            super.getPages().get(3).append(ComponentStyler.createTitledPanel((short) 14104));
            super.getPages().get(4).append(ComponentStyler.createTitledPanel((short) 14120));
            super.getPages().get(5).append(ComponentStyler.createTitledPanel((short) 14121));
        } else
            this.rootPanel = this;

        // Compact form: a hint label at the top of the form itself.
        if (!this.fullForm) {
            ComponentStyler.createHintLabel(this.rootPanel, (short) 14262);

            if (this.fullForm || this.showHostEdit) {
                final Component panel = ComponentStyler.createHintLabel(this.rootPanel, (short) 14319);
                panel.getStyle().setMargins(0, panel.getStyle().getFont().getHeight());
            }
        }

        if (this.fullForm) {
            // Built without a parent; onAttachItem decides whether it is shown.
            this.titlePanel = DialogBuilder.createHintLabel((Panel) null, (short) 13644);
            // The JID editor exists only in the full form. Code that reads jidField must therefore
            // be on a full-form path.
            this.jidField = ComponentStyler.createEditorWithText(this.rootPanel, this, super.getPages(),
                    (short) 12063, (short) -1, null, 256, 0, 1, true, null, null,
                    super.getView());
            this.jidField.attachPeer(this.rootPanel);
            super.getFields().addElement(this.jidField);
        }

        this.nameField = ComponentStyler.createEditorWithText(this.rootPanel, this, super.getPages(),
                (short) 1133, (short) -1, null, 256, 0, 1, false, null, null, super.getView());
        this.nameField.attachPeer(this.rootPanel);
        super.getFields().addElement(this.nameField);

        // Embedded forms show the name fixed and have no default command; onRefresh sets slot 0
        // instead.
        if (this.embedded) {
            this.nameField.setEditable(false);

            super.setDefaultCommand((Command) null);
        }

        // The domain editor exists in the full form or with showHostEdit; elsewhere domainField
        // stays null, which the compact save path checks.
        if (this.fullForm || this.showHostEdit) {
            this.domainField = ComponentStyler.createEditorWithText(this.rootPanel, this, super.getPages(),
                    (short) 12108, (short) -1, null, 256, 0, 1, false, null, null, super.getView());
            this.domainField.attachPeer(this.rootPanel);
            super.getFields().addElement(this.domainField);
        }

        this.resourceField = ComponentStyler.createEditorWithText(this.rootPanel, this, super.getPages(),
                (short) 1134, (short) -1, null, 256, 65536, 1, false,
                null, null, super.getView());
        this.resourceField.attachPeer(this.rootPanel);
        super.getFields().addElement(this.resourceField);

        if (this.embedded) {
            // Only embedded forms get this button. onItem maps a click on it to the apply command.
            this.cancelButton = new AlertButton((short) 12053,
                    (short) -1, this, false, 4, true, true, false, (byte) 0);
            this.rootPanel.append(this.cancelButton);
        }

        if (!this.embedded && !this.readOnlyMode) {
            // Its listener is this form, so toggling the box reaches onItem and then
            // updateProxyFields.
            this.anonymousGroup = new OptionGroup((short) -1, false, 7, super.getPages());
            this.anonymousGroup.setItemCodes(new short[][] { { 13969, -1 } });
            this.anonymousGroup.setListener(this);
            super.getFields().addElement(this.anonymousGroup);
            this.anonymousGroup.attachTo(this.rootPanel);
        }

        // Item order in each group is the index order of its boolean array. Encryption maps to
        // slots 32 and 33. Security maps to 8, to whether 38 is non-null, and to 7. Flags map to
        // 23, 26, 31 and 6.
        if (this.fullForm) {
            this.mainPanel.append(ComponentStyler.createSmallPanel((short) 14087, 1));
            this.encryptionGroup = new OptionGroup((short) -1, false, 7,
                    super.getPages());
            this.encryptionGroup.setItemCodes(new short[][] {
                    { 13002, -1 },
                    { 13003, -1 } });
            super.getFields().addElement(this.encryptionGroup);
            this.encryptionGroup.attachTo(this.mainPanel);

            this.mainPanel.append(ComponentStyler.createSmallPanel((short) 14088, 1));
            this.securityGroup = new OptionGroup((short) -1, false, 7,
                    super.getPages());
            this.securityGroup.setItemCodes(new short[][] {
                    { 14072, -1 },
                    { 14045, -1 },
                    { 14132, -1 } });
            super.getFields().addElement(this.securityGroup);
            this.securityGroup.attachTo(this.mainPanel);

            this.mainPanel.append(ComponentStyler.createSmallPanel((short) 1690, 1));
            this.flagsGroup = new OptionGroup((short) -1, false, 7,
                    super.getPages());
            this.flagsGroup.setItemCodes(new short[][] {
                    { 12067, -1 },
                    { 12093, -1 },
                    { 12049, -1 },
                    { 13955, -1 } });
            super.getFields().addElement(this.flagsGroup);
            this.flagsGroup.attachTo(this.mainPanel);

            // Built with the account page as parent but attached to the main page.
            this.optionsField = new StandardListForm(this.accountPanel, this, super.getPages(),
                    (short) 13424, (short) -1, 0, true, true, null, true);
            super.getFields().addElement(this.optionsField);
            this.optionsField.addResourceRow((short) 13425, (short) -1);
            this.optionsField.addResourceRow((short) 13426, (short) -1);
            this.optionsField.addResourceRow((short) 13427, (short) -1);
            this.optionsField.attachTo(this.mainPanel);

            // Its listener is this form: toggling it calls updateHostFields, which shows host and
            // port only while it is unchecked.
            this.tlsGroup = new OptionGroup((short) -1, false, 7,
                    super.getPages());
            this.tlsGroup.setItemCodes(new short[][] { { 14287, -1 } });
            this.tlsGroup.setListener(this);
            super.getFields().addElement(this.tlsGroup);
            this.tlsGroup.attachTo(this.accountPanel);

            this.hostField = ComponentStyler.createEditorWithText(this.accountPanel, this,
                    super.getPages(), (short) 1135, (short) -1, null, 256, 0, 1, true, null,
                    null, super.getView());
            this.hostField.attachPeer(this.accountPanel);
            super.getFields().addElement(this.hostField);

            // Port editor holds slot 5; the save path reads it as an Integer.
            this.portField = ComponentStyler.createEditor(this.accountPanel, this,
                    super.getPages(), (short) 1136, (short) -1, 4, 2, 0, true, null);
            this.portField.attachPeer(this.accountPanel);
            super.getFields().addElement(this.portField);

            this.passwordField = ComponentStyler.createEditorWithText(this.accountPanel,
                    this, super.getPages(), (short) 12064, (short) -1, null, 256, 0, 1, false, null,
                    null, super.getView());
            this.passwordField.attachPeer(this.accountPanel);
            super.getFields().addElement(this.passwordField);

            // Ping interval bounded to 5 to 60. The timeout below is bounded to 10 to 300, the
            // proxy timeout to 2 to 20 and the progress spinner to 0 to 100.
            this.pingSpinner = new Spinner(this.accountPanel, this, (short) 12009, (short) -1,
                    new LongRange(5L, 60L), 1);
            this.pingSpinner.addToParent(this.accountPanel);
            super.getFields().addElement(this.pingSpinner);

            // Three rows, indexes 0 to 2. The save path compares the selected value with
            // Accounts.altOne and may switch it to Accounts.altTwo.
            this.connectionTypeField =
                    new StandardListForm(this.accountPanel, this, super.getPages(), (short) 13861, (short) -1,
                            0, true, true, null, true);
            super.getFields().addElement(this.connectionTypeField);
            this.connectionTypeField.addResourceRow((short) 13862, (short) -1);
            this.connectionTypeField.addResourceRow((short) 13863, (short) -1);
            this.connectionTypeField.addResourceRow((short) 13864, (short) -1);
            this.connectionTypeField.attachTo(this.accountPanel);
            this.connectionTypeField.setActionListener(this);
            this.connectionTypeField.registerListeners();

            this.priorityField = new StandardListForm(this.accountPanel, this, super.getPages(),
                    (short) 12070, (short) -1, 0, true, true, null, true);
            super.getFields().addElement(this.priorityField);
            this.priorityField.addResourceRow((short) 12071, (short) -1);
            this.priorityField.addResourceRow((short) 12072, (short) -1);
            this.priorityField.addResourceRow((short) 12073, (short) -1);
            this.priorityField.addResourceRow((short) 12074, (short) -1);
            this.priorityField.attachTo(this.accountPanel);
            this.priorityField.setActionListener(this);
            this.priorityField.registerListeners();

            this.timeoutSpinner = new Spinner(this.accountPanel, this, (short) 12065,
                    (short) -1, new LongRange(10L, 300L), 10);
            this.timeoutSpinner.addToParent(this.accountPanel);
            super.getFields().addElement(this.timeoutSpinner);

            // Transport rows are plain text, not resource strings; their index is stored in slot
            // 10.
            this.transportField = new StandardListForm(this.accountPanel, this, super.getPages(),
                    (short) 12094, (short) -1, 0, true, true, null, true);
            super.getFields().addElement(this.transportField);
            this.transportField.addTextRow("socket", (short) -1);
            this.transportField.addTextRow("byte", (short) -1);
            this.transportField.addTextRow("iq", (short) -1);
            this.transportField.attachTo(this.accountPanel);

            this.noticeGroup = new OptionGroup((short) -1, false, 7,
                    super.getPages());
            this.noticeGroup.setItemCodes(new short[][] { { 13963, -1 } });
            this.noticeGroup.setListener(this);
            super.getFields().addElement(this.noticeGroup);
            this.noticeGroup.attachTo(this.proxyPanel);

            // Its listener is this form, so toggling auto-login re-runs updateProxyLayout through
            // onItem.
            this.autoLoginGroup = new OptionGroup((short) -1, false, 7,
                    super.getPages());
            this.autoLoginGroup.setItemCodes(new short[][] { { 12077, -1 } });
            this.autoLoginGroup.setListener(this);
            super.getFields().addElement(this.autoLoginGroup);
            this.autoLoginGroup.attachTo(this.proxyPanel);

            // Not attached here. updateProxyLayout adds it to the proxy page only while auto-login
            // is checked; proxyHostField and proxyPortField follow the same rule.
            this.httpProxyField = ComponentStyler.createEditorWithText(this.proxyPanel,
                    this, super.getPages(), (short) 12081, (short) -1, null, 256, 0, 1, true, null,
                    null, super.getView());
            super.getFields().addElement(this.httpProxyField);

            // Attached here, but updateProxyLayout removes it again unless auto-login is checked.
            this.proxyTimeoutSpinner = new Spinner(this.proxyPanel, this, (short) 1138, (short) -1,
                    new LongRange(2L, 20L), 1);
            this.proxyTimeoutSpinner.addToParent(this.proxyPanel);
            super.getFields().addElement(this.proxyTimeoutSpinner);

            // The submit listener sends list changes to onState, which lays out the proxy page
            // again.
            this.proxyTypeField = new StandardListForm(this.proxyPanel, this, super.getPages(),
                    (short) 1139, (short) -1, 0, true, true, Locale2.getCodeString(),
                    true);
            super.getFields().addElement(this.proxyTypeField);
            this.proxyTypeField.addResourceRow((short) 1140, (short) -1);
            this.proxyTypeField.addResourceRow((short) 1141, (short) -1);
            this.proxyTypeField.setSubmitListener(this);
            this.proxyTypeField.registerListeners();

            this.proxyHostField = ComponentStyler.createEditorWithText(this.proxyPanel,
                    this, super.getPages(), (short) 1133, (short) -1, null, 256, 0, 1, true,
                    null, null, super.getView());
            super.getFields().addElement(this.proxyHostField);

            this.proxyPortField = ComponentStyler.createEditorWithText(this.proxyPanel,
                    this, super.getPages(), (short) 1134, (short) -1, null, 256, 65536,
                    1, true, null, null, super.getView());
            super.getFields().addElement(this.proxyPortField);

            this.proxyLabel = ComponentStyler.createTextDetailsPanel((short) 12109, (short) -1,
                    null, false);
            this.connectionPanel.append(this.proxyLabel);

            // Four rows, where index 2 is the mode that shows and requires the proxy list. Changes
            // reach onState and then updateProxyLayout.
            this.connectionModeField = new StandardListForm(this.connectionPanel, this,
                    super.getPages(), (short) 12082, (short) -1, 0, true, true, null, true);
            super.getFields().addElement(this.connectionModeField);
            this.connectionModeField.addResourceRow((short) 12083, (short) -1);
            this.connectionModeField.addResourceRow((short) 12084, (short) -1);
            this.connectionModeField.addResourceRow((short) 12085, (short) -1);
            this.connectionModeField.addResourceRow((short) 13642, (short) -1);
            this.connectionModeField.setSubmitListener(this);
            this.connectionModeField.registerListeners();
            this.connectionModeField.attachTo(this.connectionPanel);

            // Not attached here; updateProxyLayout inserts it after the mode list when needed.
            // restore loads saved entries from the account settings under
            // Account.resourceKeys[12].
            this.proxyListField = new ListFieldHolder(this, super.getPages(), (short) 12086,
                    (short) -1, null, true, Account.resourceKeys[12], this.account.getSettings(),
                    Locale2.getCodeString(), super.getView());
            this.proxyListField.restore();
            super.getFields().addElement(this.proxyListField);

            this.compressionGroup = new OptionGroup((short) -1, false, 7,
                    super.getPages());
            this.compressionGroup.setItemCodes(new short[][] { { 13574, -1 } });
            this.compressionGroup.setListener(this);
            super.getFields().addElement(this.compressionGroup);
            this.compressionGroup.attachTo(this.connectionPanel);

            // Five rows, each with a detail string. Row 3 is required for one host in
            // buildValidationErrors, and row 4 asks question 13986 before a save.
            this.secureModeField = new StandardListForm(this.secureGroupPanel, this, super.getPages(),
                    (short) 12096, (short) -1, 0, true, true, null, true);
            this.secureModeField.setTitleCode((short) 13);
            this.secureModeField.addResourceRow((short) 12100, (short) 12105);
            this.secureModeField.addResourceRow((short) 12099, (short) 12104);
            this.secureModeField.addResourceRow((short) 12098, (short) 12103);
            this.secureModeField.addResourceRow((short) 12097, (short) 12102);
            this.secureModeField.addResourceRow((short) 12101, (short) 12106);
            this.secureModeField.attachTo(this.secureGroupPanel);
            super.getFields().addElement(this.secureModeField);
            this.secureModeField.registerListeners();

            this.serverField = new ListFieldHolder(this, super.getPages(), (short) 12107,
                    (short) -1, null, true, this.account.keyTable[32],
                    this.account.getSettings(), Locale2.getCodeString(), super.getView());
            this.serverField.attachPeer(this.secureGroupPanel);
            super.getFields().addElement(this.serverField);
            this.serverField.restore();

            // Built with the account page as parent but added to the secure page.
            this.progressSpinner = new Spinner(this.accountPanel, this, (short) 12076,
                    (short) -1, new LongRange(0L, 100L), 1);
            this.progressSpinner.addToParent(this.secureGroupPanel);
            super.getFields().addElement(this.progressSpinner);

            this.fallbackField = new ListFieldHolder(this, super.getPages(), (short) 12310,
                    (short) -1, null, true, Account.resourceKeys[13], this.account.getSettings(),
                    Locale2.getCodeString(), super.getView());
            this.fallbackField.attachPeer(this.secureGroupPanel);
            super.getFields().addElement(this.fallbackField);
            this.fallbackField.restore();
        }
    }

    @Override
    public final void onShowing(final Task cq, final NavigationState ee) {
        // Only the compact form shows a preset error from loadFrom, as "title:error".
        if (!this.fullForm && this.pendingError != null)
            getView().setTitle(ResourceManager.lookupString((short) 12092) + ":" + this.pendingError);
    }

    @Override
    protected final void onItemSelected(final Task cq, final Object container,
            final int item) {
        super.onItemSelected(cq, container, item);
    }

    @Override
    public final void onDrag(final TabContainer er, final int fromIndex, final int toIndex) {
        // Runs on every page drag. The proxy command is removed first, then added back only on the
        // connection page when the account has contacts, so it never appears twice.
        super.getView().removeCommand(Commands.useProxy());

        if (super.getPages().getCurrent() == this.connectionPanel && !this.account.getContactTable(false, null).isEmpty())
            super.getView().addCommand(Commands.useProxy(), 3);
    }

    @Override
    protected final void applyValue(final Object object) {
        // Copies record slots into the widgets. clearValue uses the same slot numbers in reverse,
        // so a change to one must be mirrored in the other.
        final Object[] defValues = (Object[]) object;

        this.nameField.getBinding().setValue(defValues[1]);

        if (!this.embedded) {
            this.resourceField.getBinding().setValue(defValues[3]);

            if (!this.readOnlyMode) {
                // Checked when slot 37 is null. clearValue writes null for checked and "1" for
                // unchecked.
                final boolean[] enabled = { defValues[37] == null };

                this.anonymousGroup.getBinding().setValue(enabled);
            }
        }

        if (this.fullForm) {
            this.jidField.getBinding().setValue(defValues[0]);
            this.domainField.getBinding().setValue(defValues[2]);
            this.hostField.getBinding().setValue(defValues[4]);
            this.portField.getBinding().setValue(defValues[5]);
            this.passwordField.getBinding().setValue(defValues[22]);
            this.pingSpinner.getBinding().setValue(defValues[30]);

            boolean[] selection;

            // The TLS box mirrors slot 12, which clearValue stores as Integer 1 or 0.
            selection = new boolean[] { StringUtil.isSet((Integer) defValues[12]) };

            this.tlsGroup.getBinding().setValue(selection);

            selection = new boolean[] {
                    (Boolean) defValues[23],
                    (Boolean) defValues[26],
                    (Boolean) defValues[31],
                    (Boolean) defValues[6] };

            this.flagsGroup.getBinding().setValue(selection);

            selection = new boolean[] {
                    (Boolean) defValues[32],
                    (Boolean) defValues[33],
            };

            this.encryptionGroup.getBinding().setValue(selection);

            selection = new boolean[] {
                    (Boolean) defValues[8],
                    defValues[38] != null,
                    (Boolean) defValues[7] };

            this.securityGroup.getBinding().setValue(selection);
            this.optionsField.getBinding().setValue(defValues[34]);
            this.priorityField.getBinding().setValue(defValues[24]);

            // A null slot 36 is replaced in the record itself, so later reads of that slot see
            // Accounts.altZero.
            if (defValues[36] == null)
                defValues[36] = Accounts.altZero;

            this.connectionTypeField.getBinding().setValue(defValues[36]);
            this.transportField.getBinding().setValue(defValues[10]);
            this.timeoutSpinner.getBinding().setValue(defValues[9]);
            this.progressSpinner.getBinding().setValue(defValues[25]);

            selection = new boolean[] { (Boolean) defValues[11] };
            this.autoLoginGroup.getBinding().setValue(selection);

            if (this.noticeGroup != null) {
                // Checked whenever slot 35 is non-null, whatever the value.
                selection = new boolean[] { defValues[35] != null };

                this.noticeGroup.getBinding().setValue(selection);
            }

            selection = new boolean[] {
                    (Boolean) defValues[39]
            };

            this.compressionGroup.getBinding().setValue(selection);

            this.httpProxyField.getBinding().setValue(defValues[14]);
            this.proxyHostField.getBinding().setValue(defValues[16]);
            this.proxyPortField.getBinding().setValue(defValues[17]);
            this.proxyTypeField.getBinding().setValue(defValues[18]);
            this.proxyTimeoutSpinner.getBinding().setValue(defValues[19]);

            // A stored connection mode above 4 is reset to Accounts.zero. For example, 6 becomes
            // zero, while 0 to 4 are kept.
            if (defValues[20] != null && defValues[20] instanceof Integer) {
                if (((Integer) defValues[20]).intValue() > 4)
                    defValues[20] = Accounts.zero;
            }

            this.connectionModeField.getBinding().setValue(defValues[20]);
            this.proxyListField.getBinding().setValue(defValues[21]);
            this.serverField.getBinding().setValue(defValues[28]);
            this.secureModeField.getBinding().setValue(defValues[27]);
            this.fallbackField.getBinding().setValue(defValues[29]);
        }

        // Chooses the name label from the domain in slot 2: label 13811 when it contains the fixed
        // substring, otherwise 1133. Nothing changes when slot 2 is null.
        if (defValues[2] != null) {
            if (((String) defValues[2]).indexOf("facebook.com") != -1)
                this.nameField.setLabel(ResourceManager.lookupString((short) 13811));
            else
                this.nameField.setLabel(ResourceManager.lookupString((short) 1133));
        }
    }

    @Override
    protected final void replaceValue(final Object objectBinding,
            final Object objectDefaults) {
        // Delegates to Accounts.fillDefaults with the binding array first and the defaults second.
        Accounts.fillDefaults((Object[]) objectBinding, (Object[]) objectDefaults, true);
    }

    @Override
    protected final void applyFlag(final Object object, final boolean flagValue) {
        // No source array is given. The flag argument is forced true for a new record (record
        // index -1).
        Accounts.fillDefaults(null, (Object[]) object,
                (super.getRecordIndex() == -1 || flagValue));
    }

    @Override
    protected final void applyToSlot(final Object object, final RecordSet cursor) {
        // Writes the form's Object array into the stored record; bindSlot reads it back.
        cursor.setValues((Object[]) object);
    }

    @Override
    protected final void onAttachItem(final Object object, final Task cq) {
        // The JID editor starts disabled and the title hint removed. Both are undone below only
        // for a new record on an account that is not connected.
        if (this.fullForm) {
            ComponentStyler.setEditorEnabled(this.jidField, false, false);

            this.rootPanel.remove(this.titlePanel);

            // When Account.keepAlive is false, the TLS item gets its default style, then the muted
            // color.
            if (!Account.keepAlive) {
                this.tlsGroup.getItems()[0].setStyle(this.tlsGroup.getItems()[0].getDefaultStyle());
                this.tlsGroup.getItems()[0].getStyle().setColor(ThemeConfig.MUTED);
            }
        }

        final Object[] defValues = (Object[]) object;

        // Same null default for slot 36 as in applyValue.
        if (defValues[36] == null)
            defValues[36] = Accounts.altZero;

        if (this.fullForm) {
            // Kept for notifyEvent, which compares it with the account's current JID after a save.
            this.originalName = (String) defValues[0];

            // Disconnected accounts show "?" as the proxy address. Connected ones show text 1203
            // when the contact table is empty, otherwise its first key.
            if (!this.account.isConnected()) {
                ComponentStyler.setLabelText(this.proxyLabel, "?");

                if (super.getRecordIndex() == -1) {
                    this.rootPanel.insert(0, this.titlePanel);
                    ComponentStyler.setEditorEnabled(this.jidField, true, true);
                }
            } else {
                if (this.account.getContactTable(false, null).isEmpty()) {
                    ComponentStyler.setLabelText(this.proxyLabel,
                            ResourceManager.lookupString((short) 1203));
                } else {
                    ComponentStyler.setLabelText(this.proxyLabel,
                            (String) this.account.getContactTable(false, null).keys().nextElement());
                }
            }

            // Each list field is given its fixed default entries for this task. The server and
            // fallback lists take theirs from Application2.
            this.proxyListField.storeValues(cq, new String[] { "proxy.jabberfr.org", "proxy.jabber.org",
                    "proxy.netlab.cz", "proxy.jabber.cd.chalmers.se" });
            this.serverField.storeValues(cq, Application2.serverDefaults);
            this.fallbackField.storeValues(cq, Application2.fallbackDefaults);

            // A connected account turns off setHasFirst.
            if (this.account.isConnected())
                super.setHasFirst(false);
        }
    }

    @Override
    public final void updateItems(final Vector sources, final Vector vector) {
        super.updateItems(sources, vector);

        // Adds the menu and save-and-connect commands once each, on top of the superclass items.
        NavigationState.addUnique(FocusStates.menu(), sources, vector);
        NavigationState.addUnique(Commands.saveAndConnect(), sources, vector);
    }

    @Override
    public final void onItem(final Event it) {
        // Routes item events: auto-login to updateProxyLayout, the anonymous box to
        // updateProxyFields, the cancel button to the apply command, and the TLS box to
        // updateHostFields. The null checks cover the optional groups.
        if (this.autoLoginGroup != null && it == this.autoLoginGroup.getItems()[0])
            updateProxyLayout();
        else if (this.anonymousGroup != null && it == this.anonymousGroup.getItems()[0])
            updateProxyFields(true);
        else if (it == this.cancelButton)
            onCommand((Command) Commands.apply(), (Object) null);
        else if (it == this.tlsGroup.getItems()[0])
            updateHostFields(true);
    }

    @Override
    public final void onCommand(final Command cmd, final Object displayHint) {
        // Rebuilds the main window menu each time it opens.
        if (cmd == FocusStates.menu()) {
            final Object[] defValue = (Object[]) super.getDefaultValue();

            MainWindow.getInstance().clearItems();

            // When the form shows the connected account, extended menus offer delete and
            // change-resource; otherwise they offer reconnect. View profile is always added.
            if (this.account.isConnected() && this.account.getJid().equals(defValue[0])) {
                if (Application2.extendedMenu) {
                    MainWindow.getInstance().addItem(Commands.deleteAccount());
                    MainWindow.getInstance().addItem(Commands.changeResource());
                }
            } else if (Application2.extendedMenu)
                MainWindow.getInstance().addItem(Commands.reconnect());

            MainWindow.getInstance().addItem(Commands.viewProfile());

            // Add Proxy Menu
            if (this.account.isConnected() && super.getPages().getCurrent() == this.connectionPanel &&
                    !this.account.getContactTable(false, null).isEmpty()) {
                MainWindow.getInstance().addItem(Commands.useProxy());
            }

            AppHost.getInstance().showMenu(getView(), this, null, null,
                    FocusStates.menu());
        } else if (cmd == Commands.apply()) {
            this.resourceField.repaint();
            if (this.resourceField.hasError())
                throw sneakyThrow(new Exception(ResourceManager.lookupString((short) 1039) + ":" + this.resourceField.getLabel()));

            this.account.getAccountValues()[3] = this.resourceField.getBinding().getValue();
            super.getView().setLocked(true);
            super.getView().setExiting(true);
            super.getView().setCompleted(true);
            ObjectAccess.swapEntries(super.getView().getDisplay(), super.getTarget());

            this.account.setCompression(false);
            this.account.applyFlags(false, true, true, true, false, true);
        } else if (cmd == Commands.none()) {
            // Ignored
        } else if (cmd == super.getSaveCommand() || cmd == Commands.saveAndConnect()) {
            // Both save commands first pass the superclass validation. The full form then needs an
            // empty error list.
            if (super.validate(true, null)) {
                if (this.fullForm) {
                    final StringList errorList = buildValidationErrors();

                    if (errorList.size() != 0) {
                        // Only a non-null first entry shows the message list. A list holding just
                        // the null marker (the user declined) shows nothing. Either stops the save.
                        if (errorList.get(0) != null) {
                            AlertDialog.showMessage(ResourceManager.lookupString((short) 1199) + ":",
                                    null, errorList);
                        }
                        return;
                    } else {
                        // Secure mode row 4 needs a yes to question 13986, or the save stops.
                        if (((Integer) this.secureModeField.getBinding().getValue()).intValue() == 4 &&
                                !ErrorReporter.ask((short) 13986, (String) null)) {
                            return;
                        }

                        // Name and domain must be unique. A new record fails on any match. An
                        // existing one fails only when the match has another index: editing record
                        // 2, a match at 5 fails and a match at 2 passes.
                        final int nameIndex = Accounts.findAccountIndex((String) this.nameField.getBinding().getValue(),
                                (String) this.domainField.getBinding().getValue());

                        if (super.getRecordIndex() == -1) {
                            if (nameIndex != -1) {
                                ErrorReporter.showError((short) 12977, (String) null);
                                return;
                            }
                        } else if (nameIndex != -1 && nameIndex != super.getRecordIndex()) {
                            ErrorReporter.showError((short) 12977, (String) null);
                            return;
                        }

                        // A new record may not reuse a JID that Accounts already holds.
                        if (super.getRecordIndex() == -1 &&
                                Accounts.getAccountIndex((String) this.jidField.getBinding().getValue()) != -1) {
                            ErrorReporter.showError((short) 12054, (String) null);
                            return;
                        }

                        final Integer transportMode = (Integer) this.connectionTypeField.getBinding().getValue();
                        final Integer portValue = (Integer) this.portField.getBinding().getValue();

                        // With connection type altOne and port 5222, the user may accept switching
                        // the port to 5223 before the save is posted.
                        if (transportMode.intValue() == Accounts.altOne.intValue() &&
                                portValue.intValue() == 5222 &&
                                ErrorReporter.ask((short) 13859, (String) null)) {
                            this.portField.setValue(new Integer(5223));
                            this.portField.repaint();
                        }
                    }
                } else {
                    // Compact form: the JID is built from the name and the domain. The domain
                    // comes from the field with showHostEdit, otherwise from record slot 2, and
                    // slot 0 is overwritten with the result.
                    final Object[] defValue = (Object[]) super.getDefaultValue();
                    String userName = (String) this.nameField.getBinding().getValue();
                    String domain;

                    if (this.showHostEdit)
                        domain = (String) this.domainField.getBinding().getValue();
                    else
                        domain = (String) defValue[2];

                    final String fullJid = userName + "@" + domain;

                    defValue[0] = fullJid;

                    // domainField exists only with showHostEdit here, so slot 2 is kept otherwise.
                    if (this.domainField != null)
                        defValue[2] = this.domainField.getBinding().getValue();

                    final int nameIndex = Accounts.findAccountIndex(userName, domain);

                    if (super.getRecordIndex() == -1) {
                        if (nameIndex != -1) {
                            ErrorReporter.showError((short) 12977, (String) null);
                            return;
                        }
                    } else if (nameIndex != -1 && nameIndex != super.getRecordIndex()) {
                        ErrorReporter.showError((short) 12977, (String) null);
                        return;
                    }

                    if (super.getRecordIndex() == -1 && Accounts.getAccountIndex(fullJid) != -1) {
                        ErrorReporter.showError((short) 12054, (String) null);
                        return;
                    }
                }

                // Plain save posts 1 while accounts exist. Save-and-connect, or the first account
                // ever, posts 7. For example, a plain save with no accounts yet posts 7.
                final short fromScreen = (cmd != Commands.saveAndConnect() &&
                        Accounts.countAccounts() != 0) ? (short) 1 : (short) 7;

                super.getView().getDispatcher().post(fromScreen, (short) 1, false, super.getTarget(),
                        (short) -1, cmd);
            }
        } else if (cmd == super.getDeleteCommand()) {
            // Delete needs a confirmation and a passing validation, then posts code 0 to
            // notifyEvent.
            if (ErrorReporter.ask((short) 12116, (String) null) && validate(true, null)) {
                super.getView().getDispatcher().post((short) 0, (short) 1, false, super.getTarget(),
                        (short) -1, null);
            }
        } else if (cmd == Commands.viewProfile()) {
            Workspace data;

            // Looks up the profile row by JID without creating it. A missing row gives error
            // 12114; otherwise screen 576 opens at that row.
            this.jidField.repaint();

            final String jid = (String) this.jidField.getBinding().getValue();

            data = null;

            try {
                data = (Workspace) AppContext.getInstance().getItemListener().openConnection("arcacctprof", true, -1);

                final int row = VCardRecords.findOrCreateIndex(data, jid, null, false);

                if (row == -1) {
                    ErrorReporter.showError((short) 12114, (String) null);
                } else {
                    final ReportPanel view = (ReportPanel) ObjectAccess.getScreen((short) 576).getController();

                    view.setModel(this.account.getProfileModel());
                    view.showRow(super.getView().getDisplay(), row);
                    ObjectAccess.swapEntriesKeepState(super.getView().getDisplay(), (short) 576);
                }
            } finally {
                if (data != null)
                    AppContext.getInstance().getItemListener().releaseConnection(data);
            }
        } else if (cmd == Commands.reconnect() || cmd == Commands.deleteAccount() || cmd == Commands.changeResource()) {
            // Reconnect runs the same checks as save, then closes the view and posts code 8.
            if (cmd == Commands.reconnect()) {
                if (validate(true, null)) {
                    final StringList errorsList = buildValidationErrors();

                    if (errorsList.size() != 0) {
                        AlertDialog.showMessage(ResourceManager.lookupString((short) 1199),
                                null, errorsList);
                    } else {
                        super.getView().setLocked(true);
                        super.getView().setExiting(true);
                        super.getView().setCompleted(true);
                        super.getView().getDispatcher().post((short) 8, (short) 1, false, super.getTarget(),
                                (short) -1, null);
                    }
                }
            } else if (cmd == Commands.deleteAccount()) {
                // The question shows the account's current JID. On yes the view closes and
                // startRegistration runs.
                if (ErrorReporter.ask((short) 12247,
                        (String) this.account.getAccountValues()[0])) {
                    super.getView().setLocked(true);
                    super.getView().setExiting(true);
                    super.getView().setCompleted(true);
                    ObjectAccess.swapEntries(super.getView().getDisplay(), super.getTarget());
                    this.account.startRegistration();
                }
            } else if (cmd == Commands.changeResource()) {
                // Change resource needs a non-empty resource. It is copied into the live account
                // values, then code 9 is posted.
                this.resourceField.repaint();

                if (this.resourceField.getBinding().getValue() == null) {
                    AlertDialog.showError((short) 1199, ResourceManager.lookupString(
                            (short) 1039) + ":" + this.resourceField.getLabel());
                } else {
                    this.account.getAccountValues()[3] = this.resourceField.getBinding().getValue();
                    super.getView().setLocked(true);
                    super.getView().setExiting(true);
                    super.getView().setCompleted(true);
                    super.getView().getDispatcher().post((short) 9, (short) 1, false, super.getTarget(), (short) -1, null);
                }
            }
        } else if (cmd == Commands.useProxy()) {
            // Copies the proxy label's text into the proxy list and commits it at once.
            final String address = ComponentStyler.getFieldText(this.proxyLabel);

            this.proxyListField.setValue((Object) address);
            this.proxyListField.applyText(false, null);
        } else if (cmd == Commands.importAccount()) {
            // Opens selector screen 1017 with this form as owner and listener; the chosen account
            // returns through onState.
            AppContext.getInstance().getDisplayListener().prepare((short) 1017);
            final SelectorPanel roster = (SelectorPanel) AppContext.getInstance().getDisplayListener().peekEntry(
                    (short) 1017).getContent();

            roster.setOwner(this);
            roster.setListener(this);
            ObjectAccess.swapEntriesKeepState(super.getView().getDisplay(), (short) 1017);
        } else
            super.onCommand(cmd, displayHint);
    }

    @Override
    public final void onState(final ActionSource state) {
        // Three kinds of source. The import selector fills the record from its data; the
        // proxy-type and mode lists only re-run the layout; anything else returns at once.
        final SelectorPanel roster = SelectorPanel.findSelector((short) 1017, state);

        if (roster != null) {
            // The third element of the state data is the chosen account's array. It is copied into
            // the record, and the JID is then cleared so it has to be entered or built again.
            final Object[] newValues = (Object[]) ((Object[]) state.getData())[2];

            Accounts.fillDefaults(newValues, (Object[]) getDefaultValue(), true);
            ((Object[]) getDefaultValue())[0] = null;

            applyValue(getDefaultValue());

            // The imported values are shown as unchanged.
            setChanged(false);
        } else if (state == this.proxyTypeField || state == this.connectionModeField)
            ;
        else
            return;

        updateProxyLayout();
    }

    @Override
    public final void onMove(final ActionSource st, final int dx, final int dy) {
    }

    public final void loadFrom(final Object[] newSettings, final String pendingError) {
        // The error is shown later by onShowing. The preset settings are copied into the record
        // with fillDefaults.
        this.pendingError = pendingError;
        Accounts.fillDefaults(newSettings, (Object[]) getDefaultValue(), true);
    }

    @Override
    public final boolean isItemEnabled(final Command cmd) {
        // Menu, save-and-connect and import stay enabled even when the superclass would disable
        // them.
        return super.isItemEnabled(cmd) || cmd == FocusStates.menu() || cmd == Commands.saveAndConnect() ||
                cmd == Commands.importAccount();
    }

    @Override
    public final void onRefresh() {
        // Non-embedded forms get the superclass commands, then the menu, import and
        // save-and-connect buttons depending on state. Embedded forms only switch slot 0 between
        // cancel and save, depending on whether anything was edited.
        if (!this.embedded) {
            super.onRefresh();

            if (this.fullForm) {
                if (!this.readOnlyMode)
                    super.getView().addButton(FocusStates.menu(), 5);

                // Import is offered only for a new record on an account that is not connected.
                if (!this.account.isConnected() && (super.getRecordIndex() == -1))
                    super.getView().addButton(Commands.importAccount(), 3);

                if (!this.readOnlyMode) {
                    final Object[] defaultData = (Object[]) super.getDefaultValue();

                    // Save-and-connect is hidden while the form shows the connected account.
                    if (!this.account.isConnected() ||
                            !this.account.getJid().equals(defaultData[0])) {
                        super.getView().addButton(Commands.saveAndConnect(), 5);
                    }
                }
            }
        } else if (!super.isEdited()) {
            super.getView().setCommand(FocusStates.cancel(), 0, AppHost.getInstance());
        } else {
            super.getView().setCommand(FocusStates.save(), 0, AppHost.getInstance());
        }
    }

    @Override
    public final void dispose(final Task cq) {
        // Name and resource exist in every form and are always disposed. Anonymous and notice
        // groups are released only if they were created, and full-form widgets only in the full
        // form. The superclass is disposed last.
        this.nameField.dispose();
        this.resourceField.dispose();
        this.nameField = (this.resourceField = null);

        if (this.anonymousGroup != null) {
            this.anonymousGroup.release();

            this.anonymousGroup = null;
        }

        this.pendingError = null;

        if (this.fullForm) {
            this.optionsField.release();
            this.jidField.dispose();
            this.domainField.dispose();
            this.hostField.dispose();
            this.portField.dispose();
            this.tlsGroup.release();
            this.passwordField.dispose();
            this.pingSpinner.disposeView();
            this.flagsGroup.release();
            this.securityGroup.release();
            this.encryptionGroup.release();
            this.priorityField.release();
            this.connectionTypeField.release();
            this.transportField.release();
            this.timeoutSpinner.disposeView();
            this.progressSpinner.disposeView();
            this.compressionGroup.release();
            this.connectionTypeField = null;
            this.autoLoginGroup.release();

            if (this.noticeGroup != null) {
                this.noticeGroup.release();
                this.noticeGroup = null;
            }

            this.httpProxyField.dispose();
            this.proxyHostField.dispose();
            this.proxyPortField.dispose();
            this.proxyTypeField.release();
            this.proxyTimeoutSpinner.disposeView();
            this.optionsField = null;

            this.rootPanel = null;
            this.accountPanel = null;
            this.proxyPanel = null;
            this.connectionPanel = null;
            this.secureGroupPanel = null;
            this.mainPanel = null;
            this.connectionModeField.release();
            this.proxyListField.dispose();
            this.serverField.dispose();
            this.secureModeField.release();
            this.fallbackField.dispose();
            this.fallbackField = null;
            this.jidField = (this.domainField = null);
            this.hostField = (this.portField = null);
            this.passwordField = null;
            this.pingSpinner = null;
            this.flagsGroup = (this.securityGroup = null);
            this.encryptionGroup = null;
            this.priorityField = null;
            this.timeoutSpinner = null;
            this.tlsGroup = null;
            this.progressSpinner = null;
            this.autoLoginGroup = null;
            this.httpProxyField = (this.proxyHostField = (this.proxyPortField = null));
            this.proxyTypeField = null;
            this.proxyTimeoutSpinner = null;
            this.proxyListField = null;
            this.connectionModeField = null;
            this.proxyLabel = null;
            this.secureModeField = null;
            this.serverField = null;
            this.transportField = null;
        }

        super.dispose(cq);
    }

    @Override
    protected final void clearValue(final Object object) {
        // Writes the widgets back into the record. The slot mapping is the inverse of applyValue.
        // buildValidationErrors calls it so the saved record holds the edited values.
        final Object[] oldValues = (Object[]) object;

        oldValues[1] = this.nameField.getBinding().getValue();
        oldValues[3] = this.resourceField.getBinding().getValue();

        if (!this.embedded && !this.readOnlyMode) {
            final boolean[] dclickregion = (boolean[]) this.anonymousGroup.getBinding().getValue();

            // Checked box stores null and unchecked stores "1", matching applyValue's test on slot
            // 37.
            if (dclickregion[0])
                oldValues[37] = null;
            else
                oldValues[37] = new String("1");
        }

        if (this.fullForm) {
            oldValues[0] = this.jidField.getBinding().getValue();
            oldValues[2] = this.domainField.getBinding().getValue();
            oldValues[4] = this.hostField.getBinding().getValue();
            oldValues[5] = this.portField.getBinding().getValue();
            oldValues[22] = this.passwordField.getBinding().getValue();
            oldValues[30] = this.pingSpinner.getBinding().getValue();

            oldValues[1] = this.nameField.getBinding().getValue();
            oldValues[3] = this.resourceField.getBinding().getValue();
            oldValues[2] = this.domainField.getBinding().getValue();

            final boolean[] tlsValue = (boolean[]) this.tlsGroup.getBinding().getValue();
            final Boolean use_ssl = new Boolean(tlsValue[0]);

            // Slot 12 becomes Integer 1 when the TLS box is checked, otherwise 0.
            oldValues[12] = (use_ssl != null && use_ssl.booleanValue()) ? new Integer(1) : new Integer(0);

            final boolean[] flagsValue = (boolean[]) this.flagsGroup.getBinding().getValue();

            oldValues[23] = new Boolean(flagsValue[0]);
            oldValues[26] = new Boolean(flagsValue[1]);
            oldValues[31] = new Boolean(flagsValue[2]);
            oldValues[6] = new Boolean(flagsValue[3]);

            final boolean[] encryptionValue = (boolean[]) this.encryptionGroup.getBinding().getValue();

            oldValues[32] = new Boolean(encryptionValue[0]);
            oldValues[33] = new Boolean(encryptionValue[1]);

            final boolean[] securityValue = (boolean[]) this.securityGroup.getBinding().getValue();

            oldValues[8] = new Boolean(securityValue[0]);
            // Slot 38 is set when the second security box is checked and null otherwise.
            // applyValue reads only whether it is non-null.
            oldValues[38] = securityValue[1] ? "" : null;
            oldValues[7] = new Boolean(securityValue[2]);

            oldValues[34] = this.optionsField.getBinding().getValue();
            oldValues[24] = this.priorityField.getBinding().getValue();

            oldValues[36] = this.connectionTypeField.getBinding().getValue();
            oldValues[10] = this.transportField.getBinding().getValue();
            oldValues[9] = this.timeoutSpinner.getBinding().getValue();
            oldValues[25] = this.progressSpinner.getBinding().getValue();

            final boolean[] error = { false };
            // Without a notice group a false entry is used, so slot 35 becomes null.
            final boolean[] dclickregion = (this.noticeGroup != null
                    ? ((boolean[]) this.noticeGroup.getBinding().getValue()) : error);

            if (!dclickregion[0])
                oldValues[35] = null;
            else
                oldValues[35] = new String("1");

            final boolean autoLoginValue[] = (boolean[]) this.autoLoginGroup.getBinding().getValue();

            oldValues[11] = new Boolean(autoLoginValue[0]);

            final boolean[] compressValue = (boolean[]) this.compressionGroup.getBinding().getValue();

            oldValues[39] = new Boolean(compressValue[0]);
            oldValues[14] = this.httpProxyField.getBinding().getValue();
            oldValues[16] = this.proxyHostField.getBinding().getValue();
            oldValues[17] = this.proxyPortField.getBinding().getValue();
            oldValues[18] = this.proxyTypeField.getBinding().getValue();
            oldValues[19] = this.proxyTimeoutSpinner.getBinding().getValue();
            oldValues[20] = this.connectionModeField.getBinding().getValue();
            oldValues[21] = this.proxyListField.getBinding().getValue();
            oldValues[28] = this.serverField.getBinding().getValue();
            oldValues[27] = this.secureModeField.getBinding().getValue();
            oldValues[29] = this.fallbackField.getBinding().getValue();
        }
    }

    @Override
    protected final void detachValue(final Object object) {
        // Clears the record array through AppContext.clearArray when the form lets go of it.
        AppContext.clearArray((Object[]) object);
    }

    @Override
    protected final Object createDefaultValue() {
        // 43 slots; the highest index used in this class is 39.
        return new Object[43];
    }

    public final void setEmbedded(final boolean embedded) {
        // The argument is ignored
        this.embedded = true;
    }

    /**
     * The login's password form (1046, Account.login): changed from the start and embedded, so
     * its own button (12053) logs in with the typed password (Commands.apply) without storing it.
     */
    @Override
    public final void setEditing(final boolean editing) {
        super.setEditing(editing);
        this.setEmbedded(editing);
    }

    /** Opened as a dialog over another screen (setEmbedded): one command slot, fixed name. */
    public final void setModal(final boolean modal) {
        this.setEmbedded(modal);
    }

    /** Fills a new account from a service's preset settings, titled name (loadFrom). */
    public final void setData(final Object[] preset, final String name) {
        this.loadFrom(preset, name);
    }

    /** Fills a new account from a service's preset settings, titled name (loadFrom). */
    public final void setValues(final Object[] preset, final String name) {
        this.loadFrom(preset, name);
    }

    /**
     * Must be set before onEnter, because that method and applyValue read this flag to decide
     * which widgets exist.
     */
    public final void setReadOnlyMode(final boolean readOnlyMode) {
        this.readOnlyMode = readOnlyMode;
    }

    @Override
    protected final void onFinish() {
        // Sets the first layout after the widgets exist, without relayout. The proxy and host
        // layouts run only in the full form, and the anonymous toggle only where that group was
        // created.
        if (this.fullForm) {
            updateProxyLayout();
            updateHostFields(false);
        }

        if (!this.embedded && !this.readOnlyMode)
            updateProxyFields(false);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is unchecked, so the checked exception is thrown as is. The RuntimeException
        // return type lets the caller write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
