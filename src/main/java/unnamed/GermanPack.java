/*
 * German language pack. It supplies eight startup strings by index and a descriptor for the code
 * "De" and the id GERMAN_ID.
 */
package unnamed;

public final class GermanPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"Starten ...", "Initialisierung Anwendung ...",
                                 "Loading ... Ressourcen",
                                 "Initialisierung des Speicher ...", "Initialisieren Thema ...",
                                 "(2 Tage Testversion)",
                                 "[Trial Version Prividor IM XMPP]",
                                 "Anwendungsversion"};
    }

    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        x[0] = "De";
        x[1] = Language.GERMAN_ID;
        x[2] = new Short((short) 1775);
        // Each call builds a new descriptor and a new Language, so results are not shared between
        // calls.
        x[3] = new Language("De", null);
        x[4] = "de";
        return x;
    }
}
