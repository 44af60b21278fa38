/*
 * Polish language pack: eight startup and version UI strings, plus a five-element descriptor
 * pairing a two-letter code, a Language constant, a Short, a Language instance and a lowercase
 * code.
 */
package unnamed;

public final class PolishStrings implements LanguagePack {

    @Override
    public final String[] getStrings() {
        return new String[]{
            "Uruchamianie ...",
            "Inicjowanie aplikacji ...",
            "Ładowanie środki ...",
            "Zainicjowanie przechowywania ...",
            "Inicjowanie temat ...",
            "(2 dni wersja testowa)",
            "[Próbna wersja Prividor IM XMPP]",
            "Wersja aplikacji"
        };
    }

    @Override
    public final Object[] getDescriptor() {
        return new Object[]{"Pl", Language.LANG_ID_12, new Short((short)1786), new Language("Pl", null), "pl"};
    }
}
