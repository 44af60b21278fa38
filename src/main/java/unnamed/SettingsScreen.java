/*
 * Builds a multi-page settings form, loads its controls from the session's settings and the
 * application preferences in onPause, and writes them back when OK passes bindFlags. onEnter must
 * run first, because it creates every page and control. The first two pages are always built, and
 * four more are built only when the session mode value is 2. The first four pages each have a
 * two-row mode selector; onState sends a change to an updateSlot method, which swaps that mode's
 * controls into the page and records them in the Shown fields that onItem compares events against.
 * notifyEvent and hasChanges report edits to the controller, and dispose releases the controls.
 */
package unnamed;

public final class SettingsScreen extends MultiItemForm implements ErrorListener {
	/**
	 * Page panels filled by onEnter. The third to sixth are assigned only when the session mode
	 * value is 2 and otherwise stay null.
	 */
	private Panel firstPanel;

	private Panel secondPanel;

	private Panel thirdPanel;

	private Panel fourthPanel;

	private Panel fifthPanel;

	private Panel sixthPanel;

	/**
	 * Single-item option group for the first page, created only when platform notifications are
	 * enabled. Every read, write and release checks it for null. Its value is stored under
	 * keys[49].
	 */
	private OptionGroup firstCheckBox;

	/**
	 * Two-row selector for the first page. This form is its submit listener, so onState calls
	 * updateSlotA when it changes.
	 */
	private StandardListForm firstModeSelector;

	/**
	 * Controls currently attached to the first page. updateSlotA removes these before attaching
	 * the chosen mode's set and then points them at that set. onItem matches events against them.
	 */
	private AlertButton firstShownPrimary;

	private AlertButton firstShownSecondary;

	/**
	 * Holder of the mode now shown. onItem passes true to handleMenuResult when this holder's
	 * selected index is not 0.
	 */
	private StandardListForm firstShownHolder;

	/**
	 * Set to null by each mode switch in updateSlotA. onState calls setSelectedIndex on it when
	 * the form is on page index 0.
	 */
	private StandardListForm firstMenuHolder;

	private OptionGroup firstShownOptions;

	private AlertButton firstShownListButton;

	/**
	 * Spacer for the first page. updateSlotA adds it only in front of a list button.
	 */
	private Component firstSpacer;

	/**
	 * Controls built for mode 0 of the first page. The secondary button exists only when platform
	 * notifications are enabled, so code that adds it checks for null.
	 */
	private AlertButton firstModeZeroPrimary;

	private AlertButton firstModeZeroSecondary;

	/**
	 * Three-row list whose bound Integer is saved under keys[3] and loaded from that key in
	 * onPause.
	 */
	private StandardListForm firstModeZeroHolder;

	private StandardListForm firstModeZeroSpare;

	/**
	 * Option group created with false. onCommand reads four booleans from it, saved under keys 5,
	 * 6, 7 and 41 in that order.
	 */
	private OptionGroup firstModeZeroOptions;

	private AlertButton firstModeZeroListButton;

	/**
	 * Mode 1 counterparts for the first page. The holder's Integer goes to keys[8], and the
	 * options go to keys 10, 11, 12 and 42.
	 */
	private AlertButton firstModeOnePrimary;

	private AlertButton firstModeOneSecondary;

	private StandardListForm firstModeOneHolder;

	private StandardListForm firstModeOneSpare;

	private OptionGroup firstModeOneOptions;

	private AlertButton firstModeOneListButton;

	/**
	 * Second page's single-item group, created in onEnter whether or not notifications are
	 * enabled. Its value goes to keys[91].
	 */
	private OptionGroup secondCheckBox;

	/**
	 * Selector for the second page. Its changes reach updateSlotC through onState.
	 */
	private StandardListForm secondModeSelector;

	/**
	 * Second page's shown controls, kept by updateSlotC in the same way the first page's are kept
	 * by updateSlotA. This page has no holder list.
	 */
	private AlertButton secondShownPrimary;

	private AlertButton secondShownSecondary;

	private StandardListForm secondMenuHolder;

	private OptionGroup secondShownOptions;

	private AlertButton secondShownListButton;

	private Component secondSpacer;

	/**
	 * Mode 0 controls of the second page. The option group is created with true and yields five
	 * booleans, saved under keys 15, 16, 17, 43 and 13.
	 */
	private AlertButton secondModeZeroPrimary;

	private AlertButton secondModeZeroSecondary;

	private StandardListForm secondModeZeroSpare;

	private OptionGroup secondModeZeroOptions;

	private AlertButton secondModeZeroListButton;

	/**
	 * Mode 1 controls of the second page. The five option booleans map to keys 20, 21, 22, 44 and
	 * 18.
	 */
	private AlertButton secondModeOnePrimary;

	private AlertButton secondModeOneSecondary;

	private StandardListForm secondModeOneSpare;

	private OptionGroup secondModeOneOptions;

	private AlertButton secondModeOneListButton;

	/**
	 * Third page controls, built only when the session mode value is 2. They are saved under
	 * session.altKeys, not keys. The checkbox uses altKeys[22].
	 */
	private OptionGroup thirdCheckBox;

	/**
	 * Selector for the third page. It stays null outside mode 2, and its changes drive
	 * updateSlotB.
	 */
	private StandardListForm thirdModeSelector;

	private AlertButton thirdShownPrimary;

	private AlertButton thirdShownSecondary;

	private StandardListForm thirdMenuHolder;

	private OptionGroup thirdShownOptions;

	private AlertButton thirdShownListButton;

	private Component thirdSpacer;

	/**
	 * Mode 0 controls of the third page. The option booleans map to altKeys 10, 11, 12, 18 and 8.
	 */
	private AlertButton thirdModeZeroPrimary;

	private AlertButton thirdModeZeroSecondary;

	private StandardListForm thirdModeZeroSpare;

	private OptionGroup thirdModeZeroOptions;

	private AlertButton thirdModeZeroListButton;

	/**
	 * Mode 1 controls of the third page. The option booleans map to altKeys 15, 16, 17, 19 and 13.
	 */
	private AlertButton thirdModeOnePrimary;

	private AlertButton thirdModeOneSecondary;

	private StandardListForm thirdModeOneSpare;

	private OptionGroup thirdModeOneOptions;

	private AlertButton thirdModeOneListButton;

	/**
	 * Fourth page controls, built only in mode 2. The checkbox maps to keys[93] and the selector
	 * drives updateSlotD.
	 */
	private OptionGroup fourthCheckBox;

	private StandardListForm fourthModeSelector;

	private AlertButton fourthShownPrimary;

	private AlertButton fourthShownSecondary;

	private StandardListForm fourthMenuHolder;

	private OptionGroup fourthShownOptions;

	private AlertButton fourthShownListButton;

	private Component fourthSpacer;

	/**
	 * Mode 0 controls of the fourth page. The option booleans map to keys 74, 75, 76, 84 and 72,
	 * and the list button text to keys[82].
	 */
	private AlertButton fourthModeZeroPrimary;

	private AlertButton fourthModeZeroSecondary;

	private StandardListForm fourthModeZeroSpare;

	private OptionGroup fourthModeZeroOptions;

	private AlertButton fourthModeZeroListButton;

	/**
	 * Mode 1 controls of the fourth page. The option booleans map to keys 79, 80, 81, 85 and 77,
	 * and the list button text to keys[83].
	 */
	private AlertButton fourthModeOnePrimary;

	private AlertButton fourthModeOneSecondary;

	private StandardListForm fourthModeOneSpare;

	private OptionGroup fourthModeOneOptions;

	private AlertButton fourthModeOneListButton;

	/**
	 * Fifth page controls, attached once in onEnter with no mode switch. They read and write the
	 * application preferences through resourceKeys 154 to 158, not the session settings.
	 */
	private AlertButton fifthSecondary;

	private AlertButton fifthPrimary;

	private StandardListForm fifthSpare;

	private AlertButton fifthListButton;

	private OptionGroup fifthOptions;

	private Component fifthSpacer;

