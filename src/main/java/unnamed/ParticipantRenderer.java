/*
 * Draws the rows of a chat client's lists, such as conversations, contacts, accounts, client
 * sessions, rooms, participants and buddy entries. Each renderer is built for one mode number, and
 * every method switches on that mode. initLayout creates the shared components array and nests it
 * in BorderLayout and flow panels under rootPanel. buildPanel then clears and refills those same
 * components for each item and returns rootPanel, altPanel or the base class result. So the index
 * a mode uses in buildPanel must match the slot initLayout created for it. Most items are Object
 * arrays whose meaning depends on position. The static helpers turn role, affiliation, service and
 * presence values into icons.
 */
package unnamed;

/**
 * A mode has a case in only some of the switches below, and in every other switch it falls to the
 * default branch and the base class. Adding a mode to buildPanel without a matching initLayout
 * case leaves buildPanel writing into whatever components array the base layout built.
 */
public final class ParticipantRenderer extends BaseListItem {

   /**
    * Holds the canvas first read from themedItem on a large-layout buddy row. It stays null until
    * then and is never reset, so every later current row copies its colors from this first
    * capture.
    */
   private ColorScheme gradient = null;

   /**
    * Passes all four arguments to the base class plus a fixed true as the fifth. The mode given
    * here is what getMode returns in every switch below.
    */
   public ParticipantRenderer(short mode, AbstractChatPanel owner, String key, boolean focusable) {
      super(mode, owner, key, focusable, true);
   }

   /**
    * Matches the role by exact, case-sensitive equality against three values. A null role, an
    * unknown role or a differently cased one such as "Moderator" gets the image loaded on the next
    * line.
    */
   public static final Icon getRoleIcon(String role) {
      Icon icon = ResourceManager.getImage((short) 1205, (short) 0, true); // Default icon
      // The null check comes before the equals calls, so a missing role never throws and simply
      // keeps the fallback image.
      if (role != null) {
         if (role.equals("moderator"))
            icon = ResourceManager.getImage((short) 12569, (short) 0, true);
         else if (role.equals("participant"))
            icon = ResourceManager.getImage((short) 12303, (short) 0, true);
         else if (role.equals("visitor"))
            icon = ResourceManager.getImage((short) 12571, (short) 0, true);
      }
      return icon;
   }

   /**
    * Works like getRoleIcon but over five affiliation values, again with exact, case-sensitive
    * matching. Anything else, including null, returns the fallback image 1205.
    */
   public static final Icon getAffiliationIcon(String affiliation) {
      Icon icon = ResourceManager.getImage((short) 1205, (short) 0, true); // Default icon
      if (affiliation != null) {
         if (affiliation.equals("owner"))
            icon = ResourceManager.getImage((short) 12572, (short) 0, true);
         else if (affiliation.equals("admin"))
            icon = ResourceManager.getImage((short) 12573, (short) 0, true);
         else if (affiliation.equals("member"))
            icon = ResourceManager.getImage((short) 12574, (short) 0, true);
         else if (affiliation.equals("outcast"))
            icon = ResourceManager.getImage((short) 12575, (short) 0, true);
         else if (affiliation.equals("none"))
            icon = ResourceManager.getImage((short) 12576, (short) 0, true);
      }
      return icon;
   }

   /**
    * Selects the state icon from a presence or account array. presence[4] must be a non-null
    * Integer, or calling equals on it throws. When that state equals STATE_SENT, presence[6] must
    * be a non-null Boolean: false gives image 13511 and true gives 12409. STATE_WAITING gives
    * 12407 and any other state gives 13503. Integer.equals compares by value, so the state need
    * not be the same boxed object as the registry constant.
    */
   private static Icon getPresenceIcon(Object[] presence) {
      return ((Integer) presence[4]).equals(PendingRegistry.STATE_SENT)
            ? ((!((Boolean) presence[6]).booleanValue()) ? ResourceManager.getImage((short) 13511, (short) 0, true)
            : ResourceManager.getImage((short) 12409, (short) 0, true))
            : (((Integer) presence[4]).equals(PendingRegistry.STATE_WAITING)
            ? ResourceManager.getImage((short) 12407, (short) 0, true)
            : ResourceManager.getImage((short) 13503, (short) 0, true));
   }

   /**
    * Maps a service name to its icon, with several names allowed for one icon. A null name or one
    * with no match returns the fallback image 1205, which is also the image the first line loads.
    * buildPanel calls this for gateway contacts, accounts, presence data and buddy client info.
    */
   private static Icon getServiceIcon(String service) {
      Icon icon = ResourceManager.getImage((short) 1205, (short) 0, true);
      if (service == null)
         icon = ResourceManager.getImage((short) 1205, (short) 0, true);
      else {
         // Lowercasing first makes the match ignore case, so "Jabber" and "JABBER" both reach the
         // "jabber" alias and get the same image as "xmpp".
         service = service.toLowerCase();
         // Paired names such as "msn" and "live" are aliases that share one image. Each test that
         // follows is tried in turn, and the first match wins.
         if (service.equals("msn") || service.equals("live"))
            icon = ResourceManager.getImage((short) 12345, (short) 0, true);
         else if (service.equals("aim"))
            icon = ResourceManager.getImage((short) 12348, (short) 0, true);
         else if (service.equals("gadu-gadu") || service.equals("gadugadu"))
            icon = ResourceManager.getImage((short) 12350, (short) 0, true);
         else if (service.equals("icq"))
            icon = ResourceManager.getImage((short) 12349, (short) 0, true);
         else if (service.equals("qq"))
            icon = ResourceManager.getImage((short) 12351, (short) 0, true);
         else if (service.equals("sms"))
            icon = ResourceManager.getImage((short) 12428, (short) 0, true);
         else if (service.equals("smtp"))
            icon = ResourceManager.getImage((short) 12429, (short) 0, true);
         else if (service.equals("xmpp") || service.equals("jabber"))
            icon = ResourceManager.getImage((short) 12352, (short) 0, true);
         else if (service.equals("yahoo"))
            icon = ResourceManager.getImage((short) 12346, (short) 0, true);
         else if (service.equals("facebook") || service.equals("fb"))
            icon = ResourceManager.getImage((short) 12430, (short) 0, true);
         else if (service.equals("myspace"))
            icon = ResourceManager.getImage((short) 12431, (short) 0, true);
         else if (service.equals("gtalk"))
            icon = ResourceManager.getImage((short) 12347, (short) 0, true);
         else if (service.equals("twitter"))
            icon = ResourceManager.getImage((short) 13226, (short) 0, true);
         else if (service.equals("skype"))
            icon = ResourceManager.getImage((short) 13227, (short) 0, true);
         else if (service.equals("sip"))
            icon = ResourceManager.getImage((short) 12313, (short) 0, true);
      }
      return icon;
   }

