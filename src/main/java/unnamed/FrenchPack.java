/*
 * French language pack. It holds the eight startup strings in the shared order, with shorter
 * wording for the trial entries, and a descriptor for the code "Fr".
 */
package unnamed;

public final class FrenchPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"Chargement ...", 
                             "Initialisation de l'application ...",
                             "Chargement des ressources ...",
                             "Initialisation du stockage ...",
                             "Chargement du theme ...",
                             "Essai",                             
                             "[PRIVIDOR Version essai] ",
                             "Version"};
    }

    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        // When the active language's code is "Fr", ResourceManager reads that language's own
        // string tables as ISO-8859-1 rather than UTF-8.
        x[0] = "Fr";
        x[1] = Language.FRENCH_ID;
        x[2] = new Short((short) 1670);
        x[3] = new Language("Fr", null);
        x[4] = "fr";
        return x;
    }
}
