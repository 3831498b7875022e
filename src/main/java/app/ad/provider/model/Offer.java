/*
 * Plain mutable holder filled by OfferParser; absent strings stay null and absent sizes 0.
 * AdSource prefers videoUrl over imageUrl as the creative.
 */
package app.ad.provider.model;

import app.ad.type.AdFormat;

/**
 * An ad server's offer, as OfferParser reads it.
 */
public class Offer
{

    public String id;
    public AdFormat format;
    public String html;
    public int width;
    public int height;
    public String clickUrl;
    public String title;
    public String description;
    public String callToAction;
    public String iconUrl;
    public String imageUrl;
    public String videoUrl;
    public String vast;
    public String endCard;
}
