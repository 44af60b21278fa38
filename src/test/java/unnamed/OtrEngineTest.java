package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayDeque;
import org.junit.Test;

/** Two OTR engines talk through a wire that carries only what each one sends. */
public class OtrEngineTest {

  /** One side's host: what the engine sends goes onto the wire; what it shows is kept. */
  static final class Side implements Peer {
    final ArrayDeque<String> outbox = new ArrayDeque<>();
    String shown;
    String question;
    Boolean verified;
    final KeyPair keys;
    final byte[] fingerprint;
    final CapabilityFlagsHolder policy = new CapabilityFlags(123);

    Side() throws Exception {
      KeyPairGenerator gen = KeyPairGenerator.getInstance("DSA");
      gen.initialize(1024);
      keys = gen.generateKeyPair();
      fingerprint = Fingerprint.toRaw(keys.getPublic());
    }

    public void setName(String message) { outbox.add(message); }
    public void setAlias(PeerMessage uri, String text) { shown = text; }
    public KeyPair getKeyPair() { return keys; }
    public CapabilityFlagsHolder getFlags() { return policy; }
    public String getIdentity() { return "test"; }
    public byte[] getSecret(PeerMessage uri) { return fingerprint; }
    public void remove(PeerMessage uri) {}
    public void flush(PeerMessage uri) { verified = Boolean.FALSE; }
    public void registerAs(PeerMessage uri, String var) { outbox.add(var); }
    public void setPriority(PeerMessage uri, int number, boolean var) {}
    public void unregister(PeerMessage uri) {}
    public void setEnabled(PeerMessage uri, boolean var) { verified = Boolean.valueOf(var); }
    public void register(PeerMessage uri) {}
    public void setAddress(String var) {}
    public void ensureRegistered(PeerMessage uri) {}
    public String getAddress() { return ""; }
    public void renameTo(PeerMessage uri, String var) { question = var; }
  }

  /** Delivers queued wire messages both ways until both sides are quiet. */
  private static void pump(Side a, OtrEngine ea, Side b, OtrEngine eb) {
    for (int i = 0; i < 50 && !(a.outbox.isEmpty() && b.outbox.isEmpty()); i++) {
      while (!a.outbox.isEmpty()) {
        eb.decrypt(a.outbox.poll());
      }
      while (!b.outbox.isEmpty()) {
        ea.decrypt(b.outbox.poll());
      }
    }
  }

  @Test
  public void keyExchangeThenEncryptedMessagesAndEnd() throws Exception {
    Side alice = new Side();
    Side bob = new Side();
    OtrEngine a = new OtrEngineImpl(new PeerMessage("alice@localhost", "bob@localhost", "xmpp"), alice);
    OtrEngine b = new OtrEngineImpl(new PeerMessage("bob@localhost", "alice@localhost", "xmpp"), bob);

    a.startSession();
    pump(alice, a, bob, b);
    assertEquals(SessionState.ENCRYPTED, a.getState());
    assertEquals(SessionState.ENCRYPTED, b.getState());
    assertEquals(alice.keys.getPublic(), b.getRemoteKey());

    String wire = a.encrypt("hello bob");
    assertTrue("only OTR data crosses the wire", wire.startsWith("?OTR:"));
    assertTrue(wire.indexOf("hello") < 0);
    assertEquals("hello bob", b.decrypt(wire));
    assertNotEquals("a replayed message is not shown again", "hello bob", b.decrypt(wire));
    pump(alice, a, bob, b);
    assertEquals("hi alice", a.decrypt(b.encrypt("hi alice")));

    a.endSession();
    pump(alice, a, bob, b);
    assertEquals(SessionState.PLAINTEXT, a.getState());
    assertNotEquals(SessionState.ENCRYPTED, b.getState());
  }

  private static boolean verify(String secret, String answer) throws Exception {
    Side alice = new Side();
    Side bob = new Side();
    OtrEngine a = new OtrEngineImpl(new PeerMessage("alice@localhost", "bob@localhost", "xmpp"), alice);
    OtrEngine b = new OtrEngineImpl(new PeerMessage("bob@localhost", "alice@localhost", "xmpp"), bob);
    a.startSession();
    pump(alice, a, bob, b);
    a.verifySecret("favourite colour?", secret);
    pump(alice, a, bob, b);
    assertEquals("the peer is asked the question", "favourite colour?", bob.question);
    b.respondSecret(bob.question, answer);
    pump(alice, a, bob, b);
    assertTrue("the asker learns the outcome", alice.verified != null);
    return alice.verified.booleanValue();
  }

  @Test
  public void secretQuestionVerifiesOnlyTheRightAnswer() throws Exception {
    assertTrue(verify("blue", "blue"));
    assertTrue(!verify("blue", "green"));
  }
}
