/*
 * Ad formats a request can name; VIDEO and REWARDED_VIDEO both take OfferHandler's video path.
 */
package app.ad.type;

public enum AdFormat {
    BANNER("banner"),
    INTERSTITIAL("banner"),
    NATIVE("native"),
    VIDEO("video"),
    REWARDED_VIDEO("video"),
    ;

    AdFormat(final String aAdTypeForServer) {
    }
}
