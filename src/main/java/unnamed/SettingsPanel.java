/*
 * Settings form that loads stored preferences into its controls, lets the user edit them and
 * writes them back on the save command. onEnter builds every control: three lists filled from
 * saved strings, a two-entry option group, a one-entry flag group and four disabled buttons.
 * onPause then copies preference values into them, onCommand copies them back and refreshes the
 * view, and dispose detaches and releases them. The control fields are the state these methods
 * share, so onEnter has to run before onPause, onCommand or dispose, which use the groups and
 * buttons without null checks.
 */
package unnamed;

public final class SettingsPanel extends MultiItemForm {

    /**
     * One-checkbox group whose only value, index 0, is saved as the overlay choice and pushed to
     * ThemeConfig on save.
     */
    private OptionGroup flagsBox;
    private OptionGroup listPanel;
    private OptionGroup listView;
    /**
     * The four button fields show text set through setLocation, their stored values are saved
     * under resourceKeys 83, 84, 82 and 85, and activity on any of them is routed through onItem.
     */
    private AlertButton topField;
    private AlertButton bottomField;
    private AlertButton leftField;
    private AlertButton rightField;
    /**
     * Two-checkbox group; its values at index 0 and 1 map to resourceKeys slots 124 and 68 in both
     * onPause and onCommand.
     */
    private OptionGroup optionsBox;
    /**
     * The list fields stay null when their saved string is null or yields no items, so every later
     * use checks them first.
     */
    private StandardListForm urlList = null;
    private StandardListForm indexField = null;
    private StandardListForm pathList = null;
    private StandardListForm filterList = null;
    /**
     * Cleared by onPause and combined with the base class's result in hasChanges.
     */
    boolean changed = false;

    /**
     * Makes the save command the form's current item right after base-class setup.
     */
    public SettingsPanel(final short retornTarget) {
        super((short) 13, (short) 1327, true);

        // Insert any commands.

        super.setCurrentItem(DefinitionTable.getSaveCommand());
    }

    public static void setLocation(final Event f, final String u) {

        // This method strips the "file:///" prefix from the path specification before displaying it.
        //
        // Parameters:
        //		f 	- Pointer to the field to use for displaying the path specification.
        //      u 	- Contains the URL string to be displayed.

        if (u.startsWith("file:///")) {
            f.setText(u.substring("file:///".length()));
        } else {
            f.setText(u);
        }
    }

    /**
     * A state of 1 also marks the stored preferences dirty; every call, whatever the state, asks
     * the controller for a refresh and a new layout.
     */
    @Override
    public final void notifyEvent(final int state, final Task owner, final Object message) {

        if (state == 1) {
            MidletApp.getInstance().getPreferences().setDirty(true);
        }

        super.getController().setRefreshNeeded(true);
        super.getController().setLayoutNeeded(true);
    }

