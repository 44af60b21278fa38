package com.prividor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.DefinitionTable;
import unnamed.FrenchPack;
import unnamed.Language;
import unnamed.MidletApp;
import unnamed.MultiItemForm;
import unnamed.ObjectAccess;
import unnamed.ParamStore;
import unnamed.ResourceManager;
import unnamed.StandardListForm;

/** A language chosen in the first-run setup (16) is used from the next start on. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

  @Test
  public void frenchChosenAtFirstRunGivesItsPackTextsAndTheEnglishTablesAfterRestart() throws Exception {
    AppDriver first = AppDriver.launch();
    first.waitFor(() -> first.screen() == 16);
    StandardListForm languages = (StandardListForm) ((MultiItemForm) first.form()).getItems().elementAt(2);
    // The list opens as a popup: down to the second language (French), fire to choose it.
    first.focusDown(StandardListForm.class);
    first.key(KeyEvent.KEYCODE_DPAD_CENTER);
    first.key(KeyEvent.KEYCODE_DPAD_DOWN);
    first.key(KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(Language.FRENCH_ID.intValue(), languages.getSelectedIndex());
    first.answering((short) 1711, KeyEvent.KEYCODE_BACK, () -> first.key(KeyEvent.KEYCODE_SOFT_LEFT));
    assertEquals(Language.FRENCH_ID, new ParamStore("core_params").getInteger("ctsys_131", null));

    // A new process reads the string tables afresh.
    java.lang.reflect.Field tables = ResourceManager.class.getDeclaredField("stringTables");
    tables.setAccessible(true);
    ((java.util.Vector) tables.get(null)).clear();
    AppDriver app = first.restart().started();
    assertEquals("Fr", MidletApp.getInstance().getResourceLoader().getCode());
    ObjectAccess.swapEntriesKeepState((short) 569);
    app.waitForScreen(569);
    app.command(DefinitionTable.about());
    app.waitForScreen(9);
    String about = AppDriver.screenText();
    // French has no string tables of its own: the screens read the English ones, and the pack
    // gives its own texts (its trial label).
    assertEquals("the language list names it", "Fran\u00e7ais", ResourceManager.lookupString((short) 1670));
    assertTrue(about, about.contains(new FrenchPack().getStrings()[5]) && about.contains(ResourceManager.lookupString((short) 1245)));
  }
}
