package app.ad.provider.model;

import android.content.Context;

import cn.telmelia.sdk.rendering.view.AdListener;

/**
 * The result of a load, on its way to the main looper; a null result is no ad.
 */
public class AdResultMessage
{

    public final Context context;
    public final AdLoadRequest request;
    public final AdData result;
    public final String placement;
    public final AdListener listener;

    public AdResultMessage( Context context, AdLoadRequest request, AdData result, String placement, AdListener listener )
    {
        this.context = context;
        this.request = request;
        this.result = result;
        this.placement = placement;
        this.listener = listener;
    }
}
