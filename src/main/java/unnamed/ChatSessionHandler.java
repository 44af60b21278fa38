package unnamed;

/**
 * Takes in the profiles that come with a profile transfer (VCardTransferManager): the profile
 * fields come in a reply, the picture separately, as a file transfer. The account's list of chats
 * is the handler.
 */
public interface ChatSessionHandler {

    /**
     * The transfer of the negotiation has ended; with withPhoto its file is the profile picture.
     * The profile is applied and the negotiation ends.
     */
    public void sendToHandler(VCardTransferManager negotiator, Task task, boolean withPhoto);

    /**
     * No picture comes for the negotiation (its request failed): the profile is applied as it is.
     */
    public void request(VCardTransferManager negotiator, Task task, boolean finished);
}
