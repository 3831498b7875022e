/*
 * Bundles the device parameters and SIM source that RequestBuilder reads with one RequestBuilder,
 * OfferFetcher and OfferParser per instance, and posts ad events to the server's /event path. The
 * constructor's context is not kept.
 */
package app.ad.provider.core;

import app.ad.provider.model.AdData;
import app.ad.provider.model.SimInfoSource;
import app.ad.type.AdFormat;
import app.ad.type.AdTrackingEvent;
import app.log.Logger;
import app.net.HttpResponse;
import app.net.HttpUtils;
import app.request.params.AdRequestParams;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an ad source works with: the request's parts, the builder, fetcher and parser of offers,
 * and the way back to the ad server for the ad's events.
 */
public class ProviderDependencies
{

    public final AdRequestParams requestParams;
    public final SimInfoSource simInfo;
    public final RequestBuilder requestBuilder = new RequestBuilder();
    public final OfferFetcher offerFetcher = new OfferFetcher();
    public final OfferParser offerParser = new OfferParser();

    public ProviderDependencies( Context context, AdRequestParams requestParams, SimInfoSource simInfo )
    {
        this.requestParams = requestParams;
        this.simInfo = simInfo;
    }

    /**
     * Sends one event as JSON with its name, app key, placement, format and offer id. The reply's
     * code is only logged, and a JSON error is logged rather than thrown.
     */
    public void trackEvent( AdTrackingEvent event, String appKey, String placement, AdFormat format, AdData data )
    {
        try
        {
            // data must be non-null because its offer id is read. A null offer id leaves the key
            // out, since JSONObject.put removes a key set to null.
            JSONObject json = new JSONObject().put( "event", event.name() ).put( "app_key", appKey )
                    .put( "placement", placement ).put( "format", format.name() ).put( "offer_id", data.offer.id );
            HttpResponse<String> response = HttpUtils.postJson( json.toString(), HttpUtils.baseUrl + HttpUtils.apiUrl + "/event" );
            Logger.logMessage( Log.INFO, "tracked " + event + " of " + placement + ", code=" + response.code );
        }
        catch ( JSONException e )
        {
            Logger.logMessage( Log.ERROR, "error tracking " + event + ": " + e.getMessage() );
        }
    }
}
