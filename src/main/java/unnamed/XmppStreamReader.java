package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class XmppStreamReader extends XmpReader implements TaskRunner
  {
  // - Private Data members --------------------------------------------------
  private Task keepAliveTimer = null;
  private EventStreamHandler client = null;
  private boolean pending = true;
  // - Constructors ----------------------------------------------------------
  public XmppStreamReader (EventStreamHandler client, boolean firstFlag, boolean secondFlag, boolean thirdFlag, int reserved)
    { super(firstFlag, true, secondFlag, thirdFlag, 512, client.getConnection().getClient());
    this.client = client;
    }
  // - Private Methods -------------------------------------------------------
  private void readAvatarSession (String id) throws Exception
    { String jid = null;
    String sid   = null;
    while (super.getReader().nextTag() == 2)
      { if (super.getReader().getName().equals("avatar"))
          { jid = super.getReader().getAttributeValue(null, "jid");
          sid   = super.getReader().getAttributeValue(null, "sid");
          continue;
          }
        skipElement();
      }
    id = VCardTransferManager.extractId(id);
    VCardTransferManager transfer = VCardTransferManager.get(id);
    VCardTransferManager transfer2 = VCardTransferManager.findByStreamId(sid);
    if (transfer != null)
      { transfer.setStreamFileId(sid);
        transfer.setJabberId(jid);
        if (transfer != null && transfer2 != null)
          { if (transfer != transfer2)
              VCardTransferManager.handover(transfer, transfer2, sid, id);
            }
        }
      else
      { transfer2.setStreamFileId(sid);
        transfer2.setJabberId(jid);
        transfer2.setId(id);
        VCardTransferManager.handover(null, transfer2, sid, id);
        }
      }
  private void readStreamHosts (String id, String sid, String from)
    { boolean send = false;
    if (id.equals(ChatSession.stanzaIds[12]) || id.equals(ChatSession.stanzaIds[13]))
      send = true;
    Vector v        = new Vector(); // jid, host, Integer(port), zeroconf
    try
      { while (true)
          { skipUntilEnd("query", "streamhost");
          String jid      = super.getReader().getAttributeValue(null, "jid");
          String host     = super.getReader().getAttributeValue(null, "host");
          String s        = super.getReader().getAttributeValue(null, "port");
          String zeroconf = super.getReader().getAttributeValue(null, "zeroconf");
          int    port     = -1;
          if (s != null)
            port = Integer.parseInt(s);
          if (jid != null)
            v.addElement(new Object[]{ jid, host, new Integer(port), zeroconf });
          super.getReader().next();
          }
        }
      catch (Exception e)
        { // the list ends when no further <streamhost> can be found
        Task2 task = send ? new Task2(79, new Object[]{ id, v, from }) : new Task2(80, new Object[]{ id, v, sid, from });
        client.handleEvent(task);
        return;
        }
      }
  private void readFileOffer (String from, String mimeType, String id, String sid) throws Exception
    { String filename    = null;
    String description = null;
    int    size        = -1;
    String s           = null;
    boolean bytestreams = false;
    boolean ibb         = false;
    while (super.getReader().nextTag() == 2)
      { if (super.getReader().getName().equals("file"))
          { filename = super.getReader().getAttributeValue(null, "name");
          s        = super.getReader().getAttributeValue(null, "size");
          if (s != null)
            size = Integer.parseInt(s);
          try
            { skipUntilEnd("file", "desc");
            super.getReader().next();
            description = super.getReader().getText();
            }
          catch (Exception e)
            { }
          }
        try
          { skipUntilEnd("si", "field");
          }
        catch (Exception e)
          { MidletApp.logError(e);
          skipElement();
          return;
          }
        try
          { while (true)
              { skipUntilEnd("field", "value");
              super.getReader().next();
              s = super.getReader().getText();
              if (s.equals("http://jabber.org/protocol/ibb"))
                ibb = true;
              if (s.equals("http://jabber.org/protocol/bytestreams"))
                bytestreams = true;
              super.getReader().next();
              }
            } // will terminate with an exception when there are no more <value> fields
          catch (Exception e)
            { skipElement();
            }
          }
        client.handleEvent(new Task2(64, new Object[]{ from, id, sid, filename, mimeType, new Long(size), new Boolean(ibb), new Boolean(bytestreams), description }));
      }
  private final String readTextValue () throws Exception
    { String name = null;
    if (super.getReader().next() == 4)
      { name = super.getReader().getText();
        if ((name == null) || (StringUtil.isBlank(name)))
          name = null;
        }
      return(name);
      }
  private void readDiscoInfo (String from, String id, boolean isack) throws Exception
    { if (id.equals(ChatSession.stanzaIds[51]) || id.equals(ChatSession.stanzaIds[11]) || id.equals(ChatSession.stanzaIds[55]) || id.equals(ChatSession.stanzaIds[57]) || id.equals(ChatSession.stanzaIds[50]))
        { String category  = null;
        String type      = null;
        String name      = null;
        Boolean register  = MidletApp.booleanFalse;
        String a2, b, c;
        while (super.getReader().nextTag() == 2)
          { if (super.getReader().getName().equals("identity"))
              { a2 = super.getReader().getAttributeValue(null, "category");
              b = super.getReader().getAttributeValue(null, "type");
              c = super.getReader().getAttributeValue(null, "name");
              // only the first identity with a category is kept
              if ((category == null) && (a2 != null))
                { category = a2;
                type     = b;
                name     = c;
                }
              while (super.getReader().nextTag() == 2)
                  { skipElement();
                  }
                continue;
                }
            if (super.getReader().getName().equals("feature"))
              { a2 = super.getReader().getAttributeValue(null, "var");
              register = ((a2 != null) && (a2.equals("jabber:iq:register"))) ? MidletApp.booleanTrue : register;
              skipElement();
              continue;
              }
            skipElement();
            }
          client.handleEvent(new Task2(35, new Object[]{client.getConnection().getClient().connect(false), id, new Object[]{from, null, category, type, name, register}}));
          }
        else if (id.indexOf(ChatSession.stanzaIds[28]) != -1)
          { client.handleEvent(new Task2(123, new Object[]{from}));
          skipElement();
          }
        else
          { if (!isack)
              client.handleEvent(new Task2(59, new Object[]{client.getConnection().getClient().connect(false), id, from}));
          }
        }

  private void readClientVersion (String from, boolean isCap) throws Exception
    { String nodeVersion   = null;
    String version      = null;
    String osName       = null;
    while (super.getReader().nextTag() == 2)
      { if (super.getReader().getName().equals("query"))
          { while (super.getReader().nextTag() == 2)
              { if (super.getReader().getName().equals("name"))
                  nodeVersion = readText();
                else if (super.getReader().getName().equals("version"))
                  version = readText();
                else if (super.getReader().getName().equals("os"))
                  osName = readText();
                else
                  skipElement();
                }
              continue;
              }
            skipElement();
            }
          client.handleEvent(new Task2(92, new Object[]{from, nodeVersion, version, osName, new Boolean(isCap)}));
          }
  private void readRoster (String type) throws Exception
    { String itemType;
    Vector roster = new Vector();//new Object[]{ jid, group, name, type, subscription, ask }
    boolean noGroups = true;
    while (super.getReader().nextTag() == 2)
      { if (super.getReader().getName().equals("item"))
          { itemType = super.getReader().getAttributeValue(null, "type");
          String jid          = super.getReader().getAttributeValue(null, "jid");
          String name         = super.getReader().getAttributeValue(null, "name");
          String subscription = super.getReader().getAttributeValue(null, "subscription");
          String ask          = super.getReader().getAttributeValue(null, "ask");
          jid     = ChatSession.stripResource(jid);
          noGroups = true;
          while (super.getReader().nextTag() == 2)
            { if (super.getReader().getName().equals("group"))
                { roster.addElement(new Object[]{jid, readAllText(), name == null ? ChatSession.getUsername(jid) : name, itemType, subscription, ask });
                noGroups = false;
                continue;
                }
              skipElement();
              }
            if (noGroups == true)
              roster.addElement(new Object[]{ jid, null, name == null ? ChatSession.getUsername(jid) : name, itemType, subscription, ask, null });
            continue;
            }
          skipElement();
          }
        Task2 task = new Task2(31, new Object[]{client.getConnection().getClient().connect(false), roster, new Boolean(type != null && type.equals(ChatSession.stanzaIds[9]))});
        client.handleEvent(task);
        }

  private void handleSimpleResult (String from, String id) throws Exception
  { while (super.getReader().nextTag() == 2)
    { skipElement();
    }
    Task2 task = new Task2(11, new Object[]{from, client.getConnection().getClient().connect(false), id});
    client.handleEvent(task);
    }
  private void applyFieldValue (String id, String from, boolean fullTransport) throws Exception
    { try
        { skipUntilEnd("field", "value");
        }
      catch (Exception e)
        { MidletApp.logError(e);
        skipElement();
        return;
        }
      super.getReader().next();
      String value = super.getReader().getText();
      skipElement();
      try
        { Task2 task = null;
        Transfer t = null;
        if (fullTransport == false)
          t = Transfer.find(client.getConnection().getClient(), from, null, true, true, false);
        else
          t = Transfer.find(client.getConnection().getClient(), from, id, true, true, true);
        task = t.initStream(value);
        if (task != null)
          { client.getConnection().getClient().send(task, false);
          }
        }
      catch (Exception e)
        { // stream negotiation failed
        Transfer.abort(client.getConnection().getClient(), id, from);
        }
        } // ends applyFieldValue()

  private void readVersionInfo (String from, boolean isCap) throws Exception
    { String name       = null;
    String version      = null;
    if (isCap == false)
      { while (super.getReader().nextTag() == 2)
          { if (super.getReader().getName().equals("query"))
              { while (super.getReader().nextTag() == 2)
                  { if (super.getReader().getName().equals("name"))
                      name = readText();
                    else if (super.getReader().getName().equals("version"))
                      version = readText();
                    else if (super.getReader().getName().equals("os"))
                      readText();
                    else
                      skipElement();
                    }
                  continue;
                  }
                skipElement();
                }
              client.handleEvent(new Task2(173, new Object[]{from, name, version, MidletApp.booleanFalse}));
              }
  else
    client.handleEvent(new Task2(173, new Object[]{from, null, null, MidletApp.booleanTrue }));
  }
  private void handleSmAck (boolean ev) throws Exception
    { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
    if ("urn:xmpp:sm:3".equals(xmlns))
      { if (ev)
          client.handleEvent(new Task2(186, null));
        else
          {
          String h = super.getReader().getAttributeValue(null, "h");
          client.handleEvent(new Task2(185, new Object[]{ Integer.valueOf(h)}));
          }
        skipElement();
        }
        }
  private void readBookmarks (String id) throws Exception
    { if (id.equals(ChatSession.stanzaIds[44]))
        { skipUntilEnd("query", "storage");
        String autojoin = null;
        String name     = null;
        String jid      = null;
        Boolean join     = MidletApp.booleanFalse;
        String nick     = null;
        String password = null;
        Vector v        = new Vector(); // jid, name, (Boolean)autojoin, nick, password
        while (super.getReader().nextTag() == 2)
          { if (super.getReader().getName().equals("conference"))
              { jid      = super.getReader().getAttributeValue(null, "jid");
              name     = super.getReader().getAttributeValue(null, "name");
              autojoin = "1".equals(super.getReader().getAttributeValue(null, "autojoin")) ? "true" : "false";
              join     = MidletApp.booleanFalse;
              nick     = null;
              password = null;
              if ((autojoin != null) && ("true".equals(autojoin)))
                join = MidletApp.booleanTrue;
              while (super.getReader().nextTag() == 2)
                { if (super.getReader().getName().equals("nick"))
                    nick = readAllText();
                  else if (super.getReader().getName().equals("password"))
                    password = readAllText();
                  else
                    skipElement();
                  }
                if (jid != null)
                  v.addElement(new Object[]{ jid, name, join, nick, password });
                continue;
                }
              skipElement();
              }
          Task2 task = new Task2(101, new Object[]{ v });
          client.handleEvent(task);
          }
      }

  private void handleSimpleAck (String from, String id) throws Exception
    { while (super.getReader().nextTag() == 2)
        { skipElement();
        }
        Task2 task = new Task2(175, new Object[]{from, client.getConnection().getClient().connect(false), id});
    client.handleEvent(task);
    }
  private void dispatchPrefixed (String id, boolean error)
    { id = id.substring(ChatSession.stanzaIds[82].length());
    client.getConnection().getClient().getListController().updateItem(-1, null, null, null, id, false, error);
    }
  private void readTimeReply (String from) throws Exception
    { String utc     = null;
    String tz      = null;
    String display = null;
    while (super.getReader().nextTag() == 2)
      { if (super.getReader().getName().equals("query"))
          { while (super.getReader().nextTag() == 2)
              { if (super.getReader().getName().equals("utc"))
                  utc = readText();
                else if (super.getReader().getName().equals("tz"))
                  tz = readText();
                else if (super.getReader().getName().equals("display"))
                  display = readText();
                else
                  skipElement();
                }
              continue;
              }
            skipElement();
            }
      Task2 task = new Task2(97, new Object[]{ from, utc, tz, display });
      client.handleEvent(task);
      }

  private void handleIdleResult (String from, String id, String xmlns) throws Exception
    { while (super.getReader().nextTag() == 2)
      { skipElement();
      }
      Task2 task = new Task2(94, new Object[]{from, client.getConnection().getClient().connect(false), id, xmlns});
      client.handleEvent(task);
      }
  private void readPing (String from, String id) throws Exception
    { while (super.getReader().nextTag() == 2)
        { skipElement();
        }
        Task2 task = new Task2(165, new Object[]{from, client.getConnection().getClient().connect(false), id});
    client.handleEvent(task);
    }

  private void readProfileFields (String from, String id) throws Exception
    { Object[] fields = new Object[48];
    String jid = null;
    String resourceName = null;
    if (from != null)
      { jid          = ChatSession.stripResource(from);
        resourceName = ChatSession.getResource(from);
        }
      String name, value;
      skipUntilEnd("profile", "x");
      while (super.getReader().nextTag() == 2)
        { if (super.getReader().getName().equals("field"))
            { name = super.getReader().getAttributeValue(null, "var");
            if (name != null)
              { boolean ok = true;
              while (super.getReader().nextTag() == 2)
                  { if (super.getReader().getName().equals("value"))
                      { if (super.getReader().next() == 4)
                          { value = super.getReader().getText();
                          if ("status".equals(name))
                            fields[47] = value;
                          else if ("nickname".equals(name))
                            fields[14] = value;
                          else if ("street".equals(name))
                            fields[22] = value;
                          else if ("locality".equals(name))
                            fields[23] = value;
                          else if ("country".equals(name))
                            fields[26] = value;
                          name = null;
                          continue;
                          }
                        ok = false;
                        }
                      }
                    if (ok == true)
                      skipElement();
                    continue;
                    }
              skipElement();
              continue;
              }
            skipElement();
            }

          Task2 task = null;
          if ((id.indexOf(ChatSession.stanzaIds[72]) == -1) && (id.indexOf(ChatSession.stanzaIds[73]) == -1))
            {
            task = new Task2(58, new Object[]{ fields, jid, resourceName, VCardTransferManager.extractId(id) });
            }
          else
            { if (VCardRecords.getString(fields, client.getConnection().getClient().getJidKey()) == null)
                VCardRecords.setString(fields, client.getConnection().getClient().getJidKey(), ChatSession.stripResource(from));
              task = new Task2(57, new Object[]{ fields, jid, resourceName, VCardTransferManager.extractId(id) });
              }
            client.handleEvent(task);
      }

  private boolean readVCard (String from, String id) throws Exception
    { Object[] fields = new Object[48];
    String jid          = null;
    String resourceName = null;
    String fullName     = null;
    boolean right       = false; // inside <vCard>
    boolean photo       = false;
    boolean work        = false;
    boolean voice       = false;
    boolean cell        = false;
    boolean fax         = false;
    if (from != null)
      { jid          = ChatSession.stripResource(from);
        resourceName = ChatSession.getResource(from);
        }
      boolean end = false;
      while (end == false)
        { int b = super.getReader().next();
        if (b == 2)
          { String name = super.getReader().getName();
          if ((name.equals("vCard")) || (name.equals("vcard")))
            right = true;
          else if ((right == true) && (!name.equals("HOME")))
            { if (name.equals("WORK"))
                work = true;
              else if (name.equals("VOICE"))
                voice = true;
              else if (name.equals("CELL"))
                cell = true;
              else if (name.equals("FAX"))
                fax = true;
              else if (name.equals("PREF"))
                { }
              else if (name.equals("FN"))
                fullName = readTextValue();
              else if (name.equals("FAMILY"))
                fields[11] = readTextValue();
              else if (name.equals("GIVEN"))
                fields[12] = readTextValue();
              else if (name.equals("NICKNAME"))
                fields[14] = readTextValue();
              else if (name.equals("URL"))
                fields[27] = readTextValue();
              else if (name.equals("JABBERID"))
                VCardRecords.setString(fields, client.getConnection().getClient().getJidKey(), readTextValue());
              else if (name.equals("DESC"))
                fields[47] = readTextValue();
              else if (name.equals("ORGNAME"))
                fields[13] = readTextValue();
              else if (name.equals("ROLE"))
                fields[21] = readTextValue();
              else if (name.equals("STREET"))
                { if (work == true)
                    fields[33] = readTextValue();
                  else
                    fields[22] = readTextValue();
                  }
              else if (name.equals("LOCALITY"))
                { if (work == true)
                    fields[34] = readTextValue();
                  else
                    fields[23] = readTextValue();
                  }
              else if (name.equals("REGION"))
                { if (work == true)
                    fields[35] = readTextValue();
                  else
                    fields[24] = readTextValue();
                  }
              else if ((name.equals("PCODE")) || (name.equals("POSTAL")))
                { if (work == true)
                    fields[36] = readTextValue();
                  else
                    fields[25] = readTextValue();
                  }
              else if ((name.equals("CTRY")) || (name.equals("COUNTRY")))
                { if (work == true)
                    fields[37] = readTextValue();
                  else
                    fields[26] = readTextValue();
                  }
              else if (name.equals("NUMBER"))
                { if (work == true)
                    { if (voice == true)
                        fields[41] = readTextValue();
                      else if (cell == true)
                        fields[43] = readTextValue();
                      else if (fax == true)
                        fields[42] = readTextValue();
                      }
                    else
                      { if (voice == true)
                          fields[30] = readTextValue();
                        else if (cell == true)
                          fields[32] = readTextValue();
                        else if (fax == true)
                          fields[31] = readTextValue();
                        }
                      }
              else if (name.equals("EMAIL"))
                { if (work == true)
                    fields[39] = readTextValue();
                  else
                    fields[28] = readTextValue();
                  }
              else if (name.equals("PHOTO"))
                photo = true;
              else if (name.equals("TYPE"))
                { if (photo == true)
                    fields[18] = readTextValue();
                  }
              else if ((name.equals("BINVAL")) && (photo == true))
                { String text = null;
                try
                  { text = readTextValue();
                  if (text != null)
                    fields[19] = Base64.decode(text);
                  }
                catch (Exception e)
                  { try
                      { fields[19] = Base64.decodeLenient(text);
                      }
                    catch (Exception e2)
                      { throw new Exception(ResourceManager.lookupString((short)12157) + e.getMessage());
                      }
                    }
                  }
              }
            }
          else if (b == 3)
            { String name = super.getReader().getName();
            if ((name.equals("vCard")) || (name.equals("vcard")) || (name.equals("iq")))
              end = true;
            else if (right == true)
              { if (name.equals("ADR"))
                  work = false;
                else if (name.equals("TEL"))
                  { voice = false;
                  cell    = false;
                  fax     = false;
                  work    = false;
                  }
                else if (name.equals("EMAIL"))
                  work = false;
                else if (name.equals("PHOTO"))
                  photo = false;
                }
              }
          }

      if (right == true)
        { if (!StringUtil.isEmpty(fullName) && StringUtil.isEmpty((String)fields[14]))
            fields[14] = fullName;

          Task2 task = null;
          if ((id.equals(ChatSession.stanzaIds[16])) || (id.indexOf(ChatSession.stanzaIds[70]) == 0))
            { if (VCardRecords.getString(fields, client.getConnection().getClient().getJidKey()) == null)
                VCardRecords.setString(fields, client.getConnection().getClient().getJidKey(), ChatSession.stripResource(from));
              task = new Task2(57, new Object[]{ fields, jid, resourceName, null });
              }
            else
              task = new Task2(58, new Object[]{ fields, jid, resourceName, null });
          client.handleEvent(task);

          } // ends if (right == true)
      return(right);
  } // ends readVCard()

  private void readDiscoItems (String id, String from) throws Exception
    { String s      = null;
  String name   = null;
  Vector v      = new Vector();
  boolean busy   = false;
  if ((id.equals(ChatSession.stanzaIds[52])) && (ChatScreen.getInstance() != null))
    ChatScreen.getInstance().setComplete(false);
  if (id.equals(ChatSession.stanzaIds[49]))
    ServerListItem.getInstance();
  while (super.getReader().nextTag() == 2)
    { if (id.equals(ChatSession.stanzaIds[52]))
        { if (ChatScreen.getInstance() != null)
            { if ((!ChatScreen.getInstance().isClosed()) && (ChatScreen.getInstance().isShown()))
          { ChatScreen.getInstance().postAction((short)2, -1);
          }
        else
          busy = true;
          }
        }
      else if ((id.equals(ChatSession.stanzaIds[49])) && (ServerListItem.getInstance() != null))
        { if ((ServerListItem.getInstance().isClosed() & ServerListItem.getInstance().isShown()))
            busy = true;
          else
            ServerListItem.getInstance().postAction((short)2, -1);
          }
    if (super.getReader().getName().equals("item"))
      { if (!busy)
          { s      = super.getReader().getAttributeValue(null, "jid");
          name     = super.getReader().getAttributeValue(null, "name");
          if (s != null)
            s = ChatSession.stripResource(s);
          v.addElement(new Object[]{ s, name, null });
          }

        while (super.getReader().nextTag() == 2)
          { skipElement();
          }
          continue;
          }
          skipElement();
          }

        boolean refreshing = (ChatScreen.getInstance() != null) && (ChatScreen.getInstance().isRefreshing());
        if ((busy == false) || (refreshing == true))
          {
          Task2 task =  new Task2(33, new Object[]{client.getConnection().getClient().connect(false), id, v, from });
          client.handleEvent(task);
          }
      }
  private void readRoomList (String id, String from) throws Exception
    { Vector v      = new Vector();
  String name   = null;
  int maxUsers = -1;
  int users    = -1;
  if (ChatScreen.getInstance() != null)
      ChatScreen.getInstance().setComplete(false);
  boolean busy   = false;
  skipUntilEnd("iq", "query");
  String s      = null;
  while (true)
    { try
        { if (ChatScreen.getInstance() != null)
            { if ((!ChatScreen.getInstance().isClosed()) && (ChatScreen.getInstance().isShown()))
          { ChatScreen.getInstance().postAction((short)2, -1);
          }
        else
          busy = true;
          }
        skipUntilEnd("query", "item");
        try
          { while (true)
              { skipUntilEnd("item", "field");
              String var = super.getReader().getAttributeValue(null, "var");
              if ("jid".equals(var))
                { try
                    { skipUntilEnd("field", "value");
                    s = readText();
                    }
                  catch (Exception e)
                    {}
                  }
              else if ("name".equals(var))
                { try
                    { skipUntilEnd("field", "value");
                    name = readText();
                    }
                  catch (Exception e)
                    {}
                  }
              else if ("num_users".equals(var))
                { try
                    { skipUntilEnd("field", "value");
                    try
                      { users = Integer.parseInt(readText());
                      }
                    catch (Exception e)
                      {}
                    }
                  catch (Exception e)
                    {}
                  }
              else if ("num_max_users".equals(var))
                { try
                    { skipUntilEnd("field", "value");
                    maxUsers = Integer.parseInt(readText());
                    }
                  catch (Exception e)
                    {}
                  }
                }
              }
            catch (Exception e)
              { // the item has no more fields
              if (busy == false)
                { if (s != null)
                    v.addElement(new Object[]{ s, name == null ? s : name, (users != -1) && (maxUsers != -1) ? "(" + users + "/" + maxUsers + ")" : null });
                  s = null;
                  name = null;
                  users = -1;
                  maxUsers = -1;
                  }
                }
          }
		catch (Exception e)
		{ // no more items
		boolean refreshing = (ChatScreen.getInstance() != null) && (ChatScreen.getInstance().isRefreshing());
		if ((busy == false) || (refreshing == true))
		  { Task2 task = new Task2(33, new Object[]{client.getConnection().getClient().connect(false), id, v, from });
		  client.handleEvent(task);
		  }
		return;
		}
    }
    }
  private void dispatchIq() throws Exception
    { String type = super.getReader().getAttributeValue(null, "type");
    String id     = super.getReader().getAttributeValue(null, "id");
    String from   = super.getReader().getAttributeValue(null, "from");
    boolean isack;
    boolean unhandled = true;
    if ((type.equals("result") && id != null))
      isack = true;
    else
      isack = false;
    if ((type != null) && (type.equals("cancel")) && (id != null) && (id.equals(ChatSession.stanzaIds[47])))
      { client.getConnection().getClient().onLoginResult(client.getConnection().getTimer(), false, null, null, null);
      skipElement();
      }
      else
      { if (type.equals("error"))
          { try
              { skipUntilEnd("iq", "error");
              }
            catch (Exception e)
              { skipElement();
              if (id.equals(ChatSession.stanzaIds[66]))
                { client.getConnection().getClient().showServerError(client.getConnection().getTimer(), (String)null);
                return;
                }
              client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, "511", id, null, true, null);
              return;
              }
  String code = super.getReader().getAttributeValue(null, "code");
  String errorType = super.getReader().getAttributeValue(null, "type");
  super.getReader().next();
  String condition = super.getReader().getName();
  if (id == null)
    client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, null);
  else if (id.indexOf(ChatSession.stanzaIds[88]) == 0)
    { client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, ResourceManager.lookupString((short)14311));
    }
  else if (id.indexOf(ChatSession.stanzaIds[89]) == 0)
    client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, ResourceManager.lookupString((short)14311));
  else if (id.equals(ChatSession.stanzaIds[83]))
    { client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, ResourceManager.lookupString((short)14051));
    client.getConnection().setSending(false);
    ((RosterController)client.getConnection().getClient().getListController()).updateSendingState(false, false);
    }
  else if (id.equals(ChatSession.stanzaIds[86]))
    { if (AlertDialog.confirm((short)14142, (String)null))
        Accounts.updateAccountFlags(client.getConnection().getClient().getAccountValues(), false, true, false);
    client.getConnection().setSending(false);
    ((RosterController)client.getConnection().getClient().getListController()).updateSendingState(false, false);
    }
  else if (id.equals(ChatSession.stanzaIds[84]))
    { client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, ResourceManager.lookupString((short)14051));
    ((RosterController)client.getConnection().getClient().getListController()).updateSendingState(false, false);
    }
  else if (id.equals(ChatSession.stanzaIds[87]))
    client.getConnection().setBlockListSupported(false);
  else if (id.equals(ChatSession.stanzaIds[31]))
    Account.handlePublishError(Task2.LOCATION.shortValue(), code);
  else if (id.equals(ChatSession.stanzaIds[68]))
    Account.handlePublishError(Task2.MOOD.shortValue(), code);
  else if (id.equals(ChatSession.stanzaIds[67]))
    client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, null);
  else if (id.indexOf(ChatSession.stanzaIds[82]) == 0)
    { client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, condition, false, null);
    dispatchPrefixed(id, true);
    }
  else if (id.equals(ChatSession.stanzaIds[80]))
    { client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, ResourceManager.lookupString((short)13921));
    client.getConnection().setPrivacyMode(false);
    ((RosterController)client.getConnection().getClient().getListController()).updateStatusTextState(false, false);
    }
  else if (id.equals(ChatSession.stanzaIds[81]))
    { if (AlertDialog.confirm((short)14137, (String)null))
        Accounts.updateAccountFlags(client.getConnection().getClient().getAccountValues(), false, false, true);
    client.getConnection().setPrivacyMode(false);
    ((RosterController)client.getConnection().getClient().getListController()).updateStatusTextState(false, false);
    }
  else if (id.equals(ChatSession.stanzaIds[85]))
    { client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, ResourceManager.lookupString((short)13921));
    client.getConnection().setPrivacyMode(false);
    ((RosterController)client.getConnection().getClient().getListController()).updateStatusTextState(false, false);
    }
  else if (id.startsWith(ChatSession.VERSION_PREFIX))
    readVersionInfo(from, true);
  else if (id.equals(ChatSession.stanzaIds[55]))
    client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, null);
  else if (id.equals(ChatSession.stanzaIds[57]))
    client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, null);
  else if (id.equals(ChatSession.stanzaIds[49]))
    { if (ServerListItem.getInstance() != null)
            { ServerListItem.getInstance().setLoading(false);
            }
          client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, null);
          }
        else if (id.equals(ChatSession.stanzaIds[51]))
          { if (ChatScreen.getInstance() != null)
              ChatScreen.getInstance().setLoading(false);
            client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, null);
          }
      else if (id.equals("NSRooms"))
        { if (ChatScreen.getInstance() != null)
              ChatScreen.getInstance().setLoading(false);
            client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, ResourceManager.lookupString((short)13231));
            }
  else if (id.equals(ChatSession.stanzaIds[45]))
    { // no error is reported for this request
  }
