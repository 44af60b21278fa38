package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A ".res" bundle: a zip archive read whole when opened. Image entries (such as
 * "anim_small_processing.gif") are decoded on request; a table entry (such as "default_theme") is
 * text with one "key=value" pair per line.
 */
public final class ResourceArchive {
    /**
     * Entry bytes keyed by entry name.
     */
    private Hashtable entries = new Hashtable();

    private ResourceArchive() {
    }

    /**
     * Reads every entry of the bundle at path. A missing bundle throws, like a missing image.
     */
    public static final ResourceArchive open(String path) {
        ResourceArchive archive = new ResourceArchive();
        InputStream inputStream = null;
        try {
            inputStream = Config.getInstance().openResource(null, path);
            if (inputStream == null) {
                throw new RuntimeException("Unavailable resource:[" + path + "]");
            }
            ZipInputStream zip = new ZipInputStream(inputStream);
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zip.getNextEntry()) != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                while ((n = zip.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                archive.entries.put(entry.getName(), out.toByteArray());
            }
        } catch (IOException e) {
            throw new RuntimeException("Unavailable resource:[" + path + "]");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {}
            }
        }
        return archive;
    }

    /**
     * Decodes the named image entry, or returns null when the bundle has no such entry.
     */
    public final Icon getImage(String name) {
        byte[] data = (byte[]) this.entries.get(name);
        if (data == null) {
            return null;
        }
        try {
            return Icon.load(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the named table entry into key and value strings. A value that names an image entry
     * of this bundle (a key ending in "Image") is given as that image. Missing table: empty.
     */
    public final Hashtable loadTable(String name) {
        Hashtable table = new Hashtable();
        byte[] data = (byte[]) this.entries.get(name);
        if (data == null) {
            return table;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (line.length() == 0 || line.charAt(0) == '#' || eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                if (key.endsWith("Image") && this.entries.containsKey(value)) {
                    Icon image = getImage(value);
                    if (image != null) {
                        table.put(key, image);
                        continue;
                    }
                }
                table.put(key, value);
            }
        } catch (IOException e) {}
        return table;
    }
}
