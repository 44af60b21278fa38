/*
 * Shows a contact details screen, held as screen entry 620, filled either from a PresenceModel or
 * from a raw Object[] record. show and showFromData open screen 620 and fetch its controller as
 * the InfoPanel. They store the model or record together with the GameRoot source, and record the
 * screen to return to as the style id. onEnter calls populate, which derives the status line and
 * the avatar and then adds rows through buildContent, addTitleRow and addRow, choosing rows by
 * source.getIdValue(). Any command swaps back to the style id, and the action button opens the
 * location editor.
 */
package unnamed;

public class InfoPanel extends MultiItemForm {

    /**
     * populate uses presence when it is set and falls back to data only when presence is null.
     */
    private PresenceModel presence;
    /**
     * Must be set before populate runs; its id value (1 or 2) picks the rows, and its type indexes
     * the record and the extra data.
     */
    private GameRoot source;
    private AlertButton actionButton;
    /**
     * Set by buildContent from the JID or from the record summary, and reused as the location
     * label in onItem.
     */
    private String title;
    private Object[] data;

    public InfoPanel(short typeId, short styleId) {
        super(typeId, styleId, false);
    }

    public static void show(PresenceModel item, GameRoot peer, short id) {
        MidletApp.getInstance().getDisplayListener().showScreen((short) 620, null);
        // Read after showScreen; the controller of entry 620 is expected to be an InfoPanel,
        // otherwise the cast throws.
        InfoPanel form = (InfoPanel) ObjectAccess.getOrCreateEntry((short) 620).getController();
        form.presence = item;
        form.source = peer;
        // The style id is the screen that onCommand swaps back to.
        form.setStyle(id);
        ObjectAccess.swapEntries(id, (short) 620);
    }

    private void addCaption(Icon icon, String text) {
        MenuItem label = new MenuItem();
        if (icon != null) {
            label.setIcon(icon);
            // Only captions with an icon may wrap to five lines.
            label.setMaxLines(5);
        }
        label.setText(text);
        label.getLayout().setAlign(4);
        label.getLayout().setPadding(0);
        DialogBuilder.setFillFromResource(label, (short) 46);
        DialogBuilder.setTextColorIndex(label, ThemeConfig.bodyTextColor);
        super.addWidget(label);
    }

    private void addField(short key, String value) {
        MenuItem label = new MenuItem(key, (short) -1);
        // The key serves both as the item id and as its disabled icon index.
        label.setDisabledIconIndex(key);
        label.setMaxLines(5);
        label.setText(value);
        DialogBuilder.setFillFromResource(label, (short) 46);
        DialogBuilder.setTextColorIndex(label, ThemeConfig.bodyTextColor);
        label.getLayout().setPadding(0);
        super.addWidget(label);
        DialogBuilder.setVerticalPaddingAlt(label);
    }

    public static void showFromData(Object[] record, GameRoot peer, short id) {
        try {
            MidletApp.getInstance().getDisplayListener().showScreen((short) 620, null);
            InfoPanel form = (InfoPanel) ObjectAccess.getOrCreateEntry((short) 620).getController();
            form.data = record;
            form.source = peer;
            form.setStyle(id);
            ObjectAccess.swapEntries(id, (short) 620);
        } catch (Exception e) {
            MidletApp.logError(e);
        }
    }

    @Override
    public final void onEnter(Task host) {
        populate();
    }

