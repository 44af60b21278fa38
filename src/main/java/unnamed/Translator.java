package unnamed;

/**
 * Maps a looked-up string to the form that is shown; lookupString applies it last.
 */
public interface Translator {
    String translate(String text);
}
