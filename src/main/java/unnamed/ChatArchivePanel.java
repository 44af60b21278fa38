package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Pages through an archive one item at a time, with a pager, a header content panel and a status
 * label. Subclasses supply the layout icon, packet filling, item validity and labels.
 */
public abstract class ChatArchivePanel extends Panel implements StreamHandler, FormListener {
   public static short noValue = 9999;
   /**
    * Event id of going to an entry of the log (its position as the data): neither 0 (remove) nor
    * 1 (the base events), so the log screens seek to it and load from there.
    */
   public static final short MODE_INSPECT = 2;
   private Panel contentPanel;
   private MenuItem statusLabel;
   private ChatTextItem pager;
   private short targetId;
   private Bookmarks archive;
   private NavigationState dispatcher;
   private Vector entries;
   private Attachment packet;
   private boolean readOnly;
   /** Search's field for the text looked for, below the log once Search was chosen. */
   private TextFieldControl searchField;

   /**
    * Pager and content panel stay null until onEnter(Task) builds them. Archive and status label
    * come from their setters.
    */
   public ChatArchivePanel(short typeId, short parentId, boolean readOnly) {
      this.dispatcher = new NavigationState(this, typeId, parentId);
      this.entries = new Vector();
      this.packet = new Attachment();
      this.readOnly = readOnly;
   }

   /**
    * Looks only at an entry that already exists, so no panel is created just for the check.
    * Returns false, after showing message 12285, when that panel's archive header value equals the
    * name.
    */
   public static final boolean checkUniqueName(short entryId, String name) {
      boolean unique = true;
      if(ObjectAccess.getEntryOrNull(entryId) != null) {
         ChatArchivePanel panel = (ChatArchivePanel)ObjectAccess.getOrCreateEntry(entryId).getController();
         if(panel.archive != null && panel.archive.getSource().getTable().getKey().equals(name)) {
            unique = false;
            AlertDialog.showCodedMessageText((short)12285, (String)null);
         }
      }

      return unique;
   }

   public abstract Icon buildLayout();

   public void notifyEvent(int eventId, Task task, Object data) {
      if(eventId == 1) {
         MessageArchiver.updateDefaultField((String)data, task);
      }

   }

   /** The pager reports a chosen message by index: it is shown (showItem). */
   public final void onItemChanged(int index, boolean flag) {
      this.showItem(index, flag);
   }

   public final void showItem(int index, boolean flag) {
      Object item = this.archive.getRow(index);
      if(this.isValidItem(item)) {
         boolean selectable = this.isSelectable(item);
         boolean hasLabel = true;
         // A null label tells the pager the item has none.
         if(this.getItemLabel(index) == null) {
            hasLabel = false;
         }

         this.pager.handleClick(item, selectable, hasLabel, false, flag, false, false);
      }

   }

   public void onEnter(Task task) {
      super.setLayout(new BorderLayout());
      // The window no longer scrolls as a whole (6263e814): the viewer scrolls its log itself.
      this.setScrollableY(true);
      this.setOpaque(false);
      this.setCyclic(false);
      Panel header = new Panel();
      header.setLayout(new BorderLayout());
      header.setOpaque(false);
      header.setCyclic(false);
      this.contentPanel = new Panel();
      this.contentPanel.setLayout(new BorderLayout());
      this.contentPanel.setOpaque(false);
      this.contentPanel.setCyclic(false);
      // The header goes North with the content panel in its centre, and the pager takes the rest.
      header.add((Object)"Center", (Component)this.contentPanel);
      this.pager = new ChatTextItem(this);
      super.add((Object)"Center", (Component)this.pager);
      super.add((Object)"North", (Component)header);
      this.contentPanel.setStyleName("Custom_Chat_Archive_Header");
   }

   /**
    * The viewer keeps its bottom (Search's field) where it was as it grows or shrinks: the window's
    * bar is emptied and filled again as a line's menu opens and closes (MainWindow.clearItems), and
    * the scroll the viewer lost while it was taller left the field out of sight.
    */
   public void setBounds(int x, int y, int width, int height) {
      if(this.getHeight() > 0) {
         this.setScrollOffset(Math.max(0, this.getScrollOffset() + this.getHeight() - height));
      }

      super.setBounds(x, y, width, height);
   }

