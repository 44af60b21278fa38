package unnamed;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Table of one directory's entries, or of the filesystem roots when the current path is "/". Each
 * row is an Object array of COLUMN_COUNT cells: name, size text, icon and modified-date text.
 */
public final class FileBrowser extends RowTable {
    
    private static int COLUMN_COUNT = 0x04; // 4
    public static int COL_NAME = 0x00; // 0
    public static int COL_SIZE = 0x01; // 1
    public static int COL_ICON = 0x02; // 2
    public static int COL_DETAIL = 0x03; // 3
    
    private boolean showHidden;
    private StringList entries;
    private String currentPath;
    private String savedPath;

    /**
     * @param showHiddenFiles initial value of the show-hidden flag
     */
    public FileBrowser(boolean showHiddenFiles) {
    	showHidden = true;
        entries = new StringList();
        // "/" stands for the root listing rather than a real directory; see openDirectory.
        currentPath = "/";
        savedPath = null;

        showHidden = showHiddenFiles;
    }

    /**
     * @param taskObj task to report progress to and to check for cancellation, or null
     * @param icon whether to build icons from the contents of files
     */
    private void populateRows(Task taskObj, boolean icon) {
        // Stops early when the task is cancelled, and rows already added stay in the table.
        // Progress is reported as the index of the entry being processed.
        for (int i = 0; i < entries.size() && (taskObj == null || !taskObj.isCancelled()); ++i) {
            // Update task progress if there is an associated task object
            if (taskObj != null && taskObj.getState() != null) {
                taskObj.getState().updateProgress(i);
            }
            
            // Populate rows differently for files and folders
            String curStr = entries.itemAt(i);
            int file_size = 0;
            Icon file_icon = null;
            DateTime date_modified = null;
            
            // A name ending in '/' is a folder, and ".." is the parent entry. Names must be
            // non-empty, since charAt(length - 1) throws on an empty one.
            if (curStr.charAt(curStr.length() - 1) == '/' || curStr.equals("..")) 
            {   
                // Retrieve folder info
                Object[] curRow = null;
                RecordStore2 fh = null;
                DateTime modTime = null;
                
                try {
                    if (!curStr.equals("..")) {
                    	if (!currentPath.equals("/")) {
                    		fh = (RecordStore2) RequestFactory.open("file:///" + currentPath + curStr);
                    	} else {
                    		fh = (RecordStore2) RequestFactory.open("file:///" + curStr);
                    	}
                        if (fh.isOpen()) {
                            modTime = new DateTime(fh.getCapacity());
                        }
                    }
                } catch (Exception e) {
                    MidletApp.logError(e);
                } finally {
                    // Released whether or not the open succeeded. A failure to release is ignored.
                    if (fh != null) {
                        try {
                        	fh.close();
						} catch (IOException e) {
							// ignored
						}
                    }
                }
                
                // Add folder information
                curRow = new Object[COLUMN_COUNT];
                curRow[0] = curStr;
                int curFolderSize = -1;
                String sizeDesc = null;
                if (curFolderSize != -1) {
                    sizeDesc = curFolderSize > 1024
                                ? (long) (curFolderSize / 1024) + " " + ResourceManager.lookupString((short)1449)
                                : curFolderSize + " " + ResourceManager.lookupString((short)1448);
                }
                curRow[COL_SIZE] = sizeDesc;
                
                if (modTime != null) {
                    try {
                        curRow[COL_DETAIL] = modTime.formatStyle(0);
                    } catch (Exception e) {
                        MidletApp.logError(e);
                    }
                }

                // Folders always get a non-empty detail cell, while files leave it null when no
                // date is known.
                if (curRow[COL_DETAIL] == null) {
                    curRow[COL_DETAIL] = " ";
                }
                // Folders go through addRow, which keeps them sorted ahead of files. Files are
                // appended in entry order.
                curRow[COL_ICON] = ResourceManager.getImage((short) 1212, (short)0, true);
                addRow(curRow);
            } 
            else 
            {
                // Set icon
                file_icon = MediaUtils.getMediaIcon(curStr, null, (short)0, true);
                // Fallback icon for names that have no media icon.
                if (file_icon == null) {
                	file_icon = ResourceManager.getImage((short)1211, (short)0, true);
                }
                
                RecordStore2 fh = null;
                // Retrieve media info
                try {
                    fh = (RecordStore2) RequestFactory.open("file:///" + currentPath + curStr);
                    
                    if (fh.isOpen()) {
                        file_size = (int) fh.getSize();
                        date_modified = new DateTime(fh.getCapacity());
                        // The whole file is read into memory to decode an icon. This happens only
                        // when icons are requested, the file is non-empty and its name maps to
                        // media type 0. On any failure, including decode errors, the icon chosen
                        // above is kept.
                        if (file_size != 0 && icon && MediaUtils.getMediaTypeFromName(curStr, null) == 0) {
                        	DataInputStream dis = fh.openInput();
                        	
                        	 byte[] bytes = new byte[(int) file_size];
                             dis.readFully(bytes);

                             // Create icon from bytes
                             Icon image = null;
                             try {
                                 image = Icon.fromBytes(bytes, 0, bytes.length);
                                 file_icon = DialogBuilder.scaleWithTheme(image, (short) 9, false);
                             } catch (Throwable t) {
                                 MidletApp.logError(t);
                             } finally {
                                 if (dis != null) {
                                	 dis.close();
                                 }
                             }
                        }
                    } else {
                        file_size = 0;
                    }
                } catch (Exception e) {
                    MidletApp.logError(e);
                } finally {
                    if (fh != null) {
                        try {
                        	fh.close();
						} catch (IOException e) {
							// ignored
						}
                    }
                }
                // Add media information
                Object[] row = new Object[COLUMN_COUNT];
                row[0] = curStr;
                String sizeText = null;
                if (file_size != 0) {
                    // Sizes above 1024 are shown in whole units of 1024, truncated: 2048 gives "2"
                    // and 1535 gives "1". Exactly 1024 is not above, so it shows "1024" with the
                    // other unit string. Empty files get no size text.
                    sizeText = file_size > 1024
                                ? (long) (file_size / 1024) + " " + ResourceManager.lookupString((short)1449)
                                : file_size + " " + ResourceManager.lookupString((short)1448);
                }
                row[COL_SIZE] = sizeText;
                
               	row[COL_ICON] = file_icon;
                if (date_modified != null) {
                    try {
                        row[COL_DETAIL] = date_modified.formatStyle(0);
                    } catch (Exception e) {
                        MidletApp.logError(e);
                    }
                }
                appendRow(row);
            }
        }
    }



