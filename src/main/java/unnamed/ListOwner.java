/*
 * Lets a component hand out the ObjectList holding its rows.
 */
package unnamed;

public interface ListOwner {
    ObjectList getList();
}
