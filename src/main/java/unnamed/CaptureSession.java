/*
 * Runs a capture on the camera screen of a CaptureForm and picks its behaviour by form kind: 5
 * takes a snapshot, 4 records video, 3 records audio. initCapture opens the camera locator, adds
 * the kind's start command, lays out the panel and starts the inherited refresh thread. The form
 * then routes commands into handleCommand. Snapshot and record-start work run on SnapshotThread
 * and RecordStartThread, which reach recordBuffer and videoControl through package access. The
 * stop command stores the result in the form's values and moves the form on.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class CaptureSession extends MediaPlayerPanel {

	/**
	 * Set by RecordStartThread for non-audio recording; the stop command reads it, then closes and
	 * nulls it, so it is non-null only between record and stop.
	 */
	ByteArrayOutputStream recordBuffer = null;

	/**
	 * Package-private so SnapshotThread can take the picture; stays null when no locator was
	 * opened, as for kind 3, and is nulled by release.
	 */
	ConnectionCallback videoControl; 
	private ConnectionCallback audioControl; 

	public CaptureSession(CaptureForm form) {
		super(form, form.getCameraScreen());
	}

	public final void initCapture() throws IOException {
		// Kind 3 records audio through the application, so no camera locator is opened for it.
		if (super.getForm().getKind() != 3) {
			// Falls back to MediaUtils.enabled when the preference is unset.
			boolean usePhoneCam = MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[144], 
					new Boolean(MediaUtils.enabled));

			Locator locator = null;
			String s;

			if (getForm().getKind() == 5) {
				if (MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[49], (String) null) 
						== null) {
					s = "";
				} else {
					s = "?" + MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[49], 
							MediaUtils.getSnapshotEncoding());
				}

				// the snapshot options are not appended to the image locators
				try {
					// usePhoneCam prefers the video locator, otherwise the image one; if creating
					// the preferred one throws, the other is tried, and a second failure
					// propagates to switchScreen.
					if (usePhoneCam) {
						locator = Locator.create("capture://video");
					} else {
						locator = Locator.create("capture://image");
					}
				} catch (Throwable e) {
					if (usePhoneCam) {
						locator = Locator.create("capture://image");
					} else {
						locator = Locator.create("capture://video");
					}
				}

			} else if (getForm().getKind() == 4) {
				if (MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[50], (String) null)
						== null) {
					s = "";
				} else {
					s = "?" + MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[50], 
							MediaUtils.getVideoEncoding());
				}

				try {
					locator = Locator.create("capture://audio_video" + s);
				} catch (Throwable e) {
					locator = Locator.create("capture://video" + s);
				}
			}

			// The locator's Player control becomes the player that the refresh loop polls, and its
			// display is made visible.
			if (locator != null) {
				super.setLocator(locator);
				super.setPlayer((TrackSource) super.getLocator().getControl("Player"));
				super.getLocator().setDisplayVisible(true);

				videoControl = (ConnectionCallback) super.getLocator().getControl("VideoControl");
			}
		}

		// Kind 5 gets the snapshot command and kind 3 the record command, each as the default;
		// kind 4 adds no command here.
		if (getForm().getKind() == 5 || getForm().getKind() == 4) {
			if (getForm().getKind() == 5) {
				getForm().getCommandBar().addCommand(DefinitionTable.getSnapshotCommand(), 0);
				MainWindow.getInstance().setDefaultCommand(DefinitionTable.getSnapshotCommand());
			} else if (getForm().getKind() == 4) {
			}
		} else if (getForm().getKind() == 3) {
			getForm().getCommandBar().addCommand(DefinitionTable.getRecordCommand(), 0);
			MainWindow.getInstance().setDefaultCommand(DefinitionTable.getRecordCommand());

			// Kind 3 gets a main label and a left label, which buildLayout places in the content
			// panel.
			super.setMainForm(new MenuItem());

			super.setLeftForm(new MenuItem());
		}

		// Layout must follow setMainForm and setLeftForm so the labels get placed, and it must
		// come before start.
		super.buildLayout();

		// Starts the inherited Thread run loop, which returns at once if no player was set.
		start();

		// Icon index 1337 with no icon is the idle look; the stop command sets it again after
		// recording.
		if (super.getLeftForm() != null) {
			super.getLeftForm().setIconIndex((short) 1337);
			super.getLeftForm().setIcon((Icon) null);
			super.setShowElapsed(false);
		}

		super.verifyPlayer();
	}

	public final void handleCommand(final Command command) {
		if (command == DefinitionTable.getSnapshotCommand()) {

			// The snapshot runs on its own thread, so this command handler returns at once.
			new SnapshotThread(this).start();

		} else if (command == DefinitionTable.getRecordCommand()) {

			// Record is replaced by stop in slot 0 and made the default command, so the same key
			// now stops recording.
			getForm().getCommandBar().addCommand(DefinitionTable.getStopCommand(), 0);
			MainWindow.getInstance().setDefaultCommand(DefinitionTable.getStopCommand());
			getForm().getCommandBar().removeCommand(DefinitionTable.getRecordCommand());

			// Switches the label to the recording animation and turns on the elapsed-time display
			// that the refresh loop writes.
			if (getLeftForm() != null) {
				getLeftForm().setIconIndex((short) 1336);
				getLeftForm().setIcon(ResourceManager.getRecordingAnimation());
				setShowElapsed(true);
				getContentPanel().repaint();
			}

			new RecordStartThread(this).start();

		} else if (command == DefinitionTable.getStopCommand()) {

			/* presses stop button */
			try {

				// For kind 3 the application stops recording; the form's values are not filled
				// here.
				if (getForm().getKind() == 3) {

					MidletApp.getInstance().stopAudioRecording();

				} else {
					((Object[]) getForm().getValues())[6] = recordBuffer.toByteArray();

					// The recorded bytes were just stored in slot 6; slot 2 takes the mime type
					// and slot 0 the media type.
					if (((Object[]) getForm().getValues())[6] == null) {
						throw new Exception(ResourceManager.lookupString((short) 1236));
					}

					// no control is available here, so this fails and is reported below
					String s = MediaUtils.getMimeType(((ConnectionCallback) null).getContentType());
					((Object[]) getForm().getValues())[2] = s;
					((Object[]) getForm().getValues())[0] = new Integer(MediaUtils.getMediaType(s));
					if (getLeftForm() != null) {
						getLeftForm().setIconIndex((short) 1337);
						setShowElapsed(false);
						getContentPanel().repaint();
					}
					releasePlayer();
					// The default name is the current time in style 7 followed by the extension
					// for the mime type.
					getForm().getNameField().setValue((Object) (new DateTime().formatStyle(7) + MediaUtils.getExtension(s)));

					// Video goes back to the main screen, other kinds go to the preview screen.
					if (super.getForm().getKind() == 4) {
						getForm().setScreen(getForm().getMainScreen(), false);
					} else {
						getForm().setScreen(getForm().getPreviewScreen(), false);
					}

				}

			} catch (Exception e) {
				// Any failure in stop is reported; the finally block still closes and drops the
				// buffer, so a later record starts with a fresh one.
				AlertDialog.showError(e, "OPTMMAMM:stopRecord");
			} finally {
				try {
					recordBuffer.close();
				} catch (Exception e) {

				}
				recordBuffer = null;

			}
		}
	}

	@Override
	public final void release() {
		// The superclass first clears the panels and closes the locator; the buffer is closed
		// after that.
		super.release();
		// Closing the buffer is best effort; its exception is ignored because the buffer is
		// dropped anyway.
		if (recordBuffer != null) {
			try {
				recordBuffer.close();
			} catch (Exception e) {

			}
		}
		recordBuffer = null;
		audioControl = null;
		videoControl = null;
	}
}