    /**
     * Builds the whole form in a fixed order: child 0 receives the three lists, or a placeholder
     * for each, and then the option group; child 1 receives the flag group and the four labelled
     * buttons. The order of the adds sets the on-screen order, and each control that holds values
     * is also added to getItems().
     */
    @Override
    public final void onEnter(final Task t) {

        super.getPanel().setTitleId((short) -1, (short) 1102);

        super.getPanel().setTitleId((short) -1, (short) 1212);

        super.getPanel().getChild(0).add(DialogBuilder.createTitledPanel((short) 1754));
        super.getPanel().getChild(1).add(DialogBuilder.createTitledPanel((short) 1755));

        // Create the list of links and associated controls.
        final String field1 = MidletApp.getInstance().getSavedList(0);
        // Saved list 2 feeds the second list (pathList) and saved list 1 the third (filterList),
        // so the indexes do not follow the display order.
        final String field2 = MidletApp.getInstance().getSavedList(2);
        final String field3 = MidletApp.getInstance().getSavedList(1);

        // Set once a list is actually built; when it stays false the section gets a titled
        // placeholder dialog instead. It is reset before each of the three sections.
        boolean flag = false;

        // First: Saved list of prefixes and URLs
        super.getPanel().getChild(0).add(DialogBuilder.createSmallPanel((short) 1234, 1));

        if (field1 != null) {
            // Each item the StringList yields from the space-delimited saved string becomes one
            // text row of the list form.
            final StringList collection = new StringList(field1, " ");
            // A non-null string that yields no items is treated like a missing one: no list form
            // is created, the field stays null and the placeholder is shown.
            if (collection.size() > 0) {
                urlList = new StandardListForm(super.getPanel().getChild(0), this, super.getPanel(),
                        (short) 1328, (short) 1116, 1, true,
                        true, ResourceManager.lookupString((short) 1332), true);
                for (int i = 0; i < collection.size(); i++) {
                    String candidate = collection.itemAt(i);
                    urlList.addTextRow(candidate, (short) -1);
                }

                // Listeners are registered only here and removed in dispose; the list is then
                // attached to child 0 and added to the form's items.
                urlList.registerListeners();
                urlList.attachTo(super.getPanel().getChild(0));
                super.getItems().addElement(urlList);

                flag = true;
            }
            // The StringList is disposed whether or not a list form was built from it.
            collection.dispose();
        }
        // Check if URL list was found to be empty.
        if (!flag) {
            // Placeholder shown when the saved URL list is null or empty, using the list's title
            // resource.
            super.getPanel().getChild(0).add(DialogBuilder.createTitledDialog(ResourceManager.lookupString((short) 1328),
                    ResourceManager.lookupString((short) 1331), null));
        }

        // Paths
        flag = false;
        // Same build-or-placeholder sequence as for urlList, under different resource identifiers.
        if (field2 != null) {
            final StringList coll = new StringList(field2, " ");
            if (coll.size() > 0) {
                pathList = new StandardListForm(super.getPanel().getChild(0), this, super.getPanel(),
                        (short) 1329, (short) 1118, 1, true,
                        true, ResourceManager.lookupString((short) 1332), true);
                for (int i = 0; i < coll.size(); i++) {
                    String candidate = coll.itemAt(i);
                    pathList.addTextRow(candidate, (short) -1);
                }

                pathList.registerListeners();
                pathList.attachTo(super.getPanel().getChild(0));
                super.getItems().addElement(pathList);

                flag = true;
            }
            coll.dispose();
        }
        // Check if list found to be empty.
        if (!flag) {

            super.getPanel().getChild(0).add(DialogBuilder.createTitledDialog(ResourceManager.lookupString((short) 1329),
                    ResourceManager.lookupString((short) 1331), null));
        }

        // Filters
        flag = false;
        // Same build-or-placeholder sequence again, this time filling filterList.
        if (field3 != null) {
            final StringList coll = new StringList(field3, " ");
            if (coll.size() > 0) {
                filterList = new StandardListForm(super.getPanel().getChild(0), this, super.getPanel(),
                        (short) 1330, (short) 1117, 1, true,
                        true, ResourceManager.lookupString((short) 1332), true);
                for (int i = 0; i < coll.size(); i++) {
                    String candidate = coll.itemAt(i);
                    filterList.addTextRow(candidate, (short) -1);
                }

                filterList.registerListeners();
                filterList.attachTo(super.getPanel().getChild(0));
                super.getItems().addElement(filterList);

                flag = true;
            }
            coll.dispose();
        }

        // Check whether list found to be empty.
        if (!flag) {
            super.getPanel().getChild(0).add(
                    DialogBuilder.createTitledDialog(ResourceManager.lookupString((short) 1330),
                            ResourceManager.lookupString((short) 1331), null));
        }

        // Now add some options for the URL prefix handling.

        optionsBox = new OptionGroup((short) 1690, false, 7, super.getPanel());

        // Row order here fixes the index of each value in the boolean array read in onPause and
        // onCommand: row 0 is list[0], row 1 is list[1].
        optionsBox.setItemCodes(new short[][]{
                {1653, -1},
                {1395, -1}});
        // Registered as an item before it is attached to child 0.
        super.getItems().addElement(optionsBox);
        optionsBox.attachTo(super.getPanel().getChild(0));

        // Second: A list of optional view elements.
        super.getPanel().getChild(1).add(DialogBuilder.createBasicPanel((short) 1456, (short) -1));

        // Built with no group title; its single row is read back as matrix[0] in onCommand and
        // filled from list2 in onPause.
        flagsBox = new OptionGroup((short) -1, false, 7, super.getPanel());
        // List of items in checkbox order.
        flagsBox.setItemCodes(new short[][]{
                {1455, -1},
        });

        super.getItems().addElement(flagsBox);
        flagsBox.attachTo(super.getPanel().getChild(1));

        super.getPanel().getChild(1).add(DialogBuilder.createSmallPanel((short) 1735, 1));

        super.getPanel().getChild(1).add(DialogBuilder.createBasicPanel((short) 1450, (short) 1116));
        // Each button starts disabled and shows text set later by onPause; all four are built with
        // identical constructor arguments.
        topField = new AlertButton((short) -1, (short) -1, this, true, 4, true, true, true, (byte) 0);
        super.getPanel().getChild(1).add(topField);
        topField.setEnabledState(false);

        super.getPanel().getChild(1).add(DialogBuilder.createBasicPanel((short) 1451, (short) 1116));

        bottomField = new AlertButton((short) -1, (short) -1, this, true, 4, true, true, true, (byte) 0);
        super.getPanel().getChild(1).add(bottomField);
        bottomField.setEnabledState(false);

        super.getPanel().getChild(1).add(DialogBuilder.createBasicPanel((short) 1453, (short) 1117));

        leftField = new AlertButton((short) -1, (short) -1, this, true, 4, true, true, true, (byte) 0);
        super.getPanel().getChild(1).add(leftField);
        leftField.setEnabledState(false);

        super.getPanel().getChild(1).add(DialogBuilder.createBasicPanel((short) 1452, (short) 1118));

        rightField = new AlertButton((short) -1, (short) -1, this, true, 4, true, true, true, (byte) 0);
        super.getPanel().getChild(1).add(rightField);
        rightField.setEnabledState(false);
    }

