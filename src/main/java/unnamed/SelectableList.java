/*
 * A SelectableList lays out a vector of MessageView entries one under another and tracks one
 * selected entry, by index in selectedIndex and by view in selectedItem, whose forced highlight
 * marks it. setItems keeps the vector, adds its entries as children and links them to their
 * neighbours. Because the vector can change later, layoutChildren and doLayout compare the
 * children with a fresh copy and rebuild them when they differ. Keys, presses and releases move
 * the selection and fire onItemChanged, which subclasses override, and keys the list does not use
 * go to the FilterPredicate listener. onDeactivate disposes the entries and drops the vector,
 * after which paint draws nothing.
 */
package unnamed;

import java.util.Vector;

public class SelectableList extends Panel {
    private Vector items;
    private FilterPredicate listener;
    private String title;
    private int availableSpace;
    /**
     * Starts at 0; setCompactMode sets it to 6.
     */
    private int scrollMode;
    private int columns;
    private int selectedIndex;
    private boolean active;
    /**
     * The entry whose highlight is forced on; it can be null while selectedIndex still holds an
     * index.
     */
    private MessageView selectedItem;
    /**
     * Shown when up is pressed at the first entry or in an empty list.
     */
    private Component headerItem;

    /**
     * The title doubles as the style key (getStyleKey); the list starts unfocusable, selectable
     * and without wrap-around or scrolling.
     */
    public SelectableList(String title) {
        this.availableSpace = -1;
        this.scrollMode = 0;
        this.columns = 2;
        this.selectedIndex = -1;
        this.active = true;
        this.headerItem = null;
        this.setFocusable(false);
        this.title = title;
        this.setTitle(title);
        this.setBorderStyle(getDefaultStyle());
        this.setStyle(getDefaultStyle());
        this.setLayout(new FlowLayoutSpec(2));
        this.setSelectable(true);
        this.setWrapAround(false);
        this.setScrollable(false);
    }

    /**
     * The old entry is cleared here only when item is null; otherwise deselectAll turns every
     * entry off before the new one is forced on, so at most one entry of the vector stays
     * highlighted.
     */
    private void selectItem(MessageView item) {
        if (item == null && this.selectedItem != null) {
            this.selectedItem.setForceHighlight(false);
            this.selectedItem.repaint();
        }

        this.selectedItem = item;
        this.deselectAll();
        if (this.selectedItem != null) {
            this.selectedItem.setForceHighlight(true);
            this.selectedItem.repaint();
        }
    }

    private MessageView itemAt(int x, int y) {
        Component widget = this.getWidgetAt(x, y);
        // Anything under the point that is not a MessageView, including the list itself, gives
        // null.
        return widget != null && widget instanceof MessageView ? (MessageView) widget : null;
    }

    private void deselectAll() {
        // Any exception, such as a failing cast of an element, is swallowed so that resetting
        // highlights never stops the caller.
        try {
            if (this.items != null) {
                for (int i = 0; i < this.items.size(); ++i) {
                    ((MessageView) this.items.elementAt(i)).setForceHighlight(false);
                }
            }
        } catch (Exception error) {
        }

    }

    private void unlinkItems() {
        // This runs on whatever vector is held now: each entry leaves its current owner, and then
        // all children are removed; callers add the entries back afterwards.
        for (int i = 0; i < this.items.size(); ++i) {
            if (this.getItem(i).getOwner() != null) {
                this.getItem(i).getOwner().removeItem(this.getItem(i));
            }
        }

        super.clearChildren();
    }

    public final void clear() {
        if (this.items != null) {
            // The entries are disposed and the shared vector emptied, but they stay children until
            // the next layout sees the change and removes them.
            for (int i = 0; i < this.items.size(); ++i) {
                this.getItem(i).dispose();
            }

            this.items.removeAllElements();
        }

    }

    public final int getScrollMode() {
        return this.scrollMode;
    }

    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    protected final void handleClick(int x, int y) {
        try {
            MessageView clicked = this.itemAt(x, y);
            if (clicked != null) {
                AppHost.getInstance().setDragging(true);
                // The entry's own index, not its place in the vector, is reported.
                this.onItemChanged(clicked.getIndex(), true);
                clicked.setForceHighlight(false);
                clicked.repaint();
            }
        } catch (Exception error) {
            ErrorReporter.showError(error, (String) null);
            return;
        } finally {
            AppHost.getInstance().setDragging(false);
            this.deselectAll();
        }

    }

    /**
     * Hook for subclasses: handleClick passes true for dragging, and next, previous, keys and
     * releases pass false.
     */
    public void onItemChanged(int index, boolean dragging) {
    }

