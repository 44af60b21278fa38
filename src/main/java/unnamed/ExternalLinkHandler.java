package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * Utility class to open the dialer for tel: URIs and the default viewer
 * for everything else.
 */
public abstract class ExternalLinkHandler
{   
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
