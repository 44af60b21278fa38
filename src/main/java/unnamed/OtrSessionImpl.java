/*
 * Drives one encrypted chat session on top of the engine. showFull must run first: it stores the
 * texts, data and handler on the base screen and builds the adapter, peer and engine that every
 * other method uses. Each lifecycle call (start, stop, clear, reset) tells the handler first and
 * then acts on the engine, and start, stop and reset also drop the cached key pair. Messages pass
 * through the engine to be encrypted or decrypted, and the fingerprint methods format the local
 * and the remote public key.
 */
package unnamed;

import java.security.KeyPair;

public final class OtrSessionImpl extends AbstractScreen {
    private OtrHostAdapter host;
    private OtrEngine engine;
    private PeerMessage peer;
    
    /**
     * Package-visible so that the adapter can fill it lazily; null means a new pair is generated
     * on next use.
     */
    KeyPair keyPair;
    
    @Override
    public final void start() throws OtrException {
		keyPair = null;
		getHandler().onLoad(this);
		engine.startSession();
    }
    
    @Override
    public final void show(final String aResponse) {
        String s = ("sendEncryptedResponseForSecret:Question:[" + super.getHint() + "] Response:[" + aResponse + "]");
        getHandler().onShow(this);
        engine.respondSecret(super.getHint(), aResponse);
    }   
    
    @Override
    public final void showDetail(final String aQuestion, final String aSecret) {
    	getHandler().onShow(this);
    	engine.verifySecret(aQuestion, aSecret);
        super.setPending(true);
    }
    
    @Override
    public final void showFull(final String aDescription,
            final String aHint,
            final String aTitle,
            final Object aData,
            final Listener listener,
            final Integer aType) {
        super.setName(aDescription);
        super.setTitle(aHint);
        super.setDescription(aTitle);
        super.setData(aData);
        super.setHandler(listener);

        // Capability bits handed to the engine; any mode other than the three compared below keeps
        // this default.
        int flags = 67;
        
        // aType is unboxed here, so a null aType throws a NullPointerException.
        if (aType.intValue() == AvailabilityMode.PREFERRED.intValue()) {
            flags = 123;
        } else if (aType.intValue() == AvailabilityMode.DISABLED.intValue()) {
            flags = 0;
        } else if (aType.intValue() == AvailabilityMode.REQUIRED.intValue()) {
            flags = 119;
        }
        this.host = new OtrHostAdapter(this, new CapabilityFlags(flags));
        this.peer = new PeerMessage(
        		super.getName(), 
        		super.getTitle(), 
        		super.getDescription());
        // The engine keeps this peer and this adapter, so they are replaced only when showFull
        // runs again.
        this.engine = new OtrEngineImpl(this.peer, this.host);
        this.engine.setListener(this.host);
    }

    @Override
    public final void stop() throws OtrException {
    	this.keyPair = null;
        getHandler().onFocus(this);
        engine.abortSession();
    }
    
    @Override
    public final void clear() {
		super.setPending(false);
		getHandler().onRefresh(this);
		engine.reset();
    }
    
    @Override
    public final void reset() {
    	try {
    		this.keyPair = null;
    		getHandler().onSelect(this);
	        engine.endSession();
	    	// Any state other than plaintext after endSession is treated as failure and raised.
	    	if (engine.getState() != SessionState.PLAINTEXT) {
	    		throw new Exception("OTR end session failed");
	    	}
    	} catch (Throwable th) {
    		// Checked throwables leave this method as they are, without being declared or wrapped.
    		throw sneakyThrow(th);
    	}
    }
    
    @Override
    public final String translate(final String muhtar) {
    	return engine.encrypt(muhtar);
    }
    
    @Override
    public final String format(final String muhtar) {
    	return engine.decrypt(muhtar);
    }
    
    @Override
    public final void setBusy(final boolean busyAnimated) {
        // Reports the session as verified through the adapter, which clears pending and tells the
        // handler; the argument is not used.
        host.setEnabled(peer, true);
    }

    @Override
    public final int getCount() {
        // State codes: plaintext gives 1, encrypted 2, finished 3, and any other state 0.
        int aCount = 0;
        SessionState st = engine.getState();

        if (st == SessionState.ENCRYPTED) {
            aCount = 2;
        } else if (st == SessionState.FINISHED) {
            aCount = 3;
        } else if (st == SessionState.PLAINTEXT) {
            aCount = 1;
        }

        return aCount;
    }
    
    @Override
    public final String getKind() {
    	try {
    		Fingerprint f = new Fingerprint();
    		return f.format(host.getKeyPair().getPublic());
    	} catch (Throwable th) {
    		throw sneakyThrow(th);
    	}
    }
    
    @Override
    public final String getLabel() {
    	try {
    		Fingerprint f = new Fingerprint();
    		return f.format(engine.getRemoteKey());
    	} catch (Throwable th) {
    		throw sneakyThrow(th);
    	}
    }
     
    /**
     * Groups the fingerprint in pairs separated by ':' and upper-cases it.
     */
    @Override
    public final String decorate(final String rawFingerprint) {
    	StringBuffer buf = new StringBuffer();
    	// Example: "abcdef" becomes "AB:CD:EF", because a colon is added before every even index
    	// after zero.
    	for (int i = 0, iend = rawFingerprint.length(); i < iend; i++) {
    		if (i > 0 && i % 2 == 0) {
    			buf.append(':');
    		}
    		buf.append(rawFingerprint.charAt(i));
    	}
		return buf.toString().toUpperCase();
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast rethrows the throwable as it is; the return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
