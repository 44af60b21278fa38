/*
 * Presents a stored table as an ordered, filtered list of rows. The constructor borrows a
 * Workspace from the connection pool, registers itself as that workspace's listener and cursor,
 * and wraps the given filter in a Bookmarks driver. fetchResults has Workspace.executeBatch walk
 * the rows, push each row's key columns into the driver and keep the visited row indices for
 * getResultRow. When sort columns are given, this object is handed over as the
 * ByteArrayComparator, so compare decides the order. Every workspace notification triggers a
 * refetch through onEvent, and dispose returns the connection and frees the buffers.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class SortCursor implements EventListener, ByteArrayComparator{
	private Workspace table;
	private int[] keyColumns;
	private RecordSet rowBuffer;
	private ProgressTracker2 rowIterator;
	/**
	 * Passed to executeBatch as its last flag, which goes on to every writeWithListener row read.
	 */
	private boolean keepOpen=true;
	private boolean needsReload;
	private ConnectionCallback predicate;
	/**
	 * Scratch buffers that only compare uses, one per row being compared; they exist only when
	 * sort columns were given.
	 */
	private RecordSet keyBufferA,keyBufferB;
	private int[] sortColumns;
	private Bookmarks driver;
	private static boolean restartOnFailure=true;
	private static boolean reportErrors=true;
	private int[] resultRows;
	/**
	 * Cleared by disownFilter; while true, dispose also disposes and clears the driver.
	 */
	private boolean ownsFilter=true;
	private boolean lazyOpen=false;
	private Vector listeners=new Vector();
	private boolean descending=false;
	/**
	 * keyColumns names the columns copied out of each row into the driver; sortSpecs lists the
	 * compared columns in priority order, and null leaves rows in query order.
	 */
	public SortCursor(String connectionName,String storageName,int[] keyColumns,boolean reload,ConnectionCallback callback,int[] sortSpecs,boolean lazy,ColumnFilter filter,boolean displayErrors) {
		lazyOpen=lazy;
		table=(Workspace) (MidletApp.getInstance().getItemListener().openConnection(storageName, true, -1));
		this.keyColumns=keyColumns;
		needsReload=true;
		if (rowBuffer!=null) {
			rowBuffer.dispose();
		}
		if (table!=null) {
			rowBuffer=table.newBuffer();
			table.addListener(this);
		}
		predicate=null;
		if (sortSpecs!=null) {
			keyBufferA=new RecordSet(table.columns, table.size);
			keyBufferB=new RecordSet(table.columns, table.size);
			this.sortColumns=sortSpecs;
		}
		driver=new Bookmarks(this,filter);
		// Registering as the table's cursor lets release check ownership and lets
		// Workspace.destroy dispose this cursor.
		table.setCursor(this);
	}
	public static void setErrorFlags(boolean restart,boolean report) {
		restartOnFailure=restart;
		reportErrors=report;
	}
	/**
	 * Maps a position in the fetched list to the stored row index; resultRows is null until a
	 * fetch succeeds and is replaced on each refetch.
	 */
	public final int getResultRow(int key) {
		return resultRows[key];
	}
	@Override
	public final int compare(byte[] bytesA, byte[] bytesB) {
		int result=0;
		try {
			ValueReader dataInputA=keyBufferA.openReader(bytesA);
			ValueReader dataInputB=keyBufferB.openReader(bytesB);
			int compareResult=0;
			int lastRead=-1;
			int compared=-1;
			int column=0;
			// Example with sortColumns {2,0}: the first pass decodes columns 0, 1 and 2 of both
			// rows and compares column 2; on a tie lastRead becomes 2, so column 0 is compared
			// from values already decoded.
			for(column=0;column<sortColumns.length;column++) {
				compared=sortColumns[column];
				// columns are read lazily up to the one being compared
				if (compared>lastRead) {
					lastRead++;
					for(;lastRead<=compared;lastRead++) { 
						keyBufferA.readColumn(lastRead, true);						
						keyBufferB.readColumn(lastRead, true);
					}
				}
				compareResult=table.columns[compared].compare(keyBufferA.getColumns()[compared], keyBufferB.getColumns()[compared]);
				if (compareResult!=0) {
					break;
				} else {
					lastRead=compared;
				}
			}
			int key;
			// Drops the decoded values of columns 0 up to the last compared sort column so the
			// buffers can decode the next pair.
			for(key=0;key<=compared;key++) {
				keyBufferA.getColumns()[key].clearBoxes();
				keyBufferB.getColumns()[key].clearBoxes();
			} 
			if (compareResult>0) {
				result=1;
			} else if (compareResult<0) {
				result=-1;
			} else {
				result=0;
			}
			// The order flips only when descending is set and MidletApp.autoSaveOn is also true.
			if (descending && MidletApp.autoSaveOn) {
				if (result==-1) {
					result=1;
				} else if (result==1) {
					result=-1;
				}
			}
			dataInputA.close();
			dataInputB.close();
		} catch (IOException e) {
		}
		// If decoding threw an IOException before result was set, this is still 0 and the two rows
		// rank as equal.
		return result;
	}
	public final void release() {
		// Only the cursor registered on its table may release it; disposal then goes through
		// table.getCursor(), which is this object.
		if (table.getCursor()!=this) {
			throw new RuntimeException("RelaseOnStorage");
		}
		table.getCursor().dispose();
	}
	@Override
	public final void onEvent(Task task,short event) {
		// Any write, seek or commit notification from the workspace reloads the whole list without
		// splash progress.
		fetchResults(task, false);
		Enumeration enumerator=listeners.elements();
		while(enumerator.hasMoreElements()) {
			enumerator.nextElement();
		}
	}
	public final void fetchResults(Task task,boolean progress) {
		
		// Resets the filter slots; clearSlots leaves maxIndex at -1, so executeBatch runs its
		// query without the row check.
		table.prepareSlots();
		table.finalizeSlots();
		table.clearSlots(-1, true);
		int size=1;
		int iterator=1;
		// Two progress steps are announced unless a lazily opened iterator already exists, in
		// which case only the batch step is left.
		if (!lazyOpen || (lazyOpen && rowIterator==null)) {
			size=2;
		}
		if (task!=null && Task.hasTaskState(task)) {
			task.getState().setStates(3, null, new LongRange(1L,size));
		}
		// In lazy mode the retained iterator is opened once; later fetches advance it instead of
		// querying again, and iterator=2 makes the batch the second step.
		if (lazyOpen && rowIterator==null) {
			rowIterator=table.openCursor(table, task, (sortColumns!=null? this: null),1,progress);
			iterator=2;
		}
		resultRows=null;
		boolean errored=false;
		Exception[] error=new Exception[1];
		try {
			resultRows=table.executeBatch(driver, keyColumns, table, task, needsReload, (sortColumns!=null? this: null),rowIterator,iterator, driver.getFilter(),progress,keepOpen,error);
			// A null result means executeBatch failed and put the cause in error[0].
			if (resultRows==null && reportErrors) {
				String message=""+table.getDisplayName();
				if (error[0]!=null) {
					message=message+":"+error[0].getMessage();
				}
				AlertDialog.showError(new Exception(ResourceManager.lookupString((short) 1428)), message);
				errored=true;
				table.discard();
			}
		} catch (Exception e) {
			// When errors are not reported, the exception goes up to the caller unchanged.
			if (!reportErrors) {
				throw e;
			} else {
				errored=true;
			} 
		} 
		if (errored && reportErrors) {
			String message=""+table.getDisplayName();
			if (error[0]!=null) {
				message=message+":"+error[0].getMessage();
			}
			// With restartOnFailure, any reported failure shows a second alert and then ends the
			// application through finishSafely.
			if (restartOnFailure) {
				AlertDialog.showCodedTitledIcon((short) -1, (short) 1429, message, (short) -1);
				MidletApp.getInstance().finishSafely();
			}
		}
	}
	public final void disownFilter(boolean title) {
		ownsFilter=false;
	}
	/**
	 * After this every field is null, so the cursor cannot be used again; the driver survives only
	 * if disownFilter was called.
	 */
	public final void dispose() {
		MidletApp.getInstance().getItemListener().releaseConnection(table);
		if (keyBufferA!=null) {
			keyBufferA.dispose();
		}
        keyBufferA=null;
        if (keyBufferB!=null) {
        	keyBufferB.dispose();
        }
        keyBufferB=null;
        if (rowIterator!=null) {
        	rowIterator.reset();
        }
        rowIterator=null;
		if (table!=null) {
			table.removeListener(this);
		}
		table=null;
		if (ownsFilter && driver!=null) {
			driver.dispose();
			driver.clear();
		}
		resultRows=null;
		driver=null;
        if (rowBuffer!=null) {
        	rowBuffer.dispose();
        }
        rowBuffer=null;
		if (listeners!=null) {
			listeners.removeAllElements();
		}
		listeners=null;
	}
	public final void setDescending(boolean descend) {
		descending=true;
	}
	public final Workspace getTable() {
		return table;
	}
	public final Bookmarks getDriver() {
		return driver;
	}
	/** The view's rows, as the selector screens list them (getDriver). */
	public final Bookmarks getItems() {
		return driver;
	}
}
