/*
 * Form listing the names that MessageArchiver loads for the folder set with setFolderName, with a
 * text field to add a name and commands to remove a name or refresh. Commands and list clicks only
 * schedule codes 10, 11 and 12 on the controller's scheduler. notifyEvent handles those same
 * codes: it updates the archive, reloads the list and drops matching folders from the account.
 * setAccount and setFolderName must be called before onRefresh or onPause, since both use these
 * values.
 */
package unnamed;

import java.util.Vector;

public final class MailboxFolderForm extends MultiItemForm
{
    private Account account;
    private String folderName;
    private Transaction folderList;
    private ObjectList listModel;
    private TextInput inputField;

    public MailboxFolderForm(short id)
    {
        super((short) 0x25b, (short) 0x32b4, false);
        // Add folder is the form's current item from construction on.
        super.setCurrentItem(DefinitionTable.addFolder());
    }

    @Override
    public final void notifyEvent(int code, Task task, Object context)
    {
        switch (code)
        {
            case 10: // '\n'
            {
                inputField.repaint();
                // This local folderName is the entered text, while this.folderName is the folder
                // the list belongs to.
                String folderName = (String) inputField.getBinding().getValue();
                try
                {
                    // List syncing is held off while the archive and the list change, and the
                    // finally turns it back on even when a step throws.
                    folderList.requestSync(false);
                    // Case 10 passes true here, where the removal case passes false.
                    MessageArchiver.updateFolder(task, this.folderName, folderName, true, true);
                    listModel.clear();
                    MessageArchiver.loadFolders(this.folderName, listModel);
                    // An account with id 2 stops refreshing only when it is online and this folder
                    // is its default folder, and shows notice 12978 otherwise. Other accounts stop
                    // refreshing when the name is among their folders.
                    if (account.getIdValue().intValue() == 2)
                    {
                        if (account.isOnline() && account.getDefaultFolder().equals(this.folderName))
                        {
                            account.setRefreshing(false);
                        } else
                        {
                            AlertDialog.showNotice((short) -1, (short) 12978, null, (short) -1);
                        }
                    } else
                    if (account.getFolders().find(folderName, true) != null)
                    {
                        account.setRefreshing(false);
                    }
                    // Every account folder matching the name is removed from the account's folder
                    // list.
                    Vector folders = account.getFolders().findAll(folderName, true);
                    for (int i = 0; i < folders.size(); i++)
                    {
                        PresenceModel f = (PresenceModel) folders.elementAt(i);
                        account.getFolders().remove(f, null);
                    }

                    // The input is emptied only after every step above has succeeded.
                    inputField.setValue((Object) "");
                }
                finally
                {
                    folderList.requestSync(true);
                }
                break;
            }

            case 11: // '\013'
            {
                // Removes the list's selected name. Unlike the add case, it runs without holding
                // off list sync and looks the name up with find(name, false).
                String folderName = (String) listModel.get(folderList.getSelectedIndex());
                MessageArchiver.updateFolder(task, this.folderName, folderName, false, true);
                listModel.clear();
                MessageArchiver.loadFolders(this.folderName, listModel);
                if (account.getIdValue().intValue() == 2)
                {
                    if (account.isOnline() && account.getDefaultFolder().equals(this.folderName))
                    {
                        account.setRefreshing(false);
                    } else
                    {
                        AlertDialog.showNotice((short) -1, (short) 12978, null, (short) -1);
                    }
                } else
                if (account.getFolders().find(folderName, false) != null)
                {
                    account.setRefreshing(false);
                }
                Vector folders = account.getFolders().findAll(folderName, true);
                for (int i = 0; i < folders.size(); i++)
                {
                    PresenceModel f = (PresenceModel) folders.elementAt(i);
                    account.getFolders().remove(f, null);
                }

                break;
            }

            case 12: // '\f'
                // Code 12 only marks the account as refreshing.
                account.setRefreshing(true);
                break;
        }
    }

