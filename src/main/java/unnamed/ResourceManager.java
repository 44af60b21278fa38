/*
 * Loads the UI's resources: localized strings from string tables read from the application's
 * resource files, images from single files, and animations from two archives, one round and one
 * square. lookupString searches the loaded tables in load order, then a small built-in table, and
 * passes the result through the optional translator; an image key is itself a string key whose
 * value is the file path. Animations are kept in static fields once loaded, and sized images in a
 * cache keyed by path and size, which clearImageCache empties. The archives must be opened with
 * loadRoundBundle and loadSquareBundle before any animation is requested.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResourceManager {
    
    /**
     * The round archive serves every animation by default; the square one only serves the
     * alternate theme's lt_ versions.
     */
    private static ResourceArchive roundBundle;
    private static ResourceArchive squareBundle;
    /**
     * Each animation field is loaded on its first request and then kept, whatever theme or size is
     * active later.
     */
    private static Icon smallProcessing;
    private static Icon mediumProcessing;
    private static Icon smallProcessingC;
    private static Icon mediumProcessingC;
    private static Icon thumbProcessing;
    private static Icon largeProcessing;
    private static Icon smallProcessingAlt;
    private static Icon mediumProcessingAlt;
    private static Icon thumbConnecting;
    private static Icon smallConnecting;
    private static Icon mediumConnecting;
    private static Icon largeConnecting;
    private static Icon thumbRefreshing;
    private static Icon smallRefreshing;
    private static Icon mediumRefreshing;
    private static Icon largeRefreshing;
    private static Icon thumbWriting;
    private static Icon smallWriting;
    private static Icon mediumWriting;
    private static Icon largeWriting;
    private static Icon mediumRecording;
    /**
     * When set, this is applied to every looked-up string; null leaves strings as they are stored.
     */
    public static Translator translator = null;
    /**
     * Tables in load order; the first table whose range holds a key and has a non-null value at
     * that slot supplies the string.
     */
    private static Vector stringTables = new Vector();
    /**
     * Keyed by the image path followed by the requested size, so "icon.png" with size 2 is stored
     * as "icon.png2".
     */
    private static Hashtable imageCache = new Hashtable();
    private static Hashtable menuImages = new Hashtable();
    private static Hashtable fallbackStrings = null;
    
    public static final String lookupString(short key) {
        String value = null;
        int i = 0;
        StringTable table;

        for (; ((value == null) && (i < stringTables.size())); i++) {
            table = (StringTable) stringTables.elementAt(i);
            // A key inside a table's range is read relative to the lower end: with range
            // [1000;1999], key 1014 reads values[14].
            value = ((key >= table.range.getMin()) && (key <= table.range.getMax())) ? table.values[key
                        - (int) table.range.getMin()] : value;
        }

        if (value == null) {
            // The fallback table is created lazily and holds keys 0 and 1.
            if (fallbackStrings == null) {
                fallbackStrings = new Hashtable();
                fallbackStrings.put(new Short((short) 0), "Material design");
                // Key 1 is the connection progress bar's label (ChatSession.configureSession): the
                // login counts no units, so it names none.
                fallbackStrings.put(new Short((short) 1), "");
            }

            value = (String) fallbackStrings.get(new Short(key));
        }

        // A key still missing here throws, unless MidletApp reports a restart requested, in which
        // case it becomes an empty string.
        if (value == null) {
            if (!MidletApp.getInstance().isRestartRequested()) {
                throw new RuntimeException("Unavailable resource:[" + key + "]");
            } else {
                value = "";
            }
        }
        String translated = (translator != null) ? translator.translate(value) : value;
        // Key 1352 always comes back empty, whatever the tables or the translator give for it.
        return (key == 1352) ? "" : translated;
    }
    
    /**
     * Type 0 picks by the size ThemeConfig.computeImageSize gives for 0: up to 18 the thumb
     * animation, 19 to 22 the small one, above that the medium one. Any other type goes one size
     * up, medium up to 18 and large above.
     */
    public static final Icon getConnectingAnimation(int type) {
        Icon img = null;

        if (type == 0) {
            if (ThemeConfig.computeImageSize((short) 0) <= 18) {
                if (thumbConnecting == null) {
                    thumbConnecting = loadThemedAnimation("anim_thumb_connecting.gif");
                }

                img = thumbConnecting;
            } else if ((ThemeConfig.computeImageSize((short) 0) > 18) && (ThemeConfig.computeImageSize((short) 0) <= 22)) {
                if (smallConnecting == null) {
                    smallConnecting = loadThemedAnimation("anim_small_connecting.gif");
                }

                img = smallConnecting;
            } else {
                img = getMediumConnectingAnimation();
            }
        } else {
            if (ThemeConfig.computeImageSize((short) 0) <= 18) {
                img = getMediumConnectingAnimation();
            } else {
                if (largeConnecting == null) {
                    largeConnecting = loadThemedAnimation("anim_large_connecting.gif");
                }

                img = largeConnecting;
            }
        }
        return img;
    }
    
    public static final Icon getProcessingAnimation(int type, boolean background) {
        Icon img = null;

        // Type 0 always gets the small animation; other types get the medium one only when the UI
        // scale is above 1.0. background picks the _c variant of either size.
        if (type == 0) {
            img = getSmallProcessingAnimation(background);
        } else {
            if (ThemeConfig.getUiScale() > 1.0) {
                if (!background) {
                    if (mediumProcessing == null) {
                        mediumProcessing = loadThemedAnimation("anim_medium_processing.gif");
                    }

                    img = mediumProcessing;
                } else {
                    if (mediumProcessingC == null) {
                        mediumProcessingC = loadThemedAnimation("anim_medium_processing_c.gif");
                    }

                    img = mediumProcessingC;
                }

            } else {
                img = getSmallProcessingAnimation(background);
            }
        }
        return img;
    }
    
    /**
     * A missing resource returns null when optional and throws otherwise. An IOException while
     * reading leaves the image null, which again throws only for a required image. The stream is
     * closed even if decoding fails.
     */
    private static Icon loadImage(String path, boolean optional) {
        Icon img = null;
        try {
            InputStream inputStream = Config.getInstance().openResource(null, "/" + path);

            if (inputStream == null) {
                if (!optional) {
                    throw new RuntimeException("Unavailable image:[" + path + "]");
                } else {
                    return img;
                }
            } else {
                try {
                    img = Icon.load(inputStream);
                } finally {
                    inputStream.close();
                }
            }
        } catch (IOException e) {}

        if ((img == null) && !optional) {
            throw new RuntimeException("Unavailable image:[" + path + "]");
        }

        return img;
    }
    
    /**
     * square chooses the archive, and a missing entry is null when optional and an error
     * otherwise. The chosen archive must already be opened, or this throws NullPointerException.
     */
    private static Icon loadAnimation(String path, boolean square, boolean optional) {
        Icon img;

        if (!square) {
            img = roundBundle.getImage(path);
        } else {
            img = squareBundle.getImage(path);
        }

        if ((img == null) && !optional) {
            throw new RuntimeException("Unavailable anim:[" + path + "]");
        }

        return img;
    }
    
    public static final Icon getScaledImage(short key, double scale) {
        Icon img;

        // The path comes from string key 1467 and is loaded through getCachedImage, so in the
        // alternate theme its LightTheme copy is used when present.
        img = getCachedImage(lookupString((short) 1467));
        img = DialogBuilder.scaleImage(img, scale);
        return img;
    }
    
    public static final Icon getImage(short key, short size, boolean cache) {

        // At display depth 1, key 1560 is read as 1659 and key 1311 as 1660 before the path is
        // looked up.
        if ((key == 1560) && (MidletApp.getInstance().getDisplayDepth() == 1)) {
            key = 1659;
        }

        if ((key == 1311) && (MidletApp.getInstance().getDisplayDepth() == 1)) {
            key = 1660;
        }

        String path = lookupString(key);

        if (path == null) {
            throw new RuntimeException("Unavailable resource:[" + key + "]");
        }

        // An empty path means no image, so key 1352, which always looks up as empty, yields null
        // here.
        if (path.equals("")) {
            return null;
        }

        // The cache is read only for a sized request with cache set; any other request loads the
        // image again.
        Icon image = (size != -1) && cache ? (Icon) imageCache.get(path + size) : null;

        if (image == null) {
            image = getCachedImage(path);

            if (image == null) {
                throw new RuntimeException("Unavailable image:[" + path + "]");
            }

            // The image is rescaled only when the theme's pixel size for this size differs from
            // the loaded image's base size.
            if ((size != -1) && (ThemeConfig.computeImageSize(size) != image.getBaseSize())) {
                image = DialogBuilder.scaleUniform(image, ThemeConfig.computeImageSize(size), false);
            }

            if (cache) {
                imageCache.put(path + size, image);
            }
        }
        return image;
    }
    
    private static Icon getSmallProcessingAnimation(boolean background) {
        Icon img;

        if (!background) {
            if (smallProcessing == null) {
                smallProcessing = loadThemedAnimation("anim_small_processing.gif");
            }

            img = smallProcessing;
        } else {
            if (smallProcessingC == null) {
                smallProcessingC = loadThemedAnimation("anim_small_processing_c.gif");
            }

            img = smallProcessingC;
        }

        return img;
    }
    
    /**
     * Maps five command names to image paths taken from the string tables and passes the map to
     * the Registry, so the tables holding keys 1014, 1015, 1032, 1279 and 1408 must be loaded
     * first.
     */
    public static void initMenuImages() {
        menuImages.put("cancel", lookupString((short) 1015));
        menuImages.put("ok", lookupString((short) 1014));
        menuImages.put("edit", lookupString((short) 1279));
        menuImages.put("select", lookupString((short) 1032));
        menuImages.put("menu", lookupString((short) 1408));
        Registry.getInstance().register(menuImages);
    }
    
    public static final void loadRoundBundle(String path) {
        roundBundle = ResourceArchive.open("/" + path);
    }
    
    public static final void loadStringTable(String id, LongRange range, boolean vietnamese) {
        try {
            InputStream inputStream = null;
            boolean viNeeded = false;

            // If a table with this name is already loaded, the call returns at once, so the first
            // range given for a name stays in effect.
            for (int i = 0; i < stringTables.size(); i++) {
                if (((StringTable) stringTables.elementAt(i)).name.equals(id)) {
                    return;
                }
            }

            StringTable table = new StringTable();
            table.name = id;
            // The array includes both ends: range [1000;1999] gives 1000 slots.
            table.values = new String[(int) range.getMax() - (int) range.getMin() + 1];
            table.range = range;
            // The table is registered before it is read, so if reading fails it stays in the list
            // with null slots, and a later call with the same name returns early.
            stringTables.addElement(table);

            // Any language other than En or Fr reads its tables as UTF-8; with En, or with no
            // loader, the platform's default encoding is used, and Fr uses ISO-8859-1.
            if (MidletApp.getInstance().getResourceLoader() != null && !MidletApp.getInstance().getResourceLoader().code.equals("En") && !MidletApp.getInstance().getResourceLoader().code.equals("Fr")) {
                viNeeded = true;
            }

            try {
                InputStreamReader reader;
                inputStream = Config.getInstance().openResource(null, "/" + id);
                if (inputStream == null) {
                    // A language without tables of its own reads the English table of the same
                    // name, keeping the case of the suffix ("_Fr" gives "_En", "_fr" gives "_en").
                    int cut = id.lastIndexOf('_') + 1;
                    inputStream = Config.getInstance().openResource(null, "/" + id.substring(0, cut) + (Character.isUpperCase(id.charAt(cut)) ? "En" : "en") + ".properties");
                    // The English tables are UTF-8, whatever the language's own encoding (Fr's
                    // ISO-8859-1 would garble the language names).
                    viNeeded = true;
                }
                if (viNeeded) {
                    reader = (MidletApp.getInstance().getResourceLoader() != null && MidletApp.getInstance().getResourceLoader().code.equals("Hi")) ? new InputStreamReader(inputStream, "UTF-8") : new InputStreamReader(inputStream, "UTF-8");
                } else {
                    reader = (MidletApp.getInstance().getResourceLoader() != null && MidletApp.getInstance().getResourceLoader().code.equals("Fr")) ? new InputStreamReader(inputStream, "iso-8859-1") : new InputStreamReader(inputStream);
                }

                AppHelper.readKeyValues(table.values, reader);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Each String value in th is looked up in the map after ThemeConfig.remapColors has been given
     * it, and is replaced when a mapping exists. In the compact style, any key containing
     * .press#bgColor, other than SliderFull.press ones, takes the accent colour instead, when an
     * accent is set. Values with no mapping are left as they are.
     */
    private static void applyThemeColors(Hashtable th) {
        Hashtable map = new Hashtable();
        ThemeConfig.remapColors(map);

        String accent = ThemeConfig.getAccentColor();
        Enumeration keys = th.keys();

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Object current = th.get(key);

            if (current instanceof String) {
                String mapped = (String) map.get((String) current);

                if (ThemeConfig.isCompactStyle() && (key != null) && (key.indexOf(".press#bgColor") != -1) && (key.indexOf("SliderFull.press") == -1) && (accent != null)) {
                    mapped = accent;
                }

                if (mapped != null) {
                    th.put(key, mapped);
                }
            }
        }
    }
    
    /**
     * The result depends only on the UI scale: above 1.0 the medium animation, otherwise the small
     * one. Both come from the round archive with no lt_ theme version.
     */
    public static final Icon getAdaptiveProcessingAnimation(int mode, boolean tight) {
        Icon img;
        if (ThemeConfig.getUiScale() > 1.0) {
            if (mediumProcessingAlt == null) {
                mediumProcessingAlt = loadPlainAnimation("anim_medium_processing.gif");
            }
            img = mediumProcessingAlt;
        } else {
            if (smallProcessingAlt == null) {
                smallProcessingAlt = loadPlainAnimation("anim_small_processing.gif");
            }
            img = smallProcessingAlt;
        }
        return img;
    }
    
    public static final void clearImageCache() {
        imageCache.clear();
    }
    
    public static final void loadSquareBundle(String path) {
        squareBundle = ResourceArchive.open("/" + path);
    }
    
    /**
     * In the alternate theme, a LightTheme/ copy of the path is tried first, and the plain path is
     * used when that copy is missing. Nothing is cached at this level.
     */
    public static final Icon getCachedImage(String path) {
        if ((ThemeConfig.getCurrentTheme() != null) && (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue())) {
            Icon tmp = loadImage("LightTheme/" + path, true);
            if (tmp != null) {
                return tmp;
            }
        }
        return loadImage(path, false);
    }
    
    /**
     * Shows startup string 4 of the resource loader's language on the splash progress form, and
     * reads the display depth preference (default 1). It then loads default_theme_round.res for
     * depth 0 or default_theme_square.res for any other depth. The table's colours are remapped
     * before Registry.apply, and the progress text is cleared at the end.
     */
    public static final void applyDefaultTheme() {
        Integer depth = null;
        Hashtable table = null;

        MidletApp.getInstance().getSplashForm().getProgressForm().setCloseOnExit(false);
        MidletApp.getInstance().getSplashForm().getProgressForm().setText(Language.getString(MidletApp.getInstance().getResourceLoader(), (short) 4));
        MidletApp.getInstance().getSplashForm().getProgressForm().setProgress(1);

        depth = MidletApp.getInstance().getPreferences().getInteger(MidletApp.getInstance().resourceKeys[127], new Integer(1));

        // The depth is stored before the theme loads, because getImage swaps some keys when the
        // depth is 1.
        MidletApp.getInstance().setDisplayDepth(depth.intValue());
        table = ResourceArchive.open("/" + ((depth.intValue() == 0) ? ("default_theme" + "_round") : ("default_theme" + "_square"))
                                              + ".res").loadTable("default_theme");
        applyThemeColors(table);
        Registry.getInstance().apply(table);
        ThemeConfig.applyPlatformTheme();
        MidletApp.getInstance().getSplashForm().getProgressForm().setText(null);
    }
    
    public static Icon getRefreshingAnimation() {
        Icon img;

        // Four bands of computeImageSize(0): up to 18 thumb, 19 to 22 small, 23 to 26 medium, and
        // above 26 large; for example, 24 gives the medium animation.
        if (ThemeConfig.computeImageSize((short) 0) <= 18) {
            if (thumbRefreshing == null) {
                thumbRefreshing = loadThemedAnimation("anim_thumb_refreshing.gif");
            }

            img = thumbRefreshing;
        } else if ((ThemeConfig.computeImageSize((short) 0) > 18) && (ThemeConfig.computeImageSize((short) 0) <= 22)) {
            if (smallRefreshing == null) {
                smallRefreshing = loadThemedAnimation("anim_small_refreshing.gif");
            }

            img = smallRefreshing;
        } else if ((ThemeConfig.computeImageSize((short) 0) > 22) && (ThemeConfig.computeImageSize((short) 0) <= 26)) {
            if (mediumRefreshing == null) {
                mediumRefreshing = loadThemedAnimation("anim_medium_refreshing.gif");
            }

            img = mediumRefreshing;
        } else {
            if (largeRefreshing == null) {
                largeRefreshing = loadThemedAnimation("anim_large_refreshing.gif");
            }

            img = largeRefreshing;
        }
        
        return img;
    }
    
    private static Icon loadThemedAnimation(String path) {
        Icon img;
        // In the alternate theme, the square archive's lt_ copy is tried first. Otherwise, or when
        // that copy is missing, the round archive's file is required and its absence throws.
        if ((ThemeConfig.getCurrentTheme() != null) && (ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue())) {
            img = loadAnimation("lt_" + path, true, true);
            if (img != null) {
                return img;
            }
        }
        img = loadAnimation(path, false, false);
        return img;
    }
    
    public static Icon getWritingAnimation() {
        Icon img;
        // Uses the same four size bands as the refreshing animation.
        if (ThemeConfig.computeImageSize((short) 0) <= 18) {
            if (thumbWriting == null) {
                thumbWriting = loadThemedAnimation("anim_thumb_writing.gif");
            }
            img = thumbWriting;
        } else if ((ThemeConfig.computeImageSize((short) 0) > 18) && (ThemeConfig.computeImageSize((short) 0) <= 22)) {
            if (smallWriting == null) {
                smallWriting = loadThemedAnimation("anim_small_writing.gif");
            }
            img = smallWriting;
        } else if ((ThemeConfig.computeImageSize((short) 0) > 22) && (ThemeConfig.computeImageSize((short) 0) <= 26)) {
            if (mediumWriting == null) {
                mediumWriting = loadThemedAnimation("anim_medium_writing.gif");
            }
            img = mediumWriting;
        } else {
            if (largeWriting == null) {
                largeWriting = loadThemedAnimation("anim_large_writing.gif");
            }
            img = largeWriting;
        }
        return img;
    }
    
    private static Icon loadPlainAnimation(String path) {
        return loadAnimation(path, false, false);
    }
    
    public static Icon getRecordingAnimation() {
        // There is only one size, loaded through the theme lookup and kept once loaded.
        if (mediumRecording == null) {
            mediumRecording = loadThemedAnimation("anim_medium_recording.gif");
        }
        return mediumRecording;
    }
    
    private static Icon getMediumConnectingAnimation() {
        if (mediumConnecting == null) {
            mediumConnecting = loadThemedAnimation("anim_medium_connecting.gif");
        }
        return mediumConnecting;
    }

    // Rethrows a checked exception without declaring it on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