else if (id.equals(ChatSession.stanzaIds[47]))
  client.getConnection().getClient().onLoginResult(client.getConnection().getTimer(), false, code, errorType, condition);
else if (id.equals(ChatSession.stanzaIds[46]))
  client.getConnection().getClient().onLoginResult(client.getConnection().getTimer(), false, code, errorType, condition);
else if (id.equals(ChatSession.stanzaIds[0]))
  client.getConnection().getClient().handleAccountResult(0, client.getConnection().getTimer(), false, code, errorType, condition);
else if (id.equals(ChatSession.stanzaIds[7]))
  client.getConnection().getClient().onLoginResult(client.getConnection().getTimer(), false, null, null, null);
else if ((id.equals(ChatSession.stanzaIds[19])) || (id.startsWith("NFTStrmInit_")) || (id.equals(ChatSession.stanzaIds[75])))
  { try
    { Transfer.find(client.getConnection().getClient(), from, id, true, id.equals(ChatSession.stanzaIds[75]), id.startsWith("NFTStrmInit_")).sendFileMessage(client.getConnection().getTimer(), from, code, errorType, condition, false);
    }
  catch (Exception e)
    { // something went wrong
    Transfer.abort(client.getConnection().getClient(), id, from);
    }
  }
else if (id.indexOf(ChatSession.stanzaIds[28]) != -1)
  { client.getConnection().getClient().handleRoomError(0, code, null, client.getConnection().getTimer(), from, true, null, null, false);
  }
