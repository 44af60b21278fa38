/*
 * Plays media bytes taken from a capture form's argument array inside a player panel, and adds a
 * button bar, an optional progress gauge and command-panel items. currentTime does the whole setup
 * and then starts playback. handleCommand reacts to menu commands, and handleEvent turns
 * button-bar values 0 to 7 into those same commands. The audio and video toggles save their state
 * to preferences under resourceKeys[52] and [53], and currentTime reads them back to restore what
 * is visible. release drops the bar, gauge, stream and track point so a later currentTime builds
 * them again.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class MediaPlayerScreen extends MediaPlayerPanel implements ErrorHandler, Item {
	private boolean paused = false;
	private boolean playing = false;
	private ByteArrayInputStream mediaStream = null;
	/**
	 * Holds the last TrackPoint found among the player's points; while it is non-null, currentTime
	 * gives the playback menu item an icon.
	 */
	private TrackPoint trackPoint;
	private ButtonBar buttonBar;
	/**
	 * Created lazily by currentTime only once the player reports a non-zero duration, then kept
	 * until release.
	 */
	private ProgressRenderer progressRenderer;
	
    /**
     * Passes both the form and the form's container to the panel; every later method reaches the
     * form through super.getForm().
     */
    public MediaPlayerScreen(CaptureForm mp) {
    	super(mp, mp.getContainer());
    }
    /**
     * Seeking is not implemented; this does nothing.
     */
    private void seek(int direction) {
    }
    /**
     * Sets up the player, its controls and the command panel, then starts it.
     */
    public final void currentTime() {
        // Stream over the media data passed in the form's arguments.
        this.mediaStream = new ByteArrayInputStream((byte[]) ((Object[]) super.getForm().getArgs())[6]);

        // Kinds 1 and 3 get no locator and their player is set to null; every other kind wraps the
        // stream over args[6] with the content type in args[2].
        if (super.getForm().getKind() != 1 && super.getForm().getKind() != 3) {
            ByteArrayInputStream stream = this.mediaStream;
            Object[] args = (Object[]) super.getForm().getArgs();
            String contentType = (String) args[2];
            super.setLocator(MenuConfig.createLocator(stream, contentType));
        } else {
            super.setPlayer((TrackSource) null);
        }

        // Repeats the kind test because the locator exists only for these kinds; it is enabled
        // before its "Player" control is fetched and used as the player.
        if (super.getForm().getKind() != 1 && super.getForm().getKind() != 3) {
            super.getLocator().setEnabled(true);
            super.getLocator().getControl("VideoControl");
            super.setPlayer((TrackSource) super.getLocator().getControl("Player"));
        }

        // Remember the last track point among the player's items.
        Item[] items = super.getPlayer().getPoints();

        // The loop does not stop at a match, so the last TrackPoint wins; with none found,
        // trackPoint keeps any value left from an earlier call.
        for (int i = 0; i < items.length; ++i) {
            if (items[i] instanceof TrackPoint) {
                this.trackPoint = (TrackPoint) items[i];
            }
        }

        // Now, let's build the main UI.
        super.setMainForm(new MenuItem());
        super.setLeftForm(new MenuItem());

        // Initialize the ButtonBar and add our buttons.
        if (this.buttonBar == null) {
            // The bar is built only once; later calls reuse it. Its eight buttons carry the values
            // 0 to 7 that handleEvent switches on.
            this.buttonBar = new ButtonBar();
            this.buttonBar.addButton((short) 0x053B, (short) 0);
            this.buttonBar.addButton((short) 0x053C, (short) 1);
            this.buttonBar.addButton((short) 0x053D, (short) 2);
            this.buttonBar.addButton((short) 0x053E, (short) 3);
            this.buttonBar.addButton((short) 0x053F, (short) 4);
            this.buttonBar.addButton((short) 0x0540, (short) 5);
            this.buttonBar.addButton((short) 0x0541, (short) 6);
            this.buttonBar.addButton((short) 0x0542, (short) 7);
            this.buttonBar.layoutButtons();
        }

        // Set the listener for the ButtonBar and add it to the Panel.
        this.buttonBar.setListener(this);
        super.setStatusBar(this.buttonBar);

        // On a first call progressRenderer is still null, so no gauge is shown until the duration
        // check below.
        super.setProgressGauge(this.progressRenderer);

        super.getStatusBar().setButtonSelected((short) 1, false);

        // Based on the kind of media, we'll update the menu items.
        if (super.getForm().getKind() != 4) {
            // Kind 4 skips this block; kind 2 gets the hide-controls item but no playback or seek
            // icons.
            super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdHideControls(), 0);
            if (super.getForm().getKind() != 2) {
                if (this.trackPoint != null) {
                    super.getForm().getCommandPanel().setItemIcon(DefinitionTable.cmdPlaybackMenu(), 2);
                }
                super.getForm().getCommandPanel().setItemIcon(DefinitionTable.cmdSeekMenu(), 2);
            }
        }

        // The gauge is cleared before the duration is read, so if getEndTime throws
        // IllegalStateException the panel is left without a gauge.
        super.setProgressGauge((ProgressRenderer) null);

        try {
            super.setDuration(super.getPlayer().getEndTime());

            // A progress gauge is only created when there is a duration.
            if (super.getDuration() != 0L) {
                if (this.progressRenderer == null) {
                    // Example: a duration of 0 creates nothing, yet a renderer kept from an
                    // earlier call is still attached at the next step.
                    this.progressRenderer = new ProgressRenderer((short) 30, 0, Registry.getInstance().getString("Custom_ProgressBar_Dialog_Embedeed"), false);
                }
            }

            super.setProgressGauge(this.progressRenderer);
        } catch (IllegalStateException e) {
            MidletApp.logError(e);
        }

        // Finally, build the layout of the main panel.
        super.buildLayout();

        // Handle the visibility of the panels based on our toggles.
        if (super.getForm().getKind() != 4 && super.getForm().getKind() != 2) {
            // For every kind except 2 and 4, the stored toggles (default true) decide the
            // visibility of the status bar and progress area, and which on/off item is shown.
            boolean enabled = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[52], MidletApp.booleanTrue);
            if (enabled) {
                super.getForm().getCommandPanel().setItemIcon(DefinitionTable.cmdAudioOff(), 2);
            } else {
                super.getForm().getCommandPanel().setItemIcon(DefinitionTable.cmdAudioOn(), 2);
            }
            super.setStatusBarVisible(enabled);

            enabled = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[53], MidletApp.booleanTrue);
            super.setProgressVisible(enabled);
            if (enabled) {
                super.getForm().getCommandPanel().setItemIcon(DefinitionTable.cmdVideoOff(), 2);
            } else {
                super.getForm().getCommandPanel().setItemIcon(DefinitionTable.cmdVideoOn(), 2);
            }
        } else {
            // Kinds 2 and 4 always show both areas; kind 4 also puts the hide-controls item in
            // state 4, matching handleCommand.
            super.setStatusBarVisible(true);
            super.setProgressVisible(true);
            if (super.getForm().getKind() == 4) {
                super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdHideControls(), 4);
            }
        }

        // Started only after the layout and visibility are set.
        super.start();
    }

	/**
	 * Matches commands by identity, so callers must pass the exact instances DefinitionTable
	 * returns; unknown commands are ignored.
	 */
	public final void handleCommand(Command command) {
        if (command == DefinitionTable.cmdPlaybackMenu()) {
            // This is for when the user wants to see the Playback menu.
            MainWindow.getInstance().clearItems();
            MainWindow.getInstance().addItem(DefinitionTable.cmdPlay());
            MainWindow.getInstance().addItem(DefinitionTable.cmdPause());
            MainWindow.getInstance().addItem(DefinitionTable.cmdStop());
            MainWindow.getInstance().dispatchWithMenu(super.getForm().getCommandPanel(), super.getForm(), null, null, DefinitionTable.cmdPlaybackMenu());

        } else if (command == DefinitionTable.cmdSeekMenu()) {
            // This is for when the user wants to seek forward, backward, or start.
	        MainWindow.getInstance().clearItems();
	        MainWindow.getInstance().addItem(DefinitionTable.cmdSeekStart());
	        MainWindow.getInstance().addItem(DefinitionTable.cmdSeekForward());
	        MainWindow.getInstance().addItem(DefinitionTable.cmdSeekBack());
	        MainWindow.getInstance().dispatchWithMenu(super.getForm().getCommandPanel(), super.getForm(), null, null, DefinitionTable.cmdSeekMenu());

        } else if (command == DefinitionTable.cmdShowControls()) {
            // This is for showing the control bar.
            if (super.getForm().getKind() != 4) {
                // Swaps show for hide; kind 4 uses item state 4 and the other kinds use 0, the
                // same split as in currentTime.
                super.getForm().getCommandPanel().removeItem(DefinitionTable.cmdShowControls());
                super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdHideControls(), 0);
            } else {
                super.getForm().getCommandPanel().removeItem(DefinitionTable.cmdShowControls());
                super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdHideControls(), 4);
            }

            if (super.getStatusBar() != null) {
                super.getStatusBar().setButtonSelected((short) 0, true);
                super.getStatusBar().setButtonSelected((short) 1, false);
            }

        } else if (command == DefinitionTable.cmdAudioOff()) {
            // Toggle audio off.
            super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdAudioOn(), 2);
            // Each toggle adds its opposite item, removes itself, changes visibility and saves the
            // new value, so the next currentTime restores it.
            super.getForm().getCommandPanel().removeItem(DefinitionTable.cmdAudioOff());
            super.setStatusBarVisible(false);
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[52], MidletApp.booleanFalse);

        } else if (command == DefinitionTable.cmdAudioOn()) {
            // Toggle audio on.
            super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdAudioOff(), 2);
            super.getForm().getCommandPanel().removeItem(DefinitionTable.cmdAudioOn());
            super.setStatusBarVisible(true);
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[52], MidletApp.booleanTrue);

        } else if (command == DefinitionTable.cmdVideoOff()) {
            // Toggle video off.
            super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdVideoOn(), 2);
            super.getForm().getCommandPanel().removeItem(DefinitionTable.cmdVideoOff());
            super.setProgressVisible(false);
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[53], MidletApp.booleanFalse);

        } else if (command == DefinitionTable.cmdVideoOn()) {
            // Toggle video on.
            super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdVideoOff(), 2);
            super.getForm().getCommandPanel().removeItem(DefinitionTable.cmdVideoOn());
            super.setProgressVisible(true);
            MidletApp.getInstance().getPreferences().put(MidletApp.getInstance().resourceKeys[53], MidletApp.booleanTrue);

        } else if (command == DefinitionTable.cmdPlay() ||
                   command == DefinitionTable.cmdPause() ||
                   command == DefinitionTable.cmdStop()) {
            // These commands do nothing.

        } else if (command == DefinitionTable.cmdSeekForward()) {
            // seek has an empty body, so the three seek commands change nothing.
            this.seek(1);

        } else if (command == DefinitionTable.cmdSeekBack()) {
            this.seek(-1);

        } else if (command == DefinitionTable.cmdSeekStart()) {
            this.seek(0);

        } else if (command == DefinitionTable.cmdHideControls()) {
            // Hiding the controls flips the bar's first two buttons the opposite way from
            // show-controls.
            if (super.getStatusBar() != null) {
                super.getStatusBar().setButtonSelected((short) 0, false);
                super.getStatusBar().setButtonSelected((short) 1, true);
            }

            if (super.getForm().getKind() != 4) {
                super.getForm().getCommandPanel().removeItem(DefinitionTable.cmdHideControls());
                super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdShowControls(), 0);
            } else {
                super.getForm().getCommandPanel().removeItem(DefinitionTable.cmdHideControls());
                super.getForm().getCommandPanel().setItemState(DefinitionTable.cmdShowControls(), 4);
            }

            // Hiding the controls also turns on the elapsed-time display and has the panel check
            // its player.
            super.setShowElapsed(true);
            super.verifyPlayer();
        }
	}

    @Override
    public final void handleEvent(ActionEvent event) {
        try {
            // Events whose value is not a Short, or whose value is outside 0 to 7, do nothing; any
            // exception from a command is logged instead of passed on.
            if (event.getValue() instanceof Short) {
                switch ((Short) event.getValue()) {
                    case 0:
                        this.handleCommand(DefinitionTable.cmdHideControls());
                        break;
                    case 1:
                        this.handleCommand(DefinitionTable.cmdShowControls());
                        break;
                    case 2:
                        this.handleCommand(DefinitionTable.cmdPlay());
                        break;
                    case 3:
                        this.handleCommand(DefinitionTable.cmdPause());
                        break;
                    case 4:
                        this.handleCommand(DefinitionTable.cmdStop());
                        break;
                    case 5:
                        this.handleCommand(DefinitionTable.cmdSeekStart());
                        break;
                    case 6:
                        this.handleCommand(DefinitionTable.cmdSeekForward());
                        break;
                    case 7:
                        this.handleCommand(DefinitionTable.cmdSeekBack());
                        break;
                }
            }
        } catch (Exception e) {
            MidletApp.logError(e);
        }
    }

    @Override
    public final void release() {
        // The panel releases its own resources first; the fields below are then cleared so a later
        // currentTime builds a new bar and gauge.
        super.release();

        if (this.buttonBar != null) {
            this.buttonBar.clear();
        }

        this.buttonBar = null;
        this.progressRenderer = null;

        // Closing a ByteArrayInputStream has no effect in Java, and any exception it throws is
        // swallowed.
        if (this.mediaStream != null) {
            try {
                this.mediaStream.close();
            } catch (Exception e) {
            }
        }

        this.mediaStream = null;
        this.trackPoint = null;
    }

    /**
     * Synchronized, and wakes the panel with false before clearing the playing flag.
     */
    public final synchronized void stopPlayback() {
        super.wakeUp(false);
        this.playing = false;
    }
}
