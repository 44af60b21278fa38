/*
 * Checked exception for browser failures, built empty, from a message, or wrapping a cause.
 */
package unnamed;

public class FileBrowserException extends Exception {

    /**
     * Instantiate the exception.
     */
    protected FileBrowserException() {
    }


    public FileBrowserException(String message) {
        super(message);
    }


    public FileBrowserException(Throwable cause) {
        super(cause);
    }
}
