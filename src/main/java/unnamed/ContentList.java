package unnamed;

/**
 * A custom list whose rows are the stored address-book records (screen 567, StandardListItem2):
 * the IM screen hands it to its account as the source the roster rows are loaded from (see
 * RowListModel.load, which reads the list's data).
 */
public abstract class ContentList extends CustomList {

    public ContentList(NavigationState flowState, String title) {
        super(flowState, title);
    }

    public ContentList(short state, short preference, short formId, String title) {
        super(state, preference, formId, title);
    }
}
