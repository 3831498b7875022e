/*
 * Runs one placement's loads across two loopers. load wraps the app's request in an AdLoadRequest
 * and posts it as message 1 to offerHandler on a dedicated ad-source thread. handleOffer caches
 * the offer's creative and icon files there and posts message 2 to resultHandler on the main
 * looper. notifyNoAd or notifyAdResult then reach the view's callback and the app's listener.
 * Loaded ads later post their tracking events back through offerHandler.postEvent.
 */
package app.ad.provider;

import app.ad.provider.core.ProviderDependencies;
import app.ad.provider.model.AdConfig;
import app.ad.provider.model.AdData;
import app.ad.provider.model.AdLoadRequest;
import app.ad.provider.model.AdResultMessage;
import app.ad.provider.model.Offer;
import app.ad.provider.model.OfferLoader;
import app.ad.type.AdFormat;
import app.ads.executor.AdEventExecutor;
import app.ads.session.VideoAdSession;
import app.core.model.AdContext;
import app.core.model.AdLoadCallback;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import cn.telmelia.sdk.providers.models.AdRequest;
import cn.telmelia.sdk.rendering.view.AdListener;

/**
 * Loads the offers of one placement: the request runs on a worker looper, its result reaches the
 * view and the app's listener on the main looper.
 */
public class AdSource implements OfferLoader
{

    /**
     * The error code of a load that gave no ad that could be shown.
     */
    public static final int NO_AD = 204;

    public final String appId;
    public final String appKey;
    public final String userId;
    public final ProviderDependencies dependencies;
    public final CreativeCache creativeCache;
    public final OfferHandler offerHandler;
    public final AdResultHandler resultHandler;
    /**
     * The executor of the last ad that this source delivered.
     */
    public AdEventExecutor executor;

    public AdSource( String appId, String appKey, String userId, ProviderDependencies dependencies )
    {
        this.appId = appId;
        this.appKey = appKey;
        this.userId = userId;
        this.dependencies = dependencies;
        this.creativeCache = new CreativeCache( dependencies );
        // Each source starts its own HandlerThread, so the network and file work of its loads runs
        // off the main thread, one message at a time in the order posted.
        HandlerThread thread = new HandlerThread( "ad-source" );
        thread.start();
        this.offerHandler = new OfferHandler( this, thread.getLooper() );
        // Results are handled on the main looper, where the callback and listener can touch views.
        this.resultHandler = new AdResultHandler( this, Looper.getMainLooper() );
    }

    public void load( Context context, AdFormat format, AdRequest request, AdLoadCallback callback, String requestTag, AdListener listener )
    {
        AdLoadRequest adRequest = new AdLoadRequest( this, context, format, request, new AdConfig( callback, requestTag ), listener );
        // Message what 1 carries the request to the worker looper; the result comes back under
        // what 2.
        offerHandler.sendMessage( offerHandler.obtainMessage( 1, adRequest ) );
    }

    /**
     * Caches the offer's files and hands the result to the main looper; a null offer is no ad.
     */
    public void handleOffer( Offer offer, AdLoadRequest request, AdListener listener )
    {
        AdData data = null;
        if ( offer != null )
        {
            data = new AdData( offer );
            // A video URL wins over an image URL, so an offer with both caches only the video as
            // its creative; the icon is cached separately.
            String creativeUrl = offer.videoUrl != null ? offer.videoUrl : offer.imageUrl;
            if ( creativeUrl != null )
            {
                data.creativeFile = creativeCache.cacheCreative( request.context, offer, creativeUrl );
            }
            if ( offer.iconUrl != null )
            {
                data.iconFile = creativeCache.cacheCreative( request.context, offer, offer.iconUrl );
            }
        }
        String placement = request.request.getPlacementId();
        resultHandler.sendMessage( resultHandler.obtainMessage( 2, new AdResultMessage( request.context, request, data, placement, listener ) ) );
    }

    public void notifyNoAd( AdConfig config, AdListener listener )
    {
        // The view's callback is told first, then the app's listener, both with code 204.
        config.callback.onError( NO_AD );
        listener.onAdFailedToLoad( NO_AD );
    }

    public void notifyAdResult( Context context, AdConfig config, String placement, AdListener listener, AdData result )
    {
        // VIDEO and REWARDED_VIDEO offers get a VideoAdSession, and every other format gets a
        // plain AdEventExecutor. The format is the offer's own, which OfferParser takes from the
        // request when the server gives none.
        AdEventExecutor adExecutor = AdFormat.VIDEO.equals( result.offer.format ) || AdFormat.REWARDED_VIDEO.equals( result.offer.format )
                ? new VideoAdSession( context, this, placement, result, listener )
                : new AdEventExecutor( context, this, placement, result, listener );
        // The view's callback may refuse the ad. Only an accepted ad becomes executor and is
        // reported as loaded; a refused one is reported to both the callback and the listener as
        // NO_AD.
        if ( config.callback.onAdReady( new AdContext( result ), adExecutor ) )
        {
            executor = adExecutor;
            listener.onAdLoaded();
        }
        else
        {
            notifyNoAd( config, listener );
        }
    }
}
