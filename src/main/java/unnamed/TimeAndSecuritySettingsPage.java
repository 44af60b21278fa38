/*
 * Builds a tabbed settings form for language, time zone, clock, server, size, auto login, feature
 * flags and an optional password, and stores the choices in the application preferences. onEnter
 * creates the pages and controls, onPause loads the stored values into them, onCommand writes them
 * back on save, and onExit releases them and nulls the fields. onEnter must therefore run before
 * onPause or onCommand, and nothing may touch the fields after onExit until onEnter runs again.
 * Several controls exist only under a condition (extended mode, a command listener, platform
 * notify, first run), so every use of them checks for null or for the same condition. The connect
 * command is shown only while auto login is checked and tab 2 is open.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

public class TimeAndSecuritySettingsPage extends MultiItemForm implements PresenceListener, ErrorListener
{
	/**
	 * Two-row list on page 0; its value is stored under resourceKeys[118] and defaults to 0 when
	 * loaded.
	 */
	private StandardListForm minuteBox;

	private OptionGroup passwordEnabledCheck;

	private TextInput passwordField;

	private TextInput passwordConfirmField;

	/**
	 * Page index of the password tab, set to 4 in onEnter; that fifth page and its controls are
	 * created only on first run.
	 */
	private int passwordSectionIndex;

	/**
	 * Text panel on page 0 showing the current time; updateClockLabel rewrites it whenever the
	 * time zone selection changes.
	 */
	private Panel clockLabel;

	/**
	 * Language list with one text row per VersionText.getLanguageNames entry; its Integer value is
	 * stored under resourceKeys[131].
	 */
	private StandardListForm optionList;

	/**
	 * One row per TimeZone.getAvailableIDs entry; its value is a zone ID string, stored under
	 * resourceKeys[6] and passed to AppContext.setTimeZone.
	 */
	private StandardListForm timeZoneList;

	private OptionGroup flagsCheck;

	/**
	 * Page 2 field whose value is stored under resourceKeys[57] and also set as the event queue's
	 * server address on save.
	 */
	private ListFieldHolder serverField;

	/**
	 * Created only when AppContext has a command listener; otherwise it stays null, and every use
	 * checks for that.
	 */
	private OptionGroup autoLoginCheck;

	/**
	 * Created only when the page is built with extended set; its single box is stored under
	 * resourceKeys[31].
	 */
	private OptionGroup debugCheck;

	/**
	 * Exists exactly when autoLoginCheck exists; it is added to the items in onEnter but placed on
	 * page 2 only by applyTimeoutSettings.
	 */
	private Spinner timeoutSpinner;

	/**
	 * Label that receives the event queue's text after notifyEvent reports success; left untouched
	 * while null.
	 */
	private MenuItem listener;

	/**
	 * Spinner limited to the range 1 to 12; stored under resourceKeys[64] and loaded with a
	 * default of 6.
	 */
	private Spinner sizeSpinner;

	/**
	 * Three-row list on page 1 stored under resourceKeys[69]; loaded with
	 * AppContext.DEFAULT_LIST_INDEX when no value is stored.
	 */
	private StandardListForm indexList;

	private StandardListForm cachedList;

	private StandardListForm userList;

	private StandardListForm groupList;

	/**
	 * Created only when platform notify is enabled; while null, the reset branch of onItem cannot
	 * match a real source.
	 */
	private AlertButton resetButton;

	private AlertButton saveButton;

	private StandardListForm lastSelection;

	private AlertButton browseButton;

	/**
	 * Four check boxes on page 3, stored in order under resourceKeys[112] to [115].
	 */
	private OptionGroup featureFlags;

	/**
	 * Two-row list on page 0 stored under resourceKeys[117]; loaded with a default of 0.
	 */
	private StandardListForm hourBox;

	/**
	 * Tab to open when the page is paused and shown; any value other than -1 also makes onRefresh
	 * and applyTimeoutSettings add the connect command.
	 */
	private int selectedIndex = -1;

	/**
	 * When true, onLocation reports an error instead of forwarding the location.
	 */
	private boolean readOnly = false;

	/**
	 * Set by the constructor; when true, onEnter adds the debug check box to page 1.
	 */
	private boolean extended;

	public TimeAndSecuritySettingsPage(short type, boolean extended)
	{
		super(type, (short) 1040, true);
		// Makes the save command the controller's current item from the start.
		super.setCurrentItem(FocusStates.save());
		this.extended = extended;
	}

	/**
	 * Shows the password fields below the check box only while it is checked.
	 */
	private void applyPasswordSettings(boolean relayout)
	{
		// Both fields are removed first, so toggling the box repeatedly never inserts them twice.
		super.getPanel().getPagePanel(this.passwordSectionIndex).remove(this.passwordField.getPeerView());
		super.getPanel().getPagePanel(this.passwordSectionIndex).remove(this.passwordConfirmField.getPeerView());

		// The password field goes right after the check box and the confirm field right after the
		// password field, giving the order box, password, confirm.
		if (this.passwordEnabledCheck.getItems()[0].isChecked())
		{
			this.passwordField.attachPeerAt(super.getPanel().getSfPage(this.passwordSectionIndex), super.getPanel()
				.getSfPage(this.passwordSectionIndex).indexOf(this.passwordEnabledCheck.getContainer()) + 1);
			this.passwordConfirmField.attachPeerAt(super.getPanel().getSfPage(this.passwordSectionIndex), super.getPanel()
				.getPagePanel(this.passwordSectionIndex).indexOf(this.passwordField.getPeerView()) + 1);
		}

		if (relayout)
		{
			super.getPanel().getSfPage(this.passwordSectionIndex).relayout();
		}
	}

	/**
	 * Shows the timeout spinner and the connect command only while auto login is checked.
	 */
	private void applyTimeoutSettings(boolean initial)
	{
		// Each call starts from the hidden state: spinner removed and connect command dropped.
		super.getPanel().getPagePanel(2).remove(this.timeoutSpinner.getDisplayComponent());
		super.getController().dropItem(FocusStates.connect());

		if (this.autoLoginCheck != null && this.autoLoginCheck.getItems()[0].isChecked())
		{
			this.timeoutSpinner.addToParent(super.getPanel().getSfPage(2));

			// On a user toggle, connect is added only if tab 2 is the open tab; onDrag handles
			// later tab changes.
			if (!initial)
			{
				if (super.getPanel().getCurrentTab() == 2)
				{
					super.getController().addItem(FocusStates.connect(), 2);
				}
			}
			else if (this.selectedIndex != -1)
			{
				super.getController().addItem(FocusStates.connect(), 2);
			}
		}
		else if (!initial)
		{
			// Unchecking by the user hands the controller to AppHost.handleStateChange so the host
			// can update its commands.
			AppHost.getInstance().handleStateChange(super.getController(), true);
		}

		// Relayout runs in every case, because the spinner may have been removed or added.
		super.getPanel().getSfPage(2).relayout();
	}

	/**
	 * Shows the current time in the selected time zone.
	 */
	private void updateClockLabel()
	{
		// The selection is applied first so that the binding holds the zone the user just picked.
		this.timeZoneList.applySelection();
		String zoneId = (String) this.timeZoneList.getBinding().getValue();
		DateTime clock = null;

		// A null zone ID (nothing selected or stored) falls back to the device's default time
		// zone.
		if (zoneId != null)
		{
			clock = new DateTime(Calendar.getInstance(TimeZone.getTimeZone(zoneId)));
		}
		else
		{
			clock = new DateTime(Calendar.getInstance(TimeZone.getDefault()));
		}

		// A formatting failure shows "Err" instead of letting the exception escape.
		try
		{
			ComponentStyler.setLabelText(this.clockLabel, clock.formatStyle(2));
		}
		catch (Exception e)
		{
			ComponentStyler.setLabelText(this.clockLabel, "Err");
		}
	}

	@Override
	public void notifyEvent(int code, Task callback, Object result)
	{
		// Code 1 saves the preferences first; counters are reloaded and the controller freed for
		// every code.
		if (code == 1)
		{
			AppContext.getInstance().getPreferences().save(true);
		}

		AppContext.getInstance().loadCounters();
		super.getController().setCanClose(true);
		super.getController().setBusy(true);

		// The result must be a Boolean, or the cast throws; the callback is applied and the label
		// updated only when it is true.
		if (((Boolean) result).booleanValue())
		{
			AppContext.getInstance().applyCallback(callback);

			if (this.listener != null)
			{
				this.listener.setText(AppContext.getInstance().getEventQueue().toString());
			}
		}
	}

	@Override
	public final void onPresence(PresenceModel contact)
	{
	}

	@Override
	public final void onLocation(Location2 location)
	{
		// Only non-blank details overwrite the server field; a blank or null value keeps what was
		// there.
		if (location.getDetails() != null && !StringUtil.isBlank(location.getDetails()))
		{
			this.serverField.setValue((Object) location.getDetails());
		}

		// With the keypad enabled and the page editable, the controller is blocked from closing
		// and saving while AppContext handles the location.
		if (AppContext.getInstance().isKeypadEnabled() && !this.readOnly)
		{
			super.getController().setCanClose(false);
			super.getController().setCanSave(false);
			super.getController().setBusy(false);
			AppContext.getInstance().onEvent(location, super.getController().getTypeId());
		}
		else
		{
			ErrorReporter.showCodedTitled((short) -1, (short) 1358,
					location.toString(), (short) 1360);
		}
	}

	@Override
	public void onEnter(Task callback)
	{
		// Pages 0 to 3 are always created, and each gets a titled panel as its first entry.
		super.getPanel().addNewPage((short) -1, (short) 1041);
		super.getPanel().addNewPage((short) -1, (short) 1042);
		super.getPanel().addNewPage((short) -1, (short) 1360);
		super.getPanel().addNewPage((short) -1, (short) 1626);
		super.getPanel().getPagePanel(0).add(DialogBuilder.createTitledPanel((short) 1742));
		super.getPanel().getPagePanel(1).add(DialogBuilder.createTitledPanel((short) 1743));
		super.getPanel().getPagePanel(2).add(DialogBuilder.createTitledPanel((short) 1744));
		super.getPanel().getPagePanel(3).add(DialogBuilder.createTitledPanel((short) 1745));
		// The password page is index 4 because it is added after the four fixed pages, and only on
		// first run.
		this.passwordSectionIndex = 4;

		if (AppContext.getInstance().isFirstRun())
		{
			super.getPanel().addNewPage((short) -1, (short) 1721);
		}

		super.getPanel().getPagePanel(0).add(DialogBuilder.createDetailsDialog((short) 1057));
		super.getPanel().getPagePanel(1).add(DialogBuilder.createDetailsDialog((short) 1057));
		this.clockLabel = ComponentStyler.createTextDetailsPanel((short) 1050, (short) -1, null, false);
		super.getPanel().getSfPage(0).add(this.clockLabel);
		// Rows follow the order of VersionText.getLanguageNames.
		this.optionList = new StandardListForm(super.getPanel().getPagePanel(0), this, super.getPanel(),
			(short) 1668, (short) -1, 0, false, true, null, true);
		this.optionList.registerListeners();
		String[] languages = VersionText.getLanguageNames();

		for (int index = 0; index < languages.length; index++)
		{
			this.optionList.addTextRow(languages[index], (short) -1);
		}

		super.getItems().addElement(this.optionList);
		this.optionList.attachTo(super.getPanel().getSfPage(0));
		this.timeZoneList = new StandardListForm(super.getPanel().getPagePanel(0), this,
			super.getPanel(), (short) 1049, (short) -1, 1, true, true, Resources.lookupString((short) 1238), true);
		// Registering this page as submit listener routes selections to onState, which refreshes
		// the clock label.
		this.timeZoneList.setSubmitListener((StateListener) this);
		this.timeZoneList.registerListeners();
		String[] zoneIds = TimeZone.getAvailableIDs();

		for (int index = 0; index < zoneIds.length; index++)
		{
			this.timeZoneList.addTextRow(zoneIds[index], (short) -1);
		}

		super.getItems().addElement(this.timeZoneList);
		this.timeZoneList.attachTo(super.getPanel().getSfPage(0));

		this.hourBox = new StandardListForm(super.getPanel().getPagePanel(0), this,
			super.getPanel(), (short) 1631, (short) -1, 0, false, true, null, true);
		this.hourBox.addResourceRow((short) 1633, (short) -1);
		this.hourBox.addResourceRow((short) 1634, (short) -1);
		super.getItems().addElement(this.hourBox);
		this.hourBox.attachTo(super.getPanel().getSfPage(0));

		this.minuteBox = new StandardListForm(super.getPanel().getPagePanel(0), this,
			super.getPanel(), (short) 1632, (short) -1, 0, false, true, null, true);
		this.minuteBox.addResourceRow((short) 1635, (short) -1);
		this.minuteBox.addResourceRow((short) 1636, (short) -1);
		super.getItems().addElement(this.minuteBox);
		this.minuteBox.attachTo(super.getPanel().getSfPage(0));

		this.indexList = new StandardListForm(super.getPanel().getPagePanel(1), this,
			super.getPanel(), (short) 1401, (short) -1, 0, false, true, null, true);
		this.indexList.registerListeners();
		this.indexList.addResourceRow((short) 1403, (short) -1);
		this.indexList.addResourceRow((short) 1404, (short) -1);
		this.indexList.addResourceRow((short) 1405, (short) -1);
		super.getItems().addElement(this.indexList);
		this.indexList.attachTo(super.getPanel().getSfPage(1));

		// The debug box reports its changes to onItem, which shows a message when it is checked.
		if (this.extended)
		{
			this.debugCheck = new OptionGroup((short) -1, false, 7, super.getPanel());
			this.debugCheck.setItemCodes(new short[][] { { 1415, -1 } });
			super.getItems().addElement(this.debugCheck);
			this.debugCheck.setListener((ItemListener) this);
			this.debugCheck.attachTo(super.getPanel().getSfPage(1));
		}

		super.getPanel().getSfPage(2);
		// The server field is built with the preferences and resourceKeys[58], and it is placed
		// beside a side column label on page 2.
		this.serverField = new ListFieldHolder(this, super.getPanel(), (short) -1, (short) -1, null, true, AppContext.getInstance().resourceKeys[58], AppContext
			.getInstance().getPreferences(), Locale2.getCodeString(), super.getController());
		DialogBuilder.addSideColumn((short) 1361, (short) 1419, super.getPanel().getPagePanel(2), this.serverField.getComponent());
		this.serverField.attachPeer(super.getPanel().getSfPage(2));
		this.serverField.registerListeners();
		super.getItems().addElement(this.serverField);
		// Sets the 1 to 12 range that onPause's stored or default value (6) is moved into.
		this.sizeSpinner = new Spinner(super.getPanel().getPagePanel(2), this, (short) 1390, (short) -1, new LongRange(1L, 12L), 1);
		this.sizeSpinner.addToParent(super.getPanel().getSfPage(2));

		// Auto login controls depend on a command listener because the connect command later calls
		// that listener directly.
		if (AppContext.getInstance().getCommandListener() != null)
		{
			this.autoLoginCheck = new OptionGroup((short) -1, false, 7, super.getPanel());
			this.autoLoginCheck.setItemCodes(new short[][] { { 1362, -1 } });
			super.getItems().addElement(this.autoLoginCheck);
			this.autoLoginCheck.setListener((ItemListener) this);
			this.autoLoginCheck.attachTo(super.getPanel().getSfPage(2));
			// The timeout range is 30 to 180; the value is stored under resourceKeys[60] and
			// defaults to 60.
			this.timeoutSpinner = new Spinner(super.getPanel().getPagePanel(2), this, (short) 1363, (short) -1, new LongRange(30L, 180L), 10);
			super.getItems().addElement(this.timeoutSpinner);
		}

		super.getPanel().getSfPage(3).add(
			ComponentStyler.createSpacedPanel((short) 1757, (short) -1, false, true));
		super.getPanel().getSfPage(3);
		// The browse button and feature flags live on page 3; saveButton and resetButton both act
		// on this pair through handleMenuResult.
		this.browseButton = ComponentStyler.createListButton(this);
		super.getPanel().getSfPage(3).add(this.browseButton);
		this.featureFlags = ComponentStyler.createOptionGroup(this, false);
		this.featureFlags.attachTo(super.getPanel().getSfPage(3));
		ComponentStyler.configureLastColumn(this.featureFlags);
		this.saveButton = new AlertButton((short) 1194, (short) -1, this, false, 4, true, true, true, (byte) 0);
		super.getPanel().getSfPage(3).add(this.saveButton);

		if (AppContext.getInstance().isPlatformNotifyEnabled())
		{
			this.resetButton = new AlertButton((short) 1628, (short) -1, this, false, 4, true, true, true, (byte) 0);
			super.getPanel().getSfPage(3).add(this.resetButton);
		}

		// The password controls are created under the same first-run condition that onExit,
		// onPause and the save path check before touching them.
		if (AppContext.getInstance().isFirstRun())
		{
			this.passwordEnabledCheck = new OptionGroup((short) -1, false, 7, super.getPanel());
			this.passwordEnabledCheck.setItemCodes(new short[][] { { 1722, -1 } });
			super.getItems().addElement(this.passwordEnabledCheck);
			this.passwordEnabledCheck.setListener((ItemListener) this);
			this.passwordEnabledCheck.attachTo(super.getPanel().getSfPage(this.passwordSectionIndex));
			this.passwordField = DialogBuilder.createEditorWithText(super.getPanel().getPagePanel(this.passwordSectionIndex),
				this, super.getPanel(), (short) 1722, (short) -1, null, 256, 65536, 1, true, null, null,
				super.getController());
			this.passwordField.attachPeer(super.getPanel().getSfPage(this.passwordSectionIndex));
			super.getItems().addElement(this.passwordField);
			this.passwordConfirmField = ComponentStyler.createEditorWithText(super.getPanel()
				.getSfPage(this.passwordSectionIndex), this, super.getPanel(), (short) 1723, (short) -1, null, 256, 65536, 1, true, null,
				null, super.getController());
			this.passwordConfirmField.attachPeer(super.getPanel().getSfPage(
				this.passwordSectionIndex));
			super.getItems().addElement(this.passwordConfirmField);
		}
	}

	@Override
	public final void showForm(Task callback, NavigationState displayCtx)
	{
		// Showing the form only updates the clock label's hint state; values are loaded in
		// onPause.
		ComponentStyler.updateHintState(this.clockLabel);
	}

	public final void setListener(MenuItem listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onDrag(TabContainer panel, int fromIndex, int toIndex)
	{
		// Connect is dropped on every tab drag and re-added only for tab 2 with auto login
		// checked; dragging to tab 1 leaves it hidden.
		super.getController().dropItem(FocusStates.connect());

		if (this.autoLoginCheck != null && this.autoLoginCheck.getItems()[0].isChecked() && super.getPanel().getCurrentTab() == 2)
		{
			super.getController().addItem(FocusStates.connect(), 2);
		}
	}

	@Override
	public final void onError(Exception error)
	{
	}

	@Override
	public final void onError(Object source, String value, Exception error)
	{
		// Without an exception, the source must be an AlertButton; it gets the value and its
		// looked-up label.
		if (error != null)
		{
			ErrorReporter.showError((Throwable) error, null);
		}
		else
		{
			((AlertButton) source).setLabels(value, AppContext.getInstance().lookupLabel(value), true);
			((AlertButton) source).applyText();
		}
	}

	@Override
	public final void updateItems(Vector items, Vector targets)
	{
		// Adds the connect command to the item lists without duplicating it.
		NavigationState.addUnique(FocusStates.connect(), items, targets);
	}

	@Override
	public final void onItem(Event source)
	{
		// The branches are tried in order and the first match wins; a source that matches none is
		// ignored.
		if (source == this.saveButton)
		{
			ComponentStyler.handleMenuResult(null, this.browseButton, this.featureFlags, false, 0, true);
		}
		else if (source == this.resetButton)
		{
			ComponentStyler.handleMenuResult(null, this.browseButton, this.featureFlags, false, 0, false);
		}
		else if (source == this.browseButton)
		{
			AppContext.getInstance().browse(this.browseButton, this.browseButton.getKey(), this);
		}
		else if (this.autoLoginCheck != null && source == this.autoLoginCheck.getItems()[0])
		{
			this.applyTimeoutSettings(false);
		}
		else if (this.debugCheck != null && source == this.debugCheck.getItems()[0]
			&& this.debugCheck.getItems()[0].isChecked())
		{
			ErrorReporter.showCodedTitledIcon((short) -1,
				(short) 1416, null, (short) -1);
		}
		else if (this.passwordEnabledCheck != null && source == this.passwordEnabledCheck.getItems()[0])
		{
			this.applyPasswordSettings(true);
		}
	}

	@Override
	public void onCommand(Command command, Object argument)
	{
		// Save writes every control to the preferences only after validate(true, null) passes.
		if (command == FocusStates.save())
		{
			if (validate(true, null))
			{
				// The password checks come before any write, so a failed check returns with no
				// preference changed; for example, "abc" against a confirm of "abd" shows the
				// mismatch message and stops.
				if (AppContext.getInstance().isFirstRun())
				{
					String password = (String) this.passwordField.getBinding().getValue();

					if (this.passwordEnabledCheck.getItems()[0].isChecked())
					{
						if (StringUtil.isEmpty(password))
						{
							ErrorReporter.showMessageWithDetail(Resources.lookupString((short) 1039),
								Resources.lookupString((short) 1722));

							return;
						}
						else if (!StringUtil.equalsNullable(password,
							(String) this.passwordConfirmField.getBinding().getValue()))
						{
							ErrorReporter.showMessageWithDetail(
								Resources.lookupString((short) 1724), null);

							return;
						}
						else
						{
							AppContext.getInstance().getPreferences().put(
								AppContext.getInstance().resourceKeys[150], AppContext.booleanTrue);
							AppContext.getInstance().getPreferences().put(
								AppContext.getInstance().resourceKeys[151], password);
						}
					}
					else
					{
						// With the box unchecked, the flag is stored as false and whatever the
						// password field holds is still stored.
						AppContext.getInstance().getPreferences().put(
							AppContext.getInstance().resourceKeys[150], AppContext.booleanFalse);
						AppContext.getInstance().getPreferences().put(
							AppContext.getInstance().resourceKeys[151], password);
					}
				}

				// The stored ID is cleared first, so an empty selection leaves it null.
				if (this.userList != null)
				{
					AppContext.getInstance().getPreferences().put(
						AppContext.getInstance().resourceKeys[107], null);

					Integer selection = (Integer) this.userList.getBinding().getValue();

					if (selection != null)
					{
						// The row is read at selection + 1, so a selection of 0 reads row 1; that
						// row's third cell is the ID that gets stored.
						Object[] row = (Object[]) this.userList.getListModel().getRow(selection.intValue() + 1);
						AppContext.getInstance().getPreferences().put(
							AppContext.getInstance().resourceKeys[107], (Integer) row[2]);
					}
				}

				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[117],
					(Integer) this.hourBox.getBinding().getValue());
				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[118],
					(Integer) this.minuteBox.getBinding().getValue());

				if (this.groupList != null)
				{
					AppContext.getInstance().getPreferences().put(
						AppContext.getInstance().resourceKeys[108], null);

					Integer selection = (Integer) this.groupList.getBinding().getValue();

					if (selection != null)
					{
						Object[] row = (Object[]) this.groupList.getListModel().getRow(selection.intValue() + 1);
						AppContext.getInstance().getPreferences().put(
							AppContext.getInstance().resourceKeys[108], (Integer) row[2]);
					}
				}

				if (this.browseButton != null)
				{
					ComponentStyler.bindButtonText(this.browseButton, AppContext
						.getInstance().getPreferences(),
						AppContext.getInstance().resourceKeys[116]);
				}

				// The four flags map in order onto resourceKeys[112] to [115].
				boolean[] flags = (boolean[]) this.featureFlags.getBinding().getValue();
				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[112], new Boolean(flags[0]));
				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[113], new Boolean(flags[1]));
				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[114], new Boolean(flags[2]));
				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[115], new Boolean(flags[3]));
				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[64],
					new Integer(this.sizeSpinner.getValue()));

				String zoneId = (String) this.timeZoneList.getBinding().getValue();
				Integer listIndex = (Integer) this.indexList.getBinding().getValue();

				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[69], listIndex);

				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[131],
					(Integer) this.optionList.getBinding().getValue());

				if (this.flagsCheck != null)
				{
					boolean[] checks = (boolean[]) this.flagsCheck.getBinding().getValue();
					AppContext.getInstance().getPreferences().put(
						AppContext.getInstance().resourceKeys[55], new Boolean(checks[0]));
					AppContext.getInstance().getPreferences().put(
						AppContext.getInstance().resourceKeys[30], new Boolean(checks[1]));
					AppContext.getInstance().getPreferences().put(
						AppContext.getInstance().resourceKeys[65], new Boolean(checks[2]));
				}

				if (this.debugCheck != null)
				{
					AppContext.getInstance().getPreferences().put(
						AppContext.getInstance().resourceKeys[31],
						new Boolean(((boolean[]) this.debugCheck.getBinding().getValue())[0]));
				}

				// The change flag is computed before the new values are stored, because the
				// comparison needs the old ones.
				boolean connectionChanged = false;

				if (this.autoLoginCheck != null)
				{
					// The old auto login value defaults to true; storing false over that default
					// counts as a connection change.
					if (AppContext.getInstance().getPreferences().getBoolean(
						AppContext.getInstance().resourceKeys[59], AppContext.booleanTrue).booleanValue() != ((boolean[]) this.autoLoginCheck
						.getBinding().getValue())[0])
					{
						connectionChanged = true;
					}

					AppContext.getInstance().getPreferences().put(
						AppContext.getInstance().resourceKeys[59],
						new Boolean(((boolean[]) this.autoLoginCheck.getBinding().getValue())[0]));

					AppContext.getInstance().getPreferences().put(
						AppContext.getInstance().resourceKeys[60],
						(Integer) this.timeoutSpinner.getBinding().getValue());
				}

				// The old address is read before setServerAddress below overwrites it.
				String oldServer = AppContext.getInstance().getEventQueue().getServerAddress();
				String newServer = (String) this.serverField.getBinding().getValue();

				if (!connectionChanged)
				{
					// The server comparison runs only if auto login did not already report a
					// change; equalsNullable treats two nulls as equal.
					connectionChanged = !StringUtil.equalsNullable(oldServer, newServer);
				}

				// The field applies its text before its binding is read for the preference and for
				// the event queue.
				this.serverField.applyText(false, null);
				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[57],
					(String) this.serverField.getBinding().getValue());

				AppContext.getInstance().getEventQueue()
					.setServerAddress((String) this.serverField.getBinding().getValue());

				AppContext.getInstance().getPreferences().put(
					AppContext.getInstance().resourceKeys[6], zoneId);
				AppContext.getInstance().setTimeZone(zoneId);
				super.getController().setCanClose(true);
				super.getController().setBusy(true);
				// The effect is played with booleanTrue when the auto login setting or the server
				// address changed, otherwise with booleanFalse.
				super.getController().getEffect().play((short) 1,
					(short) 1, false, super.getStyleId(), (short) -1,
					connectionChanged ? AppContext.booleanTrue : AppContext.booleanFalse);
			}
		}
		else if (command == FocusStates.connect())
		{
			// Connect runs only while auto login is checked; the command listener is disabled and
			// then asked to connect, with the stored timeout (default 60).
			if (this.autoLoginCheck != null && this.autoLoginCheck.getItems()[0].isChecked())
			{
				AppContext.getInstance().getCommandListener().setEnabled(false);
				AppContext.getInstance().getCommandListener().connect(
					Resources.lookupString((short) 1358), Resources.lookupString((short) 1359),
					Resources.getProcessingAnimation(1, false),
					AppContext.getInstance().getPreferences().getInteger(
					AppContext.getInstance().resourceKeys[60], new Integer(60)).intValue(),
					this, true, null);
			}
			else
			{
				ErrorReporter.showCodedMessageText((short) 1394, null);
			}
		}
		else if (command == FocusStates.cancel())
		{
			// The page is left only when applyFocusAction returns 0; it is told whether the save
			// command is still present.
			if (Locale2.applyFocusAction(this,
				super.getController().containsItem(FocusStates.save())) == 0)
			{
				super.getController().setCanClose(true);
				super.getController().setBusy(true);
				ScreenNavigator.swapEntriesKeepState(super.getController().getTypeId(),
					super.getStyleId());
			}
		}
	}

	@Override
	public final void onState(ActionSource stateChg)
	{
		// For a selector of type 14, the third data cell is the browse value, and null shows a
		// resource label instead.
		if (SelectorPanel.findSelector((short) 14, stateChg) != null)
		{
			Object[] data = (Object[]) stateChg.getData();

			if (data[2] == null)
			{
				this.browseButton.setLabels(null, Resources.lookupString((short) 1203), true);
			}
			else
			{
				this.browseButton.setLabels((String) data[2], AppContext.getInstance()
					.lookupLabel((String) data[2]), true);
			}

			this.browseButton.applyText();
		}
		else if (stateChg == this.timeZoneList)
		{
			this.updateClockLabel();
		}
	}

	@Override
	public final boolean isItemEnabled(Command command)
	{
		// Only the connect command is reported as enabled here.
		return command == FocusStates.connect();
	}

	@Override
	public final void onRefresh()
	{
		// Each refresh queues save and adds cancel; connect is added only when a tab was
		// preselected.
		super.getController().queueItem(FocusStates.save(), 1);
		super.getController().addItemWithHost(FocusStates.cancel(), 0,
			AppHost.getInstance());

		if (this.selectedIndex != -1)
		{
			super.getController().addItem(FocusStates.connect(), 2);
		}
	}

	@Override
	public void onExit(Task callback)
	{
		// The password controls were created only on first run, so they are released under the
		// same check.
		if (AppContext.getInstance().isFirstRun())
		{
			this.passwordField.dispose();
			this.passwordField = null;
			this.passwordConfirmField.dispose();
			this.passwordConfirmField = null;
			this.passwordEnabledCheck.release();
			this.passwordEnabledCheck = null;
		}

		// The timeout spinner exists exactly when the auto login box does, so both are released
		// together.
		if (this.autoLoginCheck != null)
		{
			this.autoLoginCheck.release();
			this.autoLoginCheck = null;
			this.timeoutSpinner.disposeView();
			this.timeoutSpinner = null;
		}

		this.lastSelection = null;

		if (this.browseButton != null)
		{
			this.browseButton.release();
		}

		this.browseButton = null;

		if (this.featureFlags != null)
		{
			this.featureFlags.release();
		}

		this.featureFlags = null;

		if (this.debugCheck != null)
		{
			this.debugCheck.release();
			this.debugCheck = null;
		}

		// The clock label and the lists created unconditionally in onEnter are released without
		// null checks.
		this.clockLabel.destroy();
		this.clockLabel = null;
		this.timeZoneList.unregisterListeners();

		if (this.userList != null)
		{
			this.userList.unregisterListeners();
		}

		this.userList = null;

		if (this.groupList != null)
		{
			this.groupList.unregisterListeners();
		}

		this.groupList = null;
		this.indexList.unregisterListeners();
		this.optionList.unregisterListeners();
		this.optionList = null;

		if (this.flagsCheck != null)
		{
			this.flagsCheck.release();
		}

		this.timeZoneList = null;
		this.flagsCheck = null;
		this.serverField.dispose();
		this.serverField = null;
		this.sizeSpinner.disposeView();
		this.sizeSpinner = null;
		this.cachedList = null;
		this.indexList = null;
		this.hourBox.unregisterListeners();
		this.hourBox = null;
		// The superclass exit runs last, after every control of this page has been released.
		super.onExit(callback);
	}

	@Override
	public void onPause(Task callback)
	{
		// The server field stores its values before the bindings below are reset from the
		// preferences.
		this.serverField.storeValues(callback, (String[]) null);
		this.hourBox.getBinding().setValue(AppContext.getInstance().getPreferences().getInteger(
			AppContext.getInstance().resourceKeys[117], new Integer(0)));
		this.minuteBox.getBinding().setValue(AppContext.getInstance().getPreferences().getInteger(
			AppContext.getInstance().resourceKeys[118], new Integer(0)));

		// userList and groupList are never created, so these blocks do not run
		if (this.userList != null)
		{
			int index;

			for (index = 0; index < ((Vector) null).size(); index++)
			{
				this.userList
					.addRow(new Object[] {
						((Object[]) ((Vector) null).elementAt(index))[1],
						(((Boolean) ((Object[]) ((Vector) null).elementAt(index))[2])
							.booleanValue()) ?
							Resources.getImage((short) 1591, (short) 0, true) :
							Resources.getImage((short) 1592, (short) 0, true),
						((Object[]) ((Vector) null).elementAt(index))[0]
					});
			}

			this.userList.getBinding().setValue(null);
			Integer storedId = AppContext.getInstance().getPreferences().getInteger(
				AppContext.getInstance().resourceKeys[107], null);

			if (storedId != null)
			{
				for (index = 0; index < ((Vector) null).size(); index++)
				{
					if (storedId.intValue() == ((Integer) ((Object[]) ((Vector) null)
						.elementAt(index))[0]).intValue())
					{
						this.userList.getBinding().setValue(new Integer(index));

						break;
					}
				}
			}
		}

		if (this.groupList != null)
		{
			int index;

			for (index = 0; index < ((Vector) null).size(); index++)
			{
				this.groupList
					.addRow(new Object[] {
						((Object[]) ((Vector) null).elementAt(index))[1],
						(((Boolean) ((Object[]) ((Vector) null).elementAt(index))[2])
							.booleanValue()) ?
							Resources.getImage((short) 1591, (short) 0, true) :
							Resources.getImage((short) 1592, (short) 0, true),
						((Object[]) ((Vector) null).elementAt(index))[0]
					});
			}

			this.groupList.getBinding().setValue(null);
			Integer storedId = AppContext.getInstance().getPreferences().getInteger(
				AppContext.getInstance().resourceKeys[108], null);

			if (storedId != null)
			{
				for (index = 0; index < ((Vector) null).size(); index++)
				{
					if (storedId.intValue() == ((Integer) ((Object[]) ((Vector) null)
						.elementAt(index))[0]).intValue())
					{
						this.groupList.getBinding().setValue(new Integer(index));

						break;
					}
				}
			}
		}

		// The size defaults to 6 when nothing is stored.
		this.sizeSpinner.setSliderPosition(AppContext.getInstance().getPreferences()
			.getInteger(AppContext.getInstance().resourceKeys[64], new Integer(6)).intValue());

		String stored = AppContext.getInstance().getPreferences().getString(
			AppContext.getInstance().resourceKeys[57], null);

		this.serverField.getBinding().setValue(stored);

		stored = AppContext.getInstance().getPreferences().getString(
			AppContext.getInstance().resourceKeys[6], null);
		// A null zone is allowed here; updateClockLabel then falls back to the default zone.
		this.timeZoneList.getBinding().setValue(stored);

		Integer listIndex = AppContext.getInstance().getPreferences().getInteger(
			AppContext.getInstance().resourceKeys[69], AppContext.DEFAULT_LIST_INDEX);

		this.indexList.getBinding().setValue(listIndex);

		this.optionList.getBinding().setValue(AppContext.getInstance().getPreferences().getInteger(
			AppContext.getInstance().resourceKeys[131],
			VersionText.ENGLISH_ID));

		if (this.browseButton != null)
		{
			ComponentStyler.setButtonLabelFromKey(this.browseButton, AppContext
				.getInstance().getPreferences(),
				AppContext.getInstance().resourceKeys[116]);
		}

		// The first three flags default to false; the fourth defaults to whether platform notify
		// is enabled.
		boolean[] values = new boolean[4];
		values[0] = AppContext.getInstance().getPreferences().getBoolean(
			AppContext.getInstance().resourceKeys[112], AppContext.booleanFalse).booleanValue();
		values[1] = AppContext.getInstance().getPreferences().getBoolean(
			AppContext.getInstance().resourceKeys[113], AppContext.booleanFalse).booleanValue();
		values[2] = AppContext.getInstance().getPreferences().getBoolean(
			AppContext.getInstance().resourceKeys[114], AppContext.booleanFalse).booleanValue();
		values[3] = AppContext.getInstance().getPreferences().getBoolean(
			AppContext.getInstance().resourceKeys[115],
			new Boolean(AppContext.getInstance().isPlatformNotifyEnabled())).booleanValue();
		this.featureFlags.getBinding().setValue(values);

		// The clock shows the local time first; updateClockLabel later replaces it with the time
		// in the selected zone.
		DateTime now = new DateTime();

		try
		{
			ComponentStyler.setLabelText(this.clockLabel, now.formatStyle(2));
		}
		catch (Exception e)
		{
			ComponentStyler.setLabelText(this.clockLabel, "Err");
		}

		if (this.flagsCheck != null)
		{
			values = new boolean[3];
			values[0] = AppContext.vibrateOn;
			values[1] = AppContext.keyLockOn;
			values[2] = AppContext.autoSaveOn;
			this.flagsCheck.getBinding().setValue(values);
		}

		if (this.autoLoginCheck != null)
		{
			values = new boolean[1];
			// Auto login defaults to true and the timeout to 60, the same defaults the save and
			// connect paths use.
			values[0] = AppContext.getInstance().getPreferences().getBoolean(
				AppContext.getInstance().resourceKeys[59], AppContext.booleanTrue).booleanValue();
			this.autoLoginCheck.getBinding().setValue(values);
			this.timeoutSpinner.getBinding().setValue(
				AppContext.getInstance().getPreferences().getInteger(
					AppContext.getInstance().resourceKeys[60], new Integer(60)));
		}

		if (this.debugCheck != null)
		{
			values = new boolean[1];
			values[0] = AppContext.getInstance().getPreferences().getBoolean(
				AppContext.getInstance().resourceKeys[31], AppContext.booleanFalse).booleanValue();
			this.debugCheck.getBinding().setValue(values);
		}

		if (AppContext.getInstance().isFirstRun())
		{
			values = new boolean[1];
			// Both password fields load the same stored string, so they match until the user edits
			// one of them.
			values[0] = AppContext.getInstance().getPreferences().getBoolean(
				AppContext.getInstance().resourceKeys[150],
					AppContext.booleanFalse).booleanValue();
			this.passwordEnabledCheck.getBinding().setValue(values);
			this.passwordField.getBinding().setValue(
				AppContext.getInstance().getPreferences().getString(
					AppContext.getInstance().resourceKeys[151], null));
			this.passwordConfirmField.getBinding().setValue(
				AppContext.getInstance().getPreferences().getString(
					AppContext.getInstance().resourceKeys[151], null));
		}

		// The visibility helpers below run only after every binding is set, because they read the
		// check boxes' checked state.
		super.refreshItems(true);
		this.updateClockLabel();

		// A preselected tab is opened, and the panel is marked changed first.
		if (this.selectedIndex != -1)
		{
			super.getPanel().setChanged(true);
			super.getPanel().selectTab(this.selectedIndex);
		}

		if (this.autoLoginCheck != null)
		{
			// Passing true here skips the state-change call that a user toggle would make.
			this.applyTimeoutSettings(true);
		}

		if (AppContext.getInstance().isFirstRun())
		{
			// Relayout is skipped here, unlike a user toggle.
			this.applyPasswordSettings(false);
		}
	}

	/**
	 * Sets the tab to select when the page is shown; -1 keeps the default.
	 */
	public final void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}

	public final void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	/**
	 * The menus reset the page before opening it: the flag goes back to its default (false), the
	 * state that setReadOnly keeps.
	 */
	public final void setEditable(boolean flag)
	{
		this.setReadOnly(flag);
	}

	/** The label the page writes the event queue into (setListener); the menus pass null. */
	public final void setItem(MenuItem label)
	{
		this.setListener(label);
	}

	/**
	 * Reports changes of the form items or of the browse button's text.
	 */
	@Override
	public final boolean hasChanges()
	{
		boolean changed = super.hasChanges();

		// The browse button's text is checked only when the form items report no change.
		if (!changed && this.browseButton != null)
		{
			changed = this.browseButton.isTextChanged();
		}

		return changed;
	}
}
