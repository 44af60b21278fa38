package unnamed;

import java.io.File;
import java.util.Hashtable;

/**
 * Opens and removes named record stores. Each store is one file in the "rms" folder under the
 * app's files folder; the records of a store that is open are shared by every handle on it.
 */
public final class DbTypes
{
    /** Open records by file path, so a change of files folder never reuses another's records. */
    private static final Hashtable tables = new Hashtable();

    private DbTypes()
    {
    }

    /**
     * Returns a new handle on the named store. Without createIfMissing, a store that has no file
     * yet throws ConnectionException.
     */
    public static final synchronized NamedException openObject(String name, boolean createIfMissing)
    {
        if (name == null || name.length() == 0) {
            throw new ConnectionException("" + name);
        }
        File file = fileFor(name);
        StoredObject.Records records = (StoredObject.Records) tables.get(file.getPath());
        if (records == null) {
            if (!file.exists() && !createIfMissing) {
                throw new ConnectionException(name);
            }
            records = new StoredObject.Records(file);
            if (!file.exists()) {
                // A new store exists from now on, even before its first record.
                records.save();
            }
            tables.put(file.getPath(), records);
        }
        records.openCount++;
        return new NamedException(name);
    }

    /**
     * Deletes the named store and its file. A store with no file throws ConnectionException.
     */
    public static final synchronized void removeObject(String name)
    {
        if (name == null || name.length() == 0) {
            throw new ConnectionException("" + name);
        }
        File file = fileFor(name);
        StoredObject.Records records = (StoredObject.Records) tables.remove(file.getPath());
        if (records == null && !file.exists()) {
            throw new ConnectionException("" + name);
        }
        if (records != null) {
            records.removed = true;
        }
        if (file.exists() && !file.delete()) {
            throw new StoreException(name);
        }
    }

    /**
     * The records of an open store; used by the StoredObject constructor.
     */
    static final synchronized StoredObject.Records attach(String name)
    {
        return (StoredObject.Records) tables.get(fileFor(name).getPath());
    }

    /**
     * Drops the cached records once the last handle is closed.
     */
    static final synchronized void detach(StoredObject.Records records)
    {
        records.openCount--;
        if (records.openCount <= 0 && tables.get(records.file.getPath()) == records) {
            tables.remove(records.file.getPath());
        }
    }

    /**
     * Store names may hold any character (for example "pim/vcard"), so the file name is the name
     * with every character outside letters, digits, '_' and '-' written as %XXXX.
     */
    private static File fileFor(String name)
    {
        StringBuffer fileName = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                fileName.append(c);
            } else {
                String hex = Integer.toHexString(c);
                fileName.append('%');
                for (int k = hex.length(); k < 4; k++) {
                    fileName.append('0');
                }
                fileName.append(hex);
            }
        }
        fileName.append(".rms");
        return new File(getFolder(), fileName.toString());
    }

    private static File getFolder()
    {
        File dir = new File(BaseApplication.getInstance().getFilesDir(), "rms");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new StoreException(dir.getPath());
        }
        return dir;
    }
}
