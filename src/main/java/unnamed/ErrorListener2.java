package unnamed;

public interface ErrorListener2 {
    void onError(String str, Exception exception);

    void onError(String str, byte[] bArr, boolean z, Exception exception);
}
