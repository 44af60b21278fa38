/*
 * Builds a settings page with a caption, an on/off option shown only when EmtlManager.flagM is
 * set, and a list field, and keeps their values in the app preferences. onEnter creates the
 * widgets. onPause loads the stored preference values into their bindings. The OK command writes
 * the bound values back before the base page handles it. Event index 1 is reposted to the app as a
 * PendingEvent carrying the host task, and dispose releases the widgets and clears the fields.
 */
package unnamed;

public final class CustomDialogPanel extends TimeAndSecuritySettingsPage implements EventHandler {
    private MenuItem label;
    private OptionGroup enabledCheckBox;
    private OptionGroup middleCheckBox;
    private OptionGroup lowerCheckBox;
    private OptionGroup lastCheckBox;
    private StandardListForm nameField;

    public CustomDialogPanel(short key) {
        super((short) 593, !EmtlManager.flagM);
    }

    @Override
    public final void notifyEvent(int idx, Task host, Object payload) {
        super.notifyEvent(idx, host, payload);
        // Only event index 1 is forwarded, and the base page has already received every event,
        // this one included.
        if (idx == 1) {
            MidletApp.postEvent(new PendingEvent(this, (short) -1, new Object[]{host}));
        }
    }

    @Override
    public final void onEnter(Task host) {
        super.onEnter(host);
        // Widgets are built only while EmtlManager.newTrueBoolean() is false; otherwise every
        // field stays null and the null checks in onCommand, onPause and dispose skip them.
        if (! EmtlManager.newTrueBoolean()) {
            label = new MenuItem((short) 12823, (short) -1);
            label.setCaption(Registry.getInstance().lookupValue("Custom_Dialog_Label"));
            DialogBuilder.setFillFromResource(label, (short) 45);
            super.getPanel().getColumn(1).addWidget(label);

            if (EmtlManager.flagM) {
                enabledCheckBox = new OptionGroup((short) -1, false, 7, super.getPanel());
                // There is one item-code row, so the binding holds a one-element boolean array,
                // read back as vals[0].
                enabledCheckBox.setItemCodes(new short[][]{{12000, 12005}});
                super.getItems().addElement(enabledCheckBox);
                enabledCheckBox.attachTo(super.getPanel().getColumn(1));
            }

            nameField = new StandardListForm(this, this, super.getPanel(), (short) 13761, (short) -1, 1, true, true, ResourceManager.lookupString((short) 1238), true);
            if (EmtlManager.flagM) {
                nameField.addResourceRow((short) 12000, (short) 12005);
            }
            nameField.registerListeners();
            super.getItems().addElement(nameField);
            nameField.attachTo(super.getPanel().getColumn(1));
        }
    }

    @Override
    public final synchronized void handle(PendingEvent ev) {
    }

    @Override
    public final void onCommand(Command cmd, Object data) {
        if (cmd == DefinitionTable.okCommand()) {
            // The flagM check repeats the one in onEnter, so the option is saved only in the mode
            // where it was built.
            if (enabledCheckBox != null && EmtlManager.flagM) {
                enabledCheckBox.repaint();
                boolean[] vals = (boolean[]) enabledCheckBox.getBinding().getValue();
                // This is written before super.onCommand runs, so the base page acts with the new
                // preferences already stored.
                MidletApp.getInstance().getPreferences().put(EmtlManager.EMTL_XMPP_NAME, new Boolean(vals[0]));
            }
            if (nameField != null) {
                nameField.repaint();
                MidletApp.getInstance().getPreferences().put(EmtlManager.EMTL_ACT_NAME, (String) nameField.getBinding().getValue());
            }
        }
        super.onCommand(cmd, data);
    }

    @Override
    public final void dispose(Task host) {
        super.dispose(host);
        label = null;
        if (enabledCheckBox != null) {
            enabledCheckBox.release();
        }
        enabledCheckBox = null;
        if (middleCheckBox != null) {
            middleCheckBox.release();
        }
        middleCheckBox = null;
        if (lowerCheckBox != null) {
            lowerCheckBox.release();
        }
        lowerCheckBox = null;
        if (nameField != null) {
            nameField.unregisterListeners();
            nameField = null;
        }
        if (lastCheckBox != null) {
            lastCheckBox.release();
        }
        lastCheckBox = null;
    }

    @Override
    public final void onPause(Task host) {
        if (enabledCheckBox != null && EmtlManager.flagM) {
            // With no stored value, the option starts at MidletApp.booleanTrue.
            boolean[] vals = new boolean[]{MidletApp.getInstance().getPreferences().getBoolean(EmtlManager.EMTL_XMPP_NAME, MidletApp.booleanTrue)};
            enabledCheckBox.getBinding().setValue(vals);
        }
        if (nameField != null) {
            // A name that was never stored loads as null.
            nameField.getBinding().setValue(MidletApp.getInstance().getPreferences().getString(EmtlManager.EMTL_ACT_NAME, null));
        }
        super.onPause(host);
    }
}
