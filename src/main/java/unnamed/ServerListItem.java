/*
 * A list screen whose rows are Object arrays, each holding an address, an Integer kind, an
 * optional message marker and an optional display name. Rows arrive through execute and are
 * appended to the current page's MessageBuilder. handleEvent picks the action for an activated row
 * by its kind, usually after a confirmation dialog. onEnter creates the add button, setExpanded
 * places it in the panel's first item, and onItem turns a press on it into the add command.
 */
package unnamed;

public final class ServerListItem extends BaseListScreen
{

  private AlertButton itemListener;

  /**
   * The code parameter is not used; only config reaches the superclass, along with fixed ids.
   */
  public ServerListItem (final short code,final Account config)
  {
    super( (short) 1005,
          (short) 12380,
          config);

    super.setCommands( CommandIds.getListCommands(),
                      null,
                      (short) 12381,
                      (short) 1324,
                      (short) 12385,
                      (short) 12386,
                      (short) 12387,
                      (short) 12388,
                      Account.resourceKeys[14]);
  }

  /**
   * getEntryOrNull is checked first, so getOrCreateEntry here only fetches an existing entry 1005;
   * without one the result is null.
   */
  public final static ServerListItem getInstance ()
  {
    return ObjectAccess.getEntryOrNull( (short) 1005) != null ? (ServerListItem) ObjectAccess.getOrCreateEntry( (short) 1005).
        getScreen() : null;
  }

  protected final CellBase createItem ()
  {
    return new ParticipantRenderer( (short) 11,
                                   (super.getConfig()).getDefaults(),
                                   "Custom_StandardList_Item", true);
  }

  public final void onEnter (final Task task)
  {

    super.onEnter(task);
    // A new button is made on every entry; setExpanded and onItem compare against this exact
    // instance.
    this.itemListener = new AlertButton( (short) 12391,
                                        (short) 1530,
                                        this,
                                        false,
                                        4,
                                        true,
                                        true,
                                        true,
                                        (byte) 0);
  }

  /**
   * The cast requires a MessageBuilder model, which createModel supplies.
   */
  protected final void bindModel (final ListProvider model)
  {
    ((MessageBuilder) model).clear();
  }

  protected final void handleEvent (final Transaction screen)
  {

    Object[] part = (Object[]) screen.getPayload();

    // prefer the display name, fall back to the address
    String name = (String) part[3];

    if (name == null)
    { name = (String) part[0]; }

    // Any row whose column 2 is non-null shows message 12442 and stops, whatever its kind.
    if (part[2] != null)
    { //msg

      AlertDialog.showCodedMessageText( (short) 12442, name);
      return;
    }

    int pos = ( (Integer) part[1]).intValue();

    if (pos == MessageBuilder.KIND_INFO.intValue())
    {

      AlertDialog.showCodedMessageText( (short) 12441, name);

    }
    else if (pos == MessageBuilder.KIND_CHAT.intValue())
    {

      // After confirmation, screen 1008 receives this screen's type id as owner and the row's
      // address as name, and then the two entries are swapped.
      if (AlertDialog.showCodedCheck( (short) 12440, name))
      {

        ChatScreen buddyDetails =
            (ChatScreen) ObjectAccess.getOrCreateEntry( (short) 1008).getController();

        buddyDetails.setOwner( super.getController().getTypeId());
        buddyDetails.setName( (String) part[0]);
        ObjectAccess.swapEntriesKeepState( super.getController().getTypeId(),
                                  (short) 1008);
      }

    }
    else if (pos == MessageBuilder.KIND_REGISTRY.intValue())
    {

      if (AlertDialog.showCodedCheck( (short) 12439, name))
      {

        // A true registry check against a fixed character string shows titled message 12443; a
        // false one shows 12444.
        if ( (super.getConfig()).getRegistry().check(Account.resourceKeys[12],
            "@#|%;/!", (String) part[0], 0))
        {
          AlertDialog.showCodedTitledMessage( (short) -1, (short) 12443, name,
                                             (short) -1);
        }
        else
        {
          AlertDialog.showCodedMessageText( (short) 12444, name);
        }

      }

    }
    else if (pos == MessageBuilder.KIND_PENDING.intValue())
    {

      if (AlertDialog.showCodedCheck( (short) 12438, name))
      {

        // An address already in the pending store shows 12444 and sends no presence.
        if ( (super.getConfig()).getPendingStore().findRecord( (String) part[0]) !=
            null)
        {
          AlertDialog.showCodedMessageText( (short) 12444, name);
          return;
        }

        (super.getConfig()).sendPresenceAll( (String) part[0], true);
      }

    }
    else if (pos == MessageBuilder.KIND_IRC_SERVER.intValue())
    {

      if (AlertDialog.showCodedCheck( (short) 12518, name))
      {

        // A known server is reported with the raw address rather than the display name.
        if (ChatStore.containsIrcServer( (String) part[0], null))
        {
          AlertDialog.showCodedMessageText( (short) 12444,
              (String) part[0]);
          return;
        }

        // A default account row is filled, column 0 is overwritten with the server address, the
        // row is written under "xmppircsrv", and then it is cleared.
        Object[] ob = ChatStore.fillAccountRow(null, super.getConfig(), true);

        ob[0] = (String) part[0];
        Workspace.writeOutputs(false, -1, null, "xmppircsrv", ob, null, true);
        MidletApp.clearArray(ob);
      }

    }
  }

