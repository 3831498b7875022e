/*
 * Runs ad loading and event tracking for an AdSource on the handler's looper. Message 1 builds a
 * JSON request, fetches the response and parses it into an offer, and any null step leaves the
 * offer null. Non-video offers and failures go straight back through handleOffer. Video formats
 * instead hand the offer to a VideoAdHolder and start a VideoDownloader thread. Message 2 forwards
 * tracking events queued by postEvent to the dependencies' tracker.
 */
package app.ad.provider;

import app.ad.provider.core.ProviderDependencies;
import app.ad.provider.model.AdData;
import app.ad.provider.model.AdEventMessage;
import app.ad.provider.model.AdLoadRequest;
import app.ad.provider.model.Offer;
import app.ad.provider.model.OfferLoader;
import app.video.loader.VideoAdHolder;
import app.video.loader.VideoDownloader;

import app.ad.type.AdFormat;
import app.ad.type.AdTrackingEvent;
import app.log.Logger;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

public class OfferHandler extends WeakRefHandler<AdSource>
{

    public OfferHandler( AdSource adSource, Looper looper )
    {
        super( adSource, looper );
    }

    @Override
    public void handleMessage( Message msg )
    {
        super.handleMessage(msg);
        AdSource providerInstance = ref.get();
        if ( providerInstance == null )
        {
            return;
        }
        switch ( msg.what )
        {
        case 1:
            AdLoadRequest request = (AdLoadRequest) msg.obj;
            ProviderDependencies dependencies = providerInstance.dependencies;
            Offer offer = null;
            // build the request, fetch the response and parse it into an offer
            JSONObject requestJson = dependencies.requestBuilder.build( request, dependencies.requestParams, dependencies.simInfo );
            // Each stage runs only if the previous one returned non-null, so a failed build skips
            // the network fetch entirely.
            if ( requestJson != null )
            {
                JSONObject responseJson = dependencies.offerFetcher.fetch( request, requestJson );
                if ( responseJson != null )
                {
                    offer = dependencies.offerParser.parse( request, responseJson );
                }
            }
            if ( offer == null )
            {
                Logger.logMessage( Log.ERROR, "offer is null" );
                providerInstance.handleOffer( null, request, request.listener );
            }
            else if ( AdFormat.VIDEO.equals( request.format ) || AdFormat.REWARDED_VIDEO.equals( request.format ) )
            {
                VideoAdHolder videoFetcher = new VideoAdHolder( request.context, offer, request, providerInstance );
                String videoUrl = offer.videoUrl;
                videoFetcher.videoFile = null;
                try
                {
                    // The download runs on its own new thread rather than on this looper. A
                    // failure to start the thread is only logged.
                    new Thread( new VideoDownloader( videoFetcher, videoUrl ) ).start();
                }
                catch ( Exception e )
                {
                    Logger.logMessage( Log.ERROR, "error loadVideoWithData " + e );
                }
            }
            else
            {
                providerInstance.handleOffer( offer, request, request.listener );
            }
            break;
        case 2:
            AdEventMessage message = (AdEventMessage) msg.obj;
            // The app key comes from the AdSource itself, while placement, format and data come
            // from the queued message.
            providerInstance.dependencies.trackEvent( message.event, providerInstance.appKey, message.placement, message.format, message.data );
            break;
        }
    }

    /**
     * The event is handled later on this handler's looper, so callers on other threads can post
     * without touching the tracker directly.
     */
    public void postEvent( AdFormat adFormat, String placement, AdTrackingEvent event, AdData data, OfferLoader loader )
    {
        sendMessage( obtainMessage( 2, new AdEventMessage( adFormat, placement, event, data, loader) ) );
    }
}
