package unnamed;

public interface ErrorListener2 {
    void onError(String str, Exception exception);

    void onError(String str, byte[] bArr, boolean z, Exception exception);

    /** The same answer (onError with data) under the name the message view takes it by. */
    default void onDataReceived(String str, byte[] bArr, boolean z, Exception exception) {
        onError(str, bArr, z, exception);
    }
}
