package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Display-side settings of menus and media views: the menu offset that ThemeConfig sets from the
 * stored display setting, and the player views made for media data.
 */
public final class MenuConfig {

    /** The stored menu offset setting plus 200 (see ThemeConfig.setMenuOffset). */
    public static int offset = 200;

    private MenuConfig() {
    }

    /**
     * A player view over the media read from stream, of the given content type. Reading errors
     * come back as IllegalStateException, as for the view's other failures.
     */
    public static Locator createLocator(InputStream stream, String contentType) {
        try {
            return Locator.create(stream, contentType);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
