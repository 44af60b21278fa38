package unnamed;

public final class FileBrowserService implements ProtocolListener {

    /** The browser. */
    private static FileBrowser browser;

    /** True if enabled. */
    private static boolean enabled;


    /**
     * @return
     * 			boolean The current flag.
     */
    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * Creates the browser.
     * 
     * @return
     * 			FileBrowser browser, built on the fly
     */
    private static FileBrowser getBrowser() {

        // Check for missing browser
        if (browser == null) browser = new FileBrowser(enabled);
        // Built once and then shared by every form the send methods create, so a path set through
        // one form is still in place when another form lists.
        return browser;
    }

    @Override
    public final void sendQuery(int reqId, int mode, ResultCallback ctx) {
        try {
            // Enqueuing hands the callback to the application's queue; if enqueuing itself fails,
            // the error is shown to the user and ctx is never called.
            AppContext.getInstance().enqueue(new BrowseRequest(this, ctx, reqId,
                    mode));
        } catch (Exception ex) {
            ErrorReporter.showError(ex,null);
        }
    }

    @Override
    public final void sendMessage(String message) {
        try {
            FileHandle ofs = (FileHandle) RequestFactory
                    .create(!message.startsWith("file:///") ? "file:///" + message
                            : message);
            // Deletes only when the handle reports isOpen; any error is logged, not shown.
            if (ofs.isOpen()) ofs.delete();
        } catch (Exception ex) {
            AppContext.logError(ex);
        }
    }

    @Override
    public final void sendPacket(short dispatchId, short mode, String location,
    		StreamHandler loader) {
        try {

            // Reuse the open form or create one
            FileBrowserForm form;
            // Entry 1 holds the mode-0 form; later calls take the form back from the registered
            // entry, so its path, loader and style are overwritten on each call.
            if (AppContext.getInstance().getDisplayListener().peekEntry((short) 1) == null) {
                form = new FileBrowserForm((short) 1, getBrowser(),
                        0, false);
                AppContext.getInstance().getDisplayListener().addEntry(
                        form.getController());
            } else form = (FileBrowserForm) AppContext.getInstance()
                    .getDisplayListener().peekEntry((short) 1).getController();

            // Strip the file:/// prefix
            form.getLocation().setCurrentPath(
                    location != null && location.indexOf("file:///") == 0 ? location
                            .substring("file:///".length())
                            : location);
            // The loader is replaced on every call; the form reads or writes through whichever
            // loader was set last.
            form.setLoader(loader);
            form.setStyle(dispatchId);

            // Show the form
            ScreenNavigator.swapEntries(dispatchId, (short) 1);
        } catch (Exception ex) {
            // Any failure while building or showing the form is reported to the user and the call
            // returns normally.
            ErrorReporter.showError(ex,null);
        }
    }

    @Override
    public final void sendPacketToTarget(short dispatchId, short mode, String name,
    		String path, StreamHandler loader) {
        try {

            // Reuse the open form or create one
            FileBrowserForm form;
            if (AppContext.getInstance().getDisplayListener().peekEntry((short) 2) == null) {
                form = new FileBrowserForm((short) 2, getBrowser(),
                        1, true);
                AppContext.getInstance().getDisplayListener().addEntry(
                        form.getController());
            } else form = (FileBrowserForm) AppContext.getInstance()
                    .getDisplayListener().peekEntry((short) 2).getController();

            // Strip the file:/// prefix
            form.getLocation().setCurrentPath(
                    path != null && path.indexOf("file:///") == 0 ? path
                            .substring("file:///".length()) : path);
            // The form puts this name into its input field when it pauses and relists.
            form.setDefaultName(name);
            form.setLoader(loader);
            form.setStyle(dispatchId);

            // Show the form
            ScreenNavigator.swapEntries(dispatchId, (short) 2);
        } catch (Exception ex) {
            ErrorReporter.showError(ex,null);
        }
    }

    /** The browser opens at the location next time it lists a folder. */
    @Override
    public final void setPendingUrl(String url) {
        // Goes through getBrowser, so calling this before any form exists builds the shared
        // browser early.
        getBrowser().setCurrentPath(url);
    }

    @Override
    public final void setActive(boolean state) {
        // The flag is static and applies to every form; the form's onRefresh offers the refresh
        // command only while it is false.
        enabled = state;
        // A browser not yet built gets the flag through its constructor in getBrowser instead.
        if (browser != null) browser.setShowHidden(enabled);
    }