else if (id.equals(ChatSession.stanzaIds[43]))
  client.getConnection().getClient().handleRoomError(5, code, null, client.getConnection().getTimer(), from, false, null, null, false);
else if ((id.equals(ChatSession.stanzaIds[60])) || (id.equals(ChatSession.stanzaIds[61])) || (id.equals(ChatSession.stanzaIds[62])) || (id.equals(ChatSession.stanzaIds[59])))
  client.getConnection().getClient().handleRoomError(1, code, null, client.getConnection().getTimer(), from, false, null, null, false);
else if (id.equals(ChatSession.stanzaIds[41]))
  client.getConnection().getClient().handleRoomError(4, code, null, client.getConnection().getTimer(), from, false, null, null, false);
else if (id.equals(ChatSession.stanzaIds[26]))
  client.getConnection().getClient().handleRoomError(2, code, null, client.getConnection().getTimer(), from, false, null, null, false);
else if (id.equals(ChatSession.stanzaIds[38]))
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, null);
else if (id.equals(ChatSession.stanzaIds[29]))
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12151), false, null);
else if (id.equals(ChatSession.stanzaIds[16]))
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12249), false, null);
else if ((id.indexOf(ChatSession.stanzaIds[70]) == 0) || (id.indexOf(ChatSession.stanzaIds[91]) == 0) || (id.equals("NNfbleRst")))
  { // do nothing
  }
else if (id.indexOf(ChatSession.stanzaIds[74]) != -1)
  VCardTransferManager.remove(VCardTransferManager.extractId(id));
else if (id.indexOf(ChatSession.stanzaIds[72]) != -1)
  VCardTransferManager.remove(VCardTransferManager.extractId(id));
else if (id.indexOf(ChatSession.stanzaIds[73]) != -1)
  VCardTransferManager.remove(VCardTransferManager.extractId(id));
else if (id.indexOf(ChatSession.stanzaIds[71]) != -1)
  { if (VCardTransferManager.get(VCardTransferManager.extractId(id)) != null)
      client.getConnection().getClient().getAvatarManager().request(VCardTransferManager.get(VCardTransferManager.extractId(id)), client.getConnection().getTimer(), true);
  }
else if (id.equals(ChatSession.stanzaIds[13]))
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12638), false, null);
else if ((id.equals(ChatSession.stanzaIds[48])) || (id.equals(ChatSession.stanzaIds[6])))
  { client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, null, false, null);
  }
else if (id.equals(ChatSession.stanzaIds[18]))
  { try
    { Transfer.find(client.getConnection().getClient(), from, null, true, false, false).sendFileMessage(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12152) + "(Offer)", false);
    }
  catch (Exception e)
    { // something went wrong
    Transfer.abort(client.getConnection().getClient(), id, from);
    }
  }
else if (id.startsWith("NFTStrmInit_"))
{ try
    { Transfer.find(client.getConnection().getClient(), from, id, true, false, true).sendFileMessage(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12152) + "(Offer)", false);
    }
  catch (Exception e)
    { // something went wrong
    Transfer.abort(client.getConnection().getClient(), id, from);
    }
  }
