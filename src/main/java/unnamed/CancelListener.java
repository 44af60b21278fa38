package unnamed;

/**
 * A transfer that a progress dialog (Notifier) runs and whose batch the dialog's cancel stops;
 * every AbstractTransfer is one.
 */
public interface CancelListener {
}
