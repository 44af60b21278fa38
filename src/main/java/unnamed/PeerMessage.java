package unnamed;

/**
 * Names one side of an OTR conversation: the local account, the remote user and the protocol.
 */
public final class PeerMessage
{
    private final String accountId;
    private final String userId;
    private final String protocolName;

    public PeerMessage(String accountId, String userId, String protocolName)
    {
        this.accountId = accountId;
        this.userId = userId;
        this.protocolName = protocolName;
    }

    @Override
    public final String toString()
    {
        return accountId + "_" + protocolName + "_" + userId;
    }
}
