/*
 * Wraps HttpUtils for the two network steps of a load. fetch posts the request JSON to the /offer
 * path under HttpUtils.baseUrl and apiUrl and parses the reply, and download opens a stream for a
 * file URL.
 */
package app.ad.provider.core;

import app.ad.provider.model.AdLoadRequest;
import app.ad.provider.model.DownloadResult;
import app.log.Logger;
import app.net.HttpResponse;
import app.net.HttpUtils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Asks the ad server for an offer, and downloads an offer's files.
 */
public class OfferFetcher
{

    /**
     * The offer's JSON, or null when the server has none (no content) or fails.
     */
    public JSONObject fetch( AdLoadRequest request, JSONObject requestJson )
    {
        HttpResponse<String> response = HttpUtils.postJson( requestJson.toString(), HttpUtils.baseUrl + HttpUtils.apiUrl + "/offer" );
        Logger.logMessage( Log.INFO, "offer response for " + request.request.getPlacementId() + ", code=" + response.code );
        // A non-200 code or an empty body (for example a 204 reply) both mean no offer. A body
        // that is not JSON is logged and also gives null.
        if ( response.code != 200 || response.body.isEmpty() )
        {
            return null;
        }
        try
        {
            return new JSONObject( response.body );
        }
        catch ( JSONException e )
        {
            Logger.logMessage( Log.ERROR, "error reading offer: " + e.getMessage() );
            return null;
        }
    }

    public DownloadResult download( String url )
    {
        HttpResponse<InputStream> response = HttpUtils.openStream( url );
        // Any code but 200 gives null. On 200 the caller receives the open stream with its
        // reported length.
        return response.code == 200 ? new DownloadResult( response.body, response.contentLength ) : null;
    }
}