    protected final void addTitleRow(String jid, String resource, String node) {
        try {
            // builtJid combines jid and resource through appendIfAbsent with the " V" separator;
            // builtResource is node alone, or "?" when that comes out empty.
            String builtJid = StringUtil.appendIfAbsent(StringUtil.appendIfAbsent("", jid, ""), resource, " V");
            String builtResource = StringUtil.appendIfAbsent("", node, "");
            if (builtResource.length() == 0) {
                builtResource = "?";
            }
            // The whole title block, header and both fields, is added only when builtJid is
            // non-empty.
            if (builtJid.length() != 0) {
                String label = ResourceManager.lookupString((short) 14219);
                MenuItem row = new RuledLabel(this);
                DialogBuilder.setFillFromResource(row, (short) 45);
                DialogBuilder.setTextColorIndex(row, ThemeConfig.titleTextColor);
                row.setText(label);
                row.getLayout().setPadding(0);
                super.addWidget(row);
                // The gap below the header is a quarter of icon 45's height, for example 4 for a
                // 16-pixel icon.
                row.getLayout().setGap(2, ThemeConfig.buildIconForKey((short) 45).getHeight() / 4);
                DialogBuilder.setVerticalPaddingAlt(row);
                addField((short) 12432, builtJid);
                addField((short) 1254, builtResource);
            }
        } catch (Exception e) {
            MidletApp.logError(e);
        }
    }

    public final void setSource(GameRoot peer) {
        this.source = peer;
    }

    @Override
    public final void onItem(Event ev) {
        if (ev == actionButton) {
            Location2 loc = new Location2();
            // A screen with no title yet labels the location "?", and the button's text becomes
            // the location details.
            loc.setLabel(title == null ? "?" : title);
            loc.setDetails(ev.getText());
            // The editor returns to this screen's type id.
            LocationEditorScreen.openScreen(null, loc, super.getController().getTypeId(), (short) -1, true);
        }
    }

    @Override
    public final void onCommand(Command cmd, Object data) {
        // Every command, whatever it is, closes the screen: closing and saving are allowed, and
        // the entry swaps back to the style id set when the screen was shown.
        super.getController().setCanClose(true);
        super.getController().setCanSave(true);
        ObjectAccess.swapEntries(super.getController().getTypeId(), super.getStyleId());
    }

    protected final void addRow(short titleKey, String value, Icon icon) {
        // Null or empty values add no row, so absent details leave no blank lines.
        if (!StringUtil.isEmpty(value)) {
            Panel field = new Panel(new FlowLayoutSpec(2));
            field.getLayout().setPadding(0);
            DialogBuilder.setVerticalPaddingAlt(field);
            // The row gap is half of icon 45's height and the key label's gap is a quarter of it:
            // a 16-pixel icon gives 8 and 4.
            field.getLayout().setGap(0, ThemeConfig.buildIconForKey((short) 45).getHeight() / 2);
            String key = ResourceManager.lookupString(titleKey);
            MenuItem keyLabel = new UnderlinedLabel(this);
            // the title is shown without its trailing colon
            keyLabel.setText(key.endsWith(":") ? key.substring(0, key.length() - 1) : key);
            keyLabel.getLayout().setGap(2, ThemeConfig.buildIconForKey((short) 45).getHeight() / 4);
            DialogBuilder.setFillFromResource(keyLabel, (short) 45);
            DialogBuilder.setTextColorIndex(keyLabel, ThemeConfig.titleTextColor);
            keyLabel.getLayout().setPadding(0);
            field.addWidget(keyLabel);
            MenuItem valueLabel = new PlainLabel(this);
            valueLabel.setText(value);
            DialogBuilder.setFillFromResource(valueLabel, (short) 46);
            DialogBuilder.setTextColorIndex(valueLabel, ThemeConfig.bodyTextColor);
            valueLabel.getLayout().setPadding(0);
            field.addWidget(valueLabel);
            valueLabel.setWrap(false);
            valueLabel.setMaxLines(5);
            valueLabel.setIcon(icon);
            valueLabel.setFocusable(true);
            valueLabel.getContentLayout().setPadding(0);
            // After its padding is zeroed, the value label's content layout serves as both its
            // layout and its bounds.
            valueLabel.setLayout(valueLabel.getContentLayout());
            valueLabel.setBounds(valueLabel.getContentLayout());
            valueLabel.getLayout().setSize(0, 3);
            super.addWidget(field);
        }
    }

