/*
 * A label component whose caption can scroll when it does not fit, and which forwards key codes to
 * an optional filter. An item built with a CellBase registers itself there, and clear, release or
 * reset remove it again. With a compact owner, setActive registers the item with a host panel or
 * the main window, and tickScroll advances a marquee offset that paint uses to draw the caption
 * twice. Otherwise moveToParent starts or stops the component's own scrolling. Several setters
 * look up text or images by resource index, and -1 clears them.
 */
package unnamed;

public class MenuItem extends Component
{
   /**
    * Panel given by the PanelConfig constructor; getHostPanel prefers it over the inherited host.
    */
   private PanelConfig  parent;
   private boolean     active;
   /**
    * Marquee shift in pixels. Only tickScroll changes it, and only upward; paint takes it modulo
    * the caption width.
    */
   private int          offset;
   private FilterPredicate   listener;
   /**
    * True while an item with a compact owner is active; it enables the marquee path in paint.
    */
   private boolean     pending;
   private CellBase owner;

   public MenuItem() {
	   this.pending = false;
	   this.active = false;
	   super.setSelectable(false);
	}

   public MenuItem(CellBase b) {
	   this.pending = false;
	   this.active = false;
	   this.owner = b;
	   this.owner.addItem(this);
	   super.setVisible(true);
	   super.setSelectable(false);
	}

	public MenuItem(String text) {
	   super(text);
	   this.pending = false;
	   this.active = false;
	   super.setSelectable(false);
	}

	public MenuItem(PanelConfig t) {
	   this.pending = false;
	   this.active = false;
	   this.parent = t;
	   super.setSelectable(false);
	}

	public MenuItem(short idx, short optIdx) {
	   this.pending = false;
	   this.active = false;
	   if (idx != -1) super.setText(ResourceManager.lookupString(idx));
	   if (optIdx != -1) super.setIcon(ResourceManager.getImage(optIdx, (short)0, false));
	   super.setSelectable(false);
	}

   /**
    * True only for an owner that exists and is not compact; a null owner and a compact owner both
    * give false.
    */
   private boolean isOwnerCompact() {
      return this.owner != null && !this.owner.isCompact();
   }

   /**
    * Runs only with text wrap enabled and for items that have no owner or a compact one. An active
    * item whose caption is wider than the item starts a 50 ms scroll. The scroll stops when the
    * caption fits, the width is zero, the item is inactive or there is no caption.
    */
   private void moveToParent() {
      if (!this.isOwnerCompact() && ThemeConfig.isTextWrapEnabled()) {
         int i;
         if (this.active && super.getCaption() != null) {
            i = super.getStyle().getFont().stringWidth(super.getCaption());
            int j = super.getWidth();
            if (i < j || j == 0) {
               if (super.isScrolling()) super.stopScroll();
            } else {
               if (!super.isScrolling()) super.startScroll(50L, true);
            }
         } else if (super.isScrolling()) super.stopScroll();
      }

   }

   @Override
   public final PanelConfig getHostPanel() {
      return this.parent != null ? this.parent : super.getHostPanel();
   }

   @Override
   public final boolean tickScroll() {
      boolean flag = false;
      // With a compact owner the base scroll is not used and this path returns false. When the
      // caption is wider than the item, each call adds ThemeConfig.getMaxItemCount() to the offset
      // and repaints the owner's current panel.
      if (this.owner != null && this.owner.isCompact()) {
         String s1 = this.getCaption();
         boolean flag1 = false;
         if(s1 != null) {
        	 Style style = this.getStyle();
        	 int i1 = style.getFont().stringWidth(s1);
        	 int i2 = this.getWidth();
        	 if (i2 < i1) flag1 = true;
         }
         // advance the marquee offset while the caption is wider than the item
         if(flag1) {
        	 if (this.owner.getCurrentPanel() != null) {
        		 this.offset += ThemeConfig.getMaxItemCount();
        		 this.owner.getCurrentPanel().moveToBackground();
        	 }
         }
      } else {
         flag = super.tickScroll();
      }

      return flag;
   }

   /**
    * Undoes the CellBase constructor's addItem and drops the parent and listener; release and
    * reset both come here.
    */
   public final void clear() {
      this.parent = null;
      if (this.owner != null) this.owner.removeItem(this);
      this.owner = null;
      this.listener = null;
   }

   public final void setListener(FilterPredicate listener) {
      this.listener = listener;
   }

   @Override
   public void paint(Canvas canvas) {
      if (this.isOwnerCompact()) {
         super.paint(canvas);
      } else if (ThemeConfig.isTextWrapEnabled() && this.pending) {
         String s = this.getCaption();
         if(s != null) {
        	 Style style = this.getStyle();
        	 int i = style.getFont().stringWidth(s);
        	 int j = this.getWidth();
        	 if (j < i) {
        		 // marquee: the caption is drawn twice, shifted by the scroll offset
        		 WidgetPainter.paintBackground(canvas, (Component)this);
        		 // Example: caption width 100 and offset 130 give k = 30. The first copy is drawn
        		 // 30 pixels to the left and the second 120 further right, 20 after the first
        		 // ends. The final translate of 30 - 20 - 100 = -90 returns the canvas to where it
        		 // started.
        		 int k = this.offset % i;
        		 canvas.translate(-k, 0);
	             int x = this.getLeft();
	             canvas.drawText(s, x + style.getPadding(1), this.getTop());
	             canvas.translate(i + 20, 0);
	             x = this.getLeft();
	             canvas.drawText(s, x, this.getTop());
	             canvas.translate(k - 20 - i, 0);
        	 } else {
        		 super.paint(canvas);
        	 }
         }
      } else {
         super.paint(canvas);
      }

   }