    /**
     * Only the four buttons trigger work: for any of them the current form receives a request with
     * a fixed code, the button's stored value and a callback bound to this form and that button.
     * Activity in any other item is ignored here.
     */
    @Override
    public final void onItem(final Event item) {

        // This method is invoked to process an activity that occurred in the fields.
        //
        // Parameters:
        //		item 	- Field in which the activity occurred.

        if (item == topField || item == bottomField
                || item == rightField || item == leftField) {
            MidletApp.getInstance().getCurrentForm().requestAction(super.getController().getOwner(), (short) 8,
                    item.getStoredValue(), new RequestCallback(this, item));
        }
    }

    /**
     * Save validates, writes every control value to preferences, applies the overlay setting at
     * once and refreshes the view; back takes effect only when ThemeConfig.applyFocusAction
     * returns 0. Any other command has no effect.
     */
    @Override
    public final void onCommand(final Command button, final Object target) {

        // This method handles the save and back commands.
        //
        // Parameters:
        //		button 	- The command that was selected.

        if (button == DefinitionTable.getSaveCommand()) {
            // Validation runs first, before any preference is written.
            super.validate(true, null);

            // Save the list of saved URL prefixes.
            if (urlList != null) {
                // A list that was never built (null) leaves its stored preference untouched, so a
                // saved list that was empty stays as it was.
                MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[49],
                        (String) urlList.getBinding().getValue());
            }

            if (indexField != null) {
                MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[105],
                        (Integer) indexField.getBinding().getValue());
            }

