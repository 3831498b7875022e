package app.ad.provider.model;

import android.util.Log;

import app.ads.data.model.AdContent;
import app.log.Logger;

import java.io.File;

/**
 * A loaded ad: its offer, the files cached for it and, for a video, its VAST content.
 */
public class AdData
{

    public final Offer offer;
    public File creativeFile;
    public File iconFile;
    public AdContent content;

    public AdData( Offer offer )
    {
        this.offer = offer;
        if ( offer.vast != null )
        {
            try
            {
                content = new AdContent( offer.vast, offer.endCard );
            }
            catch ( Exception e )
            {
                Logger.logMessage( Log.ERROR, "error reading VAST of " + offer + ": " + e );
            }
        }
    }
}
