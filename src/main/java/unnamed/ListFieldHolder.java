/*
 * A labelled text input with a list of remembered values, kept in a ParamStore under the field's
 * store name. The constructor builds the label row (with a side button when a store name is
 * given), an input view chosen by Locale2.isBadgeVisible, and an EditableTextField list whose
 * first row is the initial text, which the FieldBinding also uses as its null symbol. Once
 * registerListeners has wired both views, picking from the list copies the value into the input
 * through handleEvent. applyText adds the typed value to the store and list, commitValue removes
 * one, and clearValue empties both. dispose drops every reference.
 */
package unnamed;

public final class ListFieldHolder extends Panel implements ItemListener, CommandListener, TextInput, ErrorHandler, ActionListener {


	private StateListener commitListener;
	private ResultListener changeListener;
	private boolean suppressed = false;
	private boolean closing = false;
	private MenuItem label;
	private NavigationState commandGroup;
	private TextInput inputView;
	private FieldBinding fieldState;
	private ToggleListener auxListener;
	private ParamStore recordStore;
	private ToggleListener selectListener;
	private StandardListForm textField;
	private AlertButton trailingControl;
	private String fieldName;

	/**
	 * Read by EditableTextField and ListenedInputView on every key press; dispose sets it to null,
	 * and both views check for that.
	 */
	FilterPredicate keyListener;

	public ListFieldHolder(ToggleListener selectListener, FilterPredicate keyListener, short nameID, short suffixID, String iconName, boolean required, String storeName, ParamStore recordStore, String initialText, NavigationState commands) {
		super.setFocusable(false);
		super.setLayout(new FlowLayoutSpec(2));
		// With a label and a store name, the label and side button share a BorderLayout row (label
		// centre, button east). With a store name but no label, the button is made but not added
		// to this panel, and is only returned by its getters.
		if(nameID != -1) {
			label = ComponentStyler.createLabelPanel(nameID, (short)-1, false, true);
			if(storeName==null) {
				addComponent(label);
			}
			else {
				trailingControl = ComponentStyler.createStyledInputButton((short)1560, this, true, false, true, false, true, false, true);
				Panel tempCombo = new Panel(new BorderLayout());
				tempCombo.add("Center", label);
				tempCombo.add("East", trailingControl);
				addComponent(tempCombo);
			}
			Locale2.applyHeaderSpacing(this);
		}
		else if(storeName!=null) {
			trailingControl = ComponentStyler.createStyledInputButton((short)1560, this, true, false, true, false, true, false, true);
		}
		this.keyListener = keyListener;

		this.commandGroup = commands;

		// PlainInputView does not forward keys to keyListener, while ListenedInputView does.
		if(!Locale2.isBadgeVisible()) {
			inputView = new PlainInputView(this);
		}
		else {
			inputView = new ListenedInputView(this, true);
		}
		super.addComponent(inputView.getPeerView());

		DialogBuilder.setFillFromResource((Component)inputView, (short)46);
		DialogBuilder.clearTextColors((Component)inputView);

		textField = new EditableTextField(this);
		textField.setErrorHandler(this);
		textField.setTitle(initialText);

		if(textField.getActiveWidget() instanceof Component) {
			DialogBuilder.setFillFromResource((Component)textField.getActiveWidget(), (short)46);
			DialogBuilder.clearTextColors((Component)textField.getActiveWidget());
		}
		super.addComponent(textField);
		
		// Padding and margins are zeroed in all three styles, then the margins are set again from
		// the value of Locale2.buildIconForKey((short)8).
		textField.getStyle().setPadding(0, 0);
		textField.getSelectedStyle().setPadding(0, 0);
		textField.getPressedStyle().setPadding(0, 0);
		textField.getStyle().setMargins(0, 0);
		textField.getSelectedStyle().setMargins(0, 0);
		textField.getPressedStyle().setMargins(0, 0);
		textField.getStyle().setMargins(2, Locale2.buildIconForKey((short)8).getValue());
		textField.getSelectedStyle().setMargins(2, Locale2.buildIconForKey((short)8).getValue());
		textField.getPressedStyle().setMargins(2, Locale2.buildIconForKey((short)8).getValue());
		
		this.fieldState = new FieldBinding(2, 1, required);
		this.fieldName = storeName;
		this.recordStore = recordStore;

		this.selectListener = selectListener;
		// The initial text is both the first list row and the binding's null symbol, so picking
		// that row in handleEvent clears the input instead of copying the text.
		fieldState.setNullSymbol(initialText);
		if(initialText!=null) textField.getItemList().addRow(initialText);
		StandardListItem headerItem = new StandardListItem(-1, false, Locale2.buildIconForKey((short)46), null, false);
		headerItem.setOwner(this);
		headerItem.setFlagged(true);
		textField.setRootItem(headerItem);
		headerItem.setSelectedIndex(Locale2.hintTextSize);

		Locale2.applyHeaderSpacing(this);
		textField.getUnselectedStyle().setPadding(Locale2.marginRight);
		
		ComponentStyler.setVerticalPadding(this);
	}