   /**
    * Formats text for a given item.
    *
    * @param item the item to format.
    * @return the item text according to current mode.
    */
   @Override
   public final String formatLabel(Object item) {
      // Stays null when a mode sets nothing, as mode 18 does, and also when the chosen array slot
      // holds null. Callers of formatLabel must allow for a null label.
      String result = null;

      // The slot read for each mode mirrors the main text buildPanel writes for that mode, though
      // buildPanel sometimes adds fallbacks that this switch lacks.
      switch (super.getMode()) {

         // In mode 37 the first element is itself an array, and its first entry is the label.
         case 37:
            Object[] data = (Object[]) item;
            result = (String) ((Object[]) data[0])[0];
            break;

         // This takes account[0] directly, while buildPanel shows account[2] first when it is set.
         case 12:
            data = (Object[]) item;
            result = (String) data[0];
            break;

         // Prefers the optional name in data[3] and falls back to data[0], the same choice
         // buildPanel makes for the contact's main text. For example, data[3] = null and data[0] =
         // "a" gives "a".
         case 11:
            data = (Object[]) item;
            result = (data[3] != null ? (String) data[3] : (String) data[0]);
            break;

         case 16:
            data = (Object[]) item;
            result = (String) data[0];
            break;

         case 13:
            data = (Object[]) item;
            result = (String) data[0];
            break;

         // Returns channel[1] with no fallback, so a channel without a name yields null here,
         // while buildPanel shows channel[0] in that case.
         case 14:
            data = (Object[]) item;
            result = (String) data[1];
            break;

         // Uses entity[1], the same field buildPanel puts in the main text of a room or
         // participant-list row.
         case 15:
            data = (Object[]) item;
            result = (String) data[1];
            break;

         // Returns message[0], the string buildPanel shows as the main text and also uses as the
         // key for the marked and ignored checks.
         case 17:
            data = (Object[]) item;
            result = (String) data[0];
            break;

         // Mode 18 returns null even though buildPanel shows buddy[5] as its text.
         case 18:
            break;

         // Modes without a case here, including the buddy modes 10, 22 and 30 and mode 9, get the
         // base class label.
         default:
            result = super.formatLabel(item);
            break;
      }
      return result;
   }

   /**
    * Sets up a component according to the given mode and data.
    *
    * @param source      the current list source
    * @param item        the item to display.
    * @param index       the index of the item in the list.
    * @param highlighted specify if the item is highlighted
    */
   @Override
   public final Component buildPanel(final ActionSource source, final Object item, int index, final boolean highlighted) {
      // Most cases return rootPanel after filling components. In the buddy modes, a Choice item
      // returns altPanel instead. An item that is neither a PresenceModel nor a Choice leaves this
      // variable null, and null is returned. Mode 9 with a non-Conversation item, and any unlisted
      // mode, return whatever the base class builds.
      Component component = null;
      Choice choice = null;
      // Each mode sets this from isSettingActive with its own setting number and the highlight
      // state. When it is true, setActiveState gets false and the extra detail text or alternate
      // icon is filled.
      boolean compactFlag = false;

      switch (super.getMode()) {

         /**
          * ------------------------- ONE LEVEL ITEMS --------------------------
          */

         case 9: {
            ((NotificationLabel) components[2]).setNotificationStyle(true);
            // Mode 9 reads setting number 10. The following line stores the opposite of the flag
            // as the active state, a pattern every mode with a setting repeats.
            compactFlag = isSettingActive(10, ChatBubbleConfig.defaultSetting, highlighted);
            super.setActiveState(compactFlag ? false : true);

            // Only Conversation items are filled here. Anything else in mode 9 goes to the base
            // class build.
            if (item instanceof Conversation) {
               // The same component objects are reused for every row, so they are cleared first.
               // Without this, a row that sets no text in a slot would show the previous row's
               // value.
               CellBase.clearItems(components);

               // Selection state
               ((MenuItem) components[1]).setActive(highlighted);

               Conversation conversation = (Conversation) item;
               // An item that is neither highlighted nor flagged gets frame 8 of image 12033.
               // Every other case, whatever the conversation type, gets frame 7. The display name
               // call receives the opposite of the highlight state.
               if (!highlighted && !compactFlag) {
                  conversation.getType();
                  MessageBuilder.TYPE_PRIMARY.intValue();
                  ((MenuItem) components[0]).setIconIndex(ResourceManager.getImage((short) 12033, (short) 8, true));
               } else if (conversation.getType() == MessageBuilder.TYPE_PRIMARY.intValue())
                  ((MenuItem) components[0]).setIconIndex(ResourceManager.getImage((short) 12033, (short) 7, true));
               else
                  ((MenuItem) components[0]).setIconIndex(ResourceManager.getImage((short) 12033, (short) 7, true));
               ((MenuItem) components[1]).setText(conversation.getDisplayName(highlighted ? false : true));

               // The preference at keys[35] defaults to false. When it is on, components[3] is
               // styled and shows the selected index as text, for example "2".
               if (ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[35], MidletApp.booleanFalse)) {
                  DialogBuilder.applyNamedStyle((MenuItem) components[3], ThemeConfig.dynamicLabelName);
                  ((MenuItem) components[3]).setText(conversation.getSelectedIndex() + "");
               }

               // A nonzero pending count is shown as a number, so 3 shows "3". A count of zero
               // clears the badge instead of showing "0".
               if (conversation.getPendingCount() != 0)
                  ((NotificationLabel) components[2]).setText(conversation.getPendingCount() + "");
               else
                  ((NotificationLabel) components[2]).clearText();

               // Concatenating with "" turns the title into a string, so a null title displays as
               // the text "null".
               DialogBuilder.applyNamedStyle((MenuItem) components[10], "Custom_DynamicLabel1_Cst");
               ((MenuItem) components[10]).setText(conversation.getRoomTitle() + "");

               // Only highlighted or flagged rows get the second line. Other rows keep the cleared
               // values from the clearItems call.
               if (highlighted || compactFlag) {
                  // Group conversations show a type-dependent icon index (12564 for the primary
                  // type, 12596 otherwise) and a fixed image in components[5], with no message
                  // preview.
                  if (conversation.isGroup()) {
                     if (conversation.getType() == MessageBuilder.TYPE_PRIMARY.intValue())
                        ((MenuItem) components[6]).setIconIndex((short) 12564);
                     else
                        ((MenuItem) components[6]).setIconIndex((short) 12596);
                     ((MenuItem) components[5]).setIconIndex(ResourceManager.getImage((short) 13452, (short) 0, true));

                  } else {
                     // A one-to-one conversation shows a preview of its last visible child. With
                     // no such child, the preview slots stay cleared.
                     Attachment lastItem = conversation.getLastVisibleChild();
                     if (lastItem != null) {
                        // The preference at keys[68] defaults to altFlag. When it is set and there
                        // are pending messages, the preview text gets fill resource 60. Otherwise
                        // it gets fill resource 3.
                        if (ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[68], MidletApp.altFlag)
                              && conversation.getPendingCount() != 0) {
                           DialogBuilder.applyFillFromResource((MenuItem) components[6], (short) 60);
                        } else {
                           DialogBuilder.applyFillFromResource((MenuItem) components[6], (short) 3);
                        }

                        // Runs before getSummary and getText are read below. components[5] gets
                        // the message text from the owner two parent levels up, followed by ">".
                        lastItem.loadSummary();
                        ((MenuItem) components[5]).setText(lastItem.getParent().getParent().getOwner().getMessageText(lastItem) + ">");
                        ((MenuItem) components[7]).setText(lastItem.getSummary());
                        ((MenuItem) components[6]).setText(lastItem.getText());
                     }
                  }
               }

               // Mode 9 uses the layout it gets through initLayout's default branch. This case
               // writes up to components[10], so that layout must provide at least eleven slots.
               component = rootPanel;
            } else
               component = super.buildPanel(source, item, index, highlighted);
            break;
         }

