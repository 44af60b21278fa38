/*
 * A result page of a BaseListScreen session: a Transaction list that shows the ListProvider model
 * the session creates for it, inside a Panel with a title item. The calls must come in order:
 * initialize takes the model and cell item from the session, buildPanel registers the panel in the
 * session's panel list and builds the title from the model's list name, and close removes the
 * panel, hands the model back through bindModel and disposes the cell item. Commands and actions
 * go back to the session. Whether state events are handled here or passed to session.handleEvent
 * depends on session.hasDisplayed.
 */
package unnamed;

public final class ChatWindow extends Transaction implements StateListener {

   private String name;
   private BaseListScreen session;
   private boolean modified = false;
   /**
    * Shown in the title only when numbered is true; it stays -1 until setNumber is called.
    */
   private int number = -1;
   private CellBase tracker;
   private ListProvider target;
   private int index = -1;
   private String tag;
   private int row = -1;
   private boolean numbered = false;
   /**
    * Chooses the icon, 1463 when true and 1538 otherwise, for both the panel-list entry and the
    * title.
    */
   private boolean query;
   private MenuItem output;
   private Panel panel;

   public ChatWindow(BaseListScreen owner, NavigationState state, String title, boolean isQuery, boolean isNumbered) {
      super(state);
      session = owner;
      name = title;
      query = isQuery;
      numbered = isNumbered;
   }

   public final void close() {
      // The panel is removed only if the session's list still holds it, so a second close does not
      // try to remove it again.
      if (session.getPanelList().indexOf(panel) != -1) {
         session.getPanelList().remove(panel);
      }
      // The model goes back to the session before the fields are cleared; tracker is non-null only
      // after initialize, and onDestroy runs last.
      session.bindModel(target);
      name = null;
      tracker.dispose();
      tracker = null;
      panel = null;
      onDestroy((Task)null);
   }

   public final Panel init() {
      return panel;
   }

   // The names the search screen (BaseListScreen) reaches its result pages by.

   /** The page panel this window is shown in (init). */
   public final Panel getSelf() {
      return init();
   }

   /** The address the page was opened for (its name). */
   public final String getJid() {
      return name;
   }

   /** Hands the page's model back to the session, which reuses it for the next results. */
   public final void releaseModel() {
      session.bindModel(target);
   }

   /**
    * Returns the title, the same value as getJid.
    */
   public final String isFeatureEnabled() {
      return name;
   }

   public final boolean isQuery() {
      return query;
   }

   public final int getRow() {
      return row;
   }

   public final boolean isModified() {
      return modified;
   }

   public final int getNumber() {
      return number;
   }

   public final void initialize() {
      // The window is entered before any model exists; the model and cell item must be set before
      // buildPanel reads target.getList().
      onEnter((Task)null);
      super.setMultiSelect(true);
      super.getContainer().setBorder((Border)null);
      target = session.createModel();
      super.onAction(target.getList());
      super.onSelect(tracker = session.createItem());
      // Before the session has displayed anything, this window is its own click handler, so
      // onState passes clicks to session.handleEvent; afterwards multi-select is set again and no
      // handler is registered.
      if (!session.hasDisplayed) {
         super.setClickHandler((StateListener)this);
      } else {
         super.setMultiSelect(true);
      }

      // The session's panel list also serves as this list's filter predicate.
      super.setListener((FilterPredicate)session.getPanelList());
      super.setFlagN(true);
      DialogBuilder.resetBackgroundIfHidden(this, ThemeConfig.isFlatLayout());
   }

   public final void onAction(Object object) {
      session.registerCommands();
   }

   public final void setTag(String s) {
      tag = s;
   }

   public final void onCommand(Command cmd, Object obj) {
      session.onCommand(cmd, obj);
   }

   public final void onState(ActionSource as) {
      if (session.hasDisplayed) {
         super.onState(as);
      } else {
         session.handleEvent(this);
      }
   }

   public final void updateLabel() {
      if (!numbered) {
         // For example, name "a", list name "b" and number 3 give "a(b)" when not numbered and
         // "[3]a(b)" when numbered.
         output.setText(name + "(" + target.getList().getName() + ")");
      } else {
         output.setText("[" + number + "]" + name + "(" + target.getList().getName() + ")");
      }
   }

   /** The page's model, which the search screens fill with their results. */
   public final ListProvider getContent() {
      return target;
   }

   public final boolean isNumbered() {
      return numbered;
   }

   public final int getIndex() {
      return index;
   }

   public final String getTag() {
      return tag;
   }

   public final void setModified(boolean b) {
      modified = b;
   }

   public final void setRow(int i) {
      row = i;
   }

   public final Panel buildPanel() {
      // The panel is added to the session's list, then inserted as an entry with the icon chosen
      // by query.
      session.getPanelList().add(panel = new Panel());
      session.getPanelList().insert((short)-1, query?(short)1463:(short)1538, (Object)panel);
      panel.setLayout(new BorderLayout());
      output = DialogBuilder.createTitledPanel((short)-1);
      output.setText(name + "(" + target.getList().getName() + ")");
      output.setIcon(query?ResourceManager.getImage((short)1463, (short)0, true):ResourceManager.getImage((short)1538, (short)0, true));
      output.setAlignment(4);
      // updateLabel replaces the plain text just set, adding the number prefix when numbered.
      updateLabel();
      panel.setOpaque(false);
      // The title sits at the top and this list fills the centre.
      panel.add((Object)"North", (Component)output);
      panel.add((Object)"Center", (Component)this);
      return panel;
   }

   public final void setIndex(int i) {
      index = i;
   }

   public final void setNumber(int i) {
      number = i;
   }
}
