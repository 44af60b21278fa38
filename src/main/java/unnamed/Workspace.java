/*
 * Wraps one named record store as a pooled connection: the pool counts users with lock and unlock,
 * opens and closes the store through reserve and close, and frees everything in destroy. The
 * static helpers open a workspace by name, locate a row by putting a value in filter slot 0 and
 * calling scan, read or merge column values, write with fetchRow, optionally notify listeners, and
 * release the connection in a finally block. Filtering rests on shared state: prepareSlots, scan
 * and clearSlots set maxIndex and enable FieldFilter slots, and verify checks each stored row
 * against them. executeBatch walks query results and pushes chosen column values into a Bookmarks
 * driver.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class Workspace implements ManagedConnection, Swappable, Verifier {
	/**
	 * Usage count kept by lock and unlock and reported to the pool through getUsageCount.
	 */
	private int refCount=0;
	/**
	 * Action codes that notifyListeners hands to each listener's onEvent.
	 */
	public static short MODE_READ = 0;
	public static short MODE_WRITE = 1;
	public static short MODE_SEEK = 2;
	public static short MODE_COMMIT = 3;
	private String name;
	public SortField columns[];
	public int size;
	private ConnectionHandle store=null;
	/**
	 * Shared row buffer used by scan, executeBatch, drain and readRow(null); each read overwrites
	 * it.
	 */
	private RecordSet buffer;
	/**
	 * Used only by verify to decode candidate rows.
	 */
	private RecordSet tempBuffer;
	private Vector listeners=new Vector();
	private boolean initialized;
	private boolean fresh=true;
	private SortCursor cursor;
	private boolean sorted=false;
	private TaskState progressMonitor;
	/**
	 * Highest column index verify checks; -1 makes verify accept every row and makes executeBatch
	 * query without the table as a check.
	 */
	private int maxIndex;
	/**
	 * One FieldFilter per column whose SortField reports isDescending, null for the other columns.
	 */
	private FieldFilter[] slots;
	/**
	 * Row indices in the order the last executeBatch with its flag set visited them; swapRows
	 * permutes it.
	 */
	private int[] order;
	/**
	 * With index -1 the row is found by filter: statement becomes slot 0's value and scan returns
	 * the last matching index. That slot exists only when column 0 reports isDescending. With no
	 * match, -1 is returned and output is left untouched.
	 */
	public static final int runStatement(String tableName,String statement,int index,Object[] output,Task task) {
		Workspace ws=null;
		RecordSet record=null;
		try {
			ws=(Workspace) (MidletApp.getInstance().getItemListener().openConnection(tableName, true, -1));
			record=ws.newBuffer();
			if (index==-1) {
				ws.setValue(0, statement);
				index=ws.scan(ws, task, false, false);
			}
			if (index!=-1) {
				ws.readRow(index, record);
				readOutputs(record, output);
			}
		} finally {
			// The connection is released and the record disposed even when the lookup throws.
			if (ws!=null) {
				MidletApp.getInstance().getItemListener().releaseConnection(ws);
			}
			if (record!=null) {
				record.dispose();
			}
		}
		return index;
	}
	/**
	 * Upsert by key: with stored row {a,b,c} and filters {null,x,null}, the row is rewritten as
	 * {a,x,c}. With no match, filters are written as a new row and -1 is returned, because the new
	 * index from fetchRow is not kept.
	 */
	public static final int runStatementWithArgs(String tableName,String statement,Object[] filters,Task task,boolean flag) {
		Object[] output=null;
		RecordSet record=null;
		int i=0;
		Workspace ws=null;
		int index;
		try {
			ws=(Workspace) (MidletApp.getInstance().getItemListener().openConnection(tableName, true, -1));
			record=ws.newBuffer();
			ws.setValue(0, statement);
			index=ws.scan(ws, task, false, false);
			if (index!=-1) {
				ws.readRow(index, record);
				output=new Object[filters.length];
				readOutputs(record, output);
				for(;i<output.length;i++) {
					if (filters[i]!=null) {
						output[i]=filters[i];
					}
				}
				writeInputs(record, output);
				ws.fetchRow(index, record, false, task);
				if (flag) {
					ws.notifyListeners(task, Workspace.MODE_COMMIT, index, null);
				}
			} else {
				writeInputs(record, filters);
				ws.fetchRow(-1, record, false, task);
				if (flag) {
					ws.notifyListeners(task, Workspace.MODE_WRITE, -1, null);
				}
			}
		} finally {
			if (output!=null) {
				// Clears the merged values before returning.
				MidletApp.clearArray(output);
			}
			if (ws!=null) {
				MidletApp.getInstance().getItemListener().releaseConnection(ws);
			}
			record.dispose();
		}
		return index;
	}
	public static final void readOutputs(RecordSet rowset,Object[] output) {
		for(int i=0;i<output.length;i++) {
			output[i]=rowset.getColumns()[i].getValue();
		}
	}
	
	/**
	 * Each new monitor starts at progress 0; verify adds one per checked row.
	 */
	private void setProgressMonitor(TaskState progressMonitor) {
		this.progressMonitor=progressMonitor;
		if (this.progressMonitor!=null) {
			this.progressMonitor.setProgress(0);
		} 
	}
	/**
	 * Moves the store to the row, then, if flag is set, tells every listener with MODE_SEEK.
	 */
	public static final void seekRow(String tableName,int index,Task task,boolean flag) {
		Workspace table=null;
		try {
			table=(Workspace) MidletApp.getInstance().getItemListener().openConnection(tableName, true, -1);
			table.seek(index);
			if (flag) {
				table.notifyListeners(task, Workspace.MODE_SEEK, index, null);
			}
		} finally {
			if (table!=null) {
				MidletApp.getInstance().getItemListener().releaseConnection(table);
			}
		}
	}
	/**
	 * Changes no data; the MODE_WRITE notice only makes every listener, such as a SortCursor,
	 * reload.
	 */
	public static final void resetRows(String tableName,Task task) {
		Workspace table=null;
		try {
			table=(Workspace) MidletApp.getInstance().getItemListener().openConnection(tableName, true, -1);
			table.notifyListeners(task, Workspace.MODE_WRITE, -1, null);
		} finally {
			if (table!=null) {
				MidletApp.getInstance().getItemListener().releaseConnection(table);
			}
		}
	}
	/**
	 * A given table is used as is and never released; otherwise the workspace is opened by name
	 * and released in finally. Index -1 appends values as a new row.
	 */
	public static final void writeOutputs(boolean zero,int index,Workspace table, String name,Object[] values,Task task,boolean flag) {
		Workspace ws=null;
		try {
			if (table==null) {
				ws=(Workspace) (MidletApp.getInstance().getItemListener().openConnection(name, true, -1));
			} else {
				ws=table;
			}
			RecordSet record=ws.newBuffer();
			writeInputs(record, values);
			ws.fetchRow(index, record, false, task);
			if (flag) {
				ws.notifyListeners(task, Workspace.MODE_COMMIT, index, null);
			}
			record.dispose();
		} finally {
			if (table==null) {
				MidletApp.getInstance().getItemListener().releaseConnection(ws);
			}
		}
	}
	/**
	 * Merge that protects listed columns: stored {a,b,c}, values {x,y,null} and skipList {0} give
	 * {a,y,c}, since column 0 is skipped and a null value keeps the stored one.
	 */
	public static final void writeOutputsExcept(boolean zero,int index,Workspace table, String name,Object[] values,Task task,boolean flag,int[] skipList) {
		Object[] output=null;
		Workspace ws=null;
		try {
			if (table==null)
				ws=(Workspace) (MidletApp.getInstance().getItemListener().openConnection(name, true, -1));
			else
				ws=table;
			RecordSet record=ws.newBuffer();
			if (index!=-1) {
				ws.readRow(index, record);
				output=new Object[values.length];
				readOutputs(record, output);
				for(int i=0;i<output.length;i++) {
					boolean skip=false;
					if (skipList!=null) {
						 for(int k=0;k<skipList.length && !skip;k++) {
							if (i==skipList[k])
								skip=true;
						}
					} 
					if (!skip) {
						if (values[i]!=null) {
							output[i]=values[i];
						}
					}
				}
			} else {
				// A new row (index -1) has no stored values to keep: it gets all of values.
				output=new Object[values.length];
				MidletApp.copyArray(values, output);
			}
			writeInputs(record, output);
			ws.fetchRow(index, record, false, task);
			if (flag) {
				ws.notifyListeners(task, Workspace.MODE_COMMIT, index, null);
			}
			record.dispose();
		} finally {
			if (output!=null) {
				MidletApp.clearArray(output);
			}
			if (table==null) {
				MidletApp.getInstance().getItemListener().releaseConnection(ws);
			}
		}
	}
	/**
	 * Sets columns 0 to input.length-1 in order, so input lines up with the column order.
	 */
	public static final void writeInputs(RecordSet rowset,Object[] input) {
		for(int i=0;i<input.length;i++) {
			rowset.getColumns()[i].setValue(input[i]);
		}
	}
	/**
	 * Index -1 appends and returns the store's new index; any other index overwrites that row and
	 * is returned unchanged.
	 */
	public final int fetchRow(int index, RecordSet rowset,boolean timed, Task task) {
		try {
			if (index==-1) {
				index=store.write(rowset);
			} else {
				store.write(index, rowset);
			}
		} catch (StoreException storeException) {
			// The store error is wrapped again with the message ConnectionHandle builds for it.
			throw new StoreException(ConnectionHandle.getExceptionMessage(storeException));
		} 
		return index;
	}
	/**
	 * Always appends; returns the index the store assigned.
	 */
	public final int fetchNext(RecordSet rowSet) {
		return store.write(rowSet);
	}
	public final int scan(Workspace table,Task task,boolean timed,boolean lockMode) {
		int rows=-1;
		try {
			table.prepareSlots();
			table.sorted=true;
			if (table.sorted) {
				// maxIndex becomes the highest nullable column: for columns whose isNullable gives
				// {true,true,false}, it ends at 1; with none it ends at -1 and verify then checks
				// nothing.
				table.maxIndex=table.columns.length-1;
				while(table.maxIndex>=0 && !table.columns[table.maxIndex].isNullable()) {
					table.maxIndex--;
				}
				// Only slots at or below maxIndex stay active for verify.
				for(int i=0;i<table.columns.length;i++) {
					if (table.slots[i]!=null) {
						table.slots[i].setEnabled(i<=table.maxIndex);
					}
				}
			}
			if (task!=null && task.getState()!=null) {
				task.getState().setFirstState(new LongRange(0L,(store.getCount())));
				table.setProgressMonitor(Task.getTaskState(task));
				task.getState().getCallbacks().setState((short) 1);
			}
			// The table, a Verifier, is passed as the row check.
			ProgressTracker2 rowsScanner=store.execute(table, null);
			buffer.resetLastIndex();
			// Each pass reads the current row into the shared buffer; rows keeps the last index
			// seen, so with several matches the last one wins, and with none it stays -1.
			while(rowsScanner.isDone()) {
				rows=rowsScanner.getCount();
				store.writeWithListener(rows, buffer, null,(!MidletApp.vibrateOn));
			}
			rowsScanner.reset();
		} catch (StoreException storeException) {
			throw new StoreException(ConnectionHandle.getExceptionMessage(storeException));
		} finally {
			// The monitor is detached even when the scan throws, so verify stops counting.
			if (task!=null && table!=null) {
				table.setProgressMonitor((TaskState) null);
			}
 		}
		return rows;
	}
	/**
	 * Opens a query that the store keeps for later use, ordered by comparator when one is given;
	 * the caller owns the returned iterator, as SortCursor does by advancing it and resetting it
	 * in dispose.
	 */
	public final ProgressTracker2 openCursor(Workspace table,Task task,ByteArrayComparator comparator, int iterator,boolean progress) {
		if (task!=null) {
			if (Task.hasTaskState(task)) {
				task.getState().setFirstState(new LongRange(0L,store.getCount()));
				task.getState().setCount(1);
			}
			if (table!=null) {
				table.setProgressMonitor(Task.getTaskState(task));
			}
		}
		if (progress && MidletApp.getInstance().getSplashForm()!=null) {
			MidletApp.getInstance().getSplashForm().getMainState().setAllowed(false);
		}
		ProgressTracker2 rowsIterator=store.executeRetained(table, comparator);
		if (task!=null && table!=null) {
			table.setProgressMonitor((TaskState) null);
		}
		return rowsIterator;
	}
	@Override
	public final void lock() {
		refCount++;
	}
	public final void seek(int index) {
		store.writeBatch(index,this);
	}
	public final void setValue(int column, Object value) {
		slots[column].setValue(value);
	}
	/**
	 * A null rowset reads into the shared buffer, which the next read through the buffer
	 * overwrites.
	 */
	public final RecordSet readRow(int index, RecordSet rowset) {
		if (rowset==null) {
			rowset=buffer;
		}
		rowset.resetLastIndex();
		store.writeWithListener(index,rowset,null,(!MidletApp.vibrateOn));
		return rowset;
	}
	public final void clearSlots(int mode, boolean first) {
		// With maxIndex at -1 verify accepts every row without decoding it.
		maxIndex=-1;
		for (int i=0;i<=maxIndex;i++) {
			if (slots[i]!=null) {
				slots[i].setEnabled(true);
			}
		}
	}
	@Override
	public final void swapRows(int index1,int index2) {
		int temp=order[index1];
		order[index1]=order[index2];
		order[index2]=temp;
	}
	public final void addListener(EventListener listener) {
		listeners.addElement(listener);
	}
	public final void setCursor(SortCursor cursor) {
		this.cursor=cursor;
	}
	/**
	 * Listeners are called synchronously in the order they were added, and each gets only the task
	 * and the action; index and excludeFields are not passed on.
	 */
	public final void notifyListeners(Task task,short action,int index,int[] excludeFields) {
		Enumeration enumerator=this.listeners.elements();
		while(enumerator.hasMoreElements()) {
			EventListener listener=(EventListener) enumerator.nextElement();
			listener.onEvent(task, action);
		}
	}
	/**
	 * Must run before other instance methods, since it creates the store, both buffers and the
	 * slots they use; it also makes isInUse true and isPersistent false.
	 */
	public final void init(String tableName,SortField[] columns,boolean binary,boolean open,int limit,int loadCount) {
		name=tableName;
		this.columns=columns;
		store=new ConnectionHandle(tableName,binary);
		store.setConnectionLimit(limit);
		initialized=true;
		this.size=loadCount;
		buffer=new RecordSet(columns,loadCount);
		tempBuffer=new RecordSet(columns,loadCount);
		slots=new FieldFilter[columns.length];
		for(int i=0;i<columns.length;i++) {
			if (columns[i].isDescending()) {
				slots[i]=new FieldFilter(columns[i]);
			} else {
				slots[i]=null;
			}
		}
		fresh=false;
	}
	@Override
	public final boolean verify(byte[] bytes) {
		boolean pass=true;
		try {
			// An unfiltered state accepts the row at once, without decoding it or counting
			// progress.
			if (maxIndex!=-1) { 
				if (progressMonitor!=null) {
					progressMonitor.setProgress(progressMonitor.getProgress()+1);
				}
				ValueReader source=tempBuffer.openReader(bytes);
				pass=true;
				for(int i=0;i<=maxIndex && pass;i++) {
					tempBuffer.readColumn(i, true);
					if (slots[i]!=null) {
						if (slots[i].isEnabled()) { 
							pass=slots[i].matches(tempBuffer.getColumns()[i]);
						} 
						// Decoded values are cleared only for columns that have a slot.
						tempBuffer.getColumns()[i].clearBoxes();
					}
				}
				source.close();
			} else {
				pass=true;
			}
		} catch (IOException e) {
		}
		return pass;
	}
	/**
	 * Fills the driver from a query: a new store query when sortBuffer is null, otherwise the next
	 * batch of that retained iterator. For each row the outputs columns are read into an array and
	 * passed to driver.dispatchArray. Returns the visited row order when flag is set, null when it
	 * is not, and null with error[0] set if the query itself fails.
	 */
	public final synchronized int[] executeBatch(Bookmarks driver,int[] outputs,Workspace table,Task task,boolean flag,ByteArrayComparator comparator,ProgressTracker2 sortBuffer,int iterator,ColumnFilter filter,boolean progress,boolean flag1,Throwable[] error) {
		int[] result=null;
		driver.dispose();
		ProgressTracker2 rows=null;
		try {
			if (sortBuffer==null) { 
				try {
					if (progress && MidletApp.getInstance().getSplashForm()!=null) {
						MidletApp.getInstance().getSplashForm().getMainState().setAllowed(true);
						MidletApp.getInstance().getSplashForm().getState().setFirstState(new LongRange(0L,store.getCount()));
						MidletApp.getInstance().getSplashForm().getState().setCount(iterator);
						if (table!=null){
						table.setProgressMonitor(MidletApp.getInstance().getSplashForm().getState());
						}
					} else if (task!=null) {
						if (task.getState()!=null) {
							task.getState().setFirstState(new LongRange(0L,store.getCount()));
							task.getState().setCount(iterator);
						}
						if (table!=null) {
							table.setProgressMonitor(task.getState());
						}
					}
					iterator++;
					// The table is passed as the row check only while maxIndex shows active
					// filters.
					if (table!=null && table.maxIndex!=-1) {
						rows=store.execute(table,comparator);
					} else {
						rows=store.execute(null,comparator);
					}
				} catch (Throwable e) {
					error[0]=e;
					return null;
				}
			} else { 
				try {
					sortBuffer.advance();
					rows=sortBuffer;
				} catch (Throwable e) {
					error[0]=e;
					return null;
				}
			}
			order=null;
			if (flag) {
				// Sized from the total the iterator reports, one entry per visited row.
				order=new int[rows.getTotal()];
			}
			int orderIndex=0;
			int rowCount=0;
			if (Task.hasTaskState(task)) {
				task.getState().setFirstState(new LongRange(0L,rows.getTotal()));
			}
			if (progress && MidletApp.getInstance().getSplashForm()!=null) {
				MidletApp.getInstance().getSplashForm().getState().setFirstState(new LongRange(0L,rows.getTotal()));
				MidletApp.getInstance().getSplashForm().getMainState().setAllowed(true);
				MidletApp.getInstance().getSplashForm().getMainState().requestState((short) 1);
			}
			if (Task.hasTaskState(task)) {
				task.getState().setCount(iterator);
			}
			while(rows.isDone()) {
				if (Task.hasTaskState(task)) { 
					TaskState state=(task.getState());
					state.setProgress(rowCount);
				}
				if (progress && MidletApp.getInstance().getSplashForm()!=null) {
					MidletApp.getInstance().getSplashForm().getState().setProgress(rowCount);
				}
				rowCount++;
				int index=rows.getCount();
				if (flag) {
					order[orderIndex++]=index;
				}
				// Decoding stops at the column named by the last entry of outputs.
				buffer.setLastIndex(outputs[outputs.length-1]);
				try {
					store.writeWithListener(index,buffer,filter,flag1);
					int numerOfFields=outputs.length;
					if (driver.getFilter()!=null) {
						// The driver's filter may map the field count to a larger array; entries
						// past outputs.length stay null.
						numerOfFields=driver.getFilter().mapIndex(numerOfFields);
					}
					Object[] inputs=new Object[numerOfFields];
					for (int i=0;i<outputs.length;i++) {
						inputs[i]=buffer.getColumns()[outputs[i]].getValue();
					}
					driver.dispatchArray(inputs);
					buffer.clearColumns();
				} catch (Throwable e) {
					// A row failure is stored in error[0] and shown, writeBatch is called for that
					// row, and the error leaves as an unchecked exception through rethrow.
					error[0]=e;
					AlertDialog.showError(e,ResourceManager.lookupString((short) 1427));
					store.writeBatch(index,this);
					throw rethrow(new Exception(e.getMessage()));
				}
			}
			result=order;
		} finally {
			if (task!=null && table!=null) {
				table.setProgressMonitor((TaskState) null);
			}
			// Only an iterator made here is reset; a passed-in sortBuffer stays open for its owner
			// to reuse.
			if (sortBuffer==null && rows!=null) {
				rows.reset();
			}
		}
		return result;
	}
	@Override
	public final void unlock() {
		refCount--;
	}
	public final void removeListener(EventListener listener) {
		if (listeners!=null) {
			listeners.removeElement(listener);
		}
	}
	@Override
	public final int getUsageCount() {
		return refCount;
	}
	@Override
	public final boolean isInUse() {
		return initialized;
	}
	@Override
	public final boolean isPersistent() {
		return fresh;
	}
	@Override
	public final String getKey() {
		return name;
	}
	@Override
	public final void reserve() {
		// Opens the store only when it is not already open, so repeated calls do nothing.
		if (!store.isOpen()) {
			store.open();
		}
	}
	@Override
	public final void close() {
		if (store.isOpen()) {
			store.close();
		}
	}
	@Override
	public final void destroy() {
		try {
			// Disposing the cursor also releases its pool connection and removes it as a listener;
			// any exception ends the cleanup early and is swallowed.
			if (cursor!=null) {
				cursor.dispose();
			}
			cursor=null;
			store=null;
			if (buffer!=null) {
				buffer.dispose();
			}
			buffer=null;
			columns=null;
			if (listeners!=null) {
				listeners.removeAllElements();
			}
			listeners=null;
			tempBuffer.dispose();
			tempBuffer=null;
            for (int i=0;i<slots.length;i++) {
            	if (slots[i]!=null) {
            	slots[i].release();
            	}
            }
            slots=null;
		} catch (Exception e) {
			
		}
	}
	@Override
	public final void flush() {	
		// Deletes the whole underlying store, as discard does.
		store.delete();
	}
	public final ConnectionHandle getStore() {
		return store;
	}
	public final void discard() {
		store.delete();
	}
	/**
	 * Each call returns a new buffer that the caller must dispose.
	 */
	public final RecordSet newBuffer() {
		return new RecordSet(columns, size);
	}
	public final void prepareSlots() {
		// Points maxIndex at the last slot and switches slots off, so filters stay idle until scan
		// enables them.
		this.maxIndex=slots.length-1;
		sorted=false;
		for(int i=0;i<maxIndex;i++) {
			if (slots[i]!=null) {
				slots[i].setEnabled(false);
			}
		}
	}
	public final void finalizeSlots() {
		for (int i=0;i<slots.length;i++) {
			if (slots[i]!=null) {
				slots[i].clearValues();
			}
		}
	}
	/**
	 * Reads every stored row fully into the shared buffer, with no filter and no order.
	 */
	public final void drain() {
		try {
			ProgressTracker2 rowsIterator=store.execute(null,null);
			while(rowsIterator.isDone()) {
				int index=rowsIterator.getCount();
				buffer.setLastIndex(buffer.getTypes().length-1);
				store.writeWithListener(index,buffer,null,(!MidletApp.vibrateOn));
			}
			rowsIterator.reset();
		} catch (HandshakeException e) {
			throw new StoreException(ConnectionHandle.getExceptionMessage(e));
		} 
	}
	public final SortCursor getCursor() {
		return cursor;
	}
	public final String getDisplayName() {
		return name;
	}
	// Throws any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
