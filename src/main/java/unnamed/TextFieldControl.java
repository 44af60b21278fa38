/*
 * Makes a Renderer into a single-line text input whose value lives in a FieldBinding, and turns on
 * horizontal scrolling and off vertical scrolling in every constructor. With a style pair other
 * than (-1,-1), DialogBuilder wraps it in a panel (peer) with a label widget and possibly a
 * button, and attachment and getPeerView then use that panel. Values go into the text through
 * writeTo and back through readFrom. Key, focus, resize and text events go to the stored
 * listeners. dispose resets the binding and clears the panel, the widgets and the focus, blur and
 * key listeners.
 */
package unnamed;

/**
 * Single-line text input control.
 */
public class TextFieldControl extends Renderer implements ItemListener, CommandListener, TextInput, InputListener {
	private TextListener changeListener;
	private ToggleListener focusListener;
	private FilterPredicate keyListener;
	/**
	 * Set by setReadOnlyFlag and returned by isReadOnly; onKeyCode does not read it.
	 */
	private boolean keyPressedFlag = false;
	/**
	 * Set by setModifiedFlag; while true, onKeyCode does not pass game action 2 to keyListener.
	 */
	private boolean keyReleasedFlag = false;
	/**
	 * Set by setModifiedState; while true, onKeyCode does not pass game action 5 to keyListener.
	 */
	private boolean modifiedFlag = false;
	/**
	 * Only stored by setEditable and returned by isEditable; applyEditableStyle does not read it.
	 */
	private boolean editableFlag = true;
	private FieldBinding textModel;
	private Panel peer;
	private Component textContent;
	private ToggleListener blurListener;
	private NavigationState actionHandler;
	private AlertButton spellChecker;

	public TextFieldControl() {
		super();
		// The default control gets a kind-2 binding with limit 1 and no wrapper.
		this.textModel = new FieldBinding(2, 1, true);
		initialize();
	}

	/**
	 * Builds a ranged field: maxLimit 10 selects binding kind 5 and any other limit kind 3.
	 * keyListener is not a parameter here and has to be set with setKeyListener.
	 */
	public TextFieldControl(Panel panel, ToggleListener blurListenerParam, short stylePackageCode, short styleCode, int heightVal, int maxValue, boolean isText, LongRange valueRange) {
		super();
		// Spacing and scrolling are set on the control before any wrapper is built around it.
		initialize();
		if(stylePackageCode != -1 || styleCode != -1) {
			this.peer = DialogBuilder.createPanelWithContent(stylePackageCode, styleCode, this);
			this.textContent = (Component)peer.getComponent(0);
			ThemeConfig.applyHeaderSpacing(this.peer);
		}

		super.setHeight(heightVal);
		if(maxValue == 10) {
			this.textModel = new FieldBinding(5, maxValue, isText);
		}
		else {
			this.textModel = new FieldBinding(3, maxValue, isText);
		}
		textModel.setRange(valueRange);
		this.blurListener = blurListenerParam;
		DialogBuilder.setFillFromResource(this, (short)46);
		DialogBuilder.clearTextColors(this);
		// A non-text field gets the enabled background icon; without a wrapper applyEnabled does
		// nothing.
		this.applyEnabled(!isText);
		DialogBuilder.setVerticalPadding(this.getPeerView());
	}

