/*
 * Edits an account's mode, a text field and a 0 to 100 value, in one of two variants chosen at
 * construction. The advanced variant offers Save, which writes the values straight into the
 * account entry. The simple variant offers OK, which starts a job through entry.startJob for a
 * selection of contacts, one named item, or the whole account. The entry must be set before
 * onEnter, which reads it, and the target must be set through setSelection before onPause, which
 * loads the matching values into the bindings. onCommand validates, may ask for confirmation, and
 * then swaps back to the style-id screen.
 */
package unnamed;

import java.util.Vector;

public final class JobDialog extends MultiItemForm {
    private AbstractAccountPanel entry;
    private StandardListForm modeCombo;
    private ListFieldHolder fileField;
    private Spinner progressSlider;
    private AlertButton actionButton;
    /**
     * A non-null selection names the job's target, or else a non-null singleName does; with both
     * null, the job covers the whole account.
     */
    private Vector selectedItems;
    private String singleName;
    private Integer singleIndex;
    private String singleValue;
    private Panel headerPanel;
    private OptionGroup checkBox;
    private OptionGroup secondCheckBox;
    /**
     * Passed to entry.applyFlags when saving.
     */
    private boolean forced;
    /**
     * True only while the spinner is on the form, so that OK passes its value; otherwise the job
     * gets index -1.
     */
    private boolean hasIndex = false;
    private boolean advanced;

    /** The screen the dialog returns to (see setReturnId). */
    public final void setTargetId(short id) {
        setReturnId(id);
    }

    public JobDialog(short typeId, boolean advanced) {
        // Advanced forms use style 13993 and simple ones 12305; the style id is what the commands
        // swap back to.
        super(typeId, (short) (advanced ? 13993 : 12305), false);
        this.advanced = advanced;
        if (!this.advanced) {
            super.setCurrentItem(DefinitionTable.okCommand());
        } else {
            super.setCurrentItem(CommandIds.saveCommand());
        }
    }

    @Override
    public final void onEnter(Task host) {
        super.onEnter(host);

        if (! advanced) {
            // Simple forms only: a header whose label onPause fills with the target's name.
            headerPanel = DialogBuilder.createTextDetailsPanel((short) 12307, (short) -1, ResourceManager.lookupString((short) 12308), true);
            super.addWidget(headerPanel);
        }

        modeCombo = new StandardListForm(this, this, super.getPanel(), (short) 12096, (short) -1, 0, true, true, null, true);
        // There are five mode rows. Mode value 4 is handled specially on save and on OK, where it
        // sets the field text to resource 12101, the same resource as the fifth row's label.
        modeCombo.addResourceRow((short) 12100, (short) 12105);
        modeCombo.addResourceRow((short) 12099, (short) 12104);
        modeCombo.addResourceRow((short) 12098, (short) 12103);
        modeCombo.addResourceRow((short) 12097, (short) 12102);
        modeCombo.addResourceRow((short) 12101, (short) 12106);
        modeCombo.attachTo(this);
        super.getItems().addElement(modeCombo);

        // This reads entry.keyTable[32] and entry.getSettings(), so the entry must be set before
        // onEnter.
        fileField = new ListFieldHolder(this, super.getPanel(), (short) 12107, (short) -1, null, true, entry.keyTable[32], entry.getSettings(), ThemeConfig.getCodeString(), super.getController());
        fileField.attachPeer(this);
        super.getItems().addElement(fileField);
        fileField.registerListeners();

        progressSlider = new Spinner(this, this, (short) 12076, (short) -1, new LongRange(0L, 100L), 1);
        progressSlider.addToParent(this);
        super.getItems().addElement(progressSlider);

        if (! advanced) {
            // Simple forms get one check box; advanced forms get a two-item group whose values
            // save writes as the entry's two options.
            checkBox = new OptionGroup((short) 12311, false, 7, super.getPanel());
            checkBox.setItemCodes(new short[][]{{12415, -1}});
            super.getItems().addElement(checkBox);
            checkBox.attachTo(this);
        } else {
            secondCheckBox = new OptionGroup((short) -1, false, 7, super.getPanel());
            secondCheckBox.setItemCodes(new short[][]{{14288, -1}, {13007, -1}});
            super.getItems().addElement(secondCheckBox);
            secondCheckBox.attachTo(this);
            secondCheckBox.setListener(this);

            // Without popup menus, an on-screen button stands in for Save.
            if (! ThemeConfig.menuPopupEnabled) {
                actionButton = new AlertButton((short) 12053, (short) -1, this, false, 4, true, true, false, (byte) 0);
                super.addWidget(actionButton);
            }
        }
    }

