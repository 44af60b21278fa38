package unnamed;

/**
 * Handler of one chat's OTR screen (OtrSessionImpl). Protocol messages the engine injects are
 * sent to the contact as plain chat bodies, bypassing the chat's own encryption; the secret
 * question is kept as the screen's hint for the answer; verification results set the screen's
 * confirmed flag; every event redraws the chat so its OTR state shows. The screen's data is the
 * ContactEntry of the chat.
 */
public final class OtrListener implements Listener
{
    private final Account account;

    public OtrListener(Account account)
    {
        this.account = account;
    }

    /**
     * No fallback text is appended to OTR queries.
     */
    public final String getName()
    {
        return null;
    }

    /**
     * No explanation is appended to the error sent for an unreadable message.
     */
    public final String getDescription()
    {
        return null;
    }

    /**
     * Sends an OTR protocol message to the contact. Carbons are kept out of it.
     */
    public final void onAttachNamed(final AbstractScreen target, final String name)
    {
        ContactEntry entry = (ContactEntry) target.getData();
        StreamXmlWriter writer = account.getProtocol().getStreamHandler().getWriter();
        synchronized (writer) {
            ChatSession.writeMessage(null, false, writer, entry.getJid(false), null, null, name, "chat", null, null, null, null, null,
                    false, false, null, true, -1, false, null);
        }
    }

    /**
     * The contact asks a secret question: it is kept as the hint that show answers, and reaches
     * the user as a notification (kind 10) and the form that answers it (1030).
     */
    public final void onUpdateNamed(final AbstractScreen target, final String name)
    {
        target.setHint(name);
        refresh(target);
        ContactEntry entry = (ContactEntry) target.getData();
        AppContext.getInstance().addNotification(entry.getJid(false), (short) -1, name, 10, account.isBackground(), 10);
        AppHelper.postRunnable(new Runnable() {
            public void run() {
                OtrSecretForm.show(target, account.getOwner().screen().getId());
            }
        });
    }

    /**
     * The secret question exchange confirmed the contact; the user is told in the notices.
     */
    public final void onClose(final AbstractScreen target)
    {
        target.setConfirmed(true);
        refresh(target);
        notice(target, (short) 14323);
    }

    /**
     * The secret question exchange did not confirm the contact.
     */
    public final void onSave(final AbstractScreen target)
    {
        target.setConfirmed(false);
        refresh(target);
        notice(target, (short) 14324);
    }

    private void notice(AbstractScreen target, short text)
    {
        ((XmppChatList) account.getWindow()).addNotice(((ContactEntry) target.getData()).getJid(false), ResourceManager.lookupString(text));
    }

    /**
     * The session state changed; a new session starts unconfirmed.
     */
    public final void onOpen(final AbstractScreen target)
    {
        target.setActive(target.getCount() == 2);
        if (target.getCount() != 2) {
            target.setConfirmed(false);
        }
        refresh(target);
    }

    public final void onAttach(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onDetach(final AbstractScreen target)
    {
        target.setHint(null);
        refresh(target);
    }

    public final void onDetachNamed(final AbstractScreen target, final String name)
    {
        refresh(target);
    }

    public final void onUpdate(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onRename(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onCreate(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onDelete(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onLoad(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onSelect(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onFocus(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onHide(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onShow(final AbstractScreen target)
    {
        refresh(target);
    }

    public final void onRefresh(final AbstractScreen target)
    {
        target.setHint(null);
        refresh(target);
    }

    // redraws the chat the screen belongs to
    private void refresh(AbstractScreen target)
    {
        ContactEntry entry = (ContactEntry) target.getData();
        if (entry != null && account.getListController() != null) {
            account.getListController().refreshContact(entry, (Task) null);
        }
    }
}
