package unnamed;

/**
 * Archive viewer that a list opens on one of its rows (screen 588): it is told the screen to
 * return to and the row to show, and its navigation entry takes the tab of the list.
 */
public abstract class RecordViewForm extends ChatArchivePanel {

   public RecordViewForm(short typeId, short parentId, boolean readOnly) {
      super(typeId, parentId, readOnly);
   }

   /** The row the viewer shows and its index in the list; read when the viewer is entered. */
   public abstract void setRowData(Object[] row, int index);

   /** The screen the viewer returns to (setTargetId). */
   public final void attachTo(short returnId) {
      setTargetId(returnId);
   }

   public final void showRecord(Object[] row, int index) {
      setRowData(row, index);
   }
}
