/*
 * Bookmarks filter that keeps view positions unchanged and accepts every cursor row, but keeps
 * only rows whose column 2 equals the current account's full jid.
 */
package unnamed;

final class OwnAccountFilter implements ColumnFilter {
    @Override
    public final int mapIndex(final int i) {
        return i;
    }
    
    @Override
    public final boolean accepts(final int myRow, final RecordSet myCursor) {
        return true;
    }
    
    @Override
    public final boolean isValid(final Object[] aRow) {
        final String jid = ((Account)EmtlManager.getInstance().getPanel().getCurrentAccount()).getFullJid();
        return ((String)aRow[2]).equals(jid);
    }
}