    public void onDeactivate(Callback callback) {
        // Afterwards paint draws nothing and getCount returns 0.
        this.active = false;
        this.clear();
        this.items = null;
        this.listener = null;
    }

    /** Selects an entry and reports it chosen, as the fire key on the list does. */
    public final void setSelectedIndex(int index, boolean dragging) {
        this.setSelectedIndex(index);
        this.onItemChanged(index, dragging);
    }

    /** The colours the messages paint with when not highlighted: the list's style in force. */
    public final ColorScheme getColorScheme() {
        return super.getStyle();
    }

    /** The theme key the list was made with (e.g. "Custom_Chat_Text_Live"). */
    public final String getStyleKey() {
        return this.title;
    }

    /** The same deactivation when the caller holds a Task (the argument is not used either). */
    public void onDeactivate(Task task) {
        this.onDeactivate((Callback) null);
    }

    /** The deactivation, under the name the archive uses when its screen is left. */
    public final void onExit(Task task) {
        this.onDeactivate(task);
    }

    /** Index of the selected entry, -1 when none is selected. */
    public final int getIndex() {
        return this.selectedIndex;
    }

    /** The selected entry's 1-based position, 0 when none is selected (the chat page's focus). */
    public final int getSlot() {
        return this.selectedIndex + 1;
    }

    /** Makes c, one of the entries, the selected and highlighted one. */
    public final void setCurrent(Component c) {
        // Any other component, or one not in the vector, leaves the selection as it was.
        if (c instanceof MessageView && this.items != null && this.items.indexOf(c) != -1) {
            this.setSelectedIndex(this.items.indexOf(c));
            this.selectItem((MessageView) c);
        }
    }

    /** Selects the next entry and reports it chosen; at the last entry nothing changes. */
    public final void next() {
        // With no selection (-1) this selects the first entry.
        if (this.selectedIndex + 1 < this.getCount()) {
            this.setSelectedIndex(this.selectedIndex + 1, false);
        }
    }

    /** Selects the previous entry and reports it chosen; at the first entry nothing changes. */
    public final void previous() {
        // With no selection this does nothing.
        if (this.selectedIndex > 0) {
            this.setSelectedIndex(this.selectedIndex - 1, false);
        }
    }

    /** Whether focus moves from the last message back to the first. */
    public final void setWrapping(boolean wrap) {
        this.setWrapAround(wrap);
    }

    /** Space between two messages: the list style's spacing. */
    public final void setItemGap(int gap) {
        super.getStyle().setSpacing(gap);
        // The preferred size is marked for recalculation so the new gap applies at the next
        // layout; the margin setter below does the same.
        super.setShouldCalcPreferredSize(true);
    }

    /** Room left and right of the messages: the list style's side padding (sides 1 and 3). */
    public final void setItemMargin(int margin) {
        super.getStyle().setPadding(1, margin);
        super.getStyle().setPadding(3, margin);
        super.setShouldCalcPreferredSize(true);
    }

    public final void setListener(FilterPredicate listener) {
        this.listener = listener;
    }

    public final void setItems(Vector items, Object unused) {
        // The vector is held, not copied, so later changes by its owner reach layoutChildren and
        // doLayout.
        this.items = items;
        // unlinkItems already runs on the new vector: each new entry leaves its previous owner
        // before all current children are removed.
        this.unlinkItems();

        for (int i = 0; i < this.items.size(); ++i) {
            super.add((Component) this.items.elementAt(i));
        }

        // Relinking resets the selection to none.
        this.relayout(true, true);
    }

    public final void setHeaderItem(Component header) {
        this.headerItem = header;
    }

    public final void updateAvailableSpace(Panel container) {
        Style containerStyle = container.getStyle();
        Style listStyle = super.getStyle();
        // Screen width minus the container's and the list's left and right insets and the root
        // spacing; relayout gives it to each entry as its minimum width.
        this.availableSpace = AppContext.getInstance().getScreenManager().getWidth();
        this.availableSpace -= containerStyle.getInset(3) + containerStyle.getInset(1);
        this.availableSpace -= listStyle.getInset(3) + listStyle.getInset(1);
        this.availableSpace -= StyleRegistry.getInstance().getRootStyle().getSpacing();
    }

    @Override
    public void paint(Canvas canvas) {
        if (this.active) {
            super.paint(canvas);
        }

    }

