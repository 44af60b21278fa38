/*
 * English language pack. It is the fallback for every lookup in Language, so its code "En" must
 * stay matchable and its string array must keep all eight entries.
 */
package unnamed;

public final class EnglishPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"Launching ...", 
                             "Initializing application ...",
                             "Loading resources ...",
                             "Initializing storage ...",
                             " Loading theme...",
                             "Trial",
                             "[PRIVIDOR Trial version] ",
                             "Version"};
    }

    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        x[0] = "En";
        x[1] = Language.ENGLISH_ID;
        x[2] = new Short((short) 1669);
        // Language.loadLanguage returns this slot-3 object when the chosen id has no pack of its
        // own.
        x[3] = new Language("En", null);
        x[4] = "en";
        return x;
    }
}
