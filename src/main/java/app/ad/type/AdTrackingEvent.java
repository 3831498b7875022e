/*
 * Tracking events passed through OfferHandler.postEvent to the dependencies' trackEvent. Each
 * constant is declared with a long value and a readable title string.
 */
package app.ad.type;

public enum AdTrackingEvent {
    SHOWN( 1l, "Ad Shown" ),
    CLICKED(10l, "Ad Click"),
    PACKAGE_INSTALLED(100l, "Ad Package installed"),
    DISMISSED(0l, "Ad Dismissed"),
    USER_DISMISSED_BY_CLOSE_BUTTON(0l, "Ad Dismissed-user"),
    AD_RESPONSE_CACHED_AD(0l, "Ad Response"),
    AD_BECAME_INVISIBLE(0l, "Ad Become Invisible"),
    CREATED(0l, "Created"),
    AD_CREATION_FAILED( 0l, "Sdk failed to create ad" ),
    VIDEO_REWARDED(0l, "Video rewarded REWARDED"),
    VIDEO_COMPLETED(0l, "Video completed"),
    ;

    AdTrackingEvent( Long trackingValue, String title )
    {
    }
}
