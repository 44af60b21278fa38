/*
 * A menu item that switches among three stored icons by an action number, and can fill a box
 * behind a title in a stored color.
 */
package unnamed;

public final class PopupMenuItem extends MenuItem {
   private Icon firstAction;
   private Icon secondAction;
   private Icon thirdAction;
   /**
    * Used as the fill color in paintSelection; -1 turns the fill off.
    */
   private int  selectedIndex = -1;

   /**
    * Action 1 picks the first icon, 2 the second, and any other value the third; the text is set
    * afterwards.
    */
   public final void selectAction(int action, String s) {
      if(action == 1) this.setIcon(this.firstAction);
      else if(action == 2) this.setIcon(this.secondAction);
      else this.setIcon(this.thirdAction);
      this.setText(s);
   }

   @Override
   public final void paintSelection(Canvas g, String title, int x, int y) {
      if(this.selectedIndex != -1 && !StringUtil.isEmpty(title)) {
    	  // The canvas color is saved and restored so later drawing is unaffected. The box is as
    	  // wide as the title in the canvas font and as tall as that font.
    	  int j = g.getColor();
    	  g.setColor(this.selectedIndex);
    	  Rectangle r = new Rectangle(x, y, g.getFont().stringWidth(title), g.getFont().getHeight());
    	  g.fillRect(r.getX(), r.getY(), r.getSize().getWidth(), r.getSize().getHeight());
    	  g.setColor(j);
      }
   }

   /** Sets the item's text (the value a counter slot shows), or clears it with null. */
   public final void setFirstText(String text) {
      setText(text);
   }

   public final void setFirstAction(Icon icon) {
      this.firstAction = icon;
   }

   public final void setSecondAction(Icon icon) {
      this.secondAction = icon;
   }

   public final void setThirdAction(Icon icon) {
      this.thirdAction = icon;
   }

   public final void setSelectedIndex(int index) {
      this.selectedIndex = index;
   }
}
