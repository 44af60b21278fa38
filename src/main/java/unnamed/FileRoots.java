package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * The filesystem roots the file browser lists at its top level ("/").
 */
public final class FileRoots {

    private FileRoots() {
    }

    /**
     * Adds each root's path to names as a folder entry (ending in '/'), after prefix when one is
     * given. A root already listed is not added twice. A null roots array adds nothing.
     */
    public static void addRoots(String prefix, File[] roots, Vector names) {
        if (roots == null) {
            return;
        }
        for (int i = 0; i < roots.length; i++) {
            String name = roots[i].getPath();
            if (!name.endsWith("/")) {
                name = name + "/";
            }
            if (prefix != null) {
                name = prefix + name;
            }
            if (!names.contains(name)) {
                names.addElement(name);
            }
        }
    }
}
