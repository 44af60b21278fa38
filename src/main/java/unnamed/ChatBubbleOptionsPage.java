/*
 * A settings page for chat bubbles, built from list forms that each offer three rows, plus two
 * single-checkbox option groups. onEnter builds the rows and the controls, and onPause fills every
 * control from ChatBubbleConfig's preference store. The Done command writes the controls back
 * under fixed keys and runs the page effect; notifyEvent then saves the store and refreshes the
 * roster when its event code is 1. Whether the three optional sections exist depends on three
 * EmtlManager getters returning non-null, and every method re-checks them the same way. dispose
 * unregisters and drops every control it created.
 */
package unnamed;

import java.util.Vector;

public final class ChatBubbleOptionsPage extends MultiItemForm
{
    /**
     * The level lists live on panel rows 0 and 1. The extra, alt and last lists live on the
     * optional rows and are only created when their EmtlManager getter is non-null, so they stay
     * null otherwise.
     */
    private StandardListForm levelList0, levelList1, levelList2, levelList3, levelList4, levelList5, levelList6, extraList0, 
            extraList1, extraList2, extraList3, extraList4, altList, lastList0, lastList1;
    private OptionGroup levelGroup0, levelGroup1;
    /**
     * Panel row indices of the three optional sections. onEnter sets them; a section that is
     * absent keeps the 0 set in the constructor.
     */
    private int extraIndex, altIndex, lastIndex;

	/**
	 * styleIndex is not read here; the form is built from fixed resource ids, and Done is made the
	 * current item.
	 */
	public ChatBubbleOptionsPage(short styleIndex)
    {
        super((short) 601, (short) 12945, true);
        extraIndex = 0;
        altIndex = 0;
        lastIndex = 0;
        super.setCurrentItem(DefinitionTable.getDoneCommand());
    }

    /**
     * Builds one three-row choice list titled resId, registers it with the form's items and hangs
     * it under panel row index, which must already exist. onEnter therefore adds every row before
     * calling this.
     */
    private final StandardListForm createList(short resId, int index)
    {
        StandardListForm stdlist = new StandardListForm(this, this, super.getPanel(), resId, (short) -1, 0, false, true, null, true);
        stdlist.registerListeners();
        stdlist.addResourceRow((short) 12946, (short) -1);
        stdlist.addResourceRow((short) 12947, (short) -1);
        stdlist.addResourceRow((short) 12948, (short) -1);
        // Joining the item list lets the base form treat the list as one of its items, for example
        // in validate.
        super.getItems().addElement(stdlist);
        stdlist.setRootItem(super.getPanel().getChild(index));
        stdlist.attachTo(super.getPanel().getChild(index));
        return stdlist;
    }

    /**
     * Event code 1 persists the store and asks EmtlManager to refresh the roster with the same
     * task. Any other code skips that, and every code lets the controller close.
     */
    public final void notifyEvent(int what, Task task, Object obj)
    {
        if(what == 1) {
            ChatBubbleConfig.getPrefs().save(true);
            EmtlManager.getInstance().refreshRoster(task);
        }
        super.getController().setCanClose(true);
        super.getController().setBusy(true);
    }