    public final void relayout(boolean animate, boolean resetSelection) {
        // A snapshot is walked, so the entries seen stay fixed while the vector changes.
        Object[] entries = this.items.toArray();
        for (int i = 0; i < entries.length; ++i) {
            MessageView item = (MessageView) entries[i];
            item.setOwner(this);
            // Rounded entries get room for two corner radii on top of the text height, other
            // entries one extra row height: text 60 pixels high with radius 4 becomes 68.
            if (item.isRounded()) {
                item.setHeight(item.getTotalHeight() + item.getCornerRadius() * 2);
                ComponentStyler.setBorderRect(item, 0, 0, 0, 0);
                ComponentStyler.setMargins(item, 0, 0, 0, 0);
            } else {
                item.setHeight(item.getTotalHeight() + item.getMaxRowHeight());
                ComponentStyler.setBorderRect(item, 0, 0, 0, 0);
                ComponentStyler.setMargins(item, 0, 0, 0, 0);
            }

            item.setMinWidth(this.availableSpace);
            ((Component) entries[i]).setPrevious((Component) null);
            ((Component) entries[i]).setNext((Component) null);
            // The links are rebuilt from scratch, so the first entry has no previous and the last
            // no next, chaining neighbours in vector order.
            if (i != 0) {
                ((Component) entries[i]).setPrevious((Component) entries[i - 1]);
            }

            if (i != entries.length - 1) {
                ((Component) entries[i]).setNext((Component) entries[i + 1]);
            }
        }

        // Without resetSelection the index survives even if the entries changed, but all
        // highlights are still cleared.
        if (resetSelection) {
            this.selectedIndex = -1;
        }

        this.deselectAll();
        this.repaint();
    }

    @Override
    public final void onKey(int keyCode) {
        try {
            boolean valid = true;
            int action = Config.getInstance().getGameAction(keyCode);
            // Up and down move the selection through the entries (up from below starts at the
            // last); past either end the key is left to move the focus out of the list.
            int next = action == 1 ? (this.selectedIndex == -1 ? this.getCount() - 1 : this.selectedIndex - 1)
                    : action == 6 && this.selectedIndex != -1 ? this.selectedIndex + 1 : -1;
            // Only a target inside the list is taken; otherwise the key goes on to the checks
            // below.
            if ((action == 1 || action == 6) && next >= 0 && next < this.getCount()) {
                this.setSelectedIndex(next);
                this.selectItem(this.getItem(next));
                this.getItem(next).scrollIntoView();
                super.setHandled(true);
                return;
            }
            // Up at the first entry, or in an empty list, shows the header instead of passing the
            // key on.
            if (action == 1 && this.headerItem != null && this.selectedIndex <= 0) {
                ComponentStyler.showIfEnabled(this.headerItem);
            } else {
                super.onKey(keyCode);
                // Action 8 fires onItemChanged with the current selectedIndex; in an empty list
                // the key stays unhandled.
                if (action == 8) {
                    if (this.items.size() != 0) {
                        this.onItemChanged(this.selectedIndex, false);
                    } else {
                        valid = false;
                    }
                } else {
                    // Other keys count as handled only when the listener accepts them.
                    valid = this.listener.accepts(keyCode);
                }

                super.setHandled(valid);
            }
        } catch (Exception error) {
            ErrorReporter.showError(error, (String) null);
        }

    }

    @Override
    public final void onPointerPressed(int x, int y) {
        try {
            MessageView hit = this.itemAt(x, y);
            if (hit != null) {
                // A press selects by the entry's own index and highlights it; the release decides
                // whether to fire.
                this.selectedIndex = hit.getIndex();
                this.selectItem(hit);
                hit.setForceHighlight(true);
                hit.repaint();
            } else {
                // A press between entries clears only the index, and the release then clears the
                // highlights.
                this.selectedIndex = -1;
            }
        } catch (Exception error) {
            ErrorReporter.showError(error, (String) null);
            return;
        } finally {
            super.onPointerPressed(x, y);
        }

    }

    @Override
    public final void onPointerDragged(int x, int y) {
        // Any drag cancels the selection, so a release after dragging fires nothing.
        this.selectItem((MessageView) null);
        this.selectedIndex = -1;
        super.onPointerDragged(x, y);
    }

    /** A press on an entry is the list's own: it selects and fires the entry (itemAt). */
    @Override
    public final Component findComponentAt(int x, int y) {
        // Claiming every point inside keeps presses from going straight to the entries.
        return super.isVisible() && super.contains(x, y) ? this : null;
    }

    /** The entry at x, y (or the list itself between entries). */
    @Override
    public final Component getWidgetAt(int x, int y) {
        return super.findComponentAt(x, y);
    }

    public final MessageView getItem(int index) {
        return (MessageView) this.items.elementAt(index);
    }