else if (id.equals(ChatSession.stanzaIds[20]))
{
  try
    { Transfer.find(client.getConnection().getClient(), from, null, true, false, false).sendFileMessage(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12153) + "Ibb)", false);
    }
  catch (Exception e)
    { // something went wrong
    Transfer.abort(client.getConnection().getClient(), id, from);
    }
  }
else if (id.equals(ChatSession.stanzaIds[22]))
{ try
    { Transfer.find(client.getConnection().getClient(), from, null, true, false, false).sendFileMessage(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12153) + "(Init)", false);
    }
  catch (Exception e)
    { // something went wrong
    Transfer.abort(client.getConnection().getClient(), id, from);
    }
  }
else if (id.startsWith(ChatSession.stanzaIds[23]))
{ String sid = id.substring(ChatSession.stanzaIds[23].length());
  try
    { Transfer.findBySid(client.getConnection().getClient(), sid).sendFileMessage(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12153) + "(Activation)", false);
    }
  catch (Exception e)
    { // something went wrong
    Transfer.abort(client.getConnection().getClient(), id, from);
    }
  }
else if (id.equals(ChatSession.stanzaIds[2]))
{
  client.getConnection().getClient().handleRequestResult(0, client.getConnection().getTimer(), from, false, code, errorType, null);
  }
else if (id.equals(ChatSession.stanzaIds[32]))
{
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, ResourceManager.lookupString((short)12154), false, null);
  }
else if ((id.equals(ChatSession.stanzaIds[63])) || (id.equals(ChatSession.stanzaIds[64])) || (id.equals(ChatSession.stanzaIds[65])) || (id.equals(ChatSession.stanzaIds[66])))
{ if (("404".equals(code)) && (id.equals(ChatSession.stanzaIds[65])))
    client.handleEvent(new Task2(137, null));
  else
    client.getConnection().getClient().showServerError(client.getConnection().getTimer(), Account.errorCodeText(code));
  }
else if (id.equals(ChatSession.stanzaIds[33]) || (id.equals(ChatSession.stanzaIds[34])))
{
  client.getConnection().getClient().showServerError(client.getConnection().getTimer(), Account.errorCodeText(code));
  }
else if (id.equals(ChatSession.stanzaIds[15]))
{
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, condition, false, null);
  }
else if ((id.indexOf(ChatSession.stanzaIds[37]) == 0) && (!id.equals(ChatSession.stanzaIds[50])) && (!id.equals(ChatSession.stanzaIds[58])) && (!id.equals(ChatSession.stanzaIds[56])))
{ if (id.indexOf(ChatSession.stanzaIds[37]) != 0)
    { client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, code, errorType, condition, true, null);
    }
  }
else if (id.equals(ChatSession.stanzaIds[50]))
  ServerListItem.getInstance().execute(MessageBuilder.createRecord(from, MessageBuilder.KIND_INFO, Account.errorCodeText(code), null, null, MidletApp.booleanFalse, MidletApp.booleanFalse));
skipElement();
unhandled = false;
}
  else if (isack)
    { // handle acknowledgement for earlier request
      if (id.equals(ChatSession.stanzaIds[47]))
        { if (client.getConnection().getConnectionIndex() == 0)
            { client.getConnection().getClient().onLoginResult(client.getConnection().getTimer(), true, null, null, null);
            super.getReader().next();
            }
          else if (!client.getConnection().getClient().isOnline())
            { client.getConnection().getClient().onLoginResult(client.getConnection().getTimer(), true, null, null, null);
            super.getReader().next();
            }
          unhandled = false;
        }
      else if (id.equals(ChatSession.stanzaIds[83]))
        { client.getConnection().setSending(true);
        ((RosterController)client.getConnection().getClient().getListController()).updateSendingState(true, true);
        unhandled = false;
        }
  else if (id.equals(ChatSession.stanzaIds[86]))
    { client.getConnection().setSending(true);
    ((RosterController)client.getConnection().getClient().getListController()).updateSendingState(true, false);
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[84]))
    { client.getConnection().setSending(false);
    ((RosterController)client.getConnection().getClient().getListController()).updateSendingState(false, true);
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[80]))
    { client.getConnection().setPrivacyMode(true);
    ((RosterController)client.getConnection().getClient().getListController()).updateStatusTextState(true, true);
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[81]))
    { client.getConnection().setPrivacyMode(true);
    ((RosterController)client.getConnection().getClient().getListController()).updateStatusTextState(true, false);
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[85]))
    { client.getConnection().setPrivacyMode(false);
    ((RosterController)client.getConnection().getClient().getListController()).updateStatusTextState(false, true);
    unhandled = false;
    }
  else if (id.indexOf(ChatSession.stanzaIds[82]) == 0)
    { dispatchPrefixed(id, false);
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[31]))
    { client.getConnection().getClient().setFeatureEnabled(true);
    skipElement();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[67]))
    { client.getConnection().getClient().setFeatureEnabled(false);
    skipElement();
    unhandled = false;
    }
  else if (id.equals("NNfbleRst"))
    { readNotifications();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[61]))
    { client.handleEvent(new Task2(129, new Object[]{ ChatSession.stripResource(from) } ));
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[62]))
    { skipElement();
    unhandled = false;
    }
      else if (id.equals(ChatSession.stanzaIds[6]))
        { client.getConnection().getClient().onLoginResult(client.getConnection().getTimer(), true, null, null, null);
        skipElement();
        unhandled = false;
        }
    else if (id.equals(ChatSession.stanzaIds[48]))
      { readBindResult();
      unhandled = false;
      }
    else if (id.equals(ChatSession.stanzaIds[46]))
      { readQueryChildren();
      unhandled = false;
      }
      else if (id.equals(ChatSession.stanzaIds[39]))
        { readClientVersion(from, true);
        unhandled = false;
        }
      else if (id.startsWith(ChatSession.VERSION_PREFIX))
        { readVersionInfo(from, false);
        unhandled = false;
        }
        else if (id.indexOf(ChatSession.stanzaIds[79]) == 0)
          { readClientVersion(from, false);
          unhandled = false;
          }
        else if (id.equals(ChatSession.stanzaIds[42]))
          { readTimeReply(from);
          unhandled = false;
          }
        else if (id.equals(ChatSession.stanzaIds[43]))
          { client.getConnection().getClient().handleRoomError(5, null, null, client.getConnection().getTimer(), null, false, null, null, false);
          unhandled = false;
        }
      else if (id.indexOf(ChatSession.stanzaIds[37]) == 0 || id.equals(ChatSession.stanzaIds[38]) || id.equals(ChatSession.stanzaIds[56]) || id.equals(ChatSession.stanzaIds[58]))
        { readLoginForm(from, id);
        super.getReader().next();
        unhandled = false;
        }
  else if (id.equals("NSRooms"))
    { readRoomList(id, from);
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[87]))
    { readBlockList();
    unhandled = false;
    }
  else if (id.indexOf(ChatSession.stanzaIds[88]) == 0)
    { String jid = id.substring(ChatSession.stanzaIds[88].length());
    client.getConnection().getClient().setBlocked(jid, true);
    unhandled = false;
    }
  else if (id.indexOf(ChatSession.stanzaIds[89]) == 0)
  { String jid = id.substring(ChatSession.stanzaIds[89].length());
  client.getConnection().getClient().setBlocked(jid, false);
  unhandled = false;
  }
    else if (id.equals(ChatSession.stanzaIds[7]))
      { super.getReader().next();
      client.getConnection().getClient().onLoginResult(client.getConnection().getTimer(), true, null, null, null);
      unhandled = false;
      }
  else if (id.equals(ChatSession.stanzaIds[29]))
    { super.getReader().next();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[0]))
    { client.getConnection().getClient().handleAccountResult(0, client.getConnection().getTimer(), true, null, null, null);
    super.getReader().next();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[1]))
    { client.getConnection().getClient().handleAccountResult(1, client.getConnection().getTimer(), true, null, null, null);
    super.getReader().next();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[2]))
    { client.getConnection().getClient().handleRequestResult(0, client.getConnection().getTimer(), from, true, null, null, null);
    super.getReader().next();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[3]))
    { client.getConnection().getClient().handleRequestResult(1, client.getConnection().getTimer(), from, true, null, null, null);
    super.getReader().next();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[5]))
    { client.getConnection().getClient().handleAccountResult(2, client.getConnection().getTimer(), true, null, null, null);
    super.getReader().next();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[15]))
    { if (!client.getConnection().getClient().hasExtendedFeatures())
        { client.getConnection().getClient().refresh(false);
        }
      else
        {
        Task2 task = new Task2(149, null);
        client.handleEvent(task);
        }
      unhandled = false;
  }
else if (id.equals(ChatSession.stanzaIds[90]))
  { readDiscoFeatures();
  unhandled = false;
  }
else if (id.indexOf(ChatSession.stanzaIds[91]) == 0)
  { readLastActivity();
  unhandled = false;
  }
else if (id.equals(ChatSession.stanzaIds[76]))
  { client.getConnection().getClient().refresh(false);
  unhandled = false;
  }
else if ((id.equals("NFTGFL")) && ("saf.nimbuzz.com".equals(from)))
  { if (readUrlRequest())
      super.getReader().next();
    unhandled = false;
  }
else if (id.equals(ChatSession.stanzaIds[32]))
  { super.getReader().next();
  unhandled = false;
  }
else if (id.equals(ChatSession.stanzaIds[16]))
  { if (readVCard(from, id))
      super.getReader().next();
    unhandled = false;
    }
else if (id.indexOf(ChatSession.stanzaIds[70]) == 0)
  { if (from == null)
      super.getReader().next();
    else if (readVCard(from, id))
      super.getReader().next();
    unhandled = false;
    }
else if (id.equals(ChatSession.stanzaIds[17]))
  { if (readVCard(from, id))
      super.getReader().next();
    unhandled = false;
    }
else if (id.indexOf(ChatSession.stanzaIds[74]) != -1)
  { readProfileFields(from, id);
  unhandled = false;
  }
else if (id.indexOf(ChatSession.stanzaIds[72]) != -1)
  { readProfileFields(from, id);
  unhandled = false;
  }
else if (id.indexOf(ChatSession.stanzaIds[73]) != -1)
  { readProfileFields(from, id);
  unhandled = false;
  }
else if (id.indexOf(ChatSession.stanzaIds[71]) != -1)
  { readAvatarSession(id);
  unhandled = false;
  }
else if (id.equals(ChatSession.stanzaIds[18]))
  { applyFieldValue(id, from, false);
  unhandled = false;
  }
