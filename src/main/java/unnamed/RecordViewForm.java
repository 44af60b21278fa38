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

   /**
    * The list's row is a saved log's (MessageArchiver.getNamedView: 0 account id, 2 address, 3 time,
    * 5 archive key, 6 log name); the viewer gets it in the places it reads them (ItemListPanel: 4
    * time, 7 true for a chat's log, 10 the name shown).
    */
   public final void showRecord(Object[] row, int index) {
      setRowData(new Object[] { row[0], null, row[2], null, row[3], row[5], row[6], Boolean.TRUE, null, null, row[2] }, index);
   }
}
