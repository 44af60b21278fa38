/*
 * Receives the record array that a query yields, as ProtocolListener.sendQuery takes it.
 */
package unnamed;

public interface ResultCallback {

    public void onResult(Object[] record);
}
