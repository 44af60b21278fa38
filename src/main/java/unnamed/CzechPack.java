/*
 * Czech language pack. Its eight startup strings are in the same order as in the other packs,
 * because Language.getString picks a line by its index.
 */
package unnamed;

public final class CzechPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"Spuštění ...", "Inicializace aplikace ...",
                                 "Načítání zdroje ...",
                                 "Inicializace skladování ...", "Inicializace téma ...",
                                 "(2 denní zkušební verze)",
                                 "[Zkušební verze Prividor IM XMPP]",
                                 "Verze aplikace"};
    }

    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        // Slot 0, "Cs", is the code Language matches to find this pack; slot 4, "cs", is matched
        // against the lower-case language code in findNameByCode.
        x[0] = "Cs";
        x[1] = Language.CZECH_ID;
        x[2] = new Short((short) 1784);
        x[3] = new Language("Cs", null);
        x[4] = "cs";
        return x;
    }
}
