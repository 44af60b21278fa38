/*
 * Takes a still picture for kind 5 on its own thread. It reads the mime type from the snapshot
 * preference and grabs the image from the session's videoControl. It stores data, mime and media
 * type in the form's value slots 6, 2 and 0, names the item by the current time and moves the form
 * to its preview screen. Any error is shown in an alert.
 */
package unnamed;

final class SnapshotThread extends Thread {
	private CaptureSession owner;    
	
	SnapshotThread(CaptureSession owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {  
			String mime = null;
			String encodingOptions = (MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[49], (String) null) == null) ? null : MidletApp.getInstance().getPreferences().getString(MidletApp.getInstance().resourceKeys[49], MediaUtils.getSnapshotEncoding());

			if (encodingOptions != null) {
				// Example: options encoding=png&width=160 split on & yield encoding=png, whose
				// part after = goes to getMimeType; if several items start with encoding=, the
				// last one wins.
				StringList splitString = new StringList(encodingOptions,"&");
				if (splitString.size() > 0) {
					String encoding = null;
					for (int i = 0; i < splitString.size(); i++) {
						if (splitString.itemAt(i).indexOf("encoding=") == 0) {
							StringList s2 = new StringList(splitString.itemAt(i), "=");
							encoding = s2.itemAt(1);
							mime = MediaUtils.getMimeType(encoding);
							s2.dispose();
						}
					}

				}
				splitString.dispose();    
			}

			// Fall back to PNG when no encoding is configured
			String alternativemime = "image/png";

			if (mime == null) {
				mime = alternativemime;
			}

			((Object[])owner.getForm().getValues())[6] = owner.videoControl.getSnapshot();

			// An empty picture is reported with message 1236 before any other slot is written.
			if (((Object[])owner.getForm().getValues())[6] == null)
				throw new Exception(ResourceManager.lookupString((short) 1236));

			((Object[])owner.getForm().getValues())[2] = mime;
			((Object[])owner.getForm().getValues())[0] = new Integer(MediaUtils.getMediaType(mime));
			owner.getForm().getNameField().setValue((Object) (new DateTime().formatStyle(7) + MediaUtils.getExtension(mime)));

			owner.getForm().setScreen(owner.getForm().getPreviewScreen(), false);

		} catch (Exception e) {
			AlertDialog.showError(e, "OPTMMAMM:doSnapShot");
		}
	}

}
