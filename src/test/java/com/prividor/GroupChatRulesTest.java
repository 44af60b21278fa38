package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.CommandIds;
import unnamed.ConferenceForm;
import unnamed.ObjectAccess;

/** Rules of the room form (1060). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatRulesTest {

  @Test
  public void aRoomAddressWithoutServiceIsRefusedAndNothingIsJoined() {
    AppDriver app = AppDriver.launchIm();
    ConferenceForm form = (ConferenceForm) ObjectAccess.getScreen((short) 1060).getController();
    form.openNewRoom("lobby", (short) 1002);
    ObjectAccess.hideEntry((short) 1002, (short) 1060);
    app.waitForScreen(1060);
    new Thread(() -> form.onCommand(CommandIds.joinRoom(), null)).start();
    app.answer((short) 12529, android.view.KeyEvent.KEYCODE_BACK);
    assertEquals("the form stays open", 1060, app.screen());
    assertNull("no room", AppDriver.account().getConnectionTask().findRoom("lobby"));
  }
}
