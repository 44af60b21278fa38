/*
 * When notified, maps the source's index through its Bookmarks, passes the result to
 * Accounts.removeBookmark, then shows a coded progress message.
 */
package unnamed;

final class ActionCallback implements StateListener {
    private MucMenuAction menu;

    ActionCallback(MucMenuAction menu) {
        this.menu = menu;
    }

    @Override
    public final void onState(ActionSource chn) {
        Accounts.removeBookmark(((Bookmarks) chn.getSource()).mapIndex(chn.getIndex()), null);
        ErrorReporter.showCodedProgress((short) -1, (short) 13823, (short) 1463, null);
    }
}