	public final boolean isEnabled3() {
		return enabled;
	}

	public final boolean isEditable() {
		return true;
	}

	public final void storeValues(Callback methodSequence, String[] items) {
		// Item switching is turned off while the list is filled and turned back on in finally,
		// even if populating throws. The same separator string is passed to every store call in
		// this class.
		try {
			textField.switchItems(false);
			ComponentStyler.populateChoices(textField.getItemList(), recordStore, fieldName, "@#|%;/!", items, fieldState.getNullSymbol());
		}
		finally {
			textField.switchItems(true);
		}
	}


	/** The same with the screen's task, which the forms pass; the list does not use it. */
	public final void storeValues(Task task, String[] items) {
		// Delegates with a null Callback.
		storeValues((Callback) null, items);
	}

	/** Fills the choice list (see storeValues), as the status dialog readies its field. */
	public final void activate(Task task, String[] items) {
		storeValues(task, items);
	}

	/** Same as dispose (the status dialog's name for it). */
	public final void cleanup() {
		dispose();
	}

	public final void setCommitListener(ItemListener commitHandler) {
		this.commitListener = commitHandler;
	}

	/** Tells listener (onState) when a value is picked from the remembered values. */
	public final void setListener(StateListener listener) {
		this.commitListener = listener;
	}

	public final void setChangeListener(ResultListener changeHandler) {
		this.changeListener = changeHandler;
	}

	public final void setChangeListener(TextListener changeHandler) {
	}

	public final void setValue(Object value) {
		if(fieldState != null) {
			fieldState.setValue(value);
			fieldState.writeTo(this);
		}
	}

	public final void setText(String value) {
		((Renderer)inputView).setRawText(value);
	}

	/** Where typed characters go in the field's text (Renderer.setCaretPosition). */
	public final void setCaretPosition(int position) {
		((Renderer)inputView).setCaretPosition(position);
	}

	public final void onItem(Event fetchEvent) {
		// The shared AppHost item list is rebuilt on each call, and changeListener first receives
		// the side button. Unless lockEditing has run, hint and description always appear and
		// title appears only when there is text. The dirty and label states also need sound to be
		// allowed. Label and value are left out in password mode. Focus and help need a version
		// string, and select needs a saved string. The menu is dispatched even while closing, with
		// an empty list.
		AppHost.getInstance().clearItems();
		if(changeListener!=null) {
			changeListener.onResult(trailingControl);
	 }
		if(!closing) {
			if(!inputView.isEmpty()) {
				AppHost.getInstance().addItem(FocusStates.getTitleState());
			}
			AppHost.getInstance().addItem(FocusStates.getHintState());
			AppHost.getInstance().addItem(FocusStates.getDescState());
			if(!inputView.isEmpty()) {
				if(AppContext.isSoundAllowed()) {
					AppHost.getInstance().addItem(FocusStates.getDirtyState());
			 }
				if(!inputView.isPasswordMode()) {
					if(AppContext.isSoundAllowed()) {
						AppHost.getInstance().addItem(FocusStates.getLabelState());
				 }
					AppHost.getInstance().addItem(FocusStates.getValueState());
				}
			}
			if(AppContext.getInstance().getVersionString()!=null) {
				AppHost.getInstance().addItem(FocusStates.getFocusState());
				AppHost.getInstance().addItem(FocusStates.getHelpState());
			}
			if(AppContext.getSavedString()!=null) AppHost.getInstance().addItem(FocusStates.getSelectState());
		}
		AppHost.getInstance().dispatchWithMenu(commandGroup, this, this, null, null);
	}

	public final void onCommand(Command action, Object data) {
		// onCancel is called only when ComponentStyler did not handle the command.
		if(ComponentStyler.handleCommand(inputView.getPeerView(), action) == false) {
			if(changeListener!=null) changeListener.onCancel(action);
		}
	}

	public final void attachPeer(Panel layout) {
		layout.addComponent(this);
	}

	public final void attachPeerAt(Panel layout, int position) {
		layout.add(position, this);
	}

	/**
	 * Set by setFocusable and read by isEnabled3.
	 */
	private boolean enabled = true;