   public final void showForm(Task task, NavigationState state) {
   }

   public final void setArchive(Bookmarks archive) {
      this.archive = archive;
   }

   public final void setStatusLabel(MenuItem statusLabel) {
      this.statusLabel = statusLabel;
   }

   public final void onDrag(TabContainer container, int x, int y) {
   }

   public final void onEvent(InputControlButton button) {
   }

   public final void writeTo(DataOutputStream stream) throws IOException {
      // Writes the packet last filled by a command. After onExit the packet is null.
      stream.write(this.packet.getData());
   }

   public final void handleMessage(String message) {
   }

   public final void readFrom(String name, DataInputStream stream, long length) {
   }

   public final void handleData(String name, byte[] data) {
   }

   public final void updateItems(Vector commands, Vector priorities) {
      NavigationState.addUnique(DefinitionTable.getSelectCommand(), commands, priorities);
      NavigationState.addUnique(DefinitionTable.getSearchCommand(), commands, priorities);
      NavigationState.addUnique(CommandIds.getPrevCommand(), commands, priorities);
      NavigationState.addUnique(CommandIds.getNextCommand(), commands, priorities);
   }

   public abstract void fillPacket(Attachment packet, Object[] values);

   public final void onItem(Event event) {
   }

   public void onCommand(Command command, Object data) {
      // Data is either an Object[] whose element 3 is the item string, or that string itself. When
      // it is present, EmtlManager gets the first chance, and an action it handles ends here. Null
      // data and other types go straight to the local handling.
      if(data == null || (data instanceof Object[]?!EmtlManager.getInstance().handleAction((String)((Object[])data)[3], null, command, this.dispatcher, null):!(data instanceof String) || !EmtlManager.getInstance().handleAction((String)data, null, command, this.dispatcher, null))) {
         // Done on a line's menu ends the reading as First does: back to the list.
         if(command == DefinitionTable.getFirstCommand() || command == CommandIds.finalCommand()) {
            this.dispatcher.setCanClose(true);
            this.dispatcher.setCanSave(true);
            this.dispatcher.setBusy(true);
            // Swaps with the id given to setTargetId, or 0 if it was never set.
            ObjectAccess.swapEntriesKeepState(this.dispatcher.getTypeId(), this.targetId);
         } else if(command == CommandIds.getNextCommand()) {
            this.pager.next();
         } else if(command == CommandIds.getPrevCommand()) {
            this.pager.previous();
         } else if(command == DefinitionTable.getSelectCommand()) {
            // The line chosen (by Prev, Next or Search) gets its menu, as a tap on it does.
            if(this.pager.getIndex() >= 0) {
               this.showItem(this.pager.getIndex(), false);
            }
         } else if(command == DefinitionTable.getSearchCommand()) {
            // Search opens a field for the text below the log; Search with a text typed there
            // chooses the first line holding it (its menu opens, as Next's does).
            if(this.searchField == null) {
               this.searchField = DialogBuilder.createTextField();
               super.add((Object)"South", (Component)this.searchField);
               this.revalidate();
               this.searchField.focus();
            } else {
               String wanted = this.searchField.getText() == null ? "" : this.searchField.getText().toLowerCase();
               for(int i = 0; i < this.archive.size(); i++) {
                  String text = (String)((Object[])this.archive.getRow(i))[3];
                  if(text != null && text.toLowerCase().indexOf(wanted) != -1) {
                     this.pager.setSelectedIndex(i, false);
                     break;
                  }
               }
            }
         } else if(command == FocusStates.playItemCommand() && data instanceof Object[]) {
            // Play, as on the chat's lines (offered while sound is allowed): the line's text.
            MidletApp.getInstance().playSound((String)((Object[])data)[3]);
         } else if(command == CommandIds.getDeleteCommand()) {
            if(data != null) {
               String text = null;
               if(data instanceof Object[]) {
                  text = (String)((Object[])data)[3];
               } else if(data instanceof String) {
                  text = (String)data;
               }

               if(text != null) {
                  // Event 1 carries the text to notifyEvent, which passes it to
                  // MessageArchiver.updateDefaultField.
                  this.dispatcher.getEventQueue().dispatch((short)1, (short)1, false, (short)-1, (short)-1, text);
               }
            }
         } else if(command != CommandIds.replyCommand() && command != CommandIds.replyAllCommand() && command != CommandIds.forwardCommand() && command != CommandIds.newMessageCommand() && command != FocusStates.quoteReplyCommand()) {
            if(command == DefinitionTable.getOpenCommand()) {
               String value = null;
               if(data != null) {
                  if(data instanceof Object[]) {
                     value = (String)((Object[])data)[3];
                  } else if(data instanceof String) {
                     value = (String)data;
                  }
               }

               if(value != null) {
                  // When the action isn't available, the user sees message 1683 and nothing else
                  // changes.
                  if(MidletApp.getInstance().isActionAvailable()) {
                     // The active view is cleared before the value is set.
                     MainWindow.getInstance().setView((Component)null);
                     MidletApp.getInstance().setSettingValue(value);
                  } else {
                     AlertDialog.showCodedMessageText((short)1683, (String)null);
                  }
               }
            } else if(command == CommandIds.getEditCommand()) {
               EmtlManager.getInstance().handleAction(this.dispatcher, this, this, data, null, null, true, false, false);
            } else if(command == CommandIds.shareLabelCommand()) {
               EmtlManager.getInstance().handleAction(this.dispatcher, this, this, null, this.getItemLabel(this.pager.getIndex()), null, true, false, false);
            } else if(command == CommandIds.shareMenuCommand()) {
               // The current items are captured before clearing and handed to showMenu along with
               // the new ones.
               Vector previousItems = MainWindow.getInstance().getItems();
               MainWindow.getInstance().clearItems();
               MainWindow.getInstance().addItem(CommandIds.getCopyItemCommand());
               MainWindow.getInstance().addItem(CommandIds.getPasteItemCommand());
               if(AppContext.hasMultimedia()) {
                  MainWindow.getInstance().addItem(CommandIds.getReplyCommand());
               }

               MainWindow.getInstance().addItem(CommandIds.getForwardItemCommand());
               MainWindow.getInstance().addItem(CommandIds.shareLabelCommand());
               MainWindow.getInstance().showMenu(this.dispatcher, this, this, data, CommandIds.shareMenuCommand().getLabel(), CommandIds.shareMenuCommand().getIcon(), ButtonFactory.getNormalStyle((short)7), ButtonFactory.getFocusedStyle((short)7), previousItems, true, false);
            } else if(command != CommandIds.getCopyItemCommand() && command != CommandIds.getPasteItemCommand() && command != CommandIds.getForwardItemCommand() && command != CommandIds.getReplyCommand()) {
               if(command == DefinitionTable.getLoadCommand()) {
                  // Reset first so nothing from the previous command stays in the shared packet.
                  // On the packet paths, data must be an Object[] or null, because a String fails
                  // the cast.
                  this.packet.reset();
                  this.fillPacket(this.packet, (Object[])data);
                  MessageComposeForm form = (MessageComposeForm)ObjectAccess.getOrCreateEntry((short)581).getController();
                  Icon icon = this.buildLayout();
                  form.setupForItem(this.packet, this.dispatcher.getTypeId(), icon);
                  // Releases entry 581, taken above.
                  ObjectAccess.hideEntry(this.dispatcher.getTypeId(), (short)581);
               }
            } else {
               this.packet.reset();
               this.fillPacket(this.packet, (Object[])data);
               // The share rows (SMS, email, MMS, chat) send the label of the item the pager is on.
               MessageComposeForm.dispatchCommand(command, this.packet, this.dispatcher, null, this, this.getItemLabel(this.pager.getIndex()), null);
            }
         } else {
            this.packet.reset();
            this.fillPacket(this.packet, (Object[])data);
            MessageComposeForm.dispatchCommand(command, this.packet, this.dispatcher, null, this, null, null);
         }
      }

   }