         // Mode 37 reads setting 20. data[1] is the normal icon and data[3] the flagged icon.
         // data[2] is a registry entry whose [0] is the main text and whose [2] is the domain
         // part.
         case 37: {
            compactFlag = isSettingActive(20, ChatBubbleConfig.defaultSetting, highlighted);
            super.setActiveState(compactFlag ? false : true);
            Object[] data = (Object[]) item;

            CellBase.clearItems(components);

            Object[] registryEntry = (Object[]) data[2];
            // When flagged, the detail line shows "id@" followed by registryEntry[2], so a value
            // "x" gives "id@x". A null value shows the literal "id@domain".
            if (compactFlag) {
               if (registryEntry[2] == null)
                  ((MenuItem) components[2]).setText("id@domain");
               else
                  ((MenuItem) components[2]).setText("id@" + (String) registryEntry[2]);
               ((MenuItem) components[0]).setIconIndex((Icon) data[3]);

            } else {
               ((MenuItem) components[0]).setIconIndex((Icon) data[1]);
            }

            ((MenuItem) components[1]).setText((String) registryEntry[0]);
            component = rootPanel;
         }
         break;

         // Fills a contact row. contactInfo[0] is the id, [1] an Integer type, [2] an optional
         // extra string, [3] an optional display name, [4] a service name and [5] a Boolean. This
         // mode reads setting 18.
         case 11: {

            // Clearing happens before the setting check, so every icon slot left null below shows
            // nothing instead of a previous contact's icon.
            CellBase.clearItems(components);

            compactFlag = isSettingActive(18, ChatBubbleConfig.defaultSetting, highlighted);
            super.setActiveState(compactFlag ? false : true);
            ((MenuItem) components[2]).setActive(highlighted);

            Object[] contactInfo = (Object[]) item;
            Icon contactStatusIcon = null, contactServiceIcon = null, contactPendingIcon = null, contactAlarmIcon = null;

            // Status icon
            if (contactInfo[2] != null)
               contactStatusIcon = ResourceManager.getImage((short) 1325, (short) 0, true);
            else {
               // This is reached only when contactInfo[2] is null, and in that case contactInfo[5]
               // must be a non-null Boolean or unboxing throws. When it is true, both the pending
               // icon and the alarm icon are set.
               if ((Boolean) contactInfo[5])
                  contactPendingIcon = ResourceManager.getImage((short) 1326, (short) 0, true);

               // The Integer type decides the status image. When contactInfo[2] is non-null, this
               // code is skipped and the status is always image 1325.
               int status = ((Integer) contactInfo[1]).intValue();

               if ((Boolean) contactInfo[5])
                  contactAlarmIcon = ResourceManager.getImage((short) 13510, (short) 0, true);

               // Four known types each get their own image. Any other value falls back to image
               // 1205, the same default the static helpers use.
               if (status == MessageBuilder.TYPE_PRIMARY.intValue())
                  contactStatusIcon = ResourceManager.getImage((short) 13530, (short) 0, true);
               else if (status == MessageBuilder.TYPE_CONTACT.intValue())
                  contactStatusIcon = ResourceManager.getImage((short) 13531, (short) 0, true);
               else if (status == MessageBuilder.TYPE_GATEWAY.intValue()) {
                  // Only the gateway type fills the service icon, using the service name in
                  // contactInfo[4]. For other types, components[3] receives null.
                  contactStatusIcon = ResourceManager.getImage((short) 13533, (short) 0, true);
                  contactServiceIcon = getServiceIcon((String) contactInfo[4]);
               } else if (status == MessageBuilder.TYPE_CHANNEL.intValue())
                  contactStatusIcon = ResourceManager.getImage((short) 12525, (short) 0, true);
               else
                  contactStatusIcon = ResourceManager.getImage((short) 1205, (short) 0, true);
            }
            ((MenuItem) components[0]).setIconIndex(contactStatusIcon);
            ((MenuItem) components[3]).setIconIndex(contactServiceIcon);

            // Flag or alarm icon
            ((MenuItem) components[4]).setIconIndex(contactAlarmIcon);
            ((MenuItem) components[5]).setIconIndex(contactPendingIcon);

            // Same choice as formatLabel: the display name when present, otherwise the id.
            if (contactInfo[3] != null)
               ((MenuItem) components[1]).setText((String) contactInfo[3]);
            else
               ((MenuItem) components[1]).setText((String) contactInfo[0]);

            // When flagged, the detail line joins the id and the extra string with a colon, so "a"
            // and "b" give "a:b". With no extra string, it shows just the id.
            if (compactFlag) {
               if (contactInfo[2] != null)
                  ((MenuItem) components[2]).setText((String) contactInfo[0] + ":" + (String) contactInfo[2]);
               else
                  ((MenuItem) components[2]).setText((String) contactInfo[0]);
            }
            component = rootPanel;
         }
         break;

         // Mode 12 fills an account row and reads setting 19. A null item stands for a placeholder
         // entry: it shows lookup string 12336 and the icon getServiceIcon returns for "xmpp".
         case 12: {

            CellBase.clearItems(components);

            compactFlag = isSettingActive(19, ChatBubbleConfig.defaultSetting, highlighted);
            super.setActiveState(compactFlag ? false : true);

            if (item == null) {
               ((MenuItem) components[1]).setText(ResourceManager.lookupString((short) 12336));
               ((MenuItem) components[3]).setIconIndex(getServiceIcon("xmpp"));
            } else {
               // The account array shares its layout with presence data: [0] id, [2] optional
               // label, [3] service name, [4] Integer state, [5] and [9] alternate texts, [6] a
               // Boolean used by getPresenceIcon, and [7] an optional Boolean flag.
               Object[] account = (Object[]) item;
               // Selection state
               ((MenuItem) components[4]).setActive(highlighted);

               if (account == null) {
                  ((MenuItem) components[1]).setText(ResourceManager.lookupString((short) 12336));
                  ((MenuItem) components[3]).setIconIndex(getServiceIcon("xmpp"));
               } else {
                  // The state icon comes from getPresenceIcon, so account[4] must be a non-null
                  // Integer here.
                  Icon statusIcon = getPresenceIcon(account);

                  ((MenuItem) components[0]).setIconIndex(statusIcon);

                  // An optional label in account[2] is shown in place of the id in account[0].
                  if (account[2] != null)
                     ((MenuItem) components[1]).setText((String) account[2]);
                  else
                     ((MenuItem) components[1]).setText((String) account[0]);

                  if (compactFlag) {

                     // The detail text is chosen in order. First, a true account[7] gives lookup
                     // string 13340. Then a READY state with a non-null account[5], or a SENT
                     // state with a non-null account[9], replaces it. For example, flag true,
                     // state READY and [5] = "x" shows "x". If nothing matches, null is set.
                     String accountAlias = null;

                     if (account[7] != null && ((Boolean) account[7]).booleanValue())
                        accountAlias = ResourceManager.lookupString((short) 13340);

                     // Only READY and SENT states can supply alternate text. Any other state keeps
                     // whatever the flag step chose.
                     if (((Integer) account[4]).equals(PendingRegistry.STATE_READY)
                           && account[5] != null)
                        accountAlias = (String) account[5];
                     else if (((Integer) account[4]).equals(PendingRegistry.STATE_SENT)
                           && account[9] != null)
                        accountAlias = (String) account[9];

                     ((MenuItem) components[4]).setText(accountAlias);
                  }

                  ((MenuItem) components[3]).setIconIndex(getServiceIcon((String) account[3]));
                  // A null account[7] counts as false, so the flag icon appears only for an
                  // explicit true.
                  if (account[7] != null && ((Boolean) account[7]).booleanValue())
                     ((MenuItem) components[2]).setIconIndex(ResourceManager.getImage((short) 13510, (short) 0, true));
               }
            }
            component = rootPanel;
         }
         break;

