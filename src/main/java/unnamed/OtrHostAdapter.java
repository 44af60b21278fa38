/*
 * Bridges the encryption engine's host and listener callbacks to the owning session. Each callback
 * forwards to its own method on the session's handler, passing the session, and a few first change
 * the session's active or pending flags. The adapter also supplies the capability flags it was
 * built with, the account name and description from the handler, and a DSA key pair cached on the
 * session. The session builds this adapter in showFull after setting its handler, and hands it to
 * the engine both as host and as listener.
 */
package unnamed;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

final class OtrHostAdapter implements Peer, MessageProcessor {
	private OtrSessionImpl session;
    private CapabilityFlagsHolder context;
    
    public OtrHostAdapter(OtrSessionImpl session, CapabilityFlagsHolder context) {
    	this.session = session;
    	this.context = context;
    }
    
    @Override
    public CapabilityFlagsHolder getFlags() {
    	return context;
    }
    
	@Override
	public void setName(String message) {
		String s = "IM injects message: " + OtrSessionImpl.abbreviate(message);

		session.getHandler().onAttachNamed(session, message);
	}

	@Override
	public void register(PeerMessage sessionID) {
		String s = "SM verification has been aborted by user: " + sessionID;
	
		session.getHandler().onDetach(session);
	}

	@Override
	public void setPriority(PeerMessage sessionID, int progressbar, boolean haveInit) {	
		String s = "SM verification error with user: " + sessionID;
		session.getHandler().onAttach(session);
	}

	@Override
	public void registerAs(PeerMessage sessionID, String question) {
		String message = "Message can't be sent while encrypted session is not established: " + sessionID;
		session.getHandler().onRename(session);
	}

	@Override
	public void setEnabled(PeerMessage sessionID, boolean voiceEncryption) {
		String s = "Session was verified: " + sessionID;

		// Clears the pending flag that showDetail sets when a secret check starts, before the
		// handler is told.
		session.setPending(false);
		session.getHandler().onClose(session);
	}

	@Override
	public String getAddress() {
		// The account name comes from the session's handler, not from this adapter.
		return session.getHandler().getName();
	}

	@Override
	public void setAddress(String object) {
		String s = "IM shows error to user: " + object;
		
		session.getHandler().onDelete(session);
	}

	@Override
	public void unregister(PeerMessage sessionID) {
		String s = "SM session was finished. You shouldn't send messages to: " + sessionID;
		
		session.getHandler().onUpdate(session);
	}

	@Override
	public void setAlias(PeerMessage sessionID, String message) {
		String s = "Unencrypted message received: " + message + " from " + sessionID;
		
		session.getHandler().onDetachNamed(session, message);
	}

	@Override
	public String getIdentity() {
		return session.getHandler().getDescription();
	}

	@Override
	public void remove(PeerMessage sessionID) {
		String s = "Unreadable message received from: " + sessionID;
				
		session.getHandler().onCreate(session);
	}

	@Override
	public void renameTo(PeerMessage sessionID, String question) {
		String s = "Ask for secret from: " + sessionID + ", question: " + question;
		
		session.getHandler().onUpdateNamed(session, question);
	}

	@Override
	public void ensureRegistered(PeerMessage sessionID) {
		String s = "Unencrypted message received:  from " + sessionID;
	}

	@Override
	public void process(PeerMessage sessionID) {
		session.getHandler().onOpen(session);
	}
	
	@Override
	public void flush(PeerMessage sessionID) {
		String s = "Session was not verified: " + sessionID;
							
		// Marks the session inactive and no longer pending before the handler is told.
		session.setActive(false);
		session.setPending(false);
		
		session.getHandler().onSave(session);
	}
	
	/**
	 * Returns the session's DSA key pair, generating it on first use;
	 * null if no DSA generator is available.
	 */
	@Override
	public KeyPair getKeyPair() {
        // The pair is cached on the session field, which start, stop and reset set to null, so the
        // next call after any of them generates a fresh pair.
        if (session.keyPair == null) {
        	KeyPairGenerator kg = null;
        	try {
        		kg = KeyPairGenerator.getInstance("DSA");
        	} catch (Exception exc) {
			   // Without a DSA generator the method returns null and leaves the field null, so a
			   // later call tries again.
			   return null;
			}
        	session.keyPair = kg.generateKeyPair();
        }
        return session.keyPair;
    }
    
	@Override
	public byte[] getSecret(PeerMessage sessionID) {
    	byte[] fingerprint = null;
    	try {
    		Fingerprint f = new Fingerprint();
    		fingerprint = Fingerprint.toRaw(this.getKeyPair().getPublic());
    		String s = "getLocalFingerprintRaw:" + fingerprint; 
    	} catch (CryptoException ignored) {
    		// A CryptoException from the fingerprint conversion gives a null result instead of
    		// propagating.
    		fingerprint = null;
    	}
    	return fingerprint;
    }
}