    /**
     * Rows 0 and 1 always exist, with titled panels; optional rows are appended after them.
     */
    public final void onEnter(Task task)
    {
        super.getPanel().addRow((short) -1, (short) 12597);
        super.getPanel().addRow((short) -1, (short) 12041);
        super.getPanel().getChild(0).setContent(DialogBuilder.createTitledPanel((short) 14101));
        super.getPanel().getChild(1).setContent(DialogBuilder.createTitledPanel((short) 14102));
        // the optional sections take the next free row indices, in this order
        int i = 2;
        // With the panel section present it takes row 2, and the next free index becomes 3.
        if(EmtlManager.getInstance().getPanel() != null) {
            super.getPanel().addRow((short) -1, (short) 12005);
            extraIndex = 2;
            i = 3;
        }
        if(EmtlManager.getInstance().getNullActionH() != null) {
            super.getPanel().addRow((short) -1, (short) 12007);
            // The alt section takes the next free index: 2 without the panel section, 3 with it.
            // The increment leaves the index for the last section.
            altIndex = i++;
        }
        // Example: no panel, but both other getters non-null gives altIndex 2 and lastIndex 3; all
        // three present gives 2, 3 and 4.
        if(EmtlManager.getInstance().getNullActionI() != null) {
            super.getPanel().addRow((short) -1, (short) 13048);
            lastIndex = i;
        }
        // levelList0 and levelList1 go under row 0; the rest of the level lists and both option
        // groups go under row 1, in this order.
        levelList0 = createList((short) 12949, 0);
        levelList1 = createList((short) 12950, 0);
        levelList2 = createList((short) 12951, 1);
        // Each group has one checkbox. Its binding holds a boolean array whose element 0 is the
        // setting that Done stores and onPause loads.
        levelGroup0 = new OptionGroup((short) -1, false, 7, super.getPanel());
        levelGroup0.setItemCodes(new short[][] {
            {
                12972, -1
            }
        });
        super.getItems().addElement(levelGroup0);
        levelGroup0.attachAt(super.getPanel().getChild(1));
        levelList3 = createList((short) 12952, 1);
        levelGroup1 = new OptionGroup((short) -1, false, 7, super.getPanel());
        levelGroup1.setItemCodes(new short[][] {
            {
                12973, -1
            }
        });
        super.getItems().addElement(levelGroup1);
        levelGroup1.attachAt(super.getPanel().getChild(1));
        levelList4 = createList((short) 12953, 1);
        levelList5 = createList((short) 12954, 1);
        levelList6 = createList((short) 12955, 1);
        // The same null checks as above decide which optional lists exist; the later methods
        // repeat these checks rather than testing the fields.
        if(EmtlManager.getInstance().getPanel() != null) {
        	extraList0 = createList((short) 12340, extraIndex);
        	extraList1 = createList((short) 12341, extraIndex);
        	extraList2 = createList((short) 12384, extraIndex);
        	extraList3 = createList((short) 12343, extraIndex);
        	extraList4 = createList((short) 12383, extraIndex);
        }
        if(EmtlManager.getInstance().getNullActionH() != null) {
        	altList = createList((short) 12384, altIndex);
        }
        if(EmtlManager.getInstance().getNullActionI() != null) {
        	lastList0 = createList((short) 12384, lastIndex);
        	lastList1 = createList((short) 13179, lastIndex);
        }
    }

    public final void updateItems(Vector items, Vector extras)
    {
        NavigationState.addUnique(CommandIds.getLevelZeroCommand(), items, extras);
        NavigationState.addUnique(CommandIds.getLevelOneCommand(), items, extras);
        NavigationState.addUnique(CommandIds.getLevelTwoCommand(), items, extras);
    }

