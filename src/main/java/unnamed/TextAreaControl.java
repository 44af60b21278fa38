/*
 * Makes a Renderer into a multi-line text input whose value lives in a FieldBinding (textModel).
 * When a constructor gets a style pair other than (-1,-1), DialogBuilder wraps the control in a
 * panel: peer holds that panel, textContent its label widget and spellChecker an optional button.
 * attachPeer, detachPeer and getPeerView then work on the panel instead of the control. setValue
 * and refresh push the binding's value into the shown text through writeTo, and repaint pulls it
 * back through readFrom. Focus, key, resize and text events go to the stored listeners. dispose
 * resets the binding and clears the panel, the widgets and the focus, blur and key listeners.
 */
package unnamed;

/**
 * Multi-line text input area.
 */
public class TextAreaControl extends Renderer implements ItemListener, CommandListener, TextInput, ErrorHandler, InputListener {
	/**
	 * Set only by setBlurListener; on focus gain and loss it is told before blurListener.
	 */
	private ToggleListener focusListener;
	private TextListener changeListener;
	/**
	 * Set by setModifiedFlag; while true, onKeyCode does not pass game action 2 to keyListener.
	 */
	private boolean keyPressedFlag = false;
	/**
	 * Set by setModifiedState; while true, onKeyCode does not pass game action 5 to keyListener.
	 */
	private boolean keyReleasedFlag = false;
	/**
	 * Set by setReadOnlyFlag and returned by isReadOnly; no other method reads it.
	 */
	private boolean modifiedFlag = false;
	/**
	 * Only stored by setEditable and returned by isEditable; applyEditableStyle uses its own
	 * parameter, not this field.
	 */
	private boolean editableFlag = true;
	/**
	 * Wrapper panel from DialogBuilder; null for the style pair (-1,-1) and for the boolean
	 * constructor, and in that case the control itself is placed in forms.
	 */
	private Panel peer;
	/**
	 * The wrapper's first child, or the first child of its inner panel when a button is added; it
	 * shows the label and takes the background icon.
	 */
	private Component textContent;
	private FieldBinding textModel;
	private ToggleListener blurListener;
	private FilterPredicate keyListener;
	private NavigationState actionHandler;
	private AlertButton spellChecker;

	/**
	 * Builds a ranged control: maxLimit 10 selects binding kind 5 and any other limit kind 3, and
	 * valueRange bounds the value.
	 */
	public TextAreaControl(Panel panel, ToggleListener blurListenerParam, FilterPredicate keyListenerParam, short stylePackage, short styleCode, int heightVal, int maxLimit, boolean isText, LongRange valueRange) {
		// Either code differing from -1 is enough to build the wrapper; only (-1,-1) leaves peer
		// null.
		if(stylePackage != -1 || styleCode != -1) {
			this.peer = DialogBuilder.createPanelWithContent(stylePackage, styleCode, this);
			this.textContent = (Component)peer.getComponent(0);
		}

		super.setHeight(heightVal);

		if(maxLimit == 10) {
			this.textModel = new FieldBinding(5, maxLimit, isText);
		}
		else {
			this.textModel = new FieldBinding(3, maxLimit, isText);
		}
		textModel.setRange(valueRange);

		this.blurListener = blurListenerParam;
		this.keyListener = keyListenerParam;
		DialogBuilder.setFillFromResource(this, (short)46);
		DialogBuilder.clearTextColors(this);
		// A non-text control (isText false) gets the enabled background icon; applyEnabled returns
		// early when there is no wrapper.
		this.applyEnabled(!isText);
		DialogBuilder.applyStandardSpacing(this);
		// This call is guarded because peer stays null for the style pair (-1,-1).
		if(peer != null) ThemeConfig.applyHeaderSpacing(this.peer);
		// getPeerView gives the panel when there is one, else this control, so the padding goes on
		// whatever is placed in the form.
		DialogBuilder.setVerticalPadding(this.getPeerView());
	}

