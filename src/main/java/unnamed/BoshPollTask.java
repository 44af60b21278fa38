package unnamed;

import java.io.IOException;

/**
 * Connection task that sends queued packets over a kept-alive connection,
 * driven by its own poller task.
 */
public final class BoshPollTask extends ConnectTask implements TaskRunner, TaskCallback2 {

    private ChatSession manager;
    private EventStreamHandler outgoing;
    private BatchTask poller;
    private Task2 nextPacket;
    private boolean sent = false;

    /**
     * Creates a new BoshPollTask.
     */
    public BoshPollTask(ChatSession manager, int initialScratchSize) {
        super(false, initialScratchSize);
        this.manager = manager;
        // Keep-alive stays on so queued packets share one connection.
        super.getConnection().setKeepAlive(true);

        // encoder for the outbound packets
        this.outgoing = new EventStreamHandler(manager, this);

        // create poller task
        this.poller = new BatchTask(this);
        this.poller.setItem(this);
        this.poller.clearStatus(1);
        // Poller failures come back through onError below.
        this.poller.setErrorListener(this);

    }

    /**
     * Runs the poller task.
     */
    public final void execute(Task task) {
        this.poller.onExecute();
    }

    /**
     * Releases references held by this object so it can be cleared or reused.
     */
    public final void reset() {
        if (outgoing != null) {
            outgoing.close();
        }
        outgoing = null;
        if (this.poller != null) {
            this.poller.reset();
        }
        this.poller = null;
        this.manager = null;
        super.reset();
    }

    /**
     * Handles progress updates emitted during processing.
     */
    public final void onProgress(int value, int max, Task task) {

    }

    /**
     * Processes the result returned by a completed task or callback.
     */
    public final void onResult(boolean success, boolean override) {

    }

    /**
     * Handles error conditions reported by processing or callbacks.
     */
    public final void onError(Task task, Exception z) {
        // Only IOException and AuthException are handled. Both clear sent, so onReady sends
        // nothing until the next successful connect. Any other exception is ignored.
        if (z instanceof IOException) {
            this.sent = false;
            try {
                String s = z.getMessage();
                if (s == null) {
                    // A null message is replaced by the exception class name.
                    s = z.getClass().getName();
                }
                manager.getClient().onConnectionLost(task, s, false, true);
            } catch (Exception zz) {
            }
        } else if (z instanceof AuthException) {

            this.sent = false;
            try {
                String s = z.getMessage();
                if (s == null) {
                    s = z.getClass().getName();
                }
                manager.getClient().onConnectionLost(task, s, false, false);
            } catch (Exception zz) {
            }

        }

    }

    /**
     * Returns whether the operation is done.
     */
    public final boolean isDone() {
        return false;
    }

    /**
     * Processes the finish returned by a completed task or callback.
     */
    public final void onFinish(Task task) {
    }

    /**
     * Opens the connection for a pending connect packet and restarts the keep-alive timer.
     */
    protected final void processResult(BatchTask l) {
        try {
            if (this.nextPacket != null) {
                // Only packets of type 0 or 51 open the connection and restart the keep-alive
                // timer.
                if (nextPacket.getType() == 0
				|| nextPacket.getType() == 51) {

                    // If the connection is already closed, this returns without connecting or
                    // restarting the timer.
                    if (super.getConnection().isClosed()) {
                        return;
                    }

                    if (super.isActive()) {
                        // connect until done or cancelled; other failures are passed on
                        while (true) {
                            try {
                                super.getStream().flush();
                                super.connect();
                                this.sent = true;
                                break;
                            } catch (CancelledException ex) {
                                break;
                            } catch (Exception z) {
                                throw z;
                            }
                        }
                    } else {
                        try {
                            sendPending();

                    	    super.connect();
                    	    this.sent = true;
                    	    super.getStream().flush();
                    	    // ready to receive response packets
                    	    super.getChannel().setReadable(true);
                    	} catch (Exception e) {
                            // Cancellation is passed on unchanged. Other failures hide the panel
                            // and are rethrown with a message that depends on isSecure().
                            if (e instanceof CancelledException) throw e;
                            manager.getClient().getListController().hideBusy();
                            if (!super.isSecure()) {
                                throw new Exception(e.getMessage() + ":" + ResourceManager.lookupString((short) 12146));
                            } else {
                                throw new Exception(e.getMessage() + ":" + ResourceManager.lookupString((short) 12147));
                            }
                        }
                    }
					//reset start
                    super.setReady(false);
					//refresh repeating keep alive timer
                    manager.getSecondaryConnection().current = manager.getSecondaryConnection().getTimer();
                    manager.getSecondaryConnection().getTimer().setRunner(null);
                    manager.getSecondaryConnection().getTimer().start(null, false);
                }

            }
        } catch (Throwable a) {
            throw sneakyThrow(a);
        }
    }

    /**
     * Sends the next packet once connected and recycles it.
     */
    protected final void onReady() {
        // Nothing is sent until processResult has connected.
        if (this.sent) {
            try {
                // A type -1 packet is never sent.
                if (this.nextPacket != null && nextPacket.getType() != -1) {
                    manager.getClient().getProtocol().sendMessage(
                            this.outgoing, this.nextPacket, super.getStream(), false);
                }
            } catch (Exception e) {
            	MidletApp.logError(e);
                throw e;
            } finally {
                try {
                    // Types -1, 160 and 199 are not recycled, and nothing is recycled while the
                    // secondary connection has no buffer.
                    if (manager!=null && manager.getSecondaryConnection()!=null && manager.getSecondaryConnection().getBuffer() != null
					&& this.nextPacket != null && nextPacket.getType() != -1
                            && this.nextPacket != null && nextPacket.getType() != 160
							&& nextPacket.getType() != 199){
						this.nextPacket.recycle();
					}
				} catch (Exception e) {
                	MidletApp.logError(e);
				}
                // Cleared in every case, so each packet is tried only once.
                this.nextPacket = null;
            }
        }
    }

    /**
     * Gets the nextPacket.
     */
    public final Task2 getNextPacket() {
        return this.nextPacket;
    }

    /**
     * Sets the packet.
     */
    public final void setPacket(Task2 forTask) {
        this.nextPacket = forTask;
    }

    /**
     * Gets the poller.
     */
    public final BatchTask getPoller() {
        return this.poller;
    }

    /**
     * Gets the outgoing.
     */
    public final EventStreamHandler getOutgoing() {
        return this.outgoing;
    }

    public final boolean isSent() {
        return this.sent;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
