package unnamed;

import java.util.Vector;

/*** final */
/*** public */
public final class ListItemPanel extends Panel implements TransferView
{
	/*** private */
	private ChatPanel activePanel;
	private String label;
	private AbstractChatPanel host;
	private AbstractItem session;
	
	/*** public */
	public ListItemPanel(AbstractChatPanel renderer, AbstractItem item)
	{
		host = renderer;
		session = item;
		// execute(this) runs once host and session are set. updateDisplay(-1) comes last so the
		// host receives this panel.
		session.setPanel(this);
		super.setOpaque(false);
		super.setSelectable(false);
		super.setLayout(new BorderLayout());
		super.getBorderStyle().setBorder(null);
		DialogBuilder.applyIcon(this, ChatBubbleConfig.getInset((short)2));
		updateDisplay(-1);
	}
	
	/**
	 * The chat's page keeps what has the focus in view as the log above it grows: the input field,
	 * the button of its row a file was sent by (the focus came back to it after the line came), or
	 * the log's chosen line.
	 */
	@Override
	public void doLayout() {
		super.doLayout();
		Component focused = MainWindow.getInstance().getFocused();
		for (Component c = focused; c != null; c = c.getParent()) {
			if (c == this) {
				// The log keeps its chosen line in view (the page comes back shorter when a menu over
				// the chat closes: its scroll was taken back while the page was taller). A choice past
				// the log's end (its line deleted, an ignored occupant's lines dropped) names no line.
				if (focused instanceof SelectableList && ((SelectableList) focused).getSelectedIndex() >= 0
						&& ((SelectableList) focused).getSelectedIndex() < ((SelectableList) focused).getCount()) {
					focused = ((SelectableList) focused).getItem(((SelectableList) focused).getSelectedIndex());
				}
				scrollToVisible(focused);
				return;
			}
		}
		// Nothing on it has the focus (a room just joined from its form): the input field stays in
		// view all the same, where a tap reaches it.
		if (activePanel != null && activePanel.getParent() == this) {
			scrollToVisible(activePanel.getActiveField().getSelf());
		}
	}

	/**
	 * The page keeps its bottom (the newest lines, the field) where it was as it grows or shrinks
	 * (the window's bar is shorter while a menu shows over the chat).
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		if (getHeight() > 0) {
			setScrollOffset(Math.max(0, getScrollOffset() + getHeight() - height));
		}
		super.setBounds(x, y, width, height);
	}

	/**
	 * The log, taller than the page, is left where it is when it takes the focus (by a tap on a
	 * line, which must stay under the tap): its lines bring themselves into view (MessageView).
	 */
	@Override
	public void scrollToVisible(Component c) {
		if (!(c instanceof SelectableList)) {
			super.scrollToVisible(c);
		}
	}