	public final void handleEvent(ActionEvent evt) {
		try {
			String value;
			// A list item's selection may be an Object[] whose first element is the text;
			// otherwise the selection itself is cast to String.
			if(textField.getActiveWidget() instanceof StandardListItem) {
				if(textField.getSelectedValue() instanceof Object[]) value = (String)((Object[])textField.getSelectedValue())[0];
				else value = (String)textField.getSelectedValue();
			}
			else value = (String)textField.getSelectedValue();

			// Example: with initial text Recent as the null symbol, picking that row sets the
			// input to an empty string.
			if(value==null || value.equals(fieldState.getNullSymbol())) value = "";
			((Renderer)inputView).setRawText(value);
			// commitListener receives the list, not the input view.
			if(commitListener != null) commitListener.onState(textField);
		}
		catch(Exception ex) {
			ErrorReporter.showError(ex, null);
		}
	}

	public final void applyText(boolean sound, String selValue) {
		// repaint first reads the typed text into the binding, so the stored value is what the
		// input shows now. Empty input stores nothing and shows message 1142 only when sound is
		// set.
		repaint();
		if(this.isEmpty()) {
			if(sound) ErrorReporter.showCodedMessageText((short)1142, null);
		}
		else {
			// The value is appended as a list row only when updateList with 0 returns true, and
			// the store is saved in that case too.
			if(recordStore.updateList(fieldName, "@#|%;/!", (String)fieldState.getValue(), 0)==true) {
				recordStore.save(true);
				if(((String)fieldState.getValue())!=null) textField.getItemList().addRow((String)fieldState.getValue());
			}
		}
	}

	public final void refresh() {
		if(fieldState!=null) {
			fieldState.writeTo(this);
	 }
  }

	public final String getRawText() {
		return ((Renderer)inputView).getText();
	}

	public final ConnectionCallback getAccessible() {
		return null;
	}

	public final void repaint() {
		if(fieldState!=null) fieldState.readFrom(this);
	}

	public final void notifySelected(Component peer) {
		try {
			if(this.selectListener != null) this.selectListener.onToggle(peer, true);
		} catch(Exception ex) {
			ErrorReporter.showError(ex, null);
		}
	}

	public final void detachPeer(Panel layout) {
		layout.removeComponent(this);
	}

	public final void setReadOnlyFlag(boolean arg0) {

	}

	public final void reset() {
		if(fieldState!=null) fieldState.saveInitial();
	}

	public final void setPlaceholder(String val) {
	}

	public final void notifyDeselected(Component peer) {
		try {
			if(this.selectListener != null) this.selectListener.onToggle(peer, false);
		} catch(Exception ex) {
			ErrorReporter.showError(ex, null);
		}
	}


	public final void applyEnabled(boolean value) {
		if(label!=null) {
			if(value == false) {
				label.setImage((Icon)null);
			}
			else {
				label.setImage(Resources.getImage((short)1304, (short)0, true));
			}
		}
	}

	public final FieldBinding getBinding() {
		return this.fieldState;
	}

	public final void setVisibleFlag(boolean value) {
		inputView.setVisibleFlag(value);
	}

	/**
	 * The null checks let this run after dispose; the value is kept in enabled for isEnabled3.
	 */
	public final void setFocusable(boolean value) {
		this.enabled = value;
		if(textField!=null) textField.setFocusable(value);
		if(inputView!=null) inputView.setFocusable(value);
	}

	public final String getDescription() {
		return fieldState.validate(this);
	}

	public final void applyEditableStyle(boolean value) {
		inputView.applyEditableStyle(value);
	}

	public final void setModifiedFlag(boolean value) {
	}

	public final boolean isEmpty() {
		String text = ((Renderer)inputView).getText();
		// Null or blank text counts as empty, for example three spaces.
		if(text==null || (text!=null && StringUtil.isBlank(text))) return true;
		else return false;
	}

	public final String getName() {
		// Uses the label text first, then the panel caption, then ?.
		return label!=null ? label.getLabelText() : getCaption()!=null ? getCaption() : "?";
	}

	/** The label row shows the text; a field without one keeps it as its caption. getName reads either back. */
	@Override
	public final void setLabel(String text) {
		if(label != null) {
			label.setLabelText(text);
		} else {
			super.setText(text);
		}
	}

	public final void setModifiedState(boolean arg0) {
	}

	public final boolean isReadOnly() {
		return false;
	}

	public final void setEditable(boolean value) {
	}

	public final boolean isEnabled() {
		// Answers whether the binding's value changed since reset; false after dispose.
		if(fieldState!=null) return fieldState.isChanged(this);
		else return false;
	}

