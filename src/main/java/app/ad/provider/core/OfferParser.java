/*
 * Copies each known key of the offer JSON into a new Offer, leaving absent string keys null and
 * absent sizes 0.
 */
package app.ad.provider.core;

import app.ad.provider.model.AdLoadRequest;
import app.ad.provider.model.Offer;
import app.ad.type.AdFormat;

import org.json.JSONObject;

/**
 * Reads an offer from the ad server's JSON; an offer without a format has the request's.
 */
public class OfferParser
{

    public Offer parse( AdLoadRequest request, JSONObject json )
    {
        Offer offer = new Offer();
        // optString with a null default keeps a missing key null rather than empty. AdSource's
        // null checks rely on this, for example iconUrl decides whether an icon is cached.
        offer.id = json.optString( "id", null );
        // A format string that is not an AdFormat constant makes valueOf throw
        // IllegalArgumentException, which this method does not catch.
        offer.format = json.has( "format" ) ? AdFormat.valueOf( json.optString( "format" ) ) : request.format;
        offer.html = json.optString( "html", null );
        // optInt gives 0 when the key is absent, as for an interstitial offer sent without a size.
        offer.width = json.optInt( "width" );
        offer.height = json.optInt( "height" );
        offer.clickUrl = json.optString( "click_url", null );
        offer.title = json.optString( "title", null );
        offer.description = json.optString( "description", null );
        offer.callToAction = json.optString( "call_to_action", null );
        offer.iconUrl = json.optString( "icon_url", null );
        offer.imageUrl = json.optString( "image_url", null );
        offer.videoUrl = json.optString( "video_url", null );
        offer.vast = json.optString( "vast", null );
        offer.endCard = json.optString( "end_card", null );
        return offer;
    }
}