            if (pathList != null) {
                MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[50],
                        (String) pathList.getBinding().getValue());
            }
            if (filterList != null) {
                MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[51],
                        (String) filterList.getBinding().getValue());
            }

            // Button values go to the same resourceKeys slots that onPause reads them from;
            // changing a slot in only one of the two methods would show one field's value in
            // another.
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[83],
                    topField.getStoredValue());
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[84],
                    bottomField.getStoredValue());
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[82],
                    leftField.getStoredValue());
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[85],
                    rightField.getStoredValue());

            // Save the view choices.
            final boolean[] matrix = (boolean[]) flagsBox.getBinding().getValue();

            // The overlay choice is both persisted and applied immediately, to ThemeConfig and, if
            // a form is current, to that form.
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[86],
                    new Boolean(matrix[0]));
            ThemeConfig.setOverlayEnabled(matrix[0]);

            if (MidletApp.getInstance().getCurrentForm() != null) {
                MidletApp.getInstance().getCurrentForm().setOverlayEnabled(ThemeConfig.isOverlayEnabled());
            }


            // Index order matches the two rows given to setItemCodes in onEnter.
            final boolean[] list = (boolean[]) optionsBox.getBinding().getValue();

            // Save the selections as part of the user's settings.
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[124],
                    new Boolean(list[0]));

            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[68],
                    new Boolean(list[1]));

            // Refresh and layout are requested before applyView so the rebuilt view picks up the
            // new settings.
            super.getController().setRefreshNeeded(true);
            super.getController().setLayoutNeeded(true);

            // Adjust the look of the application as required.
            super.getController().
                    getViewer().applyView(
                    (short) 1,
                    (short) 1,
                    false, super.getStyleId(), (short) -1, null);
        } else if (button == DefinitionTable.getBackCommand()
                && ThemeConfig.applyFocusAction(this, DefinitionTable.getSaveCommand()) == 0) {
            // Unlike save, back also requests a repaint, and it writes nothing to preferences.
            super.getController().setRefreshNeeded(true);
            super.getController().setLayoutNeeded(true);
            super.getController().setRepaintNeeded(true);

            ObjectAccess.swapEntriesKeepState(super.getController().getOwner(), super.getStyleId());
        }
    }

    /**
     * After the base refresh, gives the save command priority 1 and adds the back command hosted
     * by the main window, so both commands are set up again on every refresh.
     */
    @Override
    public final void onRefresh() {
        super.onRefresh();

        super.getController().setCommandPriority(DefinitionTable.getSaveCommand(), 1);

        // Add a command button.
        super.getController().addItemWithHost(DefinitionTable.getBackCommand(),
                0, MainWindow.getInstance());
    }

    /**
     * Copies stored preferences into every control, with fallbacks for missing keys: option slot
     * 124 defaults to true, slots 68 and 86 to false, the lists to null, and the button texts to
     * getDefaultText(0) for the first two buttons and to 1 and 2 for the others.
     */
    @Override
    public final void onPause(final Task s) {

        // Cleared first, so reloading the values does not itself count as a change.
        changed = false;

        // Update the selection lists from the stored preferences.
        if (urlList != null) {
            urlList.getBinding().setValue(MidletApp.getInstance().getPreferences().
                    getString(MidletApp.getInstance().resourceKeys[49], null));
        }
        if (indexField != null) {
            indexField.getBinding().setValue(MidletApp.getInstance().getPreferences().
                    getInteger(MidletApp.getInstance().resourceKeys[105], MediaUtils.zeroInteger));
        }
        if (pathList != null) {
            pathList.getBinding().setValue(MidletApp.getInstance().getPreferences().
                    getString(MidletApp.getInstance().resourceKeys[50], null));
        }
        if (filterList != null) {
            filterList.getBinding().setValue(MidletApp.getInstance().getPreferences().
                    getString(MidletApp.getInstance().resourceKeys[51], null));
        }

        // Update the option groups from the stored preferences.
        final boolean[] list2 = new boolean[]{
                MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[86], MidletApp.booleanFalse)};
        flagsBox.getBinding().setValue(list2);

        final boolean[] itemsOptions = new boolean[]{
                MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[124], MidletApp.booleanTrue),
                MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[68], MidletApp.booleanFalse)
        };
        optionsBox.getBinding().setValue(itemsOptions);

        // refreshItems runs after the bindings are set and before the button texts, which are
        // written straight to the fields through setLocation rather than through a binding.
        super.refreshItems(true);

        setLocation(topField, MidletApp.getInstance().getPreferences().
                getString(MidletApp.getInstance().resourceKeys[83],
                        MidletApp.getInstance().getDefaultText(0)));

        setLocation(bottomField, MidletApp.getInstance().getPreferences().
                getString(MidletApp.getInstance().resourceKeys[84],
                        MidletApp.getInstance().getDefaultText(0)));

        setLocation(leftField, MidletApp.getInstance().getPreferences().
                getString(MidletApp.getInstance().resourceKeys[82],
                        MidletApp.getInstance().getDefaultText(1)));

        setLocation(rightField, MidletApp.getInstance().getPreferences().
                getString(MidletApp.getInstance().resourceKeys[85],
                        MidletApp.getInstance().getDefaultText(2)));
    }

    /**
     * Listeners are removed before each list reference is dropped; buttons and groups are released
     * and nulled, and the base dispose runs last. Because the groups and buttons are used without
     * null checks, a second call, or a call before onEnter, throws a NullPointerException.
     */
    @Override
    public final void dispose(final Task s) {

        // Disconnect any event handling actions from the selection list.
        if (urlList != null) {
            urlList.unregisterListeners();
        }
        urlList = null;
        if (indexField != null) {
            indexField.unregisterListeners();
        }
        indexField = null;
        if (pathList != null) {
            pathList.unregisterListeners();
        }
        pathList = null;
        if (filterList != null) {
            filterList.unregisterListeners();
        }
        filterList = null;

        // Free the control containers.

        listPanel = null;
        listView = null;

        leftField.release();
        rightField.release();
        bottomField.release();
        topField.release();
        rightField = leftField = bottomField = topField = null;

        flagsBox.release();
        flagsBox = null;
        optionsBox.release();
        optionsBox = null;

        super.dispose(s);
    }

    @Override
    public final boolean hasChanges() {

        final boolean status = super.hasChanges();

        // True when the base form reports changes or changed is set: base false with changed true
        // gives true, and base true gives true whatever changed holds.
        return !status ? changed : status;
    }
}