	/**
	 * Builds a free-text field. An itemListenerParam gets a button panel that reports to it;
	 * otherwise an actionHandlerParam gets a button panel that reports to this control; with
	 * neither, a plain content panel is built.
	 */
	public TextFieldControl(Panel panel, ToggleListener blurListenerParam, short stylePackageCode, short styleCode, String contentVal, int widthVal, int heightVal, int maxLimit, boolean isText, char[] allowedChars, char[] restrictedChars, ItemListener itemListenerParam, NavigationState actionHandlerParam) {
		super();
		initialize();
		if(stylePackageCode != -1 || styleCode != -1) {
			if(itemListenerParam == null) {
				if(actionHandlerParam == null) {
					this.peer = DialogBuilder.createPanelWithContent(stylePackageCode, styleCode, this); this.textContent = (Component)peer.getComponent(0);
				}
				else {
					this.peer = DialogBuilder.createPanelWithButton(stylePackageCode, styleCode, this, this); this.textContent = (Component)((Panel)peer.getComponent(0)).getComponent(0); this.spellChecker = (AlertButton)((Panel)peer.getComponent(0)).getComponent(1);
				}
			}
			else {
				this.peer = DialogBuilder.createPanelWithButton(stylePackageCode, styleCode, this, itemListenerParam); this.textContent = (Component)((Panel)peer.getComponent(0)).getComponent(0); this.spellChecker = (AlertButton)((Panel)peer.getComponent(0)).getComponent(1);
			}
			ThemeConfig.applyHeaderSpacing(this.peer);
		}

		this.actionHandler = actionHandlerParam;
		// Null initial text becomes "", so the field never starts with null text.
		if(contentVal != null) {
			this.setRawText(contentVal);
		}
		else {
			this.setRawText("");
		}
		super.setWidth(widthVal);
		super.setHeight(heightVal);

		// The binding is created after the text is set, with the character filters applied to it.
		this.textModel = new FieldBinding(2, maxLimit, isText);
		textModel.setAllowedChars(allowedChars);
		textModel.setForbiddenChars(restrictedChars);
		this.blurListener = blurListenerParam;
		DialogBuilder.setFillFromResource(this, (short)46);
		DialogBuilder.clearTextColors(this);

		// Only a non-text field calls applyEnabled, and then always with true.
		if(!isText) this.applyEnabled(!isText);
		DialogBuilder.setVerticalPadding(this.getPeerView());
	}

	/**
	 * Shared setup that every constructor runs: standard spacing, with horizontal scrolling on and
	 * vertical scrolling off.
	 */
	private void initialize() {
		DialogBuilder.applyStandardSpacing(this);
		this.setHorizontalScroll(true);
		this.setVerticalScroll(false);
	}

	@Override
	public final boolean isEditable() {
		return editableFlag;
	}

	@Override
	public final void setText(String contentVal) {
		this.setRawText(contentVal);
	}

	public final void setFocusListener(ToggleListener listenerData) {
		this.focusListener = listenerData;
	}

	public final void setKeyListener(FilterPredicate listenerData) {
		this.keyListener = listenerData;
	}

	@Override
	public final void setChangeListener(TextListener listenerData) {
		this.changeListener = listenerData;
	}

	@Override
	public final void setValue(Object newObj) {
		if(textModel != null) {
			this.textModel.setValue(newObj);
			this.textModel.writeTo(this);
		}
	}

	@Override
	public final void onItem(Event componentInst) {
		// Rebuilds the menu on each event. Unlike the text area, paste, clipboard and text-service
		// items are offered without checking focus; only a saved string or a text service is
		// needed.
		MainWindow.getInstance().clearItems();

		if(!this.isEmpty()) {
			if((this.isFocusable()) && (MidletApp.isSoundAllowed())) {
				MainWindow.getInstance().addItem(DefinitionTable.speakFieldItem());
			}

			if(!this.isPasswordMode()) {
				if (MidletApp.isSoundAllowed()) {
					MainWindow.getInstance().addItem(DefinitionTable.speakTextItem());
				}

				MainWindow.getInstance().addItem(DefinitionTable.copyTextItem());
			}
		}

		if (AppHelper.getSavedString() != null) {
			MainWindow.getInstance().addItem(DefinitionTable.pasteTextItem());
			MainWindow.getInstance().addItem(DefinitionTable.clipboardItem());
		}
		if (MidletApp.getTextService() != null) {
			MainWindow.getInstance().addItem(DefinitionTable.textServiceItem());
		}

		MainWindow.getInstance().dispatchWithMenu(actionHandler, this, this, null, null);
	}

	@Override
	public final void onCommand(Command commandInst, Object nodeGraph) {
		DialogBuilder.handleCommand(this, commandInst);
	}

	@Override
	public final void attachPeer(Panel panelInst) {
		if(peer != null) {
			panelInst.add(peer);
		}
		else {
			panelInst.add(this);
		}
	}

	@Override
	public final void attachPeerAt(Panel panelInst, int indexRef) {
		if(peer != null) {
			panelInst.insert(indexRef, peer);
		}
		else {
			panelInst.insert(indexRef, this);
		}
	}

