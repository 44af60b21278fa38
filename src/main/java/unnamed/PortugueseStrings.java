/*
 * Portuguese language pack supplying the eight startup, trial and version messages and a
 * descriptor of five mixed-type entries.
 */
package unnamed;

public final class PortugueseStrings implements LanguagePack
{
    @Override
    public final String[] getStrings()
    {
        // A new array is built on each call, so callers may change it; each message sits at the
        // same position as in the other packs.
        return new String[]
               {
                   "Lançamento ...",
                   "Inicializar aplicação ...",
                   "Carregando recursos ...",
                   "Inicialização do armazenamento ...",
                   "A inicialização do tema ...",
                   "(2 dias versão de teste)",
                   "[Versão de teste de Prividor IM XMPP]",
                   "Versão da aplicação"
               };
    }

    @Override
    public final Object[] getDescriptor()
    {
        return new Object[]
               {
                   "Pt", Language.LANG_ID_4, new Short((short)1783), new Language("Pt", null), "pt"
               };
    }
}
