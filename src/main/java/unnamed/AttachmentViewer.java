package unnamed;

/**
 * Opens the file carried by a message: its data go to the media item viewer (screen 563),
 * trying the device's player first; a message without data opens its link instead.
 */
public final class AttachmentViewer
{
    private NavigationState context;
    private Attachment item;

    /**
     * context is the screen to come back to.
     */
    public final void init(NavigationState context, Attachment item)
    {
        this.context = context;
        this.item = item;
    }

    public final void show()
    {
        if (item.getData() != null) {
            // 0 media type, 1 file name, 2 MIME type, 4 date, 5 size, 6 data
            Object[] args = new Object[7];
            item.exportTo(args);
            MediaUtils.scheduleTask((short) 563, context.getTypeId(), args, true, -1, true, -1);
        } else if (item.getUniqueName() != null) {
            AppContext.openUrl2(item.getUniqueName());
        }
    }
}