	/**
	 * Sixth page controls, also attached once. The checkbox maps to keys[137], the options to keys
	 * 134, 135, 136, 138 and 132, and the list text to keys[139].
	 */
	private OptionGroup sixthCheckBox;

	private AlertButton sixthPrimary;

	private AlertButton sixthSecondary;

	private StandardListForm sixthSpare;

	private OptionGroup sixthOptions;

	private AlertButton sixthListButton;

	private Component sixthSpacer;

	/**
	 * Account panel that supplies the settings store, the keys and altKeys tables and the session
	 * mode value. dispose clears it.
	 */
	private AbstractAccountPanel session;

	/**
	 * Registers the OK command that onCommand compares against, then keeps the session for the
	 * later loads and saves.
	 */
	public SettingsScreen(short x, short y, AbstractAccountPanel session) {
		super((short) 1039, (short) 12873, true);
		super.addCommand(FocusStates.getOkCommand());
		this.session = session;
	}

	/**
	 * Loads a list button's label from the value under the given key in the job's settings.
	 * onPause uses it for every list button bound to session settings.
	 */
	private static void setLabel(AlertButton button, GameRoot job, String text) {
		ComponentStyler.setButtonLabelFromKey(button, job.getSettings(), text);
	}

	/**
	 * Write direction of setLabel. onCommand uses it to store a list button's text back under its
	 * key in the job's settings.
	 */
	private static void updateHintFromPreference(AlertButton button, GameRoot job, String text) {
		ComponentStyler.bindButtonText(button, job.getSettings(), text);
	}

	// Shows the first panel's controls for the selected mode
	private void updateSlotA() {
		// Only indexes 0 and 1 attach controls. Any other index leaves the page with none of the
		// mode controls after the removals below.
		int mode = firstModeSelector.getSelectedIndex();

		// clear

		if (firstShownPrimary != null) {
			// The Shown fields are null before the first switch, which onPause triggers. The null
			// checks let that first pass skip removal.
			firstPanel.removeComponent(firstShownPrimary);
		}

		if (firstShownSecondary != null) {
			firstPanel.removeComponent(firstShownSecondary);
		}

		if (firstShownHolder != null) {
			firstPanel.removeComponent(firstShownHolder.getContent());
		}

		if (firstMenuHolder != null) {
			firstPanel.removeComponent(firstMenuHolder.getContent());
		}

		if (firstShownListButton != null) {
			firstPanel.removeComponent(firstShownListButton);
		}

		if (firstShownOptions != null) {
			firstPanel.removeComponent(firstShownOptions.getContainer());
		}

		// The spacer is removed whenever it exists, because it is re-added only for a mode that
		// has a list button.
		if (firstSpacer != null) {
			firstPanel.removeComponent(firstSpacer);
		}

		// The attach order fixes the layout: holder first, then spacer and list button, then the
		// option group, then the primary and optional secondary button.
		if (mode == 0) {
			firstModeZeroHolder.attachTo(firstPanel);

			if (firstModeZeroListButton != null) {
				firstPanel.addComponent(firstSpacer);
				firstPanel.addComponent(firstModeZeroListButton);
			}

			// Read before attachTo so that refresh runs only when the group reports it was not yet
			// built. That happens the first time this group is shown.
			boolean built = firstModeZeroOptions.isBuilt();

			firstModeZeroOptions.attachTo(firstPanel);

			firstPanel.addComponent(firstModeZeroPrimary);

			if (firstModeZeroSecondary != null) {
				firstPanel.addComponent(firstModeZeroSecondary);
			}

			if (!built) {
				firstModeZeroOptions.refresh();
			}

			// Record what is now attached so that the next switch removes exactly these controls
			// and onItem matches events against them.
			firstShownPrimary = firstModeZeroPrimary;
			firstShownSecondary = firstModeZeroSecondary;
			firstShownHolder = firstModeZeroHolder;
			firstMenuHolder = null;
			firstShownListButton = firstModeZeroListButton;
			firstShownOptions = firstModeZeroOptions;

			// Applied on every switch, after the group is attached.
			ComponentStyler.configureLastColumn(firstShownOptions);
		} else if (mode == 1) {
			// Mode 1 repeats the mode 0 sequence with the mode 1 controls and holder.
			firstModeOneHolder.attachTo(firstPanel);

			if (firstModeOneListButton != null) {
				firstPanel.addComponent(firstSpacer);
				firstPanel.addComponent(firstModeOneListButton);
			}

			boolean built = firstModeOneOptions.isBuilt();

			firstModeOneOptions.attachTo(firstPanel);
			firstPanel.addComponent(firstModeOnePrimary);

			if (firstModeOneSecondary != null) {
				firstPanel.addComponent(firstModeOneSecondary);
			}

			if (!built) {
				firstModeOneOptions.refresh();
			}

			firstShownPrimary = firstModeOnePrimary;
			firstShownSecondary = firstModeOneSecondary;
			firstShownHolder = firstModeOneHolder;
			firstMenuHolder = null;
			firstShownListButton = firstModeOneListButton;
			firstShownOptions = firstModeOneOptions;

			ComponentStyler.configureLastColumn(firstShownOptions);
		}
	}

	/**
	 * Swaps the third page's mode controls the same way updateSlotA does, driven by
	 * thirdModeSelector. Without a holder list, the list button and spacer come first. It runs
	 * only in mode 2, because the third page controls exist only then.
	 */
	private void updateSlotB() {
		int animationMode = thirdModeSelector.getSelectedIndex();

		// clear

		if (thirdShownPrimary != null) {
			thirdPanel.removeComponent(thirdShownPrimary);
		}

		if (thirdShownSecondary != null) {
			thirdPanel.removeComponent(thirdShownSecondary);
		}

		if (thirdMenuHolder != null) {
			thirdPanel.removeComponent(thirdMenuHolder.getContent());
		}

		if (thirdShownListButton != null) {
			thirdPanel.removeComponent(thirdShownListButton);
		}

		if (thirdShownOptions != null) {
			thirdPanel.removeComponent(thirdShownOptions.getContainer());
		}

		// Removed whenever present, because only a mode with a list button adds it back.
		if (thirdSpacer != null) {
			thirdPanel.removeComponent(thirdSpacer);
		}

		if (animationMode == 0) {
			if (thirdModeZeroListButton != null) {
				thirdPanel.addComponent(thirdSpacer);
				thirdPanel.addComponent(thirdModeZeroListButton);
			}

			// Captured before attaching so that refresh runs only on the group's first display.
			boolean built = thirdModeZeroOptions.isBuilt();

			thirdModeZeroOptions.attachTo(thirdPanel);
			thirdPanel.addComponent(thirdModeZeroPrimary);

			if (thirdModeZeroSecondary != null) {
				thirdPanel.addComponent(thirdModeZeroSecondary);
			}

			if (!built) {
				thirdModeZeroOptions.refresh();
			}

			// The third menu holder is always null after a switch. onItem and onState receive it
			// as such.
			thirdShownPrimary = thirdModeZeroPrimary;
			thirdShownSecondary = thirdModeZeroSecondary;
			thirdMenuHolder = null;
			thirdShownListButton = thirdModeZeroListButton;
			thirdShownOptions = thirdModeZeroOptions;

			ComponentStyler.configureLastColumn(thirdShownOptions);
		} else if (animationMode == 1) {
			if (thirdModeOneListButton != null) {
				thirdPanel.addComponent(thirdSpacer);
				thirdPanel.addComponent(thirdModeOneListButton);
			}

			boolean built = thirdModeOneOptions.isBuilt();

			thirdModeOneOptions.attachTo(thirdPanel);
			thirdPanel.addComponent(thirdModeOnePrimary);

			if (thirdModeOneSecondary != null) {
				thirdPanel.addComponent(thirdModeOneSecondary);
			}

			if (!built) {
				thirdModeOneOptions.refresh();
			}

			thirdShownPrimary = thirdModeOnePrimary;
			thirdShownSecondary = thirdModeOneSecondary;
			thirdMenuHolder = null;
			thirdShownListButton = thirdModeOneListButton;
			thirdShownOptions = thirdModeOneOptions;

			ComponentStyler.configureLastColumn(thirdShownOptions);
		}
	}

