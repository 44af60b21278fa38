/*
 * Checked exception copying another exception's message, without keeping it as cause.
 */
package unnamed;

public final class ParserWrapperException extends Exception {

    public ParserWrapperException(final Exception source) {
        super(source.getMessage());
    }
}
