/*
 * Shows one archived conversation from a record row that setParams supplies, together with that
 * row's position. onEnter builds the header and footer labels. onPause fills them from the row and
 * turns each archive row into a chat bubble entry. notifyEvent with type 0 deletes the row,
 * onCommand exports it or asks for a retry, and fillPacket copies its fields into an Attachment.
 * setParams must run before onPause, fillPacket, onCommand and notifyEvent, which read params or
 * index, and onEnter must run before onPause, which uses the fields it creates.
 */
package unnamed;

import java.util.Vector;

public final class ServerInfoPanel extends ChatArchivePanel
{

  private MenuItem statusField;
  private MenuItem iconField;
  private MenuItem titleField;
  private MenuItem subtitleField;
  private MenuItem detailField;
  private Object[] params;
  private int index;

  /**
   * Both arguments are ignored; the superclass always gets the same fixed ids and true.
   */
  public ServerInfoPanel (short type, short code)
  {
    super( (short) 1022,
          (short) 12614,
          true);

  }

  public Icon buildLayout ()
  {

    return ChatBubbleConfig.createBubbleImage( (short) 7, false);
  }

  public void notifyEvent (final int type, final Task worker,
                           final Object payload)
  {

    // Type 0 deletes the shown row; every other type goes to the superclass unchanged.
    if (type == 0)
    {

      SortCursor chat = Accounts.openMucView();
      // The local index shadows the field: the raw position reads the row, while the translated
      // result row is used for removal and notification.
      int index = chat.getResultRow(this.index);

      Object[] ob = (Object[]) chat.getDriver().getRow(this.index);
      // Column 6 of the row holds the account string that removeRow needs.
      String account = (String) ob[6];

      Accounts.removeRow(chat.getDriver(), index, account, worker);

      // The view is replaced by its driver's source, so listeners of the underlying table receive
      // MODE_SEEK at the translated row.
      chat = chat.getDriver().getSource();

      chat.getTable().notifyListeners(worker, Workspace.MODE_SEEK, index, null);

    }
    else
    {
      super.notifyEvent(type, worker, payload);
    }
  }

  public void onEnter (final Task worker)
  {
    super.onEnter(worker);

    // The labels are created only here, so onPause would fail on null fields if onEnter had not
    // run first.
    this.iconField = new MenuItem();
    this.statusField = new MenuItem();
    this.titleField = new MenuItem();
    this.subtitleField = new MenuItem();
    this.detailField = new MenuItem();

    // The status label is a separate new item, not statusField.
    super.setStatusLabel(new MenuItem());

    Panel headerPanel = new Panel();

    headerPanel.setLayout(new BorderLayout());
    headerPanel.add("Center", this.titleField);
    headerPanel.add("East", this.iconField);

    Panel footerPanel = new Panel();
    footerPanel.setLayout(new BorderLayout());
    footerPanel.add("West", this.statusField);
    footerPanel.add("Center", this.subtitleField);
    footerPanel.add("East", this.detailField);

    // The title uses inset 0; the subtitle, detail and status labels all use inset 1.
    DialogBuilder.setIcon(this.titleField,
                          ChatBubbleConfig.getInset( (short) 0));
    DialogBuilder.setIcon(this.subtitleField,
                          ChatBubbleConfig.getInset( (short) 1));
    DialogBuilder.setIcon(this.detailField,
                          ChatBubbleConfig.getInset( (short) 1));
    DialogBuilder.setIcon(super.getStatusLabel(),
                          ChatBubbleConfig.getInset( (short) 1));

    DialogBuilder.setTextStyleByKey(this.detailField, "Custom_TextDetails");
    DialogBuilder.setTextStyleByKey(this.subtitleField, "Custom_TextDetails");
    super.getContentPanel().add("North", headerPanel);
    super.getContentPanel().add("South", footerPanel);

    DialogBuilder.setBorderSizes(super.getContentPanel(), 0xff, 0);

    DialogBuilder.setSpacingFromResource(super.getContentPanel(), (short) 2,
                                         (short) 3);

    super.getContentPanel().getLayout().setSpacing(0, 2);

  }

  /**
   * Slots 2 to 4 take record columns 0, 2 and 1 in that order, and slot 7 takes column 3. Slot 6
   * gets a one-element list holding params[2], so setParams must have run. Slots 9, 10 and 14 are
   * left as they were.
   */
  public void fillPacket (Attachment packet, Object[] record)
  {

    packet.getSlots()[0] = Attachment.STATE_IDLE;
    packet.getSlots()[1] = new Integer(2);

    packet.getSlots()[2] = record[0];
    packet.getSlots()[3] = record[2];
    packet.getSlots()[4] = record[1];

    StringList authorUid = new StringList();

    authorUid.add( (String) params[2]);

    packet.getSlots()[6] = authorUid;
    packet.getSlots()[5] = null;
    packet.getSlots()[7] = record[3];

    packet.getSlots()[8] = null;

    packet.getSlots()[11] = null;
    packet.getSlots()[12] = null;
    packet.getSlots()[13] = null;
    packet.getSlots()[15] = null;

  }

