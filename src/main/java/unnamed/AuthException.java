package unnamed;

/**
 * The server refused the account's credentials. Unchecked, so token fetches can raise it from
 * code that declares nothing.
 */
public final class AuthException extends RuntimeException {

    public AuthException(final String message) {
        super(message);
    }
}
