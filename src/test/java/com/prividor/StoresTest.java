package com.prividor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Bookmarks;
import unnamed.DateTime;
import unnamed.ItemDispatcher;
import unnamed.MessageArchiver;
import unnamed.Workspace;

/** Table rows written through the app's own stores are there, in order, after a restart. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

  /** The texts of the saved-texts view, in the view's order (newest first). */
  private static String texts() {
    Bookmarks rows = MessageArchiver.getDefaultView().getDriver();
    rows.load(null, true);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < rows.count(); i++) {
      out.append(((Object[]) rows.at(i))[0]).append(' ');
    }
    return out.toString().trim();
  }

  @Test
  public void savedTextsKeepTheirOrderDeletesAndEditsAfterRestart() throws Exception {
    AppDriver app = AppDriver.launch();
    for (String text : new String[] {"first", "second", "third"}) {
      MessageArchiver.updateDefaultField(text, null);
      Thread.sleep(1100); // the time column counts seconds
    }
    assertEquals("third second first", texts());
    Bookmarks rows = MessageArchiver.getDefaultView().getDriver();
    Workspace.seekRow("arccprdef", rows.mapIndex(1), null, true);
    assertEquals("third first", texts());
    Object[] row = new Object[16];
    row[7] = "edited";
    row[2] = new DateTime(0L); // now the oldest
    ItemDispatcher.store(row, "arccprdef", MessageArchiver.getDefaultView().getDriver().mapIndex(0), null);
    assertEquals("first edited", texts());

    app.restart();
    assertEquals("first edited", texts());
  }
}