    public final void buildContent(Object[] formData, String jid, Icon avatar, int state, String statusText, String priorityText, String idleText, String nickname, boolean available) {
        try {
            MenuItem avatarRow = new MenuItem();
            avatarRow.getLayout().setPadding(0);
            avatarRow.getLayout().setAlign(4);
            avatarRow.getLayout().setGap(0, avatarRow.getLayout().getGap(0) * 3);
            // The avatar is drawn at twice its size by shifting each side left one bit, so 32x32
            // becomes 64x64. A null avatar throws here, and the catch below logs it before any row
            // is added.
            avatarRow.setIcon(DialogBuilder.scaleImage(avatar, avatar.getWidth() << 1, avatar.getHeight() << 1));
            super.addWidget(avatarRow);

            if (jid != null) {
                // The JID is the title unless a non-empty record summary replaces it below.
                title = jid;
                if (!available) {
                    addCaption(null, jid);
                } else {
                    // Icon 1121 marks an available contact; an unavailable one gets a caption with
                    // no icon.
                    addCaption(ResourceManager.getImage((short) 1121, (short) 0, true), jid);
                }
            }

            if (formData != null) {
                // summary joins record fields 12, 11 and 14 with the " " and "/" separators; unit2
                // uses fields 23, 24 and 26, and speedText uses fields 34, 35 and 37.
                String summary = StringUtil.appendIfAbsent(StringUtil.appendIfAbsent(StringUtil.appendIfAbsent("", (String) formData[12], ""), (String) formData[11], " "), (String) formData[14], "/");
                String unit2 = StringUtil.appendIfAbsent(StringUtil.appendIfAbsent(StringUtil.appendIfAbsent("", (String) formData[23], ""), (String) formData[24], ", "), (String) formData[26], ", ");
                String speedText = StringUtil.appendIfAbsent(StringUtil.appendIfAbsent(StringUtil.appendIfAbsent("", (String) formData[34], ""), (String) formData[35], ", "), (String) formData[37], ",");
                if (summary.length() != 0) {
                    title = summary;
                    addCaption(null, summary);
                }
                // With a record, the priority caption comes before the nickname and idle captions;
                // without one, it comes after them.
                addCaption(null, priorityText);
                // An empty text falls back to the text of fields 34, 35 and 37 and then to null, so
                // no button is made.
                if (unit2.length() == 0) {
                    if (speedText.length() != 0) {
                        unit2 = speedText;
                    } else {
                        unit2 = null;
                    }
                }
                if (nickname != null) {
                    addCaption(ResourceManager.getImage((short) 1547, (short) 0, true), nickname);
                }
                if (idleText != null) {
                    addCaption(ResourceManager.getImage((short) 12033, (short) 0, true), idleText);
                }
                // The button appears only for a non-empty unit2, and its text is what onItem
                // passes on as the location details.
                if (!StringUtil.isEmpty(unit2)) {
                    Panel placeholder = new Panel(new BorderLayout());
                    ((BorderLayout) placeholder.getLayoutManager()).setGap(2);
                    actionButton = DialogBuilder.createInputTextButton((short) 1360, this);
                    actionButton.setText(unit2);
                    actionButton.setFocusable(true);
                    // Spacing uses the font height and half of it, for example 12 and 6 for a
                    // 12-pixel font.
                    DialogBuilder.setSpacing(actionButton, actionButton.getLayout().getFont().getHeight(), actionButton.getLayout().getFont().getHeight() / 2, false);
                    DialogBuilder.setSpacingFromResource(actionButton, actionButton.getLayout().getFont().getHeight() / 2, actionButton.getLayout().getFont().getHeight() / 2, 2, 2);
                    placeholder.addChild("Center", actionButton);
                    super.addWidget(placeholder);
                }
            } else {
                if (nickname != null) {
                    addCaption(ResourceManager.getImage((short) 1547, (short) 0, true), nickname);
                }
                if (idleText != null) {
                    addCaption(ResourceManager.getImage((short) 12033, (short) 0, true), idleText);
                }
                addCaption(null, priorityText);
            }

            // The status row holds the icon pinned top-left and, beside it, a read-only,
            // non-multiline field capped at two lines that shows the status text.
            Icon statusIcon = ConnectionHandle.getStatusIcon(state, false);
            Panel statusRow = new Panel(new BorderLayout());
            MenuItem statusAvatar = new MenuItem();
            statusAvatar.getLayout().setPadding(0);
            Panel statusAvatarWrap = new Panel(new BorderLayout());
            statusAvatarWrap.getLayout().setPadding(0);
            statusAvatar.setIcon(statusIcon);
            statusAvatarWrap.addChild("North", statusAvatar);
            statusRow.addChild("West", statusAvatarWrap);
            Renderer statusField = DialogBuilder.createTextInput(true, null, false, false);
            statusField.getLayout().setPadding(0);
            statusField.getLayout().setGap(0, 0);
            statusField.getLayout().setSize(0, 0);
            statusField.setMultiline(false);
            statusField.setEditable(false);
            DialogBuilder.setFillFromResource(statusField, (short) 46);
            DialogBuilder.setTextColorIndex(statusField, ThemeConfig.bodyTextColor);
            statusField.setContent(statusText);
            statusField.setMaxLines(2);
            statusRow.addChild("Center", statusField);
            DialogBuilder.setVerticalPaddingAlt(statusRow);
            statusRow.getLayout().setAlign(4);
            // The row is given icon 12's height in size slots 0 and 2.
            statusRow.getLayout().setSize(0, ThemeConfig.buildIconForKey((short) 12).getHeight());
            statusRow.getLayout().setSize(2, ThemeConfig.buildIconForKey((short) 12).getHeight());
            super.addWidget(statusRow);
        } catch (Exception e) {
            MidletApp.logError(e);
        }
    }