         // Mode 13 fills a client or session row and reads setting 20, like mode 37. data[0] is
         // the full id, [1] and [2] are joined around "@", [3] is a Boolean, [4] is the normal
         // icon and [5] is the flagged icon.
         case 13: {

            compactFlag = isSettingActive(20, ChatBubbleConfig.defaultSetting, highlighted);
            super.setActiveState(compactFlag ? false : true);
            Object[] data = (Object[]) item;

            CellBase.clearItems(components);

            // Reads the client id stored in the owner account's settings under resourceKeys[3],
            // with null as the default when it is unset.
            String currentClientID = super.getOwner().getAccount().getSettings().getString(Account.resourceKeys[3], (String) null);
            ((MenuItem) components[1]).setText((String) data[0]);

            // The null check comes first, so an unset id marks no row. A row whose data[0] equals
            // the stored id gets image 1569 in components[4].
            if ((currentClientID != null) && currentClientID.equals((String) data[0]))
               ((MenuItem) components[4]).setIconIndex(ResourceManager.getImage((short) 1569, (short) 0, true));

            // When flagged, the detail shows data[1] + "@" + data[2], and the flagged icon
            // replaces the normal one.
            if (compactFlag) {

               ((MenuItem) components[2]).setText((String) data[1] + "@" + (String) data[2]);
               ((MenuItem) components[0]).setIconIndex((Icon) data[5]);

            } else
               ((MenuItem) components[0]).setIconIndex((Icon) data[4]);

            // If entry is current client
            if (((AbstractChatPanel) this.owner).getChatSession().isOnline()) {

               // Only an online session is compared. The row whose data[0] equals the session's
               // full id gets image 12302 in components[3].
               if (((AbstractChatPanel) this.owner).getChatSession().getFullJid().equals((String) data[0]))
                  ((MenuItem) components[3]).setIconIndex(ResourceManager.getImage((short) 12302, (short) 0, true));
            }

            // data[3] must be a non-null Boolean. When it is true, image 13647 is set in
            // components[5].
            if (((Boolean) data[3]).booleanValue())
               ((MenuItem) components[5]).setIconIndex(ResourceManager.getImage((short) 13647, (short) 0, true));

            component = rootPanel;
         }
         break;

         // channel[0] is the address, channel[1] the optional name and channel[2] the detail text
         // placed on the east side. This mode has no setting check.
         case 14: {
            Object[] channel = (Object[]) item;
            CellBase.clearItems(components);

            ((MenuItem) components[1]).setActive(highlighted);
            // A room without a name shows its address.
            ((MenuItem) components[1]).setText((String) (channel[1] != null ? channel[1] : channel[0]));
            ((MenuItem) components[2]).setText((String) channel[2]);

            // The active state is set to true on every call, since no setting can turn it off in
            // this mode.
            super.setActiveState(true);

            component = rootPanel;
         }
         break;

         // Fills a room or participant-list entry and reads setting 21. entity[0] is the id, [1]
         // the name, [2] the value compared with the active room, [3] a Boolean and [4] an Integer
         // entry type.
         case 15: {

            compactFlag = isSettingActive(21, ChatBubbleConfig.defaultSetting, highlighted);
            super.setActiveState(compactFlag ? false : true);

            CellBase.clearItems(components);

            // entity[4] must be a non-null Integer, because its intValue is read in the checks
            // below. Entry types other than the two handled get no west icon and no favorite
            // marker.
            Object[] entity = (Object[]) item;

            // If entity is room list item
            if (((Integer) entity[4]).intValue() == EntryType.ROOM_ITEM.intValue()) {
               ((MenuItem) components[0]).setIconIndex(ResourceManager.getImage((short) 12524, (short) 0, true));

               // If entity is a favorite
               Accounts favorites = (Accounts) ((AbstractChatPanel) this.owner).getChatSession().getList();

               // An entry counts as a favorite when the session list's findEntryType returns
               // non-null for its id. The favorite marker is the same image 1326 used for pending
               // contacts.
               if (favorites.findEntryType((String) entity[0]) != null)
                  ((MenuItem) components[3]).setIconIndex(ResourceManager.getImage((short) 1326, (short) 0, true));

               // If entity is a participant list
            } else if (((Integer) entity[4]).intValue() == EntryType.PARTICIPANT_LIST.intValue()) {
               ((MenuItem) components[0]).setIconIndex(ResourceManager.getImage((short) 12525, (short) 0, true));

               // If entity is a favorite
               Accounts participantList = (Accounts) ((AbstractChatPanel) this.owner).getChatSession().getList();
               // Participant lists check the same session list as rooms. They differ only in the
               // west icon chosen above.
               if (participantList.findEntryType((String) entity[0]) != null)
                  ((MenuItem) components[3]).setIconIndex(ResourceManager.getImage((short) 1326, (short) 0, true));
            }

            ((MenuItem) components[1]).setActive(highlighted);
            ((MenuItem) components[1]).setText((String) entity[1]);

            // When flagged, the detail line shows the part of the id after its first separator:
            // "@" for room items, "%" for participant lists. So "room@service" shows "service". An
            // id with no separator is shown whole, and other entry types show the id unchanged.
            if (compactFlag) {

               String accountName = (String) entity[0];

               // If entity is room list item
               if (((Integer) entity[4]).intValue() == EntryType.ROOM_ITEM.intValue()) {
                  // indexOf finds the first "@", so "a@b@c" shows "b@c".
                  int separator = accountName.indexOf("@");
                  if (separator != -1 && separator < accountName.length()) {
                     accountName = accountName.substring(separator + 1);
                  }

                  // if room is participants list
               } else if (((Integer) entity[4]).intValue() == EntryType.PARTICIPANT_LIST.intValue()) {
                  int separator = accountName.indexOf("%");
                  if (separator != -1 && separator < accountName.length()) {
                     accountName = accountName.substring(separator + 1);
                  }

               }

               ((MenuItem) components[2]).setText(accountName);
            }

            // If room is current
            String account = ((Account) ((AbstractChatPanel) this.owner).getChatSession()).getActiveRoomJid();
            // The chat session is cast to Account to get its active room id. The current-room
            // marker, image 1546, appears when that id equals entity[2].
            if (account != null && account.equals((String) entity[2]))
               ((MenuItem) components[5]).setIconIndex(ResourceManager.getImage((short) 1546, (short) 0, true));

            // entity[3] must be a non-null Boolean. When it is true, image 12508 is set in
            // components[4].
            if (((Boolean) entity[3]).booleanValue())
               ((MenuItem) components[4]).setIconIndex(ResourceManager.getImage((short) 12508, (short) 0, true));
            component = rootPanel;
         }
         break;

         /**
          * --------------------------- BUDDY ITEMS -------------------------------------
          */
         case 10:
         // The three buddy modes share this code. Their first setting read is number 9, and their
         // item is either a PresenceModel or a Choice.
         case 22:
         case 30:
            // This value holds for mode 30. For modes 10 and 22 with a role list, it is replaced
            // below.
            compactFlag = isSettingActive(9, ChatBubbleConfig.defaultSetting, highlighted);

            // Only modes 10 and 22 look at role lists and editability. Mode 30 keeps the
            // isSettingActive result and leaves the editable state unchanged.
            if (super.getMode() == 10 || super.getMode() == 22) {

               // Role list sessions follow the global setting
               if (((AbstractChatPanel) this.owner).getChatSession().hasRoleList()) {

                  // With a role list, the flag ignores highlighting. It is true exactly when the
                  // raw preference at keys[9] equals defaultSetting, compared by intValue.
                  if (ChatBubbleConfig.getPrefs().getInteger(ChatBubbleConfig.keys[9], ChatBubbleConfig.defaultSetting).intValue()
                        != ChatBubbleConfig.defaultSetting.intValue())
                     compactFlag = false;
                  else
                     compactFlag = true;
               }

               // The row becomes editable only when the session has a role list and its data model
               // setting is nonzero.
               super.setEditable(((AbstractChatPanel) this.owner).getChatSession().getDataModel().getSetting() != ((short) 0)
                     && ((AbstractChatPanel) this.owner).getChatSession().hasRoleList());
            }
            // Set after any role-list override, so the active state follows the final flag.
            super.setActiveState(compactFlag ? false : true);