	/**
	 * Drops the typed value from the store and the list. With empty input, a String selection is
	 * used instead. Otherwise message 1143 is shown and nothing is stored.
	 */
	public final void commitValue() {
		int selectedIndex = textField.getSelectedIndex();
		repaint();
		// temp starts as the typed value that repaint read. For empty input it is replaced by a
		// String list selection, or by null with message 1143.
		String temp = (String)fieldState.getValue();
		if( isEmpty()) {

			if(textField.getSelectedValue() instanceof String) temp = (String)textField.getSelectedValue();
			else temp = null;

			if(temp==null) {
				ErrorReporter.showCodedMessageText((short)1143, null);
			}
		}
		if(temp!=null) {
			// The row is removed from the list whether or not updateList with 1 reports a change,
			// but save runs only when it does.
			if(recordStore.updateList(fieldName, "@#|%;/!", temp, 1)==true) {
				recordStore.save(true);
			}
			textField.getItemList().removeElement(temp);
		}
	}

	public final void clearValue() {
		// Clears with 2 and a null value, then saves without checking the result and empties the
		// list.
		recordStore.updateList(fieldName, "@#|%;/!", null, 2);
		recordStore.save(true);
		textField.getItemList().clearRows();
	}

	// The names the search screens (BaseListScreen, ChatScreen) drive the field by.

	/** The field is ready for input: its marker icon shows (applyEnabled). */
	public final void activate() {
		applyEnabled(true);
	}

	/** Without a platform list the field takes no remembered values (lockEditing). */
	public final void lockInput() {
		lockEditing();
	}

	/** Fills the remembered values (storeValues). */
	public final void loadEntries(Task task, String[] items) {
		storeValues(task, items);
	}

	/** Tells listener (onState) when a value is committed, as setListener. */
	public final void setCommitListener(StateListener listener) {
		setListener(listener);
	}

	/**
	 * A search has run: the value typed is remembered (applyText). An empty field is refused,
	 * with message shown when report is set.
	 */
	public final boolean validate(boolean report, String message) {
		// Unlike applyText, an empty field shows the given message rather than message 1142, and a
		// non-empty field is stored without any message.
		if (isEmpty()) {
			if (report && message != null) {
				ErrorReporter.showMessage(message);
			}
			return false;
		}
		applyText(false, null);
		return true;
	}

	public final void lockEditing() {
		// closing makes onItem skip every menu item, and nothing in this class resets it; the list
		// is also removed from this panel.
		closing = true;
		inputView.setVisibleFlag(false);
		this.removeComponent(textField);
	}

	public final boolean isFocusable() {
		return true;
	}

	public final Component getPeerView() {
		return this;
	}

	public final Component getSelf() {
		return this;
	}

	public final AlertButton getSpellChecker() {
		return trailingControl;
	}

	/** The button beside the field (getSpellChecker), as the settings' side column shows it. */
	public final AlertButton getComponent() {
		return trailingControl;
	}

	public final void onPaint() {
	}

	public final boolean isPasswordMode() {
		return false;
	}

	public final void registerListeners() {
		// Both the list and the input view send their actions to handleEvent, so an action on the
		// input also copies the list selection into it.
		textField.setActionListener(this);
		((Renderer)inputView).setActionListener(this);
	}

	/** Hooks the built field's list and input up to it (registerListeners), as the account form does. */
	public final void restore() {
		registerListeners();
	}

	public final void unregisterListeners() {
		textField.setActionListener((MoveListener)null);
		((Renderer)inputView).setActionListener((ActionListener)null);
	}

	public final int getLastIndex() {
		int v = inputView.getLastIndex();
		// -1 from the input view becomes 0.
		return v == -1 ? 0 : v;
	}

	public final void dispose()
	{
		// The binding is reset before release, and the list's listeners are unregistered and the
		// input view disposed before the references are dropped. Afterwards, methods that use
		// textField, inputView, recordStore or fieldState without a check throw
		// NullPointerException.
		if(fieldState != null) {
			fieldState.reset();
		}
		changeListener = null;
		fieldState = null;
		label = null;
		auxListener = null;
		trailingControl = null;
		selectListener = null;
		commitListener = null;
		keyListener = null;
		if(textField != null) {
			textField.unregisterListeners();
		}
		if(inputView != null) {
			inputView.dispose();
		}
		fieldName = null;
		recordStore = null;
		textField = null;
		inputView = null;
		ComponentStyler.hideRecursive(this);

	}

	public final Renderer getInputView()
	{
	  // Both input view classes are used through this Renderer cast.
	  return (Renderer)inputView;
	}

	public final String getFieldName()
	{
	  return fieldName;
	}

	public final StandardListForm getTextField()
	{
	  return textField;
	}

	/** The button beside the label that opens the remembered values, or null without a store. */
	public final AlertButton getActionButton()
	{
	  return trailingControl;
	}

	/** The list of remembered values (getTextField): the source a pick is reported from. */
	public final StandardListForm getSavedState()
	{
	  return textField;
	}

	
}
