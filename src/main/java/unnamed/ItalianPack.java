/*
 * Italian language pack. Its eight startup strings follow the shared order, so index 4, for
 * example, is the theme line shown by ResourceManager.applyDefaultTheme.
 */
package unnamed;

public final class ItalianPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"Avvio ...", "Inizializzazione applicazione ...",
                                 "Caricamento risorse ...",
                                 "Inizializzazione della memorizzazione ...",
                                 "Inizializzazione tema ...",
                                 "(2 giorni versione di prova)",
                                 "[Versione di prova di Prividor IM XMPP]",
                                 "Versione applicazione"};
    }

    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        x[0] = "It";
        x[1] = Language.ITALIAN_ID;
        // Slot 2 is a string-table key that getLanguageNames looks up for this pack's label.
        x[2] = new Short((short) 1782);
        x[3] = new Language("It", null);
        x[4] = "it";
        return x;
    }
}