    @Override
    public final void showForm(Task host, NavigationState lastCmd) {
        if (headerPanel != null) {
            // Only refreshes the header hint; the bindings are loaded in onPause.
            DialogBuilder.updateHintState(headerPanel);
        }
    }

    /** setSelection under the name the chat list fills the dialog with. */
    public final void setItems(Vector sel, String name, Integer index, String value) {
        this.setSelection(sel, name, index, value);
    }

    /** The account the job runs on (setEntry). */
    public final void setSession(AbstractAccountPanel entry) {
        this.setEntry(entry);
    }

    public final void setSelection(Vector sel, String name, Integer index, String value) {
        // Values are kept as given; onPause reads them, and both OK and back clear the name and
        // the selection.
        this.selectedItems = sel;
        this.singleName = name;
        this.singleIndex = index;
        this.singleValue = value;
    }

    /** The account the dialog acts for (see setEntry). */
    public final void setAccount(Account account) {
        this.setEntry(account);
    }

    /** The item the dialog edits: a selection, or one named value (see setSelection). */
    public final void setFields(Vector sel, String name, Integer index, String value) {
        this.setSelection(sel, name, index, value);
    }

    public final void setEntry(AbstractAccountPanel entry) {
        this.entry = entry;
    }

    @Override
    public final void onItem(Event ev) {
        if (ev == actionButton) {
            // The button runs the same path as the Save command.
            onCommand((Command) CommandIds.saveCommand(), null);
        }
    }