    /**
     * Inserts a folder row.
     *
     * @param row The row to add
     */
    private void addRow(Object[] row) {
        // Keeps ".." first and folders in name order ahead of all files. String.compareTo is
        // case-sensitive, so uppercase names sort before lowercase ones.
        String rowName = (String) row[0];
        if (rowName.equals("..")) {
            // Add parent directory entry at the top of the list
            insertRow(row, 0);
        } else {
            // Insert before the first row that is neither the parent entry
            // nor a folder whose name sorts before this one
            int i;
            // With rows "..", "a/", "c/", "x.txt", inserting "b/" stops at "c/" and lands at index
            // 2, while inserting "d/" stops at "x.txt".
            for (i = 0; i < rowCount(); i++) {
                String str = (String) ((Object[]) rowAt(i))[0];
                if (!str.equals("..")
                    && (str.charAt(str.length() - 1) != '/' || rowName.compareTo(str) <= 0))
                {
                    break;
                }
            }
            insertRow(row, i);
        }
    }
    
    /**
     * Clears the array of every row, then refreshes the table.
     */
    public void clearRows() {
        // Empties the cells of every current row before the directory is listed again.
        for (int i = 0; i < rowCount(); i++) {
            Object[] row = (Object[]) rowAt(i);
            MidletApp.clearArray(row);
        }
        refreshTable();
    }
    
    public final String getCurrentPath() {
		return this.currentPath;
	}
     