  /**
   * All four arguments are ignored; the config is opened with fixed flags and null values.
   */
  protected final void openItem (final String caption,
                                 final boolean secure, final boolean silent,
                                 final boolean modal)
  {

    (super.getConfig()).open(null, false, false, false, caption, false, null,
                             null, null);
  }

  public final void onItem (final Event event)
  {

    // Identity comparison: only the button created in onEnter maps to the add command.
    if (event == this.itemListener)
    {
      onCommand(super.getAddCommand(), null);
    }
    else
    {
      super.onItem(event);
    }
  }

  public final void execute (final Object[] pending)
  {
    // A row read by the connection is taken in on the event thread, after the item count the
    // screen was told before (postAction 3), and the page it completes is shown from there.
    if (EmtlManager.resolveFlag(true) && !Config.getInstance().isEventThread())
    {
      MidletApp.postEvent(new Runnable() { public void run() { execute(pending); } });
      return;
    }

    // Rows are dropped only when the screen is neither active nor ready.
    if (super.isActive() == false && super.isReady() == false)
    {
      // screen is not shown: only release the rows
      MidletApp.clearArray(pending);
      return;
    }

    try
    {

      // With no current page there is nowhere to append, so the rows are released.
      if (super.getCurrentPage() != null)
      {

        ( (MessageBuilder) super.getCurrentPage().getContent()).append(pending);

        // When the header position reaches the last position, visibility is updated; otherwise
        // action 4 is posted with -1.
        if ( ( (MessageBuilder) super.getCurrentPage().getContent()).getHeader().
            getPosition() == super.getLastPosition())
        {

          super.onVisibilityChanged(false);

        }
        else
        {
          postAction( (short) 4, -1);
        }

      }
      else
      {
        MidletApp.clearArray(pending);
      }

    }
    catch (RuntimeException e)
    {
      // Runtime errors are logged and not rethrown, so the caller continues.
      MidletApp.logError(e);
    }
  }

  /**
   * The button is always removed first, so expanding twice never adds it twice.
   */
  protected final void setExpanded (final boolean expand)
  {

    (super.getPanel().getItemAt(0)).remove(this.itemListener);

    if (expand == true)
    {
      (super.getPanel().getItemAt(0)).add(this.itemListener);
    }
  }

  public final void updateCommands (final boolean permanent)
  {

    super.updateCommands(permanent);

    MainWindow.getInstance().attachComponent(super.getContent(), false);
  }

  protected final void registerCommands ()
  {
  }

  protected final void resetState ()
  {

    // The icon dialog is shown before the superclass resets its state.
    AlertDialog.showCodedTitledIcon( (short) -1, (short) 13646, null,
                                    (short) -1);
    super.resetState();
  }

  protected final ListProvider createModel ()
  {
    // Each call returns a new, separate model.
    return new MessageBuilder();
  }

}
