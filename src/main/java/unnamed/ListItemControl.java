/*
 * Screen showing a multi-line text set with setLabels, with a send command that requests data
 * under the key also set there. When constructed as embedded, it adds a countdown panel using the
 * index set with setIndex, doesn't take ownership of the text view, and enables no commands. The
 * label is loaded into the view in onPause, and writeTo streams that same label out, so setLabels
 * must run before either.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class ListItemControl extends MultiItemForm
        implements StreamHandler, RefreshListener, NavigationalControl
{
    private TextInput view;
    private String label;
    private String key;
    private int index;
    private boolean embedded;

    public ListItemControl(short id, short command, boolean embedded)
    {
        super(id, (short) 0x3260, false);
        // Stays -1 until setIndex. onEnter hands it to the countdown panel as the timeout, so
        // setIndex must come before onEnter to take effect.
        index = -1;
        this.embedded = embedded;
    }

    @Override
    public final void onEnter(Task t)
    {
        super.onEnter(t);
        if (embedded)
        {
            CountdownPanel timer = new CountdownPanel();
            timer.setContext(this);
            timer.setListener(this);
            timer.setTimeout(index);
            addItem(timer);
        }
        view = DialogBuilder.createEditorWithForm(this, this, getPanel(), (short) -1, (short) -1,
                null, 256, 0, 1, true, null, null, null,
                getController());
        ((Renderer) view).setSingleLine(false);
        view.registerListeners();
        if (!embedded)
        {
            view.setOwner(this);
        }
        DialogBuilder.setConstraints((Renderer) view, (short) 0x20);
        ((Renderer) view).setActiveButton(((Renderer) view).getButton());
    }

    @Override
    public final void writeTo(DataOutputStream out)
            throws IOException
    {
        // Writes the label's bytes in the platform default encoding, with no length prefix.
        out.write(label.getBytes());
    }

    @Override
    public final void handleMessage(String key)
    {
    }

    @Override
    public final void readFrom(String key, DataInputStream in, long time)
    {
    }

    public final void setLabels(String label, String key)
    {
        this.label = label;
        this.key = key;
    }

    @Override
    public final void handleData(String key, byte data[])
    {
    }

    @Override
    public final void updateItems(Vector vec, Vector id)
    {
        super.updateItems(vec, id);
        NavigationState.register(DefinitionTable.send(), vec, id);
    }

    @Override
    public final void onCommand(Command c, Object ctx)
    {
        if (c == DefinitionTable.close())
        {
            getController().setCloseRequested(true);
            getController().setReleaseResources(true);
            ObjectAccess.hideEntry(getController().getTypeId(), getScreenId());
        }
        else
        if (c == DefinitionTable.send())
        {
            // The request is keyed by the key from setLabels, with this control as its handler.
            MidletApp.getInstance().getTransport().request(getController().getTypeId(), (short) 2, key, null, this);
        }
        else
        {
            super.onCommand(c, ctx);
        }
    }

    @Override
    public final boolean isItemEnabled(Command c)
    {
        // An embedded control enables no command at all. Otherwise it enables the base commands
        // plus send.
        boolean r = false;
        if (!embedded)
        {
            if (super.isItemEnabled(c))
            {
                r = true;
            }
            else
            if (c == DefinitionTable.send())
            {
                r = true;
            }
        }
        return r;
    }

    @Override
    public final void onRefresh()
    {
        super.onRefresh();
        getController().addBackCommand(DefinitionTable.close(), 0, AppHost.getInstance());
        // Send is offered only outside embedded mode and when a transport exists, since the send
        // command calls that transport.
        if (!embedded && MidletApp.getInstance().getTransport() != null)
        {
            getController().addItem(DefinitionTable.send(), 3);
        }
    }

    @Override
    public final void dispose(Task t)
    {
        view.dispose();
        view = null;
        label = null;
        super.dispose(t);
    }

    @Override
    public final void onPause(Task t)
    {
        // Each call refocuses the view and reloads the style and the label text into it.
        super.setFocused((Renderer) view);
        if (!embedded)
        {
            view.setOwner(this);
        }
        ((Renderer) view).setTextStyle(ChatBubbleConfig.getBubbleStyle());
        ((Renderer) view).setContent(label);
    }

    public final void setIndex(int idx)
    {
        index = idx;
    }

    /** The screen the dialog goes back to (the form's return id). */
    public final void attachTo(short display)
    {
        super.setStyle(display);
    }

    @Override
    public final void onRefresh2()
    {
        // The view is reclaimed and laid out before the form and the main window are redrawn.
        view.setOwner(this);
        ((Renderer) view).relayout();
        relayout();
        MainWindow.getInstance().refreshView();
    }

}
