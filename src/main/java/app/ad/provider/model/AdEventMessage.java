/*
 * Holds one tracking event with the ad's format, placement and data, and the loader the ad came
 * from; every field is fixed at construction.
 */
package app.ad.provider.model;

import app.ad.type.AdFormat;
import app.ad.type.AdTrackingEvent;

/**
 * An ad event on its way to the ad server.
 */
public class AdEventMessage
{

    public final AdFormat format;
    public final String placement;
    public final AdTrackingEvent event;
    public final AdData data;
    public final OfferLoader loader;

    public AdEventMessage( AdFormat format, String placement, AdTrackingEvent event, AdData data, OfferLoader loader )
    {
        this.format = format;
        this.placement = placement;
        this.event = event;
        this.data = data;
        this.loader = loader;
    }
}
