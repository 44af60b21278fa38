package unnamed;

/**
 * The name some callers use for Language: the static language lookups. It adds nothing, so both
 * names reach the same members.
 */
public abstract class VersionText extends Language {
}
