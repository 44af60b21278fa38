/*
 * Hosts one Transaction list, set by setContent, and lays it out in one of two ways. setContent
 * copies the list's top and bottom styles onto the panel and places the list either in the center
 * of a border layout or through LayoutConfig(4). It then sets borders and margins according to the
 * wide flag. layoutItems must come after setContent, since it reads the stored list: it places the
 * list again and gives the list's item source a spacing derived from the screen width and the row
 * count.
 */
package unnamed;

public final class ListPanel extends Panel
{
   private boolean    wide;
   private boolean    useScroll;
   private boolean    noBorder;
   private Transaction content;

   public ListPanel(boolean v, boolean v2, boolean v3) {
      super.setFillEnabled(false);
      this.wide = v;
      this.useScroll = v2;
      this.noBorder = v3;
   }

   public final void setContent(Transaction content2) {
      this.content = content2;
      content2.setSkipFocus(false);
      super.setTopStyle(new Style(content2.getTopStyle()));
      super.setBottomStyle(new Style(content2.getBottomStyle()));
      // useScroll picks LayoutConfig(4) with addChildPanel; otherwise the list fills the center of
      // a border layout.
      if (!this.useScroll) {
         super.setLayout((LayoutConfig)(new BorderLayout()));
         super.addComponent((Object)"Center", (Component)content2);
      } else {
         super.setLayout(new LayoutConfig(4));
         super.addChildPanel((Component)content2);
      }

      // Not wide: a zero border, a margin of 1 on the first side only, and bottom-style padding
      // (0, 1). Wide: border (0, 2, 1, 1), margins (0, 6, 1, 1), and bottom-style padding and
      // margin both ending at (2, 0).
      if (!this.wide) {
         DialogBuilder.setBorderRect(this, 0, 0, 0, 0);
         DialogBuilder.setMargins(this, 1, 0, 0, 0);
         content2.getBottomStyle().setPadding(0, 1);
         content2.getBottomStyle().setMargin(0, 0);
      } else {
         DialogBuilder.setBorderRect(this, 0, 2, 1, 1);
         DialogBuilder.setMargins(this, 0, 6, 1, 1);
         content2.getBottomStyle().setPadding(0, 0);
         content2.getBottomStyle().setMargin(0, 0);
         content2.getBottomStyle().setPadding(2, 0);
         content2.getBottomStyle().setMargin(2, 0);
      }

      super.setFillEnabled(false);
      super.setScrollable(false);
      super.setResizable(false);
   }

   @Override
   public final void paint(Canvas g) {
      int i3 = 0;
      super.paint(g);
      // Unless noBorder is set, a line in the themed color runs the full width of the panel's top
      // edge, drawn after super.paint so it lies over the content.
      if (!this.noBorder) {
         i3 = Registry.getInstance().lookup((String)"Custom_StandardList_Item_TopLine_Border_1").getColor();
         int l = super.getLeft();
         int i1 = super.getTop();
         int j1 = super.getWidth();
         g.setColor(i3);
         g.drawLine(l, i1, l + j1, i1);
      }

   }

   /**
    * With v true, the list goes into a LayoutConfig(1) layout in mode 0 with a computed spacing;
    * otherwise into a border layout in mode 1 with spacing -1. v3 and v2 choose how the spacing is
    * bounded, and v4 forces an immediate relayout and repaint of the list, this panel and the main
    * window.
    */
   public final void layoutItems(boolean v, boolean v2, boolean v3, boolean v4) {
      super.setChildContent((Component)this.content);
      int j;
      if (v) {
         super.setLayout(new LayoutConfig(1));
         super.addChildPanel((Component)this.content);
         int i1 = Config.getInstance().getWidth();
         int h = 0;
         if (!(this.content instanceof MenuBar)) {
            // Row height: a themed image size plus the paddings and margins at sides 1 and 3 of
            // the title cell, or of the button style when the list is a MenuBar.
            h = ThemeConfig.computeImageSize((short)19) + ((ListItemRenderer)this.content.getItemSource()).getTitleCell().getStyle().getPadding(1) + ((ListItemRenderer)this.content.getItemSource()).getTitleCell().getStyle().getPadding(3) + ((ListItemRenderer)this.content.getItemSource()).getTitleCell().getStyle().getMargin(1);
            h += ((ListItemRenderer)this.content.getItemSource()).getTitleCell().getStyle().getMargin(3);
         } else {
            h = ThemeConfig.computeImageSize((short)5) + ((MenuBar)this.content).getLayoutData().getButton().getStyle().getPadding(1) + ((MenuBar)this.content).getLayoutData().getButton().getStyle().getPadding(3) + ((MenuBar)this.content).getLayoutData().getButton().getStyle().getMargin(1);
            h += ((MenuBar)this.content).getLayoutData().getButton().getStyle().getMargin(3);
         }

         int i2 = this.content.getModel().getRowCount();
         // An empty list counts as one row, so the division below never divides by zero.
         if (i2 == 0) ++i2;

         // half of the free space left per row
         int gap = (i1 - h * i2) / i2 / 2;
         // With v3 the gap is ignored: 20 times the UI scale on a large layout, else 5. With v2,
         // 15 or 5 is a floor that the gap replaces when it is at least as big.
         if (v3) {
            if (ThemeConfig.isLargeLayout()) j = (int)(20.0D * ThemeConfig.getUiScale());
            else j = 5;
         } else if (v2) {
            if (ThemeConfig.isLargeLayout()) j = 15;
            else j = 5;

            if (gap >= j) j = gap;
         } else if (gap < 2) {
            j = 2;
         } else {
            j = gap;
         }

         this.content.setMode(0);
      } else {
         super.setLayout((LayoutConfig)(new BorderLayout()));
         super.addComponent((Object)"Center", (Component)this.content);
         this.content.setMode(1);
         j = -1;
      }

      ((CellBase)this.content.getItemSource()).setHighlightColor(j);
      if (v4) {
         this.content.setCachedLayer(true);
         this.content.moveToBackground();
         super.setCachedLayer(true);
         super.relayoutChildren();
         super.moveToBackground();
         MainWindow.getInstance().refreshAll();
      }

   }

   @Override
   protected final void paintOverlay(Canvas g) {}

   /** layoutItems under the name the command bars use. */
   public final void setStyleFlags(boolean v, boolean v2, boolean v3, boolean v4) {
      this.layoutItems(v, v2, v3, v4);
   }
}
