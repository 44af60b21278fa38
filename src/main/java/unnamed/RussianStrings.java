/*
 * Russian language pack: the same eight messages in the same order as the other packs, and a
 * descriptor built anew on each call.
 */
package unnamed;

public final class RussianStrings implements LanguagePack
{

    @Override
    public final String[] getStrings()
    {
        return new String[]
               {
                   "Запуск ...",
                   "Инициализация приложения ...",
                   "Загрузка ресурсы ...",
                   "Инициализация хранения ...",
                   "Инициализация тему ...",
                   "(2 дня пробная версия)",
                   "[Пробная версия Prividor IM XMPP]",
                   "Версия приложения"
               };
    }

    @Override
    public final Object[] getDescriptor()
    {
        // Descriptor order is fixed: upper-case code, Language constant, Short, a Language built
        // from that code, then the lowercase code.
        return new Object[]
               {
                   "Ru", Language.LANG_ID_7, new Short((short)1776), new Language("Ru", null), "ru"
               };
    }
}
