package unnamed;

/**
 * The name some callers use for ThemeConfig: the static theme settings. It adds nothing, so both
 * names reach the same members.
 */
public abstract class UiConfig extends ThemeConfig {
}