            // Buddy rows are not focusable. The base build runs first, and the changes after it to
            // components[5] and the theme are what the row keeps.
            if (item instanceof PresenceModel) {
               super.setFocusable(false);
               super.buildPanel(source, item, index, highlighted);
               ((MenuItem) components[5]).setIconIndex((Icon) null);

               PresenceModel contact = (PresenceModel) item;

               // Gradient
               if (ThemeConfig.isLargeLayout()) {
                  // The canvas is captured once, before any current row changes themedItem's
                  // canvas, and then serves as the base colors for every later row.
                  if (this.gradient == null)
                     this.gradient = themedItem.getCanvas();

                  // If current item
                  if (super.isCurrentItem(item)) {
                     // The current row takes one of two registry styles, depending on whether the
                     // footer is visible.
                     if (ThemeConfig.isFooterVisible())
                        themedItem.setText(Registry.getInstance().lookup("Custom_ListComplexSuperHighlightedSubHeader"));
                     else
                        themedItem.setText(Registry.getInstance().lookup("Custom_ListComplexSuperHighlightedSubHeader_NoGradiant"));

                     // The cached gradient values are passed in index order 0, 2, 1, 3 for both
                     // the first and the second color set.
                     themedItem.getCanvas().setFirst(this.gradient.getFirst(0), this.gradient.getFirst(2), this.gradient.getFirst(1), this.gradient.getFirst(3));
                     themedItem.getCanvas().setSecond(this.gradient.getSecond(0), this.gradient.getSecond(2), this.gradient.getSecond(1), this.gradient.getSecond(3));
                     // The current row calls setHighlighted(false), while every other row restores
                     // the cached canvas and calls setHighlighted(true).
                     super.setHighlighted(false);

                  } else {
                     themedItem.setText(this.gradient);
                     super.setHighlighted(true);
                  }
               }

               // Online sessions get a service icon, starting from image 12352, the same image
               // getServiceIcon returns for "xmpp". Offline sessions instead may show the
               // contact's jid as detail text when flagged.
               if (((AbstractChatPanel) this.owner).getChatSession().isOnline()) {
                  Icon icon = ResourceManager.getImage((short) 12352, (short) 0, true);

                  // Service icon from the contact's client info
                  if (contact.getClientInfo() != null) {
                     // The client info is read as an array, and its fourth element is the service
                     // name.
                     icon = getServiceIcon((String) ((Object[]) contact.getClientInfo())[3]);
                  } else if (contact.isGmail()) {
                     icon = ResourceManager.getImage((short) 12347, (short) 0, true);
                     icon = null;
                  }

                  // The icon is written only when the session does not hide service icons.
                  // Otherwise components[5] keeps the null set right after the base build.
                  if (!((AbstractChatPanel) this.owner).getChatSession().isServiceIconHidden())
                     ((MenuItem) components[5]).setIconIndex(icon);

               } else {

                  // Show the jid when it differs from the alias
                  if (compactFlag && (contact.getAlias() == null || !contact.getJid().equals(contact.getAlias()))) {
                     ((MenuItem) components[2]).setText(contact.getJid());
                  }
               }
               // PresenceModel rows return rootPanel, which the base build filled.
               component = rootPanel;

            } else if (item instanceof Choice) {

               // Choice rows are focusable and are drawn into altPanel and altComponents, which
               // the base class provides.
               choice = (Choice) item;
               super.setFocusable(true);
               super.buildPanel(source, item, index, highlighted);

               // Both icons start as null, so a kind that sets neither leaves the legend and state
               // icons empty.
               Icon legendIcon = null;
               Icon icon = null;

               ((MenuItem) altComponents[6]).setText(null);
               ((MenuItem) altComponents[2]).setText(null);

               // A flagged, unselected row in a role-list session gets a single space as detail
               // text instead of staying empty.
               if (compactFlag && !super.isSelected() && ((AbstractChatPanel) owner).getChatSession().hasRoleList()) {
                  ((MenuItem) altComponents[2]).setText(" ");
               }

               // The count label is styled once here, before the kind-specific text is written.
               DialogBuilder.applyNamedStyle((MenuItem) altComponents[6], "Custom_DynamicLabel1_Cst");
               // Format choice
               switch (choice.getKind()) {
                  // Kinds -1, 0 and 1 show the first and second values as "first/second", so 3 and
                  // 10 show "3/10". Kind -1 has no legend icon.
                  case -1:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getFirstValue() + "/" + choice.getSecondValue());
                     break;

                  // Every kind writes its count text only while the session is online. The legend
                  // icon is set either way.
                  case 0:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getFirstValue() + "/" + choice.getSecondValue());
                     legendIcon = ResourceManager.getImage((short) 13166, (short) 0, true);
                     break;

