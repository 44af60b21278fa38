package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * File browser screen. Mode 0 reads the selected file through the loader, mode 1 writes to the
 * name in the input field, and mode 2 hands the current folder to the loader. inputForm exists
 * only in modes 1 and 2.
 */
public final class FileBrowserForm extends MultiItemForm implements FilterPredicate {

    /** The loader that reads or writes the selected file. */
    private StreamHandler loader;

    /** The list screen. */
    private Transaction  fileList;

    /** The input form. */
    private TextInput inputForm;
    
    private String defaultName;

    /** The mode. */
    private int         mode;

    /** The browser. */
    private FileBrowser location;

    /** The busy flag. */
    private boolean             busy        = false;


    /**
     * Refreshes list.
     * 
     * @param resetPath
     *            Passed on to the browser; when set, the resulting path is
     *            published to the controller.
     * @param detectRoot
     *            True to retry once with an unset path when loading fails.
     * @param caseSensitive
     *            Flag passed on to the browser when listing.
     */
    private void reloadList(Task ctx, boolean resetPath, boolean detectRoot, boolean caseSensitive) {
        // Runs at most twice: a failed load with detectRoot set clears the path and loops once
        // more with detectRoot false, so the second pass always returns.
        while (true) {
            boolean failed = false;
            try {
                // onRefresh reads busy to withhold OK, Delete and Refresh while a listing runs.
                // The finally block clears it even when loading fails.
                busy = true;
                getController().reconnect();

                // List sync is suspended during loading and resumed in the finally block, but only
                // when the path is not being reset.
                if (!resetPath) fileList.requestSync(false);
                location.openDirectory(ctx, resetPath, caseSensitive);

                // Set pending name to the listed path
                if (resetPath) getController().setPendingName(location.getCurrentPath());
            } catch (Exception e) {
                // Display error
                ErrorReporter.showError(e,null);
                // The error is shown and swallowed here. Callers see a failure only through the
                // retry.
                failed = true;
            } finally {
                busy = false;
                if (!ctx.isCancelled()) getController().reconnect();

                if (!resetPath) {
                    if (fileList != null) fileList.requestSync(true);
                    if (!ctx.isCancelled()) {
                        if (mode == 1 || mode == 2) {
                            inputForm.getPeerView().setFocusable(true);
                            if (resetPath) getController().setPendingName(location.getCurrentPath());
                        }
                    }
                }
            }

            // Retry once without a current path
            if (!failed || !detectRoot) return;
            // The retry lists from a cleared path and uses the browser's showHidden flag instead
            // of the caller's value.
            location.setCurrentPath(null);
            caseSensitive = location.getShowHidden();
            detectRoot = false;
        }
    }


    /**
     * When flagEnd is set, the OK command becomes the current item.
     */
    public FileBrowserForm(short typeId, FileBrowser location, int mode, boolean flagEnd) {
        super(typeId, (short) -1, false);

        // Capture the location
        this.location = location;
        this.mode = mode;

        super.setListReceiver(false);

        // Show the OK option
        if (flagEnd) super.setCurrentItem(FocusStates.getOkCommand());
    }

