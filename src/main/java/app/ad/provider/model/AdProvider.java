package app.ad.provider.model;

/**
 * Makes the ad source for a placement; AdProviderRegistry holds the one in use.
 */
public interface AdProvider
{
}