   public final void onSelect(Component component) {
   }

   public final void onToggle(Component component, boolean state) {
   }

   public final void onState(ActionSource source) {
   }

   public final void onMove(ActionSource source, int from, int to) {
   }

   public final void setTargetId(short targetId) {
      this.targetId = targetId;
   }

   public abstract boolean isValidItem(Object item);

   public final boolean isItemEnabled(Command command) {
      // The same four commands that updateItems adds.
      return command == DefinitionTable.getSelectCommand() || command == DefinitionTable.getSearchCommand() || command == CommandIds.getPrevCommand() || command == CommandIds.getNextCommand();
   }

   public final short getTargetId() {
      return this.targetId;
   }

   public void setupCommands() {
      this.dispatcher.setCommand(DefinitionTable.getFirstCommand(), 0, MainWindow.getInstance());
      this.dispatcher.addItem(DefinitionTable.getSelectCommand(), 2);
      this.dispatcher.addItem(DefinitionTable.getSearchCommand(), 3);
      this.dispatcher.addItem(CommandIds.getPrevCommand(), 4);
      // Prev and next share priority 4.
      this.dispatcher.addItem(CommandIds.getNextCommand(), 4);
   }

   public abstract boolean isSelectable(Object item);

   public void onPause(Task task) {
   }

