/*
 * Shows and manipulates an image preview inside a RecordForm whose value array holds the image
 * bytes in slot 6 and the image name in slot 2. init builds the view and must run first, since
 * every other method uses it. onResume loads the bytes and can fit the image to the display.
 * onCommand turns menu commands into dispatcher codes 20 to 24, which come back through
 * handleAction to transform the shown icon. The started flag records whether fit-to-screen is
 * active and picks which of fit or original size the image menu offers; dispose nulls the view and
 * context, so no call may follow it.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class ActionHandler  {
   private RecordForm context;
   private InputControlButton view;
   /**
    * URL opened by the open-url command; checkState offers that command only while this is
    * non-null.
    */
   private String pendingUrl;
   /**
    * True while the image is fitted to the display height; onCommand reads it to offer "original
    * size" instead of "fit to screen".
    */
   private boolean started;


  public ActionHandler(){};
  public ActionHandler(RecordForm context) {
    started = false;
    this.context = context;
  }
  /**
   * Re-reads the characters as ISO-8859-1 bytes and decodes those bytes as UTF-8, repairing text
   * whose UTF-8 bytes were taken one char per byte; if either charset is unsupported, the input
   * comes back unchanged.
   */
  public static String fixUtf8(String text) {
    try {
      text = new String(text.getBytes("ISO-8859-1"), "UTF-8");
    } catch (UnsupportedEncodingException ex) {}
    return text;
  }
  /**
   * Creates the view and places it, so it must run before handleAction, onResume, load or any
   * other method that uses the view.
   */
  public final void init() {
    context.getPreviewScreen().setLayout(new BorderLayout());

    view = new InputControlButton(context, context, null, context, false, false);

    DialogBuilder.setBorderWidth(view, 4);

    view.registerSelf();

    view.disablePressable(false);
    view.setScaleSize(-1, -1);
    view.applyImageStyle(false, false);

    DialogBuilder.refreshCommandLayout(view);

    context.setScrollable(true);
    context.setFocusable(true);
    context.setWrapped(false);

    // The view is added to the preview screen's centre only in mode -1; other modes leave its
    // placement to code outside this class.
    if (context.getMode() == -1) {
      context.getPreviewScreen().add((Object) "Center", (Component) view);
    }
  }
  /**
   * Each transform starts from the icon currently bound to the view, so zooms and rotations
   * accumulate until action 24 rebuilds the icon from the stored bytes.
   */
  public final void handleAction(int action, Task task) {

    switch (action) {

      // 20/21 zoom in or out by 30 percent, 22 rotate, 23 fit to the display height, 24 original image
      case 20:
      case 21:
      case 22:
      case 23:
      case 24: {

        // The status is reset and a message shown before the possibly slow image work; a null task
        // or task state skips this step.
        if ((task != null) && (task.getState() != null)) {
          task.getState().setStatus(0, null, null);
          task.getState().setMessage(ResourceManager.lookupString((short)1125));
        }


        Icon renderable =(Icon)view.getBinding().getValue();
        Icon ico = null;

        if (action == 20 || action == 21) {
          // The width change is computed as 30 * width / 100 in integer arithmetic. For width 200,
          // action 20 gives 200 + 60 = 260 and action 21 gives 200 - 60 = 140; for width 7 the
          // change is 210 / 100 = 2, so zoom in gives 9.
          ico = renderable.scaleToWidth(renderable.getWidth() + ((action == 20 ? 30 : -30) * renderable.getWidth() / 100));
        } else {

          // Action 23 fits the icon to the display height minus 4, action 24 decodes the original
          // bytes from slot 6 again, and the remaining case, 22, rotates by 90 degrees, with each
          // press adding another quarter turn.
          if (action == 23) ico = DialogBuilder.applyImageVariant(renderable, Config.getInstance().getHeight() - 4);
          else if (action == 24) {
            ico = Icon.fromBytes((byte[])((Object[])context.getValues())[6], 0, ((byte[])((Object[])context.getValues())[6]).length);
          } else ico =  renderable.rotate(90);

        }
        // The new icon replaces the shown one, so the next action works from this result.
        view.setValue(ico);
      }break;

      default:
        break;
    }

  }
  /**
   * Does nothing when slot 6 holds no bytes. Otherwise it loads the image, puts the image menu in
   * command slot 2 and fits the image when the stored preference is set or the form is not in mode
   * -1; when not fitting, a set started flag is cleared.
   */
  protected final void onResume(Task task) {
    if ((byte[])((Object[])context.getValues())[6] != null) {
      load(true);
      context.getCommandBar().setCommand(DefinitionTable.imageMenuCommand(), 2);

      if (MidletApp.getInstance().getPreferences().getBoolean(MidletApp.getInstance().resourceKeys[56], MidletApp.booleanFalse) || context.getMode() != -1) {
        handleAction(23, task);
        started = true;
      }
      else if (started)
        started = false;
    }
  }

  public final void setPendingUrl(String value) {
    pendingUrl = value;
  }

  /**
   * Menu commands are not acted on here directly but sent through the command bar's dispatcher as
   * codes 20 to 24, which reach handleAction.
   */
  public final void onCommand(Command command) {

    if (view.getImageData() != null && ((String)((Object[])context.getValues())[1]) == null) {
      DateTime dt = new DateTime();
      String n = dt.formatStyle(7) + MediaUtils.getExtension((String)((Object[])context.getValues())[2]);

    }

    // The image menu is rebuilt on each opening, so the fit or original entry always matches the
    // current started flag.
    if (command == DefinitionTable.imageMenuCommand()) {
      MainWindow.getInstance().clearItems();

      if (!started)
        MainWindow.getInstance().addItem(DefinitionTable.fitToScreenCommand());
      else MainWindow.getInstance().addItem(DefinitionTable.originalSizeCommand());

      MainWindow.getInstance().addItem(DefinitionTable.zoomInCommand());
      MainWindow.getInstance().addItem(DefinitionTable.zoomOutCommand());
      MainWindow.getInstance().addItem(DefinitionTable.rotateCommand());

      MainWindow.getInstance().dispatchWithMenu(context.getCommandBar(), context, null, null, DefinitionTable.imageMenuCommand());

    } else if (command == DefinitionTable.originalSizeCommand()) // original plain
    {
      // The flag is cleared before dispatching code 24, so the next image menu offers fit to
      // screen again.
      started = false;

      context.getCommandBar().getDispatcher().dispatch((short)24, (short)1, false, (short)-1, (short)-1, null);
    } else if (command == DefinitionTable.zoomInCommand()) // increase
    {
      context.getCommandBar().getDispatcher().dispatch((short)20, (short)1, false, (short)-1, (short)-1, null);
    } else if (command == DefinitionTable.imageActionCommand()) {
      DialogBuilder.handleCommand(view, DefinitionTable.imageActionCommand());
    } else if (command == DefinitionTable.zoomOutCommand()) // decrease
    {
      context.getCommandBar().getDispatcher().dispatch((short)21, (short)1, false, (short)-1, (short)-1, null);
    } else if (command == DefinitionTable.rotateCommand()) // rotate
    {
      context.getCommandBar().getDispatcher().dispatch((short)22, (short)1, false, (short)-1, (short)-1, null);
    } else if (command == DefinitionTable.fitToScreenCommand()) {
      // The flag is set before dispatching code 23, so the next image menu offers original size.
      started = true;

      context.getCommandBar().getDispatcher().dispatch((short)23, (short)1, false, (short)-1, (short)-1, null);
    } else if (command == DefinitionTable.openUrlCommand()) {

      MidletApp.openUrl(pendingUrl);
    }
  }

  /**
   * Writes the view's current bytes and name back into slots 6 and 2, keeping the form's values in
   * step with an image picked through the view.
   */
  public final void onSelection(Component comp) {

    if (comp == view) {
      ((Object[])context.getValues())[6] = view.getImageData();
      ((Object[])context.getValues())[2] = view.getImageName();
    }
  }
  /**
   * Slot 6 must hold bytes, because their length is read; onResume checks this before calling.
   * With fit false, the view is also moved to the background.
   */
  public final void load(boolean fit) {
    view.setImageData((byte[])((Object[])context.getValues())[6]);
    view.setImageName((String)((Object[])context.getValues())[2]);

    view.setValue(Icon.fromBytes((byte[])((Object[])context.getValues())[6], 0, ((byte[])((Object[])context.getValues())[6]).length));
    if (!fit)
      view.moveToBackground();
  }
  /**
   * Adds the image commands only while the preview screen is current and an image is present; the
   * open-url command is added only when a URL is pending.
   */
  public final void checkState() {
    if (context.getCurrentScreen() == context.getPreviewScreen())
      if (((Object[])context.getValues())[6] != null) {
        context.getCommandBar().addCommand(DefinitionTable.imageMenuCommand(), 3);
        context.getCommandBar().addCommand(DefinitionTable.imageActionCommand(), 8);

        if (pendingUrl != null)context.getCommandBar().addCommand(DefinitionTable.openUrlCommand(), 3);
      }
  }
  /**
   * After this, view and context are null, so any later call on this handler fails.
   */
  public final void dispose() {
    view.release();
    view = null;


      context = null;
    }
  
  public final InputControlButton getView() {
	  return view;
  }
}