    @Override
    public final void onPointerReleased(int x, int y) {
        try {
            MessageView hit = this.itemAt(x, y);
            // Fires only when the release lands on the entry that the press selected.
            if (hit != null && this.selectedItem != null && this.selectedItem == hit) {
                hit.setForceHighlight(false);
                hit.repaint();
                this.onItemChanged(hit.getIndex(), false);
            }
        } catch (Exception error) {
            ErrorReporter.showError(error, (String) null);
            return;
        } finally {
            // Highlights and selectedItem are cleared on every release, while selectedIndex keeps
            // the pressed entry.
            this.deselectAll();
            this.selectItem((MessageView) null);
            // The release fired the entry above: the toolkit's click (handleClick, the long press) is not run too.
            super.setPressed(false);
            super.onPointerReleased(x, y);
        }

    }

    public final Rectangle getSelectionBounds() {
        Rectangle bounds = null;
        // Null when nothing is selected; otherwise the top of the returned rectangle is replaced
        // by the entry's Y offset.
        if (this.selectedIndex != -1) {
            MessageView selected = this.getItem(this.selectedIndex);
            bounds = selected.getBounds();
            bounds.setTop(selected.getOffsetY());
        }

        return bounds;
    }

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final synchronized void selectLast() {
        // The last entry gets the focus, and only outside the large layout is it also marked
        // selected; selectedIndex is not changed.
        if (this.items.size() != 0) {
            super.setFocus((Component) this.items.elementAt(this.items.size() - 1));
            if (!Locale2.isLargeLayout()) {
                ((Component) this.items.elementAt(this.items.size() - 1)).setSelected(true);
            }
        }

    }

    public final void setCompactMode(int mode) {
        this.scrollMode = 6;
    }

    public final synchronized void selectFirst() {
        // Same as selectLast for the first entry.
        if (this.items.size() != 0) {
            super.setFocus((Component) this.items.elementAt(0));
            if (!Locale2.isLargeLayout()) {
                ((Component) this.items.elementAt(0)).setSelected(true);
            }
        }

    }

    public final void reattachMissing() {
        // Any entry missing from the children is added back, without relinking or resetting the
        // selection.
        for (int i = 0; i < this.items.size(); ++i) {
            Component item = (Component) this.items.elementAt(i);
            if (super.indexOf(item) == -1) {
                super.add(item);
            }
        }

    }

    public final void resetItems() {
        // Unlike clear, the children are removed first, so no disposed entry stays a child.
        super.clearChildren();
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                this.getItem(i).dispose();
            }

            this.items.removeAllElements();
        }

    }

    public final void refreshItems() {
        // The same rebuild as setItems, with the vector already held.
        this.unlinkItems();

        for (int i = 0; i < this.items.size(); ++i) {
            super.add((Component) this.items.elementAt(i));
        }

        this.relayout(true, true);
    }

    /**
     * The entries one under another. The chat adds entries to the vector setItems kept (and drops
     * them) afterwards, from the connection's thread: the children follow a copy of it taken at once.
     */
    @Override
    protected final void layoutChildren() {
        Object[] entries = this.items == null ? null : this.items.toArray();
        // The children are rebuilt only when they differ from the snapshot; with no vector,
        // follows returns true and nothing is rebuilt.
        if (!this.follows(entries)) {
            super.removeAll();
            for (int i = 0; i < entries.length; ++i) {
                super.add((Component) entries[i]);
            }
            this.relayout(false, false);
        }
        super.layoutChildren();
    }

    private boolean follows(Object[] entries) {
        // Same means equal length and the same object at every position, so a reordering also
        // counts as a change.
        boolean same = entries == null || entries.length == super.getComponentCount();
        for (int i = 0; same && entries != null && i < entries.length; i++) {
            same = super.getComponentAt(i) == entries[i];
        }
        return same;
    }

    /** Entries changed since the last layout (a line came in) are laid out with the window. */
    @Override
    public void doLayout() {
        // Marking the layout dirty makes the superclass lay out again, where layoutChildren
        // rebuilds the children.
        if (this.items != null && !this.follows(this.items.toArray())) {
            super.setLayoutDirty(true);
        }
        super.doLayout();
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final int getAvailableSpace() {
        return this.availableSpace;
    }

    public final int getColumns() {
        return this.columns;
    }

    public final FilterPredicate getListener() {
        return this.listener;
    }

    public final Component getHeaderItem() {
        return this.headerItem;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void refreshOverlay(boolean active) {
        // Outside the flat layout the scroll bar loses its border; the argument is not used.
        if (!Locale2.isFlatLayout()) {
            super.getScrollBar().setBorder((StyleBorder) null);
        }

    }
}