    @Override
    public final void onCommand(Command cmd, Object data) {
        if (cmd == CommandIds.saveCommand()) {
            // On save, mode 4 on an account of type 2 only goes on after the user confirms, before
            // any value is written to entry. Declining keeps the dialog open and the entry as it was.
            if (super.validate(true, null) && (((Integer) modeCombo.getBinding().getValue()).intValue() != 4 || entry == null || entry.getAccountType().intValue() != 2 || AlertDialog.showCodedCheck((short) 13986, null))) {
                // Pending text is applied before the field's binding is read.
                fileField.applyText(false, null);
                if (secondCheckBox != null) {
                    boolean[] flags = (boolean[]) secondCheckBox.getBinding().getValue();
                    entry.setOptionOne(flags[0]);
                    entry.setOptionTwo(flags[1]);
                }
                if (((Integer) modeCombo.getBinding().getValue()).intValue() == 4) {
                    // Mode 4 replaces the file path with the text of resource 12101.
                    fileField.getBinding().setValue(ResourceManager.lookupString((short) 12101));
                }
                entry.setFilePath((String) fileField.getBinding().getValue());
                entry.setPresence(((Integer) modeCombo.getBinding().getValue()).intValue());
                super.getController().setCanClose(true);
                super.getController().setCanSave(true);
                // The dialog swaps back before the entry is marked dirty and its flags are applied
                // with forced.
                ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
                entry.getSettings().setDirty(true);
                entry.applyFlags(forced, false, true, false, false, true);
            }
        } else if (cmd == DefinitionTable.okCommand()) {
            if (super.validate(true, null)) {
                // This is the same confirmation as on Save; declining returns before the target is
                // cleared below, so the dialog keeps its target.
                if (((Integer) modeCombo.getBinding().getValue()).intValue() == 4 && entry != null && entry.getAccountType().intValue() == 2) {
                    if (!AlertDialog.showCodedCheck((short) 13986, null)) {
                        return;
                    }
                }
                // Three mode-4 cases only show a message and start no job: a single named item, a
                // selection on a type-2 account, or no target with the check box ticked.
                if (singleName != null && (((Integer) modeCombo.getBinding().getValue()).intValue() == 4)) {
                    AlertDialog.showCodedMessageText((short) 12584, null);
                } else if (selectedItems != null && ((Integer) modeCombo.getBinding().getValue()).intValue() == 4 && entry != null && entry.getAccountType().intValue() == 2) {
                    AlertDialog.showCodedMessageText((short) 13386, null);
                } else if ((selectedItems == null && singleName == null) && ((boolean[]) checkBox.getBinding().getValue())[0] && (((Integer) modeCombo.getBinding().getValue()).intValue() == 4)) {
                    AlertDialog.showCodedMessageText((short) 12584, null);
                } else {
                    // A whole-account mode-4 job on a pending entry asks for a second confirmation
                    // first.
                    if ((selectedItems == null && singleName == null) && (((Integer) modeCombo.getBinding().getValue()).intValue() == 4) && entry.isPending()) {
                        if (!AlertDialog.showCodedCheck((short) 13381, null)) {
                            return;
                        }
                    }
                    int index = -1;
                    if (hasIndex) {
                        // The spinner value becomes the job index only when the spinner was shown.
                        index = ((Integer) progressSlider.getBinding().getValue()).intValue();
                    }
                    super.getController().setCanClose(true);
                    super.getController().setCanSave(true);
                    fileField.applyText(false, null);
                    ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
                    if (((Integer) modeCombo.getBinding().getValue()).intValue() == 4) {
                        fileField.getBinding().setValue(ResourceManager.lookupString((short) 12101));
                    }
                    // The job gets the selection, the name, the mode, the field text, the check
                    // box state and the index; the other flags are fixed.
                    entry.startJob(selectedItems, singleName, ((Integer) modeCombo.getBinding().getValue()).intValue(), (String) fileField.getBinding().getValue(), false, ((boolean[]) checkBox.getBinding().getValue())[0], false, false, true, index);
                }
            }
            // Every OK that gets this far clears the target, so the next opening depends on
            // setSelection again.
            singleName = null;
            selectedItems = null;
        } else if (cmd == DefinitionTable.backCommand()) {
            // The dialog leaves only when ThemeConfig.applyFocusAction returns 0, and the target
            // is cleared then as well.
            if (ThemeConfig.applyFocusAction(this, super.getController().containsItem(DefinitionTable.okCommand())) == 0) {
                singleName = null;
                selectedItems = null;
                super.getController().setCanClose(true);
                super.getController().setCanSave(true);
                ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
            }
        }
    }

    @Override
    public final void onRefresh() {
        if (! advanced) {
            // Simple forms put OK in slot 1 and back in slot 0; advanced forms put save in slot 0
            // and back in slot 1.
            super.getController().queueItem(DefinitionTable.okCommand(), 1);
            super.getController().addItemWithHost(DefinitionTable.backCommand(), 0, AppHost.getInstance());
        } else {
            super.getController().queueItem(CommandIds.saveCommand(), 0);
            super.getController().addItemWithHost(DefinitionTable.backCommand(), 1, AppHost.getInstance());
        }
    }

    @Override
    public final void dispose(Task host) {
        // The field's and the combo's listeners are released before the fields are nulled, and
        // super.dispose runs last.
        fileField.cleanup();
        modeCombo.unregisterListeners();
        if (checkBox != null) {
            checkBox.release();
            checkBox = null;
        }
        headerPanel = null;
        modeCombo = null;
        fileField = null;
        if (actionButton != null) {
            actionButton.release();
        }
        actionButton = null;
        singleName = null;
        if (secondCheckBox != null) {
            secondCheckBox.release();
            secondCheckBox = null;
        }
        super.dispose(host);
    }

