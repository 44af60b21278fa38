/*
 * Supplies a code and a retry count, and receives failure data with its exception.
 */
package unnamed;

public interface TaskCallback {
   int getCode();

   void onFailure(Object[] data, Exception error);

   int getRetryCount();
}