	@Override
	public final void refresh() {
		if(textModel != null) {
			this.textModel.writeTo(this);
		}
	}

	@Override
	public final String getRawText() {
		return super.getContentText();
	}

	@Override
	public final ConnectionCallback getAccessible() {
		return null;
	}

	@Override
	public final void repaint() {
		if(textModel != null) this.textModel.readFrom(this);
	}

	@Override
	public void onKeyCode(int keyCodeVal) {
		try {
			// The superclass sees the key first; the listener's result is ignored.
			super.onKeyCode(keyCodeVal);
			if(this.keyListener != null) {
				int actionCodeVal = MidletApp.getInstance().getScreenManager().getGameAction(keyCodeVal);
				// action codes 2 and 5 are not forwarded while their flag is set
				if(!((actionCodeVal == 2 && keyReleasedFlag) || (actionCodeVal == 5 && modifiedFlag))) {
					this.keyListener.accepts(keyCodeVal);
				}
			}
		}
		catch(Exception ex) {
			// Any failure in key handling is shown in an error dialog instead of being propagated.
			AlertDialog.showError(ex, null);
		}
	}

	public final void setBlurListener(ToggleListener listenerData) {
		// Here setBlurListener sets blurListener itself; focusListener comes only from
		// setFocusListener.
		this.blurListener = listenerData;
	}

	@Override
	public final void onFocusGained(Component componentInst) {
		try {
			// focusListener is told first; if it throws, blurListener is skipped and the error is
			// shown.
			if(this.focusListener != null) focusListener.onToggle(this, true);
			if(this.blurListener != null) blurListener.onToggle(this, true);
		}
		catch(Exception ex) {
			AlertDialog.showError(ex, null);
		}
	}

	@Override
	public final void detachPeer(Panel componentInst) {
		componentInst.remove(this.getPeerView());
	}

	@Override
	public final void setReadOnlyFlag(boolean contentVal) {
		this.keyPressedFlag = contentVal;
	}

	@Override
	public final void reset() {
		if(textModel != null) {
			this.textModel.saveInitial();
		}
	}

	@Override
	public final void setPlaceholder(String contentVal) {
		if(this.textContent != null) {
			this.textContent.setLabel(contentVal);
		}
	}

	@Override
	public final void applyEnabled(boolean enabledFlag) {
		// Without both a wrapper and a label widget, the call is ignored.
		if((peer == null) || (this.textContent == null)) return;
		if(!enabledFlag) {
			this.textContent.setBackgroundIcon((Icon)null);
		}
		else {
			this.textContent.setBackgroundIcon(ResourceManager.getImage((short)1304, (short)0,true));
		}
	}

	@Override
	public final void onFocusLost(Component componentInst) {
		try {
			if(focusListener != null) this.focusListener.onToggle(this, false);
			if(this.blurListener != null) blurListener.onToggle(this, false);
		}
		catch(Exception ex) {
			AlertDialog.showError(ex, null);
		}
	}

	@Override
	public final FieldBinding getBinding() {
		return textModel;
	}

	@Override
	public final void setRawText(String contentVal) {
		// Exceptions from the change listener are dropped here, unlike in onResize, which logs
		// them.
		super.setRawText(contentVal);
		if(changeListener != null) {
			try {
				changeListener.onText(this);
			}
			catch(Exception ex) {
			}
		}
	}

	@Override
	public final void setVisibleFlag(boolean visibleFlag) {
		super.setVisibleFlag(visibleFlag);
	}

	@Override
	public final String getDescription() {
		// Needs textModel to be non-null, so it cannot be used after dispose.
		return textModel.validate(this);
	}

	@Override
	public final void applyEditableStyle(boolean editableFlag) {
		// Copies background and foreground from the "TextFieldUneditable" or "TextField" registry
		// style into both the normal and the focused style state, depending on the parameter.
		if(!editableFlag) {
		super.getStyleState().apply(Registry.getInstance().getStyle("TextFieldUneditable").getBackground());
		super.getStyleState().setFgColor(Registry.getInstance().getStyle("TextFieldUneditable").getForeground());
		super.getFocusStyleState().apply(Registry.getInstance().getFocusStyle("TextFieldUneditable").getBackground());
		super.getFocusStyleState().setFgColor(Registry.getInstance().getFocusStyle("TextFieldUneditable").getForeground());
		}
		else {
		super.getStyleState().apply(Registry.getInstance().getStyle("TextField").getBackground());
		super.getStyleState().setFgColor(Registry.getInstance().getStyle("TextField").getForeground());
		super.getFocusStyleState().apply(Registry.getInstance().getFocusStyle("TextField").getBackground());
		super.getFocusStyleState().setFgColor(Registry.getInstance().getFocusStyle("TextField").getForeground());
		}
	}

