package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * Utility class to open the dialer for tel: URIs and the default viewer
 * for everything else.
 */
public abstract class ExternalLinkHandler
{   
    /** The title of the open command menu (see CommandPopup.getTitle). */
    public static String getTitle(short id)
    {
        return CommandPopup.getTitle(id);
    }

    /** The icon of the open command menu (see CommandPopup.getIcon). */
    public static Icon getIcon(short id)
    {
        return CommandPopup.getIcon(id);
    }

    /**
     * A null urlValue throws at startsWith. Both branches return false.
     */
    public static boolean openExternal(final String urlValue)
    {       
        if (urlValue.startsWith("tel:"))
        {
            Uri uri = Uri.parse(urlValue);
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent i = new Intent(Intent.ACTION_DIAL, uri);
            ActivityHolder.getActivity().startActivity(i);

            return false;
        }
        Uri url = Uri.parse(urlValue);

        Intent i = new Intent(Intent.ACTION_VIEW, url);

        ActivityHolder.getActivity().startActivity(i);

        return false;
    }

    protected abstract void performAction();
    /**
     * Any Throwable from hideProgress is swallowed, so this never throws.
     */
    public final void finishSafely()
    {
        try
        {
            ActivityHolder.getActivity().hideProgress();
        }
        catch (Throwable t)
        {
            getClass().getName();
        }
    }
    public final void execute()
    {
        performAction();
    }
}
