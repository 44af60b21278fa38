/*
 * Indonesian language pack. It supplies eight startup strings by index and a descriptor for the
 * code "In" and the id INDONESIAN_ID.
 */
package unnamed;

public final class IndonesianPack implements LanguagePack {
    public final String[] getStrings() {
        return new String[] {"Peluncuran ...", "Memulai aplikasi ...",
                                 "Sumber Loading ...",
                                 "Inisialisasi penyimpanan ...", "Memulai tema ...",
                                 "(2 hari versi trial)",
                                 "[Versi trial dari Prividor IM XMPP]",
                                 "Versi aplikasi"};
    }

    /**
     * Language reads slots 0 to 4 by position, so the order of these entries matters.
     */
    public final Object[] getDescriptor() {
        Object[] x = new Object[5];
        x[0] = "In";
        x[1] = Language.INDONESIAN_ID;
        x[2] = new Short((short) 1781);
        x[3] = new Language("In", null);
        x[4] = "in";
        return x;
    }
}