  public void onCommand (final Command command, final Object override)
  {
    // Save exports params into a fresh Attachment, flattens it into a 7-element array and passes
    // that to the action handler along with this panel's dispatcher.
    if (command == DefinitionTable.getSaveCommand())
    {

      Attachment attachment = new Attachment();
      ChatStore.exportRowsToFile(this.params, attachment, null);

      Object[] part = new Object[7];
      attachment.exportTo(part);

      EmtlManager.getInstance().handleAction(null, part, command,
                                     (super.getDispatcher()),
                                     null);
    }
    else if (command == DefinitionTable.getRetryCommand())
    {

      // Retry is dispatched only when confirmation dialog 1073 returns true.
      if (AlertDialog.showCodedCheck( (short) 1073, null))
      {

        super.getDispatcher().getRouter().dispatch( (short) 0, (short) 1, false,
                                           super.getTargetId(), (short) 1, null);
      }

    }
    else
    {
      super.onCommand(command, override);
    }

  }

  /**
   * The params columns read here are: 0 an Integer type for the icon, 1 an Integer, 2 the subtitle
   * string, 3 a DateTime, 5 the title string and 6 the account key.
   */
  public void setParams (Object[] params, int position)
  {
    this.params = params;
    this.index = position;
  }

  /**
   * An item counts as valid only when its column 1 is non-null.
   */
  public boolean isValidItem (Object item)
  {

    return ( (Object[]) item)[1] != null;
  }

  public void onRefresh ()
  {
    super.onRefresh();

  }

  public boolean isSelectable (Object item)
  {
    return false;
  }

  public void onPause (final Task worker)
  {

    this.iconField.setIcon(ListNodePanel.
                           getTypeIcon( ( (Integer) this.params[0]).intValue()));
    int notice = ( (Integer) this.params[1]).intValue();

    int communication = MessageBuilder.KIND_CHAT.intValue();

    this.statusField.setIcon(ResourceManager.
                             getImage( (short) 12033, (short) 0, true));

    this.titleField.setCaption( (String) params[5]);
    this.subtitleField.setCaption( (String) params[2]);
    // Any exception while formatting params[3], for example when it is null or not a DateTime,
    // leaves the detail caption null instead.
    try
    {
      this.detailField.setCaption( ( (DateTime) params[3]).formatStyle(4));
    }
    catch (Exception e)
    {
      this.detailField.setCaption((String) null);
    }

    // The archive is the driver of the chat view for the account in params[6]. It is loaded before
    // its size sets the progress range.
    super.setArchive(Accounts.openChatView( (String) this.params[6]).
                     getDriver());

    super.getArchive().load(worker, false);

    // The progress range is set only when the worker has a state. For example, 5 rows give the
    // range 0 to 4, and the loop reports positions 0 to 4.
    if (Task.getTaskState(worker) != null)
    {
      worker.getState().setRange(2, new LongRange(0L,
          (super.getArchive()).size() - 1), null);
    }
    Object[] chunk = null;

    super.getPager().reset();

    for (int xindex = 0; xindex < super.getArchive().size(); xindex++)
    {

      // each entry refers to the date of the previous one
      DateTime reference = null;

      if (chunk != null)
      {
        reference = (DateTime) chunk[0];
      }

      Vector entries = super.getEntries();

      // Each archive row holds a DateTime in column 0, strings in columns 1 and 3, and a Boolean
      // flag in column 2.
      Object[] ob = (Object[]) super.getArchive().get(xindex);
      entries.addElement( (super.getPager()).
                         buildEntry( (DateTime) ob[0], reference,
                                    ( (Boolean) (ob[2])).booleanValue(), false,
                                    (String) ob[1],

                                    (String) ob[3], null, null, null, null, null,
                                    null, -1, null, true,
                                    ChatBubbleConfig.getBubbleWidth(null), null,
                                    -1));
      // The current row is kept so the next pass can use its date; the first entry gets a null
      // reference.
      chunk = (Object[]) super.getArchive().get(xindex);
      if (Task.getTaskState(worker) != null)
      {
        worker.getState().setPosition(xindex);
      }

    }

    (super.getPager()).setBubbleStyle(ChatBubbleConfig.keys[5],
                                      ChatBubbleConfig.modeDefault);
    (super.getPager()).updateItems(super.getEntries(), super.getArchive());
    // The status is updated only after the style and items have been pushed to the pager.
    super.updateStatus();
  }

  public String getItemLabel (final int index)
  {
    return (super.getPager()).getLabel(index);
  }

  public boolean isLocked ()
  {
    return false;
  }

}
