/*
 * Starts recording off the command thread. Kind 3 hands the form to the application's audio
 * recorder; other kinds get a fresh buffer that the stop command later reads into slot 6.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

final class RecordStartThread extends Thread {
	private CaptureSession owner;

	RecordStartThread(CaptureSession owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			if (owner.getForm().getKind() == 3) {

				MidletApp.getInstance().startAudioRecording((ErrorListener2) owner.getForm());

			} else {

				owner.recordBuffer = new ByteArrayOutputStream();

				try {
					owner.releasePlayer();
					owner.verifyPlayer();
				} catch (Exception e) {
					owner.releasePlayer();
				}

			}

		} catch (Exception e) {

			// On failure, restores the idle icon and hides the elapsed time that the record
			// command turned on.
			AlertDialog.showError(e, "OPTMMAMM:startRecord");
			owner.getLeftForm().setIconIndex((short) 1337);
			owner.getLeftForm().setIcon((Icon) null);
			owner.setShowElapsed(false);

		}
	}

}