	@Override
	public final void setModifiedFlag(boolean contentVal) {
		this.keyReleasedFlag = contentVal;
	}

	@Override
	public final boolean isEmpty() {
		String contentLabel = getContentText();
		// Null text and any text that StringUtil.isEmpty accepts both count as empty.
		return (contentLabel == null) || (contentLabel != null && StringUtil.isEmpty(contentLabel));
	}

	/**
	 * The label widget shows the text (getName reads it back); a control without a wrapper and
	 * label widget takes it as its own caption.
	 */
	@Override
	public final void setLabel(String label) {
		if((peer != null) && (this.textContent != null)) {
			this.textContent.setText(label);
		} else {
			super.setLabel(label);
		}
	}

	@Override
	public final String getName() {
		// Without both a wrapper and a label widget, the name is the literal "?".
		return (peer != null && this.textContent != null) ? this.textContent.getText() : "?";
	}

	@Override
	public final void setModifiedState(boolean contentVal) {
		this.modifiedFlag = contentVal;
	}

	@Override
	public final void onResize(int methodCode) {
		try {
			super.onResize(methodCode);
			// A resize is reported to the change listener as a text change; failures are logged.
			if(changeListener != null) changeListener.onText(this);
		}
		catch(Exception ex) {
			MidletApp.logError(ex);
		}
	}

	@Override
	public final boolean isReadOnly() {
		return keyPressedFlag;
	}

	@Override
	public final void setEditable(boolean contentVal) {
		editableFlag = contentVal;
	}

	@Override
	public final boolean isEnabled() {
		// False when there is no binding; otherwise the binding judges the change against this
		// control.
		return (textModel != null) ? textModel.isChanged(this) : false;
	}

	public final Component getTextContent() {
		return this.textContent;
	}

	@Override
	public final boolean isFocusable() {
		return super.isFocusable();
	}

	@Override
	public final Component getPeerView() {
		return peer != null ? peer : this;
	}

	@Override
	public final Component getSelf() {
		return this;
	}

	@Override
	public final AlertButton getSpellChecker() {
		return this.spellChecker;
	}

	@Override
	public final void onPaint() {
		// Outside the large layout the field is just packed. With the large layout it is shown
		// through DialogBuilder, and then both its size and its content size are set to its
		// preferred width and height.
		if(!ThemeConfig.isLargeLayout()) {
			super.pack();
		}
		else {
			DialogBuilder.showSimple(this);
			int prefWidth = super.getPreferredWidth();
			int prefHeight = super.getPreferredHeight();
			super.setSize(prefWidth, prefHeight);
			super.setContentSize(prefWidth, prefHeight);
		}
	}

	@Override
	public final boolean isPasswordMode() {
		// The password flag counts even when further constraint flags are added.
		return ((super.getConstraints() & 65536) != 0);
	}

	@Override
	public final void registerListeners() {
		// Only the input listener is registered, because this class is not an ErrorHandler;
		// unregisterListeners removes the same one.
		super.addInputListener(this);
	}

	@Override
	public final void unregisterListeners() {
		super.removeInputListener(this);
	}

	@Override
	public final int getLastIndex() {
		// Takes the last index from the superclass instead of working it out from the text length.
		return super.getLastTextIndex();
	}

	@Override
	public final void dispose() {
		if(textModel != null) {
			// The binding is reset before it is dropped.
			textModel.reset();
		}
		this.textModel = null;
		if(peer != null) {
			// Hides the whole wrapper tree before the reference to it is cleared.
			DialogBuilder.hideRecursive(peer);
		}
		this.peer = null;
		focusListener = null;
		blurListener = null;
		keyListener = null;
		textContent = null;
		spellChecker = null;
	}

}