	/**
	 * Swaps the second page's controls for the mode chosen in secondModeSelector. It follows the
	 * same remove, attach, refresh-once and record steps as the other updateSlot methods.
	 */
	private void updateSlotC() {
		int mode = secondModeSelector.getSelectedIndex();

		// clear

		if (secondShownPrimary != null) {
			secondPanel.removeComponent(secondShownPrimary);
		}

		if (secondShownSecondary != null) {
			secondPanel.removeComponent(secondShownSecondary);
		}

		if (secondMenuHolder != null) {
			secondPanel.removeComponent(secondMenuHolder.getContent());
		}

		if (secondShownListButton != null) {
			secondPanel.removeComponent(secondShownListButton);
		}

		if (secondShownOptions != null) {
			secondPanel.removeComponent(secondShownOptions.getContainer());
		}

		if (secondSpacer != null) {
			secondPanel.removeComponent(secondSpacer);
		}

		if (mode == 0) {
			if (secondModeZeroListButton != null) {
				secondPanel.addComponent(secondSpacer);
				secondPanel.addComponent(secondModeZeroListButton);
			}

			// Refresh runs only when the group had not been built before this attach.
			boolean built = secondModeZeroOptions.isBuilt();

			secondModeZeroOptions.attachTo(secondPanel);
			secondPanel.addComponent(secondModeZeroPrimary);

			if (secondModeZeroSecondary != null) {
				secondPanel.addComponent(secondModeZeroSecondary);
			}

			if (!built) {
				secondModeZeroOptions.refresh();
			}

			// These fields are what onItem and the next call to this method act on.
			secondShownPrimary = secondModeZeroPrimary;
			secondShownSecondary = secondModeZeroSecondary;
			secondMenuHolder = null;
			secondShownListButton = secondModeZeroListButton;
			secondShownOptions = secondModeZeroOptions;

			ComponentStyler.configureLastColumn(secondShownOptions);
		} else if (mode == 1) {
			if (secondModeOneListButton != null) {
				secondPanel.addComponent(secondSpacer);
				secondPanel.addComponent(secondModeOneListButton);
			}

			boolean built = secondModeOneOptions.isBuilt();

			secondModeOneOptions.attachTo(secondPanel);
			secondPanel.addComponent(secondModeOnePrimary);

			if (secondModeOneSecondary != null) {
				secondPanel.addComponent(secondModeOneSecondary);
			}

			if (!built) {
				secondModeOneOptions.refresh();
			}

			secondShownPrimary = secondModeOnePrimary;
			secondShownSecondary = secondModeOneSecondary;
			secondMenuHolder = null;
			secondShownListButton = secondModeOneListButton;
			secondShownOptions = secondModeOneOptions;

			ComponentStyler.configureLastColumn(secondShownOptions);
		}
	}

	/**
	 * Swaps the fourth page's controls for the mode chosen in fourthModeSelector. It is called
	 * only when the session mode value is 2, since the fourth page and its controls are built only
	 * then.
	 */
	private void updateSlotD() {
		int mode = fourthModeSelector.getSelectedIndex();

		// clear

		if (fourthShownPrimary != null) {
			fourthPanel.removeComponent(fourthShownPrimary);
		}

		if (fourthShownSecondary != null) {
			fourthPanel.removeComponent(fourthShownSecondary);
		}

		if (fourthMenuHolder != null) {
			fourthPanel.removeComponent(fourthMenuHolder.getContent());
		}

		if (fourthShownListButton != null) {
			fourthPanel.removeComponent(fourthShownListButton);
		}

		if (fourthShownOptions != null) {
			fourthPanel.removeComponent(fourthShownOptions.getContainer());
		}

		if (fourthSpacer != null) {
			fourthPanel.removeComponent(fourthSpacer);
		}

		if (mode == 0) {
			if (fourthModeZeroListButton != null) {
				fourthPanel.addComponent(fourthSpacer);
				fourthPanel.addComponent(fourthModeZeroListButton);
			}

			// Read before attachTo so that the refresh below runs only on first display.
			boolean built = fourthModeZeroOptions.isBuilt();

			fourthModeZeroOptions.attachTo(fourthPanel);
			fourthPanel.addComponent(fourthModeZeroPrimary);

			if (fourthModeZeroSecondary != null) {
				fourthPanel.addComponent(fourthModeZeroSecondary);
			}

			if (!built) {
				fourthModeZeroOptions.refresh();
			}

			// Recorded for onItem and for the removal on the next switch.
			fourthShownPrimary = fourthModeZeroPrimary;
			fourthShownSecondary = fourthModeZeroSecondary;
			fourthMenuHolder = null;
			fourthShownListButton = fourthModeZeroListButton;
			fourthShownOptions = fourthModeZeroOptions;

			ComponentStyler.configureLastColumn(fourthShownOptions);
		} else if (mode == 1) {
			if (fourthModeOneListButton != null) {
				fourthPanel.addComponent(fourthSpacer);
				fourthPanel.addComponent(fourthModeOneListButton);
			}

			boolean built = fourthModeOneOptions.isBuilt();

			fourthModeOneOptions.attachTo(fourthPanel);
			fourthPanel.addComponent(fourthModeOnePrimary);

			if (fourthModeOneSecondary != null) {
				fourthPanel.addComponent(fourthModeOneSecondary);
			}

			if (!built) {
				fourthModeOneOptions.refresh();
			}

			fourthShownPrimary = fourthModeOnePrimary;
			fourthShownSecondary = fourthModeOneSecondary;
			fourthMenuHolder = null;
			fourthShownListButton = fourthModeOneListButton;
			fourthShownOptions = fourthModeOneOptions;

			ComponentStyler.configureLastColumn(fourthShownOptions);
		}
	}

	@Override
	public final void notifyEvent(int eventId, Task callback, Object value) {
		// Event id 1 also marks both the session settings and the application preferences dirty.
		// Every event id marks the controller changed and enables it.
		if (eventId == 1) {
			session.getSettings().setDirty(true);
			AppContext.getInstance().getPreferences().setDirty(true);
		}

		super.getController().setChanged(true);
		super.getController().setEnabled(true);
	}

	@Override
	public final void onEnter(Task callback) {
		// Pages are added in this order: first and second always, then third, sixth, fourth and
		// fifth in mode 2. onState treats page index 0, 1 and 2 as the first, second and third
		// pages.
		firstPanel = (Panel) super.getPanel().addNewPage((short) -1, (short) 12095);
		secondPanel = (Panel) super.getPanel().addNewPage((short) -1, (short) 12032);

		if (session.getSessionModeValue().intValue() == 2) {
			thirdPanel = (Panel) super.getPanel().addNewPage((short) -1, (short) 12035);
			sixthPanel = (Panel) super.getPanel().addNewPage((short) -1, (short) 12033);
			fourthPanel = (Panel) super.getPanel().addNewPage((short) -1, (short) 13888);
			fifthPanel = (Panel) super.getPanel().addNewPage((short) -1, (short) 1726);
		}

		// tab a

		firstPanel.addComponent(ComponentStyler.createTitledPanel((short) 13407));

		if (AppContext.getInstance().isPlatformNotifyEnabled()) {
			// Attached to tab 0 of the form panel rather than to firstPanel directly.
			firstCheckBox = new OptionGroup((short) -1, false, 7, super.getPanel());
			firstCheckBox.setItemCodes(new short[][] { { 12868, -1 } });
			super.getItems().addElement(firstCheckBox);

			firstCheckBox.attachTo(super.getPanel().getTab(0));
		}

		// This form becomes the submit listener and listeners are registered, so a selection
		// change reaches onState. The selector is not added to the item list.
		firstModeSelector = new StandardListForm(firstPanel, this, super.getPanel(), (short) 13899, (short) -1, 0, false, true, null);
		firstModeSelector.addResourceRow((short) 12862, (short) -1);
		firstModeSelector.addResourceRow((short) 12863, (short) -1);
		firstModeSelector.setSubmitListener((StateListener) this);
		firstModeSelector.registerListeners();
		firstModeSelector.attachTo(firstPanel);
		// Every button passes this form as its listener. onItem acts on a mode's buttons only
		// while they are the Shown ones.
		firstModeZeroPrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);

