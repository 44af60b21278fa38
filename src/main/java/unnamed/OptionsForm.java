/*
 * Shows four boolean account settings as check boxes and writes them back on OK. Box i maps to
 * Account.resourceKeys[62 + i], both on load in onPause and on save in onCommand, so the two must
 * keep the same order. An event of type 1 marks the settings dirty and sets the controller's close
 * and busy flags. On Cancel, a nonzero result from applyFocusAction keeps the form open.
 */
package unnamed;

public final class OptionsForm extends MultiItemForm {
    private OptionGroup checkboxGroup;

    private Account owner;

    public OptionsForm(Account account, short screenId) {
        super((short) 1063, (short) 14312, false);
        this.owner = account;
        super.setCurrentItem(DefinitionTable.getOkCommand());
    }

    @Override
    public final void notifyEvent(int eventType, Task task, Object data) {
        // Only event type 1 is handled; any other type is ignored.
        if (eventType == 1) {
            this.owner.getSettings().setDirty(true);
            super.getController().setCanClose(true);
            super.getController().setBusy(true);
        }

    }

    @Override
    public final void onEnter(Task task) {
        this.checkboxGroup = new OptionGroup((short) 14318, false, 7, super.getPanel());
        // There are four rows, one for each setting, in the same order as indices 0 to 3 of the
        // boolean[] binding.
        this.checkboxGroup.setItemCodes(new short[][]{{14314, -1}, {14315, -1}, {14316, -1}, {14317, -1}});
        super.getItems().addElement(this.checkboxGroup);
        this.checkboxGroup.attachTo((Panel) this);
        this.checkboxGroup.setListener((ItemListener) this);
    }

    @Override
    public final void onCommand(Command command, Object arg) {
        if (command == DefinitionTable.getOkCommand()) {
            if (super.validate(true, (String) null)) {
                // The binding holds a boolean[] of length 4, and each entry is stored as a Boolean
                // under its key.
                boolean[] checked = (boolean[]) this.checkboxGroup.getBinding().getValue();
                this.owner.getSettings().put(Account.resourceKeys[62], (Object) new Boolean(checked[0]));
                this.owner.getSettings().put(Account.resourceKeys[63], (Object) new Boolean(checked[1]));
                this.owner.getSettings().put(Account.resourceKeys[64], (Object) new Boolean(checked[2]));
                this.owner.getSettings().put(Account.resourceKeys[65], (Object) new Boolean(checked[3]));
                // On a valid OK the form shows an effect instead of refreshing the entry.
                super.getController().getEffect().showEffect((short) 1, (short) 1, false, super.getStyleId(), (short) -1, (ActionSource) null);
            }
        } else if (command == DefinitionTable.getCancelCommand()) {
            boolean canLeave = true;
            if (ThemeConfig.applyFocusAction((MultiItemForm) this, super.getController().containsItem(DefinitionTable.getOkCommand())) != 0) {
                canLeave = false;
            }

            // Leaving sets the close and busy flags, then refreshes the entry.
            if (canLeave) {
                super.getController().setCanClose(true);
                super.getController().setBusy(true);
                ObjectAccess.refreshEntry(super.getController().getTypeId(), super.getStyleId());
            }
        }

    }

    @Override
    public final void onRefresh() {
        super.getController().queueItem(DefinitionTable.getOkCommand(), (byte) 1);
        super.getController().addItemWithHost(DefinitionTable.getCancelCommand(), (byte) 0, MainWindow.getInstance());
    }

    @Override
    public final void dispose(Task task) {
        this.checkboxGroup.release();
        this.checkboxGroup = null;
        super.dispose(task);
    }

    @Override
    public final void onPause(Task task) {
        // When a key is missing, these defaults apply: true, true, false, true. On a fresh account
        // boxes 0, 1 and 3 show as checked and box 2 does not.
        boolean[] checked = new boolean[]{this.owner.getSettings().getBoolean(Account.resourceKeys[62], MidletApp.booleanTrue), this.owner.getSettings().getBoolean(Account.resourceKeys[63], MidletApp.booleanTrue), this.owner.getSettings().getBoolean(Account.resourceKeys[64], MidletApp.booleanFalse), this.owner.getSettings().getBoolean(Account.resourceKeys[65], MidletApp.booleanTrue)};
        this.checkboxGroup.getBinding().setValue(checked);
        super.refreshItems(true);
    }
}
