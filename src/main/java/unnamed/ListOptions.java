package unnamed;

/**
 * List behaviour switch that the theme sets from the preferences (key 164). The list screens read
 * it, as ListSettings, to decide which index moves when an item is added (see GameScreen2).
 */
public class ListOptions {
    public static boolean enabled = true;
}
