/*
 * Holds what one load needs on its way from AdSource.load through the worker looper to the result.
 * That is the source whose ids RequestBuilder reads, the context, the format, the app's request,
 * the callback and tag, and the listener.
 */
package app.ad.provider.model;

import android.content.Context;

import app.ad.provider.AdSource;
import app.ad.type.AdFormat;
import cn.telmelia.sdk.providers.models.AdRequest;
import cn.telmelia.sdk.rendering.view.AdListener;

/**
 * One load of an ad source: what the app asked for, and who hears the result.
 */
public class AdLoadRequest
{

    public final AdSource source;
    public final Context context;
    public final AdFormat format;
    public final AdRequest request;
    public final AdConfig config;
    public final AdListener listener;

    public AdLoadRequest( AdSource source, Context context, AdFormat format, AdRequest request, AdConfig config, AdListener listener )
    {
        this.source = source;
        this.context = context;
        this.format = format;
        this.request = request;
        this.config = config;
        this.listener = listener;
    }
}