	/**
     * Lists the current directory (or the filesystem roots) and fills the table with it.
     * 
     * @param taskObj The task object corresponding to this request
     * @param modifyformName when false, the task's upload handler receives the path with the "*" wildcard
     * @param updateIcons whether to build icons from the contents of files
     */
    public final void openDirectory(Task taskObj, boolean modifyformName, boolean updateIcons) {
      // Checked exceptions raised inside are rethrown unchanged through sneakyThrow, though the
      // method declares none.
      try {
    	Enumeration enumeration = null;
        
        // Update taskState object
        if (taskObj != null && taskObj.getState() != null) {
            taskObj.getState().setStates(0, null, null);
            taskObj.getState().setText(ResourceManager.lookupString((short)1216));
        }
        
        String curStr;
        RecordStore2 fh = null;
        try {
			if ("/".equals(currentPath)) {
			    // Update dir list with filesystem root entries (e.g. SD card)
			    Vector roots = new Vector();
			    // At the root, the listing is the filesystem roots plus the external storage and
			    // data directory names. The added names carry a trailing '/', so they are treated
			    // as folders.
			    FileRoots.addRoots(null, File.listRoots(), roots);
			    
			    boolean externalStorageAvailable = false;
	            String state = Environment.getExternalStorageState();
	            // Read-only external storage is listed too.
	            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	            	externalStorageAvailable = true;
	            }
			    if (externalStorageAvailable)
			        roots.addElement(Environment.getExternalStorageDirectory().getName() + "/");
			    		    
			    if (Environment.getDataDirectory() != null ) {
			         roots.add(Environment.getDataDirectory().getName() + "/");
			     }
			    
			    enumeration = roots.elements();
			} else {
				fh = (RecordStore2) RequestFactory.open("file:///" + currentPath);
				try {
					// A NullPointerException from enumerate is reported as an IOException naming
					// the path.
					enumeration = fh.enumerate();
				} catch (NullPointerException e) {
					throw new IOException("IO Err:file:///" + currentPath);
				}
			}
            
            clearRows();
            entries.clear();
            while (enumeration.hasMoreElements()) {
            	entries.add(curStr = (String) enumeration.nextElement());
            }
            entries.sort(0, null);
            
            // Update taskState object
            if (taskObj != null && taskObj.getState() != null) {
                // The range is set from the count before ".." is inserted.
                taskObj.getState().setStates(2, new LongRange(0L, entries.size()), null);
                // Not restartable while rows are being filled. The finally block makes it
                // restartable again, even on failure.
                taskObj.getState().setRestartable(false);
            }
            
            // Add parent folder entry
            if (!"/".equals(currentPath)) {
                entries.insertAt("..", 0);
            }
                
            // Add all files/folders
            populateRows(taskObj, updateIcons);
            
            // The names are needed only while filling rows, and the table rows hold them from here
            // on.
            entries.clear();
        } catch (SecurityException e) {
            // A SecurityException becomes a plain Exception whose message ends with ":" and the
            // path.
            throw new Exception(ResourceManager.lookupString((short)1104) + ":" + currentPath);
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        } finally {
            
            if (fh != null){ 
				fh.close();
            }
            if (taskObj != null && taskObj.getState() != null) {
                taskObj.getState().setRestartable(true);
            }

            // Update the task object with the path associated the "*" wildcard value
            if (taskObj != null 
                && taskObj.getState() != null 
                && taskObj.getState().getCallbacks() != null) 
            {
                // For example, path "sdcard/" gives the pending name "sdcard/:*". It is passed on
                // only when modifyformName is false.
                if (taskObj.getState().getCallbacks() instanceof DownloadHandler) {
                    // Set pending image name
                    String pendingName = currentPath + ":*";
                    if (!modifyformName) {
                        ((DownloadHandler) taskObj.getState().getCallbacks()).setPendingName(pendingName);
                    }
                }
            }
            
            if (rowCount() >= 0){
                selectRow(0);
            }
        }
      } catch (Throwable t) {
          throw sneakyThrow(t);
      }
    }

	/**
	 * A null path falls back to the SD card path, or to the root listing "/" when there is none.
	 */
	public final void setCurrentPath(String path) {
		if(path==null){
    		String gtid=MidletApp.getSdCardPath();
    		if (gtid == null) {
    			currentPath = "/";
    		} else {
    			currentPath = gtid;
    		}
    	}else{
    		currentPath = path;
    	}
	}

	public final void setShowHidden(boolean value) {
		this.showHidden = value;
	}
	
	public final boolean getShowHidden(){
		return showHidden;
	}

	/** Puts a row at index; the rows from there on move one place down. */
	private void insertRow(Object[] row, int index) {
		insertElementAt(row, index);
	}

	private int rowCount() {
		return size();
	}

	private Object rowAt(int index) {
		return elementAt(index);
	}

	/** Drops every row, so the next listing starts from an empty table. */
	private void refreshTable() {
		removeAllElements();
	}

	/**
	 * Remembers the row the list showing this table starts on after a listing (the first, so
	 * ".." or the first entry); -1 when the table is empty.
	 */
	private void selectRow(int index) {
		selectedRow = index < size() ? index : -1;
	}

	/** The row selectRow chose after the last listing. */
	public final int getSelectedRow() {
		return selectedRow;
	}

	private int selectedRow = -1;

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown as it is. The
		// method never returns, and its return type only lets callers write "throw
		// sneakyThrow(t)".
		throw (T) thrown;
	}
}
