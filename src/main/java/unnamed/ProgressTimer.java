package unnamed;

final class ProgressTimer extends Socks5Connection {

    private ChatStreamSender owner;

    ProgressTimer(ChatStreamSender owner, int size) {
        super(size);
        this.owner = owner;
    }

    protected final void onTick(long ticks) {
    }

    protected final void onProgress(long sent, long offset) {
    }

    /**
     * A cancelled session surfaces as CancelledException. sneakyThrow lets it leave this method,
     * which declares no checked exceptions.
     */
    protected final void checkAborted() {
        try {
            if (owner.session.isOutgoing()) {
                throw new CancelledException();
            }
        } catch (Throwable a) {
            throw sneakyThrow(a);
        }
    }

    /**
     * Passes each transferred byte count on to the session.
     */
    protected final void onAdvance(long delta) {
        owner.session.advance(delta);
    }

    /**
     * Once the bytestream is open, the owner answers the peer: the target names the stream host
     * it used, the initiator asks that host to activate the stream.
     */
    protected final void onConnected() {
        owner.sendAck();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