    @Override
    public final void onEnter(Task t)
    {
        // The list fills the centre, and the input sits below it.
        setLayout(new BorderLayout());
        setScrollEnabled(false);
        inputField = DialogBuilder.createEditor(this, this, getPanel(), (short) 13809, (short) -1, null, 256, 0, 1, false, null,
                null, getController());
        DialogBuilder.applyStyle(inputField.getPeerView(), "Custom_Form_InputControl_Text");
        folderList = new Transaction(getController());
        folderList.setStyleName("Custom_StandardList");
        folderList.setClickHandler((StateListener) this);
        listModel = new ObjectList();
        folderList.setModel(listModel);
        StandardListItem template = new StandardListItem(-1, false, ThemeConfig.getIcon((short) 46), null, false);
        template.disableNumbering(false);
        template.setStyle(ThemeConfig.listItemStyle);
        folderList.setView(template);
        folderList.attachListeners();
        DialogBuilder.applyStyle(folderList, ThemeConfig.getListStyle());
        add((Object) "Center", (Component) folderList);
        add((Object) "South", inputField.getPeerView());
        super.onEnter(t);
    }

    public final void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    @Override
    public final void updateItems(Vector vec, Vector id)
    {
        NavigationState.register(CommandIds.refresh(), vec, id);
        NavigationState.register(DefinitionTable.addFolder(), vec, id);
        NavigationState.register(DefinitionTable.removeFolder(), vec, id);
    }

    public final void setAccount(Account account)
    {
        this.account = account;
    }

    @Override
    public final void onCommand(Command c, Object ctx)
    {
        if (c == DefinitionTable.addFolder())
        {
            inputField.repaint();
            String s = (String) inputField.getBinding().getValue();
            // Null or blank input shows message 0x476 and schedules nothing.
            if (s != null && !StringUtil.isBlank(s))
            {
                getController().getScheduler().schedule((short) 10, (short) 1, false, (short) -1, (short) 0, null);
            } else
            {
                AlertDialog.showMessage((short) 0x476, (String) null);
            }
        } else
        if (c == DefinitionTable.removeFolder())
        {
            // An empty list, or a null at the selected index, shows message 0x477 instead of
            // scheduling the removal.
            if (listModel.size() == 0)
            {
                AlertDialog.showMessage((short) 0x477, (String) null);
            } else
            {
                String name = (String) listModel.get(folderList.getSelectedIndex());
                if (name == null)
                {
                    AlertDialog.showMessage((short) 0x477, (String) null);
                } else
                {
                    getController().getScheduler().schedule((short) 11, (short) 1, false, (short) -1, (short) 1, null);
                }
            }
        } else
        if (c == CommandIds.refresh())
        {
            getController().getScheduler().schedule((short) 12, (short) 1, false, getScreenId(), (short) -1, null);
        } else
        if (c == DefinitionTable.close())
        {
            getController().setCloseRequested(true);
            getController().setDiscardChanges(true);
            getController().setReleaseResources(true);
            ObjectAccess.hideEntry(getController().getTypeId(), getScreenId());
        }
    }

    @Override
    public final void onState(ActionSource state)
    {
        // A click on the list asks for confirmation and then schedules the same removal as the
        // command.
        if (state == folderList)
        {
            if (AlertDialog.confirm((short) 1073, (String) null))
            {
                getController().getScheduler().schedule((short) 11, (short) 1, false, (short) -1, (short) 1, null);
            }
        } else
        {
            super.onState(state);
        }
    }

    @Override
    public final boolean isItemEnabled(Command c)
    {
        // Only these three commands are enabled, and nothing is delegated to the base form.
        return c == DefinitionTable.addFolder() || c == DefinitionTable.removeFolder() || c == CommandIds.refresh();
    }

    @Override
    public final void onRefresh()
    {
        getController().addItem(DefinitionTable.addFolder(), 1);
        // Remove is left out in restricted themes. Refresh is offered only for an online id-2
        // account whose default folder is this form's folder, the same test notifyEvent uses.
        if (!ThemeConfig.isRestricted())
        {
            getController().addItem(DefinitionTable.removeFolder(), 1);
        }
        getController().addBackCommand(DefinitionTable.close(), 0, AppHost.getInstance());
        if (account.isOnline() && account.getDefaultFolder().equals(folderName) && account.getIdValue().intValue() == 2)
        {
            getController().addItem(CommandIds.refresh(), 2);
        }
    }

    @Override
    public final void dispose(Task t)
    {
        account = null;
        folderName = null;
        // The model is cleared before the list is destroyed and the input disposed. All references
        // are nulled before the base dispose.
        listModel.clear();
        folderList.onDestroy(t);
        folderList = null;
        inputField.dispose();
        inputField = null;
        super.dispose(t);
    }

    @Override
    public final void onPause(Task t)
    {
        // Each call empties the input and rebuilds the list from the archive.
        listModel.clear();
        inputField.setValue((Object) null);
        MessageArchiver.loadFolders(folderName, listModel);
    }

}