    @Override
    public final void onRefresh() {
        // Only a back command is offered, in slot 0.
        super.getController().addItemWithHost(DefinitionTable.backCommand(), 0, AppHost.getInstance());
    }

    @Override
    public final void dispose(Task host) {
        super.dispose(host);
    }

    @Override
    public final void onPause(Task host) {
    }

    public void populate() {
        if (this.presence != null) {
            boolean hasNickname = false;
            String navText = this.presence.getCustomStatus();
            // Without a custom status, the text comes from the state through
            // ConnectionHandle.getStatusText.
            if (navText == null) {
                int typeId = this.presence.getState();
                PresenceModel p = this.presence;
                navText = ConnectionHandle.getStatusText(typeId, false);
            }

            int navType = this.presence.getState();
            // For state -2, the idle text replaces the status as "label:idle", and the nickname is
            // appended in brackets with no space.
            if (navType == -2) {
                if (this.presence.getIdleText() != null) {
                    navText = ResourceManager.lookupString((short) 12233) + ":" + this.presence.getIdleText();
                }
                if (this.presence.getNickname() != null) {
                    navText = navText + "[" + this.presence.getNickname() + "]";
                    hasNickname = true;
                }
            }

            String priority = "";
            // The resource and status-label line is built only for source id 2; other sources pass
            // an empty string.
            if (source.getIdValue().intValue() == 2) {
                priority = StringUtil.appendIfAbsent(StringUtil.appendIfAbsent("", this.presence.getResourceText(), ""), this.presence.getStatusLabel(), "/");
            }

            Icon avatar = this.presence.getPhotoLarge();
            if (avatar == null) {
                // Without a large photo, the avatar falls back to bubble image 7.
                avatar = ChatBubbleConfig.createBubbleImage((short) 7, false);
            }

            if (navType == -2) {
                PresenceModel p = this.presence;
            }

            // For state -1, idle and nickname are appended with spaces: status "Away", idle "5m"
            // and nickname "nick" give "Away <label>:5m [nick]".
            if (navType == -1) {
                if (this.presence.getIdleText() != null) {
                    navText = navText + " " + ResourceManager.lookupString((short) 12233) + ":" + this.presence.getIdleText();
                }
                if (!hasNickname && this.presence.getNickname() != null) {
                    navText = navText + " [" + this.presence.getNickname() + "]";
                }
            }

            buildContent(this.presence.getExtraData(source.getType()), this.presence.getJid(), avatar, navType, navText, priority,
                    navType >= 0 ? this.presence.getIdleText() : null, null, this.presence.isAvailable());
            addTitleRow(this.presence.getPrimaryName(), this.presence.getSecondaryName(), this.presence.getTertiaryName());

            // Source 2 shows resource, location and a rank label, and source 1 shows only the
            // profile; the time and date rows follow for every source.
            if (source.getIdValue().intValue() == 2) {
                addRow((short) 12834, this.presence.getResource(), null);
                if (this.presence.getLocation() != null) {
                    addRow((short) 12999, this.presence.getLocation().toString(), null);
                }
            } else if (source.getIdValue().intValue() == 1) {
                addRow((short) 12834, this.presence.getProfile(), null);
            }

            addRow((short) 12838, this.presence.getPresenceTime(), null);
            addRow((short) 12839, this.presence.getPresenceDate(), null);

            if (source.getIdValue().intValue() == 2) {
                String priorityLabel;
                // Rank order: primary-ranked gives 12985, or 12986 at priority 1; next, top
                // priority gives 12987; otherwise priority 1 gives 12986, priority 2 gives 13376,
                // and anything else gives 12142.
                if (this.presence.isPrimaryRanked()) {
                    priorityLabel = ResourceManager.lookupString((short) 12985);
                    if (this.presence.getPriority() == 1) {
                        priorityLabel = ResourceManager.lookupString((short) 12986);
                    }
                } else if (this.presence.isTopPriority()) {
                    priorityLabel = ResourceManager.lookupString((short) 12987);
                } else if (this.presence.getPriority() == 1) {
                    priorityLabel = ResourceManager.lookupString((short) 12986);
                } else if (this.presence.getPriority() == 2) {
                    priorityLabel = ResourceManager.lookupString((short) 13376);
                } else {
                    priorityLabel = ResourceManager.lookupString((short) 12142);
                }
                addRow((short) 12841, priorityLabel, null);
            }
        } else if (data != null) {
            Icon photo = null;
            // Index 19 holds the photo bytes, which are decoded and fitted to size 7; the bubble
            // image is used when they are absent or when fitting yields null.
            if (data[19] != null) {
                photo = Icon.fromBytes((byte[]) data[19], 0, ((byte[]) data[19]).length);
                photo = DialogBuilder.fitIcon(photo, (short) 7, true);
            }
            if (photo == null) {
                photo = ChatBubbleConfig.createBubbleImage((short) 7, false);
            }
            // A record is shown as state -3 with text 12450, with its JID taken from the slot
            // indexed by source.getType(), with no priority or idle text, and as unavailable.
            buildContent(data, (String) data[source.getType()], photo, -3, ResourceManager.lookupString((short) 12450), null, null, null, false);
        }
    }

    /** The contact's client answered: the screen, when it shows the contact, is filled again. */
    public final void refresh(PresenceModel contact) {
        if (this.presence != null && this.presence.getJid().equals(contact.getJid())) {
            // The content is cleared first, so the rebuild does not add a second set of rows.
            super.clearContent();
            populate();
        }
    }

    /** The screen the info screen goes back to (setStyle), as the room lists open it. */
    public final void setOwnerId(short returnId) {
        super.setStyle(returnId);
    }

    public final GameRoot getSource() {
        return this.source;
    }
}
