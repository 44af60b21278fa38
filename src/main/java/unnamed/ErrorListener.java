/*
 * Callback that receives the source object of an error, a message and the exception.
 */
package unnamed;

public interface ErrorListener {
	void onError(Object obj, String message, Exception e);
}