		if (AppContext.getInstance().isPlatformNotifyEnabled()) {
			firstModeZeroSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
		}

		// The holders are built but not attached here. updateSlotA attaches the one for the chosen
		// mode.
		firstModeZeroHolder = new StandardListForm(firstPanel, this, super.getPanel(), (short) 12864, (short) -1, 0, false, true, null, true);
		firstModeZeroHolder.addResourceRow((short) 12865, (short) -1);
		firstModeZeroHolder.addResourceRow((short) 12866, (short) -1);
		firstModeZeroHolder.addResourceRow((short) 12867, (short) -1);
		super.getItems().addElement(firstModeZeroHolder);
		firstModeZeroListButton = ComponentStyler.createListButton(this);
		firstModeZeroOptions = ComponentStyler.createOptionGroup(this, false);
		// Spacers for all six pages are created outside the mode 2 block, so they exist even when
		// their pages are never built.
		thirdSpacer = ComponentStyler.createSpacedPanel((short) 1757, (short) -1, false, true);
		firstSpacer = ComponentStyler.createSpacedPanel((short) 1757, (short) -1, false, true);
		secondSpacer = ComponentStyler.createSpacedPanel((short) 1757, (short) -1, false, true);
		fourthSpacer = ComponentStyler.createSpacedPanel((short) 1757, (short) -1, false, true);
		fifthSpacer = ComponentStyler.createSpacedPanel((short) 1757, (short) -1, false, true);
		sixthSpacer = ComponentStyler.createSpacedPanel((short) 1757, (short) -1, false, true);
		firstModeOnePrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);

		if (AppContext.getInstance().isPlatformNotifyEnabled()) {
			firstModeOneSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
		}

		firstModeOneHolder = new StandardListForm(firstPanel, this, super.getPanel(), (short) 12864, (short) -1, 0, false, true, null, true);
		firstModeOneHolder.addResourceRow((short) 12865, (short) -1);
		firstModeOneHolder.addResourceRow((short) 12866, (short) -1);
		firstModeOneHolder.addResourceRow((short) 12867, (short) -1);
		super.getItems().addElement(firstModeOneHolder);
		firstModeOneListButton = ComponentStyler.createListButton(this);
		firstModeOneOptions = ComponentStyler.createOptionGroup(this, false);

		// tab b

		secondPanel.addComponent(ComponentStyler.createTitledPanel((short) 13405));
		// Unlike the first page's checkbox, this one is created without checking platform
		// notifications, and it attaches to secondPanel.
		secondCheckBox = new OptionGroup((short) -1, false, 7, super.getPanel());
		secondCheckBox.setItemCodes(new short[][] { { 13911, -1 } });
		super.getItems().addElement(secondCheckBox);
		secondCheckBox.attachTo(secondPanel);
		secondModeSelector = new StandardListForm(secondPanel, this, super.getPanel(), (short) 13899, (short) -1, 0, false, true, null);
		secondModeSelector.addResourceRow((short) 12862, (short) -1);
		secondModeSelector.addResourceRow((short) 12863, (short) -1);
		secondModeSelector.setSubmitListener((StateListener) this);
		secondModeSelector.registerListeners();
		secondModeSelector.attachTo(secondPanel);
		secondModeZeroPrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);

		if (AppContext.getInstance().isPlatformNotifyEnabled()) {
			secondModeZeroSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
		}

		secondModeZeroListButton = ComponentStyler.createListButton(this);
		// Groups created with true are read as five booleans in onCommand and onPause. Groups
		// created with false, on the first and fifth pages, are read as four.
		secondModeZeroOptions = ComponentStyler.createOptionGroup(this, true);
		secondModeOnePrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);

		if (AppContext.getInstance().isPlatformNotifyEnabled()) {
			secondModeOneSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
		}

		secondModeOneListButton = ComponentStyler.createListButton(this);
		secondModeOneOptions = ComponentStyler.createOptionGroup(this, true);

		// tab c

		if (session.getSessionModeValue().intValue() == 2) {
			thirdPanel.addComponent(ComponentStyler.createTitledPanel((short) 13406));

			thirdCheckBox = new OptionGroup((short) -1, false, 7, super.getPanel());
			thirdCheckBox.setItemCodes(new short[][] { { 13911, -1 } });
			super.getItems().addElement(thirdCheckBox);

			thirdCheckBox.attachTo(thirdPanel);

			thirdModeSelector = new StandardListForm(thirdPanel, this, super.getPanel(), (short) 13899, (short) -1, 0, false, true, null);
			thirdModeSelector.addResourceRow((short) 12862, (short) -1);
			thirdModeSelector.addResourceRow((short) 12863, (short) -1);
			thirdModeSelector.setSubmitListener((StateListener) this);
			thirdModeSelector.registerListeners();
			thirdModeSelector.attachTo(thirdPanel);
			thirdModeZeroPrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);

			if (AppContext.getInstance().isPlatformNotifyEnabled()) {
				thirdModeZeroSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
			}

			thirdModeZeroListButton = ComponentStyler.createListButton(this);
			thirdModeZeroOptions = ComponentStyler.createOptionGroup(this, true);
			thirdModeOnePrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);

			if (AppContext.getInstance().isPlatformNotifyEnabled()) {
				thirdModeOneSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
			}

			thirdModeOneListButton = ComponentStyler.createListButton(this);
			thirdModeOneOptions = ComponentStyler.createOptionGroup(this, true);

			// tab d

			fourthPanel.addComponent(ComponentStyler.createTitledPanel((short) 13889));

			fourthCheckBox = new OptionGroup((short) -1, false, 7, super.getPanel());
			fourthCheckBox.setItemCodes(new short[][] { { 13911, -1 } });
			super.getItems().addElement(fourthCheckBox);
			fourthCheckBox.attachTo(fourthPanel);
			fourthModeSelector = new StandardListForm(fourthPanel, this, super.getPanel(), (short) 13899, (short) -1, 0, false, true, null);
			fourthModeSelector.addResourceRow((short) 12862, (short) -1);
			fourthModeSelector.addResourceRow((short) 12863, (short) -1);
			fourthModeSelector.setSubmitListener((StateListener) this);
			fourthModeSelector.registerListeners();
			fourthModeSelector.attachTo(fourthPanel);
			fourthModeZeroPrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);

			if (AppContext.getInstance().isPlatformNotifyEnabled()) {
				fourthModeZeroSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
			}

			fourthModeZeroListButton = ComponentStyler.createListButton(this);
			fourthModeZeroOptions = ComponentStyler.createOptionGroup(this, true);
			fourthModeOnePrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);

			if (AppContext.getInstance().isPlatformNotifyEnabled()) {
				fourthModeOneSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
			}

			fourthModeOneListButton = ComponentStyler.createListButton(this);
			fourthModeOneOptions = ComponentStyler.createOptionGroup(this, true);

			// tab e

			fifthPanel.addComponent(ComponentStyler.createTitledPanel((short) 14035));
			// Unlike the first four pages, the fifth attaches its spacer, list button, options and
			// buttons right away, in final layout order.
			ComponentStyler.setFillFromResource(fifthPanel, (short) 14213);
			fifthPanel.addComponent(fifthSpacer);
			fifthListButton = ComponentStyler.createListButton(this);
			fifthPanel.addComponent(fifthListButton);
			fifthOptions = ComponentStyler.createOptionGroup(this, false);
			fifthOptions.attachTo(fifthPanel);
			// configureLastColumn is applied once here, because no mode switch re-attaches this
			// group.
			ComponentStyler.configureLastColumn(fifthOptions);
			fifthPrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);
			fifthPanel.addComponent(fifthPrimary);

			if (AppContext.getInstance().isPlatformNotifyEnabled()) {
				fifthSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
				fifthPanel.addComponent(fifthSecondary);
			}
		}

		// tab f

		if (session.getSessionModeValue().intValue() == 2) {
			// The sixth page has a checkbox plus one fixed set of controls, attached in the same
			// order as the fifth page's.
			sixthPanel.addComponent(ComponentStyler.createTitledPanel((short) 14172));

			sixthCheckBox = new OptionGroup((short) -1, false, 7, super.getPanel());
			sixthCheckBox.setItemCodes(new short[][] { { 13911, -1 } });
			super.getItems().addElement(sixthCheckBox);

			sixthCheckBox.attachTo(sixthPanel);

			sixthPanel.addComponent(sixthSpacer);
			sixthListButton = ComponentStyler.createListButton(this);
			sixthPanel.addComponent(sixthListButton);
			sixthOptions = ComponentStyler.createOptionGroup(this, true);
			sixthOptions.attachTo(sixthPanel);
			ComponentStyler.configureLastColumn(sixthOptions);
			sixthPrimary = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);
			sixthPanel.addComponent(sixthPrimary);

			if (AppContext.getInstance().isPlatformNotifyEnabled()) {
				sixthSecondary = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
				sixthPanel.addComponent(sixthSecondary);
			}
		}

		// Starts on the first page.
		getPanel().setIndex(0);
	}

	@Override
	public final void onError(Object target, String key, Exception error) {
		// With an exception, only the error is shown. Without one, key is taken as the chosen
		// value, and target must be an AlertButton whose labels become the key and its looked-up
		// label.
		if (error != null) {
			ErrorReporter.showError((Throwable) error, (String) null);
		} else {
			((AlertButton) target).setLabels(key, AppContext.getInstance().lookupLabel(key), true);
			((AlertButton) target).applyText();
		}
	}

	@Override
	public final void onItem(Event event) {
		// Dispatches by identity against the Shown fields and the fixed fifth and sixth controls.
		// A primary and a secondary button differ only in the last flag, true for primary and
		// false for secondary. The integer argument is 3 on the first page, 5 on the third, 4 on
		// the second and fourth, 0 on the fifth and 18 on the sixth.
		if (event == firstShownPrimary) {
			// Only the first page computes the flag: its shown holder's index, where any value
			// other than 0 gives true.
			ComponentStyler.handleMenuResult(firstMenuHolder, firstShownListButton, firstShownOptions, firstShownHolder.getSelectedIndex() != 0, 3, true);
		} else if (event == firstShownSecondary) {
			ComponentStyler.handleMenuResult(firstMenuHolder, firstShownListButton, firstShownOptions, firstShownHolder.getSelectedIndex() != 0, 3, false);
		} else if (event == thirdShownPrimary) {
			ComponentStyler.handleMenuResult(thirdMenuHolder, thirdShownListButton, thirdShownOptions, false, 5, true);
		} else if (event == thirdShownSecondary) {
			ComponentStyler.handleMenuResult(thirdMenuHolder, thirdShownListButton, thirdShownOptions, false, 5, false);
		} else if (event == secondShownPrimary) {
			ComponentStyler.handleMenuResult(secondMenuHolder, secondShownListButton, secondShownOptions, false, 4, true);
		} else if (event == fourthShownPrimary) {
			ComponentStyler.handleMenuResult(fourthMenuHolder, fourthShownListButton, fourthShownOptions, false, 4, true);
		} else if (event == secondShownSecondary) {
			ComponentStyler.handleMenuResult(secondMenuHolder, secondShownListButton, secondShownOptions, false, 4, false);
		} else if (event == fourthShownSecondary) {
			ComponentStyler.handleMenuResult(secondMenuHolder, fourthShownListButton, fourthShownOptions, false, 4, false);
		} else if (event == firstShownListButton || event == thirdShownListButton || event == secondShownListButton || event == fourthShownListButton) {
			if (event == firstShownListButton) {
				AppContext.getInstance().setPendingAction(firstShownListButton, firstShownListButton.getText(), this);
			} else if (event == thirdShownListButton) {
				AppContext.getInstance().setPendingAction(thirdShownListButton, thirdShownListButton.getText(), this);
			} else if (event == secondShownListButton) {
				AppContext.getInstance().setPendingAction(secondShownListButton, secondShownListButton.getText(), this);
			} else if (event == fourthShownListButton) {
				AppContext.getInstance().setPendingAction(fourthShownListButton, fourthShownListButton.getText(), this);
			}
		} else if (event == fifthPrimary) {
			// The fifth and sixth pages have no menu holder, so null is passed in its place.
			ComponentStyler.handleMenuResult(null, fifthListButton, fifthOptions, false, 0, true);
		} else if (event == fifthSecondary) {
			ComponentStyler.handleMenuResult(null, fifthListButton, fifthOptions, false, 0, false);
		} else if (event == fifthListButton) {
			AppContext.getInstance().setPendingAction(fifthListButton, fifthListButton.getText(), this);
		} else if (event == sixthPrimary) {
			ComponentStyler.handleMenuResult(null, sixthListButton, sixthOptions, false, 18, true);
		} else if (event == sixthSecondary) {
			ComponentStyler.handleMenuResult(null, sixthListButton, sixthOptions, false, 18, false);
		} else if (event == sixthListButton) {
			AppContext.getInstance().setPendingAction(sixthListButton, sixthListButton.getText(), this);
		}
	}

	@Override
	public final void onCommand(Command command, Object value) {
		if (command == FocusStates.getOkCommand()) {
			// Nothing is saved and no navigation happens unless bindFlags(true, null) returns
			// true.
			if (bindFlags(true, null)) {
				// store the chosen values

				if (firstCheckBox != null) {
					// Bindings hold boolean arrays, and each index is saved under its own key. For
					// example, with firstModeZeroOptions holding {true,false,false,true}, keys[5]
					// and keys[41] get true and keys[6] and keys[7] get false.
					boolean[] choice = (boolean[]) firstCheckBox.getBinding().getValue();

					session.getSettings().putValue(session.keys[49], (Object) new Boolean(choice[0]));
				}

				// The holder's binding holds an Integer, stored as is.
				session.getSettings().putValue(session.keys[3], (Object) (Integer) firstModeZeroHolder.getBinding().getValue());

				if (firstModeZeroListButton != null) {
					updateHintFromPreference(firstModeZeroListButton, session, session.keys[45]);
				}

				// The index-to-key order here must match the array built for the same group in
				// onPause, or values land under other keys.
				boolean[] choice = (boolean[]) firstModeZeroOptions.getBinding().getValue();

				session.getSettings().putValue(session.keys[5], (Object) new Boolean(choice[0]));
				session.getSettings().putValue(session.keys[6], (Object) new Boolean(choice[1]));
				session.getSettings().putValue(session.keys[7], (Object) new Boolean(choice[2]));
				session.getSettings().putValue(session.keys[41], (Object) new Boolean(choice[3]));
				session.getSettings().putValue(session.keys[8], (Object) (Integer) firstModeOneHolder.getBinding().getValue());

				if (firstModeOneListButton != null) {
					updateHintFromPreference(firstModeOneListButton, session, session.keys[46]);
				}

				boolean[] choice1 = (boolean[]) firstModeOneOptions.getBinding().getValue();

				session.getSettings().putValue(session.keys[10], (Object) new Boolean(choice1[0]));
				session.getSettings().putValue(session.keys[11], (Object) new Boolean(choice1[1]));
				session.getSettings().putValue(session.keys[12], (Object) new Boolean(choice1[2]));
				session.getSettings().putValue(session.keys[42], (Object) new Boolean(choice1[3]));

				// The second page's list buttons are written whether or not their mode is shown,
				// so both mode sets keep their values.
				if (secondCheckBox != null) {
					boolean[] choice2 = (boolean[]) secondCheckBox.getBinding().getValue();

					session.getSettings().putValue(session.keys[91], (Object) new Boolean(choice2[0]));
				}

				if (secondModeZeroListButton != null) {
					updateHintFromPreference(secondModeZeroListButton, session, session.keys[47]);
				}

				boolean[] choice2 = (boolean[]) secondModeZeroOptions.getBinding().getValue();

				session.getSettings().putValue(session.keys[15], (Object) new Boolean(choice2[0]));
				session.getSettings().putValue(session.keys[16], (Object) new Boolean(choice2[1]));
				session.getSettings().putValue(session.keys[17], (Object) new Boolean(choice2[2]));
				session.getSettings().putValue(session.keys[43], (Object) new Boolean(choice2[3]));
				session.getSettings().putValue(session.keys[13], (Object) new Boolean(choice2[4]));

				if (secondModeOneListButton != null) {
					updateHintFromPreference(secondModeOneListButton, session, session.keys[48]);
				}

				boolean[] choice3 = (boolean[]) secondModeOneOptions.getBinding().getValue();

				session.getSettings().putValue(session.keys[20], (Object) new Boolean(choice3[0]));
				session.getSettings().putValue(session.keys[21], (Object) new Boolean(choice3[1]));
				session.getSettings().putValue(session.keys[22], (Object) new Boolean(choice3[2]));
				session.getSettings().putValue(session.keys[44], (Object) new Boolean(choice3[3]));
				session.getSettings().putValue(session.keys[18], (Object) new Boolean(choice3[4]));

				// Third page values use altKeys. The choice and choice1 arrays declared above are
				// reused for these groups.
				if (session.getSessionModeValue().intValue() == 2) {
					if (thirdModeZeroListButton != null) {
						updateHintFromPreference(thirdModeZeroListButton, session, session.altKeys[20]);
					}

					choice = (boolean[]) thirdModeZeroOptions.getBinding().getValue();
					session.getSettings().putValue(session.altKeys[10], (Object) new Boolean(choice[0]));
					session.getSettings().putValue(session.altKeys[11], (Object) new Boolean(choice[1]));
					session.getSettings().putValue(session.altKeys[12], (Object) new Boolean(choice[2]));
					session.getSettings().putValue(session.altKeys[18], (Object) new Boolean(choice[3]));
					session.getSettings().putValue(session.altKeys[8], (Object) new Boolean(choice[4]));

					if (thirdCheckBox != null) {
						choice1 = (boolean[]) thirdCheckBox.getBinding().getValue();

						session.getSettings().putValue(session.altKeys[22], (Object) new Boolean(choice1[0]));
					}

					if (thirdModeOneListButton != null) {
						updateHintFromPreference(thirdModeOneListButton, session, session.altKeys[21]);
					}

					choice1 = (boolean[]) thirdModeOneOptions.getBinding().getValue();
					session.getSettings().putValue(session.altKeys[15], (Object) new Boolean(choice1[0]));
					session.getSettings().putValue(session.altKeys[16], (Object) new Boolean(choice1[1]));
					session.getSettings().putValue(session.altKeys[17], (Object) new Boolean(choice1[2]));
					session.getSettings().putValue(session.altKeys[19], (Object) new Boolean(choice1[3]));
					session.getSettings().putValue(session.altKeys[13], (Object) new Boolean(choice1[4]));
				}

				// Fourth page values, written only in mode 2, the only mode in which these
				// controls exist.
				if (session.getSessionModeValue().intValue() == 2) {
					if (fourthCheckBox != null) {
						choice2 = (boolean[]) fourthCheckBox.getBinding().getValue();

						session.getSettings().putValue(session.keys[93], (Object) new Boolean(choice2[0]));
					}

					if (fourthModeZeroListButton != null) {
						updateHintFromPreference(fourthModeZeroListButton, session, session.keys[82]);
					}

					choice2 = (boolean[]) fourthModeZeroOptions.getBinding().getValue();

					session.getSettings().putValue(session.keys[74], (Object) new Boolean(choice2[0]));
					session.getSettings().putValue(session.keys[75], (Object) new Boolean(choice2[1]));
					session.getSettings().putValue(session.keys[76], (Object) new Boolean(choice2[2]));
					session.getSettings().putValue(session.keys[84], (Object) new Boolean(choice2[3]));
					session.getSettings().putValue(session.keys[72], (Object) new Boolean(choice2[4]));

					if (fourthModeOneListButton != null) {
						updateHintFromPreference(fourthModeOneListButton, session, session.keys[83]);
					}

					boolean[] choice4 = (boolean[]) fourthModeOneOptions.getBinding().getValue();

					session.getSettings().putValue(session.keys[79], (Object) new Boolean(choice4[0]));
					session.getSettings().putValue(session.keys[80], (Object) new Boolean(choice4[1]));
					session.getSettings().putValue(session.keys[81], (Object) new Boolean(choice4[2]));
					session.getSettings().putValue(session.keys[85], (Object) new Boolean(choice4[3]));
					session.getSettings().putValue(session.keys[77], (Object) new Boolean(choice4[4]));
				}

				// The fifth page's options go to the application preferences through put and
				// resourceKeys. The sixth page's values go back to the session settings.
				if (session.getSessionModeValue().intValue() == 2) {
					if (fifthListButton != null) {
						ComponentStyler.bindButtonText(fifthListButton, AppContext.getInstance().getPreferences(), AppContext.getInstance().resourceKeys[158]);
					}

					choice2 = (boolean[]) fifthOptions.getBinding().getValue();

					AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[154], (Object) new Boolean(choice2[0]));
					AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[155], (Object) new Boolean(choice2[1]));
					AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[156], (Object) new Boolean(choice2[2]));
					AppContext.getInstance().getPreferences().put(AppContext.getInstance().resourceKeys[157], (Object) new Boolean(choice2[3]));

					if (sixthCheckBox != null) {
						choice1 = (boolean[]) sixthCheckBox.getBinding().getValue();

						session.getSettings().putValue(session.keys[137], (Object) new Boolean(choice1[0]));
					}

					if (sixthListButton != null) {
						updateHintFromPreference(sixthListButton, session, session.keys[139]);
					}

					choice1 = (boolean[]) sixthOptions.getBinding().getValue();
					session.getSettings().putValue(session.keys[134], (Object) new Boolean(choice1[0]));
					session.getSettings().putValue(session.keys[135], (Object) new Boolean(choice1[1]));
					session.getSettings().putValue(session.keys[136], (Object) new Boolean(choice1[2]));
					session.getSettings().putValue(session.keys[138], (Object) new Boolean(choice1[3]));
					session.getSettings().putValue(session.keys[132], (Object) new Boolean(choice1[4]));
				}

				// Navigation runs only after every save above has finished.
				super.getController().getNavigator().navigateTo((short) 1, (short) 1, false, super.getStyleId(), (short) -1, null);
			}
		} else if (command == FocusStates.getBackCommand()) {
			// Back runs applyFocusAction with the OK command's state. Only a result of 0 marks the
			// controller changed and swaps the entries for its type and this form's style.
			if (ThemeConfig.applyFocusAction(this, super.getController().getCommandState(FocusStates.getOkCommand())) == 0) {
				super.getController().setChanged(true);
				super.getController().setEnabled(true);
				ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
			}
		}
	}

	@Override
	public final void onState(ActionSource state) {
		// A state found by findSelector with code 14 carries an Object[] payload whose element 2
		// is the chosen value or null.
		if (SelectorPanel.findSelector((short) 14, state) != null) {
			Object[] results = (Object[]) state.getPayload();

			if (results[2] == null) {
				((AlertButton) null).setLabels(null, ResourceManager.lookupString((short) 1203), true);
			} else {
				((AlertButton) null).setLabels((String) results[2], AppContext.getInstance().lookupLabel((String) results[2]), true);
			}

			((AlertButton) null).applyText();

			// Only a non-null choice resets a menu holder: the one for the current page index 0, 1
			// or 2. Other pages are left unchanged.
			if (results[2] != null) {
				if (super.getPanel().getIndex() == 0) {
					firstMenuHolder.setSelectedIndex(ThemeConfig.indexZero);
				} else if (super.getPanel().getIndex() == 1) {
					secondMenuHolder.setSelectedIndex(ThemeConfig.indexZero);
				} else if (super.getPanel().getIndex() == 2) {
					thirdMenuHolder.setSelectedIndex(ThemeConfig.indexZero);
				}
			}
		} else if (state == firstModeSelector) {
			updateSlotA();
		} else if (state == thirdModeSelector) {
			updateSlotB();
		} else if (state == secondModeSelector) {
			updateSlotC();
		} else if (state == fourthModeSelector) {
			updateSlotD();
		}
	}

	@Override
	public final void onRefresh() {
		// Sets the OK command as the controller's current item with 1 and targets Back at the
		// application host with 0.
		super.getController().setCurrentItem(FocusStates.getOkCommand(), 1);
		super.getController().setCommandTarget(FocusStates.getBackCommand(), 0, AppHost.getInstance());
	}

	@Override
	public final void dispose(Task callback) {
		// Controls that exist only in mode 2 or only with platform notifications are released
		// behind null checks. Controls that onEnter always builds are released without checks.
		if (fourthCheckBox != null) {
			fourthCheckBox.release();
			fourthCheckBox = null;
		}

		if (thirdCheckBox != null) {
			thirdCheckBox.release();
			thirdCheckBox = null;
		}

		if (secondCheckBox != null) {
			secondCheckBox.release();
			secondCheckBox = null;
		}

		if (sixthCheckBox != null) {
			sixthCheckBox.release();
			sixthCheckBox = null;
		}

		if (firstCheckBox != null) {
			firstCheckBox.release();
		}

		firstCheckBox = null;
		// Only the first two selectors are always built, so the third and fourth are checked for
		// null before unregistering.
		firstModeSelector.unregisterListeners();
		secondModeSelector.unregisterListeners();

		if (thirdModeSelector != null) {
			thirdModeSelector.unregisterListeners();
		}

		if (fourthModeSelector != null) {
			fourthModeSelector.unregisterListeners();
		}

		// The holders unregister listeners like the selectors, while option groups and list
		// buttons are released.
		firstModeZeroHolder.unregisterListeners();

		if (firstModeZeroListButton != null) {
			firstModeZeroListButton.release();
		}

		firstModeZeroOptions.release();
		firstModeOneHolder.unregisterListeners();
		firstModeOneListButton.release();
		firstModeOneOptions.release();

		if (thirdModeZeroListButton != null) {
			thirdModeZeroListButton.release();
		}

		if (thirdModeZeroOptions != null) {
			thirdModeZeroOptions.release();
		}

		if (thirdModeOneListButton != null) {
			thirdModeOneListButton.release();
		}

		if (thirdModeOneOptions != null) {
			thirdModeOneOptions.release();
		}

		if (secondModeZeroListButton != null) {
			secondModeZeroListButton.release();
		}

		secondModeZeroOptions.release();

		if (secondModeOneListButton != null) {
			secondModeOneListButton.release();
		}

		secondModeOneOptions.release();

		if (fourthModeZeroListButton != null) {
			fourthModeZeroListButton.release();
		}

		if (fourthModeZeroOptions != null) {
			fourthModeZeroOptions.release();
		}

		if (fourthModeOneListButton != null) {
			fourthModeOneListButton.release();
		}

		// The fifth and sixth controls are released and nulled together in each step.
		fifthSpare = null;

		if (fifthListButton != null) {
			fifthListButton.release();
		}

		fifthListButton = null;

		if (fifthOptions != null) {
			fifthOptions.release();
		}

		fifthOptions = null;
		sixthSpare = null;

		if (sixthListButton != null) {
			sixthListButton.release();
		}

		sixthListButton = null;

		if (sixthOptions != null) {
			sixthOptions.release();
		}

		sixthOptions = null;

		if (fourthModeOneOptions != null) {
			fourthModeOneOptions.release();
		}

		// References are cleared after every release, so nothing above sees a nulled field.
		firstModeZeroHolder = null;
		firstModeZeroSpare = null;
		firstModeZeroOptions = null;
		firstModeOneHolder = null;
		firstModeOneSpare = null;
		firstModeOneOptions = null;
		thirdModeZeroSpare = null;
		thirdModeZeroOptions = null;
		thirdModeOneSpare = null;
		thirdModeOneOptions = null;
		secondModeZeroSpare = null;
		secondModeZeroOptions = null;
		secondModeOneSpare = null;
		secondModeOneOptions = null;
		session = null;
		firstPanel = null;
		secondPanel = null;
		thirdPanel = null;
		firstModeZeroListButton = null;
		firstModeOneListButton = null;
		thirdShownListButton = null;
		thirdModeZeroListButton = null;
		thirdModeOneListButton = null;
		secondShownListButton = null;
		secondModeZeroListButton = null;
		secondModeOneListButton = null;
		fourthModeZeroPrimary = null;
		fourthModeZeroSecondary = null;
		fourthModeZeroSpare = null;
		fourthModeZeroOptions = null;
		fourthModeZeroListButton = null;
		fourthModeOnePrimary = null;
		fourthModeOneSecondary = null;
		fourthModeOneSpare = null;
		fourthModeOneOptions = null;
		fourthModeOneListButton = null;
		// The superclass is disposed last, after this form's own controls.
		super.dispose(callback);
	}

	@Override
	public final void onPause(Task callback) {
		if (firstCheckBox != null) {
			// Each readSetting call passes a default beside its key. The value read fills index 0
			// of a one-element array for the checkbox binding.
			boolean[] defaultChoice = new boolean[] { session.getSettings().readSetting(session.keys[49], AppContext.booleanTrue) };

			firstCheckBox.getBinding().setValue(defaultChoice);
		}

		// The holder's default is Options.optionA. The mode 1 holder below uses Options.optionB.
		firstModeZeroHolder.getBinding().setValue(session.getSettings().readSetting(session.keys[3], Options.optionA));

		if (firstModeZeroListButton != null) {
			setLabel(firstModeZeroListButton, session, session.keys[45]);
		}

		// Element order matches the save order in onCommand: keys 5, 6, 7, 41. If each default is
		// returned, the group gets {false,false,false,false}.
		boolean[] defaultChoice = new boolean[] { session.getSettings().readSetting(session.keys[5], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[6], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[7], AppContext.booleanFalse),
				session.getSettings().readSetting(session.keys[41], AppContext.booleanFalse) };

		firstModeZeroOptions.getBinding().setValue(defaultChoice);
		firstModeOneHolder.getBinding().setValue(session.getSettings().readSetting(session.keys[8], Options.optionB));

		if (firstModeOneListButton != null) {
			setLabel(firstModeOneListButton, session, session.keys[46]);
		}

		// Here the first default is booleanTrue and the fourth follows isPlatformNotifyEnabled.
		// With notifications on and nothing else returned, the group gets {true,false,false,true}.
		boolean[] defaultChoice1 = new boolean[] { session.getSettings().readSetting(session.keys[10], AppContext.booleanTrue), session.getSettings().readSetting(session.keys[11], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[12], AppContext.booleanFalse),
				session.getSettings().readSetting(session.keys[42], new Boolean(AppContext.getInstance().isPlatformNotifyEnabled())) };

		firstModeOneOptions.getBinding().setValue(defaultChoice1);

		if (secondCheckBox != null) {
			defaultChoice = new boolean[] { session.getSettings().readSetting(session.keys[91], AppContext.booleanFalse) };

			secondCheckBox.getBinding().setValue(defaultChoice);
		}

		if (secondModeZeroListButton != null) {
			setLabel(secondModeZeroListButton, session, session.keys[47]);
		}

		// Five elements for a group created with true, in the order keys 15, 16, 17, 43, 13 that
		// onCommand saves.
		boolean[] defaultChoice2 = new boolean[] { session.getSettings().readSetting(session.keys[15], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[16], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[17], AppContext.booleanFalse),
				session.getSettings().readSetting(session.keys[43], new Boolean(AppContext.getInstance().isPlatformNotifyEnabled())), session.getSettings().readSetting(session.keys[13], AppContext.booleanFalse) };

		secondModeZeroOptions.getBinding().setValue(defaultChoice2);

		if (secondModeOneListButton != null) {
			setLabel(secondModeOneListButton, session, session.keys[48]);
		}

		boolean[] defaultChoice3 = new boolean[] { session.getSettings().readSetting(session.keys[20], AppContext.booleanTrue), session.getSettings().readSetting(session.keys[21], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[22], AppContext.booleanFalse),
				session.getSettings().readSetting(session.keys[44], new Boolean(AppContext.getInstance().isPlatformNotifyEnabled())), session.getSettings().readSetting(session.keys[18], AppContext.booleanFalse) };

		secondModeOneOptions.getBinding().setValue(defaultChoice3);

		// Third page values come from altKeys. Unlike the other mode 1 groups, the fourth default
		// of the mode 1 group is booleanTrue rather than the notification flag.
		if (session.getSessionModeValue().intValue() == 2) {
			if (thirdCheckBox != null) {
				defaultChoice1 = new boolean[] { session.getSettings().readSetting(session.altKeys[22], AppContext.booleanFalse) };

				thirdCheckBox.getBinding().setValue(defaultChoice1);
			}

			if (thirdModeZeroListButton != null) {
				setLabel(thirdModeZeroListButton, session, session.altKeys[20]);
			}

			defaultChoice = new boolean[] { session.getSettings().readSetting(session.altKeys[10], AppContext.booleanFalse), session.getSettings().readSetting(session.altKeys[11], AppContext.booleanFalse), session.getSettings().readSetting(session.altKeys[12], AppContext.booleanFalse),
					session.getSettings().readSetting(session.altKeys[18], new Boolean(AppContext.getInstance().isPlatformNotifyEnabled())), session.getSettings().readSetting(session.altKeys[8], AppContext.booleanFalse) };

			thirdModeZeroOptions.getBinding().setValue(defaultChoice);

			if (thirdModeOneListButton != null) {
				setLabel(thirdModeOneListButton, session, session.altKeys[21]);
			}

			defaultChoice2 = new boolean[] { session.getSettings().readSetting(session.altKeys[15], AppContext.booleanTrue), session.getSettings().readSetting(session.altKeys[16], AppContext.booleanFalse), session.getSettings().readSetting(session.altKeys[17], AppContext.booleanFalse),
					session.getSettings().readSetting(session.altKeys[19], AppContext.booleanTrue), session.getSettings().readSetting(session.altKeys[13], AppContext.booleanFalse) };

			thirdModeOneOptions.getBinding().setValue(defaultChoice2);
		}

		// Fourth page loads mirror the fourth page saves in onCommand, key for key.
		if (session.getSessionModeValue().intValue() == 2) {
			if (fourthCheckBox != null) {
				defaultChoice2 = new boolean[] { session.getSettings().readSetting(session.keys[93], AppContext.booleanFalse) };

				fourthCheckBox.getBinding().setValue(defaultChoice2);
			}

			if (fourthModeZeroListButton != null) {
				setLabel(fourthModeZeroListButton, session, session.keys[82]);
			}

			boolean[] defaultChoice4 = new boolean[] { session.getSettings().readSetting(session.keys[74], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[75], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[76], AppContext.booleanFalse),
					session.getSettings().readSetting(session.keys[84], new Boolean(AppContext.getInstance().isPlatformNotifyEnabled())), session.getSettings().readSetting(session.keys[72], AppContext.booleanFalse) };

			fourthModeZeroOptions.getBinding().setValue(defaultChoice4);

			if (fourthModeOneListButton != null) {
				setLabel(fourthModeOneListButton, session, session.keys[83]);
			}

			boolean[] defaultChoice5 = new boolean[] { session.getSettings().readSetting(session.keys[79], AppContext.booleanTrue), session.getSettings().readSetting(session.keys[80], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[81], AppContext.booleanFalse),
					session.getSettings().readSetting(session.keys[85], new Boolean(AppContext.getInstance().isPlatformNotifyEnabled())), session.getSettings().readSetting(session.keys[77], AppContext.booleanFalse) };

			fourthModeOneOptions.getBinding().setValue(defaultChoice5);
		}

		// The fifth page reads with getBoolean from the application preferences. The sixth reads
		// from the session settings.
		if (session.getSessionModeValue().intValue() == 2) {
			if (fifthListButton != null) {
				ComponentStyler.setButtonLabelFromKey(fifthListButton, AppContext.getInstance().getPreferences(), AppContext.getInstance().resourceKeys[158]);
			}

			boolean[] defaultChoice6 = new boolean[] { AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[154], AppContext.booleanFalse),
					AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[155], AppContext.booleanFalse),
					AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[156], AppContext.booleanFalse),
					AppContext.getInstance().getPreferences().getBoolean(AppContext.getInstance().resourceKeys[157], new Boolean(AppContext.getInstance().isPlatformNotifyEnabled())) };

			fifthOptions.getBinding().setValue(defaultChoice6);

			if (sixthCheckBox != null) {
				boolean[] defaultChoice7 = new boolean[] { session.getSettings().readSetting(session.keys[137], AppContext.booleanFalse) };

				sixthCheckBox.getBinding().setValue(defaultChoice7);
			}

			if (sixthListButton != null) {
				setLabel(sixthListButton, session, session.keys[139]);
			}

			boolean[] defaultChoice7 = new boolean[] { session.getSettings().readSetting(session.keys[134], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[135], AppContext.booleanFalse),
					session.getSettings().readSetting(session.keys[136], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[138], AppContext.booleanFalse), session.getSettings().readSetting(session.keys[132], AppContext.booleanFalse) };

			sixthOptions.getBinding().setValue(defaultChoice7);
		}

		// Selectors are set to mode 0 before refreshItems and before the updateSlot calls that
		// read their selected index.
		firstModeSelector.setMode(0);
		secondModeSelector.setMode(0);

		if (session.getSessionModeValue().intValue() == 2) {
			thirdModeSelector.setMode(0);
			fourthModeSelector.setMode(0);
		}

		super.refreshItems(true);
		// updateSlotA and updateSlotC always run. updateSlotB and updateSlotD run only in mode 2,
		// where the third and fourth controls exist.
		updateSlotA();
		updateSlotC();

		if (session.getSessionModeValue().intValue() == 2) {
			updateSlotB();
			updateSlotD();
		}

		getPanel().setIndex(0);
		// Returns to the first page and then moves the form to the background.
		super.moveToBackground();
	}

	@Override
	public final boolean hasChanges() {
		// When the superclass reports changes, that result is returned. Otherwise the list
		// buttons' text decides: mode 2 checks the buttons of all four switchable pages plus the
		// sixth, the other mode checks only the first two pages, and any mode checks the fifth
		// button if it exists.
		boolean changed = false;
		boolean hasChanges = super.hasChanges();

		if (!hasChanges) {
			if (session.getSessionModeValue().intValue() == 2) {
				if (firstModeZeroListButton.isTextChanged() || firstModeOneListButton.isTextChanged() || thirdModeZeroListButton.isTextChanged() || thirdModeOneListButton.isTextChanged() || secondModeZeroListButton.isTextChanged() || secondModeOneListButton.isTextChanged() || fourthModeZeroListButton.isTextChanged() || fourthModeOneListButton.isTextChanged() || sixthListButton.isTextChanged()) {
					changed = true;
				}
			} else if (firstModeZeroListButton.isTextChanged() || firstModeOneListButton.isTextChanged() || secondModeZeroListButton.isTextChanged() || secondModeOneListButton.isTextChanged()) {
				changed = true;
			}

			if (!changed && fifthListButton != null) {
				changed = fifthListButton.isTextChanged();
			}
		} else {
			changed = hasChanges;
		}

		return (changed);
	}
}
