package unnamed;

/**
 * A list whose chosen row can be read as a 7-slot media record (CustomList): 1 name, 2 MIME
 * type, 6 bytes, as the media picker (572) hands it to a form.
 */
public interface MediaSource {

    /** Fills rows with the chosen media item. */
    void updateRow(Object[] rows, Task task);
}