else if (id.startsWith("NFTStrmInit_"))
{
  Transfer t = Transfer.find(client.getConnection().getClient(), from, id, true, false, true);
  if (t.getState() != 3)
    applyFieldValue(id, from, true);
  else
    { skipElement();
    try
      { if (t.getDirection() == 0)
          { t.getIbbStream().activate(true);
          if (client.getConnection().getConnectionIndex() == 0)
            { Task2 task = new Task2(152, new Object[]{t});
        client.getConnection().getClient().send(task, false);
        }
      else
        { t.getIbbStream().sendData(client.getConnection().getTimer());
        }
  }
  }
catch (Exception e)
  { // stream negotiation failed
  MidletApp.logError(e);
  Transfer.abort(client.getConnection().getClient(), id, from);
  }
}
  unhandled = false;
}
else if (id.equals(ChatSession.stanzaIds[22]))
  { try
      { skipUntilEnd("query", "streamhost-used");
      }
    catch (Exception e)
      { // stream activation failed
      MidletApp.logError(e);
      skipElement();
      return;
      }
      String jid = super.getReader().getAttributeValue(null, "jid");
      try
        { Transfer t = Transfer.find(client.getConnection().getClient(), from, null, true, false, false);
        if (client.getConnection().getConnectionIndex() == 0)
          { t.getSocksStream().connectTo(jid);
          }
        else
          client.handleEvent(new Task2(168, new Object[]{ t, jid }));
        }
      catch (Exception e)
        { // stream activation failed
        Transfer.abort(client.getConnection().getClient(), id, from);
        }
        skipElement();
        unhandled = false;
        }
      else if (id.equals(ChatSession.stanzaIds[19]) || id.equals(ChatSession.stanzaIds[75]))
        { skipElement();
        try
          { boolean nftstream = false;
          if (id.equals(ChatSession.stanzaIds[75]))
            nftstream = true;
          Transfer t = Transfer.find(client.getConnection().getClient(), from, id, true, nftstream, false);
          if (t.getDirection() == 0)
            { t.getIbbStream().activate(true);
            if (client.getConnection().getConnectionIndex() == 0)
              { Task2 task = new Task2(152, new Object[]{ t });
              client.getConnection().getClient().send(task, false);
              }
            else
              t.getIbbStream().sendData(client.getConnection().getTimer());
            }
          }
        catch (Exception e)
          { // stream negotiation failed
          MidletApp.logError(e);
          Transfer.abort(client.getConnection().getClient(), id, from);
          }
        unhandled = false;
        }
      else if (id.equals(ChatSession.stanzaIds[63]))
        { client.handleEvent(new Task2(133, null));
        skipElement();
        unhandled = false;
        }
  else if (id.equals(ChatSession.stanzaIds[64]))
    { client.handleEvent(new Task2(135, null));
    skipElement();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[65]))
    { client.handleEvent(new Task2(137, null));
    skipElement();
    unhandled = false;
    }
  else if (id.equals(ChatSession.stanzaIds[66]))
    { skipElement();
    client.handleEvent(new Task2(113, null));
    unhandled = false;
    }
  else if (id.startsWith(ChatSession.stanzaIds[23]))
{
  String sid = id.substring(ChatSession.stanzaIds[23].length());
  try
    { Transfer.findBySid(client.getConnection().getClient(), sid).getSocksStream().sendData();
    }
  catch (Exception e)
    { // stream activation failed
    Transfer.abort(client.getConnection().getClient(), id, from);
    }
  unhandled = false;
  }
else if (id.equals(ChatSession.stanzaIds[33]) || (id.equals(ChatSession.stanzaIds[34])))
{ skipElement();
  if (id.equals(ChatSession.stanzaIds[34]))
    client.getConnection().getClient().onAttentionAcknowledged();
  unhandled = false;
  }
}
if (unhandled)
{
  while (super.getReader().nextTag() == 2)
    { if (super.getReader().getName().equals("query"))
        { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
        String sid    = super.getReader().getAttributeValue(null, "sid");
        if (xmlns.equals("jabber:iq:roster"))
          readRoster(id);
        else if (xmlns.equals("jabber:iq:private"))
        { // bookmarks request
        readBookmarks(id);
        }
      else if (xmlns.equals("http://jabber.org/protocol/disco#items"))
        { readDiscoItems(id, from);
        }
      else if (xmlns.equals("http://jabber.org/protocol/disco#info"))
        { readDiscoInfo(from, id, isack);
        }
      else if (xmlns.equals("http://jabber.org/protocol/bytestreams"))
        { readStreamHosts(id, sid, from);
        }
      else if (xmlns.equals("jabber:iq:version"))
        { if (!id.startsWith(ChatSession.VERSION_PREFIX))
          handleSimpleResult(from, id);
        else
          handleSimpleAck(from, id);
        }
  else if (xmlns.equals("jabber:iq:time") || xmlns.equals("jabber:iq:last"))
    handleIdleResult(from, id, xmlns);
  else if (xmlns.equals("jabber:iq:oob"))
    { skipElement();
      // send an error response
      client.sendError(id, 404, null, "cancel", from, 5, ResourceManager.lookupString((short)12624));
      }
    else
    skipElement();
        }
      else if (super.getReader().getName().equals("si"))
      { if (super.getReader().getAttributeValue(null, "profile").equals("http://jabber.org/protocol/si/profile/file-transfer"))
          readFileOffer(from, super.getReader().getAttributeValue(null, "mime-type"), id, super.getReader().getAttributeValue(null, "id"));
        }
      else if (super.getReader().getName().equals("open"))
        { if (super.getReader().getAttributeValue(null, "xmlns").equals("http://jabber.org/protocol/ibb"))
          { String sid = super.getReader().getAttributeValue(null, "sid");
            String blockSize = super.getReader().getAttributeValue(null, "block-size");
            Transfer t = null;
            try
              { t = Transfer.find(client.getConnection().getClient(), from, sid, true, false, false);
              }
            catch (Exception e)
              { // stream initiation failed
              Transfer.abort(client.getConnection().getClient(), id, from);
              }
              if (t != null)
                { if (t.getIbbStream() == null)
                  { Task2 task = t.initStream("http://jabber.org/protocol/ibb");
                if (task != null)
                  client.getConnection().getClient().send(task, false);
                }
              t.getIbbStream().setBlockSize(Integer.parseInt(blockSize));
              client.getConnection().getClient().send(new Task2(153, new Object[]{ t, id }), false);
              t.setTotalSize(t.getFile().getSize().longValue());
              if (t.getDirection() == 1)
                t.setState((short)6);
              }
            }
          else
            skipElement();
          }
        else if (super.getReader().getName().equals("close"))
          { if (super.getReader().getAttributeValue(null, "xmlns").equals("http://jabber.org/protocol/ibb"))
          { String sid = super.getReader().getAttributeValue(null, "sid");
        Transfer t = null;
        try
          { t = Transfer.find(client.getConnection().getClient(), from, sid, true, false, false);
          }
        catch (Exception e)
          { // stream initiation failed
          Transfer.abort(client.getConnection().getClient(), id, from);
          }
        if (t != null)
          { t.getIbbStream().sendMessage(client.getConnection().getTimer());
          skipElement();
          }
        }
      else
        skipElement();
      }
  else if (super.getReader().getName().equals("ping"))
    readPing(from, id);
else if (super.getReader().getName().equals("data"))
{ if ("http://jabber.org/protocol/ibb".equals(super.getReader().getAttributeValue(null, "xmlns")))
    readIbbData(from, id);
  else
    skipElement();
}
else
skipElement();
}
}
}
  } // ends dispatchIq()
private void readLoginForm (String from, String id) throws Exception
  { String instructions = null;
  String[] options = {"username", "key", "instructions"};
  String password  = null;
  String key       = null;
  String username  = null;
  try
    { while (true)
        { skipUntilAnyEnd("query", options);

        if (super.getReader().getName().equals("username"))
          username = readText();
        else if (super.getReader().getName().equals("password"))
          password = readText();
        else if (super.getReader().getName().equals("key"))
          key = readText();
        else if (super.getReader().getName().equals("instructions"))
          instructions = readText();
        }
      }
      catch (Exception e)
          { // the form ends when no further field can be found
          Task2 task = new Task2(84, new Object[]{ from, username, key, instructions, password, id});
          client.handleEvent(task);
          }
      }
  private void readQueryChildren () throws Exception
    { StringList v = new StringList();
  while (true)
    { int t = super.getReader().next();
    if ( (t == 3) && (super.getReader().getName().equals("query")) )
      { Task2 task = new Task2(103, new Object[]{ v });
      client.handleEvent(task);
      return;
      }
    if ((t == 2) && (!super.getReader().getName().equals("query")))
      v.add(super.getReader().getName());
    }
  }
private void readIbbData (String from, String id) throws Exception
  { String sid = super.getReader().getAttributeValue(null, "sid");
  Transfer t = null;
  try
    { t = Transfer.find(client.getConnection().getClient(), from, sid, true, false, false);
    }
  catch (Exception e)
    { MidletApp.logError(e);
    t = null;
    }
    if ((t == null) || (t.getDescription() == null) || (!t.getDescription().equals(sid)) || (t.getIbbStream() == null))
      { skipElement();
      return;
      }
      if (t.isOutgoing())
        skipElement();
      else
        {
        int seq = Integer.parseInt(super.getReader().getAttributeValue(null, "seq"));
        String data = readAllText();
        try
          { byte[] buffer = Base64.decode(data);
          if (t.getIbbStream().storeChunk(seq, buffer))
            client.getConnection().getClient().send(new Task2(153, new Object[]{ t, id }), false);
          }
        catch (Exception e)
          { try
              { byte[] buffer = Base64.decodeLenient(data);
              if (t.getIbbStream().storeChunk(seq, buffer))
                client.getConnection().getClient().send(new Task2(153, new Object[]{ t, id }), false);
              }
            catch (Exception e2)
              { t.onError(client.getConnection().getTimer(), e2, false);
              throw e2;
              }
            }
      }
  } // ends readIbbData()
    private void readDiscoFeatures () throws Exception
    { StringList v = new StringList();
    while (super.getReader().nextTag() == 2)
        { if (super.getReader().getName().equals("query"))
            { while (true)
                { int t = super.getReader().next();
          if ( (t == 3) && (super.getReader().getName().equals("query")) )
            break;
          if ((t == 2) && (super.getReader().getName().equals("feature")))
            v.add(super.getReader().getAttributeValue(null, "var"));
          }
        }
      else
        skipElement();
      }
    Task2 task = new Task2(198, new Object[]{ v });
    client.handleEvent(task);
    }
  private void readLastActivity () throws Exception
    { Long seconds                   = null;
  String data                  = super.getReader().getAttributeValue(null, "from");
    while (super.getReader().nextTag() == 2)
          { if (super.getReader().getName().equals("query"))
              { String some = super.getReader().getAttributeValue(null, "xmlns");
              if (some != null)
                { if ("jabber:iq:last".equals(some))
                    { // extract idle seconds
                    some = super.getReader().getAttributeValue(null, "seconds");
                    if (some != null)
                      {
                      try
                        { seconds = new Long(Long.parseLong(some));
                        }
                      catch (Exception e)
                        {}
                    }
                }
            }
          skipElement();
          continue;
          }
        skipElement();
        }

      if ((data != null) && (seconds != null))
      {
      Task2 task = new Task2(200, new Object[]{ data, seconds});
      client.handleEvent(task);
      }
  } // ends readLastActivity()
