/*
 * Swedish language pack returning eight translated startup and version messages and a five-entry
 * descriptor.
 */
package unnamed;

public final class SwedishStrings implements LanguagePack
{
    @Override
    public final String[] getStrings()
    {
        return new String[]
               {
                   "Starta ...",
                   "Initierar ansökan ...",
                   "Loading resurserna ...",
                   "Initiering av lagrings ...",
                   "Initierar tema ...",
                   "(2 dagar testversion)",
                   "[Trial version av Prividor IM XMPP]",
                   "Programversionen"
               };
    }

    @Override
    public final Object[] getDescriptor()
    {
        // The Language object here is built from the same two-letter code as the first entry, with
        // a null second argument.
        return new Object[]
               {
                   "Sw", Language.LANG_ID_10, new Short((short)1787), new Language("Sw", null), "sw"
               };
    }
}
