/*
 * The first callback shows string 1461 with the error's message when an error is given, and
 * otherwise stores profileUrl as the app's contact info; the second callback does nothing.
 */
package unnamed;

final class ErrorCallback implements ErrorListener2 {
    @Override
    public final void onError(String profileUrl, Exception error) {
        if (error != null) {
            AlertDialog.showMessageWithDetail(ResourceManager.lookupString((short)1461), error.getMessage());
        } else {
            MidletApp.getInstance().setContactInfo(profileUrl);
        }

    }

    @Override
    public final void onError(String username, byte[] avatar, boolean isReply, Exception error) {
    }
}
