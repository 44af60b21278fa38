package unnamed;

/**
 * Common interface for text input components (TextField and TextArea).
 */
public interface TextInput extends BindableComponent {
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

	/** Where typed text goes; fields without a caret take it at the end. */
	default int getCaretPosition() {
		String text = getText();
		return text == null ? 0 : text.length();
	}
}
