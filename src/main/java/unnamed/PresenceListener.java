/*
 * Receives errors, resolved locations and presence updates; PresenceModel.setLocation calls
 * onPresence.
 */
package unnamed;

public interface PresenceListener {

    public void onError(Exception e);

    public void onLocation(Location2 location);

    public void onPresence(PresenceModel presence);
}