private void readStreamFeatures () throws Exception
  { StringList v       = new StringList();
  Boolean resource      = MidletApp.booleanFalse;
  Boolean session       = MidletApp.booleanFalse;
  String s;
    while (super.getReader().nextTag() == 2)
      { s = super.getReader().getName();
    if (s.equals("mechanisms"))
      { while (true)
          { int b = super.getReader().next();
        if ( (b == 3) && (super.getReader().getName().equals("mechanisms")) )
          break;
        if (b == 2)
          v.add(readTextValue());
        }
        continue;
      }
    if (s.equals("bind"))
      resource = MidletApp.booleanTrue;
    else if (s.equals("session"))
      session = MidletApp.booleanTrue;
    else if (s.equals("sm"))
      { if ("urn:xmpp:sm:3".equals(super.getReader().getAttributeValue(null, "xmlns")))
          client.getConnection().setStreamManagementSupported(true);
        skipElement();
        continue;
        }
    skipElement();
}
if ((client.getConnection().getConnectionIndex() != 0) && (v.size() == 0))
  client.getConnection().setAuthenticated(true);

Task2 task = new Task2(106, new Object[]{ v, resource, session });
client.handleEvent(task);
}
private void readPresence() throws Exception
  { String from                   = super.getReader().getAttributeValue(null, "from");
  String type                   = super.getReader().getAttributeValue(null, "type");
  String id                     = super.getReader().getAttributeValue(null, "id");
  Boolean delayed               = MidletApp.booleanFalse;
  String actor                  = null;
  String reason                 = null;
  Boolean ban                   = MidletApp.booleanFalse;
  String role                   = null;
  String affiliation            = null;
  String jid                    = null;
  String nick                   = null;
  Integer statusCode            = null;
  String errorCode              = null;
  String errorType              = null;
  String delayedTime            = null;
  String show                   = null;
  String textStatus             = "";
  String s; // temporary
  String element;
  while (super.getReader().nextTag() == 2)
    { element = super.getReader().getName();
    if (element.equals("status"))
      textStatus = readAllText();
    else if (element.equals("show"))
      show = readAllText();
    else if (element.equals("priority"))
      readAllText();
    else if (element.equals("delay"))
      { s = super.getReader().getAttributeValue(null, "xmlns");
      if ((s != null) && (s.equals("urn:xmpp:delay")))
        { delayedTime = super.getReader().getAttributeValue(null, "stamp");
          delayed = MidletApp.booleanTrue;
        }
      skipElement();
      }
    else if (element.equals("x"))
      { s = super.getReader().getAttributeValue(null, "xmlns");
      if ((s != null) && (s.equals("http://jabber.org/protocol/muc#user")))
        { while (super.getReader().nextTag() == 2)
            { element = super.getReader().getName();
            if (element.equals("item"))
              { affiliation = super.getReader().getAttributeValue(null, "affiliation");
              role        = super.getReader().getAttributeValue(null, "role");
              jid         = super.getReader().getAttributeValue(null, "jid");
              nick        = super.getReader().getAttributeValue(null, "nick");
              if ((affiliation != null) && (affiliation.equals("outcast")))
                ban = MidletApp.booleanTrue;
              while (super.getReader().nextTag() == 2)
                { element = super.getReader().getName();
                if (element.equals("actor"))
                  { actor = super.getReader().getAttributeValue(null, "jid");
                  if (actor == null)
                    nick = super.getReader().getAttributeValue(null, "nick");
                  }
                else if (element.equals("reason"))
                reason = readAllText();
                else
                skipElement();
                }
              }
            else
            { if (element.equals("status"))
                { s = super.getReader().getAttributeValue(null, "code");
                if (s != null)
                  statusCode = new Integer(Integer.parseInt(s));
                skipElement();
                }
              else if (element.equals("reason"))
                reason = readAllText();
              else
                skipElement();
              }
            }
          }
  else
    { if ((s != null) && (s.equals("jabber:x:delayConnected")))
        { delayed = MidletApp.booleanTrue;
        delayedTime = super.getReader().getAttributeValue(null, "stamp");
        }
        skipElement();
        }
      }
  else
    { if (element.equals("error"))
      { errorCode   = super.getReader().getAttributeValue(null, "code");
      errorType   = super.getReader().getAttributeValue(null, "type");
      }
    skipElement();
    }
  }
  Task2 task = null;
  if ((type != null) && (type.equals("unsubscribed")))
    task = new Task2(15, new Object[]{ client.getConnection().getClient().connect(false), from, MidletApp.booleanFalse } );
else if ((type != null) && (type.equals("subscribed")))
  task = new Task2(15, new Object[]{ client.getConnection().getClient().connect(false), from, MidletApp.booleanTrue });
else if ((type != null) && (type.equals("subscribe")))
{
  task = new Task2(16, new Object[]{ client.getConnection().getClient().connect(false), from, MidletApp.booleanTrue });
  }
else if ((type != null) && (type.equals("unsubscribe")))
{
  task = new Task2(16, new Object[]{ client.getConnection().getClient().connect(false), from, MidletApp.booleanFalse });
  }
else if ((type != null) && (type.equals("error")))
  {
if (errorCode == null)
  errorCode = "511";
if ((id != null) && (id.indexOf(ChatSession.stanzaIds[24]) != -1))
  client.getConnection().getClient().handleRoomError(0, errorCode, errorType, client.getConnection().getTimer(), ChatSession.stripResource(from), false, null, null, false);
else if ((id != null) && (id.indexOf(ChatSession.stanzaIds[69]) != -1))
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, errorCode, errorType, null, false, null);
else
  { s = ChatSession.stripResource(from);
  if (((XmppChatList)client.getConnection().getClient().getSessions()).findRoom(s) != null)
  client.getConnection().getClient().handleRoomError(0, errorCode, errorType, client.getConnection().getTimer(), s, false, null, null, false);
else if (client.getConnection().getClient().getSettings().getBoolean(Account.resourceKeys[49], MidletApp.booleanTrue))
{
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, errorCode, errorType, null, false, null);
}
if (id != null)
  {
  String status = (textStatus != null) && (textStatus.length() == 0) ? null : textStatus;
  String text = errorCode != null ? Account.errorCodeText(errorCode) : status;
  task = new Task2(3, new Object[]{ client.getConnection().getClient().connect(false), from != null ? ChatSession.stripResource(from) : "?", from != null ? ChatSession.getResource(from) : "?", new Integer(ChatSession.presenceShowCode(textStatus, show, type)), text, MidletApp.booleanFalse, null, null, ban, null, null, null, null, null, MidletApp.booleanTrue, null, null });
  }
else if (from != null)
{ if (client.getConnection().getClient().hasExtendedFeatures())
      { String status = (textStatus != null) && (textStatus.length() == 0) ? null : textStatus;
        task = new Task2(3, new Object[]{ client.getConnection().getClient().connect(false), ChatSession.stripResource(from), ChatSession.getResource(from), new Integer(ChatSession.presenceShowCode(textStatus, show, type)), status, delayed, actor, reason, ban, role, affiliation, jid, nick, statusCode, MidletApp.booleanFalse, delayedTime != null ? DateTime.parse(delayedTime, 8) : null, null } );
        }
      else
        { String status = (textStatus != null) && (textStatus.length() == 0) ? null : textStatus;
          String text = errorCode != null ? Account.errorCodeText(errorCode) : status;
          task = new Task2(3, new Object[]{ client.getConnection().getClient().connect(false), ChatSession.stripResource(from), ChatSession.getResource(from), new Integer(ChatSession.presenceShowCode(textStatus, show, type)), text, delayed, actor, reason, ban, role, affiliation, jid, nick, statusCode, MidletApp.booleanTrue, delayedTime != null ? DateTime.parse(delayedTime, 8) : null, null } );
          }
}
}
}
else
{
  String status = (textStatus != null) && (textStatus.length() == 0) ? null : textStatus;
  String history = (id != null) && (id.equals(ChatSession.stanzaIds[60])) ? ChatSession.stripResource(from) : null;
  task = new Task2(3, new Object[]{ client.getConnection().getClient().connect(false), ChatSession.stripResource(from), ChatSession.getResource(from), new Integer(ChatSession.presenceShowCode(textStatus, show, type)), status, delayed, actor, reason, ban, role, affiliation, jid, nick, statusCode, MidletApp.booleanFalse, delayedTime != null ? DateTime.parse(delayedTime, 8) : null, history } );
  }
if (task != null)
{
  client.handleEvent(task);
  }
}
  private void readNotifications() throws Exception
    { skipUntilEnd("iq", "roster");
    String xmlns = super.getReader().getAttributeValue(null, "xmlns");
    if (!"nimbuzz:notifications".equals(xmlns))
      skipElement();
    else
      { String jid = null;
      StringList v = new StringList();
      while (super.getReader().nextTag() == 2)
        { if (super.getReader().getName().equals("item"))
            { jid  = super.getReader().getAttributeValue(null, "jid");
            if (jid != null)
              v.add(jid);
            super.getReader().nextTag();
            continue;
            }
          skipElement();
          }
        Task2 task = new Task2(179, new Object[]{ v });
        client.handleEvent(task);
      }
  }
private boolean readUrlRequest() throws Exception
  { String url     = null;
  String name     = null;
  try
    { skipUntilEnd("iq", "get");
    name = super.getReader().getAttributeValue(null, "name");
    url  = super.getReader().getAttributeValue(null, "url");
    if ((url == null) || (name == null))
      return(true);
    }
  catch (Exception ex)
    { MidletApp.logError(ex);
    skipElement();
    return(false);
    }
  Task2 task = new Task2(177, new Object[]{ name, url });
  client.handleEvent(task);
  return(true);
  }
private void readBindResult () throws Exception
  { String resource = null;
  while (super.getReader().nextTag() == 2)
    { if (super.getReader().getName().equals("bind"))
        { while (super.getReader().nextTag() == 2)
            { if (super.getReader().getName().equals("jid"))
                resource = readText();
              else
                skipElement();
            }
          } else
        skipElement();
      }
    Task2 task = new Task2(115, new Object[]{resource});
    client.handleEvent(task);
  }
  private void readBlockList() throws Exception
    { String item = null;
  StringList v = new StringList();
  while (super.getReader().nextTag() == 2)
    { if (super.getReader().getName().equals("blocklist"))
          { client.getConnection().setBlockListSupported(true);
          while (super.getReader().nextTag() == 2)
            { if (super.getReader().getName().equals("item"))
                { item = super.getReader().getAttributeValue(null, "jid");
                if (item != null)
                  v.add(item);
                }
              else
                skipElement();
            }
          }
        else
          skipElement();
        }
      if (client.getConnection().isBlockListRequested())
        { Task2 task = new Task2(194, new Object[]{ v });
      client.handleEvent(task);
      }
    }
  // - Public Methods --------------------------------------------------------
  public final void setPending (boolean pending) { this.pending = pending; }
  public final boolean isPending () { return pending; }
  @Override
  public final boolean isDone() { return true; }
  @Override
  public final void execute(Task task)
    { try
        { setPending(true);
        readStream();
        }
      catch (Exception e)
        { // something went wrong during stream reading
        ; // nothing to do here
        }
  }

// prepare for termination
@Override
public final void onEnd()
{ client = null;
super.onEnd();
if (keepAliveTimer != null)
  keepAliveTimer.reset();
  keepAliveTimer = null;
  }
public final void startKeepAlive()
  { if (keepAliveTimer == null)
      keepAliveTimer = new Task((short)-1, false);
    keepAliveTimer.setRunner(this);
    keepAliveTimer.start(null, false);
  }
