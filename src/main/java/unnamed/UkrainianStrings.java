/*
 * Ukrainian language pack holding eight startup, trial-version and version messages, indexed like
 * the other packs, and its descriptor.
 */
package unnamed;

public final class UkrainianStrings implements LanguagePack
{
    @Override
    public final String[] getStrings()
    {
        // Keep eight entries in this order; the other packs place the same message at each index.
        return new String[]
               {
                   "Запуск ...",
                   "Ініціалізація програми ...",
                   "Завантаження ресурси ...",
                   "Ініціалізація зберігання ...",
                   "Ініціалізація тему ...",
                   "(2 дні пробна версія)",
                   "[Пробна версія Prividor IM XMPP]",
                   "Версія програми"
               };
    }

    @Override
    public final Object[] getDescriptor()
    {
        return new Object[]
               {
                   "Uk", Language.LANG_ID_13, new Short((short)1777), new Language("Uk", null), "uk"
               };
    }
}
