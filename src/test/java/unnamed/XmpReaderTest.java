package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import org.junit.Test;

/** The stream reader under the XMPP parser: text, skips and entity-split text. */
public class XmpReaderTest {

  private static XmpReader reader(String xml) throws Exception {
    XmpReader reader = new XmpReader(true, false, false, false, 1024, null);
    reader.getParser().setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
    return reader;
  }

  @Test
  public void readsMessageTextAfterSkippingUnknownChildren() throws Exception {
    XmpReader r = reader("<message from='b@localhost'><x xmlns='jabber:x:event'><composing/></x>"
        + "<body>fish &amp; chips</body></message>");
    XmpNode node = r.getReader();
    assertEquals(2, node.nextTag());
    assertEquals("message", node.getName());
    assertEquals("b@localhost", node.getAttributeValue(null, "from"));
    assertEquals(2, node.nextTag());
    assertEquals("x", node.getName());
    r.skipElement();
    assertEquals(2, node.nextTag());
    assertEquals("body", node.getName());
    assertEquals("fish & chips", r.readAllText());
  }

  @Test(timeout = 5000)
  public void skipUntilEndStopsAtTheNamedEndTag() throws Exception {
    XmpReader r = reader("<iq><query xmlns='jabber:iq:roster'><item jid='a@b'/><item jid='c@d'/>"
        + "</query><next/></iq>");
    XmpNode node = r.getReader();
    node.nextTag();
    node.nextTag();
    r.skipUntilEnd(null, "query");
    assertEquals(2, node.nextTag());
    assertEquals("next", node.getName());
  }
}
