/*
 * Keeps the list of language packs and resolves which Language to use: from an id stored in a
 * ParamStore, from the language MidletApp reports, or from a pack code. ensureLanguages builds the
 * list once, and every lookup scans it comparing descriptor slots (0 pack code, 1 numeric id, 2
 * name key, 3 Language object, 4 lower-case code). getString then reads one startup string from
 * the pack whose code matches a Language's code, falling back to English when nothing matches.
 */
package unnamed;

import java.util.Vector;

public class Language {
    public static final Integer ENGLISH_ID;
    public static final Integer FRENCH_ID;
    public static final Integer SPANISH_ID;
    public static final Integer GERMAN_ID;
    public static final Integer LANG_ID_4;
    public static final Integer ITALIAN_ID;
    public static final Integer INDONESIAN_ID;
    public static final Integer LANG_ID_7;
    public static final Integer CZECH_ID;
    public static final Integer FINNISH_ID;
    public static final Integer LANG_ID_10;
    public static final Integer DUTCH_ID;
    public static final Integer LANG_ID_12;
    public static final Integer LANG_ID_13;
    /**
     * Built on first use by ensureLanguages; it stays null until then.
     */
    private static Vector languages = null;
    /**
     * This runs before the static block below assigns the ids, so during this construction the
     * descriptors' slot 1 is still null; findNameByCode reads only slots 0 and 4, so it is not
     * affected.
     */
    private static final Language defaultLanguage = new Language();
    static {
        ENGLISH_ID = new Integer(0);
        FRENCH_ID = new Integer(1);
        SPANISH_ID = new Integer(2);
        GERMAN_ID = new Integer(3);
        LANG_ID_4 = new Integer(4);
        ITALIAN_ID = new Integer(5);
        INDONESIAN_ID = new Integer(6);
        LANG_ID_7 = new Integer(7);
        CZECH_ID = new Integer(8);
        FINNISH_ID = new Integer(9);
        LANG_ID_10 = new Integer(10);
        DUTCH_ID = new Integer(11);
        LANG_ID_12 = new Integer(12);
        LANG_ID_13 = new Integer(13);
    }
    public String code;
    
    public Language() {
        // A lower-case code from MidletApp, such as "fr", becomes the pack code "Fr" through slot
        // 4; a code with no pack, such as "xx", is kept unchanged.
        code = MidletApp.getLanguage2();
        code = Language.findNameByCode(code);
        MidletApp.getCountry2();
    }
    
    /**
     * The country is ignored, and the code is stored exactly as given.
     */
    public Language(String language, String country) {
        code = language;
    }
    
    public static Language loadLanguage(ParamStore param, String fallbackName) {
        Integer languageId = null;
        Language pack;
        if (param != null) {
            try {
                languageId = param.getInteger(fallbackName, null);
                
                // If no id is stored yet, the default language's code picks the id of the pack
                // with that code, or English if none matches (for example "De" gives 3). That id
                // is written back so later calls read it directly.
                if (languageId == null && defaultLanguage != null && defaultLanguage.code != null) {
                    String name = defaultLanguage.code;
                    languageId = ENGLISH_ID;
                    Language.ensureLanguages();
                    
                    for (int i = 0; i < languages.size(); i++) {
                        Object[] desc = ((LanguagePack)languages.elementAt(i)).getDescriptor();
                        
                        if (((String)desc[0]).equals(name)) {
                            languageId = (Integer)desc[1];
                            break;
                        }
                    }
                    
                    param.put(fallbackName, languageId);
                }
            } catch (Exception e) {}
        }
        
        // A null id, from a missing store, an empty entry or a failure above, means English.
        languageId = languageId == null ? ENGLISH_ID : languageId;
        pack = null;
        Language.ensureLanguages();
        
        for (int i = 0; i < languages.size(); i++) {
            Object[] desc = ((LanguagePack)languages.elementAt(i)).getDescriptor();
            
            if (!((Integer)desc[1]).equals(languageId)) {
                continue;
            }
            
            pack = (Language)desc[3];
            break;
        }
        
        // An id that no pack has, such as 99, falls back to the English pack's Language.
        return pack == null ? (Language)findEntryByCode("En").getDescriptor()[3] : pack;
    }
    
    private static LanguagePack findEntryByCode(String name) {
        Language.ensureLanguages();
        
        for (int i = 0; i < languages.size(); i++) {
            LanguagePack temp = (LanguagePack)languages.elementAt(i);
            
            if (((String)temp.getDescriptor()[0]).equals(name)) {
                return temp;
            }
        }
        
        return null;
    }
    
    public static final String getString(Language lang, short key) {
        ensureLanguages();
        // A null Language or null code reads from English, and so does a code with no pack, such
        // as "Xx".
        String code = lang != null && lang.code != null ? lang.code : "En";
        ensureLanguages();
        LanguagePack pack = findEntryByCode(code);
        
        if (pack == null) {
            pack = findEntryByCode("En");
        }
        
        // key indexes the pack's strings; the packs shown have eight, so only keys 0 to 7 work and
        // others throw ArrayIndexOutOfBoundsException.
        return (pack.getStrings())[key];
    }
    
    /** The pack string key of lang (getString), under the name the about screen uses. */
    public static final String format(Language lang, short key) {
        return getString(lang, key);
    }

    public static void ensureLanguages() {
        if (languages != null) {
            return;
        }
        
        languages = new Vector();
        languages.addElement(new EnglishPack());
        languages.addElement(new FrenchPack());
        languages.addElement(new SpanishPack());
        languages.addElement(new GermanPack());
        languages.addElement(new PortugueseStrings());
        languages.addElement(new ItalianPack());
        languages.addElement(new IndonesianPack());
        languages.addElement(new RussianStrings());
        languages.addElement(new CzechPack());
        languages.addElement(new FinnishPack());
        languages.addElement(new SwedishStrings());
        languages.addElement(new DutchPack());
        languages.addElement(new PolishStrings());
        languages.addElement(new UkrainianStrings());
    }
    
    /**
     * Maps a lower-case code in slot 4 to the pack code in slot 0. An unmatched name comes back
     * unchanged, so null stays null.
     */
    private static String findNameByCode(String name) {
        Language.ensureLanguages();
        
        for (int i = 0; i < languages.size(); i++) {
            Object[] desc = ((LanguagePack)languages.elementAt(i)).getDescriptor();
            
            if (((String)desc[4]).equals(name)) {
                return (String)desc[0];
            }
        }
        
        return name;
    }
    
    public static String[] getLanguageNames() {
        Language.ensureLanguages();
        String[] labels = new String[languages.size()];
        
        for (int i = 0; i < languages.size(); i++) {
            // Labels are in list order, so index i of the result belongs to the pack at position i
            // of the list.
            labels[i] = ResourceManager.lookupString(((Short)((LanguagePack)languages.elementAt(i)).getDescriptor()[2]).shortValue());
        }
        
        return labels;
    }
    
    public final String getCode() {
        return code;
    }

    /**
     * The pack code in lower case, as the IM table names use it: "En" gives "en".
     */
    public final String getLanguage() {
        return code.toLowerCase();
    }
}
