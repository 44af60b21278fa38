package unnamed;

/**
 * The name some callers use for AlertDialog: the static alert and error dialogs. It adds nothing,
 * so both names reach the same members.
 */
public abstract class ErrorReporter extends AlertDialog {
}
