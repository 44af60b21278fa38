package unnamed;

/**
 * Descriptor holds: 0 pack code, 1 id, 2 name string key, 3 Language, 4 device language code.
 */
public interface LanguagePack {
    String[] getStrings();
    Object[] getDescriptor();
}
