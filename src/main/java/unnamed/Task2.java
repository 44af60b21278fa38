/*
 * Represents one XMPP client action as a numeric type plus a positional parameter array, and turns
 * actions either into stream output or into further actions. expand and dispatch take actions
 * built from received stanzas and return zero or more follow-up Task2 objects, while execute
 * writes an action's stanza through the handler's StreamXmlWriter. Many dispatch cases only map a
 * received type to the execute type that answers it, such as 11 to 12, 59 to 60 or 165 to 166. The
 * login chain runs through such pairs: 106 leads to 162, 107, 110 or 189, 108 reopens the stream
 * through 0 with 109, 111 answers a challenge through 112, and 115 ends with 116. Every case reads
 * params by index and casts them, so a Task2 must be built with the layout its type expects;
 * execute holds the class lock, and recycle empties a finished task.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

public final class Task2 {
  /**
   * Payload kinds compared with params[0] in execute case 142, params[1] in case 144 and params[2]
   * in dispatch case 143: 0 selects the geoloc node and 1 the mood node. These are mutable public
   * fields, while the finals below captured their references when the class was initialized.
   */
  public static Short geolocType = (short) 0;
  public static Short moodType = (short) 1;
  /** The kinds under the names the reader and the account use: a text publish is a mood. */
  public static final Short LOCATION = geolocType;
  public static final Short MOOD = moodType;
  public static final Short textType = moodType;
  /**
   * Shared by every call to execute for the random suffixes added to stanza ids in cases 147, 160
   * and 161; the DIGEST-MD5 client nonce in case 112 comes from a SecureRandom instead.
   */
  private static final java.util.Random random = new java.util.Random();

  /**
   * Selects the case run by expand, dispatch or execute; recycle sets it to -1, which matches no
   * case, so a recycled task does nothing if it is run again.
   */
  private int type;
  /**
   * Positional arguments whose meaning depends on type; each case casts them by index, so a wrong
   * type or a short array throws ClassCastException or ArrayIndexOutOfBoundsException inside that
   * case.
   */
  private Object[] params;
  /**
   * Nothing in this class sets this to false, so recycle always clears the task.
   */
  private boolean recyclable = true;

  /**
   * Leaves type 0 and params null.
   */
  public Task2() {

  }

  /**
   * Keeps the caller's array itself rather than a copy, so later changes to it, and the clearing
   * done by recycle, are seen by both sides.
   */
  public Task2(int type, Object[] params) {
    this.type = type;
    this.params = params;
  }

  /**
   * Handles type 64, an offered file, inline and hands every other type to dispatch. For 64 it
   * decides whether to accept, refuse or stay silent, then returns a vector with one 151 task that
   * starts the transfer, one 61 task that sends an error, or null when nothing is sent. params for
   * 64: [0] sender's full JID, [1] a value carried into both replies, [2] the stream id, [3] file
   * name, [4] type hint, [5] Long size, [6] and [7] Booleans for in-band and SOCKS5 bytestreams,
   * [8] description, and an optional [9] Integer decision.
   */
  public static final Vector expand(Account account, Task2 task2, Task task) {
    Object[] params = task2.params;
    Vector vector;
    if(task2.type == 64) {
      boolean locked = false;
      // The bare JID drives settings and roster lookups, and the resource travels with it wherever
      // one contact is meant.
      String bareJid = ChatSession.stripResource((String)params[0]);
      String resource = ChatSession.getResource((String)params[0]);
      // Offers from this fixed avatar host skip the mode and size rules and are accepted unless
      // the duplicate check or an exception marks them failed.
      boolean avatar = bareJid.equals("avatar.nimbuzz.com");
      // accept and respond start at 0 and 1, so a path that sets neither yields a refusal that is
      // still sent; contentIndex -1 means no content index.
      int accept = 0;
      int contentIndex = -1;
      int respond = 1;
      int errorCode = 0;
      int errorKind = 0;
      String errorType = null;
      int ok = 0;
      String errorText = null;
      // Set for a duplicate offer or for any exception in the decision below; once set, it
      // overrides the decision with a code 400 error.
      boolean failed = false;
      try {
        ((Boolean)params[6]).booleanValue();
        // An existing Transfer for the same full JID means an offer is already in progress, so
        // this one is refused instead of being started a second time.
        if(Transfer.find(account, (String)params[0], null, false, false, false) != null) {
          failed = true;
        } else {
          String description = (String)params[8];
          if(description != null && description.startsWith(ChatSession.transientPrefix)) {
            // the description carries "<content index><separator><locked>"
            try {
              // The text after the prefix is split on the separator: part 0 is parsed as the
              // content index, and part 1 equal to "true" sets locked. A non-numeric index throws
              // to the outer catch, leaving contentIndex at -1 and locked false.
              StringList parts = new StringList(description.substring(ChatSession.transientPrefix.length()), ChatSession.descriptionSeparator);
              contentIndex = Integer.parseInt(parts.itemAt(0));
              // Its own try keeps a parsed index when the second part is absent; locked then stays
              // false.
              try {
                locked = "true".equals(parts.itemAt(1));
              } catch (Throwable ignored) {
              }
            } catch (Throwable ignored) {
            }
            // Whatever the parse produced, including -1 after a failure, passes through
            // Account.clampIndex before it is used.
            contentIndex = Account.clampIndex(contentIndex);
          } else {
            contentIndex = -1;
          }

          if(!avatar) {
            long size = (Long)params[5];
            int mode;
            // Known contacts and unknown senders read different settings, both defaulting to
            // CODE_0.
            if(account.getRoster().isKnown(bareJid, resource)) {
              mode = account.getSettings().getInteger(account.keyTable[153], TransferSession.CODE_0);
            } else {
              mode = account.getSettings().getInteger(account.keyTable[154], TransferSession.CODE_0);
            }

            // In low-bandwidth mode, with that setting left at its default TRUE, the mode is
            // forced to CODE_0 so the user is always asked.
            if(account.isLowBandwidth() && account.getSettings().getBoolean(account.keyTable[165], MidletApp.TRUE)) {
              mode = TransferSession.CODE_0;
            }

            // the mode decides whether the transfer is rejected, accepted up to a size limit, or asked for
            boolean rejected;
            boolean autoAccepted;
            int decision;
            // CODE_0 asks, CODE_1 rejects, and CODE_2 to CODE_5 accept automatically below 256,
            // 512, 1024 and 2048 KiB, asking otherwise. Any other mode value falls to the last
            // else and is accepted whatever the size. Example: 600000 bytes is 585 KiB after
            // integer division, so CODE_2 and CODE_3 ask while CODE_4 and CODE_5 accept.
            if(mode != TransferSession.CODE_0) {
              if(mode == TransferSession.CODE_1.intValue()) {
                rejected = true;
                autoAccepted = false;
                decision = 0;
              } else if(mode == TransferSession.CODE_2.intValue()) {
                // Integer division truncates: 262143 bytes gives 255 and is accepted, 262144 gives
                // 256 and is asked about.
                if(size / 1024L >= 256L) {
                  rejected = false;
                  decision = 0;
                  autoAccepted = false;
                } else {
                  decision = 1;
                  rejected = false;
                  autoAccepted = true;
                }
              } else if(mode == TransferSession.CODE_3.intValue()) {
                if(size / 1024L >= 512L) {
                  rejected = false;
                  decision = 0;
                  autoAccepted = false;
                } else {
                  decision = 1;
                  rejected = false;
                  autoAccepted = true;
                }
              } else if(mode == TransferSession.CODE_4.intValue()) {
                if(size / 1024L >= 1024L) {
                  rejected = false;
                  decision = 0;
                  autoAccepted = false;
                } else {
                  decision = 1;
                  rejected = false;
                  autoAccepted = true;
                }
              } else if(mode == TransferSession.CODE_5.intValue() && size / 1024L >= 2048L) {
                rejected = false;
                decision = 0;
                autoAccepted = false;
              } else {
                decision = 1;
                rejected = false;
                autoAccepted = true;
              }
            } else {
              rejected = false;
              decision = 0;
              autoAccepted = false;
            }

            // Only the asking path gets here. A tenth parameter supplies the decision directly;
            // otherwise sendStatusUpdate is called with the offer's details and its int result
            // becomes the decision.
            if(!autoAccepted && !rejected) {
              decision = params.length > 9 ? ((Integer)params[9]).intValue() : account.sendStatusUpdate(bareJid, resource, (String)params[3], ((Long)params[5]).longValue(), (String)params[4],
                  task, contentIndex, locked, false, (Boolean)params[7], (Boolean)params[6], (String)params[3],
                  (Long)params[5], (String)params[4], (String)params[0], (String)params[1],
                  (String)params[2], true);
            }

            // decision 1 accepts, 0 refuses with a reply, and any other value refuses silently by
            // clearing respond; a rejection by mode always replies.
            if(rejected) {
              accept = 0;
              respond = 1;
            } else if(decision == 1) {
              accept = 1;
              respond = 1;
            } else if(decision == 0) {
              accept = 0;
              respond = 1;
            } else {
              accept = 0;
              respond = 0;
            }
          } else {
            // Avatar offers are accepted without asking.
            accept = 1;
            respond = 1;
          }

          // A refusal carries code 403 with type "cancel" and a looked-up text; acceptance clears
          // every error field.
          if(accept == 0) {
            ok = 0;
            errorText = ResourceManager.lookupString((short)12623);
            errorType = "cancel";
            errorCode = 403;
          } else {
            ok = 1;
            errorCode = 0;
            errorType = null;
            errorText = null;
          }
          errorKind = 0;
        }
      } catch (Exception e) {
        failed = true;
      }

      // Failure wins over every earlier decision, including a silent one: respond is forced to 1
      // and the error becomes code 400 with kind 1, so a duplicate or broken offer is always
      // answered.
      if(failed) {
        respond = 1;
        ok = 0;
        errorType = "cancel";
        errorCode = 400;
        errorKind = 1;
        accept = 0;
        errorText = ResourceManager.lookupString((short)12235);
      }

      Task2 reply;
      if(respond == 1) {
        String method;
        // SOCKS5 is preferred when both bytestream methods are offered; the method is null when
        // neither flag is set and is passed on as null to Transfer.start.
        if((Boolean)params[7]) {
          method = "http://jabber.org/protocol/bytestreams";
        } else if((Boolean)params[6]) {
          method = "http://jabber.org/protocol/ibb";
        } else {
          method = null;
        }

        ContactEntry entry;
        // holder receives the Attachment that will stand for the file; it stays null if nothing
        // fills it, which is handled below as a refusal.
        if(accept == 1) {
          Attachment[] holder = new Attachment[1];
          if(!avatar) {
            // The file's chat message is made through dispatch case 6 with the file-transfer flag
            // TRUE, the holder at index 6 and forced FALSE; the vector that call returns is
            // dropped, only holder matters here.
            expand(account, new Task2(6, new Object[]{bareJid, resource, (String)params[3], null, null, new Integer(0), holder, MidletApp.TRUE, null, MidletApp.FALSE, null, null, null, null, null, null, null}), task);
          } else {
            // Avatar attachments need no chat entry, so one is built directly in the pending
            // state.
            Attachment attachment = new Attachment();
            attachment.setStatus(Attachment.STATE_PENDING);
            attachment.setSortKey(MidletApp.FALSE);
            attachment.setParent((ItemListModel)null);
            attachment.setText((String)null);
            holder[0] = attachment;
          }

          // Both paths describe the file alike: detail is the file name, size comes from params[5]
          // and the encoding from the file name with params[4] as fallback.
          if(holder[0] != null) {
            Attachment attachment = holder[0];
            attachment.setText(ResourceManager.lookupString((short)12827));
            attachment.setDetail((String)params[3]);
            attachment.setSize((Long)params[5]);
            attachment.setEncoding(MediaUtils.getMimeTypeWithFallback((String)params[3], (String)params[4]));
            if(!avatar) {
              // The content index and locked flag parsed from the description apply only to chat
              // transfers.
              attachment.setContentType(contentIndex);
              attachment.setLocked(locked);
              // The chat entry for the sender's full JID takes the new Transfer in place of any
              // task it held; (short)1 is the direction used for offers received here, while the
              // sending paths in execute use (short)0.
              entry = TransferSession.findFileTransfer(account, (String)params[0]);
              entry.setTask((Task)null);
              entry.setTransfer(new Transfer(account, (short)1, attachment, (String)params[2]));
              // execute case 151 will call Transfer.start with params[1] and the chosen method.
              reply = new Task2(151, new Object[]{(Transfer)entry.getTransfer(), params[1], method});
            } else {
              // An avatar transfer reuses the manager already waiting on this stream id, or
              // creates one under a fresh id bound to the stream id, and the manager and Transfer
              // are then linked both ways.
              VCardTransferManager manager = VCardTransferManager.findByStreamId((String)params[2]);
              if(manager == null) {
                manager = VCardTransferManager.create(VCardTransferManager.generateId(), null, false);
                manager.setStreamFileId((String)params[2]);
              }

              Transfer transfer = new Transfer(account, (short)1, attachment, (String)params[2]);
              manager.setSession(transfer);
              transfer.setNegotiator(manager);
              reply = new Task2(151, new Object[]{transfer, params[1], method});
              entry = null;
            }
          } else {
            // With no attachment the offer cannot be tracked, so it is refused with the same 403
            // fields as a declined offer.
            errorText = ResourceManager.lookupString((short)12623);
            errorCode = 403;
            errorKind = 0;
            errorType = "cancel";
            reply = null;
            ok = 0;
            entry = null;
          }
        } else {
          entry = null;
          reply = null;
        }

        // Any refusal of a chat transfer becomes a type 61 error; refusals of avatar transfers
        // send nothing.
        if(ok == 0) {
          if(entry != null && entry.getTransfer() != null) {
            ((Transfer)entry.getTransfer()).updateStatus(1, "chat", false, errorText, false, false, true);
          }

          if(!avatar) {
            // The layout matches execute case 61: recipient, the carried value, code, text, type,
            // kind, a null, a " [file] text" line and "chat".
            reply = new Task2(61, new Object[]{(String)params[0], (String)params[1], new Integer(errorCode), errorText, errorType, new Integer(errorKind), null, " [" + (String)params[3] + "] " + errorText, "chat"});
          }
        }
      } else {
        reply = null;
      }

      // At most one reply is returned, wrapped in a new vector; null means nothing is to be sent.
      if(reply != null) {
        vector = new Vector();
        vector.addElement(reply);
      } else {
        vector = null;
      }
    } else {
      // Every type other than 64 is handled by dispatch.
      vector = dispatch(account, task2, task);
    }

    return vector;
  }

  /**
   * Sends a type 81 notice, which execute case 81 turns into a header and text, to the given JID.
   * On connection index 0 it goes to the protocol's sendMessage with its stream handler and timer
   * and carries urgent; on any other index it goes to dispatchMessage and urgent is not passed on.
   */
  public static void sendNotice(Account account, String to, String title, String detail, String messageType, boolean urgent) {
    if(account.getProtocol().getConnectionIndex() == 0) {
      account.getProtocol().sendMessage(account.getProtocol().getStreamHandler(), new Task2(81, new Object[]{account.getJid(false), to, title, detail, messageType}), account.getProtocol().getTimer(), urgent);
    } else {
      account.getProtocol().dispatchMessage(true, null, new Task2(81, new Object[]{account.getJid(false), to, title, detail, messageType}));
    }
  }

  /**
   * Queues a type 164 chat message; the ContactEntry travels with it so execute can ask the entry
   * whether a delivery receipt is wanted.
   */
  public static void sendChatMessage(Account account, String to, String body, ContactEntry entry) {
    Task2 task2 = new Task2(164, new Object[]{account.getJid(false), to, body, entry});
    account.getProtocol().dispatchMessage(true, null, task2);
  }

  /**
   * Builds a notice about a file transfer and sends it through sendNotice. The title depends on
   * incoming, and the detail is " [name] " plus a text chosen by state: state 1 adds the reason in
   * brackets, state 0 has its own text, and state 2 and every other value share one text. Example:
   * name "a.jpg", state 1 and reason "timeout" give " [a.jpg] <text> [timeout]".
   */
  public static void sendStatusMessage(Account account, String to, String fileName, boolean incoming, int state, String messageType, String reason, boolean urgent) {
    String title = incoming ? " " + ResourceManager.lookupString((short)12158) : " " + ResourceManager.lookupString((short)12159);
    String prefix = " [" + fileName + "] ";
    String detail;
    if(state == 1) {
      detail = prefix + ResourceManager.lookupString((short)12160);
      detail = detail + " [" + reason + "]";
    } else if(state == 0) {
      detail = prefix + ResourceManager.lookupString((short)12161);
    } else if(state == 2) {
      detail = prefix + ResourceManager.lookupString((short)12162);
    } else {
      detail = prefix + ResourceManager.lookupString((short)12162);
    }

    sendNotice(account, to, title, detail, messageType, urgent);
  }

  /**
   * Writes the stanza for one outgoing task to the handler's writer. As a static synchronized
   * method it takes the class lock, so only one task is written at a time across all handlers and
   * sessions. A type with no case writes nothing.
   */
  @SuppressWarnings({"unchecked"})
  public static final synchronized void execute(EventStreamHandler handler, Task2 task2, Task notifier) {
    ChatSession session = handler.getSession();
    ChatSession connection = handler.getConnection();
    StreamXmlWriter writer = handler.getWriter();
    Object[] params = task2.params;
    // Activity is marked for every task, including types that write nothing.
    session.markActivity();

    switch(task2.type) {
    // Stream opening, with params[0] selecting the step: 0 opens a fresh stream, 109 writes only a
    // new stream header, as dispatch case 108 asks for, and any other value requests legacy
    // authentication when SASL is not in use; a null params[0] does nothing.
    case 0:
      if(params[0] != null) {
        if(((Integer)params[0]).intValue() == 0) {
          // The client is marked connecting before the header is written.
          session.getClient().setConnecting(true);
          // Only connection index 0 binds the writer to the socket's output stream in UTF-8; other
          // indexes use the writer as it stands.
          if(session.getConnectionIndex() == 0) {
            writer.openStream(connection.getSocket().getOutputStream(), "UTF-8", session.isAutoConnect());
          }

          // The header addresses accountValues[2], the same value case 112 uses as the digest
          // realm.
          ChatSession.writeStreamOpen(writer, (String)session.getClient().getAccountValues()[2], session.isSasl());
          break;
        }

        if(((Integer)params[0]).intValue() == 109) {
          ChatSession.writeStreamOpen(writer, (String)session.getClient().getAccountValues()[2], session.isSasl());
          break;
        }

        if(!session.isSasl()) {
          ChatSession.writeAuthGet(session, writer);
        }
      }
      break;
    // Logout. params[0] is a Boolean passed on to shutdown and params[1] an optional status text;
    // without it the stored exit status in accountValues[29] is used, and with neither no
    // unavailable presence is written.
    case 1: {
      String exitStatus = (String)session.getClient().getAccountValues()[29];
      String status;
      if(params[1] != null) {
        status = (String)params[1];
      } else {
        status = exitStatus;
      }

      // closeFirst is true only when params[0] is false and Account.closeBeforeLogout is set; it
      // decides whether shutdown and resetState run before or after the unavailable presence and
      // stream end are written.
      boolean closeFirst;
      if((Boolean)params[0]) {
        closeFirst = false;
      } else {
        closeFirst = Account.closeBeforeLogout;
      }

      if(closeFirst) {
        session.getClient().shutdown(notifier, ((Boolean)params[0]).booleanValue(), false);
        session.resetState();
      }

      if(status != null) {
        ChatSession.writePresence(session, writer, null, "unavailable", null, status, -255, null, true, false);
      }

      // The session is marked closing before the end tag is written and flushed.
      session.setClosing(true);
      // The closing stream tag is written only on connection index 0, the same index on which case
      // 0 binds the writer to the socket.
      if(session.getConnectionIndex() == 0) {
        writer.endTag(null, "stream:stream");
      }

      writer.flush();
      if(!closeFirst) {
        session.getClient().shutdown(notifier, ((Boolean)params[0]).booleanValue(), false);
        session.resetState();
      }
      break;
    }
    // Presence change. params[1] is the status code, [2] its text, [0] an optional Vector of
    // contacts for directed presence, [4] and [5] Booleans, and [6] an Integer priority override
    // where -1 means none.
    case 2: {
      ChatSession.writePrivacyLists(writer, true, true);
      String show = ChatSession.presenceShowName(((Integer)params[1]).intValue());
      // The status text is run through the client's text processor before sending, while
      // applyStatus still receives the raw params[2].
      String statusText = handler.getSession().getClient().getTextProcessor().process((String)params[2], true, true);
      Integer priorityOverride = (Integer)params[6];
      // With a contact list, presence goes only to the selected contacts, the list is emptied
      // afterwards, and no broadcast or room presence follows.
      if(params[0] != null) {
        Vector contacts = (Vector)params[0];
        for(int i = 0; i < contacts.size(); i++) {
          PresenceModel contact = (PresenceModel)contacts.elementAt(i);
          if(contact.isSelected()) {
            ChatSession.writePresence(session, writer, contact.getFullJid(), null, show, statusText, -255, null, true, false);
            session.getClient().getRoster().applyStatus(contact, ((Integer)params[1]).intValue(), (String)params[2], notifier, false);
          }
        }

        contacts.removeAllElements();
        break;
      }

      // The broadcast is skipped when accountValues[26] is true.
      if(!(Boolean)session.getClient().getAccountValues()[26]) {
        int priority = session.getClient().getPriorityFor(((Integer)params[1]).intValue());
        // An override other than -1 replaces the priority derived from the status.
        if(priorityOverride.intValue() != -1) {
          priority = priorityOverride;
        }

        String presenceShow;
        String presenceStatus;
        // Status 4 sends an "xa" presence first when params[4] is true, then unavailable, switches
        // the privacy lists with false, and ends with a presence carrying no show or text and
        // priority -255, the value passed wherever no priority is wanted.
        if(((Integer)params[1]).intValue() == 4) {
          if((Boolean)params[4]) {
            ChatSession.writePresence(session, writer, null, null, "xa", null, -255, null, true, true);
          }

          ChatSession.writePresence(session, writer, null, "unavailable", null, null, -255, null, true, true);
          ChatSession.writePrivacyLists(writer, false, true);
          presenceShow = null;
          presenceStatus = null;
          priority = -255;
        } else {
          ChatSession.writePrivacyLists(writer, true, true);
          presenceShow = show;
          presenceStatus = statusText;
          // A derived priority of -1 is also turned into -255.
          if(priority == -1) {
            priority = -255;
          }
        }

        ChatSession.writePresence(session, writer, null, null, presenceShow, presenceStatus, priority, null, true, true);
        session.getClient().getRoster().applyStatus(null, ((Integer)params[1]).intValue(), (String)params[2], notifier, true);
      }

      // Joined rooms follow the change unless the status is 4, params[5] is false, or the client's
      // service check is true.
      if(((Integer)params[1]).intValue() != 4 && (Boolean)params[5] && !session.getClient().isNimbuzz()) {
        for(int i = 0; i < session.getClient().getRooms().getJoined().count(); i++) {
          Conversation room = (Conversation)session.getClient().getRooms().getJoined().at(i);
          room.setStatus(((Integer)params[1]).intValue());
          room.setStatusText((String)params[2]);
          // show keeps the value computed from params[1] unless the client status is not 4, in
          // which case the client's own status name replaces it; the room text likewise comes from
          // the client's status text, not params[2].
          if(session.getClient().getStatus() != 4) {
            show = ChatSession.presenceShowName(session.getClient().getStatus());
          }

          String roomStatus = handler.getSession().getClient().getTextProcessor().process(session.getClient().getStatusText(), true, true);
          // Each joined room gets its own presence to room/nick, with an id of stanzaIds[24], "_"
          // and the room JID, followed by the presence end.
          ChatSession.writePresence(session, writer, room.getJid() + "/" + room.getNick(), null, show, roomStatus, -255, ChatSession.stanzaIds[24] + "_" + room.getJid(), false, false);
          ChatSession.writePresenceEnd(writer, true);
        }
      }
      break;
    }
    // A chat Attachment. One that carries data and has not started is a file to send: only its
    // Transfer is set up and nothing is written. Otherwise its text goes out as a chat message;
    // type 5 adds the active chat state and the correction id, while 180 sends neither.
    case 5:
    case 180: {
      String correctionId = null;
      Attachment attachment = (Attachment)params[0];
      if(attachment.getData() != null && !attachment.isStarted()) {
        Integer mode;
        // The transfer mode is read only from a two-element array whose second item is an Integer;
        // dispatch case 6 puts null there, giving mode null.
        if(params.length == 2 && params[1] instanceof Integer) {
          mode = (Integer)params[1];
        } else {
          mode = null;
        }

        // MODE_DIRECT uses the bare timestamp as the stream id, while any other mode, null
        // included, prefixes it with "bjsid_": timestamp 1700 gives "1700" or "bjsid_1700".
        String sid = mode != null && mode.intValue() == BookmarkStore.MODE_DIRECT.intValue() ? "" + new DateTime().getTimestamp() : "bjsid_" + new DateTime().getTimestamp();
        ((ContactEntry)attachment.getParent()).setTransfer(new Transfer(session.getClient(), (short)0, attachment, sid));
        ((Transfer)((ContactEntry)attachment.getParent()).getTransfer()).setMode(mode);
        break;
      }

      String chatState = null;
      if(task2.getType() == 5) {
        if(session.getClient().isChatStatesEnabled() && session.getClient().isActiveStateEnabled()) {
          chatState = "active";
        }

        correctionId = attachment.getCorrectionId();
      }

      String body = attachment.getText();
      String thread = session.getClient().getChats().getThreadId();
      // Incognito forces the REQUIRED policy regardless of the stored setting, which defaults to
      // DEFAULT.
      Integer policy = handler.getSession().getClient().getSettings().getInteger(handler.getSession().getClient().keyTable[141], AvailabilityMode.DEFAULT);
      Integer effectivePolicy;
      if(handler.getSession().getClient().isIncognito()) {
        effectivePolicy = AvailabilityMode.REQUIRED;
      } else {
        effectivePolicy = policy;
      }

      // The body is encrypted when the entry has an OTR session and either its count is 2 or the
      // policy is REQUIRED or PREFERRED; the thread id is then dropped and the attachment marked
      // encrypted.
      if(((ContactEntry)attachment.getParent()).getOtrSession() != null && (((ContactEntry)attachment.getParent()).getOtrSession().getCount() == 2
          || effectivePolicy.intValue() == AvailabilityMode.REQUIRED.intValue() || effectivePolicy.intValue() == AvailabilityMode.PREFERRED.intValue())) {
        thread = null;
        body = ((ContactEntry)attachment.getParent()).getOtrSession().translate(body);
        attachment.setEncrypted(true);
      }

      // Whether a receipt is requested depends on the entry, asked here with false and in case 164
      // with true.
      boolean receipt = ((ContactEntry)attachment.getParent()).wantsReceipts(session.getClient(), false);
      ChatSession.writeMessage(null, false, writer, ((ContactEntry)attachment.getParent()).getJid(false), null, null, body, "chat", thread, chatState, null, null,
          attachment.getExtraPayload(), false, attachment.wantsReceipt(), null, receipt, ((ContactEntry)attachment.getParent()).getArchiveIndex(), ((ContactEntry)attachment.getParent()).isArchived(), correctionId);
      // Only entries with an archive index record the message as sent.
      if(((ContactEntry)attachment.getParent()).getArchiveIndex() != -1) {
        handler.getSession().getClient().getChats().markSent(attachment, false);
      }
      break;
    }
    // A stored message for several recipients: the Attachment is params[0] or, when that is null,
    // is loaded from ChatStore by the ids in params[1]. Each recipient gets a "normal" message,
    // then the stored copy is deleted and the attachment released, so it must not be used after
    // this case.
    case 7: {
      Attachment attachment;
      if(params[0] != null) {
        attachment = (Attachment)params[0];
      } else {
        attachment = ChatStore.load((int[])params[1], notifier)[0];
      }

      for(int i = 0; i < attachment.getRecipients().size(); i++) {
        ChatSession.writeMessage(null, false, writer, attachment.getRecipients().itemAt(i), null, attachment.getSubtitle(), attachment.getText(), "normal", session.getClient().getChats().getThreadId(),
            null, attachment.getThreadId(), attachment.getLanguage(), null, false, false, null, false, -1, false, null);
      }

      ChatStore.delete(true, attachment.getStoreId(), attachment, notifier, true);
      attachment.release();
      break;
    }
    // Groupchat to the room JID: a subject change puts the text in the subject position, any other
    // text goes in the body.
    case 9: {
      Attachment attachment = (Attachment)params[0];
      if(!attachment.isSubjectChange()) {
        ChatSession.writeMessage(null, false, writer, ((Conversation)attachment.getParent()).getRoomJid(), null, null, attachment.getText(), "groupchat", null, null,
            null, null, null, false, false, null, false, -1, false, null);
        break;
      }

      ChatSession.writeMessage(null, false, writer, ((Conversation)attachment.getParent()).getRoomJid(), null, attachment.getText(), null, "groupchat", null, null,
          null, null, null, false, false, null, false, -1, false, null);
      break;
    }
    // Answers a version query to params[1] with id params[2]. The version is the app version plus
    // optional build text, with the variant in brackets when set: version "2.1" with variant
    // "beta" is sent as "2.1 [beta]".
    case 12: {
      ChatSession.writeIq(writer, "result", null, (String)params[1], (String)params[2], "query", "jabber:iq:version");
      String build = MidletApp.getInstance().showBuildInfo() ? Language.getString(MidletApp.getInstance().getBuildInfo(), (short)5) : "";
      writer.writeTextElement(null, "name", MidletApp.getInstance().getAppName() + " for Android");
      String version = MidletApp.getInstance().getVersion() + build;
      writer.writeTextElement(null, "version", MidletApp.getInstance().getVariant() != null ? version + " [" + MidletApp.getInstance().getVariant() + "]" : version);
      writer.writeTextElement(null, "os", MidletApp.getDeviceInfo());
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // For each selected contact in params[1], true params[2] asks to subscribe; false sends
    // unsubscribe and then unsubscribed, ending the subscription both ways.
    case 13: {
      Vector contacts = (Vector)params[1];
      for(int i = 0; i < contacts.size(); i++) {
        PresenceModel contact = (PresenceModel)contacts.elementAt(i);
        if(contact.isSelected()) {
          if((Boolean)params[2]) {
            ChatSession.writePresence(session, writer, contact.getJid(), "subscribe", null, null, -255, null, true, false);
          } else {
            ChatSession.writePresence(session, writer, contact.getJid(), "unsubscribe", null, null, -255, null, true, false);
            ChatSession.writePresence(session, writer, contact.getJid(), "unsubscribed", null, null, -255, null, true, false);
          }
        }
      }
      break;
    }
    // Answers a subscription request from params[1]: false params[2] refuses with unsubscribed,
    // true approves and, when params[3] is true, subscribes back. Dispatch case 16 builds these
    // tasks.
    case 19:
      if(!(Boolean)params[2]) {
        ChatSession.writePresence(session, writer, (String)params[1], "unsubscribed", null, null, -255, null, true, false);
        break;
      }

      ChatSession.writePresence(session, writer, (String)params[1], "subscribed", null, null, -255, null, true, false);
      if((Boolean)params[3]) {
        ChatSession.writePresence(session, writer, (String)params[1], "subscribe", null, null, -255, null, true, false);
      }
      break;
    // Requests the roster. On connection index 0 with stream management allowed, a non-resumable
    // session may update the account flags when the dialog check allows, and a resumable one first
    // sends the enable element, flushes and activates the session.
    case 30:
      if(handler.getSession().getConnectionIndex() == 0 && handler.getSession().getClient().isStreamManagementAllowed() && !handler.getSession().isResumable() && AlertDialog.shouldShow((short)14143, (String)null)) {
        Accounts.updateAccountFlags(handler.getSession().getClient().getAccountValues(), true, false, false);
      }

      session.onRosterRequested();
      if(handler.getSession().getConnectionIndex() == 0 && handler.getSession().getClient().isStreamManagementAllowed() && handler.getSession().isResumable()) {
        writer.startTag(null, "enable");
        writer.attribute(null, "xmlns", "urn:xmpp:sm:3");
        // resume="true" is requested only when that setting is on; it defaults to FALSE.
        if(handler.getSession().getClient().getSettings().getBoolean(handler.getSession().getClient().keyTable[117], MidletApp.FALSE)) {
          writer.attribute(null, "resume", "true");
        }

        writer.endTag(null, "enable");
        writer.flush();
        handler.getSession().activate();
      }

      ChatSession.writeIq(writer, "get", null, null, ChatSession.stanzaIds[9], "query", "jabber:iq:roster");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Discovery of items. A non-null params[4] is queried under a fixed id; otherwise params[1] is
    // queried with id params[3], and when params[2] is true and a proxy host is set the proxy is
    // also asked for its bytestream hosts.
    case 32:
      if(params[4] == null) {
        ChatSession.writeIq(writer, "get", null, (String)params[1], (String)params[3], "query", "http://jabber.org/protocol/disco#items");
        ChatSession.writeIqFooter(writer, "query", true);
        if((Boolean)params[2]) {
          String proxy = session.getClient().getProxyHost();
          if(proxy != null) {
            ChatSession.writeIq(writer, "get", null, proxy, ChatSession.stanzaIds[13], "query", "http://jabber.org/protocol/bytestreams");
            ChatSession.writeIqFooter(writer, "query", true);
          }
        }
        break;
      }

      ChatSession.writeIq(writer, "get", null, (String)params[4], ChatSession.stanzaIds[49], "query", "http://jabber.org/protocol/disco#items");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Asks each JID in params[1] for disco info, all with the same id params[0]; dispatch cases 3,
    // 31 and 33 build these with stanzaIds[11] or [50].
    case 34:
      for(int i = 0; i < ((StringList)params[1]).size(); i++) {
        ChatSession.writeIq(writer, "get", null, ((StringList)params[1]).itemAt(i), (String)params[0], "query", "http://jabber.org/protocol/disco#info");
        ChatSession.writeIqFooter(writer, "query", true);
      }
      break;
    // Leaves a room with its processed exit status and removes it from the client's rooms right
    // after writing, without waiting for any answer.
    case 37: {
      Conversation room = (Conversation)params[0];
      String exitStatus = handler.getSession().getClient().getTextProcessor().process(room.getExitStatus(), true, true);
      ChatSession.writePresence(session, writer, room.getJid() + "/" + room.getNick(), "unavailable", null, exitStatus, -255, null, true, false);
      session.getClient().getRooms().removeRoom(room);
      break;
    }
    // Unavailable presence to the JID params[1] with params[0] as resource, under stanzaIds[26].
    case 39:
      ChatSession.writePresence(session, writer, (String)params[1] + "/" + (String)params[0], "unavailable", null, null, -255, ChatSession.stanzaIds[26], true, false);
      break;
    // Roster set for each selected contact in params[0], with params[1] as mode: 1 removes the
    // item, sending subscription "remove" with no name or group; 3 omits the subscription
    // attribute; 2 also sends a subscribe presence with priority 0; any other value keeps name and
    // group with a null subscription.
    case 50: {
      String subscription;
      if(((Integer)params[1]).intValue() == 1) {
        subscription = "remove";
      } else {
        subscription = null;
      }

      Vector contacts = (Vector)params[0];
      for(int i = 0; i < contacts.size(); i++) {
        PresenceModel contact = (PresenceModel)contacts.elementAt(i);
        if(contact.isSelected()) {
          String name = ((Integer)params[1]).intValue() != 1 ? contact.getName() : null;
          ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[32], "query", "jabber:iq:roster");
          writer.startTag(null, "item");
          writer.attribute(null, "jid", contact.getJid());
          writer.attribute(null, "name", name);
          if(((Integer)params[1]).intValue() != 3) {
            writer.attribute(null, "subscription", subscription);
          }

          // Groups are written only for items that are kept.
          if(!"remove".equals(subscription) && contact.getGroup() != null) {
            writer.startTag(null, "group");
            writer.text(contact.getGroup());
            writer.endTag(null, "group");
          }

          writer.endTag(null, "item");
          ChatSession.writeIqFooter(writer, "query", true);
          if(((Integer)params[1]).intValue() == 2) {
            ChatSession.writePresence(session, writer, contact.getJid(), "subscribe", null, null, 0, null, true, false);
          }
        }
      }
      break;
    }
    // In-band registration of the account itself with the username and password in
    // accountValues[1] and [3]; dispatch cases 102 and 106 queue it while registering.
    case 51:
      session.getClient().getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)12286));
      session.getClient().getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)12286));
      ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[0], "query", "jabber:iq:register");
      writer.writeTextElement(null, "username", (String)session.getClient().getAccountValues()[1]);
      writer.writeTextElement(null, "password", (String)session.getClient().getAccountValues()[3]);
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Removes the account's registration on the server; the session is marked closing before the
    // request is written.
    case 52:
      session.setClosing(true);
      session.getClient().getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)12287));
      ChatSession.writeIq(writer, "set", session.getClient().getFullJid(true), (String)session.getClient().getAccountValues()[2], ChatSession.stanzaIds[1], "query", "jabber:iq:register");
      writer.writeEmptyElement("remove");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Registers params[0] and params[1] as username and password with the session's server host,
    // marking the session closing first.
    case 53:
      session.setClosing(true);
      ChatSession.writeIq(writer, "set", null, session.getServerHost(), ChatSession.stanzaIds[5], "query", "jabber:iq:register");
      writer.writeTextElement(null, "username", (String)params[0]);
      writer.writeTextElement(null, "password", (String)params[1]);
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Publishes the user's profile record in params[0], as a vCard or, when the service check is
    // true, as a profile; the record is recycled afterwards, so the caller must not reuse it.
    case 54:
      if(!session.getClient().isNimbuzz()) {
        ChatSession.writeVCard(writer, (Object[])params[0]);
      } else {
        ChatSession.writeProfile(writer, (Object[])params[0]);
      }

      MidletApp.recycle((Object[])params[0]);
      break;
    // Fetches the user's own vCard, or with the service check true a profile whose id combines
    // stanzaIds[74] with a fresh request id; a VCardTransferManager is created under that id with
    // the own JID and true, and dispatch cases 57 and 58 look managers up by request id.
    case 55: {
      if(!session.getClient().isNimbuzz()) {
        ChatSession.writeIq(writer, "get", null, null, ChatSession.stanzaIds[17], "vCard", "vcard-temp");
        ChatSession.writeIqFooter(writer, "vCard", true);
        break;
      }

      String requestId = VCardTransferManager.generateId();
      ChatSession.writeIq(writer, "get", null, session.getClient().getJid(true), VCardTransferManager.combineId(ChatSession.stanzaIds[74], requestId), "profile", "http://jabber.org/protocol/profile");
      ChatSession.writeIqFooter(writer, "profile", true);
      VCardTransferManager.create(requestId, session.getClient().getJid(true), true);
      break;
    }
    // Fetches a vCard for each JID in params[0]; with the service check true each JID instead gets
    // a profile query with its own request id and a manager created with false.
    case 56:
      if(!session.getClient().isNimbuzz()) {
        for(int i = 0; i < ((String[])params[0]).length; i++) {
          ChatSession.writeIq(writer, "get", null, ((String[])params[0])[i], ChatSession.stanzaIds[16], "vCard", "vcard-temp");
          ChatSession.writeIqFooter(writer, "vCard", true);
        }
        break;
      }

      for(int i = 0; i < ((String[])params[0]).length; i++) {
        String requestId = VCardTransferManager.generateId();
        ChatSession.writeIq(writer, "get", null, ((String[])params[0])[i], VCardTransferManager.combineId(ChatSession.stanzaIds[72], requestId), "profile", "http://jabber.org/protocol/profile");
        ChatSession.writeIqFooter(writer, "profile", true);
        VCardTransferManager.create(requestId, ((String[])params[0])[i], false);
      }
      break;
    // Answers a disco info query from params[2] with id params[1], naming the client identity and
    // its features. The fixed features are always listed; SOCKS5 bytestreams, receipts, chat
    // states and the Jingle features appear only when the client has them enabled.
    case 60: {
      ChatSession.writeIq(writer, "result", null, (String)params[2], (String)params[1], "query", "http://jabber.org/protocol/disco#info");
      writer.startTag(null, "identity");
      writer.attribute(null, "category", "client");
      writer.attribute(null, "type", "mobile");
      writer.writeTextElement(null, "name", MidletApp.getInstance().getAppName());
      writer.endTag(null, "identity");
      writer.writeAttributedElement(null, "feature", null, "var", "vcard-temp");
      writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/si");
      writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/si/profile/file-transfer");
      writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/ibb");
      if(session.getClient().isSocks5Enabled()) {
        writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/bytestreams");
      }

      writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/mood+notify");
      writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/geoloc+notify");
      writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/disco#items");
      writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/muc");
      writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:attention:0");
      writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:message-correct:0");
      if(session.getClient().isReceiptsEnabled()) {
        writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:receipts");
      }

      if(session.getClient().isChatStatesEnabled()) {
        writer.writeAttributedElement(null, "feature", null, "var", "http://jabber.org/protocol/chatstates");
      }

      /*Jingle*/
      if(session.getClient().isJingleEnabled()) {
        writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:jingle:1");
      }
      if(session.getClient().isJingleFileTransferEnabled()) {
        writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:jingle:apps:file-transfer:3");
      }
      if(session.getClient().isJingleS5bEnabled()) {
        writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:jingle:transports:s5b:1");
      }
      if(session.getClient().isJingleIbbEnabled()) {
        writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:jingle:transports:ibb:1");
      }
      /*XEP-0199: XMPP Ping*/
      writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:ping");
      /*XEP-0224: Attention*/
      writer.writeAttributedElement(null, "feature", null, "var", "urn:xmpp:attention:0");

      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Writes the error built by expand for type 64 or by dispatch case 80; the nine params follow
    // the order shown there.
    case 61:
      ChatSession.writeError(handler.getSession().getClient(), writer, (String)params[0], (String)params[1], ((Integer)params[2]).intValue(),
          (String)params[3], (String)params[4], ((Integer)params[5]).intValue(), (String)params[6],
          (String)params[7], (String)params[8], true);
      break;
    // Keep-alive chosen by accountValues[10]: 0 writes an empty raw string, 1 a single whitespace,
    // any other value an iq ping with the fixed id "ping"; null writes and flushes nothing.
    case 71: {
      Integer keepAlive = (Integer)session.getClient().getAccountValues()[10];
      if(keepAlive != null) {
        if(keepAlive.intValue() == 0) {
          writer.writeRaw("");
        } else if(keepAlive.intValue() == 1) {
          writer.writeSpace();
        } else {
          writer.startTag(null, "iq");
          writer.attribute(null, "type", "get");
          writer.attribute(null, "id", "ping");
          writer.writeAttributedElement(null, "ping", null, "xmlns", "urn:xmpp:ping");
          writer.endTag(null, "iq");
        }

        writer.flush();
      }
      break;
    }
    // Sends one invitation message per invitee of the room, each with a fixed reason and the room
    // password, flushing each; the invitee list is then emptied and detached from the room.
    case 72: {
      Conversation room = (Conversation)params[0];
      for(int i = 0; i < room.getInvitees().size(); i++) {
        writer.startTag(null, "message");
        writer.attribute(null, "to", room.getJid());
        writer.startTag(null, "x");
        writer.attribute(null, "xmlns", "http://jabber.org/protocol/muc#user");
        writer.startTag(null, "invite");
        writer.attribute(null, "to", ((PresenceModel)room.getInvitees().elementAt(i)).getJid());
        writer.writeTextElement(null, "reason", "Chatroom invitation");
        writer.endTag(null, "invite");
        writer.writeTextElement(null, "password", room.getPassword());
        writer.endTag(null, "x");
        writer.endTag(null, "message");
        writer.flush();
      }

      room.getInvitees().removeAllElements();
      room.setInvitees((Vector)null);
      break;
    }
    // Asks params[1] for its bytestream hosts under stanzaIds[12]; dispatch case 79 adds hosts
    // answering under this id as not discovered.
    case 78:
      ChatSession.writeIq(writer, "get", null, (String)params[1], ChatSession.stanzaIds[12], "query", "http://jabber.org/protocol/bytestreams");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Formats the notice from sendNotice: the header is the app name in brackets, the resource in
    // accountValues[22], a colon, a looked-up text and params[2]; the text is another looked-up
    // text plus params[3]. For "normal" the header is the subject and the text the body; any other
    // type sends one chat body of header, newline and text.
    case 81: {
      String header = " [" + MidletApp.getInstance().getAppName() + "] " + (String)handler.getSession().getClient().getAccountValues()[22] + ":" + ResourceManager.lookupString((short)12168);
      if((String)params[2] != null) {
        header = header + (String)params[2];
      }

      String text = ResourceManager.lookupString((short)12619);
      if((String)params[3] != null) {
        text = text + (String)params[3];
      }

      if("normal".equals((String)params[4])) {
        ChatSession.writeMessage(null, false, writer, (String)params[1], null, header, text, "normal", null, null, null, null,
            null, false, false, null, false, -1, false, null);
        break;
      }

      // A chat notice may be OTR-encrypted and tagged with the contact's archive index, by the
      // same policy test as case 5.
      String body = header + "\n" + text;
      int index = -1;
      boolean archived;
      int archiveIndex;
      String finalBody;
      try {
        ContactEntry entry = (ContactEntry)session.getClient().getChats().rowFor((String)params[1], 2, true);
        archived = false;
        archiveIndex = -1;
        if(entry != null) {
          Integer policy = handler.getSession().getClient().getSettings().getInteger(handler.getSession().getClient().keyTable[141], AvailabilityMode.DEFAULT);
          if(handler.getSession().getClient().isIncognito()) {
            policy = AvailabilityMode.REQUIRED;
          }

          if(entry.getOtrSession() != null && (entry.getOtrSession().getCount() == 2
              || policy.intValue() == AvailabilityMode.REQUIRED.intValue()
              || policy.intValue() == AvailabilityMode.PREFERRED.intValue())) {
            body = entry.getOtrSession().translate(body);
          }

          if(entry.getArchiveIndex() != -1) {
            index = entry.getArchiveIndex();
            archived = entry.isArchived();
            archiveIndex = index;
          }
        }
        finalBody = body;
      } catch (Throwable e) {
        archived = false;
        archiveIndex = index;
        finalBody = body;
      }

      ChatSession.writeMessage(null, false, writer, (String)params[1], null, null, finalBody, "chat", null, null, null, null,
          null, false, false, null, true, archiveIndex, archived, null);
      break;
    }
    // Asks params[1] for its registration form with id params[2]; dispatch case 35 builds these
    // for gateways.
    case 83:
      ChatSession.writeIq(writer, "get", null, (String)params[1], (String)params[2], "query", "jabber:iq:register");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // With a password in params[3], registers with the gateway params[0] using username params[1],
    // that password and key params[2]; without one, only a presence with priority 0 and the same
    // id goes to the gateway.
    case 85:
      if((String)params[3] != null) {
        ChatSession.writeIq(writer, "set", null, (String)params[0], ChatSession.stanzaIds[2], "query", "jabber:iq:register");
        writer.writeTextElement(null, "username", (String)params[1]);
        writer.writeTextElement(null, "password", (String)params[3]);
        writer.writeTextElement(null, "key", (String)params[2]);
        ChatSession.writeIqFooter(writer, "query", true);
        break;
      }

      ChatSession.writePresence(session, writer, (String)params[0], null, null, null, 0, ChatSession.stanzaIds[2], true, false);
      break;
    // Unregisters from the gateway params[0] and then removes its roster item, whose JID is
    // params[0], or params[0]/params[1] when a resource is given.
    case 86: {
      ChatSession.writeIq(writer, "set", null, (String)params[0], ChatSession.stanzaIds[3], "query", "jabber:iq:register");
      writer.writeEmptyElement("remove");
      ChatSession.writeIqFooter(writer, "query", false);
      ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[4], "query", "jabber:iq:roster");
      writer.startTag(null, "item");
      writer.attribute(null, "jid", params[1] == null ? (String)params[0] : (String)params[0] + "/" + (String)params[1]);
      writer.attribute(null, "subscription", "remove");
      writer.endTag(null, "item");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Version query: a PresenceModel is asked at its full JID with an id chosen by the silent flag
    // in params[1]; a String JID always uses stanzaIds[39]; any other params[0] sends nothing.
    case 87: {
      Boolean silent = (Boolean)params[1];
      if(params[0] instanceof PresenceModel) {
        ChatSession.writeIq(writer, "get", null, ((PresenceModel)params[0]).getFullJid(), silent.booleanValue() ? ChatSession.stanzaIds[39] : ChatSession.stanzaIds[79],
            "query", "jabber:iq:version");
        ChatSession.writeIqFooter(writer, "query", true);
        break;
      }

      if(params[0] instanceof String) {
        ChatSession.writeIq(writer, "get", null, (String)params[0], ChatSession.stanzaIds[39], "query", "jabber:iq:version");
        ChatSession.writeIqFooter(writer, "query", true);
      }
      break;
    }
    // Sends the contact params[0], named params[1] when given, to each JID in params[2] as a
    // roster item exchange with a fixed body, flushing each message.
    case 88:
      for(int i = 0; i < ((String[])params[2]).length; i++) {
        writer.startTag(null, "message");
        writer.attribute(null, "id", ChatSession.stanzaIds[40]);
        writer.attribute(null, "to", ((String[])params[2])[i]);
        writer.startTag(null, "x");
        writer.attribute(null, "xmlns", "jabber:x:roster");
        writer.startTag(null, "item");
        writer.attribute(null, "jid", (String)params[0]);
        if(params[1] != null) {
          writer.attribute(null, "name", (String)params[1]);
        }

        writer.endTag(null, "item");
        writer.endTag(null, "x");
        writer.writeTextElement(null, "body", "JID message");
        writer.endTag(null, "message");
        writer.flush();
      }
      break;
    // Sets role params[2] for occupant params[1] in the room params[0], with a null reason text.
    case 89: {
      ChatSession.writeIq(writer, "set", null, ((Conversation)params[0]).getJid(), ChatSession.stanzaIds[41], "query", "http://jabber.org/protocol/muc#admin");
      writer.startTag(null, "item");
      writer.attribute(null, "nick", (String)params[1]);
      writer.attribute(null, "role", (String)params[2]);
      writer.writeTextElement(null, "reason", null);
      writer.endTag(null, "item");
      ChatSession.writeIqFooter(writer, "query", true);
      writer.flush();
      break;
    }
    // Room presence carrying the room's own status, with show omitted while the client status is
    // 4. The id tells the two types apart: stanzaIds[24] for 91 and stanzaIds[69] for 146, each
    // followed by "_" and the room JID.
    case 91:
    case 146: {
      Conversation room = (Conversation)params[0];
      String show = session.getClient().getStatus() != 4 ? ChatSession.presenceShowName(room.getStatus()) : null;
      String statusText = handler.getSession().getClient().getTextProcessor().process(room.getStatusText(), true, true);
      ChatSession.writePresence(session, writer, room.getJid() + "/" + room.getNick(), null, show, statusText, -255,
          task2.type == 91 ? ChatSession.stanzaIds[24] + "_" + room.getJid() : ChatSession.stanzaIds[69] + "_" + room.getJid(), false, false);
      ChatSession.writePresenceEnd(writer, true);
      break;
    }
    // BOSH session request. params: [0] target domain, [1] route host, [2] port, [3] wait, [4]
    // rid, [5] hold. Example: host "h" and port 5222 give the route "xmpp:h:5222".
    case 93: {
      writer.startTag(null, "body");
      writer.attribute(null, "xmlns", "http://jabber.org/protocol/httpbind");
      writer.attribute(null, "route", "xmpp:" + (String)params[1] + ":" + (Integer)params[2]);
      writer.attribute(null, "xmlns:xmpp", "urn:xmpp:xbosh");
      writer.attribute(null, "wait", "" + (Integer)params[3]);
      writer.attribute(null, "content", "text/xml;charset=utf8");
      writer.attribute(null, "to", (String)params[0]);
      writer.attribute(null, "xml:lang", "en");
      writer.attribute(null, "hold", "" + (Integer)params[5]);
      writer.attribute(null, "rid", (String)params[4]);
      writer.attribute(null, "xmpp:version", "1.0");
      writer.endTag(null, "body");
      break;
    }
    // Answers a last-activity or time query to params[1] with id params[2]; the namespace in
    // params[3] chooses which.
    case 95: {
      ChatSession.writeIq(writer, "result", null, (String)params[1], (String)params[2], "query", (String)params[3]);
      DateTime now = new DateTime();
      // Example: a params[4] 90500 ms before now gives seconds "90", the remainder dropped by
      // integer division.
      if(params[3].equals("jabber:iq:last")) {
        // Last activity (XEP-0012): the seconds since the account's last activity (its login).
        writer.attribute(null, "seconds", Long.toString((now.millis() - ((DateTime)params[4]).millis()) / 1000));
        ChatSession.writeIqFooter(writer, "query", true);
        break;
      }
      // Otherwise the time answer gives the UTC time in format 8, the zone id or "?" when no zone
      // or id is known, and a display time in format 14.
      writer.writeTextElement(null, "utc", now.format(8));
      if(MidletApp.getInstance().getTimeZone() != null && MidletApp.getInstance().getTimeZone().getID() != null) {
        writer.writeTextElement(null, "tz", MidletApp.getInstance().getTimeZone().getID());
      } else {
        writer.writeTextElement(null, "tz", "?");
      }

      writer.writeTextElement(null, "display", now.format(14));
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Time query, addressed to a contact's full JID or to a JID string; any other params[0] sends
    // nothing.
    case 96:
      if(params[0] instanceof PresenceModel) {
        ChatSession.writeIq(writer, "get", null, ((PresenceModel)params[0]).getFullJid(), ChatSession.stanzaIds[42], "query", "jabber:iq:time");
        ChatSession.writeIqFooter(writer, "query", true);
        break;
      }

      if(params[0] instanceof String) {
        ChatSession.writeIq(writer, "get", null, (String)params[0], ChatSession.stanzaIds[42], "query", "jabber:iq:time");
        ChatSession.writeIqFooter(writer, "query", true);
      }
      break;
    // Standalone chat state to the entry's bare JID: 1 is active, 2 composing and 3 inactive; any
    // other value leaves the state null.
    case 98: {
      ContactEntry entry = (ContactEntry)params[0];
      String chatState = null;
      Short state = (Short)params[1];
      if(state.shortValue() == 1) {
        chatState = "active";
      } else if(state.shortValue() == 3) {
        chatState = "inactive";
      } else if(state.shortValue() == 2) {
        chatState = "composing";
      }

      ChatSession.writeMessage(null, Account.chatStatesStandalone, writer, entry.getJid(false), null, null, null, "chat", null, chatState, null, null, null,
          false, false, null, false, -1, false, null);
      break;
    }
    // Replaces the bookmark storage on the server with the rooms stored locally. A true params[0]
    // keeps only rows whose column 2 equals the user's bare JID.
    case 99: {
      boolean ownOnly = (Boolean)params[0];
      Bookmarks bookmarks = Accounts.openProfileView("xmpp_bcht").getDriver();
      bookmarks.load(notifier, false);
      ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[43], "query", "jabber:iq:private");
      writer.startTag(null, "storage");
      writer.attribute(null, "xmlns", "storage:bookmarks");
      int count = bookmarks.size();
      // One 19-slot record is reused for every row and recycled once the storage element is
      // closed.
      Object[] record = new Object[19];
      String ownJid = handler.getSession().getClient().getJid(false);
      for(int i = 0; i < count; i++) {
        if(!ownOnly || ownJid.equals(((Object[])bookmarks.getRow(i))[2])) {
          Workspace.runStatement("xmpp_bcht", null, bookmarks.mapIndex(i), record, notifier);
          writer.startTag(null, "conference");
          // Rows of the IRC type with a server in slot 6 get a JID built from that server and slot
          // 0; every other row uses slot 0 as the JID.
          if((Integer)record[3] != null && ((Integer)record[3]).intValue() == Accounts.TYPE_IRC.intValue()
              && record[6] != null) {
            writer.attribute(null, "jid", ChatSession.buildJid((String)record[6], (String)record[0]));
          } else {
            writer.attribute(null, "jid", (String)record[0]);
          }

          // autojoin is written as "1" or "0"; password and nick appear only when present.
          writer.attribute(null, "autojoin", ((Boolean)record[4]).booleanValue() ? "1" : "0");
          writer.attribute(null, "name", (String)record[1]);
          if(record[8] != null) {
            writer.writeTextElement(null, "password", (String)record[8]);
          }

          if(record[7] != null) {
            writer.writeTextElement(null, "nick", (String)record[7]);
          }

          writer.endTag(null, "conference");
        }
      }

      writer.endTag(null, "storage");
      ChatSession.writeIqFooter(writer, "query", true);
      MidletApp.recycle(record);
      break;
    }
    case 100: {
      ChatSession.writeIq(writer, "get", null, null, ChatSession.stanzaIds[44], "query", "jabber:iq:private");
      writer.startTag(null, "storage");
      writer.attribute(null, "xmlns", "storage:bookmarks");
      writer.endTag(null, "storage");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    case 104:
      ChatSession.writeAuthSet(session, writer, (StringList)params[0]);
      break;
    case 105:
      ChatSession.writeAuthGet(session, writer);
      break;
    // SASL auth. Mechanism order: the OAuth form when the session uses OAuth; else the token
    // mechanism when offered, fetched with username and password; else PLAIN when offered and
    // either isPlainAuth is true or DIGEST-MD5 is absent; else DIGEST-MD5, whose answer comes
    // later in case 112.
    case 107: {
      StringList mechanisms = (StringList)params[0];
      String response;
      String mechanism;
      if(session.useOAuth()) {
        // When the first refreshToken call, with false, returns true, the status line shows a
        // message during a second call with true and is then restored; both outcomes go on with
        // X-OAUTH2 and no separate response.
        if(Auth.refreshToken(session.getClient(), (String)session.getClient().getAccountValues()[41], (DateTime)session.getClient().getAccountValues()[42], session.getClient().getAccountValues(), false)) {
          String previous = session.getClient().getListController().getProgress().getStatusLine().getText();
          session.getClient().getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)13392));
          Auth.refreshToken(session.getClient(), (String)session.getClient().getAccountValues()[41], (DateTime)session.getClient().getAccountValues()[42], session.getClient().getAccountValues(), true);
          session.getClient().getListController().getProgress().getStatusLine().setText(previous);
          response = null;
          mechanism = "X-OAUTH2";
        } else {
          response = null;
          mechanism = "X-OAUTH2";
        }
      } else if(mechanisms.indexOf("X-GOOGLE-TOKEN", 0) != -1) {
        // The status line is saved and restored around the token fetch, which blocks while it
        // runs.
        String previous = session.getClient().getListController().getProgress().getStatusLine().getText();
        session.getClient().getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)13392));
        response = ChatSession.fetchGoogleToken(StringUtil.toUtf8((String)session.getClient().getAccountValues()[1]), StringUtil.toUtf8((String)session.getClient().getAccountValues()[3]));
        session.getClient().getListController().getProgress().getStatusLine().setText(previous);
        mechanism = "X-GOOGLE-TOKEN";
      } else if(mechanisms.indexOf("PLAIN", 0) != -1 && (session.isPlainAuth() || mechanisms.indexOf("DIGEST-MD5", 0) == -1)) {
        // PLAIN is base64 of a NUL, the UTF-8 username, another NUL and the UTF-8 password.
        response = StringUtil.base64Encode('\0' + StringUtil.toUtf8((String)session.getClient().getAccountValues()[1]) + '\0' + StringUtil.toUtf8((String)session.getClient().getAccountValues()[3]));
        mechanism = "PLAIN";
      } else if(mechanisms.indexOf("DIGEST-MD5", 0) != -1) {
        mechanism = "DIGEST-MD5";
        response = null;
      } else {
        mechanism = null;
        response = null;
      }

      // With no usable mechanism the session is told and an invalid-mechanism element is written
      // in place of auth.
      if(mechanism == null) {
        session.onNoMechanism(mechanisms);
        writer.writeEmptyElement("invalid-mechanism");
        writer.flush();
        break;
      }

      writer.startTag(null, "auth");
      writer.attribute(null, "xmlns", "urn:ietf:params:xml:ns:xmpp-sasl");
      writer.attribute(null, "mechanism", mechanism);
      // The OAuth body is base64 of NUL, username, NUL and the token in accountValues[40].
      if(mechanism.equals("X-OAUTH2")) {
        writer.attribute(null, "auth:service", "oauth2");
        writer.attribute(null, "xmlns:auth", "http://www.google.com/talk/protocol/auth");
        writer.text(StringUtil.base64Encode("\0" + StringUtil.toUtf8((String)session.getClient().getAccountValues()[1]) + "\0"
            + StringUtil.toUtf8((String)session.getClient().getAccountValues()[40])));
      }

      if(response != null) {
        writer.text(response);
      }

      writer.endTag(null, "auth");
      writer.flush();
      break;
    }
    // Resource binding with the resource in accountValues[22]; params[0] picks one of two ids.
    // Dispatch case 115 stores the resource the server bound back into that same slot.
    case 110:
      ChatSession.writeIq(writer, "set", null, null, ((Boolean)params[0]).booleanValue() ? ChatSession.stanzaIds[48] : ChatSession.stanzaIds[6], "bind",
          "urn:ietf:params:xml:ns:xmpp-bind");
      writer.writeTextElement(null, "resource", (String)session.getClient().getAccountValues()[22]);
      ChatSession.writeIqFooter(writer, "bind", true);
      break;
    // Answers a DIGEST-MD5 challenge: the nonce is read from the decoded challenge, the client
    // nonce is the hex form of a SecureRandom long, and the response uses accountValues[2] as
    // realm and "xmpp/" plus it as digest URI.
    case 112: {
      String challenge = ChatSession.decodeBase64((String)params[0]);
      writer.startTag(null, "response");
      writer.attribute(null, "xmlns", "urn:ietf:params:xml:ns:xmpp-sasl");
      int nonceStart = challenge.indexOf("nonce=");
      // A challenge without nonce= still gets an empty response element.
      if(nonceStart >= 0) {
        // skip past 'nonce="'
        nonceStart += 7;
        // This reads the quoted form nonce="...": the value ends at the next double quote,
        // character 34.
        String nonce = challenge.substring(nonceStart, challenge.indexOf(34, nonceStart));
        String clientNonce = Long.toHexString(new SecureRandom().nextLong());
        writer.text(ChatSession.buildDigestAuthResponse(StringUtil.toUtf8((String)session.getClient().getAccountValues()[1]), StringUtil.toUtf8((String)session.getClient().getAccountValues()[3]),
            (String)session.getClient().getAccountValues()[2], "xmpp/" + (String)session.getClient().getAccountValues()[2], nonce,
            clientNonce));
      }

      writer.endTag(null, "response");
      writer.flush();
      break;
    }
    // Makes the list named after the app with "-blacklist" both the active and the default privacy
    // list, in two iqs.
    case 114: {
      String listName = MidletApp.getInstance().getAppName() + "-blacklist";
      ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[33], "query", "jabber:iq:privacy");
      writer.writeAttributedElement(null, "active", null, "name", listName);
      ChatSession.writeIqFooter(writer, "query", true);
      ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[34], "query", "jabber:iq:privacy");
      writer.writeAttributedElement(null, "default", null, "name", listName);
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Session establishment with accountValues[2]; dispatch case 115 queues it after binding.
    case 116:
      ChatSession.writeIq(writer, "set", null, (String)session.getClient().getAccountValues()[2], ChatSession.stanzaIds[7], "session",
          "urn:ietf:params:xml:ns:xmpp-session");
      ChatSession.writeIqFooter(writer, "session", true);
      break;
    // Directed presence to params[0]: false params[1] sends unavailable with priority -1, true an
    // available presence with -255.
    case 117:
      ChatSession.writePresence(session, writer, (String)params[0], !((Boolean)params[1]).booleanValue() ? "unavailable" : null, null,
          null, !((Boolean)params[1]).booleanValue() ? -1 : -255, null, true, false);
      break;
    // Join presence with the muc element, queued by handleRoomEvent once a room not of the primary
    // kind has been marked joined.
    case 121: {
      Conversation room = (Conversation)params[0];
      ChatSession.writePresence(session, writer, room.getJid() + "/" + room.getNick(), null, "chat", null, -255, ChatSession.stanzaIds[24] + "_" + room.getJid(),
          false, false);
      writer.startTag(null, "x");
      writer.attribute(null, "xmlns", "http://jabber.org/protocol/muc");
      writer.endTag(null, "x");
      ChatSession.writePresenceEnd(writer, true);
      if(room.getPendingMessage() != null) {
        expand(handler.getSession().getClient(), new Task2(9, new Object[]{room.toMessage(room.getPendingMessage())}), notifier);
      }
      break;
    }
    // Disco info for the room named in params[0]; the id ends with "_" and the room JID.
    case 122: {
      String roomJid = (String)params[0];
      Conversation room = session.getClient().getRooms().findRoom(roomJid);
      ChatSession.writeIq(writer, "get", null, room.getJid(), ChatSession.stanzaIds[28] + "_" + room.getJid(), "query",
          "http://jabber.org/protocol/disco#info");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Joins the room named by params[0]; nothing is written when it is not found. Status 4 is sent
    // with the show name of status 3. Rooms of the primary kind include the status text, others
    // send neither show nor text. The history size and password go inside the muc element.
    case 124: {
      String roomJid = (String)params[0];
      Conversation room = session.getClient().getRooms().findRoom(roomJid);
      if(room != null) {
        String show = room.getStatus() == 4 ? ChatSession.presenceShowName(3) : ChatSession.presenceShowName(room.getStatus());
        if(room.getKind() == MessageBuilder.TYPE_PRIMARY.intValue()) {
          String statusText = handler.getSession().getClient().getTextProcessor().process(room.getStatusText(), true, true);
          ChatSession.writePresence(session, writer, room.getJid() + "/" + room.getNick(), null, show, statusText, -255,
              ChatSession.stanzaIds[24] + "_" + room.getJid(), false, false);
        } else {
          ChatSession.writePresence(session, writer, room.getJid() + "/" + room.getNick(), null, null, null, -255,
              ChatSession.stanzaIds[24] + "_" + room.getJid(), false, false);
        }

        writer.startTag(null, "x");
        writer.attribute(null, "xmlns", "http://jabber.org/protocol/muc");
        writer.writeAttributedElement(null, "history", null, "maxstanzas", Integer.toString(room.getHistorySize()));
        writer.writeTextElement(null, "password", room.getPassword());
        writer.endTag(null, "x");
        ChatSession.writePresenceEnd(writer, true);
      }
      break;
    }
    // Creates an instant room: joins it with the client status text, then submits an empty owner
    // form, both under stanzaIds[59].
    case 126: {
      String roomJid = (String)params[0];
      Conversation room = session.getClient().getRooms().findRoom(roomJid);
      String show = ChatSession.presenceShowName(room.getStatus());
      String statusText = handler.getSession().getClient().getTextProcessor().process(session.getClient().getStatusText(), true, true);
      ChatSession.writePresence(session, writer, room.getJid() + "/" + room.getNick(), null, show, statusText, -255, ChatSession.stanzaIds[59], false, false);
      writer.startTag(null, "x");
      writer.attribute(null, "xmlns", "http://jabber.org/protocol/muc");
      writer.writeTextElement(null, "password", room.getPassword());
      writer.endTag(null, "x");
      ChatSession.writePresenceEnd(writer, true);
      ChatSession.writeIq(writer, "set", null, room.getJid(), ChatSession.stanzaIds[59], "query", "http://jabber.org/protocol/muc#owner");
      writer.startTag(null, "x");
      writer.attribute(null, "xmlns", "jabber:x:data");
      writer.attribute(null, "type", "submit");
      writer.endTag(null, "x");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Presence to the room with an empty muc element and no show or text, under stanzaIds[60].
    case 127: {
      String roomJid = (String)params[0];
      Conversation room = session.getClient().getRooms().findRoom(roomJid);
      ChatSession.writePresence(session, writer, room.getJid() + "/" + room.getNick(), null, null, null, -255, ChatSession.stanzaIds[60], false, false);
      writer.startTag(null, "x");
      writer.attribute(null, "xmlns", "http://jabber.org/protocol/muc");
      writer.endTag(null, "x");
      ChatSession.writePresenceEnd(writer, true);
      break;
    }
    // Requests the room's owner configuration form; dispatch case 3 queues this when its
    // params[16] is set.
    case 128: {
      String roomJid = (String)params[0];
      ChatSession.writeIq(writer, "get", null, session.getClient().getRooms().findRoom(roomJid).getJid(), ChatSession.stanzaIds[61], "query",
          "http://jabber.org/protocol/muc#owner");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Submits the room configuration: name, public as the inverse of isPrivate, persistent, not
    // members-only, real JIDs visible to anyone, and the password pair only when the room has a
    // password.
    case 130: {
      String roomJid = (String)params[0];
      Conversation room = session.getClient().getRooms().findRoom(roomJid);
      ChatSession.writeIq(writer, "set", null, room.getJid(), ChatSession.stanzaIds[62], "query", "http://jabber.org/protocol/muc#owner");
      writer.startTag(null, "x");
      writer.attribute(null, "xmlns", "jabber:x:data");
      writer.attribute(null, "type", "submit");
      writer.startTag(null, "field");
      writer.attribute(null, "var", "FORM_TYPE");
      writer.writeTextElement(null, "value", "http://jabber.org/protocol/muc#roomconfig");
      writer.endTag(null, "field");
      writer.startTag(null, "field");
      writer.attribute(null, "var", "muc#roomconfig_roomname");
      writer.writeTextElement(null, "value", room.getName());
      writer.endTag(null, "field");
      writer.startTag(null, "field");
      writer.attribute(null, "var", "muc#roomconfig_publicroom");
      writer.writeTextElement(null, "value", room.isPrivate() ? "0" : "1");
      writer.endTag(null, "field");
      writer.startTag(null, "field");
      writer.attribute(null, "var", "muc#roomconfig_persistentroom");
      writer.writeTextElement(null, "value", "1");
      writer.endTag(null, "field");
      writer.startTag(null, "field");
      writer.attribute(null, "var", "muc#roomconfig_membersonly");
      writer.writeTextElement(null, "value", "0");
      writer.endTag(null, "field");
      writer.startTag(null, "field");
      writer.attribute(null, "var", "muc#roomconfig_whois");
      writer.writeTextElement(null, "value", "anyone");
      writer.endTag(null, "field");
      if(room.getPassword() != null) {
        writer.startTag(null, "field");
        writer.attribute(null, "var", "muc#roomconfig_passwordprotectedroom");
        writer.writeTextElement(null, "value", "1");
        writer.endTag(null, "field");
        writer.startTag(null, "field");
        writer.attribute(null, "var", "muc#roomconfig_roomsecret");
        writer.writeTextElement(null, "value", room.getPassword());
        writer.endTag(null, "field");
      }

      writer.endTag(null, "x");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Sends an empty active element to the privacy service.
    case 132:
      ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[63], "query", "jabber:iq:privacy");
      writer.writeEmptyElement("active");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // The same with an empty default element.
    case 134:
      ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[64], "query", "jabber:iq:privacy");
      writer.writeEmptyElement("default");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Fetches the app's blacklist privacy list.
    case 136: {
      String listName = MidletApp.getInstance().getAppName() + "-blacklist";
      ChatSession.writeIq(writer, "set", null, null, ChatSession.stanzaIds[65], "query", "jabber:iq:privacy");
      writer.writeAttributedElement(null, "list", null, "name", listName);
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Writes the JIDs blocked for this account as the blacklist; a missing or empty list writes
    // nothing.
    case 138: {
      String listName = MidletApp.getInstance().getAppName() + "-blacklist";
      StringList blocked = Accounts.loadBlockList(session.getClient().getAccountId());
      if(blocked != null && blocked.size() != 0) {
        Account account = handler.getSession().getClient();
        session.getClient().getJid(false);
        ChatSession.writePrivacyList(account, writer, blocked, listName);
      }
      break;
    }
    // Asks the proxy host for its bytestream hosts under stanzaIds[13], the id case 32 also uses.
    case 139:
      ChatSession.writeIq(writer, "get", null, session.getClient().getProxyHost(), ChatSession.stanzaIds[13], "query",
          "http://jabber.org/protocol/bytestreams");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Disco info sent from params[0] to params[1] under stanzaIds[36].
    case 140:
      ChatSession.writeIq(writer, "get", (String)params[0], (String)params[1], ChatSession.stanzaIds[36], "query",
          "http://jabber.org/protocol/disco#info");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Publishes a location or mood item. params[0] is the kind; for location params[1] is the
    // Location2, and a null one picks another id and publishes an empty geoloc; for mood params[1]
    // names the mood element and params[2] is an optional text. A kind other than 0 or 1 leaves
    // node and id null and publishes an empty item.
    case 142: {
      String stanzaId = null;
      short kind = (Short)params[0];
      String node;
      if(kind == Task2.geolocType.shortValue()) {
        stanzaId = params[1] != null ? ChatSession.stanzaIds[31] : ChatSession.stanzaIds[67];
        node = "http://jabber.org/protocol/geoloc";
      } else if(kind == Task2.moodType.shortValue()) {
        stanzaId = ChatSession.stanzaIds[68];
        node = "http://jabber.org/protocol/mood";
      } else {
        node = null;
      }

      ChatSession.writeIq(writer, "set", null, null, stanzaId, "pubsub", "http://jabber.org/protocol/pubsub");
      writer.startTag(null, "publish");
      writer.attribute(null, "node", node);
      writer.startTag(null, "item");
      if(kind == Task2.geolocType.shortValue()) {
        Location2 location = (Location2)params[1];
        writer.startTag(null, "geoloc");
        writer.attribute(null, "xmlns", node);
        writer.attribute(null, "xml:lang", "en");
        if(location != null) {
          if(location.getLatitude() != null) {
            writer.writeTextElement(null, "lat", location.getLatitude().toString());
          }

          if(location.getLongitude() != null) {
            writer.writeTextElement(null, "lon", location.getLongitude().toString());
          }

          if(location.getDetails() != null) {
            writer.writeTextElement(null, "text", location.getDetails());
          }
        }

        writer.endTag(null, "geoloc");
      } else if(kind == Task2.moodType.shortValue()) {
        writer.startTag(null, "mood");
        writer.attribute(null, "xmlns", node);
        if(params[1] != null) {
          writer.startTag(null, (String)params[1]);
          writer.endTag(null, (String)params[1]);
          if(params[2] != null) {
            writer.writeTextElement(null, "text", (String)params[2]);
          }
        }

        writer.endTag(null, "mood");
      }

      writer.endTag(null, "item");
      writer.endTag(null, "publish");
      ChatSession.writeIqFooter(writer, "pubsub", true);
      break;
    }
    // Sends the same location or mood payload as case 142, with params shifted by one, straight to
    // each JID in params[0] as a pubsub event message; the recipient list is cleared afterwards.
    case 144: {
      short kind = (Short)params[1];
      String node;
      if(kind == Task2.geolocType.shortValue()) {
        node = "http://jabber.org/protocol/geoloc";
      } else if(kind == Task2.moodType.shortValue()) {
        node = "http://jabber.org/protocol/mood";
      } else {
        node = null;
      }

      StringList recipients = (StringList)params[0];
      for(int i = 0; i < recipients.size(); i++) {
        writer.startTag(null, "message");
        writer.attribute(null, "to", recipients.itemAt(i));
        writer.startTag(null, "event");
        writer.attribute(null, "xmlns", "http://jabber.org/protocol/pubsub#event");
        writer.startTag(null, "items");
        writer.attribute(null, "node", node);
        writer.startTag(null, "item");
        if(kind == Task2.geolocType.shortValue()) {
          Location2 location = (Location2)params[2];
          writer.startTag(null, "geoloc");
          writer.attribute(null, "xmlns", node);
          writer.attribute(null, "xml:lang", "en");
          if(location != null) {
            if(location.getLatitude() != null) {
              writer.writeTextElement(null, "lat", location.getLatitude().toString());
            }

            if(location.getLongitude() != null) {
              writer.writeTextElement(null, "lon", location.getLongitude().toString());
            }

            if(location.getDetails() != null) {
              writer.writeTextElement(null, "text", location.getDetails());
            }
          }

          writer.endTag(null, "geoloc");
        } else if(kind == Task2.moodType.shortValue()) {
          writer.startTag(null, "mood");
          writer.attribute(null, "xmlns", node);
          if(params[2] != null) {
            writer.startTag(null, (String)params[2]);
            writer.endTag(null, (String)params[2]);
            if(params[3] != null) {
              writer.writeTextElement(null, "text", (String)params[3]);
            }
          }

          writer.endTag(null, "mood");
        }

        writer.endTag(null, "item");
        writer.endTag(null, "items");
        writer.endTag(null, "event");
        writer.endTag(null, "message");
        writer.flush();
      }

      recipients.clear();
      break;
    }
    // Room search to params[0] under the fixed id "NSRooms", which dispatch case 33 recognizes:
    // params[1] and [2] give the result index and page size, [3] an optional name and [4] whether
    // password-protected rooms are included.
    case 145: {
      ChatSession.writeIq(writer, "set", null, (String)params[0], "NSRooms", "query", "jabber:iq:search");
      writer.startTag(null, "set");
      writer.attribute(null, "xmlns", "http://jabber.org/protocol/rsm");
      writer.startTag(null, "index");
      writer.text(((Integer)params[1]).toString());
      writer.endTag(null, "index");
      writer.startTag(null, "max");
      writer.text(((Integer)params[2]).toString());
      writer.endTag(null, "max");
      writer.endTag(null, "set");
      writer.startTag(null, "x");
      writer.attribute(null, "xmlns", "jabber:x:data");
      writer.startTag(null, "field");
      writer.attribute(null, "var", "name");
      writer.startTag(null, "value");
      if((String)params[3] != null) {
        writer.text((String)params[3]);
      }

      writer.endTag(null, "value");
      writer.endTag(null, "field");
      writer.startTag(null, "field");
      writer.attribute(null, "var", "include_password_protected");
      writer.startTag(null, "value");
      writer.text(((Boolean)params[4]).toString());
      writer.endTag(null, "value");
      writer.endTag(null, "field");
      writer.endTag(null, "x");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Profile or vCard fetch for each JID in params[0], each id with a random suffix. Type 161
    // also asks params[2][i] for its version when that setting is on, so params[2] must be at
    // least as long as params[0]; handleRoomEvent builds both arrays with equal length. Footers
    // here pass false, and a single flush follows the loop.
    case 147:
    case 161:
      if(session.getClient().isNimbuzz()) {
        // Only this branch catches exceptions, logging them and leaving the remaining JIDs
        // unasked.
        try {
          for(int i = 0; i < ((String[])params[0]).length; i++) {
            String requestId = VCardTransferManager.generateId();
            ChatSession.writeIq(writer, "get", null, ((String[])params[0])[i],
                VCardTransferManager.combineId(ChatSession.stanzaIds[73] + "_" + Long.toString(random.nextLong()), requestId), "profile",
                "http://jabber.org/protocol/profile");
            ChatSession.writeIqFooter(writer, "profile", false);
            VCardTransferManager.create(requestId, ((String[])params[0])[i], false);
            if(task2.type == 161 && session.getClient().getSettings().getBoolean(session.getClient().keyTable[87], MidletApp.TRUE) && params[2] != null) {
              ChatSession.writeIq(writer, "get", null, ((String[])params[2])[i],
                  ChatSession.stanzaIds[79] + "_" + Long.toString(random.nextLong()), "query",
                  "jabber:iq:version");
              ChatSession.writeIqFooter(writer, "query", false);
            }
          }
        } catch (Exception e) {
          MidletApp.log(e);
        }
      } else {
        for(int i = 0; i < ((String[])params[0]).length; i++) {
          String stanzaId = ChatSession.stanzaIds[70] + "_" + Long.toString(random.nextLong());
          ChatSession.writeIq(writer, "get", null, ((String[])params[0])[i], stanzaId, "vCard", "vcard-temp");
          ChatSession.writeIqFooter(writer, "vCard", false);
          if(task2.type == 161 && session.getClient().getSettings().getBoolean(session.getClient().keyTable[87], MidletApp.TRUE) && params[2] != null) {
            String versionId = ChatSession.stanzaIds[79] + "_" + Long.toString(random.nextLong());
            ChatSession.writeIq(writer, "get", null, ((String[])params[2])[i], versionId, "query", "jabber:iq:version");
            ChatSession.writeIqFooter(writer, "query", false);
          }
        }
      }

      writer.flush();
      // After the queries, 161 sends the pending groupchat message in params[1], if any, to the
      // room.
      if(task2.type == 161) {
        Attachment attachment = (Attachment)params[1];
        if(attachment != null) {
          ChatSession.writeMessage(null, false, writer, ((Conversation)attachment.getParent()).getRoomJid(), null, null, attachment.getText(), "groupchat", null, null,
              null, null, null, false, false, null, false, -1, false, null);
        }
      }
      break;
    // Requests a 48 by 48 avatar of params[0] from the fixed avatar host, reusing the request id
    // in params[1] when dispatch case 57 or 58 supplied one.
    case 148: {
      String jid = (String)task2.getParams()[0];
      String requestId = (String)task2.getParams()[1];
      if(requestId != null) {
        ChatSession.writeIq(writer, "get", null, "avatar.nimbuzz.com", VCardTransferManager.combineId(ChatSession.stanzaIds[71], requestId), null, null);
      } else {
        ChatSession.writeIq(writer, "get", null, "avatar.nimbuzz.com", VCardTransferManager.combineId(ChatSession.stanzaIds[71], VCardTransferManager.generateId()), null, null);
      }

      writer.startTag(null, "avatar");
      writer.attribute(null, "width", "48");
      writer.attribute(null, "height", "48");
      writer.attribute(null, "jid", jid);
      writer.attribute(null, "xmlns", "nimbuzz:avatar");
      writer.endTag(null, "avatar");
      ChatSession.writeIqFooter(writer, null, true);
      break;
    }
    // Publishes the user's own avatar. With no picture bytes in slot 19 of the profile record an
    // empty avatar element is set; otherwise an outgoing Transfer is prepared with the encoding
    // from slot 18, its manager made current, and nothing more is written here. The store is
    // released and the record recycled in finally.
    case 150: {
      Workspace store = null;
      Object[] record = new Object[48];
      try {
        store = (Workspace)MidletApp.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
        record = VCardRecords.loadRecord(store, session.getClient().getAccountId(), notifier);
        if(record[19] == null) {
          ChatSession.writeIq(writer, "set", null, "avatar.nimbuzz.com", ChatSession.stanzaIds[76], null, null);
          writer.startTag(null, "avatar");
          writer.attribute(null, "xmlns", "nimbuzz:avatar");
          writer.endTag(null, "avatar");
          ChatSession.writeIqFooter(writer, null, true);
        } else {
          String sid = "bjsid_" + new DateTime().getTimestamp();
          Attachment attachment = new Attachment();
          attachment.setStatus(Attachment.STATE_PENDING);
          attachment.setSortKey(MidletApp.TRUE);
          attachment.setData((byte[])record[19]);
          attachment.setSubtitle("avatar.png");
          attachment.setSize(new Long(((byte[])record[19]).length));
          attachment.setEncoding((String)record[18]);
          VCardTransferManager manager = VCardTransferManager.create(VCardTransferManager.generateId(), session.getClient().getJid(true), false);
          Transfer transfer = new Transfer(session.getClient(), (short)0, attachment, sid);
          transfer.setIncoming(false);
          manager.setSession(transfer);
          transfer.setNegotiator(manager);
          VCardTransferManager.setCurrent(manager);
          transfer.setMode((Integer)null);
        }
      } finally {
        if(store != null) {
          MidletApp.getInstance().getItemListener().releaseConnection(store);
        }

        MidletApp.recycle(record);
      }
      break;
    }
    // Cases 151 to 157 hand stream work to the Transfer itself; 151 starts it with the values
    // expand placed in its reply.
    case 151:
      ((Transfer)params[0]).start((String)params[1], (String)params[2]);
      break;
    case 152:
      ((Transfer)params[0]).getIbbStream().sendData(notifier);
      break;
    case 153:
      ((Transfer)params[0]).getIbbStream().sendResult((String)params[1]);
      break;
    case 154:
      ((Transfer)params[0]).getIbbStream().close();
      break;
    case 155:
      ((Transfer)params[0]).getIbbStream().open();
      break;
    case 156:
      ((Transfer)params[0]).getSocksStream().close();
      break;
    case 157:
      ((Transfer)params[0]).getSocksStream().sendQuery();
      break;
    // Message with the payload params[2] to params[0], or to params[0]/params[1] when a resource
    // is given; dispatch case 6 builds it from an incoming message's params[8].
    case 159:
      ChatSession.writeMessage(null, false, writer,
          (String)params[1] == null ? (String)params[0] : (String)params[0] + "/" + (String)params[1],
          null, null, null, "chat", null, null, null, null, (String)params[2], true, false, null,
          false, -1, false, null);
      break;
    // Like case 147 without version queries, over a StringList; exceptions are logged, and the
    // list is cleared afterwards on both branches.
    case 160:
      if(!session.getClient().isNimbuzz()) {
        try {
          for(int i = 0; i < ((StringList)params[0]).size(); i++) {
            String stanzaId = ChatSession.stanzaIds[70] + "_" + Long.toString(random.nextLong());
            ChatSession.writeIq(writer, "get", null, ((StringList)params[0]).itemAt(i), stanzaId, "vCard", "vcard-temp");
            ChatSession.writeIqFooter(writer, "vCard", true);
          }
        } catch (Exception e) {
          MidletApp.log(e);
        }
      } else {
        try {
          for(int i = 0; i < ((StringList)params[0]).size(); i++) {
            String requestId = VCardTransferManager.generateId();
            ChatSession.writeIq(writer, "get", null, ((StringList)params[0]).itemAt(i), VCardTransferManager.combineId(ChatSession.stanzaIds[73], requestId), "profile",
                "http://jabber.org/protocol/profile");
            ChatSession.writeIqFooter(writer, "profile", true);
            VCardTransferManager.create(requestId, ((StringList)params[0]).itemAt(i), false);
          }
        } catch (Exception e) {
          MidletApp.log(e);
        }
      }

      ((StringList)params[0]).clear();
      break;
    // Starts TLS and records it as pending; dispatch case 106 queues this while TLS is offered but
    // not active.
    case 162: {
      writer.startTag(null, "starttls");
      writer.attribute(null, "xmlns", "urn:ietf:params:xml:ns:xmpp-tls");
      writer.endTag(null, "starttls");
      writer.flush();
      session.setTlsPending(true);
      break;
    }
    // Chat message from sendChatMessage; the entry in params[3] decides whether a receipt is
    // requested.
    case 164: {
      boolean receipt = ((ContactEntry)params[3]).wantsReceipts(session.getClient(), true);
      ChatSession.writeMessage(null, false, writer, (String)params[1], null, null, (String)params[2], "chat", null, null,
          null, null, null, false, false, null, receipt, -1, false, null);
      break;
    }
    // Empty iq result to params[1] with id params[2]; dispatch case 165 swaps its first two
    // values, so the answer goes to what arrived as params[0].
    case 166:
      ChatSession.writeIq(writer, "result", null, (String)params[1], (String)params[2], null, null);
      ChatSession.writeIqFooter(writer, null, true);
      break;
    // Archiving preferences: params[0] sets the default to always or never; the id is
    // stanzaIds[85] when disabling, otherwise [80] or [81] by the silent flag in params[1].
    case 169: {
      boolean enabled = (Boolean)params[0];
      boolean silent = (Boolean)params[1];
      ChatSession.writeIq(writer, "set", null, null,
          !enabled ? ChatSession.stanzaIds[85] : !silent ? ChatSession.stanzaIds[80] : ChatSession.stanzaIds[81], null, null);
      writer.startTag(null, "prefs");
      writer.attribute(null, "xmlns", "urn:xmpp:mam:tmp");
      writer.attribute(null, "default", enabled ? "always" : "never");
      writer.endTag(null, "prefs");
      ChatSession.writeIqFooter(writer, null, true);
      break;
    }
    // Archive query: the id is stanzaIds[82] followed by the query id, and the with, start, end
    // and maximum filters are each written only when given.
    case 171: {
      String with = (String)params[0];
      DateTime start = (DateTime)params[1];
      DateTime end = (DateTime)params[2];
      Integer max = (Integer)params[3];
      String queryId = (String)params[4];
      ChatSession.writeIq(writer, "get", null, null, ChatSession.stanzaIds[82] + queryId, null, null);
      writer.startTag(null, "query");
      writer.attribute(null, "xmlns", "urn:xmpp:mam:tmp");
      writer.attribute(null, "queryid", queryId);
      if(with != null) {
        writer.startTag(null, "with");
        writer.text(with);
        writer.endTag(null, "with");
      }

      if(start != null) {
        writer.startTag(null, "start");
        writer.text(start.format(17));
        writer.endTag(null, "start");
      }

      if(end != null) {
        writer.startTag(null, "end");
        writer.text(end.format(17));
        writer.endTag(null, "end");
      }

      if(max != null) {
        writer.startTag(null, "set");
        writer.attribute(null, "xmlns", "http://jabber.org/protocol/rsm");
        writer.startTag(null, "max");
        writer.text(max.toString());
        writer.endTag(null, "max");
        writer.endTag(null, "set");
      }

      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Version query to params[0] whose id is VERSION_PREFIX plus the encoded name params[1], so
    // the name can be read back from the id; case 174 does that when answering.
    case 172: {
      String encodedName = ChatSession.encodeName((String)params[1]);
      ChatSession.writeIq(writer, "get", null, (String)params[0], ChatSession.VERSION_PREFIX + encodedName, "query", "jabber:iq:version");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Version answer whose name element is decoded from the request id after VERSION_PREFIX,
    // normalized and encoded again, so the id must begin with that prefix. Dispatch case 175
    // queues it only when accountValues[36] is enabled.
    case 174: {
      ChatSession.writeIq(writer, "result", null, (String)params[1], (String)params[2], "query", "jabber:iq:version");
      String build = MidletApp.getInstance().showBuildInfo() ? Language.getString(MidletApp.getInstance().getBuildInfo(), (short)5) : "";
      writer.writeTextElement(null, "name", ChatSession.encodeName(ChatSession.normalizeName(ChatSession.decodeId(((String)params[2]).substring(ChatSession.VERSION_PREFIX.length())))));
      String version = MidletApp.getInstance().getVersion() + build;
      writer.writeTextElement(null, "version", MidletApp.getInstance().getVariant() != null ? version + " [" + MidletApp.getInstance().getVariant() + "]" : version);
      writer.writeTextElement(null, "os", MidletApp.getDeviceInfo());
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    }
    // Asks a fixed file-store host for the file named params[0].
    case 176: {
      ChatSession.writeIq(writer, "get", null, "saf.nimbuzz.com", "NFTGFL", null, null);
      writer.startTag(null, "get");
      writer.attribute(null, "name", (String)params[0]);
      writer.attribute(null, "xmlns", "nimbuzz:filestore");
      writer.endTag(null, "get");
      ChatSession.writeIqFooter(writer, null, true);
      break;
    }
    // Asks a fixed proxy host for its notification roster; dispatch case 31 queues this after the
    // initial roster when the service check is true.
    case 178: {
      ChatSession.writeIq(writer, "get", null, "proxy.nimbuzz.com", "NNfbleRst", null, null);
      writer.startTag(null, "roster");
      writer.attribute(null, "xmlns", "nimbuzz:notifications");
      writer.endTag(null, "roster");
      ChatSession.writeIqFooter(writer, null, true);
      break;
    }
    // Carbons request: the element is enable in both cases, and params[0] chooses only the id,
    // stanzaIds[86] when true and [83] when false.
    case 181: {
      boolean enabled = (Boolean)params[0];
      ChatSession.writeIq(writer, "set", null, session.getClient().getJid(false), !enabled ? ChatSession.stanzaIds[83] : ChatSession.stanzaIds[86], null, null);
      writer.startTag(null, "enable");
      writer.attribute(null, "xmlns", "urn:xmpp:carbons:2");
      writer.endTag(null, "enable");
      ChatSession.writeIqFooter(writer, null, true);
      break;
    }
    // Disables carbons under stanzaIds[84].
    case 183: {
      ChatSession.writeIq(writer, "set", null, session.getClient().getJid(false), ChatSession.stanzaIds[84], null, null);
      writer.startTag(null, "disable");
      writer.attribute(null, "xmlns", "urn:xmpp:carbons:2");
      writer.endTag(null, "disable");
      ChatSession.writeIqFooter(writer, null, true);
      break;
    }
    // Stream management request for an acknowledgement, flushed at once.
    case 184: {
      writer.startTag(null, "r");
      writer.attribute(null, "xmlns", "urn:xmpp:sm:3");
      writer.endTag(null, "r");
      writer.flush();
      break;
    }
    // Stream management acknowledgement whose h is the session's message count; dispatch case 186
    // queues it.
    case 187: {
      writer.startTag(null, "a");
      writer.attribute(null, "xmlns", "urn:xmpp:sm:3");
      writer.attribute(null, "h", Integer.toString(handler.getSession().getMessageCount()));
      writer.endTag(null, "a");
      writer.flush();
      break;
    }
    // Writes each buffered stanza in params[0] raw, flushing after every one.
    case 188: {
      Vector stanzas = (Vector)params[0];
      for(int i = 0; i < stanzas.size(); i++) {
        writer.writeRaw(((StringBuffer)stanzas.elementAt(i)).toString());
        writer.flush();
      }
      break;
    }
    // Stream management resume with the current message count and the session's stored status
    // message as previd; dispatch case 106 queues it when the stream can be resumed.
    case 189: {
      writer.startTag(null, "resume");
      writer.attribute(null, "xmlns", "urn:xmpp:sm:3");
      writer.attribute(null, "h", Integer.toString(handler.getSession().getMessageCount()));
      writer.attribute(null, "previd", session.getStatusMessage());
      writer.endTag(null, "resume");
      writer.flush();
      break;
    }
    // Client state indication: true sends active, false inactive.
    case 191:
      if((Boolean)params[0]) {
        writer.startTag(null, "active");
        writer.attribute(null, "xmlns", "urn:xmpp:csi:0");
        writer.endTag(null, "active");
      } else {
        writer.startTag(null, "inactive");
        writer.attribute(null, "xmlns", "urn:xmpp:csi:0");
        writer.endTag(null, "inactive");
      }
      writer.flush();
      break;
    // Fetches the server's block list.
    case 193:
      ChatSession.writeIq(writer, "get", null, null, ChatSession.stanzaIds[87], "blocklist", "urn:xmpp:blocking");
      ChatSession.writeIqFooter(writer, "blocklist", true);
      break;
    // One block iq per JID in params[1], sent from params[0], each with stanzaIds[88] followed by
    // that JID as id.
    case 195: {
      String from = (String)params[0];
      StringList blocked = (StringList)params[1];
      for(int i = 0; i < blocked.size(); i++) {
        ChatSession.writeIq(writer, "set", from, null, ChatSession.stanzaIds[88] + blocked.itemAt(i), "block", "urn:xmpp:blocking");
        writer.startTag(null, "item");
        writer.attribute(null, "jid", blocked.itemAt(i));
        writer.endTag(null, "item");
        ChatSession.writeIqFooter(writer, "block", true);
      }
      break;
    }
    // One unblock iq per JID in the same way, with stanzaIds[89] as prefix.
    case 196: {
      String from = (String)params[0];
      StringList unblocked = (StringList)params[1];
      for(int i = 0; i < unblocked.size(); i++) {
        ChatSession.writeIq(writer, "set", from, null, ChatSession.stanzaIds[89] + unblocked.itemAt(i), "unblock", "urn:xmpp:blocking");
        writer.startTag(null, "item");
        writer.attribute(null, "jid", unblocked.itemAt(i));
        writer.endTag(null, "item");
        ChatSession.writeIqFooter(writer, "unblock", true);
      }
      break;
    }
    // Disco info sent from params[0] to params[1] under stanzaIds[90].
    case 197:
      ChatSession.writeIq(writer, "get", (String)params[0], (String)params[1], ChatSession.stanzaIds[90], "query",
          "http://jabber.org/protocol/disco#info");
      ChatSession.writeIqFooter(writer, "query", true);
      break;
    // Last-activity query to each JID in params[0], all with stanzaIds[91] as id; exceptions are
    // logged.
    case 199:
      try {
        for(int i = 0; i < ((StringList)params[0]).size(); i++) {
          String stanzaId = ChatSession.stanzaIds[91] + "_" + Long.toString(random.nextLong());
          ChatSession.writeIq(writer, "get", null, ((StringList)params[0]).itemAt(i), ChatSession.stanzaIds[91], "query", "jabber:iq:last");
          ChatSession.writeIqFooter(writer, "query", true);
        }
      } catch (Exception e) {
        MidletApp.log(e);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Handles a task built from something received and returns the tasks to send in answer. Most
   * cases set at most one reply, which the end of the method wraps in a new vector; case 31 alone
   * collects several tasks in vector. A few cases return null early, for the user's own presence,
   * an ignored sender or an unknown or closed room.
   */
  private static Vector dispatch(Account account, Task2 task2, Task task) {
    Task2 reply = null;
    Object[] params = task2.params;
    Vector vector;
    switch(task2.type) {
    // Presence received. params: [1] bare JID, [2] resource, [3] Integer status, [4] status text,
    // [5] Boolean, [14] Boolean, [15] DateTime, [16] an optional room for a configuration request.
    // online is the inverse of params[5].
    case 3: {
      PresenceModel contact = account.getContacts().findContact((String)params[1], (String)params[2], task);
      boolean online;
      if(!(Boolean)params[5]) {
        online = true;
      } else {
        online = false;
      }

      // With params[14] set and a known contact, presence is applied with status -2 and the case
      // ends without looking at params[16].
      if((Boolean)params[14] && contact != null) {
        account.updatePresence(contact, (short)-2, (String)params[4], task, online, true, null, false);
        vector = null;
        break;
      }

      if(contact != null) {
        // Presence from the user's own full JID is ignored.
        if(contact.getFullJid() != null && contact.getFullJid().equals(account.getFullJid(true))) {
          return null;
        }

        account.updatePresence(contact, ((Integer)params[3]).shortValue(), (String)params[4], task, online, false, (DateTime)params[15],
            false);
        reply = null;
      } else if(!ChatSession.hasDomain((String)params[1])) {
        Object[] transport = (Object[])account.getTransports().findRecord((String)params[1]);
        if(transport == null) {
          transport = PendingRegistry.newRecord((String)params[1], null, null);
          transport[1] = (String)params[2];
          account.getTransports().add(transport);
          StringList jids = new StringList();
          jids.add((String)params[1]);
          reply = new Task2(34, new Object[]{ChatSession.stanzaIds[11], jids});
        } else {
          reply = null;
        }

        if(transport != null) {
          if(transport[1] != null && transport[1].equals("registered")) {
            account.getTransports().updateState(transport, PendingRegistry.STATE_SENT, -10, false, true, task);
          } else {
            account.getTransports().updateState(transport, null, ((Integer)params[3]).intValue(), false, false, task);
          }
        }
      } else if(account.getRooms().findRoom((String)params[1]) != null) {
        reply = handleRoomEvent(account, task2, task);
      } else {
        account.getJid(true).equals((String)params[1]);
        reply = null;
      }

      // A room named in params[16] replaces any reply with the request for its owner form, case
      // 128.
      if(params[16] != null) {
        reply = new Task2(128, new Object[]{params[16]});
        vector = null;
        break;
      }

      vector = null;
      break;
    }
    // Message received. params: [0] bare JID, [1] resource, [2] body and [3] fallback body, [4]
    // stamp, [5] Integer, [6] Attachment array, [7] file-transfer flag, [8] payload for a 159
    // reply, [9] forced, [10] replace id, [11] markable, [12] archive index, [13] archived, [14]
    // stanza id, [15] archive id, [16] entry id. The chat entry is found or created first, then
    // the text is shown.
    case 6: {
      boolean skip = false;
      boolean forced = false;
      if(params[9] instanceof Boolean && (Boolean)params[9]) {
        forced = true;
      }

      boolean created = false;
      boolean fileTransfer = (Boolean)params[7];
      String replaceId = (String)params[10];
      Boolean markable = (Boolean)params[11];
      int archiveIndex = -1;
      Boolean archived = MidletApp.FALSE;
      if(params[12] != null) {
        archiveIndex = (Integer)params[12];
      }

      if(params[13] != null) {
        archived = (Boolean)params[13];
      }

      String stanzaId = (String)params[14];
      String archiveId = (String)params[15];
      String entryId = (String)params[16];
      Boolean ownMessage = null;
      // Senders on the account's ignore list are dropped; an exception in that check is logged and
      // the message kept.
      if((String)params[0] != null) {
        try {
          if(Accounts.isIgnored((String)account.getAccountValues()[0], (String)params[0])) {
            return null;
          }
        } catch (Exception e) {
          MidletApp.log(e);
        }
      }

      // A null room kind means a plain contact; the two room kinds each have their own lookup
      // below.
      Integer roomKind = ((XmppChatList)account.getChats()).getRoomKind((String)params[0]);
      boolean resourceSwitched;
      PresenceModel contact;
      ContactEntry entry;
      if(roomKind == null) {
        contact = account.getRoster().findContact((String)params[0], (String)params[1], true);
        if(!fileTransfer) {
          String resource = (String)params[1];
          // A missing resource is keyed as "?" for the lookup.
          if(resource == null) {
            resource = "?";
          }

          // An entry id finds the entry by invitation, and a message from the user's own bare JID
          // is marked as the user's own.
          if(entryId != null) {
            entry = account.getChats().findByInvitation(entryId);
            contact = entry.getContact(true);
            ownMessage = MidletApp.FALSE;
            if(((String)params[0]).equals(account.getJid(true))) {
              ownMessage = MidletApp.TRUE;
            }
          } else {
            entry = (ContactEntry)account.getChats().rowFor((String)params[0] + "/" + resource, 2, true);
          }

          // Fallbacks in order: a match by alias, then, for a corrected message without a
          // resource, a match by name.
          if(entry == null) {
            entry = account.getChats().findContactAlias((String)params[0], (String)params[1]);
          }

          if(params[1] == null && replaceId != null && entry == null) {
            entry = account.getChats().findByName((String)params[0]);
          }

          // A temporary contact's attached entry is reused: a recorded resource that differs makes
          // a fresh contact with no entry, while the same or no recorded resource adopts the
          // message's resource and sets resourceSwitched. Example: an entry recorded for "phone"
          // and a message from "laptop" give a new contact.
          if(contact != null && contact.isTemporary(true) && entry == null && contact != null && contact.getAttachment() != null) {
            entry = (ContactEntry)contact.getAttachment();
            if(((ContactEntry)contact.getAttachment()).getResource() != null) {
              if(!((ContactEntry)contact.getAttachment()).getResource().equals(resource)) {
                contact = account.getRoster().resolveContact((String)params[0], (String)params[1], task);
                entry = null;
                resourceSwitched = false;
              } else {
                contact.setResource((String)params[1]);
                entry.setResource((String)params[1]);
                resourceSwitched = true;
              }
            } else {
              contact.setResource((String)params[1]);
              entry.setResource((String)params[1]);
              resourceSwitched = true;
            }
          } else {
            resourceSwitched = false;
          }
        } else {
          // File-transfer messages use the entry tied to the sender's full JID.
          entry = TransferSession.findFileTransfer(account, (String)params[0] + "/" + (String)params[1]);
          resourceSwitched = false;
        }

        // An entry is created when none was found; a temporary contact without a resource takes
        // the message's resource first.
        if(contact == null) {
          if(entry == null) {
            entry = account.getChats().addContact((String)params[0], (String)params[1], null, null, true);
            created = true;
          } else {
            created = false;
          }
        } else if(entry == null) {
          if(contact.isTemporary(true) && contact.getResource() == null) {
            contact.setResource((String)params[1]);
          }

          entry = account.getChats().addContact((String)params[0], (String)params[1], null, null, true);
          created = true;
        } else {
          created = false;
        }
      } else if(roomKind == MessageBuilder.TYPE_PRIMARY) {
        Conversation room = account.getRooms().findRoom(ChatSession.stripResource((String)params[0]));
        if(room == null || !room.isJoined()) {
          skip = true;
        }

        if(!skip) {
          entry = (ContactEntry)account.getChats().rowFor((String)params[0] + "/" + (String)params[1], 2, true);
          if(!skip && entry == null) {
            entry = account.getChats().addContact((String)params[1], null, room, null, true);
            created = true;
          } else {
            created = false;
          }
        } else {
          created = false;
          entry = null;
        }

        contact = null;
        resourceSwitched = false;
      } else if(roomKind == MessageBuilder.TYPE_SECONDARY) {
        StringList parts = new StringList((String)params[0], "%");
        if(parts.size() == 2) {
          entry = (ContactEntry)account.getChats().rowFor(parts.itemAt(1) + "/" + parts.itemAt(0), 2, true);
        } else {
          skip = true;
          entry = null;
        }

        if(!skip && entry == null) {
          StringList hostParts = new StringList((String)params[0], "@");
          if(hostParts.size() == 2) {
            if(Accounts.containsIrcServer(hostParts.itemAt(1), task)) {
              entry = account.getChats().addContact(parts.itemAt(0), null, null, parts.itemAt(1), true);
              created = true;
            } else {
              skip = true;
            }
          }

          hostParts.clear();
        }

        parts.clear();
        contact = null;
        resourceSwitched = false;
      } else {
        created = false;
        contact = null;
        entry = null;
        resourceSwitched = false;
      }

      if(!skip) {
        String body = (String)params[2];
        if(body == null) {
          body = (String)params[3];
        }

        DateTime stamp = null;
        if(params[4] != null) {
          stamp = DateTime.parse((String)params[4], 8);
        }

        // An entry without an OTR session gets one, with the REQUIRED policy when incognito.
        if(!fileTransfer && entry.getOtrSession() == null) {
          Integer policy = account.getSettings().getInteger(account.keyTable[141], AvailabilityMode.DEFAULT);
          Integer effectivePolicy = account.isIncognito() ? AvailabilityMode.REQUIRED : policy;
          entry.initOtr(new OtrListener(account), effectivePolicy);
        }

        // an OTR query message is handed to the OTR session instead of being shown
        if(body != null && !StringUtil.isBlank(body) && body.startsWith("?OTRv") && !body.startsWith("?OTR:")) {
          // A new entry is recorded without text first, and created is cleared so the later update
          // does not count it as new again.
          if(created) {
            account.getChats().updateContactState(created, entry, contact, null, (Integer)params[5], stamp, (Attachment[])params[6], task,
                ((Boolean)params[7]).booleanValue(), resourceSwitched, false, forced, replaceId, markable, archiveIndex, archived.booleanValue(),
                stanzaId, archiveId, ownMessage);
          }

          entry.getOtrSession().getHandler().onLoad(entry.getOtrSession());
          created = false;
        }

        String text = null;
        if(!fileTransfer && body != null) {
          // The text shown is the body as formatted by the entry's OTR session.
          text = entry.getOtrSession().format(body);
        }

        // A message is shown when it has non-blank text, when forced, or when it is a file
        // transfer with attachments and no text, as expand builds for type 64.
        if(text != null && !StringUtil.isBlank(text) || forced || text == null && params[6] != null && fileTransfer) {
          Attachment message = account.getChats().updateContactState(created, entry, contact, text, (Integer)params[5], stamp, (Attachment[])params[6], task,
              ((Boolean)params[7]).booleanValue(), resourceSwitched, true, forced, replaceId, markable, archiveIndex, archived.booleanValue(), stanzaId,
              archiveId, ownMessage);
          // For chat messages a returned Attachment is sent through execute case 5; otherwise a
          // payload in params[8] is answered with case 159.
          if(!fileTransfer) {
            if(message != null) {
              reply = new Task2(5, new Object[]{message, null});
              vector = null;
              break;
            }

            if(params[8] != null) {
              reply = new Task2(159, new Object[]{params[0], params[1], params[8]});
            }
          }
        }

        vector = null;
        break;
      }

      vector = null;
      break;
    }
    // Group message: a missing params[2] makes the user's bare JID the only recipient, and
    // notifying follows a setting that defaults to FALSE.
    case 8: {
      boolean notify = account.getSettings().getBoolean(account.keyTable[36], MidletApp.FALSE);
      DateTime stamp = DateTime.parse((String)params[5], 8);
      account.getChats().addGroupMessage((String)params[0], (String)params[1], null,
          new StringList(params[2] == null ? account.getJid(true) : (String)params[2]), (String)params[3],
          (String)params[4], stamp, (String)params[6], (String)params[7], null, null, null, 2, task,
          notify, account.getAccountId(), null, null, null, null, account.getChats().getActiveView(), account.getChats().getActiveView().getId(), true,
          false, null, true, true, (short)-1);
      vector = null;
      break;
    }
    // Room subject or body. params: [0] room, [1] nick, [2] subject, [3] body, [4] stamp. A
    // subject is shown as a looked-up prefix, the subject and "(nick)" when known; a body with a
    // nick is shown as ordinary text; secondary rooms take a body without nick as the subject. A
    // missing or closed room returns null.
    case 10: {
      Conversation room = account.getRooms().findRoom((String)params[0]);
      if(room != null && (room == null || !room.isClosed())) {
        boolean isSubject;
        String text;
        if(params[2] != null) {
          isSubject = true;
          text = ResourceManager.lookupString((short)12156) + " " + (String)params[2];
          if((String)params[1] != null) {
            text = text + "(" + (String)params[1] + ")";
          }
        } else if(params[1] != null) {
          text = (String)params[3];
          isSubject = false;
        } else {
          isSubject = false;
          text = null;
        }

        if(room.getKind() == MessageBuilder.TYPE_SECONDARY.intValue() && params[3] != null && (String)params[1] == null) {
          text = (String)params[3];
          isSubject = true;
        }

        if(text != null) {
          DateTime stamp = params[4] != null ? DateTime.parse((String)params[4], 8) : null;
          ((XmppChatList)account.getChats()).addRoomSubject(room, (String)params[1], text, isSubject, stamp, task);
          vector = null;
          break;
        }

        vector = null;
        break;
      }

      return null;
    }
    // Version query, answered through execute case 12 unless that privacy setting is on or the
    // account is incognito; the first two params swap so the answer is addressed back.
    case 11:
      if(!account.getSettings().getBoolean(account.keyTable[149], MidletApp.FALSE) && !account.isIncognito()) {
        reply = new Task2(12, new Object[]{params[1], params[0], params[2]});
        vector = null;
        break;
      }

      vector = null;
      break;
    // Subscription change from params[1], skipped for known transports. When params[2] is false,
    // or the account is not syncing and the setting allows, an askSubscription answer of 1 removes
    // the contact through case 50 with mode 1; a true params[2] then sets a profile fetch, case
    // 147, which replaces that reply.
    case 15:
      if((Object[])account.getTransports().findRecord((String)params[1]) == null) {
        if((!(Boolean)params[2] || !account.isSyncing() && account.getSettings().getBoolean(Account.resourceKeys[0], MidletApp.TRUE))
            && account.askSubscription(task, (String)params[1], ((Boolean)params[2]).booleanValue(), false) == 1) {
          PresenceModel contact = account.getRoster().findByJid((String)params[1], false);
          if(contact != null) {
            Vector contacts = new Vector();
            contacts.addElement(contact);
            reply = new Task2(50, new Object[]{contacts, new Integer(1)});
          }
        }

        if((Boolean)params[2]) {
          reply = new Task2(147, new Object[]{new String[]{(String)params[1]}});
        }
      }

      vector = null;
      break;
    // Subscription request from params[1]. A transport is always approved and subscribed back,
    // with a record created when it is new.
    case 16: {
      if(!ChatSession.hasDomain((String)params[1])) {
        String bareJid = ChatSession.stripResource((String)params[1]);
        String resource = ChatSession.getResource((String)params[1]);
        Object[] transport = (Object[])account.getTransports().findRecord(bareJid);
        if(transport == null) {
          transport = PendingRegistry.newRecord(bareJid, null, null);
          transport[1] = resource;
          account.getTransports().add(transport);
        }

        if(transport != null) {
          reply = new Task2(19, new Object[]{account.getJid(false), (String)params[1], MidletApp.TRUE, MidletApp.TRUE});
        }

        vector = null;
        break;
      }

      String bareJid = ChatSession.stripResource((String)params[1]);
      boolean accepted = true;
      PresenceModel contact = account.getContacts().getContact((String)params[1], false);
      int respond;
      // Contacts with subscription 3 or 2 or a pending ask are approved at once; otherwise
      // params[2] decides whether to ask at all.
      if(contact == null || contact.getSubscription() != 3 && contact.getSubscription() != 2 && !contact.isAskPending()) {
        String domain = ChatSession.getDomain(bareJid);
        boolean ask = (Boolean)params[2];
        accepted = true;
        if(ask) {
          // Ignored domains are refused; when not syncing and the setting allows, the user's
          // answer decides: 1 approves, 0 refuses, any other answer sends nothing. Otherwise the
          // request is approved without asking.
          if(domain != null && Accounts.isIgnored((String)account.getAccountValues()[0], domain)) {
            accepted = false;
            respond = 1;
          } else if(!account.isSyncing() && account.getSettings().getBoolean(Account.resourceKeys[0], MidletApp.TRUE)) {
            int answer = account.askAuthorization(task, bareJid, false);
            if(answer == 1) {
              accepted = true;
              respond = 1;
            } else if(answer == 0) {
              accepted = false;
              respond = 1;
            } else {
              accepted = true;
              respond = 0;
            }
          } else {
            accepted = true;
            respond = 1;
          }

          // An approved sender not yet among the contacts is added, through the contact store when
          // accountValues[23] is true or through the roster otherwise, and given the account's
          // status.
          if(respond == 1 && accepted && account.getContacts().getContact(bareJid, false) == null) {
            if((Boolean)account.getAccountValues()[23]) {
              Workspace store = (Workspace)MidletApp.getInstance().getItemListener().openConnection("arcactac", true, -1);
              try {
                VCardRecords.addContact(store, account.getOwnerId(), task, bareJid, account.suggestName(bareJid), account.suggestName(bareJid), true);
                account.getRoster().reload(task, true, null, false, -1, null);
              } finally {
                if(store != null) {
                  MidletApp.getInstance().getItemListener().releaseConnection(store);
                }
              }
            } else {
              account.getRoster().addContact(bareJid, null, null, task, true);
            }

            PresenceModel added = account.getRoster().find(bareJid, false);
            if(added != null) {
              added.setStatus(account.getStatus());
              added.setStatusText(account.getStatusText());
            }
          }
        } else {
          respond = 1;
        }
      } else {
        respond = 1;
      }

      if(respond == 1) {
        // params[3] true makes execute case 19 subscribe back when approving.
        reply = new Task2(19, new Object[]{account.getJid(false), (String)params[1], new Boolean(accepted), new Boolean(true)});
      }

      vector = null;
      break;
    }
    // Roster items, each holding [0] JID, [1] group, [2] name, [4] subscription and [5] ask
    // values. A true params[2] marks the initial roster, which also forces a full reload and adds
    // the end-of-login tasks in finally; later pushes are incremental.
    case 31: {
      if(account.getListController().getProgress().isVisible()) {
        account.getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)12280));
      }

      StringList updated = new StringList();
      Vector items = (Vector)params[1];
      MailboxView contacts = account.getContacts();
      boolean initial = (Boolean)params[2];
      int groupsChanged = 0;
      boolean incremental;
      if(!initial) {
        incremental = true;
      } else {
        incremental = false;
      }

      vector = null;
      Workspace store = null;
      try {
        if(account.getListController().getProgress().isVisible()) {
          account.getListController().getProgress().getProgressForm().setMode((short)1);
          // Progress runs from 1 to the item count and shows the index of the current item.
          account.getListController().getProgress().getStatusLine().setRange(new ProgressRange(1L, items.size()));
          account.getListController().getProgress().setBusy(true);
        }

        store = (Workspace)MidletApp.getInstance().getItemListener().openConnection("arcactac", true, -1);
        vector = null;
        for(int index = 0; index < items.size(); index++) {
          Object[] item = (Object[])items.elementAt(index);
          // Each item has its own try, so a failing item is reported and the loop goes on.
          try {
            // Cancellation stops the loop; the finally block still runs.
            if(account.isCancelled()) {
              break;
            }

            if(account.getListController().getProgress().isVisible()) {
              account.getListController().getProgress().getStatusLine().setValue(index);
            }

            boolean handle = true;
            String jid = (String)item[0];
            // meebo.org rooms are stored as bookmarks instead of roster items
            if(((String)account.getAccountValues()[2]).equals("meebo.org")
                && jid.indexOf("conference.") != -1
                && jid.indexOf("meebo.org") != -1) {
              // A room not yet known is saved as a conference bookmark with the default nick, with
              // flag 1012 off during the write and restored in finally; the item is then not
              // handled as a contact.
              if(account.getRooms().findRoom(jid) == null) {
                Object[] bookmark = Accounts.fillMessageRow(null, account, false, Accounts.TYPE_CONFERENCE);
                bookmark[0] = (String)item[0];
                bookmark[1] = Accounts.resolveNameOrDefault((String)item[2], (String)item[0]);
                bookmark[2] = account.getDefaultNick();
                try {
                  Transaction.setFlagFor(false, (short)1012);
                  Workspace.runStatementWithArgs("xmpp_bcht", jid.toLowerCase(), bookmark, task, true);
                } finally {
                  Transaction.setFlagFor(true, (short)1012);
                }
              }

              handle = false;
            }

            boolean known = false;
            // Domain-less JIDs are handled as contacts only when already known; others fall to the
            // transport check below.
            if(handle && !ChatSession.hasDomain(jid) && contacts.getContact(jid, false) != null) {
              known = true;
            }

            if(handle && (ChatSession.hasDomain(jid) || known)) {
              String name = (String)item[2];
              short subscription = ChatSession.subscriptionType((String)item[4]);
              boolean asking = ChatSession.isSubscribeRequest((String)item[5]);
              // A subscription value of -1 removes the contact.
              if(subscription == -1) {
                account.removeContact(jid, task);
                continue;
              }

              PresenceModel contact = contacts.getContact(jid, false);
              if(contact == null) {
                // New contacts go into the contact store when accountValues[23] is true, named by
                // the item or a suggested name; an incremental push reloads the roster at once so
                // the contact can be found and marked synced, and then resets the progress range.
                if((Boolean)account.getAccountValues()[23]) {
                  if(account.getListController().getProgress().isVisible()) {
                    account.getListController().getProgress().getStatusLine().setDetail(ResourceManager.lookupString((short)13377) + jid);
                  }

                  VCardRecords.addContact(store, account.getOwnerId(), task, jid, name != null ? name : account.suggestName(jid),
                      name != null ? name : account.suggestName(jid), incremental);
                  if(incremental) {
                    if(account.getListController().getProgress().isVisible()) {
                      account.getListController().getProgress().getStatusLine().setDetail(ResourceManager.lookupString((short)13380));
                    }

                    account.getRoster().reload(task, true, account.getListController().getProgress(), false, -1, null);
                    if(account.getListController().getProgress().isVisible()) {
                      account.getListController().getProgress().getStatusLine().setRange(new ProgressRange(1L, items.size()));
                    }

                    contact = contacts.getContact(jid, false);
                    if(contact != null) {
                      contact.setSynced(true);
                    }
                  }

                  if(account.getListController().getProgress().isVisible()) {
                    account.getListController().getProgress().getStatusLine().setDetail(" ");
                  }
                } else {
                  // Without the store the roster adds the contact directly.
                  contact = account.getRoster().addContact(jid, null, name, task, false);
                }

                if(contact != null) {
                  contact.setStatus(account.getStatus());
                  contact.setStatusText(account.getStatusText());
                }
              }

              if(contact != null) {
                // A group change forces the reload after the loop even on an incremental push.
                if(MailboxView.hasGroupChanged(contact, name)) {
                  groupsChanged = 1;
                }

                // applyRosterItem runs twice, last argument true and then false: a true result
                // from the first adds the JID to the refresh list, from the second refreshes the
                // contact at once.
                if(account.getContacts().applyRosterItem(contact, (String)item[1], subscription, asking, store, name, task, false, true)) {
                  updated.add(contact.getJid());
                }

                if(account.getContacts().applyRosterItem(contact, (String)item[1], subscription, asking, store, name, task, false, false)) {
                  account.getListController().refreshContact(contact.getJid(), task);
                }
              }
              continue;
            }

            // A domain-less JID in the "Transports" group, compared ignoring case, that has no
            // record gets one and a disco info query.
            if((String)item[1] != null
                && ((String)item[1]).equalsIgnoreCase("Transports")
                && (Object[])account.getTransports().findRecord((String)item[0]) == null) {
              Object[] transport = PendingRegistry.newRecord((String)item[0], null, null);
              account.getTransports().add(transport);
              StringList jids = new StringList();
              jids.add((String)item[0]);
              if(vector == null) {
                vector = new Vector();
              }

              vector.addElement(new Task2(34, new Object[]{ChatSession.stanzaIds[11], jids}));
            }
          } catch (Exception e) {
            AlertDialog.reportError(e, ResourceManager.lookupString((short)13394) + ":" + (String)item[0]);
            if(account.getListController().getProgress().isVisible()) {
              account.getListController().getProgress().getStatusLine().setDetail(null);
            }
          }
        }

        account.getListController().getProgress().getStatusLine().setDetail(null);
        account.getListController().refreshRoster(null, true, false, task);
        if(account.getListController().getProgress().isVisible()) {
          account.getListController().getProgress().setBusy(false);
          account.getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)12282));
        }

        // The initial roster shows all entries when the contact store is not in use.
        if(initial && !(Boolean)account.getAccountValues()[23]) {
          account.getListController().showAll();
        }

        // A reload runs unless cancelled and either groups changed or this is the initial roster;
        // a push without group changes skips it.
        if(!(groupsChanged != 1 && incremental || account.isCancelled())) {
          store.notifyListeners(task, (short)0, -1, null);
          account.getRoster().reload(task, true, account.getListController().getProgress(), !incremental, account.getStatus(), account.getStatusText());
          // After a full reload every item is applied again to the fresh contacts.
          if(!incremental) {
            for(int i = 0; i < items.size(); i++) {
              Object[] item = (Object[])items.elementAt(i);
              PresenceModel contact = contacts.getContact((String)item[0], false);
              String name = (String)item[2];
              short subscription = ChatSession.subscriptionType((String)item[4]);
              boolean asking = ChatSession.isSubscribeRequest((String)item[5]);
              if(contact != null) {
                if(account.getContacts().applyRosterItem(contact, (String)item[1], subscription, asking, store, name, task, false, true)) {
                  updated.add(contact.getJid());
                }

                if(account.getContacts().applyRosterItem(contact, (String)item[1], subscription, asking, store, name, task, false, false)) {
                  account.getListController().refreshContact(contact.getJid(), task);
                }
              }
            }
          }

          if(account.getListController().getProgress().isVisible()) {
            account.getListController().getProgress().setBusy(true);
            account.getListController().getProgress().getStatusLine().setRange(new ProgressRange(1L, updated.size()));
          }

          for(int i = 0; i < updated.size(); i++) {
            if(account.getListController().getProgress().isVisible()) {
              account.getListController().getProgress().getStatusLine().setValue(i);
            }

            account.getListController().refreshContact(updated.itemAt(i), task);
          }

          if(account.getListController().getProgress().isVisible()) {
            account.getListController().getProgress().setBusy(false);
          }

          // History sync follows only the initial roster, when enabled and not incognito.
          if(!incremental && account.shouldSyncHistory() && !account.isIncognito()) {
            ChatStore.syncHistory(account, account.getAccountId(), null, account.getListController().getProgress());
          }
        }
      } finally {
        // Cleanup always runs, even after cancellation or an exception; the initial roster then
        // adds case 178 when the service check is true and whatever task finishLogin returns.
        updated.clear();
        account.getListController().endUpdate();
        if(store != null) {
          MidletApp.getInstance().getItemListener().releaseConnection(store);
        }

        if((Boolean)params[2]) {
          if(account.isNimbuzz()) {
            if(vector == null) {
              vector = new Vector();
            }

            vector.addElement(new Task2(178, null));
          }

          Task2 next = account.finishLogin(task);
          if(next != null) {
            if(vector == null) {
              vector = new Vector();
            }

            vector.addElement(next);
          }
        }
      }
      break;
    }
    // Disco items. params[1] is the id, [2] the items, [3] the server. Ids stanzaIds[10] and [49]
    // lead to disco info for every item, under stanzaIds[11] and [50] respectively; ids
    // stanzaIds[52] and "NSRooms" fill the room list screen; any other id is ignored.
    case 33: {
      String stanzaId = (String)params[1];
      Vector items = (Vector)params[2];
      if(!stanzaId.equals(ChatSession.stanzaIds[10]) && !stanzaId.equals(ChatSession.stanzaIds[49])) {
        if(stanzaId.equals(ChatSession.stanzaIds[52]) || stanzaId.equals("NSRooms")) {
          String server = (String)params[3];
          if(ChatScreen.getInstance().isActive()) {
            ChatScreen.getInstance().setExpected(items.size());
          }

          // Rows are added only while the screen stays active and not cancelled; stopping ends
          // loading without firing event 7.
          for(int i = 0; i < items.size() && ChatScreen.getInstance().isActive() && !ChatScreen.getInstance().isCancelled(); i++) {
            Object[] item = (Object[])items.elementAt(i);
            String jid = (String)item[0];
            // Items lacking "@server" get it appended: "lobby" with server "S" becomes "lobby@S".
            String roomJid = jid.indexOf("@" + server) == -1 ? jid + "@" + server : jid;
            ChatScreen.getInstance().enqueueMessage(ChatModel.createRow(roomJid, (String)item[1], (String)item[2]));
          }

          if(ChatScreen.getInstance().isCancelled() || !ChatScreen.getInstance().isActive()) {
            ChatScreen.getInstance().setLoading(false);
            vector = null;
            break;
          }

          ChatScreen.getInstance().setLoading(false);
          account.fireEvent(7, null, null, task, server, false, null, null, false);
        }

        vector = null;
        break;
      }

      stanzaId.equals(ChatSession.stanzaIds[10]);
      StringList jids = new StringList();
      for(int i = 0; i < items.size(); i++) {
        jids.add((String)((Object[])items.elementAt(i))[0]);
      }

      // A server list screen waiting for results is told how many were found.
      if(stanzaId.equals(ChatSession.stanzaIds[49]) && ServerListItem.getInstance().isActive()) {
        ServerListItem.getInstance().postAction((short)3, jids.size());
      }

      reply = new Task2(34, new Object[]{stanzaId.equals(ChatSession.stanzaIds[10]) ? ChatSession.stanzaIds[11] : ChatSession.stanzaIds[50], jids});
      vector = null;
      break;
    }
    // Disco info identity, holding [0] JID, [2] category, [3] name, [4] a further value passed
    // along, [5] a Boolean. Only ids 51, 50, 55, 57 and 11 with a category are handled, and the
    // category picks the service kind given to addService: 0 conference, 2 proxy, 3 pubsub, 1
    // gateway, 5 anything else.
    case 35: {
      Object[] identity = (Object[])params[2];
      String stanzaId = (String)params[1];
      if((stanzaId.equals(ChatSession.stanzaIds[51]) || stanzaId.equals(ChatSession.stanzaIds[50]) || stanzaId.equals(ChatSession.stanzaIds[55]) || stanzaId.equals(ChatSession.stanzaIds[57])
          || stanzaId.equals(ChatSession.stanzaIds[11])) && (String)identity[2] != null) {
        if(((String)identity[2]).equals("conference")) {
          // A conference found under stanzaIds[51] is first asked for its items under
          // stanzaIds[52] rather than added.
          if(stanzaId.equals(ChatSession.stanzaIds[51])) {
            reply = new Task2(32, new Object[]{account.getJid(false), (String)identity[0], MidletApp.FALSE, ChatSession.stanzaIds[52], null});
            vector = null;
            break;
          }

          account.addService(0, (String)identity[0], (String)identity[3], null, false, (String)identity[4], (String)identity[3],
              (Boolean)identity[5], stanzaId.equals(ChatSession.stanzaIds[50]));
          vector = null;
          break;
        }

        if(((String)identity[2]).equals("proxy")) {
          // A proxy is added under stanzaIds[50]; under any other id its bytestream hosts are
          // requested with case 78.
          if(stanzaId.equals(ChatSession.stanzaIds[50])) {
            account.addService(2, (String)identity[0], (String)identity[3], null, false, (String)identity[4],
                (String)identity[3], (Boolean)identity[5], true);
            vector = null;
            break;
          }

          reply = new Task2(78, new Object[]{account.getJid(false), (String)identity[0]});
          vector = null;
          break;
        }

        if(((String)identity[2]).equals("pubsub")) {
          account.addService(3, (String)identity[0], (String)identity[3], null, false, (String)identity[4], (String)identity[3],
              (Boolean)identity[5], stanzaId.equals(ChatSession.stanzaIds[50]));
          vector = null;
          break;
        }

        if(((String)identity[2]).equals("gateway")) {
          account.addService(1, (String)identity[0], (String)identity[3], null, false, (String)identity[4], (String)identity[3],
              (Boolean)identity[5], stanzaId.equals(ChatSession.stanzaIds[50]));
          // A gateway with identity[5] set, outside the stanzaIds[50] search, is asked for its
          // registration form, whose id is stanzaIds[56] for [55], [58] for [57], and otherwise
          // stanzaIds[37] with "_" and the JID.
          if(!stanzaId.equals(ChatSession.stanzaIds[50]) && (Boolean)identity[5]) {
            if(stanzaId.equals(ChatSession.stanzaIds[55])) {
              reply = new Task2(83, new Object[]{account.getJid(false), (String)identity[0], ChatSession.stanzaIds[56]});
              vector = null;
              break;
            }

            if(stanzaId.equals(ChatSession.stanzaIds[55])) {
              reply = new Task2(83, new Object[]{account.getJid(false), (String)identity[0], ChatSession.stanzaIds[56]});
              vector = null;
              break;
            }

            if(stanzaId.equals(ChatSession.stanzaIds[57])) {
              reply = new Task2(83, new Object[]{account.getJid(false), (String)identity[0], ChatSession.stanzaIds[58]});
              vector = null;
              break;
            }

            reply = new Task2(83, new Object[]{account.getJid(false), (String)identity[0], ChatSession.stanzaIds[37] + "_" + (String)identity[0]});
            vector = null;
            break;
          }

          // Otherwise ids 55 and 57 open the transport login for an existing record, with false
          // and true respectively.
          if(stanzaId.equals(ChatSession.stanzaIds[55])) {
            Object[] transport = (Object[])account.getTransports().findRecord((String)identity[0]);
            if(transport != null) {
              Account.showTransportLogin(task, transport, false);
            }

            vector = null;
            break;
          }

          if(stanzaId.equals(ChatSession.stanzaIds[57])) {
            Object[] transport = (Object[])account.getTransports().findRecord((String)identity[0]);
            if(transport != null) {
              Account.showTransportLogin(task, transport, true);
            }

            vector = null;
            break;
          }
        } else {
          account.addService(5, (String)identity[0], (String)identity[3], null, false, (String)identity[4], (String)identity[3],
              (Boolean)identity[5], stanzaId.equals(ChatSession.stanzaIds[50]));
        }
      }

      vector = null;
      break;
    }
    // Profile of a contact. A request id stores the profile in its manager, when found, and
    // requests the avatar under the same id; without one the details go straight to the chat
    // entries.
    case 57: {
      String requestId = (String)params[3];
      if(requestId != null) {
        Object[] profile = (Object[])params[0];
        VCardTransferManager manager = VCardTransferManager.get(requestId);
        if(manager != null) {
          manager.setSessionData(profile);
        }

        reply = new Task2(148, new Object[]{params[1], requestId});
        vector = null;
        break;
      }

      account.getChats().applyContactDetails((String)params[1], (String)params[2], requestId != null, (Object[])params[0], task);
      vector = null;
      break;
    }
    // The user's own profile. A request id hands it to its manager, which must exist, and requests
    // the own avatar; otherwise the record is saved with the account id in slot 10, flag 1000 off
    // during the write and restored in finally, and recycled after saving.
    case 58: {
      String requestId = (String)params[3];
      if(requestId != null) {
        Object[] profile = (Object[])params[0];
        VCardTransferManager.get(requestId).setSessionData(profile);
        reply = new Task2(148, new Object[]{account.getJid(true), requestId});
        vector = null;
        break;
      }

      Workspace store = null;
      try {
        Object[] profile = (Object[])params[0];
        profile[10] = account.getAccountId();
        store = (Workspace)MidletApp.getInstance().getItemListener().openConnection("arcacctprof", true, -1);
        int recordId = VCardRecords.findOrCreateIndex(store, account.getAccountId(), null, true);
        profile[10] = account.getAccountId();
        Transaction.setFlagFor(false, (short)1000);
        Workspace.writeOutputs(false, recordId, store, null, profile, task, true);
        account.getListController().refreshProfile((String)null, task);
        account.setProfileSaved(true);
        MidletApp.recycle(profile);
      } finally {
        if(store != null) {
          MidletApp.getInstance().getItemListener().releaseConnection(store);
        }

        Transaction.setFlagFor(true, (short)1000);
      }

      vector = null;
      break;
    }
    // Disco info query, answered by execute case 60 with params[2] as recipient and params[1] as
    // id.
    case 59:
      reply = new Task2(60, new Object[]{account.getJid(false), (String)params[1], (String)params[2]});
      vector = null;
      break;
    case 73:
      // The question shows the last text in brackets after the room: the reason.
      if(account.registerTransport((String)params[0], (String)params[1], (String)params[2], (String)params[4], (String)params[3], task,
          false) == 1) {
        // An answer of 1 from registerTransport posts UI event 59 with params[1] and [2].
        MidletApp.post(new UiEvent(account.getListController(), (short)59, new Object[]{params[1], params[2]}));
        vector = null;
        break;
      }

      vector = null;
      break;
    // Bytestream hosts. Hosts answering under stanzaIds[12], the id used by execute case 78, are
    // added as not discovered; all others as discovered.
    case 79: {
      boolean discovered = false;
      if(!((String)params[0]).equals(ChatSession.stanzaIds[12])) {
        discovered = true;
      }

      for(int i = 0; i < ((Vector)params[1]).size(); i++) {
        account.addService(2, null, null, (Object[])((Vector)params[1]).elementAt(i), discovered, null, null, MidletApp.FALSE, false);
      }

      vector = null;
      break;
    }
    // SOCKS5 hosts offered for the transfer of params[3]; a failed lookup aborts that transfer. A
    // missing stream is created first, and when no host can be chosen the reply becomes a code 406
    // error of type "auth" and kind 3, addressed to params[3] with params[0] as id.
    case 80: {
      Transfer transfer;
      try {
        transfer = Transfer.find(account, (String)params[3], null, true, false, false);
      } catch (Exception e) {
        Transfer.abort(account, (String)params[0], (String)params[3]);
        transfer = null;
      }

      if(transfer != null) {
        if(transfer.getSocksStream() == null) {
          reply = transfer.initStream("http://jabber.org/protocol/bytestreams");
        }

        if(!transfer.getSocksStream().chooseHost((Vector)params[1], (String)params[0], task)) {
          reply = new Task2(61, new Object[]{(String)params[3], (String)params[0], new Integer(406), null, "auth",
              new Integer(3), null, ResourceManager.lookupString((short)12622), "chat"});
          vector = null;
          break;
        }
      }

      vector = null;
      break;
    }
    // Registration form of a gateway: its values go into slots 7 to 11 of the gateway's record,
    // created when missing, and the reply id picks the login dialog, stanzaIds[56] with false and
    // [58] with true.
    case 84: {
      Object[] transport = (Object[])account.getTransports().findRecord((String)params[0]);
      if(transport == null) {
        transport = PendingRegistry.newRecord((String)params[0], null, null);
        account.getTransports().add(transport);
      }

      transport[9] = params[1];
      transport[11] = params[2];
      transport[8] = params[3];
      transport[10] = params[4];
      transport[7] = MidletApp.TRUE;
      account.getTransports().updateState(transport, null, -10, true, false, task);
      if(((String)params[5]).equals(ChatSession.stanzaIds[56])) {
        if(transport != null) {
          Account.showTransportLogin(task, transport, false);
          vector = null;
          break;
        }

        vector = null;
        break;
      }

      if(((String)params[5]).equals(ChatSession.stanzaIds[58]) && transport != null) {
        Account.showTransportLogin(task, transport, true);
        vector = null;
        break;
      }

      vector = null;
      break;
    }
    case 92:
      account.onRoomInvite((String)params[0], (String)params[1], (String)params[2], (String)params[3],
          ((Boolean)params[4]).booleanValue());
      vector = null;
      break;
    // Last-activity or time query, answered by case 95 with the account's last activity appended,
    // unless hidden by the same setting as case 11 or incognito.
    case 94:
      if(!account.getSettings().getBoolean(account.keyTable[149], MidletApp.FALSE) && !account.isIncognito()) {
        reply = new Task2(95, new Object[]{params[1], params[0], params[2], params[3], account.getLastActivity()});
        vector = null;
        break;
      }

      vector = null;
      break;
    case 97:
      account.onServiceMessage(task, (String)params[0], (String)params[1], (String)params[2], (String)params[3]);
      vector = null;
      break;
    // Bookmarks received, each item holding [0] JID, [1] name, [2] autojoin, [3] nick, [4]
    // password. Transport-addressed JIDs become IRC rows with the host before "%" as JID and their
    // server saved when new; others become conference rows. One record array is reused for all
    // rows, flag 1012 is off while the rows reset and restored in finally, and event 6 fires
    // afterwards.
    case 101: {
      Object[] serverRecord = null;
      Object[] bookmark = null;
      try {
        Vector items = (Vector)task2.params[0];
        for(int i = 0; i < items.size(); i++) {
          if(ChatSession.isTransportAddress((String)((Object[])items.elementAt(i))[0], true)) {
            bookmark = Accounts.fillMessageRow(bookmark, account, false, Accounts.TYPE_IRC);
            bookmark[0] = ChatSession.getHostBeforePercent((String)((Object[])items.elementAt(i))[0]);
            String server = ChatSession.ircServer((String)((Object[])items.elementAt(i))[0]);
            if(!Accounts.containsIrcServer(server, task)) {
              serverRecord = Accounts.fillAccountRow(serverRecord, account, true);
              serverRecord[0] = server;
              Workspace.writeOutputs(false, -1, null, "xmppircsrv", serverRecord, task, true);
            }

            bookmark[6] = server;
          } else {
            bookmark = Accounts.fillMessageRow(bookmark, account, false, Accounts.TYPE_CONFERENCE);
            bookmark[0] = ((Object[])items.elementAt(i))[0];
          }

          bookmark[1] = ((Object[])items.elementAt(i))[1];
          // A missing name falls back to a default derived from the JID.
          bookmark[1] = Accounts.resolveNameOrDefault((String)bookmark[1], (String)bookmark[0]);
          bookmark[4] = ((Object[])items.elementAt(i))[2];
          bookmark[7] = ((Object[])items.elementAt(i))[3];
          bookmark[8] = ((Object[])items.elementAt(i))[4];
          Workspace.runStatementWithArgs("xmpp_bcht", (String)bookmark[0], bookmark, task, false);
        }

        Transaction.setFlagFor(false, (short)1012);
        Workspace.resetRows("xmpp_bcht", task);
      } finally {
        Transaction.setFlagFor(true, (short)1012);
        if(bookmark != null) {
          MidletApp.recycle(bookmark);
        }

        if(serverRecord != null) {
          MidletApp.recycle(serverRecord);
        }
      }

      account.fireEvent(6, null, null, task, null, false, null, null, false);
      vector = null;
      break;
    }
    case 102:
      // A stream opened as XMPP 1.0 sends its features next, and case 106 goes on from there.
      if(account.getProtocol().isSasl()) {
        vector = null;
        break;
      }

      // Without SASL and outside registration, a stream with features gets an auth set (104) and
      // one without an auth get (105); while registering, registration (51) is sent instead.
      if(!account.getProtocol().isRegistering()) {
        account.getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)1186));
        if(!account.getProtocol().hasFeatures()) {
          reply = new Task2(105, null);
          vector = null;
          break;
        }

        reply = new Task2(104, new Object[]{null});
        vector = null;
        break;
      }

      account.getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)12286));
      reply = new Task2(51, null);
      vector = null;
      break;
    // Passes a StringList built from params[0] to the auth set of case 104.
    case 103:
      reply = new Task2(104, new Object[]{new StringList((StringList)params[0], null)});
      vector = null;
      break;
    // Stream features, in order: TLS when offered and not active, then SASL auth with the offered
    // mechanisms, then binding (110) or resuming (189) when params[1] asks for it, and finally the
    // login result. A stream not yet open does nothing. While registering, TLS still comes first
    // and registration follows.
    case 106:
      if(!account.getProtocol().isRegistering()) {
        if(account.getProtocol().isStreamOpen()) {
          if(account.getProtocol().isTlsOffered() && !account.getProtocol().isTlsActive()) {
            reply = new Task2(162, null);
            vector = null;
            break;
          }

          if(!account.getProtocol().isAuthenticated()) {
            reply = new Task2(107, new Object[]{new StringList((StringList)params[0], null)});
            vector = null;
            break;
          }

          if((Boolean)params[1]) {
            if(!account.getProtocol().canResume()) {
              reply = new Task2(110, new Object[]{params[2]});
              vector = null;
              break;
            }

            reply = new Task2(189, null);
            vector = null;
            break;
          }

          account.onLoginResult(task, true, null, null, null);
          vector = null;
          break;
        }

        vector = null;
        break;
      }

      if(account.getProtocol().isTlsOffered() && !account.getProtocol().isTlsActive()) {
        reply = new Task2(162, null);
        vector = null;
        break;
      }

      account.getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)12286));
      reply = new Task2(51, null);
      vector = null;
      break;
    // Stream restart: case 0 with 109 writes a new header only.
    case 108:
      reply = new Task2(0, new Object[]{new Integer(109)});
      vector = null;
      break;
    // Passes the challenge on to case 112.
    case 111:
      reply = new Task2(112, new Object[]{params[0]});
      vector = null;
      break;
    // Leads to case 114, which activates the blacklist.
    case 113:
      reply = new Task2(114, new Object[]{MidletApp.FALSE});
      vector = null;
      break;
    // Binding result: a non-blank resource in the bound JID replaces accountValues[22] before the
    // session request, case 116.
    case 115: {
      String boundJid = (String)params[0];
      if(boundJid != null) {
        String resource = ChatSession.getResource(boundJid);
        if(resource != null && !StringUtil.isBlank(resource)) {
          account.getAccountValues()[22] = resource;
        }
      }

      reply = new Task2(116, null);
      vector = null;
      break;
    }
    case 119:
      vector = null;
      break;
    // Chat state update for an existing entry keyed by full JID; unknown entries are ignored.
    case 120: {
      ContactEntry entry = (ContactEntry)account.getChats().rowFor((String)params[0] + "/" + (String)params[1], 2, true);
      if(entry != null) {
        PresenceModel contact = account.getRoster().findContact((String)params[0], (String)params[1], false);
        account.getChats().updateStatus(entry, contact, (Integer)params[2], task);
        vector = null;
        break;
      }

      vector = null;
      break;
    }
    // Cases 123, 129, 133, 135, 137, 149 and 186 each map straight to the execute type one higher.
    case 123:
      reply = new Task2(124, new Object[]{params[0]});
      vector = null;
      break;
    case 129:
      reply = new Task2(130, new Object[]{params[0]});
      vector = null;
      break;
    case 133:
      reply = new Task2(134, null);
      vector = null;
      break;
    case 135:
      reply = new Task2(136, null);
      vector = null;
      break;
    case 137:
      reply = new Task2(138, null);
      vector = null;
      break;
    // Pubsub event for a known contact: kind 0 stores the location in params[3], kind 1 the mood
    // in params[3] with text params[4]; unknown contacts are ignored.
    case 143: {
      PresenceModel contact = account.getContacts().lookupContact((String)params[0], (String)params[1], true);
      if(contact != null) {
        Short kind = (Short)params[2];
        if(kind.shortValue() == Task2.geolocType.shortValue()) {
          account.getContacts().setLocation(contact, (Location2)params[3], task);
        }

        if(kind.shortValue() == Task2.moodType.shortValue()) {
          MailboxView.setMood(contact, (String)params[3], (String)params[4]);
        }

        vector = null;
        break;
      }

      vector = null;
      break;
    }
    case 149:
      reply = new Task2(150, null);
      vector = null;
      break;
    // Delivery receipt for the message id params[2] on an existing entry.
    case 158: {
      ContactEntry entry = (ContactEntry)account.getChats().rowFor((String)params[0] + "/" + (String)params[1], 2, true);
      if(entry != null) {
        account.getRoster().findContact((String)params[0], (String)params[1], false);
        account.getChats().markDelivered(entry, (String)params[2], task);
        vector = null;
        break;
      }

      vector = null;
      break;
    }
    case 165:
      reply = new Task2(166, new Object[]{params[1], params[0], params[2]});
      vector = null;
      break;
    // Connects the transfer's SOCKS5 stream to the chosen host in params[1].
    case 168: {
      Transfer transfer = (Transfer)params[0];
      String target = (String)params[1];
      transfer.getSocksStream().connectTo(target);
      vector = null;
      break;
    }
    case 173:
      account.onVersionReply((String)params[0], (String)params[1], (String)params[2], ((Boolean)params[3]).booleanValue());
      vector = null;
      break;
    // Version query carrying the prefixed id; it is answered only when accountValues[36] is set
    // and not MODE_DISABLED, otherwise an alert is shown.
    case 175:
      if(!(account.getAccountValues()[36] != null && ((Integer)account.getAccountValues()[36]).intValue() != BookmarkStore.MODE_DISABLED.intValue())) {
        AlertDialog.show((short)14068, (String)null);
        vector = null;
        break;
      }

      reply = new Task2(174, new Object[]{params[1], params[0], params[2]});
      vector = null;
      break;
    case 177: {
      String url = (String)params[1];
      Object[] result = new Object[7];
      AuthenticatedFetchTask request = new AuthenticatedFetchTask(EmtlManager.computeLayerSize((short)1), true, MidletApp.getInstance().getUserAgent());
      request.setScreen(account.getListController().getDisplay().getTypeId());
      request.setResult(result);
      request.start(url.indexOf("http://") != 0 && url.indexOf("https://") != 0 ? "http://" + url : url, true);
      vector = null;
      break;
    }
    // Marks each known JID in params[0] as blocked and applies presence -1 stamped with the
    // current time.
    case 179: {
      StringList jids = (StringList)params[0];
      for(int i = 0; i < jids.size(); i++) {
        PresenceModel contact = account.getContacts().findContact(jids.itemAt(i), null, task);
        if(contact != null) {
          contact.setBlocked(true);
          account.updatePresence(contact, (short)-1, null, task, false, false, new DateTime(), true);
        }
      }

      vector = null;
      break;
    }
    // Drops queued stanzas the server has acknowledged, using the count in params[0].
    case 185:
      account.getProtocol().trimQueue(((Integer)params[0]).intValue());
      vector = null;
      break;
    case 186:
      reply = new Task2(187, null);
      vector = null;
      break;
    // Resumed stream: trims the queue by params[1], stores params[0] as the status message and
    // reports a successful login.
    case 190:
      account.getProtocol().trimQueue(((Integer)params[1]).intValue());
      account.getProtocol().setStatusMessage((String)params[0]);
      account.onLoginResult(task, true, null, null, null);
      vector = null;
      break;
    case 194:
      account.setBlockList((StringList)params[0]);
      vector = null;
      break;
    case 198:
      vector = null;
      break;
    case 200:
      account.onLastActivity((String)params[0], (Long)params[1]);
      vector = null;
      break;
    default:
      vector = null;
      break;
    }

    // The single reply, if any, becomes the returned vector.
    if(reply != null) {
      vector = new Vector();
      vector.addElement(reply);
    }

    return vector;
  }

  /**
   * Applies presence from a room occupant and returns at most one follow-up task. params: [1] room
   * JID, [2] nick, [3] status with -2 for leaving, [4] text, [6] to [8] error type, text and flag,
   * [9] role, [10] affiliation, [11] real JID, [12] new nick, [13] status code, [15] an optional
   * DateTime. The user's own presence drives joining and leaving; other occupants update the
   * occupant list and private chats.
   */
  private static final Task2 handleRoomEvent(Account account, Task2 task2, Task task) {
    // This preference, defaulting to FALSE, decides below whether a departed occupant's private
    // chat is closed or kept with a status line.
    boolean keepPrivateChats = ChatBubbleConfig.getPrefs().getBoolean(ChatBubbleConfig.keys[64], MidletApp.FALSE);
    Task2 reply = null;
    Object[] params = task2.params;
    // Presence without a nick, or for an unknown or closed room, is ignored.
    if((String)params[2] == null) {
      reply = null;
    } else {
      Conversation room = account.getRooms().findRoom((String)params[1]);
      if(room == null) {
        reply = null;
      } else if(room.isClosed()) {
        reply = null;
      } else {
        String roomJid = (String)params[1];
        String nick = (String)params[2];
        int status = (Integer)params[3];
        String statusText = (String)params[4];
        String role = (String)params[9];
        String affiliation = (String)params[10];
        String realJid = (String)params[11];
        String newNick = (String)params[12];
        Integer code = (Integer)params[13];
        Attachment pending = null;
        boolean self;
        boolean proceed;
        // The user's own presence, recognized by the nick equal to the room's nick.
        if(room.getNick() != null && room.getNick().equals(nick)) {
          String errorType = (String)params[6];
          String errorText = (String)params[7];
          boolean errorFlag = (Boolean)params[8];
          if(status != -2 && !room.isClosed()) {
            // Without a pending join only the room is refreshed; the first presence of a pending
            // join marks the room joined, fires event 0 and records the join time.
            if(!room.isJoinPending()) {
              ((RosterController)account.getListController()).refreshRoom(room, task, true);
              self = true;
              proceed = true;
            } else {
              account.getRooms().markJoined(room, task);
              account.fireEvent(0, null, null, task, room.getJid(), false, null, null, false);
              room.setJoinTime(new DateTime());
              // Primary rooms send any pending message with case 9; other kinds send a join
              // presence with case 121.
              if(room.getKind() == MessageBuilder.TYPE_PRIMARY.intValue()) {
                if(room.getPendingMessage() != null) {
                  pending = room.toMessage(room.getPendingMessage());
                  reply = new Task2(9, new Object[]{pending});
                } else {
                  reply = null;
                }
              } else {
                reply = new Task2(121, new Object[]{room});
              }

              self = true;
              proceed = true;
            }
          } else if(status == -2) {
            // A plain leave, with no error and a code other than 307, fires event 3.
            if(errorType == null && errorText == null && (code == null || code.intValue() != 307)) {
              if(room == null) {
                return null;
              }

              account.fireEvent(3, null, null, task, room.getJid(), false, null, null, false);
            } else {
              // Otherwise a rejoinable room is closed, restored from its own record, reset and
              // reopened, and a join (124) is sent; chat states stay off meanwhile and are
              // restored in finally. A room that cannot rejoin is closed and its error shown.
              if(room.canRejoin()) {
                boolean previous = account.isChatStatesEnabled();
                account.setChatStatesEnabled(false);
                try {
                  AlertDialog.show((short)-1, (short)13379, (short)1322, room.getJid());
                  Object[] record = room.toRecord();
                  account.getRooms().closeRoom(room, false, task, true, false);
                  Conversation restored = account.getRooms().restoreRoom(record);
                  if(restored != null) {
                    restored.setRejoin(true);
                    restored.setJoined(false);
                    restored.setNotified(false);
                    restored.setKicked(false);
                    ((RosterController)account.getListController()).openRoom(restored, false);
                    reply = new Task2(124, new Object[]{room.getJid()});
                  }
                } catch (Exception e) {
                  MidletApp.log(e);
                } finally {
                  account.setChatStatesEnabled(previous);
                }
              } else {
                if(room != null) {
                  account.getRooms().closeRoom(room, false, task, true, false);
                }

                account.showRoomError(task, room.getJid(), errorType, errorText, errorFlag, false);
              }

              // Secondary rooms then get a leave, case 37, replacing any rejoin reply.
              if(room.getKind() == MessageBuilder.TYPE_SECONDARY.intValue()) {
                reply = new Task2(37, new Object[]{room});
              }
            }

            // The user's own unavailable presence ends handling here.
            proceed = false;
            self = true;
          } else {
            self = true;
            proceed = true;
          }
        } else {
          self = false;
          proceed = true;
        }

        if(proceed) {
          // Another occupant left.
          if(status == -2 && !self) {
            // status code 303 announces a nickname change
            if(newNick != null && code != null && code.intValue() == 303) {
              room.renameOccupant(nick, newNick);
              // A real nick change is shown in the room, and an open private chat follows the new
              // nick.
              if(nick != null && newNick != null && !nick.equals(newNick)) {
                ChatListManager.openChat(room, room.createItem(nick + " " + ResourceManager.lookupString((short)12178) + " " + newNick, null, 0), null);
                ((RosterController)account.getListController()).updateRoom(room, false, false, task);
              }

              ContactEntry entry = (ContactEntry)account.getChats().rowFor(roomJid + "/" + nick, 2, true);
              if(entry != null) {
                entry.setNick(newNick);
                account.getListController().refreshChat(entry, task);
              }
            } else {
              // Join and leave notices appear only in primary rooms that show events.
              if(room.showsEvents() && room.getKind() == MessageBuilder.TYPE_PRIMARY.intValue()) {
                ChatListManager.openChat(room, room.createItem(nick + " " + ResourceManager.lookupString((short)12179), null, 0), null);
                ((RosterController)account.getListController()).updateRoom(room, false, false, task);
              }

              room.removeOccupant(nick);
              ((RosterController)account.getListController()).refreshRoom(room, task, false);
              ContactEntry entry = (ContactEntry)account.getChats().rowFor(roomJid + "/" + nick, 2, true);
              if(entry != null) {
                // With the preference off the private chat gets a leave status line and loses its
                // archive index and OTR policy; with it on the chat is closed.
                if(!keepPrivateChats) {
                  account.getChats().addStatusMessage(newNick == null ? roomJid + "/" + nick : newNick, -2, null, entry, task, false, false);
                  entry.setArchiveIndex(-1);
                  entry.setOtrPolicy((Integer)null);
                  ((RosterController)account.getListController()).refreshChat(entry, task);
                } else {
                  account.getChats().closeContact(entry, task);
                }
              }
            }
          } else if(status != -2) {
            // Occupant present; the record holds [0] nick, [1] status, [2] text, [3] role, [4]
            // affiliation, [5] real JID and [6] the time in format 6.
            Object[] occupant = (Object[])room.getOccupant(nick);
            boolean isNew;
            if(occupant == null) {
              // A first presence with code 110 on a fixed account domain and a new nick returns at
              // once, before any occupant is created.
              if(code != null && code.intValue() == 110 && "gmail.com".equals(account.getAccountValues()[2])
                  && newNick != null) {
                return reply;
              }

              occupant = new Object[16];
              occupant[0] = nick;
              room.addOccupant(occupant);
              isNew = true;
            } else {
              isNew = false;
            }

            occupant[1] = null;
            occupant[1] = new Integer(status);
            occupant[2] = null;
            occupant[2] = statusText;
            occupant[6] = null;
            // The time comes from params[15] when it is a DateTime, otherwise from now.
            if(params.length >= 16 && params[15] instanceof DateTime) {
              occupant[6] = ((DateTime)params[15]).format(6);
            } else {
              occupant[6] = new DateTime().format(6);
            }

            // Role, affiliation and real JID overwrite the record only when given, so earlier
            // values survive presences that omit them.
            if(role != null) {
              occupant[3] = null;
              occupant[3] = role;
            }

            if(affiliation != null) {
              occupant[4] = null;
              occupant[4] = affiliation;
            }

            if(realJid != null) {
              occupant[5] = null;
              occupant[5] = realJid;
            }

            // For the user the role is copied into the room; for others an open private chat gets
            // a status line and its nick is cleared.
            if(self) {
              room.setOwnRole((String)occupant[3]);
            } else {
              ContactEntry entry = (ContactEntry)account.getChats().rowFor(roomJid + "/" + nick, 2, true);
              if(entry != null) {
                account.getChats().addStatusMessage(newNick == null ? roomJid + "/" + nick : newNick, status, (String)occupant[2], entry, task, false,
                    false);
                entry.setNick((String)null);
                account.getListController().refreshChat(entry, task);
              }
            }

            if(!isNew) {
              if(occupant[1] != null && ((Integer)occupant[1]).intValue() == status) {}
            } else {
              // A new occupant is announced with localized role and affiliation; unknown values
              // appear as they are and missing ones as "?".
              room.onOccupantJoined(occupant);
              if(room.showsEvents() && room.getKind() == MessageBuilder.TYPE_PRIMARY.intValue()) {
                String roleText = "?";
                String affiliationText = "?";
                if(occupant != null) {
                  String roleValue = (String)occupant[3];
                  roleText = roleValue == null ? "?"
                      : roleValue.equals("moderator") ? ResourceManager.lookupString((short)12122)
                      : roleValue.equals("participant") ? ResourceManager.lookupString((short)12123)
                      : roleValue.equals("visitor") ? ResourceManager.lookupString((short)12124) : roleValue;
                  affiliationText = (String)occupant[4];
                  if(affiliationText == null) {
                    affiliationText = "?";
                  }

                  if(affiliationText.equals("owner")) {
                    affiliationText = ResourceManager.lookupString((short)12126);
                  } else if(affiliationText.equals("admin")) {
                    affiliationText = ResourceManager.lookupString((short)12127);
                  } else if(affiliationText.equals("member")) {
                    affiliationText = ResourceManager.lookupString((short)12128);
                  } else if(affiliationText.equals("outcast")) {
                    affiliationText = ResourceManager.lookupString((short)12129);
                  } else if(affiliationText.equals("none")) {
                    affiliationText = ResourceManager.lookupString((short)12130);
                  }
                }

                ChatListManager.openChat(room, room.createItem(nick + " " + ResourceManager.lookupString((short)12566) + " [" + roleText + "," + affiliationText + "]", null, 0),
                    null);
                ((RosterController)account.getListController()).updateRoom(room, false, false, task);
              }
            }

            // In primary rooms that fetch profiles, a 161 task asks for profiles and versions.
            // Without the service check the version goes to room/nick and the profile to the real
            // bare JID or room/nick; with it both need the real JID. pending rides along so a
            // message queued at join is still sent, since this reply replaces the case 9 one.
            if(room != null && room.getKind() == MessageBuilder.TYPE_PRIMARY.intValue() && room.fetchesProfiles() && (!account.isNimbuzz() && nick != null || account.isNimbuzz())) {
              StringList profileJids = new StringList();
              StringList versionJids = new StringList();
              if(!account.isNimbuzz()) {
                versionJids.add(room.getJid() + "/" + nick);
                if(occupant != null && occupant[5] != null) {
                  profileJids.add(ChatSession.stripResource((String)occupant[5]));
                } else {
                  profileJids.add(room.getJid() + "/" + nick);
                }
              } else if(occupant != null && occupant[5] != null) {
                profileJids.add(ChatSession.stripResource((String)occupant[5]));
                versionJids.add((String)occupant[5]);
              }

              reply = new Task2(161, new Object[]{profileJids.toArray(), pending, versionJids.toArray()});
              profileJids.clear();
              versionJids.clear();
            }
          }

          // The room is refreshed after every presence that reaches this block.
          if(room != null) {
            ((RosterController)account.getListController()).refreshRoom(room, task, false);
          }
        }
      }
    }

    return reply;
  }

  /**
   * Used by execute case 148 to read this task's params.
   */
  private Object[] getParams() {
    return params;
  }

  /**
   * Empties every Vector in params, nulls each slot, drops the array and sets type to -1. Because
   * the constructor keeps the caller's array, the caller's Vectors and slots are cleared as well.
   */
  public final void recycle() {
    if(recyclable) {
      type = -1;
      if(params != null) {
        for(int i = 0; i < params.length; ++i) {
          if(params[i] != null) {
            if(params[i] instanceof Vector) {
              ((Vector)params[i]).removeAllElements();
            }

            params[i] = null;
          }
        }

        params = null;
      }
    }
  }

  public final int getType() {
    return type;
  }

  /**
   * Vectors and arrays are listed element by element in brackets, other values followed by a
   * comma. Example: type 5 with params {"a", Vector[x, y]} gives "Type:5 Parameters:a, [x] [y]".
   */
  @Override
  public final String toString() {
    String text = "Type:" + type + " Parameters:";
    if(params != null) {
      for(int i = 0; i < params.length; ++i) {
        if(params[i] != null) {
          if(params[i] instanceof Vector) {
            Vector vector = (Vector)params[i];

            for(int j = 0; j < vector.size(); ++j) {
              text = text + " [" + vector.elementAt(j) + "]";
            }
          } else if(params[i] instanceof Object[]) {
            Object[] values = (Object[])params[i];

            for(int j = 0; j < values.length; ++j) {
              text = text + " [" + values[j] + "]";
            }
          } else {
            text = text + params[i].toString() + ",";
          }
        }
      }
    }

    return text;
  }
}
