/*
 * Turns chat messages into laid-out MessageView entries for a selectable list, and answers clicks
 * on them with command menus or a popup. Each constructor binds the list to one host, either an
 * archive panel or a live chat panel, and most later branches choose their behaviour by testing
 * which of `archive` and `live` is non-null. buildTextEntry and buildBubbleEntry read display
 * preferences from ChatBubbleConfig, such as view mode, timestamp switches and paddings. They
 * append header, avatar, name, icons and body to a fresh MessageView and finish with finishLayout.
 * handleClick either fills the main window's menu or, for an embedded live chat in mode 2,
 * collects commands in items3 and opens a CommandPopup. The trailing public methods forward to
 * these methods or to the superclass under other names.
 */
package unnamed;

import java.util.Vector;

public final class ChatTextItem
  extends SelectableList
{
  /**
   * Label for the local user, looked up once in setup. It replaces or is appended to the sender
   * name of own messages, and onDeactivate sets it back to null.
   */
  private String selfName;
  /**
   * Host when built for the archive. It is null for a live list and after onDeactivate, and
   * handleClick and onItemChanged test it to pick the archive path.
   */
  private ChatArchivePanel archive;
  /**
   * Host when built for a live chat. It is null for an archive list and after onDeactivate, and
   * several handleClick branches require it to be non-null.
   */
  private ChatPanel live;
  /**
   * Written before the timestamp whenever the layout spacing is 0. This class never reassigns it
   * or separator, so such a timestamp reads as the formatted date followed by one space.
   */
  private String prefix = "";
  private String separator = " ";
  /**
   * Registry key of the style used for inline (system) lines, in both builders and in
   * buildTextEntry's detail text.
   */
  private String detailsStyleKey = "Custom_TextDetailsLight";
  /**
   * Popup target remembered from the last popup build. When handleClick is reached with a null
   * item, it reuses this and lastOwner, as long as the item still reports isActive.
   */
  private Attachment lastItem;
  private CommandListener lastOwner;
  /**
   * Commands that addChild gathers for the popup's bar. The popup branch of handleClick empties it
   * before refilling it, so it only ever holds the commands of the latest build.
   */
  private Vector items3 = new Vector();

  public ChatTextItem(ChatArchivePanel panel)
  {
    super("Custom_Chat_Text_Archive");
    archive = panel;
    // Runs after archive is assigned, because setup tells the two hosts apart by comparing its
    // argument with this field.
    setup(archive);
  }

  public ChatTextItem(ChatPanel panel)
  {
    super("Custom_Chat_Text_Live");
    live = panel;
    // Only the live list refreshes its overlay here; the archive constructor does not.
    super.refreshOverlay(true);
    // Runs after live is assigned, because setup calls live.getContext() on this path.
    setup(live);
  }

  private void setup(Panel panel)
  {
    // Shared set-up for both constructors: wrapping, fill, the local user's label, the available
    // width and the listener.
    setWrapping(true);

    DialogBuilder.setFillByResource(this, (short)1);
    selfName = ResourceManager.lookupString((short)12924);

    // Must run before any entry is built: both builders size each entry from getAvailableSpace.
    super.updateAvailableSpace(panel);
    // This is an identity test. The archive constructor passes archive itself, so it holds; in the
    // live constructor archive is still null and the panel is not, so the listener comes from
    // live's context.
    if (panel == archive)
      super.setListener((MenuPanel)MainWindow.getInstance());
    else
      super.setListener(live.getContext());
  }

  /**
   * Builds one plain chat line. It first splits the raw text from the body shown. Then it picks
   * gap and border from the view mode, adds an optional date header, timestamp, avatar, flag and
   * sender name, and then the body, or its "/me" form through tryEmote. Status, image preview and
   * file details follow. An inline entry skips names and media and gets only an optional state
   * icon, a badge and the body in the detail style.
   */
  public final MessageView buildTextEntry(DateTime dateTime1, DateTime dateTime2, boolean selfMessage, boolean inline, String displayName, String removeCode, Icon avatar, Icon flag, String mime, String fileName, Long fileSize, byte[] imageData, int iconKind, String status, boolean showTimestamp, int maxWidth, String extraCode, int state)
  {
    int accent = super.getFontMetrics().getHeight();
    boolean hasBadge = false;

    String body = null;
    // When extraCode occurs in removeCode, the body shown is the text without it, and the full
    // text is kept for appendText. For example, removeCode "hi [x]" with extraCode "[x]" shows "hi
    // " and appends "hi [x]". removeCode must be non-null whenever extraCode is, since indexOf is
    // called on it.
    if ((extraCode != null) && (removeCode.indexOf(extraCode) != -1))
    {
      try {
        body = StringUtil.replace(removeCode, extraCode, "");
      } catch (Exception e) {
        // If replace throws, the body falls back to the unchanged text; removeCode stays set, so
        // it is still appended raw.
        MidletApp.logError(e);
        body = removeCode;
      }
    }
    else
    {
      body = removeCode;
      // Without a stripped code there is no separate raw text, so the appendText step below adds
      // nothing.
      removeCode = null;
    }

    // A status equal to localized string 13912 adds badge image 1325 before the body, and the
    // status text is still written further down.
    if ((status != null) && (status.equals(ResourceManager.lookupString((short)13912))))
      hasBadge = true;
    // Paddings come from preferences, with theme defaults: itemPadding is used for the body and
    // header insets, and timePadding for the date header and, in top or compact mode, the name.
    short itemPadding = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[31], ThemeConfig.levelOne).shortValue();
    short timePadding = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[36], ThemeConfig.levelTwo).shortValue();

    int viewMode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[5], ChatBubbleConfig.modeCompact);

    MessageView panelEntry = new MessageView(ThemeConfig.buildIconForKey((short)22));

    if (removeCode != null)
      panelEntry.appendText(removeCode);

    Icon kindIcon = null;

    // Only iconKind 0, 1 and 2 pick an icon. Any other value, such as -1, leaves kindIcon null,
    // and no kind block is added.
    if (iconKind == 0)
      kindIcon = ResourceManager.getImage((short)1116, (short)0, true);
    else if (iconKind == 1)
      kindIcon = ResourceManager.getImage((short)1117, (short)0, true);
    else if (iconKind == 2) {
      kindIcon = ResourceManager.getImage((short)1118, (short)0, true);
    }

    int gap = 0;
    int borderWidth = 0;
    int spacing = 0;

    // The default mode gets gap 1, border 1 and spacing 0. Top and compact modes get 4, 3 and 2.
    // Every other mode, which includes the bubble modes, gets 4, 3 and 0. A spacing other than 0
    // makes the timestamp a bare time, with the spacing passed to addText instead of prefix and
    // separator.
    if (viewMode == ChatBubbleConfig.modeDefault.intValue())
    {
      gap = 1;
      borderWidth = 1;
      spacing = 0;
    } else if ((viewMode == ChatBubbleConfig.modeTop.intValue()) || (viewMode == ChatBubbleConfig.modeCompact.intValue()))
    {
      gap = 4;
      borderWidth = 3;
      spacing = 2;
    } else {
      gap = 4;
      borderWidth = 3;
      spacing = 0;
    }

    if (viewMode == ChatBubbleConfig.modeCompact.intValue())
      panelEntry.setSelected(true);

    // The entry is narrower than the list by the border on both sides: with 240 pixels available
    // in top mode, 240 - 3*2 = 234.
    panelEntry.setWidth(super.getAvailableSpace() - borderWidth * 2);

    panelEntry.setGap(gap);

    panelEntry.setBackgroundColor(-1);

    panelEntry.setInlineItems(EmoticonSet.getCodes());
    // The scaled emoticon icons are only read after EmoticonSet.load has run. The codes set just
    // before pair with those icons.
    EmoticonSet.load();
    panelEntry.setInlineItems(EmoticonSet.getScaledIcons());

    // Leading space owed to the next text when an avatar block comes before it. It is reset once
    // the timestamp has used it.
    String emojiGap = "";

    if (!inline)
    {
      // In the default mode the avatar goes before the timestamp. The other modes add it after the
      // timestamp, further down.
      if ((avatar != null) && (viewMode == ChatBubbleConfig.modeDefault.intValue())) {
        ItemIcon icon = panelEntry.appendBlock(avatar, false, false);
        if (icon != null) {
          icon.setUserData(displayName);
        }
      }
      if (avatar != null) {
        emojiGap = " ";
      }
    }

    // A preference read under the name isToday. When it is on, a date header can appear and the
    // timestamp keeps its short style even for older messages.
    boolean isToday = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[57], MidletApp.booleanFalse);

    DateTime referenceDate = new DateTime();
    String detailsKey;
    if (inline)
      detailsKey = detailsStyleKey;
    else
      detailsKey = "Custom_TextDetails";
    // A header is added when the preference is on and either both dates are given and fall on
    // different days, or dateTime2 is null and dateTime1 is not today. For example, dateTime2 null
    // and dateTime1 yesterday gives a header; dateTime1 null with dateTime2 set gives none.
    if ((isToday) && (((dateTime2 != null) && (dateTime1 != null) && (!DateTime.isSameDay(dateTime2, dateTime1))) || ((dateTime2 == null) && (!DateTime.isSameDay(referenceDate, dateTime1)))))
    {
      panelEntry.addHeader(dateTime1, timePadding);
    }

    if (ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[3], MidletApp.booleanFalse))
    {
      int formatStyle = 6;
      // Style 12 replaces style 6 only for a message from another day while the header preference
      // is off; with a header, the short style is kept.
      if ((!DateTime.isSameDay(referenceDate, dateTime1)) && (!isToday))
      {
        formatStyle = 12;
      }

      if (viewMode == ChatBubbleConfig.modeDefault.intValue()) {
        // With spacing 0 the text is emojiGap + prefix + time + separator. Otherwise it is the
        // time alone, and the spacing value goes to addText as its own argument.
        panelEntry.addText(spacing == 0 ? emojiGap + prefix + dateTime1.formatStyle(formatStyle) + separator : dateTime1.formatStyle(formatStyle), ThemeConfig.resolveInsetFor((short)23, itemPadding), null, Registry.getInstance().find(detailsKey).getValue(), (short)spacing, false, false, null, null);
      }
      else {
        panelEntry.addText(spacing == 0 ? emojiGap + prefix + dateTime1.formatStyle(formatStyle) + separator : dateTime1.formatStyle(formatStyle), ThemeConfig.resolveInsetForAlt((short)25, timePadding), null, Registry.getInstance().find(detailsKey).getValue(), (short)spacing, false, false, null, null);
      }

      // The avatar's gap has now been written in front of the timestamp, so the name that follows
      // gets no extra space.
      emojiGap = "";
    }

    if (!inline)
    {
      // Non-default modes place the avatar here, after the timestamp and before the name.
      if ((avatar != null) && (viewMode != ChatBubbleConfig.modeDefault.intValue())) {
        ItemIcon itemIcon = panelEntry.appendBlock(avatar, false, false);
        if (itemIcon != null) {
          itemIcon.setUserData(displayName);
        }
      }
      if (selfMessage)
      {
        // An own message always reaches the named branch below: "Ann" becomes "Ann(" + selfName
        // + ")", and no name selfName alone (as Attachment.formatSummary writes it).
        displayName = displayName == null ? selfName : new StringBuffer().append(displayName).append("(").append(selfName).append(")").toString();
      }
      // With no name, which means a peer message without displayName, the else branch further down
      // writes the body alone in the detail style.
      if (displayName != null) {
        if (flag != null) {
          panelEntry.appendBlock(flag, true, false);
        }
        // The default mode writes the name and the body on one row; top and compact put the name
        // on its own row. In any other mode this branch adds neither name nor body.
        if (viewMode == ChatBubbleConfig.modeDefault.intValue())
        {
          // The name ends in ">" here, so "Ann" is written as "Ann>".
          panelEntry.addText(emojiGap + displayName + ">", ThemeConfig.resolveInsetFor((short)23, itemPadding), null, Registry.getInstance().find("Custom_TextHeader").getValue(), (short)0, false, false, null, null);

          if (kindIcon != null) {
            panelEntry.appendBlock(kindIcon, false, false);
          }
          // tryEmote writes "* name text" for a body starting with "/me ". In that case the badge
          // and the plain body are skipped.
          if (!tryEmote(body, displayName, panelEntry, ThemeConfig.resolveInsetFor((short)53, itemPadding), super.getFontMetrics().getHeight()))
          {
            if (hasBadge) {
              panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
            }

            panelEntry.addText(body, 
              ThemeConfig.resolveInsetFor((short)22, itemPadding), 
              null, accent, 
              (short)0, true, true, null, null); } 
        }
        else if ((viewMode == ChatBubbleConfig.modeTop.intValue()) || (viewMode == ChatBubbleConfig.modeCompact.intValue()))
        {
          if (viewMode == ChatBubbleConfig.modeTop.intValue()) {
            // Only top mode paints the entry with the top background colour; compact leaves the
            // fill unchanged.
            panelEntry.setNormalFill(StyleRegistry.getInstance().find("Custom_Chat_Text_TopBackgroundColor").getValue());
          }

          panelEntry.addText(emojiGap + displayName, ThemeConfig.resolveInsetForAlt((short)23, timePadding), ThemeConfig.resolveInsetForAlt((short)23, timePadding), Registry.getInstance().find("Custom_TextHeader").getValue(), (short)0, false, false, null, null);

          // Ends the name's row, so the kind icon and the body start on the next row.
          panelEntry.closeRow();

          if (kindIcon != null) {
            panelEntry.appendBlock(kindIcon, false, false);
          }

          if (!tryEmote(body, displayName, panelEntry, ThemeConfig.resolveInsetFor((short)53, itemPadding), super.getFontMetrics().getHeight()))
          {
            if (hasBadge) {
              panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
            }

            panelEntry.addText(body, 
              ThemeConfig.resolveInsetFor((short)22, itemPadding), 
              null, accent, 
              (short)0, true, true, null, null);
          }
        }
      }
      else
      {
        if (kindIcon != null) {
          panelEntry.appendBlock(kindIcon, false, false);
        }

        // displayName is null on this path, so tryEmote always returns false, and the body is
        // written through the addText call below.
        if (!tryEmote(body, displayName, panelEntry, ThemeConfig.resolveInsetFor((short)53, itemPadding), Registry.getInstance().find("Custom_TextDetails").getValue()))
        {
          if (hasBadge) {
            panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
          }
          panelEntry.addText(body, 
            ThemeConfig.resolveInsetFor((short)22, itemPadding), 
            null, Registry.getInstance().find("Custom_TextDetails").getValue(), (short)0, true, true, null, null);
        }

      }

      // The status gets a row of its own. Localized string 13913 also puts image 12061 before it.
      if (status != null) {
        panelEntry.closeRow();

        if (status.equals(ResourceManager.lookupString((short)13913))) {
          panelEntry.appendBlock(ResourceManager.getImage((short)12061, (short)0, true), false, false);
        }
        panelEntry.addText(status, ThemeConfig.resolveInsetFor((short)22, itemPadding), null, super.getFontMetrics().getHeight(), (short)0, false, false, null, null);
      }

      // Media type 0 is the one whose bytes are decoded as a picture here; for other types
      // imageData is ignored.
      int fileType = MediaUtils.getMediaTypeFromName(mime, fileName);
      if ((imageData != null) && (fileType == 0)) {
        panelEntry.closeRow();

        Icon icon = null;
        try {
          // The picture is decoded from the whole byte array and scaled to maxWidth.
          icon = DialogBuilder.scaleUniform(Icon.fromBytes(imageData, 0, imageData.length), maxWidth, false);
        }
        catch (Exception e)
        {
          MidletApp.logError(e);
          icon = null;
        }
        // If decoding failed or gave null, the media-type icon is used, and if that is null as
        // well, the generic image 12755.
        if (icon == null) {
          icon = MediaUtils.getMediaIcon(mime, fileName, (short)0, true);
        }
        if (icon == null) {
          icon = ResourceManager.getImage((short)12755, (short)0, true);
        }
        panelEntry.appendBlock(icon, false, false);
      }

      // Mime text and size are shown only when there is no status and showTimestamp is set.
      if ((status == null) && (mime != null)) {
        if (showTimestamp) {
          panelEntry.addText(mime, ThemeConfig.resolveInsetFor((short)22, itemPadding), null, super.getFontMetrics().getHeight(), (short)0, false, false, null, null);
        }
        if ((showTimestamp) && (fileSize != null))
          panelEntry.addText(" [" + fileSize.longValue() / 1024L + " Ko]", ThemeConfig.resolveInsetFor((short)22, itemPadding), null, super.getFontMetrics().getHeight(), (short)0, false, false, null, null);
      }
    }
    else
    {
      // Inline line: state 0 adds image 12033. Any other value, including -1, adds no state icon.
      if (state != -1) {
        int draw = -1;
        if (state == 0)
          draw = 12033;
        if (draw != -1) {
          panelEntry.appendBlock(ResourceManager.getImage((short)draw, (short)0, true), false, false);
        }
      }

      if (hasBadge) {
        panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
      }

      panelEntry.addText(body, 
        ThemeConfig.resolveInsetFor((short)22, itemPadding), 
        null, Registry.getInstance().find(detailsStyleKey).getValue(), (short)0, true, true, null, null);
    }

    // Called last, once every block and text has been appended, before the entry goes back to the
    // caller.
    panelEntry.finishLayout();
    return panelEntry;
  }

  /**
   * Writes the body as an action line and returns true only when body and name are both set and
   * the body starts with the exact prefix "/me " at index 0. For example, name "Ann" with body
   * "/me waves" gives "* Ann waves". The body "/me" with no trailing space, or " /me x", is not
   * matched. Any exception is logged and reported as false, and the caller then writes the body as
   * usual.
   */
  private static boolean tryEmote(String body, String name, MessageView panelEntry, FontMetrics action, int entry)
  {
    try
    {
      if ((body != null) && (name != null) && 
        (body.indexOf("/me ") == 0)) {
        panelEntry.addText(new StringBuffer().append("* ").append(name).append(" ").append(body.substring("/me ".length())).toString(), action, null, entry, (short)0, false, false, null, null);

        return true;
      }
    }
    catch (Exception e)
    {
      MidletApp.logError(e);
    }

    return false;
  }

  /**
   * Builds one chat entry, possibly drawn as a bubble. A null subject makes a text message with
   * optional avatar, timestamp, name, icons and body. A non-null subject makes an attachment entry
   * with a header row, a preview or media icon, a caption or subject, a size, and the body on the
   * last row. The view mode decides spacing, paddings, bubble shape and side, and whether the time
   * is written first or drawn by addMessage at the end.
   */
  public final MessageView buildBubbleEntry(String nickname, String peerName, DateTime dateTime1, DateTime dateTime2, boolean selfMessage, String photoId, boolean inline, String body, String subject, String mime, Long fileSize, byte[] imageData, boolean verbose1, Icon avatarIcon, boolean flag1, int kind, String caption, boolean hasCaption, String mimeLabel, boolean showTimestamp, int maxWidth, String token, int header, boolean action)
  {
    String body2 = null;
    // Without a token, an entry carrying image bytes or a subject never shows action image 13966.
    if (((imageData != null) || (subject != null)) && 
      (token == null))
    {
      action = false;
    }

    // Same split as in buildTextEntry: a found token is removed from the body shown, and the raw
    // body is kept for appendText; otherwise body becomes null and nothing raw is appended.
    if ((token != null) && (body.indexOf(token) != -1)) {
      try {
        body2 = StringUtil.replace(body, token, "");
      } catch (Exception e) {
        MidletApp.logError(e);
        body2 = body;
      }
    }
    else {
      body2 = body;
      body = null;
    }

    boolean hasBadge = false;
    if ((caption != null) && (caption.equals(ResourceManager.lookupString((short)13912))))
      hasBadge = true;
    short textPadding = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[31], ThemeConfig.levelOne).shortValue();
    short timePadding = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[36], ThemeConfig.levelTwo).shortValue();

    // The bubble layout preference (default bubbleRight) is used, unless verbose1 selects the
    // plain-line preference under key 5, default modeCompact.
    int viewMode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[2], ChatBubbleConfig.bubbleRight);
    if (verbose1)
    {
      viewMode = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[5], ChatBubbleConfig.modeCompact);
    }

    MessageView panelEntry = new MessageView(ThemeConfig.buildIconForKey((short)22));

    if (body != null) {
      panelEntry.appendText(body);
    }

    int spacing = 0;
    int borderWidth = 0;
    int rowPadding = 0;

    // Default mode: spacing 0, gap 1, row padding 1. Top and compact: 2, 4, 3. Any other mode,
    // such as the bubble modes, is the only one marked cached and gets 0, 4, 3.
    if (viewMode == ChatBubbleConfig.modeDefault.intValue())
    {
      panelEntry.setCached(false);
      spacing = 0;
      borderWidth = 1;
      rowPadding = 1;
    }
    else if ((viewMode == ChatBubbleConfig.modeTop.intValue()) || (viewMode == ChatBubbleConfig.modeCompact.intValue()))
    {
      panelEntry.setCached(false);
      spacing = 2;
      borderWidth = 4;
      rowPadding = 3;
    }
    else
    {
      panelEntry.setCached(true);
      spacing = 0;
      borderWidth = 4;
      rowPadding = 3;
    }

    if (viewMode == ChatBubbleConfig.modeCompact.intValue()) {
      panelEntry.setSelected(true);
    }

    // An unknown kind, -1, is derived from mimeLabel. For kinds 0 to 2 an icon is chosen; other
    // values give none.
    if ((mimeLabel != null) && (kind == -1)) {
      kind = MediaUtils.getMediaTypeFromName(mimeLabel, null);
    }

    Icon kindIcon = null;

    if (kind == 0)
      kindIcon = ResourceManager.getImage((short)1116, (short)0, true);
    else if (kind == 1)
      kindIcon = ResourceManager.getImage((short)1117, (short)0, true);
    else if (kind == 2) {
      kindIcon = ResourceManager.getImage((short)1118, (short)0, true);
    }

    // Width is the list's width less the row padding on both sides: 240 - 3*2 = 234 in a bubble
    // mode.
    panelEntry.setWidth(super.getAvailableSpace() - rowPadding * 2);

    panelEntry.setGap(borderWidth);

    // Both pads start at 0. The bubble branches below set them for the bubble's side.
    panelEntry.setPadLeft(0);
    panelEntry.setPadRight(0);
    panelEntry.setBackgroundColor(-1);

    panelEntry.setInlineItems(EmoticonSet.getCodes());
    EmoticonSet.load();
    panelEntry.setInlineItems(EmoticonSet.getScaledIcons());

    boolean isToday = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[58], MidletApp.booleanFalse);

    DateTime referenceDate = new DateTime();

    boolean showTime = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[0], MidletApp.booleanFalse);

    boolean compactTime = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[56], MidletApp.booleanFalse);

    // Outside the four bubble modes isToday is forced off, so the time at the end through
    // addMessage only appears on bubbles.
    if ((viewMode != ChatBubbleConfig.bubbleLeft.intValue()) && (viewMode != ChatBubbleConfig.bubbleRight.intValue()) && (viewMode != ChatBubbleConfig.bubbleOuter.intValue()) && (viewMode != ChatBubbleConfig.bubbleSide.intValue()))
    {
      isToday = false;
    }

    int accent = super.getFontMetrics().getHeight();
    int detailAccent = Registry.getInstance().find("Custom_TextDetails").getValue();

    boolean showingPeer = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[60], MidletApp.booleanFalse);

    // In the alternate theme, with preference 60 on, bubble colours are chosen by side. Own
    // messages take theme levels 14 and 16, and peer messages take the detail style and level 0.
    if ((ThemeConfig.getCurrentTheme().intValue() == ThemeConfig.themeAlternate.intValue()) && (showingPeer) && ((viewMode == ChatBubbleConfig.bubbleLeft.intValue()) || (viewMode == ChatBubbleConfig.bubbleRight.intValue()) || (viewMode == ChatBubbleConfig.bubbleOuter.intValue()) || (viewMode == ChatBubbleConfig.bubbleSide.intValue())))
    {
      if (selfMessage)
      {
        detailAccent = ThemeConfig.getColorForLevel(14);
        accent = ThemeConfig.getColorForLevel(16);
      }
      else {
        detailAccent = Registry.getInstance().find("Custom_TextDetails").getValue();
        accent = ThemeConfig.getColorForLevel(0);
      }
    }

    // Date header rule as in buildTextEntry, but it applies only when isToday is off and the
    // compactTime preference is on.
    if ((!isToday) && (compactTime) && (((dateTime2 != null) && (dateTime1 != null) && (!DateTime.isSameDay(dateTime2, dateTime1))) || ((dateTime2 == null) && (!DateTime.isSameDay(referenceDate, dateTime1)))))
    {
      panelEntry.addHeader(dateTime1, timePadding);
    }

    if (subject == null) {
      if (!inline)
      {
        String emoijGap = "";
        // Avatar comes first, and the name or time after it gets a leading space.
        if (avatarIcon != null) {
          panelEntry.appendBlock(avatarIcon, true, flag1);
          emoijGap = " ";
        }
        if (selfMessage) {
          // Both branches give selfName, so nickname does not change the name of an own message.
          if (nickname != null)
            photoId = selfName;
          else
            photoId = selfName;
        }
        else if (photoId == null) {
          photoId = peerName;
        }
        // && binds tighter than ||, so this reads (name && bubbleLeft) || bubbleRight ||
        // bubbleOuter || bubbleSide. bubbleLeft needs a name, and the other three align the entry
        // even without one.
        if (((photoId != null) && (viewMode == ChatBubbleConfig.bubbleLeft.intValue())) || (viewMode == ChatBubbleConfig.bubbleRight.intValue()) || (viewMode == ChatBubbleConfig.bubbleOuter.intValue()) || (viewMode == ChatBubbleConfig.bubbleSide.intValue()))
        {
          panelEntry.setAtBottom(selfMessage);

          // Own messages sit on the other side: pads of 6 on the left and a twelfth of the width
          // on the right, so 240 gives 20. Peer messages have these values mirrored.
          if (selfMessage) {
            panelEntry.setPadLeft(6);
            panelEntry.setPadRight(super.getAvailableSpace() / 12);
          } else {
            panelEntry.setPadLeft(super.getAvailableSpace() / 12);
            panelEntry.setPadRight(6);
          }

        }

        // The time is written at the start only when isToday is off; otherwise addMessage draws it
        // after the body.
        if ((showTime) && (!isToday)) {
          int r = 6;
          if ((!DateTime.isSameDay(referenceDate, dateTime1)) && (!compactTime)) {
            r = 12;
          }
          // A non-zero spacing passes -1 as the inset level instead of textPadding, and writes the
          // time without prefix or separator.
          panelEntry.addText(spacing == 0 ? emoijGap + prefix + dateTime1.formatStyle(r) + separator : dateTime1.formatStyle(r), ThemeConfig.resolveInsetFor((short)23, spacing != 0 ? (short)-1 : textPadding), null, Registry.getInstance().find("Custom_TextDetails").getValue(), (short)spacing, false, false, null, null);

          if (spacing == 0) {
            emoijGap = "";
          }
        }

        // With a name, the layout depends on the mode: default inline "name>", top or compact with
        // the name on its own row, or a bubble without a name header.
        if (photoId != null) {
          if (viewMode == ChatBubbleConfig.modeDefault.intValue())
          {
            panelEntry.addText(emoijGap + photoId + ">", ThemeConfig.resolveInsetFor((short)23, textPadding), null, Registry.getInstance().find("Custom_TextHeader").getValue(), (short)0, false, false, null, null);

            if (kindIcon != null) {
              panelEntry.appendBlock(kindIcon, false, false);
            }

            if (hasCaption) {
              // Resource variant 40 is used for peer messages and variant 6 for own ones.
              Icon actionIcon = ResourceManager.getImage((short)12555, !selfMessage ? (short)40 : (short)6, true);

              panelEntry.appendBlock(actionIcon, false, false);
            }

            if (action) {
              panelEntry.appendBlock(ResourceManager.getImage((short)13966, (short)6, true), false, false);
            }

            if (!tryEmote(body2, photoId, panelEntry, ThemeConfig.resolveInsetFor((short)53, textPadding), super.getFontMetrics().getHeight()))
            {
              if (hasBadge) {
                panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
              }

              panelEntry.addText(body2, 
                ThemeConfig.resolveInsetFor((short)22, textPadding), 
                null, accent, 
                (short)0, true, true, null, null);
            } } else if ((viewMode == ChatBubbleConfig.modeTop.intValue()) || (viewMode == ChatBubbleConfig.modeCompact.intValue()))
          {
            if (viewMode == ChatBubbleConfig.modeTop.intValue()) {
              panelEntry.setNormalFill(StyleRegistry.getInstance().find("Custom_Chat_Text_TopBackgroundColor").getValue());
            }

            // Compact mode adds a colon, so "Ann" becomes "Ann:"; top mode writes just "Ann".
            panelEntry.addText(viewMode == ChatBubbleConfig.modeCompact.intValue() ? emoijGap + photoId + ":" : emoijGap + photoId, ThemeConfig.resolveInsetForAlt((short)23, timePadding), null, Registry.getInstance().find("Custom_TextHeader").getValue(), (short)0, false, false, null, null);

            panelEntry.closeRow();

            if (kindIcon != null) {
              panelEntry.appendBlock(kindIcon, false, false);
            }
            if (hasCaption) {
              Icon actionIcon = ResourceManager.getImage((short)12555, !selfMessage ? (short)40 : (short)6, true);

              panelEntry.appendBlock(actionIcon, false, false);
            }
            if (action) {
              panelEntry.appendBlock(ResourceManager.getImage((short)13966, (short)6, true), false, false);
            }
            if (!tryEmote(body2, photoId, panelEntry, ThemeConfig.resolveInsetFor((short)53, textPadding), super.getFontMetrics().getHeight()))
            {
              if (hasBadge) {
                panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
              }

              panelEntry.addText(body2, 
                ThemeConfig.resolveInsetFor((short)22, textPadding), 
                null, accent, 
                (short)0, true, true, null, null);
            }
          }
          else {
            // Bubble modes take border and fill colours from the registry, then a shape per mode:
            // left 0, right 2, side 3, and 1 for any other, such as bubbleOuter.
            panelEntry.setHighlightBorder(Registry.getInstance().find("Custom_Chat_Text_Bubble1_Left").getValue());
            panelEntry.setNormalBorder(Registry.getInstance().find("Custom_Chat_Text_Bubble1_Right").getValue());

            panelEntry.setHighlightFill(Registry.getInstance().find("Custom_Chat_Text_Bubble1_Border_Left").getValue());
            panelEntry.setNormalFill(Registry.getInstance().find("Custom_Chat_Text_Bubble1_Border_Right").getValue());

            if (viewMode == ChatBubbleConfig.bubbleLeft.intValue())
              panelEntry.setShapeStyle(0);
            else if (viewMode == ChatBubbleConfig.bubbleRight.intValue())
              panelEntry.setShapeStyle(2);
            else if (viewMode == ChatBubbleConfig.bubbleSide.intValue())
              panelEntry.setShapeStyle(3);
            else {
              panelEntry.setShapeStyle(1);
            }
            if (kindIcon != null) {
              panelEntry.appendBlock(kindIcon, false, false);
            }
            if (hasCaption) {
              Icon actionIcon = ResourceManager.getImage((short)12555, !selfMessage ? (short)40 : (short)6, true);

              panelEntry.appendBlock(actionIcon, false, false);
            }
            if (action) {
              panelEntry.appendBlock(ResourceManager.getImage((short)13966, (short)6, true), false, false);
            }
            if (!tryEmote(body2, photoId, panelEntry, ThemeConfig.resolveInsetFor((short)53, textPadding), super.getFontMetrics().getHeight()))
            {
              if (hasBadge) {
                panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
              }

              // The avatar's space goes in front of the body if no timestamp has used it up.
              panelEntry.addText(emoijGap + body2, 
                ThemeConfig.resolveInsetFor((short)22, textPadding), 
                null, accent, 
                (short)0, true, true, null, null);
            }
          }
        }
        else
        {
          if (avatarIcon != null) {
            panelEntry.appendBlock(avatarIcon, true, flag1);
          }

          if (kindIcon != null) {
            panelEntry.appendBlock(kindIcon, false, false);
          }
          if (hasCaption) {
            Icon actionIcon = ResourceManager.getImage((short)12555, !selfMessage ? (short)40 : (short)6, true);

            panelEntry.appendBlock(actionIcon, false, false);
          }

          if (action) {
            panelEntry.appendBlock(ResourceManager.getImage((short)13966, (short)6, true), false, false);
          }

          // photoId is null on this path, so tryEmote returns false, and the body is written in
          // the detail colour.
          if (!tryEmote(body2, photoId, panelEntry, ThemeConfig.resolveInsetFor((short)53, textPadding), super.getFontMetrics().getHeight()))
          {
            if (hasBadge) {
              panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
            }

            panelEntry.addText(emoijGap + body2, 
              ThemeConfig.resolveInsetFor((short)22, textPadding), 
              null, detailAccent, 
              (short)0, true, true, null, null);
          }

        }

      }
      else
      {
        // Inline lines are never cached, whatever the mode.
        panelEntry.setCached(false);

        String emoijGap = "";
        // Header 2 and 1 pick an icon; any other value, including -1, adds none, and the following
        // text gets no leading space.
        if (header != -1) {
          int iconIndex = -1;
          if (header == 2)
            iconIndex = 12095;
          else if (header == 1) {
            iconIndex = 13798;
          }
          if (iconIndex != -1) {
            panelEntry.appendBlock(ResourceManager.getImage((short)iconIndex, (short)0, true), false, false);

            emoijGap = " ";
          }
        }

        // Here the time also requires dateTime1, so inline lines without a date simply skip it.
        if ((showTime) && (!isToday) && (dateTime1 != null)) {
          int r = 6;
          if ((!DateTime.isSameDay(referenceDate, dateTime1)) && (!compactTime)) {
            r = 12;
          }
          panelEntry.addText(spacing == 0 ? emoijGap + prefix + dateTime1.formatStyle(r) + separator : emoijGap + dateTime1.formatStyle(r), ThemeConfig.resolveInsetFor((short)23, spacing != 0 ? (short)-1 : textPadding), null, Registry.getInstance().find(detailsStyleKey).getValue(), (short)spacing, false, false, null, null);

          emoijGap = "";
        }

        if (kindIcon != null) {
          panelEntry.appendBlock(kindIcon, false, false);
        }

        if (hasCaption) {
          Icon actionIcon = ResourceManager.getImage((short)12555, !selfMessage ? (short)40 : (short)6, true);

          panelEntry.appendBlock(actionIcon, false, false);
        }
        if (action) {
          panelEntry.appendBlock(ResourceManager.getImage((short)13966, (short)6, true), false, false);
        }

        if (hasBadge) {
          panelEntry.appendBlock(ResourceManager.getImage((short)1325, (short)0, true), false, false);
        }

        panelEntry.addText(emoijGap + body2, 
          ThemeConfig.resolveInsetFor((short)22, textPadding), 
          null, Registry.getInstance().find(detailsStyleKey).getValue(), (short)0, true, true, null, null);
      }

      // The trailing time for bubbles. The last argument is true only when no header icon was
      // requested.
      if ((showTime) && (isToday)) {
        panelEntry.addMessage(dateTime1, textPadding, selfMessage, showingPeer, header == -1);
      }
    }
    else
    {
      if (avatarIcon != null) {
        panelEntry.appendBlock(avatarIcon, true, flag1);
      }
      if ((viewMode == ChatBubbleConfig.bubbleLeft.intValue()) || (viewMode == ChatBubbleConfig.bubbleRight.intValue()) || (viewMode == ChatBubbleConfig.bubbleOuter.intValue()) || (viewMode == ChatBubbleConfig.bubbleSide.intValue()))
      {
        panelEntry.setAtBottom(selfMessage);

        if (selfMessage) {
          panelEntry.setPadLeft(6);
          panelEntry.setPadRight(super.getAvailableSpace() / 12);
        } else {
          panelEntry.setPadLeft(super.getAvailableSpace() / 12);
          panelEntry.setPadRight(6);
        }

        panelEntry.setHighlightBorder(Registry.getInstance().find("Custom_Chat_Text_Bubble1_Left").getValue());
        panelEntry.setNormalBorder(Registry.getInstance().find("Custom_Chat_Text_Bubble1_Right").getValue());

        panelEntry.setHighlightFill(Registry.getInstance().find("Custom_Chat_Text_Bubble1_Border_Left").getValue());
        panelEntry.setNormalFill(Registry.getInstance().find("Custom_Chat_Text_Bubble1_Border_Right").getValue());

        // Every bubble shape also switches the time padding to the text padding, so header text
        // lines up with the body.
        if (viewMode == ChatBubbleConfig.bubbleLeft.intValue()) {
          panelEntry.setShapeStyle(0);
          timePadding = textPadding;
        } else if (viewMode == ChatBubbleConfig.bubbleRight.intValue()) {
          panelEntry.setShapeStyle(2);
          timePadding = textPadding;
        } else if (viewMode == ChatBubbleConfig.bubbleSide.intValue()) {
          panelEntry.setShapeStyle(3);
          timePadding = textPadding;
        } else {
          panelEntry.setShapeStyle(1);
          timePadding = textPadding;
        }
      }
      else {
        // Top mode sets the fill; compact keeps timePadding; the default and any other non-bubble
        // mode use textPadding.
        if (viewMode == ChatBubbleConfig.modeTop.intValue()) {
          panelEntry.setNormalFill(StyleRegistry.getInstance().find("Custom_Chat_Text_TopBackgroundColor").getValue());
        }
        else if (viewMode != ChatBubbleConfig.modeCompact.intValue()) {
          timePadding = textPadding;
        }
      }

      if ((showTime) && (!isToday)) {
        int r = 6;
        if ((!compactTime) && (!DateTime.isSameDay(referenceDate, dateTime1)) && (!isToday)) {
          r = 12;
        }
        if ((viewMode == ChatBubbleConfig.modeCompact.intValue()) || (viewMode == ChatBubbleConfig.modeTop.intValue()))
        {
          panelEntry.addText(spacing == 0 ? prefix + dateTime1.formatStyle(r) + separator : dateTime1.formatStyle(r), ThemeConfig.resolveInsetForAlt((short)23, timePadding), null, Registry.getInstance().find("Custom_TextDetails").getValue(), (short)spacing, false, false, null, null);
        }
        else
        {
          panelEntry.addText(spacing == 0 ? prefix + dateTime1.formatStyle(r) + separator : dateTime1.formatStyle(r), ThemeConfig.resolveInsetFor((short)23, spacing != 0 ? (short)-1 : textPadding), null, Registry.getInstance().find("Custom_TextDetails").getValue(), (short)spacing, false, false, null, null);
        }

      }

      String headerName = null;
      // Bubbles get no name header; other modes use selfName for own messages, else photoId, else
      // peerName.
      if ((viewMode != ChatBubbleConfig.bubbleLeft.intValue()) && (viewMode != ChatBubbleConfig.bubbleRight.intValue()) && (viewMode != ChatBubbleConfig.bubbleOuter.intValue()) && (viewMode != ChatBubbleConfig.bubbleSide.intValue()))
      {
        if (selfMessage) {
          if (nickname != null)
            headerName = selfName;
          else
            headerName = selfName;
        }
        else if (photoId != null)
          headerName = photoId;
        else {
          headerName = peerName;
        }
      }

      if (headerName != null) {
        if (viewMode == ChatBubbleConfig.modeDefault.intValue())
        {
          // Only the default mode ends the name with ">" and uses the main inset; other modes use
          // the alternate inset.
          headerName = new StringBuffer().append(headerName).append(">").toString();
        }
        if (viewMode == ChatBubbleConfig.modeDefault.intValue())
        {
          panelEntry.addText(headerName, ThemeConfig.resolveInsetFor((short)23, timePadding), null, Registry.getInstance().find("Custom_TextHeader").getValue(), (short)0, false, false, null, null);
        }
        else
        {
          panelEntry.addText(headerName, ThemeConfig.resolveInsetForAlt((short)23, timePadding), null, Registry.getInstance().find("Custom_TextHeader").getValue(), (short)0, false, false, null, null);
        }
      }

      panelEntry.closeRow();

      // Whether image bytes become a preview: key 1 for bubbles, or key 4 when verbose1 chose the
      // plain-line layout.
      boolean preview1 = !verbose1 ? ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[1], MidletApp.booleanFalse).booleanValue() : ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[4], MidletApp.booleanFalse).booleanValue();
      int fileType = MediaUtils.getMediaTypeFromName(subject, mime);

      // Inside this test selfMessage is true, so variant 6 is always chosen.
      if ((hasCaption) && (selfMessage)) {
        Icon actionIcon = ResourceManager.getImage((short)12555, !selfMessage ? (short)40 : (short)6, true);

        panelEntry.appendBlock(actionIcon, false, false);
      }
      boolean preview = false;
      if (action) {
        panelEntry.appendBlock(ResourceManager.getImage((short)13966, (short)6, true), false, false);
        // Records that action image 13966 is already on this row, and the check below reads it.
        preview = true;
      }

      Icon previewImage = null;
      // The bytes are decoded only with the preview preference on and media type 0. A caption on a
      // peer message shows placeholder 13937, variant 40, instead.
      if ((imageData != null) && (preview1) && (fileType == 0)) {
        if (!hasCaption)
          try {
            previewImage = DialogBuilder.scaleUniform(Icon.fromBytes(imageData, 0, imageData.length), maxWidth, false);
          }
          catch (Exception e) {
            MidletApp.logError(e);
            previewImage = null;
          }
        else if (selfMessage) {
          try {
            previewImage = DialogBuilder.scaleUniform(Icon.fromBytes(imageData, 0, imageData.length), maxWidth, false);
          }
          catch (Exception e) {
            MidletApp.logError(e);
            previewImage = null;
          }
        } else {
          previewImage = ResourceManager.getImage((short)13937, (short)40, true);
        }
      }

      // Fallbacks when no preview exists: the media-type icon without a caption, placeholder 13937
      // variant 0 for own messages or variant 40 for peers, and finally the generic image 12755.
      if (previewImage == null) {
        if (!hasCaption)
          previewImage = MediaUtils.getMediaIcon(subject, mime, (short)0, true);
        else if (selfMessage)
          previewImage = ResourceManager.getImage((short)13937, (short)0, true);
        else {
          previewImage = ResourceManager.getImage((short)13937, (short)40, true);
        }
      }

      if (previewImage == null) {
        previewImage = ResourceManager.getImage((short)12755, (short)0, true);
      }

      if ((action) && (!preview)) {
        panelEntry.appendBlock(ResourceManager.getImage((short)13966, (short)6, true), false, false);
      }

      // Caption equal to localized string 13913 hides the preview and shows image 12061 before the
      // caption instead.
      if ((caption == null) || (!caption.equals(ResourceManager.lookupString((short)13913)))) {
        panelEntry.appendBlock(previewImage, false, false);
      }

      // Without a caption the subject is shown, and only when showTimestamp is set.
      if (caption == null) {
        if (showTimestamp)
          panelEntry.addText(" " + subject, ThemeConfig.resolveInsetFor((short)22, textPadding), null, accent, (short)0, false, false, null, null);
      }
      else
      {
        if (caption.equals(ResourceManager.lookupString((short)13913))) {
          panelEntry.appendBlock(ResourceManager.getImage((short)12061, (short)0, true), false, false);
        }
        panelEntry.addText(" " + caption, ThemeConfig.resolveInsetFor((short)22, textPadding), null, super.getFontMetrics().getHeight(), (short)0, false, false, null, null);
      }

      if ((showTimestamp) && (fileSize != null))
      {
        // Integer division: 2047 bytes shows " [1 Ko]".
        panelEntry.addText(" [" + fileSize.longValue() / 1024L + " Ko]", 
          ThemeConfig.resolveInsetFor((short)22, textPadding), 
          null, accent, 
          (short)0, false, false, null, null);
      }

      // The body gets a row of its own, in the detail colour unless a kind icon leads it.
      panelEntry.closeRow();

      if (kindIcon != null) {
        panelEntry.appendBlock(kindIcon, false, false);
      } else {
        accent = detailAccent;
      }
      panelEntry.addText(body2, 
        ThemeConfig.resolveInsetFor((short)22, textPadding), 
        null, 
        accent, 
        (short)0, false, false, null, null);

      if ((showTime) && (isToday)) {
        panelEntry.addMessage(dateTime1, textPadding, selfMessage, showingPeer, true);
      }
    }

    panelEntry.finishLayout();
    return panelEntry;
  }

  /**
   * Forwards selection changes to the host. A live list passes them on only while its context is
   * not running; an archive list always passes them on.
   */
  @Override
  public final void onItemChanged(int itemIndex, boolean isHighlighted)
  {
    if ((live == null) || (!live.getContext().isRunning()))
    {
      if (live != null)
        live.onItemChanged(itemIndex, isHighlighted);
      else
        archive.onItemChanged(itemIndex, isHighlighted);
    }
  }

  @Override
  public final void onDeactivate(Task mainTask)
  {
    // Drops the host references and the label before the superclass deactivates. Later calls that
    // read live or archive find null.
    live = null;
    archive = null;
    selfName = null;
    super.onDeactivate(mainTask);
  }

  /**
   * Chooses among five paths. An attachment with a sort order other than -1 is opened or marked
   * seen. A long press in a mode-2 live chat runs one command chosen by a preference, with
   * separate preferences for embedded and non-embedded chats. An embedded mode-2 chat with
   * preference 37 on builds a command popup. Any other click fills the main window's menu and sets
   * its target.
   */
  public final void handleClick(Object item, boolean hasButton1, boolean hasButton2, boolean inSelectionMode, boolean longPress, boolean isChat, boolean skipMenuRebuild)
  {
    // This path reads live without a null test, so it expects a live list.
    if ((item instanceof Attachment) && 
      (((Attachment)item).getSortOrder() != -1)) {
      if (((Attachment)item).isReady()) {
        // With a unique name, only hasButton1 acts: it runs the own-message command, clears
        // pending and marks the item seen.
        if (((Attachment)item).getUniqueName() != null) {
          if (hasButton1) {
            live.onCommand(CommandIds.ownMessageCommand(), (Attachment)item);
            ((Attachment)item).setPending(false);
            live.getContext().getChatSession().getOwner().getQueue().markSeen((Attachment)item, true);
          }
        }
        else {
          ((Attachment)item).setPending(false);
          // Without a unique name, the item's sort order and text go to dialog entry 617 on the
          // chat's display, and the item is then marked seen.
          ListItemControl dialog = (ListItemControl)ObjectAccess.getEntry((short)617).getValue();
          dialog.setIndex(((Attachment)item).getSortOrder());
          dialog.setLabels(((Attachment)item).getText(), (String)null);
          dialog.attachTo(live.getContext().getNavigation().getDisplay());
          ObjectAccess.hideEntry(live.getContext().getNavigation().getDisplay(), (short)617);
          live.getContext().getChatSession().getOwner().getQueue().markSeen((Attachment)item, true);
        }
      }
      else {
        AlertDialog.show((short)13938, (String)null);
      }
    }
    else if ((longPress) && (live != null) && (live.getContext() != null) && (live.getContext().getConfig().getMode().intValue() == 2) && (live.isEmbedded())) {
      // The preference picks one command, defaulting to LEVEL_TWO, the sound command. LEVEL_ONE
      // and LEVEL_THREE act only when the matching button flag is set. An unmatched value appends
      // the item's commands instead.
      Integer menu = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[50], AbstractAccountPanel.LEVEL_TWO);
      MainWindow.getInstance().clearItems();
      // The menu is cleared first, then a short pause runs before the command.
      DialogBuilder.pauseBriefly();
      if (menu.intValue() == AbstractAccountPanel.LEVEL_ZERO.intValue())
      {
        live.onCommand(DefinitionTable.primaryCommand(), (Attachment)item);
      } else if (menu.intValue() == AbstractAccountPanel.LEVEL_ONE.intValue()) {
        if (hasButton1)
          live.onCommand(CommandIds.ownMessageCommand(), (Attachment)item);
      }
      else if (menu.intValue() == AbstractAccountPanel.LEVEL_TWO.intValue())
      {
        live.onCommand(CommandIds.soundCommand(), (Attachment)item);
      } else if (menu.intValue() == AbstractAccountPanel.LEVEL_EIGHT.intValue()) {
        live.onCommand(CommandIds.peerMessageCommand(), (Attachment)item);
      } else if (menu.intValue() == AbstractAccountPanel.LEVEL_THREE.intValue()) {
        if (hasButton2)
          live.onCommand(CommandIds.secondButtonCommand(), (Attachment)item);
      }
      else if (menu.intValue() == AbstractAccountPanel.LEVEL_FOUR.intValue())
      {
        live.onCommand(CommandIds.commonCommand(), (Attachment)item);
      }
      else {
        live.appendItemCommands(item, true, true, isChat);
      }
    }
    else if ((longPress) && (live != null) && (live.getContext() != null) && (live.getContext().getConfig().getMode().intValue() == 2) && (!live.isEmbedded())) {
      // The non-embedded long press uses another preference, defaulting to KIND_ONE, the sound
      // command. An unmatched value appends the item's commands.
      Integer menu = ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[55], AbstractAccountPanel.KIND_ONE);
      MainWindow.getInstance().clearItems();
      DialogBuilder.pauseBriefly();
      if (menu.intValue() == AbstractAccountPanel.KIND_ZERO.intValue())
      {
        live.onCommand(DefinitionTable.primaryCommand(), (Attachment)item);
      } else if (menu.intValue() == AbstractAccountPanel.KIND_ONE.intValue()) {
        live.onCommand(CommandIds.soundCommand(), (Attachment)item);
      } else if (menu.intValue() == AbstractAccountPanel.KIND_THREE.intValue()) {
        live.onCommand(CommandIds.peerMessageCommand(), (Attachment)item);
      }
      else if (menu.intValue() == AbstractAccountPanel.KIND_TWO.intValue())
      {
        live.onCommand(CommandIds.commonCommand(), (Attachment)item);
      }
      else {
        live.appendItemCommands(item, true, true, isChat);
      }
    }
    else if ((live != null) && (live.isEmbedded()) && (live.getContext() != null) && (live.getContext().getConfig().getMode().intValue() == 2) && (ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[37], MidletApp.booleanFalse))) {
      boolean hasMoreItems;

      // Outside the chat menu, it first calls itself with isChat true and skipMenuRebuild true to
      // probe whether the main window would list any commands. That call returns at the end of
      // this branch without a popup, and any items make hasMoreItems true.
      if (!isChat) {
        MainWindow.getInstance().clearItems();
        handleClick((Attachment)item, hasButton1, hasButton2, false, false, true, true);

        if ((MainWindow.getInstance().getItems() != null) && (MainWindow.getInstance().getItems().size() != 0))
          hasMoreItems = true;
        else {
          hasMoreItems = false;
        }
      }
      else {
        hasMoreItems = false;
      }

      // Emptied after the probe call, which passes through this same branch, so the popup bar
      // starts from nothing.
      items3.removeAllElements();

      if (!isChat)
      {
        // Preference 38 puts the primary command on the popup bar when on, or in the chat menu
        // when off. Keys 39 to 42 split the later commands the same way, so each lands in only one
        // of the two lists.
        if (ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[38], MidletApp.booleanFalse))
          addChild(DefinitionTable.primaryCommand());
      }
      else if (!ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[38], MidletApp.booleanFalse))
      {
        MainWindow.getInstance().addItem(DefinitionTable.primaryCommand());
      }

      // The probe passes skipMenuRebuild true, so the secondary command is not added while
      // probing.
      if ((isChat) && (!skipMenuRebuild))
      {
        MainWindow.getInstance().addItem(DefinitionTable.secondaryCommand());
      }

      if (hasButton1) {
        if (!isChat) {
          if (ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[39], MidletApp.booleanFalse))
            addChild(CommandIds.ownMessageCommand());
        }
        else {
          if (!ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[39], MidletApp.booleanFalse)) {
            MainWindow.getInstance().addItem(CommandIds.ownMessageCommand());
          }
          // In the chat menu the extra own-message command appears whenever hasButton1 is set,
          // whatever preference 39 says.
          MainWindow.getInstance().addItem(CommandIds.ownMessageExtraCommand());
        }
      }
      else if (!isChat) {
        if (ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[40], MidletApp.booleanFalse)) {
          if (MidletApp.isSoundAllowed()) {
            addChild(CommandIds.soundCommand());
          }
          addChild(CommandIds.peerMessageCommand());
        }
      }
      else if (!ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[40], MidletApp.booleanFalse))
      {
        if (MidletApp.isSoundAllowed()) {
          MainWindow.getInstance().addItem(CommandIds.soundCommand());
        }
        MainWindow.getInstance().addItem(CommandIds.peerMessageCommand());
      }

      if (hasButton2) {
        if (!isChat) {
          if (ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[41], MidletApp.booleanFalse))
            addChild(CommandIds.secondButtonCommand());
        }
        else if (!ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[41], MidletApp.booleanFalse)) {
          MainWindow.getInstance().addItem(CommandIds.secondButtonCommand());
        }
      }
      // The host adds its own commands for the item. Whether they go to the bar or the menu
      // depends on isChat.
      live.appendItemCommands(item, true, false, isChat);

      if (!isChat) {
        if (ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[42], MidletApp.booleanFalse))
          addChild(CommandIds.commonCommand());
      }
      else if (!ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[42], MidletApp.booleanFalse)) {
        MainWindow.getInstance().addItem(CommandIds.commonCommand());
      }

      if (isChat) {
        MainWindow.getInstance().addItem(CommandIds.finalCommand());
      }

      if ((isChat) && (live != null) && (live.getContext() != null) && (live.getContext().getConfig().isEnabledFlag()) && (((Attachment)item).isSelectable()))
      {
        MainWindow.getInstance().addItem(CommandIds.selectableCommand());
        if ((live.getContext().getConfig().getMode().intValue() == 2) && (!live.isEmbedded()) && (((Attachment)item).getDisposition() != null) && (live.getSession().getSessionController() != null) && (((ContactEntry)live.getSession().getSessionController()).getIndex() == -1))
        {
          MainWindow.getInstance().addItem(CommandIds.groupCommand());
        }

      }

      if (!isChat) {
        if (hasMoreItems) {
          // When the probe found menu commands, the more command is added to the popup bar.
          addChild(CommandIds.moreCommand());
        }

        if (!skipMenuRebuild) {
          NavigationState dispatcher = live.getSession().getController().getNavigation();
          ChatPanel panel = live;
          CommandListener owner = live;
          Attachment target = (Attachment)item;

          // Clears what the probe wrote to the main window before the popup is shown.
          MainWindow.getInstance().clearItems();

          // Remember the item so the popup can be rebuilt without one
          if (target != null) {
            lastOwner = owner;
            lastItem = target;
          }
          else {
            // With nothing remembered, or the remembered item no longer active, no popup opens.
            if ((lastItem == null) || ((lastItem != null) && (!lastItem.isActive())))
            {
              return;
            }

            target = lastItem;
            owner = lastOwner;
            dispatcher = live.getSession().getController().getNavigation();
            panel = live;
          }

          // The entry is prepared before its controller is fetched and cast to CommandPopup.
          MidletApp.getInstance().getDisplayListener().prepare((short)612);
          CommandPopup popup = (CommandPopup)MidletApp.getInstance().getDisplayListener().getOrCreateEntry((short)612).getController();

          // The popup gets items3 directly as its command list.
          popup.configure(owner, items3, panel, target, null, null, null, null, null, false);

          popup.setShowCancel(false);
          popup.setDismissOnAction(false);

          Rectangle selectionRect = super.getSelectionBounds();
          // The selected entry is shown inside the popup, marked as super-highlighted and scrolled
          // into view.
          MessageView selected = getItem(super.getSelectedIndex());
          if (selected != null) {
            popup.setContent(selected);
            selected.setSuperHighlighted(true);
            selected.scrollIntoView();
          }

          if (selectionRect != null) {
            int top = selectionRect.getTop();
            // The popup height is capped at the selection's bottom edge: top 80 with height 40
            // gives 120.
            popup.setMaxHeight(selectionRect.getBounds().getHeight() + top);
          }
          ObjectAccess.hideEntry(dispatcher.getTypeId(), (short)612);
        }
      }
    }
    else {
      MainWindow.getInstance().clearItems();

      NavigationState dispatcher = null;
      CommandListener owner = null;

      // An archive list takes its dispatcher from the archive. A live list uses its session's
      // navigation and returns, with the menu already cleared, when it cannot send.
      if (archive != null) {
        dispatcher = archive.getDispatcher();
        owner = archive;
      }
      else {
        dispatcher = live.getSession().getController().getNavigation();
        owner = live;

        if (!live.canSend()) {
          return;
        }
      }

      MainWindow.getInstance().addItem(DefinitionTable.primaryCommand());

      MainWindow.getInstance().addItem(DefinitionTable.secondaryCommand());

      if (hasButton1) {
        MainWindow.getInstance().addItem(CommandIds.ownMessageCommand());
        MainWindow.getInstance().addItem(CommandIds.ownMessageExtraCommand());

        if ((item instanceof Attachment)) {
          Attachment itemProfile = (Attachment)item;
          // The image command is added only for an attachment whose message has media type 0,
          // whose data is present and whose sort order is -1.
          if ((itemProfile.getMessage() != null) && (MediaUtils.getMediaType(itemProfile.getMessage()) == 0) && (itemProfile.getData() != null) && (itemProfile.getSortOrder() == -1))
          {
            MainWindow.getInstance().addItem(DefinitionTable.imageCommand());
          }
        }
      }
      else {
        if (MidletApp.isSoundAllowed()) {
          MainWindow.getInstance().addItem(CommandIds.soundCommand());
        }
        // Reply's rows fill the chat's input field, which a log viewer has not.
        if (archive == null) {
          MainWindow.getInstance().addItem(CommandIds.peerMessageCommand());
        }
      }

      if (hasButton2) {
        MainWindow.getInstance().addItem(CommandIds.secondButtonCommand());
      }

      if (archive != null) {
        // The archive's Open: the line's text goes to the translator (ChatArchivePanel).
        MainWindow.getInstance().addItem(DefinitionTable.getOpenCommand());
      }

      if (live != null) {
        live.appendItemCommands(item, false, false, isChat);
      }

      MainWindow.getInstance().addItem(CommandIds.commonCommand());

      // A live list always offers delete; an archive list offers it only when it is not read-only.
      Boolean canDelete = (archive == null) || (!archive.isReadOnly()) ? Boolean.TRUE : Boolean.FALSE;

      if (canDelete.booleanValue()) {
        MainWindow.getInstance().addItem(CommandIds.deleteCommand());
      }

      MainWindow.getInstance().addItem(CommandIds.finalCommand());

      // In the selectable-commands check, ((Attachment)item) casts a non-Attachment item and
      // throws.
      if ((live != null) && (live.getContext() != null) && (live.getContext().getConfig().isEnabledFlag()) && (((Attachment)item).isSelectable())) {
        MainWindow.getInstance().addItem(CommandIds.selectableCommand());
        if ((live.getContext().getConfig().getMode().intValue() == 2) && (!live.isEmbedded()) && (((Attachment)item).getDisposition() != null) && (live.getSession().getSessionController() != null) && (((ContactEntry)live.getSession().getSessionController()).getIndex() == -1))
        {
          MainWindow.getInstance().addItem(CommandIds.groupCommand());
        }

      }

      // Menu items are added first; the target tells the main window where to send the chosen
      // command.
      MainWindow.getInstance().setTarget(dispatcher, owner, null, item, null);
    }
  }

  /**
   * Sets spacing between entries for a view mode. The default mode gets gap 1, top and compact get
   * gap 3, and both get a margin of 6 when the theme asks for one. Bubble modes get gap 3 and no
   * margin. An unknown mode leaves both unchanged.
   */
  public final void applyViewMode(String key, Integer defaultMode)
  {
    int viewMode = ChatBubbleConfig.getPrefs().getInteger(key, defaultMode);
    if (viewMode == ChatBubbleConfig.modeDefault.intValue()) {
      super.setItemGap(1);
      if (ThemeConfig.useItemMargin()) {
        super.setItemMargin(6);
      }
    }
    else if ((viewMode != ChatBubbleConfig.modeTop.intValue()) && (viewMode != ChatBubbleConfig.modeCompact.intValue())) {
      if ((viewMode == ChatBubbleConfig.bubbleLeft.intValue()) || (viewMode == ChatBubbleConfig.bubbleRight.intValue()) || (viewMode == ChatBubbleConfig.bubbleOuter.intValue()) || (viewMode == ChatBubbleConfig.bubbleSide.intValue())) {
        super.setItemGap(3);
      }
    }
    else {
      super.setItemGap(3);
      if (ThemeConfig.useItemMargin()) {
        super.setItemMargin(6);
      }
    }
  }

  public final void addChild(Command command)
  {
    // Duplicates are kept; the popup branch of handleClick empties the list before each popup.
    items3.addElement(command);
  }

  /** A room's line commands on the popup's bar (MemberDetailPanel, see addChild). */
  public final void addCommand(Command command)
  {
    addChild(command);
  }

  @Override
  public final void paint(Canvas g)
  {
    try {
      // Archive lists, and live lists whose session or controller is missing, always paint. A live
      // list skips painting while its session controller reports isCached.
      boolean hasC = (live == null) || (live.getSession() == null) || (live.getSession().getSessionController() == null) || (!live.getSession().getSessionController().isCached());

      if (hasC)
        super.paint(g);
    }
    catch (Exception e)
    {
      // Paint errors are logged and not thrown, so the list just draws nothing for that frame.
      MidletApp.logError(e);
    }
  }

  public final String labelAt(int index)
  {
    // Reads the label of the superclass's item at index; the index must point at an existing
    // entry.
    return super.getItem(index).getLabel();
  }

  // The live panel reaches the list under these names.

  /**
   * Shows an item the way a click on it does (the live panel's item menu and the archive's
   * showItem take the same path).
   */
  public final void displayItem(Attachment item, boolean hasButton1, boolean hasButton2, boolean inSelectionMode, boolean longPress, boolean isChat, boolean skipMenuRebuild)
  {
    // item is declared as Attachment here, so handleClick's instanceof test holds for any non-null
    // item.
    handleClick(item, hasButton1, hasButton2, inSelectionMode, longPress, isChat, skipMenuRebuild);
  }

  public final void applyDisplayMode(String key, Integer defaultMode)
  {
    applyViewMode(key, defaultMode);
  }

  // The archive screens (ServerInfoPanel, ItemListPanel) reach the list under these names.

  /** A plain message entry (buildTextEntry). */
  public final MessageView buildEntry(DateTime dateTime1, DateTime dateTime2, boolean selfMessage, boolean inline, String displayName, String removeCode, Icon avatar, Icon flag, String mime, String fileName, Long fileSize, byte[] imageData, int iconKind, String status, boolean showTimestamp, int maxWidth, String extraCode, int state)
  {
    // Same arguments, same order; the entry comes back unchanged from buildTextEntry.
    return buildTextEntry(dateTime1, dateTime2, selfMessage, inline, displayName, removeCode, avatar, flag, mime, fileName, fileSize, imageData, iconKind, status, showTimestamp, maxWidth, extraCode, state);
  }

  /** A message entry in a bubble (buildBubbleEntry). */
  public final MessageView buildEntry(String nickname, String peerName, DateTime dateTime1, DateTime dateTime2, boolean selfMessage, String photoId, boolean inline, String body, String subject, String mime, Long fileSize, byte[] imageData, boolean verbose1, Icon avatarIcon, boolean flag1, int kind, String caption, boolean hasCaption, String mimeLabel, boolean showTimestamp, int maxWidth, String token, int header, boolean action)
  {
    // Same arguments, same order; the entry comes back unchanged from buildBubbleEntry.
    return buildBubbleEntry(nickname, peerName, dateTime1, dateTime2, selfMessage, photoId, inline, body, subject, mime, fileSize, imageData, verbose1, avatarIcon, flag1, kind, caption, hasCaption, mimeLabel, showTimestamp, maxWidth, token, header, action);
  }

  /** Drops every entry before the archive is loaded again (resetItems). */
  public final void reset()
  {
    super.resetItems();
  }

  /** Shows entries, built from the rows of archive (setItems). */
  public final void updateItems(Vector entries, Bookmarks archive)
  {
    // The parameter archive shadows the field; the archive host field is left unchanged.
    super.setItems(entries, archive);
  }

  /** Shows entries, built from the rows of archive (setItems). */
  public final void bindRows(Vector entries, Bookmarks archive)
  {
    // Same call as updateItems; the parameter archive likewise shadows the field.
    super.setItems(entries, archive);
  }

  /** The layout of the entries from setting key (applyViewMode). */
  public final void setBubbleStyle(String key, Integer defaultMode)
  {
    applyViewMode(key, defaultMode);
  }

  /** The layout of the entries from setting key (applyViewMode). */
  public final void setDefault(String key, Integer defaultMode)
  {
    applyViewMode(key, defaultMode);
  }

  /** The label of entry index (labelAt). */
  public final String getLabel(int index)
  {
    return labelAt(index);
  }

  /** Goes back to the first message (the scroll-to-top command). */
  public final void rebuild()
  {
    super.selectFirst();
  }

  public final int getItemCount()
  {
    // Count of entries held by the superclass list.
    return super.getCount();
  }

  /** Fits the messages to the chat screen's view: their width is worked out from it again. */
  public final void applySettings(Panel view)
  {
    // Must be called again after the view's size changes, because the builders size new entries
    // from this width.
    super.updateAvailableSpace(view);
  }

  /** Drops the selection: no message is selected. */
  public final void clearSelection()
  {
    super.setSelectedIndex(-1);
  }

  /** Moves to the newest message, which scrolls the log to its end. */
  public final void scrollToEnd()
  {
    super.selectLast();
  }

  /** Lays the messages out again (see relayout). */
  public final void refresh(boolean animate, boolean resetSelection)
  {
    // The arguments are passed to relayout unchanged.
    super.relayout(animate, resetSelection);
  }
}
