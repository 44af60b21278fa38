package unnamed;

/**
 * Common interface for text input components (TextField and TextArea).
 */
public interface TextInput extends BindableComponent, InputField {
	boolean isEditable();
	void setChangeListener(TextListener listenerData);
	void setText(String contentData);
	/**
	 * A control may sit inside a wrapper panel. Attach, insert and remove it through these methods
	 * so the wrapper, as returned by getPeerView, moves with it.
	 */
	void attachPeer(Panel panelInst);
	void attachPeerAt(Panel panelInst, int indexRef);
	String getRawText();
	ConnectionCallback getAccessible();
	void detachPeer(Panel componentInst);
	void setReadOnlyFlag(boolean contentVal);
	void setPlaceholder(String contentVal);
	void applyEnabled(boolean enabledFlag);
	void setVisibleFlag(boolean visibleFlag);
	void setFocusable(boolean focusableVal);
	void applyEditableStyle(boolean editableFlag);
	void setModifiedFlag(boolean contentVal);
	void setModifiedState(boolean contentVal);
	void setEditable(boolean contentVal);
	boolean isFocusable();
	Component getPeerView();
	Component getSelf();
	AlertButton getSpellChecker();
	void onPaint();
	boolean isPasswordMode();
	void registerListeners();
	/** Shows value, a String or null, as the text (setText), as the contact editor fills fields. */
	default void setText(Object value) {
		setText((String) value);
	}

	/**
	 * Places the field in form (attachPeer), unless it is shown there already; the text screens
	 * attach their text this way when it is to be shown.
	 */
	default void setOwner(Panel form) {
		if (getPeerView().getParent() != form) {
			attachPeer(form);
		}
	}

	/** Puts value into the field (setValue), as a picker's result is copied in. */
	default void applyValue(Object value) {
		setValue(value);
	}

	/** attachPeer under the name the option pages place their fields by. */
	default void addToParent(Panel panel) {
		attachPeer(panel);
	}

	/** Same as addToParent. */
	default void attachTo(Panel panel) {
		attachPeer(panel);
	}

	/** Whether the text is hidden as it is typed (password mode). */
	default boolean isMasked() {
		return isPasswordMode();
	}

	/** Undoes registerListeners: the control stops hearing its own input. */
	void unregisterListeners();
	int getLastIndex();
	void dispose();
	String getText();

	/** The field's label, which names it in validation messages. */
	default String getLabel() {
		return getName();
	}

	/**
	 * An optional field may be left empty; a required one fails validation when empty.
	 */
	default void setOptional(boolean optional) {
		getBinding().setAllowEmpty(optional);
	}

	default boolean hasText() {
		return !isEmpty();
	}

	/** Gives the field the focus of the form it is shown in (or its own, when it is in none). */
	default void focus() {
		Component self = getSelf();
		if (self.getParent() != null) {
			self.getParent().setFocus(self);
		} else {
			self.setFocused(true);
		}
	}

	/**
	 * Puts a chat's saved text back in the field (ChatPanel.sendCurrentText; the field may hold it
	 * already, restored by refreshSessionTitle); null, a chat with no saved text, puts nothing.
	 */
	default void insertText(String s) {
		if (s == null) return;
		setText(s);
	}

	/** Where typed text goes; fields without a caret take it at the end. */
	default int getCaretPosition() {
		String text = getText();
		return text == null ? 0 : text.length();
	}

	/** Marks the text as changed by the user (setModifiedFlag), as when text is put in for them. */
	default void setChanged(boolean changed) {
		setModifiedFlag(changed);
	}

	/** Same as attachPeer (the profile form's name for it). */
	default void attach(Panel panel) {
		attachPeer(panel);
	}

	/** Whether the field fails its check (getDescription gives the message). */
	default boolean hasError() {
		return getDescription() != null;
	}

	/** Shows label as the field's label (the text getName and getLabel give back). */
	void setLabel(String label);
}