    @Override
    public final void onPause(Task host) {
        fileField.activate(host, EmtlManager.inputMode);
        hasIndex = false;
        // The spinner is removed each time and hasIndex is reset; only the whole-account and
        // advanced paths add it back, just after fileField.
        super.removeWidget(progressSlider.getInnerView());

        if (! advanced) {
            // The checkbox is taken out and unticked each time, and only re-attached (ticked) for a
            // connected entry when there is no target.
            super.removeWidget(checkBox.getContainer());
            checkBox.setValue(new boolean[]{false});

            if (selectedItems != null) {
                String resJid = "";
                // The header lists the JIDs separated by commas, using full JIDs on type-2
                // accounts: two contacts give "J1,J2".
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (i != 0) {
                        resJid = resJid + ",";
                    }
                    if (this.entry.getAccountType().shortValue() == 2) {
                        resJid = resJid + ((PresenceModel) selectedItems.elementAt(i)).getFullJid();
                    } else {
                        resJid = resJid + ((PresenceModel) selectedItems.elementAt(i)).getJid();
                    }
                }
                DialogBuilder.setLabelText(headerPanel, resJid);
                // The field and the mode come from the first selected contact, so the selection
                // must not be empty.
                fileField.getBinding().setValue(((PresenceModel) selectedItems.elementAt(0)).getGroup());
                modeCombo.getBinding().setValue(new Integer(((PresenceModel) selectedItems.elementAt(0)).getRank()));
            } else if (singleName != null) {
                // A single item shows its name, with the value and index as given to setSelection.
                DialogBuilder.setLabelText(headerPanel, singleName);
                fileField.getBinding().setValue(singleValue);
                modeCombo.getBinding().setValue(singleIndex);
            } else {
                DialogBuilder.setLabelText(headerPanel, ResourceManager.lookupString((short) 12308));
                fileField.getBinding().setValue(this.entry.getDisplayLabel());
                modeCombo.getBinding().setValue(new Integer(this.entry.getPresence()));
                progressSlider.getBinding().setValue(new Integer(this.entry.getSubMode()));
                progressSlider.addToParentAt(this, indexOf(fileField) + 1);
                hasIndex = true;
                // The box is ticked only for a connected entry; otherwise it stays off the form
                // and unticked.
                if (this.entry.isConnected()) {
                    checkBox.attachTo(this);
                    boolean[] enabled = {true};
                    checkBox.setValue(enabled);
                }
            }
        } else {
            // Advanced forms always load the entry's own values and show the spinner.
            fileField.getBinding().setValue(this.entry.getDisplayLabel());
            modeCombo.getBinding().setValue(new Integer(this.entry.getPresence()));
            progressSlider.getBinding().setValue(new Integer(this.entry.getSubMode()));
            progressSlider.addToParentAt(this, indexOf(fileField) + 1);
            hasIndex = true;
        }

        fileField.refresh();
        modeCombo.refresh();
        progressSlider.refresh();
        if (! advanced) {
            // Only simple forms reset the three fields after refreshing them.
            fileField.reset();
            modeCombo.reset();
            progressSlider.reset();
        }

        if (secondCheckBox != null) {
            boolean[] vals = new boolean[2];
            AbstractAccountPanel saved = this.entry;
            // The app and the entry are prepared before isFlagged is read; the second option
            // always starts unticked.
            MidletApp.getInstance().prepare();
            saved.prepare();
            vals[0] = this.entry.isFlagged();
            vals[1] = false;
            secondCheckBox.getBinding().setValue(vals);
            secondCheckBox.refresh();
        }

        // Runs after all the bindings are set.
        super.moveToBackground();
    }

    public final void setForced(boolean forced) {
        this.forced = forced;
    }

    /** The screen the dialog returns to, as the account's login opens it. */
    public final void setReturnScreen(short id) {
        setReturnId(id);
    }

    /**
     * The first login flag the account's login passed on; the login goes on with it once saved
     * (see setForced).
     */
    public final void setAutoStart(boolean autoStart) {
        setForced(autoStart);
    }
}