	/**
	 * Builds a free-text control with initial text, size, character filters and an optional
	 * button. An itemListenerParam gets a button panel that reports to it; otherwise an
	 * actionHandlerParam gets a button panel that reports to this control; with neither, a plain
	 * content panel is built.
	 */
	public TextAreaControl(Panel panel, ToggleListener blurListenerParam, FilterPredicate keyListenerParam, short stylePackage, short styleCode, String contentVal, int widthVal, int heightVal, int maxLimit, boolean isText, char[] allowedChars, char[] restrictedChars, ItemListener itemListenerParam, NavigationState actionHandlerParam) {
		if(stylePackage != -1 || styleCode != -1) {
			if(itemListenerParam == null) {
				if(actionHandlerParam == null) {
					this.peer = DialogBuilder.createPanelWithContent(stylePackage, styleCode, this); this.textContent = (Component)peer.getComponent(0);
				}
				else {
					this.peer = DialogBuilder.createPanelWithButton(stylePackage, styleCode, this, this); this.textContent = (Component)((Panel)peer.getComponent(0)).getComponent(0); this.spellChecker = (AlertButton)((Panel)peer.getComponent(0)).getComponent(1);
				}
			}
			else {
				this.peer = DialogBuilder.createPanelWithButton(stylePackage, styleCode, this, itemListenerParam); this.textContent = (Component)((Panel)peer.getComponent(0)).getComponent(0); this.spellChecker = (AlertButton)((Panel)peer.getComponent(0)).getComponent(1);
			}
			ThemeConfig.applyHeaderSpacing(this.peer);
		}

		this.actionHandler = actionHandlerParam;

		DialogBuilder.setFillFromResource(this, (short)46);
		DialogBuilder.clearTextColors(this);
		// Runs before textModel exists and while changeListener is still null, so no change
		// notification fires here.
		this.setRawText(contentVal);
		super.setWidth(widthVal);
		super.setHeight(heightVal);
		this.textModel = new FieldBinding(2, maxLimit, isText);
		textModel.setAllowedChars(allowedChars);
		textModel.setForbiddenChars(restrictedChars);
		this.blurListener = blurListenerParam;
		this.keyListener = keyListenerParam;
		// Only a non-text control calls applyEnabled, and then always with true.
		if(!isText) this.applyEnabled(!isText);
		DialogBuilder.applyStandardSpacing(this);
		DialogBuilder.setVerticalPadding(this.getPeerView());
	}

	/**
	 * With fillFormat true the control gets a kind-2 binding with limit 1; with false textModel
	 * stays null and the methods that check it do nothing. No wrapper is built in either case.
	 */
	public TextAreaControl(boolean fillFormat) {
		if(fillFormat) {
			this.textModel = new FieldBinding(2, 1, true);
			DialogBuilder.applyStandardSpacing(this);
		}
	}

	@Override
	public final boolean isEditable() {
		return editableFlag;
	}

	@Override
	protected final  Layout calcPreferredSize() {
		Layout preferredSize = null;
		// A failure in the superclass size computation is logged and a 0x0 size is returned, so
		// layout can go on.
		try {
			preferredSize = super.calcPreferredSize();
		}
		catch(Exception exInst) {
			MidletApp.logError(exInst);
			preferredSize = new Layout(0, 0);
		}
		return preferredSize;
	}

