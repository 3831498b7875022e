package app.ad.provider.model;

/**
 * What loads offers: an ad event names the loader that its ad came from.
 */
public interface OfferLoader
{
}
