/*
 * Declares a view's lifecycle, menu, command and drop callbacks once as abstract methods, then
 * maps many other method names onto them through default methods that only forward. Each default
 * passes its arguments through unchanged and returns the forwarded result, so an implementer
 * supplies just the abstract set; overriding an alias cuts it off from the shared callback.
 * Several aliases share one target: show, onCreated and onPrepare all run onShown, and pause,
 * reload, onDestroy and onResume all run onSuspend.
 */
package unnamed;

import java.util.Vector;

public interface TransferView {

	/**
	 * Declared void; onPause and onDetached call it only for its effect.
	 */
	void isSendAllowed();

	void refreshSessionTitle();

	void onShown();

	/**
	 * Its boolean result is also the answer of isTemporary, allowsBack and acceptsFocus.
	 */
	boolean detachSession();

	void onSelected();

	Component getContentView();

	void onDeselected();

	void onClosing();

	void onSuspend();

	void onRestore();

	void updateLists(Vector primaryMenu, Vector secondaryMenu);

	void handleCommand(Command command, Object source);

	void onMove(ActionSource evt, int dx, int dy);

	/**
	 * Backs canHandle, canDrop, acceptsDrop and canAccept, which all return its result.
	 */
	boolean applyFlag(Object value, boolean flag);

	/**
	 * setContent, open(Object) and clearValue all forward here.
	 */
	void removeItem(Object value);

	boolean handlesCommand(Command command);

	// The names the list screen (GameScreen2) calls these by.

	default void show() {
		onShown();
	}

	default void activate() {
		onSelected();
	}

	default void deactivate() {
		onDeselected();
	}

	default void update() {
		refreshSessionTitle();
	}

	default void open() {
		onRestore();
	}

	default void close() {
		onClosing();
	}

	default void reload() {
		onSuspend();
	}

	default boolean isTemporary() {
		return detachSession();
	}

	default Component getContent() {
		return getContentView();
	}

	default void setItems(Vector primaryMenu, Vector secondaryMenu) {
		updateLists(primaryMenu, secondaryMenu);
	}

	default boolean canHandle(Object value, boolean flag) {
		return applyFlag(value, flag);
	}

	default boolean isCommandEnabled(Command command) {
		return handlesCommand(command);
	}

	default void onRange(ActionSource evt, int dx, int dy) {
		onMove(evt, dx, dy);
	}

	default void setContent(Object value) {
		removeItem(value);
	}

	// The names the pages themselves declare these under.

	default void init() {
		onSelected();
	}

	default void attachPanel() {
		onSelected();
	}

	default void onExit() {
		onDeselected();
	}

	default void detachPanel() {
		onDeselected();
	}

	default void buildToolbar() {
		refreshSessionTitle();
	}

	/**
	 * Like update and buildToolbar, this alias runs refreshSessionTitle.
	 */
	default void refreshToolbar() {
		refreshSessionTitle();
	}

	default void onLeave() {
		onClosing();
	}

	default void onDetach() {
		onRestore();
	}

	default void onCreated() {
		onShown();
	}

	default void onPrepare() {
		onShown();
	}

	default void onDestroy() {
		onSuspend();
	}

	/** The application goes to the background while the view is shown: it is suspended. */
	default void pause() {
		onSuspend();
	}

	default void onResume() {
		onSuspend();
	}

	default void onPause() {
		isSendAllowed();
	}

	default void onDetached() {
		isSendAllowed();
	}

	default boolean allowsBack() {
		return detachSession();
	}

	default boolean acceptsFocus() {
		return detachSession();
	}

	default Component getHandler() {
		return getContentView();
	}

	default Component getChild() {
		return getContentView();
	}

	default void addCommands(Vector primaryMenu, Vector secondaryMenu) {
		updateLists(primaryMenu, secondaryMenu);
	}

	default void updateItems(Vector primaryMenu, Vector secondaryMenu) {
		updateLists(primaryMenu, secondaryMenu);
	}

	default void onCommand(Command command, Object source) {
		handleCommand(command, source);
	}

	default void onRelease(ActionSource evt, int dx, int dy) {
		onMove(evt, dx, dy);
	}

	default boolean canDrop(Object value, boolean flag) {
		return applyFlag(value, flag);
	}

	default boolean acceptsDrop(Object value, boolean flag) {
		return applyFlag(value, flag);
	}

	default boolean canAccept(Object value, boolean flag) {
		return applyFlag(value, flag);
	}

	default void open(Object value) {
		removeItem(value);
	}

	default void clearValue(Object value) {
		removeItem(value);
	}

	default boolean supports(Command command) {
		return handlesCommand(command);
	}

}