	public final void setFocusListener(ToggleListener listenerData) {
		this.blurListener = listenerData;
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
			// The binding takes the value first, then writes its text form into this control.
			this.textModel.setValue(newObj);
			this.textModel.writeTo(this);
		}
	}

	@Override
	public final void setText(String contentData) {
		this.setRawText(contentData);
	}

	@Override
	public final void onItem(Event componentInst) {
		// The context menu is rebuilt from scratch on each item event. Speak items need sound to
		// be allowed, and speak-field also needs focus. Speak-text and copy are left out in
		// password mode. Paste and clipboard need focus plus a saved string, and the text-service
		// item needs focus plus a text service.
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

		if (this.isFocusable()) {
			if (AppHelper.getSavedString() != null) {
				MainWindow.getInstance().addItem(DefinitionTable.pasteTextItem());
				MainWindow.getInstance().addItem(DefinitionTable.clipboardItem());
			}
			if (MidletApp.getTextService() != null) {
				MainWindow.getInstance().addItem(DefinitionTable.textServiceItem());
			}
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
	public final void handleEvent(ActionEvent eventInst) {
		try {
			// Any exception from the change listener is logged, so the event does not propagate
			// it.
			if(changeListener != null) changeListener.onText(this);
		}
		catch(Exception ex) {
			MidletApp.logError(ex);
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
		// Copies the control's current text back into the binding, the opposite direction to
		// refresh.
		if(textModel != null) this.textModel.readFrom(this);
	}

	@Override
	protected final Layout createMinimumSize() {
		Layout preferredSize = null;
		try {
			preferredSize = super.createMinimumSize();
		}
		catch(Exception exInst) {
			MidletApp.logError(exInst);
			preferredSize = new Layout(0,0);
		}
		return preferredSize;
	}

	@Override
	public void onKeyCode(int keyCodeVal) {
		try {
			// The superclass handles the key first, and the listener sees it only afterwards; the
			// result of accepts is ignored.
			super.onKeyCode(keyCodeVal);
			if(this.keyListener != null) {
				int actionCodeVal = MidletApp.getInstance().getScreenManager().getGameAction(keyCodeVal);

				// action codes 2 and 5 are not forwarded while their flag is set
				if(!((actionCodeVal == 2 && keyPressedFlag) || (actionCodeVal == 5 && keyReleasedFlag))) {
					keyListener.accepts(keyCodeVal);
				}
			}
		}
		catch(Exception ex) {
			// Any failure in key handling, including the superclass's, is shown in an error
			// dialog.
			AlertDialog.showError(ex, null);
		}
	}

	public final void setBlurListener(ToggleListener listenerData) {
		// Stores into focusListener, while setFocusListener and the constructors set blurListener;
		// focus events notify both.
		this.focusListener = listenerData;
	}

	@Override
	public final void onFocusGained(Component componentInst) {
		try {
			// If focusListener throws, blurListener is skipped and the error is shown.
			if(focusListener != null) focusListener.onToggle(this, true);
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
		this.modifiedFlag = contentVal;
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
		// With no wrapper or no label widget there is nothing to style, so the call is ignored.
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
			if(focusListener != null) focusListener.onToggle(this, false);
			if(blurListener != null) blurListener.onToggle(this, false);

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
		// Exceptions from the change listener are dropped here, whereas handleEvent and onResize
		// log them.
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
		// Returns the binding's validation result for this control; it needs textModel, so it
		// cannot be used after dispose or on a control built with false.
		return textModel.validate(this);
	}

	@Override
	public final void applyEditableStyle(boolean editableFlag) {
		// Copies background and foreground from the "TextAreaUneditable" or "TextArea" registry
		// style into both the normal and the focused style state; editableFlag here is the
		// parameter, not the field.
		if(!editableFlag) {
		super.getStyleState().apply(Registry.getInstance().getStyle("TextAreaUneditable").getBackground());
		super.getStyleState().setFgColor(Registry.getInstance().getStyle("TextAreaUneditable").getForeground());
		super.getFocusStyleState().apply(Registry.getInstance().getFocusStyle("TextAreaUneditable").getBackground());
		super.getFocusStyleState().setFgColor(Registry.getInstance().getFocusStyle("TextAreaUneditable").getForeground());
		}
		else {
		super.getStyleState().apply(Registry.getInstance().getStyle("TextArea").getBackground());
		super.getStyleState().setFgColor(Registry.getInstance().getStyle("TextArea").getForeground());
		super.getFocusStyleState().apply(Registry.getInstance().getFocusStyle("TextArea").getBackground());
		super.getFocusStyleState().setFgColor(Registry.getInstance().getFocusStyle("TextArea").getForeground());
		}
	}

	@Override
	public final void setModifiedFlag(boolean contentVal) {
		this.keyPressedFlag = contentVal;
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
		if(peer != null && this.textContent != null) {
			this.textContent.setText(label);
		} else {
			super.setLabel(label);
		}
	}

	@Override
	public final String getName() {
		// Without both a wrapper and a label widget, the name is the literal "?".
		return peer != null && this.textContent != null ? this.textContent.getText() : "?";
	}

	@Override
	public final void setModifiedState(boolean contentVal) {
		this.keyReleasedFlag = contentVal;
	}

	@Override
	public final void onResize(int methodCode) {
		try {
			super.onResize(methodCode);
			// A resize also counts as a text change for the change listener; errors are logged.
			if(this.changeListener != null) changeListener.onText(this);
		}
		catch(Exception ex) {
			MidletApp.logError(ex);
		}
	}

	@Override
	public final boolean isReadOnly() {
		return modifiedFlag;
	}

	@Override
	public final void setEditable(boolean contentVal) {
		editableFlag = contentVal;
	}

	@Override
	public final boolean isEnabled() {
		// Reports the binding's isChanged for this control, and false when there is no binding.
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
		// The control is packed only outside the large layout; with the large layout this does
		// nothing.
		if(!ThemeConfig.isLargeLayout()) {
			super.pack();
		}
	}

	@Override
	public final boolean isPasswordMode() {
		// The password flag counts even when further constraint flags are added.
		return (super.getConstraints() & 65536) != 0;
	}

	@Override
	public final void registerListeners() {
		// The control listens to its own input and errors; unregisterListeners removes both
		// registrations.
		super.addInputListener((InputListener)this);
		super.addErrorHandler((ErrorHandler)this);
	}

	@Override
	public final void unregisterListeners() {
		super.removeInputListener((InputListener)this);
		super.removeErrorHandler((ErrorHandler)this);
	}

	@Override
	public final int getLastIndex() {
		// Returns the text length minus one: "abc" gives 2 and empty text gives -1.
		return super.getContentText().length() != -1 ? super.getContentText().length() - 1 : 0;
	}

	@Override
	public final void dispose() {
		if(textModel != null) {
			// The binding is reset before it is dropped, so it does not keep state from this
			// control.
			textModel.reset();
		}
		textModel = null;
		if(peer != null) {
			// Hides the whole wrapper tree before the reference to it is cleared.
			DialogBuilder.hideRecursive(peer);
		}
		peer = null;
		focusListener = null;
		blurListener = null;
		keyListener = null;
		textContent = null;
		spellChecker = null;
	}

}