	/*** private */
	private void updateDisplay(int viewIndex)
	{
		String value = null;
		Icon icon = null;
		// The stored mode chooses text, icon or both. Both is the default.
		int mode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[16], ChatBubbleConfig.MODE_BOTH);
		if (mode == ChatBubbleConfig.MODE_BOTH.intValue())
		{
			value = session.getDisplayName(true);
			icon = session.getIcon();
		}
		else if (mode == ChatBubbleConfig.MODE_TEXT.intValue())
			value = session.getDisplayName(true);
		else
			icon = session.getIcon();
		// Text is cut to max characters plus "..". With the default 5, "Hello world" becomes
		// "Hello..".
		int max = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[17], new Integer(5));
		if (value != null && value.length() > max)
			value = value.substring(0, max) + "..";
		// A placeholder bubble stands in for a missing icon unless the mode is text only.
		if ((icon == null) && (mode != ChatBubbleConfig.MODE_TEXT.intValue()))
			icon = ChatBubbleConfig.createBubbleImage((short)1, false);
		// -1 addresses the host by this panel. Any other value is a panel index.
		if (viewIndex == -1)
		{
			host.onViewClosed(this);
			host.setDisplay(value, icon, this);
			if (host.isVisible())
				host.setRefreshing(false);
		}
		else
			host.setDisplay(value, icon, viewIndex);
		// The flags are reapplied after the host update.
		resetFlags();
	}
	
	/*** private */
	private void resetFlags()
	{
		super.setOpaque(false);
		super.setSelectable(false);
		super.setFocusable(false);
	}
	
	/*** private */
	private void clearReferences()
	{
		session = null;
		host = null;
		activePanel = null;
	}
	
	/*** public */
	@Override
	public final void onPrepare()
	{
	}
	
	/*** public */
	@Override
	public final void onHide()
	{
		if (activePanel != null)
			activePanel.onHidden();
	}
	
	/*** public */
	@Override
	public final void onDestroy()
	{
		if (activePanel != null)
			activePanel.clearViews();
	}
	
	/*** public */
	@Override
	public final boolean acceptsFocus()
	{
		boolean flag = true;
		return flag;
	}
	
	/*** public */
	public final Component findChild(boolean focused, boolean checkFlatLayout)
	{
		Component c = null;
		if (!ThemeConfig.isFlatLayout())
		{
			// activePanel must already be set by attachPanel. A nonzero slot picks child slot-1,
			// e.g. slot 3 gives child 2.
			if (activePanel.getPrimaryTag() != null && activePanel.getPrimaryTag().getSlot() != 0)
			{
				int origin = activePanel.getPrimaryTag().getSlot() - 1;
				c = activePanel.getPrimaryTag().getChild(origin);
				if (checkFlatLayout)
					activePanel.getPrimaryTag().setCurrent(c);
			}
			else if (activePanel.getSelectedItem() != null & !focused)
				c = activePanel.getSelectedItem();
			else
				c = activePanel.getPrimaryTag();
		}
		else
			c = activePanel.getPrimaryTag();
		return c;
	}
	
	/*** public */
	public final void setLabel(String value)
	{
		label = value;
	}
	
	/*** public */
	@Override
	public final void onShow()
	{
		if (activePanel != null)
			activePanel.onShown();
	}
	
	/*** public */
	@Override
	public final Component getChild()
	{
		Component c = findChild(false, true);
		return c;
	}
	
	/*** public */
	@Override
	public final void detachPanel()
	{
		if (activePanel != null)
		{
			// The session text is saved before the session is detached.
			activePanel.saveSessionText();
			activePanel.detachSession();
			activePanel.detachFrom(this);
			// The chat's field or log leaves the window with the page: the focus goes to the page
			// shown when it is a list (the chats page), else to the tab pane, as at a start.
			MainWindow.getInstance().setFocused(host.getFocusedItem().isFocusable() ? host.getFocusedItem() : host.getTabs());
		}
	}
	
	/*** public */
	@Override
	public final void attachPanel()
	{
		try
		{
			// A failure applying the mode is logged, and attaching continues.
			session.setSelectedIndex(0, false, true, session.getMode());
		}
		catch (Exception e)
		{
			MidletApp.logError(e);
		}
		// Mode 2 attaches the contact panel and any other mode the chat panel. detach uses the
		// same rule.
		if (session.getMode() == 2)
		{
			host.getContactPanel().attachTo(this);
			activePanel = host.getContactPanel();
		}
		else
		{
			host.getChatPanel().attachTo(this);
			activePanel = host.getChatPanel();
		}
		activePanel.refreshPanel();
		activePanel.sendCurrentText();
		resetFlags();
		// The page left kept the focus (the chats page's list) or gave it to the tab pane (another chat's
		// page, see detachPanel), or the tab tapped took it (from the contact list), or the tab strip kept it (a
		// page changed by keys there): the chat's field takes it.
		if (MainWindow.getInstance().getFocused() == null || MainWindow.getInstance().getFocused() instanceof TransferView
				|| MainWindow.getInstance().getFocused() instanceof TabCell || MainWindow.getInstance().getFocused() == host.getTabs())
			MainWindow.getInstance().setFocused(activePanel.getActiveField().getSelf());
	}
	
	/*** public */
	@Override
	public final void refreshToolbar()
	{
		activePanel.refreshToolbar();
	}
	
	@Override
	public final void onDetached()
	{
	}
	
	/*** public */
	@Override
	public final void updateItems(Vector items, Vector checks)
	{
		activePanel.updateItems(items, checks);
	}
	
	@Override
	public final void onCommand(Command command, Object payload)
	{
		activePanel.handleCommand(command, payload);
	}
	
	@Override
	public final void onMove(ActionSource event, int from, int to)
	{
	}
	
	public final void refreshView(boolean opened)
	{
		// The display is updated only while the host is hidden.
		if (!host.isVisible())
		{
			int position = host.indexOfPanel(this);
			updateDisplay(position);
			if (opened)
				host.selectPanel(host.indexOfPanel(this));
		}
	}
	
	@Override
	public final boolean canAccept(Object payload, boolean reflected)
	{
		boolean accepted = true;
		return accepted;
	}
	
	@Override
	public final void clearValue(Object item)
	{
	}
	
	/*** public */
	@Override
	public final boolean handlesCommand(Command command)
	{
		boolean flag = activePanel.handlesCommand(command);
		return flag;
	}
	
	/*** public */
	public final void detach()
	{
		// The nested finally blocks always attempt the -2 reset and commit, and always clear
		// references even when a step throws. The panel is unusable afterwards.
		try
		{
			if (session.getMode() == 2)
				host.getContactPanel().detachFrom(this);
			else
				host.getChatPanel().detachFrom(this);
			// Selected to be closed, the page is not reported as shown; the page the removal selects
			// may take the focus (attachPanel): it stays where it was, unless it left the window with
			// the closed chat (as in detachPanel).
			Component focused = MainWindow.getInstance().getFocused();
			((Theme) host.getTabs()).setInteractive(false);
			host.setSelectedIndex(host.indexOfPanel(this));
			((Theme) host.getTabs()).setInteractive(true);
			host.releaseView(this);
			if (focused != null && focused.getHostPanel() == null)
				focused = host.getFocusedItem().isFocusable() ? host.getFocusedItem() : null;
			MainWindow.getInstance().setFocused(focused);
			// The page selected in its place (Theme.removeTabAt) is attached, as a tap on its tab does, by its
			// button (Close chat, a room left or its join refused), so the tab pane records it: no page is left (-1).
			((Theme) host.getTabs()).getTabButton(host.getSelectedIndex()).fireActionEvent();
		}
		catch (Exception e)
		{
			MidletApp.logError(e);
		}
		finally
		{
			try
			{
				host.setSelectedIndex(-2);
				host.commit();
			}
			catch (Exception e)
			{
				MidletApp.logError(e);
			}
			finally
			{
				clearReferences();
			}
		}
	}
	
	/*** public */
	public final AbstractItem getSession()
	{
		AbstractItem item = null;
		item = session;
		return item;
	}
	
	/*** public */
	public final ChatPanel getActivePanel()
	{
		ChatPanel panel = null;
		panel = activePanel;
		return panel;
	}
	
	/*** public */
	public final String getLabel()
	{
		String value = null;
		value = label;
		return value;
	}
	
	/*** public */
	public final AbstractChatPanel getHost()
	{
		AbstractChatPanel panel = null;
		panel = host;
		return panel;
	}
	
	// The page callbacks of TransferView, under the names this panel declares them by.
	
	public final void isSendAllowed()
	{
		onDetached();
	}
	
	public final void refreshSessionTitle()
	{
		// A page switch refreshes the new page before activating it (GameScreen2.onDrag), and
		// activating it attaches the panel and refreshes again (a page left keeps its panel, detached).
		if (activePanel != null && activePanel.getSession() == this)
			refreshToolbar();
	}
	
	public final void onShown()
	{
		onPrepare();
		// The IM screen shown again with no focus or with the tab pane's (a hub's Back or key to it:
		// Panel.replace hands the hub's focus on to the pane), or the tab of the chat
		// tapped (TabContainerImpl.tabClicked), with the chat attached here (a tab newly chosen, also
		// by a 1051 row, is attached later, by GameScreen2.onDrag): the chat's field takes it.
		if (activePanel != null && activePanel.getSession() == this && (MainWindow.getInstance().getFocused() == null
				|| MainWindow.getInstance().getFocused() instanceof TabCell || MainWindow.getInstance().getFocused() == host.getTabs()))
			MainWindow.getInstance().setFocused(activePanel.getActiveField().getSelf());
	}
	
	public final void onSelected()
	{
		attachPanel();
	}
	
	public final void onDeselected()
	{
		detachPanel();
	}
	
	public final void onClosing()
	{
		onHide();
	}
	
	public final void onSuspend()
	{
		onDestroy();
	}
	
	public final void onRestore()
	{
		onShow();
	}
	
	public final boolean detachSession()
	{
		return acceptsFocus();
	}
	
	public final Component getContentView()
	{
		return getChild();
	}
	
	public final void updateLists(Vector primaryMenu, Vector secondaryMenu)
	{
		// A page opened in code is selected before GameScreen2.onDrag attaches it, and the page left
		// (the contact list, PanedListView.onExit) rebuilds the bar in between: as refreshSessionTitle,
		// the page gives its commands once attached.
		if (activePanel != null)
			updateItems(primaryMenu, secondaryMenu);
	}
	
	/**
	 * A command of the IM screen for the chat shown (GameScreen2 hands it to the selected page):
	 * the chat panel's own command handler (attach, capture and its result, history, send...).
	 */
	public final void handleCommand(Command command, Object source)
	{
		activePanel.handleCommand(command, source);
	}
	
	public final boolean applyFlag(Object value, boolean flag)
	{
		return canAccept(value, flag);
	}
	
	public final void removeItem(Object value)
	{
		clearValue(value);
	}
	
	// The chat item's parts under the names the chat panel and chat rows reach them by.
	
	/** The unsent input the chat panel keeps here while it shows another chat. */
	public final String getDraftText()
	{
		return getLabel();
	}
	
	public final void setDraftText(String text)
	{
		setLabel(text);
	}
	
	public final Component getFocusWidget(boolean focused, boolean checkFlatLayout)
	{
		return findChild(focused, checkFlatLayout);
	}
	
	public final ChatPanel getChatPanel()
	{
		return getActivePanel();
	}
	
	/** The chat item (a ContactEntry for one-to-one chats). */
	public final AbstractItem getSessionController()
	{
		return getSession();
	}
	
	/** The chat screen this item is shown on. */
	public final AbstractChatPanel getController()
	{
		return getHost();
	}
}