    @Override
    public final void notifyEvent(int dispatchId, Task ctx, Object param) {
        try {
		switch (dispatchId) {
		case 1: {
			// Reset the progress display
			if (ctx != null && ctx.getState() != null) {
				ctx.getState().setProgress(0, null, null);
				ctx.getState().showText( Resources.lookupString((short) 1067));
			}

			// Take the file name from the input field
			inputForm.repaint();
			if (inputForm.isEmpty()) throw new Exception(Resources.lookupString((short) 1039));

			// Get result
			String fileName = (String) inputForm.getBinding().getValue();
			FileHandle osf = null;
			DataOutputStream os = null;
			try {

				// Open stream
				ctx.getState().showText(  Resources.lookupString((short) 1214));
				ctx.getState().setProgress(0, null, null);
				osf = (FileHandle) RequestFactory
				.create("file:///" + location.getCurrentPath() + fileName);
				if (!osf.isOpen())  {
				    
				    // Create the file first
			          osf.create(); 
				}
			      os = osf.openOutput();

				// Write to file
				loader.writeTo(os);
				os.close();
				os = null;
			} finally {
				// Close failures are ignored so they cannot replace an exception from writeTo. The
				// stream is closed before its handle.
				try {
					try {
						if (os != null) os.close();
					} finally {
						if (osf != null) osf.close();
					}
				} catch (IOException ex) {
				}
			}

			// Success
			break;
		}
		case 17:
			try {

				// Refresh list
				reloadList(ctx, false, true, true);
			} finally {
				// The list is shown again whether the refresh succeeded or threw.
				ComponentStyler.showIfEnabled(fileList);
			}
		    break;

		// Item selected in the list
		case 14: {
			// Only the first selected entry is used, and entries are Strings.
			String value = (String) ((Object[]) fileList.getSelectedItems())[0];

			// Check for folder
			if (value.endsWith("/") || value.equals("..")) {

				// Get the current path
				String path = location.getCurrentPath();
				if (path.equals("/")) {
					if (value.equals("/")) break;
				} else {
					if (value.equals("..")) {

						// Exclude the last path part
						int index = path.lastIndexOf('/', path.length() - 2);
						if (index != -1)
							value = path.substring(0, index + 1);
						else value = "/";
					} else {

						// Append selected folder
						value = path + value;
					}
				}

				// Display the new list
				location.setCurrentPath(value);
				try {
					reloadList(ctx, false, true, location.getShowHidden());
				} finally {
					ComponentStyler.showIfEnabled(fileList);
				}
				break;
			}
			if (mode == 0) {

				// Inform user about the load progress
				DataInputStream is = null;
				FileHandle osf = null;
				try {

					// Open stream
					ctx.getState().showText( Resources.lookupString((short) 1215));
					ctx.getState().setProgress(0, null, null);
					osf = (FileHandle) RequestFactory
					.create("file:///" + location.getCurrentPath() + value);
					if (!osf.isOpen())  { 
					    osf.create();
					}
					is = osf.openInput();
					// Empty files are rejected before readFrom is called, so the loader never gets
					// a zero size.
					if (osf.getSize() == 0L) throw new Exception( ResourceManager.lookupString((short) 1217));

					// Read from file
					loader.readFrom(value, is, osf.getSize());
				} finally {
					try {
						if (is != null) is.close();
						if (osf != null) osf.close();
					} catch (IOException ex) {
					}
				}

				// Leave the browser
				getController().setCanClose(true);
                getController().setBusy(true);
				ObjectAccess.swapEntries(getController().getTypeId(), getStyleId());
			} else if (mode == 1) {

				// Put the selected name into the input field
				inputForm.getBinding().setValue(value);
				inputForm.refresh();
				// When the state carries data, it is treated as a DownloadHandler and receives the
				// current folder.
				if(ctx.getState().getData() != null)
					((DownloadHandler) ctx.getState().getData()).setPendingName(location.getCurrentPath());
			} else if (mode == 2) {
				if(ctx.getState().getData() != null)
					((DownloadHandler) ctx.getState().getData()).setPendingName(location.getCurrentPath());
			}
			break;
		}

		// Delete a file
		case 20: {
			FileHandle osf = null;
			try {

				// Take the file name from the input field
				inputForm.repaint();
				if (inputForm.isEmpty()) throw new Exception(Resources.lookupString((short) 1039));

				// Get result
				String fileName = (String) inputForm.getBinding().getValue();
				osf = (FileHandle) RequestFactory
				.create("file:///" + location.getCurrentPath() + fileName);
				osf.delete();

				// Update
				reloadList(ctx, false, true, location.getShowHidden());
			} finally {
				ComponentStyler.showIfEnabled(fileList);
				if (osf != null) osf.close();
			}
			break;
		}
		default:
			break;
		}
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
	}


    public final void setLoader(StreamHandler loader) {
		this.loader = loader;
	}


    @Override
	public final void onEnter(Task ctx) {
		super.onEnter(ctx);

        // Apply list to the panel
        super.setLayout(new BorderLayout());
        // The list is rebuilt on every onEnter and uses the browser itself as its model.
        fileList = new Transaction(getController());
        fileList.onEnter(ctx);
        fileList.freeze(true);
        fileList.setListModel(location);
        fileList.setCellRenderer(new FileItemForm());
        fileList.setClickHandler(this);
        fileList.setSelectionMode(1);
        fileList.setStyleName("Custom_StandardList");
        ComponentStyler.applyNamedStyle(fileList, ThemeConfig.isFlatLayout());
        super.addChild("Center", fileList);

        // Modes 1 and 2 also take a file name in an input field
        if (mode == 1 || mode == 2) {
			inputForm = DialogBuilder
					.createEditorWithText(this, null, super.getPanel(), (short) -1,
							(short) -1, null, 40, 0,
							1, false, null, null, getController());
			super.addChild("South", inputForm.getPeerView());
			ComponentStyler.applyNamedStyle(inputForm.getPeerView(),
					"Custom_Form_InputControl_Text");
			inputForm.getPeerView().setFocusable(true);
			ComponentStyler.applyStyleId(inputForm.getPeerView(), (short) 46);
			ComponentStyler.zeroMargins(inputForm.getPeerView());

			// Link the list and the input field
            fileList.setSourceView(inputForm.getPeerView());
            inputForm.getPeerView().attachTo(fileList);
            fileList.setListener((FilterPredicate) this);
        }
    }
    
    public final void setDefaultName(String defaultName) {
	    this.defaultName = defaultName;
    }

    @Override
    public final void updateItems(Vector current, Vector removal) {
    	
        // Add menu item
        NavigationState.addUnique(FocusStates.getDeleteCommand(), current, removal);
        NavigationState.addUnique(FocusStates.getShowInputCommand(), current, removal);
        NavigationState.addUnique(FocusStates.getRefreshCommand(), current, removal);
        super.updateItems(current, removal);
    }

    @Override
    public final void onCommand(Command cmd, Object value) {
        String fileName;

        if (cmd == FocusStates.getOkCommand()) {

            if (mode == 2) {

                // Hand the current folder to the loader
                if (ErrorReporter.showCodedCheck((short) 1454, location.getCurrentPath())) {
                    loader.setTargetPath(location.getCurrentPath());
                    getController().setCanClose(true);
                    getController().setBusy(true);
                    ObjectAccess.swapEntries(getController().getTypeId(), getStyleId());
                }
            } else {

                // Take the file name from the input field
                inputForm.repaint();
                fileName = (String) inputForm.getBinding().getValue();

                // Check for file name
                if (fileName != null) {
					try {
                    FileHandle ofs = (FileHandle) RequestFactory
                    .create("file:///" + location.getCurrentPath() + fileName);
					if (ofs.isOpen()) {

						// Ask before overwriting an existing file
						if (!ErrorReporter.showCodedCheck((short) 1317, fileName)) {
							ofs.close();
							return;
						}
					}
					ofs.close();
					} catch (IOException ex) {
						throw rethrowUnchecked(ex);
					}

					getController().getEffect().dispatch((short) 1, (short) 1, false,
							getStyleId(), (short) -1, null);
				}
			}
		} else if (cmd == FocusStates.getShowInputCommand()) {

			// Show the input field
			if (inputForm != null) ComponentStyler.showIfEnabled(inputForm.getPeerView());
		} else if (cmd == FocusStates.getDeleteCommand()) {

            // Delete the file
            if (inputForm != null)
                getController().getEffect().dispatch((short) 20, (short) 1, false, (short) -1,
                        (short) -1, null);
            
        } else if (cmd == FocusStates.getRefreshCommand()) {

            // Refresh
            getController().getEffect().dispatch((short) 17, (short) 1, false, (short) -1,
                    (short) -1, null);
        } else if(cmd == FocusStates.getCloseCommand()) {
			getController().getEffect().setPending(true);
			getController().setCanClose(true);
            getController().setBusy(true);
			ObjectAccess.swapEntries(getController().getTypeId(), getStyleId());
		}
    }


    /**
     * Called when an item is selected in the list.
     * 
     * @param source
     *            Event source.
     */
    @Override
    public final void onState(ActionSource source) {

		// Load in target text item or the file
		getController().getEffect().dispatch((short) 14, (short) 1, false, (short) -1,
				(short) -1, null);
	}


    @Override
    public final boolean isItemEnabled(Command cmd) {

        // Check for commands
        return super.isItemEnabled(cmd) || cmd == FocusStates.getShowInputCommand()
                || cmd == FocusStates.getDeleteCommand()
                || cmd == FocusStates.getRefreshCommand();
    }


    @Override
    public final void onRefresh() {
        super.onRefresh();
        // Close is always offered. OK and Delete appear only in modes 1 and 2 when not busy, and
        // Refresh only while the service is disabled.
        getController().addItemWithHost(FocusStates.getCloseCommand(),0, AppHost.getInstance());
        if (!busy) {
            if (mode == 1) {
                getController().queueItem(FocusStates.getOkCommand(), 1);
                getController().queueItem(FocusStates.getDeleteCommand(), 2);
            } else if (mode == 2) {
            	getController().queueItem(FocusStates.getOkCommand(), 1);
            	getController().queueItem(FocusStates.getDeleteCommand(), 2);
            }

            // Refresh
            if (!FileBrowserService.isEnabled())
                getController().queueItem(FocusStates.getRefreshCommand(), 3);
        }
    }


    @Override
    public final void onPause(Task ctx) {
    	MainWindow host = MainWindow.getInstance();
    	ComponentStyler.dispatchSelection(host, FocusStates.getCloseCommand(), false, null);
    	    	
        // Refresh listing
        reloadList(ctx, true, true, location.getShowHidden());
        
        if(inputForm != null)
        	inputForm.setText(defaultName);
    }


    @Override
    public final boolean accepts(int code) {
		// Requires inputForm, so this path assumes mode 1 or 2.
		if (code == ThemeConfig.getSeparator()) {

			// Show the input field
			ComponentStyler.showIfEnabled(inputForm.getPeerView());
			return true;
		}
        return false;
    }


    public final FileBrowser getLocation() {
        return location;
    }

    // Lets checked exceptions pass through a method that does not declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
