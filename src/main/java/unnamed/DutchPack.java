/*
 * Dutch language pack. It supplies the eight startup strings in the shared order, and a five-slot
 * descriptor that Language reads by position.
 */
package unnamed;

public final class DutchPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"De lancering van ...", "Initialiseren van toepassing ...",
                                 "Laden middelen ...",
                                 "Initialisatie van de opslag ...",
                                 "Initialiseren thema ...",
                                 "(2 dagen trial versie)",
                                 "[Trial versie van Prividor IM XMPP]",
                                 "Toepassing versie"};
    }

    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        x[0] = "Nl";
        x[1] = Language.DUTCH_ID;
        // Slot 2 is the key that Language.getLanguageNames passes to ResourceManager.lookupString
        // to get this pack's name for the language list.
        x[2] = new Short((short) 1780);
        x[3] = new Language("Nl", null);
        x[4] = "nl";
        return x;
    }
}