    @Override
    public final void processBatch(Object[] data, int userColumn, int passwordColumn,
            Task ctx) {
        NetworkFactory factory = NetworkFactory.getInstance();
        // Progress runs from 0 to the number of records and is advanced once per record below.
        if (ctx != null && ctx.getState() != null)
            ctx.getState().setStates(2, new LongRange(0L, data.length),
                    null);

        // Load data to the session
        Session session = (Session) factory.createSession(1, 2);

        // Each element of data is cast to an Object array without checks and must hold at least 48
        // entries, since column 47 is read.
        for (int i = 0; i < data.length; i++) {
            Object[] values = (Object[]) data[i];

            // Fresh arrays so that values of one record do not carry over to the next
            String[] oneParam = new String[session.getLimit(106)];
            // Slots up to index 6 are written into both 100 arrays, so getLimit(100) must exceed 6
            // whenever those slots are allowed; likewise getLimit(106) must exceed 2.
            String[] twoParams = new String[session.getLimit(100)];
            String[] threeParams = new String[session.getLimit(100)];

            // Update progress
            if (ctx != null && ctx.getState() != null) ctx.getState().setProgress(i);
            // The listener is fetched anew for each record and receives onConnected after all its
            // fields.
            SessionListener record = session.getListener();

            // Join the name parts
            String senders = "";
            // With column 12 "A", 11 "B" and 13 "C", senders becomes "A ,B" and allSenders "A ,B
            // ,C"; with only column 13 set, allSenders is "C".
            if (values[12] != null) 
            	senders = "" + (String) values[12];
            if ((String) values[11] != null) {
                if (senders.length() != 0) senders += " ,";
                senders += (String) values[11];
            }
            String allSenders = (String) values[13] != null
                    ? (senders.length() != 0 ? senders + " ," : senders) + (String) values[13]
                    : senders;

            // A column of -1 skips the field; a failure writing it is logged and the record
            // carries on.
            if (userColumn != -1 && values[userColumn] != null)
                try {
                    record.onMessage(115, 144,
                            (String) values[userColumn]);
                } catch (Exception ex) {
                    AppContext.logError(ex);
                }
            if (passwordColumn != -1 && values[passwordColumn] != null)
                try {
                    record.onMessage(103, 128,
                            (String) values[passwordColumn]);
                } catch (Exception ex) {
                    AppContext.logError(ex);
                }

            // Fields 105 and 107 are written whenever allowed, even if the source value is empty
            // or null, unlike the checks on later columns.
            if (session.canUse(105))
                record.onMessage(105, 0, allSenders);
            if (session.canUse(107))
                record.onMessage(107, 0, (String) values[14]);
            if (session.canUse(116) && (String) values[21] != null)
                record.onMessage(116, 0, (String) values[21]);
			if (session.canUse(108) && (String) values[47] != null) 
				record.onMessage(108, 0, (String) values[47]);

            // Slots 0, 1 and 2 take columns 11, 12 and 14, then slot 2 is set to senders whenever
            // it is allowed, so it ends up holding senders.
            if (session.canUseFor(106, 1)
                    && (String) values[12] != null)
                oneParam[1] = (String) values[12];
            if (session.canUseFor(106, 0)
                    && (String) values[11] != null)
                oneParam[0] = (String) values[11];
            if (session.canUseFor(106, 2)
                    && (String) values[14] != null)
                oneParam[2] = (String) values[14];
            if (session.canUseFor(106, 2))
                oneParam[2] = senders;
            // The 106 array is sent for every record, even when all its slots are null.
            record.onMessages(106, 0, oneParam);

            // The flag notes whether any slot was set, so the 100 array with flag 8 is sent only
            // then; an allowed slot 1 always counts.
            boolean fileFlag = false;
            if (session.canUseFor(100, 2)
                    && (String) values[22] != null) {
                twoParams[2] = (String) values[22];
                fileFlag = true;
            }
            if (session.canUseFor(100, 3)
                    && (String) values[23] != null) {
                twoParams[3] = (String) values[23];
                fileFlag = true;
            }
			if (session.canUseFor(100, 6)
					&& (String) values[26] != null) {
				twoParams[6] = (String) values[26];
				fileFlag = true;
			}
			if (session.canUseFor(100, 4)
					&& (String) values[24] != null) {
				twoParams[4] = (String) values[24];
				fileFlag = true;
			}
			if (session.canUseFor(100, 5)
					&& (String) values[25] != null) {
				twoParams[5] = (String) values[25];
				fileFlag = true;
			}

			// Joins columns 22, 23, 25 and 26 with single spaces, skipping nulls and leaving out
			// column 24: "X", null, "Y", "Z" gives "X Y Z"; all null gives an empty string.
			if (session.canUseFor(100, 1)) {
				String location = "";
				if (values[22] != null)
					location = values[22] + " ";
				if (values[23] != null)
					location += values[23] + " ";

				if (values[25] != null)
					location += values[25] + " ";
				if (values[26] != null)
					location += values[26];

                twoParams[1] = location;
                fileFlag = true;
            }
            if (fileFlag)
                record.onMessages(100, 8, twoParams);

            if (session.canUse(115)
                    && (String) values[30] != null)
                record.onMessage(115, 8, (String) values[30]);
            if (session.canUse(115)
                    && (String) values[32] != null)
                record.onMessage(115, 24, (String) values[32]);
            if (session.canUse(103)
                    && (String) values[28] != null)
                record.onMessage(103, 136, (String) values[28]);
            if (session.canUse(103)
                    && (String) values[29] != null)
                record.onMessage(103, 8, (String) values[29]);
            if (session.canUse(116)
                    && (String) values[44] != null)
                record.onMessage(116, 512, (String) values[44]);
            if (session.canUse(109)
                    && (String) values[13] != null)
                record.onMessage(109, 512, (String) values[13]);

            // Same pattern on columns 33 to 37, sent with flag 512 instead of 8.
            boolean replyFlag = false;
            if (session.canUseFor(100, 2)
                    && (String) values[33] != null) {
                threeParams[2] = (String) values[33];
                replyFlag = true;
            }
            if (session.canUseFor(100, 3)
                    && (String) values[34] != null) {
                threeParams[3] = (String) values[34];
                replyFlag = true;
            }
			if (session.canUseFor(100, 6)
					&& (String) values[37] != null) {
				threeParams[6] = (String) values[37];
				replyFlag = true;
			}
			if (session.canUseFor(100, 4)
					&& (String) values[35] != null) {
				threeParams[4] = (String) values[35];
				replyFlag = true;
			}
			if (session.canUseFor(100, 5)
					&& (String) values[36] != null) {
				threeParams[5] = (String) values[36];
				replyFlag = true;
			}
			// Joins columns 33, 34, 36 and 37, leaving out column 35, as the earlier join does.
			if (session.canUseFor(100, 1)) {
				String location = "";
				if (values[33] != null)
					location = values[33] + " ";
				if (values[34] != null)
					location += values[34] + " ";

				if (values[36] != null)
					location += values[36] + " ";
				if (values[37] != null)
					location += values[37];

                threeParams[1] = location;
                replyFlag = true;
            }
            if (replyFlag)
                record.onMessages(100, 512, threeParams);
            if (session.canUse(115) && (String) values[41] != null)
				record.onMessage(115, 512, (String) values[41]);
            if (session.canUse(115)
                    && (String) values[43] != null)
                record.onMessage(115, 528, (String) values[43]);

			if (session.canUse(103)
					&& (String) values[39] != null)
				record.onMessage(103, 640, (String) values[39]);
			if (session.canUse(103)
					&& (String) values[40] != null)
				record.onMessage(103, 512, (String) values[40]);

            // End of record
			record.onConnected();
        }
    }

    @Override
    public final void sendPacketAsync(short dispatchId, short mode, String location,
    		StreamHandler loader) {
        try {

            // Reuse the open form or create one
            FileBrowserForm form;
            if (AppContext.getInstance().getDisplayListener().peekEntry((short) 8) == null) {
                // Entry 8 holds the mode-2 form, whose OK command hands the current folder to the
                // loader; otherwise the steps match sendPacket.
                form = new FileBrowserForm((short) 8, getBrowser(),
                        2, false);
                AppContext.getInstance().getDisplayListener().addEntry(
                        form.getController());
            } else form = (FileBrowserForm) AppContext.getInstance()
                    .getDisplayListener().peekEntry((short) 8).getController();

            // Set the path and loader
            form.getLocation().setCurrentPath(
                    location != null && location.indexOf("file:///") == 0 ? location
                            .substring("file:///".length())
                            : location);
            form.setLoader(loader);
            form.setStyle(dispatchId);

            // Show the form
            ScreenNavigator.swapEntries(dispatchId, (short) 8);
        } catch (Exception ex) {
            ErrorReporter.showError(ex,null);
        }
    }


}
