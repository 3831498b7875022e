package app.ad.provider.model;

import app.core.model.AdLoadCallback;

/**
 * How a load was asked for: the view's callback and the request tag.
 */
public class AdConfig
{

    public final AdLoadCallback callback;
    public final String requestTag;

    public AdConfig( AdLoadCallback callback, String requestTag )
    {
        this.callback = callback;
        this.requestTag = requestTag;
    }
}
