/*
 * Stores contact cards as 48-slot rows in a Workspace record store, reads them through a sorted
 * view, and converts a row to and from a fixed byte layout. openStore builds the store's column
 * descriptors, and loadView opens a named connection and attaches a SortCursor on first use. The
 * lookup helpers walk that cursor's rows in cursor order. Row edits share one sequence: newBuffer,
 * readRow, readOutputs into a 48-slot array, change slots, writeInputs, fetchRow, dispose.
 * findOrCreateIndex finds a row by slot 10; serializeFields and deserializeFields must keep the
 * same field order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class VCardRecords
{
  public static String pimVcardPath = "pim/vcard";
  public static String profileName = "profile";

  public static final SortCursor loadView(String aliasName, ColumnFilter aFilter) {
    Workspace localWorkspace = null;
    try {
      localWorkspace = (Workspace)MidletApp.getInstance().getItemListener().openConnection(aliasName, true, -1);
      if (localWorkspace.getCursor() == null) {
        // These arrays are built only when the workspace has no cursor yet, so aFilter takes
        // effect only on the first call for an alias; later calls return the existing cursor
        // unchanged.
        int[] arrayOfInt = { 11 };

        // the new cursor attaches itself to the workspace
        new SortCursor("view", aliasName, new int[] { 
          0, 
          1, 
          2, 
          3, 
          4, 
          11, 
          12, 
          14, 
          15, 
          16, 
          17, 
          19, 
          20 }, true, null, arrayOfInt, MidletApp.keyLockOn, aFilter, true);
      }return localWorkspace.getCursor();
    } finally {
      // The connection is released even when the cursor is returned or an exception is thrown; the
      // null check covers openConnection failing before assignment.
      if (localWorkspace != null) {
        MidletApp.getInstance().getItemListener().releaseConnection(localWorkspace);
      }
    }
  }

  /**
   * Never returns null: when no row has slot 10 equal to recordName, all 48 slots stay null.
   */
  public static final Object[] loadRecord(Workspace aWorkspace, String recordName, Task aTask)
  {
    Object[] arrayOfObject = new Object[48];
    // Passing false makes the lookup read-only, so a missing name does not add a row.
    int i = findOrCreateIndex(aWorkspace, recordName, aTask, false);
    if (i != -1) {
      RecordSet localRecordSet = aWorkspace.newBuffer();
      aWorkspace.readRow(i, localRecordSet);
      Workspace.readOutputs(localRecordSet, arrayOfObject);

      localRecordSet.dispose();
    }
    return arrayOfObject;
  }

  public static final void removeRecordsMatching(Workspace storeWorkspace, int fieldIndex, String valueSuffix, String exactValue, Task task, boolean flag)
  {
    SortCursor viewWorkspace = storeWorkspace.getCursor();
    int index = 0;
    for (; 
      index < viewWorkspace.getDriver().size(); index++) {
      Object[] myObj = (Object[])viewWorkspace.getDriver().elementAt(index);
      // Rows with an empty slot are skipped before the String cast.
      if (myObj[fieldIndex] == null) {
        continue;
      }
      String str = (String)myObj[fieldIndex];
      // A non-null suffix takes precedence, and exactValue is then not checked.
      if (valueSuffix != null) {
        if (str.endsWith(valueSuffix))
          storeWorkspace.seek(viewWorkspace.getResultRow(index));
      } else if ((exactValue != null) && (str.equals(exactValue)))
        storeWorkspace.seek(viewWorkspace.getResultRow(index));
    }
    // Listeners are notified once after the loop, with -1 as the row, even when nothing matched.
    storeWorkspace.notifyListeners(task, Workspace.MODE_SEEK, -1, null);
  }

  /**
   * Replaces only slot 14 of row recordIndex; every other slot is read out and written back as it
   * was.
   */
  public static final void updateField(String newValue, Workspace aWorkspace, int recordIndex, Task aTask, boolean flagA)
  {
    RecordSet buffer = aWorkspace.newBuffer();
    aWorkspace.readRow(recordIndex, buffer);

    Object[] arrayB = new Object[48];
    Workspace.readOutputs(buffer, arrayB);
    setString(arrayB, 14, newValue);
    Workspace.writeInputs(buffer, arrayB);
    // The array is cleared only after writeInputs has copied its values into the buffer.
    MidletApp.clearArray(arrayB);
    aWorkspace.fetchRow(recordIndex, buffer, false, aTask);
    buffer.dispose();
  }

  /**
   * Tries slots 7, 5 and 6 in that order. Only null falls through, so an empty string counts as a
   * name. Example: slot 7 null and slot 5 "Ann" gives "Ann".
   */
  public static final String resolveDisplayName(Object[] fieldValues, String defaultName)
  {
    int index = 7;
    String name = getString(fieldValues, index);
    if (name == null) {
      index = 5;
      name = getString(fieldValues, index);
    }
    if (name == null) {
      index = 6;
      name = getString(fieldValues, index);
    }
    return name != null ? name : defaultName;
  }

  /**
   * Linear scan of the view named aValue. It returns the first row in cursor order whose slot
   * viewColumnIndex equals aSearchValue, or null if none matches.
   */
  public static final Object[] findRecordByValue(String aValue, String aSearchValue, int viewColumnIndex)
  {
    SortCursor aSortCursor = loadView(aValue, null);
    Bookmarks aChainedList = aSortCursor.getDriver();
    int index = 0;
    for (; index < aChainedList.size(); index++) {
      Object[] aRow = (Object[])aChainedList.elementAt(index);
      // aSearchValue must be non-null; a null slot simply fails equals.
      if (aSearchValue.equals((String)aRow[viewColumnIndex])) {
        return (Object[])aChainedList.elementAt(index);
      }
    }return null;
  }

  /**
   * Layout: slots 0 to 14 as UTF strings, booleans 15, 16 and 20, UTF slot 17, the photo block,
   * then slots 21 to 47 as UTF. Null strings are written as "", which deserializeFields reads back
   * as null, so empty and null strings end up the same.
   */
  public static final byte[] serializeFields(Object[] rowData)
  {
    try {
      ByteArrayOutputStream aBytes = null;
      DataOutputStream aDataBytes = null;
      byte[] result;
      try {
        aBytes = new ByteArrayOutputStream();
        aDataBytes = new DataOutputStream(aBytes);
        int index = 0;
        // writeUTF fails on a string longer than 65535 encoded bytes; the exception reaches the
        // caller unchecked through sneakyThrow.
        for (; index <= 14; index++)
          aDataBytes.writeUTF((String)(rowData[index] != null ? rowData[index] : ""));
        // This and the next two null checks change the caller's array, leaving false in any empty
        // boolean slot.
        if (rowData[15] == null)
          rowData[15] = MidletApp.booleanFalse;
        aDataBytes.writeBoolean(((Boolean)rowData[15]).booleanValue());
        if (rowData[16] == null)
          rowData[16] = MidletApp.booleanFalse;
        aDataBytes.writeBoolean(((Boolean)rowData[16]).booleanValue());
        if (rowData[20] == null)
          rowData[20] = MidletApp.booleanFalse;
        aDataBytes.writeBoolean(((Boolean)rowData[20]).booleanValue());
        aDataBytes.writeUTF((String)(rowData[17] == null ? "" : rowData[17]));
        // The photo is kept only when slot 18 is set and slot 19 holds a non-empty byte array.
        // Otherwise only a zero length is written and slots 18 and 19 are dropped.
        if (rowData[18] != null && ((byte[])rowData[19]).length != 0) {
          // The length goes first so the reader can tell from a zero whether slots 18 and 19
          // follow.
          aDataBytes.writeInt(((byte[])rowData[19]).length);
          aDataBytes.writeUTF((String)rowData[18]);
          aDataBytes.write((byte[])rowData[19]);
        } else {
          aDataBytes.writeInt(0);
        }
        // The last 27 string slots come after the photo, so their offset depends on the photo
        // size.
        for (index = 21; index <= 47; index++)
          aDataBytes.writeUTF((String)(rowData[index] != null ? rowData[index] : ""));
        // The bytes are taken before the finally block closes the streams.
        result = aBytes.toByteArray();
      } finally {
        if (aDataBytes != null)
          aDataBytes.close();
        if (aBytes != null)
          aBytes.close();
      }
      return result;
    } catch (Throwable thrown) {
      // sneakyThrow always throws, so this statement never completes normally; it rethrows the
      // original throwable unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fills the caller's array in place, which needs at least 48 slots. It reads exactly the order
   * serializeFields writes, and any change to one must be matched in the other.
   */
  public static final void deserializeFields(Object[] rowData, byte[] data)
    throws IOException
  {
    ByteArrayInputStream byteStream = null;
    DataInputStream dataStream = null;
    try {
      byteStream = new ByteArrayInputStream(data);
      dataStream = new DataInputStream(byteStream);
      String value;
      int index = 0;
      for (; index <= 14; index++) {
        value = dataStream.readUTF();
        if (value.length() == 0)
          value = null;
        rowData[index] = value;
      }

      // Each flag maps to the shared booleanTrue and booleanFalse objects, never a new Boolean.
      rowData[15] = (dataStream.readBoolean() ? MidletApp.booleanTrue : MidletApp.booleanFalse);
      rowData[16] = (dataStream.readBoolean() ? MidletApp.booleanTrue : MidletApp.booleanFalse);
      rowData[20] = (dataStream.readBoolean() ? MidletApp.booleanTrue : MidletApp.booleanFalse);

      value = dataStream.readUTF();
      rowData[17] = (value.length() == 0 ? null : value);
      // index is reused here to hold the photo length.
      index = dataStream.readInt();
      byte[] photoData = null;
      if (index != 0) {
        photoData = new byte[index];
        // The type string is read before the raw bytes, the order the writer uses.
        value = dataStream.readUTF();
        dataStream.read(photoData);
      } else {
        value = null;
        photoData = null;
      }
      // With a zero length both slots end up null, even if a type string was set when the row was
      // written.
      rowData[18] = value;
      rowData[19] = photoData;
      for (index = 21; index <= 47; index++) {
        value = dataStream.readUTF();
        if (value.length() == 0)
          value = null;
        rowData[index] = value;
      }
    } finally {
      if (dataStream != null)
        dataStream.close();
      if (byteStream != null)
        byteStream.close();
    }
  }

  /**
   * Builds a new row holding displayName in slot index. Slots 11 and 14 fall back to displayName,
   * and the three boolean slots are false. Example: addRecord(ws, 1, t, "a@b", null, null, c) sets
   * slots 1, 11 and 14 to "a@b".
   */
  public static final void addRecord(Workspace aWorkspace, int index, Task aTask, String displayName, String fullName, String company, boolean creating)
  {
    Object[] rowData = new Object[48];
    setString(rowData, index, displayName);
    setString(rowData, 11, fullName != null ? fullName : displayName);
    setString(rowData, 14, company != null ? company : displayName);
    rowData[15] = MidletApp.booleanFalse;
    rowData[16] = MidletApp.booleanFalse;
    rowData[20] = MidletApp.booleanFalse;
    Workspace.writeOutputs(false, -1, aWorkspace, null, rowData, aTask, creating);
  }

  /** Stores a new contact record with jid in the given column (see addRecord). */
  public static final void addContact(Workspace aWorkspace, int jidColumn, Task aTask, String jid, String fullName, String company, boolean creating)
  {
    addRecord(aWorkspace, jidColumn, aTask, jid, fullName, company, creating);
  }

  /**
   * Puts recordName in workspace column 10 and scans for it, returning -1 if no row matches. When
   * creating, it appends a row carrying only column 10 and announces it with MODE_WRITE and the
   * new index. Column 10 keeps recordName after the call.
   */
  public static final int findOrCreateIndex(Workspace aWorkspace, String recordName, Task aTask, boolean createIfMissing)
  {
    aWorkspace.setValue(10, recordName);
    int recordIndex = aWorkspace.scan(aWorkspace, aTask, false, false);
    if ((recordIndex == -1) && (createIfMissing)) {
      RecordSet rowBuffer = aWorkspace.newBuffer();
      rowBuffer.getColumns()[10].setValue(recordName);
      recordIndex = aWorkspace.fetchNext(rowBuffer);
      aWorkspace.notifyListeners(aTask, Workspace.MODE_WRITE, recordIndex, null);
      rowBuffer.dispose();
    }
    return recordIndex;
  }

  /**
   * The slot index equals aRow. A slot holding anything other than a String or null throws
   * ClassCastException.
   */
  public static final String getString(Object[] aStorage, int aRow) {
    return (String)aStorage[(0 + aRow)];
  }

  public static final void setString(Object[] aStorage, int aRow, String aValue) {
    aStorage[(0 + aRow)] = aValue;
  }

  /**
   * The contact a card belongs to: the bare JID in its JID column (the column of the XMPP account
   * kind, 1: Account's type, GameRoot.getFieldIndex, where the stream reader puts the sender),
   * any resource cut off. A bare user name gets "@" and the
   * server. Null when the card names no one.
   */
  public static final String getUid(Object[] fields, String server)
  {
    String jid = getString(fields, 1);
    if (jid == null || jid.length() == 0) {
      return null;
    }
    jid = ChatSession.stripResource(jid);
    if (jid.indexOf('@') == -1 && server != null) {
      jid = jid + "@" + server;
    }
    return jid;
  }

  /**
   * Compares aValueB with view slot 1 of each row and stops at the first match. aValueB must be
   * non-null.
   */
  public static final boolean hasRecordWithValue(String aValueA, String aValueB, int index)
  {
    boolean found = false;
    SortCursor aSortCursor = loadView(aValueA, null);
    Bookmarks aChainedList = aSortCursor.getDriver();
    int index2 = 0;
    for (; index2 < aChainedList.size(); index2++) {
      Object[] aRow = (Object[])aChainedList.elementAt(index2);
      if (aValueB.equals(aRow[1])) {
        found = true;
        break;
      }
    }return found;
  }

  /**
   * Empties the container first, then adds the rows of the view whose slot updateFlag is non-null,
   * in cursor order.
   */
  public static final void fillRecords(ObjectList aContainer, String recordName, int updateFlag)
  {
    aContainer.clear();

    SortCursor aSortCursor = loadView(recordName, null);
    Bookmarks recordsList = aSortCursor.getDriver();
    int index = 0;
    for (; index < recordsList.size(); index++) {
      if (((Object[])recordsList.elementAt(index))[updateFlag] != null) {
        aContainer.addRow((Object[])recordsList.elementAt(index));
      }
    }
  }

  /**
   * Returns slot 19 of the row named aKey, or null when there is no such row or the slot is empty.
   * The lookup passes a null task.
   */
  public static final byte[] readPhotoData(Workspace aWorkspace, String aKey, Task aTask)
  {
    byte[] photo = null;
    int index = findOrCreateIndex(aWorkspace, aKey, null, false);
    if (index != -1) {
      RecordSet aCursor = aWorkspace.newBuffer();

      aWorkspace.readRow(index, aCursor);
      Object[] row = new Object[48];
      Workspace.readOutputs(aCursor, row);
      // The photo reference is taken before the row array is cleared.
      photo = (byte[])row[19];
      MidletApp.clearArray(row);
      aCursor.dispose();
    }

    return photo;
  }

  /**
   * With flagA set, it seeks row aRow and notifies MODE_SEEK. Otherwise it nulls slot rowIndex of
   * that row, writes the row back and notifies MODE_COMMIT.
   */
  public static final void clearField(Workspace aWorkspace, int rowIndex, int aRow, String emptyValue, Task aTask, boolean flagA, boolean aRecord)
  {
    if (flagA) {
      aWorkspace.seek(aRow);
      aWorkspace.notifyListeners(aTask, Workspace.MODE_SEEK, aRow, null);
    }
    else {
      RecordSet aCursor = aWorkspace.newBuffer();
      aWorkspace.readRow(aRow, aCursor);

      Object[] aNewRow = new Object[48];
      Workspace.readOutputs(aCursor, aNewRow);
      setString(aNewRow, rowIndex, null);
      Workspace.writeInputs(aCursor, aNewRow);
      MidletApp.clearArray(aNewRow);
      aWorkspace.fetchRow(aRow, aCursor, false, aTask);
      aCursor.dispose();
      aWorkspace.notifyListeners(aTask, Workspace.MODE_COMMIT, aRow, null);
    }
  }

  /**
   * Builds one descriptor per slot of the 48-slot row. Slot 10, the column findOrCreateIndex
   * searches, differs from slots 0 to 9 only in its third flag. Slots 15, 16 and 20, the boolean
   * slots in serializeFields, take a different first argument. Slot 19's descriptor depends on
   * aLockFlag and, when it is set, gets the store name as alias.
   */
  public static Workspace openStore(String aName, int aRowIndex, boolean aLockFlag)
  {
    Workspace aWorkspace = new Workspace();

    SortField[] aFields = new SortField[48];
    int index = 0;
    for (; index < 10; index++) {
      aFields[index] = new SortField(8, true, false, true);
    }
    aFields[10] = new SortField(8, true, true, true);

    index = 11;
    for (; index <= 14; index++) {
      aFields[index] = new SortField(8, true, false, false);
    }
    aFields[15] = new SortField(0, true, false, false);
    aFields[16] = new SortField(0, true, false, false);
    aFields[17] = new SortField(8, true, false, false);
    aFields[18] = new SortField(8, true, false, false);
    if (!aLockFlag) {
      aFields[19] = new SortField(1, true, false, false);
    }
    else {
      aFields[19] = new SortField(11, true, false, false);
      aFields[19].setAlias(aName);
    }
    aFields[20] = new SortField(0, true, false, false);
    index = 21;
    for (; index <= 47; index++) {
      aFields[index] = new SortField(8, true, false, false);
    }

    aWorkspace.init(aName, aFields, MidletApp.backlightOn, true, -1, 500);
    return aWorkspace;
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets T be inferred as a runtime type at the call site, so a checked
    // exception passes through undeclared. The declared return type allows callers to write throw
    // sneakyThrow(t).
    throw (T) thrown;
  }
}
