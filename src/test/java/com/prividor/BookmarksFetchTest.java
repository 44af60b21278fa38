package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Account;
import unnamed.Accounts;
import unnamed.Bookmarks;
import unnamed.Commands;

/** The bookmarks list fetches the bookmarks kept in the server's private storage. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksFetchTest {

  @Test
  public void bookmarksOnTheServerAreReadBackIntoTheList() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    // Another client of the same user stores a bookmark, to be joined at login.
    Peer same = new Peer(account.getUserName(false));
    same.send("<iq type='set' id='s1'><query xmlns='jabber:iq:private'><storage xmlns='storage:bookmarks'>"
        + "<conference jid='lounge@conference.localhost' name='Lounge' autojoin='1'><nick>ada</nick></conference>"
        + "</storage></query></iq>");
    same.expect("id='s1'");
    // The bookmarks list's menu: fetch from the server.
    BookmarksTest.openBookmarks(app);
    app.command(Commands.voidRequest());
    app.waitFor(() -> BookmarksTest.bookmarks().contains("lounge@conference.localhost"));
    app.settle(); // the list's view reloads as the fetched rows are written; it is read after
    // Its stored record (as the export reads it): name, join at login, nick.
    Object[] record = new Object[19];
    Bookmarks list = Accounts.openProfileView("xmpp_bcht").getDriver();
    unnamed.Workspace.runStatement("xmpp_bcht", null, list.mapIndex(0), record, null);
    assertEquals("Lounge", record[1]);
    assertEquals(Boolean.TRUE, record[4]);
    assertEquals("ada", record[7]);
  }

  /** 1012's Server storage, Fetch bookmarks: the notice reads as done, painted whole. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void aFetchReadsAsDone() throws Exception {
    AppDriver app = AppDriver.launchIm();
    app.loggedInAccount();
    BookmarksTest.toBookmarks(app);
    app.tapCommand(Commands.presenceMenu());
    app.choose(Commands.voidRequest());
    // A notice that goes by itself: looked for at each step of the clock.
    app.waitFor(() -> AppDriver.dialogText().contains("Bookmarks fetched"));
    assertTrue("painted whole", BookmarksTest.paintedWhole(app, "Bookmarks fetched") > 20);
  }

  /** A fetched bookmark's form (1011, its row tapped) paints its nickname, and Save keeps it on the server. */
  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  public void aFetchedBookmarksNicknameIsShownAndKeptBySave() throws Exception {
    AppDriver app = AppDriver.launchIm();
    Account account = app.loggedInAccount();
    Peer same = new Peer(account.getUserName(false));
    same.send("<iq type='set' id='s1'><query xmlns='jabber:iq:private'><storage xmlns='storage:bookmarks'>"
        + "<conference jid='nest@conference.localhost' name='Nest'><nick>wren</nick></conference></storage></query></iq>");
    same.expect("id='s1'");
    BookmarksTest.toBookmarks(app);
    app.tapCommand(Commands.presenceMenu());
    app.choose(Commands.voidRequest());
    // As the user waits: for the notice, which comes once the rows are written (the list's stored
    // view, opened from this thread meanwhile, could be dropped under the reader writing to it).
    app.waitFor(() -> AppDriver.dialogText().contains("Bookmarks fetched"));
    app.settle(); // the list's view reloads as the fetched rows are written
    unnamed.Transaction list = app.focusScreenList();
    app.tapRow(list, list.getItemAt(0));
    app.waitForScreen(1011);
    unnamed.Component nick = AppDriver.findIn((unnamed.Component) unnamed.MainWindow.getInstance().getCurrent().getController().getRootPanel(), c -> "wren".equals(c.getText()));
    assertTrue("the nickname painted", nick != null && app.paintedText(nick) > 20);
    app.tapCommand(((unnamed.ConferenceForm) app.form()).getPrimaryTag());
    app.waitFor(() -> AppDriver.dialogText().contains("Bookmarks saved"));
    String in = BookmarksTest.stored(same, "s2");
    assertTrue(in, in.contains("<nick>wren</nick>"));
  }
}
