package app.video.loader;

import android.content.Context;

import app.ad.provider.AdSource;
import app.ad.provider.model.AdLoadRequest;
import app.ad.provider.model.Offer;

import java.io.File;

/**
 * A video offer whose video is being downloaded, and the load that waits for it.
 */
public class VideoAdHolder {

    public final Context context;
    public final Offer offer;
    public final AdLoadRequest request;
    public final AdSource source;
    public File videoFile;

    public VideoAdHolder(Context context, Offer offer, AdLoadRequest request, AdSource source) {
        this.context = context;
        this.offer = offer;
        this.request = request;
        this.source = source;
    }
}
