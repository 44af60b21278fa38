/*
 * A Transaction bar that registers itself as its own key filter and handles key codes in accepts.
 * A filter passed to setListener afterwards only becomes a delegate that is asked first. When the
 * delegate declines, game actions 2 and 5 step the selection with wraparound, and action 6 shows
 * the attached content. Each row added by addRow holds two images and an Integer color.
 */
package unnamed;

public final class MenuBar extends Transaction implements FilterPredicate
{
   private Component    content;
   private FilterPredicate    delegate;
   private boolean     dispatching;

   public MenuBar(short idx) {
      super((short) -1, (short) -1, (short) -1);
      this.dispatching = false;
      super.setTable(new RowTable());
      super.setButtonFactory(new MenuBarButtonItem());
      super.setDisplayMode(1);
      // This calls super.setListener because the override below only stores a delegate; the call
      // makes the bar itself the registered filter.
      super.setListener((FilterPredicate) this);
      super.setName("Custom_MenuBar");
      super.setMode(1);
      DialogBuilder.resetBackgroundIfHidden(this, ThemeConfig.isFlatLayout());
      if (ThemeConfig.fullScreenFlag) DialogBuilder.setBorderSizes(this, ThemeConfig.shadeColorA, ThemeConfig.shadeColorB);
   }

   public final MenuBarButtonItem getLayoutData() {
      return (MenuBarButtonItem)super.getItemSource();
   }

   @Override
   public final void setListener(FilterPredicate listener2) {
      this.delegate = listener2;
   }

   public final void addRow(short idx1, short idx2, int color) {
      super.getModel().addRow(new Object[]{
         ResourceManager.getImage(idx1, (short)5, false), ResourceManager.getImage(idx2, (short)5, false), new Integer(color)
      });
   }

   public final void setContent(Component t) {
      this.content = t;
   }

   @Override
   public final boolean accepts(int code) {
      boolean v = false;
      if(this.delegate != null) {
    	  // isDispatching reports true only while the delegate's call is running.
    	  this.dispatching = true;
          v = this.delegate.accepts(code);
          this.dispatching = false;
    	  if(v) return v;
      }
      int action = MidletApp.getInstance().getScreenManager().getGameAction(code);
      // Action 2 moves the selection back and action 5 forward, each wrapping around the rows.
      if(action == 2) {
    	  // Example with 3 rows: at index 0, action 2 moves to 2; at index 2, action 5 moves to 0.
    	  // With no rows, action 2 sets -1 and action 5 sets 0.
    	  if(super.getSelectedIndex() > 0) {
    		  super.setSelectedIndex(super.getSelectedIndex() - 1);
    		  v = true;
    	  } else {
    		  super.setSelectedIndex(super.getModel().getRowCount() - 1);
    		  v = true; 
    	  }
      } else if(action == 5) {
    	  if(super.getSelectedIndex() < super.getModel().getRowCount() - 1) {
    		  super.setSelectedIndex(super.getSelectedIndex() + 1);
    		  v = true;
    	  } else {
    		  super.setSelectedIndex(0);
    		  v = true;  
    	  }
      } else {
    	  if((action == 6) && (this.content != null)) {
	    	  if(this.content != null) {
	    		  DialogBuilder.showIfEnabled(this.content);
	    		  v = true;
	    	  }
    	  }
      }
      return v;
   }

   /** The rows of the bar: one per tab. */
   public final RowTable getTabs() {
      return super.getItems();
   }

   public final boolean isDispatching() {
      return this.dispatching;
   }
}
