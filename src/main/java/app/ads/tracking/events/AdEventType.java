package app.ads.tracking.events;

/**
 * A video's playback events, by the VAST Tracking event that gives their URLs.
 */
public enum AdEventType {
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MID_POINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    SKIP("skip"),
    ;

    public final String vastEvent;

    AdEventType(String vastEvent) {
        this.vastEvent = vastEvent;
    }
}