    /**
     * Done saves only when validate passes. The three level commands set the level of every
     * existing list. Back closes the page only when applyFocusAction returns 0.
     */
    public final void onCommand(Command cmd, Object obj)
    {
        if(cmd == DefinitionTable.getDoneCommand()) {
            if(validate(true, null)) {
                // Level lists map to keys 9 to 15, extra lists to 18 to 22, the alt list to 23 and
                // the last lists to 28 and 29. Each stored value is the Integer in the list's
                // binding.
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x09], (Integer) levelList0.getBinding().getValue());
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x0a], (Integer) levelList1.getBinding().getValue());
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x0b], (Integer) levelList2.getBinding().getValue());
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x0c], (Integer) levelList3.getBinding().getValue());
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x0c], (Integer) levelList3.getBinding().getValue());
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x0d], (Integer) levelList4.getBinding().getValue());
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x0e], (Integer) levelList5.getBinding().getValue());
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x0f], (Integer) levelList6.getBinding().getValue());
                // An optional list is written only when its section exists, so its stored key
                // keeps its previous value otherwise.
                if(EmtlManager.getInstance().getPanel() != null) {
                	ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x12], (Integer) extraList0.getBinding().getValue());
                	ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x13], (Integer) extraList1.getBinding().getValue());
                	ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x14], (Integer) extraList2.getBinding().getValue());
                	ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x15], (Integer) extraList3.getBinding().getValue());
                	ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x16], (Integer) extraList4.getBinding().getValue());
                }
                if(EmtlManager.getInstance().getNullActionH() != null) {
                	ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[23], (Integer) altList.getBinding().getValue());
                }
                if(EmtlManager.getInstance().getNullActionI() != null) {
                	ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x1c], (Integer) lastList0.getBinding().getValue());
                	ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x1d], (Integer) lastList1.getBinding().getValue());
                }
                // The two checkboxes go to keys 26 and 27, the keys ChatBubbleConfig.init reads
                // into its left and right enabled flags.
                boolean wasTrue[] = (boolean[]) levelGroup0.getBinding().getValue();
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x1a], new Boolean(wasTrue[0]));
                wasTrue = (boolean[]) levelGroup1.getBinding().getValue();
                ChatBubbleConfig.getPrefs().put(ChatBubbleConfig.keys[0x1b], new Boolean(wasTrue[0]));
                // Runs after all puts; saving the store itself happens in notifyEvent for event
                // code 1.
                super.getController().getEffect().apply((short) 1, (short) 1, false, super.getStyleId(), (short) -1, null);
            }
        } else
        if(cmd == CommandIds.getLevelZeroCommand() || cmd == CommandIds.getLevelOneCommand() || cmd == CommandIds.getLevelTwoCommand()) {
            // Maps the command to a level: level zero gives 0, level one gives 1, any other of the
            // three gives 2.
            int i = 0;
            if(cmd != CommandIds.getLevelZeroCommand()) {
                if(cmd == CommandIds.getLevelOneCommand()) {
                    i = 1;
                } else {
                    i = 2;
                }
            }
            levelList0.setLevel(i);
            levelList1.setLevel(i);
            levelList2.setLevel(i);
            levelList3.setLevel(i);
            levelList4.setLevel(i);
            levelList5.setLevel(i);
            levelList6.setLevel(i);
            if(EmtlManager.getInstance().getPanel() != null) {
                extraList0.setLevel(i);
                extraList1.setLevel(i);
                extraList2.setLevel(i);
                extraList3.setLevel(i);
                extraList4.setLevel(i);
            }
            if(EmtlManager.getInstance().getNullActionH() != null) {
                altList.setLevel(i);
            }
            if(EmtlManager.getInstance().getNullActionI() != null) {
                lastList0.setLevel(i);
                lastList1.setLevel(i);
            }
        } else
        if(cmd == DefinitionTable.getBackCommand() && ThemeConfig.applyFocusAction(this, super.getController().containsItem(DefinitionTable.getDoneCommand())) == 0) {
            // Marks the controller closable and busy, as notifyEvent does, before swapping the
            // entries for this page's type and style.
            super.getController().setCanClose(true);
            super.getController().setBusy(true);
            ObjectAccess.swapEntriesKeepState(super.getController().getTypeId(), super.getStyleId());
        }
    }

    /**
     * Only the three level commands are reported as enabled; Done and Back are not.
     */
    public final boolean isItemEnabled(Command cmd)
    {
        return cmd == CommandIds.getLevelZeroCommand() || cmd == CommandIds.getLevelOneCommand() || cmd == CommandIds.getLevelTwoCommand();
    }

    /**
     * Done is queued at 1, the level commands at 3, and Back is added at 0 with the main window as
     * its host.
     */
    public final void onRefresh()
    {
        super.getController().queueItem(DefinitionTable.getDoneCommand(), 1);
        super.getController().addItemWithHost(DefinitionTable.getBackCommand(), 0, MainWindow.getInstance());
        super.getController().queueItem(CommandIds.getLevelZeroCommand(), 3);
        super.getController().queueItem(CommandIds.getLevelOneCommand(), 3);
        super.getController().queueItem(CommandIds.getLevelTwoCommand(), 3);
    }

    /**
     * Must run after onEnter, since the level lists and the groups are dereferenced
     * unconditionally.
     */
    public final void dispose(Task task)
    {
        levelList0.unregisterListeners();
        levelList1.unregisterListeners();
        levelList2.unregisterListeners();
        levelList3.unregisterListeners();
        levelList4.unregisterListeners();
        levelList5.unregisterListeners();
        levelList6.unregisterListeners();
        levelList0 = null;
        levelList1 = null;
        levelList2 = null;
        levelList3 = null;
        levelList4 = null;
        levelList5 = null;
        levelList6 = null;
        // An optional list is released only when its getter is still non-null, the same test that
        // created it.
        if(EmtlManager.getInstance().getPanel() != null) {
        	extraList0.unregisterListeners();
        	extraList1.unregisterListeners();
        	extraList2.unregisterListeners();
        	extraList3.unregisterListeners();
        	extraList4.unregisterListeners();
        	extraList0 = null;
        	extraList1 = null;
        	extraList2 = null;
        	extraList3 = null;
        	extraList4 = null;
        }
        if(EmtlManager.getInstance().getNullActionH() != null) {
        	altList.unregisterListeners();
        	altList = null;
        }
        if(EmtlManager.getInstance().getNullActionI() != null) {
        	lastList0.unregisterListeners();
        	lastList0 = null;
        	lastList1.unregisterListeners();
        	lastList1 = null;
        }
        // The groups are released after the lists, and super.dispose runs last.
        levelGroup0.release();
        levelGroup0 = null;
        levelGroup1.release();
        levelGroup1 = null;
        super.dispose(task);
    }

    /**
     * Loads every control from the store. A list key with no stored value gives bubbleTwo (2), and
     * a checkbox key with none gives true.
     */
    public final void onPause(Task task)
    {
        levelList0.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x09], ChatBubbleConfig.bubbleTwo));
        levelList1.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x0a], ChatBubbleConfig.bubbleTwo));
        levelList2.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x0b], ChatBubbleConfig.bubbleTwo));
        levelList3.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x0c], ChatBubbleConfig.bubbleTwo));
        levelList4.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x0d], ChatBubbleConfig.bubbleTwo));
        levelList5.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x0e], ChatBubbleConfig.bubbleTwo));
        levelList6.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x0f], ChatBubbleConfig.bubbleTwo));
        if(EmtlManager.getInstance().getPanel() != null) {
        	extraList0.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x12], ChatBubbleConfig.bubbleTwo));
        	extraList1.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x13], ChatBubbleConfig.bubbleTwo));
        	extraList2.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x14], ChatBubbleConfig.bubbleTwo));
        	extraList3.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x15], ChatBubbleConfig.bubbleTwo));
        	extraList4.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x16], ChatBubbleConfig.bubbleTwo));
        }
        if(EmtlManager.getInstance().getNullActionH() != null) {
        	// The alt list reads key 23, the same key that Done writes it to.
        	altList.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[23], ChatBubbleConfig.bubbleTwo));
        }
        if(EmtlManager.getInstance().getNullActionI() != null) {
        	lastList0.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x1c], ChatBubbleConfig.bubbleTwo));
        	lastList1.getBinding().setValue(ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0x1d], ChatBubbleConfig.bubbleTwo));
        }
        // Wrapped in a one-element array because the group binding holds one boolean per checkbox.
        boolean getVal[] = {
            ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[0x1a], MidletApp.booleanTrue)
        };
        levelGroup0.getBinding().setValue(getVal);
        getVal = new boolean[] {
            ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[0x1b], MidletApp.booleanTrue)
        };
        levelGroup1.getBinding().setValue(getVal);
        // Redraws the items once all bindings hold the stored values.
        refreshItems(true);
    }
}
