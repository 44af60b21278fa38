/*
 * Finnish language pack. It supplies eight startup strings by index and a descriptor that ties the
 * code "Fi" to the id FINNISH_ID.
 */
package unnamed;

public final class FinnishPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"Käynnistetään ...", "Alustetaan sovellus ...",
                                 "Ladataan resursseja ...",
                                 "Alustus varastointi ...", "Alustetaan teema ...",
                                 "(2 päivää kokeiluversio)",
                                 "[Trial versio Prividor IM XMPP]",
                                 "Sovellus versio"};
    }

    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        x[0] = "Fi";
        // Slot 1 is the id kept in the preference store and compared with equals in
        // Language.loadLanguage.
        x[1] = Language.FINNISH_ID;
        x[2] = new Short((short) 1785);
        x[3] = new Language("Fi", null);
        x[4] = "fi";
        return x;
    }
}