   public final void setIconIndex(short idx) {
      // Looks up string idx as the item's text; -1 sets the text to null.
      if (idx != -1) super.setText(ResourceManager.lookupString(idx));
      else super.setText(null);

   }

   /**
    * Shows icon (null removes it); the icon counterpart of setIconIndex(short), as the list-row
    * renderers call it.
    */
   public final void setIconIndex(Icon icon) {
      super.setIcon(icon);
   }

   @Override
   public final void setText(String title) {
      super.setText(title);
      // A new caption changes its width, so the scroll state is checked again.
      this.moveToParent();
   }

   @Override
   public final void onKey(int code) {
      super.onKey(code);

      // The listener's answer is ignored, and any exception it throws is logged so key handling
      // goes on.
      try {
         if (this.listener != null) this.listener.accepts(code);
      } catch (Exception exception) {
         MidletApp.logError(exception);
      }
   }

   public final void setCaption(String idx) {
      // Calls super.setText directly, so unlike setText it does not recheck scrolling.
      super.setText(idx);
   }

   /** With a named theme style (Registry.lookupValue): the label is drawn in that style. */
   public final void setCaption(Style style) {
      if (style != null) {
         super.setStyle(style);
      }
   }

   public final void setDisabledIconIndex(short optIdx) {
      if (optIdx != -1) {
    	  super.setIcon(ResourceManager.getImage(optIdx, (short)0, false));
      } else {
    	  super.setIcon((Icon)null);
      }
   }

   /**
    * An owner that is not compact, or text wrap turned off, forces active to false. Otherwise
    * active keeps the given value. With an owner, pending follows it, and the item registers with
    * or unregisters from the owner's current host panel, falling back to the main window. Without
    * an owner, moveToParent updates the scrolling.
    */
   public final void setActive(boolean active) {
      if (this.isOwnerCompact()) {
    	  this.active = false;
      } else if (ThemeConfig.isTextWrapEnabled()) {
    	  this.active = active;
         if (this.owner != null) {
        	 this.pending = active;
            if (this.pending) {
               if (this.owner.getCurrentPanel() != null && this.owner.getCurrentPanel().getHostPanel() != null) {
            	   this.owner.getCurrentPanel().getHostPanel().registerItem(this);
               } else {
            	   ((MainWindow)MainWindow.getInstance()).registerItem(this);
               }
            } else if (this.owner.getCurrentPanel() != null && this.owner.getCurrentPanel().getHostPanel() != null) {
            	this.owner.getCurrentPanel().getHostPanel().unregisterItem(this);
            } else {
               ((MainWindow)MainWindow.getInstance()).unregisterItem(this);
            }
         } else {
            this.moveToParent();
         }

      } else {
         this.active = false;
      }
   }

   @Override
   public final void onShow() {
      super.onShow();
      // An active item rechecks its scrolling each time it is shown.
      if (this.active) this.moveToParent();

   }

   public final void setFilter(FilterPredicate listener) {
      this.setListener(listener);
   }

   public final void release() {
      this.clear();
   }

   /** Lets a caption wider than the item scroll as a ticker (setTickerEnabled). */
   public final void setFlag(boolean ticker) {
      super.setTickerEnabled(ticker);
   }

   public final void setWrapping(boolean wrap) {
      super.setMultiline(wrap);
   }

   public final void setTextId(short idx) {
      this.setIconIndex(idx);
   }

   /** A task the item reports on is done: the item shows the text with the given id. */
   public final void notifyDone(short idx) {
      this.setTextId(idx);
   }

   public final void setTextResource(short idx) {
      this.setIconIndex(idx);
   }

   public final void setImageResource(short optIdx) {
      this.setDisabledIconIndex(optIdx);
   }

   /** Paints the item; the name its game-screen subclass overrides. */
   public void onSpec(Canvas canvas) {
      this.paint(canvas);
   }

   /** Shows icon as the item's icon; the name its game-screen subclass overrides. */
   public void onRoute(Icon icon) {
      super.setIcon(icon);
   }

   /** Lets go of the owner, as clear does. */
   public final void reset() {
      this.clear();
   }

   /** Shows a badge image as the item's icon. */
   public final void setValue(Icon badge) {
      super.setIcon(badge);
   }

   /** Shows or hides the title this item carries in a header bar. */
   public final void setTitleVisible(boolean visible) {
      super.setVisible(visible);
   }

   /** Whether the title is shown in full (not hidden for a progress bar). */
   public final boolean isExpanded() {
      return super.isVisible();
   }
}