   public abstract String getItemLabel(int index);

   public final void onShowing(Task task) {
   }

   /**
    * Archive and status label must have been set, or this throws. The pager is exited before being
    * dropped. Afterwards the pager, dispatcher, archive and packet are null, so later calls that
    * use them throw.
    */
   public final void onExit(Task task) {
      // The window's focus left on the log (a tapped line) or on Search's field stayed there past
      // the swap, so the next screen's keys reached them: the screen takes it, the swap hands it on.
      if(this.contains(MainWindow.getInstance().getFocused())) {
         MainWindow.getInstance().setFocused(this);
      }

      this.pager.onExit(task);
      this.pager = null;
      this.dispatcher.release();
      this.dispatcher = null;
      this.archive.getSource().release();
      this.archive = null;
      if(this.searchField != null) {
         this.remove(this.searchField);
         this.searchField = null;
      }
      this.statusLabel.reset();
      this.packet = null;
   }

   /** The log's entries are loaded: the position label and the layout follow (refresh). */
   public final void updateStatus() {
      this.refresh();
   }

   /** The log's entries are loaded: the position label and the layout follow (refresh). */
   public final void finishLoad() {
      this.refresh();
   }

   /**
    * The screen is shown: its commands (First, back to the list; Select, Search, Prev, Next) are
    * queued for the bar again, and the position label and the layout are brought up to date.
    */
   public void onRefresh() {
      this.setupCommands();
      this.refresh();
   }

   public final void refresh() {
      if(this.archive != null) {
         if(this.pager.getCount() > 0) {
            // Shown one-based: index 2 of 5 reads "3/5". With no items the index is shown as is,
            // so index 0 reads "0/0".
            this.statusLabel.setLabel(this.pager.getIndex() + 1 + "/" + this.pager.getCount());
         } else {
            this.statusLabel.setLabel(this.pager.getIndex() + "/" + this.pager.getCount());
         }

         this.contentPanel.refreshLayout();
      } else {
         // Without an archive the label is cleared, and the footer style is still applied.
         this.statusLabel.setLabel((String)null);
      }

      DialogBuilder.setButtonLabelFromKey(this.statusLabel, ThemeConfig.footerStyle);
   }

   public final boolean isEnabled() {
      return false;
   }

   public final Panel getContentPanel() {
      return this.contentPanel;
   }

   public final ChatTextItem getPager() {
      return this.pager;
   }

   public final Component getRootPanel() {
      return this;
   }

   public final Component getDisplay() {
      return this.pager;
   }

   /** The screen's entry for the display cache: its dispatcher. */
   public final NavigationState buildPanel() {
      return this.dispatcher;
   }

   public final NavigationState getDispatcher() {
      return this.dispatcher;
   }

   /** The dispatcher, under the name the lists that open a viewer use to give it their tab. */
   public final NavigationState getPanel() {
      return this.dispatcher;
   }

   /** The screen the viewer returns to (setTargetId), as the IM lists set it. */
   public final void setDisplay(short returnId) {
      this.targetId = returnId;
   }

   public final Bookmarks getArchive() {
      return this.archive;
   }

   public final MenuItem getStatusLabel() {
      return this.statusLabel;
   }

   public final Vector getEntries() {
      return this.entries;
   }

   public final boolean isReadOnly() {
      return this.readOnly;
   }
}
