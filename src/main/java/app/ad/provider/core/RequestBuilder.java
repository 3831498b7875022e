/*
 * Turns one AdLoadRequest into the JSON body that OfferFetcher posts. The body holds the source's
 * app id, key and user id, the request's placement, id, format and tag, the device and SIM
 * details, and the web user agent, plus a size entry for each size the request carries.
 */
package app.ad.provider.core;

import app.ad.provider.model.AdLoadRequest;
import app.ad.provider.model.SimInfoSource;
import app.log.Logger;
import app.request.params.AdRequestParams;
import app.web.UserAgentLoader;

import android.util.Log;

import cn.telmelia.sdk.providers.models.AdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON of an offer request.
 */
public class RequestBuilder
{

    public JSONObject build( AdLoadRequest request, AdRequestParams params, SimInfoSource simInfo )
    {
        AdRequest adRequest = request.request;
        try
        {
            // Any key whose value is null, such as an absent request tag or SIM operator, is left
            // out, because JSONObject.put removes a key that is set to null.
            JSONObject json = new JSONObject()
                    .put( "app_id", request.source.appId )
                    .put( "app_key", request.source.appKey )
                    .put( "user_id", request.source.userId )
                    .put( "placement", adRequest.getPlacementId() )
                    .put( "request_id", adRequest.getId() )
                    .put( "format", request.format.name() )
                    .put( "request_tag", request.config.requestTag )
                    .put( "os_version", params.osVersion )
                    .put( "device", params.device )
                    .put( "language", params.language )
                    .put( "sim_country", simInfo.getSimCountryCode( request.context ) )
                    .put( "sim_operator", simInfo.getSimOperatorName( request.context ) )
                    .put( "user_agent", UserAgentLoader.userAgent );
            // Each size is sent as width, "x", height, so a 320 by 50 banner becomes "320x50". A
            // request may carry any of the three sizes, or none.
            if ( adRequest.getBannerSize() != null )
            {
                json.put( "banner_size", adRequest.getBannerSize().width + "x" + adRequest.getBannerSize().height );
            }
            if ( adRequest.getInterstitialSize() != null )
            {
                json.put( "interstitial_size", adRequest.getInterstitialSize().width + "x" + adRequest.getInterstitialSize().height );
            }
            if ( adRequest.getVideoSize() != null )
            {
                json.put( "video_size", adRequest.getVideoSize().width + "x" + adRequest.getVideoSize().height );
            }
            return json;
        }
        catch ( JSONException e )
        {
            Logger.logMessage( Log.ERROR, "error building request: " + e.getMessage() );
            // A build failure gives null instead of throwing, so the caller has to check for null.
            return null;
        }
    }
}
