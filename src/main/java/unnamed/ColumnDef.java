package unnamed;

/**
 * Column of a table built by Accounts.createTable: type code, boxed, nullable and descending
 * flags, as in SortField.
 */
public final class ColumnDef extends SortField
{
    public ColumnDef(int type, boolean boxed, boolean nullable, boolean descending)
    {
        super(type, boxed, nullable, descending);
    }
}