                  case 1:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getFirstValue() + "/" + choice.getSecondValue());
                     legendIcon = ResourceManager.getImage((short) 1205, (short) 0, true);
                     break;

                  // Kinds 2 through 8 show only the second value. Their legend icons use frame 13
                  // of their images, while kinds 0 and 1 use frame 0.
                  case 2:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getSecondValue() + "");
                     legendIcon = ResourceManager.getImage((short) 12239, (short) 13, true);
                     break;

                  case 3:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getSecondValue() + "");
                     legendIcon = ResourceManager.getImage((short) 12102, (short) 13, true);
                     break;

                  case 4:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getSecondValue() + "");
                     legendIcon = ResourceManager.getImage((short) 12121, (short) 13, true);
                     break;

                  case 5:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getSecondValue() + "");
                     legendIcon = ResourceManager.getImage((short) 12119, (short) 13, true);
                     break;

                  case 6:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getSecondValue() + "");
                     legendIcon = ResourceManager.getImage((short) 12120, (short) 13, true);
                     break;

                  // Kind 7 alone wraps its count in parentheses, so 4 shows "(4)".
                  case 7:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText("(" + choice.getSecondValue() + ")");
                     legendIcon = ResourceManager.getImage((short) 12118, (short) 13, true);
                     break;

                  case 8:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline())
                        ((MenuItem) altComponents[6]).setText(choice.getSecondValue() + "");
                     legendIcon = ResourceManager.getImage((short) 12315, (short) 13, true);
                     break;

                  // Kind 9 does nothing at all while offline, not even the legend icon. Online, it
                  // shows "first/second" and a state icon that defaults to image 12409.
                  case 9:
                     if (((AbstractChatPanel) this.owner).getChatSession().isOnline()) {
                        ((MenuItem) altComponents[6]).setText(choice.getFirstValue() + "/" + choice.getSecondValue());
                        icon = ResourceManager.getImage((short) 12409, (short) 0, true);

                        // Presence data supplied with the choice
                        if (choice.getData() != null) {
                           // The presence data has the same layout as an account array, so
                           // getPresenceIcon and getServiceIcon read the same slots they read for
                           // account rows.
                           Object[] presence = (Object[]) choice.getData();
                           icon = getPresenceIcon(presence);
                           legendIcon = getServiceIcon((String) presence[3]);

                           if (compactFlag) {

                              // The detail text uses presence[5] when the state is READY and [5]
                              // is set, then presence[9] in any state, then the id. This differs
                              // from account rows, where [9] needs the SENT state.
                              if (((Integer) presence[4]).equals(PendingRegistry.STATE_READY) && presence[5] != null)
                                 ((MenuItem) altComponents[2]).setText((String) presence[5]);
                              else if (presence[9] != null)
                                 ((MenuItem) altComponents[2]).setText((String) presence[9]);
                              else
                                 ((MenuItem) altComponents[2]).setText((String) presence[0]);
                           }

                           // A leading space is added before the label or id, so label "a" shows "
                           // a".
                           if (presence[2] != null)
                              ((MenuItem) altComponents[1]).setText(" " + (String) presence[2]);
                           else
                              ((MenuItem) altComponents[1]).setText(" " + (String) presence[0]);

                        } else if (choice.isPendingFlag()) {
                           // Without presence data, the pending and cancel flags choose between
                           // images 12347 and 12352. When flagged, either one shows the session's
                           // display name.
                           legendIcon = ResourceManager.getImage((short) 12347, (short) 0, true);

                           if (compactFlag)
                              ((MenuItem) altComponents[2]).setText(((AbstractChatPanel) this.owner).getChatSession()
                                    .getDisplayName(true));

                        } else if (choice.isCancelFlag()) {
                           legendIcon = ResourceManager.getImage((short) 12352, (short) 0, true);

                           if (compactFlag)
                              ((MenuItem) altComponents[2]).setText(((AbstractChatPanel) this.owner).getChatSession()
                                    .getDisplayName(true));
                        } else
                           legendIcon = ResourceManager.getImage((short) 1205, (short) 0, true);
                        ((MenuItem) altComponents[5]).setIconIndex(icon);
                     }
                     break;

                  default:
                     break;
               }

               ((MenuItem) altComponents[1]).setIconIndex(legendIcon);

               // Choice rows return altPanel rather than rootPanel.
               component = altPanel;
            }
            break;

         /**
          * --------------------- SIMPLE TWO LEVEL -------------------------------------------
          */

         case 17:
            // Mode 17 reads setting 22. message[0] is the main text, [1] an Integer status, [2]
            // optional detail text, [3] and [4] the role and affiliation, [6] optional extra text,
            // [8] and [9] optional icons, [10] an optional Conversation and [11] optional text.
            compactFlag = isSettingActive(22, ChatBubbleConfig.defaultSetting, highlighted);
            super.setActiveState(compactFlag ? false : true);
            Object[] message = (Object[]) item;

            CellBase.clearItems(components);
            ((MenuItem) components[1]).setActive(highlighted);

            if (compactFlag) {

               // The detail text is message[2] or, when that is null, the status text for
               // message[1]. A non-null message[6] appends a space, lookup string 12828 in
               // lowercase, another space and that value. For example, "T", "W" and "x" give "T w
               // x".
               String messageDate = message[2] == null ? ConnectionHandle.getStatusText(((Integer) message[1]).intValue(), false)
                     : (String) message[2];
               if (message[6] != null)
                  messageDate += " " + ResourceManager.lookupString((short) 12828).toLowerCase()
                        + " " + (String) message[6];

               ((MenuItem) components[2]).setText(" " + messageDate);

               // When flagged, message[9] is used if present, otherwise generated bubble image 7.
               // The detail line also gets the status icon for message[1].
               if (message[9] == null)
                  ((MenuItem) components[0]).setIconIndex(ChatBubbleConfig.createBubbleImage((short) 7,
                        false));
               else
                  ((MenuItem) components[0]).setIconIndex((Icon) message[9]);
               ((MenuItem) components[2]).setIconIndex(ConnectionHandle.getStatusIcon(((Integer) message[1]).intValue(),
                     true));

            } else {
               // When not flagged, message[8] is used if present, otherwise generated bubble image
               // 8.
               if (message[8] == null)
                  ((MenuItem) components[0]).setIconIndex(ChatBubbleConfig.createBubbleImage((short) 8,
                        false));
               else
                  ((MenuItem) components[0]).setIconIndex((Icon) message[8]);
            }

            Object pendingMessages = message[5];

            ((MenuItem) components[1]).setText((String) message[0]);

            // The marked and ignored checks each call setIconIndex on components[1]. When both are
            // true, the ignored image, set second, is what shows.
            if (message[10] != null && ((Conversation) message[10]).isMarked((String) message[0]))
               ((MenuItem) components[1]).setIconIndex(ResourceManager.getImage((short) 12034, (short) 6, true));
            if (message[10] != null && ((Conversation) message[10]).isIgnored((String) message[0]))
               ((MenuItem) components[1]).setIconIndex(ResourceManager.getImage((short) 13978, (short) 6, true));

            // The session option at optionKeys[86] defaults to altFlag. When it is on,
            // components[5] is cleared and then filled with message[11] only for flagged rows that
            // have it.
            if (((AbstractChatPanel) this.owner).getChatSession().getSettings().getSetting(((AbstractChatPanel) this.owner).getChatSession().optionKeys[86],
                  MidletApp.altFlag)) {
               ((MenuItem) components[5]).setText(null);
               if (compactFlag && message[11] != null)
                  ((MenuItem) components[5]).setText((String) message[11]);
            }

            // Details
            ((MenuItem) components[3]).setIconIndex(getRoleIcon((String) message[3]));
            ((MenuItem) components[4]).setIconIndex(getAffiliationIcon((String) message[4]));

            // The role and affiliation icons come from the static helpers, so an unknown or null
            // value shows their fallback image.
            component = rootPanel;
            break;

         // Mode 18 reads setting 14. buddy[1] is an Integer type, buddy[2] and buddy[4] are detail
         // texts, and buddy[5] is the main text.
         case 18: {
            Object[] buddy = (Object[]) item;
            CellBase.clearItems(components);

            compactFlag = isSettingActive(14, ChatBubbleConfig.defaultSetting, highlighted);
            super.setActiveState(compactFlag ? false : true);

            ((MenuItem) components[2]).setActive(highlighted);
            ((MenuItem) components[0]).setIconIndex(ResourceManager.getImage((short) 12005, (short) 0, true));

            // The primary type gets image 12524 in components[4], which initLayout places in the
            // west sidebar. Any other type gets 12525.
            if (((Integer) buddy[1]).intValue() == MessageBuilder.TYPE_PRIMARY.intValue())
               ((MenuItem) components[4]).setIconIndex(ResourceManager.getImage((short) 12524, (short) 0, true));
            else
               ((MenuItem) components[4]).setIconIndex(ResourceManager.getImage((short) 12525, (short) 0, true));

            // Both detail texts are filled only when flagged, and both stay cleared otherwise.
            if (compactFlag) {
               ((MenuItem) components[2]).setText((String) buddy[2]);
               ((MenuItem) components[3]).setText((String) buddy[4]);
            }

            ((MenuItem) components[1]).setText((String) buddy[5]);
            component = rootPanel;
         }
         break;
         // Mode 16 shows only account[0] with fixed image 12525, is always active and has no
         // setting check.
         case 16:
            Object[] account = (Object[]) item;
            CellBase.clearItems(components);
            super.setActiveState(true);

            ((MenuItem) components[1]).setActive(highlighted);
            ((MenuItem) components[1]).setText((String) account[0]);
            ((MenuItem) components[0]).setIconIndex(ResourceManager
                  .getImage((short) 12525, (short) 0, true));
            component = rootPanel;
            break;

         // Unlisted modes return the base class build unchanged.
         default:
            component = super.buildPanel(source, item, index, highlighted);
      }

      return component;
   }

   /**
    * Builds the components and layout of the current mode.
    */
   @Override
   protected final void initLayout() {

      // Marks the layout ready before building. A new rootPanel with a BorderLayout is created on
      // every call, so components from an earlier layout are not kept in the new root.
      super.setLayoutReady(true);

      // These locals are shared by all cases. Each case uses only some of them, and those it skips
      // stay null.
      Panel leftPanel = null, rightPanel = null, centralPanel = null, westSideBar = null, eastSideBar = null;
      rootPanel = new CellPanel(this);
      rootPanel.setLayout(new BorderLayout());

      switch (super.getMode()) {
         /**
          * ------------------------ ONE LEVEL ITEMS ----------------------------
          */
         case 18:
            // The array has five slots to match the indexes mode 18's buildPanel writes.
            // components[4] sits in the west sidebar, components[1] is on the top line beside an
            // empty flow panel, and components[2] and [3] form the detail line.
            components = new Component[]{new MenuItem(), // west icon
                  new MenuItem(), // main text
                  new MenuItem(this), // detail text
                  new MenuItem(), new MenuItem()};

            // Fill resource 2 is used for main text and 3 for detail text throughout this method.
            // Here the detail text also gets font 3.
            DialogBuilder.applyFillFromResource(components[1], (short) 2);
            DialogBuilder.applyFillFromResource(components[3], (short) 3);
            ((MenuItem) components[2]).getPlainStyle().setFont(ThemeConfig.getFont((short) 3));

            DialogBuilder.setTextStyleByKey(components[2], "Custom_TextDetails");
            DialogBuilder.setTextStyleByKey(components[3], "Custom_TextDetails");

            // Empty flow panel on the east of the main line
            rightPanel = new Panel();
            // The right panel gets a flow layout but no children, so it only takes up the east
            // side of the top line.
            rightPanel.setLayout(new FlowLayoutSpec(1));

            // western sidebar for the type icon
            westSideBar = new Panel();
            westSideBar.setLayout(new BorderLayout());
            westSideBar.add("North", components[4]);

            centralPanel = new Panel();
            centralPanel.setLayout(new BorderLayout());
            centralPanel.add("Center", components[1]);
            centralPanel.add("East", rightPanel);

            // Detail line
            leftPanel = new Panel();
            leftPanel.setLayout(new BorderLayout());
            leftPanel.add("Center", components[2]);
            leftPanel.add("East", components[3]);

            Panel centralSubPanel = new Panel();
            centralSubPanel.setLayout(new BorderLayout());
            centralSubPanel.add("North", centralPanel);
            centralSubPanel.add("South", leftPanel);

            /*
             * Assemble
             */
            rootPanel.add("West", westSideBar);
            // The stacked top and detail lines fill the center, to the right of the sidebar.
            rootPanel.add("Center", centralSubPanel);
            break;

         case 17:

            // Only mode 17 is marked wide.
            super.setWide(true);

            // The six slots match the indexes mode 17's buildPanel and handleKey use. handleKey
            // compares an event's component with components[0].
            components = new Component[]{new MenuItem(), // west icon
                  new MenuItem(this), // main text
                  new MenuItem(), // detail text
                  new MenuItem(), // role icon
                  new MenuItem(), // affiliation icon
                  new MenuItem()}; // extra text

            // Both detail slots, the detail text and the extra text, use fill 3 but different text
            // styles, with the lighter style for components[5].
            DialogBuilder.applyFillFromResource(components[2], (short) 3);
            DialogBuilder.setTextStyleByKey(components[2], "Custom_TextDetails");
            DialogBuilder.applyFillFromResource(components[5], (short) 3);
            DialogBuilder.setTextStyleByKey(components[5], "Custom_TextDetailsLight");
            DialogBuilder.applyFillFromResource(components[1], (short) 2);

            // The role and affiliation icons are appended after each other on the east end of the
            // top line.
            rightPanel = new Panel();
            rightPanel.setLayout(new FlowLayoutSpec(1));
            rightPanel.append(components[3]);
            rightPanel.append(components[4]);

            centralPanel = new Panel(); // south layout
            centralPanel.setLayout(new BorderLayout());
            centralPanel.add("Center", components[2]);
            centralPanel.add("East", components[5]);

            // Despite its name, this panel holds the top line: main text in the center and the
            // icon group to the east.
            eastSideBar = new Panel();
            eastSideBar.setLayout(new BorderLayout());
            eastSideBar.add("Center", components[1]);
            eastSideBar.add("East", rightPanel);

            Panel botomSidebarNorth = new Panel();
            botomSidebarNorth.setLayout(new BorderLayout());
            botomSidebarNorth.add("North", eastSideBar);
            botomSidebarNorth.add("South", centralPanel);

            // The icon spans the west of both lines, and the two lines stack in the center.
            rootPanel.add("West", components[0]);
            rootPanel.add("Center", botomSidebarNorth);
            break;

         // Two slots: an icon on the west and header text in the center, matching mode 16's
         // buildPanel.
         case 16:
            components = new Component[]{new MenuItem(), // icon
                  new MenuItem(this)}; // header text

            rootPanel.add("West", components[0]);
            rootPanel.add("Center", components[1]);

            DialogBuilder.applyFillFromResource(components[1], (short) 2);
            break;

         case 13:
            // components[0] is a DefaultGameScreen, not a MenuItem, but mode 13's buildPanel casts
            // every slot to MenuItem.
            components = new Component[]{new DefaultGameScreen(), // left icon
                  new MenuItem(), // text info
                  new MenuItem(), // detail text
                  new MenuItem(), // status icon
                  new MenuItem(), // current client icon
                  new MenuItem()}; // flag icon

            DialogBuilder.applyFillFromResource(components[1], (short) 2);
            DialogBuilder.applyFillFromResource(components[2], (short) 3);
            DialogBuilder.setTextStyleByKey(components[2], "Custom_TextDetails");

            // The flag, current-client and status icons are appended in the order 5, 4, 3.
            rightPanel = new Panel();
            rightPanel.setLayout(new FlowLayoutSpec(1));
            rightPanel.append(components[5]);
            rightPanel.append(components[4]);
            rightPanel.append(components[3]);

            centralPanel = new Panel();
            centralPanel.setLayout(new BorderLayout());
            centralPanel.add("Center", components[1]);
            centralPanel.add("East", rightPanel);

            // Reuses the local declared in the mode 18 case. Java allows this because switch cases
            // share one scope, and this case assigns it before use.
            centralSubPanel = new Panel();
            centralSubPanel.setLayout(new BorderLayout());
            centralSubPanel.add("North", centralPanel);
            centralSubPanel.add("South", components[2]);

            westSideBar = new Panel();
            westSideBar.setLayout(new BorderLayout());
            westSideBar.add("North", components[0]);

            // bottom outmost container
            rootPanel.add("West", westSideBar);
            rootPanel.add("Center", centralSubPanel);
            break;

         // Three slots in a single row, with the icon, the channel text and the detail text placed
         // west, center and east.
         case 14:
            components = new Component[]{new MenuItem(), // icon
                  new MenuItem(this), // channel text
                  new MenuItem()}; // detail text

            DialogBuilder.applyFillFromResource(components[2], (short) 3);
            DialogBuilder.applyFillFromResource(components[1], (short) 2);

            rootPanel.add("West", components[0]);
            rootPanel.add("Center", components[1]);
            rootPanel.add("East", components[2]);
            break;

         // Six slots matching mode 15's buildPanel: west icon, room text, detail text and three
         // decorators.
         case 15:
            components = new Component[]{new MenuItem(), // icon
                  new MenuItem(this), // room text
                  new MenuItem(), // detail text
                  new MenuItem(), // favorite decorator
                  new MenuItem(), // flag decorator
                  new MenuItem()}; // current room decorator

            // Icon based on entry type
            westSideBar = new Panel();
            westSideBar.setLayout(new BorderLayout());
            westSideBar.add("North", components[0]);

            // The favorite, flag and current-room decorators are appended in that order at the
            // east of the top line.
            rightPanel = new Panel();
            rightPanel.setLayout(new FlowLayoutSpec(1));
            rightPanel.append(components[3]);
            rightPanel.append(components[4]);
            rightPanel.append(components[5]);

            centralPanel = new Panel();
            centralPanel.setLayout(new BorderLayout());
            centralPanel.add("Center", components[1]);
            centralPanel.add("East", rightPanel);

            centralSubPanel = new Panel();
            centralSubPanel.setLayout(new BorderLayout());
            centralSubPanel.add("North", centralPanel);
            centralSubPanel.add("South", components[2]);

            // Main container
            rootPanel.add("West", westSideBar);
            rootPanel.add("Center", centralSubPanel);

            // Styles are applied after the panels are assembled. The order of styling and adding
            // does not matter here, since each call targets a single component.
            DialogBuilder.applyFillFromResource(components[1], (short) 2);
            DialogBuilder.applyFillFromResource(components[2], (short) 3);
            DialogBuilder.setTextStyleByKey(components[2], "Custom_TextDetails");
            break;

         case 12:
            // Five slots matching mode 12's buildPanel. The alias text in components[4] sits on
            // the second line.
            components = new Component[]{new MenuItem(), // left icon
                  new MenuItem(), // main text
                  new MenuItem(), // flag icon
                  new MenuItem(), // service icon
                  new MenuItem(this)}; // alias text

            // components[1] gets fill resource 2 twice, the second time on the line just before
            // the flag icon gets fill resource 3.
            DialogBuilder.applyFillFromResource(components[1], (short) 2);
            DialogBuilder.applyFillFromResource(components[4], (short) 3);
            DialogBuilder.setTextStyleByKey(components[4], "Custom_TextDetails");
            DialogBuilder.applyFillFromResource(components[1], (short) 2);
            DialogBuilder.applyFillFromResource(components[2], (short) 3);

            // The flag icon is appended before the service icon on the east of the top line.
            rightPanel = new Panel();
            rightPanel.setLayout(new FlowLayoutSpec(1));
            rightPanel.append(components[2]);
            rightPanel.append(components[3]);

            centralPanel = new Panel();
            centralPanel.setLayout(new BorderLayout());
            centralPanel.add("Center", components[1]);
            centralPanel.add("East", rightPanel);

            centralSubPanel = new Panel();
            centralSubPanel.setLayout(new BorderLayout());
            centralSubPanel.add("North", centralPanel);
            centralSubPanel.add("South", components[4]);

            westSideBar = new Panel();
            westSideBar.setLayout(new BorderLayout());
            westSideBar.add("North", components[0]);

            // bottom outmost container
            rootPanel.add("West", westSideBar);
            rootPanel.add("Center", centralSubPanel);
            break;

         case 11:
            // Six slots matching mode 11's buildPanel: status icon, main text, detail text and
            // three status icons.
            components = new Component[]{new MenuItem(), // status icon
                  new MenuItem(), // main text
                  new MenuItem(this), // detail text
                  new MenuItem(), // service icon
                  new MenuItem(), // alarm icon
                  new MenuItem()}; // pending icon

            DialogBuilder.applyFillFromResource(components[1], (short) 2);
            DialogBuilder.applyFillFromResource(components[2], (short) 3);
            DialogBuilder.setTextStyleByKey(components[2], "Custom_TextDetails");

            // The service, alarm and pending icons are appended in that order to the east of the
            // main text.
            rightPanel = new Panel();
            rightPanel.setLayout(new FlowLayoutSpec(1));
            rightPanel.append(components[3]);
            rightPanel.append(components[4]);
            rightPanel.append(components[5]);

            centralPanel = new Panel();
            centralPanel.setLayout(new BorderLayout());
            centralPanel.add("Center", components[1]);
            centralPanel.add("East", rightPanel);

            centralSubPanel = new Panel();
            centralSubPanel.setLayout(new BorderLayout());
            centralSubPanel.add("North", centralPanel);
            centralSubPanel.add("South", components[2]);

            westSideBar = new Panel();
            westSideBar.setLayout(new BorderLayout());
            westSideBar.add("North", components[0]);

            // bottom outmost container
            rootPanel.add("West", westSideBar);
            rootPanel.add("Center", centralSubPanel);
            break;

         /**
          * ----------------------------- TWO LEVEL ITEMS -----------------------------
          */

         case 37:
            // Three slots: a DefaultGameScreen as the left icon, then main and detail text stacked
            // in the center.
            components = new Component[]{new DefaultGameScreen(), // left icon
                  new MenuItem(), // main text
                  new MenuItem()}; // detail text

            DialogBuilder.applyFillFromResource(components[1], (short) 2);
            DialogBuilder.applyFillFromResource(components[2], (short) 3);
            DialogBuilder.setTextStyleByKey(components[2], "Custom_TextDetails");

            centralPanel = new Panel();
            centralPanel.setLayout(new BorderLayout());
            centralPanel.add("North", components[1]);
            centralPanel.add("South", components[2]);

            westSideBar = new Panel();
            westSideBar.setLayout(new BorderLayout());
            westSideBar.add("North", components[0]);

            rootPanel.add("West", westSideBar);
            rootPanel.add("Center", centralPanel);
            break;

         // Modes 9, 10, 22 and 30, which buildPanel handles, have no case here and take the base
         // layout, including altPanel for Choice rows.
         default:
            super.initLayout();
      }

      // Format multi-panels
      if (rootPanel != null) {
         // rootPanel was assigned at the start of this method, so its spacing is always set: first
         // 0, then the resource values 0 and 1.
         DialogBuilder.setSpacing(rootPanel, 0);
         DialogBuilder.setSpacingFromResource(rootPanel, (short) 0, (short) 1);
      }
      // altPanel is set only if the base class created one. It gets spacing 0xFF and 0 before the
      // same resource spacing.
      if (altPanel != null) {
         DialogBuilder.setSpacing(altPanel, 0xFF, 0);
         DialogBuilder.setSpacingFromResource(altPanel, (short) 0, (short) 1);
      }
   }

   /*
    *
    * -------- Inner actions -------------------------------------
    */

   @Override
   public final boolean handleKey(int key, int actionType, Transaction source, Component component) {

      // Mode 17 returns true only after firing the details command. Any other key event in that
      // mode returns false without reaching the base class handler.
      boolean handled = false;

      switch (super.getMode()) {

         case 17:
            // Only events on the west icon of a row on a CustomListPage whose user data is an
            // Object array qualify. instanceof is false for null, so the user data is known to be
            // non-null after this test.
            if (component == components[0]
                  && source instanceof CustomListPage
                  && source.getUserData() instanceof Object[]) {

               Object[] action = (Object[]) source.getUserData();
               // The details command fires only when the row array's [7] slot is set, and it
               // receives the same user data array.
               if (action != null && action[7] != null) {
                  ((CustomListPage) source).onCommand(CommandIds.detailsCommand(), source.getUserData());
                  handled = true;
               }
            }
            break;

         default:
            // Other modes leave key handling entirely to the base class.
            handled = super.handleKey(key, actionType, source, component);
      }
      return handled;
   }
}