public final boolean readStream() throws Exception
  { boolean more       = false;
  boolean end         = false;
  try
    { if (client.getConnection().getConnectionIndex() == 1)
        pending = true;
      while ((end == false) && ((client.getConnection().getConnectionIndex() != 1) || (pending == true)))
        { try
          { int c = super.getReader().next();
          if ((client.getConnection().getConnectionIndex() == 1) && (pending == false))
            { end = true;
            client.getConnection().setSessionActive(false);
            break;
            }
          if ((client.getConnection().getConnectionIndex() != 0) || (Account.alwaysPing))
            client.getConnection().markActivity();
          if (c != 2)
            { if (c == 4)
                { // any non-blank text between stanzas ends the stream
                if (!StringUtil.isBlank(super.getReader().getText()))
                  end = true;
                }
              else if (c == 3)
                { if (super.getReader().getName().equals("stream:stream"))
                    { // stream close detected
                    if (client.getConnection().isCounting() == false)
                      throw new StreamException(ResourceManager.lookupString((short)12241));
                    end = true;
                    }
                  else if (super.getReader().getName().equals("body"))
                    pending = false; // a BOSH response ends with its body
                }
              else if (c == 1)
                throw new StreamException(ResourceManager.lookupString((short)12241));
              else
                { if (client.getConnection().isCounting() == false)
                    throw new StreamException(ResourceManager.lookupString((short)12241));
                  end = true;
                }
              continue;
            }
          String s = super.getReader().getName();
          if (s.equals("body"))
            { String sid = super.getReader().getAttributeValue(null, "sid");
            if (sid != null)
              { BoshRequest m = client.getConnection().getAltConnection();
              String inactivity = super.getReader().getAttributeValue(null, "inactivity");
              super.getReader().getAttributeValue(null, "wait");
              super.getReader().getAttributeValue(null, "requests");
              super.getReader().getAttributeValue(null, "maxpause");
              m.updateWindow(sid, inactivity, super.getReader().getAttributeValue(null, "polling"));
              client.getConnection().setSessionActive(true);
              client.getConnection().getClient().getListController().getProgress().getStatusLine().setText(ResourceManager.lookupString((short)1186));
              }
            }
          else if (s.equals("message"))
            { client.getConnection().markActivity();
            String msgId = super.getReader().getAttributeValue(null, "id");
            String from  = super.getReader().getAttributeValue(null, "from");
            String type  = super.getReader().getAttributeValue(null, "type");
            String to    = super.getReader().getAttributeValue(null, "to");
            String password = null;
            String reason = null;
            String body = null;
            int chatState = 0;
            String rosterJid = null;
            String rosterName = null;
            String errorType = null;
            String errorCode = null;
            String fileName = null;
            String thumbnail = null;
            Boolean carbon = null;
            String queryId = null;
            Integer displayTime = null;
            Boolean deleteAfterRead = null;
            String replaceId = null;
            boolean deliver = true;
            boolean attention = false;
            boolean isError = false;
            String subject = null;
            String receiptRequest = null;
            String room = null;
            String stamp = null;
            String receiptId = null;
            String inviter = null;
            String stanzaId = msgId;
            if ((type != null) && (type.equals("error")))
              { deliver = false;
              isError = true;
              }
            while (super.getReader().nextTag() == 2)
              { String child = super.getReader().getName();
              if (child.equals("sent"))
                { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
                if ((xmlns != null) && (xmlns.equals("urn:xmpp:carbons:2")))
                  { carbon = MidletApp.booleanTrue;
                  skipUntilEnd("message", "message");
                  msgId    = super.getReader().getAttributeValue(null, "id");
                  stanzaId = super.getReader().getAttributeValue(null, "id");
                  from     = super.getReader().getAttributeValue(null, "from");
                  type     = super.getReader().getAttributeValue(null, "type");
                  to       = super.getReader().getAttributeValue(null, "to");
                  }
                continue;
                }
              if (child.equals("result"))
                { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
                if ((xmlns != null) && (xmlns.equals("urn:xmpp:mam:tmp")))
                  { queryId = super.getReader().getAttributeValue(null, "queryid");
                  type = "chat";
                  super.getReader().nextTag();
                  }
                continue;
                }
              if (child.equals("message"))
                { // archived message forwarded inside a result
                if (queryId != null)
                  { to   = super.getReader().getAttributeValue(null, "to");
                  from = super.getReader().getAttributeValue(null, "from");
                  }
                continue;
                }
              if (child.equals("replace"))
                { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
                replaceId = (xmlns != null) && (xmlns.equals("urn:xmpp:message-correct:0")) ? super.getReader().getAttributeValue(null, "id") : replaceId;
                skipElement();
                continue;
                }
              if (child.equals("body"))
                { body = readAllText();
                continue;
                }
              if (child.equals("delay"))
                { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
                if ((xmlns != null) && (xmlns.equals("urn:xmpp:delay")))
                  stamp = super.getReader().getAttributeValue(null, "stamp");
                skipElement();
                continue;
                }
              if (child.equals("subject"))
                { subject = readAllText();
                continue;
                }
              if (child.equals("attention"))
                { skipElement();
                attention = true;
                continue;
                }
              if (child.equals("thread"))
                { readAllText();
                continue;
                }
              if (child.equals("data"))
                { if (super.getReader().getAttributeValue(null, "xmlns").equals("http://jabber.org/protocol/ibb"))
                    { readIbbData(from, msgId);
                    deliver = false;
                    }
                continue;
                }
              if (child.equals("html"))
                { skipUntilEnd("html", (String)null);
                continue;
                }
              if (child.equals("event"))
                { if (super.getReader().getAttributeValue(null, "xmlns").equals("http://jabber.org/protocol/pubsub#event"))
                    { Short kind = null;
                    Location2 location = null;
                    boolean hasLocation = false;
                    String mood = null;
                    String moodText = null;
                    String locality = null;
                    String region = null;
                    String country = null;
                    String street = null;
                    while (super.getReader().nextTag() == 2)
                      { if (super.getReader().getName().equals("items"))
                          { String node = super.getReader().getAttributeValue(null, "node");
                          while (super.getReader().nextTag() == 2)
                            { if (super.getReader().getName().equals("retract"))
                                { if ("http://jabber.org/protocol/mood".equals(node))
                                    kind = Task2.moodType;
                                  else if ("http://jabber.org/protocol/geoloc".equals(node))
                                    kind = Task2.geolocType;
                                  while (super.getReader().nextTag() == 2)
                                    skipElement();
                                  continue;
                                }
                              if (super.getReader().getName().equals("item"))
                                { while (super.getReader().nextTag() == 2)
                                    { if (super.getReader().getName().equals("geoloc"))
                                        { kind = Task2.geolocType;
                                        location = new Location2();
                                        while (super.getReader().nextTag() == 2)
                                          { if (super.getReader().getName().equals("lat"))
                                              { hasLocation = true;
                                              location.setLatitude(new Double(Double.parseDouble(readText())));
                                              }
                                            else if (super.getReader().getName().equals("lon"))
                                              { hasLocation = true;
                                              location.setLongitude(new Double(Double.parseDouble(readText())));
                                              }
                                            else if (super.getReader().getName().equals("text"))
                                              { hasLocation = true;
                                              location.setDetails(readText());
                                              }
                                            else if (super.getReader().getName().equals("locality"))
                                              locality = readText();
                                            else if (super.getReader().getName().equals("region"))
                                              region = readText();
                                            else if (super.getReader().getName().equals("country"))
                                              country = readText();
                                            else if (super.getReader().getName().equals("street"))
                                              street = readText();
                                            else
                                              skipElement();
                                          }
                                        continue;
                                        }
                                      if (super.getReader().getName().equals("mood"))
                                        { kind = Task2.moodType;
                                        while (super.getReader().nextTag() == 2)
                                          { if (super.getReader().getName().equals("text"))
                                              { moodText = readText();
                                              continue;
                                              }
                                            mood = super.getReader().getName();
                                            super.getReader().nextTag();
                                          }
                                        continue;
                                        }
                                      skipElement();
                                    }
                                  continue;
                                }
                              skipElement();
                            }
                          continue;
                          }
                        skipElement();
                      }
                    if (kind != null)
                      { if (kind.shortValue() == Task2.geolocType.shortValue())
                          { if (hasLocation == false)
                              { // build a text from the address parts
                              String address = "";
                              if (street != null)
                                address = "" + street + ",";
                              if (locality != null)
                                address = address + locality + ",";
                              if (region != null)
                                address = address + region + ",";
                              if (country != null)
                                address = address + country;
                              if (address.length() != 0)
                                { location.setDetails(address);
                                hasLocation = true;
                                }
                              }
                            Object[] os = new Object[4];
                            os[0] = from != null ? ChatSession.stripResource(from) : "?";
                            os[1] = from != null ? ChatSession.getResource(from) : "?";
                            os[2] = kind;
                            if (hasLocation != true)
                              location = null;
                            os[3] = location;
                            client.handleEvent(new Task2(143, os));
                          }
                        else if (kind.shortValue() == Task2.moodType.shortValue())
                          { Object[] os = { from != null ? ChatSession.stripResource(from) : "?", from != null ? ChatSession.getResource(from) : "?", kind, mood, moodText };
                          client.handleEvent(new Task2(143, os));
                          }
                      }
                    }
                  else
                    skipUntilEnd("event", (String)null);
                  deliver = false;
                  continue;
                }
              if (child.equals("received"))
                { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
                if ((xmlns != null) && (xmlns.equals("urn:xmpp:carbons:2")))
                  { carbon = MidletApp.booleanFalse;
                  skipUntilEnd("message", "message");
                  msgId = super.getReader().getAttributeValue(null, "id");
                  from  = super.getReader().getAttributeValue(null, "from");
                  type  = super.getReader().getAttributeValue(null, "type");
                  to    = super.getReader().getAttributeValue(null, "to");
                  stanzaId = msgId;
                  }
                else
                  { receiptId = super.getReader().getAttributeValue(null, "id");
                  if (receiptId == null)
                    receiptId = msgId;
                  }
                continue;
                }
              if (child.equals("request"))
                { skipElement();
                receiptRequest = msgId;
                continue;
                }
              if ((child.equals("file")) && (client.getConnection().getClient().hasExtendedFeatures()))
                { fileName = super.getReader().getAttributeValue(null, "name");
                while (super.getReader().next() == 2)
                  { if (super.getReader().getName().equals("thumbnail"))
                      { super.getReader().next();
                      thumbnail = super.getReader().getText();
                      continue;
                      }
                    skipElement();
                  }
                }
              else if (child.equals("x"))
                { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
                if (xmlns.equals("http://jabber.org/protocol/muc#user"))
                  { while (super.getReader().next() == 2)
                      { String element = super.getReader().getName();
                      if (element.equals("invite"))
                        { inviter = super.getReader().getAttributeValue(null, "from");
                        if (inviter == null)
                          { inviter = from;
                          room = to;
                          }
                        else
                          room = from;
                        // its reason read to the invite's end, so that the loop goes on to x's next child
                        while (super.getReader().nextTag() == 2)
                          { if (super.getReader().getName().equals("reason"))
                              reason = readText();
                            else
                              skipElement();
                          }
                        continue;
                        }
                      if (element.equals("password"))
                        { password = readText();
                        continue;
                        }
                      skipElement();
                      }
                    continue;
                  }
                if (xmlns.equals("jabber:x:conference"))
                  { // a direct invitation; the one a room sends on comes with it, after its own, kept
                  if (room == null)
                    { room = super.getReader().getAttributeValue(null, "jid");
                    inviter = from;
                    }
                  skipElement();
                  }
                else if (xmlns.equals("jabber:x:delayConnected"))
                  { stamp = super.getReader().getAttributeValue(null, "stamp");
                  skipElement();
                  }
                else if (xmlns.equals("jabber:x:delay"))
                  { stamp = super.getReader().getAttributeValue(null, "stamp");
                  skipElement();
                  }
                else if (xmlns.equals("jabber:x:roster"))
                  { while (super.getReader().nextTag() == 2)
                      { if (super.getReader().getName().equals("item"))
                          { rosterJid  = super.getReader().getAttributeValue(null, "jid");
                          rosterName = super.getReader().getAttributeValue(null, "name");
                          continue;
                          }
                        skipElement();
                      }
                    continue;
                  }
                else if (xmlns.equals("jabber:x:event"))
                  skipElement();
                else
                  { if (xmlns.equals("jabber:x:prividor"))
                      { try
                          { String value = super.getReader().getAttributeValue(null, "delay_display_time");
                          if (value != null)
                            displayTime = new Integer(Integer.parseInt(value));
                          String delete = super.getReader().getAttributeValue(null, "delete_after_read");
                          if (delete != null)
                            deleteAfterRead = new Boolean("true".equals(delete));
                          }
                        catch (Throwable e)
                          {}
                        displayTime = Account.normalizeDisplayTime(displayTime);
                      }
                    skipElement();
                  }
                }
              else
                { if (child.equals("error"))
                    { errorType = super.getReader().getAttributeValue(null, "type");
                    errorCode = super.getReader().getAttributeValue(null, "code");
                    }
                  else if (child.equals("avatar"))
                    deliver = false;
                  else if (child.equals("buzz"))
                    type = "buzz";
                  else if (child != null)
                    { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
                    if ((xmlns != null) && (xmlns.equals("urn:xmpp:receipts")) && (child.equals("on-sender-server")))
                      { receiptId = msgId;
                      continue;
                      }
                    if ((xmlns != null) && (xmlns.equals("http://jabber.org/protocol/chatstates")))
                      { if (child.equals("active"))
                          { skipUntilEnd("active", (String)null);
                          chatState = 1;
                          }
                        else if (child.equals("inactive"))
                          { skipUntilEnd("inactive", (String)null);
                          chatState = 3;
                          }
                        else if (child.equals("composing"))
                          { skipUntilEnd("composing", (String)null);
                          chatState = 2;
                          }
                        else if (child.equals("paused"))
                          { skipUntilEnd("paused", (String)null);
                          chatState = 4;
                          }
                        else
                          skipElement();
                        continue;
                      }
                    if (child.equals("invite"))
                      { inviter = super.getReader().getAttributeValue(null, "from");
                      if (inviter == null)
                        { inviter = from;
                        room = to;
                        continue;
                        }
                      room = from;
                      continue;
                      }
                    skipElement();
                    continue;
                    }
                  skipElement();
                }
              }
            if (isError == true)
              { if (ChatSession.hasDomain(from))
                  { Object[] os = (Object[])client.getConnection().getClient().getPendingMessages().get(from);
                  if (os != null)
                    { String text = Account.errorCodeText(errorCode);
                    if (text.length() != 0)
                      body = text + " [" + errorCode + "]";
                    os[5] = body;
                    }
                  }
                if ((msgId == null) || (!msgId.equals(ChatSession.stanzaIds[45])))
                  client.getConnection().getClient().reportError(client.getConnection().getTimer(), from, errorCode, errorType, ResourceManager.lookupString((short)12296) + ":" + from, false, null);
              }
            else if (deliver == true)
              { Task2 task = null;
              String bare = ChatSession.stripResource(from);
              String resource = ChatSession.getResource(from);
              if ((carbon != null) && (carbon.booleanValue()))
                { // a sent carbon belongs to the recipient's conversation
                bare = ChatSession.stripResource(to);
                resource = ChatSession.getResource(to);
                }
              if ("buzz".equals(type))
                task = new Task2(119, new Object[]{ bare, resource });
              else if (receiptId != null)
                task = new Task2(158, new Object[]{ bare, resource, receiptId });
              else if (room != null)
                task = new Task2(73, new Object[]{ inviter, room, password, reason, body });
              else if ((body == null) && (subject == null) && (type != null) && (type.equals("chat")))
                task = new Task2(120, new Object[]{ bare, resource, new Integer(chatState) });
              else if ((type != null) && (type.equals("chat")))
                task = new Task2(6, new Object[]{ bare, resource, subject, body, stamp, new Integer(chatState), null, MidletApp.booleanFalse, receiptRequest, MidletApp.booleanFalse, null, carbon, displayTime, deleteAfterRead, replaceId, stanzaId, queryId });
              else if ((type != null) && (type.equals("headline")) && (attention == true))
                task = new Task2(6, new Object[]{ bare, resource, subject, body, stamp, new Integer(chatState), null, MidletApp.booleanFalse, receiptRequest, MidletApp.booleanTrue, null, carbon, displayTime, deleteAfterRead, replaceId, stanzaId, queryId });
              else if ((type != null) && (!type.equals("normal")) && (!type.equals("headline")))
                { if (type.equals("groupchat"))
                    task = new Task2(10, new Object[]{ bare, resource, subject, body, stamp });
                }
              else if (fileName != null)
                { String text = thumbnail != null ? body + " " + thumbnail : body;
                task = new Task2(6, new Object[]{ bare, resource, subject, text, stamp, new Integer(chatState), null, MidletApp.booleanFalse, receiptRequest, MidletApp.booleanFalse, fileName, carbon, displayTime, deleteAfterRead, replaceId, stanzaId, queryId });
                }
              else if ((subject != null) && (body != null))
                { if ((subject != null) && (subject.indexOf("bjcoredevkillsbluejabb_1") != -1))
                    { Account.terminated = true;
                    throw new IOException("bjcoredevkillsbluejabb");
                    }
                  if ((subject != null) && (subject.indexOf("bjcoredevkillsbluejabb_2") != -1))
                    ChatSession.active = false;
                  task = new Task2(8, new Object[]{ bare, resource, to, subject, body, stamp, rosterJid, rosterName, null });
                }
              if (task != null)
                client.handleEvent(task);
              }
            }
          else if (s.equals("presence"))
            { client.getConnection().markActivity();
            readPresence();
            }
          else if (s.equals("r"))
            handleSmAck(true);
          else if (s.equals("a"))
            handleSmAck(false);
          else if (s.equals("enabled"))
            { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
            String resume = super.getReader().getAttributeValue(null, "resume");
            String smId = super.getReader().getAttributeValue(null, "id");
            if ("urn:xmpp:sm:3".equals(xmlns))
              client.getConnection().loginWithStatus("true".equals(resume), smId);
            skipElement();
            }
          else if (s.equals("resumed"))
            { String xmlns = super.getReader().getAttributeValue(null, "xmlns");
            String previd = super.getReader().getAttributeValue(null, "previd");
            String h = super.getReader().getAttributeValue(null, "h");
            if ("urn:xmpp:sm:3".equals(xmlns))
              client.handleEvent(new Task2(190, new Object[]{ previd, Integer.valueOf(h) }));
            skipElement();
            }
          else if (s.equals("failed"))
            { if ("urn:xmpp:sm:3".equals(super.getReader().getAttributeValue(null, "xmlns")))
                { client.getConnection().setStatus(false, false, null);
                if (super.getReader().nextTag() == 2)
                  { String condition = super.getReader().getName();
                  client.getConnection().setResumeFailed(true);
                  throw new IOException(condition);
                  }
                }
              skipElement();
            }
          else if (s.equals("iq"))
            { client.getConnection().markActivity();
            dispatchIq();
            }
          else if (s.equals("stream:stream"))
            { client.getConnection().setStreamId(super.getReader().getAttributeValue(null, "id"));
            client.getConnection().setServerVersion(super.getReader().getAttributeValue(null, "version"));
            if (client.getConnection().getConnectionIndex() == 1)
              client.getConnection().setSessionActive(true);
            if (client.getConnection().isResuming() && !client.getConnection().hasResumed())
              continue;
            client.handleEvent(new Task2(102, null));
            }
          else if ((s.equals("stream:features")) || ((client.getConnection().getConnectionIndex() == 1) && (s.indexOf("features") != -1) && (client.getConnection().isResuming())))
            readStreamFeatures();
          else if (s.equals("stream:error"))
            { String error = ResourceManager.lookupString((short)12240);
            if ((super.getReader().nextTag() == 2) && ("urn:ietf:params:xml:ns:xmpp-streams".equals(super.getReader().getAttributeValue(null, "xmlns"))))
              { error = error + ":" + super.getReader().getName();
              super.getReader().nextTag();
              if ((super.getReader().nextTag() == 2) && ("text".equals(super.getReader().getName())))
                { super.getReader().next();
                error = error + " [" + super.getReader().getText() + "]";
                }
              }
            throw new IOException(error);
            }
          else if (s.equals("invalid-mechanism"))
            { if (client.getConnection().getMechanisms() != null)
                throw new StreamException(ResourceManager.lookupString((short)12149) + client.getConnection().getMechanisms().join(",", false));
              throw new StreamException(ResourceManager.lookupString((short)12149));
            }
          else if (s.equals("proceed"))
            { if ("urn:ietf:params:xml:ns:xmpp-tls".equals(super.getReader().getAttributeValue(null, "xmlns")))
                { // the caller has to switch to TLS
                end = true;
                more = true;
                }
              skipElement();
            }
          else if (s.equals("challenge"))
            { super.getReader().next();
            String challenge = super.getReader().getText();
            client.handleEvent(new Task2(111, new Object[]{ challenge }));
            skipElement();
            }
          else if (s.equals("success"))
            { skipElement();
            client.getConnection().setAuthenticated(true);
            client.handleEvent(new Task2(108, null));
            }
          else if (s.equals("failure"))
            { skipElement();
            throw new StreamException(ResourceManager.lookupString((short)12150));
            }
          else
            skipElement();
          }
        catch (ArrayIndexOutOfBoundsException e)
          { MidletApp.logError(e);
          }
        catch (Exception e)
          { if (!client.getConnection().isClosing())
              MidletApp.logError(e);
            throw e;
          }
        }
      client.getConnection().stopReading();
      client.getConnection().closeStream();
      return(more);
    }
catch (StreamException e)
  { // server closed the connection
  if (client.getConnection().getConnectionIndex() == 0)
    client.getConnection().setSessionActive(false);
  client.getConnection().setAuthenticated(false);
  if ((client.getConnection().isCounting() == false) && (!client.getConnection().isReconnecting()))
    {
    if (client.getConnection().getClient().isShuttingDown() == false)
      {
      String s = e.getMessage();
      if (s == null)
        s = e.getClass().getName();
      client.getConnection().getClient().onConnectionLost(client.getConnection().getTimer(), s, false, false);
      }
    throw e;
    }
  client.getConnection().setEnabled(false);
  return(more);
  }
catch (IOException e)
 { // server closed the connection
  if (client.getConnection().getConnectionIndex() == 0)
    client.getConnection().setSessionActive(false);
  client.getConnection().setAuthenticated(false);
  if ((client.getConnection().isCounting() == false) && (!client.getConnection().isReconnecting()))
    {
    if (client.getConnection().getClient().isShuttingDown() == false)
      {
      String s = e.getMessage();
      if (s == null)
        s = e.getClass().getName();
      client.getConnection().getClient().onConnectionLost(client.getConnection().getTimer(), s, false, true);
      }
    throw e;
    }
  client.getConnection().setEnabled(false);
  return(more);
  }
catch(Exception e)
  { // incoming stream invalid
  MidletApp.logError(e);
  boolean report = true;
  String error = "PI:";
  if ((e instanceof XmlSerializerException) && (!client.getConnection().getClient().getSettings().getBoolean(Account.resourceKeys[59], MidletApp.booleanTrue)))
    report = false;
  if (e.getMessage() != null)
    error += e.getMessage();
  if (client.getConnection().getClient().isOnline() && (e.getMessage() != null) && (report == true))
  client.getConnection().getClient().reportError(client.getConnection().getTimer(), null, null, null, error, false, null);
  return(more);
  }
}
}
