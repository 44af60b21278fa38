/*
 * Supplies the instant-messaging module's screens, table lookups and lifecycle hooks to the host
 * through the ChatView interface. Everything hangs on one RosterController field, which readValue
 * creates and pushes as the roster screen; most other methods reach the session through it and
 * throw if it is still null. getImageResource builds a screen for a numeric id, and for the
 * account-preset selector it turns a fixed list of semicolon-separated preset rows into account
 * templates through addAccountEntry. start, stop, setEnabled and hide drive the session's
 * connection and settings as the module is started, stopped, brought forward or sent back.
 */
package unnamed;

import java.util.Vector;

/**
 * Stateless apart from the single roster controller field, so one instance serves one roster
 * screen at a time.
 */
public final class AccountProvider
implements ChatView
{
    // Builds an account template from the preset fields and appends it together with its icon resources.
    private static void addAccountEntry(
            Vector v,
            String s, String s1, String s2,
            String s3, String s4, String s5,
            String s6, Integer integer,
            Integer integer1, Integer integer2,
            short word0, int i, boolean minimal)
    {
        // Account templates are plain 43-slot arrays indexed by position; the code below writes
        // only the slots it needs and leaves the rest as filled in next.
        Object[] account = new Object[43];
        // Defaults are written first so every slot the preset does not mention still holds a
        // usable value; the branches below only overwrite.
        Accounts.fillDefaults(null, account, true);
        // Minimal entries are the extra rows at the top of the selector and carry just a display
        // name, so none of the other arguments is read for them and they may all be null.
        if(!minimal) {
            account[0] = s;
            account[4] = s1;
            account[2] = s2;

            // The requested authentication is kept unless it is the Google mode and the domain
            // does not contain the domain string tested here, in which case the standard mode is
            // stored instead, so the Google mode is never saved for other domains.
            Object obj = integer2;
            if(s2.indexOf("gmail.com") == -1 && integer2 != null && integer2.intValue() == ChatSession.AUTH_GOOGLE.intValue())
                    obj = ChatSession.AUTH_STANDARD;
            account[24] = obj;

            // Slot 6 is always set true for a preset, whatever the defaults said.
            account[6] = AppContext.booleanTrue;

            // The security mode starts from the domain and may be overridden below, first by the
            // port and then by the per-domain checks, so the last matching rule wins.
            if(s2.indexOf("gmail.com") == -1)
                account[36] = Accounts.SECURITY_STANDARD;
                else
                account[36] = Accounts.SECURITY_GOOGLE;

            // A null port leaves the default port and the security chosen above; only the two
            // listed ports switch security to SSL, e.g. port 5223 gives SECURITY_SSL while port
            // 9119 keeps what the domain chose.
            if(integer1 != null)
            {
                account[5] = integer1;
                if (integer1.intValue() == 5223 || integer1.intValue() == 443)
                    account[36] = Accounts.SECURITY_SSL;
            }

            // The connection field chooses the transport: "IB" gives in-band, "HTTP" gives HTTP,
            // "DP" or a null field gives direct, and any other text is kept in slot 21 as a custom
            // value with the custom mode.
            if("IB".equals(s3))
            {
                account[20] = Accounts.CONNECTION_INBAND;
            }
            else if("HTTP".equals(s3))
            {
                account[20] = Accounts.CONNECTION_HTTP;
            } else
            {
                // "DP" is turned into null here so it falls into the direct branch, the same way
                // an empty field from the preset list does.
                account[21] = "DP".equals(s3) ? null : s3;
                if(account[21] != null)
                {
                    account[20] = Accounts.CONNECTION_CUSTOM;
                } else
                {
                    account[20] = Accounts.CONNECTION_DIRECT;
                }
            }

            // A null resource keeps whatever resource the defaults set in slot 22.
            if(s4 != null)
            {
                account[22] = s4;
            }
            // Keep-alive starts from the global Account.keepAlive switch, stored as 1 or 0; a
            // per-domain check below can force it to 0.
            if(Account.keepAlive)
                    account[12] = new Integer(1);
                else
                    account[12] = new Integer(0);
            // A bind host builds a binding URL in slot 14; without one the slot keeps its default
            // and the path and port are ignored.
            if(s5 != null)
            {
                // Only a flag of exactly 0 gives plain http; any other value gives https.
                String s18 = i == 0 ? "http://" : "https://";
                String s17 = s18 + s5;
                if(integer != null && integer.intValue() != 80)
                    s17 = s17 + ":" + integer;
                if(s6 != null)
                    s17 = s17 + "/" + s6;
                account[14] = s17;
            }

    // This check tests the host argument, while the checks after it test the domain; each stores
    // its own value in slot 9, and a later match replaces an earlier one.
    if(s1.indexOf("nimbuzz.com") != -1)
                account[9] = new Integer(10);

      if(s2.indexOf("goonfleet.com") != -1)
                account[9] = new Integer(50);
            // These domain matches come after the port rule, so their SECURITY_STANDARD replaces
            // an SSL choice made from the port.
            if(s2.indexOf("facebook.com") != -1)
            {
                account[39] = AppContext.booleanTrue;
                account[9] = new Integer(60);
                account[36] = Accounts.SECURITY_STANDARD;
            }

  if(s2.indexOf("dukgo.com") != -1)
            {
  account[36] = Accounts.SECURITY_STANDARD;
                account[10] = new Integer(2);
                account[9] = new Integer(60);
            }

            // Runs last, so it overrides the keep-alive value taken from Account.keepAlive above.
            if(s2.indexOf("gmail.com") != -1)
                account[12] = new Integer(0);

        } else
        {
            // Only the display name is stored; the rest of the array stays as the defaults left
            // it.
            account[0] = s;
        }

                // A preset icon of -1 falls back to one shared default icon id for both images.
                if(word0 == -1)
                    word0 = 12352;

                // Each entry is a three-element array: the account template, then two images of
                // the same icon id; the selector case later reorders these into its own row
                // layout.
                v.addElement(new Object[] {
                        account,
                        ResourceManager.getImage(word0, (short)8,true),
                        ResourceManager.getImage(word0, (short)41,true)});
    }
	
	/**
	 * Set only by readValue; it stays null until then, and methods that dereference it without a
	 * check throw before that call.
	 */
	RosterController account;

	/**
	 * Maps a table name to a newly created table; names are compared exactly except for the two
	 * prefix rules, and an unknown name returns null, while a null name throws on the first equals
	 * call.
	 */
	@Override
	public final Workspace findContact(String jid)
	{
		Workspace ai = null;
		if(jid.equals("xmppacct"))
		{
			ai = Accounts.createTable(50,"xmppacct");
		} else
		if(jid.equals("xmpp_bcht"))
			ai = Accounts.createTable(3,"xmpp_bcht");
		else
		if(jid.equals("xmpp_consrv"))
			ai = Accounts.createTable(1,"xmpp_consrv");
		else
		if(jid.equals("xmppircsrv"))
			ai = Accounts.createTable(4,"xmppircsrv");
		else
		if(jid.indexOf("cht_") == 0)
		{
			// Unlike the fixed names, the caller's full name is passed as the table name here.
			ai = Accounts.createTable(2,jid);
		} else
		if(jid.equals("arcmuc"))
			ai = Accounts.createTable(5,"arcmuc");
		else
		if(jid.indexOf("arcmucsu_") != -1)
			ai = ArcMucAccounts.create(0,jid);
		else
		if(jid.equals("xmpp_botcmd"))
			ai = Accounts.createTable(6,"xmpp_botcmd");
		
		// Null when no rule matched; callers must check.
		return ai;
	}

    /**
     * Builds the screen for a numeric screen id and returns its navigation state, or null for an
     * id with no case; nearly every case reads the roster controller's session, so readValue must
     * have run first.
     */
    @Override
    public final NavigationState getImageResource(short word0)
    {
        NavigationState dC = null;

        // Cases are not in numeric order; 1030 sits near the end, and several ids share the same
        // screen class with different ids or flags.
        switch (word0) {
            case 30:
                dC = new AccountListItem((Account) account.getSession(), (short) 30, ((MenuPanel) MainWindow.getInstance()).getActiveId(), (short) 6, (short) 12421).build();
                break;
            // The default view's selection is cleared before the list is bound, so the selector
            // opens with nothing chosen.
            case 31:
            {
                SelectorPanel channelRoster = new SelectorPanel((short) 31, (short) 12423, false, true);
                BaseListItem listItem = new BaseListItem((short) 7, null, "Custom_Selector_Item", false, true);
                listItem.setSelectable(true);
                MessageArchiver.getDefaultView().getDriver().setSelected(null, false);
                channelRoster.showItems(MessageArchiver.getDefaultView().getDriver(), listItem);
                dC = channelRoster.build();
                break;
            }
            case 32:
                dC = new Screen32((short) 32, (Account) account.getSession()).build();
                break;
            // Same list screen class as case 30 but with fixed arguments instead of the menu's
            // active id.
            case 1000:
                dC = new AccountListItem((Account) account.getSession(), (short) 1000, (short) 1035, (short) 50, (short) 12058).build();
                break;
            case 1001:
                // 0x3e9 is 1001 written in hex, so this panel gets the id of its own case; cases
                // 1043, 1046 and 1062 reuse the class with other ids and flags.
                dC = new XmppAccountPanel((Account) account.getSession(), (short) 0x3e9, true, false).build();
                break;
            case 1002:
                // Builds a second roster controller, separate from the one in the field, and
                // returns its display.
                dC = new RosterController((short) 1002).getDisplay();
                break;
            case 1003:
                RosterItemEditor rosterItemEditor  = new RosterItemEditor((short) 1003, (short) 12044, "arcactac");
                rosterItemEditor.setSession(account.getSession());
                dC =  rosterItemEditor.build();
                break;
            case 1005:
                dC = new ServerListItem((short) 1005, (Account) account.getSession()).build();
                break;
            case 1006:
                dC = new AccountListFrame((short) 1006, (Account) account.getSession()).build();
                break;
            case 1007:
                // A fixed selector whose rows are {label, null, address}; the same row shape is
                // used for the server list in case 1020.
                SelectorPanel channelRoster2 = new SelectorPanel((short) 1007, (short) 12537, false, true);
                RowTable v8 = new RowTable();
                v8.add(new Object[]{"RSS-im", null, "bot@rss.im"});
                v8.add(new Object[]{"RSS-CMRW", null, "jabrss@cmeerw.net"});
                v8.add(new Object[]{"GTalkVoIP", null, "service@gtalk2voip.com"});
                v8.add(new Object[]{"Imified", null, "imified@imified.com"});
                v8.add(new Object[]{"Quiz Master", null, "quizmaster@jabber.org"});
                v8.add(new Object[]{"GTalk Translator", null, "@bot.talk.google.com"});
                v8.add(new Object[]{"Random chat", null, "randomchat.jabberfr.org"});
                StandardListItem standardListItem = new StandardListItem(-1, false, ThemeConfig.buildIconForKey((short)9), "Custom_Selector_Item", false);
                channelRoster2.showItems(v8, standardListItem);
                dC = channelRoster2.build();
                break;
            case 1008:
                dC = (new ChatScreen((short) 1008, (Account) account.getSession())).build();
                break;
            case 1009:
                dC = (new ChannelOptionsPage((short) 1009, (Account) account.getSession())).build();
                break;
            case 1010:
                dC = (new AuthOptionsPage((short) 1010, (Account) account.getSession())).build();
                break;
            case 1011:
                // Cases 1060 and 1061 build the same form in the same primary mode under their own
                // ids; case 1016 uses the secondary mode.
                dC =(new ConferenceForm((Account) account.getSession(), (short) 1011, Accounts.CONFERENCE_MODE_PRIMARY)).build();
                break;
            case 1012:
                AccountListItem selectorListItem5 = new AccountListItem((Account) account.getSession(), (short) 1012, (short) -1, (short) 3, (short) 12494);
                dC = selectorListItem5.build();
                break;
            case 1013:
                // Reuses the selector variable declared for case 1007; Java scopes it over the
                // whole switch, so each case assigns a fresh panel.
                channelRoster2 = new SelectorPanel((short) 1013, (short) 12539, false, true);
                BaseListItem item = new ParticipantRenderer((short) 15, account, "Custom_Selector_Item", false);
                item.setSelectable(true);
                // The profile view is fetched twice; the first fetch only clears its selection
                // before the second binds it, as in case 31.
                Accounts.openProfileView("xmpp_bcht").getDriver().setSelected(null, false);
                channelRoster2.showItems(Accounts.openProfileView("xmpp_bcht").getDriver(), item);
                dC =  channelRoster2.build();
                break;
            case 1014:
                dC =  (new ServerOptionsPage((Account) account.getSession(), (short) 1014)).build();
                break;
            case 1015:
                selectorListItem5 = new AccountListItem((Account) account.getSession(), (short) 1015, (short) -1, (short) 4, (short) 12520);
                dC =  selectorListItem5.build();
                break;
            case 1016:
                dC =  (new ConferenceForm((Account) account.getSession(), (short) 1016, Accounts.CONFERENCE_MODE_SECONDARY)).build();
                break;

            // Both ids build the same preset selector under panel id 1017; 1044 only adds two
            // name-only rows at the top.
            case 1017:
            case 1044:
              channelRoster2 = new SelectorPanel((short) 1017, (short) 12538, false, true);
                        ObjectList objectList = new ObjectList();
                        boolean  moreOptions = false;
                        if (word0 == 1044) {
                            moreOptions = true;
                        }
                        Vector v = new Vector();

                        // Preset fields: name;host;domain;connection;resource;;bind host;bind path;bind port;port;auth;icon;https
                        final String[] seed_us = new String[]{
                                "AirVPN;xmpp.airvpn.org;xmpp.airvpn.org;;;;;;;;0;14272;0;",
                                "ChatMe.IM;xmpp.our.1.chatme.im;chatme.im;;;;;;;;0;13663;0;",
                                "DuckDuckGo;xmpp.dukgo.com;dukgo.com;;;;;;;;0;13927;0;",
                                "GmxNet;gmx.net;gmx.net;;;;;;;;0;-1;0;",
                                "Google Talk;talk.google.com;gmail.com;IB;;;;;;;0;12347;0;",
                                "Google Talk SSL ;talk.google.com;gmail.com;IB;;;;;;5223;0;12347;0;",
                                "Google Talk OAUTH2 ;talk.google.com;gmail.com;IB;;;;;;;4;12347;0;",
                                "Google Talk OAUTH2 SSL;talk.google.com;gmail.com;IB;;;;;;443;4;12347;0;",
                                "HotChilli-net;server.jabber.hot-chilli.net;hot-chilli.net;;;1;;;;;0;13991;0;",
                                "HotChilli-eu;server.jabber.hot-chilli.net;hot-chilli.eu;;;1;;;;;0;13991;0;",
                                "IM-HotChilli-net;server.jabber.hot-chilli.net;im.hot-chilli.net;;;1;;;;;0;13991;0;",
                                "IM-HotChilli-eu;server.jabber.hot-chilli.net;im.hot-chilli.eu;;;1;;;;;0;13991;0;",
                                "Instango;jabber.instango.com;jabber.instango.com;;instango;1;jabber.instango.com;http-bind/;8080;;0;-1;0;",
                                "IgniteRealTime;igniterealtime.org;igniterealtime.org;;;;;;;;0;-1;0;",
                                "Jabber-Fr;jabber.fr;jabber.fr;;;1;im.apinc.org;punjab/httpb;80;;0;-1;0;",
                                "Jabb3r.de;server.jabber.hot-chilli.net;jabb3r.de;;;1;;;;;0;13991;0;",
                                "Jabb3r.org;server.jabber.hot-chilli.net;jabb3r.org;;;1;;;;;0;13991;0;",
                                "Jabber-HotChilli-net;server.jabber.hot-chilli.net;jabber.hot-chilli.net;;;1;;;;;0;13991;0;",
                                "Jabber-HotChilli-eu;server.jabber.hot-chilli.net;jabber.hot-chilli.eu;;;1;;;;;0;13991;0;",
                                "Jabber-Net-GnuBox;jabber.gnubox.net;jabber.gnubox.net;DP;;;;;;;0;-1;0;",
                                "Jabber-Org;jabber.org;jabber.org;DP;;;;;;;0;-1;0;",
                                "Jabber-Cz;jabber.cz;jabber.cz;;;;;;;;0;-1;0;",
                                "Jabber-Dk;jabber.dk;jabber.dk;;;;;;;;0;-1;0;",
                                "Jabber-Ch;swissjabber.org;swissjabber.org;DP;;;;;;;0;-1;0;",
                                "Jabber-Es;jabberes.org;jabberes.org;DP;;;;;;;0;-1;0;",
                                "Jabber-Net-Eu;jabbernet.eu;jabbernet.eu;;;;;;;;0;-1;0;",
                                "Jabber-Pl;xiaoka.com;xiaoka.com;DP;;;;;;;0;-1;0;",
                                "Jabber-Be;jabberweb.be;jabberweb.be;DP;;;;;;;0;-1;0;",
                                "Jabber-Au;jabber.org.au;jabber.org.au;DP;;;;;;;0;-1;0;",
                                "Jabber-80;jabber80.com;jabber80.com;DP;;;;;;80;0;-1;0;",
                                "Jabbim;jabbim.com;jabbim.com;;;1;bind.jabbim.cz;http-bind/;;;0;-1;0;",
                                "Jaim-At;jaim.at;jaim.at;;;;;;;;0;-1;0;",
                                "Jappix;jappix.com;jappix.com;;;1;bind.jappix.com;;80;;2;-1;1;",
                                "Jitsi;xmpp.jit.si;jit.si;;;;;;;;0;14271;0;",
                                "LiveJournal;livejournal.com;livejournal.com;DP;;;;;;;0;13880;0;",
                                "Lightwitch;meaveen.lightwitch.org;lightwitch.org;;;1;bind.lightwitch.org;;;;0;-1;1;",
                                "Meebo;xmpp-west.meebo.com;meebo.org;DP;;;;;;;2;-1;0;",
                                "Mobimii;mobimii.com;mobimii.com;IB;imil;0;mobimii.com;http-poll/;80;9119;0;-1;0;",
                                "Mobiquest;mobiquest.virtual.vps-host.net;mobiquest.virtual.vps-host.net;;;1;;;;;0;-1;0;",
                                "Nimbuzz;o.nimbuzz.com;nimbuzz.com;IB;Nimbuzz_MIDP;1;bosh.nimbuzz.com;http-bind/;80;;2;13881;0;",
                                "Nokia OVI;chat.ovi.com;ovi.com;DP;;;;;;5223;0;-1;0;",
                                "OctroTalk;octro.net;octro.net;DP;;;;;;;0;-1;0;",
                                "Olark;ip-jabber.olark.com;olark.com;DP;;;;;;;0;14258;0;",
                                "OpenMailbox;openmailbox.org;openmailbox.org;DP;;;;;;;0;14247;0;",
                                "Patts.us;patts.us;patts.us;DP;;;;;;5223;0;-1;0;",
                                "Quadrature du net;iota.lqdn.fr;jabber.lqdn.fr;;;;;;;;0;14273;0;",
                                "RiseUpNet;xmpp.riseup.net;riseup.net;DP;;;;;;;0;14246;0;",
                                "Rummble-PlayTxt;im.playtxt.net;im.playtxt.net;DP;;1;im.playtxt.net;httpBind/;80;;0;-1;0;",
                                "Talkonaut;talkonaut.com;talkonaut.com;;;1;httpb.talkonaut.com;httpb;80;;0;-1;0;",
                                "Talkr.im;talkr.im;talkr.im;;;1;;;;;0;-1;0;",
                                "Webuzz;we-buzz.com;webuzz.com;IB;;;;;;;0;-1;0;",
                                "YaxIM;yaxim.boerde.de;yax.im;DP;;;;;;;0;14050;0;",
                                "Yeigo;jabber.yeigo.com;yeigo.com;IB;;;;;;;0;-1;0;",
                                "Zoho;zoho.com;zoho.com;;;;;;;;2;-1;0;"};

// Each row holds 13 semicolon-separated fields in the order given in the comment above seed_us;
// the loop below turns each of these rows into a selector entry.
final String[] keyAccounts_us = new String[]{
                                "AirVPN;xmpp.airvpn.org;xmpp.airvpn.org;;;;;;;;0;14272;0;",
                                "ChatMe.IM;xmpp.our.1.chatme.im;chatme.im;;;;;;;;0;13663;0;",
                                "DuckDuckGo;xmpp.dukgo.com;dukgo.com;;;;;;;;0;13927;0;",
                                "Google Talk SSL ;talk.google.com;gmail.com;IB;;;;;;5223;0;12347;0;",
                                "Jitsi;xmpp.jit.si;jit.si;;;;;;;;0;14271;0;",
                                "Nimbuzz;o.nimbuzz.com;nimbuzz.com;IB;Nimbuzz_MIDP;1;bosh.nimbuzz.com;http-bind/;80;;2;13881;0;",
                                "OpenMailbox;openmailbox.org;openmailbox.org;DP;;;;;;;0;14247;0;",
                                "Quadrature du net;iota.lqdn.fr;jabber.lqdn.fr;;;;;;;;0;14273;0;"
                        };
                        // The two extra rows use lookup strings as names and no preset data, so
                        // they come first in the list.
                        if (moreOptions) {
                            addAccountEntry(v, ResourceManager.lookupString((short) 13917), null, null, null, null, null, null, null, null, null,(short) -1, -1, true);
                            addAccountEntry(v, ResourceManager.lookupString((short) 14306), null, null, null, null, null, null, null, null, null,(short) -1, -1, true);
                        }

                        // One StringList is reused for every row; split is assumed to refill it,
                        // and its size is checked before any field is read.
                        StringList stringList = new StringList();
                        for (int m = 0; m < keyAccounts_us.length; m++) {
                            stringList.split(keyAccounts_us[m], ";");
                            // A row that does not split into exactly 13 fields is skipped with a
                            // console message naming its first field and field count, so a
                            // malformed preset never reaches parsing.
                            if (stringList.size() == 13) {
                                boolean b = true;
                                // A row whose authentication field equals the disabled code is
                                // left out of the selector.
                                if (Integer.parseInt(stringList.get(10)) == ChatSession.AUTH_DISABLED.intValue()) {
                                    b = false;
                                }
                                if (b) {
                                    String s21 = stringList.get(0);
                                    String s22 = stringList.get(1);
                                    String s23 = stringList.get(2);
                                    // Empty text fields become null so addAccountEntry keeps its
                                    // defaults for them; numeric fields are parsed and throw
                                    // NumberFormatException on non-numeric text.
                                    String s24 = stringList.get(3).length() == 0 ? null : stringList.get(3);
                                    String s26 = stringList.get(4).length() == 0 ? null : stringList.get(4);
                                    Integer n = (stringList.get(5).length() == 0) ? null : new Integer(Integer.parseInt(stringList.get(5)));
                                    String s27 = stringList.get(6).length() == 0 ? null : stringList.get(6);
                                    String s28 = stringList.get(7).length() == 0 ? null : stringList.get(7);
                                    // Field 8 is the bind port and field 9 the server port; they
                                    // reach addAccountEntry as its bind-URL port and account port
                                    // respectively.
                                    Integer n2 = (stringList.get(8).length() == 0) ? null : new Integer(Integer.parseInt(stringList.get(8)));
                                    Integer n3 = (stringList.get(9).length() == 0) ? null : new Integer(Integer.parseInt(stringList.get(9)));
                                    Integer n4 = new Integer(Integer.parseInt(stringList.get(10)));
                                    // Field 11 is the icon id; -1 selects the default icon inside
                                    // addAccountEntry.
                                    Short e = Short.parseShort(stringList.get(11));
                                    // Field 12 is the https flag for the bind URL, where only 0
                                    // means http.
                                    int n5 = Integer.parseInt(stringList.get(12));
                                    // Passed with minimal false, so every field shown above is
                                    // applied to the template.
                                    addAccountEntry(v, s21, s22, s23, s24, s26, s27, s28, n2, n3, n4, e, n5, false);
                                }
                            } else {
                                System.out.println("Error:" + stringList.get(0) + ":" + stringList.size());
                            }
                        }
                        // Emptied after the loop, as the list is not used again in this case.
                        stringList.clear();

                        // Rows are reshaped to {name from slot 0 of the template, first image,
                        // template, second image}, keeping the order of the entry list.
                        for (int i = 0; i < v.size(); i++) {
                            final Object[] elementAt = (Object[]) v.elementAt(i);
                            objectList.add(new Object[]{
                                    ((String) ((Object[]) elementAt[0])[0]),
                                    elementAt[1],
                                    elementAt[0],
                                    elementAt[2]
                            });
                        }
                        // The renderer hides icons even though each row carries images.
                        ParticipantRenderer listItemTemplate1 = new ParticipantRenderer((short) 37, account, "Custom_Selector_Item", false);
                        listItemTemplate1.setShowIcon(false);
                        listItemTemplate1.setSelectable(true);
                        channelRoster2.showItems(objectList, listItemTemplate1);
                        dC =  channelRoster2.build();
                        break;
            case 1018:
                dC =  (new CustomListPage((short) 1018, (Account) account.getSession())).build();
                break;
            case 1019:
                channelRoster2 = new SelectorPanel((short) 1019, (short) 12587,  false, true);
                BaseListItem item2 = new ParticipantRenderer((short) 8, account, "Custom_Selector_Item", false);
                item2.setSelectable( true);
                // Binds the live contacts of the roster session, not a copy made here.
                channelRoster2.showItems(account.getSession().getRoster().getContacts(), item2);
                dC =  channelRoster2.build();
                break;
            // Fixed server list shown with the same row shape and renderer as case 1007.
            case 1020:
                channelRoster2 = new SelectorPanel((short) 1020, (short) 12591, false, true);
                RowTable v4 = new RowTable();
                v4.add(new Object[]{"QuakeNet", null, "irc.quakenet.org"});
                v4.add(new Object[]{"IRCNET", null, "ius.ircnet.org"});
                v4.add(new Object[]{"Freenode", null, "irc.freenode.net"});
                v4.add(new Object[]{"EFNET", null, "irc.umich.edu"});
                v4.add(new Object[]{"DAL", null, "irc.dal.net"});
                v4.add(new Object[]{"WebChat", null, "irc.webchat.org"});
                v4.add(new Object[]{"Rizon", null, "irc.rizon.net"});
                v4.add(new Object[]{"OFTC", null, "irc.oftc.net"});
                v4.add(new Object[]{"Langochat", null, "irc.langochat.net"});
                v4.add(new Object[]{"EUIRC", null, "irc.euirc.net"});
                v4.add(new Object[]{"IRCHighway", null, "irc.highway.net"});
                v4.add(new Object[]{"Barafranca", null, "irc.barafranca.com"});
                v4.add(new Object[]{"Sorcery", null, "nomad.sorcery.net"});
                v4.add(new Object[]{"Esper", null, "irc.esper.net"});
                v4.add(new Object[]{"ColdFront", null, "irc.coldfront.net"});
                v4.add(new Object[]{"Gimp", null, "irc.gimp.org"});
                v4.add(new Object[]{"Stratics", null, "irc.stratics.com"});
                v4.add(new Object[]{"NetGamers", null, "irc.netgamers.org"});
                v4.add(new Object[]{"Mibbit", null, "irc.mibbit.net"});
                v4.add(new Object[]{"Travian", null, "irc.travian.org"});
                v4.add(new Object[]{"DarkMyst", null, "mibbit.darkmyst.org"});
                v4.add(new Object[]{"Mozilla", null, "irc.mozilla.org"});
                v4.add(new Object[]{"Fantasya", null, "irc.fantasya.org"});
                v4.add(new Object[]{"WhatNET", null, "irc.whatnet.org"});
                v4.add(new Object[]{"Blitzed", null, "irc.blitzed.org"});
                v4.add(new Object[]{"FinancialChat", null, "irc.financialchat.com"});
                v4.add(new Object[]{"Foonetic", null, "irc.foonetic.net"});
                v4.add(new Object[]{"WyldRyde", null, "irc.wyldryde.org"});
                v4.add(new Object[]{"ShadowFire", null, "us.shadowfire.org"});
                v4.add(new Object[]{"GTANET", null, "irc.gtanet.com"});
                v4.add(new Object[]{"Afternet", null, "irc.afternet.org"});
                v4.add(new Object[]{"Immortal-anime", null, "irc.immortal-anime.net"});
                v4.add(new Object[]{"Anirc", null, "irc.anirc.net"});
                v4.add(new Object[]{"IRCStorm", null, "irc.ircstorm.net"});
                v4.add(new Object[]{"Tweakers", null, "irc.tweakers.net"});
                v4.add(new Object[]{"uGIRC", null, "irc.ug.irc.net"});
                v4.add(new Object[]{"Dynastynet", null, "irc.dynastynet.net"});
                v4.add(new Object[]{"GlobalGamers", null, "irc.globalgamers.net"});
                v4.add(new Object[]{"SeersIRC", null, "irc.seers.irc.net"});
                v4.add(new Object[]{"Opera", null, "irc.opera.com"});
                v4.add(new Object[]{"RedeBrasil", null, "irc.sys.eti.br"});
                v4.add(new Object[]{"MoofSpeak", null, "irc.moofspeak.net"});
                v4.add(new Object[]{"Chat4all", null, "irc.chat4all.net"});
                v4.add(new Object[]{"SolidIRC", null, "irc.solidirc.com"});
                v4.add(new Object[]{"AccessIRC", null, "irc.access.irc.net"});
                v4.add(new Object[]{"PurpleSurge", null, "irc.purplesurge.com"});
                v4.add(new Object[]{"LunarNet", null, "irc.lunarnet.org"});
                v4.add(new Object[]{"Triagony", null, "irc.triagony.net"});
                v4.add(new Object[]{"MIXXnet", null, "irc.mixxnet.net"});
                v4.add(new Object[]{"Ipocalypse", null, "irc.ipocalypse.net"});
                v4.add(new Object[]{"StaticBox", null, "irc.dereferenced.org"});
                v4.add(new Object[]{"Jaundies", null, "irc.jaundies.com"});
                v4.add(new Object[]{"ECNet", null, "irc.ecnet.org"});
                v4.add(new Object[]{"WikkedWire", null, "cgiirc.wikkedwire.com"});
                v4.add(new Object[]{"AustIRC", null, "mibbit.austirc.net"});
                v4.add(new Object[]{"LucidChat", null, "irc.lucidchat.net"});
                v4.add(new Object[]{"ChatNet", null, "irc.chatnet.org"});
                v4.add(new Object[]{"NexusWar", null, "irc.nexuswar.com"});
                v4.add(new Object[]{"MintIRC", null, "irc.mintirc.net"});
                v4.add(new Object[]{"AfterX", null, "irc.afterx.net"});
                v4.add(new Object[]{"MagicStar", null, "irc.magicstar.net"});
                v4.add(new Object[]{"Scifi-Fans", null, "irc.scifi-fans.net"});
                v4.add(new Object[]{"CentralChat", null, "irc.centralchat.net"});
                v4.add(new Object[]{"FusionChat", null, "irc.fusionchat.org"});
                v4.add(new Object[]{"SummitIrc", null, "irc.summit.irc.com"});
                v4.add(new Object[]{"ParanoiaNet", null, "irc.paranoianet.com"});
                v4.add(new Object[]{"ArloriaNET", null, "irc.arloria.net"});
                v4.add(new Object[]{"Echo34", null, "irc.echo34.com"});
                v4.add(new Object[]{"XeroCreative", null, "irc.xerocreative.com"});
                v4.add(new Object[]{"XChannel", null, "irc.xchannel.org"});
                v4.add(new Object[]{"IdleMonkeys", null, "irc.idlemonkeys.net"});
                StandardListItem standardListItem2 = new StandardListItem(-1, false, ThemeConfig.buildIconForKey((short)9), "Custom_Selector_Item", false);
                channelRoster2.showItems(v4, standardListItem2);
                dC =  channelRoster2.build();
                break;
            case 1021:
                AccountListItem selectorListItem7 = new AccountListItem(
                        (Account) account.getSession(),
                        (short) 1021,
                        ((MenuPanel) MainWindow.getInstance()).getActiveId(),
                        (short) 5,
                        (short) 12027);
                dC =  selectorListItem7.build();
                break;
            case 1022:
                dC =  (new ServerInfoPanel((short) 1022, (short) 12614)).getPanel();
                break;
            case 1023:
                channelRoster2 = new SelectorPanel((short) 1023, (short) 12698, false, true);
                ParticipantRenderer item3 = new ParticipantRenderer((short) 12, account, "Custom_Selector_Item", false);
                // Uses the session's bookmark items; the renderer is not made selectable, unlike
                // most other selectors here.
                channelRoster2.showItems(((Account) account.getSession()).getBookmarks().getItems(), item3);
                dC =  channelRoster2.build();
                break;
            case 1024:
                channelRoster2 = new SelectorPanel((short) 1024, (short) 12768, false, true);
                // This constructor variant takes the panel itself and is set as its content,
                // instead of building its own screen as cases 1012 and 1015 do.
                selectorListItem7 = new AccountListItem(
                        (Account) getManager(),
                        (short) 5,
                        channelRoster2,
                        "Custom_Selector_Item");
                channelRoster2.setContent(selectorListItem7);
                dC =  channelRoster2.build();
                break;
            case 1025:
                channelRoster2 = new SelectorPanel((short) 1025, (short) 12058, false, true);
                AccountListItem selectorListItem6 = new AccountListItem(
                        (Account) getManager(),
                        (short) 50,
                        channelRoster2,
                        "Custom_Selector_Item");
                channelRoster2.setContent(selectorListItem6);
                dC =  channelRoster2.build();
                break;
            case 1026:
                dC =  (new ChatMenuAction((short) 1026)).build();
                break;
            case 1027:
                dC =  (new SecuritySettingsScreen((Account) account.getSession(), (short) 1027)).build();
                break;
            case 1028:
                dC =  (new SettingsScreen2((short) 1028, (short) 12354, account.getSession())).build();
                break;
            case 1029:
                dC =  (new BotCommandForm((short) 1029)).build();
                break;
            // Rows come from the broadcast list; refresh is called after the list has been handed
            // to the panel.
            case 1033:
                channelRoster2 = new SelectorPanel((short) 1033, (short) 12539, false, true);
                item = new ParticipantRenderer((short) 15, account, "Custom_Selector_Item", false);
                item.setSelectable(true);
                channelRoster2.showItems(Accounts.getBroadcastList(), item);
                Accounts.getBroadcastList().refresh();
                dC =  channelRoster2.build();
                break;
            case 1034:
                dC =  (new CustomListContainer((short) 1034, (Account) account.getSession())).build();
                break;
            case 1035:
                dC =  (new RosterMenuAction((short) 1035, getManager())).build();
                break;
            case 1036:
                dC =  (new Screen32((short) 1036, (Account) account.getSession())).build();
                break;
            case 1037:
                dC =  (new MucMenuAction((short) 1037, (Account)getManager() )).build();
                break;
            case 1038:
                // Reads the owner session rather than the session used by the other cases.
                dC =  (new ContentFilterScreen((Account) account.getOwnerSession(), (short) 1038)).build();
                break;
            case 1039:
              dC =  (new SettingsScreen((short) 1039, (short) 12873,getManager())).build();
                break;
            case 1030:
                dC =  (new OtrSecretForm((short) 1030)).build();
                break;
            case 1041:
                dC =  (new TextValueForm((short) 1041, (Account) account.getSession())).build();
                break;
            case 1042:
                dC =  (new MessageComposeForm2((short) 1042, (Account) account.getSession())).build();
                break;
            case 1043:
            	dC =  (new XmppAccountPanel((Account) account.getSession(), (short) 1043, false, false)).build();
                break;
            case 1045:
                
                    dC = (new OptionsDialog2((short) 1045, (short) 12885, Configuration.getInstance().getProfile().getId()) ).build();
                    break;
            case 1046:
            	dC =  (new XmppAccountPanel((Account) account.getSession(), (short) 1046, false, false)).build();
                break;
                
            case 1048:{
                channelRoster2 = new SelectorPanel((short) 1048, (short) 13989, false, true);
                item = new ParticipantRenderer((short) 8, account, "Custom_Selector_Item", false);
                item.setSelectable(true);
                // The roster groups get a row listener that forwards to this object, built with
                // the panel's navigation state.
                channelRoster2.setListWithListener(account.getSession().getRoster().getGroups(), item, new ListRowForwarder(this, channelRoster2.build()));
                dC =  channelRoster2.build();
            }
            break;
            case 1049:
                dC =  (new OptionsDialog3((Account) account.getSession(), (short) 1049)).build();
                break;
               case 1050:
                channelRoster2 = new SelectorPanel((short) 1050, (short) 14044,  false, true);
                ParticipantRenderer item4 = new ParticipantRenderer((short) 30, account, "Custom_Selector_Item", false);
                item4.setShowIcon(false);
                item4.setSelectable( true);
                channelRoster2.showItems(account.getSession().getRoster().getConferences(), item4);
                dC =  channelRoster2.build();
                break;
            case 1051:
                dC =  (new ContactSearchForm((short) 1051, (Account) account.getSession())).build();
                break;
               case 1052:
                dC =  (new Screen32((short) 1052, (Account) account.getSession())).build();
                break;
            case 1053:
               
                    // Cases 1045 and 1053 to 1056 take the current configuration profile's id
                    // rather than the roster session.
                    dC =  (new ScheduleOptionsPage((short) 1053, (short) 14147, Configuration.getInstance().getProfile().getId())).build();
                    break;
               case 1054:
               
                    dC =  (new AccountOptionsPage((short) 1054, (short) 14198, Configuration.getInstance().getProfile().getId())).build();
                    break;
            case 1055:
              
                    dC =  (new OptionsDialog((short) 1055, (short) 14059, Configuration.getInstance().getProfile().getId())).build();
                    break;
            case 1056:
                
                    dC =  (new DisplayOptionsPage((short) 1056, (short) 14086, Configuration.getInstance().getProfile().getId())).build();
                    break;
                
               case 1057:
                dC =  (new CookieSettingsScreen((Account) account.getSession(), (short) 1057)).build();
                break;
            case 1058:
                dC =  (new RoomInfoTask((short) 1058, (short) 14186)).build();
                break;
               case 1059:
                dC =  (new DisplaySettingsScreen((Account) account.getSession(), (short) 1059)).build();
                break;
            case 1060:
                dC =  (new ConferenceForm((Account) account.getSession(), (short) 1060, Accounts.CONFERENCE_MODE_PRIMARY)).build();
                break;
            case 1061:
                dC =  (new ConferenceForm((Account) account.getSession(), (short) 1061, Accounts.CONFERENCE_MODE_PRIMARY)).build();
                break;
            case 1062:
                dC =  (new XmppAccountPanel((Account) account.getSession(), (short) 1062, false, true)).build();
                break;
            case 1063:
              
                    dC =  (new OptionsForm((Account) account.getSession(), (short) 1063)).build();
                    break;
                
                // Unknown ids leave the result null.
                default:
                break;
        }
        return dC;
    }

	/**
	 * Creates and shows the roster screen, stores its controller in the field every other method
	 * relies on, and returns the id 1002, which getTabId also reports. Each call replaces the
	 * field with a new controller.
	 */
	@Override
	public final short readValue(Task callback, int i)
	{
		short word0 = 1002;
		account = new RosterController(word0);
		account.getDisplay().setSlot(i);
		account.setCallback(callback);
		// The display is set up completely, with slot, callback and non-closable flag, before it
		// is pushed, so it is on the stack in its final state.
		account.getDisplay().setCanClose(false);
		AppContext.getInstance().getDisplayStack().push(account.getDisplay());
		// Cleared only after the push, so the controller is marked idle once its display is
		// showing.
		account.setBusy(false);
		return word0;
	}

	@Override
	public final void reset()
	{
		((Account)account.getOwnerSession()).reset();
	}

	/**
	 * Reconfigures one of three list screens when it opens in a given menu slot; other screen ids
	 * and other slots change nothing.
	 */
	@Override
	public final void setState(int i, short word0)
	{
		// For screen 1006 only the menu's first index is handled, which sends it on to screen 1026
		// with the matching title.
		if(word0 == 1006)
		{
			AccountListFrame xxlAccListFrame = (AccountListFrame)ScreenNavigator.getScreen((short) 1006).getController();
			if(i == ((MenuPanel)MainWindow.getInstance()).getFirstIndex())
			{
				xxlAccListFrame.setNextScreen((short) 1026);
				xxlAccListFrame.setTitle((short) 12802);
				xxlAccListFrame.getEntry().setSlot(((MenuPanel)MainWindow.getInstance()).getFirstIndex());
				xxlAccListFrame.refresh();
			}
		} else
		if(word0 == 1012)
		{
			// Screens 1012 and 1015 share the same rules: the first index leads on to 1026 and the
			// third index to the roster screen 1002, each with its own title, slot and refresh.
			AccountListItem selectorListItem = (AccountListItem)ObjectAccess.getScreen((short) 1012).getController();
			if(i == ((MenuPanel)MainWindow.getInstance()).getFirstIndex())
			{
				selectorListItem.setNextScreen((short) 1026);
				selectorListItem.setTitle((short) 12802);
				selectorListItem.build().setSlot(((MenuPanel)MainWindow.getInstance()).getFirstIndex());
				selectorListItem.refresh();
			} else
			if(i == ((MenuPanel)MainWindow.getInstance()).getThirdIndex())
			{
				selectorListItem.setNextScreen((short) 1002);
				selectorListItem.setTitle((short) 12472);
				selectorListItem.build().setSlot(((MenuPanel)MainWindow.getInstance()).getThirdIndex());
				selectorListItem.refresh();
			}
		} else
		if(word0 == 1015)
		{
			AccountListItem selectorListItem2 = (AccountListItem)ObjectAccess.getScreen((short) 1015).getController();
			if(i == ((MenuPanel)MainWindow.getInstance()).getFirstIndex())
			{
				selectorListItem2.setNextScreen((short) 1026);
				selectorListItem2.setTitle((short) 12802);
				selectorListItem2.build().setSlot(((MenuPanel)MainWindow.getInstance()).getFirstIndex());
				selectorListItem2.refresh();
			} else
			if(i == ((MenuPanel)MainWindow.getInstance()).getThirdIndex())
			{
				selectorListItem2.setNextScreen((short) 1002);
				selectorListItem2.setTitle((short) 12472);
				selectorListItem2.build().setSlot(((MenuPanel)MainWindow.getInstance()).getThirdIndex());
				selectorListItem2.refresh();
			}
		}
	}

	/**
	 * Opens a composer for text s from screen word0, then swaps that screen for the composer;
	 * which composer depends on whether the owner session is connected.
	 */
	@Override
	public final void setStatus(String s, short word0)
	{
		// When connected, the composer gets the session's full JID and its connected state.
		if(account.getOwnerSession().isConnected())
		{
			String s1 = account.getSession().getFullJid(true);
			PostComposer postComposer = (PostComposer)ScreenNavigator.getScreen((short) 599).getController();
			postComposer.openForSession(account.getSession(),2,null,word0,s1,null,-1,null,null,s,null,account.getSession().isConnected());
			ObjectAccess.swapEntries(word0,(short) 599);
		} else
		{
			// When offline, the composer gets a cursor over the account table and the user name
			// instead of a JID.
			SortCursor ai = Accounts.openViewFiltered("xmppacct",(ColumnFilter) null);
			String s2 = account.getSession().getUserName();
			PostComposer postComposer = (PostComposer)ScreenNavigator.getScreen((short) 586).getController();
			postComposer.openForAccount(account.getSession(),2,null,word0,null,ai,0,s2,s);
			ObjectAccess.swapEntries(word0,(short) 586);
		}
	}

	/**
	 * True brings the module forward and false sends it back; nothing happens before readValue has
	 * set the controller.
	 */
	@Override
	public final void setEnabled(boolean flag)
	{
		if(account != null)
		{
			if(flag)
			{
				// The notifier is shown or dismissed only while the roster controller reports
				// itself open.
				if(account.isOpen(false))
					getManager().getNotifier().show((Task) null,(NavigationState) null);
				// The connection is touched only while logging in or logged in and connected; in
				// the foreground, keep-alive is turned on before resume, and any exception is
				// logged without stopping the counter update below.
				if((((Account)account.getSession()).isLoggingIn() || ((Account)account.getSession()).isLoggedIn()) && account.getSession().isConnected())
					try
					{
						((Account)account.getSession()).getConnection().setKeepAlive(true);
						((Account)account.getSession()).getConnection().resume();
					}
					catch(Exception exception)
					{
						AppContext.logError(exception);
					}
				// The counters are copied to the menu indicator only when the manager, main window
				// and indicator all exist; any exception here is dropped without logging.
				try
				{
					if(getManager() != null)
						if((MenuPanel)MainWindow.getInstance() != null)
							if(((MenuPanel)MainWindow.getInstance()).getIndicator() != null)
							{
								((MenuPanel)MainWindow.getInstance()).getIndicator().setUnreadCount(getManager().getUnreadCount());
								((MenuPanel)MainWindow.getInstance()).getIndicator().setEventCount(getManager().getEventCount());
							}
				}
				catch(Exception exception1) { }
			} else
			{
				if(account.isOpen(false))
					getManager().getNotifier().dismiss((Task) null);
				// Same guard as on the way in, but the connection is only suspended, with failures
				// logged.
				if((((Account)account.getSession()).isLoggingIn() || ((Account)account.getSession()).isLoggedIn()) && account.getSession().isConnected())
					try
					{
						((Account)account.getSession()).getConnection().suspend();
					}
					catch(Exception exception2)
					{
						AppContext.logError(exception2);
					}
			}
		}
	}

	/**
	 * Passes the array straight to the session's item store; throws if readValue has not run.
	 */
	@Override
	public final void setItems(String as[])
	{
		getManager().getItemStore().setItems(as);
	}

	/**
	 * Null before readValue; getController and getAccount return the same session, and getAccount
	 * makes its own null check.
	 */
	@Override
	public final AbstractAccountPanel getManager()
	{
		if(account != null)
			return account.getSession();
		else
			return null;
	}

	/**
	 * Dereferences the controller without a check, so calling it before readValue throws.
	 */
	@Override
	public final boolean isActive()
	{
		return account.getSession().isConnected();
	}

	/**
	 * Clears several settings entries chosen through the session's key table, then saves the
	 * settings once at the end.
	 */
	@Override
	public final void stop()
	{
		Locale2.clear(getManager().getSettings(),getManager().keys[47]);
		Locale2.clear(getManager().getSettings(),getManager().keys[48]);
		Locale2.clear(getManager().getSettings(), getManager().keys[83]);
		Locale2.clear(getManager().getSettings(), getManager().keys[82]);
		Locale2.clear(getManager().getSettings(), getManager().keys[82]);
		getManager().getSettings().save(true);
	}

	@Override
	public final void start()
	{
		// The online switch under key 38 is written to the owner session's settings and saved at
		// once, before the status bar is shown: the module starts with no connection.
		account.getOwnerSession().getSettings().put(account.getSession().keys[38],(Object)AppContext.booleanFalse);
		account.getOwnerSession().getSettings().save(true);
		account.getStatusBar().setVisible(true);
		// The saved account logs in by itself when its "Log in at start" is on (Account.autoConnect).
		account.getSession().autoConnect();
	}

	/**
	 * Counts saved accounts in the account tables, independent of the roster controller.
	 */
	@Override
	public final int getCount()
	{
		return Accounts.countAccounts();
	}

	/**
	 * Ready means the session has a user name, that is, an account has been set up.
	 */
	@Override
	public final boolean isReady()
	{
		return account.getSession().getUserName() != null;
	}

	/**
	 * Refreshes the session's connection; throws before readValue.
	 */
	@Override
	public final void refresh()
	{
		((Account)account.getSession()).getConnection().refresh();
	}

	/**
	 * Returns a notification icon name from the session state: offline gives the plain icon, or
	 * the wait icon while a reconnect is pending; online picks by presence code, with -2 and
	 * unknown codes keeping the plain icon.
	 */
	@Override
	public final String getTitle()
	{
		String s = "icon_common_platform_notification_app_im";
		if(!getManager().isConnected())
		{
			if(getManager().isWaitingForReconnect())
				s = "icon_common_platform_notification_app_im_status_wait_dc";
		} else
		{
			// Presence codes map as written: 0 away, 1 absent, 2 busy, 3 online and 4 invisible.
			switch(getManager().getPresence())
			{
			case -2: 
				s = "icon_common_platform_notification_app_im";
				break;

			case 0:
				s = "icon_common_platform_notification_app_im_status_away";
				break;

			case 2 :
				s = "icon_common_platform_notification_app_im_status_busy";
				break;

			case 1:
				s = "icon_common_platform_notification_app_im_status_absent";
				break;

			case 3:
				s = "icon_common_platform_notification_app_im_status_online";
				break;

			case 4:
				s = "icon_common_platform_notification_app_im_status_invisible";
				break;

			default:
				break;
			}
		}
		return s;
	}

	/**
	 * Uses the owner session's login state, not the connection state isActive reports.
	 */
	@Override
	public final boolean isVisible()
	{
		return account.getOwnerSession().isLoggedIn();
	}

	/**
	 * Minimizes the session; throws before readValue.
	 */
	@Override
	public final void hide()
	{
		account.getSession().minimize();
	}

	@Override
	public final AbstractAccountPanel getController()
	{
		// Null until readValue has built the roster screen and its account.
		return getManager();
	}

	/**
	 * May return null before readValue; callers that use the result must check.
	 */
	@Override
	public final RosterController getMainScreen()
	{
		return account;
	}

	@Override
	public final GameRoot getAccount()
	{
		return account != null ? account.getSession() : null;
	}

	/**
	 * Matches the id readValue returns for the roster screen.
	 */
	@Override
	public final short getTabId()
	{
		return (short) 1002;
	}

	@Override
	public final void onTabSelected(int index, short id)
	{
		// Switching to the roster tab refreshes its titles (and builds its tabs on first entry).
		if (account != null && id == account.getModeCode())
			account.onEntered();
	}

	@Override
	public final boolean isHelpAvailable()
	{
		// The IM module has no help page of its own; Help opens the site.
		return false;
	}

	@Override
	public final boolean isDebugMode()
	{
		// The IM module has no debug switch of its own; the controller's decides.
		return false;
	}

	/**
	 * args[0] is read only once the controller and the current screen are non-null, so an empty
	 * array throws only after those checks pass.
	 */
	@Override
	public final void handleArgs(String[] args)
	{
		// A tapped IM notification brings the IM tab up, as choosing it among the main tabs does; a
		// secret question's (kind 10) leaves its form 1030 in front.
		if (account != null && MainWindow.getInstance().getCurrent() != null
				&& !("10".equals(args[0]) && MainWindow.getInstance().getCurrent().getTypeId() == 1030))
			((MenuPanel) MainWindow.getInstance()).selectTab(((MenuPanel) MainWindow.getInstance()).getThirdIndex(), true);
	}

}
