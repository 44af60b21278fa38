/*
 * Spanish language pack. It supplies the eight startup strings in the shared order, so
 * Language.getString can pick one by index, and a descriptor for the code "Es".
 */
package unnamed;

public final class SpanishPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"Lanzamiento de ...", 
                             "La inicialización de la aplicación ...",
                             "Cargando recursos...",
                             "Inicialización del almacenamiento ...",
                             "Inicialización tema ...",
                             "(2 días versión de prueba)",
                             "[Versión de prueba de Prividor IM XMPP]",
                             "Versión de la aplicación"};
    }

    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        x[0] = "Es";
        // Slot 1 is the id that Language.loadLanguage stores in preferences and later compares
        // with equals to find this pack.
        x[1] = Language.SPANISH_ID;
        x[2] = new Short((short) 1671);
        x[3] = new Language("Es", null);
        x[4] = "es";
        return x;
    }
}
