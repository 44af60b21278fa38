/*
 * Declares a peer that keeps per-message state keyed by PeerMessage, such as registration, enabled
 * state, priority, alias and a secret. The peer also holds its own name, address, identity, key
 * pair and capability flags. No method declares a checked exception.
 */
package unnamed;

import java.security.KeyPair;

public interface Peer
{        
    public void remove(PeerMessage uri);    
    public void flush(PeerMessage uri);    
    public void registerAs(PeerMessage uri, String var);
    public CapabilityFlagsHolder getFlags();
    
    public void setPriority(PeerMessage uri, int number, boolean var);    
    public void unregister(PeerMessage uri);    
    public void setEnabled(PeerMessage uri, boolean var);    
    public void register(PeerMessage uri);    
    public byte[] getSecret(PeerMessage uri);    
   
    public void setName(String var);    
    public void setAddress(String var);    
    public void ensureRegistered(PeerMessage uri);    
    public String getIdentity();    
    public void setAlias(PeerMessage uri, String var);    
    public String getAddress();    
    public KeyPair getKeyPair();    
    public void renameTo(PeerMessage uri, String var);
}
