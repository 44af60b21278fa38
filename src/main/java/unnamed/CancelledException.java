/*
 * Checked exception for a cancelled task, with its message taken from the resource table.
 */
package unnamed;

public final class CancelledException extends Exception {
    
    public CancelledException() {
        super(ResourceManager.lookupString((short) 1066));
    }
}
