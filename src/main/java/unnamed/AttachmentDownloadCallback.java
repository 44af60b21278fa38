/*
 * Takes the outcome of fetching the one link found in a chat message's text and writes it into
 * that Attachment. shouldFetch decides from the content type whether the body is downloaded,
 * onLoaded stores the fetched bytes, and onFailed records a failure text. Each outcome posts event
 * 37 to the session, carrying the attachment's parent.
 */
package unnamed;

final class AttachmentDownloadCallback implements FetchCallback {
  private Attachment attachment;
  private AbstractChatPanel session;
  private StringList params;
  private boolean autoDownload;

  AttachmentDownloadCallback(Attachment attachment, AbstractChatPanel session, StringList params, boolean autoDownload) {
    this.attachment = attachment;
    this.session = session;
    this.params = params;
    this.autoDownload = autoDownload;
  }

  @Override
  public final void onFailed() {
    try {
      attachment.setDescription(ResourceManager.lookupString((short) 13912));
      MidletApp.postEvent(new PendingEvent(session, (short) 37, new Object[]{attachment.getParent()}));
    } catch (Exception e) {
      MidletApp.logError(e);
    }
  }

  @Override
  public final void onLoaded(byte[] content, String contentType) {
    try {
      // Keeps the bytes, the content type (in the message slot) and their length, and clears any
      // status description.
      attachment.setData(content);
      attachment.setMessage(contentType);
      attachment.setSize(new Long(content.length));
      attachment.setDescription(null);
      MidletApp.postEvent(new PendingEvent(session, (short) 37, new Object[]{attachment.getParent()}));
    } catch (Exception e) {
      MidletApp.logError(e);
    }
  }

  @Override
  public final boolean shouldFetch(String contentType) {
    String path = null;
    // The link is kept as the attachment's unique name only while setting keyTable[131] is off,
    // which is its default; otherwise a downloaded body records a null link.
    if (!session.getChatSession().getSettings().getBoolean(session.getChatSession().keyTable[131], MidletApp.booleanFalse)) {
      path = params.itemAt(0);
    }
    attachment.setIndex(MediaUtils.getMediaType(contentType));
    // Downloads only when the media type comes out 0 and autoDownload was requested. For example,
    // type 0 with autoDownload false returns false but still stores the index. The result also
    // becomes the attachment's marked flag.
    boolean shouldDownload = (attachment.getIndex() != 0 || !autoDownload) ? false : true;
    attachment.setMarked(shouldDownload);
    if (shouldDownload) attachment.setUniqueName(path);
    if (shouldDownload) {
      try {
        // The detail name is "download_" plus the current time in format 7, plus the extension for
        // the content type.
        String fileName = "download_" + new DateTime().formatStyle(7);
        String filenameWithExt = fileName + MediaUtils.getExtension(contentType);
        attachment.setDetail(filenameWithExt);
        attachment.setDescription(ResourceManager.lookupString((short) 13913));
        MidletApp.postEvent(new PendingEvent(session, (short) 37, new Object[]{attachment.getParent()}));
      } catch (Exception e) {
        MidletApp.logError(e);
      }
    } else {
      MidletApp.postEvent(new PendingEvent(session, (short) 37, new Object[]{attachment.getParent()}));
    }
    return shouldDownload;
  }
}
