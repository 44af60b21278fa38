/*
 * Callback pair: one reports a cancelling Command, the other an AlertButton result.
 */
package unnamed;

public interface ResultListener {
    void onCancel(Command command);

    void onResult(AlertButton comboBox);
}
