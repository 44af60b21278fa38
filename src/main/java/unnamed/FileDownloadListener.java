/*
 * Receives the results of downloads and recordings: on success it stores the data under the last
 * path segment; on failure it logs the error. It then shows the problem either as an immediate
 * alert for recording messages or as a pending application error.
 */
package unnamed;

final class FileDownloadListener implements ErrorListener2 {
  private StreamHandler storage;

  FileDownloadListener(final StreamHandler storage) {
    super();
    this.storage = storage;
  }

  public final void onError(final String s, final Exception ex) {
    if (ex != null) {
      AlertDialog.showMessageWithDetail(ResourceManager.lookupString((short)1461), ex.getMessage());
    }
  }

  /**
   * A null ex means success. The name passed to handleData is the part after the last "/", or the
   * whole path when splitting gives nothing, so "a/b/c.jpg" is stored as "c.jpg".
   */
  public final void onError(final String path, final byte[] buffer, final boolean isRecordingMessage, final Exception ex) {
    if (ex == null) {
      try {
        final StringList stringList = new StringList(path, "/");
        String s = path;
        if (stringList.size() > 0) {
          s = stringList.itemAt(stringList.size() - 1);
        }
        this.storage.handleData(s, buffer);
      }
      catch (Exception ex2) {
        // Recording messages are reported at once with a coded alert; other transfers leave a
        // pending error for the application to show later.
        if (isRecordingMessage) {
          AlertDialog.showCodedMessageText((short)1555, ex2.getMessage());
        }
        else {
          MidletApp.getInstance().setPendingError(ResourceManager.lookupString((short)1458), ex2);
        }
        MidletApp.logError(ex2);
      }
    }
    else {
      MidletApp.logError(ex);
      if (isRecordingMessage) {
        AlertDialog.showMessageWithDetail("Multimedia recording error:", ex.getMessage());
      }
      else {
        MidletApp.getInstance().setPendingError(ResourceManager.lookupString((short)1458), ex);
      }
    }
  }
}
